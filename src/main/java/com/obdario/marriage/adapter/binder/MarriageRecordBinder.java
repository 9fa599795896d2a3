package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.marriage.bean.MarriageRecordInfoBean;
import com.rensavio.android.sdk.image.ImageLoaderManager;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 留言记录的一行: who replied (avatar, nickname), the reply and its time, and the title of the
 * marriage post it answers. A tap follows the row's tag.
 */
public class MarriageRecordBinder extends ItemViewBinder<MarriageRecordInfoBean, MarriageRecordBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_marriage_record, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MarriageRecordInfoBean bean) {
        ImageLoaderManager.getInstance().displayWithPlaceholder(holder.avatarImage.getContext(), bean.getAvatar(), holder.avatarImage, -1);
        holder.nicknameText.setText(bean.getNickname());
        holder.contentText.setText(bean.getContent());
        holder.timeText.setText(bean.getTime_text());
        holder.titleText.setText(bean.getTitle());
        holder.itemView.setOnClickListener(v -> ConfigResponseParser.handleTag(bean.getTag(), v.getContext()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView nicknameText;
        public TextView contentText;
        public TextView timeText;
        public TextView titleText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
