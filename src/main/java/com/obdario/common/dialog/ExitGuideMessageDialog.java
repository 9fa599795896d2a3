package com.obdario.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.entity.RecentMessage;

/**
 * The exit guide for unread messages (type unread_messages): the popup's picture (iv_avatar),
 * text and buttons as in ExitGuideDialog, plus the sender's name (tv_nickname) and the last
 * message (tv_content) of the recent-chat entry. Avatar and reply open that chat in the caller.
 */
public class ExitGuideMessageDialog extends ExitGuideDialog {
    public static final String DEFAULT_REPLY_BUTTON = "去回复";

    protected RecentMessage recentMessage;
    protected TextView nicknameView;
    protected TextView contentTextView;

    public ExitGuideMessageDialog(@NonNull Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.exit_guide_message_dialog, null);
    }

    public void setRecentMessage(RecentMessage recentMessage) {
        this.recentMessage = recentMessage;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        nicknameView = contentView.findViewById(R.id.tv_nickname);
        contentTextView = contentView.findViewById(R.id.tv_content);
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (replyButton != null && quitPopup != null && TextUtils.isEmpty(quitPopup.getRight_button())) {
            replyButton.setText(DEFAULT_REPLY_BUTTON);
        }
        if (recentMessage != null) {
            setText(nicknameView, recentMessage.getShowName(), "");
            setText(contentTextView, recentMessage.getMessage(), "");
        } else {
            setText(nicknameView, null, null);
            setText(contentTextView, null, null);
        }
    }
}
