/*
 * Builds the chat media menu (a photo entry and a capture entry) and turns a menu map into a list.
 * Each build clears and refills one shared static insertion-ordered map rather than making a new
 * one, so every caller gets the same map object back.
 */
package com.obdario.chat.view;

import com.obdario.R;
import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaFunctionUtil {

	/**
	 * Keys are each entry's m_MidiaId, so two entries with the same id would leave only the later
	 * one.
	 */
	static LinkedHashMap<Integer, MediaMenuInfo> default_MediaMap = new LinkedHashMap<Integer, MediaMenuInfo>(5);

	/** 初始化媒体功能菜单数据 **/
	static LinkedHashMap<Integer, MediaMenuInfo> InitFunctionMap(MyViewFlowsType faceModel) {
		// The map is only recreated if it was set to null; otherwise its entries are wiped, which
		// also changes any map returned by an earlier call.
		if (default_MediaMap == null) {
			default_MediaMap = new LinkedHashMap<Integer, MediaMenuInfo>(5);
		} else {
			default_MediaMap.clear();
		}
		MediaMenuInfo info = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_image, "照片", 2, false);
		default_MediaMap.put(info.m_MidiaId, info);
		info = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_photo, "拍摄", 3, false);
		default_MediaMap.put(info.m_MidiaId, info);
		return default_MediaMap;
	}

	public static HashMap<Integer, MediaMenuInfo> GetFunctionMap(MyViewFlowsType faceModel) {
		return InitFunctionMap(faceModel);
	}

	public static List<MediaMenuInfo> GetFunctionMapClone(HashMap<Integer, MediaMenuInfo> map) {
		// Values are copied in the map's iteration order, which for the shared LinkedHashMap is
		// insertion order: photo, then capture.
		ArrayList<MediaMenuInfo> al = new ArrayList<MediaMenuInfo>(map.size());
		for (Map.Entry<Integer, MediaMenuInfo> item : map.entrySet()) {
			al.add(item.getValue());
		}
		return al;
	}

}
