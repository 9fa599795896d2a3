/*
 * Runs a user profile screen: a collapsing app bar with header and title views, a two-page
 * ViewPager (profile info first, then the user's posts list) with custom tabs, a bottom bar, a car
 * badge and a floating publish button. onCreateView inflates the layout once, with initViews
 * finding views before setupViewPager builds the pages, so setUserArgs has to be called before the
 * view is created. Page changes switch the car badge and publish button. On one's own profile, the
 * first visit to the posts page plays a pulse animation, repeated as many times as the app
 * configuration says; it is driven by an AnimatorSet and a weakly held Handler. The publish button
 * opens the publish screen or the picture picker, and the picker's result comes back through
 * handlePictureResult. Other public methods update the posts tab count, the car badge, the bottom
 * bar and a delayed red packet overlay.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragment;
import com.obdario.view.ScreenUtil;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one rootView and one set of child pages for its whole life. userInfo starts as an empty
 * object, so the null checks below only fail if null is assigned to it.
 */
public class UserInfoDetailFragment2 extends BaseFragment implements View.OnClickListener{

    private View rootView;

    public UserinfoTitleView titleView;
    public UserinfoHeaderView2 headerView;
    UserinfoBottomView bottomView;
    private ImageView carImage;
    public UserInfo userInfo = new UserInfo();
    private AppBarLayout appBarLayout;
    public RensaVioTabLayout tabLayout;
    public ViewPager viewPager;

    private ImageView pulseImageOne; // 第一个圆圈
    private ImageView pulseImageTwo; // 第二个圆圈
    private AnimatorSet animatorSet; // 动画集合
    private int playCount = 0; // 当前播放次数
    private int repeatNum = 0; // 需要播放的次数
    private AnimationHandler handler; // 消息处理

    /**
     * Pages in adapter order: index 0 is the info page and index 1 the posts list. onPageSelected
     * relies on position 1 being the posts list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String userId;
    /**
     * Compared with the session's user id in setupViewPager and onPageSelected to tell the
     * viewer's own profile from someone else's.
     */
    private String userType = "";
    public String source = "";

    /**
     * Created together with this fragment so setUserArgs can pass parameters to it before any view
     * exists.
     */
    public UserInfoFragment2New infoFragment = new UserInfoFragment2New();
    private DetailPagerAdapter pagerAdapter;
    /**
     * Filled in setupViewPager. The size checks below treat fewer than two items as tabs not yet
     * built.
     */
    public List<CustomTabItem> tabItems = new ArrayList<>();
    /**
     * 标记是否已经播放过发布按钮动画
     */
    private boolean tabLoaded = false;
    private RelativeLayout releaseButtonLayout; // 悬浮视图
    private LinearLayout pulseLayout;// 扩散脉冲图父布局

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls. Detaching it from its old parent lets it be
        // returned for a new container, because a view can have only one parent. Views and pages
        // are built only on the first call.
        if(rootView != null){
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if(vg != null){
                vg.removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.fragment_userinfo_detail,container,false);
            // initViews must run first, because setupViewPager uses headerView, viewPager and
            // tabLayout, which are found there.
            initViews();
            setupViewPager();
        }

        return  rootView;
    }

    private void setupViewPager() {
        // Reads userId and userType here, so values given to setUserArgs after this point do not
        // reach the header or the posts list arguments.
        headerView.getUserinfoHeaderBean().setAvatar(StringUtil2.nullToEmpty(userId));
        infoFragment.setDetailFragment(this);
        fragments.add(infoFragment);

        DynamicListFragmentNew fragmentNew = new DynamicListFragmentNew();
        Bundle args = new Bundle();
        // The posts list gets userType as type_name plus an indexFrom flag: 2 when userType equals
        // the session user id, otherwise 1.
        args.putString("type_name", this.userType);
        //区分用户主页是自己的还是别人的
        if (StringUtils2.emptyIfNull(userType).equals(AppSession.getInstance().getUserId())) {
            args.putInt("indexFrom", 2);
        } else {
            args.putInt("indexFrom", 1);
        }


        fragmentNew.setArguments(args);
        fragments.add(fragmentNew);

        // The order of the fragments list fixes the positions: 0 info, 1 posts.
        pagerAdapter = new DetailPagerAdapter(getActivity());
        pagerAdapter.setTypeList(fragments);
        viewPager.setAdapter(pagerAdapter);
        // autoRefresh is false, so the tab strip is not rebuilt from the adapter's empty titles;
        // the labels come from tabItems through initTabs.
        tabLayout.setupWithViewPager(viewPager, false);

        // The names info and blog are the keys that refreshBlogTabTitle and setBlogCount look up.
        tabItems.clear();
        tabItems.add(new CustomTabItem("资料","info"));
        tabItems.add(new CustomTabItem("动态","blog"));
        tabLayout.initTabs(tabItems);

        // When the preference is missing, the default "1" applies, so the posts page is shown
        // first unless another value is stored. Passing false skips the scroll animation.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_key_userinfo_deault_tab", "1"))) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private void initViews() {

        // The release button is shown only on the posts page of one's own profile; see
        // onPageSelected. Clicking it goes to openPublish.
        releaseButtonLayout = rootView.findViewById(R.id.rel_btn);
        releaseButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPublish();
            }
        });

        pulseLayout = rootView.findViewById(R.id.pulse_linear);
        pulseImageOne = rootView.findViewById(R.id.iv1);
        pulseImageTwo = rootView.findViewById(R.id.iv2);

        titleView = rootView.findViewById(R.id.userinfo_titles_view);
        bottomView = rootView.findViewById(R.id.userinfo_bottom_view);
        headerView = rootView.findViewById(R.id.userinfo_header_view);
        // The header never gets shorter than the status bar height plus 50dp, converted to pixels.
        headerView.setMinimumHeight(BarHeightUtils.getStatusBarHeight() + ScreenUtils.dip2px(ApplicationBase.instance,50));
        carImage = rootView.findViewById(R.id.iv_driving_in);

        viewPager = rootView.findViewById(R.id.viewPager);

        appBarLayout = rootView.findViewById(R.id.appbar_layout);
        // The offset grows more negative as the bar collapses. For example, -120 is passed on as
        // 120 pixels scrolled, so the title view can react to that distance.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //i为负数，取其绝对值
                titleView.onScrollChanged(Math.abs(i));
            }
        });

        // Registered before setupViewPager runs, so it is already in place when the default tab is
        // selected there.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the posts page the car badge is always hidden; the release button depends on
                // whose profile this is.
                if(position == 1){
                    carImage.setVisibility(View.GONE);
                    if (StringUtils2.emptyIfNull(userType).equals(AppSession.getInstance().getUserId())) {
                        releaseButtonLayout.setVisibility(View.VISIBLE);
                        // tabLoaded makes the pulse play at most once per fragment instance,
                        // however often the page is revisited. Visibility has to be set first,
                        // because playReleaseAnimation returns early when the button is hidden.
                        if(!tabLoaded){
                            tabLoaded = true;
                            playReleaseAnimation(); // 播放“发布动态”按钮浮层动画
                        }
                    }else {
                        releaseButtonLayout.setVisibility(View.GONE);
                    }
                }else {
                    // Back on the info page, the car badge is worked out again from the current
                    // userInfo.
                    updateCarButton();
                    releaseButtonLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout = rootView.findViewById(R.id.tabLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Sends a bare event and resets the bottom bar, then sends userInfo as the payload of a second
     * event. The second event is skipped when userInfo is null.
     */
    public void notifyDataRefresh(){
        EventMessage evt = new EventMessage();
        evt.setEventCode("EVENT_CODE_0008");
        EventBus2.getInstance().sendEvent(evt);

        bottomView.reset();
        if(userInfo != null){
            EventMessage evt2 = new EventMessage("EVENT_CODE_0040",userInfo);
            EventBus2.getInstance().sendEvent(evt2);
        }
    }

    /**
     * Pager adapter whose items are the fragments themselves, as passed to setTypeList.
     */
    private class DetailPagerAdapter extends BaseFragmentPagerAdapter {

        public DetailPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object item) {
            // Each item is already a Fragment, so it is cast and returned unchanged; onItemCreated
            // is a hook that does nothing.
            Fragment result = (Fragment) item;
            onItemCreated(position, result);
            return result;
        }

        public Fragment onItemCreated(int position, Fragment fragment) {
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, Object object) {

            return getPageTitle(position, (Fragment) object);
        }

        /**
         * Titles are empty because the visible tab labels come from tabItems.
         */
        public CharSequence getPageTitle(int position, Fragment fragment) {
            return "";
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pulse set and drops pending handler messages, so no restart or reset runs
        // against views of a destroyed fragment.
        stopAnimations();

    }

    /**
     * 停止动画
     */
    private void stopAnimations() {
        // Cancelling a running set reports its end to the listener, which posts a handler message.
        // Clearing the handler's queue after the cancel drops that message.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 处理图片选择及其他界面的返回结果
     */
    public void handlePictureResult(int requestCode, int resultCode, Intent data) {
        // 188 is the request code that openPublish gives the picker. Any other code goes to the
        // info page.
        if (requestCode != 188) {
            infoFragment.handleActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                List<LocalMedia> selectListTemp = PictureSelector.obtainMultipleResult(data);
                if (selectListTemp != null && selectListTemp.size() > 0) {
                    // Only the first selected item is checked. If it is a video, only its path is
                    // sent to the publish screen and the other items are ignored.
                    if (PictureMimeType.ofVideo() == selectListTemp.get(0).getMimeType()) {

                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), Dynamic_PublicActivity.class);
                            intent.putExtra("videPath", selectListTemp.get(0).getPath());//视频路径
                            startActivity(intent);
                        }
                    } else {

                        UserPhotos photos = new UserPhotos();
                        ArrayList<UserAlbumInfo> selectList = new ArrayList<>();
                        // Each image is compressed into the gift cache directory under its
                        // original file name, and the compressed path becomes the album entry.
                        for (int i = 0; i < selectListTemp.size(); i++) {
                            LocalMedia localMedia = selectListTemp.get(i);
                            UserAlbumInfo info;
                            Logger.debugTagged("UserInfoDetailFragment2","getPath=="+localMedia.getPath());
                            String selectFileNameUri = MediaManager.getFileName(localMedia.getPath());
                            String upfilepath = AppStorage.giftCachePath + "/" + selectFileNameUri;
                            Logger.debugTagged("UserInfoDetailFragment2","getPath=="+"upfilepath==="+upfilepath);
                            // Compression targets the screen size. A failed compression leaves
                            // that photo out, so the publish screen can open with fewer images
                            // than were selected, or with none.
                            boolean ret = MediaManager.compressImage(localMedia.getPath(), upfilepath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
                            if (ret && !StringUtil2.isBlank(upfilepath)) {
                                info = new DragUserAlbumInfo();
                                //压缩后的文件路径
                                info.m_saveName = upfilepath;
                                //添加到新的list里面
                                selectList.add(info);
                            }

                        }
                        // The list of DragUserAlbumInfo entries is passed through a raw ArrayList
                        // cast to match setAlbumInfos.
                        photos.setAlbumInfos((java.util.ArrayList) selectList);
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), Dynamic_PublicActivity.class);
                            intent.putExtra("userPhotos", photos);
                            startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    /**
     * 更新动态tab标题
     */
    public void refreshBlogTabTitle() {
        try {
            // Returns when there is no user, the blog count is empty, or the tabs are not built
            // yet (fewer than two items).
            if (userInfo == null || !StringUtils2.isNotEmpty(userInfo.getBlog_count()) || tabItems.size() < 2) {
                return;
            }
            for (int i = 0; i < tabItems.size(); i++) {
                CustomTabItem tabItem = tabItems.get(i);
                if ("blog".equals(tabItem.getName())) {
                    // A count of "12" gives the title 动态12, while "0" shows plain 动态.
                    if (!"0".equals(userInfo.getBlog_count())) {
                        tabItem.setTitle("动态" + userInfo.getBlog_count());
                    } else {
                        tabItem.setTitle("动态");
                    }
                    // The visible tab text is set as well. A tab whose custom view is not a
                    // CustomTabItemView keeps its old text.
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null && tab.getCustomView() instanceof CustomTabItemView) {
                        ((CustomTabItemView) tab.getCustomView()).getTv_title().setText(StringUtils2.emptyIfNull(tabItem.getTitle()));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception is reported and swallowed, so the tab title is left as it was.
            BuglyHelper.reportHint("UserInfoDetailFragment2 异常：" + e.getLocalizedMessage());
        }
    }

    /**
     * Same as refreshBlogTabTitle, but the count is passed in instead of read from userInfo. A
     * null count becomes empty, so the title is plain 动态.
     */
    public void setBlogCount(String blogCount) {
        try {
            String blog_count = StringUtils2.emptyIfNull(blogCount);
            if (tabItems.size() < 2) {
                return;
            }
            for (int i = 0; i < tabItems.size(); i++) {
                CustomTabItem tabItem = tabItems.get(i);
                if ("blog".equals(tabItem.getName())) {
                    if (!"0".equals(blog_count)) {
                        tabItem.setTitle("动态" + blog_count);
                    } else {
                        tabItem.setTitle("动态");
                    }
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null && tab.getCustomView() instanceof CustomTabItemView) {
                        ((CustomTabItemView) tab.getCustomView()).getTv_title().setText(StringUtils2.emptyIfNull(tabItem.getTitle()));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("UserInfoDetailFragment2 异常：" + e.getLocalizedMessage());
        }

    }

    /**
     * Stores the identifiers for setupViewPager and passes all four values on to the info page. It
     * has to run before onCreateView to affect the header and posts list.
     */
    public void setUserArgs(String userId, String userType, String source, int index) {
        this.userId = userId;
        this.userType = userType;

        this.source = source;
        infoFragment.setUserParams(userId, userType, source, index);
    }


    /**
     * Shows the car badge only when userInfo has a car whose id is non-blank and not "0"; every
     * other case hides it.
     */
    public void updateCarButton() {
        if (userInfo != null && userInfo.getCar() != null) {
            if (StringUtil2.isNotBlank(userInfo.getCar().getId()) && !"0".equals(userInfo.getCar().getId())) {
                carImage.setVisibility(View.VISIBLE);
                // The listener is replaced on each call. It reads userInfo when clicked, so it
                // uses the newest id and nickname.
                carImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 进入车库
                        if (getActivity() != null) {
                            CommonUtils.openCarBarn(getActivity(), userInfo.getUserid(), userInfo.getNickname());
                        }

                    }
                });
                // Without a picture URL the image view keeps whatever it showed before.
                if (StringUtil2.isNotBlank(userInfo.getCar().getPic())) {
                    ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), this.carImage, ImageOptions2.carOptions);
                }
            } else {
                carImage.setVisibility(View.GONE);
            }
        } else {
            carImage.setVisibility(View.GONE);
        }
    }

    /**
     * 更新搭讪按钮
     */
    public void updateAccostView() {
        // On the viewer's own profile the bottom bar is hidden. Otherwise it is shown and asked to
        // load its accost state.
        if (CommonUtils.isCurrentUser(userType)) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.getAccost();
        }
    }

    /**
     * A null packet is ignored. Otherwise the overlay is built one second later on the looper of
     * the thread that calls this method.
     */
    public void showRedPacket(LiveRedPacket liveRedPacket) {
        if (liveRedPacket == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only works when the host is a UserInfoDetailActivity; any other host shows
                    // nothing.
                    if (getActivity() instanceof UserInfoDetailActivity) {
                        final UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();

                        // The container is looked up in this fragment's view first, then in the
                        // activity.
                        final FrameLayout container = rootView.findViewById(R.id.flayout_red_packet) != null ? rootView.findViewById(R.id.flayout_red_packet) : activity.findViewById(R.id.flayout_red_packet);
                        container.setVisibility(View.VISIBLE);

                        final SystemRedPacketShowFragment redPacketShowFragment = new SystemRedPacketShowFragment();
                        redPacketShowFragment.setCallback(new ResultCallback() {
                            @Override
                            public void callback(int ret, Object result) {
                                if (ret == 1) {
                                    // A result of 1 removes the overlay fragment by its tag and
                                    // hides the container. Other results leave it on screen.
                                    Fragment f = activity.getSupportFragmentManager().findFragmentByTag(SystemRedPacketShowFragment.class.getName());
                                    activity.getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                                    container.setVisibility(View.GONE);
                                }
                            }
                            @Override
                            public void callback(int ret, Object result, Object result1, Object result2) {
                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket", liveRedPacket);
                        redPacketShowFragment.setArguments(bundle);
                        // Adds the overlay under its class name as both tag and back stack name.
                        // commitAllowingStateLoss keeps the commit from throwing if the activity
                        // has already saved its state.
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.flayout_red_packet, redPacketShowFragment, SystemRedPacketShowFragment.class
                                .getName()).addToBackStack(SystemRedPacketShowFragment.class.getName()).commitAllowingStateLoss();
                        // The container is detached from its current parent so addContentView can
                        // attach it to the activity at full size (-1 is MATCH_PARENT).
                        if (container.getParent() != null) {
                            ((ViewGroup) container.getParent()).removeView(container);
                        }
                        activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
                    }
                } catch (Exception e) {
                    BuglyHelper.reportHint("红包显示异常==" + e.getLocalizedMessage());
                }
            }
        }, 1000);

    }


    /**
     * 有草稿时打开发布动态界面，否则打开相册选择图片
     */
    private void openPublish() {
        // When a draft exists, the publish screen opens directly with no extras.
        if (DynamicDraftDao.getInstance().getFirstDraft() != null) {
            Intent intent = new Intent(getActivity(), Dynamic_PublicActivity.class);
            startActivity(intent);

        } else {
            // Otherwise up to nine images are picked. The result is requested with code 188, which
            // handlePictureResult treats as this picker's result.
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_WeChat_style)
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMedia(null)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .fromActivity(DynamicListActivity.class.getName())
                    .forMultiResult(188);
        }
    }


    /**
     * Message 1 restarts the pulse set and message 2 resets it. The weak reference keeps queued
     * messages from holding the fragment in memory.
     */
    static class AnimationHandler extends Handler {
        WeakReference<UserInfoDetailFragment2> fragmentRef;
        public AnimationHandler(UserInfoDetailFragment2 newFragment) {
            fragmentRef = new WeakReference<>(newFragment);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Once the fragment has been collected, messages are ignored.
            if(fragmentRef == null || fragmentRef.get() == null ){
                return;
            }
            UserInfoDetailFragment2 fragment = fragmentRef.get();
            int what = msg.what;
            switch (what) {
                case 1:
                    fragment.startAnimations();
                    break;
                case 2:
                    fragment.resetAnimations();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing after stopAnimations has cleared the set. The isRunning check avoids restarting
     * a set that is still playing.
     */
    private void startAnimations() {
        if(animatorSet == null){
            return;
        }
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }


    /**
     * 重置动画（包括所有涉及参数的重置）
     */
    private void resetAnimations() {
        // Cancels the set and puts the pulse views back at rest: the layout fully opaque at normal
        // scale, both rings invisible.
        if (animatorSet != null) {
            animatorSet.cancel();
            pulseLayout.setAlpha(1);
            pulseImageOne.setAlpha(0f);
            pulseImageTwo.setAlpha(0f);
            pulseLayout.setScaleX(1.0f);
            pulseLayout.setScaleY(1.0f);
        }
    }



    /**
     * 播放“发布动态”按钮浮层动画
     */
    private void playReleaseAnimation() {
        // Relies on the caller making the button visible first; a hidden button gets no animation.
        if(releaseButtonLayout.getVisibility() != View.VISIBLE){
            return;
        }

        // Missing configuration, or a repeat count that parses to zero, means no animation at all.
        if(ApplicationBase.getAfterBean().getRelease_button_conf() != null && ApplicationBase.getAfterBean().getRelease_button_conf().getMy_blog() != null){ //空值判断
            repeatNum = StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getRelease_button_conf().getMy_blog().getRepeat_num());
            if(repeatNum == 0){ // 若需要播放的次数为0，则不播放动画
                return;
            }
        }else {
            return;
        }

        // A fresh handler and set are built on each call, and the play count starts again at zero.
        playCount = 0;
        handler = new AnimationHandler(this);
        animatorSet = new AnimatorSet();

        ObjectAnimator scaleXUpX = ObjectAnimator.ofFloat(pulseLayout, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleXUpY = ObjectAnimator.ofFloat(pulseLayout, "scaleY", 0.5f, 1.0f);
        scaleXUpX.setInterpolator(new DecelerateInterpolator());
        scaleXUpX.setDuration(300);
        scaleXUpY.setInterpolator(new DecelerateInterpolator());
        scaleXUpY.setDuration(300);

        ObjectAnimator scaleXDownX = ObjectAnimator.ofFloat(pulseLayout, "scaleX", 1.0f, 0.5f);
        ObjectAnimator scaleXDownY = ObjectAnimator.ofFloat(pulseLayout, "scaleY", 1.0f, 0.5f);
        scaleXDownX.setInterpolator(new DecelerateInterpolator());
        scaleXDownX.setDuration(250);
        scaleXDownY.setInterpolator(new DecelerateInterpolator());
        scaleXDownY.setDuration(250);

        // Timeline from the start of the set: the layout scales from 0.5 up to 1.0 over 0 to
        // 300ms, and scales back down over 2550 to 2800ms. The down-scale waits for both the
        // 2550ms delay and the end of the up-scale.
        animatorSet.play(scaleXUpX).with(scaleXUpY);
        animatorSet.play(scaleXDownX).with(scaleXDownY).after(2550).after(scaleXUpX);

        ObjectAnimator pulseOneAlpha = ObjectAnimator.ofFloat(pulseImageOne, "alpha", 0.45f, 0.0f);
        pulseOneAlpha.setDuration(1000);
        pulseOneAlpha.setInterpolator(new LinearInterpolator());

        ObjectAnimator pulseOnXScale = ObjectAnimator.ofFloat(pulseImageOne, "scaleX", 1.0f, 1.35f);
        ObjectAnimator pulseOnYScale = ObjectAnimator.ofFloat(pulseImageOne, "scaleY", 1.0f, 1.35f);

        pulseOnXScale.setInterpolator(new DecelerateInterpolator());
        pulseOnXScale.setDuration(1000);
        pulseOnYScale.setInterpolator(new DecelerateInterpolator());
        pulseOnYScale.setDuration(1000);

        // The first ring grows to 1.35 times its size over 666 to 1666ms and fades from 0.45 to 0
        // over 1000 to 2000ms.
        animatorSet.play(pulseOnXScale).with(pulseOnYScale).after(666);
        animatorSet.play(pulseOneAlpha).after(1000);

        ObjectAnimator pulseTwoAlpha = ObjectAnimator.ofFloat(pulseImageTwo, "alpha", 0.45f, 0.0f);
        pulseTwoAlpha.setDuration(1000);
        pulseTwoAlpha.setInterpolator(new LinearInterpolator());

        ObjectAnimator pulsTwoXScale = ObjectAnimator.ofFloat(pulseImageTwo, "scaleX", 1.0f, 1.35f);
        ObjectAnimator pulseTwoYScale = ObjectAnimator.ofFloat(pulseImageTwo, "scaleY", 1.0f, 1.35f);

        pulsTwoXScale.setInterpolator(new DecelerateInterpolator());
        pulsTwoXScale.setDuration(1000);
        pulseTwoYScale.setInterpolator(new DecelerateInterpolator());
        pulseTwoYScale.setDuration(1000);
        // The second ring runs the same way, about a third of a second later: it grows over 1333
        // to 2333ms and fades over 1666 to 2666ms.
        animatorSet.play(pulsTwoXScale).with(pulseTwoYScale).after(1333);
        animatorSet.play(pulseTwoAlpha).after(1666);

        animatorSet.start();
        // The listener is added after start; this still works because the end of the set is
        // reported only later.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // With repeatNum 3: after the first run playCount is 1 and the set restarts, after
                // the second it is 2 and it restarts again, and after the third it is 3 and the
                // views are reset, so the pulse plays three times in all.
                playCount++;
                if (playCount < repeatNum) {
                    handler.sendEmptyMessage(1); // 再次播放
                } else {
                    handler.sendEmptyMessage(2); // 重置动画
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }
        });

    }

}
