package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.adapter.DynamicTopListAdapter;
import com.obdario.dynamic.asynctask.GetBlogListAsynctask;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The full list behind DynamicTopListView's strip: the blogs of the user given by the "userid"
 * extra, three to a row in the strip's cells, a page of 20 at a time as the list scrolls. A tap
 * opens the blog's details as the strip does.
 */
public class DynamicTopListActivity extends BaseActivity implements IAscTaskCallBack {

    private static final int PAGE_SIZE = 20;

    private DynamicTopListAdapter adapter;
    private String userId = "";
    private int start = 0;
    private boolean loading = false;
    private boolean noMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_top_list);
        userId = StringUtil2.nullToEmpty(getIntent().getStringExtra("userid"));

        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Three cells with 4dp between them and 12dp at the sides.
        int imageSize = (CommonUtils.getScreenWidth() - DensityUtils.dip2px(this, 32.0F)) / 3;
        adapter = new DynamicTopListAdapter(new ArrayList<BlogEntity>());
        adapter.setImageSize(imageSize);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                BlogEntity entity = (BlogEntity) quickAdapter.getData().get(position);
                if (entity == null) {
                    return;
                }
                Intent intent = new Intent(DynamicTopListActivity.this, Dynamic_Details_Activity.class);
                intent.putExtra("entity", entity);
                intent.putExtra("show_top_list", "1");
                startActivity(intent);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The next page is asked for when the list can scroll no further down.
                if (dy > 0 && !view.canScrollVertically(1)) {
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
     * 0: a page of blogs ("resultStr" holds the answer, its "data" the blogs). An empty page ends
     * the paging.
     */
    @Override
    public void doAfterAscTask(int taskID, Map<String, Object> data) {
        if (isFinishing() || taskID != 0) {
            return;
        }
        loading = false;
        String result = data == null ? null : (String) data.get("resultStr");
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
                adapter.addData(page);
                start += page.size();
            }
        } catch (Exception e) {
            AppLogs.error("top blog list: " + e.getMessage());
        }
    }

    @Override
    public void doWhenCancelAscTask(int taskID, Map<String, Object> data) {
        loading = false;
    }
}
