/*
 * Runs the teen-mode password screen, which either sets a password to turn the mode on or checks
 * the stored one to turn it off, chosen by the flag read in onCreate. initView wires the code
 * input, the confirm button and the reset link, then relabels the title and tips by that flag. In
 * set mode, confirm hands the typed code to TeenagersConfirmPasswordActivity. In off mode, a
 * matching code clears the flag and calls restartApp, which relaunches the start page and later
 * re-logs SIP. Reset clears the flag, wipes session state through clearUserData and opens a login
 * screen in a fresh task.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.data.AppDataManager;
import com.obdario.control.util.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.module.match.data.MatchManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.family.config.ChatTimeConfig;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.album.dao.AlbumDao;
import com.obdario.network.api.MediaDownloader;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.widget.VerifyCodeView;
import com.obdario.match.task.MatchSearchTask;
import com.obdario.share2.BlackListManager;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.view.dialog2.HeartInfoManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.SipManager;

/**
 * 青少年模式密码页
 */
public class TeenagersPasswordActivity extends BaseObdaRioActivity {

    private CommonTitleView titleView;
    private VerifyCodeView codeView;
    private TextView okText , tipsText , resetText , accountText;
    /**
     * Copy of the persisted teen-mode flag, read once in onCreate; it fixes the meaning of the
     * confirm button for this Activity's whole life, even if the preference changes later.
     */
    private boolean isTeenagersMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenagers_password_obdario);
        // Must be read before initView, because initView's last branch uses it to pick the labels
        // and whether reset is shown.
        isTeenagersMode = PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false);
        initView();
        ViewHelper.getInstance().bindViews(codeView, okText);
    }


    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleview);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("开启青少年模式");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.ic_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                finish();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {

        // Runs first so the branch at the end of this method can overwrite the default "开启" title
        // in off mode.
        initTitle();

        codeView = (VerifyCodeView) findViewById(R.id.vcv_teenagers_password);
        okText = (TextView) findViewById(R.id.tv_ok);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        resetText = (TextView) findViewById(R.id.tv_reset);
        accountText = (TextView) findViewById(R.id.tv_account_id);
        // Shows the current user's username after a fixed prefix so the user knows which account a
        // reset would log out.
        String account = "Demo号：" + ApplicationBase.getCurrentUserInfo().getUsername();
        accountText.setText(account);

        // 输入完成监听器
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            // Keeps the confirm button enabled only while the code view reports a full entry, so a
            // click reads a complete code.
            @Override
            public void onComplete() {
                // 输入完成之后的逻辑
                okText.setEnabled(true);
            }

            @Override
            public void onIncomplete() {
                // 输入未完成
                okText.setEnabled(false);
            }
        });

        // 重置密码
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot-password path: clears the teen flag without checking any password,
                // records analytics event 64, logs out, then opens a login screen.
                PreferenceManager2.getInstance().putBoolean("login_KEY_IS_TEENAGES_MODEL", false);
                AnalyticsEvents.trackEventById(64);
                clearUserData();
                Intent intent;
                // The constant is on the left of equals, so a null fastLoginType falls through to
                // LoginNewActivity.
                if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
                    intent = new Intent(TeenagersPasswordActivity.this, LoginQuickActivity.class);
                } else {
                    intent = new Intent(TeenagersPasswordActivity.this, LoginNewActivity.class);
                }
                // CLEAR_TASK with NEW_TASK drops every Activity of the task, so back cannot return
                // to screens of the logged-out session.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read on every click; only the off-mode branch uses it.
                String password = PreferenceManager2.getInstance().getString("login_KEY_IS_TEENAGES_PASSWORD");

                if (isTeenagersMode) {
                    // TextUtils.equals counts two nulls as equal and null against text as
                    // different.
                    if (TextUtils.equals(password, codeView.getEditContent())) {
                        // 密码正确，关闭青少年模式并重启应用
                        // 隐藏软键盘
                        if (codeView.getEditTextView() != null) {
                            KeyboardUtils.hideKeyboard(TeenagersPasswordActivity.this, codeView.getEditTextView());
                        }
                        ToastUtil.show("青少年模式已关闭,即将重启应用");
                        // The flag is persisted before restartApp, so it is already off when the
                        // start page opens.
                        PreferenceManager2.getInstance().putBoolean("login_KEY_IS_TEENAGES_MODEL", false);
                        // 重启应用
                        restartApp();
                        finish();
                    } else {
                        ToastUtil.show("密码错误，请重新输入");
                    }
                } else {
                    // 确认密码
                    Intent intent = new Intent(TeenagersPasswordActivity.this, TeenagersConfirmPasswordActivity.class);
                    // Only passes the typed code on; nothing is saved here, and this screen stays
                    // on the back stack.
                    intent.putExtra("teenagers_edit_password_key", codeView.getEditContent());
                    startActivity(intent);
                }

            }
        });


        // Off mode asks for the existing password and offers reset; set mode asks for a new
        // password and hides reset.
        if (isTeenagersMode) {
            titleView.getTv_title().setText("关闭青少年模式");
            tipsText.setText("请输入密码");
            resetText.setVisibility(View.VISIBLE);
        } else {
            titleView.getTv_title().setText("开启青少年模式");
            tipsText.setText("请设置密码");
            resetText.setVisibility(View.GONE);
        }

        // 弹出软件盘
        codeView.postDelayed(new Runnable() {
            // Runs on the UI thread 150 ms after initView, so the edit text is laid out before the
            // keyboard is requested.
            @Override
            public void run() {
                if (codeView.getEditTextView() != null) {
                    KeyboardUtils.showKeyboard(TeenagersPasswordActivity.this, codeView.getEditTextView());
                }
            }
        }, 150);
    }

    /**
     * 启动页 更新请求和重启应用
     */
    private void restartApp() {
        // 启动主界面
        ARouter.getInstance().build("/app/AppStartPager")
                .withBoolean("autoLaunch", true)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
        // Background thread waits 3 s after the relaunch, then calls loginSip only if
        // checkIsOnLine is false; an interrupted sleep is ignored and the check still runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException ex) {
                }
                if (!SipManager.getInstance().checkIsOnLine()) {
                    SipManager.getInstance().loginSip();
                }
            }
        }).start();

    }

    /**
     * 注销时清空数据
     */
    private void clearUserData() {
        // Starts the config task with a null callback and no arguments, so its result is not
        // handled here.
        InitConfAsyncTaskNew mInitConfTask = new InitConfAsyncTaskNew(null);
        mInitConfTask.start(new String[0]);

        // Uses the current user id while it is still set, before the session objects below are
        // reset.
        AlbumDao.deleteByUserId(ApplicationBase.getCurrentUserInfo().getUserid());

        Logger.errorTagged("Demo->", "MainTabActivity");

        DorrerelInterface.loginOut(true);

        // The stored token becomes an empty string.
        SharePreferenceHelp.getInstance(this).setStringValue("token", "");
        //用户退出，--保存设置清空
        AppDataManager.getInstance().clear();

        TaskPermissionManager.getInstance().clear();

        RecentMessageManager.getInstance().clear();
        HeartInfoManager.getInstance().clear();
        AppSession.getInstance().reset();
        IICallService.isLoggedIn = false;
        EmojiManager.getInstance().getCache().clear();
        // Sets this preference to true as part of the logout.
        PreferenceManager2.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", true);

        ChatModuleManager.getInstance().close();

        MatchManager.getInstance().clear();

        // 关闭房间列表socket
        ChatRoomManager.getInstance().disconnect();

        MediaDownloader.clear();
        //匹配
        if (BoySearchingActivity.sPendingMatchRequest) {
            new MatchSearchTask(null).execute();
            BoySearchingActivity.sPendingMatchRequest = false;
        }

        // 清空用户登录信息
        new UserLoginBiz().saveUserValue("");

        // Marks the user offline and removes every posted notification.
        SharePreferenceHelp.getInstance(this).setBooleanValue("online", false);
        NotificationHelper.cancelAllNotifications();
        // 关闭浮窗
        FloatingWindowManager.getInstance().releaseFloatingViews();
        // 置空配置接口标识
        ChatTimeConfig.reset();
        // 重置通话默认设置
        CommonUtils.resetCallSettings();
        // 清空快捷短语
        NewChatActivity.quickMessageList = null;
        // Both static quick-message fields are nulled so the next session starts without the old
        // phrases.
        NewChatActivity.defaultQuickMessage = null;
        // 清空一对一状态
        ChatStateManager.getInstance().resetState();

        //清空自己信息
        AppSession.getInstance().setUserInfo(null);
        //清空最近聊天
        RecentMsgManager.getInstance().clearCache();
        BlackListManager.getInstance().reset();
        // 清空数据
        AppDataManager.getInstance().clear();
    }

}
