package com.obdario.chat.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.common.util.JsonUtils;

import org.junit.Test;

/** A game invitation in private chat: the server's reply read into GameEntity, and how its type picks name and art. */
public class GameEntityTest {

    private static GameEntity.Game game(String fields) {
        return JsonUtils.parse("{\"charge_desc\":\"10 coins\",\"data\":{" + fields + "}}", GameEntity.class).getData();
    }

    @Test
    public void invitationReplyBecomesAGameOfItsType() {
        GameEntity entity = JsonUtils.parse("{\"charge_desc\":\"10 coins\",\"data\":{\"game_id\":\"g7\",\"gametype\":\"1\","
                + "\"gamestatus\":\"5\",\"result\":{\"winId\":\"1001\"}}}", GameEntity.class);
        GameEntity.Game game = entity.getData();

        assertEquals("10 coins", entity.getCharge_desc());
        assertTrue(game.isWZQGame());
        assertFalse(game.isBTZGame());
        assertEquals(GameEntity.GameName.GAME_WZQ_NAME, game.getGameName());
        assertEquals(GameEntity.GameStatus.STATUS_COMPLETE, game.getGamestatus());
        assertEquals("1001", game.getResult().getWinId());
    }

    @Test
    public void serverNameWinsAndUnknownTypesHaveNoNameOrArt() {
        assertEquals("Gomoku+", game("\"gametype\":\"1\",\"name\":\"Gomoku+\"").getGameName());
        assertEquals(GameEntity.GameName.GAME_BTZ_NAME, game("\"gametype\":\"2\"").getGameName());

        GameEntity.Game bubble = game("\"gametype\":\"0\"");
        assertEquals("", bubble.getGameName());
        assertEquals(0, bubble.getGameImage(true));
        assertFalse(game("").isWZQGame());

        GameEntity.Game wzq = game("\"gametype\":\"1\"");
        GameEntity.Game btz = game("\"gametype\":\"2\"");
        assertNotEquals(0, wzq.getGameImage(true));
        assertNotEquals(wzq.getGameImage(true), wzq.getGameImage(false));
        assertNotEquals(wzq.getGameImage(true), btz.getGameImage(true));
    }
}
