/*
 * Edits the name of the CP whose id comes in the "cp_id" extra. On create, it shows the title data
 * cached under "KEY_CP_TITLE_SETTING" plus the user id, then loads fresh data through loadTitle,
 * which returns via showTitle and is cached before it is drawn. Drawing sets the length limit from
 * str_length, fills the field, and installs the length filter, the text watcher and the click
 * listeners. The save button stays dimmed and unclickable while the trimmed text equals the loaded
 * name. Saving sends "cp_name" through loadCommonTags, and showTags then shows a toast and closes
 * the screen.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpTitleView;
import com.obdario.cp.bean.CpTitleBean;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

/**
 * CP名称设置
 */
@EventBusEnabled
public class CpSettingTitleActivity extends CpBaseActivity implements View.OnClickListener, CpTitleView {
    private TextView            confirmButton;
    private TextView            countText;
    private EditText            nameEdit;
    private ImageView           clearButton;
    private TextView            subtitleView;
    private TextView            titleView;
    private ImageView           backButton;

    private CpPresenter         presenter;
    private String              cpId;
    /**
     * Replaced on each draw by the value parsed from str_length, and read by both the filter and
     * the watcher.
     */
    private int                 maxLength = 10; // 输入框最大输入长度

    private GsonParser          jsonHelper = new GsonParser();

    private void loadCachedTitle() {
        String cachedJson = AppCacheDao.getInstance().getJsonByKey("KEY_CP_TITLE_SETTING" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(cachedJson)) {
            CpTitleBean titleBean = jsonHelper.parse(cachedJson, CpTitleBean.class);
            if (titleBean != null && titleBean.getData() != null) {
                showTitle2(titleBean);
            }
        }
    }

    // 展示名称设置数据
    private void showTitle2(CpTitleBean titleBean) {
        if (titleBean == null || titleBean.getData() == null) {
            return ;
        }

        CpTitleBean.DataBean dataBean = titleBean.getData();
        // If this parses to 0, the filter below rejects every insertion, because any new length
        // above 0 exceeds the limit.
        maxLength = StringUtil2.parseIntOrZero(dataBean.getStr_length());
        titleView.setText(StringUtils2.nullToEmpty(dataBean.getTitle()));
        subtitleView.setText(StringUtils2.nullToEmpty(dataBean.getSub_title()));
        nameEdit.setHint(StringUtils2.nullToEmpty(dataBean.getCp_name_default()));
        nameEdit.setText(StringUtils2.nullToEmpty(dataBean.getCp_name()));
        // The baseline that bntEnClick compares against.
        originalName = StringUtils2.nullToEmpty(dataBean.getCp_name());
        try {
            // Puts the cursor after the loaded name; any exception is printed and ignored.
            nameEdit.setSelection(StringUtils2.nullToEmpty(dataBean.getCp_name()).length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        int currLength = 0;
        try {
            currLength = nameEdit.getText().toString().length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, the name "abc" with a limit of 10 shows "3/10".
        countText.setText(currLength + "/" + maxLength);
        if (nameEdit.getText().length() >= 1) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }


        // The filter is installed after setText, so it does not check the loaded name.
        nameEdit.setFilters(new InputFilter[] { this.lengthFilter });
        // After each edit, shows the clear icon only for non-empty text. The counter turns red at
        // or above the limit. The save state is re-checked and the counter text is updated.
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() >= 1) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                if (s.length() >= maxLength) {
                    countText.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.common_c_ed2763));
                } else {
                    countText.setTextColor(getResources().getColor(R.color.common_c_888888));
                }

                bntEnClick();

                if (s.length() <= 0) {
                    countText.setText("0/" + maxLength);
                } else {
                    try {
                        int currLength = s.toString().length();
                        countText.setText(currLength + "/" + maxLength);
                    } catch (Exception e) { }
                }
            }
        });

        // The keyboard is requested at once and again after 150 ms.
        nameEdit.postDelayed(() -> KeyboardUtils.showKeyboard(CpSettingTitleActivity.this, nameEdit), 150);
        showInputMethod(this, nameEdit);

        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable again, so the save state is applied after the
        // listeners are attached.
        bntEnClick();
    }

    /**
     * The views are looked up through several R classes, each id taken from the class named on its
     * line.
     */
    private void initView() {
        confirmButton = findViewById(com.luck.picture.lib.R.id.bnt_save);
        countText = findViewById(com.luck.picture.lib.R.id.tv_limit);
        nameEdit = findViewById(com.luck.picture.lib.R.id.et_nick_name);
        clearButton = findViewById(R.id.iv_clear);

        subtitleView = findViewById(com.luck.picture.lib.R.id.tv_tip);
        titleView = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        backButton = findViewById(com.luck.picture.lib.R.id.btn_back);
        View contentView = findViewById(com.luck.picture.lib.R.id.rl_for_view);
        ViewHelper.getInstance().applyTitleBarStyle(contentView, confirmButton);
    }

    // 监听
    InputFilter lengthFilter = new InputFilter() {
        // Computes the new length as the current length, minus the span being replaced, plus the
        // span being inserted. With "abcdefghij" and a limit of 10, typing "k" gives 10 - 0 + 1 =
        // 11, so "" is returned and the key is dropped. Replacing 2 characters with 1 gives 9, so
        // the input is kept and the counter shows "9/10".
        @SuppressLint("SetTextI18n")
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned destination, int destinationStart, int destinationEnd) {
            try {
                //原字符长度加输入长度
                int allLength = destination.toString().length() - (destinationEnd - destinationStart) + (sourceEnd - sourceStart);
                if (allLength > maxLength) {
                    return "";
                }

                countText.setText(allLength + "/" + maxLength);
                // On deletion (empty source) the empty source is returned, so the whole deleted
                // range is removed. For example, deleting "cd" from "abcd" leaves "ab".
                return source;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    };

    @Override
    public void showTags(CommonTagBean commonTagBean) {
        if (commonTagBean != null && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
            ToastUtils.show(commonTagBean.getContent());
        }

        finish();
    }

    /**
     * Stays "" until data is drawn, so until then any non-blank text enables saving.
     */
    private String originalName = "";

    @Override
    public void showTitle(CpTitleBean titleBean) {
        if (titleBean == null || titleBean.getData() == null) {
            return ;
        }

        // The bean is cached before it is drawn, so the next visit opens with this data.
        AppCacheDao.getInstance().saveJson("KEY_CP_TITLE_SETTING" + AppSession.getInstance().getUserId(), jsonHelper.toJsonString(titleBean));

        showTitle2(titleBean);
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult netResult) {
        // Only shows a toast; the screen stays open and the typed text is kept.
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.show(netResult.getMessage());
        }
    }

    /**
     * Compares the trimmed text to originalName. For example, with "ab" loaded, typing "ab " trims
     * to "ab", so the button stays at half alpha and cannot be clicked.
     */
    public void bntEnClick() {
        if (originalName.equals(nameEdit.getText().toString().trim())) {
            confirmButton.setAlpha(0.5f);
            confirmButton.setClickable(false);
        }else {
            confirmButton.setAlpha(1.0f);
            confirmButton.setClickable(true);
        }
    }



    @Override
    public void onClick(View v) {
        // Sends the trimmed text under the "cp_name" key; the reply arrives in showTags.
        if (v.getId() == com.luck.picture.lib.R.id.bnt_save) {
            HashMap<String, String> params = new HashMap<>();
            params.put("cp_name", nameEdit.getText().toString().trim());
            presenter.loadCommonTags(cpId, params);

        } else if (v.getId() == com.luck.picture.lib.R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            // Clearing the text also triggers the watcher, which resets the counter and re-checks
            // the save state.
            nameEdit.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.luck.picture.lib.R.layout.activity_cp_setting_title);

        // The presenter is not stored here; loadTitle below relies on setPresenter having filled
        // the field.
        new CpPresenterImpl2(this);

        if (getIntent().hasExtra("cp_id")) {
            cpId = getIntent().getStringExtra("cp_id");
        }

        initView();
        // Cached data is drawn first, then the network request replaces it.
        loadCachedTitle();
        presenter.loadTitle(cpId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
