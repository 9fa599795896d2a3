package com.obdario.more.entity;

import java.io.Serializable;

/**
 * A call charge choice; two choices are the same when their cid is.
 */
public class CallChargeSet implements Serializable {
    private String selected;
    private String cid;
    private String name;

    public String getSelected() {
        return selected;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CallChargeSet)) {
            return false;
        }
        return cid != null && cid.equals(((CallChargeSet) o).cid);
    }

    @Override
    public int hashCode() {
        return cid == null ? 0 : cid.hashCode();
    }
}
