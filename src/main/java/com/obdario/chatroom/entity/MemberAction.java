/*
 * Serializable record of five public strings about a user and an action; toString quotes each
 * value and shows null as 'null'.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

public class MemberAction implements Serializable{

    /**
     * The id is explicit, so Java serialization does not derive one from the class shape; changing
     * it makes older serialized instances unreadable.
     */
    public static final long serialVersionUID = 9165423030628773670L;

    public String UserID;
    public String action;

    public String Status;
    public String content;
    public String nickname;


    @Override
    public String toString() {
        return "MemberAction{" +
                "UserID='" + UserID + '\'' +
                ", action='" + action + '\'' +
                ", Status='" + Status + '\'' +
                ", content='" + content + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
