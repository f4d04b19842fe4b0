/*
 * Read-only, Serializable pair of an HTML string and an Xybh code, returned as stored.
 * SignHistoryInfo carries the same two fields.
 */
package com.ralbedor.healthservicedoctor.vo.doctorsign;

import java.io.Serializable;

/**
 * 签约协议的html内容和协议编号
 */
public class HtmlAndXybhBean implements Serializable {
    private String HtmlContent;
    private String Xybh;

    public String getHtmlContent() {
        return HtmlContent;
    }

    public String getXybh() {
        return Xybh;
    }
}
