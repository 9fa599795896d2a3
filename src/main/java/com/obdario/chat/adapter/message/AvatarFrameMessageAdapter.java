/*
 * Binds an avatar-frame chat message into a TitleAvatarHolder and returns early unless the message
 * carries an avatar-frame payload. cp_style "1" shows the paired avatar view with two frames; any
 * other value shows a single avatar with one frame. Title tags, button label and click URLs come
 * from the from_* fields when holder.isSelf is true and from the plain fields otherwise. The
 * userInfo field, set through setUserInfo and possibly null, supplies the avatar that is not read
 * from ApplicationBase.getUserInfo(). Both click listeners read their URL from view tags at click
 * time, so the tags set during bind decide what opens.
 */
package com.obdario.chat.adapter.message;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.obdario.R;
import com.obdario.chat.adapter.holder.TitleAvatarHolder;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.AvatarFrameMessage;
import com.obdario.chat.entity.AvatarFrameMessageTitleBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

import java.util.List;

/**
 * 头像框消息适配器
 */
public class AvatarFrameMessageAdapter extends BaseMessageAdapter<TitleAvatarHolder> {

    /**
     * Null until setUserInfo is called; bindViewHolder then loads an empty avatar string in its
     * place.
     */
    private UserInfo userInfo;

    public AvatarFrameMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
    }

    /**
     * Fills at most two tags: index 0 goes to ageText and index 1 to distanceText, and later
     * entries are ignored. A null or empty list hides the whole tagLayout. For example, two beans
     * fill both texts, and each is colored from its own color string.
     */
    private void bindTitleList(TitleAvatarHolder holder,
                               List<AvatarFrameMessageTitleBean> titleList) {
        if (CollectionUtils.isNotEmpty(titleList)) {
            holder.tagLayout.setVisibility(View.VISIBLE);

            // A recycled holder may still show a second tag from an earlier bind. The loop only
            // makes distanceText visible again when index 1 exists, so it is hidden here for a
            // one-item list.
            if (titleList.size() == 1) {
                holder.distanceText.setVisibility(View.GONE);
            }

            for (int i = 0; i < titleList.size(); i++) {
                AvatarFrameMessageTitleBean titleBean = titleList.get(i);

                if (i == 0) {
                    holder.ageText.setVisibility(View.VISIBLE);
                    holder.ageText.setText(titleBean.getText());
                    holder.ageText.setTextColor(ColorUtils2.parseColor(titleBean.getColor()));
                } else if (i == 1) {
                    holder.distanceText.setVisibility(View.VISIBLE);
                    holder.distanceText.setText(titleBean.getText());
                    holder.distanceText.setTextColor(ColorUtils2.parseColor(titleBean.getColor()));
                }
            }
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty label shows nameText and bottomLine and hides contentLayout. A null or empty
     * label does the reverse, so after each bind exactly one of nameText and contentLayout is
     * visible.
     */
    private void bindButtonText(TitleAvatarHolder holder, String buttonText) {
        if (StringUtils2.isNotEmpty(buttonText)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(buttonText);
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(final TitleAvatarHolder holder, final ChatMessage message, int extra) {
        if (!ChatMessageUtils.isAvatarFrameMessage(message)) {
            return;
        }
        AvatarFrameMessage avatarFrameMessage = message.getUserExt().getAvatar_frame();
        if (avatarFrameMessage == null) {
            return;
        }

        holder.itemView.setTag(extra);
        // Frame sizes and the margin are applied on every bind, before the layout is chosen.
        holder.cpAvatarView.setFrameSize(72);
        holder.cpAvatarView.setFrameMargin(-13);
        holder.avatarView.setFrameSize(90);
        // Only the exact string "1" selects the paired layout; null or any other value takes the
        // single-avatar branch.
        if ("1".equals(avatarFrameMessage.getCp_style())) {
            holder.avatarView.setVisibility(View.GONE);
            holder.cpAvatarView.setVisibility(View.VISIBLE);

            holder.cpAvatarView.setTag(extra);

            // The first slot always gets the app-level user's avatar. The second gets the avatar
            // from userInfo, or "" if setUserInfo has not been called.
            holder.cpAvatarView.loadFirstAvatar(ApplicationBase.getUserInfo().getAvatar());
            if (userInfo != null) {
                holder.cpAvatarView.loadSecondAvatar(userInfo.getAvatar());
            } else {
                holder.cpAvatarView.loadSecondAvatar("");
            }

            holder.cpAvatarView.loadFirstFrame(avatarFrameMessage.getImage(), avatarFrameMessage.getImage_dynamic());
            holder.cpAvatarView.loadSecondFrame(avatarFrameMessage.getCp_image(), avatarFrameMessage.getCp_image_dynamic());
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.cpAvatarView.setVisibility(View.GONE);

            // This empty default reaches loadAvatar when holder.isSelf is true and userInfo is
            // still null.
            String avatar = "";
            if (holder.isSelf) {
                if (userInfo != null) {
                    avatar = userInfo.getAvatar();
                }
            } else {
                avatar = ApplicationBase.getUserInfo().getAvatar();
            }
            holder.avatarView.loadAvatar(avatar);

            holder.avatarView.setTag(extra);

            holder.avatarView.loadFrame(avatarFrameMessage.getImage(), avatarFrameMessage.getImage_dynamic());
        }

        holder.timeText.setText(avatarFrameMessage.getName());
        if (holder.isSelf) {
            // The URL is stored under the tag_url key, so the plain tag of bubbleLayout stays free
            // for the position set further down.
            holder.bubbleLayout.setTag(R.id.tag_url, avatarFrameMessage.getFrom_click_tag());
            bindTitleList(holder, avatarFrameMessage.getFrom_title_list());
            holder.nameText.setTag(avatarFrameMessage.getFrom_tag());
            bindButtonText(holder, avatarFrameMessage.getFrom_button_text());
        } else {
            holder.bubbleLayout.setTag(R.id.tag_url, avatarFrameMessage.getClick_tag());
            bindTitleList(holder, avatarFrameMessage.getTitle_list());
            holder.nameText.setTag(avatarFrameMessage.getTag());
            bindButtonText(holder, avatarFrameMessage.getButton_text());
        }
        // ClickUtils.isFastClick drops rapid repeat taps. A tag that is not a String, such as null
        // when no tag was supplied, opens nothing.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.openUrl((String) v.getTag(), v.getContext());
                }
            }
        });
        holder.bubbleLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (v.getTag(R.id.tag_url) instanceof String) {
                ConfigResponseParser.openUrl((String) v.getTag(R.id.tag_url), v.getContext());
            }
        });

        // This plain tag holds the position for the long-click listener, which is this adapter. It
        // leaves the tag_url entry untouched.
        holder.bubbleLayout.setTag(extra);
        holder.bubbleLayout.setOnLongClickListener(this);

        ViewGroup.LayoutParams mainParams = holder.bubbleLayout.getLayoutParams();
        // The width is recomputed on every bind with a zero offset, so recycled rows never keep an
        // old width.
        mainParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        holder.bubbleLayout.setLayoutParams(mainParams);
    }

    @Override
    public TitleAvatarHolder createViewHolder(View view, boolean isSender) {
        // Sender and receiver rows are built from different layout resources.
        return new TitleAvatarHolder(view, isSender, isSender ? 2131494086 : 2131494084);
    }

    /**
     * bindViewHolder reads the field at bind time, so a later call only affects rows bound after
     * it.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
