/*
 * Shows a dialog in which a tree image or SVGA animation drifts sideways in an endless linear
 * loop, with a level label and an action button. The constructor inflates the layout and looks up
 * every view, so bindTreeData can be called right after construction. onCreate attaches that
 * layout, and onStart posts the animation start until the container has a measured width. The
 * button and the close icon share one click handler: the button routes by the String tag stored in
 * bindTreeData, and the close icon calls dismiss, which also cancels the drifting animator.
 */
package com.obdario.ranking.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ranking.bean.LoveHomeBean;

/**
 * 爱情树弹窗
 *
 */
public class LoveHomeTreeDialog extends BaseDialog{

    private FrameLayout treeContainer;// 爱情树容器
    private RensaVioSVGAImageView treeSvga;// 爱情树
    private TextView levelText;// 爱情树等级
    private ImageView closeButton;// 关闭按钮
    private TextView buttonText;// 按钮文字
    private ObjectAnimator floatAnimator; // 飘动动画
    private int treeWidth = 0; // 树的宽度


    /**
     * Uses the commonMyDialog2 style and a transparent window background, then caches the tree
     * width of 120dp in pixels as the drift's start offset.
     */
    public LoveHomeTreeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context=context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent, so the XML root's layout params are dropped; onCreate supplies
        // WRAP_CONTENT params instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_love_home_tree, null);
        // 树的宽度
        treeWidth = DensityUtils.dip2px(context, 120);

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WRAP_CONTENT makes the dialog size itself to the inflated content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 在容器完成布局后启动动画
        treeContainer.post(() -> {
            // Runs after the container's layout pass, so getWidth returns the measured width
            // rather than 0.
            int lollipopWidth = DensityUtils.dip2px(context, 300);
            // Example at density 1: a 500px container gives 500 - 300 - 47 = 153, so the tree
            // moves from -120 to -153. A container narrower than 347dp gives a negative distance,
            // and the tree then moves right instead.
            float distance = treeContainer.getWidth() - lollipopWidth - DensityUtils.dip2px(context, 47);
            startFloating(distance);
        });
    }

    // 开始飘动动画
    private void startFloating(float distance) {
        // 重置到起始位置
        treeContainer.setTranslationX(-treeWidth);

        // 创建平移动画
        floatAnimator = ObjectAnimator.ofFloat(treeContainer, "translationX",
                -treeWidth, -distance);

        // 设置动画参数
        floatAnimator.setDuration(30000); // 30秒
        // The linear interpolator keeps the speed constant over the 30-second pass. With the
        // default restart mode, each repeat jumps back to -treeWidth.
        floatAnimator.setInterpolator(new LinearInterpolator());
        floatAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环

        // 开始动画
        floatAnimator.start();
    }

    // 初始化控件
    private void initViews() {
        // 获取控件引用
        treeContainer = contentView.findViewById(R.id.tree_container);
        treeSvga = contentView.findViewById(R.id.tree_svga);
        treeSvga.setInterceptDetachedFromWindow(true);
        levelText = contentView.findViewById(R.id.level_text);
        buttonText = contentView.findViewById(R.id.button_text);
        // Both clickable views route to this dialog's onClick, which tells them apart by view id.
        buttonText.setOnClickListener(this);
        closeButton = contentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
    }

    // 绑定树数据
    public void bindTreeData(LoveHomeBean.LoveTreeDialogBean data) {
        // data must be non-null. An SVGA URL takes priority over a static image. If both are
        // empty, the view keeps whatever it showed before.
        if(StringUtils2.isNotEmpty(data.getTree_svga())) {
            SvgaCacheManager.getInstance().loadSvgaUrl(context, data.getTree_svga(), treeSvga);
        }else if(StringUtils2.isNotEmpty(data.getTree_img())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context,data.getTree_img(),treeSvga,0);
        }
        levelText.setText(data.getLevel_desc());
        buttonText.setText(data.getButton_text());
        // The tag is the jump target read back in onClick; only a String tag is acted on.
        buttonText.setTag(data.getButton_tag());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animator is null if the posted start never ran. Without this cancel, the infinite
        // repeat would keep running after the dialog closes.
        if(floatAnimator!=null && floatAnimator.isRunning()){
            floatAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.button_text) {
            // instanceof also rejects a null tag, so a button with no tag does nothing.
            if(v.getTag() instanceof String){
                ConfigResponseParser.jumpByTag((String)v.getTag(),context);
            }
        }else if(v.getId()==R.id.close_button) {
            dismiss();
        }
    }
}
