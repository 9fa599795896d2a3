/*
 * Builds the panel for acting on one viewer in a live room: cancel, kick, grant or revoke the
 * room-control role, open the control list, and mute or unmute. onCreate reads every input from
 * the fragment arguments and registers a receiver for the liveSetControlStr broadcast, which
 * onDestroy unregisters. Cancel, kick and manage clicks only forward a key through the
 * ResultCallback given to setCallback. Control changes run TypedStringTask and finish in
 * onDataLoaded, which updates the button and rebroadcasts the new state. Mute changes run
 * CommonTagRaTask and always end by sending key 224.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserForbiddenBean;
import com.obdario.live.task.CommonTagRaTask;
import com.obdario.live.task.TypedStringTask;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.Map;

import org.json.JSONObject;

public class LiveUserManagerFragment extends BaseFragment implements DataCallback {

	private View rootView;

	/**
	 * The user this panel acts on; it is sent with the kick (111) and manage (114) keys and with
	 * the control and mute requests.
	 */
	private String liveUserId = "";//id
	private String livePlayerId = "";//房主ID
	/**
	 * Set from the "iscontrol" argument and later overwritten by any non-blank value from the
	 * control broadcast.
	 */
	private String isControl = "";//是否为场控，"1"为是

	private TextView leftButton;//取消按钮
	private TextView kickButton;//踢人按钮
	private TextView manageButton;//管理场控按钮
	private TextView controlButton;//场控按钮
	private TextView muteButton;//禁言
	private ImageView muteIcon;//禁言图标

	/**
	 * Decides what a control-button click does: true means revoke after confirmation, false means
	 * grant at once; only updateControlState changes it.
	 */
	private boolean controlEnabled = false;
	/**
	 * Comes from the "forbiddenBean" argument; when null the mute row is hidden, and both the mute
	 * click and requestMute do nothing.
	 */
	private UserForbiddenBean forbiddenInfo;

	/**
	 * Room id passed to CommonTagRaTask for mute requests.
	 */
	private String roomId;
	/**
	 * ------------------key:
	 * 111：踢人，114：管理场控，115：取消，224：禁言状态改变
	 * ------------------
	 */
	private ResultCallback callback;

	/**
	 * Receives the same broadcast that sendControlBroadcast sends, so this panel follows every
	 * control change made through it; blank "control" extras are ignored, "1" switches to revoke
	 * mode and any other non-blank value switches to grant mode.
	 */
	private BroadcastReceiver controlReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (BroadcastActions.liveSetControlStr.equals(intent.getAction())) {
				String control = intent.getStringExtra("control");
				if (StringUtil2.isNotBlank(control)) {
					isControl = control;
					if (StringUtil2.isNotBlank(isControl) && "1".equals(isControl)) {
						updateControlState(1);
					}
					else {
						updateControlState(0);
					}
				}
			}
		}
	};

	/**
	 * One listener serves every button; the cancel, kick and manage clicks only signal the
	 * callback owner, while the control and mute clicks start network requests from here.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_live_user_manage_cancel:
				//取消按钮
				if (callback != null) {
					callback.callback(115, null, 0, 0);
				}
				break;

			case R.id.tv_live_user_manage_kick:
				//踢人
				showKickDialog();
				break;

			case R.id.tv_live_user_manage_control:
				//设为场控或撤销场控
				if (controlEnabled) {
					showCancelControlDialog();
				}
				else {
					requestManage("add", 1);
				}
				break;

			case R.id.tv_live_user_manage_manager:
				//管理场控,打开场控列表界面
				if (callback != null) {
					callback.callback(114, liveUserId, 0, 0);
				}
				break;

			case R.id.tv_live_user_manage_mute:
				//禁言
				if (forbiddenInfo == null) {
					return;
				}
				// Already muted ("1"): the click sends the unmute request "2" with no
				// confirmation.
				if ("1".equals(forbiddenInfo.getIs_muted())) {
					// 已禁言状态，点击直接做解禁请求
					requestMute("2");
				} else {
					if (forbiddenInfo.getMuted_popup() != null) {
						// 未禁言且有弹框配置，先弹框确认再禁言
						GsonParser gsonParser = new GsonParser();
						// The popup config is turned into JSON and parsed back as a DialogButton,
						// so the dialog gets its own copy to edit.
						DialogButton dialogButton = gsonParser.parse(gsonParser.toJsonString(forbiddenInfo.getMuted_popup()), DialogButton.class);
						// Fills in the nickname, e.g. content "Mute {nickname}?" with nickname
						// "Ann" becomes "Mute Ann?".
						dialogButton.setContent(dialogButton.getContent().replace("{nickname}", forbiddenInfo.getNickname()));
						CommonUtils.showObdarioDialog(getContext(), dialogButton, true, new ResultCallback() {
							@Override
							public void callback(int type, Object result) {
								if (result instanceof String) {
									String resultstr = (String) result;
									if (resultstr.startsWith("obdario://tag_confirm")) {
										requestMute("1");
									}
								}
							}

							@Override
							public void callback(int type, Object dataObject1, Object dataObject2, Object dataObject3) {

							}
						});
					} else {
						// 未禁言状态，点击直接做禁言请求
						requestMute("1");
					}

				}
				break;

			default:
				break;
			}
		};
	};

	//踢人
	private void showKickDialog() {
		// The kick is only confirmed here; on confirm, key 111 with liveUserId goes to the
		// callback owner, which performs the kick, and cancel does nothing.
		LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
		dialog.setTipsTitle("温馨提示");
		dialog.setTipsContent("亲，你确定要踢人吗？");
		dialog.setCancelText("取消");
		dialog.setConfirmText("确定");
		dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
			@Override
			public void onConfirm(String dialogTitle) {
				//点击确定后按钮调用踢人接口

				if (callback != null) {
					callback.callback(111, liveUserId, 0, 0);
				}
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
	}

	private void sendControlBroadcast(String control, String content) {

		// Application-wide broadcast with control "1" or "0", the server message and index 1; this
		// fragment's own receiver also gets it.
		Intent broadcastIntent = new Intent(BroadcastActions.liveSetControlStr);
		broadcastIntent.putExtra("control", control);
		broadcastIntent.putExtra("content", content);
		broadcastIntent.putExtra("index", 1);
		ApplicationBase.instance.sendBroadcast(broadcastIntent);
	}

	//请求管理任务 type：1：设为场控 2：撤销场控
	private void requestManage(String action, int type) {
		// action is "add" or "delete" and is sent with liveUserId; type is 1 for a grant and 2 for
		// a revoke.
		new TypedStringTask(this, type).executeTask(new String[] { action, liveUserId });
	}

	/**
	 * Keeps controlEnabled and the button label in step: 1 means enabled with a "revoke" label,
	 * any other value means disabled with a "set as control" label.
	 */
	private void updateControlState(int type) {
		if (type == 1) {//开启场控
			controlEnabled = true;
			controlButton.setText("撤销场控");
		}
		else {
			controlEnabled = false;
			controlButton.setText("设为场控");
		}
	}

	//显示撤销场控弹框
	private void showCancelControlDialog() {
		// On confirm it sends "delete" with type 2; onDataLoaded handles the reply under index 2.
		LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
		dialog.setTipsTitle("温馨提示");
		dialog.setTipsContent("亲，你确定要撤销该场控吗？");
		dialog.setCancelText("取消");
		dialog.setConfirmText("确定");
		dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
			@Override
			public void onConfirm(String dialogTitle) {
				//点击确定后按钮调用撤销请求
				requestManage("delete", 2);
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
	}

	/**
	 * 用户禁言或解禁
	 */
	private void requestMute(String type) {
		// type "1" mutes and "2" unmutes, as chosen by the mute click. Success and error both show
		// a toast and send key 224, so the callback owner refreshes mute state either way; this
		// method does not change forbiddenInfo or the button text.
		if (forbiddenInfo == null) {
			return;
		}
		CommonTagRaTask task = new CommonTagRaTask(roomId, liveUserId, type, new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean result) {
				if (result != null) {
					ToastUtils.showToast(result.getContent());
				}

				if (callback != null) {
					callback.callback(224, null, 0, 0);//发送用户禁言状态改变消息
				}
			}

			@Override
			public void doAfterAscTaskError(NetResult error) {

				if (error != null) {
					ToastUtils.showToast(error.getMessage());
				}

				if (callback != null) {
					callback.callback(224, null, 0, 0);//发送用户禁言状态改变消息
				}
			}
		});
		task.executeTask(new Void[0]);
	}

	public void registerControlReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.liveSetControlStr);
		// Registered on the hosting activity, which must exist; onDestroy unregisters on the same
		// activity.
		getActivity().registerReceiver(controlReceiver, filter);
	}

	public void setCallback(ResultCallback onclickCallback) {
		this.callback = onclickCallback;
	}

	@Override
	public void onDataLoaded(int index, Map<String, Object> arg1) {
		if (1 == index) {
			String resultStr = (String) arg1.get("resultStr");
			try {
				JSONObject json = JsonUtils.parseJsonObject(resultStr, true);
				int errno = -1;
				if (json.has("errno")) {
					errno = json.optInt("errno");
				}
				// Example: {"errno":0,"content":"done"} at index 1 makes the button read revoke,
				// broadcasts "1" and shows "done"; {"errno":5,"content":"denied"} only shows
				// "denied".
				if (errno >= 0) {
					String content = json.optString("content");
					if (errno == 0) {
						updateControlState(1);
						sendControlBroadcast("1", content);
					}
					if (StringUtil2.isNotBlank(content)) {
						ToastUtils.showToast(content);
					}
				}
			} catch (Exception e) {
			}
		}
		else if (2 == index) {
			String resultStr = (String) arg1.get("resultStr");
			try {
				JSONObject json = JsonUtils.parseJsonObject(resultStr, true);
				int errno = -1;
				if (json.has("errno")) {
					errno = json.optInt("errno");
				}
				if (errno >= 0) {
					String content = json.optString("content");
					if (errno == 0) {
						updateControlState(0);
						sendControlBroadcast("0", content);
					}
					if (StringUtil2.isNotBlank(content)) {
						ToastUtils.showToast(content);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// The argument keys differ in case ("livePlayerid", "iscontrol", "roomid"), so callers
		// must use these exact spellings; missing keys give null.
		liveUserId = arguments.getString("liveUserId");
		livePlayerId = arguments.getString("livePlayerid");
		isControl = arguments.getString("iscontrol");
		roomId = arguments.getString("roomid");
		forbiddenInfo = (UserForbiddenBean) arguments.getSerializable("forbiddenBean");

		registerControlReceiver();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_live_user_manage, container, false);
		LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_user_manage_root);
		leftButton = rootView.findViewById(R.id.tv_live_user_manage_cancel);
		kickButton = rootView.findViewById(R.id.tv_live_user_manage_kick);
		manageButton = rootView.findViewById(R.id.tv_live_user_manage_manager);
		controlButton = rootView.findViewById(R.id.tv_live_user_manage_control);
		muteButton = rootView.findViewById(R.id.tv_live_user_manage_mute);
		muteIcon = rootView.findViewById(R.id.ico_live_user_manage_mute);

		// The background layout shares the listener but matches no case, so it takes taps on the
		// panel and does nothing with them.
		rootLayout.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		kickButton.setOnClickListener(clickListener);
		manageButton.setOnClickListener(clickListener);
		controlButton.setOnClickListener(clickListener);
		muteButton.setOnClickListener(clickListener);

		// Only "1" sets the revoke state here; otherwise controlEnabled stays false and the button
		// keeps its layout text.
		if (StringUtil2.isNotBlank(isControl) && "1".equals(isControl)) {
			updateControlState(1);
		}

		// The mute row appears only when open_forbidden is "1"; its label is unmute when is_muted
		// is "1" and mute otherwise.
		if (forbiddenInfo != null && "1".equals(forbiddenInfo.getOpen_forbidden())) {
			muteButton.setVisibility(View.VISIBLE);
			muteIcon.setVisibility(View.VISIBLE);
			if ("1".equals(forbiddenInfo.getIs_muted())) {
				muteButton.setText("解禁");
			} else {
				muteButton.setText("禁言");
			}
		} else {
			muteButton.setVisibility(View.GONE);
			muteIcon.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered.
		getActivity().unregisterReceiver(controlReceiver);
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

}
