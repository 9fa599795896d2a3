/*
 * Shows a paged picker of game items as a bottom panel over a tappable background. onCreate reads
 * the entry type and ids from the intent, lets the presenter register itself through setPresenter,
 * builds the views, then initData draws any cached list before asking the presenter for fresh
 * data. The cached path and the network path both end in showGameList(list), which splits items
 * into pages of eight fragments, resizes the bottom panel, rebuilds the page dots and loads the
 * title and rank icons from preferences. The entry type keys the cache, the rank preferences and
 * the close event that finishes the screen.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.GameListPagerAdapter;
import com.obdario.chat.mvp.GamePresenter;
import com.obdario.chat.mvp.GamePresenterImpl;
import com.obdario.chat.mvp.GameView;
import com.obdario.chat.fragment.GameListFragment;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class GameListActivity extends BaseObdaRioActivity implements GameView {

    /**
     * Pages handed to the pager adapter; cleared and refilled on every list update.
     */
    private List<Fragment> fragments;
    private GameListPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Number of pages from the last list shown; zero or one leaves the dot row empty.
     */
    private int pageCount = 0;
    /**
     * Dot size and side margin in pixels, set in onCreate from 8dp and 5dp; zero until then.
     */
    private int dotSize = 0;
    private int dotMargin = 0;
    private LinearLayout dotsLayout;
    private ImageView titleIcon;
    private GamePresenter presenter;
    private ImageView rankIcon;
    private FrameLayout bottomContainer;
    /**
     * Pixel amount subtracted from the panel's bottom padding, scaled from 960 by the screen width
     * over 1080.
     */
    private float bottomPadding;
    /**
     * Entry type from the intent; set to empty in onCreate when missing, and appended to cache and
     * preference keys.
     */
    private String fromType = "";
    /**
     * Filled from the intent in onCreate depending on the entry type and passed to the presenter's
     * load call; they stay empty otherwise.
     */
    public String roomId = "";
    public String userId = "";
    private ImageView closeButton;

    public GameListActivity() {
        // Computed once, at construction, from the shared screen width: a 1080 px wide screen
        // gives 960, a 720 px wide one gives 640.
        bottomPadding = ApplicationBase.screenWidth / 1080.0f * 960.0f;
    }

    /**
     * Recreates one dot per page with the current pager item highlighted; with one page or none
     * the row is only emptied. Runs after each list update, while page swipes only re-image the
     * dots through updateDotSelection.
     */
    private void refreshDots() {
        if (pageCount > 1) {
            dotsLayout.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(i == viewPager.getCurrentItem() ? R.mipmap.alert_dot_h : R.mipmap.alert_dot_u);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        dotSize,
                        dotSize);
                lp.setMargins(dotMargin, 0, dotMargin, 0);
                imageView.setLayoutParams(lp);
                dotsLayout.addView(imageView);
            }
        } else {
            dotsLayout.removeAllViews();
        }
    }


    private void updateDotSelection() {
        // A single page has no dots to update.
        if (pageCount <= 1) {
            return;
        }
        // Re-images the existing dots in place instead of recreating them, matching each child
        // index to the current pager item.
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            View child = dotsLayout.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageResource(
                        i == viewPager.getCurrentItem() ? R.mipmap.alert_dot_h : R.mipmap.alert_dot_u
                );
            }
        }
    }

    /**
     * The cached list for this entry type is drawn first. The network result then replaces it
     * through showGameList(data).
     */
    private void initData() {
        // The cache key carries the entry type, so each entry point keeps its own list.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_GAME_LIST" + fromType);
        if (StringUtils2.isNotEmpty(json)) {
            List<GameListBean.GameListBeanData.GameListItem> items = new GsonParser().parseType(json, new TypeToken<List<GameListBean.GameListBeanData.GameListItem>>() {
            }.getType());
            // A parse that yields null leaves the pager empty until the network result arrives.
            if (items != null) {
                showGameList(items);
            }
        }
        // The presenter must be set by now; onCreate creates it before calling this.
        presenter.loadGameList(fromType, roomId, userId);
    }

    private void initView() {

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        rankIcon = (ImageView) findViewById(R.id.iv_ranking);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        bottomContainer = (FrameLayout) findViewById(R.id.fl_bottom_container);
        // The starting padding matches the taller 315dp panel; showGameList may switch it to
        // 224dp.
        bottomContainer.setPadding(0, 0, 0, (int) (DensityUtils.dp2px(ApplicationBase.instance, 315) - bottomPadding));

        closeButton.setOnClickListener(v -> finish());
        findViewById(R.id.rl_bg).setOnClickListener(v -> finish());
        // The empty listener makes the panel consume its own taps so they are not handled by views
        // behind it.
        bottomContainer.setOnClickListener(v -> {
        });
        fragments = new ArrayList<>();
        // The adapter receives the fragment list once; later updates refill that same list.
        pagerAdapter = new GameListPagerAdapter(this);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDotSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showGameList(GameListBean.GameListBeanData data) {
        // Caches only the item list, under the type-specific key that initData reads on the next
        // opening; icon and rank values go to preferences instead.
        AppCacheDao.getInstance().saveJson("KEY_GAME_LIST" + fromType, new GsonParser().toJsonString(data.getGame_list()));
        // The title icon key is shared by all entry types, while the rank icon and rank tag keys
        // carry the type.
        PreferenceUtils.putString("game_title_icon", data.getBg_title());
        PreferenceUtils.putString("game_rank_icon_" + fromType, data.getRank_icon());
        PreferenceUtils.putString("game_rank_tag_" + fromType, data.getRank_tag());
        showGameList(data.getGame_list());
    }

    @Override
    public void setPresenter(GamePresenter presenter) {
        this.presenter = presenter;
    }

    public void showGameList(List<GameListBean.GameListBeanData.GameListItem> gameList) {
        // Returns early when called before initView has built the pager.
        if (pagerAdapter == null) {
            return;
        }
        // Eight items per page, rounded up: 19 items give 3 pages holding 8, 8 and 3; an empty
        // list gives 0 pages and no fragments.
        pageCount = (int) Math.ceil(gameList.size() / 8.0d);
        fragments.clear();
        for (int i = 0; i < pageCount; i++) {
            GameListFragment fragment = new GameListFragment();
            fragment.setMode(fromType);
            // Every page but the last takes a full slice of eight; the last takes whatever
            // remains.
            if (i < pageCount - 1) {
                fragment.setItems(gameList.subList(i * 8, (i + 1) * 8));
            } else {
                fragment.setItems(gameList.subList(i * 8, gameList.size()));
            }
            // Grid mode is set only for lists of one to three items; four or more items get the
            // other mode.
            fragment.setGridMode(!(gameList.size() >= 4) && gameList.size() > 0);
            fragments.add(fragment);
        }
        // Setting the same adapter again makes the pager rebuild its pages from the refilled list.
        viewPager.setAdapter(pagerAdapter);
        // Lists of up to four items use a 224dp panel and longer ones a 315dp panel; in both cases
        // the bottom padding is the panel height minus bottomPadding.
        if (gameList.size() <= 4) {
            bottomContainer.setPadding(0, 0, 0, (int) (DensityUtils.dp2px(ApplicationBase.instance, 224) - bottomPadding));
            ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(ApplicationBase.instance, 224);
            bottomContainer.setLayoutParams(layoutParams);
        } else {
            bottomContainer.setPadding(0, 0, 0, (int) (DensityUtils.dp2px(ApplicationBase.instance, 315) - bottomPadding));
            ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(ApplicationBase.instance, 315);
            bottomContainer.setLayoutParams(layoutParams);
        }
        refreshDots();
        // Icons are read back from preferences, so the cached path shows whatever the last network
        // result stored.
        String titleIconUrl = PreferenceUtils.getString("game_title_icon", "");
        if (StringUtils2.isNotEmpty(titleIconUrl)){
            ImageLoader.getInstance().displayWithPlaceholder(titleIcon.getContext(), titleIconUrl, titleIcon, 0);
        }
        String rankTitleUrl = PreferenceUtils.getString("game_rank_icon_" + fromType, "");
        if (StringUtils2.isNotEmpty(rankTitleUrl)){
            ImageLoader.getInstance().displayWithPlaceholder(rankIcon.getContext(), rankTitleUrl, rankIcon, 0);
            rankIcon.setVisibility(View.VISIBLE);
            // The click reads the rank tag at tap time, so a later network result changes what the
            // tap opens without re-binding the listener.
            rankIcon.setOnClickListener( v -> {
                String rankTag = PreferenceUtils.getString("game_rank_tag_" + fromType, "");
                if (StringUtils2.isNotEmpty(rankTag)){
                    ConfigResponseParser.handleTag(rankTag, this);
                }
            });
        } else {
            rankIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        // A missing extra becomes an empty string, so the keys built from fromType stay the same
        // for that entry point.
        fromType = getIntent().getStringExtra("KEY_INDEXFROM");
        if (StringUtils2.isEmpty(fromType)) {
            fromType = "";
        }
        // Types 3 and 2 carry a room id and the empty type carries a user id; for other types both
        // stay empty strings.
        if ("3".equals(fromType)){
            roomId = getIntent().getStringExtra("KEY_INDEXFROM_ROOMID");
        } else if ("2".equals(fromType)){
            roomId = getIntent().getStringExtra("KEY_INDEXFROM_ROOMID");
        }
        if ("".equals(fromType)){
            userId = getIntent().getStringExtra("KEY_USERID");
        }
        // Dot dimensions must exist before the first showGameList, which initData can trigger from
        // the cache.
        dotSize = DensityUtils.dp2px(this, 8);
        dotMargin = DensityUtils.dp2px(this, 5);
        StatusBarUtils.setTranslucent(this);
        // The created presenter is not kept here; the presenter field is filled only through
        // setPresenter, and initData relies on that.
        new GamePresenterImpl(this);
        // initView must run before initData, because showGameList returns early while the adapter
        // is null.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // Finishes only when the event's string payload equals this screen's entry type, so a game
        // list opened from another entry type stays open.
        if ("chat_EVENT_CODE_020".equals(message.getCode())) {
            if (message.getData() instanceof String && StringUtils2.nullToEmpty(fromType).equals(message.getData())) {
                finish();
            }
        }
    }
}
