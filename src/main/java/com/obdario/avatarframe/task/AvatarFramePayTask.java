package com.obdario.avatarframe.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 头像框支付 (avatar_frame_payment): days, the friend it is given to (empty: oneself), renew flags and the page's query string.
 */
public class AvatarFramePayTask extends BaseAsyncTask<Void, Integer, AvatarFrameDoPayResult> {

    private final String day;
    private final String giveUserid;
    private final String renew;
    private final String renewShow;
    private final String extra;

    public AvatarFramePayTask(AsyncTaskCallback<AvatarFrameDoPayResult> callback, String day, String giveUserid, String renew, String renewShow, String extra) {
        super(callback);
        this.day = day;
        this.giveUserid = giveUserid;
        this.renew = renew;
        this.renewShow = renewShow;
        this.extra = extra;
    }

    @Override
    protected AvatarFrameDoPayResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.payAvatarFrame(day, giveUserid, renew, renewShow, extra);
        String body = (response.success && response.code == 200) ? response.data : "";
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        return jsonParser.parse(body, AvatarFrameDoPayResult.class);
    }
}
