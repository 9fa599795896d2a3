package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 问答中的一条回答
 */
public class AnswerEntity implements Serializable {
    private String acontent;

    public String getAcontent() {
        return acontent;
    }

    public void setAcontent(String acontent) {
        this.acontent = acontent;
    }
}
