/*
 * Full-screen pager for browsing a list of user photos, opened with intent extras that give the
 * photo list, the start page and an integer fromIndex that decides which buttons, menu entries,
 * accost state and report scene apply. onCreate finds the views, reads the extras, then builds
 * PhotoPagerAdapter, whose pages show a thumbnail first and then swap in the full image;
 * onPageSelected keeps currentIndex and currentAlbumInfo in step with the visible page, and the
 * click, menu and handler code read those two fields. Praise and unlock requests run through
 * TaskRunner, whose callbacks post numbered Messages to handler so that view changes happen on the
 * main thread. A long press or the more button opens a bottom menu for forwarding, saving, sharing
 * and reporting, and, for the CP album list, cropping a cover or deleting a photo. Each call to
 * finish posts the current page and the praise result to listeners.
 */
package com.obdario.more.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.util.DataUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.R;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.ActivityConfigUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.util.ToastHelper;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.cp.task.CpCommitTask;
import com.obdario.cp.task.CpHomeCoverUploadTask;
import com.obdario.dynamic.view.AccostAlbumView;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.EventData;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.NetResultHelper;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.widget.PhotoShareChangePraiseView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.share2.ShareHelper;
import com.obdario.view.BaseActivity;
import com.obdario.view.ChatIntentHelper;
import com.obdario.view.EventViewFactory;
import com.obdario.view.ViewEventTag;
import com.obdario.view.photo.View_UserAlbumManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reached through ARouter by this path. As a DataCallback, its onDataLoaded keeps an AccostInfo
 * result. It is also the page listener of its own pager: setupAdapter registers it, and
 * onPageSelected follows swipes.
 */
@Route(path = "/app/PhotosActivity")
public class PhotosActivity extends BaseActivity implements DataCallback, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * The userPhotos entry at currentIndex, set in parseIntent and again on every page change. It
     * stays null when the list is empty. requestPraise, requestUnlock and updateViewState return
     * early in that case.
     */
    public UserAlbumInfo currentAlbumInfo;
    public AccostInfo accostInfo;
    /**
     * Assigned only by the double-tap broadcast receiver, through a tag lookup in the pager.
     * Handler case 3 updates its counter and icon only when the lookup found a view.
     */
    public PhotoShareChangePraiseView praiseView;
    public UserCacheManager eventHelper = new UserCacheManager();
    public ShareEntity shareEntity;
    public String remarkText = "";
    public String labelText = "";
    /**
     * Marks where the current praise request came from: true for the double-tap broadcast, false
     * for the like button. When it is true, handler case 2 shows no failure toast.
     */
    public boolean shareHandled = false;
    boolean toggleState = false;
    private FrameLayout toggleContainer;
    private Button closeButton;
    private TextView pageIndicator;
    private DisplayImageOptions displayOptions;
    private MyViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private RelativeLayout unlockLayout;
    private Button profileButton;
    private ImageView praiseImage;
    private ImageView shareImage;
    private TextView praiseCountText;
    private TextView unlockCountText;
    private Button moreButton;
    private RelativeLayout bottomBar;
    private TextView hintText;
    private FrameLayout containerLayout;
    private String userNickname = "";
    private UserPhotos userPhotos = null;
    /**
     * Zero-based index of the visible page, first read from the "curretPage" extra. It is used to
     * index both userPhotos' album list and cpAlbumPhotos, so the code expects those two lists to
     * line up by position.
     */
    private int currentIndex = 0;
    /**
     * Read from KEY_PHOTOS_FROM_INDEX, defaulting to 0. The code compares it with the values 1 to
     * 11 to pick visibility, menu items, zoom behaviour, lightTag and the report scene.
     */
    private int fromIndex;
    private String roomId;
    private UserInfo userInfo;
    private RelativeLayout praiseLayout;
    private LinearLayout bottomMenuLayout;
    private RelativeLayout likeLayout;
    private LikeAnimationView likeAnimationView;
    private AccostAlbumView accostAlbumView;
    /**
     * When fromIndex is 7, the string "1" keeps accostAlbumView visible. Any other value, null
     * included, hides it.
     */
    private String showAccostFlag;
    private Observable<EventMsg> eventObservable;
    /**
     * When true, the download entry is locked whatever allow_download says. A locked entry only
     * shows a toast when tapped.
     */
    private boolean lockDownload;
    /**
     * When true, the menu gains the locate-in-chat entry, which opens the chat using searchUserId
     * and searchId.
     */
    private boolean chatHistoryLook;
    private long searchId;
    private String searchUserId;
    /**
     * Filled from the KEY_CP_ALBUM_PHOTOS JSON extra and otherwise left empty. getCurrentCpPhoto
     * and showDeleteDialog index it with currentIndex.
     */
    private List<CpAlbumPhotosInfo> cpAlbumPhotos = new ArrayList<>();
    private String cpAlbumJson;
    /**
     * Shared click listener for the views wired in bindClickListeners. It dispatches on the view
     * id, so adding a button means binding it there and adding a case here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reportLayout:
                    if (toggleState) {
                        toggleState = false;
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomMenuLayout.setVisibility(View.GONE);
                    } else {
                        toggleState = true;
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomMenuLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.closeButton:
                    finish();
                    break;
                // R.id.report is the view held in unlockLayout. The analytics event is logged on
                // every tap, but the report dialog opens only when the current entry's status is
                // "1".
                case R.id.report:
                    AnalyticsEvents.trackEventById(23);
                    if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        reportImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_id, userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                    }
                    break;
                case R.id.likeLayout:
                    // The current entry's m_id is compared with the logged-in user id parsed as a
                    // long. When they match, the method returns before tracking or praising.
                    if (userPhotos.getAlbumInfos().get(currentIndex).m_id == Long.parseLong(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                        return;
                    }
                    AnalyticsEvents.trackEventById(22);
                    if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        // Clears the double-tap flag, so a failure from this request is shown as a
                        // toast.
                        shareHandled = false;
                        requestPraise(userPhotos.getAlbumInfos().get(currentIndex).m_id);
                    }
                    break;
                case R.id.moreButton:
                    // Opens the same menu as a long press, keyed by the current entry's full image
                    // URL. The null check covers a null element in the list, not an empty list.
                    NetWorkImageInfoBase albumInfo = userPhotos.getAlbumInfos().get(currentIndex);
                    if (albumInfo != null) {
                        showImageMenu(albumInfo.m_imageNetWorkUrl);
                    }
                    break;
                case R.id.profileButton:
                    // When View_UserAlbumManager has no instance and an album owner is known,
                    // opens the owner's chat through EventViewFactory with the stored nickname.
                    // The page closes in both cases.
                    if (null == View_UserAlbumManager.instance) {
                        if (currentAlbumInfo != null) {
                            EventViewFactory.open(ViewEventTag.View_UserPhoto, PhotosActivity.this,
                                    ChatIntentHelper.createChatIntent(StringUtil.nullToEmpty(currentAlbumInfo.userid), false, userNickname));
                        }
                    }
                    finish();
                    break;
            }
        }
    };
    private String pendingTag = "";
    /**
     * Registered in registerShareReceiver for doubleClickPraise and unregistered in onDestroy. On
     * a double tap it looks up the praise view tagged "praise" plus currentIndex (for example
     * "praise2" on the third page), then praises the current entry.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.d("action = " + intent.getAction());
            if (intent.getAction().equals(BroadcastActions.doubleClickPraise)) {
                float x = intent.getFloatExtra("x", 0.0f);
                float y = intent.getFloatExtra("y", 0.0f);
                shareHandled = true;
                praiseView = viewPager.findViewWithTag("praise" + currentIndex);
                requestPraise(userPhotos.getAlbumInfos().get(currentIndex).m_id);
            }
        }
    };
    /**
     * Runs on the TaskRunner's thread once requestPraise has queued its TaskItem. Items flagged
     * fromMessage are ignored. Otherwise it calls NetResultHelper.toggleFollow with the record's
     * praise count plus one and the album owner's id. The result becomes Message 2 (failure text)
     * or 3 (the record) for handler, since views must not be touched from this thread.
     */
    private ResultListener praiseCallback = new ResultListener() {
        @Override
        public void onResult(TaskItem item) {
            if (!item.fromMessage) {
                try {
                    long albumId = (long) item.getPrimary();
                    UserAlbumInfo record = (UserAlbumInfo) item.getTertiary();
                    if (record != null) {
                        TaskItem toggleTaskItem = NetResultHelper.toggleFollow(albumId, record.m_praiseCount + 1, 0, true, currentAlbumInfo.userid);

                        Message msg = new Message();
                        // The returned item carries success as its primary value and, on failure,
                        // the error text as its tertiary value.
                        boolean isSuccess = (boolean) toggleTaskItem.getPrimary();
                        if (!isSuccess) {
                            msg.obj = (String) toggleTaskItem.getTertiary();
                            msg.what = 2;
                        } else {
                            // Only a successful praise whose album id is -1 sets pendingPraiseType
                            // to 1. That value reaches UserInfoDetailActivity through
                            // sendPageResult when the page finishes.
                            if (-1 == albumId) {
                                pendingPraiseType = 1;
                            }
                            msg.what = 3;
                            msg.obj = record;
                        }
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            }
        }
    };
    /**
     * Starts at 0 and is set to 1 by praiseCallback. sendPageResult posts it as the payload of the
     * type-101 EventMsg.
     */
    private int pendingPraiseType = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = "";
            switch (msg.what) {
                case 2:
                    info = (String) msg.obj;
                    if (!shareHandled) {
                        ToastUtils.showToast(info);
                    }
                    break;
                case 3:
                    if (praiseView != null) {
                        // Adds one to the number shown on screen, which parseIntOrZero reads as 0
                        // when it is not a number. For example, "7" becomes 8, shown with the
                        // highlighted icon and colour. The else branch runs only when the parsed
                        // value is -1 or lower, or when adding one overflows.
                        int shareNumInt = StringUtil.parseIntOrZero(praiseView.getTv_share_num().getText().toString()) + 1;
                        if (shareNumInt > 0) {
                            praiseView.getIv_share().setImageResource(R.drawable.anim_light);
                            praiseView.getTv_share_num().setText("" + shareNumInt);
                            praiseView.getTv_share_num().setTextColor(Color.parseColor("#bb8aff"));
                        } else {
                            praiseView.getIv_share().setImageResource(R.drawable.anim_light_un);
                            praiseView.getTv_share_num().setTextColor(Color.parseColor("#ffffff"));
                        }
                    }
                    //得到数据打印特效
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playLikeAnimation();
                        }
                    });
                    // Updates the in-memory counts of the entry at currentIndex at the time the
                    // message is handled. The EVENT_CODE_0021 event then tells other screens which
                    // index changed.
                    userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount += 1;
                    userPhotos.getAlbumInfos().get(currentIndex).m_myPraiseCount += 1;

                    EventData eventData = new EventData(currentIndex, 2);
                    EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0021", eventData));
                    // 自己被点赞数
                    if (currentAlbumInfo != null && currentAlbumInfo.userid.equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                        praiseCountText.setText("被赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
                    }
                    break;
                case 5:
                    info = (String) msg.obj;
                    ToastHelper.getInstance().showToast(PhotosActivity.this, info);

                    // The entry's status was already set to "1" in unlockCallback, so rebuilding
                    // the adapter redraws the pages with the unlocked state.
                    setupAdapter();
                    break;
                case 6:
                    info = (String) msg.obj;
                    showErrorToast(info);
                    break;
                case 7:
                    info = (String) msg.obj;
                    ToastHelper.getInstance().showToast(PhotosActivity.this, info);
                    break;
            }
        }
    };
    /**
     * Runs on the TaskRunner's thread. It calls NetResultHelper.fetchWithErrno for the owner and
     * photo id and sorts the reply by errno: 0 goes to case 5, 619 to case 6, any other value to
     * case 7. The reply's text travels as msg.obj.
     */
    ResultListener unlockCallback = new ResultListener() {
        @Override
        public void onResult(TaskItem item) {
            String userid = (String) item.getPrimary();
            long m_id = (long) item.getTertiary();
            Integer position = (Integer) item.getSecondary();
            TaskItem taskItem = NetResultHelper.fetchWithErrno(userid, m_id);

            String info = (String) taskItem.getSecondary();
            int errno = (int) taskItem.getTertiary();
            Message msg = new Message();
            if (errno == 0) {
                // Sets the status before posting, so the adapter rebuild in case 5 already sees
                // the entry as unlocked.
                userPhotos.getAlbumInfos().get(position).status = "1";
                msg.obj = info;
                msg.what = 5;
            } else if (errno == 619) {
                msg.what = 6;
                msg.obj = info;
            } else {
                msg.obj = info;
                msg.what = 7;
            }
            handler.sendMessage(msg);
        }
    };

    /**
     * Sends CpCommitTask with the photo's CP id and photo id. On success it posts
     * cp_EVENT_CODE_017 before the finishing check, so listeners are told even when this page is
     * already closing; then the page closes. On error the server message is shown.
     */
    private void deleteCpPhoto(CpAlbumPhotosInfo photo) {
        CpCommitTask task = new CpCommitTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                EventBus2.getInstance().sendEvent(new EventMessage("cp_EVENT_CODE_017"));
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                finish();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, photo.getCp_id(), photo.getId());
        task.execute();
    }

    /**
     * Returns null when the list is empty or currentIndex is past its end. For example, with 3
     * photos and currentIndex 3 it returns null, so callers must check before use.
     */
    private CpAlbumPhotosInfo getCurrentCpPhoto() {
        if (CollectionUtils.isEmpty(cpAlbumPhotos)) {
            return null;
        }
        if (currentIndex >= cpAlbumPhotos.size()) {
            return null;
        }
        return cpAlbumPhotos.get(currentIndex);
    }

    /**
     * Resolves the owner of the photos in order: currentAlbumInfo.userid when not blank, then the
     * userid of the first album entry, then userInfo's id. If none gives a value it returns the
     * empty string; the first entry's userid can also be null.
     */
    private String getCurrentUserId() {
        String userId = "";
        if (currentAlbumInfo != null && !StringUtil.isBlank(currentAlbumInfo.userid)) {
            userId = currentAlbumInfo.userid;
        }
        if (StringUtils2.isEmpty(userId)) {
            if (userPhotos != null
                    && userPhotos.getAlbumInfos() != null
                    && userPhotos.getAlbumInfos().size() > 0) {
                DragUserAlbumInfo firstPhoto = userPhotos.getAlbumInfos().get(0);
                userId = firstPhoto.userid;
            }
        }
        if (StringUtils2.isEmpty(userId)) {
            if (userInfo != null) {
                userId = userInfo.getUserid();
            }
        }
        return userId;
    }

    /**
     * Called from finish after super.finish. It posts EventMsg type 101 with pendingPraiseType on
     * UserInfoDetailActivity's channel, and EVENT_CODE_0055 with the pager's current item so the
     * caller can sync its position.
     */
    private void sendPageResult() {
        RxEventBus.getInstance().post(UserInfoDetailActivity.class.getName(),
                new EventMsg<>(101, pendingPraiseType));

        if (viewPager != null) {
            EventMessage<Integer> eventMessage = new EventMessage("EVENT_CODE_0055", viewPager.getCurrentItem());
            EventBus2.getInstance().sendEvent(eventMessage);
        }
    }

    /**
     * Subscribes on an RxEventBus channel named after this class and keeps the Observable, so
     * onDestroy can unregister it. Type 1 shows the retract dialog, which closes the page when
     * confirmed.
     */
    private void subscribeRetractEvent() {
        eventObservable = (RxEventBus.getInstance().register(PhotosActivity.class.getName()));
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                /*对方撤回*/
                if (eventMsg.getType() == 1) {
                    showRetractDialog("消息已撤回");
                }
            }
        });
    }

    /**
     * Sets the accost bar for the page at the given position and expects currentAlbumInfo to be
     * set. The bar is hidden for the viewer's own photos and for fromIndex 3, 4, 5, 8, 9, 10 and
     * 11. Otherwise it is shown and bound to the entry. Values 6, 7 and 2 then adjust its boom
     * state and light link from lightTag.
     */
    private void updateAccostView(int position) {
        if (StringUtil.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
            accostAlbumView.setVisibility(View.GONE);
        } else {
            if (3 == fromIndex
                    || 4 == fromIndex
                    || 5 == fromIndex
                    || 8 == fromIndex
                    || 9 == fromIndex
                    || 10 == fromIndex
                    || 11 == fromIndex) {
                accostAlbumView.setVisibility(View.GONE);
            } else {
                accostAlbumView.setVisibility(View.VISIBLE);
                if (currentAlbumInfo instanceof DragUserAlbumInfo) {
                    accostAlbumView.bindPraiseData((DragUserAlbumInfo) currentAlbumInfo, position);
                }
                // For fromIndex 6 the share views are hidden. Boom state is "1" when a lightTag
                // exists and the viewer is not the owner, else "0". The light link is lightTag
                // followed by "&userid=" and the owner id, for example "tag&userid=42".
                if (6 == fromIndex) {
                    accostAlbumView.hideShareViews();
                    if (StringUtils2.isNotEmpty(lightTag)
                            && !ApplicationBase.getCurrentUserInfo().getUserid().equals(getCurrentUserId())) {
                        accostAlbumView.updateBoomState("1");
                    } else {
                        accostAlbumView.updateBoomState("0");
                    }
                    accostAlbumView.setBoomLight(lightTag + "&userid=" + getCurrentUserId());
                } else if (7 == fromIndex) {
                    accostAlbumView.hideShareViews();
                    if ("1".equals(showAccostFlag)) {
                        accostAlbumView.setVisibility(View.VISIBLE);
                        if (StringUtils2.isNotEmpty(lightTag)
                                && !ApplicationBase.getCurrentUserInfo().getUserid().equals(getCurrentUserId())) {
                            accostAlbumView.updateBoomState("1");
                        } else {
                            accostAlbumView.updateBoomState("0");
                        }
                        accostAlbumView.setBoomLight(lightTag + "&userid=" + getCurrentUserId());
                    } else {
                        accostAlbumView.setVisibility(View.GONE);
                    }
                } else if (2 == fromIndex) {
                    if (StringUtils2.isNotEmpty(lightTag)
                            && !ApplicationBase.getCurrentUserInfo().getUserid().equals(getCurrentUserId())) {
                        boolean isLongDuration = CommonUtils.isLongDuration(getCurrentUserId());
                        if (isLongDuration) {
                            accostAlbumView.updateBoomState("1");
                            accostAlbumView.setBoomLight(lightTag + "&userid=" + getCurrentUserId());
                        } else {
                            accostAlbumView.updateBoomState("3");
                        }
                    }
                }
            }
        }
    }

    /**
     * Downloads the current CP photo to a local file, then opens the UCrop screen on it. The crop
     * is fixed at 17:10, the frame and grid are shown, the bottom controls are hidden and
     * free-style cropping is off. The result arrives in onActivityResult under UCrop.REQUEST_CROP.
     * Nothing happens without a current CP photo or when the download fails.
     */
    private void cropCoverImage() {
        CpAlbumPhotosInfo photo = getCurrentCpPhoto();
        if (photo == null) {
            return;
        }
        String pic_url = photo.getPic_url();
        RensaVioImageLoader.getInstance().downloadFile(pic_url, new ImageLoadCallback<File>() {
            @Override
            public void onLoaded(String url, @NonNull File resource, View loadedView) {
                // The download finishes asynchronously and may come back after the page has
                // closed, so a closing or destroyed activity does not start the crop screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (resource.exists()) {
                    Uri sourceUri = Uri.fromFile(resource);
                    UCrop.Options options = new UCrop.Options();
                    options.setCircleDimmedLayer(false);
                    options.setShowCropFrame(true);
                    options.setShowCropGrid(true);
                    options.setCompressionQuality(90);
                    options.setHideBottomControls(true);
                    options.setFreeStyleCropEnabled(false);
                    // The output file in the picture disk cache is named from the current time in
                    // milliseconds, for example "1700000000000.png". Repeated crops therefore do
                    // not overwrite each other.
                    UCrop.of(sourceUri, Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(PhotosActivity.this)
                            , System.currentTimeMillis() + ".png")))
                            .withAspectRatio(17, 10)
                            .withOptions(options)
                            .startChatCrop(PhotosActivity.this);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View loadedView) {

            }
        });
    }

    private void bindClickListeners() {
        bottomBar.setOnClickListener(this.clickListener);

        closeButton.setOnClickListener(this.clickListener);

        unlockLayout.setOnClickListener(this.clickListener);

        profileButton.setOnClickListener(this.clickListener);

        moreButton.setOnClickListener(this.clickListener);

        likeLayout.setOnClickListener(this.clickListener);
    }

    /**
     * Asks for confirmation before deleting the current CP photo and returns quietly when no such
     * photo exists. The message depends on the photo's type and on how many photos share its
     * blog_id. Only the OK button calls deleteCpPhoto.
     */
    private void showDeleteDialog() {
        if (cpAlbumPhotos == null) {
            return;
        }
        if (currentIndex >= cpAlbumPhotos.size()) {
            return;
        }
        CpAlbumPhotosInfo photo = cpAlbumPhotos.get(currentIndex);
        // A non-empty type marks a timeline photo. The count includes the photo itself, so it is
        // at least 1. Types "4" and "5" get a plain confirmation. A count other than 1 gets the
        // text about removing it from timeline mode. A count of 1 keeps the default text about
        // deleting the timeline too.
        boolean isTimelinePhoto = StringUtils2.isNotEmpty(photo.getType());
        String message = "删除时间线下唯一照片，将同步删除时间线，确定删除吗？";
        if (isTimelinePhoto) {
            int count = 0;
            for (CpAlbumPhotosInfo item : cpAlbumPhotos) {
                if (TextUtils.equals(item.getBlog_id(), photo.getBlog_id())) {
                    count++;
                }
            }
            if ("4".equals(photo.getType()) || "5".equals(photo.getType())) {
                message = "确定删除吗？";
            } else if (count != 1) {
                message = "将同步删除时间线模式下的此照片，确定删除吗？";
            }
        } else if (cpAlbumPhotos.size() != 1) {
            message = "将同步删除只看照片模式下的此照片，确定删除吗？";
        }
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setPlainMessage(message);
        dialog.setButtonTexts("确定", "取消", null);
        dialog.setButtons(DialogType.ok_cancel, (buttonPushed, dialogs, value, value2) -> {
            if (DialogPick.ok.equals(buttonPushed)) {
                deleteCpPhoto(photo);
            }
        });
        dialog.show();
    }

    private String lightTag;
    /**
     * Returns the text between "?mid=" and "&m=" in the URL, or an empty string for a blank URL.
     * Any substring error is logged and also gives an empty string.
     */
    private String extractMidFromUrl(String imageUrl) {
        String ids = "";
        try {
            if (!StringUtil.isBlank(imageUrl)) {
                ids = imageUrl.substring(imageUrl.indexOf("?mid=") + 5, imageUrl.indexOf("&m="));
                Logger.debugTagged(className, "IDS==" + ids + " imageUrl==" + imageUrl);
            }
        } catch (Exception e) {
            Logger.debugTagged(className, "error==" + e.getLocalizedMessage());
        }
        return ids;
    }
    /**
     * 撤回提示
     */
    private void showRetractDialog(String message) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("撤回提示");
        dialog.setPlainMessage(message);
        // The dialog cannot be dismissed by an outside touch or by back, and it has a single OK
        // button. Confirming is the only way it closes, and that also closes the page.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setButtonTexts("确定", null, null);
        dialog.setButtons(DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogPick entrybuttonPushed, CustomObdarioDialogs entrydialog, Object entryvalue, Object value2) {
                if (DialogPick.ok.equals(entrybuttonPushed)) {
                    finish();
                }
            }
        });
        dialog.show();
        // Writes false to the "retract_first" preference once the dialog has been shown.
        PreferenceUtils.putBoolean("retract_first", false);
    }

    /**
     * Builds and shows the bottom menu for one image URL, taken from a page's tag or from the
     * current entry. Menu ids: 0 forward, 1 download, 2 share, 3 report, 4 locate in chat, 5 set
     * CP cover, 6 delete. The entries depend on fromIndex, the lock flags and whether the viewer
     * owns the photos. fromIndex 11 shows no menu.
     */
    private void showImageMenu(String imageUrl) {
        if (11 == fromIndex) {
            return;
        }
        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBean> items = new ArrayList<>();
        //发送给爱聊好友
        ListDialogBean item1 = new ListDialogBean(0, "发送给爱聊好友");
        //下载保存
        ListDialogBean item2 = new ListDialogBean(1, "下载保存");
        // Download is locked when is_lock_down was passed. Otherwise it is locked when the album's
        // allow_download is "0"; with no userPhotos it stays unlocked.
        if (lockDownload) {
            item2.setLock(true);
        } else {
            if (userPhotos != null) {
                item2.setLock("0".equals(userPhotos.getAllow_download()));
            }
        }
        //分享
        ListDialogBean item3 = new ListDialogBean(2, "分享");
        //定位到聊天位置
        ListDialogBean item4 = new ListDialogBean(4, "定位到聊天位置");
        if (chatHistoryLook) {
            items.add(item4);
        }
        //3是聊天室 4是单聊
        if (7 == fromIndex) {
            // fromIndex 7 offers download but not forwarding.
            items.add(item2);
        } else if (4 == fromIndex || 3 == fromIndex) {
            // Forward and download are added once, for the first entry whose full URL equals
            // imageUrl and whose message_state is not 4. If nothing matches, neither is offered.
            // With no album entries both are added unconditionally.
            if ((DataUtils.isNotEmpty(userPhotos)) && (DataUtils.isNotEmpty(userPhotos.getAlbumInfos()))) {
                for (DragUserAlbumInfo info : userPhotos.getAlbumInfos()) {
                    if (StringUtils2.isNotEmpty(imageUrl) && imageUrl.equals(info.m_imageNetWorkUrl)) {
                        if (4 != info.message_state) {
                            items.add(item1);
                            items.add(item2);
                            break;
                        }
                    }
                }
            } else {
                items.add(item1);
                items.add(item2);
            }
        } else {
            items.add(item1);
            items.add(item2);
        }
        // fromIndex 5 offers sharing only when a blogEntity extra was passed. Other sources get
        // the share entry, though 8 and 10 remove it again below.
        if (5 == fromIndex) {
            if (shareEntity != null) {
                items.add(item3);
            }
        } else {
            items.add(item3);
        }

        String currentUserId = getCurrentUserId();
        // Report is offered only when the logged-in user is not the photos' owner and fromIndex is
        // not 10.
        if (!AppSession.getInstance().getUserId().equals(currentUserId)
                && 10 != fromIndex) {
            ListDialogBean item5 = new ListDialogBean(3, "举报");
            items.add(item5);
        }

        if (8 == fromIndex || 10 == fromIndex) {
            items.remove(item3);
        }
        // For the CP album, fromIndex 9, the list is rebuilt from scratch. Type "1" gets forward,
        // download and, for non-owners, report. Other types also get set-cover first and delete
        // last. Without a current CP photo no menu is shown.
        if (9 == fromIndex) {
            CpAlbumPhotosInfo photo = getCurrentCpPhoto();
            if (photo == null) {
                return;
            }
            items.clear();
            ListDialogBean item6 = new ListDialogBean(5, "设置为CP空间封面");
            ListDialogBean item7 = new ListDialogBean(6, "删除");
            ListDialogBean item8 = new ListDialogBean(3, "举报");
            if ("1".equals(photo.getType())) {
                items.add(item1);
                items.add(item2);
                if (!AppSession.getInstance().getUserId().equals(currentUserId)) {
                    items.add(item8);
                }
            } else {
                items.add(item6);
                items.add(item1);
                items.add(item2);
                if (!AppSession.getInstance().getUserId().equals(currentUserId)) {
                    items.add(item8);
                }
                items.add(item7);
            }
        }
        dialog.setItems(items);
        dialog.setItemClickListener(new ItemClickListener<ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBean bean) {
                switch (bean.getMenuId()) {
                    case 0:
                        //发送给爱聊好友
                        if (userPhotos.getAlbumInfos() != null) {
                            DragUserAlbumInfo albumInfo = userPhotos.getAlbumInfos().get(currentIndex);
                            if (albumInfo != null) {
                                String url = "";
                                // In fromIndex 3 and 4 the entry's message_mid is forwarded when
                                // present, and the full image URL otherwise.
                                if (4 == fromIndex || 3 == fromIndex) {
                                    url = albumInfo.message_mid;
                                }
                                if (StringUtils2.isEmpty(url)) {
                                    url = albumInfo.m_imageNetWorkUrl;
                                }
                                ShareToChatHelper.sendToFriend(PhotosActivity.this, url);
                            }
                        }
                        break;
                    case 1:
                        //下载保存
                        if (bean.isLock()) {
                            ToastUtils.showToast("对方设置禁止下载");
                            return;
                        }
                        // Without storage write permission, ARouter opens the permission screen
                        // with request code 9911 and the save stops. onActivityResult acts only on
                        // the crop code, so the user has to tap download again.
                        if (!PermissionUtils.hasPermission(PhotosActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .navigation(PhotosActivity.this, 9911);
                            return;
                        }
                        AppStorage.getInstance().initCameraDir();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            String shareImagePath = imageUrl;
                            if (PhotosActivity.this.fromIndex == 4) {
                                if (!shareImagePath.contains("file://")
                                        && !shareImagePath.contains("http://")
                                        && !shareImagePath.contains("https://")) {
                                    if (shareImagePath.startsWith("/")) {
                                        try {
                                            File file = new File(shareImagePath);
                                            if (file.exists()) {
                                                Uri imageUri = Uri.fromFile(file);
                                                if (imageUri != null) {
                                                    String imageUriString = imageUri.toString();
                                                    if (StringUtils2.isNotEmpty(imageUriString)) {
                                                        shareImagePath = imageUriString;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                            // Saving goes through ShareHelper with page tag "save_image", the
                            // image path, and a watermark made from the viewer's user id.
                            ShareHelper shareHelper = new ShareHelper();
                            shareHelper.setActivity(PhotosActivity.this);
                            shareHelper.setShareTitle(ApplicationBase.getCurrentUserInfo().getUserid());
                            shareHelper.setPageTag("save_image");
                            shareHelper.setImageUrl(shareImagePath);
                            shareHelper.addWatermark(ApplicationBase.getCurrentUserInfo().getUserid(), "");
                        }
                        break;
                    case 2:
                        //分享
                        if (fromIndex == 7) {
                            // fromIndex 7 shares with the userInfo extra attached; other sources
                            // share only the entry and its index.
                            accostAlbumView.shareWithUser(
                                    userPhotos.getAlbumInfos().get(currentIndex),
                                    currentIndex,
                                    userInfo
                            );
                        } else {
                            accostAlbumView.shareClick(
                                    userPhotos.getAlbumInfos().get(currentIndex),
                                    currentIndex
                            );
                        }
                        break;
                    case 3:
                        //举报
                        AnalyticsEvents.trackEventById(23);
                        if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                            reportImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_id, userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                        }
                        break;
                    case 4:
                        // Opens the chat at the searched message using the KEY_CHAT_SEARCH_UID and
                        // KEY_CHAT_SEARCH_ID extras.
                        SearchHighlightManager.getInstance().openChatFromSearch(PhotosActivity.this, searchUserId, "", searchId, 3);
                        break;
                    case 5:
                        cropCoverImage();
                        break;
                    case 6:
                        showDeleteDialog();
                        break;
                }
            }
        });
        dialog.show();
    }
    /**
     * Must run before parseIntent and updateViewState in onCreate, because they and setupAdapter
     * use these view fields. It ends by wiring the shared click listener.
     */
    private void initView() {
        // Universal Image Loader options for other users' photos. The view is cleared before
        // loading, the file is cached on disk, the image is scaled to fit the view exactly,
        // RGB_565 uses 2 bytes per pixel instead of 4, and the image fades in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        accostAlbumView = findViewById(R.id.accostAlbumView);
        closeButton = (Button) findViewById(R.id.closeButton);
        toggleContainer = (FrameLayout) findViewById(R.id.reportLayout);
        pageIndicator = (TextView) findViewById(R.id.pageIndicator);
        profileButton = (Button) findViewById(R.id.profileButton);
        moreButton = (Button) findViewById(R.id.moreButton);
        praiseLayout = (RelativeLayout) findViewById(R.id.likelayout);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        bottomMenuLayout = (LinearLayout)findViewById(R.id.bottomMenuLayout);
        unlockLayout = (RelativeLayout) findViewById(R.id.report);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        viewPager = (MyViewPager) findViewById(R.id.pager);
        praiseImage = (ImageView) findViewById(R.id.praiseImage);
        shareImage = (ImageView) findViewById(R.id.shareImage);
        praiseCountText = (TextView) findViewById(R.id.praiseCountText);
        unlockCountText = (TextView) findViewById(R.id.unlockCountText);
        hintText = (TextView) findViewById(R.id.tv_hint);
        containerLayout = (FrameLayout) findViewById(R.id.container);
        likeAnimationView = (LikeAnimationView) findViewById(R.id.likeAnimationView);
        bindClickListeners();
    }

    /**
     * Rebuilds the adapter over userPhotos' list, jumps to currentIndex, registers this activity
     * as page listener and refreshes the indicator and accost bar. It needs a non-empty list and a
     * set currentAlbumInfo.
     */
    public void setupAdapter() {
        this.pagerAdapter = new PhotoPagerAdapter(this.userPhotos.getAlbumInfos());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.currentIndex);
        this.viewPager.addOnPageChangeListener(this);
        // The two ints are added before string concatenation starts, so index 2 of 5 photos shows
        // "3/5".
        this.pageIndicator.setText(this.currentIndex + 1 + "/" + this.userPhotos.getAlbumInfos().size());
        updateAccostView(currentIndex);
    }

    public void loadAccostInfo() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * With an album entry, m_type 0 gives "album" and any other value gives "avatar". Without one,
     * fromIndex 1 gives "avatar" and any other value gives "album". The result is passed to
     * AccostAsyncTask.
     */
    public String getAlbumType(UserAlbumInfo albumInfo) {
        String albumType = "avatar";
        if (albumInfo != null) {
            return albumInfo.m_type == 0 ? "album" : albumType;
        } else {
            if (1 != fromIndex) {
                albumType = "album";
            }
        }
        return albumType;
    }

    /**
     * Reads every extra into fields. It picks lightTag from the AfterBean by fromIndex, builds
     * userPhotos from previewSelectList when no userPhotos extra came, sets currentAlbumInfo and
     * parses the CP album JSON. It must run before updateViewState.
     */
    public void parseIntent() {
        Intent intent = getIntent();
        this.fromIndex = intent.getIntExtra("KEY_PHOTOS_FROM_INDEX", 0);
        this.roomId = intent.getStringExtra("KEY_PHOTOS_ROOMID");
        this.currentIndex = intent.getIntExtra("curretPage", 0);
        this.userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        showAccostFlag = intent.getStringExtra("showAccost");
        lockDownload = intent.getBooleanExtra("is_lock_down", false);
        chatHistoryLook = intent.getBooleanExtra("KEY_CHAT_HISTORY_LOOK", false);
        searchId = intent.getLongExtra("KEY_CHAT_SEARCH_ID", 0L);
        searchUserId = intent.getStringExtra("KEY_CHAT_SEARCH_UID");

        shareEntity = (ShareEntity) intent.getSerializableExtra("blogEntity");
        // Only fromIndex 6, 7 and 2 read a light tag; other sources, or a missing AfterBean, leave
        // lightTag null.
        AfterBean mAfterBean = ApplicationBase.getAfterBean();
        if (mAfterBean != null) {
            if (6 == fromIndex) {
                lightTag = mAfterBean.getLight_tag_introduce();
            } else if (7 == fromIndex) {
                lightTag = mAfterBean.getLight_tag_marriage();
            } else if (2 == fromIndex) {
                lightTag = mAfterBean.getLight_tag_album();
            }
        }
        // Fallback for a locally selected list. Each PhotoBean becomes an unlocked ("1") entry
        // with its thumb and large URLs, its position as m_ord, and fromUserId as owner. If the
        // list is empty or absent, userPhotos stays null and no pages are built.
        if (null == this.userPhotos) {
            UserPhotos album = null;
            List<PhotoBean> previewSelectList = (List<PhotoBean>) intent.getSerializableExtra("previewSelectList");
            String fromUserId = intent.getStringExtra("fromUserId");
            if (CollectionUtils.isNotEmpty(previewSelectList)) {// 本地集合
                ArrayList<DragUserAlbumInfo> dragUserAlbumInfoList = new ArrayList();
                for (int i = 0; i < previewSelectList.size(); i++) {
                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                    dragUserAlbumInfo.m_icoNetWorkUrl = previewSelectList.get(i).getThumb();
                    dragUserAlbumInfo.m_imageNetWorkUrl = previewSelectList.get(i).getLarge();
                    dragUserAlbumInfo.status = "1";
                    dragUserAlbumInfo.m_ord = i;
                    dragUserAlbumInfo.userid = fromUserId;
                    dragUserAlbumInfoList.add(dragUserAlbumInfo);
                }
                if (dragUserAlbumInfoList.size() != 0) {
                    album = new UserPhotos();
                    album.setAlbumInfos(dragUserAlbumInfoList);
                }
            }
            this.userPhotos = album;
        }
        this.userNickname = intent.getStringExtra("userNickname");

        // curretPage must be smaller than the list size, or get throws IndexOutOfBoundsException.
        // For example, 3 photos with curretPage 3 fails here.
        if (this.userPhotos != null && this.userPhotos.getAlbumInfos().size() > 0) {
            this.currentAlbumInfo = this.userPhotos.getAlbumInfos().get(this.currentIndex);
        }
        cpAlbumJson = intent.getStringExtra("KEY_CP_ALBUM_PHOTOS");
        if (StringUtils2.isNotEmpty(cpAlbumJson)) {
            // Gson needs the TypeToken to keep the List<CpAlbumPhotosInfo> element type at
            // runtime. A null or empty parse leaves cpAlbumPhotos empty.
            List<CpAlbumPhotosInfo> photos = (List<CpAlbumPhotosInfo>) new GsonParser().parseType(cpAlbumJson, new TypeToken<List<CpAlbumPhotosInfo>>() {}.getType());
            if (CollectionUtils.isNotEmpty(photos)) {
                cpAlbumPhotos.addAll(photos);
            }
        }
    }

    @Override
    public void onDataLoaded(int what, Map<String, Object> results) {
        switch (what) {
            case 1:
                break;
            case 111:
                Object oAccostInfo = results.get("accostInfo");
                if (oAccostInfo instanceof AccostInfo) {
                    AccostInfo accostInfo = (AccostInfo) oAccostInfo;
                    this.accostInfo = accostInfo;
                }
                break;
        }
    }

    /**
     * Queues one TaskItem holding the photo id and currentAlbumInfo on a new TaskRunner.
     * praiseCallback handles both result paths and reports to the UI through handler.
     */
    public void requestPraise(long m_id) {
        if (currentAlbumInfo == null) {
            return;
        }
        TaskRunner runner = new TaskRunner();
        runner.addToStack(new TaskItem(m_id, currentAlbumInfo));
        runner.setListeners(this.praiseCallback, this.praiseCallback);
        runner.startFallbackThread();
    }

    public void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.doubleClickPraise);
        registerReceiver(this.shareReceiver, intentFilter);
    }

    /**
     * Builds the pager when there are photos, then sets the bottom bar for the current entry. The
     * owner sees a "被赞(n)" count; others see "点赞(n)" and a selected icon if they already praised.
     * Finally it hides buttons by fromIndex.
     */
    public void updateViewState() {
        if (this.userPhotos != null && this.userPhotos.getAlbumInfos().size() > 0) {
            setupAdapter();
        }
        if (this.currentAlbumInfo == null) {
            return;
        }
        // 查看自己照片
        if (StringUtil.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
            likeLayout.setVisibility(View.VISIBLE);
            praiseCountText.setOnClickListener(null);
            praiseImage.setOnClickListener(null);
            praiseCountText.setText("被赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            praiseImage.setBackgroundResource(R.drawable.icon_tab_nearby_selected);
            if (currentAlbumInfo.status.equals("1")) {
                hintText.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.GONE);
            } else {
                unlockLayout.setVisibility(View.GONE);
                unlockLayout.setOnClickListener(null);
                // An empty unlock_times is shown as "0"; for example "" gives "解锁(0)" and "5"
                // gives "解锁(5)".
                unlockCountText.setText("解锁(" + (currentAlbumInfo.unlock_times.equals("") ? "0" : currentAlbumInfo.unlock_times) + ")");
                praiseImage.setBackgroundResource(R.drawable.icon_tab_nearby_normal);
                shareImage.setBackgroundResource(R.drawable.icon_shake_nomal);
                hintText.setVisibility(View.GONE);
            }
        } else {
            praiseLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            unlockLayout.setVisibility(View.GONE);
            praiseCountText.setText("点赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            if (currentAlbumInfo.is_praise.equals("1")) {
                praiseImage.setBackgroundResource(R.drawable.icon_tab_nearby_selected);
            }
        }
        // For fromIndex 3, 4, 5, 6, 7, 8, 9 and 10 the profile button is hidden and the more
        // button shown. 7 also applies showAccostFlag, and 11 hides both buttons and the accost
        // bar, leaving only long-press menus, which 11 also blocks.
        if (3 == fromIndex
                || 4 == fromIndex
                || 5 == fromIndex
                || 8 == fromIndex
                || 9 == fromIndex
                || 10 == fromIndex) {
            profileButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            praiseLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        } else if (6 == fromIndex) {
            profileButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            praiseLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        } else if (7 == fromIndex) {
            profileButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            praiseLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            if ("1".equals(showAccostFlag)) {
                accostAlbumView.setVisibility(View.VISIBLE);
            } else {
                accostAlbumView.setVisibility(View.GONE);
            }
        } else if (11 == fromIndex) {
            profileButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            accostAlbumView.setVisibility(View.GONE);
        }
    }

    public void showErrorToast(String error) {
        CommonUtils.showConfirmDialog(this, "");
    }
    //触发粒子特效
    public void playLikeAnimation() {
        if (accostAlbumView == null) {
            return;
        }
        // Bubbles start from the accost view's stored location. The third argument is screen width
        // minus location[0] minus 120, so a 1080-wide screen with location[0] 200 gives 760.
        likeAnimationView.setHeightPercent(0.5f);
        int src_x = accostAlbumView.location[1];
        int src_y = accostAlbumView.location[0];
        likeAnimationView.playBubbles(src_x, src_y, CommonUtils.getScreenWidth2() - accostAlbumView.location[0] - 120);
    }

    //举报
    public void reportImage(Context context, long mId, String mImageNetWorkUrl) {
        // Maps fromIndex to a report scene. 1 is avatar, 3 is roomchat, 4 is chat, 6 is
        // introduce_detail, 7 is marriage_detail, and 8 or 9 is cp_cover. 2 and any unlisted value
        // stay "album". Only 3 and 4 also send the mid taken from the image URL.
        String reportScene = "album";
        String ids = "";
        if (1 == fromIndex) {
            reportScene = "avatar";
        } else if (2 == fromIndex) {
            reportScene = "album";
        } else if (3 == fromIndex) {
            reportScene = "roomchat";
            ids = extractMidFromUrl(mImageNetWorkUrl);
        } else if (4 == fromIndex) {
            reportScene = "chat";
            ids = extractMidFromUrl(mImageNetWorkUrl);
        } else if (6 == fromIndex) {
            reportScene = "introduce_detail";
        } else if (7 == fromIndex) {
            reportScene = "marriage_detail";
        } else if (8 == fromIndex || 9 == fromIndex) {
            reportScene = "cp_cover";
        }

        String currentUserId = getCurrentUserId();
        ReportParamsBean mBean = new ReportParamsBean(this);
        mBean.setReportScene(reportScene);
        mBean.setUserid(currentUserId);
        mBean.setImageId(mId);
        mBean.setImageUrl(mImageNetWorkUrl);
        mBean.setMid(ids);
        mBean.setRoomId(roomId);
        CommonUtils.showReportDialog(mBean);
    }


    @Override
    public void finish() {
        super.finish();
        sendPageResult();
    }

    /**
     * The callback is set before the item is queued and the thread started, so the result always
     * has a listener. The item carries the owner id, photo id and page position that
     * unlockCallback reads back.
     */
    public void requestUnlock(long m_id, Integer position) {
        if (currentAlbumInfo == null) {
            return;
        }
        TaskRunner runner = new TaskRunner();
        runner.executeWith(this.unlockCallback);
        runner.addToStack(new TaskItem(currentAlbumInfo.userid, m_id, position));
        runner.startFallbackThread();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the UCrop result started by cropCoverImage. The cropped file is uploaded
        // through AliOssHelper under a "cp" object key. CpHomeCoverUploadTask then sets the
        // uploaded URL as the CP cover. Missing data, no current CP photo or no output URI end
        // quietly.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (data == null) {
                return;
            }
            try {
                CpAlbumPhotosInfo photo = getCurrentCpPhoto();
                if (photo == null) {
                    return;
                }
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) {
                    return;
                }
                String path = resultUri.getPath();
                String filePath = AliOssHelper.getInstance().buildObjectKey("cp", path);
                // The loading dialog shown here is dismissed on upload failure and on both results
                // of the cover task.
                showLoadingDialog();
                AliOssHelper.getInstance().uploadFile("type_cp", filePath, path, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onFailure(String url, String error) {
                        ToastUtils.showToast("网络异常，请检查网络");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String url, String minUrl, String path) {
                        CpHomeCoverUploadTask coverTask = new CpHomeCoverUploadTask(new AsyncTaskCallback<CpHomeCoverUploadResult>() {
                            @Override
                            public void doAfterAscTaskSuccess(CpHomeCoverUploadResult cu) {
                                dismissLoadingDialog();
                                // On success two CP events are posted so other screens refresh
                                // their cover, then the server's content text is shown.
                                EventBus2.getInstance().sendEvent(new EventMessage("cp_EVENT_CODE_020"));
                                EventBus2.getInstance().sendEvent(new EventMessage("cp_EVENT_CODE_015"));
                                ToastUtils.showToast(cu.getContent());
                            }

                            @Override
                            public void doAfterAscTaskError(NetResult netResult) {
                                dismissLoadingDialog();
                                if (netResult != null) {
                                    ToastUtils.showToast(netResult.getMessage());
                                }
                            }
                        }, photo.getCp_id(), url);
                        coverTask.execute();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the overridden finish, so the page result is posted as on any other
        // close.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int scrollstate) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        this.currentAlbumInfo = this.userPhotos.getAlbumInfos().get(this.currentIndex);
        if (this.currentAlbumInfo == null) {
            return;
        }
        /* 隐藏显示解锁私照的显示 */
        /* 自己查看自己的照片 */
        if (this.currentAlbumInfo.userid.equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
            // Viewing your own photo marks it as praised in memory only, so the selected praise
            // icon is shown for it below.
            this.currentAlbumInfo.is_praise = "1";
            if (currentAlbumInfo.status.equals("1")) {
                unlockLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            } else {
                unlockLayout.setVisibility(View.GONE);
                unlockLayout.setOnClickListener(null);
                unlockCountText.setText("解锁(" + (currentAlbumInfo.unlock_times.equals("") ? "0" : currentAlbumInfo.unlock_times) + ")");
                praiseImage.setBackgroundResource(R.drawable.icon_tab_nearby_normal);
                shareImage.setBackgroundResource(R.drawable.icon_shake_nomal);
                hintText.setVisibility(View.GONE);
            }
        }
        this.pageIndicator.setText(this.currentIndex + 1 + "/" + this.userPhotos.getAlbumInfos().size());
        // 查看自己照片
        if (this.currentAlbumInfo.userid.equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
            praiseCountText.setText("被赞(" + userPhotos.getAlbumInfos().get(position).m_praiseCount + ")");
        } else {
            praiseCountText.setText("点赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
        }
        if (!this.currentAlbumInfo.status.equals("1")) {
            praiseCountText.setTextColor(getResources().getColor(R.color.black));
            unlockCountText.setTextColor(getResources().getColor(R.color.black));
            praiseImage.setBackgroundResource(R.drawable.icon_tab_message_home);
            shareImage.setBackgroundResource(R.drawable.icon_tab_forum_normal);
        } else {
            praiseCountText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
            unlockCountText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
            if (this.currentAlbumInfo.is_praise.equals("1")) {
                praiseImage.setBackgroundResource(R.drawable.icon_tab_nearby_selected);
            } else {
                praiseImage.setBackgroundResource(R.drawable.icon_tab_nearby_normal_copy);
            }
            shareImage.setBackgroundResource(R.drawable.icon_tab_nearby_normal2);
        }
        bottomBar.setVisibility(View.VISIBLE);
        if (!this.currentAlbumInfo.userid.equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
            AsyncTask<String, Integer, AccostInfo> asyncTask = new AccostAsyncTask(this);
            // Loads accost data for the photo owner with "album" or "avatar" from getAlbumType, so
            // the accost bar can reflect it.
            asyncTask.execute(this.currentAlbumInfo.userid, "", "", getAlbumType(this.currentAlbumInfo));
        }

        updateAccostView(currentIndex);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        if (ActivityConfigUtils.needClearTranslucentStatus()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_photos);
        initView();
        parseIntent();
        updateViewState();
        loadAccostInfo();
        registerShareReceiver();
        subscribeRetractEvent();
    }
    @Override
    protected void onDestroy() {
        // Releases SVGA resources held for this activity, then undoes the registrations made in
        // onCreate so the receiver and bus keep no reference to the finished page.
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        unregisterReceiver(this.shareReceiver);
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(PhotosActivity.class.getName(), eventObservable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds one page per album entry. Pages for the viewer's own photos and unlocked photos show
     * a thumbnail, then the downloaded full image scaled down. Locked photos of others get only
     * the thumbnail, blurred for some statuses. Tapping a page closes the activity, and a long
     * press opens the image menu.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<DragUserAlbumInfo> albumInfos;
        private LayoutInflater inflater;
        private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.image:// 长按图片
                        String imageUrl = (String) v.getTag();// 获取图片的URL
                        showImageMenu(imageUrl);
                        break;
                    default:
                        break;
                }
                return false;
            }
        };

        /**
         * Keeps the list it is given, which is userPhotos' own list in setupAdapter, so status
         * changes made by unlockCallback show up when pages are rebuilt.
         */
        PhotoPagerAdapter(ArrayList<DragUserAlbumInfo> albumInfos) {
            this.albumInfos = albumInfos;
            this.inflater = PhotosActivity.this.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.albumInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            final DragUserAlbumInfo info = this.albumInfos.get(position);
            // The spinner, thumbnail overlay and unlock layout belong to this page's layout, so
            // each page loads and hides them on its own.
            View imageLayout = this.inflater.inflate(R.layout.item_pager_image, view, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final PhotoView thumbImage = (PhotoView) imageLayout.findViewById(R.id.thumbImage);
            final RelativeLayout unLockLayout = (RelativeLayout) imageLayout.findViewById(R.id.unlocklayout);
            final Button unlockButton = (Button) imageLayout.findViewById(R.id.btn_unlock);
            final ImageView loadingImage = (ImageView) imageLayout.findViewById(R.id.loading);
            loadingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageLoader imageLoader = ImageLoader.getInstance();

            // Double-tap zoom is on for all sources; the rebound effect is enabled only for
            // fromIndex 3 and 4.
            if (3 == fromIndex || 4 == fromIndex) {
                imageView.setmOpenDoubleClickZoom(true);
                imageView.setmOpenRebound(true);
            } else {
                imageView.setmOpenDoubleClickZoom(true);
                imageView.setmOpenRebound(false);
            }
            if (StringUtil.nullToEmpty(info.userid).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                accostAlbumView.setVisibility(View.GONE);
                unLockLayout.setVisibility(View.GONE);
                // The full image URL stored as the view tag is what the long-press listener passes
                // to showImageMenu.
                imageView.setTag(info.m_imageNetWorkUrl);

                if (StringUtils2.isNotEmpty(info.m_icoNetWorkUrl)
                        && info.m_icoNetWorkUrl.startsWith("file:/")) {
                    // Drops the first "file:/" from the thumbnail path, for example
                    // "file:/data/a.jpg" becomes "data/a.jpg". The entry itself is changed, so a
                    // later rebuild of the page does not strip it again.
                    info.m_icoNetWorkUrl = info.m_icoNetWorkUrl.replaceFirst("file:/", "");
                }
                if (fromIndex == 7) {
                    thumbImage.setVisibility(View.VISIBLE);
                    if (StringUtils2.isNotEmpty(info.thumb)
                            && info.thumb.startsWith("file:/")) {
                        info.thumb = info.thumb.replaceFirst("file:/", "");
                    }
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(PhotosActivity.this, info.thumb, thumbImage, -1);
                }
                // Two steps: the small icon URL goes into the view first. When it completes, the
                // full-size URL is downloaded and replaces it with a scaled-down bitmap. Cancel,
                // failure or completion hides the spinner, and for fromIndex 7 the thumbnail
                // overlay is hidden 300 ms later.
                RensaVioImageLoader.getInstance().displayUrl(
                        imageView.getContext(),
                        info.m_icoNetWorkUrl,
                        imageView,
                        0,
                        new ImageLoadingListener2() {
                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                loadingImage.setVisibility(View.GONE);
                                loadingImage.clearAnimation();
                                if (fromIndex == 7) {
                                    thumbImage.postDelayed(() -> {
                                        thumbImage.setVisibility(View.GONE);
                                    }, 300);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                RensaVioImageLoader.getInstance().downloadBitmap(info.m_imageNetWorkUrl, new ImageLoadCallback<Bitmap>() {
                                    @Override
                                    public void onLoaded(String url, @NonNull Bitmap resource, View loadedView) {
                                        loadingImage.setVisibility(View.GONE);
                                        loadingImage.clearAnimation();
                                        try {
                                            imageView.setImageBitmap(CommonUtils.scaleBitmapDown(resource));
                                        } catch (Exception e) {

                                        }
                                        if (fromIndex == 7) {
                                            thumbImage.postDelayed(() -> {
                                                thumbImage.setVisibility(View.GONE);
                                            }, 300);
                                        }
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View loadedView) {
                                        loadingImage.setVisibility(View.GONE);
                                        loadingImage.clearAnimation();
                                        if (fromIndex == 7) {
                                            thumbImage.postDelayed(() -> {
                                                thumbImage.setVisibility(View.GONE);
                                            }, 300);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLoadingFailed(String s, View view) {
                                if (fromIndex == 7) {
                                    thumbImage.postDelayed(() -> {
                                        thumbImage.setVisibility(View.GONE);
                                    }, 300);
                                }
                                loadingImage.setVisibility(View.GONE);
                                loadingImage.clearAnimation();
                            }

                            @Override
                            public void onLoadingStarted(String s, View view) {
                                loadingImage.setVisibility(View.VISIBLE);
                                Animation mAnimation = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.refresh_rotate);
                                loadingImage.startAnimation(mAnimation);
                            }
                        });

            } else {
                // Photos of other users with a status other than "1" load only the icon URL
                // through Universal Image Loader into a bitmap set by hand. The full URL is still
                // stored as the tag for the menu.
                if (!"1".equals(info.status)) {
                    unlockButton.setText("解锁私照（需" + info.price + "金币）");
                    unLockLayout.setVisibility(View.GONE);
                    imageView.setTag(info.m_imageNetWorkUrl);
                    imageLoader.loadImage(info.m_icoNetWorkUrl,
                            displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {
                                    loadingImage.setVisibility(View.VISIBLE);
                                    Animation mAnimation = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.refresh_rotate);
                                    loadingImage.startAnimation(mAnimation);
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1,
                                                            FailReason arg2) {
                                    loadingImage.setVisibility(View.GONE);
                                    loadingImage.clearAnimation();
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1,
                                                              Bitmap arg2) {
                                    loadingImage.setVisibility(View.GONE);
                                    loadingImage.clearAnimation();
                                    Bitmap b;
                                    try {
                                        if (info.status.equals("1")) {
                                            b = arg2;
                                            imageView.setImageBitmap(b);
                                        } else if (info.status.equals("3") ||
                                                info.status.equals("4") ||
                                                info.status.equals("5")) {
                                            b = arg2;
                                            b = BitmapUtils.blurBitmap(PhotosActivity.this, b, 30);
                                            imageView.setImageBitmap(b);
                                        } else {
                                            b = arg2;
                                            imageView.setImageBitmap(b);
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String arg0,
                                                               View arg1) {
                                    loadingImage.setVisibility(View.GONE);
                                    loadingImage.clearAnimation();
                                }
                            });
                } else {
                    // Unlocked photos show the icon with the shared display options, then download
                    // the full image as in the owner path.
                    loadingImage.setVisibility(View.VISIBLE);
                    if (fromIndex == 7) {
                        thumbImage.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(PhotosActivity.this, info.thumb, thumbImage, -1);
                    }
                    Animation mAnimation = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.refresh_rotate);
                    loadingImage.startAnimation(mAnimation);
                    imageView.setTag(info.m_imageNetWorkUrl);
                    ImageLoader loaderImage = ImageLoader.getInstance();
                    loaderImage.displayImage(info.m_icoNetWorkUrl, imageView, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            RensaVioImageLoader.getInstance().downloadBitmap(info.m_imageNetWorkUrl, new ImageLoadCallback<Bitmap>() {
                                @Override
                                public void onLoaded(String url, @NonNull Bitmap resource, View loadedView) {
                                    loadingImage.setVisibility(View.GONE);
                                    loadingImage.clearAnimation();
                                    try {
                                        imageView.setImageBitmap(CommonUtils.scaleBitmapDown(resource));
                                    } catch (Exception e) {

                                    }

                                    if (fromIndex == 7) {
                                        thumbImage.postDelayed(() -> {
                                            thumbImage.setVisibility(View.GONE);
                                        }, 300);
                                    }
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View loadedView) {
                                    loadingImage.setVisibility(View.GONE);
                                    loadingImage.clearAnimation();
                                    if (fromIndex == 7) {
                                        thumbImage.postDelayed(() -> {
                                            thumbImage.setVisibility(View.GONE);
                                        }, 300);
                                    }

                                    // A failure with a blank full URL is reported with the owner
                                    // id and icon URL, since that page can only ever show the
                                    // small image.
                                    if (StringUtils2.isBlank(info.m_imageNetWorkUrl)) {
                                        BuglyHelper.reportError("查看大图", "用户ID为：" + info.userid + "，在图片地址为空，小图地址,m_icoNetWorkUrl:" + info.m_icoNetWorkUrl);
                                    }
                                }
                            });
                        }
                    });

                    unLockLayout.setVisibility(View.GONE);
                }
                // Unlocks this page's photo by id and position. unlockCallback marks that position
                // unlocked and the adapter is rebuilt through handler case 5.
                unlockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUnlock(info.m_id, position);
                    }
                });
            }
            // A single tap on the full image or on the thumbnail overlay closes the viewer.
            imageView.setOnPhotoTapListener(new com.obdario.more.view.photo.listener.PhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            thumbImage.setOnPhotoTapListener(new com.obdario.more.view.photo.listener.PhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            // Returning false from the long-press listener leaves the event unconsumed, so the
            // PhotoView's own handling still runs after the menu opens.
            imageView.setOnLongClickListener(this.longClickListener);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated page view is also the key returned by instantiateItem, so identity of
            // the view decides the match.
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page when the
            // adapter reports a data change.
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved or restored, so after recreation pages are built again from
            // the intent data.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }
}
