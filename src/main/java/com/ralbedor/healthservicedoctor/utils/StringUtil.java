/*
 * Two static string checks: whether any character is a CJK ideograph, and whether a trimmed string
 * is made only of digits.
 */
package com.ralbedor.healthservicedoctor.utils;

/**
 * 字符串判断
 */
public class StringUtil {

    /**
     * 含有汉字
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        // Stops at the first character in one of the three ideograph blocks; null or empty input
        // returns false.
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全部为数字（非空）
     */
    public static boolean isNumeric(String str) {
        // Trims first, so " 42 " passes, while "", "-1" and "1.5" fail; the digit class matches
        // only ASCII 0 to 9.
        return str != null && str.trim().matches("\\d+");
    }
}
