/*
 * Runs a screen where the user picks one wish type from a three-column grid, types wish text and
 * publishes both through the presenter, together with the id read from the Intent. Setup order
 * matters: views are bound first, then Intent extras fill the text and type, then the draft cache
 * and cached init config are applied, and only then is fresh config requested. The shared typeList
 * holds the selection as a defaultX flag of "1" and is rendered by the adapter. Leaving with
 * unsaved changes offers to keep a draft; a successful publish clears it.
 */
package com.obdario.starwish.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.adapter.StarWishPublishAdapter;
import com.obdario.starwish.contract.StarWishPresenter;
import com.obdario.starwish.contract.StarWishPresenterImpl;
import com.obdario.starwish.contract.StarWishPublishView;
import com.obdario.starwish.model.StarWishInitBean;
import com.obdario.starwish.model.StarWishPublishBean;
import com.obdario.starwish.model.StarWishPublishCacheBean;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

@SuppressLint("SetTextI18n")
public class StarWishPublishActivity extends BaseObdaRioActivity implements StarWishPublishView, KeyBoardChangeWatcher.OnKeyboardChangeListener {

    /**
     * Reports keyboard show and hide events to onKeyboardChanged so the bottom bar can be lifted
     * above the keyboard.
     */
    private KeyBoardChangeWatcher keyboardWatcher;
    /**
     * Assigned only through setPresenter; initData, publish and onDestroy all read it, so it must
     * be set before initData runs in onCreate.
     */
    private StarWishPresenter presenter;

    /**
     * Shared with the adapter, so changes here only appear on screen after notifyDataSetChanged.
     */
    private List<StarWishInitBean.TypeList> typeList = new ArrayList<>();
    private StarWishPublishAdapter adapter;

    /**
     * Defaults used until applyInitBean replaces both limits with values from the init config.
     */
    private int maxLength = 50;
    private int minLength = 10;

    private EditText inputEditText;
    private TextView countText;
    private View titleBar;
    private View bottomBar;
    private View rightBar;
    /**
     * Zero means not measured yet; onKeyboardChanged measures it once and then reuses it.
     */
    private int statusBarHeight;
    private int bottomMargin;
    //缓存的json转换工具
    private GsonParser jsonUtil = new GsonParser();

    private StarWishInitBean initBean;
    //类型列表中默认选中的类型，用于判断是否有修改
    private String originalType = "";
    //当前实际的选中类型
    private String selectedType = "";
    //从 Intent 传入的心愿ID
    private String wishId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        guestView = false;
        setContentView(R.layout.activity_star_wish_publish);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBarStyle(this);
        View mainBar = findViewById(R.id.view_status_bar);
        BarHeightUtils.setBarHeight(mainBar);

        // The presenter is expected to come back through setPresenter; initView, readIntentExtras
        // and loadCache must run in this order because each depends on views or fields set by the
        // one before.
        new StarWishPresenterImpl(this);


        keyboardWatcher = new KeyBoardChangeWatcher(this);
        keyboardWatcher.setListener(this);
        initView();
        readIntentExtras();
        loadCache();
        initData();
        onViewsReady();
        ViewHelper.getInstance().applyTextStyle(true, (TextView) findViewById(R.id.press_publish));
        ViewHelper.getInstance().applyViewStyle(bottomBar);
    }

    /**
     * 判断当前是否有未保存的修改，用于back事件判断是否弹出保存提示
     */
    private boolean isContentChanged() {
        // Any non-empty text counts as a change, including text prefilled from the Intent or the
        // draft.
        String content = inputEditText.getText().toString();
        if (StringUtils2.isNotEmpty(content)) {
            return true;
        }
        String currentType = getSelectedType();
        if (StringUtils2.isNotEmpty(currentType)) {
            // With empty text, a change means the flagged type differs from the list default
            // recorded in applyInitBean.
            return !currentType.equals(originalType);
        }
        return false;
    }

    /**
     * 获取当前选中类型
     */
    private String getSelectedType() {
        // Returns the type of the first entry flagged "1", or "" when the list is empty or nothing
        // is flagged.
        if (ListUtils.isEmpty(typeList)) {
            return "";
        }
        for (StarWishInitBean.TypeList info : typeList) {
            if ("1".equals(info.getDefaultX())) {
                return info.getType();
            }
        }
        return "";
    }

    /**
     * 加载缓存，恢复类型和内容
     */
    private void loadCache() {
        String savedContent = "";
        // The draft is read only when the Intent gave no type, so a type passed by the caller
        // always wins over the draft type and draft text.
        if (StringUtils2.isEmpty(selectedType)) {
            // 1. 读出缓存，决定选中哪个 type
            String savedJson = AppCacheDao.getInstance().getJsonByKey("KEY_STAR_PUBLISH_CACHE");
            // An empty string stored by the discard, back or success paths is treated as no draft.
            if (StringUtils2.isNotEmpty(savedJson)) {
                StarWishPublishCacheBean cache = jsonUtil.parse(savedJson, StarWishPublishCacheBean.class);
                if (cache != null) {
                    selectedType = cache.getType();
                    savedContent = cache.getContent() != null ? cache.getContent() : "";
                }
            }
        }

        // 2. 读取页面初始化缓存
        String initJson = AppCacheDao.getInstance().getJsonByKey("KEY_STAR_INIT");
        if (StringUtils2.isNotEmpty(initJson)) {
            StarWishInitBean cache = jsonUtil.parse(initJson, StarWishInitBean.class);
            if (cache != null) {
                // Applied with selectedType already known, so applyInitBean can move the flags to
                // the restored type.
                initBean = cache;
                applyInitBean(initBean);
            }
        }

        // 3. 回显文本内容（来自缓存）
        if (StringUtils2.isNotEmpty(savedContent)) {
            // This replaces any text that came from the Intent.
            inputEditText.setText(savedContent);
            try {
                // The length filter can shorten the restored text, so savedContent.length() may
                // lie past its end; the catch keeps that from crashing.
                inputEditText.setSelection(savedContent.length());
            } catch (Exception ignored) {}
        }
    }

    private void readIntentExtras() {
        // Missing extras become "" so later isEmpty and equals checks never see null.
        String content = StringUtils2.nullToEmpty(getIntent().getStringExtra("content"));
        inputEditText.setText(content);
        selectedType = StringUtils2.nullToEmpty(getIntent().getStringExtra("type"));
        wishId = StringUtils2.nullToEmpty(getIntent().getStringExtra("id"));
    }

    private void showSaveDraftDialog() {
        CustomObdarioDialogs s = new CustomObdarioDialogs(this);
        s.setTitle("提示");
        s.setPlainMessage("保留此次编辑？");
        s.setButtonTexts("保留","不保留",null);
        // Keeping a draft saves the currently flagged type and the text as JSON; discarding stores
        // "". Both then close the screen, and any other pick only dismisses the dialog.
        s.setButtons(DialogEnum.DialogType.ok_cancel, (pick, dialog, arg1, arg2) -> {
            s.dismiss();
            if (DialogEnum.DialogPick.ok.equals(pick)) {
                // 保留：保存当前页面内容
                String currentType = getSelectedType();
                String currentContent = inputEditText.getText().toString();
                StarWishPublishCacheBean cache = new StarWishPublishCacheBean();
                cache.setType(currentType);
                cache.setContent(currentContent);
                AppCacheDao.getInstance().saveJson("KEY_STAR_PUBLISH_CACHE", jsonUtil.toJsonString(cache));
                finish();
            } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                // 不保留：清空缓存
                AppCacheDao.getInstance().saveJson("KEY_STAR_PUBLISH_CACHE", "");
                finish();
            }
        });
        s.show();
    }

    private void publish() {
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        // The selection is read from the list flags, and the field is kept in step with it.
        String type = getSelectedType();
        this.selectedType = type;
        String content = inputEditText.getText().toString();
        // The checks run in a fixed order, so both fields empty gives one combined message before
        // the per-field messages.
        if (StringUtils2.isEmpty(type) && StringUtils2.isEmpty(content)) {
            ToastUtils.show("当前内容不能为空！");
            return;
        }
        if (StringUtils2.isEmpty(type)) {
            ToastUtils.show("请选择心愿灯再进行发布！");
            return;
        }

        if (StringUtils2.isEmpty(content)) {
            ToastUtils.show("请输入心愿内容再进行发布！");
            return;
        }
        // The length counts UTF-16 chars. For example, with minLength 10, the 9-char text "happy
        // day" is rejected.
        if (content.length() < minLength) {
            ToastUtils.show("心愿内容不能少于" + minLength + "个字");
            return;
        }

        presenter.publish(type, content,wishId);
    }

    /**
     * 应用初始化配置：更新最大/最小长度、占位提示、类型列表，并保持当前选中类型
     */
    private void applyInitBean(StarWishInitBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        // Both limits come straight from the config strings through parseIntOrZero.
        maxLength = StringUtil2.parseIntOrZero(bean.getData().getText_max());
        minLength = StringUtil2.parseIntOrZero(bean.getData().getText_min());

        // The filter is rebuilt so the new maximum applies, and the counter is refreshed to show
        // it.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        inputEditText.setHint(bean.getData().getText_default());
        countText.setText(inputEditText.getText().toString().length() + "/" + maxLength);

        // An empty type list in the config leaves the current list and its flags untouched.
        if (ListUtils.isNotEmpty(bean.getData().getType_list())) {
            typeList.clear();
            typeList.addAll(bean.getData().getType_list());

            // 记录列表中默认选中的类型，供 isContentChanged 比较
            originalType = getSelectedType();

            // 恢复之前选中的类型（来自 Intent 或缓存）
            if (StringUtils2.isNotEmpty(selectedType)) {
                // When no entry matches selectedType, every flag becomes "0" and nothing is
                // selected.
                for (StarWishInitBean.TypeList info : typeList) {
                    if (selectedType.equals(info.getType())) {
                        info.setDefaultX("1");
                    } else {
                        info.setDefaultX("0");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        presenter.init();
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        rightBar = findViewById(R.id.right_bar);


        RecyclerView listView = findViewById(R.id.list);
        listView.setNestedScrollingEnabled(false);
        adapter = new StarWishPublishAdapter(typeList);
        listView.setLayoutManager(new GridLayoutManager(this, 3));


        // Spacing is about 1/60 of the screen width and each side margin is 5%. For example, on a
        // 1080 px wide screen the spacing is 18 px and each margin is 54 px.
        int space = (int) (CommonUtils.getScreenWidth2() * 0.016666668F);
        int leftMargin = (int)(CommonUtils.getScreenWidth2() * 0.05f);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        marginLayoutParams.leftMargin = leftMargin;
        marginLayoutParams.rightMargin = leftMargin;
        listView.setLayoutParams(marginLayoutParams);

        listView.addItemDecoration(new GridSpacingItemDecoration(3, space, space, false, false));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Flags exactly the tapped entry and clears all others, keeping a single selection.
            for (int i = 0; i < typeList.size(); i++) {
                if (i == position) {
                    typeList.get(i).setDefaultX("1");
                    selectedType = typeList.get(i).getType();
                } else {
                    typeList.get(i).setDefaultX("0");
                }
            }

            adapter.notifyDataSetChanged();
        });

        findViewById(R.id.press_publish).setOnClickListener(v -> {
            // Repeated quick taps are dropped so only one publish request goes out.
            if (ClickUtils.isFastClick()) {
                return;
            }
            publish();
        });

        inputEditText = findViewById(R.id.input);
        countText = findViewById(R.id.count);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the current maximum, which may have changed
                // since the listener was added.
                countText.setText(inputEditText.getText().toString().length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Uses the default maximum until config arrives and applyInitBean replaces the filter.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        findViewById(R.id.iv_left).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void setPresenter(StarWishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // While the bar is shown, its height is subtracted from the keyboard height. For example,
        // a keyboard of 800 with a bar of 60 gives a bottom margin of 740.
        if (keyboardHeight > 0 && BarHeightUtils.isBarShown(this)) {
            if (statusBarHeight == 0) {
                statusBarHeight = BarHeightUtils.getBarHeight(titleBar);
            }
            bottomMargin = keyboardHeight - statusBarHeight;
        } else {
            bottomMargin = keyboardHeight;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        // On hide the margin goes back to 0, whatever height was reported.
        if (isShow) {
            layoutParams.bottomMargin = bottomMargin;
        } else {
            layoutParams.bottomMargin = 0;
        }

        bottomBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void onPublishSuccess(StarWishPublishBean bean) {

        // Shows the server message only when one is present, then clears the draft so the next
        // visit starts empty.
        if (StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtils.show(bean.getContent());
        }
        // 清空发布页缓存
        AppCacheDao.getInstance().saveJson("KEY_STAR_PUBLISH_CACHE", "");
        finish();
    }

    @Override
    public void onInitLoaded(StarWishInitBean bean) {
        String json = jsonUtil.toJsonString(bean);
        // When the fetched config serializes identically to the one already applied, nothing is
        // saved or reapplied, and the current list and selection stay as they are.
        if (initBean != null && jsonUtil.toJsonString(initBean).equals(json)){
            return;
        }
        // Cached so the next visit can show the config before the request returns.
        AppCacheDao.getInstance().saveJson("KEY_STAR_INIT", json);
        applyInitBean(bean);
    }


    @Override
    public void onBackPressed() {
        if (isContentChanged()) {
            showSaveDraftDialog();
        } else {
            // Leaving without changes also clears any earlier draft.
            AppCacheDao.getInstance().saveJson("KEY_STAR_PUBLISH_CACHE", "");
            super.onBackPressed();
        }
    }

    private void onViewsReady() {

    }

    @Override
    protected void onDestroy() {
        // Runs after super.onDestroy, and the null check covers a presenter that was never set.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
