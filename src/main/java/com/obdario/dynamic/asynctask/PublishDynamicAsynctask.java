/*
 * Publishes a new blog post from media that already has network paths. doInBackground collects
 * image URLs and a sound path from the task list, reads size, sound length and description from
 * the blog entity, and sends one publish request. onPostExecute passes the server text, the
 * original blog and the task list to the callback with code 3, so the receiver can match the reply
 * to what was submitted. Both the blog entity and the task list must be non-null when the task
 * runs.
 */
package com.obdario.dynamic.asynctask;

import android.os.AsyncTask;

import com.obdario.common.util.StringUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PublishDynamicAsynctask extends AsyncTask<Object, Integer, String> {
    private IAscTaskCallBack iAscTaskCallBack = null;
    private BlogEntity blogEntity = null;
    private List<TaskEntity> taskEntities = null;

    public PublishDynamicAsynctask(IAscTaskCallBack iAscTaskCallBack, BlogEntity blogEntity, List<TaskEntity> taskEntities) {
        super();
        this.iAscTaskCallBack = iAscTaskCallBack;
        this.blogEntity = blogEntity;
        this.taskEntities = taskEntities;
    }

    String id = "";

    @Override
    protected String doInBackground(Object... params) {
        String blogUploadResult = "";
        // Width and height stay "0" unless the post has exactly one picture.
        String w = "0", h = "0";
        String sound = "";
        LinkedList<String> urlList = new LinkedList<String>();
        int taskSize = taskEntities.size();
        // Image URLs are added in list order, so they reach the request in the order the tasks
        // were given; null entries and images without a network path are skipped.
        for (int i = 0; i < taskSize; i++) {
            TaskEntity entity = taskEntities.get(i);
            if (entity != null) {
                if (entity.getFiletype() == 0) {
                    String webUrl = entity.getNetPath();
                    if (StringUtil.stringNotEmpty(webUrl)) {
                        if (entity.getIsFirstBlog() == 1) {
                        }
                        urlList.add(webUrl);
                    }
                } else if (entity.getFiletype() == 1) {
                    AppLogs.PrintLog("Dana", "entity.getNetPath():" + entity.getNetPath());
                    // If several sound tasks exist, the last one in the list wins.
                    sound = entity.getNetPath();
                    entity.getSoundTime();
                }
            }
        }

        if (blogEntity.getPic_nums() == 1) {
            w = blogEntity.getPicture_size().getWidth();
            h = blogEntity.getPicture_size().getHeight();
        }
        AppLogs.PrintLog("Dana", "width:" + w + " height:" + h);
        String soundtime = blogEntity.getSoundtime();
        String des = blogEntity.getDescription();

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.publishBlog(w, h, sound, soundtime, des, urlList);
        if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
            blogUploadResult = requestCallBackInfo.ServerCallBackInfo;
            AppLogs.PrintRensavioLog("====发布结果====" + blogUploadResult);
        }
        // Stays an empty string when the request fails or the status is not 200.
        return blogUploadResult;
    }

    @Override
    protected void onPostExecute(String result) {
        AppLogs.PrintLog("Dana", "result:" + result);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        map.put("blog", blogEntity);
        map.put("task", taskEntities);
        if (iAscTaskCallBack != null) {
            iAscTaskCallBack.doAfterAscTask(3, map);
        }
    }
}
