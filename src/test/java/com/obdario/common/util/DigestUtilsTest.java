package com.obdario.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Downloaded media are cached under the MD5 of their URL, in upper-case hex. */
public class DigestUtilsTest {

    @Test
    public void md5OfTextIsUpperCaseHex() {
        // RFC 1321 test vector
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DigestUtils.md5HexString("abc"));
        assertNull(DigestUtils.md5HexString(""));
    }
}
