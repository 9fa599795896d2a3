/*
 * Base task that holds its AscTaskCallback only weakly and hands a BaseBean result to it through
 * doAfterAscTask.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.common.callback.AscTaskCallback;

import java.lang.ref.WeakReference;

/**
 * 后台异步任务超类，通过弱引用持有回调，把 BaseBean 结果交给回调处理
 */
public abstract class WeakCallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Gson gson = new Gson();
    
    /**
     * A weak reference does not keep the listener alive; once it has been collected, results are
     * dropped without notice.
     */
    private WeakReference<AscTaskCallback> listenerRef;

    public WeakCallbackAsyncTask(AscTaskCallback listener) {
        listenerRef = new WeakReference<AscTaskCallback>(listener);
    }

    @Override
    protected void m(Result result) {
        // Results that are not BaseBean, including null, never reach the listener.
        if (listenerRef != null && result instanceof BaseBean) {
            AscTaskCallback listener = listenerRef.get();
            if (listener != null) {
                BaseBean baseBean = (BaseBean) result;
                listener.doAfterAscTask(baseBean);
            }
        }
    }
}
