package com.obdario.chatroom.entity.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * The reply of the random-room request; its callers read only the reply itself.
 */
public class RandomChatRoomBean extends BaseBean {
}
