package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.im.data.msg.ChtCardBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiConverter;
import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.floating.ReplyMessageCache;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.ClickableMovement;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.network.api.ApiRequests;
import com.obdario.user.model.UserInfo;
import java.util.List;

/**
 * List adapter for chat rows. The click, touch and long-click listeners are shared by every row,
 * which tells them apart through the tags set on each view.
 */
public class ChatMessageAdapter2 extends BaseAdapter {
    private Context context;
    private int bubbleMaxWidth;

    /**
     *  选择的语音播放position
     */
    public int selectedPosition;
    @SuppressLint("UseSparseArrays")
    public List<String> imageUrls;
    protected GsonParser gsonParser;
    private FaceGifHelper faceRenderer;
    private FaceGifHelper faceHelper;
    private boolean convertText; // 是否转换特殊文本
    MessageClickSpan clickSpan;

    private View.OnClickListener avatarClickListener;

    private View.OnClickListener cardClickListener;

    private View.OnTouchListener touchListener;

    private View.OnLongClickListener longClickListener;

    private View.OnClickListener contentClickListener;


    /**
     * 绑定聊天卡片：展示缩略图 + 卡片文案，有 tag 时可点击。
     */
    private void bindChatCard(LinearLayout layout, ImageView thumbView, TextView contentView,
                              ChatMessage message) {
        // When any target view is missing, nothing is changed.
        if (layout == null || thumbView == null || contentView == null) {
            return;
        }
        // 仅未撤回的发送消息（排除 commType 6、3、16）且带聊天卡片数据时展示，否则隐藏
        if (message == null
                || !"send".equals(message.getMsgSendType())
                || message.getCommType() == 6
                || message.getCommType() == 3
                || message.getCommType() == 16
                || CommonUtils.getRetractValue(message) != 0
                || message.getUserExt() == null
                || message.getUserExt().getChat_card() == null){
            hideLayout(layout, thumbView, contentView);
            return;
        }
        ChtCardBean card = message.getUserExt().getChat_card();
        if (card == null) {
            hideLayout(layout, thumbView, contentView);
            return;
        }
        boolean hasImage = StringUtils2.isNotEmpty(card.getImage());
        boolean hasContent = StringUtils2.isNotEmpty(card.getContent());
        if (!hasImage && !hasContent) {
            hideLayout(layout, thumbView, contentView);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        if (hasImage) {
            thumbView.setVisibility(View.VISIBLE);
            com.rensavio.android.sdk.image.RensaVioImageLoader.getInstance()
                    .displayWithPlaceholder(context, card.getImage(), thumbView, 0);
        } else {
            thumbView.setVisibility(View.GONE);
        }
        if (hasContent) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(card.getContent());
        } else {
            contentView.setVisibility(View.GONE);
        }
        // 把卡片 tag 挂到容器 tag 上供点击使用
        if (StringUtils2.isNotEmpty(card.getTag())) {
            layout.setTag(card.getTag());
            layout.setOnClickListener(cardClickListener);
        } else {
            // The tag and listener are cleared so that a reused layout does not keep an earlier
            // card's tag clickable.
            layout.setTag(null);
            layout.setOnClickListener(null);
        }
    }


    /**
     * Binds the quoted-reply bubble. It returns without changes when the item has no user ext or
     * no reply. Only the quoted area for the reply's type (image or video, sound, or text) is made
     * visible.
     */
    private void bindReply(ChatMessageHolder holder, ChatMessage item, int position) {
        if (item.getUserExt() == null) return;
        if (item.getUserExt().getReply() == null) return;
        UserExt.Reply reply = item.getUserExt().getReply();

        // The position goes under the R.id.agentweb_message key, so the touch and long-click
        // listeners can find the row. The plain tag on the content and body views holds the
        // ChatMessage itself, and the two tags sit side by side.
        holder.replyBubbleLayout.setTag(R.id.agentweb_message, Integer.valueOf(position));
        holder.replyBubbleLayout.setOnTouchListener(touchListener);
        holder.replyBubbleLayout.setOnLongClickListener(longClickListener);

        holder.replyNameView.setTag(R.id.agentweb_message, Integer.valueOf(position));
        holder.replyNameView.setOnTouchListener(touchListener);
        holder.replyNameView.setOnLongClickListener(longClickListener);


        holder.replyContentView.setTag(item);
        holder.replyContentView.setTag(R.id.agentweb_message, Integer.valueOf(position));
        holder.replyContentView.setOnTouchListener(touchListener);
        holder.replyContentView.setOnClickListener(contentClickListener);
        holder.replyContentView.setOnLongClickListener(longClickListener);

        holder.replyImageView.setTag(R.id.agentweb_message, Integer.valueOf(position));
        holder.replyImageView.setOnTouchListener(touchListener);
        holder.replyImageView.setOnClickListener(contentClickListener);
        holder.replyImageView.setOnLongClickListener(longClickListener);

        holder.replySoundLayout.setTag(R.id.agentweb_message, Integer.valueOf(position));
        holder.replySoundLayout.setOnTouchListener(touchListener);
        holder.replySoundLayout.setOnClickListener(contentClickListener);
        holder.replySoundLayout.setOnLongClickListener(longClickListener);

        holder.replyBodyView.setTag(item);
        holder.replyBodyView.setTag(R.id.agentweb_message, Integer.valueOf(position));
        holder.replyBodyView.setOnTouchListener(touchListener);
        holder.replyBodyView.setOnClickListener(contentClickListener);
        holder.replyBodyView.setOnLongClickListener(longClickListener);

        // Holders are reused across rows, so voice and translation leftovers from an earlier row
        // are cleared before the quote is drawn.
        holder.soundStatusView.setVisibility(View.GONE);
        holder.soundLengthView.setText("");
        holder.soundHintView.setVisibility(View.GONE);
        holder.soundTextView.setText("");
        holder.translateTextView.setText("");
        holder.translateTipView.setText("");
        holder.translateLoadingView.setVisibility(View.GONE);
        holder.translateLoadingView.clearAnimation();

        holder.replyLayout.setVisibility(View.VISIBLE);
        updateViewWidth(holder.replyBubbleLayout);
        holder.replyNameView.setText(StringUtils2.nullToEmpty(reply.getBeReplyName()));

        // Every quoted-content view starts hidden, and each branch below shows only the one that
        // fits the quoted type.
        holder.replyContentView.setVisibility(View.GONE);
        holder.replyImageView.setVisibility(View.GONE);
        holder.replyVideoIcon.setVisibility(View.GONE);
        holder.replySoundLayout.setVisibility(View.GONE);

        if ("Image".equals(reply.getBeReplyType()) || "Video".equals(reply.getBeReplyType())) {
            ChatMessage replyChatMessage = ReplyMessageCache.getInstance().getReplyMessage(item);
            // The quoted message must still be in ReplyMessageCache and not retracted. Otherwise a
            // "[引用内容不存在]" placeholder is shown and the content tag is cleared, so a click carries
            // no message.
            if (replyChatMessage != null && CommonUtils.getRetractValue(replyChatMessage) == 0) {
                String imageUrl;
                holder.replyImageView.setTag(replyChatMessage);
                holder.replyImageView.setVisibility(View.VISIBLE);
                if ("Video".equals(reply.getBeReplyType())) {
                    holder.replyVideoIcon.setVisibility(View.VISIBLE);
                    // For video the thumbnail comes from getPhotoUrl on the quoted body. Images
                    // use getMessageUrl instead.
                    imageUrl = ApiRequests.getPhotoUrl(replyChatMessage.getBody());
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(
                            holder.replyImageView.getContext(), imageUrl, holder.replyImageView, 0);
                } else {
                    holder.replyVideoIcon.setVisibility(View.GONE);
                    imageUrl = ChatMessageUtils.getMessageUrl(replyChatMessage);
                    if (item.getUserExt().getReply().getBeReplyExt().getSubType() == 8) {
                        // Glide's asBitmap decodes a single static frame, so for subType 8 the
                        // quote shows a still image.
                        Glide.with(holder.replyImageView.getContext())
                                .asBitmap()
                                .load(imageUrl)
                                .into(holder.replyImageView);
                    } else {
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(
                                holder.replyImageView.getContext(), imageUrl, holder.replyImageView, 0);
                    }
                }

            } else {
                holder.replyContentView.setVisibility(View.VISIBLE);
                holder.replyContentView.setRensaVioText("[引用内容不存在]");
                holder.replyContentView.setTag(null);
            }
        } else if ("Sound".equals(reply.getBeReplyType())) {
            ChatMessage replyChatMessage = ReplyMessageCache.getInstance().getReplyMessage(item);
            if (replyChatMessage != null && CommonUtils.getRetractValue(replyChatMessage) == 0) {
                holder.replySoundLayout.setTag(replyChatMessage);
                holder.replySoundLayout.setVisibility(View.VISIBLE);
                // Only the row matching selectedPosition gets the running sound animation. Other
                // rows stop any animation left on the reused icon before it is swapped for the
                // static icon.
                if (selectedPosition == position){
                    AnimationDrawable spAD = (AnimationDrawable) context.getResources().getDrawable(R.drawable.sound_left);
                    holder.replySoundIcon.setImageDrawable(spAD);
                    spAD.start();
                } else {
                    if (holder.replySoundIcon.getDrawable() instanceof AnimationDrawable){
                        ((AnimationDrawable)holder.replySoundIcon.getDrawable()).stop();
                    }
                    holder.replySoundIcon.setImageResource(R.drawable.obdario_recorder_play_02);
                }
                // The length is getFileLength divided by 1000 and truncated. 2500 shows 2'' and
                // anything under 1000 shows 1'', so a quoted voice message never shows 0''.
                int length = (int) (replyChatMessage.getFileLength() / 1000L);
                String lengthStr = (length == 0 ? 1 : length) + "''";
                holder.replySoundLengthView.setText(lengthStr);
            } else {
                holder.replyContentView.setVisibility(View.VISIBLE);
                holder.replyContentView.setRensaVioText("[引用内容不存在]");
                holder.replyContentView.setTag(null);
            }
        } else {
            holder.replyContentView.setVisibility(View.VISIBLE);
            ChatMessage replyChatMessage = ReplyMessageCache.getInstance().getReplyMessage(item);
            if (replyChatMessage != null && CommonUtils.getRetractValue(replyChatMessage) == 0) {
                String beReplyContent = StringUtils2.nullToEmpty(reply.getBeReplyContent());
                // With convertText on, tag markup is stripped from the quoted text before display.
                if (convertText) {
                    beReplyContent = StringUtil2.stripTagMarkup(beReplyContent);
                }
                holder.replyContentView.setRensaVioText(beReplyContent);
            } else {
                holder.replyContentView.setRensaVioText("[引用内容不存在]");
                holder.replyContentView.setTag(null);
            }
        }

        if (StringUtils2.isNotEmpty(item.getBody())) {
            // faceRenderer is one instance shared by every row, so its link colour must be set for
            // this item before showFaceSpans renders it.
            ChatBubbleBgHelper.getInstance().applyFaceLinkColor(faceRenderer, item, true, 1);
            faceRenderer.showFaceSpans(item.getMsgID(), holder.replyBodyView, item.getBody(), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            holder.replyBodyView.setMovementMethod(ClickableMovement.getInstance());
            // The keyword highlight runs after the face spans are set, so it works on the text
            // just rendered.
            SearchHighlightManager.getInstance().applyKeywordHighlight(item, holder.replyBodyView, false);
        }

        // The first array holds the reply body and the second holds the quote's name and content,
        // so the two groups are styled differently on the same bubble.
        ChatBubbleBgHelper.getInstance().applyBubbleBg(
                holder.replyBubbleLayout,
                new TextView[]{holder.replyBodyView},
                new TextView[]{holder.replyNameView, holder.replyContentView},
                true, item,
                1,
                R.drawable.theme_member_0050,
                Color.parseColor("#333333"),
                Color.parseColor("#2586ff")
        );

        bindJifenTips(holder.replyTipsLayout, holder.replyTipsText, holder.replyTipsIcon, item);
    }


    /**
     * 文本
     */
    private void bindTextBody(ChatMessageHolder holder, ChatMessage message) {
        ChatBubbleBgHelper.getInstance().applyFaceLinkColor(faceRenderer, message, true, 1);
        faceRenderer.showFaceSpans(message.getMsgID(), holder.textBodyView, message.getBody(), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        holder.textBodyView.setMovementMethod(ClickableMovement.getInstance());
    }

    /**
     * 遮罩、语音状态与积分提示
     */
    private void bindMessageState(ChatMessageHolder holder, ChatMessage message) {
        // imageUrls is checked for the message ID. A match shows the eye cover over the message.
        if (imageUrls.contains(message.getMsgID())) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.coverView.setBackgroundResource(R.drawable.icon_eyes_open_cover);
        } else {
            holder.coverView.setVisibility(View.GONE);
        }

        if (message.getState() == 0) {
            holder.soundLoadingView.setVisibility(View.GONE);
            holder.soundLoadingView.clearAnimation();

            holder.soundStatusView.setVisibility(View.GONE);
            // Same rounding in every state branch: 2500 gives 2'', and 0 to 999 gives 1''.
            int length = (int) (message.getFileLength() / 1000L);
            String lengthStr = (length == 0 ? 1 : length) + "''";
            holder.soundLengthView.setText(lengthStr);

            holder.soundTextView.setText("");
            holder.translateTextView.setText("");
            holder.translateTipView.setText("");
            holder.translateLoadingView.setVisibility(View.GONE);
            holder.translateLoadingView.clearAnimation();

            // The state moves to 11 in memory and in storage before the download starts and before
            // notifyDataSetChanged. The rebind that follows then takes the state 11 branch, and
            // another VoiceDownloadTask is not started for the same message.
            message.setState(11);
            ChatStateManager.getInstance().setTipFlag(message.getMsgID(), true);
            getCurrentUser().updateState(message.getMsgID(), 11);
            new VoiceDownloadTask().execute(message);

            notifyDataSetChanged();
        } else if (message.getState() == 4) {
            holder.soundLoadingView.setVisibility(View.GONE);
            holder.soundLoadingView.clearAnimation();
            holder.soundStatusView.setVisibility(View.GONE);

            int length = (int) (message.getFileLength() / 1000L);
            String lengthStr = (length == 0 ? 1 : length) + "''";
            holder.soundLengthView.setText(lengthStr);

            holder.soundTextView.setText("");
            holder.translateTextView.setText("");
            holder.translateTipView.setText("");
            holder.translateLoadingView.setVisibility(View.GONE);
            holder.translateLoadingView.clearAnimation();
        } else if (message.getState() == 5) {
            holder.soundLoadingView.setVisibility(View.GONE);
            holder.soundLoadingView.clearAnimation();
            // States 5 and 11 show the status view only when the message has a server ID.
            if (StringUtils2.isPresent(message.getServerId())) {
                holder.soundStatusView.setVisibility(View.VISIBLE);
            } else {
                holder.soundStatusView.setVisibility(View.GONE);
            }

            int length = (int) (message.getFileLength() / 1000L);
            String lengthStr = (length == 0 ? 1 : length) + "''";
            holder.soundLengthView.setText(lengthStr);

            holder.soundTextView.setText("");
            holder.translateTextView.setText("");
            holder.translateTipView.setText("");
            holder.translateLoadingView.setVisibility(View.GONE);
            holder.translateLoadingView.clearAnimation();
        } else if (message.getState() == 11) {
            holder.soundLoadingView.setVisibility(View.GONE);
            holder.soundLoadingView.clearAnimation();
            if (StringUtils2.isPresent(message.getServerId())) {
                holder.soundStatusView.setVisibility(View.VISIBLE);
            } else {
                holder.soundStatusView.setVisibility(View.GONE);
            }

            int length = (int) (message.getFileLength() / 1000L);
            String lengthStr = (length == 0 ? 1 : length) + "''";
            holder.soundLengthView.setText(lengthStr);

            holder.soundTextView.setText("");
            holder.translateTextView.setText("");
            holder.translateTipView.setText("");
            holder.translateLoadingView.setVisibility(View.GONE);
            holder.translateLoadingView.clearAnimation();
        } else if (message.getState() == 6) {
            holder.soundLoadingView.setVisibility(View.GONE);
            holder.soundLoadingView.clearAnimation();
            holder.soundStatusView.setVisibility(View.GONE);
            int length = (int) (message.getFileLength() / 1000L);
            String lengthStr = (length == 0 ? 1 : length) + "''";
            holder.soundLengthView.setText(lengthStr);

            holder.soundTextView.setText("");
            holder.translateTextView.setText("");
            holder.translateTipView.setText("");
            holder.translateLoadingView.setVisibility(View.GONE);
            holder.translateLoadingView.clearAnimation();
        } else {
            resetViews(holder, message);
        }

        //————积分提示————
        if (message.getCommType() == 2) {
            bindJifenTips(holder.imageTipsLayout, holder.imageTipsText, holder.imageTipsIcon, message);
        }

        // Sound translation is bound last, after the state branch has cleared the translation
        // views.
        bindSoundTranslate(message, holder, false);
    }

    /** 撤回提示 */
    private void bindRetractTips(ChatMessageHolder holder, ChatMessage item) {
        holder.retractTipsView.setVisibility(View.VISIBLE);
        holder.retractTipsView.setTag(item);
        String tipsStr;
        // 发送方的撤回文案可能包含"重新编辑"字样，点击后有动作
        if ("send".equals(item.getMsgSendType())) {
            // A retract value of 2, or a pat message, gets the plain text. Other sent messages add
            // "重新编辑", which becomes clickable below.
            tipsStr  = CommonUtils.getRetractValue(item) == 2 ? "你撤回了一条消息" : "你撤回了一条消息 重新编辑";
            if (ChatMessageUtils.isPatMessage(item)){
                tipsStr = "你撤回了一条消息";
            }
        } else {
            if (item.getUserExt() != null && !StringUtil2.isEmpty2(item.getUserExt().getMsgTips())) {
                UserInfo.MessageTips messageTips = gsonParser.parse(item.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
                if (messageTips != null && !TextUtils.isEmpty(messageTips.getContent())) {
                    // Any gender other than UserInfo.MAN gets the girl text. The configured texts
                    // are used only when msgTips parses with non-empty content.
                    if (!UserInfo.MAN.equals(ApplicationBase.v().getGender())) {
                        if (ApplicationBase.i().getRetract_tips_desc() != null) {
                            tipsStr  = ApplicationBase.i().getRetract_tips_desc().getGirl();
                        } else {
                            tipsStr  ="对方撤回了一条消息（对方撤回消息不影响收益）";
                        }
                    } else {
                        if (ApplicationBase.i().getRetract_tips_desc() != null) {
                            tipsStr  = ApplicationBase.i().getRetract_tips_desc().getBoy();
                        } else {
                            tipsStr  = "对方撤回了一条消息";
                        }
                    }
                } else {
                    tipsStr  = "对方撤回了一条消息";
                }
            } else {
                tipsStr  = "对方撤回了一条消息";
            }
        }
        if(tipsStr.contains("重新编辑")){
            SpannableStringBuilder spanString = new SpannableStringBuilder(tipsStr);
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(context.getResources().getColor(com.luck.picture.lib.R.color.common_c_2bb2ff));
            // The span covers exactly the four characters of "重新编辑", starting at their first
            // occurrence. In "你撤回了一条消息 重新编辑" that is index 9 to 13. Text from getRetract_tips_desc
            // that contains the phrase also becomes clickable here.
            spanString.setSpan(colorSpan, tipsStr.indexOf("重新编辑"), tipsStr.indexOf("重新编辑") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(clickSpan, tipsStr.indexOf("重新编辑"), tipsStr.indexOf("重新编辑") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.retractTipsView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.retractTipsView.setText(spanString);
        }else {
            holder.retractTipsView.setText(tipsStr );
        }

    }

    /**
     * CP tips message
     */
    private void bindCpMessage(ChatMessageHolder holder, ChatMessage message) {
        // The reused views are reset and the tip emojis replaced before anything is rendered.
        resetViews(holder, message);
        replaceTipEmojis(message);

        holder.cpTipsView.setVisibility(View.VISIBLE);

        // CP messages with is_cp "1" render through faceHelper, which initFaceView prepares first.
        // Others use the shared faceRenderer. Both expand emoji text before rendering.
        if (message.getUserExt() != null && "1".equals(message.getUserExt().getIs_cp())) {
            initFaceView();
            faceHelper.showFaceSpans(message.getMsgID(), holder.cpTipsView, EmojiConverter.expandEmojiText(message.getBody()),
                    getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            faceRenderer.showFaceSpans(message.getMsgID(), holder.cpTipsView, EmojiConverter.expandEmojiText(message.getBody()),
                    getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        }
    }

    /**
     * 设置纯文本
     */
    private void bindPlainText(ChatMessageHolder holder, ChatMessage message) {
        // A blank body is skipped, and no spans or movement method are set.
        if (!StringUtil2.isBlank(message.getBody())) {
            ChatBubbleBgHelper.getInstance().applyFaceLinkColor(faceRenderer, message, false, 1);
            faceRenderer.showFaceSpans(message.getMsgID(), holder.plainTextView, message.getBody(), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            holder.plainTextView.setMovementMethod(ClickableMovement.getInstance());
        }
    }


}
