package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.BaseMessageViewHolder;
import com.obdario.chat.adapter.holder.KitsHolder;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter2 extends BaseAdapter {
    private FaceUtil.FaceConfig defaultGifFaceCache;
    /**
     * Returns one shared config instance, so every caller sees the type set by the latest call.
     * The size is forced to 27x27 only for DefaultGifFace; other types keep whatever size was set
     * before.
     */
    private FaceUtil.FaceConfig getFaceHelper(FaceUtil.FaceType type) {
        if (defaultGifFaceCache == null) {
            defaultGifFaceCache = new FaceUtil.FaceConfig(false);
        }
        
        defaultGifFaceCache.setType(type, true);
        
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceCache.setSize(27, 27);
        }
        
        return defaultGifFaceCache;
    }

    private Context context;
    private List<ChatMessage> messages;
    private ChatMessageDao chatDao;
    private UserInfo userInfo;

    public MessageActionListener itemListener;
    private View.OnClickListener acceptListener;
    private View.OnClickListener rejectListener;
    private View.OnClickListener replayListener;
    public long lastTime;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;

    @SuppressLint("UseSparseArrays")
    public List<String>         imageUrls;

    public boolean isSelectMode;

    private FaceGifHelper faceHelper;

    private AudioManager2 messageHelper;

    public DrawWaverView waveView;

    /**
     * gif动态表情
     */
    public List<GifItem> gifList;

    MessageClickSpan clickSpan;

    private Map<Integer, BaseMessageAdapter> itemRenderers;
    private BaseMessageAdapter currentViewHolder;

    protected GsonParser gsonParser;
    private long conversationId;

    /**
     * Binds a game-invite row. Type 1 uses the left layout and type 2 the right layout, and the
     * game status string picks the bubble image, texts and click handlers.
     */
    private View getGameView(int index, View view, int type) {
        ChatMessage message = messages.get(index);
        ReplyViewHolder holder;
        if (view == null) {
            if (type == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_game_left, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_game_right, null);
            }
            holder = new ReplyViewHolder(view, type);
            // Both orientations store the holder under the same tag key, so a recycled view is
            // cast without checking which layout it came from.
            view.setTag(R.layout.item_chat_msg_game_left, holder);
        } else {
            holder = (ReplyViewHolder) view.getTag(R.layout.item_chat_msg_game_left);
        }

        // Clears the right-side card first, so a recycled row that returns early below does not
        // keep the previous message's card. The real card is bound near the end.
        if (type == 2) {
            bindChatCard(holder.rightLayout, holder.rightImage, holder.rightLabel, null);
        }

        bindDateView(holder.textView, message, index);

        message.setHeaderLeft(holder.avatarFrame);
        message.setHeaderRight(holder.avatarFrame);
        holder.avatarFrame.setTag(R.id.header_user, message.getCreateTime());
        holder.avatarFrame.setTag(R.id.header_up_user, ChatMessageUtils.getMessageCategory(message));
        loadAvatar(holder.avatarFrame, holder.avatarFrame.getAvatarView(), message);

        GameEntity.Game game = getH5GameOf(message);
        if (game == null) {
            return view;
        }

        // Recycled rows keep visibility and listeners from the previous message, so every optional
        // view is reset here. Each status case then shows only what it needs.
        holder.contentLayout.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.subText.setVisibility(View.GONE);
        holder.summaryText.setVisibility(View.GONE);
        holder.badgeText.setVisibility(View.GONE);
        holder.dateText.setVisibility(View.GONE);

        // The message is stored as a tag so the shared accept, reject and replay listeners can
        // tell which message was tapped.
        holder.subText.setTag(message);
        holder.summaryText.setTag(message);
        holder.badgeText.setTag(message);
        holder.bubbleImage.setTag(message);

        holder.subText.setOnClickListener(null);
        holder.summaryText.setOnClickListener(null);
        holder.badgeText.setOnClickListener(null);
        holder.bubbleImage.setOnClickListener(null);

        // 设置游戏名称
        holder.nameText.setText(game.getGameName());
        if (StringUtils2.isEmpty(game.getGametype())) {
            return view;
        }
        SearchHighlightManager.getInstance().applyMessageHighlight(message, view);

        String gamestatus = game.getGamestatus();

        // A message in state 4 is saved with game status "4" (expired), whatever status the game
        // entity held, and the local copy is updated so the switch renders it as expired.
        if (message.getState() == 4) {
            game.setGamestatus("4");
            chatDao.addOrUpdate(message);
            gamestatus = "4";
        }

        if (type == 1) {
            holder.leftLayout.setVisibility(View.GONE);
            holder.leftLayout.setOnClickListener(null);
            bindJifenTips(holder.leftLayout, holder.leftText, holder.leftIcon, message);

        } else {

            holder.rightIcon.setVisibility(View.GONE);
            holder.rightIcon.clearAnimation();
            holder.rightText.setVisibility(View.GONE);
            bindSendStatus(holder.rightIcon, message);
            bindStatusView(holder.rightText, message);

        }
        // Only a pending invite ("1") needs a countdown. If the helper already tracks one for this
        // message, nothing is recalculated.
        if ("1".equals(gamestatus)) {
            long createTime = 0;
            if (messageHelper != null) {
                createTime = messageHelper.getCountdown(message);
            }
            if (createTime == 0) {
                createTime = System.currentTimeMillis() / 1000L+conversationId - StringUtil2.toLong(game.getCreatetime());
                // Clamps negative elapsed time to 0, so the remaining time can never exceed the
                // game time.
                if (createTime < 0) {
                    createTime = 0;
                }
                // Values are in seconds. For example, with a game time of 60 and 45 seconds
                // elapsed, a 15 second countdown starts. With 70 elapsed the result is -10, so the
                // invite is marked expired, saved, and event 20 is sent.
                long time = StringUtil2.toLong(game.getGametime()) - createTime;//还剩多少时间
                if (time <= 0) {
                    game.setGamestatus("4");
                    chatDao.addOrUpdate(message);
                    sendMessageEvent(20, message);
                    // Updating the local status makes the switch below draw the expired layout in
                    // this same pass.
                    gamestatus = "4";
                } else {
                    if (messageHelper != null) {
                        message.setGameTimeView(holder.dateText);
                        // Without a helper no countdown runs, and the row stays in the pending
                        // layout.
                        messageHelper.startCountdown(message, (int) time);
                    }
                }
            }
        }
        switch (gamestatus) {
            case "1":
                // 邀请中
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    AppImageLoader.getInstance().displayWithPlaceholder(context, game.getBubble_before(), holder.bubbleImage, 0);
                } else {
                    holder.bubbleImage.setImageResource(game.getGameImage(true));
                }
                if (type == 1) {
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.summaryText.setVisibility(View.VISIBLE);
                    holder.subText.setText("拒绝");
                    holder.subText.setOnClickListener(rejectListener);
                    holder.summaryText.setText("接受");
                    holder.summaryText.setOnClickListener(acceptListener);
                    holder.bubbleImage.setOnClickListener(acceptListener);
                } else {
                    holder.badgeText.setVisibility(View.VISIBLE);
                    holder.badgeText.setText("等待对方接受邀请...");
                    holder.badgeText.setTextColor(Color.parseColor("#888888"));
                }

                // The countdown label is shown only while the helper reports more than zero
                // seconds left.
                if (messageHelper != null && messageHelper.getCountdown(message) > 0) {
                    holder.dateText.setVisibility(View.VISIBLE);
                    holder.dateText.setText(messageHelper.getCountdown(message) + "s");
                }
                break;
            case "2":
                // 拒绝
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    AppImageLoader.getInstance().displayWithPlaceholder(context, game.getBubble_after(), holder.bubbleImage, 0);
                } else {
                    holder.bubbleImage.setImageResource(game.getGameImage(false));
                }
                holder.badgeText.setVisibility(View.VISIBLE);
                if (type == 1) {
                    holder.badgeText.setText("已拒绝");
                } else {
                    holder.badgeText.setText("对方已拒绝");
                }
                holder.badgeText.setTextColor(Color.parseColor("#888888"));
                break;
            case "3":
                // 已接受
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    AppImageLoader.getInstance().displayWithPlaceholder(context, game.getBubble_before(), holder.bubbleImage, 0);
                } else {
                    holder.bubbleImage.setImageResource(game.getGameImage(true));
                }
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText("已接受");
                holder.badgeText.setTextColor(Color.parseColor("#888888"));

                break;
            case "4":
                // 过期
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    AppImageLoader.getInstance().displayWithPlaceholder(context, game.getBubble_after(), holder.bubbleImage, 0);
                } else {
                    holder.bubbleImage.setImageResource(game.getGameImage(false));
                }
                if (type == 1) {
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.summaryText.setVisibility(View.VISIBLE);
                    holder.subText.setText("已失效");
                    holder.summaryText.setText("再次邀请");
                    holder.summaryText.setOnClickListener(replayListener);
                    holder.bubbleImage.setOnClickListener(replayListener);
                    holder.subText.setOnClickListener(replayListener);
                } else {
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.summaryText.setVisibility(View.VISIBLE);
                    holder.subText.setText("对方未接受");
                    holder.summaryText.setText("再次邀请");
                    holder.summaryText.setOnClickListener(replayListener);
                    holder.bubbleImage.setOnClickListener(replayListener);
                    holder.subText.setOnClickListener(replayListener);
                }
                break;
            case "5":
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    AppImageLoader.getInstance().displayWithPlaceholder(context, game.getBubble_before(), holder.bubbleImage, 0);
                } else {
                    holder.bubbleImage.setImageResource(game.getGameImage(true));
                }
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText("再来一局");
                holder.badgeText.setTextColor(Color.parseColor("#2586ff"));
                holder.badgeText.setOnClickListener(replayListener);
                holder.bubbleImage.setOnClickListener(replayListener);

                GameEntity.Result result = game.getResult();
                // The result avatar is shown only when a winner id is present.
                if (result != null && StringUtils2.isNotEmpty(result.getWinId())) {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    // 显示结果
                    String avatar = "";
                    // If the winner id matches userInfo, that avatar is used; otherwise the
                    // current user's avatar is used. If either user object is null, the avatar
                    // stays empty and the default icon is shown.
                    if (userInfo != null && ApplicationBase.userInfo != null) {
                        if (StringUtils2.nullToEmpty(userInfo.getUserid()).equals(result.getWinId())) {
                            avatar = userInfo.getAvatar();
                        } else {
                            avatar = ApplicationBase.userInfo.getAvatar();
                        }
                    }

                    if (StringUtils2.isNotEmpty(avatar)) {
                        AppImageLoader.getInstance().displayWithPlaceholder(holder.statusIcon.getContext(), avatar, holder.statusIcon, R.drawable.icon_yq_ease);
                    } else {
                        holder.statusIcon.setImageResource(R.drawable.icon_yq_ease);
                    }
                }

                break;
            case "6":
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    AppImageLoader.getInstance().displayWithPlaceholder(context, game.getBubble_before(), holder.bubbleImage, 0);
                } else {
                    holder.bubbleImage.setImageResource(game.getGameImage(true));
                }
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText("再来一局");
                holder.badgeText.setTextColor(Color.parseColor("#2586ff"));
                holder.badgeText.setOnClickListener(replayListener);
                holder.bubbleImage.setOnClickListener(replayListener);

                holder.timeText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        ViewHelper.getInstance().setupDivider(holder.divider);  //视图分割线
        if (type == 2) {
            bindChatCard(holder.rightLayout, holder.rightImage, holder.rightLabel, message);

        }

        return view;
    }

    /**
     * Shows the time header only when the message has a positive create time and shouldShowTime
     * allows it against the previous position. That position is -1 for the first row. The result
     * is saved on the message through setShowDate.
     */
    private void bindDateView(TextView textView, ChatMessage message, int position) {
        if (message == null) return;

        if (message.getCreateTime() > 0 && shouldShowTime(position, position - 1)) {
            textView.setText(formatTime(message.getCreateTime()));
            textView.setPadding(DeviceUiUtils.dipToPx(context, 6.0F), 0, DeviceUiUtils.dipToPx(context, 6.0F), 0);
            textView.setBackgroundResource(R.drawable.bg_chat_color_dcdedf);
            textView.setVisibility(View.VISIBLE);
            message.setShowDate(true);
            // These message kinds get a 12dp gap above the time header, except in the first row.
            // All other kinds get no gap. The cast requires the header's parent to be a
            // LinearLayout.
            if (message.getCommType() == 1 || message.getCommType() == 10
                    || message.getCommType() == 9 || message.getCommType() == 7 || message.getCommType() == 17
                    || message.getCommType() == 18 || isAccostReceived(message) || message.getCommType() == 11) {
                if (position != 0) {
                    ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(context, 12.0F);
                } else {
                    ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = 0;
                }

            } else {
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = 0;
            }
        } else {
            // Padding and text are cleared so a recycled header does not keep a stale background
            // area.
            textView.setPadding(0, 0, 0, 0);
            textView.setText("");
            textView.setVisibility(View.GONE);
            message.setShowDate(false);
        }
    }

    /**
     * Does nothing unless all three views are non-null.
     */
    private void hideLayout(LinearLayout layout, ImageView iconView, TextView textView) {
        if (layout == null || iconView == null || textView == null) {
            return;
        }
        layout.setVisibility(View.GONE);
        layout.setOnClickListener(null);
        layout.setTag(null);
        iconView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    /**
     * Binds a row that uses the shared message layout, delegating the body to the renderer
     * registered for this type.
     */
    private View getCommonView(int index, View view, int type) {
        ChatMessage message = messages.get(index);

        BaseMessageAdapter holderG = getItemRenderer(type);
        BaseMessageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_2, null);
            holder = holderG.createHolder(view, false);
            view.setTag(R.layout.item_chat_message_2, holder);
        } else {
            holder = (BaseMessageViewHolder) view.getTag(R.layout.item_chat_message_2);
            // A recycled KitsHolder has isSelf reset to false before the renderer binds it again.
            if (holder instanceof KitsHolder) {
                ((KitsHolder) holder).isSelf = false;
            }
        }
        holder.headLayout.setClipChildren(true);
        holder.contentLayout.setClipChildren(true);
        holder.bubbleLayout.setClipChildren(true);
        // Type 34 turns off child clipping so its content can draw outside the header, content and
        // bubble bounds. Every other type restores clipping, because the view may be recycled from
        // a type 34 row.
        if (type == 34) {
            holder.headLayout.setClipChildren(false);
            holder.contentLayout.setClipChildren(false);
            holder.bubbleLayout.setClipChildren(false);
        } else {
            holder.headLayout.setClipChildren(true);
            holder.contentLayout.setClipChildren(true);
            holder.bubbleLayout.setClipChildren(true);
        }
        // The tip and retract views are hidden before the early return below, so retracted rows
        // never show leftovers from a previous message.
        holder.jifenTipLayout.setVisibility(View.GONE);
        holder.jifenTipLayout.setOnClickListener(null);
        holder.retractText.setVisibility(View.GONE);
        SearchHighlightManager.getInstance().applyMessageHighlight(message, view);
        // A retracted message shows only the retract text. The header and date are cleared, and
        // the avatar, tips and renderer bind are skipped.
        if (CommonUtils.getRetractValue(message) != 0) {
            holder.headLayout.setVisibility(View.GONE);

            bindExtraView(holder.retractText, message);

            clearDateView(holder.timeText, message);

            return view;
        } else {
            holder.headLayout.setVisibility(View.VISIBLE);

            bindDateView(holder.timeText, message, index);
        }

        loadAvatar(holder.avatarFrame, holder.avatarFrame.getAvatarView(), message);
        holder.avatarFrame.setTag(R.id.header_user, message.getCreateTime());
        holder.avatarFrame.setTag(R.id.header_up_user, ChatMessageUtils.getMessageCategory(message));
        message.setHeaderLeft(holder.avatarFrame);
        message.setHeaderRight(holder.avatarFrame);

        // 提示积分操作
        bindJifenTips(holder.jifenTipLayout, holder.jifenTipText, holder.jifenTipIcon, message);
        holderG.bind(holder, message, index);

        return view;
    }

    /**
     * 隐藏视图
     */
    private void hideViews(MessageViewHolder holder) {
        if (holder.failLeftView != null) {
            holder.failLeftView.setVisibility(View.GONE);
            holder.failLeftView.setOnClickListener(null);
            holder.failLeftView.setTag(null);
        }
        if (holder.failRightView != null) {
            holder.failRightView.setVisibility(View.GONE);
            holder.failRightView.setOnClickListener(null);
            holder.failRightView.setTag(null);
        }
    }

    /**
     * Binds a row that uses the simple layout: date header, renderer body, then search highlight.
     * There is no avatar or tip handling here.
     */
    private View getSimpleView(int index, View view, int type) {
        ChatMessage message = messages.get(index);

        BaseMessageAdapter holderG = getItemRenderer(type);

        BaseMessageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_simple, null);
            holder = holderG.createHolder(view, false);
            view.setTag(R.layout.item_chat_message_simple, holder);
        } else {
            holder = (BaseMessageViewHolder) view.getTag(R.layout.item_chat_message_simple);
        }

        bindDateView(holder.timeText, message, index);

        holderG.bind(holder, message, index);

        SearchHighlightManager.getInstance().applyMessageHighlight(message, view);

        return view;
    }

    /**
     * Created once per adapter. Later calls return immediately, so the helper thread is started
     * only once.
     */
    private void initFaceView() {
        if (faceHelper != null) {
            return;
        }
        faceHelper = new FaceGifHelper(context);
        faceHelper.setFaceSize(com.luck.picture.lib.R.color.common_c_ff5b92);
        faceHelper.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceHelper.startThread();
    }

}
