// Stand-in replacement for Luban's compression listener, written from its callers.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    /** Called once per loaded file, with the compressed file (or the file itself when it is small). */
    void onSuccess(File file);

    void onError(Throwable e);
}
