package com.obdario.chat.listener;

import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;

/**
 * 掷骰子消息行的回调：刷新列表，以及为双方加载头像与头像框。
 */
public interface DiceRefreshListener {
    void refresh();

    void loadAvatar(AvatarCommonFrameView avatarView, String userId);

    void loadHeader(ImageView headerView, String userId);
}
