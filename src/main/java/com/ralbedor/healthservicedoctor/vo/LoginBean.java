/*
 * Carries a privacy policy link and a flag that says whether a newer policy exists.
 */
package com.ralbedor.healthservicedoctor.vo;

public class LoginBean {

    /**
     * The fields are public as well as having accessors, so they can be read or written directly.
     */
    public String PrimacyPolicyUrl;
    public boolean HasNewPrimacyPolicy;

    public String getPrimacyPolicyUrl() {
        return PrimacyPolicyUrl;
    }

    public void setPrimacyPolicyUrl(String primacyPolicyUrl) {
        PrimacyPolicyUrl = primacyPolicyUrl;
    }

    public boolean isHasNewPrimacyPolicy() {
        return HasNewPrimacyPolicy;
    }

    public void setHasNewPrimacyPolicy(boolean hasNewPrimacyPolicy) {
        HasNewPrimacyPolicy = hasNewPrimacyPolicy;
    }
}
