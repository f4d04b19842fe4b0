/*
 * Read-only family member record holding Name, Relationship, SignMemberId and a list of label
 * strings.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.List;

/**
 * 签约家庭成员
 */
public class SignFamilyMember {
    private String Name;
    private String Relationship;
    private String SignMemberId;
    private List<String> UserLables;

    public String getName() {
        return Name;
    }

    public String getRelationship() {
        return Relationship;
    }

    public String getSignMemberId() {
        return SignMemberId;
    }

    /**
     * Returns the stored list itself rather than a copy, and the result is null when the field was
     * absent.
     */
    public List<String> getUserLables() {
        return UserLables;
    }
}
