package com.obdario.cp.bean.result;

import com.google.gson.annotations.SerializedName;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CpAnswersDetailsResult extends BaseBean {
    public CpAnswersDetailsResult.DataBean data;

    public CpAnswersDetailsResult.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String title;
        public String daytime;
        public String avatar;
        public String nickname;
        public String gender;
        public String default_text;
        public String text_max;
        public CpAnswersDetailsResult.ToAnswerBean to_info;
        public String question;
        @SerializedName("content")
        public String contentX;
        public String question_id;
        public String answer_id;
        public String answer_comment_id;
        public String cp_id;

        public String getTitle() {
            return title;
        }

        public String getDaytime() {
            return daytime;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getDefault_text() {
            return default_text;
        }

        public String getText_max() {
            return text_max;
        }

        public CpAnswersDetailsResult.ToAnswerBean getTo_info() {
            return to_info;
        }

        public String getQuestion() {
            return question;
        }

        public String getContentX() {
            return contentX;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public String getAnswer_comment_id() {
            return answer_comment_id;
        }

        public String getCp_id() {
            return cp_id;
        }
    }

    public static class ToAnswerBean implements Serializable {
        public String gender;
        public String avatar;
        @SerializedName("content")
        public String contentX;
        public String nickname;
        public String botton_text;
        public String botton_tag;

        public String getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContentX() {
            return contentX;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public String getBotton_tag() {
            return botton_tag;
        }
    }
}
