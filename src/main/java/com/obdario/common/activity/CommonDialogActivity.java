/*
 * Hosts one popup per launch inside a title-less activity reached through the router path,
 * choosing the popup from an integer extra. readIntentExtras copies the extras into fields, then
 * onCreate switches on indexFrom to build the dialog for that case. Many dialogs get a dismiss
 * listener that calls finish, so the activity closes when its dialog does. Several popups start
 * async tasks whose callbacks show toasts, post EventBus2 events or open tag URLs through
 * ConfigResponseParser. onActivityResult, dismissDialog and onDestroy reach dialogs created
 * earlier through the fields.
 */
package com.obdario.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomCommmentDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomDynamicDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.listener.OnItemClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.ad.AdManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.asynctask.GetCommonTagAsyncTask;
import com.obdario.common.asynctask.GuardTask;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.entity.AccostCheckPopupResult;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.task.CommonTagFetchTask;
import com.obdario.marry.task.CommonTagLookupTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.ring.asynctask.RingInfoLoadTask;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.RealCheckDialogs;
import com.obdario.view.RewardSuccessDialog;
import com.obdario.view.RewardSuccessDialogNew;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.model.bean.AdVideoBean;
import com.obdario.view.model.bean.RealCheckCmdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通用弹窗Activity
 */
@Route(path = "/app/CommonDialogActivity")
public class CommonDialogActivity extends FragmentActivity {
    /**
     * Selects which branch of the onCreate switch runs. A missing extra gives 0. The same value
     * decides whether adVideoBean is read and whether onActivityResult dismisses the dynamic
     * dialog.
     */
    private int     indexFrom      = 0;
    /**
     * Raw JSON text from the intent, read differently by each branch: case 1 as a charge popup, 8
     * as RealCheckCmdBean, 9 as MarryPopupBean and 10 as DialogButton.
     */
    private String  resBody;
    /**
     * fromChat, chatStatus and chatMsgId are read only by handleChargePopup. chatStatus picks its
     * branch and chatMsgId travels as the payload of its events.
     */
    private boolean fromChat;
    private int     chatStatus;
    private String  chatMsgId;
    /**
     * Shared Gson instance, used only by handleChargePopup for both of its parse paths.
     */
    private Gson gson = new Gson();
    /**
     * Dialogs are kept in fields so that later callbacks, dismissDialog and onActivityResult can
     * dismiss the instance that is showing.
     */
    private CommonConfirmDialog confirmDialog;
    private CustomObdarioDialogs obdarioDialog;
    private CustomDynamicDialog dynamicDialog;
    /**
     * Both reward dialogs are created lazily by showRewardDialog and reused if it runs again.
     */
    private RewardSuccessDialog rewardDialog;
    private RewardSuccessDialogNew rewardDialogNew;
    /**
     * Only showButtonPopup adds to this list. onDestroy dismisses whichever of its entries are
     * still showing.
     */
    private List<Dialog> mDialogList = new ArrayList<>();
    /**
     * Filled by readIntentExtras only when indexFrom is 4, so it stays null for every other case.
     */
    private AdVideoBean adVideoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation fix and requestWindowFeature run before super.onCreate. The window
        // feature must be requested before any content is added, or Android throws.
        OrientationUtil.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Must come before the switch, which depends on indexFrom and the other fields this call
        // fills.
        readIntentExtras();
        // Values with no case, including 5, reach default and show nothing.
        switch (indexFrom) {
            case 0:
                CommonUtils.showConfirmDialog(this, "");
                break;
            case 1: // 弹框充值
                handleChargePopup();
                break;
            case 2: //app评价
                // The extra may be absent. A fresh bean then supplies whatever texts its defaults
                // hold.
                AppEvaluateDataBean appEvaluateDataBean = (AppEvaluateDataBean) getIntent().getSerializableExtra("KEY_DATA");
                if (null == appEvaluateDataBean) { //如果数据为空，使用默认数值
                    appEvaluateDataBean = new AppEvaluateDataBean();
                }
                CustomCommmentDialog commentDialog = new CustomCommmentDialog(this, appEvaluateDataBean.getText_encourage(), appEvaluateDataBean.getText_good(), appEvaluateDataBean.getText_bad());

                // Closing the comment dialog by any route ends the activity, so no empty screen is
                // left behind it.
                commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });

                // The listener can capture only an effectively final variable. appEvaluateDataBean
                // is reassigned above, so a final copy is made.
                final AppEvaluateDataBean finalAppEvaluateDataBean = appEvaluateDataBean;
                commentDialog.setItemClickListener(new OnItemClickListener() {

                    @Override
                    public void OnItemClick(View view, Object obj) {
                        // R is the imported com.luck.picture.lib.R, so these ids are resolved
                        // through that class.
                        switch (view.getId()) {
                            case R.id.tv_comment: {//评价
                                CommonUtils.openMarketDetail(CommonDialogActivity.this, getPackageName());
                                break;
                            }
                            case R.id.tv_complaints://意见反馈
                                // A non-empty tag_bad is treated as a URL and opened. Otherwise
                                // the built-in feedback activity starts.
                                if (!StringUtils2.isEmpty(finalAppEvaluateDataBean.getTag_bad())) {
                                    ConfigResponseParser.openUrl(finalAppEvaluateDataBean.getTag_bad(), CommonDialogActivity.this);
                                } else {
                                    Intent intent = new Intent(CommonDialogActivity.this, SetFanngkActivity.class);
                                    startActivity(intent);
                                }

                                break;
                        }
                        // Runs for any clicked view, including ids not matched above. Either way,
                        // the dialog closes and the activity finishes.
                        commentDialog.dismiss();
                        finish();
                    }
                });
                commentDialog.show();
                break;
            case 3://动态添加
                // Case 3 offers to publish a dynamic. Its click opens the picture selector, whose
                // result returns to onActivityResult with request code 188.
                dynamicDialog = new CustomDynamicDialog(this);
                dynamicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        // The flag is written on each dismissal, whether the user picked media or
                        // just closed the dialog.
                        PreferenceManager2.getInstance().putFlag("dynamic_KEY_BLOG_POPUP_SHOWED", "1");
                    }
                });
                dynamicDialog.setOnDynamicClickListener(new CustomDynamicDialog.OnDynamicClickListener() {
                    @Override
                    public void OnDynamicClick(View view, Object obj) {
                        openPictureSelector();
                    }
                });
                dynamicDialog.show();
                break;
            case 4://激励视频弹框
                // This local shadows the field of the same name and holds the value
                // readIntentExtras loaded for case 4. A null value ends the activity at once.
                AdVideoBean adVideoBean = this.adVideoBean;
                if (null == adVideoBean) {
                    finish();
                    return;
                }
                showRewardDialog(adVideoBean);
                break;
            case 6://声信
                // Case 6 takes all its inputs from extras. The give_user_id value later serves as
                // the user id for requestRingInfo.
                final PopupInfo.PopupInfoBean popupinfo = (PopupInfo.PopupInfoBean) getIntent().getSerializableExtra("ring_popop");
                final String oid = getIntent().getStringExtra("oid");
                final String giveoid = getIntent().getStringExtra("give_oid");
                final String giveUserId = getIntent().getStringExtra("key_give_user_id");
                final RingInfoBean ringInfo = (RingInfoBean) getIntent().getSerializableExtra("RingInfoBean");
                // The popup info, at least one button and the ring info are all required. Without
                // them the activity finishes before any dialog is built.
                if (null == popupinfo || ListUtils.isEmpty(popupinfo.getButton()) || ringInfo == null) {
                    finish();
                    return;
                }

                // Button texts map as follows. With one button, its text is the positive label and
                // the type is ok. With two buttons, button 0 becomes negative and button 1
                // positive, with type ok_cancel. Example: buttons [A, B] give positive B, negative
                // A.
                String positive = popupinfo.getButton().get(0).getText();
                String negative = null;
                DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok;
                if (popupinfo.getButton().size() > 1) {
                    negative = popupinfo.getButton().get(0).getText();
                    positive = popupinfo.getButton().get(1).getText();
                    dialogType = DialogEnum.DialogType.ok_cancel;
                }

                obdarioDialog = new CustomObdarioDialogs(CommonDialogActivity.this);
                obdarioDialog.setTitle(popupinfo.getTitle());
                obdarioDialog.setPlainMessage(popupinfo.getTitle_sub());
                obdarioDialog.setCancelable(true);
                obdarioDialog.setButtonTexts(positive, negative, null);
                obdarioDialog.setButtons(dialogType,
                                         (dialogPick, dialog, tagValues, anchor1) -> {
                                             if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                                 requestRingInfo(oid, giveUserId, ringInfo, giveoid);
                                             } else {
                                                 obdarioDialog.dismiss();
                                             }
                                         });
                obdarioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                obdarioDialog.show();
                break;
            case 7://守护确认弹框
                // Case 7 reads the dialog description and the guard parameters. When no
                // DialogButton extra is present, nothing is built.
                final DialogButton button = (DialogButton) getIntent().getSerializableExtra("dialog");
                final String userid = getIntent().getStringExtra("userid");
                final String comefrom = getIntent().getStringExtra("comefrom");
                if (null != button) {
                    // HTML is enabled for the text, and the bean is marked to dismiss on click.
                    CommonConfirmBean confirmBean = CommonUtils.toConfirmBean(button);
                    confirmBean.setSupportHtml(true);
                    confirmBean.setClickDismiss(true);
                    confirmDialog = CommonUtils.createCommonConfirmDialog(this, confirmBean, new ResultCallback() {
                        @Override
                        public void callback(int i,
                                             Object data) {
                            if (data instanceof String) {
                                String url = (String) data;
                                // The local scheme string is handled in-app by sending the guard
                                // request. Any other string is opened as a URL.
                                if ("obdario://tag_confirm".equals(url)) { // 本地特殊地址scheme类型
                                    requestGuard(userid, comefrom);
                                } else {
                                    ConfigResponseParser.openUrl(url, CommonDialogActivity.this);
                                }
                            }
                        }

                        @Override
                        public void callback(int i1,
                                             Object obj1,
                                             Object obj2,
                                             Object obj3) {
                        }
                    });
                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                break;
            case 8://实名认证弹框
                // Case 8 does all of its work in showRealCheckDialog, including finishing when the
                // body fails to parse.
                showRealCheckDialog();
                break;
            case 9://婚恋弹框
                // Cases 9 and 10 parse resBody with GsonParser. They show their popup only when
                // the text is non-empty and the parse result is not null.
                if (StringUtils2.isNotEmpty(resBody)) {
                    MarryPopupBean marryPopupBean = new GsonParser().parse(resBody, MarryPopupBean.class);
                    if (marryPopupBean != null) {
                        showMarryPopup(marryPopupBean);
                    }
                }
                break;
            case 10://按钮配置弹框
                if (StringUtils2.isNotEmpty(resBody)) {
                    DialogButton button2 = new GsonParser().parse(resBody, DialogButton.class);
                    if (button2 != null) {
                        showButtonPopup(button2);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 读取Intent中的信息
     */
    private void readIntentExtras() {
        // Each value falls back to its default when absent: 0 for the ints, false for fromChat and
        // null for the strings.
        indexFrom = getIntent().getIntExtra("KEY_COMMONDIALOG_INDEXFROM", 0);
        resBody = getIntent().getStringExtra("KEY_COMMONDIALOG_RESBODY");
        fromChat = getIntent().getBooleanExtra("KEY_COMMONDIALOG_IS_FROM_CHAT", false);
        chatStatus = getIntent().getIntExtra("KEY_COMMONDIALOG_CHAT_STATUS", 0);
        chatMsgId = getIntent().getStringExtra("KEY_COMMONDIALOG_CHAT_MSGID");
        // The serializable ad bean is read only for the reward case, so other launches never
        // deserialize it.
        if (indexFrom == 4) {
            adVideoBean = (AdVideoBean) getIntent().getSerializableExtra("common_key_tt_ad_data");
        }
    }


    //------------------激励视频弹框-----------------------//

    /**
     * 展示激励视频奖励弹窗
     *
     * @param adVideoBean
     */
    private void showRewardDialog(AdVideoBean adVideoBean) {
        // Picks the newer dialog only when red_packet_new is exactly "1". Putting the literal
        // first avoids a NullPointerException when the field is null, and any other value, null
        // included, selects the older dialog.
        if (null != adVideoBean && "1".equals(adVideoBean.red_packet_new)) {
            // The listener is attached once, when the dialog is first created. Later calls only
            // rebind the ad and show it again.
            if (null == rewardDialogNew) {
                rewardDialogNew = new RewardSuccessDialogNew(CommonDialogActivity.this);
                rewardDialogNew.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clears the bean stored in AdManager before finishing, on either
                        // dismissal path.
                        AdManager.setAdVideoBean(null);
                        finish();
                    }
                });
            }
            rewardDialogNew.bindAd(adVideoBean);
            rewardDialogNew.show();
        }else {
            if (null == rewardDialog) {
                rewardDialog = new RewardSuccessDialog(CommonDialogActivity.this);
                rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AdManager.setAdVideoBean(null);
                        finish();
                    }
                });
            }
            rewardDialog.bindAdVideo(adVideoBean);
            rewardDialog.show();
        }
    }

    /**
     * 隐藏新版奖励弹窗
     */
    public void dismissRewardDialogNew() {
        // Public and tolerant: it does nothing when the new reward dialog was never created or is
        // already hidden.
        if (null != rewardDialogNew && rewardDialogNew.isShowing()) {
            rewardDialogNew.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片、视频选择 (动态相关)
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片或视频选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The first item alone decides the path. If it is a video, only that one path
                    // is passed on as videPath, and any other items are ignored.
                    if (null != selectList && selectList.size() > 0) {
                        if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                            Intent intent = new Intent(CommonDialogActivity.this, Dynamic_PublicActivity.class);
                            intent.putExtra("videPath", selectList.get(0).getPath());
                            startActivity(intent);
                        } else {
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                            // Each image is compressed into AppStorage.giftCachePath under a name
                            // built from its source path, bounded by the screen size. Only images
                            // whose compression returns true are added. With three images where
                            // the second fails, the list holds two entries.
                            for (int i = 0; i < selectList.size(); i++) {
                                LocalMedia itemLocalMedia = selectList.get(i);
                                String name = MediaManager.buildFileName(itemLocalMedia.getPath());
                                String tartPath = AppStorage.giftCachePath + "/" + name;
                                if (MediaManager.compressImage(
                                        itemLocalMedia.getPath(),
                                        tartPath,
                                        new ImageSize2(ScreenUtil.screenWidth,
                                                       ScreenUtil.screenHeight),
                                        0, 50)) {
                                    if (!StringUtil2.isBlank(tartPath)) {//各个压缩成功才往下走
                                        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                                        dragUserAlbumInfo.m_saveName = tartPath;
                                        list.add(dragUserAlbumInfo);
                                    }
                                }
                            }
                            // The publish screen opens even when every compression failed and the
                            // list is empty.
                            userPhotos.setAlbumInfos(list);
                            Intent intent = new Intent(CommonDialogActivity.this, Dynamic_PublicActivity.class);
                            intent.putExtra("userPhotos", userPhotos);
                            startActivity(intent);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // After the selector returns in case 3, dismissing the dialog fires its listener. That
        // finishes the activity and writes the shown flag.
        if(indexFrom == 3){
            if(dynamicDialog != null){
                dynamicDialog.dismiss();
            }
        }
    }

    /**
     * 打开相册、相机
     */
    private void openPictureSelector() {
        // Opens an image gallery with 1 to 9 picks in 4 columns. Whether the camera entry appears
        // depends on DynamicConfigManager. The result comes back under request code 188, which
        // onActivityResult checks.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(com.luck.picture.lib.R.style.picture_comm_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(DynamicConfigManager.getInstance().isCameraOpened())
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .isDynamic(true)
                .synOrAsy(true).glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .fromActivity(DynamicListActivity.class.getName())
                .forMultiResult(188, DynamicConfigManager.getInstance().getVideoConfig());
    }


    /**
     * 接受婚恋命令字更新
     *
     * @param t
     */
    private void acceptMarryUpdate(String t) {
        // Sends the accept request for the query taken from the wedding tag. On success it shows
        // any returned content, clears this user's pending-apply preference and finishes. On error
        // it only shows a toast and leaves the popup open.
        CommonTagFetchTask commonTagFetchTask = new CommonTagFetchTask(t, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean1) {
                if (commonTagBean1 != null) {
                    ToastUtils.show(commonTagBean1.getContent());
                }
                // The key is suffixed with the current user id, so each account has its own stored
                // value. Here it is reset to an empty string.
                PreferenceManager2.getInstance().putString("common_KEY_MARRY_UPDATE_OPEN_TIME_APPLY_" + AppSession.getInstance().getUserId(), "");
                finish();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                }
            }
        });
        commonTagFetchTask.execute();
    }

    /**
     * 拒绝婚恋命令字更新
     *
     * @param t
     */
    private void refuseMarryUpdate(String t) {
        // Mirrors acceptMarryUpdate but uses CommonTagLookupTask, with the same preference reset
        // and the same finish on success.
        CommonTagLookupTask commonTagLookupTask = new CommonTagLookupTask(t, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean1) {
                if (commonTagBean1 != null) {
                    ToastUtils.show(commonTagBean1.getContent());
                }
                PreferenceManager2.getInstance().putString("common_KEY_MARRY_UPDATE_OPEN_TIME_APPLY_" + AppSession.getInstance().getUserId(), "");
                finish();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                }
            }
        });
        commonTagLookupTask.execute();
    }

    private void requestRingInfo(String oid,
                                 String userid,
                                 RingInfoBean ringInfo,
                                 String giveOid) {
        // A static flag on the task class stops a second ring request from starting while one is
        // marked as running, for example after a double tap on ok.
        if (RingInfoLoadTask.isRunning) {
            return;
        }
        RingInfoLoadTask.isRunning = true;
        RingInfoLoadTask task = new RingInfoLoadTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean baseInfoBean) {
                // The message is built from a copy of the ring info. Its oid is replaced by the
                // new_oid from the response, and the other fields come from the bean passed in.
                if (baseInfoBean != null && baseInfoBean.getData() != null && null != ringInfo) {
                    RingInfoBean newRingInfo = new RingInfoBean();
                    newRingInfo.setTale(ringInfo.getTale());
                    newRingInfo.setImage(ringInfo.getImage());
                    newRingInfo.setImage_dynamic(ringInfo.getImage_dynamic());
                    newRingInfo.setName(ringInfo.getName());
                    newRingInfo.setOid(baseInfoBean.getData().getNew_oid());
                    newRingInfo.setRid(ringInfo.getRid());

                    // The fixed text goes to the chat module as the message body, together with
                    // the rebuilt ring info.
                    ChatModuleManager.getInstance().sendRingMessageReceived(userid,
                            "\u6b64\u6761\u6d88\u606f\u4ec5\u652f\u6301\u9ad8\u7248\u672c\u67e5\u770b\uff0c\u8bf7\u5347\u7ea7\u7248\u672c",
                            newRingInfo);
                    // Both events are posted after the chat message is sent, so listeners see the
                    // new message state.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0100"));
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));

                    // The emptiness check uses getContent() and the toast reads the content field
                    // directly. Both refer to the response's content.
                    if (StringUtils2.isNotEmpty(baseInfoBean.getContent())) {
                        ToastUtils.show(baseInfoBean.content);
                    }

                    if (StringUtils2.isNotEmpty(baseInfoBean.getData().getTag())) {
                        ConfigResponseParser.openUrl(baseInfoBean.getData().getTag(), CommonDialogActivity.this);
                    }
                    // This dismisses obdarioDialog, whose dismiss listener finishes the activity.
                    // That is only reached on a successful response.
                    dismissDialog();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // On failure, the message is shown and the dialog stays open, so the user can pick
                // ok again.
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                }
            }
        }, oid, userid, giveOid);
        task.execute();
    }

    /**
     * 自定义按钮弹框
     *
     * @param button
     */
    private void showButtonPopup(DialogButton button) {
        // The handler builds and shows the configured popup. A callback code of -1 finishes the
        // activity, and other codes are ignored here.
        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
        dialogButtonHandler.setCallback(new ResultCallback() {
            @Override
            public void callback(int code,
                                 Object obj) {
                if (code == -1) {
                    finish();
                }
            }

            @Override
            public void callback(int i,
                                 Object obj,
                                 Object obj1,
                                 Object obj2) {

            }
        });


        dialogButtonHandler.showConfirmPopup(CommonDialogActivity.this, button, 0, true);
        // The handler's commonConfirmDialog is read after showConfirmPopup returns and added to
        // the list, so onDestroy can dismiss it.
        mDialogList.add(dialogButtonHandler.commonConfirmDialog);
    }

    /**
     * 婚恋弹框
     *
     * @param marryPopupBean
     */
    private void showMarryPopup(MarryPopupBean marryPopupBean) {

        // Routes the string tag from each click by prefix. The accept and refuse wedding schemes
        // send their query string to the matching request, and any other tag is opened as a URL.
        // The four-argument callback finishes the activity only when its code is 100.
        CommonUtils.showMarryPopup(this, marryPopupBean, new ResultCallback() {
            @Override
            public void callback(int i,
                                 Object data) {
                if (data instanceof String) {
                    String tag = (String) data;
                    if (tag.startsWith("obdario://update_wedding_accept")) {
                        String query = ConfigResponseParser.getQueryString(tag);
                        acceptMarryUpdate(query);
                    } else if (tag.startsWith("obdario://update_wedding_refuse")) {
                        String query = ConfigResponseParser.getQueryString(tag);
                        refuseMarryUpdate(query);
                    } else {
                        ConfigResponseParser.openUrl(tag, CommonDialogActivity.this);
                    }
                }

            }

            @Override
            public void callback(int code,
                                 Object obj1,
                                 Object obj2,
                                 Object obj3) {
                if (code == 100) {
                    finish();
                }
            }
        });
    }

    /**
     * 实名认证弹框
     */
    private void showRealCheckDialog() {
        // With an empty body nothing is shown and the activity stays open. A body that parses to
        // null finishes at once.
        if (StringUtils2.isNotEmpty(resBody)) {
            final RealCheckCmdBean cmd = new GsonParser().parse(resBody, RealCheckCmdBean.class);
            if (null == cmd) {
                finish();
                return;
            }

            final RealCheckDialogs dialogs = new RealCheckDialogs(CommonDialogActivity.this);
            dialogs.bindCommand(cmd);

            if (cmd.getButton() != null) {
                // Only one or two buttons are configured. Other counts leave the dialog with its
                // default buttons, which still close the activity through the dismiss listener.
                switch (cmd.getButton().size()) {
                    case 1:
                        // With one button, its text is the ok label, the cancel label is empty and
                        // the ok button takes that button's color.
                        dialogs.setLabels(cmd.getButton().get(0).getText(), "");
                        dialogs.styleOkButton(cmd.getButton().get(0).getColor());

                        dialogs.setButtons(DialogEnum.DialogType.ok,
                                           new RealCheckDialogs.OnPickListener() {
                                               @Override
                                               public void onPick(final DialogEnum.DialogPick which,
                                                                  final RealCheckDialogs dialog,
                                                                  Object user,
                                                                  Object anchor) {
                                                   if (DialogEnum.DialogPick.ok == which) {
                                                       ConfigResponseParser.openUrl(cmd.getButton()
                                                                                            .get(0)
                                                                                            .getTag(),
                                                                                    CommonDialogActivity.this);
                                                   } else {
                                                       ConfigResponseParser.openUrl(cmd.getButton()
                                                                                            .get(0)
                                                                                            .getTag(),
                                                                                    CommonDialogActivity.this);
                                                   }
                                               }
                                           });
                        break;
                    case 2:
                        // With two buttons, button 0 is cancel and button 1 is ok, each styled
                        // with its own color. Example: [Later, Verify] shows Verify as ok and
                        // Later as cancel.
                        dialogs.setLabels(cmd.getButton().get(1).getText(), cmd.getButton().get(0).getText());
                        dialogs.styleCancelButton(cmd.getButton().get(0).getColor());
                        dialogs.styleOkButton(cmd.getButton().get(1).getColor());
                        dialogs.setButtons(DialogEnum.DialogType.ok_cancel,
                                           new RealCheckDialogs.OnPickListener() {
                                               @Override
                                               public void onPick(final DialogEnum.DialogPick which,
                                                                  final RealCheckDialogs dialog,
                                                                  Object user,
                                                                  Object anchor) {
                                                   // The ok and set picks both open button 1's tag.
                                                   // Every other pick opens button 0's tag.
                                                   if (DialogEnum.DialogPick.ok == which) {
                                                       ConfigResponseParser.openUrl(cmd.getButton()
                                                                                            .get(1)
                                                                                            .getTag(),
                                                                                    CommonDialogActivity.this);
                                                   } else if (DialogEnum.DialogPick.set == which) {
                                                       ConfigResponseParser.openUrl(cmd.getButton()
                                                                                            .get(1)
                                                                                            .getTag(),
                                                                                    CommonDialogActivity.this);
                                                   } else {
                                                       ConfigResponseParser.openUrl(cmd.getButton()
                                                                                            .get(0)
                                                                                            .getTag(),
                                                                                    CommonDialogActivity.this);
                                                   }
                                               }
                                           });
                        break;
                }
            }
            // Closing the verification dialog by any route ends the activity.
            dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            dialogs.show();
        }
    }

    private void handleChargePopup() {
        // Two flows, chosen by chatStatus. For 671, event 0225 with the message id is posted
        // before parsing, so it goes out even if the body then fails to parse.
        if (chatStatus == 671) {
            if (StringUtils2.isNotEmpty(resBody)) {
                try {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0225", chatMsgId));

                    JSONObject jsonObject = new JSONObject(resBody);
                    // optString gives an empty string when pay_tips_popup is missing. Gson returns
                    // null for empty input, so no dialog is shown in that case.
                    String shutdownStr = jsonObject.optString("pay_tips_popup");

                    final AccostCheckPopupResult.AccostCheckPopupInfo popupInfo = gson.fromJson(shutdownStr, AccostCheckPopupResult.AccostCheckPopupInfo.class);

                    if (popupInfo != null) {
                        CommonUtils.showObdarioDialog(this, popupInfo.getDialog(), false, new ResultCallback() {
                            @Override
                            public void callback(int code,
                                                 Object obj) {
                                // Codes 1 and 2 send the tips key with "0" and "1" respectively,
                                // and both post event 0226 with the message id. Every code,
                                // including other values, finishes the activity.
                                if (code == 1) {
                                    new GetCommonTagAsyncTask(null, popupInfo.getTips_key(), "0").execute();
                                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0226", chatMsgId));
                                } else if (code == 2) {
                                    new GetCommonTagAsyncTask(null, popupInfo.getTips_key(), "1").execute();
                                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0226", chatMsgId));
                                }
                                finish();
                            }

                            @Override
                            public void callback(int i1,
                                                 Object obj1,
                                                 Object obj2,
                                                 Object obj3) {
                            }
                        });
                    }
                } catch (Exception ex) {
                    // 解析合法性校验
                }
            }
        } else {
            // A blank body returns without showing anything and without finishing.
            if (StringUtil2.isBlank(resBody)) {
                return;
            }
            try {
                FirstChargePopupBean firstChargePopupBean;
                // A parsed type of exactly "1" selects the first-charge guide. Any other type, a
                // null result or a parse exception falls back to showPopupIfNeeded with the raw
                // body.
                firstChargePopupBean = gson.fromJson(resBody, FirstChargePopupBean.class);
                if (firstChargePopupBean != null && "1".equals(firstChargePopupBean.getType())) {  // 首次支付引导弹框
                    CommonUtils.showFirstChargePopup(fromChat, CommonDialogActivity.this, firstChargePopupBean, null);
                } else {
                    CommonUtils.showPopupIfNeeded(fromChat, CommonDialogActivity.this, resBody, false);
                }
            } catch (Exception e) {
                CommonUtils.showPopupIfNeeded(fromChat, CommonDialogActivity.this, resBody, false);
            }

        }

    }

    /**
     * 请求守护
     *
     * @param userid
     * @param comefrom
     */
    private void requestGuard(String userid, String comefrom) {
        // Sends the guard request. When comefrom is "new_chat", an empty source is passed to the
        // task instead, the success toast is skipped and the chat-specific event pair is posted.
        new GuardTask(new AsyncTaskCallback<GuardBean>() {

            public void doAfterAscTaskSuccess(GuardBean baseInfoBean) {
                if (baseInfoBean != null && baseInfoBean.getData() != null)  {
                    if (!StringUtil2.isBlank(baseInfoBean.content) && !"new_chat".equals(comefrom)){
                        ToastUtils.show(baseInfoBean.content);
                    }

                    if ("new_chat".equals(comefrom)) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
                    } else {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
                    }

                    // nullStrToEmpty keeps a null userid from throwing on equals. The extra cp
                    // event goes out only when the guarded user is the current user's cp_user_id.
                    if (StringUtils2.nullStrToEmpty(userid)
                                .equals(ApplicationBase.getCurrentUserInfo().getCp_user_id())) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
                    }

                }
            }

            public void doAfterAscTaskError(NetResult netResult) {
                // On this error code, a common dialog is shown over whatever activity
                // ActivityStackManager reports as current, not necessarily this one.
                if (netResult.getCode() == 619) {
                    CommonUtils.showCommonDialog((Context) ActivityStackManager.getInstance().getCurrentActivityRef().get());
                }
            }
        }, userid, "new_chat".equals(comefrom) ? "" : comefrom).execute();
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before super.onDestroy, so none of them outlives its
        // activity window.
        if (ListUtils.isNotEmpty(mDialogList)) {
            for (int i = 0; i < mDialogList.size(); i++) {
                Dialog dialog = mDialogList.get(i);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Public helper that dismisses the ring dialog and the confirm dialog when they exist. Each
     * dismissal fires that dialog's listener, which finishes the activity.
     */
    public void dismissDialog() {
        if (null != obdarioDialog) {
            obdarioDialog.dismiss();
        }
        if (null != confirmDialog) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While OrientationUtil reports the orientation as locked for this activity, every
        // request, including the one from fixOrientation, is dropped without reaching the
        // framework.
        if (OrientationUtil.isOrientationLocked(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
