/*
 * Starts string-returning background tasks and passes their resultStr entry to the attached view.
 * Each constructor attaches only one view kind. fetchList reports to a ResultView, while sendChat,
 * sendTask and queryData report to a ResponseView, so results meant for the view kind that is not
 * attached are dropped. detachView clears both views; running tasks still finish, but their
 * callbacks find no view and do nothing.
 */
package com.obdario.common.mvp;

import com.misalia.StringUtils2;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.task.IndexedStringTask2;
import com.obdario.live.task.LoggedStringTask;
import com.obdario.live.task.RawStringTask;

import java.util.Map;

public class DataPresenterImpl implements DataPresenter {

    private ResultView resultView;
    private ResponseView responseView;

    public DataPresenterImpl(ResultView view) {
        this.resultView = view;
        view.setPresenter(this);
    }

    public DataPresenterImpl(ResponseView view) {
        this.responseView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void fetchList(String payload, int index) {
        // Unlike the other requests, this result is forwarded without checking resultId. The index
        // is sent as a string, followed by a fixed third argument of 20.
        new IndexedStringTask2(new DataCallback() {
            @Override
            public void onDataLoaded(int resultId, Map<String, Object> data) {
                String result = (String) data.get("resultStr");
                if (null != resultView) {
                    resultView.onResult(result);
                }
            }
        }, 100).execute(payload, String.valueOf(index), "20");
    }

    @Override
    public void detachView() {
        responseView = null;
        resultView = null;
    }

    @Override
    public void sendChat(String sendTag, String responseTag, String url, String postBody) {
        // A non-empty sendTag selects the task constructor that also takes it; otherwise the task
        // is built without it. Both branches forward a response only when resultId is 100, the
        // same id given to the task.
        if (StringUtils2.isNotEmpty(sendTag)) {
            new LoggedStringTask(new DataCallback() {
                @Override
                public void onDataLoaded(int resultId, Map<String, Object> data) {
                    if (null != responseView && resultId == 100) {
                        String result = (String) data.get("resultStr");
                        responseView.onResponse(result);
                    }
                }
            }, sendTag, 100).execute(responseTag, url, postBody);
        } else {
            new LoggedStringTask(new DataCallback() {
                @Override
                public void onDataLoaded(int resultId, Map<String, Object> data) {
                    if (null != responseView && resultId == 100) {
                        String result = (String) data.get("resultStr");
                        responseView.onResponse(result);
                    }
                }
            }, 100).execute(responseTag, url, postBody);
        }
    }

    @Override
    public void sendTask(String responseTag, String postMode, String url, String userId, String content) {
        // postMode goes to the task constructor, while url, userId and content become the execute
        // arguments in that order.
        new LoggedStringTask(new DataCallback() {
            @Override
            public void onDataLoaded(int resultId, Map<String, Object> data) {
                if (null != responseView && resultId == 100) {
                    String result = (String) data.get("resultStr");
                    responseView.onResponse(result);
                }
            }
        }, 100, postMode).execute(url, userId, content);
    }

    @Override
    public void queryData(String payload) {
        // The response reaches the view only when resultId is 100.
        new RawStringTask(new DataCallback() {
            @Override
            public void onDataLoaded(int resultId, Map<String, Object> data) {
                if (null != responseView && resultId == 100) {
                    String result = (String) data.get("resultStr");
                    responseView.onResponse(result);
                }
            }
        }).execute(payload);
    }
}
