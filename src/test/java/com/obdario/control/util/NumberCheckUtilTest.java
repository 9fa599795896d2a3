package com.obdario.control.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Server flags and counts come as strings: which are digits, and which read as true. */
public class NumberCheckUtilTest {

    @Test
    public void digitsAndSignedNumbers() {
        assertTrue(NumberCheckUtil.isDigits("0123"));
        assertFalse(NumberCheckUtil.isDigits(""));
        assertFalse(NumberCheckUtil.isDigits("-1"));
        assertTrue(NumberCheckUtil.isNumeric("-12", true));
        assertFalse(NumberCheckUtil.isNumeric(null, true));
    }

    @Test
    public void trueTextAndNonZeroNumbersReadAsTrue() {
        assertEquals(Boolean.TRUE, NumberCheckUtil.toBoolean(" TRUE ", true));
        assertEquals(Boolean.FALSE, NumberCheckUtil.toBoolean("TRUE", false));
        assertEquals(Boolean.TRUE, NumberCheckUtil.toBoolean("-3", false));
        assertEquals(Boolean.FALSE, NumberCheckUtil.toBoolean("000", false));
        assertEquals(Boolean.FALSE, NumberCheckUtil.toBoolean("-", false));
        assertEquals(Boolean.FALSE, NumberCheckUtil.toBoolean("yes", true));
        assertEquals(Boolean.FALSE, NumberCheckUtil.toBoolean(null, true));
    }
}
