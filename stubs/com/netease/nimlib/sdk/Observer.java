// Stand-in for the IM SDK's event observer (the SDK itself, a cloud service with native code, can't be had).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
