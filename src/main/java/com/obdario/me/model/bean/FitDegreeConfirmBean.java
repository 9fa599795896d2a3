/*
 * Wraps one FitDegreePopupData in pop; it is null until set, so data.pop needs a null check.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class FitDegreeConfirmBean implements Serializable {

    public FitDegreePopupData pop;

    public FitDegreePopupData getPop() {
        return pop;
    }

    public void setPop(FitDegreePopupData pop) {
        this.pop = pop;
    }
}
