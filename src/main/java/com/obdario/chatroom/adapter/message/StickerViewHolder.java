/*
 * Holds the sticker message views and, in the same holder, the H5 game row's views. Everything is
 * looked up after the base constructor has inflated layoutId into the content frame, and ids the
 * layout lacks leave null fields.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

public class StickerViewHolder extends BaseViewHolder2 {
    public ImageView stickerIcon;
    public View stickerFrame;
    public TextView stickerText;
    public ConstraintLayout stickerLayout;
    public ImageView stickerBadge;
    public TextView stickerTitle;
    public TextView stickerCaption;
    public TextView stickerTimeText;
    public TextView stickerFooter;
    // The H5 game rows (GameMessageAdapter) under the names their binder reads.
    public ImageView gameImage, resultAvatar;
    public TextView gameName, countdownText, actionButton, statusText;
    public View tipView, resultLayout;

    public StickerViewHolder(View itemView, boolean isRight, int layoutId) {
        super(itemView, isRight, layoutId);
        stickerText = itemView.findViewById(R.id.text);
        // Typed as a plain View, so any view type with id ll_content fits.
        stickerFrame = itemView.findViewById(R.id.ll_content);
        stickerIcon = itemView.findViewById(R.id.iv_sticker);
        stickerLayout = itemView.findViewById(R.id.sticker_layout);
        stickerBadge = itemView.findViewById(R.id.sticker_icon);
        stickerTitle = itemView.findViewById(R.id.sticker_desc_text);
        stickerCaption = itemView.findViewById(R.id.sticker_text);
        stickerTimeText = itemView.findViewById(R.id.sticker_time_text);
        stickerFooter = itemView.findViewById(R.id.sticker_lucy_text);
        // gameImage, gameName and countdownText are the stickerIcon, stickerTitle and
        // stickerTimeText objects, so a change through a game name also shows through the sticker
        // field and the reverse; the remaining game fields are separate lookups.
        gameImage = stickerIcon;
        gameName = stickerTitle;
        countdownText = stickerTimeText;
        actionButton = itemView.findViewById(R.id.game_action_text);
        statusText = itemView.findViewById(R.id.game_status_text);
        tipView = itemView.findViewById(R.id.game_tip_view);
        resultLayout = itemView.findViewById(R.id.game_result_layout);
        resultAvatar = itemView.findViewById(R.id.game_result_avatar);
    }
}
