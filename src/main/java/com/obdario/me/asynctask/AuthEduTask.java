/*
 * Submits an education verification request. Local image paths in the request are first uploaded
 * to object storage and replaced by their object keys, then the request is posted and the reply
 * parsed into a BaseBean. Picture entries are changed in place, so the caller's AuthEduRequest
 * holds keys afterwards. Any failed upload ends the whole task with a null result before the
 * request is sent.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.me.model.bean.kt.PicUrlData;
import com.obdario.me.model.request.kt.AuthEduRequest;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * 学历认证
 *
 */
public class AuthEduTask extends BaseAsyncTask<String, Integer, BaseBean> {
    private AuthEduRequest authEduRequest;

    public AuthEduTask(AsyncTaskCallback<BaseBean> callback, AuthEduRequest authEduRequest) {
        super(callback);
        this.authEduRequest = authEduRequest;
    }

    /**
     * Uploads one local image under the "user" path and returns its object key, not the upload
     * URL; returns null for an empty path or when uploadImage gives back an empty URL, which the
     * caller treats as failure.
     */
    private String uploadPicture(String picture) {
        if (StringUtils2.isEmpty(picture)) {
            return null;
        }

        String path = "user";
        // The key is built first because the same key is both the upload target and the value
        // written back into the request.
        String key = AliOssHelper.getInstance().buildObjectKey(path, picture);
        String url = AliOssHelper.getInstance().uploadImage("type_user", key, picture);

        if (StringUtils2.isEmpty(url)) {
            return null;
        }

        return key;
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        if (ListUtils.isNotEmpty(authEduRequest.getPic())) {
            for (int i = 0; i < authEduRequest.getPic().size(); i++) {
                // Entries whose URL already starts with "http" are sent as they are; a null URL
                // becomes "" and so takes the upload path, where uploadPicture returns null and
                // the task ends.
                PicUrlData picUrlData = authEduRequest.getPic().get(i);
                // 本地图片先上传，再提交其对象key
                if (!StringUtils2.nullToEmpty(picUrlData.getUrl()).startsWith("http")) {
                    String url = uploadPicture(picUrlData.getUrl());
                    if (StringUtils2.isEmpty(url)) {
                        // When a later upload fails, entries earlier in the list keep the keys
                        // already written into them.
                        return null;
                    }
                    picUrlData.setUrl(url);
                }
            }
        }

        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.authEducation(authEduRequest);
        String result = (response.success && response.code == 200) ? response.body : null;
        
        // A failed call arrives here as null and yields a null result.
        if (!StringUtils2.isBlank(result)) {
            BaseBean body = jsonUtil.parse(result, BaseBean.class);
            return body;
        }
        return null;
    }
}
