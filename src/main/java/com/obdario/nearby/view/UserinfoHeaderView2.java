/*
 * Fills a profile header from a UserinfoHeaderBean. The header holds a photo banner or a
 * small/large avatar pair, a three-column grid of honors, a guard-angel section, a sign-sound
 * view, up to six badge image slots and an optional ring animation. Callers fill the bean returned
 * by getUserinfoHeaderBean and then call refreshData, which binds only when the host context is a
 * UserInfoDetailActivity. That activity's userInfo and albumBlogBean also feed the click handlers.
 * Taps on the banner or the avatar build a DragUserAlbumInfo list for PhotoBrowser, and a tap on
 * the ring opens RingInfoActivity.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.rensavio.obdario.commonlibrary.utils.UrlUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.album.dao.AlbumDao;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderHonorBinder;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView;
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

/**
 * 个人资料汇总数据
 * 包含 banner  头像 声音签名 个人资料 守护天使
 */


public class UserinfoHeaderView2 extends FrameLayout implements View.OnClickListener, UserinfoBannerView.OnUserinfoBannerListener {

    //戒指SVGA动画
    private RensaVioSVGAImageView ringSvgImageView;
    
    UserinfoSignSoundView signSoundView;
    UserinfoGuardAngelView guardAngelView;

    /**
     * Its height is set to the screen width in initViews, so the banner area is square.
     */
    FrameLayout bannerContainer;
    //头像
    ImageView avatarImage, avatarLargeImage;
    //守护天使分割线
    View spaceView, bottomLineView;
    /**
     * The six badge slots filled by setZhouXing; the slot an entry lands in depends on whether the
     * first entry is a crown.
     */
    ImageView zhouXingImage0;
    ImageView zhouXingImage1;
    ImageView zhouXingImage2;
    ImageView zhouXingImage3;
    ImageView zhouXingImage4;
    ImageView zhouXingImage5;

    /**
     * Reports taps back to onBannerClick because this view registers itself as its listener in
     * initViews.
     */
    UserinfoBannerView bannerView;

    RecyclerView recyclerView;
    /**
     * Backed by the items field, so refreshData changes what it shows by editing that list and
     * then notifying.
     */
    MultiTypeAdapter adapter;
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder() {
            super(null);
        }
    }
    /**
     * Options for badge images: a placeholder header drawable on failure, with memory and disk
     * caching both on.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * Kept as a field so refreshData can set its hideIcon flag before the grid is redrawn.
     */
    private UserinfoHeaderHonorBinder honorBinder;

    /**
     * The avatar URLs most recently loaded by bindAvatar; a new load starts only when either
     * incoming URL differs from these.
     */
    private String lastAvatarUrl = "";
    private String lastAvatarLargeUrl = "";

    /**
     * The honors shown in the grid, replaced as a whole on every refresh that shows the grid.
     */
    Items items = new Items();

    /**
     * Created once and never reassigned in this class, so data set through getUserinfoHeaderBean
     * stays visible to refreshData, bindAvatar and the click handlers.
     */
    private UserinfoHeaderBean headerBean = new UserinfoHeaderBean();

    /**
     * Glide options that read only from the cache, keeping all disk cache strategies, so a request
     * with them never goes to the network.
     */
    RequestOptions cacheOnlyOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).onlyRetrieveFromCache(true)
            .override(Integer.MIN_VALUE);

    /**
     * Chains with a null attribute set into the three-argument constructor, which does the actual
     * setup.
     */
    public UserinfoHeaderView2(@NonNull Context context) {
        this(context, null);
    }

    public UserinfoHeaderView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the header layout into this view, then looks up its children; initViews must run
     * after inflation or every findViewById would return null.
     */
    public UserinfoHeaderView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_userinfo_header2, this);
        initViews();
    }

    private void initViews() {

        bannerView = findViewById(R.id.uibannerView);
        bannerView.setOnUserinfoBannerListener(this);

        signSoundView = findViewById(R.id.uisignsoundView);
        guardAngelView = findViewById(R.id.guardAngelView);
        bottomLineView = findViewById(R.id.bottomLine);

        bannerContainer = findViewById(R.id.bannerContainer);
        // The cast requires bannerContainer's parent in the layout to be a RelativeLayout; any
        // other parent throws ClassCastException during construction.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
        // On a screen 1080 pixels wide the banner container becomes 1080 pixels tall.
        params.height = ApplicationBase.screenWidth;
        bannerContainer.setLayoutParams(params);

        avatarImage = findViewById(R.id.avatarImage);
        avatarLargeImage = findViewById(R.id.avatarLargeImage);
        // The avatar is the only child given this click listener, which is why onClick checks for
        // the avatarImage id.
        avatarImage.setOnClickListener(this);

        spaceView = findViewById(R.id.view_space);
        zhouXingImage0 = findViewById(R.id.zhouXingImage0);
        zhouXingImage1 = findViewById(R.id.zhouXingImage1);
        zhouXingImage2 = findViewById(R.id.zhouXingImage2);
        zhouXingImage3 = findViewById(R.id.zhouXingImage3);
        zhouXingImage4 = findViewById(R.id.zhouXingImage4);
        zhouXingImage5 = findViewById(R.id.zhouXingImage5);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        honorBinder = new UserinfoHeaderHonorBinder();
        //Note 注册类型及对应的样式
        adapter.register(UserHonor.class, honorBinder);
        // Three columns in vertical order, so seven honors take three rows: 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        
        ringSvgImageView = findViewById(R.id.ringSvgImageView);
    }

    /**
     * Shows badge images in the six slots. A plain list maps entry i to slot i. When the first
     * entry has type "1" the list shifts: entry 0 goes to slot 5 and entry i goes to slot i-1.
     * Three entries with a crown thus fill slots 5, 0 and 1. Entries past index 5 have no case and
     * are ignored. Slots are only ever made visible here, never hidden.
     */
    private void setZhouXing(UserinfoHeaderBean data) {
        if (ListUtils.isNotEmpty(data.getZhouxing())) {
            boolean isKing = false;
            for (int i = 0, ii = data.getZhouxing().size(); i < ii; i++) {
                LiveZhouxing zhouxing = data.getZhouxing().get(i);
                String image = zhouxing.getImage();
                // Only the first entry decides the crown layout, and isKing then holds for every
                // later index of this loop.
                if (i == 0) {//判断是否是皇冠
                    String type = zhouxing.getType();
                    if (StringUtil2.isNotEmpty(type) && "1".equals(type)) {
                        isKing = true;//改变布局
                    }
                }
                // An empty image skips its slot but the loop index still advances, so later
                // entries keep the slots their position gives them.
                if (!StringUtil2.isEmpty(image)) {
                    switch (i) {
                        case 0:     //皇冠
                            if (isKing) {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage5, imageOptions);
                                zhouXingImage5.setVisibility(View.VISIBLE);
                                // INVISIBLE rather than GONE keeps view_king's space in the layout
                                // while the crown image takes slot 5.
                                findViewById(R.id.view_king).setVisibility(View.INVISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage0, imageOptions);
                                zhouXingImage0.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            if (isKing) {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage0, imageOptions);
                                zhouXingImage0.setVisibility(View.VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage1, imageOptions);
                                zhouXingImage1.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if (isKing) {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage1, imageOptions);
                                zhouXingImage1.setVisibility(View.VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage2, imageOptions);
                                zhouXingImage2.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            if (isKing) {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage2, imageOptions);
                                zhouXingImage2.setVisibility(View.VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage3, imageOptions);
                                zhouXingImage3.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 4:
                            if (isKing) {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage3, imageOptions);
                                zhouXingImage3.setVisibility(View.VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage4, imageOptions);
                                zhouXingImage4.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 5:
                            if (isKing) {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage4, imageOptions);
                                zhouXingImage4.setVisibility(View.VISIBLE);
                            } else {
                                ImageLoader.getInstance().displayImage(image, zhouXingImage5, imageOptions);
                                zhouXingImage5.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        }
    }


    /**
     * Auto play is stopped, as bindAvatar does for a destroyed header.
     */
    public void releaseBanner() {
        // Guards against a call before the banner view has been looked up.
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    /**
     * Loads url1 into icoImageView first and starts the url2 load into imageView only from its
     * callback. The large image therefore waits for the small one to finish. It is still requested
     * when the small load fails, but not when it is cancelled, since that callback is empty.
     */
    public void loadAvatarImages(String url1, String url2, ImageView icoImageView, final ImageView imageView)
    {
        RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, url1, icoImageView, 0, new ImageLoadingListener2()
        {
            @Override
            public void onLoadingStarted(String s, View view)
            {
            }

            @Override
            public void onLoadingFailed(String s, View view)
            {
                // A failed small image does not block the large one on this loader path.
                RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, url2, imageView, 0, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap)
            {
                Logger.debugTagged("UserinfoHeaderBinder", "加载完成");
                RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, url2, imageView, 0, null);
            }

            @Override
            public void onLoadingCancelled(String s, View view)
            {

            }
        });
    }
    
    /**
     * 绑定戒指基础信息
     *
     * @param ringInfoBean 戒指基础信息bean
     */
    public void bindRingInfo(RingInfoBean ringInfoBean) {
        // Loads the ring's animation from its dynamic image URL; each call also replaces the click
        // listener below with one bound to this ringInfoBean.
        SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), ringInfoBean.getImage_dynamic(), ringSvgImageView);
    
        ringSvgImageView.setOnClickListener(view -> {
            // Taps do nothing unless the header sits in a UserInfoDetailActivity whose userInfo is
            // set.
            if (getContext() instanceof UserInfoDetailActivity) {
//                对方用户
                UserInfoDetailActivity activity_vReference = (UserInfoDetailActivity) getContext();
                if (activity_vReference.userInfo != null) {
                    // Converting nulls to empty strings keeps the id comparison below and the
                    // builder arguments free of nulls.
                    String userId = StringUtils2.nullToEmpty(activity_vReference.userInfo.getUserid());
                    String nickName = StringUtils2.nullToEmpty(activity_vReference.userInfo.getNickname());
                    String sex = StringUtils2.nullToEmpty(activity_vReference.userInfo.getGender());
                    MsUserInfoBean userInfo = ApplicationBase.userInfo;
//                    对方
                    if (userInfo == null || StringUtils2.isEmpty(userInfo.getUserid()) || !ApplicationBase.userInfo.getUserid().equals(userId)) {
                        RingBuilderBean ringBuilderBean = new RingBuilderBean("1", ringInfoBean.getRid(), ringInfoBean
                                .getOid(), "", "", true, "11", nickName, userId, sex);
                        RingInfoActivity.startFromBuilder(getContext(), ringBuilderBean);
                    } else {
                        RingBuilderBean ringBuilderBean = new RingBuilderBean("1", ringInfoBean.getRid(), ringInfoBean
                                .getOid(), "", "", true, "10", "", userId, "0");
                        RingInfoActivity.startFromBuilder(getContext(), ringBuilderBean);
                    }
                }
            }
            
            
        });
    }
    
    /**
     * Returns the same instance this view reads from, so changes made through it appear on the
     * next refreshData or bindAvatar.
     */
    public UserinfoHeaderBean getUserinfoHeaderBean() {
        return headerBean;
    }

    /**
     * Rebinds every section from headerBean, and does nothing at all outside a
     * UserInfoDetailActivity. The avatar or banner is bound first. The honors grid and its line
     * are shown unless the user's count-invisible flag hides them. The angel section follows its
     * own flag and a preference, and the sign sound and badges are bound last.
     */
    public void refreshData() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            setVisibility(View.VISIBLE);
            bindAvatar();

            if (CommonUtils.isInvisible(activity.userInfo, "user_count_invisible")) {
                //勋章
                recyclerView.setVisibility(View.GONE);
                bottomLineView.setVisibility(View.GONE);
            } else {
                // The bottom line depends on the bean's flag only while the honors grid is shown;
                // when the grid is hidden the line is hidden too.
                int showVisible = headerBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
                bottomLineView.setVisibility(showVisible);
                recyclerView.setVisibility(View.VISIBLE);
                if (CollectionUtils.isNotEmpty(headerBean.getUserHonors())) {
                    // hideIcon is recalculated only when there are honors. With an empty list
                    // the binder keeps the value from the previous refresh.
                    if (honorBinder != null) {
                        honorBinder.hideIcon = true;
                        for (UserHonor userHonor : headerBean.getUserHonors()) {
                            if(StringUtil2.isNotEmpty(userHonor.getIcon())) {
                                honorBinder.hideIcon = false;
                                break;
                            }
                        }
                    }
                }
                // Clearing before adding replaces the old honors rather than appending to them,
                // and notifyDataSetChanged then redraws the whole grid.
                items.clear();
                items.addAll(headerBean.getUserHonors());
                adapter.notifyDataSetChanged();
            }
            //守护天使
            if(!CommonUtils.isInvisible(activity.userInfo, "badge_invisible") && !"0".equals(PreferenceUtils.getString("angel_enable", "0"))){
                spaceView.setVisibility(View.VISIBLE);
                guardAngelView.setVisibility(View.VISIBLE);
                // The cache flag is passed with the angel data so the angel view can tell cached
                // data from fresh data.
                guardAngelView.bind(headerBean.isFromCache(), headerBean.getWatch_angle());
            }else {
                guardAngelView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
            }
            signSoundView.setData(headerBean.getSignSoundBean());
            setZhouXing(headerBean);
        }
    }

    /**
     * Empties the banner's album list in place without reloading or hiding the banner.
     */
    public void clearBannerPhotos(){
        if(bannerView != null){
            if(bannerView.albumList != null){
                bannerView.albumList.clear();
            }
        }
    }

    /**
     * With photos in the bean, the banner shows them, or only stops auto play when the bean is
     * marked destroyed. Without photos the banner is hidden and the avatar pair is reloaded, but
     * only when either URL changed since the last load.
     */
    public void bindAvatar(){
        if (headerBean != null) {
            if (CollectionUtils.isNotEmpty(headerBean.getPhotos())) {
                //Note 首先使用banner播放，然后再处理
                bannerView.setVisibility(View.VISIBLE);
                // A destroyed header only stops auto play on the banner's current album and
                // does not call loadAlbum again.
                if(headerBean.isDestroy()){
                    bannerView.stopAutoPlay();
                }else {
                    bannerView.loadAlbum(headerBean.getAvatar(), headerBean.getPhotos());
                }
            } else {
                bannerView.setVisibility(View.GONE);
                // Either change triggers a reload of both images: the same small URL with a new
                // large URL still reloads the small image first.
                if(!StringUtil2.nullToEmpty(headerBean.getAvatar()).equals(lastAvatarUrl) || !StringUtil2.nullToEmpty(headerBean.getAvatar_large()).equals(lastAvatarLargeUrl)) {
                    lastAvatarUrl = headerBean.getAvatar();
                    lastAvatarLargeUrl = headerBean.getAvatar_large();
                    // Clears the large view so an old large avatar is not left showing while the
                    // new small one loads.
                    avatarLargeImage.setImageResource(0);
                    // URLs that ImageLoader handles go through it directly; all others go through
                    // loadAvatarImages and the other loader.
                    if (UrlUtils.isImageLoaderUrl(StringUtil2.nullToEmpty(headerBean.getAvatar()))) {
                        //小图加载完成后再加载大图
                        ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(headerBean.getAvatar()),
                                avatarImage,
                                ImageOptions2.defaultOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(headerBean.getAvatar_large()),
                                                avatarLargeImage,
                                                ImageOptions2.defaultOptions);
                                    }
                                });
                    } else {
                        loadAvatarImages(StringUtil2.nullToEmpty(headerBean.getAvatar()), headerBean.getAvatar_large(), avatarImage, avatarLargeImage);
                    }
                }
            }
        }
    }

    /**
     * Maps a tap on banner photo position to an index in the full album list, mirrors that list
     * into DragUserAlbumInfo entries and opens PhotoBrowser there. Any exception thrown along the
     * way is reported through BuglyHelper and the tap is dropped.
     */
    @Override
    public void onBannerClick(int position) {
        try {
            if(headerBean != null){
                //Note 首先判断当前headerBean的图集是否已有值，如果有，需要传给PhoneBrowser，进行显示
                if(CollectionUtils.isNotEmpty(headerBean.getPhotos())){
                    if(getContext() != null) {
                        if(getContext() instanceof UserInfoDetailActivity) {
                            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                            //Note 如果userInfo为空，则不支持放大预览呀
                            if(userInfoDetailActivity.userInfo == null){
                                return;
                            }
                            if(StringUtil2.isEmpty(userInfoDetailActivity.userInfo.getUserid())){
                                return;
                            }
                            UserAlbumInfo userAlbumInfo;
                            // The bean's album list is preferred; the local AlbumDao list for this
                            // user id is used only when the bean's list is empty.
                            List<UserAlbumInfo> userAlbumInfoList = headerBean.getUserAlbumInfos();
                            // A position beyond the banner photos skips the remapping, and the
                            // bounds check further down decides whether anything opens.
                            if(headerBean.getPhotos().size() > position){
                                userAlbumInfo = headerBean.getPhotos().get(position);
                                //Note 说明这里的userAlbumInfoList为空,需要重新赋值
                                if(CollectionUtils.isEmpty(userAlbumInfoList)){
                                    userAlbumInfoList = AlbumDao.queryList(UserAlbumInfo.class, userInfoDetailActivity.userInfo.getUserid());
                                }
                                if(CollectionUtils.isNotEmpty(userAlbumInfoList)) {
                                    UserAlbumInfo headerAlbumInfo = userAlbumInfoList.get(0);
                                    // An entry with m_id -1 marks the avatar. When the first entry
                                    // is not one, createAlbumFromUserInfo inserts an avatar entry
                                    // at index 0, which shifts every later index by one.
                                    if (headerAlbumInfo != null && headerAlbumInfo.m_id != -1) {
                                        createAlbumFromUserInfo(userAlbumInfoList, userInfoDetailActivity.userInfo);
                                    }
                                    //重新定位下标位置
                                    for (int i = 0, size = userAlbumInfoList.size(); i < size; i++) {
                                        UserAlbumInfo albumInfo = userAlbumInfoList.get(i);
                                        if (userAlbumInfo.m_id == albumInfo.m_id) {
                                            position = i;
                                            break;
                                        }
                                    }
                                }else {
                                    // With no album list from either source, the banner photos
                                    // themselves are shown and position needs no remapping.
                                    userAlbumInfoList = headerBean.getPhotos();
                                }
                            }
                            // Bounds check against whichever list was chosen, since a remapped or
                            // unmapped position may not fit it.
                            if(ListUtils.isNotEmpty(userAlbumInfoList) && position < userAlbumInfoList.size()) {
                                //取当前图片
                                UserAlbumInfo userAlbumInfo1 = userAlbumInfoList.get(position);
                                if (userAlbumInfo1 == null) {
                                    return;
                                }
                                UserPhotos userPhotos = new UserPhotos();
                                ArrayList<DragUserAlbumInfo> listPics = new ArrayList<>();
                                for (int i = 0; i < userAlbumInfoList.size(); i++) {
                                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();

                                    UserAlbumInfo userAlbumInfo2 = userAlbumInfoList.get(i);
                                    // Every entry gets the profile's user id rather than the id
                                    // stored in the album entry.
                                    albumInfo.userid = userInfoDetailActivity.userInfo.getUserid();
                                    albumInfo.m_icoNetWorkUrl = userAlbumInfo2.m_icoNetWorkUrl;
                                    albumInfo.m_id = userAlbumInfo2.m_id;
                                    albumInfo.m_imageNetWorkUrl = userAlbumInfo2.m_imageNetWorkUrl;
                                    albumInfo.m_myPraiseCount = userAlbumInfo2.m_myPraiseCount;
                                    albumInfo.m_myTreadCount = userAlbumInfo2.m_myTreadCount;
                                    albumInfo.m_ord = userAlbumInfo2.m_ord;
                                    albumInfo.m_praiseCount = userAlbumInfo2.m_praiseCount;
                                    albumInfo.status = userAlbumInfo2.status;
                                    albumInfo.price = userAlbumInfo2.price;
                                    albumInfo.share = userAlbumInfo2.share;
                                    albumInfo.is_praise = userAlbumInfo2.is_praise;
                                    albumInfo.unlock_times = userAlbumInfo2.unlock_times;

                                    listPics.add(albumInfo);
                                }
                                userPhotos.setAlbumInfos(listPics);
                                // The position is checked again before PhotoBrowser.show, which is
                                // called here with 2 as its last argument; the avatar handler
                                // passes 1.
                                if (StringUtil2.isNotEmpty(userInfoDetailActivity.userInfo.getUserid()) && position >= 0) {
                                    //Note 点击事件的处理，以及进入页面的操作
                                    if(listPics.size() > position) {
                                        PhotoBrowser.show(userPhotos,
                                                position,
                                                userInfoDetailActivity.userInfo.getNickname(),
                                                2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            BuglyHelper.reportHint("onBannerClick==" + e.getLocalizedMessage());
        }
    }

    /**
     * Required by the banner listener interface; page changes need no handling here.
     */
    @Override
    public void onPageSelected(View view, PagerAdapter adapter, int position) {

    }

    /**
     * Opens PhotoBrowser at the avatar when it is tapped, provided the activity's userInfo has a
     * large avatar URL. The list always starts with an entry built from the avatar. Album entries
     * follow only when the album is big enough.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.avatarImage) {
            if(headerBean == null){
                return;
            }
            if (view.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) view.getContext();
                if (activity.userInfo != null && !StringUtil2.isEmpty(activity.userInfo.getAvatar_large())) {
                    // albumBlogBean must be set on the activity before the avatar can be tapped,
                    // and its list is read without a type, so each element is checked before use.
                    List albumBeanList = activity.albumBlogBean.getUserinfoImageBeans();
                    boolean canAlbum = false;
                    //Note 自己的个人信息判断图片数量是否不少于2，对方则不少于1
                    if(CommonUtils.isCurrentUser(headerBean.getUserid())){
                        if(albumBeanList.size() >= 2){
                            canAlbum = true;
                        }
                    }else {
                        if (albumBeanList.size() >= 1) {
                            canAlbum = true;
                        }
                    }
                    // Builds the avatar entry plus album entries. Three album items on one's own
                    // profile give the avatar and items 1 and 2, since index 0 is skipped. One
                    // item on another user's profile gives the avatar and that item.
                    if (canAlbum) {
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> listPics = new ArrayList<>();

                        DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();

                        albumInfo.userid = activity.userInfo.getUserid();
                        albumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                        albumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                        // The user's picture string becomes the praise count, with 0 for an empty
                        // or non-numeric value.
                        albumInfo.m_praiseCount = parsePictureCount(activity.userInfo.getPictrues());
                        // m_id and m_ord of -1 mark this entry as the avatar rather than an album
                        // photo, the same marker onBannerClick checks.
                        albumInfo.m_id = -1;
                        albumInfo.m_myTreadCount = 0;
                        albumInfo.m_ord = -1;
                        albumInfo.m_myPraiseCount = 0;
                        albumInfo.status = "1";
                        albumInfo.m_type = 1;
                        listPics.add(albumInfo);

                        for (int i = 0; i < albumBeanList.size(); i++) {
                            // On one's own profile the first album element is skipped; the avatar
                            // entry built above takes its place.
                            if(CommonUtils.isCurrentUser(headerBean.getUserid()) && i == 0){
                                continue;
                            }
                            albumInfo = new DragUserAlbumInfo();
                            // Elements of any other type are skipped, so listPics can be shorter
                            // than the album list plus one.
                            if(albumBeanList.get(i) instanceof UserAlbumInfo) {
                                UserAlbumInfo userAlbumInfo = (UserAlbumInfo)albumBeanList.get(i);

                                albumInfo.userid = activity.userInfo.getUserid();
                                albumInfo.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                                albumInfo.m_id = userAlbumInfo.m_id;
                                albumInfo.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                                albumInfo.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                                albumInfo.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                                albumInfo.m_ord = userAlbumInfo.m_ord;
                                albumInfo.m_praiseCount = userAlbumInfo.m_praiseCount;
                                albumInfo.status = userAlbumInfo.status;
                                albumInfo.price = userAlbumInfo.price;
                                albumInfo.is_praise = userAlbumInfo.is_praise;
                                albumInfo.unlock_times = userAlbumInfo.unlock_times;

                                listPics.add(albumInfo);
                            }
                        }
                        userPhotos.setAlbumInfos(listPics);
                        if (StringUtil2.isNotEmpty(activity.userInfo.getUserid())) {
                            //Note 点击事件的处理，以及进入页面的操作
                            PhotoBrowser.show(userPhotos, 0, activity.userInfo.getNickname(), 1);
                        }
                    } else {
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> listPics = new ArrayList<>();

                        DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();

                        albumInfo.userid = activity.userInfo.getUserid();
                        albumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                        albumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                        albumInfo.m_praiseCount = parsePictureCount(activity.userInfo.getPictrues());
                        albumInfo.m_id = -1;
                        albumInfo.m_myTreadCount = 0;
                        albumInfo.m_ord = -1;
                        albumInfo.m_myPraiseCount = 0;
                        albumInfo.status = "1";
                        albumInfo.m_type = 1;
                        listPics.add(albumInfo);

                        userPhotos.setAlbumInfos(listPics);
                        if (StringUtil2.isNotEmpty(activity.userInfo.getUserid())) {
                            //Note 点击事件的处理，以及进入页面的操作
                            PhotoBrowser.show(userPhotos, 0, activity.userInfo.getNickname(), 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null bean hides the ring view and resets its animation; any other bean shows the ring view
     * and rebinds its animation and click target.
     */
    public void setRingInfo(RingInfoBean ringInfoBean) {
        if (ringInfoBean == null) {
//            清空
            ringSvgImageView.setVisibility(GONE);
            ringSvgImageView.clearAnimation();
            ringSvgImageView.resetAnimation();
        } else {
            ringSvgImageView.setVisibility(VISIBLE);
            bindRingInfo(ringInfoBean);
        }
    }

    
    /**
     * Turns a count string into a long: null or empty gives 0, and "12" gives 12. Non-numeric text
     * and values past Long.MAX_VALUE, such as "99999999999999999999", throw NumberFormatException
     * and also give 0.
     */
    private long parsePictureCount(String pictures) {
        try {
            return Long.parseLong(TextUtils.isEmpty(pictures) ? "0" : pictures);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Inserts an avatar entry at the head of albumInfos, marked by m_id -1, so the list must
     * accept add(0, ...). It parses the picture count with the same rules as parsePictureCount, so
     * non-numeric or overflowing text becomes 0.
     */
    private void createAlbumFromUserInfo(List<UserAlbumInfo> albumInfos, UserInfo userInfo) {
        UserAlbumInfo userAlbumInfo = new UserAlbumInfo();
        userAlbumInfo.userid = userInfo.getUserid();
        userAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        userAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try {
            userAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            userAlbumInfo.m_praiseCount = 0;
        }
        userAlbumInfo.m_id = -1;
        userAlbumInfo.m_myTreadCount = 0;
        userAlbumInfo.m_ord = -1;
        userAlbumInfo.m_myPraiseCount = 0;
        userAlbumInfo.status = "1";
        userAlbumInfo.is_praise = "0";

        albumInfos.add(0, userAlbumInfo);
    }
}
