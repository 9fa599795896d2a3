/*
 * Builds the fixed table of local image emojis. EmojiCategory holds it in its static emojis array,
 * and EmojiImageMaps.initEmojiMaps walks it to fill imageEmojiNames. Each entry pairs an integer
 * code point with a drawable resource, a bracketed display name and a resource-name string, and
 * passes false as the last argument. initEmojiMaps keys the name by the hex form of the code
 * point. EmojiPreviewPopup strips the brackets before showing a name. The array order here sets
 * both the order of EmojiCategory.getEmojis() and the insertion order of the LinkedHashMap.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

/**
 * Holds no state. Its only method is package-private, so the table is reached through
 * EmojiCategory.emojis. That field calls the method once in its static initializer and shares the
 * single array with every getEmojis() caller and with initEmojiMaps.
 */
public class EmojiListProvider {

    /**
     * Returns a new array on each call, so a second call would give separate objects; the rest of
     * the package uses the array kept in EmojiCategory.emojis. Code points must stay distinct,
     * because initEmojiMaps keys imageEmojiNames by code point: a repeated value would replace the
     * earlier name and keep the earlier position in the map. Drawables and resource names may
     * repeat, as emoji_rensavio_78 does for [男抱抱] and [抱抱], since no map here is keyed on them.
     */
    static RensaVioEmoji[] createEmojis()
    {
        // The first run of values rises by one and jumps by seven after each value whose hex form
        // ends in 9, so the keys run 1e009 for 122889 and then 1e010 for 122896, up to 1e075 for
        // 122997 at [裂开]. Entries after [裂开] are not in code point order: 123012 (1e084) comes
        // before 122998 (1e076), so display and map order follow this listing, not the numbers.
        // Names keep their brackets here. The preview drops them and uses 10dip text when more
        // than three characters remain, as with [让我看看], and 13dip otherwise.
        return new RensaVioEmoji[]{
                new RensaVioEmoji(122881, R.drawable.emoji_rensavio_1, "[微笑]", "emoji_rensavio_1",false),
                new RensaVioEmoji(122882, R.drawable.emoji_rensavio_2, "[撇嘴]","emoji_rensavio_2",false),
                new RensaVioEmoji(122883, R.drawable.emoji_rensavio_3, "[色]","emoji_rensavio_3",false),
                new RensaVioEmoji(122884, R.drawable.emoji_rensavio_4, "[发呆]","emoji_rensavio_4",false),
                new RensaVioEmoji(122885, R.drawable.emoji_rensavio_5, "[酷]","emoji_rensavio_5",false),
                new RensaVioEmoji(122886, R.drawable.emoji_rensavio_6, "[流泪]","emoji_rensavio_6",false),
                new RensaVioEmoji(122887, R.drawable.emoji_rensavio_7, "[害羞]","emoji_rensavio_7",false),
                new RensaVioEmoji(122888, R.drawable.emoji_rensavio_8, "[闭嘴]","emoji_rensavio_8",false),
                new RensaVioEmoji(122889, R.drawable.emoji_rensavio_9, "[睡觉]","emoji_rensavio_9",false),
                new RensaVioEmoji(122896, R.drawable.emoji_rensavio_10, "[大哭]","emoji_rensavio_10",false),
                new RensaVioEmoji(122897, R.drawable.emoji_rensavio_11, "[尴尬]","emoji_rensavio_11",false),
                new RensaVioEmoji(122898, R.drawable.emoji_rensavio_12, "[怒]","emoji_rensavio_12",false),
                new RensaVioEmoji(122899, R.drawable.emoji_rensavio_13, "[调皮]","emoji_rensavio_13",false),
                new RensaVioEmoji(122900, R.drawable.emoji_rensavio_14, "[呲牙]","emoji_rensavio_14",false),
                new RensaVioEmoji(122901, R.drawable.emoji_rensavio_15, "[惊讶]","emoji_rensavio_15",false),
                new RensaVioEmoji(122902, R.drawable.emoji_rensavio_16, "[难过]","emoji_rensavio_16",false),
                new RensaVioEmoji(122903, R.drawable.emoji_rensavio_17, "[囧]","emoji_rensavio_17",false),
                new RensaVioEmoji(122904, R.drawable.emoji_rensavio_18, "[抓狂]","emoji_rensavio_18",false),
                new RensaVioEmoji(122905, R.drawable.emoji_rensavio_19, "[呕吐]","emoji_rensavio_19",false),
                new RensaVioEmoji(122912, R.drawable.emoji_rensavio_20, "[偷笑]","emoji_rensavio_20",false),
                new RensaVioEmoji(122913, R.drawable.emoji_rensavio_21, "[可爱]","emoji_rensavio_21",false),
                new RensaVioEmoji(122914, R.drawable.emoji_rensavio_22, "[白眼]","emoji_rensavio_22",false),
                new RensaVioEmoji(122915, R.drawable.emoji_rensavio_23, "[傲慢]","emoji_rensavio_23",false),
                new RensaVioEmoji(122916, R.drawable.emoji_rensavio_24, "[困]","emoji_rensavio_24",false),
                new RensaVioEmoji(122917, R.drawable.emoji_rensavio_25, "[惊恐]","emoji_rensavio_25",false),
                new RensaVioEmoji(122918, R.drawable.emoji_rensavio_26, "[憨笑]","emoji_rensavio_26",false),
                new RensaVioEmoji(122919, R.drawable.emoji_rensavio_27, "[得意]","emoji_rensavio_27",false),
                new RensaVioEmoji(122920, R.drawable.emoji_rensavio_28, "[咒骂]","emoji_rensavio_28",false),
                new RensaVioEmoji(122921, R.drawable.emoji_rensavio_29, "[疑问]","emoji_rensavio_29",false),
                new RensaVioEmoji(122928, R.drawable.emoji_rensavio_30, "[嘘]","emoji_rensavio_30",false),
                new RensaVioEmoji(122929, R.drawable.emoji_rensavio_31, "[晕]","emoji_rensavio_31",false),
                new RensaVioEmoji(122930, R.drawable.emoji_rensavio_32, "[衰]","emoji_rensavio_32",false),
                new RensaVioEmoji(122931, R.drawable.emoji_rensavio_33, "[骷髅]","emoji_rensavio_33",false),
                new RensaVioEmoji(122932, R.drawable.emoji_rensavio_34, "[敲打]","emoji_rensavio_34",false),
                new RensaVioEmoji(122933, R.drawable.emoji_rensavio_35, "[再见]","emoji_rensavio_35",false),
                new RensaVioEmoji(122934, R.drawable.emoji_rensavio_36, "[擦汗]","emoji_rensavio_36",false),
                new RensaVioEmoji(122935, R.drawable.emoji_rensavio_37, "[抠鼻]","emoji_rensavio_37",false),
                new RensaVioEmoji(122936, R.drawable.emoji_rensavio_38, "[鼓掌]","emoji_rensavio_38",false),
                new RensaVioEmoji(122937, R.drawable.emoji_rensavio_39, "[坏笑]","emoji_rensavio_39",false),
                new RensaVioEmoji(122944, R.drawable.emoji_rensavio_40, "[左哼哼]","emoji_rensavio_40",false),
                new RensaVioEmoji(122945, R.drawable.emoji_rensavio_41, "[右哼哼]","emoji_rensavio_41",false),
                new RensaVioEmoji(122946, R.drawable.emoji_rensavio_42, "[鄙视]","emoji_rensavio_42",false),
                new RensaVioEmoji(122947, R.drawable.emoji_rensavio_43, "[委屈]","emoji_rensavio_43",false),
                new RensaVioEmoji(122948, R.drawable.emoji_rensavio_44, "[快哭了]","emoji_rensavio_44",false),
                new RensaVioEmoji(122949, R.drawable.emoji_rensavio_45, "[阴险]","emoji_rensavio_45",false),
                new RensaVioEmoji(122950, R.drawable.emoji_rensavio_46, "[亲亲]","emoji_rensavio_46",false),
                new RensaVioEmoji(122951, R.drawable.emoji_rensavio_47, "[可怜]","emoji_rensavio_47",false),
                new RensaVioEmoji(122952, R.drawable.emoji_rensavio_48, "[生病]","emoji_rensavio_48",false),
                new RensaVioEmoji(122953, R.drawable.emoji_rensavio_49, "[红脸]","emoji_rensavio_49",false),
                new RensaVioEmoji(122960, R.drawable.emoji_rensavio_50, "[破涕为笑]","emoji_rensavio_50",false),
                new RensaVioEmoji(122961, R.drawable.emoji_rensavio_51, "[恐惧]","emoji_rensavio_51",false),
                new RensaVioEmoji(122962, R.drawable.emoji_rensavio_52, "[失望]","emoji_rensavio_52",false),
                new RensaVioEmoji(122963, R.drawable.emoji_rensavio_53, "[无语]","emoji_rensavio_53",false),
                new RensaVioEmoji(122964, R.drawable.emoji_rensavio_54, "[哈嘿]","emoji_rensavio_54",false),
                new RensaVioEmoji(122965, R.drawable.emoji_rensavio_55, "[捂脸]","emoji_rensavio_55",false),
                new RensaVioEmoji(122966, R.drawable.emoji_rensavio_56, "[奸笑]","emoji_rensavio_56",false),
                new RensaVioEmoji(122967, R.drawable.emoji_rensavio_57, "[机智]","emoji_rensavio_57",false),
                new RensaVioEmoji(122968, R.drawable.emoji_rensavio_58, "[皱眉]","emoji_rensavio_58",false),
                new RensaVioEmoji(122969, R.drawable.emoji_rensavio_59, "[耶]","emoji_rensavio_59",false),
                new RensaVioEmoji(122976, R.drawable.emoji_rensavio_60, "[吃瓜]","emoji_rensavio_60",false),
                new RensaVioEmoji(122977, R.drawable.emoji_rensavio_61, "[加油]","emoji_rensavio_61",false),
                new RensaVioEmoji(122978, R.drawable.emoji_rensavio_62, "[汗]","emoji_rensavio_62",false),
                new RensaVioEmoji(122979, R.drawable.emoji_rensavio_63, "[天啊]","emoji_rensavio_63",false),
                new RensaVioEmoji(122980, R.drawable.emoji_rensavio_64, "[EMM]","emoji_rensavio_64",false),
                new RensaVioEmoji(122981, R.drawable.emoji_rensavio_65, "[社会]","emoji_rensavio_65",false),
                new RensaVioEmoji(122982, R.drawable.emoji_rensavio_66, "[旺柴]","emoji_rensavio_66",false),
                new RensaVioEmoji(122983, R.drawable.emoji_rensavio_67, "[好的]","emoji_rensavio_67",false),
                new RensaVioEmoji(122984, R.drawable.emoji_rensavio_68, "[打脸]","emoji_rensavio_68",false),
                new RensaVioEmoji(122985, R.drawable.emoji_rensavio_69, "[哇]","emoji_rensavio_69",false),
                new RensaVioEmoji(122992, R.drawable.emoji_rensavio_70, "[翻白眼]","emoji_rensavio_70",false),
                new RensaVioEmoji(122993, R.drawable.emoji_rensavio_71, "[666]","emoji_rensavio_71",false),
                new RensaVioEmoji(122994, R.drawable.emoji_rensavio_72, "[让我看看]","emoji_rensavio_72",false),
                new RensaVioEmoji(122995, R.drawable.emoji_rensavio_73, "[叹气]","emoji_rensavio_73",false),
                new RensaVioEmoji(122996, R.drawable.emoji_rensavio_74, "[苦涩]","emoji_rensavio_74",false),
                new RensaVioEmoji(122997, R.drawable.emoji_rensavio_75, "[裂开]","emoji_rensavio_75",false),

                new RensaVioEmoji(123012, R.drawable.emoji_rensavio_84_1, "[比心]","emoji_rensavio_84_1",false),

                new RensaVioEmoji(123024, R.drawable.emoji_rensavio_90_1, "[捂嘴哭]","emoji_rensavio_90_1",false),

                new RensaVioEmoji(122998, R.drawable.emoji_rensavio_76, "[点赞]","emoji_rensavio_76",false),

                new RensaVioEmoji(123008, R.drawable.emoji_rensavio_80_1, "[猪头]","emoji_rensavio_80_1",false),

                new RensaVioEmoji(123001, R.drawable.emoji_rensavio_79_1, "[礼物盒]","emoji_rensavio_79_1",false),

                new RensaVioEmoji(122999, R.drawable.emoji_rensavio_77, "[女抱抱]","emoji_rensavio_77",false),
                new RensaVioEmoji(123000, R.drawable.emoji_rensavio_78, "[男抱抱]","emoji_rensavio_78",false),
                new RensaVioEmoji(123010, R.drawable.emoji_rensavio_78, "[抱抱]","emoji_rensavio_78",false),
                new RensaVioEmoji(123009, R.drawable.emoji_rensavio_81, "[勾勾手]","emoji_rensavio_81",false),

                new RensaVioEmoji(123016, R.drawable.emoji_rensavio_88_1, "[亲吻]","emoji_rensavio_88_1",false),

                new RensaVioEmoji(123011, R.drawable.emoji_rensavio_83, "[爱心]","emoji_rensavio_83",false),

                new RensaVioEmoji(123025, R.drawable.emoji_rensavio_91, "[心碎]","emoji_rensavio_91",false),

                new RensaVioEmoji(123013, R.drawable.emoji_rensavio_85_1, "[蛋糕]","emoji_rensavio_85_1",false),

                new RensaVioEmoji(123015, R.drawable.emoji_rensavio_87_1, "[玫瑰]","emoji_rensavio_87_1",false),
                new RensaVioEmoji(123014, R.drawable.emoji_rensavio_86, "[凋谢]","emoji_rensavio_86",false),

                new RensaVioEmoji(123017, R.drawable.emoji_rensavio_89_1, "[庆祝]","emoji_rensavio_89_1",false),


        };
    }
}
