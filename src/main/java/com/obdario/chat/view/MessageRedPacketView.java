/*
 * Draws a red-packet chat bubble on the left or right side, styled by the packet's status. The
 * caller hides both bubbles with hideAll, then calls setLeftPacket or setRightPacket, which shows
 * that side and sets its content text. Status 0 is the normal look with no status label; status 1
 * and 2 add the label "已领取" or "已过期" and switch to a grey icon and a muted background.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.util.StringUtil2;

public class MessageRedPacketView extends FrameLayout {

    private ConstraintLayout leftPacketLayout, rightPacketLayout;
    private ImageView leftPacketIcon, rightPacketIcon;
    private TextView leftStatusText, rightStatusText, rightContentText, leftContentText;


    public MessageRedPacketView(@NonNull Context context) {
        this(context, null);
    }

    public MessageRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root makes the layout's ids available to bindViews right
        // after.
        LayoutInflater.from(context).inflate(R.layout.chat_message_red_packet, this);
        bindViews();
    }

    private void bindViews() {
        leftPacketLayout = findViewById(R.id.left_packet_layout);
        leftStatusText = findViewById(R.id.left_packet_status);
        leftPacketIcon = findViewById(R.id.left_packet_icon);
        leftContentText = findViewById(R.id.left_packet_content);

        rightPacketLayout = findViewById(R.id.right_packet_layout);
        rightPacketIcon = findViewById(R.id.right_packet_icon);
        rightStatusText = findViewById(R.id.right_packet_status);
        rightContentText = findViewById(R.id.right_packet_content);


    }

    /**
     * 隐藏所有气泡
     */
    public void hideAll() {
        leftPacketLayout.setVisibility(GONE);
        rightPacketLayout.setVisibility(GONE);
    }

    public void setLeftPacket(RedPacket redPacket) {
        // The bubble is shown even when redPacket is null, in which case its text, status and
        // styling stay as they were from an earlier bind.
        leftPacketLayout.setVisibility(VISIBLE);

        if (redPacket != null) {
            // A null content string becomes an empty string.
            leftContentText.setText(StringUtil2.nullToEmpty(redPacket.getContent()));

            // Status values other than 0, 1 and 2 change nothing here, so a recycled view keeps
            // the previous packet's label, background and icon.
            switch (redPacket.getStatus()) {
                case 0:
                    //正常，未抢
                    leftStatusText.setVisibility(GONE);
                    // The left side uses backgrounds with a rounded top-left corner; statuses 1
                    // and 2 share the same muted background and grey icon and differ only in the
                    // label.
                    leftPacketLayout.setBackgroundResource(R.drawable.bg_marriage_deep_blue_top_left_radius);
                    leftPacketIcon.setImageResource(R.drawable.chat_redpacket_icon);
                    break;
                case 1:
                    //已领取，，抢了
                    leftStatusText.setVisibility(VISIBLE);
                    leftStatusText.setText("已领取");
                    leftPacketLayout.setBackgroundResource(R.drawable.bg_bdb8cd_top_left_radius);
                    leftPacketIcon.setImageResource(R.drawable.chat_redpacket_icon_gray);
                    break;
                case 2:
                    leftStatusText.setVisibility(VISIBLE);
                    leftStatusText.setText("已过期");
                    leftPacketLayout.setBackgroundResource(R.drawable.bg_bdb8cd_top_left_radius);
                    leftPacketIcon.setImageResource(R.drawable.chat_redpacket_icon_gray);
                    break;
            }
        }


    }

    /**
     * Mirrors setLeftPacket for the sender's side, with the same status rules but right-side views
     * and backgrounds with a rounded top-right corner.
     */
    public void setRightPacket(RedPacket redPacket) {
        rightPacketLayout.setVisibility(VISIBLE);

        if (redPacket != null) {
            rightContentText.setText(StringUtil2.nullToEmpty(redPacket.getContent()));

            switch (redPacket.getStatus()) {
                case 0:
                    //正常，未抢
                    rightStatusText.setVisibility(GONE);
                    // Normal packets on the right use a different background from the left bubble,
                    // and claimed or expired ones switch to a third background shared by statuses
                    // 1 and 2.
                    rightPacketLayout.setBackgroundResource(R.drawable.bg_ffd0bd_top_right_radius);
                    rightPacketIcon.setImageResource(R.drawable.chat_redpacket_icon);
                    break;
                case 1:
                    //已领取，，抢了
                    rightStatusText.setVisibility(VISIBLE);
                    rightStatusText.setText("已领取");
                    rightPacketLayout.setBackgroundResource(R.drawable.bg_ffa198_top_right_radius);
                    rightPacketIcon.setImageResource(R.drawable.chat_redpacket_icon_gray);
                    break;
                case 2:
                    rightStatusText.setVisibility(VISIBLE);
                    rightStatusText.setText("已过期");
                    rightPacketLayout.setBackgroundResource(R.drawable.bg_ffa198_top_right_radius);
                    rightPacketIcon.setImageResource(R.drawable.chat_redpacket_icon_gray);
                    break;
            }
        }
    }
}
