package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpRankTypeRefresh implements Serializable {
    public boolean show;
    public String parentType;
    public String tipsContent;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }
}
