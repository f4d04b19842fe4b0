/*
 * Read-only version record: an int VersionCode, a VersionName, a DownloadUrl, a Share address and
 * Content text.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 最新版本信息
 */
public class VersionInfo {

    /**
     * An int, so a missing code reads as 0, which is lower than any positive code it is compared
     * with.
     */
    private int VersionCode;

    private String VersionName;

    private String DownloadUrl;

    /**
     * 下载分享地址
     */
    private String Share;

    private String Content;

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getShare() {
        return Share;
    }

    public String getContent() {
        return Content;
    }
}
