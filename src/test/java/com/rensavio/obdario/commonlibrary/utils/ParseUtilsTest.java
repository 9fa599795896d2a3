package com.rensavio.obdario.commonlibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Numbers read from the server's strings: bad or empty text falls back instead of throwing. */
public class ParseUtilsTest {

    @Test
    public void badTextGivesZeroOrTheDefault() {
        assertEquals(42, ParseUtils.toInt("42"));
        assertEquals(0, ParseUtils.toInt("4.2"));
        assertEquals(0, ParseUtils.toInt("3000000000"));
        assertEquals(3000000000L, ParseUtils.toLong("3000000000"));
        assertEquals(0L, ParseUtils.toLong(null));
        assertEquals(1.5f, ParseUtils.toFloat("1.5"), 0f);
        assertEquals(0f, ParseUtils.toFloat("x"), 0f);
        assertEquals(-1, ParseUtils.toIntOrDefault("abc", -1));
        assertEquals(-1, ParseUtils.toIntOrDefault("", -1));
        assertEquals(0, ParseUtils.toIntOrDefault("0", -1));
    }

    @Test
    public void codePointTextBecomesItsCharacter() {
        assertEquals("A", ParseUtils.toCodePointString("41", 16));
        assertEquals("\uD83D\uDE00", ParseUtils.toCodePointString("1F600", 16));
        assertEquals("", ParseUtils.toCodePointString("zz", 16));
        assertEquals("", ParseUtils.toCodePointString("110000", 16));
    }
}
