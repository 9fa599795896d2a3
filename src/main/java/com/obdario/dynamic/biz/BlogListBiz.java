/*
 * Turns blog list and permission JSON into entity objects. The JSON comes either fresh from the
 * server or from the app's stored strings under the keys blogList and blogPerm. Both parsers
 * accept a reply only when errno equals 0 and a data member exists, then let Gson map that member.
 * Otherwise they return a new PermEntity or an empty list.
 */
package com.obdario.dynamic.biz;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.OperateJson;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppData;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogListBiz {
	/**
	 * 获取权限缓存
	 */
	public PermEntity getBlogPermCache() {
		PermEntity permEntity = new PermEntity();
		String blogListString = AppData.getStringData("blogPerm", "");
		permEntity = parseBlogPerm(blogListString);
		return permEntity;
	}
	
	/**
	 * For example {"errno":0,"data":{...}} is mapped by Gson, while {"errno":1} or an empty string
	 * returns a freshly constructed PermEntity.
	 */
	public PermEntity parseBlogPerm(String res) {
		PermEntity permEntity = new PermEntity();
		if (!StringUtil.stringEmpty(res)) {
			JSONObject docsss = OperateJson.ReadJsonString(res, false);
			if (docsss != null && docsss.has("errno")) {
				try {
					if (docsss.getInt("errno") == 0) {
						if (docsss.has("data")) {
							JSONObject object = OperateJson.getJSONObject(docsss, "data");
							
							Gson gson = new Gson();
							if (object != null && !StringUtil.stringEmpty(object.toString())) {
								permEntity = gson.fromJson(object.toString(),PermEntity.class);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return permEntity;
	}

	/**
	 * 获取动态缓存
	 */
	public List<BlogEntity> getBlogCache(){
		List<BlogEntity> blogEntities = new ArrayList<BlogEntity>();
		String blogListString = AppData.getStringData("blogList", "");
		blogEntities = parseBlogList(blogListString);
		return blogEntities;
	}
	
	/**
	 * Returns an empty list rather than null when the input is empty or errno is missing or
	 * non-zero; a JSONException from reading errno is caught and also leaves the list empty.
	 */
	public List<BlogEntity> parseBlogList(String result){
		List<BlogEntity> blogEntities = new ArrayList<BlogEntity>();
		try {
			if(!StringUtil.stringEmpty(result)){
				JSONObject docsss = OperateJson.ReadJsonString(result, false);
				if(docsss!=null){
					if(docsss.has("errno") && docsss.getInt("errno")==0){
						if(docsss.has("data")){
							JSONArray array = OperateJson.getJSONArray(docsss, "data");
							
							Gson gson = new Gson();
							if(array!=null && !StringUtil.stringEmpty(array.toString())){
								blogEntities = gson.fromJson(array.toString(), new TypeToken<ArrayList<BlogEntity>>(){}.getType());
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return blogEntities;
	}
	
}
