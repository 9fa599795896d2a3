/*
 * Shows a pull-to-refresh list of families under a header view, first filled from a per-user JSON
 * string cached in preferences and then refreshed through FamilyLoadAsyncTask. The task's reply
 * comes back through onDataLoaded with type 101, which caches a first page and hands the JSON to
 * parseFamilyList. parseFamilyList fills the adapter and builds the header data. The requesting
 * flag is shared by every trigger (pull down, pull up, last item visible, header selection,
 * becoming visible, resume) so that only one request runs at a time. offset grows by 20 per parsed
 * reply and is reset to 0 to start over.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.family.View.FamilyListHeadView;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.adapter.FamilyInfoAdapter;
import com.obdario.family.asynctask.FamilyLoadAsyncTask;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.ranking.entity.RankingListType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族列表页
 */
public class FamilyFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener, DataCallback {

    private PullToRefreshListView refreshListView;
    private FamilyListHeadView headView;
    private FamilyInfoAdapter adapter;

    /*正在请求中*/
    private boolean requesting = false;
    /**
     * offset is the start index sent with each request; it moves in steps of 20, the same as
     * pageSize.
     */
    private int offset = 0, pageSize = 20;
    /**
     * Ranking type sent as the third request parameter; it is empty until the header reports a
     * choice.
     */
    private String rankingType = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family, container, false);
        refreshListView = view.findViewById(R.id.prl_family_list);
        refreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
        refreshListView.setOnLastItemVisibleListener(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(this);

        headView = new FamilyListHeadView(getActivity());
        headView.setCallback(headCallback);
        refreshListView.getRefreshableView().addHeaderView(headView);

        refreshListView.setOnRefreshListener(this);
        // Starts with pull-down only; finishRefreshDelayed switches to BOTH after the first
        // refresh ends, so pulling up to load more works only from then on.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the two positions before the first family, so list position 2 maps to
                // families index 0; the bounds check ignores clicks on the headers (negative
                // index) and on anything past the last family.
                position -= 2;   //减去列表头部占用的位置
                if (adapter != null && position >= 0 && position < adapter.getFamilies().size()) {
                    FamilyInfo info = adapter.getFamilies().get(position);
                    if (info != null) {
                        Intent intent = new Intent(getActivity(), FamilyInfoDetailActivity.class);
                        intent.putExtra("familyId", info.getId());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        // Created empty before loadCachedList runs, so parsing the cache fills this adapter
        // instead of building a new one.
        adapter = new FamilyInfoAdapter(getActivity(), new ArrayList<FamilyInfo>());
        adapter.setKeyword(rankingType);
        refreshListView.getRefreshableView().setAdapter(adapter);

        // Parsing the cache moves offset from 0 to 20 like a loaded page, so a scroll to the end
        // before any refresh asks for the second page.
        loadCachedList();
        return view;
    }

    /**
     * 载入缓存数据
     */
    private void loadCachedList() {
        // The key joins the user id with "family_list", so each user has a separate cache; the
        // default "" is blank and skips parsing.
        String jsonString =
                PreferenceUtils.getString(ApplicationBase.getUserInfo().getUserid() + "family_list", "");
        if (!StringUtil2.isBlank(jsonString)) {
            parseFamilyList(jsonString);
        }
    }

    /**
     * Resetting offset to 0 makes the next parse replace the list instead of appending; while a
     * request is running, only the pull animation is ended.
     */
    private void refresh() {
        if (!requesting) {
            offset = 0;
            requesting = true;
            requestFamilyList();
        } else {
            finishRefreshDelayed();
        }
    }

    /**
     * Waits 1000 ms, then sets the list's shared refreshState, stamps the current time as the
     * last-updated label, ends the refresh and allows both pull directions.
     */
    private void finishRefreshDelayed() {
        Handler handler = new Handler();
        Runnable delayRunnable = new Runnable() {
            @Override
            public void run() {
                PullToRefreshListView.refreshState = 2;
                String label = formatTime(System.currentTimeMillis());
                refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshListView.onRefreshComplete();
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        };
        handler.postDelayed(delayRunnable, 1000);
    }

    /**
     * 发起请求家族列表
     */
    private void requestFamilyList() {
        // Parameters go in the order offset, page size, ranking type, all as strings; for offset
        // 40 with no type chosen they are "40", "20", "".
        new FamilyLoadAsyncTask(this).startTask(new String[]{offset + "", pageSize + "",
                rankingType});
    }

    /**
     * 如果缓存超时，则重新请求数据
     */
    private void requestIfExpired() {
        // The stored time defaults to 0, so a missing value always counts as expired; 3 * 60 *
        // 1000 is 180000 ms, three minutes.
        long lastPullTime = PreferenceUtils.getLong("TIME_REQUEST_FAMILY_LIST", 0L);
        if (System.currentTimeMillis() - lastPullTime >= 3 * 60 * 1000) {
            offset = 0;
            requestFamilyList();
            requesting = true;
        }
    }

    private String formatTime(long millis) {
        // Uses the default locale and time zone with month, day, hours and minutes only.
        if (0 == millis) return "";
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        return df.format(new Date(millis));
    }

    /**
     * 解析家族列表
     *
     * @param jsonString json数据
     */
    private void parseFamilyList(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A reply without errno or with a nonzero errno changes nothing, not even offset.
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                Gson gson = new Gson();
                if (jsonObject.has("family_list")) {
                    List<FamilyInfo> families = gson.fromJson(jsonObject.getString("family_list"),
                            new TypeToken<ArrayList<FamilyInfo>>() {
                            }.getType());
                    if (families != null && families.size() > 0) {
                        if (adapter == null) {
                            adapter = new FamilyInfoAdapter(getActivity(), families);
                            adapter.setKeyword(rankingType);
                            (refreshListView.getRefreshableView()).setAdapter(adapter);
                        } else {
                            // offset 0 means a first page, which replaces the shown families;
                            // otherwise the page is appended, e.g. at offset 20 the new rows
                            // follow the first 20.
                            if (offset == 0) {
                                adapter.getFamilies().clear();
                            }
                            adapter.getFamilies().addAll(families);
                            adapter.setKeyword(rankingType);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs whenever family_list is present, even if it was empty, so an empty page
                    // still moves offset ahead by 20.
                    offset += 20;
                }

                // Built fresh for each reply, so keys missing from this reply reach the header
                // unset rather than keeping earlier values.
                FamilyInfoMembers mFamilyInfoMembers = new FamilyInfoMembers();
                if (jsonObject.has("member_list")) {
                    List<FamilyMember> familyMembers = gson.fromJson(jsonObject.getString("member_list"),
                            new TypeToken<ArrayList<FamilyMember>>() {
                            }.getType());
                    if (familyMembers != null && familyMembers.size() > 0) {
                        mFamilyInfoMembers.setMember_list(familyMembers);
                    }
                }

                // A myfamily with a blank name clears the current user's family; when the key is
                // absent the user's family is left unchanged.
                if (jsonObject.has("myfamily")) {
                    FamilyInfo myfamily = gson.fromJson(jsonObject.getString("myfamily"), FamilyInfo.class);
                    if (myfamily != null && !StringUtil2.isBlank(myfamily.getName())) {
                        mFamilyInfoMembers.setMyfamily(myfamily);
                        if (ApplicationBase.getCurrentUser() != null)
                            ApplicationBase.getCurrentUser().setFamily(myfamily);
                    } else {
                        if (ApplicationBase.getCurrentUser() != null)
                            ApplicationBase.getCurrentUser().setFamily(null);
                    }
                }

                // The parsed ranking types are passed to the header, which hands a chosen one back
                // through headCallback with type 100.
                if (jsonObject.has("title")) {
                    String rankingTitle = jsonObject.getString("title");
                    if (!StringUtil2.isBlank(rankingTitle)) {
                        List<RankingListType> tmpList = gson.fromJson(rankingTitle, new TypeToken<ArrayList<RankingListType>>() {
                        }.getType());
                        mFamilyInfoMembers.setTitle(tmpList);
                    }
                }

                // The header is updated on every successful parse, including the cached load and
                // later pages.
                headView.setFamilyInfo(mFamilyInfoMembers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page at the current offset without resetting it.
        if (!requesting) {
            requesting = true;
            requestFamilyList();
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onLastItemVisible() {
        // Same paging as pull-up, started when the list is scrolled to its end.
        if (!requesting) {
            requesting = true;
            requestFamilyList();
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDataLoaded(int type, Map<String, Object> params) {
        // Replies that arrive once the fragment has no activity are dropped.
        if (getActivity() == null) return;
        if (101 == type) {
            String jsonString = (String) params.get("resultStr");
            if (!StringUtil2.isBlank(jsonString)) {
                // Only first-page replies are cached, checked before parsing adds 20, so the cache
                // always holds page 0 for the next start.
                if (offset == 0)
                    PreferenceUtils.setString(ApplicationBase.getUserInfo().getUserid() + "family_list", jsonString);
                parseFamilyList(jsonString);
            }
            // Runs even for a blank reply so the pull animation ends; clearing requesting lets the
            // next trigger start a request.
            finishRefreshDelayed();
            requesting = false;
        }
    }

    private ResultCallback headCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object result) {
            // A non-blank name becomes the ranking type and the list restarts at offset 0; if a
            // request is already running, refresh only ends the animation and the new type is used
            // by the next request.
            if (type == 100) {
                RankingListType rankingListType = (RankingListType) result;
                if (!StringUtil2.isBlank(rankingListType.getName())) {
                    rankingType = rankingListType.getName();
                    refresh();
                }
            }
        }

        @Override
        public void callback(int type, Object object, Object object1, Object object2) {

        }
    };

    @Override
    public void onLazyLoadVisible() {
        /*如果缓存超时，则重新请求数据*/
        if (!requesting) requestIfExpired();
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after refreshing, so each setting causes one refresh.
        if (PreferenceUtils.getBoolean("is_family_list_refresh", false)) {
            refresh();
            PreferenceUtils.setBoolean("is_family_list_refresh", false);
        }
    }
}
