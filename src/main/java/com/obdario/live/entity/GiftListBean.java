package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The gift list settings (parsed by GsonParser): show_hongbao "1" shows the red packet button.
 */
public class GiftListBean implements Serializable {
    private String show_hongbao;

    public String getShow_hongbao() {
        return show_hongbao;
    }
}
