/*
 * Carries an md5 string, an integer time and an InviteMessage, all with plain getters and setters
 * and no logic. The message nests a type, some content and a from and to part. FromEntity and
 * ToEntity have the same tag and tag_text fields but are separate types.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class DynamicInviteResult extends BaseBean {

    public String md5;
    /**
     * Stored as an int, so values are limited to the 32-bit signed range.
     */
    public int time;
    public InviteMessage message;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public InviteMessage getMessage() {
        return message;
    }

    public void setMessage(InviteMessage message) {
        this.message = message;
    }

    /**
     * This class is static and Serializable, so it can be created and serialized without an outer
     * instance. Its from and to fields hold types that are also Serializable.
     */
    public static class InviteMessage implements Serializable{

        public String type;
        public String content;
        public FromEntity from;
        public ToEntity to;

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

        public FromEntity getFrom() {
            return from;
        }

        public void setFrom(FromEntity from) {
            this.from = from;
        }

        public ToEntity getTo() {
            return to;
        }

        public void setTo(ToEntity to) {
            this.to = to;
        }
    }

    public static class FromEntity implements Serializable{

        public String tag;
        public String tag_text;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }
    }

    /**
     * Same fields as FromEntity, but a distinct type, so a value of one cannot be assigned where
     * the other is expected.
     */
    public static class ToEntity implements Serializable{

        public String tag;
        public String tag_text;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }
    }

}
