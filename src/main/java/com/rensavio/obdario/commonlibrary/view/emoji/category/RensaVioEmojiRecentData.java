package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;

import java.util.List;

/**
 * 最近使用的表情，以 json 存在偏好设置里
 */
public class RensaVioEmojiRecentData {
    public List<RensaVioEmojiData> data;
}
