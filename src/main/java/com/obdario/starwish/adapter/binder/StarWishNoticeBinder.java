package com.obdario.starwish.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.starwish.model.NoticeListBean;
import com.rensavio.android.sdk.image.ImageLoaderManager;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 心愿通知的一行: who acted on the wish (avatar, nickname, what they did), when, and the wish
 * (its type picture and text). A tap on the avatar follows the user's link.
 */
public class StarWishNoticeBinder extends ItemViewBinder<NoticeListBean, StarWishNoticeBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_star_wish_notice, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoticeListBean bean) {
        ImageLoaderManager.getInstance().displayWithPlaceholder(holder.avatarImage.getContext(), bean.getAvatar(), holder.avatarImage, -1);
        ImageLoaderManager.getInstance().displayWithPlaceholder(holder.typeImage.getContext(), bean.getW_type_image(), holder.typeImage, -1);
        holder.nicknameText.setText(bean.getNickname());
        holder.subtitleText.setText(bean.getSubtitle());
        holder.timeText.setText(bean.getTime());
        holder.contentText.setText(bean.getW_content());
        holder.avatarImage.setOnClickListener(v -> ConfigResponseParser.handleTag(bean.getUser_tag(), v.getContext()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public ImageView typeImage;
        public TextView nicknameText;
        public TextView subtitleText;
        public TextView timeText;
        public TextView contentText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            typeImage = itemView.findViewById(R.id.iv_wish_type);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
