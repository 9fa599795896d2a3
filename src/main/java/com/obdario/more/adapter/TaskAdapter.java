/*
 * Binds a list of Task entries to rows with a name, a reward button and a status tag. getView
 * fills each row from the task's name, gold-coin text and numeric status. The button's click
 * reports the task to the ResultCallback with code 100, but only while the button is enabled and
 * the status is "1". setTasks swaps the list the adapter reads, and getCount, getItem and getView
 * follow it.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class TaskAdapter extends BaseAdapter {

	private Context                context;
	/**
	 * Holds the caller's list by reference rather than a copy, so the caller's changes appear on
	 * the next getCount or getView.
	 */
	private List<Task> tasks = new ArrayList<Task>();
	ResultCallback listener;

	public TaskAdapter(Context context, List<Task> tasks, ResultCallback listener) {
		this.context = context;
		this.tasks = tasks;
		this.listener = listener;
	}

	@Override
	public Task getItem(int arg0) {
		return tasks.get(arg0);
	}

	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TaskViewHolder holder;
		// The task is fetched before the row is set up, so the click listener set below captures
		// this position's task.
		final Task task = getItem(position);
		if (convertView == null) {
			holder = new TaskViewHolder();
			convertView = LayoutInflater.from(context).inflate(2131493268, null);
			holder.layout = (RelativeLayout) convertView.findViewById(2131302830);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_task_action);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_tag_task_status);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		if (null != task) {
			if(!StringParseUtil.isEmpty(task.getName())){
				holder.nameText.setText(task.getName());
			}else{
				holder.nameText.setText("");
			}
			if(!StringParseUtil.isEmpty(task.getGoldcoin())){
				holder.actionButton.setText(task.getGoldcoin());	// 设置金币奖励
			}else{
				// An empty reward falls back to the fixed text "0金币", meaning zero gold coins.
				holder.actionButton.setText("0金币");
			}
			if (!StringParseUtil.isEmpty(task.getStatus())) {		// 设置任务状态
				// The status text must be an integer string, since Integer.parseInt throws
				// NumberFormatException otherwise. 1 enables the button with a black name; 2
				// disables it; 3 disables it, greys the name to #888888 and shows the status tag.
				if (Integer.parseInt(task.getStatus()) == 1) {
					holder.statusIcon.setVisibility(View.GONE);
					holder.actionButton.setEnabled(true);
					holder.nameText.setTextColor(Color.parseColor("#000000"));
					holder.actionButton.setBackgroundResource(2131232450);
					// Resets the button's background drawable to full opacity, 255 of 255.
					holder.actionButton.getBackground().setAlpha(255);
				} else if (Integer.parseInt(task.getStatus()) == 2) {
					holder.statusIcon.setVisibility(View.GONE);
					holder.actionButton.setEnabled(false);
					holder.nameText.setTextColor(Color.parseColor("#000000"));
					holder.actionButton.setBackgroundResource(2131235082);
				} else if (Integer.parseInt(task.getStatus()) == 3) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.nameText.setTextColor(Color.parseColor("#888888"));
					holder.actionButton.setEnabled(false);
					holder.actionButton.setBackgroundResource(2131234876);
				}
			}
		}
		// Replaced on every bind so the listener refers to the current position's task. The
		// enabled check mirrors the status set above, and only a status equal to "1" sends code
		// 100.
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_task_action) {
					if (holder.actionButton.isEnabled()) {
						if ("1".equals(task.getStatus())) {
							listener.callback(100,task);
						}
					}
				}
			}
		});
		return convertView;
	}

	public class TaskViewHolder {

		public TextView        nameText;		// 任务名称
		public Button          actionButton;// 任务动作
		public ImageView       statusIcon;	// 任务状态标签icon
		public RelativeLayout  layout;		// 任务Item背景

	}
}
