package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * Gender choice settings: for each gender the type value and the message shown.
 */
public class GenderConfigModel implements Serializable {
    public String boyType;
    public String boyMsg;
    public String girlType;
    public String girlMsg;

    public String getBoyType() {
        return boyType;
    }

    public void setBoyType(String boyType) {
        this.boyType = boyType;
    }

    public String getBoyMsg() {
        return boyMsg;
    }

    public void setBoyMsg(String boyMsg) {
        this.boyMsg = boyMsg;
    }

    public String getGirlType() {
        return girlType;
    }

    public void setGirlType(String girlType) {
        this.girlType = girlType;
    }

    public String getGirlMsg() {
        return girlMsg;
    }

    public void setGirlMsg(String girlMsg) {
        this.girlMsg = girlMsg;
    }
}
