// Stand-in for the IM SDK's entry point: the SDK (cloud service and native code) can't be had, so its
// services are kept in memory and results come back on the main thread.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static Context context;
    /** account of the current login, null before */
    static String account;
    static boolean notificationEnabled = true;
    static StatusBarNotificationConfig statusBarNotificationConfig;

    static {
        LocalMsgService msgService = new LocalMsgService();
        LocalUserService userService = new LocalUserService();
        services.put(AuthService.class, new LocalAuthService());
        services.put(MsgService.class, msgService);
        services.put(MsgServiceObserve.class, msgService);
        services.put(NosService.class, new LocalNosService());
        services.put(UserService.class, userService);
        services.put(UserServiceObserve.class, userService);
        services.put(TeamService.class, new LocalTeamService());
    }

    public static void init(Context context) {
        NIMClient.context = context.getApplicationContext();
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
