package com.obdario.control.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Phone numbers and addresses picked out of free text, and the input checks built on the same patterns. */
public class SystemRegexTest {

    @Test
    public void picksAMobileNumberBeforeALandlineOutOfText() {
        assertEquals("13812345678", SystemRegex.GetPhoneNumber("call me: 13812345678 or 010-62345678"));
        assertEquals("01062345678", SystemRegex.GetPhoneNumber("office (010)62345678"));
        assertEquals("", SystemRegex.GetPhoneNumber("no number here"));
        assertEquals("", SystemRegex.GetPhoneNumber(null));
    }

    @Test
    public void listsMobilesThenLandlinesOnlyWhenTextHoldsBoth() {
        assertEquals(Arrays.asList("13812345678", "15900001111", "010-62345678"),
                SystemRegex.GetPhoneListNumber("13812345678, 15900001111; 010-62345678"));
        assertNull(SystemRegex.GetPhoneListNumber("13812345678 only"));
    }

    @Test
    public void internationalPrefixIsNeverALandline() {
        assertTrue(SystemRegex.IsCounryPhoneNumber("+8613812345678"));
        assertTrue(SystemRegex.IsCounryPhoneNumber("0044123456789"));
        assertFalse(SystemRegex.IsCounryPhoneNumber("008601062345678"));
        assertFalse(SystemRegex.IsTeletePhoneNumber("+4412345678"));
        assertTrue(SystemRegex.IsTeletePhoneNumber("010-62345678"));
        assertEquals("", SystemRegex.GetTeletePhoneNumber("0044 62345678"));
    }

    @Test
    public void wholeInputMustMatchAChecksPattern() {
        assertTrue(SystemRegex.IsMobilePhoneNumber("13812345678"));
        assertFalse(SystemRegex.IsMobilePhoneNumber("138123456789"));
        assertFalse(SystemRegex.IsMobilePhoneNumber("12812345678"));
        assertTrue(SystemRegex.checkEmail("a_b@mail.co"));
        assertFalse(SystemRegex.checkEmail("a@b.c"));
        assertEquals("", SystemRegex.GetEemailString("mail a.b@x.com"));
        assertEquals("a.b@x-y.com", SystemRegex.GetEemailString("a.b@x-y.com"));
    }

    @Test
    public void usernameMayNotEndInAnUnderscoreAndKeepsItsLengthBounds() {
        SystemRegex regex = new SystemRegex();
        assertTrue(regex.checkUsername("小明_01", 2, 6));
        assertFalse(regex.checkUsername("小明_", 2, 6));
        assertFalse(regex.checkUsername("a", 2, 6));
        assertFalse(regex.checkUsername("abcdefg", 2, 6));
        assertFalse(regex.checkUsername("ab-c"));
    }
}
