/*
 * Shows the user's gold-coin balance, a list of recharge packages, an optional ad banner and a
 * WeChat/Alipay choice, and carries a payment through to a success screen. onCreate builds the
 * views and fills them from cached preferences. onResume then starts background tasks whose
 * results return through onDataLoaded, keyed by task id, to refresh the balance, the ad and the
 * package list. Picking a package passes its title, price, id, pay modes and the parsed subtext to
 * ChooseRechargeWayActivity. A task-10 result with errno 0 is stored in payResponse and sent by
 * payType to the Alipay thread or the WeChat request, and a reported success ends in
 * startChargeSuccess.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.EventReportUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.util.base64.Base642;
import com.obdario.util.base64.PayResult;
import com.obdario.more.adapter.RechargeAdapter;
import com.obdario.more.asynctask.ParsedJsonAsyncTask;
import com.obdario.more.asynctask.RechargeListTask;
import com.obdario.more.entity.PayModeSubText;
import com.obdario.more.entity.Recharge;
import com.obdario.nearby.asynctask.LiveHotAdInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataCallback so the async tasks deliver results to onDataLoaded, and OnClickListener
 * so the payment rows set payType.
 */
public class RechargeCoinsActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    private TextView goldCoinText;                    // 金币
    /**
     * Sent as the string "2" to LiveHotAdInfoTask on each loadRechargeData call.
     */
    private Integer payStyle = 2;
    /**
     * Comes first from the cached "adInfo" preference and is then replaced by each task-5 result.
     * The ad click and close cases in onClick read its url and aid.
     */
    private AdInfo adInfo = null;
    /**
     * Balance as text. It defaults to "0" from PreferenceUtils, is overwritten by task 0 and saved
     * back, and is handed to the success screen.
     */
    private String goldCoin;
    /**
     * Holds "ad_id", the aid of the last ad the user closed; an ad with that same aid is not shown
     * again.
     */
    private SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    /**
     * Raw package-list response, taken from the "rechargelist" preference at start and from each
     * task-9 result.
     */
    private String rechargeListJson = "";
    /**
     * The adapter is built over this initial list. Each parse then assigns a new list here, so
     * refreshRechargeList has to push it with setRecharges.
     */
    private List<Recharge> rechargeList = new ArrayList();
    private RechargeAdapter rechargeAdapter; // 充值列表适配器
    private RelativeLayout adLayout;
    private WebView adWebView;
    private RelativeLayout wxPayLayout;
    private RelativeLayout aliPayLayout;
    private ImageView wxPayCheck;
    private ImageView aliPayCheck;
    private ImageView wxPayIcon;
    private ImageView aliPayIcon;

    /**
     * Only picks the failure wording: 1 shows the purchase-failure text, any other value shows the
     * recharge-failure text.
     */
    private int purchaseMode = 0;   // 支付调用方式 0：充值支付；1：购买支付

    /**
     * payType starts as "wxpay" in initView, is switched by onClick, and must equal the server's
     * "paymode" before a payment starts. payResponse keeps the last task-10 body whose errno was
     * 0.
     */
    private String payType, payResponse;
    private CommonTitleView titleView;
    private CustomizecLoadingProgress loadingDialog; //加载进度条Dialog
    private TextView sloganText;
    private FaceGifHelper faceHelper;
    /**
     * Link read from "gold_detail_tag". When it is non-empty, the title's right button opens it
     * instead of the help page.
     */
    private String goldDetailTag;
    private View footerView;
    /**
     * Parsed from "sub_text" and added to every ChooseRechargeWayActivity intent. It stays null
     * until a response that has sub_text is parsed.
     */
    private PayModeSubText payModeSubText;

    /**
     * Given to RechargeAdapter. Result code 100 with a non-null Recharge starts the same
     * ChooseRechargeWayActivity intent as a row tap, and other codes do nothing.
     */
    ResultCallback rechargeSelectCallback = new ResultCallback() {
        @Override
        public void callback(int resultCode, Object result) {
            switch (resultCode) {
                case 100:
                    Recharge recharge = (Recharge) result;
                    if (recharge != null) {
                        // The click is reported before navigation, so it is counted even if the
                        // next screen fails to start.
                        EventReportUtils.markRechargeClick();
                        Intent rechargeIntent = new Intent(RechargeCoinsActivity.this, ChooseRechargeWayActivity.class);
                        rechargeIntent.putExtra("goldcoin", recharge.getTitle());
                        rechargeIntent.putExtra("money", recharge.getPrice_text());
                        rechargeIntent.putExtra("id", recharge.getId());
                        rechargeIntent.putExtra("pay_type", recharge.getPay_modes());
                        rechargeIntent.putExtra("KEY_PAYMODE_SUBTEXT", payModeSubText);
                        startActivityWithAnim(rechargeIntent);
                    }
                    break;
            }
        }

        @Override
        public void callback(int requestCode, Object paramObj1, Object paramObj2, Object paramObj3) {

        }

    };

    /**
     * Starts the ad task and the package-list task. The list task gets id 9 and the payment style
     * from ApplicationBase, and both report back through onDataLoaded. Because onResume calls
     * this, the data reloads each time the user comes back to the screen.
     */
    private void loadRechargeData() {
        new LiveHotAdInfoTask(this).execute(String.valueOf(payStyle));
        new RechargeListTask(ApplicationBase.getAfterBean().getPayment_style(), this, 9).execute();
    }

    /**
     * 隐藏Loading框
     */
    public void dismissLoading() {
        // If dismiss throws, cancel is tried and any second error is ignored. The field is then
        // cleared, so a repeat call does nothing and the next showLoading builds a new dialog.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                try {
                    loadingDialog.cancel();
                } catch (Exception e2) {
                }
            }
            loadingDialog = null;
        }
    }

    /**
     * Routes the link through ConfigResponseParser; the ad WebView uses this when the user taps a
     * link.
     */
    private void openUrl(final String url) {
        ConfigResponseParser.openLink(url, this);
    }

    /**
     * 支付宝付款
     *
     * @param orderInfo
     */
    private void alipayPay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The toast and
        // the activity start are posted back with runOnUiThread because they must run on the main
        // thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeCoinsActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, false);

                PayResult payResult = new PayResult(result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a resultStatus of "9000" counts as success. Any other value,
                        // including null, which TextUtils.equals handles, shows the failure toast.
                        if (TextUtils.equals(payResult.resultStatus, "9000")) {
                            //支付成功
                            startChargeSuccess();
                        } else {
                            showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                        }
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 微信支付
     *
     * @param appId
     * @param partnerId
     * @param prepayId
     * @param packageValue
     * @param nonceStr
     * @param timeStamp
     * @param sign
     */
    private void wxPay(String appId, String partnerId, String prepayId, String packageValue,
                       String nonceStr, String timeStamp, String sign) {
        // 微信wechat pay注册到wx
        IWXAPI api = WXAPIFactory.createWXAPI(RechargeCoinsActivity.this, null);
        // Registration uses the app id from ImageOptions2, while the request's appId comes from
        // the server's wxpay_args.
        api.registerApp(ImageOptions2.wxAppId);

        final PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // sendReq does not return the payment outcome. WeChat's result comes back later as an
        // errCode extra in onNewIntent.
        api.sendReq(request);

    }

    /**
     * 显示Loading框
     */
    public void showLoading() {
        // Each call makes a new dialog and overwrites the field. onDataLoaded closes it through
        // dismissLoading when task 9 or 10 returns.
        loadingDialog = new CustomizecLoadingProgress(RechargeCoinsActivity.this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    private boolean toastShowing = false;

    /**
     * 通用自定义Toast显示信息
     *
     * @param msg
     */
    private void showToast(String msg, int btIconResId) {
        if (toastShowing) return;
        toastShowing = false;
        LayoutInflater inflater = LayoutInflater.from(RechargeCoinsActivity.this);
        View view = inflater.inflate(R.layout.toast_confirm, null); // 构建Toast
        TextView view_Msg = view.findViewById(com.luck.picture.lib.R.id.tv_msg);
        ImageView view_Icon = view.findViewById(R.id.iv_icon);
        // A blank message keeps the layout's default text, and an icon id of 0 keeps the layout's
        // default icon.
        if (!StringUtil2.isBlank(msg)) {
            view_Msg.setText(msg);
        }
        if (btIconResId != 0) {
            view_Icon.setBackgroundResource(btIconResId);
        }
        // The toast uses the inflated custom view, a long duration and the center of the screen
        // instead of the system look.
        Toast toast = new Toast(RechargeCoinsActivity.this);
        toast.setDuration(Toast.LENGTH_LONG);

        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    /**
     * 充值购买金币成功
     */
    private void startChargeSuccess() {
        // Passes the balance held at this moment as "goldcoin". finish removes this screen so Back
        // does not return to the payment page.
        Intent chargeSuccessIntent = new Intent(this, ChargeSuccessActivity.class);
        chargeSuccessIntent.putExtra("goldcoin", goldCoin);
        startActivity(chargeSuccessIntent);
        finish();
    }

    private void initTitle() {
        titleView = findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("充值金币");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.base_back_selector);
        titleView.getIv_left().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("收支记录");
        titleView.getTv_right().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link supplied by the server takes priority over the built-in help page.
                if (StringUtils2.isNotEmpty(goldDetailTag)) {
                    ConfigResponseParser.openLink(goldDetailTag, RechargeCoinsActivity.this);
                } else {
                    // With no network the toast is shown and the whole recharge screen closes, not
                    // just the action.
                    if (!NetState.CheckNetConnection()) {
                        DialogUtil.showToast(RechargeCoinsActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
                        finish();
                        return;
                    }
                    // The help page is opened with the "GoldList" key.
                    Intent intent = new Intent(RechargeCoinsActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "GoldList");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Finds the views, wires the list, footer and title, and preselects WeChat. It must run before
     * initData, which writes into these views.
     */
    private void initView() {
        wxPayLayout = findViewById(R.id.rl_wxPay);
        wxPayLayout.setOnClickListener(this);
        wxPayIcon = findViewById(R.id.iv_wxpay_icon);
        aliPayIcon = findViewById(R.id.iv_aliPay_icon);
        aliPayLayout = findViewById(R.id.rl_aliPay);
        aliPayLayout.setOnClickListener(this);
        wxPayCheck = findViewById(R.id.iv_wxPay_check);
        aliPayCheck = findViewById(R.id.iv_aliPay_check);
        // WeChat starts selected with the same row background, icon, check mark and payType that
        // the rl_wxPay click sets.
        wxPayLayout.setBackgroundResource(R.drawable.item_selector);
        wxPayIcon.setImageResource(R.drawable.xwxpayicon);
        wxPayCheck.setVisibility(View.VISIBLE);
        payType = "wxpay";
        goldCoinText = findViewById(R.id.tv_gold_coins);
        adLayout = findViewById(R.id.adLayout);
        adWebView = findViewById(R.id.adWebView);
        // 充值列表
        rechargeAdapter = new RechargeAdapter(this, rechargeList, rechargeSelectCallback);
        ListView rechargeListView = findViewById(R.id.rechargeListView);
        // The footer holds the slogan text, which task 0 shows or hides.
        footerView = View.inflate(this, R.layout.i_recharge_footer_custom, null);
        sloganText = footerView.findViewById(R.id.sloganText);
        // The helper's thread starts here and is stopped in onDestroy.
        faceHelper = new FaceGifHelper(this);// FaceGifHelper 显示文本处理类（显示gif 动画表情符处理）
        faceHelper.setAnimated(false);
        faceHelper.startThread(); // 启动 线程
        // The footer is added before setAdapter, which older ListView versions require.
        rechargeListView.addFooterView(footerView);
        rechargeListView.setAdapter(rechargeAdapter);
        rechargeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap on the footer returns null here, because addFooterView was called without
                // data, so the null check skips it.
                Recharge recharge = (Recharge) parent.getItemAtPosition(position);
                if (recharge != null) {
                    EventReportUtils.markRechargeClick();
                    Intent rechargeIntent = new Intent(RechargeCoinsActivity.this, ChooseRechargeWayActivity.class);
                    rechargeIntent.putExtra("goldcoin", recharge.getTitle());
                    rechargeIntent.putExtra("money", recharge.getPrice_text());
                    rechargeIntent.putExtra("id", recharge.getId());
                    rechargeIntent.putExtra("pay_type", recharge.getPay_modes());
                    rechargeIntent.putExtra("KEY_PAYMODE_SUBTEXT", payModeSubText);
                    startActivityWithAnim(rechargeIntent);
                }
            }
        });
        initTitle();
    }

    /**
     * 处理支付下单返回数据
     */

    private void handlePayResponse() {
        // Nothing happens while payResponse is null. In each branch the "data.paymode" from the
        // server must equal payType and the mode's own key must exist; if not, the response is
        // dropped without a message. JSON errors are only printed.
        if (payResponse != null) {
            if (StringUtil2.isBlank(payType)) {
                DialogUtil.showToast(this, "请选择支付方式", Toast.LENGTH_LONG);
            } else {
                if ("alipay".equals(payType)) {
                    if (!StringUtil2.isBlank(payResponse)) {
                        try {
                            JSONObject responseObject = new JSONObject(payResponse);
                            if (responseObject.has("data")) {
                                JSONObject jsonObject = responseObject.getJSONObject("data");
                                if (jsonObject.has("paymode")) {
                                    String paymode = jsonObject.getString("paymode");
                                    if (payType.equals(paymode) && jsonObject.has("alipay_sign")) {
                                        String alipaySign = jsonObject.getString("alipay_sign");
                                        // The Base64 text decodes into the order string for
                                        // Alipay. A blank value or a failed decode shows the
                                        // failure toast and stops.
                                        byte[] alipaySignArray = Base642.decode(alipaySign);
                                        if (StringUtil2.isBlank(alipaySign) || alipaySignArray == null) {
                                            showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                                            return;
                                        }
                                        //开始向支付宝发起交易支付
                                        String alipaySignKey = new String(alipaySignArray);
                                        alipayPay(alipaySignKey);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("unionpay".equals(payType)) {//unionpay
                    if (!StringUtil2.isBlank(payResponse)) {
                        try {
                            JSONObject responseObject = new JSONObject(payResponse);
                            if (responseObject.has("data")) {
                                JSONObject jsonObject = responseObject.getJSONObject("data");
                                if (jsonObject.has("paymode")) {
                                    String paymode = jsonObject.getString("paymode");
                                    if (payType.equals(paymode) && jsonObject.has("unionpay_tn")) {
                                        String unionpayTnKey = jsonObject.getString("unionpay_tn");
                                        byte[] unionPayTnArray = Base642.decode(unionpayTnKey);
                                        if (StringUtil2.isBlank(unionpayTnKey) || unionPayTnArray == null) {
                                            showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("wxpay".equals(payType)) {
                    if (!StringUtil2.isBlank(payResponse)) {
                        try {
                            JSONObject responseObject = new JSONObject(payResponse);
                            if (responseObject.has("data")) {
                                JSONObject jsonObject = responseObject.getJSONObject("data");
                                if (jsonObject.has("paymode")) {
                                    String paymode = jsonObject.getString("paymode");
                                    if (payType.equals(paymode) && jsonObject.has("wxpay_args")) {
                                        JSONObject wxpaySignObj = jsonObject.getJSONObject("wxpay_args");
                                        if (wxpaySignObj == null) {
                                            showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                                            return;
                                        }
                                        //开始向微信发起交易支付
                                        if (wxpaySignObj.has("appid")) {
                                            String appid = wxpaySignObj.getString("appid");
                                            String partnerid = wxpaySignObj.getString("partnerid");
                                            String prepayid = wxpaySignObj.getString("prepayid");
                                            String wxpackage = wxpaySignObj.getString("package");
                                            String noncestr = wxpaySignObj.getString("noncestr");
                                            String timestamp = wxpaySignObj.getString("timestamp");
                                            String sign = wxpaySignObj.getString("sign");

                                            //开始向微信发起请求 拉起微信支付
                                            wxPay(appid, partnerid, prepayid, wxpackage, noncestr, timestamp, sign);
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
        }
    }


    /**
     * 更新用户的金币数量
     */
    private void updateGoldCoinText() {
        // A blank balance clears the text instead of leaving an older value.
        if (StringUtil2.isNotBlank(goldCoin)) {
            goldCoinText.setText(goldCoin);
        } else {
            goldCoinText.setText("");
        }
    }

    /**
     * 刷新充值列表
     */
    private void refreshRechargeList() {
        // A null or empty list leaves the rows already shown. For example, a response with errno 1
        // parses to an empty list and the adapter is left unchanged.
        if (rechargeList != null && rechargeList.size() > 0) {
            rechargeAdapter.setRecharges(rechargeList);
            rechargeAdapter.notifyDataSetChanged();
        }
    }


    private void initData() {
        // Cached values let the screen show a balance, ad and packages before the onResume tasks
        // return.
        goldCoin = PreferenceUtils.getValue("goldcoin", "0");
        rechargeListJson = ApplicationBase.defaultPrefs.getString("rechargelist", "");
        String adInfoStr = ApplicationBase.defaultPrefs.getString("adInfo", null);
        adInfo = new ResponseParser().parseAdInfo(adInfoStr);

        //判断金币是否为空
        if (!StringUtil2.isBlank(goldCoin)) {
            updateGoldCoinText();
        }

        //设置广告
        if (adInfo == null) {
            adLayout.setVisibility(View.GONE);
        } else {
            // The ad shows only when its aid is non-blank, differs from the closed "ad_id" and has
            // a non-blank url. For example, aid "a1" with "ad_id" "a1" keeps the banner hidden.
            if (!StringUtil2.isBlank(adInfo.getAid()) && !prefHelper.getStringValue("ad_id").equals(adInfo.getAid())) {
                if (!StringUtil2.isBlank(adInfo.getUrl())) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadAdWebView(adInfo.getUrl());
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }

        // 充值列表
        if (!StringUtil2.isBlank(rechargeListJson)) {
            // With no cached list, the loading dialog stays up until task 9 dismisses it.
            rechargeList.clear();
            rechargeList = parseRechargeList(rechargeListJson);
            refreshRechargeList();
        } else {
            showLoading();
        }
    }

    /**
     * The URL is loaded first and the settings are applied after it. The cache mode is
     * LOAD_DEFAULT when online and LOAD_CACHE_ELSE_NETWORK when offline, so the banner can still
     * appear from the cache.
     */
    public void loadAdWebView(String url) {
        adWebView.loadUrl(url);
        adWebView.setFocusable(true);

        WebSettings mWebSettings = adWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 打开JavaScript
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(false);


        if (NetState.CheckNetConnection()) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);


        adWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (adWebView != null) {
                    // On a load error an empty HTML page replaces the WebView's error page.
                    adWebView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            // A tapped link is opened through the app router and also loaded in the banner.
            // Returning true tells the WebView the navigation has been handled.
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                openUrl(url);
                if (adWebView != null) {
                    adWebView.loadUrl(url);
                    adWebView.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Returns an empty list when the input is blank, errno is missing or not 0, or "data" is
     * missing. If errno is present, payModeSubText and goldDetailTag are set even when errno is
     * not 0. On a JSONException the list is empty, but fields already assigned keep their new
     * values.
     */
    public ArrayList<Recharge> parseRechargeList(String responseStr) {
        ArrayList<Recharge> rd = new ArrayList<>();
        try {
            if (!StringUtil2.isBlank(responseStr)) {
                JSONObject responseObject = new JSONObject(responseStr);
                if (responseObject.has("errno")) {
                    if (responseObject.getInt("errno") == 0) {
                        if (responseObject.has("data")) {
                            JSONArray jsonArray = responseObject.getJSONArray("data");
                            Gson gson = new Gson();
                            if (jsonArray != null && !StringUtil2.isBlank(jsonArray.toString())) {
                                // Gson maps each element of the "data" array to a Recharge by
                                // field name.
                                rd = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Recharge>>() {
                                }.getType());
                            }
                        }
                    }
                    if (responseObject.has("sub_text")) {
                        String subText = responseObject.getString("sub_text");
                        // nullToEmpty keeps a null sub_text from reaching the parser.
                        payModeSubText = new GsonParser().parse(StringUtil2.nullToEmpty(subText), PayModeSubText.class);
                    }
                    if (responseObject.has("gold_detail_tag")) {
                        goldDetailTag = responseObject.getString("gold_detail_tag");
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return rd;
    }

    @Override
    public void onDataLoaded(int taskId, Map<String, Object> dataMap) {
        // Task 0 brings the balance and slogan. The balance is saved, and the text is refreshed
        // even when the result is missing.
        if (taskId == 0) {
            JSONObject jsonObject = (JSONObject) dataMap.get("result");
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("goldcoin")) {
                        // optString returns an empty string, not an exception, for a null or odd
                        // value.
                        goldCoin = jsonObject.optString("goldcoin");
                    }
                    if (jsonObject.has("gold_slogan")) {
                        String goldSlogan = jsonObject.optString("gold_slogan");
                        if (StringUtils2.isNotEmpty(goldSlogan)) {
                            footerView.setVisibility(View.VISIBLE);
                            // faceHelper renders the slogan into sloganText. An empty slogan hides
                            // the whole footer.
                            faceHelper.showFaceHtml(null, sloganText, goldSlogan, null, null, true);
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                    // Saving the balance lets the next initData show it right away.
                    PreferenceUtils.setValue("goldcoin", goldCoin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            updateGoldCoinText();
        } else if (taskId == 5) {
            // Task 5 uses the same show or hide rules as initData, checked against the newly
            // loaded AdInfo.
            adInfo = (AdInfo) dataMap.get("adInfo");
            if (adInfo == null) {
                adLayout.setVisibility(View.GONE);
            } else {
                if (!StringUtil2.isBlank(adInfo.getAid()) && !prefHelper.getStringValue("ad_id").equals(adInfo.getAid())) {
                    if (!StringUtil2.isBlank(adInfo.getUrl())) {
                        adLayout.setVisibility(View.VISIBLE);
                        loadAdWebView(adInfo.getUrl());
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
        } else if (taskId == 9) {
            //如果当前正在显示Loading中，则隐藏掉
            dismissLoading();
            // Task 9 replaces the list only when the response is non-blank, so a failed load keeps
            // the rows already shown.
            rechargeListJson = (String) dataMap.get("result");
            AppLogs.e("rechargelog", "充值列表：" + rechargeListJson);
            if (!StringUtil2.isBlank(rechargeListJson)) {
                rechargeList.clear();
                rechargeList = parseRechargeList(rechargeListJson);
                refreshRechargeList();
            }
        } else if (taskId == 10) { // 充值支付请求返回的支付参数
            //如果当前正在显示Loading中，则隐藏掉
            dismissLoading();
            // Task 10 keeps the response and starts payment only when errno is 0. A blank body, a
            // missing errno or a non-zero errno shows the failure toast, while a JSONException is
            // ignored with no message.
            String responseStr;
            try {
                responseStr = (String) dataMap.get("result");
                if (!StringUtil2.isBlank(responseStr)) {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {// 请求成功获取到支付参数
                            payResponse = responseStr;
                            handlePayResponse(); // 处理支付下单返回的数据
                        } else {
                            showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                        }
                    } else {
                        showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                    }
                } else {
                    showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The two payment rows exclude each other. The chosen row gets item_selector, its full
        // icon and a visible check, the other row gets item, its other icon and a hidden check,
        // and payType follows the choice.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_wxPay:
                wxPayLayout.setBackgroundResource(R.drawable.item_selector);
                wxPayIcon.setImageResource(R.drawable.xwxpayicon);
                wxPayCheck.setVisibility(View.VISIBLE);
                aliPayLayout.setBackgroundResource(R.drawable.item);
                aliPayIcon.setImageResource(R.drawable.xalipayicon);
                aliPayCheck.setVisibility(View.GONE);
                payType = "wxpay";
                break;
            case R.id.rl_aliPay:
                aliPayLayout.setBackgroundResource(R.drawable.item_selector);
                aliPayIcon.setImageResource(R.drawable.alipayicon);
                aliPayCheck.setVisibility(View.VISIBLE);
                wxPayLayout.setBackgroundResource(R.drawable.item);
                wxPayIcon.setImageResource(R.drawable.ewxpayicon);
                wxPayCheck.setVisibility(View.GONE);
                payType = "alipay";
                break;
            case R.id.adWebView:// 跳转
                // Opens the ad URL with ACTION_VIEW in another app instead of the banner.
                Uri uri = Uri.parse(adInfo.getUrl());
                Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(mIntent);
                break;
            case R.id.rl_adClose:// 关闭ad
                adLayout.setVisibility(View.GONE);
                // Saving the aid keeps this ad hidden on later loads, in both initData and task 5.
                prefHelper.setStringValue("ad_id", adInfo.getAid());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the session level to 2 while this screen exists; onDestroy puts it back to 0.
        AppSession.getInstance().setLevel(2);
        setContentView(R.layout.recharge_activity);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the face helper's thread and clears its caches, then resets the session level and
        // the event-report flags.
        super.onDestroy();
        if (faceHelper != null) { // FaceGifHelper 显示文本处理类（显示gif 动画表情符处理）
            faceHelper.clearCaches();
            faceHelper.stopThread();
        }
        AppSession.getInstance().setLevel(0);
        EventReportUtils.reportedEventFlags = 0;
    }

    /**
     * 微信支付结果回调处理
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Reads the WeChat result code. A missing extra defaults to 1 and falls to the default
        // case, which does nothing. -1 and -2 show the failure toast, and 0 opens the success
        // screen.
        if (intent == null) {
            return;
        }
        int errCode = intent.getIntExtra("errCode", 1);
        AppLogs.e("wxpaylog", "onNewIntent" + " WXPay Result: " + errCode);
        switch (errCode) {
            case -1:
                showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                break;
            case -2:
                showToast(purchaseMode == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.icon_fail);
                break;
            case 0:// 支付成功
                startChargeSuccess();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched on every resume so it updates after a payment or after the user
        // returns from another screen.
        new ParsedJsonAsyncTask(this, 0).execute("goldcoin"); // 更新金币
        loadRechargeData();
    }
}
