/*
 * Holds two avatar-and-frame views from its inflated layout and forwards avatar and frame loads to
 * the first or the second according to the method name. stopSvga and release stop both animations.
 * setFrameSize gives both views the same outer and inner sizes, while setFrameMargin moves only
 * the first.
 */
package com.obdario.avatarframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

/**
 * cp头像 + 挂件加载 自定义view
 */
public class CpAvatarFrameView extends FrameLayout {

    private AvatarFrameLoadView secondAvatarView;
    private AvatarFrameLoadView firstAvatarView;
    public CpAvatarFrameView(@NonNull Context context) {
        this(context, null);
    }

    public CpAvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpAvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(2131495249, this);
        findViews();
    }

    private void findViews() {
        // Both views are looked up once here, and every load method uses them without a null
        // check.
        firstAvatarView = findViewById(2131297321);
        secondAvatarView = findViewById(2131297310);
    }

    /***
     * 停止svga
     */
    /** 页面销毁时停止动画 */
    public void release() {
        stopSvga();
    }

    public void stopSvga(){
        // Each view is checked and stopped on its own, so a missing one does not prevent stopping
        // the other.
        if (firstAvatarView != null)firstAvatarView.stopSvga();
        if (secondAvatarView != null) secondAvatarView.stopSvga();
    }

    public void loadSecondAvatar(String avatar) {
        secondAvatarView.loadAvatar(avatar);
    }

    public void loadSecondFrame(@Nullable String avatarFrameUrl, @Nullable String avatarFrame) {
        secondAvatarView.loadFrame(avatarFrameUrl, avatarFrame);
    }

    public void loadFirstAvatar(String avatar) {
        firstAvatarView.loadAvatar(avatar);
    }

    public void loadFirstFrame(@Nullable String avatarFrameUrl, @Nullable String avatarFrame) {
        firstAvatarView.loadFrame(avatarFrameUrl, avatarFrame);
    }

    public void setFrameMargin(int margin) {
        int offset =DensityUtils.dp2px(getContext(),margin);
        // The cast requires the first view's parent in the inflated layout to be a RelativeLayout,
        // or it throws ClassCastException. The margin arrives in dp and is applied in pixels as a
        // start margin, which is on the right in right-to-left layouts.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstAvatarView.getLayoutParams();
        layoutParams.setMarginStart(offset);
        firstAvatarView.setLayoutParams(layoutParams);
    }

    public void setFrameSize(int size){
        // Both views get the same square. For example, size 50 makes two 50 dp frames.
        int frameSize = DensityUtils.dp2px(getContext(),size);
        ViewGroup.LayoutParams params = secondAvatarView.getLayoutParams();
        params.width = frameSize;
        params.height = frameSize;
        secondAvatarView.setLayoutParams(params);
        ViewGroup.LayoutParams paramsFirst = firstAvatarView.getLayoutParams();
        paramsFirst.width = frameSize;
        paramsFirst.height = frameSize;
        firstAvatarView.setLayoutParams(paramsFirst);

        //设置头像挂件大小
        int avatarSize = DensityUtils.dp2px(getContext(),size - 16);
        // Both avatars shrink by 16 dp, so size 50 gives 34 dp avatars. setAvatarSize takes
        // pixels, and a pixel result of 0 leaves the avatars unchanged.
        secondAvatarView.setAvatarSize(avatarSize);
        firstAvatarView.setAvatarSize(avatarSize);
    }
}
