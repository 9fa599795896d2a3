/*
 * Lets a filter row report a tap and read which filter type is selected.
 */
package com.obdario.live.recyclerview;

public interface FilterSelectListener {

    void onItemClick(String filterType);

    String getSelectedType();
}
