/*
 * Fetches the emoji configuration, completes its relative URLs, caches it per user in preferences
 * and then fetches emoji files that are not yet on disk. doInBackground fills each item's global
 * URL, which downloadEmojiFiles later reads, so that step must come first. It writes the full
 * list, the dynamic subset and the play configuration under keys ending in the current user id,
 * then downloads files and calls EmojiManager.init. isWithinBase keeps each local and temporary
 * path inside its storage directory.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.chat.floating.DynamicEmojiManager;
import com.obdario.common.entity.EmojiDataBean;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.ApiRequests;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 表情配置
 */

public class GetEmojiAsyncTask extends TagBeanAsyncTask<Void, Integer, EmojiDataBean> {

    public GetEmojiAsyncTask(AsyncTaskCallback<EmojiDataBean> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    /**
     * 下载表情文件到本地
     */
    private void downloadEmojiFiles(List<RensaVioEmojiServerData> emojiServerDataList) {
        // A null or empty list downloads nothing. Each entry is fetched to a temporary path, and
        // onData copies it into the emoji directory only if that temporary file exists.
        if (CollectionUtils.isNotEmpty(emojiServerDataList)) {
            for (RensaVioEmojiServerData emojiServerData : emojiServerDataList) {
                // The URL is appended to emojiPath with no separator added, while the temporary
                // path inserts one; for example, url "a/b.gif" gives tempPath + "/a/b.gif.temp".
                final File localFile = new File(AppStorage.emojiPath + emojiServerData.getUrl());
                final String tempPath = AppStorage.tempPath + "/" + emojiServerData.getUrl() + ".temp";//临时文件地址
                // Skips an entry whose URL resolves outside either directory, for instance one
                // climbing out with "../". A failed canonicalisation also counts as outside.
                if (!isWithinBase(AppStorage.emojiPath, localFile.getPath())
                        || !isWithinBase(AppStorage.tempPath + "/", tempPath)) {
                    continue;
                }
                // An existing file is kept, so a changed file behind the same URL is not fetched
                // again.
                if (!localFile.exists()){
                    FileDownloader emojiFileDownloader = new FileDownloader(emojiServerData.getGlobalUrl(), new QrCallback() {
                        @Override
                        public void onData(String value) throws IOException {
                            super.onData(value);
                            File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                FileUtil.copyFile(tempFile, localFile);
                            }
                        }

                        @Override
                        public void onCount(int value) {
                            super.onCount(value);
                        }

                        @Override
                        public void onEvent(String value, int type) {
                            super.onEvent(value, type);
                        }

                        @Override
                        public void onStatus(int value) {
                            super.onStatus(value);
                        }
                    }, false);
                    emojiFileDownloader.setLocalPath(tempPath);
                    emojiFileDownloader.download();
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links, so a path is inside
     * only if its resolved form starts with the resolved base. When basePath ends with a
     * separator, the canonical base gets one too. For example, base "/d/temp/" becomes "/d/temp/"
     * rather than "/d/temp", so "/d/temp2/x" is rejected while "/d/temp/x.temp" passes.
     */
    private static boolean isWithinBase(String basePath, String path) {
        try {
            String base = new File(basePath).getCanonicalPath();
            if (basePath.endsWith("/") || basePath.endsWith(File.separator)) {
                if (!base.endsWith(File.separator)) {
                    base = base + File.separator;
                }
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected EmojiDataBean doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.getEmoji();
        // Starts empty rather than null. Either way, the isEmpty check below returns null when the
        // call fails or the status is not 200.
        String result = "";
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (StringUtils2.isEmpty(result)) return null;
        EmojiDataBean emojiDataBean = JsonParser.parse(result, EmojiDataBean.class);
        // A bean without a list is returned as is, with no caching, no downloads and no
        // EmojiManager.init.
        if (emojiDataBean != null && emojiDataBean.getList() != null) {
            List<RensaVioEmojiServerData> dynamicConfigList = new ArrayList<>();
            for (RensaVioEmojiServerData emojiServerData : emojiDataBean.getList()) {
                // For example, path "P/" and url "a.gif" give "P/a.gif". downloadEmojiFiles
                // fetches from this value.
                emojiServerData.setGlobalUrl(emojiDataBean.getPath() + emojiServerData.getUrl());//服务器全路径
                // Only items with a dynamic_key join the dynamic list. Their svga is prefixed with
                // path unless it already contains path, so running over the same data again does
                // not prefix it twice.
                if (StringUtils2.isNotEmpty(emojiServerData.getDynamic_key())) {
                    if (StringUtils2.isNotEmpty(emojiServerData.getSvga()) && StringUtils2.isNotEmpty(emojiDataBean.getPath())) {
                        if (!emojiServerData.getSvga().contains(emojiDataBean.getPath())) {
                            emojiServerData.setSvga(emojiDataBean.getPath() + emojiServerData.getSvga());
                        }
                    }
                    dynamicConfigList.add(emojiServerData);
                }
            }

            // All three keys end with the current user id, so each user's cache is kept apart. The
            // full list is stored even when it is empty.
            PreferenceManager2.getInstance().put("emoji_server_config", "common_KEY_EMOJI_CONFIG_DATA" + AppSession.getInstance().getUserId(), JsonParser.toJsonString(emojiDataBean.getList()));
            if (CollectionUtils.isNotEmpty(dynamicConfigList)) {
                PreferenceManager2.getInstance().put("emoji_server_config", "common_KEY_EMOJI_DYNAMIC_CONFIG_DATA" + AppSession.getInstance().getUserId(), JsonParser.toJsonString(dynamicConfigList));
            } else {
                // The empty string overwrites a dynamic list cached by an earlier run. The
                // play-config branch below does the same.
                PreferenceManager2.getInstance().put("emoji_server_config", "common_KEY_EMOJI_DYNAMIC_CONFIG_DATA" + AppSession.getInstance().getUserId(), "");
            }
            if (emojiDataBean.getConfig() != null) {
                PreferenceManager2.getInstance().put("emoji_server_config", "common_KEY_EMOJI_PLAY_CONFIG_DATA" + AppSession.getInstance().getUserId(), JsonParser.toJsonString(emojiDataBean.getConfig()));
                // The play configuration is cached and also given to DynamicEmojiManager. When it
                // is absent, only the cache is cleared and the manager is not called.
                DynamicEmojiManager.getInstance().setPlayConfig(emojiDataBean.getConfig());
            } else {
                PreferenceManager2.getInstance().put("emoji_server_config", "common_KEY_EMOJI_PLAY_CONFIG_DATA" + AppSession.getInstance().getUserId(), "");
            }

            downloadEmojiFiles(emojiDataBean.getList());
            // Runs after the preferences are written and after downloadEmojiFiles has returned.
            EmojiManager.init();
        }
        return emojiDataBean;
    }
}
