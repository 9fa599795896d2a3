package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.effect.ChatHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.manager.PatManager;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListView adapter for a chat conversation. Rows are recycled, so every bind resets visibility and
 * listeners before binding the item's type and send direction.
 */
public class ChatMessageAdapter2 extends BaseAdapter {
    private Context context;
    private ListView listView;
    public boolean isSelectMode = false;
    /**
     * Static, so the map is shared by every adapter instance for the life of the process.
     */
    public static final Map<String, SparseIntArray> iconResourceMap = new HashMap<>();
    public DrawWaverView waveView;
    public RoundProgressBar progressBar;
    /**
     * Position of the voice message currently playing; -1 when none is.
     */
    public int selectedPosition;

    public List<GifItem> gifList;
    private DisplayImageOptions gifOptions;
    public long lastTime;
    private int imageMaxSize = 180;
    private FaceGifHelper faceHelper;
    private DisplayImageOptions imageOptions;
    private ChatMessageDao chatDao;
    private List<ChatMessage> messages;
    @SuppressLint("UseSparseArrays")
    public List<String> imageUrls;
    private FaceGifHelper faceRenderer;
    private String userId;
    private int bubbleMaxWidth;
    private Bitmap placeholderBitmap;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    private int imageMargin = 10;
    private MemoryCache memoryCache;
    private Map<String, Bitmap> bitmapCache;
    private boolean giftAnimationEnabled;
    private ChatHelper chatHelper;
    private UserInfo userInfo;
    private AudioManager2 messageHelper;
    private List<String> pendingIds;
    private Bitmap defaultBitmap;
    private boolean convertText;
    private long conversationId;

    private FaceUtil.FaceConfig defaultFaceCache;
    private FaceUtil.FaceConfig defaultGifFaceCache;
    private View.OnLongClickListener avatarLongClickListener;
    private View.OnClickListener ackClickListener;
    private View.OnClickListener cardClickListener;
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener acceptListener;
    private View.OnLongClickListener longClickListener2;
    private View.OnTouchListener touchListener;
    private View.OnClickListener bubbleActionListener;
    private View.OnLongClickListener itemLongClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener longClickListener;
    MessageClickSpan clickSpan;

    private View.OnClickListener contentClickListener;
    private View.OnTouchListener inputTouchListener;
    MapCallback actionListener;
    /**
     * Evaluated once when the class is first loaded, so ApplicationBase.instance must already be
     * set by then.
     */
    private static int avatarCornerRadius = DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F);


    protected GsonParser gsonParser;
    /**
     * Callback invoked when a voice message item is clicked.
     */
    public interface MessageActionListener {
        void onMessageAction(ChatMessage message, int position, ChatMessageAdapter2 adapter);
    }

    /**
     * May be null; voice playback is requested only when it is set.
     */
    public MessageActionListener itemListener;

    private Map<Integer, BaseMessageAdapter> itemRenderers;
 private  BaseMessageAdapter currentViewHolder;



    /**
     * Builds or recycles one chat row. All message types share item_chatting_row_layout, so each
     * bind must hide whatever it does not show.
     */
    private View buildItemView(final int position, View convertView) {
        MessageViewHolder holder;
        // The holder is stored under the layout id as tag key, not the plain tag. A convertView
        // without a holder under that key is discarded and a fresh row is inflated.
        if(convertView == null||(MessageViewHolder) convertView.getTag(R.layout.item_chatting_row_layout) ==null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatting_row_layout, null);

            holder.redPacketView = convertView.findViewById(R.id.red_packet);
            holder.redPacketViewRight = convertView.findViewById(R.id.red_packet_right);
            holder.blogView = convertView.findViewById(R.id.message_blog_view);
            holder.blogView.setNewChatListAdapter(this);
            holder.blogViewRight = convertView.findViewById(R.id.message_blog_view_right);
            holder.blogViewRight.setNewChatListAdapter(this);
            holder.redPacketViewRight.setOnClickListener(bubbleActionListener);
            holder.redPacketView.setOnClickListener(bubbleActionListener);
            holder.cardViewRight = convertView.findViewById(R.id.message_card_view_right);
            holder.cardView = convertView.findViewById(R.id.message_card_view);
            holder.msgTimeText = convertView.findViewById(R.id.text); // Chat start time
            holder.greetLayout = convertView.findViewById(R.id.ll_greet);
            holder.refuseButton = convertView.findViewById(R.id.btn_refuse);
            holder.acceptButton = convertView.findViewById(R.id.btn_accept);
            holder.ackButton = convertView.findViewById(R.id.btn_ack);
            holder.phoneCallButton = convertView.findViewById(R.id.btn_phone_call);
            holder.greetGenderImage = convertView.findViewById(R.id.iv_greet_user_gender);
            holder.greetFlagImage = convertView.findViewById(R.id.iv_greet_flag);
            holder.stateRightImage = convertView.findViewById(R.id.iv_state_right);
            holder.stateLeftImage = convertView.findViewById(R.id.iv_state_left);
            holder.timeLeftText = convertView.findViewById(R.id.tv_time_left);
            holder.timeRightText = convertView.findViewById(R.id.tv_time_right);
            holder.dateLeftText = convertView.findViewById(R.id.tv_date_left);
            holder.dateRightText = convertView.findViewById(R.id.tv_date_right);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            holder.redPacketLayout = convertView.findViewById(R.id.red_packet_layout);
            holder.redPacketIcon = convertView.findViewById(R.id.red_packet_icon);
            holder.redPacketGreetingText = convertView.findViewById(R.id.red_packet_greeting);
            holder.questionCardLayout = convertView.findViewById(R.id.question_card_layout);
            holder.questionCardAvatar = convertView.findViewById(R.id.question_card_avatar);
            holder.questionCardTitle = convertView.findViewById(R.id.question_card_title);
            holder.bubbleLayout = convertView.findViewById(R.id.layout_bubble);
            holder.bubbleImage = convertView.findViewById(R.id.image_bubble);
            holder.bubbleText = convertView.findViewById(R.id.text_bubble);
            holder.addWechatLayout = convertView.findViewById(R.id.add_wechat_layout);
            holder.addWechatIcon = convertView.findViewById(R.id.add_wechat_icon);
            holder.addWechatText = convertView.findViewById(R.id.add_wechat_text);
            holder.dynamicChatLayout = convertView.findViewById(R.id.dynamic_chat_layout);
            holder.dynamicChatAvatar = convertView.findViewById(R.id.dynamic_chat_avatar);
            holder.dynamicChatTitle = convertView.findViewById(R.id.dynamic_chat_title);
            holder.dynamicReplyLayout = convertView.findViewById(R.id.dynamic_chat_reply_layout);
            holder.dynamicReplyAvatar = convertView.findViewById(R.id.dynamic_chat_reply_avatar);
            holder.dynamicReplyText = convertView.findViewById(R.id.dynamic_chat_reply_text);
            holder.progressText = convertView.findViewById(R.id.progressBar);
            holder.callStateTimeText = convertView.findViewById(R.id.tv_call_state_time);
            holder.chattingCallImage = convertView.findViewById(R.id.iv_chatting_call);
            holder.chatCardLayout = convertView.findViewById(R.id.rl_chat_card);
            holder.chatCardImage = convertView.findViewById(R.id.iv_chat_card);
            holder.chatCardCountText = convertView.findViewById(R.id.tv_chat_card_count);
            holder.chatCardRightLayout = convertView.findViewById(R.id.rl_chat_card_right);
            holder.chatCardRightImage = convertView.findViewById(R.id.iv_chat_card_right);
            holder.chatCardRightCountText = convertView.findViewById(R.id.tv_chat_card_count_right);
            holder.callStateText = convertView.findViewById(R.id.tv_call_state);
            holder.chattingLogoImage = convertView.findViewById(R.id.iv_chatting_logo);
            holder.avatarRound = convertView.findViewById(R.id.user_image);

            holder.userHeadText = convertView.findViewById(R.id.iv_userhead);
            holder.progressBar = convertView.findViewById(R.id.progressBar_isuploading);
            holder.bubbleContainer = convertView.findViewById(R.id.ll_bubble);
            holder.foldingView = convertView.findViewById(R.id.foldingview);
            holder.bgLayout = convertView.findViewById(R.id.rl_bg);
            holder.bottomLayout = convertView.findViewById(R.id.rl_bottom);
            holder.dialogOpenButton = convertView.findViewById(R.id.btn_dialog_view_open);
            holder.dialogKnowText = convertView.findViewById(R.id.btn_dialog_view_know);
            holder.listenStatusLayout = convertView.findViewById(R.id.rl_listen_status_open);
            holder.bottomViewGroup = convertView.findViewById(R.id.fl_bottom_viewgroup);
            holder.listenStatusButton = convertView.findViewById(R.id.but_listen_status_open);
            holder.listenStatusTips = convertView.findViewById(R.id.tv_listen_status_tips);
            holder.waveView = convertView.findViewById(R.id.dw_voice_bubble);
            holder.progressLayout = convertView.findViewById(R.id.rl_progress);
            holder.progressImage = convertView.findViewById(R.id.iv_progress);
            holder.voiceTimeText = convertView.findViewById(R.id.tv_bubble_voice_time);
            holder.voiceIdentText = convertView.findViewById(R.id.tv_identification_voice);
            holder.messageText = convertView.findViewById(R.id.tv_message);
            holder.messageImage = convertView.findViewById(R.id.img_message);
            holder.videoFrame = convertView.findViewById(R.id.fl_video);
            holder.cameraProgressRight = convertView.findViewById(R.id.iv_progress_camera_right);
            holder.receivedVideoFrame = convertView.findViewById(R.id.fl_video_received);
            holder.receivedVideoPlay = convertView.findViewById(R.id.iv_play_video_received);
            holder.receivedMessageText = convertView.findViewById(R.id.tv_message_received);
            holder.receivedMessageImage = convertView.findViewById(R.id.img_message_received);
            holder.cameraProgress = convertView.findViewById(R.id.iv_progress_camera);
            holder.redEnvelopeTipsLeft = convertView.findViewById(R.id.tv_red_envelope_tips_left);
            holder.replyImageLeft = convertView.findViewById(R.id.iv_reply_message_img_left);
            holder.replyImageRight = convertView.findViewById(R.id.iv_reply_message_img_right);
            holder.replyVideoPlay = convertView.findViewById(R.id.iv_play_video_received_reply);

            holder.replyMessageLeft = convertView.findViewById(R.id.tv_message_reply_left);

            holder.replyMessageRight = convertView.findViewById(R.id.tv_message_reply_right);
            // Runs only when the row is inflated, not on each bind.
            removeCompoundDrawables(holder.replyMessageRight);

            holder.messageDateText = convertView.findViewById(R.id.tv_message_date);
            holder.voiceStatusRight = convertView.findViewById(R.id.voice_message_status_right);
            holder.voicePlayStatusRight = convertView.findViewById(R.id.voice_play_status_right);
            holder.voiceMessageLeft = convertView.findViewById(R.id.tv_voice_message_left);
            holder.voiceMessageRight = convertView.findViewById(R.id.tv_voice_message_right);
            holder.readStatusRight = convertView.findViewById(R.id.iv_read_status_right);
            holder.replyBgLeft = convertView.findViewById(R.id.rl_reply_message_bg_left);
            holder.replyBgLeftVoice = convertView.findViewById(R.id.rl_reply_message_bg_left_voice);
            holder.voiceReplyLeft = convertView.findViewById(R.id.tv_voice_message_reply_left);
            holder.replyBgRight = convertView.findViewById(R.id.rl_reply_message_bg_right);
            holder.replyBgRightVoice = convertView.findViewById(R.id.rl_reply_message_bg_right_voice);
            holder.replyImageLeftVoice = convertView.findViewById(R.id.iv_reply_message_img_left_voice);
            holder.replyAudioPlay = convertView.findViewById(R.id.iv_play_audio_reply);
            holder.replyVoiceProgress = convertView.findViewById(R.id.dw_voice_reply_bubble);
            holder.replyVoiceTime = convertView.findViewById(R.id.tv_bubble_voice_reply_time);
            holder.replyVoiceIdent = convertView.findViewById(R.id.tv_identification_voice_reply);
            holder.replyAvatarLeft = convertView.findViewById(R.id.iv_reply_message_avatar_left);
            holder.userAvatarRight = convertView.findViewById(R.id.iv_user_message_avatar_right);
            holder.replyAvatarLeftVoice = convertView.findViewById(R.id.iv_reply_message_avatar_left_voice);
            holder.bubbleLayoutRight = convertView.findViewById(R.id.bubble_layout_right);
            holder.voiceUserFlag = convertView.findViewById(R.id.tv_voice_message_user_flag);
            holder.voiceDurationRight = convertView.findViewById(R.id.tv_voice_message_duration_right);
            holder.yesImage = convertView.findViewById(R.id.yes);
            holder.groupLayout = convertView.findViewById(R.id.ll_group);
            holder.timeBgLayout = convertView.findViewById(R.id.ll_time_bg);
            holder.leftContainer = convertView.findViewById(R.id.fl_left);
            holder.dateText = convertView.findViewById(R.id.tv_date);
            holder.sendFailedImage = convertView.findViewById(R.id.iv_send_failed);
            holder.sendSilentImage = convertView.findViewById(R.id.iv_send_slien);
            holder.actionDiedText = convertView.findViewById(R.id.tv_action_died);
            holder.actionDiedReplyText = convertView.findViewById(R.id.tv_action_died_reply);
            holder.cpCardLeftTips = convertView.findViewById(R.id.tv_cp_card_left_tips);
            holder.cpCardLeftLayout = convertView.findViewById(R.id.layout_cp_card_left);
            holder.cpCardLeftAvatar = convertView.findViewById(R.id.iv_cp_card_left_avatar);
            holder.leftReplyLayout = convertView.findViewById(R.id.rl_left_reply);
            holder.voiceLeftOnlyText = convertView.findViewById(R.id.tv_voice_message_left_only_text);
            holder.replyBgLeftOnly = convertView.findViewById(R.id.rl_reply_message_bg_left_only);
            holder.replyBgLeftOnlyLayout = convertView.findViewById(R.id.rl_reply_message_bg_left_only_layout);
            holder.replyLeftOnlyFlag = convertView.findViewById(R.id.tv_voice_message_reply_left_only_flag);
            holder.replyLeftOnlyText = convertView.findViewById(R.id.tv_voice_message_reply_left_only_text);
            holder.actionDiedReplyLeftImage = convertView.findViewById(R.id.iv_action_died_reply_left);
            holder.replyActionDiedStatus = convertView.findViewById(R.id.iv_reply_action_died_status);
            holder.textMessageLeft = convertView.findViewById(R.id.tv_text_message_left);
            holder.giftLeftName = convertView.findViewById(R.id.tv_gift_message_left_name);
            holder.giftLeftLayout = convertView.findViewById(R.id.layout_gift_message_left);
            holder.giftLeftAvatar = convertView.findViewById(R.id.iv_gift_message_left_avatar);
            holder.simpleReceivedText = convertView.findViewById(R.id.tv_simple_received);
            holder.simpleSendText = convertView.findViewById(R.id.tv_simple_send);
            holder.leftAvatar = convertView.findViewById(R.id.civ_left);
            holder.rightAvatar = convertView.findViewById(R.id.civ_right);
            convertView.setTag(R.layout.item_chatting_row_layout, holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag(R.layout.item_chatting_row_layout);
        }

        ((RelativeLayout.LayoutParams) holder.replyImageRight.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) holder.replyImageRight.getLayoutParams()).bottomMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 5.0F);
        ((RelativeLayout.LayoutParams) holder.replyImageRight.getLayoutParams()).rightMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 7.0F);
        ((RelativeLayout.LayoutParams) holder.replyImageLeft.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) holder.replyImageLeft.getLayoutParams()).leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 7.0F);
        // Hidden on every bind; only a binder that needs the date shows it again.
        holder.messageDateText.setVisibility(View.GONE);

        final ChatMessage item = messages.get(position);
        // Position tags read by longClickListener2 when these views are long-pressed.
        holder.voiceMessageLeft.setTag(position);
        holder.replyBgRight.setTag(position);
        // Type -1000 returns before the reset block below. Only the background and the chat card
        // views are changed for this row; everything else keeps whatever state the recycled row
        // had.
        if (-1000 == item.getCommType()) {
            holder.bgLayout.setVisibility(View.GONE);
            bindChatCard(holder.chatCardLayout, holder.chatCardImage, holder.chatCardCountText,null);
            hideLayout(holder.chatCardRightLayout, holder.chatCardRightImage, holder.chatCardRightCountText);
            return convertView;
        } else if (item.getCommType() == 11 || item.getCommType() == 7 || item.getCommType() == 17 || item.getCommType() == 18 || isAccostReceived(item) || item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() == 9 || item.getCommType() == 8 || item.getCommType() == 19) {
            holder.foldingView.setEffect(null);
            holder.bgLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.bgLayout.setPadding(0, DeviceUiUtils.dipToPx(context, 12.0F), 0, 0);
        } else {
            holder.foldingView.setEffect(chatHelper);
            holder.bgLayout.getLayoutParams().height = DeviceUiUtils.dipToPx(context, 130.0F);
        }

        // The item keeps references to this row's progress bar, wave view, bubble container and
        // avatars so later updates can reach them directly. Since rows are recycled, these
        // references show this item only until the row is rebound.
        item.setCurRoundProgressBar(holder.progressBar);
        item.setDrawWaverView(holder.waveView);
        item.setLinearLayout(holder.bubbleContainer);

        item.setHeaderLeft(holder.leftAvatar);
        item.setHeaderRight(holder.rightAvatar);

        holder.rightAvatar.setTag(2131298226, item.getCreateTime());
        holder.rightAvatar.setTag(2131298225, ChatMessageUtils.getMessageCategory(item));

        // The header needs a positive creation time and shouldShowTime's approval against the
        // previous index. For position 0 that index is -1.
        if (item.getCreateTime() > 0 && shouldShowTime(position,position-1)) {
            holder.msgTimeText.setText(formatTime(item.getCreateTime()));
            holder.msgTimeText.setPadding(DeviceUiUtils.dipToPx(context, 6.0F), 0, DeviceUiUtils.dipToPx(context, 6.0F), 0);
            holder.msgTimeText.setBackgroundResource(R.drawable.bg_messagetime_value);
            holder.msgTimeText.setVisibility(View.VISIBLE);
            item.setShowDate(true);
            // This list is the one above without types 8 and 19, so those two always get zero top
            // margin on the time header.
            if ((item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() == 9 || item.getCommType() == 7 || item.getCommType() == 17 || item.getCommType() == 18 || isAccostReceived(item) || item.getCommType() == 11)) {
                // The first row's time header has no top margin, so the list starts flush. Later
                // headers get 12dp.
                if (position != 0) {
                    ((LinearLayout.LayoutParams) holder.msgTimeText.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(context, 12.0F);
                } else {
                    ((LinearLayout.LayoutParams) holder.msgTimeText.getLayoutParams()).topMargin = 0;
                }
            } else {
                ((LinearLayout.LayoutParams) holder.msgTimeText.getLayoutParams()).topMargin = 0;
            }

        } else {
            holder.msgTimeText.setPadding(0, 0, 0, 0);
            holder.msgTimeText.setText("");
            holder.msgTimeText.setVisibility(View.GONE);
            item.setShowDate(false);
        }

        // The playing voice row is the one at selectedPosition; -1 means none is playing. Every
        // other row hides its wave and progress layout.
        if (item.getCommType() == 2 && selectedPosition != -1 && selectedPosition == position) {
            holder.waveView.setVisibility(View.VISIBLE);
        } else {
            holder.waveView.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
        }

        if (item.getCommType() == 2 && selectedPosition != -1 && selectedPosition == position) {
            // The playing row's progress bar is set to bubbleMaxWidth; all others to 0.
            holder.progressBar.setProgress(bubbleMaxWidth);
        } else {
            holder.progressBar.setProgress(0);
        }

        // Every optional view is hidden here, and in hideViews, before the per-type binders show
        // what they need. A recycled row then never shows a leftover view from its previous item,
        // so a view added to the layout must also be reset here.
        holder.redPacketViewRight.hideAll();
        holder.redPacketView.hideAll();
        holder.blogViewRight.hideBlogs();
        holder.blogView.hideBlogs();
        holder.redPacketView.setVisibility(View.GONE);
        holder.cardView.setVisibility(View.GONE);
        holder.cardViewRight.setVisibility(View.GONE);
        holder.cardViewRight.setMessage(position, item);
        holder.cardView.setMessage(position, item);
        holder.greetLayout.setVisibility(View.GONE);
        holder.greetGenderImage.setVisibility(View.GONE);
        holder.greetFlagImage.setVisibility(View.GONE);
        holder.replyAvatarLeft.setVisibility(View.GONE);
        holder.yesImage.setVisibility(View.GONE);
        holder.cameraProgress.setVisibility(View.GONE);
        holder.redEnvelopeTipsLeft.setVisibility(View.GONE);
        holder.receivedMessageText.setVisibility(View.GONE);
        holder.receivedMessageImage.setVisibility(View.GONE);
        holder.messageText.setVisibility(View.GONE);
        holder.messageImage.setVisibility(View.GONE);
        holder.redPacketLayout.setVisibility(View.GONE);
        holder.userAvatarRight.setVisibility(View.GONE);
        holder.replyAvatarLeftVoice.setVisibility(View.GONE);
        holder.replyImageLeft.setVisibility(View.GONE);
        holder.replyImageRight.setVisibility(View.GONE);
        holder.replyVideoPlay.setVisibility(View.GONE);
        holder.replyMessageLeft.setVisibility(View.GONE);
        holder.questionCardLayout.setVisibility(View.GONE);
        holder.bubbleLayout.setVisibility(View.GONE);
        holder.addWechatLayout.setVisibility(View.GONE);
        holder.dynamicChatLayout.setVisibility(View.GONE);
        holder.dynamicReplyLayout.setVisibility(View.GONE);
        holder.bubbleLayoutRight.setVisibility(View.GONE);
        holder.voiceStatusRight.setVisibility(View.GONE);
        holder.voiceMessageLeft.setVisibility(View.GONE);
        holder.voicePlayStatusRight.setVisibility(View.GONE);
        holder.voiceMessageRight.setVisibility(View.GONE);
        holder.readStatusRight.setVisibility(View.GONE);
        holder.dateLeftText.setVisibility(View.GONE);
        holder.dateRightText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.replyBgLeft.setVisibility(View.GONE);
        holder.replyBgLeftVoice.setVisibility(View.GONE);
        holder.voiceReplyLeft.setVisibility(View.GONE);
        holder.replyBgRight.setVisibility(View.GONE);
        holder.replyBgRightVoice.setVisibility(View.GONE);
        holder.replyImageLeftVoice.setVisibility(View.GONE);
        holder.replyVoiceProgress.setVisibility(View.GONE);
        holder.replyVoiceTime.setVisibility(View.GONE);
        holder.replyVoiceIdent.setVisibility(View.GONE);
        holder.replyMessageRight.setVisibility(View.GONE);
        holder.videoFrame.setVisibility(View.GONE);
        holder.receivedVideoFrame.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.leftAvatar.setVisibility(View.GONE);
        holder.groupLayout.setVisibility(View.GONE);
        holder.timeBgLayout.setVisibility(View.GONE);
        holder.leftReplyLayout.setVisibility(View.GONE);
        holder.simpleReceivedText.setVisibility(View.GONE);
        holder.simpleSendText.setVisibility(View.GONE);
        hideViews(holder);
        holder.simpleReceivedText.setOnClickListener(bubbleActionListener);
        holder.simpleSendText.setOnClickListener(bubbleActionListener);
        // The left chat card is the default. Its final side is chosen at the end of the method.
        bindChatCard(holder.chatCardLayout, holder.chatCardImage, holder.chatCardCountText,null);
        hideLayout(holder.chatCardRightLayout, holder.chatCardRightImage, holder.chatCardRightCountText);

        // Cancels any avatar animation still running from the item this row showed before.
        if(holder.avatarRound.getAnimation() != null) holder.avatarRound.getAnimation().cancel();
        holder.foldingView.setListener(null);

        SearchHighlightManager.getInstance().applyMessageHighlight(item, holder.bubbleContainer);


        // A retracted message returns early with only the retract tips and a cleared date view.
        // The listeners further down are not attached to retracted rows. If the retracted row is
        // the one currently playing audio, playback is stopped first.
        if(CommonUtils.getRetractValue(item) != 0) {
            holder.bottomViewGroup.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
            if (selectedPosition == position) {
                if(context instanceof NewChatActivity) {
                    ((NewChatActivity) context).stopAudio();
                }
            }
            bindRetractTips(holder, item);
            clearDateView(holder.msgTimeText, item);
            return convertView;
        }else{
            holder.bottomViewGroup.setVisibility(View.VISIBLE);
        }
        bindMessageContent(holder, item);
        applyTextSizeSetting(holder.replyMessageRight);
        if (item.getCommType() == 3 || item.getCommType() == 16) {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.listenStatusLayout.setVisibility(View.GONE);
            holder.stateRightImage.setVisibility(View.GONE);
            holder.stateRightImage.clearAnimation();
            holder.chattingLogoImage.setVisibility(View.GONE);
            holder.chattingLogoImage.clearAnimation();
            holder.stateLeftImage.setVisibility(View.GONE);
            holder.dateLeftText.setVisibility(View.GONE);
            holder.progressText.setText("");
            holder.timeLeftText.setText("");
            // The call record is bound by bindCallMessage when its sender matches userInfo's user
            // id. Otherwise, including when userInfo is null, bindCallMessage2 is used.
            if (userInfo != null && item.getFromUserid().equals(userInfo.getUserid())) {
                bindCallMessage(holder, item);
            } else {
                bindCallMessage2(holder, item);
            }
        } else {
            holder.voiceTimeText.setVisibility(View.GONE);
            holder.voiceIdentText.setVisibility(View.GONE);
            holder.listenStatusLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            // "send".equals tolerates a null send type, and anything other than "send" is bound as
            // a received message.
            if ("send".equals(item.getMsgSendType())) {
                holder.stateRightImage.setVisibility(View.GONE);
                holder.stateRightImage.clearAnimation();
                if (item.getCommType() == 2) {
                    bindVoiceMessage(holder, item);
                } else if (item.getCommType() == 10) {
                    bindVideoItem(holder, item);
                } else if (item.getCommType() == 9) {
                    bindPlainStatus(holder, item);
                } else if (item.getCommType() == 7 || item.getCommType() == 11) {
                    // Replies to an image message use the reply layout; other text types use the
                    // plain text bubble.
                    if(ChatMessageUtils.isReplyToImageMessage(item)) {
                        bindReplyMessage(holder,item,position);
                    }else{
                        bindTextItem(holder, item);
                    }
                }else if (item.getCommType() == 18) {
                    bindTextItem(holder, item);
                } else if (item.getCommType() == 17) {
                    bindRedPacketMessage2(holder, item);
                } else if (item.getCommType() == 1) {
                    bindImageState(position, holder, item);
                } else if (item.getCommType() == 6) {
                    bindGiftState(holder, item);
                } else if (item.getCommType() == 5) {
                    bindTextState(holder, item);
                } else {
                    // Any sent type not matched above is bound as an emoji message.
                    bindEmojiState(holder, item);
                }
                // The send status is bound for every sent type, after its content.
                bindMessageStatus(holder, item);
            } else {
                holder.dateLeftText.setVisibility(View.GONE);
                if (item.getCommType() == 2) {
                    bindMessageState(holder, item);
                } else if (item.getCommType() == 9) {
                    bindReceivedPlainStatus(holder, item, position);
                } else if (item.getCommType() == 7 || item.getCommType() == 11) {
                    if(ChatMessageUtils.isReplyToImageMessage(item)) {
                        bindReply(holder,item,position);
                    }else{
                        bindNormalMessage(holder, item);
                    }
                }  else if (item.getCommType() == 18) {
                    bindAskForGiftMessage(holder, item);
                } else if (item.getCommType() == 17) {
                    bindRedPacketMessage(holder, item);
                } else if (item.getCommType() == 8) {
                    bindCpMessage(holder, item);
                }  else if (item.getCommType() == 19) {
                    bindDynamicCard(holder, item);
                }  else if (item.getCommType() == 10) { // Video message
                    bindVideoMessage(holder, item, position);
                } else if (item.getCommType() == 1) {

                    bindImageMessage(holder, item);
                } else if (item.getCommType() == 5) {
                    bindNumericMessage(holder, item);
                } else if (item.getCommType() == 6) {
                    if (isAccostReceived(item)) {
                        bindAccostMessage(holder, item);
                    } else {
                        bindReceivedGiftMessage(holder, item);
                    }
                } else {
                    // Received types not matched above only get their views reset.
                    resetViews(holder, item);
                }

            }
        }

        // This runs after the per-type binders, so while this row's voice message is playing it
        // overrides any status, time or logo view those binders showed.
        if (item.getCommType() == 2 && selectedPosition != -1 && selectedPosition == position) {
            AppLogs.e("tester","正在播放语音时隐藏：");
            holder.stateRightImage.setVisibility(View.GONE);
            holder.stateRightImage.clearAnimation();
            holder.dateLeftText.setVisibility(View.GONE);
            holder.stateLeftImage.setVisibility(View.GONE);
            holder.timeLeftText.setText("");
            holder.timeRightText.setText("");
            holder.callStateTimeText.setText("");

            holder.progressText.setText("");
            holder.chattingLogoImage.setVisibility(View.GONE);
            holder.chattingLogoImage.clearAnimation();
        }

        holder.redPacketView.setTag(R.id.red_packet, item);
        holder.redPacketViewRight.setTag(R.id.red_packet_right, item);
        holder.blogView.setTag(R.id.message_blog_view, item);
        holder.blogViewRight.setTag(R.id.message_blog_view_right, item);

        holder.redEnvelopeTipsLeft.setTag(R.id.tv_red_envelope_tips_left, item);
        holder.redEnvelopeTipsLeft.setOnClickListener(bubbleActionListener);

        holder.voiceLeftOnlyText.setTag(R.id.tv_red_envelope_tips_left, item);
        holder.voiceLeftOnlyText.setOnClickListener(bubbleActionListener);

        holder.voiceMessageRight.setTag(R.id.tv_voice_message_right, item);
        holder.voiceMessageRight.setOnClickListener(bubbleActionListener);

        holder.replyMessageLeft.setTag(R.id.tv_message_reply_left, item);
        holder.replyMessageLeft.setOnClickListener(bubbleActionListener);

        holder.replyBgLeft.setTag(R.id.rl_reply_message_bg_left, item);
        holder.replyBgLeft.setOnClickListener(bubbleActionListener);

        holder.replyBgRight.setTag(R.id.rl_reply_message_bg_right, item);
        holder.replyBgRight.setOnClickListener(bubbleActionListener);

        holder.voiceReplyLeft.setTag(R.id.tv_voice_message_reply_left, item);
        holder.voiceReplyLeft.setOnClickListener(bubbleActionListener);

        holder.dateLeftText.setTag(R.id.tv_date_left, item);
        holder.dateLeftText.setOnClickListener(bubbleActionListener);

        holder.userHeadText.setOnTouchListener(inputTouchListener);
        holder.avatarRound.setOnTouchListener(inputTouchListener);
        holder.bubbleContainer.setOnTouchListener(inputTouchListener);

        holder.messageText.setTag(item);
        holder.messageText.setOnClickListener(bubbleActionListener);
        // Long presses on the message views all report action code 8 with this row's position.
        // Returning false leaves the long press unconsumed, so the view's click listener can still
        // fire on release. actionListener is called without a null check, so it must be set before
        // rows can be long-pressed.
        holder.messageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map map = new HashMap<>();
                map.put("position", position);
                actionListener.onMapResult(8, map);
                return false;
            }
        });

        holder.messageImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map map = new HashMap<>();
                map.put("position", position);
                actionListener.onMapResult(8, map);
                return false;
            }
        });

        holder.receivedMessageText.setTag(item);
        holder.receivedMessageText.setOnClickListener(bubbleActionListener);
        holder.receivedMessageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map map = new HashMap<>();
                map.put("position", position);
                actionListener.onMapResult(8, map);
                return false;
            }
        });
        holder.receivedMessageImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map map = new HashMap<>();
                map.put("position", position);
                actionListener.onMapResult(8, map);
                return false;
            }
        });
        // longClickListener2 gets its position from the tags set on these views: voiceMessageLeft
        // and replyBgRight near the top of the bind, and replyBgLeft just below.
        holder.voiceMessageLeft.setOnLongClickListener(longClickListener2);
        holder.replyBgRight.setOnLongClickListener(longClickListener2);

        holder.replyBgLeft.setTag(position);
        holder.replyBgLeft.setOnLongClickListener(longClickListener2);

        if (item.getCommType() == 1) {
            holder.replyImageLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Map map = new HashMap<>();
                    map.put("position", position);
                    actionListener.onMapResult(8, map);
                    return false;
                }
            });
        }
        // Type 9 rows keep a long-click listener only in state 6. They get the touch listener,
        // with the item as tag, only in state 5.
        if (item.getCommType() == 9) {
            if (item.getState() != 6) {
                holder.voiceStatusRight.setOnLongClickListener(null);
            }
            if (item.getState() == 5) {
                holder.voiceStatusRight.setTag(R.id.voice_message_status_right, item);
                holder.voiceStatusRight.setOnTouchListener(inputTouchListener);
            } else {
                holder.voiceStatusRight.setOnTouchListener(null);
            }
        }
        holder.replyImageRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map map = new HashMap<>();
                map.put("position", position);
                actionListener.onMapResult(8, map);
                return false;
            }
        });
        holder.avatarRound.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map map = new HashMap<>();
                map.put("position", position);
                actionListener.onMapResult(8, map);
                return false;
            }
        });
        holder.userHeadText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map map = new HashMap<>();
                map.put("position", position);
                actionListener.onMapResult(8, map);
                return false;
            }
        });
        holder.replyImageLeft.setTag(R.id.iv_reply_message_img_left, item);
        holder.replyImageLeft.setOnClickListener(bubbleActionListener);

        holder.replyImageRight.setTag(R.id.iv_reply_message_img_right, item);
        holder.replyImageRight.setOnClickListener(bubbleActionListener);
        // The click listener gets this row's item, holder and position at bind time.
        holder.avatarRound.setOnClickListener(new ChatMessageClickListener(this, item, holder, position));
        final MessageViewHolder boundHolder = holder;
        holder.userHeadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    if (item.getCommType() == 2) {
                        if (CommonUtils.checkAudioInterceptBusy()) {
                            return;
                        }
                        // A voice file can be fetched only for a received message, or for a sent
                        // one that already has a server id. A sent message without one (e.g. state
                        // 0, not yet uploaded) falls through to the playback branch below.
                        boolean downloadable = item.getMsgSendType().equals("receiver") || (item.getMsgSendType().equals("send") && StringUtils2.isNotEmpty(item.getServerId()));
                        // Skip while the voice file is already being downloaded
                        if (!(downloadable && item.getState() == 11 && ChatStateManager.getInstance().isTipShown(item.getMsgID()))) {
                            // Download happens from state 0, from state 4 (the failure state set
                            // below), or from a stalled state 11. Any other state, such as 5 after
                            // a successful download, goes to playback instead.
                            if (downloadable && (item.getState() == 0 || item.getState() == 4 ||
                                    (item.getState() == 11 && !ChatStateManager.getInstance().isTipShown(item.getMsgID())))) {
                                String url = ApiRequests.getMessageUrl(item.getBody(), "1");
                                // The memory state, the tip flag and the database row are all set
                                // to 11 before the request starts. A redraw or reload during the
                                // download then sees it as in progress.
                                item.setState(11); // 设置为下载中状态
                                ChatStateManager.getInstance().setTipFlag(item.getMsgID(),true);
                                // 更新数据库状态为下载中
                                ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                                        .updateState(item.getMsgID(), 11);
                                FileDownloader fileDownloader = new FileDownloader(url, new DownloadCallbacks.QrCallback() {
                                    @Override
                                    public void onData(String result) {
                                        // Success clears the flag and records state 5 with the
                                        // local file path in memory and in the database. Playback
                                        // is not started here, so the user must tap again to play.
                                        ChatStateManager.getInstance().setTipFlag(item.getMsgID(),false);
                                        item.setState(5);
                                        item.setLocalFileName(result);
                                        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                                                .updateLocalFileAndState(item.getMsgID(), 5, result);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onCount(int count) {
                                        // onCount is handled as the failure path: the flag is
                                        // cleared and the state goes to 4, so the next tap retries
                                        // the download.
                                        AppLogs.e("tester","文件下载失败!：");
                                        ChatStateManager.getInstance().setTipFlag(item.getMsgID(),false);
                                        item.setState(4); // 设置为失败状态
                                        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                                                .updateState(item.getMsgID(), 4);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onStatus(int status) {}
                                },true);
                                // The target file is named after the message id, so every retry
                                // for the same message writes to the same .amr path.
                                fileDownloader.setLocalPath(AppStorage.audioPath + "/" + item.getMsgID() + ".amr");
                                fileDownloader.startDownload();
                                notifyDataSetChanged();
                            } else if (itemListener != null) {
                                // Playback is delegated to itemListener. The playing row's wave
                                // view and progress bar are stored on the adapter so the player
                                // can update them. Nothing happens if itemListener is null.
                                boundHolder.waveView.setVisibility(View.VISIBLE);
                                waveView = boundHolder.waveView;
                                progressBar = boundHolder.progressBar;
                                itemListener.onMessageAction(item, position, ChatMessageAdapter2.this);
                            }
                        }
                    }
                    // This runs for every message with a non-blank id, voice or not, even after a
                    // download was started above. Action code 1 receives the item and the
                    // LinearLayout four parents up from the tapped view. The cast chain
                    // (RelativeLayout, FoldingView, RelativeLayout, RelativeLayout, LinearLayout)
                    // must match the row layout's nesting, or it throws ClassCastException.
                    if (!StringUtil2.isBlank(item.getMsgID())) {
                        Map map = new HashMap();
                        map.put("item", item);
                        map.put("linearlayout", ((LinearLayout) (((RelativeLayout) (((FoldingView) (((RelativeLayout) view.getParent())).getParent())).getParent())).getParent()));
                        actionListener.onMapResult(1, map);
                    }
                }
            }
        });

        holder.leftAvatar.setTag(R.id.civ_left, item);
        holder.leftAvatar.setOnLongClickListener(avatarLongClickListener);
        holder.leftAvatar.setClickable(true);
        
        // Double tap on the left avatar pats the other user
        android.view.GestureDetector.SimpleOnGestureListener leftGestureListener = new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(android.view.MotionEvent e) {
                // When PatManager disables double tap, returning false leaves the second tap to
                // the normal single-tap path.
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                // A failure while animating, vibrating or opening the link is logged and
                // swallowed. The double tap still counts as handled.
                try {
                    PatManager.getInstance().startAnimation(boundHolder.leftAvatar);
                    PatManager.getInstance().vibrate(context);
                    
                    if (userInfo != null) {
                        if (PatManager.getInstance().isBubbleEnabled()) {
                            ConfigResponseParser.openChatLinkAt(context, item.getFromUserid(), userInfo.getUserid(), "", item.getMsgID(), boundHolder.leftAvatar, true);
                        } else {
                            ConfigResponseParser.openChatLinkWithExtra(context, item.getFromUserid(), userInfo.getUserid(), "", item.getMsgID());
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return true;
            }
            
            @Override
            public boolean onSingleTapConfirmed(android.view.MotionEvent e) {
                UserInfoDetailLauncher.startUserInfoDetail(context, item.getFromUserid(), "message");
                return true;
            }
        };
        
        // A new detector and listener are created on every bind, so they always capture the item
        // and holder bound here rather than those of a recycled row's previous item.
        final android.view.GestureDetector leftDetector = new android.view.GestureDetector(context, leftGestureListener);
        // The touch listener returns the detector's result. The avatar's own touch handling,
        // including the long-click listener set above, therefore runs only for events the detector
        // does not consume. Up, cancel and outside events also report action code 29 with a null
        // map, when a listener is set.
        holder.leftAvatar.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL || action == android.view.MotionEvent.ACTION_OUTSIDE) {
                if (actionListener != null) {
                    actionListener.onMapResult(29, null);
                }
            }
            return leftDetector.onTouchEvent(event);
        });

        holder.rightAvatar.setClickable(true);
        
        // Double tap on the right avatar pats from the current user
        android.view.GestureDetector.SimpleOnGestureListener rightGestureListener = new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(android.view.MotionEvent e) {
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(boundHolder.rightAvatar);
                    PatManager.getInstance().vibrate(context);
                    
                    if (userInfo != null) {
                        if (PatManager.getInstance().isBubbleEnabled()) {
                            ConfigResponseParser.openChatLinkAt(context, ApplicationBase.getCurrentUserInfo().getUserid(), userInfo.getUserid(), "", item.getMsgID(), boundHolder.rightAvatar, true);
                        } else {
                            ConfigResponseParser.openChatLinkWithExtra(context, ApplicationBase.getCurrentUserInfo().getUserid(), userInfo.getUserid(), "", item.getMsgID());
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return true;
            }
            
            @Override
            public boolean onSingleTapConfirmed(android.view.MotionEvent e) {
                // The right avatar opens the profile of the current session user, not the message
                // sender.
                UserInfoDetailLauncher.startUserInfoDetail(context, AppSession.getInstance().getUserId(), "message");
                return true;
            }
        };
        
        final android.view.GestureDetector rightDetector = new android.view.GestureDetector(context, rightGestureListener);
        holder.rightAvatar.setOnTouchListener((v, event) -> {
            return rightDetector.onTouchEvent(event);
        });
        
        // The row whose id matches NewChatActivity.specialMessageId hides both avatars and reports
        // action code 7 with its body parsed as a number (0 when unparseable). This happens on
        // every bind of that row, so code 7 repeats whenever the row is redrawn.
        if (item.getMsgID() != null && item.getMsgID().equals(NewChatActivity.specialMessageId)) {
            holder.avatarRound.setVisibility(View.GONE);
            holder.userHeadText.setVisibility(View.GONE);
            int num = StringUtil2.parseIntOrZero(item.getBody());
            Map map = new HashMap();
            map.put("num", num);
            actionListener.onMapResult(7, map);
        } else if (item.getCommType() == 0) {
            holder.avatarRound.setVisibility(View.GONE);
            holder.userHeadText.setVisibility(View.VISIBLE);
        } else if (item.getCommType() == 11 || item.getCommType() == 7 || item.getCommType() == 17 || item.getCommType() == 18 || isAccostReceived(item) || item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() == 9 || item.getCommType() == 8 || item.getCommType() == 19) {
            holder.avatarRound.setVisibility(View.GONE);
            holder.userHeadText.setVisibility(View.GONE);
        } else {
            holder.avatarRound.setVisibility(View.VISIBLE);
            holder.userHeadText.setVisibility(View.GONE);
        }
        // Avatar frames are updated after every visibility decision above, so they see the final
        // state.
        ViewHelper.getInstance().updateAvatarFrames(holder.leftAvatar, holder.rightAvatar, holder.videoFrame, holder.receivedVideoFrame);
        // Only sent voice messages use the right-hand chat card; every other message uses the left
        // one.
        if (item.getCommType() == 2 && "send".equals(item.getMsgSendType())) {
            hideLayout(holder.chatCardLayout, holder.chatCardImage, holder.chatCardCountText);
            bindChatCard(holder.chatCardRightLayout, holder.chatCardRightImage, holder.chatCardRightCountText, item);
        } else {
            hideLayout(holder.chatCardRightLayout, holder.chatCardRightImage, holder.chatCardRightCountText);
            bindChatCard(holder.chatCardLayout, holder.chatCardImage, holder.chatCardCountText, item);
        }

        return convertView;
    }
}
