/*
 * Shows a certificate screen built from a DivorceCertificateBean and lets the user save or share
 * it as an image. onCreate binds the views and renders any JSON copy cached under a key built from
 * the certificate id. It then asks the presenter for fresh data, and showDivorceCertificate
 * overwrites that cache and renders again. initData fills the texts, QR code, images and gradient
 * badges, and decides which action buttons show. Button clicks either pass a server tag to
 * ConfigResponseParser or open a share dialog or route. The share dialog calls back here with type
 * 1 or 2, which draws the certificate view into a JPEG in the gallery and, for type 2, also shares
 * it as a poster.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.dialog.ButtomShareIntradutionDialog;
import com.obdario.view.presenter.DivorceCertificateView;
import com.obdario.view.presenter.MarriageInfoPresenter;
import com.obdario.view.presenter.MarriageInfoPresenterImpl;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reached through ARouter at the path below, and serves as the presenter's view, the click
 * listener for both buttons and the share dialog's ResultCallback.
 */
@Route(path = "/app/DivorceCertificateActivity")
public class DivorceCertificateActivity extends BaseObdaRioActivity implements DivorceCertificateView, View.OnClickListener, ResultCallback {

    private CommonTitleView  titleView;
    /**
     * captureView is the view drawn into the saved bitmap, while certLayout only supplies that
     * bitmap's height.
     */
    private View  certLayout, captureView, buttonBar;
    private ImageView  headerImage, backgroundImage, toStatusImage, fromStatusImage, certImage, logoImage, qrCodeImage, bottomLogo;
    private CircleBorderImageView toAvatar, fromAvatar;
    private TextView certDate, certText, toNickname, toSubtext, fromNickname, fromSubtext, certNumber, shareUrlDesc, shareLinkButton, getCertButton, certButtons;
    private MarriageInfoPresenter presenter;
    /**
     * Stays null until the cache or the network supplies data, and both click handlers do nothing
     * while it is null.
     */
    private DivorceCertificateBean certificate;
    /**
     * onCreate replaces this with the intent extra, so a missing extra leaves it null and the
     * cache key then ends in "null".
     */
    private String certId = "";
    /**
     * An empty or null title makes the title bar fall back to its built-in text.
     */
    private String title = "";
    private GsonParser jsonParser;
    /**
     * Created lazily on the first render and stopped and released in onDestroy.
     */
    private FaceGifHelper faceDialog;
    /**
     * A new dialog is built on every share click, and only a dialog that is still showing gets the
     * poster share after capture.
     */
    private ButtomShareIntradutionDialog shareDialog;

    /**
     * The parser is created at construction so it already exists when onCreate reads the cache.
     */
    public DivorceCertificateActivity() {
        jsonParser = new GsonParser();
    }

    /**
     * Builds an oval with a two-stop gradient: the color key picks a start and end color, and the
     * direction code picks the orientation. An unknown color key gets the same pair as "dh". Codes
     * "1" to "7" move the start corner 45 degrees clockwise from the top, so "7" gives TL_BR,
     * while "0" or any unknown code gives TOP_BOTTOM. A null argument throws NullPointerException
     * from the string switch.
     */
    private GradientDrawable buildGradientDrawable(String direction, String color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        int[] colors = new int[2];
        switch (color) {
            case "dh":
                colors[0] = Color.parseColor("#c1c4ff");
                colors[1] = Color.parseColor("#966aff");
                break;
            case "yh":
                colors[0] = Color.parseColor("#ffdbc1");
                colors[1] = Color.parseColor("#ff6d49");
                break;
            case "la":
                colors[0] = Color.parseColor("#ffc8e0");
                colors[1] = Color.parseColor("#ff408a");
                break;
            case "jh":
                colors[0] = Color.parseColor("#ffc4cf");
                colors[1] = Color.parseColor("#f32b28");
                break;
            default:
                colors[0] = Color.parseColor("#c1c4ff");
                colors[1] = Color.parseColor("#966aff");
                break;
        }
        gd.setColors(colors);

        switch (direction) {
            case "1":
                gd.setOrientation(GradientDrawable.Orientation.TR_BL);
                break;
            case "2":
                gd.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                break;
            case "3":
                gd.setOrientation(GradientDrawable.Orientation.BR_TL);
                break;
            case "4":
                gd.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                break;
            case "5":
                gd.setOrientation(GradientDrawable.Orientation.BL_TR);
                break;
            case "6":
                gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                break;
            case "7":
                gd.setOrientation(GradientDrawable.Orientation.TL_BR);
                break;
            case "0":
            default:
                gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                break;
        }

        return gd;
    }

    /**
     * Uses the same key format that showDivorceCertificate writes, so the last fetched certificate
     * renders before the network reply. An empty entry or a parse result of null leaves the screen
     * untouched.
     */
    private void loadCachedCertificate() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_DIVORCE_CERTIFICATE_" + certId);
        if (StringUtils2.isNotEmpty(json)) {
            DivorceCertificateBean cert = jsonParser.parse(json, DivorceCertificateBean.class);
            if (cert != null) {
                certificate = cert;
                initData();
            }
        }
    }

    /**
     * The title comes from the intent, and the left icon closes the screen.
     */
    private void initTitleBar() {
        titleView = findViewById(R.id.common_titlebar);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("星语脱单证书");
        }
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    /**
     * The guard makes this safe to call on every render, because initData can run twice: once from
     * the cache and once from the network.
     */
    private void initFaceDialog() {
        if (faceDialog != null) {
            return;
        }
        faceDialog = new FaceGifHelper(this);
        faceDialog.setAnimated(true);
        faceDialog.setLoopPlay(true);
        faceDialog.start();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named with the current milliseconds, tells the
     * gallery about the file and shows a toast only for a plain save.
     */
    private void saveBitmapToGallery(Bitmap bitmap, boolean share) {
        String fileName = "pic_save_" + System.currentTimeMillis();
        //保存图片到sd卡
        File imgDir = new File(AppStorage.imageSaveDir);
        // mkdir creates only the last folder, so if it fails the method returns without saving or
        // notifying anyone.
        if (!imgDir.exists()) {
            if (!imgDir.mkdir()) {
                return;
            }
        }
        FileOutputStream fos = null;
        File imgFile = new File(imgDir, fileName + ".jpg");
        // On any write error the stream is closed and the method returns early, so the gallery is
        // not notified and no toast is shown.
        try {
            fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            return;
        }
        if (!TextUtils.isEmpty(imgFile.getAbsolutePath())) {
            BitmapUtils.notifyGallery(ApplicationBase.appContext, imgFile.getAbsolutePath());
        }
        // A share already leads to the poster share, so only a plain save gets the confirmation
        // toast.
        if (!share) {
            ToastUtils.showToast("已保存至手机系统相册");
        }
    }

    // Draws the certificate view into a bitmap after a short delay and saves it
    private void captureAndSave(final boolean share) {
        // Without write-storage permission it opens the permission screen and returns, so the user
        // has to start the save again after granting it.
        if (!PermissionUtils.hasPermission(SdkConfig.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(this);
            return;
        }
        if (captureView == null) {
            return;
        }
        // The loading indicator is hidden at the end of the delayed task, after the save and the
        // optional share.
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // ARGB_8888 uses 4 bytes per pixel, so a 1080-wide screen and a 2000-high layout
                // need about 8.6 MB for one capture.
                Bitmap bitmap = Bitmap.createBitmap(ApplicationBase.screenWidth, certLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                captureView.draw(canvas);
                saveBitmapToGallery(bitmap, share);
                // Only the share path (callback type 2) triggers the poster share, and only while
                // the dialog is still open.
                if (share && shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.shareByPoster();
                }
                hideLoading();
            }
        }, 500);
    }

    /**
     * Renders the current certificate into the bound views. Any exception is caught and printed,
     * which stops the rest of the fill but leaves the screen open. A null certificate renders
     * nothing.
     */
    private void initData() {
        try {
            initFaceDialog();
            if (certificate != null) {
                if (certificate.getCert_info() != null) {
                    DivorceCertificateBean.CertInfoBean certInfo = certificate.getCert_info();
                    // The certificate text goes through the face helper, so emoji markup in it is
                    // shown as images in certText.
                    faceDialog.showFaceSpans(certInfo.getCert_text(), certText, certInfo.getCert_text(), null, null, true);
                    certDate.setText(certInfo.getCert_date());
                    // The share URL is encoded as a 56-by-56 QR bitmap in the given dark violet.
                    qrCodeImage.setImageBitmap(QrCodeUtil.createQrCode(certInfo.getShare_url(), 56, 56, Color.parseColor("#6E5E87"), true));
                    shareUrlDesc.setText(certInfo.getShare_url_desc());
                    certNumber.setText(certInfo.getCert_num());

                    ImageLoadManager.getInstance().displayWithPlaceholder(this, certInfo.getCert_image(), certImage, -1);
                    ImageLoadManager.getInstance().displayWithPlaceholder(this, certInfo.getBottom_logo(), bottomLogo, -1);

                    if (certInfo.getTo_userinfo() != null) {
                        // Both badges use direction "7" (TL_BR) and take their color key from the
                        // status type. An empty type falls to the default color pair.
                        toStatusImage.setImageDrawable(buildGradientDrawable("7", StringUtils2.nullToEmpty(certInfo.getCert_status_type())));
                        ImageLoadManager.getInstance().displayWithPlaceholder(this, certInfo.getTo_userinfo().getAvatar(), toAvatar, -1);
                        toNickname.setText(certInfo.getTo_userinfo().getNickname());
                        toSubtext.setText(certInfo.getTo_userinfo().getSubtext());
                    }
                    if (certInfo.getFrom_userinfo() != null) {
                        fromStatusImage.setImageDrawable(buildGradientDrawable("7", StringUtils2.nullToEmpty(certInfo.getCert_status_type())));
                        ImageLoadManager.getInstance().displayWithPlaceholder(this, certInfo.getFrom_userinfo().getAvatar(), fromAvatar, -1);
                        fromNickname.setText(certInfo.getFrom_userinfo().getNickname());
                        fromSubtext.setText(certInfo.getFrom_userinfo().getSubtext());
                    }
                }

                // Both rows start visible, and each missing button text hides that button and
                // certButtons. buttonBar is hidden only when both are gone. Example: get-cert text
                // present and share text empty leaves buttonBar showing just getCertButton.
                certButtons.setVisibility(View.VISIBLE);
                buttonBar.setVisibility(View.VISIBLE);
                if (certificate.getGet_cert_button() != null && !StringUtils2.isEmpty(certificate.getGet_cert_button().getText())) {
                    getCertButton.setText(certificate.getGet_cert_button().getText());
                    getCertButton.setVisibility(View.VISIBLE);
                } else {
                    getCertButton.setVisibility(View.GONE);
                    certButtons.setVisibility(View.GONE);
                }
                if (certificate.getShare_link_button() != null && !StringUtils2.isEmpty(certificate.getShare_link_button().getText())) {
                    shareLinkButton.setText(certificate.getShare_link_button().getText());
                    shareLinkButton.setVisibility(View.VISIBLE);
                } else {
                    shareLinkButton.setVisibility(View.GONE);
                    certButtons.setVisibility(View.GONE);
                }
                if (getCertButton.getVisibility() == View.GONE && shareLinkButton.getVisibility() == View.GONE) {
                    buttonBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any render, since initData writes into the fields bound here.
     */
    private void initView() {
        initTitleBar();

        certLayout = findViewById(R.id.certLayout);
        captureView = findViewById(R.id.capture_view);
        headerImage = findViewById(R.id.headerImage);
        backgroundImage = findViewById(R.id.backgroundImage);
        toStatusImage = findViewById(R.id.toStatusImage);
        fromStatusImage = findViewById(R.id.fromStatusImage);
        toAvatar = findViewById(R.id.toAvatar);
        fromAvatar = findViewById(R.id.fromAvatar);
        certImage = findViewById(R.id.certImage);
        logoImage = findViewById(R.id.logoImage);
        qrCodeImage = findViewById(R.id.qrCodeImage);
        bottomLogo = findViewById(R.id.bottomLogo);

        certDate = findViewById(R.id.certDate);
        certText = findViewById(R.id.certText);
        toNickname = findViewById(R.id.toNickname);
        toSubtext = findViewById(R.id.toSubtext);
        fromNickname = findViewById(R.id.fromNickname);
        fromSubtext = findViewById(R.id.fromSubtext);
        certNumber = findViewById(R.id.certNumber);
        shareUrlDesc = findViewById(R.id.shareUrlDesc);
        shareLinkButton = findViewById(R.id.shareLinkButton);
        getCertButton = findViewById(R.id.getCertButton);
        certButtons = findViewById(R.id.certButtons);
        buttonBar = findViewById(R.id.buttonBar);

        // Only these two views route clicks to onClick.
        shareLinkButton.setOnClickListener(this);
        getCertButton.setOnClickListener(this);

    }

    @Override
    public void setPresenter(MarriageInfoPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Type 1 saves the certificate image, type 2 saves it and then shares the poster, and any
     * other type is ignored along with data.
     */
    @Override
    public void callback(int type, Object data) {
        if (type == 1) {
            captureAndSave(false);
        } else if (type == 2) {
            captureAndSave(true);
        }
    }

    @Override
    public void callback(int type, Object data, Object data2, Object data3) {

    }

    @Override
    public void onRequestStart(NetResult netResult) {
    }

    /**
     * A null result clears certificate without touching the cache or the views already filled. A
     * non-null result is cached under the id key before it is rendered.
     */
    @Override
    public void showDivorceCertificate(DivorceCertificateBean beanResult) {
        certificate = beanResult;
        if (beanResult != null) {
            AppCacheDao.getInstance().saveJson("KEY_DIVORCE_CERTIFICATE_" + certId, jsonParser.toJsonString(beanResult));
        }
        initData();
    }

    @Override
    public void showDivorceCertificateError(NetResult netResult) {

    }

    /**
     * For either button, a non-empty tag from the server is handed to ConfigResponseParser.
     * Otherwise the share button opens a share dialog with share_conf and registers this activity
     * for its save and share callbacks. The get-certificate button opens the certificate route
     * with the whole bean and this certId, under the same extra key onCreate reads.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shareLinkButton) {
            if (certificate == null) {
                return;
            }
            if (certificate.getShare_link_button() != null) {
                if (StringUtils2.isNotEmpty(certificate.getShare_link_button().getTag())) {
                    ConfigResponseParser.handleTag(certificate.getShare_link_button().getTag(), this);
                } else {
                    shareDialog = new ButtomShareIntradutionDialog(this);
                    shareDialog.setShareItems(certificate.getShare_conf());
                    shareDialog.setCallback(this);
                    shareDialog.show();
                }
            } else {
                shareDialog = new ButtomShareIntradutionDialog(this);
                shareDialog.setShareItems(certificate.getShare_conf());
                shareDialog.setCallback(this);
                shareDialog.show();
            }

        } else if (view.getId() == R.id.getCertButton) {
            if (certificate == null) {
                return;
            }
            if (certificate.getGet_cert_button() != null) {
                if (StringUtils2.isNotEmpty(certificate.getGet_cert_button().getTag())) {
                    ConfigResponseParser.handleTag(certificate.getGet_cert_button().getTag(), this);
                } else {
                    ARouter.getInstance().build("/app/IntradutionCertificateActivity").withSerializable("common_intradution_info", certificate).withString("common_intradution_info_cert_id", certId).navigation();
                }
            } else {
                ARouter.getInstance().build("/app/IntradutionCertificateActivity").withSerializable("common_intradution_info", certificate).withString("common_intradution_info_cert_id", certId).navigation();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_divorce_certificate);

        // presenter is assigned only in setPresenter and is used right after this construction, so
        // the load below depends on that call having happened here.
        new MarriageInfoPresenterImpl(this);

        certId = getIntent().getStringExtra("common_intradution_info_cert_id");
        title = getIntent().getStringExtra("KEY_TITLE_COMMON");

        // Views are bound before the cache load, because a cache hit renders straight into them.
        initView();
        loadCachedCertificate();
        presenter.loadDivorceCertificate(certId);
    }

    /**
     * Detaches the presenter and stops and releases the face helper only if they were created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (faceDialog != null) {
            faceDialog.stop();
            faceDialog.release();
        }
    }
}
