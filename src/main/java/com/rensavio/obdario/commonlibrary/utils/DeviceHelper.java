/*
 * Static helpers shared across the app: flags read from PreferenceManager2 (message read state,
 * beauty render fix, username length, website url, and saved chat emoji keyed per user), string
 * checks and parsing of inline <tag ...>text</tag> markup, context liveness checks, TabLayout
 * ripple styling, clipboard and asset reading, and device detection that probes build fields,
 * system features and vendor classes by reflection. The methods keep no state of their own. The
 * preference-backed methods need PreferenceManager2, and the asset and feature checks need
 * SdkConfig.AppContext set before they run. Many public methods are thin aliases that forward to
 * one other method here, so changing the target changes every alias.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceHelper {

    /**
     * Only the stored string "1" counts as read; a missing key or any other value gives false.
     */
    public static boolean isMessageRead() {
        // 是否是已读状态
        return "1".equals(PreferenceManager2.getInstance().getString("common_key_message_read"));
    }


    //所有tag标签都隐藏
    private static String unwrapTags(String text) {
        // Replaces the first <tag ...>text</tag> with its inner text, then recurses until no
        // opening tag is left. For example, a<tag url="x">Hi</tag>b gives aHib. If no closing
        // </tag> follows a '">', the text comes back unchanged.
        Pattern tagPattern = Pattern.compile("<tag.*?\">");
        Matcher tagMatcher = tagPattern.matcher(text);
        if (tagMatcher.find()) {
            Pattern urlPattern = Pattern.compile("(?<=\">).*?(?=</tag>)");
            Matcher urlMatcher = urlPattern.matcher(text);
            if (urlMatcher.find()) {
                String url = urlMatcher.group(0);
                Pattern patternAll = Pattern.compile("<tag.*?</tag>");
                Matcher matcherAll = patternAll.matcher(text);
                if (url != null) {
                    // quoteReplacement keeps any $ or \ in the inner text literal, so replaceFirst
                    // does not read them as group references.
                    text = unwrapTags(matcherAll.replaceFirst(Matcher.quoteReplacement(url)));
                }
            }
        }
        return text;
    }

    /**
     * Replaces emoji in the EditText's current text with images through EmojiManager; a null
     * EditText is ignored.
     */
    public static void applyEmoji(EditText editText, float maxTextSize) {
        if (editText != null) {
            Paint.FontMetrics fontMetrics = editText.getPaint().getFontMetrics();
            // Ascent is negative, so this gives the full line height: ascent -28 and descent 7
            // give 35. That height is the emoji size when maxTextSize is zero or negative.
            float editTextHeight = fontMetrics.descent - fontMetrics.ascent;
            if (maxTextSize <= 0) {
                maxTextSize = editTextHeight;
            }
            com.vanniktech.emoji.EmojiManager.getInstance().replaceWithImages(editText.getContext(), editText.getText(), maxTextSize);
        }
    }

    /**
     * 设置TabLayout波纹透明色
     */
    public static void setTabRippleTransparent(TabLayout tabLayout) {
        if (tabLayout == null) return;

        try {
            // From API 33 the ripple is removed with a null color; below that a transparent color
            // resource is used, and a missing resource is only logged.
            if (Build.VERSION.SDK_INT >= 33) {
                tabLayout.setTabRippleColor(null);
            } else {
                tabLayout.setTabRippleColor(ColorStateList.valueOf(tabLayout.getContext().getResources().getColor(R.color.common_transparent)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void saveChatEmoji(String gifUrl) {
        // Empty urls are ignored. The key joins the fixed prefix, the current user id and the url,
        // so each user keeps their own set; isChatEmojiSaved reads the same key and the write is
        // skipped when it is already true.
        if (StringUtils2.isEmpty(gifUrl)) return;
        if (!isChatEmojiSaved(gifUrl)) {
            PreferenceManager2.getInstance().putBoolean("common_key_chat_emoji_" + AppSession.getInstance().getUserId() + gifUrl, true);
        }
    }

    public static boolean isBlank(String str) {
        // Trims before comparing, so "  null " is blank; only the exact spellings "null" and
        // "NULL" count, not "Null".
        return str == null || "".equals(str.trim()) || "NULL".equals(str.trim()) || "null".equals(str.trim());
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        if (isBlank(value)) return defaultValue;
        // The untrimmed value is parsed, so " 12 " passes isBlank but fails parseInt and gives the
        // default; overflow such as "99999999999" and non-digits also give the default.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean containsChinese(String cs) {
        if (cs == null) {
            return false;
        }

        if (cs.isEmpty()) {
            return false;
        }

        // True when any character lies in U+4E00 to U+9FA5: "abc中" gives true and "abc" gives
        // false.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(cs);

        return matcher.find();
    }

    public static boolean isContextDestroyed(Context context) {
        // Null counts as destroyed, while a context that is not an Activity, such as the
        // application context, always counts as alive.
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }


    public static boolean isFixBeautyRenderBuffer() {
        // Defaults to the empty string, so only a stored "1" turns this on.
        String cfg = PreferenceManager2.getInstance().getString("common_KEY_FIX_BEAUTY_RENDER_BUFFER", "");
        return "1".equals(cfg);
    }

    public static boolean isAppScheme(String s) {
        if (StringUtils2.isEmpty(s)) return false;
        return s.startsWith("obdario://") || s.startsWith("goto://") || s.startsWith("webview://");
    }

    public static boolean isHttpUrl(String s) {
        if (StringUtils2.isEmpty(s)) return false;
        // Case-sensitive as well; any other scheme, or a bare host without a scheme, gives false.
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /**
     * A tab link that opens a page of its own (an app scheme, as isAppScheme) instead of showing
     * inside the tab: the story list opens it and goes back to the tab it came from.
     */
    public static boolean isWebUrl(String s) {
        return isAppScheme(s);
    }

    /**
     * A tab link the tab's web view does not show (an app scheme, as isWebUrl): the tab gets an
     * empty page, since the list opens such a link as its own page.
     */
    public static boolean isBlockedUrl(String s) {
        return isWebUrl(s);
    }

    public static boolean isVideoDatingPage(String pageName) {
        // Matches four exact, case-sensitive page names; every other name gives false.
        if ("LiveAudioRoomUserBgFragment".equals(pageName)) return true;
        if ("VideoDatingHomeActivity".equals(pageName)) return true;
        if ("VideoDatingPreviewActivity".equals(pageName)) return true;
        if ("VideoDatingRecordingActivity".equals(pageName)) return true;
        return false;
    }


    public static String toHex(String value) {
        try {
            // Parses a decimal int and returns it in lowercase hex: "255" gives "ff" and "-1"
            // gives "ffffffff". Anything that cannot be parsed, including null, is returned as
            // given.
            return Integer.toHexString(Integer.parseInt(value));
        } catch (Exception e) {
            return value;
        }
    }

    public static void copyToClipboard(Context mContext, String s) {
        if (s != null && !TextUtils.isEmpty(s)) {
            // unwrapTags strips the tags first, so the clipboard holds plain text. The toast shows
            // only when a clipboard service exists, and mContext must be non-null whenever s is
            // non-empty.
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(unwrapTags(s));
                ToastUtils.show("已复制到剪贴板");
            }
        }
    }

    /** The same as copyToClipboard, under the name the story detail's comment menu calls. */
    public static void copyText(Context context, String s) {
        copyToClipboard(context, s);
    }

    //读取assets里面的文件
    public static String readAssetText(String fileName) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = null;
        try {
            // Needs SdkConfig.AppContext set. readLine drops line breaks, so lines are joined with
            // nothing between them: "a\nb" reads as "ab". On an IOException the text read so far,
            // possibly empty, is returned.
            assetManager = SdkConfig.AppContext.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    public static int getUsernameLength(String onlyEnglishUsernameConfig) {
        if (StringUtils2.isNotEmpty(onlyEnglishUsernameConfig)) {
            // A non-empty explicit config takes precedence over the stored one. Either way an
            // unparsable value gives 5: "abc" gives 5 and "8" gives 8.
            return parseIntOrDefault(onlyEnglishUsernameConfig, 5);
        } else {
            String cfg = PreferenceManager2.getInstance().getString("common_KEY_USERNAME_LENGTH", "5");
            return parseIntOrDefault(cfg, 5);
        }
    }

    public static String getWebsiteUrl() {
        String api = PreferenceManager2.getInstance().getString("website_url", "app-site.example");
        // A stored empty string falls back to the same default as a missing key.
        if (!TextUtils.isEmpty(api)) {
            return api;
        }

        return "app-site.example";
    }

    public static String getSignature(Context con) {
        PackageManager pm = con.getPackageManager();
        String pkname = con.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        StringBuilder builder = new StringBuilder();
        PackageInfo packageInfo;
        try {
            // Appends each signature's char string in order with no separator. If the lookup
            // throws, whatever was appended so far is returned, possibly empty.
            packageInfo = pm.getPackageInfo(pkname, flags);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                builder.append(signature.toCharsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    public static boolean isVivoDevice() {
        // Reads the public Build fields by reflection and returns true when MANUFACTURER,
        // lowercased with Locale.ROOT, equals the fixed name. Field.get ignores its argument for
        // static fields, and a field that fails to read is logged and skipped.
        Field[] fields = Build.class.getFields();
        for (Field field : fields) {
            try {
                String fieldN = field.getName();
                Object val = field.get(fieldN);
                if (fieldN.equals("MANUFACTURER") && val != null && val.toString().toLowerCase(Locale.ROOT).equals("vivo")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isChatEmojiSaved(String gifUrl) {
        // Defaults to false; the key must match the one saveChatEmoji writes, including the
        // current user id.
        return PreferenceManager2.getInstance().getBoolean("common_key_chat_emoji_" + AppSession.getInstance().getUserId() + gifUrl, false);
    }

    public static boolean isFoldableDevice() {
        boolean isFoldable = false;

        // Only one branch runs, chosen by brand or manufacturer in this order, so a device matched
        // by an earlier branch never reaches the later checks. Here a Boolean from the vendor
        // feature lookup is returned directly; a non-Boolean result or a reflection failure leaves
        // false.
        if (Build.BRAND.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OnePlus") || Build.BRAND.equalsIgnoreCase("realme")) {
            try {
                Class<?> aClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                Method getInstance = aClass.getMethod("getInstance");
                Object oplusFeatureConfigManager = getInstance.invoke(null);
                Method hasFeature = aClass.getDeclaredMethod("hasFeature", String.class);
                Object o = hasFeature.invoke(oplusFeatureConfigManager, "oplus.hardware.type.fold");
                if (o instanceof Boolean) return (boolean) o;
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException |
                     IllegalAccessException e) {
                e.printStackTrace();
            }

        } else if (isHonorDevice()) {
            // Either the posture-sensor system feature or the one named device model is enough.
            isFoldable = hasHonorPostureSensor() || isHonorHnmgiDevice();

        } else if (isVivoDevice()) {
            try {
                Class<?> ancestorClass = Class.forName("android.util.FtDeviceInfo");

                Method getDeviceType = ancestorClass.getMethod("getDeviceType");
                // The result must equal the string "foldable"; any other value, null, or a
                // reflection failure leaves false.
                Object type = getDeviceType.invoke(ancestorClass);
                isFoldable = "foldable".equals(type);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (isMultiDisplayDevice() || hasHuaweiPostureSensor()) {
            // Reached only when no brand branch matched: the multi-display property or the
            // posture-sensor feature marks the device foldable.
            isFoldable = true;
        }

        return isFoldable;
    }


    /**
     * 是否是 HONOR 设备
     */
    public static boolean isHonorDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    /**
     * HONOR 设备是否有姿态传感器
     */
    public static boolean hasHonorPostureSensor() {
        // Needs SdkConfig.AppContext. Short-circuiting means other manufacturers get false without
        // any package manager query.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR")
                && SdkConfig.AppContext.getPackageManager() != null
                && SdkConfig.AppContext.getPackageManager().hasSystemFeature("com.hihonor.hardware.sensor.posture");
    }

    /**
     * 是否是 HONOR 的 HNMGI 机型
     */
    public static boolean isHonorHnmgiDevice() {
        if(!Build.MANUFACTURER.equalsIgnoreCase("HONOR")){
            return false;
        }
        // Compares the device code case-insensitively, and only after the manufacturer check
        // passes.
        return Build.DEVICE.equalsIgnoreCase("HNMGI");
    }

    /**
     * 华为设备是否有姿态传感器
     */
    private static boolean hasHuaweiPostureSensor() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && SdkConfig.AppContext.getPackageManager() != null
                && SdkConfig.AppContext.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }

    /**
     * 通过系统属性判断是否是多屏设备
     */
    private static boolean isMultiDisplayDevice() {
        boolean isFoldable = false;
        try {
            // Reads a system property through reflection on SystemProperties.getInt with default
            // 0. Only the value 2 gives true; a reflection failure is logged and gives false.
            Class<?> ancestorClass = Class.forName("android.os.SystemProperties");

            Class[] argClasses = {String.class, int.class};
            Method get = ancestorClass.getMethod("getInt", argClasses);

            Object[] para = new Object[2];
            para[0] = "persist.sys.muiltdisplay_type";
            para[1] = 0;
            int type = (int) get.invoke(ancestorClass, para);
            if (type == 2) {
                isFoldable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFoldable;
    }

    /**
     * As with isMessageRead, only a stored "1" gives true.
     */
    public static boolean isSendReadMessageEnabled() {
        // 是否收到已读状态
        return "1".equals(PreferenceManager2.getInstance().getString("common_key_send_read_message"));
    }

    public static boolean isImageCached(String url) {
        // 查找内存缓存
        if (CollectionUtils.isNotEmpty(MemoryCacheUtils.findCacheKeysForImageUri(url, ImageLoader.getInstance().getMemoryCache()))) {
            return true;
        }
        // 查找磁盘缓存
        File imageFile = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return imageFile != null && imageFile.length() > 0;
    }

    /**
     * 正则获取tag标签url
     */
    public static ArrayList<TagUrlModel> parseTagUrls(String html) {
        ArrayList<TagUrlModel> models = new ArrayList<>();
        if (StringUtils2.isEmpty(html)) {
            return models;
        }
        try {
            String regex = "<tag(.*?)url=\"(.*?)\"(.*?)>(.*?)</tag>";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(html);
            while (matcher.find()) {
                TagUrlModel tagUrlModel = new TagUrlModel(html, "");
                String url = matcher.group(2);
                String text = matcher.group(4);
                tagUrlModel.setUrl(url);
                tagUrlModel.setContent(text);
                models.add(tagUrlModel);
            }
        } catch (Exception e) {
            // On any exception the partial results are dropped and an empty list is returned.
            models = new ArrayList<>();
        }
        return models;
    }

    public static TagUrlModel parseTagUrl(String content) {
        TagUrlModel tagUrlModel;
        if (StringUtils2.isEmpty(content)) {
            tagUrlModel = new TagUrlModel("", "");
            return tagUrlModel;
        }

        // Only content that is a single tag from start to end is parsed. Anything else is wrapped
        // as is, with no url set.
        if (content.startsWith("<tag") && content.endsWith("</tag>")) {
            tagUrlModel = new TagUrlModel(content, "");
        } else {
            tagUrlModel = new TagUrlModel(content, "");
            return tagUrlModel;
        }
        try {
            String regex = "<tag(.*?)url=\"(.*?)\"(.*?)>(.*?)</tag>";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            // Only the first match is used. An exception is swallowed, and the model keeps
            // whatever was set before it.
            if (matcher.find()) {
                tagUrlModel.setUrl(matcher.group(2));
                tagUrlModel.setContent(matcher.group(4));
            }
        } catch (Exception e) {
        }
        return tagUrlModel;
    }

    public static String getCertificateHex() {
        return "30820247308201b0a00302010202044ecb47b0300d06092a864886f70d01010505003067310b300906035504061302434e31123010060355040813096775616e67646f6e673111300f060355040713087368656e7a68656e310f300d060355040a0c06e788b1e8818a310f300d060355040b0c06e788b1e8818a310f300d06035504030c06e788b1e8818a3020170d3131313132323036353634385a180f32313131313032393036353634385a3067310b300906035504061302434e31123010060355040813096775616e67646f6e673111300f060355040713087368656e7a68656e310f300d060355040a0c06e788b1e8818a310f300d060355040b0c06e788b1e8818a310f300d06035504030c06e788b1e8818a30819f300d06092a864886f70d010101050003818d0030818902818100b69ba05a76e3ff0aa03a0321271a78bdfef7cf969e3d14020b0f08cfd03f66b7fc8ce0177a9479ebb994c783fa44d5c8e5d0f6cf90ed1cc90b0b04e7c83573a420d7aa8914b0fda47ca326ddda7b53403d02f015f372063fd1d7222f2a2bcc36dc3d0135e926770339432db399bd9c1cb452e1be2d59f0b6aae92b95edc168db0203010001300d06092a864886f70d0101050500038181007bcfa4985be938aa8e942205d51c3e0ffa3fd2580a9a05fdde206c208a17ac3d1fe6f8daa1ada7ae6350f53d3e29136d176ea40f19056a3ac73d0e329f38a2df4fc3c32a89fea16fb9b28b47a9ff09cfb187e7ffbc6d2a793a2f8c1adfac855549cd1b85081bb580b00ad0e58b54d0ed4ef54c7b2397a74c8c0b31ed0954b442";
    }

    /**
     * This method and the other isDestroyed, isFinished and isActivity* aliases all return
     * isContextDestroyed, so null gives true and a context that is not an Activity gives false.
     */
    public static boolean isContextInvalid(Context context) {
        return isContextDestroyed(context);
    }

    public static boolean isDestroyed(Context context) {
        return isContextDestroyed(context);
    }

    public static boolean isFinished(Context context) {
        return isContextDestroyed(context);
    }

    /** The beauty renderer's device level: 1, the level the camera preprocessor also builds with (LevelConfig.get(1)). */
    public static int getDeviceLevel() {
        return 1;
    }

    public static boolean isActivityFinishing(Context context) {
        return isFinishing(context);
    }

    public static boolean isFinishing(Context context) {
        return isContextDestroyed(context);
    }

    public static boolean isActivityFinished(Context context) {
        return isContextDestroyed(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return isContextDestroyed(context);
    }

    public static boolean isActivityGone(Context context) {
        return isContextDestroyed(context);
    }

    public static boolean isInBackground(Context context) {
        // Ignores the context and reads the shared static flag in ActivityStack.
        return ActivityStack.isAppBackground;
    }

    public static boolean isReadStateEnabled() {
        // Same stored "1" check on the send-read key as isSendReadMessageEnabled.
        return isSendReadMessageEnabled();
    }

    public static void initTabLayout(TabLayout tabLayout) {
        // initTabLayout, setupTabLayout, applyTabStyle and adaptTabLayout all do nothing but call
        // setTabRippleTransparent.
        setTabRippleTransparent(tabLayout);
    }

    public static void setupTabLayout(TabLayout tabLayout) {
        setTabRippleTransparent(tabLayout);
    }

    public static void setLetterSpacing(EditText editText, float maxTextSize) {
        // Only calls applyEmoji, so it replaces emoji with images at maxTextSize and changes
        // nothing else.
        applyEmoji(editText, maxTextSize);
    }

    /** The tab style of the pages' TabLayouts: no ripple on the tabs (setTabRippleTransparent). */
    public static void applyTabStyle(TabLayout tabLayout) {
        setTabRippleTransparent(tabLayout);
    }

    /**
     * Fits a TabLayout to the device: no tap ripple (setTabRippleTransparent).
     */
    public static void adaptTabLayout(TabLayout tabLayout) {
        setTabRippleTransparent(tabLayout);
    }
}
