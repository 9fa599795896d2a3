/*
 * Fetches sound translation data for a source within a room and parses it into a
 * SoundTranslateBean. Both constructors normalise the room id through parseRoomId before storing
 * it. The longer constructor also sets extra, which otherwise stays an empty string. A failed
 * call, a non-200 status or an empty body gives null.
 */
package com.obdario.chat.asynctask;

import com.obdario.chat.data.SoundTranslateBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

/**
 *声音翻译获取数据
 */
public class SoundTranslateTask extends TagBeanAsyncTask<Void, Integer, SoundTranslateBean> {
    private String userId;
    private String roomId = "";
    private String sourceId;
    private String sourceType;
    private String sourceName;
    private String extra = "";
    public SoundTranslateTask(AsyncTaskCallback<SoundTranslateBean> callback, String userId, String roomId, String sourceType, String sourceId, String sourceName) {
        super(callback);
        this.userId = userId;
        this.roomId = parseRoomId(roomId);
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    public SoundTranslateTask(AsyncTaskCallback<SoundTranslateBean> callback, String userId, String roomId, String sourceType, String sourceId, String sourceName, String extra){
        super(callback);
        this.userId = userId;
        this.roomId = parseRoomId(roomId);
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.extra = extra;
    }

    @Override
    protected SoundTranslateBean runInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getSoundTranslate(userId, roomId, sourceType, sourceId, sourceName, extra);
        String tempResult = null;
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtil2.isEmpty(tempResult)) {
            return null;
        } else {
            return JsonParser.fromJson(tempResult, SoundTranslateBean.class);
        }
    }

    // 以 roomchat 开头的 ID 取下划线分隔后的第三段作为房间号
    private String parseRoomId(String roomId){
        if (StringUtil2.isNotEmpty(roomId)) {
            // An id that does not start with roomchat, such as "r_1_2", is returned unchanged.
            if(roomId.startsWith("roomchat")){
                String[] roomids = null;
                try {
                    roomids = roomId.split("_");
                }catch (Exception e){

                }
                // Example: "roomchat_a_123" splits into three parts and gives "123"; "roomchat_1"
                // has only two parts and gives an empty string.
                return roomids!=null && roomids.length>2 ? roomids[2]:"";
            }
            return roomId;
        }
        // A null or empty id becomes an empty string, so roomId is never null after construction.
        return "";
    }
}
