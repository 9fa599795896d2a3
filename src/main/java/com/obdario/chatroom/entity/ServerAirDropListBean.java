package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * An airdrop running in the room, as listed by the server on entry; the screens read no field of it yet.
 */
public class ServerAirDropListBean implements Serializable {
}
