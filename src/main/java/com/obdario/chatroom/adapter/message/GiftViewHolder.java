/*
 * Holds the views of gift message rows and of ask-gift rows, which share this holder type. The
 * constructor runs the base lookups and inflation first, then finds each gift and ask-gift view by
 * id, and finally clips the container to its background outline. Several ask-gift fields are not
 * separate views but second names for gift fields, so a binder writing through either name changes
 * the same view.
 */
package com.obdario.chatroom.adapter.message;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class GiftViewHolder extends BaseViewHolder2 {
    public ImageView giftIcon;
    public TextView giftNameText;
    public TextView giftCountText;
    public TextView giftPriceText;
    public ImageView avatarView;
    public TextView giftTitleText;
    public TextView giftSubtitleText;
    public ImageView giftBadgeIcon;
    public ViewGroup giftInfoGroup;
    public ViewGroup giftTagGroup;
    public ViewGroup giftFrameGroup;
    public ViewGroup giftBoxGroup;
    public ImageView giftCornerIcon;
    public ImageView giftFrameIcon;
    public TextView giftStatusText;
    public TextView giftTimeText;
    public TextView giftNoteText;
    public TextView giftExtraText;
    public TextView giftFooterText;
    /**
     * Kept here as a public field; the base class's copy of the side flag is private.
     */
    public boolean isRight;
    // The ask-gift rows (AskGiftAdapter) under the names their binder reads: the single-user block
    // and the block anyone may send from (secondGift*, which ChatMessageAdapter scales).
    public View addPriceLayout, timeOffset, secondGiftLayout;
    public TextView micListReceived, emptyGiftIcon;
    public ImageView addPriceCorner, addPriceIcon, relationFlag, secondGiftIcon;
    public View countdownSeconds, countdownCallback;
    public TextView pendingGifts, receiveText;
    public TextView countdownText, priceText;
    public ImageView addPriceDesc, priceIcon;
    public TextView countdownGroup, detached, priceUnit, priceDesc;

    public GiftViewHolder(View itemView, boolean isRight, int layoutId) {
        super(itemView, isRight, layoutId);
        this.isRight = isRight;
        giftIcon = itemView.findViewById(R.id.gift_icon);
        giftNameText = itemView.findViewById(R.id.gift_name_text);
        giftCountText = itemView.findViewById(R.id.gift_count_text);
        giftPriceText = itemView.findViewById(R.id.gift_price_text);
        avatarView = itemView.findViewById(R.id.avatar_iv);
        giftTitleText = itemView.findViewById(R.id.gift_title_text);
        giftBadgeIcon = itemView.findViewById(R.id.gift_badge_icon);
        giftFrameGroup = itemView.findViewById(R.id.gift_desc_group);
        giftSubtitleText = itemView.findViewById(R.id.gift_subtitle_text);
        giftInfoGroup = itemView.findViewById(R.id.gift_info_group);
        giftBoxGroup = itemView.findViewById(R.id.gift_valid_group);
        giftTagGroup = itemView.findViewById(R.id.gift_desc_status_group);
        giftCornerIcon = itemView.findViewById(R.id.gift_more_icon);
        giftStatusText = itemView.findViewById(R.id.gift_valid_botton_text);
        giftTimeText = itemView.findViewById(R.id.gift_valid_time_text);
        giftFrameIcon = itemView.findViewById(R.id.gift_desc_bg_icon);
        giftNoteText = itemView.findViewById(R.id.gift_desc_text);
        giftExtraText = itemView.findViewById(R.id.gift_status_text);
        giftFooterText = itemView.findViewById(R.id.gift_valid_remark_text);
        // addPriceCorner and addPriceIcon are the same objects as avatarView and giftIcon, found
        // through avatar_iv and gift_icon rather than ask-gift ids.
        addPriceCorner = avatarView;
        addPriceIcon = giftIcon;
        // findViewById returns null for ids the inflated layout lacks, so binders must not assume
        // every field here is set.
        addPriceLayout = itemView.findViewById(R.id.ask_gift_single_layout);
        micListReceived = itemView.findViewById(R.id.ask_gift_desc_text);
        countdownSeconds = itemView.findViewById(R.id.ask_gift_send_group);
        pendingGifts = itemView.findViewById(R.id.ask_gift_send_text);
        countdownText = itemView.findViewById(R.id.ask_gift_price_text);
        addPriceDesc = itemView.findViewById(R.id.ask_gift_coin_icon);
        countdownGroup = itemView.findViewById(R.id.ask_gift_count_text);
        detached = itemView.findViewById(R.id.ask_gift_coin_text);
        secondGiftLayout = itemView.findViewById(R.id.ask_gift_all_layout);
        // timeOffset aliases secondGiftLayout, and relationFlag below aliases secondGiftIcon;
        // scaling or hiding either name acts on one view.
        timeOffset = secondGiftLayout;
        emptyGiftIcon = itemView.findViewById(R.id.ask_gift_all_desc_text);
        secondGiftIcon = itemView.findViewById(R.id.ask_gift_all_icon);
        relationFlag = secondGiftIcon;
        countdownCallback = itemView.findViewById(R.id.ask_gift_all_send_group);
        receiveText = itemView.findViewById(R.id.ask_gift_all_send_text);
        priceText = itemView.findViewById(R.id.ask_gift_all_price_text);
        priceIcon = itemView.findViewById(R.id.ask_gift_all_coin_icon);
        priceUnit = itemView.findViewById(R.id.ask_gift_all_count_text);
        priceDesc = itemView.findViewById(R.id.ask_gift_all_coin_text);
        // container is looked up on the whole row; clipGiftFrame tolerates a null result.
        clipGiftFrame(itemView.findViewById(R.id.container));
    }

    /**
     * On API 21 and above, uses the background drawable's outline as the view's outline and clips
     * drawing to it, so children don't paint outside the background's shape. Below 21, or with no
     * container, nothing changes.
     */
    private void clipGiftFrame(View containerView) {
        if (containerView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            containerView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            containerView.setClipToOutline(true);
        }
    }
}
