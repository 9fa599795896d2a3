/*
 * Shows a task list where each row has a name, a button labelled with the gold-coin reward and a
 * done icon. getView sets the button's state and background from the numeric status: 1 enables it,
 * 2 disables it, and 3 disables it and shows the done icon. Pressing the button hands the task to
 * ResultCallback with code 101. Before that, a status of "0" on an enabled button is turned into
 * "1" on the task itself.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.util.StringParseUtil;
import com.obdario.more.entity.Task;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Replaced by the constructor or setTasks. Both keep the caller's list by reference, and
     * neither refreshes the view.
     */
    private List<Task> tasks = new ArrayList<>();

    /**
     * Receives (101, task) when a task's button is clicked.
     */
    ResultCallback listener;

    public TaskListAdapter(Context context, List<Task> tasks, ResultCallback listener) {
        this.context = context;
        this.tasks = tasks;
        this.listener = listener;
    }

    @Override
    public Task getItem(int i) {
        return tasks.get(i);
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final TaskViewHolder holder;
        View row = view;
        if (row == null) {
            holder = new TaskViewHolder();
            LayoutInflater inflater= LayoutInflater.from(context);
            row = inflater.inflate(2131493268, null);
            holder.itemLayout = row.findViewById(2131302830);
            holder.nameText = row.findViewById(R.id.tv_name);
            holder.actionButton = row.findViewById(R.id.btn_get);
            holder.doneIcon = row.findViewById(R.id.ivFinish);
            row.setTag(holder);
        } else {
            holder= (TaskViewHolder) row.getTag();
        }

        final Task task=getItem(i);
        if (task != null) {

            if(!StringParseUtil.isBlankOrNullText(task.getName())) {
                holder.nameText.setText(task.getName());
            } else {
                holder.nameText.setText("");
            }

            if (!StringParseUtil.isBlankOrNullText(task.getGoldcoin())) {
                holder.actionButton.setText(task.getGoldcoin());
            } else {
                // A blank reward shows a fixed zero-coin label instead of empty text.
                holder.actionButton.setText("0金币");
            }

            if (!StringParseUtil.isBlankOrNullText(task.getStatus())) {
                // Status must parse as an integer; non-numeric text throws NumberFormatException.
                // Values other than 1, 2 and 3 leave the button and icon as the recycled row had
                // them.
                if (Integer.parseInt(task.getStatus()) == 1) {// 已完成
                    holder.doneIcon.setVisibility(View.GONE);// 完成图标
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setBackgroundResource(2131232450);
                    // Resets alpha to 255 so the enabled background is fully opaque.
                    holder.actionButton.getBackground().setAlpha(255);// 背景色
                } else if (Integer.parseInt(task.getStatus()) == 2) {// 未完成
                    holder.doneIcon.setVisibility(View.GONE);// 完成图标
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setBackgroundResource(2131235082);
                } else if (Integer.parseInt(task.getStatus()) == 3) {// 已领取
                    holder.doneIcon.setVisibility(View.VISIBLE);
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setBackgroundResource(2131234876);
                }
            }

        }

        // 任务项点击回调
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            // A new listener is attached per bind and captures this row's task, so the callback
            // receives the task currently shown.
            public void onClick(View v) {
                if (v.getId() == R.id.btn_get) {
                    // Only an enabled button whose task has status "0" is changed here. Its
                    // background is removed and the task is marked "1", so the next bind takes the
                    // status-1 branch.
                    if (holder.actionButton.isEnabled() && "0".equals(task.getStatus())) {
                        holder.actionButton.setBackgroundResource(0);
                        task.setStatus("1");// 已完成
                    }
                    // Sent on each click of this button, whether or not the status changed above.
                    listener.callback(101, task);// 把任务对象作为参数传递
                }
            }
        });

        return row;
    }

    /**
     * Holds a row's views so that lookups run only when the row is first inflated.
     */
    public class TaskViewHolder {
        public RelativeLayout itemLayout;
        public TextView nameText;//任务名称
        public Button actionButton;//金币数
        public ImageView doneIcon; //完成图标
    }

}
