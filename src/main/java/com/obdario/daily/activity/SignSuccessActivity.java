/*
 * Shows a sign-in result popup built from the SignSuccessResultBean in the intent extra "data".
 * onCreate binds the views in init and then fills them in initData; onResume and the
 * EVENT_CODE_0122 event fill them again from the same bean. Back presses and outside touches are
 * ignored, so the page closes only through the close button, a popup tap that does not take the
 * video-ad path, or EVENT_CODE_0183.
 */
package com.obdario.daily.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.ad.AdManager;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.view.BaseObdaRioActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打卡弹窗结果
 */
@EventBusEnabled
public class SignSuccessActivity extends BaseObdaRioActivity {

    private ImageView closeButton;

    private ImageView popupImage;

    private TextView messageText;

    private TextView doubleDescText;

    private TextView tagText;

    private LinearLayout popupLayout;

    private ImageView tagIcon;

    /**
     * Read once in onCreate and never reloaded, so every refresh redraws the same result; when
     * null, initData returns and the layout keeps its default content.
     */
    private SignSuccessResultBean resultBean;

    /**
     * Set by initData from resultBean; while it is null, a popup tap only closes the page, with no
     * ad path and no scene opened.
     */
    private SignPopupInfoBean popupInfo;

    /**
     * From the boolean extra "cmd", false when absent; when true, init clears the ad video bean
     * held by AdManager.
     */
    private boolean fromCommand;

    private void closeActivity() {
        finish();
        // Called right after finish so the page closes with no exit animation; both 0 values mean
        // no animation resource.
        overridePendingTransition(0, 0);
    }

    /**
     * 视频广告：the tag's scene (opened right after) plays the ad; the loading shows until
     * EVENT_CODE_0122 reports the ad's reward or the page pauses, as on the task list.
     */
    private void showVideoAd() {
        showProgress();
    }

    /** 重新显示签到结果 */
    private void refreshPage() {
        initData();
    }

    /**
     * Returns without touching any view when the result bean or its popup info is null. It runs
     * from onCreate and again from every onResume, so on first display it fills the views twice
     * with the same values.
     */
    private void initData() {
        if (resultBean == null) {
            return;
        }

        popupInfo = resultBean.getPopup_info();
        if (popupInfo == null) {
            return;
        }

        // 图片尺寸处理
        ViewGroup.LayoutParams layoutParams = popupImage.getLayoutParams();
        // Only popup type "10" forces a 120dp square image; other types keep the size from the
        // layout.
        if ("10".equals(popupInfo.getType())) {
            layoutParams.width = DensityUtils.dp2px(this, 120);
            layoutParams.height = DensityUtils.dp2px(this, 120);
            popupImage.setLayoutParams(layoutParams);
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, popupInfo.getImg_url_o(), popupImage, -1);
        messageText.setText(popupInfo.getMessage());
        if (StringUtils2.isNotEmpty(popupInfo.getDouble_desc())) {
            doubleDescText.setText(Html.fromHtml(popupInfo.getDouble_desc()));
        }
        tagText.setText(popupInfo.getTag_text());
        if (StringUtils2.isNotEmpty(popupInfo.getTag_text_icon())) {
            tagIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(tagIcon.getContext(), popupInfo.getTag_text_icon(), tagIcon, 0);
        } else {
            tagIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, since it looks up the views, and before initData, which
     * writes to them.
     */
    protected void init() {
        closeButton = findViewById(R.id.top_btn_back);
        popupImage = findViewById(R.id.image);
        messageText = findViewById(R.id.message);
        doubleDescText = findViewById(R.id.tv_reward_name);
        tagText = findViewById(R.id.tv_tag_text);
        popupLayout = findViewById(R.id.ll_popup);
        tagIcon = findViewById(R.id.iv_tag_icon);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag is treated as empty, so it fails the prefix test and the tap closes
                // the page.
                if (popupInfo != null && StringUtils2.nullToEmpty(popupInfo.getTag()).startsWith("obdario://video_ad")) {
                    // When the audio room controller returns true for "normal_toast", the tap ends
                    // here: no loading is shown and the tag's scene is not opened.
                    boolean isBackpack = LiveAudioRoomController.getInstance().handleAction(SignSuccessActivity.this, "normal_toast");
                    if (isBackpack) {
                        return;
                    }
                    showVideoAd();
                } else {
                    closeActivity();
                }
                // Both branches reach this point, so the tag's scene opens after the loading
                // starts or after finish has been called.
                if (popupInfo != null) {
                    ConfigResponseParser.openScene(popupInfo.getTag(), SignSuccessActivity.this);
                }
            }
        });

        if (fromCommand) {
            AdManager.setAdVideoBean(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_success);

        resultBean = (SignSuccessResultBean) getIntent().getSerializableExtra("data");
        fromCommand = getIntent().getBooleanExtra("cmd", false);

        init();
        initData();
        setFinishOnTouchOutside(false);

        ViewHelper.getInstance().applyViews(messageText, doubleDescText, popupLayout);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading shown by showVideoAd once the page leaves the foreground.
        hideProgress();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Runs on the main thread; every code other than these two is ignored.
        switch (event.getCode()) {
            case "EVENT_CODE_0122":
                hideProgress();
                refreshPage();
                break;
            case "EVENT_CODE_0183":
                closeActivity();
                break;
            default:
                break;
        }
    }


}
