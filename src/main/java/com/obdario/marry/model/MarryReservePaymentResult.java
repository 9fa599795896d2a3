/*
 * Holds a reservation payment result. It extends CommonTagBean and adds a data payload with a
 * target tag and up to three MarryMessageBean messages, for the compere, the invitation and the
 * witness.
 */
package com.obdario.marry.model;

import com.obdario.marry.bean.MarryMessageBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class MarryReservePaymentResult extends CommonTagBean {
    private DataBean data;
    
    /**
     * Payload of the result, in which each message field can be null on its own. DataBean is
     * Serializable, but whether the outer class is serializable depends on CommonTagBean.
     */
    public static class DataBean implements Serializable {
        private String to_tag;
        private MarryMessageBean compere_message;
        private MarryMessageBean invite_message;
        private MarryMessageBean witness_message;
        
        public MarryMessageBean getCompere_message() {
            return compere_message;
        }
        
        public MarryMessageBean getInvite_message() {
            return invite_message;
        }
        
        public String getTo_tag() {
            return to_tag;
        }
        
        public MarryMessageBean getWitness_message() {
            return witness_message;
        }
        
        public void setCompere_message(MarryMessageBean compere_message) {
            this.compere_message = compere_message;
        }
        
        public void setInvite_message(MarryMessageBean invite_message) {
            this.invite_message = invite_message;
        }
        
        public void setTo_tag(String to_tag) {
            this.to_tag = to_tag;
        }
        
        public void setWitness_message(MarryMessageBean witness_message) {
            this.witness_message = witness_message;
        }
    }
    
    /**
     * Returns null when no data was set, so callers must check it before reading the tag or any
     * message.
     */
    public DataBean getData() {
        return data;
    }
    
    public void setData(DataBean data) {
        this.data = data;
    }
}
