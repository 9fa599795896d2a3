package com.rensavio.obdario.commonlibrary.view.comment;

/**
 * 评论框里点了一个表情：name 为去掉方括号的表情名（"[smile]" 得到 "smile"）
 */
public interface EmojiClickListener {
    void onEmojiClick(String name);
}
