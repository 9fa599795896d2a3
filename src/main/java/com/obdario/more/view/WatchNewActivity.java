/*
 * Shows two pager tabs, one for users this user guards and one for users guarding this user, plus
 * a gift panel for sending guard gifts from those lists. The panel opens on an EventBus message
 * with code "me_EVENT_CODE_021" carrying a GuardGiftPanelBean addressed to this activity, which
 * sets the recipient and shows the panel. When the panel reports a sent gift, each page fragment
 * is told to refresh for that recipient. onCreate needs the title set up before the pager and the
 * views found before the panel, and onDestroy undoes the receiver and panel registration made
 * there.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.entity.GuardGiftPanelBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.dialog2.GiftPanelManager;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我守护 / 守护我 页面
 */
@EventBusEnabled
public class WatchNewActivity extends BaseFragmentActivity implements View.OnClickListener, AndroidFragmentApplication.Callbacks {
    private FrameLayout contentContainer;
    private ViewPager viewPager;
    private FrameLayout giftPanelContainer;
    private CircleGiftMultiView giftMultiView;
    private GiftPanelManager guardGiftPanel;
    private WatchNewActivity.WatchPagerAdapter pagerAdapter;
    /**
     * Starting tab from the "position" extra; only a value of 1 changes the tab, and it is applied
     * after the gender-based default.
     */
    private int position = 0;
    /**
     * Registered in onCreate and unregistered then nulled in onDestroy; its non-null state also
     * gates setupViewPager.
     */
    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            intent.getAction().equals(BroadcastActions.dynamicMainTabNewRed);
        }
    };

    private CommonTitleView titleView;

    /**
     * Creates the panel if absent, registers it (paired with unregister in onDestroy), and wires
     * it to this activity's fragment manager and containers. It reads giftMultiView and both
     * containers, so those views must be found first.
     */
    private void setupGuardGiftPanel() {
        if (this.guardGiftPanel == null) {
            this.guardGiftPanel = new GiftPanelManager(this);
        }

        this.guardGiftPanel.register();
        // The multi-send view is attached only when the stored preference flag is exactly "1".
        if ("1".equals(PreferenceManager2.getInstance().getString("me_GUARD_GIFT_PANEL_SHOW"))) {
            this.guardGiftPanel.setGiftMultiView(this.giftMultiView);
        }

        this.guardGiftPanel.setComeFrom("guard_list");
        this.guardGiftPanel.setGiftCallback(new ResultCallback() {
            @Override
            public void callback(int code, Object data) {
            }

            @Override
            public void callback(int code, Object cls, Object data, Object other) {
                // Code 100 with a Gift is treated as a sent gift; the finishing and destroyed
                // checks keep fragments from being touched once the activity is going away.
                if (100 == code && data instanceof Gift && !WatchNewActivity.this.isFinishing() && !WatchNewActivity.this.isDestroyed()) {
                    // The id stored on the panel by the last panel event in onMessageEvent.
                    String userId = WatchNewActivity.this.guardGiftPanel.getUserId();
                    for (int k = 0; k < WatchNewActivity.this.pagerAdapter.getCount(); k++) {
                        Fragment fragment = WatchNewActivity.this.pagerAdapter.getItem(k);
                        // Each fragment type has its own refresh call, and both receive the
                        // recipient's user id; other fragment types are skipped.
                        if (fragment instanceof MyWatchFrament) {
                            ((MyWatchFrament) fragment).refreshWatchAfterDelay(userId);
                        } else if (fragment instanceof WatchMeFrament) {
                            ((WatchMeFrament) fragment).refreshForUser(userId);
                        }
                    }
                }

            }
        });
        this.guardGiftPanel.setFragmentManager(this.getSupportFragmentManager());
        this.guardGiftPanel.setAnimContainer(this.giftPanelContainer);
        this.guardGiftPanel.setView(this.contentContainer);
    }

    /**
     * Builds the two tab types with "myWatch" first, so index 0 is the guarding list and index 1
     * the guarded-by list. The tab layout is linked only after the adapter is set on the pager.
     */
    private void setupViewPager() {
        if (this.tabReceiver != null) {
            List<LiveRankingListType> mTypeList = new ArrayList();
            LiveRankingListType liveRankingListType_1 = new LiveRankingListType("myWatch", "我守护");
            LiveRankingListType liveRankingListType_2 = new LiveRankingListType("watchMe", "守护我");
            mTypeList.add(liveRankingListType_1);
            mTypeList.add(liveRankingListType_2);
            this.pagerAdapter = new WatchPagerAdapter(this);
            this.pagerAdapter.setTypeList(mTypeList);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.titleView.getTab_layout().setupWithViewPager(this.viewPager);
            ImageView iv_image = new ImageView(this);
            iv_image.setId(R.id.iv_back);
            iv_image.setImageResource(R.drawable.rc_cs_back_press);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WatchNewActivity.this.finish();
                }
            });
            this.titleView.setTabsWithView(mTypeList, null, true);
            // Runs before onCreate applies the position extra, so the extra can override this
            // choice.
            this.selectDefaultTab();
        }
    }

    private void registerTabReceiver() {
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction(BroadcastActions.dynamicMainTabNewRed);
        this.registerReceiver(this.tabReceiver, updateFilter);
    }

    /**
     * Gender "1" selects tab 0 and "2" selects tab 1; any other value leaves the pager where it
     * is. Example: gender "1" with a position extra of 1 still ends on tab 1.
     */
    private void selectDefaultTab() {

        if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
            viewPager.setCurrentItem( 0);
        } else if ("2".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
            viewPager.setCurrentItem( 1);
        }
    }


    /**
     * Shows the tab strip and a back arrow that finishes the activity; the right icon opens the
     * help page.
     */
    private void initTitle() {
        this.titleView = this.findViewById(R.id.commonTitleView);
        this.titleView.getTab_layout().setVisibility(View.VISIBLE);
        this.titleView.getIv_left().setVisibility(View.VISIBLE);
        this.titleView.getIv_left().setImageResource(R.drawable.rc_cs_back_press);
        this.titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchNewActivity.this.finish();
            }
        });
        this.titleView.getIv_right().setVisibility(View.VISIBLE);
        this.titleView.getIv_right().setImageResource(R.drawable.comm_pic_help);
        this.titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(WatchNewActivity.this, SetHelpActivity.class);
                String url = ApplicationBase.getAfterBean().getWatch_help_url();
                // The url extra is added only when non-empty, so SetHelpActivity gets no url key
                // otherwise.
                if (StringUtils2.isNotEmpty(url)) {
                    intent.putExtra("url", url);
                }
                WatchNewActivity.this.startActivity(intent);

            }
        });
    }

    /**
     * setupGuardGiftPanel runs last here because it uses giftMultiView and both containers found
     * above.
     */
    private void initView() {
        this.viewPager = this.findViewById(R.id.view_pager);
        this.contentContainer = (FrameLayout) this.findViewById(R.id.fl_content_container);
        this.giftPanelContainer = (FrameLayout) this.findViewById(R.id.gift_panel_container);
        this.giftMultiView = (CircleGiftMultiView) this.findViewById(R.id.gift_multi_view);
        // Uses the same "guard_list" scene name that the panel is given as its source.
        this.giftMultiView.setScene("guard_list");
        this.giftMultiView.setLoveHome(false);
        this.giftMultiView.setIntercepterNet(true);
        this.giftMultiView.setmFragmentManager(this.getSupportFragmentManager());
        this.giftMultiView.setOnSendGiftPressListener(new GiftLongPressView.LongPressCallback() {
            @Override
            public void onPressStart() {
            }

            @Override
            public void onPressEnd() {
            }
        });
        this.setupGuardGiftPanel();
    }

    public void showGiftPanel() {
        if (this.guardGiftPanel != null) {
            this.guardGiftPanel.showGiftPanel(R.id.fl_content_container);
        }

    }

    /**
     * Order matters: the title comes first because setupViewPager uses its tab layout, initView
     * finds the pager and panel views before setupViewPager, and the receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.AppTheme_Transparent);
        this.setContentView(R.layout.activity_watch_new);
        Intent intent = this.getIntent();
        this.position = intent.getIntExtra("position", 0);
        this.initTitle();
        // Without AppSession enabled, the window_content spacer is sized to
        // getStatusBarHeight(this) when the status bar is translucent and to 0 otherwise, so
        // content starts below a translucent bar.
        if (!AppSession.enabled) {
            this.setRootViewFitsSystemWindows(false);
            this.getStatusBarHelper().setDarkStatusBar(false);
            View windowContent = this.findViewById(R.id.window_content);
            ViewGroup.LayoutParams windowContentParams = windowContent.getLayoutParams();
            windowContentParams.height = 0;
            if (this.getStatusBarHelper().isTranslucentStatus()) {
                windowContentParams.height = getStatusBarHeight(this);
            }

            windowContent.setLayoutParams(windowContentParams);
        }

        this.initView();
        this.setupViewPager();
        this.registerTabReceiver();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppLogs.e("Jordan_", "position==" + position);
            }
        });
        // Applied after setupViewPager's gender default, so an extra of 1 wins; an extra of 0
        // keeps the gender choice.
        if (this.position == 1) {
            viewPager.setCurrentItem( 1);
        }
    }

    /**
     * Required by AndroidFragmentApplication.Callbacks; it does nothing here.
     */
    @Override
    public void exit() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.tabReceiver != null) {
            this.unregisterReceiver(this.tabReceiver);
            // Nulled after unregistering so a later check does not unregister it a second time.
            this.tabReceiver = null;
        }

        if (this.guardGiftPanel != null) {
            // Pairs with the register call in setupGuardGiftPanel.
            this.guardGiftPanel.unregister();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSaveInstanceState(Bundle b, PersistableBundle p) {
    }

    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // Only code "me_EVENT_CODE_021" with a bean naming this activity and carrying user info
        // opens the panel; beans meant for other activities are ignored.
        super.onMessageEvent(eventMessage);
        if ("me_EVENT_CODE_021".equals(eventMessage.getCode()) && eventMessage.getData() instanceof GuardGiftPanelBean) {
            GuardGiftPanelBean panelBean = (GuardGiftPanelBean) eventMessage.getData();
            if (WatchNewActivity.class.getSimpleName().equals(panelBean.getActivityName()) && panelBean.getInfo() != null) {
                // Rebuilds the panel if it is absent before the recipient is set on it.
                if (this.guardGiftPanel == null) {
                    this.setupGuardGiftPanel();
                }

                UserInfo userInfo = panelBean.getInfo();
                UserInfo info = userInfo;
                info.setUserid(userInfo.getUserid());
                info.setAvatar(userInfo.getAvatar());
                info.setNickname(userInfo.getNickname());
                if (this.giftMultiView != null) {
                    this.giftMultiView.setmUserInfo(info);
                }

                // The user id stored here is the one the gift callback later passes to the
                // fragments.
                this.guardGiftPanel.setUserId(info.getUserid());
                this.guardGiftPanel.setTargetUserId(info.getNickname());
                this.guardGiftPanel.setReceiverName(info.getNickname());
                this.guardGiftPanel.setReceiverAvatar(info.getAvatar());
                // Shows the panel inside fl_content_container only after every recipient field has
                // been set.
                this.showGiftPanel();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class WatchPagerAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {
        public WatchPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, LiveRankingListType data) {
            Bundle args = new Bundle();
            Class fragmentClazz;
            if ("myWatch".equals(data.getName())) {
                fragmentClazz = MyWatchFrament.class;
            } else {
                fragmentClazz = WatchMeFrament.class;
            }
            return BasePagerFragment.newPagerFragment(this.context, fragmentClazz, args, position == 0);
        }


        @Override
        public CharSequence getPageTitle( int position, LiveRankingListType data) {
            // The tab caption is the type's title, "我守护" for page 0 and "守护我" for page 1.
            return data.getTitle();
        }
    }
}
