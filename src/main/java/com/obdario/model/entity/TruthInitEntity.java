/*
 * Holds the setup data for a truth-or-dare round: a fee, a turnover time and a list of FriendInfo
 * entries. It extends ParserBase and offers the same constructor and getter or setter pattern as
 * the other entities.
 */
package com.obdario.model.entity;

import com.obdario.model.bean.FriendInfo;
import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 真心话大冒险初始化实体
 */
public class TruthInitEntity extends ParserBase implements Serializable{

    /**
     * Both strings stay null until set; no numeric form is kept.
     */
    private String fee;
    private String turnover_time;
    /**
     * 头像
     */
    private List<FriendInfo> userhead = new ArrayList<>();

    public TruthInitEntity() {
    }

    /**
     * @param fee            费用
     * @param turnover_time
     * @param userhead       头像
     */
    public TruthInitEntity(String fee, String turnover_time, List<FriendInfo> userhead) {
        this.fee = fee;
        this.turnover_time = turnover_time;
        // Stores the caller's list reference as is. A null list makes toString throw, because
        // toString calls size().
        this.userhead = userhead;
    }

    public String getFee() {
        return fee;
    }

    public String getTurnover_time() {
        return turnover_time;
    }

    public List<FriendInfo> getUserhead() {
        return userhead;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setTurnover_time(String turnover_time) {
        this.turnover_time = turnover_time;
    }

    public void setUserhead(List<FriendInfo> userhead) {
        this.userhead = userhead;
    }

    @Override
    public String toString() {
        // Prints only the entry count of userhead, e.g. 3 entries gives userhead=3.
        return "TruthInitEntity [fee=" + fee + ", turnover_time=" + turnover_time + ", userhead=" + userhead.size() + "]";
    }
}
