// Part of the in-memory IM SDK stand-in: "uploading" copies the file into the app's files dir and
// gives back its file:// URL.
package com.netease.nimlib.sdk;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.netease.nimlib.sdk.nos.NosService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

class LocalNosService implements NosService {
    @Override
    public AbortableFuture<String> upload(File file, String mimeType) {
        LocalFuture<String> future = new LocalFuture<>();
        if (NIMClient.context == null) {
            return future.fail(new IllegalStateException("NIMClient.init was not called"));
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        File dir = new File(NIMClient.context.getFilesDir(), "nos");
        File dest = new File(dir, UUID.randomUUID().toString().replace("-", "") + (ext == null ? "" : "." + ext));
        try {
            dir.mkdirs();
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            dest.delete();
            return future.fail(e);
        }
        return future.succeed(Uri.fromFile(dest).toString());
    }
}
