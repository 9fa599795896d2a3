/*
 * Turns a decoded server response into a TruthInitEntity holding the status code, message, fee,
 * turnover time and a list of queued users with id and avatar. Every path returns a non-null
 * entity, which may be empty or only partly filled.
 */
package com.obdario.model.net.parser;

import com.obdario.control.tools.AppLogs;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.model.bean.FriendInfo;
import com.obdario.model.entity.TruthInitEntity;
import com.obdario.model.net.codec.ResponseDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseTruthInit extends ParserBase {

	/**
	 * 解析真心话排队头像和花费基本信息
	 * @param result	返回字符串
	 */
	public static TruthInitEntity parseTruthInit(String result) {
		JSONObject jsonObject;
		TruthInitEntity truthInitEntity = new TruthInitEntity();
		ArrayList<FriendInfo> arraylist = new ArrayList<FriendInfo>();
		// 返回为空时,直接返回空实体
		if (StringUtils.isEmpty(result)) {
			return truthInitEntity;
		}

		try {
			jsonObject = ResponseDecoder.decode(result);
			if (jsonObject == null) {
				return truthInitEntity;
			}
			// Fields are filled in order, so a JSONException on a later key, say a missing
			// "params", leaves errno and content set but the fee, turnover time and user list
			// untouched.
			truthInitEntity.errno = jsonObject.getInt("errno");
			truthInitEntity.content = jsonObject.getString("content");
			JSONObject object = jsonObject.getJSONObject("params");
			truthInitEntity.setFee(object.getString("fee"));
			truthInitEntity.setTurnover_time(object.getString("turnover_time"));
			JSONArray jsonArray = jsonObject.getJSONArray("queue");
			if(jsonArray.length() > 0){
				for(int i=0;i < jsonArray.length();i++){
					FriendInfo friendInfo = new FriendInfo();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					friendInfo.userId = jsonObject2.getString("userid");
					friendInfo.avatar = jsonObject2.getString("avatar");
					arraylist.add(friendInfo);
				}
			}
			// The list is attached only after every queue entry has parsed; an empty queue still
			// attaches an empty list.
			truthInitEntity.setUserhead(arraylist);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLogs.logException(e);
		}
		return truthInitEntity;
	}

}
