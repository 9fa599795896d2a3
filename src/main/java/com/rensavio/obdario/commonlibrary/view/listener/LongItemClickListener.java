package com.rensavio.obdario.commonlibrary.view.listener;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

/**
 * The item listener of {@link BaseItemBinder} under the name some pages import:
 * a LongItemClickListener is a BaseItemBinder.LongItemClickListener.
 */
public interface LongItemClickListener<T> extends BaseItemBinder.LongItemClickListener<T> {
}
