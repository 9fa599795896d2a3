/*
 * Runs a settings screen for a per-user chat switch with priced packages. onCreate checks the
 * intent extras, initView wires the views and the package grid, and bindData fills them from the
 * popup data and starts a repeating pulse on the main button. The switch state is one of the
 * strings "0", "1" and "2" in switchStatus, and originalSwitchStatus holds the last value the
 * server accepted so a failed or cancelled change can roll back to it. Opening and closing go
 * through startPurchase or showCloseDialog, which may first show a confirmation dialog, and then
 * through submitSwitchStatus. submitSwitchStatus sends the chosen package to the server and, on
 * success, broadcasts a FlashChatSettingEvent. The custom-price path keeps its package in
 * pendingPackage and tags its calls with source 3, so the same submit logic uses that package
 * instead of the grid selection.
 */
package com.obdario.chat.activity;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.FlashChatPackageAdapter;
import com.obdario.chat.asynctask.CommonTagQueryTask;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.model.bean.FlashChatPopupBean;
import com.obdario.chat.model.bean.FlashChatSettingEvent;
import com.obdario.chat.view.dialog.FlashChatCustomPriceDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.view.BaseObdaRioActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：闪聊设置页面
 */
public class FlashChatIndexActivity extends BaseObdaRioActivity implements View.OnClickListener {

    /**
     * 传入用户 id
     */
    private static final String KEY_USERID = "KEY_USERID";
    /**
     * 传入闪聊弹窗数据
     */
    private static final String KEY_FLASH_CHAT_POPUP = "KEY_FLASH_CHAT_POPUP";

    /**
     * 关闭按钮
     */
    private ImageView closeButton;
    /**
     * 开关图片
     */
    private ImageView switchButton;

    /**
     * Loaded as an image from the title URL in the popup data rather than shown as text; hidden
     * when that URL is empty.
     */
    private ImageView titleImage;

    /**
     * Both side icons are shown and hidden together with the subtitle text in bindData.
     */
    private ImageView subTitleLeftIcon;
    private ImageView subTitleRightIcon;
    private TextView subTitleView;

    private TextView descView;


    /**
     * 套餐列表
     */
    private RecyclerView packageList;
    /**
     * Created in initView with no data, then given the package list in bindData; the selected flag
     * on its items is what getSelectedPackage reads.
     */
    private FlashChatPackageAdapter packageAdapter;

    /**
     * 权益区域
     */
    private LinearLayout benefitLayout;
    /**
     * At most two benefit entries are shown, one per view, and a view whose entry is missing is
     * hidden.
     */
    private View benefitView1;
    private View benefitView2;

    /**
     * 主按钮区域
     */
    private ViewGroup mainButton;
    /**
     * 动画动态设置按钮scaleX、scaleY
     */
    private ObjectAnimator scaleAnimator;
    /**
     * 按钮文案
     */
    private TextView buttonText;
    /**
     * 按钮光晕 SVGA
     */
    private RensaVioSVGAImageView svgaButton;

    private TextView bottomDescView;
    /**
     * Set INVISIBLE rather than GONE when there is no bottom text, so the row keeps its space in
     * the layout.
     */
    private View bottomView;
    /**
     * 内容根布局
     */
    private View rootContent;

    /**
     * 动画是否空闲
     */
    private boolean idle = true;

    /**
     * 按钮缩放动画的关键帧：
     * 0-0.28 缩小到 0.9；
     * 0.28-0.56 恢复到 100%；
     * 0.56-0.76 缩小到 0.95；
     * 0.76-1.0 恢复到 100%；
     */
    private static final float SEG_0_START = 0f, SEG_0_END = 0.28f, SEG_0_SCALE = 0.9f;
    /**
     * These, with the SEG_0 values, are fractions of one pulse: at 1000 ms with linear timing the
     * button reaches 0.9 at 280 ms, 1.0 at 560 ms, 0.95 at 760 ms and 1.0 again at 1000 ms.
     */
    private static final float SEG_1_END = 0.56f;
    private static final float SEG_2_END = 0.76f;
    private static final float SEG_3_END = 1.0f;
    private static final float X_1 = 1.0f;  // 停留在正常尺寸
    private static final float X_2 = 0.95f; // 进一步缩小到 0.95 倍
    private static final float X_3 = 1.0f;  // 复原到正常尺寸

    /**
     * 1.0 × 1000 gives 1000 ms for one full pulse.
     */
    private static final long SCALE_TOTAL_DURATION = (long) (1.0 * 1000);

    /**
     * Pause after each pulse ends; with the 1000 ms pulse one cycle takes about 3 s.
     */
    private static final long CLICK_PULSE_DELAY = 2000;

    /**
     * Posted on mainButton by the animator's end listener and removed in stopAnimation; playPulse
     * rechecks idle, so a run that slips through after stopping does nothing.
     */
    private final Runnable restartPulseTask = new Runnable() {
        @Override
        public void run() {
            playPulse();
        }
    };


    /**
     * 用户 ID
     */
    private String userId;
    /**
     * 弹窗原始数据
     */
    private FlashChatPopupBean popupBean;
    /**
     * 弹窗数据
     */
    private FlashChatPopupBean.DataBean popupData;

    /**
     * 原始开关状态
     */
    private String originalSwitchStatus = "0";
    /**
     * 当前开关状态
     */
    private String switchStatus = "0";
    /**
     * 选中的套餐 ID
     */
    private String selectedPackageId = "";
    /**
     * 选中的套餐价格
     */
    private String selectedPackagePrice = "";
    /**
     * 是否正在显示确认弹窗
     */
    private boolean dialogShowing = false;
    /**
     * 用户是否已经点了付费弹窗的确认支付按钮
     */
    private boolean confirmed = false;

    /**
     * 自定义金额弹窗
     */
    private FlashChatCustomPriceDialog customPriceDialog;

    /**
     * 最后一次点击的来源。0默认，3自定义金额弹窗点击
     */
    private int clickSource = 0;

    /**
     * 待处理的自定义套餐
     */
    private FlashChatPopupBean.PackageBean pendingPackage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        autoStatusBar = false;
        setContentView(2131493014);

        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparentStatusBar(this);

        userId = getIntent().getStringExtra(KEY_USERID);
        Serializable serializable = getIntent().getSerializableExtra(KEY_FLASH_CHAT_POPUP);
        // A non-empty user id and a popup bean with data are both required; otherwise the screen
        // finishes before initView, leaving every view field null, which is why finish and the
        // animation methods null-check their views.
        if(!StringUtils2.isEmpty(userId) && serializable instanceof FlashChatPopupBean && ((FlashChatPopupBean) serializable).getData() != null){
            popupBean = (FlashChatPopupBean) serializable;
            popupData = popupBean.getData();
            initView();
            bindData();
        }else {
            finish();
        }
    }

    /**
     * Teardown runs before the base finish so no pulse restarts on a closing screen. This method
     * can run from onCreate before initView has set any view, so every field is null-checked.
     */
    @Override
    public void finish() {
        stopAnimation();
        if(svgaButton != null){
            svgaButton.x();
        }
        // The close listener is removed before dismissing, so it cannot clear pendingPackage
        // during teardown even if dismissal triggers it.
        if (customPriceDialog != null && customPriceDialog.isShowing()) {
            customPriceDialog.setOnCloseListener(null);
            customPriceDialog.dismiss();
        }
        super.finish();
        // Called after super.finish so the exit runs with no transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back leaves with no confirmation and does not save pending changes.
        closeActivity();
    }

    /**
     * 开始付费（有确认弹窗时先弹出确认，再向服务端发起修改请求）
     *
     * @param source 点击来源，3=自定义金额弹窗点击
     */

    private void startPurchase(int source) {
        // Without a confirmation dialog the purchase is submitted at once; for source 3 the
        // custom-price dialog is told first that the purchase went ahead.
        if (popupData == null || popupData.getSwitch_dialog() == null) {
            clickSource = source;
            if(source == 3 && customPriceDialog != null && customPriceDialog.isShowing()){
                customPriceDialog.onPurchaseConfirmed();
            }
            submitSwitchStatus("1", true);
            return;
        }
        // Source 3 uses pendingPackage and other sources use the grid selection. With no package,
        // the switch display rolls back and an open custom dialog is restored.
        FlashChatPopupBean.PackageBean pack = getPackageForSource(source);
        if (pack == null) {
            ToastUtils.showToast("请选择闪聊套餐");
            resetSwitchStatus();
            if(source == 3 && customPriceDialog != null && customPriceDialog.isShowing()){
                customPriceDialog.restoreAfterCancel();
            }
            return;
        }
        // Stops repeated taps from stacking a second confirmation dialog.
        if (dialogShowing) {
            return;
        }

        clickSource = source;
        // confirmed is cleared so the dismissal callback of this dialog (code 100) can tell
        // whether pay was pressed before it closed.
        confirmed = false;
        dialogShowing = true;
        // Serializing and parsing again yields a separate DialogButton, so filling in the
        // placeholders leaves the template in popupData untouched for later purchases.
        String dialogJson = new GsonParser().toJsonString(popupData.getSwitch_dialog());
        DialogButton dialogButton = new GsonParser().parse(dialogJson, DialogButton.class);
        // 替换内容里的占位符
        String content = dialogButton != null ? dialogButton.getContent() : null;
        if (StringUtils2.isNotEmpty(content)) {

            String time_label =  StringUtils2.nullToEmpty(pack.getTime_label());
            String time_label_text = StringUtils2.nullToEmpty(pack.getTime_label_text());
            String price = StringUtils2.nullToEmpty(pack.getPrice());

            // Example: "{time_label}{time_label_text} for {price}" with label "1", text "min" and
            // price "10" becomes "1min for 10"; a missing package field becomes an empty string.
            content = content
                    .replace("{time_label}", time_label)
                    .replace("{time_label_text}", time_label_text)
                    .replace("{price}", price);
            dialogButton.setContent(content);
        }
        CommonUtils.createObdarioDialog(this, dialogButton, true, new ResultCallback() {
            @Override
            public void callback(int code, Object obj) {
                // Code 1 is pay, 2 is cancel and 100 is the dialog going away; each clears
                // dialogShowing so a new dialog can open.
                if (code == 1) {
                    // 用户点付费
                    dialogShowing = false;
                    confirmed = true;
                    if(clickSource == 3 && customPriceDialog != null && customPriceDialog.isShowing()){
                        customPriceDialog.onPurchaseConfirmed();
                    }
                    submitSwitchStatus("1", true);
                } else if (code == 2) {
                    // 用户点取消
                    dialogShowing = false;
                    onPurchaseDismissed();
                } else if (code == 100) {
                    // 弹窗消失，付费成功时不走此处
                    dialogShowing = false;
                    // Pay sets confirmed before the dialog closes, so the dismissal that follows a
                    // purchase does not undo the switch display.
                    if (confirmed) {
                        return;
                    }
                    onPurchaseDismissed();
                }
            }

            @Override
            public void callback(int code, Object obj, Object extra, Object button) {

            }
        });
    }

    /**
     * 按钮呼吸缩放动画
     */
    private void startAnimation() {
        // With no button there is nothing to animate, which is the case when onCreate finished
        // early.
        if(mainButton == null){
            return;
        }
        // stopAnimation drops any running animator and queued restart so two pulse loops never
        // overlap; idle must then be cleared or playPulse would return at once.
        stopAnimation();
        idle = false;

        // 硬件加速提升性能
        mainButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The same keyframes are used on both axes so the button scales uniformly.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(
                "scaleX",
                Keyframe.ofFloat(SEG_0_START, 1f),
                Keyframe.ofFloat(SEG_0_END, SEG_0_SCALE),
                Keyframe.ofFloat(SEG_1_END, X_1),
                Keyframe.ofFloat(SEG_2_END, X_2),
                Keyframe.ofFloat(SEG_3_END, X_3));

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(
                "scaleY",
                Keyframe.ofFloat(SEG_0_START, 1f),
                Keyframe.ofFloat(SEG_0_END, SEG_0_SCALE),
                Keyframe.ofFloat(SEG_1_END, X_1),
                Keyframe.ofFloat(SEG_2_END, X_2),
                Keyframe.ofFloat(SEG_3_END, X_3));

        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(mainButton, scaleX, scaleY);
        scaleAnimator.setDuration(SCALE_TOTAL_DURATION);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 播放完成，等待 2 秒再重启动画
                if (!idle && !DeviceHelper.isContextDestroyed(FlashChatIndexActivity.this) && !isFinishing() && mainButton != null) {
                    // Android also calls onAnimationEnd after a cancel; stopAnimation sets idle
                    // first, so a cancelled pulse never schedules a restart.
                    mainButton.postDelayed(restartPulseTask, CLICK_PULSE_DELAY);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The first pulse plays at once; each later one is scheduled by the end listener.
        playPulse();
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // idle must be set before cancel, because cancel runs the end listener and would otherwise
        // post another restart.
        idle = true;
        if (mainButton != null) {
            mainButton.removeCallbacks(restartPulseTask);
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }

        if(mainButton != null){
            // Scale is reset because a cancel can leave the button partway through, for example at
            // 0.9.
            mainButton.setScaleX(1f);
            mainButton.setScaleY(1f);
        }
    }

    /**
     * 刷新按钮文案
     */
    private void refreshButtonText() {
        // An empty label leaves the previous text in place.
        if (buttonText == null) return;
        String label = getButtonLabel();
        if (StringUtils2.isNotEmpty(label)) {
            buttonText.setText(label);
        }
    }

    /**
     * 刷新开关图标
     */
    private void refreshSwitchImage() {
        if (switchButton == null) return;
        // "0" hides the switch, and "1" and "2" each show their own image.
        if ("0".equals(switchStatus)) {
            switchButton.setVisibility(View.GONE);
        } else {
            switchButton.setVisibility(View.VISIBLE);
            if ("1".equals(switchStatus)) {
                switchButton.setImageResource(2131232465);
            } else {
                switchButton.setImageResource(2131232463);
            }
        }
    }

    /**
     * 刷新权益区域
     */
    private void refreshBenefits() {
        // popupData is not null-checked here; the only caller, bindData, has already returned when
        // it is null.
        List<FlashChatPopupBean.BenefitBean> benefits = popupData.getBenefit_list();
        if(!ListUtils.isNotEmpty(benefits)){
            benefitLayout.setVisibility(View.GONE);
            return;
        }
        benefitLayout.setVisibility(View.VISIBLE);
        // Entries after the second are ignored; with a single entry the second view is hidden.
        bindBenefitItem(benefitView1, benefits.size() > 0 ? benefits.get(0) : null);
        bindBenefitItem(benefitView2, benefits.size() > 1 ? benefits.get(1) : null);
    }

    /**
     * 给权益项绑定数据
     */
    private void bindBenefitItem(View view, FlashChatPopupBean.BenefitBean benefit) {
        if (view == null) return;
        if (benefit == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The child views are looked up by id inside each benefit view on every bind.
        ImageView icon = view.findViewById(R.id.iv_icon);
        TextView title = view.findViewById(R.id.tv_title);
        TextView desc = view.findViewById(R.id.tv_desc);
        if (StringUtils2.isNotEmpty(benefit.getIcon())) {
            icon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayDefault(this, benefit.getIcon(), icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(StringUtils2.isNotEmpty(benefit.getTitle()) ? benefit.getTitle() : "");
        desc.setText(StringUtils2.isNotEmpty(benefit.getDesc()) ? benefit.getDesc() : "");
    }

    /**
     * 加载按钮 SVGA
     */
    private void loadButtonSvga() {
        if (svgaButton == null || popupData == null) return;
        String buttonSvgUrl = popupData.getButton_svga();
        if (StringUtils2.isEmpty(buttonSvgUrl)) {
            svgaButton.setVisibility(View.GONE);
            return;
        }
        svgaButton.setVisibility(View.VISIBLE);
        // One loop per load; playPulse rewinds it to frame 0 on each pulse, which keeps the glow
        // in step with the scale animation.
        svgaButton.setLoops(1);
        SvgaCacheManager.getInstance().loadSvgaUrl(this, buttonSvgUrl, svgaButton);
    }

    /**
     * 绑定数据到UI
     */
    private void bindData() {
        if (popupData == null) {
            finish();
            return;
        }

        // Revealed only here; initView keeps the content invisible until the data is bound.
        rootContent.setVisibility(View.VISIBLE);


        // 主标题
        if (StringUtils2.isNotEmpty(popupData.getTitle())) {
            titleImage.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayDefault(this, popupData.getTitle(), titleImage);
        } else {
            titleImage.setVisibility(View.GONE);
        }

        // 副标题
        if (StringUtils2.isNotEmpty(popupData.getSub_title())) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(popupData.getSub_title());
            subTitleLeftIcon.setVisibility(View.VISIBLE);
            subTitleRightIcon.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
            subTitleLeftIcon.setVisibility(View.GONE);
            subTitleRightIcon.setVisibility(View.GONE);
        }

        // 描述
        if (StringUtils2.isNotEmpty(popupData.getDesc())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(popupData.getDesc());
        } else {
            descView.setVisibility(View.GONE);
        }

        // A stored "2" is shown as "0", and normalizeStatus turns unknown values into "0", so the
        // screen starts either off ("0") or on ("1").
        String status = normalizeStatus(popupData.getSwitch_status());
        if("2".equals(status)){
            status = "0";
        }
        originalSwitchStatus = status;
        switchStatus = status;
        refreshSwitchImage();
        refreshButtonText();

        // 套餐列表
        List<FlashChatPopupBean.PackageBean> packages = popupData.getPackage_list();
        if(ListUtils.isNotEmpty(packages)){
            packageList.setVisibility(View.VISIBLE);
            // Up to four columns: 3 packages give 3 columns, and 6 give 4 columns over two rows.
            int spanCount = Math.min(4, packages.size());
            if (spanCount <= 0) spanCount = 1;
            packageList.setLayoutManager(new GridLayoutManager(this, spanCount));
            packageAdapter.setNewData(packages);
            // 选中默认套餐
            ensureDefaultPackage();
            FlashChatPopupBean.PackageBean selectedPackage = getSelectedPackage();
            if (selectedPackage != null) {
                // The selection at load time is the baseline that hasUnsavedChanges compares
                // against.
                selectedPackageId = selectedPackage.getId();
                selectedPackagePrice = selectedPackage.getPrice();
            }
        }else {
            packageList.setVisibility(View.GONE);
        }


        // 权益区域
        refreshBenefits();

        // 按钮光晕与动画
        loadButtonSvga();
        startAnimation();


        // 底部描述
        if (StringUtils2.isNotEmpty(popupData.getBottom_desc())) {
            bottomView.setVisibility(View.VISIBLE);
            bottomDescView.setText(popupData.getBottom_desc());
            if (StringUtils2.isNotEmpty(popupData.getBottom_desc_tag())) {
                // The tag is passed to ConfigResponseParser, which decides what a tap on the
                // bottom row does.
                bottomView.setOnClickListener(v -> {
                    ConfigResponseParser.handleTag(popupData.getBottom_desc_tag(), this);
                });

            }else{
                // Without a tag the row is made non-clickable, so taps do nothing.
                bottomView.setOnClickListener(null);
                bottomView.setClickable(false);
            }

        } else {
            bottomView.setVisibility(View.INVISIBLE);
            bottomView.setOnClickListener(null);
        }
    }

    /**
     * 确保默认套餐被选中（1 分钟套餐）
     */
    private void ensureDefaultPackage() {

        // A package already marked selected is kept and the default search is skipped.
        FlashChatPopupBean.PackageBean selected = getSelectedPackage();
        if (selected != null) return;
        // 找到 1 分钟套餐（time_seconds=60，或 time_label=1 且 time_label_text 包含"分钟"）
        selectDefaultPackageItem();
    }

    /**
     * 关闭页面。闪聊设置页面关闭后直接消失，不带动画
     */
    private void closeActivity() {
        // Finishes directly; finish already turns off the transition animation.
        finish();
    }

    /**
     * 获取当前选中的套餐
     */
    private FlashChatPopupBean.PackageBean getSelectedPackage() {
        // Returns the first item whose selected flag is "1", or null when the list is empty or
        // nothing is selected.
        List<FlashChatPopupBean.PackageBean> packages = packageAdapter.getData();
        if(!ListUtils.isNotEmpty(packages)){
            return null;
        }
        for (FlashChatPopupBean.PackageBean pack : packages) {
            if (pack != null && "1".equals(pack.getSelected())) {
                return pack;
            }
        }
        return null;
    }

    /**
     * 检查是否有未提交的更改
     */
    private boolean hasUnsavedChanges() {
        // Reports a change when the switch differs from the server state or the current selection
        // differs in id or price from the recorded one. If nothing is selected but an id was
        // recorded, that also counts as a change.
        if (!isSameValue(originalSwitchStatus, switchStatus)) {
            return true;
        }
        FlashChatPopupBean.PackageBean selectedPackage = getSelectedPackage();
        if (selectedPackage == null) {
            return StringUtils2.isNotEmpty(selectedPackageId);
        }
        if (!isSameValue(selectedPackageId, selectedPackage.getId())) {
            return true;
        }
        return !isSameValue(selectedPackagePrice, selectedPackage.getPrice());
    }

    /**
     * null and "" compare equal, so comparing null with "" returns true.
     */
    private boolean isSameValue(String left, String right) {
        String l = left == null ? "" : left;
        String r = right == null ? "" : right;
        return l.equals(r);
    }

    /**
     * 初始化 View
     */
    private void initView() {
        // Must run before bindData, which uses these fields without null checks.
        rootContent = findViewById(R.id.fl_background);
        closeButton = findViewById(R.id.iv_close);
        switchButton = findViewById(R.id.iv_switch);
        titleImage = findViewById(R.id.iv_title);
        subTitleLeftIcon = findViewById(R.id.iv_sub_title_left_icon);
        subTitleRightIcon = findViewById(R.id.iv_sub_title_right_icon);
        subTitleView = findViewById(R.id.tv_subTitle);
        descView = findViewById(R.id.tv_desc);
        packageList = findViewById(R.id.rv_packages);
        benefitLayout = findViewById(R.id.ll_benefit);
        benefitView1 = findViewById(R.id.benefit1);
        benefitView2 = findViewById(R.id.benefit2);
        mainButton = findViewById(R.id.btn_action);
        buttonText = findViewById(R.id.tv_button_text);
        svgaButton = findViewById(R.id.btn_action_svga);
        svgaButton.setInterceptDetachedFromWindow(true);
        svgaButton.setClearsAfterStop(false);
        bottomDescView = findViewById(R.id.tv_bottom_tips);
        bottomView = findViewById(R.id.ll_bottom_desc);

        // Kept invisible until bindData has filled in the content.
        rootContent.setVisibility(View.INVISIBLE);

        // 点击事件
        closeButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);

        // 拦截内容区域的点击
        rootContent.setOnClickListener(v -> {

        });

        // 套餐 Adapter
        packageAdapter = new FlashChatPackageAdapter(null);
        // Starts at four columns; bindData replaces this with a span fitted to the package count.
        packageList.setLayoutManager(new GridLayoutManager(this, 4));

        // Each item gets half of the 10 dp gap on both sides, so neighbours sit one full gap
        // apart. Items from position 4 on also get a top gap, which matches the rows after the
        // first when there are four columns.
        int padding = DensityUtils.dp2px(this, 10);
        packageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);

                outRect.left = padding / 2;
                outRect.right = padding / 2;

                // 第一行（前4个）不设置 top
                if (position >= 4) {
                    outRect.top = padding;
                }
            }
        });
        packageList.setAdapter(packageAdapter);

        packageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FlashChatPopupBean.PackageBean pack = packageAdapter.getItem(position);
            if (pack == null) return;
            // A custom package opens the price dialog instead of changing the grid selection; only
            // a regular package is selected directly.
            if("1".equals(pack.getIs_custom())){
                // 自定义套餐，弹出输入数量的弹窗
                showCustomPriceDialog(pack);
            }else{
                selectPackageAt(position);
            }
        });
    }

    /**
     * Maps "1" to "1" and anything else to "2", so a submitted "0" becomes "2".
     */
    private String toggledStatus(String status) {
        return "1".equals(status) ? "1" : "2";
    }

    /**
     * Keeps "1" and "2" and turns any other value, null included, into "0".
     */
    private String normalizeStatus(String status) {
        if ("1".equals(status) || "2".equals(status)) {
            return status;
        }
        return "0";
    }

    /**
     * The event carries the user id, status "1" for on and "2" otherwise, and a keyboard flag that
     * is true only when opening with openKeyboard set; listeners receive it under EVENT_CODE_0241.
     */
    private void postSettingEvent(String status, boolean openKeyboard) {
        FlashChatSettingEvent settingEvent = new FlashChatSettingEvent();
        settingEvent.setUserid(userId);
        settingEvent.setStatus("1".equals(status) ? "1" : "2");
        settingEvent.setOpenKeyboard(openKeyboard && "1".equals(status));
        EventBus2.getInstance().sendEvent(new EventMessage<FlashChatSettingEvent>("EVENT_CODE_0241", settingEvent));
    }


    /**
     * "0" starts a purchase with source 2, and "2" submits "0" and closes. For "1", the screen
     * closes at once with an open-keyboard event when nothing changed; otherwise the new package
     * is submitted.
     */
    private void onMainButtonClick() {
        if ("0".equals(switchStatus)) {
            // 打开闪聊
            startPurchase(2);
            return;
        }

        if ("2".equals(switchStatus)) {
            submitSwitchStatus("0", true);
            return;
        }

        // 开已开，无修改则直接返回，有修改则修改后返回
        if (!hasUnsavedChanges()) {
            postSettingEvent("1", true);
            finish();
            return;
        }
        submitSwitchStatus("1", true);
    }

    /**
     * Does nothing while off; when on it asks for confirmation to close, and when "2" it only
     * switches the display back to "1" locally without contacting the server.
     */
    private void onSwitchClick() {
        if ("0".equals(switchStatus)) {
            return;
        }
        if ("1".equals(switchStatus)) {
            showCloseDialog();
            return;
        }
        switchStatus = "1";
        refreshSwitchImage();
        refreshButtonText();
    }

    /**
     * 付费取消，恢复原始状态
     */
    private void onPurchaseDismissed() {
        // A cancel from the custom dialog restores that dialog and leaves the switch alone; any
        // other cancel goes through revertSwitchStatus.
        if(clickSource == 3){
            if (customPriceDialog != null && customPriceDialog.isShowing()){
                customPriceDialog.restoreAfterCancel();
            }
        }else{
            revertSwitchStatus();
        }
    }

    /**
     * Rechecks idle and the activity state because it runs from a delayed task that can fire after
     * stopping or closing.
     */
    private void playPulse() {
        if (idle || DeviceHelper.isContextDestroyed(this) || isFinishing()) {
            return;
        }
        if (svgaButton != null && svgaButton.getVisibility() == View.VISIBLE) {
            try {
                // An exception while rewinding the SVGA is ignored, so the scale pulse still
                // plays.
                svgaButton.stepToFrame(0, false);
            } catch (Exception ignored) {
            }
            svgaButton.t();
        }
        if (scaleAnimator != null) {
            scaleAnimator.start();
        }
    }

    /**
     * 提交状态修改到服务端
     */
    private void submitSwitchStatus(final String requestStatus, final boolean closeAfterSuccess) {
        // Which package is sent depends on clickSource, so callers set clickSource before calling;
        // with no package or no id, the display rolls back instead.
        FlashChatPopupBean.PackageBean selectedPackage = getPackageForSource(clickSource);
        if (selectedPackage == null || StringUtils2.isEmpty(selectedPackage.getId())) {
            ToastUtils.showToast("请选择闪聊套餐");
            resetSwitchStatus();
            return;
        }

        final String packageId = selectedPackage.getId();
        final String packagePrice = selectedPackage.getPrice();
        // A package counts as custom when its id is "1" or is_custom is "1"; such a package needs
        // a price from the custom dialog before it can be sent.
        boolean isCustomPackage = "1".equals(packageId) || "1".equals(selectedPackage.getIs_custom());
        if (isCustomPackage && StringUtils2.isEmpty(packagePrice)) {
            ToastUtils.showToast("请设置自定义金币数量");
            resetSwitchStatus();
            return;
        }
        new CommonTagQueryTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (result != null && result.getErrno() == 0) {
                    // The pending custom package has been used, so it is dropped.
                    pendingPackage = null;
                    // Trace: closing from the switch sends "0" with closeAfterSuccess false and
                    // stores "0"; opening sends "1" and stores "1"; sending "0" with
                    // closeAfterSuccess true (main button in state "2") stores "2".
                    String nextStatus = "0".equals(requestStatus) && !closeAfterSuccess
                            ? "0" : toggledStatus(requestStatus);
                    switchStatus = nextStatus;
                    // Both the current and the original state take the server-accepted value, so
                    // later rollbacks and hasUnsavedChanges start from it.
                    originalSwitchStatus = nextStatus;
                    if (popupData != null) {
                        popupData.setSwitch_status(nextStatus);
                    }
                    selectedPackageId = packageId;
                    selectedPackagePrice = packagePrice;
                    refreshSwitchImage();
                    refreshButtonText();
                    if (StringUtils2.isNotEmpty(result.getContent())) {
                        ToastUtils.showToast(result.getContent());
                    }
                    // The event uses the requested status rather than nextStatus.
                    postSettingEvent(requestStatus, closeAfterSuccess);
                    if (closeAfterSuccess) {
                        finish();
                    }
                } else {
                    // A non-zero errno or a null result rolls the display back to the last
                    // accepted state.
                    resetSwitchStatus();
                    if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
                        ToastUtils.showToast(result.getContent());
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // A network failure also rolls back, and the error text is shown only when
                // present.
                resetSwitchStatus();
                if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
                    ToastUtils.showErrorToast(netResult.getMessage());
                }
            }
        }, requestStatus, userId, packageId, packagePrice).executeTask();
    }

    /**
     * 获取按钮显示的文字
     */
    private String getButtonLabel() {
        // The text depends on the state: open text for "1", close text for "2" and the default
        // text for "0".
        if (popupData == null) return "";
        if ("1".equals(switchStatus)) {
            return StringUtils2.nullToEmpty(popupData.getButton_open());
        } else if ("2".equals(switchStatus)) {
            return StringUtils2.nullToEmpty(popupData.getButton_close());
        } else {
            return StringUtils2.nullToEmpty(popupData.getButton_text());
        }
    }

    /**
     * 获取点击来源对应的套餐，自定义金额弹窗优先使用待处理的套餐
     */
    private FlashChatPopupBean.PackageBean getPackageForSource(int source) {
        // A custom purchase uses its pending package even while another package is selected in the
        // grid.
        if (source == 3 && pendingPackage != null) {
            return pendingPackage;
        }
        return getSelectedPackage();
    }

    /**
     * Rolls back only when the server state is not "1" and the click came from source 1 or 2;
     * resetSwitchStatus rolls back unconditionally.
     */
    private void revertSwitchStatus() {
        if(!"1".equals(originalSwitchStatus) && (clickSource == 1 || clickSource == 2)){
            switchStatus = originalSwitchStatus;
            refreshSwitchImage();
            refreshButtonText();
        }
    }

    /**
     * Returns the display to the last server-accepted state.
     */
    private void resetSwitchStatus() {
        switchStatus = originalSwitchStatus;
        refreshSwitchImage();
        refreshButtonText();
    }

    /**
     * 选中默认套餐
     */
    private void selectDefaultPackageItem() {
        List<FlashChatPopupBean.PackageBean> packages = packageAdapter != null ? packageAdapter.getData() : null;
        if (!ListUtils.isNotEmpty(packages)) {
            return;
        }
        int minuteIndex = -1;
        // 优先按照秒数为60的来查找
        for (int i = 0; i < packages.size(); i++) {
            FlashChatPopupBean.PackageBean pack = packages.get(i);
            if (pack != null && "60".equals(pack.getTime_seconds())) {
                minuteIndex = i;
                break;
            }
        }
        if(minuteIndex < 0){
            for (int i = 0; i < packages.size(); i++) {
                FlashChatPopupBean.PackageBean pack = packages.get(i);
                if (pack != null && "1".equals(pack.getTime_label())
                        && StringUtils2.nullToEmpty(pack.getTime_label_text()).contains("分钟")) {
                    minuteIndex = i;
                    break;
                }
            }
        }
        // When neither search matches, nothing is selected and the purchase will ask for a
        // package.
        if (minuteIndex >= 0) {
            selectPackageAt(minuteIndex);
        }
    }

    /**
     * 选中套餐
     */
    private void selectPackageAt(int index) {
        // Marks only the given index as selected; an index outside the list clears every
        // selection.
        List<FlashChatPopupBean.PackageBean> packages = packageAdapter.getData();

        if(!ListUtils.isNotEmpty(packages)){
            return;
        }
        for (int i = 0; i < packages.size(); i++) {
            FlashChatPopupBean.PackageBean pack = packages.get(i);
            if (pack != null) {
                pack.setSelected(i == index ? "1" : "0");
            }
        }
        // The whole list is refreshed because the previously selected item changed too.
        packageAdapter.notifyDataSetChanged();

    }

    /**
     * Without a configured close dialog, or when the handler cannot build it, the close is
     * submitted at once with source 2 and without closing the screen.
     */
    private void showCloseDialog() {
        if (popupData == null || popupData.getClose_dialog() == null) {
            String closeStatus = "0";
            clickSource = 2;
            submitSwitchStatus(closeStatus, false);
            return;
        }
        // Stops a second dialog from opening while one is already showing.
        if (dialogShowing) return;
        DialogButtonHandler handler = new DialogButtonHandler();
        handler.setCallback(new ResultCallback() {
            @Override
            public void callback(int code, Object obj) {
                // Code -1 only clears the flag, leaving the switch unchanged.
                if (code == -1) {
                    dialogShowing = false;
                }
            }

            @Override
            public void callback(int code, Object obj, Object extra, Object button) {
                dialogShowing = false;
                if (!(button instanceof DialogButton)){
                    return;
                }
                if ("obdario://tag_confirm".equals(((DialogButton) button).getTag())) {
                    clickSource = 2;
                    submitSwitchStatus("0", false);
                }
            }
        });
        dialogShowing = true;
        boolean created = handler.showDialog(this, 0, "", popupData.getClose_dialog());
        if (!created) {
            dialogShowing = false;
            clickSource = 2;
            submitSwitchStatus("0", false);
            return;
        }
        // Clears the flag on any dismissal, since closing the dialog without a button press may
        // not reach the callback.
        if(handler.customDialog != null){
            handler.customDialog.setOnDismissListener(dialog -> dialogShowing = false);
        }
    }

    /**
     * 自定义闪聊金币数量
     */
    private void showCustomPriceDialog(FlashChatPopupBean.PackageBean pack) {
        // Nothing happens when the popup data has no custom price settings.
        if (popupData == null || popupData.getCustom_popup() == null) {
            return;
        }
        if (customPriceDialog != null && customPriceDialog.isShowing()) {
            customPriceDialog.setOnCloseListener(null);
            customPriceDialog.dismiss();
        }
        // Set after the old dialog is dismissed with its close listener removed, so that dialog
        // cannot clear this value.
        pendingPackage = pack;
        customPriceDialog = new FlashChatCustomPriceDialog(this);
        customPriceDialog.setPopupData(popupData.getCustom_popup());
        customPriceDialog.setButtonText(getButtonLabel());
        // The entered price is written into the package object itself, which
        // getPackageForSource(3) then returns through pendingPackage, so the submit sends the new
        // price.
        customPriceDialog.setOnPriceConfirmListener(price -> {
            if (pack != null) {
                pack.setPrice(price);
            }
            customPriceDialog.onPriceSubmitted();
            startPurchase(3);
        });
        // Closing without buying drops the pending package, so later purchases fall back to the
        // grid selection.
        customPriceDialog.setOnCloseListener(() -> pendingPackage = null);
        customPriceDialog.show();
    }


    /**
     * Dispatches by view id to the close, switch and main-button handlers.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            closeActivity();
        } else if (id == R.id.iv_switch) {
            onSwitchClick();
        } else if (id == R.id.btn_action) {
            onMainButtonClick();
        }
    }
}
