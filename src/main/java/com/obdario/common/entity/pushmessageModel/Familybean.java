package com.obdario.common.entity.pushmessageModel;

import java.io.Serializable;

/**
 * The family of a family push message: its logo is shown on the "family" entry of the me menu.
 */
public class Familybean implements Serializable {

    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
