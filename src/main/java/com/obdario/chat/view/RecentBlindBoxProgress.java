/*
 * A progress strip for recent blind boxes. It shows a "progress/max" label, a seek bar and an SVGA
 * marker that sits at the bar's filled end. updateProgress sets the label and the bar at once. It
 * places the marker in a posted task that runs later, after pending layout work, when the view's
 * width is more likely to be known.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.NoSlipSeekBar;

public class RecentBlindBoxProgress extends FrameLayout {

    private NoSlipSeekBar progressBar;

    private RensaVioSVGAImageView progressSvgView;

    private TextView progressText;

    public RecentBlindBoxProgress(@NonNull Context context) {
        this(context, null);
    }

    public RecentBlindBoxProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentBlindBoxProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_recent_blindbox_progress, this);
        initViews();
    }

    private void initViews() {
        progressBar = findViewById(R.id.sb_progress);
        progressSvgView = findViewById(R.id.iv_progress);
        progressText = findViewById(R.id.tv_progress);
        this.progressSvgView.setInterceptDetachedFromWindow(true);
    }

    public void updateProgress(int progress,int max) {
        // A zero or negative max makes no valid ratio, so everything stays as it was.
        if (max <= 0){
            return;
        }
        String str = progress + "/" + max;
        progressText.setText(str);
        this.progressBar.setProgress(progress);
        this.progressBar.setMax(max);
        // The Handler is bound to the looper of the calling thread, so this must be called from a
        // thread that has a looper, usually the UI thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                if (width == 0) {
                    // A 28dp fallback width is used when the view has not been measured yet.
                    width = DensityUtils.dp2px(getContext(), 28);
                }
                // The marker's x is the filled length minus 5dp. Example: progress 3 of 10 on a
                // 300px view at density 3 gives 90 − 15 = 75px. Below 15px filled, the marker is
                // hidden and its animation stopped.
                float leftIR = (progress * 1.0f) / max * width;
                float offsetIR = DensityUtils.dp2px(getContext(), 5);
                if (leftIR < offsetIR) {
                    progressSvgView.setVisibility(GONE);
                    progressSvgView.stopAnimation();
                } else {
                    SvgaCacheManager.getInstance().loadSvga(getContext(), "recent/jindu.svga", progressSvgView);
                    progressSvgView.setVisibility(VISIBLE);
                    progressSvgView.setX(leftIR - offsetIR);
                }
            }
        });

    }
}
