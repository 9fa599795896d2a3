package com.rensavio.im.data.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A SIP message sent as an IM custom attachment comes back whole through the app's parser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RensaVioAttachParserTest {

    private final RensaVioAttachParser parser = new RensaVioAttachParser();

    @Test
    public void aSipMessageSurvivesTheTripThroughItsJson() {
        ObdaRioSipMessage sent = new ObdaRioSipMessage("aGVsbG8=", "1001", "1002", "2026-12-14 19:00:00",
                ObdaRioSipMessage.TYPE_VIDEO, "s1");

        MsgAttachment parsed = parser.parse(sent.toJson(true));

        assertTrue(parsed instanceof ObdaRioSipMessage);
        ObdaRioSipMessage got = (ObdaRioSipMessage) parsed;
        assertEquals("aGVsbG8=", got.getBody());
        assertEquals("1001", got.getFrom());
        assertEquals("1002", got.getTo());
        assertEquals("2026-12-14 19:00:00", got.getTimestr());
        assertEquals(ObdaRioSipMessage.TYPE_VIDEO, got.getMsgType());
        assertEquals("s1", got.getS_s());
    }

    @Test
    public void missingFieldsReadAsEmptyAndUnknownOrBrokenJsonGivesNothing() {
        ObdaRioSipMessage got = (ObdaRioSipMessage) parser.parse("{\"type\":1,\"data\":{\"body\":\"b\"}}");
        assertEquals("b", got.getBody());
        assertEquals("", got.getFrom());
        assertEquals("", got.getMsgType());

        assertNull(parser.parse("{\"type\":99,\"data\":{}}"));
        assertNull(parser.parse("not json"));
    }
}
