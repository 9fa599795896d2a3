/*
 * Binds rows of the newer invite-profit record list, grouping entries by date. A row shows its
 * date header only when its date differs from the previous item in the adapter's shared list. The
 * divider below a row is shown inside a date group and on the last row, and hidden where the next
 * item starts a different date. The description is rendered with cached default and GIF face
 * configs, and a footer color is applied to the row layout on each bind.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Function: 新-邀请收益记录，左侧
 */
public class InviteLeftNewBinder extends ItemViewBinder<InviteFriendProfitBean.DataBean.DetailBean, InviteLeftNewBinder.ViewHolder> {

    private FaceGifHelper faceRenderer;
    private FaceUtil.FaceConfig defaultFaceConfig;//默认表情
    private FaceUtil.FaceConfig gifFaceConfig;//gif表情

    public InviteLeftNewBinder(FaceGifHelper faceRenderer) {
        this.faceRenderer = faceRenderer;
    }

    //默认表情处理
    private FaceUtil.FaceConfig configureDefaultFace(FaceUtil.FaceType faceType) {
        // One object is created once and reused; the 25 by 25 size is applied only for
        // DefaultFace.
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

        // The GIF config is cached separately, with a 27 by 27 size applied only for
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

        // 日期判断：与上一条数据日期相同时不显示日期

        int position = getPosition(holder);

        // The header is reset to GONE before deciding, because the holder may carry visibility
        // from a previously bound item.
        holder.dateText.setVisibility(View.GONE);
        if (position == 0) { //第一条
            if (StringUtils2.isNotEmpty(bean.getDate())) {
                holder.dateText.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
        } else if (position > 0) {
            //不是第一条，且日期不为空
            if (StringUtils2.isNotEmpty(bean.getDate())) {
                // For any position inside the list this guard holds and the previous item is read.
                // For dates A, A, B: position 0 shows A, position 1 hides because it matches, and
                // position 2 shows B.
                if ((position - 1) < getAdapter().getItems().size() - 1) {
                    Object obj = getAdapter().getItems().get(position - 1);
                    // If the previous entry is another item type in the shared list, this row
                    // opens a group and shows its date.
                    if (obj != null && obj instanceof InviteFriendProfitBean.DataBean.DetailBean) {
                        InviteFriendProfitBean.DataBean.DetailBean item = (InviteFriendProfitBean.DataBean.DetailBean) obj;//上一条数据
                        if (bean.getDate().equals(item.getDate())) { //与上一条数据相同，不显示日期
                            holder.dateText.setVisibility(View.GONE);
                        } else {//与上一条数据不同，则显示日期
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
                    // This is reached only if the guard fails, and then the header stays hidden.
                    holder.dateText.setVisibility(View.GONE);
                }
            } else {
                //日期为空
                holder.dateText.setVisibility(View.GONE);
            }
        }

        //分列线
        holder.divider.setVisibility(View.VISIBLE);

        // The last row is detected with getItemCount, while the next-item lookup below uses the
        // list size. The last row always keeps its divider.
        if (position == getAdapter().getItemCount() - 1) {  //最后一条数据，添加分割线
            holder.divider.setVisibility(View.VISIBLE);
        } else if (StringUtils2.isNotEmpty(bean.getDate()))  { //非最后一条数据、日期不为空
            // For dates A, A, B: row 0's next item is A, so its divider is visible; row 1's next
            // item is B, so its divider becomes INVISIBLE; row 2 is last and stays visible.
            if ((position + 1) < getAdapter().getItems().size()) {
                Object obj = getAdapter().getItems().get(position + 1);
                // When the next item is of another type, or missing, the divider stays visible.
                if (obj != null && obj instanceof InviteFriendProfitBean.DataBean.DetailBean) {
                    InviteFriendProfitBean.DataBean.DetailBean item = (InviteFriendProfitBean.DataBean.DetailBean) obj;//下一条数据
                    if (bean.getDate().equals(item.getDate())) { //与下一条数据相同，添加分隔线
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {//与下一条数据不同，则隐藏分隔线
                        holder.divider.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else { //日期为空，添加分隔线
            // A row with an empty date always keeps its divider, because there is no group to
            // close.
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.countText.setText(bean.getCount());
        holder.numberText.setText(bean.getNumber());
        holder.datetimeText.setText(bean.getDatetime());
        // The date text is filled even when the header is hidden. The description is rendered
        // next, and the footer color is applied to the row layout last.
        holder.dateText.setText(bean.getDate());

        /** 表情处理 gif表情处理*/
        faceRenderer.showFaceSpans(bean.getDescription(), holder.descriptionText, bean.getDescription(),
                configureDefaultFace(FaceUtil.FaceType.DefaultFace),
                configureGifFace(FaceUtil.FaceType.DefaultGifFace), true);

        //动态设置间隔Footer颜色
        ViewHelper.getInstance().applyFooterColor(holder.footerView);
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494774, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView divider, countText,  numberText, datetimeText, dateText;
        RensaVioEmojiTextView descriptionText;
        View footerView;

        ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(2131300750);
            countText = itemView.findViewById(R.id.count_text);
            descriptionText = itemView.findViewById(R.id.description_text);
            numberText = itemView.findViewById(2131301554);
            datetimeText = itemView.findViewById(2131304071);
            dateText = itemView.findViewById(2131304069);
            // The view found by R.id.item_layout is what receives the footer color on each bind.
            footerView = itemView.findViewById(R.id.item_layout);
        }
    }
}
