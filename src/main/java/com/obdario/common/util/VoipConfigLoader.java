package com.obdario.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.control.init.PreferenceUtils;

/**
 * VoIP 配置加载器
 * 从 PreferenceUtils 加载 VoIP 相关配置
 *
 */
public class VoipConfigLoader {

    /**
     * 加载 VoIP 配置
     *
     * @return VoIP 配置对象，如果配置不存在或解析失败返回 null
     */
    public static VoipConfig loadVoipConfig() {
        // Missing and empty settings both give null.
        String voipConfStr = PreferenceUtils.getString("voip_conf", "");
        try {
            if (!TextUtils.isEmpty(voipConfStr)) {
                Gson gson = new Gson();
                // Malformed JSON is caught below and also gives null.
                return gson.fromJson(voipConfStr, VoipConfig.class);
            }
        } catch (JsonSyntaxException e) {
            // 解析失败返回 null
        }
        return null;
    }
}
