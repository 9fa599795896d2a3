package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.VideoPlayerLauncher;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.adapter.BlogListNewAdapter;
import com.obdario.dynamic.asynctask.DataCacheTask;
import com.obdario.dynamic.asynctask.DynamicListTask;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.util.DynamicVideoJumpHelper;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.pager.BasePagerFragment;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One tab of the moments list (DynamicListActivity's pages, and the blog page of a user's
 * profile): the blogs of "type_name", shown with BlogListNewAdapter. The first page is shown from
 * the cache ("dynamiclist_" + type_name) and then loaded; pull down reloads it, the end of the list
 * loads the next page. "indexFrom" tells where the list is (0 home tab, 1 someone's profile, 2 my
 * own profile).
 */
public class DynamicListFragmentNew extends BasePagerFragment implements DataCallback {

    /** Set when a blog was published or deleted elsewhere: the next time a page shows, it reloads. */
    public static boolean needRefresh = false;
    /** Set once a list was shown from the cache (the font setting screen sets it to skip that). */
    public static boolean cacheLoaded = false;

    private String typeName = "";
    private String showLoc = "";
    private String showName = "";
    private int indexFrom = 0;

    private int offset = 0;
    private final int pageSize = 20;
    private boolean loading = false;
    /** Set when page one was asked for while another page was loading: that answer is dropped. */
    private boolean reloadPending = false;
    /** Position of the blog whose deletion is waiting for its answer. */
    private int deletingPosition = -1;

    private final List<BlogEntity> blogs = new ArrayList<>();
    BlogListNewAdapter blogAdapter;
    RecyclerView recyclerView;
    RelativeLayout emptyLayout;
    int headerHeight;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            typeName = StringUtil2.nullToEmpty(args.getString("type_name"));
            showLoc = StringUtil2.nullToEmpty(args.getString("KEY_SHOW_LOC"));
            showName = StringUtil2.nullToEmpty(args.getString("KEY_SHOW_NAME"));
            indexFrom = args.getInt("indexFrom", 0);
        }
        EventBus2.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    /** A moment published (EVENT_CODE_0023, once the server took it): the page shows page one again, with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("EVENT_CODE_0023".equals(event.getCode()) && blogAdapter != null) {
            offset = 0;
            requestBlogList();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_list_new, container, false);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyLayout = view.findViewById(R.id.rl_empty_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        blogAdapter = new BlogListNewAdapter(blogs, itemCallback, indexFrom, typeName);
        blogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                openDetails(position, false);
            }
        });
        blogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                onChildClick(v, position);
            }
        });
        recyclerView.setAdapter(blogAdapter);
        // the list's header, whose height the empty view leaves free (HeaderHeightUpdater)
        blogAdapter.addHeaderView(new View(getActivity()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                offset = 0;
                requestBlogList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                requestBlogList();
            }
        });
        return view;
    }

    /** A page that the pager makes current (a tab tapped or swiped to) asks for its list then. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && blogAdapter != null) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void loadData(boolean firstLoad, boolean visible) {
        if (!visible) {
            return;
        }
        if (firstLoad) {
            loadCachedBlogs();
            offset = 0;
            requestBlogList();
        } else if (needRefresh) {
            needRefresh = false;
            offset = 0;
            requestBlogList();
        }
    }

    private void loadCachedBlogs() {
        String cached = PreferenceUtils.getString("dynamiclist_" + typeName, "");
        if (StringUtil2.isBlank(cached)) {
            return;
        }
        try {
            Type type = new TypeToken<List<BlogEntity>>() {}.getType();
            List<BlogEntity> list = ImageLoaderConfig.gson.fromJson(cached, type);
            if (list != null && !list.isEmpty()) {
                blogs.clear();
                blogs.addAll(list);
                blogAdapter.notifyDataSetChanged();
                cacheLoaded = true;
            }
        } catch (Exception e) {
            AppLogs.error("dynamic list cache: " + e.getMessage());
        }
    }

    private void requestBlogList() {
        if (loading) {
            if (offset == 0) {
                reloadPending = true;
            }
            return;
        }
        loading = true;
        // a user's moments (a profile's page, whose type is the user's id) name their author; the
        // tabs of everyone's moments (new, follow) name none
        new DataCacheTask(this).execute(indexFrom == 1 || indexFrom == 2 ? typeName : "", typeName, "",
                String.valueOf(offset), String.valueOf(pageSize), "");
    }

    /**
     * 0: a page of the list ("resultStr" is the answer's JSON, its "data" the blogs); 1: the answer
     * to a deletion (DynamicListTask).
     */
    @Override
    public void onDataLoaded(int index, Map<String, Object> data) {
        if (!isAdded() || blogAdapter == null) {
            return;
        }
        String result = data == null ? null : (String) data.get("resultStr");
        if (index == 0) {
            loading = false;
            if (reloadPending) {
                reloadPending = false;
                requestBlogList();
                return;
            }
            List<BlogEntity> page = null;
            if (StringUtil2.isNotBlank(result)) {
                try {
                    String listData = new JSONObject(result).optString("data");
                    Type type = new TypeToken<List<BlogEntity>>() {}.getType();
                    page = ImageLoaderConfig.gson.fromJson(listData, type);
                    if (offset == 0) {
                        blogs.clear();
                        PreferenceUtils.putString("dynamiclist_" + typeName, listData);
                    }
                    if (page != null) {
                        blogs.addAll(page);
                    }
                    offset += pageSize;
                    blogAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppLogs.error("dynamic list: " + e.getMessage());
                }
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            updateEmptyLayout();
        } else if (index == 1) {
            if (StringUtil2.isNotBlank(result) && deletingPosition >= 0 && deletingPosition < blogs.size()) {
                try {
                    if (new JSONObject(result).optInt("errno", -1) == 0) {
                        blogs.remove(deletingPosition);
                        blogAdapter.notifyDataSetChanged();
                        updateEmptyLayout();
                    }
                } catch (Exception e) {
                    AppLogs.error("dynamic delete: " + e.getMessage());
                }
            }
            deletingPosition = -1;
        }
    }

    /**
     * With no blogs the empty view fills the list below its header.
     */
    private void updateEmptyLayout() {
        if (blogs.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = emptyLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams
                    ? (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams()
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerView.post(new HeaderHeightUpdater(this, params));
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void onChildClick(View v, int position) {
        if (position < 0 || position >= blogs.size()) {
            return;
        }
        BlogEntity entity = blogs.get(position);
        int id = v.getId();
        if (id == R.id.avatar || id == R.id.tv_nickname) {
            UserInfoDetailLauncher.startUserInfoDetail(getActivity(), entity.getUserid());
        } else if (id == R.id.iv_delete || id == R.id.tv_delete) {
            deletingPosition = position;
            new DynamicListTask(this).execute(entity.getId());
        } else if (id == R.id.fl_picVideo) {
            itemCallback.callback(109, entity, position, 0);
        } else {
            openDetails(position, id == R.id.rl_comment_container);
        }
    }

    private void openDetails(int position, boolean showComments) {
        if (position < 0 || position >= blogs.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), Dynamic_Details_Activity.class);
        intent.putExtra("entity", blogs.get(position));
        intent.putExtra("position", position);
        if (showComments) {
            intent.putExtra("indexOfShow", 1);
        }
        startActivity(intent);
    }

    /**
     * The adapter's item actions: 108 a picture of the blog (opens the pictures at the tapped one),
     * 109 the blog's video, 110 an accost sent from the row (the row shows its new state).
     */
    private final ResultCallback itemCallback = new ResultCallback() {
        @Override
        public void callback(int status, Object obj) {
        }

        @Override
        public void callback(int status, Object obj, Object extra1, Object extra2) {
            if (!(obj instanceof BlogEntity) || getActivity() == null) {
                return;
            }
            BlogEntity blogEntity = (BlogEntity) obj;
            int position = extra1 instanceof Integer ? (Integer) extra1 : -1;
            if (status == 108) {
                List<BlogImageEntity> pictures = blogEntity.getPictures();
                if (pictures == null || pictures.isEmpty()) {
                    return;
                }
                ArrayList<DragUserAlbumInfo> infos = new ArrayList<>();
                for (BlogImageEntity picture : pictures) {
                    if (StringUtil2.isNotBlank(picture.getLarge())) {
                        DragUserAlbumInfo info = new DragUserAlbumInfo();
                        info.m_imageNetWorkUrl = picture.getLarge();
                        info.m_icoNetWorkUrl = picture.getThumb();
                        infos.add(info);
                    }
                }
                UserPhotos userPhotos = new UserPhotos();
                userPhotos.setAlbumInfos(infos);
                PhotoBrowser.open(userPhotos, Math.max(position, 0), 1, 0, blogEntity);
            } else if (status == 109) {
                if (!DynamicVideoJumpHelper.jumpToVideoScroll(getActivity(), blogEntity,
                        DynamicVideoJumpHelper.Scene.SQUARE, typeName)) {
                    ArrayList<BlogEntity> list = new ArrayList<>();
                    list.add(blogEntity);
                    VideoPlayerLauncher.openVideoPlayer(getActivity(), list, 0);
                }
            } else if (status == 110) {
                blogEntity.setCallTimes(System.currentTimeMillis());
                int index = blogs.indexOf(blogEntity);
                if (index >= 0) {
                    blogAdapter.notifyItemChanged(index + blogAdapter.getHeaderLayoutCount());
                }
            }
        }
    };
}
