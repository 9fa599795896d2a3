/*
 * Serializable holder for one question in the couple Q&A history: question text, day, question id,
 * an order title, and the answers given. Each answer is an AnswerListBean, which carries the same
 * fields as CpQuestionAnswersBean plus the answer and comment ids. Getters and setters only pass
 * fields through, and getAnswer_list returns the list object itself.
 */
package com.obdario.cp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CpQuestionAnswersHistoryBean implements Serializable {

    private String question;
    /**
     * Day kept as a raw string; no date handling happens in this class.
     */
    private String daytime;
    private String question_id;

    public String getOrder_num_title() {
        return order_num_title;
    }

    public void setOrder_num_title(String order_num_title) {
        this.order_num_title = order_num_title;
    }

    /**
     * Declared after its accessors; field order makes no difference to access or to Gson mapping.
     */
    private String order_num_title;
    /**
     * Null when absent; callers must check before iterating.
     */
    private List<AnswerListBean> answer_list;

    public String getQuestion() {
        return question;
    }

    public String getDaytime() {
        return daytime;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public List<AnswerListBean> getAnswer_list() {
        return answer_list;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setDaytime(String daytime) {
        this.daytime = daytime;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setAnswer_list(List<AnswerListBean> answer_list) {
        this.answer_list = answer_list;
    }

    /**
     * Must itself be Serializable for the outer object's list of answers to serialize with Java
     * serialization.
     */
    public static class AnswerListBean implements Serializable{

        /**
         * Together with answer_id, this separates this entry from the answering user, who is
         * identified by userid.
         */
        private String answer_comment_id;
        private String answer_id;
        private String userid;
        private String nickname;
        private String avatar;
        private String tag;
        /**
         * As in CpQuestionAnswersBean, the "content" key is read into contentX.
         */
        @SerializedName("content")
        private String contentX;
        private String gender;
        private String botton_tag;
        private String botton_text;

        public String getAnswer_comment_id() {
            return answer_comment_id;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTag() {
            return tag;
        }

        public String getContentX() {
            return contentX;
        }

        public String getGender() {
            return gender;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setAnswer_comment_id(String answer_comment_id) {
            this.answer_comment_id = answer_comment_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }
    }
}
