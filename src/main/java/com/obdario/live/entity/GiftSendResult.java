package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The gift-send reply (GiftSendTask): errno and content as every reply carries them.
 */
public class GiftSendResult extends BaseBean {
}
