/*
 * Wraps one Token string with a getter only. The value is null until a deserializer fills it.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 登录返回的数据（解密后）
 */
public class RstData {

    private String Token;

    public String getToken() {
        return Token;
    }
}
