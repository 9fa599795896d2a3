/*
 * Holds one day entry as four strings, day, day_value, cost and is_default, with no parsing or
 * checks.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

public class ListRecycleBean implements Serializable {
    public String day_value;
    public String day;

    public String getDay_value() {
        return day_value;
    }

    public String getDay() {
        return day;
    }

    public String getCost() {
        return cost;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setDay_value(String day_value) {
        this.day_value = day_value;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    /**
     * These two fields are declared below the accessors that use them; Java allows a method to use
     * a field declared later in the class.
     */
    public String cost;
    public String is_default;
}
