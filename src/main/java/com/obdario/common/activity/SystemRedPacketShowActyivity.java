/*
 * Shows a red-packet dialog: an envelope cover the user taps, which spins while a request to open
 * the packet runs, then a result card with the amount, a message and an optional extra button.
 * Intent extras (redPacket, apiIndex, showindex, shareReslut, tag_info) decide which request task
 * runs and which numbered state showState draws first. The request tasks report back through
 * onDataLoaded, which sets resultReceived so the spin loop in rotateEnvelope stops, and passes the
 * JSON to handleRedPacketResponse to update the packet, preferences and card. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, redraws state 5 when a share result
 * arrives, and a successful response schedules finish after three seconds.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.StateHolder;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.task.LoggedStringTask;
import com.obdario.live.task.RawStringTask;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataCallback so the request tasks, which receive this activity, can hand their result
 * to onDataLoaded; the item-click interface is implemented with an empty body.
 */
public class SystemRedPacketShowActyivity extends FragmentActivity implements AdapterView.OnItemClickListener, DataCallback {

    /**
     * Set to 1 in the sure-button handler just before the share screen is started; being static,
     * the value outlives this instance.
     */
    public static int shareFlag;

    private RelativeLayout cardLayout;
    private LinearLayout openArea;
    private LinearLayout coverLayout;
    private LinearLayout resultLayout;
    private LinearLayout contentLayout;
    private ImageView envelopeImage;
    private TextView    viewLuckButton;
    private TextView    shareButton;
    private TextView    contentView;
    private TextView    titleView;
    private TextView    nicknameView;
    private TextView    nicknameBackView;
    private TextView amountView;
    private TextView unitView;
    private TextView messageView;
    private ImageView closeButton;
    private ImageView closeIcon;
    private ImageView avatarImage;
    private ImageView avatarBackImage;

    // 是否已经收到红包结果
    private boolean resultReceived;
    /**
     * Guards the envelope tap so a second tap while a request is pending starts no second spin or
     * request; onDataLoaded clears it whatever flag arrives.
     */
    private boolean packetOpening;
    /**
     * Created only when apiIndex is 2, and cancelled in onDestroy if it exists.
     */
    private CountDownHelper countDownTimer;

    /**
     * Read from the "redPacket" extra; onCreate calls getters on it without a null check, so that
     * extra must be present.
     */
    private LiveRedPacket packet = null;
    /**
     * Holds the last "errno" from the server; the value "100" turns the sure button into a retry
     * and makes requestOpenPacket send "1" as its retry argument.
     */
    private String errorCode = "";
    private String roomId = "";
    private String goldNum ="";
    private String packetsType ="";
    private String fromType ="";
    private String moneySum = "";
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions avatarBlurOptions = null;
    /**
     * From the "apiIndex" extra: 1 sends RawStringTask with the user id, 2 sends no request and
     * shows the cash result from a timer, any other value sends LoggedStringTask.
     */
    private int apiIndex = 0;
    /**
     * From the "showindex" extra; 1 opens straight on state 5 unless apiIndex is 2.
     */
    private int showIndex = 0;
    /**
     * Starts from the "shareReslut" extra and is overwritten by the share-result receiver; state 5
     * treats only 1 as success.
     */
    private int shareResult = 0;
    private Gson gson = new Gson();
    /**
     * From the "tag_info" extra; when it has text, onCreate auto-taps the envelope and the request
     * uses the LoggedStringTask constructor that also takes this value.
     */
    private String tagInfo = "";

    /**
     * Lets onDestroy unregister the receiver only after registerShareReceiver has actually run.
     */
    private boolean receiverRegistered = false;
    private Button  extraButton;

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity is
     * alive.
     */
    public static SystemRedPacketShowActyivity instance = null;

    // 分享成功后的广播接收器

    private BroadcastReceiver shareResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents are ignored.
            if (intent == null) return;

            if (BroadcastActions.showShareResultNotice.equals(intent.getAction())) {

                intent.getIntExtra("index", 0);//shareIndex
                // A missing "reslut" extra defaults to -1, which state 5 treats as a failed share
                // like 0 does.
                int shareReslut = intent.getIntExtra("reslut", -1);
                // 0-失败,1-成功
                shareResult = shareReslut;
                if (shareResult == 1) {
                    // State 5 reads the just-stored shareResult itself to pick the success or
                    // failure text.
                    showState(5,"");
                }else {
                    showState(5,"");
                }
            }
        }
    };

    /**
     * One listener shared by the open area, envelope, close button and icon, view-luck and sure
     * buttons, dispatching on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.envelopeImage:
                    // rotateEnvelope(0,0,0) runs a zero-length rotation whose end callback starts
                    // the repeating 400 ms full turns; the request follows 250 ms after the spin
                    // is started.
                    if (false == packetOpening) {
                        packetOpening = true;
                        rotateEnvelope(0,0,0);
                        envelopeImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestOpenPacket();
                            }
                        }, 250);
                    }
                    break;
                case R.id.viewluckButton:

                    AppLogs.logInfo("===========查看红包手气===========");
                   // Broadcasts closeNotice with index 4 through the application instance; this
                   // activity does not finish itself here.
                   Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 4);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
                case R.id.close_button:
                case R.id.close_icon:
                    finish();
                    break;
                case R.id.sureButton:
                    // 重新开始或分享
                    if (0 == apiIndex && StringUtil2.isNotBlank(errorCode) && "100".equals(errorCode)) {
                        showState(0, "");
                        rotateEnvelope(0, 0, 0);
                        requestOpenPacket();
                    } else {
                        // In every other case the button launches LiveShareActivity with a
                        // ShareEntity of share type "1".
                        Intent i = new Intent(SystemRedPacketShowActyivity.this, LiveShareActivity.class);
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareType("1");
                        if (apiIndex == 1) {
                            // moneySum counts as empty when blank or exactly "0", "0.0" or "0.00";
                            // for example "0.00" sends only the fixed invite text with no obj1,
                            // while "1.50" sends the gold number and the cash share text.
                            if (!StringUtil2.isBlank(moneySum) && !"0".equals(moneySum) && !"0.0".equals(moneySum) && !"0.00".equals(moneySum)) {
                                shareEntity.setObj1(packet.getGoldnum());
                                shareEntity.setObj2(StateHolder.getStrings().getCashShareText());
                            } else {
                                shareEntity.setObj2("快来和我一起看直播抢现金红包");
                            }
                        } else {
                            shareEntity.setObj1(packet.getGoldnum());
                            shareEntity.setObj2(StateHolder.getStrings().getShareText());
                        }
                        // The "_share_nums" preference saved here is what state 5 shows as the
                        // amount when a later share result reports success with apiIndex other
                        // than 2.
                        shareFlag = 1;
                        PreferenceUtils.put("_share_nums", packet.getGoldnum());
                        i.putExtra("from", 3);
                        i.putExtra("shareEntity", shareEntity);
                        i.putExtra("share_roomid", roomId);
                        startActivity(i);
                        // Records analytics event id 87 once the share screen has been started.
                        AnalyticsEvents.trackEventById(87);
                    }

                    break;
            }
        }
    };

    /**
     * 信封旋转动画
     */
    private void rotateEnvelope(int step, float fromDegrees, float toDegrees) {
        // The pivot is the centre of the envelope image at the moment of the call.
        float centerX = envelopeImage.getWidth() / 2.0f;
        float centerY = envelopeImage.getHeight() / 2.0f;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees,centerX, centerY, 0.0f, true);
        // Step 0 gives a zero-length rotation used only to start the chain; each later step turns
        // 0 to 360 degrees in 400 ms. Trace: tap calls rotateEnvelope(0,0,0), which ends at once
        // and calls rotateEnvelope(1,0,360), repeating every 400 ms until resultReceived turns
        // true.
        rotation.setDuration(step == 0 ? 0 : 400);
        // fillAfter keeps the last frame on screen after each turn ends.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the next full turn; this is the only place the loop continues.
                if (!resultReceived) {
                    rotateEnvelope(1, 0, 360);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotation.start();
        // Once the result has arrived the envelope is hidden instead of animated, so the loop
        // stops on the next end callback.
        if (!resultReceived) {
            envelopeImage.setVisibility(View.VISIBLE);
            envelopeImage.startAnimation(rotation);
        } else {
            envelopeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Blank input does nothing. errno "0" applies the success data; any other non-blank errno or a
     * blank errno shows failure state 4 and returns early. Only the success path, including "0"
     * with no data object, reaches the timed finish and handlePacketsType. A JSONException from
     * the getString calls stops processing at that point, keeping whatever was already applied.
     */
    private void handleRedPacketResponse(String jsonStr) {
        try {

            if (StringUtil2.isNotBlank(jsonStr)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(jsonStr, false);
                if (null == jsonObject) {
                    // When JsonUtils yields no object, the failure state is drawn with empty
                    // content, so the message view keeps its previous text.
                    showState(4,"");
                    return;
                }

                // Kept in the field rather than a local so the retry button and requestOpenPacket
                // can see it later.
                errorCode = jsonObject.optString("errno");
                String content = jsonObject.optString("content");
                JSONObject jsonData = jsonObject.optJSONObject("data");

                if (StringUtil2.isNotBlank(errorCode)) {
                    if ("0".equals(errorCode)) {
                        // errno "0" with no "data" object skips every card update and goes
                        // straight to the timed finish.
                        if (null != jsonData) {
                            packet.setContent(jsonData.optString("content"));
                            goldNum = jsonData.optString("goldnum");
                            fromType = jsonData.optString("fromtp");
                            packetsType = jsonData.optString("packetstp");
                            if (StringUtil2.isNotBlank(goldNum)) {
                                amountView.setText(goldNum);
                                packet.setGoldnum(goldNum);
                                // Adds the won amount to the stored "goldcoin" total, both parsed
                                // with parseIntOrZero; for example a stored "120" plus goldnum
                                // "30" is saved as "150".
                                PreferenceUtils.put("goldcoin", (StringUtil2.parseIntOrZero(PreferenceUtils.get("goldcoin", "0"))+ StringUtil2.parseIntOrZero(goldNum))+"");
                            }
                            if (StringUtil2.isNotBlank(packetsType)) {
                                packet.setPacketstype(packetsType);
                            }
                            if (jsonData.has("moneysum")) {
                                // This read has its own try, so a failure here is only logged and
                                // the remaining steps still run.
                                try {
                                    moneySum = jsonData.getString("moneysum");
                                } catch (Exception e) {
                                    AppLogs.logInfo("===moneysum===" + e.getMessage());
                                }
                                if (StringUtil2.isNotBlank(moneySum)) {
                                    packet.setMoneysum(moneySum);
                                }
                            }
                            String retContent = getPacketContent();
                            // packetstp "1" marks a cash packet: the unit changes and state 2 is
                            // drawn; any other value draws coin state 1.
                            if ("1".equals(packetsType)) {// 领取现金红包
                                unitView.setText("元");
                                showState(2, retContent);
                            } else {
                                showState(1, retContent);
                            }

                            // For cash packets the "pkdtlid" value is stored in preferences when
                            // it is present.
                            if (StringUtil2.isNotBlank(packetsType) && "1".equals(packetsType)) {// 领取现金红包
                                String pkDetailId = jsonData.optString("pkdtlid");
                                if (StringUtil2.isNotBlank(pkDetailId)) {
                                    PreferenceUtils.put("pkdtlid", pkDetailId);
                                }
                            }
                            // A non-blank packetstime is broadcast as inviteRedPaperPacketsTime
                            // together with the packet's user id.
                            if (jsonData.has("packetstime")){
                                String packetstime = jsonData.getString("packetstime");
                                if (!StringUtil2.isBlank(packetstime)){
                                    Intent intent = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                                    intent.putExtra("packetstime", packetstime);
                                    intent.putExtra("userid",packet.getUserid());
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            }
                            if (jsonData.has("button")) {
                                String button = jsonData.getString("button");
                                // Gson turns the "button" string into a RedButtonBean; a bean with
                                // an empty title, or no bean, leaves extraButton hidden.
                                final RedButtonBean btn = gson.fromJson(button, RedButtonBean.class);
                                if (null != btn && !TextUtils.isEmpty(btn.getTitle())) {
                                    // 显示待配置按钮，需要将布局放大，将对应按钮进行展开
                                    ViewGroup.LayoutParams cardLayoutParams = cardLayout.getLayoutParams();
                                    // The card is raised to 374 dp to make room for the extra
                                    // button, which replaces the share button and message.
                                    cardLayoutParams.height = DeviceUiUtils.dipToPx(SystemRedPacketShowActyivity.this, 374.0f);
                                    cardLayout.setLayoutParams(cardLayoutParams);
                                    shareButton.setVisibility(View.GONE);
                                    messageView.setVisibility(View.GONE);
                                    extraButton.setVisibility(View.VISIBLE);
                                    extraButton.setText(btn.getTitle());
                                    extraButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A tap on a button whose URL is empty does nothing.
                                            if (!TextUtils.isEmpty(btn.getUrl())) {
                                                ConfigResponseParser.openUrl(btn.getUrl(), SystemRedPacketShowActyivity.this);
                                            }
                                        }
                                    });
                                } else {
                                    extraButton.setVisibility(View.GONE);
                                }
                            } else {
                                extraButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if ("100".equals(errorCode)) {// 抢红包失败
                            showState(4, getPacketContent());
                        } else {// 领取失败
                            showState(4, content);
                        }
                        return;
                    }
                } else {// 领取失败
                    showState(4, content);
                    return;
                }
                // Closes the dialog three seconds after a successful claim; onDestroy removes this
                // callback if the activity ends first.
                closeIcon.postDelayed(finishRunnable, 3000);
                CommonUtils.handlePacketsType(packetsType);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Sends nothing when packet is null or apiIndex is 2. The LoggedStringTask calls pass 100, the
     * flag onDataLoaded handles, plus three arguments: the packet id or "", "1" if the last errno
     * was "100" else "", and the scene type as text.
     */
    private void requestOpenPacket() {
        if (null != packet) {
            if (apiIndex != 2) {
                if (apiIndex == 1) {
                    new RawStringTask(this).execute(new String[]{!StringUtil2.isEmpty2(packet.getUserid()) ? packet.getUserid() : ""});
                } else if (StringUtils2.hasText(tagInfo)) {
                    new LoggedStringTask(SystemRedPacketShowActyivity.this, tagInfo, 100)
                            .execute(new String[]{
                                    StringUtil2.isNotBlank(packet.getPacketsid()) ? packet.getPacketsid() : "",
                                    (StringUtil2.isNotBlank(errorCode)) && "100".equals(errorCode) ? "1" : "",
                                    packet.getScene_type()+""});
                } else {
                    new LoggedStringTask(SystemRedPacketShowActyivity.this, 100)
                            .execute(new String[]{
                                    StringUtil2.isNotBlank(packet.getPacketsid()) ? packet.getPacketsid() : "",
                                    (StringUtil2.isNotBlank(errorCode)) && "100".equals(errorCode) ? "1" : "",
                                    packet.getScene_type()+""});
                }
            }
        }
    }

    /**
     * Kept in a field so onDestroy can remove the same instance from closeIcon.
     */
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Falls back to a fixed greeting when the packet is null or its content is blank.
     */
    private String getPacketContent() {
        if (null != packet && StringUtil2.isNotBlank(packet.getContent())) {
            return packet.getContent();
        } else {
            return "恭喜发财,大吉大利";
        }
    }

    /**
     * States: 0 cover, 1 coin result, 2 cash result, 4 failure, 5 share outcome. After the state
     * branch, the view-luck button is hidden, and for every state except 5 the content is copied
     * into the content and title views while both are hidden. Other numbers run only that trailing
     * part.
     */
    private void showState(int state, String content) {
        // Failure keeps the amount and unit INVISIBLE, so they still take layout space, and blank
        // content leaves the previous message in place.
        if (state == 4) { // 失败
            resultLayout.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            if (StringUtil2.isNotBlank(content)) {
                messageView.setText(content);
            }
            shareButton.setText("10金币再抢");
            hideShareButton();
            amountView.setVisibility(View.INVISIBLE);
            unitView.setVisibility(View.INVISIBLE);
        } else if (state == 5) {
            resultLayout.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            // For apiIndex 2 the amount shown comes from the packet's goldnum with the yuan unit,
            // whatever shareResult holds.
            if (2 == apiIndex) {

                titleView.setText("恭喜您成功领取现金红包");
                messageView.setText("现金可提现，邀请的人越多金额越大哦！");
                LiveRedPacket tagRedPacket = packet;
                if (null != tagRedPacket) {
                    String amount = tagRedPacket.getGoldnum();
                    if (StringUtil2.isNotBlank(amount)) {
                        amountView.setText(amount);
                        amountView.setVisibility(View.VISIBLE);
                    }
                }
                unitView.setText("元");
                unitView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                if (1 == shareResult) {
                    hideShareButton();
                } else {
                    hideShareButton();
                }

            } else {
                // Otherwise the amount comes from the "_share_nums" preference saved when the
                // share screen was launched; a failed share hides the amount and shows the
                // share-required text.
                if (1 == shareResult) {
                    titleView.setText("恭喜您成功领取现金红包");
                    messageView.setText("现金可提现，邀请的人越多金额越大哦！");
                    String shareNum = PreferenceUtils.get("_share_nums", "");
                    if (StringUtil2.isNotBlank(shareNum)) {
                        amountView.setText(shareNum);
                        amountView.setVisibility(View.VISIBLE);
                    }
                    unitView.setText("元");
                    unitView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    hideShareButton();
                } else {
                    titleView.setText("现金红包领取失败");
                    messageView.setText("只有分享成功才能拿到现金红包哦！");
                    amountView.setVisibility(View.INVISIBLE);
                    unitView.setVisibility(View.INVISIBLE);
                    titleView.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    hideShareButton();
                }
            }
        } else if (state == 2) { // 收到红包成功
            resultLayout.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            if (StringUtil2.isNotBlank(content)) {
                messageView.setText(content);
            }
            shareButton.setText("分享并领取");
            hideShareButton();
            amountView.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.VISIBLE);
        } else if (state == 1) { // 收到红包成功
            resultLayout.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            messageView.setText(StringUtil2.isBlank(content) ? "" : content);
            amountView.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.VISIBLE);
            hideShareButton();
        } else if (state == 0) { // 初始状态
            coverLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }
        if (StringUtil2.isBlank(fromType) || "1".equals(fromType)){
            viewLuckButton.setVisibility(View.INVISIBLE);
        }else {
            viewLuckButton.setVisibility(View.INVISIBLE);
        }
        // State 5 skips this so its own title and message are not overwritten by the content.
        if (state != 5) {
            if (StringUtil2.isNotBlank(content)) {
                contentView.setText(content);
                contentView.setVisibility(View.GONE);
                titleView.setText(content);
                titleView.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the views' space when there is no content, while GONE above
                // removes them.
                contentView.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * GONE also removes the share button from the layout, so the views below it move up.
     */
    private void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Called once from onCreate; the flag it sets lets onDestroy unregister exactly once.
     */
    public void registerShareReceiver() {
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.showShareResultNotice);
        registerReceiver(shareResultReceiver, intentFilter);
    }

    @Override
    public void onDataLoaded(int resultFlag, Map<String, Object> uiData) {
        // Only flag 100 with a non-blank "resultStr" is handled; resultReceived is set before
        // parsing so the spin loop stops at its next turn end.
        if (resultFlag == 100) {
            String jsonStr;
            jsonStr = (String) uiData.get("resultStr");
            AppLogs.logError("Dana", "sys_resultStr===" + jsonStr);
            if (StringUtil2.isNotBlank(jsonStr)) {
                resultReceived = true;
                handleRedPacketResponse(jsonStr);
            }
        }
        // Cleared for every callback, so any reply, even one with another flag, lets the envelope
        // be tapped again.
        packetOpening = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is locked before super.onCreate and the layout are set up.
        OrientationUtil.lockOrientation(SystemRedPacketShowActyivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_red_packet_show);
        instance = this;

        // Set to 3 while this dialog lives and reset to 0 in onDestroy.
        ContentFragment.redPacketCount = 3;

        packet = (LiveRedPacket) getIntent().getSerializableExtra(
                "redPacket");
        roomId = getIntent().getStringExtra(
                "share_roomid");
        apiIndex = getIntent().getIntExtra(
                "apiIndex", 0);
        showIndex = getIntent().getIntExtra(
                "showindex", 0);
        shareResult = getIntent().getIntExtra("shareReslut", 0);
        tagInfo = getIntent().getStringExtra("tag_info");

        // Both option sets are identical and are built only when the fields are still null.
        if (null == avatarOptions) {
            avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        if (null == avatarBlurOptions) {
            avatarBlurOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        cardLayout = (RelativeLayout) findViewById(R.id.card_layout);
        extraButton = (Button) findViewById(R.id.car_extra_button);
        openArea = (LinearLayout) findViewById(R.id.open_area);
        coverLayout = (LinearLayout) findViewById(R.id.cover_layout);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        envelopeImage = (ImageView) findViewById(R.id.envelopeImage);

        openArea.setOnClickListener(clickListener);
        envelopeImage.setOnClickListener(clickListener);


        contentLayout = (LinearLayout) findViewById(R.id.rc_ll_content);
        // The cast needs the content layout's parent to be a RelativeLayout; its height is forced
        // to 260 dp.
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.height = DeviceUiUtils.dipToPx(this, 260);
        contentLayout.setLayoutParams(contentLayoutParams);

        amountView = (TextView) findViewById(R.id.amount_view);
        unitView = (TextView) findViewById(R.id.unit_view);
        messageView = (TextView) findViewById(R.id.message_view);

        shareButton = (TextView) findViewById(R.id.sureButton);
        viewLuckButton = (TextView) findViewById(R.id.viewluckButton);
        contentView = (TextView) findViewById(R.id.contentText);
        titleView = (TextView) findViewById(R.id.titleText);
        nicknameView = (TextView) findViewById(R.id.nicknameText);
        // The default nickname shows until a non-blank packet nickname replaces it below.
        nicknameView.setText(StateHolder.getStrings().getDefaultNickname());
        nicknameBackView = (TextView) findViewById(R.id.nicknameBackText);
        nicknameBackView.setText(StateHolder.getStrings().getDefaultNickname());
        closeButton = (ImageView) findViewById(R.id.close_button);
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        avatarImage = (ImageView) findViewById(R.id.avatarImage);
        // Both avatar views stay GONE although images are still loaded into them below.
        avatarImage.setVisibility(View.GONE);
        avatarBackImage = (ImageView) findViewById(R.id.avatarBackImage);
        avatarBackImage.setVisibility(View.GONE);

        closeButton.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        viewLuckButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        if (1 == apiIndex) {
            viewLuckButton.setVisibility(View.INVISIBLE);
        }

        if (StringUtil2.isNotBlank(packet.getAvatar())) {
            ImageLoader.getInstance().displayImage(packet.getAvatar(), avatarImage, avatarOptions);
            ImageLoader.getInstance().displayImage(packet.getAvatar(), avatarBackImage, avatarBlurOptions);
        }

        if (StringUtil2.isNotBlank(packet.getNickname())) {
            nicknameView.setText(packet.getNickname());
            nicknameBackView.setText(packet.getNickname());
        }
        if (StringUtil2.isNotBlank(packet.getContent())) {
            contentView.setText(packet.getContent());
            titleView.setText(packet.getContent());
        }

        // Picks the first screen: showindex 1 with apiIndex 2 shows the cover and starts the spin;
        // showindex 1 otherwise goes straight to state 5; anything else shows the cover. For
        // example showindex 1, apiIndex 0 and shareReslut 1 show the amount saved in
        // "_share_nums".
        if (1 == showIndex) {
            if (2 == apiIndex) {
                showState(0, packet.getContent());
                rotateEnvelope(0, 0, 0);
            } else {
                showState(5, packet.getContent());
            }
        } else {
            showState(0, packet.getContent());
        }
        if (2 == apiIndex) {
            // Set up with 2000 ms and 1000 ms intervals; its finish callback draws state 5 with
            // the packet amount, and ticks do nothing.
            countDownTimer = new CountDownHelper(2 * 1000, 1 * 1000);
            countDownTimer.setListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onTick2(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    showState(5, packet.getContent());
                }
            });
            countDownTimer.start();
        }
        // Auto-opens tagged packets: the spin starts now and an envelope tap is simulated 400 ms
        // later, which passes the packetOpening guard and sends the request.
        if (StringUtils2.hasText(tagInfo)) {
            rotateEnvelope(0, 0, 0);
            envelopeImage.postDelayed(() -> envelopeImage.performClick(), 400);
        }

        // 分享成功后的成功提示
        registerShareReceiver();

        // 按屏幕缩放比例调整边距
        float floatrate = ViewHelper.getInstance().getScale();
        // Above a scale of 1 both top margins shrink by it; for example a scale of 1.5 turns the
        // dp-converted 22 and 60 into those values divided by 1.5, truncated to int.
        if (floatrate > 1.0f){

            LinearLayout.MarginLayoutParams rewardParams = (LinearLayout.MarginLayoutParams) messageView.getLayoutParams();
            rewardParams.topMargin = (int) (DensityUtils.dp(this, 22) / floatrate);
            messageView.setLayoutParams(rewardParams);

            LinearLayout.MarginLayoutParams priceParams = (LinearLayout.MarginLayoutParams) amountView.getLayoutParams();
            priceParams.topMargin = (int) (DensityUtils.dp(this, 60) / floatrate);
            amountView.setLayoutParams(priceParams);
        }
        // When both scales exceed 1, the card wraps its content with a minimum height of 364 dp.
        if (floatrate > 1.0f && ViewHelper.getInstance().getWidthScale() > 1.0f) {
            if (cardLayout != null) {
                ViewGroup.LayoutParams mLayoutParams = cardLayout.getLayoutParams();
                mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cardLayout.setLayoutParams(mLayoutParams);
                cardLayout.setMinimumHeight(DensityUtils.dp(ApplicationBase.instance, 364));
            }
        }
    }

    /**
     * Releases what onCreate set up: resets the packet count, unregisters the receiver once,
     * removes the pending finish, cancels the timer and clears the static instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ContentFragment.redPacketCount = 0;
        if (shareResultReceiver != null && receiverRegistered) {
            unregisterReceiver(shareResultReceiver);
            shareResultReceiver = null;
        }
        closeIcon.removeCallbacks(finishRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        instance = null;
    }

    /**
     * Only delegates to the framework.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only delegates to the framework.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * In landscape, orientation requests are dropped; otherwise they go to the framework
     * unchanged.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.isLandscape(SystemRedPacketShowActyivity.this)){
            return;
        }else{
            super.setRequestedOrientation(requestedOrientation);
        }

    }

    /**
     * With back ignored, the close button and icon, the timed finish and other finish calls are
     * the ways this dialog ends.
     */
    @Override
    public void onBackPressed() {
       // 禁止后退键关闭弹窗
    }

    /**
     * Left empty; it exists only to satisfy the item-click interface.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
