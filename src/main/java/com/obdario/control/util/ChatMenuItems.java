/*
 * Builds the media menu for a chat view. Each call clears one static ordered map and refills it
 * with three items keyed by their id, in a fixed insertion order. toList copies the values in the
 * map's iteration order, which for this map is the order in which they were added.
 */
package com.obdario.control.util;

import com.obdario.control.gif.MediaMenuItem;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatMenuItems {
    /**
     * Shared by every call, and a map returned earlier is this same object, so a later build
     * clears and refills it under that caller.
     */
    static LinkedHashMap<Integer, MediaMenuItem> menuItems = new LinkedHashMap<Integer, MediaMenuItem>(5);

    public static HashMap<Integer, MediaMenuItem> getMenuItems(MyViewFlowsType type) {
        // The items added do not depend on type.
        return buildMenuItems(type);
    }

    public static List<MediaMenuItem> toList(HashMap<Integer, MediaMenuItem> items) {
        List<MediaMenuItem> list = new ArrayList<>(items.size());
        for (Map.Entry<Integer, MediaMenuItem> entry : items.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    static LinkedHashMap<Integer, MediaMenuItem> buildMenuItems(MyViewFlowsType type) {
        // Covers the field having been set to null; otherwise the old entries are removed, so no
        // item from an earlier build remains.
        if (null == menuItems) {
            menuItems = new LinkedHashMap<Integer, MediaMenuItem>(5);
        } else menuItems.clear();
        //生成构建表情的菜单项
        MediaMenuItem ExpressionMMI = new MediaMenuItem(2131231631, "\u8868\u60c5", 0, false);
        menuItems.put(ExpressionMMI.id, ExpressionMMI);
        MediaMenuItem pictureMMI = new MediaMenuItem(2131231632, "\u7167\u7247", 2, false);
        menuItems.put(pictureMMI.id, pictureMMI);
        MediaMenuItem photoMMI = new MediaMenuItem(2131231633, "\u62cd\u6444", 3, false);
        menuItems.put(photoMMI.id, photoMMI);
        return menuItems;
    }
}
