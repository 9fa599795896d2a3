/*
 * Starts network tasks for an audio room's apply list, tag actions and sale relations, and routes
 * each result or error back to whichever view the presenter was built with. Each constructor binds
 * exactly one of the three views and registers the presenter on it, leaving the other two fields
 * null. Every task callback checks its view for null before using it, so results for an unbound or
 * detached view are dropped. Two apply actions also update the shared room controller on success
 * and broadcast an event on most failures.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.audioroom.model.result.AudioRoomRelationDetailsResult;
import com.obdario.audioroom.model.result.AudioRoomSaleRelationshipResult;
import com.obdario.audioroom.task.AudioRoomApplyListTask;
import com.obdario.audioroom.task.AudioRoomApplyListTask2;
import com.obdario.audioroom.task.AudioRoomRelationDetailsFetchTask;
import com.obdario.audioroom.task.AudioRoomSaleRelationFetchTask;
import com.obdario.audioroom.task.AudioRoomSaleRelationshipAltTask;
import com.obdario.audioroom.task.AudioRoomSaleRelationshipTask;
import com.obdario.audioroom.task.CommonTagByIdTask;
import com.obdario.audioroom.task.CommonTagListTask;
import com.obdario.audioroom.task.MapCommonTagDetailFetchTask;
import com.obdario.audioroom.task.SingleCommonTagMapFetchTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public class AudioRoomPresenter implements AudioRoomBaseView {

    /**
     * Only one of these three fields is set by a given constructor; results meant for the other
     * two views are silently ignored because their callbacks find null.
     */
    private AudioRoomApplyView applyView;
    private AudioRoomApplyManageView tagView;
    private AudioRoomRelationView relationView;

    /**
     * Binds the apply view and hands it this presenter, so the view can call back into the show
     * methods below.
     */
    public AudioRoomPresenter(AudioRoomApplyView view){
        applyView = view;
        applyView.setPresenter(this);
    }

    public AudioRoomPresenter(AudioRoomApplyManageView tagView) {
        this.tagView = tagView;
        this.tagView.setPresenter(this);
    }

    public AudioRoomPresenter(AudioRoomRelationView relationView) {
        this.relationView = relationView;
        this.relationView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Clearing all three views lets tasks still in flight finish without touching a view that has
     * gone away, since every callback checks for null first.
     */
    @Override
    public void detach() {
        applyView = null;
        tagView = null;
        relationView = null;
    }

    @Override
    public void showCollectResult(HashMap<String, String> parMap) {
        // The map of parameters is passed straight to the task; success and error both go to the
        // tag management view.
        new MapCommonTagDetailFetchTask(parMap,new AsyncTaskCallback<CommonTagBean>(){
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (tagView != null) {
                    tagView.onInviteResult(data);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (tagView != null) {
                    tagView.showError(czError);
                }
            }
        }
        ).executeTask(new Void[0]);
    }

    @Override
    public void showNotice(String str) {
        // Unlike the other show methods, the success path here changes room state even when no
        // view is attached.
        new SingleCommonTagMapFetchTask(str,new AsyncTaskCallback<CommonTagBean>(){
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (applyView != null) {
                    applyView.onApplyResult(data);
                }

                // The mic counter adjustment and refresh are run after the view is notified and
                // outside its null check, so the room controller stays in step even after detach.
                LiveAudioRoomController.getInstance().adjustMicCounter(false);
                LiveAudioRoomController.getInstance().scheduleRefresh();

            }
            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (applyView != null) {
                    applyView.showError(czError);
                }
                // Errors with code 404 only reach the view; any other code also posts an event on
                // the shared bus so other listeners can react.
                if (czError.getCode() != 404) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_011"));
                }
            }
        }
        ).executeTask(new Void[0]);
    }

    @Override
    public void showPkInfo(String userId) {
        new AudioRoomSaleRelationFetchTask(userId, new AsyncTaskCallback<AudioRoomSaleRelationshipResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleRelationshipResult data) {
                if (relationView != null) {
                    relationView.showSaleRelationUpdate(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (relationView != null) {
                    relationView.showError(czError);
                }
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void showPkTagInfo(String fromUserId, String toUserId, String relationTypeId, String pageType) {
        // A static flag on the task class guards against starting a second details request while
        // one is marked as loading; it is set before the task is built, so a repeat call in
        // between returns at once without a request or callback.
        if (AudioRoomRelationDetailsFetchTask.loading) return;
        AudioRoomRelationDetailsFetchTask.loading = true;
        new AudioRoomRelationDetailsFetchTask(fromUserId, toUserId, relationTypeId, pageType, new AsyncTaskCallback<AudioRoomRelationDetailsResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomRelationDetailsResult data) {
                if (relationView != null) {
                    relationView.showRelationDetails(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (relationView != null) {
                    relationView.showError(czError);
                }
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void showExpressions(String str) {
        // Result goes to the tag management view through its manage callback rather than its
        // invite callback.
        new CommonTagListTask(str, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (tagView != null) {
                    tagView.onManageResult(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (tagView != null) {
                    tagView.showError(czError);
                }
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void showRandomPk(String pkIds) {
        // Uses the alternate relationship task but reports through the same view method as
        // showPkSetting, so the view cannot tell which request produced the data.
        new AudioRoomSaleRelationshipAltTask(pkIds, new AsyncTaskCallback<AudioRoomSaleRelationshipResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleRelationshipResult data) {
                if (relationView != null) {
                    relationView.showSaleRelation(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (relationView != null) {
                    relationView.showError(czError);
                }
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void showTagList(String roomId) {
        // Fetches the apply list for the room and passes it to the apply view.
        new AudioRoomApplyListTask(roomId,new AsyncTaskCallback<AudioRoomApplyListResult>(){
            @Override
            public void doAfterAscTaskSuccess(AudioRoomApplyListResult data) {
                if (applyView != null) {
                    applyView.showApplyList(data);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (applyView != null) {
                    applyView.showError(czError);
                }
            }
        }
        ).executeTask(new Void[0]);
    }

    @Override
    public void showNoticeResult(String str) {
        // Follows the same success and error path as showNotice, but the result is delivered
        // through the view's tag callback.
        new CommonTagByIdTask(str,new AsyncTaskCallback<CommonTagBean>(){
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (applyView != null) {
                    applyView.onApplyTag(data);
                }

                LiveAudioRoomController.getInstance().adjustMicCounter(false);
                LiveAudioRoomController.getInstance().scheduleRefresh();

            }
            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (applyView != null) {
                    applyView.showError(czError);
                }
                if (czError.getCode() != 404) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_011"));
                }
            }
        }
        ).executeTask(new Void[0]);
    }

    @Override
    public void showPkRecords(String roomId) {
        // Uses the second apply list task and delivers to the tag management view instead of the
        // apply view.
        new AudioRoomApplyListTask2(roomId, new AsyncTaskCallback<AudioRoomApplyListResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomApplyListResult data) {
                if (tagView != null) {
                    tagView.showManageList(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (tagView != null) {
                    tagView.showError(czError);
                }
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void showPkSetting(String relationTypeId) {
        // Takes a relation type id rather than a user id; the result replaces the view's sale
        // relation data, whereas showPkInfo calls its update method.
        new AudioRoomSaleRelationshipTask(relationTypeId, new AsyncTaskCallback<AudioRoomSaleRelationshipResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleRelationshipResult data) {
                if (relationView != null) {
                    relationView.showSaleRelation(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult czError) {
                if (relationView != null) {
                    relationView.showError(czError);
                }
            }
        }).executeTask(new Void[0]);
    }
}
