package com.obdario.util.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Base64;
import java.util.Random;

import org.junit.Test;

/** The pay screens decode the server's Base64 order signature before handing it to the pay SDK. */
public class Base642Test {

    @Test
    public void decodesEveryPaddingLengthAndIgnoresLineBreaks() {
        Random random = new Random(7);
        for (int n = 1; n <= 7; n++) {
            byte[] raw = new byte[n];
            random.nextBytes(raw);
            String encoded = Base64.getMimeEncoder(4, "\r\n".getBytes()).encodeToString(raw);
            assertArrayEquals("length " + n, raw, Base642.decode(" " + encoded + "\n"));
        }
        assertEquals(0, Base642.decode(" \n").length);
    }

    @Test
    public void malformedTextGivesNull() {
        assertNull(Base642.decode(null));
        assertNull(Base642.decode("QUJD" + "QQ"));      // not a multiple of four
        assertNull(Base642.decode("QU=D"));            // padding inside the text
        assertNull(Base642.decode("QUJ\u00e9"));        // outside the alphabet
        assertNull(Base642.decode("QR=="));            // leftover bits not zero
    }
}
