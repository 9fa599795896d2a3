/*
 * Shows a horizontal strip of posts under a title and turns taps into navigation. The constructor
 * inflates the layout and wires the list, its spacing, the adapter and both click handlers once;
 * callers then fill it through setDataList, setTitle and setUserid. Tapping an item opens a video
 * scroll screen, a single-post detail screen, or a swipe-through screen seeded with a window of
 * image or video posts around the tapped one. Tapping the view itself opens the full list screen
 * for the stored user id.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.dynamic.adapter.DynamicTopListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.util.DynamicVideoJumpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向展示的动态列表，点击条目进入动态详情或滑动浏览页
 */
public class DynamicTopListView extends FrameLayout {
    private RecyclerView recyclerView;
    private TextView     titleView;
    private DynamicTopListAdapter adapter;
    /**
     * Passed to the full list screen when the view is clicked; stays null until setUserid is
     * called.
     */
    private String userid;

    public DynamicTopListView(@NonNull Context context) {
        this(context, null, 0);
    }

    public DynamicTopListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicTopListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dynamic_top_list_view_layout, this);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_hot);
        recyclerView = findViewById(R.id.rv_top);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only items after the first get a 4 dp left gap, so the strip starts flush with
                // its edge and neighbours sit 4 dp apart.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = DensityUtils.dp2px(getContext(), 4);
                } else {
                    outRect.left = 0;
                }
            }
        });

        int dp126 = DensityUtils.dip2px(getContext(), 126.0F);
        // Three images share the screen width minus 126 dp; on a 1080 px screen at density 3,
        // (1080 - 378) / 3 gives 234 px per image.
        int imageSize = (CommonUtils.getScreenWidth() - dp126) / 3;

        adapter = new DynamicTopListAdapter(new ArrayList<>());
        adapter.setImageSize(imageSize);
        // The adapter starts empty and is attached to the list here; setDataList later swaps in
        // the real posts.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is cast to BlogEntity, so it must only hold posts; a null
                // entry is ignored.
                BlogEntity entity = (BlogEntity) adapter.getData().get(position);
                if (entity == null) {
                    return;
                }
                // Posts with a sound value or with no pictures take the video or detail route; all
                // others open the swipe-through screen.
                if (StringUtil2.isNotBlank(entity.getSound()) || ListUtils.isEmpty(entity.getPictures())) {

                    // When the helper reports that it handled the jump, no detail screen is
                    // started.
                    if(DynamicVideoJumpHelper.jumpToVideoScroll(getContext(), entity, DynamicVideoJumpHelper.Scene.TOP,null)){
                        return;
                    }

                    Intent intent = new Intent(getContext(), Dynamic_Details_Activity.class);
                    // NEW_TASK lets the start succeed even when the view's context is not an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("entity", entity);
                    intent.putExtra("show_top_list", "1");
                    getContext().startActivity(intent);
                } else {
                    ArrayList<BlogEntity> dataList = new ArrayList<>();
                    int position1 = 0;
                    // Collects, in adapter order, the type "0" posts that have a video URL or at
                    // least one picture, and records the tapped post's index in that list by id;
                    // if the tapped post is filtered out, the index stays 0.
                    for (BlogEntity blogEntity : DynamicTopListView.this.adapter.getData()) {
                        if ("0".equals(blogEntity.getBlog_type())) {
                            if (!StringUtils2.isEmpty(blogEntity.getVideo_url()) || (blogEntity.getPictures() != null && blogEntity.getPictures().size() > 0)) {
                                if (blogEntity.getId().equals(entity.getId())) {
                                    position1 = dataList.size();
                                }
                                dataList.add(blogEntity);
                            }
                        }
                    }

                    // 这里设置显示预加载条数
                    if (dataList.size() > 20) {
                        final int position2 = position1;

                        ArrayList<BlogEntity> listNew = new ArrayList<>();

                        for (int i = position2; i > position2 - 10 && i >= 0; i--) {
                            listNew.add(0, dataList.get(i));
                        }
                        // 当前索引设置一下，以防数组越界
                        position1 = listNew.size() - 1;
                        if (position1 < 0) {
                            position1 = 0;
                        }

                        for (int i = position2 + 1; i < position2 + 10 && i < dataList.size(); i++) {
                            listNew.add(dataList.get(i));
                        }
                        dataList = listNew;
                    }

                    // The page number sent is always 0, and the start position points into the
                    // possibly trimmed list.
                    int curretPageNum = 0;
                    Intent intent = new Intent(getContext(), DynamicScrollActivity.class);
                    intent.putExtra("blogList", dataList);
                    intent.putExtra("positions", position1);// 从第几条动态开始显示
                    intent.putExtra("blogEntity", entity);
                    intent.putExtra("curretPage", curretPageNum);
                    intent.putExtra("show_top_list", "1");
                    intent.putExtra("KEY_FROM_USERINFO_IMAGE",true);
                    getContext().startActivity(intent);
                }
            }
        });

        // Clicks on the view itself open the full list screen for the current userid.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DynamicTopListActivity.class);
                intent.putExtra("userid", userid);
                getContext().startActivity(intent);
            }
        });
    }


    public void setDataList(List<BlogEntity> list) {
        adapter.setNewData(list);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
