/*
 * Shows two swipeable tabs for a chat room, one listing @-mention messages and one listing
 * received gifts, and returns the user's pick to the calling screen. onCreate reads the room data
 * from the launching intent and borrows the member map of the open chat room. It then builds the
 * views, the tab fragments and a broadcast receiver in that order, because the tab setup needs the
 * views. While the screen lives, new mention broadcasts are forwarded to the message fragment.
 * That fragment reports a selection through onMapResult, which packs it into a RESULT_OK intent
 * and closes the screen.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.view.CommonTitleView;
import com.obdario.family.fragment.FamilyAtMeGiftFragment;
import com.obdario.family.fragment.FamilyAtMeMessageFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群 @ ， 礼物列表界面
 */
public class FamilyAtMeActivity extends BaseActivity implements MapCallback {
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles in display order; index i here is the title for index i of tabFragments, and
     * alignTabTitles reads indexes 0 and 1 directly.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Fragments in the same order as tabTitles; the pager adapter and the broadcast receiver both
     * read this list.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>();
    /**
     * Serves both as the displayed title and as the key that tells initTitle which fragment to
     * build for a tab.
     */
    private final String messageTabTitle = "@消息";
    private final String giftTabTitle = "收到的礼物";
    /**
     * Room data from the launching intent, passed to the message fragment and used to derive the
     * gift fragment's room id.
     */
    private SendBean sendBean;
    /**
     * Member map taken from the open chat room in onCreate, or an empty map when that room has no
     * member data loaded.
     */
    private HashMap<String, ChatRoomMember> chatRoomMembers;

    private CommonTitleView titleView;
    /**
     * True from onCreate until onDestroy, so other code can tell whether this screen is open;
     * being static, it is shared by every instance.
     */
    public static boolean isActive = false;

    /**
     * Builds one fragment and one custom tab item per title, attaches the fragments to the pager
     * and the items to the title view, then aligns the titles; it relies on initView having found
     * the views and on onCreate having read sendBean.
     */
    private void initTitle() {
        tabTitles.add(messageTabTitle);
        tabTitles.add(giftTabTitle);
        List<CustomTabItem> customTabItemList = new ArrayList<>();

        for (String tabTitle : tabTitles) {
            BaseFragment fragment;
            // The message tab gets the room data and this activity as its listener, so its
            // selections come back through onMapResult.
            if (messageTabTitle.equals(tabTitle)) {
                fragment = FamilyAtMeMessageFragment.newInstance();
                ((FamilyAtMeMessageFragment) fragment).setRoomData(sendBean, chatRoomMembers);
                ((FamilyAtMeMessageFragment) fragment).setListener(this);
            } else {
                // The gift tab falls back to an empty room id when the room data has no init part
                // or its room_id is empty.
                String roomId = sendBean.init != null && StringUtils2.isNotEmpty(sendBean.init.room_id) ? sendBean.init.room_id : "";
                fragment = new FamilyAtMeGiftFragment();
                ((FamilyAtMeGiftFragment) fragment).setRoomId(roomId);
            }
            tabFragments.add(fragment);
            CustomTabItem customTabItem = new CustomTabItem(tabTitle);
            customTabItemList.add(customTabItem);
        }

        // The adapter shares tabFragments, so pager position 0 is the message tab and position 1
        // the gift tab.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabFragments);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // alignTabTitles runs last because it reads each tab's custom view and acts only when that
        // view is a CustomTabItemView.
        tabLayout.setupWithViewPager(viewPager);
        titleView.setTabsCentered(customTabItemList, titleView.getIv_left());
        alignTabTitles();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The tab strip is the one inside the title view, not a separate view in the layout.
        viewPager = findViewById(R.id.viewPager);
        titleView = findViewById(R.id.titleView);
        tabLayout = titleView.getTab_layout();
        tabLayout.setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without setResult leaves the caller with the default RESULT_CANCELED.
                finish();
            }
        });
    }

    /***
     * 对齐tab title 宽度
     */
    private void alignTabTitles() {
        // Gives both tab titles the same left offset: the first tab's text paint measures both
        // titles, half the width difference becomes a left margin, and the titles switch from
        // centered to left-aligned.
        final int tabWeight = 2;
        if (tabLayout.getTabCount() >= tabWeight) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null && tab.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView tabItemView = (CustomTabItemView) tab.getCustomView();
                Paint textPaint = tabItemView.getTv_title().getPaint();
                float oneTitleWeight = textPaint.measureText(tabTitles.get(0));
                float twoTitleWeight = textPaint.measureText(tabTitles.get(1));
                // The cast applies to the difference before the integer division; for example,
                // widths 60.4 and 100.9 give (int) 40.5 = 40, then 40 / 2 = 20 pixels.
                int leftMargin = (int) (twoTitleWeight - oneTitleWeight) / tabWeight;
                // The first title is moved only when the second title is wider, that is, when the
                // margin is positive.
                if (leftMargin > 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabItemView.getTv_title().getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.rightMargin = 0;
                    tabItemView.getTv_title().setLayoutParams(layoutParams);
                }
                // The second tab is re-laid-out with the same margin whatever its value, as long
                // as the first tab's custom view qualified.
                tab = tabLayout.getTabAt(1);
                if (tab != null && tab.getCustomView() instanceof CustomTabItemView) {
                    tabItemView = (CustomTabItemView) tab.getCustomView();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabItemView.getTv_title().getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.rightMargin = 0;
                    tabItemView.getTv_title().setLayoutParams(layoutParams);
                }

            }

        }
    }

    /**
     * 注册广播
     */
    private void registerActionReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so mention notices are received
        // only while this screen exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.roomListAtMeNotice);
        registerReceiver(atMeReceiver, intentFilter);
    }

    /**
     * Passes each mention notice that carries a ChatMessage extra to every message fragment in
     * tabFragments; a null intent, another action or a missing message is ignored.
     */
    private BroadcastReceiver atMeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.roomListAtMeNotice.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chatMessage");
                if (chatMessage != null) {
                    for (BaseFragment fragment : tabFragments) {
                        if (fragment instanceof FamilyAtMeMessageFragment) {
                            ((FamilyAtMeMessageFragment) fragment).addLocalMessage(chatMessage);
                        }
                    }
                }
            }

        }
    };

    /**
     * Serves fragments from the shared list by position, so its count and order follow
     * tabFragments.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public TabPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Called by the message fragment with a type code and a map of user fields. Types 1, 2 and 3
     * each copy their fields into a result intent, tag it with family_at_me_type_key, return
     * RESULT_OK and close the screen; any other type does nothing.
     */
    @Override
    public void onMapResult(int type, Map jsonArray) {
        switch (type) {
            // Type 3 returns only the user id.
            case 3:
                Intent giftIntent = new Intent();
                // A field that is missing or not a String is left out of the result instead of
                // causing a failure.
                if (jsonArray.get("FAMILY_USER_ID_KEY") instanceof String) {
                    String giftUserIds = (String) jsonArray.get("FAMILY_USER_ID_KEY");
                    giftIntent.putExtra("FAMILY_USER_ID_KEY", giftUserIds);
                }
                giftIntent.putExtra("family_at_me_type_key", 3);
                setResult(RESULT_OK, giftIntent);
                finish();
                break;
            // Type 2 returns the user id, name and avatar.
            case 2:
                Intent messageIntent = new Intent();
                if (jsonArray.get("FAMILY_USER_ID_KEY") instanceof String) {
                    String userId = (String) jsonArray.get("FAMILY_USER_ID_KEY");
                    messageIntent.putExtra("FAMILY_USER_ID_KEY", userId);
                }
                if (jsonArray.get("family_user_name_key") instanceof String) {
                    String userName = (String) jsonArray.get("family_user_name_key");
                    messageIntent.putExtra("family_user_name_key", userName);
                }
                if (jsonArray.get("FAMILY_USER_avatar_KEY") instanceof String) {
                    String userAvatar = (String) jsonArray.get("FAMILY_USER_avatar_KEY");
                    messageIntent.putExtra("FAMILY_USER_avatar_KEY", userAvatar);
                }
                messageIntent.putExtra("family_at_me_type_key", 2);
                setResult(RESULT_OK, messageIntent);
                finish();
                break;
            // Type 1 returns the user name and id.
            case 1:
                Intent intent = new Intent();
                if (jsonArray.get("family_user_name_key") instanceof String) {
                    String userName = (String) jsonArray.get("family_user_name_key");
                    intent.putExtra("family_user_name_key", userName);
                }
                if (jsonArray.get("FAMILY_USER_ID_KEY") instanceof String) {
                    String userId = (String) jsonArray.get("FAMILY_USER_ID_KEY");
                    intent.putExtra("FAMILY_USER_ID_KEY", userId);
                }
                intent.putExtra("family_at_me_type_key", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_at_me_list);
        setStatusBar(ContextCompat.getColor(this, R.color.white));
        sendBean = (SendBean) getIntent().getSerializableExtra("family_at_me_sendbean_key");
        // The member map is used only when the open chat room has loaded its member data;
        // otherwise an empty map is used, so the message fragment never receives null.
        if (ChatRoomChatActivity.currentInstance != null && ChatRoomChatActivity.currentInstance.chatRoomMembers != null && ChatRoomChatActivity.currentInstance.chatRoomMembers.memberData != null) {
            chatRoomMembers = ChatRoomChatActivity.currentInstance.chatRoomMembers.memberMap;
        } else {
            chatRoomMembers = new HashMap<>();
        }
        // The views must be found before initTitle uses them, and the receiver is registered last,
        // after the fragments it feeds exist.
        isActive = true;
        initView();
        initTitle();
        registerActionReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // The reference is cleared after unregistering, so the receiver is unregistered at most
        // once.
        if (atMeReceiver != null) {
            unregisterReceiver(atMeReceiver);
            atMeReceiver = null;
        }
    }
}
