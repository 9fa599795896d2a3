/*
 * Implements FamilyView by starting one network task per request and passing its result or error
 * to the view the presenter was built for. Each of the seven constructors stores one view and
 * registers this presenter with it, so an instance talks to that view only and its other six view
 * fields stay null. Every callback checks its view for null before calling it, which lets
 * detachView silence tasks that finish late. Each method builds a task and starts it with
 * executeTask; some pass the request values there instead of to the constructor.
 */
package com.obdario.family.contract;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.obdario.chat.asynctask.ChatSquareListTask;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.callback.DataCallback;
import com.obdario.family.asynctask.AdFamilyAsyncTask;
import com.obdario.family.asynctask.CheckJoinFamilyAsyncTask;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.FamilyAtMeMessageAsyncTask;
import com.obdario.family.asynctask.FamilyCheckAsyncTask;
import com.obdario.family.asynctask.FamilyCommonTask;
import com.obdario.family.asynctask.SetFamilyForbiddenConfTask;
import com.obdario.family.asynctask.FamilyFollowTask;
import com.obdario.family.asynctask.FamilyListTask;
import com.obdario.family.asynctask.GiftReceiveTask;
import com.obdario.family.asynctask.GiftUsersTask;
import com.obdario.family.asynctask.JoinFamilyAsyncTask;
import com.obdario.family.asynctask.QueryBaseBeanAsyncTask;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyAtMeMessageResult;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.family.entity.GiftUsersBean;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.remote.StringRequestTask;

import java.util.Map;

/**
 * 家族总视图对应的presenter
 */
public class FamilyPresenter implements FamilyView {
    /**
     * Only the field for the view given to the constructor is ever set; callbacks aimed at any
     * other view are dropped, and detachView clears all seven.
     */
    private FamilyFollowView familyFollowView;
    private JoinFamilyView joinFamilyView;
    private FamilyListView familyListView;
    private GiftUsersView giftUsersView;
    private FamilyAtMeView atMeView;

    private FamilyActionView familyActionView;
    private GiftReceiveView giftReceiveView;

    /**
     * Every constructor follows this shape: keep the view, then call its setPresenter with this,
     * so the view holds the presenter before construction returns.
     */
    public FamilyPresenter(FamilyFollowView familyFollowView) {
        this.familyFollowView = familyFollowView;
        familyFollowView.setPresenter(this);
    }

    public FamilyPresenter(JoinFamilyView joinFamilyView) {
        this.joinFamilyView = joinFamilyView;
        joinFamilyView.setPresenter(this);
    }

    public FamilyPresenter(FamilyListView familyListView) {
        this.familyListView = familyListView;
        familyListView.setPresenter(this);
    }

    public FamilyPresenter(FamilyAtMeView atMeView) {
        this.atMeView = atMeView;
        atMeView.setPresenter(this);
    }

    public FamilyPresenter(FamilyActionView familyActionView) {
        this.familyActionView = familyActionView;
        familyActionView.setPresenter(this);
    }

    public FamilyPresenter(GiftUsersView giftUsersView) {
        this.giftUsersView = giftUsersView;
        giftUsersView.setPresenter(this);
    }

    public FamilyPresenter(GiftReceiveView giftReceiveView) {
        this.giftReceiveView = giftReceiveView;
        giftReceiveView.setPresenter(this);
    }

    /**
     * Nothing is loaded up front; each request starts only when its own method is called.
     */
    @Override
    public void start() {

    }

    /**
     * The three ids go to GiftReceiveTask as given; the reply reaches giftReceiveView only, so on
     * a presenter built for another view the result is dropped.
     */
    @Override
    public void receiveGift(String userid, String message_id, String user_id) {
        GiftReceiveTask task = new GiftReceiveTask(new AsyncTaskCallback<GiftReceiveBean>() {
            @Override
            public void doAfterAscTaskSuccess(GiftReceiveBean data) {
                if(null != giftReceiveView){
                    giftReceiveView.onGiftReceived(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(null != giftReceiveView){
                    giftReceiveView.showError(netResult);
                }
            }
        }, userid, message_id, user_id);
        task.executeTask();
    }

    /**
     * Only the member's userid is sent. The success path ignores the reply and hands back the
     * member that was passed in, so the view can remove that same entry.
     */
    @Override
    public void removeGiftUser(final GiftUsersMember data) {
        QueryBaseBeanAsyncTask task = new QueryBaseBeanAsyncTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean data1) {
                if (giftUsersView != null) {
                    giftUsersView.onGiftUserMember(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // The server message is shown as a toast before the view check, so it appears even
                // after detachView.
                ToastUtils.showToast(netResult.getMessage());
                if (giftUsersView != null) {
                    giftUsersView.showError(netResult);
                }
            }
        }, data.getUserid());
        task.executeTask();
    }

    @Override
    public void checkJoinFamily(String room_id) {
        CheckJoinFamilyAsyncTask task = new CheckJoinFamilyAsyncTask(new AsyncTaskCallback<CheckJoinFamilyBean>() {

            @Override
            public void doAfterAscTaskSuccess(CheckJoinFamilyBean data) {
                if (familyFollowView != null) {
                    familyFollowView.onJoinCheck(data);
                }
            }

            // A failed check goes to onCheckJoinFailed, not showError, so the follow view gets the
            // whole NetResult to act on.
            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (familyFollowView != null) {
                    familyFollowView.onCheckJoinFailed(netResult);
                }
            }
        }, room_id);
        task.executeTask();
    }

    /**
     * Clearing the references does not stop tasks already running; when they finish, their
     * callbacks find null views and report nothing.
     */
    @Override
    public void detachView() {
        joinFamilyView = null;
        familyListView = null;
        giftUsersView = null;
        familyFollowView = null;
        atMeView = null;
        familyActionView = null;
        giftReceiveView = null;
    }

    /**
     * page is captured so the result carries the page that was requested: with page 2 and
     * page_size 20, executeTask gets the channel id, userid, "2" and "20", and onAtMeMessages
     * receives the data with 2.
     */
    @Override
    public void loadAtMeMessages(String family_channel_id, String userid, final int page, int page_size) {
        FamilyAtMeMessageAsyncTask task = new FamilyAtMeMessageAsyncTask(new AsyncTaskCallback<FamilyAtMeMessageResult>() {
            @Override
            public void doAfterAscTaskSuccess(FamilyAtMeMessageResult data) {
                if (atMeView != null) {
                    atMeView.onAtMeMessages(data, page);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (atMeView != null) {
                    atMeView.showError(netResult);
                }
            }
        });
        task.executeTask(family_channel_id, userid, String.valueOf(page), String.valueOf(page_size));
    }

    /**
     * The reason is sent with the family id and also echoed back to onActionResult alongside the
     * reply.
     */
    @Override
    public void applyToFamily(String family_id, final String reason) {
        FamilyCommonTask task = new FamilyCommonTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (familyActionView != null) {
                    familyActionView.onActionResult(data, reason);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (familyActionView != null) {
                    familyActionView.showError(netResult);
                }
            }
        }, family_id, reason);
        task.executeTask();
    }

    /**
     * Shares familyActionView with applyToFamily, but here the second argument of onActionResult
     * is the status that was set, not a reason.
     */
    @Override
    public void setVisitorForbidden(String familyId, final String status) {
        SetFamilyForbiddenConfTask task = new SetFamilyForbiddenConfTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (familyActionView != null) {
                    familyActionView.onActionResult(data, status);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (familyActionView != null) {
                    familyActionView.showError(netResult);
                }
            }
        }, familyId, status);
        task.executeTask();
    }

    /**
     * type is not sent with the request; it is only handed back to onChatSquare together with the
     * data.
     */
    @Override
    public void loadChatSquare(final String type, String keyword) {
        ChatSquareListTask task = new ChatSquareListTask(new AsyncTaskCallback<ChatSquareListBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatSquareListBean data) {
                if (familyListView != null) {
                    familyListView.onChatSquare(data, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // Unlike the other error paths, a null netResult is skipped here as well.
                if (familyListView != null && netResult != null) {
                    familyListView.showError(netResult);
                }
            }
        }, "hall", "", "", "");
        // The task is built with "hall" and three empty strings; the keyword is set afterwards and
        // has to be in place before executeTask runs.
        task.setKeyword(keyword);
        task.executeTask();
    }

    /**
     * FamilyView.applyJoinFamily also ends up here, passing its reason where last_message_id goes.
     * Both ids pass through ParseUtils.nullToEmpty before the task receives them.
     */
    @Override
    public void joinFamily(String room_id, String last_message_id) {
        JoinFamilyAsyncTask task = new JoinFamilyAsyncTask(ParseUtils.nullToEmpty(room_id),
                ParseUtils.nullToEmpty(last_message_id),
                new AsyncTaskCallback<JoinFamilyEntity>() {
                    @Override
                    public void doAfterAscTaskSuccess(JoinFamilyEntity data) {
                        // Each constructor sets only one view field, so at most one of these two
                        // calls runs on a given presenter.
                        if (joinFamilyView != null) {
                            joinFamilyView.onJoinResult(data);
                        }

                        if (familyFollowView != null) {
                            familyFollowView.onJoinFamily(data);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        if (joinFamilyView != null) {
                            joinFamilyView.showError(netResult);
                        }

                        // For the follow view, a failure whose data is a JoinFamilyEntity is
                        // delivered through onJoinFamily like a success; any other failure goes to
                        // showError.
                        if (familyFollowView != null) {
                            if (netResult.getData() instanceof JoinFamilyEntity) {
                                familyFollowView.onJoinFamily((JoinFamilyEntity) netResult.getData());
                            } else {
                                familyFollowView.showError(netResult);
                            }
                        }
                    }
                });
        task.executeTask();
    }

    @Override
    public void loadFamilyCheck() {
        FamilyCheckAsyncTask task = new FamilyCheckAsyncTask(new AsyncTaskCallback<FamilyCheckbean>() {
            @Override
            public void doAfterAscTaskSuccess(FamilyCheckbean data) {
                if (familyListView != null) {
                    familyListView.onFamilyCheck(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (familyListView != null) {
                    // The error data is replaced with 1 here and with 2 in loadAdFamily, while
                    // loadChatSquare and loadFamilyList keep the task's own data, so the list view
                    // can tell these failures apart through getData. The tag is set only when a
                    // view is attached.
                    netResult.setData(1);
                    familyListView.showError(netResult);
                }
            }
        });
        task.executeTask();
    }

    /**
     * type and roomId go to FamilyFollowTask unchanged; only familyFollowView receives the result
     * or the error.
     */
    @Override
    public void loadFamilyFollow(String type, String roomId) {
        FamilyFollowTask task = new FamilyFollowTask(new AsyncTaskCallback<FamilyFollowBean>() {
            @Override
            public void doAfterAscTaskSuccess(FamilyFollowBean data) {
                if (familyFollowView != null) {
                    familyFollowView.onFamilyFollow(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (familyFollowView != null) {
                    familyFollowView.showError(netResult);
                }
            }
        }, type, roomId);
        task.executeTask();
    }

    /**
     * userid, dedicate and type are passed through to GiftUsersTask; only giftUsersView receives
     * the list or the error.
     */
    @Override
    public void loadGiftUsers(String userid, String dedicate, String type) {
        GiftUsersTask task = new GiftUsersTask(new AsyncTaskCallback<GiftUsersBean>() {
            @Override
            public void doAfterAscTaskSuccess(GiftUsersBean data) {
                if (giftUsersView != null) {
                    giftUsersView.onGiftUsers(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (giftUsersView != null) {
                    giftUsersView.showError(netResult);
                }
            }
        }, userid, dedicate, type);
        task.executeTask();
    }

    /**
     * The callback does not separate success from failure: whenever result holds a String under
     * "resultStr", that string goes to onAtMeError with the request code, and any other value or a
     * null map gives no callback. The task is built with false where submitFamilyAction passes its
     * flag.
     */
    @Override
    public void submitFamilyTask(int dataRequestCode, String url, String from, String describe) {
        StringRequestTask task = new StringRequestTask(new DataCallback() {
            @Override
            public void onDataLoaded(int requestCode, Map<String, Object> result) {
                if (atMeView != null && null != result) {
                    Object obj = result.get("resultStr");
                    if (obj instanceof String) {
                        atMeView.onAtMeError(requestCode, (String) obj);
                    }
                }
            }
        }, dataRequestCode, false);
        task.executeTask(url, from, describe);
    }

    /**
     * Same reply handling as submitFamilyTask, but through FamilyActionTask. isEncrypt is
     * forwarded to the task, and url, user_id, room_id and message_id go to executeTask in that
     * order.
     */
    @Override
    public void submitFamilyAction(int dataRequestCode, boolean isEncrypt, String url, String user_id, String room_id, String message_id) {
        FamilyActionTask task = new FamilyActionTask(new DataCallback() {
            @Override
            public void onDataLoaded(int requestCode, Map<String, Object> result) {
                if (atMeView != null && null != result) {
                    Object obj = result.get("resultStr");
                    if (obj instanceof String) {
                        atMeView.onAtMeError(requestCode, (String) obj);
                    }
                }
            }
        }, dataRequestCode, isEncrypt);
        task.executeTask(url, user_id, room_id, message_id);
    }

    @Override
    public void loadAdFamily() {
        AdFamilyAsyncTask task = new AdFamilyAsyncTask(new AsyncTaskCallback<AdFamilyBean>() {
            @Override
            public void doAfterAscTaskSuccess(AdFamilyBean data) {
                if (familyListView != null) {
                    familyListView.onAdFamily(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (familyListView != null) {
                    // Same tagging as loadFamilyCheck, with 2 in place of 1.
                    netResult.setData(2);
                    familyListView.showError(netResult);
                }
            }
        });
        task.executeTask();
    }

    /**
     * On failure the task's data is passed on unchanged, with no tag.
     */
    @Override
    public void loadFamilyList() {
        FamilyListTask task = new FamilyListTask(new AsyncTaskCallback<FamilyListBean>() {

            @Override
            public void doAfterAscTaskSuccess(FamilyListBean data) {
                if (familyListView != null) {
                    familyListView.onFamilyList(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (familyListView != null) {
                    familyListView.showError(netResult);
                }
            }
        });
        task.executeTask();
    }
}
