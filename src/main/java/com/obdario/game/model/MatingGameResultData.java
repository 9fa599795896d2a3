/*
 * Wraps a game-list response: BaseBean plus a nested DataBean reached through the public data
 * field, with no accessors.
 */
package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class MatingGameResultData extends BaseBean {

    public DataBean data;

    public static class DataBean implements Serializable {

        public DialogButton popup;//弹窗内容
        public String rank_tag;//排行榜入口
        /**
         * Kept as text; a caller that uses it as a polling period must parse it and handle null.
         */
        public String interval_time;//轮询请求时间间隔
        public String rank_icon;//排行榜图标
        public String bottom_desc;//游戏底部描述
        public List<MatingGameListEntity> game_list;//游戏内容列表
    }
}
