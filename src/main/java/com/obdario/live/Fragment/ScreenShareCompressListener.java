/*
 * Receives the result of compressing a recorded screen-share video and decides which file the
 * fragment will use. It uses the compressed export when compression is disabled or the export is a
 * valid media file, and otherwise falls back to the raw recording. The choice is written straight
 * into fragment.videoPath. After choosing, it uploads only if a share request is pending. Only the
 * success path saves the video to the album.
 */
package com.obdario.live.Fragment;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.video.videocompress.VideoCompressor;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;

class ScreenShareCompressListener implements VideoCompressor.CompressListener {
    final LiveScreenShareFragment fragment;

    ScreenShareCompressListener(LiveScreenShareFragment liveScreenShareFragment) {
        this.fragment = liveScreenShareFragment;
    }

    @Override
    public void onProgress(float i) {
        Logger.debugTagged("=========", i + "");
    }

    @Override
    public void onFail() {
        // Failure falls back to the uncompressed recording, and this path does not save to the
        // album.
        this.fragment.videoPath = this.fragment.recordView.outputPath;
        if (this.fragment.shareRequesting) {
            this.fragment.uploadVideo(this.fragment.videoPath);
        }
    }

    @Override
    public void onSuccess() {
        Logger.debugTagged("=========", "stop");
        // With compression disabled the export path is used as it is; otherwise a missing or
        // invalid export counts as a failed compression.
        if (!CommonUtils.isVideoCompressEnabled() || CommonUtils.isValidMediaFile(fragment.recordView.exportPath)) {
            this.fragment.videoPath = this.fragment.recordView.exportPath;
            Logger.debugTagged(this.fragment.TAG, "压缩成功");
            this.fragment.deleteTempVideo();
        } else {
            this.fragment.videoPath = this.fragment.recordView.outputPath;
            Logger.debugTagged(this.fragment.TAG, "压缩失败");
            try {
                // The unusable export is removed, and any error from the delete is only printed so
                // the upload and save still run.
                AppStorage.getInstance().deleteFile(this.fragment.recordView.exportPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.fragment.shareRequesting) {
            this.fragment.uploadVideo(this.fragment.videoPath);
        }
        this.fragment.saveVideoToAlbum();
    }

    @Override
    public void onStart() {
    }
}
