/*
 * Holds one syncType string, with a getter and no setter.
 */
package com.ralbedor.healthservicedoctor.vo;

public class SyncParams {
    private String syncType;

    public String getSyncType() {
        return syncType;
    }
}
