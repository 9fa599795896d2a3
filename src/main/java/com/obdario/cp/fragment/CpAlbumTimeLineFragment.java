/*
 * Shows the couple album's timeline as a paged list with pull-to-refresh and load-more. Page 1 is
 * first drawn from a cached JSON copy keyed by album id and then requested from the presenter.
 * showTimeline replaces the list on page 1, saving it to the cache, and appends on later pages;
 * showLoadError only ends the refresh and load states. The presenter arrives through setPresenter,
 * and until then the requests behind null checks are skipped. Likes go to the presenter, and
 * showTagResult redraws the matching row.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpTimelineView;
import com.obdario.cp.activity.CpAlbumActivity;
import com.obdario.cp.adapter.CpAlbumTimelineAdapter;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.cp.bean.CpAlbumTimelineBean;
import com.obdario.cp.bean.CpAlbumTimelineInfo;
import com.obdario.cp.bean.result.CpAlbumTimelineResult;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  时间轴
 **/
@EventBusEnabled
public class CpAlbumTimeLineFragment extends BaseCommonFragment implements CpTimelineView {

    private SmartRefreshLayout refreshLayout;

    private CpDetailView presenter;

    private CpAlbumTimelineAdapter timelineAdapter;

    private List<CpAlbumTimelineInfo> timelineList = new ArrayList<>();

    /**
     * Holds the next page to request. It starts at 1, goes back to 1 on refresh and on event
     * cp_EVENT_CODE_017, and only moves forward in showTimeline when a page comes back non-empty.
     */
    private int pageIndex = 1;

    /**
     * Fills the list from the page-1 copy saved by showTimeline, so the timeline appears before
     * the network answers. An empty cache entry or a null parse result leaves the list as it is.
     */
    private void loadCache(){
        String timelineJson = AppCacheDao.getInstance().getJsonByKey("KEY_CP_ALBUM_TIMELINE_" + getAlbumId());
        if(StringUtils2.isNotEmpty(timelineJson)){
            CpAlbumTimelineBean timelineBean = new GsonParser().parse(timelineJson, CpAlbumTimelineBean.class);
            if(timelineBean != null){
                timelineList.clear();
                if(ListUtils.isNotEmpty(timelineBean.getList())){
                    timelineList.addAll(timelineBean.getList());
                }
                timelineAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The album id is the host CpAlbumActivity's cpId. Any other host gives "", which still builds
     * a cache key and is still passed to the presenter.
     */
    private String getAlbumId(){
        if(getContext() instanceof CpAlbumActivity){
            return ((CpAlbumActivity) getContext()).cpId;
        }
        return "";
    }

    private void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        timelineAdapter = new CpAlbumTimelineAdapter(timelineList);
        timelineAdapter.setItemClickListener(
                (itemInfo, position) -> {
                    // Opens the viewer on this entry's photos only. The position handed over by
                    // the adapter's listener is sent as curretPage.
                    if(itemInfo != null && itemInfo.getPic_list() != null){
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albumInfoArrayList = new ArrayList<>();
                        for(CpAlbumPhotosInfo photoInfo : itemInfo.getPic_list()){
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            info.m_icoNetWorkUrl = photoInfo.getPic_url();
                            info.m_imageNetWorkUrl = photoInfo.getPic_url();
                            info.userid = photoInfo.getUserid();
                            info.status = "1";
                            albumInfoArrayList.add(info);
                        }
                        userPhotos.setAlbumInfos(albumInfoArrayList);
                        Intent intent = new Intent(getContext(), PhotosActivity.class);
                        intent.putExtra("userPhotos", userPhotos);
                        intent.putExtra("KEY_CP_ALBUM_PHOTOS", new GsonParser().toJsonString(itemInfo.getPic_list()));
                        intent.putExtra("curretPage", position);
                        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 9);
                        startActivity(intent);
                    }
                }
        );
        timelineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CpAlbumTimelineInfo info = (CpAlbumTimelineInfo) adapter.getData().get(position);
                // Both like views send the entry id together with the album id; showTagResult
                // redraws the row whose id it receives.
                if(view.getId() == R.id.iv_history_like || view.getId() == R.id.iv_like_icon){
                    // 点赞
                    presenter.showTransferResult(info.getId(), getAlbumId());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(timelineAdapter);

        // 下拉刷新+上拉加载更多
        refreshLayout.L(refreshLayout -> {
            // Refresh starts again from page 1 and posts cp_EVENT_CODE_020 before requesting;
            // without a presenter, nothing is posted or requested.
            pageIndex = 1;
            if (null != presenter) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_020"));
                presenter.showLevelResult(getAlbumId(), pageIndex);
            }
        });

        refreshLayout.J(refreshLayout -> {
            if (null != presenter) {
                // Load-more requests pageIndex as the last non-empty showTimeline left it.
                presenter.showLevelResult(getAlbumId(), pageIndex);
            }
        });
    }

    /**
     * Loads the cache, then requests the current page. It runs once, from onCreateView, after
     * initView has created the adapter that loadCache notifies.
     */
    private void loadData(){
        loadCache();
        presenter.showLevelResult(getAlbumId(), pageIndex);
    }

    @Override
    public void showTimeline(CpAlbumTimelineResult result, int index) {
        if (result != null && result.getData() != null) {
            // Page 1 replaces the list and overwrites the cache with the new data; later pages are
            // appended.
            if (index == 1) {
                AppCacheDao.getInstance().saveJson("KEY_CP_ALBUM_TIMELINE_" + getAlbumId(), new GsonParser().toJsonString(result.getData()));
                timelineList.clear();
                if(ListUtils.isNotEmpty(result.getData().getList())){
                    timelineList.addAll(result.getData().getList());
                }
                timelineAdapter.notifyDataSetChanged();
            }else{
                if(ListUtils.isNotEmpty(result.getData().getList())){
                    timelineList.addAll(result.getData().getList());
                }
                timelineAdapter.notifyDataSetChanged();
            }

            // A non-empty page sets pageIndex to index+1; for example, page 2 with items sets it
            // to 3. An empty page leaves it alone, so the next load-more asks for the same page
            // again.
            if(CollectionUtils.isNotEmpty(result.getData().getList())){
                pageIndex = index+1;
                refreshLayout.G(true);
                refreshLayout.I(false);
            }else{
                refreshLayout.G(false);
                refreshLayout.I(true);
            }
        }

        // Reached for a null result too, the same as in showLoadError.
        refreshLayout.x();
        refreshLayout.s();
    }

    @Override
    public void showLoadError(NetResult result) {
        refreshLayout.x();
        refreshLayout.s();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This object does not keep the new presenter; the presenter field stays null until
        // setPresenter is called.
        new CpPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initView and loadData run only once.
        // Before a kept view is returned again, it is detached from its old parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.obdario_fragment_cp_album_timeline, container, false);
            initView(mRootView);
            loadData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because this runs in onDestroy, the presenter stays attached while only the view is torn
        // down.
        if (null != presenter) {
            presenter.detach();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if("cp_EVENT_CODE_017".equals(event.getCode())){
            // 刷新页面
            pageIndex = 1;
            if (null != presenter) {
                presenter.showLevelResult(getAlbumId(), pageIndex);
            }
        }
    }

    @Override
    public void showError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void showTagResult(BaseBean baseBean, String id) {
        // Scans the list for the first entry with this id and updates only that row, with payload
        // LIKE_TYPE so the adapter can rebind it partly. cp_EVENT_CODE_020 is posted whether or
        // not a row matched.
        for(int index = 0; index < timelineList.size(); index++){
            if(timelineList.get(index).getId().equals(id)){
                timelineAdapter.notifyItemChanged(index, "LIKE_TYPE");
                break;
            }
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_020"));
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }
}
