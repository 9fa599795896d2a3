package com.obdario.common.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Receives the result bean of an asynchronous task. Callers in this package ignore a null bean and
 * treat errno 0 as success.
 */
public interface AscTaskCallback {
    void doAfterAscTask(BaseBean baseBean);

    /** Called before the task starts its work; nothing by default. */
    default void dobeforeAscTask() {
    }
}
