/*
 * Data bean carrying quick messages and fixed message text, with separate fixed lists for men and
 * women.
 */
package com.rensavio.obdario.module.match.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;

import java.util.List;

public class MatchQuickMsgListData extends BaseBean {

    /**
     * 快捷消息
     */
    public List<MatchQuickMessageBean> data;
    /**
     * A single fixed message string, held apart from the per-gender lists.
     */
    public String fixed_msg;
    /**
     * 男生、女生各自的固定快捷消息
     */
    public List<String> man_fixed_msg_list;
    public List<String> woman_fixed_msg_list;

}
