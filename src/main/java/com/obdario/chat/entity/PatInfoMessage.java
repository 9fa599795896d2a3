/*
 * Describes one pat event between two users: the message id, sender and receiver ids and
 * nicknames, the pat text and content, plus a local play flag. Accessors read and write the public
 * fields directly. Ids are strings, so a user id such as 10030001 is held as "10030001".
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class PatInfoMessage implements Serializable {


    /**
     * pat_msg_id : 1234
     * from_uid : 10030001
     * from_nick : aa
     * to_uid : 10030002
     * to_nick : bb
     * pat_text : xxxxxxxxxxxxxx
     * pat_content : xxxxxxxxxxxxxx
     */

    public String pat_msg_id;
    public String from_uid;
    public String from_nick;
    public String to_uid;
    public String to_nick;
    public String pat_text;
    public String pat_content;

    /**
     * play starts false for every new instance and changes only through setPlay or direct
     * assignment. Because it is not transient, its current value is written along with the other
     * fields when the object is serialized.
     */
    public boolean play = false;

    public String getPat_msg_id() {
        return pat_msg_id;
    }

    public void setPat_msg_id(String pat_msg_id) {
        this.pat_msg_id = pat_msg_id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_nick() {
        return from_nick;
    }

    public void setFrom_nick(String from_nick) {
        this.from_nick = from_nick;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_nick() {
        return to_nick;
    }

    public void setTo_nick(String to_nick) {
        this.to_nick = to_nick;
    }

    public String getPat_text() {
        return pat_text;
    }

    public void setPat_text(String pat_text) {
        this.pat_text = pat_text;
    }

    public String getPat_content() {
        return pat_content;
    }

    public void setPat_content(String pat_content) {
        this.pat_content = pat_content;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
