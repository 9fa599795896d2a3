/*
 * Binds a list of chat room messages to recycled list rows, each row holding both a sent half and
 * a received half, plus time, notice and gift blocks. The message's send type picks the half:
 * "send" is the sent half and any other value is the received half. Its comm type then picks the
 * content: 0 animated face, 1 image, 2 voice, 6 gift, 7 text, and 8 tip (received half only).
 * getView hides every optional widget, runs one bind method to reveal and fill the needed widgets,
 * then adds the user's name, badges and avatar. Two shared listeners turn taps into MapCallback
 * codes or OnMessageActionListener calls, reading the view tags that getView sets. State shared
 * across rows includes the members map, playingPosition, the static current chat activity and
 * cacheKeys.
 */
package com.obdario.chatroom.adapter;

import android.app.Dialog;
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
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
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
import com.obdario.control.tools.AppLogs;
import com.obdario.parser.ResponseParser;
import com.obdario.f0.util.LevelBackground;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.network.api.ApiRequests;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dorrerel.tools.SharePreferenceHelp;
import com.yalantis.ucrop.R;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseAdapter with a single row layout for every message, so no view type count is
 * overridden and every recycled row must be fully reset before it is rebound.
 */
public class ChatRoomMessageAdapter extends BaseAdapter {

    /**
     * Backing list, assigned by reference in setMessages or setDataList; while it is null getCount
     * reports zero rows, so getView is never asked for one.
     */
    private List<ChatMessage> messages;
    private Context context;
    /**
     * Room members keyed by bare user id, the part of a from-user id after its last "_". They
     * supply nicknames, avatars, roles, gender and age when a message carries no property list.
     * Most bind paths call get on this map without a null check, so it must be set before rows of
     * types 0, 1, 2, 6 or 7 are drawn.
     */
    private HashMap<String, ChatRoomMember> members;
    // 加载头像用的
    private DisplayImageOptions avatarOptions = null;
    /**
     * Options for bubble images, star medals and family icons: RGB_565, memory and disc caching
     * and exact scaling like avatarOptions, but without rounded corners.
     */
    private DisplayImageOptions giftOptions = null;
    // 时间格式
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Used by formatTime for any time that is not today, yesterday or the day before in the
     * current month.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 表情解析器
    private FaceGifHelper faceView;
    // 图片默认Bitmap
    private Bitmap defaultBitmap = null;
    // 气泡Bitmap
    private Bitmap leftBubbleBitmap = null;
    /**
     * Placeholders built once from defaultBitmap, masked by the left (type 1) or right (type 2)
     * bubble shape. loadImage2 shows them for a blank url, when loading starts and when loading
     * fails.
     */
    private Bitmap rightBubbleBitmap = null;
    // 最大气泡宽度
    private int bubbleMaxWidth;
    // 最小气泡宽度
    private int bubbleMinWidth;
    // 语音播放位置(-1为没有播放)
    public int playingPosition = -1;

    /**
     * Public list of GIF drawables; releaseFrames removes a drawable from it once that drawable's
     * frames are recycled.
     */
    public List<GifItem> animationDrawables = new ArrayList<GifItem>();

    /**
     * The image loader's own memory cache. loadImage2 reads and writes bubble-masked bitmaps in it
     * under the raw url as key, so a hit is shown without reshaping.
     */
    private MemoryCache memoryCache;
    // 回调
    private MapCallback callback;
    /**
     * Memory-cache keys touched by this adapter: size-qualified avatar keys from loadAvatar and
     * raw image urls from loadImage2.
     */
    private List<String> cacheKeys = new ArrayList<String>();

    /**
     * A Handler created with no looper argument binds to the constructing thread's looper; it
     * delays the start of voice animations by 100 ms.
     */
    private Handler handler = new Handler();
    /**
     * Medal icon urls keyed by the part of a "star_" property after its first "_"; loaded once in
     * the constructor and read in bindUserBadges.
     */
    private Map<String, String> starMap = null;

    /**
     * Set once in the constructor. A value of 1 adds a time line to received rows and allows the
     * family badge in bindUserBadges.
     */
    private int chatMode = 0;
    /**
     * Reference creation time for bindTime: a received row shows its time layout only when its
     * message's create time equals this value exactly.
     */
    private long lastTime = 0L;

    // 财富等级
    private WealthGrade wealthGrade;
    // 魅力等级
    private CharmGrade charmGrade;

    // 是否支持html解析
    private boolean htmlEnabled = false;

    /**
     * Room setup supplied through setSendBean. Role badges in family mode 0, icon switches, the
     * family icon template and the super-number switch read it, and it may be null.
     */
    private SendBean sendBean;

    /**
     * Paint sized to 16 sp, used only to measure the raw text of text messages so that short ones
     * can be centred.
     */
    private TextPaint textPaint;

    /**
     * Per-room icon switches. When non-null, a field value of 0 hides the matching family, star,
     * nobility or super-number badge at the end of bindUserBadges.
     */
    private ShowIcon showIcon;

    /**
     * Row position of the received avatar most recently tapped; it is written after the callback
     * for code 10 returns.
     */
    public int clickedPosition;

    /**
     * Receives voice plays, both from taps and after a download completes. Every call site checks
     * it for null, so with no listener set a voice tap can still start a download but never plays.
     */
    public OnMessageActionListener listener;


    /**
     * Builds image options, the face-span helper with its worker thread, the bubble placeholders,
     * the grade helpers and the medal map. The worker thread started here is stopped by release.
     */
    public ChatRoomMessageAdapter(Context context, MapCallback callback,int chatMode) {
        this.context = context;

        // 是否支持html解析
        htmlEnabled = ChatModuleManager.getInstance().isEnabled();

        // Avatar corners are rounded by 4 dp converted to pixels. RGB_565 uses two bytes per pixel
        // against four for ARGB_8888, and one resource serves as both the loading and the failure
        // image.
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(context, 4f))).showImageOnLoading(2131234661).showImageOnFail(2131234661)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        giftOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(2131235486).showImageOnFail(2131235486)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // The helper renders text with face spans for every text, emoji and tip row. It is set to
        // static rendering and to follow htmlEnabled, and startThread runs its worker until
        // release stops it.
        faceView = new FaceGifHelper(context);
        faceView.setAnimated(false);
        faceView.setEnabled(htmlEnabled);
        faceView.startThread();
        this.callback = callback;
        // 默认图片
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), 2131235486);
        // 接收方气泡
        leftBubbleBitmap = makeBubbleBitmap(defaultBitmap, 1, false, false);
        // 发送方气泡
        rightBubbleBitmap = makeBubbleBitmap(defaultBitmap, 2, false, false);
        // 设置气泡最大宽度
        bubbleMaxWidth = DeviceUiUtils.dipToPx(context, 239f);
        // 设置气泡最小宽度
        bubbleMinWidth = (int) (ApplicationBase.screenWidth * 0.2f);
        // 内存缓存
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        // The two grade helpers turn wealth and charm property strings into icon urls inside
        // bindUserBadges.
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();

        // The parser fills its VIP and privilege image maps here; only the medal map returned by
        // loadMedalIconMap is kept by this adapter.
        ResponseParser responseParser = new ResponseParser();
        responseParser.parseVipImgMap();
        responseParser.parsePrivImgMap();
        starMap = responseParser.loadMedalIconMap();

        this.chatMode = chatMode;
        // scaledDensity times 16 gives 16 sp in pixels, e.g. 48 px at a scaled density of 3. The
        // 50 px centring threshold in the text binds is measured against this size.
        textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity*16);
    }

    /**
     * Stores the map by reference, so later changes the caller makes to it show at the next bind.
     */
    public void setMembers(HashMap<String, ChatRoomMember> members) {
        this.members = members;
    }

    /**
     * A non-blank value that is not an integer throws NumberFormatException to the caller; a blank
     * value does nothing.
     */
    public void setMinCount(String minCount) {
        if (!StringUtil2.isBlank(minCount)) {
            Integer.parseInt(minCount);
        }
    }

    /**
     * Same parsing rule as setMinCount: blank does nothing and a non-integer throws
     * NumberFormatException.
     */
    public void setMaxCount(String maxCount) {
        if (!StringUtil2.isBlank(maxCount)) {
            Integer.parseInt(maxCount);
        }
    }

    @Override
    public int getCount() {
        // Returns zero until setMessages or setDataList supplies a list.
        return null == messages ? 0 : messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the backing list.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so a given message's id changes whenever rows are inserted
        // above it.
        return position;
    }

    /**
     * Reuses or builds the row's ViewHolder, hides every optional widget, and re-tags the
     * clickable views with this row's message and position. It then runs the one bind method
     * chosen by send type and comm type, and loads the avatar last, because which avatar to load
     * depends on what the bind step made visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (null == convertView) {
            // Every row inflates the same layout containing both halves. View lookups run only
            // here, for a new row, and their results are kept in the holder.
            convertView = View.inflate(context, 2131494063, null);
            holder = new ViewHolder();
            holder.timeLayout=(RelativeLayout) convertView.findViewById(R.id.time_layout);
            holder.sendLayout=(RelativeLayout) convertView.findViewById(R.id.send_layout);
            holder.sendAvatar=(ImageView) convertView.findViewById(2131302637);

            //设置监听
            holder.sendAvatar.setOnClickListener(itemClickListener);
            holder.sendRoleText=(TextView) convertView.findViewById(2131302720);
            holder.sendText=(RensaVioEmojiTextView) convertView.findViewById(R.id.send_text);
            holder.sendTopHint=(TextView) convertView.findViewById(2131302656);
            holder.sendName=(TextView) convertView.findViewById(R.id.right_name_text);
            holder.sendingIcon=(ImageView) convertView.findViewById(2131302654);
            holder.resendText=(TextView) convertView.findViewById(2131302655);
            // One itemClickListener instance serves every clickable view in the row. It tells
            // views apart by id and reads the message or position from the tags that getView sets
            // on each bind, so attaching it once per inflated row is enough.
            holder.resendText.setOnClickListener(itemClickListener);
            holder.sendImage=(ImageView) convertView.findViewById(2131302673);
            holder.sendImage.setOnClickListener(itemClickListener);

            holder.sendGifText=(TextView) convertView.findViewById(2131302629);
            holder.sendVoiceLayout=(LinearLayout) convertView.findViewById(2131302669);
            holder.sendVoiceLayout.setOnClickListener(itemClickListener);
            holder.sendVoiceSeconds=(TextView) convertView.findViewById(2131302725);
            holder.sendVoiceAnim=(ImageView) convertView.findViewById(2131302643);
            holder.sendVoiceIcon=(ImageView) convertView.findViewById(2131302650);
            holder.sendInfoLayout=(LinearLayout) convertView.findViewById(2131302670);
            holder.sendStrokeText=(StrokeTextView) convertView.findViewById(2131302714);
            // A stroke width of 0 with a white stroke colour; these stroke views are not touched
            // again anywhere in this class.
            holder.sendStrokeText.setStrokeWidth(0);
            holder.sendStrokeText.setStrokeColor(Color.parseColor("#ffffff"));
            holder.sendSubText=(TextView) convertView.findViewById(2131302723);
            holder.sendGenderLayout=(LinearLayout) convertView.findViewById(2131302668);
            holder.sendGenderIcon=(ImageView) convertView.findViewById(2131302649);
            holder.sendAgeText=(TextView) convertView.findViewById(2131302721);
            holder.sendRoleIcon=(ImageView) convertView.findViewById(2131302636);
            holder.sendWealthIcon=(ImageView) convertView.findViewById(2131299484);
            holder.sendCharmIcon=(ImageView) convertView.findViewById(2131298748);
            holder.sendStarIcon=(ImageView) convertView.findViewById(2131302672);
            holder.sendPurpleIcon=(ImageView) convertView.findViewById(2131302625);
            holder.sendNobilityText=(TextView)convertView.findViewById(2131302684);
            holder.sendGoldIcon=(ImageView) convertView.findViewById(2131302689);
            holder.sendRedIcon=(ImageView) convertView.findViewById(2131302691);
            holder.sendVipIcon=(ImageView) convertView.findViewById(2131302657);
            holder.sendFamilyLayout=(RelativeLayout) convertView.findViewById(2131302693);
            holder.sendFamilyIcon=(ImageView) convertView.findViewById(2131302635);
            holder.sendFamilyName=(TextView) convertView.findViewById(2131302722);
            holder.sendSuperNumIcon=(ImageView) convertView.findViewById(2131299273);
            holder.sendRingIcon=(ImageView) convertView.findViewById(2131299271);
            holder.sendCarIcon=(ImageView) convertView.findViewById(2131299257);

            holder.receiveLayout=(RelativeLayout) convertView.findViewById(2131300629);
            holder.receiveAvatar=(ImageView) convertView.findViewById(2131300572);
            // Long presses on the received avatar go to itemLongClickListener, which casts this
            // view's tag, set to the row position further down, to Integer.
            holder.receiveAvatar.setOnLongClickListener(itemLongClickListener);
            holder.receiveAvatar.setOnClickListener(itemClickListener);

            holder.receiveRoleText=(TextView) convertView.findViewById(2131300663);
            holder.receiveAvatar.setOnClickListener(itemClickListener);
            holder.receiveText=(RensaVioEmojiTextView) convertView.findViewById(2131300587);
            holder.receiveTopHint=(TextView) convertView.findViewById(2131300590);
            holder.receiveName=(TextView) convertView.findViewById(2131300667);
            holder.receiveImage=(ImageView) convertView.findViewById(2131300608);
            holder.receiveImage.setOnClickListener(itemClickListener);
            holder.receiveGifText=(TextView) convertView.findViewById(2131300564);
            holder.receiveVoiceLayout=(RelativeLayout) convertView.findViewById(2131300631);
            holder.receiveVoiceLayout.setOnClickListener(itemClickListener);
            holder.receiveVoiceBubble=(LinearLayout) convertView.findViewById(2131300604);
            holder.receiveVoiceSeconds=(TextView) convertView.findViewById(2131300668);
            holder.receiveVoiceAnim=(ImageView) convertView.findViewById(2131300581);
            holder.receiveVoiceIcon=(ImageView) convertView.findViewById(2131300585);
            holder.receiveVoiceUnread=(ImageView) convertView.findViewById(2131300586);
            holder.receiveInfoLayout=(LinearLayout) convertView.findViewById(2131300605);
            holder.receiveStrokeText=(StrokeTextView) convertView.findViewById(2131300656);
            holder.receiveStrokeText.setStrokeWidth(0);
            holder.receiveStrokeText.setStrokeColor(Color.parseColor("#ffffff"));
            holder.receiveSubText=(TextView) convertView.findViewById(2131300666);
            holder.receiveGenderLayout=(LinearLayout) convertView.findViewById(2131300603);
            holder.receiveAgeText=(TextView) convertView.findViewById(2131300664);
            holder.receiveGenderIcon=(ImageView) convertView.findViewById(2131300584);
            holder.receiveRoleIcon=(ImageView) convertView.findViewById(2131300571);
            holder.receiveWealthIcon=(ImageView) convertView.findViewById(2131299482);
            holder.receiveCharmIcon=(ImageView) convertView.findViewById(2131298747);
            holder.receiveStarIcon=(ImageView) convertView.findViewById(2131300607);
            holder.receivePurpleIcon=(ImageView) convertView.findViewById(2131300558);
            holder.receiveGoldIcon=(ImageView) convertView.findViewById(2131300625);
            holder.receiveNobilityText=(TextView)convertView.findViewById(2131300614);
            holder.receiveRedIcon=(ImageView) convertView.findViewById(2131300628);
            holder.receiveVipIcon=(ImageView) convertView.findViewById(2131300591);
            holder.receiveFamilyLayout=(RelativeLayout) convertView.findViewById(2131300630);
            holder.receiveFamilyIcon=(ImageView) convertView.findViewById(2131300570);
            holder.receiveFamilyName=(TextView) convertView.findViewById(2131300665);
            holder.receiveSuperNumIcon=(ImageView) convertView.findViewById(2131298998);
            holder.receiveRingIcon=(ImageView) convertView.findViewById(2131298996);
            holder.receiveCarIcon=(ImageView) convertView.findViewById(2131298987);
            holder.timeText=(TextView) convertView.findViewById(2131305331);
            holder.noticeText=(TextView) convertView.findViewById(2131303846);

            holder.receiveGiftLayout=(RelativeLayout) convertView.findViewById(2131302326);
            holder.receiveGiftImage=(ImageView) convertView.findViewById(2131297988);
            holder.receiveGiftTarget=(TextView) convertView.findViewById(2131297984);
            holder.receiveGiftName=(TextView) convertView.findViewById(2131297986);
            holder.receiveGiftAvatar=(ImageView) convertView.findViewById(2131297981);

            holder.sendGiftLayout=(RelativeLayout) convertView.findViewById(2131302386);
            holder.sendGiftAvatar=(ImageView) convertView.findViewById(2131297982);
            holder.sendGiftTarget=(TextView) convertView.findViewById(2131297985);
            holder.sendGiftName=(TextView) convertView.findViewById(2131297987);
            holder.sendGiftImage=(ImageView) convertView.findViewById(2131297989);
            // Keeping the holder in the row tag lets a recycled row skip every lookup above.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The final local is captured by the two gift image listeners created below for this bind.
        final ChatMessage message = getItem(position);

        // 默认隐藏
        holder.timeLayout.setVisibility(View.GONE);
        // Every optional widget is hidden first because rows are recycled: a row that last showed
        // a sent image would otherwise keep showing it when rebound to a received text. The bind
        // methods below only ever turn views on.
        holder.sendRoleIcon.setVisibility(View.GONE);
        holder.receiveRoleIcon.setVisibility(View.GONE);
        holder.sendLayout.setVisibility(View.GONE);
        holder.sendAvatar.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.sendRoleText.setVisibility(View.GONE);
        holder.sendingIcon.setVisibility(View.GONE);
        holder.sendText.setVisibility(View.GONE);
        holder.sendTopHint.setVisibility(View.GONE);
        holder.resendText.setVisibility(View.GONE);
        holder.sendName.setVisibility(View.GONE);
        holder.sendImage.setVisibility(View.GONE);
        holder.sendGifText.setVisibility(View.GONE);
        holder.sendVoiceLayout.setVisibility(View.GONE);
        holder.sendVoiceAnim.setVisibility(View.GONE);
        holder.sendVoiceIcon.setVisibility(View.GONE);
        holder.sendInfoLayout.setVisibility(View.GONE);
        holder.sendGenderLayout.setVisibility(View.GONE);
        holder.sendWealthIcon.setVisibility(View.GONE);
        holder.sendCharmIcon.setVisibility(View.GONE);
        holder.sendVipIcon.setVisibility(View.GONE);
        holder.sendPurpleIcon.setVisibility(View.GONE);
        holder.sendGoldIcon.setVisibility(View.GONE);
        holder.sendNobilityText.setVisibility(View.GONE);
        holder.sendRedIcon.setVisibility(View.GONE);
        holder.sendStarIcon.setVisibility(View.GONE);
        holder.sendFamilyLayout.setVisibility(View.GONE);

        holder.receiveLayout.setVisibility(View.GONE);
        holder.receiveAvatar.setVisibility(View.GONE);
        holder.receiveRoleText.setVisibility(View.GONE);
        holder.receiveText.setVisibility(View.GONE);
        holder.receiveTopHint.setVisibility(View.GONE);
        holder.receiveName.setVisibility(View.GONE);
        holder.receiveImage.setVisibility(View.GONE);
        holder.receiveGifText.setVisibility(View.GONE);
        holder.receiveVoiceLayout.setVisibility(View.GONE);
        holder.receiveVoiceAnim.setVisibility(View.GONE);
        holder.receiveVoiceIcon.setVisibility(View.GONE);
        holder.receiveVoiceUnread.setVisibility(View.GONE);
        holder.receiveInfoLayout.setVisibility(View.GONE);
        holder.receiveGenderLayout.setVisibility(View.GONE);
        holder.receiveWealthIcon.setVisibility(View.GONE);
        holder.receiveCharmIcon.setVisibility(View.GONE);
        holder.receiveVipIcon.setVisibility(View.GONE);
        holder.receivePurpleIcon.setVisibility(View.GONE);
        holder.receiveGoldIcon.setVisibility(View.GONE);
        holder.receiveNobilityText.setVisibility(View.GONE);
        holder.receiveRedIcon.setVisibility(View.GONE);
        holder.receiveStarIcon.setVisibility(View.GONE);
        holder.receiveFamilyLayout.setVisibility(View.GONE);
        holder.noticeText.setVisibility(View.GONE);
        holder.receiveGiftLayout.setVisibility(View.GONE);
        holder.sendGiftLayout.setVisibility(View.GONE);
        holder.sendRingIcon.setVisibility(View.GONE);
        holder.receiveRingIcon.setVisibility(View.GONE);
        holder.sendSuperNumIcon.setVisibility(View.GONE);
        holder.receiveSuperNumIcon.setVisibility(View.GONE);
        // The two car icons are null-checked here and again in showCarIcon and adjustBubbleMargin,
        // so binding still works when the layout has no car icon view.
        if (holder.sendCarIcon != null) {
            holder.sendCarIcon.setVisibility(View.GONE);
        }
        if (holder.receiveCarIcon != null) {
            holder.receiveCarIcon.setVisibility(View.GONE);
        }
        // Tags read back by itemClickListener: the resend and image views carry the message, each
        // voice layout carries the message plus the row position stored under its own view id as
        // key, and the received avatar carries the position alone.
        holder.resendText.setTag(message);
        holder.sendImage.setTag(message);
        holder.sendVoiceLayout.setTag(message);
        // setTag(int, Object) requires a resource id as key, and reusing the view's own id
        // satisfies that while keeping the position apart from the message tag.
        holder.sendVoiceLayout.setTag(2131302669, position);

        holder.receiveVoiceLayout.setTag(message);
        holder.receiveVoiceLayout.setTag(2131300631, position);
        // An Integer position; both the click handler and the long-click handler cast this tag to
        // Integer.
        holder.receiveAvatar.setTag(position);
        holder.receiveImage.setTag(message);

        // 点击发出的礼物图片：打开礼物详情
        holder.sendGiftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens gift details only for a gift message (type 6) on the sent side whose
                // "Forward" array holds exactly one recipient; with more recipients the tap does
                // nothing.
                if (message.getCommType()==6) {
                    try {
                        // The body is a JSON object with a "gift" object, a "Forward" array of
                        // recipient ids, a "Type" string and an optional "giftNum"; a
                        // JSONException is only printed.
                        JSONObject jsonObject=new JSONObject(message.getBody());

                        String gift_str=jsonObject.optJSONObject("gift").toString();
                        Gift gift=GiftDao.parseGift(gift_str);
                        String forward_str=jsonObject.optJSONArray("Forward").toString();

                        // getString throws when "Type" is absent, so a body without it never opens
                        // the details screen even though the value is not used.
                        jsonObject.getString("Type");
                        // The count defaults to "0"; parseIntOrZero turns it into the gift_total
                        // extra, so a missing or non-numeric count sends 0.
                        String num = "0";
                        if (jsonObject.has("giftNum")){
                            num=jsonObject.getString("giftNum");
                        }
                        JSONArray jsonArray=new JSONArray(forward_str);
                        if (jsonArray.length() == 1) {
                            if ("send".equals(message.getMsgSendType())) {
                                Intent intent_gift=new Intent(context,GiftDetailActivity.class);
                                intent_gift.putExtra("gift", gift);
                                intent_gift.putExtra("type", 2);
                                intent_gift.putExtra("fromChatroom", true);
                                intent_gift.putExtra("giftScene", "chat_room");
                                intent_gift.putExtra("from_type", 0);
                                // The recipient's nickname and avatar are added only when the
                                // member map knows the id; without them the details still open.
                                ChatRoomMember person = members.get(jsonArray.getString(0));
                                if (person != null) {
                                    intent_gift.putExtra("to_nickname", person.nickname);
                                    intent_gift.putExtra("to_avatar", person.avatar);
                                }
                                // Reads the room id through the static current activity instance,
                                // so a tap needs that instance, its sendBean and its init to be
                                // set.
                                intent_gift.putExtra("room_id", ChatRoomChatActivity.currentInstance.sendBean.init.room_id);
                                intent_gift.putExtra("receiver_id",jsonArray.getString(0));
                                intent_gift.putExtra("gift_total", StringUtil2.parseIntOrZero(num));
                                context.startActivity(intent_gift);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 点击收到的礼物图片：打开礼物详情
        holder.receiveGiftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Received-side counterpart of the handler above. It passes type 3 and a sendMe
                // flag, and which id becomes receiver_id depends on whether the single recipient
                // is the current user.
                if (message.getCommType()==6) {
                    try {
                        JSONObject jsonObject=new JSONObject(message.getBody());

                        String gift_str=jsonObject.optJSONObject("gift").toString();
                        Gift gift=GiftDao.parseGift(gift_str);
                        String forward_str=jsonObject.optJSONArray("Forward").toString();

                        jsonObject.getString("Type");
                        String num = "0";
                        if (jsonObject.has("giftNum")){
                            num=jsonObject.getString("giftNum");
                        }
                        JSONArray jsonArray=new JSONArray(forward_str);
                        if (jsonArray.length() == 1) {
                            if ("receiver".equals(message.getMsgSendType())) {
                                // When the single recipient is the current user, the details show
                                // the user's own nickname and avatar, sendMe is true, and
                                // receiver_id is derived from the message's sender id.
                                if (jsonArray.getString(0).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {        //接收人是自己
                                    Intent intent_gift=new Intent(context,GiftDetailActivity.class);
                                    intent_gift.putExtra("to_nickname", ApplicationBase.getCurrentUserInfo().getNickname());
                                    intent_gift.putExtra("to_avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
                                    intent_gift.putExtra("gift", gift);
                                    intent_gift.putExtra("type", 3);
                                    intent_gift.putExtra("fromChatroom", true);
                                    intent_gift.putExtra("giftScene", "chat_room");
                                    intent_gift.putExtra("from_type", 0);
                                    intent_gift.putExtra("sendMe", true);
                                    intent_gift.putExtra("room_id", ChatRoomChatActivity.currentInstance.sendBean.init.room_id);
                                    String receiver_id;
                                    // An id containing "_" uses its third "_"-separated part; for
                                    // example "a_b_123" gives "123". An id with fewer parts uses
                                    // its last one, as the rows' user ids do.
                                    if (message.getFromUserid().contains("_")) {
                                        String[] idParts = message.getFromUserid().split("_");
                                        receiver_id = idParts.length < 3 ? message.getFromUserid().substring(message.getFromUserid().lastIndexOf("_") + 1) : idParts[2];
                                        intent_gift.putExtra("receiver_id", receiver_id);
                                    } else {
                                        receiver_id = message.getFromUserid();
                                        intent_gift.putExtra("receiver_id", receiver_id);
                                    }
                                    intent_gift.putExtra("gift_total", StringUtil2.parseIntOrZero(num));
                                    context.startActivity(intent_gift);
                                } else {
                                    // When someone else received the gift, that recipient's member
                                    // data fills the target fields if known, sendMe is false, and
                                    // receiver_id is the recipient id taken from "Forward".
                                    Intent intent_gift=new Intent(context,GiftDetailActivity.class);
                                    ChatRoomMember person = members.get(jsonArray.getString(0));
                                    if (person != null) {
                                        intent_gift.putExtra("to_nickname", person.nickname);
                                        intent_gift.putExtra("to_avatar", person.avatar);
                                    }
                                    intent_gift.putExtra("gift", gift);
                                    intent_gift.putExtra("type", 3);
                                    intent_gift.putExtra("fromChatroom", true);
                                    intent_gift.putExtra("giftScene", "chat_room");
                                    intent_gift.putExtra("from_type", 0);
                                    intent_gift.putExtra("sendMe", false);
                                    intent_gift.putExtra("room_id", ChatRoomChatActivity.currentInstance.sendBean.init.room_id);
                                    intent_gift.putExtra("receiver_id",jsonArray.getString(0));
                                    intent_gift.putExtra("gift_total", StringUtil2.parseIntOrZero(num));
                                    context.startActivity(intent_gift);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 自己发送的消息
        if ("send".equals(message.getMsgSendType())) {

            // Sent half: comm types 0, 1, 2, 6 and 7 each have a bind method. Any other type keeps
            // the whole row hidden after the reset above.
            switch (message.getCommType()) {
                case 0:
                    bindGifMessage(holder, message);
                    break;
                case 1:
                    bindImageSent(holder, message);
                    break;
                case 2:
                    bindVoiceSent(holder, message, position);
                    break;
                case 6://发出去的礼物消息
                    bindGiftSent(holder, message);
                    break;
                case 7:
                    bindTextSent(holder, message);
                    break;
                default:
                    break;
            }
            // Name and badges are added only for the same five types, so a row of an unknown type
            // shows nothing at all.
            if(message.getCommType()==0||message.getCommType()==1||message.getCommType()==2||message.getCommType()==6||message.getCommType()==7) {
                bindSenderInfo(holder, message);
            }

        } else {
            // The received half adds type 8, a tip or notice line. Other unknown types stay
            // hidden.
            switch (message.getCommType()) {
                case 0:
                    bindGifReceived(holder, message);
                    break;
                case 1:
                    bindImageReceived(holder, message);
                    break;
                case 2:
                    bindVoiceReceived(holder, message, position);
                    break;
                case 6:
                    bindGiftReceived(position,holder, message);
                    break;
                case 7:
                    bindEmojiMessage(holder, message);
                    break;
                case 8:
                    bindTipMessage(holder, message);
                    break;
            }
            // Tip messages (type 8) are left out here, so a notice line gets no name, no badges
            // and no avatar.
            if(message.getCommType()==0||message.getCommType()==1||message.getCommType()==2||message.getCommType()==6||message.getCommType()==7) {
                bindReceivedInfo(holder, message);
            }
            // Received rows get a time line only when chatMode is 1; sent rows never call
            // bindTime.
            if (chatMode == 1) { //群消息显示时间
                bindTime(position, holder, message);
            }
        }
        // Only one avatar is loaded per row. The sent avatar is checked first, and the received
        // avatar is checked only when the sent one is hidden.
        if (holder.sendAvatar.getVisibility() == View.VISIBLE) {
            bindSelfAvatar(holder);
        } else if (holder.receiveAvatar.getVisibility() == View.VISIBLE) {
            bindReceiverAvatar(holder,message);
        }
        return convertView;
    }

    /**
     * Cached widget references for one inflated row: both halves, the time, notice and gift
     * blocks, and the GIF decoder and drawable that a face bind leaves running on the row.
     */
    class ViewHolder{
        TextView timeText;
        RelativeLayout timeLayout;

        RelativeLayout sendLayout;
        ImageView sendAvatar;
        TextView sendRoleText;
        TextView sendName;
        RensaVioEmojiTextView sendText;
        TextView sendTopHint;
        ImageView sendingIcon;
        TextView resendText;
        ImageView sendImage;
        TextView sendGifText;
        LinearLayout sendVoiceLayout;
        ImageView sendVoiceAnim;
        ImageView sendVoiceIcon;
        TextView sendVoiceSeconds;
        LinearLayout sendInfoLayout;
        StrokeTextView sendStrokeText;
        TextView sendSubText;
        LinearLayout sendGenderLayout;
        ImageView sendGenderIcon;
        TextView sendAgeText;
        ImageView sendRoleIcon;
        ImageView sendWealthIcon;
        ImageView sendCharmIcon;
        ImageView sendStarIcon;
        ImageView sendPurpleIcon;
        private TextView sendNobilityText;
        ImageView sendGoldIcon;
        ImageView sendRedIcon;
        ImageView sendVipIcon;
        RelativeLayout sendFamilyLayout;
        ImageView sendFamilyIcon;
        TextView sendFamilyName;
        ImageView sendSuperNumIcon;
        ImageView sendRingIcon;
        ImageView sendCarIcon;

        RelativeLayout receiveLayout;
        ImageView receiveAvatar;
        TextView receiveRoleText;
        TextView receiveName;
        RensaVioEmojiTextView receiveText;
        TextView receiveTopHint;
        ImageView receiveImage;
        TextView receiveGifText;
        RelativeLayout receiveVoiceLayout;
        LinearLayout receiveVoiceBubble;
        ImageView receiveVoiceAnim;
        ImageView receiveVoiceIcon;
        TextView receiveVoiceSeconds;
        ImageView receiveVoiceUnread;
        LinearLayout receiveInfoLayout;
        StrokeTextView receiveStrokeText;
        TextView receiveSubText;
        LinearLayout receiveGenderLayout;
        ImageView receiveGenderIcon;
        TextView receiveAgeText;
        ImageView receiveRoleIcon;
        ImageView receiveWealthIcon;
        ImageView receiveCharmIcon;
        ImageView receiveStarIcon;
        ImageView receivePurpleIcon;
        ImageView receiveGoldIcon;
        public TextView receiveNobilityText;
        ImageView receiveRedIcon;
        ImageView receiveVipIcon;
        RelativeLayout receiveFamilyLayout;
        ImageView receiveFamilyIcon;
        TextView receiveFamilyName;
        ImageView receiveSuperNumIcon;
        ImageView receiveRingIcon;
        ImageView receiveCarIcon;

        TextView noticeText;

        RelativeLayout receiveGiftLayout;
        ImageView receiveGiftImage;
        TextView receiveGiftTarget;
        TextView receiveGiftName;
        ImageView receiveGiftAvatar;

        RelativeLayout sendGiftLayout;
        ImageView sendGiftAvatar;
        TextView sendGiftTarget;
        TextView sendGiftName;
        ImageView sendGiftImage;

        /**
         * Frames currently animating in this row's face text; they are stopped and released
         * whenever the row is rebound to another animated face.
         */
        private GifItem gifDrawable;
        /**
         * Decoder that produced gifDrawable's frames; it is released before a new one is made for
         * the next bind.
         */
        private GifDecoder gifDecoder;
    }

    /**
     * 绑定时间
     */
    private void bindTime(int position, ViewHolder holder, ChatMessage message) {
        // Timestamps may be in seconds or milliseconds, and formatTime normalises both. The time
        // layout is shown only for a create time equal to lastTime, while the time text inside it
        // is always filled and set visible.
        long currentTime = message.getCreateTime();
        if (currentTime == lastTime) {
            holder.timeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.timeLayout.setVisibility(View.GONE);
        }
        String timeStr = formatTime(currentTime);
        holder.timeText.setText(timeStr);
        holder.timeText.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定我发出消息的用户信息
     */
    private void bindSenderInfo(ViewHolder holder, ChatMessage message) {
        // The name prefers the message's own showName and falls back to the member map's nickname
        // for the bare sender id.
        holder.sendName.setVisibility(View.VISIBLE);
        String owneId = message.getFromUserid();
        // The bare id is the part after the last "_", so "room_42" gives "42"; an id with no "_"
        // is used whole, because lastIndexOf returns -1 and the substring then starts at 0.
        String userId = owneId.substring(owneId.lastIndexOf("_") + 1);

        ChatRoomMember person = members.get(userId);

        if (!StringUtil2.isBlank(message.getShowName())) {
            holder.sendName.setText(message.getShowName());
        } else if (person != null) {
            holder.sendName.setText(person.nickname);
        }

        // A property list carried with the message takes priority for badges. Without one, role,
        // gender and age come from the member map, and the car icon is cleared.
        if (null != message.getUserExt() && message.getUserExt().propertys != null) {
            // For the sent half the ring icon passed in comes from the current user's profile.
            // bindUserBadges uses it in place of the message's own ring icon whenever it is
            // non-null.
            bindUserBadges(holder.sendRoleText, holder.sendGenderLayout, holder.sendGenderIcon, holder.sendAgeText, holder.sendRoleIcon, holder.sendWealthIcon,
                    holder.sendCharmIcon, holder.sendPurpleIcon,holder.sendGoldIcon, holder.sendNobilityText,
                    holder.sendRedIcon, holder.sendStarIcon, holder.sendVipIcon, holder.sendFamilyLayout,
                    holder.sendFamilyIcon, holder.sendFamilyName, holder.sendName, holder.sendSuperNumIcon,
                    holder.sendRingIcon, ApplicationBase.getCurrentUserInfo().getList_ring_icon(), holder.sendCarIcon, message);
        } else {
            // 清空座驾图标
            ImageViewHelper.clearImage(holder.sendCarIcon);

            // A blank role or role "0" gets no badge; isRoleEnabled returns true unconditionally,
            // so only the role value and the family mode decide.
            if (person != null && !StringUtil2.isBlank(person.role) && !"0".equals(person.role) && isRoleEnabled()) {
                bindRoleBadge(holder.sendRoleIcon, holder.sendRoleText, person.role);
            }

            if (person != null) {
                holder.sendGenderLayout.setVisibility(View.VISIBLE);
                // Gender "1" selects one icon and background pair; any other value, blank
                // included, selects the other pair.
                if ("1".equals(person.gender)) {
                    holder.sendGenderIcon.setImageResource(2131235920);
                    holder.sendGenderLayout.setBackgroundResource(2131231653);
                } else {
                    holder.sendGenderIcon.setImageResource(2131235932);
                    holder.sendGenderLayout.setBackgroundResource(2131231654);
                }
                holder.sendAgeText.setText(person.age);
            } else {
                holder.sendGenderLayout.setVisibility(View.GONE);
            }
        } // no propertys

        // 显示置顶信息
        if (message != null && message.getUserExt() != null && StringUtil2.isNotBlank(message.getUserExt().top)
                && "1".equals(message.getUserExt().top)) {
            // The top hint appears only when the user extension's top flag is exactly "1"; getView
            // hid it beforehand, so other rows never keep a stale hint.
            holder.sendTopHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定角色标志
     */
    private void bindRoleBadge(ImageView iv, TextView tv, String role) {
        // Behaviour follows the static family mode. Mode 0 passes the icon to a shared helper and
        // then sets the icon GONE. Mode 2 shows a text label for role "15" or "10" and hides it
        // for role "1". Other modes and roles leave both views as they are.
        if (ChatMessageManager.familyMode == 0) {
            CommonUtils.showSendBadge(sendBean, iv, role);
            iv.setVisibility(View.GONE);
        } else if (ChatMessageManager.familyMode == 2) {
            if ("15".equals(role)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("房主");
                tv.setBackgroundResource(2131231651);
            } else if ("10".equals(role)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("管理");
                tv.setBackgroundResource(2131231650);
            } else if ("1".equals(role)) {
                tv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 绑定文本消息（他人发出）
     */
    private void bindEmojiMessage(ViewHolder holder, ChatMessage message) {
        // The bubble is made visible before the blank check, so a blank body leaves an empty
        // bubble rather than no bubble.
        holder.receiveLayout.setVisibility(View.VISIBLE);
        holder.receiveAvatar.setVisibility(View.VISIBLE);
        holder.receiveText.setVisibility(View.VISIBLE);
        String body = message.getBody();

        if (StringUtil2.isBlank(body)) {
            return;
        }
        // With HTML parsing on, a body starting with "<tag" gets "<a>" prepended before the face
        // helper renders it. The message id is passed to the helper along with the text.
        if (body.startsWith("<tag") && htmlEnabled) {
            body = "<a>"+body;
        }
        faceView.showFaceSpans(message.getMsgID(),holder.receiveText, body, getFaceBuilder(FaceUtil.FaceType.DefaultFace),
                getGifFaceBuilder(FaceUtil.FaceType.DefaultGifFace), true);
        // LinkMovementMethod lets the clickable spans in the rendered text respond to taps.
        holder.receiveText.setMovementMethod(LinkMovementMethod.getInstance());
        // The width is measured on the raw body, not the rendered spans. Text narrower than 50 px
        // at 16 sp, such as a two-character reply, is centred in its bubble; wider text is aligned
        // left and vertically centred.
        if (textPaint.measureText(message.getBody())<50f){
            holder.receiveText.setGravity(Gravity.CENTER);
        }else {
            holder.receiveText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    /**
     * 根据消息的发送状态来更新控件显示
     */
    private void updateSendStatus(ViewHolder holder, ChatMessage message) {
        // States 0 and 1 show a spinning sending icon. State 2 stops it. State 4 stops it and
        // shows the resend label, which the click handler acts on only while the state is still 4.
        // Any other state hides both.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.sendingIcon.setVisibility(View.VISIBLE);
            // The animation is loaded anew on every bind while sending, so the spin restarts each
            // time the row is redrawn.
            holder.sendingIcon.startAnimation(AnimationUtils.loadAnimation(context,2130772147));
            holder.resendText.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            holder.sendingIcon.setVisibility(View.GONE);
            holder.sendingIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.sendingIcon.setVisibility(View.GONE);
            holder.sendingIcon.clearAnimation();
            holder.resendText.setVisibility(View.VISIBLE);
            holder.resendText.setBackgroundResource(2131235007);
            holder.resendText.setText("重发");
        } else {
            holder.sendingIcon.setVisibility(View.GONE);
            holder.sendingIcon.clearAnimation();
            holder.resendText.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定动态表情消息（我发出）
     */
    private void bindGifMessage(ViewHolder holder, ChatMessage message) {
        // Sent animated face: stripping "[/" and "]" from a body such as "[/smile]" gives the face
        // name, which selects a raw GIF resource from FaceUtil.faceMap. A fallback resource is
        // used when the name is unknown.
        holder.sendLayout.setVisibility(View.VISIBLE);
        holder.sendAvatar.setVisibility(View.VISIBLE);
        holder.sendGifText.setVisibility(View.VISIBLE);
        holder.sendingIcon.setVisibility(View.VISIBLE);

        String gifName = message.getBody().replace("[/", "").replace("]", "");

        SpannableString ss = new SpannableString(gifName);

        // The face map is filled lazily on first use, when it is null or empty.
        if (null == FaceUtil.faceMap || FaceUtil.faceMap.size() == 0) {
            FaceUtil.initFaceMap();
        }

        InputStream is = context.getResources().openRawResource(FaceUtil.faceMap.get(gifName) == null ? 2131820558 :FaceUtil.faceMap.get(gifName).intValue());

        // Any GIF left on this recycled row is stopped, its frame bitmaps recycled and its decoder
        // released before the new decode replaces them, so old frames stop animating in the reused
        // text view.
        if (holder.gifDrawable != null) {
            holder.gifDrawable.stop();
        }
        releaseFrames(holder.gifDrawable);
        if (holder.gifDecoder != null) {
            holder.gifDecoder.release();
        }
        holder.gifDecoder = new GifDecoder();
        holder.gifDecoder.read(is);
        holder.gifDrawable = new GifItem(holder.sendGifText);
        BitmapDrawable firstFrameDrawable = new BitmapDrawable(holder.gifDecoder.getFirstFrame());
        // The first frame comes from getFirstFrame and each later frame from getNextFrame in
        // order, each with the delay at its own index, so a GIF of n frames adds n frames.
        holder.gifDrawable.addFrame(firstFrameDrawable, holder.gifDecoder.getDelay(0));
        for (int i = 1; i < holder.gifDecoder.getFrameCount(); i++) {
            holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifDecoder.getNextFrame()), holder.gifDecoder.getDelay(i));
        }

        firstFrameDrawable.getIntrinsicHeight();
        firstFrameDrawable.getIntrinsicWidth();
        // Every animated face is drawn 60 dp square whatever its own size, e.g. 180 px on each
        // side at density 3.
        float height = DeviceUiUtils.dipToPx(context,60f);
        float width = DeviceUiUtils.dipToPx(context,60f);

        holder.gifDrawable.setBounds(0, 0, (int) width, (int) height);
        // Not one-shot, so the face loops until stopped.
        holder.gifDrawable.setOneShot(false);

        // The drawable becomes an image span over the whole name text; an empty name gets no span,
        // so the bubble shows no face.
        ImageSpan span = new ImageSpan(holder.gifDrawable, ImageSpan.ALIGN_BOTTOM);

        if (gifName.length() != 0)
            ss.setSpan(span, 0, gifName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sendGifText.setText(ss);
        // The animation starts at once and keeps running until the row is rebound to another face
        // and releaseFrames stops it.
        holder.gifDrawable.start();

        updateSendStatus(holder, message);
    }

    /**
     * 绑定动态表情消息（他人发出）
     */
    private void bindGifReceived(ViewHolder holder, ChatMessage message) {
        // Same decode, span and start steps as bindGifMessage, aimed at the received text view and
        // without any send status.
        holder.receiveLayout.setVisibility(View.VISIBLE);
        holder.receiveAvatar.setVisibility(View.VISIBLE);
        holder.receiveGifText.setVisibility(View.VISIBLE);

        String gifName = message.getBody().replace("[/", "").replace("]", "");

        SpannableString ss = new SpannableString(gifName);

        if (null == FaceUtil.faceMap || FaceUtil.faceMap.size() == 0) {
            FaceUtil.initFaceMap();
        }

        InputStream is = context.getResources().openRawResource(FaceUtil.faceMap.get(gifName) == null ? 2131820558 :FaceUtil.faceMap.get(gifName).intValue());

        if (holder.gifDrawable != null) {
            holder.gifDrawable.stop();
        }
        releaseFrames(holder.gifDrawable);
        if (holder.gifDecoder != null) {
            holder.gifDecoder.release();
        }
        holder.gifDecoder = new GifDecoder();
        holder.gifDecoder.read(is);
        holder.gifDrawable = new GifItem(holder.receiveGifText);
        BitmapDrawable firstFrameDrawable = new BitmapDrawable(holder.gifDecoder.getFirstFrame());
        holder.gifDrawable.addFrame(firstFrameDrawable, holder.gifDecoder.getDelay(0));
        for (int i = 1; i < holder.gifDecoder.getFrameCount(); i++) {
            holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifDecoder.getNextFrame()), holder.gifDecoder.getDelay(i));
        }

        firstFrameDrawable.getIntrinsicHeight();
        firstFrameDrawable.getIntrinsicWidth();
        float height = DeviceUiUtils.dipToPx(context,60f);
        float width = DeviceUiUtils.dipToPx(context,60f);

        holder.gifDrawable.setBounds(0, 0, (int) width, (int) height);
        holder.gifDrawable.setOneShot(false);

        ImageSpan span = new ImageSpan(holder.gifDrawable, ImageSpan.ALIGN_BOTTOM);

        if (gifName.length() != 0)
            ss.setSpan(span, 0, gifName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.receiveGifText.setText(ss);
        holder.gifDrawable.start();
    }

    /**
     * 绑定图片消息（我发出）
     */
    private void bindImageSent(ViewHolder holder, ChatMessage message) {
        // A local file path takes priority over the server body, so an image with a local copy
        // shows from disk. With neither, the right-hand placeholder bubble is shown.
        holder.sendLayout.setVisibility(View.VISIBLE);
        holder.sendAvatar.setVisibility(View.VISIBLE);
        holder.sendImage.setVisibility(View.VISIBLE);
        holder.sendingIcon.setVisibility(View.VISIBLE);

        if (!StringUtil2.isBlank(message.getLocalFileName())) {
            String uri = Uri.parse(message.getLocalFileName()).toString();
            loadImage2(holder.sendImage, "file:/" + uri , 2);
        } else if (!StringUtil2.isBlank(message.getBody())) {
            // The body holds a server key that ApiRequests.getMessageUrl turns into a full url;
            // type 2 selects the right-hand bubble mask.
            String url = ApiRequests.getMessageUrl(message.getBody());
            loadImage2(holder.sendImage, url, 2);
        } else {
            loadImage2(holder.sendImage, "", 2);
        }
        updateSendStatus(holder, message);
    }

    /**
     * 绑定语音消息（我发出）
     */
    private void bindVoiceSent(ViewHolder holder, ChatMessage message, int position) {
        holder.sendLayout.setVisibility(View.VISIBLE);
        holder.sendVoiceIcon.setVisibility(View.VISIBLE);
        holder.sendAvatar.setVisibility(View.VISIBLE);
        holder.sendVoiceLayout.setVisibility(View.VISIBLE);
        holder.sendingIcon.setVisibility(View.VISIBLE);
        // The file length is in milliseconds. Integer division drops the fraction and 0 seconds is
        // shown as 1, so 800 ms shows 1'' and 2500 ms shows 2''.
        int seconds = (int) (message.getFileLength() / 1000);
        holder.sendVoiceSeconds.setText((seconds == 0 ? 1 : seconds) + "''");
        ViewGroup.LayoutParams lParam = holder.sendVoiceLayout.getLayoutParams();
        // The bubble grows from the minimum width by one sixtieth of the maximum per second, plus
        // 8 dp, and is capped at the maximum. With a maximum of 717 px, a minimum of 216 px and 8
        // dp of 24 px, 10 seconds gives 216 + 119.5 = 335.5, truncated to 335, plus 24 = 359 px.
        // 50 seconds exceeds the cap and gives 717 px.
        int computeWidth = (int) (bubbleMinWidth + (bubbleMaxWidth / 60f) * seconds) + DeviceUiUtils.dipToPx(context,8f);
        lParam.width = computeWidth > bubbleMaxWidth ? bubbleMaxWidth : computeWidth;

        // The animation runs only when the activity reports voice playing and this row's position
        // equals playingPosition. Every other voice row has its animation stopped, because a
        // recycled row may still carry one.
        if(null!= ChatRoomChatActivity.currentInstance&&ChatRoomChatActivity.currentInstance.isPlayingVoice&&playingPosition == position) {
            // 如果是正在播放,开始语音动画
            startLeftVoiceAnim(holder);
        } else {
            stopLeftVoiceAnim(holder);
        }
        updateSendStatus(holder, message);
    }

    /**
     * 绑定文本消息（我发出）
     */
    private void bindTextSent(ViewHolder holder, ChatMessage message) {
        // Sent-side counterpart of bindEmojiMessage, with the same HTML prefix rule, face
        // rendering, link handling and centring threshold, plus the send status.
        holder.sendLayout.setVisibility(View.VISIBLE);
        holder.sendAvatar.setVisibility(View.VISIBLE);
        holder.sendText.setVisibility(View.VISIBLE);
        holder.sendingIcon.setVisibility(View.VISIBLE);
        String body = message.getBody();
        if (StringUtil2.isBlank(body)) {
            return;
        }
        // 解析html标签
        if (body.startsWith("<tag") && htmlEnabled) {
            body = "<a>"+body;
        }
        faceView.showFaceSpans(message.getMsgID(),holder.sendText, body, getFaceBuilder(FaceUtil.FaceType.DefaultFace),
                getGifFaceBuilder(FaceUtil.FaceType.DefaultGifFace),true);
        holder.sendText.setMovementMethod(LinkMovementMethod.getInstance());
        updateSendStatus(holder, message);
        if (textPaint.measureText(message.getBody())<50f){
            holder.sendText.setGravity(Gravity.CENTER);
        }else {
            holder.sendText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    /**
     * 绑定礼物消息（他人发出）
     */
    private void bindGiftReceived(int position,ViewHolder holder, ChatMessage message) {
        // Parses the same gift JSON as the click handlers. Any exception, such as a missing field
        // or a giftNum that is not an integer, is logged, and the block stays as far as it was
        // filled.
        try {
            holder.receiveLayout.setVisibility(View.VISIBLE);
            holder.receiveAvatar.setVisibility(View.VISIBLE);
            holder.receiveGiftLayout.setVisibility(View.VISIBLE);

            JSONObject jsonObject=new JSONObject(message.getBody());

            String gift_str=jsonObject.optJSONObject("gift").toString();
            Gift gift=GiftDao.parseGift(gift_str);
            String forward_str=jsonObject.optJSONArray("Forward").toString();
            String type=jsonObject.getString("Type");
            String num = "0";
            if (jsonObject.has("giftNum")){
                num=jsonObject.getString("giftNum");
            }
            JSONArray jsonArray=new JSONArray(forward_str);
            // An empty "Type" means the target label is built from the "Forward" ids by member
            // nickname, joined with commas; a non-blank "Type" is shown as the target itself, with
            // line breaks removed.
            if ("".equals(type)) {
                String names="";
                for (int i=0;i<jsonArray.length();i++){
                    String user=jsonArray.getString(i);
                    ChatRoomMember person = members.get(user);
                    if (person != null) {
                        names=names+person.nickname+",";
                    }
                }
                // Both branches trim the single trailing comma. Unknown ids are skipped, so
                // ["a","b","c"] with only a and b known gives the names "A,B" and a count of 3.
                if(jsonArray.length()>1) {
                    if (names.length()>0){
                    String cutstr=names.substring(0, names.length()-1);
                    names=cutstr;
                    }
                }else {
                    if (names.length()>0){
                    String cutstr=names.substring(0,names.length()-1);
                    names=cutstr;
                    }
                }
                String cutgift_str=names.replace("\n","");
                if(jsonArray.length()>1) {
                    holder.receiveGiftTarget.setText("送给 " + cutgift_str + " 共"+jsonArray.length()+"人");
                }else {
                    holder.receiveGiftTarget.setText("送给 " + cutgift_str);
                }
            }else if(StringUtil2.isNotBlank(type)){
                String target=type.replace("\n","");
                holder.receiveGiftTarget.setText("送给 " + target);
            }
            // The sender's bare id is set as the avatar tag first. It is then replaced by the
            // recipient id for a single recipient or by an empty string for several, so a tap on
            // the avatar targets the recipient.
            String from_id=message.getFromUserid();
            String fromId=from_id.substring(from_id.lastIndexOf("_") + 1);
            holder.receiveGiftAvatar.setTag(fromId);
            holder.receiveGiftAvatar.setOnClickListener(itemClickListener);
            holder.receiveGiftAvatar.setOnLongClickListener(itemLongClickListener);
            if(jsonArray.length()==1) {
                String tag_str=""+jsonArray.get(0);
                ChatRoomMember person = members.get(tag_str);
                holder.receiveGiftAvatar.setTag(tag_str);
                if (person != null) {
                    loadAvatar(holder.receiveGiftAvatar, person.avatar);
                }
            }else {
                // Several recipients show a fixed group image and an empty tag, which both click
                // handlers ignore because it is blank.
                holder.receiveGiftAvatar.setTag("");
                holder.receiveGiftAvatar.setImageResource(2131235918);
            }
            if (gift != null) {
                loadAvatar(holder.receiveGiftImage,gift.getImage());
                // A positive giftNum is shown after the "x". Otherwise the message's file length
                // field is shown there, e.g. "Rose" with giftNum "3" reads "Rosex3".
                if (!StringUtil2.isBlank(num) && Integer.parseInt(num) > 0) {
                    holder.receiveGiftName.setText(gift.getName()+"x"+num);
                }else {
                    holder.receiveGiftName.setText(gift.getName()+"x"+message.getFileLength());
                }
            }
        }catch (Exception e) {
            // Catching every exception keeps one malformed gift body from stopping the rest of the
            // list from binding.
            AppLogs.f("====left====e="+e.getMessage());
        }
    }

    /**
     * 绑定图片消息（他人发出）
     */
    private void bindImageReceived(ViewHolder holder, ChatMessage message) {
        holder.receiveLayout.setVisibility(View.VISIBLE);
        holder.receiveAvatar.setVisibility(View.VISIBLE);
        holder.receiveImage.setVisibility(View.VISIBLE);
        // Received images load only from the server body; type 1 selects the left-hand bubble mask
        // and placeholder.
        if (!StringUtil2.isBlank(message.getBody())) {
            String url = ApiRequests.getMessageUrl(message.getBody());
            loadImage2(holder.receiveImage, url, 1);
        } else {
            loadImage2(holder.receiveImage, "", 1);
        }
    }

    /**
     * 绑定语音消息（他人发出）
     */
    private void bindVoiceReceived(ViewHolder holder, ChatMessage message, int position) {
        holder.receiveLayout.setVisibility(View.VISIBLE);
        holder.receiveVoiceLayout.setVisibility(View.VISIBLE);
        holder.receiveVoiceIcon.setVisibility(View.VISIBLE);
        // States 4 and 5 show the unread dot. A tap on a state 4 voice starts a download, and a
        // finished download sets state 5.
        if (message.getState() == 4 || message.getState() == 5) {
            holder.receiveVoiceUnread.setVisibility(View.VISIBLE);
        } else {
            holder.receiveVoiceUnread.setVisibility(View.GONE);
        }

        holder.receiveAvatar.setVisibility(View.VISIBLE);
        int seconds = (int) (message.getFileLength() / 1000);
        holder.receiveVoiceSeconds.setText((seconds == 0 ? 1 : seconds) + "''");
        // Here the width goes on the inner bubble, not on the outer layout that the sent half
        // resizes; the formula and cap are the same as in bindVoiceSent.
        ViewGroup.LayoutParams lParam = holder.receiveVoiceBubble.getLayoutParams();
        int computeWidth = (int) (bubbleMinWidth + (bubbleMaxWidth / 60f) * seconds) + DeviceUiUtils.dipToPx(context,8f);
        lParam.width = computeWidth > bubbleMaxWidth ? bubbleMaxWidth : computeWidth;
        if(ChatRoomChatActivity.currentInstance!=null&&ChatRoomChatActivity.currentInstance.isPlayingVoice&&playingPosition == position) {
            startRightVoiceAnim(holder);
        } else {
            stopRightVoiceAnim(holder);
        }
    }

    /**
     * 绑定他人消息的用户信息
     */
    private void bindReceivedInfo(ViewHolder holder, ChatMessage message) {
        holder.receiveName.setVisibility(View.VISIBLE);
        // Mirrors bindSenderInfo for the received half. The ring icon comes from the member map
        // entry, and it is null for an unknown member, which makes bindUserBadges use the
        // message's own ring icon.
        String owenId = message.getFromUserid();
        String userId = owenId.substring(owenId.lastIndexOf("_") + 1);
        ChatRoomMember person = members.get(userId);
        if (!StringUtil2.isBlank(message.getShowName())) {
            holder.receiveName.setText(message.getShowName());
        } else if (person != null) {
            holder.receiveName.setText(person.nickname);
        }

        if (null != message.getUserExt() && message.getUserExt().propertys != null) {
            bindUserBadges(holder.receiveRoleText, holder.receiveGenderLayout, holder.receiveGenderIcon, holder.receiveAgeText, holder.receiveRoleIcon, holder.receiveWealthIcon, holder.receiveCharmIcon,
                    holder.receivePurpleIcon, holder.receiveGoldIcon,holder.receiveNobilityText, holder.receiveRedIcon, holder.receiveStarIcon, holder.receiveVipIcon, holder.receiveFamilyLayout, holder.receiveFamilyIcon, holder.receiveFamilyName, holder.receiveName, holder.receiveSuperNumIcon, holder.receiveRingIcon,
                    getRingIcon(person), holder.receiveCarIcon, message);
        } else {
            // 清空座驾图标
            ImageViewHelper.clearImage(holder.receiveCarIcon);
            if (person != null && !StringUtil2.isBlank(person.role) && !"0".equals(person.role) && isRoleEnabled()) {
                bindRoleBadge(holder.receiveRoleIcon, holder.receiveRoleText, person.role);
            }
            if (person != null) {
                holder.receiveGenderLayout.setVisibility(View.VISIBLE);
                if ("1".equals(person.gender)) {
                    holder.receiveGenderIcon.setImageResource(2131235920);
                    holder.receiveGenderLayout.setBackgroundResource(2131231653);
                } else {
                    holder.receiveGenderIcon.setImageResource(2131235932);
                    holder.receiveGenderLayout.setBackgroundResource(2131231654);
                }
                holder.receiveAgeText.setText(person.age);
            } else {
                holder.receiveGenderLayout.setVisibility(View.GONE);
            }
        } // no propertys
        // 显示置顶信息
        if (message != null && message.getUserExt() != null && StringUtil2.isNotBlank(message.getUserExt().top)
                && "1".equals(message.getUserExt().top)) {
            holder.receiveTopHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定提示信息
     */
    private void bindTipMessage(ViewHolder holder, ChatMessage message) {
        // A body containing both "{" and "}" is treated as JSON. Only type "ordinary" is shown, as
        // the nickname followed by the content, and a parse error leaves the notice hidden.
        String body = message.getBody();
        if (!StringUtil2.isBlank(body) && body.contains("{") && body.contains("}")) { // 获取消息体json格式的数据
            try {
                JSONObject jsonObject = new JSONObject(message.getBody());
                if (jsonObject.has("type") && "ordinary".equals(jsonObject.getString("type"))) {
                    holder.noticeText.setVisibility(View.VISIBLE);
                    // Cleared before appending, because a recycled notice view may still hold an
                    // earlier notice.
                    holder.noticeText.setText("");
                    if (jsonObject.has("nickname")) {
                        String nickname = jsonObject.getString("nickname");
                        holder.noticeText.append(nickname); // 昵称
                    }
                    String content = "";
                    if (jsonObject.has("content")) {
                        content = jsonObject.getString("content");
                    }
                    holder.noticeText.append(content);
                }
            } catch (JSONException e) {
            }
        } else { // 获取消息体字符串数据
            // Plain-text tips split on tipContent: "announce" is a room announcement, and anything
            // else is a general tip rendered with faces.
            if ("announce".equals(message.getTipContent())) { //房间公告
                body = message.getBody();
                if (!StringUtil2.isBlank(body)) {
                    holder.noticeText.setVisibility(View.VISIBLE);
                    String concatText = "";
                    // Announcements longer than 25 characters are cut to their first 25 characters
                    // plus "..." and followed by a coloured label. A 40-character notice shows 25
                    // characters, the dots and the label, and the tag set below holds that
                    // shortened text.
                    if (body.length() > 25) {
                        body = body.substring(0, 25)+"...";
                        concatText = "全文";
                    }
                    // Emoji codes are expanded first, then faces are rendered over the possibly
                    // shortened text.
                    faceView.showFaceSpans(message.getMsgID(),holder.noticeText, CategoryUtils.expandEmojiText(body), getFaceBuilder(FaceUtil.FaceType.DefaultFace),
                            getGifFaceBuilder(FaceUtil.FaceType.DefaultGifFace), true);
                    holder.noticeText.setMovementMethod(LinkMovementMethod.getInstance());
                    SpannableStringBuilder stringBuilder = null;
                    if (!StringUtil2.isBlank(concatText)) {
                        stringBuilder = new SpannableStringBuilder(concatText);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(2131100198));
                        stringBuilder.setSpan(foregroundColorSpan, 0, concatText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (stringBuilder != null) {
                        holder.noticeText.append(stringBuilder);
                        holder.noticeText.setTag(body);
                        holder.noticeText.setOnClickListener(itemClickListener);
                    } else {
                        // Short announcements clear the click listener, so a recycled notice view
                        // does not keep opening an earlier announcement.
                        holder.noticeText.setOnClickListener(null);
                    }
                }
            } else { // 提示信息
                holder.noticeText.setVisibility(View.VISIBLE);
                body = message.getBody();
                body = CategoryUtils.expandEmojiText(body);
                faceView.showFaceSpans(message.getMsgID(),holder.noticeText, body, getFaceBuilder(FaceUtil.FaceType.DefaultFace),
                        getGifFaceBuilder(FaceUtil.FaceType.DefaultGifFace), true);
                holder.noticeText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar(final ImageView imageView, String url) {
        // A blank url shows the default avatar resource at once. Otherwise the loader displays the
        // url with the rounded avatarOptions.
        if (StringUtil2.isBlank(url)) {
            imageView.setImageResource(2131234661);
            return;
        }

        ImageLoader.getInstance().displayImage(url, imageView, avatarOptions);

        // Recomputes the memory-cache key the loader uses for this view, which is the url
        // qualified by the view's target size, and records it in cacheKeys once.
        String memKey = MemoryCacheUtils.generateKey(url,ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.getImageSize(0, 0)));
        if (!cacheKeys.contains(memKey)) {
            cacheKeys.add(memKey);
        }
    }

    /**
     * 加载气泡图片
     */
    private void loadImage2(final ImageView imageView, final String url, final int type) {
        // A blank url shows the placeholder bubble of the requested side at once, with type 1 for
        // left and any other type for right.
        if (StringUtil2.isBlank(url)) {
            imageView.setImageBitmap(type == 1 ? leftBubbleBitmap : rightBubbleBitmap);
            return;
        }

        // On a cache hit under the raw url, the stored bitmap was already masked into a bubble in
        // onLoadingComplete, so it is shown as is.
        if (null != memoryCache.get(url)) {
            imageView.setImageBitmap(memoryCache.get(url));
        } else {
            // loadImage does not bind the result to a view, so each callback sets the image on the
            // captured view itself: a placeholder when loading starts or fails, and the masked
            // bitmap when loading completes.
            ImageLoader.getInstance().loadImage(url, giftOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imageView.setImageBitmap(type == 1 ? leftBubbleBitmap : rightBubbleBitmap);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageView.setImageBitmap(type == 1 ? leftBubbleBitmap : rightBubbleBitmap);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (null != loadedImage) {
                        // The downloaded image is scaled and masked into this side's bubble, then
                        // shown and stored under its raw url so the next bind hits the cache.
                        Bitmap bubble = makeBubbleBitmap(loadedImage, type, false, false);
                        imageView.setImageBitmap(bubble);
                        memoryCache.put(url, bubble);
                        cacheKeys.add(url);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            cacheKeys.add(url);
        }
    }


    /**
     * 加载头像（他人发出）
     */
    private void bindReceiverAvatar(ViewHolder holder, ChatMessage message) {
        // An avatar url in the message's user extension takes priority. Otherwise the member map
        // is consulted by bare sender id, and an unknown member or a blank avatar gets the default
        // resource.
        String avatarUrl = message.getUserExt() != null ? message.getUserExt().avatar : "";
        if (StringUtil2.isNotBlank(avatarUrl)) {
            loadAvatar(holder.receiveAvatar, avatarUrl);
        } else {
            String owneId = message.getFromUserid();
            String userId = owneId.substring(owneId.lastIndexOf("_") + 1);
            if (members.get(userId) == null) {
                holder.receiveAvatar.setImageResource(2131234661);
                return;
            }
            String avatar = members.get(userId).avatar;
            if (null == members.get(userId) || StringUtil2.isBlank(avatar)) {
                holder.receiveAvatar.setImageResource(2131234661);
                return;
            }
            loadAvatar(holder.receiveAvatar, avatar);
        }
    }

    /**
     * 加载头像（我发出）
     */
    private void bindSelfAvatar(ViewHolder holder) {
        // Sent rows always show the current user's avatar, whatever the message carries.
        loadAvatar(holder.sendAvatar, ApplicationBase.userInfo.getAvatar());
    }

    /**
     * 绑定我发出的礼物信息
     */
    private void bindGiftSent(ViewHolder holder, ChatMessage message) {
        // Sent-side counterpart of bindGiftReceived. Names are joined by "、" and the label is
        // always built from "Forward"; "Type" is still required, but its value is ignored.
        try {
            holder.sendLayout.setVisibility(View.VISIBLE);
            holder.sendAvatar.setVisibility(View.VISIBLE);
            holder.sendGiftLayout.setVisibility(View.VISIBLE);

            JSONObject jsonObject=new JSONObject(message.getBody());

            String gift_str=jsonObject.optJSONObject("gift").toString();
            Gift gift=GiftDao.parseGift(gift_str);
            String forward_str=jsonObject.optJSONArray("Forward").toString();
            jsonObject.getString("Type");
            String num = "0";
            if (jsonObject.has("giftNum")){
                num=jsonObject.getString("giftNum");
            }
            JSONArray jsonArray=new JSONArray(forward_str);
            String names="";
            for (int i=0;i<jsonArray.length();i++){
                String user=jsonArray.getString(i);
                ChatRoomMember person = members.get(user);
                if (person != null) {
                    names=names+person.nickname+"、";
                }
            }
            // Both branches trim the one trailing separator. If no recipient is known, names stays
            // empty and the label carries only its prefix.
            if(jsonArray.length()>1) {
                if (names.length()>0){
                    String cutstr=names.substring(0, names.length()-1);
                    names=cutstr;
                }
            }else {
                if (names.length()>0){
                    String cutstr=names.substring(0,names.length()-1);
                    names=cutstr;
                }
            }
            String cutgift_str=names.replace("\n","");
            if(jsonArray.length()>1) {
                holder.sendGiftTarget.setText("送给 " + cutgift_str + " 共"+jsonArray.length()+"人");
            }else {
                holder.sendGiftTarget.setText("送给 " + cutgift_str);
            }
            String from_id=message.getFromUserid();
            String fromId=from_id.substring(from_id.lastIndexOf("_") + 1);
            holder.sendGiftAvatar.setTag(fromId);
            holder.sendGiftAvatar.setOnClickListener(itemClickListener);
            holder.sendGiftAvatar.setOnLongClickListener(itemLongClickListener);
            if(jsonArray.length()==1) {
                String tag_str = "" + jsonArray.get(0);
                ChatRoomMember person = members.get(tag_str);
                holder.sendGiftAvatar.setTag(tag_str);
                if (person != null) {
                    loadAvatar(holder.sendGiftAvatar, person.avatar);
                }
            }else {
                holder.sendGiftAvatar.setTag("");
                holder.sendGiftAvatar.setImageResource(2131235918);
            }
            if (gift != null) {
                loadAvatar(holder.sendGiftImage,gift.getImage());
                if (!StringUtil2.isBlank(num) && Integer.parseInt(num) > 0) {
                    holder.sendGiftName.setText(gift.getName()+"x"+num);
                }else {
                    holder.sendGiftName.setText(gift.getName()+"x"+message.getFileLength());
                }
            }
        }catch (Exception e) {
            AppLogs.f("===e===="+e.getMessage());
        }
    }


    /**
     * Acts on the received half: it shows the static icon and hides the animation view at once,
     * then on a later frame stops the background animation and clears both drawables. The cast
     * expects the background to be null or an AnimationDrawable.
     */
    public void stopRightVoiceAnim(final ViewHolder holder) {
        if(null!=holder.receiveVoiceIcon&&null!=holder.receiveVoiceAnim){
            holder.receiveVoiceIcon.setVisibility(View.VISIBLE);
            holder.receiveVoiceAnim.setVisibility(View.GONE);
            final AnimationDrawable drawable = (AnimationDrawable) (holder.receiveVoiceAnim.getBackground());
            holder.receiveVoiceAnim.post(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    holder.receiveVoiceAnim.setImageDrawable(null);
                    holder.receiveVoiceAnim.setBackgroundDrawable(null);
                }
            });
        }
    }

    /**
     * Same steps as stopRightVoiceAnim, applied to the sent half's voice icon and animation views.
     */
    public void stopLeftVoiceAnim(final ViewHolder holder) {
        if(null!=holder.sendVoiceIcon&&null!=holder.sendVoiceAnim){
            holder.sendVoiceIcon.setVisibility(View.VISIBLE);
            holder.sendVoiceAnim.setVisibility(View.GONE);
            final AnimationDrawable drawable = (AnimationDrawable) holder.sendVoiceAnim.getBackground();
            holder.sendVoiceAnim.post(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    holder.sendVoiceAnim.setImageDrawable(null);
                    holder.sendVoiceAnim.setBackgroundDrawable(null);
                }
            });
        }
    }

    /**
     * Sets a fresh animation drawable as the received voice view's background and starts it 100 ms
     * later through the handler, but only if the background is still an AnimationDrawable by then.
     * A stop that has already cleared the background makes the delayed start do nothing.
     */
    public void startRightVoiceAnim(ViewHolder holder) {
        holder.receiveVoiceAnim.setVisibility(View.VISIBLE);
        holder.receiveVoiceIcon.setVisibility(View.GONE);
        AnimationDrawable drawable = (AnimationDrawable) (context.getResources().getDrawable(2131232893));
        holder.receiveVoiceAnim.setBackgroundDrawable(drawable);
        final ViewHolder vh = holder;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (vh.receiveVoiceAnim.getBackground() instanceof AnimationDrawable) {
                    vh.receiveVoiceAnim.setFocusable(true);
                    ((AnimationDrawable) vh.receiveVoiceAnim.getBackground()).start();
                }
            }
        }, 100L);
    }

    /**
     * Same as startRightVoiceAnim for the sent half, with its own animation resource.
     */
    public void startLeftVoiceAnim(ViewHolder holder) {
        holder.sendVoiceAnim.setVisibility(View.VISIBLE);
        holder.sendVoiceIcon.setVisibility(View.GONE);
        AnimationDrawable landDrawable = (AnimationDrawable) context.getResources().getDrawable(2131232894);
        holder.sendVoiceAnim.setBackgroundDrawable(landDrawable);
        final ViewHolder vh = holder;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (vh.sendVoiceAnim.getBackground() instanceof AnimationDrawable) {
                    vh.sendVoiceAnim.setFocusable(true);
                    ((AnimationDrawable) vh.sendVoiceAnim.getBackground()).start();
                }
            }
        }, 100L);
    }

    /**
     * 条目点击事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by view id. Callback codes sent from here: 11 with "fromUserId" for a
            // gift avatar, 10 with "position" for a received avatar, 6 with "chatMessage" for a
            // resend, and 1 with "item" for an image. Voice taps go to the action listener or
            // start a download.
            switch (v.getId()) {
                // 显示用户资料
                case 2131297981:
                case 2131297982: {
                    String userId = (String) v.getTag();
                    if (!StringUtil2.isBlank(userId)) {
                        // Tapping a gift avatar that holds the current user's id opens the user's
                        // own profile directly instead of going through the callback.
                        if (ApplicationBase.userInfo.getUserid().equals(userId)) { //点击自己的头像，打开自己的资料
                            UserInfoDetailLauncher.startUserInfoDetail(context,ApplicationBase.userInfo.getUserid());
                        } else {
                            Map<String, Object> rData = new HashMap<String, Object>();
                            rData.put("fromUserId", userId);
                            callback.onMapResult(11, rData);
                        }
                    }
                    break;
                }
                case 2131300572: {
                    // The Integer tag set in getView; clickedPosition is updated after the
                    // callback returns.
                    int avatarPosition = (Integer) v.getTag();
                    Map<String, Object> rData = new HashMap<String, Object>();
                    rData.put("position", avatarPosition);
                    callback.onMapResult(10, rData);
                    clickedPosition = avatarPosition;
                    break;
                }
                case 2131302637:
                    // The sent avatar always opens the current user's profile, with "room" as the
                    // extra argument.
                    UserInfoDetailLauncher.startUserInfoDetail(context,ApplicationBase.userInfo.getUserid(),"room");
                    break;
                // 重发
                case 2131302655: {
                    ChatMessage reSendMessage = (ChatMessage) v.getTag();
                    // Only failed messages in state 4 are resent; a tap in any other state does
                    // nothing.
                    if (reSendMessage.getState() == 4) {
                        Map<String, Object> rData = new HashMap<String, Object>();
                        rData.put("chatMessage", reSendMessage);
                        callback.onMapResult(6, rData);
                    }
                    break;
                }
                // 显示大图
                case 2131302673:
                case 2131300608: {
                    ChatMessage imageMessage = (ChatMessage) v.getTag();
                    // Image messages with a blank message id are ignored.
                    if (!StringUtil2.isBlank(imageMessage.getMsgID())) {
                        Map<String, Object> rData = new HashMap<String, Object>();
                        rData.put("item", imageMessage);
                        callback.onMapResult(1, rData);
                    }
                    break;
                }
                // 下载或播放语音
                case 2131300631: {
                    final int position = (Integer) v.getTag(2131300631);
                    final ChatMessage message = (ChatMessage) v.getTag();
                    // For a received voice message, state 4 starts a download that plays when it
                    // finishes. State 6, set by the downloader's onCount, plays if a local file is
                    // known and downloads again otherwise. Any other state is handed straight to
                    // the listener to play.
                    if (message.getCommType() == 2) {
                        if (message.getState() == 4) {
                            downloadVoice(message, position);
                        } else if (message.getState() == 6) {
                            if (!StringUtil2.isBlank(message.getLocalFileName())) {
                                if(listener!=null){
                                    listener.onMessageAction(message, position, ChatRoomMessageAdapter.this);
                                }
                            } else {
                                downloadVoice(message, position);
                            }
                        } else {
                            if(listener!=null){
                                listener.onMessageAction(message, position, ChatRoomMessageAdapter.this);
                            }
                        }
                    }
                    break;
                }

                case 2131302669: {
                    // Sent voice messages never download; they are always handed to the listener
                    // with their row position.
                    final int voicePosition = (Integer) v.getTag(2131302669);
                    final ChatMessage msg = (ChatMessage) v.getTag();
                    if (msg.getCommType() == 2) {
                        if(listener!=null){
                            listener.onMessageAction(msg, voicePosition, ChatRoomMessageAdapter.this);
                        }
                    }
                    break;
                }

                case 2131303846: {
                    // The tag holds announcement text only when bindTipMessage shortened it;
                    // otherwise the notice has no click listener at all.
                    String announceText = (String)v.getTag();
                    if (!StringUtil2.isBlank(announceText)) {
                        showFamilyNotice(announceText);
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Builds a new dialog on each tap, which closes on a touch outside it or on the delete icon;
     * blank text leaves the content view as inflated.
     */
    private void showFamilyNotice(String announceText) {
        final Dialog dialog = new Dialog(context, 2131952398);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(2131493410, null, false);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView tv_content = (TextView) view.findViewById(2131304737);
        TextView tv_title = (TextView) view.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        tv_title.setText("家族公告");
        if (StringUtil2.isNotBlank(announceText)) {
            tv_content.setText(announceText);
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 头像长按事件
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Gift avatars send code 9 with "fromUserId", unless the id is blank or belongs to the
            // current user. The received avatar sends code 8 with the row position. Returning true
            // consumes every long press on these views, so no click follows it.
            switch (v.getId()) {
                case 2131297981:
                case 2131297982: {
                    String userId = (String) v.getTag();
                    if (!StringUtil2.isBlank(userId) && !ApplicationBase.userInfo.getUserid().equals(userId)) {
                        Map<String, Object> rData = new HashMap<String, Object>();
                        rData.put("fromUserId", userId);
                        callback.onMapResult(9, rData);
                    }
                    break;
                }
                case 2131300572: {
                    int avatarPosition = (Integer) v.getTag();
                    Map<String, Object> rData = new HashMap<String, Object>();
                    rData.put("position", avatarPosition);
                    callback.onMapResult(8, rData);
                    break;
                }
                default:
                    break;
            }

            return true;
        }
    };

    // 释放表情解析资源
    public void release() {
        // Clears the face helper's caches and stops the worker thread started in the constructor.
        if (faceView != null) {
            faceView.clearCaches();
            faceView.stopThread();
        }
    }

    /**
     * Stops the animation, recycles the bitmap of every BitmapDrawable frame, detaches all frame
     * callbacks and removes the drawable from animationDrawables. The frames must not be drawn
     * afterwards, because drawing a recycled bitmap throws.
     */
    private void releaseFrames(AnimationDrawable drawable) {
        if (drawable != null) {
            drawable.stop();
            int frameCount = drawable.getNumberOfFrames();
            Drawable frame = null;
            for (int i = 0; i < frameCount; i++) {
                frame = drawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            animationDrawables.remove(drawable);
            drawable.setCallback(null);
        }
    }

    /**
     * Returns a new bitmap scaled by the two ratios with filtering, or the original when either
     * side is zero; e.g. 600x300 at 0.5 gives 300x150.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratioWidth, float ratioHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratioWidth, ratioHeight);
        Bitmap bitmap = origin;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * 设置气泡图
     * @param isBlur  是否模糊处理
     */
    private Bitmap makeBubbleBitmap(Bitmap orginal, int type, boolean isBlur, boolean isGif) {
        // Fits the image into a maximum box, optionally blurs and darkens it, then draws the
        // side's bubble drawable and paints the image only where that bubble is opaque. Non-GIF
        // images use a 165 dp square box, and GIFs use a 500 by 375 box.
        int maxHeight = 0;
        int maxWidth = 0;
        if (isGif) {
            maxHeight = 375;
            maxWidth = 500;
        } else {
            maxHeight = DeviceUiUtils.dipToPx(context,165f);
            maxWidth = DeviceUiUtils.dipToPx(context,165f);
        }
        // A non-square image is scaled by its longer side when that side exceeds its limit. With a
        // 495 px box (165 dp at density 3), a 1000x500 image scales by 0.495 to 495 wide and about
        // 248 high, while a 300x400 image is left alone.
        if (orginal.getHeight() != orginal.getWidth()) { // 高不等于宽
            if (orginal.getHeight() > orginal.getWidth()) {
                if (orginal.getHeight() > maxHeight) { // 图片按比例缩放（高方向）
                    float ratio = maxHeight / (float) orginal.getHeight();
                    orginal = scaleBitmap(orginal, ratio, ratio);
                }
            }
            if (orginal.getWidth() > orginal.getHeight()) {
                if (orginal.getWidth() > maxWidth) { // 图片按比例缩放（宽方向）
                    float ratio = maxWidth / (float) orginal.getWidth();
                    orginal = scaleBitmap(orginal, ratio, ratio);
                }
            }
        } else {
            // A square image scales only when both sides exceed the box, using the width ratio, so
            // a 600x600 image becomes 495x495 in that box.
            if (orginal.getHeight() > maxHeight && orginal.getWidth() > maxWidth) { // 图片按比例缩放（高、宽方向等比缩放）
                float ratio = maxWidth / (float) orginal.getWidth();
                orginal = scaleBitmap(orginal, ratio, ratio);
            }
        }

        // The blur path uses radius 24, then draws a mostly opaque black rectangle over the
        // result; a Canvas can only wrap a mutable bitmap, so the blurred bitmap must be mutable.
        if (isBlur) {
            orginal = BitmapUtils.applyBlur(context, orginal, 24);
            Canvas canvas = new Canvas(orginal);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#cf000000"));
            canvas.drawRect(0.0f, 0.0f, orginal.getWidth(), orginal.getHeight(), paint);
        }

        // 创建输出的bitmap对象
        Bitmap output = Bitmap.createBitmap(orginal.getWidth(), orginal.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable drawable = null;
        // Type 1 picks the left bubble drawable and type 2 the right one. It is drawn first, at
        // the image's size, to act as the mask.
        if (type == 1) {
            drawable = context.getResources().getDrawable(2131234613);
        } if (type == 2) {
            drawable = context.getResources().getDrawable(2131234619);
        }
        // 创建canvas对象，所有对canvas对象的绘操作都将保存在创建的bitmap中
        Canvas canvas = new Canvas(output);

        drawable.setBounds(0, 0, orginal.getWidth(), orginal.getHeight());
        drawable.draw(canvas);
        // 创建画笔
        Paint paint = new Paint();
        // 去除锯齿
        paint.setAntiAlias(true);
        // SRC_IN keeps the image's pixels only where the bubble was drawn, with the bubble's
        // alpha, so the output is the image cut to the bubble shape with a transparent outside.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 以气泡的形状画原图的像素
        canvas.drawBitmap(orginal, 0, 0, paint);

        return output;
    }

    /**
     * Called with the message, its row position and this adapter whenever a voice message should
     * play, both from a tap and after a download finishes.
     */
    public interface OnMessageActionListener {
        void onMessageAction(ChatMessage message, int position, ChatRoomMessageAdapter adapter);
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Marks this row as playing, sets state 11 in memory and, through the message DAO, for the
     * stored user id, then downloads the body's url to the audio folder as the message id plus
     * ".amr". onData clears the playing flag, stores the path, sets state 5, rebinds and hands the
     * message to the listener. onCount clears the flag, sets state 6 and rebinds.
     */
    private void downloadVoice(ChatMessage voiceMessage, final int position) {
        // 置位
        playingPosition = position;
        if(ChatRoomChatActivity.currentInstance!=null)
            ChatRoomChatActivity.currentInstance.isPlayingVoice = true;
        final ChatMessage message = voiceMessage;
        String url = ApiRequests.getMessageUrl(voiceMessage.getBody());
        // While a message is in state 11, a further tap takes the click handler's play branch
        // instead of starting a second download.
        voiceMessage.setState(11);
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateState(voiceMessage.getMsgID(), 11);

        FileDownloader downloader = new FileDownloader(url, new QrCallback() {
            @Override
            public void onData(String data) {
                playingPosition = -1;
                if(ChatRoomChatActivity.currentInstance!=null)
                    ChatRoomChatActivity.currentInstance.isPlayingVoice = false;
                if (message != null) {
                    message.setState(5);
                    message.setLocalFileName(data);
                    // Rebinding first lets the unread dot and the animation follow the new state
                    // before the listener is asked to play the file.
                    notifyDataSetChanged();
                    if(listener!=null){
                        listener.onMessageAction(message, position, ChatRoomMessageAdapter.this);
                    }
                }
            }

            @Override
            public void onCount(int total) {
                playingPosition = -1;
                if(ChatRoomChatActivity.currentInstance!=null)
                    ChatRoomChatActivity.currentInstance.isPlayingVoice = false;
                if (message != null) {
                    message.setState(6);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onStatus(int statusCode) {

            }
        }, true);
        if (null != message) {
            // The local path is fixed by message id, so downloading the same message again writes
            // to the same file.
            downloader.setLocalPath(AppStorage.audioPath + "/" + message.getMsgID() + ".amr");
            downloader.startDownload();    // 开始下载
            // Rebinding at once shows the playing animation, since playingPosition now equals this
            // row's position and the activity flag is set.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    /**
     * Takes effect at the next bind, so the caller must call notifyDataSetChanged to redraw the
     * time lines.
     */
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /** The setters above under the names the family "@ me" list calls. */
    public void setLastReadTime(long lastTime) {
        setLastTime(lastTime);
    }

    /**
     * Same as setMembers.
     */
    public void setRoomMembers(HashMap<String, ChatRoomMember> members) {
        setMembers(members);
    }

    /**
     * Same as setMessages.
     */
    public void setDataList(List<ChatMessage> messages) {
        setMessages(messages);
    }

    /**
     * Forwards to setMinCount, so the same parsing rule and exception apply.
     */
    public void setMaleMinHonor(String minHonor) {
        setMinCount(minHonor);
    }

    /**
     * Forwards to setMaxCount, not setMinCount.
     */
    public void setFemaleMinHonor(String minHonor) {
        setMaxCount(minHonor);
    }

    /** The message action listener (setListener); the "@ me" list passes none. */
    public void setExtraData(OnMessageActionListener listener) {
        setListener(listener);
    }

    /**
     * 格式化时间
     */
    private String formatTime(long time) {
        // Values of 10 digits or fewer are taken as seconds and multiplied by 1000; longer values
        // are taken as milliseconds. The comparison below uses the device's default time zone.
        String idString = String.valueOf(time);
        if(idString.length() <= 10)
            time = time * 1000;

        Date nowTime = new Date(time);
        Date nowTime1 = new Date(System.currentTimeMillis());

        // Labels depend on the year, the month and the day-of-month difference from now. A
        // difference of 0 or less gives "今天", 1 gives "昨天" and 2 gives "前天", each followed by
        // HH:mm. Any larger gap, or a different month or year, gives the full yyyy-MM-dd date.
        if (nowTime1.getYear() == nowTime.getYear() && nowTime1.getMonth() == nowTime.getMonth()) {
            if (nowTime1.getDate() - nowTime.getDate() <= 0) {
                return "今天 " + timeFormat.format(nowTime);
            } else if (nowTime1.getDate() - nowTime.getDate() == 1) {
                return "昨天 " + timeFormat.format(nowTime);
            } else if (nowTime1.getDate() - nowTime.getDate() == 2) {
                return "前天 " + timeFormat.format(nowTime);
            } else {
                return dateFormat.format(nowTime);
            }
        } else {
            return dateFormat.format(nowTime);
        }
    }

    /**
     * 绑定用户标记信息
     */
    private void bindUserBadges(TextView text_level, LinearLayout layout_sex_bg, ImageView iv_gender, TextView tv_user_age, ImageView iv_user_role, ImageView iv_wealth,
                                ImageView iv_charm, ImageView iv_purple, ImageView iv_gold, TextView text_nobility,ImageView iv_red, ImageView iv_star, ImageView iv_vip,
                                RelativeLayout layout_family, ImageView iv_family, TextView tv_family_name, TextView tv_user_name, ImageView iv_user_superid,
                                ImageView iv_user_ring, String ring_icon , ImageView iv_car,ChatMessage chat) {
        // Walks the message's property strings, each a key and value joined by "_" such as
        // "age_23" or "role_15", and reveals the matching badge. After the loop, the ring, car and
        // room-level switches can hide or show icons regardless of the properties.
        if (null != chat.getUserExt() && chat.getUserExt().propertys != null && chat.getUserExt().propertys.size() > 0) {
            List<String> keyList = chat.getUserExt().propertys;
            String gender = "";
            // Gender is found before the loop, so the wealth and charm checks, which depend on it,
            // see it whatever order the properties arrive in.
            if (keyList.contains("gender_1")) {
                gender = UserInfo.MAN;
            } else if (keyList.contains("gender_2")) {
                gender = UserInfo.WOMAN;
            }
            for (int i = 0; i < keyList.size(); i++) {
                String medalStrings = keyList.get(i);

                if (chat.getFromUserid().equals("10000000000001")){
                    AppLogs.e("tester",medalStrings+"");
                }
                // Matching uses contains rather than startsWith, and the value is everything after
                // the first "_", so "role_15" gives role "15".
                if (medalStrings.contains("role_") && isRoleEnabled()) {
                    String role = medalStrings.substring(medalStrings.indexOf("_") + 1);
                    bindRoleBadge(iv_user_role, text_level, role);
                }

                // The wealth icon needs the room's icon switch for this gender and kind "1", plus
                // a non-blank url from WealthGrade for the whole property string.
                if (medalStrings.contains("wealth_") && CommonUtils.isShowIconEnabled(sendBean, gender, "1") && StringUtil2.isNotBlank(wealthGrade.getWealthUrl(medalStrings))) {
                    iv_wealth.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(medalStrings), iv_wealth, ImageOptions2.iconOptions);
                }
                if (medalStrings.contains("charm_") && CommonUtils.isShowIconEnabled(sendBean, gender, "2")) {
                    iv_charm.setVisibility(View.VISIBLE);
                    // "charm_" is removed before the lookup, and the stripped value stays in
                    // medalStrings for the checks that follow in the same pass.
                    medalStrings = medalStrings.replace("charm_","");
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(medalStrings, "2"), iv_charm, ImageOptions2.iconOptions);
                }
                if (medalStrings.contains("gold_")) {
                    medalStrings.substring(medalStrings.indexOf("_") + 1);
                }
                if (medalStrings.contains("purple_")) {
                    medalStrings.substring(medalStrings.indexOf("_") + 1);
                }
                if (medalStrings.contains("red_")) {
                    medalStrings.substring(medalStrings.indexOf("_") + 1);
                }
                // Nobility text gets its background image from the level value after the first
                // "_".
                if (medalStrings.contains("nobleLevel_")) {
                    String noble = medalStrings.substring(medalStrings.indexOf("_") + 1);
                    CommonUtils.loadBackgroundImage(context, text_nobility, noble);
                }
                if (medalStrings.contains("superNumLevel_")){
                    String superNumberLevel = medalStrings.substring(medalStrings.indexOf("_") + 1);
                    SuperNumberIconHelper.getInstance().showSuperNumberIcon(superNumberLevel, iv_user_superid);
                }
                if (medalStrings.contains("star_")) {
                    // Star medals need the medal map to be loaded; a key with no url passes an
                    // empty string to the loader, and the icon is still made visible.
                    if(null != starMap && starMap.size()>0){
                        String urlKey =medalStrings.substring(medalStrings.indexOf("_") + 1);
                        String url = starMap.get(urlKey);
                        ImageLoader.getInstance().displayImage(StringUtil2.isBlank(url)?"":url, iv_star, giftOptions);
                        iv_star.setVisibility(View.VISIBLE);
                    }
                }
                if (medalStrings.contains("gender_")) {
                    layout_sex_bg.setVisibility(View.VISIBLE);

                    String sex = medalStrings.substring(medalStrings.indexOf("_") + 1);
                    // Same gender rule as the member-map path: "1" selects one pair, and anything
                    // else selects the other.
                    if (StringUtil2.isNotBlank(sex) && "1".equals(sex)) {
                        iv_gender.setImageResource(2131235920);
                        layout_sex_bg.setBackgroundResource(2131231653);
                    } else {
                        iv_gender.setImageResource(2131235932);
                        layout_sex_bg.setBackgroundResource(2131231654);
                    }
                }
                if (medalStrings.contains("age_")) {
                    String age = medalStrings.substring(medalStrings.indexOf("_") + 1);
                    tv_user_age.setText(age);
                }
                if (medalStrings.contains("vip_")) {
                    medalStrings.substring(medalStrings.indexOf("_") + 1);
                    // A "vip_" property keeps the VIP icon hidden.
                    iv_vip.setVisibility(android.view.View.GONE);
                }

                // The family badge shows in family mode 1 or when chatMode is 1, provided the user
                // extension has a family with a non-blank level. The check sits inside the loop,
                // so it runs again for each property.
                if ((ChatMessageManager.familyMode == 1 || chatMode == 1)
                        && (chat.getUserExt() != null) && (chat.getUserExt().family != null) && !StringUtil2.isBlank(chat.getUserExt().family.getLevel())) {
                    try {
                        layout_family.setVisibility(View.VISIBLE);
                        String level = chat.getUserExt().family.getLevel();
                        TextView tv = tv_family_name;
                        LevelBackground.setLevelBackground(StringUtil2.parseIntOrZero(level), tv);
                        if (!StringUtil2.isBlank(chat.getUserExt().family.getName())) {
                            String familyName = chat.getUserExt().family.getName();
                            // Family names longer than 5 characters are cut to 5 plus "...", so a
                            // 7-character name shows its first five characters and the dots.
                            if(familyName.length()>5)
                            {
                                familyName = familyName.substring(0,5)+"...";
                            }
                            tv_family_name.setText(familyName);
                        }
                        if (null != sendBean && sendBean.init != null && !StringUtil2.isBlank(sendBean.init.family_icon)) {
                            String family_icon = sendBean.init.family_icon;
                            // The room's icon template has "{n}" replaced by the family level, so
                            // level "3" fills "{n}" with "3".
                            family_icon = family_icon.replace("{n}", level);
                            ImageLoader.getInstance().displayImage(family_icon, iv_family, giftOptions);
                            iv_family.setVisibility(View.VISIBLE);
                        } else {
                            iv_family.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // A null ring_icon means the caller has no ring value, so the message's own ring icon is
        // used. A non-null value, even an empty one, takes priority, and the message's value is
        // ignored.
        if (ring_icon == null) {
            if (null != chat.getUserExt() && StringUtils2.isNotEmpty(chat.getUserExt().getRing_icon())) {
                iv_user_ring.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_user_ring.getContext(), chat.getUserExt().getRing_icon(), iv_user_ring,0);
            }

        } else {
            if (StringUtils2.isNotEmpty(ring_icon)) {
                iv_user_ring.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_user_ring.getContext(), ring_icon, iv_user_ring,0);
            }

        }
        // The room switches apply after the loop, so they override any badges the properties
        // turned on.
        if(showIcon != null){
            if(showIcon.getFamily()==0){  //厅控
                layout_family.setVisibility(View.GONE);
            }
            if(showIcon.getMingren()==0){//厅控
                iv_star.setVisibility(View.GONE);
            }
            if(showIcon.getNobility()==0){//厅控
                text_nobility.setVisibility(View.GONE);
            }
            if(showIcon.getSuper_num()==0){
                iv_user_superid.setVisibility(View.GONE);
            }
        }
        // The global message-list config hides the ring whenever its family ring flag is "0".
        if(ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getShow_icon() != null && "0".equals(ApplicationBase.getMsgListCfg().getShow_icon().getFamily_ring_icon())){ //客户端控制
            iv_user_ring.setVisibility(View.GONE);
        }
        showCarIcon(iv_car, chat);
        // isBubble is true only for the sent half's car icon, identified by its view id, so sent
        // rows adjust the right and end margins and received rows the left and start margins.
        adjustBubbleMargin(iv_car != null && iv_car.getId() == 2131299257, iv_user_ring, iv_car);

        // The room init's own super-number switch can hide that icon as well.
        if(sendBean != null  && sendBean.init!=null && sendBean.init.show_icon != null){
            if(sendBean.init.show_icon.getSuper_num()==0){
                iv_user_superid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置座驾显示
     */
    private void showCarIcon(ImageView iv_car, ChatMessage chat) {
        // The car shows only when the global config sets the family car flag to "1" and the
        // message carries a car icon; in every other case the image is cleared.
        if (iv_car == null) {
            return;
        }
        if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getShow_icon() != null && "1".equals(ApplicationBase.getMsgListCfg().getShow_icon().getFamily_car_icon())) {
            String carIcon = (null == chat.getUserExt()) ? null : chat.getUserExt().getCar_new_icon();
            if (StringUtils2.isNotEmpty(carIcon)) {
                ImageViewHelper.displayImage3(iv_car, carIcon);
            } else {
                ImageViewHelper.clearImage(iv_car);
            }
        } else {
            ImageViewHelper.clearImage(iv_car);
        }
    }

    /**
     * 根据戒指图标是否显示调整座驾图标边距
     */
    private void adjustBubbleMargin(boolean isBubble, ImageView iv_ring, ImageView iv_car) {
        // Only a visible car icon is adjusted: its margin is 0 beside a visible ring and 2 dp
        // otherwise, and setLayoutParams makes the view lay out again.
        if (iv_car == null || iv_car.getVisibility() != View.VISIBLE) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_car.getLayoutParams();
        if (params == null) {
            return;
        }
        int marginValue = (iv_ring != null && iv_ring.getVisibility() == View.VISIBLE) ? 0 : DensityUtils.dipToPx(iv_car.getContext(), 2);
        if (isBubble) {
            params.rightMargin = marginValue;
            params.setMarginEnd(marginValue);
        } else {
            params.leftMargin = marginValue;
            params.setMarginStart(marginValue);
        }
        iv_car.setLayoutParams(params);
    }

    /**
     * 是否显示角色标记
     */
    private boolean isRoleEnabled() {
        // Returns true unconditionally, so role badges depend only on the role value and the
        // family mode.
        return true;
    }


    /**
     * One FaceConfig is created lazily and mutated on every call, so each result must be used
     * before the next call changes it. DefaultFace also sets the size to 10 px converted to sp.
     */
    private FaceUtil.FaceConfig getFaceBuilder(FaceUtil.FaceType type) {
        if (defaultFaceBuilder == null) {
            defaultFaceBuilder = new FaceUtil.FaceConfig(false, true);
        }
        defaultFaceBuilder.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceBuilder.setSize(DeviceUiUtils.pxToSp(context, 10f), DeviceUiUtils.pxToSp(context, 10f));
        }
        return defaultFaceBuilder;
    }
    private FaceUtil.FaceConfig defaultFaceBuilder;

    /**
     * Same reuse pattern for GIF faces; DefaultGifFace sets the size to 27 by 27.
     */
    private FaceUtil.FaceConfig getGifFaceBuilder(FaceUtil.FaceType type) {
        if (gifFaceBuilder == null) {
            gifFaceBuilder = new FaceUtil.FaceConfig(false);
        }
        gifFaceBuilder.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceBuilder.setSize(27, 27);
        }
        return gifFaceBuilder;
    }
    private FaceUtil.FaceConfig gifFaceBuilder;

    /**
     * Returns null for an unknown member, which bindUserBadges treats as having no caller ring
     * value.
     */
    private String getRingIcon(ChatRoomMember person) {
        return person != null ? person.getRing_icon() : null;
    }


    /**
     * Until this is set, sendBean is null: bindUserBadges then hides the family icon and skips the
     * room's super-number switch.
     */
    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }
}
