package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * Which family roles may show a badge: "1" per role that may.
 */
public class ShowRole implements Serializable {

    private String patriarch;
    private String vice_patriarch;
    private String elder;
    private String member;
    private String visitor;

    public String getPatriarch() {
        return patriarch;
    }

    public void setPatriarch(String patriarch) {
        this.patriarch = patriarch;
    }

    public String getVice_patriarch() {
        return vice_patriarch;
    }

    public void setVice_patriarch(String vice_patriarch) {
        this.vice_patriarch = vice_patriarch;
    }

    public String getElder() {
        return elder;
    }

    public void setElder(String elder) {
        this.elder = elder;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getVisitor() {
        return visitor;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }
}
