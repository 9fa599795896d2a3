package com.obdario.common.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.R;
import com.obdario.view.BaseObdaRioActivity;

/**
 * Plays one video full screen: "videoUrl" (a link or a local path), with the "videoCoverUrl" cover
 * shown until it plays. "autoPlay" starts it at once, else a tap on the cover does. With
 * "showDelete" a delete button finishes with RESULT_OK and the played path as "video_path", so the
 * caller can drop that video.
 */
public class CommonVideoPlayActivity extends BaseObdaRioActivity implements View.OnClickListener {

    private VideoView videoView;
    private ImageView coverView;
    private ImageView playView;
    private String videoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_video_play);
        videoUrl = StringUtils2.nullToEmpty(getIntent().getStringExtra("videoUrl"));
        String coverUrl = getIntent().getStringExtra("videoCoverUrl");
        boolean autoPlay = getIntent().getBooleanExtra("autoPlay", false);
        boolean showDelete = getIntent().getBooleanExtra("showDelete", false);

        videoView = (VideoView) findViewById(R.id.video_view);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        playView = (ImageView) findViewById(R.id.iv_play);
        View deleteView = findViewById(R.id.tv_delete);
        findViewById(R.id.iv_close).setOnClickListener(this);
        deleteView.setOnClickListener(this);
        deleteView.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        playView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        if (StringUtils2.isNotEmpty(coverUrl)) {
            RensaVioImageLoader.getInstance().displayImage(coverUrl, coverView);
        }
        if (StringUtils2.isEmpty(videoUrl)) {
            return;
        }
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        if (autoPlay) {
            play();
        }
    }

    private void play() {
        coverView.setVisibility(View.GONE);
        playView.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_delete) {
            Intent data = new Intent();
            data.putExtra("video_path", videoUrl);
            setResult(RESULT_OK, data);
            finish();
        } else if (StringUtils2.isNotEmpty(videoUrl)) {
            play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            playView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
