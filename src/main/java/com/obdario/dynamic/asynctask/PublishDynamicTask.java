package com.obdario.dynamic.asynctask;

import android.os.AsyncTask;

import com.obdario.common.callback.DataCallback;
import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.obdario.commonlibrary.bean.json.JsonHelper;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 发布动态: posts a blog once its files are uploaded. Either a blog of the upload queue (its
 * pictures and voice are the net paths of its tasks: filetype 0 pictures in order, filetype 1 the
 * voice), or a short video already uploaded (its url). The callback gets, under callbackType,
 * the reply ("resultStr", "" on failure) with what was sent ("blog" and "task", or "localId",
 * "videoPath" and "coverPath").
 */
public class PublishDynamicTask extends AsyncTask<Void, Void, String> {
    private final DataCallback callback;
    private final int callbackType;
    private BlogEntity blog;
    private List<TaskEntity> taskList;
    private String topicType = "";
    private DynamicPositionEntity position;
    private String tagType = "";

    private String width = "0";
    private String height = "0";
    private String videoUrl = "";
    private String videoPath = "";
    private String coverPath = "";
    private int hidden = 0;
    private String description = "";
    private String blogStyle = "";
    private String shareId = "";
    private String localId = "";

    /** A blog of the upload queue. */
    public PublishDynamicTask(DataCallback callback, String topicType, int callbackType, BlogEntity blog,
                              List<TaskEntity> taskList, DynamicPositionEntity position, String tagType) {
        this.callback = callback;
        this.callbackType = callbackType;
        this.topicType = topicType;
        this.blog = blog;
        this.taskList = taskList;
        this.position = position;
        this.tagType = tagType;
    }

    /** A video already uploaded to videoUrl, with its size, style (e.g. "svideo") and local id. */
    public PublishDynamicTask(DataCallback callback, int callbackType, String width, String height, String videoUrl,
                              String videoPath, String coverPath, int hidden, String description, String blogStyle,
                              String shareId, String localId) {
        this.callback = callback;
        this.callbackType = callbackType;
        this.width = width;
        this.height = height;
        this.videoUrl = videoUrl;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.hidden = hidden;
        this.description = description;
        this.blogStyle = blogStyle;
        this.shareId = shareId;
        this.localId = localId;
    }

    /**
     * The share of a live clip before its video is uploaded: only the style (e.g. "video") and the
     * id it shares (the anchor); the reply carries the blog_id and the share link.
     */
    public PublishDynamicTask(DataCallback callback, int callbackType, String blogStyle, String shareId) {
        this.callback = callback;
        this.callbackType = callbackType;
        this.blogStyle = blogStyle;
        this.shareId = shareId;
    }

    @Override
    protected String doInBackground(Void... params) {
        LinkedList<String> pictures = new LinkedList<>();
        String sound = "";
        String soundTime = "";
        String videoTime = "";
        if (blog != null) {
            if (taskList != null) {
                for (TaskEntity entity : taskList) {
                    if (entity == null || entity.getNetPath() == null || entity.getNetPath().isEmpty()) {
                        continue;
                    }
                    if (entity.getFiletype() == 0) {
                        pictures.add(entity.getNetPath());
                    } else if (entity.getFiletype() == 1) {
                        sound = entity.getNetPath();
                    }
                }
            }
            // The size goes with a single picture only.
            if (blog.getPic_nums() == 1 && blog.getPicture_size() != null) {
                width = blog.getPicture_size().getWidth();
                height = blog.getPicture_size().getHeight();
            }
            soundTime = blog.getSoundtime();
            description = blog.getDescription();
            videoUrl = blog.getVideo_url();
            videoTime = blog.getVideo_time();
            blogStyle = blog.getBlog_type();
        }
        ApiResponse response = ApiRequests.publishBlog(width, height, sound, soundTime, videoUrl, videoTime,
                description, pictures, hidden, "", blogStyle, shareId, topicType, "", position, tagType);
        if (response != null && response.success && response.code == 200 && response.data != null) {
            return response.data;
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // A blog of the upload queue published: the publish screen's draft of it is done (as DynamicVideoPublishTask deletes a video's)
        org.json.JSONObject answer = blog != null ? JsonHelper.parse(result, false) : null;
        if (answer != null && answer.optInt("errno", -1) == 0 && DynamicDraftDao.getInstance().getFirstDraft() != null) {
            DynamicDraftDao.getInstance().deleteDraft(DynamicDraftDao.getInstance().getFirstDraft());
        }
        if (callback == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        if (blog != null) {
            map.put("blog", blog);
            map.put("task", taskList);
        } else {
            map.put("localId", localId);
            map.put("videoPath", videoPath);
            map.put("coverPath", coverPath);
        }
        callback.onDataLoaded(callbackType, map);
    }
}
