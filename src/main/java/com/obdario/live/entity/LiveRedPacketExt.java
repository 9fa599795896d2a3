package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A red packet line of the marquee: the sender's avatar and nickname, the text shown and the
 * amount (num) that text carries from its third character on; type 1 shows the sender.
 */
public class LiveRedPacketExt implements Serializable {
    public String avatar;
    public String nickname;
    public String text;
    public int num;
    public int type;
}
