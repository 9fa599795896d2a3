package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The user's coin balance as the balance reply's data carries it (filled by Gson): goldcoin, and
 * freeze_goldcoin held back in an audio room.
 */
public class GoldCoinJiFenEntity implements Serializable {
    private String goldcoin;
    private String freeze_goldcoin;

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getFreeze_goldcoin() {
        return freeze_goldcoin;
    }
}
