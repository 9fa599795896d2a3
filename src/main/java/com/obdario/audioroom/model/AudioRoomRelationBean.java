/*
 * Carries one relation record as six strings: price, icon, type, type id and two user ids. Each
 * has a getter and setter with no logic between them.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomRelationBean implements Serializable {
    /**
     * price is kept as text and nothing here parses it. Callers that need a number must parse it
     * themselves and handle a null or malformed value.
     */
    private String price;
    private String relation_icon;
    private String relation_type;
    private String relation_type_id;
    /**
     * to_userid and userid are separate fields that the setters never compare, so both may hold
     * the same id.
     */
    private String to_userid;
    private String userid;

    public String getPrice() {
        return this.price;
    }

    public String getRelation_icon() {
        return this.relation_icon;
    }

    public String getRelation_type() {
        return this.relation_type;
    }

    public String getRelation_type_id() {
        return this.relation_type_id;
    }

    public String getTo_userid() {
        return this.to_userid;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelation_icon(String relation_icon) {
        this.relation_icon = relation_icon;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public void setRelation_type_id(String relation_type_id) {
        this.relation_type_id = relation_type_id;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
