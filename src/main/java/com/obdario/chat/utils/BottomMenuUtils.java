/*
 * Builds the bottom function menus for three chat pages, selected by menuType "0" (single chat),
 * "1" (chat room) and "2" (family chat). getFunctionEntities first calls loadMenuData, which takes
 * menu items from cached JSON in AppCacheDao, then from the app config returned by
 * ApplicationBase.getAfterBean(), then from hard-coded defaults. buildFunctionEntities then turns
 * those items into FunctionEntity objects, each with a drawable or icon path and two badge flags.
 * Each badge needs two things: the server's red-point config must flag the item, and a local
 * PreferenceManager2 boolean must still be true. The clear methods write that boolean to false, so
 * readers and clearers must build the same preference key names. All methods are static; the only
 * shared state is the cache and preference stores.
 */
package com.obdario.chat.utils;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.entity.MenuData;
import com.obdario.common.entity.RedPointBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.model.BottomMarryBean;
import com.obdario.network.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuUtils {

    /**
     * Maps each single-chat MenuData to a FunctionEntity and keeps the server's order. An item
     * survives only if its key has a built-in drawable here or it carries a non-empty icon path.
     * For example, a "dice" item with an empty icon is dropped from this menu, even though the
     * room and family menus map it. A null input gives an empty list.
     */
    private static List<FunctionEntity> getChatMenuFunctions(List<MenuData> dataBeanList) {
        List<FunctionEntity> chatFunctionEntities = new ArrayList<>();
        if (dataBeanList != null) {
            for (MenuData dataBean : dataBeanList) {
                FunctionEntity functionEntity = new FunctionEntity();
                functionEntity.titleName = dataBean.getName();
                functionEntity.key = dataBean.getKey();
                functionEntity.tag = dataBean.getTag();
                // Both badge flags are computed once, at build time, against page "0". Clearing a
                // flag later does not change an entity that has already been built.
                functionEntity.isNew = isRedPointShown(functionEntity.key, "0");
                functionEntity.isNewStyle = isRedPointStyleShown(functionEntity.key, "0");
                functionEntity.path = dataBean.getIcon();
                functionEntity.path_h = dataBean.getIcon_h();
                // Switching on a String throws NullPointerException when getKey() returns null, so
                // every MenuData must carry a key.
                switch (dataBean.getKey()) {
                    case "chatterbox":
                        functionEntity.logoResId = R.drawable.ico_chatter_box;
                        break;
                    case "love_tree":
                        functionEntity.logoResId = R.drawable.ico_love_tree;
                        break;
                    case "family_invite":
                        functionEntity.logoResId = R.drawable.ico_invite_join_family;
                        break;
                    case "karma_stone":
                        functionEntity.logoResId = R.drawable.ico_karma;
                        break;
                    case "watch":
                        functionEntity.logoResId = R.drawable.ico_watch;
                        break;
                    case "game":
                        functionEntity.logoResId = R.drawable.ico_game_new;
                        break;
                    case "summon":
                        functionEntity.logoResId = R.drawable.ico_summon;
                        break;
                    case "points_draw":
                        functionEntity.logoResId = R.drawable.ico_points_draw;
                        break;
                    case "giving_goods":
                        functionEntity.logoResId = R.drawable.ico_give_good_gift;
                        break;
                    case "giving_nobility":
                        functionEntity.logoResId = R.drawable.ico_give_honour;
                        break;
                    case "position":
                        functionEntity.logoResId = R.drawable.ico_my_position;
                        break;
                    default:
                        break;
                }
                // logoResId stays 0 when no case matched. Such an item is kept only when the
                // server supplies an icon path to load instead.
                if (functionEntity.logoResId != 0) {
                    chatFunctionEntities.add(functionEntity);
                } else if (StringUtils2.isNotEmpty(functionEntity.path)) {
                    chatFunctionEntities.add(functionEntity);
                }
            }
        }
        return chatFunctionEntities;
    }

    /**
     * Same construction as the chat builder, but against page "2" and with a different key table.
     * This table adds guessing, dice, true_words, notice and at_msg, and has no case for chat-only
     * keys such as chatterbox, love_tree or watch.
     */
    private static List<FunctionEntity> getFamilyMenuFunctions(List<MenuData> dataBeanList) {
        List<FunctionEntity> familyFunctionEntities = new ArrayList<>();
        if (dataBeanList != null) {
            for (MenuData dataBean : dataBeanList) {
                FunctionEntity functionEntity = new FunctionEntity();
                functionEntity.titleName = dataBean.getName();
                functionEntity.key = dataBean.getKey();
                functionEntity.tag = dataBean.getTag();
                // Page "2" selects the family list of the red-point config and the preference keys
                // ending in "_2".
                functionEntity.isNew = isRedPointShown(functionEntity.key, "2");
                functionEntity.isNewStyle = isRedPointStyleShown(functionEntity.key, "2");
                functionEntity.path = dataBean.getIcon();
                functionEntity.path_h = dataBean.getIcon_h();
                switch (dataBean.getKey()) {
                    case "karma_stone":
                        functionEntity.logoResId = R.drawable.ico_karma;
                        break;
                    case "game":
                        functionEntity.logoResId = R.drawable.ico_game_new;
                        break;
                    case "summon":
                        functionEntity.logoResId = R.drawable.ico_summon;
                        break;
                    case "points_draw":
                        functionEntity.logoResId = R.drawable.ico_points_draw;
                        break;
                    case "guessing":
                        functionEntity.logoResId = R.drawable.ico_guessing;
                        break;
                    case "giving_goods":
                        functionEntity.logoResId = R.drawable.ico_give_good_gift;
                        break;
                    case "dice":
                        functionEntity.logoResId = R.drawable.ico_dice;
                        break;
                    case "true_words":
                        functionEntity.logoResId = R.drawable.ico_true_words;
                        break;
                    case "position":
                        functionEntity.logoResId = R.drawable.ico_my_position;
                        break;
                    case "notice":
                        functionEntity.logoResId = R.drawable.ico_family_notice;
                        break;
                    case "at_msg":
                        functionEntity.logoResId = R.drawable.ico_at_msg;
                        break;
                    default:
                        break;
                }
                if (functionEntity.logoResId != 0) {
                    familyFunctionEntities.add(functionEntity);
                } else if (StringUtils2.isNotEmpty(functionEntity.path)) {
                    familyFunctionEntities.add(functionEntity);
                }
            }
        }
        return familyFunctionEntities;
    }

    /**
     * Uses the same key-to-drawable table as the family builder, but as a separate copy. Only the
     * page id "1" used for the badge lookups differs.
     */
    private static List<FunctionEntity> getRoomMenuFunctions(List<MenuData> dataBeanList) {
        List<FunctionEntity> roomFunctionEntities = new ArrayList<>();
        if (dataBeanList != null) {
            for (MenuData dataBean : dataBeanList) {
                FunctionEntity functionEntity = new FunctionEntity();
                functionEntity.titleName = dataBean.getName();
                functionEntity.key = dataBean.getKey();
                functionEntity.tag = dataBean.getTag();
                functionEntity.isNew = isRedPointShown(functionEntity.key, "1");
                functionEntity.isNewStyle = isRedPointStyleShown(functionEntity.key, "1");
                functionEntity.path = dataBean.getIcon();
                functionEntity.path_h = dataBean.getIcon_h();
                switch (dataBean.getKey()) {
                    case "karma_stone":
                        functionEntity.logoResId = R.drawable.ico_karma;
                        break;
                    case "game":
                        functionEntity.logoResId = R.drawable.ico_game_new;
                        break;
                    case "summon":
                        functionEntity.logoResId = R.drawable.ico_summon;
                        break;
                    case "points_draw":
                        functionEntity.logoResId = R.drawable.ico_points_draw;
                        break;
                    case "guessing":
                        functionEntity.logoResId = R.drawable.ico_guessing;
                        break;
                    case "giving_goods":
                        functionEntity.logoResId = R.drawable.ico_give_good_gift;
                        break;
                    case "dice":
                        functionEntity.logoResId = R.drawable.ico_dice;
                        break;
                    case "true_words":
                        functionEntity.logoResId = R.drawable.ico_true_words;
                        break;
                    case "position":
                        functionEntity.logoResId = R.drawable.ico_my_position;
                        break;
                    case "notice":
                        functionEntity.logoResId = R.drawable.ico_family_notice;
                        break;
                    case "at_msg":
                        functionEntity.logoResId = R.drawable.ico_at_msg;
                        break;
                    default:
                        break;
                }
                if (functionEntity.logoResId != 0) {
                    roomFunctionEntities.add(functionEntity);
                } else if (StringUtils2.isNotEmpty(functionEntity.path)) {
                    roomFunctionEntities.add(functionEntity);
                }
            }
        }
        return roomFunctionEntities;
    }

    /**
     * 根据菜单类型构建底部功能列表
     */
    public static List<FunctionEntity> buildFunctionEntities(String menuType, List<MenuData> bottomMenuBeanList) {
        // Returns null for any menuType other than "0", "1" or "2", so callers must handle null.
        // For a known type given a null list, it returns an empty list.
        List<FunctionEntity> chatFunctionEntities = null;
        if ("0".equals(menuType)) {
            // 单聊底部更多功能配置
            chatFunctionEntities = getChatMenuFunctions(bottomMenuBeanList);
        } else if ("1".equals(menuType)) {
            // 聊天室底部功能配置
            chatFunctionEntities = getRoomMenuFunctions(bottomMenuBeanList);
        } else if ("2".equals(menuType)) {
            // 家族聊天底部功能列表配置
            chatFunctionEntities = getFamilyMenuFunctions(bottomMenuBeanList);
        }
        return chatFunctionEntities;
    }

    /**
     * 读取底部菜单数据
     */
    private static List<MenuData> loadMenuData(String menuType, String distance, BottomMarryBean marryBean) {
        // The base cache key is KEY_BOTTOM_MENU_ followed by menuType; for example,
        // KEY_BOTTOM_MENU_1 for the room menu.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_BOTTOM_MENU_" + menuType);
        // Only the single-chat menu has per-distance entries. With menuType "0" and distance "x",
        // the key becomes KEY_BOTTOM_MENU_0x, and that entry replaces the base entry instead of
        // falling back to it.
        if ("0".equals(menuType) && StringUtils2.isNotEmpty(distance)) {
            json = AppCacheDao.getInstance().getJsonByKey("KEY_BOTTOM_MENU_" + menuType + distance);
        }
        List<MenuData> bottomMenuBeanList = null;
        if (StringUtils2.isNotEmpty(json)) {
            GsonParser gsonParser = new GsonParser();
            // The unchecked cast relies on GsonParser returning the list built for the TypeToken.
            // A null result is treated as a parse failure.
            bottomMenuBeanList = (List<MenuData>) gsonParser.parseType(json, new TypeToken<List<MenuData>>() {
            }.getType());
            if (bottomMenuBeanList == null) { // 解析失败就清空掉数据库的数据
                // The base key is blanked, and so is the distance key when one applies, so the
                // failed JSON is not parsed again on the next load.
                AppCacheDao.getInstance().saveJson("KEY_BOTTOM_MENU_" + menuType, "");
                if (StringUtils2.isNotEmpty(distance) && "0".equals(menuType)) {
                    AppCacheDao.getInstance().saveJson("KEY_BOTTOM_MENU_" + menuType + distance, "");
                }
            }
        }
        // From here on the list is never null, so later steps only test whether it is empty.
        if (bottomMenuBeanList == null) {
            bottomMenuBeanList = new ArrayList<>();
        }
        // An empty cached array reaches this branch too, so it is handled the same way as a
        // missing entry.
        if (ListUtils.isEmpty(bottomMenuBeanList)) { // 缓存中没有菜单数据时，使用配置或默认数据
            if ("0".equals(menuType)) {// 单聊底部更多功能配置
                // getAfterBean() is used without a null check. Any exception it raises is caught
                // and printed by getFunctionEntities, which then yields an empty menu.
                List<MenuData> userchat_bottom_menu = ApplicationBase.getAfterBean().getUserchat_bottom_menu();
                if (ListUtils.isNotEmpty(userchat_bottom_menu)) {
                    bottomMenuBeanList.addAll(userchat_bottom_menu);
                    // This early return skips the marry handling below. A config-supplied chat
                    // menu is therefore returned without any marry item being removed or inserted.
                    return bottomMenuBeanList;
                } else {
                    // Hard-coded fallback used when neither the cache nor the config has items.
                    // Only family_invite, giving_goods and giving_nobility get a non-empty third
                    // constructor argument.
                    bottomMenuBeanList.add(new MenuData("chatterbox", "话匣子", ""));
                    bottomMenuBeanList.add(new MenuData("family_invite", "家族邀请", "obdario://invite_join_family"));
                    bottomMenuBeanList.add(new MenuData("love_tree", "爱情树", ""));
                    bottomMenuBeanList.add(new MenuData("watch", "守护", ""));
                    bottomMenuBeanList.add(new MenuData("position", "位置", ""));
                    bottomMenuBeanList.add(new MenuData("game", "游戏", ""));
                    // The points-mall address is built from ApiRequests.getBaseDomain() on each
                    // call, so it follows whatever base domain is current.
                    bottomMenuBeanList.add(new MenuData("giving_goods", "赠送好物", "webview://http://m." + ApiRequests.getBaseDomain() + "/points_mall/index.php?screentype=full"));
                    bottomMenuBeanList.add(new MenuData("giving_nobility", "赠送贵族", "obdario://noble_buy"));
                }
            } else if ("1".equals(menuType)) { // 聊天室底部功能配置
                List<MenuData> chat_room_bottom_menu = ApplicationBase.getAfterBean().getChat_room_bottom_menu();
                if (ListUtils.isNotEmpty(chat_room_bottom_menu)) {
                    bottomMenuBeanList.addAll(chat_room_bottom_menu);
                    return bottomMenuBeanList;
                } else {
                    // The room defaults are the same seven entries as the family defaults, except
                    // that the family list adds notice at the end.
                    bottomMenuBeanList.add(new MenuData("giving_goods", "赠送好物", "webview://http://m." + ApiRequests.getBaseDomain() + "/points_mall/index.php?screentype=full"));
                    bottomMenuBeanList.add(new MenuData("true_words", "真心话", ""));
                    bottomMenuBeanList.add(new MenuData("dice", "骰子", ""));
                    bottomMenuBeanList.add(new MenuData("guessing", "猜拳", ""));
                    bottomMenuBeanList.add(new MenuData("position", "位置", ""));
                    bottomMenuBeanList.add(new MenuData("game", "游戏", ""));
                    bottomMenuBeanList.add(new MenuData("at_msg", "@消息", ""));
                }
            } else if ("2".equals(menuType)) { // 家族聊天底部功能列表配置
                List<MenuData> chat_family_bottom_menu = ApplicationBase.getAfterBean().getChat_family_bottom_menu();
                if (ListUtils.isNotEmpty(chat_family_bottom_menu)) {
                    bottomMenuBeanList.addAll(chat_family_bottom_menu);
                    return bottomMenuBeanList;
                } else {
                    bottomMenuBeanList.add(new MenuData("giving_goods", "赠送好物", "webview://http://m." + ApiRequests.getBaseDomain() + "/points_mall/index.php?screentype=full"));
                    bottomMenuBeanList.add(new MenuData("true_words", "真心话", ""));
                    bottomMenuBeanList.add(new MenuData("dice", "骰子", ""));
                    bottomMenuBeanList.add(new MenuData("guessing", "猜拳", ""));
                    bottomMenuBeanList.add(new MenuData("position", "位置", ""));
                    bottomMenuBeanList.add(new MenuData("game", "游戏", ""));
                    bottomMenuBeanList.add(new MenuData("at_msg", "@消息", ""));
                    bottomMenuBeanList.add(new MenuData("notice", "公告", ""));
                }
            }
        }

        // Marry handling runs only for the single-chat menu, and only when the list came from the
        // cache or from the hard-coded defaults.
        if ("0".equals(menuType)) {
            MenuData delete = null;
            // The loop keeps the last item keyed "marry", so only one such item is removed even if
            // several are present.
            for (MenuData marry : bottomMenuBeanList) {
                if ("marry".equals(marry.getKey())) {
                    delete = marry;
                }
            }
            if (delete != null) {
                bottomMenuBeanList.remove(delete);
            }
            // Both the bean and its menu_info must be non-null. The item inserted is menu_info
            // itself, placed at the index given by the bean's sort.
            if (marryBean != null && marryBean.getMenu_info() != null) {
                // sort is the zero-based insert index. With 8 items, "3" inserts at index 3, "8"
                // or "20" appends at the end, and a result of -1 (the fallback passed here) skips
                // insertion.
                int position = StringUtil2.parseIntOrDefault(marryBean.getSort(), -1);
                // 位置无效时不插入
                if (position >= 0) {
                    // List.add(index, item) accepts an index equal to size but throws for anything
                    // larger, which is why positions past the end are appended explicitly.
                    if (position > bottomMenuBeanList.size()) {
                        bottomMenuBeanList.add(marryBean.getMenu_info());
                    } else {
                        bottomMenuBeanList.add(position, marryBean.getMenu_info());
                    }
                }
            }
        }

        return bottomMenuBeanList;
    }

    /**
     * Any exception while reading the cache or config is printed and leaves the list null, which
     * buildFunctionEntities turns into an empty list for known menu types. Exceptions thrown
     * during the build step itself are not caught.
     */
    public static List<FunctionEntity> getFunctionEntities(String menuType, String distance, BottomMarryBean marryBean) {
        List<MenuData> bottomMenuBeanList = null;
        try {
            bottomMenuBeanList = loadMenuData(menuType, distance, marryBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取菜单数据，构建功能列表
        List<FunctionEntity> functionEntities = buildFunctionEntities(menuType, bottomMenuBeanList);
        return functionEntities;
    }

    /**
     * Rebuilds the whole menu, reading the cache and config again. Returns true as soon as any
     * item has either badge; for example, one item with is_show "2" whose _STYLE preference is
     * still true makes the result true.
     */
    public static boolean hasNewFunction(String menuType, String distance, BottomMarryBean marryBean) {
        boolean showNew = false;
        List<FunctionEntity> functionEntities = getFunctionEntities(menuType, distance, marryBean);
        if (functionEntities != null) {
            for (FunctionEntity functionEntity : functionEntities) {
                if (functionEntity != null) {
                    // menuType is also used as the page id for the red-point lookup, so it must be
                    // non-null.
                    if (isRedPointShown(functionEntity.key, menuType) || isRedPointStyleShown(functionEntity.key, menuType)) {
                        showNew = true;
                        break;
                    }
                }
            }
        }

        return showNew;
    }

    /**
     * 某功能是否需要展示New
     *
     * @param key 菜单的key
     */
    private static boolean isRedPointShown(@NonNull final String key, @NonNull final String pageType) {
        // Shows a badge only when both conditions hold. First, this page's server red-point list
        // must contain the key with is_show "1". Second, the key's local preference must still be
        // true; it defaults to true until clearRedPointFlag writes false.
        boolean redPoint = false;

        // 配置的红点列表
        RedPointBean redPointBean = ApplicationBase.getAfterBean().getRedpoint_set_list();
        // A null redpoint_set_list means no item on any page gets this badge.
        if (redPointBean != null) {
            // The page's list is copied into a fresh list, so a missing page list just leaves it
            // empty. Any pageType other than "0", "1" or "2" therefore always yields false.
            List<RedPointBean.DataBean> redpoint_list = new ArrayList<>();
            switch (pageType) {
                case "0":
                    if (redPointBean.getChat() != null) {
                        redpoint_list.addAll(redPointBean.getChat());
                    }
                    break;
                case "1":
                    if (redPointBean.getRoomchat() != null) {
                        redpoint_list.addAll(redPointBean.getRoomchat());
                    }
                    break;
                case "2":
                    if (redPointBean.getFamily() != null) {
                        redpoint_list.addAll(redPointBean.getFamily());
                    }
                    break;
                default:
                    break;
            }
            if (ListUtils.isNotEmpty(redpoint_list)) {
                for (RedPointBean.DataBean dataBean : redpoint_list) {
                    // Only the first entry with a matching key counts; a later entry with the same
                    // key and a different is_show is ignored.
                    if (dataBean != null && key.equals(dataBean.getKey())) {
                        redPoint = "1".equals(dataBean.getIs_show());
                        break;
                    }
                }
            }
        }
        if (redPoint) {
            boolean showRedPoint = true;
            //根据key来区分具体的功能
            switch (key) {
                // game on the chat page, love_tree and chatterbox use fixed preference keys. Every
                // other case uses chat_KEY_MORE_RED_POINT_<key>_<pageType>; for example, dice in
                // the room gives chat_KEY_MORE_RED_POINT_dice_1.
                case "game":
                    if ("0".equals(pageType)) {
                        showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_GAME_FUNC_NEW", true);
                    } else {
                        showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + pageType, true);
                    }
                    break;
                case "love_tree":
                    // The love_tree and chatterbox keys carry no page id, so clearing one of them
                    // on any page clears it on every page.
                    showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_LOVE_TREE_FUNC_NEW", true);
                    break;
                case "chatterbox":
                    showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW", true);
                    break;
                default:
                    showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + pageType, true);
                    break;
            }
            // Because the preference defaults to true, a key that has never been cleared keeps its
            // badge for as long as the server still flags it.
            redPoint = showRedPoint && redPoint;
        }

        return redPoint;
    }

    /**
     * 某功能是否需要展示样式标识（is_show为2）
     *
     * @param key 菜单的key
     */
    private static boolean isRedPointStyleShown(@NonNull final String key, @NonNull final String pageType) {
        // Mirrors isRedPointShown, but matches is_show "2" and reads preference keys that end in
        // _STYLE. Since one config entry has a single is_show value, the same entry never sets
        // both badges on an item.
        boolean redPoint = false;

        // 配置的红点列表
        RedPointBean redPointBean = ApplicationBase.getAfterBean().getRedpoint_set_list();
        if (redPointBean != null) {
            List<RedPointBean.DataBean> redpoint_list = new ArrayList<>();
            switch (pageType) {
                case "0":
                    if (redPointBean.getChat() != null) {
                        redpoint_list.addAll(redPointBean.getChat());
                    }
                    break;
                case "1":
                    if (redPointBean.getRoomchat() != null) {
                        redpoint_list.addAll(redPointBean.getRoomchat());
                    }
                    break;
                case "2":
                    if (redPointBean.getFamily() != null) {
                        redpoint_list.addAll(redPointBean.getFamily());
                    }
                    break;
                default:
                    break;
            }
            if (ListUtils.isNotEmpty(redpoint_list)) {
                for (RedPointBean.DataBean dataBean : redpoint_list) {
                    if (dataBean != null && key.equals(dataBean.getKey())) {
                        redPoint = "2".equals(dataBean.getIs_show());
                        break;
                    }
                }
            }
        }
        if (redPoint) {
            boolean showRedPoint = true;
            //根据key来区分具体的功能
            switch (key) {
                case "game":
                    if ("0".equals(pageType)) {
                        showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_GAME_FUNC_NEW_STYLE", true);
                    } else {
                        showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + pageType + "_STYLE", true);
                    }
                    break;
                case "love_tree":
                    showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_LOVE_TREE_FUNC_NEW_STYLE", true);
                    break;
                case "chatterbox":
                    showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW_STYLE", true);
                    break;
                default:
                    showRedPoint = PreferenceManager2.getInstance().getBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + pageType + "_STYLE", true);
                    break;
            }
            redPoint = showRedPoint && redPoint;
        }

        return redPoint;
    }

    /**
     * 清除功能展示过New标识
     */
    public static void clearRedPointFlag(@NonNull final String key, @NonNull final String pageType) {
        // Writes false to exactly the preference key that isRedPointShown reads for this key and
        // page. The two switch blocks must stay in step, or a dismissed badge would keep showing.
        switch (key) {
            case "game":
                if ("0".equals(pageType)) {
                    PreferenceManager2.getInstance().putBoolean("chat_KEY_GAME_FUNC_NEW", false);
                } else {
                    PreferenceManager2.getInstance().putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + pageType, false);
                }
                break;
            case "love_tree":
                PreferenceManager2.getInstance().putBoolean("chat_KEY_LOVE_TREE_FUNC_NEW", false);
                break;
            case "chatterbox":
                PreferenceManager2.getInstance().putBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW", false);
                break;
            default:
                PreferenceManager2.getInstance().putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + pageType, false);
                break;
        }
    }

    /**
     * 清除功能展示过的样式标识
     */
    public static void clearRedPointStyleFlag(@NonNull final String key, @NonNull final String pageType) {
        // Counterpart for the style badge: it writes the _STYLE keys read by isRedPointStyleShown
        // and leaves the plain badge flag alone, so each badge is dismissed separately.
        switch (key) {
            case "game":
                if ("0".equals(pageType)) {
                    PreferenceManager2.getInstance().putBoolean("chat_KEY_GAME_FUNC_NEW_STYLE", false);
                } else {
                    PreferenceManager2.getInstance().putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + pageType + "_STYLE", false);
                }
                break;
            case "love_tree":
                PreferenceManager2.getInstance().putBoolean("chat_KEY_LOVE_TREE_FUNC_NEW_STYLE", false);
                break;
            case "chatterbox":
                PreferenceManager2.getInstance().putBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW_STYLE", false);
                break;
            default:
                PreferenceManager2.getInstance().putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + pageType + "_STYLE", false);
                break;
        }
    }

}
