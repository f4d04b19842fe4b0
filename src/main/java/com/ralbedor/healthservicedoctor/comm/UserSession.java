/*
 * A process-wide singleton holding the logged-in doctor's token and user info. Login state is
 * derived only from whether a token has been set.
 */
package com.ralbedor.healthservicedoctor.comm;

import com.ralbedor.healthservicedoctor.vo.UserInfo;

/**
 * 当前登录医生的会话：票据与用户信息
 */
public class UserSession {

    private static UserSession instance;

    private String token;

    private UserInfo userInfo;

    /**
     * Creation is lazy and synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Only the token decides the result. A session with user info but a null token reports not
     * logged in.
     */
    public boolean isLogin() {
        return token != null;
    }
}
