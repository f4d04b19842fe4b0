// Stand-in for the IM SDK's user profile.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

public class NimUserInfo {
    private final String account;
    private final Map<UserInfoFieldEnum, Object> fields;

    /**
     * Here a class over a field map; in the SDK an interface.
     */
    public NimUserInfo(String account, Map<UserInfoFieldEnum, Object> fields) {
        this.account = account;
        this.fields = fields;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        Object name = fields.get(UserInfoFieldEnum.Name);
        return name == null ? null : name.toString();
    }

    public String getAvatar() {
        Object avatar = fields.get(UserInfoFieldEnum.AVATAR);
        return avatar == null ? null : avatar.toString();
    }
}
