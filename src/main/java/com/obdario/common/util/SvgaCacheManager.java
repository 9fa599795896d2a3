/*
 * Keeps SVGA animations, looked up by short keys, on local storage and shows them in views. Each
 * key maps to a JSON bean stored in preferences under CACHE_KEY_PREFIX plus the key. findSvgaBean
 * reads that bean back: its name fixes the file under AppStorage.SVGA_PATH, and its URL is the
 * download source. preloadSvgas and downloadAsync set status "2" on the bean in svgaBeanCache
 * before a download starts, so repeated preloads skip that key, and downloadSvga writes status "1"
 * back to preferences once data arrives. The display methods either hand the file or URL to Glide
 * and fall back to the shared SVGAParser, or parse directly, deleting a local file the parser
 * rejects.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.bumptech.glide.Glide;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.DownloadCallbacks;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/**
 * A single instance created by getInstance; its svgaBeanCache and executor are shared by every
 * caller in the process.
 */
public class SvgaCacheManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built object.
     */
    private static volatile SvgaCacheManager instance;
    /**
     * Preference key prefix for the stored beans; for example, the key "shouhu" is read from and
     * written to "common_key_svga_json_shouhu".
     */
    private static final String CACHE_KEY_PREFIX = "common_key_svga_json_";
    /**
     * In-memory beans of this process whose status field tracks downloads, keyed by svga key.
     * preloadSvgas and downloadAsync add entries, and downloadSvga removes an entry after a
     * successful download, so a later preload reads the stored bean again.
     */
    public ConcurrentHashMap<String, SvgaListBean> svgaBeanCache = new ConcurrentHashMap<>();
    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private SvgaCacheManager() {
    }
    public static SvgaCacheManager getInstance() {
        // The unsynchronized check avoids taking the lock once the instance exists.
        if (instance == null) {
            synchronized (SvgaCacheManager.class) {
                // Checked again under the lock because two threads may both pass the first check;
                // only the first one to enter creates the instance.
                if (instance == null) {
                    instance = new SvgaCacheManager();
                }
            }
        }
        return instance;
    }
    /** Loads the SVGA of key into view (as loadSvgaWithFallback, with no callback). */
    public void loadSvga(final Context context, final String key, final RensaVioSVGAImageView view) {
        loadSvgaWithFallback(context, key, view, null);
    }

    /**
     * Returns true once parsing has started; the entity or the error then reaches callback
     * asynchronously through the parser. Returns false when the key has no valid bean or when
     * opening the source throws, and in both cases callback is never called.
     */
    public boolean loadSvga(final Context context, final String key, final SVGAParser.ParseCompletion callback) {
        final SvgaListBean bean = findSvgaBean(key);
        if (bean == null) {
            return false;
        }
        // The shared parser is initialised with the context before use; every parse in this class
        // goes through this one shared parser.
        SVGAParser.Companion.shareParser().init(context);
        final SVGAParser parser = SVGAParser.Companion.shareParser();
        // The name is appended to SVGA_PATH with no separator. For example, the name "gift.svga"
        // gives SVGA_PATH + "gift.svga". isSvgaCached and downloadSvga build the same path, so all
        // three agree on which file belongs to a key.
        final File file = new File(AppStorage.SVGA_PATH + bean.getName());

        // Deletes the local file when it cannot be parsed or has no frames
        SVGAParser.ParseCompletion delegate = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // The caller hears the result before any deletion. Once the file is deleted,
                // file.exists() fails on the next call, so the URL branch below is taken.
                if (callback != null) {
                    callback.onComplete(videoItem);
                }
                if (videoItem.m() == 0) {
                    deleteFile(file);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
                deleteFile(file);
            }
        };

        try {
            // The local file is used only when it exists and the bean also reports isDownloaded().
            // A file that exists without that flag is ignored, and the URL is parsed instead.
            if (file.exists() && bean.isDownloaded()) {
                FileInputStream inputStream = new FileInputStream(file);
                // The stream is passed with the file's absolute path; the parse runs
                // asynchronously and its result arrives only through delegate.
                parser.q(inputStream, file.getAbsolutePath(), delegate, true);
            } else {
                // new URL throws MalformedURLException for a malformed URL string; that lands in
                // the catch below, which returns false.
                parser.s(new URL(bean.getUrl()), delegate);
            }
            return true;
        } catch (Exception e) {
            // Reports the key with the exception message and returns false; delegate and callback
            // are not called on this path.
            BuglyHelper.reportTagged("SVGA加载", key + "加载异常" + e.getLocalizedMessage());
            return false;
        }
    }
    
    /**
     * Plays a gift animation from a fixed folder layout: the key "12" gives GIFT_SRC_CARS_PATH +
     * "anim_gift_12/texiaoliwu.svga". Only the local file is tried. When it is absent, the method
     * returns false without downloading anything and without calling callback.
     */
    public boolean loadGiftSvga(final Context context, final String key, final SVGAParser.ParseCompletion callback) {
        final String path = AppStorage.GIFT_SRC_CARS_PATH + "anim_gift_" + key + "/texiaoliwu.svga";
        
        SVGAParser.Companion.shareParser().init(context);
        final SVGAParser parser = SVGAParser.Companion.shareParser();
        final File file = new File(path);

        // The same deleting wrapper as in loadSvga, bound to the gift file, so a gift file that
        // fails to parse or yields m() of 0 is removed.
        SVGAParser.ParseCompletion delegate = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (callback != null) {
                    callback.onComplete(videoItem);
                }
                if (videoItem.m() == 0) {
                    deleteFile(file);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
                deleteFile(file);
            }
        };

        try {
            // Unlike loadSvga, there is no bean here, so existence of the file alone decides.
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                parser.q(inputStream, file.getAbsolutePath(), delegate, true);
                return true;
            }
            return false;
        } catch (Exception e) {
            BuglyHelper.reportTagged("SVGA加载", key + "礼物加载异常" + e.getLocalizedMessage());
            return false;
        }
    }
    
    /**
     * Shows the key's local file through Glide only, with no parser fallback. callback gets
     * onError when the bean is missing, when Glide fails or when the request throws. For a
     * destroyed or finishing activity, nothing is reported.
     */
    public void loadSvgaFile(final Context context, final String key, final RensaVioSVGAImageView view, final SvgaLoadCallback callback) {
        try {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) {
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
            
            File file = new File(AppStorage.SVGA_PATH + bean.getName());
            
            // Glide refuses to start a load for a destroyed activity, so the method returns here
            // first, without calling callback.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            
            try {
                // The file is not checked for existence; a missing file reaches onLoadFailed like
                // any other failure.
                Glide.with(context)
                        .load(file)
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, 
                                                          com.bumptech.glide.request.target.Target<Drawable> target, 
                                                          com.bumptech.glide.load.DataSource dataSource, 
                                                          boolean isFirstResource) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                // Returning false leaves Glide to continue its normal handling of
                                // the result; true would mean the listener had handled it itself.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, 
                                                       Object model, 
                                                       com.bumptech.glide.request.target.Target<Drawable> target, 
                                                       boolean isFirstResource) {
                                // Returning false here too lets Glide apply its own error handling
                                // to the view after the callback runs.
                                if (callback != null) {
                                    callback.onError();
                                }
                                return false;
                            }
                        })
                        .into(view);
            } catch (Exception e) {
                // Covers exceptions thrown while the request is built; asynchronous failures come
                // through onLoadFailed instead.
                if (callback != null) {
                    callback.onError();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }
    /**
     * Outcome of a load into a view. Some paths return without calling either method, for example
     * a destroyed activity, or a missing bean in loadSvgaWithFallback and loadSvgaOrUrl.
     */
    public interface SvgaLoadCallback {
        void onSuccess();
        void onError();
    }
    
    /**
     * Parses through loadSvga and ignores its boolean. A key without a bean, or a source that
     * fails to open or parse, leaves the view unchanged.
     */
    public void playSvga(final Context context, final String key, final RensaVioSVGAImageView view) {
        loadSvga(context, key, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                // The entity is set on the view before w(0, true) is called on it.
                if (svgaVideoEntity != null) {
                    view.setVideoItem(svgaVideoEntity);
                    view.w(0, true);
                }
            }

            @Override
            public void onError() {
            }
        });
    }
    
    /**
     * Like playSvga, but reports to callback: onSuccess after the view is set, onError when the
     * parse fails. If loadSvga returns false, neither method runs, because loadSvga does not call
     * the parse callback in that case.
     */
    private void playSvgaWithCallback(final Context context, final String key, final RensaVioSVGAImageView view, final SvgaLoadCallback callback) {
        loadSvga(context, key, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (svgaVideoEntity != null) {
                    view.setVideoItem(svgaVideoEntity);
                    view.w(0, true);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public void playSvgaFromNet(Context context, final SVGAImageView view, String url) {
        // No callback is attached, so the caller learns nothing about the outcome.
        parseAndPlaySvga(context, view, url, null);
    }


    /**
     * Passes urlOrKey straight to the shared parser's o() without any bean lookup or local file
     * check. A parse error is ignored and the view keeps whatever it showed before.
     */
    public void parseAndPlaySvga(Context context, final SVGAImageView view, String urlOrKey, final SVGACallback callback) {
        SVGAParser.Companion.shareParser().init(context);
        SVGAParser.Companion.shareParser().o(urlOrKey, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                // An empty dynamic entity means the drawable is built with no dynamic replacements
                // registered.
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                view.setImageDrawable(drawable);
                view.t();
                // The callback, which may be null, is attached after t() is called on the view.
                view.setCallback(callback);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Tries Glide on the local file first; if Glide reports failure, it reports onError and then
     * falls back to playSvga. callback is not told the fallback's result, so onError may be
     * followed by the animation playing. A missing bean returns silently, with no callback.
     */
    public void loadSvgaWithFallback(final Context context, final String key, final RensaVioSVGAImageView view, final SvgaLoadCallback callback) {
        try {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) {
                return;
            }
            
            File file = new File(AppStorage.SVGA_PATH + bean.getName());
            
            // Glide cannot load into a destroyed activity, so this returns first, without calling
            // callback.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            
            try {
                Glide.with(context)
                        .load(file)
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, 
                                                          com.bumptech.glide.request.target.Target<Drawable> target, 
                                                          com.bumptech.glide.load.DataSource dataSource, 
                                                          boolean isFirstResource) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, 
                                                       Object model, 
                                                       com.bumptech.glide.request.target.Target<Drawable> target, 
                                                       boolean isFirstResource) {
                                if (callback != null) {
                                    callback.onError();
                                }
                                // The fallback goes through loadSvga, which prefers the downloaded
                                // local file and otherwise parses the bean's URL.
                                playSvga(context, key, view);
                                return false;
                            }
                        })
                        .into(view);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // Only exceptions outside the Glide call, such as from findSvgaBean, reach here and
            // trigger the parser fallback. An exception thrown by the Glide request itself is
            // swallowed by the inner catch, with no fallback and no callback.
            e.printStackTrace();
            playSvga(context, key, view);
        }
    }

    /**
     * Chooses the Glide source by file existence alone, not isDownloaded(): an existing local file
     * is loaded, otherwise the bean's URL. Either Glide failure reports onError, then falls back
     * to playSvga.
     */
    public void loadSvgaOrUrl(final Context context, final String key, final RensaVioSVGAImageView view, final SvgaLoadCallback callback) {
        try {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) {
                return;
            }
            
            File file = new File(AppStorage.SVGA_PATH + bean.getName());
            
            // Returns before Glide.with, which would reject a destroyed activity; callback is not
            // called.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            
            try {
                if (file.exists()) {
                    Glide.with(context)
                            .load(file)
                            .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, 
                                                              com.bumptech.glide.request.target.Target<Drawable> target, 
                                                              com.bumptech.glide.load.DataSource dataSource, 
                                                              boolean isFirstResource) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, 
                                                           Object model, 
                                                           com.bumptech.glide.request.target.Target<Drawable> target, 
                                                           boolean isFirstResource) {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                    playSvga(context, key, view);
                                    return false;
                                }
                            })
                            .into(view);
                } else {
                    // Nothing here writes to SVGA_PATH, so later calls keep taking this URL branch
                    // until a download creates the file.
                    Glide.with(context)
                            .load(bean.getUrl())
                            .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, 
                                                              com.bumptech.glide.request.target.Target<Drawable> target, 
                                                              com.bumptech.glide.load.DataSource dataSource, 
                                                              boolean isFirstResource) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, 
                                                           Object model, 
                                                           com.bumptech.glide.request.target.Target<Drawable> target, 
                                                           boolean isFirstResource) {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                    // The parser fallback from this branch also ends in loadSvga's
                                    // URL path when the file is still absent.
                                    playSvga(context, key, view);
                                    return false;
                                }
                            })
                            .into(view);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            playSvga(context, key, view);
        }
    }

    /**
     * Unlike loadSvgaWithFallback, a Glide failure is not reported directly. With a callback,
     * playSvgaWithCallback reports onSuccess or onError once its parse finishes; without one,
     * playSvga runs. A missing bean reports onError; a destroyed or finishing activity reports
     * nothing.
     */
    public void loadSvgaWithCallback(final Context context, final String key, final RensaVioSVGAImageView view, final SvgaLoadCallback callback) {
        try {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) {
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
            
            File file = new File(AppStorage.SVGA_PATH + bean.getName());
            
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            
            try {
                Glide.with(context)
                        .load(file)
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, 
                                                          com.bumptech.glide.request.target.Target<Drawable> target, 
                                                          com.bumptech.glide.load.DataSource dataSource, 
                                                          boolean isFirstResource) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, 
                                                       Object model, 
                                                       com.bumptech.glide.request.target.Target<Drawable> target, 
                                                       boolean isFirstResource) {
                                // callback is handed on to the parse, so it still gets one
                                // onSuccess or onError.
                                if (callback != null) {
                                    playSvgaWithCallback(context, key, view, callback);
                                } else {
                                    playSvga(context, key, view);
                                }
                                return false;
                            }
                        })
                        .into(view);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // The outer fallback uses playSvga even when a callback was given, so that callback is
            // not told the result.
            e.printStackTrace();
            playSvga(context, key, view);
        }
    }

    /** The same as releaseSvga. */
    public void release(Context context) {
        releaseSvga(context);
    }

    /** Plays an SVGA file of the app's assets (assetName, e.g. "audioroom/x.svga") in view, looping. */
    public void playAssetSvga(final Context context, final RensaVioSVGAImageView view, String assetName) {
        SVGAParser.Companion.shareParser().init(context);
        SVGAParser.Companion.shareParser().decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (svgaVideoEntity != null) {
                    view.setVideoItem(svgaVideoEntity);
                    view.w(0, true);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Acts only when the preference flag holds exactly "1" and the context is an Activity with a
     * window. It then walks the whole view tree under the decor view and calls x() on each
     * SVGAImageView. Exceptions are swallowed.
     */
    public void releaseSvga(Context context) {
        try {
            String releaseEnabled = PreferenceManager2.getInstance().getString("common_KEY_ENABLE_MEMINFO_RELEASE", "");
            if ("1".equals(releaseEnabled)) {
                if (context instanceof Activity) {
                    Window window = ((Activity) context).getWindow();
                    if (window != null) {
                        clearSvgaView(window.getDecorView());
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Depth-first recursion; a ViewGroup is only descended into and is never treated as an SVGA
     * view itself.
     */
    private void clearSvgaView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearSvgaView(group.getChildAt(i));
            }
        } else if (view instanceof SVGAImageView) {
            ((SVGAImageView) view).x();
        }
    }
    /**
     * Returns true only when the file existed and delete() succeeded; a null or missing file, a
     * failed delete or an exception gives false.
     */
    private boolean deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * Reads the JSON stored under the prefix plus key and parses it into a SvgaListBean. The
     * result is null when parsing yields null or when url or name is empty, so a non-null result
     * always has both. Many callers rely on this to build the file path and the download URL.
     */
    public SvgaListBean findSvgaBean(String key) {
        String cacheKey = CACHE_KEY_PREFIX + key;
        String cachedJson = PreferenceManager2.getInstance().getString(cacheKey);
        
        GsonParser parser = new GsonParser();
        SvgaListBean bean = parser.parse(cachedJson, SvgaListBean.class);
        if (bean == null) {
            return null;
        }
        String url = bean.getUrl();
        String name = bean.getName();
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(name)) {
            return null;
        }
        return bean;
    }

    /**
     * Registers a raw URL as an svga entry of its own: the key and name are the URL-encoded URL,
     * and the url is kept as given. An empty key returns a new bean that is not stored and whose
     * key is not set here.
     */
    public SvgaListBean createSvgaBean(String key) {
        if (StringUtils2.isEmpty(key)) {
            return new SvgaListBean();
        }
        
        SvgaListBean bean = new SvgaListBean();
        bean.setKey(URLEncoder.encode(key));
        bean.setName(URLEncoder.encode(key));
        bean.setUrl(key);
        

        // Stored under the encoded key, so findSvgaBean must be called with the encoded form to
        // find this bean again.
        PreferenceManager2.getInstance().saveString(CACHE_KEY_PREFIX + bean.getKey(), new GsonParser().toJsonString(bean));
        return bean;
    }
    

    
    /**
     * Returns false when the key has no bean. Returns true when the file is already cached,
     * without calling callback, and true once a download has been started. The download's
     * callbacks keep svgaBeanCache and the stored bean in step.
     */
    public boolean downloadSvga(String key, final DownloadCallbacks callback) {
        final SvgaListBean bean = findSvgaBean(key);
        if (bean == null) {
            return false;
        }
        
        if (isSvgaCached(bean)) {
            return true;
        }
        
        // Null unless preloadSvgas or downloadAsync registered this key; the status updates below
        // are then skipped.
        final SvgaListBean cached = svgaBeanCache.get(StringUtils2.safeString(key));
        final String cacheKey = CACHE_KEY_PREFIX + key;

        // Status "2" marks a download in progress, "1" a finished one, "0" a failed one
        FileDownloader downloader = new FileDownloader(bean.getUrl(), new DownloadCallbacks() {
            @Override
            public void onStatus(int status) {
                // onStatus is not forwarded to the caller's callback; it only marks the in-memory
                // entry as downloading.
                super.onStatus(status);
                if (cached != null) {
                    if (!"2".equals(cached.getStatus())) {
                        cached.setStatus("2");
                    }
                }
            }

            @Override
            public void onData(String result) throws IOException {
                super.onData(result);
                // The bean read from preferences is marked "1" and written back, so findSvgaBean
                // later returns a bean whose status reflects the finished download.
                bean.setStatus("1");
                PreferenceManager2.getInstance().putString(cacheKey, new GsonParser().toJsonString(bean));
                if (cached != null) {
                    // The two-argument remove drops the entry only while the key still maps to
                    // this same object, so an entry registered by someone else in the meantime
                    // stays.
                    svgaBeanCache.remove(StringUtils2.safeString(key), cached);
                }
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onCount(int count) {
                super.onCount(count);
                if (cached != null) {
                    // Only status "2" makes preloadSvgas and downloadAsync skip a key, so "0" lets
                    // a later preload try this key again.
                    cached.setStatus("0");
                }
                if (callback != null) {
                    callback.onCount(count);
                }
            }

            @Override
            public void onEvent(String eventName, int code) {
                super.onEvent(eventName, code);
                if (cached != null) {
                    // Same reset as in onCount, so a later preload can start this download again.
                    cached.setStatus("0");
                }
                if (callback != null) {
                    callback.onEvent(eventName, code);
                }
            }
        }, Looper.getMainLooper() == Looper.myLooper());
        
        // The target path matches the one isSvgaCached checks. The last constructor argument above
        // tells the downloader whether downloadSvga was called on the main thread.
        downloader.setLocalPath(AppStorage.SVGA_PATH + bean.getName());
        // The method returns true as soon as the download is started; the outcome only reaches
        // callback.
        downloader.download();
        return true;
    }

    
    /**
     * Returns false for a null or empty array, and true otherwise, even when no download starts.
     * Keys without a bean, keys already marked "2" and keys already cached are skipped. Each
     * download runs through downloadSvga on the calling thread.
     */
    public boolean preloadSvgas(String[] keys) {
        if (keys == null) {
            return false;
        }
        
        if (keys.length == 0) {
            return false;
        }
        
        for (String key : keys) {
            final SvgaListBean svgaBean = findSvgaBean(key);
            if (svgaBean == null) {
                continue;
            }
            
            // The first bean registered for a key stays in the map; a later call reuses that
            // object and its status.
            SvgaListBean cached = svgaBeanCache.get(key);
            if (cached == null) {
                svgaBeanCache.put(key, svgaBean);
                cached = svgaBean;
            }
            
            if ("2".equals(cached.getStatus())) {
                continue;
            }
            

            if (isSvgaCached(svgaBean)) {
                continue;
            }
            
            // Marked before the download starts, so a second preloadSvgas or downloadAsync call
            // for this key skips it.
            cached.setStatus("2");
            downloadSvga(key, null);

        }
        
        return true;
    }

    /**
     * Key groups used by the preload methods: initKeys by initSvga, asyncPreloadKeys by
     * preloadAirship, and each other array by the preload method named after it.
     */
    private String[] initKeys = {"lucky_camera", "shouhu", "ring_get"};
    private String[] asyncPreloadKeys = {"airship_comein", "airship_small_light", "airship_small_fly", "airship_small_fulfil", "yingzheng_card", "yingzheng_big", "light_medal_shines", "light_medal_burst", "light_medal_title", "ad_tv_bg", "ad_tv_top_curve", "ad_tv_top_heart", "ad_tv_top_star", "ad_tv_top_title", "batch_accost", "open_screen", "pk_self", "pk_other_side", "pk_text", "pk_lightning", "sp_star", "guard_wing_animation", "marry_romantic_flowers", "marry_romantic_flowers2", "marry_candy_comein", "marry_candy_small_fly", "record_neddle", "blog_voice", "voice_record"};
    private String[] boomKeys = {"boom_light"};
    private String[] verifyKeys = {"real_verify", "voice_verify"};
    private String[] medalKeys = {"medal_light_left", "medal_light_right", "medal_title_bg_light", "medal_title_svga_circular", "medal_energy", "medal_new_energy", "medal_frame_svga"};
    private String[] stoneKeys = {"stone_button", "stone_water", "stone_aurora"};
    private String[] fitDegreeKeys = {"fit_degree_heart", "fit_degree_shenglue"};
    private String[] chatKeys = {"chat_ball", "chat_intimacy", "angel_label_level", "crystal_flower", "bbox", "bbox_ray", "bbox_button", "bbox_star"};
    private String[] cpKeys = {"cp_first_title", "cp_first_bg2", "cp_first_heart1", "cp_first_heart2", "cp_first_care", "cp_first_button", "cp_first_bg", "cp_level_2", "cp_level_3", "cp_level_4", "cp_level_5", "cp_level_6", "cp_level_7"};
    private String[] guideKeys = {"paipai_guide", "jiabeika", "miwuka", "chuwuka", "jiabeika_bar_red", "jiabeika_bar_blue", "huili_box", "jpcg_light_2"};

    /** The cached file of this (URL-encoded) key, or null while it is not downloaded. */
    public String getLocalFile(String key) {
        SvgaListBean bean = findSvgaBean(key);
        // isSvgaCached returns false for a null bean, so a key with no stored bean also gives null
        // rather than a path.
        return isSvgaCached(bean) ? AppStorage.SVGA_PATH + bean.getName() : null;
    }

    /** Records the URL as an svga of its own (createSvgaBean) and starts its download. */
    public void download(String url) {
        // For an empty url, the bean comes back unstored, and the key check below skips the
        // download.
        SvgaListBean bean = createSvgaBean(url);
        if (StringUtils2.isNotEmpty(bean.getKey())) {
            downloadSvga(bean.getKey(), null);
        }
    }

    /** True when every key's file is downloaded. */
    public boolean isDownloaded(String[] keys) {
        // A null array gives false, but an empty array gives true, because the loop never runs.
        if (keys == null) {
            return false;
        }
        for (String key : keys) {
            if (!isSvgaCached(findSvgaBean(key))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both conditions are needed: a file that exists on disk while the bean is not flagged as
     * downloaded counts as not cached, and so does a flag with no file.
     */
    public boolean isSvgaCached(SvgaListBean bean) {
        if (bean == null) {
            return false;
        }
        File file = new File(AppStorage.SVGA_PATH + bean.getName());
        return file.exists() && bean.isDownloaded();
    }

    
    public void downloadIfNeeded(String key, SvgaListBean svgaBean) {
        // useThreadPool is false, so every call that passes the checks starts a new thread.
        downloadAsync(key, svgaBean, null, false);
    }
    
    /**
     * A single worker thread, so downloads submitted with useThreadPool run one at a time, in
     * submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * Does nothing for a null bean, an already cached file, or an entry already marked "2".
     * Otherwise it marks the entry "2" and runs downloadSvga off the calling thread. Note that the
     * map is keyed by the bean's own key, while downloadSvga looks up the key argument.
     */
    public void downloadAsync(final String key, SvgaListBean svgaBean, final DownloadCallbacks callback, final boolean useThreadPool) {
        if (svgaBean == null) {
            return;
        }
        
        if (isSvgaCached(svgaBean)) {
            return;
        }
        
        SvgaListBean cached = svgaBeanCache.get(StringUtils2.safeString(svgaBean.getKey()));
        if (cached == null) {
            svgaBeanCache.put(StringUtils2.safeString(svgaBean.getKey()), svgaBean);
            cached = svgaBean;
        }
        
        if (cached == null || "2".equals(cached.getStatus())) {
            return;
        }
        
        // Set before the thread starts, so a repeat call made before the download begins already
        // sees "2" and returns.
        cached.setStatus("2");
        
        if (useThreadPool) {
            executor.execute(() -> downloadSvga(key, callback));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadSvga(key, callback);
                }
            }).start();
        }
    }

    public void preloadGuide() {
        // Keys without a bean are skipped here, and the remaining guide keys are still handled.
        for (String key : guideKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean != null) {
                downloadIfNeeded(key, bean);
            }
        }
    }

    public void preloadBoom() {
        // Each key that passes goes to downloadIfNeeded, which starts its own thread.
        for (String key : boomKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) return;
            downloadIfNeeded(key, bean);
        }
    }

    public void preloadChat() {
        for (String key : chatKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) return;
            downloadIfNeeded(key, bean);
        }
    }

    public void preloadCp() {
        for (String key : cpKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) return;
            downloadIfNeeded(key, bean);
        }
    }

    public void preloadVerify() {
        for (String key : verifyKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) return;
            downloadIfNeeded(key, bean);
        }
    }

    /**
     * The first call only stores the flag "1" and downloads nothing. Later calls download
     * initKeys, then the verify, medal, boom and stone groups, each through downloadIfNeeded.
     */
    public void initSvga() {
        String initFlag = PreferenceManager2.getInstance().getString("common_key_svga_init");
        if (StringUtils2.isEmpty(initFlag)) {
            PreferenceManager2.getInstance().putString("common_key_svga_init", "1");
            return;
        }
        
        for (String key : initKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) return;
            downloadIfNeeded(key, bean);
        }
        preloadVerify();
        preloadMedal();
        preloadBoom();
        preloadStone();
    }

    public void preloadAirship() {
        // Uses the shared single-thread executor, so the downloads queued by this method run one
        // after another rather than on one thread each.
        for (String key : asyncPreloadKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) return;
            downloadAsync(key, bean, null, true);
        }
    }

    public void preloadMedal() {
        for (String key : medalKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) return;
            downloadIfNeeded(key, bean);
        }
    }

    public void preloadStone() {
        for (String key : stoneKeys) {
            SvgaListBean bean = findSvgaBean(key);
            if (bean == null) return;
            downloadIfNeeded(key, bean);
        }
    }
    
    public void loadSvgaUrl(final Context context, final String url, final RensaVioSVGAImageView view) {
        // No callback, so the outcome is not reported.
        loadSvgaUrlWithCallback(context, url, view, null);
    }
    
    /**
     * Loads url directly with Glide, with no bean lookup and no parser fallback. callback gets
     * Glide's success or failure. A destroyed or finishing activity, or an exception while
     * building the request, reports nothing.
     */
    public void loadSvgaUrlWithCallback(final Context context, final String url, final RensaVioSVGAImageView view, final SvgaLoadCallback callback) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        
        try {
            Glide.with(context)
                    .load(url)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, 
                                                      com.bumptech.glide.request.target.Target<Drawable> target, 
                                                      com.bumptech.glide.load.DataSource dataSource, 
                                                      boolean isFirstResource) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, 
                                                   Object model, 
                                                   com.bumptech.glide.request.target.Target<Drawable> target, 
                                                   boolean isFirstResource) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return false;
                        }
                    })
                    .into(view);
        } catch (Exception e) {
        }
    }
    
    /**
     * The same Glide load as loadSvgaUrlWithCallback, but for a plain SVGAImageView.
     */
    public void loadSvgaUrlToView(final Context context, final String url, final SVGAImageView view, final SvgaLoadCallback callback) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        
        try {
            Glide.with(context)
                    .load(url)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, 
                                                      com.bumptech.glide.request.target.Target<Drawable> target, 
                                                      com.bumptech.glide.load.DataSource dataSource, 
                                                      boolean isFirstResource) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, 
                                                   Object model, 
                                                   com.bumptech.glide.request.target.Target<Drawable> target, 
                                                   boolean isFirstResource) {
                            // Failure is not passed to callback here; returning false leaves Glide
                            // to apply its own error handling.
                            return false;
                        }
                    })
                    .into(view);
        } catch (Exception e) {
        }
    }
    
    /**
     * 加载SVGA URL（带内存缓存控制）
     * @param context 上下文
     * @param url SVGA URL
     * @param view 显示View
     * @param callback 回调
     * @param skipMemoryCache 是否跳过内存缓存
     */
    public void loadSvgaUrlNoCache(final Context context, final String url, final SVGAImageView view, final SvgaLoadCallback callback, boolean skipMemoryCache) {
        // Glide cannot start a load for a destroyed activity, so this returns first, with no
        // callback.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        
        try {
            // With skipMemoryCache set to true, Glide does not read or store this request in its
            // memory cache; the disk cache is not affected by this option.
            Glide.with(context)
                    .load(url)
                    .skipMemoryCache(skipMemoryCache)  // 根据参数决定是否跳过内存缓存
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, 
                                                      com.bumptech.glide.request.target.Target<Drawable> target, 
                                                      com.bumptech.glide.load.DataSource dataSource, 
                                                      boolean isFirstResource) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, 
                                                   Object model, 
                                                   com.bumptech.glide.request.target.Target<Drawable> target, 
                                                   boolean isFirstResource) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return false;
                        }
                    })
                    .into(view);
        } catch (Exception e) {
        }
    }

    /** playSvga with the view before the key. */
    public void playSvga(final Context context, final RensaVioSVGAImageView view, final String key) {
        playSvga(context, key, view);
    }

    /** loadSvga with an outcome callback (may be null): the same as loadSvgaWithCallback. */
    public void loadSvga(final Context context, final String key, final RensaVioSVGAImageView view, final SvgaLoadCallback callback) {
        loadSvgaWithCallback(context, key, view, callback);
    }
}
