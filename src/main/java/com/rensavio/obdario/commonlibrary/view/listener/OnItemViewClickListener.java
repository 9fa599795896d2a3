package com.rensavio.obdario.commonlibrary.view.listener;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

/**
 * A click on an item's view in a binder's list, with the item.
 */
public interface OnItemViewClickListener<T> extends BaseItemBinder.ItemClickListener<T> {
}
