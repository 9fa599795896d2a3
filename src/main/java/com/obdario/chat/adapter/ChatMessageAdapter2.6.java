package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.R;
import com.obdario.chat.adapter.message.FlashReplyMessageAdapter;
import com.obdario.chat.adapter.holder.ChatBubbleHolder;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.NewTipsBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.ReadConfig;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.List;

/**
 * Adapter that renders chat message rows and handles message interactions.
 */
public class ChatMessageAdapter2 extends BaseAdapter {

    /** Context used for Android resources, layout inflation, and view lookup. */
    private Context context;
    /** Data source that stores the chat messages currently rendered by adapter position. */
    private List<ChatMessage> messages;

    /** Image loader configuration for normal inline image messages. */
    private DisplayImageOptions imageOptions;
    /** Image loader configuration used for GIF message previews. */
    private DisplayImageOptions gifOptions;

    private com.obdario.chat.utils.AudioManager2 messageHelper;

    @SuppressLint("UseSparseArrays")
    public List<String> CPTipsIDs;
    private long conversationId;
    private ChatMessageDao chatDao;

    private FaceGifHelper faceHelper;
    private FlashReplyMessageAdapter messageHandler;
    private MemoryCache memoryCache;
    MessageClickSpan clickSpan;
    private FaceGifHelper faceRenderer;
    private FaceUtil.FaceConfig defaultFaceCache;
    private FaceUtil.FaceConfig defaultGifFaceCache;
    protected GsonParser gsonParser;

    private int imageMaxSize = 180;
    private boolean giftAnimationEnabled;
    private boolean convertText;
    private View.OnClickListener acceptListener;
    private View.OnClickListener itemClickListener;

    /** Callback for actions on a message. */
    public interface MessageActionListener {
        void onMessageAction(ChatMessage message, int action, ChatMessageAdapter2 adapter);
    }


    /**
     * Renders tip/system messages and binds the tips data parsed from the message body.
     */
    private View getTipsView(int position, View convertView) {
        ChatMessage message = messages.get(position);
        ChatBubbleHolder viewHolder;
        // A recycled view is reused only if it carries a holder under this layout's key. Views
        // inflated for other row types lack it and are replaced.
        if (convertView == null || convertView.getTag(R.layout.item_tips_layout2) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tips_layout2, null);
            viewHolder = new ChatBubbleHolder(convertView);
            convertView.setTag(R.layout.item_tips_layout2, viewHolder);
        } else {
            viewHolder = (ChatBubbleHolder) convertView.getTag(R.layout.item_tips_layout2);
        }

        // The tips data is parsed from the message body on every bind.
        final NewTipsBean tipsBean = gsonParser.fromJson(message.getBody(), NewTipsBean.class);
        if (tipsBean == null) {
            // When the body does not parse, the view is returned without any field being bound.
            return convertView;
        }
        applyTextSizeSetting(viewHolder.subtitleText);
        String content = tipsBean.getMsg();

        // Buttons come from the server's button list; with a single button only the bottom slot is used.
        if(tipsBean.getButton_list()==null||tipsBean.getButton_list().size()==0){
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }else {
            switch (tipsBean.getButton_list().size()) {
                case 1:
                    // INVISIBLE rather than GONE keeps the left slot's space, so the single button
                    // stays in the bottom slot's position.
                    viewHolder.leftLayout.setVisibility(View.INVISIBLE);

                    // Click handlers read the bean captured at bind time, so each row acts on the
                    // tags it was bound with.
                    viewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigResponseParser.handleTag(tipsBean.getButton_list().get(0).getTag(),context);
                        }
                    });
                    viewHolder.bottomIcon.setVisibility(View.VISIBLE);
                    // Without an icon URL, s_type "1" and "2" load local drawables and any other
                    // type hides the icon. With a URL, the same drawable, or -1 for other types,
                    // is passed along.
                    if(StringUtil.isEmpty(tipsBean.getButton_list().get(0).getIcon())){
                        if("1".equals(tipsBean.getButton_list().get(0).getS_type())){
                            ImageLoaderManager.getInstance().loadResource(context, R.drawable.go_vip_up, viewHolder.bottomIcon);
                        }else if("2".equals(tipsBean.getButton_list().get(0).getS_type())){
                            ImageLoaderManager.getInstance().loadResource(context, R.drawable.go_svip_up, viewHolder.bottomIcon);
                        }else{
                            viewHolder.bottomIcon.setVisibility(View.GONE);
                        }
                    }else{
                        if("1".equals(tipsBean.getButton_list().get(0).getS_type())){
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(0).getIcon(),viewHolder.bottomIcon, R.drawable.go_vip_up);
                        }else if("2".equals(tipsBean.getButton_list().get(0).getS_type())){
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(0).getIcon(),viewHolder.bottomIcon, R.drawable.go_svip_up);
                        }else{
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(0).getIcon(),viewHolder.bottomIcon, -1);
                        }
                    }
                    // Empty text is set explicitly so a recycled row does not keep the previous
                    // button's label.
                    if(StringUtil.isEmpty(tipsBean.getButton_list().get(0).getText())){
                        viewHolder.bottomText.setText("");
                    }else{
                        viewHolder.bottomText.setText(tipsBean.getButton_list().get(0).getText());
                    }
                    break;
                // With two buttons the first goes to the left slot and the second to the bottom
                // slot.
                case 2:
                    viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigResponseParser.handleTag(tipsBean.getButton_list().get(0).getTag(),context);
                        }
                    });
                    viewHolder.leftIcon.setVisibility(View.VISIBLE);
                    if(StringUtil.isEmpty(tipsBean.getButton_list().get(0).getIcon())){
                        if("1".equals(tipsBean.getButton_list().get(0).getS_type())){
                            ImageLoaderManager.getInstance().loadResource(context, R.drawable.go_vip_up, viewHolder.leftIcon);
                        }else if("2".equals(tipsBean.getButton_list().get(0).getS_type())){
                            ImageLoaderManager.getInstance().loadResource(context, R.drawable.go_svip_up, viewHolder.leftIcon);
                        }else{
                            viewHolder.leftIcon.setVisibility(View.GONE);
                        }
                    }else{
                        if("1".equals(tipsBean.getButton_list().get(0).getS_type())){
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(0).getIcon(),viewHolder.leftIcon, R.drawable.go_vip_up);
                        }else if("2".equals(tipsBean.getButton_list().get(0).getS_type())){
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(0).getIcon(),viewHolder.leftIcon, R.drawable.go_svip_up);
                        }else{
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(0).getIcon(),viewHolder.leftIcon, -1);
                        }
                    }

                    if(StringUtil.isEmpty(tipsBean.getButton_list().get(0).getText())){
                        viewHolder.leftText.setText("");
                    }else{
                        viewHolder.leftText.setText(tipsBean.getButton_list().get(0).getText());
                    }

                    viewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigResponseParser.handleTag(tipsBean.getButton_list().get(1).getTag(),context);
                        }
                    });
                    viewHolder.bottomIcon.setVisibility(View.VISIBLE);
                    if(StringUtil.isEmpty(tipsBean.getButton_list().get(1).getIcon())){
                        if("1".equals(tipsBean.getButton_list().get(1).getS_type())){
                            ImageLoaderManager.getInstance().loadResource(context, R.drawable.go_vip_up, viewHolder.bottomIcon);
                        }else if("2".equals(tipsBean.getButton_list().get(1).getS_type())){
                            ImageLoaderManager.getInstance().loadResource(context, R.drawable.go_svip_up, viewHolder.bottomIcon);
                        }else{
                            viewHolder.bottomIcon.setVisibility(View.GONE);
                        }
                    }else{
                        if("1".equals(tipsBean.getButton_list().get(1).getS_type())){
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(1).getIcon(),viewHolder.bottomIcon, R.drawable.go_vip_up);
                        }else if("2".equals(tipsBean.getButton_list().get(1).getS_type())){
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(1).getIcon(),viewHolder.bottomIcon, R.drawable.go_svip_up);
                        }else{
                            ImageLoaderManager.getInstance().loadImage(context,tipsBean.getButton_list().get(1).getIcon(),viewHolder.bottomIcon, -1);
                        }
                    }

                    if(StringUtil.isEmpty(tipsBean.getButton_list().get(1).getText())){
                        viewHolder.bottomText.setText("");
                    }else{
                        viewHolder.bottomText.setText(tipsBean.getButton_list().get(1).getText());
                    }
                    break;
                // Lists with three or more buttons bind no button at all.
                default:
                    break;
            }
        }

        // Bind the time hint of the tips row.
        bindDateView(viewHolder.titleText, message, position);

        // Tokens are replaced before emoji conversion so the inserted characters go through it
        // too.
        content = replaceTipsImages(content);

        // Messages flagged as CP use the face helper after initFaceView; all others use the
        // separate face renderer.
        if (null != message.getUserExt() && "1".equals(message.getUserExt().getIs_cp())) {
            initFaceView();
            faceHelper.showFaceSpans(message.getMsgID(), viewHolder.subtitleText, CategoryUtils.toEmojiText(content), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            faceRenderer.showFaceSpans(message.getMsgID(), viewHolder.subtitleText, CategoryUtils.toEmojiText(content), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        }
        return convertView;
    }

    /**
     * Shows the game result image of a message, playing its animation the first time.
     */
    private void bindGameView(final ChatMessage message, final ImageView iv_game) {
        // Type "1" uses the advanced animation and type "2" the simple one; other types leave the
        // view untouched. The user ext and its game are read without null checks.
        if ("1".equals(message.getUserExt().getGame().getType())) {
            if (message.getGameState() == 0) {
                // Play the first-time frame animation once, then persist the viewed state so it is not replayed.
                iv_game.setImageResource(R.drawable.gallery_0);
                FrameAnimationLoader.loadFrameAnimation(R.array.advanced_game_0, iv_game, null, new Runnable() {
                    @Override
                    public void run() {
                        setGameLevelIcon(message, iv_game);
                        // The state is set in memory before persisting, so the DAO stores 1 and
                        // the animation does not replay when the row is rebound.
                        message.setGameState(1);
                        // The DAO is opened for the user id stored in preferences. The read
                        // receipt is sent only after the state is saved.
                        ChatMessageDao.getInstance(
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateGameState(com.obdario.common.util.StringUtil2.nonNull(message.getMsgID()), message.getGameState());
                        sendReadReceipt(message);
                    }
                });
            } else {
                setGameLevelIcon(message, iv_game);
            }
        } else if ("2".equals(message.getUserExt().getGame().getType())) {
            if (message.getGameState() == 0) {
                iv_game.setImageResource(R.drawable.gallery_bobole_0);
                FrameAnimationLoader.loadFrameAnimation(R.array.simple_game_0, iv_game, null, new Runnable() {
                    @Override
                    public void run() {
                        setSimpleGameIcon(message, iv_game);
                        message.setGameState(1);
                        ChatMessageDao.getInstance(
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateGameState(com.obdario.common.util.StringUtil2.nonNull(message.getMsgID()), message.getGameState());
                        sendReadReceipt(message);
                    }
                });
            } else {
                setSimpleGameIcon(message, iv_game);
            }
        }
    }

    /** Shows the sending indicator, delayed by the configured loading delay. */
    private void showAfterDelay(final ImageView indicatorView, final ChatMessage msg) {
        // The delay counts from the message's creation time; show at once when it has already passed.
        indicatorView.setTag(R.id.iv_image_can_tap, msg);
        final String msgID = msg.getMsgID();
        final long maxDelay = com.obdario.common.util.StringUtil2.parseLong(ApplicationBase.getAppConfig().getMsg_loading_delay());
        // The configured delay and the message age are both in milliseconds. With a delay of 1500
        // and a message created 400 ms ago, the indicator waits 1100 ms; created 2000 ms ago, the
        // result is -500 and it shows at once.
        long afterDelaySecond = maxDelay - (System.currentTimeMillis() - msg.getCreateTime());
        // A zero or negative configured delay skips posting and shows the indicator immediately.
        if (maxDelay > 0 && afterDelaySecond > 0) {
            indicatorView.postDelayed(() -> {
                if (indicatorView.getTag(R.id.iv_image_can_tap) instanceof ChatMessage) {
                    ChatMessage chatMessage = ((ChatMessage) indicatorView.getTag(R.id.iv_image_can_tap));
                    // The row now shows a different message, so this callback must not touch it.
                    if (!StringUtil.nullToEmpty(chatMessage.getMsgID()).equals(msgID)) {
                        return;
                    }
                    // The indicator appears only while the message is in state 0 or 1 and the
                    // bound message has no ack of 1. Otherwise the view is left as it is.
                    if (msg.getState() == 0
                            || msg.getState() == 1) {
                        if (chatMessage.getAck() != 1) {
                            indicatorView.setVisibility(View.VISIBLE);
                            indicatorView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
                        }
                    }
                }
            }, afterDelaySecond);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
        }
    }

    /** Clears a time-hint TextView and resets the message's showDate flag. */
    private void clearDateView(TextView tv, ChatMessage msg) {
        // A null message leaves the view untouched, including its padding and visibility.
        if (msg == null) {
            return;
        }
        // Padding is reset so a hidden, recycled hint takes no space.
        tv.setPadding(0, 0, 0, 0);
        tv.setText("");
        tv.setVisibility(View.GONE);
        // The message's flag is cleared together with the view, so the two stay in step.
        msg.setShowDate(false);
    }

    /** Shows the read/unread indicator unless the read status is dismissed by configuration. */
    private void showReadStatus(TextView readStateView, ChatMessage message) {
        // A null view is ignored, so rows without a read indicator can call this.
        if (readStateView == null) {
            return;
        }
        // With read state disabled on the device, the view's visibility is not changed.
        if (DeviceHelper.isReadStateEnabled()) {
            // For messages marked to dismiss read state, the indicator is hidden when the read
            // config is missing or its enable flag is "0".
            if (message.getUserExt() != null && "1".equals(message.getUserExt().getDismiss_read())) {
                MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
                ReadConfig readConfig = null;
                if (msgListCfg != null) {
                    readConfig = msgListCfg.getRead_config();
                }
                if (readConfig != null && "0".equals(readConfig.getEnable_message_status_read())) {
                    readStateView.setVisibility(View.GONE);
                    return;
                } else if (readConfig == null) {
                    readStateView.setVisibility(View.GONE);
                    return;
                }
            }
            // Messages the utility skips return here without their visibility being changed.
            if (ChatMessageUtils.skipReadState(message)) {
                return;
            }
            readStateView.setVisibility(View.VISIBLE);
            CommonUtils.updateReadState(readStateView, false, 1);
        }
    }

    /**
     * Returns the H5 game attached to the message, or null when there is none.
     */
    private GameEntity.Game getH5GameOf(ChatMessage message) {
        // Any missing link from message to user ext to H5 game yields null.
        if (message == null) {
            return null;
        }
        if (message.getUserExt() == null) {
            return null;
        }
        if (message.getUserExt().getH5Game() == null) {
            return null;
        }
        GameEntity.Game game = message.getUserExt().getH5Game();
        return game;
    }

    /** Sets the retract hint text, with a clickable re-edit link for own messages. */
    private void setRetractText(TextView retractTv, ChatMessage message) {
        retractTv.setVisibility(View.VISIBLE);
        // The view is tagged with the message whose retract hint it shows.
        retractTv.setTag(message);
        String tips = "对方撤回了一条消息";
        // Only messages sent by this user can offer re-editing.
        if ("send".equals(message.getMsgSendType())) {
            // Retract type 2 gets the plain text with no re-edit link; every other type appends
            // the link label.
            int type = CommonUtils.getRetractType(message);
            if (type == 2) {
                tips = "你撤回了一条消息";
            } else {
                tips = "你撤回了一条消息 " + "重新编辑";
            }
        } else {
            if (message.getUserExt() != null && !com.obdario.common.util.StringUtil2.isEmpty(message.getUserExt().getMsgTips())) {
                UserInfo.MessageTips messageTips = ((ChatMessageAdapter2.this).gsonParser.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class));
                // The configured text replaces the default only when the message tips parse with
                // non-empty content. Without configured text, men keep the default, while everyone
                // else gets the fixed fallback.
                if (messageTips != null && !TextUtils.isEmpty(messageTips.getContent())) {
                    if (UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender())) {
                        if (ApplicationBase.getAppConfig().getRetract_tips_desc() != null) {
                            tips = ApplicationBase.getAppConfig().getRetract_tips_desc().getBoy();
                        }
                    } else {
                        if (ApplicationBase.getAppConfig().getRetract_tips_desc() != null) {
                            tips = ApplicationBase.getAppConfig().getRetract_tips_desc().getGirl();
                        } else {
                            tips = "对方撤回了一条消息（对方撤回消息不影响收益）";
                        }
                    }
                }
            }
        }
        // The link is added whenever the final text contains the label, including text taken from
        // configuration.
        if (tips.contains("重新编辑")) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(tips);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(com.luck.picture.lib.R.color.common_c_2bb2ff));
            int start = tips.indexOf("重新编辑");
            // The span covers exactly the re-edit label. For the sender's own text the label
            // starts after eight characters and a space, so start is 9 and end is 13.
            int end = tips.indexOf("重新编辑") + "重新编辑".length();
            ssb.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Spans in a TextView receive taps only with a link movement method set.
            retractTv.setMovementMethod(LinkMovementMethod.getInstance());
            retractTv.setText(ssb);
        } else {
            retractTv.setText(tips);
        }
    }

    /** Replaces supported server image tokens in hint text with local emoji/image characters. */
    private String replaceTipsImages(String txt) {
        // The input passes through nonNull before any token is matched.
        String content = com.obdario.common.util.StringUtil2.nonNull(txt);
        // Each token ends in '>' so none is a prefix of another, and the order of replacement does
        // not matter. The tokens hold no regex metacharacters, so replaceAll matches them
        // literally.
        if (content.contains("<tips_img_red>")) {
            // Code points above U+FFFF become a surrogate pair, so one token can turn into two
            // chars.
            content = content.replaceAll("<tips_img_red>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f4d1"), 16))));
        }
        if (content.contains("<tips_img_truth>")) {
            content = content.replaceAll("<tips_img_truth>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f50f"), 16))));
        }
        if (content.contains("<tips_img_truth_no>")) {
            content = content.replaceAll("<tips_img_truth_no>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f5ff"), 16))));
        }
        if (content.contains("<tips_img_real>")) {
            content = content.replaceAll("<tips_img_real>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f52b"), 16))));
        }
        if (content.contains("<tips_img_real_no>")) {
            content = content.replaceAll("<tips_img_real_no>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("26b1"), 16))));
        }
        if (content.contains("<tips_img_noble_1>")) {
            content = content.replaceAll("<tips_img_noble_1>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f4b9"), 16))));
        }
        if (content.contains("<tips_img_noble_2>")) {
            content = content.replaceAll("<tips_img_noble_2>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f4e4"), 16))));
        }
        if (content.contains("<tips_img_noble_3>")) {
            content = content.replaceAll("<tips_img_noble_3>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f4e9"), 16))));
        }
        if (content.contains("<tips_img_noble_4>")) {
            content = content.replaceAll("<tips_img_noble_4>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("2712"), 16))));
        }
        if (content.contains("<tips_img_noble_5>")) {
            content = content.replaceAll("<tips_img_noble_5>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f4ca"), 16))));
        }
        if (content.contains("<tips_img_noble_6>")) {
            content = content.replaceAll("<tips_img_noble_6>", String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.normalize("1f4cf"), 16))));
        }
        return content;
    }

}
