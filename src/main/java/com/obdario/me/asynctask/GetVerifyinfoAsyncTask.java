package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Loads the verification state of the signed-in user. A failed request, an empty answer or a
 * non-zero errno ends with doAfterAscTaskError.
 */
public class GetVerifyinfoAsyncTask extends BaseAsyncTask<Void, Integer, GetVerifyinfoAsyncTask.GetVerifyInfoBean> {

    public GetVerifyinfoAsyncTask(AsyncTaskCallback<GetVerifyInfoBean> callback) {
        super(callback);
    }

    @Override
    protected GetVerifyInfoBean doInBackground(Void... params) {
        HttpClient.ApiResponse response = ApiRequests.getVerifyInfo();
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        GetVerifyInfoBean result = gson.fromJson(body, GetVerifyInfoBean.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            return null;
        }
        return result;
    }

    /** The verification centre: its title, its items, a tips line and a bottom text. */
    public static class GetVerifyInfoBean extends BaseBean {
        private String page_title;
        private List<AuthenticationCenterBean> list;
        private String tips;
        private String bottom_content;

        public String getPage_title() {
            return page_title;
        }

        public List<AuthenticationCenterBean> getList() {
            return list;
        }

        public String getTips() {
            return tips;
        }

        public String getBottom_content() {
            return bottom_content;
        }

        /**
         * One kind of verification and its state (status "0" not started, "1" pending, "2" done,
         * "3" rejected); a tap shows err_content if there is one, else popop_info if there is
         * one, else opens tag.
         */
        public static class AuthenticationCenterBean implements Serializable {
            private String title;
            private List<String> reward_desc_tips;
            private String icon;
            private String icon_checked;
            private String button_desc;
            private String button_after;
            private String status;
            private String err_content;
            private PopopInfo popop_info;
            private String tag;

            public String getTitle() {
                return title;
            }

            public List<String> getReward_desc_tips() {
                return reward_desc_tips;
            }

            public String getIcon() {
                return icon;
            }

            public String getIcon_checked() {
                return icon_checked;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public String getButton_after() {
                return button_after;
            }

            public String getStatus() {
                return status;
            }

            public String getErr_content() {
                return err_content;
            }

            public PopopInfo getPopop_info() {
                return popop_info;
            }

            public String getTag() {
                return tag;
            }
        }

        /** The question asked before a verification starts. */
        public static class PopopInfo implements Serializable {
            private String message;
            private String button_text;
            private String button_tag;

            public String getMessage() {
                return message;
            }

            public String getButton_text() {
                return button_text;
            }

            public String getButton_tag() {
                return button_tag;
            }
        }
    }
}
