/*
 * Holds the views of a CP message card: its root, name, icon, content line, status text and a
 * button. All lookups run after the base constructor has inflated contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：CP消息
 ********************************************
 */
public class CpMessageViewHolder extends MessageViewHolder {
    public View rootView;
    public TextView bodyText;
    public ImageView picView;
    public TextView subtitleText;
    // Hides the base class statusText: the CP status shows on both sides of the chat.
    public TextView statusText;
    public TextView primaryButton;
    public CpMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.rootView = itemView.findViewById(R.id.rl_cp_message);
        this.bodyText = itemView.findViewById(R.id.tv_cp_name);
        this.picView = itemView.findViewById(R.id.iv_cp_icon);
        this.subtitleText = itemView.findViewById(R.id.tv_cp_content);
        // This assigns the subclass statusText. The base one is set only when isSelf is true, from
        // the id tv_msg_status.
        this.statusText = itemView.findViewById(R.id.tv_cp_left);
        this.primaryButton = itemView.findViewById(R.id.tv_cp_right);
    }

}
