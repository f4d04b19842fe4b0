/*
 * Orders contacts for an alphabetical list: first by sort letter, with a missing letter treated as
 * #, then by pinyin ignoring case, then by name, with null text treated as empty.
 */
package com.ralbedor.healthservicedoctor.utils.pinyin;

import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.Comparator;

/**
 * 联系人按排序字母 A-Z 排列，"#" 排在最后；同一字母内按全拼、再按姓名
 */
public class ContactPinyinComparator implements Comparator<ContactData> {

    @Override
    public int compare(ContactData o1, ContactData o2) {
        String letter1 = letterOf(o1);
        String letter2 = letterOf(o2);
        // When the letters differ, # goes last (B before #), and other letters compare as plain
        // strings (A before B).
        if (!letter1.equals(letter2)) {
            if (letter1.equals("#")) {
                return 1;
            }
            if (letter2.equals("#")) {
                return -1;
            }
            return letter1.compareTo(letter2);
        }
        int byPinyin = nonNull(o1.getPinyin()).compareToIgnoreCase(nonNull(o2.getPinyin()));
        if (byPinyin != 0) {
            return byPinyin;
        }
        return nonNull(o1.getName()).compareTo(nonNull(o2.getName()));
    }

    private static String letterOf(ContactData data) {
        String letters = data.getSortLetters();
        return letters == null || letters.isEmpty() ? "#" : letters;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
