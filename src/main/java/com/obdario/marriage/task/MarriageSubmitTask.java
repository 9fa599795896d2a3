/*
 * Publishes a marriage post on a background thread, or in "check" mode submits it only for
 * checking. For a real publish, each local picture is first uploaded to OSS and its url is
 * replaced by the object key; any upload failure aborts before the request. On success it stores a
 * per-user published flag, shows the server message and, for a post not opened from a draft,
 * clears the pending submit data. On failure the pending submit data of such a post is saved as a
 * draft. DartManager's publishing flag is cleared after the request for non-check submissions, and
 * also on an upload failure.
 */
package com.obdario.marriage.task;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.marriage.bean.DartBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.SubmitActionBean;
import com.obdario.marriage.search.DartManager;
import com.obdario.marriage.search.MarriageSearchUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MarriageSubmitTask extends BaseAsyncTask<String, Integer, SubmitActionBean> {

    private String token;

    private String actionType;

    /**
     * These beans are changed in place, since their urls are rewritten to object keys, so the
     * caller's list sees the new values.
     */
    private List<MarriagePicBean> pics;

    /**
     * The varargs parameter of doInBackground is also named params, which is why the request uses
     * this.params.
     */
    private HashMap<String, String> params;

    private String content;

    /**
     * An empty draftId marks a post that was not opened from a draft; only such posts get their
     * submit data saved as a draft or cleared.
     */
    private String draftId;

    private String title;
    private boolean clearDraftOnSuccess;

    public MarriageSubmitTask(AsyncTaskCallback<SubmitActionBean> asyncTaskCallback,
                              HashMap<String, String> params,
                              List<MarriagePicBean> pics,
                              String type,
                              String draftId,
                              String content,
                              String title,
                              String token,
                              List<DartConditionBean> pairCondition,
                              boolean clearDraftOnSuccess) {
        super(asyncTaskCallback);
        this.token = token;
        this.actionType = type;
        this.params = params;
        this.content = content;
        this.draftId = draftId;
        this.pics = pics;
        this.title = title;
        this.clearDraftOnSuccess = clearDraftOnSuccess;
    }

    @Override
    protected SubmitActionBean doInBackground(String... params) throws JSONException {
        String result = null;
        // Check mode skips uploads entirely and later sends an empty picture list.
        if (pics != null && !"check".equals(actionType)) {
            for (MarriagePicBean picBean : pics) {
                // A missing url falls back to large, then to "". For example, url null with large
                // set to a local path gives that path, which is then uploaded; with both empty,
                // the "" url is not http, uploadPicture returns null and the whole submit aborts.
                if (StringUtils2.isEmpty(picBean.getUrl())) {
                    picBean.setUrl(picBean.getLarge());
                }
                if (StringUtils2.isEmpty(picBean.getUrl())) {
                    picBean.setUrl("");
                }
                // Only urls that do not start with "http" and pictures not marked as encrypted are
                // uploaded.
                if (!picBean.getUrl().startsWith("http") && !picBean.isEncryption()) {
                    String portraitObjectKey = uploadPicture(picBean.getUrl());
                    if (StringUtils2.isEmpty(portraitObjectKey)) {
                        //图片发表错误，存到本地
                        DartBean submitData;
                        // A failed upload saves the pending submit data as a draft only for a new
                        // post; a post from an existing draft leaves drafts untouched.
                        if (StringUtils2.isEmpty(draftId)) {
                            submitData = MarriageSearchUtil.getSubmitData();
                            if (submitData != null) {
                                MarriageSearchUtil.saveDraft(submitData.getHashMap(), submitData.getList(), submitData.getConditionBeans());
                            }
                            MarriageSearchUtil.clearSubmitData();
                        }
                        DartManager.getInstance().setPublishing(false);
                        // Returning null here means no publish request is made and the callback
                        // receives a null result.
                        return null;
                    } else {
                        // The url becomes the object key, not the URL returned by uploadImage.
                        picBean.setUrl(portraitObjectKey);
                    }
                }
            }
            Logger.errorTagged(tag, "图片上传成功");
        }


        HttpClient.ApiResponse response;
        if ("check".equals(actionType)) {
            response = ApiRequests.publishMarriage(this.params, new ArrayList<MarriagePicBean>(), actionType, draftId, content, title, token);
        } else {
            response = ApiRequests.publishMarriage(this.params, pics, actionType, draftId, content, title, token);
        }
        // Unlike the sibling tasks, a null response is tolerated here and simply leaves result
        // null.
        if (response != null && response.success && response.code == 200) {
            result = response.data;
        }
        if (!"check".equals(actionType)) {
            DartManager.getInstance().setPublishing(false);
        }

        if (!StringUtils2.isNullOrEmpty(result)) {
            // The bean is parsed with a new GsonParser rather than jsonUtils and is passed to
            // urlRouter.handle before any errno check.
            SubmitActionBean bean = new GsonParser().parse(result, SubmitActionBean.class);
            urlRouter.handle(bean);
            // doInBackground runs off the main thread, so toasts are posted to a Handler on the
            // main looper; this error toast appears in check mode too.
            if (bean != null && StringUtils2.isNotEmpty(bean.getContent()) && bean.errno != 0) {
                try {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(() -> ToastUtils.show(bean.getContent()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!"check".equals(actionType)) {
                if (bean != null && bean.errno == 0) {
                    // The key joins a fixed prefix with the current user id, for example the
                    // prefix followed by "42" for user 42, and stores "1".
                    PreferenceManager2.getInstance().putString("marriage_KEY_IS_PUBLISH_MARRIAGE_" + AppSession.getInstance().getUserId(), "1");
                    try {
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        // The success toast shows the content without checking that it is
                        // non-empty.
                        mHandler.post(() -> ToastUtils.show(bean.getContent()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleanup happens only for a new post: the draft is cleared only if
                    // clearDraftOnSuccess is set, while the submit data is always cleared.
                    if (StringUtils2.isEmpty(draftId)) {
                        //清除草稿
                        if (clearDraftOnSuccess) {
                            MarriageSearchUtil.clearDraft();
                        }
                        MarriageSearchUtil.clearSubmitData();
                    }
                    // On success this event is sent whatever the draftId; on failure it is sent
                    // only for a new post.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0144", null));
                } else {
                    // This branch covers a null bean as well as a non-zero errno, and in both
                    // cases the bean is still returned.
                    DartBean submitData;
                    if (StringUtils2.isEmpty(draftId)) {
                        submitData = MarriageSearchUtil.getSubmitData();
                        if (submitData != null) {
                            MarriageSearchUtil.saveDraft(submitData.getHashMap(), submitData.getList(), submitData.getConditionBeans());
                        }
                        MarriageSearchUtil.clearSubmitData();
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0144", null));
                    }
                }
            }
            return bean;
        } else {
            // An empty or failed response is treated like a rejected publish: a new post's submit
            // data is saved as a draft and the same event is sent.
            if (!"check".equals(actionType) && StringUtils2.isEmpty(draftId)) {
                DartBean submitData = MarriageSearchUtil.getSubmitData();
                if (submitData != null) {
                    MarriageSearchUtil.saveDraft(submitData.getHashMap(), submitData.getList(), submitData.getConditionBeans());
                }
                MarriageSearchUtil.clearSubmitData();
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0144", null));
            }
        }
        return null;
    }

    /**
     * Returns the object key only when uploadImage reports a non-empty URL; an empty path or a
     * failed upload gives null, which the caller treats as an abort.
     */
    private String uploadPicture(String imgUrl) {
        if (StringUtils2.isEmpty(imgUrl)) {
            return null;
        }

        String objectKey = AliOssHelper.getInstance().buildObjectKey("marriage", imgUrl);
        String objectKeyUrl = AliOssHelper.getInstance().uploadImage("type_marriage", objectKey, imgUrl);
        if (StringUtils2.isEmpty(objectKeyUrl)) {
            return null;
        }
        return objectKey;
    }
}
