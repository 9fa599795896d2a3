/*
 * Turns a list of chat-room messages into list rows built from one shared layout, where each row
 * holds a right-side bubble for the user's own messages, a left-side bubble for other members, a
 * gift strip and a system-notice line. getView hides everything in the row, then shows the parts
 * that match the message's direction and commType, so a recycled row never keeps stale views.
 * Sender names, roles, honour badges and avatars come from the member map given to
 * setChatRoomMembersAddMap, keyed by the text after the last underscore of the sender id. Photos
 * are masked into bubble shapes and GIF stickers are decoded per row, and both are tracked in
 * lists so destroyBitmap can stop, evict and recycle them when the screen closes. Two shared
 * listeners read each row's data back from view tags and pass actions to ILayoutCallback or
 * PlayListener, or open profile screens.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftPaser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifOpenHelper2;
import com.obdario.chat.view.gif.GifTextDrawable;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.ILayoutCallback;
import com.obdario.common.util.AppTool;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.audioroom.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.more.view.MyInfoActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天适配器
 */
public class ChatroomChatAdapter extends BaseAdapter {
    //************************************ Constant ************************************
    private static final String TAG = "ChatroomChatAdapter";

    /**
     * Request code used with startActivityForResult when a left avatar is tapped inside
     * ChatRoomChatActivity, so that activity can recognise the result of the profile screen.
     */
    public static final int REFRESH_LIST = 200;

    //************************************ Field ************************************

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 要显示的聊天列表
     */
    private List<ChatMessage> mChatroomMessage;
    /**
     * Avatar options: RGB_565 uses two bytes per pixel, corners are rounded by 4dp, the square
     * default header shows while loading and on failure, and results are cached in memory and on
     * disk.
     */
    private DisplayImageOptions userRoundOptions = null;
    /**
     * Load options for photo messages; no displayer is set because showImageMessage masks the
     * bitmap into a bubble shape itself after loading.
     */
    private DisplayImageOptions imageMessageOptions = null;
    /**
     * Decoded placeholder used only to build the two masked fallbacks below; destroyBitmap
     * recycles it.
     */
    private Bitmap fialBmp = null;
    /**
     * Placeholder masked into the left bubble shape (type 1); shown for incoming photos that have
     * no path, while loading, and when loading fails.
     */
    private Bitmap fialCombinesBitmap1 = null;
    /**
     * Placeholder masked into the right bubble shape (type 2), used the same way for the user's
     * own photos.
     */
    private Bitmap fialCombinesBitmap2 = null;
    /**
     * Created lazily by getFaceGetter and reused for every text row; its face type and size are
     * set again on each call.
     */
    private FaceUtil.MyFaceImageGetter myFaceGetter;    // 默认表情图片获取
    private FaceUtil.MyFaceImageGetter myGifFaceGetter;
    /**
     * Renders text, system notices and inline faces; started in the constructor and stopped in
     * destroyBitmap.
     */
    private FaceGifHelper mFaceGifHelper;

    /** * 监听接口 */
    private ILayoutCallback mILayoutCallback;
    /**
     * Receives play requests for voice rows; it is called after a tap and after a voice download
     * completes.
     */
    public PlayListener playListener;
    /**
     * Member info keyed by the bare user id (the part after the last underscore). The caller owns
     * the map and the adapter reads it in place; it must be set before rows with names, avatars or
     * gifts are drawn.
     */
    private HashMap<String, ChatRoomMember> mChatRoomMembersAddMap;  //用户信息集合
    /**
     * Upper limit for voice bubble width, 239dp converted to pixels in the constructor.
     */
    private int maxItemWidth;
    /**
     * Base voice bubble width: 20% of the screen width, so 216px on a 1080px-wide screen.
     */
    private int minItemWidth;
    /**
     * Adapter position of the voice row that is playing, or -1 if none. Sound handlers compare it
     * with the activity's m_playing flag to decide whether a row shows the animated icon.
     */
    public int playPosition = -1;
    /**
     * ImageLoader's shared memory cache. showImageMessage stores masked bitmaps in it under the
     * raw path, and destroyBitmap evicts them.
     */
    private MemoryCache mMemoryCache;
    /**
     * Honour thresholds by gender: a member whose honour level is at or below the threshold gets
     * no badge. Zero means any level above 0 is shown.
     */
    private int male_min_honor;
    private int female_min_honor;

    //************************************ Initialization Method ************************************

    public ChatroomChatAdapter(Context context, ILayoutCallback iLayoutCallback) {
        this.mContext = context;
        // Avatar options use a 4dp corner radius converted with this context's density, so they
        // are built once per adapter and not per row.
        userRoundOptions = new DisplayImageOptions.Builder()//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .displayer(new RoundedBitmapDisplayer(AppTool.dip2px(mContext, 4)))//
                .showImageOnLoading(R.drawable.ms_common_def_header_square)//
                .showImageOnFail(R.drawable.ms_common_def_header_square)//
                .cacheInMemory(true)//
                .cacheOnDisc(true)//
                .imageScaleType(ImageScaleType.EXACTLY)//
                .build();

        imageMessageOptions = new DisplayImageOptions.Builder()//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .showImageOnLoading(R.drawable.picture_default)//
                .showImageOnFail(R.drawable.picture_default)//
                .cacheInMemory(true)//
                .cacheOnDisc(true)//
                .imageScaleType(ImageScaleType.EXACTLY)//
                .build();

        // The helper's background work starts here; destroyBitmap is the only place in this class
        // that stops it.
        mFaceGifHelper = new FaceGifHelper(mContext);
        mFaceGifHelper.start();
        this.mILayoutCallback = iLayoutCallback;
        // The placeholder is decoded once and masked into both bubble shapes at once, so the
        // fallback shown for each row costs nothing per row.
        fialBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.picture_default);
        fialCombinesBitmap1 = combineImages(fialBmp, 1, false, false);
        fialCombinesBitmap2 = combineImages(fialBmp, 2, false, false);
        // Example: at density 3, 239dp gives maxItemWidth = 717px.
        maxItemWidth = AppTool.dip2px(mContext, 239);
        minItemWidth = (int) (ApplicationBase.screen_width * 0.2f);
        // The same cache instance ImageLoader uses, so entries put here are found by later cache
        // lookups in showImageMessage.
        mMemoryCache = ImageLoader.getInstance().getMemoryCache();
    }

    //************************************ Method ************************************

    public List<ChatMessage> getmChatroomMessage() {
        return mChatroomMessage;
    }

    /**
     * Stores the caller's list itself, not a copy; after changing it the caller must call
     * notifyDataSetChanged.
     */
    public void setmChatroomMessage(List<ChatMessage> mChatroomMessage) {
        this.mChatroomMessage = mChatroomMessage;
    }

    /**
     * An empty value gives 0. Any other text goes through Integer.parseInt, so text that is not a
     * number throws NumberFormatException to the caller.
     */
    public void setMale_min_honor(String male_min_honor) {
        if (StringUtil.stringEmpty(male_min_honor)){
            this.male_min_honor = 0;
        } else {
            this.male_min_honor = Integer.parseInt(male_min_honor);
        }
    }

    /**
     * Same rule as the male threshold: empty gives 0, otherwise the value must parse as an int.
     */
    public void setFemale_min_honor(String female_min_honor) {
        if (StringUtil.stringEmpty(female_min_honor)){
            this.female_min_honor = 0;
        } else {
            this.female_min_honor = Integer.parseInt(female_min_honor);
        }
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public int getCount() {
        // Returns 0 until a list is set, so the list view draws no rows and getView never runs on
        // a null list.
        return mChatroomMessage == null ? 0 : mChatroomMessage.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        // Assumes a list has been set and the position is in range; this is the same lookup
        // getView and the avatar click use.
        return mChatroomMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when messages are inserted above a row.
        return position;
    }

    @Override
    public View getView(final int position, View con, ViewGroup parent) {
        // Rows are recycled: the holder keeps the found views, and the shared listeners are
        // attached only once per inflated view.
        final ViewHolder vh;
        // 第一次初始化View 否则会复用以前的
        if (con == null) {
            // Each row inflates the full layout with left, right, gift and system parts;
            // visibility alone picks what the user sees.
            con = View.inflate(mContext, R.layout.item_chatroom_chat, null);
            vh = new ViewHolder();
            vh.right_rel = con.findViewById(R.id.right_rel);
            vh.right_iv_headpic = con.findViewById(R.id.right_iv_headpic);
            // Listeners are attached once. They learn which message was tapped from tags set on
            // every getView call, not from closure variables.
            vh.right_iv_headpic.setOnClickListener(mOnClickListener);
            vh.right_tv_admin = con.findViewById(R.id.right_tv_admin);
            vh.right_iv_text = con.findViewById(R.id.right_iv_text);
            vh.right_tv_nickname = con.findViewById(R.id.right_tv_nickname);
            vh.right_iv_text_progress_icon = con.findViewById(R.id.right_iv_text_progress_icon);
            vh.right_iv_text_readState_iv = con.findViewById(R.id.right_iv_text_readState_iv);
            vh.right_iv_text_readState_iv.setOnClickListener(mOnClickListener);
            vh.right_message_pic = con.findViewById(R.id.right_message_pic);
            vh.right_message_pic.setOnClickListener(mOnClickListener);
            vh.right_image_gif = con.findViewById(R.id.right_image_gif);
            vh.right_ll_sound_layout = con.findViewById(R.id.right_ll_sound_layout);
            vh.right_ll_sound_layout.setOnClickListener(mOnClickListener);
            vh.right_tv_sound = con.findViewById(R.id.right_tv_sound);
            vh.right_iv_progressbar = con.findViewById(R.id.right_iv_progressbar);
            vh.right_iv_sound_icon = con.findViewById(R.id.right_iv_sound_icon);
            // 主播荣耀
            vh.right_ll_tuhao_meili = con.findViewById(R.id.right_ll_tuhao_meili);
            vh.right_stv_level = con.findViewById(R.id.right_stv_level);
            // Stroke width 0 with a white stroke colour, set once per inflated row for the level
            // label.
            vh.right_stv_level.setStrokeWidth(0);
            vh.right_stv_level.setStrokeColor(Color.parseColor("#ffffff"));
            vh.right_tv_level_name = con.findViewById(R.id.right_tv_level_name);
            vh.right_ll_sex_age = con.findViewById(R.id.right_ll_sex_age);
            vh.right_iv_sex = con.findViewById(R.id.right_iv_sex);
            vh.right_tv_age = con.findViewById(R.id.right_tv_age);

            vh.left_rel = con.findViewById(R.id.left_rel);
            vh.left_iv_headpic = con.findViewById(R.id.left_iv_headpic);
            // The left avatar gets both click (open profile) and long click (action 8); both read
            // the position tag set below.
            vh.left_iv_headpic.setOnLongClickListener(mOnLongClickListener);
            vh.left_tv_admin = con.findViewById(R.id.left_tv_admin);
            vh.left_iv_headpic.setOnClickListener(mOnClickListener);
            vh.left_iv_text = con.findViewById(R.id.left_iv_text);
            vh.left_tv_nickname = con.findViewById(R.id.left_tv_nickname);
            vh.left_message_pic = con.findViewById(R.id.left_message_pic);
            vh.left_message_pic.setOnClickListener(mOnClickListener);
            vh.left_image_gif = con.findViewById(R.id.left_image_gif);
            vh.left_rel_sound_layout = con.findViewById(R.id.left_rel_sound_layout);
            vh.left_rel_sound_layout.setOnClickListener(mOnClickListener);
            vh.left_ll_sound_layout = con.findViewById(R.id.left_ll_sound_layout);
            vh.left_tv_sound = con.findViewById(R.id.left_tv_sound);
            vh.left_iv_progressbar = con.findViewById(R.id.left_iv_progressbar);
            vh.left_iv_sound_icon = con.findViewById(R.id.left_iv_sound_icon);
            vh.left_iv_sound_unread = con.findViewById(R.id.left_iv_sound_unread);
            // 主播荣耀
            vh.left_ll_tuhao_meili = con.findViewById(R.id.left_ll_tuhao_meili);
            vh.left_stv_level = con.findViewById(R.id.left_stv_level);
            vh.left_stv_level.setStrokeWidth(0);
            vh.left_stv_level.setStrokeColor(Color.parseColor("#ffffff"));
            vh.left_tv_level_name = con.findViewById(R.id.left_tv_level_name);
            vh.left_ll_sex_age = con.findViewById(R.id.left_ll_sex_age);
            vh.left_tv_age = con.findViewById(R.id.left_tv_age);
            vh.left_iv_sex = con.findViewById(R.id.left_iv_sex);
            vh.system_info = con.findViewById(R.id.system_info);
            //礼物相关
            vh.ll_gift = con.findViewById(R.id.ll_gift);
            // Keeps the layout's own gift background before any handler changes it. Gift handlers
            // put it back when a price is known, because a recycled row may still carry the black
            // fallback background.
            vh.giftBackground = vh.ll_gift.getBackground();
            vh.tv_gift_count = con.findViewById(R.id.tv_gift_count);
            vh.tv_gift_from_to = con.findViewById(R.id.tv_gift_from_to);
            vh.tv_gift_name = con.findViewById(R.id.tv_gift_name);
            vh.iv_gift = con.findViewById(R.id.iv_gift);
            vh.iv_gift_from = con.findViewById(R.id.iv_gift_from);
            vh.iv_gift_to = con.findViewById(R.id.iv_gift_to);
            con.setTag(vh);
        } else {
            vh = (ViewHolder) con.getTag();
        }

        // The item is read straight from the list, so the position must be valid for the current
        // list.
        final ChatMessage item = mChatroomMessage.get(position);

        // Every optional view is hidden first, because a recycled row may still show parts from
        // another message type or side. Each handler then shows only what it needs.
        vh.right_rel.setVisibility(View.GONE);
        vh.right_iv_headpic.setVisibility(View.GONE);
        vh.right_tv_admin.setVisibility(View.GONE);
        vh.right_iv_text_progress_icon.setVisibility(View.GONE);
        vh.right_iv_text.setVisibility(View.GONE);
        vh.right_iv_text_readState_iv.setVisibility(View.GONE);
        vh.right_tv_nickname.setVisibility(View.GONE);
        vh.right_message_pic.setVisibility(View.GONE);
        vh.right_image_gif.setVisibility(View.GONE);
        vh.right_ll_sound_layout.setVisibility(View.GONE);
        vh.right_iv_progressbar.setVisibility(View.GONE);
        vh.right_iv_sound_icon.setVisibility(View.GONE);
        vh.right_ll_tuhao_meili.setVisibility(View.GONE);
        vh.right_ll_sex_age.setVisibility(View.GONE);

        vh.left_rel.setVisibility(View.GONE);
        vh.left_iv_headpic.setVisibility(View.GONE);
        vh.left_tv_admin.setVisibility(View.GONE);
        vh.left_iv_text.setVisibility(View.GONE);
        vh.left_tv_nickname.setVisibility(View.GONE);
        vh.left_message_pic.setVisibility(View.GONE);
        vh.left_image_gif.setVisibility(View.GONE);
        vh.left_rel_sound_layout.setVisibility(View.GONE);
        vh.left_iv_progressbar.setVisibility(View.GONE);
        vh.left_iv_sound_icon.setVisibility(View.GONE);
        vh.left_iv_sound_unread.setVisibility(View.GONE);
        vh.left_ll_tuhao_meili.setVisibility(View.GONE);
        vh.left_ll_sex_age.setVisibility(View.GONE);

        // The gift strip is hidden too; only commType 6 turns it back on.
        vh.ll_gift.setVisibility(View.GONE);

        vh.system_info.setVisibility(View.GONE);

        // 在View中缓存下数据
        vh.right_iv_text_readState_iv.setTag(item);
        vh.right_message_pic.setTag(item);

        vh.right_ll_sound_layout.setTag(item);
        // A keyed tag stores the position next to the item on the same view; the view's own id is
        // the key, so the two tags do not overwrite each other.
        vh.right_ll_sound_layout.setTag(R.id.right_ll_sound_layout, position);

        vh.left_rel_sound_layout.setTag(item);
        vh.left_rel_sound_layout.setTag(R.id.left_rel_sound_layout, position);

        // The left avatar tag holds only the position. The click handler reads the message from
        // the list again, and the long click passes the position on.
        vh.left_iv_headpic.setTag(position);
        vh.left_message_pic.setTag(item);

        // 发送者是自己 气泡显示在右侧
        if ("send".equals(item.getMsgSendType())) {
            if (item.getCommType() == 0) {
                handlerRightBigEmotionMessage(vh, item);
            } else if (item.getCommType() == 1) {
                handlerRightImageMessage(vh, item);
            } else if (item.getCommType() == 2) {
                handlerRightSoundMessage(vh, item, position);
            } else if (item.getCommType() == 6) {
                handlerRightGiftMessage(vh, item);
            } else if (item.getCommType() == 7) {
                handlerRightTextMessage(vh, item);
            }

            // Nickname, admin tag and honour badge are added only for bubble types; gift rows fill
            // their own sender and recipient views.
            if (item.getCommType() == 0 || item.getCommType() == 1 || item.getCommType() == 2
                    || item.getCommType() == 7) {

                handlerRightCommom(vh, item);
            }

            // 发送者是别人 气泡显示在左侧
        } else {
            if (item.getCommType() == 0) {
                handlerLeftBigEmotionMessage(vh, item);
            } else if (item.getCommType() == 1) {
                handlerLeftImageMessage(vh, item);
            } else if (item.getCommType() == 2) {
                handlerLeftSoundMessage(vh, item, position);
            } else if (item.getCommType() == 6) {
                handlerLeftGiftMessage(position, vh, item);
            } else if (item.getCommType() == 7) {
                handlerLeftTextMessage(vh, item);
            } else if (item.getCommType() == 8) {
                handlerLeftSystemInfoMessage(vh, item);
            }
            if (item.getCommType() == 0 || item.getCommType() == 1 || item.getCommType() == 2
                    || item.getCommType() == 7) {
                handlerLeftCommom(vh, item);
            }

        }
        // The avatar is chosen after the handlers, because they decide whether an avatar is
        // visible. Gift and system rows keep both avatars hidden, so no avatar is loaded for them.
        if (vh.right_iv_headpic.getVisibility() == View.VISIBLE) {
            showRightHeadPic(vh);
        } else if (vh.left_iv_headpic.getVisibility() == View.VISIBLE) {
            showLefttHeadPic(vh, item);
        }
        return con;
    }

    /**
     * Sender id is cut after the last underscore: "room_12345" gives "12345"; with no underscore
     * lastIndexOf returns -1 and the whole id is kept. A non-empty showName wins over the member
     * nickname.
     */
    private void handlerRightCommom(ViewHolder vh, ChatMessage item) {
        vh.right_tv_nickname.setVisibility(View.VISIBLE);
        String fromUserid = item.getFromUserid();
        fromUserid = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
        ChatRoomMember chatRoomMember = mChatRoomMembersAddMap.get(fromUserid);
        if (!StringUtil.stringEmpty(item.getShowName())){
            vh.right_tv_nickname.setText(item.getShowName());
        } else {
            if (chatRoomMember != null){
                vh.right_tv_nickname.setText(chatRoomMember.nickname);
            }
        }
        if (chatRoomMember != null){
            // Role "1" shows the admin tag; any other role or an unknown member hides it.
            if ("1".equals(chatRoomMember.role)){
                vh.right_tv_admin.setVisibility(View.VISIBLE);
            } else {
                vh.right_tv_admin.setVisibility(View.GONE);
            }
        } else {
            vh.right_tv_admin.setVisibility(View.GONE);
        }
        // Honour badge rule. Gender "1" is checked against male_min_honor and "2" against
        // female_min_honor; other genders skip the threshold. Example: a male at level "3" with
        // threshold 3 gives 3 <= 3, so the badge is hidden; level "4" shows it. The level must
        // parse as an int.
        if (chatRoomMember != null){
            if (null != chatRoomMember.honor){
                if ("1".equals(chatRoomMember.gender)){
                    if (Integer.parseInt(chatRoomMember.honor.level) <= male_min_honor){
                        vh.right_ll_tuhao_meili.setVisibility(View.GONE);
                        // Returning early is safe here because the badge is the last thing this
                        // method sets.
                        return;
                    }
                } else if ("2".equals(chatRoomMember.gender)){
                    if (Integer.parseInt(chatRoomMember.honor.level) <= female_min_honor){
                        vh.right_ll_tuhao_meili.setVisibility(View.GONE);
                        return;
                    }
                }
                vh.right_ll_tuhao_meili.setVisibility(View.VISIBLE);
                // Gender "1" gets the first colour and background; every other gender, including
                // unknown values, gets the second style.
                if ("1".equals(chatRoomMember.gender)){// 男
                    vh.right_tv_level_name.setTextColor(Color.parseColor("#f07700"));
                    vh.right_ll_tuhao_meili.setBackgroundResource(R.drawable.chatroom_chat_tuhao_bg);
                } else { // 女
                    vh.right_tv_level_name.setTextColor(Color.parseColor("#db329d"));
                    vh.right_ll_tuhao_meili.setBackgroundResource(R.drawable.chatroom_chat_meili_bg);
                }
                // Shown as "Lv" plus the raw level string, for example "Lv4".
                vh.right_stv_level.setText("Lv"+ chatRoomMember.honor.level);
                vh.right_tv_level_name.setText(chatRoomMember.honor.name);
            } else {
                vh.right_ll_tuhao_meili.setVisibility(View.GONE);
            }
        } else {
            vh.right_ll_tuhao_meili.setVisibility(View.GONE);
        }
    }

    /**
     * Left-side twin of handlerRightCommom, with the same name, admin and threshold rules; only
     * the level-name text colours differ.
     */
    private void handlerLeftCommom(ViewHolder vh, ChatMessage item) {
        vh.left_tv_nickname.setVisibility(View.VISIBLE);
        String fromUserid = item.getFromUserid();
        fromUserid = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
        ChatRoomMember chatRoomMember = mChatRoomMembersAddMap.get(fromUserid);
        if (!StringUtil.stringEmpty(item.getShowName())){
            vh.left_tv_nickname.setText(item.getShowName());
        } else {
            if (chatRoomMember != null){
                vh.left_tv_nickname.setText(chatRoomMember.nickname);
            }
        }

        if (chatRoomMember != null){
            if ("1".equals(chatRoomMember.role)){
                vh.left_tv_admin.setVisibility(View.VISIBLE);
            } else {
                vh.left_tv_admin.setVisibility(View.GONE);
            }
        } else {
            vh.left_tv_admin.setVisibility(View.GONE);
        }
        if (chatRoomMember != null){
            if (null != chatRoomMember.honor){
                if ("1".equals(chatRoomMember.gender)){
                    // Same comparison as on the right: a level at or below the gender's threshold
                    // hides the badge and ends the method.
                    if (Integer.parseInt(chatRoomMember.honor.level) <= male_min_honor){
                        vh.left_ll_tuhao_meili.setVisibility(View.GONE);
                        return;
                    }
                } else if ("2".equals(chatRoomMember.gender)){
                    if (Integer.parseInt(chatRoomMember.honor.level) <= female_min_honor){
                        vh.left_ll_tuhao_meili.setVisibility(View.GONE);
                        return;
                    }
                }
                vh.left_ll_tuhao_meili.setVisibility(View.VISIBLE);
                if ("1".equals(chatRoomMember.gender)){// 男
                    vh.left_ll_tuhao_meili.setBackgroundResource(R.drawable.chatroom_chat_tuhao_bg);
                    vh.left_tv_level_name.setTextColor(Color.parseColor("#ffd800"));
                } else{ // 女
                    vh.left_ll_tuhao_meili.setBackgroundResource(R.drawable.chatroom_chat_meili_bg);
                    vh.left_tv_level_name.setTextColor(Color.parseColor("#f382f6"));
                }
                vh.left_stv_level.setText("Lv"+ chatRoomMember.honor.level);
                vh.left_tv_level_name.setText(chatRoomMember.honor.name);
            } else {
                vh.left_ll_tuhao_meili.setVisibility(View.GONE);
            }
        } else {
            vh.left_ll_tuhao_meili.setVisibility(View.GONE);
        }
    }

    /**
     * 处理礼物
     *
     * @param vh
     * @param item
     */
    private void handlerRightGiftMessage(ViewHolder vh, ChatMessage item) {
        // The body is JSON with a "gift" object, a "Forward" array of recipient ids and a "Type"
        // string. A missing key throws JSONException, which is logged; the gift strip stays
        // visible with only the parts set before the error.
        try {
            String members = "";
            vh.ll_gift.setVisibility(View.VISIBLE);

            JSONObject object = new JSONObject(item.getBody());

            Gift gift = GiftPaser.paserToGift(object.getJSONObject("gift").toString());
            // The array is turned into text here and parsed again below; the parsed array drives
            // the recipient count, names and avatar.
            String toUserid = object.getJSONArray("Forward").toString();
            String type = object.getString("Type");

            // 礼物总价值 = 接收人数 × 单价 × 数量
            JSONArray array = new JSONArray(toUserid);
            if (gift != null && !StringUtil.stringEmpty(gift.getPrice())) {
                vh.ll_gift.setBackgroundDrawable(vh.giftBackground);
                // Total value = recipients × unit price × count, and the count is kept in
                // fileLength. Example: 3 × 50 × 10 = 1500 reaches the top tier (1000 or more); 2 ×
                // 50 × 1 = 100 stays white. A price that is not a number throws
                // NumberFormatException, which this catch does not handle.
                int price = (int) (array.length() * Integer.parseInt(gift.getPrice()) * item.getFileLength());

                if (price >= 1000) {
                    vh.tv_gift_name.setTextColor(Color.parseColor("#fff151"));
                    // The count text takes the tier colour only when more than one was sent; a
                    // count of 1 stays white.
                    if (item.getFileLength() > 1) {
                        vh.tv_gift_count.setTextColor(Color.parseColor("#fff151"));
                    } else {
                        vh.tv_gift_count.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else if (price >= 150) {
                    vh.tv_gift_name.setTextColor(Color.parseColor("#b389ff"));
                    if (item.getFileLength() > 1) {
                        vh.tv_gift_count.setTextColor(Color.parseColor("#b389ff"));
                    } else {
                        vh.tv_gift_count.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    vh.tv_gift_name.setTextColor(Color.parseColor("#ffffff"));
                    vh.tv_gift_count.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                // With no parsed gift or no price, the strip gets the black fallback background
                // and the text colours are left unchanged.
                vh.ll_gift.setBackgroundResource(R.drawable.gift_ll_bg_black);
            }

            // An empty Type means the recipients are listed by nickname. Ids not found in the
            // member map are skipped, but the "共N人" total counts every id. Example: ids [a,b,c]
            // with b unknown gives "A,C 共3人".
            if ("".equals(type)) {
                String userid;
                for (int i = 0; i < array.length(); i++) {
                    userid = array.getString(i);
                    ChatRoomMember chatRoomMember = mChatRoomMembersAddMap.get(userid);
                    if (chatRoomMember != null) {
                        members = members + chatRoomMember.nickname + ",";
                    }
                }
                if (array.length() > 1) {
                    //多个接收人！
                    if (members.length() > 0) {
                        // Removes the trailing comma added after the last nickname.
                        members = members.substring(0, members.length() - 1);
                    }
                    members = members + " 共" + array.length() + "人";
                } else {
                    //只有一个接收人
                    if (members.length() > 0) {
                        members = members.substring(0, members.length() - 1);
                    }
                }
                vh.tv_gift_from_to.setText(item.getShowName() + " 送给 " + members);
            } else {
                // A non-empty Type is shown as the recipient text instead of any names.
                vh.tv_gift_from_to.setText(item.getShowName() + " 送给 " + type);
            }

            String fromUserid = item.getFromUserid();
            fromUserid = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
            // The sender id goes into the tag, which the click and long-click listeners read back.
            vh.iv_gift_from.setTag(fromUserid);
            vh.iv_gift_from.setOnClickListener(mOnClickListener);
            // For the user's own gifts the long click on the sender avatar is removed, so action 9
            // is never raised for the user themself.
            if (ApplicationBase.userInfo.getUserid().equals(fromUserid)) {
                vh.iv_gift_from.setOnLongClickListener(null);
            } else {
                vh.iv_gift_from.setOnLongClickListener(mOnLongClickListener);
            }
            // The sender avatar is loaded only when the sender is in the member map.
            ChatRoomMember fromMember = mChatRoomMembersAddMap.get(fromUserid);
            if (fromMember != null) {
                showImage(vh.iv_gift_from, fromMember.avatar);
            }

            vh.iv_gift_to.setOnClickListener(mOnClickListener);
            vh.iv_gift_to.setOnLongClickListener(mOnLongClickListener);
            // A single recipient puts its id in the tag for profile clicks. Group gifts get an
            // empty tag, which both listeners ignore, and a fixed group icon.
            if (array.length() == 1) {
                // 单发
                String userid = "" + array.get(0);
                ChatRoomMember toMember = mChatRoomMembersAddMap.get(userid);
                vh.iv_gift_to.setTag(userid);
                if (toMember != null) {
                    showImage(vh.iv_gift_to, toMember.avatar);
                }
            } else {
                vh.iv_gift_to.setTag("");
                // 群发
                vh.iv_gift_to.setImageResource(R.drawable.room_gift_group_icon);
            }

            if (gift != null) {
                showImage(vh.iv_gift, gift.getImage());
                vh.tv_gift_name.setText(gift.getName());
            }
            // Count text is "×" followed by the count, for example "×10".
            vh.tv_gift_count.setText("×" + item.getFileLength());

        } catch (JSONException e) {
            AppLogs.PrintLog(TAG, "e" + e.getLocalizedMessage());
        }
    }

    /**
     * 处理礼物
     */
    private void handlerLeftGiftMessage(final int position, ViewHolder vh, ChatMessage item) {
        // Same parsing, pricing and recipient rules as handlerRightGiftMessage; the only
        // difference is that the long click on the sender avatar is always attached.
        try {
            String members = "";
            vh.ll_gift.setVisibility(View.VISIBLE);

            JSONObject object = new JSONObject(item.getBody());

            Gift gift = GiftPaser.paserToGift(object.getJSONObject("gift").toString());
            String toUserid = object.getJSONArray("Forward").toString();
            String type = object.getString("Type");

            // 礼物总价值 = 接收人数 × 单价 × 数量
            JSONArray array = new JSONArray(toUserid);
            if (gift != null && !StringUtil.stringEmpty(gift.getPrice())) {
                vh.ll_gift.setBackgroundDrawable(vh.giftBackground);
                // Same formula as the right side: recipients × unit price × count, where the count
                // comes from fileLength.
                int price = (int) (array.length() * Integer.parseInt(gift.getPrice()) * item.getFileLength());

                if (price >= 1000) {
                    vh.tv_gift_name.setTextColor(Color.parseColor("#fff151"));
                    if (item.getFileLength() > 1) {
                        vh.tv_gift_count.setTextColor(Color.parseColor("#fff151"));
                    } else {
                        vh.tv_gift_count.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else if (price >= 150) {
                    vh.tv_gift_name.setTextColor(Color.parseColor("#b389ff"));
                    if (item.getFileLength() > 1) {
                        vh.tv_gift_count.setTextColor(Color.parseColor("#b389ff"));
                    } else {
                        vh.tv_gift_count.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    vh.tv_gift_name.setTextColor(Color.parseColor("#ffffff"));
                    vh.tv_gift_count.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                vh.ll_gift.setBackgroundResource(R.drawable.gift_ll_bg_black);
            }
            // Empty Type: nicknames are joined from the member map; for several recipients the
            // total of all ids is added.
            if ("".equals(type)) {
                String userid;
                for (int i = 0; i < array.length(); i++) {
                    userid = array.getString(i);
                    ChatRoomMember chatRoomMember = mChatRoomMembersAddMap.get(userid);
                    if (chatRoomMember != null) {
                        members = members + chatRoomMember.nickname + ",";
                    }
                }
                if (array.length() > 1) {
                    //多个接收人！
                    if (members.length() > 0) {
                        members = members.substring(0, members.length() - 1);
                    }
                    members = members + " 共" + array.length() + "人";
                } else {
                    //只有一个接收人
                    if (members.length() > 0) {
                        members = members.substring(0, members.length() - 1);
                    }
                }
                vh.tv_gift_from_to.setText(item.getShowName() + " 送给 " + members);
            } else {
                vh.tv_gift_from_to.setText(item.getShowName() + " 送给 " + type);
            }

            String fromUserid = item.getFromUserid();
            fromUserid = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
            vh.iv_gift_from.setTag(fromUserid);
            vh.iv_gift_from.setOnClickListener(mOnClickListener);
            // Incoming gifts come from other members, so sender long click (action 9) is always
            // enabled here.
            vh.iv_gift_from.setOnLongClickListener(mOnLongClickListener);
            ChatRoomMember fromMember = mChatRoomMembersAddMap.get(fromUserid);
            if (fromMember != null) {
                showImage(vh.iv_gift_from, fromMember.avatar);
            }

            vh.iv_gift_to.setOnClickListener(mOnClickListener);
            vh.iv_gift_to.setOnLongClickListener(mOnLongClickListener);
            // A single recipient is tagged with its id; a group gets an empty tag and the group
            // icon.
            if (array.length() == 1) {
                // 单发
                String userid = "" + array.get(0);
                ChatRoomMember toMember = mChatRoomMembersAddMap.get(userid);
                vh.iv_gift_to.setTag(userid);
                if (toMember != null) {
                    showImage(vh.iv_gift_to, toMember.avatar);
                }
            } else {
                vh.iv_gift_to.setTag("");
                // 群发
                vh.iv_gift_to.setImageResource(R.drawable.room_gift_group_icon);
            }

            if (gift != null) {
                showImage(vh.iv_gift, gift.getImage());
                vh.tv_gift_name.setText(gift.getName());
            }
            vh.tv_gift_count.setText("×" + item.getFileLength());

        } catch (JSONException e) {
            AppLogs.PrintLog(TAG, "e" + e.getLocalizedMessage());
        }
    }

    /**
     * An empty URL gives the default header. Otherwise the image is shown with rounded options,
     * and the memory-cache key is rebuilt from the URL and the view's target size so destroyBitmap
     * can evict the entry. Each key is recorded only once.
     */
    private void showImage(ImageView iv, String avatar) {
        if (StringUtil.stringEmpty(avatar)) {
            iv.setImageResource(R.drawable.ms_common_def_header_square);
        } else {
            ImageLoader.getInstance().displayImage(avatar, iv, userRoundOptions);
            String cacheKey = MemoryCacheUtils.generateKey(avatar, ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(iv), ApplicationBase.ctx.getMaxImageSize(0, 0)));
            if (!imagesList.contains(cacheKey)) {
                imagesList.add(cacheKey);
            }
        }
    }

    /**
     * fileLength holds milliseconds here. Seconds are floored and 0 is shown as 1: 2500ms gives
     * "2''" and 400ms gives "1''".
     */
    private void handlerRightSoundMessage(ViewHolder vh, ChatMessage item, final int position) {
        vh.right_rel.setVisibility(View.VISIBLE);
        vh.right_iv_sound_icon.setVisibility(View.VISIBLE);
        vh.right_iv_headpic.setVisibility(View.VISIBLE);
        vh.right_ll_sound_layout.setVisibility(View.VISIBLE);
        vh.right_iv_text_progress_icon.setVisibility(View.VISIBLE);

        int seconds = (int) (item.getFileLength() / 1000);
        vh.right_tv_sound.setText((seconds == 0 ? 1 : seconds) + "''");

        ViewGroup.LayoutParams ll = vh.right_ll_sound_layout.getLayoutParams();
        // Width = min + (max / 60) × seconds + 8dp, then capped at max. Example with min 216, max
        // 717 and 3x density: 25s gives 216 + 298.75 + 24, cast to 538px; 60s would pass 717 and
        // is capped.
        int width = (int) (minItemWidth + (maxItemWidth / 60f) * seconds) + AppTool.dip2px(mContext, 8);
        if (width > maxItemWidth) {
            width = maxItemWidth;
        }
        // The layout params are changed in place, and the new width applies on the next layout
        // pass.
        ll.width = width;

        AppLogs.PrintLog(TAG, "playPosition " + playPosition + "position " + position);
        // A row animates only when the activity's static instance exists, it is playing, and this
        // row is playPosition. Otherwise the animation is stopped, because a recycled row may
        // still carry the animation from a playing row.
        if (ChatRoomChatActivity.chatRoomChatActivity != null) {
            if (ChatRoomChatActivity.chatRoomChatActivity.m_playing && playPosition == position) {
                playRightSoundAnimation(vh);
            } else {
                stopRightSoundAnimation(vh);
            }
        } else {
            stopRightSoundAnimation(vh);
        }
        // Own voice messages also show the sending, failed or sent indicator.
        handlerMessageState(vh, item);
    }

    private void handlerLeftSoundMessage(ViewHolder vh, ChatMessage item, final int position) {
        vh.left_rel.setVisibility(View.VISIBLE);
        vh.left_rel_sound_layout.setVisibility(View.VISIBLE);
        vh.left_iv_sound_icon.setVisibility(View.VISIBLE);
        // State 4 or 5 shows the unread dot on an incoming voice message; every other state hides
        // it.
        if (item.getState() == 4 || item.getState() == 5) {
            vh.left_iv_sound_unread.setVisibility(View.VISIBLE);
        } else {
            vh.left_iv_sound_unread.setVisibility(View.GONE);
        }
        vh.left_iv_headpic.setVisibility(View.VISIBLE);

        // Same duration rule as the right side: floored seconds, with 0 shown as 1.
        int seconds = (int) (item.getFileLength() / 1000);
        vh.left_tv_sound.setText((seconds == 0 ? 1 : seconds) + "''");

        ViewGroup.LayoutParams ll = vh.left_ll_sound_layout.getLayoutParams();
        int width = (int) (minItemWidth + (maxItemWidth / 60f) * s) + AppTool.dip2px(mContext, 8);
        if (width > maxItemWidth) {
            width = maxItemWidth;
        }
        ll.width = width;

        AppLogs.PrintLog(TAG, "playPosition " + playPosition + "position " + position);
        // Same play check as the right side, using the left-side animation and icon.
        if (ChatRoomChatActivity.chatRoomChatActivity != null){
            if (ChatRoomChatActivity.chatRoomChatActivity.m_playing && playPosition == position) {
                playLeftSoundAnimation(vh);
            } else {
                stopLeftSoundAnimation(vh);
            }
        } else {
            stopLeftSoundAnimation(vh);
        }
    }

    /**
     * The body, for example "[/smile]", is stripped to "smile" and used as the key into
     * default_FaceMap_1, which is built on first use. An unknown key falls back to a fixed raw
     * resource.
     */
    private void handlerRightBigEmotionMessage(ViewHolder vh, ChatMessage item) {
        vh.right_rel.setVisibility(View.VISIBLE);
        vh.right_iv_headpic.setVisibility(View.VISIBLE);
        vh.right_image_gif.setVisibility(View.VISIBLE);

        vh.right_iv_text_progress_icon.setVisibility(View.VISIBLE);

        String content = item.getBody().replace("[/", "").replace("]", "");
        SpannableString ss = new SpannableString(content);

        if (FaceUtil.default_FaceMap_1 == null || FaceUtil.default_FaceMap_1.size() == 0) {
            FaceUtil.initBigFaceMap();
        }

        Resources r = mContext.getResources();
        InputStream is = r.openRawResource(FaceUtil.default_FaceMap_1.get(content) == null ? R.raw.ms_common_def_header2 : FaceUtil.default_FaceMap_1.get(content));
        // The row's previous GIF is stopped, its frame bitmaps recycled and its decoder freed
        // before a new one is decoded, because the holder's views are reused for other messages.
        if (vh.gifTextDrawable != null) {
            vh.gifTextDrawable.stop();
        }
        tryRecycleAnimationDrawable(vh.gifTextDrawable);
        if (vh.gifOpenHelper != null) {
            vh.gifOpenHelper.free();
        }
        vh.gifOpenHelper = new GifOpenHelper2();
        vh.gifOpenHelper.read(is);
        vh.gifTextDrawable = new GifTextDrawable(vh.right_image_gif);
        // Each new drawable is tracked until tryRecycleAnimationDrawable removes it, so
        // destroyBitmap can stop any still alive.
        gifTextDrawables.add(vh.gifTextDrawable);
        BitmapDrawable bd = new BitmapDrawable(vh.gifOpenHelper.getImage());
        // The first frame comes from getImage and each later frame from nextBitmap, each with its
        // own delay from the decoder.
        vh.gifTextDrawable.addFrame(bd, vh.gifOpenHelper.getDelay(0));
        for (int i = 1; i < vh.gifOpenHelper.getFrameCount(); i++) {
            vh.gifTextDrawable.addFrame(new BitmapDrawable(vh.gifOpenHelper.nextBitmap()),
                    vh.gifOpenHelper.getDelay(i));
        }

        float frameHeight = bd.getIntrinsicHeight();
        float frameWidth = bd.getIntrinsicWidth();
        float faceH = AppTool.dip2px(mContext, 60);
        float faceW = AppTool.dip2px(mContext, 60);

        // The sticker is drawn at a fixed 60dp square whatever the GIF's own frame size, and
        // setOneShot(false) makes it loop.
        vh.gifTextDrawable.setBounds(0, 0, (int) faceW, (int) faceH);
        vh.gifTextDrawable.setOneShot(false);
        ImageSpan span = new ImageSpan(vh.gifTextDrawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers the whole stripped text, so the text is replaced by the animation; empty
        // text gets no span and shows nothing.
        if (content.length() != 0)
            ss.setSpan(span, 0, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.right_image_gif.setText(ss);
        vh.gifTextDrawable.start();
        handlerMessageState(vh, item);
    }

    /**
     * Left-side twin of the right sticker handler; it shows no sending-state indicator.
     */
    private void handlerLeftBigEmotionMessage(ViewHolder vh, ChatMessage item) {
        vh.left_rel.setVisibility(View.VISIBLE);
        vh.left_iv_headpic.setVisibility(View.VISIBLE);
        vh.left_image_gif.setVisibility(View.VISIBLE);

        String content = item.getBody().replace("[/", "").replace("]", "");
        SpannableString ss = new SpannableString(content);

        if (FaceUtil.default_FaceMap_1 == null || FaceUtil.default_FaceMap_1.size() == 0) {
            FaceUtil.initBigFaceMap();
        }

        Resources r = mContext.getResources();
        InputStream is = r.openRawResource(FaceUtil.default_FaceMap_1.get(content) == null ? R.raw.ms_common_def_header2 : FaceUtil.default_FaceMap_1.get(content));
        if (vh.gifTextDrawable != null) {
            vh.gifTextDrawable.stop();
        }
        tryRecycleAnimationDrawable(vh.gifTextDrawable);
        if (vh.gifOpenHelper != null) {
            vh.gifOpenHelper.free();
        }
        vh.gifOpenHelper = new GifOpenHelper2();
        vh.gifOpenHelper.read(is);
        vh.gifTextDrawable = new GifTextDrawable(vh.left_image_gif);
        gifTextDrawables.add(vh.gifTextDrawable);
        BitmapDrawable bd = new BitmapDrawable(vh.gifOpenHelper.getImage());
        vh.gifTextDrawable.addFrame(bd, vh.gifOpenHelper.getDelay(0));
        for (int i = 1; i < vh.gifOpenHelper.getFrameCount(); i++) {
            vh.gifTextDrawable.addFrame(new BitmapDrawable(vh.gifOpenHelper.nextBitmap()),
                    vh.gifOpenHelper.getDelay(i));
        }

        float frameHeight = bd.getIntrinsicHeight();
        float frameWidth = bd.getIntrinsicWidth();
        float faceH = AppTool.dip2px(mContext, 60);
        float faceW = AppTool.dip2px(mContext, 60);

        vh.gifTextDrawable.setBounds(0, 0, (int) faceW, (int) faceH);
        vh.gifTextDrawable.setOneShot(false);
        ImageSpan span = new ImageSpan(vh.gifTextDrawable, ImageSpan.ALIGN_BOTTOM);
        if (content.length() != 0)
            ss.setSpan(span, 0, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.left_image_gif.setText(ss);
        vh.gifTextDrawable.start();
    }

    /**
     * System notices are rendered by FaceGifHelper, keyed by message id. LinkMovementMethod makes
     * any links in the text respond to taps.
     */
    private void handlerLeftSystemInfoMessage(ViewHolder vh, ChatMessage item) {
        vh.system_info.setVisibility(View.VISIBLE);
        mFaceGifHelper.setText(item.getMsgID(), vh.system_info, item.getBody(), getFaceGetter(FaceUtil.FaceType.DefaultFace), getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true);
        vh.system_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A local file is preferred (a message being sent), then the server image named by the body;
     * with neither, the masked placeholder is shown. Type 2 masks with the right bubble.
     */
    private void handlerRightImageMessage(final ViewHolder vh, ChatMessage item) {
        vh.right_rel.setVisibility(View.VISIBLE);
        vh.right_iv_headpic.setVisibility(View.VISIBLE);
        vh.right_message_pic.setVisibility(View.VISIBLE);

        vh.right_iv_text_progress_icon.setVisibility(View.VISIBLE);
        if (!StringUtil.stringEmpty(item.getLocalFileName())){
            String filePath = "file:/" + Uri.parse(item.getLocalFileName()).toString();
            showImageMessage(vh.right_message_pic, filePath, 2);
        } else if (!StringUtil.stringEmpty(item.getBody())) {
            String downlaodUrl = HttpInterfaceUri.downChatImage(item.getBody());
            showImageMessage(vh.right_message_pic, downlaodUrl, 2);
        } else {
            showImageMessage(vh.right_message_pic, "", 2);
        }

        handlerMessageState(vh, item);
    }

    /**
     * The view's own id is the key of a tag holding the path asked for last. Load callbacks
     * compare against it, so a row recycled to another message does not receive a stale image.
     */
    private void showImageMessage(final ImageView iv, final String filePath, final int type) {
        iv.setTag(iv.getId(), filePath);
        if (StringUtil.stringEmpty(filePath)){
            iv.setImageBitmap(type == 1 ? fialCombinesBitmap1 : fialCombinesBitmap2);
        } else if (mMemoryCache.get(filePath) != null){
            Bitmap bitmap = mMemoryCache.get(filePath);
            iv.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance().loadImage(filePath, imageMessageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        // The loaded bitmap is masked into the bubble shape once, then cached
                        // under the raw path so the memory-cache branch above reuses it.
                        Bitmap combineImages = combineImages(bitmap, type, false, false);
                        if (filePath.equals(iv.getTag(iv.getId()))) {
                            iv.setImageBitmap(combineImages);
                        }
                        mMemoryCache.put(filePath, combineImages);
                        imagesList.add(filePath);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (filePath.equals(iv.getTag(iv.getId()))) {
                        iv.setImageBitmap(type == 1 ? fialCombinesBitmap1 : fialCombinesBitmap2);
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The masked placeholder is shown as soon as loading starts, replacing
                    // whatever the recycled view showed.
                    iv.setImageBitmap(type == 1 ? fialCombinesBitmap1 : fialCombinesBitmap2);
                }
            });
            // The path is recorded so destroyBitmap can evict and recycle the cached bitmap and
            // remove the disk entry.
            imagesList.add(filePath);
        }
    }

    /**
     * Incoming photos are always loaded from the server's small-image URL built from the body,
     * masked with the left bubble (type 1).
     */
    private void handlerLeftImageMessage(ViewHolder vh, ChatMessage item) {
        vh.left_rel.setVisibility(View.VISIBLE);
        vh.left_iv_headpic.setVisibility(View.VISIBLE);
        vh.left_message_pic.setVisibility(View.VISIBLE);

        if (!StringUtil.stringEmpty(item.getBody())) {
            String path = HttpInterfaceUri.downChatSmallImage(item.getBody());
            showImageMessage(vh.left_message_pic, path, 1);
        } else {
            showImageMessage(vh.left_message_pic, "", 1);
        }
    }

    /**
     * States 0 and 1 show the looping wait animation and hide the resend label; state 2 only
     * clears the animation, relying on the reset in getView for the label. State 4 shows "重发",
     * whose click raises action 6.
     */
    private void handlerMessageState(final ViewHolder vh, ChatMessage item) {
        if (item.getState() == 0
                || item.getState() == 1) {
            vh.right_iv_text_progress_icon.setVisibility(View.VISIBLE);
            vh.right_iv_text_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.wait_animation));
            vh.right_iv_text_readState_iv.setVisibility(View.GONE);
        } else if (item.getState() == 2) {
            vh.right_iv_text_progress_icon.setVisibility(View.GONE);
            vh.right_iv_text_progress_icon.clearAnimation();
        } else if (item.getState() == 4) {
            // 发送失败，显示重发
            vh.right_iv_text_progress_icon.setVisibility(View.GONE);
            vh.right_iv_text_progress_icon.clearAnimation();
            vh.right_iv_text_readState_iv.setVisibility(View.VISIBLE);
            vh.right_iv_text_readState_iv.setBackgroundResource(R.drawable.ms_ltq_cf);
            vh.right_iv_text_readState_iv.setText("重发");
        } else {
            vh.right_iv_text_progress_icon.setVisibility(View.GONE);
            vh.right_iv_text_progress_icon.clearAnimation();
            vh.right_iv_text_readState_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Text and inline faces are rendered by FaceGifHelper; LinkMovementMethod lets links in the
     * message be tapped.
     */
    private void handlerRightTextMessage(ViewHolder vh, ChatMessage item) {
        vh.right_rel.setVisibility(View.VISIBLE);
        vh.right_iv_headpic.setVisibility(View.VISIBLE);
        vh.right_iv_text.setVisibility(View.VISIBLE);

        vh.right_iv_text_progress_icon.setVisibility(View.VISIBLE);
        mFaceGifHelper.setText(item.getMsgID(), vh.right_iv_text, item.getBody(), getFaceGetter(FaceUtil.FaceType.DefaultFace), getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true);
        vh.right_iv_text.setMovementMethod(LinkMovementMethod.getInstance());
        handlerMessageState(vh, item);
    }

    /**
     * Same rendering as the right text row, without the sending-state indicator.
     */
    private void handlerLeftTextMessage(ViewHolder vh, ChatMessage item) {
        vh.left_rel.setVisibility(View.VISIBLE);
        vh.left_iv_headpic.setVisibility(View.VISIBLE);
        vh.left_iv_text.setVisibility(View.VISIBLE);

        mFaceGifHelper.setText(item.getMsgID(), vh.left_iv_text, item.getBody(), getFaceGetter(FaceUtil.FaceType.DefaultFace), getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true);
        vh.left_iv_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * One getter is shared by every row; the face type is set again on each call, and
     * DefaultGifFace faces are sized 27 by 27.
     */
    private FaceUtil.MyFaceImageGetter getGifFaceGetter(FaceUtil.FaceType faceType) {
        if (myGifFaceGetter == null) {
            myGifFaceGetter = new FaceUtil.MyFaceImageGetter(
                    false);
        }
        myGifFaceGetter.setFaceType(faceType, true);

        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            myGifFaceGetter.setImageSize(27, 27);
        }

        return myGifFaceGetter;
    }

    /**
     * One shared getter, created with two flags; DefaultFace faces are sized 10sp square,
     * converted to pixels each time.
     */
    private FaceUtil.MyFaceImageGetter getFaceGetter(FaceUtil.FaceType faceType) {
        if (myFaceGetter == null) {
            myFaceGetter = new FaceUtil.MyFaceImageGetter(
                    false, true);
        }

        myFaceGetter.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            myFaceGetter.setImageSize(AppTool.sp2px(mContext,10), AppTool.sp2px(mContext,10));
        }
        return myFaceGetter;
    }

    /**
     * Scales the image down so its longer side fits 140dp (500 × 375 px for video) while keeping
     * the aspect ratio, then crops it to a bubble shape. Example at 3x density: 1000 × 500 is
     * wider than 420, so the factor is 0.42 and the result is 420 × 210. Type must be 1 (left
     * bubble) or 2 (right bubble).
     */
    private Bitmap combineImages(Bitmap bgd, int type, boolean blurshadow, boolean isVideo) {
        int MAX_HEIGHT;
        int MAX_WIDTH;
        if (isVideo) {
            MAX_HEIGHT = 375;
            MAX_WIDTH = 500;
        } else {
            MAX_HEIGHT = AppTool.dip2px(mContext, 140);
            MAX_WIDTH = AppTool.dip2px(mContext, 140);
        }
        if (bgd.getHeight() != bgd.getWidth()) {
            if (bgd.getHeight() > bgd.getWidth() && bgd.getHeight() > MAX_HEIGHT) {
                bgd = zoom(bgd, MAX_HEIGHT / (float) bgd.getHeight(), MAX_HEIGHT / (float) bgd.getHeight());
            }
            if (bgd.getWidth() > bgd.getHeight() && bgd.getWidth() > MAX_WIDTH) {
                bgd = zoom(bgd, MAX_WIDTH / (float) bgd.getWidth(), MAX_WIDTH / (float) bgd.getWidth());
            }
        } else {
            // A square image is scaled only when both sides exceed the limits: 600 × 600 becomes
            // 420 × 420.
            if (bgd.getHeight() > MAX_HEIGHT && bgd.getWidth() > MAX_WIDTH) {
                bgd = zoom(bgd, MAX_WIDTH / (float) bgd.getWidth(), MAX_WIDTH / (float) bgd.getWidth());
            }
        }
        // Optional blur with radius 24, followed by a translucent dark overlay over the whole
        // image.
        if (blurshadow){
            bgd = ImageUtils.fastblur(mContext, bgd, 24);
            Canvas canvas = new Canvas(bgd);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#cf000000"));
            canvas.drawRect(0, 0, bgd.getWidth(), bgd.getHeight(), paint);
        }

        Bitmap bmp = Bitmap.createBitmap(bgd.getWidth(), bgd.getHeight(), Bitmap.Config.ARGB_8888);
        AppLogs.PrintLog(TAG, "bmp.getByteCount():" + bmp.getByteCount() / 1024);
        AppLogs.PrintLog(TAG, "bgd.getHeight():" + bgd.getHeight());
        AppLogs.PrintLog(TAG, "bgd.getWidth():" + bgd.getWidth());
        Drawable drawable = null;

        if (type == 1) {
            drawable = mContext.getResources().getDrawable(
                    R.drawable.ms_chat_bubbles_left_normal);
        }

        if (type == 2) {
            drawable = mContext.getResources().getDrawable(
                    R.drawable.ms_chat_bubbles_right_normal);
        }

        // The bubble drawable is drawn first, then the photo with SRC_IN, which keeps photo pixels
        // only where the bubble is opaque; this cuts the photo into the bubble outline.
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, bgd.getWidth(), bgd.getHeight());
        drawable.draw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(mode);
        canvas.drawBitmap(bgd, 0, 0, paint);
        return bmp;
    }

    /**
     * Returns a new filtered bitmap scaled by the given factors; a bitmap with zero width or
     * height is returned unchanged.
     */
    private Bitmap zoom(Bitmap bitmap, float widthFactor, float heightFactor) {
        AppLogs.PrintLog("zhaopei", "bitmap.getWidth() " + bitmap.getWidth());
        AppLogs.PrintLog("zhaopei", "bitmap.getHeight() " + bitmap.getHeight());
        AppLogs.PrintLog("zhaopei", "bitmap.widthFactor " + widthFactor);
        AppLogs.PrintLog("zhaopei", "bitmap.widthFactor " + heightFactor);
        Matrix matrix = new Matrix();
        matrix.postScale(widthFactor, heightFactor); // 长和宽放大缩小的比例
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Stops the animation, recycles every frame bitmap, detaches callbacks and removes the
     * drawable from gifTextDrawables, so destroyBitmap no longer touches it. A null argument does
     * nothing.
     */
    private void tryRecycleAnimationDrawable(AnimationDrawable animationDrawable) {
        if (animationDrawable != null) {
            animationDrawable.stop();
            int count = animationDrawable.getNumberOfFrames();
            for (int i = 0; i < count; i++) {
                Drawable frame = animationDrawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    Bitmap bm = ((BitmapDrawable) frame).getBitmap();
                    bm.recycle();
                }
                frame.setCallback(null);
            }
            gifTextDrawables.remove(animationDrawable);
            animationDrawable.setCallback(null);
        }
    }

    /**
     * The right side is always the current user, so their own avatar is shown.
     */
    private void showRightHeadPic(ViewHolder vh) {
        showImage(vh.right_iv_headpic, ApplicationBase.userInfo.getAvatar());
    }

    /**
     * The sender id after the last underscore is looked up; an unknown member or an empty avatar
     * URL gives the default header.
     */
    private void showLefttHeadPic(final ViewHolder vh, final ChatMessage chatMessage) {
        String userid = chatMessage.getFromUserid();
        userid = userid.substring(userid.lastIndexOf("_")+1);
        if (mChatRoomMembersAddMap.get(userid) == null) {
            vh.left_iv_headpic.setImageResource(R.drawable.ms_common_def_header_square);
            return;
        }
        String leftAvatar = mChatRoomMembersAddMap.get(userid).avatar;
        if (mChatRoomMembersAddMap.get(userid) == null || StringUtil.stringEmpty(leftAvatar)) {
            vh.left_iv_headpic.setImageResource(R.drawable.ms_common_def_header_square);
        } else {
            showImage(vh.left_iv_headpic, leftAvatar);
        }
    }

    /**
     * Puts a fresh animation drawable behind the progress view and starts it 100ms later. The
     * instanceof check skips the start if a stop has cleared the background in the meantime.
     */
    public void playRightSoundAnimation(final ViewHolder vh){
        vh.right_iv_progressbar.setVisibility(View.VISIBLE);
        vh.right_iv_sound_icon.setVisibility(View.GONE);
        final AnimationDrawable drawable = (AnimationDrawable) mContext.getResources().
                getDrawable(R.drawable.im_sound_play);
        vh.right_iv_progressbar.setBackgroundDrawable(drawable);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vh.right_iv_progressbar.getBackground() instanceof AnimationDrawable) {
                    vh.right_iv_progressbar.setFocusable(true);
                    ((AnimationDrawable) vh.right_iv_progressbar.getBackground()).start();// 开始动画
                }
            }
        },100);

    }

    /**
     * Left-side twin using the incoming sound animation.
     */
    public void playLeftSoundAnimation(final ViewHolder vh){
        vh.left_iv_progressbar.setVisibility(View.VISIBLE);
        vh.left_iv_sound_icon.setVisibility(View.GONE);
        final AnimationDrawable drawable = (AnimationDrawable) mContext.getResources().
                getDrawable(R.drawable.im_sound_in);
        vh.left_iv_progressbar.setBackgroundDrawable(drawable);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vh.left_iv_progressbar.getBackground() instanceof AnimationDrawable) {
                    vh.left_iv_progressbar.setFocusable(true);
                    ((AnimationDrawable) vh.left_iv_progressbar.getBackground()).start();// 开始动画
                }
            }
        },100);
    }

    /**
     * Shows the static icon at once, and posts stopping the animation and clearing both drawables
     * to the view's queue, so they run after the current pass.
     */
    public void stopRightSoundAnimation(final ViewHolder vh) {
        if (vh.right_iv_sound_icon != null && vh.right_iv_progressbar != null){
            vh.right_iv_sound_icon.setVisibility(View.VISIBLE);
            vh.right_iv_progressbar.setVisibility(View.GONE);
            final AnimationDrawable drawable = (AnimationDrawable) vh.right_iv_progressbar.getBackground();
            vh.right_iv_progressbar.post(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    vh.right_iv_progressbar.setImageDrawable(null);
                    vh.right_iv_progressbar.setBackgroundDrawable(null);
                }
            });
        }
    }

    /**
     * Left-side twin of stopRightSoundAnimation.
     */
    public void stopLeftSoundAnimation(final ViewHolder vh) {
        if (vh.left_iv_sound_icon != null && vh.left_iv_progressbar != null){
            vh.left_iv_sound_icon.setVisibility(View.VISIBLE);
            vh.left_iv_progressbar.setVisibility(View.GONE);
            final AnimationDrawable drawable = (AnimationDrawable) vh.left_iv_progressbar.getBackground();
            vh.left_iv_progressbar.post(new Runnable() {
                @Override
                public void run() {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    vh.left_iv_progressbar.setImageDrawable(null);
                    vh.left_iv_progressbar.setBackgroundDrawable(null);
                }
            });
        }
    }

    /**
     * The map is stored as given; later changes by the caller show up the next time rows are
     * drawn.
     */
    public void setChatRoomMembersAddMap(HashMap<String, ChatRoomMember> chatRoomMembersAddMap) {
        mChatRoomMembersAddMap = chatRoomMembersAddMap;
    }

    /**
     * Call once when the chat screen closes. Placeholders are recycled and set to null, so no rows
     * may be drawn afterwards. Live GIFs are stopped, and every recorded image is evicted from the
     * memory cache, recycled and removed from the disk cache.
     */
    public void destroyBitmap() {
        mFaceGifHelper.stop();
        fialCombinesBitmap1.recycle();
        fialCombinesBitmap1 = null;
        fialCombinesBitmap2.recycle();
        fialCombinesBitmap2 = null;
        fialBmp.recycle();
        fialBmp = null;
        for (GifTextDrawable gtd : gifTextDrawables) {
            // A drawable whose first frame bitmap is already recycled is skipped.
            Drawable frame = gtd.getFrame(0);
            if (frame instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) frame).getBitmap();
                if (bm != null && !bm.isRecycled()) {
                    gtd.stop();
                }
            }
        }
        for (int i = 0; i < imagesList.size(); i++) {
            Bitmap bitmap = mMemoryCache.get(imagesList.get(i));
            if (bitmap != null) {
                mMemoryCache.remove(imagesList.get(i));
                bitmap.recycle();
            }
            ImageLoader.getInstance().getDiskCache().remove(imagesList.get(i));
        }
        imagesList.clear();
    }


    //************************************ Inner Class ************************************

    public interface PlayListener{
        /**
         * Called when a voice row is tapped, and again after an incoming voice download completes.
         * The adapter is passed so the listener can update playPosition and refresh rows.
         */
        void play(ChatMessage item, int position, ChatroomChatAdapter adapter);
    }

    /** 外部直接访问, 减少view.find 的次数*/
    class ViewHolder{
        /**
         * The row's current sticker animation and decoder, both freed before the row decodes a new
         * sticker.
         */
        private GifTextDrawable gifTextDrawable;
        private GifOpenHelper2 gifOpenHelper;
        /** 聊天内容 */
        RelativeLayout right_rel;
        ImageView right_iv_headpic;
        TextView right_tv_admin;
        TextView right_iv_text;
        TextView right_iv_text_readState_iv;
        TextView right_tv_nickname;
        ImageView right_message_pic;
        TextView right_image_gif;
        LinearLayout right_ll_sound_layout;
        TextView right_tv_sound;
        ImageView right_iv_progressbar;
        ImageView right_iv_sound_icon;
        ImageView right_iv_text_progress_icon;
        // 主播荣耀
        LinearLayout right_ll_tuhao_meili;
        StrokeTextView right_stv_level;
        TextView right_tv_level_name;

        // 主播性别和年龄
        LinearLayout right_ll_sex_age;
        ImageView right_iv_sex;
        TextView right_tv_age;

        /** 聊天内容 */
        RelativeLayout left_rel;
        ImageView left_iv_headpic;
        TextView left_tv_admin;
        TextView left_iv_text;
        TextView left_tv_nickname;
        ImageView left_message_pic;
        TextView left_image_gif;
        RelativeLayout left_rel_sound_layout;
        LinearLayout left_ll_sound_layout;
        TextView left_tv_sound;
        ImageView left_iv_progressbar;
        ImageView left_iv_sound_icon;
        ImageView left_iv_sound_unread;
        // 主播荣耀
        LinearLayout left_ll_tuhao_meili;
        StrokeTextView left_stv_level;
        TextView left_tv_level_name;

        // 主播性别和年龄
        LinearLayout left_ll_sex_age;
        TextView left_tv_age;
        ImageView left_iv_sex;
        TextView system_info;
        // 礼物相关
        LinearLayout ll_gift;
        TextView tv_gift_count;
        TextView tv_gift_from_to;
        TextView tv_gift_name;
        ImageView iv_gift;
        ImageView iv_gift_from;
        ImageView iv_gift_to;
        /**
         * The gift strip's background from the inflated layout, restored when a gift has a price.
         */
        Drawable giftBackground;
    }

    /** 气泡图片gif切换集合 */
    public List<GifTextDrawable> gifTextDrawables = new ArrayList<>();
    /**
     * Memory-cache keys and raw paths of loaded images, used by destroyBitmap for eviction.
     */
    private List<String> imagesList = new ArrayList<>();

    /**
     * Position of the last left avatar whose profile was opened, or -1 before any.
     */
    public int jumpPosition = -1;

    /** 点击事件 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Marks the row as playing, sets state 11 in memory and in the database for the stored
        // user id, then downloads the voice file to AUDIO_PATH/<msgID>.amr. Failure sets state 6;
        // success sets state 5, saves the local path and starts playback. Both callbacks use the
        // activity's static instance.
        private void downloadForPlay(final ChatMessage item, final int position) {
            playPosition = position;
            ChatRoomChatActivity.chatRoomChatActivity.m_playing = true;
            String downlaodUrl = HttpInterfaceUri.downChatImage(item.getBody());
            item.setState(11);
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"))
                    .updateState(item.getMsgID(),
                            11);
            FileDownloader fd = new FileDownloader(downlaodUrl, new FileDownloader.DownloaderCallback(){

                @Override
                public void downloading(int fileSize) {
                }

                @Override
                public void downloadFailed(int errorCode) {
                    playPosition = -1;
                    ChatRoomChatActivity.chatRoomChatActivity.m_playing = false;
                    item.setState(6);
                    notifyDataSetChanged();
                }

                @Override
                public void downloadComplete(String filePath) {
                    playPosition = -1;
                    ChatRoomChatActivity.chatRoomChatActivity.m_playing = false;
                    item.setState(5);
                    item.setLocalFileName(filePath);
                    notifyDataSetChanged();
                    if (playListener != null) {
                        playListener.play(item, position, ChatroomChatAdapter.this);
                    }
                }
            }, true);
            fd.setSavePath(FileManager.AUDIO_PATH+"/"+item.getMsgID()+".amr");
            fd.downFile();
            // Refreshes right away so the row shows its downloading state before the download
            // finishes.
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Views are told apart by id, because one listener serves every row and reads the
            // message from tags.
            switch (v.getId()) {
                case R.id.right_message_pic:
                    ChatMessage item = (ChatMessage) v.getTag();
                    // A photo opens (action 1) only when the message has an id.
                    if (!StringUtil.stringEmpty(item.getMsgID())) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("item", item);
                        mILayoutCallback.doUIAction(1, data);
                    }
                    break;
                case R.id.right_ll_sound_layout:
                    item = (ChatMessage) v.getTag();
                    int position = (int) v.getTag(R.id.right_ll_sound_layout);
                    // The user's own voice messages are played directly, without a download step.
                    if (item.getCommType() == 2) {
                        if (playListener != null) {
                            playListener.play(item, position, ChatroomChatAdapter.this);
                        }
                    }
                    break;
                case R.id.right_iv_text_readState_iv:
                    item = (ChatMessage) v.getTag();
                    // Only a failed message (state 4) raises the resend action 6.
                    if (item.getState() == 4){
                        Map<String, Object> data = new HashMap<>();
                        data.put("chatMessage", item);
                        mILayoutCallback.doUIAction(6, data);
                    }
                    break;
                case R.id.left_rel_sound_layout:
                    item = (ChatMessage) v.getTag();
                    position = (int)v.getTag(R.id.left_rel_sound_layout);
                    if (item.getCommType() == 2) {
                        // An incoming voice in state 4 is downloaded first. State 6 plays the
                        // local file if one is set, and downloads otherwise; every other state
                        // plays directly.
                        if (item.getState() == 4) {
                            downloadForPlay(item, position);
                        } else if (item.getState() == 6) {
                            if(!StringUtil.stringEmpty(item.getLocalFileName())){
                                if (playListener != null) {
                                    playListener.play(item, position, ChatroomChatAdapter.this);
                                }
                            }else{
                                downloadForPlay(item, position);
                            }
                        } else {
                            if (playListener != null) {
                                playListener.play(item, position, ChatroomChatAdapter.this);
                            }
                        }
                    }
                    break;
                case R.id.left_message_pic:
                    item = (ChatMessage) v.getTag();
                    if (!StringUtil.stringEmpty(item.getMsgID())) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("item", item);
                        mILayoutCallback.doUIAction(1, data);
                    }
                    break;
                case R.id.right_iv_headpic:
                    Intent mineIntent = new Intent(mContext, MyInfoActivity.class);
                    mineIntent.putExtra("userid", ApplicationBase.userInfo.getUserid());
                    mContext.startActivity(mineIntent);
                    break;
                case R.id.left_iv_headpic:
                    // The message is read from the list by the position tag, and the sender id is
                    // cut after the last underscore before the profile screen opens.
                    position = (int) v.getTag();
                    item = (ChatMessage) mChatroomMessage.get(position);
                    Intent detail = new Intent();
                    detail.setClass(mContext, UserInfoDetailActivity.class);
                    // userid 要截取
                    String fromUserid = item.getFromUserid();
                    fromUserid = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
                    detail.putExtra("userid", fromUserid);
                    detail.putExtra("indexFrom", 0);
                    // Inside ChatRoomChatActivity the profile opens for result with REFRESH_LIST;
                    // any other context just starts it.
                    if (mContext instanceof ChatRoomChatActivity){
                        ((ChatRoomChatActivity)mContext).startActivityForResult(detail, REFRESH_LIST);
                    } else {
                        mContext.startActivity(detail);
                    }
                    jumpPosition = position;
                    break;

                case R.id.iv_gift_from:
                    // An empty tag is ignored; the user's own id opens their own info screen, and
                    // any other id opens that member's details.
                    String fromUserId = (String) v.getTag();
                    if (!StringUtil.stringEmpty(fromUserId)){
                        if (ApplicationBase.userInfo.getUserid().equals(fromUserId)){
                            Intent intent = new Intent(mContext, MyInfoActivity.class);
                            intent.putExtra("userid", ApplicationBase.userInfo.getUserid());
                            mContext.startActivity(intent);
                        } else {
                            Intent fromIntent = new Intent(mContext,UserInfoDetailActivity.class);
                            fromIntent.putExtra("userid",fromUserId);
                            fromIntent.putExtra("indexFrom", 0);
                            mContext.startActivity(fromIntent);
                        }
                    }
                    break;
                case R.id.iv_gift_to:
                    // Group gifts carry an empty tag, so tapping the group icon does nothing.
                    String fromuserId = (String) v.getTag();
                    if (!StringUtil.stringEmpty(fromuserId)){
                        if (ApplicationBase.userInfo.getUserid().equals(fromuserId)){
                            Intent mineInfo = new Intent(mContext, MyInfoActivity.class);
                            mineInfo.putExtra("userid", ApplicationBase.userInfo.getUserid());
                            mContext.startActivity(mineInfo);
                        } else {
                            Intent toIntent = new Intent(mContext, UserInfoDetailActivity.class);
                            toIntent.putExtra("userid", fromuserId);
                            toIntent.putExtra("indexFrom", 0);
                            mContext.startActivity(toIntent);
                        }
                    }
                    break;
            }
        }
    };

    /** 长按事件 */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                // Raises action 8 with the row position.
                case R.id.left_iv_headpic:
                    int position = (int) v.getTag();
                    Map<String, Object> data = new HashMap<>();
                    data.put("position", position);
                    mILayoutCallback.doUIAction(8, data);
                    break;
                case R.id.iv_gift_from:
                    // Raises action 9 with the sender id; this listener is only attached when the
                    // sender is not the current user or the row is incoming.
                    String fromUserId = (String) v.getTag();
                    data = new HashMap<>();
                    data.put("fromUserId", fromUserId);
                    mILayoutCallback.doUIAction(9, data);
                    break;
                case R.id.iv_gift_to:
                    String fromuserId = (String) v.getTag();
                    // Action 9 is raised only for a single recipient who is not the current user.
                    if (!StringUtil.stringEmpty(fromuserId) && !ApplicationBase.userInfo.getUserid().equals(fromuserId)){
                        data = new HashMap<>();
                        data.put("fromUserId", fromuserId);
                        mILayoutCallback.doUIAction(9, data);
                    }
                    break;
            }
            // Returns false, so the long press is reported as not consumed.
            return false;
        }
    };

    /**
     * Created on the thread that builds the adapter; used only to delay the start of the sound
     * animations.
     */
    private Handler mHandler = new Handler();
}
