/*
 * Binds live-room chat messages to the rows of a list, turning each ChatMessage into one styled
 * TextView line with a name, a body, tag icons and a bubble background. getView resets a recycled
 * row, writes placeholder text for the tag icons, then dispatches on the message's comm type to
 * the like, gift, text, expression or system binder. Those binders append spans and then call
 * bindUserTags; when isAudioRoom is set, bindTagIcons has already run and lays the icons out by a
 * sorted tag order stored on the TextView. Icons arrive from Glide, from the ImageLoader memory
 * cache or from bundled drawables, and appendIconSpan puts each one over its placeholder, so the
 * placeholder must already be in the text when the icon is placed. The tag-icon callbacks check
 * the row against the bound message and drop results meant for a recycled row, and taps on inner
 * clickable spans set flags that make the row's own click listener skip once.
 */
package com.obdario.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.rensavio.obdario.commonlibrary.utils.ScaleConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ClickableMovement;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chatroom.entity.ChatRoomTagReplaceBean;
import com.obdario.common.entity.ChatMessageBgListBean;
import com.obdario.common.entity.ChatMessageTaskTitleListBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ViewReplacementSpan;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.BitmapChecker;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.f0.util.NinePatchChunk;
import com.obdario.parser.ResponseParser;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a caller-owned list of ChatMessage. The list is kept by reference, so the caller
 * changes it and then calls notifyDataSetChanged. Most rendering settings, such as the layout
 * mode, gift clickability and the image loader choice, are read from the client config once in the
 * constructor. isPrivateLive and liveUserId change only through their setters and take effect on
 * the next bind.
 */
public class LiveMessageAdapter extends BaseAdapter {
    //直播间消息提示
    private FaceGifHelper pkTipDialog;
    /**
     * Created lazily by ensureNoticeDialog and reused for every "notice_tag" system message.
     * pkTipDialog above is its counterpart for "pk_prop_tips" and is created by ensurePkDialog.
     * Both helpers are built from the adapter's context rather than a row, so one instance serves
     * every row that needs it.
     */
    private FaceGifHelper noticeTipDialog;
    /**
     * These bracketed strings are written into the TextView text as placeholders. In the literal
     * layout appendIconAt finds the first occurrence of the exact string and covers it with an
     * image span. Placeholders are written before the name and body, so they win over the same
     * text inside a message body. In the tag-order layout the strings serve only as keys, because
     * each tag there takes one character whose position comes from displayOrder.
     */
    private static String WEALTH_TAG = "[wealth]";
    private static String VISITANT_TAG = "[visitant]";
    private static String NOBLE_TAG = "[noble]";
    private static String ROLE_TAG = "[role]";
    /**
     * Appended after the gift sentence in bindGiftMessage and covered by the gift image once it
     * has loaded or been found in the cache.
     */
    private static String GIFT_TAG = "[gift]";
    /**
     * Appended as literal text only for "optimal" system messages in the literal layout, because
     * getView's placeholder string leaves it out. For other rows appendIconAt finds no red
     * placeholder, and neither the red icon nor the no-tag image changes the text.
     */
    private static String RED_TAG = "[red]";
    private static String WATCH_ANGEL_TAG = "[watchangel]";
    private static String FROM_BLINDBOX_TAG = "[fromblindbox]";//来自盲盒
    /**
     * Inserted into system-message text for the airdrop types and covered by the icon from
     * loadAirdropIcon. FROM_MARRYCANDY_TAG below plays the same role for the candies types, filled
     * by loadCandiesIcon.
     */
    private static String FROM_AIRDROP_TAG = "[fromairdrop]";
    private static String FROM_MARRYCANDY_TAG = "[frommarrycandy]";
    /**
     * Badge placeholders for airdrop_best and candies_best. Their bitmaps are bundled drawables,
     * so each is decoded and placed straight after it is appended, with no asynchronous load.
     */
    private static String AIRDROP_LUCKIEST_TAG = "[airdropLuckiest]";
    private static String CANDIES_LUCKIEST_TAG = "[marrycandyLuckiest]";
    /**
     * Not listed in displayOrder, so sortByOrder gives it rank -1 and it sorts before every listed
     * tag. In the literal layout getView prepends it to the placeholder string and
     * appendInterceptionIcon swaps it for an inflated view rather than a bitmap.
     */
    private static String PK_INTERACTION_TAG = "[pkintercation]";
    /**
     * Placeholder for the expression image that bindExpressionMessage appends after the name and
     * user tags.
     */
    private static String AM_VIEW_TAG = "[am_view]";
    private static String SUPER_NUMBER_TAG = "[superNumber]";
    /**
     * Placeholder for the ring image inside the text line. The separate ringIcon ImageView beside
     * the bubble is controlled by applyMessageBg instead.
     */
    private static String RING_ICON_TAG = "[ring_icon]";
    /**
     * The task-title and emperor-title images come from config URLs and are always loaded through
     * Glide, whatever useGlide says.
     */
    private static String TASK_TITLE_TAG = "[TASK_TITLE_ICON]";//任务标签图标
    private static String EMPEROR_TITLE_TAG = "[EMPEROR_TITLE_ICON]";//直播间皇帝
    /**
     * Anchor id set through setAnchorId and empty until then. Every big-font branch needs it to be
     * non-empty and equal to currentUserId, so the large sizes stay off until the anchor is known.
     */
    private             String                   liveUserId             = "";//主播id
    /**
     * Read once from the "userid" preference. It also forms part of the "useBigFontInLive"
     * preference key, so the big-font choice is stored per user.
     */
    private final       String                   currentUserId;//当前用户id
    private             List<ChatMessage>        messages;
    private             Context                  context;
    /**
     * ImageLoader options for the non-Glide path: RGB_565 bitmaps, memory and disk caching, exact
     * scaling and the live_pl drawable while loading or on failure. The noble, super-number and
     * ring loads use ImageOptions2.defaultOptions instead.
     */
    private             DisplayImageOptions      imageOptions           = null;
    private             ResultCallback           listener               = null;
    /**
     * Maps a wealth property such as "wealth_3" to an icon URL. A null URL, like the property
     * "wealth_0", means no wealth tag is shown.
     */
    private             WealthGrade              wealthGrade;
    // 内存缓存
    private             HashMap<String, Bitmap>  bitmapCache            = new HashMap<>();
    /**
     * Every key this adapter puts into the shared ImageLoader memoryCache is recorded here through
     * addCachedKey. clearImageCache can then evict and recycle exactly these entries and leave
     * other screens' entries alone.
     */
    private             List<String>             cachedKeys             = new ArrayList<>(); // 存储已经缓存图片的key集合
    /**
     * The ImageLoader singleton's memory cache, shared with the rest of the app. Keys used here
     * are image URLs, raw property strings such as "wealth_3", and "noTag".
     */
    private             MemoryCache              memoryCache;
    /**
     * Chooses between the two tag layouts. When true, bindTagIcons writes one placeholder
     * character per tag and appendTaggedIcon places icons by position. When false, getView writes
     * bracketed placeholder words that bindUserTags and appendIconAt replace by searching the
     * text.
     */
    private             boolean                  isAudioRoom;
    /**
     * Shared by every Glide bitmap load in this adapter. DiskCacheStrategy.ALL keeps both the
     * downloaded data and the decoded result on disk, so a repeated icon on later rows does not
     * need a new download.
     */
    RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL);  //缓存方案
    /**
     * The four click flags are set inside ClickableSpan handlers. itemClickListener, which also
     * fires for the same tap on the TextView, clears them and skips its own row callback once when
     * any of them is set.
     */
    private             boolean                  blindboxClicked        = false;// 点击盒子的标志位
    private             boolean                  airdropClicked         = false;//点击空投的标志位
    private             boolean                  redTagClicked          = false;//点击红色标签或礼物的标志位
    private             boolean                  candiesClicked         = false;//点击喜糖的标志位
    /**
     * When false, icons go through ImageLoader with memoryCache lookups and are tracked in
     * cachedKeys. When true, Glide's own caches are used and clearImageCache does nothing. Some
     * loads, such as the expression image and the task-title and emperor-title images, always use
     * Glide.
     */
    public              boolean                  useGlide               = true;//是否使用Glide加载图片
    /**
     * Only changes the separator after the nickname of "join_private_live" system messages, which
     * becomes a space instead of "：".
     */
    private             boolean                  isPrivateLive          = false;//是否私密直播间
    /**
     * Priority order of the tag icons in the tag-order layout; sortByOrder ranks tags by their
     * index in this list. Example: applicable tags [WEALTH, RED, NOBLE] have ranks 5, 0 and 2 and
     * become [RED, NOBLE, WEALTH], so the noble icon lands on character 1.
     */
    private List<String> displayOrder = Arrays.asList(new String[]{RED_TAG, EMPEROR_TITLE_TAG, NOBLE_TAG, SUPER_NUMBER_TAG, RING_ICON_TAG, WEALTH_TAG, VISITANT_TAG, ROLE_TAG, WATCH_ANGEL_TAG, TASK_TITLE_TAG});

    /**
     * 是否隐藏戒指图标
     */
    private boolean                     ringIconHidden = false;

    /**
     * Emperor title and background settings taken from the message-list config. It is null when
     * there is no such config, and every use checks it and its parts for null first.
     */
    private MsgListCfg.EmperorMessageConfigBean emperorMessageConfig;
    /**
     * Copied from the config at construction. A message's message_bg value is matched against each
     * entry's key to find the background URL and the ring icon URL.
     */
    private       List<ChatMessageBgListBean> messageBgList  = new ArrayList<>();//消息背景list
    /**
     * Matched by key against a message's title_task_icon. The first entry with a matching key
     * decides the result, even when that entry is switched off for the current room type.
     */
    private       List<ChatMessageTaskTitleListBean>   titleTaskList = new ArrayList<>();//任务标签图标list
    /**
     * Only gates the Glide clear of the bubble layout in getView. A missing client_conf_ids
     * section keeps it true.
     */
    private boolean liveMessageBgEnabled = true;//是否开启消息背景功能
    /**
     * With more than four sorted tags it switches the tag-order placeholders from spaces to U+FFFC
     * object replacement characters. The count of one character per tag does not change.
     */
    private boolean fixMessageGrade = true;//是否开启消息等级标签修复
    /**
     * Reads all configuration up front: image options, the medal icon map, the user id, the layout
     * mode, gift clickability, the loader choice, feature switches and the background, task-title
     * and emperor configs. ApplicationBase.getClientConfig() is dereferenced without a null check,
     * so the client config has to be loaded before the adapter is created.
     */
    public LiveMessageAdapter(Context context, List<ChatMessage> messages, ResultCallback listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        wealthGrade = new WealthGrade();
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).
                showImageOnLoading(R.drawable.live_pl).showImageOnFail(R.drawable.live_pl).
                cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // Called for its side effect of loading the medal icon map before any row is bound;
        // nothing it returns is kept by the adapter.
        new ResponseParser().loadMedalIconMap();
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        isAudioRoom = false;

        // Starts from the live-room gift-click switch. Below, the audio-room switch replaces it
        // when the host activity is in audio-room mode.
        giftClickable = "1".equals(ApplicationBase.getClientConfig().getClick_show_gift_live());
        if (context instanceof LivePlayActivity) {
            LivePlayActivity livePlayActivity = (LivePlayActivity)context;
            // isAudioRoom is only set for a LivePlayActivity in audio-room mode. Any other context
            // keeps the literal placeholder layout.
            if (livePlayActivity.isAudioRoomMode) {
                isAudioRoom = true;
                // An empty audio_room_great_history_message setting selects the tag-order layout.
                // Otherwise only "1" selects it, so an audio room configured with "0" keeps the
                // literal layout.
                if (!StringUtils.isNotEmpty(ApplicationBase.getClientConfig().getAudio_room_great_history_message())) {
                    isAudioRoom = true;
                } else {
                    isAudioRoom = "1".equals(ApplicationBase.getClientConfig().getAudio_room_great_history_message());
                }

                giftClickable = "1".equals(ApplicationBase.getClientConfig().getClick_show_gift_audio_room());
            }
        }
        // Ring icons are hidden only when the config explicitly sets live_ring_icon to "0". A null
        // anywhere along the config chain leaves them shown.
        ringIconHidden = ApplicationBase.getMsgListConfig() != null && ApplicationBase.getMsgListConfig().getShow_icon() != null && "0".equals(ApplicationBase.getMsgListConfig().getShow_icon().getLive_ring_icon());
        //如果开启优化，就完全使用glide
        try {
            // Only "1" selects Glide; any other value, including null, selects ImageLoader. An
            // exception while reading the config falls back to Glide.
            if ("1".equals(ApplicationBase.getClientConfig().getLive_room_adapter_optimize())) {useGlide = true;} else {useGlide = false;}
        } catch (Exception e) {
            e.printStackTrace();
            useGlide = true;
        }
        //是否开启消息背景功能
        if (ApplicationBase.getClientConfig().getClient_conf_ids() != null) {
            liveMessageBgEnabled = !"0".equals(ApplicationBase.getClientConfig().getClient_conf_ids().getLive_message_bg());
        }
        //是否开启消息等级标签修复
        if (ApplicationBase.getClientConfig().getClient_conf_ids() != null) {
            fixMessageGrade = !"0".equals(ApplicationBase.getClientConfig().getClient_conf_ids().getEnable_fix_message_grade());
        }
        // The config lists are copied into this adapter's own lists, so replacing the config lists
        // later does not reach an existing adapter.
        if(ApplicationBase.getMsgListConfig() != null && CollectionUtils.isNotEmpty(ApplicationBase.getMsgListConfig().getMessage_bg_list())) {
            messageBgList.addAll(ApplicationBase.getMsgListConfig().getMessage_bg_list());
        }
        if(ApplicationBase.getMsgListConfig() != null && CollectionUtils.isNotEmpty(ApplicationBase.getMsgListConfig().getTitle_bg_list())) {
            titleTaskList.addAll(ApplicationBase.getMsgListConfig().getTitle_bg_list());
        }
        if (ApplicationBase.getMsgListConfig() != null) {
            emperorMessageConfig = ApplicationBase.getMsgListConfig().getEmperor_message_config();
        }
    }

    /**
     * Keeps cachedKeys free of duplicates so clearImageCache removes each key once. The contains
     * check walks the whole list, so its cost grows with the number of cached keys.
     */
    private void addCachedKey(String key) {
        if (!cachedKeys.contains(key)) {
            cachedKeys.add(key);
        }
    }

    /**
     * Loads the image named by airdrop_gift_icon and puts it over the [fromairdrop] placeholder,
     * which the caller must already have appended. Nothing happens when the key is absent. With
     * Glide the load is skipped for a finishing or destroyed activity. With ImageLoader a
     * memory-cache hit is placed at once, while a miss is loaded, scaled, placed, cached under its
     * URL and recorded in cachedKeys.
     */
    private void loadAirdropIcon(JSONObject opt, TextView textView) {
        if (opt.has("airdrop_gift_icon")) {
            final String imgUrl = opt.optString("airdrop_gift_icon");
            if (useGlide) {
                // Glide.with on a destroyed Activity throws, so the load is skipped when the host
                // is finishing or destroyed.
                if (textView == null || textView.getContext() == null) {return;        }
                if (textView != null && textView.getContext() instanceof Activity) {
                    if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                    { return; }
                }
                Glide.with(textView.getContext()).asBitmap()
                        .load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);}
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                Transition<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            // Scales to a square of 17dp times the icon scale before prepareIcon.
                            // Example: if dpToPx gives 51 px and the icon scale is 1.2, both sides
                            // become (int) 61.2 = 61 px.
                            Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()));
                            Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                            appendIconSpan(iconBitmap, textView, FROM_AIRDROP_TAG);
                        }
                    }
                });
            } else {
                // The cache holds the already scaled and prepared icon, so a hit is placed without
                // any further processing.
                Bitmap cacheIcon = memoryCache.get(imgUrl);

                if (cacheIcon == null) {
                    ImageLoader.getInstance().loadImage(imgUrl, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()));
                                Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                                appendIconSpan(iconBitmap, textView, FROM_AIRDROP_TAG);
                                // Cached under the URL after scaling and preparation, so a later
                                // row with the same airdrop image takes the cache-hit branch
                                // above.
                                memoryCache.put(imgUrl, iconBitmap);
                                addCachedKey(imgUrl);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                } else {
                    appendIconSpan(cacheIcon, textView, FROM_AIRDROP_TAG);
                }
            }
        }
    }

    /**
     * Renders "<name>：点赞了主播" in the like color. User tags follow only in the literal layout,
     * because in the tag-order layout getView has already run bindTagIcons.
     */
    private void bindLikeMessage(ViewHolder holder, ChatMessage msg) {
        holder.textView.setVisibility(View.VISIBLE);
        holder.textView.setTextColor(context.getResources().getColor(R.color.color_ffeb88));
        String name = msg.getShowName() + "：";
        if (!StringUtil2.isEmpty(name)) {
            appendNameSpan(holder, msg, name);
        } else {
            holder.textView.append("：");
        }
        appendBoldText(holder, "点赞了主播");
        if (!isAudioRoom) {
            bindUserTags(holder.textView, holder.bubbleLayout, holder.ringIcon, msg);
        }
    }

    /**
     * Parses the body as JSON with a "gift" object and an optional "giftNum". It writes a sentence
     * whose wording and color depend on the total price, appends the [gift] placeholder, loads the
     * gift image into it and adds the blind-box icon for blind-box gifts. A null gift returns
     * before the user tags are bound, while a JSONException is caught and the user tags are still
     * bound.
     */
    private void bindGiftMessage(ViewHolder holder, ChatMessage msg) {
        holder.textView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg.getBody());
            Gift gift = null;
            gift = GiftDao.parseGift(jsonObject.getJSONObject("gift").toString());
            if (gift == null) { return;}
            String giftNum = "1";
            // Defaults to one gift when giftNum is absent.
            if (jsonObject.has("giftNum")) { giftNum = jsonObject.optString("giftNum");}
            String name = msg.getShowName() + "：";
            // An empty display name leaves only the "：" separator.
            if (StringUtil2.isEmpty(msg.getShowName())) { name = "：";}
            appendNameSpan(holder, msg, name);
            if (!StringUtil2.isEmpty(gift.getPrice())) {
                // The total price picks the tier. Example: giftNum "3" and price "50" give 150,
                // which falls in 101–1000 and produces "大方地<receiver>送出3个<gift name>". A total of
                // zero or less matches no tier, so no sentence is appended, but the placeholder
                // and image still follow.
                int price = (Integer.parseInt(giftNum) * Integer.parseInt(gift.getPrice()));
                String receiver = "";
                // The receiver phrase is "给<receiver>" when a receiver is set, and empty
                // otherwise.
                if (StringUtil2.isEmpty(msg.getGiftReceiver())) {receiver = "";} else { receiver = ("给" + msg.getGiftReceiver());}
                String content = "";
                if (price > 0 && price <= 100) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.color_ffeb88));
                    content = receiver + "送了" + giftNum + "个" + gift.getName();
                    //如果可点击
                    if (giftClickable) {appendGiftSpan(holder, content, giftNum, gift);}
                    else {appendBoldText(holder, content);}
                } else if (price > 100 && price <= 1000) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.color_ffeb88));
                    content = "大方地" + receiver + "送出" + giftNum + "个" + gift.getName();
                    if (giftClickable) {appendGiftSpan(holder, content, giftNum, gift);}
                    else {appendBoldText(holder, content);}
                } else if (price > 1000 && price <= 4999) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.color_c38fff));
                    content = "大气豪爽，" + receiver + "送出" + giftNum + "个" + gift.getName();
                    if (giftClickable) {appendGiftSpan(holder, content, giftNum, gift);}
                    else {appendBoldText(holder, content);}
                } else if (price > 4999 && price <= 19999) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.color_c38fff));
                    content = "豪掷万金，" + receiver + "怒刷" + giftNum + "个" + gift.getName();
                    if (giftClickable) {appendGiftSpan(holder, content, giftNum, gift);}
                    else {appendBoldText(holder, content);}
                } else if (price > 19999) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.color_ff5dad));
                    content = "情比金坚爱无价，" + receiver + "壕刷" + giftNum + "个" + gift.getName();
                    if (giftClickable) {appendGiftSpan(holder, content, giftNum, gift);}
                    else {appendBoldText(holder, content);}
                }
            }
            // Appended even when no sentence was written, so the gift image still shows after the
            // name.
            holder.textView.append(GIFT_TAG);
            if (gift != null) {
                final String imgUrl = gift.getImage();
                if (useGlide) {
                    // Returning here exits the whole method, so the blind-box icon and the user
                    // tags are skipped for this row as well.
                    if (holder.textView.getContext() == null) {return;
                    }
                    if (holder.textView != null && holder.textView.getContext() instanceof Activity) {
                        if (((Activity) (holder.textView.getContext())).isFinishing() || ((Activity) (holder.textView.getContext())).isDestroyed())
                        { return; }
                    }
                    Glide.with(holder.textView.getContext()).asBitmap()
                            .load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);}
                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    Transition<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                            // Square of 17dp times the icon scale, the same size as the airdrop
                            // and candies icons.
                            Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()));
                            Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                            appendIconSpan(iconBitmap, holder.textView, GIFT_TAG);
                            }
                        }
                    });
                } else {
                    // Cache hits are placed at once. Misses are loaded, scaled and cached under
                    // the image URL, and the key is recorded for clearImageCache.
                    Bitmap cacheIcon = memoryCache.get(imgUrl);
                    if (cacheIcon == null) {
                        ImageLoader.getInstance().loadImage(imgUrl, imageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) { }
                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (bitmap != null) {
                                    Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()));
                                    Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                                    appendIconSpan(iconBitmap, holder.textView, GIFT_TAG);
                                    memoryCache.put(imgUrl, iconBitmap);
                                    addCachedKey(imgUrl);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }
                        });
                    } else {
                        appendIconSpan(cacheIcon, holder.textView, GIFT_TAG);
                    }
                }

                //判断是否是盲盒礼物
            if (com.obdario.chat.utils.ChatMessageUtils.isBlindBoxGift(gift)) {
                    // The blind-box bitmap is a bundled drawable, decoded and placed
                    // synchronously. Its placeholder goes through appendIconAt, which also makes
                    // it clickable, reporting code 1014; in the tag-order layout it still gets
                    // there, because the blind-box tag is not in displayOrder.
                    holder.textView.append(FROM_BLINDBOX_TAG + " ");
                    Bitmap blindbox = BitmapFactory.decodeResource(holder.textView.getContext().getResources(), R.drawable.chatmsg_boxledger);
                    // Scaled by the icon scale only when that scale is not 1. Example: a 60×40
                    // drawable at scale 1.5 becomes 90×60; at scale 1 the decoded bitmap is used
                    // as it is.
                    if (ScaleConfig.getInstance().getIconScale() != 1.f) {
                        appendIconSpan(BitmapUtils.scaleBitmap(blindbox, (int) (blindbox.getWidth() * ScaleConfig.getInstance().getIconScale()), (int) (blindbox.getHeight() * ScaleConfig.getInstance().getIconScale())), holder.textView, FROM_BLINDBOX_TAG);
                    } else
                    {appendIconSpan(blindbox, holder.textView, FROM_BLINDBOX_TAG);}
                }
                }

        } catch (JSONException e) {}
        // Reached after a normal run or a caught JSONException; the early returns above skip it.
        if (!isAudioRoom) {
            bindUserTags(holder.textView, holder.bubbleLayout, holder.ringIcon, msg);
        }
    }

    /**
     * Follows the same flow as loadAirdropIcon, but reads candies_gift_icon and fills the
     * [frommarrycandy] placeholder at the same 17dp size.
     */
    private void loadCandiesIcon(JSONObject opt, TextView textView) {
        if (opt.has("candies_gift_icon")) {
            final String imgUrl = opt.optString("candies_gift_icon");
            if (useGlide) {
                if (textView == null || textView.getContext() == null) {return;        }
                if (textView != null && textView.getContext() instanceof Activity) {
                    if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                    { return; }
                }
                Glide.with(textView.getContext()).asBitmap()
                        .load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);}
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                Transition<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()));
                            Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                            appendIconSpan(iconBitmap, textView, FROM_MARRYCANDY_TAG);
                        }
                    }
                });
            } else {
                Bitmap cacheIcon = memoryCache.get(imgUrl);
                if (cacheIcon == null) {
                    ImageLoader.getInstance().loadImage(imgUrl, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()));
                                Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                                appendIconSpan(iconBitmap, textView, FROM_MARRYCANDY_TAG);
                                memoryCache.put(imgUrl, iconBitmap);
                                addCachedKey(imgUrl);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                } else {
                    appendIconSpan(cacheIcon, textView, FROM_MARRYCANDY_TAG);
                }
            }
        }
    }

    /**
     * Writes the bold colored name, binds the user tags, then appends the [am_view] placeholder
     * and fills it with the expression image at 17dp. The lookup of the expression bean
     * dereferences getUserExt() without a null check, so only messages that have a user extension
     * and an expression bean may be routed here.
     */
    private void bindExpressionMessage(ViewHolder holder, ChatMessage msg) {
        holder.textView.setVisibility(View.VISIBLE);

        // barragetype "2" switches the base text color of the whole line to the highlight color.
        if (msg.getUserExt() != null && "2".equals(msg.getUserExt().barragetype)) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_ffeb88));
        }

        String name = "：";
        if (!StringUtil2.isEmpty(msg.getShowName())) {
            name = msg.getShowName() + "：";
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(name);

        // The name color goes by priority: emperor first, then any message background, both with
        // the same emphasised color; otherwise the default name color. bindTextMessage and
        // appendNameSpan apply the same rule.
        if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_emperor())) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff00ff00)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getMessage_bg())) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff00ff00)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_9affbe74)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.append(ssb);

        if (!isAudioRoom) {
            bindUserTags(holder.textView, holder.bubbleLayout, holder.ringIcon, msg);
        }

        //处理表情动画

        AudioRoomEmojiAnimBean bean = msg.getUserExt().getExpression_am();

        // The image is loaded with Glide regardless of useGlide. The placeholder is appended
        // before the load starts because the callback searches the text for it.
        holder.textView.append(AM_VIEW_TAG);

        final String imgUrl = bean.getUrl();

        // Returns for a missing context and, below, for a finishing or destroyed activity, where
        // Glide.with would throw.
        if (holder.textView.getContext() == null) {return;}

        if (holder.textView != null && holder.textView.getContext() instanceof Activity) {
            if (((Activity) (holder.textView.getContext())).isFinishing() || ((Activity) (holder.textView.getContext())).isDestroyed()) {return;}
        }

        Glide.with(holder.textView.getContext()).asBitmap()
                .load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);}
            @Override
            public void onResourceReady(Bitmap bitmap,
                                        Transition<? super Bitmap> glideAnimation) {

                if (bitmap != null) {

                    // Square of 17dp times the icon scale, like the gift icon.
                    Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 17.0f) * ScaleConfig.getInstance().getIconScale()));

                    Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);

                    appendIconSpan(iconBitmap, holder.textView, AM_VIEW_TAG);
                }
            }
        });

    }

    /**
     * Writes the name colored by the same priority as appendNameSpan, then the body in bold, then
     * the user tags in the literal layout.
     */
    private void bindTextMessage(ViewHolder holder, ChatMessage msg) {
        holder.textView.setVisibility(View.VISIBLE);

        //弹幕类型为2时修改字体颜色
        if (msg.getUserExt() != null && "2".equals(msg.getUserExt().barragetype)) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_ffeb88));
        }

        String name = "：";
        if (!StringUtil2.isEmpty(msg.getShowName())) {
            name = msg.getShowName() + "：";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);

        if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_emperor())) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff00ff00)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getMessage_bg())) {
            //背景不为空的时候，应该以绿色展示
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff00ff00)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_9affbe74)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.append(ssb);

        // The body must not be null, because appendBoldText builds a SpannableStringBuilder from
        // it and reads its length.
        appendBoldText(holder, msg.getBody());

        if (!isAudioRoom) {
            bindUserTags(holder.textView, holder.bubbleLayout, holder.ringIcon, msg);
        }
    }

    /**
     * Single entry point for placing any icon. In the tag-order layout it calls appendTaggedIcon,
     * which places by tag position and falls back to appendIconAt for tags outside displayOrder;
     * otherwise appendIconAt replaces the literal placeholder. A null bitmap is ignored, and a
     * placed one makes the row visible, undoing getView's GONE.
     */
    private void appendIconSpan(Bitmap bitmap, TextView textView, String tag) {
        if (bitmap != null) {
            if (isAudioRoom) {
                appendTaggedIcon(textView, tag, bitmap);
            } else {
                appendIconAt(textView, tag, bitmap);
            }
            textView.setVisibility(View.VISIBLE);
        }
    }

    //初始化提示标签
    private void ensureNoticeDialog() {
        // Created on first use only; later calls reuse the same helper. For notice_tag rows
        // bindSystemMessage then sets the face size for each message before showing it.
        if (noticeTipDialog == null) {
            noticeTipDialog = new FaceGifHelper(context);
            noticeTipDialog.setAnimated(true);
            noticeTipDialog.setFaceSize(R.color.color_c8ff8c);
            noticeTipDialog.setEnabled(false);
        }
    }

    private void ensurePkDialog() {
        // Same lazy setup as the notice helper, but enabled. One instance serves every
        // pk_prop_tips row.
        if (pkTipDialog == null) {
            pkTipDialog = new FaceGifHelper(context);
            pkTipDialog.setAnimated(true);
            pkTipDialog.setFaceSize(R.color.color_c8ff8c);
            pkTipDialog.setEnabled(true);
        }
    }

    //处理背景设置
    private void applyMessageBg(final View view, final String bgUrl, final ImageView ringIcon, final String ringIconUrl, boolean isEmperor) {
        // Positions and loads the ring icon beside the bubble, then sets a nine-patch background
        // from bgUrl. A bitmap already in bitmapCache is applied at once. Otherwise Glide
        // downloads the file; the target is stored on the view under tag_id so getView can cancel
        // it when the row is reused, and the decoded bitmap is cached before use. A bitmap without
        // a nine-patch chunk leaves the current background as it is.
        if (ringIcon != null) {
            if (StringUtils.isNotEmpty(ringIconUrl)) {
                ringIcon.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = ringIcon.getLayoutParams();
                // The cast requires the ring icon to sit in a RelativeLayout, as it does in
                // item_live_msg.
                RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                // Emperor rows get an 18×14.66dp icon pulled 3dp up and 2dp past the end. Other
                // rows get a 24×24dp icon placed 7dp past the end and aligned to the bubble's
                // bottom. Each branch removes the other's rule because a recycled row keeps its
                // old layout params.
                if (isEmperor) {
                    marginLayoutParams.width = DisplayUtils.dpToPx(context, 18);
                    marginLayoutParams.height = DisplayUtils.dpToPxExact(context, 14.66f);
                    marginLayoutParams.topMargin = -DisplayUtils.dpToPx(context, 3);
                    marginLayoutParams.setMarginEnd(-DisplayUtils.dpToPx(context,2));
                    marginLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                } else {
                    marginLayoutParams.width = DisplayUtils.dpToPx(context, 24);
                    marginLayoutParams.height = DisplayUtils.dpToPx(context, 24);
                    marginLayoutParams.setMarginEnd(-DisplayUtils.dpToPx(context,7));
                    marginLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, view.getId());
                    marginLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                    marginLayoutParams.topMargin = 0;
                }

                ringIcon.setLayoutParams(marginLayoutParams);
                ImageLoaderManager.getInstance().displayImage(context, ringIconUrl, ringIcon, 0);
            } else {
                // Hidden when the config gives no ring URL. getView also hides it at the start of
                // every bind.
                ringIcon.setVisibility(View.GONE);
            }
        }

        // Both checks are needed because a failed decode can leave null stored under the URL.
        if (bitmapCache.containsKey(bgUrl) && bitmapCache.get(bgUrl) != null) {
            final Bitmap bmp = bitmapCache.get(bgUrl);
            final byte[] chunk = bmp.getNinePatchChunk();
            // Only compiled nine-patch PNGs carry a chunk. For any other image nothing is applied
            // and the default bubble from setBubbleBackground stays.
            if (NinePatch.isNinePatchChunk(chunk)) {
                //肯定不为空
                Rect padding = Objects.requireNonNull(NinePatchChunk.decode(chunk)).padding;
                NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(context.getResources(), bmp, chunk, padding, null);
                view.setBackground(ninePatchDrawable);
                // Cancels the 2dp start margin that setBubbleBackground may have set.
                ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)view.getLayoutParams();
                layoutParams.setMarginStart(0);
                view.setLayoutParams(layoutParams);
            }
        } else {
            // Fetched as a raw file and decoded here with BitmapFactory so the nine-patch chunk
            // stored in the file is read. The target is kept in the view tag so getView can clear
            // it on reuse; otherwise a late download could paint a background onto a row that now
            // shows another message.
            view.setTag(R.id.tag_id, Glide.with(view.getContext())
                    .asFile()
                    .load(bgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(new CustomTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource,
                                                    @Nullable Transition<? super File> transition) {
                            FileInputStream inputStream = null;
                            Bitmap bmp;
                            try {
                                inputStream = new FileInputStream(resource);
                                bmp = BitmapFactory.decodeStream(inputStream);
                                // The first decode for a URL is the one cached. Later downloads of
                                // the same URL still apply their own bitmap but do not replace the
                                // cached one.
                                if (!bitmapCache.containsKey(bgUrl)) {
                                    bitmapCache.put(bgUrl, bmp);
                                }
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }

                            // A null bitmap from decodeStream makes getNinePatchChunk throw; the
                            // catch below absorbs it and the row keeps its background.
                            try {
                                byte[] chunk = bmp.getNinePatchChunk();
                                if (NinePatch.isNinePatchChunk(chunk)) {
                                    //肯定不为空
                                    Rect padding = Objects.requireNonNull(NinePatchChunk.decode(chunk)).padding;

                                    NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(context.getResources(), bmp, chunk, padding, null);
                                    view.setBackground(ninePatchDrawable);
                                    ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)view.getLayoutParams();
                                    layoutParams.setMarginStart(0);
                                    view.setLayoutParams(layoutParams);
                                }
                            } catch (Exception e) {
                                //没有解码出bitmap时会走到这里
                            }
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) { }
                    }));
        }
    }

    /**
     * 添加一个「无」标签的占位图标
     * @param textView 目标控件
     * @param placeholderTag 占位符标识
     */
    private void appendNoTagPlaceholder(TextView textView, String placeholderTag) {
        // In the Glide branch the no-tag drawable is decoded on every call, with one more attempt
        // when the first decode returns null. In the ImageLoader branch it is decoded once and
        // then shared through memoryCache under "noTag". Either way appendIconAt covers the
        // literal placeholder, or changes nothing when the placeholder is absent.
        if (useGlide == true) {
            //使用glide加载图片
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_user_no_tag);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_user_no_tag);
                if (bitmap != null ) {
                    appendIconAt(textView, placeholderTag, bitmap);
                }
            } else {
                appendIconAt(textView,placeholderTag, bitmap);
            }
        } else {
            //不使用glide加载图片
            Bitmap bitmap ;
            // "noTag" is registered in cachedKeys, so clearImageCache recycles this shared bitmap
            // and the next call decodes a fresh one.
            Bitmap memoryBitmap = memoryCache.get("noTag");

            if (memoryBitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_user_no_tag);
                if (bitmap != null) {
                    appendIconAt(textView,placeholderTag, bitmap);
                    memoryCache.put("noTag", bitmap);
                    addCachedKey("noTag");
                }
            } else {
                appendIconAt(textView,placeholderTag, memoryBitmap);
            }
        }
    }

    /**
     * Resets the bubble to the default drawable with 8dp horizontal padding and no vertical
     * padding. The 2dp start margin is set only when the flag is false. getView passes false;
     * bindSystemMessage passes true when it gets no ring icon view, and then the margin set
     * earlier on the same row stays.
     */
    private void setBubbleBackground(RelativeLayout bubbleLayout, boolean ringIconHidden) {
        bubbleLayout.setBackgroundResource(R.drawable.bg_live_bubble);
        int padding = DisplayUtils.dpToPx(bubbleLayout.getContext(), 8);
        bubbleLayout.setPadding(padding, 0, padding, 0);
        if (!ringIconHidden) {
            ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)bubbleLayout.getLayoutParams();
            layoutParams.setMarginStart(DisplayUtils.dpToPx(bubbleLayout.getContext(), 2));
            bubbleLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Places an icon on the single placeholder character of its tag, using the sorted list that
     * bindTagIcons stored under tag_tags. Tags outside displayOrder fall back to literal search.
     * Nothing happens when no order is stored, the tag is not in the order, or the bitmap is null
     * or recycled. Example: order [RED, NOBLE, WEALTH] and target WEALTH give index 2, so
     * character 2 gets the span.
     */
    private void appendTaggedIcon(TextView textView, String targetTag, Bitmap icon) {
        // 首先检查targetTag是否在排序列表中
        if (!displayOrder.contains(targetTag)) {
            appendIconAt(textView, targetTag, icon); // 不在排序列表中，则按文本位置替换
            return;
        }

        // 从textView的tag中获取当前的标签顺序
        if (textView.getTag(R.id.tag_tags) instanceof List) {
            List<String> tagOrder = (List<String>) textView.getTag(R.id.tag_tags);
            // indexOf returns the first match, so a tag listed twice only ever fills its first
            // character.
            int insertIndex = tagOrder.indexOf(targetTag); // 获取目标tag的索引

            // 确保icon有效
            if (icon != null && !icon.isRecycled()) {
                VerticalCenterImageSpan span = new VerticalCenterImageSpan(context, icon);

                // 在目标位置添加图标
                if (insertIndex != -1) {
                    // Rebuilding from the current text keeps the spans already on it, so icons
                    // that arrive in any order add up instead of replacing one another.
                    SpannableString spannableString = new SpannableString(textView.getText());
                    spannableString.setSpan(span, insertIndex, insertIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
            }
        }
    }

    /**
     * 绑定所有标签图标的核心方法
     */
    private void bindTagIcons(final TextView textView, final RelativeLayout layout, final ImageView ringIcon, final ChatMessage msg) {

        // Builds the tag-order layout for one row. It collects the applicable tags from the user's
        // properties and the config, sorts them by displayOrder, writes one placeholder character
        // per tag and stores the order under tag_tags; then it places or starts loading each icon,
        // which appendTaggedIcon puts on that tag's character. Last it chooses the bubble
        // background: emperor first, then a configured message background. The message ID stored
        // under tag_id lets each callback drop results meant for a row that has been rebound.
        if (textView != null && !ContextUtils.isDestroyed(textView.getContext())) {

            // 重置标签顺序
            textView.setTag(R.id.tag_tags,null);
            // 设置消息ID用于异步验证,防止快速翻页后把标签加载到其他item中
            textView.setTag(R.id.tag_id, msg.getMsgID());

            List<String> applicableTags = new ArrayList<>();//定义applicableTags，用来记录全部的标签组
            ChatMessageTaskTitleListBean taskTitleListBean = null;//任务标签背景
            // The first entry whose key matches decides. It is used only if it is switched on for
            // the current room type and has a background URL; the room type counts as audio room
            // when LiveAudioRoomController has a room id, and as live otherwise. The loop stops at
            // that entry either way.
            if (CollectionUtils.isNotEmpty(titleTaskList) && msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getTitle_task_icon())) {
                for (ChatMessageTaskTitleListBean listBean : titleTaskList) {
                    if (StringUtils.nullToEmpty(listBean.getKey()).equals(msg.getUserExt().getTitle_task_icon())) {
                        if ("1".equals(StringUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) ? listBean.getShow_audioroom() : listBean.getShow_live()) && StringUtils.isNotEmpty(listBean.getBg_url())) {
                            taskTitleListBean = listBean;
                        }
                        break;
                    }
                }
            }
            ChatMessageTaskTitleListBean displayTitleListBean = null;//展示titlebean
            // The emperor title needs a config title, the user's is_emperor flag set to "1", the
            // room-type switch set to "1" and a non-empty icon URL.
            if (emperorMessageConfig != null && emperorMessageConfig.getMessage_title() != null
                                && msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_emperor())
                                && "1".equals((StringUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) ? emperorMessageConfig.getMessage_title().getShow_audioroom() : emperorMessageConfig.getMessage_title().getShow_live())) &&
                        StringUtils.isNotEmpty(emperorMessageConfig.getMessage_title().getIcon_url())) {
                displayTitleListBean = emperorMessageConfig.getMessage_title();
            }
            // The first pass only decides which tags apply, so the placeholder text and the stored
            // order exist before any icon from the second pass is placed.
            if (msg.getUserExt() != null && msg.getUserExt().propertys != null) {
                ArrayList<String> props = msg.getUserExt().propertys;
                for (int i = 0; i < props.size(); i++) {
                    String prop = props.get(i);
                    // Properties match by substring in this branch order, so a property counts
                    // under the first keyword it contains.
                    if (prop.contains("red")) {
                        applicableTags.add(RED_TAG);
                    } else if (prop.contains("wealth")) {
                        // wealth_0, and any property without a URL, gets no tag.
                        if (wealthGrade.getWealthUrl(prop) != null && !"wealth_0".equals(prop)) {
                            applicableTags.add(WEALTH_TAG);
                        }
                    } else if (prop.contains("watchAngel")) {
                        String watchAngelUrl = AppPrefs.getString("live_guard_icon", "");
                        // Example: "watchAngel_3" splits into two parts, so the tag applies when
                        // the guard icon template preference is set.
                        String[] angelLevel = prop.split("_");
                        if (!TextUtils.isEmpty(watchAngelUrl) && angelLevel.length > 1) {
                            applicableTags.add(WATCH_ANGEL_TAG);
                        }
                    } else if (prop.contains("visitant")) {
                        applicableTags.add(VISITANT_TAG);
                    } else if (prop.contains("nobleLevel")) {
                        String[] temp = prop.split("_");
                        // Example: "nobleLevel_0" and "nobleLevel_" get no tag, while
                        // "nobleLevel_6" does.
                        if (temp.length > 1 && !TextUtils.isEmpty(temp[1]) && !"0".equals(temp[1])) {
                            applicableTags.add(NOBLE_TAG);

                        }
                    } else if (prop.contains("superNumLevel")) {
                        String[] temp = prop.split("_");
                        if (temp.length > 1 && !TextUtils.isEmpty(temp[1]) && !"0".equals(temp[1])) {
                            // A super-number level counts only when the helper returns an icon URL
                            // for it.
                            if (StringUtils.isNotEmpty(SuperNumberIconHelper.getInstance().getSuperNumIconUrl(temp[1]))) {
                                applicableTags.add(SUPER_NUMBER_TAG);
                            }
                        }
                    } else if (prop.contains("role")) {
                        String[] temp = prop.split("_");
                        // Only role level 20 has an icon.
                        if (temp.length > 1 && "20".equals(temp[1])) {
                            applicableTags.add(ROLE_TAG);
                        }
                    }
                }
                // The ring tag is only counted inside this properties block, so a user with a ring
                // but no property list gets no ring placeholder.
                if (!ringIconHidden && msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getRing_icon())) {
                    applicableTags.add(RING_ICON_TAG);
                }
                if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_intercation())) {
                    // Added at the front, but its final place comes from sortByOrder, where it
                    // sorts first because displayOrder does not list it.
                    applicableTags.add(0, PK_INTERACTION_TAG);
                }

                if (displayTitleListBean != null) {
                    // 皇帝标签排在互动标签和红色标签之后
                    int insertIndex = applicableTags.contains(PK_INTERACTION_TAG) ? 1 : 0;
                    applicableTags.add(applicableTags.contains(RED_TAG) ? insertIndex + 1 : insertIndex, EMPEROR_TITLE_TAG);
                }

                if (taskTitleListBean != null) {
                    applicableTags.add(TASK_TITLE_TAG);
                }

                if (CollectionUtils.isNotEmpty(applicableTags)) {
                    // 标签排序（按显示优先级）
                    List<String> sortedTags = sortByOrder(applicableTags, displayOrder);
                    int size = sortedTags.size();
                    String placehoder = "";
                    if (fixMessageGrade && sortedTags.size() > 4) {
                        //使用占位符生成文本
                        for (int i = 0; i < size; i++) {
                            placehoder += "\uFFFC";
                        }
                    } else {
                        //空格占位
                        for (int i = 0; i < size; i++) {
                            placehoder += " ";
                        }
                    }
                    // The order is stored before the text is set, and both happen before the
                    // second pass places or loads any icon.
                    textView.setTag(R.id.tag_tags, sortedTags);
                    // Replaces the empty text that getView set. The message binders append the
                    // name and body after these characters.
                    textView.setText(placehoder);
                }

                // The second pass starts the loads in property order. Results may arrive in any
                // order, since each one lands on its own character.
                for (int i = 0; i < props.size(); i++) {
                    String prop = props.get(i);
                    if (prop.contains("red")) {
                        // Red loads a bundled drawable through Glide, scaled to 54×15dp times the
                        // icon scale.
                        Glide.with(textView.getContext()).asBitmap()
                                .load(R.drawable.icon_red).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                // 验证ID一致性
                                if (textView.getTag(R.id.tag_id) instanceof String) {
                                    String verifyId = (String) textView.getTag(R.id.tag_id);
                                    if (!StringUtils.nullToEmpty(msg.getMsgID()).equals(verifyId)) return;
                                }
                                if (!BitmapChecker.isInvalid(bitmap)) {
                                    Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 54.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 15.0f) * ScaleConfig.getInstance().getIconScale()));
                                    Bitmap iconBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                                    appendIconSpan(iconBitmap, textView, redTagKey());
                                }
                            }
                        });
                        continue;
                    } else if (prop.contains("wealth")) {
                        if (wealthGrade.getWealthUrl(prop) != null && !"wealth_0".equals(prop)) {
                            {
                                Glide.with(textView.getContext()).asBitmap()
                                        .load(wealthGrade.getWealthUrl(prop)).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                        // 验证ID一致性
                                        if (textView.getTag(R.id.tag_id) instanceof String) {
                                            String verifyId = (String) textView.getTag(R.id.tag_id);
                                            if (!StringUtils.nullToEmpty(msg.getMsgID()).equals(verifyId)) return;
                                        }
                                        if (!BitmapChecker.isInvalid(bitmap)) {
                                            Bitmap tempBitmap;
                                            // The anchor viewing with the big-font preference gets
                                            // 37×16dp; everyone else gets 31×13dp, both times the
                                            // icon scale.
                                            if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                                if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                    tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 16.0f) * ScaleConfig.getInstance().getIconScale()));
                                                } else {
                                                    tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 31.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale()));
                                                }
                                            } else {
                                                tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 31.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }
                                            Bitmap iconBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                                            appendIconSpan(iconBitmap, textView, WEALTH_TAG);
                                        }
                                    }

                                });
                                continue;
                            }
                        }
                    } else if (prop.contains("watchAngel")) {
                        String watchAngelUrl = AppPrefs.getString("live_guard_icon", "");
                        final String[] angelLevel = prop.split("_");
                        if (!TextUtils.isEmpty(watchAngelUrl) && angelLevel.length > 1) {
                            // The template's {n} becomes the guard level. Example: template
                            // "guard_{n}" with "watchAngel_3" becomes "guard_3".
                            watchAngelUrl = watchAngelUrl.replace("{n}", angelLevel[1]);

                            {
                                Glide.with(textView.getContext()).asBitmap().load(watchAngelUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                        // 验证ID一致性
                                        if (textView.getTag(R.id.tag_id) instanceof String) {
                                            String verifyId = (String) textView.getTag(R.id.tag_id);
                                            if (!StringUtils.nullToEmpty(msg.getMsgID()).equals(verifyId)) return;
                                        }
                                        if (!BitmapChecker.isInvalid(bitmap)) {
                                            // Watch-angel icons are 16×13dp times the icon scale
                                            // in every branch, so the font-size checks below do
                                            // not change the result.
                                            final int realWidth = (int) (DeviceUiUtils.dpToPx(context, 16.0f) * ScaleConfig.getInstance().getIconScale());
                                            final int realHeight = (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale());
                                            Bitmap tempBitmap;
                                            if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                                if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                    tempBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                                } else {
                                                    tempBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                                }
                                            } else {
                                                tempBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                            }
                                            Bitmap iconBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                                            appendIconSpan(iconBitmap, textView, WATCH_ANGEL_TAG);
                                        }
                                    }
                                });
                                continue;
                            }
                        }
                    } else if (prop.contains("visitant")) {
                        // Visitant and role icons are bundled drawables, decoded and placed
                        // synchronously. A visitant row also switches the bubble to the visitant
                        // background.
                        Bitmap drawableBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_live_visitant);
                        Bitmap tempBitmap;
                        if (!StringUtil2.isEmpty(this.liveUserId) && this.currentUserId.equals(this.liveUserId)) {
                            if (AppPrefs.getBoolean("useBigFontInLive" + this.currentUserId, false) == true) {
                                tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 19.0f) * ScaleConfig.getInstance().getIconScale()));
                            } else {
                                tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                            }
                        } else {
                            tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                        }
                        drawableBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                        appendIconSpan(drawableBitmap, textView, VISITANT_TAG);
                        layout.setBackgroundResource(R.drawable.shape_bg_live_visitant);
                        continue;
                    } else if (prop.contains("nobleLevel")) {
                        String[] temp = prop.split("_");
                        if (temp.length > 1 && !TextUtils.isEmpty(temp[1]) && !"0".equals(temp[1])) {
                            // Levels 5 and above tint the bubble. createLevelBackground gives a
                            // visible tint only for "5", "6" and "7", so higher levels get a
                            // transparent rectangle.
                            if (StringUtil2.toInt(temp[1]) >= 5) {
                                GradientDrawable roundRectShape = createLevelBackground(temp[1]);
                                layout.setBackground(roundRectShape);
                            }
                            final String imgUrl = new ResponseParser().getNobleIconUrl(temp[1]);
                            {
                                Glide.with(textView.getContext()).asBitmap().load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                        // 验证ID一致性
                                        if (textView.getTag(R.id.tag_id) instanceof String) {
                                            String verifyId = (String) textView.getTag(R.id.tag_id);
                                            if (!StringUtils.nullToEmpty(msg.getMsgID()).equals(verifyId)) return;
                                        }
                                        if (bitmap != null) {
                                            Bitmap tempBitmap;
                                            if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                                if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                    tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 53.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()));
                                                } else {
                                                    tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 47.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                                }
                                            } else {
                                                tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 47.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }
                                            Bitmap iconBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                                            appendIconSpan(iconBitmap, textView, NOBLE_TAG);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (prop.contains("superNumLevel")) {
                        final String[] temp = prop.split("_");
                        if (temp.length > 1 && !TextUtils.isEmpty(temp[1]) && !"0".equals(temp[1])) {
                            if (StringUtil2.toInt(temp[1]) >= 5) {
                                GradientDrawable roundRectShape = createLevelBackground(temp[1]);
                                layout.setBackground(roundRectShape);
                            }

                            final String imgUrl = SuperNumberIconHelper.getInstance().getSuperNumIconUrl(temp[1]);

                            {
                                Glide.with(textView.getContext()).asBitmap().load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                        // 验证ID一致性
                                        if (textView.getTag(R.id.tag_id) instanceof String) {
                                            String verifyId = (String) textView.getTag(R.id.tag_id);
                                            if (!StringUtils.nullToEmpty(msg.getMsgID()).equals(verifyId)) return;
                                        }
                                        if (bitmap != null) {
                                            Bitmap tempBitmap;
                                            if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                                if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                    // Super-number icons are square: 20dp for the anchor
                                                    // with the big font, 18dp otherwise, times the icon
                                                    // scale.
                                                    tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()));
                                                } else {
                                                    tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                                }
                                            } else {
                                                tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }
                                            Bitmap iconBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                                            appendIconSpan(iconBitmap, textView, SUPER_NUMBER_TAG);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (prop.contains("role")) {
                        String[] temp = prop.split("_");
                        if (temp.length > 1 && "20".equals(temp[1])) {
                            Bitmap drawableBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_live_role);
                            Bitmap tempBitmap;
                            if (!StringUtil2.isEmpty(this.liveUserId) && this.currentUserId.equals(this.liveUserId)) {
                                if (AppPrefs.getBoolean("useBigFontInLive" + this.currentUserId, false) == true) {
                                    tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 19.0f) * ScaleConfig.getInstance().getIconScale()));
                                } else {
                                    tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                                }
                            } else {
                                tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                            }
                            drawableBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                            appendIconSpan(drawableBitmap, textView, ROLE_TAG);
                            continue;
                        }
                    }
                }
            }

            //互动标签按排序后的位置替换为自定义View
            if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_intercation())
                    && textView.getTag(R.id.tag_tags) instanceof List) {
                // The interaction tag gets an inflated item_live_pk_interaction view instead of a
                // bitmap, placed on its character. Since it sorts before every listed tag, it
                // normally sits at index 0.
                int interactionIndex = ((List<?>) textView.getTag(R.id.tag_tags)).indexOf(PK_INTERACTION_TAG);
                if (interactionIndex != -1) {
                    View interactionView = View.inflate(textView.getContext(), R.layout.item_live_pk_interaction, null);
                    ViewReplacementSpan viewSpan = new ViewReplacementSpan(interactionView);
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(textView.getText());
                    spanBuilder.setSpan(viewSpan, interactionIndex, interactionIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spanBuilder);
                }
            }

            // The ring, task-title and emperor-title images are loaded here whether or not they
            // were counted as tags. appendTaggedIcon only places them when their tag is in the
            // stored order.
            if (ringIconHidden == false && msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getRing_icon())) {
                final String imgUrl = msg.getUserExt().getRing_icon();
                {
                    Glide.with(textView.getContext()).asBitmap().load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            // 验证ID一致性
                            if (textView.getTag(R.id.tag_id) instanceof String) {
                                String verifyId = (String) textView.getTag(R.id.tag_id);
                                if (!StringUtils.nullToEmpty(msg.getMsgID()).equals(verifyId)) return;
                            }
                            if (bitmap != null) {
                                // Ring image is a 22dp square times the icon scale.
                                Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 22.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 22.0f) * ScaleConfig.getInstance().getIconScale()));
                                Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                                appendIconSpan(iconBitmap, textView, RING_ICON_TAG);
                            }
                        }
                    });

                }
            }

            //任务标签背景
            if (taskTitleListBean != null) {

                final String imgUrl = taskTitleListBean.getBg_url();

                {
                    Glide.with(textView.getContext()).asBitmap().load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            // 验证ID一致性
                            if (textView.getTag(R.id.tag_id) instanceof String) {
                                String verifyId = (String) textView.getTag(R.id.tag_id);
                                if (!StringUtils.nullToEmpty(msg.getMsgID()).equals(verifyId)) return;
                            }
                            if (bitmap != null) {
                                // Task-title image is 51×18dp times the icon scale.
                                Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 51.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                                appendIconSpan(iconBitmap, textView, TASK_TITLE_TAG);
                            }
                        }
                    });

                }

            }

            //直播间皇帝标签背景
            if (displayTitleListBean != null) {

                final String imgUrl = displayTitleListBean.getIcon_url();

                {
                    Glide.with(textView.getContext()).asBitmap().load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            // 验证ID一致性
                            if (textView.getTag(R.id.tag_id) instanceof String) {
                                String verifyId = (String) textView.getTag(R.id.tag_id);
                                if (!StringUtils.nullToEmpty(msg.getMsgID()).equals(verifyId)) return;
                            }
                            if (bitmap != null) {
                                // Emperor-title image is 54×19dp times the icon scale.
                                Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 54.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 19.0f) * ScaleConfig.getInstance().getIconScale()));
                                Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                                appendIconSpan(iconBitmap, textView, EMPEROR_TITLE_TAG);
                            }
                        }
                    });

                }

            }

            //消息背景优先级：皇帝 > 消息背景 > 默认
            boolean messageBg = false;
            // Background priority: the emperor background first. When it applies, messageBg keeps
            // the keyed message background below from running.
            if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_emperor())) {
                if (emperorMessageConfig != null && emperorMessageConfig.getMessage_bg() != null &&
                        "1".equals((StringUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) ? emperorMessageConfig.getMessage_bg().getShow_audioroom() : emperorMessageConfig.getMessage_bg().getShow_live()))) {
                    messageBg = true;
                    String bgUrl = emperorMessageConfig.getMessage_bg().getBg_url();
                    String bgIconUrl = emperorMessageConfig.getMessage_bg().getBg_icon_url();
                    // Passing true selects the smaller emperor layout for the ring icon in
                    // applyMessageBg.
                    applyMessageBg(layout, bgUrl, ringIcon, bgIconUrl, true);
                }
            }

            if (!messageBg && msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getMessage_bg())) {
                if (CollectionUtils.isNotEmpty(messageBgList)) {
                    // The first key match ends the method, whether or not that entry is switched
                    // on for this room type.
                    for (int i = 0; i < messageBgList.size(); i++) {
                        ChatMessageBgListBean listBean = messageBgList.get(i);
                        if (StringUtils.nullToEmpty(listBean.getKey()).equals(msg.getUserExt().getMessage_bg())) {
                            if ("1".equals(StringUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) ? listBean.getShow_audioroom() : listBean.getShow_live())) {
                                String bgUrl = listBean.getBg_url();
                                String bgIconUrl = listBean.getBg_icon_url();
                                applyMessageBg(layout, bgUrl, ringIcon, bgIconUrl, false);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据预定义顺序排序标签列表
     * @param tags 待排序的标签列表
     * @param orderRef 排序参考模板
     * @return 排序后的新列表（不修改原列表）
     */
    private List<String> sortByOrder(List<String> tags, List<String> orderRef) {
        // 1. 创建标签列表的副本，避免直接修改原列表
        List<String> sortedTags = new ArrayList<>(tags);

        // 2. 使用自定义比较器执行排序
        //    排序逻辑：按元素在orderRef中的索引值排序
        Collections.sort(sortedTags, (tag1, tag2) -> {
            // 获取每个标签在排序参考列表中的位置
            int index1 = orderRef.indexOf(tag1);
            // Tags missing from orderRef get rank -1 and sort before all listed ones.
            // Collections.sort is stable, so tags of equal rank keep their input order. Example:
            // [WEALTH, PK, RED] have ranks 5, -1 and 0 and become [PK, RED, WEALTH].
            int index2 = orderRef.indexOf(tag2);

            // 3. 比较两个标签的位置（返回负数表示tag1优先，正数表示tag2优先）
            return Integer.compare(index1, index2);
        });

        return sortedTags;
    }

    /**
     * Accessor used by the red-tag callbacks; it returns the same string as RED_TAG.
     */
    static String redTagKey() {return RED_TAG;}

    /**
     * Appends the text in bold. The text must not be null, since the builder is created from it
     * and its length is read.
     */
    private void appendBoldText(ViewHolder holder, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.append(ssb);
    }

    /**
     * Appends the name in bold, with the emphasised color for emperors or for messages with a
     * background, and the default name color otherwise. Used by the like and gift binders.
     */
    private void appendNameSpan(ViewHolder holder, ChatMessage msg, String name) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);

        if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_emperor())) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff00ff00)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getMessage_bg())) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff00ff00)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_9affbe74)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.append(ssb);
    }

    /**
     * Set in the constructor from the live or audio-room switch. When false, gift sentences are
     * plain bold text without a tap action.
     */
    private boolean giftClickable = false;//是否能点击礼物

    /**
     * Bolds the gift sentence and makes its tail "<count>个<name>" clickable, reporting code 223
     * with the count and the gift id. The tail is located by its length from the end, so content
     * must end with exactly that string. Example: "送了3个Rose" has 8 characters and the tail
     * "3个Rose" has 6, so the span covers characters 2 to 8.
     */
    private void appendGiftSpan(ViewHolder holder, String content, final String giftNum, final Gift gift) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Marks the tap so itemClickListener skips the row click for the same touch.
                redTagClicked = true;
                if (listener != null) {
                    listener.callback(223,giftNum,gift.getId(),null); // 点击操作
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The gift tail gets its own color, independent of the line's base text color.
                ds.setColor(Color.parseColor("#C8FF8C")); // 礼物文字颜色
            }
        };

        String moveString = StringUtils.nullToEmpty(giftNum) + "个" + StringUtils.nullToEmpty(gift.getName());

        int start = content.length() - moveString.length();
        int end = content.length();
        ssb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan taps only register with a movement method set. A highlight color of 0
        // removes the tap highlight.
        holder.textView.setMovementMethod(ClickableMovement.getInstance());
        holder.textView.setHighlightColor(0);

        holder.textView.append(ssb);
    }

    /**
     * Builds a rounded rectangle with an 11dp radius, tinted by level. The strings "5", "6" and
     * "7" map to levels 4 to 6, which have tints; "1" to "4" map to 0 to 3 and any other string to
     * -1, all transparent. Example: "6" gives level 5 and the second tint.
     */
    public GradientDrawable createLevelBackground(String strLevel) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DeviceUiUtils.dpToPx(ApplicationBase.instance, 11.0f));

        int level = 0;
        switch (strLevel) {
            case "7":
                level = 6;
                break;
            case "6":
                level = 5;
                break;
            case "5":
                level = 4;
                break;
            case "4":
                level = 3;
                break;
            case "3":
                level = 2;
                break;
            case "2":
                level = 1;
                break;
            case "1":
                level = 0;
                break;
            default:
                level = -1;
                break;

        }

        switch (level) {
            case 4:
                gradientDrawable.setColor(Color.parseColor("#339b64ff"));
                break;
            case 5:
                gradientDrawable.setColor(Color.parseColor("#33f5983e"));
                break;
            case 6:
                gradientDrawable.setColor(Color.parseColor("#33ff5d70"));
                break;
            case -1: //未知等级
            case 0:
            case 1:
            case 2:
            case 3:
                gradientDrawable.setColor(Color.parseColor("#00000000"));
                break;
        }

        return gradientDrawable;
    }

    /**
     * In ImageLoader mode it removes each recorded key from the memory and disk caches, recycles
     * the bitmap and then forgets the keys. Bitmaps still shown in span text are recycled too, and
     * a recycled bitmap cannot be drawn, so this belongs after the list stops showing these rows.
     */
    public void clearImageCache() {

        if (useGlide == true) {

            //glide不需要清理其他图片缓存

        } else {
            if (memoryCache != null) {//memoryCache取自ImageLoader单例
                for (int i = 0; i < cachedKeys.size(); i++) {

                    Bitmap bitmap = memoryCache.get(cachedKeys.get(i));

                    if (bitmap != null) {
                        memoryCache.remove(cachedKeys.get(i));
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                    // Disk removal runs for every key, including property keys and "noTag" that
                    // were only ever put in memory.
                    ImageLoader.getInstance().getDiskCache().remove(cachedKeys.get(i));

                }
                cachedKeys.clear();
            }


        }
    }

    /**
     * Positions outside the list throw from List.get.
     */
    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    /**
     * Renders a type-8 message whose body is JSON with optional userid, nickname, content and
     * type. The type picks colors, extra clickable parts, bubble backgrounds and whether tapping
     * the row reports the sender. A body without a type shows its content as text, bold for tips
     * rows and plain otherwise. When live_room_tips is "1" the placeholders and nickname are
     * dropped and only bold content shows. User tags are bound at the end in the literal layout,
     * even after a JSON error.
     */
    public void bindSystemMessage(TextView textView,RelativeLayout layout,ImageView ringIcon, ChatMessage msg) {
        textView.setVisibility(View.VISIBLE);
        // A null ringIcon skips the 2dp start margin.
        setBubbleBackground(layout, ringIcon == null);

        try {
            boolean setEmpty=false;
            if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getLive_room_tips())) {
                setEmpty = "1".equals(msg.getUserExt().getLive_room_tips());
            }
            // Clearing the text removes getView's placeholders, so bindUserTags later finds
            // nothing to replace. tag_tags is cleared for the same reason in the tag-order layout.
            if (setEmpty) {
                textView.setTag(R.id.tag_tags, null);
                textView.setText("");
            }
            final JSONObject jsonObject = new JSONObject(msg.getBody());
            // 从 JSON 对象中提取所需数据
            boolean isSpace = (isPrivateLive && jsonObject.has("type") && "join_private_live".equals(jsonObject.optString("type")));
            String name = "：";
            // Private-room join lines use a space instead of "：" after the name.
            if (isSpace == true) {name = " ";}
            String userid = "";
            if(jsonObject.has("userid")) {userid = jsonObject.optString("userid");}
            // The nickname is written only outside tips mode, in bold with the default name color.
            if (!setEmpty && jsonObject.has("nickname")) {
                name = jsonObject.optString("nickname") + (isSpace ? " " : "：");
                SpannableStringBuilder ssb = new SpannableStringBuilder(name);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_9affbe74)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(ssb);
            } else {
                textView.append("");
            }

            String content = "";
            if (jsonObject.has("content")) {content = jsonObject.optString("content");}
            if (jsonObject.has("type")) {
                String type = jsonObject.optString("type");
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //如果是加入的消息,修改为浅白色
                if ("join_live".equals(type) || "join_private_live".equals(type)) {
                    // Join lines dim the base text and give the content its own color.
                    textView.setTextColor(context.getResources().getColor(R.color.color_a5ffffff));
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_7bffff)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (jsonObject.has("gifttype")) {
                        String giftType = jsonObject.optString("gifttype");
                        if (!StringUtil2.isEmpty(giftType)) {
                            if ("luxury".equals(giftType)) {
                            }
                        }
                    }
                } else if ("anchor_upgrade".equals(type)) {
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffe205)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("control".equals(type)) {
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("follow".equals(type)) {
                    // Follow, share, ordinary, optimal, airdrop, candies and airdrop_best rows
                    // append "_<userid>" to the sender id. Types that clear the id to empty, such
                    // as notice or kick_out, make the row tap do nothing, because
                    // itemClickListener needs a non-empty sender id.
                    msg.setFromUserid(msg.getFromUserid() + "_" + userid);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_6dffdc)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("share".equals(type)) {
                    msg.setFromUserid(msg.getFromUserid() + "_" + userid);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffeb88)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("notice".equals(type)) {
                    msg.setFromUserid("");
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("ordinary".equals(type)) {
                    msg.setFromUserid(msg.getFromUserid() + "_" + userid);
                    // The red-tag keyword inside the content becomes a link colored with the given
                    // hex value.
                    applyRedTagClick(textView,msg,builder,"#ccffffff");
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_7bffff)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("optimal".equals(type)) {
                    msg.setFromUserid(msg.getFromUserid() + "_" + userid);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    applyRedTagClick(textView, msg,builder,"#00efff");
                } else if ("kick_out".equals(type)) {
                    msg.setFromUserid("");
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("marry_tips".equals(type)) {
                    msg.setFromUserid("");
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("becomevip".equals(type)) {
                    msg.setFromUserid("");
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("airdrop".equals(type)) {
                    msg.setFromUserid(msg.getFromUserid() + "_" + userid);
                    // The airdrop description follows the placeholder, and the whole tail after
                    // the content is one clickable span reporting code 1016 with airdrop_id.
                    if (jsonObject.has("airdrop_desc")) {
                        builder.append(FROM_AIRDROP_TAG);
                        builder.append(jsonObject.optString("airdrop_desc"));
                        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                airdropClicked = true;
                                listener.callback(1016, jsonObject.optString("airdrop_id"));
                                ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                            }
                        }, content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String level = jsonObject.optString("airdrop_level");
                        // airdrop_level picks the tail color and the bubble background: one choice
                        // each for 5, 4 and 3, and a shared one for any other value.
                        if ("5".equals(level)) {
                            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffff8245)), content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setBackgroundResource(R.drawable.shape_bg_live_airdrop_5);
                        } else if ("4".equals(level)) {
                            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffb2d63b)), content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setBackgroundResource(R.drawable.shape_bg_live_airdrop_4);
                        } else if ("3".equals(level)) {
                            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff7fd347)), content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setBackgroundResource(R.drawable.shape_bg_live_airdrop_3);
                        } else {
                            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff77d0ff)), content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setBackgroundResource(R.drawable.shape_bg_live_airdrop_2);
                        }
                    }
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    applyRedTagClick(textView, msg,builder,"#00efff");
                    // Needed so the airdrop tail and red-tag spans respond to taps.
                    textView.setMovementMethod(ClickableMovement.getInstance());
                } else if ("candies".equals(type)) {//喜糖广播
                    msg.setFromUserid(msg.getFromUserid() + "_" + userid);
                    // Same layout as airdrop, but the tap reports code 1026 with candies_id and
                    // the tail color and background are fixed.
                    if (jsonObject.has("candies_desc")) {
                        builder.append(FROM_MARRYCANDY_TAG);
                        builder.append(jsonObject.optString("candies_desc"));
                        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                candiesClicked = true;
                                listener.callback(1026, jsonObject.optString("candies_id"));
                                ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                            }
                        }, content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        jsonObject.optString("candies_level");
                        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff77d0ff)), content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        layout.setBackgroundResource(R.drawable.shape_bg_live_airdrop_2);
                    }
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    textView.setMovementMethod(ClickableMovement.getInstance());
                } else if ("airdrop_best".equals(type)) {
                    msg.setFromUserid(msg.getFromUserid() + "_" + userid);
                    // Replaces everything written so far, including placeholders and nickname, so
                    // the line starts with the luckiest badge and then the content.
                    if (StringUtils.isNotEmpty(name)) {textView.setText("");}
                    textView.append(AIRDROP_LUCKIEST_TAG + " ");
                    Bitmap luckiest = BitmapFactory.decodeResource(textView.getContext().getResources(), R.drawable.txt_airdrop_luckiest);
                    appendIconSpan(luckiest, textView, AIRDROP_LUCKIEST_TAG);
                    int gift_icon_index = jsonObject.optInt("gift_icon_index");
                    // Example: gift_icon_index 5 on a 20-character content inserts the airdrop
                    // placeholder after the fifth character. An index of 0, a negative index or
                    // one not below the length inserts nothing.
                    if (gift_icon_index > 0 && gift_icon_index < builder.length()) {builder.insert(gift_icon_index, FROM_AIRDROP_TAG);}
                    // Colors the whole builder, including the inserted placeholder, which the icon
                    // later covers.
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    applyRedTagClick(textView, msg,builder,"#00efff");
                } else if ("candies_best".equals(type)) {
                    msg.setFromUserid("");
                    if (StringUtils.isNotEmpty(name)) {textView.setText("");}
                    textView.append(CANDIES_LUCKIEST_TAG + " ");
                    Bitmap luckiest = BitmapFactory.decodeResource(textView.getContext().getResources(), R.drawable.txt_candies_luckiest);
                    appendIconSpan(luckiest, textView, CANDIES_LUCKIEST_TAG);
                    int gift_icon_index = jsonObject.optInt("gift_icon_index");
                    if (gift_icon_index > 0 && gift_icon_index < builder.length()) {builder.insert(gift_icon_index, FROM_MARRYCANDY_TAG);}
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c8ff8c)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if ("notice_tag".equals(type)) {
                    msg.setFromUserid("");
                    textView.setTextColor(context.getResources().getColor(R.color.color_c8ff8c));
                    String isEmperorTips = jsonObject.optString("isEmperorTips");
                    ensureNoticeDialog();
                    if ("1".equals(isEmperorTips)) {
                        noticeTipDialog.setFaceSize(2131099800);
                    } else {
                        noticeTipDialog.setFaceSize(R.color.color_c8ff8c);
                    }
                    // The helper handles the content for this type, and the builder is not
                    // appended below.
                    noticeTipDialog.showFace(textView, content);

                }else if ("pk_prop_tips".equals(type)) {
                    msg.setFromUserid("");
                    textView.setTextColor(context.getResources().getColor(R.color.color_c8ff8c));
                    ensurePkDialog();
                    pkTipDialog.showFace(textView, content);
                }

                // In the literal layout, optimal lines get a red placeholder before the content
                // for bindUserTags to fill.
                if (!isAudioRoom && "optimal".equals(type)) {textView.append(RED_TAG);}
                if (!"notice_tag".equals(type) && !"pk_prop_tips".equals(type)) {
                    textView.append(builder);
                }
                // The icon loads run after the builder is appended, because they search the text
                // for their placeholders.
                if ("airdrop".equals(type) || "airdrop_best".equals(type)) {
                    loadAirdropIcon(jsonObject, textView);
                }
                if ("candies".equals(type) || "candies_best".equals(type)) {
                    loadCandiesIcon(jsonObject, textView);
                }
            } else if (setEmpty) {
                // A tips row without a type still gets bold content, while other rows without a
                // type get plain content.
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(builder);
            } else {
                textView.append(content);
            }
            // Hides rows whose text is blank after trimming.
            if (StringUtil2.isEmpty(textView.getText().toString().trim())){
                textView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!isAudioRoom) {
            bindUserTags(textView, layout, ringIcon, msg);
        }
    }
    /**
     * Takes effect on the next bind of each row.
     */
    public void setPrivateLive(boolean isPrivateLive) {this.isPrivateLive = isPrivateLive;}
    /**
     * Rows drawn before this call keep their old sizes until they are rebound.
     */
    public void setAnchorId(String liveUserid) {this.liveUserId = liveUserid;}
    @Override
    public int getCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows its position, not a message, when items
        // are inserted or removed.
        return position;
    }


    /**
     * Makes the last occurrence of the red tag's word_key in the builder clickable, passing its
     * replace tag to ConfigResponseParser.handleTagClick. Nothing happens when the message has no
     * red tag, the key is empty or the text does not contain it. Example: key "prize" in "won a
     * prize, another prize" marks only the second "prize".
     */
    private void applyRedTagClick(TextView textView, ChatMessage msg, SpannableStringBuilder builder, String textColor) {
        if (msg != null && msg.getUserExt() != null && msg.getUserExt().getLive_best_red_tag() != null) {
            final ChatRoomTagReplaceBean redTag = msg.getUserExt().getLive_best_red_tag();

            String key = redTag.getWord_key();
            if (StringUtils.isEmpty(key)) return;
            String text = builder.toString();
            if (text.contains(key)) {
                int start = text.lastIndexOf(key);
                int end;
                if (start < 0) return;
                end = start + key.length();
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        redTagClicked = true;
                        ConfigResponseParser.handleTagClick(redTag.getReleace_tag(), widget.getContext());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // No underline, and the given color only when one is supplied.
                        ds.setUnderlineText(false);
                        if (StringUtils.isNotEmpty(textColor)) {ds.setColor(Color.parseColor(textColor));}
                    }
                },start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setMovementMethod(ClickableMovement.getInstance());
            }
        }
    }


    /**
     * Replaces the first literal occurrence of tag with an inflated item_live_pk_interaction view
     * through ViewReplacementSpan. getView uses it for the literal layout; in the tag-order layout
     * the literal text is absent and nothing changes.
     */
    private void appendInterceptionIcon(TextView textView, String tag) {
        int start = textView.getText().toString().indexOf(tag);
        if (start != -1) {
            View mView = View.inflate(textView.getContext(), R.layout.item_live_pk_interaction, null);//自定义占位View度量宽高
            ViewReplacementSpan viewSpan = new ViewReplacementSpan(mView);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(textView.getText());
            spanBuilder.setSpan(viewSpan, start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//替换占位文本
            textView.setText(spanBuilder);
        }
    }

    /**
     * Covers the first occurrence of the literal tag with a vertically centered image span. A null
     * or recycled bitmap, or a missing placeholder, changes nothing. The blind-box placeholder
     * also becomes clickable, reporting code 1014 and setting blindboxClicked.
     */
    private void appendIconAt(TextView textView, String tag, Bitmap iconBitmap) {
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(context, iconBitmap);
            int start = textView.getText().toString().indexOf(tag);
            if (start != -1) {
                SpannableString spannableString = new SpannableString(textView.getText());
                spannableString.setSpan(span, start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (FROM_BLINDBOX_TAG.equals(tag)) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            blindboxClicked = true;
                            listener.callback(1014, true);
                        }
                    }, start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The blind-box tap uses LinkMovementMethod, while the other clickable spans
                    // use ClickableMovement.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                textView.setText(spannableString);
            }
        }
    }

    //绑定用户标签图标
    private void bindUserTags(final TextView textView, final RelativeLayout layout, final ImageView ringIcon, final ChatMessage msg) {
        // Fills the literal placeholders with the user's tag icons. Each property is matched by
        // keyword and recorded in tags, and its icon is placed or loaded through Glide or through
        // memoryCache and ImageLoader; the ring, task-title and emperor icons follow. Absent tags
        // get the no-tag image instead of showing bracket text. Async callbacks compare the
        // TextView's plain tag, the message set in getView, with this message by reference. A
        // return for a finishing activity skips everything after it, including the no-tag fill and
        // the background.
        ArrayList<String> tags = new ArrayList<>();
        ChatMessageTaskTitleListBean taskTitleListBean = null;//任务标签背景
        // The first entry with a matching key decides, as in bindTagIcons.
        if (CollectionUtils.isNotEmpty(titleTaskList) && msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getTitle_task_icon())) {
            for (ChatMessageTaskTitleListBean listBean : titleTaskList) {
                if (StringUtils.nullToEmpty(listBean.getKey()).equals(msg.getUserExt().getTitle_task_icon())) {
                    if ("1".equals(StringUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) ? listBean.getShow_audioroom() : listBean.getShow_live()) && StringUtils.isNotEmpty(listBean.getBg_url())) {
                        taskTitleListBean = listBean;
                    }
                    break;
                }
            }
        }
        ChatMessageTaskTitleListBean displayTitleListBean = null;//展示titlebean
        if (emperorMessageConfig != null && emperorMessageConfig.getMessage_title() != null && msg.getUserExt() != null
                && "1".equals(msg.getUserExt().getIs_emperor()) && "1".equals((StringUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) ? emperorMessageConfig.getMessage_title().getShow_audioroom() : emperorMessageConfig.getMessage_title().getShow_live()))
                && StringUtils.isNotEmpty(emperorMessageConfig.getMessage_title().getIcon_url())) {
            displayTitleListBean = emperorMessageConfig.getMessage_title();
        }
        if (msg.getUserExt() != null && msg.getUserExt().propertys != null) {
            ArrayList<String> props = msg.getUserExt().propertys;
            for (int i = 0; i < props.size(); i++) {
                String prop = props.get(i);
                // Red uses the bundled icon: through Glide with the identity check, or decoded,
                // scaled and cached under the property string.
                if (prop.contains("red")) {
                    tags.add(RED_TAG);
                    //使用glide加载，则不从缓存中取
                    if (useGlide == true) {
                        if (textView.getContext() == null) {return;        }
                        if (textView != null && textView.getContext() instanceof Activity) {
                            if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                            { return; }
                        }
                        Glide.with(textView.getContext()).asBitmap()
                                .load(R.drawable.icon_red).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }
                            @Override
                            public void onResourceReady(Bitmap bitmap,
                                                        Transition<? super Bitmap> glideAnimation) {
                                // Reference check against the message bound in getView; a recycled
                                // row holds another message, so the result is dropped.
                                if (textView.getTag() != msg) return;
                                if (!BitmapChecker.isInvalid(bitmap)) {
                                    Bitmap iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 54.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 15.0f) * ScaleConfig.getInstance().getIconScale()));
                                    iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                    appendIconSpan(iconBitmap, textView, redTagKey());
                                }
                            }

                        });

                    } else {
                        //先从缓存中取
                        Bitmap iconBitmap = memoryCache.get(prop);
                        if (iconBitmap == null) {
                            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_red);
                            iconBitmap = BitmapUtils.scaleBitmap(iconBitmap, (int) (DeviceUiUtils.dpToPx(context, 54.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 15.0f) * ScaleConfig.getInstance().getIconScale()));
                            iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                            memoryCache.put(prop, iconBitmap);
                            addCachedKey(prop);
                        }
                        appendIconSpan(iconBitmap, textView, RED_TAG);
                    }
                } else if (prop.contains("wealth")) {
                    if (wealthGrade.getWealthUrl(prop) != null && !"wealth_0".equals(prop)) {
                        tags.add(WEALTH_TAG);
                        if (useGlide == true) {
                            if (textView.getContext() == null) {return;        }
                            if (textView != null && textView.getContext() instanceof Activity) {
                                if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                                { return; }
                            }
                            Glide.with(textView.getContext()).asBitmap()
                                    .load(wealthGrade.getWealthUrl(prop)).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }
                                @Override
                                public void onResourceReady(Bitmap bitmap,
                                                            Transition<? super Bitmap> glideAnimation) {
                                    if (textView.getTag() != msg) return;
                                    if (!BitmapChecker.isInvalid(bitmap)) {
                                        Bitmap iconBitmap;
                                        if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                            if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 16.0f) * ScaleConfig.getInstance().getIconScale()));
                                            } else {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 31.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }
                                        } else {
                                            iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 31.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale()));
                                        }

                                        iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                           appendIconSpan(iconBitmap, textView, WEALTH_TAG);
                                    }

                                }

                            });
                        } else {
                            //先从缓存中取
                            Bitmap iconBitmap = memoryCache.get(prop);
                            // On a miss the icon is fetched, sized and cached under the property
                            // string. A later row with the same property reuses that icon at the
                            // size chosen on its first load.
                            if (iconBitmap == null) {
                                ImageLoader.getInstance().loadImage(wealthGrade.getWealthUrl(prop), imageOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        if (textView.getTag() != msg) return;
                                        if (!BitmapChecker.isInvalid(bitmap)) {
                                            Bitmap iconBitmap;
                                            if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                                if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                    iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 16.0f) * ScaleConfig.getInstance().getIconScale()));
                                                } else {
                                                    iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 31.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale()));
                                                }
                                            } else {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 31.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }

                                            iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                            memoryCache.put(prop, iconBitmap);
                                            addCachedKey(prop);
                                            appendIconSpan(iconBitmap, textView, WEALTH_TAG);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            } else {
                                appendIconSpan(iconBitmap, textView, WEALTH_TAG);
                            }
                        }
                    }
                } else if (prop.contains("watchAngel")) {
                    String watchAngelUrl = AppPrefs.getString("live_guard_icon", "");
                    final String[] angelLevel = prop.split("_");
                    if (!TextUtils.isEmpty(watchAngelUrl) && angelLevel.length > 1) {
                        // The template's {n} is replaced by the guard level before loading.
                        watchAngelUrl = watchAngelUrl.replace("{n}",angelLevel[1]);
                        tags.add(WATCH_ANGEL_TAG);
                        if (useGlide == true) {
                            if (textView.getContext() == null) {return;        }
                            if (textView != null && textView.getContext() instanceof Activity) {
                                if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                                { return; }
                            }
                            Glide.with(textView.getContext()).asBitmap()
                                    .load(watchAngelUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }
                                @Override
                                public void onResourceReady(Bitmap bitmap,
                                                            Transition<? super Bitmap> glideAnimation) {
                                    if (textView.getTag() != msg) return;
                                    if (!BitmapChecker.isInvalid(bitmap)) {
                                        Bitmap iconBitmap;
                                        final int realWidth = (int) (DeviceUiUtils.dpToPx(context, 16.0f) * ScaleConfig.getInstance().getIconScale());
                                        final int realHeight = (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale());
                                        if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                            if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                            } else {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                            }
                                        } else {
                                            iconBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                        }

                                        iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                        appendIconSpan(iconBitmap, textView, WATCH_ANGEL_TAG);
                                    }

                                }

                            });
                        } else {
                            //先从缓存中取
                            Bitmap iconBitmap = memoryCache.get(prop);
                            // Cached under the property rather than the final URL, which is built
                            // from the property and the guard template.
                            if (iconBitmap == null) {
                                ImageLoader.getInstance().loadImage(watchAngelUrl, imageOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        if (textView.getTag() != msg) return;
                                        if (!BitmapChecker.isInvalid(bitmap)) {
                                            Bitmap iconBitmap;
                                            final int realWidth = (int) (DeviceUiUtils.dpToPx(context, 16.0f) * ScaleConfig.getInstance().getIconScale());
                                            final int realHeight = (int) (DeviceUiUtils.dpToPx(context, 13.0f) * ScaleConfig.getInstance().getIconScale());
                                            if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                                if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                    iconBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                                } else {
                                                    iconBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                                }
                                            } else {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, realWidth, realHeight);
                                            }

                                            iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                            memoryCache.put(prop, iconBitmap);
                                            addCachedKey(prop);
                                            appendIconSpan(iconBitmap, textView, WATCH_ANGEL_TAG);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            } else {
                                appendIconSpan(iconBitmap, textView, WATCH_ANGEL_TAG);
                            }
                        }
                    }
                } else if (prop.contains("visitant")) {
                    tags.add(VISITANT_TAG);
                    // Visitant is placed synchronously in both modes and always switches the
                    // bubble background.
                    if (useGlide == true) {
                        Bitmap drawableBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_live_visitant);
                        Bitmap tempBitmap;
                        if (!StringUtil2.isEmpty(this.liveUserId) && this.currentUserId.equals(this.liveUserId)) {
                            if (AppPrefs.getBoolean("useBigFontInLive" + this.currentUserId, false) == true) {
                                tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 19.0f) * ScaleConfig.getInstance().getIconScale()));
                            } else {
                                tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                            }
                        } else {
                            tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                        }
                        drawableBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                        appendIconSpan(drawableBitmap, textView, VISITANT_TAG);
                        layout.setBackgroundResource(R.drawable.shape_bg_live_visitant);
                    } else {
                        //先从缓存中取
                        Bitmap iconBitmap = memoryCache.get(prop);
                        if (iconBitmap == null) {
                            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_live_visitant);
                            Bitmap tempBitmap;
                            if (!StringUtil2.isEmpty(this.liveUserId) && this.currentUserId.equals(this.liveUserId)) {
                                if (AppPrefs.getBoolean("useBigFontInLive" + this.currentUserId, false) == true) {
                                    tempBitmap = BitmapUtils.scaleBitmap(iconBitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 19.0f) * ScaleConfig.getInstance().getIconScale()));
                                } else {
                                    tempBitmap = BitmapUtils.scaleBitmap(iconBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                                }
                            } else {
                                tempBitmap = BitmapUtils.scaleBitmap(iconBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));

                            }

                            iconBitmap = tempBitmap;
                            iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                            memoryCache.put(prop, iconBitmap);
                            addCachedKey(prop);
                        }
                        appendIconSpan(iconBitmap, textView, VISITANT_TAG);
                        layout.setBackgroundResource(R.drawable.shape_bg_live_visitant);
                    }
                } else if (prop.contains("nobleLevel")) {
                    String[] temp = prop.split("_");
                    if (temp.length > 1 && !TextUtils.isEmpty(temp[1]) && !"0".equals(temp[1])) {
                        // Levels 5 and above tint the bubble before the icon loads.
                        if (StringUtil2.toInt(temp[1]) >= 5) {
                            GradientDrawable roundRectShape = createLevelBackground(temp[1]);
                            layout.setBackground(roundRectShape);
                        }
                        tags.add(NOBLE_TAG);
                        final String imgUrl = new ResponseParser().getNobleIconUrl(temp[1]);
                        if (useGlide == true) {
                            if (textView.getContext() == null) {return;        }
                            if (textView != null && textView.getContext() instanceof Activity) {
                                if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                                { return; }
                            }
                            Glide.with(textView.getContext()).asBitmap()
                                    .load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }
                                @Override
                                public void onResourceReady(Bitmap bitmap,
                                                            Transition<? super Bitmap> glideAnimation) {
                                    if (textView.getTag() != msg) return;
                                    if (bitmap != null) {
                                        Bitmap iconBitmap;
                                        if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                            if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 53.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()));
                                            } else {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 47.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }
                                        } else {
                                            iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 47.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                        }

                                        iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                        appendIconSpan(iconBitmap, textView, NOBLE_TAG);
                                    }
                                }
                            });
                        } else {
                            //先从缓存中取
                            Bitmap iconBitmap = memoryCache.get(imgUrl);
                            // Noble and super-number icons are cached under their URL and loaded
                            // with ImageOptions2.defaultOptions.
                            if (iconBitmap == null) {
                                ImageLoader.getInstance().loadImage(imgUrl, ImageOptions2.defaultOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        if (textView.getTag() != msg) return;
                                        if (bitmap != null) {
                                            Bitmap iconBitmap;
                                            if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                                if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                    iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 53.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()));
                                                } else {
                                                    iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 47.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                                }
                                            } else {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 47.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }
                                            iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                            appendIconSpan(iconBitmap, textView, NOBLE_TAG);
                                            memoryCache.put(imgUrl, iconBitmap);
                                            addCachedKey(imgUrl);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                    }
                                });
                            } else {
                                appendIconSpan(iconBitmap, textView, NOBLE_TAG);
                            }
                        }
                    }
                } else if (prop.contains("superNumLevel")) {
                    final String[] temp = prop.split("_");
                    if (temp.length > 1 && !TextUtils.isEmpty(temp[1]) && !"0".equals(temp[1])) {
                        if (StringUtil2.toInt(temp[1]) >= 5) {
                            GradientDrawable roundRectShape = createLevelBackground(temp[1]);
                            layout.setBackground(roundRectShape);
                        }
                        final String imgUrl = SuperNumberIconHelper.getInstance().getSuperNumIconUrl(temp[1]);
                        // Without an icon URL the tag is not recorded, so its placeholder gets the
                        // no-tag image at the end.
                        if (StringUtils.isNotEmpty(imgUrl)) {
                            tags.add(SUPER_NUMBER_TAG);
                        }
                        if (useGlide == true) {
                            if (textView.getContext() == null) {return;        }
                            if (textView != null && textView.getContext() instanceof Activity) {
                                if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                                { return; }
                            }
                            Glide.with(textView.getContext()).asBitmap().load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }
                                @Override
                                public void onResourceReady(Bitmap bitmap,
                                                            Transition<? super Bitmap> glideAnimation) {
                                    if (textView.getTag() != msg) return;
                                    if (bitmap != null) {
                                        Bitmap iconBitmap;
                                        if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                            if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()));
                                            } else {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }
                                        } else {
                                            iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                        }
                                        iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                        appendIconSpan(iconBitmap, textView, SUPER_NUMBER_TAG);
                                    }
                                }
                            });
                        } else {
                            //先从缓存中取
                            Bitmap iconBitmap = memoryCache.get(imgUrl);
                            if (iconBitmap == null) {
                                ImageLoader.getInstance().loadImage(imgUrl, ImageOptions2.defaultOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        if (textView.getTag() != msg) return;
                                        if (bitmap != null) {
                                            Bitmap iconBitmap;
                                            if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId)) {
                                                if (AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
                                                    iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 20.0f) * ScaleConfig.getInstance().getIconScale()));
                                                } else {
                                                    iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                                }
                                            } else {
                                                iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                                            }
                                            iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                            appendIconSpan(iconBitmap, textView, SUPER_NUMBER_TAG);
                                            memoryCache.put(imgUrl, iconBitmap);
                                            addCachedKey(imgUrl);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                    }
                                });
                            } else {
                                appendIconSpan(iconBitmap, textView, SUPER_NUMBER_TAG);
                            }
                        }
                    }
                } else if (prop.contains("role")) {
                    String[] temp = prop.split("_");
                    if (temp.length > 1 && "20".equals(temp[1])) {
                        Bitmap drawableBitmap;
                        // Role level 20 only, with the same sizes as visitant but no background
                        // change.
                        tags.add(ROLE_TAG);
                        if (useGlide == true) {
                            drawableBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_live_role);
                            Bitmap tempBitmap;
                            if (!StringUtil2.isEmpty(this.liveUserId) && this.currentUserId.equals(this.liveUserId)) {
                                if (AppPrefs.getBoolean("useBigFontInLive" + this.currentUserId, false) == true) {
                                    tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 19.0f) * ScaleConfig.getInstance().getIconScale()));
                                } else {
                                    tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                                }
                            } else {
                                tempBitmap = BitmapUtils.scaleBitmap(drawableBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                            }

                            drawableBitmap = BitmapUtils.prepareTagIcon(context, tempBitmap);
                            appendIconSpan(drawableBitmap, textView, ROLE_TAG);
                        } else {
                            //先从缓存中取
                            Bitmap iconBitmap = memoryCache.get(prop);
                            if (iconBitmap == null) {
                                iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_live_role);
                                Bitmap tempBitmap;
                                if (!StringUtil2.isEmpty(this.liveUserId) && this.currentUserId.equals(this.liveUserId)) {
                                    if (AppPrefs.getBoolean("useBigFontInLive" + this.currentUserId, false) == true) {
                                        tempBitmap = BitmapUtils.scaleBitmap(iconBitmap, (int) (DeviceUiUtils.dpToPx(context, 37.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 19.0f) * ScaleConfig.getInstance().getIconScale()));
                                    } else {
                                        tempBitmap = BitmapUtils.scaleBitmap(iconBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                                    }
                                } else {
                                    tempBitmap = BitmapUtils.scaleBitmap(iconBitmap, (int) (DeviceUiUtils.dpToPx(context, 23.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 12.0f) * ScaleConfig.getInstance().getIconScale()));
                                }
                                iconBitmap = tempBitmap;
                                iconBitmap = BitmapUtils.prepareTagIcon(context, iconBitmap);
                                appendIconSpan(iconBitmap, textView, ROLE_TAG);
                                memoryCache.put(prop, iconBitmap);
                                addCachedKey(prop);
                            } else {
                                appendIconSpan(iconBitmap, textView, ROLE_TAG);
                            }
                        }
                    }
                }
            }
        }

        //戒指图标
        if (((ApplicationBase.getMsgListConfig() != null && ApplicationBase.getMsgListConfig().getShow_icon() != null && "0".equals(ApplicationBase.getMsgListConfig().getShow_icon().getLive_ring_icon())) == false) && msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getRing_icon())) {
            // Shown unless the config sets live_ring_icon to "0", and only when the user has a
            // ring URL; the image is a 22dp square.
            final String imgUrl = msg.getUserExt().getRing_icon();
            tags.add(RING_ICON_TAG);

            if (useGlide == true) {
                if (textView.getContext() == null) {return;
                }
                if (textView != null && textView.getContext() instanceof Activity) {
                    if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                    { return; }
                }
                Glide.with(textView.getContext()).asBitmap()
                        .load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                Transition<? super Bitmap> glideAnimation) {
                        if (textView.getTag() != msg) return;
                        if (bitmap != null) {
                            Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 22.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 22.0f) * ScaleConfig.getInstance().getIconScale()));
                            Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                            appendIconSpan(iconBitmap, textView, RING_ICON_TAG);
                        }
                    }
                });

            } else {
                //先从缓存中取
                Bitmap iconBitmap = memoryCache.get(imgUrl);
                if (iconBitmap == null) {
                    ImageLoader.getInstance().loadImage(imgUrl, ImageOptions2.defaultOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (textView.getTag() != msg) return;
                            if (bitmap != null) {
                                Bitmap iconBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 22.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 22.0f) * ScaleConfig.getInstance().getIconScale()));
                                iconBitmap = BitmapUtils.prepareIcon(context, iconBitmap);
                                appendIconSpan(iconBitmap, textView, RING_ICON_TAG);
                                memoryCache.put(imgUrl, iconBitmap);
                                addCachedKey(imgUrl);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                } else {
                    appendIconSpan(iconBitmap, textView, RING_ICON_TAG);
                }
            }
        }

        //任务标签背景
        if (taskTitleListBean != null) {

            // Task-title and emperor-title images always load through Glide.
            final String imgUrl = taskTitleListBean.getBg_url();

            tags.add(TASK_TITLE_TAG);

            // Returning here for a finishing activity also skips the no-tag fill and the
            // background below.
            if (textView.getContext() == null) {return;        }
            if (textView != null && textView.getContext() instanceof Activity) {
                if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                { return; }
            }
            Glide.with(textView.getContext()).asBitmap()
                    .load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }
                @Override
                public void onResourceReady(Bitmap bitmap,
                                            Transition<? super Bitmap> glideAnimation) {
                    if (textView.getTag() != msg) return;
                    if (bitmap != null) {
                        Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 51.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 18.0f) * ScaleConfig.getInstance().getIconScale()));
                        Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                        appendIconSpan(iconBitmap, textView, TASK_TITLE_TAG);
                    }
                }
            });

        }

        //皇帝标签背景
        if (displayTitleListBean != null) {

            final String imgUrl = displayTitleListBean.getIcon_url();

            tags.add(EMPEROR_TITLE_TAG);

            if (textView.getContext() == null) {return;        }
            if (textView != null && textView.getContext() instanceof Activity) {
                if (((Activity) (textView.getContext())).isFinishing() || ((Activity) (textView.getContext())).isDestroyed())
                { return; }
            }
            Glide.with(textView.getContext()).asBitmap()
                    .load(imgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }
                @Override
                public void onResourceReady(Bitmap bitmap,
                                            Transition<? super Bitmap> glideAnimation) {
                    if (textView.getTag() != msg) return;
                    if (bitmap != null) {
                        Bitmap tempBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (DeviceUiUtils.dpToPx(context, 54.0f) * ScaleConfig.getInstance().getIconScale()), (int) (DeviceUiUtils.dpToPx(context, 19.0f) * ScaleConfig.getInstance().getIconScale()));
                        Bitmap iconBitmap = BitmapUtils.prepareIcon(context, tempBitmap);
                        appendIconSpan(iconBitmap, textView, EMPEROR_TITLE_TAG);
                    }
                }
            });

        }

        //没有的tag，都使用占位图标
        if (!tags.contains(WEALTH_TAG)) {appendNoTagPlaceholder(textView, WEALTH_TAG);}

        // Each absent tag gets the no-tag image. When its placeholder is not in the text, as for
        // RED_TAG on most rows, appendIconAt changes nothing.
        if (!tags.contains(VISITANT_TAG)) {
            appendNoTagPlaceholder(textView, VISITANT_TAG);
        }
        if (!tags.contains(NOBLE_TAG)) {
            appendNoTagPlaceholder(textView, NOBLE_TAG);
        }

        if (!tags.contains(SUPER_NUMBER_TAG)) {
            appendNoTagPlaceholder(textView, SUPER_NUMBER_TAG);
        }

        if (!tags.contains(RING_ICON_TAG)) {appendNoTagPlaceholder(textView, RING_ICON_TAG);}


        if (!tags.contains(ROLE_TAG)) {
            appendNoTagPlaceholder(textView,ROLE_TAG);
        }

        if (!tags.contains(RED_TAG)) {
            appendNoTagPlaceholder(textView, RED_TAG);
        }

        if (!tags.contains(WATCH_ANGEL_TAG)) {
            appendNoTagPlaceholder(textView, WATCH_ANGEL_TAG);
        }

        if (!tags.contains(TASK_TITLE_TAG)) {
            appendNoTagPlaceholder(textView, TASK_TITLE_TAG);
        }

        if (!tags.contains(EMPEROR_TITLE_TAG)) {
            appendNoTagPlaceholder(textView, EMPEROR_TITLE_TAG);
        }
        //消息背景优先级：皇帝 > 消息背景 > 默认
        boolean messageBg = false;

        // Background priority: emperor first, then the keyed message background, otherwise the
        // default bubble stays.
        if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_emperor())) {
                if (emperorMessageConfig != null && emperorMessageConfig.getMessage_bg() != null &&
                        "1".equals((StringUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) ? emperorMessageConfig.getMessage_bg().getShow_audioroom() : emperorMessageConfig.getMessage_bg().getShow_live()))) {
                    messageBg = true;
                    String bgUrl = emperorMessageConfig.getMessage_bg().getBg_url();
                    String bgIconUrl = emperorMessageConfig.getMessage_bg().getBg_icon_url();
                    applyMessageBg(layout, bgUrl, ringIcon, bgIconUrl, true);
                }
        }

        if (!messageBg && msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getMessage_bg())) {
            if (CollectionUtils.isNotEmpty(messageBgList)) {
                for (int i = 0; i < messageBgList.size(); i++) {
                    ChatMessageBgListBean listBean = messageBgList.get(i);
                    if (StringUtils.nullToEmpty(listBean.getKey()).equals(msg.getUserExt().getMessage_bg())) {
                        if ("1".equals(StringUtils.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) ? listBean.getShow_audioroom() : listBean.getShow_live())) {
                            String bgUrl = listBean.getBg_url();
                            String bgIconUrl = listBean.getBg_icon_url();
                            applyMessageBg(layout, bgUrl, ringIcon, bgIconUrl, false);
                        }
                        // The first key match ends the method.
                        return;
                    }
                }
            }
        }
    }


    /**
     * Prepares a new or recycled row and fills it. It resets text size, color and visibility,
     * cancels pending bubble background loads and restores the default bubble. It then records the
     * message as the TextView's tag, writes the placeholders for the chosen layout, dispatches on
     * comm type and finally swaps the interaction placeholder for its view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_live_msg, null);
            holder.textView = (TextView) convertView.findViewById(R.id.live_text);
            // One shared listener serves all rows; it reads the row's message from the TextView
            // tag.
            holder.textView.setOnClickListener(itemClickListener);
            holder.bubbleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bubble);
            holder.ringIcon = (ImageView) convertView.findViewById(R.id.ring_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden by default; applyMessageBg shows it when a background config supplies a ring URL.
        holder.ringIcon.setVisibility(View.GONE);
        // The big font applies only when the viewer is the anchor and has turned it on. Example: a
        // text scale of 1.15 gives (int) 23.0 = 23dip with the big font and (int) 16.1 = 16dip
        // otherwise.
        if (!StringUtil2.isEmpty(liveUserId) && currentUserId.equals(liveUserId) && AppPrefs.getBoolean("useBigFontInLive" + currentUserId, false) == true) {
            int fonteSize = (int)(ScaleConfig.getInstance().getTextScale() * 20f);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fonteSize);
            holder.textView.getPaint().setFakeBoldText(true);
        } else {
            int fonteSize = (int)(ScaleConfig.getInstance().getTextScale() * 14f);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fonteSize);
            holder.textView.getPaint().setFakeBoldText(false);
        }
        // The row starts hidden; a binder or a placed icon makes it visible.
        holder.textView.setVisibility(View.GONE);
        holder.textView.setTextColor(context.getResources().getColor(R.color.white));

        if(liveMessageBgEnabled == true) {
            //每次先清理掉bg，避免刷新过快导致glide的加载和创建混乱
            Glide.with(holder.bubbleLayout.getContext()).clear(holder.bubbleLayout);
        }
        // Cancels a background download that applyMessageBg started for this row's previous
        // message.
        if (holder.bubbleLayout.getTag(R.id.tag_id) instanceof CustomTarget) {
            Glide.with(holder.bubbleLayout.getContext()).clear((CustomTarget<?>) holder.bubbleLayout.getTag(R.id.tag_id));
            holder.bubbleLayout.setTag(R.id.tag_id, null);
        }

        setBubbleBackground(holder.bubbleLayout, false);
        final ChatMessage msg = messages.get(position);

        // This plain tag is what bindUserTags callbacks compare for identity and what
        // itemClickListener reads.
        holder.textView.setTag(msg);

        if (!isAudioRoom) {
            // Literal-layout placeholders in their on-screen order. RED_TAG is not included and is
            // only appended for optimal system messages. Example with interaction:
            // "[pkintercation][EMPEROR_TITLE_ICON][noble]…" up to "[TASK_TITLE_ICON]".
            String placeHolderTag = EMPEROR_TITLE_TAG + NOBLE_TAG +SUPER_NUMBER_TAG+ RING_ICON_TAG+ WEALTH_TAG +VISITANT_TAG+ ROLE_TAG + WATCH_ANGEL_TAG + TASK_TITLE_TAG;
            
            if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_intercation())) {
                placeHolderTag = PK_INTERACTION_TAG + placeHolderTag;
            }
            holder.textView.setText(placeHolderTag);
        } else {
            holder.textView.setText("");
        }

        // In the tag-order layout bindTagIcons writes its own one-character placeholders before
        // the binder appends the name and body.
        if (isAudioRoom) {
            holder.textView.setText("");
            bindTagIcons(holder.textView, holder.bubbleLayout, holder.ringIcon, msg);
        }

        // Comm types: 0 like, 6 gift, 7 text or expression, 8 system. Any other value calls no
        // binder.
        if (msg.getCommType() == 0) { // 点赞
            bindLikeMessage(holder, msg);
        } else if (msg.getCommType() == 6) { // 礼物
            bindGiftMessage(holder, msg);
        } else if (msg.getCommType() == 7) { // 文本或表情
            if (com.obdario.chat.utils.ChatMessageUtils.isExpressionMessage(msg)) {
                bindExpressionMessage(holder, msg);
            } else {
                bindTextMessage(holder, msg);
            }
        } else if (msg.getCommType() == 8) { // 系统消息
            bindSystemMessage(holder.textView, holder.bubbleLayout,holder.ringIcon, msg);
        }

        // 把互动占位文本替换为自定义View
        appendInterceptionIcon(holder.textView,PK_INTERACTION_TAG);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Holds the three views of item_live_msg so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView textView;
        RelativeLayout bubbleLayout;

        ImageView ringIcon;
    }

    /**
     * Handles taps on the row text. A tap that first hit a clickable span only clears the flags.
     * Otherwise a message with a non-empty sender id is reported with code 100.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_text:
                    // All four flags are cleared together, so one span tap suppresses exactly one
                    // row click.
                    if (blindboxClicked || airdropClicked || candiesClicked || redTagClicked) {
                        blindboxClicked = false;
                        airdropClicked = false;
                        candiesClicked = false;
                        redTagClicked = false;
                        return;
                    }
                    ChatMessage chatMsg = (ChatMessage) v.getTag();
                    if (chatMsg != null) {
                        if (listener != null) {
                            //发送者id不为空才执行回调
                            if (!StringUtil2.isEmpty(chatMsg.getFromUserid())) {
                                listener.callback(100, chatMsg, 0, 0);
                            }
                        }
                    }
                    break;
            }
        }


    };


    /**
     * Image span that centers its bitmap vertically in the line and sizes the line around it.
     */
    public class VerticalCenterImageSpan extends ImageSpan {

        public VerticalCenterImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        // 将Bitmap居中
        @Override
        public synchronized void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Example: line top 0, bottom 60 and a 45 px drawable give transY = (60 − 45) / 2 + 0
            // = 7.
            Drawable drawable = getDrawable();
            if (drawable == null || canvas == null) {return;}
            // The canvas is saved and restored so the translation does not carry over to later
            // drawing. A failure is printed and this icon is not drawn.
            try {
                canvas.save();
                int transY = 0;
                transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // When font metrics are requested, it centers a band half the font height tall on the
            // drawable's midpoint and reports it through ascent, top, descent and bottom. Example:
            // a 45 px drawable and a 40 px font give top 22 − 10 = 12 and bottom 22 + 10 = 32, so
            // the ascent is −32 and the descent 12. The returned width is the drawable's right
            // bound.
            Drawable dr = getDrawable();
            Rect rect = dr.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }
    }
}
