package com.obdario.model.net.parser;

import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册接口结果的解析：照片列表交给 AlbumJsonParser，上传返回的单张照片在此解析
 */
public class ParseUserAlbum {

    public static ArrayList<DragUserAlbumInfo> getUserAlbumList(String json, String rensavioName) {
        return AlbumJsonParser.parseAlbumList(json, rensavioName);
    }

    /**
     * 上传照片返回的照片信息（位于 data 或 photo 下，或直接在顶层）；无法解析时为 null
     */
    public static DragUserAlbumInfo parseUserAlbumInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject photo = object.optJSONObject("data");
            if (photo == null) {
                photo = object.optJSONObject("photo");
            }
            if (photo == null) {
                photo = object;
            }
            DragUserAlbumInfo info = new DragUserAlbumInfo();
            info.m_id = photo.optLong("id", -1);
            info.m_icoNetWorkUrl = photo.optString("thumb");
            info.m_imageNetWorkUrl = photo.optString("large");
            info.m_desc = photo.optString("description");
            info.m_praiseCount = photo.optLong("praise");
            info.m_treadCount = photo.optLong("egg");
            info.price = photo.optString("price");
            info.status = photo.optString("status");
            return info;
        } catch (JSONException e) {
            AppLogs.PrintException(e);
            return null;
        }
    }
}
