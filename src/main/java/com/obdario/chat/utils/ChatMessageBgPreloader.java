/*
 * Downloads chat bubble background images into a local cache directory, with one file per URL
 * named by the URL's MD5 hex digest. preload fetches a single URL on one single-thread executor.
 * preloadChatBackgrounds gathers the distinct URLs of a MsgListCfg and fetches them on a second
 * single-thread executor. Both paths go through the synchronized download, so only one download
 * runs at a time on the shared instance, and each URL is then handed to
 * ChatBubbleBgHelper.preloadBg.
 */
package com.obdario.chat.utils;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.entity.ChatSceneMessageBgBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatMessageBgPreloader {
    private static final ChatMessageBgPreloader INSTANCE = new ChatMessageBgPreloader();

    /**
     * Single requests and batches use separate queues, so a single preload does not wait behind a
     * long batch in the queue; the two still take turns on download's lock.
     */
    private final ExecutorService batchExecutor  = Executors.newSingleThreadExecutor();
    private final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set while a batch task runs; a batch task that finds it already set returns without
     * downloading anything.
     */
    private final AtomicBoolean   running        = new AtomicBoolean(false);

    private ChatMessageBgPreloader() {}

    public static ChatMessageBgPreloader getInstance() { return INSTANCE; }

    // ── 公开 API ──────────────────────────────────────────────────────────────

    public void preload(String url, Runnable callback) {
        if (StringUtils2.isEmpty(url)) return;
        final ChatBubbleBgHelper helper = ChatBubbleBgHelper.getInstance();
        // On a cache hit the callback runs at once on the calling thread; otherwise it can only
        // run later on the executor thread.
        if (helper.isCached(url)) {
            if (callback != null) callback.run();
            return;
        }
        // A URL the helper has marked as failed is not retried here, and its callback is not run.
        if (helper.isFailed(url)) return;

        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ensureCacheDir();
                download(url);
                helper.preloadBg(ApplicationBase.instance, url);
                // The callback runs only if the helper reports the URL cached after the download,
                // so a failed download skips it without notice.
                if (callback != null && helper.isCached(url)) callback.run();
            }
        });
    }

    public void preloadChatBackgrounds(MsgListCfg cfg) {
        if (cfg == null) return;
        if (!cfg.isChatMessageBgEnabled()) {
            Logger.log("ChatMessageBgPreloader", "预下载", "总开关未打开，跳过");
            return;
        }
        if (ListUtils.isEmpty(cfg.getChat_message_bg_list())) return;

        // The list is deduplicated and keeps first-seen order, holding the four bubble URLs of
        // each non-null bean with empty ones skipped.
        final List<String> urls = collectBgUrls(cfg.getChat_message_bg_list());
        if (urls.isEmpty()) return;

        batchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!running.compareAndSet(false, true)) {
                    Logger.log("ChatMessageBgPreloader", "预下载", "已有任务进行中，跳过本次");
                    return;
                }
                try {
                    ensureCacheDir();
                    ApplicationBase ctx = ApplicationBase.instance;
                    for (String url : urls) {
                        download(url);
                        ChatBubbleBgHelper.getInstance().preloadBg(ctx, url);
                    }
                } finally {
                    // The flag is reset in finally, so an exception from download or preloadBg
                    // cannot leave it set and turn away every later batch.
                    running.set(false);
                }
            }
        });
    }

    // ── 静态工具 ──────────────────────────────────────────────────────────────

    public static boolean isCached(String urlPath) {
        if (StringUtils2.isEmpty(urlPath)) return false;
        File file = new File(getCachePath(urlPath));
        // A zero-length file counts as not cached, so download will fetch that URL again.
        return file.exists() && file.length() > 0;
    }

    public static String getCachePath(String urlPath) {
        if (StringUtils2.isEmpty(urlPath)) return "";
        return AppStorage.chatMessageBgPath + md5(urlPath);
    }

    public static File getCachedFile(String urlPath) {
        return isCached(urlPath) ? new File(getCachePath(urlPath)) : null;
    }

    // ── 私有方法 ──────────────────────────────────────────────────────────────

    private List<String> collectBgUrls(List<ChatSceneMessageBgBean> beans) {
        List<String> urls = new ArrayList<>();
        for (ChatSceneMessageBgBean b : beans) {
            if (b == null) continue;
            addUrl(urls, b.getBg_url_left_normal());
            addUrl(urls, b.getBg_url_left_pressed());
            addUrl(urls, b.getBg_url_right_normal());
            addUrl(urls, b.getBg_url_right_pressed());
        }
        return urls;
    }

    private void addUrl(List<String> list, String url) {
        // Two beans that share one left-normal URL yield a single entry here, because the contains
        // check drops the repeat.
        if (StringUtils2.isNotEmpty(url) && !list.contains(url)) list.add(url);
    }

    private void ensureCacheDir() {
        File dir = new File(AppStorage.chatMessageBgPath);
        if (!dir.exists()) dir.mkdirs();
    }

    private static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Each of the 16 digest bytes becomes two lowercase hex characters, giving a
            // 32-character name. The mask turns a negative byte such as -1 into 255, and a single
            // digit such as a is padded to 0a.
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                String h = Integer.toHexString(b & 0xFF);
                if (h.length() == 1) sb.append('0');
                sb.append(h);
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal String.hashCode is used as the name
            // instead, and it may start with a minus sign.
            return String.valueOf(str.hashCode());
        }
    }

    /**
     * Both executors call this method, and the isCached check runs inside the lock, so a URL the
     * other queue has just finished is skipped.
     */
    private synchronized void download(final String url) {
        if (isCached(url)) return;
        final String cachePath = getCachePath(url);
        // Data is written to a .temp sibling and renamed to the cache name only when it is
        // non-empty, so the cache name holds either nothing or a completed rename.
        final String tempPath  = cachePath + ".temp";
        File tempFile = new File(tempPath);
        if (tempFile.exists()) tempFile.delete();
        try {
            FileDownloader downloader = new FileDownloader(url, new DownloadCallbacks() {
                @Override
                public void onData(String localPath) {
                    try {
                        File temp = new File(tempPath);
                        File dst  = new File(cachePath);
                        if (temp.exists() && temp.length() > 0) {
                            // The existing target is deleted first so that it cannot block
                            // renameTo.
                            if (dst.exists()) dst.delete();
                            boolean ok = temp.renameTo(dst);
                            Logger.log("ChatMessageBgPreloader", "预下载", (ok ? "完成：" : "rename失败：") + url);
                        }
                    } catch (Exception e) {
                        Logger.log("ChatMessageBgPreloader", "预下载", "rename fail: " + e.getMessage());
                    }
                }
                @Override
                public void onCount(int code) {
                    Logger.log("ChatMessageBgPreloader", "预下载", "失败 code=" + code + " url=" + url);
                    // The failure path removes the temp file, so the next attempt starts with an
                    // empty one.
                    File temp = new File(tempPath);
                    if (temp.exists()) temp.delete();
                }
            }, false);
            downloader.setLocalPath(tempPath);
            downloader.download();
        } catch (Exception e) {
            Logger.log("ChatMessageBgPreloader", "预下载", "异常：" + e.getMessage());
        }
    }
}
