/*
 * Binds rows for managing applicants: avatar, name, description, age badge, one optional action
 * button, a status label and an optional drag handle. The host gives the shared ItemTouchHelper
 * through setItemTouchHelper. Each bind then either wires the row's handle to that helper or
 * clears it, depending on the row's is_order flag. Touching a wired handle starts a drag of that
 * row.
 */
package com.obdario.audioroom.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.StringUtil2;

import java.util.List;

public class LiveAudioRoomApplyManagerAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, LiveAudioRoomApplyManagerAdapter.ViewHolder> {
    /**
     * The helper is read only when a row is bound. It must be set before binding, or rows with
     * is_order "1" get no drag listener until they are bound again.
     */
    private ItemTouchHelper itemTouchHelper;

    public LiveAudioRoomApplyManagerAdapter(@Nullable List<CommonAudioRoomUserBean> data) {
        super(R.layout.item_live_audio_room_apply_manager, data);
    }

    @Override
    protected void convert(@NonNull ViewHolder helper, CommonAudioRoomUserBean item) {
        ImageView userAvatar = helper.getView(R.id.user_avatar_iv);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), userAvatar, 0);

        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_desc, item.getDesc())
                .setText(R.id.tv_age, item.getAge());

        ViewGroup viewGroup = helper.getView(R.id.ll_gender_age);
        ImageView ivGender = helper.getView(R.id.iv_gender);
        // Same badge rule as the apply list: it shows only with an age, and unknown genders clear
        // the backgrounds of the recycled row.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            if (StringUtil2.isNotEmpty(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    viewGroup.setBackgroundResource(R.drawable.audio_room_man_bg);
                    ivGender.setBackgroundResource(R.drawable.icon_man);
                } else if ("2".equals(item.getGender())) {
                    viewGroup.setBackgroundResource(R.drawable.audio_room_woman_bg);
                    ivGender.setBackgroundResource(R.drawable.icon_woman);
                } else {
                    viewGroup.setBackground(null);
                    ivGender.setBackground(null);
                }
            }
            viewGroup.setVisibility(View.VISIBLE);
        } else {
            viewGroup.setVisibility(View.GONE);
        }


        if (ListUtils.isNotEmpty(item.getButton_list())) {
            // In this holder's setGone the boolean means "visible", so true shows the button and
            // false in the else branch hides it.
            helper.setGone(R.id.btn_apply_list_item_left_tv, true);
            // Only the first button is used. Its plain tag and a second tag, keyed by
            // R.id.color_highlight_text_view and holding its dialog value, both sit on the same
            // view, so the click handler can read either.
            helper.setText(R.id.btn_apply_list_item_left_tv, item.getButton_list().get(0).getText())
                    .setTag(R.id.btn_apply_list_item_left_tv, item.getButton_list().get(0).getTag())
                    .setTag(R.id.btn_apply_list_item_left_tv, R.id.color_highlight_text_view, item.getButton_list().get(0).getDialog())
                    .addOnClickListener(R.id.btn_apply_list_item_left_tv);
        } else {
            helper.setGone(R.id.btn_apply_list_item_left_tv, false);
        }

        // A flag of "1" shows the handle and binds the helper. Any other value hides it and
        // removes the touch listener, so a recycled holder can't still be dragged.
        if ("1".equals(item.getIs_order())) {
            helper.dragHandle.setVisibility(View.VISIBLE);
            helper.bindDragHandle(itemTouchHelper);
        } else {
            helper.dragHandle.setVisibility(View.GONE);
            helper.bindDragHandle(null);
        }

        // Status "1" shows the enabled in-bidding label. Any other value shows the disabled
        // waiting label.
        if ("1".equals(item.getStatus())) {
            helper.setText(R.id.tv_status, "竞拍中").setEnabled(R.id.tv_status, true);
        } else {
            helper.setText(R.id.tv_status, "等待中").setEnabled(R.id.tv_status, false);
        }


    }


    /**
     * Looks up the drag handle once when the holder is created. bindDragHandle reuses it on every
     * bind.
     */
    public static class ViewHolder extends BaseViewHolder {
        public ViewGroup dragHandle;

        public ViewHolder(View view) {
            super(view);
            dragHandle = (ViewGroup) view.findViewById(R.id.fl_drag_handle);
        }

        // Starts a drag on touch down when a helper is given
        public void bindDragHandle(ItemTouchHelper itemTouchHelper) {
            // A null helper removes any listener set by an earlier bind of this holder.
            if (itemTouchHelper == null) {
                dragHandle.setOnTouchListener(null);
            } else {
                dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN starts the drag and is consumed. Other actions return
                        // false and fall through to the view's normal handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            itemTouchHelper.startDrag(ViewHolder.this);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }
}
