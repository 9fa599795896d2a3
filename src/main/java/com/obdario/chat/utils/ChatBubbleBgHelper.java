/*
 * Decorates chat message views with remote nine-patch bubble backgrounds chosen from the
 * message-list config, falling back to the caller's local resource and colors. applyBubbleBg first
 * resets the view to those defaults, then looks up the bean for the message's bg key and scene,
 * and sets a StateListDrawable at once when the images are already in drawableCache. Otherwise it
 * asks ChatMessageBgPreloader to fetch them with a BgRetryTask, which ends in applyCachedBg on the
 * main thread. preloadBg decodes a downloaded file into drawableCache or records its URL in
 * failedUrls, and both sets are shared by every caller of the singleton. View tags record the
 * cache key and the applied URLs, so late results for a rebound view are dropped and
 * restoreCachedBg can switch between the pressed and normal images.
 */
package com.obdario.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.ChatSceneMessageBgBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.LinkSpan;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.f0.util.NinePatchChunk;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>消息气泡背景加载与应用工具类，单例模式，内存缓存避免重复加载。
 */
public class ChatBubbleBgHelper {

    /**
     * Created eagerly, so the caches below are shared by every caller of getInstance.
     */
    private static final ChatBubbleBgHelper instance = new ChatBubbleBgHelper();

    /** Drawable 全局缓存，key 为图片 URL；value 为 NinePatchDrawable */
    private final Map<String, Drawable> drawableCache = new ConcurrentHashMap<>();

    /** 加载失败的 URL 集合，避免重复尝试 */
    private final Set<String> failedUrls = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** 主线程 Handler，用于异步回调应用背景 */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ChatBubbleBgHelper() {
    }

    public static ChatBubbleBgHelper getInstance() {
        return instance;
    }

    /**
     * 应用消息气泡背景（本地默认气泡，无文字主色）
     */
    public void applyBg(View messageView, boolean isLeft, ChatMessage chatMessage,
                        int sceneType, int defaultBgResId) {
        // Null text arrays and zero colors mean only the background and the inner views are reset;
        // no text color is touched.
        applyBubbleBg(messageView, null, null, isLeft, chatMessage, sceneType,
                defaultBgResId, 0, 0);
    }

    /**
     * 应用消息气泡背景和消息文字颜色、链接色
     */
    public void applyBgWithTexts(View messageView, TextView[] textCandidates,
                                 boolean isLeft, ChatMessage chatMessage,
                                 int sceneType, int defaultBgResId, int defaultTextColor,
                                 int defaultLinkColor) {
        applyBubbleBg(messageView, textCandidates, null, isLeft, chatMessage, sceneType,
                defaultBgResId, defaultTextColor, defaultLinkColor);
    }

    /**
     * 应用消息气泡背景和文字主色、链接色。
     * <p>命中后台配置的气泡时使用远程背景；未命中时恢复业务传入的本地默认样式。
     */
    public void applyBubbleBg(View messageView, TextView[] textCandidates,
                              TextView[] linkCandidates, boolean isLeft,
                              ChatMessage chatMessage, int sceneType,
                              int defaultBgResId, int defaultTextColor, int defaultLinkColor) {
        if (messageView == null) {
            return;
        }
        // Gravity is set before the eligibility checks, so it applies even when the message keeps
        // the local bubble.
        applyGravity(messageView, chatMessage);

        // The reset runs on every bind. A reused view must lose the previous message's tags,
        // background and colors, or a stale applied flag would let restoreCachedBg show another
        // message's image.
        clearRemoteTag(messageView);
        messageView.setBackgroundResource(defaultBgResId);
        applyTextColors(textCandidates, defaultTextColor, defaultLinkColor);
        applyDimTextColor(linkCandidates);
        setInnerBackgrounds(messageView, 0x1A000000);

        if (!isBgEligible(chatMessage)) {
            return;
        }

        // An empty key, a disabled config, no matching bean or a scene flag other than "1" all end
        // at the next return with the local style.
        String messageBgKey = getBgKey(chatMessage);
        ChatSceneMessageBgBean bean = findBgBean(messageBgKey, sceneType);
        if (bean == null) {
            return;
        }

        final String normalUrl = isLeft
                ? bean.getBg_url_left_normal()
                : bean.getBg_url_right_normal();
        final String pressedUrl = isLeft
                ? bean.getBg_url_left_pressed()
                : bean.getBg_url_right_pressed();

        // The pressed image is optional, but without a normal image there is nothing to show.
        if (StringUtils2.isEmpty(normalUrl)) {
            return;
        }

        // Example: key "gold", normal "n.9.png" and no pressed URL give "gold|n.9.png|". Storing
        // it before any async work lets applyCachedBg tell whether the view still shows this
        // message when loading finishes.
        String cacheKey = buildCacheKey(messageBgKey, normalUrl, pressedUrl);
        messageView.setTag(R.id.chat_bubble_applied_key, cacheKey);

        // Null here means the normal image is not decoded in memory yet.
        Drawable drawable = buildStateDrawable(messageView.getContext(), normalUrl, pressedUrl);
        if (drawable != null) {
            messageView.setBackground(drawable);
            applyTextTheme(messageView, textCandidates, linkCandidates, bean, isLeft);
            // These tags are what restoreCachedBg reads, and they are set only once a remote
            // drawable is really on the view.
            messageView.setTag(R.id.chat_bubble_applied, true);
            messageView.setTag(R.id.chat_bubble_applied_normal_url, normalUrl);
            messageView.setTag(R.id.chat_bubble_applied_pressed_url, pressedUrl);
            clearRemoteContentPadding(messageView);
            return;
        }

        // A URL that already failed is not fetched again, so the view keeps its local bubble.
        if (isFailed(normalUrl)) {
            return;
        }

        ChatMessageBgPreloader.getInstance().preload(normalUrl, new BgRetryTask(this,
                pressedUrl,
                messageView,
                textCandidates,
                linkCandidates,
                cacheKey,
                normalUrl,
                bean,
                isLeft));
    }

    /** Same as restoreCachedBg. */
    public boolean applyCustomBackground(View messageView, boolean pressed) {
        return restoreCachedBg(messageView, pressed);
    }

    /**
     * 还原已应用的远程背景（按下态或常态）。
     */
    public boolean restoreCachedBg(View messageView, boolean pressed) {
        if (messageView == null) {
            return false;
        }

        // Only views marked applied by applyBubbleBg or applyCachedBg qualify; after a reset the
        // tag is null and false is returned.
        Object applied = messageView.getTag(R.id.chat_bubble_applied);
        if (!(applied instanceof Boolean) || !(Boolean) applied) {
            return false;
        }

        String normalUrl = (String) messageView.getTag(R.id.chat_bubble_applied_normal_url);
        String pressedUrl = (String) messageView.getTag(R.id.chat_bubble_applied_pressed_url);

        // Example: pressed=true with an empty pressed tag falls back to the normal URL; false is
        // returned if that image is not in drawableCache.
        String finalUrl = pressed ? pressedUrl : normalUrl;
        if (pressed && StringUtils2.isEmpty(pressedUrl)) {
            finalUrl = normalUrl;
        }

        Drawable drawable = loadCachedDrawable(messageView.getContext(), finalUrl);
        if (drawable != null) {
            messageView.setBackground(drawable);
            return true;
        }
        return false;
    }

    /**
     * 将已下载的背景图解码为点九图并放入内存缓存。
     */
    public void preloadBg(Context context, final String url) {
        // These exits keep a URL from being decoded twice or retried after a failure. A missing
        // cached file returns without marking failure, so a later call can still succeed.
        if (context == null || StringUtils2.isEmpty(url) || drawableCache.containsKey(url) || failedUrls.contains(url)) {
            return;
        }

        File file = ChatMessageBgPreloader.getCachedFile(url);
        if (file == null) {
            return;
        }
        FileInputStream fis = null;
        Bitmap bitmap = null;
        boolean success = false;
        try {
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis);
            if (bitmap == null) {
                failedUrls.add(url);
                return;
            }
            // Only bitmaps that carry a nine-patch chunk are accepted; a plain bitmap is recycled
            // and its URL marked failed.
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                // A chunk that cannot be decoded makes requireNonNull throw, and the catch then
                // records the URL as failed.
                Rect padding = Objects.requireNonNull(NinePatchChunk.decode(chunk)).padding;
                // NinePatchDrawable scales a bitmap from its own density to the screen density, so
                // the image is sized as if it were drawn for xxhdpi.
                bitmap.setDensity(DisplayMetrics.DENSITY_XXHIGH);
                NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, null);
                success = true;
                drawableCache.put(url, drawable);
            } else {
                Logger.debugTagged("ChatBubbleBgHelper", "非点九，忽略：" + url);
                bitmap.recycle();
                failedUrls.add(url);
            }
        } catch (Exception e) {
            Logger.debugTagged("ChatBubbleBgHelper", "解码失败：" + e.getMessage());
            // success turns true only once the drawable is built, so a bitmap the cache holds is
            // never recycled here.
            if (!success && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            failedUrls.add(url);
        } finally {
            // The stream is closed on every path, including the early return for a null bitmap.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A null or empty URL counts as neither cached nor failed, here and in isFailed.
     */
    public boolean isCached(String url) {
        return StringUtils2.isNotEmpty(url) && drawableCache.containsKey(url);
    }

    public boolean isFailed(String url) {
        return StringUtils2.isNotEmpty(url) && failedUrls.contains(url);
    }

    /**
     * 将气泡配置的链接颜色应用到表情控件
     */
    public void applyFaceLinkColor(FaceGifHelper faceGifHelper, ChatMessage chatMessage, boolean isLeft, int sceneType) {
        if (faceGifHelper == null) {
            return;
        }
        // Receives 0 when the message has no usable remote bubble; see getLinkColor.
        faceGifHelper.setFaceSpacing(getLinkColor(chatMessage, isLeft, sceneType));
    }

    private Drawable loadCachedDrawable(Context context, String url) {
        if (context == null || StringUtils2.isEmpty(url)) {
            return null;
        }
        Drawable drawable = drawableCache.get(url);
        if (drawable == null) {
            return null;
        }
        // Each view gets its own drawable from the constant state, mutated so that state changes
        // on one bubble do not reach the cached instance or other views. Without a constant state,
        // the shared instance itself is returned.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            return constantState.newDrawable(context.getResources()).mutate();
        }
        return drawable;
    }

    private void applyGravity(View messageView, ChatMessage chatMessage) {
        if (!(messageView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) messageView;
        String text = getAccostOrBody(chatMessage);
        if (text.length() == 0) {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            return;
        }
        int minWidth = textView.getMinWidth();
        float contentWidth = textView.getPaint().measureText(text);
        // Example: minWidth 200 px and text measuring 120 px give CENTER; 250 px of text, or
        // minWidth 0, give LEFT | CENTER_VERTICAL.
        if (minWidth > 0 && contentWidth < (float) minWidth) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    private void applyTextColors(TextView[] textCandidates, int textColor, int linkColor) {
        if (textCandidates == null) {
            return;
        }
        for (TextView textView : textCandidates) {
            if (textView != null) {
                // Zero means leave the current color as it is, which is how applyBg leaves text
                // untouched.
                if (textColor != 0) {
                    textView.setTextColor(textColor);
                }
                if (linkColor != 0) {
                    textView.setLinkTextColor(linkColor);
                }
            }
        }
    }

    private void applyDimTextColor(TextView[] linkCandidates) {
        if (linkCandidates == null) {
            return;
        }
        for (TextView textView : linkCandidates) {
            if (textView != null) {
                // This is the default set on every bind; applyTextTheme may replace it with the
                // bubble's text color.
                textView.setTextColor(0xB3000000);
            }
        }
    }

    private void setInnerBackgrounds(View messageView, int color) {
        if (messageView == null) {
            return;
        }
        // Only these child views are tinted, and ids not found in the view are skipped.
        int[] innerIds = new int[]{
                R.id.content_divider,
                R.id.civ_decoration,
                R.id.lottie_voice_left,
                R.id.lottie_voice_right
        };
        for (int innerId : innerIds) {
            View innerView = messageView.findViewById(innerId);
            if (innerView != null) {
                innerView.setBackgroundColor(color);
            }
        }
    }

    private String getAccostOrBody(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return "";
        }
        String text = StringUtils2.nullToEmpty(chatMessage.getAccostText());
        if (StringUtils2.isEmpty(text)) {
            text = StringUtils2.nullToEmpty(chatMessage.getBody());
        }
        return text;
    }

    private void applyTextTheme(View messageView, TextView[] textCandidates,
                                TextView[] linkCandidates, ChatSceneMessageBgBean bean,
                                boolean isLeft) {
        if (bean == null) {
            return;
        }

        // A missing or unparseable color gives null, and the matching updates below are skipped,
        // leaving the defaults set by applyBubbleBg.
        Integer textColor = parseColor(isLeft ? bean.getText_l_color() : bean.getText_r_color());
        Integer linkColor = parseColor(isLeft ? bean.getLink_l_color() : bean.getLink_r_color());

        if (textCandidates != null) {
            for (TextView textView : textCandidates) {
                if (textView != null) {
                    if (textColor != null) {
                        textView.setTextColor(textColor);
                    }
                    if (linkColor != null) {
                        textView.setLinkTextColor(linkColor);
                        applySpanColor(textView, linkColor);
                    }
                }
            }
        }

        // Example: text color 0xFF336699 gives link-candidate text 0xD9336699 and inner
        // backgrounds 0x4D336699. With no text color, the inner views return to 0x1A000000.
        int dimColor = 0x1A000000;
        if (textColor != null) {
            int alpha85 = Color.argb(0xD9,
                    Color.red(textColor),
                    Color.green(textColor),
                    Color.blue(textColor));
            int alpha30 = Color.argb(0x4D,
                    Color.red(textColor),
                    Color.green(textColor),
                    Color.blue(textColor));
            dimColor = alpha30;

            if (linkCandidates != null) {
                for (TextView textView : linkCandidates) {
                    if (textView != null) {
                        textView.setTextColor(alpha85);
                    }
                }
            }
        }
        setInnerBackgrounds(messageView, dimColor);
    }

    private void applySpanColor(TextView textView, int color) {
        if (textView == null || color == 0) {
            return;
        }
        CharSequence charSequence = textView.getText();
        if (!(charSequence instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) charSequence;
        // Link spans already in the text keep their own colors, so they are recolored in place and
        // invalidate redraws the view.
        LinkSpan[] linkSpans = spanned.getSpans(0, charSequence.length(), LinkSpan.class);
        if (linkSpans != null) {
            for (LinkSpan span : linkSpans) {
                if (span != null) {
                    span.setLinkColor(color);
                }
            }
        }
        TextViewContextListener.setTagColor(charSequence, color);
        textView.invalidate();
    }

    private Integer parseColor(String colorText) {
        if (TextUtils.isEmpty(colorText)) {
            return null;
        }
        try {
            // Example: " #FF8800 " is trimmed and parsed to 0xFFFF8800. A malformed string makes
            // Color.parseColor throw, which is reported as null.
            return Color.parseColor(colorText.trim());
        } catch (Exception ignored) {
            return null;
        }
    }

    private void clearRemoteTag(View messageView) {
        // Clearing the key also makes any pending applyCachedBg for this view return without
        // changes.
        messageView.setTag(R.id.chat_bubble_applied_key, null);
        messageView.setTag(R.id.chat_bubble_applied, null);
        messageView.setTag(R.id.chat_bubble_applied_normal_url, null);
        messageView.setTag(R.id.chat_bubble_applied_pressed_url, null);
    }

    private void clearRemoteContentPadding(View messageView) {
        // Only the view with id ll_content is affected. Its padding is zeroed after the remote
        // background is set, replacing any padding setBackground took from the nine-patch.
        if (messageView.getId() != R.id.ll_content) {
            return;
        }
        messageView.setPadding(0, 0, 0, 0);
    }

    private int getLinkColor(ChatMessage chatMessage, boolean isLeft, int sceneType) {
        if (!isBgEligible(chatMessage)) {
            return 0;
        }

        ChatSceneMessageBgBean bean = findBgBean(getBgKey(chatMessage), sceneType);
        if (bean == null) {
            return 0;
        }

        String normalUrl = isLeft
                ? bean.getBg_url_left_normal()
                : bean.getBg_url_right_normal();
        // The configured link color is returned only while this side's normal image is in memory,
        // the same condition under which a remote bubble can be shown.
        if (!isCached(normalUrl)) {
            return 0;
        }

        Integer linkColor = parseColor(isLeft ? bean.getLink_l_color() : bean.getLink_r_color());
        return linkColor != null ? linkColor : 0;
    }

    private boolean isBgEligible(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return false;
        }
        // Messages whose user ext has top equal to "1", and flash messages, never get remote
        // bubbles; non-empty accost text below makes any other message eligible whatever its type.
        if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().top)) {
            return false;
        }
        if (ChatMessageUtils.isFlashChatMessage(chatMessage)) {
            return false;
        }
        if (StringUtils2.isNotEmpty(chatMessage.getAccostText())) {
            return true;
        }
        return ChatMessageUtils.isPlainTextMessage(chatMessage)
                || ChatMessageUtils.isReplyToImageMessage(chatMessage)
                || ChatMessageUtils.isEmojiMessage(chatMessage);
    }

    private String getBgKey(ChatMessage chatMessage) {
        if (chatMessage == null || chatMessage.getUserExt() == null) {
            return "";
        }
        return StringUtils2.nullToEmpty(chatMessage.getUserExt().getChat_message_bg());
    }

    private ChatSceneMessageBgBean findBgBean(String bgKey, int sceneType) {
        if (StringUtils2.isEmpty(bgKey)) {
            return null;
        }

        MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
        if (msgListCfg == null) {
            return null;
        }
        if (!msgListCfg.isChatMessageBgEnabled()) {
            return null;
        }

        List<ChatSceneMessageBgBean> models = msgListCfg.getChat_message_bg_list();
        if (ListUtils.isEmpty(models)) {
            return null;
        }

        // Only the first item with a matching key decides: if its show flag is not "1", null is
        // returned without checking later items with the same key.
        for (ChatSceneMessageBgBean item : models) {
            if (item == null || !bgKey.equals(StringUtils2.nullToEmpty(item.getKey()))) {
                continue;
            }

            // 场景 2 使用聊天室开关，其余使用私聊开关
            String showFlag = sceneType == 2
                    ? item.getShow_chatroom() : item.getShow_chat();
            if ("1".equals(showFlag)) {
                return item;
            }
            return null;
        }
        return null;
    }

    private Drawable buildStateDrawable(Context context, String normalUrl, String pressedUrl) {
        Drawable normalDrawable = loadCachedDrawable(context, normalUrl);
        if (normalDrawable == null) {
            return null;
        }

        Drawable pressedDrawable = loadCachedDrawable(context, pressedUrl);
        if (pressedDrawable == null) {
            // With no pressed image, the normal drawable is returned alone with no state
            // switching.
            return normalDrawable;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the wildcard normal entry must
        // come last; pressed and focused both show the pressed image.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);
        return stateListDrawable;
    }

    private String buildCacheKey(String bgKey, String normalUrl, String pressedUrl) {
        return bgKey + "|" + normalUrl + "|" + StringUtils2.nullToEmpty(pressedUrl);
    }

    /**
     * 在主线程应用已缓存的背景；视图已绑定其他气泡时跳过。
     */
    final void applyCachedBg(View messageView, TextView[] textCandidates,
                             TextView[] linkCandidates, String cacheKey,
                             String normalUrl, String pressedUrl,
                             ChatSceneMessageBgBean bean, boolean isLeft) {
        final String finalCacheKey = cacheKey;
        final View finalMessageView = messageView;
        final TextView[] finalTextCandidates = textCandidates;
        final TextView[] finalLinkCandidates = linkCandidates;
        final boolean finalIsLeft = isLeft;
        final ChatSceneMessageBgBean finalBean = bean;
        final String finalNormalUrl = normalUrl;
        final String finalPressedUrl = pressedUrl;

        // Posting keeps every view change on the main thread, whatever thread calls this method.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Object appliedKey = finalMessageView.getTag(R.id.chat_bubble_applied_key);
                // A different or cleared key means the view was reset or rebound to another
                // message after loading began, so this stale result is dropped.
                if (appliedKey == null || !finalCacheKey.equals(String.valueOf(appliedKey))) {
                    return;
                }

                Drawable drawable = buildStateDrawable(finalMessageView.getContext(), finalNormalUrl, finalPressedUrl);
                // The normal image may still be missing if its decoding failed, and the view then
                // keeps its local bubble.
                if (drawable == null) {
                    return;
                }

                finalMessageView.setBackground(drawable);
                applyTextTheme(finalMessageView, finalTextCandidates, finalLinkCandidates, finalBean, finalIsLeft);
                finalMessageView.setTag(R.id.chat_bubble_applied, true);
                finalMessageView.setTag(R.id.chat_bubble_applied_normal_url, finalNormalUrl);
                finalMessageView.setTag(R.id.chat_bubble_applied_pressed_url, finalPressedUrl);
                clearRemoteContentPadding(finalMessageView);
            }
        });
    }
}
