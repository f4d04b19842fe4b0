// Stand-in for the IM SDK's file storage (NOS) service.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

public interface NosService {
    /** the result is the URL of the stored file */
    AbortableFuture<String> upload(File file, String mimeType);
}
