/*
 * Drives a PK setup panel where the anchor picks an opponent user, a topic, a PK duration and an
 * optional punishment with its duration, then starts the PK. onCreateView binds the views and
 * fills them from cached preferences (the per-user gift list and the "pkInit" config). It then
 * fires two refresh requests; their replies, like every task reply here, come back through
 * onDataLoaded keyed by request code. Pressing start validates the choices, then either calls
 * requestPk directly or, when the host is already streaming or live, asks the user to close that
 * link first; confirming runs requestPkStart, whose code-104 reply leads on to requestPk. A
 * successful code-100 reply hands the room token and stream id to the hosting activity, while the
 * requesting and starting flags stop a second request of each kind from going out while one is
 * pending.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.bigkoo.pickerview.c.b;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.adapter.GiftListAdapter;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.utils.PickerUtil;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.live.task.ContentTask;
import com.obdario.live.task.IntPairRequestTask;
import com.obdario.live.task.PkInitConfigTask;
import com.obdario.live.task.SixArgRequestTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GiftPKFragment extends BaseFragment implements DataCallback, View.OnClickListener {

    private ImageView userAvatar;
    private ImageView roomAvatar;
    private LinearLayout contentLayout;
    private LinearLayout pkTimeLayout;
    private LinearLayout titleLayout;
    private LinearLayout punishContentLayout;
    private LinearLayout punishTimeLayout;

    private Button startPkButton;

    private TextView userNameText;
    private TextView roomNameText;
    private TextView pkTimeText;

    private TextView punishContentText;
    private TextView punishTimeText;
    private TextView titleText;

    /**
     * Option lists parsed from the pkInit config; each picker case in onClick opens only when its
     * list is non-empty, and the first entry of each list becomes the default choice.
     */
    private List<String> pkTimeOptions;
    private List<String> punishContentOptions;
    private List<String> punishTimeOptions;
    private List<String> titleOptions;

    /**
     * Built in onCreate and used for both the room avatar and the opponent avatar.
     */
    private DisplayImageOptions imageOptions = null;
    private String roomId;
    private PKGiftEntity pkGift;
    private LiveUsersEntity anchorUser;
    /**
     * Current choices sent by requestPk; these defaults hold until loadPkInitConfig or a picker
     * replaces them. pkTime and punishTime are shown with a 分钟 suffix, so the default "20" reads
     * as "20分钟".
     */
    private String pkTime = "20";
    private String punishContent = "脸上贴纸条";
    private String punishTime = "1";
    private String title = "比谁身材好";
    private ResultCallback callback;
    private LiveRoomInfo roomInfo;//非必要

    /**
     * Turns each JSON array string inside the init config into a raw List for the option fields.
     */
    private Gson gson = new Gson();
    /**
     * Sent as strings with the gift-list request in onCreateView; neither changes in this class,
     * so only the first page of 20 is requested.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    /**
     * requesting blocks repeat requestPk calls until the code-100 reply is handled; starting
     * blocks repeat requestPkStart calls until the code-104 reply is handled, and is also reported
     * to CapStreamingActivity.
     */
    private boolean requesting = false;
    private boolean starting = false;

    /**
     * Sends the room id, opponent user id, duration, topic, punishment and punishment time, in
     * that order. It does nothing, without any message, when the room id, the opponent or its id,
     * or pkTime is blank, or while a request is already pending.
     */
    private void requestPk() {
        if (StringUtil2.isNotBlank(roomId))
            if (anchorUser != null && StringUtil2.isNotBlank(anchorUser.getUserid())) {
                if (StringUtil2.isNotBlank(pkTime) && !requesting) {
                    // Set before sending and cleared in the code-100 branch of onDataLoaded.
                    requesting = true;
                    SixArgRequestTask reqTask = new SixArgRequestTask(this);
                    reqTask.executeTask(roomId, anchorUser.getUserid(), pkTime, title, punishContent, punishTime);
                }
            }
    }

    /**
     * Restores a default PK gift from the gift-list reply cached for the logged-in user, so the
     * panel has one before the fresh request returns. Only the first entry is taken, and only when
     * GiftListAdapter.selectedGiftId is blank or "0", so an existing selection is kept; unlike the
     * code-101 branch it does not write selectedGiftId.
     */
    private void loadCachedPkGift() {
        // Same key the code-101 branch writes: the current user id plus a fixed suffix, so each
        // account has its own cache.
        String szResponse = PreferenceUtils.getString(ApplicationBase.getCurrentLoginInfo().getUserid() + "_asynctask_pk_list", "");
        if (!StringUtil2.isBlank(szResponse)) {
            LinkedList<PKGiftEntity> giftList = new ResponseParser().parsePKGiftList(szResponse);
            if (giftList != null) {
                if (giftList.size() > 0) {
                    PKGiftEntity giftEntity = giftList.get(0);
                    if (StringUtil2.isBlank(GiftListAdapter.selectedGiftId) || GiftListAdapter.selectedGiftId.equals("0")) {
                        pkGift = giftEntity;
                    }
                }
            }
        }
    }

    /**
     * Applies the cached "pkInit" JSON: for each of pktimes, punishs, punishtimes and titles that
     * is present, the array becomes that option list and its first entry becomes the current
     * choice and its label. It writes into the text views, so it must run after onCreateView has
     * bound them. A malformed field throws and stops the rest, keeping whatever was applied before
     * it.
     */
    private void loadPkInitConfig() {
        String szResponse = PreferenceUtils.getString("pkInit", "");
        if (!StringUtil2.isBlank(szResponse)) {
            try {
                JSONObject initBean = new JSONObject(szResponse);
                if (initBean.has("pktimes")) {
                    String szPkTimes = initBean.getString("pktimes");
                    // An empty array replaces the list but leaves the current choice as it was.
                    pkTimeOptions = gson.fromJson(szPkTimes, List.class);
                    if (pkTimeOptions != null && pkTimeOptions.size() > 0) {
                        pkTime = pkTimeOptions.get(0);
                        updatePkTimeText(pkTime);
                    }
                }
                if (initBean.has("punishs")) {
                    String szPunishContent = initBean.getString("punishs");
                    punishContentOptions = gson.fromJson(szPunishContent, List.class);
                    if (punishContentOptions != null && punishContentOptions.size() > 0) {
                        punishContent = punishContentOptions.get(0);
                        punishContentText.setText(punishContent);
                    }
                }
                if (initBean.has("punishtimes")) {
                    String szPunishTime = initBean.getString("punishtimes");
                    punishTimeOptions = gson.fromJson(szPunishTime, List.class);
                    if (punishTimeOptions != null && punishTimeOptions.size() > 0) {
                        punishTime = punishTimeOptions.get(0);
                        updatePunishTimeText();
                    }
                }
                if (initBean.has("titles")) {
                    String szTitle = initBean.getString("titles");
                    titleOptions = gson.fromJson(szTitle, List.class);
                    if (titleOptions != null && titleOptions.size() > 0) {
                        title = titleOptions.get(0);
                        titleText.setText(title);
                    }
                }
                // When is_hidden_pk_select is "1", both punishment rows are hidden and the content
                // panel shrinks to 306dp; any other value, or no key at all, shows them and sets
                // 400dp. The height changes only with an activity attached, but the params are set
                // back either way.
                if (initBean.has("is_hidden_pk_select")) {
                    if("1".equals(initBean.optString("is_hidden_pk_select"))){
                        if (punishContentLayout != null) punishContentLayout.setVisibility(View.GONE);
                        if (punishTimeLayout != null) punishTimeLayout.setVisibility(View.GONE);

                        if (contentLayout != null) {
                            // The cast requires contentLayout's layout params to be RelativeLayout
                            // params; anything else throws ClassCastException.
                            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                            if(getActivity()!=null){
                                mParams.height = DeviceUiUtils.dipToPx(getActivity(), 306);
                            }
                            contentLayout.setLayoutParams(mParams);
                        }
                    }else{
                        if (punishContentLayout != null) punishContentLayout.setVisibility(View.VISIBLE);
                        if (punishTimeLayout != null) punishTimeLayout.setVisibility(View.VISIBLE);

                        if (contentLayout != null) {
                            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                            if(getActivity()!=null){
                                mParams.height = DeviceUiUtils.dipToPx(getActivity(), 400);
                            }
                            contentLayout.setLayoutParams(mParams);
                        }
                    }
                }else{
                    if (punishContentLayout != null) punishContentLayout.setVisibility(View.VISIBLE);
                    if (punishTimeLayout != null) punishTimeLayout.setVisibility(View.VISIBLE);

                    if (contentLayout != null) {
                        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                        if(getActivity()!=null){
                            mParams.height = DeviceUiUtils.dipToPx(getActivity(), 400);
                        }
                        contentLayout.setLayoutParams(mParams);
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Passes the starting flag to CapStreamingActivity via onVoiceStateChanged; other hosts get no
     * notice. It is called on both transitions, so the host sees true when the start sequence
     * begins and false when its reply has been handled.
     */
    private void notifyStartingState() {
        if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity) getActivity()).onVoiceStateChanged(starting);
        }
    }

    /**
     * Shows the opponent's avatar and name only when both are non-blank and userAvatar is bound;
     * otherwise the default label set in onCreateView stays. Called from setAnchorUser and
     * onCreateView, so a user set before the view exists is shown once the view is created.
     */
    private void showAnchorUser() {
        if (anchorUser != null && !StringUtil2.isBlank(anchorUser.getAvatar()) &&
                !StringUtil2.isBlank(anchorUser.getNickname()) && userAvatar != null) {
            ImageLoader.getInstance().displayImage(anchorUser.getAvatar(), userAvatar, imageOptions);
            userNameText.setText(anchorUser.getNickname());
        }
    }

    /**
     * Appends the minute suffix except for "无", which is shown as is; for example "3" becomes
     * "3分钟".
     */
    private void updatePunishTimeText() {
        if ("无".equals(punishTime)) {
            punishTimeText.setText(punishTime);
        } else {
            punishTimeText.setText(punishTime + "分钟");
        }
    }

    /**
     * Same rule as updatePunishTimeText, but takes the value as a parameter so refreshPkTime can
     * show PKGiftListFragment.selectedTime without storing it in pkTime.
     */
    private void updatePkTimeText(String time) {
        if ("无".equals(time)) {
            pkTimeText.setText(time);
        } else {
            pkTimeText.setText(time + "分钟");
        }
    }

    /**
     * Shows pkTime unless it is blank or "0分钟", in which case PKGiftListFragment.selectedTime is
     * shown instead; pkTime itself is left unchanged. With pkTimeText unbound, as when setPkTime
     * is called before onCreateView, nothing is shown.
     */
    private void refreshPkTime() {
        if (!StringUtil2.isBlank(pkTime)) {
            if (pkTimeText != null) {
                if (StringUtil2.isNotBlank(pkTime) && !pkTime.equals("0分钟")) {
                    updatePkTimeText(pkTime);
                } else {
                    updatePkTimeText(PKGiftListFragment.selectedTime);
                }
            }
        } else {
            if (pkTimeText != null) {
                updatePkTimeText(PKGiftListFragment.selectedTime);
            }
        }
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPkGift(PKGiftEntity pkGift) {
        this.pkGift = pkGift;
    }

    /**
     * Refreshes the avatar and name at once; before onCreateView, showAnchorUser skips the update
     * because userAvatar is still null.
     */
    public void setAnchorUser(LiveUsersEntity anchorUser) {
        this.anchorUser = anchorUser;
        showAnchorUser();
    }

    /**
     * Also refreshes the label when the view is already bound.
     */
    public void setPkTime(String pkTime) {
        this.pkTime = pkTime;
        refreshPkTime();
    }

    /**
     * The callback receives code 1000 with null data when the close view is tapped.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created for the room avatar
     * and name to appear.
     */
    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * No work on visibility changes or lazy loading; all loading starts in onCreateView.
     */
    @Override
    public void onVisibleChanged(boolean isFirst) {

    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Receives every task reply, routed by requestCode, with the body under "resultStr"; replies
     * that arrive after the fragment has left its activity are dropped. Code 100 carries the PK
     * reply, 101 the gift list, 104 the reply that leads on to requestPk, and 105 the init config.
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> responseMap) {
        if(getActivity()==null){
            return;
        }
        if (100 == requestCode) {//pk
            try {
                String szResponse = (String) responseMap.get("resultStr");
                if (!StringUtil2.isBlank(szResponse)) {
                    JSONObject json_response = new JSONObject(szResponse);
                    // A reply without errno keeps -1 and takes the failure path.
                    int errno = -1;
                    if (json_response.has("errno")) {
                        errno = json_response.getInt("errno");
                    }
                    if (errno == 0) {
                        // Without a roomtoken nothing happens, even when errno is 0.
                        if (json_response.has("roomtoken")) {
                            String roomToken = json_response.getString("roomtoken");
                            String stream_id = "";
                            if (json_response.has("stream_id")) {
                                stream_id = json_response.getString("stream_id");
                            }
                            // Only a non-empty stream id goes through decryptServerString, so an
                            // absent id stays "".
                            if (StringUtils2.isNotEmpty(stream_id)) {
                                stream_id = DeviceUiUtils.decryptServerString(stream_id);
                            }
                            // LiveAnchorActivity starts the PK in place and stays open; any other
                            // host is finished, after CapStreamingActivity, if it is one, has
                            // received the token and started the PK activity.
                            if (getActivity() instanceof LiveAnchorActivity) {
                                ((LiveAnchorActivity) getActivity()).readyStartPk(stream_id, roomId);
                            } else {
                                if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
                                    ((CapStreamingActivity) getActivity()).setRoomToken(roomToken);
                                    ((CapStreamingActivity) getActivity()).startPkActivity(roomToken, roomId, false, stream_id);
                                }
                                getActivity().finish();
                            }
                        }
                    } else {
                        if (json_response.has("content")) {
                            ToastUtils.showMessage(json_response.optString("content"));
                        }
                        if (json_response.has("popup")) {
                            String popup = json_response.optString("popup");
                            // The popup string is parsed into a DialogButton and handed to
                            // DialogButtonHandler with the fixed argument 5, but a null, destroyed
                            // or finishing activity is skipped.
                            DialogButton button = new GsonParser().parse(popup, DialogButton.class);
                            if (button != null) {
                                if(getActivity()==null||getActivity().isDestroyed()||getActivity().isFinishing()){
                                    return;
                                }
                                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                                dialogButtonHandler.handleDialogButton(getActivity(), 5, "", button);
                            }
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
            // Cleared after the try, so a malformed reply still allows another attempt.
            requesting=false;
        } else if (101 == requestCode) {//pk礼物列表
            String szResponse = (String) responseMap.get("resultStr");
            if (!StringUtil2.isBlank(szResponse)) {
                // Cached under the per-user key before parsing, so loadCachedPkGift can restore it
                // on the next visit.
                PreferenceUtils.putString(ApplicationBase.getCurrentLoginInfo().getUserid() + "_asynctask_pk_list", szResponse);
                LinkedList<PKGiftEntity> giftList = new ResponseParser().parsePKGiftList(szResponse);
                if (giftList != null) {
                    if (giftList.size() > 0) {
                        PKGiftEntity giftEntity = giftList.get(0);
                        if (StringUtil2.isBlank(GiftListAdapter.selectedGiftId) || GiftListAdapter.selectedGiftId.equals("0")) {
                            pkGift = giftEntity;
                            // Records the default as the selection by joining the gift's two ids
                            // with +, so later replies and loadCachedPkGift keep it instead of
                            // replacing it.
                            GiftListAdapter.selectedGiftId = pkGift.getId_a() + pkGift.getId_b();
                        }
                    }
                }
            }
        } else if (104 == requestCode) {
            String szResponse = (String) responseMap.get("resultStr");
            if (!StringUtil2.isBlank(szResponse)) {
                // A null result skips straight to resetting starting.
                JSONObject responseBean = JsonUtils.parseJsonObject(szResponse, false);
                if (responseBean != null) {
                    if (responseBean.has("errno")) {
                        // On success the speaker state is switched on in CapStreamingActivity
                        // before the PK request goes out; on failure only the reply's content
                        // message is shown.
                        if (responseBean.optInt("errno") == 0) {//请求成功，发起pk
                            if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
                                ((CapStreamingActivity) getActivity()).onSpeakerStateChanged(true);
                            }
                            requestPk();
                        } else {
                            if (responseBean.has("content")) {
                                ToastUtils.show(responseBean.optString("content"));
                            }
                        }
                    }
                }
            }
            // Reset whatever the outcome, so the start sequence can run again.
            starting = false;
            notifyStartingState();
        } else if (105 == requestCode) {//pk初始化配置
            // Rereads the cached "pkInit" preference rather than parsing responseMap, so new
            // values appear only if that preference has been updated.
            loadPkInitConfig();
        }
    }

    /**
     * 关闭连麦后调用，请求成功后发起pk
     */
    public void requestPkStart() {
        // Runs one at a time and only with a room id; it sets starting and notifies the host
        // before sending, and the code-104 branch of onDataLoaded clears it.
        if(!starting&&!StringUtil2.isBlank(roomId)){
            starting = true;
            notifyStartingState();
            ContentTask contentTask = new ContentTask(this, roomId, "");
            contentTask.executeTask();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // userAvatar is bound to this id in onCreateView, so tapping the opponent avatar asks
            // the callback to close with code 1000.
            case R.id.iv_close:
                if (callback != null) {
                    callback.callback(1000, null);
                }
                break;
            case R.id.btn_start_pk:
                // Validation order: an opponent is required, an empty or "无" topic becomes "", a
                // duration is required, an empty or "无" punishment becomes "", and a punishment
                // needs a real punishment time. For example, punishment "脸上贴纸条" with time "无"
                // stops with a toast, while punishment "无" with time "无" passes.
                if (anchorUser == null) {
                    ToastUtils.show("请选择pk观众");
                    return;
                }
                if (StringUtil2.isBlank(title) || "无".equals(title)) {
                    title = "";
                }
                if (StringUtil2.isBlank(pkTime)) {
                    ToastUtils.show("请选择pk时长");
                    return;
                }
                if (StringUtil2.isBlank(punishContent) || "无".equals(punishContent)) {
                    punishContent = "";
                }
                if(StringUtil2.isNotBlank(punishContent)){
                    if ((StringUtil2.isBlank(punishTime) || "无".equals(punishTime))) {
                        ToastUtils.show("请选择惩罚时限");
                        return;
                    }
                }
                // When the host is already streaming (CapStreamingActivity) or live
                // (LiveAnchorActivity.isSelfLive), the request waits for the confirm dialog, which
                // ends that session first; otherwise the PK request is sent at once.
                boolean chargeFirstRemindRequest = true;
                if (getActivity() instanceof CapStreamingActivity) {
                    if (((CapStreamingActivity) getActivity()).isStreaming()) {
                        showConnectingDialog();
                        chargeFirstRemindRequest = false;
                    }
                } else if (getActivity() instanceof LiveAnchorActivity) {
                    if (((LiveAnchorActivity) getActivity()).isSelfLive) {
                        showConnectingDialog();
                        chargeFirstRemindRequest = false;
                    }
                }
                if (chargeFirstRemindRequest) {
                    requestPk();
                }
                break;
            case R.id.llayout_punish_content://惩罚
                // Each picker case hides the content panel while its picker is shown and shows it
                // again in the second listener's callback. The first listener sets
                // PickerUtil.confirmed, and only then does that callback copy the option at
                // PickerUtil.selectedIndex, so closing without confirming keeps the current
                // choice.
                if (!(punishContentOptions == null || punishContentOptions.size() <= 0)) {
                    contentLayout.setVisibility(View.GONE);
                    pickerDialog = PickerUtil.showPicker(getActivity(), punishContentOptions, "选择惩罚内容",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PickerUtil.confirmed = true;
                                    pickerDialog.y();
                                    pickerDialog.f();
                                }
                            }, new b() {
                                @Override
                                public void a(Object object) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    if (PickerUtil.confirmed) {
                                        // Both PickerUtil statics are reset after use, so the next
                                        // picker, whichever list it shows, starts unconfirmed at
                                        // index 0.
                                        punishContent = punishContentOptions.get(PickerUtil.selectedIndex);
                                        punishContentText.setText(punishContent);
                                        PickerUtil.confirmed = false;
                                        PickerUtil.selectedIndex = 0;
                                    }

                                }
                            });
                    break;
                } else {
                    // With no options loaded the tap is ignored.
                    return;
                }
            case R.id.llayout_punish://惩罚时限
                if (!(punishTimeOptions == null || punishTimeOptions.size() <= 0)) {
                    contentLayout.setVisibility(View.GONE);
                    pickerDialog = PickerUtil.showPicker(getActivity(), punishTimeOptions, "选择惩罚时限",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PickerUtil.confirmed = true;
                                    pickerDialog.y();
                                    pickerDialog.f();
                                }
                            }, new b() {
                                @Override
                                public void a(Object object) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    if (PickerUtil.confirmed) {
                                        punishTime = punishTimeOptions.get(PickerUtil.selectedIndex);
                                        updatePunishTimeText();
                                        PickerUtil.confirmed = false;
                                        PickerUtil.selectedIndex = 0;
                                    }
                                }
                            });
                    break;
                } else {
                    return;
                }
            case R.id.llayout_title:
                if (!(titleOptions == null || titleOptions.size() <= 0)) {
                    contentLayout.setVisibility(View.GONE);
                    pickerDialog = PickerUtil.showPicker(getActivity(), titleOptions, "选择主题",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PickerUtil.confirmed = true;
                                    pickerDialog.y();
                                    pickerDialog.f();
                                }
                            }, new b() {
                                @Override
                                public void a(Object object) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    if (PickerUtil.confirmed) {
                                        title = titleOptions.get(PickerUtil.selectedIndex);
                                        titleText.setText(title);
                                        PickerUtil.confirmed = false;
                                        PickerUtil.selectedIndex = 0;
                                    }
                                }
                            });
                    break;
                } else {
                    return;
                }
            // Clicks on the content panel itself have no action.
            case R.id.llayout_content:
                break;
            case R.id.llayout_pk_time://pk时限
                if (!(pkTimeOptions == null || pkTimeOptions.size() <= 0)) {
                    contentLayout.setVisibility(View.GONE);
                    pickerDialog = PickerUtil.showPicker(getActivity(), pkTimeOptions, "选择PK时限",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PickerUtil.confirmed = true;
                                    pickerDialog.y();
                                    pickerDialog.f();
                                }
                            }, new b() {
                                @Override
                                public void a(Object object) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    if (PickerUtil.confirmed) {
                                        pkTime = pkTimeOptions.get(PickerUtil.selectedIndex);
                                        updatePkTimeText(pkTime);
                                        PickerUtil.confirmed = false;
                                        PickerUtil.selectedIndex = 0;
                                    }
                                }
                            });
                    break;
                } else {
                    return;
                }
        }
    }

    /**
     * Reassigned by each picker case; the first listeners read this field when clicked, so they
     * act on the most recently shown picker.
     */
    com.bigkoo.pickerview.a.d pickerDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Avatars are decoded as RGB_565, rounded with a 180dp radius, cached in memory and on
        // disk, and show male_default while loading or on failure; the dp conversion uses
        // getActivity, so the fragment must be attached here.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(
                new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(getActivity(), 180))).showImageOnLoading(
                R.drawable.male_default).showImageOnFail(R.drawable.male_default).cacheInMemory(true).cacheOnDisc(
                true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views and wires each row to onClick, shows room and opponent data, loads the
        // caches, then refreshes from the network; the cache loads must follow the bindings
        // because they write into the text views.
        View view = inflater.inflate(R.layout.fragment_pk_setting, container, false);
        roomNameText = view.findViewById(R.id.tv_pk_room_name);
        userNameText = view.findViewById(R.id.tv_pk_user_name);
        userNameText.setText("选择上麦观众");//默认
        titleLayout = view.findViewById(R.id.llayout_title);
        titleText = view.findViewById(R.id.tv_pk_title);
        titleLayout.setOnClickListener(this);
        punishContentLayout = view.findViewById(R.id.llayout_punish_content);
        punishContentText = view.findViewById(R.id.tv_punish_content);
        punishContentLayout.setOnClickListener(this);
        punishTimeLayout = view.findViewById(R.id.llayout_punish);
        punishTimeText = view.findViewById(R.id.tv_punish_time);
        punishTimeLayout.setOnClickListener(this);
        roomAvatar = view.findViewById(R.id.iv_gift_list_avatar);
        // The opponent avatar is bound from iv_close, so it doubles as the close control in
        // onClick.
        userAvatar = view.findViewById(R.id.iv_close);
        userAvatar.setOnClickListener(this);

        pkTimeLayout = view.findViewById(R.id.llayout_pk_time);
        pkTimeLayout.setOnClickListener(this);
        contentLayout = view.findViewById(R.id.llayout_content);
        contentLayout.setOnClickListener(this);

        pkTimeText = view.findViewById(R.id.tv_pk_time);

        startPkButton = view.findViewById(R.id.btn_start_pk);
        startPkButton.setOnClickListener(this);

        // The room avatar and name are shown only when both are non-blank.
        if (roomInfo != null) {
            if (!StringUtil2.isBlank(roomInfo.getAvatar()) && !StringUtil2.isBlank(
                    roomInfo.getNickname())) {
                ImageLoader.getInstance().displayImage(roomInfo.getAvatar(), roomAvatar,
                        imageOptions);
                roomNameText.setText(roomInfo.getNickname());
            }
        }

        showAnchorUser();
        refreshPkTime();
        loadCachedPkGift();
        loadPkInitConfig();
        //每次进入页面都请求一下，刷新最新的数据
        new IntPairRequestTask(this).executeTask("" + pageIndex, "" + pageSize);
        new PkInitConfigTask(this).executeTask();
        return view;
    }

    /**
     * These lifecycle overrides only log the state change after calling through to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogs.e("Morgan", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogs.e("Morgan", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogs.e("Morgan", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogs.e("Morgan", "onStop");
    }


    /**
     * Asks the user to end the current link before a PK. Confirming stops the conference or live
     * session in the host activity, then calls requestPkStart; cancel does nothing, so no PK is
     * started.
     */
    private void showConnectingDialog() {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitleText("温馨提示");
        liveTipsFragmentDialog.setContentText("亲，你正在连麦，需要先关闭连麦才能创建pk");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setConfirmText("确定");
        liveTipsFragmentDialog.setClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String from) {
                if (getActivity() instanceof CapStreamingActivity) {
                    ((CapStreamingActivity) getActivity()).stopConferenceIfNeeded();
                    requestPkStart();
                } else if (getActivity() instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity)getActivity()).stopLiveSession(true, true);
                    requestPkStart();
                }
            }

            @Override
            public void cancel() {

            }
        });
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }
}
