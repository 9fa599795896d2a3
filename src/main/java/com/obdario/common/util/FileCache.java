/*
 * Plays an audio clip for a URL, reading it from a local cache directory when present and
 * downloading it first otherwise. fetch stops the current playback and names the cache file by the
 * MD5 of the URL under AppStorage.audioPath. It then either plays that file or calls download,
 * whose Handler plays the saved file once the downloader reports its path. All playback goes
 * through one shared SoundManager, so each new playFile replaces the previous listener. Results
 * reach the caller only through CacheCallback, and every callback is skipped when it is null.
 */
package com.obdario.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.audio.sound.SoundManager;

import com.obdario.network.api.AudioDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

/**
 * 文件缓存（从网络或者本地读取音频文件）
 * 如果本地文件存在，则从本地文件读取，否则从网络获取
 */

public class FileCache
{

    
    /**
     * Created lazily by getInstance; the private constructor leaves no other way to obtain one.
     */
    private static FileCache instance;
           
    private static final String CACHE_DIR = AppStorage.audioPath;    
    
    /**
     * One player reused for every playback; each playFile call replaces its listener, so only the
     * latest callback receives track events.
     */
    private SoundManager downloader = new SoundManager();
    
    public static interface CacheCallback {
        public void onStart();
        public void onPause();
        public void onFinish();
        
        public void onCached();
        public void onError(int errcode);
    }
    /**
     * 构造函数，使用单例模式，产生一个实例
     */
    private FileCache()
    {
        
    }
    
    /**
     * 把网络URL作为MD5哈希，生成文件名
     */
    private String hashFileName(String src) {
        
        // The same URL always yields the same name, so a file saved by download is found again on
        // the next fetch of that URL.
        Md5FileNameGenerator generator = new Md5FileNameGenerator();
        return generator.generate(src);
    }
    
    /**
     * 单例模式
     */
    public synchronized static FileCache getInstance()
    {       
        if (instance == null)
        {
            instance = new FileCache();
        }
        return instance;
    }
    
    /**
     * 下载音频进行缓存
     */
    public void download(final String url, final String path, final CacheCallback callback) {
        
        // The no-argument Handler binds to the calling thread's Looper, so download must run on a
        // thread that has one, such as the main thread; the downloader's messages arrive on that
        // thread.
        AudioDownloader downloader = new AudioDownloader(url, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    // Code 2022 only reports onCached; playback starts only on code 2023.
                    case 2022:
                    {
                        
                        if(callback != null) {
                            callback.onCached();
                        }
                    }
                    break;
                    case 2024:
                    {
                        if(callback != null) {
                            callback.onError(0);
                        }
                    }
                    break;
                    
                    // msg.obj 为下载后的本地文件路径
                    case 2023:
                    {
                        String filename = (String) msg.obj;
                        // An empty path and a path whose file does not exist both end in
                        // onError(0), so a 2023 that cannot be played is still reported.
                        if(!TextUtils.isEmpty(filename)) {
                            File file = new File(filename);
                            if(file.exists()) {
                                playFile(file, callback);
                            }
                            else {
                                if(callback != null) {                                
                                    callback.onError(0);                               
                                }
                            }
                        }
                        else {
                            if(callback != null) {
                                                    
                                callback.onError(0);
                            }
                        }
                    }
                    break;
                }
        
            }
        }); 
        downloader.setUrl(url);
        downloader.setSavePath(path);
        downloader.start();
        
    }
    
    /**
     * 播放文件
     */
    public void playFile(File file, final CacheCallback callback) {        
        downloader.setSpeakerOn(true);

        downloader.listener = new EmptyDownloadListener() {
            @Override
            public void TrackEventActivated(final SoundManager.TrackThread track, final int eventCode) {
                // Track event 0 maps to onStart, 1 to onPause, 2 to onFinish and -1 to onError(0);
                // any other code is ignored.
                switch (eventCode) {
                    case 0: {
                        if(callback != null) {                                
                            callback.onStart();
                        }
                        break;
                    }
                    case 2: {
                        if(callback != null) {                                
                            callback.onFinish();
                        }
                        break;
                    }
                    case 1: {
                        if(callback != null) {                                
                            callback.onPause();
                        }
                        break;
                    }
                    case -1: {
                        if(callback != null) {                                
                            callback.onError(0);
                        }
                        break;
                    }
                }
            }

        };
        downloader.play(file.getPath());
        
    }
    /**
     * 查找文件，先查本地，如果本地不存在，则下载到本地
     */
    public void fetch(final String url, final CacheCallback callback) { 
        
        // Stops the previous clip before the lookup, so it does not keep playing while the new one
        // is found or downloaded.
        downloader.stop();
        
       String filename = hashFileName(url);
        
        final File file = new File(CACHE_DIR, filename);
        
        // Example: fetching the same URL twice downloads on the first call and, once the file is
        // saved at this path, plays it straight from disk on the second.
        if (file.exists())
        {
            playFile(file, callback);
        }
        else
        {
            download(url, file.getPath(), callback);           
        }
    }

    public void release() {
        downloader.stop();        
        downloader.setSpeakerOn(true);
    }
    
    /**
     * Gives empty bodies to the timer and record callbacks and leaves only TrackEventActivated
     * abstract, so playFile overrides just the track events.
     */
    public abstract class EmptyDownloadListener implements SoundManager.SoundListener {

        @Override
        public void TrackTimerChange(SoundManager.TrackThread track, long pastTrackTime, float pastTrackPercentage) {
            
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread record, long pastRecordTime, float pastTrackPercentage) {
            
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread record, boolean wasCanceled) {
            
        }            
    }
}
