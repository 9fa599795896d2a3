/*
 * Shows a drop-down menu of further operations at a vertical position the caller gives.
 * setOperations refills the list shared with the adapter and sets the list's top margin. Tapping a
 * row reports that operation's key through the inherited listener with code 0 and closes the
 * dialog; tapping the clear area only closes it.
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
import com.obdario.chat.adapter.ServiceOperationAdapter;
import com.obdario.chat.entity.ServiceMoreOperationBean;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>类描述：</b>更多列表弹层<br>
 */
public class ServiceOperationDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private ServiceOperationAdapter adapter;
    /**
     * The adapter is built on this instance, so it is refilled in place, followed by
     * notifyDataSetChanged.
     */
    private List<ServiceMoreOperationBean> operations = new ArrayList<>();

    public ServiceOperationDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_service_operation_popup, null);
        initViews();
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        View clearView = contentView.findViewById(R.id.flt_clear);
        adapter = new ServiceOperationAdapter(operations);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions beyond the current list are ignored. The result code is always 0, so a
            // receiver can tell operations apart only by their key.
            if (position < operations.size()) {
                ServiceMoreOperationBean item = operations.get(position);
                if (listener != null) {
                    listener.onResultWithData(0,  item.getKey());
                }
                dismiss();
            }
        });
        clearView.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * location[1] is the top used for placement, so the array needs at least two entries. A null
     * list throws from addAll.
     */
    public void setOperations(List<ServiceMoreOperationBean> list, int[] location) {
        operations.clear();
        operations.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        int top = location[1];
        if (recyclerView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            // Leaves a 3 dp gap below the given top. For example, with top 150 and 3 dp equal to 9
            // px, topMargin becomes 159.
            params.topMargin = top + DensityUtils.dpToPx(context, 3);
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is attached at the size resolved from the ApplicationBase screen dimensions,
        // the same area in which the top margin is measured.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
