/*
 * Shows a user's short videos in a grid inside a FrameLayout, loading them page by page and
 * switching between the grid, two empty states and an add box. setUserInfo stores the profile
 * owner and calls getBlogList, which runs a BlogListTask whose result comes back to blogListener.
 * That listener fills the shared adapter, advances pageIndex and clears loading. Comparing the
 * ApplicationBase.w() user id with userInfo tells whether the viewer owns the profile, which
 * decides the empty state and whether the add box shows. Tapping a grid cell opens the preview at
 * that position, and either add button opens the video picker.
 */
package com.obdario.nearby.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.adapter.SVideoAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Dynamic_Multipic_Activity;
import com.obdario.user.model.UserInfo;

import app.core.blog.task.BlogListTask;
import app.core.common.GsonHolder;
import app.core.common.util.ImagePreviewOpener;
import com.obdario.control.util.StringUtil;
import com.obdario.network.api.NetworkUtils;
import app.core.task.listener.ItemActionListener;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SVideoView extends FrameLayout implements View.OnClickListener {
    /**
     * 上下文
     */
    public Context context;
    /**
     * 布局填充器
     */
    public LayoutInflater inflater;
    /**
     * 添加视频按钮
     */
    public TextView addVideoButton, addVideoButton2;
    /**
     * 视频列表
     */
    public LinearLayout videoList;
    /**
     * Empty-state container shown instead of videoList when the viewer owns the profile and the
     * first page comes back empty.
     */
    public RelativeLayout videoListContainer;
    /**
     * Shown only after videos have loaded, and only to the profile owner.
     */
    public RelativeLayout addBox;
    /**
     * 视频网格
     */
    public NoScrollGridView gridView;
    /**
     * 适配器
     */
    public SVideoAdapter adapter;

    public UserInfo userInfo;

    public TextView emptyText;

    /**
     * Minimum height in pixels that setVisibility forces onto videoList; it stays 0 until
     * setDefaultHeight is called, and 0 leaves the height untouched.
     */
    public int defaultHeight;

    /**
     * 设置默认高度
     */
    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    @Override
    public void setVisibility(int visibility) {
        // Raises videoList to defaultHeight before the visibility changes, so the list area keeps
        // at least that height; e.g. a measured height of 120 with defaultHeight 300 becomes 300,
        // while 400 is left as it is.
        if (videoList.getHeight() < defaultHeight) {
            ViewGroup.LayoutParams params = videoList.getLayoutParams();
            params.height = defaultHeight;
            videoList.setLayoutParams(params);
        }
        super.setVisibility(visibility);

    }

    /**
     * pageIndex is an item offset, not a page number: each non-empty result adds pageSize, so
     * requests go out with 0, then 20, then 40.
     */
    public int pageIndex = 0;
    public int pageSize = 20;

    public SVideoView(@NonNull Context context) {
        this(context, null);
    }

    public SVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    public void getBlogList() {
        // Skips the request when there is no profile owner or one is already in flight; loading is
        // cleared in blogListener once task id 0 finishes.
        if (userInfo != null && !loading) {
            loading = true;
            // Positional arguments for BlogListTask: the owner's user id first, the offset and
            // page size in slots four and five, and empty strings in the other slots.
            String[] params = new String[]{userInfo.getUserid(), "", "", String.valueOf(pageIndex), String.valueOf(pageSize), ""};
            new BlogListTask(blogListener, "").execute(params);
        }
    }

    /**
     * Guards getBlogList against overlapping requests; getBlogList sets it and blogListener clears
     * it.
     */
    public boolean loading = false;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The load starts only after userInfo is assigned, because getBlogList reads it.
        getBlogList();

        if (ApplicationBase.w().getUserid().equals(this.userInfo.getUserid())) {
            emptyText.setText("TA暂时还没传小视频哦");
        } else {
            emptyText.setText("TA暂时还没传小视频哦");
        }
    }

    public void initView() {
        // With this view as the root, the layout is attached to this FrameLayout and rootView is
        // this view, so the lookups below search its new children.
        View rootView = inflater.inflate(R.layout.short_video_view, this);
        addBox = (RelativeLayout) rootView.findViewById(R.id.add_box);
        addVideoButton2 = (TextView) rootView.findViewById(R.id.add_video_button2);
        videoList = (LinearLayout) rootView.findViewById(R.id.view_videolist);
        videoListContainer = (RelativeLayout) rootView.findViewById(R.id.view_videolist2);
        addVideoButton = (TextView) rootView.findViewById(R.id.add_video_button);
        addVideoButton.setOnClickListener(this);
        addVideoButton2.setOnClickListener(this);
        gridView = (NoScrollGridView) rootView.findViewById(R.id.gv_gift_list);
        emptyText = (TextView) rootView.findViewById(com.rensavio.ad.R.id.tv_empty);
        adapter = new SVideoAdapter(context);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the adapter's whole list and the tapped position to the preview; the cast
                // needs adapter.entities to be an ArrayList at runtime.
                ImagePreviewOpener.open(context, (ArrayList) adapter.entities, position);
            }
        });
    }

    /**
     * Receives BlogListTask callbacks; only onTaskFinished acts on them.
     */
    public ItemActionListener blogListener = new ItemActionListener() {
        @Override
        public void onTaskStarted(int taskId, Map<String, Object> map) {

        }

        @Override
        public void onTaskFinished(int taskId, Map<String, Object> map) {
            // Only task id 0 is handled, and loading is reset only inside this branch.
            if (taskId == 0) {
                String result = (String) map.get("resultStr");
                if (StringUtil.isNotEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String data = object.optString("data");
                        // Reads the "data" field as a JSON array of BlogEntity. A missing field
                        // gives an empty string, which Gson turns into null, so that case takes
                        // the empty-result branch.
                        List<BlogEntity> blogEntitys = GsonHolder.gson.fromJson(data, new TypeToken<List<BlogEntity>>() {
                        }.getType());
                        if (blogEntitys != null && blogEntitys.size() > 0) {
                            // A first page replaces what the adapter holds; later pages append to
                            // it.
                            if (pageIndex == 0) {
                                adapter.entities.clear();
                            }
                            adapter.entities.addAll(blogEntitys);
                            adapter.notifyDataSetChanged();
                            pageIndex = pageIndex + pageSize;
                            // Once videos are present, both empty-state views are hidden.
                            videoList.setVisibility(INVISIBLE);
                            videoListContainer.setVisibility(INVISIBLE);
                            if (ApplicationBase.w().getUserid().equals(userInfo.getUserid())) {
                                addBox.setVisibility(VISIBLE);
                            } else {
                                addBox.setVisibility(GONE);
                            }
                        } else if (pageIndex == 0) {
                            if (ApplicationBase.w().getUserid().equals(userInfo.getUserid())) {
                                videoListContainer.setVisibility(VISIBLE);
                                videoList.setVisibility(INVISIBLE);
                            }else {
                                videoListContainer.setVisibility(INVISIBLE);
                                videoList.setVisibility(VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged; loading is still reset below.
                        Log.e("SVideoView", "failed to parse video list", e);
                    }
                }
                loading = false;
            }
        }

        @Override
        public void onTaskCancelled(int taskId, Map<String, Object> map) {

        }

        @Override
        public void onTaskUpdate(int taskId, Map<String, Object> map) {

        }
    };

    @Override
    public void onClick(View v) {
        // Both add buttons share one action.
        if (v.getId() == R.id.add_video_button || v.getId() == R.id.add_video_button2) {
            if (!NetworkUtils.isConnected()) {
                // This cast and the ones below need the view to have been built with an Activity
                // context.
                ToastUtils.show((Activity) context, "网络异常，请检查网络", 1);
                return;
            }
            Intent intent = new Intent((Activity) context, Dynamic_Multipic_Activity.class);
            intent.putExtra("tempindex", 0);
            intent.putExtra("onlyVideo", true);
            ((Activity) context).startActivity(intent);
        }
    }
}
