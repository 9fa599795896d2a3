/*
 * Shows the "visitme" visitor list with sticky group titles taken from each entry's key, plus a
 * header tip text, a bottom bar and an empty view, all configured by the server response. The
 * presenter answers through showVisitorList or showVisitorListError. Responses at offset 0 replace
 * the rows and are cached, while later ones are appended, and pageOffset grows by 20 for each page
 * with data. bindResult marks entries with unlocked_data as type 2 and the rest as type 0; the
 * item click handler sends type 0 to user details and type 2 to a button tag. G(false) is applied
 * again whenever the response's is_nobility is not "1".
 */
package com.obdario.me.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostSender;
import com.obdario.accost.DataCallback;
import com.obdario.me.presenter.VisitorView;
import com.obdario.me.presenter.VisitorPresenterImpl;
import com.obdario.me.presenter.VisitorView2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.recycler.StickyVisitorDecoration;
import com.obdario.me.view.adapter.VisitorAdapterNew;
import com.obdario.me.view.view.VisitorBottomView;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.model.bean.VisitorMeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives EventBus messages through onMessageEvent; the views, header, sticky decoration and
 * presenter are built once per instance and reused on later onCreateView calls.
 */
@EventBusEnabled
public class VisitMeFragmentNew extends BaseLazyFragment implements VisitorView {

    private View               rootView;
    private RecyclerView       recyclerView;
    private RelativeLayout     titleLayout;
    private VisitorBottomView  bottomView;
    /**
     * Draws group titles from each row's key; bindResult hands it the response's type_tmp before
     * the rows change.
     */
    private StickyVisitorDecoration stickyDecoration;
    private SmartRefreshLayout refreshLayout;

    private VisitorAdapterNew adapter;

    private VisitorView2 presenter;
    /**
     * Offset of the next request, reset to 0 for reloads and advanced by 20 after each page that
     * has data.
     */
    private int                pageOffset = 0;
    private boolean            firstLoad  = true;

    /**
     * Request type for the presenter, and also the cache-key suffix, giving
     * "KEY_GET_VISITOR_LIST_NEW_visitme".
     */
    private String visitType = "visitme";

    private void initViews() {
        titleLayout = rootView.findViewById(R.id.rl_title);
        bottomView = rootView.findViewById(R.id.bottom_view);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes each vertical scroll delta to ViewTranslationUtils.offsetGrandchildrenY
                // for the title layout.
                ViewTranslationUtils.offsetGrandchildrenY(titleLayout, dy);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VisitorAdapterNew(new ArrayList<>(), adapterCallback);
        adapter.setTitleLayout(titleLayout);


        recyclerView.setAdapter(adapter);

        // The header is added once; bindResult later finds its tv_title as child 0 of the
        // adapter's header layout.
        View headView = View.inflate(getContext(), R.layout.view_visit_me_head,null);
        adapter.addHeaderView(headView);

        // group title of each item is its key
        StickyVisitorDecoration.Builder builder = StickyVisitorDecoration.Builder.init((int i) ->
                {
                    // Positions for which getItem returns null get "" instead of a null key.
                    VisitorEntity entity = adapter.getItem(i);
                    if (null == entity) {
                        return "";
                    } else {
                        return entity.getKey();
                    }
                }
        );
        // Height and text size are multiplied by ViewHelper's scale and truncated to int, e.g. a
        // dp2px result of 126 with scale 0.9 gives 113. The 13dp left margin is not scaled, and
        // the divider height is 1.
        builder.setGroupHeight((int) (DensityUtils.dp2px(recyclerView.getContext(), 42) * ViewHelper.getInstance().getScale()));
        builder.setGroupTextColor(Color.parseColor("#333333"));
        builder.setGroupTextSize((int) (DensityUtils.dp2px(recyclerView.getContext(), 15) * ViewHelper.getInstance().getScale()));
        builder.setGroupBackground(0);
        builder.setTextLeftMargin(DensityUtils.dp2px(recyclerView.getContext(), 13));
        builder.setDividerHeight(1);
        builder.setSticky(true);
        stickyDecoration = builder.build();

        recyclerView.addItemDecoration(stickyDecoration);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                VisitorEntity item = (VisitorEntity) adapter.getData().get(position);
                // Child views carrying a String tag pass it to ConfigResponseParser.handleTag; any
                // other child click does nothing.
                if (view.getTag() instanceof String){
                    ConfigResponseParser.handleTag((String) view.getTag(),getContext());
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorEntity item = (VisitorEntity) adapter.getData().get(position);
                // Type 0 rows open user details: one's own entry uses the plain launcher, while
                // other users' entries also pass the avatar.
                if (item.getItemType() == 0){
                    if (item.getUserid().equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), item.getUserid(), "my_visitor");
                    } else {
                        UserInfoDetailLauncher.startUserInfoDetailWithAvatar(getActivity(), item.getUserid(), "my_visitor", item.getAvatar());
                    }
                } else if (item.getItemType() == 2) {
                    // Type 2 rows act only when unlocked_data exists and its button_tag is
                    // non-empty.
                    if (item.getUnlocked_data() != null && StringUtils2.isNotEmpty(item.getUnlocked_data().getButton_tag() )){
                        ConfigResponseParser.handleTag(item.getUnlocked_data().getButton_tag(),getContext());
                    }
                }
            }
        });

        // G(false) is set before any data arrives; each response then sets it again in bindResult.
        refreshLayout.G(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新 pageOffset 要设置为 0
                pageOffset = 0;
                requestList();
            }

            @Override
            public void Z1(@NonNull RefreshLayout refreshLayout) {
                requestList();
            }
        });

        // Applies ViewHelper's scale to both the bottom bar and the header.
        ViewHelper.getInstance().applyScaleToViews(bottomView,headView);

    }

    /**
     * Offset 0 replaces the rows and any other offset appends to them. The steps then fill the
     * header tip, apply the is_nobility rule, toggle the bottom bar and footer against the
     * accumulated rows, and finally set up the empty view when button_info is present.
     */
    private void bindResult(VisitorMeResult visitorMeResult, int pageOffset) {
        boolean isNobility = "1".equals(visitorMeResult.getIs_nobility());

        // Set before the rows change, so the decoration redraws with this response's type_tmp.
        stickyDecoration.setTypeTmp(visitorMeResult.getType_tmp());
        if (pageOffset == 0) {
            adapter.setNewData(new ArrayList<>());
        }
        if (CollectionUtils.isNotEmpty(visitorMeResult.getData())) {
            List<VisitorEntity> list = new ArrayList<>();
            for (VisitorEntity item: visitorMeResult.getData()) {
                // When an item's key differs from the previous item's, the previous item gets
                // show_line false. For keys A, A, B, only the second A changes. The last item of a
                // batch is never touched, and the comparison runs only within this batch, not
                // against rows from earlier pages.
                if (list.size()>0){
                    VisitorEntity previous = list.get(list.size()-1);
                    if (!StringUtils2.emptyIfNull(previous.getKey()).equals(item.getKey())){
                        previous.setShow_line(false);
                    }
                }
                // The type chosen here decides which branch of the item click handler runs.
                if (item.getUnlocked_data() == null) {
                    item.setItemType(0);
                } else {
                    item.setItemType(2);
                }
                list.add(item);
            }
            adapter.addData(list);
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }
        // Any exception while filling the header title is caught, so the footer and empty-view
        // steps below still run.
        try {
            TextView titleTextView = ((TextView) adapter.getHeaderLayout().getChildAt(0).findViewById(R.id.tv_title));
            if (StringUtils2.isNotEmpty(visitorMeResult.getTop_tips())) {
                // index is read from the template before replacement, and text before the first
                // tag is unchanged, so the number starts at the same index. For example, a tag at
                // index 3 with visitor_num "12" colours and resizes characters 3 to 4. When the
                // tag is absent or the number is empty, the plain tips text is shown, and empty
                // tips hide the title.
                int index = visitorMeResult.getTop_tips().indexOf(VisitorEntity.VISITOR_NUM_TAG);
                titleTextView.setVisibility(View.VISIBLE);
                if (index > -1 && StringUtils2.isNotEmpty(visitorMeResult.getVisitor_num())) {
                    String visitNumberTips = visitorMeResult.getTop_tips().replace(VisitorEntity.VISITOR_NUM_TAG, visitorMeResult.getVisitor_num());
                    SpannableStringBuilder builder = new SpannableStringBuilder(visitNumberTips);
                    builder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(visitorMeResult.getVisitor_num_color())), index, index + visitorMeResult.getVisitor_num().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The number's size is 15dp converted with the application context and then
                    // multiplied by ViewHelper's scale.
                    builder.setSpan(new AbsoluteSizeSpan((int) (DensityUtils.dp2px(ApplicationBase.instance, 15) * ViewHelper.getInstance().getScale())), index, index + visitorMeResult.getVisitor_num().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleTextView.setText(builder);
                } else {
                    titleTextView.setText(visitorMeResult.getTop_tips());
                }
            } else {
                titleTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Runs after the data branch, so it overrides the G(true) set for a non-empty page
        // whenever is_nobility is not "1".
        if (!isNobility) {
            refreshLayout.G(false);
        }

        if (CollectionUtils.isNotEmpty(visitorMeResult.getBottom_text()) && CollectionUtils.isNotEmpty(adapter.getData())) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setButtonBean(visitorMeResult.getBottom_text());
            // The footer is added only once; unlike the bar itself, it is removed whenever the bar
            // is hidden.
            if (adapter.getFooterLayoutCount() == 0) {
                View footView = View.inflate(getContext(), R.layout.view_me_visit_me_bottom,null);
                adapter.addFooterView(footView);
            }
        } else {
            bottomView.setVisibility(View.GONE);
            if (adapter.getFooterLayoutCount() > 0){
                adapter.removeAllFooterView();
            }
        }
        // Without button_info, any existing empty view keeps its earlier texts and tag.
        if (visitorMeResult.getButton_info() != null){
            bindEmptyView(visitorMeResult.getButton_info());
        }
    }

    /**
     * Inflates the empty view once, then reuses it through child 0 of the adapter's FrameLayout
     * empty view. Null texts become "". The button's tag comes from buttonInfo and is read at
     * click time, so each call's tag takes effect and the listener set here replaces any earlier
     * one.
     */
    private void bindEmptyView(VisitorMeResult.ButtonInfo buttonInfo) {

        View emptyView = null;

        if (adapter.getEmptyViewCount() == 0){
            emptyView = View.inflate(getContext(), R.layout.view_me_visit_me_empty,null);
            adapter.setEmptyView(emptyView);
        } else {
            emptyView= ((FrameLayout) adapter.getEmptyView()).getChildAt(0);
        }

        TextView mTvVisitMeUnlocked = emptyView.findViewById(R.id.commonButton);
        TextView mTvDesc1 = emptyView.findViewById(R.id.tv_desc);
        TextView mTvDesc2 = emptyView.findViewById(R.id.tv_desc_2);

        mTvDesc1.setText(StringUtils2.emptyIfNull(buttonInfo.getDesc_1()));
        mTvDesc2.setText(StringUtils2.emptyIfNull(buttonInfo.getDesc_2()));

        mTvVisitMeUnlocked.setText(StringUtils2.emptyIfNull(buttonInfo.getButton_desc()));
        mTvVisitMeUnlocked.setTag(buttonInfo.getTag());

        mTvVisitMeUnlocked.setOnClickListener(v -> {
            if (v.getTag() instanceof String){
                ConfigResponseParser.handleTag((String) v.getTag(),getContext());
            }
        });
    }



    private void loadCache() {
        // 访问我的
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_GET_VISITOR_LIST_NEW_" + visitType);
        if (StringUtils2.isNotEmpty(json)) {
            VisitorMeResult parse = new GsonParser().parse(json, VisitorMeResult.class);
            if (parse != null) {
                bindResult(parse, 0);
            }
        }
    }

    private void requestList() {
        // Skips the request until setPresenter has supplied a presenter.
        if (presenter != null) {
            presenter.showVisitorItem(visitType, pageOffset);
        }
    }

    private void initPresenter() {
        // The new presenter is not stored here; it reaches the field only through setPresenter.
        // Cached rows are bound right after.
        new VisitorPresenterImpl(this);
        loadCache();
    }

    @Override
    public void setPresenter(VisitorView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVisitorList(VisitorMeResult visitorMeResult, int pageOffset) {
        // s() and x() run before the null check, so they are called for null responses too.
        refreshLayout.s();
        refreshLayout.x();

        if (visitorMeResult == null) {
            return;
        }
        if (pageOffset == 0) {
            // Only offset-0 responses are cached, so the cache always holds the latest first page.
            AppCacheDao.getInstance().saveJson("KEY_GET_VISITOR_LIST_NEW_" + visitType, new GsonParser().toJsonString(visitorMeResult));
        }
        bindResult(visitorMeResult, pageOffset);
        if (CollectionUtils.isNotEmpty(visitorMeResult.getData())) {
            // Uses the echoed offset: a response for offset 20 with rows sets the next offset to
            // 40, while an empty page leaves it unchanged.
            this.pageOffset = pageOffset + 20;
        }

    }

    @Override
    public void showVisitorListError(NetResult result) {
        refreshLayout.s();
        refreshLayout.x();
        // Rows and offset are unchanged, so the next request retries the same offset.
        handleErrorAction(result);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained root view is detached from its old parent before reuse, because Android
        // refuses to give a view a second parent; setup therefore happens once per instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_visit_me_list, container, false);
            initViews();
            initPresenter();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter free its resources when the fragment itself is destroyed, not
            // just its view.
            presenter.release();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Only the first visibility triggers a request; later visibility changes do nothing here.
        if (firstLoad) {
            // 第一次进页面，自动刷新下
            pageOffset = 0;
            requestList();
            firstLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        // Runs on the main thread: the first code redraws the current rows, and the second reloads
        // from offset 0.
        if ("me_EVENT_CODE_007".equals(msg.getCode())) {
            adapter.notifyDataSetChanged();
        } else if ("EVENT_CODE_0189".equals(msg.getCode())) {
            pageOffset = 0;
            requestList();
        }
    }

    private ResultCallback adapterCallback = new ResultCallback() {
        @Override
        public void callback(int callbackId, Object data) {
        }

        @Override
        public void callback(int callbackId, Object data, Object data2, Object data3) {
            // For callback id 102 with a String payload, that string is passed to AccostSender
            // with "visitorlist" as its source.
            if (callbackId == 102 && data instanceof String) {
                new AccostSender(getContext(), (String) data, "visitorlist").accost(new DataCallback() {
                    @Override
                    public void onSuccess(Object accostInfo) {

                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                    }
                });
            }
        }
    };

}
