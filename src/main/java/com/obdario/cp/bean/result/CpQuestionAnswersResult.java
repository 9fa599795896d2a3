/*
 * Holds one question-and-answer payload. The outer result wraps a single DataBean, which carries
 * the question text and ids, the list of answer entries and two button descriptions: a RightButton
 * and a DialogButton. Every field is public and can also be reached through a getter and setter
 * that read or write that same field, so a change made one way is seen the other way. No code here
 * fills anything in, so every field stays null until it is set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpQuestionAnswersBean;

import java.io.Serializable;
import java.util.List;

public class CpQuestionAnswersResult extends BaseBean {

    /**
     * Null until setData is called, so callers must check it before reading nested values such as
     * getData().getTitle().
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        public String title;
        public String change_questions;
        public RightButton right_button;
        public String daytime;
        public String question;
        public String question_id;
        public String answer_id;
        /**
         * The getter and setter pass this list reference through without copying it. Edits made by
         * a caller after setAnswer_list, or made on the list returned by getAnswer_list, change
         * the list this bean holds.
         */
        public List<CpQuestionAnswersBean> answer_list;
        public DialogButton change_questions_pop;

        public String getTitle() {
            return title;
        }

        public String getChange_questions() {
            return change_questions;
        }

        public RightButton getRight_button() {
            return right_button;
        }

        public String getDaytime() {
            return daytime;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public List<CpQuestionAnswersBean> getAnswer_list() {
            return answer_list;
        }

        public DialogButton getChange_questions_pop() {
            return change_questions_pop;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setChange_questions(String change_questions) {
            this.change_questions = change_questions;
        }

        public void setRight_button(RightButton right_button) {
            this.right_button = right_button;
        }

        public void setDaytime(String daytime) {
            this.daytime = daytime;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public void setAnswer_list(List<CpQuestionAnswersBean> answer_list) {
            this.answer_list = answer_list;
        }

        public void setChange_questions_pop(DialogButton change_questions_pop) {
            this.change_questions_pop = change_questions_pop;
        }
    }

    /**
     * This nested type is separate from the tag-and-text types in other result files of this
     * package, even where the fields match, so instances of one cannot be assigned where another
     * is expected.
     */
    public static class RightButton implements Serializable{
        public String text;
        public String tag;


        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

}
