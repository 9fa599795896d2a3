package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.adapter.BlogMyListAdapter;
import com.obdario.dynamic.asynctask.DeleteBlogTask;
import com.obdario.dynamic.asynctask.GetBlogListAsynctask;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.common.callback.AscTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A user's blogs ("userid", shown under "userName"): loaded page by page as the list reaches its
 * end; the signed-in user can delete their own. A row opens the blog's details, a picture the
 * pictures, the avatar the user's profile.
 */
public class MyBlogActivity extends BaseActivity implements IAscTaskCallBack, FastCallBack {

    private static final int PAGE_SIZE = 20;

    private final List<BlogEntity> blogs = new ArrayList<>();
    private BlogMyListAdapter adapter;
    private String userId = "";
    private int start = 0;
    private boolean loading = false;
    private boolean noMore = false;
    /** Position of the blog whose deletion waits for its answer. */
    private int deletingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_blog);
        userId = StringUtil2.nullToEmpty(getIntent().getStringExtra("userid"));
        String userName = StringUtil2.nullToEmpty(getIntent().getStringExtra("userName"));
        boolean mine = userId.equals(AppSession.getInstance().getUserId());

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(mine ? "我的动态" : userName + "的动态");
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.listview);
        // Index 1 shows the delete button on the user's own blogs.
        adapter = new BlogMyListAdapter(this, blogs, this, mine ? 1 : 0);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadBlogs();
                }
            }
        });
        loadBlogs();
    }

    private void loadBlogs() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        new GetBlogListAsynctask(this).execute(userId, "", "", String.valueOf(start), String.valueOf(PAGE_SIZE), "");
    }

    @Override
    public void dobeforeAscTask(int taskID, Map<String, Object> data) {
    }

    @Override
    public void doInAscTask(int taskID, Map<String, Object> data) {
    }

    /**
     * 0: a page of blogs ("resultStr" holds the answer, its "data" the blogs).
     */
    @Override
    public void doAfterAscTask(int taskID, Map<String, Object> data) {
        if (isFinishing()) {
            return;
        }
        String result = data == null ? null : (String) data.get("resultStr");
        if (taskID == 0) {
            loading = false;
            if (StringUtil2.isBlank(result)) {
                return;
            }
            try {
                String listData = new JSONObject(result).optString("data");
                Type type = new TypeToken<List<BlogEntity>>() {}.getType();
                List<BlogEntity> page = ImageLoaderConfig.gson.fromJson(listData, type);
                if (page == null || page.isEmpty()) {
                    noMore = true;
                } else {
                    blogs.addAll(page);
                    start += page.size();
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                AppLogs.error("my blog list: " + e.getMessage());
            }
        }
    }

    /** The answer to a deletion: errno 0 takes the blog off the list. */
    private final AscTaskCallback deleteCallback = new AscTaskCallback() {
        @Override
        public void doAfterAscTask(BaseBean bean) {
            if (!isFinishing() && bean instanceof DeleteBlogBean && bean.getErrno() == 0
                    && deletingPosition >= 0 && deletingPosition < blogs.size()) {
                blogs.remove(deletingPosition);
                start = Math.max(0, start - 1);
                adapter.notifyDataSetChanged();
            }
            deletingPosition = -1;
        }
    };

    /** The answer to deleting the given blog: errno 0 takes that blog off the list. */
    private AscTaskCallback deleteCallbackFor(final BlogEntity blog) {
        return new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean bean) {
                if (!isFinishing() && bean instanceof DeleteBlogBean && bean.getErrno() == 0) {
                    for (int i = 0; i < blogs.size(); i++) {
                        if (blogs.get(i) == blog) {
                            blogs.remove(i);
                            start = Math.max(0, start - 1);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        };
    }

    @Override
    public void doWhenCancelAscTask(int taskID, Map<String, Object> data) {
        loading = false;
    }

    @Override
    public void callback(int status, Object obj) {
    }

    /**
     * The rows' actions: 99 the row and 103 its comments open the details, 100 the user's profile,
     * 102 sharing, 104 deleting, 108 a picture.
     */
    @Override
    public void callback(int status, Object obj, Object extra1, Object extra2) {
        if (!(obj instanceof BlogEntity)) {
            return;
        }
        BlogEntity blog = (BlogEntity) obj;
        int position = extra1 instanceof Integer ? (Integer) extra1 : -1;
        if (status == 99 || status == 103) {
            Intent intent = new Intent(this, Dynamic_Details_Activity.class);
            intent.putExtra("entity", blog);
            intent.putExtra("position", position);
            if (status == 103) {
                intent.putExtra("indexOfShow", 1);
            }
            startActivity(intent);
        } else if (status == 100) {
            UserInfoDetailLauncher.startUserInfoDetail(this, blog.getUserid());
        } else if (status == 102) {
            ShareEntity share = blog.getShare();
            if (share != null) {
                share.setBlog_id(blog.getId());
            }
            Intent intent = new Intent(this, BlogShareView.class);
            intent.putExtra("fromView", "blog");
            intent.putExtra("blogEntity", share);
            startActivity(intent);
        } else if (status == 104) {
            new DeleteBlogTask(deleteCallbackFor(blog)).execute(blog.getId());
        } else if (status == 108) {
            List<BlogImageEntity> pictures = blog.getPictures();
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
            PhotoBrowser.open(userPhotos, Math.max(position, 0), 1, 0, blog);
        }
    }
}
