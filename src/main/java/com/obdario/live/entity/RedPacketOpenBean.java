/*
 * Holds three String settings for red packets: chat room, chat and live. Each is a plain public
 * value with a getter and setter, and no check or default beyond null.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class RedPacketOpenBean implements Serializable{

    public String chat_room_red_packet;
    public String chat_red_packet;
    public String live_red_packet;

    public String getChat_room_red_packet() {
        return chat_room_red_packet;
    }

    public void setChat_room_red_packet(String chat_room_red_packet) {
        this.chat_room_red_packet = chat_room_red_packet;
    }

    public String getChat_red_packet() {
        return chat_red_packet;
    }

    public void setChat_red_packet(String chat_red_packet) {
        this.chat_red_packet = chat_red_packet;
    }

    public String getLive_red_packet() {
        return live_red_packet;
    }

    public void setLive_red_packet(String live_red_packet) {
        this.live_red_packet = live_red_packet;
    }
}
