package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：工具消息
 ********************************************
 */
public class KitsMessageViewHolder extends MessageViewHolder {
    public ImageView kitsIcon;
    public TextView kitsTitleText;
    public TextView kitsHintText;
    public View kitsBottomLine;

    /**
     * Lookups run on itemView after content inflation.
     */
    public KitsMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        // The icon uses id iv_emoji and the title uses tv_user_name.
        this.kitsIcon = itemView.findViewById(R.id.iv_emoji);
        this.kitsTitleText = itemView.findViewById(R.id.tv_user_name);
        this.kitsHintText = itemView.findViewById(R.id.tv_hint_message);
        this.kitsBottomLine = itemView.findViewById(R.id.v_bottom_line);
    }
}
