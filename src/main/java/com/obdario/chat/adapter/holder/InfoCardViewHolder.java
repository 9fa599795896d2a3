/*
 * Holds the many views of a profile info card. These cover a card layout with basic info, a city
 * line, a horizontally scrolling strip, match and heHun score blocks, action buttons with invite
 * and verified texts, a system tip in emoji text, and voice views with an SVGA animation. The
 * constructor looks up each view by id after the base constructor has inflated contentResId. Its
 * only other step is one call on voiceSvgaView, so filling the fields is left to the caller.
 */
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
    /**
     * Field names and view ids often differ: matchScoreText is read from tv_gift_count,
     * heHunScoreText from tv_wall_count and cityLayout from v_card_divider. To find a view in the
     * layout, go by the id in the constructor, not by the field name.
     */
    public LinearLayout  cardLayout;
    // The row itself, whose context tells which chat screen shows the card.
    public View          rootView;
    public TextView      basicTitleText;
    public TextView      verifyTitleText;
    public TextView      cityText;
    public TextView      cityTitleText;
    public LinearLayout  basicInfoContainer;
    public TextView      photoTitleText;

    public LinearLayout     basicInfoLayout;
    public LinearLayout     photoContainer;
    public HorizontalScrollView photoScrollView;
    public LinearLayout     matchLayout;
    public TextView         matchTitleText;
    public TextView         matchScoreText;
    public LinearLayout     heHunLayout;
    public TextView         heHunTitleText;
    public TextView         heHunScoreText;

    public LinearLayout photoLayout;
    public RelativeLayout verifyLayout;
    public TextView inviteTextType1;
    public RelativeLayout voiceLayout;
    public TextView inviteTextType2;
    public TextView photoInviteText;

    public View          cityLayout;
    public ImageView     heHunBgImage;
    public TextView      verifiedTextType1;
    public TextView      verifiedTextType2;
    public TextView      heHunUnitText;
    /**
     * sysTipsText is an RensaVioEmojiTextView. The view with id tv_info must be of that class or a
     * subclass, or the cast findViewById makes on assignment throws ClassCastException.
     */
    public RensaVioEmojiTextView sysTipsText;
    public View          inviteAlbumView;

    public ImageView              voiceWaveImage;
    public ImageView              voiceIcon;
    public RensaVioSVGAImageView    voiceSvgaView;
    public TextView               voiceDurationText;

    /**
     * Every lookup runs after super() inflates contentResId. Unlike the other fields, voiceSvgaView
     * is dereferenced in this constructor.
     */
    public InfoCardViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.cardLayout = itemView.findViewById(R.id.ll_card_layout);
        // rootView is itemView itself rather than a lookup, so unlike the other fields it can't be
        // null: super() already called itemView.findViewById.
        this.rootView = itemView;
        this.basicTitleText = itemView.findViewById(R.id.tv_card_name);
        this.verifyTitleText = itemView.findViewById(R.id.tv_age);
        this.cityText = itemView.findViewById(R.id.tv_city);
        this.cityTitleText = itemView.findViewById(R.id.tv_job);
        this.basicInfoContainer = itemView.findViewById(R.id.ll_card_tag_layout);
        this.photoTitleText = itemView.findViewById(R.id.tv_sign);
        this.basicInfoLayout = itemView.findViewById(R.id.ll_info_layout);
        this.photoContainer = itemView.findViewById(R.id.ll_sub_layout);
        this.photoScrollView = itemView.findViewById(R.id.hs_tag_scroll);
        this.matchLayout = itemView.findViewById(R.id.ll_gift_layout);
        this.matchTitleText = itemView.findViewById(R.id.tv_gift_title);
        this.matchScoreText = itemView.findViewById(R.id.tv_gift_count);
        this.heHunLayout = itemView.findViewById(R.id.ll_wall_layout);
        this.heHunTitleText = itemView.findViewById(R.id.tv_wall_title);
        this.heHunScoreText = itemView.findViewById(R.id.tv_wall_count);
        this.photoLayout = itemView.findViewById(R.id.ll_footer_layout);
        this.verifyLayout = itemView.findViewById(R.id.ll_cancel_btn);
        this.inviteTextType1 = itemView.findViewById(R.id.tv_card_left);
        this.voiceLayout = itemView.findViewById(R.id.rl_action_btn);
        this.inviteTextType2 = itemView.findViewById(R.id.tv_action_text);
        this.photoInviteText = itemView.findViewById(R.id.tv_action_subtext);
        this.cityLayout = itemView.findViewById(R.id.v_card_divider);
        this.heHunBgImage = itemView.findViewById(R.id.iv_badge_icon);
        this.verifiedTextType1 = itemView.findViewById(R.id.tv_price);
        this.verifiedTextType2 = itemView.findViewById(R.id.tv_original);
        this.heHunUnitText = itemView.findViewById(R.id.tv_description);
        this.sysTipsText = itemView.findViewById(R.id.tv_info);
        this.inviteAlbumView = itemView.findViewById(R.id.v_bottom_divider);

        this.voiceWaveImage = itemView.findViewById(R.id.iv_card_level);
        // voiceIcon's id comes from the com.luck.picture.lib R class; the other ids come from this
        // app's R class.
        this.voiceIcon = itemView.findViewById(com.luck.picture.lib.R.id.icon_iv);
        this.voiceSvgaView = itemView.findViewById(R.id.svga_image_view);
        this.voiceDurationText = itemView.findViewById(R.id.tv_duration);

        // If the inflated layout has no svga_image_view, findViewById returns null and this call
        // throws NullPointerException. That id is therefore required in every layout this holder
        // is built with.
        this.voiceSvgaView.setInterceptDetachedFromWindow(true);
    }
}
