/*
 * Keeps local copies of server-configured media resources. Each resource is described by a
 * ResourceDownloadModel stored as JSON in preferences under RESOURCE_DOWNLOAD_MODEL_ plus its key.
 * preloadFromJson saves the model list and clears the local path of any entry that is new or whose
 * URL changed. getFile and the preload methods return the local file when its saved path still
 * exists; otherwise they queue downloadModel on a single-thread executor and return null.
 * downloadModel downloads into a .temp file and copies it into the resource directory. It records
 * the new local path only when the copy's MD5 matches the model's.
 */
package com.obdario.common.manager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.google.gson.reflect.TypeToken;
import com.obdario.audioroom.model.AudioRoomRelationLevelConfigBean;
import com.obdario.common.model.bean.ResourceDownloadModel;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  媒体资源管理类，后台可配置，预下载，后台下载
 */
public class ResourceDownloadManager {

    private static volatile ResourceDownloadManager instance;
    /**
     * Keys fetched by preloadDefaultResources; Arrays.asList makes this a fixed-size list.
     */
    private List<String> preloadKeys = Arrays.asList("light","fireworks","call_ring_music","match_bg_voice","match_tips_voice","video_dating_bg");
    private List<String> audioRoomKeys = Arrays.asList("audio_room_start_sale","audio_room_sale_success","audio_room_sale_auction");
    /**
     * Key to in-progress flag, so a key already marked as downloading is not started twice.
     */
    private ConcurrentHashMap<String,Boolean> loadingKeys = new ConcurrentHashMap<>();
    private GsonParser jsonHelper = new GsonParser();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private ResourceDownloadManager() {
        super();
    }

    private void checkLocalModel(ResourceDownloadModel model) {
        if (model == null) return;
        String json = PreferenceManager2.getInstance().getString("RESOURCE_DOWNLOAD_MODEL_"+model.getKey(),"");
        if (StringUtils2.isNotEmpty(json)) {
            ResourceDownloadModel tmp = jsonHelper.parse(json, ResourceDownloadModel.class);
            // Example: stored URL A and new URL B, or stored JSON that fails to parse, clears
            // local and saves the new model. When the stored URL is empty or equal to the new one,
            // nothing is written, so the stored model and its local path stay.
            if (tmp == null || StringUtils2.isNotEmpty(tmp.getUrl()) && !tmp.getUrl().equals(model.getUrl())) {
                model.setLocal("");
                PreferenceManager2.getInstance().putString("RESOURCE_DOWNLOAD_MODEL_" + model.getKey(), jsonHelper.toJsonString(model));
            }
        } else {
            // First sighting of this key: save it with an empty local path so the next lookup
            // queues its download.
            model.setLocal("");
            PreferenceManager2.getInstance().putString("RESOURCE_DOWNLOAD_MODEL_"+model.getKey(), jsonHelper.toJsonString(model));
        }
    }

    private File getLocalFile(String key) {
        File retFile = null;
        String json = PreferenceManager2.getInstance().getString("RESOURCE_DOWNLOAD_MODEL_"+key,"");
        // An empty key returns null without parsing or queuing anything.
        if (StringUtils2.isEmpty(key)) {
            return retFile;
        }
        // Only a key whose stored JSON parses to a model can be downloaded; a key never saved by
        // preloadFromJson has nothing stored.
        ResourceDownloadModel model = jsonHelper.parse(json, ResourceDownloadModel.class);
        if (model != null) {
            String localPath = model.getLocal();
            if (StringUtils2.isNotEmpty(localPath)) {
                File localFile = new File(localPath);
                // The saved path counts only if the file still exists; a deleted file causes the
                // download to be queued again.
                if (localFile.exists()) {
                    return localFile;
                }
            }
            //执行下载任务
            final ResourceDownloadModel finalModel = model;
            executor.execute(()->{downloadModel(finalModel);});
        }
        // Null is returned whenever the file is missing, even when a download was just queued.
        return retFile;
    }

    public static ResourceDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ResourceDownloadManager.class) {
                if (instance == null) {
                    instance = new ResourceDownloadManager();
                }
            }
        }
        return instance;
    }

    private void downloadModel(final ResourceDownloadModel model) {
        if (model == null) {
            return;
        }
        Boolean loading = loadingKeys.get(model.getKey());
        if (loading!=null&&loading.booleanValue()) {
            return;
        }
        // Set before the download starts; each callback below puts it back to false.
        loadingKeys.put(model.getKey(),(Boolean)true);
        final String fileName = FileUtil.getFileName(model.getUrl());
        final String tempPath = AppStorage.tempPath+"/"+ fileName +".temp";
        FileDownloader fallDown = new FileDownloader(model.getUrl(), new QrCallback() {
            @Override
            public void onData(String path) throws IOException {
                super.onData(path);
                // The flag is cleared as soon as data arrives, before the copy and checksum.
                loadingKeys.put(model.getKey(),false);
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    // resourceDPath + fileName with no separator added, so the separator must come
                    // from resourceDPath.
                    File destFile = new File(AppStorage.resourceDPath + fileName);
                    if (FileUtil.copyFile(tempFile, destFile) == true) {
                        tempFile.delete();
                        String md5Str = FileUtil.getFileMd5(destFile);
                        String fileMd5 = model.getMd5();
                        // A model without an md5, or a mismatch, deletes the copy and leaves local
                        // unchanged, so the next lookup downloads again.
                        if (md5Str != null && md5Str.equals(fileMd5)) {
                            model.setLocal(destFile.getAbsolutePath());
                            PreferenceManager2.getInstance().putString("RESOURCE_DOWNLOAD_MODEL_" + model.getKey(), jsonHelper.toJsonString(model));
                        } else {
                            if(destFile.exists()){
                                destFile.delete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCount(int progress) {
                super.onCount(progress);
                loadingKeys.put(model.getKey(),false);
            }

            @Override
            public void onStatus(int result) {
                super.onStatus(result);
            }

            @Override
            public void onEvent(String path, int result) {
                super.onEvent(path, result);
                loadingKeys.put(model.getKey(),false);
            }
        }, false);
        fallDown.setLocalPath(tempPath);
        fallDown.download();
    }

    public void preloadFromJson(String json) {
        if (StringUtils2.isEmpty(json)) {
            return;
        }
        // Parses a JSON array of models. Each model is only compared with its stored copy; nothing
        // is downloaded here.
        ArrayList<ResourceDownloadModel> array = (ArrayList<ResourceDownloadModel>) jsonHelper.parseType(json,new TypeToken<ArrayList<ResourceDownloadModel>>(){}.getType());
        if (CollectionUtils.isNotEmpty(array)) {
            for (ResourceDownloadModel item : array) {
                checkLocalModel(item);
            }
        }
    }

    public File getFile(String key) {
        File cacheFile = getLocalFile(key);
        return cacheFile;
    }

    public void preloadDefaultResources() {
        for (String item : preloadKeys) {
            getLocalFile(item);
        }
    }

    public void preloadAudioRoomResources() {
        for (String item : audioRoomKeys) {
            getLocalFile(item);
        }
        // Relation-level end animations are fetched too, skipping empty names and names already
        // fetched from audioRoomKeys.
        List<AudioRoomRelationLevelConfigBean> beans = ApplicationBase.getAfterBean().getRelation_level_list();
        if (CollectionUtils.isNotEmpty(beans)) {
            for (AudioRoomRelationLevelConfigBean bean : beans) {
                if (StringUtils2.isNotEmpty(bean.getEnd_animation_level()) && !audioRoomKeys.contains(bean.getEnd_animation_level())) {
                    getLocalFile(bean.getEnd_animation_level());
                }
            }
        }
    }
}
