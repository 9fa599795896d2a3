/*
 * Holds an invite-style chat message as six strings: tag text, tag, type, content and a from_ pair
 * of tag text and tag. Accessors read and write the public fields directly. The explicit
 * serialVersionUID keeps serialized copies loadable across changes that Java serialization treats
 * as compatible.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class InviteMessageEntity implements Serializable {

    public static final long serialVersionUID = 2534577993567245836L;

    /**
     * tag_text : 好友
     * tag :
     * type : 0
     * content : 3333
     * from_tag_text : 参与唱歌
     * from_tag :
     */

    public String tag_text;
    public String tag;
    /**
     * type is a string, so a type of 0 is held as "0"; compare it as text or parse it first.
     */
    public String type;
    public String content;
    public String from_tag_text;
    public String from_tag;

    public String getTag_text() {
        return tag_text;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_tag_text() {
        return from_tag_text;
    }

    public void setFrom_tag_text(String from_tag_text) {
        this.from_tag_text = from_tag_text;
    }

    public String getFrom_tag() {
        return from_tag;
    }

    public void setFrom_tag(String from_tag) {
        this.from_tag = from_tag;
    }
}
