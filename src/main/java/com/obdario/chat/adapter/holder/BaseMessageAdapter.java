/*
 * Base for the chat row adapters, one per message type. A subclass builds its holder in
 * createViewHolder and fills it in bindViewHolder. It can register itself as a long-click
 * listener, so a long press reports the row's position through the shared callback.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.MapCallback;

import java.util.HashMap;
import java.util.Map;

/********************************************
 * 功能说明: 聊天界面Item页面基类
 *
 ********************************************
 */
public abstract class BaseMessageAdapter<VH extends MessageViewHolder> implements View.OnLongClickListener {

    protected MapCallback callback;

    public BaseMessageAdapter(MapCallback callback) {
        this.callback = callback;
    }

    /**
     * 创建主页面ViewHolder
     */
    public abstract VH createViewHolder(View itemView, boolean isSelf);

    /**
     * 绑定数据
     */
    public abstract void bindViewHolder(VH viewHolder, ChatMessage message, int position);

    @Override
    public boolean onLongClick(View v) {
        if (callback == null) {
            return false;
        }

        // Only views whose tag is an Integer report, as PositionMessageAdapter sets it at bind
        // time. The value goes under key "position" with event code 8; a null callback reports
        // nothing.
        if (v.getTag() instanceof Integer) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("position", (int) v.getTag());
            callback.onMapResult(8, maps);
        }
        // Returns false in every case, so this listener never consumes the long press.
        return false;
    }
}
