/*
 * Wraps a single list of SuperNumTextBean entries. The list stays null until assigned, and the
 * getter returns the stored reference itself.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class SuperNumSearchHotBean implements Serializable {


    public List<SuperNumTextBean> list;

    public List<SuperNumTextBean> getList() {
        return list;
    }

    public void setList(List<SuperNumTextBean> list) {
        this.list = list;
    }

}
