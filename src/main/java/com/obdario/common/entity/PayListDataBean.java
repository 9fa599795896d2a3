/*
 * Serializable entry holding a name, an icon, corner mark text and an immediate-reduction value,
 * all strings with plain accessors.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PayListDataBean implements Serializable {

    public String corner_mark;
    public String icon ;
    /**
     * This is kept as a string, so any amount must be parsed by the reader; it is null when
     * absent.
     */
    public String immediate_reduction;
    public String name;

    public String getCorner_mark() {
        return corner_mark;
    }

    public String getIcon() {
        return icon;
    }

    public String getImmediate_reduction() {
        return immediate_reduction;
    }

    public String getName() {
        return name;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImmediate_reduction(String immediate_reduction) {
        this.immediate_reduction = immediate_reduction;
    }

    public void setName(String name) {
        this.name = name;
    }
}
