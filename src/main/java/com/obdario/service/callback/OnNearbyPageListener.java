package com.obdario.service.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Receives the answer bean of a nearby page's request (such as the user found by a search).
 */
public interface OnNearbyPageListener {
    void doAfterAscTask(BaseBean result);
}
