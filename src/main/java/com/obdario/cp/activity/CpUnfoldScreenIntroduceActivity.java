/*
 * Shows one cp_id's introduction: a three-column grid of templates, a list of rule lines,
 * background images and an optional right-hand button. Data is shown twice: first from JSON cached
 * under a key built from cp_id, then from the presenter's response, which showIntroduce caches and
 * binds again. bindData maps the result onto the views and shows or hides the rule section and
 * button by whether they are present. Taps on a template or the right button pass that item's tag
 * to ConfigResponseParser.handleTag, and an event with code "cp_EVENT_CODE_025" closes the screen.
 */
package com.obdario.cp.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.cp.adapter.CpUnfoldScreenRuleAdapter;
import com.obdario.cp.adapter.CpUnfoldScreenTemplateAdapter;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;
import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpUnfoldScreenIntroduceView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.view.CpBaseActivity;

import java.util.ArrayList;

@EventBusEnabled
public class CpUnfoldScreenIntroduceActivity extends CpBaseActivity implements CpUnfoldScreenIntroduceView, View.OnClickListener {

    private RecyclerView templateRecyclerView;
    private RecyclerView ruleRecyclerView;
    private CpUnfoldScreenTemplateAdapter templateAdapter;
    private CpUnfoldScreenRuleAdapter ruleAdapter;
    private TextView templateTitle;
    private TextView ruleTitle;
    private ImageView templateTitleBg;
    private ImageView ruleTitleBg;
    private ImageView backgroundImage;
    private ImageView titleBackground;
    private RelativeLayout rightButton;
    private TextView rightButtonText;
    private RelativeLayout ruleContainer;
    /**
     * Assigned only in setPresenter. initData calls showRejectResult on it straight after
     * constructing CpPresenterImpl, so it must be set by then.
     */
    private CpDetailView presenter;
    /**
     * Reads the cached JSON and writes each fresh response back to the cache. It must exist before
     * loadCachedData runs.
     */
    private GsonParser jsonHelper;
    private String cpId;

    private void loadCachedData() {
        // The key is the fixed prefix plus cpId, so each cp keeps its own cached introduction.
        String cachedJson =AppCacheDao.getInstance().getJsonByKey("KEY_CP_UNFOLD_SCREEN_INTRODUCE_" + cpId);
        if (StringUtils2.isNotEmpty(cachedJson)) {
            CpUnfoldScreenIntroduceResult result = jsonHelper.parse(cachedJson, CpUnfoldScreenIntroduceResult.class);
            bindData(result);
        }
    }

    /**
     * Returns before touching any view when the result or its data is null, so whatever is already
     * shown stays. Images load only for non-empty URLs, so a missing URL keeps the previous image.
     */
    private void bindData(CpUnfoldScreenIntroduceResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpUnfoldScreenIntroduceResult.DataBean data = result.getData();
        // Without data_list, the template grid and its title keep their current contents.
        if (data.getData_list() != null) {
            CpUnfoldScreenIntroduceResult.DataListBean dataList = data.getData_list();
            templateAdapter.setNewData(dataList.getList());
            templateTitle.setText(dataList.getTitle());
            if (StringUtils2.isNotEmpty(dataList.getTitle_bg())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, dataList.getTitle_bg(), templateTitleBg, 0);
            }
        }
        // The rule container, title and background are shown or hidden together, based only on
        // whether rule_desc is present.
        if (data.getRule_desc() != null) {
            ruleContainer.setVisibility(View.VISIBLE);
            ruleTitleBg.setVisibility(View.VISIBLE);
            ruleTitle.setVisibility(View.VISIBLE);
            CpUnfoldScreenRuleBean ruleBean = data.getRule_desc();
            ruleAdapter.setNewData(ruleBean.getContent());
            ruleTitle.setText(ruleBean.getTitle());
            if (StringUtils2.isNotEmpty(ruleBean.getTitle_bg())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ruleBean.getTitle_bg(), ruleTitleBg, 0);
            }
        } else {
            ruleContainer.setVisibility(View.GONE);
            ruleTitleBg.setVisibility(View.GONE);
            ruleTitle.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(data.getBg())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getBg(), backgroundImage, 0);
        }
        if (StringUtils2.isNotEmpty(data.getTitle_bg())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getTitle_bg(), titleBackground, 0);
        }
        if (data.getRight_button() != null) {
            rightButton.setVisibility(View.VISIBLE);
            CpUnfoldScreenIntroduceResult.RightButtonBean button = data.getRight_button();
            rightButtonText.setText(button.getText());
            // The tag is stored on the view so onClick can read it back later.
            rightButton.setTag(button.getTag());
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here: jsonHelper and both adapters must exist before loadCachedData calls
     * bindData, and cached data is bound before the network request starts.
     */
    private void initData() {
        new CpPresenterImpl(this);
        jsonHelper = new GsonParser();
        templateAdapter = new CpUnfoldScreenTemplateAdapter(R.layout.cp_unfold_screen_template_item, new ArrayList<>());
        templateRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Each item gets 7dp on both sides, so neighbouring items sit 14dp apart.
        final int spacing = DensityUtils.dp2px(this, 7);
        templateRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        });
        // Shares the width left after 90dp among three columns. For example, if the screen is
        // 1080px and 90dp is 270px, each item is (1080 - 270) / 3 = 270px.
        int width = (CommonUtils.getScreenWidth() - DensityUtils.dp2px(this, 90)) / 3;
        templateAdapter.bindToRecyclerView(templateRecyclerView);
        templateAdapter.setItemWidth(width);
        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items without a tag do nothing when tapped.
                CpHomeOpenWindowBean item = (CpHomeOpenWindowBean) adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(item.getTag())) {
                    ConfigResponseParser.handleTag(item.getTag(), CpUnfoldScreenIntroduceActivity.this);
                }
            }
        });
        ruleRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5dp above every rule line, including the first.
                outRect.top = DensityUtils.dp2px(ruleRecyclerView.getContext(),5);
            }
        });
        ruleAdapter = new CpUnfoldScreenRuleAdapter(R.layout.cp_unfold_screen_rule_item, new ArrayList<>());
        ruleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ruleAdapter.bindToRecyclerView(ruleRecyclerView);
        loadCachedData();
        // Requests fresh data for cpId; the reply comes back through showIntroduce or
        // onRequestError.
        presenter.showRejectResult(cpId);
    }

    /**
     * Looks up every view that initData and bindData use, so it runs first in onCreate. Nested
     * scrolling is turned off on both lists.
     */
    private void initView() {
        templateRecyclerView = (RecyclerView) findViewById(R.id.template_rv);
        ruleTitle = (TextView) findViewById(R.id.rule_title);
        ruleTitleBg = (ImageView) findViewById(R.id.rule_title_bg);
        templateTitle = (TextView) findViewById(R.id.template_title);
        templateTitleBg = (ImageView) findViewById(R.id.template_title_bg);
        backgroundImage = (ImageView) findViewById(R.id.top_bg_iv);
        titleBackground = (ImageView) findViewById(R.id.ll_title);
        rightButtonText = (TextView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_right);
        rightButton = (RelativeLayout) findViewById(R.id.right_button_btn);
        rightButton.setOnClickListener(this);
        ruleContainer = (RelativeLayout) findViewById(R.id.rule_container);
        findViewById(R.id.tv_back).setOnClickListener(this);
        ruleRecyclerView = (RecyclerView) findViewById(R.id.rule_rv);
        ruleRecyclerView.setNestedScrollingEnabled(false);
        templateRecyclerView.setNestedScrollingEnabled(false);
        ViewHelper.getInstance().adaptIntroduceViews(
                templateTitle,
                ruleTitle,
                findViewById(R.id.tv_back)
        );
    }

    @Override
    public void setPresenter(CpDetailView cpDetailView) {
        this.presenter = cpDetailView;
    }

    @Override
    public void showIntroduce(CpUnfoldScreenIntroduceResult cpUnfoldScreenIntroduceResult) {
        // A null result or a result with no data leaves both the cache and the screen unchanged.
        if (cpUnfoldScreenIntroduceResult == null || cpUnfoldScreenIntroduceResult.getData() == null) {
            return;
        }

        // Only responses with data are cached, each one overwriting the last for this cpId.
        AppCacheDao.getInstance().saveJson("KEY_CP_UNFOLD_SCREEN_INTRODUCE_" + cpId, jsonHelper.toJsonString(cpUnfoldScreenIntroduceResult));
        // Binds after saving, so what is on screen matches the cached copy used on the next open.
        bindData(cpUnfoldScreenIntroduceResult);
    }

    @Override
    public void onRequestError(NetResult error) {
        // Error handling is left to the shared handleErrorAction in the base activity.
        handleErrorAction(error);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_unfold_screen_introduce);
        StatusBarUtils.setStatusBarColor(this, R.color.cp_bg_e1e1e1, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.tool_bar));
        cpId = getIntent().getStringExtra("cp_id");

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches from the presenter so a reply arriving after destroy is not delivered to
            // this screen.
            presenter.detachView();
        }
    }

    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getEventCode();
        // Other event codes go only to the superclass handling above.
        if ("cp_EVENT_CODE_025".equals(code)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.right_button_btn:
                // Tags that are not Strings, including a missing tag, are ignored.
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), this);
                }
                break;
        }
    }
}
