/*
 * Shows a paged list of marriage records. On start it binds any JSON cached under
 * "KEY_MARRY_RECORD_2", then asks the presenter for offset 0. Each response comes back in
 * showCurrentPage with the offset it was requested for: offset 0 clears the list and refreshes the
 * header and empty view, any other offset appends, and only first pages are written back to the
 * cache. The l7 and Z1 listener callbacks, the base class's onMarryEventCode014 hook and the event
 * codes "marry_EVENT_CODE_002" to "004" all drive the same loadRecords call, and every path except
 * Z1 resets the offset to 0 first.
 */
package com.obdario.marry.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.marry.contract.WeddingCountView;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.MarryPresenter;
import com.obdario.marry.adapter.MarryCurrentAdapter;
import com.obdario.marry.bean.MarryRecordBean;
import com.obdario.marry.bean.result.MarryCurrentResult;
import com.obdario.marry.view.BaseMarryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 婚恋记录页
 */
@EventBusEnabled
public class MarryHistoryActivity extends BaseMarryActivity implements WeddingCountView, View.OnClickListener {

    private RecyclerView       recyclerView;
    private SmartRefreshLayout refreshLayout;

    private ImageView topBgImage;
    private ImageView topTitleImage;
    private TextView  titleText;

    /**
     * This is the offset sent to loadCandyPage. It starts at 0 and grows by 20 after each
     * non-empty page: 0, then 20, then 40.
     */
    private int         pageIndex;
    private GsonParser  gsonHelper;
    /**
     * Assigned only through setPresenter, which initData relies on before loadRecords runs.
     */
    private MarryContract  presenter;

    private MarryCurrentAdapter recordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_history);
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, R.color.bg_color_1f2635,false);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Codes 003 and 004 are posted by MarryAtPresentActivity from showTag and showTagList
            // just before it finishes, so this list rebuilds from offset 0 afterwards.
            case "marry_EVENT_CODE_002":
            case "marry_EVENT_CODE_003":
            case "marry_EVENT_CODE_004":
                pageIndex = 0;
                loadRecords();
                break;
        }
    }

    private void initView() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        topBgImage    = findViewById(R.id.top_bg_iv);
        topTitleImage = findViewById(R.id.title_iv);
        titleText     = findViewById(R.id.title_tv);

        recyclerView = findViewById(R.id.marry_list);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Every row after the first gets a 13dp gap above it. The row at position 0, and a
                // view with no adapter position (-1), get none.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtils.dp2px(parent.getContext(), 13);
                } else {
                    outRect.top = 0;
                }
            }
        });

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                // l7 restarts from offset 0, while Z1 below keeps the current offset and so
                // requests the next block.
                pageIndex = 0;
                loadRecords();
            }

            @Override
            public void Z1(@NonNull RefreshLayout refreshLayout) {
                loadRecords();
            }
        });

        recordAdapter = new MarryCurrentAdapter(new ArrayList<>());
        recordAdapter.bindToRecyclerView(recyclerView);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens its button_tag; an empty tag ignores the tap.
                MarryRecordBean recordBean = (MarryRecordBean)adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(recordBean.getButton_tag())) {
                    ConfigResponseParser.openUrl(recordBean.getButton_tag(), MarryHistoryActivity.this);
                }
            }
        });
        recordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarryRecordBean recordBean = (MarryRecordBean)adapter.getData().get(position);
                // Name and avatar open the user's tag, and the message view opens the ring tag;
                // empty tags are ignored.
                switch (view.getId()) {
                    case R.id.name_tv:
                    case R.id.avatar_iv:
                        if (StringUtils2.isNotEmpty(recordBean.getUserinfo_tag())) {
                            ConfigResponseParser.openUrl(recordBean.getUserinfo_tag(), MarryHistoryActivity.this);
                        }
                        break;
                    case R.id.show_message_tv:
                        if (StringUtils2.isNotEmpty(recordBean.getRing_tag())) {
                            ConfigResponseParser.openUrl(recordBean.getRing_tag(), MarryHistoryActivity.this);
                        }
                        break;
                }
            }
        });
    }

    private void initData() {
        // The presenter object is built only for its side effect. The field is filled through
        // setPresenter, which must happen before loadRecords below.
        new MarryPresenter(this);

        // gsonHelper must exist before loadCachedRecords parses the cache and before
        // showCurrentPage serialises a first page.
        gsonHelper = new GsonParser();

        // The cache is bound first, so stored records appear before any response arrives; a later
        // response for offset 0 then clears and rebinds the list.
        loadCachedRecords();

        loadRecords();
    }

    @Override
    protected void onMarryEventCode014() {
        super.onMarryEventCode014();
        pageIndex = 0;
        loadRecords();
    }

    private void loadCachedRecords() {
        String cachedResult = AppCacheDao.getInstance().getJsonByKey("KEY_MARRY_RECORD_2");
        // An empty cache string, or JSON that parses to no data, leaves the page untouched.
        if (StringUtils2.isNotEmpty(cachedResult)) {
            MarryCurrentResult marryCurrentResult = gsonHelper.parse(cachedResult, MarryCurrentResult.class);
            if (marryCurrentResult != null && marryCurrentResult.getData() != null) {
                bindResult(marryCurrentResult, 0);
            }
        }
    }

    /**
     * 加载婚恋记录
     */
    private void loadRecords() {
        presenter.loadCandyPage(pageIndex);
    }

    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    /**
     * The pageIndex parameter is the offset the request was made with, and it shadows the field.
     * The same two layout calls run here and in onRequestError, so they happen whatever the
     * outcome.
     */
    @Override
    public void showCurrentPage(MarryCurrentResult result, int pageIndex) {
        refreshLayout.s();
        refreshLayout.x();

        if (result != null && result.getData() != null) {
            bindResult(result, pageIndex);

            // Only a non-empty page moves the field forward. A response for offset 20 that has
            // rows sets it to 40 and passes true to G. An empty page leaves it at 20 and passes
            // false, so the next Z1 asks for the same offset.
            if (ListUtils.isNotEmpty(result.getData().getData_list())) {
                this.pageIndex = pageIndex + 20;
                refreshLayout.G(true);
            } else {
                refreshLayout.G(false);
            }

            // Only responses for offset 0 are written, so the cache only ever holds a first page,
            // which loadCachedRecords binds with offset 0.
            if (pageIndex == 0) {
                AppCacheDao.getInstance().saveJson("KEY_MARRY_RECORD_2", gsonHelper.toJsonString(result));
            }
        }
    }

    public void bindResult(MarryCurrentResult result, int pageIndex) {
        if (result == null || result.getData() == null) {
            return;
        }
        MarryCurrentResult.DataBean data = result.getData();
        titleText.setText(data.getContent_title());

        // Offset 0 clears the list before appending, so a reload or a cached first page never
        // stacks onto older rows. Later offsets skip the header images and the empty view and only
        // append.
        if (pageIndex == 0) {
            recordAdapter.setNewData(new ArrayList<>());
            showEmptyView(data.getEmpty_text(), data.getEmpty_button(), data.getEmpty_button_tag());
            if (data.getPicture() != null) {
                ImageLoader.getInstance().displayWithPlaceholder(MarryHistoryActivity.this,
                        data.getPicture().getTop_bg(), topBgImage, 0);
                ImageLoader.getInstance().displayWithPlaceholder(MarryHistoryActivity.this,
                        data.getPicture().getTop_title_url(), topTitleImage,
                        0);
            }
        }

        if (ListUtils.isNotEmpty(data.getData_list())) {
            recordAdapter.addData(data.getData_list());
        }
    }

    /**
     * 显示空内容
     */
    private void showEmptyView(String emptyText, String button, String tag) {
        View emptyView;
        // The empty view is inflated once and then reused on later first pages. Its text, its
        // button visibility and its click listener are rewritten each time.
        if (recordAdapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(this, R.layout.view_has_empty_layout, null);
            recordAdapter.setEmptyView(emptyView);
        } else {
            emptyView = recordAdapter.getEmptyView();
        }
        TextView textView = emptyView.findViewById(R.id.empty_tv);
        textView.setText(emptyText);

        TextView buttonView = emptyView.findViewById(R.id.refresh_btn);
        ViewHelper.getInstance().setButtonStyle(buttonView);
        if (StringUtils2.isNotEmpty(button)) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(button);
            // The tag is stored on the view and read back in the listener; a null tag fails the
            // String check, and the tap does nothing.
            buttonView.setTag(tag);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof String) {
                        ConfigResponseParser.openUrl((String) v.getTag(), MarryHistoryActivity.this);
                    }
                }
            });
        } else {
            buttonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(NetResult result) {
        refreshLayout.s();
        refreshLayout.x();

        // Errors run the same two layout calls as a success, then the base class handles the
        // result; pageIndex is left unchanged, so the next Z1 retries the same offset.
        handleErrorAction(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
        }
    }
}
