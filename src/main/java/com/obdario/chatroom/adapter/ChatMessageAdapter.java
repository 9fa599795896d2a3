/*
 * Turns a list of chat-room messages into list rows. getItemViewType sorts each message into one
 * of 21 view types by its kind and by whether the current user sent it. getView then hands the
 * typed kinds to MessageBinder objects in binderMap, pat notices to bindPatItem, and everything
 * else to bindDefaultItem, which shows or hides left and right sub-views according to commType.
 * Shared listener fields read the message or position back from view tags and report most actions
 * to the MapCallback as an integer code plus a map. setMessages and setMembers must run before
 * rows bind, and release() frees bitmaps, GIF frames and cached images.
 */
package com.obdario.chatroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.data.db.dao.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.PatMessageHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.manager.PatManager;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.ClickableMovement;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.SoundTranslateView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.adapter.message.BaseMessageViewHolder;
import com.obdario.chatroom.adapter.message.GiftViewHolder;
import com.obdario.chatroom.adapter.message.MessageBinder;
import com.obdario.chatroom.adapter.message.RichCardItemBinder;
import com.obdario.chatroom.adapter.message.TextItemBinder;
import com.obdario.chatroom.adapter.message.AirDropItemBinder;
import com.obdario.chatroom.adapter.special.AskGiftAdapter;
import com.obdario.chatroom.adapter.special.GameMessageAdapter;
import com.obdario.chatroom.adapter.special.TextMessageAdapter;
import com.obdario.chatroom.adapter.message.LocationItemBinder;
import com.obdario.chatroom.adapter.special.QuestionMessageAdapter;
import com.obdario.chatroom.adapter.special.RedPacketMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.ImageViewHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.audioroom.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.dialog.FamilyAnnounceDialog;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.parser.ResponseParser;
import com.obdario.f0.util.LevelBackground;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.network.api.ApiRequests;
import com.obdario.user.model.UserInfo;
import com.obdario.R;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Per-room icon switches. When set, a zero in its family, mingren, nobility or super_num field
     * hides the matching badge. The check runs in bindUserProps after the property loop, so it
     * overrides anything the loop showed.
     */
    private ShowIcon showIcon;
    /**
     * Chooses how bindRoleBadge draws a role. 0 delegates to CommonUtils.showSendBadge, 2 writes a
     * text label, and any other value draws nothing. The same value is also passed to
     * GiftDetailActivity as the from_type extra.
     */
    private int fromType;
    /**
     * Room id passed into the pat chat links opened on an avatar double tap. setRoomId also hands
     * it to the red-packet binders.
     */
    private String roomId;
    /**
     * Row position of the last left avatar tapped, set by the single-tap paths and the left_avatar
     * click case. Public so the owning screen can read it after handling callback code 10.
     */
    public int clickedPosition;
    /**
     * Lazily created by getDefaultFaceOptions and then reused. Every caller gets and mutates this
     * one instance.
     */
    private FaceUtil.FaceConfig defaultFaceOptions;
    /**
     * Lazily created by getDefaultGifFaceOptions and shared the same way as defaultFaceOptions.
     */
    private FaceUtil.FaceConfig defaultGifFaceOptions;
    /**
     * Backing list, stored by reference in setMessages. getCount treats null as an empty list.
     * Every other reader indexes it directly, so positions must be valid for the current list.
     */
    private List<ChatMessage> messages;
    /**
     * Room members keyed by bare user id, meaning the part of a from-user id after its last
     * underscore. Read without a null check by the name, avatar, gift and retract binders, so
     * setMembers must run before those rows bind.
     */
    private HashMap<String, ChatRoomMember> members;
    /**
     * Receives voice messages to play or handle. The click paths call it when a local file is
     * already known, and the download path calls it after onData saves one. Every caller checks it
     * for null, so leaving it unset only drops those calls.
     */
    public DownloadListener listener;
    /**
     * Room configuration. Used for badge rules in CommonUtils and for the family icon URL template
     * in sendBean.init.family_icon.
     */
    private SendBean sendBean;
    /**
     * Corner radius in pixels (4dp) passed to the rounded avatar loader. The initial 0 is replaced
     * in the constructor.
     */
    private int avatarSize = 0;
    private DisplayImageOptions imageOptions = null;
    /**
     * Formats the HH:mm part of today, yesterday and day-before labels in formatTime.
     * SimpleDateFormat keeps state, so it is only used from the adapter's binding code.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Formats dates outside the three-day window in formatTime.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Decoded once in the constructor from the image placeholder resource. It is the source for
     * leftBitmap and rightBitmap and is recycled in release().
     */
    private Bitmap defaultBitmap = null;
    /**
     * Placeholder clipped to the left bubble shape (scaleBitmap type 1). loadImage shows it for
     * empty URLs and failed downloads on received images.
     */
    private Bitmap leftBitmap = null;
    /**
     * Placeholder clipped to the right bubble shape (scaleBitmap type 2), used the same way for
     * sent images.
     */
    private Bitmap rightBitmap = null;
    /**
     * Row position whose voice audio is being fetched, or -1 when none. The voice binders compare
     * it with the bound position to decide whether to run the playing animation. The retract path
     * compares it to stop playback.
     */
    public int playingPosition = -1;
    /**
     * GIF animations that release() stops if their first frame is still alive. stopAnimation
     * removes an entry before recycling its frames.
     */
    public List<GifItem> gifDrawables = new ArrayList<>();
    /**
     * Memory-cache keys that loadImage added, in insertion order. release() evicts them and their
     * disk entries so the shared ImageLoader caches do not keep this screen's clipped bitmaps.
     */
    private List<String> cachedKeys = new ArrayList<>();
    /**
     * Medal level to icon URL, loaded once through ResponseParser. bindUserProps skips star badges
     * when it is null or empty.
     */
    private Map<String, String> starMap = null;
    /**
     * Set by the constructor. Value 1 adds a time header to received rows and allows the family
     * badge even when ChatMessageManager.familyMode is not 1.
     */
    private int displayMode = 0;
    /**
     * Compared with each message's create time by the time-header binders. The header layout is
     * shown only on an exact match.
     */
    private long lastTime = 0L;
    /**
     * Corner radius for loadImageUrl. The default of 10 is replaced in the constructor by 5dp in
     * pixels.
     */
    private int thumbnailSize = 10;
    /**
     * Side length in pixels for image_type 1 and 2 pictures. The constructor replaces the default
     * of 180 with a dimension resource.
     */
    private int imageMaxSize = 180;
    /**
     * Copied from ChatModuleManager.isEnabled() at construction. It also enables faceHelper and
     * decides whether bodies starting with "<tag" get an "<a>" prefix before face parsing.
     */
    private boolean showTranslate = false;
    // Gift icons that follow the shared scale animation
    private List<WeakReference<ImageView>> animatedViews = new ArrayList<>();
    /**
     * True only when the client config's chat_room_scale_nickname is "0". bindUserProps then uses
     * the unscaled layout, and the name binders leave the name text size alone instead of forcing
     * 12dip.
     */
    private boolean scaleNickname = false;
    /**
     * One span instance shared by every retract notice. Its onClick reads the message from the
     * clicked widget's tag, so a single object can serve all rows.
     */
    private MessageClickSpan replySpan = new MessageClickSpan();
    /**
     * View type to binder. registerHandlers puts one binder under each odd and even pair, because
     * the binder itself receives the side through createViewHolder(isRight).
     */
    private Map<Integer, MessageBinder> binderMap = new HashMap<>();
    /**
     * Fallback binder returned by getHandlerFor for any type without an entry. It only hides the
     * holder's body view.
     */
    private MessageBinder defaultHandler;
    /**
     * Created with the looper of the thread that builds the adapter. It posts the delayed start of
     * the voice playing animations.
     */
    private Handler handler = new Handler();
    private Context context;
    private FaceGifHelper faceHelper;
    private MapCallback callback;
    /**
     * Upper bound for voice bubble width (239dp in pixels). Also the scale of the per-second
     * growth in the voice binders.
     */
    private int bubbleMaxWidth;
    /**
     * Lower bound for voice bubble width: one fifth of ApplicationBase.screenWidth, for example
     * 216 px on a 1080 px screen.
     */
    private int bubbleMinWidth;
    /**
     * ImageLoader's process-wide memory cache. loadImage stores bubble-clipped bitmaps there under
     * "left:" or "right:" plus the URL.
     */
    private MemoryCache memoryCache;
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    /**
     * Text paint at 16sp. The text binders measure the raw body with it to choose centered gravity
     * for short messages.
     */
    private TextPaint textPaint;
    /**
     * Audio manager from the caller, used only to build GameMessageAdapter in registerHandlers.
     */
    private AudioManager2 helper;
    /**
     * Read from the "time_d_value" preference (default 0) and handed to GameMessageAdapter.
     */
    private long timeDiff;
    /**
     * True only when gift_animation_scene.family is "1". Without it trackAnimatedView does
     * nothing, so no gift icon follows the shared scale animation.
     */
    private boolean enableAnimation;

    /**
     * Gives reply bubbles a pressed look. The outer reply layouts change their own background,
     * while their name, quoted-content and body children change their parent's background.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View parentView;
            // The two ids tested here are those bindDefaultItem assigns to leftReplyLayout and
            // rightReplyLayout. Any other view is treated as a child whose parent carries the
            // bubble background.
            if (v.getId() != 2131300582 && v.getId() != 2131302645) {
                parentView = (View) v.getParent();
            } else {
                parentView = v;
            }
            // The left group is the left reply layout plus its name, quoted-content and body
            // views, as bindDefaultItem assigns the ids. isRightReply below is the right-hand set.
            boolean isLeftReply = v.getId() == 2131300582 || v.getId() == 2131300639 || v.getId() == 2131300633
                    || v.getId() == 2131300634;
            boolean isRightReply = v.getId() == 2131302645 || v.getId() == 2131302697 || v.getId() == 2131302694
                    || v.getId() == 2131302695;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isLeftReply) {
                        // On press, restoreCachedBg with true is tried first, and the fixed
                        // pressed drawable is used only when it reports that nothing was restored.
                        // Custom bubble backgrounds therefore keep their own pressed look.
                        if (!ChatBubbleBgHelper.getInstance().restoreCachedBg(parentView, true)) {
                            parentView.setBackgroundResource(2131236993);
                        }
                    } else if (isRightReply && !ChatBubbleBgHelper.getInstance().restoreCachedBg(parentView, true)) {
                        parentView.setBackgroundResource(2131236996);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Release, cancel and touches outside all restore the normal background the
                    // same way. Passing false asks restoreCachedBg for the unpressed variant, and
                    // the fixed drawable is the fallback.
                    if (isLeftReply) {
                        if (!ChatBubbleBgHelper.getInstance().restoreCachedBg(parentView, false)) {
                            parentView.setBackgroundResource(2131236992);
                        }
                    } else if (isRightReply && !ChatBubbleBgHelper.getInstance().restoreCachedBg(parentView, false)) {
                        parentView.setBackgroundResource(2131236995);
                    }
                    break;
                default:
                    break;
            }
            // Not consuming the event lets the click and long-click listeners on the same view
            // still run.
            return false;
        }
    };

    /**
     * Long press on any of the eight reply views reports callback code 13 with the tagged message
     * under "data". The reply binders tag all of these views with the message.
     */
    private View.OnLongClickListener replyLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case 2131300582:
                case 2131300633:
                case 2131300634:
                case 2131300639:
                case 2131302645:
                case 2131302694:
                case 2131302695:
                case 2131302697: {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", (ChatMessage) v.getTag());
                    callback.onMapResult(13, data);
                    break;
                }
                default:
                    break;
            }
            // Returning false leaves the long press unconsumed, so the view's click listener can
            // still fire when the finger lifts.
            return false;
        }
    };

    /**
     * Taps on the quoted content open the quoted text enlarged. Double taps on the reply body open
     * the body enlarged. Views whose tag is not a ChatMessage are ignored.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof ChatMessage) {
                final ChatMessage message = (ChatMessage) v.getTag();
                switch (v.getId()) {
                    // Quoted-content views of both sides. Nothing happens when the message has no
                    // ext, no reply, or empty quoted text.
                    case 2131300633:
                    case 2131302694: {
                        if (message.getUserExt() == null) {
                            break;
                        }
                        UserExt.Reply reply = message.getUserExt().getReply();
                        if (reply == null || !StringUtils2.isNotEmpty(reply.getBeReplyContent())) {
                            break;
                        }
                        Intent intent = new Intent(v.getContext(), TextEnlargeActivity.class);
                        intent.putExtra("KEY_CHAT_TEXT", reply.getBeReplyContent());
                        intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                        v.getContext().startActivity(intent);
                        break;
                    }
                    // Reply-body views of both sides. A double tap is detected from the click time
                    // stored on the message itself.
                    case 2131300634:
                    case 2131302695:
                        if (StringUtils2.isNotEmpty(message.getBody())) {
                            long now = System.currentTimeMillis();
                            // The time is stored on every tap, so each tap is compared with the
                            // one before. Taps at 1000 ms and 1400 ms open the screen; taps at
                            // 1000 ms and 1600 ms do not.
                            if (now - message.getLastClickTime() < 500L) {
                                Intent intent = new Intent(v.getContext(), TextEnlargeActivity.class);
                                intent.putExtra("KEY_CHAT_TEXT", message.getBody());
                                intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                                v.getContext().startActivity(intent);
                            }
                            message.setLastClickTime(now);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Handles plain clicks for avatars, gift parts, text, image and voice bubbles, resend, system
     * text and gift action buttons, keyed by view id. Most cases report a callback code together
     * with the tagged message or position.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Fetches a voice file. It marks the row playing, flags the chat activity, sets state 11
        // in memory and in the current user's message table, then downloads to
        // AppStorage.audioPath/<msgId>.amr. onData sets state 5, stores the saved path and passes
        // the message to the listener; onCount sets state 6. Both clear the playing marks and
        // redraw.
        private void startVoiceDownload(final ChatMessage message, final int position) {
            playingPosition = position;
            ChatRoomChatActivity instance = ChatRoomChatActivity.currentInstance;
            if (instance != null) {
                instance.isPlayingVoice = true;
            }
            String url = ApiRequests.getMessageUrl(message.getBody(), "1");
            message.setState(11);
            // The DAO instance is chosen by the "userid" preference, so the state is written to
            // the message store of the logged-in user.
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                    .updateState(message.getMsgID(), 11);
            FileDownloader downloader = new FileDownloader(url, new QrCallback() {
                @Override
                public void onData(String savingPath) {
                    // The playing marks are cleared before the listener runs, so the listener
                    // decides on its own whether playback starts.
                    playingPosition = -1;
                    ChatRoomChatActivity activity = ChatRoomChatActivity.currentInstance;
                    if (activity != null) {
                        activity.isPlayingVoice = false;
                    }
                    if (message != null) {
                        message.setState(5);
                        message.setLocalFileName(savingPath);
                        // Redraws before notifying the listener, so the row already shows state 5
                        // when the listener reacts.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onDownloadRequested(message, position, ChatMessageAdapter.this);
                        }
                    }
                }

                @Override
                public void onCount(int length) {
                    playingPosition = -1;
                    ChatRoomChatActivity activity = ChatRoomChatActivity.currentInstance;
                    if (activity != null) {
                        activity.isPlayingVoice = false;
                    }
                    if (message != null) {
                        // State 6 is what the click paths later check. A tap on a row in this
                        // state downloads again when no local file is known.
                        message.setState(6);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onStatus(int status) {
                }
            }, true);

            if (message != null) {
                // The local path must be set before startDownload. The redraw then shows state 11
                // and the playing animation on the row at playingPosition.
                downloader.setLocalPath(AppStorage.audioPath + "/" + message.getMsgID() + ".amr");
                downloader.startDownload();
                notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Gift receiver avatars, per the ids bindDefaultItem gives leftGiftReceiverAvatar
                // and rightGiftReceiverAvatar. The tag is a user id string and is empty for
                // multi-receiver gifts, which then do nothing. The current user opens their own
                // profile directly; any other id reports code 11.
                case 2131297981:
                case 2131297982: {
                    String fromUserId = (String) v.getTag();
                    if (!StringUtil2.isEmpty(fromUserId)) {
                        if (ApplicationBase.userInfo.getUserid().equals(fromUserId)) {
                            UserInfoDetailLauncher.startUserInfoDetailWithAvatar(context, ApplicationBase.userInfo.getUserid(), "room",
                                    ApplicationBase.userInfo.getAvatar());
                            break;
                        }
                        Map<String, Object> data = new HashMap<>();
                        data.put("fromUserId", fromUserId);
                        callback.onMapResult(11, data);
                    }
                    break;
                }
                // The tag is the row position that bindDefaultItem stored. Code 10 carries that
                // position, and clickedPosition keeps it for the owner.
                case R.id.left_avatar: {
                    int position = (Integer) v.getTag();
                    ChatMessage msg = messages.get(position);
                    Map<String, Object> data = new HashMap<>();
                    data.put("position", position);
                    callback.onMapResult(10, data);
                    clickedPosition = position;
                    break;
                }
                // Gift detail icons on both sides report code 14 with no data. This is the only
                // case here that checks callback for null.
                case 2131300526:
                case 2131302592:
                    if (callback != null) {
                        callback.onMapResult(14, null);
                    }
                    break;
                // Text bubbles of both sides (leftText and send_text). Only commType 7 messages
                // with a non-blank body react, and a second tap within 500 ms of the stored click
                // time opens the body enlarged.
                case 2131300587:
                case R.id.send_text: {
                    ChatMessage message = (ChatMessage) v.getTag();
                    if (message != null && !StringUtils2.isBlank(message.getBody()) && message.getCommType() == 7) {
                        long now = System.currentTimeMillis();
                        if (now - message.getLastClickTime() < 500L) {
                            v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class)
                                    .putExtra("KEY_CHAT_TEXT", StringUtil2.nonNull(message.getBody())));
                        }
                        message.setLastClickTime(now);
                    }
                    break;
                }
                // Image views of both sides. Messages without an id are ignored; otherwise code 1
                // carries the message under "item". The tag is set at the end of bindDefaultItem.
                case 2131300608:
                case 2131302673: {
                    ChatMessage message = (ChatMessage) v.getTag();
                    if (!StringUtil2.isEmpty(message.getMsgID())) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("item", message);
                        callback.onMapResult(1, data);
                    }
                    break;
                }
                // Left voice bubble. The row position is stored under the layout's own id as a
                // keyed tag, next to the message in the plain tag.
                case 2131300631: {
                    ChatMessage message = (ChatMessage) v.getTag();
                    int position = (Integer) v.getTag(2131300631);
                    if (message != null && message.getCommType() == 2) {
                        // isFastClick drops rapid repeat taps before any download or playback
                        // request.
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        // The message id is recorded in RoomMessageDao only once; a later tap
                        // finds the row and skips the insert.
                        if (RoomMessageDao.getInstance().findByMsgId(message.getMsgID()) == null) {
                            RoomMessageEntity messageEntity = new RoomMessageEntity();
                            messageEntity.setMsgId(message.getMsgID());
                            RoomMessageDao.getInstance().insert(messageEntity);
                        }
                        // State 4 always downloads. In every other state, a known local file goes
                        // straight to the listener and a missing one is downloaded first.
                        if (message.getState() == 4) {
                            startVoiceDownload(message, position);
                        } else if (message.getState() == 6) {
                            if (!StringUtil2.isEmpty(message.getLocalFileName())) {
                                if (listener != null) {
                                    listener.onDownloadRequested(message, position, ChatMessageAdapter.this);
                                }
                            } else {
                                startVoiceDownload(message, position);
                            }
                        } else {
                            if (!StringUtil2.isEmpty(message.getLocalFileName())) {
                                if (listener != null) {
                                    listener.onDownloadRequested(message, position, ChatMessageAdapter.this);
                                }
                            } else {
                                startVoiceDownload(message, position);
                            }
                        }
                    }
                    break;
                }
                // Right avatar always belongs to the current user, so it opens their own profile
                // in "room" mode.
                case R.id.right_avatar:
                    UserInfoDetailLauncher.launch(context, ApplicationBase.userInfo.getUserid(), "room");
                    break;
                // Resend label. Only state 4 reports code 6 with the message, matching the states
                // in which bindStatusIcons shows the label.
                case 2131302655: {
                    ChatMessage message = (ChatMessage) v.getTag();
                    if (message.getState() == 4) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("chatMessage", message);
                        callback.onMapResult(6, data);
                    }
                    break;
                }
                // Right voice bubble. Sent voice is never downloaded here; after the fast-click
                // guard the message and its keyed position go straight to the listener.
                case 2131302669: {
                    ChatMessage message = (ChatMessage) v.getTag();
                    int position = (Integer) v.getTag(2131302669);
                    if (message.getCommType() == 2) {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onDownloadRequested(message, position, ChatMessageAdapter.this);
                        }
                    }
                    break;
                }
                // System text. bindLeftSystem sets the full announcement as the tag only when it
                // truncated the text, so tapping opens the whole announcement in a dialog.
                case 2131303846: {
                    String announce = (String) v.getTag();
                    if (!StringUtil2.isEmpty(announce)) {
                        showFamilyAnnounce(announce);
                    }
                    break;
                }
                // Gift action labels of both sides. The send-self flag is read from the keyed tag
                // that bindLeftGift sets, and any missing or non-Boolean tag counts as false. Code
                // 21 reports the message and the flag.
                case 2131304651:
                case 2131304653: {
                    ChatMessage message = (ChatMessage) v.getTag();
                    Object sendSelfTag = v.getTag(2131304651);
                    boolean isSendSelf = sendSelfTag instanceof Boolean ? (Boolean) sendSelfTag : false;
                    Map<String, Object> data = new HashMap<>();
                    data.put("chatMessage", message);
                    data.put("isSendSelf", isSendSelf);
                    callback.onMapResult(21, data);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Long-press counterpart of clickListener, keyed by the same view ids. Every case reports a
     * callback code, and the handler always returns true.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case 2131297981:
                case 2131297982: {
                    String fromUserId = (String) v.getTag();
                    // Long pressing a gift receiver avatar reports code 9 for other users only.
                    // Your own id or an empty tag does nothing.
                    if (!StringUtil2.isEmpty(fromUserId) && !ApplicationBase.userInfo.getUserid().equals(fromUserId)) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("fromUserId", fromUserId);
                        callback.onMapResult(9, data);
                    }
                    break;
                }
                // Game result images, per the ids bindDefaultItem gives leftGameImage and
                // rightGameImage, report code 27 with the message.
                case 2131298988:
                case 2131299259: {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", (ChatMessage) v.getTag());
                    callback.onMapResult(27, data);
                    break;
                }
                // Left avatar long press reports code 8 with the row position from the tag.
                case R.id.left_avatar: {
                    int position = (Integer) v.getTag();
                    Map<String, Object> data = new HashMap<>();
                    data.put("position", position);
                    callback.onMapResult(8, data);
                    break;
                }
                case 2131300587:
                case R.id.send_text: {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", (ChatMessage) v.getTag());
                    callback.onMapResult(13, data);
                    break;
                }
                // Both image views and both voice bubbles share code 12 with the tagged message.
                case 2131300608:
                case 2131300631:
                case 2131302669:
                case 2131302673: {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", (ChatMessage) v.getTag());
                    callback.onMapResult(12, data);
                    break;
                }
                default:
                    break;
            }
            // Consuming the long press stops a click from firing when the finger lifts.
            return true;
        }
    };

    /**
     * Set only on translate layouts that show finished translation text (see bindSoundTranslate).
     * It reports code 24 with the message and consumes the press.
     */
    private View.OnLongClickListener soundLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (callback != null && v.getTag() instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) v.getTag();
                Map<String, Object> data = new HashMap<>();
                data.put("item", message);
                callback.onMapResult(24, data);
            }
            return true;
        }
    };

    /**
     * The adapter builds its shared resources once here: image options, the face helper thread,
     * bubble-clipped placeholders, bubble widths, grade helpers, the medal icon map, the measuring
     * paint and the binder map. It also reads app config flags for translation, gift animation and
     * nickname scaling.
     */
    public ChatMessageAdapter(Context context, MapCallback mapCallback, int displayMode, AudioManager2 audioManager) {
        defaultHandler = new MessageBinder<BaseMessageViewHolder>(callback) {
            @Override
            public void bind(BaseMessageViewHolder holder, ChatMessage chatMessage, int position) {
                // Types without a registered binder show no message body at all.
                holder.bodyView.setVisibility(View.GONE);
            }

            @Override
            public BaseMessageViewHolder createViewHolder(View itemView, boolean isRight) {
                // The third argument is passed as 0 for the fallback holder.
                return new BaseMessageViewHolder(itemView, isRight, 0);
            }
        };

        this.context = context;
        showTranslate = ChatModuleManager.getInstance().isEnabled();
        avatarSize = DensityUtils.dp2px(this.context, 4);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(2131235486)
                .showImageOnFail(2131235486);
        // Loading and failure show the same placeholder, decoded as RGB_565 and cached in memory
        // and on disk.
        this.imageOptions = builder.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.faceHelper = new FaceGifHelper(this.context);
        this.faceHelper.setFaceSize(com.luck.picture.lib.R.color.common_c_2bb2ff);
        // Face spans are drawn without animation. The helper is enabled only when translation is
        // on, and its thread runs until release() calls stopThread.
        this.faceHelper.setAnimated(false);
        this.faceHelper.setEnabled(showTranslate);
        this.faceHelper.startThread();
        this.callback = mapCallback;

        defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), 2131235486);
        // Type 1 clips to the left bubble shape and type 2 to the right one, so both placeholders
        // match the side where they appear.
        leftBitmap = scaleBitmap(defaultBitmap, 1, false, false);
        rightBitmap = scaleBitmap(defaultBitmap, 2, false, false);
        bubbleMaxWidth = DeviceUiUtils.dipToPx(this.context, 239F);
        // Example: on a 1080 px wide screen the minimum voice bubble is 216 px.
        bubbleMinWidth = (int) (ApplicationBase.screenWidth * 0.2F);
        // Bitmaps stored here outlive the adapter unless release() evicts them through cachedKeys.
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        ResponseParser parser = new ResponseParser();
        // Both parse calls run for their effect inside ResponseParser; only the medal map is kept.
        parser.parseVipImgMap();
        parser.parsePrivImgMap();
        starMap = parser.loadMedalIconMap();
        this.displayMode = displayMode;
        this.textPaint = new TextPaint();
        // Text size is 16 times the scaled density, for example 48 px at a density of 3.
        this.textPaint.setTextSize(this.context.getResources().getDisplayMetrics().scaledDensity * 16F);
        this.thumbnailSize = DensityUtils.dp2px(this.context, 5);
        this.imageMaxSize = (int) this.context.getResources().getDimension(2131165635);
        this.helper = audioManager;
        timeDiff = PreferenceUtils.getLong("time_d_value", 0L);
        // Must stay after callback, faceHelper, helper and timeDiff are set, because each binder
        // receives them at construction.
        registerHandlers();
        // Both config objects are read through getAfterBean, so the nickname and animation flags
        // are fixed for the adapter's lifetime.
        enableAnimation = ApplicationBase.getAfterBean().getGift_animation_scene() != null
                && "1".equals(ApplicationBase.getAfterBean().getGift_animation_scene().getFamily());
        scaleNickname = false;
        if (ApplicationBase.getAfterBean().getClient_conf_ids() != null) {
            scaleNickname = "0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getChat_room_scale_nickname());
        }
    }

    /**
     * Returns the one shared FaceConfig, creating it on first use and retyping it on every call.
     * Callers all hold the same object, so a later call changes what an earlier caller received.
     * For DefaultFace the size is set to 10 px converted to sp.
     */
    private FaceUtil.FaceConfig getDefaultFaceOptions(FaceUtil.FaceType type) {
        if (defaultFaceOptions == null) {
            defaultFaceOptions = new FaceUtil.FaceConfig(false, true);
        }
        defaultFaceOptions.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceOptions.setSize(DeviceUiUtils.pxToSp(context, 10F), DeviceUiUtils.pxToSp(context, 10F));
        }
        return defaultFaceOptions;
    }

    /**
     * Same sharing pattern for GIF faces. The DefaultGifFace type gets a fixed 27 by 27 size.
     */
    private FaceUtil.FaceConfig getDefaultGifFaceOptions(FaceUtil.FaceType type) {
        if (defaultGifFaceOptions == null) {
            defaultGifFaceOptions = new FaceUtil.FaceConfig(false);
        }
        defaultGifFaceOptions.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceOptions.setSize(27, 27);
        }
        return defaultGifFaceOptions;
    }

    /**
     * Binds received rows of every odd view type. The left layout is inflated only when no view is
     * recycled, and its holder is stored under the layout id as a keyed tag. A retracted message
     * shows only the notice; otherwise the header, name, optional time header and the type's
     * binder fill the row.
     */
    private View bindLeftTextItem(int position, View convertView, int viewType) {
        ChatMessage msg = messages.get(position);
        final MessageBinder handler = getHandlerFor(viewType);
        BaseMessageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131494147, null);
            // The holder class comes from the binder, so a recycled view of the same type always
            // carries a holder that binder understands.
            holder = handler.createViewHolder(convertView, false);
            // The attach listener is added only on first inflation, so a recycled view never gets
            // a second copy.
            if (holder instanceof GiftViewHolder) bindAttachListener((GiftViewHolder) holder, convertView);
            convertView.setTag(2131494147, holder);
        } else {
            holder = (BaseMessageViewHolder) convertView.getTag(2131494147);
        }
        // Clears whatever the previous message left in this recycled holder before anything new is
        // bound.
        holder.reset();
        // A non-zero retract type replaces the whole content with the retract notice.
        if (CommonUtils.getRetractType(msg) != 0) {
            holder.contentLayout.setVisibility(View.GONE);
            bindRetractText(holder.retractText, msg);
            // Gift icons inside hidden content are reset and removed from the shared scale
            // animation.
            if (holder instanceof GiftViewHolder) resetHolderAnimations((GiftViewHolder) holder);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            bindLeftHeader(holder, msg, position);
            bindLeftName(holder, msg);
            // The time header exists only in display mode 1.
            if (displayMode == 1) bindLeftTimeHeader(holder, msg);
            handler.bind(holder, msg, position);
            // Runs after the binder, so it sees which gift layout the binder made visible and
            // tracks only that icon.
            if (holder instanceof GiftViewHolder) resetScale((GiftViewHolder) holder);
        }
        return convertView;
    }

    private void showFamilyAnnounce(String data) {
        FamilyAnnounceDialog dialog = new FamilyAnnounceDialog(context);
        dialog.setContentText(data);
        dialog.show();
    }

    /**
     * Binds a pat notice. The holder is reused only when the recycled view carries one under the
     * pat layout key. An incoming pat aimed at the current user makes the patter's nickname a
     * clickable span. The tips line shows only while PatManager has no pat state, and sent pats
     * get a long-press callback.
     */
    private View bindPatItem(int position, View convertView, boolean isSendMessage) {
        ChatMessage msg = messages.get(position);
        PatMessageHolder holder;
        if (convertView != null && convertView.getTag(2131494320) != null) {
            holder = (PatMessageHolder) convertView.getTag(2131494320);
        } else {
            convertView = LayoutInflater.from(context).inflate(2131494320, null);
            holder = new PatMessageHolder(convertView);
            convertView.setTag(2131494320, holder);
        }
        UserExt userExt = msg.getUserExt();
        // The text comes entirely from PatManager. This method only adds the span, the tips line
        // and the listeners.
        final String patStr = PatManager.getInstance().describePatInfo(userExt.getPat_info());
        // PositionClickSpan reads this tag when the nickname is tapped.
        holder.patTextView.setTag(position);

        if (!isSendMessage(msg) && userExt.getPat_info() != null
                && StringUtils2.safe(AppSession.getInstance().getUserId()).equals(userExt.getPat_info().getTo_uid())) {
            SpannableString spannableString = new SpannableString(patStr);
            if (userExt.getPat_info() != null) {
                final String nickname = userExt.getPat_info().getFrom_nick();
                if (StringUtils2.isNotEmpty(nickname)) {
                    // Example: for patStr "Amy patted you" and nickname "Amy", the span covers 0
                    // to 3.
                    int indexStart = patStr.indexOf(nickname);
                    int indexEnd = indexStart + nickname.length();
                    if (indexEnd > indexStart) {
                        spannableString.setSpan(new PositionClickSpan(), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.patTextView.setText(spannableString);
            // A ClickableSpan only receives taps when the TextView uses a link movement method.
            holder.patTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Non-span text still replaces the previous row's spannable, so no stale span survives
            // recycling.
            holder.patTextView.setText(patStr);
        }

        // Tips show only while PatManager has no pat state, the config has pat_conf, and the
        // message has pat info. Otherwise the tips view is hidden.
        if (StringUtils2.isEmpty(PatManager.getInstance().getPatState())) {
            if (ApplicationBase.getAfterBean().getPat_conf() != null) {
                if (msg.getUserExt() != null && msg.getUserExt().getPat_info() != null) {
                    holder.tipsView.setText(ApplicationBase.getAfterBean().getPat_conf().getFirst_tips_title());
                    // The tips action is read from config at click time, not at bind time.
                    holder.tipsView.setOnClickListener(v -> {
                        if (ApplicationBase.getAfterBean().getPat_conf() != null) {
                            ConfigResponseParser.handleTag(ApplicationBase.getAfterBean().getPat_conf().getTips_tag(), context);
                        }
                    });
                    PatInfoMessage patInfoMessage = msg.getUserExt().getPat_info();
                    // When the current user sent the pat, only one message shows tips. The first
                    // one bound claims the slot by storing its id in PatManager, and later binds
                    // of that same id keep showing it.
                    if (ApplicationBase.getCurrentUserInfo().getUserid().equals(patInfoMessage.getFrom_uid())) {
                        if (StringUtils2.isEmpty(PatManager.getInstance().getPatMsgId())) {
                            PatManager.getInstance().setPatMsgId(msg.getMsgID());
                            holder.tipsView.setVisibility(View.VISIBLE);
                        } else if (PatManager.getInstance().getPatMsgId().equals(msg.getMsgID())) {
                            holder.tipsView.setVisibility(View.VISIBLE);
                        } else {
                            holder.tipsView.setVisibility(View.GONE);
                        }
                    } else {
                        // Pats from other users always show the tips line.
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
        // Only the user's own pats report code 13 on long press. Incoming pats clear the listener
        // so a recycled view does not keep one from an earlier row.
        if (isSendMessage(msg)) {
            holder.patTextView.setOnLongClickListener(v -> {
                Map<String, Object> data = new HashMap<>();
                data.put("data", msg);
                callback.onMapResult(13, data);
                // Returning false leaves the long press unconsumed.
                return false;
            });
        } else {
            holder.patTextView.setOnLongClickListener(null);
        }
        return convertView;
    }

    /**
     * An empty avatar URL shows the default avatar resource right away. Otherwise the image is
     * loaded rounded by avatarSize, with the same resource as placeholder.
     */
    private void loadAvatar(ImageView imageView, String avatar) {
        if (StringUtil2.isEmpty(avatar)) {
            imageView.setImageResource(2131234661);
            return;
        }
        RensaVioImageLoader.getInstance().displayRoundedWithPlaceholder(context, avatar, imageView, avatarSize, 2131234661);
    }

    /**
     * Binds sent rows of every even view type. It mirrors bindLeftTextItem with the right layout,
     * and it adds the sending status and the right avatar reference on the message.
     */
    private View bindRightTextItem(int position, View convertView, int viewType) {
        ChatMessage msg = messages.get(position);
        final MessageBinder handler = getHandlerFor(viewType);
        BaseMessageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131494154, null);
            holder = handler.createViewHolder(convertView, true);
            if (holder instanceof GiftViewHolder) bindAttachListener((GiftViewHolder) holder, convertView);
            convertView.setTag(2131494154, holder);
        } else {
            holder = (BaseMessageViewHolder) convertView.getTag(2131494154);
        }
        holder.reset();
        if (CommonUtils.getRetractType(msg) != 0) {
            holder.contentLayout.setVisibility(View.GONE);
            bindRetractText(holder.retractText, msg);
            if (holder instanceof GiftViewHolder) resetHolderAnimations((GiftViewHolder) holder);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            bindRightHeader(holder, msg);
            // Keeps a reference to this row's avatar view on the message object.
            msg.setHeaderRight(holder.rightAvatar);
            bindRightName(holder, msg);
            bindRightStatus(holder, msg);
            handler.bind(holder, msg, position);
            if (holder instanceof GiftViewHolder) resetScale((GiftViewHolder) holder);
        }
        return convertView;
    }

    /**
     * Shows an image clipped to a bubble shape. The cache key is the side prefix plus the URL, so
     * the same URL is stored once per side. On a miss the bitmap is downloaded, clipped by
     * scaleBitmap, shown, cached and its key remembered for release().
     */
    private void loadImage(final int position, final ImageView imageView, final String url, final int type) {
        if (StringUtil2.isEmpty(url)) {
            // Type 1 is the received side and anything else the sent side, for placeholders as
            // well as cache prefixes.
            imageView.setImageBitmap(type == 1 ? leftBitmap : rightBitmap);
            return;
        }
        final String key = type == 1 ? "left:" : "right:";
        if (memoryCache.get(key + url) != null) {
            imageView.setImageBitmap(memoryCache.get(key + url));
        } else {
            RensaVioImageLoader.getInstance().downloadBitmap(url, new ImageLoadCallback<Bitmap>() {

                @Override
                public void onLoadingComplete(String s, @NonNull Bitmap loadedImage, View targetView) {
                    // Clipping happens once per download. Later binds take the finished bitmap
                    // from the memory cache.
                    Bitmap newBitmap = scaleBitmap(loadedImage, type, false, false);
                    imageView.setImageBitmap(newBitmap);
                    memoryCache.put(key + url, newBitmap);
                    cachedKeys.add(key + url);
                    // When the image belongs to the last row and that message is commType 1,
                    // EVENT_CODE_0039 is sent through EventBus2.
                    if (messages != null && position == messages.size() - 1
                            && 1 == messages.get(position).getCommType()) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0039"));
                    }
                }

                @Override
                public void onLoadingFailed(String s, View targetView) {
                    // A failed download shows the side's placeholder and caches nothing, so the
                    // next bind tries again.
                    imageView.setImageBitmap(type == 1 ? leftBitmap : rightBitmap);
                }
            });
        }
    }

    /**
     * A null result is meaningful: bindUserProps then falls back to the ring icon in the message's
     * own ext.
     */
    private String getRingIcon(ChatRoomMember member) {
        if (member != null) {
            return member.getRing_icon();
        }
        return null;
    }

    /**
     * Binds the left avatar, its frame and its tap gestures for a BaseMessageViewHolder. The
     * avatar URL comes from the message ext first and from the member map second. The frame comes
     * from the member when known, else from the message ext. A GestureDetector separates double
     * tap (pat) from single tap (profile callback).
     */
    private void bindLeftHeader(final BaseMessageViewHolder holder, final ChatMessage msg, final int position) {
        msg.setHeaderLeft(holder.leftAvatar);
        holder.leftAvatarPlaceholder.setVisibility(View.INVISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.leftAvatar.setOnLongClickListener(longClickListener);
        // The long-click listener reads the position from this tag for callback code 8.
        holder.leftAvatar.setTag(position);

        String avatar = "";
        if (msg.getUserExt() != null) {
            avatar = msg.getUserExt().avatar;
        }

        if (StringUtil2.isNotEmpty(avatar)) {
            loadAvatar(holder.leftAvatar.getAvatarView(), avatar);
        } else {
            String userId = msg.getFromUserid();
            // Bare id is the text after the last underscore, for example "a_b_345" gives "345". A
            // from id without an underscore is used whole.
            userId = userId.substring(userId.lastIndexOf("_") + 1);
            if (members.get(userId) == null) {
                holder.leftAvatar.getAvatarView().setImageResource(2131234661);
                // Returns before the frame and gesture setup below.
                return;
            }
            String avatarUrl = members.get(userId).avatar;
            if (members.get(userId) == null || StringUtil2.isEmpty(avatarUrl)) {
                holder.leftAvatar.getAvatarView().setImageResource(2131234661);
                return;
            }
            loadAvatar(holder.leftAvatar.getAvatarView(), avatarUrl);
        }
        try {
            String userId = msg.getFromUserid();
            userId = userId.substring(userId.lastIndexOf("_") + 1);
            ChatRoomMember member = members.get(userId);
            // Unknown members fall back to the frame fields carried in the message ext, which may
            // be empty strings.
            if (member == null) {
                AvatarFrameManager.getInstance().setAvatarFrame(getAvatarFrame(msg), getAvatarFrameAnim(msg), holder.leftAvatar, "room_msg");
            } else {
                AvatarFrameManager.getInstance().setAvatarFrame(member.getAvatar_frame_image(), member.getAvatar_frame_image_anim(), holder.leftAvatar, "room_msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // With double-click pats disabled, returning false lets the detector treat the
                // gesture as ordinary taps.
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(holder.leftAvatar);
                    PatManager.getInstance().vibrate(context);
                    String userId = msg.getFromUserid();
                    // Ids containing "roomchat" use their third underscore part, for example
                    // "roomchat_1_345" gives "345". Other ids are passed unchanged.
                    if (!StringUtil2.isEmpty(userId) && userId.contains("roomchat")) {
                        String[] ids = userId.split("_");
                        if (ids.length >= 2) {
                            userId = ids[2];
                        }
                    }
                    // With bubbles enabled the chat link opens anchored at the avatar view;
                    // otherwise it opens in-view with no anchor.
                    if (PatManager.getInstance().isBubbleEnabled()) {
                        ConfigResponseParser.openChatLinkAt(context, userId, userId, roomId, msg.getMsgID(), holder.leftAvatar, true);
                    } else {
                        ConfigResponseParser.openChatLinkInView(context, userId, userId, roomId, msg.getMsgID(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                Map<String, Object> data = new HashMap<>();
                data.put("position", position);
                callback.onMapResult(10, data);
                clickedPosition = position;
                return true;
            }
        };
        // The avatar must be clickable for the detector to receive the whole gesture. Every touch
        // goes to a new detector created for this bind.
        holder.leftAvatar.setClickable(true);
        final GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
        holder.leftAvatar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // Adjusts the placeholder and avatar size together so both columns stay aligned.
        ViewHelper.getInstance().scaleAvatarViews(holder.leftAvatarPlaceholder, holder.leftAvatar);
    }

    private String formatTime(long timestamp) {
        // Timestamps of at most 10 digits are taken as seconds and multiplied by 1000, for example
        // 1700000000 becomes 1700000000000 ms. Longer values are used as milliseconds.
        if (String.valueOf(timestamp).length() <= 10) {
            timestamp = timestamp * 1000L;
        }
        Date date = new Date(timestamp);
        Date dateCurrent = new Date(System.currentTimeMillis());
        // Within the same month of the same year, a day difference of 0 or less shows 今天, 1 shows
        // 昨天 and 2 shows 前天, each with HH:mm. Everything else shows yyyy-MM-dd.
        if (dateCurrent.getYear() == date.getYear() && dateCurrent.getMonth() == date.getMonth()) {
            // Example: on the 15th, a message from the 14th shows the yesterday label, while one
            // from the 30th of the previous month shows yyyy-MM-dd because the months differ.
            if (dateCurrent.getDate() - date.getDate() <= 0) {
                return "今天 " + timeFormat.format(date);
            } else if (dateCurrent.getDate() - date.getDate() == 1) {
                return "昨天 " + timeFormat.format(date);
            } else if (dateCurrent.getDate() - date.getDate() == 2) {
                return "前天 " + timeFormat.format(date);
            } else {
                return dateFormat.format(date);
            }
        } else {
            return dateFormat.format(date);
        }
    }

    /**
     * bindLeftHeader's counterpart for the all-in-one ViewHolder. The difference is that a single
     * tap reads the position from the avatar's tag at tap time instead of a value captured at bind
     * time.
     */
    private void bindLeftAvatar(final ViewHolder holder, final ChatMessage msg) {
        String avatar = "";
        if (msg.getUserExt() != null) {
            avatar = msg.getUserExt().avatar;
        }

        if (StringUtil2.isNotEmpty(avatar)) {
            loadAvatar(holder.leftAvatar.getAvatarView(), avatar);
        } else {
            String userId = msg.getFromUserid();
            userId = userId.substring(userId.lastIndexOf("_") + 1);
            // Returns before the frame and gesture setup below, as bindLeftHeader does.
            if (members.get(userId) == null) {
                holder.leftAvatar.getAvatarView().setImageResource(2131234661);
                return;
            }
            String avatarUrl = members.get(userId).avatar;
            if (members.get(userId) == null || StringUtil2.isEmpty(avatarUrl)) {
                holder.leftAvatar.getAvatarView().setImageResource(2131234661);
                return;
            }
            loadAvatar(holder.leftAvatar.getAvatarView(), avatarUrl);
        }
        try {
            String userId = msg.getFromUserid();
            userId = userId.substring(userId.lastIndexOf("_") + 1);
            ChatRoomMember member = members.get(userId);
            if (member == null) {
                AvatarFrameManager.getInstance().setAvatarFrame(getAvatarFrame(msg), getAvatarFrameAnim(msg), holder.leftAvatar, "room_msg");
            } else {
                AvatarFrameManager.getInstance().setAvatarFrame(member.getAvatar_frame_image(), member.getAvatar_frame_image_anim(), holder.leftAvatar, "room_msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(holder.leftAvatar);
                    PatManager.getInstance().vibrate(context);
                    String userId = msg.getFromUserid();
                    if (!StringUtil2.isEmpty(userId) && userId.contains("roomchat")) {
                        String[] ids = userId.split("_");
                        if (ids.length >= 2) {
                            userId = ids[2];
                        }
                    }
                    if (PatManager.getInstance().isBubbleEnabled()) {
                        ConfigResponseParser.openChatLinkAt(context, userId, userId, roomId, msg.getMsgID(), holder.leftAvatar, true);
                    } else {
                        ConfigResponseParser.openChatLinkInView(context, userId, userId, roomId, msg.getMsgID(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Reading the tag on tap gives the position bindDefaultItem stored for the row
                // currently using this view.
                int position = (Integer) holder.leftAvatar.getTag();
                Map<String, Object> data = new HashMap<>();
                data.put("position", position);
                callback.onMapResult(10, data);
                clickedPosition = position;
                return true;
            }
        };
        holder.leftAvatar.setClickable(true);
        final GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
        holder.leftAvatar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Shows the retract notice. Non-empty r_b text from the ext is shown with face spans, except
     * that an editable type-2 retract of your own message is blanked so the standard notice is
     * used. Your own retracts may add a tappable re-edit suffix, and other users' retracts name
     * the sender.
     */
    private void bindRetractText(TextView textView, ChatMessage msg) {
        textView.setVisibility(View.VISIBLE);
        textView.setTag(msg);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // getUserExt is dereferenced directly; every caller reaches this method only after
        // getRetractType returned non-zero for the message.
        String text = StringUtils2.safe(msg.getUserExt().getR_b());
        int retractType = CommonUtils.getRetractType(msg);
        if (ChatMessageUtils.isRetractEditable(msg) && retractType == 2 && ChatRoomManager.getInstance().isSelfMessage(msg)) {
            text = "";
        }
        if (StringUtils2.isNotEmpty(text)) {
            faceHelper.showFaceSpans(msg.getMsgID(), textView, CategoryUtils.parse(text), getDefaultFaceOptions(FaceUtil.FaceType.DefaultFace), getDefaultGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            boolean isSelf = ChatRoomManager.getInstance().isSelfMessage(msg);
            String textStr = "你撤回了一条消息 重新编辑";
            if (isSelf) {
                // The re-edit suffix stays for type 1, or while the message is editable and time
                // remains. With a limit of 120000 ms, a message created 30000 ms ago leaves 90000
                // and keeps it; one created 150000 ms ago gives −30000 and drops it.
                if (retractType != 1 && (!ChatMessageUtils.isRetractEditable(msg)
                        || RetractHelper.retractTimeLimit - (System.currentTimeMillis() - msg.getCreateTime()) <= 0L)) {
                    textStr = "你撤回了一条消息";
                }
            } else {
                // The name comes from showName, then from the member map by bare id. It is placed
                // before the fixed suffix.
                String showName = msg.getShowName();
                if (StringUtils2.isEmpty(showName)) {
                    String userId = msg.getFromUserid();
                    userId = userId.substring(userId.lastIndexOf("_") + 1);
                    ChatRoomMember member = members.get(userId);
                    if (member != null) {
                        showName = member.nickname;
                    }
                }
                textStr = showName + "撤回了一条消息";
            }
            // Only your own notice can contain the re-edit words, so only it becomes clickable.
            if (textStr.contains("重新编辑")) {
                SpannableStringBuilder spanText = new SpannableStringBuilder(textStr);
                final ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(com.luck.picture.lib.R.color.common_c_2bb2ff));
                int start = textStr.indexOf("重新编辑");
                // The span length 4 matches the four re-edit characters. In the full own-message
                // notice they start at index 9, so the span covers 9 to 13.
                int end = textStr.indexOf("重新编辑") + 4;
                spanText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Color and click are separate spans because MessageClickSpan.updateDrawState
                // draws no link style.
                spanText.setSpan(replySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spanText);
            } else {
                textView.setText(textStr);
            }
        }
    }

    /**
     * Fills the badge row beside a sender name. Entries of ext.propertys have the form key_value,
     * such as "age_23". Each entry is tested against every key by substring, so one entry can
     * trigger more than one branch. After the loop come ring, nameplate, showIcon and config
     * overrides, then the car icon and the margins.
     */
    private void bindUserProps(boolean isRight, TextView roleText, LinearLayout genderLayout, ImageView genderIcon, TextView ageText,
                               ImageView roleIcon, ImageView wealthIcon, ImageView charmIcon, ImageView goldIcon, ImageView purpleIcon,
                               TextView nobleText, ImageView redIcon, ImageView starIcon, ImageView vipIcon, RelativeLayout familyLayout,
                               ImageView familyIcon, TextView familyNameText, TextView nameText, ImageView superNumIcon, ImageView ringIcon,
                               String ringIconUrl, ImageView nameplateIcon, ImageView carIcon, ChatMessage msg) {
        // Both layouts receive the same views; only the scaling policy differs.
        if (scaleNickname) {
            ViewHelper.getInstance().layoutUserInfoUnscaled(roleText, genderLayout, genderIcon, ageText, roleIcon, wealthIcon, charmIcon, nobleText, starIcon, vipIcon, familyLayout, familyIcon, familyNameText, superNumIcon, ringIcon, nameplateIcon, carIcon);
        } else {
            ViewHelper.getInstance().layoutUserInfoScaled(roleText, genderLayout, genderIcon, ageText, roleIcon, wealthIcon, charmIcon, nobleText, starIcon, vipIcon, familyLayout, familyIcon, familyNameText, superNumIcon, ringIcon, nameplateIcon, carIcon);
        }
        if (msg.getUserExt() != null && msg.getUserExt().propertys != null && msg.getUserExt().propertys.size() > 0) {
            ArrayList<String> uProps = msg.getUserExt().propertys;
            String gender;
            // Gender is taken from the whole list first, because the wealth and charm checks
            // inside the loop need it for isShowIconEnabled.
            if (uProps.contains("gender_1")) {
                gender = UserInfo.MAN;
            } else if (uProps.contains("gender_2")) {
                gender = UserInfo.WOMAN;
            } else {
                gender = "";
            }
            String value;
            for (int ii = 0; ii < uProps.size(); ++ii) {
                value = uProps.get(ii);
                if (value.contains("role_") && shouldShowRole()) {
                    bindRoleBadge(roleIcon, roleText, value.substring(value.indexOf("_") + 1));
                }
                // The wealth URL is looked up with the full entry, and the icon shows only if that
                // lookup returns a non-empty URL.
                if (value.contains("wealth_") && CommonUtils.isShowIconEnabled(sendBean, gender, "1")
                        && StringUtil2.isNotEmpty(wealthGrade.getWealthUrl(value))) {
                    wealthIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(value), wealthIcon, ImageOptions2.gradeOptions);
                }
                if (value.contains("charm_") && CommonUtils.isShowIconEnabled(sendBean, gender, "2")) {
                    charmIcon.setVisibility(View.VISIBLE);
                    // The entry is rewritten without its prefix, so later checks in the same pass
                    // see the shorter text. For example "charm_3" becomes "3".
                    value = value.replace("charm_", "");
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(value, "2"), charmIcon, ImageOptions2.gradeOptions);
                }
                if (value.contains("gold_")) {
                    value.substring(value.indexOf("_") + 1);
                }
                if (value.contains("purple_")) {
                    value.substring(value.indexOf("_") + 1);
                }
                if (value.contains("red_")) {
                    value.substring(value.indexOf("_") + 1);
                }
                if (value.contains("nobleLevel_")) {
                    // Everything after the first underscore is the level passed to the background
                    // loader.
                    String nobleLevel = value.substring(value.indexOf("_") + 1);
                    CommonUtils.loadBackgroundImage(context, nobleText, nobleLevel);
                }
                if (value.contains("superNumLevel_")) {
                    String superNumLevel = value.substring(value.indexOf("_") + 1);
                    SuperNumberIconHelper.getInstance().showIcon(superNumLevel, superNumIcon);
                }
                if (value.contains("star_")) {
                    // Without a medal map the star badge is skipped. A level missing from the map
                    // still shows the icon, loaded from an empty URL.
                    if (starMap != null && starMap.size() > 0) {
                        String starLevel = value.substring(value.indexOf("_") + 1);
                        String starUrl = starMap.get(starLevel);
                        ImageLoader.getInstance().displayImage(StringUtil2.isEmpty(starUrl) ? "" : starUrl, starIcon, imageOptions);
                        starIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (value.contains("gender_")) {
                    genderLayout.setVisibility(View.VISIBLE);
                    String genderId = value.substring(value.indexOf("_") + 1);
                    // Value "1" gets the first icon, background and a 1dp top padding on the age.
                    // Any other value gets the second set with 0.66dp padding.
                    if (StringUtil2.isNotEmpty(genderId) && "1".equals(genderId)) {
                        genderIcon.setImageResource(2131235920);
                        genderLayout.setBackgroundResource(2131231653);
                        ageText.setPadding(ageText.getPaddingLeft(), DensityUtils.dp2px(ageText.getContext(), 1), ageText.getPaddingRight(), ageText.getPaddingBottom());
                    } else {
                        genderIcon.setImageResource(2131235932);
                        genderLayout.setBackgroundResource(2131231654);
                        ageText.setPadding(ageText.getPaddingLeft(), DensityUtils.dp2pxFloat(ageText.getContext(), 0.66F), ageText.getPaddingRight(), ageText.getPaddingBottom());
                    }
                }
                if (value.contains("age_")) {
                    ageText.setText(value.substring(value.indexOf("_") + 1));
                }
                if (value.contains("vip_")) {
                    value.substring(value.indexOf("_") + 1);
                    vipIcon.setVisibility(View.GONE);
                }
                // Family badge: needs family mode 1 or display mode 1 and a non-empty family
                // level. It does not depend on the current entry, so it repeats with the same
                // result on every pass.
                if ((ChatMessageManager.familyMode == 1 || displayMode == 1) && msg.getUserExt() != null
                        && msg.getUserExt().family != null && !StringUtil2.isEmpty(msg.getUserExt().family.getLevel())) {
                    try {
                        familyLayout.setVisibility(View.VISIBLE);
                        String familyLevel = msg.getUserExt().family.getLevel();
                        LevelBackground.setLevelBackground(StringUtil2.parseInt(familyLevel), familyNameText);
                        if (!StringUtil2.isEmpty(msg.getUserExt().family.getName())) {
                            String familyNameStr = msg.getUserExt().family.getName();
                            // Names longer than five characters are cut to five plus "...", for
                            // example "ABCDEFG" becomes "ABCDE...".
                            if (familyNameStr.length() > 5) {
                                familyNameStr = familyNameStr.substring(0, 5) + "...";
                            }
                            familyNameText.setText(familyNameStr);
                        }
                        if (sendBean != null && sendBean.init != null && !StringUtil2.isEmpty(sendBean.init.family_icon)) {
                            // The template's {n} is replaced by the family level, for example
                            // level "3" fills in 3.
                            String familyIconUrl = sendBean.init.family_icon.replace("{n}", familyLevel);
                            ImageLoader.getInstance().displayImage(familyIconUrl, familyIcon, imageOptions);
                            familyIcon.setVisibility(View.VISIBLE);
                        } else {
                            familyIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // A null argument means no member or user ring was supplied, so the ext's own ring icon is
        // used. An empty string shows no ring; any other value is loaded.
        if (ringIconUrl == null) {
            if (msg.getUserExt() != null && StringUtils2.isNotEmpty(msg.getUserExt().getRing_icon())) {
                //用户“环”图标
                ringIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayImage(ringIcon.getContext(), msg.getUserExt().getRing_icon(), ringIcon, 0);
            }
        } else if (StringUtils2.isNotEmpty(ringIconUrl)) {
            //用户“环”图标
            ringIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayImage(ringIcon.getContext(), ringIconUrl, ringIcon, 0);
        }

        //用户昵称铭牌图标
        if (msg.getUserExt() != null && StringUtils2.isNotEmpty(msg.getUserExt().getUser_nameplate_icon())) {
            nameplateIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayImage(nameplateIcon.getContext(), msg.getUserExt().getUser_nameplate_icon(), nameplateIcon, 0);
        }
        // These run after the loop, so room switches hide badges that the properties showed.
        if (showIcon != null) {
            if (showIcon.getFamily() == 0) {
                familyLayout.setVisibility(View.GONE);
            }
            if (showIcon.getMingren() == 0) {
                starIcon.setVisibility(View.GONE);
            }
            if (showIcon.getNobility() == 0) {
                nobleText.setVisibility(View.GONE);
            }
            if (showIcon.getSuper_num() == 0) {
                superNumIcon.setVisibility(View.GONE);
            }
        }
        //群聊消息家族环是否展示（"0":不显示）
        if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getShow_icon() != null
                && "0".equals(ApplicationBase.getMsgListCfg().getShow_icon().getFamily_ring_icon())) {
            ringIcon.setVisibility(View.GONE);
        }

        bindCarIcon(carIcon, msg);

        // Margins are decided only after every icon's visibility is final.
        setMargin(isRight, ringIcon, carIcon, nameplateIcon);
    }

    /**
     * Binds the current user's avatar, frame and gestures on a sent row. A double tap starts a pat
     * on yourself, and a single tap opens your own profile.
     */
    private void bindRightHeader(final BaseMessageViewHolder holder, final ChatMessage msg) {
        holder.rightAvatarPlaceholder.setVisibility(View.INVISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        loadAvatar(holder.rightAvatar.getAvatarView(), ApplicationBase.userInfo.getAvatar());
        if (ApplicationBase.userInfo != null) {
            AvatarFrameManager.getInstance().setAvatarFrame(ApplicationBase.userInfo.getAvatar_frame_image(), ApplicationBase.userInfo.getAvatar_frame_image_anim(), holder.rightAvatar, "room_msg");
        } else {
            // Without user info the frame is set from empty strings.
            AvatarFrameManager.getInstance().setAvatarFrame("", "", holder.rightAvatar, "room_msg");
        }
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(holder.rightAvatar);
                    PatManager.getInstance().vibrate(context);
                    if (PatManager.getInstance().isBubbleEnabled()) {
                        ConfigResponseParser.openChatLinkAt(context, ApplicationBase.getCurrentUserInfo().getUserid(), ApplicationBase.getCurrentUserInfo().getUserid(), roomId, msg.getMsgID(), holder.rightAvatar, true);
                    } else {
                        ConfigResponseParser.openChatLinkInView(context, ApplicationBase.getCurrentUserInfo().getUserid(), ApplicationBase.getCurrentUserInfo().getUserid(), roomId, msg.getMsgID(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Fires only after the double-tap window, so a pat double tap does not also open
                // the profile.
                UserInfoDetailLauncher.launch(context, ApplicationBase.getCurrentUserInfo().getUserid(), "room");
                return true;
            }
        };
        holder.rightAvatar.setClickable(true);
        final GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
        holder.rightAvatar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        ViewHelper.getInstance().scaleAvatarViews(holder.rightAvatarPlaceholder, holder.rightAvatar);
    }

    /**
     * Shows a dice (type "1") or rock-paper-scissors (type "2") result. With game state 0 it plays
     * the frame animation first, then shows the result, sets state 1 and saves it through the DAO.
     * Later binds of the same message show the result at once, so the animation plays only once
     * per message.
     */
    private void startGameIconAnimation(final ChatMessage msg, final ImageView imageView) {
        // Tagged so the long-click listener can report the message.
        imageView.setTag(msg);
        if ("1".equals(msg.getUserExt().getGame().getType())) {
            if (msg.getGameState() == 0) {
                imageView.setImageResource(2131232078);
                FrameAnimationLoader.loadFrameAnimation(2131230930, imageView, null, new Runnable() {
                    @Override
                    public void run() {
                        showDiceResult(msg, imageView);
                        // The state is stored in memory and in the database, so the animation does
                        // not replay after the list reloads from the DAO.
                        msg.setGameState(1);
                        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                                .updateStatusById(StringUtil2.nonNull(msg.getMsgID()), msg.getGameState());
                    }
                });
            } else {
                showDiceResult(msg, imageView);
            }
        } else if ("2".equals(msg.getUserExt().getGame().getType())) {
            if (msg.getGameState() == 0) {
                imageView.setImageResource(2131233222);
                FrameAnimationLoader.loadFrameAnimation(2131230931, imageView, null, new Runnable() {
                    @Override
                    public void run() {
                        showRpsResult(msg, imageView);
                        msg.setGameState(1);
                        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                                .updateStatusById(StringUtil2.nonNull(msg.getMsgID()), msg.getGameState());
                    }
                });
            } else {
                showRpsResult(msg, imageView);
            }
        }
    }

    /**
     * bindRightHeader's counterpart for the all-in-one ViewHolder. It sets the same frame and
     * gestures but does not change visibility or scale the views.
     */
    private void bindRightAvatar(final ViewHolder holder, final ChatMessage msg) {
        loadAvatar(holder.rightAvatar.getAvatarView(), ApplicationBase.userInfo.getAvatar());
        if (ApplicationBase.userInfo != null) {
            AvatarFrameManager.getInstance().setAvatarFrame(ApplicationBase.userInfo.getAvatar_frame_image(), ApplicationBase.userInfo.getAvatar_frame_image_anim(), holder.rightAvatar, "room_msg");
        } else {
            AvatarFrameManager.getInstance().setAvatarFrame("", "", holder.rightAvatar, "room_msg");
        }
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(holder.rightAvatar);
                    PatManager.getInstance().vibrate(context);
                    if (PatManager.getInstance().isBubbleEnabled()) {
                        ConfigResponseParser.openChatLinkAt(context, ApplicationBase.getCurrentUserInfo().getUserid(), ApplicationBase.getCurrentUserInfo().getUserid(), roomId, msg.getMsgID(), holder.rightAvatar, true);
                    } else {
                        ConfigResponseParser.openChatLinkInView(context, ApplicationBase.getCurrentUserInfo().getUserid(), ApplicationBase.getCurrentUserInfo().getUserid(), roomId, msg.getMsgID(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                UserInfoDetailLauncher.launch(context, ApplicationBase.getCurrentUserInfo().getUserid(), "room");
                return true;
            }
        };
        holder.rightAvatar.setClickable(true);
        final GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
        holder.rightAvatar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Delays the sending spinner. With msg_loading_delay D and a message created E ms ago, the
     * spinner stays hidden for D − E ms. D = 1000 and E = 300 waits 700 ms; E = 1200 shows it at
     * once. The message is tagged on the view under a key so the delayed check can see whether the
     * row was rebound.
     */
    private void showLoadingAnimation(final ImageView img, final ChatMessage msg) {
        img.setTag(R.id.item_chat_message, msg);
        final String id = msg.getMsgID();
        long loadingDelay = StringUtil2.parseLong(ApplicationBase.getAfterBean().getMsg_loading_delay());
        long remainDelay = loadingDelay - (System.currentTimeMillis() - msg.getCreateTime());
        // A zero or unparsable delay, or one already used up, shows the spinner at once.
        if (loadingDelay > 0L && remainDelay > 0L) {
            img.setVisibility(View.GONE);
            img.postDelayed(() -> {
                if (img.getTag(R.id.item_chat_message) instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) img.getTag(R.id.item_chat_message);
                    // The delayed spinner appears only if the view still shows the same message
                    // id, the state is still 0 or 1, and the tagged message is not acked.
                    if (StringUtils2.safe(chatMessage.getMsgID()).equals(id)
                            && (msg.getState() == 0 || msg.getState() == 1) && chatMessage.getAck() != 1) {
                        img.setVisibility(View.VISIBLE);
                        img.startAnimation(AnimationUtils.loadAnimation(context, 2130772147));
                    }
                }
            }, remainDelay);
        } else {
            img.setVisibility(View.VISIBLE);
            img.startAnimation(AnimationUtils.loadAnimation(context, 2130772147));
        }
    }

    /**
     * fromType 0 shows a badge image through showSendBadge. fromType 2 writes a text label: "15"
     * and "10" get their own label and background, "1" hides the label, and any other role leaves
     * it as it was.
     */
    private void bindRoleBadge(ImageView roleImageView, TextView roleText, String role) {
        if (fromType == 0) {
            CommonUtils.showSendBadge(sendBean, roleImageView, role);
        } else if (fromType == 2) {
            if ("15".equals(role)) {
                roleText.setVisibility(View.VISIBLE);
                roleText.setText("房主");
                roleText.setBackgroundResource(2131231651);
            } else if ("10".equals(role)) {
                roleText.setVisibility(View.VISIBLE);
                roleText.setText("管理");
                roleText.setBackgroundResource(2131231650);
            } else if ("1".equals(role)) {
                roleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a GIF face as an animated span. The body "[/name]" is stripped to "name", which is the
     * key into FaceUtil.faceResMap; unknown names fall back to a fixed raw resource. The previous
     * GIF is stopped and freed, then every frame is decoded into a new GifItem drawn at 60 by
     * 60dp.
     */
    private void bindLeftGifEmoji(ViewHolder holder, ChatMessage msg) {
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftPlaceholder.setVisibility(View.INVISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.leftGifText.setVisibility(View.VISIBLE);
        // For example "[/smile]" becomes "smile". Both the lookup key and the span text use this
        // stripped form.
        String text = msg.getBody().replace("[/", "").replace("]", "");
        final SpannableString spannableString = new SpannableString(text);
        // The face map is loaded lazily on the first GIF bind.
        if (FaceUtil.faceResMap == null || FaceUtil.faceResMap.size() == 0) {
            FaceUtil.loadFaceMap();
        }
        final InputStream resource = context.getResources()
                .openRawResource(FaceUtil.faceResMap.get(text) == null ? 2131820558 : FaceUtil.faceResMap.get(text).intValue());
        if (holder.gifItem != null) {
            holder.gifItem.stop();
        }
        // stopAnimation recycles the old frame bitmaps, so the old GifItem must be replaced before
        // it is drawn again. The next lines do that.
        stopAnimation(holder.gifItem);
        if (holder.gifDecoder != null) {
            holder.gifDecoder.recycle();
        }
        holder.gifDecoder = new GifDecoder();
        holder.gifDecoder.read(resource);
        holder.gifItem = new GifItem(holder.leftGifText);
        BitmapDrawable drawable = new BitmapDrawable(holder.gifDecoder.getFirstBitmap());
        // Each frame keeps its own delay from the decoder, so the timing matches the source GIF.
        holder.gifItem.addFrame(drawable, holder.gifDecoder.getDelay(0));
        for (int i = 1; i < holder.gifDecoder.getFrameCount(); i++) {
            holder.gifItem.addFrame(new BitmapDrawable(holder.gifDecoder.nextBitmap()), holder.gifDecoder.getDelay(i));
        }
        drawable.getIntrinsicHeight();
        drawable.getIntrinsicWidth();
        float height = DeviceUiUtils.dipToPx(context, 60F);
        float width = DeviceUiUtils.dipToPx(context, 60F);
        holder.gifItem.setBounds(0, 0, (int) width, (int) height);
        // A one-shot value of false makes the animation loop.
        holder.gifItem.setOneShot(false);
        ImageSpan imageSpan = new ImageSpan(holder.gifItem, ImageSpan.ALIGN_BOTTOM);
        // An empty name gets no span, and the text stays empty.
        if (text.length() != 0) {
            spannableString.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.leftGifText.setText(spannableString);
        holder.gifItem.start();
    }

    /**
     * Sets the sender name and badges on a received all-in-one row. The name comes from showName,
     * then from the member map. Badges come from ext properties, or from the member's role, gender
     * and age when there are none. A top flag of "1" shows the reply or normal top tag.
     */
    private void bindLeftNameAndProps(ViewHolder holder, ChatMessage msg) {
        holder.leftNameText.setVisibility(View.VISIBLE);
        String fromUserId = msg.getFromUserid();
        fromUserId = fromUserId.substring(fromUserId.lastIndexOf("_") + 1);
        ChatRoomMember member = members.get(fromUserId);
        if (!StringUtil2.isEmpty(msg.getShowName())) {
            holder.leftNameText.setText(msg.getShowName());
        } else if (member != null) {
            holder.leftNameText.setText(member.nickname);
        }
        // The fixed 12dip applies only when nicknames are not scaled.
        if (!scaleNickname) {
            holder.leftNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        }
        if (msg.getUserExt() != null && msg.getUserExt().propertys != null) {
            bindUserProps(false, holder.leftRoleText, holder.leftGenderLayout, holder.leftGenderIcon, holder.leftAgeText, holder.leftRoleIcon,
                    holder.leftWealthIcon, holder.leftCharmIcon, holder.leftGoldIcon, holder.leftPurpleIcon, holder.leftNobleText,
                    holder.leftRedIcon, holder.leftStarIcon, holder.leftVipIcon, holder.leftFamilyLayout, holder.leftFamilyIcon,
                    holder.leftFamilyNameText, holder.leftNameText, holder.leftSuperNumIcon, holder.leftRingIcon, getRingIcon(member),
                    holder.leftNameplateIcon, holder.leftCarIcon, msg);
        } else {
            // Without properties the car icon is cleared, and the role badge needs a non-empty
            // role other than "0".
            ImageViewHelper.clearImage(holder.leftCarIcon);
            if (member != null && !StringUtil2.isEmpty(member.role) && !"0".equals(member.role) && shouldShowRole()) {
                bindRoleBadge(holder.leftRoleIcon, holder.leftRoleText, member.role);
            }
            if (member != null) {
                holder.leftGenderLayout.setVisibility(View.VISIBLE);
                // Member gender "1" gets the first icon set; anything else gets the second.
                if ("1".equals(member.gender)) {
                    holder.leftGenderIcon.setImageResource(2131235920);
                    holder.leftGenderLayout.setBackgroundResource(2131231653);
                } else {
                    holder.leftGenderIcon.setImageResource(2131235932);
                    holder.leftGenderLayout.setBackgroundResource(2131231654);
                }
                holder.leftAgeText.setText(member.age);
            } else {
                holder.leftGenderLayout.setVisibility(View.GONE);
            }
        }
        if (msg != null && msg.getUserExt() != null && StringUtil2.isNotEmpty(msg.getUserExt().top)
                && "1".equals(msg.getUserExt().top)) {
            // Reply messages use their own top tag inside the reply layout.
            if (ChatMessageUtils.isReplyMessage(msg)) {
                holder.leftReplyTopTag.setVisibility(View.VISIBLE);
            } else {
                holder.leftTopTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps only the visible gift icon of the holder in the shared scale animation.
     */
    private void resetScale(GiftViewHolder holder) {
        RelativeLayout contentLayout = holder.contentLayout;
        // Hidden content means neither gift icon should scale, so both are reset and untracked.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            resetHolderAnimations(holder);
            return;
        }
        ImageView activeIcon;
        ImageView inactiveIcon;
        // When the second gift layout is visible, its icon is the one that animates.
        if (holder.secondGiftLayout != null && holder.secondGiftLayout.getVisibility() == View.VISIBLE) {
            activeIcon = holder.secondGiftIcon;
            inactiveIcon = holder.giftIcon;
        } else {
            activeIcon = holder.giftIcon;
            inactiveIcon = holder.secondGiftIcon;
        }
        // Resetting first returns the hidden icon to scale 1 before the visible one joins the
        // animation.
        resetAnimation(inactiveIcon);
        trackAnimatedView(activeIcon);
    }

    /**
     * bindLeftNameAndProps for BaseMessageViewHolder, without the top-tag step.
     */
    private void bindLeftName(BaseMessageViewHolder holder, ChatMessage chatMessage) {
        holder.leftNameText.setVisibility(View.VISIBLE);
        String userId = chatMessage.getFromUserid();
        userId = userId.substring(userId.lastIndexOf("_") + 1);
        ChatRoomMember member = members.get(userId);

        if (!StringUtil2.isEmpty(chatMessage.getShowName())) {
            holder.leftNameText.setText(chatMessage.getShowName());
        } else if (member != null) {
            holder.leftNameText.setText(member.nickname);
        }
        if (!scaleNickname) {
            holder.leftNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        }

        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().propertys != null) {
            bindUserProps(false, holder.leftRoleText, holder.leftGenderLayout, holder.leftGenderIcon, holder.leftAgeText, holder.leftRoleIcon,
                    holder.leftWealthIcon, holder.leftCharmIcon, holder.leftGoldIcon, holder.leftPurpleIcon, holder.leftNobleText,
                    holder.leftRedIcon, holder.leftStarIcon, holder.leftVipIcon, holder.leftFamilyLayout, holder.leftFamilyIcon,
                    holder.leftFamilyNameText, holder.leftNameText, holder.leftSuperNumIcon, holder.leftRingIcon, getRingIcon(member),
                    holder.leftNameplateIcon, holder.leftCarIcon, chatMessage);
        } else {
            ImageViewHelper.clearImage(holder.leftCarIcon);
            if (member != null && !StringUtil2.isEmpty(member.role) && !"0".equals(member.role) && shouldShowRole()) {
                bindRoleBadge(holder.leftRoleIcon, holder.leftRoleText, member.role);
            }
            if (member != null) {
                holder.leftGenderLayout.setVisibility(View.VISIBLE);
                if ("1".equals(member.gender)) {
                    holder.leftGenderIcon.setImageResource(2131235920);
                    holder.leftGenderLayout.setBackgroundResource(2131231653);
                } else {
                    holder.leftGenderIcon.setImageResource(2131235932);
                    holder.leftGenderLayout.setBackgroundResource(2131231654);
                }
                holder.leftAgeText.setText(member.age);
            } else {
                holder.leftGenderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the animation and recycles the bitmaps of its frames.
     */
    private void stopAnimation(AnimationDrawable drawable) {
        // After this call the frame bitmaps are recycled, so the drawable must never be drawn
        // again.
        if (drawable != null) {
            drawable.stop();
            for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                Drawable frame = drawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                // Detaching callbacks stops the frames from invalidating views they were drawn in.
                frame.setCallback(null);
            }
            // Removing it here keeps release() from touching frames that are already recycled.
            gifDrawables.remove(drawable);
            drawable.setCallback(null);
        }
    }

    /**
     * Binds a received gift from a JSON body: a "gift" object, a "Forward" array of receiver ids,
     * a "Type" string and an optional "giftNum". An empty Type lists receivers and sets the
     * send-self flag when you are among them; any other Type is shown as the receiver text. Any
     * parse or lookup failure is logged, leaving the parts already bound.
     */
    private void bindLeftGift(final int position, ViewHolder holder, ChatMessage msg) {
        try {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftPlaceholder.setVisibility(View.INVISIBLE);
            holder.leftAvatar.setVisibility(View.VISIBLE);
            holder.leftGiftLayout.setVisibility(View.VISIBLE);
            JSONObject json = new JSONObject(msg.getBody());
            Gift gift = GiftDao.parseGift(json.optJSONObject("gift").toString());
            String forwardStr = json.optJSONArray("Forward").toString();
            String giftTypeStr = json.getString("Type");
            String giftNumStr = "0";
            if (json.has("giftNum")) {
                giftNumStr = json.getString("giftNum");
            }
            JSONArray array = new JSONArray(forwardStr);
            boolean sendSelf;
            if ("".equals(giftTypeStr)) {
                String nicknameStr = "";
                sendSelf = false;
                for (int j = 0; j < array.length(); j++) {
                    String userIdStr = array.getString(j);
                    // The flag turns true if any receiver id equals the session user id.
                    if (AppSession.getInstance().getUserId().equals(userIdStr)) {
                        sendSelf = true;
                    }
                    ChatRoomMember member = members.get(userIdStr);
                    if (member != null) {
                        nicknameStr = nicknameStr + member.nickname + ",";
                    }
                }
                // Both branches strip the trailing comma, for example "A,B," becomes "A,B".
                // Receivers missing from the member map add nothing.
                if (array.length() > 1) {
                    if (nicknameStr.length() > 0) {
                        nicknameStr = nicknameStr.substring(0, nicknameStr.length() - 1);
                    }
                } else if (nicknameStr.length() > 0) {
                    nicknameStr = nicknameStr.substring(0, nicknameStr.length() - 1);
                }
                nicknameStr = nicknameStr.replace("\n", "");
                if (array.length() > 1) {
                    if (ChatMessageManager.familyMode != 0 && ChatMessageManager.familyMode != 2) {
                        // Example: three receivers in family mode 1 give "A,B,C 共3人". Modes 0 and
                        // 2 show 所有人 instead.
                        holder.leftGiftReceiverText.setText(nicknameStr + " 共" + array.length() + "人");
                    } else {
                        holder.leftGiftReceiverText.setText("所有人");
                    }
                } else {
                    holder.leftGiftReceiverText.setText(nicknameStr);
                }
            } else {
                if (StringUtil2.isNotEmpty(giftTypeStr)) {
                    holder.leftGiftReceiverText.setText(giftTypeStr.replace("\n", ""));
                }
                sendSelf = false;
            }
            // clickListener reads this keyed tag to report whether the gift went to you.
            holder.leftGiftActionText.setTag(2131304651, sendSelf);
            if (sendSelf) {
                holder.leftGiftActionText.setText("回赠礼物");
            } else {
                holder.leftGiftActionText.setText("我也要送");
            }

            String fromUserId = msg.getFromUserid();
            fromUserId = fromUserId.substring(fromUserId.lastIndexOf("_") + 1);
            // The sender id set here is replaced below by the single receiver's id or by an empty
            // string.
            holder.leftGiftReceiverAvatar.setTag(fromUserId);
            holder.leftGiftReceiverAvatar.setOnClickListener(clickListener);
            holder.leftGiftReceiverAvatar.setOnLongClickListener(longClickListener);

            if (array.length() == 1) {
                String receiverId = "" + array.get(0);
                ChatRoomMember member = members.get(receiverId);
                holder.leftGiftReceiverAvatar.setTag(receiverId);
                if (member != null) {
                    loadAvatar(holder.leftGiftReceiverAvatar, member.avatar);
                }
            } else {
                holder.leftGiftReceiverAvatar.setTag("");
                // Multi-receiver gifts show a group image and an empty tag, so avatar clicks do
                // nothing.
                holder.leftGiftReceiverAvatar.setImageResource(2131235918);
            }
            if (gift != null) {
                loadAvatar(holder.leftGiftIcon, gift.getImage());
                // The gift icon joins the shared scale animation as soon as it is bound.
                trackAnimatedView(holder.leftGiftIcon);
                // A positive giftNum is the count, so "5" shows the name followed by "x5";
                // otherwise the file length stands in. A non-numeric giftNum throws, and the outer
                // catch logs it.
                if (!StringUtil2.isEmpty(giftNumStr) && Integer.parseInt(giftNumStr) > 0) {
                    holder.leftGiftNameText.setText(gift.getName() + "x" + giftNumStr);
                } else {
                    holder.leftGiftNameText.setText(gift.getName() + "x" + msg.getFileLength());
                }
                if (ChatMessageUtils.showGiftPrice() && ChatMessageUtils.isValidGift(gift) && StringUtils2.isNotEmpty(gift.getPrice())) {
                    holder.leftGiftPriceLayout.setVisibility(View.VISIBLE);
                    // The price is shown with the coin unit appended, for example "100金币".
                    holder.leftGiftPriceText.setText(gift.getPrice() + "金币");
                } else {
                    holder.leftGiftPriceLayout.setVisibility(View.GONE);
                }
                if (ChatMessageUtils.showGiftDetailEntry() && ChatMessageUtils.isValidGift(gift)) {
                    holder.leftGiftDetailIcon.setVisibility(View.VISIBLE);
                    holder.leftGiftDetailIcon.setOnClickListener(clickListener);
                    if (holder.leftGiftLayout.getContext() != null) {
                        // With the detail entry shown, the layout is at least 100dp tall.
                        int giftContainerMinHeight = DeviceUiUtils.dipToPx(holder.leftGiftLayout.getContext(), 100F);
                        holder.leftGiftLayout.setMinimumHeight(giftContainerMinHeight);
                    } else {
                        holder.leftGiftLayout.setMinimumHeight(0);
                    }
                } else {
                    holder.leftGiftDetailIcon.setVisibility(View.GONE);
                    holder.leftGiftDetailIcon.setOnClickListener(null);
                    holder.leftGiftLayout.setMinimumHeight(0);
                }
            }
        } catch (Exception e) {
            AppLogs.debug("====left====e=" + e.getMessage());
        }
    }

    /**
     * Binds a received image. image_type 1 or 2 loads a rounded square of imageMaxSize with a 5dp
     * top margin from the ext URL. Other images use the bubble-clipped loadImage with the body's
     * URL, or the placeholder when the body is empty.
     */
    private void bindLeftImage(final int position, ViewHolder holder, ChatMessage msg) {
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftPlaceholder.setVisibility(View.INVISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.leftImage.setVisibility(View.VISIBLE);
        // Sizes go back to wrap-content first because a recycled view may still hold the fixed
        // square size.
        holder.leftImage.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        holder.leftImage.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (msg.getUserExt() != null && (msg.getUserExt().getImage_type() == 2 || msg.getUserExt().getImage_type() == 1)) {
            holder.leftImage.getLayoutParams().width = imageMaxSize;
            holder.leftImage.getLayoutParams().height = imageMaxSize;
            ((RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 5F);
            loadImageUrl(holder.leftImage, msg.getUserExt().getImage_url());
        } else if (!StringUtil2.isEmpty(msg.getBody())) {
            final String url = ApiRequests.getMessageUrl(msg.getBody(), "1");
            loadImage(position, holder.leftImage, url, 1);
        } else {
            loadImage(position, holder.leftImage, "", 1);
        }
    }

    /**
     * Three states: while translating, a progress view shows and long press is off. When
     * translation text exists, the view shows it and long press reports code 24. Otherwise the
     * container is hidden and emptied. One SoundTranslateView child is created lazily and reused
     * afterwards.
     */
    private void bindSoundTranslate(ChatMessage msg, RelativeLayout parentView, boolean isRight) {
        if (msg.isTranslate()) {
            parentView.setVisibility(View.VISIBLE);
            // Clearing the tag and listener keeps a recycled container from reporting an earlier
            // message.
            parentView.setTag(null);
            parentView.setOnLongClickListener(null);
            if (parentView.getChildCount() == 0) {
                SoundTranslateView translateView = new SoundTranslateView(parentView.getContext());
                parentView.addView(translateView);
                translateView.showTranslating(false, isRight);
            } else {
                View view = parentView.getChildAt(0);
                if (view instanceof SoundTranslateView) {
                    ((SoundTranslateView) view).showTranslating(false, isRight);
                }
            }
        } else if (StringUtils2.isNotEmpty(msg.getSoundTranslateContent())) {
            parentView.setVisibility(View.VISIBLE);
            parentView.setTag(msg);
            parentView.setOnLongClickListener(soundLongClickListener);
            if (parentView.getChildCount() == 0) {
                SoundTranslateView translateView = new SoundTranslateView(parentView.getContext());
                parentView.addView(translateView);
                translateView.showContent(msg.getSoundTranslateContent(), false, isRight);
            } else {
                View view = parentView.getChildAt(0);
                if (view instanceof SoundTranslateView) {
                    ((SoundTranslateView) view).showContent(msg.getSoundTranslateContent(), false, isRight);
                }
            }
        } else {
            parentView.setVisibility(View.GONE);
            parentView.setTag(null);
            parentView.setOnLongClickListener(null);
            if (parentView.getChildCount() > 0) {
                parentView.removeAllViews();
            }
        }
    }

    /**
     * Binds a received reply. It needs an ext with a reply and returns early otherwise. Every
     * reply view gets the message as its tag plus the shared touch, click and long-click
     * listeners. Then the quoted name and content, the face-parsed body, the bubble background and
     * a computed width are set.
     */
    private void bindLeftReply(ViewHolder holder, ChatMessage msg) {
        if (msg.getUserExt() == null) return;
        if (msg.getUserExt().getReply() == null) return;
        UserExt.Reply reply = msg.getUserExt().getReply();
        holder.leftReplyLayout.setTag(msg);
        holder.leftReplyLayout.setOnLongClickListener(replyLongClickListener);
        holder.leftReplyName.setTag(msg);
        holder.leftReplyName.setOnTouchListener(touchListener);
        holder.leftReplyName.setOnLongClickListener(replyLongClickListener);
        holder.leftReplyContent.setTag(msg);
        holder.leftReplyContent.setOnTouchListener(touchListener);
        holder.leftReplyContent.setOnClickListener(replyClickListener);
        holder.leftReplyContent.setOnLongClickListener(replyLongClickListener);
        holder.leftReplyBody.setTag(msg);
        holder.leftReplyBody.setOnTouchListener(touchListener);
        holder.leftReplyBody.setOnClickListener(replyClickListener);
        holder.leftReplyBody.setOnLongClickListener(replyLongClickListener);

        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftPlaceholder.setVisibility(View.INVISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.leftReplyLayout.setVisibility(View.VISIBLE);
        holder.leftReplyName.setText(StringUtils2.safe(reply.getBeReplyName()));
        holder.leftReplyContent.setRensaVioText(StringUtils2.safe(reply.getBeReplyContent()));

        String body = msg.getBody();
        if (!StringUtil2.isEmpty(body)) {
            // With translation on, bodies starting with "<tag" get an "<a>" prefix before face
            // parsing.
            if (body.startsWith("<tag") && showTranslate) {
                body = "<a>" + body;
            }
            ChatBubbleBgHelper.getInstance().applyFaceLinkColor(faceHelper, msg, true, 2);
            faceHelper.showFaceSpans(msg.getMsgID(), holder.leftReplyBody, body, getDefaultFaceOptions(FaceUtil.FaceType.DefaultFace), getDefaultGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
            // ClickableMovement is needed for taps on spans inside the body.
            holder.leftReplyBody.setMovementMethod(ClickableMovement.getInstance());
        }

        // The default bubble drawable and the #333333 text and #2586ff link colors apply unless
        // ChatBubbleBgHelper has a custom bubble for this message.
        ChatBubbleBgHelper.getInstance().applyBubbleBg(holder.leftReplyLayout, new TextView[]{holder.leftReplyBody}, new TextView[]{holder.leftReplyName, holder.leftReplyContent}, true, msg, 2, 2131236992, Color.parseColor("#333333"), Color.parseColor("#2586ff"));

        // Reply bubbles get a fixed width from TextWidthHelper instead of wrapping their content.
        updateViewWidth(holder.leftReplyLayout);
    }

    /**
     * Measures character width with this view's own paint, then caps the text width at
     * TextWidthHelper's maximum content width.
     */
    private void setBubbleMaxWidth(TextView textView) {
        TextWidthHelper.getInstance().initCharWidth(textView.getPaint());
        textView.setMaxWidth(TextWidthHelper.getInstance().computeMaxContentWidth(0));
    }

    /**
     * Binds a received voice bubble. The unread dot shows in states 4 and 5. Duration and width
     * grow with the length in seconds, and the playing animation runs only for the row at
     * playingPosition while the activity reports playback.
     */
    private void bindLeftVoice(ViewHolder holder, ChatMessage msg, final int position) {
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftVoiceLayout.setVisibility(View.VISIBLE);
        holder.leftVoiceIcon.setVisibility(View.VISIBLE);
        if (msg.getState() != 4 && msg.getState() != 5) {
            holder.leftVoiceUnreadDot.setVisibility(View.GONE);
        } else {
            holder.leftVoiceUnreadDot.setVisibility(View.VISIBLE);
        }
        holder.leftPlaceholder.setVisibility(View.INVISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        // Whole seconds from milliseconds, shown as at least 1: for example 400 ms gives len 0 and
        // the label "1''".
        int len = (int) (msg.getFileLength() / 1000L);
        holder.leftVoiceDuration.setText((len == 0 ? 1 : len) + "''");
        ViewGroup.LayoutParams lp = holder.leftVoicePanel.getLayoutParams();
        // Example at 3x density with max 717 px and min 216 px: len 10 gives 216 + 11.95 × 10 =
        // 335, plus 24 px = 359 px. Sixty seconds goes past the max and is capped at 717 px.
        int width = (int) (bubbleMinWidth + bubbleMaxWidth / 60F * len) + DeviceUiUtils.dipToPx(context, 8F);
        lp.width = width > bubbleMaxWidth ? bubbleMaxWidth : width;
        ChatRoomChatActivity instance = ChatRoomChatActivity.currentInstance;
        if (instance != null && instance.isPlayingVoice && playingPosition == position) {
            startLeftVoiceAnim(holder);
        } else {
            stopLeftVoiceAnim(holder);
        }
        bindSoundTranslate(msg, holder.leftTranslateLayout, false);
    }

    /**
     * Gift rows re-track their visible icon when they reattach and untrack both icons when they
     * detach, so off-screen icons are not scaled.
     */
    private void bindAttachListener(final GiftViewHolder holder, View convertView) {
        convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                resetScale(holder);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                resetHolderAnimations(holder);
            }
        });
    }

    /**
     * Binds a received system row in one of three forms. A JSON body of type "ordinary" shows
     * nickname plus content. An "announce" tip shows up to 25 characters plus a colored 全文 link
     * that opens the full text. Any other body is shown with its tips, with the best red tag
     * keyword wrapped in a tag.
     */
    private void bindLeftSystem(ViewHolder holder, ChatMessage msg) {
        String body = msg.getBody();
        boolean isBodyEmpty = StringUtil2.isEmpty(body);
        String action = "";
        // A body counts as JSON when it contains both braces. A parse failure, or JSON of another
        // type, leaves the text hidden.
        if (!isBodyEmpty && body.contains("{") && body.contains("}")) {
            try {
                JSONObject json = new JSONObject(msg.getBody());
                if (json.has("type") && "ordinary".equals(json.getString("type"))) {
                    holder.systemText.setVisibility(View.VISIBLE);
                    holder.systemText.setText("");
                    if (json.has("nickname")) {
                        String nickname = json.getString("nickname");
                        holder.systemText.append(nickname);
                    }
                    // Missing content falls back to action, which is still empty here.
                    String content = json.has("content") ? json.getString("content") : action;
                    holder.systemText.append(content);
                }
            } catch (JSONException exception) {
            }
        } else if ("announce".equals(msg.getTipContent())) {
            String announceStr = msg.getBody();
            if (!StringUtil2.isEmpty(announceStr)) {
                holder.systemText.setVisibility(View.VISIBLE);
                // Example: a 30-character announcement shows its first 25 characters, "..." and
                // the 全文 link.
                if (announceStr.length() > 25) {
                    announceStr = announceStr.substring(0, 25) + "...";
                    action = "全文";
                }
                faceHelper.showFaceSpans(msg.getMsgID(), holder.systemText, CategoryUtils.parse(announceStr), getDefaultFaceOptions(FaceUtil.FaceType.DefaultFace), getDefaultGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
                holder.systemText.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder spanBuilder;
                if (!StringUtil2.isEmpty(action)) {
                    spanBuilder = new SpannableStringBuilder(action);
                    spanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131100198)), 0, action.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanBuilder = null;
                }
                if (spanBuilder != null) {
                    holder.systemText.append(spanBuilder);
                    // clickListener opens the untruncated body from this tag.
                    holder.systemText.setTag(msg.getBody());
                    holder.systemText.setOnClickListener(clickListener);
                } else {
                    // Short announcements clear the listener so a recycled view does not open an
                    // old announcement.
                    holder.systemText.setOnClickListener(null);
                }
            }
        } else {
            String bodyStr = msg.getBody();
            if (StringUtil2.isNotEmpty(msg.getTips())) {
                bodyStr = bodyStr + msg.getTips();
            }
            if (msg.getUserExt() != null && msg.getUserExt().getBest_red_tag() != null) {
                String wordKey = msg.getUserExt().getBest_red_tag().getWord_key();
                String releaceTag = msg.getUserExt().getBest_red_tag().getReleace_tag();
                // Example: keyword "lucky" with tag T becomes <tag url="T">lucky</tag>.
                String replacement = "<tag url=\"" + releaceTag + "\">" + wordKey + "</tag>";
                // Wrap the keyword in a tag unless it is already inside one
                String regex = "(?<!<tag[^>]{0,100}>)" + Pattern.quote(wordKey) + "(?!</tag>)";
                // Pattern.quote and Matcher.quoteReplacement keep regex characters in the keyword,
                // and $ or \ in the replacement, literal. The lookbehind needs its {0,100} bound
                // because Java only accepts lookbehinds of limited length.
                bodyStr = bodyStr.replaceAll(regex, Matcher.quoteReplacement(replacement));
            }
            holder.systemText.setVisibility(View.VISIBLE);
            faceHelper.showFaceSpans(msg.getMsgID(), holder.systemText, CategoryUtils.parse(bodyStr), getDefaultFaceOptions(FaceUtil.FaceType.DefaultFace), getDefaultGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
            holder.systemText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Returns a new filtered bitmap scaled by the matrix. A bitmap with a zero side is returned
     * unchanged, because createBitmap cannot build one of zero size.
     */
    private Bitmap scaleBitmapByMatrix(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return bitmap.getWidth() > 0 && bitmap.getHeight() > 0
                ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true) : bitmap;
    }

    /**
     * Binds received text. The bubble background is applied first. Dice and rock-paper-scissors
     * games replace the text with an animated image; other bodies are face-parsed into the text
     * view. Short bodies are centered, and the width is capped.
     */
    private void bindLeftText(ViewHolder holder, ChatMessage msg) {
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftPlaceholder.setVisibility(View.INVISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.VISIBLE);

        ChatBubbleBgHelper.getInstance().applyBgWithTexts(holder.leftText, new TextView[]{holder.leftText}, true, msg, 2, 2131236991, context.getResources().getColor(com.kwad.sdk.R.color.black), Color.parseColor("#2586ff"));

        String body = msg.getBody();
        if (!StringUtil2.isEmpty(body)) {
            if (body.startsWith("<tag") && showTranslate) {
                body = "<a>" + body;
            }
            if (msg.getUserExt() != null && msg.getUserExt().getGame() != null && ("1".equals(msg.getUserExt().getGame().getType()) || "2".equals(msg.getUserExt().getGame().getType()))) {
                holder.leftText.setVisibility(View.GONE);
                holder.leftGameImage.setVisibility(View.VISIBLE);
                startGameIconAnimation(msg, holder.leftGameImage);
            } else {
                ChatBubbleBgHelper.getInstance().applyFaceLinkColor(faceHelper, msg, true, 2);
                faceHelper.showFaceSpans(msg.getMsgID(), holder.leftText, body, getDefaultFaceOptions(FaceUtil.FaceType.DefaultFace), getDefaultGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
                holder.leftText.setMovementMethod(ClickableMovement.getInstance());
            }
            // Measures the raw body at 16sp: under 50 px, such as a two-letter reply, centers the
            // text.
            if (textPaint.measureText(msg.getBody()) < 50F) {
                holder.leftText.setGravity(Gravity.CENTER);
            } else {
                holder.leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            setBubbleMaxWidth(holder.leftText);
        }
    }

    /**
     * Status of sent all-in-one rows. States 0 and 1 show the spinner, possibly delayed, and state
     * 4 shows the resend label. Every other state stops the spinner; the resend label keeps the
     * hidden state set by bindDefaultItem.
     */
    private void bindStatusIcons(ViewHolder holder, ChatMessage msg) {
        if (msg.getState() != 0 && msg.getState() != 1) {
            if (msg.getState() == 2) {
                holder.rightLoading.setVisibility(View.GONE);
                // clearAnimation is needed as well as hiding, since a view animation still
                // attached would keep running.
                holder.rightLoading.clearAnimation();
            } else if (msg.getState() == 4) {
                holder.rightLoading.setVisibility(View.GONE);
                holder.rightLoading.clearAnimation();
                holder.rightResendText.setVisibility(View.VISIBLE);
                holder.rightResendText.setBackgroundResource(2131235007);
                holder.rightResendText.setText("重发");
            } else {
                holder.rightLoading.setVisibility(View.GONE);
                holder.rightLoading.clearAnimation();
                holder.rightResendText.setVisibility(View.GONE);
            }
        } else {
            showLoadingAnimation(holder.rightLoading, msg);
            holder.rightResendText.setVisibility(View.GONE);
        }
    }

    /**
     * Status of sent rows using BaseMessageViewHolder, with the same state rules as
     * bindStatusIcons. It also tags the resend label with the message and wires the shared click
     * listener.
     */
    private void bindRightStatus(BaseMessageViewHolder holder, ChatMessage chatMessage) {
        holder.loadingIcon.setOnClickListener(clickListener);
        holder.resendText.setTag(chatMessage);
        holder.resendText.setOnClickListener(clickListener);
        if (chatMessage.getState() != 0 && chatMessage.getState() != 1) {
            if (chatMessage.getState() == 2) {
                holder.loadingIcon.setVisibility(View.GONE);
                holder.loadingIcon.clearAnimation();
                holder.resendText.setVisibility(View.GONE);
            } else if (chatMessage.getState() == 4) {
                holder.loadingIcon.setVisibility(View.GONE);
                holder.loadingIcon.clearAnimation();
                holder.resendText.setVisibility(View.VISIBLE);
                holder.resendText.setBackgroundResource(2131235007);
                holder.resendText.setText("重发");
            } else {
                holder.loadingIcon.setVisibility(View.GONE);
                holder.loadingIcon.clearAnimation();
                holder.resendText.setVisibility(View.GONE);
            }
        } else {
            showLoadingAnimation(holder.loadingIcon, chatMessage);
            holder.resendText.setVisibility(View.GONE);
        }
    }

    /**
     * Sent counterpart of bindLeftGifEmoji. After the GIF is set it also shows the sending status.
     */
    private void bindRightGifEmoji(ViewHolder holder, ChatMessage msg) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightPlaceholder.setVisibility(View.INVISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightGifText.setVisibility(View.VISIBLE);
        holder.rightLoading.setVisibility(View.VISIBLE);
        String text = msg.getBody().replace("[/", "").replace("]", "");
        final SpannableString spannableString = new SpannableString(text);
        if (FaceUtil.faceResMap == null || FaceUtil.faceResMap.size() == 0) {
            FaceUtil.loadFaceMap();
        }
        final InputStream resource = context.getResources()
                .openRawResource(FaceUtil.faceResMap.get(text) == null ? 2131820558 : FaceUtil.faceResMap.get(text).intValue());
        if (holder.gifItem != null) {
            holder.gifItem.stop();
        }
        stopAnimation(holder.gifItem);
        if (holder.gifDecoder != null) {
            holder.gifDecoder.recycle();
        }
        holder.gifDecoder = new GifDecoder();
        holder.gifDecoder.read(resource);
        holder.gifItem = new GifItem(holder.rightGifText);
        BitmapDrawable drawable = new BitmapDrawable(holder.gifDecoder.getFirstBitmap());
        holder.gifItem.addFrame(drawable, holder.gifDecoder.getDelay(0));
        for (int i = 1; i < holder.gifDecoder.getFrameCount(); i++) {
            holder.gifItem.addFrame(new BitmapDrawable(holder.gifDecoder.nextBitmap()), holder.gifDecoder.getDelay(i));
        }
        drawable.getIntrinsicHeight();
        drawable.getIntrinsicWidth();
        float height = DeviceUiUtils.dipToPx(context, 60F);
        float width = DeviceUiUtils.dipToPx(context, 60F);
        holder.gifItem.setBounds(0, 0, (int) width, (int) height);
        holder.gifItem.setOneShot(false);
        ImageSpan imageSpan = new ImageSpan(holder.gifItem, ImageSpan.ALIGN_BOTTOM);
        if (text.length() != 0) {
            spannableString.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.rightGifText.setText(spannableString);
        holder.gifItem.start();
        bindStatusIcons(holder, msg);
    }

    /**
     * Sent counterpart of bindLeftNameAndProps. The ring icon comes from the current user's
     * list_ring_icon instead of a member record.
     */
    private void bindRightNameAndProps(ViewHolder holder, ChatMessage chatMessage) {
        holder.rightNameText.setVisibility(View.VISIBLE);
        String fromUserId = chatMessage.getFromUserid();
        fromUserId = fromUserId.substring(fromUserId.lastIndexOf("_") + 1);
        ChatRoomMember member = members.get(fromUserId);

        if (!StringUtil2.isEmpty(chatMessage.getShowName())) {
            holder.rightNameText.setText(chatMessage.getShowName());
        } else if (member != null) {
            holder.rightNameText.setText(member.nickname);
        }
        if (!scaleNickname) {
            holder.rightNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        }

        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().propertys != null) {
            bindUserProps(true, holder.rightRoleText, holder.rightGenderLayout, holder.rightGenderIcon, holder.rightAgeText, holder.rightRoleIcon,
                    holder.rightWealthIcon, holder.rightCharmIcon, holder.rightGoldIcon, holder.rightPurpleIcon, holder.rightNobleText,
                    holder.rightRedIcon, holder.rightStarIcon, holder.rightVipIcon, holder.rightFamilyLayout, holder.rightFamilyIcon,
                    holder.rightFamilyNameText, holder.rightNameText, holder.rightSuperNumIcon, holder.rightRingIcon,
                    ApplicationBase.getCurrentUserInfo().getList_ring_icon(), holder.rightNameplateIcon, holder.rightCarIcon, chatMessage);
        } else {
            ImageViewHelper.clearImage(holder.rightCarIcon);
            if (member != null && !StringUtil2.isEmpty(member.role) && !"0".equals(member.role) && shouldShowRole()) {
                bindRoleBadge(holder.rightRoleIcon, holder.rightRoleText, member.role);
            }
            if (member != null) {
                holder.rightGenderLayout.setVisibility(View.VISIBLE);
                if ("1".equals(member.gender)) {
                    holder.rightGenderIcon.setImageResource(2131235920);
                    holder.rightGenderLayout.setBackgroundResource(2131231653);
                } else {
                    holder.rightGenderIcon.setImageResource(2131235932);
                    holder.rightGenderLayout.setBackgroundResource(2131231654);
                }
                holder.rightAgeText.setText(member.age);
            } else {
                holder.rightGenderLayout.setVisibility(View.GONE);
            }
        }

        if (chatMessage != null && chatMessage.getUserExt() != null && StringUtil2.isNotEmpty(chatMessage.getUserExt().top)
                && "1".equals(chatMessage.getUserExt().top)) {
            if (ChatMessageUtils.isReplyMessage(chatMessage)) {
                holder.rightReplyTopTag.setVisibility(View.VISIBLE);
            } else {
                holder.rightTopTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sent counterpart of bindLeftName for BaseMessageViewHolder, with the same ring source as
     * bindRightNameAndProps.
     */
    private void bindRightName(BaseMessageViewHolder holder, ChatMessage chatMessage) {
        holder.rightNameText.setVisibility(View.VISIBLE);
        String fromUserId = chatMessage.getFromUserid();
        fromUserId = fromUserId.substring(fromUserId.lastIndexOf("_") + 1);
        ChatRoomMember member = members.get(fromUserId);

        if (!StringUtil2.isEmpty(chatMessage.getShowName())) {
            holder.rightNameText.setText(chatMessage.getShowName());
        } else if (member != null) {
            holder.rightNameText.setText(member.nickname);
        }
        if (!scaleNickname) {
            holder.rightNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        }
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().propertys != null) {
            bindUserProps(true, holder.rightRoleText, holder.rightGenderLayout, holder.rightGenderIcon, holder.rightAgeText, holder.rightRoleIcon,
                    holder.rightWealthIcon, holder.rightCharmIcon, holder.rightGoldIcon, holder.rightPurpleIcon, holder.rightNobleText,
                    holder.rightRedIcon, holder.rightStarIcon, holder.rightVipIcon, holder.rightFamilyLayout, holder.rightFamilyIcon,
                    holder.rightFamilyNameText, holder.rightNameText, holder.rightSuperNumIcon, holder.rightRingIcon,
                    ApplicationBase.getCurrentUserInfo().getList_ring_icon(), holder.rightNameplateIcon, holder.rightCarIcon, chatMessage);
        } else {
            ImageViewHelper.clearImage(holder.rightCarIcon);
            if (member != null && !StringUtil2.isEmpty(member.role) && !"0".equals(member.role) && shouldShowRole()) {
                bindRoleBadge(holder.rightRoleIcon, holder.rightRoleText, member.role);
            }
            if (member != null) {
                holder.rightGenderLayout.setVisibility(View.VISIBLE);
                if ("1".equals(member.gender)) {
                    holder.rightGenderIcon.setImageResource(2131235920);
                    holder.rightGenderLayout.setBackgroundResource(2131231653);
                } else {
                    holder.rightGenderIcon.setImageResource(2131235932);
                    holder.rightGenderLayout.setBackgroundResource(2131231654);
                }
                holder.rightAgeText.setText(member.age);
            } else {
                holder.rightGenderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sent counterpart of bindLeftGift. Receiver names are joined with "、", the Type field is read
     * but not shown, the action label is fixed, and there is no send-self flag.
     */
    private void bindRightGift(ViewHolder holder, ChatMessage msg) {
        try {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightPlaceholder.setVisibility(View.INVISIBLE);
            holder.rightAvatar.setVisibility(View.VISIBLE);
            holder.rightGiftLayout.setVisibility(View.VISIBLE);
            holder.rightGiftActionText.setText("继续送礼");
            JSONObject json = new JSONObject(msg.getBody());
            Gift gift = GiftDao.parseGift(json.optJSONObject("gift").toString());
            String forwardStr = json.optJSONArray("Forward").toString();
            json.getString("Type");
            String giftNumStr = "0";
            if (json.has("giftNum")) {
                giftNumStr = json.getString("giftNum");
            }
            JSONArray array = new JSONArray(forwardStr);

            String nicknameStr = "";
            for (int j = 0; j < array.length(); j++) {
                String userIdStr = array.getString(j);
                ChatRoomMember member = members.get(userIdStr);
                if (member != null) {
                    nicknameStr = nicknameStr + member.nickname + "、";
                }
            }
            if (array.length() > 1) {
                if (nicknameStr.length() > 0) {
                    // The trailing separator is one character, so it is dropped the same way as
                    // the comma on the left side.
                    nicknameStr = nicknameStr.substring(0, nicknameStr.length() - 1);
                }
            } else if (nicknameStr.length() > 0) {
                nicknameStr = nicknameStr.substring(0, nicknameStr.length() - 1);
            }
            nicknameStr = nicknameStr.replace("\n", "");
            if (array.length() > 1) {
                if (ChatMessageManager.familyMode != 0 && ChatMessageManager.familyMode != 2) {
                    holder.rightGiftReceiverText.setText(nicknameStr + " 共" + array.length() + "人");
                } else {
                    holder.rightGiftReceiverText.setText("所有人");
                }
            } else {
                holder.rightGiftReceiverText.setText(nicknameStr);
            }
            String userIdStr = msg.getFromUserid();
            userIdStr = userIdStr.substring(userIdStr.lastIndexOf("_") + 1);
            holder.rightGiftReceiverAvatar.setTag(userIdStr);
            holder.rightGiftReceiverAvatar.setOnClickListener(clickListener);
            holder.rightGiftReceiverAvatar.setOnLongClickListener(longClickListener);

            if (array.length() == 1) {
                String nextId = "" + array.get(0);
                ChatRoomMember member = members.get(nextId);
                holder.rightGiftReceiverAvatar.setTag(nextId);
                if (member != null) {
                    loadAvatar(holder.rightGiftReceiverAvatar, member.avatar);
                }
            } else {
                holder.rightGiftReceiverAvatar.setTag("");
                holder.rightGiftReceiverAvatar.setImageResource(2131235918);
            }
            if (gift != null) {
                loadAvatar(holder.rightGiftIcon, gift.getImage());
                trackAnimatedView(holder.rightGiftIcon);
                if (!StringUtil2.isEmpty(giftNumStr) && Integer.parseInt(giftNumStr) > 0) {
                    holder.rightGiftNameText.setText(gift.getName() + "x" + giftNumStr);
                } else {
                    holder.rightGiftNameText.setText(gift.getName() + "x" + msg.getFileLength());
                }
                if (ChatMessageUtils.showGiftPrice() && ChatMessageUtils.isValidGift(gift) && StringUtils2.isNotEmpty(gift.getPrice())) {
                    holder.rightGiftPriceLayout.setVisibility(View.VISIBLE);
                    holder.rightGiftPriceText.setText(gift.getPrice() + "金币");
                } else {
                    holder.rightGiftPriceLayout.setVisibility(View.GONE);
                }
                if (ChatMessageUtils.showGiftDetailEntry() && ChatMessageUtils.isValidGift(gift)) {
                    holder.rightGiftDetailIcon.setVisibility(View.VISIBLE);
                    holder.rightGiftDetailIcon.setOnClickListener(clickListener);
                } else {
                    holder.rightGiftDetailIcon.setVisibility(View.GONE);
                    holder.rightGiftDetailIcon.setOnClickListener(null);
                }
            }
        } catch (Exception e) {
            AppLogs.debug("===e====" + e.getMessage());
        }
    }

    /**
     * Binds a sent image. image_type 1 or 2 uses the rounded square loader. Otherwise a local file
     * path takes precedence over the body URL, and the sending status follows.
     */
    private void bindRightImage(final int position, ViewHolder holder, ChatMessage msg) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightPlaceholder.setVisibility(View.INVISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightImage.setVisibility(View.VISIBLE);
        holder.rightLoading.setVisibility(View.VISIBLE);
        if (msg.getUserExt() != null && (msg.getUserExt().getImage_type() == 2 || msg.getUserExt().getImage_type() == 1)) {
            holder.rightImage.getLayoutParams().width = imageMaxSize;
            holder.rightImage.getLayoutParams().height = imageMaxSize;
            ((RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 5F);
            loadImageUrl(holder.rightImage, msg.getUserExt().getImage_url());
        } else if (!StringUtil2.isEmpty(msg.getLocalFileName())) {
            // The local path is turned into a file URL and passed with the body to
            // getLocalImageUrl.
            final String url = CommonUtils.getLocalImageUrl("file:/" + Uri.parse(msg.getLocalFileName()).toString(), msg.getBody(), "1");
            loadImage(position, holder.rightImage, url, 2);
        } else if (!StringUtil2.isEmpty(msg.getBody())) {
            final String url = ApiRequests.getMessageUrl(msg.getBody(), "1");
            loadImage(position, holder.rightImage, url, 2);
        } else {
            loadImage(position, holder.rightImage, "", 2);
        }
        bindStatusIcons(holder, msg);
    }

    /**
     * Sent counterpart of bindLeftReply. The outer layout also gets the pressed-background touch
     * listener, and the sending status is bound only when the body is non-empty.
     */
    private void bindRightReply(ViewHolder holder, ChatMessage msg) {
        if (msg.getUserExt() == null) return;
        if (msg.getUserExt().getReply() == null) return;
        UserExt.Reply reply = msg.getUserExt().getReply();
        holder.rightReplyLayout.setTag(msg);
        holder.rightReplyLayout.setOnTouchListener(touchListener);
        holder.rightReplyLayout.setOnLongClickListener(replyLongClickListener);
        holder.rightReplyName.setTag(msg);
        holder.rightReplyName.setOnTouchListener(touchListener);
        holder.rightReplyName.setOnLongClickListener(replyLongClickListener);
        holder.rightReplyContent.setTag(msg);
        holder.rightReplyContent.setOnTouchListener(touchListener);
        holder.rightReplyContent.setOnClickListener(replyClickListener);
        holder.rightReplyContent.setOnLongClickListener(replyLongClickListener);
        holder.rightReplyBody.setTag(msg);
        holder.rightReplyBody.setOnTouchListener(touchListener);
        holder.rightReplyBody.setOnClickListener(replyClickListener);
        holder.rightReplyBody.setOnLongClickListener(replyLongClickListener);

        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightPlaceholder.setVisibility(View.INVISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightReplyLayout.setVisibility(View.VISIBLE);
        holder.rightReplyName.setText(StringUtils2.safe(reply.getBeReplyName()));
        holder.rightReplyContent.setRensaVioText(StringUtils2.safe(reply.getBeReplyContent()));
        String body = msg.getBody();
        if (!StringUtil2.isEmpty(body)) {
            if (body.startsWith("<tag") && showTranslate) {
                body = "<a>" + body;
            }
            ChatBubbleBgHelper.getInstance().applyFaceLinkColor(faceHelper, msg, false, 2);
            faceHelper.showFaceSpans(msg.getMsgID(), holder.rightReplyBody, body, getDefaultFaceOptions(FaceUtil.FaceType.DefaultFace), getDefaultGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
            holder.rightReplyBody.setMovementMethod(ClickableMovement.getInstance());
            bindStatusIcons(holder, msg);
        }
        ChatBubbleBgHelper.getInstance().applyBubbleBg(holder.rightReplyLayout, new TextView[]{holder.rightReplyBody}, new TextView[]{holder.rightReplyName, holder.rightReplyContent}, false, msg, 2, 2131236995, Color.parseColor("#333333"), Color.parseColor("#2586ff"));

        updateViewWidth(holder.rightReplyLayout);
    }

    /**
     * Sent counterpart of bindLeftVoice. Here the width is set on the whole voice layout, and
     * there is no unread dot.
     */
    private void bindRightVoice(ViewHolder holder, final ChatMessage msg, final int position) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightVoiceIcon.setVisibility(View.VISIBLE);
        holder.rightPlaceholder.setVisibility(View.INVISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightVoiceLayout.setVisibility(View.VISIBLE);
        holder.rightLoading.setVisibility(View.VISIBLE);
        int len = (int) (msg.getFileLength() / 1000L);
        holder.rightVoiceDuration.setText((len == 0 ? 1 : len) + "''");
        ViewGroup.LayoutParams lp = holder.rightVoiceLayout.getLayoutParams();
        int width = (int) (bubbleMinWidth + bubbleMaxWidth / 60F * len) + DeviceUiUtils.dipToPx(context, 8F);
        lp.width = width > bubbleMaxWidth ? bubbleMaxWidth : width;
        ChatRoomChatActivity instance = ChatRoomChatActivity.currentInstance;
        if (instance != null && instance.isPlayingVoice && playingPosition == position) {
            startRightVoiceAnim(holder);
        } else {
            stopRightVoiceAnim(holder);
        }
        bindStatusIcons(holder, msg);
        bindSoundTranslate(msg, holder.rightTranslateLayout, true);
    }

    /**
     * Sent counterpart of bindLeftText, with the sending status bound before the gravity and width
     * steps.
     */
    private void bindRightText(ViewHolder holder, ChatMessage msg) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightPlaceholder.setVisibility(View.INVISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightText.setVisibility(View.VISIBLE);
        holder.rightLoading.setVisibility(View.VISIBLE);

        ChatBubbleBgHelper.getInstance().applyBgWithTexts(holder.rightText, new TextView[]{holder.rightText}, false, msg, 2, 2131236994, context.getResources().getColor(com.kwad.sdk.R.color.black), Color.parseColor("#2586ff"));

        String body = msg.getBody();
        if (!StringUtil2.isEmpty(body)) {
            if (body.startsWith("<tag") && showTranslate) {
                body = "<a>" + body;
            }
            if (msg.getUserExt() != null && msg.getUserExt().getGame() != null && ("1".equals(msg.getUserExt().getGame().getType()) || "2".equals(msg.getUserExt().getGame().getType()))) {
                holder.rightText.setVisibility(View.GONE);
                holder.rightGameImage.setVisibility(View.VISIBLE);
                startGameIconAnimation(msg, holder.rightGameImage);
            } else {
                ChatBubbleBgHelper.getInstance().applyFaceLinkColor(faceHelper, msg, false, 2);
                faceHelper.showFaceSpans(msg.getMsgID(), holder.rightText, body, getDefaultFaceOptions(FaceUtil.FaceType.DefaultFace), getDefaultGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
                holder.rightText.setMovementMethod(ClickableMovement.getInstance());
            }
            bindStatusIcons(holder, msg);
            if (textPaint.measureText(msg.getBody()) < 50F) {
                holder.rightText.setGravity(Gravity.CENTER);
            } else {
                holder.rightText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            setBubbleMaxWidth(holder.rightText);
        }
    }

    /**
     * The send type is the only test for the sent side; a null message counts as received.
     */
    private boolean isSendMessage(final ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        return "send".equals(msg.getMsgSendType());
    }

    /**
     * Rounded with thumbnailSize, with no bubble clipping and no cache tracking.
     */
    private void loadImageUrl(ImageView imageView, String url) {
        RensaVioImageLoader.getInstance().displayRounded(context, url, imageView, thumbnailSize);
    }

    /**
     * Registers the binders keyed by view type; left and right variants share one binder.
     */
    private void registerHandlers() {
        // Odd keys are received and even keys are sent types, matching getItemViewType. Types 13
        // and 14 have no binder because getView sends them to bindPatItem.
        TextItemBinder textBinder = new TextItemBinder(callback);
        binderMap.put(1, textBinder);
        binderMap.put(2, textBinder);
        RichCardItemBinder richCardBinder = new RichCardItemBinder(callback);
        binderMap.put(3, richCardBinder);
        binderMap.put(4, richCardBinder);
        TextMessageAdapter gifEmojiBinder = new TextMessageAdapter(callback);
        binderMap.put(5, gifEmojiBinder);
        binderMap.put(6, gifEmojiBinder);
        LocationItemBinder locationBinder = new LocationItemBinder(callback);
        binderMap.put(7, locationBinder);
        binderMap.put(8, locationBinder);
        AirDropItemBinder airDropBinder = new AirDropItemBinder(callback);
        binderMap.put(9, airDropBinder);
        binderMap.put(10, airDropBinder);
        RedPacketMessageAdapter redPacketBinder = new RedPacketMessageAdapter(callback);
        binderMap.put(11, redPacketBinder);
        binderMap.put(12, redPacketBinder);
        // The question binder gets the shared face helper, and the game binder gets the audio
        // manager and the time difference.
        QuestionMessageAdapter questionBinder = new QuestionMessageAdapter(callback, faceHelper);
        binderMap.put(15, questionBinder);
        binderMap.put(16, questionBinder);
        GameMessageAdapter gameBinder = new GameMessageAdapter(callback, helper, timeDiff);
        binderMap.put(17, gameBinder);
        binderMap.put(18, gameBinder);
        AskGiftAdapter askGiftBinder = new AskGiftAdapter(callback);
        binderMap.put(19, askGiftBinder);
        binderMap.put(20, askGiftBinder);
    }

    private void resetAnimation(ImageView view) {
        if (view == null) {
            return;
        }
        // The scale goes back to 1 first, so an icon leaving the animation does not freeze
        // mid-scale.
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        Iterator<WeakReference<ImageView>> iterator = animatedViews.iterator();
        while (iterator.hasNext()) {
            ImageView tracked = iterator.next().get();
            // Removes this view's reference and any cleared ones, and skips all others.
            if (tracked != null && tracked != view) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * Adds a gift icon to the shared scale animation when animation is enabled. The chat activity
     * is asked to start the animation on every call. Dead references are pruned, and an icon
     * already tracked is not added twice. Weak references let detached or dropped views be
     * collected.
     */
    private void trackAnimatedView(ImageView view) {
        if (view != null && enableAnimation) {
            if (context instanceof ChatRoomChatActivity) {
                ((ChatRoomChatActivity) context).startGiftScaleAnimation();
            }
            Iterator<WeakReference<ImageView>> iterator = animatedViews.iterator();
            while (iterator.hasNext()) {
                ImageView tracked = iterator.next().get();
                if (tracked == null) {
                    iterator.remove();
                    continue;
                }
                if (tracked == view) {
                    return;
                }
            }
            animatedViews.add(new WeakReference<>(view));
        }
    }

    /**
     * Values "1" to "6" choose a die face. Any other value leaves the current image.
     */
    private void showDiceResult(ChatMessage msg, ImageView imageView) {
        String value = StringUtil2.nonNull(msg.getUserExt().getGame().getValue());
        switch (value) {
            case "1":
                imageView.setImageResource(2131232072);
                break;
            case "2":
                imageView.setImageResource(2131232073);
                break;
            case "3":
                imageView.setImageResource(2131232074);
                break;
            case "4":
                imageView.setImageResource(2131232075);
                break;
            case "5":
                imageView.setImageResource(2131232076);
                break;
            case "6":
                imageView.setImageResource(2131232077);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the margin of the car icon and the nameplate icon depending on which icons before them are shown.
     */
    private void setMargin(boolean isRight, ImageView ringIcon, ImageView carIcon, ImageView nameplateIcon) {
        boolean ringVisible = ringIcon != null && ringIcon.getVisibility() == View.VISIBLE;
        boolean carVisible = carIcon != null && carIcon.getVisibility() == View.VISIBLE;
        // Example: with ring and car shown, the car gets margin 0 and the nameplate 3dp. With only
        // the ring shown, the nameplate gets 0. With no ring, the car gets 2dp and the nameplate
        // 3dp.
        if (carVisible) {
            setIconMargin(carIcon, isRight, ringVisible ? 0 : DensityUtils.dp2px(carIcon.getContext(), 2));
        }
        if (nameplateIcon != null && nameplateIcon.getVisibility() == View.VISIBLE) {
            setIconMargin(nameplateIcon, isRight, ringVisible && !carVisible ? 0 : DensityUtils.dp2px(nameplateIcon.getContext(), 3));
        }
    }

    /**
     * Shows the ext's car_new_icon only when the message-list config's family_car_icon is "1".
     * Every other case clears the icon.
     */
    private void bindCarIcon(ImageView carIcon, ChatMessage msg) {
        if (carIcon == null) {
            return;
        }
        if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getShow_icon() != null
                && "1".equals(ApplicationBase.getMsgListCfg().getShow_icon().getFamily_car_icon())) {
            String carUrl;
            if (msg.getUserExt() == null) {
                carUrl = null;
            } else {
                carUrl = msg.getUserExt().getCar_new_icon();
            }
            if (StringUtils2.isNotEmpty(carUrl)) {
                ImageViewHelper.displayImage3(carIcon, carUrl);
            } else {
                ImageViewHelper.clearImage(carIcon);
            }
            return;
        }
        ImageViewHelper.clearImage(carIcon);
    }

    /**
     * Values "1" to "3" choose a hand image. Any other value leaves the current image.
     */
    private void showRpsResult(ChatMessage msg, ImageView imageView) {
        String value = StringUtil2.nonNull(msg.getUserExt().getGame().getValue());
        switch (value) {
            case "1":
                imageView.setImageResource(2131233222);
                break;
            case "2":
                imageView.setImageResource(2131233223);
                break;
            case "3":
                imageView.setImageResource(2131233221);
                break;
            default:
                break;
        }
    }

    /**
     * Resets both gift icons, whichever one was active.
     */
    private void resetHolderAnimations(GiftViewHolder holder) {
        resetAnimation(holder.giftIcon);
        resetAnimation(holder.secondGiftIcon);
    }

    /**
     * The time layout is shown only when the create time equals lastTime. The time text is always
     * filled and made visible.
     */
    private void bindTimeHeader(int position, ViewHolder holder, ChatMessage msg) {
        long currentTimestamp = msg.getCreateTime();
        if (currentTimestamp == lastTime) {
            holder.timeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.timeLayout.setVisibility(View.GONE);
        }
        String timeStr = formatTime(currentTimestamp);
        holder.timeText.setText(timeStr);
        holder.timeText.setVisibility(View.VISIBLE);
    }

    /**
     * Limits the bitmap to 165 by 165dp, or 500 by 375 px when largeSize is set. Portrait images
     * over the height limit scale to it, landscape images over the width limit scale to it, and
     * square ones scale only when both sides exceed. Optional blur and a dark overlay follow, then
     * a mask to the side's bubble shape.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int type, boolean blur, boolean largeSize) {
        int maxHeight;
        int maxWidth;
        if (largeSize) {
            maxHeight = 375;
            maxWidth = 500;
        } else {
            maxHeight = DeviceUiUtils.dipToPx(context, 165F);
            maxWidth = DeviceUiUtils.dipToPx(context, 165F);
        }
        if (bitmap.getHeight() != bitmap.getWidth()) {
            // Example at 3x density (limit 495 px): 1000 × 600 scales by 0.495 to 495 × 297, and
            // 600 × 1000 becomes 297 × 495.
            if (bitmap.getHeight() > bitmap.getWidth() && bitmap.getHeight() > maxHeight) {
                float limit = maxHeight;
                bitmap = scaleBitmapByMatrix(bitmap, limit / bitmap.getHeight(), limit / bitmap.getHeight());
            }
            if (bitmap.getWidth() > bitmap.getHeight() && bitmap.getWidth() > maxWidth) {
                float limit = maxWidth;
                bitmap = scaleBitmapByMatrix(bitmap, limit / bitmap.getWidth(), limit / bitmap.getWidth());
            }
        } else if (bitmap.getHeight() > maxHeight && bitmap.getWidth() > maxWidth) {
            float limit = maxWidth;
            bitmap = scaleBitmapByMatrix(bitmap, limit / bitmap.getWidth(), limit / bitmap.getWidth());
        }
        if (blur) {
            // Blur radius 24, followed by a translucent black overlay.
            bitmap = BitmapUtils.blur(context, bitmap, 24);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#cf000000"));
            canvas.drawRect(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), paint);
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable drawable = null;
        // The mask drawable exists only for types 1 and 2, the two values the shown callers pass.
        if (type == 1) {
            drawable = context.getResources().getDrawable(2131234613);
        }
        if (type == 2) {
            drawable = context.getResources().getDrawable(2131234619);
        }
        // Draw the bubble shape, then keep the image only inside it
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_IN keeps image pixels only where the bubble drawable painted, so the result takes
        // the bubble's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        return result;
    }

    /**
     * bindTimeHeader's counterpart for BaseMessageViewHolder.
     */
    private void bindLeftTimeHeader(BaseMessageViewHolder holder, ChatMessage msg) {
        long currentTimestamp = msg.getCreateTime();
        if (currentTimestamp == lastTime) {
            holder.timeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.timeLayout.setVisibility(View.GONE);
        }
        String timeStr = formatTime(currentTimestamp);
        holder.timeText.setText(timeStr);
        holder.timeText.setVisibility(View.VISIBLE);
    }

    private void updateViewWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The width does not depend on the view's content; every caller gets the same maximum.
        lp.width = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        view.setLayoutParams(lp);
    }

    /**
     * Unknown types get the fallback binder instead of null, so getView never binds with a null
     * handler.
     */
    private MessageBinder getHandlerFor(final int viewType) {
        MessageBinder messageBinder = binderMap.get(viewType);
        return messageBinder == null ? defaultHandler : messageBinder;
    }

    private void setIconMargin(ImageView view, boolean isRight, int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Both the absolute and the relative margin are set, so the margin holds in either layout
        // direction. A view without margin layout params is left alone.
        if (isRight) {
            layoutParams.rightMargin = margin;
            layoutParams.setMarginEnd(margin);
        } else {
            layoutParams.leftMargin = margin;
            layoutParams.setMarginStart(margin);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Empty string when the message or its ext is missing, which the frame manager receives as "no
     * frame".
     */
    private String getAvatarFrame(ChatMessage chatMessage) {
        if (chatMessage != null && chatMessage.getUserExt() != null) {
            return chatMessage.getUserExt().getAvatar_frame_image();
        }
        return "";
    }

    private String getAvatarFrameAnim(ChatMessage chatMessage) {
        if (chatMessage != null && chatMessage.getUserExt() != null) {
            return chatMessage.getUserExt().getAvatar_frame_image_anim();
        }
        return "";
    }

    /**
     * Binds the all-in-one row used for view type 0. On first inflation it finds every sub-view
     * once and wires the shared listeners. On each bind it hides all of them, re-tags them with
     * the current message and position, and then shows only what the message's side and commType
     * need. Retracted messages stop after the notice.
     */
    private View bindDefaultItem(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, 2131494173, null);
            holder = new ViewHolder();
            holder.retractText = (TextView) convertView.findViewById(2131305106);
            holder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.time_layout);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.send_layout);
            holder.rightPlaceholder = (ImageView) convertView.findViewById(2131302637);
            holder.rightRoleText = (TextView) convertView.findViewById(2131302720);
            holder.rightText = (RensaVioEmojiTextView) convertView.findViewById(R.id.send_text);
            holder.rightText.setOnClickListener(clickListener);
            holder.rightText.setOnLongClickListener(longClickListener);
            holder.rightGameImage = (ImageView) convertView.findViewById(2131299259);
            holder.rightGameImage.setOnLongClickListener(longClickListener);
            holder.rightTopTag = (TextView) convertView.findViewById(2131302656);
            holder.rightNameText = (TextView) convertView.findViewById(R.id.right_name_text);
            holder.rightLoading = (ImageView) convertView.findViewById(2131302654);
            holder.rightResendText = (TextView) convertView.findViewById(2131302655);
            holder.rightResendText.setOnClickListener(clickListener);
            holder.rightImage = (ImageView) convertView.findViewById(2131302673);
            holder.rightImage.setOnClickListener(clickListener);
            holder.rightImage.setOnLongClickListener(longClickListener);
            holder.rightGifText = (TextView) convertView.findViewById(2131302629);
            holder.rightVoiceLayout = (LinearLayout) convertView.findViewById(2131302669);
            holder.rightVoiceLayout.setOnClickListener(clickListener);
            holder.rightVoiceLayout.setOnLongClickListener(longClickListener);
            holder.rightVoiceDuration = (TextView) convertView.findViewById(2131302725);
            holder.rightVoicePlaying = (ImageView) convertView.findViewById(2131302643);
            holder.rightVoiceIcon = (ImageView) convertView.findViewById(2131302650);
            holder.rightExtraLayout = (LinearLayout) convertView.findViewById(2131302670);
            holder.rightStrokeName = (StrokeTextView) convertView.findViewById(2131302714);
            holder.rightStrokeName.setStrokeWidth(0);
            holder.rightStrokeName.setStrokeColor(Color.parseColor("#ffffff"));
            holder.rightExtraText = (TextView) convertView.findViewById(2131302723);
            holder.rightGenderLayout = (LinearLayout) convertView.findViewById(2131302668);
            holder.rightGenderIcon = (ImageView) convertView.findViewById(2131302649);
            holder.rightAgeText = (TextView) convertView.findViewById(2131302721);
            holder.rightRoleIcon = (ImageView) convertView.findViewById(2131302636);
            holder.rightWealthIcon = (ImageView) convertView.findViewById(2131299484);
            holder.rightCharmIcon = (ImageView) convertView.findViewById(2131298748);
            holder.rightStarIcon = (ImageView) convertView.findViewById(2131302672);
            holder.rightGoldIcon = (ImageView) convertView.findViewById(2131302625);
            holder.rightNobleText = (TextView) convertView.findViewById(2131302684);
            holder.rightPurpleIcon = (ImageView) convertView.findViewById(2131302689);
            holder.rightRedIcon = (ImageView) convertView.findViewById(2131302691);
            holder.rightVipIcon = (ImageView) convertView.findViewById(2131302657);
            holder.rightFamilyLayout = (RelativeLayout) convertView.findViewById(2131302693);
            holder.rightFamilyIcon = (ImageView) convertView.findViewById(2131302635);
            holder.rightFamilyNameText = (TextView) convertView.findViewById(2131302722);
            holder.rightReplyLayout = (ConstraintLayout) convertView.findViewById(2131302645);
            holder.rightReplyName = (TextView) convertView.findViewById(2131302697);
            holder.rightReplyContent = (RensaVioEmojiTextView) convertView.findViewById(2131302694);
            holder.rightReplyBody = (RensaVioEmojiTextView) convertView.findViewById(2131302695);
            holder.rightReplyTopTag = (TextView) convertView.findViewById(2131302648);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(2131300629);
            holder.leftPlaceholder = (ImageView) convertView.findViewById(2131300572);
            holder.leftAvatar = (AvatarCommonFrameView) convertView.findViewById(R.id.left_avatar);
            holder.rightAvatar = (AvatarCommonFrameView) convertView.findViewById(R.id.right_avatar);
            holder.leftPlaceholder.setOnLongClickListener(longClickListener);
            holder.leftAvatar.setOnLongClickListener(longClickListener);
            holder.leftRoleText = (TextView) convertView.findViewById(2131300663);
            holder.leftText = (RensaVioEmojiTextView) convertView.findViewById(2131300587);
            holder.leftText.setOnClickListener(clickListener);
            holder.leftText.setOnLongClickListener(longClickListener);
            holder.leftGameImage = (ImageView) convertView.findViewById(2131298988);
            holder.leftGameImage.setOnLongClickListener(longClickListener);
            holder.leftTopTag = (TextView) convertView.findViewById(2131300590);
            holder.leftNameText = (TextView) convertView.findViewById(2131300667);
            holder.leftImage = (ImageView) convertView.findViewById(2131300608);
            holder.leftImage.setOnClickListener(clickListener);
            holder.leftImage.setOnLongClickListener(longClickListener);
            holder.leftGifText = (TextView) convertView.findViewById(2131300564);
            holder.leftVoiceLayout = (RelativeLayout) convertView.findViewById(2131300631);
            holder.leftVoiceLayout.setOnClickListener(clickListener);
            holder.leftVoiceLayout.setOnLongClickListener(longClickListener);
            holder.leftVoicePanel = (LinearLayout) convertView.findViewById(2131300604);
            holder.leftVoiceDuration = (TextView) convertView.findViewById(2131300668);
            holder.leftVoicePlaying = (ImageView) convertView.findViewById(2131300581);
            holder.leftVoiceIcon = (ImageView) convertView.findViewById(2131300585);
            holder.leftVoiceUnreadDot = (ImageView) convertView.findViewById(2131300586);
            holder.leftExtraLayout = (LinearLayout) convertView.findViewById(2131300605);
            holder.leftStrokeName = (StrokeTextView) convertView.findViewById(2131300656);
            holder.leftStrokeName.setStrokeWidth(0);
            holder.leftStrokeName.setStrokeColor(Color.parseColor("#ffffff"));
            holder.leftExtraText = (TextView) convertView.findViewById(2131300666);
            holder.leftGenderLayout = (LinearLayout) convertView.findViewById(2131300603);
            holder.leftAgeText = (TextView) convertView.findViewById(2131300664);
            holder.leftGenderIcon = (ImageView) convertView.findViewById(2131300584);
            holder.leftRoleIcon = (ImageView) convertView.findViewById(2131300571);
            holder.leftWealthIcon = (ImageView) convertView.findViewById(2131299482);
            holder.leftCharmIcon = (ImageView) convertView.findViewById(2131298747);
            holder.leftStarIcon = (ImageView) convertView.findViewById(2131300607);
            holder.leftGoldIcon = (ImageView) convertView.findViewById(2131300558);
            holder.leftPurpleIcon = (ImageView) convertView.findViewById(2131300625);
            holder.leftNobleText = (TextView) convertView.findViewById(2131300614);
            holder.leftRedIcon = (ImageView) convertView.findViewById(2131300628);
            holder.leftVipIcon = (ImageView) convertView.findViewById(2131300591);
            holder.leftFamilyLayout = (RelativeLayout) convertView.findViewById(2131300630);
            holder.leftFamilyIcon = (ImageView) convertView.findViewById(2131300570);
            holder.leftFamilyNameText = (TextView) convertView.findViewById(2131300665);
            holder.timeText = (TextView) convertView.findViewById(2131305331);
            holder.leftReplyLayout = (ConstraintLayout) convertView.findViewById(2131300582);
            holder.leftReplyName = (TextView) convertView.findViewById(2131300639);
            holder.leftReplyContent = (RensaVioEmojiTextView) convertView.findViewById(2131300633);
            holder.leftReplyBody = (RensaVioEmojiTextView) convertView.findViewById(2131300634);
            holder.leftReplyTopTag = (TextView) convertView.findViewById(2131300583);
            holder.systemText = (RensaVioEmojiTextView) convertView.findViewById(2131303846);
            holder.systemText.setHighlightColor(ApplicationBase.instance.getResources().getColor(android.R.color.transparent));
            holder.leftGiftLayout = (ConstraintLayout) convertView.findViewById(R.id.cl_left_gift);
            holder.leftGiftActionText = (TextView) convertView.findViewById(2131304651);
            holder.leftGiftActionText.setOnClickListener(clickListener);
            holder.leftGiftIcon = (ImageView) convertView.findViewById(2131297988);
            holder.leftGiftReceiverText = (TextView) convertView.findViewById(2131297984);
            holder.leftGiftNameText = (TextView) convertView.findViewById(2131297986);
            holder.leftGiftReceiverAvatar = (ImageView) convertView.findViewById(2131297981);
            holder.leftGiftPriceLayout = (LinearLayout) convertView.findViewById(2131297995);
            holder.leftGiftPriceText = (TextView) convertView.findViewById(2131297994);
            holder.rightGiftLayout = (ConstraintLayout) convertView.findViewById(R.id.cl_right_gift);
            holder.rightGiftActionText = (TextView) convertView.findViewById(2131304653);
            holder.rightGiftActionText.setOnClickListener(clickListener);
            holder.rightGiftReceiverAvatar = (ImageView) convertView.findViewById(2131297982);
            holder.rightGiftReceiverText = (TextView) convertView.findViewById(2131297985);
            holder.rightGiftNameText = (TextView) convertView.findViewById(2131297987);
            holder.rightGiftIcon = (ImageView) convertView.findViewById(2131297989);
            holder.rightGiftPriceLayout = (LinearLayout) convertView.findViewById(2131297997);
            holder.rightGiftPriceText = (TextView) convertView.findViewById(2131297996);
            holder.leftGiftDetailIcon = (ImageView) convertView.findViewById(2131300526);
            holder.rightGiftDetailIcon = (ImageView) convertView.findViewById(2131302592);
            holder.leftTranslateLayout = (RelativeLayout) convertView.findViewById(2131302952);
            holder.rightTranslateLayout = (RelativeLayout) convertView.findViewById(2131302953);
            holder.leftSuperNumIcon = (ImageView) convertView.findViewById(2131298998);
            holder.rightSuperNumIcon = (ImageView) convertView.findViewById(2131299273);
            holder.leftRingIcon = (ImageView) convertView.findViewById(2131298996);
            holder.rightRingIcon = (ImageView) convertView.findViewById(2131299271);
            holder.leftCarIcon = (ImageView) convertView.findViewById(2131298987);
            holder.rightCarIcon = (ImageView) convertView.findViewById(2131299257);
            holder.leftNameplateIcon = (ImageView) convertView.findViewById(2131298985);
            holder.rightNameplateIcon = (ImageView) convertView.findViewById(2131299255);
            // This layout keeps its holder in the plain tag, while the typed layouts use keyed
            // tags.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ((RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams()).topMargin = 0;
        // Everything below re-establishes state a recycled view could carry from another message.
        final ChatMessage msg = getItem(position);
        // Every sub-view any binder might show is hidden first, because binders only turn views
        // on.
        holder.leftAvatar.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.retractText.setVisibility(View.GONE);
        holder.timeLayout.setVisibility(View.GONE);
        holder.rightRoleIcon.setVisibility(View.GONE);
        holder.leftRoleIcon.setVisibility(View.GONE);
        holder.rightLayout.setVisibility(View.GONE);
        holder.rightPlaceholder.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.rightRoleText.setVisibility(View.GONE);
        holder.rightLoading.setVisibility(View.GONE);
        holder.rightText.setVisibility(View.GONE);
        holder.rightGameImage.setVisibility(View.GONE);
        holder.rightTopTag.setVisibility(View.GONE);
        holder.rightResendText.setVisibility(View.GONE);
        holder.rightNameText.setVisibility(View.GONE);
        holder.rightImage.setVisibility(View.GONE);
        holder.rightGifText.setVisibility(View.GONE);
        holder.rightVoiceLayout.setVisibility(View.GONE);
        holder.rightVoicePlaying.setVisibility(View.GONE);
        holder.rightVoiceIcon.setVisibility(View.GONE);
        holder.rightExtraLayout.setVisibility(View.GONE);
        holder.rightGenderLayout.setVisibility(View.GONE);
        holder.rightWealthIcon.setVisibility(View.GONE);
        holder.rightCharmIcon.setVisibility(View.GONE);
        holder.rightVipIcon.setVisibility(View.GONE);
        holder.rightGoldIcon.setVisibility(View.GONE);
        holder.rightPurpleIcon.setVisibility(View.GONE);
        holder.rightNobleText.setVisibility(View.GONE);
        holder.rightRedIcon.setVisibility(View.GONE);
        holder.rightStarIcon.setVisibility(View.GONE);
        holder.rightFamilyLayout.setVisibility(View.GONE);
        holder.leftLayout.setVisibility(View.GONE);
        holder.leftPlaceholder.setVisibility(View.GONE);
        holder.leftRoleText.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftGameImage.setVisibility(View.GONE);
        holder.leftTopTag.setVisibility(View.GONE);
        holder.leftNameText.setVisibility(View.GONE);
        holder.leftImage.setVisibility(View.GONE);
        holder.leftGifText.setVisibility(View.GONE);
        holder.leftVoiceLayout.setVisibility(View.GONE);
        holder.leftVoicePlaying.setVisibility(View.GONE);
        holder.leftVoiceIcon.setVisibility(View.GONE);
        holder.leftVoiceUnreadDot.setVisibility(View.GONE);
        holder.leftExtraLayout.setVisibility(View.GONE);
        holder.leftGenderLayout.setVisibility(View.GONE);
        holder.leftWealthIcon.setVisibility(View.GONE);
        holder.leftCharmIcon.setVisibility(View.GONE);
        holder.leftVipIcon.setVisibility(View.GONE);
        holder.leftGoldIcon.setVisibility(View.GONE);
        holder.leftPurpleIcon.setVisibility(View.GONE);
        holder.leftNobleText.setVisibility(View.GONE);
        holder.leftRedIcon.setVisibility(View.GONE);
        holder.leftStarIcon.setVisibility(View.GONE);
        holder.leftFamilyLayout.setVisibility(View.GONE);
        holder.rightReplyLayout.setVisibility(View.GONE);
        holder.leftReplyLayout.setVisibility(View.GONE);
        holder.rightReplyTopTag.setVisibility(View.GONE);
        holder.leftReplyTopTag.setVisibility(View.GONE);
        holder.systemText.setVisibility(View.GONE);
        holder.leftGiftLayout.setVisibility(View.GONE);
        holder.rightGiftLayout.setVisibility(View.GONE);
        holder.leftGiftDetailIcon.setVisibility(View.GONE);
        holder.rightGiftDetailIcon.setVisibility(View.GONE);
        holder.leftTranslateLayout.setVisibility(View.GONE);
        holder.rightTranslateLayout.setVisibility(View.GONE);
        holder.leftSuperNumIcon.setVisibility(View.GONE);
        holder.rightSuperNumIcon.setVisibility(View.GONE);
        holder.leftRingIcon.setVisibility(View.GONE);
        holder.rightRingIcon.setVisibility(View.GONE);
        if (holder.leftCarIcon != null) {
            holder.leftCarIcon.setVisibility(View.GONE);
        }
        if (holder.rightCarIcon != null) {
            holder.rightCarIcon.setVisibility(View.GONE);
        }
        holder.leftNameplateIcon.setVisibility(View.GONE);
        holder.rightNameplateIcon.setVisibility(View.GONE);
        // The click listeners read these tags. Voice positions are stored under the layout's own
        // id so they sit beside the message tag.
        holder.leftGiftActionText.setTag(msg);
        holder.rightGiftActionText.setTag(msg);
        holder.rightResendText.setTag(msg);
        holder.rightText.setTag(msg);
        holder.leftText.setTag(msg);
        holder.rightVoiceLayout.setTag(msg);
        holder.rightVoiceLayout.setTag(2131302669, position);
        holder.leftVoiceLayout.setTag(msg);
        holder.leftVoiceLayout.setTag(2131300631, position);
        holder.leftAvatar.setTag(position);
        holder.leftPlaceholder.setTag(position);
        if (CommonUtils.getRetractType(msg) != 0) {
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.GONE);
            // If the row being retracted is the one playing, playback is stopped through the chat
            // activity.
            if (playingPosition == position && context instanceof ChatRoomChatActivity) {
                ((ChatRoomChatActivity) context).stopVoicePlayback();
            }
            bindRetractText(holder.retractText, msg);
            return convertView;
        }
        // A new listener per bind captures this row's message. Only commType 6 gifts you sent,
        // with at least one receiver, open the gift detail screen with type 2.
        holder.rightGiftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.getCommType() == 6) {
                    try {
                        JSONObject json = new JSONObject(msg.getBody());
                        Gift gift = GiftDao.parseGift(json.optJSONObject("gift").toString());
                        String forwardStr = json.optJSONArray("Forward").toString();
                        json.getString("Type");
                        String giftNumStr = "0";
                        if (json.has("giftNum")) {
                            giftNumStr = json.getString("giftNum");
                        }
                        JSONArray array = new JSONArray(forwardStr);
                        if (array.length() > 0 && "send".equals(msg.getMsgSendType())) {
                            Intent intent = new Intent(context, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 2);
                            intent.putExtra("fromChatroom", true);
                            intent.putExtra("giftScene", "chat_room");
                            intent.putExtra("from_type", fromType);
                            if (ChatRoomChatActivity.currentInstance != null && ChatRoomChatActivity.currentInstance.sendBean != null
                                    && ChatRoomChatActivity.currentInstance.sendBean.init != null) {
                                intent.putExtra("room_id", ChatRoomChatActivity.currentInstance.sendBean.init.room_id);
                                if (array.length() > 1) {
                                    intent.putExtra("member_num", ChatRoomChatActivity.currentInstance.sendBean.member_num);
                                }
                            }
                            // A single receiver passes its id and, when known, nickname and
                            // avatar. Several receivers go through the static pendingReceiverId:
                            // for Forward [101,102], the brackets are stripped and it holds
                            // "101,102".
                            if (array.length() == 1) {
                                ChatRoomMember member = members.get(array.getString(0));
                                if (member != null) {
                                    intent.putExtra("to_nickname", member.nickname);
                                    intent.putExtra("to_avatar", member.avatar);
                                }
                                intent.putExtra("receiver_id", array.getString(0));
                            } else {
                                intent.putExtra("to_nickname", "所有人");
                                GiftDetailActivity.pendingReceiverId = StringUtil2.nonNull(array.toString()).replace("[", "").replace("]", "");
                            }
                            intent.putExtra("gift_total", StringUtil2.parseInt(giftNumStr));
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Left gift icon, only for received commType 6 gifts with receivers. If you are the single
        // receiver, receiver_id is the sender's id and sendMe is true. Another single receiver is
        // passed with sendMe false, and several receivers use pendingReceiverId.
        holder.leftGiftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.getCommType() == 6) {
                    try {
                        JSONObject json = new JSONObject(msg.getBody());
                        Gift gift = GiftDao.parseGift(json.optJSONObject("gift").toString());
                        String forwardStr = json.optJSONArray("Forward").toString();
                        json.getString("Type");
                        String giftNumStr = "0";
                        if (json.has("giftNum")) {
                            giftNumStr = json.getString("giftNum");
                        }
                        JSONArray array = new JSONArray(forwardStr);
                        if (array.length() > 0 && "receiver".equals(msg.getMsgSendType())) {
                            if (array.length() == 1) {
                                if (array.getString(0).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                    Intent intent = new Intent(context, GiftDetailActivity.class);
                                    intent.putExtra("to_nickname", ApplicationBase.getCurrentUserInfo().getNickname());
                                    intent.putExtra("to_avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
                                    intent.putExtra("gift", gift);
                                    intent.putExtra("type", 3);
                                    intent.putExtra("fromChatroom", true);
                                    intent.putExtra("giftScene", "chat_room");
                                    intent.putExtra("from_type", fromType);
                                    intent.putExtra("sendMe", true);
                                    if (ChatRoomChatActivity.currentInstance != null && ChatRoomChatActivity.currentInstance.sendBean != null
                                            && ChatRoomChatActivity.currentInstance.sendBean.init != null) {
                                        intent.putExtra("room_id", ChatRoomChatActivity.currentInstance.sendBean.init.room_id);
                                    }
                                    if (msg.getFromUserid().contains("_")) {
                                        String[] idParts = msg.getFromUserid().split("_");
                                        // An id with three or more parts uses the third, for
                                        // example "x_y_345" gives "345". Shorter ids use the text
                                        // after the last underscore.
                                        intent.putExtra("receiver_id", idParts.length < 3 ? msg.getFromUserid().substring(msg.getFromUserid().lastIndexOf("_") + 1) : idParts[2]);
                                    } else {
                                        intent.putExtra("receiver_id", msg.getFromUserid());
                                    }
                                    intent.putExtra("gift_total", StringUtil2.parseInt(giftNumStr));
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, GiftDetailActivity.class);
                                    ChatRoomMember member = members.get(array.getString(0));
                                    if (member != null) {
                                        intent.putExtra("to_nickname", member.nickname);
                                        intent.putExtra("to_avatar", member.avatar);
                                    }
                                    intent.putExtra("gift", gift);
                                    intent.putExtra("type", 3);
                                    intent.putExtra("fromChatroom", true);
                                    intent.putExtra("giftScene", "chat_room");
                                    intent.putExtra("from_type", fromType);
                                    intent.putExtra("sendMe", false);
                                    if (ChatRoomChatActivity.currentInstance != null && ChatRoomChatActivity.currentInstance.sendBean != null
                                            && ChatRoomChatActivity.currentInstance.sendBean.init != null) {
                                        intent.putExtra("room_id", ChatRoomChatActivity.currentInstance.sendBean.init.room_id);
                                    }
                                    intent.putExtra("receiver_id", array.getString(0));
                                    intent.putExtra("gift_total", StringUtil2.parseInt(giftNumStr));
                                    context.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(context, GiftDetailActivity.class);
                                intent.putExtra("gift", gift);
                                intent.putExtra("type", 3);
                                intent.putExtra("fromChatroom", true);
                                intent.putExtra("giftScene", "chat_room");
                                intent.putExtra("from_type", fromType);
                                intent.putExtra("sendMe", false);
                                if (ChatRoomChatActivity.currentInstance != null && ChatRoomChatActivity.currentInstance.sendBean != null
                                        && ChatRoomChatActivity.currentInstance.sendBean.init != null) {
                                    intent.putExtra("room_id", ChatRoomChatActivity.currentInstance.sendBean.init.room_id);
                                    intent.putExtra("member_num", ChatRoomChatActivity.currentInstance.sendBean.member_num);
                                }
                                intent.putExtra("to_nickname", "所有人");
                                GiftDetailActivity.pendingReceiverId = StringUtil2.nonNull(array.toString()).replace("[", "").replace("]", "");
                                intent.putExtra("gift_total", StringUtil2.parseInt(giftNumStr));
                                context.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sent messages pick the right-side binder by commType. commType 7 with image_type 1 or 2
        // is treated as an image before the text and reply check.
        if ("send".equals(msg.getMsgSendType())) {
            if (msg.getCommType() == 0) {
                bindRightGifEmoji(holder, msg);
            } else if (msg.getCommType() == 1 || (msg.getCommType() == 7 && msg.getUserExt() != null
                    && (msg.getUserExt().getImage_type() == 2 || msg.getUserExt().getImage_type() == 1))) {
                bindRightImage(position, holder, msg);
            } else if (msg.getCommType() == 2) {
                bindRightVoice(holder, msg, position);
            } else if (msg.getCommType() == 6) {
                bindRightGift(holder, msg);
            } else if (msg.getCommType() == 7) {
                if (ChatMessageUtils.isReplyMessage(msg)) {
                    bindRightReply(holder, msg);
                } else {
                    bindRightText(holder, msg);
                }
            }
            // Only commTypes that have a bubble get the name and badge row.
            if (msg.getCommType() == 0 || msg.getCommType() == 1 || msg.getCommType() == 2 || msg.getCommType() == 6 || msg.getCommType() == 7) {
                bindRightNameAndProps(holder, msg);
            }
        } else {
            // Received messages also handle commType 8 (system). System rows get no name or
            // avatar.
            if (msg.getCommType() == 0) {
                bindLeftGifEmoji(holder, msg);
            } else if (msg.getCommType() == 1 || (msg.getCommType() == 7 && msg.getUserExt() != null
                    && (msg.getUserExt().getImage_type() == 2 || msg.getUserExt().getImage_type() == 1))) {
                bindLeftImage(position, holder, msg);
            } else if (msg.getCommType() == 2) {
                bindLeftVoice(holder, msg, position);
            } else if (msg.getCommType() == 6) {
                bindLeftGift(position, holder, msg);
            } else if (msg.getCommType() == 7) {
                if (ChatMessageUtils.isReplyMessage(msg)) {
                    bindLeftReply(holder, msg);
                } else {
                    bindLeftText(holder, msg);
                }
            } else if (msg.getCommType() == 8) {
                bindLeftSystem(holder, msg);
            }
            if (msg.getCommType() == 0 || msg.getCommType() == 1 || msg.getCommType() == 2 || msg.getCommType() == 6 || msg.getCommType() == 7) {
                bindLeftNameAndProps(holder, msg);
            }
            // Only received rows get the time header in display mode 1.
            if (displayMode == 1) {
                bindTimeHeader(position, holder, msg);
            }
        }
        // The avatar is bound on whichever side the binder made visible. Rows where both stayed
        // hidden skip this step.
        if (holder.rightAvatar.getVisibility() == View.VISIBLE) {
            bindRightAvatar(holder, msg);
            msg.setHeaderRight(holder.rightAvatar);
        } else if (holder.leftAvatar.getVisibility() == View.VISIBLE) {
            bindLeftAvatar(holder, msg);
            msg.setHeaderLeft(holder.leftAvatar);
        }
        // Image tags are set after the binders, so image clicks always see this row's message.
        holder.leftImage.setTag(msg);
        holder.rightImage.setTag(msg);
        // Scales all four avatar and placeholder views together so the columns stay aligned.
        ViewHelper.getInstance().scaleAvatarViews(holder.rightAvatar, holder.leftAvatar, holder.leftPlaceholder, holder.rightPlaceholder);
        return convertView;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Stored by reference, not copied. After changing the list, notifyDataSetChanged must run
     * before the list reads it again.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    /**
     * Indexes the list directly, so callers must pass a position below getCount().
     */
    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Shows the static icon and hides the playing view right away. Stopping and clearing the
     * drawable is posted to the view's queue. Because startLeftVoiceAnim's delayed start checks
     * that the background is still an AnimationDrawable, a stop within its 100 ms delay keeps the
     * animation from starting.
     */
    public void stopLeftVoiceAnim(final ViewHolder holder) {
        ImageView voiceIcon = holder.leftVoiceIcon;
        if (voiceIcon != null && holder.leftVoicePlaying != null) {
            voiceIcon.setVisibility(View.VISIBLE);
            holder.leftVoicePlaying.setVisibility(View.GONE);
            // The cast needs the background to be an AnimationDrawable or null; null simply skips
            // the stop.
            final AnimationDrawable drawable = (AnimationDrawable) holder.leftVoicePlaying.getBackground();
            holder.leftVoicePlaying.post(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    holder.leftVoicePlaying.setImageDrawable(null);
                    holder.leftVoicePlaying.setBackgroundDrawable(null);
                }
            });
        }
    }

    /**
     * Right-side counterpart of stopLeftVoiceAnim.
     */
    public void stopRightVoiceAnim(final ViewHolder holder) {
        ImageView voiceIcon = holder.rightVoiceIcon;
        if (voiceIcon != null && holder.rightVoicePlaying != null) {
            voiceIcon.setVisibility(View.VISIBLE);
            holder.rightVoicePlaying.setVisibility(View.GONE);
            final AnimationDrawable drawable = (AnimationDrawable) holder.rightVoicePlaying.getBackground();
            holder.rightVoicePlaying.post(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    holder.rightVoicePlaying.setImageDrawable(null);
                    holder.rightVoicePlaying.setBackgroundDrawable(null);
                }
            });
        }
    }

    /**
     * Applies one scale to every tracked gift icon that still exists. Cleared references are
     * skipped here and pruned later by trackAnimatedView or resetAnimation.
     */
    public void setAnimatedScale(float scale) {
        for (WeakReference<ImageView> reference : animatedViews) {
            ImageView view = reference.get();
            if (view != null) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * The first matching check wins, so the order below decides ambiguous messages. Each kind
     * returns an odd type when received and the next even type when sent. Retracted pat messages
     * skip the pat check and fall through to the checks below.
     */
    @Override
    public int getItemViewType(int position) {
        final ChatMessage msg = messages.get(position);
        if (ChatMessageUtils.isTextMessage(msg)) {
            if (isSendMessage(msg)) {
                return 2;
            }
            return 1;
        } else if (ChatMessageUtils.isRichCardMessage(msg)) {
            if (isSendMessage(msg)) {
                return 4;
            }
            return 3;
        } else if (ChatMessageUtils.isGifEmojiMessage(msg)) {
            if (isSendMessage(msg)) {
                return 6;
            }
            return 5;
        } else if (ChatMessageUtils.isLocationMessage(msg)) {
            if (isSendMessage(msg)) {
                return 8;
            }
            return 7;
        } else if (ChatMessageUtils.isAirDropMessage(msg)) {
            if (isSendMessage(msg)) {
                return 10;
            }
            return 9;
        } else if (ChatMessageUtils.isRedPacketMessage(msg)) {
            if (isSendMessage(msg)) {
                return 12;
            }
            return 11;
        } else if (ChatMessageUtils.isPatMessage(msg) && CommonUtils.getRetractType(msg) == 0) {
            // Pat rows split by isSelfPatMessage instead of the send type; 14 marks your own pat.
            if (ChatMessageUtils.isSelfPatMessage(msg)) {
                return 14;
            }
            return 13;
        } else if (ChatMessageUtils.isRedAnswerMessage(msg, true)) {
            if (isSendMessage(msg)) {
                return 16;
            }
            return 15;
        } else if (ChatMessageUtils.isGameMessage(msg)) {
            if (isSendMessage(msg)) {
                return 18;
            }
            return 17;
        } else if (ChatMessageUtils.isAskGiftMessage(msg)) {
            if (isSendMessage(msg)) {
                return 20;
            }
            return 19;
        }
        // Every message that matches no check goes to bindDefaultItem.
        return 0;
    }

    /**
     * Odd types go to the left binder path, even ones to the right, 13 and 14 to the pat row, and
     * 0 to the all-in-one layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 15:
            case 17:
            case 19:
                return bindLeftTextItem(position, convertView, type);
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 16:
            case 18:
            case 20:
                return bindRightTextItem(position, convertView, type);
            case 13:
            case 14:
                return bindPatItem(position, convertView, type == 14);
            default:
                return bindDefaultItem(position, convertView);
        }
    }

    /**
     * Shows the playing view with a fresh animation drawable and starts it 100 ms later, if the
     * background is still an AnimationDrawable by then.
     */
    public void startLeftVoiceAnim(final ViewHolder holder) {
        holder.leftVoicePlaying.setVisibility(View.VISIBLE);
        holder.leftVoiceIcon.setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(2131232893);
        holder.leftVoicePlaying.setBackgroundDrawable(anim);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.leftVoicePlaying.getBackground() instanceof AnimationDrawable) {
                    holder.leftVoicePlaying.setFocusable(true);
                    ((AnimationDrawable) holder.leftVoicePlaying.getBackground()).start();
                }
            }
        }, 100L);
    }

    /**
     * Right-side counterpart of startLeftVoiceAnim.
     */
    public void startRightVoiceAnim(final ViewHolder holder) {
        holder.rightVoicePlaying.setVisibility(View.VISIBLE);
        holder.rightVoiceIcon.setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(2131232894);
        holder.rightVoicePlaying.setBackgroundDrawable(anim);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.rightVoicePlaying.getBackground() instanceof AnimationDrawable) {
                    holder.rightVoicePlaying.setFocusable(true);
                    ((AnimationDrawable) holder.rightVoicePlaying.getBackground()).start();
                }
            }
        }, 100L);
    }

    /**
     * Stored by reference, so later changes to the map show up in rows bound afterwards.
     */
    public void setMembers(HashMap<String, ChatRoomMember> members) {
        this.members = members;
    }

    /**
     * Throws NumberFormatException for a non-empty value that is not an int, such as "12a"; an
     * empty value does nothing.
     */
    public void checkIntValue(String value) {
        if (!StringUtil2.isEmpty(value)) {
            Integer.parseInt(value);
        }
    }

    /**
     * Releases bitmaps, GIF animations and cached images held by the adapter.
     */
    public void release() {
        // Stops the face helper thread started in the constructor.
        faceHelper.stopThread();
        // The placeholders are recycled, so no row may be bound after this call.
        leftBitmap.recycle();
        leftBitmap = null;
        rightBitmap.recycle();
        rightBitmap = null;
        defaultBitmap.recycle();
        defaultBitmap = null;
        for (GifItem gifItem : gifDrawables) {
            Drawable frame = gifItem.getFrame(0);
            // Only GIFs whose first frame bitmap is still alive are stopped, since recycled frames
            // belong to already freed animations.
            if (frame instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    gifItem.stop();
                }
            }
        }
        // Each tracked key is evicted from memory and its bitmap recycled. The disk cache loses
        // both the prefixed key and the plain URL, so "left:" + url also removes the url entry.
        for (int i = 0; i < cachedKeys.size(); i++) {
            Bitmap bitmap = memoryCache.get(cachedKeys.get(i));
            if (bitmap != null) {
                memoryCache.remove(cachedKeys.get(i));
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            String key = cachedKeys.get(i);
            if (StringUtils2.isNotEmpty(key)) {
                ImageLoader.getInstance().getDiskCache().remove(key);
                if (key.startsWith("left:")) {
                    ImageLoader.getInstance().getDiskCache().remove(key.replaceFirst("left:", ""));
                }
                if (key.startsWith("right:")) {
                    ImageLoader.getInstance().getDiskCache().remove(key.replaceFirst("right:", ""));
                }
            }
        }
        cachedKeys.clear();
    }

    /**
     * Same check as checkIntValue.
     */
    public void verifyIntValue(String value) {
        if (!StringUtil2.isEmpty(value)) {
            Integer.parseInt(value);
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the room and loads the red-packet cache for it. Keys 11 and 12 hold the same binder
     * object, so loadRedPacketCache runs twice on it.
     */
    public void setRoomId(String curId) {
        this.roomId = curId;
        MessageBinder binder = binderMap.get(12);
        if (binder instanceof RedPacketMessageAdapter) {
            ((RedPacketMessageAdapter) binder).loadRedPacketCache(curId);
        }
        MessageBinder redPacketBinder = binderMap.get(11);
        if (redPacketBinder instanceof RedPacketMessageAdapter) {
            ((RedPacketMessageAdapter) redPacketBinder).loadRedPacketCache(curId);
        }
    }

    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Always true, so role badges depend only on the role and fromType checks.
     */
    private boolean shouldShowRole() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the row slot, not the message.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0 to 20. getItemViewType must stay in this range for ListView's recycler to
        // accept the views.
        return 21;
    }

    /**
     * Span on the patter's nickname. The row position comes from the widget's tag set in
     * bindPatItem, and a click reports code 10 with it. It draws #2bb2ff text without underline,
     * and the tap highlight is cleared.
     */
    private class PositionClickSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            final Object tag = widget.getTag();
            Map<String, Object> map = new HashMap<>();
            map.put("position", tag);
            callback.onMapResult(10, map);
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#2bb2ff"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Span on the re-edit words of a retract notice. Only two view ids react, one of them being
     * the id bindDefaultItem gives retractText. It reports code 25 with the message from the tag
     * set in bindRetractText.
     */
    private class MessageClickSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            int id = widget.getId();
            if (id == 2131302505 || id == 2131305106) {
                final ChatMessage message = (ChatMessage) widget.getTag();
                Map<String, Object> data = new HashMap<>();
                data.put("chatMessage", message);
                callback.onMapResult(25, data);
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // No link styling; the color comes from a separate ForegroundColorSpan
        }
    }

    /**
     * One field per sub-view of the all-in-one layout, filled once in bindDefaultItem. gifDecoder
     * and gifItem persist with the row so the next bind can free them before decoding a new GIF.
     */
    class ViewHolder {
        ImageView rightCharmIcon;
        ConstraintLayout leftGiftLayout;
        ImageView rightStarIcon;
        TextView leftGiftActionText;
        ImageView rightGoldIcon;
        ImageView leftGiftIcon;
        ImageView rightPurpleIcon;
        TextView leftGiftReceiverText;
        ImageView rightRedIcon;
        TextView leftGiftNameText;
        ImageView rightVipIcon;
        ImageView leftGiftReceiverAvatar;
        RelativeLayout rightFamilyLayout;
        LinearLayout leftGiftPriceLayout;
        ImageView rightFamilyIcon;
        TextView leftGiftPriceText;
        TextView rightFamilyNameText;
        ConstraintLayout rightGiftLayout;
        ConstraintLayout rightReplyLayout;
        TextView rightGiftActionText;
        TextView rightReplyName;
        ImageView rightGiftReceiverAvatar;
        RensaVioEmojiTextView rightReplyContent;
        TextView rightGiftReceiverText;
        RensaVioEmojiTextView rightReplyBody;
        TextView rightGiftNameText;
        TextView rightReplyTopTag;
        ImageView rightGiftIcon;
        RelativeLayout leftLayout;
        LinearLayout rightGiftPriceLayout;
        ImageView leftPlaceholder;
        TextView rightGiftPriceText;
        TextView leftRoleText;
        ImageView leftGiftDetailIcon;
        TextView leftNameText;
        ImageView rightGiftDetailIcon;
        RensaVioEmojiTextView leftText;
        ImageView leftSuperNumIcon;
        ImageView leftGameImage;
        ImageView rightSuperNumIcon;
        TextView leftTopTag;
        ImageView leftRingIcon;
        ImageView leftImage;
        ImageView rightRingIcon;
        TextView leftGifText;
        ImageView leftCarIcon;
        RelativeLayout leftVoiceLayout;
        ImageView rightCarIcon;
        LinearLayout leftVoicePanel;
        ImageView leftNameplateIcon;
        ImageView leftVoicePlaying;
        ImageView rightNameplateIcon;
        TextView retractText;
        ImageView leftVoiceIcon;
        private GifDecoder gifDecoder;
        TextView timeText;
        TextView leftVoiceDuration;
        private GifItem gifItem;
        RelativeLayout timeLayout;
        ImageView leftVoiceUnreadDot;
        private TextView rightNobleText;
        RelativeLayout rightLayout;
        LinearLayout leftExtraLayout;
        public TextView leftNobleText;
        ImageView rightPlaceholder;
        StrokeTextView leftStrokeName;
        public RelativeLayout leftTranslateLayout;
        TextView rightRoleText;
        TextView leftExtraText;
        public RelativeLayout rightTranslateLayout;
        TextView rightNameText;
        LinearLayout leftGenderLayout;
        public AvatarCommonFrameView leftAvatar;
        RensaVioEmojiTextView rightText;
        ImageView leftGenderIcon;
        public AvatarCommonFrameView rightAvatar;
        ImageView rightGameImage;
        TextView leftAgeText;
        TextView rightTopTag;
        ImageView leftRoleIcon;
        ImageView rightLoading;
        ImageView leftWealthIcon;
        TextView rightResendText;
        ImageView leftCharmIcon;
        ImageView rightImage;
        ImageView leftStarIcon;
        TextView rightGifText;
        ImageView leftGoldIcon;
        LinearLayout rightVoiceLayout;
        ImageView leftPurpleIcon;
        ImageView rightVoicePlaying;
        ImageView leftRedIcon;
        ImageView rightVoiceIcon;
        ImageView leftVipIcon;
        TextView rightVoiceDuration;
        RelativeLayout leftFamilyLayout;
        LinearLayout rightExtraLayout;
        ImageView leftFamilyIcon;
        StrokeTextView rightStrokeName;
        TextView leftFamilyNameText;
        TextView rightExtraText;
        ConstraintLayout leftReplyLayout;
        LinearLayout rightGenderLayout;
        TextView leftReplyName;
        ImageView rightGenderIcon;
        RensaVioEmojiTextView leftReplyContent;
        TextView rightAgeText;
        RensaVioEmojiTextView leftReplyBody;
        ImageView rightRoleIcon;
        TextView leftReplyTopTag;
        ImageView rightWealthIcon;
        RensaVioEmojiTextView systemText;
    }

    /**
     * Called with a voice message, its row position and this adapter, both from the click paths
     * and after a download finishes in startVoiceDownload.
     */
    public interface DownloadListener {
        void onDownloadRequested(ChatMessage message, int position, ChatMessageAdapter adapter);
    }
}
