/*
 * Read-only, Serializable result carrying a single UID string that no setter writes.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 验证码已发出：UID 为居民的电子健康档案号，核对验证码时带上
 */
public class SendUHIDSMSCodeBean implements Serializable {
    private String UID;

    public String getUID() {
        return UID;
    }
}
