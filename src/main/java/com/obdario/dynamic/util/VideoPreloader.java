/*
 * Downloads queued video URLs one at a time into a cache directory, so that playback can later
 * pick up a finished file through getCachedFile. enqueue and each download's finally block both
 * call processNext. processNext claims the next URL by setting currentUrl under the lock and hands
 * it to a single-thread executor, so finishing one download starts the next. Data is written to a
 * .tmp file and renamed to the final name only after a full, non-empty, uncancelled read; then
 * trimCache evicts the oldest files beyond 500 MB. After cancelAll, nothing in this class resets
 * the flag, so the instance accepts no further work.
 */
package com.obdario.dynamic.util;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DigestUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 动态视频文件预下载器：入队后按 FIFO 顺序下载到独立缓存目录（以 URL 摘要命名，下载中为 .tmp），
 * 不请求 Range；可调用 {@link #cancel(String)} 中止当前请求或从队列移除。
 */
public class VideoPreloader {

    /**
     * pendingQueue holds the download order. enqueuedUrls rejects duplicates, covering both queued
     * URLs and the one being downloaded until its finally block removes it.
     */
    private final Queue<String> pendingQueue = new ArrayDeque<>();
    private final Set<String> enqueuedUrls = new HashSet<>();
    /**
     * The lock guards the queue, the URL set and the claim or release of currentUrl, so
     * processNext and cancel see a consistent pairing.
     */
    private final Object lock = new Object();

    /**
     * A single thread means at most one download runs at a time, and its below-normal priority
     * keeps it behind other work.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dyn-video-preload");
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    });

    /**
     * processNext resets cancelCurrent for each new download; cancelAll is only ever set.
     */
    private final AtomicBoolean cancelCurrent = new AtomicBoolean(false);
    private final AtomicBoolean cancelAll = new AtomicBoolean(false);
    /**
     * A non-null currentUrl means a download is claimed and processNext must wait. processNext
     * sets it, and downloadUrl's finally clears it.
     */
    private volatile String currentUrl;
    /**
     * Published once connect returns, so cancel can disconnect a running read from another thread.
     */
    private volatile HttpURLConnection currentConnection;
    private final File cacheDir;

    public VideoPreloader() {
        cacheDir = new File(AppStorage.getInstance().getDatedDynamicDir());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    // ================================== enqueue ==================================

    /**
     * 加入预下载队列（FIFO），已入队或已下载完成会跳过。
     */
    public void enqueue(String url) {
        // Once cancelAll has run, every later enqueue is ignored.
        if (cancelAll.get() || StringUtils2.isEmpty(url)) {
            return;
        }
        // A finished cache file means there is nothing to download, so the URL is never queued.
        if (getCachedFile(url) != null) {
            Logger.debugTagged("DynamicVideoPreloadDl", "skip enqueue, already downloaded: " + url);
            return;
        }
        synchronized (lock) {
            if (enqueuedUrls.contains(url)) {
                return;
            }
            enqueuedUrls.add(url);
            pendingQueue.offer(url);
            Logger.debugTagged("DynamicVideoPreloadDl", "enqueue url=" + url);
        }
        // This starts a download only when none is running; otherwise the current download's
        // finally block picks the queue up.
        processNext();
    }

    /**
     * 若 URL 对应的缓存文件已经完整下载，返回该文件，否则返回 null。
     */
    public File getCachedFile(String url) {
        if (StringUtils2.isEmpty(url)) {
            return null;
        }
        File f = getCacheFile(url);
        // A zero-length file is not treated as cached. A file under the final name arrives only by
        // rename or copy after a complete download.
        if (f.exists() && f.isFile() && f.length() > 0) {
            return f;
        }
        return null;
    }

    /**
     * 刷新已缓存文件的 lastModified，使 LRU trimCache 把它留到最后淘汰。
     */
    public void touchCachedFile(String url) {
        File f = getCachedFile(url);
        if (f != null) {
            // trimCache evicts by ascending lastModified, so touching a file moves it to the back
            // of the eviction order.
            f.setLastModified(System.currentTimeMillis());
        }
    }

    // ================================== cancel ==================================

    /**
     * 取消：若正在下载该 URL，中止连接并删除本次 .tmp；若在 pending 队列中则移除。
     */
    public void cancel(String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        HttpURLConnection running = null;
        synchronized (lock) {
            // The URL is removed even if it is the one downloading, so a later enqueue of it is
            // accepted again.
            pendingQueue.remove(url);
            enqueuedUrls.remove(url);
            // Checked under lock so the flag and connection belong to this URL, not the next one.
            if (url.equals(currentUrl)) {
                cancelCurrent.set(true);
                running = currentConnection;
            }
        }
        // Disconnecting outside the lock makes the blocked read fail or end. The loop's flag check
        // or the catch then stops the download.
        disconnectQuietly(running);
        // The temp file is deleted whether or not this URL was actually running.
        deleteQuietly(getTempFile(url));
        Logger.debugTagged("DynamicVideoPreloadDl", "cancel url=" + url);
    }

    /**
     * 取消全部任务与当前连接。
     */
    public void cancelAll() {
        // The flag is set first, so enqueue and processNext running concurrently stop accepting
        // and starting work.
        cancelAll.set(true);
        synchronized (lock) {
            pendingQueue.clear();
            enqueuedUrls.clear();
        }
        cancelCurrent.set(true);
        disconnectQuietly(currentConnection);
        // 清理所有残留的 .tmp 切片
        File[] tmps = cacheDir.listFiles();
        if (tmps != null) {
            for (File f : tmps) {
                if (f != null && f.getName().endsWith(".tmp")) {
                    deleteQuietly(f);
                }
            }
        }
        Logger.debugTagged("DynamicVideoPreloadDl", "cancelAll");
    }

    // ================================== download ==================================

    private void downloadUrl(String url) {
        File cacheFile = getCacheFile(url);
        File tmpFile = getTempFile(url);
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        boolean completed = false;
        try {
            // Flags are checked before opening a connection, so a URL cancelled while queued costs
            // no request.
            if (cancelAll.get() || cancelCurrent.get()) {
                return;
            }
            // An existing file counts as completed, so finally leaves the temp file alone and
            // moves on.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                completed = true;
                return;
            }
            // This clears a partial temp file from an earlier attempt, so writing starts from an
            // empty file.
            deleteQuietly(tmpFile);

            Logger.debugTagged("DynamicVideoPreloadDl", "download start url=" + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            currentConnection = conn;

            int code = conn.getResponseCode();
            // Any status outside 200 to 299 gives up. finally then deletes the temp file and moves
            // to the next URL.
            if (code < 200 || code >= 300) {
                Logger.debugTagged("DynamicVideoPreloadDl", "download http " + code + " url=" + url);
                return;
            }

            is = new BufferedInputStream(conn.getInputStream());
            fos = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[16 * 1024];
            int n;
            long written = 0;
            while ((n = is.read(buffer)) != -1) {
                // Flags are checked once per 16 KB chunk, so a cancel stops writing within one
                // chunk.
                if (cancelAll.get() || cancelCurrent.get()) {
                    Logger.debugTagged("DynamicVideoPreloadDl", "download aborted url=" + url);
                    return;
                }
                fos.write(buffer, 0, n);
                written += n;
            }
            fos.flush();
            // The stream is closed before the rename, so every byte is on disk under the temp name
            // first.
            fos.close();
            fos = null;

            if (cancelAll.get() || cancelCurrent.get()) {
                return;
            }
            // An empty body is not cached, since getCachedFile would reject a zero-length file
            // anyway.
            if (written <= 0) {
                return;
            }

            // 下载完成才 rename 为正式缓存
            deleteQuietly(cacheFile);
            // If rename fails, the data is copied instead and the temp file deleted. If the copy
            // also fails, finally deletes the temp file.
            if (!tmpFile.renameTo(cacheFile)) {
                if (!copyFile(tmpFile, cacheFile)) {
                    Logger.debugTagged("DynamicVideoPreloadDl", "download rename fail url=" + url);
                    return;
                }
                deleteQuietly(tmpFile);
            }
            // 用当前时间刷新 lastModified，LRU 淘汰时最新使用的靠后
            cacheFile.setLastModified(System.currentTimeMillis());
            completed = true;
            Logger.debugTagged("DynamicVideoPreloadDl", "download complete size=" + cacheFile.length() + " url=" + url);
            // The cache is trimmed after every successful download, so its size is checked as each
            // new file lands.
            trimCache();
        } catch (Exception e) {
            Logger.debugTagged("DynamicVideoPreloadDl", "download error: " + e.getMessage() + " url=" + url);
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            disconnectQuietly(conn);
            currentConnection = null;
            // Anything short of completion removes the temp file, so no partial data remains.
            if (!completed) {
                deleteQuietly(tmpFile);
            }
            // Releasing the claim under the lock lets the following processNext call start the
            // next queued URL.
            synchronized (lock) {
                enqueuedUrls.remove(url);
                currentUrl = null;
            }
            // Chaining here keeps the queue draining one URL after another on the executor thread.
            if (!cancelAll.get()) {
                processNext();
            }
        }
    }

    // ================================== internal ==================================

    private void processNext() {
        if (cancelAll.get()) {
            return;
        }
        String next;
        synchronized (lock) {
            // A download is in progress; its finally block will call processNext again.
            if (currentUrl != null) {
                return;
            }
            next = pendingQueue.poll();
            if (next == null) {
                return;
            }
            currentUrl = next;
            // The flag is reset in the same locked step as the claim, so a cancel aimed at the
            // previous URL does not stop this one.
            cancelCurrent.set(false);
        }
        String url = currentUrl;
        executor.execute(() -> downloadUrl(url));
    }

    private File getCacheFile(String url) {
        return new File(cacheDir, buildFileName(url));
    }

    private File getTempFile(String url) {
        return new File(cacheDir, buildFileName(url) + ".tmp");
    }

    private static String buildFileName(String url) {
        // If the digest is empty, the string hash code is used instead, so the name is still
        // derived from the URL.
        String hash = DigestUtils.md5HexString(url);
        if (StringUtils2.isEmpty(hash)) {
            hash = String.valueOf(url.hashCode());
        }
        // The extension comes from the URL path, without the query. For example, /v/clip.MOV gives
        // .mov, /v/a.webm gives .webm, /v/a.mpeg4 (six characters) falls back to .mp4, and a path
        // with no dot stays .mp4.
        String ext = ".mp4";
        try {
            String path = new URL(url).getPath();
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot < path.length() - 1) {
                String candidate = path.substring(dot).toLowerCase(Locale.US);
                if (candidate.length() <= 5 && candidate.matches("\\.[a-z0-9]+")) {
                    ext = candidate;
                }
            }
        } catch (Exception ignored) { }
        return hash + ext;
    }

    /**
     * 保持缓存在 500MB 以内（粗略按文件大小做 LRU，lastModified 最早的优先淘汰）。
     */
    public void trimCache() {
        long total = 0;
        // .tmp files are left out, so an in-progress download neither counts toward the size nor
        // gets evicted.
        File[] files = cacheDir.listFiles((d, name) -> name != null && !name.endsWith(".tmp"));
        if (files == null || files.length == 0) {
            return;
        }
        for (File f : files) {
            total += f.length();
        }
        // MAX is 524,288,000 bytes.
        final long MAX = 500L * 1024L * 1024L;
        if (total <= MAX) {
            return;
        }
        // Oldest lastModified comes first, so the least recently downloaded or touched files are
        // deleted first.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= MAX) {
                break;
            }
            long len = f.length();
            // The total drops only when a delete succeeds, so a file that cannot be removed keeps
            // the loop going to the next one.
            if (f.delete()) {
                total -= len;
                Logger.debugTagged("DynamicVideoPreloadDl", "LRU delete " + f.getName() + " remain≈" + total);
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) { }
        }
    }

    private static void disconnectQuietly(HttpURLConnection c) {
        if (c != null) {
            try {
                c.disconnect();
            } catch (Exception ignored) { }
        }
    }

    private static void deleteQuietly(File f) {
        if (f != null && f.exists()) {
            f.delete();
        }
    }

    /**
     * Returns true only when the whole source has been written and flushed; any exception returns
     * false.
     */
    private static boolean copyFile(File src, File dst) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }
}
