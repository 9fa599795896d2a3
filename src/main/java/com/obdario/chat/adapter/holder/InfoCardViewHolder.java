package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

/********************************************
 * 功能说明：资料卡
 ********************************************
 */
public class InfoCardViewHolder extends MessageViewHolder {
    public LinearLayout  cardLayout;
    public TextView      cardNameText;
    public TextView      cardAgeText;
    public TextView      cardCityText;
    public TextView      cardJobText;
    public LinearLayout  cardTagLayout;
    public TextView      cardSignText;

    public LinearLayout     cardInfoLayout;
    public LinearLayout     cardSubLayout;
    public HorizontalScrollView cardTagScroll;
    public LinearLayout     cardGiftLayout;
    public TextView         cardGiftTitleText;
    public TextView         cardGiftCountText;
    public LinearLayout     cardWallLayout;
    public TextView         cardWallTitleText;
    public TextView         cardWallCountText;

    public LinearLayout cardFooterLayout;
    public RelativeLayout cardLeftRelative;
    public TextView cardLeftText;
    public RelativeLayout cardRightRelative;
    public TextView cardRightText;
    public TextView cardRightSubText;

    public View          cardDivider;
    public ImageView     cardBadgeIcon;
    public TextView      cardPriceText;
    public TextView      cardOriginText;
    public TextView      cardDiscountText;
    public RensaVioEmojiTextView cardDescText;
    public View          cardBottomDivider;

    public ImageView              cardLevelIcon;
    public ImageView              cardIcon;
    public RensaVioSVGAImageView    cardSvgaView;
    public TextView               cardActionText;

    /**
     * Every lookup runs after super() inflates contentResId. Unlike the other fields, cardSvgaView
     * is dereferenced in this constructor.
     */
    public InfoCardViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.cardLayout = itemView.findViewById(R.id.ll_card_layout);
        this.cardNameText = itemView.findViewById(R.id.tv_card_name);
        this.cardAgeText = itemView.findViewById(R.id.tv_age);
        this.cardCityText = itemView.findViewById(R.id.tv_city);
        this.cardJobText = itemView.findViewById(R.id.tv_job);
        this.cardTagLayout = itemView.findViewById(R.id.ll_card_tag_layout);
        this.cardSignText = itemView.findViewById(R.id.tv_sign);
        this.cardInfoLayout = itemView.findViewById(R.id.ll_info_layout);
        this.cardSubLayout = itemView.findViewById(R.id.ll_sub_layout);
        this.cardTagScroll = itemView.findViewById(R.id.hs_tag_scroll);
        this.cardGiftLayout = itemView.findViewById(R.id.ll_gift_layout);
        this.cardGiftTitleText = itemView.findViewById(R.id.tv_gift_title);
        this.cardGiftCountText = itemView.findViewById(R.id.tv_gift_count);
        this.cardWallLayout = itemView.findViewById(R.id.ll_wall_layout);
        this.cardWallTitleText = itemView.findViewById(R.id.tv_wall_title);
        this.cardWallCountText = itemView.findViewById(R.id.tv_wall_count);
        this.cardFooterLayout = itemView.findViewById(R.id.ll_footer_layout);
        // The view with id ll_cancel_btn must be a RelativeLayout in this layout. Other holders
        // read the same id as a LinearLayout or ViewGroup, so each content layout has to match its
        // own holder's field type.
        this.cardLeftRelative = itemView.findViewById(R.id.ll_cancel_btn);
        this.cardLeftText = itemView.findViewById(R.id.tv_card_left);
        this.cardRightRelative = itemView.findViewById(R.id.rl_action_btn);
        this.cardRightText = itemView.findViewById(R.id.tv_action_text);
        this.cardRightSubText = itemView.findViewById(R.id.tv_action_subtext);
        this.cardDivider = itemView.findViewById(R.id.v_card_divider);
        this.cardBadgeIcon = itemView.findViewById(R.id.iv_badge_icon);
        this.cardPriceText = itemView.findViewById(R.id.tv_price);
        this.cardOriginText = itemView.findViewById(R.id.tv_original);
        this.cardDiscountText = itemView.findViewById(R.id.tv_description);
        this.cardDescText = itemView.findViewById(R.id.tv_info);
        this.cardBottomDivider = itemView.findViewById(R.id.v_bottom_divider);

        this.cardLevelIcon = itemView.findViewById(R.id.iv_card_level);
        // This id comes from com.luck.picture.lib.R rather than the app's R.
        this.cardIcon = itemView.findViewById(com.luck.picture.lib.R.id.icon_iv);
        this.cardSvgaView = itemView.findViewById(R.id.svga_image_view);
        // tv_duration is the same id VideoViewHolder reads as durationText. Here it is bound as
        // the card's action text.
        this.cardActionText = itemView.findViewById(R.id.tv_duration);

        // This call runs on every construction. A layout without svga_image_view makes the
        // constructor throw a NullPointerException instead of leaving the field null.
        this.cardSvgaView.setInterceptDetachedFromWindow(true);
    }
}
