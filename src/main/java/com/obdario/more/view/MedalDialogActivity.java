/*
 * Shows one medal, passed in the launching intent, as a dialog-styled screen. It shows the name, a
 * description rendered through FaceGifHelper, the lit icon and a colored line about the prestige
 * or charm bonus, picked by the "index" extra. When the medal is not owned, its islitup value is
 * "1" and buttons are allowed, it also shows a progress bar, the gold cost and a buy button. The
 * buy button starts MedalGiftListTask with this activity as its DataCallback, and onDataLoaded
 * hands a successful result to whichever medal list activity has a live static instance before
 * closing. onCreate must build the image options and run initView and initFaceManager before
 * loadMedal, which uses all three.
 */
package com.obdario.more.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.task.MedalGiftListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 勋章
 */
public class MedalDialogActivity extends BaseActivity implements DataCallback {

    private TextView nameText;
    private TextView descText;
    private TextView prestigeText;
    private ImageView closeButton;
    private ImageView medalImage;

    /* 勋章数据 */
    private MedalEntity medal;

    // 勋章头像选项
    private DisplayImageOptions imageOptions = null;

    /**
     * 点亮进度部分
     */
    private LinearLayout progressContainer;
    /**
     * A plain TextView used as a bar: loadMedal sets its layout width in pixels from the medal
     * percentage.
     */
    private TextView progressBar;
    private TextView progressText;
    private TextView goldsText;
    private Button buyButton;

    /**
     * Created and its thread started in initFaceManager, then stopped with its caches cleared in
     * onDestroy; loadMedal falls back to plain text when it is null.
     */
    private com.obdario.chat.view.face.FaceGifHelper faceManager;
    /**
     * 1 威望
     * 其他 魅力
     */
    private int medalIndex = 0;

    /**
     * Filled in loadMedal from the extra spelled "toUserid", then passed to the buy task and to
     * the list activities on success.
     */
    private String toUserId = "";

    /**
     * Stays true unless the intent carries "showButton"; false hides the whole progress and buy
     * section even for a medal that is not owned.
     */
    private boolean showButton = true;

    /**
     * Binds the views of the medal_dialog layout, so it must run after setContentView; closing
     * goes through the overridden finish so the fade applies.
     */
    private void initView(){
        nameText = (TextView) findViewById(R.id.medal_name_text_view);
        descText = (TextView) findViewById(R.id.medal_info_text_view);
        prestigeText = (TextView) findViewById(R.id.medal_prestige_text_view);
        closeButton = (ImageView) findViewById(R.id.close_image_view);
        medalImage = (ImageView) findViewById(R.id.icon_image_view);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressContainer = (LinearLayout) findViewById(R.id.medal_progress_lin);
        progressBar = (TextView) findViewById(R.id.medal_progress_text_view);
        progressText = (TextView) findViewById(R.id.medal_progress_text_text_view);
        goldsText = (TextView) findViewById(R.id.medal_golds_needed_text_view);
        buyButton = (Button) findViewById(R.id.medal_gold_buy_button);
    }

    /**
     * Sets the helper to non-animated and enabled, then starts its background thread, which
     * onDestroy stops.
     */
    private void initFaceManager() {
        faceManager = new com.obdario.chat.view.face.FaceGifHelper(this);
        faceManager.setFaceSize(com.luck.picture.lib.R.color.common_c_2bb2ff);
        faceManager.setAnimated(false);
        faceManager.setEnabled(true);
        faceManager.startThread();
    }

    @Override
    public void onDataLoaded(final int caller, Map<String, Object> params) {
        if (caller == 1) {
            int errNo = ((Integer) params.get("errno")).intValue();
            List data = (List) params.get("gifts");
            // On success both list activities are checked separately, so if both static instances
            // are alive, both receive the gifts list and target user before this dialog closes.
            if (errNo == 0) {
                if (GetMedalListActivity.instance != null) {
                    GetMedalListActivity.instance.confirmLightMedal(data, toUserId);
                }
                if (GetMedalListNewActivity.instance != null) {
                    GetMedalListNewActivity.instance.showConfirmDialog(data, toUserId);
                }
                finish();
            } else if (errNo == 619) {
                finish();
                if (GetMedalListActivity.instance != null) {
                    if (CommonUtils.isFirstCharge()) {
                        CommonUtils.showConfirmDialog(GetMedalListActivity.instance, "");
                        // Returning here skips the GetMedalListNewActivity block, so when both
                        // instances exist only the older list shows the first-charge dialog.
                        return;
                    } else {
                        GetMedalListActivity.instance.showInsufficientCoinDialog();
                    }
                }
                if (GetMedalListNewActivity.instance != null) {
                    if (CommonUtils.isFirstCharge()) {
                        CommonUtils.showConfirmDialog(GetMedalListNewActivity.instance, "");
                    } else {
                        GetMedalListNewActivity.instance.syncUserInfo();
                    }
                }
            } else {
                // Any other errno leaves the dialog open and shows a short toast through the
                // application context.
                Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void finish() {
        // The fade is applied after super.finish, so every close path (close button, success or
        // errno 619) uses the quick fade-in and fade-out pair.
        super.finish();
        overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medal_dialog);

        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.image_default_avatar).showImageOnFail(R.drawable.image_default_avatar)
        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // Defaults to 0 when absent, which selects the charm line rather than prestige.
        medalIndex = getIntent().getIntExtra("index", 0);

        if (getIntent().hasExtra("showButton")) {
            showButton = getIntent().getBooleanExtra("showButton", true);
        }

        initView();
        initFaceManager();
        loadMedal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceManager != null) {
            faceManager.clearCaches();
            faceManager.stopThread();
        }
    }

    /**
     * Reads the medal and target user from the intent each time it runs, so the "medal" extra must
     * hold a MedalEntity.
     */
    public void loadMedal() {
        medal = (MedalEntity) getIntent().getSerializableExtra("medal");
        toUserId = getIntent().getStringExtra("toUserid");
        nameText.setText(medal.getName());
        if (faceManager != null) {
            faceManager.showFaceSpans(medal.getDesc(), descText, medal.getDesc(), null, null, true);
        } else {
            descText.setText(medal.getDesc());
        }
        // Index 1 shows the prestige bonus; every other value, including the default 0, shows the
        // charm bonus.
        if (medalIndex == 1) {
            prestigeText.setText("点亮可获得" + medal.getPrestige() + "威望值加成");
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(prestigeText.getText().toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffe0a3"));
            // The prefix before the number is five characters, so the span starts at 5 and covers
            // only the number; for prestige "30" it colors indices 5 to 7.
            strBuilder.setSpan(foregroundColorSpan, 5, 5 + String.valueOf(medal.getPrestige()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            prestigeText.setText(strBuilder);
            // The text is built first and then hidden when the value is blank or "0", so a zero
            // bonus is never shown.
            if (StringUtil2.isBlank(medal.getPrestige()) || "0".equals(medal.getPrestige())) {
                prestigeText.setVisibility(View.GONE);
            }
        } else {
            prestigeText.setText("点亮可获得" + medal.getCharm() + "魅力值加成");
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(prestigeText.getText().toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffe0a3"));
            strBuilder.setSpan(foregroundColorSpan, 5, 5 + String.valueOf(medal.getCharm()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            prestigeText.setText(strBuilder);
            if (StringUtil2.isBlank(medal.getCharm()) || "0".equals(medal.getCharm())) {
                prestigeText.setVisibility(View.GONE);
            }
        }
        ImageLoader.getInstance().displayImage(medal.getImage_lighten(), medalImage, imageOptions);

        // The progress section appears only when is_own is "0", islitup is "1" and showButton is
        // true; every other combination hides all four views.
        if (medal.getIs_own().equals("0")) {
            if (medal.getIslitup().equals("1") && showButton) {
                progressContainer.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                // Example: percentage "37" gives 37.0, then 0.37, which "#.##" formats as "0.37"
                // and parseDouble reads back; the bar width is then 248dp in pixels times 0.37.
                double percentage = (double)StringUtil2.parseIntOrZero(medal.getPercentage());
                String format = "#.##";
                DecimalFormat df = new DecimalFormat(format);
                String formatPcntStr = df.format(percentage / 100);
                int progressWidth = (int) (DeviceUiUtils.dipToPx(MedalDialogActivity.this, 248.0f) * StringUtil2.parseDouble(formatPcntStr));
                // A non-zero width of 1 to 10 pixels is raised to 10 so a small progress stays
                // visible, while 0 stays 0 and draws no bar.
                if (progressWidth >= 1 && progressWidth <= 10) {
                    progressWidth = 10; //如果宽度小于背景的最小宽度，取最小值
                }

                // The existing layout params are changed in place; this runs from onCreate before
                // the first layout pass, so the new width takes effect.
                ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                layoutParams.width = progressWidth;

                // Shows the raw percentage string, not the two-decimal value used for the width.
                progressText.setText("当前进度："+medal.getPercentage()+"%");
                goldsText.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.VISIBLE);
                goldsText.setText("点亮所需金币：" + medal.getNeedgolds());
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the medal id, the target user and an empty third argument; the
                        // reply arrives through this activity's onDataLoaded.
                        new MedalGiftListTask(MedalDialogActivity.this).startTask(new String[]{medal.getId(), toUserId, ""});
                    }
                });
            } else {
                progressContainer.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                goldsText.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
            }
        } else {
            progressContainer.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            goldsText.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }

    }
}
