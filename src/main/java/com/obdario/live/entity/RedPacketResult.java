/*
 * Models the reply to sending a red packet: the CommonTagBean fields plus one DataBean. The
 * DataBean holds the packet id, the packetstp and fromtp codes, the amount, the gold count, sender
 * details, a time, the greeting and a RedButtonBean for its button. The sample comment shows a
 * money sum of "2.00" and a gold number of "0", both kept as Strings. Nothing is parsed or
 * computed, so values stay exactly as set.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 类描述：发红包接口
 */
public class RedPacketResult extends CommonTagBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * packetstp : 2
         * fromtp : 1
         * moneysum : 2.00
         * goldnum : 0
         * content : 恭喜发财，万事如意
         * button : {"text":"红包详情","tag":"getinfo"}
         */

        public String pkdtlid;
        /**
         * Code values are Strings, "2" and "1" in the sample, so they are compared as text.
         */
        public String packetstp;
        public String fromtp;
        /**
         * A String, so "2.00" keeps its two decimals exactly. Any arithmetic needs parsing first,
         * and nothing here converts it.
         */
        public String moneysum;
        public String goldnum;
        public String userid;
        public String nickname;
        public String avatar;
        public String packetstime;
        public String content;
        /**
         * A nested object, shown in the sample as text "红包详情" with tag "getinfo"; it is null if
         * not set.
         */
        public RedButtonBean button;

        public String getPkdtlid() {
            return pkdtlid;
        }

        public void setPkdtlid(String pkdtlid) {
            this.pkdtlid = pkdtlid;
        }

        public String getPacketstp() {
            return packetstp;
        }

        public void setPacketstp(String packetstp) {
            this.packetstp = packetstp;
        }

        public String getFromtp() {
            return fromtp;
        }

        public void setFromtp(String fromtp) {
            this.fromtp = fromtp;
        }

        public String getMoneysum() {
            return moneysum;
        }

        public void setMoneysum(String moneysum) {
            this.moneysum = moneysum;
        }

        public String getGoldnum() {
            return goldnum;
        }

        public void setGoldnum(String goldnum) {
            this.goldnum = goldnum;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPacketstime() {
            return packetstime;
        }

        public void setPacketstime(String packetstime) {
            this.packetstime = packetstime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public RedButtonBean getButton() {
            return button;
        }

        public void setButton(RedButtonBean button) {
            this.button = button;
        }
    }
}
