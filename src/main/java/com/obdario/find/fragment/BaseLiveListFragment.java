/*
 * Base for lazily loaded fragments that show a live list: a SmartRefreshLayout around a
 * RecyclerView, plus an empty-state panel, a header area and a loading view. onCreate copies
 * display settings from the arguments Bundle into protected fields that subclasses read.
 * onCreateView inflates the layout only once and caches it in contentView40, and the child views
 * are looked up at that time. Later calls return the same cached tree, so the view fields stay
 * valid across view recreation. Subclasses reach the list through getRecyclerView.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.luck.picture.lib.R;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;

public abstract class BaseLiveListFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener {

    protected String showName;
    protected String liveName;
    protected String mergeType;

    protected String showLoc;


    /**
     * 列数
     */
    protected int colNum;
    /**
     * Int flag read from KEY_LIVE_ISFIRSTPAGE; it is 0 when the key is absent.
     */
    protected int isFirstPage;
    /**刷新布局*/
    protected SmartRefreshLayout refreshLayout;
    /** 没有数据提示布局 */
    protected View emptyView;
    protected RelativeLayout headerLayout;

    protected LoadingDataView loadingView;

    public TextView tipText, actionText;
    public ImageView tipIcon;

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveName = getArguments().getString("KEY_LIVE_NAME");
        // Show location and show name default to "" when missing, while liveName and mergeType
        // stay null when their keys are absent.
        showLoc = getArguments().getString("KEY_SHOW_LOC", "");
        showName = getArguments().getString("KEY_SHOW_NAME", "");
        colNum = getArguments().getInt("KEY_LIVE_COLNUM");
        mergeType = getArguments().getString("merge_type");
        // A missing or zero column count becomes 2. For example, with no KEY_LIVE_COLNUM, getInt
        // returns 0 and colNum ends up as 2. Any non-zero value, including a negative one, is kept
        // as given.
        colNum = colNum == 0 ? 2 : colNum;
        isFirstPage = getArguments().getInt("KEY_LIVE_ISFIRSTPAGE");
    }

    private View contentView40;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate and look up views only on the first call. After the fragment's view is
        // destroyed, the same tree and the same field references are handed back.
        if (contentView40 == null) {
            contentView40 = inflater.inflate(com.luck.picture.lib.R.layout.frame_live_list_component, container, false);
            //列表
            refreshLayout = contentView40.findViewById(R.id.smartRefreshLayout);
            emptyView = contentView40.findViewById(com.luck.picture.lib.R.id.rl_follow_empty);
            recyclerView = contentView40.findViewById(com.luck.picture.lib.R.id.rv_recycler);

            recyclerRef = new WeakReference<RecyclerView>(recyclerView);
            headerLayout = contentView40.findViewById(com.luck.picture.lib.R.id.top_layout);
            //空数据文案
            tipText =  contentView40.findViewById(com.luck.picture.lib.R.id.tv_customer_status);
            tipIcon =  contentView40.findViewById(com.luck.picture.lib.R.id.iv_customer_icon);
            actionText =  contentView40.findViewById(com.luck.picture.lib.R.id.tv_btn_text);

            loadingView = contentView40.findViewById(com.luck.picture.lib.R.id.lv_loading);

        } else {
            // A view can have only one parent. The cached tree may still be attached to the
            // container from the previous onCreateView, and adding it again without removing it
            // first would throw IllegalStateException.
            ViewGroup p = (ViewGroup) contentView40.getParent();
            if (p != null) {
                p.removeView(contentView40);
            }
        }
        return contentView40;
    }
    private WeakReference<RecyclerView> recyclerRef;

    protected RecyclerView getRecyclerView(){
        // Returns null until onCreateView has run and set recyclerRef.
        return recyclerRef != null ? recyclerRef.get():null;
    }


}
