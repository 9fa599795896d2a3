/*
 * Shows a dialog-style settings screen for a live room, built from the MarryLiveSettingResult
 * passed in the launching Intent. initData lays out up to five sections (viewing permission, hold
 * time, room name, notice, scene) in the order the server lists them, stacking each below the
 * previous one. Permission and hold-time changes go out at once: checkWedding, then
 * showWeddingCheck with an optional confirm popup, then submitChange and updateWedding, ending in
 * showWeddingUpdate. Room name, notice and scene are only diffed against their loaded values by
 * buildChangeMap and sent together by saveSettings. Picking or buying a scene broadcasts a
 * background preview right away, and exit rebroadcasts the original scene when edits are
 * abandoned.
 */
package com.obdario.marry.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.marry.task.HashMapCommonTagTask;
import com.obdario.marry.contract.LiveBuySceneView;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.MarryPresenter;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.face.FaceSpanBuilder;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.marry.adapter.MarryLiveLookPermissionAdapter;
import com.obdario.marry.adapter.MarryLiveSettingSceneAdapter;
import com.obdario.marry.bean.MarryLiveLookPermissionBean;
import com.obdario.marry.bean.MarryLiveSettingBean;
import com.obdario.marry.bean.MarryLiveSettingSceneBean;
import com.obdario.marry.bean.result.MarryLiveBuySceneResult;
import com.obdario.marry.bean.result.MarryLiveSettingResult;
import com.obdario.marry.bean.result.MarryWeddingCheckResult;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.marry.candy.EllipsisTextFitter;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.view.BaseMarryActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.view.custom.pickerview.PickerViews;
import com.obdario.view.custom.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 婚恋 - 直播 - 直播间管理
 */
public class MarryLiveSettingDialogActivity extends BaseMarryActivity implements LiveBuySceneView, ExpressPanelFragment.ExpressionSelectListener, EmojiFragment.PanelActionListener {
    /**
     * Assigned only through setPresenter and released in onDestroy; every check, update and
     * scene-purchase request goes through it.
     */
    private MarryContract presenter;
    /**************************************** *************** 数据模块 ****************************************/
    private MarryLiveSettingResult settingResult;
    /**
     * Room id read from the launching Intent and sent with every server request made by this
     * screen.
     */
    private String               roomId;
    /** 标题名称 **/
    private String               currentRoomName;
    /**
     * Baseline for detecting a room-name change; blanked in initData when the server text is a
     * nickname template, because the edit box then starts empty and shows the template only as a
     * hint.
     */
    private String               originalRoomName;
    /** 选项卡 **/
    private String               originalSceneId;
    /**
     * Recomputed in buildChangeMap from whichever scene item carries the "1" selected flag;
     * compared with originalSceneId to decide whether "scene" is saved.
     */
    private String               selectedSceneId;
    /**
     * Scene that was selected when the screen loaded; exit broadcasts it again so the background
     * preview falls back to it when edits are discarded.
     */
    private MarryLiveSettingSceneBean selectedScene;
    /** 通知 **/
    private String currentNotice;
    /**
     * Baseline notice text from the server, compared with the edit box in buildChangeMap.
     */
    private String originalNotice;
    /**************************************** 页面跳转 ****************************************/
    private String jumpNotice;
    /**
     * "1" makes initData open the time picker as soon as the hold-time section is built;
     * jumpNotice "1" likewise focuses the notice box.
     */
    private String jumpOpenTime;
    /**************************************** *************** View模块 ****************************************/
    private ImageView closeButton;
    private TextView  pageTitleView;
    private TextView  rightButton;
    /**
     * Resource id of the last section placed on screen; 0 means none yet, and alignBelow then
     * anchors to the title layout. Each section case aligns itself below this id and then replaces
     * it with its own.
     */
    private int       anchorId;
    /** 选项卡 **/
    private ViewGroup                   openSection;
    private TextView                    optionTitleView;
    private RecyclerView                optionRecycler;
    private MarryLiveLookPermissionAdapter lookPermissionAdapter;
    /**
     * Message shown instead of acting when a permission option is tapped while openClickable is
     * false.
     */
    private String                      openToast;
    /**
     * Set from the section's is_click flag; only the exact string "1" enables selection.
     */
    private boolean                     openClickable = true;
    /** 倒计时 **/
    private ViewGroup                   holdTimeSection;
    private TextView                    holdTimeTitleView;
    private TextView                    holdTimeView;
    /**
     * Message shown when the hold-time row is tapped while locked.
     */
    private String                      holdTimeToast;
    /**
     * Only is_click "1" lets the hold-time row open the picker; otherwise the arrow drawable is
     * removed and taps just toast.
     */
    private boolean                     holdTimeClickable = true;
    /** 标题名称 **/
    private ViewGroup roomNameSection;
    private TextView  roomNameTitleView;
    private EditText  roomNameEdit;
    /**
     * Toast shown when the locked room-name box is tapped.
     */
    private String    roomNameToast;
    /** 房间通知 **/
    private ViewGroup noticeSection;
    private TextView  noticeTitleView;
    private EditText  noticeEdit;
    private TextView  noticeCountView;
    /**
     * Toast shown when the locked notice box is tapped.
     */
    private String    noticeToast = "";
    /** 场景气氛 **/
    private ViewGroup                    sceneSection;
    private TextView                     sceneTitleView;
    private RecyclerView                 sceneRecycler;
    /**
     * When false, scene taps only show the item's own toast, if it has one.
     */
    private boolean                      sceneClickable = true;
    private MarryLiveSettingSceneAdapter sceneAdapter;
    /**************************************** *************** 其他 ****************************************/
    private int    noticeMaxLength    = 50;
    /**
     * Defaults to 12; enforced by truncation in the room-name text watcher rather than by an
     * InputFilter, so pasted overlong text is cut back and a toast is shown.
     */
    private int    roomNameMaxLength  = 12;
    /**
     * Replaced by the room-name section's toast in initData, so the same text serves both the
     * overflow warning and the locked-box tap.
     */
    private String roomNameOverflowToast = "不能超过12个字~";

    /**
     * 保存修改
     */
    private void submitChange(HashMap<String, String> params) {
        // A null map or a map without "key" is dropped silently.
        if (params == null) {
            return;
        }
        String key = params.get("key");
        if (key == null) {
            return;
        }
        // Only "open" and "hold_time" go on to updateWedding; room name, notice and scene never
        // pass through here and are saved together by saveSettings instead.
        switch (key) {
            case "open":
            case "hold_time":
                presenter.updateWedding(params);
                break;
        }
    }

    /**
     * Reads the current edit texts and the selected scene into the current* fields, then returns
     * only the entries that differ from the loaded values, keyed as the server expects. For
     * example, an untouched name with the notice changed to "hi" yields just {"room_notice":
     * "hi"}; an empty map means nothing changed.
     */
    private HashMap<String, String> buildChangeMap() {
        // 处理标题名称
        currentRoomName = roomNameEdit.getText().toString();
        // 处理通知
        currentNotice = noticeEdit.getText().toString();
        // 处理主题
        if (ListUtils.isNotEmpty(sceneAdapter.getData())) {
            // If several items are flagged "1", the last one wins. If none is flagged,
            // selectedSceneId keeps its previous value.
            for (int i = 0; i < sceneAdapter.getData().size(); i++) {
                MarryLiveSettingSceneBean item = sceneAdapter.getData().get(i);
                if ("1".equals(item.getSelected())) {
                    selectedSceneId = item.getId();
                }
            }
        }
        // 判断编辑内容有没有发生变化
        HashMap<String, String> map = new HashMap<>();
        // TextUtils.equals is null-safe, so two nulls count as equal and add no entry.
        if (!TextUtils.equals(currentRoomName, originalRoomName)) {
            map.put("room_name", roomNameEdit.getText().toString());
        }
        if (!TextUtils.equals(currentNotice, originalNotice)) {
            map.put("room_notice", noticeEdit.getText().toString());
        }
        if (!TextUtils.equals(selectedSceneId, originalSceneId)) {
            map.put("scene", selectedSceneId);
        }
        return map;
    }

    /**
     * Adds a BELOW rule so the sections stack vertically in the server's order. The view's layout
     * params must be RelativeLayout.LayoutParams, or the cast throws.
     */
    private void alignBelow(int lastId, View currentView) {
        int                        fixLastId = lastId == 0 ? com.luck.picture.lib.R.id.title_layout : lastId;
        RelativeLayout.LayoutParams params   = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, fixLastId);
        currentView.setLayoutParams(params);
    }

    /**
     * Opens a date-time picker for the hold-time section, limited to the range from startDate to
     * seven days ahead. The lower bound comes from update_wedding_time_min, which is divided by 60
     * and added as minutes; for example, 120 adds 2 minutes and any value under 60 adds nothing.
     * The chosen time is not applied here but sent to checkWedding.
     */
    private void showTimePicker(MarryLiveSettingBean section) {
        String defaultText = section.getDefault_text();
        Calendar startDate = Calendar.getInstance();
        long minMinute = StringUtil2.parseLong(ApplicationBase.getAfterBean().getUpdate_wedding_time_min());
        if (minMinute >= 60) {
            startDate.add(Calendar.MINUTE, (int) (minMinute / 60));
        }
        Calendar selectedDate = Calendar.getInstance();
        // The preselected time is taken from default_text only when it looks like "yyyy-MM-dd
        // HH:mm" (it contains both '-' and ':'); otherwise the picker starts at the current time.
        if (StringUtils2.isNotEmpty(defaultText) && defaultText.contains("-") && defaultText.contains(":")) {
            selectedDate.setTime(new Date(DateUtil.getTimeLong("yyyy-MM-dd HH:mm", defaultText)));
        } else if (minMinute >= 60){
            startDate.add(Calendar.MINUTE, (int) (minMinute / 60));
        }
        // 选中时间早于最早可选时间时，使用最早可选时间
        if (selectedDate.before(startDate)) {
            selectedDate = startDate;
        }
        // The upper bound is seven calendar days from now.
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_YEAR, 7);

        // Fires on confirm. Picking the same minute that default_text already holds sends nothing;
        // otherwise the key, the new value and oldValue go to checkWedding, and the row text is
        // updated later in showWeddingUpdate.
        PickerViews.TimePickerBuilder builder = new PickerViews.TimePickerBuilder(this, (date, v) -> {
            String val = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
            if (StringUtils2.nullToEmpty(defaultText).equals(val)) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("", roomId);
            params.put("key", section.getKey());
            params.put("value", val);
            params.put("oldValue", defaultText);
            presenter.checkWedding(params);
        });
        builder.setCancelText("");
        builder.setSubmitText("");
        builder.setSubmitColor(-52351);
        builder.setCancelColor(-6184543);
        builder.setContentSize(17);
        builder.setTitleText(section.getOption_title());
        builder.setType(new boolean[]{true, true, true, true, true, false});
        builder.setLineSpacingMultiplier(2.8f);
        builder.setCenterLabel(true);
        builder.setDialog(true);
        builder.setLayoutRes(R.layout.marry_layout_live_setting_pickerview_time_custom);
        builder.setCyclic(false);
        if (getWindow() != null) {
            builder.setDecorView((ViewGroup) getWindow().getDecorView());
        }
        builder.setActionListener(new PickerViews.PickerActionListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        builder.setDialog(false);
        // The preselected date is set after the range calculation, so it is never earlier than
        // startDate.
        builder.setDate(selectedDate);
        builder.setRangeDate(startDate, endDate);
        TimePickerView pickerView = builder.build();
        pickerView.setCancelable(false);
        pickerView.show();
    }

    private void exit() {
        HashMap<String, String> changeMap = buildChangeMap();
        if (changeMap.isEmpty()) {
            finish();
            return;
        }
        if (settingResult != null && settingResult.getData() != null && settingResult.getData().getExit_popup() != null) {
            DialogButtonHandler helper = new DialogButtonHandler();
            helper.setCallback(new ResultCallback() {
                @Override
                public void callback(int index, Object value, Object extra, Object tag) {
                    if (tag instanceof String && "obdario://close".equals(tag)) {
                        // 还原原来选择的场景
                        broadcastSceneSelected(selectedScene);
                        finish();
                    }
                }

                @Override
                public void callback(int index, Object value) {
                }
            });
            helper.show(MarryLiveSettingDialogActivity.this, settingResult.getData().getExit_popup());
        } else {
            // 放弃所有修改，还原原来选择的场景
            broadcastSceneSelected(selectedScene);
            finish();
        }
    }

    /**
     * Sends all changed name, notice and scene fields to the server in one request for roomId. On
     * success it toasts the server message, triggers a live refresh broadcast, posts event
     * "marry_EVENT_CODE_007" and closes; on failure it only toasts, so the edits stay on screen
     * for another try.
     */
    private void saveSettings() {
        HashMap<String, String> params = buildChangeMap();
        if (ListUtils.isEmpty(params)) {
            ToastUtils.show("");
            finish();
            return;
        }
        new HashMapCommonTagTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.show(result.getContent());
                MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_007", true));
                finish();
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.show(result.getMessage());
            }
        }, roomId, params).executeTask();
    }

    /**
     * Sends the tapped option's value as key "open" through checkWedding. The list's selected flag
     * is not changed here; showWeddingUpdate moves it once the server accepts the update.
     */
    private void submitPermission(MarryLiveLookPermissionBean item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", roomId);
        params.put("key", "open");
        params.put("value", item.getValue());
        presenter.checkWedding(params);
    }

    /**
     * Marks the item at position as selected and every other item as unselected, then redraws the
     * grid. The new scene is broadcast at once as a preview, but it is saved only by saveSettings.
     */
    private void selectScene(int position) {
        if (ListUtils.isEmpty(sceneAdapter.getData())) {
            return;
        }
        for (int i = 0; i < sceneAdapter.getData().size(); i++) {
            MarryLiveSettingSceneBean item = sceneAdapter.getData().get(i);
            if (i == position) {
                broadcastSceneSelected(item);
                item.setSelected("1");
            } else {
                item.setSelected("0");
            }
        }
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Tells the live room to redraw its background with the given scene, passed as the "KEY_DATA"
     * extra. A null scene sends nothing, for example on exit when no scene was flagged as selected
     * at load.
     */
    private void broadcastSceneSelected(MarryLiveSettingSceneBean scene) {
        if (scene != null) {
            Intent marryLiveRefresh = new Intent(BroadcastActions.marryLiveRefreshBg);
            marryLiveRefresh.putExtra("KEY_DATA", scene);
            sendBroadcast(marryLiveRefresh);
        }
    }

    /**************************************** *************** Initial ****************************************/
    private void initData() {
        // Creates the presenter with this activity as the view, then fills the sections from
        // settingResult. It must run after initView, because every branch writes to views that
        // initView looks up. Nothing is filled when settingResult or its data is null.
        new MarryPresenter(this);
        if (settingResult != null && settingResult.getData() != null) {
            MarryLiveSettingResult.DataBean data = settingResult.getData();
            // 处理顶部右侧按钮
            if (data.getRight_button() != null && !StringUtils2.isEmpty(data.getRight_button().getText())) {
                rightButton.setText(data.getRight_button().getText());
                rightButton.setOnClickListener(v -> {
                    if ("obdario://tag_confirm".equals(data.getRight_button().getTag())) {
                        saveSettings();
                    } else {
                        ConfigResponseParser.handleJump(data.getRight_button().getTag(), this);
                    }
                });
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            pageTitleView.setText(StringUtils2.nullToEmpty(data.getPage_title()));
            // 设置数值
            List<MarryLiveSettingBean> contentList = data.getContent_list();
            if (ListUtils.isNotEmpty(contentList)) {
                for (int i = 0; i < contentList.size(); i++) {
                    MarryLiveSettingBean currentSection = contentList.get(i);
                    int position = -1;
                    // Each entry needs a non-null key, since switching on a null String throws
                    // NullPointerException.
                    switch (currentSection.getKey()) {
                        case "open":
                            position = 0;
                            break;
                        case "hold_time":
                            position = 1;
                            break;
                        case "room_name":
                            position = 2;
                            break;
                        case "room_notice":
                            position = 3;
                            break;
                        case "scene":
                            position = 4;
                            break;
                    }
                    switch (position) {
                        case 0:
                            // 选项卡
                            openSection.setVisibility(View.VISIBLE);
                            openClickable = "1".equals(currentSection.getIs_click());
                            openToast = currentSection.getToast();
                            // Anchor first, then advance anchorId; swapping these two lines would
                            // make a section align below itself.
                            alignBelow(anchorId, openSection);
                            anchorId = R.id.marry_live_setting_section_option_layout;
                            openSection.setTag(R.id.tag_1, currentSection.getIs_click());
                            optionTitleView.setText(currentSection.getTitle());
                            lookPermissionAdapter.setNewData(currentSection.getOption_button());
                            break;
                        case 1:
                            // 倒计时
                            holdTimeSection.setVisibility(View.VISIBLE);
                            holdTimeClickable = "1".equals(currentSection.getIs_click());
                            holdTimeToast = currentSection.getToast();
                            alignBelow(anchorId, holdTimeSection);
                            anchorId = R.id.marry_live_setting_section_hold_time_layout;
                            holdTimeSection.setTag(R.id.tag_1, currentSection.getIs_click());
                            holdTimeTitleView.setText(currentSection.getTitle());
                            // default_text serves as the hint when there is no hold_time_text to
                            // show.
                            holdTimeView.setHint(currentSection.getDefault_text());
                            holdTimeView.setText(currentSection.getHold_time_text());
                            // The listener captures this section's bean, so the picker later uses
                            // its key, default text and title.
                            holdTimeView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!holdTimeClickable) {
                                        ToastUtils.show(holdTimeToast);
                                        return;
                                    }
                                    showTimePicker(currentSection);
                                }
                            });
                            if (!holdTimeClickable) {
                                holdTimeView.setCompoundDrawables(null, null, null, null);
                            }
                            // Opening the picker here, during setup, serves launches that ask to
                            // go straight to the opening time.
                            if ("1".equals(jumpOpenTime)) {
                                showTimePicker(currentSection);
                            }
                            break;
                        case 2:
                            // 标题名称
                            roomNameSection.setVisibility(View.VISIBLE);
                            alignBelow(anchorId, roomNameSection);
                            anchorId = R.id.marry_live_setting_section_name_layout;
                            originalRoomName = currentSection.getRoom_name_text();
                            roomNameToast = currentSection.getToast();
                            // A template containing both nickname placeholders counts as "no
                            // custom name"; the baseline becomes "" to match the edit box, which
                            // is left empty. Room_name_text must not be null here, or contains()
                            // throws.
                            if (originalRoomName.contains("{left_nickname}") && originalRoomName.contains("{right_nickname}")) {
                                originalRoomName = "";
                            }
                            roomNameTitleView.setText(currentSection.getTitle());
                            // The template is shown only as a hint, with the placeholders replaced
                            // by the two nicknames and fitted to a 200dp width; the real text of
                            // the box stays empty.
                            EllipsisTextFitter.setHintFitted(roomNameEdit,
                                    currentSection.getRoom_name_text(),
                                    "{left_nickname}", currentSection.getLeft_nickname(),
                                    "{right_nickname}", currentSection.getRight_nickname(),
                                    DensityUtils.dpToPx(ApplicationBase.instance, 200));
                            // A locked box cannot take focus but stays clickable, so a tap
                            // explains why editing is blocked.
                            if ("0".equals(currentSection.getIs_click())) {
                                roomNameEdit.setFocusable(false);
                                roomNameEdit.setClickable(true);
                                roomNameEdit.setOnClickListener(v -> ToastUtils.show(roomNameToast));
                            }
                            // A missing or unparsable text_max_num falls back to 12.
                            roomNameMaxLength = StringUtil2.parseInt(currentSection.getText_max_num(), 12);
                            roomNameOverflowToast = currentSection.getToast();
                            break;
                        case 3:
                            // 通知
                            noticeSection.setVisibility(View.VISIBLE);
                            alignBelow(anchorId, noticeSection);
                            anchorId = R.id.marry_live_setting_section_notice_layout;
                            originalNotice = currentSection.getRoom_notice_text();
                            noticeToast = currentSection.getToast();
                            noticeTitleView.setText(currentSection.getTitle());
                            // Unlike the room name, the notice box is prefilled with the real
                            // text, so an untouched notice equals originalNotice.
                            noticeEdit.setText(currentSection.getRoom_notice_text());
                            noticeEdit.setHint(currentSection.getDefault_text());
                            if ("0".equals(currentSection.getIs_click())) {
                                noticeEdit.setFocusable(false);
                                noticeCountView.setVisibility(View.GONE);
                                noticeEdit.setClickable(true);
                                noticeEdit.setOnClickListener(v -> ToastUtils.show(noticeToast));
                            }
                            // The filter is rebuilt because the one installed in initView used the
                            // default of 50; the counter first shows only the limit, and the
                            // watcher later switches it to "n/max".
                            noticeMaxLength = StringUtil2.parseInt(currentSection.getText_max_num(), 50);
                            noticeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(noticeMaxLength)});
                            noticeCountView.setText(String.valueOf(noticeMaxLength));
                            if ("1".equals(jumpNotice)) {
                                noticeEdit.requestFocus();
                            }
                            break;
                        case 4:
                            // 场景气氛
                            sceneSection.setVisibility(View.VISIBLE);
                            sceneClickable = "1".equals(currentSection.getIs_click());
                            alignBelow(anchorId, sceneSection);
                            anchorId = R.id.marry_live_setting_section_scene_layout;
                            // The last item flagged "1" becomes both the saved baseline id and the
                            // scene restored on exit.
                            if (ListUtils.isNotEmpty(currentSection.getScene_list())) {
                                for (MarryLiveSettingSceneBean item : currentSection.getScene_list()) {
                                    if ("1".equals(item.getSelected())) {
                                        originalSceneId = item.getId();
                                        selectedScene = item;
                                    }
                                }
                            }
                            sceneTitleView.setText(currentSection.getTitle());
                            sceneAdapter.setNewData(currentSection.getScene_list());
                            // The purchase confirmation template is kept as the section's tag; the
                            // scene click handler uses it only if it is a DialogButton.
                            sceneSection.setTag(currentSection.getConfirm_popup());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Looks up the views, hides all five sections until initData reveals the ones the server
     * sends, and sets up the two lists, both text watchers and every click handler. It must run
     * before initData.
     */
    private void initView() {
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        // Both close controls go through exit, so unsaved edits are handled the same way as Back.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        openSection = findViewById(R.id.marry_live_setting_section_option_layout);
        holdTimeSection = findViewById(R.id.marry_live_setting_section_hold_time_layout);
        roomNameSection = findViewById(R.id.marry_live_setting_section_name_layout);
        noticeSection = findViewById(R.id.marry_live_setting_section_notice_layout);
        sceneSection = findViewById(R.id.marry_live_setting_section_scene_layout);
        openSection.setVisibility(View.GONE);
        holdTimeSection.setVisibility(View.GONE);
        roomNameSection.setVisibility(View.GONE);
        noticeSection.setVisibility(View.GONE);
        sceneSection.setVisibility(View.GONE);
        // 选项卡
        optionTitleView = findViewById(R.id.marry_live_setting_section_option_title);
        holdTimeTitleView = findViewById(R.id.marry_live_setting_section_hold_time_title);
        holdTimeView = findViewById(R.id.marry_live_setting_section_hold_time_text);
        // 标题名称
        roomNameTitleView = findViewById(R.id.marry_live_setting_section_name_title);
        roomNameEdit = findViewById(R.id.marry_live_setting_section_name_edittext);
        // 房间通知
        noticeTitleView = findViewById(R.id.marry_live_setting_section_notice_title);
        // 场景气氛
        sceneTitleView = findViewById(R.id.marry_live_setting_section_scene_title);

        pageTitleView = findViewById(R.id.page_title);
        optionRecycler = findViewById(R.id.marry_live_setting_section_option_recycler);
        optionRecycler.setNestedScrollingEnabled(false);
        optionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        optionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 6dp of space before every permission option except the first.
                int position = parent.getChildAdapterPosition(view);
                if (position > 0) {
                    outRect.left = DensityUtils.dpToPx(MarryLiveSettingDialogActivity.this, 6);
                } else {
                    outRect.left = 0;
                }
            }
        });
        lookPermissionAdapter = new MarryLiveLookPermissionAdapter(new ArrayList<>());
        lookPermissionAdapter.bindToRecyclerView(optionRecycler);
        sceneRecycler = findViewById(R.id.marry_live_setting_section_scene_recycler);
        sceneRecycler.setNestedScrollingEnabled(false);
        // Scenes are shown three per row with 2.5dp of padding on each side of a cell.
        sceneRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sceneRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = outRect.left = DensityUtils.dpToPxF(MarryLiveSettingDialogActivity.this, 2.5f);
            }
        });
        sceneAdapter = new MarryLiveSettingSceneAdapter(new ArrayList<>());
        sceneAdapter.bindToRecyclerView(sceneRecycler);
        noticeCountView = findViewById(R.id.marry_live_setting_section_notice_limit);
        rightButton = findViewById(R.id.tv_save);
        noticeEdit = findViewById(R.id.marry_live_setting_section_notice_text);
        noticeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The counter uses the length after emoji parsing of the trimmed text; for
                // example, "ab" with a limit of 50 shows "2/50".
                String t = s.toString().trim();
                String str = EmojiManager.getInstance().parseEmoji(t).length() + "/" + noticeMaxLength;
                noticeCountView.setText(str);
                // Image-emoji codes are converted and written back with the cursor at the end.
                // That setText runs this watcher again on the converted text.
                if (EmojiManager.getInstance().isImageEmoji(t)) {
                    String emoji = EmojiManager.getInstance().convertToEmoji(t);
                    noticeEdit.setText(emoji);
                    noticeEdit.setSelection(emoji.length());
                } else {
                    DeviceHelper.applyEmoji(noticeEdit, getResources().getDimension(R.dimen.text_size_30px));
                }
            }
        });
        roomNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                int maxNum = roomNameMaxLength;
                // Cuts overlong input back to the limit; for example, pasting 15 characters with a
                // limit of 12 keeps the first 12 and puts the cursor at 12. The setText call runs
                // the watcher again, but 12 characters pass the check. The toast is shown even if
                // the truncation throws.
                if (s.toString().length() > maxNum) {
                    try {
                        roomNameEdit.setText(s.toString().substring(0, maxNum));
                        roomNameEdit.setSelection(maxNum);
                    } catch (Exception e) {
                        // 截断失败时忽略
                    }
                    ToastUtils.show(roomNameOverflowToast);
                }
            }
        });
        // Installs the default 50-character limit; initData replaces it once the notice section
        // sets its own.
        noticeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(noticeMaxLength)});
        noticeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lookPermissionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!openClickable) {
                    ToastUtils.show(openToast);
                    return;
                }
                MarryLiveLookPermissionBean item = (MarryLiveLookPermissionBean) adapter.getData().get(position);
                if ("1".equals(item.getSelected())) {
                    return;
                }
                if (item.getDialog() != null) {
                    DialogButtonHandler popupHandler = new DialogButtonHandler();
                    popupHandler.setCallback(new ResultCallback() {
                        @Override
                        public void callback(int index, Object value, Object extra, Object tag) {
                            if (tag instanceof String && "obdario://tag_confirm".equals(tag)) {
                                submitPermission(item);
                            }
                        }

                        @Override
                        public void callback(int index, Object value) {
                        }
                    });
                    popupHandler.show(MarryLiveSettingDialogActivity.this, item.getDialog());
                } else {
                    submitPermission(item);
                }
            }
        });
        sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When scenes are locked, the item's own toast is shown if it is non-empty, and
                // nothing else happens.
                if (!sceneClickable) {
                    MarryLiveSettingSceneBean item = (MarryLiveSettingSceneBean) adapter.getData().get(position);
                    if (StringUtils2.isNotEmpty(item.getToast())) {
                        ToastUtils.show(item.getToast());
                    }
                    return;
                }
                MarryLiveSettingSceneBean item = (MarryLiveSettingSceneBean) adapter.getData().get(position);
                if ("1".equals(item.getSelected())) {
                    return;
                }
                // have_text不为空视为已拥有，直接选中；否则走购买流程
                if (StringUtils2.isNotEmpty(item.getHave_text())) {
                    selectScene(position);
                } else if (sceneSection.getTag() instanceof DialogButton){
                    DialogButtonHandler helper = new DialogButtonHandler();
                    helper.setCallback(new ResultCallback() {
                        @Override
                        public void callback(int index, Object value, Object extra, Object tag) {
                            if (tag instanceof String && "obdario://tag_confirm".equals(tag)) {
                                presenter.loadLiveBuyScene(roomId, item.getId());
                            }
                        }

                        @Override
                        public void callback(int index, Object value) {
                        }
                    });
                    DialogButton dialogButton = (DialogButton) sceneSection.getTag();
                    GsonParser parser = new GsonParser();
                    DialogButton content = parser.parse(parser.toJsonString(dialogButton), DialogButton.class);
                    String replaceContent = content.getContent().replace("{name}", item.getName()).replace("{gold}", item.getGold());
                    content.setContent(replaceContent);
                    helper.show(MarryLiveSettingDialogActivity.this, content);
                } else {
                    // With no confirm template configured, the purchase request is sent at once.
                    presenter.loadLiveBuyScene(roomId, item.getId());
                }
            }
        });
    }

    /**
     * Handles a finished scene purchase. It always toasts the server message; if data is present,
     * it selects the bought scene, stores its new have_text so later taps treat it as owned,
     * broadcasts the preview and clears every other item. A null sceneId is matched as "", which
     * selects nothing.
     */
    @Override
    public void showLiveBuyScene(MarryLiveBuySceneResult result, String sceneId) {
        if (result != null) {
            ToastUtils.show(result.getContent());
            if (result.getData() != null) {
                if (ListUtils.isNotEmpty(sceneAdapter.getData())) {
                    for (int i = 0; i < sceneAdapter.getData().size(); i++) {
                        MarryLiveSettingSceneBean item = sceneAdapter.getData().get(i);
                        if (StringUtils2.nullToEmpty(sceneId).equals(item.getId())) {
                            broadcastSceneSelected(item);
                            item.setSelected("1");
                            item.setHave_text(result.getData().getHave_text());
                        } else {
                            item.setSelected("0");
                        }
                    }
                    sceneAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Receives input from the emoji panel and applies it to the notice box only: delete sends a
     * delete key event, and anything else inserts the formatted emoji at the cursor. A null emoji
     * is ignored.
     */
    @Override
    public void onPanelAction(boolean isDelete, RensaVioEmojiData emoji) {
        if (isDelete) {
            InputMethodUtils.sendDeleteKey(noticeEdit);
        } else {
            if (emoji == null) return;
            Editable editable = noticeEdit.getText();
            editable.insert(noticeEdit.getSelectionStart(), StringUtil2.formatEmoji(emoji.getFormatContent()));
        }
    }

    /**
     * Hands server errors from the presenter to the base activity's shared error handling.
     */
    @Override
    public void onError(NetResult result) {
        handleErrorAction(result);
    }

    @Override
    public void showWeddingCheck(MarryWeddingCheckResult data, HashMap<String, String> params) {
        if (data != null) {
            if (data.getPopup_info() != null) {
                CommonUtils.showMarryPopup(this, data.getPopup_info(), new ResultCallback() {
                    @Override
                    public void callback(int index, Object value) {
                        if (value instanceof String) {
                            String tag = (String) value;
                            if ("obdario://tag_confirm".equals(tag)) {
                                submitChange(params);
                            } else {
                                ConfigResponseParser.handleJump(tag, MarryLiveSettingDialogActivity.this);
                            }
                        }
                    }

                    @Override
                    public void callback(int index, Object value, Object extra, Object tag) {
                    }
                });
            } else {
                submitChange(params);
            }
        }
    }

    /**
     * The only place the presenter field is assigned.
     */
    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Applies a confirmed update. After toasting the server message, "hold_time" writes the new
     * time into the row and "open" moves the selected flag to the option with a matching value.
     * Other keys only get the toast.
     */
    @Override
    public void showWeddingUpdate(MarryWeddingUpdateResult data, HashMap<String, String> params) {
        // 更新选项
        if (data != null) {
            ToastUtils.show(data.getContent());
        }
        if (params == null) {
            return;
        }
        String key = params.get("key");
        String value = params.get("value");
        switch (StringUtils2.nullToEmpty(key)) {
            case "hold_time":
                holdTimeView.setText(value);
                return;
            case "open":
                if (ListUtils.isEmpty(lookPermissionAdapter.getData())) {
                    return;
                }
                for (int i = 0; i < lookPermissionAdapter.getData().size(); i++) {
                    MarryLiveLookPermissionBean item = lookPermissionAdapter.getData().get(i);
                    if (StringUtils2.nullToEmpty(value).equals(item.getValue())) {
                        item.setSelected("1");
                    } else {
                        item.setSelected("0");
                    }
                }
                lookPermissionAdapter.notifyDataSetChanged();
                return;
        }
    }

    /**
     * Inserts a chosen face into the notice box at the cursor. When gifID is 1 and the face id is
     * in live_game_face_id_array, it is inserted as a span built by FaceSpanBuilder; otherwise the
     * plain text from FaceUtil is inserted.
     */
    @Override
    public void onExpressionSelected(int gifID, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }

        String faceId = expressionImageInfo.faceId;
        if (faceId.startsWith("")) {
            FaceUtil.r(noticeEdit, true, null);
            return;
        }
        String preText = FaceUtil.m(faceId);
        if (gifID == 1 && Arrays.asList(getResources().getStringArray(R.array.live_game_face_id_array)).contains(faceId)) {
            SpannableString dynamicFaceSpan = FaceSpanBuilder.build(this, FaceUtil.e(faceId, FaceUtil.FaceType.WXFace), preText);
            Editable editable = noticeEdit.getText();
            editable.insert(noticeEdit.getSelectionStart(), dynamicFaceSpan);
        } else {
            Editable editable = noticeEdit.getText();
            editable.insert(noticeEdit.getSelectionStart(), preText);
        }
    }

    /**
     * Back goes through exit, so unsaved edits get the same prompt or rollback as the close
     * buttons.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Reads the setting result, room id and the two jump flags from the Intent, then builds the
     * screen. finish() does not stop this method, so initView and initData still run when
     * setting_result is missing, and initData then leaves every section hidden.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_live_setting_dialog);
        StatusBarUtils.init(this);
        settingResult = (MarryLiveSettingResult) getIntent().getSerializableExtra("setting_result");
        roomId = getIntent().getStringExtra("");
        jumpNotice = getIntent().getStringExtra("jump_notice");
        jumpOpenTime = getIntent().getStringExtra("jump_open_time");
        if (settingResult == null) {
            finish();
        }
        initView();
        initData();
    }

    /**
     * Lets the presenter release its resources once the screen is gone; the null check covers a
     * presenter that was never set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

}
