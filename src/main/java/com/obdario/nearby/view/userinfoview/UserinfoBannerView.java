/*
 * Shows a user's album in a Banner, with two avatar images and a "1/N" counter laid over it until
 * the banner's first album image has loaded. loadAlbum is the entry point: when the album differs
 * from the stored one it loads the avatar into the overlay, and then setBanerImages hands the
 * album to the banner and schedules the overlay to hide. CommonImageLoader reports each loaded URL
 * to onImageLoaded, which sets avatarMatched when the URL equals the first album entry; the hide
 * logic reads that flag together with pendingRefresh and hideScheduled. Banner timing comes from
 * the after-bean stop times, 3000 ms by default, and clicks and page selections are forwarded to
 * the registered OnUserinfoBannerListener.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.R;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.model.entity.UserAlbumInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.banner.Banner;
import com.youth.banner.c.b;

import java.util.List;

public class UserinfoBannerView extends FrameLayout implements b, View.OnClickListener, CommonImageLoader.OnImageLoadedListener {

    private Banner banner;

    private ImageView firstImage;
    private ImageView secondImage;
    private TextView numIndicatorText;

    private View numIndicatorView;

    /**
     * Replaced on every loadAlbum call, even by a null or empty list; the load callbacks read it
     * through UserinfoBannerView.this, so they use the newest list rather than the one they were
     * created with.
     */
    public List<UserAlbumInfo> albumList;

    private OnUserinfoBannerListener listener;

    /**
     * Created with the no-argument constructor, so posted Runnables run on the thread that built
     * the view.
     */
    private Handler handler = new Handler();
    /**
     * Recomputed on each onImageLoaded while the album is non-empty, so a later load of a
     * different URL sets it back to false; the delayed hide only acts while it is true.
     */
    boolean avatarMatched = false;
    /**
     * Set by setBanerImages and consumed by the next matching onImageLoaded, which then hides the
     * overlay at once.
     */
    private boolean pendingRefresh = false;
    /**
     * Never set back to false, so once a hide is scheduled or done, onImageLoaded hides again only
     * through pendingRefresh.
     */
    private boolean hideScheduled = false;

    public UserinfoBannerView(@NonNull Context context) {
        this(context, null);
    }

    public UserinfoBannerView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBannerView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_userinfo_banner, this);
        initViews();
    }

    private void initViews() {
        banner = findViewById(R.id.banner);
        // Starts false; onImageLoaded sets it to true when the second album entry's URL finishes
        // loading.
        banner.setSecondPagerComplete(false);
        // Avatar and album stop times in milliseconds, passed to banner.D and banner.C
        // respectively.
        int avat = getAvatar_stop_time();
        int album = getAlbum_stop_time();
        banner.D(avat);
        banner.C(album);
        banner.z(2);
        // The loader gets this view as its OnImageLoadedListener, which is how banner loads reach
        // onImageLoaded.
        banner.E(new CommonImageLoader(this));
        banner.G(this);

        // Avatar_rotation "0" passes false to banner.w; any other value, null included, passes
        // true.
        if ("0".equals(ApplicationBase.getAfterBean().getAvatar_rotation())){
            banner.w(false);
        } else {
            banner.w(true);
        }
        banner.setLazyLoad(true);

        firstImage = findViewById(R.id.iv_header);
        secondImage = findViewById(R.id.iv_header1);
        // Hidden from the start; only the single-photo branch of loadAlbum shows it.
        secondImage.setVisibility(GONE);
        firstImage.setOnClickListener(UserinfoBannerView.this);
        secondImage.setOnClickListener(UserinfoBannerView.this);

        numIndicatorText = findViewById(R.id.tv_numIndicator);
        numIndicatorView = findViewById(R.id.rl_numIndicator);
    }

    @Override
    public void OnBannerClick(int position) {
        if (listener != null) {
            listener.onBannerClick(position);
        }
    }

    /**
     * Example with a three-photo album: when the URL equals entry 1, the second page is marked
     * complete and banner.L runs if banner.x reports true; avatarMatched is false for that URL, so
     * the method returns before any hiding.
     */
    @Override public void onImageLoaded(String url) {
        // With a null or empty album the previous avatarMatched value is kept.
        if (albumList != null && albumList.size() > 0){
            avatarMatched = StringUtils2.emptyIfNull(url).equals(albumList.get(0).m_imageNetWorkUrl);
        }
        if (albumList != null && albumList.size() > 1) {
            if (StringUtils2.emptyIfNull(url).equals(albumList.get(1).m_imageNetWorkUrl)) {
                banner.setSecondPagerComplete(true);
                if (banner.x()) {
                    banner.L();
                }
            }
        }
        // Only a load of the first album entry can hide the overlay.
        if (!avatarMatched) {
            return;
        }
        // Right after setBanerImages the first matching load hides the overlay and clears
        // pendingRefresh; otherwise it hides only if the overlay is still visible and no hide has
        // ever been scheduled.
        if (pendingRefresh) {
            pendingRefresh = false;
            hideImages();
        } else if (firstImage.getVisibility() == VISIBLE && !hideScheduled) {
            hideImages();
        }
    }

    // 轮播已有多张图时，用当前相册重新设置
    private void refreshBannerImages() {
        // Runs only when the banner already holds more than one URL, and passes the field
        // albumList, not a parameter.
        if (banner != null && CollectionUtils.isNotEmpty(banner.getImageUrls()) && banner.getImageUrls().size() > 1) {
            setBanerImages(albumList);
        }
    }

    /**
     * 设置轮播图
     *
     * @param albumList
     */
    private void setBanerImages(List<UserAlbumInfo> albumList) {
        // A null or empty list leaves the banner, pendingRefresh and the overlay untouched.
        if (CollectionUtils.isNotEmpty(albumList)) {
            // Set before the list is handed over, so onImageLoaded calls from this point on treat
            // a first-entry match as the signal to hide at once.
            pendingRefresh = true;
            banner.F(albumList);
            banner.J();
            banner.M();

            // Delayed hide as well, in case the matching load reported before the timer ran.
            hideAvatarDelayed();
        }
    }

    private void hideAvatarDelayed() {
        hideScheduled = true;
        int minDelay = getAvatar_stop_time();
        // Runs after the avatar stop time and hides only if avatarMatched is true at that moment;
        // if the first album image has not loaded yet, the overlay stays until onImageLoaded hides
        // it.
        firstImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (avatarMatched) {
                    firstImage.setVisibility(GONE);
                    secondImage.setVisibility(GONE);
                    numIndicatorText.setVisibility(GONE);
                }
            }
        }, minDelay);
    }

    /**
     * Immediate hide; sets hideScheduled so the visible-overlay branch of onImageLoaded does not
     * fire again.
     */
    private void hideImages() {
        hideScheduled = true;
        firstImage.setVisibility(GONE);
        secondImage.setVisibility(GONE);
        numIndicatorText.setVisibility(GONE);
    }

    /**
     * Converts the configured seconds to milliseconds with truncation, e.g. "2.5" gives 2500 and
     * "1.2345" gives 1234; a result of 0 or less, or any exception while reading or parsing, gives
     * 3000.
     */
    private int getAlbum_stop_time() {
        int time = 3000;
        try {
            String st1 = ApplicationBase.getAfterBean().getAlbum_stop_time();
            float t = StringUtil2.parseFloat(st1);
            if (t > 0) {
                time = (int) (t * 1000);
            } else {
                time = 3000;
            }
        } catch (Exception e) {
            time = 3000;
        }
        return time;
    }
    
    /**
     * Same conversion and fallbacks as getAlbum_stop_time, applied to the avatar stop time.
     */
    private int getAvatar_stop_time() {
        int time = 3000;
        try {
            String st1 = ApplicationBase.getAfterBean().getAvatar_stop_time();
            float t = StringUtil2.parseFloat(st1);
            if (t > 0) {
                time = (int) (t * 1000);
            } else {
                time = 3000;
            }
        } catch (Exception e) {
            time = 3000;
        }
        return time;
    }

    /**
     * 判断相册是否变化
     *
     * @param albumList
     */
    private boolean isAlbumChanged(List<UserAlbumInfo> albumList){
        // A null or empty new list reports no change, so loadAlbum then redraws nothing even
        // though it stores that list; no stored list or a different size reports a change.
        boolean ret = false;
        if (CollectionUtils.isNotEmpty(albumList)) {
            if (this.albumList == null || albumList.size() != this.albumList.size()) {
                ret = true;
            } else {
                // Same size: URLs are compared index by index and the first mismatch stops the
                // loop; pairs where either entry is null are skipped.
                for (int i = 0; i < albumList.size(); i++) {
                    UserAlbumInfo info1 = albumList.get(i);
                    UserAlbumInfo info2 = this.albumList.get(i);
                    if (info1 != null && info2 != null){
                        if (!StringUtil2.nullToEmpty(info1.m_imageNetWorkUrl).equals(info2.m_imageNetWorkUrl)) {
                            ret = true;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public View getNumIndicator() {
        return numIndicatorView;
    }

    public TextView getTv_numIndicator() {
        return numIndicatorText;
    }

    public void startAutoPlay() {
        if (banner != null) {
            // Starting uses banner.y while stopping uses banner.N.
            banner.y();
        }
    }

    public void stopAutoPlay() {
        if (banner != null) {
            banner.N();
        }
    }

    @Override
    public void o8(View view, PagerAdapter pagerAdapter, int i) {
        if (listener != null) {
            listener.onPageSelected(view, pagerAdapter, i);
        }
    }

    /**
     * 刷新相册
     *
     * @param path  头像连接
     * @param albumList 专辑列表
     */
    public void loadAlbum(final String path, final List<UserAlbumInfo> albumList) {
        try {
            // The change check must use the previous field value, so it runs before the field is
            // overwritten.
            boolean ischange = isAlbumChanged(albumList);
            // Stored even when unchanged or empty, so later callbacks and clicks see this list.
            this.albumList = albumList;
            // A null first entry skips all drawing.
            if (CollectionUtils.isNotEmpty(albumList) && albumList.get(0) != null) {
                // An unchanged album reloads nothing and leaves overlay and banner as they are.
                if (ischange) {
                    // 照片墙，相册大于一张
                    if (albumList.size() > 1) {
                        // Several photos: firstImage shows the avatar at path and the counter
                        // starts at "1/N", e.g. "1/4" for four photos; the banner is filled only
                        // after the avatar load finishes.
                        firstImage.setVisibility(View.VISIBLE);
                        if (albumList.size() > 1) {
                            numIndicatorText.setVisibility(View.VISIBLE);
                            numIndicatorText.setText("1/" + albumList.size());
                        } else {
                            numIndicatorText.setVisibility(View.GONE);
                        }
                        final UserAlbumInfo temp = albumList.get(0);
                        // A first entry that is square or landscape shows path with CENTER_CROP; a
                        // portrait one downloads it, crops it square and scales it down, then
                        // shows it with FIT_XY.
                        if (temp.width >= temp.height) {
                            firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Cached avatar: universal ImageLoader shows it and setBanerImages
                            // runs from onLoadingComplete.
                            if (DeviceHelper.isImageCached(StringUtil2.nullToEmpty(path))) {
                                ImageLoader
                                        .getInstance()
                                        .displayImage(StringUtil2.nullToEmpty(path), firstImage, ImageOptions2.displayOptions,
                                                      new SimpleImageLoadingListener() {
                                                          @Override
                                                          public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                                              super.onLoadingComplete(imageUri, view, loadedImage);
                                                              setBanerImages(UserinfoBannerView.this.albumList);
                                                          }
                                                      });
                            } else {
                                // Uncached avatar: both failure and completion fill the banner;
                                // cancellation leaves it unfilled.
                                SdkImageLoader
                                        .getInstance().displayUrl(SdkConfig.AppContext, StringUtil2.nullToEmpty(path),
                                        firstImage, 0, new ImageLoadingListener2() {
                                    @Override
                                    public void onLoadingStarted(String url, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String url, View view) {
                                        setBanerImages(UserinfoBannerView.this.albumList);
                                    }

                                    @Override
                                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                                        setBanerImages(UserinfoBannerView.this.albumList);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String url, View view) {

                                    }
                                });
                            }

                        } else {
                            firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            SdkImageLoader.getInstance()
                                    .downloadBitmap(StringUtil2.nullToEmpty(path), new ImageLoadCallback<Bitmap>() {
                                        @Override
                                        public void onLoadingFailed(String url, View view) {
                                            // On download failure the banner is filled without an
                                            // avatar.
                                            setBanerImages(UserinfoBannerView.this.albumList);
                                        }

                                        @Override
                                        public void onLoadingComplete(String url, @NonNull Bitmap b,
                                                View view) {
                                            // Crop or scale errors are swallowed, and the banner
                                            // is filled whether or not the bitmap was set.
                                            if (b != null) {
                                                try {
                                                    b = CommonUtils.cropToSquare(b);
                                                    b = CommonUtils.scaleBitmapDown(b);
                                                    firstImage.setImageBitmap(b);
                                                } catch (Exception e) {
                                                }
                                            }
                                            setBanerImages(UserinfoBannerView.this.albumList);
                                        }
                                    });
                        }

                        // 相册只有一张
                    } else {
                        // One photo: both overlay images are shown, firstImage with the icon URL
                        // and secondImage with the full image URL, the counter is hidden, and
                        // setBanerImages is not called here.
                        firstImage.setVisibility(View.VISIBLE);
                        secondImage.setVisibility(View.VISIBLE);
                        numIndicatorText.setVisibility(View.GONE);
                        // 第一张照片
                        final UserAlbumInfo temp = albumList.get(0);
                        // Resets the banner only when it still holds several URLs, e.g. after an
                        // album shrinks from three photos to one.
                        refreshBannerImages();
                        if (temp != null) {
                            if (temp.width >= temp.height) {
                                firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // 头像已缓存，先显示缓存，再显示原图
                                if (DeviceHelper.isImageCached(StringUtil2.nullToEmpty(temp.m_icoNetWorkUrl))) {
                                    // Cached icon: the full image loads into secondImage only
                                    // after the icon completes; if the icon fails, secondImage
                                    // stays unloaded.
                                    ImageLoader.getInstance()
                                            .displayImage(StringUtil2.nullToEmpty(temp.m_icoNetWorkUrl), firstImage,
                                                          ImageOptions2.displayOptions,
                                                          new SimpleImageLoadingListener() {
                                                              @Override
                                                              public void onLoadingComplete(final String imageUri,
                                                                      View view,
                                                                      final Bitmap loadedImage) {
                                                                  super.onLoadingComplete(imageUri, view, loadedImage);
                                                                  Logger.debugTagged("UserinfoBannerView", "onLoadingComplete_CACHE");
                                                                  ImageLoader.getInstance()
                                                                          .displayImage(StringUtil2.nullToEmpty(temp.m_imageNetWorkUrl), secondImage,
                                                                                        ImageOptions2.displayOptions);
                                                              }
                                                          });
                                } else {
                                    SdkImageLoader.getInstance()
                                            .displayUrl(SdkConfig.AppContext, StringUtil2.nullToEmpty(temp.m_icoNetWorkUrl), firstImage, 0,
                                                        new ImageLoadingListener2() {
                                                            @Override
                                                            public void onLoadingStarted(String url, View view) {

                                                            }

                                                            @Override
                                                            public void onLoadingFailed(String url, View view) {
                                                                // Uncached icon: the full image load is posted to
                                                                // the handler whether the icon fails or completes,
                                                                // and exceptions thrown there are swallowed.
                                                                handler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            SdkImageLoader.getInstance()
                                                                                             .displayUrl(SdkConfig.AppContext,
                                                                                                         StringUtil2.nullToEmpty(temp.m_imageNetWorkUrl),
                                                                                                         secondImage, 0, null);
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                });

                                                            }

                                                            @Override
                                                            public void onLoadingComplete(String url, View view, final Bitmap bitmap) {
                                                                handler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            Logger.debugTagged("UserinfoBannerView", "onLoadingComplete_WIDTH>=HEIGHT");
                                                                            SdkImageLoader.getInstance()
                                                                                             .displayUrl(SdkConfig.AppContext,
                                                                                                         StringUtil2.nullToEmpty(temp.m_imageNetWorkUrl),
                                                                                                         secondImage, 0, null);
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onLoadingCancelled(String url, View view) {

                                                            }
                                                        });
                                }

                            } else {
                                firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Portrait photo: the downloaded icon is cropped square and scaled
                                // into firstImage, then the full image is fetched the same way for
                                // secondImage; an icon failure sets neither image.
                                SdkImageLoader.getInstance()
                                        .downloadBitmap(StringUtil2.nullToEmpty(temp.m_icoNetWorkUrl), new ImageLoadCallback<Bitmap>() {
                                            @Override
                                            public void onLoadingFailed(String url, View view) {
                                            }

                                            @Override
                                            public void onLoadingComplete(String url, @NonNull Bitmap b,
                                                    View view) {
                                                if (b != null) {
                                                    try {
                                                        b = CommonUtils.cropToSquare(b);
                                                        b = CommonUtils.scaleBitmapDown(b);
                                                        firstImage.setImageBitmap(b);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                // Posted to the handler, so the full image download
                                                // starts on the thread that built the view.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            SdkImageLoader.getInstance().downloadBitmap(StringUtil2
                                                                    .nullToEmpty(temp.m_imageNetWorkUrl), new ImageLoadCallback<Bitmap>() {
                                                                @Override public void onLoadingFailed(String url, View view) {
                                                                }

                                                                @Override
                                                                public void onLoadingComplete(String url, @NonNull Bitmap b,
                                                                        View view) {
                                                                    if (b != null) {
                                                                        try {
                                                                            Logger.debugTagged("UserinfoBannerView", "onLoadingComplete_WIDTH<HEIGHT");
                                                                            b = CommonUtils.cropToSquare(b);
                                                                            b = CommonUtils
                                                                                    .scaleBitmapDown(b);
                                                                            secondImage.setImageBitmap(b);
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                });
                                            }
                                        });

                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception is logged and the album parameter is still handed to setBanerImages,
            // which does nothing for a null or empty list.
            Logger.debugTagged("UserinfoBannerView", "error==" + e.getLocalizedMessage());
            setBanerImages(albumList);
        }
    }

    @Override
    public void onClick(View v) {
        // Both overlay images report position 0, and only while the stored album is non-empty.
        switch (v.getId()) {
            case R.id.iv_header:
            case R.id.iv_header1:
                if (listener != null && CollectionUtils.isNotEmpty(albumList)) {
                    listener.onBannerClick(0);
                }
                break;
        }
    }
    
    /**
     * onBannerClick receives banner positions from banner taps and 0 from overlay taps;
     * onPageSelected receives the banner's page callback.
     */
    public interface OnUserinfoBannerListener {

        void onBannerClick(int position);

        void onPageSelected(View v, PagerAdapter adapter, int position);
    }

    /**
     * Holds one listener; a new call replaces the previous one, and null turns the callbacks off.
     */
    public void setOnUserinfoBannerListener(OnUserinfoBannerListener listener) {
        this.listener = listener;
    }

}
