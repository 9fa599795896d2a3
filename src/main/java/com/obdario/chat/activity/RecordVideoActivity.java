/*
 * Records a clip into a MovieRecorderView and plays it back on a separate SurfaceView through one
 * MediaPlayer, driven by four buttons. onCreate finds the views, wires the buttons, then creates
 * the player and registers a surface callback. Both the play button and surface recreation go
 * through startPlayback, which reads the recorder's current output file each time. onPause saves
 * the playback position in seekPosition, and the surface callback reads that field to resume
 * playback.
 */
package com.obdario.chat.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.obdario.R;
import com.obdario.chat.view.MovieRecorderView;
import com.obdario.view.BaseActivity;

public class RecordVideoActivity extends BaseActivity {

    public MovieRecorderView recorderView;

    public Button startButton, stopButton, playButton, pauseButton;

    /**
     * Static entry point used by the play button and the surface callback; it runs startPlayback
     * on the given activity.
     */
    public static void play(RecordVideoActivity recordVideoActivity) {
        recordVideoActivity.startPlayback();
    }

    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds saved by onPause; zero means there is nothing to resume.
     */
    public int seekPosition;

    public static MediaPlayer getMediaPlayer(RecordVideoActivity recordVideoActivity) {
        return recordVideoActivity.mediaPlayer;
    }

    public static MovieRecorderView getRecorderView(RecordVideoActivity recordVideoActivity) {
        return recordVideoActivity.recorderView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moive_recorder_view);
        initView();
        // Must come after initView, because setting the listeners dereferences the button fields
        // that initView fills.
        bindClickListeners();
        // init creates mediaPlayer, and the pause handler, onPause and onDestroy all depend on it
        // having run here.
        init();
    }

    private void bindClickListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish callback is empty, so ending a recording does not start playback; the
                // play button has to be pressed.
                recorderView.record(new MovieRecorderView.OnRecordFinishListener() {
                    @Override
                    public void onRecordFinish() {
                    }
                });
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recorderView.stop();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                play(RecordVideoActivity.this);
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles playback: a playing clip pauses, and anything else is started, so a
                // second press resumes from the paused point.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        });
    }

    private void initView() {
        recorderView = (MovieRecorderView) findViewById(R.id.moive_rv);
        startButton = (Button) findViewById(R.id.start_btn);
        stopButton = (Button) findViewById(R.id.stop_btn);
        playButton = (Button) findViewById(R.id.play_btn);
        pauseButton = (Button) findViewById(R.id.pause_btn);
    }

    // Start the playback.
    private void startPlayback() {
        try {
            Log.d("play:", "");
            // reset returns the player to its idle state whatever it was doing, which
            // setDataSource requires; this lets the one player be reused after a stop, a pause or
            // a finished clip.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String filePath = recorderView.getmVecordFile().getAbsolutePath();
            mediaPlayer.setDataSource(filePath);
            Log.d("play:", filePath);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            // prepare blocks until the file is ready. Any exception from here or from the earlier
            // steps is logged and swallowed, and nothing plays.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("play:", "playback failed", e);
        }
    }

    @Override
    public void onDestroy() {
        // A released player cannot be used again, which fits here because the activity is being
        // torn down.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Remember where playback stopped so it can resume when the surface is recreated.
        if (mediaPlayer.isPlaying()) {
            seekPosition = mediaPlayer.getCurrentPosition();
            // stop leaves the player in its stopped state; the reset in startPlayback makes it
            // usable again when the surface comes back.
            mediaPlayer.stop();
        }
        super.onPause();
    }

    private void init() {
        mediaPlayer = new MediaPlayer();
        surfaceView = (SurfaceView) findViewById(R.id.play_surfaceV);
        // Push-buffer surfaces let the MediaPlayer send video frames straight to this surface.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // When the new surface arrives with a saved position, the file is restarted and
                // then sought to that point. Clearing seekPosition afterward stops later surface
                // recreations from seeking again. With zero, nothing plays automatically.
                if (seekPosition > 0) {
                    try {
                        RecordVideoActivity.play(RecordVideoActivity.this);
                        RecordVideoActivity.this.mediaPlayer.seekTo(seekPosition);
                        seekPosition = 0;
                    } catch (Exception e) {
                        Log.e("play:", "resuming playback failed", e);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
    }
}
