/*
 * Runs the settings screen: it binds the rows, shows or hides each one from stored user settings,
 * remote config and preference flags, and routes taps to other screens, web pages or dialogs.
 * onCreate binds views, loads the UserSet from UserSetDao and fires a config request with id 1000,
 * whose result comes back through onDataLoaded and goes to ConfigResponseParser. onResume reloads
 * the UserSet and reruns refreshUserSet and refreshFloatItem, so the red dots follow flags that
 * click handlers write to preferences. A receiver registered in onCreate and removed in onDestroy,
 * plus EventBus events, refresh parts of the page. Cache clearing runs on an io thread and reports
 * back on the main thread.
 */
package com.obdario.more.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.ErrorReportAsyncTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BackgroundStartPermission;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.network.api.ApiRequests;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.model.entity.UserSet;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetChangePWDActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SystemSettingsActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置总页面入口类
 */
@EventBusEnabled
public class MoreSettingActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    private CommonTitleView titleView;
    private CustomizecLoadingProgress loadingProgress;
    private RelativeLayout insideLayout;
    private RelativeLayout commonSettingLayout;//通用设置
    private View passwordDivider;
    private RelativeLayout passwordLayout;
    private RelativeLayout clearCacheLayout;
    private TextView cacheSizeText;
    private TextView passwordText;
    private TextView aboutText;
    private ImageView passwordRedDot;
    private View renewLayout;
    private View renewDivider;
    private TextView renewDescText;
    /**
     * The same tag goes to each WeakRequestTask this class starts and to
     * ConfigResponseParser.parseResult in onDataLoaded.
     */
    private String eventTag = "setting";
    private SettingReceiver settingReceiver;
    private View redDotView;
    // 当前准备设置的禁忧时间状态
    private String startTime = "00:00";
    private String endTime = "23:59";//结束时间
    /**
     * Reloaded in initView, onResume and by SettingReceiver; initView and onResume replace null
     * with an empty UserSet, and refreshUserSet returns early if it is still null.
     */
    private UserSet userSet = null;
    private RelativeLayout voipLayout;
    private ImageView voipArrow;
    private TextView noticeText;
    private ImageView voipRedDot;
    private TextView voipStatusText;//VOIP设置状态文本
    private RelativeLayout floatItemLayout;
    private View floatRedDot;
    private TextView floatText;//悬浮项
    private RelativeLayout collectLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout beautyLayout;
    private ImageView policyDot;
    private RxPermissions rxPermissions;
    RelativeLayout invisibleLayout;
    private RelativeLayout callChargeLayout;
    ImageView invisibleDot;

    /**
     * Its a() result is one of the two conditions for the policy red dot, and the about row clears
     * its flag with setAboutNew(false).
     */
    NewFlagPrefs policyManager = new NewFlagPrefs();

    ImageView videoAutoPlayDot;
    private LinearLayout voipContainer;
    private View voipDivider;
    private View safeSettingLayout;
    /**
     * Loaded once in initView; a voip_enable of 0 hides the whole VOIP block, and a null config
     * leaves it visible.
     */
    private VoipConfig voipConfig;
    private View patLayout;
    private ImageView patRedDot;
    private ImageView patIcon;
    private TextView patText;

    public MoreSettingActivity() {
        // The handler binds to the looper of the thread running the constructor, which for an
        // activity is the main thread.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Acts only on what == 3 with a non-empty string in obj; any other message is
                // ignored.
                if (msg.what == 3) {
                    String error = (String) msg.obj;
                    if (!StringParseUtil.isEmpty(error)) {
                        // Uses the isOpen field, 0 unless changed, together with the startTime and
                        // endTime defaults.
                        UserSetDao.updateNotDisturb(isOpen, 1, startTime, endTime);
                        // 发出广播。
                        Intent broadcastInt = new Intent(BroadcastActions.settingDisturb);
                        // Type 5 is the value SettingReceiver checks, so this broadcast also makes
                        // this activity reload and redraw its UserSet.
                        broadcastInt.putExtra("type", 5);
                        broadcastInt.putExtra("isopen", isOpen);
                        ApplicationBase.instance.sendBroadcast(broadcastInt);

                    }
                }
            }
        };
    }

    /**
     * Chooses between two paths. When PermissionUtils.hasPermissions returns true, it asks
     * RxPermissions for the camera and calls goUpload once the permission is granted. Otherwise it
     * routes to /app/PermissionsActivity with the permission and a beauty_setting scene, for
     * request code 9911.
     */
    private void requestCameraPermission() {
        if (PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // A true value means the camera was granted, so the beauty flow goes
                            // on at once.
                            if (aBoolean) {
                                //权限已获取
                                goUpload();
                            } else {
                                // The settings dialog, with request code 1, appears only if a
                                // fresh check still reports the camera as not granted.
                                if (PermissionUtils.checkPermission(MoreSettingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    String permissionName = "星语需要获取照相机权限。\n\n请在设置-应用-星语-权限中开启相关权限";
                                    PermissionUtils.showPermissionSettingDialog(MoreSettingActivity.this, 1, permissionName, new String[]{Manifest.permission.CAMERA});
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // The permission screen gets the permission name and the scene string as extras, and
            // its result comes back under 9911.
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                    .withString("KEY_PERMISSION_SCENE", "beauty_setting")
                    .navigation(this, 9911);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.set_more_set_layout);

        // Created before the views get listeners, so the beauty row's click handler always finds
        // it set.
        rxPermissions = new RxPermissions(this);
        // initView binds the views that initData uses afterwards, such as cacheSizeText,
        // passwordLayout and safeSettingLayout, so the two calls must stay in this order.
        initView();
        initData();
        // Registered last. The pairing unregister is in onDestroy, so the receiver lives for the
        // same span as the activity.
        registerActionReceiver();
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver that onCreate registered, before the base class tears down.
        unregisterReceiver(settingReceiver);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Event codes are matched as plain strings, and any code not listed here is handled only
        // by the base class.
        switch (event.getCode()) {
            case "EVENT_CODE_0047":// 更新密码项标题
                // Same title rule as in refreshPasswordItem, but the red dot is not touched here.
                if (LoginPrefs.getInstance().isPasswordRequiredAfterLogout()) {
                    passwordText.setText("设置密码");
                } else {
                    passwordText.setText("修改密码");
                }
                break;
            case "EVENT_CODE_0174":
                // This event closes the settings page outright.
                finish();
                break;
            case "EVENT_CODE_0110":// VOIP状态刷新
                // The null checks on the views and on the user info let this event arrive before
                // or after the views are bound without crashing.
                if (ApplicationBase.getUserInfo() != null) {
                    if (ApplicationBase.getUserInfo().getVoip_switch() == 1) {
                        if (voipStatusText != null) {
                            voipStatusText.setText("已开启");
                        }
                        if (voipArrow != null) {
                            voipArrow.setVisibility(View.GONE);
                        }
                    } else {
                        if (voipStatusText != null) {
                            voipStatusText.setText("未开启");
                        }
                        if (voipArrow != null) {
                            voipArrow.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }


    /**
     * 恢复页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();
        // Reloads the settings of the logged-in user from the DAO on every return to the page, so
        // changes made on other screens show up here.
        userSet = UserSetDao.getUserSet(ApplicationBase.getLoginUser().getUserid());

        if (userSet == null) {
            // An empty UserSet keeps refreshUserSet going, and its empty descriptions hide the
            // call-charge and renew rows.
            userSet = new UserSet();
        }
        refreshUserSet();
        // The view bound to redDotView is hidden on every resume.
        redDotView.setVisibility(View.GONE);
        refreshFloatItem();
    }

    /**
     * 刷新浮动按钮
     */
    private void refreshFloatItem() {
        // The whole row and its divider depend on setting_float_item in the remote config; with no
        // such item, both are hidden.
        if (ApplicationBase.getAfterConfig().getSetting_float_item() != null) {
            floatItemLayout.setVisibility(View.VISIBLE);
            floatText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterConfig().getSetting_float_item().getSetting_item_red_text()));
            floatText.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.common_c_red));
            findViewById(R.id.line_float_item).setVisibility(View.VISIBLE);
            // The dot needs two things: the preference flag, which defaults to true until the row
            // is tapped, and a non-empty red text from config.
            if (PreferenceManager2.getInstance().getBoolean("me_CALL_SETTING_SHOW_RED_POINT", true) && StringUtils2.isNotEmpty(ApplicationBase.getAfterConfig().getSetting_float_item().getSetting_item_red_text())) {
                floatRedDot.setVisibility(View.VISIBLE);
            } else {
                floatRedDot.setVisibility(View.GONE);
            }
            // Once all background-start settings are enabled, both the hint text and the dot are
            // hidden, whatever the earlier step decided.
            if (BackgroundStartPermission.isAllSettingsEnabled()) {
                floatText.setVisibility(View.GONE);
                floatRedDot.setVisibility(View.GONE);
            } else {
                floatText.setVisibility(View.VISIBLE);
            }
            // If the item list has an entry keyed "voip", a hidden dot can be turned back on. For
            // example, with voip_switch 0 and voip_clicked false, a dot hidden by the
            // background-start check becomes visible again.
            if (ApplicationBase.getAfterConfig().getSetting_float_item().getSetting_item_list() != null) {
                boolean bs = false;
                // Stops at the first "voip" key; later entries are not read.
                for (AudioSettingItemBean audioSettingItemBean : ApplicationBase.getAfterConfig().getSetting_float_item().getSetting_item_list()) {
                    if ("voip".equals(audioSettingItemBean.getKey())) {
                        bs = true;
                        break;
                    }
                }
                if (bs) {
                    if (floatRedDot.getVisibility() == View.GONE) {
                        if (ApplicationBase.getUserInfo() != null
                                && ApplicationBase.getUserInfo().getVoip_switch() != 1
                                && !PreferenceUtils.getBoolean("voip_clicked", false)) {
                            floatRedDot.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        } else {
            floatItemLayout.setVisibility(View.GONE);
            findViewById(R.id.line_float_item).setVisibility(View.GONE);
        }
    }

    /**
     * 刷新用户设置信息
     */
    private void refreshUserSet() {
        // Guard for the receiver path, where the DAO may return null.
        if (userSet == null) {
            return;
        }
        // 刷新政策显示区域--数据已经在启动时更新
        if (policyManager.a() || needReadPolicy()) {
            policyDot.setVisibility(View.VISIBLE);
        } else {
            policyDot.setVisibility(View.GONE);
        }

        // The privacy row and its dot show only when the user info has a non-empty invisible list.
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getInvisible_list() != null && ApplicationBase.getUserInfo().getInvisible_list().size() != 0) {
            invisibleDot.setVisibility(View.VISIBLE);
            invisibleLayout.setVisibility(View.VISIBLE);
        } else {
            invisibleDot.setVisibility(View.GONE);
            invisibleLayout.setVisibility(View.GONE);
        }
        // With no user info, the VOIP text and arrow keep whatever state they had before.
        if (ApplicationBase.getUserInfo() != null) {
            if (ApplicationBase.getUserInfo().getVoip_switch() == 1) {
                voipStatusText.setText("已开启");
                voipArrow.setVisibility(View.GONE);
            } else {
                voipStatusText.setText("未开启");
                voipArrow.setVisibility(View.VISIBLE);
            }
        }

        // The call-charge row and its divider depend on button_desc. The description TextView is
        // looked up again on each refresh instead of being kept in a field.
        if (StringUtils2.isNotEmpty(userSet.button_desc)) {
            callChargeLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.call_charge_desc)).setText(StringUtils2.nullToEmpty(userSet.button_desc));
            findViewById(R.id.line_call_charge_desc).setVisibility(View.VISIBLE);
        } else {
            callChargeLayout.setVisibility(View.GONE);
            findViewById(R.id.line_call_charge_desc).setVisibility(View.GONE);
        }

        // The renew row and its divider are shown only when renew_button_desc is non-empty.
        if (StringUtils2.isNotEmpty(userSet.renew_button_desc)) {
            renewLayout.setVisibility(View.VISIBLE);
            renewDescText.setText(StringUtils2.nullToEmpty(userSet.renew_button_desc));
            renewDivider.setVisibility(View.VISIBLE);
        } else {
            renewLayout.setVisibility(View.GONE);
            renewDivider.setVisibility(View.GONE);
        }
        refreshPatEntry();
    }

    private void goUpload() {
        // Without a beauty config, it starts the config request with id 1000 and returns, so this
        // tap opens nothing.
        if (LiveListFragment.beautyConfig == null) {
            new WeakRequestTask(this, 1000, eventTag).execute(new String[0]);
            return;
        }
        // When the model needs no download, beauty settings open directly; otherwise
        // UpLoadingActivity starts with index 1.
        if (!BeautyModelManager.getInstance().needsDownload()) {
            BeautyUtils.startBeautySettings(this);
        } else {
            Intent intent = new Intent(this, UpLoadingActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
        }
    }

    /**
     * 注册相关广播
     */
    private void registerActionReceiver() {
        // Listens for two actions: do-not-disturb changes and the request to clear all data.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.settingDisturb);
        filter.addAction(BroadcastActions.settingClearData);
        settingReceiver = new SettingReceiver();
        // The overload with an export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(settingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(settingReceiver, filter);
        }
    }

    /**
     * 设置相关广播
     */
    private class SettingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Actions are told apart by string equality, and each action runs just one branch.
            if (intent.getAction().equals(BroadcastActions.settingDisturb)) {
                // The type defaults to 0 when the extra is missing, so the only broadcasts that
                // reload settings are those that carry type 5.
                int type = intent.getIntExtra("type", 0);
                if (type == 5) {
                    //免打扰
                    userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
                    refreshUserSet();
                }

            } else if (intent.getAction().equals(BroadcastActions.settingClearData)) {
                //清除数据
                CommonUtils.clearAllData();
            }
        }
    }

    /**
     * 视频缓存路径
     */
    private String videoPath;

    /**
     * 清除缓存结果报告
     */
    private String cacheReport = "";

    /**
     * The open state that the Handler's message branch passes to updateNotDisturb and puts into
     * its broadcast.
     */
    private int isOpen = 0;


    /**
     * 弹出清除缓存弹窗
     */
    private void showClearCacheDialog() {
        // Fast repeated taps return early, so a double tap does not stack two dialogs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle(getString(R.string.prompt_title));
        dialog.setMessage("清除缓存不会删除聊天记录，请放心使用~");
        dialog.setCancelable(true);

        dialog.setButtonText("确定",
                "取消", null);

        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs, Object object, Object object2) {
                // Clearing starts only on the ok pick.
                if (pick.equals(DialogEnum.DialogPick.ok)) {
                    dialog.dismiss();
                    // A new progress dialog is made on each confirm and kept in the field, so the
                    // subscriber in clearCache can dismiss it.
                    loadingProgress = new CustomizecLoadingProgress(MoreSettingActivity.this);
                    loadingProgress.showIconOnly();
                    loadingProgress.showWithMessageAndCancelable("正在清除缓存", false);
                    clearCache();
                }
            }
        });
        dialog.show();
    }

    /**
     * 清除缓存：视频、用户缓存、消息列表缓存
     */
    @SuppressLint("CheckResult")
    private void clearCache() {
        // Reset before each run, so a report holds only the steps of this run.
        cacheReport = "";
        // The work runs on the io scheduler, and the single emission switches to the main thread
        // for the UI update.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            long start = System.currentTimeMillis();
            // Called before any deletion, both to record the size for the report and to set
            // videoPath for the delete below.
            String cacheSizeVideo = getCacheSize();
            // Each entry picks one kind of cleanup. The _no_log variants do the same work but add
            // nothing to the report. For example, the list ["video", "msg_no_log"] deletes videos
            // and message cache, but only the video part appears in cacheReport.
            List<String> clearCacheList = ApplicationBase.getAfterConfig().getClear_cache_list();
            if (clearCacheList != null)
                for (String content : clearCacheList) {
                    //类别：video、user_ext、msg
                    if ("video".equals(content) || "video_no_log".equals(content)) {
                        if (StringUtils2.isEmpty(cacheSizeVideo)) {
                            // An empty size, which getCacheSize returns when videos are not
                            // configured, is reported as "0M".
                            cacheSizeVideo = "0M";
                        }
                        //清除视频文件
                        if (StringUtils2.isNotEmpty(videoPath)) {
                            // Skipped when videoPath was never set, so nothing is deleted without
                            // a path.
                            AppStorage.getInstance().deleteDir(new File(videoPath));
                        }
                        if ("video".equals(content))
                            cacheReport += " 清除视频：" + cacheSizeVideo + " 耗时：" + (System.currentTimeMillis() - start);
                        // The clock restarts after each step, so each elapsed time in the report
                        // covers only its own step.
                        start = System.currentTimeMillis();
                    } else if ("user_ext".equals(content) || "user_ext_no_log".equals(content)) {
                        // clearOldRecords(100) returns two counts; the report labels them total
                        // and deleted.
                        int[] userNums = UserServerDataDao.getInstance().clearOldRecords(100);
                        if ("user_ext".equals(content))
                            cacheReport += " 清除用户缓存总数：" + userNums[0] + " 当前删除：" + userNums[1] + " 耗时：" + (System.currentTimeMillis() - start);
                        start = System.currentTimeMillis();
                    } else if ("msg".equals(content) || "msg_no_log".equals(content)) {
                        //清除消息列表缓存
                        int[] nums = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getNewNumsByType(100);
                        if (nums != null) {
                            // Only when the second count shows deletions are the in-memory list,
                            // the cached user string and the two refresh broadcasts touched.
                            if (nums[1] > 0) {
                                RecentMsgManager.getInstance().clearCache();
                                PreferenceManager2.getInstance().putString("common_KEY_MSF_LIST_USER", "");
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                            }
                            if ("msg".equals(content))
                                cacheReport += " 清除消息列表缓存总数：" + nums[0] + " 当前删除：" + nums[1] + " 耗时：" + (System.currentTimeMillis() - start);
                        }
                        start = System.currentTimeMillis();
                    }
                }
            // The emission waits one second after the work ends, so the progress dialog stays up
            // at least that long.
            Thread.sleep(1000);
            emitter.onNext("");
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) s -> {
                    // The field is copied to a local before the null check, and a missing dialog
                    // is skipped.
                    Dialog progress = loadingProgress;
                    if (progress != null) progress.dismiss();
                    ToastUtils.showToast("清除缓存成功");
                    // Recomputed after deletion, so the row shows the size that is left.
                    cacheSizeText.setText(getCacheSize());
                    // A run whose entries were all _no_log, or with no list at all, leaves the
                    // report empty and sends nothing.
                    if (StringUtils2.isNotEmpty(cacheReport)) {
                        new ErrorReportAsyncTask(null, "清除缓存", cacheReport).execute(new Void[0]);
                    }
                });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The title view supplies its own title and left icon, and the back icon simply closes the
        // page.
        titleView = (CommonTitleView) findViewById(R.id.view_title);

        TextView tv_title = titleView.getTv_title();
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("设置");

        ImageView img_left = titleView.getIv_left();
        img_left.setVisibility(View.VISIBLE);
        img_left.setImageResource(R.drawable.ico_back);
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 初始化控件
     */
    @SuppressLint("WrongConstant")
    private void initView() {
        // Must be loaded before the VOIP visibility check below.
        voipConfig = VoipConfigLoader.loadVoipConfig();
        passwordLayout = (RelativeLayout) findViewById(R.id.right_btn1_layout);
        passwordDivider = findViewById(2131296290);
        passwordLayout.setOnClickListener(this);
        passwordRedDot = (ImageView) findViewById(2131299311);
        passwordText = (TextView) findViewById(2131305171);
        voipContainer = (LinearLayout) findViewById(2131301261);
        voipDivider = findViewById(2131299476);
        floatItemLayout = (RelativeLayout) findViewById(R.id.call_setting_layout);
        floatRedDot = findViewById(2131299314);
        floatText = (TextView) findViewById(2131305175);
        floatItemLayout.setOnClickListener(this);
        // The block is hidden only when a config exists and has voip_enable 0.
        if (voipConfig != null && voipConfig.getVoip_enable() == 0) {
            voipContainer.setVisibility(View.GONE);
            voipDivider.setVisibility(View.GONE);
        } else {
            voipContainer.setVisibility(View.VISIBLE);
            voipDivider.setVisibility(View.VISIBLE);
        }
        // Any exception from the lookup, such as one from missing user info, is dropped, and the
        // fallback below replaces a null result.
        try {
            userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        } catch (Exception e) {
        }
        if (userSet == null) {
            userSet = new UserSet();
        }
        beautyLayout = (RelativeLayout) findViewById(R.id.rl_beauty);
        // The beauty row is active only under the package name "com.obdario"; under any other
        // package it is hidden and gets no click listener.
        if (!"com.obdario".equals(getPackageName())) {
            beautyLayout.setVisibility(View.GONE);
        } else {
            beautyLayout.setOnClickListener(this);
        }
        initTitle();
        voipRedDot = (ImageView) findViewById(2131299477);
        // The VOIP dot stays visible until the VOIP row has been tapped once, which sets
        // voip_clicked.
        if (PreferenceUtils.getBoolean("voip_clicked", false)) {
            voipRedDot.setVisibility(View.GONE);
        } else {
            voipRedDot.setVisibility(View.VISIBLE);
        }
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        cacheSizeText = (TextView) findViewById(2131304479);
        clearCacheLayout.setOnClickListener(this);
        commonSettingLayout = (RelativeLayout) findViewById(R.id.common_setting_layout);
        commonSettingLayout.setOnClickListener(this);
        videoAutoPlayDot = (ImageView) findViewById(2131298791);
        // The common-setting row and its dot appear only when the config value video_auto_play is
        // "1".
        if ("1".equals(ApplicationBase.getAfterConfig().getVideo_auto_play())) {
            commonSettingLayout.setVisibility(View.VISIBLE);
            videoAutoPlayDot.setVisibility(View.VISIBLE);
        } else {
            commonSettingLayout.setVisibility(View.GONE);
            videoAutoPlayDot.setVisibility(View.GONE);
        }
        insideLayout = (RelativeLayout) findViewById(R.id.inside_setting_layout);
        voipLayout = (RelativeLayout) findViewById(R.id.voip_layout);
        voipLayout.setOnClickListener(this);
        voipStatusText = (TextView) findViewById(2131305415);
        voipArrow = (ImageView) findViewById(2131299155);
        insideLayout.setOnClickListener(this);
        callChargeLayout = (RelativeLayout) findViewById(R.id.rl_call_charging);
        callChargeLayout.setOnClickListener(this);
        noticeText = (TextView) findViewById(R.id.notice_text);
        policyDot = (ImageView) findViewById(R.id.img_check_update_newico);
        aboutText = (TextView) findViewById(2131304330);
        // The about row text is set in code rather than from the layout.
        aboutText.setText("关于星语");
        invisibleDot = (ImageView) findViewById(2131301942);
        invisibleLayout = (RelativeLayout) findViewById(R.id.set_privacy_layout);
        patText = (TextView) findViewById(2131304984);
        patRedDot = (ImageView) findViewById(2131299146);
        patIcon = (ImageView) findViewById(2131299145);
        patLayout = findViewById(R.id.pat);
        patLayout.setOnClickListener(this);
        renewDivider = findViewById(2131299239);
        renewLayout = findViewById(R.id.more_set_renew_layout);
        renewDescText = (TextView) findViewById(2131305092);
        renewLayout.setOnClickListener(this);
        // Runs after every view it touches is bound, including the pat, renew, call-charge,
        // privacy and VOIP views; moving it earlier would hit null fields.
        refreshUserSet();
        // The config request with id 1000; its response is handled in onDataLoaded.
        new WeakRequestTask(this, 1000, eventTag).execute(new String[0]);
        safeSettingLayout = findViewById(R.id.rl_safe_mode_set);
        redDotView = findViewById(2131299286);
        safeSettingLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_collect);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }


    /**
     * 获取缓存文件大小
     */
    private String getCacheSize() {
        // The size is measured only when video clearing is configured, and in that case videoPath
        // is set as a side effect. For example, a list of ["msg"] returns "" and leaves videoPath
        // unchanged.
        List<String> clearCacheList = ApplicationBase.getAfterConfig().getClear_cache_list();
        if (clearCacheList != null && (clearCacheList.contains("video") || clearCacheList.contains("video_no_log"))) {
            videoPath = AppStorage.getInstance().getDatedIconDir();
            return FileUtil.formatFileSize(FileUtil.getFolderSize(new File(videoPath)));
        } else {
            return "";
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The password row is set up first; refreshSafeSetting below may hide it again.
        refreshPasswordItem();
        cacheSizeText.setText(getCacheSize());
        // The teenagers-mode row appears only when show_teenagers_model_port is "1".
        if (ApplicationBase.getAfterConfig() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterConfig().getShow_teenagers_model_port()) && "1".equals(ApplicationBase.getAfterConfig().getShow_teenagers_model_port())) {
            findViewById(R.id.opening_teenagers_model_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.opening_teenagers_model_layout).setVisibility(View.GONE);
        }
        refreshSafeSetting();
    }

    private void refreshSafeSetting() {
        // A missing preference counts as "1", so by default the safe-setting row shows and the
        // password row is hidden.
        boolean b = "1".equals(PreferenceManager2.getInstance().getString("me_MORE_SETTING_SAFE_SET", "1"));
        if (b) {
            passwordDivider.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            safeSettingLayout.setVisibility(View.VISIBLE);
        } else {
            safeSettingLayout.setVisibility(View.GONE);
            // When the safe-setting row is off, the password row goes back to its own login-type
            // rule.
            refreshPasswordItem();
        }
    }

    private void refreshPasswordItem() {
        // When last_login_type is true, the password row and its divider are hidden.
        boolean isDoubleLogin = PreferenceUtils.getBoolean("last_login_type", false);
        if (isDoubleLogin) {
            passwordDivider.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        } else {
            passwordDivider.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            // The title depends on whether a password must be set after logout. In the "设置密码" case
            // the dot shows while the per-user counter is 0, and the password row's click sets
            // that counter to 1.
            if (LoginPrefs.getInstance().isPasswordRequiredAfterLogout()) {
                passwordText.setText("设置密码");
                if (PreferenceManager2.getInstance().getInt("common_key_set_pwd_show_red_point_" + AppSession.getInstance().getUserId()) == 0)
                    passwordRedDot.setVisibility(View.VISIBLE);
            } else {
                passwordText.setText("修改密码");
            }
        }
    }

    @Override
    public void onDataLoaded(int requestID, Map<String, Object> result) {
        // Only request id 1000 is handled. Its resultStr is cast to String and parsed with this
        // screen's eventTag.
        if (requestID == 1000) {
            String str_result = (String) result.get("resultStr");
            new ConfigResponseParser().parseResult(str_result, false, eventTag);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatch by view id; a row reaches here only if this class was set as its click
        // listener.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.rl_collect:
                // The collect and share rows open web pages on the user subdomain of the API base
                // domain, with show_web_error=0 on the URL.
                ConfigResponseParser.handleUri("webview://https://user." + ApiRequests.getBaseDomain() + "/user_collect_list.php?show_web_error=0", this);
                break;
            case R.id.rl_share:
                ConfigResponseParser.handleUri("webview://https://user." + ApiRequests.getBaseDomain() + "/user_share_list.php?show_web_error=0", this);
                break;
            case R.id.img_help:
                AnalyticsEvents.trackEventById(52);
                startActivityWithAnim(new Intent(MoreSettingActivity.this, SetHelpActivity.class));
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.out_log_layout:// 退出登录
                AnalyticsEvents.trackEventById(64);

                // A busy audio state stops logout before any event or dialog.
                if (CommonUtils.checkAudioInterceptBusy()) {
                    return;
                }
                // When a password login is needed, the user goes to the password screen with the
                // extra "1", and this page closes without logging out.
                if (LoginPrefs.getInstance().needsPasswordLogin()) {
                    Intent passintent = new Intent(MoreSettingActivity.this, SetChangePWDActivity.class);
                    passintent.putExtra("me_SETTING_PASSWORD_KEY", "1");
                    MoreSettingActivity.this.startActivity(passintent);
                    finish();
                } else {
                    final CustomObdarioDialogs dialog = new CustomObdarioDialogs(MoreSettingActivity.this);
                    dialog.setTitle("确定要退出吗？");
                    dialog.setMessage("退出后不会删除历史数据，下次登录时需要手动输入账号和密码");
                    dialog.setCancelable(true);
                    dialog.setCancelOnTouchOutside(false);
                    dialog.setButtonText("退出",
                            "取消", null);
                    dialog.setDialogType(DialogEnum.DialogType.ok_cancel,
                            new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs, Object object, Object object2) {
                                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                                        dialogs.dismiss();

                                        // The fast-login type only clears login data; other login
                                        // types go through a full logout. The page closes in both
                                        // cases.
                                        if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
                                            CommonUtils.clearLoginData();
                                        } else {
                                            CommonUtils.logout();
                                        }
                                        finish();

                                    }
                                }
                            });
                    dialog.show();
                }
                break;
            case R.id.white_inside_layout: {// 免打扰
                AnalyticsEvents.trackEventById(62);
                Intent intent = new Intent(MoreSettingActivity.this, SetNotDisturbActivity.class);
                // The current UserSet goes along as an extra, so the next screen starts from what
                // this page loaded.
                intent.putExtra("userSet", userSet);
                startActivity(intent);
                break;
            }
            case R.id.system_setting_layout: {// 系统设置按钮
                AnalyticsEvents.trackEventById(61);
                // 启动系统设置页面
                Intent intent = new Intent(MoreSettingActivity.this, SystemSettingsActivity.class);
                intent.putExtra("userSet", userSet);
                startActivity(intent);
                break;
            }
            case R.id.right_btn1_layout: // 密码设置
                passwordRedDot.setVisibility(View.GONE);
                // The per-user counter becomes 1, so refreshPasswordItem stops showing the dot for
                // this user.
                PreferenceManager2.getInstance().putInt("common_key_set_pwd_show_red_point_" + AppSession.getInstance().getUserId(), 1);
                Intent changePwdIntent = new Intent(MoreSettingActivity.this, SetChangePWDActivity.class);
                changePwdIntent.putExtra("KEY_NEEDGOLOGIN", 1);
                startActivity(changePwdIntent);
                break;

            case R.id.black_list_layout:
                AnalyticsEvents.trackEventById(63);
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.common_setting_layout:
                Intent setting = new Intent(this, CommonSettingActivity.class);
                startActivity(setting);
                break;
            case R.id.about_layout:
                AnalyticsEvents.trackEventById(51);
                // Clears the about flag before opening the about screen, which affects
                // policyManager.a() on the next refresh.
                policyManager.setAboutNew(false);
                startActivity(new Intent(MoreSettingActivity.this, SetAboutActivity.class));
                break;
            case R.id.rl_beauty:
                // A busy call state blocks the beauty flow before any permission request.
                if (CommonUtils.checkAudioCallBusy()) {
                    return;
                }
                requestCameraPermission();
                break;
            case R.id.inside_setting_layout:
                startActivity(new Intent(this, InsideMoreSetActivity.class));
                break;
            case R.id.rl_call_charging:
                if (CommonUtils.checkAudioCallBusy()) {
                    return;
                }

                // charge_type is turned into a string before the compare, so "1" selects the
                // in-app call message setting, and any other value, or a null userSet, opens the
                // web charge page.
                if (userSet != null && "1".equals("" + userSet.charge_type)) {
                    ConfigResponseParser.handleUri("obdario://call_msg_setting", this);
                } else {
                    ConfigResponseParser.handleUri("webview://https://m." + DeviceHelper.getWebsiteUrl() + "/callcharge/index.php", this);
                }
                break;
            case R.id.call_setting_layout:
                // Clearing this flag removes the first reason for the float-item dot on the next
                // resume; the voip rule in refreshFloatItem can still show it.
                PreferenceManager2.getInstance().putBoolean("me_CALL_SETTING_SHOW_RED_POINT", false);
                startActivity(new Intent(this, AudioSettingActivity.class));
                break;
            case R.id.set_privacy_layout:
                startActivity(new Intent(this, SetPrivacyActivity.class));
                break;
            case R.id.more_set_customer_service_layout:
                CustomerServiceHelper.openCustomerService(this, 1);
                break;
            case R.id.more_set_renew_layout:
                Intent renewIntent = new Intent(this, RenewSettingActivity.class);
                startActivity(renewIntent);
                break;
            case R.id.rl_safe_mode_set:
                if (CommonUtils.checkAudioInterceptBusy()) {
                    return;
                }
                startActivity(new Intent(this, SafeSettingActivity.class));
                break;
            case R.id.voip_layout:
                if (CommonUtils.checkAudioCallBusy()) {
                    return;
                }
                // Users with a mobile number open the web settings page, while users without one
                // go to bind a number first.
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getMobile())) {
                    ConfigResponseParser.handleUri("webview://https://m." + DeviceHelper.getWebsiteUrl() + "/setting/index.php", MoreSettingActivity.this);
                } else {
                    startActivity(new Intent(MoreSettingActivity.this, BindMobileActivity.class));
                }
                // Either way the row counts as visited, so the VOIP dot here and the voip rule in
                // refreshFloatItem no longer show.
                PreferenceUtils.putBoolean("voip_clicked", true);
                voipRedDot.setVisibility(View.GONE);
                break;
            case R.id.opening_teenagers_model_layout:
                if (CommonUtils.checkAudioInterceptBusy()) {
                    return;
                }
                startActivity(new Intent(this, OpenTeenagersActivity.class));
                break;
            case R.id.pat:
                // With no pat config the tap does nothing; otherwise it opens the configured tips
                // URI and stores "1" so refreshPatEntry keeps the dot hidden.
                AfterBean.PatConf patConf = ApplicationBase.getAfterConfig().getPat_conf();
                if (patConf != null) {
                    ConfigResponseParser.handleUri(patConf.getTips_tag(), this);
                    if (patRedDot != null) patRedDot.setVisibility(View.GONE);
                    PreferenceManager2.getInstance().putString("KEY_PAT_RED", "1");
                }
                break;
        }
    }

    private void refreshPatEntry() {
        // The row and its icon are hidden when there is no pat config or its show value is "0"; in
        // every other case the row shows the config's description.
        AfterBean.PatConf patConf = ApplicationBase.getAfterConfig().getPat_conf();
        if (patConf == null || "0".equals(patConf.getShow())) {
            patLayout.setVisibility(View.GONE);
            patIcon.setVisibility(View.GONE);
        } else {
            patLayout.setVisibility(View.VISIBLE);
            patIcon.setVisibility(View.VISIBLE);
            patText.setText(patConf.getDesc());
            String stringDefault = PreferenceManager2.getInstance().getString("KEY_PAT_RED");
            // The dot shows until KEY_PAT_RED holds "1", which the pat row's click stores.
            if ("1".equals(stringDefault)) {
                patRedDot.setVisibility(View.GONE);
            } else {
                patRedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compares the newest stored privacy and user policy versions with the versions the user has
     * read. For example, a newest privacy version that differs from read_user_privacy_version
     * returns true before the user policy is checked.
     */
    public boolean needReadPolicy() {
        String lastVersionPrivacy = PreferenceManager2.getInstance().getString("common_KEY_NEWEST_PRIVACY_POLICY");
        String lastVersionUser = PreferenceManager2.getInstance().getString("common_KEY_NEWEST_USER_POLICY");
        //没有最新协议版本，不需要提示
        if (StringUtils2.isEmpty(lastVersionPrivacy) && StringUtils2.isEmpty(lastVersionUser)) {
            return false;
        }
        // The read privacy version comes from PreferenceUtils, while the read user policy version
        // comes from PreferenceManager2.
        String privacy = PreferenceUtils.getString("read_user_privacy_version", "");
        if (StringUtils2.isNotEmpty(lastVersionPrivacy) && !lastVersionPrivacy.equals(privacy)) {
            return true;
        }
        String user = PreferenceManager2.getInstance().getString("common_KEY_READ_USER_POLICY");
        // An empty newest user version never triggers a prompt, even if the read value differs.
        if (StringUtils2.isNotEmpty(lastVersionUser) && !lastVersionUser.equals(user)) {
            return true;
        }
        return false;
    }

}
