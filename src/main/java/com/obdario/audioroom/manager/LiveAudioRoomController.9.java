package com.obdario.audioroom.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.activity.LiveAudioRoomInviteActivity;
import com.obdario.audioroom.model.AudioRoomGuideGuestSaleCmdBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomMicInviteCmdBean;
import com.obdario.audioroom.model.AudioRoomPkStartCmdData;
import com.obdario.audioroom.model.AudioRoomSaleInviteGuestCmdBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomMicInviteUserListResultBean;
import com.obdario.audioroom.model.result.AudioRoomMicManagerResultBean;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkDataResult;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkRankDataResult;
import com.obdario.audioroom.model.result.AudioRoomPropUserResult;
import com.obdario.audioroom.task.AudioRoomMicInviteUserListTask;
import com.obdario.audioroom.task.AudioRoomMicManagerTask;
import com.obdario.audioroom.task.AudioRoomOutsidePkDataTask;
import com.obdario.audioroom.task.AudioRoomOutsidePkRankDataTask;
import com.obdario.audioroom.task.AudioRoomPropUserTask;
import com.obdario.audioroom.task.AudioRoomPropUserTask2;
import com.obdario.audioroom.view.LiveAudioRoomGuideGuestSaleView;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.audioroom.view.dialog.AudioRoomOutsidePkRankDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicInviteDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicInviteListDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicManagerListDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleInviteGuestDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.entity.LivePkIntercationInviteBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:语音房控制器
 */
public class LiveAudioRoomController {

    public boolean isMicOpen = false;
    private String roomId;                                  // 房间Id
    private AudioRoomCreateResultBean.InviteDialogBean inviteDialog;
    private AudioRoomJoinResultBean.DataBean joinData;      // 加入房间数据
    private AudioRoomInfoBean roomInfo;                     // 房间详细信息
    private AudioRoomCloseResult closeResult;               // 关闭房间数据
    private boolean guestId = false;
    private int pageIndex = 0;
    private boolean allowAnimation = true;
    LivePlayActivity livePlayActivity;                      // 直播间页面对象
    private long lastUpdateTime;
    private long lastActionTime = 0L;

    public void showGuideGuestSale(AudioRoomGuideGuestSaleCmdBean data) {
        // Adds a new full-size sale view aligned to the bottom of the guide container on every
        // call. Views added by earlier calls are left in place.
        if (!StringUtils2.isNotEmpty(getRoomId())) return;
        if (livePlayActivity == null) return;
        if (data == null) return;
        if (livePlayActivity.getContentFragment() == null || livePlayActivity.getContentFragment().getGuideSaleContainer() == null)
            return;
        RelativeLayout glSale = livePlayActivity.getContentFragment().getGuideSaleContainer();
        LiveAudioRoomGuideGuestSaleView view = new LiveAudioRoomGuideGuestSaleView(livePlayActivity);
        view.setData(data);
        view.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        glSale.addView(view, params);
    }

    /**
     * 呼出语音房邀请弹框
     */
    public void showInviteDialog(Context context, String type) {
        if (StringUtils2.isEmpty(roomId)) return;
        // Maps the numeric invite codes to the names the list request expects: "-1" is sale, "-2"
        // is share, "-3" is compere, and any other value sends an empty string.
        String typeFinal = "";
        if ("-1".equals(type)) {
            typeFinal = "sale";
        } else if ("-2".equals(type)) {
            typeFinal = "share";
        } else if ("-3".equals(type)) {
            typeFinal = "compere";
        }
        new AudioRoomMicInviteUserListTask(new AsyncTaskCallback<AudioRoomMicInviteUserListResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicInviteUserListResultBean result) {
                // The request may finish after the page closed, so nothing is started on a
                // destroyed context.
                if (DeviceHelper.isContextDestroyed(context)) return;
                // The invite page opens instead of the list dialog when the server returns no
                // users, and always for share ("-2"); the toast is skipped for share because there
                // it is the normal path rather than an empty result.
                if (!CollectionUtils.isNotEmpty(result.getData().getUserlist()) || "-2".equals(type)) {
                    if (!"-2".equals(type)) {
                        ToastUtils.show(result.getContent());
                    }

                    Intent intent = new Intent(context, LiveAudioRoomInviteActivity.class);
                    intent.putExtra("roomid", roomId);
                    if (StringUtils2.isNotEmpty(result.getData().getTitle())) intent.putExtra("page_title", result.getData().getTitle());
                    if (StringUtils2.isNotEmpty(result.getData().getInvite_text())) intent.putExtra("page_button", result.getData().getInvite_text());
                    if ("-1".equals(type)) {
                        intent.putExtra("type", "sale");
                    } else if ("-2".equals(type)) {
                        intent.putExtra("type", "share");
                    } else if ("-3".equals(type)) {
                        intent.putExtra("type", "compere");
                    } else {
                        intent.putExtra("type", "");
                    }
                    // Ids already seated or queued on the room, collected so the invite page can
                    // leave them out. The "users" extra is only added when roomInfo is known.
                    List<String> userids = new ArrayList<>();
                    if (roomInfo != null) {
                        // 收集已在麦位或等待上麦的用户
                        if (roomInfo.getCompere_userinfo() != null && StringUtils2.isNotEmpty((roomInfo.getCompere_userinfo()).getUserid())) {
                            userids.add(roomInfo.getCompere_userinfo().getUserid());
                        }
                        // The guest seat is only counted in the audio room type, and waiting
                        // guests only for the sale, share and compere invites.
                        if (isAudioRoomType()) {
                            if (roomInfo.getGuest_info() != null && roomInfo.getGuest_info().getUserinfo() != null && StringUtils2.isNotEmpty(roomInfo.getGuest_info().getUserinfo().getUserid())) {
                                userids.add(roomInfo.getGuest_info().getUserinfo().getUserid());
                            }
                            if ("-1".equals(type) || "-2".equals(type) || "-3".equals(type)) {
                                if (roomInfo.getWait_guest() != null && CollectionUtils.isNotEmpty(roomInfo.getWait_guest().getUserids())) {
                                    userids.addAll(roomInfo.getWait_guest().getUserids());
                                }
                            }
                        }
                        if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                            for (CommonAudioRoomUserBean audioRoomUserBean : roomInfo.getMike_userlist()) {
                                if (StringUtils2.isNotEmpty(audioRoomUserBean.getUserid())) {
                                    userids.add(audioRoomUserBean.getUserid());
                                }
                            }
                        }
                        if (roomInfo.getIntimate_mike() != null && StringUtils2.isNotEmpty(roomInfo.getIntimate_mike().getUserid())) {
                            userids.add(roomInfo.getIntimate_mike().getUserid());
                        }
                        if (roomInfo.getAuctioneer_userinfo() != null && StringUtils2.isNotEmpty((roomInfo.getAuctioneer_userinfo()).getUserid())) {
                            userids.add(roomInfo.getAuctioneer_userinfo().getUserid());
                        }

                        GsonParser gsonParser = new GsonParser();
                        intent.putExtra("users", gsonParser.toJsonString(userids));
                    }
                    intent.putExtra("roomid", roomId);
                    context.startActivity(intent);
                } else {
                    LiveAudioRoomMicInviteListDialog dialog = new LiveAudioRoomMicInviteListDialog(context);
                    // The dialog receives the raw numeric type, not the mapped name sent to the
                    // task.
                    dialog.bindData(result.getData(), roomId, type);
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }

        }, roomId, typeFinal).executeTask();
    }

    public void handleDialogButton(DialogButton data) {
        if (StringUtils2.isEmpty(roomId)) return;
        if (data == null) return;
        if (livePlayActivity == null) return;
        CommonUtils.showDialogButton(livePlayActivity, data, true, new ResultCallback() {
            @Override
            public void callback(int status, Object result) {
                // The dialog can answer after the activity is gone, so the tag is not handled on a
                // destroyed page.
                if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                // Status 101 runs the tag of the first button in the dialog data. Any other status
                // treats a String result as the tag to run. The four-argument callback is ignored.
                if (status == 101) {
                    if (data.getButton() != null && CollectionUtils.isNotEmpty(data.getButton())) {
                        DialogButton button = data.getButton().get(0);
                        if (button != null && StringUtils2.isNotEmpty(button.getTag())) {
                            ConfigResponseParser.handleTag(button.getTag(), livePlayActivity);
                        }
                    }
                } else {
                    if (result instanceof String) {
                        ConfigResponseParser.handleTag((String) result, livePlayActivity);
                    }
                }
            }

            @Override
            public void callback(int status, Object result, Object param3, Object param4) {
            }
        });
    }

    public AudioRoomJoinResultBean.DataBean getJoinData() {
        return joinData;
    }

    public void loadOutsidePkData() {
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        // The static running flag lets only one outside-PK request run at a time across all
        // callers. It is set before the task is built, so a second call made meanwhile returns at
        // this check.
        if (AudioRoomOutsidePkDataTask.running) return;
        AudioRoomOutsidePkDataTask.running = true;
        new AudioRoomOutsidePkDataTask(getRoomId(), new AsyncTaskCallback<AudioRoomOutsidePkDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomOutsidePkDataResult result) {
                // Results that arrive after the page or its content fragment is gone are
                // discarded.
                if (DeviceHelper.isContextDestroyed(livePlayActivity) || livePlayActivity.getContentFragment() == null)
                    return;
                if (result == null) return;
                if (result.getData() == null) return;
                // The PK time config is applied to LivePkManager before the content fragment
                // redraws, so the view reads the new values.
                if (result.getData().getPk_time() != null) {
                    LivePkManager.getInstance().setPkConfig(result.getData().getPk_time().getValue(), result.getData().getPk_time().getValue_list());
                }
                livePlayActivity.getContentFragment().updateOutsidePkData(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }
        }).executeTask();
    }

    public void showSaleInviteGuest(AudioRoomSaleInviteGuestCmdBean data) {
        if (!StringUtils2.isNotEmpty(getRoomId())) return;
        if (livePlayActivity == null) return;
        if (data == null) return;
        LiveAudioRoomSaleInviteGuestDialog dialog = new LiveAudioRoomSaleInviteGuestDialog(livePlayActivity);
        dialog.bindData(data);
        dialog.show();
    }

    public LivePlayActivity getActivity() {
        return livePlayActivity;
    }

    public void onPkStart(AudioRoomPkStartCmdData data) {
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (data == null || data.getPkdata() == null) {
            return;
        }
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
            // Closes any fragment stacked over the room before the PK view takes over.
            livePlayActivity.getContentFragment().popTopFragment(0, true);
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_023"));
        // isMicOpen is set after resetRoomState(), so whatever the reset leaves in it is replaced
        // by true. The refresh is scheduled last, once local state is already cleared.
        resetRoomState();
        isMicOpen = true;
        scheduleRefresh();
    }

    /**
     * PK互动邀请
     */
    public void onPkInteractionInvite(LivePkIntercationInviteBean data) {
        // Only the room owner handles PK interaction invites, and only while PK data is present.
        // Other users drop the command silently.
        if (!isRoomOwner()) {
            return;
        }
        if (!hasPkData()) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (data == null) return;
        if (livePlayActivity == null) return;
        ContentFragment contentFragment = livePlayActivity.getContentFragment();
        if (contentFragment == null) return;
        LiveAudioRoomView view = contentFragment.getAudioRoomView();
        if (view == null) return;
        view.showPkInviteDialog(data);
    }

    public String getRoomId() {
        return roomId;
    }

    public void refreshRoom() {
        if (StringUtils2.isEmpty(getRoomId())) return;
        scheduleRefresh();
    }

    public void showMicInviteDialog(AudioRoomMicInviteCmdBean data) {
        if (StringUtils2.isEmpty(roomId)) return;
        if (livePlayActivity == null) return;
        // Only the user named in the invite command gets the dialog. Commands aimed at other users
        // are dropped.
        if (!CommonUtils.isCurrentUser(data.getUserid())) return;
        LiveAudioRoomMicInviteDialog dialog = new LiveAudioRoomMicInviteDialog(livePlayActivity);
        dialog.setData(data, roomId);
    }

    /**
     * 获取直播间更多菜单配置
     * <p>
     * 规则，设置角色id(role)判断配置菜单列表数组（set_config）
     * <p>
     * 优先级从高到低排序
     * <p>
     * 最后获取到的数据如果为空时，走viewer菜单配置
     */
    public ArrayList<LiveMenu> getMenuItems() {
        ArrayList<LiveMenu> menuItemArrayList = new ArrayList<>();
        // Role priority is 1 (creator), then 2 (compere), then 3 (field control), then viewer. A
        // role whose menu list is empty falls through to the next check. For example, role
        // ["1","2"] with an empty creator list yields the compere menu. When joinData, its
        // set_config or its role list is missing, the list is returned empty.
        if (joinData != null && joinData.getSet_config() != null && CollectionUtils.isNotEmpty(joinData.getRole())) {
            if (joinData.getRole().contains("1") && CollectionUtils.isNotEmpty(joinData.getSet_config().getCreator())) {
                menuItemArrayList.addAll(joinData.getSet_config().getCreator());
            } else if (joinData.getRole().contains("2") && CollectionUtils.isNotEmpty(joinData.getSet_config().getCompere())) {
                menuItemArrayList.addAll(joinData.getSet_config().getCompere());
            } else if (joinData.getRole().contains("3") && CollectionUtils.isNotEmpty(joinData.getSet_config().getField_control())) {
                menuItemArrayList.addAll(joinData.getSet_config().getField_control());
            } else {
                // On page index 1 a viewer gets the mic viewer menu if the server sent one;
                // otherwise the plain viewer menu is used.
                if (pageIndex == 1 && CollectionUtils.isNotEmpty(joinData.getSet_config().getMic_viewer())) {
                    menuItemArrayList.addAll(joinData.getSet_config().getMic_viewer());
                } else {
                    menuItemArrayList.addAll(joinData.getSet_config().getViewer());
                }
            }
        }

        return menuItemArrayList;
    }

    /**
     * Forwards chat counters to the room view. The call does nothing outside a room or before the
     * view exists.
     */
    public void updateRoomView(String hasServiceMsg, String chatListContent, String chatNum, String newMsgNum) {
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (livePlayActivity == null) return;
        ContentFragment contentFragment = livePlayActivity.getContentFragment();
        if (contentFragment == null) return;
        LiveAudioRoomView audioRoomView = contentFragment.getAudioRoomView();
        if (audioRoomView == null) return;
        audioRoomView.updateChatInfo(hasServiceMsg, chatListContent, chatNum, newMsgNum);
    }

    /**
     * 显示麦位管理列表弹框
     */
    public void showMicManagerList(FragmentManager fragmentManager) {
        if (StringUtils2.isEmpty(roomId)) return;
        new AudioRoomMicManagerTask(new AsyncTaskCallback<AudioRoomMicManagerResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicManagerResultBean result) {
                LiveAudioRoomMicManagerListDialog.showDialog(fragmentManager, result.getData(), roomId);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }

        }, roomId).executeTask();
    }

    /**
     * 寻找麦上用户
     */
    public CommonAudioRoomUserBean findMicUser(String uid) {
        // uid must not be null, since it is the receiver of every equals call. The mic list is
        // searched first, then the compere, intimate and auctioneer seats, and the first match
        // wins.
        if (roomInfo != null) {
            if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                for (CommonAudioRoomUserBean mikeUser : (roomInfo.getMike_userlist())) {
                    if (uid.equals(mikeUser.getUserid())) {
                        return mikeUser;
                    }
                }
            }

            // 判断主持麦
            if (roomInfo.getCompere_userinfo() != null) {
                boolean isOwner = false;
                if (joinData != null && uid.equals(joinData.getAudio_room_owner())) {
                    isOwner = true;
                }
                // 用户uid 等于主持才返回主持麦，若是房主，按房主处理
                if (uid.equals((roomInfo.getCompere_userinfo()).getUserid()) && !isOwner) {
                    return roomInfo.getCompere_userinfo();
                }
            }

            // 亲密麦
            if (roomInfo.getIntimate_mike() != null) {
                if (uid.equals((roomInfo.getIntimate_mike()).getUserid())) {
                    return roomInfo.getIntimate_mike();
                }
            }

            // 竞拍麦
            if (roomInfo.getAuctioneer_userinfo() != null) {
                if (uid.equals((roomInfo.getAuctioneer_userinfo()).getUserid())) {
                    return roomInfo.getAuctioneer_userinfo();
                }
            }

        }
        return null;
    }

    /**
     * 发送道具
     *
     * @param userId       作用的用户id
     * @param isSpecial    是否是使用第二个接口
     * @param resultBack   结果回调
     */
    public void sendProp(String userId, boolean isSpecial, ResultCallback resultBack) {
        // pkId stays empty when there is no PK or no left room. The room and PK id are read
        // through getInstance(), not from this object's own fields.
        String pkId = "";
        if (getInstance().getRoomInfo() != null &&
                getInstance().getRoomInfo().getPk_data() != null &&
                getInstance().getRoomInfo().getPk_data().getLeft_room() != null) {
            pkId = getInstance().getRoomInfo().getPk_data().getLeft_room().getPk_id();
        }
        String roomId = getInstance().getRoomId();
        // isSpecial picks the second prop endpoint. Both branches handle the result the same way.
        if (isSpecial) {
            new AudioRoomPropUserTask2(userId, pkId, roomId, new AsyncTaskCallback<AudioRoomPropUserResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomPropUserResult result) {
                    if (result != null)
                        ToastUtils.show(result.getContent());
                    if (resultBack != null) {
                        resultBack.callback(0, null);
                    }
                    // The event and the caller's callback fire before the page check, so listeners
                    // are notified even after the activity is destroyed. Only the PK tip update
                    // needs a live view.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_026"));
                    if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                    if (livePlayActivity.getContentFragment() == null) return;
                    if (livePlayActivity.getContentFragment().getAudioRoomView() == null) return;
                    if (result == null) return;
                    if (result.getData() == null) return;
                    livePlayActivity.getContentFragment().getAudioRoomView().updatePkOutsideTip(result.getData().getProp_type());
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    ToastUtils.show(error.getMessage());
                }
            }).executeTask();
        } else {
            new AudioRoomPropUserTask(userId, pkId, roomId, new AsyncTaskCallback<AudioRoomPropUserResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomPropUserResult result) {
                    if (result != null)
                        ToastUtils.show(result.getContent());
                    if (resultBack != null) {
                        resultBack.callback(0, null);
                    }
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_026"));
                    if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                    if (livePlayActivity.getContentFragment() == null) return;
                    if (livePlayActivity.getContentFragment().getAudioRoomView() == null) return;
                    if (result == null) return;
                    if (result.getData() == null) return;

                    livePlayActivity.getContentFragment().getAudioRoomView().updatePkOutsideTip(result.getData().getProp_type());
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    ToastUtils.show(error.getMessage());
                }
            }).executeTask();

        }
    }

    /**
     * 显示场外赛排行榜
     */
    public void showOutsidePkRank() {
        if (StringUtils2.isEmpty(roomId)) return;
        new AudioRoomOutsidePkRankDataTask(roomId, new AsyncTaskCallback<AudioRoomOutsidePkRankDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomOutsidePkRankDataResult result) {
                // The rank dialog is only shown when the page is alive and the response carries
                // data.
                if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                if (result == null) return;
                if (result.getData() == null) return;
                AudioRoomOutsidePkRankDialog dialog = new AudioRoomOutsidePkRankDialog(livePlayActivity);
                dialog.bindData(result);
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }
        }).executeTask();
    }
}
