package com.obdario.chatroom.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.live.entity.UserExt;
import com.rensavio.android.sdk.image.RensaVioImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a shared moment card (a long text whose extension carries a blog): its picture and text.
 * A long press reports code 13 with the message under "data", as the text binders do.
 */
public class RichCardItemBinder extends MessageBinder<BaseViewHolder2> implements View.OnLongClickListener {

    public RichCardItemBinder(MapCallback listener) {
        super(listener);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, boolean isRight) {
        return new BaseViewHolder2(itemView, isRight, isRight ? R.layout.item_chat_room_rich_card_sent : R.layout.item_chat_room_rich_card);
    }

    @Override
    public void bind(BaseViewHolder2 holder, ChatMessage message, int position) {
        UserExt.Blog blog = message == null || message.getUserExt() == null ? null : message.getUserExt().getBlog();
        if (blog == null) {
            return;
        }
        ImageView imageView = holder.contentFrame.findViewById(R.id.chat_room_card_image);
        TextView contentText = holder.contentFrame.findViewById(R.id.chat_room_card_content);
        contentText.setText(StringUtils2.nullToEmpty(blog.getContent()));
        // A card without a picture shows its text alone.
        if (StringUtils2.isNotEmpty(blog.getImg())) {
            imageView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), blog.getImg(), imageView, 0);
        } else {
            imageView.setVisibility(View.GONE);
        }
        holder.contentFrame.setTag(message);
        holder.contentFrame.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", view.getTag());
            listener.onMapResult(13, map);
        }
        return true;
    }
}
