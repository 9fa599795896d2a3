package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.R;
import com.obdario.common.GsonHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.asynctask.GetAdInfoAsynctask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.NearlistRightIconSetBean;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.view.BaseFragmentActivity;

import java.util.Map;

/**
 * 附近 (main tab): the nearby user list (NearByUserFragment) under a title bar. The bar's left
 * icon is the one the nearby list config gives (common_KEY_NEARLIST_LEFT_ICON_SET), the ad strip
 * shows the nearby ad (flag 1), and the bar turns opaque as the list scrolls.
 */
public class NearByActivityNew extends BaseFragmentActivity implements IAscTaskCallBack, View.OnClickListener {
    /** Scroll distance (px) over which the title bar goes from clear to opaque. */
    private static final int TITLE_FADE_DISTANCE = 300;
    private static final int NEARBY_AD_FLAG = 1;

    /** Set by the list when an advanced search filter is active. */
    public boolean hasFilter = false;

    private View titleLayout;
    private TextView titleText;
    private ImageView leftIcon;
    private ImageView adImage;
    private AdInfo adInfo;
    private NearlistRightIconSetBean leftIconSet;
    private NearByUserFragment userFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_new);
        titleLayout = findViewById(R.id.nearby_title_layout);
        titleText = (TextView) findViewById(R.id.nearby_title);
        leftIcon = (ImageView) findViewById(R.id.nearby_left_icon);
        adImage = (ImageView) findViewById(R.id.nearby_ad_image);
        leftIcon.setOnClickListener(this);
        adImage.setOnClickListener(this);
        updateLeftIcon();
        resetLooper();
        userFragment = NearByUserFragment.newInstance(0, false, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.nearby_fragment_container, userFragment).commitAllowingStateLoss();
    }

    /** Shows the left icon of the stored nearby config, hidden when there is none. */
    public void updateLeftIcon() {
        if (leftIcon == null) {
            return;
        }
        String json = PreferenceManager2.getInstance().getString("common_KEY_NEARLIST_LEFT_ICON_SET", "");
        leftIconSet = null;
        if (StringUtils2.isNotEmpty(json)) {
            try {
                leftIconSet = GsonHelper.fromJson(json, NearlistRightIconSetBean.class);
            } catch (Exception e) {
                leftIconSet = null;
            }
        }
        if (leftIconSet == null || StringUtils2.isEmpty(leftIconSet.getIcon_url())) {
            leftIcon.setVisibility(View.GONE);
            return;
        }
        leftIcon.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, leftIconSet.getIcon_url(), leftIcon, 0);
    }

    /** The title bar's background follows the list: clear at the top, opaque past the fade distance. */
    public void onScrollOffset(long distance, boolean scrollingUp) {
        if (titleLayout == null || titleLayout.getBackground() == null) {
            return;
        }
        long clamped = Math.max(0, Math.min(distance, TITLE_FADE_DISTANCE));
        titleLayout.getBackground().mutate().setAlpha((int) (255 * clamped / TITLE_FADE_DISTANCE));
    }

    /** Back to the top: the title bar is clear again. */
    public void resetLooper() {
        onScrollOffset(0, false);
    }

    /** While the list shows its empty view, the title is hidden. */
    public void onEmptyHook(boolean empty) {
        if (titleText != null) {
            titleText.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /** Asks the server for the nearby ad again; the cached one shows meanwhile. */
    public void reloadAdInfo() {
        showAd(new ParseServerInfo().parseAdInfo(ApplicationBase.settings.getString("nearbyAdInfo", null)));
        new GetAdInfoAsynctask(this).execute(String.valueOf(NEARBY_AD_FLAG));
    }

    private void showAd(AdInfo info) {
        adInfo = info;
        if (adImage == null) {
            return;
        }
        if (info == null || StringUtils2.isEmpty(info.getAid()) || StringUtils2.isEmpty(info.getAdpic())) {
            adImage.setVisibility(View.GONE);
            return;
        }
        adImage.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, info.getAdpic(), adImage, 0);
    }

    /** Opens the ring reward picture; only while this tab is shown. */
    public boolean openRingImage(String json) {
        if (!isActivityVisible()) {
            return false;
        }
        runOnUiThread(() -> {
            Intent intent = new Intent(this, RingImageActivity.class);
            intent.putExtra("KEY_DATA", json);
            startActivity(intent);
        });
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon) {
            if (leftIconSet != null && StringUtils2.isNotEmpty(leftIconSet.getIcon_tag())) {
                ConfigResponseParser.openScheme(leftIconSet.getIcon_tag(), this);
            }
        } else if (v == adImage) {
            if (adInfo != null && StringUtils2.isNotEmpty(adInfo.getUrl())) {
                ConfigResponseParser.openUrl(adInfo.getUrl(), this);
            }
        }
    }

    @Override
    public void dobeforeAscTask(int taskID, Map<String, Object> data) {
    }

    @Override
    public void doInAscTask(int taskID, Map<String, Object> data) {
    }

    @Override
    public void doAfterAscTask(int taskID, Map<String, Object> data) {
        if (data != null && data.get("adInfo") instanceof AdInfo) {
            showAd((AdInfo) data.get("adInfo"));
        }
    }

    @Override
    public void doWhenCancelAscTask(int taskID, Map<String, Object> data) {
    }
}
