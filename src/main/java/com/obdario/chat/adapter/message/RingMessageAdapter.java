/*
 * Binds a ring gift message: a nickname from the optional UserInfo, a static image, an SVGA
 * animation, the name, the tale and a detail button. It returns early unless the message is a
 * send-ring message whose ring data getSendRing2 can extract. The detail button hands the ring to
 * the callback with code 27. Tapping the whole bubble opens RingInfoActivity with the ring's rid
 * and oid.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.RingHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RingMessageAdapter extends BaseMessageAdapter<RingHolder> {

    /**
     * Shared by every row this adapter binds; set it through setUserInfo before binding so
     * nicknames appear.
     */
    private UserInfo userInfo;

    public RingMessageAdapter(MapCallback listener) {
        super(listener);
    }

    @Override
    public void bindViewHolder(final RingHolder holder, final ChatMessage msg, int position) {
        if (!ChatMessageUtils.isSendRingMessage(msg)) {
            return;
        }
        // Null means no ring data could be read, and the holder is left untouched.
        final RingInfoBean ring = ChatMessageUtils.getSendRing2(msg);
        if (ring == null) {
            return;
        }
        holder.guestView.setTag(position);

        // With a UserInfo set, the nickname is written only when non-empty; with none, the text is
        // cleared.
        if (userInfo != null) {
            if (StringUtils2.isNotEmpty(userInfo.getNickname())) {
                holder.nicknameText.setText(userInfo.getNickname());
            }
        } else {
            holder.nicknameText.setText("");
        }

        RensaVioImageLoader.getInstance().displayDefault(holder.imageView.getContext(), ring.getImage(), holder.imageView);

        holder.svgaView.setInterceptDetachedFromWindow(true);
        // Loads the dynamic image URL into the SVGA view through the shared cache manager.
        SvgaCacheManager.getInstance().loadSvgaUrl(holder.svgaView.getContext(), ring.getImage_dynamic(), holder.svgaView);

        // Name and tale are written when non-empty, otherwise cleared.
        if (StringUtils2.isNotEmpty(ring.getName())) {
            holder.nameText.setText(ring.getName());
        } else {
            holder.nameText.setText("");
        }
        if (StringUtils2.isNotEmpty(ring.getTale())) {
            holder.taleText.setText(ring.getTale());
        } else {
            holder.taleText.setText("");
        }
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the detail tap does nothing.
                if (callback == null) {
                    return;
                }
                Map map = new HashMap();
                map.put("entity", ring);
                callback.onMapResult(27, map);
            }
        });

        holder.guestView.setOnClickListener(view -> {
            if (ring == null) {
                return;
            }
            // The last argument is "6" for sent messages and "7" for received ones.
            RingInfoActivity.start("1", ring.getRid(), ring.getOid(), "", "", view.getContext(), true, ChatMessageUtils.isSentMessage(msg) ? "6" : "7");
        });

        ViewGroup.LayoutParams layoutParams = holder.contentArea.getLayoutParams();
        // Sizes the content area to the maximum content width, with no adjustment.
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        holder.contentArea.setLayoutParams(layoutParams);
    }

    @Override
    public RingHolder createViewHolder(View itemView, boolean isSentDirection) {
        // Sent and received rings use separate layouts.
        int layoutResId = isSentDirection ? R.layout.view_message_sent_ring : R.layout.view_message_received_ring;
        return new RingHolder(itemView, isSentDirection, layoutResId);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
