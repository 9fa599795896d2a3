/*
 * Holds one answer record as three strings: the answers text, the id of the question it belongs to
 * and a time value. It has plain accessors and supports Java serialization.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class AnswersDartBean implements Serializable {
    public String answers;
    public String questionId;
    public String time;

    public String getAnswers() {
        return answers;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTime() {
        return time;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
