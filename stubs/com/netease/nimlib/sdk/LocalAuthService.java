// Part of the in-memory IM SDK stand-in: login always succeeds and remembers the account.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

class LocalAuthService implements AuthService {
    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        NIMClient.account = info.getAccount();
        return new LocalFuture<LoginInfo>().succeed(info);
    }
}
