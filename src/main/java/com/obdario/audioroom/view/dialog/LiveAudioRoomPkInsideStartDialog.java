/*
 * Shows a bottom sheet that starts an in-room PK with a chosen duration and lets the user change
 * that duration in a nested picker. bindData fills the texts, the default duration value and the
 * list of options. Tapping the time row hides this sheet, opens LiveAudioRoomPKSettingTimeDialog
 * as type "1", copies the picked value back through the dialog listener, and shows this sheet
 * again when the picker closes. The confirm button sends the current value as a public message.
 * EventBus registration lasts from show to dismiss, so a matching event closes the sheet even
 * while it is hidden.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomInsidePkSettingResult;
import com.obdario.live.entity.LivePkSettingValueListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAudioRoomPkInsideStartDialog extends BaseDialog {

    private TextView titleView;

    private TextView descView;

    private TextView selectTimeView;

    private TextView defaultValueView;

    private TextView confirmButton;

    private ImageView imageView;

    private ViewGroup timeContainer, extraContainer;

    /**
     * Holds the value sent on confirm; it starts from bindData and is replaced by each pick in the
     * nested picker.
     */
    private String defaultValue;

    /**
     * bindData appends to this list, and the picker receives the same list reference.
     */
    private List<LivePkSettingValueListBean> timeList = new ArrayList<>();

    public LiveAudioRoomPkInsideStartDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.CustomPopWindowStyle);
            //设置Dialog从窗体底部弹出
            window.setGravity(Gravity.BOTTOM);
        }

        // The view is inflated here but attached in onCreate, so initViews can look up children
        // before the window content is set.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_room_inside_pk_setting, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.title_cancle);
        descView = contentView.findViewById(R.id.content_tv);
        imageView = contentView.findViewById(R.id.content_image);
        selectTimeView = contentView.findViewById(R.id.time_title_tv);
        defaultValueView = contentView.findViewById(R.id.time_desc_tv);
        confirmButton = contentView.findViewById(R.id.positiveBtn);
        timeContainer = contentView.findViewById(R.id.time_layout);
        extraContainer = contentView.findViewById(R.id.extra_layout);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current value even if bindData was never called, in which case it is
                // null.
                LiveAudioRoomController.getInstance().sendPublicMessage(defaultValue);
                dismiss();
            }
        });

        timeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAudioRoomPKSettingTimeDialog pkSettingTimeDialog = new LiveAudioRoomPKSettingTimeDialog(v.getContext());
                // Type "1" makes the picker send internal_time and internal_time_desc, which are
                // the keys read in the listener below.
                pkSettingTimeDialog.setPkType("1");
                pkSettingTimeDialog.showValues(timeList, defaultValue);
                // Fires on both cancel and confirm, so this sheet always comes back after the
                // picker closes.
                pkSettingTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LiveAudioRoomPkInsideStartDialog.this.show();
                    }
                });
                // The picker calls this before it dismisses itself, so the text and value are
                // updated by the time onDismiss shows this sheet again.
                pkSettingTimeDialog.setDialogListener(new OnDialogResultListener() {
                    @Override
                    public void onResultWithData(int Result, Object data) {
                        // Data that is not a HashMap is ignored, and the previous value stays.
                        if (data instanceof HashMap) {
                            HashMap params = (HashMap) data;
                            String time = (String) params.get("internal_time");
                            String timeDesc = (String) params.get("internal_time_desc");
                            defaultValueView.setText(timeDesc);
                            LiveAudioRoomPkInsideStartDialog.this.defaultValue = time;
                        }
                    }

                    @Override
                    public void onResult(int result) {

                    }
                });
                pkSettingTimeDialog.show();
                // Uses hide rather than dismiss, so the EventBus registration and the bound data
                // survive while the picker is open.
                LiveAudioRoomPkInsideStartDialog.this.hide();
            }
        });
    }

    public void bindData(AudioRoomInsidePkSettingResult.DataBean data){
        this.titleView.setText(data.getTitle());
        this.descView.setText(data.getDesc());
        this.selectTimeView.setText(data.getSelect_time_text());
        this.confirmButton.setText(data.getButton_text());
        this.defaultValueView.setText(data.getDefault_value_desc());
        this.defaultValue = data.getDefault_value();
        // Appends rather than replaces, so options from earlier calls remain in the list.
        if(ListUtils.isNotEmpty(data.getTime_list())){
            timeList.addAll(data.getTime_list());
        }
        // Uses the context field inherited from BaseDialog; the last argument is passed straight
        // through as the placeholder.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getImg(), imageView, 0);
    }

    /**
     * Unregisters only if registered, so repeated dismiss calls do no harm.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the content to the screen width, with height wrapping the content.
        setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * show runs again each time the picker closes, and the registration check keeps the subscriber
     * from being registered twice.
     */
    @Override
    public void show() {
        super.show();
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msgEvent) {
        String code = msgEvent.getCode();
        // Any other event code is ignored.
        if ("audio_EVENT_CODE_023".equals(code)) {
            dismiss();
        }
    }

}
