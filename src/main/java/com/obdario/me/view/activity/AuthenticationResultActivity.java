/*
 * Shows the result of one verification type (codes "2" to "6") on a sized card, and lets the user
 * choose whether house or car details are visible to visitors. The type code comes from saved
 * state or the launching intent. onCreate builds the views, creates the presenter and asks it for
 * the current user's result. The presenter answers through showAuthentication, which keeps the
 * result and hands it to renderResult to fill the card for that type. Releasing the switch asks
 * the presenter for the opposite flag, and onFlagUpdated writes the confirmed flag into the kept
 * result and redraws.
 */
package com.obdario.me.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.bumptech.glide.Glide;
import com.obdario.me.presenter.AuthenticationPresenter;
import com.obdario.me.presenter.AuthenticationPresenterImpl;
import com.obdario.me.presenter.AuthenticationView;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.R;

public class AuthenticationResultActivity extends BaseObdaRioActivity implements AuthenticationView {

    private CommonTitleView titleView;
    private ConstraintLayout cardLayout;
    private LinearLayout layoutHiddenTip;
    private TextView textHiddenLabel;
    private TextView textHiddenValue;
    private LinearLayout layoutContent;
    private TextView textVerifyLabel;
    private LinearLayout layoutVerify;
    private ImageView imageBrand;
    private TextView textMainValue;
    private TextView textVerifyValue;
    private TextView textTimeLabel;
    private TextView textTimeValue;
    private LinearLayout layoutTime;

    private ConstraintLayout visibilitySwitchLayout;
    private CheckBox visibilitySwitch;
    private TextView switchTip;
    private TextView switchTitle;
    /**
     * Type code chosen by the caller. It drives the title, the icon and the flag update, and it is
     * saved across recreation.
     */
    private String authType;

    /**
     * Assigned only through setPresenter. initData and the switch listener call it without a null
     * check.
     */
    private AuthenticationPresenter presenter;
    /**
     * Last result from the presenter. It is null until the first showAuthentication, and the
     * switch ignores releases while it is null.
     */
    private AuthenticationResult result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492913);

        // Saved state takes precedence over the intent, so a recreated screen keeps its type.
        restoreAuthType(savedInstanceState);
        // Stops before initView because getTypeTitle and getTypeIconRes switch on authType, and a
        // switch on a null String throws NullPointerException.
        if (authType == null) {
            finish();
            return;
        }

        initView();

        // The instance is not kept here. The presenter field is filled through setPresenter, and
        // initData on the next line uses that field.
        new AuthenticationPresenterImpl(this);
        initData();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the intent extra, so restoreAuthType reads one key from either
        // source.
        outState.putString("me_KEY_AUTHENTICATION_TYPE", authType);
    }

    private void restoreAuthType(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            authType = savedInstanceState.getString("me_KEY_AUTHENTICATION_TYPE");
        } else {
            authType = getIntent().getStringExtra("me_KEY_AUTHENTICATION_TYPE");
        }
    }

    private void initView() {
        initTitle();

        //调整布局
        cardLayout = findViewById(R.id.cardLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        // Card width is the screen width minus 22dp on each side, and height keeps a 317:190
        // ratio. Example: a 1080px screen at density 3 gives 1080 - 132 = 948 wide and 948 * 190 /
        // 317 = 568 high (integer division).
        layoutParams.width = DeviceUiUtils.getScreenWidth() - DeviceUiUtils.dp2px(this, 22) * 2;
        layoutParams.height = layoutParams.width * 190 / 317;
        cardLayout.setLayoutParams(layoutParams);

        ImageView typeIcon = findViewById(R.id.cardIcon);
        typeIcon.setImageResource(getTypeIconRes());

        //隐藏信息栏
        layoutHiddenTip = findViewById(R.id.cardText1);
        textHiddenLabel = findViewById(R.id.cardTitle1);
        textHiddenValue = findViewById(R.id.cardMessage1);

        //信息栏
        layoutContent = findViewById(R.id.cardText2);
        textVerifyLabel = findViewById(R.id.cardTitle2);
        textVerifyValue = findViewById(R.id.cardMessage2);
        //时间栏
        layoutTime = findViewById(R.id.cardText3);
        textTimeLabel = findViewById(R.id.cardTitle3);
        textTimeValue = findViewById(R.id.cardMessage3);
        //主信息栏
        layoutVerify = findViewById(R.id.cardText0);
        imageBrand = findViewById(R.id.cardTitle0);
        textMainValue = findViewById(R.id.cardMessage0);

        visibilitySwitchLayout = findViewById(2131297223);
        switchTitle = findViewById(2131297225);
        switchTip = findViewById(2131297224);
        visibilitySwitch = findViewById(2131297222);
        // Consumes every touch by returning true, so the CheckBox never toggles by itself. Its
        // checked state changes only when a bind method or onFlagUpdated sets it.
        visibilitySwitch.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (result == null) {
                    return true;
                }

                boolean isChecked = visibilitySwitch.isChecked();
                // Asks for the opposite of the current state: a checked switch sends "0" with
                // false, and an unchecked one sends "1" with true.
                String newValue = isChecked ? "0" : "1";
                presenter.updateFlag(newValue, authType, !isChecked);

            }

            return true;
        });
        ViewHelper.getInstance().adjustCardViews(typeIcon, (ViewGroup) findViewById(R.id.content_layout), findViewById(R.id.cardPrivacyIcon), findViewById(2131304090), visibilitySwitchLayout);
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(getTypeTitle());

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(2131236227);
        titleView.getIv_left().setOnClickListener(v -> {
            AuthenticationResultActivity.this.finish();
        });
    }

    private void initData() {
        String userId = AppSession.getInstance().getUserId();
        presenter.submitAuthentication(userId, authType);
    }

    /**
     * Maps the type code to the title: 6 house, 5 vehicle, 4 education, 2 real name, 3 phone. Any
     * other code yields an empty string.
     */
    private String getTypeTitle() {
        switch (authType) {
            case "6"://房产
                return "房产认证";
            case "5"://车辆
                return "车辆认证";
            case "4"://学历
                return "学历认证";
            case "2"://实名
                return "实名认证";
            case "3"://手机
                return "手机认证";
        }
        return "";
    }

    /**
     * Same mapping for the card icon resource. Any other code yields 0.
     */
    private int getTypeIconRes() {
        switch (authType) {
            case "6"://房产
                return 2131230959;
            case "5"://车辆
                return 2131230955;
            case "4"://学历
                return 2131230957;
            case "2"://实名
                return 2131230961;
            case "3"://手机
                return 2131230962;
        }

        return 0;
    }

    @Override
    public void onRequestError(NetResult netResult) {
        // Hands request failures to the base activity's shared error handling.
        handleErrorAction(netResult);
    }

    @Override
    public void showAuthentication(AuthenticationResult result) {
        // Kept so that the switch listener and onFlagUpdated can work on it later.
        this.result = result;
        renderResult(result);
    }

    private void renderResult(AuthenticationResult result) {
        // Without verify_info nothing is bound, and the card is not made visible, because that
        // happens only further down.
        AuthenticationResult.VerifyInfo verifyInfo = result.getVerify_info();
        if (verifyInfo == null) {
            return;
        }

        // Dispatches on the result's own type code. A code outside the five cases binds nothing
        // but still shows the card.
        switch (result.getType()) {
            case "6"://房产
                bindHouseInfo(verifyInfo);
                break;
            case "5"://车辆
                bindCarInfo(verifyInfo);
                break;
            case "4"://学历
                bindEducationInfo(verifyInfo);
                break;
            case "2"://实名
                bindIdCardInfo(verifyInfo);
                break;
            case "3"://手机
                bindMobileInfo(verifyInfo);
                break;
        }

        cardLayout.setVisibility(View.VISIBLE);

        // The background is fetched asynchronously on every render, including re-renders after a
        // flag change. On failure the card keeps whatever background it already has.
        if (StringUtils2.isNotEmpty(result.getBg_img())) {
            RensaVioImageLoader.getInstance().downloadBitmap(result.getBg_img(), new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                    cardLayout.setBackground(new BitmapDrawable(loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Fills the phone row. This is the only binder that changes the time row's visibility, hiding
     * it when there is no verify time.
     */
    private void bindMobileInfo(AuthenticationResult.VerifyInfo verifyInfo) {
        textVerifyLabel.setText("手机：");
        textVerifyValue.setText(verifyInfo.getMobile());
        textVerifyValue.setTextColor(Color.parseColor("#2295D3"));

        if (StringUtils2.isNotEmpty(verifyInfo.getVerify_time())) {
            layoutTime.setVisibility(View.VISIBLE);
            textTimeValue.setText(verifyInfo.getVerify_time());
        } else {
            layoutTime.setVisibility(View.GONE);
        }

        updateBottomPadding();
    }

    /**
     * Puts the name in the main row with no brand image, and the id number in the info row with
     * its label hidden.
     */
    private void bindIdCardInfo(AuthenticationResult.VerifyInfo verifyInfo) {
        layoutVerify.setVisibility(View.VISIBLE);
        imageBrand.setVisibility(View.GONE);
        textMainValue.setText(verifyInfo.getName());
        textMainValue.setSingleLine(false);

        textVerifyLabel.setVisibility(View.GONE);
        textVerifyValue.setText(verifyInfo.getIdcard());

        textTimeValue.setText(verifyInfo.getVerify_time());

        updateBottomPadding();
    }

    private void bindHouseInfo(AuthenticationResult.VerifyInfo verifyInfo) {
        // A null is_show counts as hidden, since only the exact string "1" shows details.
        if ("1".equals(StringUtils2.nullToEmpty(verifyInfo.getIs_show()))) {//可以展示
            layoutVerify.setVisibility(View.VISIBLE);
            imageBrand.setVisibility(View.GONE);

            String city = StringUtils2.nullToEmpty(verifyInfo.getCity());
            String community = StringUtils2.nullToEmpty(verifyInfo.getCommunity());

            if (StringUtils2.isNotEmpty(community)) {
                community = "(" + community + ")";
            }

            // Example: city "AB" and community "CD" give "AB(CD)". The span below covers indices 2
            // to 6, so only the bracketed community is drawn at 12dp.
            String text = city + community;
            SpannableString ss = new SpannableString(text);
            if (StringUtils2.isNotEmpty(community)) {

                //设置字体大小（true表示前面的字体大小单位为dip）
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
                ss.setSpan(ass, city.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }


            textMainValue.setText(ss);
            textMainValue.setSingleLine(false);
            layoutHiddenTip.setVisibility(View.GONE);
            textVerifyLabel.setText("户型：");
            textVerifyValue.setText(verifyInfo.getHouse_type());
            textVerifyValue.setTextColor(Color.parseColor("#FFFFFF"));

        } else {//不可展示
            // The hidden-tip row replaces the main row, and both rows read as hidden in the same
            // highlight color.
            layoutVerify.setVisibility(View.GONE);
            layoutHiddenTip.setVisibility(View.VISIBLE);

            textHiddenLabel.setText("城市：");
            textHiddenValue.setText("已设置隐藏");
            textHiddenValue.setTextColor(Color.parseColor("#DF4F4F"));

            textVerifyLabel.setText("户型：");
            textVerifyValue.setText("已设置隐藏");
            textVerifyValue.setTextColor(Color.parseColor("#DF4F4F"));

        }

        textTimeValue.setText(verifyInfo.getVerify_time());

        switchTitle.setText("允许访客查看房产详情");
        switchTip.setText("关闭后，来访的用户将看不到您的房产详情");

        //visibilitySwitchLayout
        boolean isShow = "1".equals(StringUtils2.nullToEmpty(verifyInfo.getIs_show()));
        visibilitySwitch.setChecked(isShow);
        if ("1".equals(StringUtils2.nullToEmpty(verifyInfo.getShow_hidden_switch()))) {
            visibilitySwitchLayout.setVisibility(View.VISIBLE);
        } else {
            visibilitySwitchLayout.setVisibility(View.GONE);
        }

        // Must run after the visibility changes above, because the padding is chosen from them.
        updateBottomPadding();
    }

    private void bindCarInfo(AuthenticationResult.VerifyInfo verifyInfo) {
        // Uses the same show/hide logic as the house card. Shown cars load the brand logo into the
        // image view and keep the brand on one line.
        if ("1".equals(StringUtils2.nullToEmpty(verifyInfo.getIs_show()))) {//可以展示
            layoutVerify.setVisibility(View.VISIBLE);
            imageBrand.setVisibility(View.VISIBLE);
            Glide.with(this).load(verifyInfo.getLogo()).into(imageBrand);
            textMainValue.setText(verifyInfo.getBrand());
            textMainValue.setSingleLine(true);

            layoutHiddenTip.setVisibility(View.GONE);
            textVerifyLabel.setText("型号：");
            textVerifyValue.setText(verifyInfo.getCar_type());
            textVerifyValue.setTextColor(Color.parseColor("#FFFFFF"));

        } else {//不可展示
            layoutVerify.setVisibility(View.GONE);
            layoutHiddenTip.setVisibility(View.VISIBLE);

            textHiddenLabel.setText("品牌：");
            textHiddenValue.setText("已设置隐藏");
            textHiddenValue.setTextColor(Color.parseColor("#5B70EE"));

            textVerifyLabel.setText("型号：");
            textVerifyValue.setText("已设置隐藏");
            textVerifyValue.setTextColor(Color.parseColor("#5B70EE"));

        }

        textTimeValue.setText(verifyInfo.getVerify_time());

        switchTitle.setText("允许访客查看车辆详情");
        switchTip.setText("关闭后，来访的用户将看不到您的车辆详情");

        //visibilitySwitchLayout
        boolean isShow = "1".equals(StringUtils2.nullToEmpty(verifyInfo.getIs_show()));
        visibilitySwitch.setChecked(isShow);
        if ("1".equals(StringUtils2.nullToEmpty(verifyInfo.getShow_hidden_switch()))) {
            visibilitySwitchLayout.setVisibility(View.VISIBLE);
        } else {
            visibilitySwitchLayout.setVisibility(View.GONE);
        }

        updateBottomPadding();
    }

    /**
     * Puts the school in the main row without a brand image, and the education level in the info
     * row.
     */
    private void bindEducationInfo(AuthenticationResult.VerifyInfo verifyInfo) {
        layoutVerify.setVisibility(View.VISIBLE);
        imageBrand.setVisibility(View.GONE);
        textMainValue.setText(verifyInfo.getSchool());
        textMainValue.setSingleLine(false);

        textVerifyLabel.setText("学历：");
        textVerifyValue.setText(verifyInfo.getEducation());

        textTimeValue.setText(verifyInfo.getVerify_time());
        updateBottomPadding();
    }

    //根据当前显示的信息栏设置时间栏的底部间距
    private void updateBottomPadding() {

        // Checks the main row first, so it wins over the hidden-tip row: 3dp when the main row is
        // visible, otherwise 2dp when the hidden tip is visible, otherwise 0.
        if (layoutVerify.getVisibility() == View.VISIBLE) {
            layoutTime.setPadding(0, 0, 0, DeviceUiUtils.dp2px(this, 3));
        } else if (layoutHiddenTip.getVisibility() == View.VISIBLE) {
            layoutTime.setPadding(0, 0, 0, DeviceUiUtils.dp2px(this, 2));
        } else {
            layoutTime.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onFlagUpdated(boolean flag) {
        // Before any result exists the update is ignored. Otherwise the redraw rebinds the rows,
        // sets the switch from is_show and reloads the background, and setChecked then matches the
        // switch to flag.
        if (result != null && result.getVerify_info() != null) {
            result.getVerify_info().setIs_show(flag ? "1" : "0");
            renderResult(result);
            visibilitySwitch.setChecked(flag);
        }
    }

    @Override
    public void setPresenter(AuthenticationPresenter presenter) {
        this.presenter = presenter;
    }
}
