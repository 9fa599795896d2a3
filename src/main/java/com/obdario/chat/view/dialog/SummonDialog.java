/*
 * Shows a non-cancellable summon prompt driven by a SummonCheckBean. setSummonData stores the
 * bean, and refreshViews copies its content, button label, don't-show-again checkbox and subtext
 * into views that exist only after onCreate binds them, so onCreate refreshes again. onCreate also
 * starts a repeating scale pulse and loads the SVGA. Tapping the card, icon or confirm button runs
 * handleConfirm, which branches on hasMoney: "0" opens the common dialog, "1" saves the checkbox
 * choice and sends the summon message, and any other value routes the bean's tag link. show
 * registers with EventBus; dismiss cancels the pulse and unregisters.
 */
package com.obdario.chat.view.dialog;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 召唤弹窗
 */
@EventBusEnabled
@SuppressLint("NewApi")
public class SummonDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Inflated in the constructor so bindViews can look up children from it; it is handed to
     * setContentView in onCreate.
     */
    private View              contentView17;// 弹窗布局
    /**
     * Null until setSummonData runs; every reader checks both it and its data before use.
     */
    private SummonCheckBean checkBean;
    private String            hintText = "思念在每时每刻，想她就召唤她，召唤将通 知对方立即上线，快速回复你";
    /**
     * Appended to the preference key and passed to sendSummonMessage, so it must be set before the
     * user confirms.
     */
    private String summonTag;
    private RensaVioSVGAImageView svgaImageView;

    /**
     * Reused for every pulse cycle; dismiss sets it to null, which makes the pending delayed
     * restart do nothing.
     */
    private ValueAnimator    scaleAnimator;
    private TextView         contentTextView;
    private TextView         confirmButton;
    private ImageView        actionIcon;
    private View dialogView;
    private View unpopupLayout;
    private ImageView        unpopupCheckBox;
    private TextView         unpopupTextView;
    private TextView         subtextView;
    private LinearLayout     contentContainer;
    /**
     * The recipient id passed to sendSummonMessage.
     */
    private String targetUserId;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public SummonDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Neither outside taps nor the back key close the dialog; only the close icon, the confirm
        // paths or the EventBus event do.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        contentView17 = LayoutInflater.from(context).inflate(R.layout.layout_summon_dialog1, null);
    }

    /**
     * 执行确认操作
     */
    private void handleConfirm() {
        // Without a bean nothing happens here; the hasMoney value picks one of three outcomes.
        if(null!=checkBean&&null!=checkBean.getData()) {
            // For "0", the common dialog is shown instead of sending anything, and this dialog
            // closes.
            if ("0".equals(checkBean.getData().getHasMoney())) {// 金币不足
                CommonUtils.showCommonDialog(context);
                dismiss();
                return;
            } else  if ("1".equals(checkBean.getData().getHasMoney())) {
                // With no summon data the dialog still closes below, but nothing is sent.
                if(checkBean.getData().getSummonBean()!=null){
                    if ("1".equals(checkBean.getData().getShow_unpopup()) && unpopupCheckBox != null) {
                        String selectUnpopup = unpopupCheckBox.isSelected() ? "1" : "0";
                        if (StringUtils2.isNotEmpty(selectUnpopup)) {
                            // The checkbox choice is saved per user and per tag. For example, user
                            // 42 with tag "kiss" gives the key KEY_SUMMON_POPUP42kiss, holding "1"
                            // or "0".
                            PreferenceManager2.getInstance().putString("KEY_SUMMON_POPUP" + AppSession.getInstance().getUserId() + summonTag, selectUnpopup);
                        }
                    }
                    SummonBean.DataBean dataBean = checkBean.getData().getSummonBean();
                    // All summon texts and the time come from the bean's summon data, sent along
                    // with targetUserId and summonTag.
                    ChatModuleManager.getInstance().sendSummonMessage(targetUserId,summonTag,dataBean.getMsg(),dataBean.getSuccess_msg(),dataBean.getFail_msg(),dataBean.getTime(),dataBean.getMessage_tips(),dataBean.getTo_button_text(),dataBean.getTitle_text());
                }
                dismiss();
                return;
            }
        }

        // Reached only when hasMoney is neither "0" nor "1"; the dialog stays open on this path.
        if(null!=checkBean&&null!=checkBean.getData()){
            if(context!=null) {
                String tagLink = checkBean.getData().getTag();
                // 如果需要传递勾选状态
                if (checkBean != null && checkBean.getData() != null &&
                        "1".equals(checkBean.getData().getShow_unpopup()) && unpopupCheckBox != null) {
                    // A tag T becomes T&select_unpopup=1 when the checkbox is ticked, or
                    // T&select_unpopup=0 otherwise, so the tag handler receives the user's choice.
                    tagLink += unpopupCheckBox.isSelected() ? "&select_unpopup=1" : "&select_unpopup=0";
                }
                ConfigResponseParser.handleTag(tagLink, context);
            }
        }

    }

    /**
     * 根据屏幕宽度配置弹窗宽度
     */
    private int getDialogWidth6() {
        //根据屏幕大小对弹窗进行布局
        return getLimitedScreenWidth() - dpToPx(60);
    }

    private void refreshViews() {
        // Each view is null-checked, so a call before onCreate changes nothing, and the call made
        // in onCreate fills the views.
        if(null!=checkBean&&null!=checkBean.getData()) {
            if (contentTextView != null && contentContainer != null) {
                contentTextView.setText(checkBean.getData().getContent());
                addLineDecorations();
            }
            if (confirmButton != null) {
                confirmButton.setText(checkBean.getData().getButton_text());
            }
            if (unpopupTextView != null && unpopupLayout != null && unpopupCheckBox != null) {
                if("1".equals(checkBean.getData().getShow_unpopup())){// 显示不再弹窗
                    unpopupLayout.setVisibility(View.VISIBLE);
                    unpopupTextView.setText(checkBean.getData().getSelect_unpopup_text());
                    // The initial tick state comes from the bean; after that, taps toggle it in
                    // onClick.
                    unpopupCheckBox.setSelected("1".equals(checkBean.getData().getSelect_unpopup()));
                } else {
                    unpopupLayout.setVisibility(View.GONE);
                }
            }
            if (subtextView != null) {
                // When the subtext is empty the view is set to GONE, so it takes no space.
                if(StringUtils2.isNotEmpty(checkBean.getData().getSelect_unpopup_subtext())){
                    subtextView.setText(checkBean.getData().getSelect_unpopup_subtext());
                    subtextView.setVisibility(View.VISIBLE);
                }else{
                    subtextView.setVisibility(View.GONE);
                }
            }


        }

    }



    /**
     * 动态添加下划线装饰
     */
    private void addLineDecorations() {
        // Old lines are removed first because refreshViews can run more than once; otherwise the
        // lines would stack up.
        contentContainer.removeAllViews();

        // Posted so the text has been laid out first; before layout, getLineCount returns 0 and no
        // lines would be drawn.
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                if(context == null){
                    return;
                }
                int lineCount = contentTextView.getLineCount();

                int lineHeight = contentTextView.getLineHeight();

                // Adds one gradient line per text line. The first gets a top margin of
                // dipToPx(18); later ones get the larger of dipToPx(29) and the line height, so 58
                // against 60 gives 60.
                for (int i = 0; i < lineCount; i++) {
                    ImageView lineView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    if(i == 0){
                        params.topMargin = DeviceUiUtils.dipToPx(context,18f);// 设置每条线之间的间距
                        lineView.setLayoutParams(params);
                    }else{
                        params.topMargin = Math.max(DeviceUiUtils.dipToPx(context,29f),lineHeight);// 设置每条线之间的间距
                        lineView.setLayoutParams(params);
                    }
                    lineView.setImageResource(R.drawable.bg_gradient_line);
                    contentContainer.addView(lineView);
                }
            }
        });

    }


    /**
     * 加载svga
     */
    private void loadSvga() {
        // The SVGA URL comes from the bean; any exception is printed and swallowed so onCreate
        // carries on.
        try {
            if(null==context){
                return;
            }
            if(null==checkBean||null==checkBean.getData()){
                return;
            }
            svgaImageView.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context,checkBean.getData().getSvga(),svgaImageView,null);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 开始缩放动画
     */
    private void startScaleAnimation() {

        // 定义动画关键帧
        PropertyValuesHolder pvhKeyframes = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0.0f, 1.0f),
                Keyframe.ofFloat(0.33f, 0.92f),
                Keyframe.ofFloat(0.73f, 1.05f),
                Keyframe.ofFloat(1.0f, 1.0f));

        // The keyframes span 300 ms: scale 1.0 at the start, 0.92 at about 99 ms, 1.05 at about
        // 219 ms, then back to 1.0.
        scaleAnimator = new ValueAnimator();
        scaleAnimator.setValues(pvhKeyframes);
        scaleAnimator.setDuration(300);
        scaleAnimator.start();
        // Every frame applies the same value to both axes of the card, icon and button; once the
        // dialog is no longer showing, the animator cancels itself.
        scaleAnimator.addUpdateListener(animation -> {
            float scaleX = (float) animation.getAnimatedValue();
            if(isShowing()) {
                if (dialogView != null) {
                    dialogView.setScaleX(scaleX);
                    dialogView.setScaleY(scaleX);
                }
                if (actionIcon != null) {
                    actionIcon.setScaleX(scaleX);
                    actionIcon.setScaleY(scaleX);
                }
                if (confirmButton != null) {
                    confirmButton.setScaleX(scaleX);
                    confirmButton.setScaleY(scaleX);
                }
            }else{
                if(scaleAnimator != null){
                    scaleAnimator.cancel();
                }
            }
        });
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after a cancel as well, so the restart re-checks
                // isShowing and the field. While the dialog is shown, the loop is 300 ms of motion
                // followed by a 400 ms pause.
                dialogView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isShowing() && null!=scaleAnimator){
                            scaleAnimator.start();
                        }
                    }
                },400);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        contentTextView = contentView17.findViewById(R.id.tv_content);
        contentContainer = contentView17.findViewById(R.id.layout_text_lines);
        dialogView = contentView17.findViewById(R.id.common_dialog);
        confirmButton = contentView17.findViewById(R.id.btn_confirm);
        actionIcon = contentView17.findViewById(R.id.iv_action);
        unpopupLayout = contentView17.findViewById(R.id.layout_not_show_again);
        unpopupCheckBox = contentView17.findViewById(R.id.check_box);
        unpopupTextView = contentView17.findViewById(R.id.tv_not_show_text);
        subtextView = contentView17.findViewById(R.id.tv_not_show_subtext);
        svgaImageView = contentView17.findViewById(R.id.btn_svga);
        
        // 延迟设置按钮间距
        confirmButton.post(() -> {
            // This runs after layout so the layout params are populated. The cast assumes the
            // button's parent is a FrameLayout. Line spacing with multiplier 0 makes each button
            // text line exactly dipToPx(24) tall.
            if (confirmButton != null && context != null) {
                FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
                buttonParams.topMargin = DeviceUiUtils.dipToPx(context, 21f);
                confirmButton.setLayoutParams(buttonParams);
                
                // 设置按钮内部文本行间距
                confirmButton.setLineSpacing(DeviceUiUtils.dipToPx(context, 24f), 0);
            }
        });

        // 设置点击监听器
        contentView17.findViewById(R.id.iv_close).setOnClickListener(this);
        // The row, the checkbox and its label all toggle the same checkbox; the card, the icon and
        // the button all confirm.
        unpopupLayout.setOnClickListener(this);
        unpopupCheckBox.setOnClickListener(this);
        unpopupTextView.setOnClickListener(this);
        dialogView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        actionIcon.setOnClickListener(this);
    }

    public void setSummonTag(String summonTag) {
        this.summonTag = summonTag;
    }

    /**
     * Can be called before or after show, since refreshViews only fills views that are already
     * bound.
     */
    public void setSummonData(SummonCheckBean checkBean) {
        this.checkBean = checkBean;
        refreshViews();
    }

    @Override
    public void dismiss() {
        // The animator is set to null so a pending 400 ms restart finds null and does nothing.
        super.dismiss();
        // 释放缩放动画
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        // Uses the same annotation check as show, so register and unregister stay paired.
        if (SummonDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.layout_not_show_again:
            case R.id.check_box:
            case R.id.tv_not_show_text:
                // The selection state is the value that handleConfirm reads and saves.
                unpopupCheckBox.setSelected(!unpopupCheckBox.isSelected());
                break;
            // A tap anywhere on the card body confirms, not only a tap on the button.
            case R.id.common_dialog:
            case R.id.iv_action:
            case R.id.btn_confirm:
                handleConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the animation, the SVGA load and the refresh use
        // them, and the refresh comes last to show data that was set earlier.
        super.onCreate(savedInstanceState);

        // 设置弹窗布局
        super.setContentView(contentView17, new ViewGroup.LayoutParams(getDialogWidth6(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // 绑定视图
        bindViews();
        // 开始缩放动画
        startScaleAnimation();
        // 加载svga
        loadSvga();
        // 刷新视图
        refreshViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Closes on the event whose code is EVENT_CODE_0139, delivered on the main thread.
        if ("EVENT_CODE_0139".equals(event.getCode())) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Registered after super.show, so events are received only once the dialog is shown.
        if (SummonDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

}
