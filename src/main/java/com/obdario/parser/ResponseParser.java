/*
 * Turns JSON text into the app's entity objects, lists and maps; the text comes either from server
 * responses passed in or from JSON stored in preferences. Most methods follow one path: skip blank
 * input, parse an object, require an errno field, and only when errno is 0 hand the data part, or
 * sometimes the whole response, to Gson or GsonParser. On a failure each method returns its own
 * preset result, which is null for some and an empty object, list or string for others. Many
 * parsers also write settings to preference stores, cache raw text, update shared static maps, the
 * current user and global flags, and post EventBus2 events. The static tipsMessage and the three
 * badge tables are the only state this class holds; load, prepare and refresh manage the tables.
 */
package com.obdario.parser;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.data.prefs.SpHelper;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.GiftBean;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.InvitedEntity;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.model.entity.PayTipsInfo;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.more.entity.Task;
import com.obdario.more.entity.VipImage;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.entity.MedalIconEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.nearby.model.TopTipsData;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.dialog2.NearbyListState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 解析服务器返回的数据
 */
public class ResponseParser {
    /**
     * Holds no setup; the three badge table fields below start as empty maps at construction and
     * change only through load, prepare or refresh.
     */
    public ResponseParser() {
    }

    /**
     * Shared by every instance because it is static. parseUserGuardList overwrites it from
     * "tips_message" whenever a response carries "watch_price", whatever the errno, and nothing in
     * this class resets it, so it keeps the last value read.
     */
    public static String tipsMessage = "";

    /**
     * 解析"content"
     *
     * @param content
     * @return
     */
    public static String parseContent(String content) {
        // Returns "" for blank input, text that JsonUtils cannot turn into an object, or a
        // response without a content key. optString gives a non-string value in its string form,
        // so {"content":5} returns "5".
        String parsedContent = "";
        if (!StringUtil2.isBlank(content)) {
            JSONObject json = JsonUtils.parseJsonObject(content, false);
            if (json != null) {
                if (json.has("content")) {
                    try {
                        parsedContent = json.optString("content");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return parsedContent;
    }

    /**
     * 解析"errno"
     *
     * @param errno
     * @return
     */
    public static int parseErrno(String errno) {
        // -1 marks blank input, unparsed text or a missing errno key. optInt coerces numeric
        // strings and falls back to 0 for anything else, so {"errno":"12"} gives 12 while
        // {"errno":"x"} gives 0, the same as a real success.
        int parsedErrno = -1;
        if (!StringUtil2.isBlank(errno)) {
            JSONObject json = JsonUtils.parseJsonObject(errno, false);
            if (json != null) {
                if (json.has("errno")) {
                    try {
                        parsedErrno = json.optInt("errno");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return parsedErrno;
    }

    /**
     * 解析PK礼物列表
     */
    public LinkedList<PKGiftEntity> parsePKGiftList(String data) {
        // Returns null, not an empty list, unless errno reads as 0 and data holds an array that
        // Gson maps. Because the errno is read with optInt, a non-numeric errno counts as 0 here.
        // Every exception is swallowed and also leaves null.
        LinkedList<PKGiftEntity> pkGiftList = null;
        try {
            if (!StringUtil2.isBlank(data)) {
                JSONObject json = JsonUtils.parseJsonObject(data, false);
                if (json != null) {
                    if (!json.has("errno")) {

                    } else {
                        int errno = json.optInt("errno");
                        if (errno == 0) {
                            if (!json.has("data")) {

                            } else {

                                // The array is printed back to text so Gson can map it with the
                                // generic LinkedList<PKGiftEntity> type token; an empty array
                                // prints as "[]" and maps to an empty list.
                                JSONArray roomArray = JsonUtils.getJsonArray(json, "data");
                                Gson gson = new Gson();
                                if (null != roomArray && !StringUtil2.isBlank(roomArray.toString())) {
                                    pkGiftList = gson.fromJson(roomArray.toString(), new TypeToken<LinkedList<PKGiftEntity>>() {
                                    }.getType());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return pkGiftList;
    }

    /**
     * 解析priv_img
     */
    public Map<String, Map<String, VipImage>> parsePrivImgMap() {
        // Reads the "priv_img" preference, not a response. Its shape is two levels of keyed
        // objects over a leaf with img_info, img_list and img_url, so {"a":{"b":{...}}} gives
        // privImgMap.get("a").get("b"). A blank preference gives an empty map.
        Map<String, Map<String, VipImage>> privImgMap = new HashMap<>();
        try {
            if (!StringUtil2.isBlank(PreferenceUtils.getPref("priv_img", ""))) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(PreferenceUtils.getPref("priv_img", ""), false);
                if (jsonObject != null) {
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        Map<String, VipImage> map = new HashMap<>();
                        String key = (String) iterator.next();

                        // getJSONObject and getString throw when an entry is not an object or a
                        // leaf field is missing. The catch then stops all parsing and returns only
                        // the outer keys finished before the failure; the outer key being read
                        // when it failed is not put, even if some inner entries were already
                        // built.
                        JSONObject object = jsonObject.getJSONObject(key);
                        Iterator keys = object.keys();
                        while (keys.hasNext()) {
                            String keyy = (String) keys.next();

                            VipImage vipImage = new VipImage();
                            JSONObject jsonObject1 = object.getJSONObject(keyy);
                            vipImage.setImg_info(jsonObject1.getString("img_info"));
                            vipImage.setImg_list(jsonObject1.getString("img_list"));
                            vipImage.setImg_url(jsonObject1.getString("img_url"));
                            map.put(keyy, vipImage);
                        }
                        privImgMap.put(key, map);
                    }
                }
            }
        } catch (Exception e) {

        }
        return privImgMap;
    }

    /**
     * 解析亲蜜度特权列表
     */
    public List<QinmiduViewConfig> parseQinmiduViewConfigs() {
        // Reads JSON cached under the "qinmiduViewConfig" preference instead of taking an
        // argument. It returns an empty list when the cache is blank, unparsed, lacks errno,
        // carries an errno other than 0, or has no data array.
        List<QinmiduViewConfig> qinmiduViewConfigs = new ArrayList<>();
        String cachedConfig = PreferenceUtils.getPref("qinmiduViewConfig", "");
        try {
            if (!StringUtil2.isBlank(cachedConfig)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(cachedConfig, false);
                if (jsonObject != null) {
                    if (!jsonObject.has("errno")) {

                    } else {
                        int errno = jsonObject.getInt("errno");
                        // The two button strings are copied into SpHelper before the data list is
                        // parsed, so they are stored even when data is absent. getString throws
                        // JSONException if either field is missing; the catch then skips the data
                        // step as well and the empty list is returned.
                        if (errno == 0 && jsonObject.has("button_data")) {

                            JSONObject jsonObject1 = jsonObject.optJSONObject("button_data");
                            String video_button = jsonObject1.getString("video_button");
                            String voice_button = jsonObject1.getString("voice_button");

                            SpHelper.getInstance().putString("key_intimacy_video", video_button);
                            SpHelper.getInstance().putString("key_intimacy_voice", voice_button);
                        }

                        if (errno == 0 && jsonObject.has("data")) {
                            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
                            Gson gson = new Gson();
                            if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                qinmiduViewConfigs = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<QinmiduViewConfig>>() {
                                }.getType());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }
        return qinmiduViewConfigs;
    }

    /**
     * 解析定时主动搭话消息
     *
     * @param data
     */
    public QuestionMessageEntity parseQuestionMessage(String data) {

        // Starts from a default entity, which is returned unchanged for blank input, unparsed text
        // or a response without errno. For an errno other than 0 only errno and content are
        // filled, e.g. {"errno":3,"content":"x"} gives errno 3, content "x" and all other fields
        // at their defaults.
        QuestionMessageEntity datas = new QuestionMessageEntity();
        if (!StringUtil2.isBlank(data)) {
            JSONObject json = JsonUtils.parseJsonObject(data, false);
            if (json != null) {
                if (!json.has("errno")) {

                } else {

                    try {
                        int errno = json.getInt("errno");
                        if (errno == 0 && json.has("data")) {
                            JSONObject jsonObject = JsonUtils.getJsonObject(json, "data");
                            Gson gson = new Gson();
                            datas = gson.fromJson(jsonObject.toString(), QuestionMessageEntity.class);
                        }

                        // errno and content are set after the Gson copy, so they override whatever
                        // the data object held for those fields. A missing content key makes
                        // getString throw; the catch keeps the errno already set and leaves
                        // content as it was.
                        datas.setErrno(errno);
                        datas.setContent(json.getString("content"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 根据servlet返回的数据，解析成有用的信息
     *
     */
    public RecommendList parseRecommendList(String content) {
        // Returns null for blank input, unparsed text, a missing errno, or any errno other than 0
        // and 619. The list starts empty so a data key that does not hold an array still sets an
        // empty list; a missing data key leaves the entity's list unset.
        ArrayList<RecommendEntity> recommendEntityList = new ArrayList<RecommendEntity>();
        RecommendList recommendEntities = null;
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);
                if (json != null) {
                    if (!json.has("errno")) {

                    } else {

                        int errno = json.getInt("errno");
                        if (errno == 0) {

                            recommendEntities = new RecommendList();
                            recommendEntities.setErrno(errno);
                            // Each optional top-level field is copied only when present, so absent
                            // ones keep RecommendList's defaults. getString gives a non-string
                            // value as text, e.g. a numeric type 2 becomes "2".
                            if (json.has("custom_msg")) {
                                recommendEntities.setCustom_msg(json.getString("custom_msg"));
                            }

                            if (json.has("description")) {
                                recommendEntities.setDescription(json.getString("description"));
                            }

                            if (json.has("type")) {
                                recommendEntities.setType(json.getString("type"));
                            }

                            if (json.has("button_text")) {
                                recommendEntities.setButton_text(json.optString("button_text"));
                            }

                            if (json.has("send_type")) {
                                recommendEntities.setSend_type(json.optString("send_type"));
                            }

                            if (json.has("pay_tips_info")) {
                                // optString returns an embedded object as its JSON text and a
                                // string as itself, so GsonParser receives JSON text whether
                                // pay_tips_info is sent as an object or as a string holding JSON.
                                String pay_gold_coin = json.optString("pay_tips_info");

                                GsonParser parser = new GsonParser();
                                PayTipsInfo payTipsInfo = parser.parse(pay_gold_coin, PayTipsInfo.class);
                                recommendEntities.setPay_tips_info(payTipsInfo);
                            }


                            if (!json.has("data")) {

                            } else {

                                JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
                                Gson gson = new Gson();

                                if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                    recommendEntityList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RecommendEntity>>() {
                                    }.getType());
                                }
                                recommendEntities.setRecommendEntities(recommendEntityList);
                            }
                        } else if (errno == 619) {
                            // 619 is the one non-zero errno that yields a non-null result; it
                            // carries only the errno, with no list and none of the optional fields
                            // above.
                            recommendEntities = new RecommendList();
                            recommendEntities.setErrno(errno);
                        } else {
                            // 其他细化错误码

                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recommendEntities;
    }

    /**
     * 根据servlet返回的数据，解析礼物信息
     *
     * @param content
     * @return
     */
    public Gift parseGift(String content) {

        // Returns null unless errno is 0 and gift_info holds something other than blank text or
        // "{}". getString turns an embedded object into its JSON text, so
        // {"errno":0,"gift_info":{}} reads as "{}" and is skipped, leaving null.
        Gift datas = null;
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);
                if (json != null) {
                    if (!json.has("errno")) {

                    } else {
                        int errno = json.getInt("errno");
                        if (errno == 0) {
                            if (json.has("gift_info")
                                    && !StringUtil2.isBlank(json
                                    .getString("gift_info"))
                                    && !json.getString("gift_info").equals("{}")) {
                                String gift_info = json.getString("gift_info");
                                Gson gson = new Gson();
                                datas = gson.fromJson(gift_info, Gift.class);
                            }
                        } else {
                            // 其他细化错误码
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * 根据servlet返回的数据，解析房间列表
     *
     * @param content
     * @return
     */
    public RoomListBean parseRoomList(String content) {

        // Unlike most parsers here, the whole response, errno included, is mapped onto
        // RoomListBean rather than only its data part. Any exception is logged through AppLogs and
        // the method returns null.
        RoomListBean datas = null;
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);
                if (json != null) {
                    if (!json.has("errno")) {

                    } else {
                        int errno = json.getInt("errno");
                        if (errno == 0) {
                            Gson gson = new Gson();
                            datas = gson.fromJson(json.toString(), RoomListBean.class);
                        } else {
                            // 其他细化错误码
                        }
                    }
                }

            }
        } catch (Exception e) {

            AppLogs.toDebugPrint("Morgan", "error==" + e.getLocalizedMessage());
        }

        return datas;
    }

    /**
     * 根据servlet返回的数据，解析后是判断是否成功的对象
     *
     * @param content 服务器返回Json
     * @return
     */
    public boolean isSuccess(String content) {

        // True only for a parsed object whose errno is 0. Blank text, a missing errno, an errno
        // that getInt cannot read, or any other exception all give false.
        boolean bSuccess = false;

        try {
            if (!StringUtil2.isBlank(content)) {

                JSONObject json = JsonUtils.parseJsonObject(content, false);
                if (json.has("errno")) {
                    int errno = json.getInt("errno");
                    if (errno == 0) {
                        bSuccess = true;
                    } else {
                        // 其他细化错误码
                    }
                }


            } else {
                bSuccess = false;
            }
        } catch (Exception e) {

        }

        return bSuccess;
    }

    /**
     * 根据用户userinfo返回的数据，获取userinfo的信息
     */
    public UserInfo parseUserInfo(String content) {

        // Returns null unless errno is 0; on success the entire response object, not a data field,
        // is mapped onto UserInfo by Gson. Exceptions are printed and give null.
        UserInfo datas = null;
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);
                if (json != null) {
                    if (!json.has("errno")) {

                    } else {
                        int errno = json.getInt("errno");
                        if (errno == 0) {
                            datas = new UserInfo();
                            Gson gson = new Gson();
                            datas = gson.fromJson(json.toString(), UserInfo.class);

                        } else {
                            // 其他细化错误码
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 解析vipImg
     */
    public Map<String, VipImage> parseVipImgMap() {
        // Reads the "vip_img" preference, which maps each key to an object holding img_info,
        // img_list and img_url. A blank preference gives an empty map. A missing field or a
        // non-object entry throws, and the catch returns only the entries put before that key.
        Map<String, VipImage> vipImgMap = new HashMap<>();
        try {
            if (!StringUtil2.isBlank(PreferenceUtils.getPref("vip_img", ""))) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(PreferenceUtils.getPref("vip_img", ""), false);
                if (jsonObject != null) {
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        VipImage vipImage = new VipImage();
                        JSONObject jsonObject1 = jsonObject.getJSONObject(key);
                        vipImage.setImg_info(jsonObject1.getString("img_info"));
                        vipImage.setImg_list(jsonObject1.getString("img_list"));
                        vipImage.setImg_url(jsonObject1.getString("img_url"));
                        vipImgMap.put(key, vipImage);
                    }
                }
            }
        } catch (Exception e) {

        }
        return vipImgMap;
    }

    /**
     * 根据servlet返回获取关注用户列表
     *
     * @param watchs
     * @return
     */
    public ArrayList<WatchEntity> parseWatchList(int type, String watchs) {
        // The result is an empty list unless errno is 0 and data holds an array. type selects the
        // per-user cache for the raw array: 0 writes "WatchMeList" plus the user id, any other
        // value "MyWatchList" plus the user id, e.g. type 1 for user 42 writes "MyWatchList42".
        ArrayList<WatchEntity> watchEntityList = new ArrayList<>();
        try {
            if (!StringUtil2.isBlank(watchs)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(watchs, false);
                if (jsonObject != null) {

                    Gson gson = new Gson();
                    if (!jsonObject.has("errno")) {
                    } else {
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
                                if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {


                                    if (type == 0) {
                                        // The raw array is cached before Gson maps it, so the
                                        // cache is updated even when the mapping that follows
                                        // fails.
                                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("WatchMeList" + ApplicationBase.getCurrentLoginInfo().getUserid(), jsonArray.toString());
                                    } else {
                                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("MyWatchList" + ApplicationBase.getCurrentLoginInfo().getUserid(), jsonArray.toString());
                                    }

                                    watchEntityList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<WatchEntity>>() {
                                    }.getType());
                                }
                            }

                            // Each type entry has to be an object whose key and name are strings,
                            // or the casts throw. Entries go into the shared static
                            // UserConstants.userWatchName, overwriting equal keys and keeping keys
                            // from earlier responses; the whole map is then wrapped in a
                            // GsonObject and saved as JSON under "watchTitle".
                            if (jsonObject.has("type")) {
                                //解析分组类型的数据
                                JSONArray jsonArray1 = JsonUtils.getJsonArray(jsonObject, "type");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject typeEntry = (JSONObject) jsonArray1.get(i);

                                    String key = (String) typeEntry.get("key");
                                    String name = (String) typeEntry.get("name");
                                    UserConstants.userWatchName.put(key, name);
                                }
                                GsonObject object = new GsonObject();
                                object.setObject(UserConstants.userWatchName);
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("watchTitle", gson.toJson(object));
                            }


                            // The key ends with type, e.g. "common_KEY_WATCH_EMPTY_DATA_0".
                            // Writing "" when button is absent clears a value an earlier response
                            // of the same type left behind. This runs for errno 0 whether or not
                            // data was present.
                            if (jsonObject.has("button")) {
                                String stringValue = jsonObject.optString("button");
                                PreferenceManager2.getInstance().putString("common_KEY_WATCH_EMPTY_DATA_" + type, stringValue);
                            } else {
                                PreferenceManager2.getInstance().putString("common_KEY_WATCH_EMPTY_DATA_" + type, "");
                            }

                        } else {
                            // 其他细化错误码
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return watchEntityList;
    }

    /**
     * servlet返回的数据，解析后是发送的实体类，外加初始化的数据（如果有的话）
     */
    public SendBean parseSendBean(String content, ChatBottomInputView chatBottomInputView) {
        // Returns null unless errno is 0 and data is an object. On success it also updates the
        // current user's car, writes a set of chat preferences keyed by the session user, and may
        // ask the given input view to refresh.
        SendBean datas = null;
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);
                if (json != null) {

                    if (!json.has("errno")) {

                    } else {
                        if (json.getInt("errno") == 0) {
                            if (!json.has("data")) {

                            } else {

                                JSONObject roomJson = JsonUtils.getJsonObject(json, "data");
                                Gson gson = new Gson();
                                if (null != roomJson && !StringUtil2.isBlank(roomJson.toString())) {
                                    datas = gson.fromJson(roomJson.toString(), SendBean.class);
                                    // The car is read from the raw JSON, not from the Gson result.
                                    // It is set on the current user only when init.mycar is an
                                    // object; otherwise the user's previous car stays.
                                    if (roomJson.has("init")) {
                                        JSONObject initJson = JsonUtils.getJsonObject(roomJson, "init");
                                        if (initJson.optJSONObject("mycar") != null) {
                                            JSONObject initParse = initJson.optJSONObject("mycar");
                                            LiveCar currentCar = new LiveCar();
                                            if (initParse.has("gifttype")) {
                                                currentCar.setGifttype(initParse.optString("gifttype"));
                                            }
                                            if (initParse.has("id")) {
                                                currentCar.setId(initParse.optString("id"));
                                            }
                                            if (initParse.has("carname")) {
                                                currentCar.setCarname(initParse.optString("carname"));
                                            }
                                            ApplicationBase.getCurrentUserInfo().setCar(currentCar);
                                        }
                                    }

                                    // popunConfType picks the slot that the gift icon keys below
                                    // are saved under. The mapping is "myfamily" to 0, "chat" to
                                    // 1, "myroom" to 2, and anything else to 0, so an unknown type
                                    // shares slot 0 with myfamily.
                                    int popunConfType = 0;
                                    if (datas != null && datas.init != null && datas.init.msgtype != null) {
                                        // A switch on a String requires a non-null msgtype, so
                                        // init without msgtype is skipped and keeps slot 0.
                                        switch (datas.init.msgtype) {
                                            case "myfamily":
                                                popunConfType = 0;
                                                break;
                                            case "chat":
                                                popunConfType = 1;
                                                break;
                                            case "myroom":
                                                popunConfType = 2;
                                                break;
                                            default:
                                                popunConfType = 0;
                                                break;
                                        }
                                    }


                                    // Keys join the session user id and the slot: user "42" with
                                    // msgtype "chat" writes "chat_KEY_CHAT_BOTTOM_GIFT_ICON42_1".
                                    // gift_subicon keeps its old value when absent, while the two
                                    // touch icon keys below are reset to "" when their field is
                                    // missing.
                                    if (roomJson.has("gift_subicon")) {
                                        String stringValue = roomJson.optString("gift_subicon");
                                        PreferenceManager2.getInstance().putValue("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + AppSession.getInstance().getUserId() + "_" + popunConfType, stringValue);
                                    }
                                    if (roomJson.has("gift_icon_h")) {
                                        String stringValue = roomJson.optString("gift_icon_h");
                                        PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + AppSession.getInstance().getUserId() + "_" + popunConfType, stringValue);
                                    } else {
                                        PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + AppSession.getInstance().getUserId() + "_" + popunConfType, "");
                                    }
                                    if (roomJson.has("gift_icon_n")) {
                                        String stringValue = roomJson.optString("gift_icon_n");
                                        PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + AppSession.getInstance().getUserId() + "_" + popunConfType, stringValue);
                                    } else {
                                        PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + AppSession.getInstance().getUserId() + "_" + popunConfType, "");
                                    }
                                    // use_translate is keyed by user only, not by slot, and its
                                    // old value stays when the field is absent.
                                    if (roomJson.has("use_translate")) {
                                        String stringValue = roomJson.optString("use_translate");
                                        PreferenceManager2.getInstance().putString("chat_KEY_ROOM_USE_SEND_TRANSLATE" + AppSession.getInstance().getUserId(), stringValue);
                                    }
                                    if(roomJson.has("show_airdrop_redpoint")){
                                        String stringValue = roomJson.optString("show_airdrop_redpoint");
                                        // This red-point key has no user id in it, so one stored
                                        // value is shared by every account on the device.
                                        PreferenceManager2.getInstance().putValue("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE", stringValue);
                                    }

                                    // isRefresh records whether either icon flag changed. equals
                                    // is called on the new string, so a stored value that differs,
                                    // or no stored value at all, counts as a change. The view is
                                    // refreshed once even when both flags change.
                                    boolean isRefresh = false;
                                    if (roomJson.has("show_airdrop_icon")) {
                                        String stringValue = roomJson.optString("show_airdrop_icon");
                                        if (!stringValue.equals(PreferenceManager2.getInstance().getValue("chat_KEY_CHAT_BOTTOM_AIRDROP_ICON" + AppSession.getInstance().getUserId()))) {
                                            PreferenceManager2.getInstance().putValue("chat_KEY_CHAT_BOTTOM_AIRDROP_ICON" + AppSession.getInstance().getUserId(), stringValue);
                                            isRefresh = true;
                                        }
                                    }

                                    if (roomJson.has("show_redbag_icon")) {
                                        String stringValue = roomJson.optString("show_redbag_icon");
                                        if (!stringValue.equals(PreferenceManager2.getInstance().getValue("chat_KEY_CHAT_ROOM_REDBAG_ICON" + AppSession.getInstance().getUserId()))) {
                                            PreferenceManager2.getInstance().putValue("chat_KEY_CHAT_ROOM_REDBAG_ICON" + AppSession.getInstance().getUserId(), stringValue);
                                            isRefresh = true;
                                        }
                                    }

                                    // A null view is accepted: the preferences above are still
                                    // written and only the refresh is skipped.
                                    if (isRefresh && chatBottomInputView != null) {
                                        chatBottomInputView.refreshModel();
                                    }
                                }
                            }
                        } else {
                            // 其他细化错误码
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 根据servlet返回的数据，解析金币积分信息
     *
     */
    public GoldCoinJiFenEntity parseGoldCoinJiFenEntity(String content) {

        // Returns the preset default entity unless errno is 0 and data is present, in which case
        // Gson's mapping of the data object replaces it. A JSONException from reading errno is
        // swallowed and also leaves the default.
        GoldCoinJiFenEntity datas = new GoldCoinJiFenEntity();
        if (!StringUtil2.isBlank(content)) {
            JSONObject json = JsonUtils.parseJsonObject(content, false);
            if (json != null) {
                if (!json.has("errno")) {

                } else {

                    try {
                        int errno = json.getInt("errno");
                        if (errno == 0 && json.has("data")) {
                            JSONObject jsonObject = JsonUtils.getJsonObject(json, "data");

                            Gson gson = new Gson();
                            datas = gson.fromJson(jsonObject.toString(), GoldCoinJiFenEntity.class);
                        }
                    } catch (JSONException e1) {

                    }
                }
            }
        }

        return datas;
    }

    /**
     * 根据servlet返回的数据，解析动画列表
     *
     */
    public List<LiveAnimBean> parseAnimList(String content) {

        // Returns null, not an empty list, unless errno is 0 and data holds an array; an empty
        // array still maps to an empty list.
        List<LiveAnimBean> animList = null;
        if (!StringUtil2.isBlank(content)) {

            JSONObject json = JsonUtils.parseJsonObject(content, false);
            if (json != null) {
                if (!json.has("errno")) {

                } else {

                    try {
                        int errno = json.getInt("errno");
                        if (errno == 0) {
                            if (json.has("data")) {
                                JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
                                Gson gson = new Gson();
                                if (null != jsonArray) {
                                    animList = gson.fromJson(jsonArray.toString(), new TypeToken<LinkedList<LiveAnimBean>>() {
                                    }.getType());
                                }

                            }
                            // The stores below run only when errno is 0, even if data is absent,
                            // but they come after the list mapping in the same try, so a Gson
                            // failure there skips them all and returns whatever animList held. The
                            // three accost gift values go to the per-user AfterConfigStore, time
                            // to the global "anim_list_time" key, and check_accost_popup to a key
                            // with the user id appended.
                            if (json.has("accost_gift")) {
                                AfterConfigStore.getStore(AppSession.getInstance().getUserId()).putString("KEY_ACCOST_GIFT", json.optString("accost_gift"));
                            }
                            if (json.has("male_accost_gift")) {
                                AfterConfigStore.getStore(AppSession.getInstance().getUserId()).putString("KEY_ACCOST_GIFT_MALE", json.optString("male_accost_gift"));
                            }
                            if (json.has("female_accost_gift")) {
                                AfterConfigStore.getStore(AppSession.getInstance().getUserId()).putString("KEY_ACCOST_GIFT_FEMALE", json.optString("female_accost_gift"));
                            }

                            if (json.has("time")) {
                                PreferenceUtils.putPref("anim_list_time", json.getString("time"));
                            }
                            //是否弹打招呼礼物窗口
                            if (json.has("check_accost_popup")) {
                                PreferenceUtils.savePref("check_accost_popup" + AppSession.getInstance().getUserId(), json.optString("check_accost_popup"));
                            }
                        }
                    } catch (Exception e1) {

                    }
                }
            }

        }

        return animList;
    }

    /**
     * 根据servlet返回的数据，解析直播间信息
     *
     */
    public LiveRoomInfo parseLiveRoomInfo(String content) {

        // Returns null unless errno is 0 and data is present; only the data object is mapped. A
        // JSONException while reading errno is swallowed and also gives null.
        LiveRoomInfo datas = null;
        if (!StringUtil2.isBlank(content)) {
            JSONObject json = JsonUtils.parseJsonObject(content, false);
            if (json != null) {
                if (!json.has("errno")) {

                } else {

                    try {
                        int errno = json.getInt("errno");
                        if (errno == 0 && json.has("data")) {
                            JSONObject jsonObject = JsonUtils.getJsonObject(json, "data");

                            Gson gson = new Gson();
                            datas = gson.fromJson(jsonObject.toString(), LiveRoomInfo.class);
                        }
                    } catch (JSONException e1) {

                    }
                }
            }
        }

        return datas;
    }

    /**
     * 根据servlet返回的字符串，解析连麦用户
     *
     */
    public Micinguser parseMicinguser(String content) {

        // No errno check and no exception handling: the whole string is mapped onto Micinguser, so
        // blank input gives null while text Gson cannot read throws to the caller.
        Micinguser datas = null;
        if (!StringUtil2.isBlank(content)) {
            Gson gson = new Gson();
            datas = gson.fromJson(content, Micinguser.class);
        }

        return datas;
    }

    /**
     * 根据servlet返回的pk数据
     *
     */
    public PKDataEntity parsePkData(String content) {

        // Same contract as parseMicinguser for PK data: blank input gives null, and the full
        // string, without any errno unwrapping, goes to Gson.
        PKDataEntity datas = null;
        if (!StringUtil2.isBlank(content)) {
            Gson gson = new Gson();
            datas = gson.fromJson(content, PKDataEntity.class);
        }

        return datas;
    }

    /**
     * 解析房间用户列表信息
     *
     * @param data
     */
    public LinkedList<LiveUsersEntity> parseLiveUserList(String data) {
        // Starts as an empty list, which is replaced only when errno reads as 0 and data maps.
        // optInt makes a non-numeric errno count as 0. Exceptions are logged through AppLogs and
        // the list as it stood is returned.
        LinkedList<LiveUsersEntity> bxUserList = new LinkedList<>();
        try {
            if (!StringUtil2.isBlank(data)) {
                JSONObject json = JsonUtils.parseJsonObject(data, false);
                if (json != null) {
                    if (!json.has("errno")) {

                    } else {
                        int errno = json.optInt("errno");
                        if (errno == 0) {
                            if (json.has("data")) {
                                JSONArray roomArray = JsonUtils.getJsonArray(json, "data");
                                Gson gson = new Gson();
                                if (null != roomArray && !StringUtil2.isBlank(roomArray.toString())) {
                                    bxUserList = gson.fromJson(roomArray.toString(), new TypeToken<LinkedList<LiveUsersEntity>>() {
                                    }.getType());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.toDebugPrint("Morgan", "jsonError--" + e.getLocalizedMessage());
        }
        return bxUserList;
    }

    public JSONObject extractData(String featuredJson) {
        // Returns an empty JSONObject rather than null when input is blank, errno is missing or
        // non-zero, data is absent, or parsing fails. new JSONObject is used directly, so
        // unreadable text ends in the catch, as does a data value that is not an object.
        JSONObject metaInfo = new JSONObject();
        try {
            if (!StringUtil2.isBlank(featuredJson)) {
                JSONObject queryContent = new JSONObject(featuredJson);

                if (queryContent.has("errno") && (0 == queryContent.getInt("errno"))) {
                    if (queryContent.has("data")) {
                        metaInfo = queryContent.getJSONObject("data");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return metaInfo;
    }

    public String parseTimestamp(String messageJson) {
        JSONObject json;
        // "" unless errno is 0 and timestamp is present. getString gives a numeric timestamp as
        // text, e.g. 1700 becomes "1700".
        String timestamp = "";
        try {
            if (!StringUtil2.isBlank(messageJson)) {
                json = JsonUtils.parseJsonObject(messageJson, false);
                if (json != null) {
                    if ((json.has("errno") && (0 == json.getInt("errno"))) && json.has("timestamp"))
                        timestamp = json.getString("timestamp");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public AdInfo parseAdInfo(String messageJson) {
        JSONObject json;
        // errno is set on the preset AdInfo first, so callers can see a non-zero errno. On success
        // the object is replaced by the mapping of data, so the errno set here is no longer on the
        // returned object. Any exception is printed and the current adInfo is returned.
        AdInfo adInfo = new AdInfo();
        try {
            if (!StringUtil2.isBlank(messageJson)) {
                json = JsonUtils.parseJsonObject(messageJson, false);
                if (json != null) {
                    if (json.has("errno")) {
                        int errno = json.getInt("errno");
                        adInfo.setErrno(errno);
                        if (errno == 0 && json.has("data")) {
                            JSONObject jsonObject = json.getJSONObject("data");
                            if (jsonObject != null) {
                                Gson gson = new Gson();
                                adInfo = gson.fromJson(jsonObject.toString(), AdInfo.class);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adInfo;
    }

    public ArrayList<UserBaseInfo> parseUserBaseInfoList(String content) {
        // An empty list unless errno is 0 and data holds an array that maps onto UserBaseInfo; a
        // JSONException is printed and the empty list returned.
        ArrayList<UserBaseInfo> userNearbyInfoList = new ArrayList<>();
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);

                if (json != null) {
                    if (json.has("errno") && (0 == json.getInt("errno"))) {
                        if (json.has("data")) {
                            JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
                            Gson gson = new Gson();
                            if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                userNearbyInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userNearbyInfoList;
    }

    public ArrayList<ChatRoomEntity> parseChatRoomList(String content) {
        // Same errno and data guard as parseUserBaseInfoList, mapped onto ChatRoomEntity; the
        // preset empty list is returned on every path that does not reach the mapping.
        ArrayList<ChatRoomEntity> chatRoomEntities = new ArrayList<>();
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);

                if (json != null) {
                    if (json.has("errno") && (0 == json.getInt("errno"))) {
                        if (json.has("data")) {
                            JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
                            Gson gson = new Gson();
                            if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                chatRoomEntities = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ChatRoomEntity>>() {
                                }.getType());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return chatRoomEntities;
    }

    public String parseListName(String content) {
        // Falls back to the preset label when input is blank, errno is missing or non-zero, or
        // list_name is absent.
        String listName = "聊天室";
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);

                if (json != null) {
                    if (json.has("errno") && (0 == json.getInt("errno"))) {
                        if (json.has("list_name")) {
                            listName = json.getString("list_name");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listName;
    }

    public List parseTaskList(String messageJson) {
        JSONObject json;
        // taskList is a raw list of lists: the daily list is added first, then the newbie list,
        // each only when its key exists. Positions are not fixed: with no daily key, index 0 holds
        // the newbie list, e.g. {"errno":0,"data":{"newbie":[...]}} gives size 1.
        List taskList = new ArrayList();
        List<Task> taskList2;
        try {
            if (!StringUtil2.isBlank(messageJson)) {
                // Parsed with new JSONObject, so unreadable text throws straight into the catch
                // and the empty list is returned.
                json = new JSONObject(messageJson);
                if (json != null) {
                    if (json.has("errno")) {

                        // The raw response is cached only when errno is 0, so an error
                        // response keeps the last good list.
                        int errno = json.getInt("errno");
                        if (errno == 0) {
                            // commit, not apply, is used, so the write finishes before parsing
                            // continues.
                            ApplicationBase.defaultPrefs.edit().putString("TaskInfo", messageJson).commit();
                        }
                        if (errno == 0 && json.has("data")) {
                            JSONObject jsonObject = json.getJSONObject("data");
                            if (jsonObject != null) {
                                if (jsonObject.has("daily")) {
                                    // getJSONArray throws when daily is not an array; the catch
                                    // then also skips the newbie step and returns the list as it
                                    // stood.
                                    JSONArray jsonArray = jsonObject.getJSONArray("daily");
                                    taskList2 = new ArrayList<>();
                                    Gson gson = new Gson();
                                    if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                        taskList2 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Task>>() {
                                        }.getType());
                                        taskList.add(taskList2);
                                    }
                                }
                                if (jsonObject.has("newbie")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("newbie");
                                    taskList2 = new ArrayList<>();
                                    Gson gson = new Gson();
                                    if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                        taskList2 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Task>>() {
                                        }.getType());
                                        taskList.add(taskList2);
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

    public ArrayList<UserBaseInfo> parseFollowerList(String content) {
        // Besides mapping the list, the count field is written onto the current user as followers
        // text, e.g. 12 becomes "12". This happens only when errno is 0 and data is present, and
        // before the list is mapped.
        ArrayList<UserBaseInfo> loveWallInfoList = new ArrayList<>();
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);

                if (json != null) {
                    if (json.has("errno") && (0 == json.getInt("errno"))) {
                        if (json.has("data")) {
                            if (json.has("count")) {
                                ApplicationBase.getCurrentUserInfo().setFollowers("" + json.getInt("count"));
                            }
                            JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
                            Gson gson = new Gson();
                            if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                loveWallInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loveWallInfoList;
    }

    public ArrayList<UserBaseInfo> parseUserList(String content) {
        // An empty list unless errno is 0 and data holds an array; the mapping and guards match
        // parseUserBaseInfoList.
        ArrayList<UserBaseInfo> loveWallInfoList = new ArrayList<>();
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);

                if (json != null) {
                    if (json.has("errno") && (0 == json.getInt("errno"))) {
                        if (json.has("data")) {
                            if (json.has("count")) {
                                int count = json.getInt("count");
                            }
                            JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
                            Gson gson = new Gson();
                            if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                loveWallInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loveWallInfoList;
    }

    public ArrayList<UserGuardInfo> parseUserGuardList(String userid, String content) {
        // watch_price and message are stored under userid in the shared static UserConstants maps
        // whatever the errno, so an error response can still update them. When watch_price is
        // present, tips_message is required: its absence throws before the price is put, and the
        // catch returns an empty list without the data step.
        ArrayList<UserGuardInfo> loveWallInfoList = new ArrayList<>();
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);

                if (json != null) {
                    if (json.has("errno")) {
                        int errno = json.getInt("errno");

                        if (json.has("watch_price")) {
                            String watchPrice = json.getString("watch_price");
                            tipsMessage = json.getString("tips_message");
                            UserConstants.userGuradGoldmap.put(userid, watchPrice);
                        }
                        if (json.has("message")) {
                            String message = json.getString("message");
                            UserConstants.userGuradTipsmap.put(userid, message);
                        }
                        // Only errno 0 with a data array yields entries; other errno values still
                        // ran the stores above.
                        if (errno == 0 && json.has("data")) {
                            JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
                            Gson gson = new Gson();
                            if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                AppLogs.toDebugPrint("Morgan_", "data==" + jsonArray.toString());
                                loveWallInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserGuardInfo>>() {
                                }.getType());
                            }
                        }
                    }
                }
            }


        } catch (JSONException e) {
        }

        // The debug line prints "00" for a null list and the list size otherwise.
        AppLogs.toDebugPrint("Morgan", "list==" + (loveWallInfoList == null ? "00" : loveWallInfoList.size()));
        return loveWallInfoList;
    }

    public InvitedEntity parseInvitedEntity(String content) {
        // Returns null unless errno is 0 and data exists; the whole response, not data, is then
        // mapped onto InvitedEntity.
        InvitedEntity datas = null;
        if (!StringUtil2.isBlank(content)) {
            JSONObject json = JsonUtils.parseJsonObject(content, false);
            if (json != null) {
                if (!json.has("errno")) {

                } else {

                    try {
                        int errno = json.getInt("errno");
                        if (errno == 0 && json.has("data")) {

                            Gson gson = new Gson();
                            datas = gson.fromJson(json.toString(), InvitedEntity.class);
                        }
                    } catch (JSONException e1) {

                    }
                }
            }
        }

        return datas;
    }

    /**
     * 解析直播配置信息
     *
     * @param plms
     * @return
     */
    public LiveConfig parseLiveConfig(String plms) {
        // The config comes from the response's plms field read as text; getString returns an
        // embedded object as its JSON text, so an object or a string holding JSON both map. Any
        // exception, Gson's included, gives null.
        LiveConfig liveConfig = null;
        try {
            if (!StringUtil2.isBlank(plms)) {
                JSONObject json = JsonUtils.parseJsonObject(plms, false);
                if (json != null) {
                    if (json.has("errno") && (0 == json.getInt("errno"))) {
                        Gson gson = new Gson();
                        if (json.has("plms"))
                            liveConfig = gson.fromJson(json.getString("plms"), LiveConfig.class);
                    }
                }
            }
        } catch (Exception e) {
        }
        return liveConfig;
    }


    public GiftBean parseGiftBean(String content, List<Gift> giftList) {
        // The caller's giftList is cleared whenever content is non-empty and the list is not null,
        // even if the bean turns out null or has no data, then filled from bean.getData(). Empty
        // content leaves the list untouched and returns null.
        if (!StringUtils2.isEmpty(content)) {
            GsonParser parser = new GsonParser();
            GiftBean bean = parser.parse(content, GiftBean.class);
            if (giftList != null) {
                giftList.clear();
                if (bean != null && CollectionUtils.isNotEmpty(bean.getData())) {
                    giftList.addAll(bean.getData());
                }
            }
            return bean;
        } else {
            return null;
        }
    }

    /**
     * 解析直播列表，并解密播放地址和房间号
     *
     * @param json
     * @return
     */
    public ArrayList<LiveListEntity> parseLiveListEntities(String json) {
        // Every failure path returns null rather than an empty list: blank text, unparsed JSON, a
        // missing or non-zero errno, missing data, or a data value that is not an array.
        if (StringUtil2.isBlank(json)) {
            return null;
        }
        JSONObject jsonObject;
        ArrayList<LiveListEntity> liveListEntities = null;
        try {
            jsonObject = JsonUtils.parseJsonObject(json, false);
            if (jsonObject == null) {
                return null;
            }
            if (!jsonObject.has("errno")) {
                return null;
            } else {
                int errno = jsonObject.getInt("errno");
                if (errno != 0 || !jsonObject.has("data")) {
                    return null;
                }
                JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
                Gson gson = new Gson();
                if (null == jsonArray) {
                    return null;
                } else if (StringUtil2.isBlank(jsonArray.toString())) {
                    return null;
                } else {

                    try {
                        // A Gson failure is caught and logged here, leaving liveListEntities null,
                        // which the method then returns.
                        liveListEntities = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<LiveListEntity>>() {
                        }.getType());
                    } catch (Exception e) {
                        AppLogs.toDebugPrint("ParseServerInfo", "error--" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                    if (liveListEntities != null && liveListEntities.size() > 0) {
                        // playurl and roomid of each entry are passed through
                        // DeviceUiUtils.decryptServerString and the results written back on the
                        // same objects, so the returned list holds the converted values.
                        for (int i = 0; i < liveListEntities.size(); i++) {
                            LiveListEntity liveListEntity = liveListEntities.get(i);
                            liveListEntity.setPlayurl(DeviceUiUtils.decryptServerString(liveListEntity.getPlayurl()));
                            liveListEntity.setRoomid(DeviceUiUtils.decryptServerString(liveListEntity.getRoomid()));
                        }
                    }
                }
            }

        } catch (JSONException e) {
        }
        return liveListEntities;

    }

    /**
     * 解析房间信息
     *
     * @param roomData
     * @return
     */
    public LiveRoomEntity parseLiveRoomEntity(String roomData) {
        // Returns null unless errno is 0 and data is present; data is mapped through GsonParser,
        // and any exception is logged through AppLogs and gives null.
        LiveRoomEntity liveRoomEntity = null;
        try {
            if (!StringUtil2.isBlank(roomData)) {
                JSONObject json = JsonUtils.parseJsonObject(roomData, false);
                if (json != null) {
                    if (json.has("errno") && (0 == json.getInt("errno"))) {
                        if (json.has("data")) {
                            JSONObject roomJson = JsonUtils.getJsonObject(json, "data");
                            GsonParser gsonParser = new GsonParser();
                            liveRoomEntity = gsonParser.parse(roomJson.toString(), LiveRoomEntity.class);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.toDebugPrint("Morgan", "error:" + e.getLocalizedMessage());
        }
        return liveRoomEntity;
    }

    /**
     * 用户徽章信息
     */
    public Map<String, String> loadMedalIconMap() {
        // Reads the "medal_img" preference, an array of entries, and keys each medal_img by its
        // medal_id. A repeated id keeps the last entry: two entries with id "1", first a then b,
        // give {"1": b}. Any exception returns the map as filled so far.
        Map<String, String> iconMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            String medal_img = PreferenceUtils.getPref("medal_img", "");
            if (!StringUtil2.isBlank(medal_img)) {
                ArrayList<MedalIconEntity> medalList = gson.fromJson(medal_img, new TypeToken<ArrayList<MedalIconEntity>>() {
                }.getType());
                if (medalList.size() > 0) {
                    for (int i = 0; i < medalList.size(); i++) {
                        iconMap.put(medalList.get(i).getMedal_id(), medalList.get(i).getMedal_img());
                    }
                }
            }

        } catch (Exception e) {

        }
        return iconMap;
    }

    /**
     * 解析附近列表的userbaseinfo，并保存附近页相关配置
     * @param content
     * @return
     */

    public ArrayList<UserBaseInfo> parseNearbyList(String content) {
        // Returns the mapped user list. The settings and events below are handled only when errno
        // is 0 with data; the yinyuan_style event at the end needs only errno 0.
        ArrayList<UserBaseInfo> userNearbyInfoList = new ArrayList<UserBaseInfo>();
        try {
            if (!StringUtil2.isBlank(content)) {
                JSONObject json = JsonUtils.parseJsonObject(content, false);
                if (json != null) {
                    if (!json.has("errno")) {

                    } else {

                        int errno = json.getInt("errno");

                        if (errno == 0 && json.has("data")) {
                            if (json.has("count")) {
                                int count = json.getInt("count");
                            }

                            // The list is mapped before any setting is stored, so a failure later
                            // in the settings still returns the mapped list; the outer catch
                            // prints it and reports a tagged message through BuglyHelper.
                            JSONArray jsonArray = JsonUtils.getJsonArray(json, "data");
                            Gson gson = new Gson();

                            if (null != jsonArray && !StringUtil2.isBlank(jsonArray.toString())) {
                                userNearbyInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType());
                            }

                            if (json.has("show_icon")) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("show_icon", json.getString("show_icon"));
                            }

                            // popup_conf, new_popup_conf and search_position are reset to "" when
                            // absent, so a value an earlier response stored does not carry over.
                            if (json.has("popup_conf")) {
                                PreferenceUtils.putPref("popup_conf", json.getString("popup_conf"));
                            } else {
                                PreferenceUtils.putPref("popup_conf", "");
                            }
                            if (json.has("new_popup_conf")) {
                                PreferenceManager2.getInstance().putValue("pay_KEY_PAY_RECHARGE_NORMAL_DATA", json.optString("new_popup_conf"));
                            } else {
                                PreferenceManager2.getInstance().putValue("pay_KEY_PAY_RECHARGE_NORMAL_DATA", "");
                            }
                            if (json.has("search_position")) {
                                PreferenceManager2.getInstance().putValue("common_key_search_position", json.getString("search_position"));
                            } else {
                                PreferenceManager2.getInstance().putValue("common_key_search_position", "");
                            }
                            // AfterBean's head tabs are replaced only when head_tabs holds an
                            // array; a mapping that ListUtils reports empty is swapped for a new
                            // empty list before it is set.
                            if (json.has("head_tabs")) {//顶部推荐位，功能位

                                JSONArray topArray = JsonUtils.getJsonArray(json, "head_tabs");
                                if (null != topArray && !StringUtil2.isBlank(topArray.toString())) {
                                    List<HomeTopFucEntity> alTopList = gson.fromJson(topArray.toString(), new TypeToken<ArrayList<HomeTopFucEntity>>() {
                                    }.getType());
                                    if (ListUtils.isEmpty(alTopList)) {
                                        alTopList = new ArrayList<HomeTopFucEntity>();
                                    }
                                    ApplicationBase.getAfterBean().setHead_tabs(alTopList);
                                }
                            }
                            if (json.has("top_fix")) {
                                String boolean_ = json.optString("top_fix");
                                ApplicationBase.getAfterBean().setTop_fix(boolean_);
                            }
                            if (json.has("scroll_height_tips")) {
                                PreferenceManager2.getInstance().putString("nearby_KEY_NEAR_SCROLL_DISTANCE", json.optString("scroll_height_tips"));
                            } else {
                                PreferenceManager2.getInstance().putString("nearby_KEY_NEAR_SCROLL_DISTANCE", "");
                            }
                            if (json.has("nearby_feature_title")) {
                                PreferenceManager2.getInstance().putString("common_KEY_NEARBY_FEATURE_TITLE", json.optString("nearby_feature_title"));
                            }
                            // toptips must be an object: getJSONObject throws otherwise, which
                            // ends all settings handling below and goes to the outer catch.
                            if (json.has("toptips")) {
                                JSONObject toptips = json.getJSONObject("toptips");
                                GsonParser parser = new GsonParser();
                                TopTipsData tipsData = parser.parse(toptips.toString(), TopTipsData.class);
                                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_001", tipsData));
                            }
                            // card_setting is read as text, so an object or a string holding JSON
                            // both parse; the two card keys are written only when parsing gives a
                            // result.
                            if (json.has("card_setting")) {
                                String card = json.optString("card_setting");
                                GsonParser parser = new GsonParser();
                                CardSettingData settingData = parser.parse(card, CardSettingData.class);
                                if (settingData != null) {
                                    PreferenceManager2.getInstance().putString("nearby_KEY_CARD_RETURN_REFRESH", settingData.getBack_to_list());
                                    PreferenceManager2.getInstance().putString("nearby_KEY_CARD_SWITCH_MODE", settingData.getBoot_in_card());
                                }
                            }
                            // nearlist is forwarded as its JSON text only when it is an array;
                            // button_tabs and nearlist_default are forwarded as text whenever
                            // present.
                            if (json.has("nearlist")) {
                                JSONArray nearlist = json.optJSONArray("nearlist");
                                if (nearlist != null) {
                                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0154", nearlist.toString()));
                                }
                            }
                            if (json.has("button_tabs")) {
                                String button_tabs = json.optString("button_tabs");
                                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0129", button_tabs));
                            }
                            if (json.has("nearlist_default")) {
                                String nearlist_default = json.optString("nearlist_default");
                                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0153", nearlist_default));
                            }
                            // The current color type is read before the write. When grey_type is
                            // absent "6" is stored. The manager is updated and
                            // nearby_EVENT_CODE_021 sent only when the stored value differs from
                            // the old one, e.g. old "6" and grey_type "1" give setColorType("1")
                            // and the event.
                            String color_type = GrayscaleModeManager.getInstance().getColorType();
                            if (json.has("grey_type")) {
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_COLOR_TYPE", json.optString("grey_type"));
                            }else{
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_COLOR_TYPE", "6");
                            }
                            String newColorType = PreferenceManager2.getInstance().getValueOrDefault("common_KEY_NEAR_COLOR_TYPE", "6");
                            if(!color_type.equals(newColorType)){
                                GrayscaleModeManager.getInstance().setColorType(newColorType);
                                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_021"));
                            }

                            // scroll_type falls back to "1" when absent; no event is tied to a
                            // change here.
                            if(json.has("scroll_type")){
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_TOP_SCROLL_TYPE", json.optString("scroll_type"));
                            }else{
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_TOP_SCROLL_TYPE", "1");
                            }

                            // Sent on every errno-0 response that has data, whether or not
                            // anything above changed.
                            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_020"));

                            // With tabs_menu, a refresh is needed when a cached value exists and
                            // differs; a null cache does not trigger one. Without it, a refresh is
                            // needed when the cache had content, and the cache is then blanked.
                            // Example: cache "[x]" and no tabs_menu gives a refresh and a cache of
                            // "".
                            String nearByTabsData = AppCacheDao.getInstance().getJsonByKey("KEY_NEAR_LIST_TOP_LIST");
                            boolean tabsNeedRefresh = false;
                            if(json.has("tabs_menu")){
                                String tabs_menu = json.optString("tabs_menu");
                                if(nearByTabsData!=null && !nearByTabsData.equals(tabs_menu)){
                                    tabsNeedRefresh = true;
                                }
                                AppCacheDao.getInstance().saveJson("KEY_NEAR_LIST_TOP_LIST",tabs_menu);
                            }else{
                                tabsNeedRefresh = StringUtils2.hasContent( nearByTabsData);
                                AppCacheDao.getInstance().saveJson("KEY_NEAR_LIST_TOP_LIST","");
                            }

                            if (tabsNeedRefresh) {
                                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_015"));
                            }

                            // The three love story values are reset to "" or "0" when absent, and
                            // nearby_EVENT_CODE_017 follows them on every pass, changed or not.
                            if (json.has("love_story_image")) {
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LOVE_STORE_HEAD_IMAGE", json.optString("love_story_image"));
                            }else{
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LOVE_STORE_HEAD_IMAGE", "");
                            }
                            if (json.has("love_story_icon")) {
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LOVE_STORE_HEAD_ICON", json.optString("love_story_icon"));
                            }else{
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LOVE_STORE_HEAD_ICON", "");
                            }
                            if (json.has("show_love_story_near")) {
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LOVE_STORE_LIST_SHOW", json.optString("show_love_story_near"));
                            }else{
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LOVE_STORE_LIST_SHOW", "0");
                            }
                            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_017"));

                            // With show_dot_near, the value is written and the event sent only on
                            // a change. Without it, "1" is written and nearby_EVENT_CODE_019 sent
                            // every time, even when "1" was already stored.
                            String showDotValue = PreferenceManager2.getInstance().getValueOrDefault("common_KEY_NEAR_LIST_DOT_SHOW","");
                            if(json.has("show_dot_near")){
                                String newValue = json.optString("show_dot_near");
                                if(!showDotValue.equals(newValue)){
                                    PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LIST_DOT_SHOW", newValue);
                                    EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_019"));
                                }
                            }else{
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LIST_DOT_SHOW", "1");
                                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_019"));
                            }

                            // The old looper value, defaulting to "1", is taken before the
                            // optional write, so nearby_EVENT_CODE_022 fires only on an actual
                            // change; an absent looper_type leaves the value and sends nothing.
                            String looper_value = PreferenceManager2.getInstance().getValueOrDefault("common_KEY_NEAR_LOOPER_SCROLL","1");
                            if (json.has("looper_type")) {
                                PreferenceManager2.getInstance().putValue("common_KEY_NEAR_LOOPER_SCROLL", json.optString("looper_type"));
                            }
                            if(!looper_value.equals(PreferenceManager2.getInstance().getValueOrDefault("common_KEY_NEAR_LOOPER_SCROLL","1"))){
                                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_022"));
                            }

                            // Same snapshot-then-compare pattern for the list mode held by
                            // NearbyListState, sending nearby_EVENT_CODE_026 only when
                            // list_big_or_normal changes it.
                            String mode = NearbyListState.getInstance().getNearListMode();
                            if (json.has("list_big_or_normal")) {
                                NearbyListState.getInstance().setNearListMode(json.optString("list_big_or_normal"));
                            }
                            if(!mode.equals(NearbyListState.getInstance().getNearListMode())){
                                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_026"));
                            }
                            
                            // 解析客户端配置ID，包括新图标配置
                            if (json.has("client_conf_ids")) {
                                try {
                                    JSONObject clientConfIds = json.optJSONObject("client_conf_ids");
                                    if (clientConfIds != null && clientConfIds.has("enable_new_icon")) {
                                        // The flag on ApplicationBase becomes true only for
                                        // exactly "1"; any other value, such as "true" or "01",
                                        // sets it false.
                                        String enableNewIcon = clientConfIds.optString("enable_new_icon");
                                        // 存储新图标配置
                                        PreferenceManager2.getInstance().putString("common_KEY_ENABLE_NEW_ICON", enableNewIcon);
                                        // 更新全局静态变量
                                        com.obdario.control.init.ApplicationBase.newIconEnabled = "1".equals(enableNewIcon);
                                    }
                                } catch (Exception e) {
                                    // 解析错误时不影响其他功能
                                }
                            }

                        }


                        // Sent for every errno 0, even when data is absent and the settings block
                        // was skipped; "2" is used when yinyuan_style is missing.
                        if(errno == 0){
                            String yinyuan_style;
                            if(json.has("yinyuan_style"))
                                yinyuan_style = json.optString("yinyuan_style");
                            else
                                yinyuan_style = "2";
                            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_014", yinyuan_style));
                        }

                    }

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            BuglyHelper.reportTagged("接口请求异常", "nearlist server data is error");
        }

        return userNearbyInfoList;
    }

    /**
     * 获取贵族背景图标
     *
     * @param mapUserId
     */
    public String getNobilityBackIcon(String mapUserId) {
        // Reads the "nobility_icon" preference, takes its nobility_back_icon template and replaces
        // every "{n}" with the argument, e.g. template "back_{n}.png" with "3" gives "back_3.png".
        // Returns "" when the preference is blank, unreadable or lacks the field.
        JSONObject json = null;
        String nobility_str = PreferenceUtils.getPref("nobility_icon", "");
        try {
            if (!StringUtil2.isBlank(nobility_str)) {
                json = new JSONObject(nobility_str);
                if (json.has("nobility_back_icon")) {
                    String nobility_icon_back = (String) json.get("nobility_back_icon");
                    return nobility_icon_back.replace("{n}", mapUserId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取贵族头像框
     *
     * @param mapUserId
     */
    public String getNobilityHeadIcon(String mapUserId) {
        // Same lookup over the shared "nobility_icon" preference, using the nobility_head_icon
        // template; each "{n}" takes the argument, and "" is returned when nothing matches.
        JSONObject json = null;
        String nobility_str = PreferenceUtils.getPref("nobility_icon", "");
        try {
            if (!StringUtil2.isBlank(nobility_str)) {
                json = new JSONObject(nobility_str);
                if (json.has("nobility_head_icon")) {
                    String nobility_icon_head = (String) json.get("nobility_head_icon");
                    return nobility_icon_head.replace("{n}", mapUserId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取贵族大背景图标
     *
     * @param mapUserId:贵族等级
     */
    public String getNobilityBackBigIcon(String mapUserId) {
        // Same substitution on the nobility_back_big_icon template, e.g. "big_{n}.png" with "5"
        // gives "big_5.png"; a missing preference or field gives "".
        JSONObject json = null;
        String nobility_str = PreferenceUtils.getPref("nobility_icon", "");
        try {
            if (!StringUtil2.isBlank(nobility_str)) {
                json = new JSONObject(nobility_str);
                if (json.has("nobility_back_big_icon")) {
                    String nobility_icon_back_big = (String) json.get("nobility_back_big_icon");
                    return nobility_icon_back_big.replace("{n}", mapUserId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取简介贵族图标
     *
     * @param mapUserId:贵族等级
     */
    public String getNobilityIcon(String mapUserId) {
        JSONObject json = null;
        String nobility_str = PreferenceUtils.getPref("nobility_icon", "");
        try {
            if (!StringUtil2.isBlank(nobility_str)) {
                json = new JSONObject(nobility_str);
                if (json.has("nobility_icon")) {
                    // The resolved value is logged and then rebuilt for the return, so the
                    // template is read and substituted twice.
                    AppLogs.toDebugPrint("Taylor", "贵族图标地址:" + ((String) json.get("nobility_icon")).replace("{n}", mapUserId));
                    return ((String) json.get("nobility_icon")).replace("{n}", mapUserId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取我的贵族图标
     *
     * @param mapUserId:贵族等级
     */
    public String getNobilityMyIcon(String mapUserId) {
        // Same lookup as getNobilityIcon, using the nobility_my_icon template and logging the
        // result before returning it.
        JSONObject json = null;
        String nobility_str = PreferenceUtils.getPref("nobility_icon", "");
        try {
            if (!StringUtil2.isBlank(nobility_str)) {
                json = new JSONObject(nobility_str);
                if (json.has("nobility_my_icon")) {
                    AppLogs.toDebugPrint("Taylor", "贵族图标地址:" + ((String) json.get("nobility_my_icon")).replace("{n}", mapUserId));
                    return ((String) json.get("nobility_my_icon")).replace("{n}", mapUserId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取列表及个人小图标
     *
     * @param mapUserId:贵族等级
     */
    public String getNobilityListIcon(String mapUserId) {
        // Substitutes the argument into the nobility_list template of the shared preference; ""
        // when the preference is blank, unparsed or has no such field.
        JSONObject json = null;
        String nobility_str = PreferenceUtils.getPref("nobility_icon", "");
        try {
            if (!StringUtil2.isBlank(nobility_str)) {
                json = new JSONObject(nobility_str);
                if (json.has("nobility_list")) {
                    String nobility_icon_list = (String) json.get("nobility_list");
                    return nobility_icon_list.replace("{n}", mapUserId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取贵族简版图标
     *
     * @param mapUserId:贵族等级
     */
    public String getNobilitySimpleIcon(String mapUserId) {
        // Substitutes the argument into the nobility_simple_icon template, e.g. "s_{n}.png" with
        // "2" gives "s_2.png"; "" otherwise.
        JSONObject json = null;
        String nobility_str = PreferenceUtils.getPref("nobility_icon", "");
        try {
            if (!StringUtil2.isBlank(nobility_str)) {
                json = new JSONObject(nobility_str);
                if (json.has("nobility_simple_icon")) {
                    String nobility_icon_simple = (String) json.get("nobility_simple_icon");
                    return nobility_icon_simple.replace("{n}", mapUserId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /* The names the list pages and CommonUtils call (api helper). */
    public ArrayList<LiveListEntity> parseLiveList(String json) {
        // Delegates unchanged, so it shares parseLiveListEntities' null results and in-place
        // conversion of playurl and roomid.
        return parseLiveListEntities(json);
    }

    public String parseTimeStamp(String messageJson) {
        // Delegates to parseTimestamp and so returns "" unless errno is 0 with a timestamp field.
        return parseTimestamp(messageJson);
    }

    /** The nobility icon of the level. */
    public String getNobleIconUrl(String level) {
        // Resolves through getNobilityIcon, which also logs the resolved value.
        return getNobilityIcon(level);
    }

    /** The nobility background of the level (the name label's background). */
    public String getLevelBackgroundUrl(String level) {
        return getNobilityBackIcon(level);
    }

    /** The nobility list icon of the level (the badge in lists). */
    public String getLevelIconUrl(String level) {
        return getNobilityListIcon(level);
    }

    /*
     * This parser's copy of the badge tables cached in preferences (vip_img, priv_img and
     * medal_img). Pages read them once at start through load, or prepare then refresh.
     */
    private Map<String, VipImage> vipImgTable = new HashMap<>();
    private Map<String, Map<String, VipImage>> privImgTable = new HashMap<>();
    private Map<String, String> medalIconTable = new HashMap<>();

    /**
     * Reads the cached badge tables; a table already read is kept.
     */
    public void load() {
        // Each table is filled only while empty and is replaced by the map the parse method
        // returns. A blank or unreadable preference leaves an empty table, which is read again on
        // the next load.
        if (vipImgTable.isEmpty()) {
            vipImgTable = parseVipImgMap();
        }
        if (privImgTable.isEmpty()) {
            privImgTable = parsePrivImgMap();
        }
        if (medalIconTable.isEmpty()) {
            medalIconTable = loadMedalIconMap();
        }
    }

    /**
     * Drops the tables read so far, so the next load or refresh reads the preferences again.
     */
    public void prepare() {
        // Clears the current maps in place, so the next load sees every table as empty and reads
        // all three preferences again.
        vipImgTable.clear();
        privImgTable.clear();
        medalIconTable.clear();
    }

    /**
     * Reads the cached badge tables again, replacing any read before.
     */
    public void refresh() {
        // prepare has to run first: load skips any table that is not empty, so without the clear
        // nothing would be read again.
        prepare();
        load();
    }

    /** The vip badges cached in preferences (vip_img), by vip level. */
    public Map<String, VipImage> getVipImages() {
        // Parses the preference on every call and neither reads nor updates vipImgTable.
        return parseVipImgMap();
    }

    /** The gold level badges cached in preferences (priv_img), as UserListAdapter reads them. */
    public Map<String, Map<String, VipImage>> getGoldLevelImages() {
        // Also parses the preference on each call, independent of privImgTable.
        return parsePrivImgMap();
    }

    /**
     * 解析土豪等级图标: the wealth icon template stored from the login config ("tuhao_icon"; "{n}"
     * takes the level), "" when there is none.
     */
    public String parseWealthGrade() {
        // Returns the stored template as is, without substituting "{n}"; "" when the preference
        // was never stored.
        return PreferenceUtils.getPref("tuhao_icon", "");
    }

    /**
     * 解析魅力等级图标: the charm icon templates stored from the login config, by gender ("1" male:
     * charm_icon_m, "2" female: charm_icon_f). A gender without a template is left out.
     */
    public Map<String, String> parseCharmGrade() {
        // Keys "1" and "2" are fixed; a blank template is left out, so the map holds zero, one or
        // both entries.
        Map<String, String> charmIcons = new HashMap<>();
        String male = PreferenceUtils.getPref("charm_icon_m", "");
        String female = PreferenceUtils.getPref("charm_icon_f", "");
        if (!StringUtil2.isBlank(male)) {
            charmIcons.put("1", male);
        }
        if (!StringUtil2.isBlank(female)) {
            charmIcons.put("2", female);
        }
        return charmIcons;
    }
}
