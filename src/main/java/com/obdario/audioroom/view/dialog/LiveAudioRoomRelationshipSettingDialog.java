/*
 * Shows a bottom sheet listing on/off relationship settings, one checkbox per row. bindData fills
 * the title, description and rows, and a touch on a checkbox starts a CommonTagPairLookupTask with
 * the opposite of the box's current state. When the task succeeds, the matching row's value
 * changes, the list redraws from those values, and an event carrying roomId is posted. The nested
 * SettingAdapter draws each row's check state from its bean's value and attaches the shared touch
 * listener.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.result.AudioRoomSaleRelationshipResult;
import com.obdario.audioroom.task.CommonTagPairLookupTask;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomRelationshipSettingDialog extends BaseDialog {

    private TextView titleView;

    private TextView descView;

    private RecyclerView recyclerView;

    /**
     * Created once in initViews with an empty list; bindData later replaces its data.
     */
    private SettingAdapter adapter;

    /**
     * Set by setRoomId and sent only in the success event, so it should be set before the user
     * toggles anything.
     */
    private String roomId;

    public LiveAudioRoomRelationshipSettingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.CustomPopWindowStyle);
            //设置Dialog从窗体底部弹出
            window.setGravity(Gravity.BOTTOM);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_room_relation_setting, null);
        initViews();
    }

    private void updateSetting(final String key, final String value){
        // key and value are final so the callback can find the matching row and apply the same
        // value when the request succeeds.
        CommonTagPairLookupTask task = new CommonTagPairLookupTask(key, value, new AsyncTaskCallback<CommonTagBean>(){

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                // A reply that arrives after the sheet is closed changes nothing and posts no
                // event.
                if(!isShowing()){
                    return;
                }
                if(adapter == null || ListUtils.isEmpty(adapter.getData())){
                    return;
                }

                for (AudioRoomSaleRelationshipResult.SetInfoListBean setInfoListBean : adapter.getData()) {
                    // Only the first row with a matching key is updated.
                    if(StringUtils2.emptyIfNull(key).equals(setInfoListBean.getKey())){
                        setInfoListBean.setValue(value);
                        break;
                    }
                }
                // Redraws every row, so convert sets each checkbox again from its bean's value.
                adapter.notifyDataSetChanged();
                // Posted only on success and only after the row is updated, carrying the roomId
                // set on this dialog.
                EventBus2.getInstance().sendEvent(new EventMessage("audio_EVENT_CODE_016", roomId));
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.showText(error.getMessage());
            }
        });
        task.executeTask();
    }
    private void initViews() {
        titleView = contentView.findViewById(R.id.title_cancle);
        descView = contentView.findViewById(R.id.content_tv);
        recyclerView = contentView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Draws a 0.33 dp divider in #E6E6E6 between rows, inset 20 dp on the left and right.
        VerticalSpaceDecoration decoration = new VerticalSpaceDecoration(
                context,
                Color.parseColor("#E6E6E6"),
                DensityUtils.dpToPx(context, 0.33f), true);
        decoration.setLeftMargin(DensityUtils.dpToPxInt(context, 20));
        decoration.setRightMargin(DensityUtils.dpToPxInt(context, 20));

        recyclerView.addItemDecoration(decoration);

        adapter = new SettingAdapter(new ArrayList<AudioRoomSaleRelationshipResult.SetInfoListBean>());
        adapter.bindToRecyclerView(recyclerView);
        // Set before any data is bound, so every row that convert draws gets this listener.
        adapter.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a request; other actions return false and do nothing
                // here.
                if(event.getAction() != MotionEvent.ACTION_DOWN){
                    return false;
                }
                // A fast repeat touch is consumed without sending anything.
                if(ClickUtils.isFastClick()){
                    return true;
                }
                if(v.getTag() instanceof  AudioRoomSaleRelationshipResult.SetInfoListBean){
                    AudioRoomSaleRelationshipResult.SetInfoListBean model = (AudioRoomSaleRelationshipResult.SetInfoListBean)v.getTag();
                    CheckBox checkBox = (CheckBox) v;
                    // Sends the opposite of the shown state: a checked box asks for "0" and an
                    // unchecked one for "1".
                    if(checkBox.isChecked()){
                        updateSetting(model.getKey(), "0");
                    }else{
                        updateSetting(model.getKey(), "1");
                    }
                    // Consuming the touch means the new state reaches the list only through the
                    // success callback.
                    return true;
                }
                return false;
            }
        });
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * A null argument leaves the title, description and rows as they were.
     */
    public void bindData(AudioRoomSaleRelationshipResult.SetInfoBean data){
        if(data == null){
            return;
        }
        this.titleView.setText(data.getTitle());
        this.descView.setText(data.getDesc());
        adapter.setNewData(data.getList());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Static, so it holds no reference to the dialog; the touch listener it receives carries the
     * dialog's logic.
     */
    private static class SettingAdapter extends BaseQuickAdapter<AudioRoomSaleRelationshipResult.SetInfoListBean, BaseViewHolder>{

        private View.OnTouchListener touchListener;

        SettingAdapter(@Nullable List<AudioRoomSaleRelationshipResult.SetInfoListBean> data) {
            super(R.layout.list_item_audio_room_relation_setting, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, AudioRoomSaleRelationshipResult.SetInfoListBean item) {
            holder.setText(R.id.title_cancle, item.getName());
            CheckBox checkBox = holder.getView(R.id.checkbox);
            // A box is checked only when the value is exactly "1"; null or any other value shows
            // it unchecked.
            checkBox.setChecked("1".equals(item.getValue()));
            // The bean stored as the tag is what the touch listener reads to find the key and the
            // current state.
            checkBox.setTag(item);

            if(touchListener != null){
                checkBox.setOnTouchListener(touchListener);
            }
        }

        public void setTouchListener(View.OnTouchListener touchListener) {
            this.touchListener = touchListener;
        }
    }

}
