/*
 * Shows a bottom sheet with a wheel of PK time options, turns the chosen option into a request
 * parameter map and passes the result back to whoever opened the sheet. The caller sets the type
 * with setPkType and fills the wheel with showValues before calling show. show builds a
 * PkPresenterImpl around this dialog, and the OK button hands the map to the stored presenter
 * through onPkParamsLoaded. onPkTagMapLoaded forwards the same map to the dialog listener and
 * closes the sheet. The pkType string picks the parameter key names and, for type "2", also
 * triggers a reset of the invite setting when the sheet is shown.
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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.audioroom.presenter.PkTagMapCallback;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.pickerview.pick3.WheelView;
import com.obdario.view.custom.pickerview.adapter.WheelAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveAudioRoomPKSettingTimeDialog extends BaseDialog implements PkTagMapCallback {

    private WheelView timeWheel;

    /**
     * Only assigned through setPresenter; dismiss calls clear on it, and the OK button reads it,
     * so it must be set before the user confirms.
     */
    private PkCallback presenter;

    /**
     * Must stay in the same order as the wheel items, because onClick looks entries up by the
     * wheel's current position.
     */
    private List<LivePkSettingValueListBean> valueList = new ArrayList<>();

    /**
     * Bound to the same view that carries the cancel click listener, so setPkType changes that
     * view's text.
     */
    private TextView titleView;

    /**
     * "1" selects the internal_time keys in onClick, "2" triggers the reset in show, and any other
     * value uses the pk_time keys.
     */
    private String pkType;

    public LiveAudioRoomPKSettingTimeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_room_pk_time, null);
        setCancelable(true);
        // The back key can close the sheet, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            //设置Dialog从窗体底部弹出
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.getAttributes().windowAnimations = R.style.CustomPopWindowStyle;
        }
        // Runs last, because initViews looks up views in contentView, which must already be
        // inflated.
        initViews();
    }

    /**
     * 使用反射设置行间距
     */
    private void applyLineSpacing() {
        if (this.timeWheel == null) {
            return;
        }
        try {
            // Writes the wheel's private field directly with the same 2.4 value the public setter
            // received; if the field is not found, the exception is only printed and the setter's
            // value remains.
            Field field = this.timeWheel.getClass().getDeclaredField("lineSpacingMultiplier");
            field.setAccessible(true);
            float lineSpace = 2.4F;
            field.set(this.timeWheel, lineSpace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        contentView.findViewById(R.id.title_cancle).setOnClickListener(this);
        contentView.findViewById(R.id.title_ok).setOnClickListener(this);

        this.timeWheel = contentView.findViewById(R.id.wheel1);
        this.titleView = contentView.findViewById(R.id.title_cancle);

        timeWheel.setTextSize(17F);
        timeWheel.setIsOptions(true);
        timeWheel.setCyclic(false);
        //设置行间距
        timeWheel.setLineSpacingMultiplier(2.4F);
        applyLineSpacing();
        // Called after timeWheel is assigned, because it reflects on that instance and has no null
        // check of its own.
        applyItemsVisible();

        ViewHelper.getInstance().applyToView(contentView);
    }

    private void applyItemsVisible() {
        try {
            Field field = this.timeWheel.getClass().getDeclaredField("itemsVisible");
            field.setAccessible(true);
            // Sets the private itemsVisible field to 9 because no public setter is used for it; on
            // failure the wheel keeps its own default.
            int mItemsVisible = 9;
            field.set(this.timeWheel, mItemsVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(NetResult result) {
        if (result != null) {
            // Null results and results with an empty message produce no toast.
            if (StringUtils2.isNotEmpty(result.getMessage())) {
                ToastUtils.show(result.getMessage());
            }
        }
    }

    public void setPkType(String pkType) {
        this.pkType = pkType;
        if ("1".equals(this.pkType)) {
            titleView.setText("选择对垒时长");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null) {
            presenter.clear();
        }
    }

    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the list reference itself, so onClick later indexes into the same list that built the
     * wheel.
     */
    public void showValues(List<LivePkSettingValueListBean> valueList, String defaultValue) {
        this.valueList = valueList;

        List<String> items = new ArrayList<>();
        // Stays 0 when defaultValue is empty or matches no entry, so the wheel then starts on the
        // first option.
        int index = 0;
        if (ListUtils.isNotEmpty(valueList)) {
            for (LivePkSettingValueListBean item : valueList) {
                items.add(item.getValue_desc());
                if (StringUtils2.isNotEmpty(defaultValue) && defaultValue.equals(item.getValue())) {
                    // If several entries share the default value, the last one in the loop wins;
                    // for example, values "5", "10", "15" with default "10" give index 1.
                    index = valueList.indexOf(item);
                }
            }
        }

        WheelAdapter<String> adapter = new WheelAdapter<>(items, 12);
        timeWheel.setAdapter(adapter);
        timeWheel.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_cancle) {
            dismiss();
        } else if (v.getId() == R.id.title_ok) {
            // The fast-click guard applies only to OK, so a quick second tap cannot submit the
            // same choice twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            int currentItem = timeWheel.getCurrentItem();
            // Guards against an empty list or a position past its end; in that case nothing is
            // sent and the sheet stays open.
            if (valueList.size() > currentItem) {
                LivePkSettingValueListBean model = valueList.get(currentItem);
                HashMap<String, String> params = new HashMap<>();
                params.put("roomid", LiveAudioRoomController.getInstance().getRoomId());
                // Type "1" keys match what LiveAudioRoomPkInsideStartDialog reads back from the
                // listener data.
                if ("1".equals(pkType)) {
                    params.put("internal_time", model.getValue());
                    params.put("internal_time_desc", model.getValue_desc());
                } else {
                    params.put("pk_time", model.getValue());
                    params.put("live_pk_setting_bean_value_desc_key", model.getValue_desc());
                }
                presenter.onPkParamsLoaded(params);
            }
        }
    }

    @Override
    public void onPkTagMapLoaded(CommonTagBean resultBean, HashMap<String, String> params) {
        // The listener receives the request map built in onClick, with code 0, before the sheet is
        // dismissed.
        if (listener != null) {
            listener.onResultWithData(0, params);
        }

        if (resultBean != null) {
            if (StringUtils2.isNotEmpty(resultBean.getContent())) {
                ToastUtils.show(resultBean.getContent());
            }
        }
        // Dismissing here also calls presenter.clear, and it fires any dismiss listener the caller
        // set.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        if ("2".equals(pkType)) {
            LiveAudioRoomController.getInstance().resetPkInviteSetting();
        }
        // A new presenter is created on every show, after the optional reset for type "2".
        new PkPresenterImpl(this);
    }
}
