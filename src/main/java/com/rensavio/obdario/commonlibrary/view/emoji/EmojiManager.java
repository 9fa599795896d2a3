/*
 * Singleton that keeps the per-user list of recently used emoji and converts message text between
 * bracketed emoji names such as "[name]" and Unicode emoji characters. Lookups read the static
 * maps in EmojiImageMaps and the static emoji lists of ServerEmojiCategory and then EmojiCategory,
 * always in that order. init installs RensaVioEmojiProvider into the vanniktech emoji library and
 * calls initCategory, which runs EmojiImageMaps.initEmojiMaps. Many public methods are aliases
 * that delegate to isImageEmoji, convertToEmoji, parseEmoji, getEmojiUrl or loadEmojiImage.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiRecentData;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCacheKey;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiImageMaps;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    private int mode = 1;
    /**
     * volatile lets getInstance use double-checked locking: the first null check skips the lock
     * once the instance exists, and the second stops two threads from both creating it.
     */
    private static volatile EmojiManager instance;

    //最近使用
    private List<RensaVioEmojiData> recentEmojis = new ArrayList<>();
    private String recentUserId;

    public static EmojiManager getInstance(){
        if(instance==null){
            synchronized (EmojiManager.class){
                if(instance==null){
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    public static void initCategory() {
        EmojiImageMaps.initEmojiMaps();
    }
    public static void init() {
        com.vanniktech.emoji.EmojiManager.install(new RensaVioEmojiProvider());
        initCategory();
    }

    public List<RensaVioEmojiData> getRecentEmojis() {
        return recentEmojis;
    }

    /**
     * The list is read from preferences only while the cache is empty or the user has changed, under
     * a key suffixed with the user id. saveRecentEmojis writes preferences only and does not refresh this cache.
     */
    public List<RensaVioEmojiData> loadRecentEmojis(){
        String userId = String.valueOf(AppSession.getInstance().getUserId());
        // A change of user drops the cached list, so the next branch reloads it from that user's
        // preference key.
        if(!userId.equals(recentUserId)) {
            recentEmojis = new ArrayList<>();
            recentUserId = userId;
        }
        if(CollectionUtils.isEmpty(recentEmojis)) {
            String json = PreferenceManager2.getInstance().getString("common_key_emoji_recent_list"+userId, "");
            if(StringUtils2.isNotEmpty(json)) {
                recentEmojis = new GsonParser().parse(json, RensaVioEmojiRecentData.class).data;
            }
        }

        return recentEmojis;
    }

    /**
     * Splits a string into Unicode code points rather than chars, so a surrogate pair counts once.
     * For example, "a😀" is 3 chars but gives 2 code points, 0x61 and 0x1F600.
     */
    private int[] toCodePoints(String str) {
        char[] ary = str.toCharArray();
        int[] codePoints = new int[Character.codePointCount(ary, 0, ary.length)];
        for(int i = 0, offset = 0; i < ary.length;) {
            final int codepoint = Character.codePointAt(ary, i);
            codePoints[offset] = codepoint;
            i += Character.charCount(codepoint);
            offset++;
        }

        return codePoints;
    }

    public String convertToEmoji(String string) {
        if(!isImageEmoji(string)){
            return string;
        }
        // Matches a bracketed run of word characters or CJK ideographs in the U+4E00 to U+9FA5
        // range.
        Pattern exp = Pattern.compile("\\[[\\w\\u4e00-\\u9fa5]+\\]");
        Matcher m = exp.matcher(string);
        while (m.find()) {
            try {
                String itemFaceText = m.group();
                if(SdkConfig.debugMode){
                    Logger.debugTagged("RensaVioEmojiManager", "itemFaceText:"+itemFaceText);
                }

                if(EmojiImageMaps.allEmojiNames.containsValue(itemFaceText)){
                    //emoji
                    String emojiCode = "";
                    // The name is reverse-looked-up from value to key. If several keys share a
                    // name, the last one in iteration order wins, and imageEmojiNames is searched
                    // only when faceEmojiNames gives no key.
                    for (Map.Entry<String, String> entry : EmojiImageMaps.faceEmojiNames.entrySet()) {
                        if(itemFaceText.equals(entry.getValue())){
                            emojiCode = entry.getKey();
                        }
                    }
                    if(StringUtils2.isEmpty(emojiCode)) {
                        for (Map.Entry<String, String> entry : EmojiImageMaps.imageEmojiNames.entrySet()) {
                            if (itemFaceText.equals(entry.getValue())) {
                                emojiCode = entry.getKey();
                            }
                        }
                    }

                    // The key is a hex code point: for example, "1f600" parses to 128512, which
                    // toChars turns into a surrogate pair. If no key was found, parseInt throws,
                    // the catch reports it, and the tag stays in the text.
                    String emoji = String.valueOf(Character.toChars(Integer.parseInt(emojiCode, 16)));
                    // replace swaps every occurrence of this tag. The matcher keeps scanning the
                    // original input, so later tags are still found.
                    string = string.replace(m.group(), emoji);
                }
            } catch (Exception e) {
                BuglyHelper.reportTagged("黄脸表情", "黄脸表情 converToEmoji 异常" + e.getLocalizedMessage());
            }
        }

        if(SdkConfig.debugMode){
            Logger.debugTagged("RensaVioEmojiManager","INPUT:"+string);
        }

        return string;
    }

    /**
     * 保存近期使用的表情
     * @param emojis
     */
    public void saveRecentEmojis(RensaVioEmojiRecentData emojis){
        try {
            String emojiList = new GsonParser().toJsonString(emojis);
            PreferenceManager2.getInstance().putString("common_key_emoji_recent_list"+AppSession.getInstance().getUserId(),emojiList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSingleEmojiRes(String name){
        if(StringUtils2.isEmpty(name)){
            return 0;
        }

        try {
            // Names not present in allEmojiNames return 0 without scanning the category lists.
            // Server emoji take priority over bundled ones with the same name.
            if(!EmojiImageMaps.allEmojiNames.containsValue(name)){
                return 0;
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("黄脸表情", "黄脸表情 getSingleEmojiRes 异常" + e.getLocalizedMessage());
            return 0;
        }

        for (RensaVioEmoji emoji : ServerEmojiCategory.emojis) {
            if(name.equals(emoji.getName())){
                return emoji.getResId();
            }
        }

        for (RensaVioEmoji emoji : EmojiCategory.emojis) {
            if(name.equals(emoji.getName())){
                return emoji.getResId();
            }
        }

        return 0;
    }

    /**
     * Builds the URL from the stored prefix, the emoji's resource name and ".webp", searching
     * server emoji before bundled ones. It returns "" for an empty or unknown name, and unlike
     * getSingleEmojiRes it does not consult allEmojiNames.
     */
    public String getEmojiUrl(String name){
        if(StringUtils2.isEmpty(name)){
            return "";
        }

        for (RensaVioEmoji emoji : ServerEmojiCategory.emojis) {
            if(name.equals(emoji.getName())){
                return PreferenceManager2.getInstance().getString("common_key_emoji_url_prefix") + emoji.getResName() + ".webp";
            }
        }


        for (RensaVioEmoji emoji : EmojiCategory.emojis) {
            if(name.equals(emoji.getName())){
                return PreferenceManager2.getInstance().getString("common_key_emoji_url_prefix") + emoji.getResName() + ".webp";
            }
        }

        return "";
    }

    public boolean isImageEmoji(String string){
        // Returns true as soon as any bracketed tag in the string is a known emoji name, so one
        // known tag among plain text is enough.
        boolean isEmoji = false;

        if(StringUtils2.isEmpty(string)){
            return false;
        }

        Pattern exp = Pattern.compile("\\[[\\w\\u4e00-\\u9fa5]+\\]");
        Matcher m = exp.matcher(string);
        while (m.find()) {
            try {
                String itemFaceText = m.group();
                if(SdkConfig.debugMode){
                    Logger.debugTagged("RensaVioEmojiManager", "itemFaceText:"+itemFaceText);
                }

                if(EmojiImageMaps.allEmojiNames.containsValue(itemFaceText)){
                    isEmoji = true;
                    break;
                }
            } catch (Exception e) {
                BuglyHelper.reportTagged("黄脸表情", "黄脸表情 isImageEmoji 异常" + e.getLocalizedMessage());
            }
        }

        return isEmoji;
    }

    public boolean isSingleEmoji(String string){
        boolean isEmoji = false;

        if(StringUtils2.isEmpty(string)){
            return false;
        }

        // Cheap bracket check before the regex; the anchored pattern below then requires the whole
        // string to be one tag, so find succeeds at most once.
        if(!string.startsWith("[") || !string.endsWith("]")){
            return isEmoji;
        }

        if(SdkConfig.debugMode) {
            Logger.errorTagged("RensaVioEmojiManager", "正则开始处理");
        }
        Pattern exp = Pattern.compile("^\\[[\\w\\u4e00-\\u9fa5]+\\]$");
        Matcher m = exp.matcher(string);
        while (m.find()) {
            try {
                String itemFaceText = m.group();
                if(SdkConfig.debugMode){
                    Logger.debugTagged("RensaVioEmojiManager", "itemFaceText:"+itemFaceText);
                    Logger.errorTagged("RensaVioEmojiManager", "正则find成功");
                }

                if(EmojiImageMaps.allEmojiNames.containsValue(itemFaceText)){
                    isEmoji = true;
                    break;
                }else{
                    if(SdkConfig.debugMode) {
                        Logger.errorTagged("RensaVioEmojiManager", "map判断结束");
                    }
                }

            } catch (Exception e) {
                BuglyHelper.reportTagged("黄脸表情", "黄脸表情 isSingleEmoji 异常" + e.getLocalizedMessage());
            }
        }

        return isEmoji;
    }

    /**
     * Tries, in order: a cached bitmap, a decoded file under ServerEmojiLoader.emojiBaseUrl, and
     * then a remote load of the server URL; otherwise it uses a bundled resource from
     * EmojiCategory. Any exception, or no match at all, ends in setImageResource(0), which clears
     * the image.
     */
    public void loadEmojiImage(ImageView imageview, String name) {
        try {
            if (StringUtils2.isNotEmpty(name)) {
                if (EmojiImageMaps.allEmojiNames.containsValue(name)) {
                    for (RensaVioEmoji emoji : ServerEmojiCategory.emojis) {
                        if (name.equals(emoji.getName())) {
                            EmojiCacheKey cacheKey = new EmojiCacheKey(emoji.getResId(),emoji.getCodePoint());
                            Bitmap bitmap = RensaVioEmoji.BITMAP_CACHE.get(cacheKey);
                            if (bitmap != null) {
                                imageview.setImageBitmap(bitmap);
                                return;
                            }

                            File emojiFile = new File(ServerEmojiLoader.emojiBaseUrl + emoji.getFileName());
                            if (emojiFile.exists()) {
                                Bitmap downloadbitmap = BitmapFactory.decodeFile(emojiFile.getAbsolutePath());
                                if (downloadbitmap != null) {
                                    imageview.setImageBitmap(downloadbitmap);
                                    return;
                                }
                            }

                            RensaVioImageLoader.getInstance().displayWithPlaceholder(imageview.getContext(), emoji.getServerUrl(),imageview,0);
                            return;
                        }
                    }
                }

                // Reached for names outside allEmojiNames as well, so bundled emoji are looked up
                // by name alone.
                for (RensaVioEmoji emoji : EmojiCategory.emojis) {
                    if (name.equals(emoji.getName())) {
                        imageview.setImageResource(emoji.getResId());
                        return;
                    }
                }
            }
        } catch (Exception e) {

        }
        imageview.setImageResource(0);
    }
    
    /**
     * The inverse of convertToEmoji: each code point becomes lower-case hex and, if allEmojiNames
     * has that key, is replaced by its bracketed name; anything else is copied unchanged. For
     * "hi😀", "h" and "i" pass through and "1f600" is replaced if mapped. On an exception, the text
     * built so far is returned.
     */
    public String parseEmoji(String emojiString){
        if(emojiString == null || emojiString.length() <= 0){
            return "";
        }
        
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //emoji转换
            int[] codiPointes = toCodePoints(emojiString);
            for(int i=0;i<codiPointes.length;i++) {
                String code = Integer.toHexString(Integer.parseInt(String.valueOf(codiPointes[i])));
                if(EmojiImageMaps.allEmojiNames.containsKey(code)){
                    stringBuilder.append(EmojiImageMaps.allEmojiNames.get(code));
                }else {
                    stringBuilder.append(new String(Character.toChars(codiPointes[i])));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger.errorTagged("RensaVioEmojiManager",e.getMessage());

            BuglyHelper.reportTagged("黄脸表情", "黄脸表情 parseEmoji 异常" + e.getLocalizedMessage());
        }

        return stringBuilder.toString();
    }

    /**
     * containsEmoji, needsFilter and needFilter all reduce to isImageEmoji.
     */
    public boolean containsEmoji(String string) {
        return isImageEmoji(string);
    }

    public boolean needsFilter(String string) {
        return isImageEmoji(string);
    }

    /** The same as needsFilter, under the name the story detail's input calls. */
    public boolean needFilter(String string) {
        return needsFilter(string);
    }

    /**
     * filter, replaceEmoji and parseContent are all convertToEmoji under other names.
     */
    public String filter(String string) {
        return convertToEmoji(string);
    }

    public String replaceEmoji(String string) {
        return convertToEmoji(string);
    }

    public String parseContent(String string) {
        return convertToEmoji(string);
    }

    /**
     * encodeEmoji and convertToText both call parseEmoji.
     */
    public String encodeEmoji(String emojiString) {
        return parseEmoji(emojiString);
    }

    public String convertToText(String emojiString) {
        return parseEmoji(emojiString);
    }

    public String getImageUrl(String name) {
        return getEmojiUrl(name);
    }

    public void setPlaceholderImage(ImageView imageview, String name) {
        loadEmojiImage(imageview, name);
    }

    /**
     * Returns the same list object as getRecentEmojis, without reloading for the current user.
     */
    public List<RensaVioEmojiData> getCache() {
        return recentEmojis;
    }
}
