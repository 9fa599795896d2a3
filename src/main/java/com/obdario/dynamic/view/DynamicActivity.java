/*
 * Shows a feed of blog posts in two tabs, hot and new, inside a pull-to-refresh list, and sends
 * row actions (gift, share, comments, delete, retry upload, open profile) to other screens or
 * tasks. loadBlogs starts a BlogListTask with the current filters, and onTaskResult receives its
 * result as taskID 0; the same callback handles permission results (taskID 1) and delete results
 * (taskID 2). The static hotBlogs and newBlogs lists back the two adapters and are shared with the
 * broadcast receiver, which patches rows when upload or refresh events arrive. The new tab is
 * first filled from blogs stored in the local database, and server pages are appended after them.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.GsonProvider;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.GiftAnimCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.AppPreferences;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.dynamic.adapter.BlogAdapter;
import com.obdario.dynamic.dao.BlogDao;
import com.obdario.dynamic.dao.UploadTaskDao;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;
import com.obdario.dynamic.parser.BlogParser;
import com.obdario.dynamic.task.BlogListTask;
import com.obdario.dynamic.task.DeleteBlogTask;
import com.obdario.dynamic.task.PermTask;
import com.obdario.model.constants.BlogActions;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态主页
 */
public class DynamicActivity extends BaseActivity implements TaskResultListener {

    /**
     * Pull-to-refresh wrapper; blogListView is the inner ListView it exposes, and that is where
     * the adapters are attached.
     */
    private PullToRefreshListView pullListView;
    private ListView blogListView;
    /**
     * Offset of the next page sent to the server; reset to 0 for a first page and raised by 20 in
     * onTaskResult after each non-empty response, so two loads give 0, then 20, then 40.
     */
    int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Gender filter sent with each list request; the filter menu sets "2" for its first item, "1"
     * for its second and "0" for show all.
     */
    String genderFilter = "0";
    private String keyword = "";
    /**
     * Either "hot" or "new"; it decides which list, adapter and caching rules responses and
     * broadcasts use.
     */
    String sortType = "hot";
    private String extraFilter = "";

    /**
     * One adapter per tab; newAdapter stays null until showNewTab first runs, which is why the
     * receiver checks it before use.
     */
    BlogAdapter hotAdapter = null;
    BlogAdapter newAdapter = null;
    /**
     * The row most recently acted on through blogActionListener; the detail refresh and the delete
     * result both work on this entity.
     */
    BlogEntity currentBlog;

    /**
     * Publish permission, parsed either from the "blogPerm" preference or from a PermTask result.
     */
    private PermEntity blogPerm = null;
    /**
     * Static, so both lists are shared by every instance of this activity and outlive it; hotBlogs
     * is replaced in onCreate.
     */
    public static List<BlogEntity> hotBlogs = new ArrayList<>();
    public static List<BlogEntity> newBlogs = new ArrayList<>();
    /**
     * Rows read from the local BlogDao; loadCachedBlogs copies them to the front of newBlogs.
     */
    private List<BlogEntity> cachedBlogs = new ArrayList<>();
    /**
     * The left button; its label shows which gender filter is active.
     */
    Button searchButton;

    /**
     * Handles the five actions registered in onCreate, updating the static lists and the visible
     * adapter.
     */
    BroadcastReceiver blogReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(BlogActions.ACTION_REFRESH_BLOG)){
                // pendingPosition stays -1 until event 101, 103 or 106 records a row, so a refresh
                // broadcast before any of those is ignored.
                if(pendingPosition != -1 && currentBlog != null){
                    // The index is captured before the request so that a later tap changing
                    // pendingPosition cannot move where this response is written.
                    final int position = pendingPosition;
                    RequestParams params = new RequestParams("http://blognew." + NetApi.getDomain() + "/blog_detail.php");
                    HttpNet.setXutilsParmes(params);
                    params.addBodyParameter("blog_id", currentBlog.getId());
                    // Cache age 0 keeps xUtils from answering with a stored copy, so counts
                    // changed on the gift or comment screen are fetched again.
                    params.setCacheMaxAge(0);
                    // The Cancelable is kept in pendingRequest; the response is applied only when
                    // errno is 0 and the body parses as a BlogEntity.
                    pendingRequest = x.http().get(params,new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (StringUtil.isNotEmpty(result)){
                                JSONObject jsonObject = JsonUtils.parseObject(result, false);
                                if (jsonObject != null){
                                    if (jsonObject.optInt("errno") == 0){
                                        if (result != null) {
                                            BlogEntity data = GsonProvider.gson.fromJson(result, new TypeToken<BlogEntity>(){}.getType());
                                            if (data != null) {
                                                // The row is written into the list of whichever tab
                                                // is shown when the response arrives.
                                                if (sortType.equals("hot")) {
                                                    hotBlogs.set(position, data);
                                                    hotAdapter.notifyDataSetChanged();
                                                } else {
                                                    newBlogs.set(position, data);
                                                    newAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            HttpNet.setXutilsErrorHttpcode(throwable);
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }
            }else if(intent.getAction().equals(BlogActions.ACTION_SHOW_NEW)){
                // Reseeds newBlogs from the database and switches to the new tab, which also
                // fetches the first server page.
                reload();
            }else if(intent.getAction().equals(BlogActions.ACTION_UPLOAD_FAILED)){//广发：发布失败
                // A failed upload is matched by the "blogid" extra against ids in newBlogs; the
                // first match is set to state 2 and the loop stops.
                String taskId = intent.getStringExtra("blogid");
                AppLogs.debug("=====失败taskId====="+taskId);
                if (!StringUtil.isNotEmpty(taskId) || newBlogs == null)return;
                for (int i = 0; i < newBlogs.size(); i++) {
                    BlogEntity entity = newBlogs.get(i);
                    AppLogs.debug("=====失败 entity.getId()====="+entity.getId());
                    if (entity != null && entity.getId().equals(taskId)) {
                        entity.setIsUploadSuccess(2);
                        newBlogs.set(i, entity);
                        if (newAdapter != null) {
                            newAdapter.updateItem(i, entity);
                            newAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }else if(intent.getAction().equals(BlogActions.ACTION_UPLOAD_TASK_UPDATED)){//广播：未上传的更新
                String taskId = intent.getStringExtra("taskId");
                if (!StringUtil.isNotEmpty(taskId))return;
                // An "o_index" of 1 means the task was removed, so its row is dropped; any other
                // value replaces the row with the serialized "blogEntity" extra.
                if (intent.getIntExtra("o_index", 0) ==1) {//删除
                    for (int i = 0; i < newBlogs.size(); i++) {
                        BlogEntity entity = newBlogs.get(i);
                        if (entity != null && entity.getId().equals(taskId)) {
                            newBlogs.remove(i);
                            break;
                        }
                    }
                    if (newAdapter != null) {
                        newAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // The replacement goes to the first row whose id equals taskId and is handed to
                // the adapter through updateItem.
                BlogEntity data = (BlogEntity) intent.getSerializableExtra("blogEntity");
                for (int i = 0; i < newBlogs.size(); i++) {
                    if (newBlogs.get(i).getId().equals(taskId)) {
                        newBlogs.set(i, data);
                        if (newAdapter != null) {
                            newAdapter.updateItem(i,data);
                        }
                        break;
                    }
                }
            }
            else if(intent.getAction().equals(BlogActions.ACTION_REFRESH_LIST)){
                // Only redraws the tab being shown; no data is fetched.
                if (sortType.equals("hot")){
                    if (hotAdapter != null){
                        hotAdapter.notifyDataSetChanged();
                    }
                }else {
                    if (newAdapter != null){
                        newAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Index of the row whose gift, comment or profile screen was opened; it is not reset after
     * use, so each later ACTION_REFRESH_BLOG re-fetches that same row.
     */
    private int pendingPosition = -1;
    /**
     * Rows call onEvent with an event code, the BlogEntity in ob and the row index in ob2;
     * onAction is left empty.
     */
    GiftAnimCallback blogActionListener = new GiftAnimCallback() {
        @Override
        public void onAction(int eventModel, Object ob) {

        }
        @Override
        public void onEvent(int eventModel, Object ob, Object ob2, Object ob3) {
            // Gift: records the row so the refresh broadcast can reload its detail, then opens the
            // gift shop with the author and blog ids.
            if(eventModel == 101){//礼物赠送
                currentBlog = (BlogEntity)ob;
                pendingPosition = (int)ob2;
                Intent intent = new Intent(DynamicActivity.this, GiftShopActivity.class);
                intent.putExtra("userId", currentBlog.getUserid());
                intent.putExtra("blogId", currentBlog.getId());
                startActivity(intent);
            }
            // Share: passes the entity's share data to BlogShareView with a bottom-to-top entry
            // animation.
            if(eventModel == 102){//动态分享
                BlogEntity blog = (BlogEntity)ob;

                Intent intent = new Intent(DynamicActivity.this, BlogShareView.class);
                intent.putExtra("fromView", "blog");
                intent.putExtra("blogEntity", blog.getShare());
                startActivity(intent);
                overridePendingTransition(R.anim.activity_down_to_up, 0);
            }
            // Comments: records the row as for gifts and opens the comment list with the blog id
            // and its comments.
            if(eventModel == 103){//查看评论
                currentBlog = (BlogEntity)ob;
                pendingPosition = (int)ob2;
                Intent intent = new Intent(DynamicActivity.this, Dynamic_CommentsList.class);
                intent.putExtra("dy_id", currentBlog.getId());
                intent.putExtra("dy_comments", currentBlog.getComments());
                startActivity(intent);
            }
            // Delete: asks for confirmation, and the choice of path depends on whether the blog
            // reached the server.
            if(eventModel == 104){//删除动态
                currentBlog = (BlogEntity)ob;
                final String blogId = currentBlog.getId();
                final ConfirmDialog confirmDialog = new ConfirmDialog(DynamicActivity.this);
                confirmDialog.setTitle("温馨提示");
                confirmDialog.setMessage("确定删除吗？");
                confirmDialog.setCancelable(true);
                confirmDialog.setButtons("确定", "取消", null);
                confirmDialog.setDialogType(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.OnDialogPickListener(){
                    @Override
                    public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog) {
                        if (CustomzieHelp.DialogPick.ok.equals(pick)){
                            // Upload state 0 means the blog is on the server, so DeleteBlogTask
                            // runs and the rows are removed later in onTaskResult under taskID 2.
                            if (currentBlog.getIsUploadSuccess() == 0){
                                new DeleteBlogTask(DynamicActivity.this).start(new String[]{blogId});
                            }else {
                                // Otherwise the blog exists only locally: it is deleted from both
                                // per-user DAOs, keyed by the "userid" preference, and dropped
                                // from the lists at once.
                                UploadTaskDao  dbDao= UploadTaskDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                                BlogDao blogDao = BlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                                dbDao.delete(currentBlog.getId());
                                blogDao.delete(currentBlog.getId());
                                if (hotBlogs.contains(currentBlog)){
                                    hotBlogs.remove(currentBlog);
                                    hotAdapter.notifyDataSetChanged();
                                }

                                if (newBlogs.contains(currentBlog)){
                                    newBlogs.remove(currentBlog);
                                    newAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                confirmDialog.show();
            }
            // Retry: broadcasts ACTION_UPLOAD_EVENT with event_tag 10 and the task id, then sets
            // the row at index ob2 in newBlogs to state 1.
            if(eventModel == 105){//重新尝试上传
                BlogEntity blog = (BlogEntity)ob;
                int index = (int)ob2;
                Intent blogIntent = new Intent(BlogActions.ACTION_UPLOAD_EVENT);
                blogIntent.putExtra("event_tag", 10);
                blogIntent.putExtra("blogTaskId", ""+blog.getId());
                ApplicationBase.appContext.sendBroadcast(blogIntent);
                newBlogs.get(index).setIsUploadSuccess(1);
                newAdapter.notifyDataSetChanged();
            }
            // Profile: records the row like gifts and comments, then opens the author's detail
            // page.
            if(eventModel == 106){//跳转用户资料页
                currentBlog = (BlogEntity)ob;
                pendingPosition = (int)ob2;
                Intent intent = new Intent(DynamicActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", currentBlog.getUserid());
                startActivity(intent);
            }
        }
    };

    /**
     * Switching to PULL_FROM_END shows the footer loader while the next page at pageOffset loads;
     * onTaskResult switches the mode back to PULL_FROM_START.
     */
    PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            pullListView.setRefreshing(true);
            loadBlogs();
        }
    };

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh() {
            // A pull-down starts again at the first page; on the new tab the list is reseeded from
            // the database first, so the server page lands after the local rows.
            pageOffset = 0;
            if (sortType !="hot") {//最新页面不缓存
                newBlogs.clear();
                loadCachedBlogs();
            }
            loadBlogs();
        }
        @Override
        public void onPullUpToRefresh() {
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Gender filter menu; each choice resets pageOffset to 0, reloads and relabels the
                // search button.
                case R.id.leftButton:
                    final DynamicActivity activity=DynamicActivity.this;
                    ArrayList<MenuItem> items = new ArrayList<MenuItem>(4);
                    items.add(new MenuItem(0, "只看女生"));
                    items.add(new MenuItem(1, "只看男生"));
                    items.add(new MenuItem(2, "查看全部"));
                    MenuDialog menuDialog = new MenuDialog(activity);
                    menuDialog.setTitle("筛选");
                    menuDialog.setCanceledOnTouchOutside(true);
                    menuDialog.setMenuItems(items);
                    menuDialog.setCanceledOnTouchOutside(true);
                    menuDialog.setOnMenuItemListener(new MenuDialog.OnMenuItemListener() {
                        public void onMenuItemClick(int his, MenuDialog dialog) {
                            // Server results on the new tab are appended rather than replaced, so
                            // the list is cleared here before the new filter loads.
                            if (sortType != "hot") {//最新页面不缓存
                                newBlogs.clear();
                            }
                            switch (his){
                            case 0:
                                genderFilter = "2";
                                pageOffset = 0;
                                loadBlogs();
                                searchButton.setText("搜索(女)");
                                break;
                            case 1:
                                genderFilter = "1";
                                pageOffset = 0;
                                loadBlogs();
                                searchButton.setText("搜索(男)");
                                break;
                            case 2:
                                genderFilter = "0";
                                pageOffset = 0;
                                loadBlogs();
                                searchButton.setText("搜索");
                                break;
                            default:
                                break;
                        }
                        }
                    });
                    menuDialog.show();
                    break;
                case R.id.rightButton:
                    // Without a network nothing is opened and only a toast is shown.
                    if(!NetworkUtils.isNetworkAvailable()){
                        ToastHelper.show(DynamicActivity.this, "网络异常，请检查网络", 1);
                        return;
                    }
                    BlogParser blogParser = new BlogParser();
                    // The decision below uses the permission stored in preferences; loadPerm
                    // fetches a fresh one, which onTaskResult saves under taskID 1 for the next
                    // tap.
                    blogPerm = BlogParser.parsePerm(AppPreferences.getString("blogPerm",""));
                    loadPerm();

                    // When publish permission is "0", the page at the URL given by the permission
                    // is opened in place of the multi-picture composer.
                    if (blogPerm != null && blogPerm.getBlog_publish() != null && blogPerm.getBlog_publish().getPerm().equals("0")) {
                        Intent intent = new Intent(DynamicActivity.this, SetHelpActivity.class);
                        intent.putExtra("url", blogPerm.getBlog_publish().getUrl());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(DynamicActivity.this, Dynamic_Multipic_Activity.class);
                        intent.putExtra("tempindex", 0);
                        startActivity(intent);
                    }

                    break;
                // Tab headers: each tab method resets paging, swaps the adapter and fetches its
                // first page.
                case R.id.img_blog_title_one:
                    showHotTab();
                    break;
                case R.id.img_blog_title_two:
                    showNewTab();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Pattern for the "last updated" label set after each list response.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Handle of the latest detail request started by the receiver.
     */
    private Callback.Cancelable pendingRequest = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_layout);
        // The spacer view above the content gets the system status_bar_height only when
        // translucent status is on, and height 0 otherwise.
        setTranslucentStatus(false);
        getStatusBarManager().setTintEnabled(false);
        View statusBar = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        int statusBarHeight = 0;
        if (getStatusBarManager().isTranslucentStatus()) {
            Resources res = getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            }
        }
        params.height = statusBarHeight;
        statusBar.setLayoutParams(params);

        // The hot list is seeded from the "blogList" JSON, which onTaskResult saves after each
        // non-empty first page, so rows show before the network answers.
        BlogParser blogParser = new BlogParser();
        hotBlogs = new ArrayList<BlogEntity>();
        hotBlogs = blogParser.parseBlogList(AppPreferences.getString("blogList",""));
        loadPerm();

        searchButton = (Button) findViewById(R.id.leftButton);
        searchButton.setOnClickListener(clickListener);
        findViewById(R.id.rightButton).setOnClickListener(clickListener);
        findViewById(R.id.img_blog_title_one).setOnClickListener(clickListener);
        findViewById(R.id.img_blog_title_two).setOnClickListener(clickListener);

        pullListView = (PullToRefreshListView) findViewById(R.id.plv_blog_list);
        blogListView = pullListView.getRefreshableView();
        pullListView.setShowIndicator(false);
        pullListView.setOnRefreshListener(refreshListener);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnLastItemVisibleListener(lastItemListener);

        // The hot tab is shown first, bound to the static hotBlogs list.
        hotAdapter = new BlogAdapter(this, hotBlogs, blogActionListener);
        blogListView.setAdapter(hotAdapter);
        blogListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only rows with upload state 0 open the details screen, which receives the row
                // position and sortType as well.
                BlogEntity entity = (BlogEntity)parent.getItemAtPosition(position);
                if (entity == null || entity.isUploadSuccess!=0) {
                    DialogUtil.getInstance();
                    DialogUtil.show(DynamicActivity.this, "动态暂未发布成功");
                    return;
                }
                Intent intent = new Intent(DynamicActivity.this, Dynamic_Details_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("entity", entity);
                intent.putExtra("position", position);
                intent.putExtra("type", sortType);
                startActivity(intent);
            }
        });
        blogListView.setCacheColorHint(0);
        blogListView.setDivider(null);
        loadBlogs();

        // Registered here and unregistered in onDestroy; from Android 13, RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BlogActions.ACTION_REFRESH_BLOG);
        filter.addAction(BlogActions.ACTION_REFRESH_LIST);
        filter.addAction(BlogActions.ACTION_SHOW_NEW);
        filter.addAction(BlogActions.ACTION_UPLOAD_TASK_UPDATED);
        filter.addAction(BlogActions.ACTION_UPLOAD_FAILED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(blogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(blogReceiver, filter);
        }
        // Fills newBlogs from the database ahead of the first switch to the new tab.
        loadCachedBlogs();
    }
    public  void reload(){
           loadCachedBlogs();
           showNewTab();
    }
    @Override
    public void finish() {
        super.finish();
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(blogReceiver);
        super.onDestroy();
    }
    protected void onResume() {
        super.onResume();
    }

    // region << 网络数据加载 >>

    /**
     * 加载异步数据
     */
    final void loadBlogs() {
        // The argument order is keyword, sort, gender, offset, page size and extra filter; the
        // result comes back to onTaskResult as taskID 0.
        new BlogListTask(this).execute(new String[]{this.keyword, this.sortType, this.genderFilter, String.valueOf(this.pageOffset), String.valueOf(this.pageSize), this.extraFilter});
    }

    /**
     * 加载异步权限数据
     */
    private void loadPerm() {
        // The result comes back to onTaskResult as taskID 1.
        new PermTask(this).start(new String[0]);
    }
    // endregion
    public void showHotTab() {
        this.pageOffset = 0;
        findViewById(R.id.img_blog_title_one).setBackgroundResource(R.drawable.ms_dynamic_menu_bg01);
        findViewById(R.id.img_blog_title_two).setBackgroundResource(0);
        sortType = "hot";
        hotAdapter = new BlogAdapter(this, hotBlogs, blogActionListener);
        blogListView.setAdapter(hotAdapter);
        loadBlogs();
    }

    /**
     * The list is reseeded from the database, then the first server page is appended after the
     * local rows.
     */
    public void showNewTab() {
        sortType = "new";
        this.pageOffset = 0;
        findViewById(R.id.img_blog_title_one).setBackgroundResource(0);
        findViewById(R.id.img_blog_title_two).setBackgroundResource(R.drawable.ms_dynamic_menu_bg02);
        //获取最新动态
        loadCachedBlogs();
        newAdapter = new BlogAdapter(this, newBlogs, blogActionListener);
        blogListView.setAdapter(newAdapter);
        loadBlogs();
    }

    @Override
    public void onTaskResult(int taskID, Map<String, Object> resultMap) {
        if (taskID == 0) {
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtil.isEmpty(resultStr)) {
                BlogParser blogParser = new BlogParser();
                List<BlogEntity> data = blogParser.parseBlogList(resultStr);
                if (sortType.equals("hot")) {
                    // On the hot tab a first page replaces the list and its JSON is cached only
                    // when it has rows, so an empty answer keeps the old rows; later pages append.
                    if (pageOffset == 0) {
                        if (data != null && data.size() > 0) {
                            hotBlogs.clear();
                            hotBlogs.addAll(data);
                            AppPreferences.putString("blogList",resultStr);
                        }
                    } else {
                        if (data != null) {
                            hotBlogs.addAll(data);
                        }
                    }
                    hotAdapter.notifyDataSetChanged();
                } else {
                    // The new tab always appends; clearing is done by the callers before they
                    // load.
                    if (data != null && data.size() > 0) {
                        newBlogs.addAll(data);
                    }
                    newAdapter.notifyDataSetChanged();
                }
                // Advances by 20 after any non-empty response string, even one that parses to no
                // rows, so 0 becomes 20 after the first page.
                pageOffset += 20;
                PullToRefreshListView.loadMoreState = 2;
            } else {
                // An empty response leaves pageOffset alone, so the next scroll to the end asks
                // for the same page again.
                PullToRefreshListView.loadMoreState = 1;
            }
            long currentTime = System.currentTimeMillis();
            String updateStr = currentTime == 0 ? "" : dateFormat.format(new Date(currentTime));
            // The label is set before the refresh ends, and the mode goes back to PULL_FROM_START
            // after a footer load.
            pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(updateStr);
            pullListView.onRefreshComplete();
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (taskID == 1) {//权限
            String strBlogList = (String) resultMap.get("resultStr");
            // Saved so the publish check and the next launch can use it without waiting for the
            // network.
            AppPreferences.putString("blogPerm",strBlogList);
            BlogParser blogParser = new BlogParser();
            blogPerm = blogParser.parsePerm(strBlogList);
        } else if (taskID == 2) {//删除动态
            // When errno is 0, currentBlog is removed from whichever list holds it; that entity is
            // the one recorded when the delete was confirmed, unless another row action has
            // replaced it since.
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtil.isEmpty(resultStr)) {
                JSONObject json = JsonUtils.parseObject(resultStr, false);
                if (json != null && json.has("errno")) {
                    try {
                        if (json.getInt("errno") == 0) {
                            if (hotBlogs.contains(currentBlog)) {
                                hotBlogs.remove(currentBlog);
                                hotAdapter.notifyDataSetChanged();
                            }
                            if (newBlogs.contains(currentBlog)) {
                                newBlogs.remove(currentBlog);
                                newAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen in place of finishing, so this activity and its lists stay
        // alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //初始化一个Intent()
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Clears both lists, reads blogs for the "userid" preference with getBlogs(1) and inserts them
     * at the front of newBlogs; newBlogs is empty if the database returns nothing.
     */
    private void loadCachedBlogs(){
        if (cachedBlogs != null){
            cachedBlogs.clear();
        }
        if (newBlogs != null){
            newBlogs.clear();
        }
        BlogDao dbDao = BlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        UploadTaskDao  uploadTaskDao = UploadTaskDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        cachedBlogs = dbDao.getBlogs(1);
        if (cachedBlogs != null && cachedBlogs.size() > 0) {
            newBlogs.addAll(0, cachedBlogs);
        }
    }
}
