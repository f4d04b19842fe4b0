/*
 * Read-only message content with type and text strings and an int level that is 0 when never set.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 自定义通知内容（type见CustMessageType）
 */
public class CustMessage {
    private String type;
    private String text;
    private int level;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getLevel() {
        return level;
    }
}
