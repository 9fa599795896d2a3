package com.obdario.game.model;

import com.obdario.chat.entity.GameInfoEntity;
import java.io.Serializable;

public class GameH5NotifyBean implements Serializable {

    private String cmdMsgId;
    private GameInfoEntity.GameInfo gameInfo;

    public String getCmdMsgId() {
        return cmdMsgId;
    }

    public GameInfoEntity.GameInfo getGameInfo() {
        return gameInfo;
    }
}
