/*
 * Lets the user pick an auction duration from a WheelView in a bottom dialog and saves the choice
 * for roomId. bindAuctionTime fills the wheel with each TimeValueBean's description, preselects
 * the current value and stores an optional confirmation popup. On submit, the wheel index selects
 * a bean; if a popup is set, the user must confirm it first, and then requestSetTime sends
 * auction_time. On success the dialog shows a toast, reports the bean to the inherited listener
 * with action 0 and closes.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.result.AudioRoomSettingResult;
import com.obdario.audioroom.task.AudioRoomSettingDataTask;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.pickerview.pick3.WheelView;
import com.obdario.view.custom.pickerview.adapter.WheelAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName LiveAudioRoomSaleTimeDialog.java
 *
 * 拍卖时间设置弹窗
 */
public class LiveAudioRoomSaleTimeDialog extends BaseDialog {

    private String roomId;
    private TextView titleView;
    private DialogButton confirmDialog;
    private WheelView wheelView;
    /**
     * Index-aligned with the wheel's strings; while empty, submit finds no item and does nothing.
     */
    private List<AudioRoomSettingResult.TimeValueBean> timeValues = new ArrayList<>();

    public LiveAudioRoomSaleTimeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        Window dialogWindow = window;
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context).inflate(2131493759, null);
        // Unlike the queue dialog, the content is attached here, so the window layout below
        // applies to it.
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getAttributes().windowAnimations = 2131952296;
        }

        initViews();
    }

    private void initViews() {
        // Both buttons send clicks to this dialog's onClick.
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.submit_tv).setOnClickListener(this);

        wheelView = (WheelView) contentView.findViewById(R.id.options1);
        titleView = contentView.findViewById(R.id.title_tv);

        wheelView.setTextSize(17);
        wheelView.setIsOptions(true);
        wheelView.setCyclic(false);
        // The same 2.4 multiplier is also written by reflection in setLineSpacing.
        wheelView.setLineSpacingMultiplier(2.4f);

        setLineSpacing();
        setItemsVisible();
        ViewHelper.getInstance().styleViews(contentView);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void bindAuctionTime(AudioRoomSettingResult.AuctionTimeBean auctionTime) {
        // auctionTime must not be null. The selected index is the last bean whose value equals the
        // current value: with values 30, 60 and 90 and a current value of 60, it is 1. With no
        // match or an empty current value, the first item is selected.
        this.timeValues = auctionTime.getValue_list();
        titleView.setText(auctionTime.getValue_list_title());
        confirmDialog = auctionTime.getConfirm_popup();
        List<String> times = new ArrayList<>();
        int curIndex = 0;
        if (ListUtils.isNotEmpty(timeValues)) {
            for (AudioRoomSettingResult.TimeValueBean bean : timeValues) {
                times.add(bean.getValue_desc());

                if (StringUtils2.isNotEmpty(auctionTime.getValue()) && auctionTime.getValue().equals(bean.getValue())) {
                    curIndex = timeValues.indexOf(bean);
                }
            }
        }

        wheelView.setAdapter( new WheelAdapter<>(times, 12));
        // Preselecting here makes an untouched wheel submit the current setting.
        wheelView.setCurrentItem(curIndex);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 通过反射设置WheelView的行间距倍数
     */
    private void setLineSpacing() {
        if (wheelView == null) return;
        try {
            Field lineSpacingMultiplierField;
            // getDeclaredField searches only the runtime class; if the field is absent there, the
            // exception is printed and the wheel keeps its value.
            lineSpacingMultiplierField = wheelView.getClass().getDeclaredField("lineSpacingMultiplier");
            lineSpacingMultiplierField.setAccessible(true);
            lineSpacingMultiplierField.set(wheelView, 2.4f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过反射设置WheelView的可见条目数
    private void setItemsVisible() {
        try {
            Field itemsVisibleField = wheelView.getClass().getDeclaredField("itemsVisible");
            itemsVisibleField.setAccessible(true);
            // Sets nine visible rows through the private field, in the same way as above.
            itemsVisibleField.set(wheelView, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_tv) {
            dismiss();
        } else if (view.getId() == R.id.submit_tv) {
            // A fast repeated tap is ignored, so one tap sends one request or popup.
            if (ClickUtils.isFastClick()) {
                return;
            }

            int currentItem = wheelView.getCurrentItem();
            // An index outside the list, as with an empty list, does nothing.
            if (timeValues.size() > currentItem) {
                AudioRoomSettingResult.TimeValueBean timeValue = timeValues.get(currentItem);
                if (confirmDialog != null) {
                    GsonParser parser = new GsonParser();
                    // A JSON round trip copies the popup, so filling in {value_desc} leaves the
                    // stored template intact for the next submit.
                    DialogButton tempDialog = parser.parse(parser.toJsonString(confirmDialog), DialogButton.class);
                    tempDialog.setContent(tempDialog.getContent().replace("{value_desc}", timeValue.getValue_desc()));

                    CommonUtils.createObdarioDialog(view.getContext(), tempDialog, true, new ResultCallback() {
                        @Override
                        public void callback(int action, Object value) {
                            // Only action 1 from the popup sends the request; any other action
                            // leaves the setting unchanged.
                            if (action == 1) {
                                requestSetTime(timeValue);
                            }
                        }

                        @Override
                        public void callback(int action, Object value, Object dialog, Object param) { }
                    });
                } else {
                    requestSetTime(timeValue);
                }
            }
        }
    }

    private void requestSetTime(AudioRoomSettingResult.TimeValueBean timeValue) {
        HashMap<String, String> options = new HashMap<>();
        // The chosen bean's value is sent as the only option, auction_time.
        options.put("auction_time", timeValue.getValue());

        new AudioRoomSettingDataTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonBean) {
                // A reply that arrives after the dialog has closed or its context is destroyed is
                // ignored.
                if (DeviceHelper.isContextDestroyed(context) || !isShowing()) return;

                // A null body gives no toast and no listener call, and the dialog stays open.
                if (commonBean == null) {
                    return;
                }
                ToastUtils.show(commonBean.getContent());
                if (listener != null) {
                    // Action 0 carries the chosen TimeValueBean so the caller can show the new
                    // setting.
                    listener.onResult(0, timeValue);
                }
                dismiss();
            }

            @Override
            public void doAfterAscTaskError(NetResult errorBean) {
                // On failure the message is shown and the dialog stays open for another try.
                ToastUtils.show(errorBean.getMessage());
            }
        }, roomId, options).executeTask(new Void[0]);
    }
}
