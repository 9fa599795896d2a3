/*
 * Extends CommonTagBean with one invite_info entry of type LoveTreeEntity, which stays null until
 * set and is returned without copying.
 */
package com.obdario.common.entity;

import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 爱情树邀请
 */
public class LoveTreeInviteBean extends CommonTagBean {

    private LoveTreeEntity invite_info;

    public LoveTreeEntity getInvite_info() {
        return invite_info;
    }

    public void setInvite_info(LoveTreeEntity invite_info) {
        this.invite_info = invite_info;
    }
}
