package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.MessageViewHolder;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter2 extends BaseAdapter {
    public int selectedPosition;
    public DrawWaverView waveView;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    private Bitmap defaultBitmap;
    private Bitmap placeholderBitmap;

    private List<ChatMessage> messages;

    private UserInfo userInfo;
    private Context context;
    private long conversationId;
    private String userId;


    @SuppressLint("UseSparseArrays")
    public List<String> imageUrls;
    public List<GifItem> gifList;
    private ListView listView;

    public long lastTime;

    private int imageMaxSize;

    private int imageMargin;

    private Map<String, Bitmap> bitmapCache;
    private List<String> pendingIds;
    private MemoryCache memoryCache;


    public MessageActionListener itemListener;

    MapCallback actionListener;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions gifOptions;
    private FaceGifHelper faceRenderer;
    private ChatHelper chatHelper;

    private ChatMessageDao chatDao;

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
    private View.OnLongClickListener itemLongClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnTouchListener itemTouchListener;
    private View.OnLongClickListener messageLongClickListener;


    public interface MessageActionListener {
        void onMessageAction(ChatMessage message, int position, ChatMessageAdapter2 adapter);
    }

    /**
     * The empty updateDrawState keeps ClickableSpan from applying its default underline and link
     * colour, so the text keeps its own paint.
     */
    private class MessageClickSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            // Only these two view ids react. The view's tag must hold the ChatMessage.
            switch (view.getId()) {
                case 2131302505:
                case 2131305106:
                    ChatMessage message = (ChatMessage) view.getTag();
                    Map<String, Object> map = new HashMap<>();
                    map.put("chatMessage", message);
                    actionListener.onMapResult(13, map);
                    avoidHintColor(view);
                    break;
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }
    }

    MessageClickSpan clickSpan;
    protected GsonParser gsonParser;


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
            public void onBindView(MessageViewHolder holder, ChatMessage message, int position) {
                // 8 is View.GONE, so the row takes no space in the list.
                holder.rootLayout.setVisibility(8);
            }

            @Override
            public MessageViewHolder onCreateViewHolder(View view, boolean isMine) {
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
                        if (view.getTag(2131298564) != null) {
                            int position = (Integer) view.getTag(2131298564);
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
                                int position = (Integer) view.getTag(2131298564);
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
                            UserInfoDetailLauncher.start(ChatMessageAdapter2.this.context, message.getFromUserid(), "message");
                            break;
                        }
                    case 2131300526:
                    case 2131302592:
                        actionListener.onMapResult(16, null);
                        break;
                    case 2131300587:
                    case 2131302651:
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
                            UserInfoDetailLauncher.start(ChatMessageAdapter2.this.context,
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
                            NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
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
                            NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
                            if (activity != null) {
                                activity.onContentTouched();
                            }
                            break;
                        }
                    case 2131298321:
                        {
                            if (event.getAction() != 0 && event.getAction() != 2) {
                                break;
                            }
                            NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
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

    private boolean giftAnimationEnabled;
    private boolean convertText;

    private FaceUtil.FaceConfig defaultGifFaceCache ;
}
