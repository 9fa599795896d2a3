package com.obdario.live.entity;

/**
 * One beauty filter choice of the filter list: its shown name, its filter type key and its index.
 */
public class ItemData {
    public String filterName;
    public String filterType;
    public int position;
}
