package com.obdario.live.recyclerview;

/**
 * The view types of MyRecycleAdapter's items.
 */
public class ItemViewType {
    public static final int FILTER = 1;
}
