/*
 * Keeps a local store of expression images in step with a remote service and reports each result
 * to a view and an optional callback. Each public operation builds request data from
 * ExpressionImageInfo values and starts one async task with execute(). The task's success handler
 * updates ExpressionDao before notifying anyone, and its error handler passes the NetResult on
 * instead. Static converters translate between ExpressionImageInfo and ExpressionEntity, folding
 * the file MD5 into the entity's extJson under "md5". The view is shared state: the one-argument
 * constructor registers this presenter with it, detachView clears it, and so every handler checks
 * it for null first.
 */
package com.obdario.expression.presenter;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.data.db.dao.ExpressionDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.google.gson.reflect.TypeToken;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.expression.ExpressionManager;
import com.obdario.express.task.ExpressBatchQueryTask;
import com.obdario.express.task.ExpressLinkedQueryTask;
import com.obdario.express.task.ExpressQueryTask;
import com.obdario.express.task.ExpressSearchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情模块Presenter
 */
public class ExpressionPresenterImpl implements ExpressionPresenter {

    /**
     * Null when the no-argument constructor is used or after detachView, so every use below is
     * guarded.
     */
    private ExpressionView view;

    /**
     * Used only by isExpressionChanged, to copy entity lists and to compare them as serialized
     * text.
     */
    private GsonParser jsonParser = new GsonParser();

    public ExpressionPresenterImpl() {
    }

    public ExpressionPresenterImpl(ExpressionView view) {
        this.view = view;
        // Links the pair both ways so the view can call back into this presenter; the view passed
        // in must not be null.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // Async tasks already running still finish, but their handlers then skip the view and only
        // notify the callback.
        view = null;
    }

    private void reportContent(String strContent) {
        // Null or empty text shows no toast; callers only get here when bReportContent is true.
        if (StringUtils2.isNotEmpty(strContent)) {
            ToastUtils.show(strContent);
        }
    }

    /**
     * 比较列表前后数据是否发生了变化
     */
    private boolean isExpressionChanged(List<ExpressionImageInfo> newValues, int type) {
        // A missing or empty new list counts as a change, without reading the store.
        if (newValues == null || newValues.size() == 0) {
            return true;
        }
        // The stored side is read with the type the caller is refreshing.
        List<ExpressionEntity> oldEntities = ExpressionDao.getInstance().listByType(type);
        // With nothing stored for this type, any non-empty new list counts as a change.
        if (oldEntities == null || oldEntities.size() == 0) {
            return true;
        }
        // Round-tripping through JSON gives new objects, so the fields cleared below are cleared
        // on copies, not on the entities the DAO returned.
        ArrayList<ExpressionEntity> oldEntitiesCopy = (ArrayList<ExpressionEntity>) jsonParser.parseType(jsonParser.toJsonString(oldEntities), new TypeToken<List<ExpressionEntity>>(){}.getType());
        for(ExpressionEntity e: oldEntitiesCopy) {
            // Stored rows carry a key and old timestamps, while toEntity stamps the current time,
            // so these are blanked and only content and order decide the result.
            e.set_id(null);
            e.setCreateTime(0l);
            e.setUpdateTime(0l);
        }
        List<ExpressionEntity> newEntities = toEntities(newValues);
        ArrayList<ExpressionEntity> newEntitiesCopy = new ArrayList<>();
        if (newEntities != null) {
            newEntitiesCopy = (ArrayList<ExpressionEntity>) jsonParser.parseType(jsonParser.toJsonString(newEntities), new TypeToken<List<ExpressionEntity>>(){}.getType());
            for(ExpressionEntity e: newEntitiesCopy) {
                e.set_id(null);
                e.setCreateTime(0l);
                e.setUpdateTime(0l);
            }
        }
        // The comparison is on whole serialized lists, so order matters: stored [A, B] against new
        // [B, A] yields different JSON and returns true.
        return !jsonParser.toJsonString(oldEntitiesCopy).equals(jsonParser.toJsonString(newEntitiesCopy));
    }

    /**
     * bean转Entity
     */
    public static ExpressionEntity toEntity(ExpressionImageInfo value) {
        // A null input gives null, which toEntities then drops from its result.
        if (value == null) {
            return null;
        }
        ExpressionEntity entity = new ExpressionEntity();
        if (value._id != null){
            entity.set_id(value._id);
        }
        entity.setImageUrl(value.faceUrl);
        entity.setImageThumb(value.faceThumbUrl);
        // time is text on the info but a long on the entity; empty leaves it unset, and
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        if (StringUtils2.isNotEmpty(value.time)) {
            entity.setTime(Long.parseLong(value.time));
        }
        entity.setExpressId(value.faceId);
        entity.setExpressType(value.expressType);
        entity.setCreateTime(System.currentTimeMillis());
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setFileName(value.fileName);
        if (StringUtils2.isNotEmpty(value.extJson)) {
            entity.setExtJson(value.extJson);
        }
        // 合并一些静态字段到json中
        JSONObject jsonObject;
        // Starts from the existing extJson; text that is not valid JSON is logged and replaced by
        // an empty object, so that text is not kept.
        if (entity.getExtJson() == null) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(entity.getExtJson());
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = new JSONObject();
            }
        }

        try {
            // The md5 key is written only when fileMd5 is present and replaces any md5 already in
            // extJson; with extJson null and fileMd5 "abc" the result is {"md5":"abc"}.
            if (StringUtils2.isNotEmpty(value.fileMd5)) {
                jsonObject.put("md5", value.fileMd5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // extJson is always stored as JSON text afterwards, at least "{}" when there was nothing
        // to merge.
        entity.setExtJson(jsonObject.toString());
        return entity;
    }

    /**
     * Entity转bean
     */
    public static ExpressionImageInfo toImageInfo(ExpressionEntity entity) {
        if (entity == null) {
            return null;
        }
        ExpressionImageInfo imageInfo = new ExpressionImageInfo();
        imageInfo._id = entity.get_id();
        imageInfo.faceUrl = entity.getImageUrl();
        imageInfo.faceThumbUrl = entity.getImageThumb();
        // Stored as decimal text so toEntity can parse it back with Long.parseLong.
        imageInfo.time = String.valueOf(entity.getTime());
        imageInfo.faceId = entity.getExpressId();
        imageInfo.expressType = entity.getExpressType();
        imageInfo.fileName = entity.getFileName();
        // fileMd5 and extJson are filled only when extJson parses; optString gives "" when the md5
        // key is absent.
        if (StringUtils2.isNotEmpty(entity.getExtJson())) {
            try {
                JSONObject jsonObject = new JSONObject(entity.getExtJson());
                imageInfo.fileMd5 = jsonObject.optString("md5");
                imageInfo.extJson = entity.getExtJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imageInfo;
    }

    public static List<ExpressionEntity> toEntities(List<ExpressionImageInfo> values) {
        // Null or empty input gives null rather than an empty list, so callers check before using
        // the result.
        if (CollectionUtils.isEmpty(values)) {
            return null;
        }
        List<ExpressionEntity> entities = new ArrayList<>();
        for (ExpressionImageInfo v : values) {
            ExpressionEntity entity = toEntity(v);
            if (entity != null) {
                entities.add(entity);
            }
        }
        return entities;
    }

    // 只复制一些基本信息
    private static ExpressionImageInfo copyInfo(ExpressionImageInfo src) {
        // _id is left unset so the copy is inserted as a new row instead of reusing the caller's
        // key.
        ExpressionImageInfo dst = new ExpressionImageInfo();
        dst.faceId = src.faceId;
        dst.faceUrl = src.faceUrl;
        dst.faceThumbUrl = src.faceThumbUrl;
        dst.time = src.time;
        dst.fileName = src.fileName;
        dst.expressType = src.expressType;
        dst.fileMd5 = src.fileMd5;
        dst.extJson = src.extJson;
        return dst;
    }

    /**
     * 填充网络返回的原始数据的_id
     */
    private void fillExpressionIds(List<ExpressionImageInfo> values, int type) {
        // Attaches stored primary keys to network items by faceId, so later removals can delete
        // them by key.
        List<ExpressionEntity> oldEntities = ExpressionDao.getInstance().listByType(type);
        if (CollectionUtils.isEmpty(oldEntities)) {
            return;
        }
        Map<String, Long> mapIds = new HashMap<>();
        for(ExpressionEntity entity: oldEntities) {
            // Only the first stored row per expressId is kept, and rows with an empty expressId or
            // no _id are skipped; rows (X, 5) then (X, 9) map X to 5.
            if (entity != null
                    && !StringUtils2.isEmpty(entity.getExpressId())
                    && entity.get_id() != null
                    && !mapIds.containsKey(entity.getExpressId())) {
                mapIds.put(entity.getExpressId(), entity.get_id());
            }
        }

        for(ExpressionImageInfo info: values) {
            if (info == null) {
                continue;
            }
            // Items whose faceId is not in the store keep whatever _id they already had.
            Long id = mapIds.get(info.faceId);
            if (id != null) {
                info._id = id;
            }
        }
    }

    /**
     * 请求表情列表信息
     */
    public void requestExpressionList(final int type, int pagerIndex, int pageSize, final DataCallback<List<ExpressionImageInfo>> callback) {
        new ExpressSearchTask(String.valueOf(pagerIndex), String.valueOf(pageSize), new AsyncTaskCallback<ExpressBean>() {
            @Override
            public void doAfterAscTaskSuccess(ExpressBean content) {
                // Both request flags are cleared on every success, even when the returned list is
                // empty.
                PreferenceManager2.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", false);
                ExpressionManager.getInstance().setRequestEnabled(false);
                if (CollectionUtils.isNotEmpty(content.data)) {
                    // On a change, every row of this type is deleted and the whole list re-saved
                    // in reverse, so a response [A, B, C] is saved as C, B, A.
                    if (isExpressionChanged(content.data, type)) {
                        ExpressionDao.getInstance().deleteByType(type);
                        List<ExpressionEntity> entities = toEntities(content.data);
                        Collections.reverse(entities);
                        ExpressionDao.getInstance().saveAll(entities);
                    }
                    // 填充网络上返回的表情的数据库主键
                    fillExpressionIds(content.data, type);
                }
                if (callback != null) {
                    callback.onSuccess(content.data);
                }
                if (view != null) {
                    view.onExpressionsLoaded(content.data);
                }

            }

            // Failures are reported to the callback and the view.
            @Override
            public void doAfterAscTaskError(NetResult mode) {
                if (callback != null) {
                    callback.onError(mode);
                }
                if (view != null) {
                    view.onRequestError(mode);
                }
            }
        }).execute();
    }

    @Override
    public void removeExpressions(final List<ExpressionImageInfo> expresssionImageInfos) {
        removeExpressions(expresssionImageInfos, null);
    }

    @Override
    public void addExpressions(final List<ExpressionImageInfo> expresssionImageInfos) {
        addExpressions(expresssionImageInfos, null);
    }


    public void removeExpressions(final List<ExpressionImageInfo> expresssionImageInfos, final DataCallback<List<ExpressionImageInfo>> callback) {
        removeExpressionsRemote(expresssionImageInfos, callback, false);
    }

    public void removeExpressionsRemote(final List<ExpressionImageInfo> expresssionImageInfos, final DataCallback<List<ExpressionImageInfo>> callback, final boolean bReportContent) {
        // linkedExpressIds holds every faceId for the request, including null ones; the keyed and
        // unkeyed items are split for the local delete that follows success.
        LinkedList<String> linkedExpressIds = new LinkedList<>();
        final List<Long> ids = new ArrayList<>();
        final List<ExpressionImageInfo> noKeyInfos = new ArrayList<>();
        // The list is iterated before any check, so it must not be null; an empty list still
        // starts the task.
        for(ExpressionImageInfo info:expresssionImageInfos) {
            linkedExpressIds.add(info.faceId);
            if (info._id != null) {
                ids.add(info._id);
            } else {
                noKeyInfos.add(info);
            }
        }

        new ExpressBatchQueryTask(linkedExpressIds, new AsyncTaskCallback<ExpressBean>() {

            @Override
            public void doAfterAscTaskSuccess(ExpressBean content) {
                // Items with an _id are deleted by primary key. Items without an _id are deleted
                // as entities built from the infos.
                if (CollectionUtils.isNotEmpty(ids)) {
                    ExpressionDao.getInstance().deleteByKeys(ids);
                    if (CollectionUtils.isNotEmpty(noKeyInfos)) {
                        ExpressionDao.getInstance().deleteEntities(toEntities(noKeyInfos));
                    }
                } else {
                    ExpressionDao.getInstance().deleteEntities(toEntities(expresssionImageInfos));
                }
                // The server's content text is shown only when bReportContent is true; the
                // two-argument overload always passes false.
                if (bReportContent) {
                    reportContent(content == null?null:content.getContent());
                }
                if (view != null) {
                    // On success the view hears before the callback; on error the callback hears
                    // first.
                    view.onExpressionsRemoved();
                }
                if (callback != null) {
                    callback.onSuccess(expresssionImageInfos);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult mode) {
                 if (bReportContent) {
                     reportContent(mode == null?null:mode.getMessage());
                 }

                if (callback != null) {
                    callback.onError(mode);
                }

                if (view != null) {
                    view.onRequestError(mode);
                }
            }
        }).execute();
    }

    public void addExpressions(final List<ExpressionImageInfo> expresssionImageInfos, final DataCallback<List<ExpressionImageInfo>> callback) {
        addExpressionsRemote(expresssionImageInfos, callback, false);
    }

    public void addExpressionsRemote(final List<ExpressionImageInfo> expresssionImageInfos, final DataCallback<List<ExpressionImageInfo>> callback, final boolean bReportContent) {
        // A null or empty list returns at once, with neither the callback nor the view notified.
        if (CollectionUtils.isEmpty(expresssionImageInfos)) {
            return;
        }
        LinkedList<String> linkedExpressIds = new LinkedList<>();
        final List<String> fileIds = new ArrayList<>();
        for(ExpressionImageInfo info:expresssionImageInfos) {
            linkedExpressIds.add(info.faceId);
            // fileIds keeps only non-empty faceIds for the local write, while the request list
            // keeps every one.
            if (StringUtils2.isNotEmpty(info.faceId)) {
                fileIds.add(info.faceId);
            }
        }
        // The request sends ids in reverse list order, so [A, B, C] is sent as C, B, A.
        Collections.reverse(linkedExpressIds);
        new ExpressLinkedQueryTask(linkedExpressIds, new AsyncTaskCallback<ExpressBean>() {

            @Override
            public void doAfterAscTaskSuccess(ExpressBean content) {
                // The id list is written first, then each info is inserted as its own row below.
                ExpressionDao.getInstance().insertOrReplace2(fileIds);
                if (CollectionUtils.isNotEmpty(expresssionImageInfos)) {
                    for (ExpressionImageInfo info:expresssionImageInfos) {
                        // copyInfo drops _id so insert2 adds a new row; a positive key is written
                        // back onto the caller's info, so the view and callback see it, and
                        // otherwise _id is left as it was.
                        long newId = ExpressionDao.getInstance().insert2(toEntity(copyInfo(info)));
                        Logger.log("ExpressPresenter", ",url:" + info.faceUrl);
                        if(newId > 0)info._id = newId;
                    }
                }
                if (bReportContent) {
                    reportContent(content == null?null:content.getContent());
                }

                if (view != null) {
                    view.onExpressionsAdded(expresssionImageInfos);
                }

                if (callback != null) {
                    callback.onSuccess(expresssionImageInfos);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult mode) {
                if (bReportContent) {
                    reportContent(mode == null?null:mode.getMessage());
                }

                if (callback != null) {
                    callback.onError(mode);
                }
            }
        }).execute();
    }

    @Override
    public void sendExpression(String roomId, ExpressionImageInfo image) {
        sendExpressionImage(roomId, image, null);
    }

    /**
     * 发送表情图片
     */
    public void sendExpressionImage(final String roomId, final ExpressionImageInfo image, final DataCallback<ExpressionImageInfo> callback) {
        // date only records that a fileName was present; the request body is jsonArray, holding
        // one object with src_url, file_md5 and e_id.
        LinkedList<String> date = new LinkedList<>();
        JSONArray jsonArray = new JSONArray();
        if (StringUtils2.isNotEmpty(image.fileName)) {
            date.add("/" + image.fileName);
            JSONObject object = new JSONObject();
            try {
                object.put("src_url", "/"+image.fileName);
                // org.json drops a key whose value is null, so a missing md5 or faceId leaves that
                // key out of the object.
                object.put("file_md5", image.fileMd5);
                object.put("e_id", image.faceId);
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without a fileName nothing is sent and neither the callback nor the view is notified.
        if (CollectionUtils.isEmpty(date)) {
            return;
        }
        new ExpressQueryTask(roomId, jsonArray.toString(), new AsyncTaskCallback<ExpressBean>() {

            @Override
            public void doAfterAscTaskSuccess(ExpressBean content) {
                // An empty response is reported as an error with a null result.
                if (CollectionUtils.isEmpty(content.data)) {
                    // The callback takes precedence: the view is told only when no callback was
                    // given, in every branch of this task.
                    if (callback != null) {
                        callback.onError(null);
                    } else if (view != null) {
                        view.onRequestError(null);
                    }
                    return;
                }
                // The whole response is saved, then only its first item is reloaded by faceId, so
                // the result carries the stored _id and the fields as kept in the store.
                ExpressionDao.getInstance().saveAll(toEntities(content.data));
                ExpressionImageInfo info = toImageInfo(
                        ExpressionDao.getInstance().findByExpressId(content.data.get(0).faceId));
                if (callback != null) {
                    if (info == null) {
                        callback.onError(null);
                    } else {
                        callback.onSuccess(info);
                    }
                } else {
                    if (view != null) {
                        if (info == null) {
                            view.onRequestError(null);
                        } else {
                            view.onExpressionSent(info);
                        }
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult mode) {
                if (callback != null) {
                    callback.onError(mode);
                } else {
                    if (view != null) {
                        view.onRequestError(mode);
                    }
                }
            }
        }).execute();
    }

    /**
     * 发送本地文件表情(http地址截取为"expression"开始的相对路径)
     */
    public void sendFileExpression(String localPath, String expressId, String fileMd5, DataCallback<ExpressionImageInfo> callback) {
        if (StringUtils2.isEmpty(localPath)) {
            return;
        }
        ExpressionImageInfo imageInfo = new ExpressionImageInfo();
        // A path starting with "http" is cut to begin at "expression"; the text must contain it,
        // since indexOf would give -1 and substring(-1) throws.
        if (localPath.startsWith("http")) {
            int index = localPath.indexOf("expression");
            Logger.i("ExpressPresenter", "index:" + index);
            Logger.i("ExpressPresenter", "之后:" +localPath.substring(index));
            localPath = localPath.substring(index);
        }
        imageInfo.fileName = localPath;
        imageInfo.faceId = expressId;
        imageInfo.fileMd5 = fileMd5;
        // The room id is fixed to "2" here rather than taken from the caller.
        sendExpressionImage("2", imageInfo, callback);
    }
}
