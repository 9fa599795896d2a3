/*
 * Turns text carrying emoji markers into displayable emoji text, or strips those markers.
 * expandEmojiText first replaces every angle-bracket tag key from EmojiImageMaps' tag table with
 * the string EmojiImageMaps.toEmojiString gives for it, then passes any text containing "[" to
 * EmojiManager for square-bracket conversion. parse, parseEmojiType, getCategory, getCategories
 * and toEmojiText all delegate to expandEmojiText unchanged. removeEmojiKeys reuses the same tag
 * table but deletes the keys instead of converting them.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;

import java.util.Map;

public final class CategoryUtils {

    /**
     * 展开emoji表情key
     */
    public static String expandEmojiText(String text){
        if(StringUtils2.isEmpty(text)){
            return text;
        }

        // Text with neither marker is returned as is, so the tag map and EmojiManager are never
        // touched.
        if(!(text.contains("<") || text.contains("["))){
            return text;
        }

        //先处理默认emoji tag解析
        if(text.contains("<") && CollectionUtils.isNotEmpty(EmojiImageMaps.getTagCodePoints())){
            for(Map.Entry<String, String> entry : EmojiImageMaps.getTagCodePoints().entrySet()){
                if(text.contains(entry.getKey())){
                    String codeString = EmojiImageMaps.toEmojiString(entry.getKey());
                    // Text is reassigned on each pass, so later keys are matched against text
                    // already holding earlier substitutions.
                    text = text.replace(entry.getKey(), codeString);
                    if (SdkConfig.debugMode) {
                        Logger.debugTagged("CategoryUtils", "匹配key:" + entry.getKey() + ",codeString:" + codeString);
                    }
                }
            }
        }

        // Checked after the tag pass, so it sees the text as substituted above.
        if(text.contains("[")){
            //再解析[]文案
            text = EmojiManager.getInstance().convertToEmoji(text);
        }
        return text;
    }

    /**
     * 移除emoji表情key
     */
    public static String removeEmojiKeys(String text){
        if(StringUtils2.isEmpty(text)){
            return text;
        }

        // Only angle-bracket tags are removed here; square-bracket keys stay in the returned text.
        if(!(text.contains("<"))){
            return text;
        }

        //先处理默认emoji tag解析
        if(text.contains("<") && CollectionUtils.isNotEmpty(EmojiImageMaps.getTagCodePoints())){
            for(Map.Entry<String, String> entry : EmojiImageMaps.getTagCodePoints().entrySet()){
                if(text.contains(entry.getKey())){
                    text = text.replace(entry.getKey(), "");
                }
            }
        }

        return text;
    }

    public static String parse(String text) {
        return expandEmojiText(text);
    }

    public static String parseEmojiType(String text) {
        return expandEmojiText(text);
    }

    public static String getCategory(String text) {
        return expandEmojiText(text);
    }

    public static String getCategories(String text) {
        return expandEmojiText(text);
    }

    public static String toEmojiText(String text) {
        return expandEmojiText(text);
    }
}
