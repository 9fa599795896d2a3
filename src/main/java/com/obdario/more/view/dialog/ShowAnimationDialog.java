/*
 * Shows a full-screen, non-cancelable dialog with an animated image, a title, a face-span
 * description and a jump area that opens a scene named by jumpTarget. bindAnimation renders with a
 * caller-supplied FaceGifHelper and prefixes the title. bindAnimationBean creates and starts its
 * own FaceGifHelper in faceAnimator, which dismiss later stops and releases. Showing the dialog,
 * closing it and tapping the jump area each report an analytics event with a different common_key.
 */
package com.obdario.more.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.more.entity.ShowAnimationBean;

import java.util.HashMap;
import java.util.Map;

public class ShowAnimationDialog extends BaseDialog implements View.OnClickListener {

    private ImageView      animationView;
    private TextView       tagView;
    private TextView       titleView;
    private TextView       descView;
    private ImageView      closeView;
    private LinearLayout   jumpLayout;
    /**
     * Scene key handed to openScene. It stays empty until one of the bind methods sets it.
     */
    private String         jumpTarget = "";
    /**
     * Set only by bindAnimationBean. Being non-null also decides whether a jump tap closes the
     * dialog.
     */
    private FaceGifHelper faceAnimator;

    /**
     * Inflated with no parent, so the match-parent size is given in setContentView. Back and
     * outside touches are disabled, leaving the close and jump views as the dialog's own ways out.
     */
    public ShowAnimationDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_show_animation, null);
        initView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Sends the showAnimDialog event with the given key under "common_key".
     */
    private void reportEvent(String common_key) {
        Map<String, Object> params = new HashMap<>();
        params.put("common_key", common_key);
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.showAnimDialog, params);
    }

    private void initView(View view) {
        descView = view.findViewById(R.id.tv_desc);
        animationView = view.findViewById(R.id.iv_animation);
        titleView = view.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        tagView = view.findViewById(R.id.tv_tag);
        jumpLayout = view.findViewById(R.id.lly_jump);
        jumpLayout.setOnClickListener(this);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }


    /**
     * GIF URLs load as GIF. Other images use FitCenter both for WebP drawables and for ordinary
     * bitmaps. Both paths cache on disk and skip the memory cache. An empty animation clears the
     * image. The helper is used but not stored, so dismiss does not release it and the caller
     * keeps ownership. tagView is not set here.
     */
    public void bindAnimation(String animation, String title, String tips, String tag, FaceGifHelper faceGifHelper) {
        if (StringUtils2.isNotEmpty(animation)) {
            if (RensaVioImageLoader.getInstance().isGifUrl(animation)) {
                ImageLoader2.with(getContext()).asGif().load(animation).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(0).into(animationView);
            } else {
                ImageLoader2.with(getContext()).load(animation).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(0).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new FitCenter())).transform(new FitCenter()).into(animationView);
            }
        } else {
            animationView.setImageResource(0);
        }

        faceGifHelper.showFaceSpans(tips, descView, tips, null, null, true);
        titleView.setText("开启" + title);
        jumpTarget = tag;
    }

    /**
     * The helper's thread is stopped before the helper is released.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (faceAnimator != null) {
            faceAnimator.stopThread();
            faceAnimator.release();
        }
    }

    /**
     * Close always dismisses. Jump opens the scene but dismisses only after bindAnimationBean, so
     * a dialog bound with bindAnimation stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                reportEvent("关闭");
                dismiss();
                break;
            case R.id.lly_jump:
                reportEvent("跳转");
                // 跳转
                ConfigResponseParser.openScene(jumpTarget, getContext());
                if (faceAnimator != null) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The event is reported after super.show, so it is not sent if show throws.
     */
    @Override
    public void show() {
        super.show();
        reportEvent("展示");
    }

    /**
     * A null bean leaves the dialog unchanged. The helper is started before showFaceSpans uses it,
     * and face rendering follows the chat module's enabled state. This path also fills the tag
     * text.
     */
    public void bindAnimationBean(ShowAnimationBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(bean.getAnimation())) {
            if (RensaVioImageLoader.getInstance().isGifUrl(bean.getAnimation())) {
                ImageLoader2.with(getContext()).asGif().load(bean.getAnimation()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(0).into(animationView);
            } else {
                ImageLoader2.with(getContext()).load(bean.getAnimation()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(0).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new FitCenter())).transform(new FitCenter()).into(animationView);
            }
        } else {
            animationView.setImageResource(0);
        }
        faceAnimator = new FaceGifHelper(getContext());
        faceAnimator.setFaceSize(R.color.common_c_0d0dff);
        faceAnimator.setAnimated(false);
        faceAnimator.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceAnimator.startThread();

        faceAnimator.showFaceSpans(bean.getTips(), descView, bean.getTips(), null, null, true);
        titleView.setText(bean.getTitle());
        tagView.setText(bean.getTag_title());
        jumpTarget = bean.getTag();
    }
}
