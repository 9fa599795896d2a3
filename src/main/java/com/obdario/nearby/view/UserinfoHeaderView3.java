/*
 * Builds the header of a user profile page: a photo banner or a pair of avatar images, a grid of
 * honor counters, a guard angel strip, a sign-sound view, a row of zhouxing badge images and two
 * SVGA animations, one for a ring and one for a boom light. The constructor picks a layout from
 * the global page style, and initViews looks up the children and wires the honor grid. Callers
 * fill the shared headerBean obtained from getUserinfoHeaderBean, set pageStyle and the other
 * extras, then call bindUserInfo, which reads headerBean and the hosting UserInfoDetailActivity to
 * decide what is shown. Taps on the banner or avatar build a photo list and open PhotoBrowser.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.album.dao.AlbumDao;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderHonorBinder3;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView3;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoHeaderView3 extends FrameLayout implements View.OnClickListener, UserinfoBannerView.OnUserinfoBannerListener {
    /**
     * Page style set through setPageStyle and read only by bindUserInfo, where "4" hides the honor
     * grid and "5" hides the bottom line and changes the grid margins; the layout choice in the
     * constructor uses the global style instead.
     */
    private String pageStyle;
    FrameLayout bannerContainer;
    private GridLayoutManager layoutManager;
    RecyclerView honorRecyclerView;
    /**
     * The three- and four-column spacing decorations are built once in initViews so that
     * setHonorsSpanCount only has to swap them.
     */
    private GridSpacingItemDecoration honorSpacingFour;
    private GridSpacingItemDecoration honorSpacingThree;
    ImageView avatarView;
    ImageView avatarLargeView;
    View spaceView;
    View bottomLineView;
    /**
     * bindUserInfo sets hideHonorIcon on this binder before the honor grid is refreshed.
     */
    private UserinfoHeaderHonorBinder3 honorBinder;
    UserinfoGuardAngelView3 guardAngelView;
    View placeholderView;
    UserinfoSignSoundView signSoundView;
    MultiTypeAdapter honorAdapter;
    /**
     * Backing list owned by honorAdapter; it is cleared and refilled in place, then the adapter is
     * notified, so the adapter never needs replacing.
     */
    Items honorItems = new Items();
    UserinfoBannerView bannerView;
    /**
     * Options for the zhouxing badge images: a failed load shows the square default header
     * drawable, and results are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * The last small and large avatar URLs loaded by bindAvatarOrPhotos, kept so that a repeated
     * bind with the same URLs skips reloading both images.
     */
    private String       lastAvatarUrl      = "";
    private String       lastAvatarLargeUrl = "";
    /**
     * The one header model of this view; callers get it through getUserinfoHeaderBean, change it,
     * then call bindUserInfo, and no shown code assigns a new instance.
     */
    private UserinfoHeaderBean headerBean =  new UserinfoHeaderBean();
    private RensaVioSVGAImageView ringAnimView;
    ImageView zhouXingView1;
    ImageView zhouXingView2;
    ImageView zhouXingView3;
    ImageView zhouXingView4;
    ImageView zhouXingView5;
    ImageView zhouXingView6;
    private RensaVioSVGAImageView boomAnimView;
    RequestOptions           avatarRequestOptions  = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .onlyRetrieveFromCache(true)
            .override(Integer.MIN_VALUE);

    /**
     * Builds an album entry for the user's avatar and inserts it at index 0 of the given list.
     * m_id and m_ord of -1 mark it as the avatar entry, and onBannerClick checks that marker so
     * the entry is not added twice. The praise count comes from getPictrues: "12" gives 12, while
     * empty text gives 0 and a non-numeric value such as "abc" throws and is also set to 0.
     */
    private void prependSelfAlbum(List<UserAlbumInfo> list, UserInfo userInfo) {
        UserAlbumInfo coverInfo = new UserAlbumInfo();
        coverInfo.userid = userInfo.getUserid();
        coverInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        coverInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try {
            coverInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            coverInfo.m_praiseCount = 0;
        }
        coverInfo.m_id = -1;
        coverInfo.m_myTreadCount = 0;
        coverInfo.m_ord = -1;
        coverInfo.m_myPraiseCount = 0;
        coverInfo.status = "1";
        coverInfo.is_praise = "0";
        list.add(0, coverInfo);
    }


    /**
     * Horizontal gap between honor cells. It takes the screen width, subtracts 20dp of padding on
     * each side and spanCount cells of 65dp, and splits the rest over the spanCount - 1 gaps.
     * Example on a 1080px screen at density 3, where 20dp is 60px and 65dp is 195px: three columns
     * give (1080 - 120 - 585) / 2 = 187 with integer division, and four give (1080 - 120 - 780) /
     * 3 = 60. spanCount must be at least 2; only 3 and 4 are passed.
     */
    private int calcHonorSpacing(int spanCount) {
        return (DeviceUiUtils.getScreenWidth()
                - DeviceUiUtils.dip2px(getContext(), 20.0f) * 2
                - DeviceUiUtils.dip2px(getContext(), 65.0f) * spanCount) / (spanCount - 1);
    }

    /**
     * When the global page style is "5", moves both banner number indicators 25dp up and 20dp in
     * from the right, and makes the banner container the screen width plus 50dp tall, replacing
     * the square height that initViews set just before. Other styles only get the 20dp right
     * margin. The casts need the indicators to sit in margin-aware parents and the container in a
     * RelativeLayout.
     */
    private void adjustIndicatorMargins() {
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            ViewGroup.MarginLayoutParams numParams = (ViewGroup.MarginLayoutParams) bannerView.getNumIndicator().getLayoutParams();
            numParams.bottomMargin = DensityUtils.dp2px(bannerView.getContext(), 25);
            numParams.rightMargin = DensityUtils.dp2px(bannerView.getContext(), 20);
            bannerView.getNumIndicator().setLayoutParams(numParams);

            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) bannerView.getTv_numIndicator().getLayoutParams();
            textParams.bottomMargin = DensityUtils.dp2px(bannerView.getContext(), 25);
            textParams.rightMargin = DensityUtils.dp2px(bannerView.getContext(), 20);
            bannerView.getTv_numIndicator().setLayoutParams(textParams);

            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
            containerParams.height = ApplicationBase.screenWidth + DensityUtils.dp2px(bannerContainer.getContext(), 50);
            bannerContainer.setLayoutParams(containerParams);
        } else {
            ViewGroup.MarginLayoutParams numParams = (ViewGroup.MarginLayoutParams) bannerView.getNumIndicator().getLayoutParams();
            numParams.rightMargin = DensityUtils.dp2px(bannerView.getContext(), 20);
            bannerView.getNumIndicator().setLayoutParams(numParams);

            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) bannerView.getTv_numIndicator().getLayoutParams();
            textParams.rightMargin = DensityUtils.dp2px(bannerView.getContext(), 20);
            bannerView.getTv_numIndicator().setLayoutParams(textParams);
        }
    }

    /**
     * Does nothing for an empty jump URL. Otherwise it plays the fixed boom SVGA asset through the
     * cache manager and replaces the click listener, so a tap parses jumpUrl and navigates from
     * this view's context.
     */
    private void showBoomAnimation(String jumpUrl) {
        if (StringUtils2.isEmpty(jumpUrl)) {
            return;
        }
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), boomAnimView, "boom/bt_baodeng_s.svga");
        boomAnimView.setOnClickListener(view -> {
            ConfigResponseParser.parseAndJump(jumpUrl, getContext());
        });
    }

    /**
     * Loads the ring's dynamic SVGA into ringAnimView and sets its click handler. A tap only acts
     * inside UserInfoDetailActivity with a loaded userInfo. It compares the logged-in user's id
     * with the profile's user id to choose the builder arguments: the own-profile branch passes
     * "10", no nickname and "0", and the other-profile branch passes "11" with the nickname and
     * gender.
     */
    private void bindRingInfo(RingInfoBean ringInfoBean) {
        if (ringInfoBean == null) {
            return;
        }

        if (StringUtils2.isEmpty(ringInfoBean.getImage_dynamic())) {
            ringAnimView.setVisibility(GONE);
            ringAnimView.stopPlay();
            ringAnimView.resetAnimation();
        }

        SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), ringInfoBean.getImage_dynamic(), ringAnimView);
        ringAnimView.setOnClickListener(v -> {
            if (!(getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
            MsUserInfoBean msUserInfoBean = context.userInfo;
            if (msUserInfoBean == null) {
                return;
            }

            // emptyIfNull keeps the builder arguments and the id comparison below free of nulls
            // when profile fields are missing.
            String recUserId = StringUtils2.emptyIfNull(msUserInfoBean.getUserid());
            String recNickId = StringUtils2.emptyIfNull(msUserInfoBean.getNickname());
            String recSex = StringUtils2.emptyIfNull(msUserInfoBean.getGender());
            MsUserInfoBean currentUser = ApplicationBase.userInfo;
            // The equals check needs the current user id to be non-empty, so an empty logged-in id
            // always takes the other-profile branch.
            if (currentUser != null && !StringUtils2.isEmpty(currentUser.getUserid()) && currentUser.getUserid().equals(recUserId)) {
                // 查看自己的铃声
                RingBuilderBean builderBean = new RingBuilderBean("1", ringInfoBean.getRid(), ringInfoBean.getOid(), "", "", true, "10", "", recUserId, "0");
                RingInfoActivity.startFromBuilder(getContext(), builderBean);
            } else {
                // 查看他人的铃声
                RingBuilderBean builderBean = new RingBuilderBean("1", ringInfoBean.getRid(), ringInfoBean.getOid(), "", "", true, "11", recNickId, recUserId, recSex);
                RingInfoActivity.startFromBuilder(getContext(), builderBean);
            }
        });
    }



    public UserinfoHeaderView3(@NonNull Context context) {
        this(context, null);
    }

    public UserinfoHeaderView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is picked from the global style because pageStyle has not been set yet during
     * construction: "5" inflates one layout resource and any other value inflates the other.
     * initViews has to run after inflation because its lookups search the inflated children.
     */
    public UserinfoHeaderView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            LayoutInflater.from(context).inflate(2131495212, this);
        } else {
            LayoutInflater.from(context).inflate(2131495211, this);
        }
        initViews();
    }

    /**
     * Looks up every child view, registers this view as the banner listener, sets the banner
     * container to a square of screen width, and builds the honor grid. It finishes by calling
     * adjustIndicatorMargins, which may override that container height.
     */
    private void initViews() {
        bannerView = findViewById(2131305612);
        bannerView.setOnUserinfoBannerListener(this);
        signSoundView = findViewById(2131305621);
        guardAngelView = findViewById(2131298068);
        bottomLineView = findViewById(2131305712);
        bannerContainer = findViewById(2131297721);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
        containerParams.height = ApplicationBase.screenWidth;
        bannerContainer.setLayoutParams(containerParams);
        avatarView = findViewById(R.id.avatar);
        avatarLargeView = findViewById(2131298655);
        // Only the avatar gets this view as its click listener, so onClick only handles the avatar
        // id.
        avatarView.setOnClickListener(this);
        spaceView = findViewById(R.id.view_space);
        placeholderView = findViewById(2131305700);
        zhouXingView1 = findViewById(2131298746);
        zhouXingView2 = findViewById(2131299518);
        zhouXingView3 = findViewById(2131299519);
        zhouXingView4 = findViewById(2131299520);
        zhouXingView5 = findViewById(2131299521);
        zhouXingView6 = findViewById(2131299522);
        honorRecyclerView = findViewById(R.id.recyclerView);

        // UserHonor items in honorItems are drawn by honorBinder, the single registered type.
        honorAdapter = new MultiTypeAdapter(honorItems);
        honorBinder = new UserinfoHeaderHonorBinder3();
        honorAdapter.register(UserHonor.class, honorBinder);

        // The grid starts with three vertical columns and no spacing decoration;
        // setHonorsSpanCount adds a decoration and changes the column count later.
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Spacing depends only on screen width and density, so both decorations are computed once
        // here.
        honorSpacingThree = new GridSpacingItemDecoration(3, calcHonorSpacing(3), 0, false, false);
        honorSpacingFour = new GridSpacingItemDecoration(4, calcHonorSpacing(4), 0, false, false);
        honorRecyclerView.setLayoutManager(layoutManager);
        honorRecyclerView.setAdapter(honorAdapter);
        ringAnimView = findViewById(2131302758);
        boomAnimView = findViewById(2131296673);
        // Both SVGA views get setInterceptDetachedFromWindow(true) before any animation is loaded
        // into them.
        ringAnimView.setInterceptDetachedFromWindow(true);
        boomAnimView.setInterceptDetachedFromWindow(true);
        adjustIndicatorMargins();
    }


    /**
     * Sets the boom animation's bottom margin to 40dp when headerBean has more than one photo, and
     * to 29dp for zero or one photo. The isNotEmpty check runs first, so a null photo list takes
     * the 29dp branch instead of failing on size().
     */
    private void updateBoomMargin() {
        if (CollectionUtils.isNotEmpty(headerBean.getPhotos()) && headerBean.getPhotos().size() > 1) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) boomAnimView.getLayoutParams();
            lp.bottomMargin = DensityUtils.dp2px(getContext(), 40);
            boomAnimView.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) boomAnimView.getLayoutParams();
            lp.bottomMargin = DensityUtils.dp2px(getContext(), 29);
            boomAnimView.setLayoutParams(lp);
        }
    }


    /**
     * Puts each zhouxing entry's image into one of six image slots. When the first entry's type is
     * "1", entry i goes to view i+1 and the chaoxin_place view becomes INVISIBLE; otherwise each
     * entry moves one slot along to view i+2. Example: three entries with type "1" fill views 1, 2
     * and 3, while the same entries with any other type fill views 2, 3 and 4. Entries past index
     * 5 are ignored, and an entry with an empty image leaves its slot untouched.
     */
    private void setZhouXing(UserinfoHeaderBean headerBean){
        if (ListUtils.isNotEmpty(headerBean.getZhouxing())) {
            String image = "";
            // type is decided only by entry 0 and then applies to every later entry.
            boolean type =false;
            for (int i = 0; i < headerBean.getZhouxing().size(); i++) {
                LiveZhouxing liveZhouxing = headerBean.getZhouxing().get(i);
                image = liveZhouxing.getImage();
                if(i==0) {
                    String typestr = liveZhouxing.getType();
                    if (StringUtil2.isNotEmpty(typestr) && "1".equals(typestr)) {
                        type = true;
                    }
                }
                if(!StringUtil2.isEmpty(image)) {
                    switch (i) {
                        case 0:
                            if (type) {
                                ImageLoader.getInstance().displayImage(image, zhouXingView1, displayOptions);
                                zhouXingView1.setVisibility(VISIBLE);
                                findViewById(R.id.chaoxin_place).setVisibility(INVISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingView2, displayOptions);
                                zhouXingView2.setVisibility(VISIBLE);
                            }
                            break;
                        case 1:
                            if (type) {
                                ImageLoader.getInstance().displayImage(image, zhouXingView2, displayOptions);
                                zhouXingView2.setVisibility(VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingView3, displayOptions);
                                zhouXingView3.setVisibility(VISIBLE);
                            }
                            break;
                        case 2:
                            if (type) {
                                ImageLoader.getInstance().displayImage(image, zhouXingView3, displayOptions);
                                zhouXingView3.setVisibility(VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingView4, displayOptions);
                                zhouXingView4.setVisibility(VISIBLE);
                            }
                            break;
                        case 3:
                            if (type) {
                                ImageLoader.getInstance().displayImage(image, zhouXingView4, displayOptions);
                                zhouXingView4.setVisibility(VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingView5, displayOptions);
                                zhouXingView5.setVisibility(VISIBLE);
                            }
                            break;
                        case 4:
                            if (type) {
                                ImageLoader.getInstance().displayImage(image, zhouXingView5, displayOptions);
                                zhouXingView5.setVisibility(VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingView6, displayOptions);
                                zhouXingView6.setVisibility(VISIBLE);
                            }
                            break;
                        // Index 5 always targets view 6, whatever type is.
                        case 5:
                            ImageLoader.getInstance().displayImage(image, zhouXingView6, displayOptions);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Adds value to the first honor titled "被搭讪". Both strings are parsed as integers, so "5" plus
     * "2" stores "7". A non-numeric value or a sum past int range is caught and printed here, and
     * the adapter is then not notified. On success the grid is redrawn from honorItems, which
     * bindUserInfo filled from the same getUserHonors list.
     */
    public void increaseHonorValue(String value) {
        try {
            if (CollectionUtils.isNotEmpty(headerBean.getUserHonors())) {
                for (UserHonor userHonor : headerBean.getUserHonors()) {
                    if ("被搭讪".equals(userHonor.getTitle())) {
                        userHonor.setValue(String.valueOf(Integer.parseInt(userHonor.getValue()) + Integer.parseInt(value)));
                        break;
                    }
                }
            }

            if (honorAdapter != null) {
                honorAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the banner's auto play; the null guard covers a banner view that the layout lookup did
     * not find.
     */
    public void releaseBanner() {
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }


    /**
     * Starts the small avatar load with the app context. When the load fails and when it
     * completes, the large avatar is then loaded into the large view, so the large image waits for
     * the small attempt to finish either way. A cancelled small load never triggers the large one.
     */
    public void loadAvatarWithFallback(String avatarUrl, String avatarLargeUrl, ImageView avatarView, ImageView avatarLargeView) {
        RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, avatarUrl, avatarView, 0, new ImageLoadingListener2() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {
                RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, avatarLargeUrl, avatarLargeView, 0, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // 显示大头像
                Logger.debugTagged("UserinfoHeaderBinder", "加载完成");
                RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, avatarLargeUrl, avatarLargeView, 0, null);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    public UserinfoHeaderBean getUserinfoHeaderBean() {
        return headerBean;
    }

    public UserinfoSignSoundView getUserinfoSignSoundView() {
        return signSoundView;
    }

    /**
     * True only when the guard angel view exists and is VISIBLE, which bindUserInfo decides from
     * the badge setting and the angel_enable preference.
     */
    public boolean isGuardAngelVisible() {
        return guardAngelView != null && guardAngelView.getVisibility() == View.VISIBLE;
    }

    /**
     * Fills the header from headerBean and the hosting activity's userInfo; it returns without
     * effect outside UserInfoDetailActivity. It first shows the view and the banner or avatars,
     * then sets up the honor grid, guard angel strip, sign sound, zhouxing badges and boom margin
     * in that order. Callers must fill headerBean and set pageStyle before calling.
     */
    public void bindUserInfo() {
        if (!(getContext() instanceof UserInfoDetailActivity)) {
            return;
        }

        UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
        setVisibility(View.VISIBLE);
        bindAvatarOrPhotos();
        // The honor grid is shown unless the user hides counts through "user_count_invisible" or
        // pageStyle is "4"; both of those cases hide the grid and the bottom line.
        if (!CommonUtils.isInvisibleToUser(context.userInfo, "user_count_invisible") && !"4".equals(pageStyle)) {
            int bottomLine = headerBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
            bottomLineView.setVisibility( "5".equals(pageStyle) ? View.GONE : bottomLine);
            honorRecyclerView.setVisibility(View.VISIBLE);
            // hideHonorIcon becomes true unless at least one honor has a non-empty icon. With no
            // honors the flag keeps its earlier value.
            if (CollectionUtils.isNotEmpty(headerBean.getUserHonors()) && honorBinder != null) {
                // 判断是否勋章信息中包含图标
                honorBinder.hideHonorIcon = true;
                for (UserHonor userHonor : headerBean.getUserHonors()) {
                    if (StringUtil2.isNotEmpty(userHonor.getIcon())) {
                        honorBinder.hideHonorIcon = false;
                        break;
                    }
                }
            }

            honorItems.clear();
            honorItems.addAll(headerBean.getUserHonors());
            honorAdapter.notifyDataSetChanged();
        } else {
            honorRecyclerView.setVisibility(View.GONE);
            bottomLineView.setVisibility( View.GONE);
        }

        // The preference defaults to "0" when missing, so the guard angel strip only shows when
        // angel_enable is stored as something other than "0" and the user does not hide badges
        // through "badge_invisible".
        if (CommonUtils.isInvisibleToUser(context.userInfo, "badge_invisible") || "0".equals(PreferenceUtils.getString("angel_enable", "0"))) {
            guardAngelView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);


            // With the strip hidden and page style "5", the honor grid gets a 16dp bottom margin
            // and a -2dp top margin, set on its existing layout params.
            if("5".equals(pageStyle)){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) honorRecyclerView.getLayoutParams();
                layoutParams.bottomMargin = DeviceUiUtils.dip2px(getContext(), 16);
                layoutParams.topMargin = DeviceUiUtils.dip2px(getContext(), -2);
            }

        } else {
            ((RelativeLayout.LayoutParams) honorRecyclerView.getLayoutParams()).bottomMargin = DeviceUiUtils.dip2px(getContext(), 1.5f);
            spaceView.setVisibility(View.VISIBLE);
            guardAngelView.setVisibility(View.VISIBLE);
            MsUserInfoBean msUserInfoBean = context.userInfo;
            // An empty user id is passed when the activity has no userInfo.
            String userId = msUserInfoBean != null ? StringUtils2.emptyIfNull(msUserInfoBean.getUserid()) : "";
            guardAngelView.setWatch_none_tag(headerBean.getWatch_none_tag());
            guardAngelView.bind(userId, headerBean.isFromCache(), headerBean.getWatch_angle());
        }
        signSoundView.setData(headerBean.getSignSoundBean());
        ViewHelper.getInstance().attachView(signSoundView);

        setZhouXing(headerBean);

        //房间炮灯
        updateBoomMargin();
    }


    @Override
    public void onPageSelected(View view, PagerAdapter pagerAdapter, int position) {

    }

    /**
     * Opens the photo browser on the tapped banner photo. position first indexes
     * headerBean.getPhotos(). The full album comes from headerBean, or from AlbumDao by user id
     * when that is empty, and gets the avatar cover prepended when its first entry's m_id is not
     * -1. position is then remapped to the index in the full list of the entry with the same m_id.
     * Example: photos [A id 7, B id 9] and album [A, B, C] become [cover, A, B, C], so a tap on
     * position 1 (B, id 9) opens index 2. With no stored album the photos list is used unchanged.
     * Any exception is reported through BuglyHelper.
     */
    @Override
    public void onBannerClick(int position) {
        try {
            if (headerBean == null || !CollectionUtils.isNotEmpty(headerBean.getPhotos()) || getContext() == null || !(getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if (activity.userInfo == null || StringUtil2.isEmpty(activity.userInfo.getUserid())) {
                return;
            }

            List<UserAlbumInfo> allAlbumList = headerBean.getUserAlbumInfos();
            // A position outside the photos list leaves allAlbumList as headerBean's album list,
            // and the bounds check below decides whether anything opens.
            if (headerBean.getPhotos().size() > position) {
                UserAlbumInfo albumInfo = headerBean.getPhotos().get(position);
                if (CollectionUtils.isEmpty(allAlbumList)){
                    allAlbumList = AlbumDao.queryByUserid(UserAlbumInfo.class, activity.userInfo.getUserid());
                }
                if (CollectionUtils.isNotEmpty(allAlbumList)) {
                    UserAlbumInfo coverInfo = allAlbumList.get(0);
                    if (coverInfo != null && coverInfo.m_id != -1) {
                        prependSelfAlbum(allAlbumList, activity.userInfo);
                    }
                    // When no m_id matches, position keeps the banner index and is then used as an
                    // index into the full list.
                    for (int i = 0; i < allAlbumList.size(); i++) {
                        UserAlbumInfo info = allAlbumList.get(i);
                        if (albumInfo.m_id == info.m_id) {
                            position = i;
                            break;
                        }
                    }
                } else {
                    allAlbumList = headerBean.getPhotos();
                }
            }
            // Every album entry is copied field by field into a DragUserAlbumInfo stamped with the
            // profile's user id, and the user's download permission is set on the whole list. The
            // browser opens with mode 2 only when position is within the list.
            if (ListUtils.isNotEmpty(allAlbumList) && position < allAlbumList.size() && allAlbumList.get(position) != null) {
                UserPhotos userPhotos = new UserPhotos();
                userPhotos.setAllow_download(activity.userInfo.getAllow_download());
                ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                for (int i = 0; i < allAlbumList.size(); i++) {
                    DragUserAlbumInfo albumsux = new DragUserAlbumInfo();
                    UserAlbumInfo userAlbumInfo = allAlbumList.get(i);
                    albumsux.userid = activity.userInfo.getUserid();
                    albumsux.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                    albumsux.m_id = userAlbumInfo.m_id;
                    albumsux.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                    albumsux.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                    albumsux.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                    albumsux.m_ord = userAlbumInfo.m_ord;
                    albumsux.m_praiseCount = userAlbumInfo.m_praiseCount;
                    albumsux.status = userAlbumInfo.status;
                    albumsux.price = userAlbumInfo.price;
                    albumsux.share = userAlbumInfo.share;
                    albumsux.is_praise = userAlbumInfo.is_praise;
                    albumsux.unlock_times = userAlbumInfo.unlock_times;
                    list.add(albumsux);
                }
                userPhotos.setAlbumInfos(list);
                if (StringUtil2.isNotEmpty(activity.userInfo.getUserid())) {
                    if (position >= 0 && list.size() > position) {
                        PhotoBrowser.PhotoViewer(userPhotos, position, activity.userInfo.getNickname(), 2);
                    }
                }
            }

        } catch (Exception e) {
            BuglyHelper.reportHint("onBannerClick==" + e.getLocalizedMessage());
        }
    }

    /**
     * A tap on the avatar opens the photo browser at index 0 with mode 1, with the avatar entry
     * first. It returns early when the activity's userInfo or large avatar URL is missing.
     * albumBlogBean must be non-null, because its image list is read without a check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatar) {
            if (headerBean == null) {
                return;
            }
            if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                return;
            }


            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            if(activity.userInfo == null || StringUtil2.isEmpty(activity.userInfo.getAvatar_large())) {
                return;
            }

            // isGuide is true when the album has a photo other than the avatar. When
            // isAvatarInAlbum reports the avatar as the album's first entry, at least 2 entries
            // are needed; otherwise 1 is enough. Example: avatar in album with 3 entries gives
            // isGuide true, and the loop below adds entries 1 and 2 after the avatar.
            List albumList = activity.albumBlogBean.getUserinfoImageBeans();
            boolean isGuide=false;
            if( CommonUtils.isAvatarInAlbum(headerBean.getUserid())){
                if(albumList.size()>=2){
                    isGuide=true;
                }
            }else{
                if(albumList.size()>=1){
                    isGuide=true;
                }
            }
            // 头像作为第一张，后面接相册照片
            if (isGuide){
                UserPhotos userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> list = new ArrayList<>();

                DragUserAlbumInfo drag1 = new DragUserAlbumInfo();
                drag1.userid = activity.userInfo.getUserid();
                drag1.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                drag1.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                // Only this avatar entry gets m_type 1 and the -1 id and ord markers; its praise
                // count is converted with StringUtil2.toLong.
                drag1.m_praiseCount = StringUtil2.toLong(activity.userInfo.getPictrues());
                drag1.m_id = -1;
                drag1.m_myTreadCount = 0;
                drag1.m_ord = -1;
                drag1.m_myPraiseCount = 0;
                drag1.status = "1";
                drag1.m_type = 1;
                list.add(drag1);

                for (int i = 0; i < albumList.size(); i++) {
                    // Entry 0 is skipped when it is the avatar, so the avatar does not appear
                    // twice.
                    if(CommonUtils.isAvatarInAlbum(headerBean.getUserid()) && i==0){
                        continue;
                    }

                    DragUserAlbumInfo albumsux = new DragUserAlbumInfo();
                    // Album entries that are not UserAlbumInfo are skipped and leave no gap in the
                    // list.
                    if (albumList.get(i) instanceof UserAlbumInfo) {
                        UserAlbumInfo userAlbumInfo = (UserAlbumInfo) albumList.get(i);
                        albumsux.userid = activity.userInfo.getUserid();
                        albumsux.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                        albumsux.m_id = userAlbumInfo.m_id;
                        albumsux.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                        albumsux.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                        albumsux.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                        albumsux.m_ord = userAlbumInfo.m_ord;
                        albumsux.m_praiseCount = userAlbumInfo.m_praiseCount;
                        albumsux.status = userAlbumInfo.status;
                        albumsux.price = userAlbumInfo.price;
                        albumsux.is_praise = userAlbumInfo.is_praise;
                        albumsux.unlock_times = userAlbumInfo.unlock_times;
                        list.add(albumsux);
                    }
                }
                userPhotos.setAlbumInfos(list);
                if (StringUtil2.isNotEmpty(activity.userInfo.getUserid())) {
                    PhotoBrowser.PhotoViewer(userPhotos, 0, activity.userInfo.getNickname(), 1);
                }
            }else { // 只显示头像
                UserPhotos userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> list = new ArrayList<>();

                DragUserAlbumInfo drag1 = new DragUserAlbumInfo();
                drag1.userid = activity.userInfo.getUserid();
                drag1.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                drag1.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                drag1.m_praiseCount = StringUtil2.toLong(activity.userInfo.getPictrues());
                drag1.m_id = -1;
                drag1.m_myTreadCount = 0;
                drag1.m_ord = -1;
                drag1.m_myPraiseCount = 0;
                drag1.status = "1";
                drag1.m_type = 1;
                list.add(drag1);
                userPhotos.setAlbumInfos(list);
                if (StringUtil2.isNotEmpty(activity.userInfo.getUserid())) {
                    PhotoBrowser.PhotoViewer(userPhotos, 0, activity.userInfo.getNickname(), 1);
                }
            }
        }
    }

    /**
     * Empties the banner's album list in place when it exists; the banner view itself and its
     * visibility are left as they are.
     */
    public void clearBannerData() {
        if (bannerView != null) {
            if(bannerView.albumList!=null){
                bannerView.albumList.clear();
            }

        }
    }

    /**
     * When headerBean has photos, the banner is shown and loads the avatar with the photos, unless
     * isDestroy is set, in which case only auto play is stopped. Without photos, the banner is
     * hidden and the small and large avatar views are loaded instead.
     */
    public void bindAvatarOrPhotos() {
        if (headerBean != null) {
            if (CollectionUtils.isNotEmpty(headerBean.getPhotos())) {
                bannerView.setVisibility(VISIBLE);
                if (headerBean.isDestroy()) {
                    bannerView.stopAutoPlay();
                } else {
                    bannerView.loadAlbum(headerBean.getAvatar(), headerBean.getPhotos());
                }
            } else {
                bannerView.setVisibility(GONE);

                // Reloading is skipped when both URLs, with null read as empty, equal the last
                // ones loaded, so the same avatars do not flicker on repeated binds.
                if (StringUtil2.emptyIfNull(headerBean.getAvatar()).equals(lastAvatarUrl)
                        && StringUtil2.emptyIfNull(headerBean.getAvatar_large()).equals(lastAvatarLargeUrl)) {
                    return;
                }

                lastAvatarUrl = headerBean.getAvatar();
                lastAvatarLargeUrl = headerBean.getAvatar_large();
                // Clears the large view first, so an older large avatar does not remain while the
                // new one loads.
                avatarLargeView.setImageResource(0);

                // A cached small avatar is shown first, and the large one is loaded only after it
                // completes. Otherwise loadAvatarWithFallback is used, which also tries the large
                // avatar when the small load fails.
                if (DeviceHelper.isImageCached(StringUtil2.emptyIfNull(headerBean.getAvatar()))) {
                    // 小头像已缓存：先显示小头像，完成后再加载大头像
                    ImageLoader.getInstance().displayImage(StringUtil2.emptyIfNull(headerBean.getAvatar()), avatarView, ImageOptions2.avatarOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ImageLoader.getInstance().displayImage(StringUtil2.emptyIfNull(headerBean.getAvatar_large()), avatarLargeView, ImageOptions2.avatarOptions);
                        }
                    });
                } else {
                    loadAvatarWithFallback(StringUtil2.emptyIfNull(headerBean.getAvatar()), headerBean.getAvatar_large(), avatarView, avatarLargeView);
                }
            }
        }
    }

    public void setPlaceholderVisibility(int visibility) {
        placeholderView.setVisibility(visibility);
    }

    /**
     * An empty URL hides the boom animation; otherwise it is shown and showBoomAnimation starts
     * playback and sets the tap handler.
     */
    public void setBoomLight(String url) {
        if (StringUtils2.isEmpty(url)) {
            boomAnimView.setVisibility(GONE);
        } else {
            boomAnimView.setVisibility(VISIBLE);
            showBoomAnimation(url);
        }
    }

    /**
     * Removes only the decoration at index 0, since this method is the only shown code that adds
     * one, so repeated calls swap the spacing instead of stacking it. A span count of 4 uses the
     * four-column spacing, and any other value uses the three-column spacing while the grid still
     * takes the given count: 5 gives five columns with three-column gaps.
     */
    public void setHonorsSpanCount(int spanCount) {
        if (honorRecyclerView.getItemDecorationCount() > 0) {
            honorRecyclerView.removeItemDecorationAt(0);
        }
        if (spanCount == 4) {
            honorRecyclerView.addItemDecoration(honorSpacingFour);
        } else {
            honorRecyclerView.addItemDecoration(honorSpacingThree);
        }
        layoutManager.setSpanCount(spanCount);
    }

    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
    }

    /**
     * A null bean hides the ring animation. Otherwise it is shown and bindRingInfo loads the SVGA
     * and sets the tap handler.
     */
    public void setRingInfo(RingInfoBean ringInfoBean) {
        if (ringInfoBean == null) {
            ringAnimView.setVisibility(GONE);
        } else {
            ringAnimView.setVisibility(VISIBLE);
            bindRingInfo(ringInfoBean);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder() {
            super(null);
        }
    }
}
