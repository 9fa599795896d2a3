/*
 * Reads facts about a local video: its duration through a synchronously prepared MediaPlayer, and
 * its width, height and rotation through MediaMetadataRetriever into a VideoInfoBean. Both methods
 * release their native object in finally, so it is freed whether reading succeeds or throws.
 */
package com.obdario.common.util;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;

import com.obdario.common.entity.VideoInfoBean;

import java.io.IOException;

/**
 * 类描述：视频信息
 */
public class VideoInfoUtils {
    public static long getVideoDurationMs(String videoPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            // prepare() is synchronous, so the call blocks until the source is parsed.
            mediaPlayer.prepare();
            long duration = mediaPlayer.getDuration();
            return duration;
        } catch (IOException e) {
            Log.e("Casey", "e==" + e.getLocalizedMessage());
        } finally {
            mediaPlayer.release();
        }
        return 0L;
    }

    public static VideoInfoBean parseVideoInfo(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // A bad path makes setDataSource throw IllegalArgumentException, which propagates
            // after release.
            mmr.setDataSource(videoPath);
            String videoWidthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            VideoInfoBean videoInfoBean = new VideoInfoBean();
            videoInfoBean.setVideoWidth(StringUtil2.parseIntOrZero(videoWidthStr));
            videoInfoBean.setVideoHeight(StringUtil2.parseIntOrZero(videoHeightStr));
            // Rotation is stored as read; 90 or 270 means width and height appear swapped on
            // screen.
            videoInfoBean.setVideoRotation(StringUtil2.parseIntOrZero(rotationStr));
            return videoInfoBean;
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                Log.e("Casey", "e==" + e.getLocalizedMessage());
            }
        }
    }
}
