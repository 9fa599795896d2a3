package com.obdario.live.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.TagPkView;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.pickerview.pick3.WheelView;
import com.obdario.view.custom.pickerview.adapter.WheelAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PKSettingTimeDialog extends BaseDialog implements TagPkView {
    private WheelView timeWheel;
    private LiveRoomCallback presenter;

    private String roomId;

    private List<LivePkSettingValueListBean> valueList = new ArrayList<>();

    public PKSettingTimeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        this.context = context;

        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_pk_time_setting, null);
        setCancelable(true);
        // Back still cancels the dialog, but outside taps do not.
        setCanceledOnTouchOutside(false);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getAttributes().windowAnimations = R.style.bottomDialog;
        }
        initViews();
    }


    /**
     * 设置间距
     */
    private void setLineSpacing() {
        if (timeWheel == null) return;
        try {
            // getDeclaredField searches only the runtime class, not its superclasses. If the field
            // is missing, the exception is only printed and the setter's value above stands.
            Field lineSpacing = timeWheel.getClass().getDeclaredField("lineSpacingMultiplier");
            lineSpacing.setAccessible(true);
            lineSpacing.set(timeWheel, 2.4f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initViews() {
        contentView.findViewById(R.id.tv_title).setOnClickListener(this);
        contentView.findViewById(R.id.btn_send).setOnClickListener(this);

        timeWheel = contentView.findViewById(R.id.options1);
        timeWheel.setTextSize(17);
        timeWheel.setIsOptions(true);
        timeWheel.setCyclic(false);

        timeWheel.setLineSpacingMultiplier(2.4f);
        //间距
        setLineSpacing();
        //显示个数
        setItemsVisible();

        ViewHelper.getInstance().applyTo(contentView);
    }

    private void setItemsVisible() {

        try {
            // Forces nine visible rows through the field, with the same failure mode as
            // setLineSpacing. There is no null check here, so this must run after timeWheel is
            // found.
            Field itemsVisible = timeWheel.getClass().getDeclaredField("itemsVisible");
            itemsVisible.setAccessible(true);
            itemsVisible.set(timeWheel, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }
    }

    /**
     * Shows each item's value_desc and selects the item whose value equals timeString. No match or
     * an empty timeString leaves row 0. For example, values 5, 10, 15 with timeString "10" select
     * row 1.
     */
    public void setTimeOptions(List<LivePkSettingValueListBean> valueList, String timeString) {
        // Kept as given. onClick reads valueList.size() without a null check, so callers pass a
        // non-null list.
        this.valueList = valueList;
        List<String> timeOptionList = new ArrayList<>();
        int position = 0;
        if (ListUtils.isNotEmpty(valueList)) {
            for (LivePkSettingValueListBean item : valueList) {
                timeOptionList.add(item.getValue_desc());
                if (StringUtils2.isNotEmpty(timeString) && timeString.equals(item.getValue())) {
                    // Later matches overwrite earlier ones, and indexOf finds the item by equals.
                    position = valueList.indexOf(item);
                }
            }
        }
        timeWheel.setAdapter(new WheelAdapter<>(timeOptionList, 12));
        timeWheel.setCurrentItem(position);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_title) {
            dismiss();

        } else if (vId == R.id.btn_send) {

            if (ClickUtils.isFastClick())
                return;

            int position = timeWheel.getCurrentItem();
            // Covers an empty list, or a wheel row with no entry behind it. In those cases nothing
            // is sent.
            if (valueList.size() > position) {
                LivePkSettingValueListBean bean = valueList.get(position);

                HashMap<String, String> params = new HashMap<>();
                params.put("roomid", roomId);
                params.put("pk_time", bean.getValue());
                params.put("live_pk_setting_bean_value_desc_key", bean.getValue_desc());

                // presenter is used without a null check. It is only filled through setPresenter.
                presenter.onParamsLoaded(params);
            }

        }
    }

    @Override
    public void showTagPk(CommonTagBean commonTagBean, HashMap<String, String> params) {
        //回调
        if (listener != null) {
            listener.onResultWithData(0, params);
        }

        if (commonTagBean != null && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
            ToastUtils.showToast(commonTagBean.getContent());
        }

        dismiss();
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        LivePkManager.getInstance().disablePkTime();
        // A fresh presenter is made on each show, because dismiss releases the current one.
        new LivePkPresenter(this);
    }
}
