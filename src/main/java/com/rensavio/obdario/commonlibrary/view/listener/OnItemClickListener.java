package com.rensavio.obdario.commonlibrary.view.listener;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

/**
 * The item listener of {@link BaseItemBinder} under the name some pages import:
 * a OnItemClickListener is a BaseItemBinder.ItemClickListener.
 */
public interface OnItemClickListener<T> extends BaseItemBinder.ItemClickListener<T> {
}
