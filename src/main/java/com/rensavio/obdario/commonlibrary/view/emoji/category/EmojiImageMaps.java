/*
 * Keeps lookup tables that link emoji text to code points. A fixed table, filled in the static
 * block, maps angle-bracket tags to hex code point strings, and toEmojiString turns a tag into its
 * character string. initEmojiMaps must run before the three public maps are read. It walks
 * EmojiCategory.emojis and ServerEmojiCategory.emojis, keys each name by the hex form of its code
 * point, and merges both results into allEmojiNames.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class EmojiImageMaps
{
    /**
     * Maps each tag to hex code point text, which toEmojiString parses with radix 16.
     */
    private static HashMap<String, String> tagCodePoints = new HashMap<>();

    /**
     * LinkedHashMap keeps insertion order, so imageEmojiNames follows the array order of
     * EmojiCategory.emojis.
     */
    public static HashMap<String, String> imageEmojiNames = new LinkedHashMap<>();//本地图片表情
    public static HashMap<String, String> faceEmojiNames = new LinkedHashMap<>();
    public static HashMap<String, String> allEmojiNames = new LinkedHashMap<>();

    static
    {
        tagCodePoints.put("<tips_img_truth>", "1f50f");
        tagCodePoints  .put("<tips_img_truth_no>", "1f5ff");
        tagCodePoints  .put("<tips_img_real>", "1f52b");
        tagCodePoints  .put("<tips_img_real_no>", "26b1");
        tagCodePoints  .put("<tips_img_red>", "1f4d1");
        tagCodePoints  .put("<img_red_packet>", "1f530");
        tagCodePoints  .put("<tips_img_noble_1>", "1f4b9");
        tagCodePoints  .put("<tips_img_noble_2>", "1f4e4");
        tagCodePoints  .put("<tips_img_noble_3>", "1f4e9");
        tagCodePoints  .put("<tips_img_noble_4>", "2712");
        tagCodePoints  .put("<tips_img_noble_5>", "1f4ca");
        tagCodePoints  .put("<tips_img_noble_6>", "1f4cf");
        tagCodePoints  .put("<img_ring>", "1f534");
        tagCodePoints  .put("<img_accost>", "1f535");
        tagCodePoints  .put("<img_red_popup_packet>", "1f536");
        tagCodePoints  .put("<img_tips_rensavio_cat>", "1f537");
        tagCodePoints  .put("<img_tips_chat_kiss>", "1f538");
        tagCodePoints  .put("<img_cat_black>", "1f539");
        tagCodePoints  .put("<img_cat_red>", "1f53a");
        tagCodePoints .put("<img_xing_icon>", "1f540");
        tagCodePoints .put("<img_gold>", "1f541");
        tagCodePoints.put("<task_img_gold>", "1f544");
        tagCodePoints .put("<task_img_red_packet>", "1f548");
        tagCodePoints  .put("<img_applause_sounded>", "1f54b");
        tagCodePoints  .put("<img_xing_white>", "1f550");
    }

    /**
     * An unknown tag makes get return null, so parseInt throws and the catch returns "". Code
     * points above 0xFFFF, such as "1f50f", give a surrogate pair of two chars, while "26b1" gives
     * one char.
     */
    public static String toEmojiString(String name)
    {
        String emojiStr = "";
        try
        {
            //十六进制码点转为字符
            int outPoint1 = Integer.parseInt(tagCodePoints.get(name), 16);
            char[] codes = Character.toChars(outPoint1);
            emojiStr = String.valueOf(codes);
        }
        catch (Exception e)
        {
            Logger.info("RensaVioEmojiImageConstats", "异常数据:" + e.getMessage());
        }
        return emojiStr;
    }

    /**
     * Returns the live map, so any change a caller makes affects later toEmojiString lookups.
     */
    public static HashMap<String, String> getTagCodePoints()
    {
        return tagCodePoints;
    }

    /*
     * 将表情数据转为（十六进制码点）：（表情名称）
     * */
    public static void initEmojiMaps()
    {
        // Only allEmojiNames is cleared; imageEmojiNames and faceEmojiNames keep earlier entries,
        // and a repeated call puts the same keys again.
        allEmojiNames.clear();
        for (int i = 0; i < EmojiCategory.emojis.length; i++)
        {
            // Each entry has its own try, so one bad code point is reported and skipped without
            // stopping the loop.
            try
            {
                RensaVioEmoji emoji = EmojiCategory.emojis[i];

                String codePoint = emoji.getCodePoint();

                // The code point text is read as decimal and stored as lower-case hex without
                // leading zeros, so "122881" becomes the key "1e001".
                String KEY = Integer.toHexString(Integer.parseInt(codePoint));
                String name = emoji.getName();
                imageEmojiNames.put(KEY, name);
            } catch (Exception e)
            {
                BuglyHelper.reportTagged("黄脸表情", "黄脸表情 initImageEmojiMap 异常" + e.getLocalizedMessage());
            }
        }

        for (int i = 0; i < ServerEmojiCategory.emojis.length; i++)
        {
            try
            {
                RensaVioEmoji emoji = ServerEmojiCategory.emojis[i];

                String codePoint = emoji.getCodePoint();

                String KEY = Integer.toHexString(Integer.parseInt(codePoint));
                String name = emoji.getName();
                if (SdkConfig.debug)
                {
                    Logger.debug("RensaVioEmojiImageConstats", "KEY 2 :" + KEY + ",name 2:" + name);
                }
                faceEmojiNames.put(KEY,name);
            } catch (Exception e)
            {
                BuglyHelper.reportTagged("黄脸表情", "黄脸表情 initImageEmojiMap 异常" + e.getLocalizedMessage());
            }
        }

        // Face entries are added last, so a key present in both maps ends up with the face name
        // but keeps the position of the image entry.
        allEmojiNames.putAll(EmojiImageMaps.imageEmojiNames);
        allEmojiNames.putAll(EmojiImageMaps.faceEmojiNames);
    }

}
