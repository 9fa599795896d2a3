/*
 * A four-column emoji panel that fetches recommended or searched GIF items through a
 * RecommendPresenter and shows them in a RecyclerView backed by the shared items list.
 * setVisibility drives loading: on first showing it binds any cached first page for the current
 * functionType into an empty list, then calls requestData. Results come back through
 * onRecommendListLoaded or onEmojiRecommendLoaded, which skip binding when their request id is
 * stale. offset tracks paging and is reset to 0 only by refresh or a changed search keyword. Taps
 * on GIF items, hot words and the search bar are forwarded to the host context when it implements
 * EmojiFragment.ObjectCallback, and the item touch listener shows a preview popup over GIF cells.
 */
package com.obdario.common.view.shanmeng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmojiFunctionState;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.PreviewPopupWindow;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.recyclerview.MovePreviewCallback;
import com.rensavio.obdario.commonlibrary.view.recyclerview.SimpleMovePreviewListener;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.common.mvp.RecommendPresenter;
import com.obdario.common.mvp.RecommendPresenterImpl;
import com.obdario.common.mvp.RecommendView;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.binder.ShanmengBinder;
import com.obdario.common.view.binder.ShanmengEmptyBinder;
import com.obdario.common.view.binder.ShanmengHotWordBinder;
import com.obdario.common.view.binder.ShanmengSearchBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.e_2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 闪萌
 */
public class ShanmengView extends FrameLayout implements RecommendView {

    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter, holding mixed entry types; after any first-page bind its first
     * two entries are header placeholders (hot-word bean plus spacer, or two zero SpaceBeans),
     * which SpacesItemDecoration skips by subtracting 2 from the position.
     */
    private List items = new ArrayList();
    /**
     * Assigned only in setPresenter; requestData dereferences it, so setPresenter must run before
     * the view is first shown.
     */
    private RecommendPresenter presenter;
    private String functionType;
    /**
     * Paging position passed to the presenter, advanced by pageSize after each accepted reply,
     * e.g. 0 → 20 → 40.
     */
    private int offset = 0;
    private int pageSize = 20;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout searchLayout;
    private RensaVioEmojiTextView searchEditText;
    private ShanmengHotWordBinder.ShanmengHotWordBean hotWordBean = new ShanmengHotWordBinder.ShanmengHotWordBean();
    /**
     * Field initializers run after the FrameLayout super constructor, so getContext() is already
     * valid here; this spacer follows the hot-word row.
     */
    private SpaceBean spaceBean = new SpaceBean(DensityUtils.dp2px(getContext(), 6), 0);
    private TextView titleView;
    private PreviewPopupWindow previewPopup;
    private ShanmengBinder emojiBinder;

    public ShanmengView(@NonNull Context context) {
        this(context, null);
    }

    public ShanmengView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShanmengView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The created presenter is not stored here; the presenter field is filled only through
        // setPresenter.
        new RecommendPresenterImpl(this);
        // Inflation must come before initViews, whose findViewById lookups need the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_view_shanmeng, this);
        initViews();
        // Created after initViews; it is only read inside touch callbacks, which run after
        // construction.
        previewPopup = new PreviewPopupWindow(context);
    }

    /**
     * Callbacks compare their currentRequestId with this counter; a mismatch means a newer request
     * was issued, and the reply is not bound.
     */
    private int requestId;

    private void requestData() {
        requestId++;
        // Search mode takes its keyword from the EmojiFunctionState label, shows it in the search
        // text, and falls back to the plain recommendation list when the label is empty.
        if ("search_fuction_emoji".equals(functionType)) {
            String keyword = EmojiFunctionState.getInstance().getLabel();
            searchEditText.setRensaVioText(keyword);
            if (StringUtils2.isNotEmpty(keyword)) {
                // A keyword search also passes the image URL and text content held by
                // EmojiFunctionState, and sends no pageSize.
                presenter.searchEmojiRecommend(offset, keyword, requestId, EmojiFunctionState.getInstance().getImageUrl(), EmojiFunctionState.getInstance().getTextContent());
            } else {
                presenter.loadRecommendList(offset, pageSize, requestId, functionType);
            }
        } else {
            presenter.loadRecommendList(offset, pageSize, requestId, functionType);
        }
    }

    /**
     * Binds a search reply using only hot_imgs; hot tags are ignored, and at offset 0 the list is
     * replaced with two zero spacers as the header.
     */
    private void showHotImages(int offset, SmRecmdListBean resultBean) {
        if (resultBean == null || resultBean.getData() == null || resultBean.getData().getHot_imgs() == null) {
            return;
        }
        if (offset == 0) {
            items.clear();
            items.add(new SpaceBean(0, 0));
            items.add(new SpaceBean(0, 0));
        }
        // offset is derived from the reply's own offset, not the current field: a reply for offset
        // 20 sets it to 40, and an empty page leaves it unchanged.
        if (ListUtils.isNotEmpty(resultBean.getData().getHot_imgs())) {
            items.addAll(resultBean.getData().getHot_imgs());
            refreshLayout.G(true);
            this.offset = offset + pageSize;
        } else {
            refreshLayout.G(false);
        }
        // Fewer than three entries means only the two headers and no images, so the full-width
        // empty bean lands at index 2.
        if (items.size() < 3) {
            items.add(new ShanmengEmptyBinder.EmptyBean2());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds a recommendation page from the network or the cache without touching offset;
     * onRecommendListLoaded advances it afterward, while a cache bind leaves it at 0 so the
     * following network reply still replaces the list.
     */
    private void bindData(boolean fromCache, SmRecmdListBean resultBean) {
        if (resultBean == null || resultBean.getData() == null) {
            return;
        }
        if (offset == 0) {
            // On page one the search text is cleared together with the list.
            searchEditText.setRensaVioText("");
            items.clear();
            if (ListUtils.isNotEmpty(resultBean.getData().getHot_tags())) {
                hotWordBean.setHot_tags(resultBean.getData().getHot_tags());
                items.add(hotWordBean);
                items.add(spaceBean);
            } else {
                items.add(new SpaceBean(0, 0));
                items.add(new SpaceBean(0, 0));
            }
        }
        if (ListUtils.isNotEmpty(resultBean.getData().getHot_imgs())) {
            items.addAll(resultBean.getData().getHot_imgs());
        }
        // Only network results reach the refreshLayout.G calls.
        if (!fromCache) {
            if (ListUtils.isNotEmpty(resultBean.getData().getHot_imgs())) {
                refreshLayout.G(true);
            } else {
                refreshLayout.G(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void getCacheData() {
        // Cached per user store and per functionType; a null functionType is concatenated as the
        // text "null".
        String json = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("KEY_SM_RECOMMENG_LIST" + functionType);
        if (StringUtils2.isNotEmpty(json)) {
            SmRecmdListBean resultBean = new GsonParser().parse(json, SmRecmdListBean.class);
            if (resultBean != null) {
                bindData(true, resultBean);
            }
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.title_tv);
        searchLayout = findViewById(R.id.rl_search);
        searchEditText = findViewById(R.id.et_search);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.g(false);
        refreshLayout.M(new e_2() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                // Z1 reloads via loadFirstPage, which keeps the current offset.
                loadFirstPage();
            }

            @Override
            public void l7(@NonNull j_2 refreshLayout) {
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration();
        recyclerView.addItemDecoration(spacesItemDecoration);
        // Four columns; the span lookup below makes header, spacer, search and empty beans fill a
        // whole row, while GIF items and anything else take one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object object = items.get(position);
                if (object instanceof ShanmengHotWordBinder.ShanmengHotWordBean) {
                    return 4;
                }
                if (object instanceof SpaceBean) {
                    return 4;
                }
                if (object instanceof ShanmengSearchBinder.ShanmengSearchBean) {
                    return 4;
                }
                if (object instanceof ShanmengEmptyBinder.EmptyBean2) {
                    return 4;
                }
                return 1;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter(items);
        emojiBinder = new ShanmengBinder();
        emojiBinder.setOnItemClickListener(new BaseItemBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object o) {
                // GIF taps reach the host only when its context implements ObjectCallback;
                // otherwise the tap does nothing.
                if (o instanceof ChatGifBean.ChatGifDataBean) {
                    ChatGifBean.ChatGifDataBean item = (ChatGifBean.ChatGifDataBean) o;
                    if (view.getContext() instanceof EmojiFragment.ObjectCallback) {
                        ((EmojiFragment.ObjectCallback) view.getContext()).onResult(item);
                    }
                }
            }
        });
        adapter.register(ChatGifBean.ChatGifDataBean.class, emojiBinder);
        ShanmengHotWordBinder hotWordBinder = new ShanmengHotWordBinder();
        hotWordBinder.setOnItemClickListener(new BaseItemBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object o) {
                // Only String payloads from the hot-word row are forwarded.
                if (o instanceof String) {
                    String item = (String) o;
                    if (view.getContext() instanceof EmojiFragment.ObjectCallback) {
                        ((EmojiFragment.ObjectCallback) view.getContext()).onResult(item);
                    }
                }
            }
        });
        adapter.register(ShanmengHotWordBinder.ShanmengHotWordBean.class, hotWordBinder);
        adapter.register(ShanmengEmptyBinder.EmptyBean2.class, new ShanmengEmptyBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SimpleMovePreviewListener(recyclerView, new MovePreviewCallback() {
            @Override
            public void showPreview(View view, int itemPosition) {
                // Out-of-range positions are ignored.
                if (adapter.getItems().size() <= itemPosition) return;
                if (adapter.getItems().get(itemPosition) instanceof ChatGifBean.ChatGifDataBean) {
                    ChatGifBean.ChatGifDataBean bean = (ChatGifBean.ChatGifDataBean) adapter.getItems().get(itemPosition);
                    // Nothing is previewed without a thumbnail, since its URL is what the popup is
                    // given.
                    if (bean == null || bean.getThumb() == null) return;
                    // A taller preview offset is used when the name is shown: always for the three
                    // rensavio types, and in search mode only when show_name is "1".
                    int bottom = 0;
                    if ("fuction_rensavio_2d_emoji".equals(functionType) || "fuction_rensavio_3d_emoji".equals(functionType)
                            || "fuction_rensavio_4d_emoji".equals(functionType)) {
                        bottom = DensityUtils.dp2px(getContext(), 185);
                        previewPopup.setNameVisibility(View.VISIBLE);
                    } else if ("search_fuction_emoji".equals(functionType)) {
                        if ("1".equals(bean.getShow_name())) {
                            bottom = DensityUtils.dp2px(getContext(), 185);
                            previewPopup.setNameVisibility(View.VISIBLE);
                        } else {
                            bottom = DensityUtils.dp2px(getContext(), 144);
                            previewPopup.setNameVisibility(View.GONE);
                        }
                    } else {
                        bottom = DensityUtils.dp2px(getContext(), 144);
                        previewPopup.setNameVisibility(View.GONE);
                    }
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    // showAsDropDown places the popup at the item's bottom edge, and this negative
                    // yoff also subtracts the item's height, so the popup's top lands bottom + 3dp
                    // above the item's top.
                    int yoff = bottom + view.getHeight() + DensityUtils.dp2px(getContext(), 3);
                    int xoff = 0;
                    // An item less than one cell width from the window's left edge gets xoff 0,
                    // aligning the popup's left edge with it, and the arrow sits at the item's
                    // center minus 7.5dp.
                    if (location[0] < view.getWidth()) {
                        previewPopup.setArrowLocation(1, view.getWidth() / 2 - DensityUtils.dp2pxFloat(getContext(), 7.5f));
                        xoff = 0;
                    } else if (location[0] > CommonUtils.getScreenWidth() - (view.getWidth() + 20) - DensityUtils.dp2px(getContext(), 16)) {
                        // 最大显示范围-控件-间距-间距
                        previewPopup.setArrowLocation(2, view.getWidth() / 2 - DensityUtils.dp2pxFloat(getContext(), 7.5f));
                        // Shifting left by popupWidth − itemWidth aligns the popup's right edge
                        // with the item's.
                        xoff = previewPopup.getWidth() - view.getWidth();
                    } else {
                        previewPopup.setArrowLocation(0, 0);
                        // Centered case: a 300px popup over a 100px item gives xoff 100, so the
                        // popup overhangs 100px on each side.
                        xoff = (previewPopup.getWidth() - view.getWidth()) / 2;
                    }
                    previewPopup.setEmoji(bean.getThumb().getUrl(), bean.getName());
                    // An open popup is dismissed first so it is shown anew at this anchor.
                    if (previewPopup.isShowing()) {
                        previewPopup.dismiss();
                    }
                    previewPopup.showAsDropDown(view, -xoff,
                            -yoff);
                }
            }

            @Override
            public void dismissPreview() {
                previewPopup.dismiss();
            }
        }));

        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current search text is wrapped in a search bean and handed to the host
                // context when it implements ObjectCallback.
                ShanmengSearchBinder.ShanmengSearchBean searchBean = new ShanmengSearchBinder.ShanmengSearchBean(searchEditText.getText().toString());
                if (getContext() instanceof EmojiFragment.ObjectCallback) {
                    ((EmojiFragment.ObjectCallback) getContext()).onResult(searchBean);
                }
            }
        });
        ViewHelper.getInstance().setupView(searchLayout);
    }

    /**
     * Keeps offset as is; refresh and the keyword-change path zero it first, and at first showing
     * it is already 0.
     */
    private void loadFirstPage() {
        requestData();
    }

    @Override
    public void onEmojiRecommendLoaded(int currentOffset, int currentRequestId, SmRecmdListBean resultBean) {
        // s() runs before the staleness check, so stale replies still reach it.
        refreshLayout.s();
        if (requestId != currentRequestId) {
            return;
        }
        // offset changes inside showHotImages only when images arrived.
        showHotImages(currentOffset, resultBean);
    }

    @Override
    public void onRecommendListLoaded(int currentOffset, int currentRequestId, SmRecmdListBean resultBean) {
        refreshLayout.s();
        // The first page is cached before the staleness check, so a superseded page-one reply
        // still writes the cache.
        if (currentOffset == 0 && resultBean != null && resultBean.getData() != null) {
            String json = new GsonParser().toJsonString(resultBean);
            AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).putString("KEY_SM_RECOMMENG_LIST" + functionType, StringUtils2.nullToEmpty(json));
        }
        if (requestId != currentRequestId) {
            return;
        }
        bindData(false, resultBean);
        // offset advances even when the page was empty, e.g. 0 → 20 after a first page.
        offset += pageSize;
    }

    @Override
    public void onRequestError(NetResult result) {
        // An error leaves items and offset unchanged, so the next showing or refresh retries from
        // the same offset.
        refreshLayout.s();
    }

    @Override
    public void setPresenter(RecommendPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be called before the view is first shown, since requests, cache keys and preview sizing
     * all read functionType.
     */
    public void setFunctionType(String functionType) {
        this.functionType = functionType;
        if (emojiBinder != null) emojiBinder.setFuncType(functionType);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Loading only reacts to becoming visible.
        if (visibility != View.VISIBLE) return;
        if ("search_fuction_emoji".equals(functionType)) {
            searchLayout.setVisibility(View.VISIBLE);
            // First showing: the cache is bound only into an empty list, then the network load
            // replaces it at offset 0.
            if (offset == 0) {
                if (items.size() == 0) {
                    getCacheData();
                }
                loadFirstPage();
            } else {
                String keyword = searchEditText.getText().toString();
                String currentKeyword = EmojiFunctionState.getInstance().getLabel();
                // After the first load, a new page-one load starts only when the
                // EmojiFunctionState label differs from the text shown; nulls compare as empty.
                if (!StringUtils2.nullToEmpty(keyword).equals(StringUtils2.nullToEmpty(currentKeyword))) {
                    offset = 0;
                    loadFirstPage();
                }
            }
        } else {
            // Non-search types load only while offset is 0, that is until a recommendation reply
            // has been accepted; later showings keep the current list.
            if (offset == 0) {
                if (items.size() == 0) {
                    getCacheData();
                }
                loadFirstPage();
            }
        }
    }

    /**
     * Starts over from page one; scrolling is skipped on an empty list.
     */
    public void refresh() {
        offset = 0;
        if (items.size() > 0) recyclerView.smoothScrollToPosition(0);
        requestData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is detached when the view leaves the window.
        if (presenter != null) presenter.detach();

    }
}
