/*
 * Tests IdcardUtils on 18- and 15-digit identity numbers: validity by check character and date,
 * the birth date and sex read from the number, and how a temporary number is displayed.
 */
package com.ralbedor.healthservicedoctor.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IdcardUtilsTest {

    @Test
    public void checkDigitAndDateDecideValidity() {
        assertTrue(IdcardUtils.isValidIdNoForYuanYou("11010519491231002X"));
        // A lower-case x check character is accepted just like an upper-case X.
        assertTrue(IdcardUtils.isValidIdNoForYuanYou("11010519491231002x"));
        // The same digits with a different last character fail the check.
        assertFalse(IdcardUtils.isValidIdNoForYuanYou("110105194912310021"));
        // A date of February 30 makes the number invalid.
        assertFalse(IdcardUtils.isValidIdNoForYuanYou("500382199002300017"));
        assertTrue(IdcardUtils.isValidIdNoForYuanYou("500382850615123"));
        // Seventeen digits matches neither accepted length.
        assertFalse(IdcardUtils.isValidIdNoForYuanYou("50038219900101001"));
    }

    @Test
    public void birthDateAndSexComeFromTheNumber() {
        assertEquals("1985-06-15", IdcardUtils.getBirthByIdCard("500382198506151232"));
        assertEquals("男", IdcardUtils.getGenderByIdCard("500382198506151232"));
        assertEquals("女", IdcardUtils.getGenderByIdCard("11010519491231002X"));
        // A 15-digit number has a two-digit year, which is read here as 1985.
        assertEquals("1985-06-15", IdcardUtils.getBirthByIdCard("500382850615123"));
        assertEquals("男", IdcardUtils.getGenderByIdCard("500382850615123"));
        // An invalid number yields an empty string rather than a date.
        assertEquals("", IdcardUtils.getBirthByIdCard("110105194912310021"));
    }

    @Test
    public void temporaryNumbersAreNotShown() {
        // A number starting with LS is shown as a temporary-card label; any other number is
        // returned unchanged.
        assertEquals("临时身份证", IdcardUtils.checkTemporaryIDCard("LS20190001"));
        assertEquals("500382198506151232", IdcardUtils.checkTemporaryIDCard("500382198506151232"));
    }
}
