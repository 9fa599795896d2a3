/*
 * Searches mall items and lists the results in a two-column grid. The page title, list type,
 * target user, tips and header picture size all come from intent extras. Each edit that leaves
 * non-blank text, and each IME search action, asks the presenter to search. onSearchResult drops
 * any response whose keyword differs from the current input, so a late answer for older text
 * cannot replace newer results. When a search finds nothing, or the user searches with no input,
 * an empty view can show the tips from the intent. The header background is the same drawable,
 * scaled to the given picture size and cropped to the image view.
 */
package com.obdario.me.view.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MallItemBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.presenter.MallListByTypeView;
import com.obdario.me.presenter.PointPresenterContract;
import com.obdario.me.presenter.PointPresenterImpl;
import com.obdario.me.view.adapter.MallItemAdapter;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城-物品搜索页面
 */
public class MallSearchActivity extends BaseObdaRioActivity implements MallListByTypeView {
    private EditText searchInput;
    /**
     * 物品列表类型
     */
    private String type;
    /**
     * 搜索的副用户id
     */
    private String toUsername;
    /**
     * 标题
     */
    private String pageTitle;
    /**
     * Optional texts from the intent: the input hint, the no-results message, and the message
     * shown when searching with no input.
     */
    private String hintTips;
    private String emptyTips;
    private String noInputTips;
    private ImageView clearButton;
    private TextView cancelButton;
    /**
     * Size the header drawable is scaled to before cropping. Either value at its default of 0
     * means the plain drawable is shown.
     */
    private int picWidth, picHeight;

    private RecyclerView recyclerView;
    private MallItemAdapter adapter;
    private ImageView topImage;
    private PointPresenterContract presenter;
    /**
     * The same list instance is handed to the adapter. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<MallItemBean> items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        isShowGuestView = false;
        setContentView(R.layout.activity_mall_search);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.rl_top));
        // The presenter is not kept here. The field is filled only through setPresenter.
        new PointPresenterImpl(this);
        // Extras are read before initView, because the title, hint and picture size are used while
        // the views are built.
        readIntentExtras();
        initView();
    }

    private void readIntentExtras() {
        pageTitle = getIntent().getStringExtra("me_TITLE");
        type = getIntent().getStringExtra("me_TYPE");
        toUsername = getIntent().getStringExtra("to_username");
        hintTips = getIntent().getStringExtra("hint_tips");
        emptyTips = getIntent().getStringExtra("empty_tips");
        noInputTips = getIntent().getStringExtra("no_input_tips");
        picWidth = getIntent().getIntExtra("me_PIC_WIDTH", 0);
        picHeight = getIntent().getIntExtra("me_PIC_HEIGHT", 0);
    }

    private void initRecyclerView() {
        adapter = new MallItemAdapter(items);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes items directly. A null entry is ignored.
            MallItemBean data = items.get(position);
            if (data != null)
                ConfigResponseParser.openLink(data.getDetail_url(), view.getContext());
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, matching the span count of the GridLayoutManager below.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(ApplicationBase.instance, 9.0F), DensityUtils.dp2px(ApplicationBase.instance, 10.0F), false, false));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initSearchInput() {
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setVisibility(View.GONE);
        // Clearing the text triggers afterTextChanged with empty text, which hides this button
        // again.
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(v -> finish());

        searchInput = findViewById(R.id.et_search);
        if (StringUtils2.isNotEmpty(hintTips))
            searchInput.setHint(hintTips);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text such as "  " hides the clear button and sends no search. Non-blank
                // text is sent untrimmed, so "  tea " is searched as "  tea ".
                if (s != null && StringUtils2.isNotEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.VISIBLE);
                    presenter.searchMallItems(type, s.toString(), toUsername);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setImeActionLabel(this.getString(R.string.shark_search), EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is checked untrimmed, so "  " takes the search branch rather than the
                // no-input branch.
                if (StringUtils2.isEmpty(searchInput.getText().toString())) {
                    // With no noInputTips, nothing changes, but the action is still consumed
                    // below.
                    if (StringUtils2.isNotEmpty(noInputTips)) {
                        items.clear();
                        View v1 = LayoutInflater.from(this).inflate(R.layout.common_empty_list_layout, null);
                        TextView tips = v1.findViewById(R.id.tv_tips);
                        tips.setText(noInputTips);
                        adapter.setEmptyView(v1);
                        adapter.notifyDataSetChanged();
                        recyclerView.setBackgroundColor(getResources().getColor(com.kwad.sdk.R.color.white));
                    }
                } else {
                    presenter.searchMallItems(type, searchInput.getText().toString(), toUsername);
                }
                // Returning true consumes the search action, so the IME does not handle it
                // further.
                return true;
            }
            return false;
        });
        searchInput.requestFocus();
    }

    private void loadTopImage() {
        topImage = findViewById(R.id.iv_image);
        // Posting runs the crop after layout, so getMeasuredWidth and getMeasuredHeight hold real
        // sizes.
        topImage.post(() -> {
            if (picWidth == 0 || picHeight == 0) {
                topImage.setImageResource(R.drawable.live_bag_bg);
            } else {
                try {
                    Resources resources = getResources();
                    Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.live_bag_bg);
                    Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, picWidth, picHeight, false);
                    // Takes the top-left region of the scaled image at the view's size. If the
                    // view is larger than picWidth x picHeight, this throws and the catch falls
                    // back.
                    Bitmap result = Bitmap.createBitmap(resizeBmp, 0, 0, topImage.getMeasuredWidth(), topImage.getMeasuredHeight());
                    topImage.setImageBitmap(result);
                } catch (Exception e) {
                    topImage.setImageResource(R.drawable.live_bag_bg);
                }
            }
        });
    }

    private void initTitle() {
        CommonTitleView titleView = findViewById(R.id.title_bar);
        titleView.getTv_title().setText(pageTitle);
    }

    private void initView() {
        initTitle();
        loadTopImage();
        initSearchInput();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void setPresenter(PointPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSearchResult(String keyword, MallListBean data) {
        // Drops stale answers. The comparison uses the raw input text, so a search sent for "tea"
        // is ignored once the box reads "teas".
        if (keyword == null || !keyword.equals(searchInput.getText().toString())) return;
        if (data.getData() == null) return;
        List<MallItemBean> list = data.getData().getList();
        if (ListUtils.isNotEmpty(list)) {
            items.clear();
            items.addAll(list);
            // A flag of "1" lets item titles wrap over several lines. Any other value keeps them
            // to one line.
            if ("1".equals(data.getData().getTitle_show_more_line()))
                adapter.setTitleSingleLine(false);
            else
                adapter.setTitleSingleLine(true);
            adapter.notifyDataSetChanged();
            recyclerView.setBackgroundColor(getResources().getColor(R.color.common_c_f8f8f8));
        } else if (StringUtils2.isNotEmpty(emptyTips)) {
            items.clear();
            View v = LayoutInflater.from(this).inflate(R.layout.common_empty_list_layout, null);
            TextView tips = v.findViewById(R.id.tv_tips);
            tips.setText(emptyTips);
            adapter.setEmptyView(v);
            adapter.notifyDataSetChanged();
            recyclerView.setBackgroundColor(getResources().getColor(com.kwad.sdk.R.color.white));
        } else {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        // Network failures go to the base activity's shared error handling.
        handleErrorAction(netResult);
    }
}
