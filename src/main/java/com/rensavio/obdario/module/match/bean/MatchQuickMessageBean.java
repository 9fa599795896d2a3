/*
 * Holds one text value and two integer codes. type has the constants TYPE_EDITOR and TYPE_SEND.
 * itemType is what getItemType returns for a multi-item adapter.
 */
package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MatchQuickMessageBean extends BaseBean implements MultiItemEntity {

    public static final long serialVersionUID = 4214431529042604140L;
    public static final int TYPE_EDITOR = 1;
    public static final int TYPE_SEND = 2;

    public static final int TYPE_ITEM_EDITOR_H = 1;
    public static final int TYPE_ITEM_SEND_H = 2;
    public static final int TYPE_ITEM_EDITOR_V = 3;
    public static final int TYPE_ITEM_SEND_V = 4;

    /**
     * Both codes start at 2, the same value as TYPE_ITEM_SEND_H and TYPE_SEND, until a setter or a
     * direct field write changes them.
     */
    public int itemType = 2;
    public int type = 2;
    public String value;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
