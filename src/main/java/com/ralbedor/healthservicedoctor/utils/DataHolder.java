/*
 * One shared instance holds a data string and its file type. Each value stays until it is set
 * again, so a reader gets whatever the last writer stored.
 */
package com.ralbedor.healthservicedoctor.utils;

/**
 * 在页面之间传递签名/照片的 Base64 数据（数据过大，不放在 Intent 里）
 */
public class DataHolder {

    private static final DataHolder instance = new DataHolder();

    private String data;
    private String filetype;

    public static DataHolder getInstance() {
        return instance;
    }

    private DataHolder() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
