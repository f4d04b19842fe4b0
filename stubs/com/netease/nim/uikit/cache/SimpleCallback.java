// Replacement for the IM UI kit's result callback.
package com.netease.nim.uikit.cache;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
