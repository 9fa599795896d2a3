/*
 * Holds the keyword-trigger configuration for chat messages and finds the keyword that appears
 * earliest in a plain message body, then posts the match on EventBus2. It also supplies the
 * pictures that go with keywords. saveKeywordConfig first starts downloads of keyword images not
 * yet stored under AppStorage.messageAnimPath, then, on the main thread, swaps in the new config
 * and writes it to preferences as JSON; getKeywordConfig reads that JSON back lazily. The match
 * methods read the keywordConfig field directly, so they do nothing until getKeywordConfig or a
 * posted save has filled it. loadKeywordDrawable decodes stored images and keeps the bitmaps in an
 * LRU cache.
 */
package com.obdario.chat.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.MessageKeywordConfig;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 关键词消息管理器
 * 负责处理消息关键词匹配和触发
 */
public class KeywordMessageManager {
    
    /**
     * Single shared instance; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile KeywordMessageManager instance;
    
    /**
     * Null until getKeywordConfig parses the stored JSON or a saveKeywordConfig post runs;
     * saveKeywordConfig replaces it on the main thread.
     */
    private MessageKeywordConfig keywordConfig;
    /**
     * Decoded bitmaps keyed by image name. sizeOf is not overridden, so the limit of 30 counts
     * entries: at most 30 bitmaps stay cached, and the least recently used one is evicted.
     */
    private final LruCache<String, Bitmap> bitmapCache;

    private KeywordMessageManager() {
        // 关键词图片缓存
        bitmapCache = new LruCache<>(30);
    }
    
    /**
     * 预缓存关键词图片到本地
     * @param config 关键词配置
     */
    private void cacheKeywordImages(final MessageKeywordConfig config) {
        if (config == null) return;
        // Collects the image names of every keyword entry into one list; duplicate names are not
        // removed.
        ArrayList<String> allImages = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(config.getList())) {
            for (MessageKeywordInfo info : config.getList()) {
                if (CollectionUtils.isNotEmpty(info.getImages())) {
                    allImages.addAll(info.getImages());
                }
            }
        }
        if (CollectionUtils.isNotEmpty(allImages)) {
            for (final String image : allImages) {
                final File targetFile = new File(AppStorage.messageAnimPath + image);
                // An image already stored under messageAnimPath is not fetched again, so saving
                // the same config twice only downloads what is still missing.
                if (targetFile.exists()) {
                    continue;
                }
                // The download goes to a temp file first, and the final path is written only by
                // the copy in onData.
                final String tempFilePath = AppStorage.tempPath + "/" + image + ".temp";
                FileDownloader downloader = new FileDownloader(image, new QrCallback() {

                    @Override
                    public void onData(String result) throws IOException {
                        super.onData(result);
                        //将下载文件存入应用目录
                        File tempFile = new File(tempFilePath);
                        if (tempFile.exists()) {
                            // If the temp file is missing, nothing is copied; the target still
                            // does not exist, so the next save tries that image again.
                            FileUtil.copyFile(tempFile, targetFile);
                        }
                    }

                    @Override
                    public void onCount(int headerLength) {
                        super.onCount(headerLength);
                    }

                    @Override
                    public void onEvent(String line, int percent) {
                        super.onEvent(line, percent);
                    }

                    @Override
                    public void onStatus(int responseCode) {
                        super.onStatus(responseCode);
                    }
                }, false);
                // Points the downloader at the temp path that onData later reads from, set before
                // download() is called.
                downloader.setLocalPath(tempFilePath);
                downloader.download();
            }
        }
    }
    
    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * stops two threads that both saw null from creating two instances.
     */
    public static KeywordMessageManager getInstance() {
        if (instance == null) {
            synchronized (KeywordMessageManager.class) {
                if (instance == null) {
                    instance = new KeywordMessageManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 匹配接收到的消息是否触发关键词
     */
    public void matchReceivedMessages(LinkedList<ChatMessage> messageList) {
        if (keywordConfig == null || CollectionUtils.isEmpty(keywordConfig.getList())) return;
        if (!CollectionUtils.isNotEmpty(messageList)) return;
        // Walks from the end of the list so the newest received message is tried first, and
        // returns after the first message that triggers, so one call posts at most one event.
        // Messages are matched as received (isSend false) and outside a room (isRoom false).
        for (int i = messageList.size() - 1; i >= 0; i--) {
            ChatMessage message = messageList.get(i);
            if (message == null) continue;
            if (!"receiver".equals(message.getMsgSendType())) continue;
            if (handleKeywordMatch(false, false, message)) return;
        }
    }
    
    /**
     * 匹配当前界面所有消息是否触发关键词
     */
    public void matchLatestMessages(boolean isRoom, ArrayList<ChatMessage> messageList) {
        if (keywordConfig == null || CollectionUtils.isEmpty(keywordConfig.getList())) return;
        if (messageList == null || messageList.size() <= 0) return;
        // Same newest-first scan as matchReceivedMessages, but isRoom is passed through, so a room
        // message is checked against room_enable rather than family_enable.
        for (int i = messageList.size() - 1; i >= 0; i--) {
            ChatMessage message = messageList.get(i);
            if (message == null) continue;
            if (!"receiver".equals(message.getMsgSendType())) continue;
            if (handleKeywordMatch(false, isRoom, message)) return;
        }
    }

    /**
     * @return 是否触发了关键词
     */
    public boolean handleKeywordMatch(boolean isSend, boolean isRoom, ChatMessage message) {
        // Only default-type messages with a non-empty body are matched; every other case returns
        // false without posting an event.
        if (message == null || keywordConfig == null) return false;
        if (!ChatMessageUtils.isDefaultTypeMessage(message)) return false;
        String body = message.getBody();
        if (StringUtils2.isEmpty(body)) return false;
        if (CollectionUtils.isEmpty(keywordConfig.getList())) return false;
        // Picks the keyword whose first occurrence is earliest in the body; the strict < keeps the
        // earlier list entry on a tie. Example: body "hello world" with keys "world" (index 6)
        // then "lo" (index 3) selects "lo".
        int lastIndex = Integer.MAX_VALUE;
        MessageKeywordInfo matchedInfo = null;
        for (MessageKeywordInfo info : keywordConfig.getList()) {
            int index = body.indexOf(info.getKey());
            if (index > -1 && index < lastIndex) {
                matchedInfo = info;
                lastIndex = index;
            }
        }
        if (matchedInfo != null) {
            // A message with a room ID is a room or family message, and isRoom decides which
            // enable flag must be "1". Without a room ID it is a one-to-one chat, checked against
            // chat_enable.
            if (StringUtils2.isNotEmpty(message.getRoomID())) {
                //房间、家族消息
                if (isRoom) {
                    if (!"1".equals(matchedInfo.getRoom_enable())) return false;
                } else {
                    if (!"1".equals(matchedInfo.getFamily_enable())) return false;
                }
                // The matched entry is the shared object held in keywordConfig, so these setters
                // overwrite the data left by any earlier match before the entry is posted.
                matchedInfo.setRoomId(message.getRoomID());
                matchedInfo.setMsgId(message.getMsgID());
                matchedInfo.setSelf(isSend);
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0187", matchedInfo));
                return true;
                
            } else {
                //单聊消息
                if (!"1".equals(matchedInfo.getChat_enable())) return false;
                String userId;
                // The peer is the other side of the chat: the recipient when the current user sent
                // the message, otherwise the sender.
                if (AppSession.getInstance().getUserId().equals(message.getFromUserid())) {
                    userId = message.getToUserid();
                } else {
                    userId = message.getFromUserid();
                }
                if (StringUtils2.isEmpty(userId)) return false;
                // The peer ID must also pass CommonUtils.isLongDuration; otherwise no event is
                // posted.
                if (!CommonUtils.isLongDuration(userId)) return false;
                matchedInfo.setUserId(userId);
                matchedInfo.setMsgId(message.getMsgID());
                matchedInfo.setSelf(isSend);
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0186", matchedInfo));
                return true;
                
            }
        }
        return false;
    }
    
    /**
     * 加载关键词图片drawable
     */
    public BitmapDrawable loadKeywordDrawable(Context context, String imageName) {
        Bitmap cachedBitmap = bitmapCache.get(imageName);
        if (cachedBitmap != null) {
            return new BitmapDrawable(context.getResources(), cachedBitmap);
        }
        String filePath = AppStorage.messageAnimPath + "/" + imageName;
        final File file = new File(filePath);
        // A file that exists but fails to decode is deleted, and null is returned, the same as for
        // a missing file.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                bitmapCache.put(imageName, bitmap);
                return new BitmapDrawable(context.getResources(), bitmap);
            } else {
                file.delete();
            }
        }
        return null;
    }
    
    /**
     * 获取关键词配置
     */
    public MessageKeywordConfig getKeywordConfig() {
        // While the stored string is empty, the field stays null and null is returned, so the next
        // call reads preferences again.
        if (keywordConfig == null) {
            String keywordList = PreferenceManager2.getInstance().getString("common_KEY_MESSAGE_KEYWORD_CONFIG", "");
            if (!StringUtils2.isNotEmpty(keywordList)) return keywordConfig;
            keywordConfig = new GsonParser().parse(keywordList, MessageKeywordConfig.class);
        }
        return keywordConfig;
    }
    
    /**
     * 保存关键词配置
     */
    public void saveKeywordConfig(final MessageKeywordConfig config) {
        //缓存新图片到本地
        cacheKeywordImages(config);
        //主线程更新配置并持久化
        Handler handler = new Handler(Looper.getMainLooper());
        // Assignment and persistence are posted to the main thread, so matching sees the new
        // config only after this runs. A null config stores "", which getKeywordConfig treats as
        // no config.
        handler.post(() -> {
            keywordConfig = config;
            PreferenceManager2.getInstance().putString("common_KEY_MESSAGE_KEYWORD_CONFIG", keywordConfig == null ? "" : new GsonParser().toJsonString(keywordConfig));
        });
    }
}
