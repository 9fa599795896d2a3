/*
 * Runs the video-dating requests for the single view that built it and returns each outcome to
 * that view. Each constructor stores one view and registers itself as that view's presenter, so
 * the other view fields stay null and callbacks meant for them are skipped by null checks. Each
 * public method starts an asynchronous task whose success or error callback forwards the result.
 * detach nulls every view, so results that arrive later go nowhere. Two flags, isCalling here and
 * the task class's static isRequesting, make a new call or open request return at once while they
 * are set.
 */
package com.obdario.dating.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.chat.asynctask.CallInviteTask2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.dating.async.VideoDatingHomePageTask;
import com.obdario.dating.async.VideoDatingIntroducePageTask;
import com.obdario.dating.async.VideoDatingListTask;
import com.obdario.dating.async.VideoDatingOpenTask;
import com.obdario.dating.async.VideoDatingPreviewPageTask;
import com.obdario.dating.async.VideoDatingRecordingActionTask;
import com.obdario.dating.async.CommonTagLoadTask;
import com.obdario.dating.model.VideoDatingListItem;
import com.obdario.dating.model.VideoDatingListResult;
import com.obdario.dating.model.VideoDatingOpenBean;
import com.obdario.dating.model.VideoDatingRecordingActionBean;
import com.obdario.dating.model.result.VideoDatingHomePageResult;
import com.obdario.dating.model.result.VideoDatingIntroducePageResult;
import com.obdario.dating.model.result.VideoDatingPreviewPageResult;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.common.callback.DataCallback;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.Map;

public class VideoDatingPresenterImpl implements VideoDatingPresenter {

    /**
     * Only the view passed to the constructor is non-null; the others stay null for the life of
     * this instance.
     */
    private VideoDatingRecordingView recordingView;
    private VideoDatingListView listView;
    private VideoDatingIntroView introView;
    /**
     * Set when a call invite starts and cleared in its callback or by detach; while true, callUser
     * returns without sending anything.
     */
    private boolean isCalling;
    private VideoDatingHomeView homeView;
    private VideoDatingPreviewView previewView;


    /**
     * Each constructor keeps one view and calls its setPresenter with this instance, so the view
     * holds a reference back to the presenter that serves it.
     */
    public VideoDatingPresenterImpl(VideoDatingRecordingView recordingView) {
        this.recordingView = recordingView;
        recordingView.setPresenter(this);
    }

    public VideoDatingPresenterImpl(VideoDatingListView listView) {
        this.listView = listView;
        listView.setPresenter(this);
    }

    public VideoDatingPresenterImpl(VideoDatingIntroView introView) {
        this.introView = introView;
        introView.setPresenter(this);
    }

    public VideoDatingPresenterImpl(VideoDatingHomeView videoDatingHomeView) {
        this.homeView = videoDatingHomeView;
        videoDatingHomeView.setPresenter(this);
    }

    public VideoDatingPresenterImpl(VideoDatingPreviewView previewView) {
        this.previewView = previewView;
        previewView.setPresenter(this);
    }

    /**
     * Nothing happens on start; every request begins from an explicit method call.
     */
    @Override
    public void start() {

    }

    /**
     * Nulling the views makes every pending callback's null check skip delivery. Resetting
     * isCalling lets a later callUser go ahead even if an earlier invite callback never ran.
     */
    @Override
    public void detach() {
        recordingView = null;
        listView = null;
        introView = null;
        isCalling = false;
        homeView = null;
        previewView = null;
    }

    /**
     * The home page takes no parameters. Success goes to showHomePage and failure to
     * showHomeError, both only while homeView is attached.
     */
    @Override
    public void loadHomePage() {
        new VideoDatingHomePageTask(new AsyncTaskCallback<VideoDatingHomePageResult>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingHomePageResult isSuccess) {
                if (homeView != null) {
                    homeView.showHomePage(isSuccess);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult errorMsg) {
                if (homeView != null) {
                    homeView.showHomeError(errorMsg);
                }
            }
        }).executeTask();
    }


    /**
     * The result for pageTag, or the error, goes to introView if it is still attached.
     */
    @Override
    public void loadIntroPage(String pageTag) {
        new VideoDatingIntroducePageTask(pageTag, new AsyncTaskCallback<VideoDatingIntroducePageResult>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingIntroducePageResult isSuccess) {
                if (introView != null) {
                    introView.showIntroPage(isSuccess);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult errorMsg) {
                if (introView != null) {
                    introView.onRequestError(errorMsg);
                }
            }
        }).executeTask();
    }

    /**
     * getData is unwrapped before showPreview, so the view receives the preview bean rather than
     * the wrapper result.
     */
    @Override
    public void loadPreviewPage(String filePath) {
        new VideoDatingPreviewPageTask(filePath, new AsyncTaskCallback<VideoDatingPreviewPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingPreviewPageResult isSuccess) {
                if (previewView != null) {
                    previewView.showPreview(isSuccess.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult errorMsg) {
                if (previewView != null) {
                    previewView.onRequestError(errorMsg);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadVideoList(final int page, final String pageTag) {
        // The page number is sent as a string, so page 2 becomes "2"; the two empty strings are
        // passed as fixed extra arguments. page and pageTag are echoed back with the data so the
        // view knows which request this page answers.
        new VideoDatingListTask(page + "", pageTag, "", "", new AsyncTaskCallback<VideoDatingListResult>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingListResult isSuccess) {
                if (listView != null) {
                    listView.showVideoList(isSuccess.getData(), page,pageTag);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult errorMsg) {
                if (listView != null) {
                    listView.onRequestError(errorMsg);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadTags(String pageTag) {
        new CommonTagLoadTask(pageTag, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean isSuccess) {

            }

            @Override
            public void doAfterAscTaskError(NetResult errorMsg) {
                // Errors are shown straight away as an error toast with the result's message,
                // without going through any view.
                ToastUtils.showError(errorMsg.getMessage());
            }
        }).executeTask();
    }

    /**
     * One task serves several actions, and the action string decides which callback runs on
     * success. start, cancel and end report to recordingView, while upload reports to previewView.
     * For example, action "start" passes the returned video id to onRecordingStarted. Any other
     * action string does nothing on success.
     */
    @Override
    public void uploadRecording(String videoId, String content, final String action, String filePath, String pageTag) {
        new VideoDatingRecordingActionTask(videoId, content, action, filePath, pageTag, new AsyncTaskCallback<VideoDatingRecordingActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingRecordingActionBean actionBean) {
                if ("start".equals(action)) {
                    if (recordingView != null) {
                        recordingView.onRecordingStarted(actionBean.getVideo_id());
                    }
                } else if ("cancel".equals(action)) {
                    if (recordingView != null) {
                        recordingView.onRecordingCancelled();
                    }
                } else if ("end".equals(action)) {
                    if (recordingView != null) {
                        recordingView.onRecordingEnded(actionBean.content, actionBean.getPage_tag());
                    }
                }else if("upload".equals(action)){
                    if (previewView != null) {
                        previewView.onUploadSuccess(actionBean.content, actionBean.getPage_tag());
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult errorMsg) {
                // Only a failed start has its own callback. Other failures go to recordingView if
                // it is attached, otherwise to previewView, so a failed upload from a
                // preview-bound presenter reaches the preview screen.
                if ("start".equals(action)) {
                    if (recordingView != null) {
                        recordingView.onRecordingStartError(errorMsg);
                    }
                } else {
                    if (recordingView != null) {
                        recordingView.onRequestError(errorMsg);
                    }else if (previewView != null) {
                        previewView.onRequestError(errorMsg);
                    }
                }
            }
        }).executeTask();
    }

    /**
     * Returns at once while an earlier invite is pending; the flag is cleared as soon as the
     * invite callback runs, whatever the outcome.
     */
    @Override
    public void callUser(final VideoDatingListItem user) {
        if (isCalling) {
            return;
        }
        isCalling = true;
        // The invite is typed "video", and execute sends the current session user's id, the
        // callee's id and the fixed source "video_dating".
        new CallInviteTask2(new DataCallback() {
            @Override
            public void onDataLoaded(int what, Map<String, Object> params) {
                isCalling = false;
                // errno is unboxed from the params map, so the task must put an Integer there. -1
                // shows a network-failure toast, 0 notifies listView of the successful call, and
                // any other value opens the dialog the params supply.
                int errno = (int) params.get("errno");
                if (errno == -1) {
                    ToastUtils.showToast("呼叫失败，请检查网络");
                } else if (errno == 0) {
                    if (listView != null) {
                        listView.onUserCalled(user);
                    }
                } else if (ActivityStack.getInstance().getTopActivityRef().get() != null) {
                    Object button = params.get("dialogButton");
                    if (button instanceof DialogButton) {
                        // errno 502 shows the dialog together with the callee's avatar. Every
                        // other code hands the button to DialogButtonHandler with 0 and an empty
                        // string.
                        if (errno == 502) {
                            CommonUtils.showDialogWithAvatar(ActivityStack.getInstance().getTopActivityRef().get(), (DialogButton) button, user.getAvatar());
                        } else {
                            new DialogButtonHandler().handle(ActivityStack.getInstance().getTopActivityRef().get(), 0, "", (DialogButton)button);
                        }
                    }
                }
            }
        }, "video").execute(AppSession.getInstance().getUserId(), user.getUserid(), "video_dating");
    }

    @Override
    public void openVideoDating(final String orientation) {
        // The flag is static on the task class, so it is shared by every presenter instance; a
        // request started from any of them makes this call return. This method only sets the flag.
        if (VideoDatingOpenTask.isRequesting) {
            return;
        }
        VideoDatingOpenTask.isRequesting = true;
        new VideoDatingOpenTask(orientation, new AsyncTaskCallback<VideoDatingOpenBean>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingOpenBean datingOpenBean) {
                // The event with code 5 is posted under DiscoverFragment's class name before the
                // home view is checked, so the discover screen is told even when no home view is
                // attached.
                RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(5, null));
                if (homeView != null) {
                    homeView.showOpenResult(datingOpenBean,orientation);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult errorMsg) {
                if (homeView != null) {
                    homeView.onRequestError(errorMsg);
                }
            }
        }).executeTask();
    }

    @Override
    public void changeSwitch(final String switchStatus) {
        // Reuses VideoDatingOpenTask, passing switchStatus where openVideoDating passes
        // orientation. Unlike openVideoDating, it neither checks nor sets isRequesting, posts no
        // discover event, and reports failure through onSwitchFailed.
        new VideoDatingOpenTask(switchStatus, new AsyncTaskCallback<VideoDatingOpenBean>() {
            @Override
            public void doAfterAscTaskSuccess(VideoDatingOpenBean datingOpenBean) {
                if (homeView != null) {
                    homeView.showOpenResult(datingOpenBean, switchStatus);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult errorMsg) {
                if (homeView != null) {
                    homeView.onSwitchFailed(errorMsg);
                }
            }
        }).executeTask();
    }
}
