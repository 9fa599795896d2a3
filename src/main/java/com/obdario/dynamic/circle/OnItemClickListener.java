package com.obdario.dynamic.circle;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

/**
 * Click on an item of a dialog or list, under the name the comment dialogs' callers use: the
 * same listener as BaseItemBinder.ItemClickListener (OnItemClick(view, item)).
 */
public interface OnItemClickListener extends BaseItemBinder.ItemClickListener<Object> {
}
