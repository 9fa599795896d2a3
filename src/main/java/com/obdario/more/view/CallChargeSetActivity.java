/*
 * Shows the voice-call charge options as a single-choice list and sends the chosen option to the
 * server when the user leaves. The list is drawn first from a JSON copy cached in preferences,
 * then replaced by a fresh list from ChargeListTask (task 1). Taps toggle each item's selected
 * flag, and only one item may hold "2" at a time. On leaving by leftButton or Back, the item
 * marked "2" (or the free option, cid "0") is sent through ChargeSetTask (task 3). onTaskResult
 * then broadcasts the new name and updates the cached user's gold coin value.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.constant.BlogActions;
import com.obdario.more.adapter.ChargeSetAdapter;
import com.obdario.more.asynctask.ChargeListTask;
import com.obdario.more.asynctask.ChargeSetTask;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.nearby.parser.ChatRoomParser;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.model.net.NetState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通话收费--设置界面
 */
public class CallChargeSetActivity extends BaseActivity implements View.OnClickListener, TaskResultListener {
	/**
	 * Created over the initial empty list and later given each replacement list through setData,
	 * since chargeSets is reassigned rather than refilled.
	 */
	ChargeSetAdapter chargeSetAdapter;
	private Button leftButton;
	private ListView chargeListView;
	private Button rightButton;
	List<CallChargeSet> chargeSets = new ArrayList<CallChargeSet>();
	ChatRoomParser chargeSetParser = new ChatRoomParser();
	private String chargeListJson;
	private String selectedCid;
	private String selectedName;
	/**
	 * Counts resends after a failed task 3, so a save is tried at most three times in all.
	 */
	int retryCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_charge_set_layout);
		leftButton             = (Button) findViewById(R.id.leftButton);
		rightButton       = (Button) findViewById(R.id.btn_right);
		chargeListView = (ListView) findViewById(R.id.lv_call_charge_set);

		chargeSetAdapter = new ChargeSetAdapter(this, chargeSets);
		chargeListView.setAdapter(chargeSetAdapter);
		chargeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selected values act as states: "2" is chosen, "1" is selectable but not chosen,
				// and "0" stays fixed. Integer.parseInt throws on a null or non-numeric value.
				CallChargeSet cups = chargeSets.get(position);
				if (cups != null) {
					if (Integer.parseInt(cups.getSelected()) == 2) {
						cups.setSelected("1");
					} else if (Integer.parseInt(cups.getSelected()) == 1) {
						// Choosing this item demotes any other "2" to "1", which keeps at most one
						// chosen item in the list.
						cups.setSelected("2");
						if (chargeSets != null) {
							for (CallChargeSet callChargeSet : chargeSets) {
								if (callChargeSet != null
										&& !callChargeSet.equals(cups)
										&& "2".equals(callChargeSet.getSelected())) {
									callChargeSet.setSelected("1");
								}
							}
						}
					} else if(Integer.parseInt(cups.getSelected()) == 0){
						cups.setSelected("0");
					}
					chargeSetAdapter.setData(chargeSets);
					chargeSetAdapter.notifyDataSetChanged();
				}
			}
		});
		// The cached list shows at once, before the network reply, so the screen is not empty
		// while task 1 runs.
		chargeListJson = ApplicationBase.preferences.getString("CallChargeList", "");
		if (!StringUtil.isEmpty(chargeListJson)) {
			chargeSets = new ChatRoomParser().parseChargeSets(chargeListJson);
			if (chargeSets != null) {
				chargeSetAdapter.setData(chargeSets);
				chargeSetAdapter.notifyDataSetChanged();
			}
		}

		if (!NetState.CheckNetConnection()) {
            ToastHelper.show(CallChargeSetActivity.this, "网络异常，请检查网络", 1);
		} else {
			ChargeListTask listTask = new ChargeListTask(CallChargeSetActivity.this, 1);
			listTask.execute(new String[]{"voice"});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			if (!NetState.CheckNetConnection()) {
                ToastHelper.show(CallChargeSetActivity.this, "网络异常，请检查网络", 1);
				this.finish();
			} else {
				// If several items hold "2", the last one in list order sets selectedCid and
				// selectedName.
				int count = 0;
				for (CallChargeSet cups : chargeSets) {
					if ("2".equals(cups.getSelected())) {
						count++;
						selectedCid = cups.getCid();
						selectedName = cups.getName();
					}
				}

				// finish() comes right after execute, so the result of task 3 arrives after the
				// screen has closed. selectedName must stay set for that callback.
				if (count > 0) {
					AppLogs.log("devuser", "通话设置cid=" + selectedCid);
					ChargeSetTask ChargeSetTask = new ChargeSetTask(
							CallChargeSetActivity.this, 3);
					ChargeSetTask.execute(new String[]{selectedCid, "voice"});
					this.finish();
				} else if (count == 0) {
					CallChargeSet temp = new CallChargeSet();
					temp.setCid("0");
					// indexOf relies on CallChargeSet.equals to find the entry whose cid is "0";
					// when none matches, the list is left unchanged but "0" is still sent.
					int index = chargeSets.indexOf(temp);
					if (index >= 0) {
						chargeSets.get(index).setSelected("2");
					}
					// Sets selectedName to "免费" so that onTaskResult stores a gold coin value of
					// "0".
					selectedCid = "0";
					selectedName = "免费";
					ChargeSetTask ChargeSetTask = new ChargeSetTask(CallChargeSetActivity.this, 3);
					ChargeSetTask.execute(new String[]{"0", "voice"});
					this.finish();
				}
			}
			break;
		case R.id.btn_right:
			Intent intent = new Intent(CallChargeSetActivity.this, SetHelpActivity.class);
			intent.putExtra("helpName", "callcharge");
			launchActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onTaskResult(int taskID, Map<String, Object> resultMap) {
		if (taskID == 1) {
			List<CallChargeSet> resultSets = (List<CallChargeSet>) resultMap.get("result");
			AppLogs.log("devuser", "获取收费list为=" + resultSets);
			// The list and the adapter are replaced only for a non-empty list.
			if (resultSets != null && resultSets.size() > 0) {
				chargeSets = resultSets;
				chargeSetAdapter.setData(chargeSets);
				chargeSetAdapter.notifyDataSetChanged();
				// json转换解析
				Gson json = new Gson();
				// The JSON string is only written to the log here and is not stored back to
				// preferences.
				String dateJson = json.toJson(chargeSets);
				AppLogs.log("devuser", "转换dateJson为=" + dateJson);
			}
		} else if (taskID == 3) {
			String result = (String) resultMap.get("result");
			// On success, the broadcast carries selectedName as "goldcoinname" for whatever
			// receives CHARGE_SET_ACTION.
			if (ChatRoomParser.isSuccess(result)) {
				Intent setChargeIntent = new Intent(BlogActions.CHARGE_SET_ACTION);
				setChargeIntent.putExtra("goldcoinname", selectedName);
				ApplicationBase.appContext.sendBroadcast(setChargeIntent);
				if (ApplicationBase.getUserInfo() != null && selectedName != null) {
					if ("免费".equals(selectedName)) {
						ApplicationBase.getUserInfo().setGoldcoin("0");
					} else {
						// Keeps only the digits of the option name, e.g. "30金币" becomes "30". A
						// name with no digits leaves an empty string.
						Pattern p = Pattern.compile("[^0-9]");
						Matcher m = p.matcher(selectedName);
						ApplicationBase.getUserInfo().setGoldcoin(m.replaceAll("").trim());
					}
				}
			} else if (retryCount < 2) {
				retryCount++;
				ChargeSetTask ChargeSetTask = new ChargeSetTask(
						CallChargeSetActivity.this, 3);
				ChargeSetTask.execute(new String[]{selectedCid, "voice"});
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back repeats the leftButton saving steps, including setting selectedName for the
		// broadcast.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (!NetState.CheckNetConnection()) {
                ToastHelper.show(CallChargeSetActivity.this, "网络异常，请检查网络", 1);
				this.finish();
			} else {
				int count = 0;
				for (CallChargeSet cups : chargeSets) {
					if ("2".equals(cups.getSelected())) {
						count++;
						selectedCid = cups.getCid();
						selectedName = cups.getName();
					}
				}

				if (count > 0) {
					AppLogs.log("devuser", "通话设置cid=" + selectedCid);
					ChargeSetTask ChargeSetTask = new ChargeSetTask(
							CallChargeSetActivity.this, 3);
					ChargeSetTask.execute(new String[]{selectedCid, "voice"});
					this.finish();
				} else if (count == 0) {
					CallChargeSet temp = new CallChargeSet();
					temp.setCid("0");
					int index = chargeSets.indexOf(temp);
					if (index >= 0) {
						chargeSets.get(index).setSelected("2");
					}
					selectedCid = "0";
					selectedName = "免费";
					ChargeSetTask ChargeSetTask = new ChargeSetTask(CallChargeSetActivity.this, 3);
					ChargeSetTask.execute(new String[]{"0", "voice"});
					this.finish();
				}
				this.finish();
			}
			// Returning false without calling super skips the default Back handling, since
			// finish() has already been called above.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
