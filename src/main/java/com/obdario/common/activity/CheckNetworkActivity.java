/*
 * Runs a network diagnosis screen and shows its progress and result. initData loads a check
 * configuration from preferences, or a built-in default, and startCheck passes it to the
 * presenter. The presenter reports back through onCheckProgress and onCheckResult, which post
 * messages to a main-looper Handler so the view updates run on the UI thread. showResult reveals
 * the result view and reports the result. When a check found both a failing and a working host, it
 * offers or reports a repair. Back and the title's left icon both go through confirmExit.
 */
package com.obdario.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.CheckNetworkConfig;
import com.obdario.common.model.bean.CheckNetworkResult;
import com.obdario.common.mvp.NetworkCheckView;
import com.obdario.common.mvp.NetworkCheckPresenter;
import com.obdario.common.mvp.NetworkCheckPresenterImpl;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.ButtonBean;
import com.dorrerel.tools.Base64;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 检测网络诊断界面
 */
@EventBusEnabled
public class CheckNetworkActivity extends BaseObdaRioActivity implements NetworkCheckView {

    /**标题栏*/
    private CommonTitleView titleView;
    /**内容*/
    private View introView;
    /**结果*/
    private View resultView;
    /**开始检测*/
    private View startCheckButton;
    /**复制结果*/
    private View copyResultButton;
    /**上传结果*/
    private View uploadResultButton;
    /*** 文本提示*/
    private TextView tipsText;

    /**进度视图部分*/
    private View        progressLayout;
    private View        progressView;
    private TextView    progressText;
    /**
     * Created in initViews5, which must run before any progress or result callback arrives.
     * Message what 1 carries a percentage in arg1 and what 2 carries a CheckNetworkResult in obj.
     */
    private Handler     handler;
    /**
     * Set only through setPresenter. Every use is null-checked except requestCheck, which relies
     * on the presenter having been assigned during onCreate.
     */
    private NetworkCheckPresenter presenter;
    /**
     * Never null after initData, because the built-in default replaces a missing or unparsable
     * stored value.
     */
    private CheckNetworkConfig    config;

    /**
     * A confirmation dialog is shown only while a check is running, meaning the progress bar is
     * visible and the result view is not yet shown. Otherwise the screen closes at once.
     */
    private void confirmExit() {
        if (resultView.getVisibility()!= View.VISIBLE && progressLayout.getVisibility() == View.VISIBLE) {
            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
            dialogs.setPlainMessage("网络诊断还未完成，确定要退出吗？");
            // The ok pick, labelled with the first button text, only closes the dialog and the
            // check keeps going. Any other pick finishes the activity.
            dialogs.setButtons(DialogEnum.DialogType.ok_cancel, (pick, dialogs1, extra1, extra2) -> {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    dialogs.dismiss();
                } else {
                    finish();
                }
            });
            dialogs.setButtonTexts("取消","退出","");
            dialogs.show();
        } else {
            finish();
        }
    }

    private void requestCheck() {
        presenter.startCheck(config);
    }

    private void initViews5() {
        titleView= findViewById(R.id.titleBar);
        introView= findViewById(R.id.view_intro);
        resultView= findViewById(R.id.view_check_result);
        startCheckButton= findViewById(R.id.btn_start_check);
        copyResultButton= findViewById(R.id.btn_copy_result);
        uploadResultButton= findViewById(R.id.btn_upload_result);
        tipsText= findViewById(R.id.tv_tips);
        progressLayout= findViewById(R.id.layout_progress);
        progressView= findViewById(R.id.view_progress);
        progressText= findViewById(R.id.tv_progress);

        // Bound to the main looper so that presenter callbacks from any thread end up touching
        // views on the UI thread. Messages whose obj is not a CheckNetworkResult are ignored.
        handler= new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    updateProgress(msg.arg1);
                } else if (msg.what == 2) {
                    Object obj = msg.obj;
                    if (obj instanceof CheckNetworkResult){
                        showResult((CheckNetworkResult) obj);
                    }
                }
            }
        };

        startCheckButton.setOnClickListener(v -> startCheck());
    }

    /**
     * Scales the bar by percentage of the container's current width. For example, progress 40 in a
     * 500 px layout gives a 200 px bar. Values above 100 would make the bar wider than its
     * container.
     */
    private void updateProgress(int progress){
        // 进行UI相关的操作
        int width= progressLayout.getWidth();
        ViewGroup.LayoutParams layoutParams= progressView.getLayoutParams();
        layoutParams.width = (int)(progress / 100f * width);
        progressView.setLayoutParams(layoutParams);
        progressView.invalidate();
    }


    /**
     * Runs on the main thread through the handler. It swaps the intro for the result view and
     * wires the copy and upload buttons to this particular result.
     */
    private void showResult(CheckNetworkResult result){
        String resutString= result.getResult();
        introView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        // The right title button only has text when initData found a configured result button, so
        // it is revealed here only in that case.
        if (StringUtils2.isNotEmpty(titleView.getTv_right().getText().toString())){
            titleView.getTv_right().setVisibility(View.VISIBLE);
        }

        copyResultButton.setOnClickListener(v -> {
            DeviceUiUtils.copyText(this, "网络诊断结果：\n"+ Base64.encodeToString(resutString,2));
            ToastUtils.show("已复制到剪贴板");
        });
        uploadResultButton.setOnClickListener(view -> {
            if (presenter!= null) presenter.reportCheckResult(result,false);
        });

        // The result is reported automatically with the flag true as soon as it is shown. The
        // upload button reports the same result again with the flag false.
        if (presenter!= null) presenter.reportCheckResult(result,true);

        // A repair path applies only when the result names both a host that failed and one that
        // succeeded.
        if (StringUtils2.isNotEmpty(result.getErrorHost()) && StringUtils2.isNotEmpty(result.getSuccessHost())){
            // With configured dialog text, the repair is reported with true only after the user
            // presses the dialog's single button. Without that text, it is reported immediately
            // with false.
            if (config!= null && StringUtils2.isNotEmpty(config.getCdn_check_dialog_content())){
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
                dialogs.setPlainMessage(config.getCdn_check_dialog_content());
                dialogs.setButtons(DialogEnum.DialogType.ok, (pick, dialogs1, extra1, extra2) -> {
                    if (presenter!= null) presenter.reportRepair(result.getErrorHost(),result.getSuccessHost(),true);
                });
                dialogs.setButtonTexts("立即修复","","");
                dialogs.show();
            }else {
                if (presenter!= null) presenter.reportRepair(result.getErrorHost(),result.getSuccessHost(),false);
            }
        }
    }

    /**
     * The start button is disabled for the rest of the screen's life, so only one check can run.
     * The bar is reset to zero before the presenter starts.
     */
    private void startCheck(){
        startCheckButton.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        updateProgress(0);
        requestCheck();
    }

    /**
     * Must run after initViews5, because it writes to tipsText and the title bar views.
     */
    private void initData() {
        String cfgString= PreferenceManager2.getInstance().getString("common_KEY_CHECK_NETWORK_CONFIG","");
        if (StringUtils2.isNotEmpty(cfgString)){
            // Parsing may still yield null for malformed JSON, and that case falls through to the
            // default below.
            config= new GsonParser().parse(cfgString,CheckNetworkConfig.class);
        }
        if (config== null){
            // 没有下发配置时使用默认配置
            config= new GsonParser().parse("{\"check_tips\":\"您的手机网络处于可用状态而示例应用无法连接网络时，您可以尝试诊断网络，并将诊断结果发送给我们\",\n" +
                    "\"result_button\":{\"text\":\"在线客服\",\"tag\":\"mosheng://user_help\"},\n" +
                    "\"ping_host_list\":[\"friend.app.example\",\"img1.cdn.example\",\"www.baidu.com\"],\n" +
                    "\"curl_host_list\":[\"https://friend.app.example/visitor_new_count.php\"],\n" +
                    "\"curl_cdn_list\":[\"http://img1.cdn.example/icon/news_kefu.jpg\"],\n" +
                    "\"cdn_host_check\":\"img2.cdn.example\",\n" +
                    "\"dns_url\":\"https://nstool.netease.com\",\n" +
                    "\"cdn_check_dialog_content\":\"\"}",
                    CheckNetworkConfig.class);
        }

        tipsText.setText(config.getCheck_tips());
        ButtonBean button= config.getResult_button();
        if (button!= null && StringUtils2.isNotEmpty(button.getText())){
            // The configured button is given its text and click target, but it stays hidden until
            // showResult makes it visible.
            titleView.getTv_right().setVisibility(View.GONE);
            titleView.getTv_right().setText(button.getText());
            titleView.getTv_right().setOnClickListener(v -> ConfigResponseParser.handleTag(button.getTag(),this));
        }else{
            titleView.getTv_right().setText("");
            titleView.getTv_right().setVisibility(View.GONE);
        }
        titleView.getIv_left().setOnClickListener(v -> confirmExit());
        // If the messaging service is enabled but not logged in, a login is triggered with a tag.
        // The event carrying that tag later reaches onMessageEvent, which reports the IM login.
        if (RensaVioIMManager.getInstance().checkYunxinEnabled() && !RensaVioIMManager.getInstance().isImLoggedIn()){
            RensaVioIMManager.getInstance().loginWithTag(false,false,"im_EVENT_CODE_CHAT_009");
        }
    }

    /**
     * May be called from a worker thread. It only queues a message rather than touching views
     * directly.
     */
    @Override
    public void onCheckProgress(int progress) {
        Message message= Message.obtain();
        message.arg1= progress;
        message.what= 1;
        handler.sendMessage(message);
    }

    @Override
    public void setPresenter(NetworkCheckPresenter presenter) {
        this.presenter= presenter;
    }

    /**
     * Like onCheckProgress, it hands the result to the main-thread handler instead of updating the
     * UI in place.
     */
    @Override
    public void onCheckResult(CheckNetworkResult result) {
        Message message= Message.obtain();
        message.obj= result;
        message.what= 2;
        handler.sendMessage(message);
    }

    @Override
    public void onNetworkError(NetResult netError) {
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_network);
        // The created presenter is not stored here. The field is filled only if that object calls
        // back through setPresenter.
        new NetworkCheckPresenterImpl(this);
        initViews5();
        initData();
        ViewHelper.getInstance().adaptViews(introView,resultView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter!= null)
        presenter.detach();
    }

    /**
     * Handles two event codes: one reports an automatic login and the other reports the login
     * requested in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("im_EVENT_CODE_CHAT_008".equals(event.getCode())){
            if (presenter!= null)
            presenter.reportAutoLogin();
        }else if ("im_EVENT_CODE_CHAT_009".equals(event.getCode())){
            if (presenter!= null){
                presenter.reportImLogin();
            }
        }
    }
}
