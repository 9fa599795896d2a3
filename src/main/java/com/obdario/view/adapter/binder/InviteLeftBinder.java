/*
 * Binds invite-profit detail rows, each showing a count, number, datetime and emoji description,
 * plus a date header that appears only where a new date group starts. Header visibility is decided
 * by comparing the row's date with the item just before it in the adapter's shared item list, and
 * the divider is hidden only on the list's final item. The two face configurations are created
 * lazily, cached in fields and reset on every bind for the description.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Function: 邀请好友-收益-记录
 */
public class InviteLeftBinder extends ItemViewBinder<InviteFriendProfitBean.DataBean.DetailBean, InviteLeftBinder.ViewHolder> {

    private FaceGifHelper faceRenderer;
    private FaceUtil.FaceConfig defaultFaceConfig;//默认表情
    private FaceUtil.FaceConfig gifFaceConfig;//gif表情

    public InviteLeftBinder(FaceGifHelper faceRenderer) {
        this.faceRenderer = faceRenderer;
    }

    //默认表情处理
    private FaceUtil.FaceConfig configureDefaultFace(FaceUtil.FaceType faceType) {
        // One object is created once and then reused; its type is reset each call and sized 25 by
        // 25 only for DefaultFace.
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceConfig(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setFaceSize(25, 25);
        }

        return defaultFaceConfig;
    }

    //gif表情处理
    private FaceUtil.FaceConfig configureGifFace(FaceUtil.FaceType faceType) {

        // The GIF config is cached the same way, with a 27 by 27 size applied only for
        // DefaultGifFace.
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }

        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }

        return gifFaceConfig;
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InviteFriendProfitBean.DataBean.DetailBean bean) {

        // 日期判断
        int position = getPosition(holder);
        // The header is reset to GONE first because recycled holders keep their last visibility.
        // This reset also leaves the header hidden for any later row whose date is empty, since
        // such rows skip the branches below.
        holder.dateText.setVisibility(View.GONE);
        // The first row shows its date whenever the date is non-empty, because there is no earlier
        // row to compare with.
        if (position == 0) {
            if (StringUtils2.isNotEmpty(bean.getDate())) {
                holder.dateText.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
        } else if (position > 0 && StringUtils2.isNotEmpty(bean.getDate())) {
            //不是第一条，且日期不为空
            if ((position - 1) < getAdapter().getItems().size() - 1) {
                // The guard holds for any position inside the list, so the previous item is read.
                // For dates A, A, B at positions 0 to 2: row 0 shows A, row 1 equals its
                // predecessor and hides, and row 2 differs and shows B.
                Object obj = getAdapter().getItems().get(position - 1);
                // The shared list can hold items of other binder types. When the previous item is
                // not a detail bean, this row is treated as the start of a group and shows its
                // non-empty date.
                if (obj != null && obj instanceof InviteFriendProfitBean.DataBean.DetailBean) {
                    InviteFriendProfitBean.DataBean.DetailBean item = (InviteFriendProfitBean.DataBean.DetailBean) obj;//上一条数据
                    if (bean.getDate().equals(item.getDate())) {
                        holder.dateText.setVisibility(View.GONE);
                    } else {
                        holder.dateText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (StringUtils2.isNotEmpty(bean.getDate())) {
                        holder.dateText.setVisibility(View.VISIBLE);
                    } else {
                        holder.dateText.setVisibility(View.GONE);
                    }
                }
            } else {
                // This is reached only when the guard fails, and then the header stays hidden.
                holder.dateText.setVisibility(View.GONE);
            }
        }

        //分列线
        holder.divider.setVisibility(View.VISIBLE);
        // The divider is INVISIBLE only on the last element of the item list, so it keeps its
        // space; with three items, only position 2 loses it. All other rows show the divider from
        // the reset above.
        if (position == getAdapter().getItems().size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        holder.countText.setText(bean.getCount());
        holder.numberText.setText(bean.getNumber());
        holder.datetimeText.setText(bean.getDatetime());
        // The date text is set whether or not the header is visible. The description is then
        // rendered with the refreshed default and GIF face configs.
        holder.dateText.setText(bean.getDate());

        /** 表情处理 gif表情处理*/
        faceRenderer.showFaceSpans(bean.getDescription(), holder.descriptionText, bean.getDescription(),
                configureDefaultFace(FaceUtil.FaceType.DefaultFace),
                configureGifFace(FaceUtil.FaceType.DefaultGifFace), true);
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494773, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView divider, countText,  numberText, datetimeText, dateText;
        RensaVioEmojiTextView descriptionText;

        ViewHolder(View itemView) {
            super(itemView);
            // The divider is a TextView found by raw id, alongside the other raw-id fields.
            divider = itemView.findViewById(2131300750);
            countText = itemView.findViewById(R.id.count_text);
            descriptionText = itemView.findViewById(R.id.description_text);
            numberText = itemView.findViewById(2131301554);
            datetimeText = itemView.findViewById(2131304071);
            dateText = itemView.findViewById(2131304069);
        }
    }
}
