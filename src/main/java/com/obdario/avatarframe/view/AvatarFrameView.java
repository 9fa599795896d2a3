/*
 * Wraps a single avatar-and-frame view taken from its inflated layout and forwards avatar, frame
 * and SVGA-stop calls to it. setFrameSize derives both the outer frame size and the inner avatar
 * size from one dp value.
 */
package com.obdario.avatarframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;

/**
 * 头像 + 挂件加载 自定义view
 */
public class AvatarFrameView extends FrameLayout {
    AvatarFrameLoadView loadView;
    public AvatarFrameView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131495336, this);
        findViews();
    }

    private void findViews(){
        // Only stopSvga checks this for null. The load and size methods assume the inflated layout
        // supplied the view.
        loadView = findViewById(R.id.user_avatar_iv);

    }

    /***
     * 停止svga
     */
    /** 页面销毁时停止动画 */
    public void release() {
        stopSvga();
    }

    public void stopSvga(){
        if (loadView != null)loadView.stopSvga();
    }

    public void loadAvatar(String avatar) {
        loadView.loadAvatar(avatar);
    }

    public void loadFrame(@Nullable String avatarFrameUrl, @Nullable String avatarFrame) {
        loadView.loadFrame(avatarFrameUrl, avatarFrame);
    }



    public void loadFrame(@Nullable String avatarFrameUrl, @Nullable String avatarFrame, boolean immediate) {
        loadView.loadFrame(avatarFrameUrl, avatarFrame,immediate);
    }

    /**
     * 设置挂件大小
     * @param frameSize
     */
    public void setFrameSize(int frameSize){
        // The dp value is converted to pixels for the outer square. For example, 60 dp gives a 60
        // dp frame and, below, a 44 dp avatar, leaving an 8 dp ring on each side.
        int frameSiz = DensityUtils.dp2px(getContext(),frameSize);
        ViewGroup.LayoutParams params = loadView.getLayoutParams();
        params.width = frameSiz;
        params.height = frameSiz;
        loadView.setLayoutParams(params);
        //设置头像挂件大小
        int avatarSize = DensityUtils.dp2px(getContext(),frameSize - 16);
        // The 16 dp is subtracted before the conversion, and the result is passed as pixels to
        // setAvatarSize.
        loadView.setAvatarSize(avatarSize);
    }
}
