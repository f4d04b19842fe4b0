/*
 * A checked exception, so callers must catch or declare it. The two-argument form keeps the
 * underlying failure as the cause.
 */
package com.ralbedor.healthservicedoctor.exception;

/**
 * 刷新用户票据失败
 */
public class RefreshTokenException extends Exception {

    public RefreshTokenException(String message) {
        super(message);
    }

    public RefreshTokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
