/*
 * Lets the signed-in user view and change how new messages notify them: receiving, message
 * content, sound, vibration, voice/video, summon, pop-up, flash reminder, ring, floating off-site
 * windows and a feature switch. onCreate inflates the layout, then init finds the views and
 * decides which rows appear from the config in ApplicationBase.getAfterConfig(), and initData
 * fills the rows whose state is kept outside UserSet. Each row click flips its checkbox and writes
 * the new value into the shared userSet or into a local preference store, and most clicks then
 * call saveUserSet to upload it. onResume reloads userSet from UserSetDao and redraws the
 * switches, so values changed elsewhere show on return.
 */
package com.obdario.view.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.store.kv.KeyValueStore;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.pushlib.RomUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.dorrerel.tools.SharePreferenceHelp;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleView titleView;
    private View           contentView;
    private SettingEntity  settingEntity; // 缓存中新消息通知设置
    /**
     * Working copy of the user's settings. The click handlers change its fields in place, persist
     * it through UserSetDao and upload it with saveUserSet; init and onResume replace a missing
     * stored record with a default UserSet.
     */
    private UserSet        userSet;
    /**
     * Turns settingEntity into the JSON stored under "KEY_SETTING" in KeyValueStore whenever the
     * pop-up, enable-all or gold-sound row changes it.
     */
    private GsonParser     serializer = new GsonParser();
    private TextView newMsgNoticeText;  // 新消息通知
    private RelativeLayout receiveMessageLayout; // 接收消息通知
    private CheckBox       receiveMessageCheckBox;
    private RelativeLayout noMessageNoticeLayout; // 消息内容通知
    private CheckBox       noMessageNoticeCheckBox;
    private RelativeLayout popupConfigLayout; // 弹窗消息通知
    private CheckBox       popupConfigCheckBox;
    /**
     * refreshFlashRemind shows or hides the flash-reminder row together with this divider, and the
     * row only gets a click listener on its visible path.
     */
    private View flashRemindDivider;
    private RelativeLayout flashRemindLayout;
    private CheckBox flashRemindCheckBox;
    private TextView flashRemindText;
    private RelativeLayout soundLayout; // 新消息和系统声音
    private CheckBox       soundCheckBox;
    private RelativeLayout shakeLayout; // 震动
    private CheckBox       shakeCheckBox;
    private RelativeLayout getGoldSoundLayout; // 获得金币提示音
    private CheckBox getGoldSoundCheckBox;
    private RelativeLayout ringNotifyLayout; // 响铃通知
    private CheckBox       ringNotifyCheckBox;
    private RelativeLayout muteLayout; // 免打扰模式
    private TextView       ringNotifyTitle;
    private TextView       ringNotifyDesc;
    private LinearLayout notifySectionLayout;
    private LinearLayout enableAllLayout;
    private LinearLayout voiceVideoLayout;  // 语音视频新消息通知
    private CheckBox voiceVideoCheckBox;
    private ViewGroup featureLayout; //附近
    private CheckBox featureCheckBox;
    private View summonNoticeLayout; // 是否开启互动（召唤）消息推送
    private CheckBox summonNoticeCheckBox;
    private View summonNoticeDivider;
    private TextView summonNoticeText;
    private View offSiteMessageLayout;      // 场外消息
    private CheckBox offSiteMessageCheckBox;  // 场外消息
    private ImageView offSiteMessageIcon;
    private View offSiteAudioVideoLayout; // 场外音视频
    private CheckBox offSiteAudioVideoCheckBox; // 场外音视频
    private View offSiteAudioVideoIcon;
    /**
     * The help row is the only view wired to the activity's own onClick; every other row goes
     * through settingsClickListener.
     */
    private LinearLayout helpLayout;
    private TextView brandHintText;

    //初始化控件
    private void init() {

        // Must run after setContentView, because every findViewById here needs the inflated
        // layout. Listener binding is split: the pop-up, gold-sound, ring, enable-all,
        // voice/video, feature, summon and off-site rows are bound here, and the remaining rows
        // are bound in bindClickListeners.
        contentView = findViewById(R.id.ll_content);
        popupConfigLayout = (RelativeLayout) findViewById(R.id.rl_popup_config);
        popupConfigLayout.setOnClickListener(settingsClickListener);
        popupConfigCheckBox = (CheckBox) findViewById(R.id.cb_popup_config);
        flashRemindDivider = findViewById(R.id.v_divider_flash_remind);
        flashRemindLayout = (RelativeLayout) findViewById(R.id.rl_flash_remind);
        flashRemindCheckBox = (CheckBox) findViewById(R.id.cb_flash_remind);
        flashRemindText = (TextView) findViewById(R.id.tv_flash_remind_text);
        offSiteMessageIcon = (ImageView) findViewById(R.id.iv_top_off_site_message_icon);
        getGoldSoundLayout = (RelativeLayout) findViewById(R.id.rl_gold_sound);
        getGoldSoundLayout.setOnClickListener(settingsClickListener);
        getGoldSoundCheckBox = (CheckBox) findViewById(R.id.cb_get_gold_sound);

        helpLayout = findViewById(R.id.ll_system_help);
        helpLayout.setOnClickListener(this);
        brandHintText = findViewById(R.id.tv_brand_hint);

        newMsgNoticeText = (TextView) findViewById(R.id.tv_new_noted);
        receiveMessageLayout = (RelativeLayout) findViewById(R.id.rl_should_message);
        receiveMessageCheckBox = (CheckBox) findViewById(R.id.cb_should);
        noMessageNoticeLayout = (RelativeLayout) findViewById(R.id.rl_should_notice);
        noMessageNoticeCheckBox = (CheckBox) findViewById(R.id.cb_no_notice);
        soundLayout = (RelativeLayout) findViewById(R.id.rl_msg_sound_layout);
        soundCheckBox = (CheckBox) findViewById(R.id.cb_msg_sound_state);
        shakeLayout = (RelativeLayout) findViewById(R.id.rl_shake_layout);
        shakeCheckBox = (CheckBox) findViewById(R.id.cb_shake_layout_state);

        ringNotifyLayout = (RelativeLayout) findViewById(R.id.rl_ring_notify);
        ringNotifyLayout.setOnClickListener(settingsClickListener);
        ringNotifyCheckBox = (CheckBox) findViewById(R.id.cb_ring_notify);
        ringNotifyTitle = (TextView) findViewById(R.id.tv_ring_notify_title);
        ringNotifyDesc = (TextView) findViewById(R.id.tv_ring_notify_desc);
        muteLayout = (RelativeLayout) findViewById(R.id.rl_voice_qj_layout);

        notifySectionLayout = (LinearLayout) findViewById(R.id.ll_notify_section);
        enableAllLayout = (LinearLayout) findViewById(R.id.ll_enable_all_notice);
        enableAllLayout.setOnClickListener(settingsClickListener);
        voiceVideoLayout = (LinearLayout) findViewById(R.id.rl_voice_video_notice_layout);
        voiceVideoLayout.setOnClickListener(settingsClickListener);
        voiceVideoCheckBox = (CheckBox) findViewById(R.id.cb_voice_msg_sound_state);

        featureLayout = (ViewGroup) findViewById(R.id.ll_feature_layout);
        featureLayout.setOnClickListener(settingsClickListener);
        featureCheckBox = (CheckBox) findViewById(R.id.cb_feature_layout_state);
        summonNoticeLayout = findViewById(R.id.rl_summon_notice_layout);
        summonNoticeCheckBox = (CheckBox) findViewById(R.id.cb_summon_msg_notice_state);
        summonNoticeDivider = findViewById(R.id.v_divider_summon);
        summonNoticeText = (TextView) findViewById(R.id.tv_summon_notice_text);
        summonNoticeLayout.setOnClickListener(settingsClickListener);

        // The feature row and its divider show only when the config exists and
        // show_personalized_recommend_port is exactly "1"; any other value, or no config, hides
        // both.
        if (ApplicationBase.getAfterConfig() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterConfig().getShow_personalized_recommend_port()) && "1".equals(ApplicationBase.getAfterConfig().getShow_personalized_recommend_port())) {
            featureLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_feature_layout_divider).setVisibility(View.VISIBLE);
        } else {
            featureLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_feature_layout_divider).setVisibility(View.GONE);
        }

        // When the system reports notifications disabled for the app, the whole notify section is
        // hidden; the enable-all handler also returns early in this state.
        if (!NotificationHelper.isNotificationEnabled()) {
            notifySectionLayout.setVisibility(View.GONE);
        }

        // The voice/video row is hidden on API level 28 and below, or when the stored
        // common_key_show_voice_video_set flag is "0" (it defaults to "1"). With that row gone, a
        // notify section that is still visible gets a 20 dp top margin in its place.
        if (Build.VERSION.SDK_INT <= 28 || "0".equals(PreferenceManager2.getInstance().getString("common_key_show_voice_video_set", "1"))) {
            voiceVideoLayout.setVisibility(View.GONE);
            if(notifySectionLayout.getVisibility() == View.VISIBLE){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) notifySectionLayout.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(this, 20);
                notifySectionLayout.setLayoutParams(layoutParams);
            }

        }

        // The summon row and its divider follow the same rule as the feature row, read from
        // show_summon_msg_notice.
        if (ApplicationBase.getAfterConfig() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterConfig().getShow_summon_msg_notice()) && "1".equals(ApplicationBase.getAfterConfig().getShow_summon_msg_notice())) {
            summonNoticeLayout.setVisibility(View.VISIBLE);
            summonNoticeDivider.setVisibility(View.VISIBLE);
        } else {
            summonNoticeLayout.setVisibility(View.GONE);
            summonNoticeDivider.setVisibility(View.GONE);
        }
        offSiteMessageLayout = findViewById(R.id.rl_off_site_message_layout);
        offSiteMessageCheckBox = (CheckBox) findViewById(R.id.cb_off_site_message);
        offSiteMessageIcon = (ImageView) findViewById(R.id.iv_top_off_site_message_icon);
        // The off-site message row shows only when off_site_conf exists, its message enable value
        // is neither "0" nor "3", and the device runs API 23 or later, where
        // Settings.canDrawOverlays is available. Only a shown row gets a click listener, and its
        // checkbox is filled without uploading.
        if(ApplicationBase.getAfterConfig().getOff_site_conf() != null && !"0".equals(ApplicationBase.getAfterConfig().getOff_site_conf().getOff_site_message_enable()) && !"3".equals(ApplicationBase.getAfterConfig().getOff_site_conf().getOff_site_message_enable()) && Build.VERSION.SDK_INT >= 23){
            offSiteMessageLayout.setVisibility(View.VISIBLE);
            offSiteMessageLayout.setOnClickListener(settingsClickListener);
            offSiteMessageIcon.setVisibility(View.VISIBLE);
            refreshOffSiteMessage(false);
        }else {
            offSiteMessageLayout.setVisibility(View.GONE);
            offSiteMessageIcon.setVisibility(View.GONE);
        }
        offSiteAudioVideoLayout = findViewById(R.id.rl_off_site_audio_video_layout);
        offSiteAudioVideoCheckBox = (CheckBox) findViewById(R.id.cb_off_site_audio_video);
        offSiteAudioVideoIcon = findViewById(R.id.iv_top_off_site_audio_video_icon);
        // Same rule as the message row, read from the audio/video enable value.
        if(ApplicationBase.getAfterConfig().getOff_site_conf() != null && !"0".equals(ApplicationBase.getAfterConfig().getOff_site_conf().getOff_site_audio_video_enable()) && !"3".equals(ApplicationBase.getAfterConfig().getOff_site_conf().getOff_site_audio_video_enable()) && Build.VERSION.SDK_INT >= 23){
            offSiteAudioVideoLayout.setVisibility(View.VISIBLE);
            offSiteAudioVideoLayout.setOnClickListener(settingsClickListener);
            offSiteAudioVideoIcon.setVisibility(View.VISIBLE);
            refreshOffSiteAudioVideo(false);
        }else {
            offSiteAudioVideoLayout.setVisibility(View.GONE);
            offSiteAudioVideoIcon.setVisibility(View.GONE);
        }

        // Loads the stored settings for the current user id; a missing record becomes a default
        // UserSet so the switch and click code never reads a null userSet.
        userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo()
                .getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        refreshSwitches(userSet);
        ViewHelper.getInstance().apply(contentView);

    }

    /**
     * Shows the flash-reminder row only when FlashChatUtils says the global remind should appear,
     * and hides it with its divider otherwise. Returns at once if any of the three views is
     * missing.
     */
    private void refreshFlashRemind() {
        if (flashRemindLayout == null || flashRemindCheckBox == null || flashRemindText == null) {
            return;
        }
        if (!FlashChatUtils.isShowGlobalRemind()) {
            flashRemindLayout.setVisibility(View.GONE);
            View view = flashRemindDivider;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        flashRemindLayout.setVisibility(View.VISIBLE);
        View view = flashRemindDivider;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        flashRemindText.setText(FlashChatUtils.getGlobalRemindText());
        // While pop-ups are off (see isFlashRemindEnabled), the reminder is forced off in
        // FlashChatUtils and the row is disabled; otherwise the checkbox mirrors the stored global
        // remind state.
        if (!isFlashRemindEnabled()) {
            flashRemindCheckBox.setChecked(false);
            FlashChatUtils.setGlobalRemind("0");
            setFlashRemindLayoutEnabled(false);
        } else {
            flashRemindCheckBox.setChecked(FlashChatUtils.isGlobalRemindOpen());
            setFlashRemindLayoutEnabled(true);
        }
        // Attached only on the visible path, so a hidden row never handles clicks.
        flashRemindLayout.setOnClickListener(settingsClickListener);
    }

    /**
     * Copies userSet's integer flags onto the checkboxes. A flag counts as on only when it equals
     * 1, so any other value shows unchecked. Sound is the exception: its box is checked when
     * m_system_sound is 0, so m_system_sound 1 shows sound off. Also recolours the new-message
     * title and refreshes the brand hint, and runs from both init and onResume.
     */
    private void refreshSwitches(UserSet userSet) {
        if (1 == userSet.m_receive_message) {// 接收消息则根据声音、震动、消息内容标识符显示通知状态
            receiveMessageCheckBox.setChecked(true);
            refreshNewMsgNoticeColor(true);
        } else {
            receiveMessageCheckBox.setChecked(false);
            refreshNewMsgNoticeColor(false);
        }
        if (1 == userSet.m_receive_message_nomessage) {
            noMessageNoticeCheckBox.setChecked(true);
        } else {
            noMessageNoticeCheckBox.setChecked(false);
        }
        if (userSet.m_system_sound == 0) {
            soundCheckBox.setChecked(true);
        } else {
            soundCheckBox.setChecked(false);
        }
        if (1 == userSet.m_shake) {
            shakeCheckBox.setChecked(true);
        } else {
            shakeCheckBox.setChecked(false);
        }
        if (1 == userSet.voice_video_notice) {
            voiceVideoCheckBox.setChecked(true);
        } else {
            voiceVideoCheckBox.setChecked(false);
        }
        if (null != summonNoticeCheckBox) {
            if (1 == userSet.summon_msg_notice) {
                summonNoticeCheckBox.setChecked(true);
            } else {
                summonNoticeCheckBox.setChecked(false);
            }
        }

        refreshBrandHint();
    }

    /**
     * Binds the receive, content, sound, shake and mute rows, which init leaves unbound, and
     * registers emptyListener through setResultListener.
     */
    private void bindClickListeners() {
        receiveMessageLayout.setOnClickListener(settingsClickListener);
        noMessageNoticeLayout.setOnClickListener(settingsClickListener);
        soundLayout.setOnClickListener(settingsClickListener);
        shakeLayout.setOnClickListener(settingsClickListener);
        muteLayout.setOnClickListener(settingsClickListener);
        setResultListener(emptyListener);
    }

    /**
     * Decides whether pop-ups are on, which gates the flash reminder, from the first source
     * available: the pop-up checkbox when its row is visible; else the RecentMsgTopManager value
     * when it is non-empty and not "-1"; else the MsgPopupConfig config_val. Example: row hidden,
     * manager value "-1", config_val "1" gives true; a null MsgPopupConfig gives false.
     */
    private boolean isFlashRemindEnabled() {
        if (popupConfigLayout != null && popupConfigLayout.getVisibility() == View.VISIBLE && popupConfigCheckBox != null) {
            return popupConfigCheckBox.isChecked();
        }
        String config = RecentMsgTopManager.getInstance().getConfigValue();
        if (StringUtils2.isNotEmpty(config) && !"-1".equals(config)) {
            return "1".equals(config);
        }
        MsgPopupConfig msgPopupConfig = CommonUtils.getMsgPopupConfig();
        return msgPopupConfig != null && "1".equals(msgPopupConfig.getConfig_val());
    }

    //根据是否接收消息刷新新消息通知文字颜色
    private void refreshNewMsgNoticeColor(boolean yesorno) {
        // Black when receiving is on. When it is off, the colour is the configured
        // new_msg_notice_color if set, else black. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse, so the configured value has to be
        // a colour string such as #RRGGBB.
        if (newMsgNoticeText != null) {
            if (yesorno) {
                newMsgNoticeText.setTextColor(Color.parseColor("#000000"));
            } else {
                if (ApplicationBase.getAfterConfig() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterConfig().getNew_msg_notice_color())) {
                    newMsgNoticeText.setTextColor(Color.parseColor(ApplicationBase.getAfterConfig().getNew_msg_notice_color()));
                } else {
                    newMsgNoticeText.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    /**
     * 启用或禁用新消息通知
     */
    private void toggleReceiveMessage() {
        // Flips receiving and keeps the checkbox, the title colour and m_receive_message in step.
        // The broadcast carries the new value as the int extra "isOpen" (1 on, 0 off). The record
        // is then saved locally, handed to MessageNotifyManager and uploaded.
        if (receiveMessageCheckBox.isChecked()) {
            receiveMessageCheckBox.setChecked(false);
            userSet.m_receive_message = 0;
            refreshNewMsgNoticeColor(false);
        } else {
            receiveMessageCheckBox.setChecked(true);
            userSet.m_receive_message = 1;
            refreshNewMsgNoticeColor(true);
        }
        sendBroadcast(new Intent(BroadcastActions.settingNewMessage).putExtra("isOpen",userSet.m_receive_message));
        UserSetDao.save(userSet);
        MessageNotifyManager.getInstance().updateUserSet(userSet);
        // 保存修改
        saveUserSet();
    }

    /**
     * Result listener whose onResult ignores every result; bindClickListeners registers it.
     */
    ResultListener emptyListener = new ResultListener() {
        @Override
        public void onResult(TaskItem taskItem) {
        }
    };

    /**
     * Posts nearby_EVENT_CODE_023 on EventBus2 only when a nearby feature title has been stored;
     * with no stored title, toggling the feature posts nothing.
     */
    private void notifyNearbyFeatureChanged() {

        if (StringUtils2.isNotEmpty(PreferenceManager2.getInstance()
                .getString("common_KEY_NEARBY_FEATURE_TITLE", ""))) {
            EventBus2.getInstance()
                    .sendEvent(new EventMessage<>("nearby_EVENT_CODE_023", ""));
        }
    }

    /**
     * Re-applies the stored floating style for one kind (isVideo true for audio/video, false for
     * messages): floating is enabled only when that style value is "1". The matching checkbox is
     * then refreshed without uploading. Below API 23 nothing happens.
     */
    private void syncOffSiteSwitch(boolean isVideo) {
        if(Build.VERSION.SDK_INT >= 23){
            String type = FloatingWindowManager.getInstance().getFloatingStyleValue(isVideo);
            FloatingWindowManager.getInstance().setFloatingEnabled(isVideo,"1".equals(type));
            if(isVideo){
                refreshOffSiteAudioVideo(false);
            }else {
                refreshOffSiteMessage(false);
            }
        }
    }
    /**
     * Sets the enabled state but keeps alpha at 1, so a disabled row looks the same as an enabled
     * one; handleFlashGlobalRemindClick checks isEnabled and ignores clicks on a disabled row.
     */
    private void setFlashRemindLayoutEnabled(boolean isable) {
        if (flashRemindLayout == null) {
            return;
        }
        flashRemindLayout.setEnabled(isable);
        flashRemindLayout.setAlpha(1f);
    }

    /**
     * Picks the hint text by ROM type. Five known RomUtils types map to indexes 0 to 4, each with
     * its own text; anything else stays at -1 and gets the generic text. onClick repeats this
     * mapping to choose a help URL, so a new ROM type has to be added to both places.
     */
    private void refreshBrandHint() {
        String romType = RomUtils.getRomType();
        int type = -1;
        switch (romType) {
            case "sys_emui": // 华为
                type = 0;
                break;
            case "sys_flyme": // 魅族
                type = 1;
                break;
            case "sys_miui": // 小米
                type = 2;
                break;
            case "sys_oppo": // OPPO
                type = 3;
                break;
            case "sys_vivo": // VIVO
                type = 4;
                break;
            default:
                break;
        }
        switch (type) {
            case 0: // 华为
                brandHintText.setText("华为手机及时收消息设置");
                break;
            case 1: // 魅族
                brandHintText.setText("魅族手机及时收消息设置");
                break;
            case 2: // 小米
                brandHintText.setText("小米手机及时收消息设置");
                break;
            case 3: // OPPO
                brandHintText.setText("OPPO手机及时收消息设置");
                break;
            case 4: // VIVO
                brandHintText.setText("VIVO手机及时收消息设置");
                break;
            default:
                brandHintText.setText("其他品牌手机及时收消息设置");
                break;
        }
    }

    /**
     * Stores the global remind as "1" or "0" in every case. When the row is visible, it also sets
     * the checkbox and enables or disables the row to match. Callers pass the pop-up state, so
     * turning pop-ups off also turns the reminder off.
     */
    private void updateFlashRemind(boolean enabled) {
        if (flashRemindLayout != null && flashRemindCheckBox != null && flashRemindLayout.getVisibility() == View.VISIBLE) {
            if (enabled) {
                flashRemindCheckBox.setChecked(true);
                FlashChatUtils.setGlobalRemind("1");
                setFlashRemindLayoutEnabled(true);
            } else {
                flashRemindCheckBox.setChecked(false);
                FlashChatUtils.setGlobalRemind("0");
                setFlashRemindLayoutEnabled(false);
            }
        } else {
            FlashChatUtils.setGlobalRemind(enabled ? "1" : "0");
        }
    }
    /**
     * Uploads the current userSet. Each call builds a new TaskRunner, gives it userSetSaveListener
     * and a single TaskItem wrapping userSet, then starts it.
     */
    private void saveUserSet() {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeWith(userSetSaveListener);
        taskRunner.addToStack(new TaskItem(userSet));
        taskRunner.startFallbackThread();
    }
    /**
     * Calls UserSetApi.saveUserSet with the item's UserSet, unless the item is marked fromMessage.
     */
    ResultListener userSetSaveListener = new ResultListener() {
        @Override
        public void onResult(TaskItem taskItem) {
            if (!taskItem.fromMessage) {
                ((Boolean) UserSetApi.saveUserSet((UserSet) taskItem.getPrimary()).getPrimary()).booleanValue();
            }
        }
    };
    // 新消息和系统声音、震动、消息内容点击事件响应
    View.OnClickListener settingsClickListener = new View.OnClickListener() {

        // Dispatches on the clicked row's id. Most branches read the checkbox's current state,
        // flip it, and mirror the new value into userSet or a preference before saving.
        public void onClick(View v) {
            switch (v.getId()) {
                // Enable-all turns every option on in one step. Fast repeated taps are ignored,
                // and nothing happens while system notifications are disabled for the app.
                case R.id.ll_enable_all_notice:
                    if (ClickUtils.isFastClick()) {
                        break;
                    }
                    // 判断通知权限是否打开
                    if (!NotificationHelper.isNotificationEnabled()) {
                        return;
                    }
                    // From here on, each switch is forced on and its userSet field is set to the
                    // on value; for sound that value is m_system_sound 0. The vibrator preference
                    // is written as well, as in the shake row.
                    showLoading();
                    receiveMessageCheckBox.setChecked(true);
                    refreshNewMsgNoticeColor(true);
                    userSet.m_receive_message = 1;
                    noMessageNoticeCheckBox.setChecked(false);
                    userSet.m_receive_message_nomessage = 0;
                    shakeCheckBox.setChecked(true);
                    userSet.m_shake = 1;
                    SharePreferenceHelp.getInstance(ApplicationBase.instance)
                            .setBooleanValue("set2VibratorMode", true);
                    soundCheckBox.setChecked(true);
                    userSet.m_system_sound = 0;
                    voiceVideoCheckBox.setChecked(true);
                    userSet.voice_video_notice = 1;
                    summonNoticeCheckBox.setChecked(true);
                    userSet.summon_msg_notice = 1;

                    // Both the full record and the sound/shake columns are written before
                    // MessageNotifyManager and the floating states are updated.
                    UserSetDao.save(userSet);
                    UserSetDao.updateSoundAndShake(userSet.m_UserId,
                            userSet.m_system_sound,
                            userSet.m_shake);

                    MessageNotifyManager.getInstance().updateUserSet(userSet);
                    // Re-applies both floating kinds from their stored styles instead of forcing
                    // them on.
                    syncOffSiteSwitch(false);
                    syncOffSiteSwitch(true);
                    featureCheckBox.setChecked(true);
                    PreferenceManager2.getInstance()
                            .putBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + AppSession.getInstance()
                                    .getUserId(), true);
                    notifyNearbyFeatureChanged();
                    // 保存修改
                    popupConfigCheckBox.setChecked(true);
                    // Pop-up is forced on. The new value reaches settingEntity,
                    // RecentMsgTopManager and the KEY_SETTING JSON only when settingEntity was
                    // loaded, but the checkbox changes either way.
                    if (settingEntity != null) {
                        String value = popupConfigCheckBox.isChecked() ? "1" : "0";
                        settingEntity.setConfig_val(value);
                        RecentMsgTopManager.getInstance().setConfigValue(value);
                        KeyValueStore.getInstance().put("KEY_SETTING", serializer.toJson(settingEntity));
                    }
                    // The flash reminder follows the pop-up switch, which is now on.
                    updateFlashRemind(true);

                    saveUserSet();
                    // On API 26 and later, the notification channels are rebuilt when the news
                    // channel is not shown or the channels are not marked as updated. The new
                    // version is the stored default channel version plus one: a stored "3" gives
                    // "4" and the description "4_v_0x_5".
                    if(Build.VERSION.SDK_INT >= 26 && (!NotificationHelper.isShowNewsChannel() || !NotificationHelper.isChannelUpdated())){
                        // 如果当前默认通知渠道更新时改变优先级和格式，则变更通知渠道
                        String currentDefaultChannel = String.valueOf(StringUtil2.toInt(NotificationHelper.getDefaultChannelVersion()) + 1);
                        String defaultChannelDesc = currentDefaultChannel + "_v_0x_5";
                        String newsMsgChannelName = "消息通知";
                        // newsIsShow is read before deleteChannels runs, so it reflects the state
                        // from before the rebuild.
                        boolean newsIsShow = NotificationHelper.isShowNewsChannel();

                        // All channels are deleted first, then four are recreated at
                        // IMPORTANCE_HIGH under the new description. With the news channel shown,
                        // all four share the message-notice name; otherwise the last three get the
                        // ring, vibrate and quiet mode names.
                        NotificationHelper.deleteChannels(SystemSettingsActivity.this);

                        NotificationHelper.createChannel(SystemSettingsActivity.this, "chat_local_0x1", defaultChannelDesc, newsMsgChannelName, NotificationManager.IMPORTANCE_HIGH);
                        NotificationHelper.createChannel(SystemSettingsActivity.this, "chat_local_0x2", defaultChannelDesc, newsIsShow ? newsMsgChannelName: "响铃模式", NotificationManager.IMPORTANCE_HIGH);
                        NotificationHelper.createChannel(SystemSettingsActivity.this, "chat_local_0x3", defaultChannelDesc, newsIsShow ? newsMsgChannelName: "振动模式", NotificationManager.IMPORTANCE_HIGH);
                        NotificationHelper.createChannel(SystemSettingsActivity.this, "chat_local_0x4", defaultChannelDesc, !newsIsShow ? "安静模式" : newsMsgChannelName, NotificationManager.IMPORTANCE_HIGH);
                        // The incremented version is stored after the channels exist, so the next
                        // rebuild counts up from it.
                        NotificationHelper.setDefaultChannelVersion(currentDefaultChannel);
                    }
                    // Loading is hidden, a sound played and a toast shown only on this path. The
                    // early return for disabled notifications comes before showLoading, so it
                    // skips all of these.
                    hideLoading();

                    SoundPlayer.play(ApplicationBase.instance, R.raw.at, false);

                    ToastUtils.show("已设置");
                    break;
                // Turning receiving off asks for confirmation; turning it on is immediate. In the
                // dialog, the ok pick only dismisses, and any other pick calls
                // toggleReceiveMessage, which turns receiving off.
                case R.id.rl_should_message:
                    if (receiveMessageCheckBox.isChecked()) {
                        CustomObdarioDialogs mCustomDialogs = new CustomObdarioDialogs(SystemSettingsActivity.this);
                        mCustomDialogs.setPlainMessage("关闭后您将无法及时收到新消息通知，强烈建议不要关闭！");
                        mCustomDialogs.setCancelable(true);
                        mCustomDialogs.setButtonTexts("取消", "关闭", null);
                        mCustomDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs inDlg, Object extra1, Object extra2) {
                                if (pick == DialogEnum.DialogPick.ok) {
                                    inDlg.dismiss();
                                } else {
                                    toggleReceiveMessage();
                                }
                            }
                        });
                        mCustomDialogs.show();
                    } else {
                        toggleReceiveMessage();
                    }
                    break;
                case R.id.rl_should_notice:  //消息内容设置
                    // Flips m_receive_message_nomessage between 1 and 0. Unlike the sound and
                    // shake rows, this row saves the whole record through UserSetDao.save.
                    if (noMessageNoticeCheckBox.isChecked()) {
                        noMessageNoticeCheckBox.setChecked(false);
                        userSet.m_receive_message_nomessage = 0;
                    } else {
                        noMessageNoticeCheckBox.setChecked(true);
                        userSet.m_receive_message_nomessage = 1;
                    }
                    UserSetDao.save(userSet);
                    MessageNotifyManager.getInstance().updateUserSet(userSet);
                    // Clears the shown notifications, so none keeps showing content under the old
                    // message-content setting.
                    MessageNotifyManager.getInstance().clearNotifications();// 更新状态栏消息显示
                    // 保存修改
                    saveUserSet();
                    break;
                case R.id.rl_shake_layout:// 震动通知
                    // Shake writes only the sound and shake columns through updateSoundAndShake,
                    // plus the set2VibratorMode preference, then updates MessageNotifyManager and
                    // uploads.
                    if (shakeCheckBox.isChecked()) {
                        shakeCheckBox.setChecked(false);
                        userSet.m_shake = 0;
                        SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                .setBooleanValue("set2VibratorMode", false);
                    } else {
                        shakeCheckBox.setChecked(true);
                        userSet.m_shake = 1;
                        SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                .setBooleanValue("set2VibratorMode", true);
                    }
                    UserSetDao.updateSoundAndShake(userSet.m_UserId,
                            userSet.m_system_sound,
                            userSet.m_shake);
                    MessageNotifyManager.getInstance().updateUserSet(userSet);
                    saveUserSet();
                    break;
                // The new pop-up value reaches RecentMsgTopManager and the KEY_SETTING store only
                // when settingEntity is non-null. The flash reminder is then switched to match,
                // and userSet is uploaded.
                case R.id.rl_popup_config:
                    if (popupConfigCheckBox.isChecked()) {
                        popupConfigCheckBox.setChecked(false);
                    } else {
                        popupConfigCheckBox.setChecked(true);
                    }
                    // 保存修改
                    if (settingEntity != null) {
                        String value = popupConfigCheckBox.isChecked() ? "1" : "0";
                        settingEntity.setConfig_val(value);
                        RecentMsgTopManager.getInstance().setConfigValue(value);
                        KeyValueStore.getInstance().put("KEY_SETTING", serializer.toJson(settingEntity));
                    }
                    updateFlashRemind(popupConfigCheckBox.isChecked());
                    saveUserSet();
                    break;
                // handleFlashGlobalRemindClick may show a confirmation before turning the reminder
                // off.
                case R.id.rl_flash_remind:
                    handleFlashGlobalRemindClick();
                    break;
                case R.id.rl_off_site_message_layout://场外消息
                    // Off-site message row, API 23 and later only. Turning it off disables message
                    // floating at once. Turning it on needs overlay permission: without it, the
                    // system overlay settings for this package open with request code 1000 and
                    // onActivityResult finishes the change; with it, floating is enabled directly.
                    // The refresh call with true uploads userSet.
                    if(Build.VERSION.SDK_INT >= 23){
                        if(offSiteMessageCheckBox.isChecked()){
                            FloatingWindowManager.getInstance().setFloatingEnabled(false,false);
                            refreshOffSiteMessage(true);
                        }else {

                            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName())), 1000);
                            } else {
                                FloatingWindowManager.getInstance().setFloatingEnabled(false,true);
                                refreshOffSiteMessage(true);
                            }
                        }
                    }
                    break;
                case R.id.rl_off_site_audio_video_layout://场外视频
                    // Same flow for audio/video, using request code 1001.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if(offSiteAudioVideoCheckBox.isChecked()){
                            FloatingWindowManager.getInstance().setFloatingEnabled(true,false);
                            refreshOffSiteAudioVideo(true);
                        }else{
                            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName())), 1001);
                            } else {
                                FloatingWindowManager.getInstance().setFloatingEnabled(true,true);
                                refreshOffSiteAudioVideo(true);
                            }
                        }
                    }
                    break;
                case R.id.rl_ring_notify:
                    // Ring is stored as a "1" or "0" string preference keyed by user id. It is not
                    // part of userSet and is not uploaded; initData reads it back.
                    if (ringNotifyCheckBox.isChecked()) {
                        ringNotifyCheckBox.setChecked(false);
                    } else {
                        ringNotifyCheckBox.setChecked(true);
                    }
                    String  ringValue = ringNotifyCheckBox.isChecked() ? "1" : "0";
                    PreferenceManager2.getInstance().putString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + AppSession.getInstance()
                            .getUserId(), ringValue);
                    break;
                case R.id.rl_gold_sound:
                    // The gold-sound value is kept only in settingEntity's KEY_SETTING JSON, and
                    // only when settingEntity was loaded; nothing is uploaded.
                    if (getGoldSoundCheckBox.isChecked()) {
                        getGoldSoundCheckBox.setChecked(false);
                    } else {
                        getGoldSoundCheckBox.setChecked(true);
                    }
                    // 保存修改
                    if (settingEntity != null) {
                        String value = getGoldSoundCheckBox.isChecked() ? "1" : "0";
                        settingEntity.setGetGoldSound(value);
                        KeyValueStore.getInstance().put("KEY_SETTING", serializer.toJson(settingEntity));
                    }
                    break;
                // The sound flag is inverted: unchecking stores 1 and checking stores 0, matching
                // refreshSwitches. Only the sound and shake columns are written locally.
                case R.id.rl_msg_sound_layout:
                    // 新消息和系统声音
                    if (soundCheckBox.isChecked()) {
                        soundCheckBox.setChecked(false);
                        userSet.m_system_sound = 1;
                    } else {
                        soundCheckBox.setChecked(true);
                        userSet.m_system_sound = 0;
                    }
                    UserSetDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    MessageNotifyManager.getInstance().updateUserSet(userSet);
                    saveUserSet();
                    break;
                case R.id.rl_summon_notice_layout:
                    // The summon flag flips between 1 and 0 and the full record is saved, then
                    // MessageNotifyManager is updated and userSet is uploaded.
                    if (summonNoticeCheckBox.isChecked()) {
                        summonNoticeCheckBox.setChecked(false);
                        userSet.summon_msg_notice = 0;
                    } else {
                        summonNoticeCheckBox.setChecked(true);
                        userSet.summon_msg_notice = 1;
                    }
                    UserSetDao.save(userSet);
                    MessageNotifyManager.getInstance().updateUserSet(userSet);

                    saveUserSet();
                    break;
                case R.id.rl_voice_qj_layout: // 免打扰模式
                    // Mute settings open in SetMuteActivity with request code 1. onActivityResult
                    // has no branch for it; the reload in onResume shows any change on return.
                    Intent intent = new Intent(SystemSettingsActivity.this, SetMuteActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.rl_voice_video_notice_layout:
                    // The voice/video flag flips like the summon flag, with the same save, notify
                    // and upload steps.
                    if (voiceVideoCheckBox.isChecked()) {
                        voiceVideoCheckBox.setChecked(false);
                        userSet.voice_video_notice = 0;
                    } else {
                        voiceVideoCheckBox.setChecked(true);
                        userSet.voice_video_notice = 1;
                    }
                    UserSetDao.save(userSet);
                    MessageNotifyManager.getInstance().updateUserSet(userSet);
                    saveUserSet();
                    break;
                case R.id.ll_feature_layout:
                    // toggleFeature may ask for confirmation before turning the feature off.
                    toggleFeature();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the audio/video checkbox from the overlay permission and the stored floating setting.
     * It is unchecked whenever the permission is missing, and otherwise checked only when
     * getFloatingSetting(true) is "1". With isOpen true it also uploads userSet. Below API 23
     * nothing changes.
     */
    private void refreshOffSiteAudioVideo(boolean isOpen) {
        if(Build.VERSION.SDK_INT >= 23){
            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                offSiteAudioVideoCheckBox.setChecked(false);
            }else{
                String type = FloatingWindowManager.getInstance().getFloatingSetting(true);
                offSiteAudioVideoCheckBox.setChecked("1".equals(type));
            }
            if(isOpen) {
                saveUserSet();
            }
        }
    }
    /**
     * Message counterpart of refreshOffSiteAudioVideo, reading getFloatingSetting(false).
     */
    private void refreshOffSiteMessage(boolean isOpen) {
        if(Build.VERSION.SDK_INT >= 23){
            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                offSiteMessageCheckBox.setChecked(false);
            }else{
                String type = FloatingWindowManager.getInstance().getFloatingSetting(false);
                offSiteMessageCheckBox.setChecked("1".equals(type));
            }
            if(isOpen) {
                saveUserSet();
            }
        }
    }

    /**
     * Turning the feature off asks first and changes nothing unless ok is picked; turning it on is
     * immediate. Either change stores the per-user boolean preference and calls
     * notifyNearbyFeatureChanged; the value is not part of userSet.
     */
    private void toggleFeature() {
        if (featureCheckBox.isChecked()) {
            CustomObdarioDialogs mCustomDialogs = new CustomObdarioDialogs(SystemSettingsActivity.this);
            mCustomDialogs.setTitle(getResources().getString(R.string.title_feature));
            mCustomDialogs.setPlainMessage(getResources().getString(R.string.address_open_off_set));
            mCustomDialogs.setButtonTexts("确定", "取消", null);
            mCustomDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs inDlg, Object extra1, Object extra2) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        featureCheckBox.setChecked(false);
                        PreferenceManager2.getInstance()
                                .putBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + AppSession.getInstance()
                                        .getUserId(), false);
                        notifyNearbyFeatureChanged();
                    }
                }
            });
            mCustomDialogs.show();
        } else {
            featureCheckBox.setChecked(true);
            PreferenceManager2.getInstance()
                    .putBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + AppSession.getInstance()
                            .getUserId(), true);
            notifyNearbyFeatureChanged();
        }
    }

    private void handleFlashGlobalRemindClick() {
        if (flashRemindLayout == null || !flashRemindLayout.isEnabled() || !isFlashRemindEnabled()) {
            return;
        }
        if (flashRemindCheckBox.isChecked()) {
            DialogButton dialogButton = FlashChatUtils.getCloseRemindButton();
            if (dialogButton == null) {
                return;
            }
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int code, Object key, Object handler, Object button) {
                    if (!(button instanceof DialogButton)) {
                        return;
                    }
                    if ("obdario://tag_confirm".equals(((DialogButton) button).getTag())) {
                        flashRemindCheckBox.setChecked(false);
                        FlashChatUtils.setGlobalRemind("0");
                    }
                }

                // The two-argument callback does nothing here.
                @Override
                public void callback(int code, Object key) {
                }
            });
            handler.handle(this, 0, "", dialogButton);
            return;
        }
        flashRemindCheckBox.setChecked(true);
        FlashChatUtils.setGlobalRemind("1");
    }

    /**
     * Sets up the title bar: shows the title text, and shows a back icon that finishes the
     * activity.
     */
    private void initTitle() {
        titleView = findViewById(R.id.flashchat_dlg_title);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("新消息通知");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.icon_back_color);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles the return from the overlay permission screen and reads the permission again. The
     * matching floating kind (messages for 1000, audio/video for 1001) is enabled only if
     * permission was granted. Both checkboxes are then refreshed, and
     * refreshOffSiteAudioVideo(true) uploads userSet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000){
            if(Build.VERSION.SDK_INT >= 23){
                if (!Settings.canDrawOverlays(this)) {
                    FloatingWindowManager.getInstance().setFloatingEnabled(false, false);
                } else {
                    FloatingWindowManager.getInstance().setFloatingEnabled(false, true);
                }
                refreshOffSiteAudioVideo(true);
                refreshOffSiteMessage(false);
            }
        }else if(requestCode == 1001){
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    FloatingWindowManager.getInstance().setFloatingEnabled(true, false);
                } else {
                    FloatingWindowManager.getInstance().setFloatingEnabled(true, true);
                }
                refreshOffSiteAudioVideo(true);
                refreshOffSiteMessage(false);
            }
        }
    }

    /**
     * Only the help row reaches this handler. It opens SetHelpActivity with a "url" extra chosen
     * by ROM type, using the same index mapping as refreshBrandHint; an unknown ROM gets the
     * universal help URL.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_system_help) {
            String romType = RomUtils.getRomType();
            int type = -1;
            switch (romType) {
                case "sys_emui": // 华为
                    type = 0;
                    break;
                case "sys_flyme": // 魅族
                    type = 1;
                    break;
                case "sys_miui": // 小米
                    type = 2;
                    break;
                case "sys_oppo": // OPPO
                    type = 3;
                    break;
                case "sys_vivo": // VIVO
                    type = 4;
                    break;
                default:
                    break;
            }
            switch (type) {
                case 0: // 华为
                    Intent emuiHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                    emuiHelpIntent.putExtra( "url", AppPaths.ServerUrls.baseUrl);
                    startActivity(emuiHelpIntent);
                    break;
                case 1: // 魅族
                    Intent mobileBaseHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                    mobileBaseHelpIntent.putExtra( "url", AppPaths.ServerUrls.webBaseUrl);
                    startActivity(mobileBaseHelpIntent);
                    break;
                case 2: // 小米
                    Intent miuiHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                    miuiHelpIntent.putExtra( "url", AppPaths.ServerUrls.mobileBaseUrl);
                    startActivity(miuiHelpIntent);
                    break;
                case 3: // OPPO
                    Intent oppoHelpIntent= new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                    oppoHelpIntent.putExtra( "url", AppPaths.ServerUrls.oppoHelpUrl);
                    startActivity(oppoHelpIntent);
                    break;
                case 4: // VIVO
                    Intent vivoHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                    vivoHelpIntent.putExtra( "url", AppPaths.ServerUrls.vivoHelpUrl);
                    startActivity(vivoHelpIntent);
                    break;
                default:
                    Intent helpIntent= new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                    helpIntent.putExtra( "url", AppPaths.ServerUrls.universalModelsHelpUrl);
                    startActivity(helpIntent);
                    break;
            }

        }
    }

    /**
     * The order of calls matters. setContentView must run before initTitle and init look up views,
     * settingEntity must be loaded before initData reads it, and bindClickListeners uses views
     * found by init. init then loads userSet from UserSetDao, replacing the value read from the
     * intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetActivityBackBound(null);
        userSet = (UserSet) getIntent().getSerializableExtra("userSet");
        setContentView(R.layout.layout_system_settings);
        settingEntity = CommonUtils.getSettingEntity();
        initTitle();
        init();
        bindClickListeners();
        initData();
    }

    /**
     * Fills the rows whose state is kept outside UserSet. The ring row shows only when
     * ring_notification's is_show is "1". Its checkbox prefers the stored per-user value and falls
     * back to default_switch when nothing is stored. Example: nothing stored and default_switch
     * "1" gives checked; stored "0" gives unchecked whatever the default.
     */
    private void initData() {
        AfterBean.MessageConf messageConf = ApplicationBase.getAfterConfig().getMessage_conf();
        if (messageConf != null && messageConf.getRing_notification() != null) {
            if ("1".equals(messageConf.getRing_notification().getIs_show())) {
                ringNotifyLayout.setVisibility(View.VISIBLE);
                ringNotifyDesc.setVisibility(View.VISIBLE);
                ringNotifyTitle.setText(StringUtil2.nullToEmpty(messageConf.getRing_notification().getButton_desc()));
                ringNotifyDesc.setText(StringUtil2.nullToEmpty(messageConf.getRing_notification().getDesc()));

                String ringNotofyValue = PreferenceManager2.getInstance().getString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + AppSession.getInstance()
                        .getUserId(), "");
                if(StringUtil2.isEmpty(ringNotofyValue)){
                    if("1".equals(messageConf.getRing_notification().getDefault_switch())){
                        ringNotifyCheckBox.setChecked(true);
                    }else{
                        ringNotifyCheckBox.setChecked(false);
                    }
                }else{
                    if("1".equals(ringNotofyValue)){
                        ringNotifyCheckBox.setChecked(true);
                    }else{
                        ringNotifyCheckBox.setChecked(false);
                    }
                }
            } else {
                ringNotifyLayout.setVisibility(View.GONE);
                ringNotifyDesc.setVisibility(View.GONE);
            }
        }

        // The gold-sound checkbox starts checked on every open.
        getGoldSoundCheckBox.setChecked(true);

        // The pop-up row shows only when show_popup and show_config are both "1". A non-blank
        // local config_val from settingEntity takes precedence over the MsgPopupConfig config_val.
        MsgPopupConfig msgPopupConfig = CommonUtils.getMsgPopupConfig();
        if ("1".equals(msgPopupConfig.getShow_popup()) && "1".equals(msgPopupConfig.getShow_config())) {
            popupConfigLayout.setVisibility(View.VISIBLE);
            if (settingEntity != null && !StringUtil2.isBlank(settingEntity.getConfig_val())) {
                popupConfigCheckBox.setChecked("1".equals(settingEntity.getConfig_val()));
            } else {
                popupConfigCheckBox.setChecked("1".equals(msgPopupConfig.getConfig_val()));
            }
        } else {
            popupConfigLayout.setVisibility(View.GONE);
        }

        // Runs after the pop-up checkbox is set, because refreshFlashRemind reads it through
        // isFlashRemindEnabled.
        refreshFlashRemind();

        // The feature preference defaults to true when nothing is stored for this user.
        featureCheckBox.setChecked(PreferenceManager2.getInstance()
                .getBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + AppSession.getInstance()
                        .getUserId(), true));
    }

    /**
     * Reloads userSet on every resume, including the return from SetMuteActivity or the overlay
     * settings, and redraws its switches. Rows whose state is kept outside UserSet are not
     * refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo()
                .getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        refreshSwitches(userSet);
    }
}
