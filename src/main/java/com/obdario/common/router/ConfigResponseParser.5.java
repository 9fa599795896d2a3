package com.obdario.common.router;
import android.content.Intent;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.preference.SharePreferenceHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.beauty.config.BeautyFilePaths;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.manager.BeautyConfigManager;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.model.control.AlbumRepository;
import com.obdario.more.entity.Upgrade;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.view.activity.MainTabActivity;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口响应的 JSON 解析：美颜配置、任务、直播通知、版本升级、活动等。
 */
public class ConfigResponseParser {
    /**
     * 美颜配置响应解析
     */
    public void applyBeautyConfig(String jsonStr, boolean isHaveKey, int liveOrVideo, boolean up1WhenErrno0, String logCurUserId) {
        // Blank input returns before anything is read or stored, so no shared state changes.
        if (StringUtil2.isBlank(jsonStr)) {
            return;
        }
        JSONObject json = JsonUtils.parseJsonObject(jsonStr, false);
        // A response without errno is ignored completely, and even beauty_model is not stored.
        if (json == null || !json.has("errno")) {
            return;
        }
        int errno = json.optInt("errno");
        // beauty_model is stored whatever the errno value, so an error response can still change
        // it.
        if (json.has("beauty_model")) {
            String beautyModel = json.optString("beauty_model", "1");
            SharePreferenceHelper.getInstance().putString("chat_KEY_FOR_SETTING_BEAUTY_MODEL", beautyModel);
        }
        // The model and graphics bundles are scheduled whatever the errno value. Only the
        // model_new branch below depends on errno.
        if (up1WhenErrno0) {
            if (json.has("model_bundle")) {
                String model_bundle_url = json.optString("model_bundle");
                String model_bundle_url_md5 = json.optString("model_bundle_md5");
                BeautyModelManager.getInstance().scheduleModelUpdate("model", model_bundle_url, model_bundle_url_md5, liveOrVideo);
            }

            if (json.has("graphics_bundle")) {
                String graphics_bundle_url = json.optString("graphics_bundle");
                String graphics_bundle_url_md5 = json.optString("graphics_bundle_md5");
                BeautyModelManager.getInstance().scheduleModelUpdate("graphics", graphics_bundle_url, graphics_bundle_url_md5, liveOrVideo);
            }

            if (json.has("model_bundle_new")) {
                String model_bundle_url = json.optString("model_bundle_new");
                String model_bundle_url_md5 = json.optString("model_bundle_new_md5");
                BeautyModelManager.getInstance().scheduleModelUpdate("model_new", model_bundle_url, model_bundle_url_md5, liveOrVideo);
            } else if (errno == 0) {
                BeautyModelManager.getInstance().scheduleModelUpdate("model_new", "", "", liveOrVideo);
            }
        }

        // Only a successful response with plms replaces the shared beautyConfig. Everything down
        // to the red packet switch runs only in this case.
        if (errno == 0 && json.has("plms")) {
            JSONObject plms = json.optJSONObject("plms");
            GsonParser gsonParser = new GsonParser();
            if (plms != null) {
                // This overwrites the static config. If parsing gives null, the block below is
                // skipped and the config is replaced by an empty one further down.
                LiveListFragment.beautyConfig = gsonParser.parse(plms.toString(), BeautyConfig.class);
                if (LiveListFragment.beautyConfig != null) {
                    // 更新美颜属性与本地美颜配置
                    BeautyUtils.setAvChatType(BeautyUtils.getBeautifyMode());

                    if (json.has("filter_list_config")) {
                        String json_filter = json.optString("filter_list_config");
                        BeautyConfigManager.getInstance().saveFilterConfig(json_filter);
                    } else {
                        // Fallback filter list, used only when the response has no
                        // filter_list_config. Every field in each entry, default_value included,
                        // is a string.
                        BeautyConfigManager.getInstance().saveFilterConfig("[\n    {\n        \"name\": \"\u81ea\u7136\",\n        \"key\": \"ziran1\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u8d28\u611f1\",\n        \"key\": \"zhiganhui2\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u8d28\u611f2\",\n        \"key\": \"zhiganhui6\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u767d\u4eae1\",\n        \"key\": \"bailiang1\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u767d\u4eae2\",\n        \"key\": \"bailiang6\",\n        \"default_value\": \"40\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u871c\u6843\",\n        \"key\": \"mitao1\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7c89\u5ae9\",\n        \"key\": \"fennen1\",\n        \"default_value\": \"40\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u51b7\u8272\u8c03\",\n        \"key\": \"lengsediao1\",\n        \"default_value\": \"25\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u6696\u8272\u8c03\",\n        \"key\": \"nuansediao2\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u5c0f\u6e05\u65b0\",\n        \"key\": \"xiaoqingxin3\",\n        \"default_value\": \"20\",\n        \"show\": \"1\"\n    }\n]");
                    }

                    // default_filter has no fallback. When it is absent, the value saved earlier
                    // is kept.
                    if (json.has("default_filter")) {
                        String default_filter = json.optString("default_filter");
                        BeautyConfigManager.getInstance().saveFilterDefaultInfo(default_filter);
                    }

                    if (json.has("beauty_list_config")) {
                        String json_beauty = json.optString("beauty_list_config");
                        BeautyConfigManager.getInstance().saveBeautyConfig(json_beauty);
                    } else {
                        // Fallback beauty list, used only when the response has no
                        // beauty_list_config. The last four entries carry show "0", and the rest
                        // carry "1".
                        BeautyConfigManager.getInstance().saveBeautyConfig("[\n    {\n        \"name\": \"\u78e8\u76ae\",\n        \"key\": \"beautify\",\n        \"default_value\": \"50\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7f8e\u767d\",\n        \"key\": \"whiten\",\n        \"default_value\": \"60\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u5927\u773c\",\n        \"key\": \"bigeye\",\n        \"default_value\": \"15\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7626\u8138\",\n        \"key\": \"face_size\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"V\u8138\",\n        \"key\": \"v_face\",\n        \"default_value\": \"10\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u4e0b\u5df4\",\n        \"key\": \"chin\",\n        \"default_value\": \"10\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7ea2\u6da6\",\n        \"key\": \"redden\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7626\u9f3b\",\n        \"key\": \"thin_nose\",\n        \"default_value\": \"20\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u53bb\u9ed1\u773c\u5708\",\n        \"key\": \"remove_pouch\",\n        \"default_value\": \"50\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u53bb\u6cd5\u4ee4\u7eb9\",\n        \"key\": \"remove_law_pattern\",\n        \"default_value\": \"40\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7a84\u8138\",\n        \"key\": \"narrow_face\",\n        \"default_value\": \"15\",\n        \"show\": \"0\"\n    },\n    {\n        \"name\": \"\u7626\u4e0b\u988c\u9aa8\",\n        \"key\": \"thin_mandibular\",\n        \"default_value\": \"10\",\n        \"show\": \"0\"\n    },\n    {\n        \"name\": \"\u4eae\u773c\",\n        \"key\": \"eye_bright\",\n        \"default_value\": \"20\",\n        \"show\": \"0\"\n    },\n    {\n        \"name\": \"\u7f8e\u7259\",\n        \"key\": \"tooth\",\n        \"default_value\": \"20\",\n        \"show\": \"0\"\n    }\n]");
                    }
                }
                // The key, file time and broadcast are handled only when the parsed config has a
                // non-blank camera360 key.
                if (LiveListFragment.beautyConfig != null && StringUtil2.isNotBlank(LiveListFragment.beautyConfig.getCamera360_key())) {
                    PreferenceUtils.setString("C360_SDK_KEY", LiveListFragment.beautyConfig.getCamera360_key());
                    String new_filetime = LiveListFragment.beautyConfig.getFile_expired();
                    String old_filetime = PreferenceUtils.getString("c360_facepp_filetime", "");
                    // The saved time and file path are reset when nothing is stored yet, or when a
                    // non-blank new time differs. For example, stored "" with new "X" resets, "X"
                    // with "X" keeps both, and "X" with "" keeps both.
                    if (StringUtil2.isBlank(old_filetime) || (StringUtil2.isNotBlank(new_filetime) && !new_filetime.equals(old_filetime))) {
                        PreferenceUtils.setString("c360_facepp_filetime", new_filetime);  //保存时间
                        // Clearing the path stops a file saved under the old expiry time from
                        // being reused.
                        PreferenceUtils.setString(BeautyFilePaths.filePath, "");   //清空文件路径
                    }

                    // Receivers are told only when the caller asks for it and a non-blank key has
                    // just been stored.
                    if (isHaveKey) {
                        Intent intent = new Intent(BroadcastActions.liveBeautyKeyUpdate);
                        intent.putExtra("oprate", "down");
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
            }
            // After a successful plms response the config is never null, so setBeauty below cannot
            // hit a null config. This also holds when plms is not an object.
            if (LiveListFragment.beautyConfig == null) {
                LiveListFragment.beautyConfig = new BeautyConfig();
            }

            // When beauty is absent, the levels already on the config are left as they are.
            JSONArray jsonArray = json.optJSONArray("beauty");

            if (jsonArray != null) {
                // A TypeToken is needed because a plain ArrayList class would lose the BeautyLevel
                // element type.
                ArrayList<BeautyLevel> beauty = ImageLoaderConfig.gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<BeautyLevel>>() {
                        }.getType());
                LiveListFragment.beautyConfig.setBeauty(beauty);
            }

            // The switch is written only when logCurUserId is non-empty and the response carries a
            // non-empty value. Any value other than "1" stores false.
            if (StringUtils2.isNotEmpty(logCurUserId)) {
                // 小红包悬浮窗默认显示开关
                String show_floating_red_packet = json.optString("show_floating_red_packet");
                if (StringUtils2.isNotEmpty(show_floating_red_packet)) {
                    SharePreferenceHelper.getInstance().putBoolean("me_CALL_SETTING_SHOW_REDPACKET_" + AppSession.getInstance().getUserId(), "1".equals(show_floating_red_packet));
                }
            }
        }
    }

    /**
     * Uses liveOrVideo 0 and always allows bundle scheduling.
     */
    public void applyBeautyConfigDefault(String jsonStr, boolean isHaveKey, String logCurUserId) {
        applyBeautyConfig(jsonStr, isHaveKey, 0, true, logCurUserId);
    }

    /**
     * Only the types daily and newbie raise a flag and notify. Other types, a non-zero errno or a
     * missing data field do nothing.
     */
    public void handleTaskReward(String jsonStr) {
        if (StringUtil2.isBlank(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getInt throws when errno is not numeric, and the catch below swallows it.
            if (json.has("errno") && json.getInt("errno") == 0) {
                if (json.has("data")) {
                    JSONObject jsonData = json.getJSONObject("data");
                    String type = "";
                    if (jsonData.has("type")) {
                        type = jsonData.getString("type");
                    }
                    if (jsonData.has("taskid")) {
                        jsonData.getString("taskid");
                    }
                    if (jsonData.has("description")) {
                        jsonData.getString("description");
                    }

                    if ("daily".equals(type)) {
                        new NewFlagPrefs().setDailyTaskNew(true);
                        AlbumRepository.notifyTaskUpdate();
                    }
                    if ("newbie".equals(type)) {
                        new NewFlagPrefs().setNewbieTaskNew(true);
                        AlbumRepository.notifyTaskUpdate();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for blank input, a missing or non-zero errno, or a JSON error. A successful
     * response with no content or data still gives an empty object.
     */
    public LiveNotifyInfo parseLiveNotifyInfo(String jsonStr) {
        if (StringUtil2.isBlank(jsonStr)) {
            return null;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(jsonStr, false);
        if (jsonObject != null && jsonObject.has("errno")) {
            try {
                if (jsonObject.getInt("errno") == 0) {
                    LiveNotifyInfo liveNotifyInfo = new LiveNotifyInfo();
                    if (jsonObject.has("content")) {
                        liveNotifyInfo.setContent(jsonObject.getString("content"));
                    }
                    if (jsonObject.has("data")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (jsonData.has("userid")) {
                            liveNotifyInfo.setUserid(jsonData.getString("userid"));
                        }
                        if (jsonData.has("roomid")) {
                            liveNotifyInfo.setRid(jsonData.getString("roomid"));
                        }
                    }
                    return liveNotifyInfo;
                }
            } catch (JSONException e) {

            }
        }
        return null;
    }

    /**
     * 版本升级响应解析
     */
    public void parseUpgradeInfo(String jsonStr) {
        if (StringUtil2.isBlank(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Fields are assigned one by one. If a later getter throws, the ones set before it
            // stay changed. A non-numeric upgrade throws before anything is set.
            if (json.has("errno") && json.getInt("errno") == 0) {
                if (json.has("data")) {
                    JSONObject data = json.getJSONObject("data");
                    if (data.has("upgrade")) {
                        Upgrade.update = data.getInt("upgrade");
                    }
                    if (data.has("description")) {
                        Upgrade.update_desc = data.getString("description");
                    }
                    if (data.has("download")) {
                        Upgrade.downurl = data.getString("download");
                    }
                    if (data.has("title")) {
                        Upgrade.title = data.getString("title");
                    }
                    if (data.has("version")) {
                        Upgrade.version = data.getString("version");
                    }
                    if (data.has("file_md5")) {
                        Upgrade.file_md5 = data.optString("file_md5");
                    }

                    boolean dialog = false;
                    if (data.has("dialog")) {
                        dialog = "1".equals(data.optString("dialog"));
                    }
                    // Only 1 sets the flag and only 0 clears it. Any other value, such as 2,
                    // leaves it unchanged.
                    if (Upgrade.update == 1) {
                        new NewFlagPrefs().setUpgradeNew(true);
                    } else if (Upgrade.update == 0) {
                        new NewFlagPrefs().setUpgradeNew(false);
                    }

                    // The dialog needs dialog "1", update 1 or 2, and a live MainTabActivity
                    // instance.
                    if (dialog && (Upgrade.update == 1 || Upgrade.update == 2) && MainTabActivity.instance != null) {
                        AlbumRepository.showUpgradeDialog();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活动响应解析
     */
    public ActivityEntity parseActivityEntity(String jsonStr) {
        if (StringUtil2.isBlank(jsonStr)) {
            return null;
        }
        return new Gson().fromJson(jsonStr, ActivityEntity.class);
    }

    public void handleFromIdIncrement(String jsonStr) {
        if (StringUtil2.isBlank(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("errno") && json.getInt("errno") == 0) {
                if (json.has("data")) {
                    JSONObject data = json.getJSONObject("data");
                    // Missing fields are passed on as empty strings, so the notification is sent
                    // even when both are absent.
                    String fromid = data.has("fromid") ? data.getString("fromid") : "";
                    String increment = data.has("increment") ? data.getString("increment") : "";
                    AlbumRepository.notifyIncrement(fromid, increment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
