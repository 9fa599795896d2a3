/*
 * Shows one page of an audio-room user ranking. onCreateView reads the key id, parent type and
 * type from the arguments and builds a cache key from them. onViewCreated then paints any cached
 * list and asks the presenter for fresh data. The presenter answers through onRankListLoaded or
 * onNetError; a successful answer fills the list, the empty view and the viewer's own rank row,
 * and writes the list back under the same cache key. Tapping a visible entry or the own-rank row
 * opens the user info dialog through the live play activity's content fragment.
 */
package com.obdario.audioroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomUserRankChildAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.LiveAudioRoomRankResult;
import com.obdario.audioroom.presenter.AudioRoomCallback;
import com.obdario.audioroom.presenter.AudioRoomPresenterImpl;
import com.obdario.audioroom.presenter.LiveAudioRoomRankCallback;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.view.pager.BasePagerFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.d_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户排行榜单项
 */
public class LiveAudioRoomUserRankChildFragment extends BasePagerFragment implements LiveAudioRoomRankCallback {

    /**
     * Set during onCreateView, before onViewCreated calls requestRanks; requestRanks and onDestroy
     * both rely on it.
     */
    private AudioRoomCallback presenter;

    private GsonParser jsonHelper;

    /**
     * Filled from the fragment arguments in onCreateView and passed unchanged to the presenter on
     * every request.
     */
    private String keyId;
    private String parentType;
    private String type;
    /**
     * Concatenation of keyId, parentType and type, with nulls taken as empty, so each tab
     * combination gets its own cache entry; stays empty when the fragment has no arguments.
     */
    private String cacheKey = "";

    /*--------------------- View ---------------------*/
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AudioRoomUserRankChildAdapter rankAdapter;

    private ViewGroup myRankLayout;
    private ViewGroup emptyLayout;

    private LoadingDataView loadingView;

    private ImageView rankIcon;
    private TextView rankText;

    private ImageView avatarImage;
    private ImageView invisibleIcon;
    private TextView nameText;
    private TextView goldText;

    private void initPresenter() {
        jsonHelper = new GsonParser();

        // the presenter registers itself through setPresenter
        new AudioRoomPresenterImpl(this);

    }

    /**
     * 初始化 View
     */
    private void initViews() {
        // 列表
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        loadingView = mRootView.findViewById(R.id.loadingView);
        // The loader stays visible until onViewCreated finds a cached list or the presenter
        // answers.
        loadingView.showLoading();

        // 我的排行
        myRankLayout = mRootView.findViewById(R.id.myRankLayout);
        myRankLayout.setBackgroundResource(R.drawable.live_audio_user_rank_child_my_bg);
        // The tag is set to the viewer's rank bean in onRankListLoaded; before that it is not a
        // CommonAudioRoomUserBean and a tap does nothing.
        myRankLayout.setOnClickListener(v -> {
            if(v.getTag() instanceof CommonAudioRoomUserBean){
                CommonAudioRoomUserBean bean = (CommonAudioRoomUserBean) v.getTag();

                // The dialog needs both the activity held by the controller and its content
                // fragment; if either is null the tap is dropped.
                LivePlayActivity activity = LiveAudioRoomController.getInstance().getActivity();
                if(activity != null && activity.getContentFragment() != null){
                    activity.getContentFragment().showUserInfoDialog(bean.getUserid(), bean.getNickname());
                }
            }
        });
        rankIcon = mRootView.findViewById(R.id.icon_1_iv);
        rankText = mRootView.findViewById(R.id.rank_tv);
        avatarImage = mRootView.findViewById(R.id.user_avatar_iv);
        invisibleIcon = mRootView.findViewById(R.id.invisible_iv);
        nameText = mRootView.findViewById(R.id.tv_name);
        emptyLayout = mRootView.findViewById(R.id.emptyLayout);
        goldText = mRootView.findViewById(R.id.gem_tv);

        emptyLayout.setVisibility(View.GONE);
        // The own-rank row shows its rank as the text filled in by bindMyRank, not as an icon.
        rankIcon.setVisibility(View.GONE);
        rankText.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        // Starts empty; cached or loaded lists replace the data through setNewData.
        rankAdapter = new AudioRoomUserRankChildAdapter(new ArrayList<>());
        rankAdapter.bindToRecyclerView(recyclerView);

        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonAudioRoomUserBean bean = (CommonAudioRoomUserBean) adapter.getData().get(position);
                // Entries whose contribution_invisible is "1" ignore taps, so their profile is not
                // opened from the list.
                if("1".equals(bean.getContribution_invisible())){
                    return;
                }

                LivePlayActivity activity = LiveAudioRoomController.getInstance().getActivity();
                if(activity != null && activity.getContentFragment() != null){
                    activity.getContentFragment().showUserInfoDialog(bean.getUserid(), bean.getNickname());
                }
            }
        });

        refreshLayout.G(false);
        // The listener passed here sends the same rank request again from its l7 callback.
        refreshLayout.L(new d_2() {
            @Override
            public void l7(@NonNull j_2 refreshLayout) {
                requestRanks();
            }
        });
    }

    /**
     * Fills the own-rank row: the gold line is hidden when the description is empty, and the
     * invisible icon shows only when contribution_invisible is "1".
     */
    private void bindMyRank(CommonAudioRoomUserBean bean){
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, bean.getAvatar(), avatarImage, 0);
        nameText.setText(bean.getNickname());

        if(StringUtils2.isNotEmpty(bean.getGold_desc())){
            goldText.setVisibility(View.VISIBLE);
            goldText.setText(bean.getGold_desc());
        }else{
            goldText.setVisibility(View.GONE);
        }

        rankText.setText(bean.getRank());

        if("1".equals(bean.getContribution_invisible())){
            invisibleIcon.setVisibility(View.VISIBLE);
        }else{
            invisibleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the empty view only the first time, then updates its icon and text when defaultInfo
     * is given; a null defaultInfo, as from onNetError, leaves the earlier content in place.
     */
    private void showEmptyView(LiveAudioRoomRankResult.EmptyBean defaultInfo){
        if(rankAdapter.getEmptyViewCount() == 0){
            View view = View.inflate(getContext(), R.layout.live_audio_room_rank_empty_layout, null);
            rankAdapter.setEmptyView(view);
        }

        if(defaultInfo != null){
            View view = rankAdapter.getEmptyView();
            ImageView iconView = view.findViewById(R.id.icon_iv);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(iconView.getContext(), defaultInfo.getImg(), iconView, 0);

            TextView msgText = view.findViewById(R.id.empty_tv);
            msgText.setText(defaultInfo.getText());
        }
    }

    private List<CommonAudioRoomUserBean> loadCachedRanks(){
        // Reads the key that onRankListLoaded writes; returns null when nothing is stored yet,
        // which onViewCreated treats like an empty list.
        String jsonStr = AppCacheDao.getInstance().getJsonByKey("KEY_AUDIO_ROOM_USER_RANK_" + cacheKey);
        if(StringUtils2.isEmpty(jsonStr)){
            return null;
        }

        // The TypeToken keeps the list's element type that erasure would lose, so Gson builds
        // CommonAudioRoomUserBean items instead of generic maps.
        Type type = new TypeToken<List<CommonAudioRoomUserBean>>(){}.getType();
        return (List<CommonAudioRoomUserBean>) jsonHelper.parseType(jsonStr, type);
    }

    private void requestRanks(){
        // Every load, first or refresh, sends the same keyId, parentType and type to the
        // presenter.
        presenter.onRoomJoined(keyId, parentType, type);
    }

    @Override
    public void setPresenter(AudioRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNetError(NetResult result) {
        // On failure the list keeps whatever it showed, such as cached data, and the empty view is
        // ensured without changing its text.
        refreshLayout.x();
        loadingView.hideLoading();
        handleErrorAction(result);
        showEmptyView(null);
    }

    @Override
    public void onRankListLoaded(LiveAudioRoomRankResult result) {
        refreshLayout.x();
        loadingView.hideLoading();

        // A null result or data only affects the refresh and loading views; the list, the own-rank
        // row and the cache stay as they were.
        if(result != null && result.getData() != null){
            LiveAudioRoomRankResult.DataBean dataBean = result.getData();

            rankAdapter.setNewData(dataBean.getList());

            showEmptyView(dataBean.getDefault_info());

            if(dataBean.getMy_rank() == null){
                myRankLayout.setVisibility(View.GONE);
            }else{
                myRankLayout.setVisibility(View.VISIBLE);
                // Stored on the row so its click listener can open this user's info.
                myRankLayout.setTag(dataBean.getMy_rank());

                bindMyRank(dataBean.getMy_rank());
            }

            // Only the list is cached, so a later cached start restores the entries but not the
            // own-rank row or the empty-view text until the response arrives.
            AppCacheDao.getInstance().saveJson("KEY_AUDIO_ROOM_USER_RANK_" + cacheKey, jsonHelper.toJsonString(dataBean.getList()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.live_audio_room_contribution_child_frag, container, false);

        if(getArguments() != null){
            keyId = getArguments().getString("key_id");
            parentType = getArguments().getString("KEY_PARENT_TYPE");
            type = getArguments().getString("KEY_TYPE");
            // Example: key_id "12", KEY_PARENT_TYPE "day" and KEY_TYPE "gift" give cacheKey
            // "12daygift" and the cache entry KEY_AUDIO_ROOM_USER_RANK_12daygift.
            cacheKey = StringUtils2.emptyIfNull(keyId) + StringUtils2.emptyIfNull(parentType) + StringUtils2.emptyIfNull(type);
        }

        // Views are found first so later callbacks can use them; the presenter is created here so
        // it exists before onViewCreated calls requestRanks.
        initViews();
        initPresenter();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            // Releases the presenter received in setPresenter when the fragment is destroyed.
            presenter.detach();
        }
    }

    @Override
    public void loadData(boolean isPageVisible, boolean isFragmentVisible) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<CommonAudioRoomUserBean> cachedList = loadCachedRanks();
        // A cached list is shown at once and hides the loader; the request below is sent either
        // way and its answer replaces the cached data.
        if(ListUtils.isNotEmpty(cachedList)){
            rankAdapter.setNewData(cachedList);
            loadingView.hideLoading();
        }

        requestRanks();
    }

}
