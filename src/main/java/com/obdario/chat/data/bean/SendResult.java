package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 发送类接口（发消息、邀请升级等）的返回：errno 与提示 content。
 */
public class SendResult extends BaseBean {
}
