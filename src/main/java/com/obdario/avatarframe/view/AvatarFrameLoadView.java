/*
 * Shows a user avatar with a decorative frame drawn over it, either as a static image or as an
 * SVGA animation. The constructor reads styled attributes, inflates the layout and applies shape,
 * border, placeholder and size to the rounded avatar image. The frame image view and the SVGA view
 * are created lazily by their getters. Each getter replaces any inflated child with the same id by
 * a fresh full-size, centered view. loadAvatar and loadFrame fill these views from URLs, while
 * stopSvga, hideFrames and hideSvgaFrame act only on frame views that already exist.
 */
package com.obdario.avatarframe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.view.RoundImageView;
import com.bumptech.glide.Priority;
import com.luck.picture.lib.R;
import com.obdario.common.util.GlideImageCache;
import com.obdario.avatarframe.manager.AvatarFrameManager;

/**
 * 头像 + 挂件加载 自定义view
 */
public class AvatarFrameLoadView extends FrameLayout {

    private RoundImageView avatarView;
    private ImageView avatarFrameIv;
    private RensaVioSVGAImageView avatarSvgaFrameIv;
    /**
     * These attribute values are in pixels or raw ints. They stay at 0 or false when no attributes
     * are given, and setupAvatarView applies them once.
     */
    private float cornerRadius;
    private float borderWidth;
    private int borderColor;
    private int placeholderResId;
    private boolean circleCrop;
    private float avatarSize;
    public AvatarFrameLoadView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarFrameLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarFrameLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化属性
        initAttrs(context, attrs);
        //初始化控件
        LayoutInflater.from(context).inflate(2131495235, this);
        //设置头像
        setupAvatarView();
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        // Without attributes every setting keeps its default of 0 or false, so the avatar keeps
        // the shape, border and size from the layout.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.AvatarFrameLoadView);
        circleCrop = typedArray.getBoolean(5, false);
        cornerRadius = typedArray.getDimension(3, 0);
        placeholderResId = typedArray.getResourceId(4, 0);
        borderWidth = typedArray.getDimension(2, 0);
        borderColor = typedArray.getColor(1, 0);
        avatarSize = typedArray.getDimension(0, 0);
        // This returns the typed array to the framework pool, so no attribute can be read from it
        // afterwards.
        typedArray.recycle();
    }


    private void setupAvatarView() {
        avatarView =  findViewById(R.id.avatar_view);
        avatarView.setCircle(circleCrop);
        // Pixel dimensions are truncated to int, so a 10.7 px radius becomes 10 px.
        avatarView.setCornerRadius((int) cornerRadius);
        avatarView.setBorderWidth((int) borderWidth);
        avatarView.setBorderColor(borderColor);
        if (placeholderResId != 0) avatarView.setImageResource(placeholderResId);
        // A size of 0 means none was set, so the inflated layout size is kept. Otherwise the
        // avatar becomes a square of that many pixels.
        if (avatarSize != 0){
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            params.width =(int) avatarSize;
            params.height =(int) avatarSize;
            avatarView.setLayoutParams(params);
        }
    }

    private RensaVioSVGAImageView getAvatarSvgaFrameIv() {
        // The view is built only on first use, so a view that never gets a frame id never holds an
        // SVGA view.
        if (avatarSvgaFrameIv == null) {
            avatarSvgaFrameIv = findViewById(R.id.avatar_frame_image);
            // Any inflated view with this id is removed. It is replaced by a new SVGA view with
            // the same id, full size and centered, added as the last child so it draws above the
            // avatar.
            if (avatarSvgaFrameIv != null) removeView(avatarSvgaFrameIv);
            avatarSvgaFrameIv = new RensaVioSVGAImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            avatarSvgaFrameIv.setLayoutParams(lp);
            avatarSvgaFrameIv.setInterceptDetachedFromWindow(true);//开启拦截onDetachedFromWindow
            avatarSvgaFrameIv.setId(R.id.avatar_frame_image);
            addView(avatarSvgaFrameIv);
        }
        return avatarSvgaFrameIv;
    }

    /***
     * 停止svga
     */
    public void stopSvga() {
        // A failure while stopping is swallowed, so it does not reach the caller.
        try {
            // This checks the field rather than the getter, so stopping never creates the SVGA
            // view.
            if (avatarSvgaFrameIv != null) avatarSvgaFrameIv.stopPlaying();
        } catch (Exception e) {

        }
    }

    public void loadAvatar(String avatar) {
        // A non-empty URL makes the avatar visible and loads it through the shared image loader.
        // An empty one hides the avatar instead.
        if (StringUtils2.isNotEmpty(avatar)) {
            getAvatarView().setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), avatar, getAvatarView(), 0);
        } else {
            getAvatarView().setVisibility(GONE);
        }
    }

    /**
     * 头像框
     */

    public void loadFrame(String frameUrl, String frameId) {
        // This is the normal-priority load, the same as passing immediate as false.
        loadFrame(frameUrl, frameId, false);
    }

    /**
     * 加载头像挂件
     *
     * @param frameUrl  挂件图片
     * @param frameId   挂件id
     * @param immediate 是否优先加载图片
     */
    public void loadFrame(String frameUrl, String frameId, boolean immediate) {
        //给图片tag赋值
        getAvatarFrameIv().setTag(frameId);
        //挂件图片url不为空的时候
        if (StringUtils2.isNotEmpty(frameUrl)) {
            getAvatarFrameIv().setVisibility(VISIBLE);
            // Immediate requests go through GlideImageCache with Glide's IMMEDIATE priority. Other
            // requests use the shared image loader with a placeholder argument of 0.
            if (immediate) {
                GlideImageCache.getInstance().loadBitmap(getAvatarFrameIv(), frameUrl, null, Priority.IMMEDIATE);
            } else {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), frameUrl, getAvatarFrameIv(), 0);
            }
        } else {//挂件图片为空，隐藏
            getAvatarFrameIv().setVisibility(GONE);
        }
        // 显示动态图片
        if (StringUtils2.isEmpty(frameId)) {//挂件图片id为空，则加载 图片，并隐藏svga
            getAvatarFrameIv().setVisibility(StringUtils2.isNotEmpty(frameUrl) ? VISIBLE : GONE);
            // No frame id means only the static image is used. The SVGA view is hidden only if it
            // already exists, so a plain image frame never creates one.
            hideSvgaFrame();
        } else {//图片id不为空,则优先加载svga图片
            // With a frame id, the manager gets both the SVGA view, created here on first use, and
            // the static image view, and decides how the frame is shown.
            AvatarFrameManager.getInstance().loadFrameSvg(frameId, getAvatarSvgaFrameIv(), getAvatarFrameIv());
        }
    }

    /**
     * 隐藏挂件图片和svga图片
     */
    public void hideFrames() {
        // Each frame view is hidden only if it was already created, so this method never builds
        // views. INVISIBLE keeps their layout space.
        if (avatarFrameIv != null) {
            getAvatarFrameIv().setVisibility(INVISIBLE);
        }
        if (avatarSvgaFrameIv != null) {
            getAvatarSvgaFrameIv().setVisibility(INVISIBLE);
        }
    }

    public ImageView getAvatarFrameIv() {
        // This lazily replaces the inflated frame image with a new full-size, centered ImageView
        // of the same id. The new view is added last so it draws over the avatar.
        if (avatarFrameIv == null) {
            avatarFrameIv = findViewById(R.id.avatar_frame_iv);
            if (avatarFrameIv != null) removeView(avatarFrameIv);
            avatarFrameIv = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            avatarFrameIv.setLayoutParams(lp);
            avatarFrameIv.setId(R.id.avatar_frame_iv);
            addView(avatarFrameIv);
        }
        return avatarFrameIv;
    }

    /**
     * 获取当前头像大小
     */
    public float getAvatarSize() {
        // This is the pixel size read from the attributes, or 0 when none was set.
        return avatarSize;
    }

    public void setAvatarSize(int avatarSize) {
        // The argument is in pixels, and 0 leaves the current avatar size unchanged.
        if (avatarSize != 0){
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            params.width =avatarSize;
            params.height =avatarSize;
            avatarView.setLayoutParams(params);
        }
    }

    public ImageView getAvatarView() {
        if (circleCrop) {
            return avatarView;
        } else {
            return avatarView;
        }
    }

    /**
     * 隐藏svga
     */
    public void hideSvgaFrame() {
        if (avatarSvgaFrameIv != null) getAvatarSvgaFrameIv().setVisibility(INVISIBLE);
    }
}
