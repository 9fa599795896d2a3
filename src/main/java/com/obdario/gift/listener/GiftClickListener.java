package com.obdario.gift.listener;

import com.obdario.family.data.bean.GiftReceiveBean;

/**
 * 点了收到的礼物一行（如点赞按钮）
 */
public interface GiftClickListener {
    void onGiftClick(GiftReceiveBean.DataBean dataBean);
}
