/*
 * Keeps the per-user list of dynamic emoji data and decides when an emoji message in a one-to-one
 * chat or a room plays its animated WebP once before settling on the static image. The list is
 * loaded lazily from a file-backed preference, extended by the add methods, and read by the
 * matching and URL lookups. The update methods compare the newest received emoji message id with
 * the stored one and mark new ones. playEmoji animates only marked messages, handing the loaded
 * drawable to EmojiImageTarget, whose callbacks later unmark the message and release the view
 * through removeTarget. Chat and room state are kept apart by the isRoom flag.
 */
package com.obdario.chat.floating;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.asynctask.EmojiDownloadTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.entity.EmojiPlayConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 动图管理器
 */
public class DynamicEmojiManager {
    private static volatile DynamicEmojiManager instance;

    /**
     * Maps a message id to true when its animation should play on the next bind; a missing entry
     * counts as false. markPlayed sets entries, removeTarget drops one once its animation ends or
     * fails, and clearImages empties the whole scope.
     */
    private HashMap<String, Boolean> chatPlayed = new HashMap<>();
    private HashMap<String, Boolean> roomPlayed = new HashMap<>();

    /**
     * Animated views that received a drawable, added by EmojiImageTarget without duplicates and
     * emptied by removeTarget or clearImages so their drawables can be released; package-private
     * so that class can reach them.
     */
    List<ImageView> chatImageViews = new ArrayList<>();
    List<ImageView> roomImageViews = new ArrayList<>();

    /**
     * 配置是否已加载
     */
    private boolean configLoaded = false;
    /**
     * 动态imgKey-svga列表
     */
    private List<DynamicEmojiData> dynamicEmojis = new ArrayList<>();


    /**
     * 家族表情svga 是否展示，默认展示
     */
    private boolean familySvgaEnabled = true;

    /**
     * 房间表情svga 是否展示，默认展示
     */
    private boolean roomSvgaEnabled = true;

    /**
     * 聊天表情svga 是否展示，默认展示
     */
    private boolean chatSvgaEnabled = true;


    private DynamicEmojiManager() {
    }

    public static DynamicEmojiManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads from each creating one; the volatile field makes the
        // published instance fully built.
        if (instance == null) {
            synchronized (DynamicEmojiManager.class) {
                if (instance == null) {
                    instance = new DynamicEmojiManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载动态表情配置
     */
    private void loadConfig() {
        if (configLoaded) return;

        // The flag is set before reading, so the file is read at most once per instance, even when
        // it holds nothing.
        configLoaded = true;
        GsonParser json = new GsonParser();
        // 加载动态表情列表
        String jsonList = PreferenceManager2.getInstance().getStringFromFile("emoji_server_config", "common_KEY_EMOJI_DYNAMIC_CONFIG_DATA" + AppSession.getInstance().getUserId(), "");
        // Both keys end with the current user id, so each account has its own stored list and play
        // config; when nothing is stored the empty default skips parsing.
        if (StringUtils2.isNotEmpty(jsonList)) {
            Type type = new TypeToken<List<DynamicEmojiData>>() {
            }.getType();
            List<DynamicEmojiData> list = json.parseType(jsonList, type);
            if (ListUtils.isNotEmpty(list)) {
                // The stored list replaces the in-memory one only when it parses to a non-empty
                // list. Because of this clear, the add methods call loadConfig before appending,
                // or a later first load would wipe what they added.
                dynamicEmojis.clear();
                dynamicEmojis.addAll(list);
            }
        }

        // 加载动态表情播放配置
        String jsonConfig = PreferenceManager2.getInstance().getStringFromFile("emoji_server_config", "common_KEY_EMOJI_PLAY_CONFIG_DATA" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(jsonConfig)) {
            // A stored config goes through setPlayConfig; without one the three flags keep their
            // defaults.
            EmojiPlayConfig emojiPlayConfig = json.parse(jsonConfig, EmojiPlayConfig.class);
            setPlayConfig(emojiPlayConfig);
        }

    }

    /**
     * 单个动图是否已播放过
     *
     * @param id
     * @param isRoom
     * @return
     */
    private boolean isPlayed(String id, boolean isRoom) {
        if (isRoom) {
            Boolean played = roomPlayed.get(id);
            return played != null && played;
        } else {
            Boolean played = chatPlayed.get(id);
            return played != null && played;
        }
    }

    /**
     * 移除view引用，避免内存泄漏
     *
     * @param guestView
     */
    final void removeTarget(ImageView guestView, String msgId, boolean isRoom) {
        // Called when an animation finishes, fails or yields a non-animated image: dropping the
        // mark makes the next playEmoji for the same message show the static image, and dropping
        // the view reference lets it be collected.
        if (isRoom) {
            roomImageViews.remove(guestView);
            roomPlayed.remove(msgId);
        } else {
            chatImageViews.remove(guestView);
            chatPlayed.remove(msgId);
        }
    }

    /**
     * 动图动画结束，展示静态图
     *
     * @param hostView
     * @param guestView
     */
    final void showStaticImage(ImageView hostView, ImageView guestView) {
        if (hostView == null || guestView == null) return;

        // The static view comes back with its scale reset from the 1.36 enlargement used while the
        // WebP plays.
        hostView.setVisibility(View.VISIBLE);
        guestView.setVisibility(View.GONE);

        hostView.setScaleY(1f);
        hostView.setScaleX(1f);
    }

    /**
     * 标记消息动画待播放
     *
     * @param msgId 消息ID
     */
    public void markPlayed(String msgId, boolean isRoom) {
        // A true entry makes the next playEmoji for this message animate instead of going straight
        // to the static image.
        if (isRoom) {
            roomPlayed.put(msgId, true);
        } else {
            chatPlayed.put(msgId, true);
        }
    }

    /**
     * 清除imageView，避免内存泄漏
     */
    public void clearImages(boolean isRoom) {
        // Clears every drawable and every mark of one scope; any exception is caught and ignored.
        try {
            if (isRoom) {
                if (ListUtils.isNotEmpty(roomImageViews)) {
                    for (ImageView roomImageView : roomImageViews) {
                        if (roomImageView != null) {
                            roomImageView.setImageDrawable(null);
                        }
                    }
                    roomImageViews.clear();
                }
                // Marks are cleared even when the view list is already empty.
                roomPlayed.clear();
            } else {
                if (ListUtils.isNotEmpty(chatImageViews)) {
                    for (ImageView chatImageView : chatImageViews) {
                        if (chatImageView != null) {
                            chatImageView.setImageDrawable(null);
                        }
                    }
                    chatImageViews.clear();
                }
                chatPlayed.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存单聊最后一条动图消息
     *
     * @param toId 用户id
     * @param msg  消息
     */
    public void saveLastSingleEmoji(String toId, ChatMessage msg) {
        if (msg == null) return;
        String msgId = msg.getMsgID();
        // Only received messages are recorded, in the cache entry keyed by toId; a missing entry
        // is created before saving, so this is the id updateLastSingleEmoji later compares
        // against.
        if ("receiver".equals(msg.getMsgSendType())) {
            UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(toId);
            if (entity == null) {
                entity = new UserCacheExtEntity();
            }
            entity.setLastSingleEmoji(msgId);
            // 保存
            AppCacheDao.getInstance().saveUserCacheExt(toId, entity);
        }
    }

    /**
     * 保存房间最后一条动图消息
     *
     * @param toId 房间id
     * @param msg  消息
     */
    public void saveRoomLastEmoji(String toId, ChatMessage msg) {
        if (msg == null) return;
        String msgId = msg.getMsgID();
        if ("receiver".equals(msg.getMsgSendType())) {
            // The key joins the current user id and the room id, the same key updateRoomLastEmoji
            // reads and writes.
            PreferenceManager2.getInstance().putString("KEY_ROOM_EMOJI_LAST_" + AppSession.getInstance().getUserId() + toId, msgId);
        }
    }

    /**
     * 播放动态表情GIF
     *
     * @param emojiView
     * @param emojiAnimView
     * @param msg
     */
    public void playEmoji(final ImageView emojiView, final ImageView emojiAnimView, ChatMessage msg, boolean isRoom) {
        // The load target asks for a 35 dp square. msg must be non-null, since its id is read at
        // once.
        int size = DensityUtils.dp2px(ApplicationBase.instance, 35);
        String cancelGiftAnimation = msg.getMsgID();
        // 如果要播放的图片与tag相同，发现已经在播放了，直接返回
        String tag = (String) emojiAnimView.getTag(R.id.imageview_svga_animation);
        if (StringUtils2.isNotEmpty(cancelGiftAnimation) && cancelGiftAnimation.equals(tag)) {
            Drawable drawable = emojiAnimView.getDrawable();
            if (emojiAnimView.getVisibility() == View.VISIBLE && drawable instanceof WebpDrawable && ((WebpDrawable) drawable).isRunning()) {
                return;
            }
            if (emojiView.getVisibility() == View.VISIBLE && emojiView.getScaleX() != 1f) {
                return;
            }
        }

        // The static image is loaded on both paths: unmarked messages stop here with it at normal
        // size, marked ones keep it visible and enlarged while the WebP loads.
        emojiView.setVisibility(View.VISIBLE);

        // 先加载默认静态图
        EmojiManager.getInstance().loadEmojiImage(emojiView, msg.getBody());
        //开始执行动图加载
        if (DynamicEmojiManager.getInstance().isPlayed(msg.getMsgID(), isRoom)) {
            emojiAnimView.setVisibility(View.GONE);
            // The same 1.36 scale that EmojiAnimationCallback applies before shrinking the static
            // view back to 1.
            emojiView.setScaleY(1.36f);
            emojiView.setScaleX(1.36f);
        } else {
            //展示静态图
            showStaticImage(emojiView, emojiAnimView);
            return;
        }

        // The tag is set only on the animating path, so the early-return check above finds it on
        // the next bind.
        emojiAnimView.setTag(R.id.imageview_svga_animation, cancelGiftAnimation);
        FitCenter fitCenter = new FitCenter();
        // Loads the animated file for the message body, disk-cached but bypassing the memory
        // cache, with fit-center applied to each WebP frame; EmojiImageTarget swaps the views when
        // it arrives and falls back to the static image for non-WebP results or failures.
        ImageLoader2.with(emojiAnimView.getContext())
                .load(EmojiManager.getInstance().getEmojiUrl(msg.getBody()))
                .placeholder(0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(fitCenter))
                .into(new EmojiImageTarget(this, size, size, emojiAnimView, emojiView, cancelGiftAnimation, isRoom));

    }


    /**
     * 添加单个动图数据
     *
     * @param emoji
     */
    public void addDynamicEmoji(DynamicEmojiData emoji) {
        // Null data or an empty key is ignored.
        if (emoji == null || StringUtils2.isEmpty(emoji.getDynamic_key())) return;

        loadConfig();
        // 判断是否已存在
        boolean isNeedAdd = true;
        // Linear search by dynamic_key; a known key neither changes the list nor starts a
        // download.
        for (DynamicEmojiData existEmoji : dynamicEmojis) {
            if (emoji.getDynamic_key().equals(existEmoji.getDynamic_key())) {
                isNeedAdd = false;
                break;
            }
        }
        if (isNeedAdd) {
            dynamicEmojis.add(emoji);

            List<DynamicEmojiData> list = new ArrayList<>();
            list.add(emoji);
            // Only the new entry is passed to the download task.
            new EmojiDownloadTask(null, list).start();
        }
    }

    /**
     * 添加动态表情数据
     */
    public void addDynamicEmojis(List<DynamicEmojiData> emojis) {
        // Same rules as addDynamicEmoji in one pass; elements must be non-null. Each accepted item
        // joins dynamicEmojis at once, so a key repeated in the input is kept once: keys a, b, a
        // add two entries and download two.
        loadConfig();
        List<DynamicEmojiData> newlyAdd = new ArrayList<>();
        if (ListUtils.isNotEmpty(emojis)) {
            for (DynamicEmojiData emoji : emojis) {
                if (StringUtils2.isEmpty(emoji.getDynamic_key())) continue;
                // 判断是否已存在
                boolean isNeedAdd = true;
                for (DynamicEmojiData existEmoji : dynamicEmojis) {
                    if (emoji.getDynamic_key().equals(existEmoji.getDynamic_key())) {
                        isNeedAdd = false;
                        break;
                    }
                }
                if (isNeedAdd) {
                    dynamicEmojis.add(emoji);
                    newlyAdd.add(emoji);
                }
            }
        }
        // 下载新增的
        if (ListUtils.isNotEmpty(newlyAdd)) {
            // One task downloads all new entries; none starts when every key was already known or
            // empty.
            new EmojiDownloadTask(null, newlyAdd).start();
        }
    }

    /**
     * 设置动态表情播放配置
     *
     * @param emojiPlayConfig
     */
    public void setPlayConfig(EmojiPlayConfig emojiPlayConfig) {
        // With no config all three scopes are enabled. Otherwise a flag is on only when its field
        // equals "1": chat "1", room "0" and family absent give chat on, room and family off.
        if (emojiPlayConfig == null) {
            familySvgaEnabled = true;
            roomSvgaEnabled = true;
            chatSvgaEnabled = true;
            return;
        }
        chatSvgaEnabled = "1".equals(emojiPlayConfig.getChat_svga_enable());
        roomSvgaEnabled = "1".equals(emojiPlayConfig.getRoom_svga_enable());
        familySvgaEnabled = "1".equals(emojiPlayConfig.getFamily_svga_enable());
    }

    /**
     * 获取SVGA URL
     *
     * @param emoji    emoji key
     * @param enterWay 类型：0-单聊 1-家族 2-房间
     */
    public String getSvgaUrl(String emoji, int enterWay) {
        // Returns the empty string when the key is empty, its scope is disabled or no entry
        // matches; an enterWay other than 0, 1 or 2 skips the scope check.
        if (StringUtils2.isEmpty(emoji)) {
            return "";
        }
        if (enterWay == 0) {
            // 单聊
            if (!chatSvgaEnabled) return "";
        } else if (enterWay == 1) {
            // 家族
            if (!familySvgaEnabled) return "";
        } else if (enterWay == 2) {
            // 房间
            if (!roomSvgaEnabled) return "";
        }
        loadConfig();
        if (ListUtils.isEmpty(dynamicEmojis)) {
            return "";
        }
        // The first entry whose dynamic_key equals the key wins.
        for (DynamicEmojiData emojiData : dynamicEmojis) {
            if (emoji.equals(emojiData.getDynamic_key())) {
                return emojiData.getSvga();
            }
        }
        return "";
    }


    /**
     * 检查消息是否为动态表情，并返回对应的动态表情数据。
     *
     * @param message        消息对象，getBody() 为 dynamic_key
     * @param isPlayingCheck 是否仅检查已附带动态表情数据的消息
     * @return 如果是动态表情，返回对应的动态表情数据；否则返回 null
     */
    public DynamicEmojiData matchDynamicEmoji(ChatMessage message, boolean isPlayingCheck) {
        // Null comes back for a null message, for a message with no attached emoji data when
        // isPlayingCheck is set, and for an image_type above 0.
        if (message == null) {
            return null;
        }
        if (isPlayingCheck && (message.getUserExt() == null
                || message.getUserExt().getDynamic_emoji() == null)) {
            return null;
        }
        if (message.getUserExt() != null && message.getUserExt().getImage_type() > 0) {
            return null;
        }
        loadConfig();
        if (ListUtils.isEmpty(dynamicEmojis)) {
            return null;
        }
        String emoji = message.getBody();
        if (StringUtils2.isEmpty(emoji)) {
            return null;
        }

        // Emoji data already attached to the message is the fallback when the list has no entry
        // for the body.
        DynamicEmojiData oldEmoji = (message.getUserExt() != null
                && message.getUserExt().getDynamic_emoji() != null) ?
                message.getUserExt().getDynamic_emoji() : null;
        for (DynamicEmojiData emojiData : dynamicEmojis) {
            // The first matching key decides: an entry with an empty name yields null even if the
            // message carries attached data.
            if (emoji.equals(emojiData.getDynamic_key())) {
                // key 匹配但缺少 key 或 name 时视为无动画
                if (StringUtils2.isNotEmpty(emojiData.getDynamic_key())
                        && StringUtils2.isNotEmpty(emojiData.getName())) {
                    return emojiData;
                } else {
                    return null;
                }
            }
        }
        if (oldEmoji != null) {
            // The attached data is registered, which also downloads it if its key is new, and then
            // returned.
            addDynamicEmoji(oldEmoji);
            return oldEmoji;
        }

        return null;
    }

    public void attachDynamicEmoji(ChatMessage message) {
        if (message == null) {
            return;
        }
        if (StringUtils2.isEmpty(message.getBody())) {
            return;
        }
        // Messages with a non-empty ext type or a positive image_type are left unchanged.
        if (message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().getType())) {
            return;
        }

        if (message.getUserExt() != null && message.getUserExt().getImage_type() > 0) {
            return;
        }

        // A match is stored in the message's ext, created if missing, so later checks with
        // isPlayingCheck set find it.
        DynamicEmojiData dynamicEmojiData = DynamicEmojiManager.getInstance().matchDynamicEmoji(message, false);
        if (dynamicEmojiData != null) {
            UserExt userExt = message.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
            }
            userExt.setDynamic_emoji(dynamicEmojiData);
            message.setUserExt(userExt);
        }
    }


    /**
     * 从消息队列中查找最后一个符合动画条件的表情消息
     * <p>
     * 该方法会从消息列表的末尾向前遍历，查找第一个满足以下所有条件的消息：
     * 1. 消息不为空
     * 2. 消息发送类型为 "receiver"（接收的消息）
     * 3. 消息的 serverId 为空
     * 4. 是动态表情
     *
     * @param msg 消息队列
     * @return 符合条件的最后一个表情消息，如果没有找到则返回 null
     */
    public ChatMessage findLastReceivedEmoji(LinkedList<ChatMessage> msg) {
        // Scans from the newest end and returns the first match, or null; matchDynamicEmoji may
        // register and download attached data along the way.
        if (ListUtils.isNotEmpty(msg)) {
            for (int i = msg.size() - 1; i >= 0; i--) {
                ChatMessage chatMessage = msg.get(i);
                if (chatMessage == null) continue;
                if ("receiver".equals(chatMessage.getMsgSendType()) && StringUtils2.isEmpty(chatMessage.getServerId())) {
                    DynamicEmojiData emojiData = matchDynamicEmoji(chatMessage, false);
                    if (emojiData != null) {
                        return chatMessage;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same backward scan as findLastReceivedEmoji without the serverId condition; returns the
     * newest received message that matches, or null.
     */
    public ChatMessage findLastEmoji(ArrayList<ChatMessage> chatMessages) {
        if (ListUtils.isEmpty(chatMessages)) {
            return null;
        }
        ChatMessage result = null;
        if (chatMessages != null && chatMessages.size() > 0) {
            for (int j = chatMessages.size() - 1; j >= 0; j--) {
                ChatMessage chatMessage = chatMessages.get(j);
                if (chatMessage == null) continue;
                if ("receiver".equals(chatMessage.getMsgSendType())) {
                    DynamicEmojiData emojiData = matchDynamicEmoji(chatMessage, false);
                    if (emojiData != null) {
                        result = chatMessage;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 更新单聊最后一条消息
     *
     * @param fromId 用户id
     * @param msg
     */
    public void updateLastSingleEmoji(String fromId, LinkedList<ChatMessage> msg) {
        // Only the newest message counts. If it is a received emoji whose id differs from the one
        // stored for fromId, it is marked to play and its id stored. Example: stored m1, newest
        // received emoji m2, so m2 is marked and replaces m1; a second call with m2 still newest
        // changes nothing.
        if (msg != null && msg.size() > 0) {
            ChatMessage lastMessage = msg.getLast();
            // 只有对方消息才播放
            if (lastMessage != null && "receiver".equals(lastMessage.getMsgSendType())) {
                if (!ChatMessageUtils.isEmojiMessage(lastMessage)) {
                    return;
                }
                String msgId = lastMessage.getMsgID();
                String lastEmoji = "";
                // 对比数据库最后一条消息
                UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(fromId);
                if (entity != null)
                    lastEmoji = entity.getLastSingleEmoji();

                if (StringUtils2.isNotEmpty(msgId)) {
                    if (!msgId.equals(lastEmoji)) {
                        markPlayed(msgId, false);
                        if (entity == null) {
                            entity = new UserCacheExtEntity();
                        }
                        entity.setLastSingleEmoji(msgId);
                        // 保存
                        AppCacheDao.getInstance().saveUserCacheExt(fromId, entity);
                    }
                }
            }
        }
    }

    /**
     * 更新房间最后一条消息
     *
     * @param toId 房间id
     */
    public void updateRoomLastEmoji(String toId, ArrayList<ChatMessage> msg) {
        if (msg != null && msg.size() > 0) {
            ChatMessage lastMessage = msg.get(msg.size() - 1);
            // 只有对方消息才播放
            if (lastMessage != null && "receiver".equals(lastMessage.getMsgSendType())) {
                if (!ChatMessageUtils.isEmojiMessage(lastMessage)) {
                    return;
                }
                String msgId = lastMessage.getMsgID();
                // Room counterpart of updateLastSingleEmoji: the last id lives in preferences
                // under the key shared with saveRoomLastEmoji, and the mark goes to the room
                // scope.
                String lastEmoji = PreferenceManager2.getInstance().getString("KEY_ROOM_EMOJI_LAST_" + AppSession.getInstance().getUserId() + toId);
                if (StringUtils2.isNotEmpty(msgId)) {
                    if (!msgId.equals(lastEmoji)) {
                        markPlayed(msgId, true);
                        //保存最后一条消息
                        PreferenceManager2.getInstance().putString("KEY_ROOM_EMOJI_LAST_" + AppSession.getInstance().getUserId() + toId, msgId);
                    }
                }

            }
        }
    }

}
