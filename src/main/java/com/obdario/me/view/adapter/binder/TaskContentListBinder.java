/*
 * Binds a row that holds its own vertical RecyclerView listing the DailyBean entries of one
 * TaskListContent, each drawn by a TaskContentBinder. Every bind builds a fresh adapter, layout
 * manager and child binder and hands the child the stored FaceGifHelper. Taps on child rows become
 * callback(1, item) on the stored TaskCallback after a fast-click check.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.task.TaskCallback;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.me.model.bean.TaskListContent;

import me.drakeet.multitype.MultiTypeAdapter;

public class TaskContentListBinder extends BaseItemBinder<TaskListContent, TaskContentListBinder.ViewHolder> {

    /**
     * Read at tap time inside the child listener, so setting it after binding still takes effect;
     * while it is null, taps are dropped.
     */
    private TaskCallback callback;
    /**
     * Read when the row binds, so it must be set before binding to reach the child rows.
     */
    private FaceGifHelper faceGifHelper;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TaskListContent item) {
        // A new adapter on each bind means a recycled row never shows the previous item's list.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(item.getList());
        LinearLayoutManager taskLayoutManager = new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(taskLayoutManager);
        // Tells the inner list that adapter changes do not alter its own size.
        holder.recyclerView.setHasFixedSize(true);
        TaskContentBinder taskContentBinder = new TaskContentBinder();
        taskContentBinder.setFaceGifHelper(faceGifHelper);
        taskContentBinder.setOnItemClickListener((view, item1) -> {
            // Taps that come too soon after the previous one are ignored before the callback sees
            // them.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (callback != null) {
                callback.callback(1, item1);
            }
        });
        // Registering the binder for DailyBean lets the adapter pick it for each entry of getList.
        multiTypeAdapter.register(TaskListBean.DataBean.DailyBean.class, taskContentBinder);
        holder.recyclerView.setAdapter(multiTypeAdapter);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494377, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(2131302180);
        }
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public void setItemCallback(TaskCallback callback) {
        this.callback = callback;
    }
}
