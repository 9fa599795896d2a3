package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class SudGetGamePropConfigBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private Object user_game_props;

        public Object getUser_game_props() {
            return user_game_props;
        }

    }
}
