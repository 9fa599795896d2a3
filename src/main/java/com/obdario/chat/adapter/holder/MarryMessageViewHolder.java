package com.obdario.chat.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：约见卡片
 ********************************************
 */
public class MarryMessageViewHolder extends MessageViewHolder {
    public TextView      marryTitleText;
    public TextView      marrySubtitleText;
    public TextView      marryTimeText;
    public View          marryBottomLine;
    public ImageView     marryIcon;
    public ViewGroup     marryContainer;

    /**
     * Lookups run after super() inflates the content layout.
     */
    public MarryMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.marryTitleText = itemView.findViewById(R.id.text_title);
        this.marrySubtitleText = itemView.findViewById(R.id.text_hunlian_yuyue_subtitle);
        this.marryTimeText = itemView.findViewById(R.id.text_time);
        this.marryBottomLine = itemView.findViewById(com.luck.picture.lib.R.id.bottom_line);
        this.marryIcon = itemView.findViewById(R.id.img_marry_icon);
        // The view with id ll_cancel_btn is typed as ViewGroup here, so any container class under
        // that id is accepted.
        this.marryContainer = itemView.findViewById(R.id.ll_cancel_btn);
    }
}
