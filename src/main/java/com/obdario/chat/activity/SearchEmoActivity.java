/*
 * Shows an animated panel for searching GIF emojis and hands the chosen one to the chat screen
 * named in EmojiFunctionState. onCreate reads the starting keyword and function list from that
 * singleton, then initView builds the lists and listeners, and initData creates the presenter and
 * starts the first load. Each request goes through requestSearch, which raises requestSeq;
 * presenter callbacks drop replies whose sequence no longer matches, and appendResults moves the
 * page offset forward in steps of 30. The panel animates in once laid out, and finish animates it
 * out, with the panel's tag marking a close that is in progress.
 */
package com.obdario.chat.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.EmojiFunctionState;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.PreviewPopupWindow;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFunctionAdapter;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFunctionBean;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.recyclerview.MovePreviewCallback;
import com.rensavio.obdario.commonlibrary.view.recyclerview.SimpleMovePreviewListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.adapter.SearchEmoAdapter;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.mvp.EmojiSearchPresenter;
import com.obdario.chat.mvp.EmojiSearchPresenterImpl;
import com.obdario.chat.mvp.EmojiSearchView;
import com.obdario.chat.view.SearchSpacesItemDecoration;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情搜索界面
 */

public class SearchEmoActivity extends BaseObdaRioActivity implements EmojiSearchView, View.OnClickListener {

    /**
     * Offset sent with the next request: reset to 0 for a new keyword and set to offset + 30 after
     * a non-empty page.
     */
    private int pageIndex;
    private LinearLayout contentLayout;
    private EditText searchEdit;
    private ImageView clearButton;
    private SearchEmoAdapter emoAdapter;
    private SmartRefreshLayout refreshLayout;
    private EmojiSearchPresenter presenter;
    /**
     * Taken from EmojiFunctionState; the function bar is shown only when this list is non-empty.
     */
    private List<EmojiFunctionBean> functionList;
    private EmojiFunctionAdapter functionAdapter;
    private RecyclerView functionRecycler;
    private RecyclerView emojiRecycler;
    private PreviewPopupWindow emojiPreviewPopup;
    private RelativeLayout functionLayout;

    /**
     * Recommended GIFs from the stored config, shown again when the search text is cleared so no
     * new request is needed.
     */
    private List<ChatGifBean.ChatGifDataBean> cachedGifs = new ArrayList<>();

    /**
     * When non-empty, initData writes it into the search box, and the text watcher then runs the
     * search.
     */
    private String initialKeyword;
    private String sourceId;
    private String sourceName;


    private void showEmptyView() {
        View empty = View.inflate(this, 2131494745, null);
        emoAdapter.setEmptyView(empty);
    }

    /**
     * Raised on every request and whenever the text is cleared. For example, typing "a" sends seq
     * 1 and "ab" sends seq 2, so a late reply for seq 1 is dropped.
     */
    private int requestSeq = 0;

    /**
     * Parses the per-user stored JSON and both caches and shows its hot images. Because addAll
     * appends, calling this more than once would duplicate the cache; initData calls it once, and
     * only when there is no keyword.
     */
    private void loadRecommendedEmojis() {
        String smRecmdList = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("KEY_SM_RECOMMENG_LISTfuction_shanmeng");
        if (StringUtils2.isNotEmpty(smRecmdList)) {
            GsonParser gsonParser = new GsonParser();
            SmRecmdListBean recmdListBean = gsonParser.fromJson(smRecmdList, SmRecmdListBean.class);
            if (recmdListBean != null && recmdListBean.getData() != null && recmdListBean.getData().getHot_imgs() != null) {
                cachedGifs.addAll(recmdListBean.getData().getHot_imgs());
                emoAdapter.setNewData(recmdListBean.getData().getHot_imgs());
            }
        }

    }

    /**
     * Empty text asks for hot emojis and any other text runs a keyword search; both carry
     * pageIndex and the new requestSeq.
     */
    private void requestSearch() {
        String utf8Key = searchEdit.getText().toString();
        requestSeq++;
        if (StringUtils2.isEmpty(utf8Key)) {
            presenter.searchHotEmojis(pageIndex, "", requestSeq, "", "");
        } else {
            presenter.searchEmojis(pageIndex, requestSeq, utf8Key);
        }

    }

    /**
     * A null list is ignored entirely, and offset 0 clears the shown list before appending. An
     * empty page leaves pageIndex alone, while a non-empty page sets it to offset + 30 (offset 30
     * gives 60) whatever its item count.
     */
    private void appendResults(int offset, List<ChatGifBean.ChatGifDataBean> result) {
        if (result == null) {
            return;
        }
        if (offset == 0) {
            emoAdapter.setNewData(new ArrayList<>());
        }
        if (result.size() == 0) {
            refreshLayout.G(false);
        } else {
            refreshLayout.G(true);
            pageIndex = offset + 30;
        }
        emoAdapter.addData(result);

    }


    /**
     * With a keyword, setText fires afterTextChanged, which searches. Without one, requestSearch
     * runs directly with empty text and so fetches hot emojis from offset 0.
     */
    private void initData() {
        // No reference is kept here; the presenter field is filled only through setPresenter.
        new EmojiSearchPresenterImpl(this);
        emojiPreviewPopup = new PreviewPopupWindow(this);
        if (StringUtils2.isEmpty(initialKeyword)) {
            loadRecommendedEmojis();
        }

        pageIndex = 0;
        if (StringUtils2.isNotEmpty(initialKeyword)) {
            searchEdit.setText(initialKeyword);
            searchEdit.setSelection(initialKeyword.length());
        } else {
            requestSearch();
        }


    }

    private void initView() {
        int height = CommonUtils.getScreenHeight();
        // The division happens first, so a 2000 px screen gives 400 * 4 = 1600 px.
        height = (height / 5) * 4;
        contentLayout = findViewById(R.id.itemLayout);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = height;
        contentLayout.setLayoutParams(params);
        findViewById(2131297500).setOnClickListener(v -> finish());
        findViewById(2131297632).setOnClickListener(v -> finish());
        // An empty listener makes the panel itself take the taps that land on it.
        contentLayout.setOnClickListener(v -> {
        });

        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear);
        functionLayout = findViewById(R.id.function_layout);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.g(false);
        refreshLayout.G(false);


        clearButton.setOnClickListener(this);
        emoAdapter = new SearchEmoAdapter(2131493374, new ArrayList<>());
        functionRecycler = findViewById(R.id.emoji_function_rv);
        emojiRecycler = findViewById(2131297495);
        emoAdapter.bindToRecyclerView(emojiRecycler);
        SearchSpacesItemDecoration decoration = new SearchSpacesItemDecoration();
        emojiRecycler.addItemDecoration(decoration);
        functionRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        functionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DensityUtils.dp2px(functionRecycler.getContext(), 12);
            }
        });
        // Touching the grid hides the keyboard and ignores any failure; returning false lets
        // scrolling and item clicks carry on.
        emojiRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    hideInputMethod(SearchEmoActivity.this, searchEdit);
                }catch (Exception e){

                }
                return false;
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Items of view type 1365 take all four columns, and every other item takes one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (emoAdapter.getItemViewType(position) == 1365) {
                    return 4;
                }
                return 1;
            }
        });
        emojiRecycler.setLayoutManager(gridLayoutManager);
        // Choosing a function posts EVENT_CODE_0176 with that bean and closes the panel.
        if (ListUtils.isNotEmpty(functionList)) {
            functionLayout.setVisibility(View.VISIBLE);
            functionAdapter = new EmojiFunctionAdapter(R.layout.item_emoji_function, functionList);
            functionAdapter.bindToRecyclerView(functionRecycler);
            functionAdapter.setSelectedFunction(EmojiFunctionState.getInstance().getMode());
            functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EmojiFunctionBean item = (EmojiFunctionBean) adapter.getData().get(position);
                    EventBus2.getInstance().sendEvent(new EventMessage<EmojiFunctionBean>("EVENT_CODE_0176", item));
                    finish();
                }
            });
        } else {
            functionLayout.setVisibility(View.GONE);
        }
        emoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps closer than 200 ms to the previous one are ignored.
                if (ClickUtils.isFastClick(200)) {
                    return;
                }
                ChatGifBean.ChatGifDataBean o = (ChatGifBean.ChatGifDataBean) adapter.getData().get(position);
                // The title stored in EmojiFunctionState holds a chat screen's class name, which
                // selects the screen's static current instance. If the name matches neither screen
                // or the instance is null, the panel closes without sending anything.
                if (NewChatActivity.class.getName().equals(EmojiFunctionState.getInstance().getTitle())) {
                    NewChatActivity activity = NewChatBaseActivity.current;
                    if (activity != null) {
                        activity.applyChatGif(o);
                    }
                } else if (ChatRoomChatActivity.class.getName().equals(EmojiFunctionState.getInstance().getTitle())) {
                    ChatRoomChatActivity activity = ChatRoomChatActivity.currentInstance;
                    if (activity != null) {
                        activity.onGifSelected(o);
                    }
                }
                finish();
            }
        });
        // The callback passed here runs requestSearch again with the current text and pageIndex,
        // which requests the page after the ones already shown.
        refreshLayout.J(new com.scwang.smartrefresh.layout.b.b() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                requestSearch();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String utf8Key = s.toString();

                // Any text starts a fresh search from offset 0.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    pageIndex = 0;
                    requestSearch();
                } else {
                    clearButton.setVisibility(View.GONE);
                    // Clearing the text raises requestSeq so that in-flight replies are dropped.
                    // It then shows the cached recommendations, or requests the hot list from
                    // offset 0 when there are none.
                    requestSeq++;
                    if (ListUtils.isNotEmpty(cachedGifs)) {
                        emoAdapter.setNewData(cachedGifs);
                        refreshLayout.G(true);
                    } else {
                        pageIndex = 0;
                        refreshLayout.G(false);
                        requestSearch();
                    }

                }
                // Converted text is written back, and setText re-enters this watcher, which
                // searches again with the converted text.
                if (EmojiManager.getInstance().isImageEmoji(utf8Key)) {
                    utf8Key = EmojiManager.getInstance().convertToEmoji(utf8Key);
                    searchEdit.setText(utf8Key);
                    searchEdit.setSelection(utf8Key.length());
                } else {
                    DeviceHelper.applyEmoji(searchEdit, getResources().getDimension(2131165627));
                }
            }
        });

        emojiRecycler.addOnItemTouchListener(new SimpleMovePreviewListener(emojiRecycler, new MovePreviewCallback() {
            @Override
            public void onPreview(View childView, int position) {
                // Guards against a position beyond the data list, such as a non-data row.
                if (emoAdapter.getData().size() <= position) {
                    return;
                }
                ChatGifBean.ChatGifDataBean o = emoAdapter.getData().get(position);
                if (o != null && o.getThumb() != null) {
                    int marginBottom = 0;
                    int offsetX = 0;
                    // A show_name of "1" makes the popup show the name row, so the popup is lifted
                    // 185 dp instead of 144 dp.
                    if ("1".equals(o.getShow_name())) {
                        marginBottom = DensityUtils.dp2px(SearchEmoActivity.this, 185);
                        emojiPreviewPopup.setNameVisibility(View.VISIBLE);
                    } else {
                        marginBottom = DensityUtils.dp2px(SearchEmoActivity.this, 144);
                        emojiPreviewPopup.setNameVisibility(View.GONE);
                    }
                    int[] location = new int[2];
                    childView.getLocationInWindow(location);
                    // The popup is lifted by the base margin plus the item height plus 3 dp and
                    // drawn above the item by the negative y offset. At 2x density with an 80 px
                    // item, 288 + 80 + 6 gives -374.
                    marginBottom = marginBottom + childView.getHeight() + DensityUtils.dp2px(SearchEmoActivity.this, 3);
                    // An item near the left edge gets arrow 1 with no shift. An item near the
                    // right edge gets arrow 2 and is shifted left by the popup width minus the
                    // item width, lining up the right edges. Any other item is centred with arrow
                    // 0.
                    if (location[0] < childView.getWidth()) {
                        emojiPreviewPopup.setArrow(1, childView.getWidth() / 2 - DensityUtils.floatDp2px(SearchEmoActivity.this, 7.5f));
                    } else if (location[0] > CommonUtils.getScreenWidth() - (childView.getWidth() + 20) - DensityUtils.dp2px(SearchEmoActivity.this, 16)) {
                        emojiPreviewPopup.setArrow(2, childView.getWidth() / 2 - DensityUtils.floatDp2px(SearchEmoActivity.this, 7.5f));
                        offsetX = emojiPreviewPopup.getWidth() - childView.getWidth();
                    } else {
                        emojiPreviewPopup.setArrow(0, 0);
                        offsetX = (emojiPreviewPopup.getWidth() - childView.getWidth()) / 2;
                    }
                    emojiPreviewPopup.setContent(o.getThumb().getUrl(), o.getName());
                    // Dismissing first lets the popup move when the finger slides onto another
                    // item.
                    if (emojiPreviewPopup.isShowing()) {
                        emojiPreviewPopup.dismiss();
                    }
                    emojiPreviewPopup.showAsDropDown(childView, -offsetX, -marginBottom);
                }

            }

            @Override
            public void onPreviewEnd() {
                emojiPreviewPopup.dismiss();
            }
        }));

        // Posting waits until layout is done. The panel is then shown, its closing tag is cleared,
        // and it animates in, with the keyboard opening when the animation ends.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.setTag(null);
                Animation animation = AnimationUtils.loadAnimation(SearchEmoActivity.this, 2130772063);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showInputMethod(SearchEmoActivity.this, searchEdit);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                contentLayout.startAnimation(animation);
            }
        });


        View titleView = findViewById(2131303451);
        ViewHelper.getInstance().fitStatusBar(titleView);

    }


    @Override
    public void setPresenter(EmojiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * After handling the error, an empty view is installed only if none is set yet.
     */
    @Override
    public void onSearchError(NetResult netResult) {
        refreshLayout.s();
        handleErrorAction(netResult);
        if (emoAdapter.getEmptyViewCount() == 0) {
            showEmptyView();

        }
    }

    /**
     * While the closing animation runs, the panel's tag is "1", so further calls hide the keyboard
     * and return early. The real finish happens when the animation ends, and any exception falls
     * back to finishing at once.
     */
    @Override
    public void finish() {
        try {
            Logger.errorTagged(TAG, "执行finish动画");
            hideInputMethod(this, searchEdit);
            if (contentLayout.getTag() != null && contentLayout.getTag() instanceof String) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(this, 2130772062);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.setVisibility(View.GONE);
                    contentLayout.setTag(null);
                    SearchEmoActivity.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentLayout.setTag("1");
            contentLayout.startAnimation(animation);
        } catch (Exception e) {
            super.finish();
        }

    }

    /**
     * The second argument is compared with requestSeq and the first is passed to appendResults as
     * the offset; a mismatch drops the reply. An empty view is installed only if none exists.
     */
    @Override
    public void showHotEmojis(int seq, int offset, List<ChatGifBean.ChatGifDataBean> result) {
        refreshLayout.s();
        if (requestSeq != offset) {
            return;
        }
        appendResults(seq, result);
        if (emoAdapter.getEmptyViewCount() == 0) {
            showEmptyView();

        }
    }

    /**
     * Same sequence check and append as showHotEmojis, but no empty view is installed.
     */
    @Override
    public void showSearchEmojis(int seq, int offset, List<ChatGifBean.ChatGifDataBean> result) {
        refreshLayout.s();
        if (requestSeq != offset) {
            return;
        }
        appendResults(seq, result);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_clear) {
            // Emptying the field sends the text watcher down its cleared-text path.
            searchEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493145);
        StatusBarUtils.setTranslucent(this);
        // These values are read before initView and initData, because initView uses functionList
        // and initData uses initialKeyword.
        sourceId = EmojiFunctionState.getInstance().getImageUrl();
        sourceName = EmojiFunctionState.getInstance().getTextContent();
        initialKeyword = EmojiFunctionState.getInstance().getLabel();
        functionList = EmojiFunctionState.getInstance().getFunctionList();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null if setPresenter was never called.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause turns this flag off and onResume turns it back on, so it is set only while this
        // screen is in the foreground.
        EmojiFunctionState.getInstance().setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EmojiFunctionState.getInstance().setEnabled(true);

    }
}
