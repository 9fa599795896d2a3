/*
 * Loads one of two watch lists, chosen by the integer argument, parses it with parseWatchList and
 * passes it under "list". The callback id depends on the callback's runtime class: 0 for
 * WatchActivity and 1 for MyWatchActivity. A callback of any other type receives nothing.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.entity.WatchEntity;
import com.obdario.more.view.MyWatchActivity;
import com.obdario.more.view.WatchActivity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取我的守护列表和守护我的人的列表
 */

public class GetWatchListAsynctask extends AsyncTask<Integer, Integer, List<WatchEntity>>{

	private IAscTaskCallBack iAscTaskCallBack = null;
	
	public GetWatchListAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected List<WatchEntity> doInBackground(Integer... params) {
		// Unboxing fails with NullPointerException if a null Integer is passed.
		int isFrom = params[0];
		List<WatchEntity> list = new ArrayList<WatchEntity>();
		HttpNet.RequestCallBackInfo requestCallBackInfo;
		// 0 selects requestWatchMelist, and any other value, such as 1 or -1, selects
		// requestMyWatchlist.
		if (isFrom == 0) {
			requestCallBackInfo = HttpInterfaceUri.requestWatchMelist();
		}else{
			requestCallBackInfo = HttpInterfaceUri.requestMyWatchlist();
		}
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {
			ParseServerInfo parseServerInfo = new ParseServerInfo();
			//守护或者被守护列表
			AppLogs.PrintLog("zhaopei","我守护返回:"+requestCallBackInfo.ServerCallBackInfo);
			// isFrom is passed on so the parser knows which of the two lists it is reading.
			list = parseServerInfo.parseWatchList(isFrom,requestCallBackInfo.ServerCallBackInfo);
		}
		
		// An empty list when the request fails, the status is not 200 or the body is null.
		return list;
	}

	@Override
	protected void onPostExecute(List<WatchEntity> list) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("list", list);
		if (iAscTaskCallBack != null) {
			// These instanceof checks tie delivery to the two screen classes, so a new caller
			// needs its own branch here.
			if (iAscTaskCallBack instanceof  WatchActivity){
				iAscTaskCallBack.doAfterAscTask(0, map);
			}else if (iAscTaskCallBack instanceof  MyWatchActivity){
				iAscTaskCallBack.doAfterAscTask(1,map);
			}
		}
	}

}
