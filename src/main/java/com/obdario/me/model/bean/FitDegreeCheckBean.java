/*
 * Adds a FitDegreeConfirmBean payload, reached as data.pop, to CommonTagBean's tag and popup.
 */
package com.obdario.me.model.bean;

public class FitDegreeCheckBean extends CommonTagBean {

    public FitDegreeConfirmBean data;

    public FitDegreeConfirmBean getData() {
        return data;
    }

    public void setData(FitDegreeConfirmBean data) {
        this.data = data;
    }
}
