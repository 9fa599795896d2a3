package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.ChatBubbleHolder;
import com.obdario.chat.adapter.holder.KitsHolder;
import com.obdario.chat.adapter.holder.MessageViewHolder;
import com.obdario.chat.adapter.holder.PatMessageHolder;
import com.obdario.chat.adapter.holder.SimpleTextHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.manager.PatManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter that builds chat rows. Each bind method inflates or reuses a row and stores its
 * holder as a tag keyed by layout id.
 */
public class ChatMessageAdapter2 extends BaseAdapter {

    private List<ChatMessage> messages;
    private Context context;
    private com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions gifOptions;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    private int imageMaxSize = 180;
    private int imageMargin = 10;
    private UserInfo userInfo;
    private FaceGifHelper faceRenderer;
    private FaceUtil.FaceConfig defaultFaceCache;
    private FaceUtil.FaceConfig defaultGifFaceCache;
    @SuppressLint("UseSparseArrays")
    public List<String> imageUrls;
    protected GsonParser gsonParser;
    private Bitmap defaultBitmap;
    private Bitmap placeholderBitmap;
    private Map<String, Bitmap> bitmapCache;
    private boolean giftAnimationEnabled;
    private boolean convertText;
    public DrawWaverView waveView;
    private BaseMessageAdapter currentViewHolder;
    private List<String> pendingIds;
    public MessageActionListener itemListener;
    private View.OnClickListener avatarClickListener;
    MessageClickSpan clickSpan;
    private FaceGifHelper faceHelper;
    MapCallback actionListener;
    private View.OnClickListener acceptListener;
    private ChatHelper chatHelper;

    /**
     * 按钮跳转消息
     */
    private View bindButtonMessage(int position, View convertView) {
        ChatMessage message = messages.get(position);
        final ChatBubbleHolder holder;
        // The holder is stored under the layout id as tag key. A recycled view that lacks this key
        // is inflated again rather than cast.
        if (convertView == null || convertView.getTag(R.layout.mx_item_chat_button) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mx_item_chat_button, null);
            holder = new ChatBubbleHolder(convertView);
            convertView.setTag(R.layout.mx_item_chat_button, holder);
        } else {
            holder = (ChatBubbleHolder) convertView.getTag(R.layout.mx_item_chat_button);
        }
        SearchHighlightManager.getInstance().applyMessageHighlight(message, convertView);
        applyTextSizeSetting(holder.subtitleText);
        String content = message.getBody();
        bindDateView(holder.titleText, message, position);
        String showcontent = replaceTipsImages(content);
        // Messages with is_cp "1" render through faceHelper, created by initFaceView. All others
        // use faceRenderer.
        if (message.getUserExt() != null && "1".equals(message.getUserExt().getIs_cp())) {
            initFaceView();
            faceHelper.showFaceSpans(message.getMsgID(), holder.subtitleText, CategoryUtils.expandEmojiText(showcontent),
                    getFaceBuilder(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            faceRenderer.showFaceSpans(message.getMsgID(), holder.subtitleText, CategoryUtils.expandEmojiText(showcontent),
                    getFaceBuilder(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        }
        // Each branch below sets the left and extra layouts itself, because a recycled row may
        // hold either state.
        if (holder.leftLayout != null) {
            holder.leftLayout.setVisibility(View.VISIBLE);
        }
        if (message.getUserExt() == null) {
            if (holder.leftLayout != null) {
                holder.leftLayout.setVisibility(View.GONE);
            }
            if (holder.extraLayout != null) {
                holder.extraLayout.setVisibility(View.GONE);
            }
        } else {
            if (holder.leftLayout != null) {
                holder.leftLayout.setVisibility(View.VISIBLE);
            }
            if (holder.extraLayout != null) {
                holder.extraLayout.setVisibility(View.GONE);
            }
            // Only lists of one or two buttons get their content laid out. For other sizes, only
            // the left-shown, extra-hidden state set above applies.
            if (message.getUserExt().getButton_list() != null && message.getUserExt().getButton_list().size() != 0) {
                if (message.getUserExt().getButton_list().size() > 0) {
                    // One button: is_center "1" uses the extra layout (avatar icon, frame, content
                    // text), and anything else uses the left layout (bottom icon, layout, text).
                    // The center layout becomes INVISIBLE, so it keeps its space.
                    if (message.getUserExt().getButton_list().size() == 1) {
                        if (holder.centerLayout != null) {
                            holder.centerLayout.setVisibility(View.INVISIBLE);
                        }
                        UserExt.ButtonList bean = message.getUserExt().getButton_list().get(0);
                        if (bean != null) {
                            if (StringUtils2.isEmpty(bean.getIs_center()) || !"1".equals(bean.getIs_center())) {
                                if (holder.leftLayout != null) {
                                    holder.leftLayout.setVisibility(View.VISIBLE);
                                }
                                if (holder.extraLayout != null) {
                                    holder.extraLayout.setVisibility(View.GONE);
                                }
                                holder.bottomIcon.setVisibility(View.VISIBLE);
                                if (StringUtils2.isEmpty(bean.getIcon())) {
                                    holder.bottomIcon.setVisibility(View.GONE);
                                } else {
                                    RensaVioImageLoader.getInstance().displayWithPlaceholder(
                                            context,
                                            bean.getIcon(),
                                            holder.bottomIcon,
                                            -1
                                    );
                                }
                                if (holder.bottomLayout != null) {
                                    holder.bottomLayout.setVisibility(View.VISIBLE);
                                    // The listener is replaced on every bind so a recycled row
                                    // opens the current button's tag.
                                    holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ConfigResponseParser.openTagLink(bean.getTag(), context);
                                        }
                                    });
                                }
                                // Empty text is written as "" so text from a recycled row does not
                                // remain.
                                if (StringUtils2.isEmpty(bean.getText())) {
                                    holder.bottomText.setText("");
                                } else {
                                    holder.bottomText.setText(bean.getText());
                                }
                            } else {
                                if (holder.leftLayout != null) {
                                    holder.leftLayout.setVisibility(View.GONE);
                                }
                                if (holder.extraLayout != null) {
                                    holder.extraLayout.setVisibility(View.VISIBLE);
                                }
                                holder.avatarIcon.setVisibility(View.VISIBLE);
                                if (StringUtils2.isEmpty(bean.getIcon())) {
                                    holder.avatarIcon.setVisibility(View.GONE);
                                } else {
                                    RensaVioImageLoader.getInstance().displayWithPlaceholder(
                                            context,
                                            bean.getIcon(),
                                            holder.avatarIcon,
                                            -1
                                    );
                                }
                                if (holder.frameLayout != null) {
                                    holder.frameLayout.setVisibility(View.VISIBLE);
                                    holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ConfigResponseParser.openTagLink(bean.getTag(), context);
                                        }
                                    });
                                }
                                if (StringUtils2.isEmpty(bean.getText())) {
                                    holder.contentText.setText("");
                                } else {
                                    holder.contentText.setText(bean.getText());
                                }
                            }
                        }
                    } else if (message.getUserExt().getButton_list().size() == 2) {
                        if (holder.leftLayout != null) {
                            holder.leftLayout.setVisibility(View.VISIBLE);
                        }
                        if (holder.extraLayout != null) {
                            holder.extraLayout.setVisibility(View.GONE);
                        }
                        if (holder.centerLayout != null) {
                            holder.centerLayout.setVisibility(View.VISIBLE);
                            holder.centerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserExt.ButtonList bean = message.getUserExt().getButton_list().get(0);
                                    ConfigResponseParser.openTagLink(bean.getTag(), context);
                                }
                            });
                        }
                        if (holder.bottomLayout != null) {
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserExt.ButtonList bean = message.getUserExt().getButton_list().get(1);
                                    ConfigResponseParser.openTagLink(bean.getTag(), context);
                                }
                            });
                        }
                        // An empty icon url hides the icon and its mirror. Otherwise the icon
                        // loads with placeholder -1 and the mirror is shown.
                        if (holder.leftIcon != null) {
                            holder.leftIcon.setVisibility(View.VISIBLE);
                            if (holder.extraIcon != null) {
                                holder.extraIcon.setVisibility(View.VISIBLE);
                            }
                            if (StringUtils2.isEmpty(message.getUserExt().getButton_list().get(0).getIcon())) {
                                holder.leftIcon.setVisibility(View.GONE);
                                if (holder.extraIcon != null) {
                                    holder.extraIcon.setVisibility(View.GONE);
                                }
                            } else {
                                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                                        context,
                                        message.getUserExt().getButton_list().get(0).getIcon(),
                                        holder.leftIcon,
                                        -1
                                );
                                if (holder.extraIcon != null) {
                                    holder.extraIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (holder.leftText != null) {
                            if (StringUtils2.isEmpty(message.getUserExt().getButton_list().get(0).getText())) {
                                holder.leftText.setText("");
                                if (holder.extraText != null) {
                                    holder.extraText.setText("");
                                }
                            } else {
                                holder.leftText.setText(message.getUserExt().getButton_list().get(0).getText());
                                if (holder.extraText != null) {
                                    holder.extraText.setText(message.getUserExt().getButton_list().get(0).getText());
                                }
                            }
                        }
                        if (holder.bottomIcon != null) {
                            holder.bottomIcon.setVisibility(View.VISIBLE);
                            if (holder.rightIcon != null) {
                                holder.rightIcon.setVisibility(View.VISIBLE);
                            }
                            if (StringUtils2.isEmpty(message.getUserExt().getButton_list().get(1).getIcon())) {
                                holder.bottomIcon.setVisibility(View.GONE);
                                if (holder.rightIcon != null) {
                                    holder.rightIcon.setVisibility(View.GONE);
                                }
                            } else {
                                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                                        context,
                                        message.getUserExt().getButton_list().get(1).getIcon(),
                                        holder.bottomIcon,
                                        -1
                                );
                                if (holder.rightIcon != null) {
                                    holder.rightIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (holder.bottomText != null) {
                            if (StringUtils2.isEmpty(message.getUserExt().getButton_list().get(1).getText())) {
                                holder.bottomText.setText("");
                                if (holder.rightText != null) {
                                    holder.rightText.setText("");
                                }
                            } else {
                                holder.bottomText.setText(message.getUserExt().getButton_list().get(1).getText());
                                if (holder.rightText != null) {
                                    holder.rightText.setText(message.getUserExt().getButton_list().get(1).getText());
                                }
                            }
                        }
                    }
                } else {
                    if (holder.leftLayout != null) {
                        holder.leftLayout.setVisibility(View.GONE);
                    }
                    if (holder.extraLayout != null) {
                        holder.extraLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (holder.leftLayout != null) {
                    holder.leftLayout.setVisibility(View.GONE);
                }
                if (holder.extraLayout != null) {
                    holder.extraLayout.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    private View bindPatMessage(final int position, View convertView, boolean hasHeader) {
        ChatMessage message = messages.get(position);
        PatMessageHolder holder = null;
        // Same tag-keyed reuse as the button row. A view without a pat holder under this key is
        // inflated again.
        if (convertView == null || convertView.getTag(R.layout.mx_item_pat_message) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mx_item_pat_message, null);
            holder = new PatMessageHolder(convertView);
            convertView.setTag(R.layout.mx_item_pat_message, holder);
        } else {
            holder = (PatMessageHolder) convertView.getTag(R.layout.mx_item_pat_message);
        }
        holder.patTextView.setText(PatManager.getInstance().describeChatMessage(message, userInfo));
        // The tip row shows only while the pat state is empty, the pat config exists and the
        // message carries pat info. Every other path hides it, so a recycled row never keeps a
        // stale tip.
        if (StringUtils2.isEmpty(PatManager.getInstance().getPatState())) {
            if (ApplicationBase.getAfterBean().getPat_conf() != null) {
                if (message.getUserExt() != null && message.getUserExt().getPat_info() != null) {
                    holder.tipsView.setText(ApplicationBase.getAfterBean().getPat_conf().getFirst_tips_title());
                    // The config is read again at click time, and the click does nothing if it is
                    // gone by then.
                    holder.tipsView.setOnClickListener(v -> {
                        if (ApplicationBase.getAfterBean().getPat_conf() != null) {
                            ConfigResponseParser.openTagLink(ApplicationBase.getAfterBean().getPat_conf().getTips_tag(), context);
                        }
                    });
                    PatInfoMessage patInfo = message.getUserExt().getPat_info();
                    // For pats sent by the current user, the first such message bound claims the
                    // stored pat message id, and only that message shows the tip. This follows
                    // bind order, so it is whichever row is rendered first, not necessarily the
                    // oldest. Pats from other users always show the tip.
                    if (ApplicationBase.getCurrentUserInfo().getUserid().equals(patInfo.getFrom_uid())) {
                        if (StringUtils2.isEmpty(PatManager.getInstance().getPatMsgId())) {
                            PatManager.getInstance().setPatMsgId(message.getMsgID());
                            holder.tipsView.setVisibility(View.VISIBLE);
                        } else if (PatManager.getInstance().getPatMsgId().equals(message.getMsgID())) {
                            holder.tipsView.setVisibility(View.VISIBLE);
                        } else {
                            holder.tipsView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tipsView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tipsView.setVisibility(View.GONE);
                }
            } else {
                holder.tipsView.setVisibility(View.GONE);
            }
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }
        // Long press is wired only on sent pats. It reports action 8 with the row position.
        // Received pats have the listener removed because rows are recycled.
        if (isSentMessage(message)) {
            holder.patTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("position", position);
                    actionListener.onMapResult(8, map);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        } else {
            holder.patTextView.setOnLongClickListener(null);
        }
        SearchHighlightManager.getInstance().applyMessageHighlight(message, convertView);
        return convertView;
    }

    /**
     * True only for comm type 6 sent by this side with non-blank accost text.
     */
    private boolean isAccostSend(ChatMessage message) {
        return message.getCommType() == 6
                && message.getMsgSendType().equals("send")
                && !StringUtil2.isBlank(message.getAccostText());
    }

    /**
     * Divides in double so a small ratio is not cut to zero before scaling; 1 of 3 gives 33,
     * truncated. With total 0 the cast turns NaN into 0 (now 0) and Infinity into
     * Integer.MAX_VALUE (now above 0).
     */
    private int calcPercent(long now, long total) {
        return (int) (now * 1.0 / (total * 1.0) * 100);
    }

    /**
     * A null message or null send type counts as not sent.
     */
    private boolean isSentMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }
        return "send".equals(message.getMsgSendType());
    }

    private View bindCommonMessage(int position, View convertView, int getCommTypeResult) {
        ChatMessage message = messages.get(position);
        BaseMessageAdapter itemRenderer = getItemRenderer(getCommTypeResult);
        MessageViewHolder holder;
        // Only a null view is inflated. A reused view is expected to carry a holder under the
        // common layout key.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mx_item_chat_common, null);
            holder = itemRenderer.createHolder(convertView, true);
            convertView.setTag(R.layout.mx_item_chat_common, holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag(R.layout.mx_item_chat_common);
            // Reused kits holders are marked as self, matching the true passed to createHolder for
            // new rows.
            if (holder instanceof KitsHolder) {
                ((KitsHolder) holder).isSelf = true;
            }
        }
        holder.contentLayout.setClipChildren(true);
        holder.bubbleLayout.setClipChildren(true);
        holder.rowLayout.setClipChildren(true);
        // Type 35 turns off clipping on all three layers so its content can draw past the bubble.
        // Every other type restores clipping, since the row may be recycled from a type 35 row.
        if (getCommTypeResult == 35) {
            holder.contentLayout.setClipChildren(false);
            holder.bubbleLayout.setClipChildren(false);
            holder.rowLayout.setClipChildren(false);
        } else {
            holder.contentLayout.setClipChildren(true);
            holder.bubbleLayout.setClipChildren(true);
            holder.rowLayout.setClipChildren(true);
        }
        holder.revokeText.setVisibility(View.GONE);
        // The card is cleared first so a retracted row shows no card left over from an earlier
        // message. It is bound again at the end only for normal messages.
        bindChatCard(holder.cardLayout, holder.cardIcon, holder.cardText, null);
        SearchHighlightManager.getInstance().applyMessageHighlight(message, convertView);
        // A nonzero retract value hides the content, shows the revoke text and clears the date
        // instead of binding it.
        if (CommonUtils.getRetractValue(message) != 0) {
            holder.contentLayout.setVisibility(View.GONE);
            bindRetractView(holder.revokeText, message);
            clearDateView(holder.dateText, message);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            bindDateView(holder.dateText, message, position);
            loadAvatar(holder.avatarFrame, holder.avatarFrame.getAvatarView(), message);
            // The create time and message category are stored on the avatar frame as tags for
            // later reads from the view.
            holder.avatarFrame.setTag(R.id.id_date, message.getCreateTime());
            holder.avatarFrame.setTag(R.id.id_msg_type, ChatMessageUtils.getMessageCategory(message));
            // The message keeps a reference to the avatar frame as both its left and right header.
            message.setHeaderLeft(holder.avatarFrame);
            message.setHeaderRight(holder.avatarFrame);
            // Status icon, its animation and the ack text are reset before being rebound, so a
            // recycled row keeps no earlier state.
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.ackText.setVisibility(View.GONE);
            bindSendStatus(holder.sendStatusIcon, message);
            bindAckView(holder.ackText, message);
            // The renderer binds its content before the card is bound again.
            itemRenderer.bind(holder, message, position);
            bindChatCard(holder.cardLayout, holder.cardIcon, holder.cardText, message);
        }
        return convertView;
    }

    private View bindFaceMessage(final int position, View convertView) {
        final ChatMessage message = messages.get(position);
        SimpleTextHolder holder = null;
        // Only a null view is inflated. A reused view is expected to hold a face holder under this
        // layout key.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mx_item_chat_face, null);
            holder = new SimpleTextHolder(convertView);
            convertView.setTag(R.layout.mx_item_chat_face, holder);
        } else {
            holder = (SimpleTextHolder) convertView.getTag(R.layout.mx_item_chat_face);
        }
        //开启了文字大小设置 后显示设置后的文字大小
        applyTextSizeSetting(holder.subtitleText);
        bindDateView(holder.titleText, message, position);
        // Tip emojis are replaced on the message before its body is read for rendering.
        replaceTipEmojis(message);
        faceRenderer.showFaceSpans(message.getMsgID(), holder.subtitleText,
                CategoryUtils.expandEmojiText(message.getBody()), getFaceBuilder(FaceUtil.FaceType.DefaultFace),
                getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        return convertView;
    }

    private String formatTime(long time) {
        Date date = new Date(time);
        Date now = new Date(System.currentTimeMillis());
        // Only month and day of month are compared, in the default time zone, and the year is not.
        // A day difference of zero or less in the same month shows the time only, 1 shows 昨天 plus
        // the time, and anything else, including any change of month, shows the date. For example,
        // Mar 5 against Mar 4 gives 昨天, and against Feb 28 gives the date.
        if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() <= 0) {
            return timeFormat.format(date);
        } else if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 1) {
            return "昨天" + timeFormat.format(date);
        } else if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 2) {
            return dateFormat.format(date);
        } else {
            return dateFormat.format(date);
        }
    }

}
