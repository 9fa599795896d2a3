package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.message.FlashReplyMessageAdapter;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.MessageViewHolder;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.FloatingMessageDialogView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.UserExt;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.LinkedList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.parser.ResponseParser;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.network.api.ApiRequests;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.view.LayoutInflater;
import android.widget.ImageView;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.chat.adapter.holder.KitsHolder;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import android.widget.FrameLayout;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.chat.adapter.holder.ChatBubbleHolder;
import com.obdario.chat.adapter.holder.PatMessageHolder;
import com.obdario.chat.adapter.holder.SimpleTextHolder;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.manager.PatManager;
import java.util.Date;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.animation.AnimationUtils;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.obdario.chat.entity.NewTipsBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.ReadConfig;
import com.obdario.live.utils.FrameAnimationLoader;
import android.view.GestureDetector;
import com.obdario.avatarframe.manager.AvatarFrameManager;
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
import com.obdario.chat.listener.DiceRefreshListener;
import com.obdario.chat.floating.ChatMessageManager;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.accost.AccostManager;
import com.obdario.chat.view.gif.GifDecoder;
import java.io.InputStream;
import java.util.LinkedHashMap;
import android.text.Html;
import android.util.TypedValue;
import com.google.gson.Gson;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.dynamic.view.DynamicListActivity;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.drawable.AnimationDrawable;
import com.rensavio.im.data.msg.ChtCardBean;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.bumptech.glide.Glide;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.floating.ReplyMessageCache;
import com.obdario.chat.utils.ClickableMovement;
import com.obdario.chat.activity.ChatMessageSender;
import com.obdario.chat.floating.MsgTipsManager;
import com.obdario.chat.view.SoundTranslateView;
import com.obdario.model.entity.AnswerEntity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.common.util.FileDownloader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.chat.utils.FlashChatManager;
import java.util.Iterator;
import android.os.AsyncTask;
import android.widget.Button;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;
import com.obdario.common.view.RoundImageView;
import com.obdario.common.util.qrcode.QrCallback;

public class ChatMessageAdapter2 extends BaseAdapter {

    private class MessageClickSpan extends ClickableSpan {

        @Override // android.text.style.ClickableSpan
        public void onClick(@NonNull View view) {
            // Only the system message and content text views respond. Their tag must hold the
            // ChatMessage, which is passed on with action code 13.
            if (view.getId() == R.id.tv_sysmsg || view.getId() == R.id.tv_content) {
                ChatMessage itemData = (ChatMessage) view.getTag();
                Map<String,Object> infoMap = new HashMap<String,Object>();
                infoMap.put("chatMessage",itemData);
                actionListener.onMapResult(13,infoMap);
                avoidHintColor(view);
            }
        }

        @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
        public void updateDrawState(@NonNull TextPaint textPaint) {
        }
    }

    public interface MessageActionListener {
        public void onMessageAction(ChatMessage item, int idx, ChatMessageAdapter2 adapter);
    }

    private UserInfo userInfo;
    /**
     * Static and mutable, so it is shared by every adapter instance. Outer keys are type strings,
     * inner keys are positions.
     */
    public final static Map<String, SparseIntArray> iconResourceMap = new HashMap<>();

    private List<ChatMessage> messages;
    private Context context;
    private ListView listView;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions gifOptions;
    private int imageMaxSize = 180;
    private int imageMargin = 10;
    private MemoryCache memoryCache;
    private boolean giftAnimationEnabled;
    private ChatMessageDao chatDao;
    private boolean convertText;
    private Map<Integer, BaseMessageAdapter> itemRenderers = new HashMap<>();
    private BaseMessageAdapter currentViewHolder;
    private long conversationId;
    private AudioManager2 messageHelper;
    private FlashReplyMessageAdapter messageHandler;
    private FaceGifHelper faceHelper;
    private FaceGifHelper faceRenderer;
    private FaceUtil.FaceConfig defaultFaceCache;
    private FaceUtil.FaceConfig defaultGifFaceCache;
    private ChatHelper chatHelper;

    @SuppressLint("UseSparseArrays")
    public List<String> imageUrls;
    public List<GifItem> gifList;
    private String currrentId;
    private Bitmap mDefaultBitmap, phBitmap;
    private Map<String, Bitmap> imageCache;

    public MessageActionListener itemListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener avatarClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private View.OnLongClickListener avatarLongClickListener;
    private View.OnClickListener contentClickListener;
    private View.OnTouchListener touchListener;
    private View.OnClickListener ackClickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener cardClickListener;
    private View.OnClickListener acceptListener;
    private View.OnClickListener bubbleActionListener;
    private View.OnTouchListener inputTouchListener;
    private View.OnLongClickListener longClickListener2;

    /**
     * Computed once when the class loads, so ApplicationBase.instance must already be set by then.
     * For example, 4 dp at density 2.0 gives 8 px.
     */
    private static int avatarCornerRadius = DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F);

    private int bubbleMaxWidth;
    public boolean isSelectMode = false;
    public int selectedPosition;
    /**
     * SimpleDateFormat is not thread-safe, so use from more than one thread needs outside locking.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    private List<String> pendingIds;
    public DrawWaverView waveView;
    public RoundProgressBar progressBar;
    public long lastTime;


    MapCallback actionListener;
    MessageClickSpan clickSpan;
    protected GsonParser gsonParser;

    // Default icon resources, keyed by position, for type "0"
    static {
        SparseIntArray array = new SparseIntArray();
        array.put(0, 2131235008);
        array.put(1, 2131235010);
        array.put(2, 2131236997);
        array.put(3, 2131237001);
        // The key is the string "0", not an int, so lookups must use the same string form.
        iconResourceMap.put("0", array);
    }
    private Bitmap defaultBitmap;
    private Bitmap placeholderBitmap;
    private String userId;

    private Map<String, Bitmap> bitmapCache;

    private View.OnClickListener firstCardButtonListener;
    private View.OnClickListener secondCardButtonListener;
    private View.OnClickListener thirdCardButtonListener;
    private Map<Integer, BaseMessageAdapter> typeAdapterMap;
    private BaseMessageAdapter defaultTypeAdapter;
    private View.OnLongClickListener viewLongClickListener;
    private View.OnClickListener linkClickListener;
    private View.OnClickListener failedMessageClickListener;
    private View.OnTouchListener bubbleTouchListener;
    private View.OnLongClickListener bubbleLongClickListener;
    private View.OnClickListener replyClickListener;
    private View.OnTouchListener itemTouchListener;
    private View.OnLongClickListener messageLongClickListener;


    public ChatMessageAdapter2(Context context, MapCallback adater, final ListView listView) {
        imageMaxSize = 180;
        imageMargin = 10;
        giftAnimationEnabled = false;
        convertText = false;
        userInfo = null;
        imageUrls = new ArrayList<>();
        gifList = new ArrayList<>();
        messages = new LinkedList<>();
        imageOptions = null;
        gifOptions = null;
        // -1 is outside every list position, so no item starts out selected.
        selectedPosition = -1;
        lastTime = 0;
        defaultBitmap = null;
        placeholderBitmap = null;
        bitmapCache = new HashMap<>();
        pendingIds = new ArrayList<>();
        clickSpan = new MessageClickSpan();
        gsonParser = new GsonParser();
        // The user id is read once at construction. A later change to the "userid" preference is
        // not seen by this adapter.
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // SimpleDateFormat is not thread-safe, so these per-adapter instances should only be used
        // from one thread.
        this.timeFormat = new SimpleDateFormat("HH:mm");
        this.dateFormat = new SimpleDateFormat("MM-dd");
        firstCardButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This drops repeated taps inside ClickUtils' fast-click window. Views whose tag
                // is not a ChatMessage are ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getTag() instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) view.getTag();
                    sendMessageEvent(17, message);
                }
            }
        };
        secondCardButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getTag() instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) view.getTag();
                    sendMessageEvent(18, message);
                }
            }
        };
        thirdCardButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getTag() instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) view.getTag();
                    sendMessageEvent(19, message);
                }
            }
        };
        typeAdapterMap = new HashMap<>();
        // Fallback for message types without their own adapter: the item is hidden.
        defaultTypeAdapter = new BaseMessageAdapter<MessageViewHolder>(actionListener) {
            @Override
            public void bindViewHolder(MessageViewHolder holder, ChatMessage message, int position) {
                // 8 is View.GONE, so the row takes no space in the list.
                holder.rootLayout.setVisibility(8);
            }

            @Override
            public MessageViewHolder createViewHolder(View view, boolean isMine) {
                return new MessageViewHolder(view, isMine, 0);
            }
        };
        viewLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("view", view);
                    actionListener.onMapResult(28, map);
                }
                // Returning true consumes the long click, so no click follows it.
                return true;
            }
        };
        linkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses a 200 window instead of ClickUtils' default. The link is taken from a
                // String tag, and any other tag is ignored.
                if (ClickUtils.isFastClick(200)) {
                    return;
                }
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.handleLink((String) view.getTag(), ChatMessageAdapter2.this.context);
                }
            }
        };
        failedMessageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getTag() instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) view.getTag();
                    // Only messages in state 4 are passed on. Taps on messages in any other state
                    // do nothing.
                    if (message.getState() == 4) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("chatMessage", message);
                        actionListener.onMapResult(6, map);
                    }
                }
            }
        };
        // Switches the bubble background between its pressed and normal state.
        bubbleTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View parent;
                // For these two ids the touched view is the bubble itself. For every other id the
                // background goes on its parent, or on its grandparent further down.
                if (view.getId() != 2131300582 && view.getId() != 2131302645) {
                    parent = (View) view.getParent();
                } else {
                    parent = view;
                }
                int action = event.getAction();
                // The down branch below mirrors this release branch id for id, with true instead
                // of false and the pressed drawables. The two must be changed together or a bubble
                // can stay pressed.
                if (action != 0) {
                    if (action == 1 || action == 3 || action == 4) {
                        if (view.getId() != 2131300582 && view.getId() != 2131300639 && view.getId() != 2131300634) {
                            if (view.getId() != 2131302645 && view.getId() != 2131302697 && view.getId() != 2131302695) {
                                if (view.getId() != 2131302694 && view.getId() != 2131302696
                                        && view.getId() != 2131302700) {
                                    // Ids outside the listed groups get no background change. The
                                    // grandparent is used only when it exists and is a View.
                                    if ((view.getId() == 2131300633 || view.getId() == 2131300635
                                            || view.getId() == 2131300642) && parent.getParent() != null
                                            && parent.getParent() instanceof View) {
                                        View grandParent = (View) parent.getParent();
                                        // A custom bubble background from ChatBubbleBgHelper takes
                                        // precedence. The drawable resource is only set when it
                                        // returns false.
                                        if (!ChatBubbleBgHelper.getInstance().applyCustomBackground(grandParent, false)) {
                                            grandParent.setBackgroundResource(2131236999);
                                        }
                                    }
                                } else if (parent.getParent() != null && parent.getParent() instanceof View) {
                                    View grandParent = (View) parent.getParent();
                                    if (!ChatBubbleBgHelper.getInstance().applyCustomBackground(grandParent, false)) {
                                        grandParent.setBackgroundResource(2131237003);
                                    }
                                }
                            } else if (!ChatBubbleBgHelper.getInstance().applyCustomBackground(parent, false)) {
                                parent.setBackgroundResource(2131237003);
                            }
                        } else if (!ChatBubbleBgHelper.getInstance().applyCustomBackground(parent, false)) {
                            parent.setBackgroundResource(2131236999);
                        }
                    }
                } else if (view.getId() != 2131300582 && view.getId() != 2131300639 && view.getId() != 2131300634) {
                    if (view.getId() != 2131302645 && view.getId() != 2131302697 && view.getId() != 2131302695) {
                        if (view.getId() != 2131302694 && view.getId() != 2131302696 && view.getId() != 2131302700) {
                            if ((view.getId() == 2131300633 || view.getId() == 2131300635 || view.getId() == 2131300642)
                                    && parent.getParent() != null && parent.getParent() instanceof View) {
                                View grandParent = (View) parent.getParent();
                                if (!ChatBubbleBgHelper.getInstance().applyCustomBackground(grandParent, true)) {
                                    grandParent.setBackgroundResource(2131237000);
                                }
                            }
                        } else if (parent.getParent() != null && parent.getParent() instanceof View) {
                            View grandParent = (View) parent.getParent();
                            if (!ChatBubbleBgHelper.getInstance().applyCustomBackground(grandParent, true)) {
                                grandParent.setBackgroundResource(2131237004);
                            }
                        }
                    } else if (!ChatBubbleBgHelper.getInstance().applyCustomBackground(parent, true)) {
                        parent.setBackgroundResource(2131237004);
                    }
                } else if (!ChatBubbleBgHelper.getInstance().applyCustomBackground(parent, true)) {
                    parent.setBackgroundResource(2131237000);
                }
                return false;
            }
        };
        bubbleLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                switch (view.getId()) {
                    case 2131300582:
                    case 2131300633:
                    case 2131300634:
                    case 2131300635:
                    case 2131300639:
                    case 2131300642:
                    case 2131302645:
                    case 2131302694:
                    case 2131302695:
                    case 2131302696:
                    case 2131302697:
                    case 2131302700:
                        // Long clicks without a position tag are ignored. Returning false leaves
                        // the long click unconsumed, so the view's click handling may still run.
                        if (view.getTag(R.id.item_position) != null) {
                            int position = (Integer) view.getTag(R.id.item_position);
                            Map<String, Object> map = new HashMap<>();
                            map.put("position", position);
                            actionListener.onMapResult(8, map);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
        replyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) view.getTag();
                    switch (view.getId()) {
                        case 2131300633:
                        case 2131302694:
                            {
                                if (message == null) {
                                    return;
                                }
                                if (message.getUserExt() == null) {
                                    break;
                                }
                                UserExt.Reply reply = message.getUserExt().getReply();
                                // Image and video replies, and replies with empty content, never
                                // open the enlarged text view.
                                if (reply == null || "Image".equals(reply.getBeReplyType())
                                        || "Video".equals(reply.getBeReplyType())
                                        || !StringUtils2.isNotEmpty(reply.getBeReplyContent())) {
                                    break;
                                }
                                Intent intent = new Intent(view.getContext(), TextEnlargeActivity.class);
                                String beReplyContent = reply.getBeReplyContent();
                                // With convertText on, the quoted reply is converted through
                                // StringUtil2 before display. Otherwise it is passed as stored.
                                intent.putExtra("KEY_CHAT_TEXT",
                                        ChatMessageAdapter2.this.convertText
                                                ? StringUtil2.convertReplyText(beReplyContent) : beReplyContent);
                                intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                                view.getContext().startActivity(intent);
                                break;
                            }
                        case 2131300634:
                        case 2131302695:
                            if (StringUtils2.isNotEmpty(message.getBody())) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // This is a double tap. A second tap within 500 ms of the last one
                                // opens the enlarged text. For example, taps at 1000 ms and 1300
                                // ms give 300 < 500 and it opens. The time is saved on every tap,
                                // so a third quick tap opens it again.
                                if (currentTimeMillis - message.getLastClickTime() < 500L) {
                                    Intent intent = new Intent(view.getContext(), TextEnlargeActivity.class);
                                    intent.putExtra("KEY_CHAT_TEXT", message.getBody());
                                    intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                                    view.getContext().startActivity(intent);
                                }
                                message.setLastClickTime(currentTimeMillis);
                            }
                            break;
                        case 2131300635:
                        case 2131300642:
                        case 2131302696:
                        case 2131302700:
                            {
                                if (message == null || actionListener == null) {
                                    break;
                                }
                                Map<String, Object> map = new HashMap<>();
                                // The position must be stored under key 2131298564 on these views.
                                // Unboxing a missing tag throws NullPointerException.
                                int position = (Integer) view.getTag(R.id.item_position);
                                map.put("item", message);
                                map.put("position", position);
                                actionListener.onMapResult(39, map);
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
        };
        itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                switch (view.getId()) {
                    case 2131300577:
                    case 2131300674:
                    case 2131300678:
                    case 2131302638:
                    case 2131302735:
                        {
                            // Here the position is the view's plain tag, not the keyed tag used by
                            // the bubble listeners. It must be an Integer or the cast fails.
                            int position = (Integer) view.getTag();
                            Map<String, Object> map = new HashMap<>();
                            map.put("position", position);
                            actionListener.onMapResult(8, map);
                            break;
                        }
                    default:
                        break;
                }
                return false;
            }
        };
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 2131300515:
                        {
                            // The message is stored under a tag key equal to the view's own id.
                            // The same pattern is used by most cases below.
                            ChatMessage message = (ChatMessage) view.getTag(2131300515);
                            UserInfoDetailLauncher.startUserInfoDetail(ChatMessageAdapter2.this.context, message.getFromUserid(), "message");
                            break;
                        }
                    case 2131300526:
                    case 2131302592:
                        actionListener.onMapResult(16, null);
                        break;
                    case 2131300587:
                    case R.id.send_text:
                        {
                            ChatMessage message = (ChatMessage) view.getTag();
                            // This needs a non-null message with a non-empty body and comm type 7.
                            // Anything else is ignored.
                            if (message != null && !StringUtils2.isEmpty(message.getBody()) && message.getCommType() == 7) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // This uses the same 500 ms double-tap rule as the reply bubble,
                                // but only for comm type 7 with a non-empty body. The last click
                                // time is updated even when nothing opens.
                                if (currentTimeMillis - message.getLastClickTime() < 500L) {
                                    view.getContext()
                                            .startActivity(new Intent(view.getContext(), TextEnlargeActivity.class)
                                            .putExtra("KEY_CHAT_FROM_REPLY", false)
                                            .putExtra("KEY_CHAT_TEXT", StringUtil2.convertBodyText(message.getBody())));
                                }
                                message.setLastClickTime(currentTimeMillis);
                            }
                            break;
                        }
                    case 2131300608:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131300608);
                            if (!StringUtil2.isEmpty(message.getMsgID())) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("item", message);
                                // This cast chain fixes the layout: the parent must be a
                                // RelativeLayout inside a FoldingView, inside a RelativeLayout,
                                // inside a LinearLayout. Any change to that nesting throws
                                // ClassCastException here.
                                map.put("linearlayout",
                                        (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) view.getParent())
                                        .getParent()).getParent()).getParent());
                                actionListener.onMapResult(1, map);
                            }
                            break;
                        }
                    case 2131300626:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131300626);
                            // Only state 4 reaches callback 6, as with the other failed-state
                            // views below.
                            if (message.getState() == 4) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("chatMessage", message);
                                actionListener.onMapResult(6, map);
                            }
                            break;
                        }
                    case 2131300678:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131300678);
                            // Messages in state 6 do not trigger callback 1.
                            if (message.getState() != 6) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("item", message);
                                actionListener.onMapResult(1, map);
                            }
                            break;
                        }
                    case 2131301500:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131301500);
                            Map<String, Object> map = new HashMap<>();
                            map.put("chatMessage", message);
                            actionListener.onMapResult(14, map);
                            break;
                        }
                    case 2131301501:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131301501);
                            Map<String, Object> map = new HashMap<>();
                            map.put("chatMessage", message);
                            actionListener.onMapResult(15, map);
                            break;
                        }
                    case 2131302583:
                        {
                            UserInfoDetailLauncher.startUserInfoDetail(ChatMessageAdapter2.this.context,
                                    AppSession.getInstance().getUserId(), "message");
                            break;
                        }
                    case 2131302641:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131302641);
                            if (message.getState() == 4) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("chatMessage", message);
                                actionListener.onMapResult(6, map);
                            }
                            break;
                        }
                    case 2131302647:
                    case 2131302655:
                        {
                            // Both view ids read the message from the tag keyed 2131302655, so the
                            // 2131302647 view must also store its message under that key, not
                            // under its own id.
                            ChatMessage message = (ChatMessage) view.getTag(2131302655);
                            if (message.getState() == 4) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("chatMessage", message);
                                actionListener.onMapResult(6, map);
                            }
                            break;
                        }
                    case 2131302673:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131302673);
                            if (!StringUtil2.isEmpty(message.getMsgID())) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("item", message);
                                // This needs the same four-level nesting as the other folded item:
                                // RelativeLayout, FoldingView, RelativeLayout, LinearLayout. A
                                // different layout throws ClassCastException on click.
                                map.put("linearlayout",
                                        (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) view.getParent())
                                        .getParent()).getParent()).getParent());
                                actionListener.onMapResult(1, map);
                            }
                            break;
                        }
                    case 2131302675:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131302675);
                            if (message.getState() == 4) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("chatMessage", message);
                                actionListener.onMapResult(6, map);
                            }
                            break;
                        }
                    case 2131302676:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131302676);
                            if (message.getState() == 4) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("chatMessage", message);
                                actionListener.onMapResult(6, map);
                            }
                            break;
                        }
                    case 2131302735:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131302735);
                            if (message.getState() != 6) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("item", message);
                                actionListener.onMapResult(1, map);
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        };
        itemTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (view.getId()) {
                    // The next three ids share the same behaviour, so a change to one should be
                    // applied to all three.
                    case 2131297859:
                        {
                            // Only down (0) and move (2) notify the open chat activity. The event
                            // is not consumed, so normal click handling continues.
                            if (event.getAction() != 0 && event.getAction() != 2) {
                                break;
                            }
                            NewChatActivity activity = NewChatBaseActivity.current;
                            if (activity != null) {
                                activity.onContentTouched();
                            }
                            break;
                        }
                    // This id comes from another library's R class, but it is handled exactly like
                    // the ids around it.
                    case com.kwad.sdk.R.id.image:
                        {
                            if (event.getAction() != 0 && event.getAction() != 2) {
                                break;
                            }
                            NewChatActivity activity = NewChatBaseActivity.current;
                            if (activity != null) {
                                activity.onContentTouched();
                            }
                            break;
                        }
                    case R.id.image_gif:
                        {
                            if (event.getAction() != 0 && event.getAction() != 2) {
                                break;
                            }
                            NewChatActivity activity = NewChatBaseActivity.current;
                            if (activity != null) {
                                activity.onContentTouched();
                            }
                            break;
                        }
                    case 2131300577:
                        {
                            ChatMessage message = (ChatMessage) view.getTag(2131300577);
                            if (event.getAction() == 0) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("item", message);
                                actionListener.onMapResult(9, map);
                            }
                            // Returning true consumes every event on this view, so its own
                            // onTouchEvent does not run. The callback fires only on down.
                            return true;
                        }
                    default:
                        break;
                }
                return false;
            }
        };
        messageLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null && view.getTag() instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) view.getTag();
                    Map<String, Object> map = new HashMap<>();
                    map.put("item", message);
                    actionListener.onMapResult(33, map);
                }
                // The long click is consumed, so no click follows it. Views whose tag is not a
                // ChatMessage are ignored, but they still consume the long click.
                return true;
            }
        };
        this.context = context;
        this.actionListener = adater;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel. The same drawable
        // is shown while loading and on failure.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(2131234661)
                .showImageOnFail(2131234661)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dp2px(context, 4.0F)))
                .showImageOnLoading(2131234661)
                .showImageOnFail(2131234661)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // GIF frames get no loading or failure placeholder, unlike the image options.
        gifOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        this.listView = listView;
        this.faceRenderer = new FaceGifHelper(context);
        faceRenderer.setFaceSize(com.luck.picture.lib.R.color.common_c_2bb2ff);
        faceRenderer.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceRenderer.startThread();
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), 2131234661);
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), 2131237185);
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        // This replaces the default of 10 set above with 5 dp in pixels, so the earlier value only
        // holds during construction.
        imageMargin = DensityUtils.dip2px(context, 5);
        // The dimension in pixels is scaled and truncated. For example, 120.5 px × 1.5 = 180.75,
        // which becomes 180. This overrides the 180 default set at the start.
        imageMaxSize = (int) (context.getResources().getDimension(2131165635) * ViewHelper.getInstance().getScale());
        // This falls back to 0 when the preference was never written.
        conversationId = PreferenceUtils.getLong("time_d_value", 0L);
        // The current user info must be non-null here, or construction throws. The DAO is taken
        // for that user's id.
        chatDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
        DensityUtils.dip2px(context, 48);
        initTypeAdapters();
        // This is false when the scene config is missing. It is true only when the chat flag is
        // exactly "1".
        giftAnimationEnabled = ApplicationBase.getAfterBean().getGift_animation_scene() != null &&
                "1".equals(ApplicationBase.getAfterBean().getGift_animation_scene().getChat());
        // The default "1" turns conversion on unless the preference has been stored with another
        // value.
        convertText = "1".equals(PreferenceManager2.getInstance().getString("common_is_reverse_reply_message", "1"));

    }

    /**
     * 绑定文本消息视图
     */
    private void bindTextItem(ChatMessageHolder holder, ChatMessage message) {
        // Rows are recycled by the list, so every field an earlier message may have set is cleared
        // first. Otherwise text and icons from a previous row would show on this one.
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();
        holder.emojiY.setVisibility(View.VISIBLE);

        int defaultBgResId = 2131237001;
        int black = context.getResources().getColor(com.kwad.sdk.R.color.black);
        int parseColor = Color.parseColor("#2586ff");
        // emojiY is both the bubble whose background is styled and the only text view passed for
        // colouring.
        ChatBubbleBgHelper.getInstance().applyBgWithTexts(
                holder.emojiY,
                new TextView[]{holder.emojiY},
                false,
                message,
                1,
                defaultBgResId,
                black,
                parseColor);
        limitTextWidth(holder.emojiY);

        // Only commType 11 with a non-blank body takes the question path. Every other message
        // hides the answer block further down.
        if (message.getCommType() == 11) {
            if (!StringUtil2.isBlank(message.getBody())) {
                holder.layoutH0.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.layoutH0.getLayoutParams());
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0, 20, 170, 0);
                holder.layoutH0.setLayoutParams(layoutParams);
                holder.layoutH0.setVisibility(View.GONE);
                // All four answer buttons are hidden before parsing, so only the answers present
                // in this message become visible again.
                holder.buttonI0.setVisibility(View.GONE);
                holder.buttonJ0.setVisibility(View.GONE);
                holder.buttonK0.setVisibility(View.GONE);
                holder.buttonL0.setVisibility(View.GONE);
                QuestionMessageEntity questionMessageEntity = new ResponseParser().parseQuestionMessage(message.getBody());
                bindQuestionButtons(holder, message, questionMessageEntity);
                
                // Badge precedence: a userExt type of "4" wins over the question's own "free" or
                // "charge" type. With none of these, the badge is hidden.
                if (message.getUserExt() != null && "4".equals(message.getUserExt().getType())) {
                    holder.imageN0.setVisibility(View.VISIBLE);
                    holder.imageN0.setBackgroundResource(2131233217);
                } else if ("free".equals(questionMessageEntity.getType())) {
                    holder.imageN0.setVisibility(View.VISIBLE);
                    holder.imageN0.setBackgroundResource(2131234629);
                } else if ("charge".equals(questionMessageEntity.getType())) {
                    holder.imageN0.setBackgroundResource(2131234640);
                    holder.imageN0.setVisibility(View.VISIBLE);
                } else {
                    holder.imageN0.setVisibility(View.GONE);
                }
                
                if (questionMessageEntity.getQuestion() != null) {
                    // The question text is rendered with face spans keyed by msgID. When the
                    // question is null, emojiY keeps the empty state set above.
                    faceRenderer.showFaceSpans(message.getMsgID(), holder.emojiY, questionMessageEntity.getQuestion().getQcontent(), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
                }
                // Makes clickable spans inside the rendered text react to taps.
                holder.emojiY.setMovementMethod(LinkMovementMethod.getInstance());
                // getAnswer() must return a non-null list here, because it is dereferenced without
                // a check.
                if (questionMessageEntity.getAnswer().size() > 0) {
                    holder.layoutH0.setVisibility(View.VISIBLE);
                    // Only the first four answers get a button and the rest are dropped. For
                    // example, with 6 answers, buttonI0 to buttonL0 show answers 0 to 3.
                    for (int i = 0; i < questionMessageEntity.getAnswer().size(); i++) {
                        if (i == 0) {
                            holder.buttonI0.setVisibility(View.VISIBLE);
                            holder.buttonI0.setText(questionMessageEntity.getAnswer().get(0).getAcontent());
                        } else if (i == 1) {
                            holder.buttonJ0.setVisibility(View.VISIBLE);
                            holder.buttonJ0.setText(questionMessageEntity.getAnswer().get(1).getAcontent());
                        } else if (i == 2) {
                            holder.buttonK0.setVisibility(View.VISIBLE);
                            holder.buttonK0.setText(questionMessageEntity.getAnswer().get(2).getAcontent());
                        } else if (i == 3) {
                            holder.buttonL0.setVisibility(View.VISIBLE);
                            holder.buttonL0.setText(questionMessageEntity.getAnswer().get(3).getAcontent());
                        }
                    }
                }
            }
        } else {
            holder.layoutH0.setVisibility(View.GONE);
            // For commType 7, userExt types "23" and "24" only pick a badge. The content view is
            // chosen separately below.
            if (message.getCommType() == 7) {
                if (message.getUserExt() != null) {
                    if ("23".equals(message.getUserExt().getType())) {
                        holder.imageN0.setVisibility(View.VISIBLE);
                        holder.imageN0.setBackgroundResource(2131234631);
                    } else if ("24".equals(message.getUserExt().getType())) {
                        holder.imageN0.setVisibility(View.VISIBLE);
                        holder.imageN0.setBackgroundResource(2131234625);
                    }
                    if (message.getUserExt().getGame() != null) {
                        // A game of type "1" or "2" takes precedence over the userExt type. Any
                        // other game falls through to the same type checks used when no game is
                        // attached.
                        if ("1".equals(message.getUserExt().getGame().getType()) || "2".equals(message.getUserExt().getGame().getType())) {
                            holder.emojiY.setVisibility(View.GONE);
                            holder.imageZ.setVisibility(View.VISIBLE);
                            bindGameView(message, holder.imageZ);
                        } else if ("1".equals(message.getUserExt().getType())) {
                            holder.emojiY.setVisibility(View.GONE);
                            holder.cardView.setVisibility(View.GONE);
                            holder.blogView.setVisibility(View.VISIBLE);
                            // The blog view is made visible even when no blog is attached, but it
                            // is bound only when one exists.
                            if (message.getUserExt().getBlog() != null) {
                                holder.blogView.showRightBlog(message);
                            }
                        } else if ("3".equals(message.getUserExt().getType()) || "2".equals(message.getUserExt().getType())) {
                            holder.emojiY.setVisibility(View.GONE);
                            holder.blogView.setVisibility(View.GONE);
                            holder.cardView.setVisibility(View.VISIBLE);
                            holder.cardView.bindRightCard(message);
                        } else {
                            bindPlainText(holder, message);
                        }

                    } else if ("1".equals(message.getUserExt().getType())) {
                        holder.emojiY.setVisibility(View.GONE);
                        holder.cardView.setVisibility(View.GONE);
                        holder.blogView.setVisibility(View.VISIBLE);
                        if (message.getUserExt().getBlog() != null) {
                            holder.blogView.showRightBlog(message);
                        }
                    } else if ("3".equals(message.getUserExt().getType()) || "2".equals(message.getUserExt().getType())) {
                        holder.emojiY.setVisibility(View.GONE);
                        holder.blogView.setVisibility(View.GONE);
                        holder.cardView.setVisibility(View.VISIBLE);
                        holder.cardView.bindRightCard(message);
                    } else {
                        bindPlainText(holder, message);
                    }
                } else {
                    bindPlainText(holder, message);
                }
            } else {
                bindPlainText(holder, message);
            }
        }

        // States 0 and 1 show the pending indicator after a delay. State 2 labels the row "送达",
        // state 4 uses the read-status style, and any other state hides the indicator.
        if (message.getState() == 0 || message.getState() == 1) {
            showAfterDelay(holder.imageB, message);
        } else if (message.getState() == 2) {
            holder.imageB.setVisibility(View.GONE);
            holder.imageB.clearAnimation();
            holder.textC0.setBackgroundResource(2131235011);
            holder.textC0.setText("送达");
        } else if (message.getState() == 4) {
            holder.imageB.setVisibility(View.GONE);
            holder.imageB.clearAnimation();
            CommonUtils.applyReadStatusStyle(holder.textC0, false, 3);
        } else {
            holder.imageB.setVisibility(View.GONE);
            holder.imageB.clearAnimation();
        }

        // Highlighting runs last so it applies to the final text set by whichever branch ran
        // above.
        SearchHighlightManager.getInstance().applyKeywordHighlight(message, holder.emojiY, true);
    }

    private FaceUtil.FaceConfig getFaceBuilder(FaceUtil.FaceType type) {
        // A single FaceConfig is reused across calls. Each call overwrites its face type, so a
        // returned instance must be used before the next call changes it.
        if (defaultFaceCache == null) {
            defaultFaceCache = new FaceUtil.FaceConfig(false, true);
        }
        defaultFaceCache.setFaceType(type, true);
        // The size is set only for DefaultFace, as pxToSp(context, 10) for both dimensions. Other
        // types keep whatever size a previous call left.
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceCache.setFaceSize(DeviceUiUtils.pxToSp(context, 10.0f), DeviceUiUtils.pxToSp(context, 10.0f));
        }
        return defaultFaceCache;
    }

    /**
     * 绑定小视频消息视图
     */
    private void bindVideoItem(ChatMessageHolder holder, ChatMessage message) {
        // The same recycled-row reset as for text messages.
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        holder.imageY0.setVisibility(View.VISIBLE);
        holder.imageZ1.setVisibility(View.VISIBLE);

        // 加载小视频缩略图
        String thumbnailUrl;
        // When a local file name exists, the thumbnail comes from a bitmap stored beside the local
        // files. For example, msgID "42" gives "file:/" + audioPath + "/42localSmallVideo.bmp".
        // Otherwise it comes from the photo URL built from the message body.
        if (!StringUtil2.isBlank(message.getLocalFileName())) {
            thumbnailUrl = "file:/" + Uri.parse(AppStorage.audioPath + "/" + message.getMsgID() + "localSmallVideo.bmp").toString();
            // The memory cache is checked first so rebinding a row skips a reload. Hits are
            // already processed, so they are shown as they are.
            if (memoryCache.get(thumbnailUrl) != null) {
                Bitmap bitmap = memoryCache.get(thumbnailUrl);
                holder.imageY0.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().loadImage(thumbnailUrl, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder goes through the same processing as a loaded thumbnail,
                        // so the cell keeps one shape whether loading succeeds or not.
                        holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Bitmap processedBitmap = processImageBitmap(loadedImage, 2, false, true);
                            holder.imageY0.setImageBitmap(processedBitmap);
                            // The processed bitmap is cached under the same URL key that the
                            // lookup above uses. The key is also recorded in pendingIds.
                            memoryCache.put(thumbnailUrl, processedBitmap);
                            pendingIds.add(thumbnailUrl);
                        } else {
                            holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        } else {
            // In this branch the body is treated as the source of the thumbnail URL.
            thumbnailUrl = ApiRequests.getPhotoUrl(message.getBody());
            AppLogs.e("xiaoming", "收到的小视频预览图:" + thumbnailUrl);
            if (memoryCache.get(thumbnailUrl) != null) {
                Bitmap bitmap = memoryCache.get(thumbnailUrl);
                holder.imageY0.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().loadImage(thumbnailUrl, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Bitmap processedBitmap = processImageBitmap(loadedImage, 2, false, true);
                            holder.imageY0.setImageBitmap(processedBitmap);
                            memoryCache.put(thumbnailUrl, processedBitmap);
                            pendingIds.add(thumbnailUrl);
                        } else {
                            holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        }

        // States 0 and 1 hide the play overlay and show progress instead.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
            holder.imageZ1.setVisibility(View.GONE);
            holder.progressC0.setVisibility(View.VISIBLE);
            // An unparsable or empty pace gives 0, which is shown as 1 so the bar never starts
            // empty. For example, "" shows 1 and "35" shows 35.
            int pace = StringUtil2.parseIntOrZero(message.getPace());
            holder.progressC0.setProgress(pace == 0 ? 1 : pace);
        } else if (message.getState() == 1) {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
        } else if (message.getState() == 2) {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
            holder.textX.setBackgroundResource(2131235011);
            holder.textX.setText("送达");
        } else if (message.getState() == 4) {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
            CommonUtils.applyReadStatusStyle(holder.textX, false, 3);
        } else if (message.getState() == 6) {
            // State 6 replaces the thumbnail with a destroyed-by-the-other-side label.
            holder.imageY0.setVisibility(View.GONE);
            holder.imageZ1.setVisibility(View.GONE);
            holder.textD0.setVisibility(View.VISIBLE);
            holder.textD0.setText("对方已销毁");
            Drawable drawableLeft = context.getResources().getDrawable(2131235085);
            // setCompoundDrawables draws with the drawable's existing bounds, so without explicit
            // bounds the icon would not appear.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            holder.textD0.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
        }
    }

    /**
     * 设置消息的已读/送达状态文本
     */
    private void bindAckView(TextView textView, ChatMessage message) {
        // Null view or message leaves the view untouched.
        if (textView == null || message == null) {
            return;
        }

        // The message is stored as the tag so the shared ackClickListener can tell which message
        // was tapped.
        textView.setTag(message);
        textView.setOnClickListener(ackClickListener);

        // An ack of 1 takes precedence over any send state.
        if (message.getAck() == 1) {
            showReadStatus(textView, message);
        } else if (message.getState() == 0 || message.getState() == 1) {
            textView.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            updateReadStatus(textView, message);
        } else if (message.getState() == 4) {
            CommonUtils.applyReadStatusStyle(textView, false, 3);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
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
    private View.OnClickListener rejectListener;
    private View.OnClickListener replayListener;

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
                if (createTime != 0) {
                    message.setGameTimeView(holder.dateText);
                }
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
        MessageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_2, null);
            holder = holderG.createViewHolder(view, false);
            view.setTag(R.layout.item_chat_message_2, holder);
        } else {
            holder = (MessageViewHolder) view.getTag(R.layout.item_chat_message_2);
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

            setRetractText(holder.retractText, message);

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
        holderG.bindViewHolder(holder, message, index);

        return view;
    }

    /**
     * 隐藏视图
     */
    private void hideViews(ChatMessageHolder holder) {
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

        MessageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_simple, null);
            holder = holderG.createViewHolder(view, false);
            view.setTag(R.layout.item_chat_message_simple, holder);
        } else {
            holder = (MessageViewHolder) view.getTag(R.layout.item_chat_message_simple);
        }

        bindDateView(holder.timeText, message, index);

        holderG.bindViewHolder(holder, message, index);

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
            holder = itemRenderer.createViewHolder(convertView, true);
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
            setRetractText(holder.revokeText, message);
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
            itemRenderer.bindViewHolder(holder, message, position);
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
        // Month and day of month are compared, in the default time zone, and the year only for the
        // time-only case. A day difference of zero or less in the same month and year shows the
        // time only, 1 shows 昨天 plus the time, and anything else, including any change of month,
        // shows the date. For example, Mar 5 against Mar 4 gives 昨天, and against Feb 28 gives the
        // date.
        if (now.getYear() == date.getYear() && now.getMonth() == date.getMonth() && now.getDate() - date.getDate() <= 0) {
            return timeFormat.format(date);
        } else if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 1) {
            return "昨天" + timeFormat.format(date);
        } else if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 2) {
            return dateFormat.format(date);
        } else {
            return dateFormat.format(date);
        }
    }

    @SuppressLint("UseSparseArrays")
    public List<String> CPTipsIDs;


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
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateStatusById(com.obdario.common.util.StringUtil2.nonNull(message.getMsgID()), message.getGameState());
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
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateStatusById(com.obdario.common.util.StringUtil2.nonNull(message.getMsgID()), message.getGameState());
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
            CommonUtils.applyReadStatusStyle(readStateView, false, 1);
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
            int type = CommonUtils.getRetractValue(message);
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
    /**
     * 4 dp is converted to px once, when the class loads, so ApplicationBase.instance must already
     * exist by then. At density 3.0 this is about 12 px.
     */
    private static int rounded = DeviceUiUtils.dp2px(ApplicationBase.instance, 4.0F);
    private FaceGifHelper faceUtil;
    private FaceUtil.FaceConfig chartlet;
    private ChatHelper processingUtils;
    public MessageListener imageDisplayListener;
    private int imageWidth = 180;
    private boolean isEscapeSpan;
    private DisplayImageOptions options;
    public int currentPosition;
    private String user_id;
    private List<String> imageCacheUrlList;
    MessageClickSpan mySpan;
    private View.OnClickListener onClickListener;
    private BaseMessageAdapter viewHolder;
    private View.OnLongClickListener onLongClickListener;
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
     * They go into itemRenderers, the map getItemRenderer and setUserInfo read by view type.
     * actionListener, chatRecordId and faceLoader are passed in at construction, so later changes
     * to those fields do not reach the adapters created here. Keys 24, 25, 38 and 39 are not registered here.
     */
    private void initTypeAdapters() {
        TextBubbleAdapter adapter4 = new TextBubbleAdapter(actionListener);
        itemRenderers.put(4, adapter4);
        itemRenderers.put(5, adapter4);
        TextMessageAdapter adapter6 = new TextMessageAdapter(actionListener);
        itemRenderers.put(6, adapter6);
        itemRenderers.put(7, adapter6);
        ChatBoxViewAdapter adapter8 = new ChatBoxViewAdapter(actionListener, chatRecordId);
        itemRenderers.put(8, adapter8);
        itemRenderers.put(9, adapter8);
        DiceMessageAdapter adapter10 = new DiceMessageAdapter();
        // Avatar clicks from dice messages are sent back through bindAvatar, and refresh() rebinds
        // the whole list.
        adapter10.setRefreshListener(new DiceRefreshListener() {
            @Override
            public void loadAvatar(AvatarCommonFrameView avatarCommonFrameView, String userId) {
                bindAvatar(avatarCommonFrameView, avatarCommonFrameView.getAvatarView(), userId);
            }

            @Override
            public void refresh() {
                ChatMessageAdapter2.this.notifyDataSetChanged();
            }

            @Override
            public void loadHeader(ImageView imageView, String avatar) {

            }
        });
        itemRenderers.put(10, adapter10);
        InfoCardAdapter adapter11 = new InfoCardAdapter(actionListener, faceLoader);
        itemRenderers.put(11, adapter11);
        KitsAnswerMessageAdapter adapter12 = new KitsAnswerMessageAdapter(actionListener);
        itemRenderers.put(12, adapter12);
        itemRenderers.put(13, adapter12);
        KitsInfoAdapter adapter14 = new KitsInfoAdapter(actionListener);
        itemRenderers.put(14, adapter14);
        itemRenderers.put(15, adapter14);
        KitsTextMessageAdapter adapter16 = new KitsTextMessageAdapter(actionListener);
        itemRenderers.put(16, adapter16);
        itemRenderers.put(17, adapter16);
        KitsMessageAdapter adapter18 = new KitsMessageAdapter(actionListener);
        itemRenderers.put(18, adapter18);
        itemRenderers.put(19, adapter18);
        FamilyInviteAdapter adapter20 = new FamilyInviteAdapter(actionListener);
        itemRenderers.put(20, adapter20);
        itemRenderers.put(21, adapter20);


        RingMessageAdapter adapter22 = new RingMessageAdapter(actionListener);
        itemRenderers.put(22, adapter22);
        itemRenderers.put(23, adapter22);
        CallInviteAdapter adapter26 = new CallInviteAdapter(actionListener);
        itemRenderers.put(26, adapter26);
        itemRenderers.put(27, adapter26);
        BoomLightMessageAdapter adapter28 = new BoomLightMessageAdapter(actionListener);
        itemRenderers.put(28, adapter28);
        TextMessageAdapter2 adapter29 = new TextMessageAdapter2(actionListener);
        itemRenderers.put(29, adapter29);
        SummonMessageAdapter adapter30 = new SummonMessageAdapter(actionListener);
        itemRenderers.put(30, adapter30);
        SummonMessageAdapter2 adapter31 = new SummonMessageAdapter2(actionListener);
        itemRenderers.put(31, adapter31);

        MarriageMessageAdapter adapter32 = new MarriageMessageAdapter(actionListener);
        itemRenderers.put(32, adapter32);

        MarriageTipMessageAdapter adapter33 = new MarriageTipMessageAdapter(actionListener);
        itemRenderers.put(33, adapter33);
        StarWishMessageAdapter adapter34 = new StarWishMessageAdapter(actionListener);
        itemRenderers.put(34, adapter34);

        StarBlessingMessageAdapter adapter35 = new StarBlessingMessageAdapter(actionListener);
        itemRenderers.put(35, adapter35);

        KarmaStoneMessageAdapter adapter36 = new KarmaStoneMessageAdapter(actionListener);
        itemRenderers.put(36, adapter36);

        KarmaStoneButtonMessageAdapter adapter37 = new KarmaStoneButtonMessageAdapter(actionListener);
        itemRenderers.put(37, adapter37);

        SuperNumberLeftAdapter adapter40 = new SuperNumberLeftAdapter(actionListener);
        itemRenderers.put(40, adapter40);

        SuperNumberRightAdapter adapter41 = new SuperNumberRightAdapter(actionListener);
        itemRenderers.put(41, adapter41);

        VideoMessageAdapter adapter42 = new VideoMessageAdapter(actionListener);
        itemRenderers.put(42, adapter42);
        itemRenderers.put(43, adapter42);

        CpMessageAdapter adapter44 = new CpMessageAdapter(actionListener);
        itemRenderers.put(44, adapter44);
        itemRenderers.put(45, adapter44);

        AvatarFrameMessageAdapter adapter46 = new AvatarFrameMessageAdapter(actionListener);
        itemRenderers.put(46, adapter46);
        itemRenderers.put(47, adapter46);
        CarMessageAdapter adapter48 = new CarMessageAdapter(actionListener);
        itemRenderers.put(48, adapter48);
        itemRenderers.put(49, adapter48);

        MarryMessageAdapter adapter51 = new MarryMessageAdapter(actionListener);
        itemRenderers.put(51, adapter51);
        itemRenderers.put(52, adapter51);

        MarryReserveMessageAdapter adapter53 = new MarryReserveMessageAdapter(actionListener);
        itemRenderers.put(53, adapter53);
        itemRenderers.put(54, adapter53);

        CallInviteButtonAdapter adapter50 = new CallInviteButtonAdapter(actionListener);
        itemRenderers.put(50, adapter50);

        VideoDatingAdapter adapter61 = new VideoDatingAdapter(actionListener);
        itemRenderers.put(61, adapter61);

        GiftMessageAdapter giftMessageAdapter = new GiftMessageAdapter(actionListener);
        itemRenderers.put(55, giftMessageAdapter);
        itemRenderers.put(56, giftMessageAdapter);

        AskMedalMessageAdapter staffInviteAdapter = new AskMedalMessageAdapter(actionListener);
        itemRenderers.put(57, staffInviteAdapter);
        itemRenderers.put(58, staffInviteAdapter);

        // messageHandler is both kept as a field and registered, so types 59 and 60 use the same
        // instance the field points to.
        messageHandler = new FlashReplyMessageAdapter(actionListener, chatRecordId);
        itemRenderers.put(59, messageHandler);
        itemRenderers.put(60, messageHandler);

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

    private void showTipText(ChatMessageHolder viewHolder, String content) {
        // The content text is cleared so a reused row cannot show old content behind the tip.
        viewHolder.contentText.setText("");
        viewHolder.tipText.setText(content);
        viewHolder.tipText.setTextColor(Color.WHITE);
        viewHolder.contentLayout.setVisibility(View.GONE);
        viewHolder.tipLayout.setVisibility(View.VISIBLE);
    }
    /**
     * This is converted from 4dp once, at class load, so ApplicationBase.instance must exist by
     * then.
     */
    private static int            AVATAR_CORNER_RADIUS = DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0f);
    private FaceUtil.FaceConfig       faceConfig;

    @SuppressLint("ClickableViewAccessibility")
    private void bindAvatar(final AvatarCommonFrameView frameView, final ImageView avatarView, final String userId) {
        // No user id leaves the views as they were, including listeners from an earlier bind.
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        // Own messages take avatar and frame from the global current user. Every other id is drawn
        // with this.userInfo, whatever that id is.
        if (userId.equals(AppSession.getInstance().getUserId())) {
            if (ApplicationBase.userInfo != null && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                RensaVioImageLoader.getInstance().displayAnimated(avatarView.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView, AVATAR_CORNER_RADIUS);
                frameView.setTag(AppSession.getInstance().getUserId());
                // The GestureDetector tells taps apart. onSingleTapConfirmed fires only when no
                // second tap follows, so a double tap pats without also opening the profile.
                GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        // With patting off, a double tap does nothing. The detector still treats
                        // it as a double tap, so no single-tap callback follows.
                        if (!PatManager.getInstance().useDoubleClick()) {
                            return false;
                        }
                        // Any failure in the animation, the vibration or the link call is printed
                        // and swallowed. The tap still counts as handled.
                        try {
                            PatManager.getInstance().startAnimation(frameView);
                            PatManager.getInstance().vibrate(ChatMessageAdapter2.this.context);
                            // The chat link needs the peer's id. Without peer info, only the
                            // animation and the vibration run.
                            if (ChatMessageAdapter2.this.userInfo != null) {
                                if (PatManager.getInstance().isBubbleEnabled()) {
                                    ConfigResponseParser.openChatLinkAt(ChatMessageAdapter2.this.context, ApplicationBase.getCurrentUserInfo().getUserid(), ChatMessageAdapter2.this.userInfo.getUserid(), "", "", frameView, true);
                                } else {
                                    ConfigResponseParser.openChatLinkWithExtra(ChatMessageAdapter2.this.context, ApplicationBase.getCurrentUserInfo().getUserid(), ChatMessageAdapter2.this.userInfo.getUserid(), "", "");
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                        UserInfoDetailLauncher.startUserInfoDetail(ChatMessageAdapter2.this.context, AppSession.getInstance().getUserId(), "message");
                        return true;
                    }
                };
                frameView.setClickable(true);
                final GestureDetector gestureDetector = new GestureDetector(this.context, gestureListener);
                frameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint({"ClickableViewAccessibility"})
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return gestureDetector.onTouchEvent(motionEvent);
                    }
                });
            } else {
                // With no avatar URL, only a fixed drawable is set. No tag or touch handling is
                // attached on this path.
                avatarView.setImageResource(2131234661);
            }
            // The frame is applied whether or not the avatar loaded. Empty strings are passed when
            // there is no user info.
            if (ApplicationBase.getCurrentUserInfo() != null) {
                AvatarFrameManager.getInstance().setAvatarFrame(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image(), ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim(), frameView, "chat_msg");
            } else {
                AvatarFrameManager.getInstance().setAvatarFrame("", "", frameView, "chat_msg");
            }
        } else {
            MsUserInfoBean msUserInfoBean = this.userInfo;
            if (msUserInfoBean != null && StringUtils2.isNotEmpty(msUserInfoBean.getAvatar())) {
                RensaVioImageLoader.getInstance().displayAnimated(avatarView.getContext(), this.userInfo.getAvatar(), avatarView, AVATAR_CORNER_RADIUS);
                frameView.setTag(this.userInfo.getUserid());
                // Only other users' avatars get the long-click listener.
                frameView.setOnLongClickListener(this.avatarLongClickListener);
                frameView.setClickable(true);
                GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        if (!PatManager.getInstance().useDoubleClick()) {
                            return false;
                        }
                        try {
                            PatManager.getInstance().startAnimation(frameView);
                            PatManager.getInstance().vibrate(ChatMessageAdapter2.this.context);
                            if (PatManager.getInstance().isBubbleEnabled()) {
                                ConfigResponseParser.openChatLinkAt(ChatMessageAdapter2.this.context, userId, ChatMessageAdapter2.this.userInfo.getUserid(), "", "", frameView, true);
                            } else {
                                ConfigResponseParser.openChatLinkWithExtra(ChatMessageAdapter2.this.context, userId, ChatMessageAdapter2.this.userInfo.getUserid(), "", "");
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                        // The id is read from the view tag at tap time. It is whichever user the
                        // view was last bound to.
                        String userId = (String) frameView.getTag();
                        UserInfoDetailLauncher.startUserInfoDetail(ChatMessageAdapter2.this.context, userId, "message");
                        return true;
                    }
                };
                final GestureDetector gestureDetector = new GestureDetector(this.context, gestureListener);
                frameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint({"ClickableViewAccessibility"})
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        // notify on up, cancel or outside
                        if ((action == 1 || action == 3 || action == 4) && ChatMessageAdapter2.this.actionListener != null) {
                            // Code 29 carries no payload. It fires on every up, cancel or outside
                            // event, whether or not the gesture becomes a tap, and before the
                            // detector sees the event.
                            ChatMessageAdapter2.this.actionListener.onMapResult(29, null);
                        }
                        return gestureDetector.onTouchEvent(motionEvent);
                    }
                });
            } else {
                avatarView.setImageResource(2131234661);
            }
            if (this.userInfo != null) {
                AvatarFrameManager.getInstance().setAvatarFrame(this.userInfo.getAvatar_frame_image(), this.userInfo.getAvatar_frame_image_anim(), frameView, "chat_msg");
            } else {
                AvatarFrameManager.getInstance().setAvatarFrame("", "", frameView, "chat_msg");
            }
        }
    }

    /**
     * Maps game values "1" to "6" onto six drawables. Any other value, null included, sets
     * nothing, so the view keeps its earlier image. getUserExt() and getGame() must not be null.
     */
    private void setGameLevelIcon(ChatMessage chatMessage, ImageView imageView) {
        int level;
        String nullToEmpty = StringUtil2.nullToEmpty(chatMessage.getUserExt().getGame().getValue());
        switch (nullToEmpty) {
            case "1":
                level = 0;
                break;
            case "2":
                level = 1;
                break;
            case "3":
                level = 2;
                break;
            case "4":
                level = 3;
                break;
            case "5":
                level = 4;
                break;
            case "6":
                level = 5;
                break;
            default:
                level = -1;
                break;
        }
        if (level == 0) {
            imageView.setImageResource(2131232072);
        } else if (level == 1) {
            imageView.setImageResource(2131232073);
        } else if (level == 2) {
            imageView.setImageResource(2131232074);
        } else if (level == 3) {
            imageView.setImageResource(2131232075);
        } else if (level == 4) {
            imageView.setImageResource(2131232076);
        } else if (level == 5) {
            imageView.setImageResource(2131232077);
        }
    }

    /**
     * Binds the face area of a row. A blank message id hides every face view and returns before
     * any running animation is stopped.
     */
    private void bindMessageContent(ChatMessageHolder chatMessageHolder, ChatMessage chatMessage) {
        // Starts at 1 because frame 0 is taken from getFirstFrame() before the loop.
        int i = 1;
        if (StringUtil2.isBlank(chatMessage.getMsgID())) {
            chatMessageHolder.contentImage.setVisibility(8);
            chatMessageHolder.faceText.setVisibility(8);
            chatMessageHolder.faceContainer.setVisibility(8);
            chatMessageHolder.faceBubble.setVisibility(8);
            return;
        }
        chatMessageHolder.faceContainer.setVisibility(0);
        chatMessageHolder.faceBubble.setVisibility(0);
        // The bubble background depends only on whether the message is addressed to userId.
        if (StringUtil2.nullToEmpty(chatMessage.getToUserid()).equals(this.userId)) {
            chatMessageHolder.faceBubble.setBackgroundResource(2131235008);
        } else {
            chatMessageHolder.faceBubble.setBackgroundResource(2131235010);
        }
        if (chatMessage.getCommType() == 0) {
            AppLogs.e("Ryan", "item.getBody==" + chatMessage.getBody());
            if (!TextUtils.isEmpty(chatMessage.getBody())) {
                // The face key is the body with every "[/" and "]" removed, anywhere in the text.
                // For example, "[/abc]" becomes "abc".
                String replace = chatMessage.getBody().replace("[/", "").replace("]", "");
                SpannableString spannableString = new SpannableString(replace);
                LinkedHashMap<String, Integer> linkedHashMap = FaceUtil.faceMap;
                // The face table is filled lazily, on first use, when it is null or empty.
                if (linkedHashMap == null || linkedHashMap.size() == 0) {
                    FaceUtil.initFaceMap();
                }
                // A key missing from the table falls back to one fixed raw resource rather than
                // failing.
                InputStream openRawResource = this.context.getResources().openRawResource(FaceUtil.faceMap.get(replace) == null ? 2131820558 : FaceUtil.faceMap.get(replace).intValue());
                // The holder is reused across rows. The old animation and decoder are stopped and
                // recycled before a new decode replaces them.
                GifItem gifItem = chatMessageHolder.faceAnimation;
                if (gifItem != null) {
                    gifItem.stop();
                }
                recycleAnimation(chatMessageHolder.faceAnimation);
                GifDecoder gifDecoder = chatMessageHolder.gifDecoder;
                if (gifDecoder != null) {
                    gifDecoder.recycle();
                }
                chatMessageHolder.gifDecoder = new GifDecoder();
                chatMessageHolder.gifDecoder.read(openRawResource);
                AppLogs.e("NewChatListAdapter", "read(is) 已经执行：");
                chatMessageHolder.faceAnimation = new GifItem(chatMessageHolder.faceText);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(chatMessageHolder.gifDecoder.getFirstFrame());
                chatMessageHolder.faceAnimation.addFrame(bitmapDrawable, chatMessageHolder.gifDecoder.getDelay(0));
                // the first frame is added above
                while (i < chatMessageHolder.gifDecoder.getFrameCount()) {
                    chatMessageHolder.faceAnimation.addFrame(new BitmapDrawable(chatMessageHolder.gifDecoder.nextFrame()), chatMessageHolder.gifDecoder.getDelay(i));
                    i++;
                }
                bitmapDrawable.getIntrinsicHeight();
                bitmapDrawable.getIntrinsicWidth();
                // Drawn at 60dp by 60dp whatever the GIF's own size. The intrinsic sizes read
                // above are not used.
                float dipToPx = DeviceUiUtils.dipToPx(this.context, 60.0f);
                float dipToPx2 = DeviceUiUtils.dipToPx(this.context, 60.0f);
                chatMessageHolder.faceAnimation.setBounds(0, 0, (int) dipToPx2, (int) dipToPx);
                // Loops until stopped by the next bind of this holder.
                chatMessageHolder.faceAnimation.setOneShot(false);
                ImageSpan imageSpan = new ImageSpan(chatMessageHolder.faceAnimation, 0);
                // Stripping can leave an empty string, as with "[/]". Then no span is set and the
                // text stays empty. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers all
                // the text, so only the animation shows.
                if (replace.length() != 0) {
                    spannableString.setSpan(imageSpan, 0, replace.length(), 33);
                }
                chatMessageHolder.contentImage.setVisibility(8);
                chatMessageHolder.faceText.setVisibility(0);
                chatMessageHolder.faceText.setText(spannableString);
                chatMessageHolder.faceAnimation.start();
            }
        } else if (chatMessage.getCommType() == 11 || isAccostReceived(chatMessage) || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 17 || chatMessage.getCommType() == 18 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 10 || chatMessage.getCommType() == 9 || chatMessage.getCommType() == 8 || chatMessage.getCommType() == 19) {
            GifItem gifItem2 = chatMessageHolder.faceAnimation;
            if (gifItem2 != null) {
                gifItem2.stop();
            }
            recycleAnimation(chatMessageHolder.faceAnimation);
            GifDecoder gifDecoder2 = chatMessageHolder.gifDecoder;
            if (gifDecoder2 != null) {
                gifDecoder2.recycle();
            }
            chatMessageHolder.contentImage.setVisibility(8);
            chatMessageHolder.faceText.setVisibility(8);
            chatMessageHolder.faceContainer.setVisibility(8);
            chatMessageHolder.faceBubble.setVisibility(8);
            // Same list without types 8 and 19, which only hide the face views.
            if (chatMessage.getCommType() == 11 || isAccostReceived(chatMessage) || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 17 || chatMessage.getCommType() == 18 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 10 || chatMessage.getCommType() == 9) {
                // Sent messages show the right avatar with the left side GONE. Received ones
                // mirror this. The placeholder on the avatar's side is INVISIBLE, so it still
                // takes space.
                if ("send".equals(chatMessage.getMsgSendType())) {
                    chatMessageHolder.leftPlaceholder.setVisibility(8);
                    chatMessageHolder.leftAvatarFrame.setVisibility(8);
                    chatMessageHolder.rightPlaceholder.setVisibility(4);
                    chatMessageHolder.rightAvatarFrame.setVisibility(0);
                    if (ApplicationBase.userInfo == null || StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                        chatMessageHolder.rightAvatarFrame.getAvatarView().setImageResource(2131234661);
                    } else {
                        RensaVioImageLoader.getInstance().displayAnimated(chatMessageHolder.rightAvatarFrame.getAvatarView().getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), chatMessageHolder.rightAvatarFrame.getAvatarView(), AVATAR_CORNER_RADIUS);
                        // Universal Image Loader's memory-cache key: the URL joined with the
                        // view's target width and height. It names the cached bitmap for this view
                        // size only.
                        String generateKey = MemoryCacheUtils.generateKey(ApplicationBase.getCurrentUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(chatMessageHolder.rightAvatarFrame.getAvatarView()), ApplicationBase.instance.getImageSize(0, 0)));
                        // contains() keeps the list free of duplicates. The check is linear in its
                        // size.
                        if (!this.pendingIds.contains(generateKey)) {
                            this.pendingIds.add(generateKey);
                        }
                    }
                    if (ApplicationBase.getCurrentUserInfo() != null) {
                        AvatarFrameManager.getInstance().setAvatarFrame(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image(), ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim(), chatMessageHolder.rightAvatarFrame, "chat_msg");
                    } else {
                        AvatarFrameManager.getInstance().setAvatarFrame("", "", chatMessageHolder.rightAvatarFrame, "chat_msg");
                    }
                } else {
                    chatMessageHolder.leftPlaceholder.setVisibility(4);
                    chatMessageHolder.leftAvatarFrame.setVisibility(0);
                    chatMessageHolder.rightPlaceholder.setVisibility(8);
                    chatMessageHolder.rightAvatarFrame.setVisibility(8);
                    MsUserInfoBean msUserInfoBean = this.userInfo;
                    if (msUserInfoBean == null || StringUtil2.isBlank(msUserInfoBean.getAvatar())) {
                        chatMessageHolder.leftAvatarFrame.getAvatarView().setImageResource(2131234661);
                    } else {
                        RensaVioImageLoader.getInstance().displayAnimated(chatMessageHolder.leftAvatarFrame.getAvatarView().getContext(), this.userInfo.getAvatar(), chatMessageHolder.leftAvatarFrame.getAvatarView(), AVATAR_CORNER_RADIUS);
                        String generateKey2 = MemoryCacheUtils.generateKey(this.userInfo.getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(chatMessageHolder.leftAvatarFrame.getAvatarView()), ApplicationBase.instance.getImageSize(0, 0)));
                        if (!this.pendingIds.contains(generateKey2)) {
                            this.pendingIds.add(generateKey2);
                        }
                    }
                    if (this.userInfo != null) {
                        AvatarFrameManager.getInstance().setAvatarFrame(this.userInfo.getAvatar_frame_image(), this.userInfo.getAvatar_frame_image_anim(), chatMessageHolder.leftAvatarFrame, "chat_msg");
                    } else {
                        AvatarFrameManager.getInstance().setAvatarFrame("", "", chatMessageHolder.leftAvatarFrame, "chat_msg");
                    }
                }
            }
        } else {
            GifItem gifItem3 = chatMessageHolder.faceAnimation;
            if (gifItem3 != null) {
                gifItem3.stop();
            }
            recycleAnimation(chatMessageHolder.faceAnimation);
            GifDecoder gifDecoder3 = chatMessageHolder.gifDecoder;
            if (gifDecoder3 != null) {
                gifDecoder3.recycle();
            }
            // All remaining types show contentImage. Any running view animation on it is cancelled
            // first, so a recycled view starts clean.
            chatMessageHolder.contentImage.setVisibility(0);
            chatMessageHolder.faceText.setVisibility(8);
            if (chatMessageHolder.contentImage.getAnimation() != null) {
                chatMessageHolder.contentImage.getAnimation().cancel();
            }
            loadAvatar(chatMessage, chatMessageHolder.contentImage);
        }
    }

    /**
     * Binds a call record row. Type 3 is labelled a voice call and every other type a video call.
     */
    private void bindCallMessage(ChatMessageHolder chatMessageHolder, ChatMessage chatMessage) {
        int i;
        // Type 3 with is_call_fw "1" gets its own bubble. A null userExt takes the plain type 3
        // bubble.
        if (chatMessage.getCommType() == 3) {
            if (chatMessage.getUserExt() == null || !"1".equals(chatMessage.getUserExt().getIs_call_fw())) {
                i = 2131234992;
            } else {
                i = 2131233804;
            }
        } else {
            i = 2131235002;
        }
        chatMessageHolder.callBubble.setBackgroundResource(i);
        // Status text and tips are built only when the message id differs from
        // NewChatActivity.chatSessionId, or that id is blank.
        if (!StringUtil2.isNotBlank(NewChatActivity.chatSessionId) || !NewChatActivity.chatSessionId.equals(chatMessage.getMsgID())) {
            // States 12, 15, 17, 16, 5 and 6 each get their own text. Any other state shows the
            // call label with visibility 8.
            if (chatMessage.getState() == 12) {
                bindTextWithVisibility(chatMessageHolder, chatMessage.getCommType() != 3 ? "视频通话" : "语音通话", 0);
            } else if (chatMessage.getState() == 15) {
                bindTextWithVisibility(chatMessageHolder, "已拒绝", 0);
            } else if (chatMessage.getState() == 17) {
                bindTextWithVisibility(chatMessageHolder, "未应答", 0);
            } else if (chatMessage.getState() == 16) {
                // State 16 shows the body as the call length after "通话时长：" and hides callTipView.
                chatMessageHolder.callText.setText("通话时长：\n" + chatMessage.getBody());
                chatMessageHolder.callSubText.setText("");
                chatMessageHolder.callBubble.setVisibility(0);
                chatMessageHolder.callTipView.setVisibility(8);
            } else if (chatMessage.getState() == 5 || chatMessage.getState() == 6) {
                // States 5 and 6 share one text. The body picks between "未应答" and "对方已取消".
                if ("未应答".equals(chatMessage.getBody())) {
                    bindTextWithVisibility(chatMessageHolder, "未应答", 0);
                } else {
                    bindTextWithVisibility(chatMessageHolder, "对方已取消", 0);
                }
            } else {
                bindTextWithVisibility(chatMessageHolder, chatMessage.getCommType() != 3 ? "视频通话" : "语音通话", 8);
            }
            // lengthTip shows only when flowerNumber is 0 and fileLength is non-zero. flowerTip
            // and extraTip are always hidden here.
            if (chatMessage.getFlowerNumber() != 0 || chatMessage.getFileLength() == 0) {
                chatMessageHolder.flowerTip.setVisibility(8);
                chatMessageHolder.lengthTip.setVisibility(8);
                chatMessageHolder.extraTip.setVisibility(8);
            } else {
                chatMessageHolder.flowerTip.setVisibility(8);
                chatMessageHolder.lengthTip.setVisibility(0);
                chatMessageHolder.extraTip.setVisibility(8);
            }
        } else {
            // the call of this message is still going on
            bindTextWithVisibility(chatMessageHolder, chatMessage.getCommType() != 3 ? "视频通话" : "语音通话", 0);
        }
        // bindJifenTips runs for types 3 and 16 in either branch, including the ongoing call.
        if (chatMessage.getCommType() == 3 || chatMessage.getCommType() == 16) {
            bindJifenTips(chatMessageHolder.callTipsLayout, chatMessageHolder.callTipsText, chatMessageHolder.callTipsIcon, chatMessage);
        }
    }

    /**
     * Like setGameLevelIcon, but only "1" to "3" set an image. Other values leave the view
     * untouched. getUserExt() and getGame() must not be null.
     */
    private void setSimpleGameIcon(ChatMessage chatMessage, ImageView imageView) {
        int level;
        String nullToEmpty = StringUtil2.nullToEmpty(chatMessage.getUserExt().getGame().getValue());
        switch (nullToEmpty) {
            case "1":
                level = 0;
                break;
            case "2":
                level = 1;
                break;
            case "3":
                level = 2;
                break;
            default:
                level = -1;
                break;
        }
        if (level == 0) {
            imageView.setImageResource(2131233222);
        } else if (level == 1) {
            imageView.setImageResource(2131233223);
        } else if (level == 2) {
            imageView.setImageResource(2131233221);
        }
    }

    /**
     * Holder views are reused, so hint, status, call and loading views are cleared before the
     * accost text is shown.
     */
    private void bindAccostMessage(ChatMessageHolder chatMessageHolder, ChatMessage chatMessage) {
        chatMessageHolder.hintView.setVisibility(8);
        chatMessageHolder.hintText.setText("");
        chatMessageHolder.statusView.setVisibility(8);
        chatMessageHolder.callText.setText("");
        chatMessageHolder.callSubText.setText("");
        chatMessageHolder.statusText.setText("");
        chatMessageHolder.loadingView.setVisibility(8);
        chatMessageHolder.loadingView.clearAnimation();
        chatMessageHolder.accostText.setVisibility(0);
        ChatBubbleBgHelper.getInstance().applyBgWithTexts(chatMessageHolder.accostText, new TextView[]{chatMessageHolder.accostText}, true, chatMessage, 1, 2131236997, this.context.getResources().getColor(com.kwad.sdk.R.color.black), Color.parseColor("#2586ff"));
        limitTextWidth(chatMessageHolder.accostText);
        ChatBubbleBgHelper.getInstance().applyFaceLinkColor(this.faceRenderer, chatMessage, true, 1);
        // Emoji codes are expanded before face spans are built. Keyword highlighting runs
        // afterwards, on the text as set here.
        this.faceRenderer.showFaceSpans(chatMessage.getMsgID(), chatMessageHolder.accostText, CategoryUtils.expandEmojiText(chatMessage.getAccostText()), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        SearchHighlightManager.getInstance().applyKeywordHighlight(chatMessage, chatMessageHolder.accostText, false);
        // LinkMovementMethod lets clickable spans in the text respond to taps.
        chatMessageHolder.accostText.setMovementMethod(LinkMovementMethod.getInstance());
        if (chatMessageHolder.cupidCorner != null) {
            // The cupid corner needs system_accost "1" on the message and show_cupid_accost_corner
            // "1" in the global after-bean. A null userExt or a null after-bean hides it.
            if (chatMessage.getUserExt() == null) {
                chatMessageHolder.cupidCorner.setVisibility(8);
            } else if (!StringUtils2.isEmpty(chatMessage.getUserExt().getSystem_accost()) && "1".equals(chatMessage.getUserExt().getSystem_accost()) && ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getShow_cupid_accost_corner()) && "1".equals(ApplicationBase.getAfterBean().getShow_cupid_accost_corner())) {
                chatMessageHolder.cupidCorner.setBackgroundResource(2131234622);
                chatMessageHolder.cupidCorner.setVisibility(0);
            } else {
                chatMessageHolder.cupidCorner.setVisibility(8);
            }
        }
        // Accost messages get bindJifenTips and return, leaving redPacketIcon as it was.
        if (AccostManager.getInstance().isAccostMessage(chatMessage)) {
            bindJifenTips(chatMessageHolder.accostTipsLayout, chatMessageHolder.accostTipsText, chatMessageHolder.accostTipsIcon, chatMessage);
            return;
        }
        chatMessageHolder.redPacketIcon.setVisibility(0);
        // getGiftCancled() must not be null. "0" and "2" share one icon, and every other value
        // uses the second.
        if (chatMessage.getGiftCancled().equals("0") || chatMessage.getGiftCancled().equals("2")) {
            chatMessageHolder.redPacketIcon.setBackgroundResource(2131231523);
        } else {
            chatMessageHolder.redPacketIcon.setBackgroundResource(com.luck.picture.lib.R.drawable.news_accosted_redbags_icon_2);
        }
    }

    private void avoidHintColor(View view) {
        // A transparent highlight keeps tapped spans from flashing a coloured background.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    private void bindAskForGiftMessage(final ChatMessageHolder holder, final ChatMessage message) {
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        holder.layoutG0.setVisibility(View.VISIBLE);
        holder.textH0.setText(message.getBody());
        holder.layoutG0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift is parsed from the user extension at click time, not at bind time.
                Gift gift = new Gson().fromJson(message.getUserExt().getGift(), Gift.class);
                Intent intent = new Intent(context, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 2);
                intent.putExtra("giftScene", "new_chat");
                intent.putExtra("fromAskForGiftMessage", true);
                intent.putExtra("receiver_id", userInfo.getUserid());
                // The file length carries the gift count and is narrowed to int.
                intent.putExtra("gift_total", (int) message.getFileLength());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The URL travels in the view tag to the shared card listener. With an empty URL, both tag and
     * listener are cleared so a recycled view keeps no earlier target.
     */
    private void bindVideoCardClick(View contentView, String url) {
        if (StringUtils2.isNotEmpty(url)) {
            contentView.setTag(url);
            contentView.setOnClickListener(cardClickListener);
        } else {
            contentView.setTag(null);
            contentView.setOnClickListener(null);
        }
    }

    /**
     * Clears the views shared by several message types so a recycled holder shows nothing from its
     * previous message. Tips are bound only for comm type 0.
     */
    private void resetViews(ChatMessageHolder holder, ChatMessage message) {
        holder.imageM.setVisibility(View.GONE);
        holder.imageM.clearAnimation();
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        if (message.getCommType() == 0) {
            bindJifenTips(holder.layoutS0, holder.textU0, holder.imageT0, message);
        }
    }

    private void bindDynamicCard(ChatMessageHolder holder, ChatMessage message) {
        resetViews(holder, message);

        holder.layoutB1.setVisibility(View.VISIBLE);
        try {
            // getString throws when a key is missing. In that case every field after the missing
            // one is left as it was on the recycled view.
            JSONObject docsss = JsonUtils.parseJsonObject(message.getBody(), false);
            AppLogs.e("Morgan", "docsss.getString(\"pictures\")==" + docsss.getString("pictures"));
            ImageLoader.getInstance().displayImage(docsss.getString("pictures"), (RoundedImageView) holder.layoutB1.findViewById(R.id.iv_img), ImageOptions2.options);
            ((TextView) holder.layoutB1.findViewById(R.id.tv_description)).setText(docsss.getString("description"));
            ((TextView) holder.layoutB1.findViewById(R.id.tv_dateline)).setText(docsss.getString("dateline"));
            ((TextView) holder.layoutB1.findViewById(R.id.tv_tips)).setText(docsss.getString("tips"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((RelativeLayout) holder.layoutB1.findViewById(R.id.rl_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("indexFrom", 1);
                // The user ID comes from the static chat user of the open chat screen, not from
                // the message.
                intent.putExtra("userid", NewChatActivity.chatUserId);
                // A null userInfo passes empty strings instead of failing.
                intent.putExtra("userName", userInfo == null ? "" : userInfo.getNickname());
                intent.putExtra("userRemarkName", userInfo == null ? "" : userInfo.getRemark());
                intent.putExtra("isfollowed", userInfo != null ? userInfo.getIsfollowed() : "");
                context.startActivity(intent);
            }
        });
    }


    private void bindTextWithVisibility(ChatMessageHolder holder, String message, int visibility) {
        // A trailing space is always appended to the text.
        holder.textS.setText(message + " ");
        holder.textT.setText("");
        holder.textO.setVisibility(visibility);
        holder.textP.setVisibility(View.GONE);
    }

    private void bindNumericMessage(ChatMessageHolder holder, ChatMessage message) {
        holder.imageM.setVisibility(View.GONE);
        holder.imageM.clearAnimation();
        holder.imageN.setVisibility(View.GONE);
        int numberType = StringUtil2.parseIntOrZero(message.getBody());

        if (numberType < 3) {
            holder.textS.setText("");
        } else if (numberType == 3 || numberType == 4) {
            holder.textS.setText("");
        } else {
            holder.textS.setText("");
        }

        holder.textO2.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();
    }

    private void bindReceivedGiftMessage(final ChatMessageHolder holder, final ChatMessage message) {
        final Gift gift = GiftDao.parseGift(message.getBody());
        holder.imageM.setVisibility(View.GONE);
        holder.imageM.clearAnimation();
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        // The message's file length carries the gift count here, and 0 is shown as 1, so a body
        // for gift "Rose" with length 0 reads "Rose x1".
        String receiveText = "收到礼物<br><small>"
                + gift.getName() + "x" + (message.getFileLength() == 0 ? 1 : message.getFileLength()) + "</small>";
        if (ChatMessageUtils.isBlindBoxGift(gift) && ChatMessageUtils.isUserShowPriceOn()) {
            if (StringUtils2.isNotEmpty(gift.getPrice())) {
                receiveText = receiveText + "<br><small><small>" + StringUtils2.formatPrice(gift.getPrice()) + "金币</small></small>";
            }
        }
        holder.textS.setText(Html.fromHtml(receiveText));
        holder.textT.setText("");

        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        if ("1".equals(gift.getAllow_share())) {
            // The total is unit price times count, with count 0 treated as 1. For example, price
            // "50" with length 3 gives 150, which is then checked against the "gift_share_price"
            // preference.
            int totalPrice = StringUtil2.parseIntOrZero(gift.getPrice()) * (int) (message.getFileLength() != 0 ? message.getFileLength() : 1);
            // When the preference is absent the threshold defaults to "0".
            int share_price = StringUtil2.parseIntOrZero(PreferenceUtils.getString("gift_share_price", "0"));
            if (totalPrice >= share_price) {
                holder.imageR0.setVisibility(View.VISIBLE);
                holder.imageR0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static chat screen instance can be null once that screen is gone.
                        // The click then does nothing.
                        NewChatActivity newChatActivity = NewChatBaseActivity.current;
                        if (newChatActivity != null) {
                            newChatActivity.loadChatInfo(gift.getId(), message.getFromUserid());
                        }
                    }
                });
            }
        }
        // This reads the imageR0 visibility set by the share block above, so it must stay after
        // that block. The blind box tag shows only when the share icon is not shown.
        if (ChatMessageUtils.isBlindBoxGift(gift) && holder.imageR0.getVisibility() != View.VISIBLE) {
            holder.textC1.setVisibility(View.VISIBLE);
        } else {
            holder.textC1.setVisibility(View.GONE);
        }
        if (message.getCommType() == 6) {
            bindJifenTips(holder.layoutS0, holder.textU0, holder.imageT0, message);
        }

        if (giftAnimationEnabled) {
            if (holder.avatarRound.getVisibility() == View.VISIBLE && holder.avatarRound.getVisibility() == View.VISIBLE) {
                // While the fold is above 90% open, the avatar animation starts unless one is
                // already running. At any lower progress a running animation is cancelled, so
                // scrolling back and forth does not stack animations.
                holder.foldingView.setListener(progress -> {
                    if (progress > 0.9) {
                        if (holder.avatarRound.getAnimation() == null || !holder.avatarRound.getAnimation().hasStarted()
                                || holder.avatarRound.getAnimation().hasEnded()) {
                            startGiftAnimation(holder.avatarRound);
                        }
                    } else {
                        if (holder.avatarRound.getAnimation() != null) {
                            holder.avatarRound.getAnimation().cancel();
                        }
                    }
                });
            }
        }
    }


    /**
     * Removes the compound drawables when the tips style is "2".
     */
    private void removeCompoundDrawables(TextView tv) {
        if (tv != null) {
            // Tips style "2" shows the text without its compound drawables.
            if ("2".equals(ApplicationBase.getAfterBean().getTips_style())) {
                tv.setCompoundDrawables(null, null, null, null);
            }
        }
    }


    private void bindImageMessage(final ChatMessageHolder holder, final ChatMessage message) {
        resetViews(holder, message);
        holder.imageJ0.setVisibility(View.VISIBLE);
        // Size is reset to wrap_content first, because a recycled holder may still carry the fixed
        // square size from an image_type 1 or 2 message.
        holder.imageJ0.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        holder.imageJ0.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        // image_type 1 and 2 both use a fixed square of imageMaxSize pixels, placed 6dp from the
        // top and 8dp from the left.
        if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.imageJ0.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6);
            //图片距离左边的间距
            ((RelativeLayout.LayoutParams) holder.imageJ0.getLayoutParams()).leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), holder.imageJ0, imageMargin);
            holder.imageJ0.getLayoutParams().width = imageMaxSize;
            holder.imageJ0.getLayoutParams().height = imageMaxSize;

        } else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.imageJ0.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6);
            //图片距离左边的间距
            ((RelativeLayout.LayoutParams) holder.imageJ0.getLayoutParams()).leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), holder.imageJ0, imageMargin);
            holder.imageJ0.getLayoutParams().width = imageMaxSize;
            holder.imageJ0.getLayoutParams().height = imageMaxSize;

        } else {
            if (!StringUtil2.isBlank(message.getBody())) {
                // A body without an http or https scheme is treated as a relative path and
                // resolved to a full URL before loading.
                if (!(message.getBody().startsWith("http://") || message.getBody().startsWith("https://"))) {
                    String imageUrl = ApiRequests.getMessageUrl(message.getBody(), "1");
                    // The resolved URL is also the memory cache key. A loaded image is processed,
                    // stored under that key and recorded in pendingIds.
                    if (memoryCache.get(imageUrl) != null) {
                        Bitmap bit = memoryCache.get(imageUrl);
                        holder.imageJ0.setImageBitmap(bit);
                    } else {
                        ImageLoader.getInstance().loadImage(imageUrl, imageOptions, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String s, View view) {
                                // The processed default bitmap stands in while loading and after a
                                // failure, so the bubble never stays empty.
                                holder.imageJ0.setImageBitmap(processImageBitmap(defaultBitmap, 1, false, false));
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                holder.imageJ0.setImageBitmap(processImageBitmap(defaultBitmap, 1, false, false));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (bitmap != null) {
                                    Bitmap blitmap = processImageBitmap(bitmap, 1, false, false);
                                    holder.imageJ0.setImageBitmap(blitmap);
                                    memoryCache.put(imageUrl, blitmap);
                                    pendingIds.add(imageUrl);
                                } else {
                                    holder.imageJ0.setImageBitmap(processImageBitmap(defaultBitmap, 1, false, false));
                                }
                            }

                        });
                    }
                } else {
                    RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), holder.imageJ0, imageMargin);
                }
            }
        }
        if (message.getCommType() == 1) {
            bindJifenTips(holder.layoutN0, holder.textP0, holder.imageO, message);
        }
    }


    private void applyTextSizeSetting(TextView tv) {
        if (tv != null) {
            // Tips text "1" uses sp, which follows the system font scale. Any other value uses a
            // fixed 14dp.
            if ("1".equals(ChatModuleManager.getInstance().getTipsText())) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
    }


    private void bindVoiceMessage(final ChatMessageHolder holder, ChatMessage message, int position) {
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();
        holder.textQ0.setVisibility(View.VISIBLE);

        if (message.getState() == 5) {
            // The countdown comes from the thread registered for this message ID. With no thread,
            // or a count of 0, it shows 10''. A count of 7 shows "按住查看 7''".
            NewChatActivity.MessageCountdownThread msgCD = NewChatActivity.countdownThreads.get(message.getMsgID());
            int countdown = msgCD == null ? 0 : msgCD.countdown;
            String cd = countdown == 0 ? " 10''" : " " + countdown + "''";
            Drawable drawable = context.getResources().getDrawable(R.drawable.chat_voice_message_view);
            // setCompoundDrawables needs explicit bounds, otherwise the drawable is not drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            holder.textQ0.setCompoundDrawables(drawable, null, null, null);
            holder.textQ0.setText("按住查看" + cd);
        }

        if (message.getState() == 6) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.chat_voice_message_view_destroy);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            holder.textQ0.setCompoundDrawables(drawable, null, null, null);
            holder.textQ0.setText("已销毁");

            // The position tag lets the shared long click listener find the message.
            holder.textQ0.setTag(position);
            holder.textQ0.setOnLongClickListener(longClickListener2);
        }

        // ack 1 hides imageR. Any other value shows it.
        if (message.getAck() == 1) {
            holder.imageR.setVisibility(View.GONE);
        } else {
            holder.imageR.setVisibility(View.VISIBLE);
        }

        if (message.getCommType() == 9) {
            bindJifenTips(holder.layoutY0, holder.textA, holder.imageZ0, message);
        }
    }


    private void loadAvatar(final ChatMessage message, final ImageView avatarView) {
        // These comm types set no image here. Type 6 shows the gift image, and the fallback branch
        // loads the sender's or the partner's avatar.
        if (message.getCommType() == 0 || message.getCommType() == 11
                || message.getCommType() == 7 || message.getCommType() == 17
                || message.getCommType() == 18 || isAccostReceived(message)) {
        } else if (message.getCommType() == 1) {
        } else if (message.getCommType() == 10) {
        } else if (message.getCommType() == 9) {
        } else if (message.getCommType() == 5 || message.getCommType() == 6) {
            if (message.getCommType() == 6) {
                Gift gift = GiftDao.parseGift(message.getBody());
                ImageLoader.getInstance().loadImage(gift.getImage(), imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Gifts in any other cancel state are shown converted
                        if (!message.getGiftCancled().equals("0") && !message.getGiftCancled().equals("2")) {
                            avatarView.setImageBitmap(BitmapUtils.toGrayscale(loadedImage));
                        } else {
                            avatarView.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
                avatarView.setTag("local://" + gift.getImage());
            }
        } else {
            if ("send".equals(message.getMsgSendType())) {
                if (ApplicationBase.userInfo != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView, imageOptions);
                    // This rebuilds the memory cache key ImageLoader uses for this URL at this
                    // view's target size, so the entry can be tracked in pendingIds. It is added
                    // only once.
                    String key = MemoryCacheUtils.generateKey(ApplicationBase.getCurrentUserInfo().getAvatar(),
                            ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(avatarView), ApplicationBase.instance.getImageSize(0, 0)));
                    if (!pendingIds.contains(key)) {
                        pendingIds.add(key);
                    }
                }
            } else {
                // The tag holds the avatar URL of the last completed load, so rebinding the same
                // avatar skips both the cache lookup and the reload.
                if (userInfo != null && !StringUtil2.isBlank(userInfo.getAvatar())
                        && (avatarView.getTag() == null || !userInfo.getAvatar().equals(avatarView.getTag()))) {
                    if (bitmapCache.containsKey(userInfo.getAvatar())) {
                        avatarView.setImageBitmap(bitmapCache.get(userInfo.getAvatar()));
                    } else {
                        ImageLoader.getInstance().loadImage(userInfo.getAvatar(), imageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                avatarView.setImageResource(R.drawable.default_useravatar);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The tag is cleared so the next bind tries this avatar again.
                                avatarView.setTag(null);
                                avatarView.setImageResource(R.drawable.default_useravatar);
                            }


                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                avatarView.setTag(null);
                                ImageLoader.getInstance().loadImage(userInfo.getAvatar(), imageOptions, this);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (NewChatActivity.getInstance() != null
                                        && !NewChatActivity.getInstance().isSilenced()
                                        && NewChatActivity.getInstance().isFromMatch()
                                        && UserConstants.getchatMode()
                                        && !NewChatActivity.getInstance().isPlainAvatarShown()
                                        ) {
                                    // Corners are rounded with radius 6 only when every condition
                                    // on the chat screen holds. The cache below stores the
                                    // unrounded bitmap.
                                    Bitmap cornerImageBitmap = BitmapUtils.roundedCorners(context, loadedImage, 6);
                                    avatarView.setImageBitmap(cornerImageBitmap);
                                } else {
                                    avatarView.setImageBitmap(loadedImage);
                                }
                                bitmapCache.put(userInfo.getAvatar(), loadedImage);
                                avatarView.setTag(userInfo.getAvatar());
                            }
                        });
                    }
                }
            }
        }
    }


    private void bindRedPacketMessage(final ChatMessageHolder holder, final ChatMessage message) {
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        // A blank or unparsable body returns after clearing, leaving redPacketViewRight bound to
        // whatever it showed before.
        if (StringUtil2.isBlank(message.getBody())) {
            return;
        }

        final RedPacket redPacket = gsonParser.parse(message.getBody(), RedPacket.class);
        if (redPacket == null) {
            return;
        }

        holder.redPacketViewRight.setLeftPacket(redPacket);
    }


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
            faceHelper.showFaceSpans(message.getMsgID(), holder.cpTipsView, CategoryUtils.expandEmojiText(message.getBody()),
                    getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            faceRenderer.showFaceSpans(message.getMsgID(), holder.cpTipsView, CategoryUtils.expandEmojiText(message.getBody()),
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
	private FaceGifHelper gifFaceHelper;

	@SuppressLint("UseSparseArrays")
	public List<String> idList;
	private View.OnClickListener clickListener;

	/**
	 * 处理文本消息
	 */
	private void bindTextMessage(ChatMessageHolder holder, ChatMessage message) {
		// Holders are reused across rows, so every view this method may touch is reset before the
		// message is bound.
		holder.hintIcon.setVisibility(View.GONE);
		holder.hintText.setText("");
		holder.hintLayout.setVisibility(View.GONE);
		holder.titleText.setText("");
		holder.contentText.setText("");
		holder.extraText.setText("");
		holder.loadingImage.setVisibility(View.GONE);
		holder.loadingImage.clearAnimation();
		holder.messageText.setVisibility(View.VISIBLE);
		ChatBubbleBgHelper.getInstance().applyBgWithTexts(holder.messageText, new TextView[]{holder.messageText}, true, message, 1, 2131236997,
				context.getResources().getColor(com.kwad.sdk.R.color.black), Color.parseColor("#2586ff"));
		limitTextWidth(holder.messageText);
		// Tips for commType 7 are bound before the body. For commType 11 they are bound later, and
		// only for received messages.
		if (message.getCommType() == 7) {
			bindJifenTips(holder.textTipsLayout, holder.textTipsText, holder.textTipsImage, message);
		}
		if (message.getCommType() == 11) {
			// 问答消息
			if (!StringUtil2.isBlank(message.getBody())) {
				// The current layout params are copied so width and height are kept. The margins
				// are raw pixels, not dp.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.answerLayout.getLayoutParams());
				params.gravity = Gravity.LEFT;
				params.setMargins(170, 20, 0, 0);
				holder.answerLayout.setLayoutParams(params);
				// All four answer rows are hidden first, so a row left over from a message with
				// more answers does not stay visible.
				holder.answerLayout.setVisibility(View.GONE);
				holder.answerText1.setVisibility(View.GONE);
				holder.answerText2.setVisibility(View.GONE);
				holder.answerText3.setVisibility(View.GONE);
				holder.answerText4.setVisibility(View.GONE);
				QuestionMessageEntity entity = new ResponseParser().parseQuestionMessage(message.getBody());
				bindQuestionButtons(holder, message, entity);
				// A userExt type of "4" wins over the free/charge type from the parsed body.
				if (message.getUserExt() != null && "4".equals(message.getUserExt().getType())) {
					holder.questionBadge.setVisibility(View.VISIBLE);
					holder.questionBadge.setBackgroundResource(2131233218);
				} else if ("free".equals(entity.getType())) {
					holder.questionBadge.setVisibility(View.VISIBLE);
					holder.questionBadge.setBackgroundResource(2131234630);
				} else if ("charge".equals(entity.getType())) {
					holder.questionBadge.setVisibility(View.VISIBLE);
					holder.questionBadge.setBackgroundResource(2131234639);
				} else {
					holder.questionBadge.setVisibility(View.GONE);
				}
				faceHelper.showFaceSpans(message.getMsgID(), holder.messageText, entity.getQuestion().getQcontent(),
						getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
				holder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
				if (message.getMsgSendType().equals("receiver")) {
					bindJifenTips(holder.textTipsLayout, holder.textTipsText, holder.textTipsImage, message);
				}
				// Only the first four answers get a row; any further answers are ignored.
				if (entity.getAnswer().size() > 0) {
					holder.answerLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < entity.getAnswer().size(); i++) {
						if (i == 0) {
							holder.answerText1.setVisibility(View.VISIBLE);
							holder.answerText1.setText(entity.getAnswer().get(0).getAcontent());
						} else if (i == 1) {
							holder.answerText2.setVisibility(View.VISIBLE);
							holder.answerText2.setText(entity.getAnswer().get(1).getAcontent());
						} else if (i == 2) {
							holder.answerText3.setVisibility(View.VISIBLE);
							holder.answerText3.setText(entity.getAnswer().get(2).getAcontent());
						} else if (i == 3) {
							holder.answerText4.setVisibility(View.VISIBLE);
							holder.answerText4.setText(entity.getAnswer().get(3).getAcontent());
						}
					}
				} else {
					holder.answerLayout.setVisibility(View.GONE);
				}
			}
		} else if (!StringUtil2.isBlank(message.getBody())) {
			if (message.getCommType() == 7) {
				if (message.getUserExt() != null) {
					if ("23".equals(message.getUserExt().getType())) {
						holder.questionBadge.setVisibility(View.VISIBLE);
						holder.questionBadge.setBackgroundResource(2131234632);
					} else if ("24".equals(message.getUserExt().getType())) {
						holder.questionBadge.setVisibility(View.VISIBLE);
						holder.questionBadge.setBackgroundResource(2131234626);
					}
					// A game of type "1" or "2" takes precedence over the userExt type checks
					// below.
					if (message.getUserExt().getGame() != null && ("1".equals(message.getUserExt().getGame().getType())
							|| "2".equals(message.getUserExt().getGame().getType()))) {
						holder.messageText.setVisibility(View.GONE);
						holder.gameImage.setVisibility(View.VISIBLE);
						bindGameView(message, holder.gameImage);
					} else if ("1".equals(message.getUserExt().getType())) {
						holder.messageText.setVisibility(View.GONE);
						holder.blogView.setVisibility(View.VISIBLE);
						holder.shareView.setVisibility(View.GONE);
						if (message.getUserExt().getBlog() != null) {
							holder.blogView.showLeftBlog(message);
						}
					} else if (!"3".equals(message.getUserExt().getType())
							&& !"2".equals(message.getUserExt().getType())) {
						bindTextBody(holder, message);
					} else {
						holder.messageText.setVisibility(View.GONE);
						holder.blogView.setVisibility(View.GONE);
						holder.shareView.setVisibility(View.VISIBLE);
						holder.shareView.bindMessage(message);
					}
				} else {
					bindTextBody(holder, message);
				}
			} else {
				bindTextBody(holder, message);
			}
		}
		// The decorator runs after every branch, so it sees the final text and visibility.
		SearchHighlightManager.getInstance().applyKeywordHighlight(message, holder.messageText, true);
	}

	/**
	 * 判断消息对象是否以卡片显示
	 */
	private void bindChatCard(ChatMessageHolder holder, ChatMessage message) {
		hideLayout(holder.cardLayout, holder.cardArrowImage, holder.cardTitleText);
		// Some item layouts have no card views; for those only the card layout is hidden.
		if (holder.cardImage == null || holder.cardText == null) {
			return;
		}
		if (message.getCommType() == 16 && message.getUserExt() != null && message.getUserExt().getChat_card() != null) {// 视频卡片
			ChtCardBean itemData = message.getUserExt().getChat_card();
			if (itemData == null) {
				hideViews(holder);
				return;
			}

			String link = itemData.getTag();
			String imageUrl = itemData.getImage();
			if (StringUtils2.isNotEmpty(imageUrl)) {
				holder.cardImage.setVisibility(View.VISIBLE);
				RensaVioImageLoader.getInstance().displayWithPlaceholder(
						context, imageUrl, holder.cardImage, 0);
				// When there is no image or no text, the click is rebound with an empty link, so a
				// reused view does not keep the previous message's link.
				bindVideoCardClick(holder.cardImage, link);
			} else {
				holder.cardImage.setVisibility(View.GONE);
				bindVideoCardClick(holder.cardImage, "");
			}

			String text = itemData.getContent();
			if (StringUtils2.isNotEmpty(text)) {
				holder.cardText.setText(text);
				holder.cardText.setVisibility(View.VISIBLE);
				bindVideoCardClick(holder.cardText, link);
			} else {
				holder.cardText.setVisibility(View.GONE);
				bindVideoCardClick(holder.cardText, "");
			}
		} else {
			hideViews(holder);
		}
	}

	/**
	 * 处理小视频消息
	 */
	private void bindVideoMessage(final ChatMessageHolder holder, ChatMessage message, int position) {
		resetViews(holder, message);
		holder.videoPreviewImage.setVisibility(View.VISIBLE);
		holder.videoPlayIcon.setVisibility(View.VISIBLE);
		if (!StringUtil2.isBlank(message.getBody())) {
			final String url = ApiRequests.getPhotoUrl(message.getBody());
			AppLogs.e("devuser", "收到的小视频预览图:" + url);
			// The cache is keyed by the full URL and holds the already processed bitmap, so a hit
			// is shown without processing it again.
			if (memoryCache.get(url) != null) {
				Bitmap bitmap = memoryCache.get(url);
				holder.videoPreviewImage.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
						// The processed placeholder is shown while loading, on failure and on a
						// null result.
						holder.videoPreviewImage.setImageBitmap(processImageBitmap(placeholderBitmap, 1, false, true));
					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						holder.videoPreviewImage.setImageBitmap(processImageBitmap(placeholderBitmap, 1, false, true));
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						if (bitmap != null) {
							Bitmap processedBitmap = processImageBitmap(bitmap, 1, false, true);
							holder.videoPreviewImage.setImageBitmap(processedBitmap);
							// The processed bitmap is cached under the URL, and the URL is
							// recorded in pendingIds.
							memoryCache.put(url, processedBitmap);
							pendingIds.add(url);
						} else {
							holder.videoPreviewImage.setImageBitmap(processImageBitmap(placeholderBitmap, 1, false, true));
						}
					}

					// On cancel, whatever image is already showing is kept.
					@Override
					public void onLoadingCancelled(String s, View view) {
					}
				});
			}
			// Only state 6 changes the layout, swapping the preview for a destroyed label. Every
			// other state just hides the sending indicator.
			if (message.getState() == 0) {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			} else if (message.getState() == 4) {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			} else if (message.getState() == 5) {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			} else if (message.getState() == 11) {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			} else if (message.getState() == 6) {// 已销毁
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
				holder.videoPreviewImage.setVisibility(View.GONE);
				holder.videoPlayIcon.setVisibility(View.GONE);
				holder.videoDestroyedText.setVisibility(View.VISIBLE);
				Drawable drawable = context.getResources().getDrawable(2131235085);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				holder.videoDestroyedText.setCompoundDrawables(drawable, null, null, null);
				holder.videoDestroyedText.setText("已销毁");
				// The position is stored as the tag so the long-click listener can find the row.
				holder.videoDestroyedText.setTag(position);
				holder.videoDestroyedText.setOnLongClickListener(longClickListener2);
			} else {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			}
			if(message.getCommType() == 10){
				bindJifenTips(holder.videoTipsLayout,holder.videoTipsText,holder.videoTipsImage,message);
			}
		}
	}

	/**
	 * 绑定提示
	 */
	private void bindJifenTips(LinearLayout layout,TextView textCoins,ImageView imageCoins,ChatMessage message) {
		// The flash tips reference is cleared on every bind. A reused row therefore never leaves
		// this message pointing at another message's TextView. It is set again below only when
		// tips are actually shown.
		if(message != null) {
			message.setFlashTipsView(null);
		}
		if(message.getUserExt() != null && !StringUtil2.isEmpty2(message.getUserExt().getMsgTips())) {
			UserInfo.MessageTips messageTips = gsonParser.parse(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
			// Tips show only when the per-user earnings preference is "1". The default is also
			// "1", so tips show when the preference was never written.
			if (messageTips != null && !StringUtil2.isEmpty2(messageTips.getContent()) &&
				"1".equals(PreferenceManager2.getInstance().getString("common_key_jifen_earnings_" + AppSession.getInstance().getUserId(), "1"))) {
				layout.setVisibility(View.VISIBLE);
				layout.setTag(MsgTipsManager.getInstance().getMessageTipsTag(messageTips, message.getCommType(), message.getUserExt().getType(), message.getMsgID(), userInfo));
				layout.setOnClickListener(cardClickListener);
				ImageLoader.getInstance().displayImage(messageTips.getRealImage(), imageCoins, gifOptions);
				textCoins.setText(MsgTipsManager.getInstance().getTipsForMessage(messageTips, message, userInfo));
				// Only received flash chat messages keep a reference to the tips TextView.
				if (!ChatMessageUtils.isSentMessage(message) && ChatMessageUtils.isFlashChatMessage(message)) {
					message.setFlashTipsView(textCoins);
				}
			}
		}
	}

	/**
	 * 回收动画状态
	 */
	private void recycleAnimation(AnimationDrawable animationDrawable) {
		// Every frame's bitmap is recycled, so neither the drawable nor its frames can be drawn
		// again after this call. Callbacks are cleared so the frames and the drawable stop
		// referring back to their views.
		if (animationDrawable != null) {
			animationDrawable.stop();
			for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
				Drawable frame = animationDrawable.getFrame(i);
				if (frame instanceof BitmapDrawable) {
					((BitmapDrawable) frame).getBitmap().recycle();
				}

				frame.setCallback(null);
			}
			gifList.remove(animationDrawable);
			animationDrawable.setCallback(null);
		}
	}

	/**
	 * 处理信令消息
	 */
	private void bindCallMessage2(ChatMessageHolder holder, ChatMessage message) {
		// 根据类型设置图标
		int drawRes = message.getCommType() == 3 ?
				(message.getUserExt() != null && "1".equals(message.getUserExt().getIs_call_fw()) ? 2131233803 : 2131234991) :
				2131235001;
		holder.callIcon.setBackgroundResource(drawRes);

		// 根据状态设置内容
		boolean isCurrentChat = NewChatActivity.chatSessionId.equals(message.getMsgID());
		String callTypeText = message.getCommType() == 3 ? "语音通话" : "视频通话";

		if (isCurrentChat) {
			showTipText(holder, callTypeText);
		} else {
			// 根据消息状态设置对应的文本
			if (message.getState() == 13) {
				showTipText(holder, "已取消");
			} else if (message.getState() == 14) {
				showTipText(holder, callTypeText);
			} else if (message.getState() == 15) {
				showTipText(holder, "对方已拒绝");
			} else if (message.getState() == 16) {
				// 显示通话时长
				holder.titleText.setText("");
				// For state 16 the body is shown as the call duration on a second, smaller line. A
				// text color of -1 is opaque white.
				holder.contentText.setText(Html.fromHtml("通话时长：<br/><small>" + message.getBody() + "</small>"));
				holder.contentText.setTextColor(-1);
				holder.callStatusView.setVisibility(View.GONE);
				holder.callIcon.setVisibility(View.VISIBLE);
			} else if (message.getState() == 17) {
				showTipText(holder, "对方无应答");
			} else if (message.getState() == 18) {
				showTipText(holder, "对方正忙");
			} else if (message.getState() == 19) {
				showTipText(holder, "对方离线");
			} else if (message.getState() == 21) {
				showTipText(holder, "对方开启免打扰");
			} else if (message.getState() == 12) {
				showTipText(holder, callTypeText);
			} else {
				showTipText(holder, callTypeText);
			}

			// 根据鲜花数量设置相关视图
			if (message.getFlowerNumber() == 0 && message.getFileLength() != 0) {
				holder.flowerLayout.setVisibility(View.GONE);
				holder.flowerButton.setVisibility(View.VISIBLE);
				holder.flowerText.setVisibility(View.GONE);
			} else {
				holder.flowerLayout.setVisibility(View.GONE);
				holder.flowerButton.setVisibility(View.GONE);
				holder.flowerText.setVisibility(View.GONE);
			}
		}

		//设置积分提示
		if(message.getCommType() == 16){
			bindJifenTips(holder.callTipsLayout, holder.callTipsText, holder.callTipsImage, message);
		}
		// The card is bound for every call message. It hides itself unless commType is 16 with a
		// chat card present.
		bindChatCard(holder, message);
	}

	private void bindSoundTranslate(ChatMessage message,ChatMessageHolder holder,boolean left) {
		if(!left){
			// The translate tip shows only on the right-hand side, and only for the single message
			// id stored in preferences.
			String sendTranslateTipsMsgId = PreferenceManager2.getInstance().getString("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", "");
			if(ApplicationBase.getAfterBean().getSound_translate_conf() != null &&
				StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips()) &&
				StringUtils2.isNotEmpty(sendTranslateTipsMsgId) &&
				message.getMsgID().equals(sendTranslateTipsMsgId)){
				holder.translateTipsText.setVisibility(View.VISIBLE);
				holder.translateTipsText.setText(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips());
				holder.contentLayout.setPadding(0,0,0,0);
			}
		}
		if(message.isTranslate()){
			holder.translateLayout.setVisibility(View.VISIBLE);
			// While a translation is loading, the tag and long-click are cleared, so there is
			// nothing to act on yet.
			holder.translateLayout.setTag(null);
			holder.translateLayout.setOnLongClickListener(null);
			// One SoundTranslateView is created on first use and then reused as child 0 on later
			// binds.
			if(holder.translateLayout.getChildCount() == 0){
				SoundTranslateView view = new SoundTranslateView(holder.translateLayout.getContext());
				holder.translateLayout.addView(view);
				view.showLoading(true, left);
			}else{
				View view = holder.translateLayout.getChildAt(0);
				if(view instanceof SoundTranslateView){
					((SoundTranslateView) view).showLoading(true, left);
				}
			}
		}else if(StringUtils2.isNotEmpty(message.getSoundTranslateContent())){
			holder.translateLayout.setVisibility(View.VISIBLE);
			holder.translateLayout.setTag(message);
			holder.translateLayout.setOnLongClickListener(itemLongClickListener);
			if(holder.translateLayout.getChildCount() == 0){
				SoundTranslateView view = new SoundTranslateView(holder.translateLayout.getContext());
				holder.translateLayout.addView(view);
				view.showText(message.getSoundTranslateContent(), true, left);
			}else{
				View view = holder.translateLayout.getChildAt(0);
				if(view instanceof SoundTranslateView){
					((SoundTranslateView) view).showText(message.getSoundTranslateContent(), true, left);
				}
			}
		}else{
			holder.translateLayout.setVisibility(View.GONE);
			holder.translateLayout.setTag(null);
			holder.translateLayout.setOnLongClickListener(null);
			// The child view is removed when there is nothing to show, so the next bind creates a
			// fresh one.
			if(holder.translateLayout.getChildCount() > 0){
				holder.translateLayout.removeAllViews();
			}
		}
		if(holder.translateLayout.getVisibility() == View.VISIBLE){
			holder.foldingView.setListener(v -> {
				int translateHeight1 = DensityUtils.dp2px(ApplicationBase.instance,95);
				int translateHeight2 = DensityUtils.dp2px(ApplicationBase.instance,15);
				if(holder.callTipsLayout.getVisibility() == View.VISIBLE){
					translateHeight1 = DensityUtils.dp2px(ApplicationBase.instance,130);
					translateHeight2 = 0;
				}
				// Maps the folding progress v to an upward shift. At density 2 with no tips, 95dp
				// is 190px and 15dp is 30px, so v=0 gives -(190/2+30) = -125px and v=1 gives
				// -30px. With tips visible, v=1 gives 0. The int cast truncates toward zero.
				int toTranslateY = (int)-((1.0f - v)*translateHeight1/2f + translateHeight2);
				// The translation is set only when it changes, so repeated progress callbacks with
				// the same value do nothing.
				if(toTranslateY == holder.translateLayout.getTranslationY()){
					return;
				}
				holder.translateLayout.setTranslationY(toTranslateY);
			});
		}else{
			holder.foldingView.setListener(null);
		}
	}

	/**
	 * 绑定发送状态
	 */
	private void bindSendStatus(ImageView imageView, ChatMessage message) {
		// States 0 and 1 count as pending. For commType 10, state 1 starts the spinner at once.
		// State 0 shows the delayed indicator only when the message is not in the video queue. All
		// other states hide the indicator and stop its animation.
		if (message.getState() == 0 || message.getState() == 1) {
			if (message.getCommType() == 10) {
				// 小视频消息单独处理
				if (message.getState() == 1) {
					imageView.setVisibility(View.VISIBLE);
					imageView.startAnimation(AnimationUtils.loadAnimation(context, 2130772147));
				} else {
					if(!ChatMessageSender.getInstance().isInVideoQueue(message)){
						showAfterDelay(imageView,message);
					}
				}
			} else {
				showAfterDelay(imageView,message);
			}
		} else if (message.getState() == 2) {
			imageView.setVisibility(View.GONE);
			imageView.clearAnimation();
		} else if (message.getState() == 4) {
			imageView.setVisibility(View.GONE);
			imageView.clearAnimation();
		} else {
			imageView.setVisibility(View.GONE);
			imageView.clearAnimation();
		}
	}
	private List<String> listId = new ArrayList<>();
    private List<ChatMessage> messageList;
    
    private boolean isGiftAnimation;

    public interface OnMessageActionListener {
        void onMessageAction(ChatMessage message, int position, ChatMessageAdapter2 adapter);
    }
    
	@SuppressLint("NewApi")
	private void limitTextWidth(final TextView textView) {

        // Character widths are measured from this TextView's own paint before the maximum is
        // computed, because they depend on its text size and typeface.
        TextWidthHelper twh = TextWidthHelper.getInstance();
        twh.initCharWidth(textView.getPaint());
		int maxContentWidth = twh.computeMaxContentWidth(0);
        textView.setMaxWidth(maxContentWidth);
	}

	/**
	 * Same state mapping as for images. State 0 or 1 shows the sending view, 2 shows "送达", 4 gets
	 * the read style, and everything else clears it all.
	 */
	private void bindEmojiState(ChatMessageHolder viewHolder, ChatMessage message) {
        AppLogs.e("chatdebug","表情消息状态:"+message.getState());
        if (message.getState() == 0
                || message.getState() == 1) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");

            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            showAfterDelay(viewHolder.sendingView,message);

        } else if (message.getState() == 2) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setBackgroundResource(2131235011);
            viewHolder.readStateText.setText("送达");
            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        } else if (message.getState() == 4) {
            viewHolder.statusIcon.setVisibility(View.GONE);

            viewHolder.statusText.setText("");

            CommonUtils.applyReadStatusStyle(viewHolder.readStateText, false, 3);

            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        } else {

            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        }
    }


	/**
	 * @param bitmap 按比例缩放bitmap,
	 * @param widthFactor 缩放比例， 1保持原大小
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float widthFactor, float heightFactor) {
		AppLogs.e("chatdebug","bitmap.getWidth() "+bitmap.getWidth());
		AppLogs.e("chatdebug","bitmap.getHeight() "+bitmap.getHeight());
		AppLogs.e("chatdebug","bitmap.widthFactor "+widthFactor);
		AppLogs.e("chatdebug","bitmap.widthFactor "+heightFactor);
		Matrix matrix = new Matrix();
		matrix.postScale(widthFactor,heightFactor); //长和宽放大缩小的比例
		// Bitmap.createBitmap rejects a zero width or height, so an empty bitmap is returned as it
		// is instead of being scaled.
		if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			return resizeBmp;
		}
		
		return bitmap;
	}
    /**
     *
     * @param origin 原图
     * @param newWidth 目标宽度
     * @param newHeight 目标高度
     */
    private Bitmap resizeBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();// 创建操作图片用的matrix对象
        // Each axis gets its own factor, so the result is exactly newWidth x newHeight and may be
        // distorted. The origin must have non-zero sides, or the factors divide by zero.
        float scaleWidth = ((float) newWidth) / width;// 计算缩放比例
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);// 设置缩放比例
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);// 建立新的bitmap，其内容是对原bitmap的缩放后的图
        return newBitmap;
    }

    /**
     * Unlike the emoji and image binders, state 1 falls into the final branch here and shows no
     * sending view. Every step branch sets the hint to empty text.
     */
    private void bindTextState(ChatMessageHolder viewHolder, ChatMessage message) {
        if (message.getState() == 0) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.countText.setText("");

            int step = StringUtil2.parseIntOrZero(message.getBody());
            if (step < 3) {
                viewHolder.contentHintText.setText("");
            } else if (step == 3 || step == 4) {
                viewHolder.contentHintText.setText("");
            } else {
                viewHolder.contentHintText.setText("");
            }

            showAfterDelay(viewHolder.sendingView,message);
        } else if (message.getState() == 2) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setBackgroundResource(2131235011);
            viewHolder.readStateText.setText("送达");
            viewHolder.statusHintText.setText("");
            viewHolder.countText.setText("");
            int step = StringUtil2.parseIntOrZero(message.getBody());
            if (step < 3) {
                viewHolder.contentHintText.setText("");
            } else if (step == 3 || step == 4) {
                viewHolder.contentHintText.setText("");
            } else {
                viewHolder.contentHintText.setText("");
            }
            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        } else if (message.getState() == 4) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            CommonUtils.applyReadStatusStyle(viewHolder.readStateText, false, 3);
            viewHolder.statusHintText.setText("");
            viewHolder.countText.setText("");
            int step = StringUtil2.parseIntOrZero(message.getBody());
            if (step < 3) {
                viewHolder.contentHintText.setText("");
            } else if (step == 3 || step == 4) {
                viewHolder.contentHintText.setText("");
            } else {
                viewHolder.contentHintText.setText("");
            }
            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        } else {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.countText.setText("");
            int step = StringUtil2.parseIntOrZero(message.getBody());
            if (step < 3) {
                viewHolder.contentHintText.setText("");
            } else if (step == 3 || step == 4) {
                viewHolder.contentHintText.setText("");
            } else {
                viewHolder.contentHintText.setText("");
            }
            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();

        }
    }

    private void startGiftAnimation(View view)
    {
        // The view scales from 1.0 to 1.1 about its centre in 500 ms. It then reverses forever,
        // giving a 1-second pulse until cancelled.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f,1.1f,1f,1.1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        //设置重复模式
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        //设置重复个数  -1 表无限循环
        scaleAnimation.setRepeatCount(-1);
        //设置动画的插入器
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        //开启动画
        view.startAnimation(scaleAnimation);
    }


    /**
     * The message is passed under the key "chatMessage" together with its list position.
     * actionListener must be set before any message event fires.
     */
    private void sendMessageEvent(int position, ChatMessage message) {
        Map<String, Object> mapResult = new HashMap<>();
        mapResult.put("chatMessage", message);
        actionListener.onMapResult(position, mapResult);
    }

    private void bindGiftState(ChatMessageHolder viewHolder, ChatMessage message) {
        if (message.getState() == 0) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            // While sending, the message body is shown as the count text after "×".
            viewHolder.countText.setText("×" + message.getBody());

            showAfterDelay(viewHolder.sendingView,message);
            viewHolder.giftButton.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setBackgroundResource(2131235011);
            viewHolder.readStateText.setText("送达");
            viewHolder.statusHintText.setText("");
            // Once delivered, the body is used as the gift key for the lookup.
            Gift gift = GiftDao.parseGift(message.getBody());

            if (isAccostSend(message)) {
                if (AccostManager.getInstance().isAccostButtonStyle()) {
                    viewHolder.contentHintText.setText(Html.fromHtml("打招呼礼物<br><small>" + gift.getName() + "x" +
                            ((message.getFileLength() != 0) ? message.getFileLength() : 1) + "</small>"));
                } else {
                    viewHolder.contentHintText.setText(Html.fromHtml("搭讪礼物<br><small>" + gift.getName() + "x" +
                            ((message.getFileLength() != 0) ? message.getFileLength() : 1) + "</small>"));
                }
            } else {

                String content = "发出礼物<br><small>" + gift.getName() + "x" + ((message.getFileLength() != 0) ? message.getFileLength() : 1) + "</small>";
                // 满足条件时追加礼物的金币价格
                if (ChatMessageUtils.isCommonGift(gift)) {
                    if (ChatMessageUtils.isGiftPriceSwitchOn()) {
                         if (StringUtils2.isNotEmpty(gift.getPrice())) {
                             content += "<br><small><small>" + StringUtils2.safeText(gift.getPrice()) + "金币</small></small>";
                         }
                    }
                }
                viewHolder.contentHintText.setText(Html.fromHtml(content));
            }
            viewHolder.countText.setText("");
            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
            // The gift button appears only for delivered common gifts with the button switch on.
            // All other states hide it.
            if (ChatMessageUtils.isCommonGift(gift)) {
                if (ChatMessageUtils.isGiftButtonSwitchOn()) {
                    viewHolder.giftButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.giftButton.setVisibility(View.GONE);
                }
            } else {
                viewHolder.giftButton.setVisibility(View.GONE);
            }
        } else {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();

            viewHolder.giftButton.setVisibility(View.GONE);
        }

        if (isGiftAnimation) {
            if (viewHolder.avatarRound.getVisibility() == View.VISIBLE) {

                if (viewHolder.avatarRound.getVisibility() == View.VISIBLE) {
                    // The pulse starts once the folding progress passes 0.9 and is cancelled below
                    // that.
                    viewHolder.foldingView.setListener(progress -> {

                        if (progress > 0.9) {
                            // A running pulse is left alone rather than restarted, so repeated
                            // progress callbacks above 0.9 do not reset its scale.
                            if (viewHolder.avatarRound.getAnimation() != null && viewHolder.avatarRound.getAnimation().hasStarted()
                                    && !viewHolder.avatarRound.getAnimation().hasEnded()) {
                            } else {
                                startGiftAnimation(viewHolder.avatarRound);
                            }
                        } else {
                            if (viewHolder.avatarRound.getAnimation() != null) {
                                viewHolder.avatarRound.getAnimation().cancel();
                            }
                        }
                    });
                }


            }

        }
    }



    private Bitmap processImageBitmap(Bitmap image, int type, boolean isUnreadMessage, boolean isSquare) {

        // The isSquare target is 500x375 in raw pixels. Otherwise the target is 165 dp on each
        // side, converted for the device density.
        int imageWidth = isSquare ? 500 : DeviceUiUtils.dipToPx(context, 165);
        int imageHeight = isSquare ? 375 : DeviceUiUtils.dipToPx(context, 165);

        // Images more than three times taller than wide, or wider than tall, are forced into a
        // fixed 180x60 dp strip (60x180 dp when tall). For example, a 100x400 bitmap gives 300 <
        // 400, so it becomes 60 dp wide and 180 dp high. Because resizeBitmap scales each axis
        // separately, the aspect ratio is not kept here.
        if (image.getWidth()*3 < image.getHeight() || image.getHeight() * 3 < image.getWidth()) {

            if (image.getWidth() > image.getHeight()) {
                imageHeight = DeviceUiUtils.dipToPx(context, 60);
                imageWidth  = DeviceUiUtils.dipToPx(context, 180);

            } else {
                imageHeight = DeviceUiUtils.dipToPx(context, 180);
                imageWidth  = DeviceUiUtils.dipToPx(context, 60);
            }

            image = resizeBitmap(image, imageWidth, imageHeight);

        } else {

            if (image.getHeight() == image.getWidth()) {

                // A square image is only shrunk when it is larger than the target on both sides,
                // and it is scaled uniformly to the target width. With isSquare, 800x800 gives ff
                // = 500/800 = 0.625, so the result is 500x500. Smaller images keep their size.
                if (image.getHeight() > imageHeight && image.getWidth() > imageWidth) {
                    float ff = (float) imageWidth / image.getWidth();
                    image = scaleBitmap(image, ff,ff);
                }
            } else {
                // Portrait images are fitted by height and landscape images by width, with one
                // factor for both axes so the ratio holds. With isSquare, 1000x600 gives ff =
                // 500/1000 = 0.5, so the result is 500x300. Uniform scaling keeps the orientation,
                // so normally only one of the two branches changes the bitmap.
                if (image.getHeight() > image.getWidth() && image.getHeight() > imageHeight) {
                    float ff = (float) imageHeight / image.getHeight();
                    image = scaleBitmap(image, ff,ff);
                }
                if (image.getWidth() > image.getHeight() && image.getWidth() > imageWidth) {
                    float ff = (float) imageWidth / image.getWidth();
                    image = scaleBitmap(image, ff, ff);
                }
            }
        }

        // For unread images the scaled bitmap is blurred, then drawn over with black at alpha 0xCF
        // (about 81% opaque). The masking below then applies to the darkened result.
        if (isUnreadMessage) {

            image = BitmapUtils.blurBitmap(context, image, 24);
            Canvas canvasTemp = new Canvas(image);
            Paint p = new Paint();
            p.setColor(Color.parseColor("#cf000000"));
            canvasTemp.drawRect(0, 0, image.getWidth(), image.getHeight(), p);
        }

        // 创建相同大小的新位图
        Bitmap output = Bitmap.createBitmap(image.getWidth(),image.getHeight(), Bitmap.Config.ARGB_8888);
        AppLogs.e("imagedebug",output == null ? "" : "createBitmap size:" + output.getByteCount()/1024);

        Drawable mask = null;
        // Type 1 and type 2 pick different mask drawables. Every call in this class passes 2.
        if(type == 1)mask = context.getResources().getDrawable(2131234613);
        if(type == 2)mask = context.getResources().getDrawable(2131234619);

        // 先画遮罩，再用SRC_ATOP把原图画在遮罩上
        Canvas canvas = new Canvas(output);
        // The mask is stretched to the final bitmap size, after scaling, so the outline always
        // fits the image exactly.
        mask.setBounds(0, 0, image.getWidth(), image.getHeight());
        mask.draw(canvas);
        Paint paint111 = new Paint();
        paint111.setAntiAlias(true);//去除锯齿
        paint111.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(image, 0, 0, paint111);

        return output;
    }


    /**
     * All status views are cleared first because the holder may still show a previous message's
     * state.
     */
    private void bindImageState(final int position, final ChatMessageHolder viewHolder, final ChatMessage message) {
        viewHolder.statusIcon.setVisibility(View.GONE);
        viewHolder.statusText.setText("");
        viewHolder.readStateText.setVisibility(View.GONE);
        viewHolder.statusHintText.setText("");
        viewHolder.contentHintText.setText("");
        viewHolder.countText.setText("");
        viewHolder.sendingView.setVisibility(View.GONE);
        viewHolder.sendingView.clearAnimation();

        viewHolder.messageImage.setVisibility(View.VISIBLE);
        // Holders are recycled, so the size is reset to WRAP_CONTENT first. Otherwise a fixed size
        // set for an earlier image_type 1 or 2 row would carry over to a plain image.
        viewHolder.messageImage.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        viewHolder.messageImage.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // image_type 1 and 2 are shown at a fixed imageMaxSize square, in pixels and not dp, with
        // extra margins. Other images keep their loaded size.
        if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6);
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).leftMargin = (int)context.getResources().getDimension(2131165497);
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).rightMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), viewHolder.messageImage, imageMargin);
            viewHolder.messageImage.getLayoutParams().width = imageMaxSize;
            viewHolder.messageImage.getLayoutParams().height = imageMaxSize;
        } else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).leftMargin = (int)context.getResources().getDimension(2131165497);
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6);
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).rightMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), viewHolder.messageImage, imageMargin);
            viewHolder.messageImage.getLayoutParams().width = imageMaxSize;
            viewHolder.messageImage.getLayoutParams().height = imageMaxSize;
        } else if (!TextUtils.isEmpty(message.getBody()) && (message.getBody().startsWith("http://") || message.getBody().startsWith("https://"))) {
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).leftMargin = (int)context.getResources().getDimension(2131165497);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), viewHolder.messageImage, imageMargin);
        } else if (!StringUtil2.isBlank(message.getLocalFileName())) {
            if (message.getLocalFileName().startsWith("http://") || message.getLocalFileName().startsWith("https://")) {
                RensaVioImageLoader.getInstance().displayAnimated(context, message.getLocalFileName(), viewHolder.messageImage, imageMargin);
            } else {
                // Local files are cached under a key built from the file path. A cached bitmap has
                // already been masked, so a cache hit skips processImageBitmap entirely.
                final String cacheKey = CommonUtils.resolveImageUrl("file:/"+Uri.parse(message.getLocalFileName()).toString(),message.getBody(),"1");
                if (memoryCache.get(cacheKey) != null) {
                    Bitmap cacheBitmap = memoryCache.get(cacheKey);
                    viewHolder.messageImage.setImageBitmap(cacheBitmap);
                } else {
                    RensaVioImageLoader.getInstance().downloadBitmap(cacheKey, new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                            Bitmap bitmap = processImageBitmap(loadedImage,2, false, false);
                            viewHolder.messageImage.setImageBitmap(bitmap);

                            memoryCache.put(cacheKey, bitmap);
                            // Each key put into memoryCache is also appended to listId, so the
                            // list mirrors the cache entries this adapter created.
                            listId.add(cacheKey);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            viewHolder.messageImage.setImageBitmap(processImageBitmap(defaultBitmap, 2, false, false));

                        }
                    });
                }
            }
        } else if (StringUtils2.isNotEmpty(message.getBody())) {
            final String cacheKey = ApiRequests.getMessageUrl(message.getBody(),"1");
            // The "right:" prefix keeps these server-image entries apart from other keys in the
            // shared memoryCache. The same prefixed key must be used for both lookup and put.
            if (memoryCache.get("right:"+cacheKey) != null) {
                Bitmap cacheBitmap = memoryCache.get("right:"+cacheKey);
                viewHolder.messageImage.setImageBitmap(cacheBitmap);
            } else {
                ImageLoader.getInstance().loadImage(cacheKey, imageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Only the last row shows an empty image while loading. Every other row
                        // shows the masked default bitmap as a placeholder.
                        if (getCount()-1 == position) {
                            viewHolder.messageImage.setImageResource(0);
                        } else {
                            viewHolder.messageImage.setImageBitmap(processImageBitmap(defaultBitmap, 2, false, false));

                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        viewHolder.messageImage.setImageBitmap(processImageBitmap(defaultBitmap, 2, false, false));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A null result is handled like a failure and shows the masked default
                        // bitmap.
                        if(loadedImage != null){

                            Bitmap bitmap = processImageBitmap(loadedImage,2, false, false);
                            viewHolder.messageImage.setImageBitmap(bitmap);

                            memoryCache.put("right:"+cacheKey, bitmap);
                            listId.add("right:"+cacheKey);
                        } else {
                            viewHolder.messageImage.setImageBitmap(processImageBitmap(defaultBitmap, 2, false, false));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }

        // States 0 and 1 show the sending indicator, state 2 shows the delivered label, and state
        // 4 applies the read style. Any other state only hides the indicator.
        if (message.getState() == 0
                || message.getState() == 1) {
            showAfterDelay(viewHolder.imageSendingView,message);
        } else if (message.getState() == 2) {
            viewHolder.imageSendingView.setVisibility(View.GONE);
            viewHolder.imageSendingView.clearAnimation();
            viewHolder.imageReadStateText.setBackgroundResource(2131235011);
            viewHolder.imageReadStateText.setText("送达");
        } else if (message.getState() == 4) {
            viewHolder.imageSendingView.setVisibility(View.GONE);
            viewHolder.imageSendingView.clearAnimation();
            CommonUtils.applyReadStatusStyle(viewHolder.imageReadStateText, false, 3);
        } else {
            viewHolder.imageSendingView.setVisibility(View.GONE);
            viewHolder.imageSendingView.clearAnimation();
        }
    }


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
    private void bindMessageStatus(ChatMessageHolder holder, ChatMessage message) {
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
    private void bindPlainStatus(ChatMessageHolder holder,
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


    /**
     * The received side of a type 9 message: the same views as bindPlainStatus are reset and the
     * burn tip is shown. A received message has no send state, so no sending or read view shows.
     */
    private void bindReceivedPlainStatus(ChatMessageHolder holder, ChatMessage message, int position) {
        holder.labelView.setVisibility(View.GONE);
        holder.labelText.setText("");
        holder.readStateText.setVisibility(View.GONE);
        holder.titleText.setText("");
        holder.descText.setText("");
        holder.extraText.setText("");
        holder.loadingImage.setVisibility(View.GONE);
        holder.loadingImage.clearAnimation();
        holder.burnTipText.setVisibility(View.VISIBLE);
        holder.burnSendingImage.setVisibility(View.GONE);
        holder.burnSendingImage.clearAnimation();
    }

    private void bindRedPacketMessage2(ChatMessageHolder holder, ChatMessage message) {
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
                holder.redPacketView.setRightPacket(redPacket);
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
    private void bindReplyMessage(ChatMessageHolder holder, ChatMessage message, int position) {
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



    /**
     * Builds or recycles one chat row. All message types share item_chatting_row_layout, so each
     * bind must hide whatever it does not show.
     */
    private View buildItemView(final int position, View convertView) {
        ChatMessageHolder holder;
        // The holder is stored under the layout id as tag key, not the plain tag. A convertView
        // without a holder under that key is discarded and a fresh row is inflated.
        if(convertView == null||(ChatMessageHolder) convertView.getTag(R.layout.item_chatting_row_layout) ==null) {
            holder = new ChatMessageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatting_row_layout, null);
            holder.findViews(convertView);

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
            holder = (ChatMessageHolder) convertView.getTag(R.layout.item_chatting_row_layout);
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

        holder.rightAvatar.setTag(R.id.id_tag_msg_time, item.getCreateTime());
        holder.rightAvatar.setTag(R.id.id_tag_msg_sender_type, ChatMessageUtils.getMessageCategory(item));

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
        holder.emojiY.setVisibility(View.GONE);   // the sent text's bubble (bindTextItem)
        holder.messageImage.setVisibility(View.GONE);
        holder.imageJ0.setVisibility(View.GONE);   // the received picture (bindImageMessage)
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
                    bindVoiceSendState(holder, item);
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
                        bindTextMessage(holder, item);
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
        final ChatMessageHolder boundHolder = holder;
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
                                FileDownloader fileDownloader = new FileDownloader(url, new QrCallback() {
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

    // 按发送状态绑定语音消息的状态与时长
    private void bindVoiceSendState(ChatMessageHolder holder, ChatMessage message) {
        // State 0 with a server id moves the message to state 11. It is marked as sending, the
        // state is saved, the voice task starts, and the list is redrawn. When the row is rebound
        // it takes the state 11 branch, so the task starts only once per message.
        if (message.getState() == 0) {
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            holder.stateLabel.setVisibility(8);
            holder.extraText.setText("");
            holder.tipText.setText("");
            // Duration is the file length in milliseconds divided by 1000, with the fraction
            // dropped. For example, 1500 ms shows 1'' and 2999 ms shows 2''. A result of 0, such
            // as from 400 ms, is shown as 1''.
            int seconds = (int) (message.getFileLength() / 1000L);
            holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
            showAfterDelay(holder.loadingView, message);
            if (StringUtil.isNotEmpty(message.getServerId())) {
                message.setState(11);
                ChatStateManager.getInstance().setTipFlag(message.getMsgID(), true);
                getCurrentUser().updateState(message.getMsgID(), 11);
                new VoiceDownloadTask().execute(new ChatMessage[]{message});
                notifyDataSetChanged();
            }
        } else if (message.getState() == 1) {
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            holder.stateLabel.setVisibility(8);
            holder.extraText.setText("");
            holder.tipText.setText("");
            int seconds = (int) (message.getFileLength() / 1000L);
            holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
            showAfterDelay(holder.loadingView, message);
        } else if (message.getState() == 2) {
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            holder.stateLabel.setBackgroundResource(2131235011);
            holder.stateLabel.setText("\u9001\u8fbe");
            holder.extraText.setText("");
            holder.tipText.setText("");
            AppLogs.e("xiaoming", "\u53d1\u51fa\u8bed\u97f3\u6d88\u606f\u5927\u5c0f:" + message.getFileLength());
            int seconds = (int) (message.getFileLength() / 1000L);
            holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
            holder.loadingView.setVisibility(8);
            holder.loadingView.clearAnimation();
        } else if (message.getState() == 4) {
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            CommonUtils.applyReadStatusStyle(holder.stateLabel, false, 3);
            holder.extraText.setText("");
            holder.tipText.setText("");
            int seconds = (int) (message.getFileLength() / 1000L);
            holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
            holder.loadingView.setVisibility(8);
            holder.loadingView.clearAnimation();
        } else if (StringUtil.isNotEmpty(message.getServerId())) {
            if (message.getState() == 5) {
                holder.playingView.setVisibility(8);
                holder.resendView.setVisibility(8);
                int seconds = (int) (message.getFileLength() / 1000L);
                holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
                holder.extraText.setText("");
                holder.loadingView.clearAnimation();
                holder.loadingView.setVisibility(8);
            } else if (message.getState() == 11) {
                holder.playingView.setVisibility(8);
                holder.resendView.setVisibility(8);
                int seconds = (int) (message.getFileLength() / 1000L);
                holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
                holder.extraText.setText("");
                holder.loadingView.clearAnimation();
                holder.loadingView.setVisibility(8);
            } else if (message.getState() == 6) {
                holder.playingView.setVisibility(8);
                holder.resendView.setVisibility(8);
                int seconds = (int) (message.getFileLength() / 1000L);
                holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
                holder.extraText.setText("");
                holder.loadingView.setVisibility(8);
                holder.playingView.clearAnimation();
                holder.loadingView.clearAnimation();
            }
        } else {
            // No server id and an unhandled state: the duration is cleared instead of being
            // computed.
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            holder.stateLabel.setVisibility(8);
            holder.extraText.setText("");
            holder.tipText.setText("");
            holder.durationText.setText("");
            holder.loadingView.setVisibility(8);
            holder.loadingView.clearAnimation();
        }
        // Runs for every state, after the branch above.
        bindMessageStatus(holder, message);
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public FlashReplyMessageAdapter getMessageHelper() {
        return messageHandler;
    }

    public boolean isAccostReceived(ChatMessage msg) {
        // Applies only to received messages with comm type 6 and non-blank accost text. A null
        // send type throws here.
        return (msg.getCommType() == 6) && msg.getMsgSendType().equals("receiver") && !StringUtil2.isBlank(msg.getAccostText());
    }

    // 更新语音波形动画
    public void updateVoiceWave(long millisUntilFinished, float voiceLevel) {
        // Leaves early with no wave view, no selected message, or a stale index past the end of
        // the list. listView and progressBar are not checked and must be set before this is
        // called.
        if (this.waveView == null || this.selectedPosition == -1 || this.selectedPosition >= getMessages().size()) {
            return;
        }
        DrawWaverView drawWaverView = this.waveView;
        drawWaverView.phase += drawWaverView.phaseShift;
        // A voice level of 0..100 maps to an amplitude of 0..1. For example, 50 gives 0.5.
        this.waveView.amplitude = voiceLevel / 100.0f;
        this.waveView.invalidate();
        AppLogs.e("xiaoming", "xls timeLength:" + millisUntilFinished);
        AppLogs.e("xiaoming", "xls volume:" + voiceLevel);
        // lastTime is recorded even when the row is off screen. The bar below is only updated
        // while the selected row lies between the first and last visible positions.
        this.lastTime = calcPercent(millisUntilFinished, getMessages().get(this.selectedPosition).getFileLength());
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        int i = this.selectedPosition;
        if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
            this.progressBar.setProgress((int) this.lastTime);
        }
    }

    // 释放表情辅助类的缓存与线程
    public void stopPlayers() {
        // Either helper may be null. Each one that is set has its caches cleared and its thread
        // stopped.
        FaceGifHelper faceGifHelper = this.faceRenderer;
        if (faceGifHelper != null) {
            faceGifHelper.clearCaches();
            this.faceRenderer.stopThread();
        }
        FaceGifHelper faceGifHelper2 = this.faceHelper;
        if (faceGifHelper2 != null) {
            faceGifHelper2.clearCaches();
            this.faceHelper.stopThread();
        }
    }

    // 根据ID移除消息记录
    public void removeMessageById(String msgId) {
        int foundIndex;
        // Removes only the first message whose id matches. Messages with a null id are skipped,
        // and nothing is removed when there is no match. When the loop breaks, index equals foundIndex, so
        // either can be used as the index.
        Iterator<ChatMessage> it = getMessages().iterator();
        int index = 0;
        loop0:
        while (true) {
            if (!it.hasNext()) {
                foundIndex = -1;
                break;
            }
            ChatMessage next = it.next();
            if (next.getMsgID() != null) {
                if (next.getMsgID().equals(msgId)) {
                    foundIndex = index;
                    break loop0;
                }
            }
            index++;
        }
        if (foundIndex != -1) {
            // The list is changed without notifyDataSetChanged, so the caller has to refresh the
            // list.
            getMessages().remove(index);
        }
    }

    // 设置聊天助手
    public void setChatListener(ChatHelper chatHelper) {
        this.chatHelper = chatHelper;
    }

    // 设置消息监听器
    public void setMessageCallback(FlashChatManager flashChatManager) {
        // Does nothing when no flash reply adapter is set, so a listener passed in before it
        // exists is dropped.
        FlashReplyMessageAdapter flashReplyMessageAdapter = this.messageHandler;
        if (flashReplyMessageAdapter != null) {
            flashReplyMessageAdapter.setListener(flashChatManager);
        }
    }

    // 设置用户信息
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Each renderer is updated only if it is registered under that view type and has the
        // expected class. A missing entry fails the instanceof check and is skipped. itemRenderers
        // itself must be non-null.
        BaseMessageAdapter baseMessageAdapter = this.itemRenderers.get(Integer.valueOf(23));
        if (baseMessageAdapter instanceof RingMessageAdapter) {
            ((RingMessageAdapter) baseMessageAdapter).setUserInfo(userInfo);
        }
        BaseMessageAdapter baseMessageAdapter2 = this.itemRenderers.get(Integer.valueOf(26));
        if (baseMessageAdapter2 instanceof CallInviteAdapter) {
            ((CallInviteAdapter) baseMessageAdapter2).setUserInfo(userInfo);
        }
        BaseMessageAdapter baseMessageAdapter3 = this.itemRenderers.get(Integer.valueOf(47));
        if (baseMessageAdapter3 instanceof AvatarFrameMessageAdapter) {
            ((AvatarFrameMessageAdapter) baseMessageAdapter3).setUserInfo(userInfo);
        }
        BaseMessageAdapter baseMessageAdapter4 = this.itemRenderers.get(Integer.valueOf(61));
        if (baseMessageAdapter4 instanceof VideoDatingAdapter) {
            ((VideoDatingAdapter) baseMessageAdapter4).setUserInfo(userInfo);
        }
    }

    // 设置音频播放器助手
    public void setAudioManager(AudioManager2 audioManager) {
        this.messageHelper = audioManager;
    }

    // 设置动作监听器
    public void setActionListener(MessageActionListener listener) {
        this.itemListener = listener;
    }


    @Override // android.widget.Adapter
    public int getCount() {
        return this.messages.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.messages.get(i);
    }

    // 按消息种类与收发方向映射条目视图类型，0 为默认类型
    @Override // android.widget.BaseAdapter
    public int getItemViewType(int i) {
        // Checks run in order and the first match wins, so moving a check changes which row type a
        // message gets. Each paired kind returns the lower number for received messages and the
        // higher one for sent messages.
        ChatMessage chatMessage = this.messages.get(i);
        if (ChatMessageUtils.isH5GameMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 2 : 1;
        }
        if (ChatMessageUtils.isImageMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 5 : 4;
        }
        if (ChatMessageUtils.isSystemTipsMessage(chatMessage)) {
            return 3;
        }
        if (ChatMessageUtils.isChatCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 60 : 59;
        }
        if (ChatMessageUtils.isVoiceMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 7 : 6;
        }
        if (ChatMessageUtils.isChatBoxMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 9 : 8;
        }
        if (ChatMessageUtils.isFriendRedPacketMessage(chatMessage)) {
            return 10;
        }
        if (ChatMessageUtils.isAvatarProfileRecommendMessage(chatMessage)) {
            return 50;
        }
        if (ChatMessageUtils.isVideoDatingMessage(chatMessage)) {
            return 61;
        }
        if (ChatMessageUtils.isRedPacketMessage(chatMessage)) {
            return 11;
        }
        if (ChatMessageUtils.isKitsType12Message(chatMessage)) {
            return isSentMessage(chatMessage) ? 13 : 12;
        }
        if (ChatMessageUtils.isLoveTestMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 15 : 14;
        }
        if (ChatMessageUtils.isMysteryCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 17 : 16;
        }
        if (ChatMessageUtils.isRomanceCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 19 : 18;
        }
        if (ChatMessageUtils.isQuestionCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 21 : 20;
        }
        if (ChatMessageUtils.isFriendRoleCarouselMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 23 : 22;
        }
        if (ChatMessageUtils.isGifEmojiMessage(chatMessage)) {
            return 24;
        }
        if (ChatMessageUtils.isImageActionButtonsMessage(chatMessage)) {
            return 25;
        }
        if (ChatMessageUtils.isGiftMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 27 : 26;
        }
        if (ChatMessageUtils.isVoiceCallMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 29 : 28;
        }
        if (ChatMessageUtils.isVideoCallMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 31 : 30;
        }
        if (ChatMessageUtils.isTimeCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 33 : 32;
        }
        if (ChatMessageUtils.isOrderCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 35 : 34;
        }
        if (ChatMessageUtils.isCallTipsMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 37 : 36;
        }
        // Pat messages use types 38 and 39 only when the pat version is 0. Other pat versions fall
        // through to the checks below and may end up as type 0.
        if (ChatMessageUtils.isPatMessage(chatMessage) && CommonUtils.getPatVersion(chatMessage) == 0) {
            return ChatMessageUtils.isOldPatMessage(chatMessage) ? 39 : 38;
        }
        if (ChatMessageUtils.isFlowerMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 41 : 40;
        }
        if (ChatMessageUtils.isButtonCommandMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 43 : 42;
        }
        if (ChatMessageUtils.isRingMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 45 : 44;
        }
        if (ChatMessageUtils.isAvatarFrameMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 47 : 46;
        }
        if (ChatMessageUtils.isCustomMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 49 : 48;
        }
        if (ChatMessageUtils.isDrawCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 52 : 51;
        }
        if (ChatMessageUtils.isCardWandMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 54 : 53;
        }
        if (ChatMessageUtils.isRelationCircleMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 56 : 55;
        }
        if (ChatMessageUtils.isVideoInviteConfirmMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 58 : 57;
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View convertView, ViewGroup parent) {
        View commonView;
        Logger.debugTagged("NewChatListAdapter", "getView==position==" + i);
        int itemViewType = getItemViewType(i);
        // Odd and even view types from the same message kind go to different binders: received
        // rows take the lower number and sent rows the higher one. Type 0 and any unlisted value
        // fall through to buildItemView.
        switch (itemViewType) {
            case 1:
            case 2:
                commonView = getGameView(i, convertView, itemViewType);
                break;
            case 3:
                commonView = getTipsView(i, convertView);
                break;
            case 4:
            case 6:
            case 8:
            case 12:
            case 14:
            case 16:
            case 18:
            case 20:
            case 22:
            case 26:
            case 28:
            case 30:
            case 32:
            case 34:
            case 36:
            case 40:
            case 42:
            case 44:
            case 46:
            case 48:
            case 51:
            case 53:
            case 55:
            case 57:
            case 59:
                View commonView2 = getCommonView(i, convertView, itemViewType);
                commonView = commonView2;
                break;
            case 5:
            case 7:
            case 9:
            case 13:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
            case 27:
            case 29:
            case 31:
            case 33:
            case 35:
            case 37:
            case 41:
            case 43:
            case 45:
            case 47:
            case 49:
            case 52:
            case 54:
            case 56:
            case 58:
            case 60:
                View bindCommonMessage = bindCommonMessage(i, convertView, itemViewType);
                commonView = bindCommonMessage;
                break;
            case 10:
            case 11:
            case 50:
            case 61:
                View simpleView = getSimpleView(i, convertView, itemViewType);
                commonView = simpleView;
                break;
            case 24:
                commonView = bindFaceMessage(i, convertView);
                break;
            case 25:
                commonView = bindButtonMessage(i, convertView);
                break;
            case 38:
            case 39:
                commonView = bindPatMessage(i, convertView, itemViewType == 39);
                break;
            default:
                commonView = buildItemView(i, convertView);
                break;
        }
        return commonView;
    }

    // 停止语音波形动画
    public void stopVoiceWave() {
        DrawWaverView drawWaverView = this.waveView;
        if (drawWaverView != null) {
            drawWaverView.phase = 0.0f;
            this.waveView.amplitude = 0.01f;
            this.waveView.setVisibility(8);
            // Clearing the reference makes later updateVoiceWave calls return early until a new
            // wave view is assigned.
            this.waveView = null;
        }
        // The redraw below rebinds rows after the width has been reset.
        this.bubbleMaxWidth = 0;
        notifyDataSetChanged();
    }

    // 绑定问题按钮到卡片
    public void bindQuestionButtons(final ChatMessageHolder chatMessageHolder, final ChatMessage chatMessage, final QuestionMessageEntity questionMessageEntity) {
        View.OnClickListener answerClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.button_i0:
                        // Taps on messages with a blank id are ignored. The four buttons report
                        // answers 0 to 3 with action code 12, and actionListener must be non-null.
                        if (!StringUtil2.isBlank(chatMessage.getMsgID())) {
                            Map<String,Object> infoMap = new HashMap<String,Object>();
                            infoMap.put("item",chatMessage);
                            infoMap.put("answer",0);
                            actionListener.onMapResult(12,infoMap);
                            return;
                        }
                        return;
                    case R.id.button_j0:
                        if (!StringUtil2.isBlank(chatMessage.getMsgID())) {
                            Map<String,Object> infoMap = new HashMap<String,Object>();
                            infoMap.put("item",chatMessage);
                            infoMap.put("answer",1);
                            actionListener.onMapResult(12,infoMap);
                            return;
                        }
                        return;
                    case R.id.button_k0:
                        if (!StringUtil2.isBlank(chatMessage.getMsgID())) {
                            Map<String,Object> infoMap = new HashMap<String,Object>();
                            infoMap.put("item",chatMessage);
                            infoMap.put("answer",2);
                            actionListener.onMapResult(12,infoMap);
                            return;
                        }
                        return;
                    case R.id.button_l0:
                        if (!StringUtil2.isBlank(chatMessage.getMsgID())) {
                            Map<String,Object> infoMap = new HashMap<String,Object>();
                            infoMap.put("item",chatMessage);
                            infoMap.put("answer",3);
                            actionListener.onMapResult(12,infoMap);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        // 已作答的问题不再响应点击
        if (UserConstants.questionAsAnswer != null && UserConstants.questionAsAnswer.containsKey(questionMessageEntity.getQaid())) {
            chatMessageHolder.firstAnswerButton.setBackgroundResource(2131234636);
            chatMessageHolder.secondAnswerButton.setBackgroundResource(2131234636);
            chatMessageHolder.thirdAnswerButton.setBackgroundResource(2131234636);
            chatMessageHolder.fourthAnswerButton.setBackgroundResource(2131234636);
            chatMessageHolder.firstAnswerButton.setOnClickListener(null);
            chatMessageHolder.secondAnswerButton.setOnClickListener(null);
            chatMessageHolder.thirdAnswerButton.setOnClickListener(null);
            chatMessageHolder.fourthAnswerButton.setOnClickListener(null);
        } else {
            chatMessageHolder.firstAnswerButton.setBackgroundResource(2131231349);
            chatMessageHolder.secondAnswerButton.setBackgroundResource(2131231349);
            chatMessageHolder.thirdAnswerButton.setBackgroundResource(2131231349);
            chatMessageHolder.fourthAnswerButton.setBackgroundResource(2131231349);
            chatMessageHolder.firstAnswerButton.setOnClickListener(answerClickListener);
            chatMessageHolder.secondAnswerButton.setOnClickListener(answerClickListener);
            chatMessageHolder.thirdAnswerButton.setOnClickListener(answerClickListener);
            chatMessageHolder.fourthAnswerButton.setOnClickListener(answerClickListener);
        }
    }

    // 检查是否需要显示时间标签
    public boolean shouldShowTime(int currentPosition, int previousPosition) {
        // Position 0 always shows the time, whatever previousPosition is. For any other position,
        // both positions must be within the list, or getItem throws.
        if (currentPosition == 0) {
            return true; // 第一条消息总是显示时间
        }

        ChatMessage currentItem = (ChatMessage) getItem(currentPosition);
        ChatMessage previousItem = (ChatMessage) getItem(previousPosition);

        if (currentItem == null || previousItem == null) {
            return false;
        }

        long currentTime = currentItem.getCreateTime();
        long previousTime = previousItem.getCreateTime();

        // The gap must be at least 300000 ms (5 * 60 * 1000). For example, times of 1000 and
        // 301000 show the time, but 300999 does not. If either time is zero or negative, no time
        // is shown.
        if (currentTime > 0 && previousTime > 0 && currentTime >= previousTime + 5 * 60 * 1000) {
            return true; // 与上一条消息间隔不少于5分钟时显示时间
        }
        return false;
    }

    // Public method to find a message by ID
    public ChatMessage findMessageById(String messageId) {
        // Never returns null. When no id matches, a new empty ChatMessage is returned, so callers
        // cannot detect a miss by checking for null.
        for (ChatMessage message : getMessages()) {
            if (message.getMsgID() != null && message.getMsgID().equals(messageId)) {
                return message;
            }
        }
        return new ChatMessage();
    }

    /** The listed message with that id, or null when the list holds none. */
    public ChatMessage getMessageByMsgId(String messageId) {
        for (ChatMessage message : getMessages()) {
            if (message.getMsgID() != null && message.getMsgID().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    @Override // android.widget.BaseAdapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        // Must stay above the largest value returned by getItemViewType, which is currently 61. A
        // new view type of 62 or more needs this count raised as well.
        return 62;
    }

    /**
     * Computed once when the class is initialized, from the application context. The context must
     * already be set before this adapter class is first used.
     */
    private static int fourDpPx = DeviceUiUtils.dip2px(ApplicationBase.appContext, 4.0F);

    private class VoiceDownloadTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {
        @Override
        protected ChatMessage doInBackground(ChatMessage... params) {
            // The task must be started with at least one argument, or this throws
            // ArrayIndexOutOfBoundsException. A null message is allowed and skips all work.
            final ChatMessage chatMessage = params[0];
            // A null or blank body skips the download, and the message is returned unchanged.
            // onPostExecute then writes only if its state was already 4 or 5.
            if (chatMessage != null && !StringUtil2.isBlank(chatMessage.getBody())) {
                String url = ApiRequests.getMessageUrl(chatMessage.getBody(), "1");

                FileDownloader fileDownloader = new FileDownloader(url, new QrCallback() {

                    @Override
                    public void onData(String path) {
                        if (chatMessage != null) {
                            // 下载成功
                            chatMessage.setState(5);
                            // The path is stored on the message before onPostExecute reads it
                            // back, so the stored row gets both the new state and the file name
                            // together.
                            chatMessage.setLocalFileName(path);
                            // The downloading flag is cleared on both success and failure, so the
                            // same message ID can be downloaded again later.
                            ChatStateManager.getInstance().setTipFlag(chatMessage.getMsgID(), false);
                        }
                    }

                    @Override
                    public void onCount(int count) {
                        if (chatMessage != null) {
                            // 下载失败
                            chatMessage.setState(4);
                            ChatStateManager.getInstance().setTipFlag(chatMessage.getMsgID(), false);
                        }
                    }

                    @Override
                    public void onStatus(int statue) {
                        // Forwards the downloader's status code to onProgressUpdate on the UI
                        // thread.
                        publishProgress(statue);
                    }

                }, false);

                // The file is named after the message ID, so downloading the same message again
                // targets the same path. Comm type 2 gets .amr and 10 gets .mp4. Any other type
                // leaves the local path unset.
                if (chatMessage.getCommType() == 2) {
                    //语音文件进行下载
                    fileDownloader.setLocalPath(AppStorage.audioPath + "/" + chatMessage.getMsgID() + ".amr");
                }
                // Type 10 is checked separately, not as an else of type 2. The two types are
                // distinct, so at most one path is set.
                if (chatMessage.getCommType() == 10)
                    fileDownloader.setLocalPath(AppStorage.audioPath + "/" + chatMessage.getMsgID() + ".mp4");
                fileDownloader.download();
            }
            return chatMessage;
        }

        @Override
        protected void onPostExecute(ChatMessage chatMessage) {
            // Runs on the UI thread after doInBackground returns. Only states 4 and 5 are written
            // back and redrawn. Any other state leaves the stored row and the list as they were.
            if (chatMessage != null) {
                if (chatMessage.getState() == 4) {
                    // The returned message is the same object the callbacks changed, so its state
                    // here reflects the download outcome.
                    getCurrentUser().updateState(chatMessage.getMsgID(), 4);
                    notifyDataSetChanged();
                } else if (chatMessage.getState() == 5) {
                    getCurrentUser().updateLocalFileAndState(chatMessage.getMsgID(), 5, chatMessage.getLocalFileName());
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Progress is only printed to standard output. No view is updated.
            System.out.println(values[0]);
        }

    }

    public class ReplyViewHolder {
        private TextView textView; // 文本内容
        private ImageView avatarImage; // 头像图片
        private AvatarCommonFrameView avatarFrame;
        private ImageView bubbleImage; // 气泡背景
        private ConstraintLayout contentLayout;
        private ImageView statusIcon; // 状态图标
        private TextView nameText; // 名称文本
        private TextView timeText; // 时间文本
        private TextView dateText; // 日期文本
        private TextView subText; // 副标题文本
        private TextView summaryText; // 摘要文本
        private View divider; // 分隔线

        private TextView badgeText; // 徽章文本

        private ImageView leftIcon; // 左侧图标
        private TextView leftText; // 左侧文本
        private LinearLayout leftLayout;

        private ImageView rightIcon; // 右侧图标
        private TextView rightText; // 右侧文本
        private TextView rightLabel; // 右侧标签
        private LinearLayout rightLayout; // 按钮容器
        private ImageView rightImage; // 右侧图片

        /**
         * The common views are looked up for every load type. Any view missing from the inflated
         * layout comes back as null rather than failing here.
         */
        public ReplyViewHolder(View root, int loadType) {
            textView = root.findViewById(com.kwad.sdk.R.id.text);
            avatarImage = root.findViewById(2131298108);
            avatarFrame = root.findViewById(R.id.avatar_frame);
            bubbleImage = root.findViewById(2131297928);
            contentLayout = root.findViewById(2131297940);
            statusIcon = root.findViewById(R.id.status_icon);
            nameText = root.findViewById(2131297933);
            timeText = root.findViewById(2131297927);
            dateText = root.findViewById(R.id.date_text);
            subText = root.findViewById(R.id.sub_text);
            summaryText = root.findViewById(2131297925);
            divider = root.findViewById(R.id.cl_game_info);
            badgeText = root.findViewById(2131297923);
            // Type 1 binds only the left-side views, and any other type binds only the right-side
            // views. The other side's fields stay null, so callers must check the load type before
            // using them.
            if (loadType == 1) {
                leftLayout = root.findViewById(2131301504);
                leftIcon = root.findViewById(2131301505);
                leftText = root.findViewById(2131301506);
            } else {
                rightText = root.findViewById(2131302103);
                rightIcon = root.findViewById(2131301969);
                rightLayout = root.findViewById(2131300913);
                rightImage = root.findViewById(R.id.right_image);
                rightLabel = root.findViewById(2131304464);
            }
        }
    }

    public class ChatMessageHolder {
        private ImageView headerIcon;
        private ImageView sendFailImage;
        private TextView headerText;
        private TextView voiceLengthText;
        private ImageView voiceDispatchImage;
        private TextView locationDescText;
        private TextView locationText;
        private RoundProgressBar videoProgressBar;
        private TextView locationTitleText;
        private ImageView videoMessageImage;
        private TextView videoLengthText;
        private AvatarCommonFrameView leftAvatarFrame;
        DrawWaverView waveView;
        private TextView videoSizeText;
        private AvatarCommonFrameView rightAvatarFrame;
        private RelativeLayout textContentLayout;
        private RensaVioEmojiTextView messageText;
        private ImageView voicePlayImage;
        private TextView giftNameText;
        private RelativeLayout voiceContentLayout;
        private LinearLayout giftInfoLayout;
        private Button acceptButton;
        private Button rejectButton;
        private TextView giftCountText;
        private Button confirmButton;
        private RelativeLayout imageContentLayout;
        private Button cancelButton;
        private RelativeLayout videoContentLayout;
        private Button replyButton;
        private Button actionButton;
        private ImageView emotionImage;
        private TextView cardTitleText;
        private ImageView okImage;
        private TextView cardDescText;
        private ImageView callAvatarImage;
        private TextView giftValueText;
        public ImageView liveInviteImage;
        private GifDecoder gifDecoder;
        public ImageView giftAnimImage;
        private GifItem gifItem;
        public ImageView animatedGiftImage;
        private FrameLayout emotionFrame;
        private LinearLayout callLayout;
        private ImageView linkImage;
        private ImageView callIcon;
        private RensaVioEmojiTextView heartbeatText;
        private TextView heartbeatTitleText;
        private ImageView heartbeatImage;
        private LinearLayout callTextLayout;
        private FrameLayout callFrame;
        private ImageView callStateImage;
        private ImageView smallEmotionImage;
        private TextView callDurationText;
        private RensaVioEmojiTextView nicknameText;
        private LinearLayout groupMessageLayout;
        private ImageView inviteCallImage;
        private ImageView albumImage;
        private MessageBlogView blogView;
        private RelativeLayout linkLayout;
        private TextView linkTitleText;
        private MessageBlogView blogViewRight;
        private ImageView linkIcon;
        private LinearLayout compositeLayout;
        private MessageCardView cardView;
        private TextView compositeTitleText;
        private LinearLayout compositeContentLayout;
        private MessageCardView cardViewRight;
        private LinearLayout videoInviteLayout;
        private ConstraintLayout compositeConstraintLayout;
        private MessageRedPacketView redPacketView;
        private ImageView videoInviteImage;
        private TextView compositeDescText;
        private MessageRedPacketView redPacketViewRight;
        private TextView videoInviteText;
        private RensaVioEmojiTextView compositeContentText;
        private LinearLayout interestLayout;
        private RelativeLayout bigEmotionLayout;
        private RensaVioEmojiTextView bigEmotionText;
        private RoundImageView avatarRound;
        private TextView callTypeText;
        private ImageView callTypeIcon;
        private TextView interestText;
        private TextView giftDescText;
        private ImageView giftBackgroundImage;
        private TextView notInterestText;
        private ImageView pictureImage;
        private ViewGroup pictureContainer;
        private FoldingView foldingView;
        private ImageView pictureMaskImage;
        private ImageView scaledImage;
        RoundProgressBar progressBar;
        private ImageView pictureImageRight;
        private TextView pictureProgressText;
        private ImageView goodsImage;
        private TextView linkContentText;
        private LinearLayout emotionLayout;
        private ImageView greetImage;
        private LinearLayout rechargeGuideLayout;
        private ConstraintLayout tipLayout;
        private TextView goodsNameText;
        private ImageView giftImage;
        private TextView tipText;
        private TextView goodsPriceText;
        private TextView rechargeGuideText;
        private ImageView recommendUserImage;
        private TextView greetText;
        private TextView rechargeButtonText;
        private TextView okText;
        private TextView recommendUserText;
        private ImageView rechargeImage;
        private RensaVioEmojiTextView tipContentText;
        private TextView sendStateText;
        private TextView groupRedPacketText;
        private ImageView locationImage;
        private TextView readStateText;
        private TextView callHintText;
        private ImageView secretaryIcon;
        private ImageView sendingImage;
        private ImageView heartbeatIcon;
        private TextView heartbeatDescText;
        private TextView timeText;
        private ImageView groupRedPacketHistoryImage;
        private ViewGroup contentContainer;
        private LinearLayout waitReplyLayout;
        private ImageView videoCoverImage;
        private ImageView videoImage;
        private ImageView waitReplyImage;
        private TextView waitReplyText;
        private RensaVioEmojiTextView bigEmotionContainerText;
        private TextView multiImageTitleText;
        private ImageView avatarImage;
        private LinearLayout stateLayout;
        private LinearLayout multiImageLayout;
        private ImageView inviteCallImageRight;
        private ImageView inviteCallIcon;

        Button ackButton;
        ImageView actionDiedReplyLeftImage;
        TextView actionDiedReplyText;
        TextView actionDiedText;
        ImageView addWechatIcon;
        ViewGroup addWechatLayout;
        TextView addWechatText;
        ViewGroup bgLayout;
        ViewGroup bottomLayout;
        ViewGroup bottomViewGroup;
        LinearLayout bubbleContainer;
        ImageView bubbleImage;
        ViewGroup bubbleLayout;
        ViewGroup bubbleLayoutRight;
        TextView bubbleReadStateText;
        ImageView bubbleSendingImage;
        TextView bubbleText;
        TextView burnReadStateText;
        ImageView burnSendingImage;
        TextView burnTipText;
        Button buttonI0;
        Button buttonJ0;
        Button buttonK0;
        Button buttonL0;
        TextView callStateText;
        TextView callStateTimeText;
        ImageView cameraProgress;
        ImageView cameraProgressRight;
        TextView chatCardCountText;
        ImageView chatCardImage;
        LinearLayout chatCardLayout;
        TextView chatCardRightCountText;
        ImageView chatCardRightImage;
        LinearLayout chatCardRightLayout;
        ImageView chattingCallImage;
        ImageView chattingLogoImage;
        TextView contentHintText;
        ViewGroup contentLayout;
        TextView contentText;
        TextView countText;
        ImageView cpCardLeftAvatar;
        ViewGroup cpCardLeftLayout;
        TextView cpCardLeftTips;
        TextView dateLeftText;
        TextView dateRightText;
        TextView dateText;
        TextView descText;
        TextView dialogKnowText;
        Button dialogOpenButton;
        ImageView dynamicChatAvatar;
        ViewGroup dynamicChatLayout;
        TextView dynamicChatTitle;
        ImageView dynamicReplyAvatar;
        ViewGroup dynamicReplyLayout;
        TextView dynamicReplyText;
        TextView emojiY;
        TextView extraText;
        View failLeftView;
        View failRightView;
        Button giftButton;
        ImageView giftLeftAvatar;
        ViewGroup giftLeftLayout;
        TextView giftLeftName;
        TextView giftReadStateText;
        ImageView greetFlagImage;
        ImageView greetGenderImage;
        ViewGroup greetLayout;
        ViewGroup groupLayout;
        ImageView imageB;
        ImageView imageD;
        ImageView imageN;
        ImageView imageN0;
        TextView imageReadStateText;
        ImageView imageSendingView;
        ImageView imageW;
        ImageView imageY0;
        ImageView imageZ;
        ImageView imageZ1;
        TextView labelText;
        View labelView;
        ViewGroup layoutH0;
        ImageView leftAvatar;
        ViewGroup leftContainer;
        ViewGroup leftReplyLayout;
        Button listenStatusButton;
        ViewGroup listenStatusLayout;
        TextView listenStatusTips;
        ImageView loadingImage;
        TextView messageDateText;
        ImageView messageImage;
        TextView msgTimeText;
        TextView otherReadStateText;
        Button phoneCallButton;
        RoundProgressBar progressC0;
        ImageView progressImage;
        ViewGroup progressLayout;
        TextView progressText;
        ImageView questionCardAvatar;
        ViewGroup questionCardLayout;
        TextView questionCardTitle;
        ImageView readStatusRight;
        ImageView receivedMessageImage;
        TextView receivedMessageText;
        ViewGroup receivedVideoFrame;
        ImageView receivedVideoPlay;
        TextView redEnvelopeTipsLeft;
        TextView redPacketGreetingText;
        ImageView redPacketIcon;
        ViewGroup redPacketLayout;
        Button refuseButton;
        ImageView replyActionDiedStatus;
        ImageView replyAudioPlay;
        ImageView replyAvatarLeft;
        View replyAvatarLeftVoice;
        ViewGroup replyBgLeft;
        ViewGroup replyBgLeftOnly;
        ViewGroup replyBgLeftOnlyLayout;
        ViewGroup replyBgLeftVoice;
        ViewGroup replyBgRight;
        ViewGroup replyBgRightVoice;
        ViewGroup replyBubbleLayout;
        RensaVioEmojiTextView replyContentText;
        ImageView replyImage;
        ImageView replyImageLeft;
        View replyImageLeftVoice;
        ImageView replyImageRight;
        TextView replyLeftOnlyFlag;
        TextView replyLeftOnlyText;
        View replyMessageLeft;
        TextView replyMessageRight;
        TextView replyMessageText;
        TextView replyNameText;
        TextView replyReadStateText;
        ViewGroup replyRootLayout;
        ImageView replySendingImage;
        ImageView replyVideoIcon;
        ImageView replyVideoPlay;
        ImageView replyVoiceIcon;
        TextView replyVoiceIdent;
        ViewGroup replyVoiceLayout;
        TextView replyVoiceLengthText;
        ImageView replyVoiceProgress;
        TextView replyVoiceTime;
        ImageView rightAvatar;
        ImageView sendFailedImage;
        ImageView sendSilentImage;
        ImageView sendingView;
        TextView simpleReceivedText;
        TextView simpleSendText;
        ImageView stateLeftImage;
        ImageView stateRightImage;
        TextView statusHintText;
        ImageView statusIcon;
        TextView statusText;
        TextView textC;
        TextView textC0;
        TextView textD0;
        TextView textMessageLeft;
        TextView textO2;
        TextView textP2;
        TextView textReadStateText;
        TextView textS;
        TextView textT;
        TextView textX;
        ViewGroup timeBgLayout;
        TextView timeLeftText;
        TextView timeRightText;
        TextView titleText;
        ImageView userAvatarRight;
        TextView userHeadText;
        ViewGroup videoFrame;
        View voiceDurationRight;
        TextView voiceIdentText;
        TextView voiceLeftOnlyText;
        View voiceMessageLeft;
        View voiceMessageRight;
        ImageView voicePlayStatusRight;
        View voiceReplyLeft;
        ImageView voiceStatusRight;
        TextView voiceTimeText;
        TextView voiceUserFlag;
        ImageView yesImage;
        TextView accostText;
        ImageView accostTipsIcon;
        LinearLayout accostTipsLayout;
        TextView accostTipsText;
        ViewGroup answerLayout;
        TextView answerText1;
        TextView answerText2;
        TextView answerText3;
        TextView answerText4;
        View callBubble;
        View callStatusView;
        TextView callSubText;
        TextView callText;
        View callTipView;
        ImageView callTipsIcon;
        ImageView callTipsImage;
        LinearLayout callTipsLayout;
        TextView callTipsText;
        ImageView cardArrowImage;
        ImageView cardImage;
        LinearLayout cardLayout;
        TextView cardText;
        ImageView contentImage;
        View coverView;
        TextView cpTipsView;
        View cupidCorner;
        TextView durationText;
        View extraTip;
        GifItem faceAnimation;
        View faceBubble;
        ViewGroup faceContainer;
        TextView faceText;
        Button firstAnswerButton;
        Button flowerButton;
        ViewGroup flowerLayout;
        TextView flowerText;
        View flowerTip;
        Button fourthAnswerButton;
        ImageView gameImage;
        ImageView hintIcon;
        ViewGroup hintLayout;
        TextView hintText;
        View hintView;
        ImageView imageJ0;
        ImageView imageM;
        ImageView imageO;
        ImageView imageR;
        ImageView imageR0;
        ImageView imageT0;
        ImageView imageTipsIcon;
        LinearLayout imageTipsLayout;
        TextView imageTipsText;
        ImageView imageZ0;
        ViewGroup layoutB1;
        ViewGroup layoutG0;
        LinearLayout layoutN0;
        LinearLayout layoutS0;
        LinearLayout layoutY0;
        View leftPlaceholder;
        View lengthTip;
        ImageView loadingView;
        TextView plainTextView;
        View playingView;
        View questionBadge;
        TextView replyBodyView;
        RensaVioEmojiTextView replyContentView;
        ImageView replyImageView;
        ViewGroup replyLayout;
        TextView replyNameView;
        ImageView replySoundIcon;
        ViewGroup replySoundLayout;
        TextView replySoundLengthView;
        ImageView replyTipsIcon;
        LinearLayout replyTipsLayout;
        TextView replyTipsText;
        View resendView;
        TextView retractTipsView;
        View rightPlaceholder;
        Button secondAnswerButton;
        FloatingMessageDialogView shareView;
        View soundHintView;
        TextView soundLengthView;
        View soundLoadingView;
        View soundStatusView;
        TextView soundTextView;
        TextView stateLabel;
        View statusView;
        TextView textA;
        TextView textBodyView;
        TextView textC1;
        TextView textH0;
        TextView textO;
        TextView textP;
        TextView textP0;
        TextView textQ0;
        ImageView textTipsImage;
        LinearLayout textTipsLayout;
        TextView textTipsText;
        TextView textU0;
        Button thirdAnswerButton;
        ViewGroup translateLayout;
        View translateLoadingView;
        TextView translateTextView;
        TextView translateTipView;
        TextView translateTipsText;
        TextView videoDestroyedText;
        ImageView videoPlayIcon;
        ImageView videoPreviewImage;
        ImageView videoSendingImage;
        ImageView videoTipsImage;
        LinearLayout videoTipsLayout;
        TextView videoTipsText;

        /**
         * Looks up the row views that buildItemView does not assign itself. Views the inflated
         * layout lacks stay null.
         */
        void findViews(View root) {
            bubbleReadStateText = root.findViewById(R.id.tv_bubble_read_state_text);
            bubbleSendingImage = root.findViewById(R.id.iv_bubble_sending_image);
            burnReadStateText = root.findViewById(R.id.tv_burn_read_state_text);
            burnSendingImage = root.findViewById(R.id.iv_burn_sending_image);
            burnTipText = root.findViewById(R.id.tv_burn_tip_text);
            buttonI0 = root.findViewById(R.id.btn_text_option_1);
            buttonJ0 = root.findViewById(R.id.btn_text_option_2);
            buttonK0 = root.findViewById(R.id.btn_text_option_3);
            buttonL0 = root.findViewById(R.id.btn_text_option_4);
            contentHintText = root.findViewById(R.id.tv_content_hint_text);
            contentLayout = root.findViewById(R.id.layout_content);
            contentText = root.findViewById(R.id.tv_content_text);
            countText = root.findViewById(R.id.tv_count_text);
            descText = root.findViewById(R.id.tv_desc_text);
            emojiY = root.findViewById(R.id.tv_text_message_right);
            extraText = root.findViewById(R.id.tv_extra_text);
            failLeftView = root.findViewById(R.id.fail_left_view);
            failRightView = root.findViewById(R.id.fail_right_view);
            giftButton = root.findViewById(R.id.btn_gift_button);
            giftReadStateText = root.findViewById(R.id.tv_gift_read_state_text);
            imageB = root.findViewById(R.id.iv_text_sending);
            imageD = root.findViewById(R.id.iv_message_loading);
            imageN = root.findViewById(R.id.iv_message_extra_icon);
            imageN0 = root.findViewById(R.id.iv_text_badge);
            imageReadStateText = root.findViewById(R.id.tv_image_read_state_text);
            imageSendingView = root.findViewById(R.id.iv_image_sending_view);
            imageW = root.findViewById(R.id.iv_video_sending);
            imageY0 = root.findViewById(R.id.iv_video_cover_right);
            imageZ = root.findViewById(R.id.iv_text_game);
            imageZ1 = root.findViewById(R.id.iv_video_play_right);
            labelText = root.findViewById(R.id.tv_label_text);
            labelView = root.findViewById(R.id.label_view);
            layoutH0 = root.findViewById(R.id.layout_text_bubble_right);
            loadingImage = root.findViewById(R.id.iv_loading_image);
            otherReadStateText = root.findViewById(R.id.tv_other_read_state_text);
            progressC0 = root.findViewById(R.id.progress_video_upload);
            replyBubbleLayout = root.findViewById(R.id.layout_reply_bubble);
            replyContentText = root.findViewById(R.id.tv_reply_content_text);
            replyImage = root.findViewById(R.id.iv_reply_image);
            replyMessageText = root.findViewById(R.id.tv_reply_message_text);
            replyNameText = root.findViewById(R.id.tv_reply_name_text);
            replyReadStateText = root.findViewById(R.id.tv_reply_read_state_text);
            replyRootLayout = root.findViewById(R.id.layout_reply_root);
            replySendingImage = root.findViewById(R.id.iv_reply_sending_image);
            replyVideoIcon = root.findViewById(R.id.iv_reply_video_icon);
            replyVoiceIcon = root.findViewById(R.id.iv_reply_voice_icon);
            replyVoiceLayout = root.findViewById(R.id.layout_reply_voice);
            replyVoiceLengthText = root.findViewById(R.id.tv_reply_voice_length_text);
            sendingView = root.findViewById(R.id.iv_sending_view);
            statusHintText = root.findViewById(R.id.tv_status_hint_text);
            statusIcon = root.findViewById(R.id.iv_status_icon);
            statusText = root.findViewById(R.id.tv_status_text);
            textC = root.findViewById(R.id.tv_message_label);
            textC0 = root.findViewById(R.id.tv_text_read_state);
            textD0 = root.findViewById(R.id.tv_video_destroyed);
            textO2 = root.findViewById(R.id.tv_message_title);
            textP2 = root.findViewById(R.id.tv_message_tip);
            textReadStateText = root.findViewById(R.id.tv_text_read_state_text);
            textS = root.findViewById(R.id.tv_message_desc);
            textT = root.findViewById(R.id.tv_message_extra);
            textX = root.findViewById(R.id.tv_video_read_state);
            titleText = root.findViewById(R.id.tv_title_text);
            accostText = root.findViewById(R.id.tv_accost_text);
            accostTipsIcon = root.findViewById(R.id.iv_accost_tips_icon);
            accostTipsLayout = root.findViewById(R.id.ll_accost_tips_layout);
            accostTipsText = root.findViewById(R.id.tv_accost_tips_text);
            answerLayout = root.findViewById(R.id.layout_answer);
            answerText1 = root.findViewById(R.id.tv_answer_text_1);
            answerText2 = root.findViewById(R.id.tv_answer_text_2);
            answerText3 = root.findViewById(R.id.tv_answer_text_3);
            answerText4 = root.findViewById(R.id.tv_answer_text_4);
            callBubble = root.findViewById(R.id.call_bubble);
            callStatusView = root.findViewById(R.id.call_status_view);
            callSubText = root.findViewById(R.id.tv_call_sub_text);
            callText = root.findViewById(R.id.tv_call_text);
            callTipView = root.findViewById(R.id.call_tip_view);
            callTipsIcon = root.findViewById(R.id.iv_call_tips_icon);
            callTipsImage = root.findViewById(R.id.iv_call_tips_image);
            callTipsLayout = root.findViewById(R.id.layout_call_tips);
            callTipsText = root.findViewById(R.id.tv_call_tips_text);
            cardArrowImage = root.findViewById(R.id.iv_card_arrow_image);
            cardImage = root.findViewById(R.id.iv_card_image);
            cardLayout = root.findViewById(R.id.ll_card_layout);
            cardText = root.findViewById(R.id.tv_card_text);
            contentImage = root.findViewById(R.id.iv_content_image);
            coverView = root.findViewById(R.id.cover_view);
            cpTipsView = root.findViewById(R.id.cp_tips_view);
            cupidCorner = root.findViewById(R.id.cupid_corner);
            durationText = root.findViewById(R.id.tv_duration_text);
            extraTip = root.findViewById(R.id.extra_tip);
            faceBubble = root.findViewById(R.id.face_bubble);
            faceContainer = root.findViewById(R.id.layout_face_container);
            faceText = root.findViewById(R.id.tv_face_text);
            firstAnswerButton = root.findViewById(R.id.btn_first_answer_button);
            flowerButton = root.findViewById(R.id.btn_flower_button);
            flowerLayout = root.findViewById(R.id.layout_flower);
            flowerText = root.findViewById(R.id.tv_flower_text);
            flowerTip = root.findViewById(R.id.flower_tip);
            fourthAnswerButton = root.findViewById(R.id.btn_fourth_answer_button);
            gameImage = root.findViewById(R.id.iv_game_image);
            hintIcon = root.findViewById(R.id.iv_hint_icon);
            hintLayout = root.findViewById(R.id.layout_hint);
            hintText = root.findViewById(R.id.tv_hint_text);
            hintView = root.findViewById(R.id.hint_view);
            imageJ0 = root.findViewById(R.id.iv_image_message_left);
            imageM = root.findViewById(R.id.iv_gift_loading);
            imageO = root.findViewById(R.id.iv_image_jifen_tip);
            imageR = root.findViewById(R.id.iv_voice_unread_dot);
            imageR0 = root.findViewById(R.id.iv_gift_thanks);
            imageT0 = root.findViewById(R.id.iv_gift_jifen_tip);
            imageTipsIcon = root.findViewById(R.id.iv_image_tips_icon);
            imageTipsLayout = root.findViewById(R.id.ll_image_tips_layout);
            imageTipsText = root.findViewById(R.id.tv_image_tips_text);
            imageZ0 = root.findViewById(R.id.iv_voice_jifen_tip);
            layoutB1 = root.findViewById(R.id.layout_dynamic_card_pictures);
            layoutG0 = root.findViewById(R.id.layout_ask_gift);
            layoutN0 = root.findViewById(R.id.ll_image_jifen_tip);
            layoutS0 = root.findViewById(R.id.ll_gift_jifen_tip);
            layoutY0 = root.findViewById(R.id.ll_voice_jifen_tip);
            leftPlaceholder = root.findViewById(R.id.left_placeholder);
            lengthTip = root.findViewById(R.id.length_tip);
            loadingView = root.findViewById(R.id.loading_view);
            // the text's bubble that bindTextItem shows (emojiY) and bindPlainText writes the sent text in
            plainTextView = root.findViewById(R.id.tv_text_message_right);
            playingView = root.findViewById(R.id.playing_view);
            questionBadge = root.findViewById(R.id.question_badge);
            replyBodyView = root.findViewById(R.id.tv_reply_body_view);
            replyContentView = root.findViewById(R.id.tv_reply_content_view);
            replyImageView = root.findViewById(R.id.reply_image_view);
            replyLayout = root.findViewById(R.id.layout_reply);
            replyNameView = root.findViewById(R.id.tv_reply_name_view);
            replySoundIcon = root.findViewById(R.id.iv_reply_sound_icon);
            replySoundLayout = root.findViewById(R.id.layout_reply_sound);
            replySoundLengthView = root.findViewById(R.id.tv_reply_sound_length_view);
            replyTipsIcon = root.findViewById(R.id.iv_reply_tips_icon);
            replyTipsLayout = root.findViewById(R.id.layout_reply_tips);
            replyTipsText = root.findViewById(R.id.tv_reply_tips_text);
            resendView = root.findViewById(R.id.resend_view);
            retractTipsView = root.findViewById(R.id.tv_retract_tips_view);
            rightPlaceholder = root.findViewById(R.id.right_placeholder);
            secondAnswerButton = root.findViewById(R.id.btn_second_answer_button);
            shareView = root.findViewById(R.id.share_view);
            soundHintView = root.findViewById(R.id.sound_hint_view);
            soundLengthView = root.findViewById(R.id.tv_sound_length_view);
            soundLoadingView = root.findViewById(R.id.sound_loading_view);
            soundStatusView = root.findViewById(R.id.sound_status_view);
            soundTextView = root.findViewById(R.id.tv_sound_text_view);
            stateLabel = root.findViewById(R.id.tv_state_label);
            statusView = root.findViewById(R.id.status_view);
            textA = root.findViewById(R.id.tv_voice_jifen_tip);
            // the bubble that bindTextMessage shows (messageText) and bindTextBody writes the received text in
            textBodyView = root.findViewById(R.id.tv_message);
            textC1 = root.findViewById(R.id.tv_gift_thanks_tip);
            textH0 = root.findViewById(R.id.tv_ask_gift_body);
            textO = root.findViewById(R.id.tv_plain_tip_text);
            textP = root.findViewById(R.id.tv_plain_tip_hint);
            textP0 = root.findViewById(R.id.tv_image_jifen_tip);
            textQ0 = root.findViewById(R.id.tv_voice_destroyed);
            textTipsImage = root.findViewById(R.id.iv_text_tips_image);
            textTipsLayout = root.findViewById(R.id.ll_text_tips_layout);
            textTipsText = root.findViewById(R.id.tv_text_tips_text);
            textU0 = root.findViewById(R.id.tv_gift_jifen_tip);
            thirdAnswerButton = root.findViewById(R.id.btn_third_answer_button);
            translateLayout = root.findViewById(R.id.layout_translate);
            translateLoadingView = root.findViewById(R.id.translate_loading_view);
            translateTextView = root.findViewById(R.id.tv_translate_text_view);
            translateTipView = root.findViewById(R.id.tv_translate_tip_view);
            translateTipsText = root.findViewById(R.id.tv_translate_tips_text);
            videoDestroyedText = root.findViewById(R.id.tv_video_destroyed_text);
            videoPlayIcon = root.findViewById(R.id.iv_video_play_icon);
            videoPreviewImage = root.findViewById(R.id.iv_video_preview_image);
            videoSendingImage = root.findViewById(R.id.iv_video_sending_image);
            videoTipsImage = root.findViewById(R.id.iv_video_tips_image);
            videoTipsLayout = root.findViewById(R.id.layout_video_tips);
            videoTipsText = root.findViewById(R.id.tv_video_tips_text);
            leftAvatarFrame = root.findViewById(R.id.left_avatar_frame);
            rightAvatarFrame = root.findViewById(R.id.right_avatar_frame);
            readStateText = root.findViewById(R.id.tv_read_state_text);
            callIcon = root.findViewById(R.id.iv_call_icon);
            cardTitleText = root.findViewById(R.id.tv_card_title_text);
            tipLayout = root.findViewById(R.id.tip_layout);
            tipText = root.findViewById(R.id.tv_tip_text);
        }
    }

}
