package com.obdario.common.model.bean;

import com.obdario.dynamic.bean.DynamicInviteResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer to an invite to verify one's avatar: errno and content (the toast), and the card
 * that is sent to the invited user in chat.
 */
public class InviteAvatarVerifyBean extends BaseBean {

    private DynamicInviteResult.InviteMessage card_info;

    public DynamicInviteResult.InviteMessage getCard_info() {
        return card_info;
    }

    public void setCard_info(DynamicInviteResult.InviteMessage card_info) {
        this.card_info = card_info;
    }
}
