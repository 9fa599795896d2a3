/*
 * Shows the paged list of likes for one item whose id comes from the fragment arguments, fetching
 * pages through the presenter and drawing them with DynamicPraiseAdapter over the shared comments
 * list. The first page of each reply is cached in preferences under the id plus "tab_type_praise",
 * and that cache is drawn as soon as the view is built, before the first request goes out. The
 * first request is sent the first time the lazy fragment becomes visible, and later pages are
 * requested from the refresh layout's listener. Event-bus messages either patch remark names in
 * place or reload from offset zero. Each reply's like count goes to the hosting details activity
 * or, failing that, to actionCallback.
 */
package com.obdario.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.dynamic.adapter.DynamicPraiseAdapter;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.presenter.CommentReplyView;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class PraiseListFragment extends BaseLazyFragment implements CommentReplyView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from the "dynamic_KEY_COMMENT_ID" argument and used both as the request id and as the
     * prefix of the preference cache key.
     */
    private String commentId;
    /**
     * Offset sent with each request: 0 means the first page, which also overwrites the cache and
     * clears the list. It grows by 20 for each non-empty reply.
     */
    private int pageOffset = 0;
    /**
     * The same list instance is handed to the adapter, so any change made here shows only after
     * notifyDataSetChanged.
     */
    private List<CommentsInfo> comments = new ArrayList<>();
    private DynamicPraiseAdapter adapter;
    private View emptyView;

    private DynamicView presenter;

    /**
     * Stays true until the first lazy-visible request; the reload event is ignored while it is
     * still true.
     */
    private boolean firstLoad = true;

    /**
     * Lets the touch listener report code 4 once per gesture instead of once per motion event.
     */
    private boolean touchIdle = true;

    /**
     * Codes sent from this fragment: 0 for an item tap, 1 for an avatar tap, 4 when a touch
     * gesture starts and 5 for the like count.
     */
    private ResultCallback actionCallback;

    public void setActionCallback(ResultCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public void setPresenter(DynamicView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult errorInfo) {
        handleErrorAction(errorInfo);
    }

    @Override
    public void onReplyResult(DynamicCommentResult result) {

        refreshLayout.s();

        // A null reply leaves pageOffset unchanged, so the next request asks for the same offset
        // again.
        if (result == null) {
            return;
        }

        bindPlaceholder(emptyView, result);

        // Offset 0 marks a full reload: the raw reply is serialized to JSON for the next cold
        // start, and the old rows are dropped before the new ones are appended.
        if (pageOffset == 0) {
            PreferenceUtils.putString(commentId + "tab_type_praise", new GsonParser().toJsonString(result));
            comments.clear();
        }

        if (result.getData() != null) {
            comments.addAll(result.getData());

            // Example: replies of 20, then 20, then 0 rows move the offset 0 → 20 → 40 and leave
            // it at 40.
            if (result.getData().size() > 0) {
                pageOffset += 20;
                refreshLayout.G(true);
            } else {
                refreshLayout.G(false);
            }

        }

        adapter.setPraiseCount(result.getCount());

        // The count goes to the details activity when that is the host; only in other hosts is it
        // passed to actionCallback with code 5.
        if (getActivity() instanceof Dynamic_Details_Activity) {
            Dynamic_Details_Activity activity = (Dynamic_Details_Activity) getActivity();
            activity.updatePraiseCount(result.getCount());
            activity.refreshCounters();
        } else if (actionCallback != null) {
            actionCallback.callback(5, result.getCount());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No reference to the new presenter is kept here; the presenter field is filled only
        // through setPresenter.
        new DynamicPresenter(this);
        if (getArguments() != null) {
            commentId = getArguments().getString("dynamic_KEY_COMMENT_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(2131493894, container, false);
        initViews();
        // Must come after initViews, because it fills the adapter that initViews creates.
        loadCachedComments();
        return mRootView;
    }

    /**
     * Redraws the list and count from the cached first page. If no cache exists or it fails to
     * parse, the list stays empty until the network reply arrives.
     */
    private void loadCachedComments() {
        String data = PreferenceUtils.getString(commentId + "tab_type_praise");

        if (StringUtil2.isNotBlank(data)) {
            DynamicCommentResult result = new GsonParser().parse(data, DynamicCommentResult.class);
            if (result != null) {
                if (result.getData() != null) {
                    comments.clear();
                    comments.addAll(result.getData());
                }
                adapter.setPraiseCount(result.getCount());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.release();
        }
    }

    private void initViews() {

        if (mRootView == null) {
            return;
        }

        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(2131297341);
        refreshLayout.g(false);

        // Returns false so the RecyclerView still receives and handles every event, including
        // scrolls.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (touchIdle) {

                    touchIdle = false;

                    if (actionCallback != null) {
                        actionCallback.callback(4, null);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchIdle = true;
                }
                return false;
            }
        });

        // Each call of this listener requests the page at the current pageOffset.
        refreshLayout.J(new com.scwang.smartrefresh.layout.b.b() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                requestComments();
            }
        });

        VerticalSpaceDecoration divider = new VerticalSpaceDecoration(getContext(), ContextCompat.getColor(getContext(), 2131100138), 1);
        divider.setMargin(DensityUtils.dip2px(getContext(), 12));
        recyclerView.addItemDecoration(divider);

        // The adapter takes the shared comments list, and bindToRecyclerView sets it as the
        // RecyclerView's adapter.
        adapter = new DynamicPraiseAdapter(2131493274, comments);
        emptyView = View.inflate(mContext, 2131494668, null);
        TextView tvEmptyLabel = emptyView.findViewById(R.id.tv_tips);
        // Default tip; bindPlaceholder replaces it when a reply carries placeholder text.
        tvEmptyLabel.setText("首个点赞可坐上沙发哟~");
        adapter.setEmptyView(emptyView);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is marked "2" before it is forwarded, and only when a callback is set.
                CommentsInfo info = (CommentsInfo) adapter.getData().get(position);

                if (actionCallback != null) {
                    info.setCommentOrPraise("2");
                    actionCallback.callback(0, info);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo info = (CommentsInfo) adapter.getData().get(position);

                if (view.getId() == R.id.comments_head && actionCallback != null) {
                    actionCallback.callback(1, info);
                }
            }
        });
    }

    /**
     * Fills the empty view from a reply. The image is shown only when the config allows it and a
     * URL is present, and the text is replaced only when the reply carries non-blank text.
     */
    private void bindPlaceholder(View emptyView, DynamicCommentResult result) {

        ImageView imgPlaceholder = emptyView.findViewById(2131298839);
        TextView tvPlaceholder = emptyView.findViewById(R.id.tv_tips);
        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() && StringUtil2.isNotBlank(result.getLike_placholder_image())) {

            imgPlaceholder.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), result.getLike_placholder_image(), imgPlaceholder, 2131233820);
        }

        if (StringUtil2.isNotBlank(result.getLike_placholder_text())) {

            tvPlaceholder.setText(result.getLike_placholder_text());
        }
    }

    private void requestComments() {
        // The offset is sent as a string, for example "40" for the third page.
        presenter.onPraiseChanged(commentId, pageOffset + "");
    }

    @Override
    public void onLazyLoadVisible() {

        // Only the first visibility triggers a request; later visibility changes rely on paging or
        // the reload event.
        if (firstLoad) {
            requestComments();
            firstLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        Logger.error("onLazyLoadInvisible");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);

        String code = message.getCode();
        switch (code) {
            case "EVENT_CODE_0028" :

                // The pair holds a user id and that user's new remark name.
                if (message.getData() instanceof StringPair) {
                    StringPair pair = (StringPair) message.getData();

                    if (StringUtils2.isNotEmpty(pair.getFirst())) {
                        boolean refresh = false;
                        List<CommentsInfo> dataList = comments;

                        if (ListUtils.isNotEmpty(dataList)) {
                            for (int j = 0; j < dataList.size(); j++) {
                                // One row can match both as author and as reply target, so both
                                // fields are checked for each row.
                                if (pair.getFirst().equals(dataList.get(j).userid)) {
                                    dataList.get(j).setRemark_name(pair.getSecond());
                                    refresh = true;
                                }
                                if (pair.getFirst().equals(dataList.get(j).replyto_userid)) {
                                    dataList.get(j).setReplyto_remark_name(pair.getSecond());
                                    refresh = true;
                                }
                            }
                        }


                        if (refresh) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                }

                break;

            case "dynamic_EVENT_CODE_004" :

                // Reloads from the first page, but only after the initial load has run and a
                // presenter has been set.
                if (presenter != null && !firstLoad) {
                    pageOffset = 0;
                    requestComments();
                }

                break;
        }

    }

}
