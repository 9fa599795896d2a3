/*
 * Supplies the two chat media menu entries, photo and shoot, as a map keyed by media id and as a
 * plain list. Each getMenus call rebuilds one shared static map, so every caller receives the same
 * instance, and earlier results change whenever it is rebuilt.
 */
package com.obdario.chat.view;

import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天媒体菜单（照片、拍摄）
 */
public class MediaMenuFactory {
    
    static LinkedHashMap<Integer, MediaMenuInfo> cachedMenus = new LinkedHashMap<>(5);
    
    public static HashMap<Integer, MediaMenuInfo> getMenus(MyViewFlowsType myViewFlowsType) {
        return buildMenus(myViewFlowsType);
    }
    
    /**
     * Keeps the map's iteration order, so passing the LinkedHashMap from getMenus yields photo
     * before shoot.
     */
    public static List<MediaMenuInfo> toMenuList(HashMap<Integer, MediaMenuInfo> menuMap) {
        ArrayList<MediaMenuInfo> menuList = new ArrayList<MediaMenuInfo>(menuMap.size());
        Set<Map.Entry<Integer, MediaMenuInfo>> entrys = menuMap.entrySet();
        for (Map.Entry<Integer, MediaMenuInfo> entry : entrys) {
            MediaMenuInfo value = entry.getValue();
            menuList.add(value);
        }
        return menuList;
    }
    
    static LinkedHashMap<Integer, MediaMenuInfo> buildMenus(MyViewFlowsType myViewFlowsType) {
        if (cachedMenus == null) {
            cachedMenus = new LinkedHashMap<>(5);
        } else {
            cachedMenus.clear();
        }
        MediaMenuInfo info = new MediaMenuInfo(2131231632, "照片", 2, false);
        // Entries are keyed by their media id, so two entries with the same id would leave only
        // the later one.
        cachedMenus.put(info.m_MidiaId, info);

        info = new MediaMenuInfo(2131231633, "拍摄", 3, false);
        cachedMenus.put(info.m_MidiaId, info);
        return cachedMenus;
    }
    
}
