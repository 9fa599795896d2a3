package com.rensavio.obdario.commonlibrary.mvp;

/**
 * The view side of a presenter, T being its presenter type.
 */
public interface MsBaseView<T> {
}
