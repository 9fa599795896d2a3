/*
 * Builds the media menu entries (表情, 照片, 拍摄): InitFunctionMap clears one shared static
 * LinkedHashMap and refills it with three MediaMenuInfo entries in a fixed order. GetFunctionMap
 * hands out that same map, and GetFunctionMapClone turns a map into a list in the map's iteration
 * order.
 */
package com.obdario.control.util;

import com.obdario.R;
import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>MediaFunctionUtil</b> 按页面分配显示对应功能类。
 * </p>
 */
public class MediaFunctionUtil {
	/**
	 * Shared by every caller; each InitFunctionMap call clears and refills it, so maps returned
	 * earlier change too.
	 */
	static LinkedHashMap<Integer,MediaMenuInfo> default_MediaMap=new LinkedHashMap<Integer,MediaMenuInfo>(5);
	/**
	 * 按类型初始化对应功能
	 * @param model
	 * @return LinkedHashMap<Integer,MediaMenuInfo>
	 */
	static LinkedHashMap<Integer,MediaMenuInfo> InitFunctionMap(MyViewFlowsType model){
		if (default_MediaMap == null) {
			default_MediaMap = new LinkedHashMap<Integer,MediaMenuInfo>(5);
		}else {
			default_MediaMap.clear();
		}
		MediaMenuInfo temp=null;
		//表情菜单
		temp=new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_emo, "表情",0,false);
		// Entries are keyed by m_MidiaId; two items with the same id would leave only the later
		// one, at the earlier one's position.
		default_MediaMap.put(temp.m_MidiaId,temp);
		//照片
		temp=new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_image, "照片",2,false);
		default_MediaMap.put(temp.m_MidiaId,temp);
		//拍摄
		temp=new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_photo, "拍摄",3,false);
		default_MediaMap.put(temp.m_MidiaId,temp);
		return default_MediaMap;	
	}
	/**
	 * 获取对应类型的功能模板
	 * @param faceModel
	 * @return HashMap<Integer,MediaMenuInfo>
	 */
	public static HashMap<Integer,MediaMenuInfo> GetFunctionMap(MyViewFlowsType faceModel){
		// Returns the shared map itself, not a copy.
		return InitFunctionMap(faceModel);
	}
	public static List<MediaMenuInfo> GetFunctionMapClone(HashMap<Integer,MediaMenuInfo> tempMap){
		// The list holds the same MediaMenuInfo objects, not copies; for a LinkedHashMap the order
		// is insertion order.
		ArrayList<MediaMenuInfo> clones=new ArrayList<MediaMenuInfo>(tempMap.size());
		Iterator<Map.Entry<Integer,MediaMenuInfo>> it=tempMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Integer,MediaMenuInfo> item=it.next();
			MediaMenuInfo menu=item.getValue();
			clones.add(menu);
		}
		return clones;
	}
}
