/*
 * Generic wrapper for the API responses used here: a success flag, an error code and message, a
 * result message and typed RstData, which callers read only after isOK().
 */
package com.ralbedor.healthservicedoctor.http;

/**
 * 接口返回的统一格式
 */
public class ResponseEntity<T> {

    private boolean IsOK;

    private int ErrorCode;

    private String ErrorMsg;

    private String RstMsg;

    private T RstData;

    public boolean isOK() {
        return IsOK;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public String getRstMsg() {
        return RstMsg;
    }

    public T getRstData() {
        return RstData;
    }
}
