package com.obdario.game.model;

import com.obdario.chat.entity.GameEntity;
import java.io.Serializable;

public class H5GameMsgBean implements Serializable {

    private String msgId;
    private String fromUserId;
    private GameEntity.Game game;

    public String getMsgId() {
        return msgId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public GameEntity.Game getGame() {
        return game;
    }
}
