/*
 * Shows two reward-task lists on switchable tabs and lets the user claim coins for a task. On
 * creation the lists are filled first from the JSON cached under the "TaskInfo" preference, then
 * from a FreeCoinListTask that reports back through onDataLoaded with id 4; both paths end in
 * applyTaskLists. A claim starts in taskCallback, which records the task and the list it came
 * from, shows a loading dialog and runs a ReceiveRewardTask that reports back with id 7. The id-7
 * branch updates the task's status, reorders and redraws that list, refreshes its red dot and
 * stored flag, and plays the coin sound.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.data.repository.AlbumRepository;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.control.util.StringParseUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.more.adapter.TaskAdapter;
import com.obdario.more.adapter.TaskListAdapter;
import com.obdario.more.asynctask.FreeCoinListTask;
import com.obdario.more.asynctask.ReceiveRewardTask;
import com.obdario.more.entity.Task;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 免费赚金币界面
 */
public class FreeEarnCoinActivity extends BaseActivity implements View.OnClickListener,DataCallback {
	private Button backButton;
	private ListView firstTaskList, secondTaskList;
	private TextView firstTabTitle, secondTabTitle, firstTabIndicator, secondTabIndicator;
	private RelativeLayout firstTabLayout, secondTabLayout;

	private ArrayList<Task> firstTasks = new ArrayList<>();
	private ArrayList<Task> secondTasks = new ArrayList<>();
	/**
	 * Parsed result from either source: index 0 holds the first tab's tasks and index 1 the second
	 * tab's, each read as an ArrayList of Task.
	 */
	private List taskGroups;
	/**
	 * Task whose reward request is in flight for each list; set in taskCallback and read when the
	 * id-7 result arrives.
	 */
	private Task claimingFirstTask, claimingSecondTask;
	/**
	 * Which list the most recent claim came from, 1 or 2; the id-7 result is applied to that list
	 * whichever request it answers.
	 */
	private int activeTaskType = 1;

	private TaskAdapter firstTaskAdapter;
	private TaskListAdapter secondTaskAdapter;

	private CustomizecLoadingProgress loadingDialog;
	private ImageView firstTaskRedDot, secondTaskRedDot;

	/**
	 * 初始化
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.btnBack);
		firstTaskList = (ListView) findViewById(R.id.lv_free_coin_newbie);
		secondTaskList = (ListView) findViewById(R.id.lv_free_coin_daily);
		firstTaskList.setVisibility(View.VISIBLE);
		secondTaskList.setVisibility(View.GONE);

		firstTabTitle = (TextView) findViewById(R.id.tv_free_coin_newbie);
		secondTabTitle = (TextView) findViewById(R.id.tv_free_coin_daily);
		firstTabLayout = (RelativeLayout) findViewById(R.id.rl_free_coin_newbie);
		secondTabLayout = (RelativeLayout) findViewById(R.id.rl_free_coin_daily);
		firstTabIndicator = (TextView) findViewById(R.id.tv_first_tab_indicator);
		secondTabIndicator = (TextView) findViewById(R.id.tv_second_tab_indicator);		
		// Both adapters start on the empty lists created with the fields, and applyTaskLists later
		// hands them the parsed lists through setTasks. taskCallback is already non-null here
		// because field initializers run when the activity is constructed, before onCreate.
		firstTaskAdapter = new TaskAdapter(this, firstTasks,taskCallback);
		secondTaskAdapter = new TaskListAdapter(this, secondTasks,taskCallback);
		secondTaskList.setAdapter(secondTaskAdapter);
		firstTaskList.setAdapter(firstTaskAdapter);

		firstTaskRedDot = (ImageView) findViewById(R.id.view_newbie_red_dot);
		// Initial red dots come from stored flags, not from task statuses; the id-7 handler clears
		// a flag once no task in its list has status "1".
		if (new NewFlagPrefs().hasNewbieFlag()) {
			firstTaskRedDot.setVisibility(View.VISIBLE);
		} else {
			firstTaskRedDot.setVisibility(View.GONE);
		}
		secondTaskRedDot = (ImageView) findViewById(R.id.view_daily_red_dot);
		if (new NewFlagPrefs().hasDailyFlag()) {
			secondTaskRedDot.setVisibility(View.VISIBLE);
		} else {
			secondTaskRedDot.setVisibility(View.GONE);
		}

		// Only the first list reacts to row taps, and only rows whose go_to is exactly "share" do
		// anything; blank or other values are ignored.
		firstTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Task task = (Task) parent.getItemAtPosition(position);
				if (task == null) return;
				if (!StringParseUtil.isBlankOrNullText(task.getGo_to())
						&& task.getGo_to().equals("share")) {
					Intent intent = new Intent(FreeEarnCoinActivity.this, ShareUsActivity.class);
					AppLogs.e("bob", "freeearn");
					startActivityWithAnim(intent);
				}
			}
		});
	}

	private void loadTaskCache() {
		// The cached copy is shown right away so the screen has content while the network request
		// runs; an absent or blank entry skips parsing.
		String cachedTasks = ApplicationBase.defaultPrefs.getString("TaskInfo", "");
		if (!StringParseUtil.isBlankOrNullText(cachedTasks)) {
			taskGroups = new ResponseParser().parseTaskList(cachedTasks);
			applyTaskLists();
		}
	}

	private void requestTaskList() {
		// 4 is the id onDataLoaded switches on for the list result; the single argument names both
		// groups in one comma-separated string.
		new FreeCoinListTask(this, 4).execute(new String[]{"newbie,daily"});
	}

	public void dismissLoading() {
		// The reference is nulled after dismissing, so a second call, such as the one in onDestroy
		// after a finished claim, does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showLoading() {
		// Each call builds a new dialog and replaces the reference, so dismissLoading closes only
		// the latest one.
		loadingDialog = new CustomizecLoadingProgress(this);
		loadingDialog.showIconOnly();
		loadingDialog.showLoading();
	}
	@Override
	public void onDataLoaded(int taskId, Map<String, Object> data) {
		switch (taskId) {
			case 4:
				taskGroups = (List) data.get("result");
				AppLogs.e("alice","列表为="+taskGroups);
				applyTaskLists();
				break;

			case 7:
				// A missing result is handled like false and goes to the failure branch.
				Boolean success = (Boolean) data.get("result");

				if (activeTaskType == 1) {
					if (success != null && success) {
						dismissLoading();
						// Remove then re-add moves the claimed task to the end: with [A, B, C] and
						// A claimed, the list becomes [B, C, A]. The move happens only if contains
						// finds it, which depends on Task's equals.
						claimingFirstTask.setStatus("3");
						if (firstTasks.contains(claimingFirstTask) && firstTasks.remove(claimingFirstTask)) {
							firstTasks.add(claimingFirstTask);
						}
						firstTaskAdapter.setTasks(firstTasks);
						firstTaskAdapter.notifyDataSetChanged();
						// The dot stays visible as soon as any task has status "1"; each task
						// before it without that status sets GONE on the way. Statuses ["3","1"]
						// end VISIBLE, ["3","3"] end GONE, and an empty list leaves the dot as it
						// was.
						for (Task t : firstTasks) {
							if ("1".equals(t.getStatus())) {
								firstTaskRedDot.setVisibility(View.VISIBLE);
								break;
							} else {
								firstTaskRedDot.setVisibility(View.GONE);
							}
						}
						// Once the dot is gone the stored flag is cleared, so the next launch
						// starts without it, and AlbumRepository is notified of the change.
						if (firstTaskRedDot.getVisibility() == View.GONE) {
							new NewFlagPrefs().setNewbieFlag(false);
							AlbumRepository.notifyChanged();
						}
						// Whatever the manager is playing is stopped before the reward sound
						// starts.
						coinManager.stop();
						coinManager.play(35);
						DialogUtil.showMessage(this,"成功领取金币",1);
					} else {
						// On failure the task is put back to status "1" and the list redrawn; the
						// null check covers a result arriving with no task recorded.
						if (claimingFirstTask != null) {
							claimingFirstTask.setStatus("1");
						}
						dismissLoading();
						DialogUtil.showMessage(this,"领取失败",1);
						firstTaskAdapter.setTasks(firstTasks);
						firstTaskAdapter.notifyDataSetChanged();
					}
				} else if (activeTaskType == 2) {
					// Same steps as the first list, applied to the second list, its adapter, its
					// red dot and the daily flag.
					if (success != null && success) {
						dismissLoading();

						claimingSecondTask.setStatus("3");
						if (secondTasks.contains(claimingSecondTask) && secondTasks.remove(claimingSecondTask)) {
							secondTasks.add(claimingSecondTask);
						}
						secondTaskAdapter.setTasks(secondTasks);
						secondTaskAdapter.notifyDataSetChanged();
						for (Task t : secondTasks) {
							if ("1".equals(t.getStatus())) {
								secondTaskRedDot.setVisibility(View.VISIBLE);
								break;
							} else {
								secondTaskRedDot.setVisibility(View.GONE);
							}
						}

						if (secondTaskRedDot.getVisibility() == View.GONE) {
							new NewFlagPrefs().setDailyFlag(false);
							AlbumRepository.notifyChanged();
						}
						coinManager.stop();
						coinManager.play(35);
						DialogUtil.showMessage(this,"成功领取金币",1);
					} else {
						if (claimingSecondTask != null) {
							claimingSecondTask.setStatus("1");
						}
						dismissLoading();
						DialogUtil.showMessage(this,"领取失败",1);
						secondTaskAdapter.setTasks(secondTasks);
						secondTaskAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Selecting a tab gives its title the color #ff6418 and shows its indicator and list,
		// while the other tab's title turns black and its indicator and list are hidden.
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;

			case R.id.rl_free_coin_newbie:
				firstTabTitle.setTextColor(Color.parseColor("#ff6418"));
				secondTabTitle.setTextColor(Color.parseColor("#000000"));
				secondTabIndicator.setVisibility(View.GONE);
				firstTabIndicator.setVisibility(View.VISIBLE);
				firstTaskList.setVisibility(View.VISIBLE);
				secondTaskList.setVisibility(View.GONE);
				break;

			case R.id.rl_free_coin_daily:
				secondTabTitle.setTextColor(Color.parseColor("#ff6418"));
				firstTabTitle.setTextColor(Color.parseColor("#000000"));
				firstTabIndicator.setVisibility(View.GONE);
				secondTabIndicator.setVisibility(View.VISIBLE);
				secondTaskList.setVisibility(View.VISIBLE);
				firstTaskList.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_earn_coin);
		initView();
		loadTaskCache();
		requestTaskList();
	}

	@Override
	protected void onDestroy() {
		// Stops the sound and closes any open loading dialog before the activity is torn down.
		coinManager.stop();
		dismissLoading();
		super.onDestroy();
	}
	AlertSoundManager coinManager = AlertSoundManager.getInstance();
	/**
	 * Adapters report claims through the two-argument callback; the four-argument form does
	 * nothing here.
	 */
	ResultCallback taskCallback = new ResultCallback() {

		@Override
		public void callback(int what, Object obj1, Object obj2, Object obj3) {

		}

		// 100: reward claimed from the first list, 101: from the second list
		@Override
		public void callback(int what, Object obj) {
			// The task is stored before the null check, so a null report also sets the remembered
			// task to null, but leaves activeTaskType unchanged and sends no request.
			if (what == 100) {
				claimingFirstTask = (Task) obj;
				if (claimingFirstTask == null) return;
				activeTaskType = 1;
				showLoading();
				AppLogs.e("alice","id="+claimingFirstTask.getTid());
				// The outcome comes back through onDataLoaded under id 7, as a Boolean stored
				// under "result".
				new ReceiveRewardTask(FreeEarnCoinActivity.this, 7).execute(new String[]{claimingFirstTask.getTid()});
			} else if (what == 101) {
				claimingSecondTask = (Task) obj;
				if (claimingSecondTask == null) return;
				activeTaskType = 2;
				showLoading();
				new ReceiveRewardTask(FreeEarnCoinActivity.this, 7).execute(new String[]{claimingSecondTask.getTid()});
			}
		}
	};

	public void applyTaskLists() {
		// Returns only on a null or empty group list; otherwise both index 0 and index 1 are read.
		if (taskGroups == null || taskGroups.size() <= 0) return;

		// The fields are replaced by the parsed lists even when those lists are empty, while
		// adapters are updated only for non-empty ones; the claim handler then works on these new
		// lists.
		firstTasks = (ArrayList<Task>) taskGroups.get(0);
		secondTasks = (ArrayList<Task>) taskGroups.get(1);
		if (firstTasks != null && firstTasks.size() > 0) {
			firstTaskAdapter.setTasks(firstTasks);
			firstTaskAdapter.notifyDataSetChanged();
		}
		if (secondTasks != null && secondTasks.size() > 0) {
			secondTaskAdapter.setTasks(secondTasks);
			secondTaskAdapter.notifyDataSetChanged();
		}
	}
}
