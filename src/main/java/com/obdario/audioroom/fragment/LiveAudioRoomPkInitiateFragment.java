/*
 * Lists PK opponents grouped under named sections, with a header row holding a search bar and a
 * random-PK card. Taps are routed either to the parent fragment or to the presenter. Results come
 * back through the RandomPkCallback methods. After an invite, the row's button counts down once
 * per ClientHeartbeat tick through isExpired, and pendingPositions records which rows are
 * counting. Two broadcasts feed in as well: one ends the random-PK matching state, and a refusal
 * toast stops a row's countdown. setPkData and setParentFragment should be called before
 * onCreateView, since initData reads pkData and the clicks use parentFragment.
 */
package com.obdario.audioroom.fragment;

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

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.audioroom.adapter.AudioRoomPkInitiateListAdapter;
import com.obdario.audioroom.model.AudioRoomPkInitiateBean;
import com.obdario.audioroom.model.result.AudioRoomInvitePkResult;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkDataResult;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragment;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.RandomPkBean;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.live.view.recycler.StickyDecoration;
import com.obdario.audioroom.manager.ClientHeartbeat;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.audioroom.presenter.RandomPkCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveAudioRoomPkInitiateFragment extends BaseFragment implements View.OnClickListener, RandomPkCallback, ClientHeartbeat.Expirable {

    private ConstraintLayout randomPkLayout;
    private ImageView randomPkIcon;
    private TextView randomPkTitle;
    private TextView randomPkSubTitle;
    private TextView randomPkButton;
    private TextView randomPkTime;
    private TextView titleText;
    private TextView subtitleText;
    private TextView ruleText;
    private TextView searchText;
    private LinearLayout searchLayout;
    private RecyclerView recyclerView;
    private AudioRoomOutsidePkDataResult pkData;
    private AudioRoomPkInitiateListAdapter listAdapter;
    private PkCallback presenter;
    private LiveAudioRoomPkParentFragment parentFragment;
    /**
     * Counts the rows of named, non-fixed-top groups, meaning their label row plus every item
     * under them. The group-name lookup and the sticky decoration both use it as an offset.
     */
    int headerCount = 0;
    private ValueAnimator matchingAnimator; // 匹配动画
    private RandomPkBean randomPk;
    /**
     * A fixed 60dp width applied to the random-PK title only while matching, so the cycling dot
     * text does not change the title's size.
     */
    private int titleWidth;
    /**
     * Each frame is three characters wide, padded with spaces.
     */
    private String[] dotFrames = {"   ", ".  ", ".. ", "..."};

    /**
     * Adapter data indices of rows whose invite button is counting down. Values are unique, and
     * isExpired drops them as their countdowns end.
     */
    private List<Integer> pendingPositions = new ArrayList<>();

    private void refreshRandomPk() {
        if (randomPk == null) {
            return;
        }
        // 上次请求的icon地址不同，则说明发生了变化
        boolean change = !(randomPkIcon.getTag() instanceof String && StringUtils2.nullToEmpty((String) randomPkIcon.getTag()).equals(randomPk.getIcon()));
        if (change) {
            randomPkIcon.setTag(randomPk.getIcon());
            ImageLoader.getInstance().displayWithPlaceholder(getContext(), randomPk.getIcon(), randomPkIcon, 0);
        }
        randomPkTitle.setText(randomPk.getTitle());
        randomPkSubTitle.setText(randomPk.getSub_title());
        randomPkTime.setText(randomPk.getTime_desc());

        ViewGroup.LayoutParams lp;
        // The button and card tags record whether matching is in progress, and onClick reads them
        // to decide whether a tap starts or cancels matching.
        if ("1".equals(randomPk.getStatus())) {// 匹配中
            randomPkButton.setTag(true);
            randomPkLayout.setTag(true);
            randomPkButton.setText(randomPk.getMatching_button_text());
            lp = randomPkTitle.getLayoutParams();
            lp.width = titleWidth;
            randomPkTitle.setLayoutParams(lp);
            startMatchingAnimation();
        } else { // 未匹配
            randomPkButton.setTag(false);
            randomPkLayout.setTag(false);
            randomPkButton.setText(randomPk.getButton_text());
            lp = randomPkTitle.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            randomPkTitle.setLayoutParams(lp);
            if (matchingAnimator != null) {
                matchingAnimator.cancel();
            }
        }
    }

    private void startMatchingAnimation() {
        if (matchingAnimator == null) {
            // The animated value runs from 0 to 4 each second and repeats without end. The value 4
            // wraps to frame 0 through the modulo below, so for example a value of 2 shows ".. ".
            matchingAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            matchingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            matchingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int frame = (int) animation.getAnimatedValue();
                    String title = (randomPk != null ? randomPk.getMatching_title() : "") + dotFrames[frame % dotFrames.length];
                    randomPkTitle.setText(title);
                }
            });
        }
        // The animator is created once and then restarted on each call.
        matchingAnimator.start();
    }

    private void initData(View view) {
        // Built before the null checks, so a presenter object is created even when there is no
        // data to show.
        new PkPresenterImpl(this);
        if (view == null || getContext() == null || pkData == null || pkData.getData() == null) {
            return;
        }
        AudioRoomOutsidePkDataResult.DataBean dataBean = pkData.getData();
        subtitleText.setText(dataBean.getSubtitle());
        titleText.setText(dataBean.getTitle());
        List<AudioRoomPkInitiateBean> initiateBeans = new ArrayList<>();
        headerCount = 0;
        // For example, a group named "A" with fix_top "0" and 3 items adds a label row plus 3
        // items, giving a headerCount of 4. A fix_top "1" group adds no label and its items are
        // not counted.
        if (ListUtils.isNotEmpty(dataBean.getPk_list())) {
            for (AudioRoomOutsidePkDataResult.PkListBean pkListBean : dataBean.getPk_list()) {
                boolean hasTop = false;
                if (StringUtils2.isNotEmpty(pkListBean.getName()) && !"1".equals(pkListBean.getFix_top())) {// 添加type
                    AudioRoomPkInitiateBean initiateBean = new AudioRoomPkInitiateBean();
                    initiateBean.setItemType(0);
                    initiateBean.setTop("1".equals(pkListBean.getFix_top()));
                    initiateBean.setTypeName(pkListBean.getName());
                    initiateBeans.add(initiateBean);
                    headerCount++;
                    hasTop = true;
                }
                if (ListUtils.isNotEmpty(pkListBean.getList())) {
                    for (AudioRoomPkInitiateBean bean : pkListBean.getList()) {
                        bean.setItemType(1);
                        bean.setTop("1".equals(pkListBean.getFix_top()));
                        bean.setTypeName(pkListBean.getName());
                        initiateBeans.add(bean);
                        if (hasTop) {
                            headerCount++;
                        }
                    }
                }
            }
        }
        // True only when some rows were left out of headerCount, such as fixed-top or unnamed
        // groups, and only then are sticky group headers turned on.
        boolean hasTypeName = headerCount != initiateBeans.size();
        StickyDecoration.Builder decorationConfig = StickyDecoration.Builder.init(position -> {
            // The decoration's position is shifted by headerCount before being used as an adapter
            // data index to look up the group name.
            int pos =position + headerCount;
            AudioRoomPkInitiateBean bean = listAdapter.getItem(pos);
            return bean == null ? "" : bean.getTypeName();
        });
        decorationConfig.setGroupHeight(DensityUtils.dp2px(recyclerView.getContext(), 30));
        decorationConfig.setGroupTextColor(Color.parseColor("#808080"));
        decorationConfig.setGroupTextSize(DensityUtils.dp2px(recyclerView.getContext(), 13));
        decorationConfig.setGroupBackground(Color.parseColor("#ffffff"));
        decorationConfig.setTextSideMargin(DensityUtils.dp2px(recyclerView.getContext(), 15));
        // The extra 1 covers the adapter's single header view added in initView.
        decorationConfig.setHeaderCount(headerCount + 1);
        decorationConfig.setSticky(hasTypeName);
        StickyDecoration decoration = decorationConfig.build();
        recyclerView.addItemDecoration(decoration);
        // The decoration is added before the list data is set, so its name lookup reads the list
        // once rows exist.
        listAdapter.setNewData(initiateBeans);
        if (dataBean.getSearch() != null) {
            AudioRoomOutsidePkDataResult.SearchBean search = dataBean.getSearch();
            if ("1".equals(search.getIs_show())) {
                searchLayout.setVisibility(View.VISIBLE);
                searchText.setText(search.getDefault_text());
            } else {
                searchLayout.setVisibility(View.GONE);
            }
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        // Must be set before refreshRandomPk, which applies it when the status is matching.
        titleWidth = DensityUtils.dp2px(getContext(), 60);
        if (dataBean.getRandom_pk() != null) {
            randomPkLayout.setVisibility(View.VISIBLE);
            randomPk = dataBean.getRandom_pk();
            refreshRandomPk();
        } else {
            randomPkLayout.setVisibility(View.GONE);
        }
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_list);
        rootView.findViewById(R.id.iv_record).setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.iv_pk_back).setOnClickListener(this);
        subtitleText = rootView.findViewById(R.id.tv_subtitle);
        titleText = rootView.findViewById(R.id.tv_title);
        // The header view must be added here, before initData runs, because the search and
        // random-PK views that initData fills live inside it.
        listAdapter = new AudioRoomPkInitiateListAdapter(new ArrayList<>());
        listAdapter.bindToRecyclerView(recyclerView);
        View headerView = View.inflate(recyclerView.getContext(), R.layout.layout_audio_room_pk_initiate_header, null);
        ViewHelper.getInstance().applyStyle(headerView);
        listAdapter.addHeaderView(headerView);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Quick repeated taps are ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.btn_pk_action) {// 邀请对战
                    // Here position is an index into the adapter data, with the header view not
                    // counted.
                    AudioRoomPkInitiateBean itemBean = (AudioRoomPkInitiateBean) adapter.getData().get(position);
                    String uri = StringUtils2.nullToEmpty(itemBean.getButton_tag());
                    if (uri.startsWith("obdario://audio_room_invite_pk")) {
                        if (LiveAudioRoomController.getInstance().isInvitePkEnabled()) {
                            if (parentFragment != null) {
                                parentFragment.showSettingTimeDialog(LiveAudioRoomController.getInstance().getPkSettingValues(), LiveAudioRoomController.getInstance().getRoomNotice());
                            }
                        } else {
                            // When the in-room setting dialog is off, the target id is taken from
                            // the query of the button URI. The presenter is asked to invite with
                            // the row position, so onPkInviteResult can find the row again.
                            String targetId = ConfigResponseParser.getQueryString(itemBean.getButton_tag());
                            presenter.onPkTimeUpdated(targetId, position);
                        }
                    }
                }
            }
        });
        searchLayout = headerView.findViewById(R.id.ll_search_view);
        searchText = headerView.findViewById(R.id.tv_hint);
        headerView.findViewById(R.id.iv_search).setOnClickListener(this);
        randomPkLayout = headerView.findViewById(R.id.cl_random_pk);
        randomPkLayout.setOnClickListener(this);
        randomPkIcon = headerView.findViewById(R.id.iv_icon);
        randomPkTitle = headerView.findViewById(R.id.tv_btn_title);
        randomPkSubTitle = headerView.findViewById(R.id.tv_btn_subtitle);
        randomPkButton = headerView.findViewById(R.id.tv_btn);
        ruleText = headerView.findViewById(R.id.tv_rule);
        randomPkTime = headerView.findViewById(R.id.endTime);

        ruleText.setOnClickListener(this);
        randomPkButton.setOnClickListener(this);

        // The style is applied to the whole root view last, after the header view's own styling.
        ViewHelper.getInstance().applyStyle(rootView);
    }

    /**
     * 设置数据
     */
    public void setPkData(AudioRoomOutsidePkDataResult pkData) {
        this.pkData = pkData;
    }

    @Override
    public void setPresenter(PkCallback callback) {
        // The only place the presenter field is set, and the click paths and onDestroy rely on it.
        this.presenter = callback;
    }

    @Override
    public void onPkDataRefresh() {

    }

    @Override
    public void updateRedPoint(boolean red_point) {

    }

    @Override
    public void onRequestError(NetResult netResult) {
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.show(netResult.getMessage());
        }
    }

    @Override
    public void onPkInviteResult(AudioRoomInvitePkResult result, int position) {
        if (result == null) {
            return;
        }
        // A missing or unparsable time gives 0, which takes the text-only branch.
        int time = StringUtil2.parseIntOrZero(result.getTime_text());
        AudioRoomPkInitiateBean itemData = listAdapter.getItem(position);
        if (itemData != null) {
            if (time > 0) {
                itemData.setCountdown_time(time);
                if (!pendingPositions.contains(position)) {
                    pendingPositions.add(position);
                }
                // Registering with the heartbeat starts per-second calls to isExpired.
                ClientHeartbeat.getInstance().register(this);
                // The countdown is drawn before the button text is replaced, so the button shows,
                // for example, "5s" rather than the new text.
                refreshCountdownButton(position, itemData);
                itemData.setButton_text(result.getText());
            } else {
                // With no countdown, the list is refreshed only when the button text actually
                // changed.
                if (!StringUtils2.nullToEmpty(result.getText()).equals(itemData.getButton_text())) {
                    itemData.setButton_text(result.getText());
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        // If random matching is running, the room state is reset after an invite.
        if (randomPk != null && "1".equals(randomPk.getStatus())) {
            LiveAudioRoomController.getInstance().resetRoomState();
        }
    }

    private void refreshCountdownButton(int position, AudioRoomPkInitiateBean itemData) {
        if (itemData == null) {
            return;
        }
        // The view lookup takes a layout position, so the header count is added to the data index.
        TextView btnLeft = (TextView) listAdapter.getViewByPosition(position + listAdapter.getHeaderLayoutCount(), R.id.btn_pk_action);
        // The button's Integer tag must equal that layout position, so a view bound to some other
        // row is left untouched. Nothing happens if the row is off-screen.
        if (btnLeft != null &&
                btnLeft.getTag() instanceof Integer &&
                (Integer) btnLeft.getTag() == position + listAdapter.getHeaderLayoutCount()) {
            // A value of 0 still counts as active and shows "0s". Only -1 restores the button text
            // and re-enables it.
            if (itemData.getCountdown_time() > -1) {
                btnLeft.setText(itemData.getCountdown_time() + "s");
                btnLeft.setEnabled(false);
            } else {
                btnLeft.setText(itemData.getButton_text());
                btnLeft.setEnabled(true);
            }
        }
    }

    @Override
    public void onRandomPkResult(StartRandomPkResult result) {
        if (result == null) {
            return;
        }
        LiveAudioRoomController.getInstance().resetRoomState();
    }

    @Override
    public void onRandomPkStarted(StartRandomPkResult result) {
        if (result == null) {
            return;
        }
        // Sets inSaleMode on the shared controller when random matching starts.
        LiveAudioRoomController.getInstance().inSaleMode = true;
        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        // This fragment's own receiver also gets this broadcast and ends matching if its status is
        // "1".
        Intent intent = new Intent(BroadcastActions.liveAudioRoomRandomPk);
        intent.putExtra("LiveRandPkBean", result.getLive_room_random_pk_button());
        ApplicationBase.instance.sendBroadcast(intent);
        if (parentFragment != null) {
            parentFragment.refreshContent();
        }
    }

    // 每次心跳将各倒计时减一秒，全部结束后返回 true
    @Override
    public boolean isExpired() {
        // Returning true with nothing pending tells the heartbeat this client is finished.
        if (pendingPositions.size() == 0) {
            return true;
        }
        Iterator<Integer> iterator = pendingPositions.iterator();
        while (iterator.hasNext()) {
            int position = iterator.next();
            // Positions past the current data size are dropped.
            if (listAdapter.getData().size() <= position) {
                iterator.remove();
                continue;
            }
            AudioRoomPkInitiateBean bean = listAdapter.getItem(position);
            if (bean == null) {
                iterator.remove();
                continue;
            }
            // For example, a time of 2 shows "1s", then "0s", then the button text at -1. On the
            // following tick the position is removed.
            if (bean.getCountdown_time() > -1) {
                bean.setCountdown_time(bean.getCountdown_time() - 1);
            } else {
                iterator.remove();
            }
            refreshCountdownButton(position, bean);
        }
        return pendingPositions.size() == 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
            case R.id.tv_rule:
                if (parentFragment != null) {
                    parentFragment.showSearchFragment();
                }
                break;
            case R.id.iv_setting:
                if (parentFragment != null) {
                    parentFragment.showSettingFragment();
                }
                break;
            case R.id.iv_record:
                if (parentFragment != null) {
                    parentFragment.showRecordFragment();
                }
                break;
            case R.id.cl_random_pk:
                // A tap on the card only starts matching when the tag does not say matching is
                // already in progress.
                boolean matching = v.getTag() instanceof Boolean && (Boolean) v.getTag();
                if (!matching) {
                    presenter.onPkStatusChanged(LiveAudioRoomController.getInstance().getRoomId());
                }
                break;
            case R.id.tv_btn:
                // While matching, the button calls onPkPrepared, and otherwise it starts matching
                // the same way the card does.
                boolean cancel = v.getTag() instanceof Boolean && (Boolean) v.getTag();
                if (cancel) {
                    presenter.onPkPrepared();
                } else {
                    presenter.onPkStatusChanged(LiveAudioRoomController.getInstance().getRoomId());
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come before initData because initData fills the views that initView finds.
        View rootView = inflater.inflate(R.layout.layout_audio_room_outside_pk_initiade_fragment, container, false);
        initView(rootView);
        initData(rootView);
        // The receiver is registered again on each view creation, and only unregistered in
        // onDestroy.
        registerInviteReceiver();
        // Countdowns from an earlier view are dropped, since its row views are gone.
        pendingPositions.clear();
        return rootView;
    }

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
        // Removed from the heartbeat so ticks stop reaching this fragment after it is destroyed.
        ClientHeartbeat.getInstance().removeClient(this);
        if (inviteReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(inviteReceiver);
            inviteReceiver = null;
        }
    }

    public void setParentFragment(LiveAudioRoomPkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }
    
    
    /**
     * Handles two actions: a random-PK broadcast ends matching, and a refusal toast stops the
     * countdown on the row of the refusing user.
     */
    private BroadcastReceiver inviteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) return;
            String action = intent.getAction();
            if (BroadcastActions.liveAudioRoomRandomPk.equals(action)) {
                if (randomPk != null && "1".equals(randomPk.getStatus())) {
                    randomPk.setStatus("0");
                    refreshRandomPk();
                }
            } else if (BroadcastActions.liveToastBean.equals(action)) {
                LiveToastBean liveToastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                if (ListUtils.isNotEmpty(listAdapter.getData()) &&
                        liveToastBean != null &&
                        "audio_room_refuse_invite_pk".equals(liveToastBean.getAction())) {
                    String userId = liveToastBean.getFrom_userid();
                    int position = -1;
                    // Only the first row whose userid matches is changed. Its countdown is set to
                    // -1 even when it is not pending.
                    for (int i = 0; i < listAdapter.getData().size(); i++) {
                        AudioRoomPkInitiateBean bean = listAdapter.getItem(i);
                        if (bean != null && StringUtils2.nullToEmpty(userId).equals(bean.getUserid())) {
                            bean.setCountdown_time(-1);
                            position = i;
                            break;
                        }
                    }
                    if (position != -1 && pendingPositions.contains(position)) {
                        // The cast to Integer removes by value, not by index.
                        pendingPositions.remove((Integer) position);
                        refreshCountdownButton(position, listAdapter.getItem(position));
                    }
                }
            }
        }
    };

    /**
     * Does nothing when the fragment has no activity, and in that case onDestroy skips
     * unregistering too.
     */
    public void registerInviteReceiver() {
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.liveAudioRoomRandomPk);
            intentFilter.addAction(BroadcastActions.liveToastBean);
            getActivity().registerReceiver(inviteReceiver, intentFilter);
        }
    }
}
