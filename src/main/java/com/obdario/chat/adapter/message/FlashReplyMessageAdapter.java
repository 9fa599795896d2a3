/*
 * Renders countdown-limited chat bubbles, which may quote an earlier image, video, voice or text
 * message. Binding sizes the bubble, fills the body and quote preview, then settles the countdown.
 * Remaining seconds are measured against the time given at construction. A message at zero is
 * marked status "2" (expired) and saved. A live one hands its label view to the FlashChatManager
 * set through setListener, and refreshFlashLabel later updates that label for a new remaining
 * value. Views carry their position, message and a click type (1 body, 2 quoted text, 3 quoted
 * media) as tags, which onClick and onLongClick read back.
 */
package com.obdario.chat.adapter.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.FlashMessageViewHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ReplyMessageCache;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.model.bean.FlashChatMsgBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.FlashChatManager;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.UserExt;
import com.obdario.network.api.ApiRequests;

import java.util.HashMap;
import java.util.Map;

public class FlashReplyMessageAdapter extends BaseMessageAdapter<FlashMessageViewHolder> implements View.OnClickListener {

    /**
     * Reference time for the remaining-seconds calculation. Only the constructor assigns it in
     * this class, so every bind passes the same value.
     */
    private long nowTime;
    /**
     * Read once at construction. Because the preference defaults to "1", this is true when the key
     * was never stored, and quoted text then has its tag markup stripped before display or
     * enlargement.
     */
    private final boolean replyReverse;
    /**
     * Countdown manager. It is null until setListener is called, and every use below checks for
     * null, so without it nothing is scheduled or cancelled.
     */
    private FlashChatManager listener;

    public FlashReplyMessageAdapter(MapCallback callback, long nowTime) {
        super(callback);
        this.nowTime = nowTime;
        replyReverse = "1".equals(PreferenceManager2.getInstance().getString("common_is_reverse_reply_message", "1"));
    }

    private void bindClickAndLongClick(View view, ChatMessage msgItem, int position, int type) {
        // The plain tag holds the position that onLongClick reads. The message goes under
        // adapter_message_tag for body clicks, and type 1 marks a body click.
        if (view == null) return;
        view.setTag(position);
        view.setTag(R.id.adapter_message_tag, msgItem);
        view.setTag(R.id.adapter_message_click_type, type);
        view.setOnLongClickListener(this);
        view.setOnClickListener(this);
    }

    /**
     * 引用媒体区域单独处理点击（点击类型 3），不走整气泡文本点击。
     */
    private void bindReplyMediaClick(View mediaView, int position) {
        if (mediaView == null) return;
        // The position goes under a keyed tag because the plain tag of these views is kept for the
        // resolved quoted message, which bindReplyPreview stores; onLongClick falls back to this
        // key.
        mediaView.setTag(R.id.room_user_icon, position);
        mediaView.setTag(R.id.adapter_message_click_type, 3);
        mediaView.setOnClickListener(this);
        mediaView.setOnLongClickListener(this);
    }

    /**
     * 气泡最小宽度不足时按 dp 补齐。
     */
    private void applyMinWidth(View view, int minWidthDp) {
        // This only ever raises the minimum. bindViewHolder zeroes the bubble minimum on each
        // bind, so a recycled bubble does not keep a larger minimum from an earlier message.
        if (view == null || minWidthDp <= 0) return;
        int minWidthPx = DensityUtils.dpToPx(view.getContext(), minWidthDp);
        if (view.getMinimumWidth() < minWidthPx) {
            view.setMinimumWidth(minWidthPx);
        }
    }

    /**
     * 有引用时给正文留出顶部间距，否则清除内边距。
     */
    private void applyTextPadding(FlashMessageViewHolder holder, boolean showReply) {
        if (holder.bubbleView == null || holder.contentView == null) return;
        if (showReply) {
            int topPaddingPx = DeviceUiUtils.dipToPx(holder.contentView.getContext(), 12);
            holder.contentView.setPadding(0, topPaddingPx, 0, 0);
        } else {
            holder.contentView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 本地将闪信标记为已过期（local_status=2）并保存，同时取消倒计时。
     */
    private void expireFlashMessage(ChatMessage msgItem, FlashChatMsgBean flashChat) {
        // The status is set before saving, so the stored record already reads as expired. The
        // countdown is cancelled only when a manager is attached, and the update and resend
        // helpers run afterwards in either case.
        flashChat.setLocal_status("2");
        ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).addOrUpdate(msgItem);
        if (listener != null) {
            listener.cancel(msgItem);
        }
        FlashChatUtils.onMessageUpdated(msgItem);
        FlashChatUtils.resendIfNeeded(msgItem);
    }

    /**
     * 按是否有引用设置气泡、正文与引用区域的宽度。
     */
    private void applyBubbleWidth(FlashMessageViewHolder holder, boolean showReply, int contentWidth) {
        if (holder == null || holder.bubbleView == null) return;
        ViewGroup.LayoutParams bubbleParams = holder.bubbleView.getLayoutParams();
        if (bubbleParams == null) return;
        // With a quote, the bubble takes the fixed computed width and the body and quote fill it.
        // Otherwise all three wrap their content. Both branches set all three views, so a recycled
        // holder that switches modes keeps no stale width.
        if (showReply) {
            bubbleParams.width = contentWidth;
            holder.bubbleView.setLayoutParams(bubbleParams);
            if (holder.contentView != null && holder.contentView.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = holder.contentView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.contentView.setLayoutParams(lp);
            }
            if (holder.replyContainer != null && holder.replyContainer.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = holder.replyContainer.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.replyContainer.setLayoutParams(lp);
            }
        } else {
            bubbleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.bubbleView.setLayoutParams(bubbleParams);
            if (holder.contentView != null && holder.contentView.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = holder.contentView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.contentView.setLayoutParams(lp);
            }
            if (holder.replyContainer != null && holder.replyContainer.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = holder.replyContainer.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.replyContainer.setLayoutParams(lp);
            }
        }
    }

    // 给 label 打上所属消息 ID 标签，用于倒计时刷新时校验 ViewHolder 复用（避免把别的消息的闪信标签更新成错误内容）。
    private void setMsgIdTag(TextView label, String msgId) {
        if (label == null) return;
        // A null ID is stored as an empty string. isLabelForMessage rejects empty IDs, so such a
        // label never matches during refresh.
        label.setTag(R.id.flash_label_msg_id_tag, StringUtils2.nullToEmpty(msgId));
    }

    /**
     * 绑定引用区域各控件的点击与长按。
     */
    private void bindReplyViews(FlashMessageViewHolder holder, ChatMessage msgItem, int position) {
        if (holder.replyTextView != null) {
            holder.replyTextView.setTag(msgItem);
            holder.replyTextView.setTag(R.id.room_user_icon, position);
            holder.replyTextView.setTag(R.id.adapter_message_click_type, 2);
            holder.replyTextView.setOnClickListener(this);
            holder.replyTextView.setOnLongClickListener(this);
        }
        if (holder.replyNameView != null) {
            holder.replyNameView.setTag(position);
            holder.replyNameView.setOnLongClickListener(this);
        }
        if (holder.replyContainer != null) {
            holder.replyContainer.setTag(position);
            holder.replyContainer.setOnLongClickListener(this);
        }
        // 图片控件本身不可点击，由外层媒体区域统一处理点击
        if (holder.replyImageView != null) holder.replyImageView.setClickable(false);
        if (holder.replyVideoIcon != null) holder.replyVideoIcon.setClickable(false);
        bindReplyMediaClick(holder.replyMediaFrame, position);
        bindReplyMediaClick(holder.replyAudioView, position);
    }

    /**
     * 渲染闪信消息内的引用预览内容，兼容图片、视频、语音以及文本消息。
     */
    private void bindReplyPreview(FlashMessageViewHolder holder, ChatMessage msgItem, int position, boolean showReply,
                                  int bubbleContentWidth) {
        if (holder.replyContainer == null) return;
        // Missing reply data hides the whole quote area even when showReply is true, and clears
        // any media left from reuse.
        if (!showReply || msgItem.getUserExt() == null || msgItem.getUserExt().getReply() == null) {
            holder.replyContainer.setVisibility(View.GONE);
            if (holder.replyDivider != null) holder.replyDivider.setVisibility(View.GONE);
            hideReplyViews(holder);
            return;
        }

        UserExt.Reply replyExt = msgItem.getUserExt().getReply();
        holder.replyContainer.setVisibility(View.VISIBLE);
        if (holder.replyDivider != null) holder.replyDivider.setVisibility(View.VISIBLE);
        holder.replyNameView.setText(StringUtils2.nullToEmpty(replyExt.getBeReplyName()));
        if (holder.replyTextView != null) {
            // Example: with 552 px of bubble content, and 10 dp equal to 30 px, the quote text is
            // capped at 522 px. Math.max keeps the cap at zero for very narrow bubbles.
            int textMaxWidth = Math.max(0, bubbleContentWidth - DeviceUiUtils.dipToPx(holder.replyTextView.getContext(), 10));
            holder.replyTextView.setMaxWidth(textMaxWidth);
        }

        // Order matters here. hideReplyViews clears every quote view and its tag, so it must run
        // before bindReplyViews re-tags the quoted text view and before a branch below shows a
        // view.
        hideReplyViews(holder);

        bindReplyViews(holder, msgItem, position);

        // 引用消息不存在或已撤回时显示占位文案
        if ("Image".equals(replyExt.getBeReplyType()) || "Video".equals(replyExt.getBeReplyType())) {
            // The quoted message is looked up in the reply cache. A missing or retracted one
            // (retract value not 0) shows the placeholder text instead of media.
            ChatMessage resolvedRef = ReplyMessageCache.getInstance().getReplyMessage(msgItem);
            if (resolvedRef == null || CommonUtils.getRetractValue(resolvedRef) != 0) {
                showReplyMissing(holder);
            } else {
                holder.replyMediaFrame.setVisibility(View.VISIBLE);
                holder.replyImageView.setVisibility(View.VISIBLE);
                // The media frame's plain tag holds the resolved message, which a type-3 click
                // sends to the callback.
                holder.replyMediaFrame.setTag(resolvedRef);
                if ("Video".equals(replyExt.getBeReplyType())) {
                    holder.replyVideoIcon.setVisibility(View.VISIBLE);
                    String videoUrl = ApiRequests.getPhotoUrl(resolvedRef.getBody());
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.replyImageView.getContext(), videoUrl, holder.replyImageView, 0);
                } else {
                    holder.replyVideoIcon.setVisibility(View.GONE);
                    String imageUrl = ChatMessageUtils.getMessageUrl(resolvedRef);
                    // Replies with sub type 8 are loaded through Glide with asBitmap, so a single
                    // still frame is shown. Other images use the placeholder loader.
                    boolean isGifReply = replyExt.getBeReplyExt() != null && replyExt.getBeReplyExt().getSubType() == 8;
                    if (isGifReply) {
                        Glide.with(holder.replyImageView.getContext()).asBitmap().load(imageUrl).into(holder.replyImageView);
                    } else {
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.replyImageView.getContext(), imageUrl, holder.replyImageView, 0);
                    }
                }
            }
        } else if ("Sound".equals(replyExt.getBeReplyType())) {
            ChatMessage resolvedRef = ReplyMessageCache.getInstance().getReplyMessage(msgItem);
            if (resolvedRef == null || CommonUtils.getRetractValue(resolvedRef) != 0) {
                showReplyMissing(holder);
            } else {
                holder.replyAudioView.setVisibility(View.VISIBLE);
                holder.replyAudioView.setTag(resolvedRef);
                // The file length is divided by 1000 and truncated, and zero is raised to one:
                // 2500 shows 2'' and 400 shows 1''.
                int audioLength = (int) (resolvedRef.getFileLength() / 1000);
                if (audioLength == 0) audioLength = 1;
                holder.replyAudioDuration.setText(audioLength + "''");
            }
        } else {
            // The text view is made visible before the lookup, and showReplyMissing reuses it for
            // the placeholder.
            holder.replyTextView.setVisibility(View.VISIBLE);
            ChatMessage resolvedRef = ReplyMessageCache.getInstance().getReplyMessage(msgItem);
            if (resolvedRef == null || CommonUtils.getRetractValue(resolvedRef) != 0) {
                showReplyMissing(holder);
            } else {
                String content = StringUtils2.nullToEmpty(replyExt.getBeReplyContent());
                if (replyReverse) content = StringUtil2.stripTagMarkup(content);
                holder.replyTextView.setRensaVioText(content);
            }
        }
    }

    /**
     * 设置闪信倒计时/失效态提示的文案、颜色与图标。
     */
    private void bindFlashLabel(ImageView flashIcon, TextView flashLabel, boolean isOwner, String localStatus, int remainSeconds) {
        if (flashLabel == null) return;
        // 先清除复用时遗留的最小/最大宽度
        flashLabel.setMinWidth(0);
        flashLabel.setMaxWidth(Integer.MAX_VALUE);
        resetTextWidth(flashLabel);
        // Status "2" is the expired state. It selects the grey colour and the expired icon; every
        // other status gets the pink colour and the other icon.
        boolean expired = "2".equals(localStatus);
        flashLabel.setText(FlashChatUtils.getStatusLabel(isOwner, localStatus, remainSeconds));
        flashLabel.setTextColor(Color.parseColor(expired ? "#C8C3C5" : "#FDB2CF"));
        flashIcon.setImageResource(expired ? R.drawable.icon_flash_message_expired_2 : R.drawable.icon_flash_message_off_2);
        // 倒计时态：设置最小宽度并记录当前时长等级
        if ("0".equals(localStatus)) {
            // Status "0" is the countdown. The measured minimum keeps the label at least as wide
            // as the tip, and the stored level lets refreshFlashLabel skip re-measuring until the
            // level changes.
            int tipWidth = FlashChatUtils.measureTipWidth(flashLabel, isOwner, remainSeconds);
            if (tipWidth > 0) flashLabel.setMinWidth(tipWidth);
            flashLabel.setTag(R.id.flash_label_level_tag, secondsToLevel(remainSeconds));
        } else {
            // 非倒计时态：清除等级记录，已过期时宽度收敛到文本宽度
            flashLabel.setTag(R.id.flash_label_level_tag, null);
            // Statuses other than "0" and "2" keep a wrap-content width with no minimum.
            if (expired) fitTextWidth(flashLabel);
        }
    }

    /**
     * 将 TextView 宽度设为文本实际宽度。
     */
    private void fitTextWidth(TextView textView) {
        // This measures the text already on the view, so the label text must be set before it
        // runs.
        if (textView == null || textView.getLayoutParams() == null) return;
        int contentWidth = measureTextWidth(textView);
        // A non-positive measure leaves the wrap-content width that resetTextWidth restored.
        if (contentWidth <= 0) return;
        ViewGroup.LayoutParams labelParams = textView.getLayoutParams();
        labelParams.width = contentWidth;
        textView.setLayoutParams(labelParams);
    }

    /**
     * 计算 TextView 显示文本的像素宽度（含左右内边距）。
     */
    private int measureTextWidth(TextView textView) {
        if (textView == null) return 0;
        String text = textView.getText() != null ? textView.getText().toString() : "";
        // Example: text measuring 57.3 px, with 8 px padding on each side, gives 58 + 16 = 74 px.
        return (int) Math.ceil(textView.getPaint().measureText(text))
                + textView.getPaddingLeft() + textView.getPaddingRight();
    }

    /**
     * Restores the wrap-content width, so that a label fitted for an expired message does not keep
     * that fixed width when reused. The params are reapplied only when they differ, which avoids a
     * needless layout request.
     */
    private void resetTextWidth(TextView textView) {
        if (textView == null || textView.getLayoutParams() == null) return;
        ViewGroup.LayoutParams labelParams = textView.getLayoutParams();
        if (labelParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            labelParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(labelParams);
        }
    }

    /**
     * 清除闪信气泡内的引用媒体区域，避免复用旧数据造成不一致。
     */
    private void hideReplyViews(FlashMessageViewHolder holder) {
        if (holder.replyTextView != null) {
            holder.replyTextView.setVisibility(View.GONE);
            holder.replyTextView.setTag(null);
        }
        if (holder.replyMediaFrame != null) {
            holder.replyMediaFrame.setVisibility(View.GONE);
            holder.replyMediaFrame.setTag(null);
        }
        if (holder.replyImageView != null) {
            holder.replyImageView.setVisibility(View.GONE);
            holder.replyImageView.setTag(null);
        }
        // The video icon carries no tag, so only its visibility is reset.
        if (holder.replyVideoIcon != null) holder.replyVideoIcon.setVisibility(View.GONE);
        if (holder.replyAudioView != null) {
            holder.replyAudioView.setVisibility(View.GONE);
            holder.replyAudioView.setTag(null);
        }
    }

    /**
     * 判断 label 当前是否仍属于该消息。
     */
    private boolean isLabelForMessage(TextView flashLabel, ChatMessage msgItem) {
        // Returns false for a null label, a null message or an empty ID, and refreshFlashLabel
        // then unbinds the label.
        if (flashLabel == null || msgItem == null || StringUtils2.isEmpty(msgItem.getMsgID())) return false;
        Object tagMsgId = flashLabel.getTag(R.id.flash_label_msg_id_tag);
        // The tag is the string written by setMsgIdTag. Equality fails once another message has
        // been bound to this holder.
        return msgItem.getMsgID().equals(tagMsgId);
    }

    /**
     * 找不到引用消息/撤回时在气泡内显示空态文案。
     */
    private void showReplyMissing(FlashMessageViewHolder holder) {
        if (holder.replyTextView == null) return;
        holder.replyTextView.setVisibility(View.VISIBLE);
        // Clearing the tag makes a click on the placeholder do nothing, because type-2 clicks need
        // a ChatMessage tag.
        holder.replyTextView.setRensaVioText("[引用内容不存在]");
        holder.replyTextView.setTag(null);
    }

    @Override
    public void bindViewHolder(FlashMessageViewHolder holder, ChatMessage msgItem, int position) {
        // Non-flash messages leave the holder untouched.
        if (!ChatMessageUtils.isFlashChatMessage(msgItem)) return;

        FlashChatMsgBean flashChat = msgItem.getUserExt().getFlash_chat();
        boolean isOwnMessage = ChatMessageUtils.isSentMessage(msgItem);
        // showReply drives the bubble width, the body padding, the minimum widths and whether the
        // quote is shown.
        boolean showReply = ChatMessageUtils.isReplyToImageMessage(msgItem);

        // The tips are made visible first, so a holder hidden by an earlier state-4 return is
        // restored.
        holder.tipsView.setVisibility(View.VISIBLE);
        holder.tipsLayout.setVisibility(View.VISIBLE);
        // 绑定点击与长按
        bindClickAndLongClick(holder.rootView, msgItem, position, 1);
        bindClickAndLongClick(holder.bubbleView, msgItem, position, 1);
        bindClickAndLongClick(holder.contentView, msgItem, position, 1);
        if (holder.flashLabel != null) {
            holder.flashLabel.setTag(position);
            holder.flashLabel.setOnLongClickListener(this);
            // The plain tag gives the position to onLongClick. The keyed message ID lets
            // refreshFlashLabel detect that the holder was reused.
            setMsgIdTag(holder.flashLabel, msgItem.getMsgID());
        }

        // A quoted bubble asks the width helper with a -4 dp offset; a bubble without a quote uses
        // 0.
        int contentWidth = showReply
                ? TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.contentView.getContext(), -4))
                : TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.contentView.getContext(), 0));

        applyBubbleWidth(holder, showReply, contentWidth);
        // Example: a contentWidth of 600 px with 24 px of padding on each side leaves 552 px for
        // the body. Math.max keeps the result at zero when the padding exceeds the width.
        int bubbleContentWidth = Math.max(0, contentWidth - holder.bubbleView.getPaddingLeft() - holder.bubbleView.getPaddingRight());

        // 正文最大宽度扣除气泡左右内边距
        holder.contentView.setMaxWidth(bubbleContentWidth);
        // Minimums are cleared here because applyMinWidth below can only raise them.
        holder.contentView.setMinWidth(0);
        holder.bubbleView.setMinimumWidth(0);
        holder.contentView.setRensaVioText(msgItem.getBody());
        bindReplyPreview(holder, msgItem, position, showReply, bubbleContentWidth);
        // 有引用时正文留出顶部间距
        applyTextPadding(holder, showReply);
        // An own message in state 4 drops its countdown and its tips entirely. Clearing the label
        // and tips references on the message keeps later refreshes from touching this holder.
        if (isOwnMessage && msgItem.getState() == 4) {
            if (listener != null) {
                listener.cancel(msgItem);
            }
            msgItem.setFlashLabelView(null);
            msgItem.setFlashTipsView(null);
            holder.tipsView.setVisibility(View.GONE);
            holder.tipsLayout.setVisibility(View.GONE);
            if (!showReply) holder.bubbleView.setMinimumWidth(0);
            return;
        }

        int remainSeconds;
        String localStatus = FlashChatUtils.getLocalStatus(flashChat);
        if ("0".equals(localStatus)) {
            remainSeconds = FlashChatUtils.getRemainingSeconds(msgItem, nowTime);
            // At or below zero the message is expired right away, and the label is bound in its
            // expired form.
            if (remainSeconds <= 0) {
                expireFlashMessage(msgItem, flashChat);
                localStatus = "2";
                msgItem.setFlashLabelView(null);
            } else if (listener != null) {
                msgItem.setFlashLabelView(holder.flashLabel);
                // After scheduling, the manager's own count is preferred, and zero or less falls
                // back to the computed value. With no manager set, the computed value stays and
                // the label view is not attached.
                listener.schedule2(msgItem, remainSeconds);
                int scheduledSeconds = listener.getRemainingSeconds(msgItem);
                remainSeconds = scheduledSeconds <= 0 ? FlashChatUtils.getRemainingSeconds(msgItem, nowTime) : scheduledSeconds;
            }
        } else {
            // Outside the countdown, the label reference is cleared only when a manager is set.
            // remainSeconds is zero for label text.
            if (listener != null) {
                listener.cancel(msgItem);
                msgItem.setFlashLabelView(null);
            }
            remainSeconds = 0;
        }

        bindFlashLabel(holder.flashIcon, holder.flashLabel, isOwnMessage, localStatus, remainSeconds);

        if ("0".equals(localStatus)) {
            holder.tipsView.setVisibility(View.VISIBLE);
            holder.tipsLayout.setVisibility(View.VISIBLE);
            if (!showReply) applyMinWidth(holder.bubbleView, 91);
        } else {
            // When the closed flag is set, the tips are hidden and a smaller 50 dp minimum is used
            // instead of 91 dp. Minimums apply only without a quote, because quoted bubbles
            // already have a fixed width.
            if (FlashChatUtils.getFlashChatClosed()) {
                holder.tipsView.setVisibility(View.GONE);
                holder.tipsLayout.setVisibility(View.GONE);
                if (!showReply) applyMinWidth(holder.bubbleView, 50);
            } else {
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsLayout.setVisibility(View.VISIBLE);
                if (!showReply) applyMinWidth(holder.bubbleView, 91);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object clickTypeObj = v.getTag(R.id.adapter_message_click_type);
        // Views with no click-type tag count as body clicks (type 1).
        int clickType = clickTypeObj instanceof Integer ? (Integer) clickTypeObj : 1;

        // 引用媒体区域的点击
        if (clickType == 3) {
            Object tag = v.getTag();
            // Type 3 needs the resolved quoted message in the plain tag. It is sent with the
            // position, or 0 when that tag is missing, under code 39.
            if (!(tag instanceof ChatMessage) || callback == null) return;
            Map<String, Object> map = new HashMap<>();
            Object positionObj = v.getTag(R.id.room_user_icon);
            map.put("item", tag);
            map.put("position", positionObj instanceof Integer ? positionObj : 0);
            callback.onMapResult(39, map);//点击媒体
            return;
        }

        // 引用文本的点击
        if (clickType == 2) {
            Object tag = v.getTag();
            if (!(tag instanceof ChatMessage)) return;
            ChatMessage msgItem = (ChatMessage) tag;
            if (msgItem.getUserExt() == null || msgItem.getUserExt().getReply() == null) return;
            UserExt.Reply replyExt = msgItem.getUserExt().getReply();
            // Quoted images and videos, and empty quoted text, are not enlarged.
            if ("Image".equals(replyExt.getBeReplyType()) || "Video".equals(replyExt.getBeReplyType())) return;
            if (StringUtils2.isEmpty(replyExt.getBeReplyContent())) return;
            String content = replyExt.getBeReplyContent();
            if (replyReverse) content = StringUtil2.stripTagMarkup(content);
            v.getContext().startActivity(new android.content.Intent(v.getContext(), TextEnlargeActivity.class)
                    .putExtra("KEY_CHAT_TEXT", content)
                    .putExtra("KEY_CHAT_FROM_REPLY", true));
            return;
        }

        Object sourceObject = v.getTag(R.id.adapter_message_tag);
        if (!(sourceObject instanceof ChatMessage)) return;
        ChatMessage msgItem = (ChatMessage) sourceObject;
        if (StringUtils2.isEmpty(msgItem.getBody())) return;

        // 500ms 内连续点击视为双击，打开放大文本页
        long nowTime = System.currentTimeMillis();
        if (nowTime - msgItem.getLastClickTime() < 500) {
            v.getContext().startActivity(new android.content.Intent(v.getContext(), TextEnlargeActivity.class)
                    .putExtra("KEY_CHAT_FROM_REPLY", false)
                    .putExtra("KEY_CHAT_TEXT", StringUtils2.nullToEmpty(msgItem.getBody())));
        }
        // The time is updated on every click, so each click within 500 ms of the one before opens
        // the page again.
        msgItem.setLastClickTime(nowTime);
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a callback the long press is not consumed.
        if (callback == null) return false;
        Integer position = null;
        // The plain-tag position comes first. Quoted text and media views hold a message in the
        // plain tag, so their position is read from room_user_icon instead.
        if (v.getTag() instanceof Integer) {
            position = (Integer) v.getTag();
        } else if (v.getTag(R.id.room_user_icon) instanceof Integer) {
            position = (Integer) v.getTag(R.id.room_user_icon);
        }
        if (position == null) return false;
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        callback.onMapResult(8, map);
        // Returning true consumes the long press, so the view's click does not also fire on
        // release.
        return true;
    }

    @Override
    public FlashMessageViewHolder createViewHolder(View itemView, boolean ownType) {
        // Own messages use the right-hand layout and others the left-hand one.
        int resource = ownType ? R.layout.adapter_chat_message_flash_reply_right
                : R.layout.adapter_chat_message_flash_reply_left;
        return new FlashMessageViewHolder(itemView, ownType, resource);
    }


    /**
     * 倒计时刷新时只更新闪信标签；label 已不属于该消息或消息不在倒计时状态时解除绑定。
     * 时长等级未变化时不重新设置最小宽度。
     */
    public void refreshFlashLabel(ChatMessage msgItem, int remainSeconds) {
        // Only messages whose label view was attached during binding are refreshed.
        if (msgItem == null || msgItem.getFlashLabelView() == null) return;
        TextView flashLabel = msgItem.getFlashLabelView();

        if (!isLabelForMessage(flashLabel, msgItem)) {
            msgItem.setFlashLabelView(null);
            return;
        }
        if (!ChatMessageUtils.isFlashChatMessage(msgItem)) {
            msgItem.setFlashLabelView(null);
            return;
        }
        FlashChatMsgBean flashChat = msgItem.getUserExt().getFlash_chat();
        if (!FlashChatUtils.isWaiting(flashChat)) {
            msgItem.setFlashLabelView(null);
            return;
        }

        boolean isOwnMessage = ChatMessageUtils.isSentMessage(msgItem);
        // Status "0" is passed as fixed, because only waiting messages get past the checks above.
        String text = FlashChatUtils.getStatusLabel(isOwnMessage, "0", remainSeconds);
        flashLabel.setText(text);

        // 时长等级未变化时无需重新设置最小宽度
        int newLevel = secondsToLevel(remainSeconds);
        Object lastLevelTag = flashLabel.getTag(R.id.flash_label_level_tag);
        if (lastLevelTag != null && lastLevelTag.equals(newLevel)) return;

        // label 未挂到窗口时不更新宽度
        if (!flashLabel.isAttachedToWindow()) return;

        int minWidth = FlashChatUtils.measureTipWidth(flashLabel, isOwnMessage, remainSeconds);
        if (minWidth > 0) {
            flashLabel.setMinWidth(minWidth);
        }
        // The level is stored only after a measure, so a label that was detached is measured on a
        // later refresh.
        flashLabel.setTag(R.id.flash_label_level_tag, newLevel);
    }

    /**
     * Must be called before binding for countdowns to be scheduled, attached or cancelled.
     */
    public void setListener(FlashChatManager flashChatManager) {
        listener = flashChatManager;
    }

    /**
     * 将剩余秒数分级：小于 60 为 0，小于 600 为 1，其余为 2。
     */
    private static int secondsToLevel(int seconds) {
        if (seconds < 60) return 0;
        if (seconds < 600) return 1;
        return 2;
    }
}
