/*
 * A FrameLayout that shows an avatar image with an optional frame drawn over it, either a still
 * image or an SVGA animation. Sizes and scaling flags are read from XML attributes before the
 * layout is inflated, so `setupAvatar` can size the inflated avatar view at once. Each frame view
 * is built lazily on first access. Any inflated view with the same id is removed, and a fresh
 * centered view sized from the svga dimensions is added on top. `loadAvatarFrame` fills the still
 * frame, and the hide methods only touch frame views that already exist.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

public class AvatarCommonFrameView extends FrameLayout {

    /**
     * Pixel sizes taken from attributes; all of them stay 0 when the view is created without an
     * AttributeSet.
     */
    private float imageWidth;
    private float imageHeight;
    private float svgaWidth;
    private float svgaHeight;
    /**
     * Only the attribute can make this true, with a default of true there; without an AttributeSet
     * the field keeps false and no scaling is applied to any child.
     */
    private boolean svgaScale;

    private RensaVioSVGAImageView frameSvgaIv;

    private ImageView frameIv;

    private ImageView avatarIv;

    /**
     * When set, `updateViewScale` is used instead of `scaleView`, but only while ViewHelper's
     * current scale is at most 1.
     */
    private boolean svgaUpdateScale = false;

    public AvatarCommonFrameView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarCommonFrameView(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarCommonFrameView(@NonNull Context context,
                                 @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before inflation and `setupAvatar`, which read the sizes and flags set here.
        readAttributes(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_comm_avatar_frame, this);
        setupAvatar();
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // 从AttributeSet中获取相关属性值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarCommonFrameView);
        imageWidth = ta.getDimension(R.styleable.AvatarCommonFrameView_avatar_frame_comm_image_width, 0);
        imageHeight = ta.getDimension(R.styleable.AvatarCommonFrameView_avatar_frame_comm_image_height, 0);
        svgaWidth = ta.getDimension(R.styleable.AvatarCommonFrameView_avatar_frame_comm_svga_width, 0);
        svgaHeight = ta.getDimension(R.styleable.AvatarCommonFrameView_avatar_frame_comm_svga_height, 0);
        svgaScale = ta.getBoolean(R.styleable.AvatarCommonFrameView_avatar_frame_comm_svga_scale, true);
        svgaUpdateScale = ta.getBoolean(R.styleable.AvatarCommonFrameView_avatar_frame_comm_svga_update_scale, false);
        ta.recycle();
    }

    private void setupAvatar() {
        avatarIv = findViewById(R.id.user_avatar_iv);
        ViewGroup.LayoutParams layoutParams = avatarIv.getLayoutParams();
        // Fractional dimensions are truncated, e.g. 48.7 px becomes 48.
        layoutParams.width = (int) imageWidth;
        layoutParams.height = (int) imageHeight;
        avatarIv.setLayoutParams(layoutParams);
        if (svgaScale) {
            if (svgaUpdateScale && ViewHelper.getInstance().getScale() <= 1) {
                ViewHelper.getInstance().updateViewScale(getContext(), avatarIv);
            } else {
                ViewHelper.getInstance().scaleView(avatarIv);
            }
        }
    }

    private RensaVioSVGAImageView getAvatarSvgaFrameIv() {
        if (frameSvgaIv == null) {

            //防止多余控件占住坑
            RensaVioSVGAImageView svgaImageView = findViewById(R.id.avatar_frame_image);
            // Removing the inflated placeholder keeps two views from sharing this id and space;
            // the new view is added after the avatar, so FrameLayout draws it above the avatar.
            if (svgaImageView != null) {
                this.removeView(svgaImageView);
            }

            //重新添加控件
            frameSvgaIv = new RensaVioSVGAImageView(getContext());
            LayoutParams layoutParams = new LayoutParams((int) svgaWidth, (int) svgaHeight);
            layoutParams.gravity = Gravity.CENTER;
            frameSvgaIv.setLayoutParams(layoutParams);
            // With this flag the view skips SVGAImageView's detach handling, because
            // RensaVioSVGAImageView only forwards `onDetachedFromWindow` when the flag is false.
            frameSvgaIv.setInterceptDetachedFromWindow(true);
            frameSvgaIv.setId(R.id.avatar_frame_image);
            if (svgaScale) {
                if (svgaUpdateScale && ViewHelper.getInstance().getScale() <= 1) {
                    ViewHelper.getInstance().updateViewScale(getContext(), frameSvgaIv);
                } else {
                    ViewHelper.getInstance().scaleView(frameSvgaIv);
                }
            }
            addView(frameSvgaIv);
        }
        return frameSvgaIv;
    }

    public void loadAvatarFrame(String url, String medalId) {
        if (StringUtils2.isNotEmpty(url)) {
            // `getAvatarFrameIv` creates and adds the frame view on its first call, so the first
            // non-empty URL is what puts a still frame into the layout.
            getAvatarFrameIv().setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), url, getAvatarFrameIv(), -1);
        } else {
            // INVISIBLE rather than GONE keeps the frame's space in the layout.
            getAvatarFrameIv().setVisibility(View.INVISIBLE);
        }
    }

    public void hideFrames() {
        // The null checks keep the hide calls from creating frame views that were never shown.
        if (frameIv != null) {
            getAvatarFrameIv().setVisibility(INVISIBLE);
        }
        if (frameSvgaIv != null) {
            getAvatarSvgaFrameIv().setVisibility(INVISIBLE);
        }
    }

    public void hideSvgaFrame() {
        if (frameSvgaIv != null) {
            getAvatarSvgaFrameIv().setVisibility(INVISIBLE);
        }
    }

    /**
     * Builds the SVGA frame on first call, the same way the private getter does.
     */
    public RensaVioSVGAImageView getAvatarFrameImage() {
        return getAvatarSvgaFrameIv();
    }

    public ImageView getAvatarFrameIv() {
        if (frameIv == null) {
            //防止多余控件占住坑
            ImageView view = findViewById(R.id.avatar_frame_iv);
            if (view != null) {
                this.removeView(view);
            }

            //重新添加控件
            frameIv = new ImageView(getContext());
            // The still frame also uses the svga dimensions, so both kinds of frame occupy the
            // same centered box.
            LayoutParams layoutParams = new LayoutParams((int) svgaWidth, (int) svgaHeight);
            layoutParams.gravity = Gravity.CENTER;
            frameIv.setLayoutParams(layoutParams);
            frameIv.setId(R.id.avatar_frame_iv);
            if (svgaScale) {
                if (svgaUpdateScale && ViewHelper.getInstance().getScale() <= 1) {
                    ViewHelper.getInstance().updateViewScale(getContext(), frameIv);
                } else {
                    ViewHelper.getInstance().scaleView(frameIv);
                }
            }
            addView(frameIv);
        }
        return frameIv;
    }

    public ImageView getAvatarView() {
        return avatarIv;
    }
}
