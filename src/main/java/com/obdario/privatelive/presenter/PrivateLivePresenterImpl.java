/*
 * Implements the private-live presenter by turning each request into an async task whose callback
 * forwards the outcome to one attached view. Whichever constructor is used stores that view and
 * registers this presenter with it; the other two view fields stay null, so results meant for them
 * are dropped. Every callback checks its view for null first, which lets detach cut off late
 * results. Four requests are guarded by a static running flag on their task class, so a second
 * call is ignored while one is marked in progress.
 */
package com.obdario.privatelive.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.privatelive.task.CommonTagTask;
import com.obdario.privatelive.task.PrivateLiveEndMicTask;
import com.obdario.privatelive.task.PrivateLiveEndTask;
import com.obdario.privatelive.task.PrivateLiveInitCheckTask;
import com.obdario.privatelive.task.PrivateLiveInitCreateTask;
import com.obdario.privatelive.task.PrivateLiveJoinTask;
import com.obdario.privatelive.task.PrivateLiveListTask;
import com.obdario.privatelive.task.PrivateLiveLooperTask;
import com.obdario.privatelive.task.PrivateLiveRestTask;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.privatelive.model.result.PrivateLiveEndMicResult;
import com.obdario.privatelive.model.result.PrivateLiveEndResult;
import com.obdario.privatelive.model.result.PrivateLiveInitCheckResultBean;
import com.obdario.privatelive.model.result.PrivateLiveInitCreateResultBean;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveListResult;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import com.obdario.privatelive.model.result.PrivateLiveRestResult;
import com.obdario.live.task.LivePayNoticeTask;

public class PrivateLivePresenterImpl implements PrivateLivePresenter {

    /**
     * Only one of these three is set per instance, by the constructor that received it, and detach
     * clears all of them.
     */
    private PrivateLiveListView listView;
    private FollowView followView;
    private PrivateLiveView liveView;

    /**
     * For list screens: loadList results reach this view, while live-room and follow callbacks
     * find their fields null and do nothing.
     */
    public PrivateLivePresenterImpl(PrivateLiveListView baseView) {
        listView = baseView;
        baseView.setPresenter(this);
    }

    /**
     * For follow-only use: addFollow is the only method whose result reaches this view.
     */
    public PrivateLivePresenterImpl(FollowView baseView) {
        followView = baseView;
        baseView.setPresenter(this);
    }

    /**
     * For the live-room screen, which receives every callback except the list and follow ones.
     */
    public PrivateLivePresenterImpl(PrivateLiveView baseView) {
        liveView = baseView;
        baseView.setPresenter(this);
    }

    /**
     * No setup is done here; work starts only when a load or action method is called.
     */
    @Override
    public void start() {

    }

    /**
     * Once the views are null, any task that finishes afterwards neither updates nor reports an
     * error to the detached screen.
     */
    @Override
    public void detach() {
        listView = null;
        followView = null;
        liveView = null;
    }

    @Override
    public void loadList(String type, final int page, String token) {
        // The page is sent as text with a fixed page size of "20", and the same int is echoed to
        // the view, e.g. loadList(type, 2, token) sends "2" and later calls onListSuccess(result,
        // 2).
        PrivateLiveListTask task = new PrivateLiveListTask(type, String.valueOf(page), "20", token, new AsyncTaskCallback<PrivateLiveListResult>() {
            @Override
            public void doAfterAscTaskSuccess(PrivateLiveListResult result) {
                if (null != listView) {
                    listView.onListSuccess(result, page);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Only the error path calls onListFinished, after showError; a successful load
                // reports through onListSuccess alone.
                if (null != listView) {
                    listView.showError(error);
                    listView.onListFinished();
                }
            }
        });

        task.executeTask(new Void[]{});
    }

    @Override
    public void joinRoom(String roomID) {
        PrivateLiveJoinTask task = new PrivateLiveJoinTask(new AsyncTaskCallback<PrivateLiveJoinResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(PrivateLiveJoinResultBean result) {
                if (null != liveView) {
                    liveView.onJoinSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Join failures go to the dedicated onJoinError rather than the generic showError
                // used by most other requests.
                if (null != liveView) {
                    liveView.onJoinError(error);
                }
            }
        },roomID);

        task.executeTask(new Void[]{});
    }

    @Override
    public void loadRest(String roomID) {
        // 请求进行中则不重复发起
        if (PrivateLiveRestTask.running) {
            return;
        }
        // The flag is a static field of the task class, so it is shared by every presenter
        // instance; it is set before the task is built, and this presenter only ever sets it to
        // true.
        PrivateLiveRestTask.running = true;
        PrivateLiveRestTask task = new PrivateLiveRestTask(new AsyncTaskCallback<PrivateLiveRestResult>() {
            @Override
            public void doAfterAscTaskSuccess(PrivateLiveRestResult result) {
                if (null != liveView) {
                    liveView.onRestSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (null != liveView) {
                    liveView.showError(error);
                }
            }
        }, roomID);

        task.executeTask(new Void[]{});
    }

    @Override
    public void loadCommonTags(String type){
        // 请求进行中则不重复发起
        if(CommonTagTask.running){
            return;
        }
        // Same static guard as loadRest, here on CommonTagTask; the type argument is passed to the
        // task after the callback.
        CommonTagTask.running = true;
        new CommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (null != liveView) {
                    liveView.onTagsSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (null != liveView) {
                    liveView.showError(error);
                }
            }
        },type).executeTask(new Void[]{});
    }

    @Override
    public void loadPayNotice(String roomID, String isSign, String riversLooper){
        // The three arguments are handed to LivePayNoticeTask in the order received.
        new LivePayNoticeTask(new AsyncTaskCallback<LivePayNoticeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LivePayNoticeBean result) {
                // Both the toast and onPayNotice run only while a live view is attached; a null
                // result skips the toast, but onPayNotice is still called with null.
                if (null != liveView) {
                    if(result != null) {
                        ToastUtils.show(result.getContent());
                    }
                    liveView.onPayNotice(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Failures never reach a view callback: the message is only shown as a toast, and
                // only while a live view is attached and error is non-null.
                if (null != liveView && error != null) {
                    ToastUtils.show(error.getMessage());
                }
            }
        },roomID, isSign , riversLooper).executeTask(new String[]{});
    }

    @Override
    public void endLive(String roomID, String billtime, boolean isFinish) {
        // 请求进行中则不重复发起
        if(PrivateLiveEndTask.running){
            return;
        }
        // While this flag is set, a second end request is ignored entirely, including the isFinish
        // value it carried.
        PrivateLiveEndTask.running = true;
        // isFinish is not sent with the request; the callback captures it and passes it back
        // unchanged, so endLive(id, t, true) ends in onEndSuccess(result, true).
        PrivateLiveEndTask task = new PrivateLiveEndTask(new AsyncTaskCallback<PrivateLiveEndResult>() {
            @Override
            public void doAfterAscTaskSuccess(PrivateLiveEndResult result) {
                if (null != liveView) {
                    liveView.onEndSuccess(result, isFinish);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (null != liveView) {
                    // End failures use onEndError, not showError.
                    liveView.onEndError(error);
                }
            }
        }, roomID, billtime);

        task.executeTask(new Void[]{});
    }

    @Override
    public void endMic(String uid, String roomID) {
        // 请求进行中则不重复发起
        if(PrivateLiveEndMicTask.running){
            return;
        }
        // Guards ending a mic the same way as the other flagged requests; uid and roomID go to the
        // task in that order.
        PrivateLiveEndMicTask.running = true;
        PrivateLiveEndMicTask task = new PrivateLiveEndMicTask(new AsyncTaskCallback<PrivateLiveEndMicResult>() {
            @Override
            public void doAfterAscTaskSuccess(PrivateLiveEndMicResult result) {
                if (null != liveView) {
                    liveView.onEndMicSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (null != liveView) {
                    liveView.showError(error);
                }
            }
        }, uid, roomID);

        task.executeTask(new Void[]{});
    }

    @Override
    public void checkInit() {
        PrivateLiveInitCheckTask task = new PrivateLiveInitCheckTask(new AsyncTaskCallback<PrivateLiveInitCheckResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(PrivateLiveInitCheckResultBean result) {
                if (null != liveView) {
                    liveView.onCheckSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (null != liveView) {
                    // A failure whose data is a check-result bean goes to onCheckError with that
                    // bean; instanceof is false for null or other data, which falls through to
                    // showError.
                    if (error.getData() instanceof PrivateLiveInitCheckResultBean) {
                        liveView.onCheckError((PrivateLiveInitCheckResultBean) error.getData());
                    } else {
                        liveView.showError(error);
                    }
                }
            }
        });

        task.executeTask(new Void[]{});
    }

    @Override
    public void createRoom(String payment, String tag) {
        PrivateLiveInitCreateTask task = new PrivateLiveInitCreateTask(new AsyncTaskCallback<PrivateLiveInitCreateResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(PrivateLiveInitCreateResultBean result) {
                if (null != liveView) {
                    liveView.onCreateSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (null != liveView) {
                    // Same routing as checkInit: typed create-result data goes to onCreateError,
                    // anything else to showError.
                    if (error.getData() instanceof PrivateLiveInitCreateResultBean) {
                        liveView.onCreateError((PrivateLiveInitCreateResultBean) error.getData());
                    } else {
                        liveView.showError(error);
                    }
                }
            }
        }, payment, tag);

        task.executeTask(new Void[]{});
    }

    @Override
    public void loadLooper(final String uid, final String roomID) {
        // Both strings go to the task in the order received, uid first, then roomID.
        PrivateLiveLooperTask task = new PrivateLiveLooperTask(new AsyncTaskCallback<PrivateLiveLooperResult>() {
            @Override
            public void doAfterAscTaskSuccess(PrivateLiveLooperResult result) {
                if (null != liveView) {
                    liveView.onLooperSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (null != liveView) {
                    liveView.showError(error);
                }
            }
        }, uid, roomID);

        task.executeTask(new Void[]{});
    }

    @Override
    public void addFollow(final String uid) {
        // AscTaskCallback has a single method, so there is no separate error path: a result that
        // is not an AddFollowBean, null included, is ignored, as is any result when no follow view
        // is set.
        AddFollowAsyncTask task = new AddFollowAsyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean result) {
                if (result instanceof AddFollowBean && null != followView) {
                    followView.onAddFollowSuccess((AddFollowBean) result);
                }
            }
        });

        // uid is passed as the execution argument rather than through the constructor.
        task.executeTask(new String[]{uid});
    }

}
