/*
 * Read-only member record of account, realName, type and sortLetters, each returned as stored,
 * nulls included.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 群成员
 */
public class TeamMemberBean {
    private String account;
    private String realName;
    private String type;
    /**
     * Nothing here computes sortLetters; it holds only whatever value was filled in.
     */
    private String sortLetters;

    public String getAccount() {
        return account;
    }

    public String getRealName() {
        return realName;
    }

    public String getType() {
        return type;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
