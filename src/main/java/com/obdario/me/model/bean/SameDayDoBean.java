/*
 * Wraps a single result in data on top of CommonTagBean: a score with its unit and text, a
 * birthday with its text, avatars and tags for both sides, and the other side's user id.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class SameDayDoBean extends CommonTagBean {
    /**
     *     "id": "10",
     "score": "86",
     "score_unit": "%",
     "birthday": "1994-11-05",
     "score_text": "我们之间有缘",
     "birthday_text": "莲花手",
     "from_tag": "",
     "from_avatar": "",
     "to_tag": "",
     "to_avatar": "",
     "to_userid": ""
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The keys in the sample above data belong to this nested type, not to the outer class. All
     * values, including id and score, are strings.
     */
    public static class DataBean implements Serializable{
        public String id;
        /**
         * The score and its unit come separately: the sample pairs score "86" with score_unit "%",
         * so showing them joined gives "86%". Any numeric use needs Integer.parseInt first.
         */
        public String score;
        public String score_unit;
        /**
         * The birthday comes as yyyy-MM-dd text in the sample, and birthday_text is a separate
         * label.
         */
        public String birthday;
        public String score_text;
        public String birthday_text;
        /**
         * from_tag, from_avatar, to_tag, to_avatar and to_userid are empty strings in the sample,
         * so callers must handle empty values as well as null.
         */
        public String from_tag;
        public String from_avatar;
        public String to_tag;
        public String to_avatar;
        public String to_userid;

        public String getBirthday() {
            return birthday;
        }

        public String getBirthday_text() {
            return birthday_text;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public String getFrom_tag() {
            return from_tag;
        }

        public String getId() {
            return id;
        }

        public String getScore() {
            return score;
        }

        public String getScore_text() {
            return score_text;
        }

        public String getScore_unit() {
            return score_unit;
        }

        public String getTo_avatar() {
            return to_avatar;
        }

        public String getTo_tag() {
            return to_tag;
        }

        public String getTo_userid() {
            return to_userid;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBirthday_text(String birthday_text) {
            this.birthday_text = birthday_text;
        }

        public void setFrom_avatar(String from_avatar) {
            this.from_avatar = from_avatar;
        }

        public void setFrom_tag(String from_tag) {
            this.from_tag = from_tag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setScore_text(String score_text) {
            this.score_text = score_text;
        }

        public void setScore_unit(String score_unit) {
            this.score_unit = score_unit;
        }

        public void setTo_avatar(String to_avatar) {
            this.to_avatar = to_avatar;
        }

        public void setTo_tag(String to_tag) {
            this.to_tag = to_tag;
        }

        public void setTo_userid(String to_userid) {
            this.to_userid = to_userid;
        }
    }
}
