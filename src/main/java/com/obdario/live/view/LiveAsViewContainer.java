/*
 * Shows one live-room activity entry in one of three forms chosen by act_type: "0" is a plain
 * image, "1" is a background image with two users' names and numbers and a countdown, and "2" is a
 * banner image with one line of text. setAd is the usual entry point: it filters the entity, takes
 * the user ids of the first two act_list items and then calls bindEntity, which matches list items
 * against those ids. One CountDownHelper is shared across bindings. It is cancelled before a new
 * countdown starts, by a type "2" binding that has an end time, and when the view is detached.
 * Taps on the ad area report the position and entity stored by setClickData.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapChecker;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.f0.util.CountdownTimer;

import java.util.List;

public class LiveAsViewContainer extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private FrameLayout adContainer;
    private ImageView adImage;
    private RelativeLayout bannerLayout;
    private TextView bannerText;
    private RelativeLayout bgLayout;
    private LinearLayout user1Layout;
    private LinearLayout user2Layout;
    private TextView user1NameText;
    private TextView user1NumText;
    private TextView user2NameText;
    private TextView user2NumText;
    private TextView countdownText;

    /**
     * Prepended to every countdown text.
     */
    private String prefix = "";

    //广告点击事件
    private ResultCallback clickListener;
    /**
     * position and adEntity are only passed back through clickListener when the ad area is tapped.
     */
    private int position;
    private AdLiveEntity adEntity;
    /**
     * Ids of the first and second act_list items, set by setAd; an empty id matches no item in
     * bindEntity.
     */
    private String user1Id = "";
    private String user2Id = "";

    private String actId = "";
    /**
     * The running countdown, if any; in the last minute it is replaced by a faster one.
     */
    private CountDownHelper countDownTimer;

    /**
     * Chooses the bottom margin of the banner text in type "2" bindings.
     */
    private boolean smallMode;

    public LiveAsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LiveAsViewContainer(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own layout attributes are dropped;
        // addView gives it this FrameLayout's default params until setAdSize replaces them.
        rootView = inflate.inflate(R.layout.fragment_room_start_ad,null);
        addView(rootView);
        // 初始化广告控件
        initAd(rootView);
    }

    /**
     * Finds the child views; the ad area and both user rows report clicks to onClick.
     */
    private void initAd(View rootView) {
        adContainer = rootView.findViewById(R.id.fl_ad);
        adContainer.setOnClickListener(this);
        adImage = rootView.findViewById(R.id.iv_ad);
        bannerLayout = rootView.findViewById(R.id.rl_banner);
        bannerText = rootView.findViewById(R.id.tv_act_banner);
        bgLayout = rootView.findViewById(R.id.rl_bg);
        user1Layout = rootView.findViewById(R.id.ll_user1);
        user1Layout.setOnClickListener(this);
        user2Layout = rootView.findViewById(R.id.ll_user2);
        user2Layout.setOnClickListener(this);
        user1NameText = rootView.findViewById(R.id.tv_user1_name);
        user1NumText = rootView.findViewById(R.id.tv_user1_num);
        user2NameText = rootView.findViewById(R.id.tv_user2_name);
        user2NumText = rootView.findViewById(R.id.tv_user2_num);
        countdownText = rootView.findViewById(R.id.tv_countdown);
    }

    /**
     * Makes the view visible and configures the children for the act_type; any other type changes
     * only the visibility. Color strings go to Color.parseColor, which throws
     * IllegalArgumentException for an unknown format. act_endtime goes to Integer.parseInt, which
     * throws NumberFormatException for non-numeric text.
     */
    public void bindEntity(final AdLiveEntity entity) {
        this.setVisibility(View.VISIBLE);
        if ("0".equals(entity.act_type)) {
            // 广告
            bgLayout.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
            // A blank image URL keeps whatever image adImage already shows.
            if (!StringUtil2.isBlank(entity.act_img)) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(adImage.getContext(), entity.act_img, adImage, 0);
            }
            adImage.setVisibility(View.VISIBLE);
        } else if ("1".equals(entity.act_type)) {
            // 双人数据与倒计时
            bgLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
            // The background is set only when the download succeeds and the bitmap passes
            // BitmapChecker; otherwise the previous background stays.
            RensaVioImageLoader.getInstance().downloadBitmap(entity.act_img,
                    new ImageLoadCallback<Bitmap>() {

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                  @androidx.annotation.NonNull Bitmap loadedImage, View view) {
                            if (!BitmapChecker.isInvalid(loadedImage)) {
                                if(bgLayout != null) {
                                    bgLayout.setBackground(BitmapChecker.toDrawable(loadedImage));
                                }
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                        }
                    });

            // act_endtime is a count of seconds. A negative value leaves the countdown as it was,
            // 0 shows a zero duration with no timer, and a positive value restarts the timer.
            if (!StringUtil2.isBlank(entity.act_endtime)){
                if (Integer.parseInt(entity.act_endtime) >= 0) {
                    // The old timer is cancelled first so two timers never write to the same text.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    if (!StringUtil2.isBlank(entity.act_timecolor)) {
                        countdownText.setTextColor(Color.parseColor(entity.act_timecolor));
                    }

                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(prefix + CountdownTimer.formatDurationString(entity.act_endtime));
                    long time = Long.parseLong(entity.act_endtime);

                    // Ticks once per second. For act_endtime 125 the timer runs for 125000 ms;
                    // each tick value is treated as the milliseconds left and shown as time / 1000
                    // seconds until it reaches 60000 or less.
                    if(Integer.parseInt(entity.act_endtime) > 0){
                        countDownTimer = new CountDownHelper(time*1000,1000);
                        countDownTimer.setListener(new CountDownHelper.CountDownListener() {
                            @Override
                            public void onTick2(long time) {
                                // 最后一分钟改为毫秒级刷新
                                if (time <= 60000) {
                                    // Within the last minute, the one-second timer is replaced by
                                    // one that runs over the remaining time, ticks every 10 ms and
                                    // formats milliseconds; for example, 59000 ms left restarts as
                                    // CountDownHelper(59000, 10). The field then points to the new
                                    // timer, so later cancels stop it.
                                    countDownTimer.cancel();
                                    countDownTimer = new CountDownHelper(time, 10);
                                    countDownTimer.setListener(new CountDownHelper.CountDownListener() {
                                        @Override
                                        public void onTick2(long time) {
                                            AppLogs.e("Taylor", "time--" + CountdownTimer.formatMillis(time));
                                            countdownText.setText(prefix + CountdownTimer.formatMillis(time));
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Shows a zero millisecond value when the fast timer
                                            // ends.
                                            countdownText.setText(prefix + CountdownTimer.formatMillis(0));
                                        }
                                    });
                                    countDownTimer.start();
                                } else {
                                    countdownText.setText(prefix + CountdownTimer.formatDurationString(time / 1000 + ""));
                                }
                            }

                            @Override
                            public void onFinish() {
                                countdownText.setText(prefix + CountdownTimer.formatDurationString("0"));
                            }
                        });
                        countDownTimer.start();
                    }
                }
            }

            // Items are matched by user id rather than by position. The matching row's name,
            // number and colors are updated only for non-blank fields, and its layout is tagged
            // with the user id. Items that match neither id are ignored.
            List<AdLiveEntity.AdLiveItem> act_list = entity.act_list;
            if (act_list != null && act_list.size() > 0) {
                for (int i=0; i<entity.act_list.size(); i++) {
                    AdLiveEntity.AdLiveItem item = entity.act_list.get(i);
                    if (StringUtil2.isNotBlank(user1Id) && user1Id.equals(item.userid)) {
                        if (!StringUtil2.isBlank(item.nickname)) {
                            user1NameText.setText(item.nickname);
                        }
                        if (!StringUtil2.isBlank(item.nickname_color)) {
                            user1NameText.setTextColor(Color.parseColor(item.nickname_color));
                        }
                        if (!StringUtil2.isBlank(item.num1)) {
                            user1NumText.setText(item.num1);
                        }
                        if (!StringUtil2.isBlank(item.num1_color)) {
                            user1NumText.setTextColor(Color.parseColor(item.num1_color));
                        }
                        user1Layout.setTag(user1Id);
                    } else if (StringUtil2.isNotBlank(user2Id) && user2Id.equals(item.userid)) {
                        if (!StringUtil2.isBlank(item.nickname)) {
                            user2NameText.setText(item.nickname);
                        }
                        if (!StringUtil2.isBlank(item.nickname_color)) {
                            user2NameText.setTextColor(Color.parseColor(item.nickname_color));
                        }
                        if (!StringUtil2.isBlank(item.num1)) {
                            user2NumText.setText(item.num1);
                        }
                        if (!StringUtil2.isBlank(item.num1_color)) {
                            user2NumText.setTextColor(Color.parseColor(item.num1_color));
                        }
                        user2Layout.setTag(user2Id);
                    }
                }
            }
        } else if ("2".equals(entity.act_type)) {
            // banner
            bgLayout.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);

            // Same download rule as type "1", applied to the banner background.
            RensaVioImageLoader.getInstance().downloadBitmap(entity.act_img,
                    new ImageLoadCallback<Bitmap>() {

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                  @androidx.annotation.NonNull Bitmap loadedImage, View view) {
                            if (!BitmapChecker.isInvalid(loadedImage)) {
                                if(bannerLayout != null) {
                                    bannerLayout.setBackground(BitmapChecker.toDrawable(loadedImage));
                                }
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                        }
                    });

            // Any timer left from a type "1" binding is cancelled when an end time of zero or more
            // is given, so it stops updating countdownText.
            if (!StringUtil2.isBlank(entity.act_endtime)){
                if (Integer.parseInt(entity.act_endtime) >= 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }

            // The first item supplies the banner text and its color when its user id equals
            // user1Id, which setAd takes from that same item.
            List<AdLiveEntity.AdLiveItem> act_list = entity.act_list;
            if (act_list != null && act_list.size() > 0) {
                for (int i=0; i<entity.act_list.size(); i++) {
                    AdLiveEntity.AdLiveItem item = entity.act_list.get(0);
                    if (StringUtil2.isNotBlank(user1Id) && user1Id.equals(item.userid)) {
                        if (!StringUtil2.isBlank(item.num1)) {
                            // The bottom margin is 5 dp in small mode and 7 dp otherwise. A
                            // failure here, such as params that are not MarginLayoutParams, is
                            // ignored so the text is still set.
                            try {
                                if (smallMode) {
                                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) bannerText.getLayoutParams();
                                    marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 5);
                                    bannerText.setLayoutParams(marginLayoutParams);
                                } else {
                                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) bannerText.getLayoutParams();
                                    marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 7);
                                    bannerText.setLayoutParams(marginLayoutParams);
                                }
                            } catch (Exception ignored) {

                            }

                            bannerText.setText(item.num1);
                        }
                        if (!StringUtil2.isBlank(item.num1_color)) {
                            bannerText.setTextColor(Color.parseColor(item.num1_color));
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for new data. A null entity hides the view with GONE, and act_id "54" hides it
     * with INVISIBLE, which keeps its space. An act_type other than "0", "1" or "2" is ignored and
     * nothing changes.
     */
    public void setAd(AdLiveEntity entity) {
        if (entity != null) {
            if ("54".equals(entity.act_id)) {
                setVisibility(View.INVISIBLE);
                return;
            }
            if ("0".equals(entity.act_type) || "1".equals(entity.act_type)
                    || "2".equals(entity.act_type)) {
                String actId = entity.act_id;
                String user1Id = "";
                String user2Id = "";
                List<AdLiveEntity.AdLiveItem> act_list = entity.act_list;
                // The first item's id becomes user1Id and the second's becomes user2Id; later
                // items are not used. For items A, B and C this gives A and B, and with one item
                // user2Id stays empty.
                if (act_list != null && act_list.size() > 0) {
                    for (int i = 0; i < entity.act_list.size(); i++) {
                        AdLiveEntity.AdLiveItem item = entity.act_list.get(i);
                        if (i == 0) {
                            user1Id = item.userid;
                        } else if (i == 1) {
                            user2Id = item.userid;
                        }
                    }
                }
                // The fields are assigned before bindEntity, which reads them.
                this.actId = actId;
                this.user1Id = user1Id;
                this.user2Id = user2Id;

                bindEntity(entity);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Stores what onClick reports; without a listener, taps on the ad area do nothing.
     */
    public void setClickData(ResultCallback clickListener, int position, AdLiveEntity adEntity) {
        this.clickListener = clickListener;
        this.position = position;
        this.adEntity = adEntity;
    }

    /**
     * Sizes the inflated root, not this container.
     */
    public void setAdSize(int width, int height) {
        if (rootView != null) {
            LayoutParams layoutParams = new LayoutParams(width, height);
            rootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reports the stored position and entity, with two null arguments.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_ad:
                if (clickListener != null) {
                    clickListener.callback(position, adEntity, null, null);
                }
                break;
        }
    }

    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
    }

    /**
     * Stops the countdown so its ticks no longer update a detached view; it does not restart on
     * reattach until the entity is bound again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
