package com.obdario.audioroom.manager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomGuestAuctionCmdBean;
import com.obdario.audioroom.model.AudioRoomGuideGuestApplyCmdBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.AudioRoomUpdateRoleCmdBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.WaitGuestBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.audioroom.model.result.LiveAudioRoomRankTabResult;
import com.obdario.audioroom.view.AudioRoomSaleEndAnimationView;
import com.obdario.audioroom.view.LiveAudioRoomGuideGuestApplyView;
import com.obdario.audioroom.view.LiveAudioRoomSaleGuideMaskView;
import com.obdario.audioroom.view.LiveAudioRoomSaleGuideView;
import com.obdario.audioroom.view.LiveAudioRoomSaleResultView;
import com.obdario.audioroom.view.dialog.LiveAudioRoomExitTipsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomUserListDialog;
import com.obdario.audioroom.task.AudioRoomStatusTask;
import com.obdario.audioroom.task.GuestAuctionAutoTask;
import com.obdario.audioroom.task.MikeRequestTask;
import com.obdario.audioroom.task.AudioRoomSearchListTask;
import com.obdario.audioroom.task.GuestAuctionTask;
import com.obdario.audioroom.task.AudioRoomRankTabTask;
import com.obdario.audioroom.task.BlockCommandTask;
import com.obdario.audioroom.task.MikeOperationTask;
import com.obdario.audioroom.task.AudioRoomListTask;
import com.obdario.audioroom.task.RoomTagTask;
import com.obdario.audioroom.task.RoomSettingTask;
import com.obdario.audioroom.task.UserCommandTask;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.common.util.CommonUtils;
import com.obdario.game.launcher.GameCallManager;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.me.model.bean.CommonTagBean;
import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomController {

	private String roomId;

	private AudioRoomJoinResultBean.DataBean joinData;

	private AudioRoomInfoBean roomInfo;

	private AudioRoomCloseResult closeResult;

	/**
	 * Its emptiness is what lets loadRoomList fetch.
	 */
	private List<AudioRoomListBean> roomList = new ArrayList<>();

	private List<String> pendingUserIds = new ArrayList<>();


	private String frozenGoldCount;
    private long lastUpdateTime;
	private boolean allowAnimation = true;

	private String pendingInviteId;
	private String lastRoomTip;
	private AudioRoomGuestAuctionCmdBean auctionCmd;

	LivePlayActivity livePlayActivity;


	/**
	 * Fetches only while roomList is empty and relation is set. A non-empty keyword switches to
	 * search instead of the hot list. Network errors are ignored, so the list simply stays empty.
	 */
	public void loadRoomList(final String relation, final boolean isPage, String keyword) {
		if (CollectionUtils.isEmpty(roomList) && StringUtils2.isNotEmpty(relation)) {
			if (StringUtils2.isNotEmpty(keyword)) {
				new AudioRoomSearchListTask(keyword, new AsyncTaskCallback<LiveAudioRoomListResult>() {
					@Override
					public void doAfterAscTaskSuccess(LiveAudioRoomListResult liveAudioRoomListResult) {
						insertRoomIntoList(liveAudioRoomListResult, relation, isPage);
					}

					@Override
					public void doAfterAscTaskError(NetResult netResult) {
					}
				}).executeTask();

			} else {
				new AudioRoomListTask("hot", "0", "20", "1", relation,
						new AsyncTaskCallback<LiveAudioRoomListResult>() {
							@Override
							public void doAfterAscTaskSuccess(LiveAudioRoomListResult liveAudioRoomListResult) {
								insertRoomIntoList(liveAudioRoomListResult, relation, isPage);
							}

							@Override
							public void doAfterAscTaskError(NetResult netResult) {
							}
						}).executeTask();
			}
		}
	}

	/**
	 * Only quits the game when the content fragment currently holds a game view.
	 */
	public void refreshPlayer(){
		if(null != livePlayActivity ){
			ContentFragment contentFragment =  livePlayActivity.getContentFragment();
			if(contentFragment != null && contentFragment.gameView != null){
				GameCallManager.getInstance().quitGameSafe();
			}
		}
	}

	/**
	 * On success two events are posted so listeners can refresh; on failure only the server
	 * message is shown.
	 */
	public void requestRoomTag(String postData) {
		new RoomTagTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean result) {
				ToastUtils.show(result.getContent());
				EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
				EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_005"));
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postData).executeTask();
	}

	public void showRankDialog() {
		// The flag is static and set before the task runs, so a repeat call while a request is
		// pending returns at once, across all controllers.
		if (AudioRoomRankTabTask.inProgress) {
			return;
		}
		AudioRoomRankTabTask.inProgress = true;
		new AudioRoomRankTabTask(roomId, new AsyncTaskCallback<LiveAudioRoomRankTabResult>() {
			@Override
			public void doAfterAscTaskSuccess(LiveAudioRoomRankTabResult liveAudioRoomRankTabResult) {
				// The callback can arrive after the activity has finished; showing a dialog on its
				// fragment manager then would fail.
				if (DeviceHelper.isActivityInvalid(livePlayActivity)) {
					return;
				}
				// A null result or empty tab list shows nothing and gives no toast.
				if (liveAudioRoomRankTabResult != null && !CollectionUtils.isEmpty(liveAudioRoomRankTabResult.getData())) {
					LiveAudioRoomUserListDialog liveAudioRoomUserListDialog = new LiveAudioRoomUserListDialog();
					liveAudioRoomUserListDialog.setRoomId(roomId);
					liveAudioRoomUserListDialog.setRankTabs(liveAudioRoomRankTabResult);
					liveAudioRoomUserListDialog.show(livePlayActivity.getSupportFragmentManager(), "LiveAudioRoomUserListDialog");
				}
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}).executeTask();
	}


	/**
	 * Sends nothing without a room id or when the current user holds no seat. The seat position
	 * comes from the user's own entry.
	 */
	public void sendMikeOperation(String postData) {
		if (StringUtils2.isEmpty(roomId)) {
			return;
		}
		CommonAudioRoomUserBean user = getInstance().findRoomUser(AppSession.getInstance().getUserId());
		if (user != null) {
			String position = user.getPosition();
			String trim = AppSession.getInstance().getUserId();
			new MikeOperationTask(roomId, position, postData, trim, "1", new AsyncTaskCallback<CommonTagBean>() {
				@Override
				public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
					ToastUtils.show(commonTagBean.getContent());
				}

				@Override
				public void doAfterAscTaskError(NetResult netResult) {
					ToastUtils.show(netResult.getMessage());
				}
			}).executeTask();
		}
	}


	public void notifyRoomRefresh() {
		EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_020"));
	}

	/**
	 * Success posts the same refresh event as requestRoomTag plus a mike-specific one.
	 */
	public void requestMike(String postData) {
		new MikeRequestTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
				ToastUtils.show(commonTagBean.getContent());
				EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
				EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_002"));
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postData).executeTask();
	}

	/**
	 * Does nothing until joinData exists. The caller's own role list is updated first, then the
	 * seat of the named user, if that user is on a mic.
	 */
	public void onRoleUpdated(AudioRoomUpdateRoleCmdBean bean) {
		if (joinData == null) {
			return;
		}
		if (bean == null) {
			return;
		}
		if (StringUtils2.nullToEmpty(bean.getUserid()).equals(AppSession.getInstance().getUserId())) {
			if (joinData.getRole() != null && bean.getRole() != null) {
				// Cleared and refilled rather than replaced, so the list object held by joinData
				// stays the same.
				joinData.getRole().clear();
				joinData.getRole().addAll(bean.getRole());
				if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
					livePlayActivity.getContentFragment().refreshAudioVisibility();
				}
			}
		}
		CommonAudioRoomUserBean user = findMicUser(bean.getUserid());
		if (user != null) {
			// Role "3" marks control. For example, roles ["1","3"] give iscontrol "1" and roles
			// ["1"] give "0".
			user.setIscontrol(bean.getRole().contains("3") ? "1" : "0");
			if (roomInfo != null && livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
				// Position "9" is shown through the intimate seat view. Any other seat refreshes
				// the whole mic list together with the auction relations.
				if ("9".equals(user.getPosition())) {
					livePlayActivity.getContentFragment().setIntimateUser(user);
				} else {
					livePlayActivity.getContentFragment().updateAudioRoomUsers(roomInfo.getMike_userlist(), roomInfo.getAuction_relation_list());
				}
			}
		}
	}

	public AudioRoomInfoBean getRoomInfo() {
		return roomInfo;
	}

	public void sendRoomSetting(String postData) {
		new RoomSettingTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
				ToastUtils.show(commonTagBean.getContent());
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postData).executeTask();
	}


	/**
	 * Follow-and-exit is placed on the cancel slot. The data result sends a follow request for the
	 * owner, and the plain result exits the room.
	 */
	public void showExitTipsDialog() {
		if (joinData == null || livePlayActivity == null) {
			return;
		}
		LiveAudioRoomExitTipsDialog dialog = new LiveAudioRoomExitTipsDialog(livePlayActivity);
		dialog.setTitleText(joinData.getExit_follow_dialog_content());
		dialog.setCancelText("关注并退出");
		dialog.setConfirmText("不想关注");
		dialog.setRoomId(joinData.getAudio_room_owner());
		dialog.setImageUrl(joinData.getAudio_room_owner_avatar());
		dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
			@Override
			public void onResult(int which) {
				if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
					livePlayActivity.getContentFragment().exitRoom2();
				}
			}

			@Override
			public void onResultWithData(int which, Object data) {
				if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
					livePlayActivity.getContentFragment().sendRequest("1", joinData.getAudio_room_owner());

				}
			}
		});
		dialog.show();
	}


	/**
	 * Applies only to audio-room type rooms whose info is already loaded. The fragment is updated
	 * before setRoomInfo stores the changed object.
	 */
	public void onWaitGuestUpdated(WaitGuestBean bean) {
		if (isAudioRoomType()) {
			if (roomInfo != null) {
				roomInfo.setWait_guest(bean);
				if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
					livePlayActivity.getContentFragment().setAudioRoomInfo(roomInfo);
					livePlayActivity.getContentFragment().updateWaitGuest(roomInfo.getWait_guest());
				}
				setRoomInfo(roomInfo);
			}
		}
	}

	/**
	 * Lookup order is compere, guest (audio-room type only), mic list, intimate seat, then
	 * auctioneer, and the first match wins. userid must be non-null because equals is called on
	 * it. Returns null when roomInfo is not loaded or nobody matches.
	 */
	public CommonAudioRoomUserBean findRoomUser(String userid) {
		if (roomInfo != null) {
			if (roomInfo.getCompere_userinfo() != null && userid.equals(roomInfo.getCompere_userinfo().getUserid())) {
				return roomInfo.getCompere_userinfo();
			}
			if (isAudioRoomType() && roomInfo.getGuest_info() != null && roomInfo.getGuest_info().getUserinfo() != null && userid.equals(roomInfo.getGuest_info().getUserinfo().getUserid())) {
				return roomInfo.getGuest_info().getUserinfo();
			}
			if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
				for (CommonAudioRoomUserBean user : roomInfo.getMike_userlist()) {
					if (userid.equals(user.getUserid())) {
						return user;
					}
				}
			}
			if (roomInfo.getIntimate_mike() != null && userid.equals(roomInfo.getIntimate_mike().getUserid())) {
				return roomInfo.getIntimate_mike();
			}
			if (roomInfo.getAuctioneer_userinfo() != null && userid.equals(roomInfo.getAuctioneer_userinfo().getUserid())) {
				return roomInfo.getAuctioneer_userinfo();
			}
		}
		return null;
	}

	public void sendUserCommand(String postData) {
		new UserCommandTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
				ToastUtils.show(commonTagBean.getContent());
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postData).executeTask();
	}

	/**
	 * A running game blocks the list first. PK data blocks it next, and the PK toast appears only
	 * when joinData is present.
	 */
	public void openGameList(Context context, String roomId) {
		if (roomInfo != null && roomInfo.getNowGame() != null) {
			ToastUtils.show("请先结束当前游戏");
		} else if (hasPkData()) {
			if (joinData != null) {
				ToastUtils.show(joinData.getGame_toast_in_pk());
			}
		} else {
			Intent intent = new Intent(context, GameListActivity.class);
			intent.putExtra("KEY_INDEXFROM", "3");
			intent.putExtra("KEY_INDEXFROM_ROOMID", roomId);
			context.startActivity(intent);
		}
	}

	public void setRoomStatus(boolean isPublic) {
		if (StringUtils2.isEmpty(roomId)) {
			return;
		}
		// isPublic maps to "1", otherwise "0". No callback is given, so the outcome is not
		// reported.
		new AudioRoomStatusTask(null, roomId, isPublic ? "1" : "0" ).executeTask();
	}

	public AudioRoomCloseResult getCloseResult() {
		return closeResult;
	}

	public void sendBlockCommand(String postdata) {
		new BlockCommandTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
				ToastUtils.show(commonTagBean.getContent());
				EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postdata).executeTask();
	}

	public void showContentTab() {
		if (StringUtils2.isEmpty(getRoomId())) {
			return;
		}
		if(livePlayActivity != null ) {
			ContentFragment contentFragment = livePlayActivity.getContentFragment();
			if(contentFragment != null){
				contentFragment.popTopFragment(4,true);
			}
		}
	}

	public String getRoomNotice() {
		return pendingInviteId;
	}

	/**
	 * Builds form data "roomid=R&guest_id=G" for the guest of an audio-room type room, otherwise
	 * "roomid=R&position=P", e.g. roomid=100&position=2. Nothing happens if the current user has
	 * no seat.
	 */
	public void toggleMike() {
		String trim = AppSession.getInstance().getUserId();
		CommonAudioRoomUserBean user = findRoomUser(AppSession.getInstance().getUserId());
		if (user != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("roomid");
			sb.append("=");
			sb.append(roomId);
			boolean isUser = true;
			if (isAudioRoomType() && isGuestUser(trim)) {
				sb.append("&guest_id");
				sb.append("=");
				sb.append(roomInfo.getGuest_info().getGuest_id());
				isUser = false;
			}
			if (isUser) {
				sb.append("&position");
				sb.append("=");
				sb.append(user.getPosition());
			}
			String postData = sb.toString();
			// Mike status "1" goes to submitRoomActionC; any other value, including null, goes to
			// requestMike.
			if ("1".equals(user.getMike_status())) {
				submitRoomActionC(postData);
			} else {
				requestMike(postData);
			}
		}
	}

	/**
	 * Commands that arrive while a sale end animation, win view or result view is on screen are
	 * parked in auctionCmd and not sent. With no activity attached, the auto variant is posted at
	 * once, e.g. roomid=100&guest_id=7&auto=1.
	 */
	public void handleGuestAuction(AudioRoomGuestAuctionCmdBean value) {
		if (value == null) {
			return;
		}
		if (StringUtils2.isEmpty(getRoomId())) {
			return;
		}
		if (livePlayActivity == null) {
			String postData = "roomid" + "=" + getRoomId() + "&" + "guest_id" + "=" + value.getGuest_id() + "&" + "auto" + "=" + "1";
			new GuestAuctionAutoTask(postData, null).executeTask();
		} else {
			// Keep the command for later while a sale animation or result view is still showing
			if (allowAnimation) {
				// With animation allowed, only the playing flag decides deferral. Without it, the
				// presence of the win view in the gift container decides instead.
				if (AudioRoomSaleEndAnimationView.playing) {
					auctionCmd = value;
					return;
				}
			} else {
				if (livePlayActivity.getGiftContainer() != null && livePlayActivity.getGiftContainer().findViewById(R.id.audio_room_guest_sale_win_view) != null) {
					auctionCmd = value;
					return;
				}
			}
			if(LiveAudioRoomSaleResultView.isShowing){
				auctionCmd = value;
				return;
			}

			new GuestAuctionTask(getRoomId(), value.getGuest_id(), null).executeTask();
		}
		// Only reached after a request was sent, so any earlier parked command is dropped and
		// auctionCmd holds only the one still deferred.
		auctionCmd = null;
	}

	public String getRoomCover() {
		return frozenGoldCount;
	}

	/**
	 * Always true in room mode one. In audio-room type it is true when the current user is the
	 * first bidder (only index 0 is checked), is listed in wait_guest, or has applied as guest.
	 */
	public boolean hasWaitingUsers() {
		if (isRoomModeOne()) {
			return true;
		}
		if (isAudioRoomType()) {
			if (roomInfo != null && roomInfo.getBidder_list() != null && roomInfo.getBidder_list().size() > 0) {
				CommonAudioRoomUserBean user = roomInfo.getBidder_list().get(0);
				if (user != null && StringUtils2.isNotEmpty(user.getUserid()) && CommonUtils.isCurrentUser(user.getUserid())) {
					return true;
				}
			}

			if (roomInfo != null && roomInfo.getWait_guest() != null && roomInfo.getWait_guest().getUserids() != null) {
				for (String userid : roomInfo.getWait_guest().getUserids()) {
					if (CommonUtils.isCurrentUser(userid)) {
						return true;
					}
				}
			}
			if (roomInfo != null && roomInfo.getApply_guest_userids() != null) {
				if (CollectionUtils.isNotEmpty(roomInfo.getApply_guest_userids())) {
					for (String userid : roomInfo.getApply_guest_userids()) {
						if (CommonUtils.isCurrentUser(userid)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Requires a room id, a non-null command and a root layout. The guide fills the parent and is
	 * aligned to its bottom.
	 */
	public void showGuestApplyGuide(AudioRoomGuideGuestApplyCmdBean value) {
		if (StringUtils2.isNotEmpty(getRoomId())) {
			if(livePlayActivity != null && value != null && livePlayActivity.getContentFragment() != null && livePlayActivity.getContentFragment().getRootLayout() != null){
				RelativeLayout outLayout =livePlayActivity.getContentFragment().getRootLayout();
				LiveAudioRoomGuideGuestApplyView applyView = new LiveAudioRoomGuideGuestApplyView(livePlayActivity);
				applyView.setData(value);
				applyView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				outLayout.addView(applyView,params);
			}
		}
	}

	/**
	 * The view id check keeps at most one sale guide in the root layout. The preference flag is
	 * written only when a guide was actually added.
	 */
	public void showSaleGuideView(View positionView) {
		if (!isAudioRoomType()) {
			return;
		}

		if(livePlayActivity != null  && livePlayActivity.getContentFragment() != null && livePlayActivity.getContentFragment().getRootLayout() != null){
			ViewGroup outLayout =livePlayActivity.getContentFragment().getRootLayout();
			if (outLayout.findViewById(R.id.audio_room_sale_guide_view) != null) {
				return;
			}
			LiveAudioRoomSaleGuideView saleGuideView = new LiveAudioRoomSaleGuideView(livePlayActivity);
			saleGuideView.setId(R.id.audio_room_sale_guide_view);
			saleGuideView.setOnMaskClickListener(new LiveAudioRoomSaleGuideMaskView.MaskAreaClickListener() {
				@Override
				public void onMaskAreaClick() {
					// Tapping the mask area is the way to dismiss the guide.
					removeOverlayView();
				}
			});
			outLayout.addView(saleGuideView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
			saleGuideView.setPositionView(positionView);
			PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_SHOW_SALE_GUIDE", "1");
		}
	}
	/**
	 * Returns the live list, so changes made by callers are seen here.
	 */
	public List<String> getPendingUserIds() {
		return pendingUserIds;
	}

	/**
	 * Like hasWaitingUsers, but the wait and apply lists only count when wait_scroll_enable is
	 * "0", and the bidder list is never checked.
	 */
	public boolean isWaitingBlocked() {
		if (isRoomModeOne()) {
			return true;
		}
		if (isAudioRoomType()) {
			if (roomInfo != null && "0".equals(roomInfo.getWait_scroll_enable())) {
				if (roomInfo != null && roomInfo.getWait_guest() != null && roomInfo.getWait_guest().getUserids() != null) {
					for (String userid : roomInfo.getWait_guest().getUserids()) {
						if (CommonUtils.isCurrentUser(userid)) {
							return true;
						}
					}
				}
				if (roomInfo != null && roomInfo.getApply_guest_userids() != null) {
					if (CollectionUtils.isNotEmpty(roomInfo.getApply_guest_userids())) {
						for (String userid : roomInfo.getApply_guest_userids()) {
							if (CommonUtils.isCurrentUser(userid)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}


}
