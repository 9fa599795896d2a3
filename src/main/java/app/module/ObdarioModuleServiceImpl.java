/*
 * Gives other modules one ARouter-registered object for reaching app features such as story and
 * comment requests, calls, logging, dialogs, web views and publishing. Most network methods start
 * a one-shot async task with an anonymous AsyncTaskCallback and pass its success value or
 * NetResult on to the caller's ResultCallback; most of them skip a null callback. Other methods
 * read or change global state held by ApplicationBase, AppSession, PreferenceUtils and singletons
 * such as SipManager, because the class declares no fields of its own. The long run of overrides
 * at the end forwards to the earlier implementations, often mapping arguments by position under
 * different parameter names.
 */
package app.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.module.api.DynamicImagePublishTask;
import app.module.api.DynamicTextPublishTask;
import app.async.api.DynamicVideoPublishTask;
import app.async.api.DynamicVideoPublishTask2;
import app.module.api.LoveHistoryCommentListTask;
import app.module.api.LoveHistoryCommentTask;
import app.async.api.LoveHistoryDetailTask;
import app.module.api.LoveHistoryEditTask;
import app.module.api.LoveHistoryInitTask;
import app.module.api.LoveHistoryListTask;
import app.async.api.LoveHistorySelectTask;
import app.async.api.PairRequestTask;
import app.async.api.StoryCommentDeleteTask;

import com.rensavio.android.data.db.dao.AppLogDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ResultCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.asynctask.TalkTimeTask;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.MSAppCommon;
import com.obdario.common.ResourceIdMapper;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.obdario.common.asynctask.ErrorReportAsyncTask;
import com.obdario.common.asynctask.UploadFileAsyncTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.ExpressUtils;
import com.obdario.common.util.LikeAnimationUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.common.view.express.ExpressTextHelper;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.common.util.AppUtil;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.expression.ExpressionManager;
import com.obdario.family.asynctask.JoinFamilyAsyncTask;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.match.task.MatchBaseTask;
import com.obdario.match.task.MatchInfoTask;
import com.obdario.match.task.MatchRuleTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.network.service.NetworkServiceStarter;
import com.obdario.view.ScreenUtil;
import com.obdario.view.asynctask.RealTimeTask;
import com.obdario.view.model.bean.RealTimeBean;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.NestedRensaVioWebView;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;
import com.obdario.R;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.Base64;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接实现接口的方式，依赖注入模块的具体实现类
 * 根据业务需求，把模块间通用对外接口实现在这里
 */
@Route(path = "/app/ObdarioModuleServiceImple")
public class ObdarioModuleServiceImpl implements IObdarioModuleSeivice {

    /**
     * Has an empty body, so calling it has no effect; the class keeps no state to attach.
     */
    @Override
    public void attach(Context context) {

    }

    /**
     * Has an empty body; initSdk forwards here, so it does nothing either.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Uploads a single log entry right away; reportLogData is the only caller in this class.
     */
    private void uploadAppLog(AppLogEntity entity) {
        // A null entry is dropped before any task is created.
        if (entity == null) {
            return;
        }

        // AppLogUploadTask takes a list, so the single entry is wrapped in a one-element list.
        List<AppLogEntity> list = new ArrayList<>();
        list.add(entity);

        new AppLogUploadTask(list, new AsyncTaskCallback<AppLogResult>() {
            @Override
            public void doAfterAscTaskSuccess(AppLogResult result) {
                Logger.debug("上传成功");
                // Rows are deleted from the local AppLogDao table only when
                // ListUtils.isValidResult accepts the result, and only the entities the result
                // lists. The error callback is empty, so a failed upload is neither retried nor
                // stored here.
                if (ListUtils.isValidResult(result)) {
                    AppLogDao.getInstance().deleteEntities(result.getLogEntityList());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }).execute();
    }
    /**
     * Turns a LogData into an AppLogEntity stamped with the current time and uploads it at once
     * without storing it first; handleLogData uses this path when no user id is present.
     */
    private void reportLogData(LogData data) {
        AppLogEntity entity = new AppLogEntity();

        // Uses the same timestamp pattern as handleLogData, so both paths produce times in one
        // format.
        String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
        entity.setTime(currentDateString);
        entity.setTitle(data.getTitle());
        entity.setJson(data.getMsg());
        uploadAppLog(entity);
    }

    //***************************************************************************************************************
    //************************************************* 数据交互接口 *************************************************
    //***************************************************************************************************************
    /**
     * 灵魂档案主页
     * @param callback
     */
    @Override
    public void fetchLoveHistoryInit(ResultCallback callback) {
        // The task result goes to the callback unchanged; with a null callback the request still
        // runs, but success and error are both discarded. fetchConfig forwards here.
        new LoveHistoryInitTask(new AsyncTaskCallback<LoveHistoryInitResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryInitResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        }).execute();
    }

    /**
     * 灵魂档案查询
     */
    @Override
    public void fetchLoveHistorySelect(String userId,String otherId,String type,ResultCallback callback) {
        // The task's arguments are in a different order from this method's parameters: type comes
        // first, then userId and otherId. Keep that order if either signature changes.
        new LoveHistorySelectTask(new AsyncTaskCallback<LoveHistorySelectBean>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistorySelectBean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        },type,userId,otherId).execute();
    }

    /**
     * 灵魂档案编辑
     */
    @Override
    public void editLoveHistory(String userId, String otherId, String type, ResultCallback callback) {
        // On success a long toast shows result.content before the callback runs, so the toast
        // appears even when callback is null; fetchCategory(lat, lon, types) and fetchNearby
        // forward here.
        new LoveHistoryEditTask(userId, otherId, type, new AsyncTaskCallback<LoveHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryResult result) {
                // 显示提示信息
                ToastUtils.showLong(result.content);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        }).execute();
    }

    /**
     * 灵魂档案列表
     * @param userId
     * @param currPage
     * @param pageSize
     * @param type
     * @param callback
     */
    @Override
    public void fetchLoveHistoryList(String userId, int currPage, int pageSize, String type, ResultCallback callback) {
        // Paging values go to the task unchanged; fetchList and updateLikeState forward here,
        // passing their first string as userId and their last string as type.
        new LoveHistoryListTask(userId, currPage,pageSize,type, new AsyncTaskCallback<LoveHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        }).execute();
    }

    /**
     * 灵魂档案详情
     * @param id
     * @param callback
     */
    @Override
    public void fetchLoveHistoryDetail(String id, ResultCallback callback) {
        // fetchDetail, checkUpdate and fetchUserInfo all forward here, each passing its first
        // string as the detail id.
        new LoveHistoryDetailTask(id, new AsyncTaskCallback<LoveHistoryDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryDetailResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        }).execute();
    }

    /**
     * 删除评论
     * @param story_comment_id
     * @param callback
     */
    @Override
    public void deleteStoryComment(String story_comment_id, ResultCallback callback) {
        // A null comment id is converted with StringUtil2.nullToEmpty before the task is built;
        // deleteComment forwards here.
        new StoryCommentDeleteTask(StringUtil2.nullToEmpty(story_comment_id), new AsyncTaskCallback<StoryCommentDeleteResult>() {
            @Override
            public void doAfterAscTaskSuccess(StoryCommentDeleteResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        }).execute();
    }

    /**
     * 获取评论列表
     * @param story_id
     * @param currPage
     * @param pageSize
     * @param callback
     */
    @Override
    public void fetchLoveHistoryComments(String story_id, int currPage, int pageSize, ResultCallback callback) {
        // fetchComments and fetchItems forward here, passing their first string as story_id.
        new LoveHistoryCommentListTask(story_id, currPage, pageSize, new AsyncTaskCallback<LoveHistoryCommentListResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryCommentListResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        }).execute();
    }

    /**
     * 请求配对
     */
    @Override
    public void requestPair(String currentUserId, String otherId, ResultCallback callback) {
        // followUser and showPopupWindow forward here, passing their two strings as currentUserId
        // and otherId.
        new PairRequestTask(currentUserId, otherId, new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                // Success hands the callback an empty string instead of the BaseBean, so callers
                // learn only that the request succeeded.
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        }).execute();
    }

    /**
     * The callback is called without a null check, so callers must pass one; loadRecommend
     * forwards here.
     */
    @Override
    public void fetchMatchInfo(ResultCallback callback) {
        new MatchInfoTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                callback.onError(netResult);
            }
        }).execute();
    }

    /**
     * Like fetchMatchInfo, this needs a non-null callback; syncData forwards here.
     */
    @Override
    public void fetchMatchBase(ResultCallback callback) {
        new MatchBaseTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                callback.onError(netResult);
            }
        }).execute();
    }

    /**
     * Needs a non-null callback; success delivers a MatchRuleBean. fetchFriends forwards here.
     */
    @Override
    public void fetchMatchRule(ResultCallback callback) {
        new MatchRuleTask(new AsyncTaskCallback<MatchRuleBean>() {
            @Override
            public void doAfterAscTaskSuccess(MatchRuleBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                callback.onError(netResult);
            }
        }).execute();
    }

    /**
     * 举报灵魂档案评论，参数都不为空时才处理
     */
    @Override
    public void reportComment(String userId, String blogId, String commentId) {
        // If any of the three ids is empty the report is silently skipped; reportUser and
        // openComment forward here by position.
        if (!StringUtils2.isEmpty(userId) && !StringUtils2.isEmpty(blogId) && !StringUtils2.isEmpty(commentId)) {
            // The bean is built from whatever the ActivityStack's current-activity reference holds
            // at call time, read through get().
            ReportParamsBean paramsBean = new ReportParamsBean(ActivityStack.getInstance().getCurrentActivityRef()
                    .get());
            paramsBean.setUserid(userId);
            // The fixed scene string tags the report as a story comment report for
            // CommonUtils.startReport.
            paramsBean.setReportScene("love_history_comment");
            // blogId is converted to a long, so "123" becomes 123L, while input that
            // StringUtil2.parseLongOrZero cannot read gives its fallback.
            paramsBean.setBlogId(StringUtil2.parseLongOrZero(blogId));
            paramsBean.setCommentId(commentId);
            CommonUtils.startReport(paramsBean);
        }
    }

    @Override
    public boolean isCustomEmojiPress() {
        // True only for the exact string "1"; a null or any other config value gives false.
        // isReady forwards here. getAfterBean() is not null-checked.
        return "1".equals(ApplicationBase.getAfterBean().getCustom_emoji_press());
    }

    @Override
    public void bindExpressText(String key, TextView msgTv, String msgCon) {
        // Hands the key, view and message to the ExpressTextHelper singleton; bindText forwards
        // here.
        ExpressTextHelper.getInstance().bindText(key, msgTv, msgCon);
    }

    @Override
    public void releaseExpressText() {
        // Releases the ExpressTextHelper singleton's binding; release() forwards here.
        ExpressTextHelper.getInstance().release();
    }

    @Override
    public void saveExpression(ExpressionImageInfo info) {
        // Only the face URL, file name and file MD5 are passed to ExpressionManager; the fourth
        // argument is always null. addExpression forwards here.
        ExpressionManager.getInstance().addExpressionWithDetails(info.faceUrl, info.fileName, info.fileMd5, null);
    }

    @Override
    public void removeExpression(ExpressionImageInfo info) {
        // The whole info object is passed, unlike saveExpression, which passes selected fields.
        ExpressionManager.getInstance().deleteExpression(info);
    }

    @Override
    public void showExpressMenu(Context context, ExpressData data) {
        // insertExpress forwards here with the same context and data.
        ExpressUtils.showExpressMenu(context, data);
    }

    /**
     * 显示确认弹窗，点击取消关闭界面
     *
     * @param activity
     * @param confirmButtonText
     * @param content
     */
    @Override
    public void showConfirmDialog(Context activity, String confirmButtonText, String content) {
        // A new dialog is built on each call; showMessage and showContentDialog forward here.
        CustomObdarioDialogs mCustomObdarioDialogs = new CustomObdarioDialogs(activity);
        // The parameter named confirmButtonText becomes the dialog title; content becomes the
        // plain message body.
        mCustomObdarioDialogs.setTitle(confirmButtonText);
        mCustomObdarioDialogs.setPlainMessage(content);
        mCustomObdarioDialogs.setCancelable(true);
        // The button labels are fixed to cancel and confirm text, and the third label is null.
        mCustomObdarioDialogs.setButtonTexts("取消", "确定", null);
        mCustomObdarioDialogs.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogPick dialogPickType, CustomObdarioDialogs customObdarioDialog, Object param1, Object param2) {
                // Only the cancel pick acts, and it finishes the screen only when the context is a
                // BaseCommonActivity; any other pick, or any other context, gets no handling here.
                if (DialogPick.cancel.equals(dialogPickType)) {
                    if (activity instanceof BaseCommonActivity) {
                        ((BaseCommonActivity) activity).finish();
                    }
                }
            }
        });

        // The dialog is shown only after the listener is attached, so no pick can arrive before
        // there is a handler for it.
        mCustomObdarioDialogs.show();

    }

    /**
     * 登录或注销SIP
     *
     * @param isRegister true为登录  false为注销
     */
    @Override
    public void setSipLogin(boolean isRegister) {
        // true calls loginSip and false calls logoutSip on the SipManager singleton; setDebugMode
        // forwards its flag here.
        if (isRegister) {
            SipManager.getInstance().loginSip();
        } else {
            SipManager.getInstance().logoutSip();
        }

    }

    /**
     * 切换SIP
     *
     * @param isRegister true为注册  false为注销
     */
    @Override
    public void switchSip(boolean isRegister) {
        // setNightMode forwards its flag here.
        if (isRegister) {
            // SIP is rebuilt only when the helper reports no registered user; unInit runs first so
            // initSip starts from a cleared state, and an already registered user is left alone.
            if (!Constants.getM_pjSipHelper().isUserRegistered()) {
                SipManager.getInstance().unInit();
                SipManager.getInstance().initSip(Constants.getM_pjSipHelper());
            }
        } else {
            // Logout always runs first, and the SIP stack is torn down only if the helper then
            // reports no registered user.
            SipManager.getInstance().logoutSip();
            if (!Constants.getM_pjSipHelper().isUserRegistered()) {
                SipManager.getInstance().unInit();
            }
        }
    }

    /**
     * 请求实时数据，结果以json字符串返回
     */
    @Override
    public void fetchRealTime(String userId,String realTime,String lat,String lng,String changeTime,ResultCallback<String> callback) {
        // The task takes the callback first and then the five strings in signature order. The
        // second fetchCategory overload and requestPay forward here by position.
        new RealTimeTask(new AsyncTaskCallback<RealTimeBean>() {
            @Override
            public void doAfterAscTaskSuccess(RealTimeBean realTimeBean) {
                if (callback != null) {
                    // The RealTimeBean is serialized to a JSON string with GsonParser, so callers
                    // receive text and must parse it themselves.
                    callback.onSuccess(new GsonParser().toJsonString(realTimeBean));
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        },userId,realTime,lat,lng,changeTime).execute();
    }

    /**
     * 通话时长查询，余额不足、礼物标签和弹窗按钮通过事件或页面分发
     */
    @Override
    public void fetchTalkTime(String userId, String roomId, ResultCallback callback) {
        // The callback is not null-checked, so callers must pass one. The error branch is empty,
        // so a failed request, or a response whose errno is not 0, never reaches the callback.
        // loadSection forwards here.
        new TalkTimeTask(userId, roomId, new AsyncTaskCallback<TalkTimeResult>() {
            @Override
            public void doAfterAscTaskSuccess(TalkTimeResult result) {
                // Only errno 0 produces a callback, and it carries just the talk status inside a
                // new ObdarioAVCData.
                if (result.getErrno() == 0) {
                    ObdarioAVCData avcData = new ObdarioAVCData();
                    avcData.setTalkStatus(result.talk_status);
                    callback.onSuccess(avcData);
                }
                // The steps below run whatever the errno was; talk status "3" with a popup object
                // present triggers the balance popup event.
                if ("3".equals(result.talk_status)) {
                    TalkTimeResult.NoMoneyData popupInfo = result.popup_info;
                    if (popupInfo != null) {
                        // popupInfo and result.popup_info are the same object, so both setters
                        // fill one instance before it is posted under EVENT_CODE_0101.
                        popupInfo.setNew_charge_popup(result.new_charge_popup);
                        result.popup_info.setPopup_conf(result.popup_conf);
                        EventBus2.getInstance()
                                .sendEvent(new EventMessage<>("EVENT_CODE_0101", result.popup_info));
                    }
                }
                // A non-null gift label is posted on its own under EVENT_CODE_0233, independently
                // of the popup event.
                if (result.gift_label != null) {
                    EventBus2.getInstance()
                            .sendEvent(new EventMessage<>("EVENT_CODE_0233", result.gift_label));
                }
                DialogButton dialogButton = result.data;
                if (dialogButton != null) {
                    // Returning here skips only the dialog route; any popup and gift-label events
                    // have already been posted.
                    if (dialogButton.getButton() == null) {
                        return;
                    }
                    // The DialogButton is serialized to JSON and passed to the dialog screen as a
                    // string extra under KEY_COMMONDIALOG_RESBODY.
                    String resBody = new GsonParser().toJsonString(result.data);
                    ARouter.getInstance().build("/app/CommonDialogActivity")
                            .withString("KEY_COMMONDIALOG_RESBODY", resBody).navigation();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }).execute();
    }

    /**
     * Base64解码
     *
     * @param encoded 字符
     * @return 解码结果
     */
    @Override
    public String decodeBase64(String encoded) {
        // Delegates to the project's Base64.decodeStr with a fixed flag argument; getValue
        // forwards here with its key.
        return Base64.decodeStr(encoded, 2);
    }

    @Override
    public void releaseAilLiaoView(View webView) {
        // Only a NestedRensaVioWebView is destroyed; any other view, including null, is ignored.
        if (webView instanceof NestedRensaVioWebView) {
            ((NestedRensaVioWebView) webView).destroyWebView();
        }
    }

    @Override
    public boolean checkInterceptBusy(String type) {
        // For type "1", the audio room controller is asked first, and if it handles the
        // "normal_toast" action the answer is true without consulting CommonUtils. Because of
        // short-circuit evaluation, handleAction is never called for other types. isAvailable
        // forwards here.
        if ("1".equals(type) && LiveAudioRoomController.getInstance().handleAction(null, "normal_toast")) {
            return true;
        }
        return CommonUtils.checkInterceptBusy(type);
    }

    @Override
    public String createVideoPath() {
        // The file is created before the path is returned, so the caller gets a path that already
        // exists on disk.
        String vedioPath = MediaManager.getVideoFilePath();
        LocalFileUtils.createFile(vedioPath);
        return vedioPath;
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param wordText 附带文字
     * @param callback 上传结果
     */
    @Override
    public void uploadFile(String filePath, String wordText, ResultCallback<PhotoBean> callback) {
        // uploadPhoto forwards here, passing its userId as filePath and its photoUrl as wordText.
        new UploadFileAsyncTask(filePath, wordText, new AsyncTaskCallback<PhotoBean>() {
            @Override
            public void doAfterAscTaskSuccess(PhotoBean photoBean) {
                // A null PhotoBean on success means the callback is never called; the callback
                // itself is not null-checked, so callers must pass one.
                if (null != photoBean) {
                    callback.onSuccess(photoBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                callback.onError(netResult);
            }
        }).execute();
    }

    @Override
    public void reportError(String first, String second) {
        // The error report is sent only when both strings are non-empty, and the task's first
        // argument is null. setPreference forwards here.
        if (StringUtils2.isNotEmpty(first) && StringUtils2.isNotEmpty(second)) {
            new ErrorReportAsyncTask(null, first, second).execute();
        }
    }

    @Override
    public int getAlbumStopTime() {
        // Converts the configured seconds to milliseconds: "5" gives 5000, while a value parsed as
        // 0 or less gives the 3000 ms default. getUnreadCount forwards here.
        int stopTime = StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getAlbum_stop_time());
        return  stopTime > 0 ? stopTime * 1000 : 3000;
    }

    @Override
    public String getGraphicsModelPath() {
        // Asks BeautyModelManager for the path stored under the "graphics" key; getCityName
        // forwards here.
        return BeautyModelManager.getInstance().getModelPath("graphics");
    }

    @Override
    public String getActiveModelPath() {
        // getDeviceId and getFaceUnityOption both forward here.
        return BeautyModelManager.getInstance().getActiveModelPath();
    }
    //***************************************************************************************************************
    //************************************************* ui显示页面配置 *************************************************
    //***************************************************************************************************************

    @Override
    public void registerImObservers() {
        // dismissAll forwards here.
        MSAppCommon.getInstance().registerImObservers();
    }

    /**
     * 用户是否已通过隐私政策协议
     *
     * @return
     */
    @Override
    public boolean isAgreementAccepted() {
        // Reads the same "agreement_dialog_show" flag that onPageResume checks, and gives false
        // when it was never stored; hasNewMessage forwards here.
        return PreferenceUtils.getBoolean("agreement_dialog_show", false);
    }

    @Override
    public int getResourceId(int value) {
        // getResourceColor forwards here with its id.
        return ResourceIdMapper.getResourceId(value);
    }

    @Override
    public int getStoryRepeatNum() {
        // Each nested level of the release button config is null-checked before use, so a missing
        // config or story section gives 0; getAfterBean() itself is not checked. getMessageCount
        // forwards here.
        if (ApplicationBase.getAfterBean().getRelease_button_conf() != null
                && ApplicationBase.getAfterBean().getRelease_button_conf().getStory() != null) {
            return StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getRelease_button_conf().getStory().getRepeat_num());
        }
        return 0;
    }


    /**
     * 页面进入需要处理的方法，比如权限的判断
     *
     * @param context 上下文
     */
    @Override
    public void onPageResume(Context context) {
        // Permissions are requested only after the agreement flag is set; before that, only the
        // initIfPermitted path runs.
        if (PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            PermissionUtils.requestPermission(context);
        } else {
            PermissionUtils.initIfPermitted(context);
        }

        // Analytics tracking resumes after the permission step, and CommonUtils.initOnce is called
        // on every resume.
        AnalyticsEvents.resumeTracking(context);
        CommonUtils.initOnce(context);
    }

    /**
     * 页面切换到后台的方法
     *
     * @param context 上下文
     */
    @Override
    public void onPagePause(Context context) {
        // Pairs with the resumeTracking call in onPageResume.
        AnalyticsEvents.pauseTracking(context);
    }

    /**
     * As the app's own screens do in onStop: only when the whole app has gone to the background,
     * not each time one screen stops.
     */
    @Override
    public void onActivityStop(Context context) {
        // The global foreground flag is cleared and the album repository notified only when
        // AppUtil reports the whole app in the background; nothing in this method sets the flag
        // back to true.
        if (AppUtil.isAppInBackground(context)) {
            ApplicationBase.isAppInForeground = false;
            AlbumRepository.onAppBackground(context);
        }
    }

    /**
     * 友盟埋点使用
     *
     * @param event 动作
     */
    @Override
    public void onYouMengEvent(String event) {
        // Forwards the event name alone to AnalyticsEvents.
        AnalyticsEvents.onEvent(event);

    }

    /**
     * 友盟埋点新的参数使用
     *
     * @param event 动作
     * @param map   参数
     */
    @Override
    public void onYouMengEvent(String event, Map<String, Object> map) {

        // The map is passed to AnalyticsEvents as it is, with no copy or filtering here.
        AnalyticsEvents.trackEventWithMap(event, map);

    }

    @Override
    public void trackEvent(String event, String value) {
        // setUserTag and logEvent forward here.
        EventTracker.getInstance().trackEvent(event, value);
    }

    /**
     * 日志数据处理：已登录时存本地库，未登录时直接上传；级别4的日志额外上报
     *
     * @param data 日志对象
     */
    @Override
    public void handleLogData(LogData data) {
        // A null LogData is ignored; writeLog forwards here.
        if (data == null) {
            return;
        }

        // Only levels 3 and 4 are handled; every other level is dropped without being stored or
        // sent.
        if (3 == data.getLevel() || 4 == data.getLevel()) {

            boolean isLogin = false;

            // A non-empty session user id counts as logged in; the entry is then stored locally
            // and not uploaded from this method.
            if (StringUtils2.isNotEmpty(AppSession.getInstance().getUserId())) {
                AppLogEntity entity = new AppLogEntity();
                entity.setJson(data.getMsg());
                entity.setTitle(data.getTitle());

                String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
                entity.setTime(currentDateString);

                // ext holds a two-line text: a time line, a CRLF, then the full message.
                StringBuffer sbTmp = new StringBuffer();
                sbTmp.append("时间: ").append(currentDateString).append("\r\n");
                sbTmp.append("详细日志: ").append(data.getMsg());
                entity.setExt(sbTmp.toString());
                AppLogDao.getInstance().insert2(entity);

                isLogin = true;
            }

            // Without a user id, the entry is uploaded at once through reportLogData and never
            // written to the local table.
            if (!isLogin) {
                reportLogData(data);
            }

            // Level 4 is also sent through BuglyHelper.reportTagged, whether or not a user is
            // logged in.
            if (4 == data.getLevel()) {
                BuglyHelper.reportTagged(data.getTitle(), data.getMsg());
            }
        }
    }

    /**
     * 下载礼物图片到本地缓存，成功返回本地路径
     *
     * @param bigPath 缓存目录
     * @param url     图片地址
     * @return
     */
    @Override
    public String downloadGiftImage(String bigPath, String url) {
        // The file name is derived from the URL, so one URL always maps to one cached file.
        // formatText and getFilePath forward here.
        String fileName = MediaManager.getFileName(url);
        String filePath = "";
        // A full path is built only when the directory equals AppStorage.giftCachePath.
        if (AppStorage.giftCachePath.equals(bigPath))
            filePath = AppStorage.giftCachePath + "/" + fileName;
        boolean isExist = LocalFileUtils.isFileExists(filePath);
        // The download runs only when the file is missing, with the screen width and height as
        // target size; a cached file is reused without a network call.
        if (!isExist)
            isExist = MediaManager.downloadImage(url, filePath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
        // Gives the path when the file was already there or the download succeeded, otherwise
        // null.
        if (isExist)
            return filePath;
        return null;
    }

    @Override
    public void notifyIncomingCall(String name, String pwd, String userId) {
        // Passes false and empty strings in the unused slots, with name, password and user id in
        // their fixed positions.
        SipManager.getInstance().onIncomingCallNotifyState(false, name, "", pwd, "", userId);
    }

    @Override
    public void notifyCallState(int status) {
        // The status is logged before it reaches SipManager; setIndex forwards here.
        Logger.debugTagged("ObdarioModuleServiceImple", "status:" + status);
        SipManager.getInstance().onCallNotifyState(status, "");

    }

    @Override
    public void playRawSound(int context, boolean tabName) {
        // The int named context and the boolean tabName go to SoundPlayer.playRawResource as its
        // second and third arguments, with the application context first. setTabVisible forwards
        // here.
        SoundPlayer.playRawResource(SdkConfig.AppContext, context, tabName);
    }

    @Override
    public void stopSound() {
        // clearCache forwards here.
        SoundPlayer.stop(SdkConfig.AppContext);
    }

    @Override
    public boolean startUserInfoDetail(Context context, String resultBody, String src, String forceIsVip) {
        // openUserInfo forwards here, passing its userId as resultBody.
        return UserInfoDetailLauncher.startUserInfoDetail(context, resultBody, src, forceIsVip);
    }

    /**
     * 打开视频播放页
     *
     * @param routePath 路由地址
     * @param destPath  视频地址
     * @param params    附带参数（json）
     */
    @Override
    public void openVideoPage(String routePath, Object destPath, Object params) {
        // putExtra forwards here, passing its key as routePath.
        String taskId = "";
        // Only the PLVideoTextureViewActivity route is handled; any other route does nothing.
        if ("/app/PLVideoTextureViewActivity".equals(routePath)) {
            String url = destPath.toString();
            String coverUrl = "";
            try {
                // params must serialize to a JSON object; missing keys give optString's empty
                // string.
                JSONObject jObject = new JSONObject(params.toString());
                coverUrl = jObject.optString("cover");
                taskId = jObject.optString("allow_download");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The player screen expects a list of BlogEntity, so a one-item list is built around
            // the single video URL.
            ArrayList<BlogEntity> dataList = new ArrayList<>();
            BlogEntity item = new BlogEntity();
            item.setVideo_url(url);
            List<BlogImageEntity> pics = new ArrayList<>();
            BlogImageEntity itemImg = new BlogImageEntity();
            // The cover URL fills both the thumbnail and the large image of the single picture.
            itemImg.setThumb(coverUrl);
            itemImg.setLarge(coverUrl);
            pics.add(itemImg);
            item.setPictures(pics);
            dataList.add(item);

            // KEY_FROM_ACTIVITY is set to 1, and allow_download gets the raw string read from
            // params.
            ARouter.getInstance().build(routePath).withInt("KEY_FROM_ACTIVITY", 1)
                    .withSerializable("blogList", dataList)
                    .withString("allow_download", StringUtils2.orEmpty(taskId))
                    .navigation();
        }
    }

    @Override
    public int[] computeThumbSize(int width, int height) {
        // PicSizeUtil works on string dimensions, so the ints are turned into strings and the
        // results parsed back.
        Pic_Size originSize = new Pic_Size();
        originSize.setWidth(String.valueOf(width));
        originSize.setHeight(String.valueOf(height));
        Pic_Size size = PicSizeUtil.computeThumbSize(originSize);
        // Integer.parseInt throws NumberFormatException if the computed size is not an integer
        // string; getPixelSize forwards here.
        return new int[]{Integer.parseInt(size.getWidth()), Integer.parseInt(size.getHeight())};
    }

    @Override
    public void clearVideoCardCall() {
        // clearHistory forwards here.
        AudioChatService.clearVideoCardCall();
    }

    @Override
    public int getUsernameAsInt() {
        String credits = ApplicationBase.getUserInfo().getUsername();
        // A username that parseIntOrZero cannot read as an int gives its fallback.
        return StringUtil2.parseIntOrZero(credits);
    }

    /**
     * 加入家族
     */
    @Override
    public void joinFamily(Context context, String talkTimes, final String url) {
        // Null arguments become empty strings, and the third task argument is fixed to "1".
        // openWebView forwards here, passing its url as talkTimes and its title as url.
        new JoinFamilyAsyncTask(ParseUtils.nullToEmpty(talkTimes), ParseUtils.nullToEmpty(url), "1", new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity joinFamilyEntity) {
                // The success toast is shown only for non-empty content, while the tag link is
                // always passed to openLinkIfValid, which decides whether to open it.
                if (StringUtils2.isNotEmpty(joinFamilyEntity.getContent())) {
                    ToastUtils.showShort(joinFamilyEntity.getContent());
                }
                CommonUtils.openLinkIfValid(context, joinFamilyEntity.getTag());
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // The failure message is shown only when it is non-empty.
                if (StringUtils2.isNotEmpty(netResult.getMessage())) {
                    ToastUtils.showShort(netResult.getMessage());
                }

                // A failed response can still carry a JoinFamilyEntity, whose tag link is then
                // opened just as on success.
                if (netResult.getData() instanceof JoinFamilyEntity) {
                    JoinFamilyEntity joinFamilyEntity = (JoinFamilyEntity) netResult.getData();
                    CommonUtils.openLinkIfValid(context, joinFamilyEntity.getTag());
                }
            }
        }).execute();
    }

    //***************************************************************************************************************
    //*********************************************** 业务UI界面返回的数据处理 ****************************************
    //***************************************************************************************************************

    @Override
    public View createShanmengView(Context context, String functionType) {
        // The -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the view fills its parent.
        // createView forwards here.
        ShanmengView shanmengView = new ShanmengView(context);
        shanmengView.setFunctionType(functionType);
        shanmengView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return shanmengView;
    }

    /**
     * 创建网页视图
     *
     * @param context 上下文
     * @param url     页面地址
     */
    @Override
    public View createBanner(Context context, String url) {
        // Builds a transparent, scrollable web view whose cache mode depends on the network state
        // when it is created.
        NestedRensaVioWebView webView = new NestedRensaVioWebView(context);
        webView.setFocusable(true);
        webView.initWithDefaultModel();
        // Loading is stopped before the first load is started further down.
        webView.stopLoading();
        webView.makeTransparent();
        webView.setScrollEnabled(true);

        // The network is checked once at creation; later changes do not switch the cache mode.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        // 设置 web 页面 缓存模式
        if (isNetworkAvailable) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认的缓存使用模式
        } else {
            // Offline, cached pages are used even if stale, and the network is tried only for
            // missing entries.
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The first load starts before the client below is attached.
        webView.loadUrlWithHeaders(url);
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onPageStarted(View view, WebRequestInfo webRequestInfo, WebCallbackBase webCallback) {
                super.onPageStarted(view, webRequestInfo, webCallback);
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo request) {
                // Empty URLs skip both handling steps and go straight to the default result.
                String url = request.getUrl();
                if (StringUtils2.isNotEmpty(url)) {
                    // URLs that ConfigResponseParser handles are consumed and never loaded in the
                    // web view.
                    if (ConfigResponseParser.handleUrl(url, context))
                        return true;
                    // The view is the same captured web view, so other URLs are reloaded in place
                    // with headers and focus is requested again.
                    RensaVioWebView loadingView = webView;
                    if (loadingView != null) {
                        loadingView.loadUrlWithHeaders(url);
                        webView.requestFocus();
                    }
                }
                // The super result is still returned even after the URL was loaded here.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        return webView;

    }

    /**
     * 点赞动画，动画视图按需添加到布局中
     */
    @Override
    public void showLikeAnimation(View view, RelativeLayout layout) {
        // A null view does nothing; layout must not be null, since it is searched without a check.
        if (view != null) {
            LikeAnimationUtils.showLikeAnim(view);
            // An existing view with id_like_anim is reused; a view of another type under that id
            // would throw ClassCastException.
            LikeAnimationView likeView = (LikeAnimationView) layout.findViewById(R.id.id_like_anim);
            if (likeView == null) {
                likeView = new LikeAnimationView(view.getContext());
                likeView.setId(R.id.id_like_anim);
                likeView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                // The overlay is added once, full size; later calls find it by id rather than
                // adding another.
                layout.addView(likeView);
            }
            int[] location = new int[2];
            // Window coordinates are read now, before the posted task, as location[0] for x and
            // location[1] for y.
            view.getLocationInWindow(location);
            LikeAnimationView animView = likeView;
            // post delays the start until the overlay has gone through layout, which a newly added
            // view needs.
            likeView.post(() -> {
                animView.setHeightPercent(0.5F);
                // Example: at x=600, y=1000, width 80, a screen 1080 px wide and a density where
                // 50dp is 150 px, the arguments are 850, 520 and 400.
                animView.playBubbles(location[1] - DensityUtils.dp2px(ApplicationBase.appContext, 50), location[0] - view.getWidth(),
                        CommonUtils.getScreenWidth() - location[0] - view.getWidth());
            });
        }
    }

    /**
     * 数据发布
     */
    @Override
    public void publishDynamic(String localPath, String type, int extra1, int extra2, List<String> onNetResult, String uid, String dynamic, int extra4, int extra5, String userid, String extra6, String gender, String fileId, ResultCallback callback) {
        // A non-empty localPath chooses the video task; otherwise the image task runs.
        // commitHistory and searchUsers forward here by position.
        if (StringUtils2.isNotEmpty(localPath)) {
            new DynamicVideoPublishTask(uid, extra1, extra2, type, localPath, dynamic, onNetResult, extra4, extra5, userid, extra6, gender, fileId, new AsyncTaskCallback<DynamicResult>() {
                @Override
                public void doAfterAscTaskSuccess(DynamicResult dynamicResult) {
                    // The session's active flag is cleared before the callback on both success and
                    // failure, in both branches.
                    AppSession.getInstance().setActive(false);
                    if (callback != null) {
                        callback.onSuccess(dynamicResult);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    AppSession.getInstance().setActive(false);
                    if (callback != null) {
                        callback.onError(netResult);
                    }
                }
            }).execute();
        } else {
            // The image task takes a smaller argument set; type, localPath and the extra4 and
            // extra5 counts are not passed.
            new DynamicImagePublishTask(uid, extra1, extra2, dynamic, onNetResult, userid, extra6, gender, fileId, new AsyncTaskCallback<DynamicResult>() {
                @Override
                public void doAfterAscTaskSuccess(DynamicResult dynamicResult) {
                    AppSession.getInstance().setActive(false);
                    if (callback != null) {
                        callback.onSuccess(dynamicResult);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    AppSession.getInstance().setActive(false);
                    if (callback != null) {
                        callback.onError(netResult);
                    }
                }
            }).execute();
        }
    }

    /**
     * 信息发布
     */
    @Override
    public void publishDynamicWithCover(String uid, String userid, String type, int extra1, int extra2, List<String> onNetResult, String extra3, String dynamic, int extra4, int extra5, String extra6, String extra7, String gender, String fileId, ResultCallback callback) {
        // A non-empty userid chooses DynamicVideoPublishTask2; otherwise the text task runs.
        // uploadHistory and filterUsers forward here by position.
        if (StringUtils2.isNotEmpty(userid)) {
            new DynamicVideoPublishTask2(uid, extra1, extra2, type, userid, dynamic, onNetResult, extra4, extra5, extra6, extra7, gender, fileId, new AsyncTaskCallback<DynamicResult>() {
                @Override
                public void doAfterAscTaskSuccess(DynamicResult dynamicResult) {
                    AppSession.getInstance().setActive(false);
                    if (callback != null) {
                        callback.onSuccess(dynamicResult);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    AppSession.getInstance().setActive(false);
                    if (callback != null) {
                        callback.onError(netResult);
                    }
                }
            }).execute();
        } else {
            // The text task omits type, userid and the extra4 and extra5 counts.
            new DynamicTextPublishTask(uid, extra1, extra2, dynamic, onNetResult, extra6, extra7, gender, fileId, new AsyncTaskCallback<DynamicResult>() {
                @Override
                public void doAfterAscTaskSuccess(DynamicResult dynamicResult) {
                    AppSession.getInstance().setActive(false);
                    if (callback != null) {
                        callback.onSuccess(dynamicResult);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    AppSession.getInstance().setActive(false);
                    if (callback != null) {
                        callback.onError(netResult);
                    }
                }
            }).execute();
        }
    }


    @Override
    public void playSound(String localPath, boolean isLogin, boolean isLayoutSetting) {
        // The sound is played through the application context, not a caller's context; updateState
        // forwards here.
        SoundPlayer.playUrl(SdkConfig.AppContext, localPath, isLogin, isLayoutSetting);
    }

    @Override
    public boolean isInCall() {
        // True when either a voice or a video call is busy.
        return CommonUtils.isCallBusy() || CommonUtils.isVideoCallBusy();
    }

    /**
     * 当前通话类型：1 语音，2 视频，0 无
     */
    @Override
    public int getCallType() {
        // The voice check comes first, so when both are busy the result is 1.
        if (CommonUtils.isCallBusy()) {
            return 1;
        } else if (CommonUtils.isVideoCallBusy()) {
            return 2;
        }
        return 0;
    }

    /**
     * 视频等待时长，视频约会模式下优先使用匹配等待时长，无配置时返回-1
     */
    @Override
    public int getVideoAlertTime() {
        // The VOIP config is loaded on every call, without caching here.
        VoipConfig voipConfig = VoipConfigLoader.loadVoipConfig();
        // During a dating call, a positive match wait time overrides the normal alert time.
        if (VideoCallManager.getInstance().isDatingCall() && voipConfig != null && voipConfig.getVideo_dating_match_wait_time() > 0) {
            return voipConfig.getVideo_dating_match_wait_time();
        }
        if (voipConfig != null) {
            return voipConfig.getVideo_alert_time();
        }
        // -1 means no VOIP config could be loaded.
        return -1;
    }

    @Override
    public boolean isUseRemoteView() {
        // Each level is null-checked, so a missing config gives false.
        AfterBean afterBean = ApplicationBase.getAfterBean();
        if (afterBean == null) {
            return false;
        }
        AfterBean.CallConfig call_config = afterBean.getCall_config();
        if (call_config == null) {
            return false;
        }
        // Only the exact string "1" turns the remote view on; isVip forwards here.
        return "1".equals(call_config.getUse_remote_view());
    }

    @Override
    public boolean isFamilyNotDisturb() {
        // Only "1" counts as do-not-disturb; getUserSettings() is not null-checked. isLogin
        // forwards here.
        return "1".equals(ApplicationBase.getUserSettings().getLocalFamilyNotDisturb());
    }

    @Override
    public void refreshIfConnected(Context context) {
        // needRefresh is cleared and the network service started only when connected; offline
        // calls change nothing. preloadImages forwards here.
        if (NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
            ApplicationBase.needRefresh = false;
            NetworkServiceStarter.start(context);
        }
    }

    /**
     * @param senduserid      发送人
     * @param receiverUserid  接收人
     * @param receiverjson
     */
    @Override
    public void sendDorrerelMessage(String senduserid, String receiverUserid, final String receiverjson) {

        // saveDraft forwards here, passing userId, key and value as sender, receiver and JSON.
        ChatMessageManager.sendDorrerelMessage(senduserid, receiverUserid, receiverjson);
    }

    @Override
    public void handleUrl(String localMobile, Context context) {
        // The first string is treated as the URL to handle; openPage and openByTag forward here.
        ConfigResponseParser.handleUrl(localMobile, context);
    }

    /***
     * 当前登录用户信息
     * @return
     */
    @Override
    public MsUserInfoBean getUserInfo() {
        // Builds a new bean on each call from five fields of the global user info, so changes to
        // the result do not write back. getCurrentUser and getAppUserInfo forward here.
        MsUserInfoBean userInfo = new MsUserInfoBean();
        // Only the nickname goes through StringUtil2.nullToEmpty; the other four fields are copied
        // as they are.
        userInfo.setNickname(StringUtil2.nullToEmpty(ApplicationBase.getUserInfo().getNickname()));
        userInfo.setRegistertime(ApplicationBase.getUserInfo().getRegistertime());
        userInfo.setAvatar(ApplicationBase.getUserInfo().getAvatar());
        userInfo.setUserid(ApplicationBase.getUserInfo().getUserid());
        userInfo.setGender(ApplicationBase.getUserInfo().getGender());
        return userInfo;
    }

    @Override
    public String getPicCheckText() {
        // getCheckTip forwards here.
        return ApplicationBase.getAfterBean().getPic_check_text();

    }

    /**
     * 请求成功且返回码为200时返回数据，否则返回空串
     *
     * @return
     */
    @Override
    public String getBlogStsToken() {
        // Makes the request in the calling thread through ApiRequests; the caller decides which
        // thread that is.
        HttpClient.ApiResponse res = ApiRequests.getBlogStsToken();
        // Both the success flag and code 200 are needed; for example, success with code 401 gives
        // an empty string. getStsInfo forwards here.
        return (res.success && res.code == 200) ? res.data : "";
    }

    // ---- 接口 IObdarioModuleSeivice 里的其它名字：交给上面对应的实现 ----

    @Override
    public MsUserInfoBean getCurrentUser() {
        return getUserInfo();
    }

    @Override
    public MsUserInfoBean getAppUserInfo() {
        return getUserInfo();
    }

    @Override
    public String getUserToken() {
        // Gives the session user id; getAppId returns the same value.
        return AppSession.getInstance().getUserId();
    }

    @Override
    public String getAppId() {
        return AppSession.getInstance().getUserId();
    }

    @Override
    public String getNickname2() {
        // Builds the full bean and keeps only the nickname, which has already passed through
        // StringUtil2.nullToEmpty.
        return getUserInfo().getNickname();
    }

    @Override
    public void initSdk(Context context) {
        // Calls the empty init, so it has no effect.
        init(context);
    }

    @Override
    public void dismissAll() {
        // Registers the IM observers through registerImObservers.
        registerImObservers();
    }

    @Override
    public void setNightMode(boolean enabled) {
        // The enabled flag chooses the register or unregister branch of switchSip.
        switchSip(enabled);
    }

    @Override
    public void setDebugMode(boolean debug) {
        // true logs in to SIP and false logs out.
        setSipLogin(debug);
    }

    @Override
    public boolean hasNewMessage() {
        // Gives the agreement flag from isAgreementAccepted.
        return isAgreementAccepted();
    }

    @Override
    public boolean isLogin() {
        // Gives the family do-not-disturb setting.
        return isFamilyNotDisturb();
    }

    @Override
    public boolean isVip() {
        // Gives the remote-view call config flag.
        return isUseRemoteView();
    }

    @Override
    public boolean isReady() {
        // Gives the custom emoji press config flag.
        return isCustomEmojiPress();
    }

    @Override
    public boolean isNetworkAvailable() {
        // Checks the network with the application context rather than a caller's context.
        return NetworkUtils.isNetworkAvailable(ApplicationBase.appContext);
    }

    @Override
    public boolean isAvailable(String feature) {
        // Gives the result of checkInterceptBusy for the same type string.
        return checkInterceptBusy(feature);
    }

    @Override
    public void saveDraft(String userId, String key, String value) {
        sendDorrerelMessage(userId, key, value);
    }

    @Override
    public String getCityName() {
        // Gives the "graphics" model path from BeautyModelManager.
        return getGraphicsModelPath();
    }

    @Override
    public String getDeviceId() {
        return getActiveModelPath();
    }

    @Override
    public int getUnreadCount() {
        // Gives the album stop time in milliseconds, at least 1 for any configured positive value
        // and 3000 by default.
        return getAlbumStopTime();
    }

    @Override
    public int getMessageCount() {
        // Gives the story repeat count, 0 when not configured.
        return getStoryRepeatNum();
    }

    @Override
    public int getResourceColor(int resId) {
        // Gives the mapped resource id from ResourceIdMapper.
        return getResourceId(resId);
    }

    @Override
    public int getVersionCode() {
        try {
            // Reads versionCode of this app's own package through PackageManager.
            return ApplicationBase.appContext.getPackageManager()
                    .getPackageInfo(ApplicationBase.appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any exception during the lookup gives 0.
            return 0;
        }
    }

    @Override
    public int getScreenWidth() {
        // Pixel width from the application context's display metrics; getScreenHeight reads the
        // height the same way.
        return ApplicationBase.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getScreenHeight() {
        return ApplicationBase.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean checkPermission(Context context, String permission, String permissionMsg, String guideMsg) {
        // Only the current grant state is checked; no permission request or message is shown.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setUserTag(String tag, String value) {
        // The tag becomes the event name and the value is passed unchanged.
        trackEvent(tag, value);
    }

    @Override
    public void logEvent(String eventName, String param1, String param2) {
        // The two params are joined with no separator and nulls made empty: "a" and "b" give "ab",
        // and null and "b" give "b".
        trackEvent(eventName, StringUtils2.nullToEmpty(param1) + StringUtils2.nullToEmpty(param2));
    }

    @Override
    public void writeLog(LogData logData) {
        // Passes the LogData straight to handleLogData.
        handleLogData(logData);
    }

    @Override
    public View createView(Context context, String viewType) {
        return createShanmengView(context, viewType);
    }

    @Override
    public void attachOverlay(View view, RelativeLayout container) {
        // attachOverlay and showPup both run the like animation with the given view and layout.
        showLikeAnimation(view, container);
    }

    @Override
    public void showPup(View view, RelativeLayout parent) {
        showLikeAnimation(view, parent);
    }

    @Override
    public void bindText(String key, TextView textView, String defaultVal) {
        // defaultVal is passed as the message content of bindExpressText.
        bindExpressText(key, textView, defaultVal);
    }

    @Override
    public void release() {
        releaseExpressText();
    }

    @Override
    public void addExpression(ExpressionImageInfo info) {
        saveExpression(info);
    }

    @Override
    public void insertExpress(Context context, ExpressData expressData) {
        showExpressMenu(context, expressData);
    }

    @Override
    public int[] getPixelSize(int width, int height) {
        return computeThumbSize(width, height);
    }

    @Override
    public String getValue(String key) {
        // The key is Base64-decoded, not looked up.
        return decodeBase64(key);
    }

    @Override
    public String formatText(String original, String param) {
        // The two strings are used as cache directory and image URL.
        return downloadGiftImage(original, param);
    }

    @Override
    public String getFilePath(String dir, String url) {
        return downloadGiftImage(dir, url);
    }

    @Override
    public String getCheckTip() {
        return getPicCheckText();
    }

    @Override
    public void uploadPhoto(String userId, String photoUrl, ResultCallback<PhotoBean> callback) {
        // userId becomes filePath and photoUrl becomes the attached text.
        uploadFile(userId, photoUrl, callback);
    }

    @Override
    public void openPage(String pagePath, Context context) {
        handleUrl(pagePath, context);
    }

    @Override
    public void openByTag(String tag, Context context) {
        handleUrl(tag, context);
    }

    @Override
    public void openWebView(Context context, String url, String title) {
        // url becomes the talk-time argument and title becomes the link argument of joinFamily.
        joinFamily(context, url, title);
    }

    @Override
    public void openSettings(Context context) {
        // The intent opens this app's detail page in system settings through a "package" URI.
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws; an Activity context uses its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openUserInfo(Context context, String userId, String src, String forceIsVip) {
        startUserInfoDetail(context, userId, src, forceIsVip);
    }

    @Override
    public void showMessage(Context context, String message, String targetId) {
        // message becomes the dialog title and targetId the body.
        showConfirmDialog(context, message, targetId);
    }

    @Override
    public void showContentDialog(Context context, String title, String content) {
        showConfirmDialog(context, title, content);
    }

    @Override
    public void putExtra(String key, Object value, Object value2) {
        // key is the route, value the video address and value2 the JSON params.
        openVideoPage(key, value, value2);
    }

    @Override
    public void setIndex(int index) {
        // index is passed as the SIP call status.
        notifyCallState(index);
    }

    @Override
    public void setTabVisible(int index, boolean visible) {
        playRawSound(index, visible);
    }

    @Override
    public void updateState(String key, boolean active, boolean visible) {
        // key is played as a sound path, with the two flags passed unchanged.
        playSound(key, active, visible);
    }

    @Override
    public void clearHistory() {
        clearVideoCardCall();
    }

    @Override
    public void clearCache() {
        stopSound();
    }

    @Override
    public void preloadImages(Context context) {
        refreshIfConnected(context);
    }

    @Override
    public void setPreference(String key, String value) {
        // key and value are reported as the two error strings, so both must be non-empty for
        // anything to be sent.
        reportError(key, value);
    }

    @Override
    public void reportUser(String userId, String reason, String content) {
        // reason and content go to reportComment as blogId and commentId, so reason is converted
        // to a long.
        reportComment(userId, reason, content);
    }

    @Override
    public void openComment(String userId, String storyId, String commentId) {
        reportComment(userId, storyId, commentId);
    }

    @Override
    public void loadRecommend(ResultCallback callback) {
        // Runs fetchMatchInfo, so the callback must be non-null.
        fetchMatchInfo(callback);
    }

    @Override
    public void syncData(ResultCallback callback) {
        fetchMatchBase(callback);
    }

    @Override
    public void fetchFriends(ResultCallback callback) {
        fetchMatchRule(callback);
    }

    @Override
    public void fetchConfig(ResultCallback callback) {
        // Runs the story init request with the same callback.
        fetchLoveHistoryInit(callback);
    }

    @Override
    public void fetchDetail(String id, ResultCallback callback) {
        fetchLoveHistoryDetail(id, callback);
    }

    @Override
    public void checkUpdate(String userId, ResultCallback callback) {
        // userId is used as the story detail id.
        fetchLoveHistoryDetail(userId, callback);
    }

    @Override
    public void fetchUserInfo(String userId, ResultCallback callback) {
        fetchLoveHistoryDetail(userId, callback);
    }

    @Override
    public void deleteComment(String commentId, ResultCallback callback) {
        deleteStoryComment(commentId, callback);
    }

    @Override
    public void fetchComments(String storyId, int page, int pageSize, ResultCallback callback) {
        fetchLoveHistoryComments(storyId, page, pageSize, callback);
    }

    @Override
    public void fetchItems(String section, int page, int pageSize, ResultCallback callback) {
        // section is used as story_id.
        fetchLoveHistoryComments(section, page, pageSize, callback);
    }

    @Override
    public void fetchList(String type, int page, int pageSize, String filter, ResultCallback callback) {
        fetchLoveHistoryList(type, page, pageSize, filter, callback);
    }

    @Override
    public void updateLikeState(String type, int page, int pageSize, String sort, ResultCallback callback) {
        // sort becomes the list type argument.
        fetchLoveHistoryList(type, page, pageSize, sort, callback);
    }

    @Override
    public void reportHistory(String userId, String status, String comefrom, ResultCallback callback) {
        // status becomes otherId and comefrom becomes type.
        fetchLoveHistorySelect(userId, status, comefrom, callback);
    }

    @Override
    public void loadSection(String section, String loadType, ResultCallback callback) {
        // section and loadType become userId and roomId, so the callback is called only on errno
        // 0.
        fetchTalkTime(section, loadType, callback);
    }

    @Override
    public void followUser(String userId, String action, ResultCallback callback) {
        requestPair(userId, action, callback);
    }

    @Override
    public void showPopupWindow(String commentId, String storyId, ResultCallback<String> callback) {
        // commentId and storyId become the pair request's two user ids, and success delivers an
        // empty string.
        requestPair(commentId, storyId, callback);
    }

    @Override
    public void fetchCategory(String lat, String lon, String types, ResultCallback callback) {
        // lat, lon and types become userId, otherId and type, so a success toast shows before the
        // callback.
        editLoveHistory(lat, lon, types, callback);
    }

    @Override
    public void fetchNearby(String lat, String lon, String latLong, ResultCallback callback) {
        editLoveHistory(lat, lon, latLong, callback);
    }

    @Override
    public void fetchCategory(String offset, String limit, String type, String timestamp, String scene, ResultCallback<String> callback) {
        // The five strings go to fetchRealTime in order, and the callback receives a JSON string.
        fetchRealTime(offset, limit, type, timestamp, scene, callback);
    }

    @Override
    public void commitHistory(String videoUrl, String videoTime, int width, int height, List<String> urlList, String storyStatus, String description, int rotation, int bitrate, String picture, String toUserId, String sync, String comeFrom, ResultCallback callback) {
        // A non-empty videoUrl, used as localPath, chooses the video task; otherwise the image
        // task runs.
        publishDynamic(videoUrl, videoTime, width, height, urlList, storyStatus, description, rotation, bitrate, picture, toUserId, sync, comeFrom, callback);
    }

    @Override
    public void uploadHistory(String id, String videoUrl, String videoTime, int width, int height, List<String> urlList, String storyStatus, String description, int rotation, int bitrate, String picture, String toUserId, String sync, String comeFrom, ResultCallback callback) {
        // videoUrl lands in the userid slot, so a non-empty videoUrl chooses
        // DynamicVideoPublishTask2.
        publishDynamicWithCover(id, videoUrl, videoTime, width, height, urlList, storyStatus, description, rotation, bitrate, picture, toUserId, sync, comeFrom, callback);
    }

    @Override
    public void publishLoveComment(String storyId, String content, String replyUserId, ResultCallback callback) {
        // Passes its arguments unchanged to submitComment.
        submitComment(storyId, content, replyUserId, callback);
    }

    /**
     * 发表故事评论；成功时把结果交给 callback
     */
    @Override
    public void submitComment(String storyId, String content, String replyUserId, ResultCallback callback) {
        // Same relay pattern as the other story requests: a null callback discards both outcomes.
        new LoveHistoryCommentTask(storyId, content, replyUserId, new AsyncTaskCallback<LoveHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void searchUsers(String lat, String lon, int page, int size, List<String> tags, String namespaceType, String namespaceSubtype,
            int loadVideo, int loadIMPhone, String filterImageUrl, String appStatus,
            String flName, String exceptId, ResultCallback callback) {
        // lat lands in the localPath slot, so a non-empty lat chooses the video publish task.
        publishDynamic(lat, lon, page, size, tags, namespaceType, namespaceSubtype, loadVideo, loadIMPhone, filterImageUrl,
                appStatus, flName, exceptId, callback);
    }

    @Override
    public void filterUsers(String filter, String location, String extra, int gender, int age,
            List<String> tags, String minHeight, String maxHeight, int minAge, int maxAge,
            String distance, String source, String tag, String version, ResultCallback callback) {
        // location lands in the userid slot and decides between the video and text tasks.
        publishDynamicWithCover(filter, location, extra, gender, age, tags, minHeight, maxHeight, minAge, maxAge, distance,
                source, tag, version, callback);
    }

    @Override
    public void requestPay(String userId, String appSource, String consumption, String ahead,
            String payId, ResultCallback<String> callback) {
        // The five strings go to fetchRealTime in order, so the callback receives a JSON string.
        fetchRealTime(userId, appSource, consumption, ahead, payId, callback);
    }

    @Override
    public String getStsInfo() {
        return getBlogStsToken();
    }

    @Override
    public String getFaceUnityOption() {
        // Gives the active beauty model path, the same as getDeviceId.
        return getActiveModelPath();
    }
}
