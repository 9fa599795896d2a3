/*
 * Hosts a DiscoverFragment in fl_content, sets up the status bar, and plays gift animations that
 * arrive by broadcast while the screen is in the foreground. A receiver is registered at the end
 * of onCreate and unregistered in onDestroy. It handles only liveGiftAnimation intents and keeps
 * only gifts whose origin is "tv" and whose animation type is neither blank nor "0". It fills in
 * the gift receiver's avatar and nickname from the user cache, then queues the gift on a
 * VideoChatGiftAnimView that is created inside gift_container on first use. The isResumed flag,
 * set in onResume and cleared in onPause and onStop, decides whether a gift broadcast is played or
 * dropped.
 */
package com.obdario.discover.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.tools.AppUtils;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.view.BaseFragmentActivity;

/**
 * 发现
 */
public class DiscoverActivity extends BaseFragmentActivity {

    /**
     * Static, so it is shared by every instance: set true at the end of onCreate and false in
     * onDestroy.
     */
    public static boolean isRunning = false;

    /**
     * 是否开启状态栏沉浸模式
     */
    private boolean immersiveStatusBar = true;

    /** 打赏礼物特效 */
    private VideoChatGiftAnimView giftAnimView;
    private ViewGroup giftContainer;
    /**
     * True only between onResume and the next onPause or onStop; gift broadcasts arriving while it
     * is false are discarded rather than kept for later.
     */
    private boolean isResumed;

    /** 接收礼物动画广播 */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                if (!isResumed) return;
                LiveGift gift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (gift != null) {
                    // Gifts whose origin is anything other than "tv" are ignored here.
                    if (!"tv".equals(gift.getComefrom())) return;
                    String uid = gift.getGiftReceiverId();
                    // When the cache has no entry for the receiver id, the gift keeps the receiver
                    // fields it arrived with; null cached values are stored as empty strings.
                    MsUserInfoBean userInfo = new UserCacheManager().getUserInfo(uid);
                    if (userInfo != null) {
                        gift.setGiftReceiverAvatar(StringUtils2.nullToEmpty(userInfo.getAvatar()));
                        gift.setGiftReceiver(StringUtils2.nullToEmpty(userInfo.getNickname()));
                    }
                    // ensureGiftAnimView is tested last, so the animation view is built only for a
                    // gift that will actually play; for example, anim_type "0" returns before any
                    // view is created.
                    if (!StringUtil2.isBlank(gift.getAnim_type()) && !"0".equals(gift.getAnim_type()) && ensureGiftAnimView()) {
                        giftAnimView.giftQueue.add(gift);
                        giftAnimView.playNext();
                    }
                }
            }
        }
    };

    /**
     * 确保礼物动画视图已初始化
     * @return 是否初始化成功
     */
    private boolean ensureGiftAnimView() {
        // Lazy creation: returns false without creating anything when giftContainer was not found,
        // so such gifts are skipped.
        if (giftAnimView != null) return true;
        if (giftContainer == null) return false;
        giftAnimView = new VideoChatGiftAnimView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The animation view is added to the container filling it in both directions.
        giftContainer.addView(giftAnimView, layoutParams);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        giftAnimView.releaseLayouts();
        return true;
    }

    /** 注册接收礼物打赏广播 */
    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        // Called after initView in onCreate, so giftContainer is already looked up when the first
        // gift arrives; this must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(giftReceiver, intentFilter);
    }

    /**
     * 调整上半部分背景区域高度，即增加状态栏高度
     */
    private void adjustTopViewPadding() {
        View topView = findViewById(R.id.topView);
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        // Adds the status bar height only when status bar tinting is enabled, e.g. a 200px top
        // area becomes 272px with a 72px status bar.
        params.height = params.height + (getStatusBarTint().isEnabled() ? getStatusBarHeight(this) : 0);
        topView.setLayoutParams(params);
    }

    /**
     * 初始化Fragment
     */
    private void initView() {
        DiscoverFragment discoverFragment =  new DiscoverFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_content, discoverFragment)
                .commitAllowingStateLoss();
        giftContainer = (ViewGroup) findViewById(R.id.gift_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //state栏初始化
        initFullStatusBar = false;
        if (immersiveStatusBar) {
            tintStatusBar = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        // Immersive mode makes the status bar transparent with content drawn under it; the other
        // branch paints a solid status bar colour and enlarges topView instead.
        if (immersiveStatusBar) {
            setRootViewFitsSystemWindows(false);
            StatusBarUtil.setTransparent(this);
        } else {
            StatusBarUtil.setColor(this, 2131100210, true);
            setRootViewFitsSystemWindows(false);
            adjustTopViewPadding();
        }
        initBaseView();
        initView();
        isRunning = true;
        registerGiftReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Each receiver registration in onCreate is matched here; the animation view is destroyed
        // only if a gift ever caused it to be created.
        unregisterReceiver(giftReceiver);
        if (null != giftAnimView) {
            giftAnimView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and handed to AppUtils.handleBackPressed; returning true
            // keeps the default back handling from also running.
            AppUtils.handleBackPressed(DiscoverActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here as well as in onPause, so no gift plays once the activity is stopped.
        isResumed = false;
    }
}
