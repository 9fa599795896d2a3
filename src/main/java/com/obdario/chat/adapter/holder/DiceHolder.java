package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;

/********************************************
 * 功能说明：骰子消息: both players' avatars, headers and dice, and the result
 ********************************************
 */
public class DiceHolder extends MessageViewHolder {
    public AvatarCommonFrameView leftAvatar;
    public ImageView leftHeader;
    public ImageView leftDice;
    public AvatarCommonFrameView rightAvatar;
    public ImageView rightHeader;
    public ImageView rightDice;
    public View resultLayout;
    public TextView messageText;

    public DiceHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        // The avatars keep the ids that the result layout is anchored below.
        this.leftAvatar = itemView.findViewById(R.id.dice_left_avatar);
        this.leftHeader = itemView.findViewById(R.id.dice_left_header);
        this.leftDice = itemView.findViewById(R.id.dice_left_dice);
        this.rightAvatar = itemView.findViewById(R.id.dice_right_avatar);
        this.rightHeader = itemView.findViewById(R.id.dice_right_header);
        this.rightDice = itemView.findViewById(R.id.dice_right_dice);
        this.resultLayout = itemView.findViewById(R.id.dice_result_layout);
        this.messageText = itemView.findViewById(R.id.dice_result_text);
    }
}
