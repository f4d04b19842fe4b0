// Stand-in for the IM SDK's user profile service.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

public interface UserService {
    /** updates the profile of the logged-in account */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    /** null when nothing is known of the account */
    NimUserInfo getUserInfo(String account);
}
