package com.obdario.live.entity;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The invite-for-red-packet reply, mapped whole by Gson: the invited user count and money, and the
 * red packets (data) with their countdowns.
 */
public class InvitedEntity implements Serializable {
    public String usernum;
    public String moneynum;
    public LinkedList<LiveRedPacket> data;
}
