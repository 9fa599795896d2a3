/*
 * Declares the presenter contract for starting a sign request with a flag.
 */
package com.obdario.daily.sign;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface SignPresenter extends BasePresenter {
    void sign(String flag);
}
