/*
 * Pairs a menu entry with a sort string in a serializable holder. It only stores and returns the
 * two values and does no ordering itself.
 */
package com.obdario.marry.model;

import com.obdario.common.entity.MenuData;

import java.io.Serializable;

public class BottomMarryBean implements Serializable {
    /**
     * Serializing this bean with a non-null menu_info works only if MenuData is itself
     * Serializable, because Java serialization walks every non-transient field.
     */
    private MenuData menu_info;
    private String sort;
    
    public MenuData getMenu_info() {
        return menu_info;
    }
    
    public String getSort() {
        return sort;
    }
    
    public void setMenu_info(MenuData menu_info) {
        this.menu_info = menu_info;
    }
    
    public void setSort(String sort) {
        this.sort = sort;
    }
}
