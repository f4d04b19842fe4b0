/*
 * Validation combines a digit pattern, a strict birth-date parse and, for 18 digits, a weighted
 * check character. The birth and gender getters run it first and return "" when it fails, and age
 * comes from a birth-date string rather than the ID number.
 */
package com.ralbedor.healthservicedoctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码工具：校验15/18位号码、取出生日期和性别、判断临时身份证号码
 */
public class IdcardUtils {

    /**
     * 临时档案使用的证件号码以此开头（由平台生成，并非真实身份证号码）
     */
    public static final String TEMPORARY_ID_PREFIX = "LS";

    /**
     * Weights for the first 17 digits: getCheckCode sums digit × weight and indexes CHECK_CODES
     * with the sum mod 11.
     */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验15位或18位居民身份证号码：地区码、出生日期和18位号码的校验位
     */
    public static boolean isValidIdNoForYuanYou(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimmed and upper-cased so surrounding spaces and a lowercase x check character are
        // accepted.
        String id = idCard.trim().toUpperCase(Locale.CHINA);
        if (id.length() == 15) {
            // 15-digit numbers have no check character, so only the pattern and the birth date are
            // tested.
            return id.matches("[1-9]\\d{14}") && parseBirth(id) != null;
        }
        if (id.length() == 18) {
            if (!id.matches("[1-9]\\d{16}[0-9X]")) {
                return false;
            }
            if (parseBirth(id) == null) {
                return false;
            }
            return getCheckCode(id.substring(0, 17)) == id.charAt(17);
        }
        return false;
    }

    /**
     * 临时档案的证件号码
     */
    public static boolean isTemporaryIDCard(String idCard) {
        return idCard != null && idCard.trim().toUpperCase(Locale.CHINA).startsWith(TEMPORARY_ID_PREFIX);
    }

    /**
     * 显示用的证件号码：临时号码不显示号码本身
     */
    public static String checkTemporaryIDCard(String idCard) {
        if (idCard == null) {
            return "";
        }
        if (isTemporaryIDCard(idCard)) {
            return "临时身份证";
        }
        return idCard;
    }

    /**
     * 出生日期 yyyy-MM-dd，号码无效时返回 ""
     */
    public static String getBirthByIdCard(String idCard) {
        if (!isValidIdNoForYuanYou(idCard)) {
            return "";
        }
        Date birth = parseBirth(idCard.trim());
        return birth == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birth);
    }

    /**
     * 性别 "男"/"女"（顺序码奇数为男），号码无效时返回 ""
     */
    public static String getGenderByIdCard(String idCard) {
        if (!isValidIdNoForYuanYou(idCard)) {
            return "";
        }
        String id = idCard.trim();
        // Index 16 in 18-digit numbers and index 14 in 15-digit ones; an odd digit gives 男.
        char sexDigit = id.length() == 18 ? id.charAt(16) : id.charAt(14);
        return (sexDigit - '0') % 2 == 1 ? "男" : "女";
    }

    /**
     * 由出生日期（yyyy-MM-dd 开头，或 yyyyMMdd）计算周岁，无法解析时返回 -1
     */
    public static int getAgeByBirthDay(String birthDay) {
        if (birthDay == null) {
            return -1;
        }
        // Slashes become dashes, so yyyy/MM/dd is read like yyyy-MM-dd; anything after the first
        // 10 (or 8) characters, such as a time, is ignored.
        String s = birthDay.trim().replace('/', '-');
        Date birth = null;
        try {
            if (s.length() >= 10 && s.charAt(4) == '-') {
                birth = strictFormat("yyyy-MM-dd").parse(s.substring(0, 10));
            } else if (s.length() >= 8 && s.substring(0, 8).matches("\\d{8}")) {
                birth = strictFormat("yyyyMMdd").parse(s.substring(0, 8));
            }
        } catch (ParseException e) {
            birth = null;
        }
        if (birth == null) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // A birth date in the future cannot give an age, so the result is -1.
        if (born.after(now)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One year is taken off when this year's birthday has not come yet, for example born on
        // day 20 of the current month when today is day 19.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    private static char getCheckCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * POWER[i];
        }
        // A weighted sum of 123 gives 123 % 11 = 2, which selects 'X'.
        return CHECK_CODES[sum % 11];
    }

    /**
     * 15位号码的出生年份只有两位，按19xx计
     */
    private static Date parseBirth(String id) {
        // Uses digits 7–14 of an 18-digit number or 7–12 of a 15-digit one; the short form gets
        // "19" prepended, so yyMMdd becomes 19yyMMdd.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        try {
            Date date = strictFormat("yyyyMMdd").parse(birth);
            // Births after now or before the start of 1900 are rejected, as are dates the strict
            // parser refuses.
            if (date.after(new Date())) {
                return null;
            }
            Calendar min = Calendar.getInstance();
            min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            return date.before(min.getTime()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat strictFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient, so impossible dates such as month 13 or day 32 throw ParseException instead
        // of rolling over.
        format.setLenient(false);
        return format;
    }
}
