/*
 * Shows a drop-down list of sort choices for recent contacts at a vertical position the caller
 * gives. updateSortList refills the list that the adapter was built on and moves the list down to
 * that position. Tapping a row hands the chosen entry to the registered SortClickListener and
 * closes the dialog, while tapping the clear area only closes it.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.RecentSortPopupAdapter;
import com.obdario.chat.listener.SortClickListener;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>类描述：</b>最近联系人排序弹层<br>
 */
public class RecentSortPopupDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private RecentSortPopupAdapter adapter;
    /**
     * This same list instance is given to the adapter in initViews, so it is cleared and refilled
     * in place rather than reassigned.
     */
    private List<MsgListCfg.SortListConf> sortList = new ArrayList<>();
    private View rootView;
    private SortClickListener sortClickListener;

    public RecentSortPopupDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_recent_sort_popup, null);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        View clearView = rootView.findViewById(R.id.flt_clear);
        adapter = new RecentSortPopupAdapter(sortList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps at a position past the current list size are ignored, so a stale position
            // cannot read out of range. When no listener is set, a valid tap still closes the
            // dialog.
            if (position < sortList.size()) {
                MsgListCfg.SortListConf item = sortList.get(position);
                if (sortClickListener != null) {
                    sortClickListener.onSortClick(item);
                }
                dismiss();
            }
        });
        clearView.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setOnSortClickListener(SortClickListener listener) {
        this.sortClickListener = listener;
    }

    /**
     * location must hold at least two ints, with index 1 used as the top. list must not be null,
     * since ArrayList.addAll throws on null.
     */
    public void updateSortList(List<MsgListCfg.SortListConf> list, int[] location) {
        sortList.clear();
        sortList.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        int top = location[1];
        if (recyclerView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            // The list sits 3 dp below the given top. For example, top 200 on a screen where 3 dp
            // is 6 px gives a topMargin of 206 px.
            params.topMargin = top + DensityUtils.dpToPx(context, 3);
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is sized from the ApplicationBase screen dimensions through resolveWidth and
        // resolveHeight, and the top margin set in updateSortList is measured inside that area.
        super.setContentView(rootView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
