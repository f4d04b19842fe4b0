/*
 * Turns Chinese text into toneless lowercase pinyin and derives sort keys from it. One shared
 * instance holds the output format set in the constructor. getSelling produces the spaced pinyin;
 * getAlpha and getAllAlpha take that pinyin, not the original text, to give the first letter and
 * the syllable initials.
 */
package com.ralbedor.healthservicedoctor.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 汉字转拼音：全拼（音节间以空格分隔，如 "zhang san"）、排序字母、各音节首字母
 */
public class CharacterParser {

    private static final CharacterParser instance = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        return instance;
    }

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Lowercase, without tone marks, with ü written as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 全拼：每个汉字一个音节，非汉字原样保留，音节之间一个空格
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                // A space is inserted only when the previous character is not one, so a syllable
                // after plain text is separated, e.g. A张 gives A zhang.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                }
                sb.append(pinyin).append(' ');
            } else if (!Character.isWhitespace(c) || (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ')) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /**
     * 排序字母：首字母 A-Z，其余为 "#"
     */
    public String getAlpha(String pinyin) {
        if (pinyin == null || pinyin.trim().isEmpty()) {
            return "#";
        }
        String first = pinyin.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
        // E.g. zhang gives Z, while a string starting with a digit or any other non-letter gives
        // #.
        return first.matches("[A-Z]") ? first : "#";
    }

    /**
     * 各音节首字母，如 "zhang san" -> "zs"
     */
    public String getAllAlpha(String pinyin) {
        if (pinyin == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Splitting on runs of whitespace and skipping empty parts lets empty or extra-spaced
        // input work; the result is lowercased even when the syllables were not.
        for (String syllable : pinyin.trim().split("\\s+")) {
            if (!syllable.isEmpty()) {
                sb.append(syllable.charAt(0));
            }
        }
        return sb.toString().toLowerCase(Locale.ENGLISH);
    }

    private String toPinyin(char c) {
        // ASCII characters return null at once, so getSelling keeps letters and digits unchanged.
        if (c < 0x80) {
            return null;
        }
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // For characters with several readings only the first is used; characters with no
            // reading give null and are kept as they are.
            return pinyins == null || pinyins.length == 0 ? null : pinyins[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
