package com.obdario.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Server replies are read as JSON objects even when wrapped in other text; bad replies give null or {}. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    @Test
    public void replyWrappedInOtherTextStillParses() {
        JSONObject reply = JsonUtils.parseJsonObject("callback({\"errno\":0,\"data\":{\"name\":\"x\"}});", false);
        assertEquals(0, JsonUtils.getInt(reply, "errno", -1));
        assertEquals("x", JsonUtils.getString(JsonUtils.getJsonObject(reply, "data"), "name"));
        assertEquals("none", JsonUtils.getString(reply, "missing", "none"));
    }

    @Test
    public void badReplyGivesNullOrAnEmptyObject() {
        assertNull(JsonUtils.parseJsonObject("<html>502</html>", false));
        assertNull(JsonUtils.parseJsonObject(null, false));
        assertEquals(0, JsonUtils.parseJsonObject("{\"a\":", true).length());
        assertEquals(-1, JsonUtils.getInt(null, "errno", -1));
        assertNull(JsonUtils.getJsonArray(null, "list"));
    }
}
