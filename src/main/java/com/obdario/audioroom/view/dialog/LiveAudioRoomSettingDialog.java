/*
 * A bottom-anchored settings sheet for a live audio room that shows a room photo, a room name
 * field, a field-control user list, intimate-mic and compere-mic switches and an auction time
 * entry, each only when the server payload carries that section. bindSettings fills every view
 * from an AudioRoomSettingResult.DataBean. Switch taps and the save button send changes through
 * AudioRoomSettingDataTask, and the field-control list can be reloaded through
 * AudioRoomSettingTask. The dialog listens on EventBus2 only between show and dismiss, which is
 * when photo changes and reload requests reach it. The close button, background taps and the back
 * key go through confirmExit, which compares the current values with the bound defaults before
 * closing.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.audioroom.adapter.AudioRoomSettingUserAdapter;
import com.obdario.audioroom.model.AudioRoomButtonBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomSettingResult;
import com.obdario.audioroom.view.MaxHeightLayout;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.AudioRoomSettingDataTask;
import com.obdario.audioroom.task.AudioRoomSettingTask;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAudioRoomSettingDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView pageTitle;
    private TextView rightButton;

    private ViewGroup backgroundLayout;
    private MaxHeightLayout contentLayout;

    // 房间照片
    private TextView roomPicTitle;
    private ImageView roomPicImage;
    private ViewGroup roomPicButtonLayout;
    private TextView roomPicButtonText;
    private ImageView roomPicButtonIcon;

    // 房间名称
    private TextView roomNameTitle;
    private View roomNameLayout;
    private EditText roomNameEdit;

    // 场控
    private TextView fieldControlTitle;
    private RecyclerView fieldControlList;
    private TextView emptyText;
    private AudioRoomSettingUserAdapter userAdapter;

    // 亲密连麦
    private View intimateMicLayout;
    private TextView intimateMicTitle;
    private ImageView intimateMicSwitch;
    /**
     * Confirmation payload shown before the intimate mic is turned off while someone holds it;
     * when null, the switch turns off without asking.
     */
    private DialogButton intimateMicDialog;

    // 限时拍卖会
    private ViewGroup auctionTimeLayout;
    private TextView auctionTitle;
    private TextView auctionTimeValue;

    // 主持连麦
    private View compereMicLayout;
    private TextView compereMicTitle;
    private ImageView compereMicSwitch;
    /**
     * When non-empty, a tap on the compere switch only shows this text and never changes the
     * setting.
     */
    private String compereMicToast;
    private DialogButton compereMicDialog;
    /**
     * Confirmation shown by confirmExit when there are unsaved changes; when null, the dialog
     * closes without asking.
     */
    private DialogButton exitPopup;

    /**
     * Sent with every settings request, so setRoomId has to be called before the user can tap
     * anything.
     */
    private String roomId;
    /**
     * Assigned only in onMessageEvent and passed unchanged to submitRoomName, so it stays null
     * unless a photo-change event arrived.
     */
    private String roomPicUrl;
    /**
     * Baseline that hasUnsavedChanges compares the edited name against.
     */
    private String defaultRoomName;

    /**
     * Checked only when saving, not while typing.
     */
    private int minNameLength;
    private String minNameToast;
    /**
     * Enforced while typing by the input filter; a value of 0 or less installs no filter.
     */
    private int maxNameLength;
    private String maxNameToast;

    /**
     * Set to true only by the photo-change event and never set back to false in this class.
     */
    private boolean roomPicUpdated = false;

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public LiveAudioRoomSettingDialog(@NonNull Context context) {
        // The window gets a transparent background and bottom gravity so the inflated layout
        // appears as a sheet at the bottom of the screen.
        super(context, com.luck.picture.lib.R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        // The content view has to be inflated before initViews, because every lookup there goes
        // through contentView.
        contentView = LayoutInflater.from(context).inflate(2131493758, null);
        initViews();
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dialog runs its default back handling on key-up, so consuming the key-up sends
                // the user through confirmExit instead of cancelling directly; key-down returns
                // false and keeps its default behavior.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    confirmExit();
                    return true;
                }
                return false;
            }
        });
        ViewHelper.getInstance().setupView(contentView);

    }

    /**
     * Runs when a reload event arrives. On success it refreshes only the field-control section,
     * and only while the dialog is still showing. A null error result is ignored and any other
     * error shows its message.
     */
    private void loadRoomSettings() {
        new AudioRoomSettingTask(roomId, new AsyncTaskCallback<AudioRoomSettingResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSettingResult result) {
                if (LiveAudioRoomSettingDialog.this.isShowing() && result != null) {
                    applyFieldControl(result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result == null) {
                    return;
                }
                ToastUtils.showToast(result.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    /**
     * Skips the call while any settings request is marked as fetching. The value travels in an
     * extra-parameter map under "compere_mic". The switch changes only after the server accepts:
     * "1" selects it and any other value, such as "0", deselects it.
     */
    final void setCompereMic(String value) {
        if (AudioRoomSettingDataTask.isFetching) {
            return;
        }
        AudioRoomSettingDataTask.isFetching = true;
        HashMap<String, String> extParams = new HashMap<>();
        extParams.put("compere_mic", value);
        new AudioRoomSettingDataTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                compereMicSwitch.setSelected("1".equals(value));
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result == null) {
                    return;
                }
                ToastUtils.showToast(result.getMessage());
            }
        }, roomId, extParams).executeTask(new Void[0]);
    }

    /**
     * Same guard and callback shape as setCompereMic, but the value goes as the last positional
     * argument, with empty strings for the fields in between.
     */
    final void setIntimateMic(String value) {
        if (AudioRoomSettingDataTask.isFetching) {
            return;
        }
        AudioRoomSettingDataTask.isFetching = true;
        new AudioRoomSettingDataTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                intimateMicSwitch.setSelected("1".equals(value));
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result == null) {
                    return;
                }
                ToastUtils.showToast(result.getMessage());
            }
        }, roomId, "", "", "", "", "", value).executeTask(new Void[0]);
    }

    /**
     * Saves the name and photo URL together. On success it shows the server text and closes the
     * dialog. On error it first shows the message and then touches the views only while the dialog
     * is showing and its context is alive.
     */
    private void submitRoomName(String roomName, String roomPicUrl) {
        if (AudioRoomSettingDataTask.isFetching) {
            return;
        }
        AudioRoomSettingDataTask.isFetching = true;
        new AudioRoomSettingDataTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                ToastUtils.showToast(data.getContent());
                if (LiveAudioRoomSettingDialog.this.isShowing()) {
                    LiveAudioRoomSettingDialog.this.dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result == null) {
                    return;
                }
                ToastUtils.showToast(result.getMessage());
                if (!isShowing() || DeviceHelper.isContextDestroyed(context)) {
                    return;
                }
                // Error code 150 clears the name and reopens the keyboard on the field so the user
                // can type a new name.
                if (result.getCode() == 150) {
                    roomNameEdit.setText("");
                    showKeyboard(roomNameEdit.getContext(), roomNameEdit);
                }
                // An error carrying a DialogButton shows it, and that dialog's confirm action
                // opens the photo picker.
                if (result.getData() instanceof DialogButton) {
                    showDialogButton((DialogButton) result.getData());
                }
            }
        }, roomId, roomName, roomPicUrl, "").executeTask(new Void[0]);
    }

    /**
     * Acts only when the context is a LivePlayActivity and otherwise does nothing. roomPicUrl
     * changes only in onMessageEvent, not here.
     */
    private void navigateToEditPortrait(Context context) {
        Context activity = context;
        if (activity instanceof LivePlayActivity) {
            ((LivePlayActivity) context).openAlbumPicker();
        }
    }

    /**
     * A null field_control hides the title and the list. Otherwise the empty-view text is set
     * along with the user list, so an empty list shows the server's empty text. A title "A" with
     * description "B" shows as "A B".
     */
    private void applyFieldControl(AudioRoomSettingResult.DataBean data) {
        if (data == null) {
            return;
        }
        if (data.getField_control() != null) {
            fieldControlTitle.setVisibility(View.VISIBLE);
            fieldControlList.setVisibility(View.VISIBLE);
            emptyText.setText(data.getField_control().getEmpty_text());
            fieldControlTitle.setText(data.getField_control().getTitle());
            if (StringUtils2.isNotEmpty(data.getField_control().getTitle_desc())) {
                fieldControlTitle.append(" ");
                fieldControlTitle.append(data.getField_control().getTitle_desc());
            }
            userAdapter.setNewData(data.getField_control().getUserlist());
        } else {
            fieldControlTitle.setVisibility(View.GONE);
            fieldControlList.setVisibility(View.GONE);
        }
    }

    /**
     * Only the four-argument callback reacts. A String action starting with the confirm tag runs
     * openTag through ConfigResponseParser.
     */
    private void showButtonDialog(AudioRoomButtonBean button, String openTag) {
        DialogButtonHandler mDialogButtonHandler = new DialogButtonHandler();
        mDialogButtonHandler.setCallback(new ResultCallback() {
            public void callback(int type, Object arg1) {
            }

            public void callback(int type, Object arg1, Object arg2, Object arg3) {
                if (arg3 instanceof String) {
                    if (((String) arg3).startsWith("obdario://tag_confirm")) {
                        ConfigResponseParser.handleTag(openTag, context);
                    }
                }
            }
        });
        mDialogButtonHandler.showAudioRoomDialog(this.context, button, 0, true);
    }

    /**
     * Focus is requested before the soft keyboard is shown. When there is text, the cursor moves
     * to its end, so "abc" gets selection index 3.
     */
    private void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (StringUtils2.isNotEmpty(editText.getText().toString())) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Shows the dialog with type 5. Its confirm action must carry a DialogButton whose tag equals
     * the confirm tag exactly, and that opens the photo picker.
     */
    private void showDialogButton(DialogButton dialogButton) {
        DialogButtonHandler mDialogButtonHandler = new DialogButtonHandler();
        mDialogButtonHandler.setCallback(new ResultCallback() {
            public void callback(int type, Object arg1) {
            }

            public void callback(int type, Object arg1, Object arg2, Object arg3) {
                if (arg3 instanceof DialogButton) {
                    if ("obdario://tag_confirm".equals(((DialogButton) arg3).getTag())) {
                        navigateToEditPortrait(context);
                    }
                }
            }
        });
        mDialogButtonHandler.showTypedDialog(context, 5, "", dialogButton);
    }

    /**
     * 关闭前若有未保存的修改则弹窗确认
     */
    private void confirmExit() {
        // The dialog asks only when there are unsaved changes and a popup payload exists. It then
        // closes only when the chosen action string starts with the close tag, and other choices
        // leave it open.
        if (hasUnsavedChanges() && exitPopup != null) {
            DialogButtonHandler mDialogButtonHandler = new DialogButtonHandler();
            mDialogButtonHandler.setCallback(new ResultCallback() {
                public void callback(int type, Object arg1) {
                }

                public void callback(int type, Object arg1, Object arg2, Object arg3) {
                    if (arg3 instanceof String) {
                        if (((String) arg3).startsWith("obdario://close")) {
                            LiveAudioRoomSettingDialog.this.dismiss();
                        }
                    }
                }
            });
            mDialogButtonHandler.showDialog(context, exitPopup, 0, true);
        } else {
            dismiss();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(Context mContext, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the window token of the given view, and only while the input
        // method manager reports itself active.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void initViews() {
        closeButton = contentView.findViewById(R.id.close_iv);
        pageTitle = contentView.findViewById(2131304136);
        rightButton = contentView.findViewById(2131303111);

        roomPicTitle = contentView.findViewById(2131297293);
        roomPicImage = contentView.findViewById(2131297291);
        roomPicButtonLayout = contentView.findViewById(2131302472);
        roomPicButtonText = contentView.findViewById(2131302473);

        roomNameTitle = contentView.findViewById(R.id.nickname_text);
        roomNameLayout = contentView.findViewById(2131301096);
        roomNameEdit = contentView.findViewById(2131301617);

        fieldControlTitle = contentView.findViewById(2131297623);
        fieldControlList = contentView.findViewById(2131297622);
        // Keeps the list out of nested scrolling with its parent.
        fieldControlList.setNestedScrollingEnabled(false);

        roomPicButtonIcon = contentView.findViewById(2131298952);
        backgroundLayout = contentView.findViewById(R.id.background_layout);
        contentLayout = contentView.findViewById(R.id.content_layout);

        intimateMicLayout = contentView.findViewById(2131301017);
        intimateMicTitle = contentView.findViewById(2131304735);
        intimateMicSwitch = contentView.findViewById(2131298966);
        auctionTimeLayout = contentView.findViewById(2131301209);
        auctionTitle = contentView.findViewById(2131304071);
        auctionTimeValue = contentView.findViewById(2131304072);
        compereMicLayout = contentView.findViewById(2131300927);
        compereMicTitle = contentView.findViewById(2131304496);
        compereMicSwitch = contentView.findViewById(2131298792);
        // A selected switch means the feature is on. Turning it off asks first through
        // SettingIntimateMicConfirmCallback when a user id is on the intimate mic and a
        // confirmation payload exists, and otherwise sends "0" directly. Without room info the tap
        // does nothing. The switch's look changes only after the request succeeds.
        intimateMicSwitch.setOnClickListener(v -> {
            if (intimateMicSwitch.isSelected()) {
                // 关闭亲密连麦
                AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
                if (roomInfo == null) {
                    return;
                }
                if (roomInfo.getIntimate_mike() != null
                        && StringUtils2.isNotEmpty(roomInfo.getIntimate_mike().getUserid())
                        && intimateMicDialog != null) {
                    DialogButtonHandler mDialogButtonHandler = new DialogButtonHandler();
                    mDialogButtonHandler.setCallback(new SettingIntimateMicConfirmCallback(this));
                    mDialogButtonHandler.showDialog(context, intimateMicDialog, 0, true);
                } else {
                    setIntimateMic("0");
                }
            } else {
                // 打开亲密连麦
                setIntimateMic("1");
            }
        });
        // The configured toast blocks every change. Turning the feature off asks first when an
        // auctioneer user id is present and a confirmation payload exists, and otherwise sends
        // "0"; turning it on sends "1".
        compereMicSwitch.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(compereMicToast)) {
                ToastUtils.showToast(compereMicToast);
                return;
            }
            if (compereMicSwitch.isSelected()) {
                // 关闭主持连麦
                AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
                if (roomInfo == null) {
                    return;
                }
                if (roomInfo.getAuctioneer_userinfo() != null
                        && StringUtils2.isNotEmpty(roomInfo.getAuctioneer_userinfo().getUserid())
                        && compereMicDialog != null) {
                    DialogButtonHandler mDialogButtonHandler = new DialogButtonHandler();
                    mDialogButtonHandler.setCallback(new SettingCompereMicConfirmCallback(this));
                    mDialogButtonHandler.showDialog(context, compereMicDialog, 0, true);
                } else {
                    setCompereMic("0");
                }
            } else {
                // 打开主持连麦
                setCompereMic("1");
            }
        });
        // Integer math caps the sheet at three quarters of the screen height, so 2400 gives 1800,
        // and 2401 gives 7203 / 4, which is also 1800.
        int maxHeight = getScreenHeight() * 3 / 4;
        contentLayout.setMaxHeight(maxHeight);

        // The adapter starts with an empty list and is bound to the RecyclerView before the empty
        // view is attached. emptyText is kept so applyFieldControl can fill it in later.
        userAdapter = new AudioRoomSettingUserAdapter(new ArrayList<>());
        userAdapter.bindToRecyclerView(fieldControlList);
        View emptyView = View.inflate(context, com.luck.picture.lib.R.layout.empty_live_audio_room_setting_field, null);
        emptyText = emptyView.findViewById(com.luck.picture.lib.R.id.empty_tv);
        userAdapter.setEmptyView(emptyView);

        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data. An item's dialog comes first, and
                // its button tag runs directly only when there is no dialog.
                CommonAudioRoomUserBean item = (CommonAudioRoomUserBean) adapter.getData().get(position);
                if (item.getDialog() != null) {
                    showButtonDialog(item.getDialog(), item.getButton_tag());
                } else if (StringUtils2.isNotEmpty(item.getButton_tag())) {
                    ConfigResponseParser.handleTag(item.getButton_tag(), view.getContext());
                }
            }
        });

        // Draws a 0.33dp light-gray divider between rows, inset by 10dp at the start and 8dp at
        // the end.
        VerticalSpaceDecoration itemDecoration = new VerticalSpaceDecoration(
                context,
                Color.parseColor("#E6E6E6"),
                DensityUtils.dip2px(context, 0.33f),
                false);
        itemDecoration.setStartSpace(DensityUtils.dp2px(context, 10));
        itemDecoration.setEndSpace(DensityUtils.dp2px(context, 8));
        fieldControlList.addItemDecoration(itemDecoration);

        roomPicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToEditPortrait(v.getContext());
            }
        });

        // 关闭
        closeButton.setOnClickListener(v -> {
            confirmExit();
        });


        // 保存
        rightButton.setOnClickListener(v -> {
            // With no changes the dialog just closes and sends nothing. The name is read only when
            // the edit field's own visibility is VISIBLE, so a save with only a photo change sends
            // an empty name. With a minimum of 2, a name "a" of length 1 shows minNameToast and
            // keeps the dialog open.
            if (hasUnsavedChanges()) {
                String roomName = "";
                if (roomNameEdit.getVisibility() == View.VISIBLE) {
                    roomName = roomNameEdit.getText().toString();
                    if (roomName.length() < minNameLength) {
                        ToastUtils.showToast(minNameToast);
                        return;
                    }
                }
                submitRoomName(roomName, roomPicUrl);
            } else {
                dismiss();
            }
        });
        backgroundLayout.setOnClickListener(v -> {
            confirmExit();
        });
        // The empty listener makes the content area clickable, so taps inside the sheet are
        // consumed there and do not pass on to an enclosing view.
        contentLayout.setOnClickListener(v -> {
        });

        // 点击editText外的区域就隐藏键盘
        ((ViewGroup) contentView.findViewById(2131304261)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false every time so the touch still reaches child views. On ACTION_DOWN
                // it hides the keyboard when the focused view is an EditText and the touch lies
                // outside it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View v1 = getCurrentFocus();

                    if (isShouldHideKeyboard(v1, event)) {
                        hideKeyboard(roomNameEdit.getContext(), roomNameEdit);
                    }
                }
                return false;
            }
        });
        auctionTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by bindSettings, so this does nothing until an auction_time
                // section has been bound.
                if (v.getTag() instanceof AudioRoomSettingResult.AuctionTimeBean) {
                    AudioRoomSettingResult.AuctionTimeBean auctionTime = (AudioRoomSettingResult.AuctionTimeBean) v.getTag();
                    LiveAudioRoomSaleTimeDialog liveAudioRoomSaleTimeDialog = new LiveAudioRoomSaleTimeDialog(context);
                    liveAudioRoomSaleTimeDialog.setRoomId(roomId);
                    liveAudioRoomSaleTimeDialog.bindAuctionTime(auctionTime);
                    liveAudioRoomSaleTimeDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                        @Override
                        public void onResultWithData(int result, Object data) {
                            // Updates both the label and the bound bean, so opening the picker
                            // again starts from the newly chosen value.
                            if (data instanceof AudioRoomSettingResult.TimeValueBean) {
                                AudioRoomSettingResult.TimeValueBean timeValueBean = (AudioRoomSettingResult.TimeValueBean) data;
                                auctionTimeValue.setText(timeValueBean.getValue_desc());
                                auctionTime.setValue(timeValueBean.getValue());
                                auctionTime.setValue_desc(timeValueBean.getValue_desc());
                            }
                        }

                        @Override
                        public void onResult(int result) {

                        }
                    });
                    liveAudioRoomSaleTimeDialog.show();
                }
            }
        });
    }

    /**
     * Takes the focused view's bounds from its window location. The comparisons are strict, so an
     * edge counts as outside: with left 100 and width 200, right is 300, and x 300 returns true. A
     * null view or one that is not an EditText returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A changed photo counts only while the photo view is visible. The name is compared with a
     * null default treated as empty, so a null default and an empty field count as unchanged.
     */
    private boolean hasUnsavedChanges() {
        // 房间照片已改变则优先提示
        if (roomPicImage.getVisibility() == View.VISIBLE && roomPicUpdated) {
            return true;
        }
        // 房间名改变则提示
        if (roomNameEdit.getVisibility() == View.VISIBLE) {
            if (!StringUtils2.nullToEmpty(defaultRoomName).equals(roomNameEdit.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each section is shown only when its part of the payload is non-null and is hidden otherwise.
     * A null payload leaves every view as it was.
     */
    public void bindSettings(AudioRoomSettingResult.DataBean data) {
        if (data == null) {
            return;
        }
        pageTitle.setText(data.getPage_title());
        if (data.getRight_button() != null) {
            rightButton.setText(data.getRight_button().getText());
        }
        if (data.getRoom_pic() != null) {
            // 房间照片
            roomPicTitle.setVisibility(View.VISIBLE);
            roomPicImage.setVisibility(View.VISIBLE);
            roomPicTitle.setText(data.getRoom_pic().getTitle());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(roomPicImage.getContext(), data.getRoom_pic().getDefault_pic(), roomPicImage, 0);
            if (StringUtils2.isNotEmpty(data.getRoom_pic().getButton_text())) {
                roomPicButtonLayout.setVisibility(View.VISIBLE);
                roomPicButtonText.setText(data.getRoom_pic().getButton_text());
            } else {
                roomPicButtonLayout.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(data.getRoom_pic().getButton_icon())) {
                roomPicButtonIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(roomPicButtonIcon.getContext(), data.getRoom_pic().getButton_icon(), roomPicButtonIcon, 0);
            } else {
                roomPicButtonIcon.setVisibility(View.GONE);
            }
        } else {
            roomPicTitle.setVisibility(View.GONE);
            roomPicImage.setVisibility(View.GONE);
            roomPicButtonLayout.setVisibility(View.GONE);
        }
        if (data.getRoom_name() != null) {
            // 房间名称
            roomNameLayout.setVisibility(View.VISIBLE);
            roomNameTitle.setText(data.getRoom_name().getTitle());
            // The text is set before this call's filter is installed, so the default name is not
            // checked against the new length limit.
            roomNameEdit.setText(data.getRoom_name().getDefault_name());
            defaultRoomName = data.getRoom_name().getDefault_name();
            minNameLength = StringUtil2.parseInt(data.getRoom_name().getText_min());
            minNameToast = data.getRoom_name().getText_min_toast();
            maxNameLength = StringUtil2.parseInt(data.getRoom_name().getText_max());
            maxNameToast = data.getRoom_name().getText_max_toast();
            if (maxNameLength > 0) {
                // The resulting length is dest length minus the replaced range plus the inserted
                // text. With a maximum of 10, typing 2 characters into 9 with nothing selected
                // gives 9 - 0 + 2 = 11, which shows maxNameToast and rejects the whole input
                // instead of cutting it short.
                InputFilter[] filters = {new InputFilter.LengthFilter(maxNameLength) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (dest.length() - (dend - dstart) + (end - start) > maxNameLength) {
                            ToastUtils.showToast(maxNameToast);
                            return "";
                        } else {
                            // An empty source over a non-empty range is a deletion. Returning an
                            // empty result removes the whole range.
                            if (source.length() < 1 && dend - dstart >= 1) {
                                return "";
                            }
                            return source;
                        }
                    }
                }};
                roomNameEdit.setFilters(filters);
            }
        } else {
            roomNameLayout.setVisibility(View.GONE);
        }
        if (data.getIntimate_mic() != null) {
            // 亲密连麦
            intimateMicLayout.setVisibility(View.VISIBLE);
            intimateMicTitle.setText(data.getIntimate_mic().getTitle());
            // Only status "1" turns the switch on.
            intimateMicSwitch.setSelected("1".equals(data.getIntimate_mic().getStatus()));
            intimateMicDialog = data.getIntimate_mic().getDialog();
        } else {
            intimateMicLayout.setVisibility(View.GONE);
        }
        if (data.getAuction_time() != null) {
            // 限时拍卖会
            auctionTimeLayout.setVisibility(View.VISIBLE);
            AudioRoomSettingResult.AuctionTimeBean auctionTime = data.getAuction_time();
            auctionTitle.setText(auctionTime.getTitle());
            auctionTimeValue.setText(auctionTime.getValue_desc());
            // Stores the bean on the row so its click listener can hand it to the sale-time
            // dialog.
            auctionTimeLayout.setTag(auctionTime);
        } else {
            auctionTimeLayout.setVisibility(View.GONE);
        }
        if (data.getCompere_mic() != null) {
            compereMicLayout.setVisibility(View.VISIBLE);
            // 主持连麦
            compereMicTitle.setText(data.getCompere_mic().getTitle());
            compereMicSwitch.setSelected("1".equals(data.getCompere_mic().getStatus()));
            compereMicToast = data.getCompere_mic().getToast();
            compereMicDialog = data.getCompere_mic().getDialog();
        } else {
            compereMicLayout.setVisibility(View.GONE);
        }

        applyFieldControl(data);

        // Assigned last. A payload without exit_popup clears the popup, and confirmExit then
        // closes without asking.
        exitPopup = data.getExit_popup();
    }

    /**
     * Has to be called before show, because every request built here reads roomId.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters after the dialog closes, which pairs with the registration in show.
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here rather than in the constructor, with the full screen width and a
        // height that wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Delivered on the main thread. For the photo-change code the data is cast to a String URL,
     * shown at once and marked as unsaved. The reload code fetches the field-control section
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        if ("audio_EVENT_CODE_003".equals(msg.getCode())) {
            // 照片变更
            roomPicUrl = (String) msg.getData();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, roomPicUrl, roomPicImage, 0);
            roomPicUpdated = true;
        } else if ("audio_EVENT_CODE_002".equals(msg.getCode())) {
            // 重新加载
            loadRoomSettings();
        }
    }

    @Override
    public void show() {
        super.show();
        // Registers after the dialog is showing, so events only arrive while it is on screen.
        EventBus2.getInstance().register(this);
    }
}
