// Stand-in replacement for the lzy image picker's picked-image bean, written from its callers.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Local file path of the image. */
    public String path;
}
