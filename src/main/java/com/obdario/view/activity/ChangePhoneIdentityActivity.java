/*
 * Confirms the user's identity by face verification before they may change their bound phone
 * number. A cached page description (icon, text lines, button label and tag) is shown at once,
 * then replaced and re-cached when the presenter's fresh load arrives. Tapping the button either
 * opens its tag as a scheme URL or, for the face-verify tag, checks the camera permission and runs
 * a two-step exchange. An "init" request yields a certify id for ZIMFacade's face check, then a
 * "select" request reports that id. The reply opens SetNewPhoneActivity with the intent's original
 * KEY_DATA.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.presenter.IdentityView;
import com.obdario.view.presenter.MobileBindPresenter;
import com.obdario.view.presenter.MobileBindPresenterImpl;
import com.obdario.view.model.bean.IdentityBean;
import com.obdario.view.model.bean.MobileIdentityPageResult;

public class ChangePhoneIdentityActivity extends BaseObdaRioActivity implements View.OnClickListener, IdentityView {

    /**
     * Expected to be set through setPresenter while MobileBindPresenterImpl is built in initData,
     * which uses it right afterwards.
     */
    private MobileBindPresenter presenter;
    private TextView            nextButton;
    private ImageView           iconView;
    private TextView            contentText;
    private LinearLayout        contentLayout;
    /**
     * KEY_DATA extra received from the intent and forwarded unchanged to SetNewPhoneActivity.
     */
    private String              originalData;
    /**
     * Created in loadCachedPage and reused when caching the fresh page, so loadCachedPage must run
     * before showMobileIdentityPage.
     */
    private GsonParser          gson;
    /**
     * Label from the last shown page, restored when the button is re-enabled; null until a page
     * has been shown.
     */
    private String              buttonText;

    private void loadCachedPage() {
        gson = new GsonParser();
        // The cache key includes the user id, so a page cached for one account is not shown to
        // another.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MOBILE_IDENTITY_PAGE_" + AppSession.getInstance().getUserId());
        if (StringUtil2.isNotEmpty(json)) {
            MobileIdentityPageResult result = gson.parse(json, MobileIdentityPageResult.class);
            if (result != null && result.getData() != null) {
                // Shown right away so the screen has content while the network load runs.
                showPage(result);
            }
        }
    }

    private void startFaceVerify() {
        String metaInfo = ZIMFacade.getMetaInfos(this);
        // Any non-zero value disables the button, so a second verification cannot start while the
        // init request is pending.
        setNextButtonEnabled(1);
        // Step one sends the device meta info with no certify id; the reply is handled in
        // showIdentity.
        presenter.verifyIdentity("init", metaInfo, "");
    }

    /**
     * 0 enables the button and restores buttonText; any other value disables it and replaces its
     * label.
     */
    private void setNextButtonEnabled(int enable1) {
        if (nextButton != null) {
            if (enable1 == 0) {
                nextButton.setEnabled(true);
                nextButton.setText(buttonText);
            } else {
                nextButton.setEnabled(false);
                nextButton.setText("");
            }
        }
    }

    private void showPage(MobileIdentityPageResult result) {
        if (result != null && result.getData() != null) {
            MobileIdentityPageResult.DataBean data = result.getData();
            ImageLoaderHelper.getInstance().displayWithPlaceholder(this, data.getIcon(), iconView, 0);
            contentText.setText(data.getContent());
            if (CollectionUtils.isNotEmpty(data.getContent_list())) {
                contentLayout.setVisibility(View.VISIBLE);
                // Old rows are removed first because the cached page and the fresh page both pass
                // through here, and the list would otherwise appear twice.
                contentLayout.removeAllViews();

                for (String content : data.getContent_list()) {
                    TextView textView = new TextView(this);
                    textView.setText(content);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.common_c_555555));
                    textView.setIncludeFontPadding(false);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 6 dp top margin is converted to pixels for the layout params.
                    layoutParams.topMargin = DensityUtils.dp2px(this, 6);
                    contentLayout.addView(textView, layoutParams);
                }
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            buttonText = data.getButton_text();
            nextButton.setText(data.getButton_text());
            // The tag drives onClick, choosing face verification or a scheme URL to open.
            nextButton.setTag(data.getButton_tag());
        }
    }

    private void initData() {
        // presenter 通过 setPresenter 回传
        new MobileBindPresenterImpl(this);
        // Installed before getMetaInfos or ZIMFacadeBuilder are used on this screen.
        ZIMFacade.install(this);
        originalData = getIntent().getStringExtra("KEY_DATA");
        // The cached page comes first and the network load second; showMobileIdentityPage then
        // overwrites the page and re-caches it.
        loadCachedPage();
        presenter.loadMobileIdentityPage();
    }

    private void initView() {
        nextButton = (TextView) findViewById(R.id.tv_next);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        contentText = (TextView) findViewById(R.id.tv_content);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void showIdentity(IdentityBean result) {
        // A null reply ends the flow and re-enables the button.
        if (result == null) {
            setNextButtonEnabled(0);
            return;
        }
        if ("init".equals(result.getAction())) {
            // Without a certify id there is nothing to verify, so the button is re-enabled.
            if (StringUtils2.isNotEmpty(result.getCertifyid())) {
                String configName = "auth_page.json";
                // Male users get a different face-check UI config file; everyone else uses
                // auth_page.json.
                if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                    configName = "man_auth_page.json";
                }

                ZIMFacade zimFacade = ZIMFacadeBuilder.create(ChangePhoneIdentityActivity.this);
                zimFacade.setCustomUIConfig(2, configName);

                zimFacade.verify(result.getCertifyid(), true, null, new ZIMCallback() {
                    @Override
                    public boolean response(ZIMResponse response) {
                        // Step two runs whatever the ZIMResponse holds: the certify id is sent
                        // with action "select", and its reply comes back to showIdentity.
                        presenter.verifyIdentity("select", "", result.getCertifyid());
                        return true;
                    }
                });
            } else {
                setNextButtonEnabled(0);
            }
        } else {
            // Any action other than "init" counts as the final reply: its message is toasted, and
            // the user moves on to entering the new number while this screen closes.
            setNextButtonEnabled(0);
            ToastUtils.show(result.getContent());

            Intent intent = new Intent(this, SetNewPhoneActivity.class);
            intent.putExtra("KEY_DATA", originalData);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setPresenter(MobileBindPresenter obj) {
        presenter = obj;
    }

    @Override
    public void showMobileIdentityPage(MobileIdentityPageResult result) {
        if (result != null && result.getData() != null) {
            showPage(result);

            // The fresh page is cached under the per-user key for the next visit.
            AppCacheDao.getInstance().saveJson("KEY_MOBILE_IDENTITY_PAGE_" + AppSession.getInstance().getUserId(), gson.toJsonString(result));
        }
    }

    @Override
    public void onRequestFailed(NetResult result) {
        // Shared error handling runs first; only a failure whose data is "identity" re-enables the
        // button, and other failures leave its state alone.
        handleErrorAction(result);
        if (result != null && result.getData() instanceof String) {
            if ("identity".equals((String) result.getData())) {
                setNextButtonEnabled(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Face verification resumes only when the permission screen returned OK and the camera
        // permission is now granted.
        if (resultCode == RESULT_OK && requestCode == 101010 && PermissionUtils.hasPermissions(this, "android.permission.CAMERA")) {
            startFaceVerify();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next && v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            // Takes the face path when the tag is a prefix of this scheme string, such as the full
            // string itself; any other tag is opened as a scheme URL.
            if ("obdario://change_mobile_aliyunrz".startsWith(tag)) {
                if (!PermissionUtils.hasPermissions(this, "android.permission.CAMERA")) {
                    // Request code 101010 links this launch to the check in onActivityResult.
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", "android.permission.CAMERA")
                            .navigation(this, 101010);
                    return;
                }
                startFaceVerify();
            } else {
                ConfigResponseParser.openSchemeUrl(tag, this);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_identity);
        initView();
        // initView runs first because initData may render the cached page into the views it binds.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches this view from the presenter when the screen goes away.
            presenter.detachView();
        }
    }
}
