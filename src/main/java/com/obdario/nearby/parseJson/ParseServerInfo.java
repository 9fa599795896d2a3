/*
 * Turns server response strings into app entities, most of them JSON envelopes with an integer
 * "errno" status and a "data" payload that Gson maps into typed objects or lists. Most parsers
 * start from a default result (empty list, new object, null, "" or "0") and replace it only when
 * errno is 0 and the expected keys are present; JSON errors are caught and printed. The VIP, image
 * and medal methods take no argument and instead parse strings already stored in
 * SharePreferenceHelp or AppData. Several parsers also write shared state as they go: preferences,
 * ApplicationBase.settings, ApplicationBase.userInfo, static fields on VisitorRecordActivity,
 * UserConstants maps and tipsMessage.
 */
package com.obdario.nearby.parseJson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.OperateJson;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.Recharge;
import com.obdario.more.entity.Task;
import com.obdario.more.entity.VipImage;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.entity.VipRight;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.entity.MedalIconEntity;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.VisitorRecordActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so any instance gives the same results; every instance shares the
 * static tipsMessage and the global stores the parsers write to.
 */
public class ParseServerInfo {

	/**
	 * Written by parseGuardDate whenever a response carries "watch_price"; being static, it keeps
	 * the value from the most recent such response, whichever instance parsed it.
	 */
	public static String tipsMessage = "";
	 /***
     * 问题回复消息
     * @param strInfo
     * @return
     */
	public QuestionMessageEntity parseQuestion(String strInfo){
		 // Default returned unchanged when the input is empty, unreadable or lacks "errno", so
		 // this method never returns null unless Gson itself maps to null.
		 QuestionMessageEntity questionMessageEntity = new  QuestionMessageEntity();
			if (!StringUtil.stringEmpty(strInfo)) {
				JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
				if (jsonObj != null && jsonObj.has("errno")) {
					try {
						int errno = jsonObj.getInt("errno");
						if (errno == 0 && jsonObj.has("data")) {
							JSONObject json = OperateJson
									.getJSONObject(jsonObj, "data");
							Gson gson = new Gson();
							 // Only a successful response that has "data" replaces the default,
							 // and Gson maps the "data" object rather than the whole envelope.
							 questionMessageEntity = gson.fromJson(json.toString(), QuestionMessageEntity.class);
						}
						 // errno and content are set for error responses too, so a caller can show
						 // the server's "content" text when errno is nonzero. If "content" is
						 // missing, getString throws; the catch leaves errno set and content
						 // unset.
						 questionMessageEntity.setErrno(errno);
						 questionMessageEntity.setContent(jsonObj.getString("content"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return questionMessageEntity;
	 }
	 /**
     * 获取附近的人的列表+滑动匹配接口,我的推荐列表
     * 
     * @param strInfo
     */
    public ArrayList<UserBaseInfo> parseNearbyUsers(String strInfo) {
        // Empty list default, returned for empty, unreadable or unsuccessful responses.
        ArrayList<UserBaseInfo> lsUsers = new ArrayList<UserBaseInfo>();
        // Only JSONException is caught; a Gson mapping error is a runtime exception and reaches
        // the caller.
        try {
            if (!StringUtil.stringEmpty(strInfo)) {
                JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
                if (jsonObj != null && jsonObj.has("errno")) {
                    int errno = jsonObj.getInt("errno");
                    if (errno == 0 && jsonObj.has("data")) {
                        if (jsonObj.has("count")) {
                            int count = jsonObj.getInt("count");
                        }
                        if (jsonObj.has("match_num")){
                            // The match counters and texts are saved before the user array is
                            // parsed, so they persist even if the list later fails to map. A
                            // non-integer "match_num" throws here, skipping the list and returning
                            // the empty default.
                            SharePreferenceHelp.getInstance(ApplicationBase.ctx).setIntValue("nowMatchingUserNumber", jsonObj.getInt("match_num"));
                        }
                        if (jsonObj.has("title")){
                            SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("match_title", jsonObj.getString("title"));
                        }
                        if (jsonObj.has("desc")){
                            SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("match_desc", jsonObj.getString("desc"));
                            
                        }
                        JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
                        Gson gson = new Gson();
                        if (jsonArray != null) {
                            if (!StringUtil.stringEmpty(jsonArray.toString())) {
                                // The TypeToken keeps the UserBaseInfo element type; with a raw
                                // ArrayList type Gson would fill the list with generic maps
                                // instead.
                                Type tp = new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType();
                                lsUsers = gson.fromJson(jsonArray.toString(), tp);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lsUsers;
    }
    /**
     * 关注列表
     * @param strInfo
     * @return
     */
    public ArrayList<UserBaseInfo> parseFocusList(String strInfo) {
        // Same envelope handling as parseNearbyUsers, without the preference writes.
        ArrayList<UserBaseInfo> lsUsers = new ArrayList<UserBaseInfo>();
        try {
            if (!StringUtil.stringEmpty(strInfo)) {
                JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
                if (jsonObj != null && jsonObj.has("errno")) {
                    int errno = jsonObj.getInt("errno");
                    if (errno == 0 && jsonObj.has("data")) {
                        if (jsonObj.has("count")) {
                            int count = jsonObj.getInt("count");
                        }
                        JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
                        Gson gson = new Gson();
                        if (jsonArray != null) {
                            if (!StringUtil.stringEmpty(jsonArray.toString())) {
                                Type tp = new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType();
                                lsUsers = gson.fromJson(jsonArray.toString(), tp);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lsUsers;
    }

    /**
     * 电话费列表
     * @return
     */
	public ArrayList<CallChargeSet> parseCallChargeList(String strInfo) {
		ArrayList<CallChargeSet> callCharList = new ArrayList<CallChargeSet>();

		try {
			if (!StringUtil.stringEmpty(strInfo)) {
				// Builds the JSONObject directly instead of through OperateJson, so malformed text
				// throws JSONException here and the empty list is returned.
				JSONObject jsonObj = new JSONObject(strInfo);
				if (jsonObj != null && jsonObj.has("errno")) {
					//保存电话费列表
					if (jsonObj.getInt("errno") == 0) {
						// The raw response, not the parsed list, is cached under "CallChargeList"
						// whenever errno is 0, even when "data" is absent; commit() writes
						// synchronously before parsing continues.
						ApplicationBase.settings.edit().putString("CallChargeList", strInfo).commit();
					}
					
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						// getJSONArray throws when "data" is not an array; the catch turns that
						// into the empty list.
						JSONArray jsonArray = jsonObj.getJSONArray("data");
						Gson gson = new Gson();
						if (jsonArray != null) {
							if (!StringUtil.stringEmpty(jsonArray.toString())) {
								Type tp = new TypeToken<ArrayList<CallChargeSet>>() {
								}.getType();
								callCharList = gson.fromJson(jsonArray.toString(), tp);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return callCharList;
	}
	/**
     * 充值列表
     * @return
     */
	public ArrayList<Recharge> parseRechargeList(String strInfo) {
		// Empty list default; same envelope rules as parseCallChargeList but nothing is cached.
		ArrayList<Recharge> rechargeList = new ArrayList<Recharge>();
		try {
			if (!StringUtil.stringEmpty(strInfo)) {
				JSONObject jsonObj = new JSONObject(strInfo);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						JSONArray jsonArray = jsonObj.getJSONArray("data");
						Gson gson = new Gson();
						if (jsonArray != null) {
							if (!StringUtil.stringEmpty(jsonArray.toString())) {
								Type tp = new TypeToken<ArrayList<Recharge>>() {
								}.getType();
								rechargeList = gson.fromJson(jsonArray.toString(), tp);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rechargeList;
	}
	/**
	 * 解析热点
	 * @param strInfo
	 * @return
	 */
	public ArrayList<String> parseHotTopics(String strInfo) {
		// Collects only the "content" strings of the data elements, without Gson.
		ArrayList<String> hotlist = new ArrayList<String>();
		try {
			if (!StringUtil.stringEmpty(strInfo)) {
				JSONObject jsonObj = new JSONObject(strInfo);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						JSONArray jsonArray = jsonObj.getJSONArray("data");
						// Elements lacking "content" are skipped. A non-object element makes
						// getJSONObject throw and ends the loop, yet topics added before it are
						// still returned: [{"content":"a"},5,{"content":"b"}] yields ["a"].
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							if(jsonObject != null){
								if(jsonObject.has("content")){
									String hottopic = jsonObject.getString("content");
									hotlist.add(hottopic);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hotlist;
	}
	/**
     * 解析每日任务和新手任务
     * @return
     */
	public List parseDailyAndNewbieList(String strInfo) {
		// Raw list whose elements are ArrayList<Task> groups, filled by position rather than by
		// key.
		List taskList = new ArrayList();

		try {
			if (!StringUtil.stringEmpty(strInfo)) {
				JSONObject jsonObj = new JSONObject(strInfo);
				if (jsonObj != null && jsonObj.has("errno")) {
					//保存任务列表
					if (jsonObj.getInt("errno") == 0) {
						// The whole response is cached under "TaskInfo" whenever errno is 0,
						// before "data" is checked.
						ApplicationBase.settings.edit().putString("TaskInfo", strInfo).commit();
					}
					
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						// Here "data" must be an object holding "daily" and "newbie" arrays; any
						// other shape throws and yields the empty list.
						JSONObject dataObject = jsonObj.getJSONObject("data");
						if (dataObject != null) {
							if(dataObject.has("daily")){
								JSONArray jsonArray = dataObject.getJSONArray("daily");
								Gson gson = new Gson();
								if (jsonArray != null) {
									if (!StringUtil.stringEmpty(jsonArray.toString())) {
										Type tp = new TypeToken<ArrayList<Task>>() {
										}.getType();
										ArrayList<Task> dailyTask = gson.fromJson(jsonArray.toString(), tp);
										// Position depends on which arrays exist: with both, the
										// list is [daily, newbie]; with only "newbie", the newbie
										// tasks sit at index 0, so callers cannot tell the groups
										// apart by index alone.
										taskList.add(dailyTask);
									}
								}
							}
							if(dataObject.has("newbie")){
								JSONArray jsonArray = dataObject.getJSONArray("newbie");
								Gson gson = new Gson();
								if (jsonArray != null) {
									if (!StringUtil.stringEmpty(jsonArray.toString())) {
										Type tp = new TypeToken<ArrayList<Task>>() {
										}.getType();
										ArrayList<Task> newbieTask = gson.fromJson(jsonArray.toString(), tp);
										taskList.add(newbieTask);
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return taskList;
	}
    /**
     * 对我关注列表
     * @param strInfo
     */
    public ArrayList<UserBaseInfo> parseFansList(String strInfo) {
        ArrayList<UserBaseInfo> lsUsers = new ArrayList<UserBaseInfo>();
        try {
            if (!StringUtil.stringEmpty(strInfo)) {
                JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
                if (jsonObj != null && jsonObj.has("errno")) {
                    int errno = jsonObj.getInt("errno");
                    if (errno == 0 && jsonObj.has("data")) {
                        if (jsonObj.has("count")) {
                            // The integer count becomes a decimal string, e.g. 12 becomes "12",
                            // and is stored as followers on ApplicationBase.userInfo before the
                            // list is parsed, so this shared user state changes even if the list
                            // then fails.
                            String followers = jsonObj.getInt("count")+"";
                            ApplicationBase.userInfo.setFollowers(followers);
                        }
                        JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
                        Gson gson = new Gson();
                        if (jsonArray != null) {
                            if (!StringUtil.stringEmpty(jsonArray.toString())) {
                                Type tp = new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType();
                                lsUsers = gson.fromJson(jsonArray.toString(), tp);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lsUsers;
    }
    public String ParseNearbyTimestamp(String strInfo){
    	// Returns "" when the response is empty, unsuccessful or lacks "timestamp"; unlike the
    	// list parsers it does not require "data".
    	String nearbyTime = "";
    	try {
            if (!StringUtil.stringEmpty(strInfo)) {
                JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
                if (jsonObj != null && jsonObj.has("errno")) {
                    int errno = jsonObj.getInt("errno");
                    if (errno == 0 && jsonObj.has("timestamp")) {
                    	nearbyTime = jsonObj.getString("timestamp");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return nearbyTime;
    }
    /**
	 * 解析积分或者金币余额
	 * @param strInfo
	 */
	public JSONObject ParseCoinAndScores(String strInfo) {
		// Empty JSONObject default, so callers can use has or opt without a null check; on success
		// the "data" object itself is returned.
		JSONObject dataObject = new JSONObject();
		try {
			if (!StringUtil.stringEmpty(strInfo)) {
				JSONObject jsonObj = new JSONObject(strInfo);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						dataObject = jsonObj.getJSONObject("data");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataObject;
	}
	/**
	 * 解析免打扰列表
	 * @param strInfo
	 */
		public ArrayList<UserBaseInfo> parseBlackList(String strInfo) {
			// Empty list default, with the same envelope rules as parseFocusList.
			ArrayList<UserBaseInfo> lsUsers = new ArrayList<UserBaseInfo>();
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0 && jsonObj.has("data")) {
							JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
							Gson gson = new Gson();
							if (jsonArray != null) {
								if (!StringUtil.stringEmpty(jsonArray.toString())) {
									Type tp = new TypeToken<ArrayList<UserBaseInfo>>() {
									}.getType();
									lsUsers = gson.fromJson(jsonArray.toString(), tp);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return lsUsers;
		}
		/**
		 * 解析推荐信息
		 * @param strInfo
		 * @return
		 */
		public RecommendList parseRecommendList(String strInfo) {
			ArrayList<RecommendEntity> recommendUsers = new ArrayList<RecommendEntity>();
			// Stays null unless errno is 0, so null means the response was empty, unreadable or
			// unsuccessful.
			RecommendList recommendList = null;
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0) {
							recommendList = new RecommendList();
							// Both keys are required. If either is missing, getString throws after
							// recommendList was created, and the caught exception returns a
							// non-null RecommendList with neither text set.
							String custom_contact = jsonObj.getString("custom_msg");
							String description = jsonObj.getString("description");
							recommendList.setCustom_msg(custom_contact);
							recommendList.setDescription(description);
							// Without "data" setRecommendEntities is never called; with a "data"
							// array that maps to nothing, the empty list built at the start is
							// set.
							if(jsonObj.has("data")){
								JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
								Gson gson = new Gson();
								if (jsonArray != null) {
									if (!StringUtil.stringEmpty(jsonArray.toString())) {
										Type tp = new TypeToken<ArrayList<RecommendEntity>>() {
										}.getType();
										recommendUsers = gson.fromJson(jsonArray.toString(), tp);
									}
								}
								recommendList.setRecommendEntities(recommendUsers);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return recommendList;
		}
	  /**
		 * 解析勋章列表
		 * @param strInfo
		 * @return
		 */
		public List<MedalEntity> parseMedalList(String strInfo) {
			// Null means failure, while errno 0 without usable "data" gives an empty list, so
			// callers can tell the two apart.
			List<MedalEntity> medalList = null;
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0) {
							medalList = new ArrayList<MedalEntity>();
							if(jsonObj.has("data")){
								JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
								Gson gson = new Gson();
								if (jsonArray != null) {
									if (!StringUtil.stringEmpty(jsonArray.toString())) {
										Type tp = new TypeToken<ArrayList<MedalEntity>>() {
										}.getType();
										medalList = gson.fromJson(jsonArray.toString(), tp);
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return medalList;
		}
	  /**
		 * 解析访客列表
		 * @param strInfo
		 * @return
		 */
		public List<VisitorEntity> parseVisitorlList(String strInfo,String types) {
			// Stays null on failure, as in parseMedalList.
			List<VisitorEntity> visitorList = null;
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0) {
							// types must be non-null, since a NullPointerException is not caught.
							// "visitme" stores the total in VisitorRecordActivity.visitorMeNum and
							// any other value in myVisitorNum. A missing "total" throws before
							// visitorList is created, so the method returns null.
							if(types.equals("visitme")){
								VisitorRecordActivity.visitorMeNum = jsonObj.getString("total");
							}else{
								VisitorRecordActivity.myVisitorNum = jsonObj.getString("total");
							}
							visitorList = new ArrayList<VisitorEntity>();
							if(jsonObj.has("data")){
								JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
								Gson gson = new Gson();
								if (jsonArray != null) {
									if (!StringUtil.stringEmpty(jsonArray.toString())) {
										Type tp = new TypeToken<ArrayList<VisitorEntity>>() {
										}.getType();
										visitorList = gson.fromJson(jsonArray.toString(), tp);
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return visitorList;
		}
		 /**
	     * 关注列表
	     * @param strInfo
		 * @return 
	     */
	    public ArrayList<WatchEntity> parseWatchList(int from,String strInfo) {
	        // Empty list default for empty, unreadable or unsuccessful responses.
	        ArrayList<WatchEntity> lsUsers = new ArrayList<WatchEntity>();
	        try {
	            if (!StringUtil.stringEmpty(strInfo)) {
	                JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
	                if (jsonObj != null ) {
	                	 // Created before the errno check because both the "data" mapping and the
	                	 // "type" serialization below use it.
	                	 Gson gson = new Gson();
	                	if(jsonObj.has("errno")) {
	                    int errno = jsonObj.getInt("errno");
	                    if (errno == 0) {
	                        if (jsonObj.has("data")) {
	                            JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
	                            if (jsonArray != null) {
	                                if (!StringUtil.stringEmpty(jsonArray.toString())) {
	                                	// from picks the cache key: 0 writes under "WatchMeList"
	                                	// plus the logged-in user id, any other value under
	                                	// "MyWatchList" plus that id, so user id 42 with from 1
	                                	// writes "MyWatchList42". The raw array is cached before
	                                	// it is mapped, and ApplicationBase.userLoginInfo must be
	                                	// non-null.
	                                	if(from == 0){
	                                		SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("WatchMeList"+ApplicationBase.userLoginInfo.getUserid(), jsonArray.toString());
	                                	}else{
	                                		SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("MyWatchList"+ApplicationBase.userLoginInfo.getUserid(), jsonArray.toString());
	                                	}
	                                    Type tp = new TypeToken<ArrayList<WatchEntity>>() {
	                                    }.getType();
	                                    lsUsers = gson.fromJson(jsonArray.toString(), tp);
	                                }
	                            }
	                        }
	                        // Runs whenever errno is 0, whether or not "data" exists. Each
	                        // element's "key" and "name" go into the static
	                        // UserConstants.userWatchName map, so earlier entries stay and
	                        // repeated keys are overwritten; the whole map is then wrapped in
	                        // GsonObject and saved as JSON under "watchTitle".
	                        if(jsonObj.has("type")){
	                        	JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"type");
	                        	JSONObject object = null;
	                        	for (int i = 0; i < jsonArray.length(); i++) {
	                        		object = (JSONObject) jsonArray.get(i);
	                        		UserConstants.userWatchName.put((String) object.get("key"), (String) object.get("name"));
								}
	                        	GsonObject objec = new GsonObject();
	                        	objec.setObject(UserConstants.userWatchName);
	                        	SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("watchTitle", gson.toJson(objec));
	                        }
	                    	}
	                	}
	                }
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return lsUsers;
	    }
	    /**
		 * 解析解析返回为boolean
		 * @param strInfo
		 * @return
		 */
		public boolean parseToBoolean(String strInfo) {
			boolean isSuccess = false;
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					// The catch covers every exception, including a null jsonObj, so any failure
					// returns false; true needs errno to be exactly 0.
					if(jsonObj.has("errno")&&jsonObj.getInt("errno")==0){
						isSuccess = true;
					}
				}
			} catch (Exception e) {
			}
			return isSuccess;
		}
		public UserInfo parseUserInfoDetail(String strInfo) {
			// Stays null unless errno is 0; all exceptions, Gson errors included, are caught.
			UserInfo userInfo = null;
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0) {
							userInfo = new UserInfo();
							Gson gson = new Gson();
							// Gson maps the whole envelope, not a "data" child, so the user fields
							// are read from the top level beside "errno"; the instance created
							// just before is discarded.
							userInfo = gson.fromJson(jsonObj.toString(), UserInfo.class);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return userInfo;
		}
		public String parseVisitorNum(String strInfo) {
			String visitorNum = null;
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0) {
							// "count" is read as a string; null comes back on any failure because
							// the catch covers all exceptions.
							visitorNum = jsonObj.getString("count");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return visitorNum;
		}
		/**
	     * 角标广告
	     */
		public AdInfo parseAdInfo(String strInfo) {
			// Default AdInfo returned on failure; unlike the list parsers, the broad catch also
			// absorbs Gson mapping errors.
			AdInfo adInfo = new AdInfo();
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0 && jsonObj.has("data")) {
							JSONObject data = jsonObj.getJSONObject("data");
							if (data != null) {
								Gson gson = new Gson();
								// "data" must be an object here; getJSONObject throws on any other
								// type and the default is kept.
								adInfo = gson.fromJson(data.toString(), AdInfo.class);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return adInfo;
		}
		/**
		 * 解析用户的礼物
		 * @param strInfo
		 * @return
		 */
		public ArrayList<MyGift> parseMyGiftList(String strInfo) {
			// Empty list default, with the same envelope rules as the other Gson list parsers.
			ArrayList<MyGift> userList = new ArrayList<MyGift>();
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0 && jsonObj.has("data")) {
							JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
							Gson gson = new Gson();
							if (jsonArray != null) {
								if (!StringUtil.stringEmpty(jsonArray.toString())) {
									Type tp = new TypeToken<ArrayList<MyGift>>() {}.getType();
									userList = gson.fromJson(jsonArray.toString(), tp);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return userList;
		}
		/**
		 * 解析聊天室列表
		 * @param strInfo
		 * @return
		 */
		public ArrayList<ChatRoomEntity> parseChatRoomList(String strInfo) {
			// Empty list default; "data" must be an array of chat room objects.
			ArrayList<ChatRoomEntity> chatRoomList = new ArrayList<ChatRoomEntity>();
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0 && jsonObj.has("data")) {
							JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
							Gson gson = new Gson();
							if (jsonArray != null) {
								if (!StringUtil.stringEmpty(jsonArray.toString())) {
									Type tp = new TypeToken<ArrayList<ChatRoomEntity>>() {}.getType();
									chatRoomList = gson.fromJson(jsonArray.toString(), tp);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return chatRoomList;
		}
		/**
		 * 解析聊天室广播消息
		 * @param strInfo
		 * @return
		 */
		public SendBean parserChatRoomStatus(String strInfo) {
			// Stays null unless a successful response carries a non-empty "data" object.
			SendBean sendBean = null;
			try {
				if (!StringUtil.stringEmpty(strInfo)) {
					JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0 && jsonObj.has("data")) {
							// "data" is a single object mapped to one SendBean, despite the
							// variable name.
							JSONObject jsonArray = OperateJson.getJSONObject(jsonObj,"data");
							Gson gson = new Gson();
							if (jsonArray != null) {
								if (!StringUtil.stringEmpty(jsonArray.toString())) {
									sendBean = gson.fromJson(jsonArray.toString(), SendBean.class);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return sendBean;
		}

    public ArrayList<UserGuardInfo> parseGuardDate(String friendsId, String strInfo) {
        ArrayList<UserGuardInfo> userList = new ArrayList<UserGuardInfo>();
        try {
            if (!StringUtil.stringEmpty(strInfo)) {
                JSONObject jsonObj = OperateJson.ReadJsonString(strInfo, false);
                if (jsonObj != null && jsonObj.has("errno")) {
                    int errno = jsonObj.getInt("errno");
                    // The price is read regardless of errno. "tips_message" must also exist: if it
                    // is missing, getString throws after coin is read but before the put, so
                    // neither tipsMessage nor the map entry for friendsId changes.
                    if(jsonObj.has("watch_price")){
                       String coin = jsonObj.getString("watch_price");
                       tipsMessage = jsonObj.getString("tips_message");
                       // UserConstants.userGuradGoldmap is shared and keyed by friendsId, so a
                       // later response for the same id replaces the earlier price.
                       UserConstants.userGuradGoldmap.put(friendsId, coin);
                    }
                    // The guard list itself still requires errno 0 and a "data" array.
                    if (errno == 0 && jsonObj.has("data")) {
                        JSONArray jsonArray = OperateJson.getJSONArray(jsonObj,"data");
                        Gson gson = new Gson();
                        if (jsonArray != null) {
                            if (!StringUtil.stringEmpty(jsonArray.toString())) {
                                Type tp = new TypeToken<ArrayList<UserGuardInfo>>() {}.getType();
                                userList = gson.fromJson(jsonArray.toString(), tp);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userList;
    }


    public String parseMyVipLevel() {
        // "0" is returned whenever the stored VIP data is missing or lacks "vip".
        String vipLevel = "0";
        try {
            if (!StringUtil.stringEmpty(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("VIP_INFOS",""))) {
                // Reads the stored "VIP_INFOS" string twice, once for the check and once to parse.
                // There is no errno check; it expects {"vip":{"level":...}} at the top level.
                JSONObject jsonObj = OperateJson.ReadJsonString(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("VIP_INFOS",""), false);
                if (jsonObj != null && jsonObj.has("vip")) {
                    JSONObject vip = jsonObj.getJSONObject("vip");
                    vipLevel = vip.getString("level");
                }
            }
        } catch (Exception e) {
        }
        return vipLevel;
    }


    public String parseMyVipLimitTime() {
        // "" is returned when "vip" or its "expired" key is missing; all exceptions are swallowed.
        String expired = "";
        try {
            if (!StringUtil.stringEmpty(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("VIP_INFOS",""))) {
                JSONObject jsonObj = OperateJson.ReadJsonString(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("VIP_INFOS",""), false);
                if (jsonObj != null && jsonObj.has("vip")) {
                    JSONObject vip = jsonObj.getJSONObject("vip");
                    expired = vip.getString("expired");
                }
            }
        } catch (Exception e) {
        }
        return expired;
    }





    public List<VipInfo> parseVIPInfos() {
        // Empty list default when "VIP_INFOS" is missing or has no "info" array.
        List<VipInfo> infos = new ArrayList<>();
        try {
            if (!StringUtil.stringEmpty(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("VIP_INFOS",""))) {
                JSONObject jsonObj = OperateJson.ReadJsonString(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("VIP_INFOS",""), false);
                if (jsonObj != null && jsonObj.has("info")) {
                    VipInfo vipInfo = null;
                    JSONArray array = jsonObj.getJSONArray("info");
                    // Each element must supply all eight string keys. One missing key throws, the
                    // silent catch ends the loop, and only the VipInfo objects added before it are
                    // returned.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tagObj = (JSONObject) array.get(i);
                        vipInfo = new VipInfo();
                        vipInfo.setDescription(tagObj.getString("description"));
                        vipInfo.setGoldcoin(tagObj.getString("goldcoin"));
                        vipInfo.setIcon(tagObj.getString("icon"));
                        vipInfo.setPay_modes(tagObj.getString("pay_modes"));
                        vipInfo.setLevel(tagObj.getString("level"));
                        vipInfo.setName(tagObj.getString("name"));
                        vipInfo.setPrice_text(tagObj.getString("price_text"));
                        vipInfo.setProduct_id(tagObj.getString("product_id"));
                        infos.add(vipInfo);
                    }
                }
            }
        } catch (Exception e) {
        }
        return infos;
    }


    public List<VipRight> parseVIPRights() {
        // Empty list default when "VIP_INFOS" is missing or has no "rights" array.
        List<VipRight> rights = new ArrayList<>();
        try {
            if (!StringUtil.stringEmpty(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("VIP_INFOS",""))) {
                JSONObject jsonObj = OperateJson.ReadJsonString(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("VIP_INFOS",""), false);
                if (jsonObj != null && jsonObj.has("rights")) {
                    VipRight vipRight = null;
                    JSONArray array = jsonObj.getJSONArray("rights");
                    // Each element needs "name", "img_url" and "description"; a missing key ends
                    // the loop, keeping the rights added so far.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tagObj = (JSONObject) array.get(i);
                        vipRight = new VipRight();
                        vipRight.setName(tagObj.getString("name"));
                        vipRight.setImg_url(tagObj.getString("img_url"));
                        vipRight.setDescription(tagObj.getString("description"));
                        rights.add(vipRight);
                    }
                }
            }
        } catch (Exception e) {
        }
        return rights;
    }

    public Map<String, VipImage> parseVipImageMap() {
        // Reads the "vip_img" string from AppData rather than preferences; an empty map is the
        // default.
        Map<String, VipImage> vipImageMap = new HashMap<>();
        try {
            if (!StringUtil.stringEmpty(AppData.getStringData("vip_img", ""))) {
                JSONObject jsonObj = OperateJson.ReadJsonString(AppData.getStringData("vip_img", ""), false);
                if (jsonObj != null) {
                    Iterator<String> keys = jsonObj.keys();
                    // Each top-level key must map to an object with "img_info", "img_list" and
                    // "img_url". A malformed entry stops the loop and keeps the keys added so far;
                    // a HashMap does not keep the JSON key order.
                    while (keys.hasNext()) {
                        VipImage vipImage;
                        String key = keys.next();
                        vipImage = new VipImage();
                        JSONObject json = jsonObj.getJSONObject(key);
                        vipImage.setImg_info(json.getString("img_info"));
                        vipImage.setImg_list(json.getString("img_list"));
                        vipImage.setImg_url(json.getString("img_url"));
                        vipImageMap.put(key, vipImage);
                    }
                }
            }
        } catch (Exception e) {
        }
        return vipImageMap;
    }










    public Map<String, Map<String, VipImage>> parsePrivilegeImageMap() {
        // Two-level map from the "priv_img" string in AppData: outer key to inner key to VipImage.
        Map<String, Map<String, VipImage>> vipImageMap = new HashMap<>();
        try {
            if (!StringUtil.stringEmpty(AppData.getStringData("priv_img", ""))) {
                JSONObject jsonObj = OperateJson.ReadJsonString(AppData.getStringData("priv_img", ""), false);
                if (jsonObj != null) {
                    Iterator<String> keys = jsonObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // An inner map is stored only after all its entries parse, so a malformed
                        // entry drops its whole group and stops later groups, while groups already
                        // stored remain.
                        Map<String, VipImage> imageMap = new HashMap<>();
                        JSONObject jsonType = jsonObj.getJSONObject(key);
                        if (jsonType != null) {
                            Iterator<String> typeKeys = jsonType.keys();
                            while (typeKeys.hasNext()) {
                                VipImage vipImage;
                                String typeKey = typeKeys.next();
                                vipImage = new VipImage();
                                JSONObject json = jsonType.getJSONObject(typeKey);
                                vipImage.setImg_info(json.getString("img_info"));
                                vipImage.setImg_list(json.getString("img_list"));
                                vipImage.setImg_url(json.getString("img_url"));
                                imageMap.put(typeKey, vipImage);
                            }
                            vipImageMap.put(key, imageMap);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return vipImageMap;
    }


    public Map<String, String> parseMedialMap() {
        // Expects the "medal_img" string in AppData to be a JSON array of MedalIconEntity; any
        // parse error is swallowed and the empty map returned.
        String nearlist ="";
        Map<String, String> medal = new HashMap<>();
        try {
            nearlist = AppData.getStringData("medal_img","");
            if(!StringUtil.stringEmpty(nearlist)) {
                Gson gson = new Gson();
                ArrayList<MedalIconEntity> list = gson.fromJson(nearlist, new TypeToken<ArrayList<MedalIconEntity>>() {
                }.getType());

                if(list.size() > 0){
                    // A repeated medal_id keeps the last image: ids [a, a] with images [x, y] give
                    // {a: y}.
                    for(int i = 0 ;i<list.size();i++){
                        medal.put(list.get(i).getMedal_id(),list.get(i).getMedal_img());
                    }
                }
            }
        } catch (Exception e) {

        }
        return medal;
    }
}
