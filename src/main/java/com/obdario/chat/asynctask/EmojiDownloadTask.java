/*
 * Downloads dynamic emoji files missing from the emoji folder, then registers the ones present on
 * disk in the cached emoji server config. For each item with a usable file name, doInBackground
 * downloads to a temp file and copies it into the emoji folder when the downloader reports data.
 * onPostExecute, on the UI thread, scans the same list again and appends an entry for each file
 * that now exists to the list stored under the per-user preference key. It then reinitializes
 * EmojiManager and posts EVENT_CODE_0195. The result value is always null; the useful work is the
 * side effect on disk and in preferences.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EmojiDownloadTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    /**
     * Read in both phases, so the list must not change between execution and completion.
     */
    private List<DynamicEmojiData> dynamicEmojis;

    public EmojiDownloadTask(AsyncTaskCallback<BaseBean> callback, List<DynamicEmojiData> dynamicEmojis) {
        super(callback);
        this.dynamicEmojis = dynamicEmojis;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        // A null or empty list makes both phases do nothing beyond the superclass calls.
        if (CollectionUtils.isNotEmpty(dynamicEmojis)) {
            for (DynamicEmojiData dynamicEmojiData : dynamicEmojis) {
                String url = dynamicEmojiData.getUrl();
                // Items whose URL yields an empty file name are skipped here and again in
                // onPostExecute.
                String fileName = FileUtil.getFileName(url);
                if (StringUtils2.isNotEmpty(fileName)) {
                    final File targetFile = new File(AppStorage.emojiPath + fileName);
                    // A file already present is not downloaded again, but it is still added to the
                    // config in onPostExecute.
                    if (!targetFile.exists()) {
                        // If getFileName returns x.svga, the download goes to tempPath/x.svga.temp
                        // before being copied to emojiPath + x.svga.
                        final String tempFilePath = AppStorage.tempPath + "/" + fileName + ".temp";
                        FileDownloader fileDownloader = new FileDownloader(dynamicEmojiData.getUrl(), new QrCallback() {

                            @Override
                            public void onStatus(int status) {
                                super.onStatus(status);
                            }

                            @Override
                            public void onCount(int count) {
                                super.onCount(count);
                            }

                            @Override
                            public void onData(String data) throws IOException {
                                // The target is written only if the temp file exists when onData
                                // fires. Otherwise the item stays missing and is left out of the
                                // config.
                                super.onData(data);
                                File tempFile = new File(tempFilePath);
                                if (tempFile.exists()) {
                                    FileUtil.copyFile(tempFile, targetFile);
                                }
                            }

                            @Override
                            public void onEvent(String event, int param) {
                                super.onEvent(event, param);
                            }
                        }, false);
                        // This temp path is the same one onData reads from when copying into the
                        // emoji folder.
                        fileDownloader.setLocalPath(tempFilePath);
                        fileDownloader.download();
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(BaseBean baseBean) {
        super.onPostExecute(baseBean);
        if (CollectionUtils.isNotEmpty(dynamicEmojis)) {
            List<RensaVioEmojiServerData> list = new ArrayList<>();
            for (DynamicEmojiData dynamicEmojiData : dynamicEmojis) {
                String url = dynamicEmojiData.getUrl();
                String fileName = FileUtil.getFileName(url);
                if (StringUtils2.isNotEmpty(fileName)) {
                    final File targetFile = new File(AppStorage.emojiPath + fileName);
                    // Only files found on disk are registered, whether they were downloaded in
                    // this run or earlier.
                    if (targetFile.exists()) {
                        RensaVioEmojiServerData aems = new RensaVioEmojiServerData();
                        aems.setId(dynamicEmojiData.getId());
                        aems.setSvga(dynamicEmojiData.getSvga());
                        aems.setGlobalUrl(dynamicEmojiData.getUrl());
                        // url holds the local file name while globalUrl keeps the remote address;
                        // show and top are both set to 0.
                        aems.setUrl(fileName);
                        aems.setName(dynamicEmojiData.getName());
                        aems.setDynamic_key(dynamicEmojiData.getDynamic_key());
                        aems.setShow("0");
                        aems.setTop("0");
                        list.add(aems);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(list)) {
                // The cache lives in the emoji_server_config store under a per-user key: the fixed
                // prefix followed by the session user id.
                String cache = PreferenceManager2.getInstance().getString("emoji_server_config", "common_KEY_EMOJI_CONFIG_DATA" + AppSession.getInstance().getUserId(), "");
                List<RensaVioEmojiServerData> serviceEmojiList = null;
                GsonParser gp = new GsonParser();
                if (StringUtils2.isNotEmpty(cache)) {
                    serviceEmojiList = gp.parseType(cache, new TypeToken<List<RensaVioEmojiServerData>>() {
                    }.getType());
                }
                // An absent, unparsable-to-list or empty cache starts a new list.
                if (CollectionUtils.isEmpty(serviceEmojiList)) {
                    serviceEmojiList = new ArrayList<>();
                }
                // New entries are appended without comparing ids, so running the task twice for
                // the same emoji stores that emoji twice.
                serviceEmojiList.addAll(list);
                PreferenceManager2.getInstance().put("emoji_server_config", "common_KEY_EMOJI_CONFIG_DATA" + AppSession.getInstance().getUserId(), gp.toJsonString(serviceEmojiList));
                // EmojiManager is reinitialized only after the config is written; listeners are
                // then notified through EVENT_CODE_0195.
                EmojiManager.init();
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0195"));
            }
        }
    }
}
