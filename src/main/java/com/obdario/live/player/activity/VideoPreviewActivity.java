/*
 * Shows a full-screen cover image for a video, using the "background" extra or, when that is
 * empty, the "avatar" extra. When the "showTitle" extra is true, a title bar offers back, which
 * just closes the page, and a right-hand button that sets the static resultCode to 2000 before
 * closing. Any finger lift anywhere on the screen also closes the page. Orientation is applied
 * before super.onCreate, and later orientation requests are ignored while OrientationUtil reports
 * the orientation as locked.
 */
package com.obdario.live.player.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.interfaces.ClickHandler;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.TitleLayout;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 视频预览页面
 */
public class VideoPreviewActivity extends FragmentActivity {

    private static final String TAG = VideoPreviewActivity.class.getSimpleName();

    private boolean showTitle;//是否展示头图信息
    private String videoPath;//视频播放资源
    private String imageUrl;//视频封面
    private TitleLayout titleLayout;//标题栏
    private ImageView previewImage;//视频封面

    /**
     * The caller reads this static after the page closes; only the title bar's right button sets
     * it, to 2000.
     */
    public static int resultCode = 0;//回传值

    private void readIntentExtras() {
        videoPath = getIntent().getStringExtra("videoPath");
        imageUrl = getIntent().getStringExtra("background");
        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = getIntent().getStringExtra("avatar");//背景为空时使用头像
        }
        showTitle = getIntent().getBooleanExtra("showTitle", false);
    }

    private void setFullScreen() {
        // The immersive full-screen flags need API 19 or later; keeping the screen on applies on
        // every version.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is not masked, so only the last finger leaving the screen matches ACTION_UP; a
        // secondary pointer lifting does not close the page.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // finish only schedules the close, so the event is still dispatched below and a
                // tap on a title-bar button is still delivered to it.
                finish();
                break;
        }
        // Passing the event on keeps normal touch handling for the title bar and image.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the orientation is settled before the layout is
        // inflated.
        OrientationUtil.applyOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        setFullScreen();
        readIntentExtras();

        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        // Hidden by default and shown only when the "showTitle" extra is true.
        titleLayout.setVisibility(View.GONE);

        if(showTitle) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setTitle("预览");
            titleLayout.setRightVisibilty(true);
            titleLayout.setRightText("下一步");
            //标题栏监听接口
            titleLayout.setOnTitleLayoutListener(new ClickHandler() {
                @Override
                public void leftClick() {
                    finish();
                }

                @Override
                public void rightClick() {
                    VideoPreviewActivity.resultCode = 2000;
                    finish();
                }
            });
        }

        previewImage = findViewById(R.id.iv);    //视频封面地址
        // A blank cover address is passed to the loader as an empty string rather than null.
        ImageLoader.getInstance().displayImage(StringUtil2.isBlank(imageUrl)?"":imageUrl ,previewImage,ImageOptions2.previewOptions
                ,new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        super.onLoadingComplete(s, view, bitmap);
                        if(bitmap != null){
                            if(bitmap.getWidth() > 0 && bitmap.getHeight() > 0){
                                Float width = (float) bitmap.getWidth();
                                Float height = (float) bitmap.getHeight();

                                float width_bri = width ;
                                float height_bri = height ;

                                float screenWidth_bi = Float.valueOf(ApplicationBase.screenWidth);
                                float screenHeight_bi = Float.valueOf(ApplicationBase.screenHeight);
                                float bottom_bar_height_bi = Float.valueOf(DeviceUiUtils.getNavigationBarHeight(VideoPreviewActivity.this));

                                ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
                                // Setting the image's existing layout params again makes it
                                // request a new layout once the bitmap has loaded.
                                previewImage.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While the orientation is locked, requests from anywhere, including the framework, are
        // dropped without applying them.
        if (OrientationUtil.isOrientationLocked(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


}
