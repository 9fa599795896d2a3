/*
 * Fetches one page of followed rooms on a background thread and turns the mixed JSON entries into
 * one typed list. doInBackground first parses the whole reply into MainLiveFollowResult. When
 * errno is 0, it walks the raw "data" array a second time and wraps each entry in a LiveFollowBean
 * chosen by its mode_type. The list is attached even when it stays empty, so a non-zero errno
 * gives a result with an empty list. Null comes back only when the request fails or its body is
 * null.
 */
package com.obdario.mainlive.follow;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.mainlive.bean.LiveFollowBean;
import com.obdario.mainlive.bean.result.MainLiveFollowResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.PrivateLiveListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListTask extends TagBeanAsyncTask<Void, Integer, MainLiveFollowResult> {

    private String keyword;
    private String pageIndex;

    /**
     * pageIndex comes before keyword here, and both are handed to getAllFollowList unchanged as
     * strings.
     */
    public FollowListTask(String pageIndex, String keyword, AsyncTaskCallback<MainLiveFollowResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.keyword = keyword;
        this.pageIndex = pageIndex;
    }

    @Override
    protected MainLiveFollowResult doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getAllFollowList(pageIndex, keyword);
        // The body is used only when the success flag is set and the code is exactly 200;
        // otherwise result stays null and the method returns null at the end.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (result != null) {
            MainLiveFollowResult followResult = jsonUtils.parse(result, MainLiveFollowResult.class);
            List<LiveFollowBean> dataList = new ArrayList<>();
            if (followResult.errno == 0) {
                // The same text is parsed again with org.json because each element of "data" is
                // mapped to a different class, and the class depends on that element's mode_type.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject json = jsonArray.optJSONObject(j);
                        // optString gives "" when mode_type is absent, so typeIndex stays -1 and
                        // the default branch skips the entry; a numeric 2 becomes "2", which maps
                        // to typeIndex 1, an AudioRoomListBean and type "2".
                        String modeType = json.optString("mode_type");
                        int typeIndex = -1;
                        switch (modeType) {
                            case "1":
                                typeIndex = 0;
                                break;
                            case "2":
                                typeIndex = 1;
                                break;
                            case "3":
                                typeIndex = 2;
                                break;
                        }
                        switch (typeIndex) {
                            case 0:
                                LiveListEntity video = jsonUtils.parse(json.toString(), LiveListEntity.class);
                                // Only video entries are rewritten: playurl and roomid are
                                // replaced by the output of decryptServerString before wrapping,
                                // while audio and private entries keep their parsed values.
                                video.setPlayurl(DeviceUiUtils.decryptServerString(video.getPlayurl()));
                                video.setRoomid(DeviceUiUtils.decryptServerString(video.getRoomid()));
                                LiveFollowBean item = new LiveFollowBean(video);
                                // The wrapper's type repeats the original mode_type, so consumers
                                // can tell the three wrapped classes apart by "1", "2" and "3".
                                item.setType("1");
                                dataList.add(item);
                                break;
                            case 1:
                                AudioRoomListBean audio = jsonUtils.parse(json.toString(), AudioRoomListBean.class);
                                LiveFollowBean audioItem = new LiveFollowBean(audio);
                                audioItem.setType("2");
                                dataList.add(audioItem);
                                break;
                            case 2:
                                PrivateLiveListBean privateLive = jsonUtils.parse(json.toString(), PrivateLiveListBean.class);
                                LiveFollowBean plivueItem = new LiveFollowBean(privateLive);
                                plivueItem.setType("3");
                                dataList.add(plivueItem);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // This also runs when errno is non-zero, which attaches an empty list instead of
            // leaving the server's data field in place.
            followResult.setDataList(dataList);
            return followResult;
        }
        return null;
    }
}
