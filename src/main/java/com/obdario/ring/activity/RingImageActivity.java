/*
 * Shows a ring-received popup. The intent's "KEY_DATA" JSON is parsed into a RingCmdBean that
 * supplies the bottom animation URL and the HTML tips, and the activity finishes if the data is
 * empty or cannot be parsed. loadTopSvga plays the "ring_get" animation once. At frame 15 of that
 * animation, loadBottomSvga and animateBottomSvga start, and when it finishes or fails,
 * showContent scales the content and close button in. The static isRunning flag is true from
 * onCreate until onDestroy.
 */
package com.obdario.ring.activity;

import android.animation.ValueAnimator;

import com.obdario.R;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.ring.entity.RingCmdBean;
import com.obdario.view.BaseObdaRioActivity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;

/**
 * 戒指相关的弹窗
 */
public class RingImageActivity extends BaseObdaRioActivity {

  private String svgaUrl = "";
  private String tips = "";
  private SVGAImageView topSvga;
  private SVGAImageView bottomSvga;
  private LinearLayout scaleLayout;
  private ImageView closeButton;
  private LinearLayout contentLayout;
  private TextView tipsText;
  private RingCmdBean ringCmd;
  private ImageView closeIcon;
  private ScrollView scrollView;
  /**
   * Set before the data checks, so even an instance that finishes at once stays marked until its
   * onDestroy.
   */
  public static boolean isRunning;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ring_image_activity);
    setRootViewFitsSystemWindows(false);
    StatusBarUtils.setStatusBar(this);
    isRunning = true;
    String data = getIntent().getStringExtra("KEY_DATA");

    if(StringUtils2.isEmpty(data)){
      finish();
      return;
    }

    ringCmd   = new GsonParser().parse(data, RingCmdBean.class);
    if(ringCmd==null){
      finish();
      return;
    }

    svgaUrl = ringCmd.getSvga_url();
    tips = ringCmd.getTips();

    initView();
  }


  private void initView() {
    scaleLayout = findViewById(R.id.scale_layout);
    closeIcon = findViewById(R.id.iv_close_icon);
    tipsText = findViewById(R.id.tv_tips);
    topSvga = findViewById(R.id.iv_top_svga);
    bottomSvga = findViewById(R.id.iv_bottom_svga);
    scrollView = findViewById(R.id.scroller);

    contentLayout = findViewById(R.id.content_layout);
    closeButton = findViewById(R.id.iv_close);
    // Both views start at scale 0 and stay invisible until showContent animates them.
    scaleLayout.setScaleX(0);
    scaleLayout.setScaleY(0);

    closeButton.setScaleX(0);
    closeButton.setScaleY(0);

    if (StringUtils2.isNotEmpty(tips)) {
      tipsText.setText(Html.fromHtml(tips));
    }

    // A tap on the content area closes the popup, while the close button also calls
    // CommonUtils.openMyRing before finishing.
    contentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonUtils.openMyRing(RingImageActivity.this,false);
        finish();
      }
    });

    // the scroll view only shows its bottom and ignores touches
    scrollView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    // Posted so the scroll to the bottom happens after layout has measured the content.
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
      }
    });
    loadTopSvga();

  }

  public void showContent() {
    ValueAnimator scaleAnim = new ValueAnimator();
    // Scales from 0 past 1.2 back to 1.0 over 300 ms, giving a short overshoot before settling.
    scaleAnim.setFloatValues(0, 1.2f, 1.0f);
    scaleAnim.setDuration(300)
        .addUpdateListener(animation -> {
          Float curValue = (Float) animation.getAnimatedValue();
          scaleLayout.setScaleX(curValue);
          scaleLayout.setScaleY(curValue);

          closeButton.setScaleX(curValue);
          closeButton.setScaleY(curValue);
        });
    scaleAnim.start();

    contentLayout.setVisibility(View.VISIBLE);

  }

  public void animateBottomSvga() {
    ValueAnimator scaleAnim = new ValueAnimator();
    // A plain scale from 0 to 1 over 200 ms, with no overshoot.
    scaleAnim.setFloatValues(0, 1.0f);
    scaleAnim.setDuration(200)
        .addUpdateListener(animation -> {
          Float curValue = (Float) animation.getAnimatedValue(); // 0.0 -> 1.0
          bottomSvga.setScaleX(curValue);
          bottomSvga.setScaleY(curValue);
        });
    scaleAnim.start();
  }

  public void loadTopSvga() {
    // If this fails or cannot start, showContent runs at once without the top animation.
    boolean started = SvgaCacheManager.getInstance().loadSvga(this, "ring_get", new SVGAParser.ParseCompletion() {
      @Override
      public void onComplete(@NotNull final SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        topSvga.setScaleType(ImageView.ScaleType.CENTER_CROP);
        topSvga.setImageDrawable(drawable);
        // Plays a single time, and setClearsAfterStop(false) keeps the last frame on screen after
        // it stops.
        topSvga.setLoops(1);
        topSvga.t();
        topSvga.setClearsAfterStop(false);
        topSvga.setCallback(new SVGACallback() {
          @Override public void onPause() {

          }

          @Override public void onStep(int frame, double percentage) {
            Logger.debugTagged("frame",frame+"");
            Logger.debugTagged("precent",percentage+"");
            // Frame 15 is the point where the bottom animation is loaded and scaled in while the
            // top one keeps playing.
            if (frame == 15) {
              loadBottomSvga();
              animateBottomSvga();
            }
          }

          @Override public void onFinished() {
            showContent();
          }

          @Override public void b() {

          }
        });

      }

      @Override
      public void onError() {
        showContent();
      }
    });
    if (!started) {
      showContent();
    }
  }

  public void loadBottomSvga() {
    // The URL is percent-encoded with URLEncoder before being passed to the cache manager. Errors
    // are ignored, leaving the bottom view empty.
    SvgaCacheManager.getInstance().loadSvga(this, URLEncoder.encode(this.svgaUrl), new SVGAParser.ParseCompletion() {
      @Override
      public void onComplete(@NotNull final SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        bottomSvga.setImageDrawable(drawable);
        bottomSvga.setLoops(-1);
        bottomSvga.t();
      }

      @Override
      public void onError() { }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cleared so other code reading the static flag sees that no popup instance is alive.
    isRunning = false;
  }
}
