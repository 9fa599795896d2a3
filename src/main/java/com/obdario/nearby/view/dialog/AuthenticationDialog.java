/*
 * Shows the result of an education, vehicle or property verification as a dialog with a header
 * image, three label/value rows and one action button, and can send an accost request to the
 * viewed user. The constructor inflates the layout at the dialog width, binds the views, sizes the
 * header and reads the cached AccostInfo. showAuthenticationResult then fills the rows by
 * verification type and picks the button by button type. The accost button either goes through
 * AccostManager's popup check, which may call back through AuthenticationCallback, or calls
 * requestAuthentication directly.
 */
package com.obdario.nearby.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostManager;
import com.obdario.accost.AccostSender;
import com.obdario.accost.DataCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.obdario.model.net.NetState;

/**
 * Description:认证弹框
 */

public class AuthenticationDialog extends BaseDialog implements AsyncTaskCallback<AccostInfo> {

    private SVGAImageView svgaImage;
    private ImageView headerImage;
    private LinearLayout contentLayout;
    /**
     * 中间标题
     */
    private TextView titleText;
    //第一行
    private TextView labelText;
    private ImageView iconImage;
    private TextView valueText;
    //第二行
    private TextView infoTitleText;
    private TextView infoValueText;
    //第三行
    private TextView dateTitleText;
    private TextView dateValueText;
    //底部按钮
    private LinearLayout actionLayout;
    private TextView actionText;
    private View rootView;
    /**
     * Read from CommonUtils at construction and replaced by any non-null async result;
     * requestAuthentication needs it with both gift and message info set.
     */
    private AccostInfo accostInfo;

    public AuthenticationDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window!=null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, so the params given to setContentView set its width to the
        // dialog width and its height to wrap content.
        rootView = LayoutInflater.from(context).inflate(R.layout.authentication_dialog_layout,null);
        setContentView(rootView,new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding has to follow setContentView, because findViewById searches the content view
        // just set.
        bindViews();
        loadAccostInfo();

    }
    private void setTitleText(String title) {
        if (StringUtils2.isNotEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * An empty title or value keeps the text already shown; color is hex without the '#', so
     * "FF5500" becomes "#FF5500", and an empty color uses this row's fixed default.
     */
    private void setDateRow(String title,String value,String color){
        if (StringUtils2.isNotEmpty(title)) {
            dateTitleText.setText(title);
        }
        if (StringUtils2.isNotEmpty(value)) {
            dateValueText.setText(value);
        }
        // Color.parseColor throws IllegalArgumentException on bad input, which is caught so the
        // text keeps its previous color.
        try {
            //校验是否是正常的十六进制色值
            if (StringUtils2.isNotEmpty(color)) {
                dateValueText.setTextColor(Color.parseColor("#"+color));
            } else {
                dateValueText.setTextColor(Color.parseColor("#333333"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 心动svga动画
     */
    private void playSvga() {
        // Returns early if the player view was not found in the layout.
        if (svgaImage == null) {return;}
        AccostManager.getInstance().playHeartbeat(svgaImage,true);
    }
    /**
     * 发送心动喜欢
     */
    void requestAuthentication() {
        // With no connection only a toast is shown and the dialog stays open; every other path
        // ends in dismiss.
        if (!NetState.CheckNetConnection()) {
            ToastUtils.i("网络异常，请检查网络");
            return;
        }
        // The request is sent only when accost info with gift and message parts is loaded and the
        // dialog's context is a UserInfoDetailActivity; other contexts just dismiss.
        if (accostInfo != null && accostInfo.getGift_info() != null && accostInfo.getMsg_info() != null) {
            //发起一次请求
            if (context instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                MsUserInfoBean userInfo = activity.userInfo;
                if (userInfo == null) {
                    Logger.debugTagged("AuthenticationDialog", "UserInfoDetailActivity的userInfo字段为空");
                    dismiss();
                    return;
                }
                // Targets the user shown in the activity, with "userinfo" passed as the source
                // string.
                AccostSender sender = new AccostSender(activity, userInfo.getUserid(), "userinfo");
                sender.accost(new DataCallback() {
                    @Override
                    public void onSuccess(Object accostInfo) {
                        // On success posts event code 1002 on RxEventBus under
                        // NearByUserFragment's class name and a me_EVENT_CODE_007 message on
                        // EventBus2; failures do nothing.
                        RxEventBus.getInstance().post(NearByUserFragment.class.getName(),new EventMsg<>(1002,null));
                        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007",null));
                    }

                    @Override
                    public void onFailed(int status, String errorMessage) {}
                });
            }
            // Dismisses right after starting the request, without waiting for its callback.
            dismiss();
            return;
        }
        Logger.debugTagged("AuthenticationDialog","accostInfo信息有误");
        dismiss();
    }

    /**
     * @param showSvga  是否显示心动动画
     * @param text 按钮文字
     * @param callback 按钮回调
     */
    private void setActionButton(boolean showSvga,String text,View.OnClickListener callback) {
        // The heart animation is shown only for the accost button; empty text keeps the label the
        // layout already has.
        svgaImage.setVisibility(showSvga?View.VISIBLE:View.GONE);
        if (StringUtils2.isNotEmpty(text)) {
            actionText.setText(text);
        }
        // Each call replaces the previous click listener on the whole button layout.
        actionLayout.setOnClickListener(callback);
    }

    private void bindViews() {
        headerImage = findViewById(R.id.head_view);
        contentLayout = findViewById(R.id.content_layout);
        titleText = findViewById(R.id.title_text);
        labelText = findViewById(R.id.label_text);
        iconImage = findViewById(R.id.icon_image);
        valueText = findViewById(R.id.value_text);
        infoTitleText = findViewById(R.id.info_title_text);
        infoValueText = findViewById(R.id.info_value_text);
        dateTitleText = findViewById(R.id.date_title_text);
        dateValueText = findViewById(R.id.date_value_text);
        actionLayout = findViewById(R.id.action_layout);
        svgaImage = findViewById(R.id.heart_svga_player);
        actionText  = findViewById(R.id.action_text);
        // Runs last because it needs headerImage and contentLayout already bound.
        adjustLayoutSize();
    }


    /**
     * Fills the first row with no icon and lets the value wrap onto several lines.
     */
    private void setRowWithoutIcon(String label, String value, String color) {
        setFirstRow(label,"",value,false,color);
    }
    private void setFirstRow(String label, String icon, String value, boolean singleLine,String color) {
        if (StringUtils2.isNotEmpty(label)) {
            labelText.setText(label);
        }

        if (StringUtils2.isNotEmpty(icon)) {
            iconImage.setVisibility(View.VISIBLE);
            // The icon string is loaded by Glide; an empty one hides the icon view.
            Glide.with(getContext()).load(icon).into(iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(value)) {
            valueText.setText(value);
        }
        // Set on every call, so wrapping is decided here and not by the layout.
        valueText.setSingleLine(singleLine);
        try {
            //校验是否是正常的十六进制色值
            if (StringUtils2.isNotEmpty(color)) {
                valueText.setTextColor(Color.parseColor("#"+color));
            } else {
                valueText.setTextColor(Color.parseColor("#A85DFC"));
            }
        } catch (Exception e) {
        }
        // On screens above 320 dpi the icon gets a 1 dp top margin; the cast requires the icon's
        // parent to be a LinearLayout.
        if (DeviceUiUtils.getDensityDpi(getContext())>320) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
            params.topMargin = DeviceUiUtils.dipToPx(getContext(),1);
            iconImage.setLayoutParams(params);
        }
    }

    private void setHeaderIcon(int drawableId) {
        // Zero means no drawable, so the layout's default header image stays.
        if (drawableId!= 0) {
            headerImage.setImageResource(drawableId);
        }
    }
    private void loadAccostInfo() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * Same empty-text and hex-color rules as setDateRow, with its own default color.
     */
    private void setSecondRow(String title,String value,String color) {
        if (StringUtils2.isNotEmpty(title)) {
            infoTitleText.setText(title);
        }

        if (StringUtils2.isNotEmpty(value)) {
            infoValueText.setText(value);
        }

        try {
            //校验是否是正常的十六进制色值
            if (StringUtils2.isNotEmpty(color)) {
                infoValueText.setTextColor(Color.parseColor("#"+color));
            } else {
                infoValueText.setTextColor(Color.parseColor("#A85DFC"));
            }
        } catch (Exception e) {
        }
    }

    private void adjustLayoutSize() {

        int width = getDialogWidth();
        // Keeps a 300:114 width-to-height ratio; width 900 gives height 342 after integer
        // division.
        int height = width * 114 /300;
        //调整view的宽高
        FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams) headerImage.getLayoutParams();
        headerLayoutParams.width = width;
        headerLayoutParams.height = height;
        headerImage.setLayoutParams(headerLayoutParams);
        //调整内容区域的顶部padding
        int paddingBottom  = contentLayout.getPaddingBottom();
        int paddingLeft = contentLayout.getPaddingLeft();
        int paddingRight = contentLayout.getPaddingRight();
        // Content starts half a header height down and is padded by the same half, 171 px each for
        // a 342 px header, so the header overlaps the top of the content.
        contentLayout.setPadding(paddingLeft,height/2,paddingRight,paddingBottom);
        //调整内容区域的上边距
        FrameLayout.LayoutParams contentLayerLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayerLayoutParams.topMargin = height/2;
        contentLayout.setLayoutParams(contentLayerLayoutParams);
    }


    public void showAuthenticationResult(AuthenticationResult response) {
        AuthenticationResult.VerifyInfo dataInfo = response.getVerify_info();
        // A result without verify info leaves the dialog unchanged, button included.
        if (dataInfo == null) { return; }
        // Resets wrapping first, since only the vehicle case keeps the value on a single line.
        valueText.setSingleLine(false);
        switch (response.getType()) {
            case "4"://学历认证
                setHeaderIcon(R.drawable.stu_bg01);
                setTitleText("通过学历认证");
                setRowWithoutIcon("毕业院校:",dataInfo.getSchool(),dataInfo.getFirst_color());
                setSecondRow("学历:",dataInfo.getEducation(),dataInfo.getSecond_color());
                setDateRow("认证日期:",dataInfo.getVerify_time(),dataInfo.getThird_color());
                break;
            case "5"://车辆认证
                setHeaderIcon(R.drawable.car_bg01);
                setTitleText("通过车辆认证");
                setFirstRow("品牌:",dataInfo.getLogo(),dataInfo.getBrand(),true,dataInfo.getFirst_color());
                setSecondRow("型号:",dataInfo.getCar_type(),dataInfo.getSecond_color());
                setDateRow("认证日期:",dataInfo.getVerify_time(),dataInfo.getThird_color());
                valueText.setSingleLine(true);
                break;
            case "6"://房产认证
                setHeaderIcon(R.drawable.house_bg01);
                setTitleText("通过房产认证");
                // A non-empty community is added in brackets, so city A with community B reads
                // "A(B)".
                String city = dataInfo.getCity();
                if (StringUtils2.isNotEmpty(dataInfo.getCommunity())) {
                    city += "(" + dataInfo.getCommunity() + ")";
                }
                setRowWithoutIcon("城市:",city,dataInfo.getFirst_color());
                setSecondRow("户型:",dataInfo.getHouse_type(),dataInfo.getSecond_color());
                setDateRow("认证日期:",dataInfo.getVerify_time(),dataInfo.getThird_color());
                break;
            // Unknown types leave the rows as the layout defines them, but the button below is
            // still set.
            default:
                break;
        }

        // A missing button type becomes empty and falls through to the plain close button.
        if ("1".equals(StringUtils2.nullToEmpty(response.getButton_type()))) {
            setActionButton(true, AccostManager.getInstance().getAccostButtonText(), v->{
                // When the manager shows its own popup it returns true, and the request waits for
                // AuthenticationCallback to get code 1; otherwise it is sent at once.
                if (AccostManager.getInstance().checkAccostPopup(getContext(), new AuthenticationCallback(this))) {
                    return;
                }
                requestAuthentication();
            });
            playSvga();
        } else if ("2".equals(StringUtils2.nullToEmpty(response.getButton_type()))) {
            setActionButton(false, "我也要认证", v->{
                // Opens the verification flow for the result's verify tag, sends
                // nearby_EVENT_CODE_010, then closes.
                ConfigResponseParser.startVerify(StringUtils2.nullToEmpty(response.getVerify_tag()), context);
                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
                dismiss();
            });
        } else {
            setActionButton(false, "关闭", v->dismiss());
        }
    }

    @Override
    public void doAfterAscTaskSuccess(AccostInfo ascResponse) {
        // A null result keeps the AccostInfo read at construction.
        if (ascResponse != null ) {
            accostInfo = ascResponse;
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {

    }

    @Override
    public void show() {
        super.show();
    }
}
