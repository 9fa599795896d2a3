/*
 * Plain holder, outside the MessageViewHolder hierarchy, that finds and keeps the child views of
 * one tips bubble item so the code that fills it need not search the tree again. Nothing is bound
 * here; the constructor only runs findViewById once per field. The ids are resolved against more
 * than one R class or given as literals, and a field stays null when the passed view has no child
 * with that id.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.kwad.sdk.R;

/**
 * chat bubble holder.
 */
public class ChatBubbleHolder {

    public ImageView bottomIcon;
    public ImageView leftIcon;
    public TextView leftText;
    public LinearLayout centerLayout;
    public TextView titleText;
    public ImageView rightIcon;
    public ImageView extraIcon;
    public LinearLayout extraLayout;
    public FrameLayout frameLayout;
    public RensaVioEmojiTextView contentText;
    public ImageView avatarIcon;
    public LinearLayout bottomLayout;
    public TextView extraText;
    public TextView bottomText;
    public TextView rightText;
    public LinearLayout leftLayout;
    public TextView subtitleText;
    // The row that holds the button slots (leftLayout and bottomLayout).
    public LinearLayout buttonLayout;

    /**
     * itemView must be the inflated bubble root. The holder keeps only the children it finds and
     * holds no reference to the root itself.
     */
    public ChatBubbleHolder(View itemView) {
        // titleText and subtitleText use the same two lookups as SimpleTextHolder, so both holders
        // can wrap the same bubble layout.
        titleText = itemView.findViewById(R.id.text);
        subtitleText = itemView.findViewById(2131303846);
        leftLayout = itemView.findViewById(R.id.button_ll);
        centerLayout = itemView.findViewById(2131300601);
        leftIcon = itemView.findViewById(2131300568);
        leftText = itemView.findViewById(2131300661);
        rightIcon = itemView.findViewById(2131300569);
        rightText = itemView.findViewById(2131300662);
        bottomLayout = itemView.findViewById(2131302666);
        bottomIcon = itemView.findViewById(2131302633);
        bottomText = itemView.findViewById(2131302718);
        extraIcon = itemView.findViewById(2131302634);
        extraText = itemView.findViewById(2131302719);
        extraLayout = itemView.findViewById(R.id.extra_layout);
        frameLayout = itemView.findViewById(R.id.center_one_item);
        avatarIcon = itemView.findViewById(R.id.center_iv);
        contentText = itemView.findViewById(R.id.center_tv);
        // Unlike the lookups above, this one is resolved against the app's own com.obdario.R.
        buttonLayout = itemView.findViewById(com.obdario.R.id.ll_tips_buttons);
    }

}
