package com.obdario.chatroom.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;

/**
 * A chat room message row: the time, the sender header of one side (avatar, name, badges), the
 * retract text and the body frame that a message type fills. The numeric ids are those of the
 * row layouts the adapter inflates; only the views of the side given are looked up.
 */
public class BaseMessageViewHolder {

    public View itemView;
    public boolean isRight;
    public RelativeLayout timeLayout;
    public TextView timeText;
    public TextView retractText;
    // The sender header and the body together, hidden when the message is retracted.
    public RelativeLayout contentLayout;
    // The frame a message type fills.
    public View bodyView;
    public ImageView loadingIcon;
    public TextView resendText;

    public TextView leftAgeText;
    public AvatarCommonFrameView leftAvatar;
    public ImageView leftCarIcon;
    public ImageView leftCharmIcon;
    public ImageView leftFamilyIcon;
    public RelativeLayout leftFamilyLayout;
    public TextView leftFamilyNameText;
    public ImageView leftGenderIcon;
    public LinearLayout leftGenderLayout;
    public ImageView leftGoldIcon;
    public TextView leftNameText;
    public ImageView leftNameplateIcon;
    public TextView leftNobleText;
    public ImageView leftPurpleIcon;
    public ImageView leftRedIcon;
    public ImageView leftRingIcon;
    public ImageView leftRoleIcon;
    public TextView leftRoleText;
    public ImageView leftStarIcon;
    public ImageView leftSuperNumIcon;
    public ImageView leftVipIcon;
    public ImageView leftWealthIcon;
    public ImageView leftAvatarPlaceholder;
    public TextView rightAgeText;
    public AvatarCommonFrameView rightAvatar;
    public ImageView rightCarIcon;
    public ImageView rightCharmIcon;
    public ImageView rightFamilyIcon;
    public RelativeLayout rightFamilyLayout;
    public TextView rightFamilyNameText;
    public ImageView rightGenderIcon;
    public LinearLayout rightGenderLayout;
    public ImageView rightGoldIcon;
    public TextView rightNameText;
    public ImageView rightNameplateIcon;
    public TextView rightNobleText;
    public ImageView rightPurpleIcon;
    public ImageView rightRedIcon;
    public ImageView rightRingIcon;
    public ImageView rightRoleIcon;
    public TextView rightRoleText;
    public ImageView rightStarIcon;
    public ImageView rightSuperNumIcon;
    public ImageView rightVipIcon;
    public ImageView rightWealthIcon;
    public ImageView rightAvatarPlaceholder;

    public BaseMessageViewHolder(View itemView, boolean isRight, int layoutId) {
        this.itemView = itemView;
        this.isRight = isRight;
        timeLayout = itemView.findViewById(R.id.time_layout);
        timeText = itemView.findViewById(2131305331);
        retractText = itemView.findViewById(2131305106);
        contentLayout = itemView.findViewById(R.id.content_layout);
        bodyView = itemView.findViewById(R.id.layout_content);
        if (layoutId != 0 && bodyView instanceof android.view.ViewGroup) {
            LayoutInflater.from(itemView.getContext()).inflate(layoutId, (android.view.ViewGroup) bodyView, true);
        }
        if (!isRight) {
            leftAgeText = itemView.findViewById(2131300664);
            leftAvatar = itemView.findViewById(R.id.left_avatar);
            leftCarIcon = itemView.findViewById(2131298987);
            leftCharmIcon = itemView.findViewById(2131298747);
            leftFamilyIcon = itemView.findViewById(2131300570);
            leftFamilyLayout = itemView.findViewById(2131300630);
            leftFamilyNameText = itemView.findViewById(2131300665);
            leftGenderIcon = itemView.findViewById(2131300584);
            leftGenderLayout = itemView.findViewById(2131300603);
            leftGoldIcon = itemView.findViewById(2131300558);
            leftNameText = itemView.findViewById(2131300667);
            leftNameplateIcon = itemView.findViewById(2131298985);
            leftNobleText = itemView.findViewById(2131300614);
            leftPurpleIcon = itemView.findViewById(2131300625);
            leftRedIcon = itemView.findViewById(2131300628);
            leftRingIcon = itemView.findViewById(2131298996);
            leftRoleIcon = itemView.findViewById(2131300571);
            leftRoleText = itemView.findViewById(2131300663);
            leftStarIcon = itemView.findViewById(2131300607);
            leftSuperNumIcon = itemView.findViewById(2131298998);
            leftVipIcon = itemView.findViewById(2131300591);
            leftWealthIcon = itemView.findViewById(2131299482);
            leftAvatarPlaceholder = itemView.findViewById(2131300572);
        } else {
            rightAgeText = itemView.findViewById(2131302721);
            rightAvatar = itemView.findViewById(R.id.right_avatar);
            rightCarIcon = itemView.findViewById(2131299257);
            rightCharmIcon = itemView.findViewById(2131298748);
            rightFamilyIcon = itemView.findViewById(2131302635);
            rightFamilyLayout = itemView.findViewById(2131302693);
            rightFamilyNameText = itemView.findViewById(2131302722);
            rightGenderIcon = itemView.findViewById(2131302649);
            rightGenderLayout = itemView.findViewById(2131302668);
            rightGoldIcon = itemView.findViewById(2131302625);
            rightNameText = itemView.findViewById(R.id.right_name_text);
            rightNameplateIcon = itemView.findViewById(2131299255);
            rightNobleText = itemView.findViewById(2131302684);
            rightPurpleIcon = itemView.findViewById(2131302689);
            rightRedIcon = itemView.findViewById(2131302691);
            rightRingIcon = itemView.findViewById(2131299271);
            rightRoleIcon = itemView.findViewById(2131302636);
            rightRoleText = itemView.findViewById(2131302720);
            rightStarIcon = itemView.findViewById(2131302672);
            rightSuperNumIcon = itemView.findViewById(2131299273);
            rightVipIcon = itemView.findViewById(2131302657);
            rightWealthIcon = itemView.findViewById(2131299484);
            rightAvatarPlaceholder = itemView.findViewById(2131302637);
            loadingIcon = itemView.findViewById(2131302654);
            resendText = itemView.findViewById(2131302655);
        }
    }

    /**
     * Clears what an earlier message left on this row: the body shows again, the time, retract
     * text, sending state and badges are hidden until the bind shows them.
     */
    public void reset() {
        show(bodyView, true);
        show(timeLayout, false);
        show(retractText, false);
        show(loadingIcon, false);
        show(resendText, false);
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
        }
        View[] badges = isRight
                ? new View[]{rightCarIcon, rightCharmIcon, rightGoldIcon, rightNameplateIcon, rightPurpleIcon, rightRedIcon, rightRingIcon, rightRoleIcon, rightStarIcon, rightSuperNumIcon, rightVipIcon, rightWealthIcon, rightNobleText, rightRoleText}
                : new View[]{leftCarIcon, leftCharmIcon, leftGoldIcon, leftNameplateIcon, leftPurpleIcon, leftRedIcon, leftRingIcon, leftRoleIcon, leftStarIcon, leftSuperNumIcon, leftVipIcon, leftWealthIcon, leftNobleText, leftRoleText};
        for (View badge : badges) {
            show(badge, false);
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
