/*
 * Binds Gift entries into grid cells of a RecyclerView: thumbnail, name, price text and tag icon,
 * with a highlight on the cell that matches the selected index for the fragment's current tab and
 * page. A payload rebind can start a one-off banner sequence: a short pause, a 3D flip of the
 * thumbnail, a tag reveal with a sweeping mask, a flip back, and then playBannerAnimation, which
 * pulses the selected gift. State is shared through the static bannerShownIds and playingGiftId,
 * per-gift show counts in preferences, and each Gift's playing flag. A cell with a blank name
 * shows a retry button; its DialogInfoTask result comes back through onDataLoaded, which opens a
 * tips dialog or the custom-gift flow.
 */
package com.obdario.gift.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.airdrop.task.AirDropUtils;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.StateHolder;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.task.DialogInfoTask;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.ThumbnailGiftConfig;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * 功能描述:礼物adapter
 */

public class GiftCommonItemAdapter extends BaseItemBinder<Gift, GiftCommonItemAdapter.ViewHolder> implements DataCallback {
    /**
     * Used for both the thumbnail and the tag icon loads: RGB_565 decoding, memory and disk
     * caching, and exact scaling, with the same resource shown while loading and on failure.
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * Maps a gift's tag to the URL of its tag icon. The constructor fills it once from JSON cached
     * in preferences, and it is never null once the constructor returns.
     */
    private Map<String, String> giftTagImages = new HashMap();
    private Context context;
    private int tabPosition;
    /**
     * Static, so every adapter instance shares it for the life of the process. Once a gift id is
     * present, shouldShowBanner returns false for that gift. Only non-empty ids are ever put.
     */
    private static HashMap<String, Boolean> bannerShownIds = new HashMap();
    /**
     * Holds only the pulse sets created by startPulseAnimation, so that cancelAnimations can stop
     * them. The list grows with each pulse until cancelAnimations empties it.
     */
    private List<AnimatorSet> runningAnimators = new ArrayList();

    /**
     * Static; startPulseAnimation overwrites it with the id of the gift it last started pulsing.
     */
    public static String playingGiftId = "";

    public GiftCommonItemAdapter(Context context) {
        this.context = context;
        imageOptions = new DisplayImageOptions.Builder().
                // 图片的解码类型
                        bitmapConfig(Bitmap.Config.RGB_565).
                // 设置图片在下载期间显示的图片
                        showImageOnLoading(2131234930)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(2131234930)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        //从缓存中拿礼物配图
        String giftTagImgsString = PreferenceUtils.getString("gift_tag_img", "");
        // Gson returns null for an empty string, which is the default when nothing is cached. That
        // case falls through to the empty map below.
        giftTagImages = new Gson().fromJson(giftTagImgsString, new TypeToken<Map<String, String>>() {
        }.getType());
        if (giftTagImages == null) {
            giftTagImages = new HashMap();
        }
    }

    /**
     * tabPosition identifies which page of gifts this adapter instance shows. Binding compares it
     * with GiftCommonFragment's page indexes to decide whether this page holds the selected gift.
     */
    public void setTabPosition(int position){
        this.tabPosition = position;
    }

    /**
     * Only forwards to setTabPosition; both names set the same field.
     */
    public void setPageIndex(int position) {
        setTabPosition(position);
    }



    /**
     * 开启抖动动画
     */
    private void startPulseAnimation(@NotNull ImageView giftImage, Gift gift) {
        // Scales the view 1.0 → 1.2 → 1.0 on both axes each second and repeats indefinitely. It
        // keeps running until the set is cancelled through cancelAnimations.
        AnimatorSet pulseAnimatorSet = new AnimatorSet();
        long duration = 1*1000;

        // 缩放动画
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftImage, "scaleX", 1.0f, 1.2f, 1.0f).setDuration(duration);
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftImage, "scaleY", 1.0f, 1.2f, 1.0f).setDuration(duration);

        // 设置无限循环
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // 将动画添加到AnimatorSet中
        pulseAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);

        // 开始动画
        pulseAnimatorSet.start();
        // Registered so cancelAnimations can reach it. playingGiftId is updated on every call,
        // including repeated pulses for the same gift.
        runningAnimators.add(pulseAnimatorSet);
        playingGiftId = gift.getId();
    }


    /**
     * 礼物图翻转后播放标签动画，结束后翻转回来
     */
    private void startFlipAnimation(ViewHolder holder, Gift gift) {
        // The same two values feed both the flip out and the flip back, so the thumbnail turns
        // away and returns about the same point.
        float volumeTransX = DeviceUiUtils.dipToPx(ApplicationBase.instance, 27.5F);

        float volumeTransY = DeviceUiUtils.dipToPx(ApplicationBase.instance, 27.5F);

        // First half of the flip, 0 to 180 degrees in 500 ms. fillAfter keeps the thumbnail turned
        // while the tag sequence plays.
        Animation rotate3dAnim = new Rotate3dAnimation(0.0F, 180.0F, volumeTransX, volumeTransY, 0.0F, true);
        rotate3dAnim.setDuration(500L);
        rotate3dAnim.setFillAfter(true);
        rotate3dAnim.setInterpolator(new AccelerateInterpolator());
        rotate3dAnim.setAnimationListener(new Animation.AnimationListener() {
            /**
             * 动画结束监听
             */
            @Override
            public void onAnimationEnd(Animation animation) {
                // Shows the mask and places its source at -15 dp, the start value of both sweeps,
                // so the first sweep frame does not jump.
                holder.maskImage.setVisibility(View.VISIBLE);
                holder.maskImage.setSourceTransX(-DeviceUiUtils.dipToPx(ApplicationBase.instance, 15.0F));

                //缩放动画
                ObjectAnimator prefixLayoutGone = ObjectAnimator.ofFloat(holder.tagImage, "alpha", new float[]{0.0F, 0.0F});
                prefixLayoutGone.setDuration(500L);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.tagImage, "scaleX", new float[]{0.0F, 1.0F});
                scaleX.setDuration(500L);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.tagImage, "scaleY", new float[]{0.0F, 1.0F});
                scaleY.setDuration(500L);
                ObjectAnimator prefixLayoutShow = ObjectAnimator.ofFloat(holder.tagImage, "alpha", new float[]{0.0F, 1.0F});
                prefixLayoutShow.setDuration(500L);

                //遮罩动画
                ValueAnimator maskValueAnimator = ValueAnimator.ofFloat(new float[]{-DeviceUiUtils.dipToPx(ApplicationBase.instance, 15.0F), DeviceUiUtils.dipToPx(ApplicationBase.instance, 60.0F)});
                maskValueAnimator.setTarget(holder.maskImage);
                maskValueAnimator.setDuration(1000L);
                maskValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        holder.maskImage.setSourceTransX(((Float)valueAnimator.getAnimatedValue()).floatValue());
                    }
                });

                ObjectAnimator prefixLayoutVisibility1 = ObjectAnimator.ofFloat(holder.tagImage, "alpha", new float[]{1.0F, 1.0F});
                prefixLayoutVisibility1.setDuration(500L);

                // A second, identical sweep. The 1 to 1 alpha holds on either side of it space the
                // two passes 500 ms apart.
                ValueAnimator maskValueAnimator2 = ValueAnimator.ofFloat(new float[]{-DeviceUiUtils.dipToPx(ApplicationBase.instance, 15.0F), DeviceUiUtils.dipToPx(ApplicationBase.instance, 60.0F)});
                maskValueAnimator2.setTarget(holder.maskImage);
                maskValueAnimator2.setDuration(1000L);
                maskValueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        holder.maskImage.setSourceTransX(((Float)valueAnimator.getAnimatedValue()).floatValue());
                    }
                });
                ObjectAnimator prefixLayoutVisibility2 = ObjectAnimator.ofFloat(holder.tagImage, "alpha", new float[]{1.0F, 1.0F});
                prefixLayoutVisibility2.setDuration(500L);

                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(holder.tagImage, "scaleX", new float[]{1.0F, 0.0F});
                scaleX2.setDuration(500L);
                ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(holder.tagImage, "scaleY", new float[]{1.0F, 0.0F});
                scaleY2.setDuration(500L);
                ObjectAnimator prefixLayoutHide = ObjectAnimator.ofFloat(holder.tagImage, "alpha", new float[]{1.0F, 0.0F});
                prefixLayoutHide.setDuration(500L);
                //组合播放
                AnimatorSet tagRevealSet = new AnimatorSet();
                // The chain runs one step after another: hold 0–500 ms, grow and fade in 500–1000,
                // sweep 1000–2000, hold 2000–2500, sweep 2500–3500, hold 3500–4000, shrink and
                // fade out 4000–4500. The tag reveal therefore lasts 4.5 s in total.
                tagRevealSet.play(scaleX).with(scaleY).with(prefixLayoutShow).after(prefixLayoutGone);
                tagRevealSet.play(maskValueAnimator).after(scaleX);
                tagRevealSet.play(prefixLayoutVisibility1).after(maskValueAnimator);
                tagRevealSet.play(maskValueAnimator2).after(prefixLayoutVisibility1);
                tagRevealSet.play(prefixLayoutVisibility2).after(maskValueAnimator2);
                tagRevealSet.play(scaleX2).with(scaleY2).with(prefixLayoutHide).after(prefixLayoutVisibility2);
                tagRevealSet.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        //第二个动画
                        //翻转
                        Animation anim2 = new Rotate3dAnimation(180.0F, 0.0F, volumeTransX, volumeTransY, 0.0F, true);
                        anim2.setDuration(500L);
                        anim2.setFillAfter(true);
                        anim2.setInterpolator(new AccelerateInterpolator());
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The playing flag must be cleared first, because
                                // playBannerAnimation returns at once while it is set. The gift is
                                // already in bannerShownIds by now, so a selected gift then starts
                                // pulsing.
                                gift.setPlaying(false);
                                // Drops the filled rotation so the thumbnail no longer carries the
                                // end state of the flip.
                                holder.giftImage.clearAnimation();
                                playBannerAnimation(holder, gift);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        anim2.start();
                        holder.giftImage.startAnimation(anim2);
                    }
                });
                tagRevealSet.start();
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotate3dAnim.start();
        holder.giftImage.startAnimation(rotate3dAnim);
    }

    /**
     * 不播放标签动画时，为当前选中的礼物开启抖动动画，否则清除动画
     */
    final void playBannerAnimation(ViewHolder holder, Gift gift){
        // Returns early while a banner is still due or already playing, so the pulse never
        // competes with the flip sequence. The show count is read from preferences under a key
        // that includes the gift id.
        if (shouldShowBanner(gift, PreferenceManager2.getInstance().getInt("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtils2.emptyIfNull(gift.getId())))
                || gift.isPlaying()) {
            return;
        }

        // Each branch pairs one tab index with that tab's selected item index and page index, and
        // only a cell matching all three pulses. Example: currentTabIndex 1, tab1ItemIndex 3 and
        // pageIndexTab1 0 mean the adapter whose tabPosition is 0 pulses position 3, and every
        // other cell takes the else branch.
        int giftPosition = getPosition(holder);
        if (GiftCommonFragment.currentTabIndex == 0
                && giftPosition == GiftCommonFragment.tab0ItemIndex
                && tabPosition == GiftCommonFragment.lastPageIndex) {
            startPulseAnimation(holder.giftImage, gift);

        } else if (GiftCommonFragment.currentTabIndex == 1
                && giftPosition == GiftCommonFragment.tab1ItemIndex
                && tabPosition == GiftCommonFragment.pageIndexTab1) {
            startPulseAnimation(holder.giftImage, gift);

        } else if (GiftCommonFragment.currentTabIndex == 2
                && giftPosition == GiftCommonFragment.tab2ItemIndex
                && tabPosition == GiftCommonFragment.defaultGiftNumber) {
            startPulseAnimation(holder.giftImage, gift);

        } else if (GiftCommonFragment.currentTabIndex == 3
                && giftPosition == GiftCommonFragment.tab3ItemIndex
                && tabPosition == GiftCommonFragment.pageIndexTab3) {
            startPulseAnimation(holder.giftImage, gift);
        } else {
            // clearAnimation acts on view Animations such as the flips. Pulse AnimatorSets are
            // stopped only through cancelAnimations.
            holder.giftImage.clearAnimation();
        }
    }

    /**
     * 是否播放礼物标签动画
     */
    private boolean shouldShowBanner(Gift gift, int showedCount) {
        // True only if all of these hold: the stored count is below the configured limit, the gift
        // is not playing, func is "2", this adapter is on lastPageIndex, and the id has not been
        // recorded this process. A null id is looked up as "". Example: with a limit of 3, a
        // stored count of 2 passes; after the increment to 3 it fails.
        return showedCount < CommonUtils.getGiftBannerShowTimes()
                && !gift.isPlaying()
                && "2".equals(gift.getFunc())
                && tabPosition == GiftCommonFragment.lastPageIndex
                && bannerShownIds.get(StringUtil2.nullToEmpty(gift.getId())) == null;
    }



    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Gift gift) {
        // The click listeners read the Gift back from this tag.
        holder.itemLayout.setTag(gift);
        playBannerAnimation(holder, gift);
        // Clears the tag image and hides the mask so a recycled cell does not show another gift's
        // tag. This is skipped while a sequence plays, so a running flip is not cut short.
        if(!gift.isPlaying()){
            holder.tagImage.setImageResource(0);
            holder.tagImage.setAlpha(0.0F);
            holder.maskImage.setVisibility(View.GONE);
        }

        int giftPosition = getPosition(holder);

        ImageLoader.getInstance().displayImage(gift.getImage(), holder.giftImage, this.imageOptions);
        holder.giftImage.setTag(-1);

        // A blank name marks a placeholder cell; the else branch turns it into a retry button.
        if (!StringUtil2.isBlank(gift.getName())) {
            // The highlight uses the same tab, item and page conditions as playBannerAnimation.
            // The selected cell gets the highlight background and its thumbnail config from
            // ViewAnimations.
            if (GiftCommonFragment.currentTabIndex == 0 && (giftPosition == GiftCommonFragment.tab0ItemIndex) && tabPosition == GiftCommonFragment.lastPageIndex) {
                holder.itemLayout.setBackgroundResource(2131231122);
                ThumbnailGiftConfig thumbnailGiftConfig = ViewAnimations.getThumbnailGiftConfig(gift.getId());
                ViewAnimations.applyThumbnailGiftConfig(holder.giftImage, gift.getId(), thumbnailGiftConfig);
            } else if (GiftCommonFragment.currentTabIndex == 1 && (giftPosition == GiftCommonFragment.tab1ItemIndex) && tabPosition == GiftCommonFragment.pageIndexTab1) {
                holder.itemLayout.setBackgroundResource(2131231122);
                ThumbnailGiftConfig thumbnailGiftConfig = ViewAnimations.getThumbnailGiftConfig(gift.getId());
                ViewAnimations.applyThumbnailGiftConfig(holder.giftImage, gift.getId(), thumbnailGiftConfig);
            } else if (GiftCommonFragment.currentTabIndex == 2 && (giftPosition == GiftCommonFragment.tab2ItemIndex) && tabPosition == GiftCommonFragment.defaultGiftNumber) {
                holder.itemLayout.setBackgroundResource(2131231122);
                ThumbnailGiftConfig thumbnailGiftConfig = ViewAnimations.getThumbnailGiftConfig(gift.getId());
                ViewAnimations.applyThumbnailGiftConfig(holder.giftImage, gift.getId(), thumbnailGiftConfig);
            } else if (GiftCommonFragment.currentTabIndex == 3 && (giftPosition == GiftCommonFragment.tab3ItemIndex) && tabPosition == GiftCommonFragment.pageIndexTab3) {
                holder.itemLayout.setBackgroundResource(2131231122);
                ThumbnailGiftConfig thumbnailGiftConfig = ViewAnimations.getThumbnailGiftConfig(gift.getId());
                ViewAnimations.applyThumbnailGiftConfig(holder.giftImage, gift.getId(), thumbnailGiftConfig);
            } else {
                holder.itemLayout.setBackgroundResource(0);
            }


            // Price text is chosen in order: gift_type "2" shows hongbao_desc, an airdrop gift
            // shows bottom_desc, a non-empty price_desc shows as is, and otherwise the raw price
            // shows. Only the last case shows the price icon.
            if ("2".equals(gift.getGift_type())) {
                holder.priceText.setText(StringUtils2.emptyIfNull(gift.getHongbao_desc()));
                holder.priceIcon.setVisibility(View.GONE);
            } else if (AirDropUtils.isAirDropGift(gift)){
                holder.priceText.setText(StringUtils2.emptyIfNull(gift.getBottom_desc()));
                holder.priceIcon.setVisibility(View.GONE);
            }else if (StringUtils2.isNotEmpty(gift.getPrice_desc())) {
                holder.priceText.setText(StringUtils2.emptyIfNull(gift.getPrice_desc()));
                holder.priceIcon.setVisibility(View.GONE);
            } else {
                holder.priceText.setText(StringUtil2.isBlank(gift.getPrice()) ? "" : gift.getPrice());
                holder.priceIcon.setVisibility(View.VISIBLE);
            }
            // Color.parseColor throws IllegalArgumentException if the string resource is not a
            // valid colour.
            holder.priceText.setTextColor(Color.parseColor(ResourceUtil.getAppString(2131100118)));
            holder.nameText.setText(StringUtil2.isBlank(gift.getName()) ? "" : gift.getName());
            String giftTag = gift.getTag();
            // A gift with no tag, or a tag missing from the map, gives a null URL. An empty string
            // is then passed to the loader.
            String tagImageUrl = giftTagImages.get(giftTag);
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(tagImageUrl) ? "" : tagImageUrl, holder.tagIconImage, this.imageOptions);

            holder.giftImage.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.tagIconImage.setVisibility(View.VISIBLE);
            // The listener is removed so a recycled cell does not keep a retry handler from an
            // earlier bind.
            holder.retryButton.setVisibility(View.GONE);
            holder.retryButton.setOnClickListener(null);
        } else {
            holder.giftImage.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.priceIcon.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.tagIconImage.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(0);

            holder.retryButton.setVisibility(View.VISIBLE);
            holder.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry always requests the dialog info with "2" as its argument.
                    loadGiftData("2");
                }
            });
        }
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Gift gift, @NonNull List<Object> payloads) {
        // Delegates to the base binder first; the banner logic below runs only on payload rebinds.
        super.onBindViewHolder(holder, gift, payloads);

        // The count is captured now and written back as showedCount + 1 after the pause. Example:
        // a stored 1 becomes 2.
        int showedCount = PreferenceManager2.getInstance().getInt("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtils2.emptyIfNull(gift.getId()));
        if(!shouldShowBanner(gift, showedCount)){
            return;
        }

        // Loads the tag image into tagImage before the flip reveals it.
        SdkImageLoader.getInstance().displayDefault(context, gift.getTag_img(), holder.tagImage);
        // Setting the flag stops later payload binds from starting a second sequence. It also
        // stops full binds from resetting the tag views until the flip back clears it.
        gift.setPlaying(true);
        holder.giftImage.clearAnimation();
        // An alpha animation from 1 to 1 changes nothing visible; it is a 300 ms pause before the
        // count is recorded and the flip starts.
        final ObjectAnimator prefixLayoutAnim = ObjectAnimator.ofFloat(holder.giftImage, "alpha", 1.0F, 1.0F).setDuration(300L);
        prefixLayoutAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The id is recorded and the count incremented only the first time in this
                // process, and only for a non-empty id. The flip runs in either case.
                if (!TextUtils.isEmpty(gift.getId()) && bannerShownIds.get(gift.getId()) == null) {
                    bannerShownIds.put(gift.getId(), true);
                    PreferenceManager2.getInstance().putInt("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtils2.emptyIfNull(gift.getId()), showedCount + 1);
                }
                startFlipAnimation(holder, gift);

            }
        });
        prefixLayoutAnim.start();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(inflater.inflate(2131494226, parent, false));
    }

    /**
     * Cancels every tracked pulse set and empties the list. Any exception raised along the way is
     * caught and ignored.
     */
    public void cancelAnimations() {
        try {
            if (CollectionUtils.isNotEmpty(runningAnimators)) {
                for (AnimatorSet set : runningAnimators) {
                    set.cancel();
                }

                runningAnimators.clear();
            }
        } catch (Exception e) {
        }

    }


    /**
     * An inner class, so the listeners it wires up are the adapter's own fields. Those fields are
     * set when the adapter is constructed, before any holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView giftImage;

        ImageView tagImage;

        MaskImageView maskImage;

        ImageView tagIconImage;

        TextView nameText;


        TextView priceText;


        ImageView priceIcon;


        RelativeLayout itemLayout;


        ImageView retryButton;

        ViewHolder(View itemView) {
            super(itemView);
            this.giftImage = (ImageView) itemView.findViewById(R.id.imgGiftThumbnail);
            this.tagImage = (ImageView) itemView.findViewById(R.id.imgGiftTag);
            this.maskImage = (MaskImageView) itemView.findViewById(R.id.imgGiftTagMask);
            this.tagIconImage = (ImageView) itemView.findViewById(R.id.imgGiftTagIcon);
            this.nameText = (TextView) itemView.findViewById(R.id.tvGiftName);
            this.priceText = (TextView) itemView.findViewById(R.id.tvGiftPrice);
            this.priceIcon = (ImageView) itemView.findViewById(R.id.imgGiftPriceIcon);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.layoutGiftItem);
            this.itemLayout.setOnClickListener(itemClickListener);
            this.itemLayout.setOnLongClickListener(itemLongClickListener);
            this.retryButton = (ImageView) itemView.findViewById(R.id.img_alert_icon_2);
        }
    }


    /**
     * Acts only for the item layout and only when a listener is set. It forwards the Gift stored
     * on the view's tag and ignores a view with no tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.layoutGiftItem && GiftCommonItemAdapter.this.onItemClickListener != null) {
                Gift gift = (Gift) v.getTag();
                if (gift != null) {
                    GiftCommonItemAdapter.this.onItemClickListener.OnItemClick(v, gift);
                }
            }

        }
    };

    /**
     * Always returns true, so a long press is consumed even when no listener is registered.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            if (GiftCommonItemAdapter.this.onLongItemClickListener != null) {
                Gift gift = (Gift) v.getTag();
                if (gift != null) {
                    GiftCommonItemAdapter.this.onLongItemClickListener.OnLongItemClick(v, gift);
                }
            }

            return true;
        }
    };

    /**
     * 点击没有礼包数据重新加载
     */
    public void loadGiftData(final String from) {

        // This adapter is passed as the callback, so the task's result arrives in onDataLoaded.
        new DialogInfoTask(GiftCommonItemAdapter.this).execute(new String[]{from});

    }

    @Override
    public void onDataLoaded(int taskId, Map<String, Object> params) {
        // Only task id 1 is handled; any other id is ignored.
        if (taskId == 1) {
            final DialogInfo dialogInfo = (DialogInfo) params.get("dialogInfo");
            String type = (String) params.get("type");
            // A missing DialogInfo shows a short "请求失败" toast and stops there.
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Status "0" shows a tips dialog filled with the server's text and button labels.
            // Confirming it passes dialogInfo's tag and the context to
            // ConfigResponseParser.handleTag.
            if (dialogInfo.getStatus().equals("0")) {
                LiveTipsFragmentDialog tipsFragmentDialog = new LiveTipsFragmentDialog();
                tipsFragmentDialog.setTitleText("温馨提示");
                tipsFragmentDialog.setContentText(dialogInfo.getText());
                tipsFragmentDialog.setCancelText(dialogInfo.getButton_cancel());
                tipsFragmentDialog.setOkText(dialogInfo.getButton_ok());
                tipsFragmentDialog.setOnButtonClickListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onConfirm(String url) {
                        if (context != null) {
                            ConfigResponseParser.handleTag(dialogInfo.getTag(), context);
                        }
                    }
                });
                // The dialog is shown only when the context is a FragmentActivity. The gift panels
                // below are closed either way.
                if (context instanceof FragmentActivity) {
                    tipsFragmentDialog.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                }
                // The static fragment references are null-checked because no fragment may be
                // current.
                if (ContentFragment.current != null) {
                    ContentFragment.current.closeGiftLayout();
                }

                if (PrivateContentFragment.instance != null) {
                    PrivateContentFragment.instance.closeGiftSendLayout();
                }

            } else {
                // Any status other than "0" leads to the custom-gift flow.
                showCustomGiftDialog();
            }

        }

    }


    /**
     * 有定制礼物链接时弹出活动页，否则请求定制礼物并打开与8000号用户的聊天
     */
    private void showCustomGiftDialog() {

        // A non-empty cached URL opens an activity dialog, provided the context is a
        // FragmentActivity.
        String actUrl = PreferenceUtils.getString("gift_custom_url", "");
        if (!TextUtils.isEmpty(actUrl)) {
            if (context != null && context instanceof FragmentActivity) {
                LiveAdFragmentDialog customDialog = new LiveAdFragmentDialog();
                customDialog.setActUrl(actUrl);
                customDialog.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
            }
        } else {
            (new CallbackAsyncTask2() {
                @Override
                protected Object doInBackground(Object[] param) throws JSONException {
                    HttpClient.ApiResponse apiResponse = ApiRequests.requestCustomGift();
                    if (apiResponse.success && apiResponse.code == 200 && apiResponse.content != null) {
                        AppLogs.e("jdoe", "定制礼物返回:" + apiResponse.content);
                    }
                    return null;
                }

            }).execute();

            // The chat is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // needed to launch an activity outside an activity context.
            Intent intent = new Intent(ApplicationBase.instance, ChatActivity.class);
            intent.putExtra("userid", "8000");
            intent.putExtra("friendShowName", StateHolder.getStrings().getFriendShowName());
            intent.putExtra("distance", "0.0");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }


    }

}
