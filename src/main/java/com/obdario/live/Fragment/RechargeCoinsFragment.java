/*
 * Shows the coin recharge price list and an optional ad banner, first from values cached in
 * preferences and then from network tasks. onCreateView builds the views, renders the cached ad
 * and price list, or a loading dialog when no list is cached, and then starts NearbyTask and
 * RechargeListTask with this fragment as their callback. onResult handles task ids 0, 5 and 9
 * (coin balance, ad and price list) and repeats the ad and list logic used at start. Choosing a
 * price opens ChooseRechargeWayActivity with four extras. The id of a closed ad is stored under
 * ad_id so that ad stays hidden.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.prefs.PreferenceHelper;
import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.RechargeItemListener;
import com.obdario.common.router.UrlOpener;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.MessageToast;
import com.obdario.more.adapter.RechargeAdapter;
import com.obdario.more.asynctask.RechargeListTask;
import com.obdario.more.entity.Recharge;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.NearbyTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.task.callback.ResponseCallback;
import com.obdario.task.parser.RechargeParser;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值金币
 */
public class RechargeCoinsFragment extends Fragment implements View.OnClickListener, ResponseCallback {

    /**
     * Passed as the only, stringified argument to NearbyTask; its meaning lives in that task.
     */
    private Integer listType = 2;
    /**
     * Non-null only from the start-up display, when no list is cached, until the task 9 result
     * dismisses and clears it.
     */
    private CustomizecLoadingProgress progressDialog;
    private WebView webView;
    /**
     * Coin balance read from PreferenceHelper on create; a task 0 result overwrites it and saves
     * it back.
     */
    private String goldCoin;
    private RelativeLayout adLayout;

    private RechargeAdapter rechargeAdapter;

    /**
     * Current ad; the close button and the WebView click handler read its aid and url.
     */
    private AdInfo adInfo = null;
    /**
     * Holds ad_id, the aid of the last ad the user closed.
     */
    private SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    /**
     * Raw price list JSON; an empty string means nothing is cached.
     */
    private String rechargeJson = "";
    /**
     * Each parse replaces this reference rather than filling it, so refreshRechargeList must hand
     * the new list to the adapter through setData.
     */
    private List<Recharge> rechargeList = new ArrayList<Recharge>();

    private void initView(View view){
        adLayout = view.findViewById(R.id.ad_layout);
        webView = view.findViewById(R.id.webView);
        // A click on the ad WebView opens the ad url outside the app (see onClick).
        webView.setOnClickListener(this);
        view.findViewById(R.id.close_Iv).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.right_tv).setOnClickListener(this);

        //充值数据配置
        rechargeAdapter = new RechargeAdapter(getActivity(), rechargeList, rechargeItemListener);
        ListView rechargeListview = view.findViewById(R.id.lv_recharge);
        rechargeListview.setAdapter(rechargeAdapter);
        // This item click and rechargeItemListener with position 100 build identical intents, so
        // any change to the extras must be made in both.
        rechargeListview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Recharge recharge = (Recharge) parent.getItemAtPosition(position);
                if (recharge != null) {
                    Intent intent = new Intent(getActivity(), ChooseRechargeWayActivity.class);
                    intent.putExtra("goldcoin", recharge.getTitle());
                    intent.putExtra("money", recharge.getPrice_text());
                    intent.putExtra("id", recharge.getId());
                    intent.putExtra("pay_type", recharge.getPay_modes());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshRechargeList() {
        // An empty or missing list leaves the adapter showing whatever data it already had.
        if (rechargeList != null && rechargeList.size() > 0) {
            rechargeAdapter.setData(rechargeList);
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示广告
     */
    public void loadAdPage(String adUrl){
        webView.loadUrl(adUrl);
        webView.setFocusable(true);
        WebSettings	settings =	webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        // Offline, the WebView prefers cached copies, so an ad seen before can still render.
        if(NetState.CheckNetConnection()){
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//全部加载优先加载网络数据
        }else{
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先加载本地数据
        }
        settings.setAllowFileAccess(true);//本地文件get请求
        settings.setAppCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation inside the ad page is passed to UrlOpener, and the WebView
                // stays on the ad.
                UrlOpener.open(url, getActivity());
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    // A load error blanks the banner instead of showing the WebView's error page.
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_coins, container, false);
        initView(view);

        goldCoin = PreferenceHelper.getString("goldcoin", "0");
        // Price list cached by an earlier task 9 result under the key rechargelist.
        rechargeJson = ApplicationBase.sharedPreferences.getString("rechargelist", "");

        RechargeParser rechargeParser = new RechargeParser();

        //显示广告
        String navLable = ApplicationBase.sharedPreferences.getString("adInfo", null);
        // parseAdInfo receives null when no adInfo is cached; a null result hides the banner just
        // below.
        this.adInfo = rechargeParser.parseAdInfo(navLable);// 广告
        if (StringUtils.isEmpty(goldCoin)) {

        }
        if (adInfo == null) {
            adLayout.setVisibility(View.GONE);
        } else {
            // The banner shows only for an ad with a non-empty aid that differs from the dismissed
            // ad_id and with a non-empty url; e.g. aid "7" after the user closed ad "7" stays
            // hidden.
            if(!StringUtils.isEmpty(adInfo.getAid()) && !prefHelper.getStringValue("ad_id").equals(adInfo.getAid())){
                if (!StringUtils.isEmpty(adInfo.getUrl())) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadAdPage(adInfo.getUrl());
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
        //显示充值的金币价格
        if (!StringUtils.isEmpty(rechargeJson)) {
            rechargeList.clear();
            // The cached list is rendered at once, and the task started below refreshes it.
            rechargeList = rechargeParser.parseRechargeList(rechargeJson);
            refreshRechargeList();
        } else {
            // The loading dialog is used only when nothing is cached, and the task 9 branch of
            // onResult dismisses it.
            progressDialog = new CustomizecLoadingProgress(getActivity());
            progressDialog.setupView();
            progressDialog.showDialog();
        }
        // Both tasks run on every view creation, even when cached data is already shown, so the ad
        // and the prices are refreshed from the network.
        new NearbyTask(this).executeTask(String.valueOf(listType));

        //初始化充值信息json
        new RechargeListTask(this, 9).executeTask();
        return view;
    }

    RechargeItemListener rechargeItemListener = new RechargeItemListener() {
        @Override
        public void onItemSelected(int position, Object data) {
            // Only action code 100 from the adapter means a price was chosen; other positions are
            // ignored.
            if (position == 100) {
                Recharge recharge = (Recharge) data;
                if (recharge != null) {
                    Intent intent = new Intent(getActivity(), ChooseRechargeWayActivity.class);
                    intent.putExtra("goldcoin", recharge.getTitle());
                    intent.putExtra("money", recharge.getPrice_text());
                    intent.putExtra("id", recharge.getId());
                    intent.putExtra("pay_type", recharge.getPay_modes());
                    getActivity().startActivity(intent);
                }
            }
        }

        @Override
        public void onItemAction(int position, Object data, Object action1, Object action2) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                //帮助
                if (!NetState.CheckNetConnection()) {
                    MessageToast.show(getActivity(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                    getActivity().finish();
                    return;
                }
                Intent intHelp = new Intent(getActivity(), SetHelpActivity.class);
                intHelp.putExtra("helpName", "mycredit");
                startActivity(intHelp);
                break;
            case R.id.close_Iv:
                //关闭广告
                adLayout.setVisibility(View.GONE);
                // Storing the aid keeps this ad hidden at the next start and on later task 5
                // results, until an ad with a different aid arrives.
                prefHelper.setStringValue("ad_id",adInfo.getAid());
                break;
            case R.id.back:
                //后退
                getActivity().finish();
                break;
            case R.id.webView:
                //点击广告
                Uri uri = Uri.parse(adInfo.getUrl());
                Intent intentAd = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentAd);
                break;
        }

    }

    @Override
    public void onResult(int taskId, Map<String, Object> resultMap) {
        switch (taskId) {
            case 0:
                // Task 0 returns the balance as a JSONObject under result. Without a goldcoin key,
                // the previous value is saved again unchanged.
                JSONObject jsoncoin = (JSONObject) resultMap.get("result");
                try {
                    if (jsoncoin != null) {
                        if (jsoncoin.has("goldcoin")) {
                            goldCoin = jsoncoin.getString("goldcoin");
                        }
                        PreferenceHelper.putString("goldcoin", goldCoin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Task 5 returns an AdInfo under adInfo and applies the same visibility rules as
                // onCreateView.
                this.adInfo = (AdInfo) resultMap.get("adInfo");
                if (adInfo == null) {
                    adLayout.setVisibility(View.GONE);
                }else{
                    if(!StringUtils.isEmpty(adInfo.getAid()) && !prefHelper.getStringValue("ad_id").equals(adInfo.getAid())){
                        if (!StringUtils.isEmpty(adInfo.getUrl())) {
                            adLayout.setVisibility(View.VISIBLE);
                            loadAdPage(adInfo.getUrl());
                        } else {
                            adLayout.setVisibility(View.GONE);
                        }
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 9:
                // Task 9 matches the id given to RechargeListTask. The dialog is closed first so
                // it goes away even when the result is empty.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                rechargeJson = (String) resultMap.get("result");
                Logger.appendAndLog(Logger.newBuilder("充值列表："), rechargeJson, 5, "dev_user");
                // An empty result keeps the list already on screen, which may be the cached one.
                if (!StringUtils.isEmpty(rechargeJson)) {
                    RechargeParser rechargeParser = new RechargeParser();
                    rechargeList.clear();
                    rechargeList = rechargeParser.parseRechargeList(rechargeJson);
                    refreshRechargeList();
                }
                break;
            default:
                break;
        }
    }
}
