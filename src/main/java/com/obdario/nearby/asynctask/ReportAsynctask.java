/*
 * Submits a content report in the background, then either shows the server's message or hands the
 * raw reply to the screen that started it. The caller builds the report fields into a ReportParams
 * and passes it to the constructor. doInBackground sends them and returns the body of a 200 reply,
 * or null otherwise. onPostExecute decides by params.comefrom. For the three message-origin values
 * it parses the reply and toasts its content. For everything else it notifies the listener, but
 * only when that listener is one of two specific activity types.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.activity.ReportPhotosDescAcivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReportAsynctask extends AsyncTask<String, Void, String> {

    private DataCallback listener;
    private ReportParams params;


    public ReportAsynctask(DataCallback listener, ReportParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Execute arguments are not read; the request is built from the params field.
        ApiResponse response = ApiRequests.reportContent(params);
        String result = null;
        if (response.success) {
            switch (response.code) {
                case 200://请求成功
                    result = response.data;
                    if (result == null) {
                        return null;
                    } else {
                        return result;
                    }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        // The reply, which may be null, goes into the map under the key result. The map is built
        // before the branch, even though only the listener path uses it.
        Map<String, Object> map = new HashMap<>();
        map.put("result", s);
        // A null params, or any comefrom other than msg_chat, msg_family or msg_hall, takes the
        // listener path. For example, comefrom "msg_hall" shows a toast and never calls the
        // listener.
        if (null != params && ("msg_chat".equals(params.getComefrom()) || "msg_family".equals(params.getComefrom()) || "msg_hall".equals(params.getComefrom()))){

            if (StringUtils2.isNotEmpty(s)) {
                GsonParser gsonParser = new GsonParser();
                BaseBean bean = gsonParser.parse(s, BaseBean.class);

                // No toast appears when the reply is empty, fails to parse or has empty content,
                // and in those cases the caller gets no notice at all.
                if (null != bean && StringUtils2.isNotEmpty(bean.content)) {
                    ToastUtils.show(bean.content);
                }
            }

        }else{
            if (listener != null) {
                // Only these two DataCallback implementations receive the result, each with code
                // 1; any other listener is skipped without notice.
                if (listener instanceof NewChatActivity) {
                    listener.onDataLoaded(1, map);
                }

                if (listener instanceof ReportPhotosDescAcivity) {
                    listener.onDataLoaded(1, map);
                }
            }
        }
    }


    /**
     * Serializable holder for the report fields. Unset long ids stay 0 and unset strings stay
     * null.
     */
    public static class ReportParams implements Serializable {

        private String comefrom;
        private String userid;
        private String mid;

        private String content;
        private String img_url;
        private long blog_id;
        private long photo_id;
        private String family_id;
        private String room_id;

        public String getComment_id() {
            return comment_id;
        }

        public String getPic() {
            return pic;
        }

        private String comment_id;

        private String pic;
        private int type;

        public long getBlog_id() {
            return blog_id;
        }

        public String getComefrom() {
            return comefrom;
        }

        public String getFamily_id() {
            return family_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getUserid() {
            return userid;
        }

        public String getContent() {
            return content;
        }

        public String getMid() {
            return mid;
        }

        public long getPhoto_id() {
            return photo_id;
        }

        public int getType() {
            return type;
        }

        public void setBlog_id(long blog_id) {
            this.blog_id = blog_id;
        }

        public void setComefrom(String comefrom) {
            this.comefrom = comefrom;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setPhoto_id(long photo_id) {
            this.photo_id = photo_id;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
