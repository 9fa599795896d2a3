/*
 * Binds the profile header of the user detail screen, shown as one item in a MultiType
 * RecyclerView list. It shows either a banner of album photos or, when there are none, a small and
 * large avatar pair, plus a three-column honor grid, a guard-angel view, a voice-signature view
 * and up to six ranked badge icons. onBindViewHolder drives the binding and stores the bean in
 * headerBean. The banner-tap and avatar-tap callbacks later read headerBean to build a
 * DragUserAlbumInfo list and open PhotoBrowser, so they do nothing until a bind has happened. One
 * binder instance serves every holder it creates, so headerBean, context and the last-avatar
 * fields hold whatever the latest bind or holder creation wrote.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.R;
import com.obdario.album.dao.AlbumDao;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The binder is itself the click listener for the avatar and the banner listener for each holder,
 * which lets the callbacks reach the shared headerBean and context fields.
 */
public class UserinfoHeaderBinder extends ItemViewBinder<UserinfoHeaderBean, UserinfoHeaderBinder.ViewHolder>
        implements View.OnClickListener, UserinfoBannerView.OnUserinfoBannerListener {

    /**
     * Last bean bound. Both click handlers read it and return early while it is null.
     */
    private UserinfoHeaderBean headerBean;
    /**
     * Display options for the badge icons in bindZhouxing: memory and disk caching, with the
     * square default header drawable shown when a load fails.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * URLs of the avatar pair last loaded by bindAvatar. They are compared on the next bind so an
     * unchanged pair is not reloaded.
     */
    private String lastAvatar = "";
    private String lastAvatarLarge = "";
    /**
     * Written by every ViewHolder constructor. onBannerClick uses it to reach the hosting
     * UserInfoDetailActivity.
     */
    private Context context;

    /**
     * 构建头像相册
     **/
    private void insertSelfAlbum(List<UserAlbumInfo> userAlbumInfoList, UserInfo userInfo) {
        // Builds the avatar entry that heads the album list, marked by m_id -1 and m_ord -1.
        // onBannerClick treats a first entry with m_id -1 as this entry already being present.
        UserAlbumInfo userAlbumInfo = new UserAlbumInfo();
        userAlbumInfo.userid = userInfo.getUserid();
        userAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        userAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();

        try {
            // The pictrues string becomes the praise count. An empty value parses as "0", and a
            // non-numeric value such as "abc" falls into the catch and also yields 0.
            userAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException ex) {
            userAlbumInfo.m_praiseCount = 0;
        }

        userAlbumInfo.m_id = -1;
        userAlbumInfo.m_myTreadCount = 0;
        userAlbumInfo.m_ord = -1;
        userAlbumInfo.m_myPraiseCount = 0;
        userAlbumInfo.status = "1";
        userAlbumInfo.is_praise = "0";
        // The entry is inserted at index 0 in place, so every existing entry moves up one index.
        // onBannerClick remaps the position only after this insert, so the remapped index already
        // accounts for the shift.
        userAlbumInfoList.add(0, userAlbumInfo);
    }

    /**
     * Chooses between the photo banner and the plain avatar pair, depending on whether the bean
     * has photos.
     */
    private void bindAvatar(final ViewHolder holder, final UserinfoHeaderBean bean) {
        if (CollectionUtils.isNotEmpty(bean.getPhotos())) {
            holder.banner.setVisibility(View.VISIBLE);
            // When the bean reports destroyed, the album already loaded is kept and only autoplay
            // is restarted, stopped then started again. Otherwise the album is reloaded from the
            // avatar and the photo list.
            if (bean.isDestroy()) {
                holder.banner.stopAutoPlay();
                holder.banner.startAutoPlay();
            } else {
                holder.banner.loadAlbum(bean.getAvatar(), bean.getPhotos());
            }
        } else {
            holder.banner.setVisibility(View.GONE);
            // Nulls compare as empty strings. If both URLs match the last loaded pair, the images
            // already on screen are kept and nothing is reloaded.
            if (StringUtil2.nullToEmpty(bean.getAvatar()).equals(lastAvatar) &&
                    StringUtil2.nullToEmpty(bean.getAvatar_large()).equals(lastAvatarLarge)) {
                return;
            }
            // The raw values are stored, so a null URL here makes the next equality check fail and
            // the pair is loaded again on the next bind.
            lastAvatar = bean.getAvatar();
            lastAvatarLarge = bean.getAvatar_large();
            // Clears the large image first so the previous picture does not stay on screen while
            // the new pair loads.
            holder.avatarLarge.setImageResource(0);
            // When the small avatar is already cached, it is shown through the universal image
            // loader and the large one is requested only after the small one completes. Otherwise
            // the pair is loaded through loadAvatarPair.
            if (DeviceHelper.isImageCached(StringUtil2.nullToEmpty(bean.getAvatar()))) {
                ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(bean.getAvatar()), holder.avatar, ImageOptions2.avatarOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(bean.getAvatar_large()), holder.avatarLarge, ImageOptions2.avatarOptions);
                    }
                });
            } else {
                loadAvatarPair(StringUtil2.nullToEmpty(bean.getAvatar()), bean.getAvatar_large(), holder.avatar, holder.avatarLarge);
            }
        }
    }

    /**
     * Loads the small avatar, then the large one into the second view once the small load has
     * either completed or failed. A cancelled small load leaves the large view unloaded. Both
     * loads use the SDK application context rather than a view context.
     */
    public void loadAvatarPair(final String smalUrl, final String avatarLarge, final ImageView avatar, final ImageView avatarLargeimg) {
        RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, smalUrl, avatar, 0, new ImageLoadingListener2() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                // A failed small image does not block the large one, so the large image is still
                // requested.
                RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, avatarLarge, avatarLargeimg, 0, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.debugTagged("UserinfoHeaderBinder", "加载完成");
                RensaVioImageLoader.getInstance().displayUrl(SdkConfig.AppContext, avatarLarge, avatarLargeimg, 0, null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Places each badge item's image into a fixed icon slot by list index. Without the shift,
     * items 0 to 4 go to slots 0 to 4 and later items are ignored. With the shift, item 0 goes to
     * zhouxingImage5 and items 1 to 5 go to slots 0 to 4. For example, the list [type "1" image A,
     * B, C] puts A in slot 5, B in slot 0 and C in slot 1.
     */
    private void bindZhouxing(ViewHolder holder, UserinfoHeaderBean bean) {
        boolean isSGLive = false;
        if (ListUtils.isNotEmpty(bean.getZhouxing())) {

            for (int i = 0; i < bean.getZhouxing().size(); i++) {
                LiveZhouxing item = bean.getZhouxing().get(i);
                String imageUrl = item.getImage();

                // The shift is decided from item 0 alone, and before the empty-image check. An
                // item 0 with type "1" but no image still shifts every later item by one.
                if (i == 0) {
                    String type = item.getType();
                    if (StringUtil2.isNotEmpty(type) && "1".equals(type)) {
                        isSGLive = true;
                    }
                }

                // An item without an image keeps its index but leaves its slot untouched, so slots
                // are not repacked. Items [A, empty, C] show A in slot 0 and C in slot 2.
                if (StringUtil2.isEmpty(imageUrl)) {
                    continue;
                }

                // 第一项类型为"1"时，各图标位置后移一位
                switch (i) {
                    case 0:
                        if (isSGLive) {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage5, imageOptions);
                            holder.zhouxingImage5.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage0, imageOptions);
                            holder.zhouxingImage0.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (isSGLive) {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage0, imageOptions);
                            holder.zhouxingImage0.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage1, imageOptions);
                            holder.zhouxingImage1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (isSGLive) {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage1, imageOptions);
                            holder.zhouxingImage1.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage2, imageOptions);
                            holder.zhouxingImage2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (isSGLive) {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage2, imageOptions);
                            holder.zhouxingImage2.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage3, imageOptions);
                            holder.zhouxingImage3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (isSGLive) {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage3, imageOptions);
                            holder.zhouxingImage3.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage4, imageOptions);
                            holder.zhouxingImage4.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Index 5 has a slot only when shifted (zhouxingImage4); without the shift it
                    // is ignored, like items beyond index 5.
                    case 5:
                        if (isSGLive) {
                            ImageLoader.getInstance().displayImage(imageUrl, holder.zhouxingImage4, imageOptions);
                            holder.zhouxingImage4.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoHeaderBean headerBean) {
        this.headerBean = headerBean;
        // The header must live inside a UserInfoDetailActivity, because the context is cast
        // without a check and another host would throw ClassCastException here.
        final UserInfoDetailActivity activity = (UserInfoDetailActivity) holder.itemView.getContext();
        holder.itemView.setVisibility(View.VISIBLE);
        // Avatar or banner first, then honors, guard angel, voice signature and badges. Each part
        // sets its own visibility, so the order only matters for readability.
        bindAvatar(holder, headerBean);
        // The user_count_invisible flag on the viewed user hides both the honor grid and the
        // bottom line, whatever the bean's showBottomLine says.
        if (CommonUtils.hasFlag(activity.userInfo, "user_count_invisible")) {
            holder.honorList.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            int v = headerBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
            holder.bottomLine.setVisibility(v);
            holder.honorList.setVisibility(View.VISIBLE);
            // Refills the holder's honor Items in place, so the adapter created in the ViewHolder
            // keeps its backing list, then redraws the whole grid.
            holder.honors.clear();
            holder.honors.addAll(headerBean.getUserHonors());
            holder.honorAdapter.notifyDataSetChanged();
        }

        // The guard angel and its spacer are shown only when the badge_invisible flag is absent
        // and the angel_enable preference is set to something other than "0". An unset preference
        // defaults to "0", which hides them.
        if (CommonUtils.hasFlag(activity.userInfo, "badge_invisible")
                || "0".equals(PreferenceUtils.getString("angel_enable", "0"))) {
            holder.guardAngel.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
            holder.guardAngel.setVisibility(View.VISIBLE);
            holder.guardAngel.bind(headerBean.isFromCache(), headerBean.getWatch_angle());
        }
        holder.signSound.setData(headerBean.getSignSoundBean());
        bindZhouxing(holder, headerBean);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching, because RecyclerView adds the item view itself.
        final View root = inflater.inflate(R.layout.item_userinfo_header, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Glide options that read only from the cache, at original size, with every disk-cache
     * strategy enabled.
     */
    RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .onlyRetrieveFromCache(true)
            .override(Target.SIZE_ORIGINAL);


    @Override
    public void onBannerClick(int position) {
        try {
            if (headerBean != null && CollectionUtils.isNotEmpty(headerBean.getPhotos())) {
                if (context == null){
                    return;
                }
                if (!(context instanceof UserInfoDetailActivity)){
                    return;
                }
                UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                if (activity.userInfo == null) {
                    return;
                }
                if (StringUtil2.isEmpty(activity.userInfo.getUserid())) {
                    return;
                }
                // The album comes from the bean. When that is empty it comes from AlbumDao for the
                // viewed user id, and when that is empty too the banner photos themselves are used
                // with the index unchanged.
                List<UserAlbumInfo> userAlbumList = headerBean.getUserAlbumInfos();
                // An index past the photo list skips the remapping, and the later range check
                // against the album list decides whether anything opens.
                if (headerBean.getPhotos().size() > position) {
                    UserAlbumInfo currentUserAlbum = headerBean.getPhotos().get(position);
                    if (CollectionUtils.isEmpty(userAlbumList)) {
                        userAlbumList = AlbumDao.queryList(UserAlbumInfo.class, activity.userInfo.getUserid());
                    }
                    if (CollectionUtils.isNotEmpty(userAlbumList)) {
                        UserAlbumInfo headUserAlbum = userAlbumList.get(0);
                        // The avatar entry is added only when the first entry is not already one
                        // (m_id -1).
                        if (headUserAlbum != null && headUserAlbum.m_id != -1) {//头像相册没有
                            insertSelfAlbum(userAlbumList, activity.userInfo);
                        }
                        for (int index = 0; index < userAlbumList.size(); ++index) {
                            UserAlbumInfo userAlbumInfo = userAlbumList.get(index);
                            // Entries are matched by m_id. With no match, the position stays the
                            // banner index, now counted in the album list.
                            if (currentUserAlbum.m_id == userAlbumInfo.m_id) {
                                position = index;
                                break;
                            }
                        }
                    } else {
                        userAlbumList = headerBean.getPhotos();
                    }
                }
                if (ListUtils.isNotEmpty(userAlbumList)){
                    if (position < userAlbumList.size() && userAlbumList.get(position) != null) {
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                        // Each album entry is copied field by field into the DragUserAlbumInfo
                        // type that PhotoBrowser takes, stamped with the viewed user id.
                        for (int index = 0; index < userAlbumList.size(); ++index) {
                            DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                            UserAlbumInfo userAlbumInfo = userAlbumList.get(index);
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
                            albumInfo.share = userAlbumInfo.share;
                            albumInfo.is_praise = userAlbumInfo.is_praise;
                            albumInfo.unlock_times  = userAlbumInfo.unlock_times;
                            albumInfos.add(albumInfo);
                        }
                        userPhotos.setAlbumInfos(albumInfos);
                        // Opens the browser only for a non-negative index inside the copied list.
                        if (StringUtil2.isNotEmpty(activity.userInfo.getUserid()) && position >= 0 && albumInfos.size() > position) {
                            PhotoBrowser.showPhotos(userPhotos, position, activity.userInfo.getNickname(), 2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the tap is reported as a hint through BuglyHelper and
            // swallowed, so a bad album never crashes the screen.
            BuglyHelper.reportHint("onBannerClick==" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onPageSelected(View root, PagerAdapter pagerAdapter, int position) {

    }

    /**
     * Handles taps on the small avatar. It needs a bound bean, a UserInfoDetailActivity context
     * and a non-empty large avatar URL, and opens PhotoBrowser in mode 1 at index 0, which is
     * always the avatar entry.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pic) {//头像
            if (headerBean == null) {
                return;
            }
            if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            if (activity.userInfo == null || StringUtil2.isEmpty(activity.userInfo.getAvatar_large())) {
                return;
            }
            // For the viewer's own profile, item 0 of this list is skipped, so two items are
            // needed for any photo to follow the avatar. For another user, one is enough. Example:
            // one's own profile with one item shows only the avatar, while another user with two
            // items shows the avatar plus both.
            List<NetWorkImageInfoBase> datas = activity.albumBlogBean.getUserinfoImageBeans();

            boolean hasPhoto;
            if (CommonUtils.isSelf(headerBean.getUserid())) {
                hasPhoto = datas.size() >= 2;
            } else {
                hasPhoto = datas.size() >= 1;
            }
            if (hasPhoto) {
                UserPhotos userPhotos = new UserPhotos();

                ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();

                DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();

                userAlbumInfo.userid = activity.userInfo.getUserid();
                userAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                userAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                try {
                    userAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(activity.userInfo.getPictrues()) ? "0" : activity.userInfo.getPictrues());
                } catch (NumberFormatException ex) {
                    userAlbumInfo.m_praiseCount = 0;
                }
                // Same avatar entry as insertSelfAlbum, except that m_type is 1 and is_praise is
                // not set.
                userAlbumInfo.m_id = -1;
                userAlbumInfo.m_myTreadCount = 0;
                userAlbumInfo.m_ord = -1;
                userAlbumInfo.m_myPraiseCount = 0;
                userAlbumInfo.status = "1";
                userAlbumInfo.m_type = 1;
                albumInfos.add(userAlbumInfo);


                for (int i = 0; i < datas.size(); i++) {
                    if (CommonUtils.isSelf(headerBean.getUserid()) && i == 0) {
                        continue;
                    }
                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                    // Only UserAlbumInfo items are copied. Other NetWorkImageInfoBase types are
                    // skipped, so the browser list can be shorter than the source list.
                    if (datas.get(i) instanceof UserAlbumInfo) {
                        UserAlbumInfo userAlbumInfoItem = (UserAlbumInfo) datas.get(i);
                        albumInfo.userid = activity.userInfo.getUserid();
                        albumInfo.m_icoNetWorkUrl = userAlbumInfoItem.m_icoNetWorkUrl;
                        albumInfo.m_id = userAlbumInfoItem.m_id;
                        albumInfo.m_imageNetWorkUrl = userAlbumInfoItem.m_imageNetWorkUrl;
                        albumInfo.m_myPraiseCount = userAlbumInfoItem.m_myPraiseCount;
                        albumInfo.m_myTreadCount = userAlbumInfoItem.m_myTreadCount;
                        albumInfo.m_ord = userAlbumInfoItem.m_ord;
                        albumInfo.m_praiseCount = userAlbumInfoItem.m_praiseCount;
                        albumInfo.status = userAlbumInfoItem.status;
                        albumInfo.price = userAlbumInfoItem.price;
                        albumInfo.is_praise = userAlbumInfoItem.is_praise;
                        albumInfo.unlock_times  = userAlbumInfoItem.unlock_times;
                        albumInfos.add(albumInfo);
                    }
                }
                userPhotos.setAlbumInfos(albumInfos);

                if (StringUtil2.isNotEmpty(activity.userInfo.getUserid())) {
                    PhotoBrowser.showPhotos(userPhotos, 0, activity.userInfo.getNickname(), 1);
                }
            } else {
                // Without photos, the browser opens on the avatar entry alone.
                UserPhotos userPhotos = new UserPhotos();

                ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();

                DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();

                userAlbumInfo.userid = activity.userInfo.getUserid();
                userAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                userAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                try {
                    userAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(activity.userInfo.getPictrues()) ? "0" : activity.userInfo.getPictrues());
                } catch (NumberFormatException ex) {
                    userAlbumInfo.m_praiseCount = 0;
                }
                userAlbumInfo.m_id = -1;
                userAlbumInfo.m_myTreadCount = 0;
                userAlbumInfo.m_ord = -1;
                userAlbumInfo.m_myPraiseCount = 0;
                userAlbumInfo.status = "1";
                userAlbumInfo.m_type = 1;
                albumInfos.add(userAlbumInfo);

                userPhotos.setAlbumInfos(albumInfos);

                if (StringUtil2.isNotEmpty(activity.userInfo.getUserid())) {
                    PhotoBrowser.showPhotos(userPhotos, 0, activity.userInfo.getNickname(), 1);
                }
            }
        }
    }

    /**
     * Looks up and wires every header view once per item view, and sizes the banner container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        ImageView avatarLarge;
        UserinfoBannerView banner;
        UserinfoGuardAngelView guardAngel;
        UserinfoSignSoundView signSound;
        View bottomLine;
        ImageView zhouxingImage0;
        ImageView zhouxingImage1;
        ImageView zhouxingImage2;
        ImageView zhouxingImage3;
        ImageView zhouxingImage4;
        ImageView zhouxingImage5;
        Items honors = new Items();
        RecyclerView honorList;
        MultiTypeAdapter honorAdapter;
        FrameLayout bannerContainer;
        View spaceView;

        ViewHolder(View root) {
            super(root);
            // Overwrites the binder's shared context with this item's context each time a holder
            // is created.
            context = root.getContext();
            banner = root.findViewById(R.id.ub_userinfo);
            banner.setOnUserinfoBannerListener(UserinfoHeaderBinder.this);
            signSound = root.findViewById(R.id.suis);
            guardAngel = root.findViewById(R.id.ugav);
            bottomLine = root.findViewById(R.id.view_bottom_space);

            bannerContainer = root.findViewById(R.id.fl_userinfo_banner);
            // Sets the banner container's height to the screen width, making it square. This
            // requires the container's parent to be a RelativeLayout, or the cast fails.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
            params.height = ApplicationBase.screenWidth;
            bannerContainer.setLayoutParams(params);

            avatar = root.findViewById(R.id.pic);
            avatarLarge = root.findViewById(R.id.image);

            avatar.setOnClickListener(UserinfoHeaderBinder.this);
            spaceView = root.findViewById(R.id.view_space);
            zhouxingImage0 = root.findViewById(R.id.iv_zhouxing_0);
            zhouxingImage1 = root.findViewById(R.id.iv_zhouxing_1);
            zhouxingImage2 = root.findViewById(R.id.iv_zhouxing_2);
            zhouxingImage3 = root.findViewById(R.id.iv_zhouxing_3);
            zhouxingImage4 = root.findViewById(R.id.iv_zhouxing_4);
            // The extra slot used by the shifted badge order is bound to the iv_guard_angel_bg
            // view.
            zhouxingImage5 = root.findViewById(R.id.iv_guard_angel_bg);
            honorList = root.findViewById(R.id.recyclerView);

            // The adapter is backed by the honors Items that onBindViewHolder clears and refills,
            // and each UserHonor is drawn by UserinfoHeaderHonorBinder.
            honorAdapter = new MultiTypeAdapter(honors);
            honorAdapter.register(UserHonor.class, new UserinfoHeaderHonorBinder());
            // A three-column vertical grid, so honors fill rows of three.
            LinearLayoutManager layoutManager = new GridLayoutManager(root.getContext(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            honorList.setLayoutManager(layoutManager);
            honorList.setAdapter(honorAdapter);
        }
    }
}
