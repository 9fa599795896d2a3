/*
 * Shows the PK invite screen inside a live room: a header card for random PK and a search bar,
 * then a list of invitable users grouped under sticky type titles. onCreateView wires the views,
 * builds the flat list from the PkInitiateResult given earlier through setPkInitiateResult, and
 * registers a broadcast receiver. Row clicks and header clicks go either to the parent fragment,
 * for navigation and dialogs, or to the LiveRoomCallback presenter, whose results come back
 * through the RandomPkView callbacks. Invite countdowns are kept in pendingPositions and advanced
 * one step per call to isFinished, after addListenerAndStart registers this fragment with
 * SecondTickDispatcher.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.PkInitiateListAdapter;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.cache.SecondTickDispatcher;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.RandomPkView;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.PkInitiateBean;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.entity.RandomPkBean;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.live.view.recycler.StickyDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LivePkInitiateFragment extends BaseFragment implements View.OnClickListener, RandomPkView, SecondTickDispatcher.SecondTickListener {

    /**
     * Read only once, in initData, so it must be set before the view is created; a null result or
     * null data leaves the list empty.
     */
    private PkInitiateResult pkInitiateResult;
    private LiveRoomCallback presenter;
    private PkInitiateListAdapter pkAdapter;
    private LinearLayout searchLayout;
    private TextView searchText;
    private ConstraintLayout randomPkLayout;
    private RecyclerView recyclerView;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView randomButton;
    private TextView inviteButton;
    private TextView timeView;
    private RandomPkBean randomPk;
    /**
     * Four frames of trailing dots that the matching animation cycles through; each frame is
     * padded to three characters.
     */
    private String[] loadingDots = {"   ", ".  ", ".. ", "..."};
    /**
     * The 60dp title width in pixels, computed in initData. It is applied to the title while
     * matching so the title keeps a fixed width as the dots change.
     */
    private int titleWidth;
    private String liveId;
    /**
     * Data indexes, with the adapter header view not counted, of invite rows whose countdown is
     * still running; each index appears at most once.
     */
    private List<Integer> pendingPositions = new ArrayList<>();

    /**
     * Handles two app-wide actions: a random PK update ends the matching state, and a refused
     * invite stops that user's countdown early.
     */
    private BroadcastReceiver pkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && getActivity() != null) {
                if (BroadcastActions.liveRandomPk.equals(intent.getAction())) {
                    // Only a card that is currently matching (status "1") is reset to idle and
                    // redrawn; other states are left as they are.
                    if (randomPk != null && "1".equals(randomPk.getStatus())) {
                        randomPk.setStatus("0");
                        refreshRandomPk();
                    }
                } else if (BroadcastActions.liveToastBean.equals(intent.getAction())) {
                    LiveToastBean liveToastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                    // For a refuse_invite_pk toast, the first row whose userid equals the sender
                    // is marked with countdown -1. A null sender id is compared as an empty
                    // string.
                    if (ListUtils.isNotEmpty(pkAdapter.getData()) && liveToastBean != null && "refuse_invite_pk".equals(liveToastBean.getAction())) {
                        int position = -1;
                        String userId = liveToastBean.getFrom_userid();
                        for (int i = 0; i < pkAdapter.getData().size(); i++) {
                            PkInitiateBean bean = pkAdapter.getItem(i);
                            if (bean != null && StringUtils2.nullToEmpty(userId).equals(bean.getUserid())) {
                                bean.setCountdown_time(-1);
                                position = i;
                                break;
                            }
                        }
                        // The row's button is restored only if that row was still counting down.
                        // The (Integer) cast makes remove drop the value itself rather than the
                        // element at that index.
                        if (position != -1 && pendingPositions.contains(position)) {
                            pendingPositions.remove((Integer) position);
                            updateCountdownButton(position, pkAdapter.getItem(position));
                        }
                    }
                }
            }
        }
    };

    /**
     * Must be called before onCreateView, because initData reads this result only once.
     */
    public void setPkInitiateResult(PkInitiateResult result) {
        this.pkInitiateResult = result;
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    private LivePkParentFragment parentFragment;

    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Binds the header and list views and their click handlers; must run before initData, which
     * fills these views.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        view.findViewById(R.id.tv_tab_about).setOnClickListener(this);
        view.findViewById(R.id.tv_tab_setting).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The adapter starts empty; initData later replaces its data with the grouped rows.
        pkAdapter = new PkInitiateListAdapter(new ArrayList<>());
        pkAdapter.bindToRecyclerView(recyclerView);
        // The random PK card and the search bar live in this adapter header view, so adapter
        // positions are shifted by getHeaderLayoutCount relative to data indexes.
        View headerView = View.inflate(recyclerView.getContext(), R.layout.layout_live_pk_initiate_top, null);
        ViewHelper.getInstance().adapt(headerView);
        pkAdapter.addHeaderView(headerView);
        pkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.invite_tv) {
                    PkInitiateBean bean = (PkInitiateBean) adapter.getData().get(position);
                    // Only buttons whose tag starts with the invite_pk scheme do anything. When PK
                    // time setting is enabled, the time dialog is shown instead; otherwise the
                    // user id is read from the tag's query string and passed to the presenter
                    // together with the row's data index.
                    if (StringUtils2.nullToEmpty(bean.getButton_tag()).startsWith("obdario://invite_pk")) {
                        if (LivePkManager.getInstance().isPkTimeEnabled()) {
                            if (parentFragment != null) {
                                parentFragment.showSettingTimeDialog(LivePkManager.getInstance().getPkSettingList(), LivePkManager.getInstance().getPkId());
                            }
                        } else {
                            String userId = ConfigResponseParser.getQueryString(bean.getButton_tag());
                            presenter.onCountChanged(userId, position);
                        }
                    }
                }
            }
        });
        searchLayout = headerView.findViewById(R.id.inc_top_search_layout);
        searchText = headerView.findViewById(R.id.v_search_text);
        headerView.findViewById(R.id.btn_search).setOnClickListener(this);
        randomPkLayout = headerView.findViewById(R.id.random_pk_layout);
        randomPkLayout.setOnClickListener(this);
        iconView = headerView.findViewById(R.id.iv_avatar);
        titleView = headerView.findViewById(R.id.tv_title);
        subTitleView = headerView.findViewById(R.id.tv_sub_title);
        randomButton = headerView.findViewById(R.id.tv_button);
        inviteButton = headerView.findViewById(R.id.tv_invite_btn);
        timeView = headerView.findViewById(R.id.tv_time);
        inviteButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        ViewHelper.getInstance().adapt(view);
    }

    /**
     * Counts the rows that belong to named, non-top groups, header rows included; the sticky
     * decoration uses it to offset its lookups.
     */
    int typeHeaderCount = 0;

    /**
     * Flattens the server groups into header rows (item type 0) and user rows (item type 1), then
     * sets up the sticky group titles, the search bar and the random PK card.
     */
    private void initData(View view) {
        // The presenter is created before the early return, so it exists even when there is no
        // data to show.
        new LivePkPresenter(this);
        if (view == null || getContext() == null || pkInitiateResult == null || pkInitiateResult.getData() == null) {
            return;
        }
        PkInitiateResult.DataBean dataBean = pkInitiateResult.getData();
        List<PkInitiateBean> data = new ArrayList<>();
        typeHeaderCount = 0;
        if (ListUtils.isNotEmpty(dataBean.getPk_list())) {
            for (PkInitiateResult.PkListBean pkListBean : dataBean.getPk_list()) {
                boolean hasType = false;
                // A group gets its own title row only if it has a name and is not pinned to the
                // top (fix_top "1").
                if (StringUtils2.isNotEmpty(pkListBean.getName()) && !"1".equals(pkListBean.getFix_top())) {
                    hasType = true;
                }
                if (hasType) {
                    PkInitiateBean bean = new PkInitiateBean();
                    bean.setItemType(0);
                    bean.setTop("1".equals(pkListBean.getFix_top()));
                    bean.setTypeName(pkListBean.getName());
                    data.add(bean);
                    typeHeaderCount++;
                }
                if (ListUtils.isNotEmpty(pkListBean.getList())) {
                    for (PkInitiateBean bean : pkListBean.getList()) {
                        bean.setItemType(1);
                        bean.setTop("1".equals(pkListBean.getFix_top()));
                        bean.setTypeName(pkListBean.getName());
                        data.add(bean);
                        // Example: a pinned group with 2 users and a named group with 3 users give
                        // 6 rows (2 + 1 title + 3), and typeHeaderCount is 4, because only the
                        // named group's title and users are counted.
                        if (hasType) {
                            typeHeaderCount++;
                        }
                    }
                }
            }
        }
        // Sticky titles are turned off when every row is counted, for example when all groups are
        // named and unpinned, or when the list is empty (0 == 0).
        boolean showTypeHeader = typeHeaderCount != data.size();
        // The decoration's position is shifted by typeHeaderCount before the lookup, and a missing
        // row gives an empty group name.
        StickyDecoration.Builder decorationBuilder = StickyDecoration.Builder.init(position -> {
            PkInitiateBean bean = pkAdapter.getItem(position + typeHeaderCount);
            if (bean == null) {
                return "";
            }
            return bean.getTypeName();
        });
        decorationBuilder.setGroupHeight(DensityUtils.dp2px(recyclerView.getContext(), 30));
        decorationBuilder.setGroupTextColor(Color.parseColor("#808080"));
        decorationBuilder.setGroupTextSize(DensityUtils.dp2px(recyclerView.getContext(), 13));
        decorationBuilder.setGroupBackground(Color.parseColor("#ffffff"));
        decorationBuilder.setTextSideMargin(DensityUtils.dp2px(recyclerView.getContext(), 15));
        // The header count passed to the decoration is the counted rows plus one.
        decorationBuilder.setHeaderCount(typeHeaderCount + 1);
        decorationBuilder.setShowGroup(showTypeHeader);
        StickyDecoration decoration = decorationBuilder.build();
        recyclerView.addItemDecoration(decoration);
        // The data is set after the decoration is attached, so the first layout already draws the
        // group titles.
        pkAdapter.setNewData(data);
        // The search bar is shown only when is_show is "1"; a missing search block hides it.
        if (dataBean.getSearch() != null) {
            PkInitiateResult.SearchBean searchBean = dataBean.getSearch();
            if ("1".equals(searchBean.getIs_show())) {
                searchLayout.setVisibility(View.VISIBLE);
                searchText.setText(searchBean.getDefault_text());
            } else {
                searchLayout.setVisibility(View.GONE);
            }
        } else {
            searchLayout.setVisibility(View.GONE);
        }

        // Computed before refreshRandomPk, which applies this width when the card is in the
        // matching state.
        titleWidth = DensityUtils.dp2px(getContext(), 60);
        if (dataBean.getRandom_pk() != null) {
            randomPkLayout.setVisibility(View.VISIBLE);
            randomPk = dataBean.getRandom_pk();
            refreshRandomPk();
        } else {
            randomPkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the random PK card from randomPk. Status "1" shows the matching state with animated
     * dots; any other status shows the idle button and stops the animation.
     */
    private void refreshRandomPk() {
        boolean isRefresh = false;
        if (randomPk == null) {
            return;
        }
        // The icon URL is kept in the view tag, so the image is loaded again only when the URL
        // changes or no String tag is set yet.
        if (!(iconView.getTag() instanceof String && StringUtils2.nullToEmpty((String) iconView.getTag()).equals(randomPk.getIcon()))) {
            isRefresh = true;
        }
        if (isRefresh) {
            iconView.setTag(randomPk.getIcon());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), randomPk.getIcon(), iconView, 0);
        }
        titleView.setText(randomPk.getTitle());
        subTitleView.setText(randomPk.getSub_title());
        timeView.setText(randomPk.getTime_desc());
        // The Boolean tags set here on the button and the card tell onClick whether matching is in
        // progress.
        if ("1".equals(randomPk.getStatus())) {
            randomButton.setTag(true);
            randomPkLayout.setTag(true);
            randomButton.setText(randomPk.getMatching_button_text());
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.width = titleWidth;
            titleView.setLayoutParams(layoutParams);
            startMatchingAnimation();
        } else {
            randomButton.setTag(false);
            randomPkLayout.setTag(false);
            randomButton.setText(randomPk.getButton_text());
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(layoutParams);
            // The animator exists only if matching was shown before, so it may still be null here.
            if (matchingAnimator != null) {
                matchingAnimator.cancel();
            }
        }
    }

    private ValueAnimator matchingAnimator;

    /**
     * The animator is created once and then reused. Its value runs 0 to 4 every second, repeating;
     * the modulo maps 4 back to frame 0, and value 2, for example, shows "..".
     */
    private void startMatchingAnimation() {
        if (matchingAnimator == null) {
            matchingAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            matchingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            matchingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // If randomPk is cleared while the animation runs, only the dots are shown.
                    String matchingTitle = randomPk != null ? randomPk.getMatching_title() : "";
                    String matchingDot = loadingDots[value % loadingDots.length];
                    String matchingText = matchingTitle + matchingDot;
                    titleView.setText(matchingText);
                }
            });
        }
        matchingAnimator.start();
    }

    /**
     * Search and the invite button both open search; the about and setting tabs open the record
     * and setting pages. These run only if a parent fragment was set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
            case R.id.tv_invite_btn:
                if (parentFragment != null) {
                    parentFragment.showSearchFragment();
                }
                break;
            case R.id.tv_tab_about:
                if (parentFragment != null) {
                    parentFragment.showRecordFragment();
                }
                break;
            case R.id.tv_tab_setting:
                if (parentFragment != null) {
                    parentFragment.showSettingFragment();
                }
                break;
            // A card tagged true (matching) ignores taps; a card tagged false or with no tag calls
            // onNoticeShown with the live id.
            case R.id.random_pk_layout:
                boolean hasRandomPk;
                if (v.getTag() instanceof Boolean) {
                    hasRandomPk = !(Boolean) v.getTag();
                } else {
                    hasRandomPk = true;
                }
                if (hasRandomPk) {
                    presenter.onNoticeShown(liveId);
                }
                break;
            // A button tagged true (matching) calls onRefresh; a button tagged false or with no
            // tag falls back to onNoticeShown, as the card does.
            case R.id.tv_button:
                boolean canStartRandomPk;
                if (v.getTag() instanceof Boolean) {
                    canStartRandomPk = (Boolean) v.getTag();
                } else {
                    canStartRandomPk = false;
                }
                if (canStartRandomPk) {
                    presenter.onRefresh();
                } else {
                    presenter.onNoticeShown(liveId);
                }
                break;
        }
    }

    /**
     * Takes a data index and adds the header count to find the row's invite button. It does
     * nothing if that row's view is not currently bound, or if the button's Integer tag does not
     * equal that adapter position. A countdown of 0 or more shows "Ns" with the button disabled;
     * -1 shows the button text again and enables it.
     */
    private void updateCountdownButton(int position, PkInitiateBean bean) {
        if (bean == null) {
            return;
        }
        TextView countButton = (TextView) pkAdapter.getViewByPosition(position + pkAdapter.getHeaderLayoutCount(), R.id.invite_tv);
        if (countButton == null) {
            return;
        }
        if (countButton.getTag() instanceof Integer && ((Integer) countButton.getTag()) == position + pkAdapter.getHeaderLayoutCount()) {
            if (bean.getCountdown_time() > -1) {
                countButton.setText(bean.getCountdown_time() + "s");
                countButton.setEnabled(false);
            } else {
                countButton.setText(bean.getButton_text());
                countButton.setEnabled(true);
            }
        }
    }

    @Override
    public void showError(NetResult netResult) {
        if (netResult != null) {
            if (StringUtils2.isNotEmpty(netResult.getMessage())) {
                ToastUtils.show(netResult.getMessage());
            }
        }
    }

    /**
     * Marks the PK manager for refresh, shows the server message, and broadcasts the new random PK
     * button. This fragment's own receiver also gets that broadcast and resets a matching card to
     * idle. The parent is then asked to reload its content.
     */
    @Override
    public void showRandomPkStart(StartRandomPkResult result) {
        if (result == null) {
            return;
        }
        LivePkManager.getInstance().refreshPending = true;
        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        // 更新随机PK 按钮文案
        Intent intent = new Intent(BroadcastActions.liveRandomPk);
        intent.putExtra("LiveRandPkBean", result.getLive_room_random_pk_button());
        ApplicationBase.instance.sendBroadcast(intent);
        if (parentFragment != null) {
            parentFragment.refreshContent();
        }
    }

    /**
     * time_text is parsed as seconds, and text that does not parse gives 0. Example: "10" stores
     * 10, adds the row to pendingPositions, starts ticking and shows "10s" disabled. The new
     * button text is stored after that, so it appears when the countdown ends.
     */
    @Override
    public void showInviteResult(InvitePkResult result, int position) {
        if (result == null) {
            return;
        }
        int timeCount = StringUtil2.parseIntOrZero(result.getTime_text());
        PkInitiateBean bean = pkAdapter.getItem(position);
        if (bean != null) {
            if (timeCount > 0) {
                bean.setCountdown_time(timeCount);
                if (!pendingPositions.contains(position)) {
                    pendingPositions.add(position);
                }
                SecondTickDispatcher.getInstance().addListenerAndStart(this);
                updateCountdownButton(position, bean);
                bean.setButton_text(result.getText());
            } else {
                // With no countdown, the list is redrawn in full only when the button text
                // actually changes.
                if (!StringUtils2.nullToEmpty(result.getText()).equals(bean.getButton_text())) {
                    bean.setButton_text(result.getText());
                    pkAdapter.notifyDataSetChanged();
                }
            }
        }
        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        // Sending a direct invite cancels a random match that is in progress.
        if (randomPk != null && "1".equals(randomPk.getStatus())) {
            LivePkManager.getInstance().cancelRandomPk();
        }
    }

    /**
     * Any non-null match result cancels random PK in the manager.
     */
    @Override
    public void showRandomPkMatch(StartRandomPkResult result) {
        if (result == null) {
            return;
        }
        LivePkManager.getInstance().cancelRandomPk();
    }

    /**
     * Each call moves every pending countdown down by one and returns true once no row is still
     * pending. Starting from 3, calls show 2s, 1s and 0s, then -1 restores the button, and the
     * next call removes the row from the pending list. Indexes past the end of the data, or with
     * no row, are dropped.
     */
    @Override
    public boolean isFinished() {
        if (this.pendingPositions.size() == 0) {
            return true;
        }
        Iterator<Integer> iterator = pendingPositions.iterator();
        while (iterator.hasNext()) {
            int position = iterator.next();
            if (pkAdapter.getData().size() <= position) {
                iterator.remove();
                continue;
            }
            PkInitiateBean bean = pkAdapter.getItem(position);
            if (bean == null) {
                iterator.remove();
                continue;
            }
            if (bean.getCountdown_time() > -1) {
                bean.setCountdown_time(bean.getCountdown_time() - 1);
            } else {
                iterator.remove();
            }
            // This also runs for a row removed in this same call, so its button shows the normal
            // text again.
            updateCountdownButton(position, bean);
        }
        return pendingPositions.size() == 0;
    }

    /**
     * Views are wired before data is loaded, then the receiver is registered. Countdowns left from
     * an earlier view are cleared, since their positions would no longer match.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_live_pk_initiate, container, false);
        initView(v);
        initData(v);
        registerPkReceiver();
        pendingPositions.clear();
        return v;
    }

    /**
     * Stops everything this fragment started: the presenter, the animator, second ticks and the
     * receiver. The receiver field is set to null after unregistering so it is never unregistered
     * twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        if (matchingAnimator != null) {
            matchingAnimator.cancel();
            matchingAnimator = null;
        }
        pendingPositions.clear();
        SecondTickDispatcher.getInstance().removeListener(this);
        if (pkReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(pkReceiver);
            pkReceiver = null;
        }
    }

    /**
     * Registers only when attached to an activity; onDestroy unregisters from the activity in the
     * same way.
     */
    public void registerPkReceiver() {
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.liveRandomPk);
            intentFilter.addAction(BroadcastActions.liveToastBean);
            getActivity().registerReceiver(pkReceiver, intentFilter);
        }
    }

    /**
     * No work happens on a visibility change; content is loaded in onCreateView.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * Lazy loading is not used; initData already fills the list when the view is created.
     */
    @Override
    public void onLazyLoad() {

    }
}
