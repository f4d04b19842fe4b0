// Replacement for the IM UI kit's entry point (the kit can't be had): holds the logged-in account.
package com.netease.nim.uikit;

import android.content.Context;

public final class NimUIKit {
    private static String account;

    /** nothing to set up: the kit's state lives in memory */
    public static void init(Context context) {
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
