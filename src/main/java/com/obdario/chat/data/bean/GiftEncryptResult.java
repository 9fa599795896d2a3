package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A gift answer whose data is the encrypted gift JSON.
 */
public class GiftEncryptResult extends BaseBean {
    public String data;
}
