/*
 * Builds the overlay for one blog image page inside Multipic_LookBigImage: a praise counter, an
 * accost button with an optional gold price, and a share button. bindData wires them only for
 * blogs posted by someone other than the signed-in user. The host is reached by casting
 * getContext(), so the view must be inflated with that activity as its context. An accost tap may
 * pass AccostManager's popup check first, then plays the shrink-and-light animation and asks the
 * host to load user info. Sharing has the host share the blog, then ShareTask fetches the new
 * share count for the entity, an event and the counter.
 */
package com.obdario.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.accost.FinishListener;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.widget.PhotoPraiseView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccostView extends FrameLayout {


    private TextView tipText;
    private PhotoPraiseView praiseView;
    private LinearLayout boomLayout;
    private SVGAImageView boomSvga;
    private TextView goldText;

    private RelativeLayout shareLayout;
    private com.obdario.common.view.CircleImageView shareIcon;
    private TextView shareNumText;


    public AccostView(Context context) {
        this(context, null);
    }

    public AccostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initViews, since every lookup there
        // searches this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_accost_page, this);
        initViews();
    }


    /**
     * Records the analytics event and starts the animation, then has the host activity load user
     * info.
     */
    private void onBoomClick() {
        AnalyticsEvents.onEvent(AnalyticsEvents.dtzpDs);
        playBoomAnimation();
        ((Multipic_LookBigImage) AccostView.this.getContext()).loadUserInfo();
    }

    /**
     * The host shares the blog first; the count request follows with the blog id as a string, its
     * user id and the type "2".
     */
    private void requestShare(BlogEntity entity, TextView tv_share_num, CircleImageView iv_share, String imageUrl) {
        ((Multipic_LookBigImage) AccostView.this.getContext()).shareBlog(entity, imageUrl);
        ShareTask shareTask = new ShareTask();
        shareTask.setListener(new CallbackAsyncTask2.Listener<Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A blank result (any failure in ShareTask) changes nothing. Otherwise the entity
                // is updated before the event is sent, so listeners receive the new count.
                if (!StringParseUtil.isBlankOrNullText(result)) {

                    entity.setShares(result);
                    EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0020", entity));
                    tv_share_num.setText(result);
                    // This only switches the icon on; a zero result leaves whatever icon is
                    // showing.
                    if (StringUtil2.parseIntOrZero(result) > 0) {
                        iv_share.setImageResource(R.drawable.pic_fenxiang_on);
                    }
                }
            }
        });
        shareTask.executeTask("" + entity.getId(), entity.getUserid(), "2");
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.tipText);
        praiseView = (PhotoPraiseView) findViewById(R.id.photoPraiseView);


        boomLayout = (LinearLayout) findViewById(R.id.boomLayout);
        boomSvga = (SVGAImageView) findViewById(R.id.svga);
        goldText = (TextView) findViewById(R.id.goldText);


        shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
        shareIcon = (CircleImageView) findViewById(R.id.shareIcon);
        shareNumText = (TextView) findViewById(R.id.shareNumText);
        TextView boomVoiceText = findViewById(R.id.boomVoiceText);
        // The label is read from AccostManager once, at inflation.
        boomVoiceText.setText(com.obdario.accost.AccostManager.getInstance().getAccostButtonText());
    }

    private void playBoomAnimation() {
        boomSvga.setImageResource(R.drawable.ab_light_0000);
        // Scales boomLayout from 1.0 down to 0.95 and back over 500 ms, with X and Y together.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(boomLayout, "scaleX", new float[]{1.0f, 0.95f, 1f});
        scaleX.setDuration(500);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(boomLayout, "scaleY", new float[]{1.0f, 0.95f, 1f});
        scaleY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();

        // A false result means the light never started, so the heartbeat is set right away below.
        boolean playSuccess = com.obdario.accost.AccostManager.getInstance().playDataAccostAnim(getContext(), boomSvga, new FinishListener() {
            @Override
            public void onFinish() {
                stopBoomAnimation();
            }
        });
        if (!playSuccess) {
            stopBoomAnimation();
        }
    }

    private void stopBoomAnimation() {
        // The heartbeat is skipped once the host activity is finishing or destroyed.
        if (getContext() instanceof Activity && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
            return;
        }
        com.obdario.accost.AccostManager.getInstance().playHeartbeat(boomSvga, false);
    }

    public void bindData(final ArrayList<DragUserAlbumInfo> dataList, DragUserAlbumInfo info, BlogEntity entity, int position) {
        // For a null entity or the signed-in user's own blog, nothing in this method runs and no
        // listeners are attached.
        if (entity != null && !entity.getUserid().equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
            praiseView.setTag("praise" + position);
            praiseView.setVisibility(View.VISIBLE);
            final Multipic_LookBigImage lookBigImage = (Multipic_LookBigImage) getContext();

            // A count above 0 shows the liked icon. Otherwise the base icon shows and the counter
            // is blanked, so "0" never appears.
            praiseView.getTv_praise_num().setText("" + (entity.getPraises()));

            if (StringUtil2.parseIntOrZero(entity.getPraises()) > 0) {
                praiseView.getIv_praise().setImageResource(R.drawable.icon_zan_js_50);
            } else {
                praiseView.getIv_praise().setImageResource(R.drawable.icon_zan_50);
                praiseView.getTv_praise_num().setText("");
            }
            praiseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the praise animation just below screen centre. Example: on a 1080x1920
                    // screen where 50 dp is 150 px, x is 540 and y is 960 + 75 = 1035.
                    lookBigImage.showPraiseAnimation(DeviceUiUtils.getScreenWidth() / 2, DeviceUiUtils.getScreenHeight() / 2 + DeviceUiUtils.dipToPx(ApplicationBase.instance, 50) / 2);
                    lookBigImage.praiseing = false;
                    // The shown blog's id is praised whatever the position.
                    // (entity is non-null here, as checked above.)
                    lookBigImage.praiseBlog(entity.getId());
                }
            });

            boomLayout.setVisibility(VISIBLE);
            shareLayout.setVisibility(VISIBLE);
            // The share text is shown as given, so "0" stays visible. The icon is switched on only
            // when the text parses above 0.
            shareNumText.setText(entity.getShares());
            if (StringUtil2.parseIntOrZero(entity.getShares()) > 0) {
                shareIcon.setImageResource(R.drawable.pic_fenxiang_on);
            }

            // This flag is separate from the photo page's. It is set by tapping the tip or through
            // shareClick, and once set the tip stays hidden.
            if (!PreferenceUtils.getBoolean("popedLiveShareTip_MultiImagePagerAdapter", false)) {
                tipText.setVisibility(VISIBLE);
                tipText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipText.setVisibility(GONE);
                        PreferenceUtils.putBoolean("popedLiveShareTip_MultiImagePagerAdapter", true);
                        requestShare(entity, shareNumText, shareIcon, info.m_imageNetWorkUrl);

                    }
                });
            }

            // The gold label is set only for a non-blank price other than "0". With accostInfo
            // present and such a price, the earlier text stays; with no accostInfo the label is
            // cleared.
            if (null != ((Multipic_LookBigImage) getContext()).accostInfo) {
                if (!StringUtil2.isBlank(((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold()) &&
                        !((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold().equals("0")) {
                    goldText.setText("(" + ((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold() + "金币)");
                }

            } else {
                goldText.setText("");
            }
            boomLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When checkAccostPopup returns true, the accost waits for its callback and
                    // runs only on type 1. When it returns false, it runs at once.
                    if (com.obdario.accost.AccostManager.getInstance().checkAccostPopup(getContext(), new ResultCallback() {
                        @Override
                        public void callback(int type, Object data) {
                            if (type == 1) {
                                onBoomClick();
                            }

                        }

                        @Override
                        public void callback(int type, Object arg1, Object arg2, Object arg3) {
                        }
                    })) {
                        return;
                    } else {
                        onBoomClick();
                    }
                }
            });

            shareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareClick(entity, info.m_imageNetWorkUrl);
                }
            });


        }

    }

    /**
     * Same contract as the photo page's task: the arguments are id string, user id and type; the
     * result is the new share count, or "" on any failed step.
     */
    private class ShareTask extends CallbackAsyncTask2<String, Void, String> {

        private String shareResult = "";

        @Override
        protected String doInBackground(String... strings) {
            ApiResponse response = ApiRequests.praisePhoto(Long.parseLong(strings[0]), strings[1], strings[2]);
            if (response.success && response.code == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.content);
                    int errno = (int) jsonObject.get("errno");
                    if (errno == 0) {
                        shareResult = (String) jsonObject.get("share");
                    }
                } catch (JSONException e) {
                }
            }
            return shareResult;
        }
    }

    /**
     * Marks the tip as seen and hides it so later binds no longer show it, then shares with this
     * page's image URL.
     */
    public void shareClick(BlogEntity entity, String imageNetWorkUrl) {
        PreferenceUtils.putBoolean("popedLiveShareTip_MultiImagePagerAdapter", true);
        tipText.setVisibility(GONE);
        requestShare(entity, shareNumText, shareIcon, imageNetWorkUrl);
    }
}
