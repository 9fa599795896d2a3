package com.obdario.discover.model.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.common.util.JsonUtils;

import org.junit.Test;

/** The discover page's recommended room: links come from the reply's data first, the outer fields second, and default by scene. */
public class DiscoverRecommendRoomBeanTest {

    @Test
    public void dataValuesWinOverTheOuterFallbacks() {
        DiscoverRecommendRoomBean bean = JsonUtils.parse("{\"list_tag\":\"outer://list\",\"room_tag\":\"outer://room\","
                + "\"toast\":\"outer\",\"data\":{\"room_tag\":\"obdario://room?id=7\",\"list_tag\":\"\"}}",
                DiscoverRecommendRoomBean.class);
        assertEquals("obdario://room?id=7", bean.resolveRoomTag());
        assertEquals("outer://list", bean.resolveListTag());
        assertEquals("outer", bean.resolveToast());

        DiscoverRecommendRoomBean empty = JsonUtils.parse("{\"errno\":0}", DiscoverRecommendRoomBean.class);
        assertEquals("", empty.resolveRoomTag());
        assertEquals("", empty.resolveToast());
    }

    @Test
    public void eachSceneHasItsOwnDefaultList() {
        String audio = DiscoverRecommendRoomBean.listTagOf(DiscoverRecommendRoomBean.SCENE_AUDIO_ROOM);
        String live = DiscoverRecommendRoomBean.listTagOf(DiscoverRecommendRoomBean.SCENE_LIVE);
        assertTrue(audio.startsWith("obdario://"));
        assertNotEquals(audio, live);
        assertEquals(DiscoverRecommendRoomBean.listTagOf("chat_room_find"), DiscoverRecommendRoomBean.listTagOf("chat_room_message"));
        assertEquals("", DiscoverRecommendRoomBean.listTagOf(null));
        assertTrue(DiscoverRecommendRoomBean.isChatRoomScene("chat_room_message"));
        assertFalse(DiscoverRecommendRoomBean.isChatRoomScene(null));
    }
}
