/*
 * Carries a search hit into the chat screen and highlights it for two seconds. openChatFromSearch
 * stores the user, keyword, message database ID and highlight type in this singleton and starts
 * NewChatActivity. While messageDbId is positive, applyMessageHighlight and applyKeywordHighlight
 * mark the matching message: by background for types 2 and 3, or by coloring the first keyword
 * occurrence for type 1. After the delay, reset clears the target, so later calls change nothing.
 */
package com.obdario.chat.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;

/**
 * 搜索高亮管理器
 * 负责处理聊天内容搜索时的消息定位和关键词高亮
 */
public class SearchHighlightManager {
    
    private static volatile SearchHighlightManager instance;
    
    /** 高亮类型：1=关键词文字高亮，2、3=消息背景高亮 */
    private int highlightType = 1;
    /** 高亮关键词 */
    private String keyword = "";
    /** 目标消息数据库ID */
    private long messageDbId = -1;
    /** 当前高亮的消息引用 */
    private ChatMessage highlightMessage;

    /** 目标用户ID（从搜索跳转时使用） */
    private String targetUserId = "";
    
    private SearchHighlightManager() {}
    
    public static SearchHighlightManager getInstance() {
        if (instance == null) {
            synchronized (SearchHighlightManager.class) {
                if (instance == null) {
                    instance = new SearchHighlightManager();
                }
            }
        }
        return instance;
    }

    /**
     * 应用消息背景高亮
     */
    public void applyMessageHighlight(ChatMessage message, final View messageBgView) {
        if (message == null) return;
        // Highlighting is active only while messageDbId is positive; reset sets it to -1.
        if (messageDbId > 0) {
            Drawable messageBgDrawable = messageBgView.getBackground();
            // While active, a GradientDrawable background on any view passed in is removed, before
            // the target check.
            if (messageBgDrawable instanceof GradientDrawable) {
                messageBgView.setBackgroundResource(0);
            }
            if (message.getDbLongId() == messageDbId) {
                if (highlightType == 2 || highlightType == 3) {
                    messageBgView.setBackgroundResource(R.drawable.message_item_search_bg);
                    // After 2000 ms the state is reset and the background cleared, so later calls
                    // no longer highlight.
                    messageBgView.postDelayed(() -> {
                        //清空
                        reset();
                        messageBgView.setBackgroundResource(0);
                    }, 2000);
                }
            }
        }
    }

    /**
     * 应用关键词文字高亮
     * @param requireDefaultType true时仅高亮默认类型消息，false时不限制消息类型
     */
    public void applyKeywordHighlight(ChatMessage message, View textView, boolean requireDefaultType) {
        if (message == null) return;
        if (messageDbId > 0) {
            if (message.getDbLongId() == messageDbId) {
                if (highlightType == 1) {
                    if (StringUtils2.isNotEmpty(keyword)) {
                        if (textView instanceof TextView) {
                            // Recorded before the default-type check, so a non-default target
                            // still becomes highlightMessage even though its text is not colored.
                            highlightMessage = message;
                            TextView tv = (TextView) textView;
                            if (requireDefaultType && !ChatMessageUtils.isDefaultTypeMessage(message)) return;
                            String value = tv.getText().toString();
                            // Only the first occurrence is colored, and matchLength is the end
                            // index. Example: "see you soon" with keyword "you" colors indices 4
                            // to 7.
                            int matchIndex = value.indexOf(keyword);
                            if (matchIndex >= 0) {
                                int matchLength = matchIndex + keyword.length();
                                SpannableStringBuilder builder = new SpannableStringBuilder(value);
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#007aff"));
                                builder.setSpan(span, matchIndex, matchLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv.setText(builder);
                                tv.postDelayed(() -> {
                                    // Resets only if no later call has replaced highlightMessage,
                                    // so an older delayed task cannot end a newer highlight. It
                                    // then posts EVENT_CODE_0140 with the target user ID.
                                    if (message == highlightMessage) {
                                        //清空
                                        reset();
                                        //恢复界面
                                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0140", targetUserId));
                                    }
                                }, 2000);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 重置高亮状态
     */
    public void reset() {
        // Clears the target and keyword but keeps highlightType and targetUserId; the next
        // openChatFromSearch overwrites those.
        messageDbId = -1;
        keyword = "";
        highlightMessage = null;
    }

    /**
     * 启动聊天页面（从搜索结果跳转）
     * @param userId 目标用户ID
     * @param keyword 高亮关键词
     * @param messageDbId 目标消息数据库ID
     * @param highlightType 高亮类型
     */
    public void openChatFromSearch(Context context, String userId, String keyword, long messageDbId, int highlightType) {
        //暂存参数
        this.targetUserId = userId;
        this.keyword = keyword;
        this.highlightType = highlightType;
        this.messageDbId = messageDbId;
        //开启会话窗口
        Intent intent = new Intent(context, NewChatActivity.class);
        // The activity gets the user ID, the message ID and a from-search flag as extras; the
        // keyword and highlight type stay only in this singleton.
        intent.putExtra("userid", userId);
        intent.putExtra("KEY_ID", messageDbId);
        intent.putExtra("KEY_IS_FROM_SEARCH", true);
        context.startActivity(intent);
    }

    /** 定位到聊天位置: opens the chat with the user at the message (as openChatFromSearch). */
    public void locateMessage(Context context, String userId, String keyword, long messageDbId, int highlightType) {
        openChatFromSearch(context, userId, keyword, messageDbId, highlightType);
    }
}
