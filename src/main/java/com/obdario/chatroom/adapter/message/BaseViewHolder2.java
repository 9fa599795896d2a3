/*
 * Provides the shared shell of a chat-room message row. It inflates a per-type content layout into
 * the row's content frame, then looks up either the right-side or the left-side set of header,
 * avatar and decoration views, chosen by the isReceived flag. Subclasses call this constructor
 * first and then find their own content views through itemView, which works because the content is
 * already attached. hideViews collapses the chosen side's views using the same flag, so the two
 * must agree.
 */
package com.obdario.chatroom.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;
import com.obdario.audioroom.view.StrokeTextView;

public class BaseViewHolder2 extends BaseMessageViewHolder {
    /**
     * Root that the constructor and subclasses search for every view.
     */
    public View itemView;
    /**
     * Set once in the constructor; hideViews reads it so that it touches only the side whose
     * fields were looked up.
     */
    private boolean isReceived;
    /**
     * The layout_content FrameLayout: the content layout is inflated into it, and the binders in
     * this package attach their click listeners to it.
     */
    public FrameLayout contentFrame;

    //left layout
    public TextView timeText;
    /**
     * leftLayout and timeText are looked up for both sides; every other left-side field stays null
     * unless isReceived is false.
     */
    public RelativeLayout leftLayout;
    public LinearLayout leftExtraLayout;
    public ImageView leftBadge;
    public TextView leftLabel;
    public ImageView leftGlowIcon;
    public ImageView leftCornerIcon, leftFrameIcon;
    public ImageView leftStampIcon, leftSideIcon;
    public ImageView leftBorderIcon;
    public ImageView leftTagIcon;
    public RelativeLayout leftBubble;
    public TextView leftNameText;
    public ImageView leftAvatarBadge;
    public TextView leftStatusText, leftSubText, leftTitleText;
    public AvatarCommonFrameView leftAvatarFrame;
    public LinearLayout leftInfoLayout;
    public ImageView leftIcon;
    public TextView leftCountText;
    public ImageView leftPendingIcon, leftTopIcon, leftBottomIcon, leftExtraIcon, leftMarkIcon;
    public TextView leftDescText;
    public StrokeTextView leftStrokeText;

    //right layout
    public ImageView rightIcon;
    /**
     * rightLayout is looked up for both sides; every other right-side field stays null unless
     * isReceived is true.
     */
    public RelativeLayout rightLayout;

    public LinearLayout rightRowLayout, rightInfoLayout;
    public StrokeTextView rightStrokeText;
    public ImageView rightCornerIcon, rightFrameIcon;
    public ImageView rightStampIcon, rightSideIcon;
    public ImageView rightBorderIcon;
    public ImageView rightTagIcon;
    public ImageView rightGlowIcon;
    public RelativeLayout rightBubble;
    public TextView rightNameText;
    public ImageView rightAvatarBadge, rightBadgeIcon;
    public LinearLayout rightTagLayout, rightBottomLayout;
    public TextView rightDescText, rightCountText;
    public ImageView rightPendingIcon, rightTopIcon, rightFooterIcon, rightMarkIcon, rightExtraIcon2, rightExtraIcon1;
    public TextView rightStatusText;
    public TextView rightExtraText;
    public TextView rightTitleText;
    public TextView rightLabel;
    public AvatarCommonFrameView rightAvatarFrame;

    public BaseViewHolder2(final View itemView, boolean isReceived, int layoutId) {
        // The parent gets 0 as its layout id; layoutId is used only by the inflation below.
        super(itemView, isReceived, 0);
        this.itemView = itemView;
        this.isReceived = isReceived;
        // Looked up before inflation because it is the parent the content layout is attached to.
        contentFrame = itemView.findViewById(R.id.layout_content);

        // A layoutId of 0 skips inflation and leaves contentFrame as the row layout defines it.
        // Inflating with attachToRoot true adds the content as a child of contentFrame, so later
        // findViewById calls on itemView, here and in subclasses, reach its views.
        if (layoutId != 0)
            LayoutInflater.from(itemView.getContext()).inflate(layoutId, contentFrame, true);
        leftLayout = itemView.findViewById(R.id.layout_other);
        timeText = itemView.findViewById(R.id.text_time);

        rightLayout = itemView.findViewById(R.id.layout_my);

        // Only one side's views are looked up, so a binder must read only the fields of the side
        // it was built for; the other side's fields are null.
        if (!isReceived) {
            leftTitleText = itemView.findViewById(R.id.text_status_other);
            leftIcon = itemView.findViewById(R.id.iv_left);
            leftSubText = itemView.findViewById(R.id.text_status_detail_other);
            leftExtraLayout = itemView.findViewById(R.id.layout_other_floor);
            leftBadge = itemView.findViewById(R.id.image_skin_other);
            leftLabel = itemView.findViewById(R.id.tv_label);

            leftBubble = itemView.findViewById(R.id.layout_bubble);
            leftNameText = itemView.findViewById(R.id.tv_left_second_line);
            leftAvatarBadge = itemView.findViewById(R.id.image_link_other);
            leftStatusText = itemView.findViewById(R.id.tv_first_line);
            leftPendingIcon = itemView.findViewById(R.id.iv_send_state);
            leftCornerIcon = itemView.findViewById(R.id.image_skin);
            leftFrameIcon = itemView.findViewById(R.id.iv_bubble_other);
            leftTagIcon = itemView.findViewById(R.id.image_gift_other_outer);
            leftSideIcon = itemView.findViewById(R.id.image_gift_other_back);
            leftGlowIcon = itemView.findViewById(R.id.image_skin_other_2);
            leftBorderIcon = itemView.findViewById(R.id.image_gift_other_top);
            leftStampIcon = itemView.findViewById(R.id.image_gift_other_front);
            leftCountText = itemView.findViewById(R.id.text_gift_count);
            leftInfoLayout = itemView.findViewById(R.id.row_other);
            leftStrokeText = itemView.findViewById(R.id.tv_status);
            leftDescText = itemView.findViewById(R.id.text_short_info);
            leftTopIcon = itemView.findViewById(R.id.image_link);
            leftBottomIcon = itemView.findViewById(R.id.image_connericon_other);
            leftExtraIcon = itemView.findViewById(R.id.image_icon_other);
            leftMarkIcon = itemView.findViewById(R.id.image_icon_other_mark);
            leftAvatarFrame = itemView.findViewById(R.id.iv_avatar);
        } else {
            rightIcon = itemView.findViewById(R.id.iv_right);
            rightRowLayout = itemView.findViewById(R.id.row);
            rightInfoLayout = itemView.findViewById(R.id.row_mine);
            rightStrokeText = itemView.findViewById(R.id.tv_my_first_line);
            rightTitleText = itemView.findViewById(R.id.text_status);
            rightStatusText = itemView.findViewById(R.id.text_status_bottom);
            rightCornerIcon = itemView.findViewById(R.id.image_skin_mine);
            rightFrameIcon = itemView.findViewById(R.id.iv_bubble);
            rightTagIcon = itemView.findViewById(R.id.image_gift_outer);
            rightSideIcon = itemView.findViewById(R.id.image_gift_back);
            rightGlowIcon = itemView.findViewById(R.id.image_skin_2);
            rightBorderIcon = itemView.findViewById(R.id.image_gift_top);
            rightStampIcon = itemView.findViewById(R.id.image_gift_front);
            rightBadgeIcon = itemView.findViewById(R.id.iv_badge_right);
            rightLabel = itemView.findViewById(R.id.tv_remove_topic);
            rightBubble = itemView.findViewById(R.id.layout_remove_topic_bottom);
            rightNameText = itemView.findViewById(R.id.tv_remove_topic_text);
            rightAvatarBadge = itemView.findViewById(R.id.image_link_mine);
            rightTagLayout = itemView.findViewById(R.id.row_mine_second);
            rightPendingIcon = itemView.findViewById(R.id.iv_send_state_right);
            rightCountText = itemView.findViewById(R.id.text_price);
            rightDescText = itemView.findViewById(R.id.text_status_detail);
            rightBottomLayout = itemView.findViewById(R.id.row_mine_floor);
            rightExtraText = itemView.findViewById(R.id.tv_value);
            rightTopIcon = itemView.findViewById(R.id.image_connericon_mine);
            rightExtraIcon1 = itemView.findViewById(R.id.image_skin_mine_link);
            rightExtraIcon2 = itemView.findViewById(R.id.image_skin_mine_icon);
            rightMarkIcon = itemView.findViewById(R.id.image_skin_mine_floor);
            rightFooterIcon = itemView.findViewById(R.id.image_skin_mine_message);
            rightAvatarFrame = itemView.findViewById(R.id.iv_avatar_mine);
        }
    }

    /**
     * Sets GONE on the left container, the time text and the chosen side's decoration views.
     * rightLayout and some fields, such as leftLabel, leftNameText, rightTitleText and
     * rightPendingIcon, keep their visibility. Apart from leftExtraIcon and rightMarkIcon, which
     * are null-checked, every view it touches must exist in the row layout, or the call throws a
     * NullPointerException.
     */
    public void hideViews() {
        leftLayout.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);

        if (!isReceived) {
            leftTitleText.setVisibility(View.GONE);
            leftIcon.setVisibility(View.GONE);
            leftStatusText.setVisibility(View.GONE);
            leftSubText.setVisibility(View.GONE);
            leftInfoLayout.setVisibility(View.GONE);
            leftExtraLayout.setVisibility(View.GONE);
            leftCornerIcon.setVisibility(View.GONE);
            leftFrameIcon.setVisibility(View.GONE);
            leftStampIcon.setVisibility(View.GONE);
            leftSideIcon.setVisibility(View.GONE);
            leftGlowIcon.setVisibility(View.GONE);
            leftCountText.setVisibility(View.GONE);
            leftBorderIcon.setVisibility(View.GONE);
            leftTagIcon.setVisibility(View.GONE);
            leftBubble.setVisibility(View.GONE);
            leftPendingIcon.setVisibility(View.GONE);
            leftTopIcon.setVisibility(View.GONE);
            leftBottomIcon.setVisibility(View.GONE);
            // leftExtraIcon is the only left-side view here that may be absent from the layout.
            if (leftExtraIcon != null) {
                leftExtraIcon.setVisibility(View.GONE);
            }
            leftMarkIcon.setVisibility(View.GONE);
            leftAvatarFrame.setVisibility(View.GONE);
        } else {
            rightBadgeIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            rightLabel.setVisibility(View.GONE);
            rightTopIcon.setVisibility(View.GONE);
            rightExtraText.setVisibility(View.GONE);
            rightDescText.setVisibility(View.GONE);
            rightInfoLayout.setVisibility(View.GONE);
            rightTagLayout.setVisibility(View.GONE);
            rightBorderIcon.setVisibility(View.GONE);
            rightStampIcon.setVisibility(View.GONE);
            rightGlowIcon.setVisibility(View.GONE);
            rightFrameIcon.setVisibility(View.GONE);
            rightTagIcon.setVisibility(View.GONE);
            rightStatusText.setVisibility(View.GONE);
            rightSideIcon.setVisibility(View.GONE);
            rightCornerIcon.setVisibility(View.GONE);
            rightBubble.setVisibility(View.GONE);
            rightExtraIcon1.setVisibility(View.GONE);
            rightExtraIcon2.setVisibility(View.GONE);
            // rightMarkIcon is the only right-side view here that may be absent from the layout.
            if (rightMarkIcon != null) {
                rightMarkIcon.setVisibility(View.GONE);
            }
            rightFooterIcon.setVisibility(View.GONE);
            rightAvatarFrame.setVisibility(View.GONE);
        }

    }
}
