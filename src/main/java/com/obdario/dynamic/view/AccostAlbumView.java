/*
 * Builds the overlay for one photo page hosted in PhotosActivity. The overlay has an accost
 * ("boom") area, a share button and a praise button, all wired in bindPraiseData. A tap on the
 * accost area may first go through AccostManager's popup check. It then plays a shrink-and-light
 * animation and sends an accost for the current album's owner. Sharing fills the static
 * BlogShareView.shareManager, opens BlogShareView and runs AlbumShareTask in the background; the
 * share count it returns is written to AlbumDao, the item and the counter. openShareActivity,
 * hideShareViews and bindPraiseData return early when the view has no host activity.
 */
package com.obdario.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.accost.AccostSender;
import com.obdario.accost.DataCallback;
import com.obdario.accost.FinishListener;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.album.dao.AlbumDao;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.EventData;
import com.obdario.more.view.PhotosActivity;
import com.obdario.more.view.widget.PhotoShareChangePraiseView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.share2.ShareHelper;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class AccostAlbumView extends FrameLayout {


    private RensaVioSVGAImageView boomView;
    private TextView tipText;
    private PhotoShareChangePraiseView shareView;
    private PhotoShareChangePraiseView praiseView;
    private LinearLayout albumLayout;
    private SVGAImageView lightSvga;
    private TextView goldText;
    /**
     * Window coordinates of praiseView, x then y. They are filled by the post in initViews after
     * the first layout pass and stay 0 until then.
     */
    public int[] location = new int[2];
    /**
     * Set by shareWithUser and cleared by shareClick. openShareActivity adds the comefrom extra
     * whenever it is set, and uses it as the share user only when the event helper lookup finds no
     * one.
     */
    private UserInfo userInfo;
    /**
     * Captured once in the constructor and null unless the view was inflated with a PhotosActivity
     * context.
     */
    private PhotosActivity activity;

    public AccostAlbumView(Context context) {
        this(context, null);
    }

    public AccostAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof PhotosActivity) {
            activity = (PhotosActivity) context;
        }
        // The layout must be inflated into this view before initViews, because every findViewById
        // there searches this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_accost_album_page, this);
        initViews();
    }


    private void playBoomSvga() {
        if (getContext() != null) {
            // The callback is null, so nothing follows when the boom asset finishes playing.
            SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), boomView, "boom/bt_baodeng_s.svga", null);
        }
    }

    private void requestPraise() {
        AnalyticsEvents.onEvent(AnalyticsEvents.xcDs);
        playPraiseAnimation();
        // The animation above plays even without an activity or current album; only the accost
        // request needs them.
        if (null != activity && null != activity.currentAlbumInfo) {
            // Both callbacks are empty, so the outcome of the accost never changes this view.
            new AccostSender(getContext(), activity.currentAlbumInfo.userid, activity.getAlbumType(activity.currentAlbumInfo)).accost(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                }
                @Override
                public void onFailed(int errorCode, String msg) {
                }
            });
        }
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.tipText);
        praiseView = (PhotoShareChangePraiseView) findViewById(R.id.praiseView);
        boomView = (RensaVioSVGAImageView) findViewById(R.id.boomView);
        boomView.setInterceptDetachedFromWindow(true);

        shareView = (PhotoShareChangePraiseView) findViewById(R.id.shareView);
        albumLayout = findViewById(R.id.boomLayout);
        lightSvga = (SVGAImageView) findViewById(R.id.svga);
        goldText = (TextView) findViewById(R.id.goldText);
        // Posting defers the lookup until after layout. Called earlier, getLocationInWindow would
        // report the view before it has been placed.
        praiseView.post(new Runnable() {
            @Override
            public void run() {
                praiseView.getLocationInWindow(location);
            }
        });
        TextView boomVoiceText = findViewById(R.id.boomVoiceText);
        // The button label is read from AccostManager once, at inflation; later binds do not
        // refresh it.
        boomVoiceText.setText(AccostManager.getInstance().getAccostButtonText());
    }

    private void playPraiseAnimation() {
        lightSvga.setImageResource(R.drawable.ab_light_0000);
        // Scales albumLayout from 1.0 down to 0.95 and back to 1.0 over 500 ms, with X and Y run
        // together, for a pressed look.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(albumLayout, "scaleX", new float[]{1.0f, 0.95f, 1f});
        scaleX.setDuration(500);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(albumLayout, "scaleY", new float[]{1.0f, 0.95f, 1f});
        scaleY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();

        // playDataAccostAnim reports whether the light animation started. When it did, the
        // listener switches the light to its heartbeat once it finishes.
        boolean isSuccess = AccostManager.getInstance().playDataAccostAnim(getContext(), lightSvga, new FinishListener() {
            @Override
            public void onFinish() {
                stopBoomAnimation();
            }
        });
        // When the animation could not start, the light goes straight to its resting heartbeat
        // instead of staying on the frame set at the top of this method.
        if (!isSuccess) {
            stopBoomAnimation();
        }
    }

    private void stopBoomAnimation() {
        // The heartbeat is skipped once the host activity is finishing or destroyed, since a
        // finish callback can arrive after the page is gone.
        if (getContext() instanceof Activity && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
            return;
        }
        AccostManager.getInstance().playHeartbeat(lightSvga, false);
    }

    public String getBoomLight() {
        return boomLight;
    }

    /**
     * Link that the boom button opens through ConfigResponseParser.handleLink. It starts empty and
     * is changed only by setBoomLight.
     */
    private String boomLight = "";

     public void openShareActivity(DragUserAlbumInfo info, TextView tv_share_num,
                             android.widget.ImageView iv_share, int position) {
        if (null == activity) {
            return;
        }
        // Looks up the user who owns the current album; with no current album, the lookup is made
        // with an empty id.
        UserInfo userInfo = activity.eventHelper.getUserInfo(null != activity.currentAlbumInfo
                ? activity.currentAlbumInfo.userid : "");
        Intent shareViewIntent = new Intent(activity, BlogShareView.class);
        shareViewIntent.putExtra("fromView", "photo");
        if (null != this.userInfo) {
            shareViewIntent.putExtra("comefrom", "marriage");
        }
        // The looked-up user wins; the field is used only when the lookup gives null. Example:
        // field set and lookup null gives the field; field set and lookup found gives the
        // looked-up user.
        if (null != this.userInfo && null == userInfo)
            shareViewIntent.putExtra("userInfo", this.userInfo);
        else
            shareViewIntent.putExtra("userInfo", userInfo);

        if (null != activity.shareEntity) {
            shareViewIntent.putExtra("blogEntity", activity.shareEntity);
        }
        // The share screen starts before the count request, so the request runs while that screen
        // is shown.
        activity.startActivity(shareViewIntent);
        AlbumShareTask albumShareTask = new AlbumShareTask();
        albumShareTask.setListener(new CallbackAsyncTask2.Listener<Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A blank result, which AlbumShareTask returns on any failure, leaves the
                // database, the item and the counter untouched.
                if (!StringParseUtil.isBlankOrNullText(result)) {
                    AlbumDao.updateShareCount(info.m_id, result);
                    info.share = result;
                    EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0021",
                            new EventData(position, 1)));
                    // For the item with id -1 the count is also kept in the static
                    // UserInfoDetailActivity.defaultStyle, which bindPraiseData reads back for
                    // that item.
                    if (info.m_id == -1) {
                        UserInfoDetailActivity.defaultStyle = result;
                        tv_share_num.setText(result);
                    } else {
                        tv_share_num.setText(result);
                    }
                    // The icon follows the counter as parsed. "3" switches it on; "0" or
                    // unparsable text switches it off and blanks the counter so no zero is shown.
                    if (StringParseUtil.parseIntOrZero(tv_share_num.getText().toString()) > 0) {
                        iv_share.setImageResource(R.drawable.pic_fenxiang_on);
                    } else {
                        iv_share.setImageResource(R.drawable.pic_fenxiang);
                        tv_share_num.setText("");
                    }
                }
            }
        });
        // The id -1 is sent as "0". The third argument is "1" here, while AccostView sends "2" to
        // the same request.
        albumShareTask.executeTask(info.m_id == -1 ? "0" : "" + info.m_id,
                (null != activity.currentAlbumInfo) ? activity.currentAlbumInfo.userid : "", "1");
    }

    /**
     * Hides only the share and praise buttons; albumLayout and boomView keep their visibility.
     */
    public void hideShareViews() {
        if (null == activity) {
            return;
        }
        shareView.setVisibility(View.GONE);
        praiseView.setVisibility(View.GONE);
    }

    public void bindPraiseData(DragUserAlbumInfo info, int position) {
        if (null == activity) {
            return;
        }
        // Gives each page's praise view a distinct tag, e.g. "praise3" for position 3.
        praiseView.setTag("praise" + position);
        // The item with id -1 has its share count in the static defaultStyle, not in info.share.
        if (info.m_id == -1) {
            shareView.getTv_share_num().setText(UserInfoDetailActivity.defaultStyle);
        } else {
            shareView.getTv_share_num().setText(info.share);
        }
        praiseView.getTv_share_num().setText("" + info.m_praiseCount);

        if (StringParseUtil.parseIntOrZero(shareView.getTv_share_num().getText().toString()) > 0) {
            shareView.getIv_share().setImageResource(R.drawable.pic_fenxiang_on);
        } else {
            shareView.getIv_share().setImageResource(R.drawable.pic_fenxiang);
            shareView.getTv_share_num().setText("");
        }

        // There are three states. A count above 0 with the user's own praise shows the on icon in
        // purple. A count above 0 without it shows the other icon in white. A count of 0 or
        // unparsable shows the base icon in white with the counter blanked.
        if (StringParseUtil.parseIntOrZero(praiseView.getTv_share_num().getText().toString()) > 0) {
            if (info.m_myPraiseCount != 0) {
                praiseView.getIv_share().setImageResource(R.drawable.icon_zan_on_50);
                praiseView.getTv_share_num().setTextColor(Color.parseColor("#bb8aff"));
            } else {
                praiseView.getIv_share().setImageResource(R.drawable.icon_zan_js_50);
                praiseView.getTv_share_num().setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            praiseView.getIv_share().setImageResource(R.drawable.icon_zan_50);
            praiseView.getTv_share_num().setText("");
            praiseView.getTv_share_num().setTextColor(Color.parseColor("#ffffff"));
        }
        // The tip shows on every bind until the flag is set. Tapping the tip, shareWithUser and
        // shareClick all set the flag.
        if (!PreferenceUtils.getBoolean("popedLiveShareTip_PhotosActivity", false)) {
            tipText.setVisibility(VISIBLE);
            tipText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipText.setVisibility(GONE);
                    PreferenceUtils.putBoolean("popedLiveShareTip_PhotosActivity", true);
                    openShareActivity(info, shareView.getTv_share_num(),
                            shareView.getIv_share(), position);
                }
            });
        }

        albumLayout.setVisibility(VISIBLE);
        shareView.setVisibility(View.VISIBLE);
        praiseView.setVisibility(View.VISIBLE);
        // The gold label is set only when the price is non-blank and not "0". When accostInfo
        // exists but the price is blank or "0", the label keeps its earlier text; with no
        // accostInfo it is cleared.
        if (null != activity.accostInfo) {
            if (!StringUtil2.isBlank(activity.accostInfo.getDialog().getGold()) &&
                    !activity.accostInfo.getDialog().getGold().equals("0")) {
                goldText.setText("(" + activity.accostInfo.getDialog().getGold() + "金币)");
            }

        } else {
            goldText.setText("");
        }
        albumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkAccostPopup returns true, the praise waits for its callback and runs
                // only on type 1. When it returns false, the praise runs at once.
                if (com.obdario.accost.AccostManager.getInstance().checkAccostPopup(getContext(), new ResultCallback() {
                    @Override
                    public void callback(int type, Object data) {
                        if (type == 1) {
                            requestPraise();
                        }
                    }

                    @Override
                    public void callback(int type, Object arg1, Object arg2, Object arg3) {
                    }
                })) {
                    return;
                } else {
                    requestPraise();
                }
            }
        });
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareClick(info, position);

            }
        });
        praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoShareChangePraiseView shareChangePraiseView = (PhotoShareChangePraiseView) v;
                // Hands the tapped view to the activity and resets shareHandled before the
                // activity requests the praise for this photo's id.
                activity.praiseView = shareChangePraiseView;
                activity.shareHandled = false;
                activity.requestPraise(info.m_id);
            }
        });
        boomView.setOnClickListener(view -> {
            if (getContext() != null) {
                ConfigResponseParser.handleLink(boomLight, getContext());
            }
        });
    }

    public void shareWithUser(DragUserAlbumInfo info, int position, UserInfo userInfo) {
        tipText.setVisibility(GONE);
        PreferenceUtils.putBoolean("popedLiveShareTip_PhotosActivity", true);
        this.userInfo = userInfo;
        // A fresh ShareHelper replaces the static shared manager on every share. Its title is the
        // current album's user id or "", its page tag is PhotosActivity's class name, and its
        // image URL is this photo's.
        BlogShareView.shareManager = new com.obdario.share2.ShareHelper();
        BlogShareView.shareManager.setShareTitle(activity.currentAlbumInfo != null ? activity.currentAlbumInfo.userid : "");
        BlogShareView.shareManager.setPageTag(PhotosActivity.class.getName());
        BlogShareView.shareManager.setImageUrl(info.m_imageNetWorkUrl);
        openShareActivity(info, shareView.getTv_share_num(), shareView.getIv_share(), position);
    }

    // "1": boom button, "2": share button, "3": special tag, otherwise neither
    public void updateBoomState(String boomState) {
        // Both tags are hidden first so that a state from an earlier call does not carry over.
        findViewById(R.id.tagSkin2).setVisibility(GONE);
        findViewById(R.id.tagSpecial).setVisibility(GONE);
        if ("1".equals(boomState)) {
            boomView.setVisibility(VISIBLE);
            shareView.setVisibility(GONE);
            // In boom mode tagSkin2 appears only when the praise button is hidden, as after
            // hideShareViews.
            if (praiseView.getVisibility() == GONE) {
                findViewById(R.id.tagSkin2).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.tagSkin2).setVisibility(GONE);
            }
            playBoomSvga();
        } else if ("2".equals(boomState)) {
            shareView.setVisibility(VISIBLE);
            boomView.setVisibility(GONE);
        } else if ("3".equals(boomState)) {
            boomView.setVisibility(GONE);
            shareView.setVisibility(GONE);
            findViewById(R.id.tagSpecial).setVisibility(VISIBLE);
        } else {
            boomView.setVisibility(GONE);
            shareView.setVisibility(GONE);
        }
    }

    public void setBoomLight(String light) {
        boomLight = light;
    }

    /**
     * Takes three arguments: the photo id as a decimal string, a user id and a type. It returns
     * the new share count from the response, or "" when the request fails, the HTTP code is not
     * 200, errno is not 0 or the JSON cannot be read.
     */
    private class AlbumShareTask extends CallbackAsyncTask2<String, Void, String> {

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

    public void shareClick(DragUserAlbumInfo info, int position) {
        tipText.setVisibility(GONE);
        // Clearing the field means openShareActivity uses only the looked-up user and adds no
        // comefrom extra.
        userInfo = null;
        PreferenceUtils.putBoolean("popedLiveShareTip_PhotosActivity", true);
        BlogShareView.shareManager = new ShareHelper();
        BlogShareView.shareManager.setShareTitle(activity.currentAlbumInfo != null ? activity.currentAlbumInfo.userid : "");
        BlogShareView.shareManager.setPageTag(PhotosActivity.class.getName());
        BlogShareView.shareManager.setImageUrl(info.m_imageNetWorkUrl);
        openShareActivity(info, shareView.getTv_share_num(), shareView.getIv_share(), position);
    }
}
