package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.TextBubbleAdapter;
import com.obdario.chat.adapter.message.AskMedalMessageAdapter;
import com.obdario.chat.adapter.message.AvatarFrameMessageAdapter;
import com.obdario.chat.adapter.message.BoomLightMessageAdapter;
import com.obdario.chat.adapter.message.CallInviteAdapter;
import com.obdario.chat.adapter.message.CallInviteButtonAdapter;
import com.obdario.chat.adapter.message.CarMessageAdapter;
import com.obdario.chat.adapter.message.ChatBoxViewAdapter;
import com.obdario.chat.adapter.message.CpMessageAdapter;
import com.obdario.chat.adapter.message.DiceMessageAdapter;
import com.obdario.chat.adapter.message.FamilyInviteAdapter;
import com.obdario.chat.adapter.message.FlashReplyMessageAdapter;
import com.obdario.chat.adapter.message.GiftMessageAdapter;
import com.obdario.chat.adapter.message.InfoCardAdapter;
import com.obdario.chat.adapter.message.KarmaStoneButtonMessageAdapter;
import com.obdario.chat.adapter.message.KarmaStoneMessageAdapter;
import com.obdario.chat.adapter.message.KitsAnswerMessageAdapter;
import com.obdario.chat.adapter.message.KitsInfoAdapter;
import com.obdario.chat.adapter.message.KitsMessageAdapter;
import com.obdario.chat.adapter.message.KitsTextMessageAdapter;
import com.obdario.chat.adapter.message.MarriageMessageAdapter;
import com.obdario.chat.adapter.message.MarriageTipMessageAdapter;
import com.obdario.chat.adapter.message.MarryMessageAdapter;
import com.obdario.chat.adapter.message.MarryReserveMessageAdapter;
import com.obdario.chat.adapter.message.RingMessageAdapter;
import com.obdario.chat.adapter.message.StarBlessingMessageAdapter;
import com.obdario.chat.adapter.message.StarWishMessageAdapter;
import com.obdario.chat.adapter.message.SuperNumberLeftAdapter;
import com.obdario.chat.adapter.message.SuperNumberRightAdapter;
import com.obdario.chat.adapter.message.SummonMessageAdapter;
import com.obdario.chat.adapter.message.SummonMessageAdapter2;
import com.obdario.chat.adapter.message.TextMessageAdapter;
import com.obdario.chat.adapter.message.TextMessageAdapter2;
import com.obdario.chat.adapter.message.VideoDatingAdapter;
import com.obdario.chat.adapter.message.VideoMessageAdapter;
import com.obdario.chat.callback.DiceRefreshListener;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.manager.PatManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.ReadConfig;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import java.util.List;
import java.util.Map;

/**
 * List adapter for chat messages. Each view type id maps to a BaseMessageAdapter in viewHolderMap.
 */
public class ChatMessageAdapter2 extends BaseAdapter {
    /**
     * 4 dp is converted to px once, when the class loads, so ApplicationBase.instance must already
     * exist by then. At density 3.0 this is about 12 px.
     */
    private static int rounded = DeviceUiUtils.dp2px(ApplicationBase.instance, 4.0F);
    private FaceGifHelper faceUtil;
    private FlashReplyMessageAdapter messageHandler;
    private FaceUtil.FaceConfig chartlet;
    private ChatHelper processingUtils;
    public MessageListener imageDisplayListener;
    private int imageWidth = 180;
    private boolean isEscapeSpan;
    private UserInfo userInfo;
    private DisplayImageOptions options;
    public int currentPosition;
    private String user_id;
    private Bitmap defaultBitmap;
    private List<String> imageCacheUrlList;
    MessageClickSpan mySpan;
    private View.OnClickListener onClickListener;
    private View.OnClickListener itemClickListener;
    private Map<Integer, BaseMessageAdapter> viewHolderMap; // 列表视图类型对照 ViewHolder
    private BaseMessageAdapter viewHolder;
    private View.OnLongClickListener onLongClickListener;
    private View.OnClickListener ackClickListener;
    private Context context;
    MapCallback actionListener;
    private FaceGifHelper faceLoader;
    private long chatRecordId;

    /**
     * Called with the message, its list position and this adapter.
     */
    public interface MessageListener {
        void onMessage(ChatMessage message, int position, ChatMessageAdapter2 adapter);
    }

    /**
     * Registers one adapter per message view type. Some type ids share a single instance, e.g. 4
     * and 5 both use adapter4, so any state kept by that adapter is shared between them.
     * viewHolderMap must be non-null before this runs. actionListener, chatRecordId and faceLoader
     * are passed in at construction, so later changes to those fields do not reach the adapters
     * created here. Keys 24, 25, 38 and 39 are not registered here.
     */
    private void initTypeAdapters() {
        TextBubbleAdapter adapter4 = new TextBubbleAdapter(actionListener);
        viewHolderMap.put(4, adapter4);
        viewHolderMap.put(5, adapter4);
        TextMessageAdapter adapter6 = new TextMessageAdapter(actionListener);
        viewHolderMap.put(6, adapter6);
        viewHolderMap.put(7, adapter6);
        ChatBoxViewAdapter adapter8 = new ChatBoxViewAdapter(actionListener, chatRecordId);
        viewHolderMap.put(8, adapter8);
        viewHolderMap.put(9, adapter8);
        DiceMessageAdapter adapter10 = new DiceMessageAdapter();
        // Avatar clicks from dice messages are sent back through bindAvatar, and refresh() rebinds
        // the whole list.
        adapter10.setRefreshListener(new DiceRefreshListener() {
            @Override
            public void onAvatarClick(AvatarCommonFrameView avatarCommonFrameView, String userId) {
                bindAvatar(avatarCommonFrameView, avatarCommonFrameView.getAvatarView(), userId);
            }

            @Override
            public void refresh() {
                ChatMessageAdapter2.this.notifyDataSetChanged();
            }

            @Override
            public void onAvatarImage(ImageView imageView, String avatar) {

            }
        });
        viewHolderMap.put(10, adapter10);
        InfoCardAdapter adapter11 = new InfoCardAdapter(actionListener, faceLoader);
        viewHolderMap.put(11, adapter11);
        KitsAnswerMessageAdapter adapter12 = new KitsAnswerMessageAdapter(actionListener);
        viewHolderMap.put(12, adapter12);
        viewHolderMap.put(13, adapter12);
        KitsInfoAdapter adapter14 = new KitsInfoAdapter(actionListener);
        viewHolderMap.put(14, adapter14);
        viewHolderMap.put(15, adapter14);
        KitsTextMessageAdapter adapter16 = new KitsTextMessageAdapter(actionListener);
        viewHolderMap.put(16, adapter16);
        viewHolderMap.put(17, adapter16);
        KitsMessageAdapter adapter18 = new KitsMessageAdapter(actionListener);
        viewHolderMap.put(18, adapter18);
        viewHolderMap.put(19, adapter18);
        FamilyInviteAdapter adapter20 = new FamilyInviteAdapter(actionListener);
        viewHolderMap.put(20, adapter20);
        viewHolderMap.put(21, adapter20);


        RingMessageAdapter adapter22 = new RingMessageAdapter(actionListener);
        viewHolderMap.put(22, adapter22);
        viewHolderMap.put(23, adapter22);
        CallInviteAdapter adapter26 = new CallInviteAdapter(actionListener);
        viewHolderMap.put(26, adapter26);
        viewHolderMap.put(27, adapter26);
        BoomLightMessageAdapter adapter28 = new BoomLightMessageAdapter(actionListener);
        viewHolderMap.put(28, adapter28);
        TextMessageAdapter2 adapter29 = new TextMessageAdapter2(actionListener);
        viewHolderMap.put(29, adapter29);
        SummonMessageAdapter adapter30 = new SummonMessageAdapter(actionListener);
        viewHolderMap.put(30, adapter30);
        SummonMessageAdapter2 adapter31 = new SummonMessageAdapter2(actionListener);
        viewHolderMap.put(31, adapter31);

        MarriageMessageAdapter adapter32 = new MarriageMessageAdapter(actionListener);
        viewHolderMap.put(32, adapter32);

        MarriageTipMessageAdapter adapter33 = new MarriageTipMessageAdapter(actionListener);
        viewHolderMap.put(33, adapter33);
        StarWishMessageAdapter adapter34 = new StarWishMessageAdapter(actionListener);
        viewHolderMap.put(34, adapter34);

        StarBlessingMessageAdapter adapter35 = new StarBlessingMessageAdapter(actionListener);
        viewHolderMap.put(35, adapter35);

        KarmaStoneMessageAdapter adapter36 = new KarmaStoneMessageAdapter(actionListener);
        viewHolderMap.put(36, adapter36);

        KarmaStoneButtonMessageAdapter adapter37 = new KarmaStoneButtonMessageAdapter(actionListener);
        viewHolderMap.put(37, adapter37);

        SuperNumberLeftAdapter adapter40 = new SuperNumberLeftAdapter(actionListener);
        viewHolderMap.put(40, adapter40);

        SuperNumberRightAdapter adapter41 = new SuperNumberRightAdapter(actionListener);
        viewHolderMap.put(41, adapter41);

        VideoMessageAdapter adapter42 = new VideoMessageAdapter(actionListener);
        viewHolderMap.put(42, adapter42);
        viewHolderMap.put(43, adapter42);

        CpMessageAdapter adapter44 = new CpMessageAdapter(actionListener);
        viewHolderMap.put(44, adapter44);
        viewHolderMap.put(45, adapter44);

        AvatarFrameMessageAdapter adapter46 = new AvatarFrameMessageAdapter(actionListener);
        viewHolderMap.put(46, adapter46);
        viewHolderMap.put(47, adapter46);
        CarMessageAdapter adapter48 = new CarMessageAdapter(actionListener);
        viewHolderMap.put(48, adapter48);
        viewHolderMap.put(49, adapter48);

        MarryMessageAdapter adapter51 = new MarryMessageAdapter(actionListener);
        viewHolderMap.put(51, adapter51);
        viewHolderMap.put(52, adapter51);

        MarryReserveMessageAdapter adapter53 = new MarryReserveMessageAdapter(actionListener);
        viewHolderMap.put(53, adapter53);
        viewHolderMap.put(54, adapter53);

        CallInviteButtonAdapter adapter50 = new CallInviteButtonAdapter(actionListener);
        viewHolderMap.put(50, adapter50);

        VideoDatingAdapter adapter61 = new VideoDatingAdapter(actionListener);
        viewHolderMap.put(61, adapter61);

        GiftMessageAdapter giftMessageAdapter = new GiftMessageAdapter(actionListener);
        viewHolderMap.put(55, giftMessageAdapter);
        viewHolderMap.put(56, giftMessageAdapter);

        AskMedalMessageAdapter staffInviteAdapter = new AskMedalMessageAdapter(actionListener);
        viewHolderMap.put(57, staffInviteAdapter);
        viewHolderMap.put(58, staffInviteAdapter);

        // messageHandler is both kept as a field and registered, so types 59 and 60 use the same
        // instance the field points to.
        messageHandler = new FlashReplyMessageAdapter(actionListener, chatRecordId);
        viewHolderMap.put(59, messageHandler);
        viewHolderMap.put(60, messageHandler);

    }

    /**
     * Rewrites the body in place, replacing each known tip token with its character. A null body
     * becomes "" and is written back as "". A body with no tokens is stored again unchanged.
     */
    private void replaceTipEmojis(ChatMessage message) {
        String originalText = StringUtil2.nullToEmpty(message.getBody());
        String modifiedText = originalText;

        if (modifiedText.contains("<tips_img_red>")) {
            // Each hex string is parsed as a code point and turned into chars. Values above 0xFFFF
            // need two chars, e.g. "1f4d1" is 0x1F4D1 = 128209, giving a surrogate pair, while
            // "26b1" is 0x26B1 = 9905, a single char. The checks can run in any order, because the
            // closing ">" keeps "<tips_img_truth>" from matching inside "<tips_img_truth_no>".
            modifiedText = modifiedText.replaceAll("<tips_img_red>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f4d1"), 16))));
        }
        if (modifiedText.contains("<tips_img_truth>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_truth>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f50f"), 16))));
        }
        if (modifiedText.contains("<tips_img_truth_no>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_truth_no>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f5ff"), 16))));
        }
        if (modifiedText.contains("<tips_img_real>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_real>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f52b"), 16))));
        }
        if (modifiedText.contains("<tips_img_real_no>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_real_no>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("26b1"), 16))));
        }
        if (modifiedText.contains("<tips_img_noble_1>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_noble_1>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f4b9"), 16))));
        }
        if (modifiedText.contains("<tips_img_noble_2>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_noble_2>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f4e4"), 16))));
        }
        if (modifiedText.contains("<tips_img_noble_3>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_noble_3>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f4e9"), 16))));
        }
        if (modifiedText.contains("<tips_img_noble_4>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_noble_4>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("2712"), 16))));
        }
        if (modifiedText.contains("<tips_img_noble_5>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_noble_5>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f4ca"), 16))));
        }
        if (modifiedText.contains("<tips_img_noble_6>")) {
            modifiedText = modifiedText.replaceAll("<tips_img_noble_6>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty("1f4cf"), 16))));
        }

        message.setBody(modifiedText);
    }


    /**
     * 根据配置更新阅读状态显示
     *
     * @param readStatus 状态显示的TextView
     */
    private void updateReadStatus(TextView readStatus, ChatMessage entity) {
        if (readStatus == null) {
            return;
        }
        if (DeviceHelper.isMessageRead()) {
            if (entity.getUserExt() != null && "1".equals(entity.getUserExt().getDismiss_read())) {
                MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
                ReadConfig readConfig = null;
                if (msgListCfg != null) {
                    readConfig = msgListCfg.getRead_config();
                }
                // A config that is present but set to anything other than "0" falls through to the
                // styling below.
                if (readConfig != null && "0".equals(readConfig.getEnable_message_status_unread())) {
                    readStatus.setVisibility(View.GONE);
                    return;
                } else if (readConfig == null) {
                    readStatus.setVisibility(View.GONE);
                    return;
                }
            }
            if (ChatMessageUtils.isBurnVideoMessage(entity)) {
                return;
            }
            CommonUtils.applyReadStatusStyle(readStatus, false, 2);
        }
    }

    /**
     * The message is stored as the tag so that ackClickListener can read it on click. A null view
     * or message returns before anything is set, so the view keeps its previous tag, listener and
     * visibility.
     */
    private void bindStatusView(TextView readStatus, ChatMessage entity) {
        if (readStatus == null || entity == null) {
            return;
        }
        readStatus.setTag(entity);
        readStatus.setOnClickListener(ackClickListener);
        // An ack of 1 takes priority over the send state.
        if (entity.getAck() == 1) { // 根据ACK状态更新已读样式
            showReadStatus(readStatus, entity);
        } else {
            int msgState = entity.getState();
            // Only state 2 can leave the status visible. All other states hide it.
            if (msgState == 0 || msgState == 1) {
                readStatus.setVisibility(View.GONE);
            } else if (msgState == 2) {
                updateReadStatus(readStatus, entity);//假如不隐藏阅读状态，那么根据配置变阅读样式
            } else if (msgState == 4) {
                readStatus.setVisibility(View.GONE);
            } else {
                readStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发送已读消息
     */
    private void sendReadReceipt(ChatMessage entity) {
        if (userInfo != null) {
            ChatMessageManager.sendDorrerelMessage("ReadMsg", ChatMessageManager.buildReadMsg(entity, AppSession.getInstance().getUserId()), StringUtils2.trimToEmpty(userInfo.getUserid()));
        }
    }



    /**
     * 加载头像图像并处理相关交互事件。
     * 该方法负责将头像图像加载至视图，同时设置头像框及点击事件等。
     *
     * @param frameLayout       头像框视图容器，用于展示头像框相关内容。
     * @param imageView         用户头像图像视图，负责加载和显示头像图片。
     * @param entity            需要加载头像的目标消息。
     */
    private void loadAvatar(final AvatarCommonFrameView frameLayout, ImageView imageView, final ChatMessage entity) {
        // Sent messages use the current user's avatar and frame. Received ones use the chat
        // partner in userInfo, not the message's sender field. Each call replaces the view's touch
        // listener and creates a new GestureDetector.
        if (entity == null) {
            return;
        }
        if (isSentMessage(entity)) {
            if (ApplicationBase.userInfo != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                RensaVioImageLoader.getInstance().displayAnimated(imageView.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), imageView, rounded);
                String key = MemoryCacheUtils.generateKey(ApplicationBase.getCurrentUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.getImageSize(0, 0)));
                // The memory-cache key combines the URL and the target size. The list only gets
                // keys not already present, so the same avatar at the same size is stored once.
                if (!imageCacheUrlList.contains(key)) imageCacheUrlList.add(key);
                frameLayout.setClickable(true);
                frameLayout.setTag(ApplicationBase.userInfo.getUserid());
                GestureDetector.SimpleOnGestureListener gestureDetector = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent event) {
                        // When double-tap pat is turned off, returning false leaves the second tap
                        // unhandled, and no pat animation, vibration or link is sent.
                        if (!PatManager.getInstance().useDoubleClick()) {
                            return false;
                        }
                        try {
                            PatManager.getInstance().startAnimation(frameLayout);
                            PatManager.getInstance().vibrate(context);
                            if (userInfo != null) {
                                if (PatManager.getInstance().isBubbleEnabled()) {
                                    // For the user's own avatar the message id argument is "". The
                                    // received branch passes the message id instead.
                                    ConfigResponseParser.openChatLinkAt(context,
                                            ApplicationBase.getCurrentUserInfo().getUserid(),
                                            userInfo.getUserid(),
                                            "",
                                            "", frameLayout, true);
                                } else {
                                    ConfigResponseParser.openChatLinkWithExtra(context,
                                            ApplicationBase.getCurrentUserInfo().getUserid(),
                                            userInfo.getUserid(),
                                            "",
                                            "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // This branch opens the session user's own profile by AppSession id, not
                        // by the tag set above.
                        UserInfoDetailLauncher.startUserInfoDetail(context, AppSession.getInstance().getUserId(), "message");
                        return true;
                    }
                };
                GestureDetector doubleTapDetector = new GestureDetector(context, gestureDetector);
                frameLayout.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return doubleTapDetector.onTouchEvent(event);
                    }
                });

            } else {
                // With no avatar URL, the default image is shown and no tap handling is attached,
                // but the frame below is still applied.
                imageView.setImageResource(R.drawable.ic_default_male_avatar);
            }
            if (ApplicationBase.getCurrentUserInfo() != null) {
                AvatarFrameManager.getInstance().setAvatarFrame(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image(), ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim(), frameLayout, "chat_msg");
            } else {
                // Empty strings are passed when there is no user, so a frame left over from a
                // recycled view is replaced.
                AvatarFrameManager.getInstance().setAvatarFrame("", "", frameLayout, "chat_msg");
            }
        } else {
            if (userInfo != null && !StringUtil2.isBlank(userInfo.getAvatar())) {
                RensaVioImageLoader.getInstance().displayAnimated(imageView.getContext(), userInfo.getAvatar(), imageView, rounded);
                String key = MemoryCacheUtils.generateKey(userInfo.getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.getImageSize(0, 0)));
                if (!imageCacheUrlList.contains(key)) imageCacheUrlList.add(key);
                frameLayout.setTag(userInfo.getUserid());
                // The long-click listener is set only on received avatars, never on the user's own
                // avatar.
                frameLayout.setOnLongClickListener(onLongClickListener);

                GestureDetector.SimpleOnGestureListener gestureDetector = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (!PatManager.getInstance().useDoubleClick()) { // 不是双击拍一拍
                            return false;
                        }
                        try {
                            PatManager.getInstance().startAnimation(frameLayout);
                            PatManager.getInstance().vibrate(context);
                            if (userInfo != null) {
                                if (PatManager.getInstance().isBubbleEnabled()) {
                                    ConfigResponseParser.openChatLinkAt(context,
                                            entity.getFromUserid(),
                                            userInfo.getUserid(),
                                            "",
                                            entity.getMsgID(), frameLayout, true);
                                } else {
                                    ConfigResponseParser.openChatLinkWithExtra(context,
                                            entity.getFromUserid(),
                                            userInfo.getUserid(),
                                            "",
                                            entity.getMsgID());
                                }
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The user id is read from the tag when the tap happens, not when the view
                        // is bound. If the view is bound again for another message, the tap opens
                        // whoever's id was tagged last.
                        String userId = (String) frameLayout.getTag();
                        UserInfoDetailLauncher.startUserInfoDetail(context, userId, "message");
                        return true;
                    }
                };
                frameLayout.setClickable(true);
                GestureDetector doubleTapDetector = new GestureDetector(context, gestureDetector);
                frameLayout.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // No case has a break, so ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE all
                        // report action 29 before the event reaches the detector. This happens
                        // whether or not the detector then consumes the event.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                if (actionListener != null) {
                                    actionListener.onMapResult(29, null);
                                }
                        }

                        return doubleTapDetector.onTouchEvent(event);
                    }
                });
            } else {
                imageView.setImageResource(R.drawable.ic_default_male_avatar);
            }
            if (userInfo != null) {
                AvatarFrameManager.getInstance().setAvatarFrame(userInfo.getAvatar_frame_image(), userInfo.getAvatar_frame_image_anim(), frameLayout, "chat_msg");
            } else {
                AvatarFrameManager.getInstance().setAvatarFrame("", "", frameLayout, "chat_msg");
            }
        }
        // The mask is applied last, after the image and the frame are both set.
        ViewHelper.getInstance().applyAvatarMask(frameLayout, imageView);
    }

    private void showTipText(MessageViewHolder viewHolder, String content) {
        // The content text is cleared so a reused row cannot show old content behind the tip.
        viewHolder.contentText.setText("");
        viewHolder.tipText.setText(content);
        viewHolder.tipText.setTextColor(Color.WHITE);
        viewHolder.contentLayout.setVisibility(View.GONE);
        viewHolder.tipLayout.setVisibility(View.VISIBLE);
    }

}
