/*
 * View contract that adds no methods; it only binds a view to a PkCallback presenter.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface PkAnchorCallback extends MsBaseView<PkCallback> {
}
