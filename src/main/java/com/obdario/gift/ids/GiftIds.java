/*
 * Static lookup of gift IDs by role: a default list, four tiers that each match a fixed pair of
 * IDs, listed and special membership sets, and a preference switch. The three lists are static and
 * filled lazily, each on the first call that finds it empty, so no setup call is needed before
 * use.
 */
package com.obdario.gift.ids;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

import java.util.ArrayList;
import java.util.List;

/**
 *  礼物Id常量类
 */
public class GiftIds {

    /***默认礼物id**/
    private static List<String> defaultGiftIds = new ArrayList<>();

    /***特殊礼物Id**/
    private static List<String> specialGiftIds = new ArrayList<>();

    /***列表显示礼物Id**/
    private static List<String> listedGiftIds = new ArrayList<>();

    /**
     * Returns the static list itself, not a copy, so a caller's edits persist; if a caller empties
     * it, the next call adds all eighteen IDs again.
     */
    public static List<String> getAllGiftIds() {
        if (CollectionUtils.isEmpty(defaultGiftIds)) {
            defaultGiftIds.add("1294");
            defaultGiftIds.add("1295");
            defaultGiftIds.add("788");
            defaultGiftIds.add("312");
            defaultGiftIds.add("1291");
            defaultGiftIds.add("1762");
            defaultGiftIds.add("1840");
            defaultGiftIds.add("1865");
            defaultGiftIds.add("2452");
            defaultGiftIds.add("8273");
            defaultGiftIds.add("8241");
            defaultGiftIds.add("8277");
            defaultGiftIds.add("8279");
            defaultGiftIds.add("8281");
            defaultGiftIds.add("8283");
            defaultGiftIds.add("8285");
            defaultGiftIds.add("8287");
            defaultGiftIds.add("8303");
        }

        return defaultGiftIds;
    }

    /**
     * 该礼物是否为一级礼物
     */
    public static boolean isPrimaryGift(String giftId){
        // Putting the literal first in equals makes a null giftId return false instead of
        // throwing; the other tier checks work the same way.
        return "8279".equals(giftId)||"1294".equals(giftId);
    }


    /**
     * 该礼物是否为二级礼物
     */
    public static boolean isSecondaryGift(String giftId){
        return "8277".equals(giftId)||"788".equals(giftId);
    }

    /**
     * 该礼物是否为列表显示礼物
     */
    public static boolean isListedGift(String giftId){
        // Filled with two IDs the first time the list is found empty; later calls only run
        // contains, which is false for a null or unknown ID.
        if (ListUtils.isEmpty(listedGiftIds)) {
            listedGiftIds.add("2452");
            listedGiftIds.add("8273");
        }
        return listedGiftIds.contains(giftId);
    }

    /**
     * 该礼物是否为三级礼物
     */
    public static boolean isTertiaryGift(String giftId) {
        return "8283".equals(giftId) || "312".equals(giftId);
    }

    /**
     * 该礼物是否为特殊礼物
     */
    public static boolean isSpecialGift(String giftId) {
        if (CollectionUtils.isEmpty(specialGiftIds)) {
            specialGiftIds.add("788");
            specialGiftIds.add("1865");
            specialGiftIds.add("8287");
            specialGiftIds.add("8277");
        }
        return specialGiftIds.contains(giftId);
    }

    /**
     * 该礼物是否为四级礼物
     */
    public static boolean isQuaternaryGift(String giftId){
        return "8281".equals(giftId)||"1295".equals(giftId);
    }
    /**
     * 礼物来源开关，默认开启
     */
    public static boolean isGiftSourceSwitchOn(){
        // A missing preference falls back to "1", so the switch reads as on until another value is
        // stored; any value other than "1" turns it off.
        return "1".equals(PreferenceManager2.getInstance().getString("gift_KEY_GIFT_SRC_SWITCH","1"));
    }


}
