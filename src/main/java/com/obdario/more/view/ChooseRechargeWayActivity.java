/*
 * Runs the payment-method screen for buying coins, a VIP or noble level, or a car, and for
 * recharging on another user's behalf. onCreate reads the product, scene and allowed pay types
 * from the launching Intent and fills the views. Tapping the Alipay or WeChat row records
 * selectedPayType, shows a loading dialog and starts QueryStringTask with request code 10.
 * onDataLoaded stores the server's order JSON in orderResult and calls doPay, which opens a
 * cashier URL in PayWebActivity or hands signed arguments to the Alipay or WeChat SDK. Results
 * come back through the Alipay thread, onActivityResult, onNewIntent or handleWxPayResult, and
 * each success path ends in onPaySuccess.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.alipay.sdk.app.PayTask;
import com.obdario.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.EventReportUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.accost.cache.UserDao;
import com.obdario.share2.OrderPopupHelper;
import com.obdario.live.car.CarBuySuccessActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.asynctask.QueryStringTask;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.PayModeSubText;
import com.obdario.more.entity.VipInfo;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.util.base64.Base642;
import com.obdario.util.base64.PayResult;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.PayWebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdario.model.net.NetState;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EventBusEnabled
public class ChooseRechargeWayActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    /**
     * Holds the running screen from onCreate until onDestroy; it stays null when onCreate finishes
     * early on a null Intent, because the assignment comes after that check.
     */
    public static ChooseRechargeWayActivity instance = null;
    private TextView wechatText;
    private TextView alipayText;
    private ImageView productImage;
    private TextView titleView;
    private TextView priceView;
    /**
     * Built in onCreate with RGB_565 bitmaps, memory and disk caching and EXACTLY scaling; used
     * only for the car product image and the VIP icon.
     */
    private DisplayImageOptions imageOptions;

    /**
     * 商品名称
     */
    private String title;
    /**
     * 商品价格
     */
    private String price;
    /**
     * 商品id
     */
    private String productId;

    /**
     * 商品来源
     */
    private String comeFrom;

    /**
     * Passed with the other header views to ViewHelper.adjustViews at the end of onCreate.
     */
    private View searchUserView;

    /**
     * 选择的支付方式
     */
    private String selectedPayType;

    /**
     * 提交订单后服务端的返回结果
     */
    private String orderResult;
    //VIP信息
    private VipInfo vipInfo = null;
    //车辆信息
    private LiveCar carInfo = null;
    //区分购买入口
    private int formIndex;

    // 当前商品支持的支付方式数组
    private String[] payTypes = null;

    // 支付方式的副标题文字
    private PayModeSubText payModeSubText;


    /**
     * Shown when the receiving user has to be typed in, or when a preset account is not found in
     * the local UserDao.
     */
    private LinearLayout userLayout;

    /**
     * Shown instead of userLayout when the preset account is found locally; it then carries that
     * user's avatar, name and "(username)".
     */
    private View userInfoLayout;
    private EditText usernameEdit;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView usernameView;

    /**
     * Opens FriendsActivity with request code 1001; the chosen name comes back through
     * onActivityResult into usernameEdit.
     */
    private TextView searchFriendLink;


    /**
     * Read from the optional "nobleLevel" extra; its level picks the success screen, and after a
     * purchase for the logged-in user its title, level and icon are copied into the cached user
     * info.
     */
    private NobleLevel nobleLevel = null;
    /**
     * When true, onCreate selects the noble layout and both pay clicks send the text of
     * usernameEdit as the receiver.
     */
    private boolean fromNoble = false;

    /**
     * Both views are filled only in noble mode, from title and price.
     */
    private TextView nobleTitleView;
    private TextView noblePriceView;


    /**
     * Created once by initFacePanel; its thread is stopped and its caches cleared in onDestroy.
     */
    private FaceGifHelper faceGifHelper;

    /**
     * tipText and tipIcon start hidden in initView and appear only when noble mode gets "buy_tips"
     * or "buy_tips_icon".
     */
    private TextView tipText;
    private ImageView tipIcon;
    private ViewGroup vipLayout;
    private ViewGroup nobleLayout;
    private ImageView vipIcon;

    /**
     * 支付场景，2为代充支付
     */
    private int scene = 0;

    /**
     * Overwritten from the KEY_USERNAME extra in onCreate, so it can be null when that extra is
     * absent; the pay clicks wrap it in nullToEmpty, and the car success path needs it non-blank.
     */
    private String username = "";

    /**
     * 各个请求的Loading控件
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Lets showToast start at most one custom toast per 3.5 seconds; calls made while it is true
     * are dropped, not queued.
     */
    private boolean toastShowing = false;

    /**
     * 微信app 支付
     */
    private void startWxPay(String appId, String partnerId, String prepayId, String packageStr, String nonceStr, String timeStamp, String sign) {


        // The API is registered with the fixed ImageOptions2.wxAppId, while the request carries
        // the appId the server returned; no result comes back here, the outcome is read later in
        // onNewIntent or handleWxPayResult.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp(ImageOptions2.wxAppId);

        // All seven fields are copied unchanged from the server's wxpay_args object, as doPay
        // reads them.
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageStr;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        msgApi.sendReq(request);
    }

    /**
     * 显示Loading控件，开启免密支付时显示免密支付提示
     */
    private void showSafePayLoading() {
        // Each call builds a new dialog and replaces the field; dismissLoading closes whichever
        // one it holds at that time.
        loadingDialog = new CustomizecLoadingProgress(this);

        loadingDialog.showIconOnly();
        // Any exception from the preference or session lookup is only logged, leaving the dialog
        // in its icon-only state.
        try {
            // The preference key is the fixed prefix plus the current user id; only the value "1"
            // shows the cancelable password-free message, while any other value or a missing key
            // (default "0") shows the plain loading.
            if ("1".equals(PreferenceManager2.getInstance().getString("me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(),"0"))){
                loadingDialog.showWithMessageAndCancelable("免密支付中…",true);
            }else {
                loadingDialog.showLoading();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Used for the WeChat path, which always shows the plain loading, whatever the password-free
     * setting.
     */
    private void showPayLoading() {
        loadingDialog = new CustomizecLoadingProgress(this);

        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    /**
     * Inflates a custom toast layout; a blank errorMsg or an iconId of 0 keeps the layout's own
     * text or icon.
     */
    private void showToast(String errorMsg, int iconId) {
        if (toastShowing) {
            return;
        }
        toastShowing = true;

        // The flag is cleared on the decor view 3500 ms later, the length of a long toast, so a
        // second error inside that window shows nothing.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastShowing = false;
            }
        }, 3500);

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_custome_toast, null);
        TextView msgView = layout.findViewById(R.id.tv_msg);
        ImageView iconImg = layout.findViewById(R.id.img_toast_icon);
        if (!StringUtil2.isBlank(errorMsg)) {
            msgView.setText(errorMsg);
        }

        if (iconId != 0) {
            iconImg.setBackgroundResource(iconId);
        }

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows the server's "content" text when present and non-empty; otherwise falls back to the
     * car message when formIndex is 1, or the recharge message for any other value.
     */
    private void handleErrorResponse(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("content")) {
            String content = jsonObject.getString("content");
            if (!TextUtils.isEmpty(content)) {
                showToast(content, R.drawable.payment_error);
            } else {
                showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
            }
        } else {
            showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
        }
    }

    /**
     * Chooses the follow-up screen in this order: formIndex 1 means a car, then a non-null vipInfo
     * means noble or VIP depending on fromNoble, and anything else counts as a coin recharge.
     */
    private void onPaySuccess() {
        // carInfo is never null here, because onCreate finishes when formIndex is 1 and carInfo is
        // missing; with a blank username this branch neither navigates nor finishes.
        if (formIndex == 1) {//座驾购买跳转
            if (StringUtils2.isNotBlank(username)) {
                Intent mIntent = new Intent(ChooseRechargeWayActivity.this, CarBuySuccessActivity.class);
                mIntent.putExtra("car_name", carInfo.getCarname());
                mIntent.putExtra("car_pic", carInfo.getPic());
                mIntent.putExtra("KEY_USERNAME", username);
                startActivity(mIntent);
                finish();
            }
        } else {
            if (vipInfo != null) {
                if (fromNoble) {//贵族
                    // True only when the field is non-empty and differs from the logged-in
                    // username. For example, logged in as "a" with "b" typed gives true (the gift
                    // toast and KEY_ISSELF 1), while "a" or an empty field gives false and updates
                    // the cached nobility.
                    boolean isSelf = (!TextUtils.isEmpty(usernameEdit.getText().toString()) && !ApplicationBase.getUserInfo().getUsername().equals(usernameEdit.getText().toString()));
                    if (nobleLevel != null && !StringUtils2.isEmpty(nobleLevel.getLevel())) {
                        Intent intent = new Intent(this, BuyNobleSucNewActivity.class);
                        intent.putExtra("KEY_ISSELF", isSelf ? 1 : 0);
                        intent.putExtra("KEY_NOBLE_LEVEL", nobleLevel.getLevel());
                        startActivity(intent);
                    }
                    // Finishes whether or not the success screen was started, then refreshes
                    // MyNobleActivity if it is alive and posts both events.
                    finish();
                    if (MyNobleActivity.instance != null) {
                        MyNobleActivity.instance.loadNobleInfo();
                    }
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0045", null));

                    // The payload is the negation of isSelf, so it is true for a purchase for the
                    // logged-in user.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_025", isSelf ? false : true));
                    // Only this branch writes nobility info into the cached UserInfo, and it skips
                    // that when getUserInfo returns null.
                    if (!isSelf) {//自己购买贵族
                        if (nobleLevel != null) {
                            if (ApplicationBase.getUserInfo() != null) {
                                MyNobilityInfo nobilityInfo = new MyNobilityInfo();
                                nobilityInfo.setNobility_name(nobleLevel.getTitle());
                                nobilityInfo.setNobility_level(nobleLevel.getLevel());
                                nobilityInfo.setNobility_page(nobleLevel.getIcon());
                                ApplicationBase.getUserInfo().setNobility_info(nobilityInfo);
                            }
                            ToastUtil.showToast("恭喜您成为" + nobleLevel.getTitle() + "!");
                        }
                    } else {//送给他人
                        ToastUtil.showToast("恭喜，赠送贵族成功");
                    }

                } else {//VIP
                    // The VIP success screen gets vipInfo and formIndex; carInfo is added only
                    // when formIndex is 1, which this branch does not reach.
                    Intent intent = new Intent(this, BuyVipSucActivity.class);
                    if (formIndex == 1) {
                        intent.putExtra("carInfo", carInfo);
                    }
                    if (vipInfo != null) {
                        intent.putExtra("vipInfo", vipInfo);
                    }
                    intent.putExtra("formIndex", formIndex);
                    startActivity(intent);
                    finish();
                }

            } else {
                // Coin recharge: the product title from the "goldcoin" extra goes back to
                // ChargeSuccessActivity under the same key.
                AppLogs.e("PayLog", "支付成功分支1-购买金币：");
                Intent mIntent = new Intent(ChooseRechargeWayActivity.this, ChargeSuccessActivity.class);
                mIntent.putExtra("goldcoin", title);
                startActivity(mIntent);
                finish();
            }
        }

    }

    /**
     * Has to run after setContentView and after payModeSubText is read, because it binds every
     * view and applies the server subtitles straight away; onCreate keeps that order.
     */
    private void initView() {
        wechatText = (TextView) findViewById(R.id.tv_wx_payment_name);
        alipayText = (TextView) findViewById(R.id.tv_alipay_name);

        // Server subtitles replace the layout text only when they are non-blank, so a missing
        // PayModeSubText keeps the defaults.
        if (payModeSubText != null) {
            if (!StringUtil2.isBlank(payModeSubText.getAlipay())) {
                alipayText.setText(payModeSubText.getAlipay());
            }
            if (!StringUtil2.isBlank(payModeSubText.getWechat())) {
                wechatText.setText(payModeSubText.getWechat());
            }
        }


        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        searchUserView = findViewById(R.id.ll_search_user);

        userInfoLayout = findViewById(R.id.user_info_layout);
        avatarView = (ImageView) findViewById(R.id.avatar_image);
        nicknameView = (TextView) findViewById(R.id.nickname_text);
        usernameView = (TextView) findViewById(R.id.username_text);


        usernameEdit = (EditText) findViewById(R.id.username_edit);
        searchFriendLink = (TextView) findViewById(R.id.friend_search_link);
        searchFriendLink.getPaint().setUnderlineText(true);
        searchFriendLink.setOnClickListener(this);

        productImage = (ImageView) findViewById(R.id.iv_vipImage);
        titleView = (TextView) findViewById(R.id.tv_vipName);
        priceView = (TextView) findViewById(R.id.tv_vipPrice);

        // This view gets the bottom text here, and a click on it copies select_pay_copy in
        // onClick.
        Button btnRetry = (Button) findViewById(R.id.tv_recharge_tip);

        // Runs before showFaceSpans so the helper exists; bottomText stays "" when the app config
        // has no pay_bottom_conf.
        initFacePanel();

        String bottomText = "";
        if (ApplicationBase.getAppConfig().getPay_bottom_conf() != null) {
            bottomText = ApplicationBase.getAppConfig().getPay_bottom_conf().getSelect_pay_text();
        }

        vipLayout = (ViewGroup) findViewById(R.id.vip_layout);
        nobleLayout = (ViewGroup) findViewById(R.id.noble_layout);
        vipIcon = (ImageView) findViewById(R.id.vip_icon);

        tipIcon = (ImageView) findViewById(R.id.tip_icon);
        nobleTitleView = (TextView) findViewById(R.id.noble_title_text);
        tipText = (TextView) findViewById(R.id.tip_text);

        noblePriceView = (TextView) findViewById(R.id.noble_price_text);
        // The tip views start hidden; only the noble branch of onCreate can show them again.
        tipIcon.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);

        if (faceGifHelper != null) {
            faceGifHelper.showFaceSpans(bottomText, btnRetry, bottomText, null, null, true);
        }
    }

    /**
     * 直接提交支付
     */
    private void doPay() {
        // orderResult is set only from onDataLoaded or the popup callback, so calling this before
        // an order has been returned does nothing.
        if (orderResult == null) {
            return;
        }
        // A pay type must have been chosen; it is set in onClick before the order request starts.
        if (StringUtil2.isBlank(selectedPayType)) {
            DialogUtil.showMessage(this, "请选择支付方式", 1);
            return;
        }

        // 服务端返回了收银台的URL，则以收银台的URL为最高优先
        if (StringUtils2.isNotEmpty(orderResult)) {
            // A non-empty lakala_counter_url takes priority over both SDK paths: the URL opens in
            // PayWebActivity and the method returns.
            try {
                JSONObject jsonObject = new JSONObject(orderResult);
                if (jsonObject.has("data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject.has("lakala_counter_url")) {
                        String url = dataObject.optString("lakala_counter_url");
                        if (StringUtils2.isNotEmpty(url)) {
                            if ("alipay".equals(selectedPayType)) {
                                // Returns without opening the cashier page whenever the install
                                // helper for the chosen app returns true.
                                if (CommonUtils.ensureAlipayInstalled(ChooseRechargeWayActivity.this)) {
                                    return;
                                }
                            } else if ("wxpay".equals(selectedPayType) && CommonUtils.checkWeChatInstalled()) {
                                return;
                            }
                            Intent intent = new Intent(this, PayWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Alipay needs data.paymode equal to "alipay" and an alipay_sign; if either is missing
        // nothing happens, and onDataLoaded has already removed the loading dialog.
        if ("alipay".equals(selectedPayType)) {
            if (!StringUtil2.isBlank(orderResult)) {
                try {
                    JSONObject obj = new JSONObject(orderResult);
                    if (obj.has("data")) {
                        JSONObject dataJson = obj.getJSONObject("data");
                        if (dataJson.has("paymode")) {
                            String paymode = dataJson.getString("paymode");
                            if (selectedPayType.equals(paymode)) {
                                if (dataJson.has("alipay_sign")) {
                                    String alipay_sign = dataJson.getString("alipay_sign");
                                    String ali_agreement_pay = "";
                                    if (dataJson.has("ali_agreement_pay")) {
                                        ali_agreement_pay = dataJson.optString("ali_agreement_pay");
                                        // ali_agreement_pay "1" goes straight to onPaySuccess
                                        // without calling the SDK; any other value decodes the
                                        // Base64 sign and pays with it.
                                        if ("1".equals(ali_agreement_pay)) {
                                            onPaySuccess();
                                        } else {
                                            // Decoding happens before the blank check, and a blank
                                            // sign or a null decode shows the failure toast
                                            // instead of calling the SDK.
                                            byte[] tmp = Base642.decode(alipay_sign);
                                            if (StringUtil2.isBlank(alipay_sign) || tmp == null) {
                                                showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                                                return;
                                            }
                                            // 调用支付宝的SDK
                                            startAlipay(new String(tmp));
                                        }
                                    } else {
                                        byte[] tmp = Base642.decode(alipay_sign);
                                        if (StringUtil2.isBlank(alipay_sign) || tmp == null) {
                                            showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                                            return;
                                        }
                                        // 调用支付宝的SDK
                                        startAlipay(new String(tmp));
                                    }


                                }

                            }
                        }
                    }

                } catch (JSONException e) {
                    // In the Alipay branch a malformed order shows the failure toast, while the
                    // UnionPay and WeChat branches only log it.
                    showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                }
            }
        } else if ("unionpay".equals(selectedPayType)) {
            if (!StringUtil2.isBlank(orderResult)) {
                try {
                    JSONObject obj = new JSONObject(orderResult);
                    if (obj.has("data")) {
                        JSONObject dataJson = obj.getJSONObject("data");
                        if (dataJson.has("paymode")) {
                            String paymode = dataJson.getString("paymode");
                            if (selectedPayType.equals(paymode) && dataJson.has("unionpay_tn")) {
                                String unionpayTn = dataJson.getString("unionpay_tn");
                                byte[] tmp = Base642.decode(unionpayTn);
                                if (StringUtil2.isBlank(unionpayTn) || tmp == null) {
                                    showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                                    return;
                                }

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("wxpay".equals(selectedPayType)) {
            if (!StringUtil2.isBlank(orderResult)) {
                try {
                    JSONObject obj = new JSONObject(orderResult);
                    if (obj.has("data")) {
                        JSONObject dataJson = obj.getJSONObject("data");
                        if (dataJson.has("paymode")) {
                            String paymode = dataJson.getString("paymode");
                            if (selectedPayType.equals(paymode)) {
                                if (dataJson.has("wxpay_args")) {
                                    JSONObject order = dataJson.getJSONObject("wxpay_args");
                                    if (order != null) {
                                        if (order.has("appid")) {
                                            //调用微信的SDK
                                            startWxPay(order.getString("appid"), order.getString("partnerid"), order.getString("prepayid"), order.getString("package"), order.getString("noncestr"), order.getString("timestamp"), order.getString("sign"));
                                        }
                                    } else {
                                        showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public so other callers can close the dialog; the field is nulled, so later calls do nothing
     * until a new dialog is shown.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Built only once; startThread here pairs with stopThread in onDestroy.
     */
    private void initFacePanel() {
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(this);
            faceGifHelper.setFaceSize(R.color.common_c_2bb2ff);
            faceGifHelper.setAnimated(true);
            faceGifHelper.setEnabled(true);
            faceGifHelper.startThread();
        }
    }

    /**
     * Acts only when pay_type gave a non-empty list: it first hides all three rows, then shows the
     * Alipay and WeChat rows whose names appear exactly. For example "alipay,wxpay" shows both,
     * but "alipay, wxpay" shows only Alipay because of the space. With no list, as in car mode,
     * the layout defaults stay.
     */
    private void updatePayMethodViews() {
        if (payTypes != null && payTypes.length > 0) {
            findViewById(R.id.alipay_layout).setVisibility(View.GONE);
            findViewById(R.id.wxpay_layout).setVisibility(View.GONE);
            findViewById(R.id.unionpay_layout).setVisibility(View.GONE);
            for (int i = 0; i < payTypes.length; ++i) {
                if (payTypes[i].equals("alipay")) {
                    findViewById(R.id.alipay_layout).setVisibility(View.VISIBLE);
                }
                if (payTypes[i].equals("wxpay")) {
                    findViewById(R.id.wxpay_layout).setVisibility(View.VISIBLE);
                }
                if (payTypes[i].equals("unionpay")) {
                    findViewById(R.id.unionpay_layout).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * call alipay sdk pay. 调用支付宝支付
     */
    private void startAlipay(final String orderInfo) {

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the
        // outcome goes back to the UI thread through runOnUiThread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ChooseRechargeWayActivity.this);

                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, false);

                // The false argument tells the SDK not to show its own loading view; PayResult
                // wraps the raw result string for its resultStatus.
                final PayResult payResult = new PayResult(result);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppLogs.e("PayDebug", "resultObj.resultStatus==" + payResult.resultStatus);

                        // Only resultStatus "9000" counts as success; any other status shows the
                        // failure toast.
                        if (TextUtils.equals(payResult.resultStatus, "9000")) {
                            onPaySuccess();
                        } else {
                            showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                        }
                    }
                });
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> map) {
        // The loading dialog is closed for any request code, before parsing; only request code 10,
        // the order request from onClick, is handled.
        dismissLoading();
        switch (requestCode) {
            case 10:
                try {
                    String result = (String) map.get("result");
                    if (!StringUtil2.isBlank(result)) {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("errno")) {
                            if (obj.getInt("errno") == 0) {
                                // With errno 0 the popup helper may take over: when it returns
                                // true, payment waits for its callback, which turns the bean back
                                // into JSON for orderResult and calls doPay.
                                if (OrderPopupHelper.showLogoutRevokePopup(this, (OrderCommitBean) new GsonParser().parse(result, OrderCommitBean.class), new TaskCallback() {
                                    @Override
                                    public void callback(int flag, Object object) {
                                        if (object instanceof OrderCommitBean) {
                                            orderResult = new GsonParser().toJsonString(object);
                                            doPay();
                                        }
                                    }
                                })) {
                                    return;
                                }

                                // Without a popup the raw response string itself becomes
                                // orderResult.
                                orderResult = result;
                                doPay();
                            } else if (CommonUtils.handleCommonTagResponse(result)) {
                                handleErrorResponse(obj);
                            }
                        } else {
                            // A response without errno is treated as an error and shows its
                            // content or the fallback message.
                            handleErrorResponse(obj);
                        }
                    } else {
                        showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                    }
                } catch (JSONException e) {
                    // A blank or unparsable response shows the failure toast for the current
                    // formIndex.
                    showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data, such as a back press with no extras, are ignored.
        if (data == null) return;
        AppLogs.e("PayDebug", "requestCode==" + requestCode + " resultCode==" + resultCode);
        // Code 1001 both ways comes from the friend picker started in onClick and only fills
        // usernameEdit.
        if (requestCode == 1001 && resultCode == 1001) {
            String username = data.getStringExtra("username");
            usernameEdit.setText(TextUtils.isEmpty(username) ? "" : username);
            return;
        }
        // Any other result is read as a payment result; "success" is compared ignoring case, so
        // "SUCCESS" also counts.
        if (data.getExtras().getString("pay_result").equalsIgnoreCase("success")) {
            onPaySuccess();
        } else {
            showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutBack:
                finish();
                break;
            case R.id.alipay_layout: {
                // The network check comes first, so with no connection no pay type is recorded and
                // no loading appears.
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.showMessage(this, "网络异常，请检查网络", 1);
                    return;
                }
                CommonUtils.checkPayAppInstalled("alipay");

                EventReportUtils.reportDisplayEvents();

                // The type is recorded before the request, because doPay reads it when the order
                // returns.
                this.selectedPayType = "alipay";
                showSafePayLoading();
                String receiver = "";
                if (scene == 2) {
                    receiver = StringUtils2.nullToEmpty(username);
                }
                // The third argument is the receiver: the text of usernameEdit in noble mode, the
                // preset username when scene is 2, and "" otherwise. For example, scene 2 with
                // username "bob" sends "bob" unless fromNoble is set.
                new QueryStringTask(this, 10, comeFrom).executeTask(new String[]{productId, "alipay", fromNoble ? usernameEdit.getText().toString() : receiver});
                break;
            }
            case R.id.wxpay_layout: {
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.showMessage(this, "网络异常，请检查网络", 1);
                    return;
                }
                CommonUtils.checkPayAppInstalled("wxpay");

                EventReportUtils.reportDisplayEvents();

                this.selectedPayType = "wxpay";
                showPayLoading();
                String receiver = "";
                if (scene == 2) {
                    receiver = StringUtils2.nullToEmpty(username);
                }
                // The WeChat request also sends comeFrom as a fourth element, which the Alipay
                // request leaves out.
                new QueryStringTask(this, 10, comeFrom).executeTask(new String[]{productId, "wxpay", fromNoble ? usernameEdit.getText().toString() : receiver, comeFrom});
                break;
            }
            case R.id.tv_recharge_tip: {
                // Copies the configured text only when pay_bottom_conf exists; otherwise the tap
                // does nothing.
                if (ApplicationBase.getAppConfig().getPay_bottom_conf() != null) {
                    DeviceUiUtils.copyTextWithToast(this, ApplicationBase.getAppConfig().getPay_bottom_conf().getSelect_pay_copy());
                }
                break;
            }
            case R.id.friend_search_link:
                Intent intent = new Intent(ChooseRechargeWayActivity.this, FriendsActivity.class);
                intent.putExtra("name", "intimacy");
                intent.putExtra("fromPage", ChooseRechargeWayActivity.class.getName());
                // The picker replies with code 1001, which onActivityResult matches to fill
                // usernameEdit.
                startActivityForResult(intent, 1001);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the session level to 1 before any early finish; onDestroy resets it to 0.
        AppSession.getInstance().setLevel(1);
        Intent intent = getIntent();
        if (intent == null) {
            showToast("充值失败，请稍后再试", R.drawable.payment_error);
            finish();
            return;
        }
        // instance is set only after the Intent check, so a screen that fails that check is never
        // published.
        instance = this;

        setContentView(R.layout.activity_choose_recharge_view);

        username = intent.getStringExtra("KEY_USERNAME");
        scene = intent.getIntExtra("KEY_SCENE", 0);


        // Read before initView, which applies these subtitles to the pay rows.
        payModeSubText = (PayModeSubText) getIntent().getSerializableExtra("KEY_PAYMODE_SUBTEXT");


        initView();

        // Built after initView but before any image is loaded with it below.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // formIndex 1 selects the car purchase, and any other value the recharge, VIP or noble
        // paths.
        formIndex = intent.getIntExtra("formIndex", 0);//区分购买入口

        fromNoble = intent.getBooleanExtra("fromNoble", false);

        String buyTips = intent.getStringExtra("buy_tips");//贵族购买提示
        String buyTipsIcon = intent.getStringExtra("buy_tips_icon");//贵族购买提示icon

        if (intent.getSerializableExtra("nobleLevel") != null) {
            nobleLevel = (NobleLevel) intent.getSerializableExtra("nobleLevel");
        }


        if (formIndex == 1) {//座驾购买
            // Car mode takes title, price, product id and comeFrom from the car; payTypes stays
            // null, so the default pay rows stay.
            carInfo = (LiveCar) intent.getSerializableExtra("carInfo");
            if (carInfo == null) {
                showToast("购买失败，请重试", R.drawable.payment_error);
                finish();
                return;
            }
            if (!StringUtil2.isBlank(carInfo.getProduct_pic())) {
                ImageLoader.getInstance().displayImage(carInfo.getProduct_pic(), productImage, imageOptions);
            }
            title = carInfo.getTitle();
            price = carInfo.getPric();
            productId = carInfo.getProduct_id();
            comeFrom = carInfo.getComefrom();
        } else {
            title = intent.getStringExtra("goldcoin");
            price = intent.getStringExtra("money");
            productId = intent.getStringExtra("id");
            String payType = intent.getStringExtra("pay_type");
            if (!StringUtil2.isBlank(payType)) {
                // A comma list such as "alipay,wxpay" gives two entries for updatePayMethodViews.
                payTypes = payType.split(",");
            }

            vipInfo = (VipInfo) intent.getSerializableExtra("vipInfo");

            // A blank product id or title finishes the screen with the recharge failure toast.
            if (StringUtil2.isBlank(productId) || StringUtil2.isBlank(title) || StringUtil2.isBlank(title)) {
                showToast("充值失败，请稍后再试", R.drawable.payment_error);
                finish();
                return;
            }
            if (vipInfo != null && !StringUtil2.isBlank(vipInfo.getIcon())) {
                ImageLoader.getInstance().displayImage(vipInfo.getIcon(), vipIcon, imageOptions);
            }
        }
        // Runs after payTypes is known; in car mode it leaves the rows unchanged.
        updatePayMethodViews();


        // Picks one of three displays: noble mode when fromNoble is set, paying for someone else
        // when scene is 2, and direct recharge otherwise.
        if (StringUtil2.isNotBlank(title)) {
            if (fromNoble) {//贵族
                if (!StringUtil2.isBlank(username)) {

                    // Looks up the preset account in the local user store scoped to the logged-in
                    // user; a hit fills the user card, a miss shows the manual row, and either way
                    // the field is locked and the friend link hidden.
                    MsUserInfoBean userInfo = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserByAccount(username);
                    if (userInfo != null) {
                        userInfoLayout.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(ChooseRechargeWayActivity.this, userInfo.getAvatar(), avatarView, 0);
                        nicknameView.setText(userInfo.getNickname());
                        usernameView.setText(" (" + username + ")");

                    } else {
                        userLayout.setVisibility(View.VISIBLE);
                    }

                    usernameEdit.setText(username);
                    usernameEdit.setEnabled(false);
                    searchFriendLink.setVisibility(View.GONE);

                } else {
                    userLayout.setVisibility(View.VISIBLE);
                    // Without a preset receiver the field starts with the logged-in username and
                    // stays editable, so leaving it unchanged buys for the logged-in user.
                    usernameEdit.setText(ApplicationBase.getUserInfo().getUsername());
                    searchFriendLink.setVisibility(View.VISIBLE);
                    usernameEdit.setEnabled(true);
                    usernameEdit.requestFocus();
                }


                // Noble mode shows vipLayout and hides nobleLayout; the other two modes do the
                // reverse.
                vipLayout.setVisibility(View.VISIBLE);
                nobleLayout.setVisibility(View.GONE);
                nobleTitleView.setText("贵族·" + title);
                if (StringUtil2.isNotBlank(price)) {
                    noblePriceView.setText(price);
                }

                // buy_tips is rendered as HTML; the tip icon is shown only when the tip text is
                // also present.
                if (StringUtils2.isNotEmpty(buyTips)) {//提示

                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(Html.fromHtml(buyTips));

                    if (StringUtils2.isNotEmpty(buyTipsIcon)) {
                        tipIcon.setVisibility(View.VISIBLE);

                        RensaVioImageLoader.getInstance().displayWithPlaceholder(ChooseRechargeWayActivity.this, buyTipsIcon, tipIcon, 0);
                    }
                }
            } else if (scene == 2) {//代充
                if (StringUtils2.isNotEmpty(username)) {
                    UserInfo userInfo = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserByAccount(username);
                    if (userInfo != null) {
                        userInfoLayout.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(ChooseRechargeWayActivity.this, userInfo.getAvatar(), avatarView, 0);
                        // A non-empty remark is shown in place of the nickname.
                        nicknameView.setText(StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : userInfo.getNickname());
                        usernameView.setText(" (" + username + ")");

                    } else {
                        userLayout.setVisibility(View.VISIBLE);

                    }

                    usernameEdit.setText(username);
                    usernameEdit.setEnabled(false);
                    searchFriendLink.setVisibility(View.GONE);
                }


                vipLayout.setVisibility(View.GONE);
                nobleLayout.setVisibility(View.VISIBLE);

                titleView.setText(title);

                if (StringUtil2.isNotBlank(price)) {
                    priceView.setText(price);
                }
            } else {//直充
                vipLayout.setVisibility(View.GONE);
                nobleLayout.setVisibility(View.VISIBLE);

                titleView.setText(title);

                if (StringUtil2.isNotBlank(price)) {
                    priceView.setText(price);
                }
            }

        }
        // The header views are adjusted after every branch has set their visibility.
        View startLightImg = findViewById(R.id.start_light_img);
        View endLightImg = findViewById(R.id.end_light_img);
        ViewHelper.getInstance().adjustViews(
                searchUserView,
                userInfoLayout,
                productImage,
                startLightImg,
                endLightImg
        );
    }

    @Override
    protected void onDestroy() {
        // Clearing instance first stops other code from reaching a screen that is being destroyed;
        // the level resets and the face helper's thread stops afterwards.
        instance = null;
        super.onDestroy();
        AppSession.getInstance().setLevel(0);
        if (faceGifHelper != null) {
            faceGifHelper.clearCaches();
            faceGifHelper.stopThread();
        }

    }

    /**
     * 收到对应事件时关闭页面
     *
     * @param eventMessage
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // The base handler runs first; this screen then finishes only on "EVENT_CODE_0198".
        super.onMessageEvent(eventMessage);
        if ("EVENT_CODE_0198".equals(eventMessage.getEventCode())) {
            finish();
        }
    }

    /**
     * 微信支付结果
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing errCode defaults to 1, which falls to the default case and changes nothing;
        // setIntent is not called, so getIntent still returns the launching Intent.
        int result = intent.getIntExtra("errCode", 1);
        AppLogs.e("PayLog", "onNewIntent WXPay Result: " + result);

        switch (result) {
            case -2: // 用户取消
            case -1: //支付失败
                showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                break;
            case 0://支付成功
                onPaySuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as onNewIntent, but the code comes in directly: -2 and -1 show the failure
     * toast, 0 runs onPaySuccess, and other values are ignored.
     */
    public void handleWxPayResult(int result) {
        AppLogs.e("PayLog", "onNewIntent WXPay Result: " + result);

        switch (result) {
            case -2: // 用户取消
            case -1: //支付失败
                showToast(formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.payment_error);
                break;
            case 0://支付成功
                onPaySuccess();
                break;
            default:
                break;
        }
    }

    /** The WeChat pay result code (handleWxPayResult). */
    public void onWxPayResult(int result) {
        handleWxPayResult(result);
    }
}
