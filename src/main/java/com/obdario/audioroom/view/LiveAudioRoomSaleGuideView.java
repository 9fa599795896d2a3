/*
 * Combines the hole mask and an SVGA guide animation, both inflated from a layout, and positions
 * both over a target view. setPositionView loads the border frame, makes the target the mask's
 * hole, offsets the animation by margins taken from the target's screen position, and then loads
 * the animation by name. setOnMaskClickListener forwards to the mask. The constructors chain to
 * the three-argument form, which inflates into this view and binds the children.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.SvgaCacheManager;

/**
 *直播语音直播-新手引导
 */
public class LiveAudioRoomSaleGuideView extends FrameLayout {
    private LiveAudioRoomSaleGuideMaskView maskView;
    private RensaVioSVGAImageView guideSvgaView;

    public LiveAudioRoomSaleGuideView(Context context) {
        this(context,null);
    }

    public LiveAudioRoomSaleGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomSaleGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_audio_room_sale_guide_layout, this);
        initViews();
    }

    private void initViews(){
        maskView = findViewById(R.id.mask_view);
        guideSvgaView = findViewById(R.id.guide_svga_view);
        // 设置半透明黑色遮罩
        maskView.setMaskColor(Color.BLACK, 130);
        guideSvgaView.setInterceptDetachedFromWindow(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (guideSvgaView != null) {
            guideSvgaView.x();
            guideSvgaView.h();
        }
    }

    public void setOnMaskClickListener(LiveAudioRoomSaleGuideMaskView.MaskAreaClickListener listener){
        if(maskView != null){
            maskView.setOnMaskClickListener(listener);
        }
        
    }

    /**
     * Must run after layout, because both the hole and the margins come from getLocationOnScreen
     * and the target's size. A null view throws at getLocationOnScreen here, whereas the mask's
     * setHighlightView ignores null.
     */
    public void setPositionView(View view){
        // 设置相框资源
        maskView.setBorderResource(R.drawable.matching_live_guide_frame);

        // 设置高亮View，镂空部分将是这个View的位置
        maskView.setHighlightView(view);

        // 设置引导动画位置（基于目标View位置）
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 计算动画SVGA的位置，放在目标View上方
        int guideX = location[0] + DensityUtils.dp2px(getContext(),5); // 向右偏移5dp
        // Margins use raw screen coordinates rather than coordinates relative to this layout, so
        // they match only when this view starts at the screen origin; e.g. target at (100, 500) on
        // density 2.0 gives leftMargin 110 and topMargin 384.
        int guideY = location[1]-DensityUtils.dp2px(getContext(),58); // 在目标View上方58dp
        // The cast throws ClassCastException if the parent's params are not MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) guideSvgaView.getLayoutParams();
        layoutParams.topMargin = guideY;
        layoutParams.leftMargin = guideX;
        guideSvgaView.setLayoutParams(layoutParams);
        // 加载引导动画 paipai_guide
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "paipai_guide", guideSvgaView, null);
    }

}
