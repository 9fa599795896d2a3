/*
 * Renders a medal award message into an SvgaViewHolder: button text by direction, medal image,
 * SVGA animation, receiver avatar, and a title with the receiver's name filled in and coloured.
 * Each tap becomes a callback map: the button sends 29 with the medal id, and the animation sends
 * 28 with the id, direction and receiver. The avatar opens the user detail screen directly when
 * the receiver is the current user; otherwise it sends 11 with the receiver id.
 */
package com.obdario.chatroom.adapter.special;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.adapter.message.MessageBinder;
import com.obdario.chatroom.adapter.message.SvgaViewHolder;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.MedalRoomMessage;

import java.util.HashMap;
import java.util.Map;

public class MedalMessageAdapter extends MessageBinder<SvgaViewHolder> {
    /**
     * Starts as 3 dp and the constructor replaces it with pixels, e.g. 6 at density 2. It is
     * passed as the requested size when loading the receiver avatar.
     */
    int avatarSize = 3;

    public MedalMessageAdapter(MapCallback listener) {
        super(listener);
        avatarSize = DensityUtils.dp2px(ApplicationBase.instance, avatarSize);
    }

    @Override
    public void bind(SvgaViewHolder holder, ChatMessage message, int position) {
        if (!ChatMessageUtils.isMedalMessage(message, true)) {
            return;
        }
        MedalRoomMessage medalRoomMessage = message.getUserExt().getMedal_info();
        boolean isSendMessage = ChatMessageUtils.isSentMessage(message);
        // The sender and the receiver see different button labels taken from the medal data.
        if (isSendMessage) {
            holder.actionButton.setText(medalRoomMessage.getSend_button());
        } else {
            holder.actionButton.setText(medalRoomMessage.getReceive_button());
        }
        // These lambdas capture this bind's medalRoomMessage and isSendMessage; each bind installs
        // new ones, so a recycled holder never acts on an older message.
        holder.actionButton.setOnClickListener(view -> {
            if (listener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("medalId", medalRoomMessage.getMedal_id());
                listener.onMapResult(29, map);
            }
        });
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.medalImage.getContext(), medalRoomMessage.getImage(), holder.medalImage, 0);
        SvgaCacheManager.getInstance().loadSvgaUrl(holder.svgaView.getContext(), medalRoomMessage.getSvga(), holder.svgaView);
        holder.svgaView.setOnClickListener(view -> {
            if (listener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("medalId", medalRoomMessage.getMedal_id());
                map.put("isSender", isSendMessage);
                map.put("toUserId", medalRoomMessage.getReceive_uid());
                listener.onMapResult(28, map);
            }
        });
        RensaVioImageLoader.getInstance().displayAnimatedSized(holder.receiverAvatar.getContext(), medalRoomMessage.getReceive_avatar(), holder.receiverAvatar, avatarSize, 0);
        holder.receiverAvatar.setOnClickListener(view -> {
            // For the current user the detail screen opens with the user's own avatar from
            // ApplicationBase.userInfo, and no callback is sent.
            if (CommonUtils.isCurrentUser(medalRoomMessage.getReceive_uid())) {
                UserInfoDetailLauncher.startUserInfoDetail(view.getContext(), medalRoomMessage.getReceive_uid(), "room", ApplicationBase.userInfo.getAvatar());
            } else if (listener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("fromUserId", medalRoomMessage.getReceive_uid());
                listener.onMapResult(11, map);
            }
        });
        // replace swaps every occurrence of the placeholder, and a null name turns it into an
        // empty string; the colouring below only covers the first occurrence.
        String s = medalRoomMessage.getTitle().replace("{nickname}", medalRoomMessage.getReceive_name() == null ? "" : medalRoomMessage.getReceive_name());
        if (StringUtils2.isNotEmpty(medalRoomMessage.getReceive_name()) && medalRoomMessage.getTitle().contains("{nickname}")) {
            // The index comes from the unreplaced title. Text before the first placeholder is
            // unchanged, so the index still holds in s. Example: "恭喜{nickname}" with name "Ann"
            // gives i=2 and a span over 2..5. The span is only applied when the title contains
            // the placeholder.
            int i = medalRoomMessage.getTitle().indexOf("{nickname}");
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                    i, i + medalRoomMessage.getReceive_name().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(builder);
        } else {
            holder.titleText.setText(s);
        }
        holder.medalName.setText(medalRoomMessage.getName());
    }

    @Override
    public SvgaViewHolder createViewHolder(View view, boolean isSend) {
        // The layout resource is chosen by message direction.
        int resourceId = isSend ? 2131494151 : 2131494150;
        return new SvgaViewHolder(view, isSend, resourceId);
    }
}
