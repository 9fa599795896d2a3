/*
 * Hosts a user's profile page in one of three fragment layouts, chosen from the page style in the
 * app configuration when the activity is created. The intent extras are copied into that fragment
 * before it is attached. The activity then forwards touches, activity results, bus messages and
 * the finish step to the fragment the style picked. Public fields and the static instance expose
 * the shared profile state, such as userInfo and the album data.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.manager.FaceViewManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.UserBaseInfoActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息界面
 */
@Route(path = "/app/UserInfoDetailActivity")
@EventBusEnabled
public class UserInfoDetailActivity extends BaseActivity {

    /**
     * All three fragments are created with the activity, but only the one that matches pageStyle
     * is attached.
     */
    private UserInfoDetailFragment detailFragment = new UserInfoDetailFragment();
    public UserInfoDetailFragment2 detailFragment2 = new UserInfoDetailFragment2();
    private UserInfoDetailFragment3 detailFragment3 = new UserInfoDetailFragment3();
    private Gson gson = new Gson();

    /**
     * Set in onCreate and cleared in onDestroy, giving other code a handle to the running page.
     */
    public static UserInfoDetailActivity instance;
    private String userId = "";
    public String comeFrom = "";
    /**
     * Taken from the intent extra indexFrom; it stays -1 when the extra is absent.
     */
    public int indexFrom = -1;
    public UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlogBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    /** The personal album section of the profile: UserInfoDetailFragment3 fills it under this name, the header's avatar and the album rows read it as albumBlogBean. */
    public UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBean = albumBlogBean;

    /**
     * Overwritten at the start of onCreate. "2" selects detailFragment2, "1" selects
     * detailFragment, and any other value, null included, selects detailFragment3.
     */
    private String pageStyle = "1";
    public UserInfo userInfo = new UserInfo();
    public static String defaultStyle = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and before any fragment is chosen, since every style branch
        // in this class depends on it.
        pageStyle = ApplicationBase.getAfterBean().getUserinfo_page_style();
        // Assigned before super.onCreate, so it already holds false while the base class runs its
        // onCreate.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        defaultSetupEnabled = false;


        instance = this;
        setContentView(R.layout.layout_for_fragment);
        AnalyticsEvents.onEvent(AnalyticsEvents.gerenzhuye);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBar(this);

        // Runs before the transaction, so the chosen fragment holds the avatar URL, user id,
        // source and index before it is attached.
        loadIntentData();
        SvgaCacheManager.getInstance().preloadBoom();
        if ("2".equals(pageStyle)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.json_container, detailFragment2)
                    .commit();
        } else if ("1".equals(pageStyle)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.json_container, detailFragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.json_container, detailFragment3)
                    .commit();
        }
    }

    private void loadIntentData() {
        String avatarUrl = getIntent().getStringExtra("KEY_USERINFODETAIL_AVATAR");
        // Null when the extra is missing, which replaces the empty default.
        userId = getIntent().getStringExtra("userid");
        comeFrom = StringUtil2.nullToEmpty(getIntent().getStringExtra("comefrom"));
        indexFrom = getIntent().getIntExtra("indexFrom", -1);

        if ("2".equals(pageStyle)) {
            detailFragment2.setUserArgs(avatarUrl, userId, comeFrom, indexFrom);
        } else if ("1".equals(pageStyle)) {
            detailFragment.setUserParams(avatarUrl, userId, comeFrom, indexFrom);
        } else {
            detailFragment3.setUserParams(avatarUrl, userId, comeFrom, indexFrom);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The style-2 fragment gets no touch events. The other fragments see each event first,
        // their results are ignored, and normal dispatch then goes on.
        if (!"2".equals(pageStyle)) {
            if ("1".equals(pageStyle)) {
                detailFragment.dispatchTouchEvent(ev);
            } else {
                detailFragment3.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(UserInfoDetailActivity.this);
        super.onDestroy();
        // Cleared after super.onDestroy, so code that reads the static handle sees null once the
        // page is gone.
        instance = null;
        FaceViewManager.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ("2".equals(pageStyle)) {
            // Each fragment has its own method for results; request 1000 from rightBtnClick
            // arrives here.
            detailFragment2.handlePictureResult(requestCode, resultCode, data);
        } else if ("1".equals(pageStyle)) {
            detailFragment.handleActivityResult(requestCode, resultCode, data);
        } else {
            detailFragment3.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("2".equals(pageStyle)) {
            // For style 2 the message goes to the nested infoFragment, not to the page fragment
            // itself.
            detailFragment2.infoFragment.onFragmentMessageEvent(event);
        } else if ("1".equals(pageStyle)) {
            detailFragment.onFragmentMessageEvent(event);
        } else {
            detailFragment3.onFragmentMessageEvent(event);
        }
    }

    /** True between onResume and onPause: replies that open a dialog check it first. */
    public boolean isVisibleToUser;
    public boolean isForeground;

    @Override
    protected void onResume() {
        super.onResume();
        isVisibleToUser = true;
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisibleToUser = false;
        isForeground = false;
    }

    public boolean isDetailFragment3Flag(){
        // Reads the style-3 fragment's redPacketShowing2 whichever style is active.
        return detailFragment3!=null ? detailFragment3.redPacketShowing2:false;
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default back handling, so back always closes the
        // page and runs the fragment hook in finish.
        finish();
    }

    @Override
    public void finish() {
        // The fragment hook runs after super.finish on every call, whether the page closes by back
        // press or from code.
        super.finish();
        if ("2".equals(pageStyle)) {
            detailFragment2.notifyDataRefresh();
        } else if ("1".equals(pageStyle)) {
            detailFragment.postUpdateEvent();
        } else {
            detailFragment3.onPageLeave();
        }
    }

    // Named so because Context has a hidden int getUserId() that a String getUserId() would clash with.
    public String getProfileUserId() {
        return userId;
    }

    /**
     * 跳转到个人资料编辑页面
     */
    public void rightBtnClick(String anchorIndex) {
        AnalyticsEvents.trackEventById(55);
        Intent toBaseInfo = new Intent(UserInfoDetailActivity.this, UserBaseInfoActivity.class);
        toBaseInfo.putExtra("UserInfo", userInfo);
        toBaseInfo.putExtra("isFromCache", userInfo.isFromCache());
        // anchorIndex is added only when non-empty, so a null or empty value sends no extra.
        if (!TextUtils.isEmpty(anchorIndex)) {
            toBaseInfo.putExtra("anchorIndex", anchorIndex);
        }
        // Started for a result with request 1000, so the outcome comes back through
        // onActivityResult to the active fragment.
        startActivityForResultWithAnim(toBaseInfo, 1000);
    }

    public String getPageStyle() {
        return pageStyle;
    }

    public void openUserBaseInfo(String anchorIndex) {
        // Does nothing while userInfo is null or has no user id. The page is started without a
        // result, so onActivityResult is not called when it closes.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            Intent intent = new Intent(UserInfoDetailActivity.this, UserBaseInfoActivity.class);
            intent.putExtra("UserInfo", userInfo);
            if (!TextUtils.isEmpty(anchorIndex)) {
                intent.putExtra("anchorIndex", anchorIndex);
            }
            startActivity(intent);
        }
    }

    /**
     * A tap on a label block of a profile that is not the viewer's own: opens the base info page
     * at that block (openUserBaseInfo), for reading.
     */
    public void onLabelsClick(String anchorIndex) {
        openUserBaseInfo(anchorIndex);
    }
}
