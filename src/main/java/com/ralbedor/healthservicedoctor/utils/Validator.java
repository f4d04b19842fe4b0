/*
 * Checks a mobile number against a whole-string regex, e.g. 13812345678 passes, while 12812345678
 * and any 12-digit number fail.
 */
package com.ralbedor.healthservicedoctor.utils;

/**
 * 格式校验
 */
public class Validator {

    /**
     * 大陆手机号码：1开头的11位数字，第二位3-9
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
