package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.message.FlashReplyMessageAdapter;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.floating.ReplyMessageCache;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.network.api.ApiRequests;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.List;
import java.util.Map;

/**
 * List adapter for chat rows. Each bind method writes into a shared MessageViewHolder, so it first
 * resets the fields it owns; otherwise a reused holder would keep text and states from the message
 * it showed before.
 */
public class ChatMessageAdapter2 extends BaseAdapter {

    private Context                                  context;
    protected  GsonParser                           gsonParser;

    // --- View Helpers and Handlers ---
    private FaceGifHelper faceRenderer;
    private FaceGifHelper faceHelper;
    private Map<Integer, BaseMessageAdapter> itemRenderers;
    private BaseMessageAdapter                       currentViewHolder;
    private com.obdario.chat.utils.AudioManager2 messageHelper;
    private FlashReplyMessageAdapter messageHandler;

    public  DrawWaverView            waveView;
    public  int                                      selectedPosition;



    // --- Click Listeners ---
    private View.OnClickListener                     contentClickListener;   // 用于处理点击事件
    private View.OnLongClickListener                 longClickListener;      // 用于处理长按事件
    private View.OnTouchListener  touchListener;


    private int bubbleMaxWidth;





    private boolean convertText;

    @SuppressLint("UseSparseArrays")
    public List<String> imageUrls;


    private View.OnClickListener itemClickListener;


    /**
     * Width always comes from computeMaxContentWidth(0), not from the content. The view must
     * already have layout params.
     */
    private void updateViewWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Picks the status label by comm type. Types outside 1, 7, 9, 10, 11, 17 and 18 use
     * readStateText, except blind-box gifts of type 6, which use giftReadStateText. Types 1, 9 and
     * 10 each have their own label. Types 7, 11, 17 and 18 use the bubble label. Acked messages
     * always get showReadStatus; unacked ones get updateReadStatus only in state 2.
     */
    private void bindMessageStatus(MessageViewHolder holder, ChatMessage message) {
        if (message.getAck() == 1) {
            if (message.getCommType() != 11 && message.getCommType() != 7 && message.getCommType() != 17
                    && message.getCommType() != 18 && message.getCommType() != 1 && message.getCommType() != 9
                    && message.getCommType() != 10) {
                if (message.getCommType() == 6) {
                    // If the gift body fails to parse, the exception is swallowed and no label is
                    // touched for this message.
                    try {
                        if (ChatMessageUtils.isBlindBoxGift(GiftDao.parseGift(message.getBody()))) {
                            showReadStatus(holder.giftReadStateText, message);
                        } else {
                            showReadStatus(holder.readStateText, message);
                        }
                    } catch (Exception e) {
                        // 解析失败时不显示状态
                    }
                } else {
                    showReadStatus(holder.readStateText, message);
                }
            } else if (message.getCommType() != 7 && message.getCommType() != 11 && message.getCommType() != 17
                    && message.getCommType() != 18) {
                if (message.getCommType() == 1) {
                    showReadStatus(holder.textReadStateText, message);
                } else if (message.getCommType() == 9) {
                    showReadStatus(holder.burnReadStateText, message);
                    // setCompoundDrawables draws with the bounds already on the drawable, so
                    // bounds must be set first or the icon will not show at its size.
                    Drawable drawable = context.getResources().getDrawable(2131235085);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.burnTipText.setCompoundDrawables(drawable, null, null, null);
                    holder.burnTipText.setText("对方已销毁");
                } else if (message.getCommType() == 10) {
                    showReadStatus(holder.otherReadStateText, message);
                }
            } else if (!ChatMessageUtils.isReplyToImageMessage(message)) {
                showReadStatus(holder.bubbleReadStateText, message);
            }
        } else {
            // Runs for every unacked type-9 message before the state check, so the burn tip is
            // reset even when the state is not 2.
            if (message.getCommType() == 9) {
                holder.burnTipText.setText("你发的私照在对方查看后自动销毁");
                Drawable drawable = context.getResources().getDrawable(2131235084);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.burnTipText.setCompoundDrawables(drawable, null, null, null);
            }
            // Unacked messages in any state other than 2 leave every status label as it was.
            if (message.getState() == 2) {
                if (message.getCommType() != 11 && message.getCommType() != 7 && message.getCommType() != 17
                        && message.getCommType() != 18 && message.getCommType() != 1 && message.getCommType() != 9
                        && message.getCommType() != 10) {
                    if (message.getCommType() == 6) {
                        try {
                            if (ChatMessageUtils.isBlindBoxGift(GiftDao.parseGift(message.getBody()))) {
                                updateReadStatus(holder.giftReadStateText, message);
                            } else {
                                updateReadStatus(holder.readStateText, message);
                            }
                        } catch (Exception e) {
                            // 解析失败时不显示状态
                        }
                    } else {
                        updateReadStatus(holder.readStateText, message);
                    }
                } else if (message.getCommType() != 7 && message.getCommType() != 11 && message.getCommType() != 17
                        && message.getCommType() != 18) {
                    if (message.getCommType() == 1) {
                        updateReadStatus(holder.textReadStateText, message);
                    } else if (message.getCommType() == 9) {
                        updateReadStatus(holder.burnReadStateText, message);
                    } else if (message.getCommType() == 10) {
                        updateReadStatus(holder.otherReadStateText, message);
                    }
                } else if (!ChatMessageUtils.isReplyToImageMessage(message)) {
                    updateReadStatus(holder.bubbleReadStateText, message);
                }
            }
        }
    }

    /**
     * 获取对应位置的渲染器，没有则使用默认的
     */
    private BaseMessageAdapter getItemRenderer(int position) {
        // Renderers are looked up by list position, not by view type. Positions with no entry
        // share currentViewHolder.
        BaseMessageAdapter renderer = itemRenderers.get(position);
        if (renderer == null) {
            return currentViewHolder;
        }

        return renderer;
    }


    /**
     * Maps send state onto the burn indicator. States 0 and 1 show the sending image via
     * showAfterDelay, 2 shows "送达", 4 applies the styled label, and any other state only hides the
     * sending image.
     */
    private void bindPlainStatus(MessageViewHolder holder,
                                 ChatMessage message) {
        holder.labelView.setVisibility(View.GONE);
        holder.labelText.setText("");
        holder.readStateText.setVisibility(View.GONE);

        // --- 重置内容相关视图 ---
        holder.titleText.setText("");
        holder.descText.setText("");
        holder.extraText.setText("");

        // --- 重置状态相关视图 ---
        holder.loadingImage.setVisibility(View.GONE);
        holder.loadingImage.clearAnimation();

        // The burn tip is made visible for every state.
        holder.burnTipText.setVisibility(View.VISIBLE);
        if (message.getState() == 0 || message.getState() == 1) {
            showAfterDelay(holder.burnSendingImage, message);
        } else if (message.getState() == 2) { //送达
            holder.burnSendingImage.setVisibility(View.GONE);
            holder.burnSendingImage.clearAnimation();
            holder.burnReadStateText.setBackgroundResource(2131235011);
            holder.burnReadStateText.setText("送达");
        } else if (message.getState() == 4) {
            holder.burnSendingImage.setVisibility(View.GONE);
            holder.burnSendingImage.clearAnimation();
            CommonUtils.applyReadStatusStyle(holder.burnReadStateText, false, 3);

        } else {
            holder.burnSendingImage.setVisibility(View.GONE);
            holder.burnSendingImage.clearAnimation();
        }
    }


    private void bindRedPacketMessage2(MessageViewHolder holder, ChatMessage message) {
        holder.labelView.setVisibility(View.GONE);
        holder.labelText.setText("");
        holder.readStateText.setVisibility(View.GONE);

        // --- 重置内容相关视图 ---
        holder.titleText.setText("");
        holder.descText.setText("");
        holder.extraText.setText("");

        // --- 重置状态相关视图 ---
        holder.loadingImage.setVisibility(View.GONE);
        holder.loadingImage.clearAnimation();


        // The plain content layout and the red packet view are swapped, so only one of them shows
        // in this row.
        holder.contentLayout.setVisibility(View.GONE);
        holder.redPacketView.setVisibility(View.VISIBLE);

        // A blank body skips parsing. A null parse result leaves redPacketView with whatever
        // packet it last held.
        if (!StringUtil2.isBlank(message.getBody())) {
            RedPacket redPacket = gsonParser.parse(message.getBody(), RedPacket.class);
            if (redPacket != null) {
                holder.redPacketView.setRedPacket(redPacket);
            }
        }
        if (message.getState() == 0 || message.getState() == 1) {
            showAfterDelay(holder.bubbleSendingImage, message);
        } else if (message.getState() == 2) { //送达
            holder.bubbleSendingImage.setVisibility(View.GONE);
            holder.bubbleSendingImage.clearAnimation();
            holder.bubbleReadStateText.setBackgroundResource(2131235011);
            holder.bubbleReadStateText.setText("送达");
        } else if (message.getState() == 4) {
            holder.bubbleSendingImage.setVisibility(View.GONE);
            holder.bubbleSendingImage.clearAnimation();
            CommonUtils.applyReadStatusStyle(holder.bubbleReadStateText, false, 3);
        } else {
            holder.bubbleSendingImage.setVisibility(View.GONE);
            holder.bubbleSendingImage.clearAnimation();
        }
    }


    /**
     * Returns the ChatMessageDao for the id stored under the "userid" preference, not a user
     * object.
     */
    private ChatMessageDao getCurrentUser() {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
    }

    /**
     * If the message has no user ext or no reply, this returns before any listener, tag or reset
     * below is applied.
     */
    private void bindReplyMessage(MessageViewHolder holder, ChatMessage message, int position) {
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getReply() == null) {
            return;
        }
        UserExt.Reply reply = message.getUserExt().getReply();

        // Every touchable part of the reply bubble carries its row position under TAG_POS, which
        // the shared listeners read. The content and message texts also carry the message itself
        // as the plain tag.
        holder.replyBubbleLayout.setTag(R.id.TAG_POS, position);
        holder.replyBubbleLayout.setOnTouchListener(touchListener);
        holder.replyBubbleLayout.setOnLongClickListener(longClickListener);

        holder.replyNameText.setTag(R.id.TAG_POS, position);
        holder.replyNameText.setOnTouchListener(touchListener);
        holder.replyNameText.setOnLongClickListener(longClickListener);

        holder.replyContentText.setTag(message);
        holder.replyContentText.setTag(R.id.TAG_POS, position);
        holder.replyContentText.setOnTouchListener(touchListener);
        holder.replyContentText.setOnClickListener(contentClickListener);
        holder.replyContentText.setOnLongClickListener(longClickListener);

        holder.replyImage.setTag(R.id.TAG_POS, position);
        holder.replyImage.setOnTouchListener(touchListener);
        holder.replyImage.setOnClickListener(contentClickListener);
        holder.replyImage.setOnLongClickListener(longClickListener);

        holder.replyVoiceLayout.setTag(R.id.TAG_POS, position);
        holder.replyVoiceLayout.setOnTouchListener(touchListener);
        holder.replyVoiceLayout.setOnClickListener(contentClickListener);
        holder.replyVoiceLayout.setOnLongClickListener(longClickListener);

        holder.replyMessageText.setTag(message);
        holder.replyMessageText.setTag(R.id.TAG_POS, position);
        holder.replyMessageText.setOnTouchListener(touchListener);
        holder.replyMessageText.setOnClickListener(contentClickListener);
        holder.replyMessageText.setOnLongClickListener(longClickListener);

        holder.labelView.setVisibility(View.GONE);
        holder.labelText.setText("");
        holder.readStateText.setVisibility(View.GONE);

        // --- 重置内容相关视图 ---
        holder.titleText.setText("");
        holder.descText.setText("");
        holder.extraText.setText("");

        // --- 重置状态相关视图 ---
        holder.loadingImage.setVisibility(View.GONE);
        holder.loadingImage.clearAnimation();

        holder.replyRootLayout.setVisibility(View.VISIBLE);

        updateViewWidth(holder.replyBubbleLayout);      //动态调整布局长度

        holder.replyNameText.setText(StringUtils2.nonNull(reply.getBeReplyName()));
        // All four quote views are hidden first, so only the branch taken below shows one.
        holder.replyContentText.setVisibility(View.GONE);
        holder.replyImage.setVisibility(View.GONE);
        holder.replyVideoIcon.setVisibility(View.GONE);
        holder.replyVoiceLayout.setVisibility(View.GONE);

        // Image and Video share one path. Video adds the play icon and builds its thumbnail from
        // the quoted message body; images use the message URL.
        if ("Image".equals(reply.getBeReplyType()) || "Video".equals(reply.getBeReplyType())) {
            ChatMessage scrMessage = ReplyMessageCache.getInstance().getReplyMessage(message);
            // 被引用的消息存在且未撤回时才显示
            if (scrMessage != null && CommonUtils.getRetractValue(scrMessage) == 0) {

                holder.replyImage.setVisibility(View.VISIBLE);
                holder.replyImage.setTag(scrMessage);
                if ("Video".equals(reply.getBeReplyType())) {
                    holder.replyVideoIcon.setVisibility(View.VISIBLE);
                    String photoUrl = ApiRequests.getPhotoUrl(scrMessage.getBody());
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.replyImage.getContext(), photoUrl, holder.replyImage, 0);
                } else {
                    String photoUrl = ChatMessageUtils.getMessageUrl(scrMessage);
                    // asBitmap() makes Glide decode a single still frame for subtype 8. Every
                    // other subtype goes through the placeholder loader.
                    if (message.getUserExt().getReply().getBeReplyExt().getSubType() == 8) {
                        Glide.with(holder.replyImage.getContext()).asBitmap().load(photoUrl).into(holder.replyImage);
                    } else {
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.replyImage.getContext(), photoUrl, holder.replyImage, 0);
                    }
                }
            } else {
                holder.replyContentText.setVisibility(View.VISIBLE);
                holder.replyContentText.setRensaVioText("[引用内容不存在]");
                // The tag is cleared so a click on the "missing" text does not hand the listener a
                // message left from an earlier binding of this view.
                holder.replyContentText.setTag(null);
            }
        } else if ("Sound".equals(reply.getBeReplyType())) {
            ChatMessage scrMessage = ReplyMessageCache.getInstance().getReplyMessage(message);
            if (scrMessage != null && CommonUtils.getRetractValue(scrMessage) == 0) {

                holder.replyVoiceLayout.setVisibility(View.VISIBLE);

                holder.replyVoiceLayout.setTag(scrMessage);
                // Only the row at selectedPosition animates. Other rows stop any running animation
                // before setting the static icon, because a reused view may still hold the
                // animating drawable.
                if (selectedPosition == position) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(2131231576);
                    holder.replyVoiceIcon.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                } else {
                    if (holder.replyVoiceIcon.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable anim = (AnimationDrawable) holder.replyVoiceIcon.getDrawable();
                        anim.stop();
                    }
                    holder.replyVoiceIcon.setImageResource(2131234796);
                }
                // File length is divided by 1000 and truncated, with a floor of 1, so a short clip
                // never reads as zero. For example 2500 shows "2''", and 400 becomes 0, which is
                // raised to "1''".
                int length = (int) (scrMessage.getFileLength() / 1000);
                length = length == 0 ? 1 : length;
                String time = length + "''";
                holder.replyVoiceLengthText.setText(time);
            } else {
                holder.replyContentText.setVisibility(View.VISIBLE);
                holder.replyContentText.setRensaVioText("[引用内容不存在]");
                holder.replyContentText.setTag(null);
            }
        } else {
            holder.replyContentText.setVisibility(View.VISIBLE);
            ChatMessage scrMessage = ReplyMessageCache.getInstance().getReplyMessage(message);
            if (scrMessage != null && CommonUtils.getRetractValue(scrMessage) == 0) {
                String content = StringUtils2.nonNull(reply.getBeReplyContent());
                // Tag markup is stripped only for quoted text, and only when convertText is set.
                if (convertText) {
                    content = StringUtil2.stripTagMarkup(content);
                }
                holder.replyContentText.setRensaVioText(content);
            } else {
                holder.replyContentText.setRensaVioText("[引用内容不存在]");
                holder.replyContentText.setTag(null);
            }
        }

        // An empty body skips this block, so replyMessageText is not rebound for this message.
        if (StringUtils2.isNotEmpty(message.getBody())) {
            ChatBubbleBgHelper.getInstance().applyFaceLinkColor(faceRenderer, message, false, 1);
            faceRenderer.showFaceSpans(message.getMsgID(), holder.replyMessageText, message.getBody(), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            holder.replyMessageText.setMovementMethod(com.obdario.chat.utils.ClickableMovement.getInstance());
            SearchHighlightManager.getInstance().applyKeywordHighlight(message, holder.replyMessageText, false);
        }

        // 回复气泡背景与文字颜色
        ChatBubbleBgHelper.getInstance().applyBubbleBg(
                holder.replyBubbleLayout,
                new TextView[]{holder.replyMessageText},
                new TextView[]{holder.replyNameText, holder.replyContentText},
                false, message, 1,
                2131237003,
                Color.parseColor("#333333"),
                Color.parseColor("#2586ff")
        );
        // The ack check comes before the state checks. An acked message always hides the sending
        // image and shows read status, whatever its state. Any state other than 0, 1, 2 or 4 hides
        // both the sending image and the label.
        if (message.getAck() == 1) {
            holder.replySendingImage.setVisibility(View.GONE);
            holder.replySendingImage.clearAnimation();
            showReadStatus(holder.replyReadStateText, message);
        } else if (message.getState() == 0
                || message.getState() == 1) {
            showAfterDelay( holder.replySendingImage, message);
            holder.replyReadStateText.setVisibility(View.GONE);
        } else if (message.getState() == 2) { //送达
            holder.replySendingImage.setVisibility(View.GONE);
            holder.replySendingImage.clearAnimation();
            updateReadStatus(holder.replyReadStateText, message);
        } else if (message.getState() == 4) {
            holder.replySendingImage.setVisibility(View.GONE);
            holder.replySendingImage.clearAnimation();
            CommonUtils.applyReadStatusStyle(holder.replyReadStateText, false, 3);
        } else {
            holder.replySendingImage.setVisibility(View.GONE);
            holder.replySendingImage.clearAnimation();
            holder.replyReadStateText.setVisibility(View.GONE);
        }
    }
}
