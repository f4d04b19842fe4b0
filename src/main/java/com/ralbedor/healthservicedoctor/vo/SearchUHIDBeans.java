/*
 * Read-only wrapper around one UID string, which stays null until filled reflectively.
 */
package com.ralbedor.healthservicedoctor.vo;

public class SearchUHIDBeans {
    private String UID;

    public String getUID() {
        return UID;
    }
}
