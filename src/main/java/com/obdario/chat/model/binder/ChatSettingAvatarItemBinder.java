/*
 * Binds a chat-settings row showing another user's avatar, display name and optional online time.
 * All of it is read from the ChatSettingActivity.IntentBean wrapped in AvatarItem. Binding stores
 * the user id as the row's tag, and onClick opens that user's detail page from it. The avatar also
 * gets a handler from PatManager keyed by the same user id.
 */
package com.obdario.chat.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.manager.PatManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.ItemViewBinder;

/**
 *@function 聊天设置-头像列表
 */
public class ChatSettingAvatarItemBinder extends ItemViewBinder<ChatSettingAvatarItemBinder.AvatarItem, ChatSettingAvatarItemBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_setting_avatar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarItem item) {
        // Set on every bind rather than in the ViewHolder; the listener is always this binder.
        holder.root.setOnClickListener(this);
        // Only the user id string is stored, and onClick casts it back to String.
        holder.root.setTag(item.getIntentBean().getUserid());
        // The corner radius is 8 dp converted to pixels, for example 24 px at a density of 3. A
        // null avatar URL is passed on as an empty string.
        RensaVioImageLoader.getInstance().displayAnimated(ApplicationBase.instance, StringUtil2.nullToEmpty(item.getIntentBean().getAvatar()), holder.avatar, DeviceUiUtils.dipToPx(ApplicationBase.instance, 8.0F));
        // Keyed by the same user id as the row tag.
        PatManager.getInstance().setLayoutTwoClick(holder.avatar, true,item.getIntentBean().getUserid());

        String name;
        // A non-empty remark wins over the nickname. If both are null, the name shows as empty
        // text.
        if (!TextUtils.isEmpty(item.getIntentBean().getRemark())) {
            name = item.getIntentBean().getRemark();
        } else {
            name = item.getIntentBean().getNickname();
        }
        holder.nameText.setText(StringUtil2.nullToEmpty(name));

        // This GONE is always overwritten by the branch below, which alone decides visibility.
        holder.onlineTimeText.setVisibility(View.GONE);
        if (StringUtils2.isNotEmpty(item.getIntentBean().getOnlineTime())) {
            holder.onlineTimeText.setText(item.getIntentBean().getOnlineTime());
            holder.onlineTimeText.setVisibility(View.VISIBLE);
        } else {
            holder.onlineTimeText.setVisibility(View.GONE);
        }

        // Runs after all content is set so the shared style applies to the finished row.
        ViewHelper.getInstance().applyItemStyle(holder.root);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root) {
            // The tag comes from onBindViewHolder, and a null user id is passed on as it is.
            String userId = (String) v.getTag();
            UserInfoDetailLauncher.startUserInfoDetail(v.getContext(), userId);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        RelativeLayout root;
        TextView nameText;
        TextView onlineTimeText;

        ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            nameText = view.findViewById(R.id.tv_name);
            root = view.findViewById(R.id.root);
            onlineTimeText = view.findViewById(R.id.txt_online_time);
        }
    }

    /**
     * Gives the adapter a separate class to map to this binder. FocusItem wraps the same
     * IntentBean for the follow-button row.
     */
    public static class AvatarItem {

        private ChatSettingActivity.IntentBean intentBean;

        public AvatarItem(ChatSettingActivity.IntentBean intentBean) {
            this.intentBean = intentBean;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return intentBean;
        }
    }
}
