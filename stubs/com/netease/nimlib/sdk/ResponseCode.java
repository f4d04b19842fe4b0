// Stand-in for the IM SDK's result codes (only those the in-memory stand-in gives).
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** not logged in */
    public static final int RES_UNAUTHORIZED = 401;
    public static final int RES_TEAM_NO_PERMISSION = 802;
    public static final int RES_TEAM_NOT_EXIST = 803;
    public static final int RES_EXCEPTION = 1000;
}
