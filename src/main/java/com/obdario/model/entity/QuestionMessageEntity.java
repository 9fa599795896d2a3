package com.obdario.model.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 问答消息：问题、可选的回答与已选的回答内容
 */
public class QuestionMessageEntity extends BaseBean {
    private String qaid;
    private String type;
    private QuestionBean question;
    private List<AnswerEntity> answer;
    private String answerContent;

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQaid() {
        return qaid;
    }

    public String getType() {
        return type;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public List<AnswerEntity> getAnswer() {
        return answer;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    /** 问题内容 */
    public static class QuestionBean implements java.io.Serializable {
        private String qcontent;

        public String getQcontent() {
            return qcontent;
        }
    }
}
