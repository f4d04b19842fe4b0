/*
 * Read-only profile holding Id, Name, LoginName, organization id and name, an IM token and a list
 * of UserGroupInfo groups.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录医生的用户信息
 */
public class UserInfo {

    private String Id;

    private String Name;

    private String LoginName;

    private String OrgId;

    private String OrgName;

    /**
     * 云信登录令牌
     */
    private String IM_Token;

    /**
     * 所在的家庭医生团队
     */
    private List<UserGroupInfo> Groups;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getLoginName() {
        return LoginName;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public String getIM_Token() {
        return IM_Token;
    }

    public List<UserGroupInfo> getGroups() {
        // On the first call with Groups missing, an empty list is created and stored. The result
        // is therefore never null, and items added to it persist on this object.
        if (Groups == null) {
            Groups = new ArrayList<>();
        }
        return Groups;
    }
}
