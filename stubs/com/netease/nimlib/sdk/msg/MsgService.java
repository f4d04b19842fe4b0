// Stand-in for the IM SDK's message service. With no cloud behind it, a sent custom notification is
// delivered to this client's own observers (on the main thread): the way to bring one in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface MsgService {
    void sendCustomNotification(CustomNotification notification);
}
