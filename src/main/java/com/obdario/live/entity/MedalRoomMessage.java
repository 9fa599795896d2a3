/*
 * Serializable holder of eleven string fields about a medal: its id, name, image, title, list_name
 * and svga, plus send and receive details. Every field is a plain getter and setter with no
 * validation, so each stays null until set and values are kept exactly as given.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class MedalRoomMessage implements Serializable{
    private String image;
    private String list_name;
    /**
     * Kept as a String, so comparing ids needs equals rather than ==.
     */
    private String medal_id;
    private String name;
    /**
     * receive_avatar, receive_button, receive_name and receive_uid describe one receiver but are
     * set one by one; nothing ties them together.
     */
    private String receive_avatar;
    private String receive_button;
    private String receive_name;
    private String receive_uid;
    /**
     * The only send-side field; there is no sender id or name in this class.
     */
    private String send_button;
    private String svga;
    private String title;

    public String getImage() {
        return image;
    }

    public String getList_name() {
        return list_name;
    }

    public String getMedal_id() {
        return medal_id;
    }

    public String getName() {
        return name;
    }

    public String getReceive_avatar() {
        return receive_avatar;
    }

    public String getReceive_button() {
        return receive_button;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_uid() {
        return receive_uid;
    }

    public String getSend_button() {
        return send_button;
    }

    public String getSvga() {
        return svga;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceive_avatar(String receive_avatar) {
        this.receive_avatar = receive_avatar;
    }

    public void setReceive_button(String receive_button) {
        this.receive_button = receive_button;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public void setReceive_uid(String receive_uid) {
        this.receive_uid = receive_uid;
    }

    public void setSend_button(String send_button) {
        this.send_button = send_button;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
