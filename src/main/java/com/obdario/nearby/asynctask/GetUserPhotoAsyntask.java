/*
 * Fetches one page of a user's album photos and delivers them as a list of UserPhoto to a
 * UserPhotoActivity. doInBackground reads params as user id, album id, limit and offset, walks the
 * fastjson reply down to data.photos and maps each item to UserPhoto. It never returns null, only
 * an empty or filled list.
 */
package com.obdario.nearby.asynctask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.entity.UserPhoto;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.view.UserPhotoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetUserPhotoAsyntask extends AsyncTask<String, Integer, List<UserPhoto>> {

	private IAscTaskCallBack	iAscTaskCallBack	= null;

	public GetUserPhotoAsyntask(IAscTaskCallBack iAscTaskCallBack) {
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected List<UserPhoto> doInBackground(String... params) {

		String userid = params[0];
		// params[1] to params[3] must be decimal integers; here limit comes before offset.
		int albumid = Integer.parseInt(params[1]);
		int limit = Integer.parseInt(params[2]);
		int offset = Integer.parseInt(params[3]);

		List<UserPhoto> userPhotoList = new ArrayList<UserPhoto>();
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestUserPicture(userid, albumid, limit, offset);
		if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
			try {
				JSONObject jsonObj = JSONObject.parseObject(requestCallBackInfo.ServerCallBackInfo);
				// A photo list is built only when errno is 0, data exists, data.count is above 0
				// and photos is non-empty; any other reply gives an empty list.
				if (jsonObj.containsKey("errno") && jsonObj.getIntValue("errno") == 0) {
					if (jsonObj.containsKey("data")) {
						JSONObject jsonData = jsonObj.getJSONObject("data");
						if (jsonData != null && jsonData.getIntValue("count") > 0) {
							// 得到照片串
							JSONArray photos = jsonData.getJSONArray("photos");
							if (photos != null && photos.size() > 0) {
								for (int i = 0; i < photos.size(); i++) {
									JSONObject jsonItem = photos.getJSONObject(i);
									// Each item is serialized back to JSON text and parsed into
									// UserPhoto, so field mapping follows fastjson's handling of
									// that class.
									UserPhoto userPhoto = JSONObject.parseObject(jsonItem.toJSONString(),
										UserPhoto.class);
									userPhotoList.add(userPhoto);
								}
								return userPhotoList;
							}
						}
					}
				}
			} catch (Exception e) {
				// Items are added one at a time, so an exception at the third photo leaves the
				// first two in the list, and that partial list is what the method returns.
				e.printStackTrace();
			}
		}

		return userPhotoList;
	}

	
	

	@Override
	protected void onPostExecute(List<UserPhoto> resultPhotos) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultPhotos", resultPhotos);

		if (iAscTaskCallBack != null) {
			if (iAscTaskCallBack instanceof UserPhotoActivity) {
				// Only UserPhotoActivity is called, with id 1; other callback types are not
				// notified.
				iAscTaskCallBack.doAfterAscTask(1, map);
			}
			
		}

	}

}
