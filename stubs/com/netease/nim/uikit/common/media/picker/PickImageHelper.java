// Replacement for the IM UI kit's image picking options.
package com.netease.nim.uikit.common.media.picker;

public class PickImageHelper {
    public static class PickImageOption {
        public int titleResId;
        public boolean crop;
        public boolean multiSelect;
        public int multiSelectMaxCount;
        public int cropOutputImageWidth;
        public int cropOutputImageHeight;
        /** where the picked image is written; null: a new file in the app's cache dir */
        public String outputPath;
    }
}
