/*
 * Shows a red packet popup for a live room or a chat, either as a closed envelope the user taps or
 * as a result card. The packet and the mode come from the fragment arguments read in onCreate, and
 * onCreateView binds the views and picks the first state through showState. A tap on the envelope
 * starts a repeating flip animation and a grab request. The reply comes back through onDataLoaded,
 * is parsed by handleResponse, is written into the packet and published on the event bus, and is
 * then shown and closed automatically after three seconds. A share-result broadcast, and for cash
 * packets a countdown, both switch the card to state 5, and closing is requested by broadcast.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.ScreenUtil;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.live.task.LoggedStringTask;
import com.obdario.live.task.RawStringTask;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.StateHolder;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间的红包界面
 * 使用showindex控制 显示动画还是结果
 */
public class LiveRedPacketShowFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback {
    /**
     * 显示的样式
     * 0: 显示动画界面
     * 1：领取成功
     * 2：现金红包，分享并领取
     * 3：请求错误
     * 4：红包已过期，可再抢
     * 5: 有结果判断领取是否成功显示不同类型
     */

    private boolean fromNewChat = false;
    /**
     * Public and static, so it outlives this instance; it is set to 1 just before the share screen
     * is opened.
     */
    public static int sharedFlag = 0;// 0 不是刚分享，1 刚分享；
    /**
     * Packet from the arguments; handleResponse and the mark methods change it in place, so the
     * object published on the event bus carries the new status and amounts.
     */
    private LiveRedPacket redPacket = null;
    private ImageView closeIcon;
    private ImageView closeIconBack;
    private ImageView packetImage;
    private ImageView avatarImage;
    private ImageView avatarImageBack;
    private View rootView;
    private TextView unitText;
    private TextView resultDetail;
    /**
     * Created only when apiIndex is 2.
     */
    private CountDownHelper countdownTimer;
    private TextView amountText;
    private TextView shareButton;
    private TextView actionText;
    private TextView contentText;
    private TextView statusText;
    private TextView nameTextFront;
    private TextView nameTextBack;
    private LinearLayout closeArea;
    private LinearLayout envelopeLayout;
    private LinearLayout resultLayout;
    private TextView resultTitle;
    /**
     * Set on the first envelope tap and cleared in onDataLoaded, so repeated taps while a request
     * is pending start no second flip or request.
     */
    private boolean opening;
    /**
     * Set once a non-empty reply arrives; the flip loop in rotateCard stops when it sees true.
     */
    private boolean requestDone;
    /**
     * Passed to LoggedStringTask with the grab request; it comes in only through setPacketId.
     */
    private String packetId;
    /**
     * Last errno from the server, kept across requests: after "100" the share button retries, and
     * requestPacket sends "1" as its second parameter.
     */
    private String errorCode = "";
    /**
     * Forwarded to the share activity as share_roomid.
     */
    private String shareRoomId = "";
    private String goldNum = "";
    private String packetType = "";
    /**
     * Controls actionText in showState, which shows it only when this is non-blank and not "1"; a
     * "109" reply forces it to "0".
     */
    private String fromType = "";
    /**
     * A blank value or a zero form ("0", "0.0", "0.00") makes the share text for share packets
     * leave out the amount.
     */
    private String moneySum = "";
    /**
     * Two option sets with the same settings, one for the front avatar and one for the back
     * avatar, built in onCreate.
     */
    private DisplayImageOptions displayOptions = null;
    private DisplayImageOptions displayOptionsBack = null;
    private int apiIndex = 0;//进入类型判断 0 收红包，1 是分享红包，2 是现金红包
    private int showIndex = 0;//红包的样式显示，0 显示没有结果，1 显示结果
    /**
     * Filled from the shareReslut argument or from the reslut extra of the share-result broadcast;
     * in state 5 only the value 1 counts as a claimed cash packet.
     */
    private int shareResult = 0;//分享结果

    /**
     * Called from onCreate and undone in onDestroy; it does nothing when the fragment has no
     * activity.
     */
    public void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.showShareResultNotice);
        if (getActivity() != null) {
            getActivity().registerReceiver(resultReceiver, intentFilter);
        }
    }

    /**
     * Receives the share result and redraws the card as state 5.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.showShareResultNotice.equals(action)) {
                int index = intent.getIntExtra("index", 0);
                // A missing extra yields -1, which state 5 treats like any value other than 1.
                int result = intent.getIntExtra("reslut", -1);
                shareResult = result;
                try {
                    showState(5, "");
                } catch (Exception e) {

                }
            }
        }
    };

    //销毁
    Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted 3 seconds after a result is shown; it is removed on retry, on viewing luck,
            // and in onDestroy.
            dismiss();
        }
    };

    /**
     * Handles taps on the views bound in onCreateView; the root view and redpacket_layout also use
     * it but match no case, so taps there do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.redpacket_rell:
                    //点击红包
                    if (!opening) {
                        // The zero-length rotateCard call only starts the flip loop; the request
                        // is sent 250 ms after the loop begins.
                        opening = true;
                        rotateCard(0, 0, 0);
                        packetImage.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                requestPacket();
                            }
                        }, 250);

                    }
                    break;
                case R.id.ll_closeArea:
                    dismiss();
                    break;
                case R.id.btn_del:
                case R.id.btn_del_up: {
                    //点击关闭
                    AppLogs.log("======apiIndex====" + apiIndex + "  isShowing=" + ContentFragment.openFragmentCount);
                    dismiss();
                    break;
                }
                case R.id.tv_share: {
                    //重试或者分享
                    if (apiIndex == 0 && StringUtil2.isNotBlank(errorCode) && "100".equals(errorCode)) {
                        handler.removeCallbacks(closeRunnable);
                        showState(0, "");
                        rotateCard(0, 0, 0);
                        requestPacket();
                    } else {
                        // Any other case opens the share screen with a share entity of type "1".
                        Intent it = new Intent(getActivity(), LiveShareActivity.class);
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareType("1");
                        if (apiIndex == 1) {
                            // Example: moneySum "0.00" gives the generic invitation text with no
                            // amount, while "5" puts the goldnum and the grabbed-in-live text into
                            // the entity.
                            if (StringUtil2.isBlank(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)) {
                                shareEntity.setObj2("快来和我一起看直播抢现金红包");
                            } else {
                                shareEntity.setObj1(redPacket.getGoldnum());
                                shareEntity.setObj2(StateHolder.getStrings().getGrabbedInLiveText());
                            }
                        } else {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(StateHolder.getStrings().getGrabbedInLiveText());
                        }
                        sharedFlag = 1;
                        // Saved so that state 5 can show the amount after a successful share; for
                        // non-cash packets showState reads _share_nums rather than redPacket.
                        PreferenceUtils.putString("_share_nums", redPacket.getGoldnum());
                        it.putExtra("from", 3);
                        it.putExtra("shareEntity", shareEntity);
                        it.putExtra("share_roomid", shareRoomId);
                        startActivity(it);
                        AnalyticsEvents.trackEventById(87);
                    }
                    break;
                }

                case R.id.tv_info: {
                    //点击查看手气
                    AppLogs.log("===========查看红包手气===========");
                    // Sends closeNotice with index 4 and the packet, and in chat also asks the
                    // current chat activity to remove the popup; it does not call dismiss, and it
                    // cancels the auto-close.
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 4);
                    if (redPacket != null) {
                        intent.putExtra("data", redPacket);
                    }
                    ApplicationBase.instance.sendBroadcast(intent);
                    if (fromNewChat) {
                        if (NewChatBaseActivity.current != null) {
                            NewChatBaseActivity.current.dismissRedPacket();
                        }
                    }
                    handler.removeCallbacks(closeRunnable);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Carries the delayed auto-close posted by handleResponse.
     */
    private Handler handler = new Handler();

    /**
     * Spins packetImage about its centre. Index 0 gives a zero-length animation and index 1 a 400
     * ms turn. Each time an animation ends while requestDone is still false, rotateCard(1, 0, 360)
     * is called, so the image keeps turning in 400 ms turns until a reply arrives. Once
     * requestDone is true, the image is hidden instead and no animation is attached to it.
     */
    private void rotateCard(int index, float fromDegrees, float toDegrees) {
        final float centerX = packetImage.getWidth() / 2f;
        final float centerY = packetImage.getHeight() / 2f;
        Rotate3dAnimation anim = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 0f, true);
        anim.setDuration(index == 0 ? 0 : 400L);
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!requestDone) {
                    rotateCard(1, 0, 360);
                }
            }
        });
        anim.start();
        if (!requestDone) {
            packetImage.setVisibility(View.VISIBLE);
            packetImage.startAnimation(anim);
        } else {
            //结束获取结果后不执行圆圈动画
            packetImage.setVisibility(View.GONE);
        }
    }

    /**
     * Closing is requested by broadcast. Non-cash modes send closeNotice with index 9 and the
     * current showIndex, and in chat they also call dismissRedPacket. Cash mode (apiIndex 2) sends
     * appShowCloseNotice with index 9.
     */
    private void dismiss() {
        if (apiIndex != 2) {
            Intent intent = new Intent(BroadcastActions.closeNotice);
            intent.putExtra("index", 9);
            intent.putExtra("showindex", showIndex);
            ApplicationBase.instance.sendBroadcast(intent);
            if (fromNewChat) {
                if (NewChatBaseActivity.current != null) {
                    NewChatBaseActivity.current.dismissRedPacket();
                }
            }
        } else {
            Intent intent = new Intent(BroadcastActions.appShowCloseNotice);
            intent.putExtra("index", 9);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    /**
     * Parses the grab reply and chooses the result state. An empty string is ignored. An
     * unparsable body or a blank errno shows state 3 and returns before any auto-close is
     * scheduled. Every other path ends by posting closeRunnable for 3 seconds, unless reading
     * packetstime throws a JSONException first.
     */
    private void handleResponse(String str) {
        try {
            AppLogs.e("Morgan", "str===" + str);
            if (!StringUtil2.isNotBlank(str)) {//返回为空时不处理
                return;
            }
            JSONObject jsonObj = JsonUtils.parseJsonObject(str, false);
            if (jsonObj == null)//解析后的对象为空
            {
                showState(3, "");
                return;
            }
            // Kept in the field, because the retry logic in the click handler and in requestPacket
            // reads it later.
            errorCode = jsonObj.optString("errno");
            String errorCode_msg = jsonObj.optString("content");
            JSONObject data = jsonObj.optJSONObject("data");
            if (!StringUtil2.isNotBlank(errorCode)) {//请求错误
                showState(3, errorCode_msg);
                return;
            } else if ("0".equals(errorCode)) {//领取成功则动态显示
                if (data != null) {
                    // Non-blank values are copied both into the fields and into redPacket, so the
                    // shared packet matches what is shown.
                    goldNum = data.optString("goldnum");
                    fromType = data.optString("fromtp");
                    packetType = data.optString("packetstp");
                    if (StringUtil2.isNotBlank(goldNum)) {
                        redPacket.setGoldnum(goldNum);
                        amountText.setText(goldNum);
                    }
                    if (StringUtil2.isNotBlank(packetType)) {
                        redPacket.setPacketstype(packetType);
                    }
                    if (data.has("moneysum")) {
                        try {
                            moneySum = data.getString("moneysum");
                        } catch (Exception e) {
                            AppLogs.log("===moneysum===" + e.getMessage());
                        }
                        if (StringUtil2.isNotBlank(moneySum)) {
                            redPacket.setMoneysum(moneySum);
                        }
                    }
                    errorCode_msg = data.optString("content");
                    // Example: packetstp "1" sets the unit to yuan and shows state 2 with the
                    // share-and-claim button; any other value, blank included, shows state 1.
                    if ("1".equals(packetType)) {//钱单位显示 钱包的
                        unitText.setText("元");
                        showState(2, errorCode_msg);
                    } else {
                        showState(1, errorCode_msg);
                    }

                    if (StringUtil2.isNotBlank(packetType) && "1".equals(packetType)) {//钱包
                        // The detail id is saved in preferences only when it is present.
                        String pkdtlId = data.optString("pkdtlid");
                        if (StringUtil2.isNotBlank(pkdtlId)) {
                            PreferenceUtils.putString("pkdtlid", pkdtlId);
                        }
                    }
                    // The packet time is re-broadcast together with the packet's userid.
                    if (data.has("packetstime")) {//红包有效时间之类的
                        String packetsTime = data.getString("packetstime");
                        if (!StringUtil2.isBlank(packetsTime)) {
                            Intent it = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                            it.putExtra("packetstime", packetsTime);
                            it.putExtra("userid", redPacket.getUserid());
                            ApplicationBase.instance.sendBroadcast(it);
                        }
                    }
                }
                // Runs even when data is missing, so the packet is still marked received, with the
                // content message or the default received label.
                markReceived(errorCode_msg);
                CommonUtils.refreshIfZero(packetType);
            } else {//其他错误码
                // "100" marks the packet expired and shows state 4 with the greeting and a retry
                // button. "107" marks it received and shows state 3. "109" marks it closed, sets
                // fromType to "0" so actionText stays visible, and shows state 3. "200" only marks
                // it received and leaves the card unchanged. Any other code marks it expired and
                // shows state 3.
                if ("100".equals(errorCode)) {
                    markExpired();
                    showState(4, getGreeting());
                } else if ("107".equals(errorCode)) {
                    markReceived(errorCode_msg);
                    showState(3, errorCode_msg);
                } else if ("109".equals(errorCode)) {
                    markClosed();
                    fromType = "0";
                    showState(3, errorCode_msg);
                } else if ("200".equals(errorCode)) {
                    markReceived(errorCode_msg);
                } else {
                    markExpired();
                    showState(3, errorCode_msg);
                }
            }
            handler.postDelayed(closeRunnable, 3000);// 显示结果后延时销毁
        } catch (JSONException e) {
            AppLogs.e("Morgan", "error===" + e.getLocalizedMessage());
        }
    }

    /**
     * 请求抢红包接口
     */
    private void requestPacket() {
        // Cash mode and a null packet send nothing. Mode 1 sends only the packet's userid through
        // RawStringTask. Other modes send packetsid, the retry flag ("1" after errno "100",
        // otherwise empty) and the scene type as text through LoggedStringTask tagged 100. Blank
        // ids become empty strings.
        if (redPacket != null && apiIndex != 2) {
            if (apiIndex == 1) {
                new RawStringTask(this).executeTask(new String[]{!StringUtil2.isEmpty(redPacket.getUserid()) ? redPacket.getUserid() : ""});
            } else {
                new LoggedStringTask(this, 100, packetId).executeTask(new String[]{StringUtil2.isNotBlank(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "",
                        StringUtil2.isNotBlank(errorCode) && "100".equals(errorCode) ? "1" : "",
                        redPacket.getScene_type() + ""});
            }
        }
    }

    /**
     * Sets status 2 with a fixed description, then publishes the packet on the event bus under
     * chat_EVENT_CODE_003; does nothing for a null packet.
     */
    private void markExpired() {
        if (redPacket != null) {
            redPacket.setStatus(2);
            redPacket.setStatusDesc("该红包已超过24小时。如已领取，可在“收支记录”中查看");
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    /**
     * Sets status 1. A blank statusDesc falls back to RedPacket.LEFT_RECEIVED, or to
     * LEFT_RECEIVED2 when the accost button style is on, and the packet is then published as in
     * markExpired.
     */
    private void markReceived(String statusDesc) {
        if (redPacket != null) {
            redPacket.setStatus(1);
            String leftInfo = RedPacket.LEFT_RECEIVED;
            if (AccostManager.getInstance().isAccostButtonStyle()) {
                leftInfo = RedPacket.LEFT_RECEIVED2;
            }
            if (StringUtil2.isBlank(statusDesc)) {
                statusDesc = leftInfo;
            }
            redPacket.setStatusDesc(statusDesc);
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    /**
     * Sets status 3 with an empty description, then publishes the packet the same way.
     */
    private void markClosed() {
        if (redPacket != null) {
            redPacket.setStatus(3);
            redPacket.setStatusDesc("");
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    /**
     * Uses the packet's content when it is non-blank, otherwise a fixed greeting.
     */
    private String getGreeting() {
        if (redPacket != null && StringUtil2.isNotBlank(redPacket.getContent())) {
            return redPacket.getContent();
        }
        return "恭喜发财,大吉大利";
    }

    /**
     * Switches between the envelope (0) and the result layout (1 to 5) and sets texts and
     * visibility. Three rules then apply to every index: actionText is shown only for a non-blank
     * fromType other than "1"; for any index but 5, a non-blank toastText goes into resultDetail
     * and shows the title, while a blank one hides contentText and the title; and in chat mode
     * actionText is always hidden. Each call only overwrites what it touches, so settings from
     * earlier calls can remain.
     */
    private void showState(int index, String toastText) {
        if (index == 4) {//已过期，可再抢
            resultLayout.setVisibility(View.VISIBLE);
            envelopeLayout.setVisibility(View.GONE);
            if (StringUtil2.isNotBlank(toastText)) {
                resultDetail.setText(toastText);
            }
            shareButton.setText("10金币再抢");
            shareButton.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.INVISIBLE);
            unitText.setVisibility(View.INVISIBLE);
        } else if (index == 3) {//请求错误
            resultLayout.setVisibility(View.VISIBLE);
            envelopeLayout.setVisibility(View.GONE);
            // In share mode the error text becomes the title; otherwise the title is hidden here,
            // but the rule after the branches shows it again when toastText is non-blank.
            if (apiIndex == 1) {//分享
                resultTitle.setVisibility(View.VISIBLE);
                if (StringUtil2.isNotBlank(toastText)) {
                    resultTitle.setText(toastText);
                }
            } else {
                resultTitle.setVisibility(View.INVISIBLE);
            }

            // Also shown again by the later rule when toastText is non-blank.
            resultDetail.setVisibility(View.INVISIBLE);
            hideShareButton();
            amountText.setVisibility(View.INVISIBLE);
            unitText.setVisibility(View.INVISIBLE);
        } else if (index == 5) {//判断领取结果
            // Text and buttons here depend only on apiIndex and shareResult, never on toastText.
            resultLayout.setVisibility(View.VISIBLE);
            envelopeLayout.setVisibility(View.GONE);
            // Cash mode reads the amount from redPacket; a shareResult of 1 hides the share
            // button, and any other value keeps it.
            if (apiIndex == 2) {//现金红包
                resultTitle.setText("恭喜您成功领取现金红包");
                resultDetail.setText("现金可提现，邀请的人越多金额越大哦！");
                String goldnum = redPacket.getGoldnum();
                if (StringUtil2.isNotBlank(goldnum)) {
                    amountText.setText(goldnum);
                    amountText.setVisibility(View.VISIBLE);
                }
                unitText.setText("元");
                unitText.setVisibility(View.VISIBLE);
                resultTitle.setVisibility(View.VISIBLE);
                resultDetail.setVisibility(View.VISIBLE);
                if (shareResult == 1) {
                    hideShareButton();
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }
            } else {//分享红包
                // Share packets: on success the amount comes from _share_nums, saved when the
                // share screen was opened; on failure both the amount and the button are hidden.
                if (shareResult == 1) {
                    resultTitle.setText("恭喜您成功领取现金红包");
                    resultDetail.setText("现金可提现，邀请的人越多金额越大哦！");
                    String shareNums = PreferenceUtils.getString("_share_nums", "");
                    if (StringUtil2.isNotBlank(shareNums)) {
                        amountText.setText(shareNums);
                        amountText.setVisibility(View.VISIBLE);
                    }
                    unitText.setText("元");
                    unitText.setVisibility(View.VISIBLE);
                    resultTitle.setVisibility(View.VISIBLE);
                    resultDetail.setVisibility(View.VISIBLE);
                    hideShareButton();
                } else {
                    resultTitle.setText("现金红包领取失败");
                    resultDetail.setText("只有分享成功才能拿到现金红包哦！");
                    amountText.setVisibility(View.INVISIBLE);
                    unitText.setVisibility(View.INVISIBLE);
                    resultTitle.setVisibility(View.VISIBLE);
                    resultDetail.setVisibility(View.VISIBLE);
                    hideShareButton();
                }
            }
        } else if (index == 2) {//现金红包
            resultLayout.setVisibility(View.VISIBLE);
            envelopeLayout.setVisibility(View.GONE);
            if (StringUtil2.isNotBlank(toastText)) {
                resultDetail.setText(toastText);
            }
            shareButton.setText("分享并领取");
            shareButton.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
        } else if (index == 1) {//领取成功
            resultLayout.setVisibility(View.VISIBLE);
            envelopeLayout.setVisibility(View.GONE);
            if (StringUtil2.isNotBlank(toastText)) {
                resultDetail.setText(toastText);
            }
            // Without a packet amount, amountText keeps whatever text it already holds.
            if (redPacket != null && !StringUtil2.isBlank(redPacket.getGoldnum())) {
                amountText.setText(redPacket.getGoldnum());
            }
            amountText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            hideShareButton();
        } else if (index == 0) {//显示动画界面
            envelopeLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }
        // Example: fromType "2" shows actionText, while "1" or blank hides it.
        if (!StringUtil2.isBlank(fromType) && !"1".equals(fromType)) {//现场 红包无手气
            actionText.setVisibility(View.VISIBLE);
        } else {
            actionText.setVisibility(View.INVISIBLE);
        }
        if (index != 5) {//判断领取结果
            if (StringUtil2.isNotBlank(toastText)) {
                resultDetail.setText(toastText);
                resultDetail.setVisibility(View.VISIBLE);
                resultTitle.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.INVISIBLE);
                resultTitle.setVisibility(View.INVISIBLE);
            }
        }
        if (fromNewChat) {
            actionText.setVisibility(View.GONE);
        }
    }

    private void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Must be called before the envelope is tapped, or the request carries a null id.
     */
    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * Empty interface method.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset to 0 in onDestroy.
        ContentFragment.redPacketCount = 3;
        // Arguments must be set: the bundle is used without a null check, and onCreateView reads
        // redPacket without one too.
        Bundle bundle = getArguments();
        fromNewChat = bundle.getBoolean("fromNewchat");
        redPacket = (LiveRedPacket) bundle.getSerializable("redPacket");
        shareRoomId = bundle.getString("share_roomid", shareRoomId);
        apiIndex = bundle.getInt("apiIndex", 0);
        showIndex = bundle.getInt("showindex", 0);
        shareResult = bundle.getInt("shareReslut", 0);
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (displayOptionsBack == null) {
            displayOptionsBack = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        registerResultReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view used by showState is bound here, so showState must not run before this
        // method.
        View view = inflater.inflate(R.layout.popwindow_redpacket, container, false);
        rootView = view.findViewById(R.id.layout_root);
        rootView.setOnClickListener(clickListener);
        view.findViewById(R.id.redpacket_layout).setOnClickListener(clickListener);
        closeArea = (LinearLayout) view.findViewById(R.id.ll_closeArea);
        envelopeLayout = (LinearLayout) view.findViewById(R.id.ll_envelope_content);
        resultLayout = (LinearLayout) view.findViewById(R.id.ll_result_content);
        packetImage = (ImageView) view.findViewById(R.id.redpacket_rell);
        closeArea.setOnClickListener(clickListener);
        packetImage.setOnClickListener(clickListener);
        amountText = (TextView) view.findViewById(R.id.tv_MoneyResult);
        unitText = (TextView) view.findViewById(R.id.tv_unit);
        resultDetail = (TextView) view.findViewById(R.id.tv_Mark);
        shareButton = (TextView) view.findViewById(R.id.tv_share);
        actionText = (TextView) view.findViewById(R.id.tv_info);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        statusText = (TextView) view.findViewById(R.id.user_status);
        resultTitle = (TextView) view.findViewById(R.id.tv_title);
        nameTextFront = (TextView) view.findViewById(R.id.nameTextFront);
        nameTextFront.setText(StateHolder.getStrings().getSecretBookLabel());
        nameTextBack = (TextView) view.findViewById(R.id.nameTextBack);
        nameTextBack.setText(StateHolder.getStrings().getSecretBookLabel());
        closeIcon = (ImageView) view.findViewById(R.id.btn_del);
        closeIconBack = (ImageView) view.findViewById(R.id.btn_del_up);
        avatarImage = (ImageView) view.findViewById(R.id.head_image);
        avatarImageBack = (ImageView) view.findViewById(R.id.head_image_up);
        closeIcon.setOnClickListener(clickListener);
        closeIconBack.setOnClickListener(clickListener);
        actionText.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        // Share mode starts with actionText hidden.
        if (apiIndex == 1) {
            actionText.setVisibility(View.INVISIBLE);
        }
        if (StringUtil2.isNotBlank(redPacket.getAvatar())) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), avatarImage, displayOptions);
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), avatarImageBack, displayOptionsBack);
        }
        if (StringUtil2.isNotBlank(redPacket.getNickname())) {
            nameTextFront.setText(redPacket.getNickname());
            nameTextBack.setText(redPacket.getNickname());
        }
        if (StringUtil2.isNotBlank(redPacket.getContent())) {
            contentText.setText(redPacket.getContent());
            resultTitle.setText(redPacket.getContent());
        }
        // With showindex 1, cash mode starts on the envelope with a zero-length rotateCard, and
        // other modes go straight to state 5. Otherwise the envelope is shown.
        if (showIndex == 1) {//显示结果
            if (apiIndex == 2) {//现金红包
                showState(0, redPacket.getContent());
                rotateCard(0, 0, 0);
            } else {
                showState(5, redPacket.getContent());
            }
        } else {//正常进入
            showState(0, redPacket.getContent());
        }
        // Cash mode only: when the CountDownHelper, built with 2000 and 1000, finishes, the card
        // switches to state 5.
        if (apiIndex == 2) {
            countdownTimer = new CountDownHelper(2000, 1000);
            countdownTimer.setListener(new CountDownHelper.CountDownListener() {

                @Override
                public void onTick2(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    showState(5, redPacket.getContent());
                }
            });
            countdownTimer.start();
        }
        if (fromNewChat) {
            actionText.setVisibility(View.GONE);
        }
        // The stored status can override the first state. Status 0 shows state 1 with the stored
        // description only when the current user sent the packet. Status 1 shows state 1 whenever
        // a description exists. Status 2 keeps the envelope but replaces the packet image and
        // content with the description in statusText. Other values change nothing.
        if (redPacket != null) {
            switch (redPacket.getStatus()) {
                case 0:
                    if (StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(redPacket.getFromUserid())) {
                        if (!StringUtil2.isBlank(redPacket.getStatusDesc())) {
                            showState(1, redPacket.getStatusDesc());
                        }
                    }
                    break;
                case 1:
                    if (!StringUtil2.isBlank(redPacket.getStatusDesc())) {
                        showState(1, redPacket.getStatusDesc());
                    }
                    break;
                case 2:
                    if (!StringUtil2.isBlank(redPacket.getStatusDesc())) {
                        resultLayout.setVisibility(View.GONE);
                        envelopeLayout.setVisibility(View.VISIBLE);
                        packetImage.setVisibility(View.GONE);
                        contentText.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(redPacket.getStatusDesc());
                    }
                    break;
            }
        }
        // Example: at font scale 1.3, with dip2px returning 66 px for 22 dp, the detail margin
        // becomes 66 / 1.3 = 50 px; 180 px for 60 dp gives an amount margin of 138 px.
        if (ScreenUtil.getInstance().getFontScale() > 1) {//适配弹窗显示
            ViewGroup.MarginLayoutParams detailParams = (ViewGroup.MarginLayoutParams) resultDetail.getLayoutParams();
            detailParams.topMargin = (int) (DensityUtil.dip2px(resultDetail.getContext(), 22) / ScreenUtil.getInstance().getFontScale());
            resultDetail.setLayoutParams(detailParams);
            ViewGroup.MarginLayoutParams amountParams = (ViewGroup.MarginLayoutParams) amountText.getLayoutParams();
            amountParams.topMargin = (int) (DensityUtil.dip2px(amountText.getContext(), 60) / ScreenUtil.getInstance().getFontScale());
            amountText.setLayoutParams(amountParams);
        }
        // When both the font scale and the display scale are above 1, the root drops its fixed
        // height for wrap_content with a minimum of 364 dp.
        if (ScreenUtil.getInstance().getFontScale() > 1 && ScreenUtil.getInstance().getDisplayScale() > 1 && rootView != null) {//适配弹窗显示
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(params);
            rootView.setMinimumHeight(DensityUtil.dip2px(ApplicationBase.instance, 364));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the value set in onCreate.
        ContentFragment.redPacketCount = 0;
        if (resultReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(resultReceiver);
            // Nulled after unregistering, so a later call skips the unregister.
            resultReceiver = null;
        }
        if (closeIconBack != null) {
            closeIconBack.removeCallbacks(closeRunnable);
        }
        // 延时关闭是通过 handler 投递的，需从 handler 中移除
        handler.removeCallbacks(closeRunnable);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only flag 100 is handled. An empty result leaves requestDone false, so the flip loop keeps
     * running. opening is cleared in every case, so the envelope can be tapped again.
     */
    @Override
    public void onDataLoaded(int flag, Map<String, Object> resultMap) {
        if (flag == 100) {
            String resultStr = (String) resultMap.get("resultStr");
            AppLogs.e("Morgan", "resultStr===" + resultStr);
            if (StringUtil2.isNotBlank(resultStr)) {
                requestDone = true;
                handleResponse(resultStr);
            }
        }
        opening = false;
    }
}
