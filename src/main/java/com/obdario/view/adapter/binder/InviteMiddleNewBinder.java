/*
 * Binds rows of the newer accepted-invite list, grouping entries by date the same way as the newer
 * profit binder. The date header appears only when a row's date differs from the previous item in
 * the adapter's shared list. The bottom line is hidden where the next item starts a different date
 * and kept on the last row. Each bind also loads the avatar, sets a click that opens the item's
 * tag and applies a footer color to the row layout.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Function: 邀请好友-对应-接受邀请记录列表（新）
 */
public class InviteMiddleNewBinder extends ItemViewBinder<InviteFriendInviteBean.DataBean.DetailBean, InviteMiddleNewBinder.ViewHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InviteFriendInviteBean.DataBean.DetailBean bean) {

        // 日期判断
        int position = getPosition(holder);
        // The header is reset first because recycled holders keep their earlier visibility.
        holder.dateText.setVisibility(View.GONE);
        // The first row shows its date whenever the date is non-empty.
        if (position == 0) {
            if (StringUtils2.isNotEmpty(bean.getDate())) {
                holder.dateText.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
        } else if (position > 0 ) {
            //不是第一条，且日期不为空
            if (StringUtils2.isNotEmpty(bean.getDate())) {
                // For any position inside the list the guard holds and the previous item is
                // compared. For dates A, A, B: row 0 shows A, row 1 hides, and row 2 shows B.
                if ((position - 1) < getAdapter().getItems().size() - 1) {
                    Object obj = getAdapter().getItems().get(position - 1);
                    // A previous item of another type in the shared list makes this row start a
                    // group with its date shown.
                    if (obj != null && obj instanceof InviteFriendInviteBean.DataBean.DetailBean) {
                        InviteFriendInviteBean.DataBean.DetailBean item = (InviteFriendInviteBean.DataBean.DetailBean) obj;//上一条数据
                        if (bean.getDate().equals(item.getDate())) {
                            holder.dateText.setVisibility(View.GONE);
                        } else {
                            holder.dateText.setVisibility(View.VISIBLE);
                        }
                    } else  {
                        if (StringUtils2.isNotEmpty(bean.getDate())) {
                            holder.dateText.setVisibility(View.VISIBLE);
                        } else {
                            holder.dateText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // This is reached only if the guard fails, and the header then stays hidden.
                    holder.dateText.setVisibility(View.GONE);
                }
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
        }

        //分列线
        holder.bottomLine.setVisibility(View.VISIBLE);
        // The last row, by getItemCount, always keeps its bottom line. For dates A, A, B: row 0's
        // line is visible because the next item matches, row 1's is INVISIBLE because the next is
        // B, and row 2's is visible as the last row.
        if (position == getAdapter().getItemCount() - 1 ) {
            //最后一条数据，底部显示分割线
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (StringUtils2.isNotEmpty(bean.getDate())) {  //非最后一条数据、日期不为空
            if ((position + 1) < getAdapter().getItems().size()) {
                Object obj = getAdapter().getItems().get(position + 1);
                // If the next item is not an accepted-invite bean, the line stays visible.
                if (obj != null && obj instanceof InviteFriendInviteBean.DataBean.DetailBean) {
                    InviteFriendInviteBean.DataBean.DetailBean item = (InviteFriendInviteBean.DataBean.DetailBean) obj;//下一条数据
                    if (bean.getDate().equals(item.getDate())) { //与下一条数据相同，添加分隔线
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    } else {//与下一条数据不同，则隐藏分隔线
                        holder.bottomLine.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else { //日期为空，添加分隔线
            // Rows without a date always show the bottom line.
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        //加载图片
        RensaVioImageLoader.getInstance().displayDefault(holder.avatarImage.getContext(), bean.getAvatar(), holder.avatarImage);
        // A new listener is set on each bind and captures this bean, so recycled rows open the
        // current item's tag.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigResponseParser.openByTag(bean.getTag(), v.getContext());
            }
        });

        holder.nicknameText.setText(bean.getNickname());
        holder.timeText.setText(bean.getTime());
        // The date is written even when the header is hidden. The footer color is then applied to
        // the row layout on each bind.
        holder.dateText.setText(bean.getDate());

        ViewHelper.getInstance().applyFooterColor(holder.bottomDivider);
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494852, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleBorderImageView avatarImage;
        TextView nicknameText, timeText, dateText;
        TextView bottomLine; //底部分割线
        View bottomDivider;  //bottomDivider颜色，深色模式不同颜色

        ViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(2131298115);
            nicknameText = itemView.findViewById(R.id.nickname_text);
            timeText = itemView.findViewById(2131304071);
            dateText = itemView.findViewById(2131304069);
            // The bottom line is a TextView found by raw id, and the footer color target is the
            // view found by R.id.item_layout.
            bottomLine = itemView.findViewById(2131300750);
            bottomDivider = itemView.findViewById(R.id.item_layout);
        }
    }
}
