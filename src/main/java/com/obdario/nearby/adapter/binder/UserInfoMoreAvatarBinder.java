/*
 * Shows a user's avatar, display name and an optional status line as one row of a multitype list.
 * The row item wraps a UserInfo in UserInfoMoreAvatarBean, and onBindViewHolder reads everything
 * from that wrapped UserInfo. The ViewHolder finds its three views once at creation. Binding then
 * sets the text and visibility of each view on every bind, because rows are recycled.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoMoreAvatarBinder extends ItemViewBinder<UserInfoMoreAvatarBinder.UserInfoMoreAvatarBean, UserInfoMoreAvatarBinder.AvatarViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull AvatarViewHolder holder, @NonNull UserInfoMoreAvatarBean item) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(
                holder.avatar.getContext(),
                item.userInfo.getAvatar(),
                holder.avatar,
                0);
        // A non-empty remark takes precedence over the nickname; for example, a remark of "" with
        // a nickname of "abc" shows abc.
        String name = StringUtils2.isNotEmpty(item.getUserInfo().getRemark()) ? item.getUserInfo().getRemark() : item.getUserInfo().getNickname();
        holder.nameText.setText(StringUtils2.safeString(name));
        // Visibility is reset before the check because a recycled holder may still be showing the
        // status of a previous user.
        holder.statusText.setVisibility(View.GONE);
        if (StringUtils2.isNotEmpty(item.getUserInfo().getLast_online_time_setting())) {
            holder.statusText.setText(item.getUserInfo().getLast_online_time_setting());
            holder.statusText.setVisibility(View.VISIBLE);
        }else{
            holder.statusText.setVisibility(View.GONE);
        }

        // The ViewHelper styling is reapplied on every bind, so recycled holders get it as well.
        ViewHelper.getInstance().applyStyle(holder.avatar);
    }

    @NonNull
    @Override
    protected AvatarViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494394, parent, false);
        return new AvatarViewHolder(view);
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nameText;
        TextView statusText;

        AvatarViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            nameText = view.findViewById(com.luck.picture.lib.R.id.tv_name);
            statusText = view.findViewById(R.id.status_text);
        }
    }


    /**
     * Wraps a UserInfo so it can be registered as its own item class in the multitype list, which
     * picks a binder by the item's class.
     */
    public static class UserInfoMoreAvatarBean implements Serializable {

        private UserInfo userInfo;

        public UserInfoMoreAvatarBean(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

}
