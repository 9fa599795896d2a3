package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.rensavio.android.sdk.image.RensaVioImageLoader;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The profile's audio room row: the room's title, level icon and text; a tap opens the room's tag.
 */
public class UserinfoAudioRoomBinder extends ItemViewBinder<UserinfoAudioRoomBinder.UserAudioRoomBean, UserinfoAudioRoomBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserAudioRoomBean item) {
        holder.itemView.setTag(item.getTag());
        holder.titleText.setText(item.getTitle());
        holder.contentText.setText(item.getText());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.levelIcon.getContext(), item.getLevel_icon(), holder.levelIcon, 0);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_userinfo_audio_room, parent, false));
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            ConfigResponseParser.handleTag((String) v.getTag(), v.getContext());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        ImageView levelIcon;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_text);
            levelIcon = itemView.findViewById(R.id.iv_level_icon);
            itemView.setOnClickListener(UserinfoAudioRoomBinder.this);
        }
    }

    public static class UserAudioRoomBean extends UserinfoBase implements Serializable {
        private String level_icon;
        private String tag;
        private String text;

        public String getLevel_icon() {
            return level_icon;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
