/*
 * Declares the requests a DataPresenter starts: a plain query, a chat send, a task send and an
 * indexed list fetch.
 */
package com.obdario.common.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface DataPresenter extends BasePresenter {


    void queryData(String url);


    void sendChat(String requestTag, String callbackTag, String url, String header);


    void sendTask(String requestTag, String callbackTag, String url, String mode, String content);


    void fetchList(String url, int index);

}
