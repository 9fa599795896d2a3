/*
 * Shows a viewer's reward and balance summary taken from the "reward" and "money" arguments, each
 * written to its text view only when not blank, so otherwise the layout text stays. Tapping the
 * recharge row sends an application-wide closeNotice broadcast with index 13. The fragment opens
 * nothing itself and leaves the rest to the receivers. onItemClick and the lifecycle overrides add
 * no behaviour.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

public class LiveUserRewardFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private LinearLayout rewardLayout;
	private LinearLayout rechargeLayout;

	private TextView moneyTextView;
	private TextView rewardTextView;

	private String rewardValue = "";
	private String moneyValue = "";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// Missing keys give null, which the blank checks in onCreateView skip.
		rewardValue = arguments.getString("reward");
		moneyValue = arguments.getString("money");
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.ll_live_user_reward_recharge:

				Intent broadcastIntent = new Intent(BroadcastActions.closeNotice);
				// Index 13 is the only data sent; receivers of closeNotice decide what the
				// recharge tap does.
				broadcastIntent.putExtra("index", 13);
				ApplicationBase.instance.sendBroadcast(broadcastIntent);
				break;

			default:
				break;
			}
		};
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_live_user_reward_list, container, false);

		rewardLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_user_reward_info);
		// The info row has the listener but no matching case, so its taps are taken and go no
		// further.
		rewardLayout.setOnClickListener(clickListener);
		rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_user_reward_recharge);
		rechargeLayout.setOnClickListener(clickListener);

		moneyTextView = (TextView) rootView.findViewById(R.id.tv_live_user_reward_userrice);
		rewardTextView = (TextView) rootView.findViewById(R.id.tv_live_user_reward_received_user);

		if (StringUtil2.isNotBlank(moneyValue)) {
			moneyTextView.setText(moneyValue);
		}

		if (StringUtil2.isNotBlank(rewardValue)) {
			rewardTextView.setText(rewardValue);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onVisibleChanged(boolean isVisibleToUser) {

	}

	@Override
	public void onLazyLoad() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
