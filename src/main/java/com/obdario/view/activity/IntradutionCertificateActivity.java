/*
 * Shows a certificate introduction page. onCreate reads the certificate id and title from the
 * intent and first renders a DivorceCertificateBean taken from the intent or, failing that, from
 * the JSON cache. It then asks the presenter for a fresh copy, which arrives in
 * showDivorceCertificate, is written back under the same cache key and re-rendered through
 * initData. Rule entries fill a multi-type list. The address button opens a result dialog or an
 * entry dialog depending on the submit flag, and a successful entry triggers another fetch.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.binder.IntruductionImageBinder;
import com.obdario.view.adapter.binder.IntruductionTextBinder;
import com.obdario.view.dialog.IntradutionCertificateDialog;
import com.obdario.view.dialog.IntradutionCertificateResultDialog;
import com.obdario.view.presenter.DivorceCertificateView;
import com.obdario.view.presenter.MarriageInfoPresenter;
import com.obdario.view.presenter.MarriageInfoPresenterImpl;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 脱单证书说明页
 */
@Route(path = "/app/IntradutionCertificateActivity")
public class IntradutionCertificateActivity extends BaseObdaRioActivity implements View.OnClickListener, DivorceCertificateView {

    private CommonTitleView titleView;
    private ImageView ivHeader, ivCertBackground;
    private TextView btnFillAddress, tvCopyright;
    private RecyclerView recyclerView;
    /**
     * adapter and items are one shared list: initView hands items to the adapter once, and
     * initData refills the same instance in place, so notifyDataSetChanged is enough.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private Items items = new Items();
    // 证书ID
    private String certId = "";
    // 证书标题
    private String certTitle = "";
    private MarriageInfoPresenter presenter;
    /**
     * May stay null when neither the intent nor the cache holds a bean and the fetch has not
     * answered; each reader checks for that.
     */
    private DivorceCertificateBean certBean;
    private FaceGifHelper progressDialog;
    private GsonParser jsonHelper = new GsonParser();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_intraduction_certificate);
        // 构造时通过 setPresenter 回传给当前页面
        new MarriageInfoPresenterImpl(this);
        // getStringExtra yields null for a missing extra, and a null certId still forms a cache
        // key, e.g. KEY_DIVORCE_CERTIFICATE_null.
        certId = getIntent().getStringExtra("common_intradution_info_cert_id");
        certTitle = getIntent().getStringExtra("KEY_TITLE_COMMON");
        // Runs after certTitle is read, because initTitleBar shows it, and before initData, which
        // writes into the views looked up here.
        initView();
        // A bean passed in the intent wins, and its introduce title replaces the extra's title;
        // the cache is read only when the extra is missing, and that path keeps the extra's title.
        if (getIntent().hasExtra("common_intradution_info")) {
            certBean = (DivorceCertificateBean)getIntent().getSerializableExtra("common_intradution_info");
            if (certBean != null && certBean.getIntroduce() != null) {
                certTitle = certBean.getIntroduce().getTitle();
            }
        } else {
            loadCachedCertificate();
        }
        // Renders what was found right away, and the fetch below re-renders when it answers;
        // presenter must already be set through setPresenter, or the next line throws.
        initData();
        presenter.loadDivorceCertificate(certId);
    }

    // 已提交时显示结果弹窗，否则显示填写弹窗
    private void showCertificateDialog() {
        if (certBean == null || certBean.getIntroduce() == null) {
            return;
        }
        // Only an isSubmit value of exactly "1" counts as submitted and shows
        // IntradutionCertificateResultDialog; "0", empty or null open the entry dialog.
        if (StringUtils2.isNotEmpty(certBean.getIntroduce().isSubmit()) && "1".equals(certBean.getIntroduce().isSubmit())) {
            IntradutionCertificateResultDialog dialog = new IntradutionCertificateResultDialog(this);
            dialog.setCertificate(certBean);
            dialog.show();
        } else {
            IntradutionCertificateDialog dialog = new IntradutionCertificateDialog(this);
            if (certBean != null) {
                dialog.setCertificate(certBean);
            }
            dialog.setResultCallback(new ResultCallback() {
                @Override
                public void callback(int code, Object fromSource) {
                    // Code 1 refetches the certificate, so the page and cache are refreshed; any
                    // other code is ignored.
                    if (code == 1) {
                        if (presenter != null) {
                            presenter.loadDivorceCertificate(certId);
                        }
                    }
                }

                @Override
                public void callback(int code, Object fromSource, Object obj2, Object obj3) {

                }
            });
            dialog.setUserId(certId);
            dialog.show();
        }
    }

    // 读取证书缓存
    private void loadCachedCertificate() {
        // Same key format as the write in showDivorceCertificate, e.g. certId "42" reads
        // KEY_DIVORCE_CERTIFICATE_42. An empty value or a null parse result leaves certBean
        // unchanged.
        String cachedJson = AppCacheDao.getInstance().getJsonByKey("KEY_DIVORCE_CERTIFICATE_" + certId);
        if (StringUtils2.isNotEmpty(cachedJson)) {
            DivorceCertificateBean cachedBean = jsonHelper.parse(cachedJson, DivorceCertificateBean.class);
            if (cachedBean != null) {
                certBean = cachedBean;
            }
        }
    }

    private void initTitleBar() {
        titleView = findViewById(R.id.title_view);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(certTitle)) {
            titleView.getTv_title().setText(certTitle);
        } else {
            titleView.getTv_title().setText("我的脱单证书");
        }
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initProgressDialog() {
        // Keeps a second call from creating another helper and starting another thread.
        if (progressDialog != null) {
            return;
        }
        progressDialog = new FaceGifHelper(this);
        progressDialog.setAnimated(true);
        progressDialog.setEnabled(true);
        progressDialog.startThread();
    }

    private void initData() {
        if (certBean != null && certBean.getIntroduce() != null) {
            if (certBean.getIntroduce().getText_rule() != null) {
                items.clear();
                items.addAll(certBean.getIntroduce().getText_rule());
                adapter.notifyDataSetChanged();
            }
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, certBean.getIntroduce().getImg_header(), ivHeader, -1);
            tvCopyright.setText(certBean.getIntroduce().getText_copyright());
            btnFillAddress.setText("填写收货地址");
        }
        // certTitle is never updated from a fetched bean, so the title still comes from the
        // intent; without one the default label is used.
        if (StringUtils2.isNotEmpty(certTitle)) {
            titleView.getTv_title().setText(certTitle);
        } else {
            titleView.getTv_title().setText("我的脱单证书");
        }
        if (certBean != null && certBean.getCert_info() != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this,certBean.getCert_info().getBg_img(), ivCertBackground, -1);
        }
    }

    private void initView() {
        initTitleBar();
        recyclerView = findViewById(R.id.rv_list);
        btnFillAddress = findViewById(R.id.btn_address);
        tvCopyright = findViewById(R.id.tv_desc);
        ivHeader = findViewById(R.id.iv_header);
        ivCertBackground = findViewById(R.id.iv_cert);
        btnFillAddress.setOnClickListener(this);
        // Must run before the register call below, which passes progressDialog to
        // IntruductionTextBinder.
        initProgressDialog();
        adapter.setItems(items);
        // The linker picks a binder by its position in to(...): type "image" gives index 1,
        // IntruductionImageBinder, and any other type, including null, gives index 0,
        // IntruductionTextBinder.
        adapter.register(DivorceCertificateBean.RuleType.class)
                .to(new IntruductionTextBinder(progressDialog),
                        new IntruductionImageBinder())
                .withLinker(new Linker<DivorceCertificateBean.RuleType>() {
            @Override
            public int index(int i, @NonNull DivorceCertificateBean.RuleType ruleType) {
                if ("image".equals(ruleType.getType())) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void setPresenter(MarriageInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDivorceCertificate(DivorceCertificateBean marriageInfoBean) {
        // A null result replaces the bean shown before and skips the cache write, but initData
        // still runs and only refreshes the title.
        this.certBean = marriageInfoBean;
        if (certBean != null) {
            AppCacheDao.getInstance().saveJson("KEY_DIVORCE_CERTIFICATE_" + certId, jsonHelper.toJsonString(certBean));
        }
        initData();
    }

    @Override
    public void showDivorceCertificateError(NetResult netResult) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_address:
                showCertificateDialog();
                break;
        }
    }

    @Override
    public void onDataError(NetResult netResult) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with startThread in initProgressDialog so the helper's thread ends with the page.
        if (progressDialog != null) {
            progressDialog.clearCaches();
            progressDialog.stopThread();
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
