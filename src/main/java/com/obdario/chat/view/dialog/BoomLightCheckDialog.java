/*
 * Shows a non-cancellable dialog for a "boom light" offer, sized from the screen dimensions.
 * bindData fills the views from a BoomLightCheckBean.DataBean and then shows the dialog itself.
 * The light button forwards the bean's tag, extended with the checkbox state, to
 * ConfigResponseParser. An optional "do not pop up again" row is backed by a per-user preference
 * when the bean asks for the new style. The dialog registers with the default EventBus after show
 * and unregisters on dismiss, so posting one event code closes it from elsewhere.
 */
package com.obdario.chat.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.BoomLightCheckBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * show and dismiss check this class-level annotation before touching EventBus, so removing it
 * turns off both the registration and the event-driven close.
 */
@EventBusEnabled
public class BoomLightCheckDialog extends BaseDialog {

    private View rootView;
    private TextView ruleView;
    private RensaVioSVGAImageView buttonView;
    private RensaVioSVGAImageView lampsView;
    private View unpopupLayout;
    private CheckBox checkBox;
    private TextView titleView;
    private View headerView;
    private TextView unpopupTextView;
    private TextView subtextView;

    @SuppressLint("InflateParams")
    public BoomLightCheckDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context)
                                 .inflate(R.layout.dialog_boom_light_check_layout, null);
        initViews();
    }

    /**
     * Appends the checkbox state, read at click time, only when the bean shows the unpopup row,
     * and adds new_style only inside that same case. For example, tag "x?a=1" with the box checked
     * and new style on becomes "x?a=1&select_unpopup=1&new_style=1". The dialog stays open
     * afterwards.
     */
    private void openRule(BoomLightCheckBean.DataBean dataBean, Context context) {
        String tag = dataBean.getTag();
        if ("1".equals(dataBean.getShow_unpopup())) {
            if (checkBox.isChecked()) {
                tag += "&select_unpopup=1";
            } else {
                tag += "&select_unpopup=0";
            }

            if ("1".equals(dataBean.getUser_new_style())) {
                tag += "&new_style=1";
            }
        }
        ConfigResponseParser.handleTag(tag, context);
    }

    private void initViews() {
        headerView = rootView.findViewById(R.id.iv_header);
        ruleView = rootView.findViewById(R.id.tv_tips);
        buttonView = rootView.findViewById(R.id.iv_light_button);
        lampsView = rootView.findViewById(R.id.lamps_iv);
        unpopupLayout = rootView.findViewById(R.id.unpopup_layout);
        checkBox = rootView.findViewById(R.id.checkbox);
        titleView = rootView.findViewById(R.id.tv_title);
        unpopupTextView = rootView.findViewById(R.id.unpopup_tv);
        subtextView = rootView.findViewById(R.id.desc_tv);
        rootView.findViewById(R.id.iv_close)
                .setOnClickListener(v -> dismiss());

        // Font scaling is applied to the row, the title and the subtext here, while the rule text
        // gets its own size on the next line.
        ViewHelper.getInstance().applyFontScale(unpopupLayout, titleView, subtextView);
        // The size is in pixels, 15dp times the font scale. It must be set before bindData
        // measures text with this view's paint, because that measurement sets the view width.
        ruleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(ApplicationBase.instance, 15) * ViewHelper.getInstance().getFontScale());
    }

    public void bindData(BoomLightCheckBean.DataBean dataBean, final String from) {
        if (dataBean == null) {
            return;
        }

        ruleView.setText(dataBean.getRule());


        // 根据字体缩放计算 textView 合适的宽度以便显示。
        int count = (int) (16/ ViewHelper.getInstance().getFontScale()+1);
        StringBuilder gdtText = new StringBuilder();
        for (int i = 0; i < count; i++) {
            gdtText.append("国");
        }
        float width = ruleView.getPaint().measureText(gdtText.toString());


        // The measured width of the repeated full-width character replaces the layout width, so
        // the rule text wraps at that width regardless of its content.
        ViewGroup.LayoutParams lp   = ruleView.getLayoutParams();
        lp.width = (int) width;
        ruleView.setLayoutParams(lp);

        titleView.setText(dataBean.getTitle());

        // The lambda captures this dataBean, so a later bindData call replaces the listener
        // together with the bean it uses.
        buttonView.setOnClickListener(v -> openRule(dataBean, v.getContext()));

        SvgaCacheManager.getInstance().loadSvga(getContext(), "boom/baodeng_bt.svga", buttonView);
        SvgaCacheManager.getInstance().loadSvga(getContext(), "boom/lamps.svga", lampsView);

        if ("1".equals(dataBean.getShow_unpopup())) {
            unpopupLayout.setVisibility(View.VISIBLE);
            unpopupTextView.setText(dataBean.getSelect_unpopup_text());

            // 新样式处理: 仅当来源为 info_be_light 时保存“二次弹窗不再提示”的选择
            if ("1".equals(dataBean.getUser_new_style())) {
                // The key includes the current user id, so each account on the device keeps its
                // own choice.
                String storeValue = PreferenceManager2.getInstance().getString("KEY_BOOM_LIGHT_POPUP_NEW_" + AppSession.getInstance().getUserId(), "");

                // 本地缓存的值优先展示，如果没有则使用配置中的值
                if (StringUtils2.isNotEmpty(storeValue)) {
                    // 缓存值优先展示
                    checkBox.setChecked("1".equals(storeValue));
                } else {
                    // The bean's value is written only on the first show from info_be_light. After
                    // that the stored value wins, e.g. a stored "0" leaves the box unchecked even
                    // when the config says "1".
                    if ("info_be_light".equals(from)) {
                        // 来源为 info_be_light 时，把后台配置的值保存到本地
                        PreferenceManager2.getInstance().putString("KEY_BOOM_LIGHT_POPUP_NEW_" + AppSession.getInstance().getUserId(), dataBean.getSelect_unpopup());
                    }

                    // 否则使用后台配置值
                    checkBox.setChecked("1".equals(dataBean.getSelect_unpopup()));
                }

            } else {
                // 旧样式处理
                checkBox.setChecked("1".equals(dataBean.getSelect_unpopup()));
            }

            // Tapping anywhere in the row flips the box. Only new-style dialogs opened from
            // info_be_light persist the new state.
            unpopupLayout.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());

                // 仅当来源为 info_be_light 时保存“二次弹窗不再提示”的选择
                if ("1".equals(dataBean.getUser_new_style()) && "info_be_light".equals(from)) {
                    // "1"/"0" is the same form the restore branch compares against when the dialog
                    // is bound again.
                    String value = checkBox.isChecked() ? "1" : "0";

                    // 保存不提示按钮的值到本地
                    PreferenceManager2.getInstance()
                            .putString("KEY_BOOM_LIGHT_POPUP_NEW_" + AppSession.getInstance().getUserId(), value);
                    onUnpopupChanged(value, from);
                }
            });
        } else {
            unpopupLayout.setVisibility(View.GONE);
        }

        // The subtext shows whenever it is non-empty, independent of whether the unpopup row
        // itself is visible.
        if (StringUtils2.isNotEmpty(dataBean.getSelect_unpopup_subtext())) {
            subtextView.setText(dataBean.getSelect_unpopup_subtext());
            subtextView.setVisibility(View.VISIBLE);
        } else {
            subtextView.setVisibility(View.GONE);
        }

        // Back presses and outside taps no longer close the dialog, so it ends only through the
        // close icon or the EventBus message.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // bindData shows the dialog itself, so callers bind and do not call show separately.
        this.show();
    }

    private void onUnpopupChanged(String value, String from) {
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first and then unregistered from EventBus.
        super.dismiss();
        if (BoomLightCheckDialog.class
                .isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view inflated in the constructor becomes the content here, with width and
        // height resolved from the stored screen size.
        super.setContentView(rootView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        if ("EVENT_CODE_0136".equals(message.getCode())) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Registration happens after the window is shown, pairing with the unregister in dismiss.
        super.show();
        if (BoomLightCheckDialog.class
                .isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault()
                    .register(this);
        }
    }


}
