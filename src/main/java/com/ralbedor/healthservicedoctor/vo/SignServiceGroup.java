package com.ralbedor.healthservicedoctor.vo;

/**
 * 签约服务团队：团队详情读作 UserGroupInfo
 */
public class SignServiceGroup extends UserGroupInfo {
}
