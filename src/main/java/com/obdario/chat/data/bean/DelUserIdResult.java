package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The server's answer to removing users: the tags of the users it removed.
 */
public class DelUserIdResult extends BaseBean {
    public List<String> del_list;
}
