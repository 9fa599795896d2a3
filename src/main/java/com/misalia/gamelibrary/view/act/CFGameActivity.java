package com.misalia.gamelibrary.view.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.misalia.FinishGameWindowEvent;
import com.misalia.gamelibrary.utils.CFCoreUtils;
import com.misalia.gamelibrary.view.webview.CFGWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏窗口：extra CFG_GAME_ID、CFG_URL 指定游戏，CFG_HALF_WINDOW 为 true 时占屏幕下半部分。
 * 收到 FinishGameWindowEvent 时关闭。
 */
public class CFGameActivity extends Activity {

    private CFGWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean halfWindow = getIntent().getBooleanExtra("CFG_HALF_WINDOW", false);
        if (halfWindow) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = getResources().getDisplayMetrics().heightPixels / 2;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        webView = new CFGWebView(this);
        setContentView(webView);
        CFCoreUtils.register(this);
        webView.loadGame(getIntent().getIntExtra("CFG_GAME_ID", 0), getIntent().getStringExtra("CFG_URL"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishGameWindow(FinishGameWindowEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        CFCoreUtils.unregister(this);
        webView.destroy();
        super.onDestroy();
    }
}
