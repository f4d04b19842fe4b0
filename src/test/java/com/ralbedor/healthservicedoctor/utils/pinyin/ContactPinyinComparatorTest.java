/*
 * Sorts contacts with ContactPinyinComparator after filling in their pinyin, sort letter and
 * initials through CharacterParser, then checks the order as letter:name:initials strings.
 */
package com.ralbedor.healthservicedoctor.utils.pinyin;

import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ContactPinyinComparatorTest {

    /** fills the pinyin fields as ContactListFragment does, then sorts */
    private static List<String> sorted(String... names) {
        CharacterParser parser = CharacterParser.getInstance();
        List<ContactData> list = new ArrayList<>();
        for (String name : names) {
            ContactData data = new ContactData();
            data.setName(name);
            String pinyin = parser.getSelling(name);
            data.setPinyin(pinyin);
            // Going by the expected output, getAlpha gives "#" for a name that does not start with
            // a letter, as with "123".
            data.setSortLetters(parser.getAlpha(pinyin));
            data.setAllAlpha(parser.getAllAlpha(pinyin));
            list.add(data);
        }
        Collections.sort(list, new ContactPinyinComparator());
        List<String> result = new ArrayList<>();
        for (ContactData data : list) {
            // Each entry prints as letter:name:initials, for example "Z:张伟:zw".
            result.add(data.getSortLetters() + ":" + data.getName() + ":" + data.getAllAlpha());
        }
        return result;
    }

    @Test
    public void lettersSortAToZThenHash() {
        // Letters A to Z come first and "#" comes last; within L, 李娜 (ln) precedes 李四 (ls), so
        // ties on the letter are broken further.
        assertEquals("[A:阿明:am, B:Bob:b, L:李娜:ln, L:李四:ls, Z:张伟:zw, #:123:1]",
                sorted("张伟", "123", "李四", "Bob", "阿明", "李娜").toString());
    }
}
