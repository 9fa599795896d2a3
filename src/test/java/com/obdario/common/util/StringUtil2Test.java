package com.obdario.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Text rules shared by the screens: tag markup, counters kept as strings, blank checks. */
public class StringUtil2Test {

    @Test
    public void tagMarkupKeepsOnlyEachLabel() {
        assertEquals("VIP and Host!",
                StringUtil2.stripTagMarkup("<tag color=\"ff0000\">VIP</tag> and <tag color=\"00ff00\">Host</tag>!"));
        assertEquals("plain", StringUtil2.stripTagMarkup("plain"));
    }

    @Test
    public void countersKeptAsTextAddFromZero() {
        assertEquals("10", StringUtil2.incrementString("9"));
        assertEquals("1", StringUtil2.incrementString(""));
        assertEquals("1", StringUtil2.incrementString("abc"));
    }

    @Test
    public void blankIncludesTheWordNull() {
        assertTrue(StringUtil2.isBlank(" null "));
        assertTrue(StringUtil2.isBlank("  "));
        assertFalse(StringUtil2.isBlank("nil"));
        assertEquals("b", StringUtil2.lastPathSegment("/a/b/"));
    }

}
