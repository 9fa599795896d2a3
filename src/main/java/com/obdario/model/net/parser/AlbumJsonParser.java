/*
 * Turns an album JSON response into a list of photo entries. As side effects, it stores the
 * response's share style, print info and reward info, and syncs the local album record. Each photo
 * with a positive id becomes a DragUserAlbumInfo. That entry is returned only if
 * AlbumDao.shouldShow accepts it, but its id is collected for the sync in every case. After the
 * loop, the collected ids go to AlbumDao.syncAlbumIds, or an empty photos array clears the album.
 */
package com.obdario.model.net.parser;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.album.dao.AlbumDao;
import com.obdario.common.util.JsonUtils;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumJsonParser {
    /**
     * Returns an empty list for empty input and null when the text does not parse as JSON. A
     * JSONException stops the work and returns the entries built so far, so a missing avatar_share
     * or photos key yields an empty list.
     */
    public static ArrayList<DragUserAlbumInfo> parseAlbumList(String json, String rensavioName) {
        ArrayList<DragUserAlbumInfo> arrayList = new ArrayList<>();
        // Holds the comma-separated ids of every photo with a positive id, hidden ones included;
        // it decides between the sync and clear steps after the loop.
        StringBuilder sb = new StringBuilder();
        if (!StringParseUtil.isEmpty(json)) {
            JSONObject parseJson = JsonUtils.parseJson(json, false);
            if (parseJson == null) {
                return null;
            }
            try {
                // This value goes into a static field of another class; getString throws when the
                // key is absent, which skips everything below, including the print info.
                UserInfoDetailActivity.defaultStyle = parseJson.getString("avatar_share");
                String printInfo = parseJson.optString("print_info");
                PreferenceManager2.getInstance().putString("common_KEY_PHOTO_PRINT_INFO", printInfo);
                JSONArray photos = parseJson.getJSONArray("photos");
                // Advances for every array entry, skipped ones too, so m_ord is the index in the
                // photos array: ids [5, 0, 9] give orders 0 and 2 and the id list "5,9".
                int i = 0;
                for (int index = 0; index < photos.length(); index++) {
                    JSONObject photo = (JSONObject) photos.get(index);
                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                    dragUserAlbumInfo.m_id = photo.getInt("id");
                    // Entries with an id of zero or below are neither returned nor synced.
                    if (dragUserAlbumInfo.m_id > 0) {
                        dragUserAlbumInfo.m_ord = i;
                        if (photo.has("egg")) {
                            // The count arrives as a string and must hold a decimal integer for
                            // Long.parseLong.
                            dragUserAlbumInfo.m_treadCount = Long.parseLong(photo.getString("egg"));
                        }
                        if (photo.has("praise")) {
                            dragUserAlbumInfo.m_praiseCount = Long.parseLong(photo.getString("praise"));
                        }
                        if (photo.has("thumb")) {
                            dragUserAlbumInfo.m_icoNetWorkUrl = photo.getString("thumb");
                        }
                        if (photo.has("large")) {
                            dragUserAlbumInfo.m_imageNetWorkUrl = photo.getString("large");
                        }
                        if (photo.has("description")) {
                            dragUserAlbumInfo.m_desc = photo.getString("description");
                        }
                        dragUserAlbumInfo.m_rensavioName = rensavioName;
                        if (photo.has("share")) {
                            dragUserAlbumInfo.share = photo.getString("share");
                        }
                        if (photo.has("price")) {
                            dragUserAlbumInfo.price = photo.getString("price");
                        }
                        if (photo.has("is_praise")) {
                            dragUserAlbumInfo.is_praise = photo.getString("is_praise");
                        }
                        if (photo.has("unlock_times")) {
                            dragUserAlbumInfo.unlock_times = photo.getString("unlock_times");
                        }
                        if (photo.has("status")) {
                            dragUserAlbumInfo.status = photo.getString("status");
                        }
                        if (photo.has("width")) {
                            dragUserAlbumInfo.width = photo.getInt("width");
                        }
                        if (photo.has("height")) {
                            dragUserAlbumInfo.height = photo.getInt("height");
                        }
                        // Filtering applies only to the returned list; the id below is appended
                        // regardless.
                        if (AlbumDao.shouldShow(dragUserAlbumInfo)) {
                            arrayList.add(dragUserAlbumInfo);
                        }
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(dragUserAlbumInfo.m_id);
                    }
                    i++;
                }
                // Stored per signed-in user id; a response without reward_info resets the value to
                // an empty string instead of keeping the older one.
                if (parseJson.has("reward_info")) {
                    String rewardInfo = parseJson.optString("reward_info");
                    PreferenceManager2.getInstance().putString("me_ALBUN_REWARD_INFO_" + AppSession.getInstance().getUserId(), rewardInfo);
                } else {
                    PreferenceManager2.getInstance().putString("me_ALBUN_REWARD_INFO_" + AppSession.getInstance().getUserId(), "");
                }
                // With ids, the local album is synced to them; with an empty photos array it is
                // cleared; if every entry had a non-positive id, the local album is left as it is.
                if (sb.length() > 0) {
                    AlbumDao.syncAlbumIds(rensavioName, sb.toString());
                } else if (photos.length() <= 0) {
                    AlbumDao.clearAlbum(rensavioName);
                }
            } catch (JSONException e) {
                // Logged and swallowed, so callers get the partial list rather than an exception.
                Logger.debug("ERROR==" + e.getLocalizedMessage());
                AppLogs.logException(e);
            }
        }
        return arrayList;
    }
}
