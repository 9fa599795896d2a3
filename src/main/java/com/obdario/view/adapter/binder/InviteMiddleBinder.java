/*
 * Binds successful-invite rows showing the invitee's avatar, nickname and time. Each bind styles
 * the avatar with a colored border, loads the avatar image through the image loader singleton and
 * makes the avatar open a target chosen by the item's tag. Every visible setting is reapplied on
 * each bind, so recycled holders carry nothing over.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Function: 邀请好友-收益-邀请成功
 */
public class InviteMiddleBinder extends ItemViewBinder<InviteFriendInviteBean.DataBean.DetailBean, InviteMiddleBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull  InviteFriendInviteBean.DataBean.DetailBean bean) {
        // The border color is read from a raw color resource id through the view's context. Border
        // color and a width of 2 are set on every bind instead of once at creation.
        holder.avatarImage.setBorderColor(holder.avatarImage.getContext().getResources().getColor(2131100485));
        holder.avatarImage.setBorderWidth(2);
        //加载图片
        RensaVioImageLoader.getInstance().displayDefault(holder.avatarImage.getContext(), bean.getAvatar(), holder.avatarImage);
        // A fresh listener is set on each bind and captures the current bean, so a recycled avatar
        // opens the tag of the item it now shows.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigResponseParser.openByTag(bean.getTag(), v.getContext());
            }
        });

        // Nickname and time are overwritten on each bind.
        holder.nicknameText.setText(bean.getNickname());
        holder.timeText.setText(bean.getTime());
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494851, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleBorderImageView avatarImage;
        TextView nicknameText, timeText, extraText;
        ViewHolder(View itemView) {
            super(itemView);
            // The avatar, time and extra views are found by raw ids and the nickname by
            // R.id.nickname_text; all must exist in the inflated layout.
            avatarImage = itemView.findViewById(2131298115);
            nicknameText = itemView.findViewById(R.id.nickname_text);
            timeText = itemView.findViewById(2131304071);
            extraText = itemView.findViewById(2131300750);
        }
    }
}
