package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The reply of grabbing a red packet (GetRedPacketTask): errno and content.
 */
public class GetRedPacketBean extends BaseBean {
}
