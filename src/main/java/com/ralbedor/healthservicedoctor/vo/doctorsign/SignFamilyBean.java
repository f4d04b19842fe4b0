package com.ralbedor.healthservicedoctor.vo.doctorsign;

/**
 * 家庭签约的返回项，调用方只判断请求是否成功。
 */
public class SignFamilyBean {
}
