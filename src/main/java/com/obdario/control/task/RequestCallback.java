package com.obdario.control.task;

/*
 * 请求回调：RequestTask 把 RequestParams 交给 onResult（ResultListener 的请求名）
 */

public interface RequestCallback extends ResultListener {
}
