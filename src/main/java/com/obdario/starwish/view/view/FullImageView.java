/*
 * A RelativeLayout that shows an image and a tip line, and implements the g_2 callbacks. Method e
 * switches the tip text and the visibility as the RefreshState changes, and notifies the
 * PlaybackControl listener when the state becomes TwoLevelReleased or None. Method i stretches the
 * view's height with the drag offset, fades it in and reports the remaining progress to the
 * listener. Method d hides the view, and the other callbacks do nothing or return fixed values.
 */
package com.obdario.starwish.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.callback.PlaybackControl;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.i_2;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.b;

public class FullImageView extends RelativeLayout implements g_2
{
    private ImageView      imageView;
    private TextView       tipsView;
    /**
     * Pixel heights from 200dp and 250dp; the fade and the reported progress run across this
     * range.
     */
    private int            minHeight;
    private int            maxHeight;
    private PlaybackControl listener;

    public FullImageView(Context context) {
        super(context);
        minHeight = DensityUtils.dp2px(ApplicationBase.instance, 200);
        maxHeight = DensityUtils.dp2px(ApplicationBase.instance, 250);
        init(context);
    }

    public FullImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minHeight = DensityUtils.dp2px(ApplicationBase.instance, 200);
        maxHeight = DensityUtils.dp2px(ApplicationBase.instance, 250);
        init(context);
    }

    public FullImageView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        minHeight = DensityUtils.dp2px(ApplicationBase.instance, 200);
        maxHeight = DensityUtils.dp2px(ApplicationBase.instance, 250);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(2131495267, this);
        imageView = findViewById(R.id.iv_image);
        tipsView = findViewById(R.id.tv_tips);
    }

    @Override
    public void a(@NonNull j_2 refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Sets the height to minHeight plus offset, and then with a listener computes sub, the
     * fraction of the range covered, capped at 1. For example, at density 2 (min 400, max 500) an
     * offset of 50 gives a height of 450, so sub is 0.5, the listener gets 0.5 and alpha is 0.5.
     * An offset of 100 or more gives sub 1, the listener gets 0 and the view is opaque.
     */
    @Override
    public void i(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = minHeight + offset;
        setLayoutParams(params);
        if(null != listener) {
            float sub ;
            if(params.height < maxHeight) {
                sub = ((float)(params.height - minHeight) / (float)(maxHeight - minHeight));
            }else {
                sub = 1.0F;
            }
            listener.onPullProgress(1 - sub);
            // Alpha changes only inside the listener branch, so without a listener the view keeps
            // its previous alpha.
            this.setAlpha(sub);
        }
    }

    @Override
    public void d(@NonNull i_2 refreshKernel, int height, int maxDragHeight) {
        this.setVisibility(GONE);
    }

    @Override
    public void h(@NonNull j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int c(@NonNull j_2 refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void setPrimaryColors(int... ints) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public b getSpinnerStyle() {
        return b.f;
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public void f(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void e(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // PullDownToRefresh is the only state that makes the view visible, and None hides it again
        // and tells the listener to reset.
        switch (newState) {
            case PullDownToRefresh:
                tipsView.setText("下拉更新");
                this.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                tipsView.setText("继续下拉有惊喜");
                break;
            case Refreshing:
                tipsView.setText("更新中");
                break;
            case ReleaseToTwoLevel:
                tipsView.setText("松手得惊喜");
                break;
            case TwoLevelReleased:
                tipsView.setText("");
                // The 500ms delay runs before the listener is called, and the null check happens
                // when the delay ends, so a listener cleared in the meantime is not called.
                postDelayed(() -> {
                    if(null != listener) {
                        listener.onTwoLevelOpened();
                    }
                }, 500);
                break;
            case None:
                this.setVisibility(GONE);
                if(null != listener) {
                    listener.onReset();
                }
                break;
            default:
        }
    }

    /**
     * Fits the image to the screen width with the given height in pixels before loading the url,
     * so the layout is sized before the bitmap arrives.
     */
    public void loadImage(String url, int height){
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = CommonUtils.getScreenWidth2();
        params.height = height;
        imageView.setLayoutParams(params);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), url, imageView, 0);
    }

    public void setOnFullListener(PlaybackControl listener) {
        this.listener = listener;
    }
}
