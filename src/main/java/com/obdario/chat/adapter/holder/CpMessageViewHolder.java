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
    /**
     * All lookups run on itemView after the content layout has been inflated.
     */
    public View cpView;
    public TextView cpNameText;
    public ImageView cpIcon;
    public TextView cpHintText;
    public TextView cpLeftText;
    public TextView cpRightText;
    /**
     * A missing CP id leaves its field null; the constructor itself dereferences none of them.
     */
    public CpMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.cpView = itemView.findViewById(R.id.rl_cp_message);
        this.cpNameText = itemView.findViewById(R.id.tv_cp_name);
        this.cpIcon = itemView.findViewById(R.id.iv_cp_icon);
        this.cpHintText = itemView.findViewById(R.id.tv_cp_content);
        this.cpLeftText = itemView.findViewById(R.id.tv_cp_left);
        this.cpRightText = itemView.findViewById(R.id.tv_cp_right);
    }

}
