/*
 * Shows one red packet as a card that the user taps to open. A tap on the cover starts a spin and,
 * after a short delay, a network request; the reply comes back through onDataLoaded to
 * parseResponse, which picks a screen in updateView and schedules closeRedPacket three seconds
 * later. apiIndex selects the mode: 0 uses the logged open request, 1 sends only the user id, and
 * 2 sends nothing and shows the cash share result after a two second countdown. Fields shared
 * across the flow are hasResult, which stops the spin loop, isRequesting, which blocks repeat
 * taps, and errno, which the action text reads to decide between retry and share. A broadcast
 * receiver registered in onCreate and removed in onDestroy feeds share outcomes back into the
 * card.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.StateHolder;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.view.BaseFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.task.LoggedStringTask;
import com.obdario.live.task.RawStringTask;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card fragment that receives task replies through DataCallback.onDataLoaded. Its arguments must
 * include a serialized "redPacket" and may include the room id, mode, show index and share result
 * read in onCreate. Views are bound in onCreateView, so updateView and flipCard must not run
 * before it.
 */
public class SystemRedPacketShowFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback {
    /**
     * Static, so it is visible outside this fragment. It is set to 1 whenever the share screen is
     * launched from here, and nothing in this class resets it.
     */
    public static int shareFlag = 0;
    private RelativeLayout cardLayout;  //中间部分的总布局
    private Button actionButton; //中间部分的覆按钮
    private LinearLayout clickLayout;
    private LinearLayout openLayout;    //拆开布局
    private LinearLayout resultLayout;  //分享布局
    private ImageView coverImage;
    private LinearLayout contentLayout; //当中的布局
    private TextView goldNumText;
    private TextView unitText;
    private TextView messageText;
    private TextView actionButtonText;  //分享并领取
    private TextView viewDetailText;    //查看红包手气
    private ImageView closeButton;
    private ImageView closeButtonBack;
    private TextView nicknameText;
    private TextView nicknameTextBack;
    private ImageView avatarImage;
    private ImageView avatarImageBack;
    private TextView contentText;
    private TextView resultTitleText;
    /**
     * Set on the first cover tap and cleared in onDataLoaded for any task id, so a second tap
     * during a pending request is ignored.
     */
    private boolean isRequesting;
    private CountDownHelper countDownTimer;

    private LiveRedPacket redPacket = null;
    /**
     * Error code from the last open reply. "100" turns the action text into a retry in mode 0 and
     * makes requestOpenPacket send showtype "1".
     */
    private String errno = "";
    private String shareRoomId = "";
    private String goldNum = "";
    private String packetsType = "";
    private String fromType = "";
    private String moneySum = "";
    /**
     * Becomes true once a nonblank reply arrives. flipCard then stops chaining spins and hides the
     * cover.
     */
    private boolean hasResult;
    private ResultCallback callback = null;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions avatarOptionsBack = null;
    /**
     * Mode switch read by the click handler, requestOpenPacket, closeRedPacket, updateView and
     * onCreateView.
     */
    private int apiIndex = 0;
    /**
     * Forwarded in the close broadcast. A value of 1 makes onCreateView open straight onto the
     * share result, or onto the cover in mode 2.
     */
    private int showIndex = 0;
    /**
     * 1 means the share succeeded and any other value means it failed. It comes from the
     * "shareReslut" argument and is replaced by each share broadcast.
     */
    private int shareResult = 0;
    private Gson gson = new Gson();
    private ContentFragment liveContentFragment;
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }

            // Only the share result action is handled. It refreshes the card through
            // updateView(5), which reads the new shareResult.
            if (BroadcastActions.showShareResultNotice.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", 0);
                // Both the extra key and its -1 default must match the sender. A missing value
                // counts as a failed share, because updateView(5) checks only for 1.
                int reslut = intent.getIntExtra("reslut", -1);
                shareResult = reslut;
                updateView(5, "");
            }
        }
    };

    /**
     * The handler is bound to the thread that creates the fragment and holds the pending auto
     * close. onDestroy removes that close.
     */
    private Handler handler = new Handler();

    /**
     * Posted by parseResponse with a 3000 ms delay, so the card closes itself after showing a
     * result.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            closeRedPacket();
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.closeButton:
                case R.id.closeButtonBack:
                    closeRedPacket();
                    break;
                case R.id.viewDetailText:
                    AppLogs.log("===========查看红包手气===========");
                    Intent intent = new Intent(BroadcastActions.machineRedPacketDetail);
                    intent.putExtra("index", 4);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
                case R.id.coverImage:
                    // The guard stays set until onDataLoaded clears it, so rapid taps launch one
                    // spin and one request.
                    if (!isRequesting) {  //防止多次点击
                        isRequesting = true;
                        // A zero-length flip makes its end listener fire at once, and that
                        // listener starts the repeating 400 ms spin that lasts until a reply
                        // arrives.
                        flipCard(0, 0.0f, 0.0f);
                        // Waits 250 ms so the spin is already running before the request goes out.
                        coverImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestOpenPacket();
                            }
                        }, 250);
                    }
                    break;
                case R.id.actionButtonText:
                    // Retry path for mode 0 after error 100: the card returns to the cover, the
                    // spin restarts and the request repeats with showtype "1". Sharing is skipped.
                    if (apiIndex == 0 && StringUtil2.isNotBlank(errno) && "100".equals(errno)) {
                        updateView(0, "");
                        flipCard(0, 0.0f, 0.0f);
                        requestOpenPacket();
                        return;
                    }
                    Intent shareIntent = new Intent(getActivity(), LiveShareActivity.class);
                    ShareEntity entity = new ShareEntity();
                    entity.setShareType("1");
                    if (apiIndex == 1) {
                        // Blank values and the three spellings of zero all count as no cash, so
                        // the generic invite text is shared with no amount.
                        if (StringUtil2.isBlank(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)) {
                            entity.setObj2("快来和我一起看直播抢现金红包");
                        } else {
                            entity.setObj1(redPacket.getGoldnum());
                            entity.setObj2(StateHolder.getStrings().getCashShareText());
                        }
                    } else {
                        entity.setObj1(redPacket.getGoldnum());
                        entity.setObj2(StateHolder.getStrings().getShareText());
                    }
                    shareFlag = 1;
                    // Stores the amount so that a later updateView(5) in modes other than 2 can
                    // show it after the share screen reports back.
                    PreferenceUtils.putString("_share_nums", redPacket.getGoldnum());
                    shareIntent.putExtra("from", 3);
                    shareIntent.putExtra("shareEntity", entity);
                    shareIntent.putExtra("share_roomid", shareRoomId);
                    startActivity(shareIntent);
                    AnalyticsEvents.onEvent(87);
                    break;
                // A listener that does nothing still makes the layout clickable, so taps on the
                // background are consumed here instead of falling through.
                case R.id.clickLayout: //点击其他位置
                    break;

            }
        }
    };

    /**
     * 翻牌
     */
    private void flipCard(final int index, float start, float end) {
        // The pivot is the centre of the cover image. Before layout both sizes are 0, so the pivot
        // falls at the top-left corner.
        float x = coverImage.getWidth() / 2.0f;
        float y = coverImage.getHeight() / 2.0f;
        Animation rotate3dAnimation = new Rotate3dAnimation(start, end, x, y, 0, true);
        // index 0 gives a zero-length setup flip, and any other index gives a 400 ms turn. The
        // start and end angles come from the caller.
        rotate3dAnimation.setDuration(index == 0 ? 0 : 400);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each finished turn starts another 0 to 360 degree turn until hasResult is set,
                // so the cover keeps spinning while the request is pending.
                if (!hasResult) {
                    flipCard(1, 0.0f, 360.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotate3dAnimation.start();

        // Once a result exists the cover is hidden and no further animation is attached, which
        // ends the loop.
        if (!hasResult) {
            coverImage.setVisibility(View.VISIBLE);
            coverImage.startAnimation(rotate3dAnimation);
        } else {
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * @Title: closeRedPacket
     * @Description: 关闭红包
     */
    private void closeRedPacket() {
        // Mode 2 sends a separate close action without the show index. The other modes send the
        // detail action with index 9 and showIndex.
        if (apiIndex != 2) {
            Intent intent = new Intent(BroadcastActions.machineRedPacketDetail);
            intent.putExtra("index", 9);
            intent.putExtra("showindex", showIndex);
            ApplicationBase.instance.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(BroadcastActions.machineRedPacketClose);
            intent.putExtra("index", 9);
            ApplicationBase.instance.sendBroadcast(intent);
        }
        // Close is reported to the owner as code 1 with no data.
        if (callback != null) {
            callback.callback(1, null);
        }
    }

    /**
     * @return void
     * @Title: parseResponse
     * @Description: 解析拆红包接口的返回数据
     * @param: @param resultStr
     */
    private void parseResponse(String resultStr) {
        try {
            // A blank reply returns before the auto close is scheduled, so the card stays open.
            if (!StringUtil2.isNotBlank(resultStr)) {
                return;
            }

            JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);

            // A reply that cannot be parsed shows the failure screen but still gets the auto close
            // below.
            if (jsonObject == null) {
                updateView(4, "");    //领取失败
            } else {
                errno = jsonObject.optString("errno");
                String content = jsonObject.optString("content");
                JSONObject data = jsonObject.optJSONObject("data");
                // The error code decides the outcome. Blank means failure with the server message,
                // and any value other than "0" is a failed open.
                if (!StringUtil2.isNotBlank(errno)) {  //错误码为空，领取失败
                    updateView(4, content);
                } else if (!"0".equals(errno)) {//拆红包失败
                    // For error 100 the packet's own content, or the default greeting, replaces
                    // the server message.
                    if ("100".equals(errno)) {
                        updateView(4, getDisplayContent());
                    } else {
                        updateView(4, content);
                    }
                } else {
                    // With errno "0" but no data object, the view is left as it was, while
                    // handlePacketsType and the auto close still run.
                    if (data != null) {
                        redPacket.setContent(data.optString("content"));

                        goldNum = data.optString("goldnum");
                        fromType = data.optString("fromtp");
                        packetsType = data.optString("packetstp");

                        if (StringUtil2.isNotBlank(goldNum)) {
                            goldNumText.setText(goldNum);
                            redPacket.setGoldnum(goldNum);
                            // Adds the amount won to the stored running total. For example, a
                            // stored "120" and a goldnum of "30" store "150".
                            PreferenceUtils.putString("goldcoin", "" + (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) + StringUtil2.parseIntOrZero(goldNum)));//更新偶有的金币数
                        }
                        if (StringUtil2.isNotBlank(packetsType)) {
                            redPacket.setPacketstype(packetsType);
                        }
                        // Only this read is wrapped separately, so a bad moneysum is logged, the
                        // earlier moneySum is kept and parsing continues.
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
                        String displayContent = getDisplayContent();
                        // packetstp "1" marks a cash packet. The unit changes to yuan and screen 2
                        // is used; every other type uses screen 1.
                        if ("1".equals(packetsType)) {  //现金红包
                            unitText.setText("元");
                            updateView(2, displayContent);
                        } else {
                            updateView(1, displayContent);
                        }

                        // Cash packets save pkdtlid to preferences, and only when it is nonblank.
                        if (StringUtil2.isNotBlank(packetsType) && "1".equals(packetsType)) {//如果是现金红包就获取pkdtlid值
                            String pkdtlid = data.optString("pkdtlid");
                            if (StringUtil2.isNotBlank(pkdtlid)) {
                                PreferenceUtils.putString("pkdtlid", pkdtlid);
                            }
                        }
                        // A nonblank packetstime is broadcast together with the packet's user id.
                        if (data.has("packetstime")) {
                            // getString throws JSONException, which the outer catch handles. That
                            // also skips the auto close.
                            String packetstime = data.getString("packetstime");
                            if (!StringUtil2.isBlank(packetstime)) {
                                Intent intent = new Intent(BroadcastActions.machineRedPacketTime);
                                intent.putExtra("packetstime", packetstime);
                                intent.putExtra("userid", redPacket.getUserid());
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                        // "button" holds a JSON string that Gson parses into RedButtonBean. A
                        // nonempty title grows the card to 374 dp, hides the message and action
                        // text and shows a button that opens its url in the content fragment.
                        if (data.has("button")) {
                            String button = data.getString("button");
                            RedButtonBean redButtonBean = gson.fromJson(button, RedButtonBean.class);
                            if (redButtonBean != null && !TextUtils.isEmpty(redButtonBean.getTitle()) && getActivity() != null) {
                                ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
                                layoutParams.height = DeviceUiUtils.dipToPx(getActivity(), 374);
                                cardLayout.setLayoutParams(layoutParams);
                                actionButtonText.setVisibility(View.GONE);
                                messageText.setVisibility(View.GONE);
                                actionButton.setVisibility(View.VISIBLE);
                                actionButton.setText(redButtonBean.getTitle());
                                actionButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A click does nothing when the url is empty or no content
                                        // fragment was set.
                                        if (!TextUtils.isEmpty(redButtonBean.getUrl()) && liveContentFragment != null) {
                                            liveContentFragment.openUrl(redButtonBean.getUrl());
                                        }
                                    }
                                });
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        } else {
                            actionButton.setVisibility(View.GONE);
                        }
                    }
                    // Runs whenever errno is "0", even without data, in which case it gets the
                    // previous packetsType.
                    CommonUtils.handlePacketsType(packetsType);
                }
            }
            // Reached after every handled reply, success or failure. A JSONException jumps past
            // it, so the card then stays open.
            handler.postDelayed(dismissRunnable, 3000);
        } catch (JSONException e) {
            //解析失败时不自动关闭
        }
    }

    /**
     * @return void
     * @Title: requestOpenPacket
     * @Description: 请求拆红包接口
     */
    private void requestOpenPacket() {
        // Nothing is sent when no packet was passed in the arguments.
        if (redPacket != null) {
            // Mode 1 sends only the user id, or an empty string. Mode 2 sends no request at all.
            if (apiIndex == 1) {
                RawStringTask rawStringTask = new RawStringTask(this);
                rawStringTask.executeTask(new String[]{StringUtil2.isEmpty(redPacket.getUserid()) ? "" : redPacket.getUserid()});
            } else if (apiIndex != 2) {
                LoggedStringTask task = new LoggedStringTask(this, 100);
                String packetsid = StringUtil2.isNotBlank(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "";

                // showtype is "1" only on the retry after error 100, and empty otherwise.
                String showtype = (StringUtil2.isNotBlank(errno) && "100".equals(errno)) ? "1" : "";

                // Arguments are sent in this order: packet id or empty string, showtype, scene
                // type.
                task.executeTask(new String[]{packetsid, showtype, "" + redPacket.getScene_type()});
            }
        }
    }

    /**
     * @Description: 获取显示内容
     */
    private String getDisplayContent() {
        // The fixed greeting is used unless the packet carries nonblank content.
        String displayContent = "恭喜发财,大吉大利";
        if (redPacket != null && StringUtil2.isNotBlank(redPacket.getContent())) {
            displayContent = redPacket.getContent();
        }
        return displayContent;
    }

    /**
     * @return void
     * @Title: updateView
     * @Description: 更新界面
     * @param: @param index
     * @param: @param displayContent
     */
    private void updateView(int index, String displayContent) {
        // index selects the screen: 0 is the cover, 1 is the coin result, 2 is the cash result, 4
        // is a failed open, and 5 is the cash outcome after sharing. Any other value only runs the
        // shared visibility steps at the end.
        if (index == 4) {//金额领取失败
            resultLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            if (StringUtil2.isNotBlank(displayContent)) {
                messageText.setText(displayContent);
            }
            actionButtonText.setText("10金币再抢");
            hideActionButton();
            goldNumText.setVisibility(View.INVISIBLE);
            unitText.setVisibility(View.INVISIBLE);
        } else if (index == 5) {///分享成功或分享失败后，领取
            resultLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);

            // In mode 2 the amount comes from the packet itself, while other modes use the amount
            // stored in "_share_nums" when sharing began.
            if (apiIndex == 2) {
                resultTitleText.setText("恭喜您成功领取现金红包");
                messageText.setText("现金可提现，邀请的人越多金额越大哦！");
                String bonusAmount = redPacket.getGoldnum();
                if (StringUtil2.isNotBlank(bonusAmount)) {
                    goldNumText.setText(bonusAmount);
                    goldNumText.setVisibility(View.VISIBLE);
                }
                unitText.setText("元");
                unitText.setVisibility(View.VISIBLE);
                resultTitleText.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                if (shareResult == 1) {
                    hideActionButton();
                } else {
                    hideActionButton();
                }
            } else {
                // Outside mode 2 the cash counts as received only when shareResult is exactly 1.
                // Any other value shows the share failure text with the amount hidden.
                if (shareResult == 1) {
                    resultTitleText.setText("恭喜您成功领取现金红包");
                    messageText.setText("现金可提现，邀请的人越多金额越大哦！");
                    String bonusAmount = PreferenceUtils.getString("_share_nums", "");
                    if (StringUtil2.isNotBlank(bonusAmount)) {
                        goldNumText.setText(bonusAmount);
                        goldNumText.setVisibility(View.VISIBLE);
                    }
                    unitText.setText("元");
                    unitText.setVisibility(View.VISIBLE);
                    resultTitleText.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    hideActionButton();
                } else { //现金红包领取失败
                    resultTitleText.setText("现金红包领取失败");
                    messageText.setText("只有分享成功才能拿到现金红包哦！");
                    goldNumText.setVisibility(View.INVISIBLE);
                    unitText.setVisibility(View.INVISIBLE);
                    resultTitleText.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    hideActionButton();
                }
            }

        } else if (index == 2) {//现金红包
            resultLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            if (StringUtil2.isNotBlank(displayContent)) {
                messageText.setText(displayContent);
            }
            actionButtonText.setText("分享并领取");
            hideActionButton();
            goldNumText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
        } else if (index == 1) {//拆开展示
            resultLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            messageText.setText(StringUtil2.isBlank(displayContent) ? "" : displayContent);
            goldNumText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            hideActionButton();
        } else if (index == 0) {
            openLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }
        // The detail link is removed from layout when fromType is set to anything but "1".
        // Otherwise it is INVISIBLE and keeps its space.
        if (!StringUtil2.isBlank(fromType) && !"1".equals(fromType)) {
            viewDetailText.setVisibility(View.GONE);
        } else {
            viewDetailText.setVisibility(View.INVISIBLE);
        }

        // Screen 5 sets its own title, so the content copy below is skipped for it.
        if (index != 5) {
            // Nonblank content is copied into both title views, which are still hidden with GONE.
            // Blank content leaves them INVISIBLE so they keep their space.
            if (StringUtil2.isNotBlank(displayContent)) {
                contentText.setText(displayContent);
                contentText.setVisibility(View.GONE);
                resultTitleText.setText(displayContent);
                resultTitleText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.INVISIBLE);
                resultTitleText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void hideActionButton() {
        actionButtonText.setVisibility(View.GONE);
    }

    /**
     * @Title: registerShareReceiver
     * @Description: 注册领取红包分享状态监听
     */
    public void registerShareReceiver() {
        // The receiver is registered only while an activity is attached. onCreate calls this, and
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.showShareResultNotice);

        if (getActivity() != null) {
            getActivity().registerReceiver(shareReceiver, intentFilter);
        }

    }

    /**
     * Target for the url of a server-supplied action button. If it is unset, that button does
     * nothing.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        liveContentFragment = contentFragment;
    }

    /**
     * Receives (1, null) when the card closes.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared counter is set to 3 while this card exists, and onDestroy sets it back to 0.
        ContentFragment.redPacketCount = 3;
        Bundle bundle = getArguments();
        // getArguments() is used directly, so the fragment must be created with an arguments
        // bundle.
        redPacket = (LiveRedPacket) bundle.getSerializable("redPacket");
        shareRoomId = bundle.getString("share_roomid", shareRoomId);
        apiIndex = bundle.getInt("apiIndex", 0);
        showIndex = bundle.getInt("showindex", 0);
        shareResult = bundle.getInt("shareReslut", 0);
        // Both avatar views use round, RGB_565 images cached in memory and on disk and scaled
        // exactly.
        if (avatarOptions == null) {
            avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (avatarOptionsBack == null) {
            avatarOptionsBack = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        registerShareReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.layout_live_system_redpacket_show_result, container, false);
        cardLayout = root_view.findViewById(R.id.cardLayout);
        actionButton = root_view.findViewById(R.id.action_button);
        clickLayout = root_view.findViewById(R.id.clickLayout);
        openLayout = root_view.findViewById(R.id.openLayout);
        resultLayout = root_view.findViewById(R.id.resultLayout);
        coverImage = root_view.findViewById(R.id.coverImage);
        clickLayout.setOnClickListener(clickListener);
        coverImage.setOnClickListener(clickListener);
        contentLayout = root_view.findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content area is fixed at 260 dp whatever the layout file says.
        contentLayoutParams.height = DeviceUiUtils.dipToPx(getActivity(), 260);
        contentLayout.setLayoutParams(contentLayoutParams);
        goldNumText = root_view.findViewById(R.id.goldNumText);
        unitText = root_view.findViewById(R.id.unitText);
        messageText = root_view.findViewById(R.id.messageText);
        actionButtonText = root_view.findViewById(R.id.actionButtonText);
        viewDetailText = root_view.findViewById(R.id.viewDetailText);
        contentText = root_view.findViewById(R.id.contentText);
        resultTitleText = root_view.findViewById(R.id.resultTitleText);

        nicknameText = root_view.findViewById(R.id.nicknameText);
        nicknameText.setText(StateHolder.getStrings().getDefaultNickname());
        nicknameTextBack = root_view.findViewById(R.id.nicknameTextBack);
        nicknameTextBack.setText(StateHolder.getStrings().getDefaultNickname());
        closeButton = root_view.findViewById(R.id.closeButton);
        closeButtonBack = root_view.findViewById(R.id.closeButtonBack);
        avatarImage = root_view.findViewById(R.id.avatarImage);
        // Both avatars start hidden. Images may still load into them below, but nothing here makes
        // them visible.
        avatarImage.setVisibility(View.GONE);
        avatarImageBack = root_view.findViewById(R.id.avatarImageBack);
        avatarImageBack.setVisibility(View.GONE);

        closeButton.setOnClickListener(clickListener);
        closeButtonBack.setOnClickListener(clickListener);
        viewDetailText.setOnClickListener(clickListener);
        actionButtonText.setOnClickListener(clickListener);
        // Mode 1 hides the detail link but keeps its space.
        if (apiIndex == 1) {
            viewDetailText.setVisibility(View.INVISIBLE);
        }
        if (redPacket != null) {
            if (StringUtil2.isNotBlank(redPacket.getAvatar())) {
                ImageLoader.getInstance().displayImage(redPacket.getAvatar(), avatarImage, avatarOptions);
                ImageLoader.getInstance().displayImage(redPacket.getAvatar(), avatarImageBack, avatarOptionsBack);
            }
            if (StringUtil2.isNotBlank(redPacket.getNickname())) {
                nicknameText.setText(redPacket.getNickname());
                nicknameTextBack.setText(redPacket.getNickname());
            }
            if (StringUtil2.isNotBlank(redPacket.getContent())) {
                contentText.setText(redPacket.getContent());
                resultTitleText.setText(redPacket.getContent());
            }
            // showIndex 1 reopens onto a result. Mode 2 first shows the cover and starts a
            // zero-length flip, which begins the spin loop, and the countdown then switches to
            // screen 5. Other modes go straight to screen 5.
            if (showIndex == 1) {
                if (apiIndex == 2) {
                    updateView(0, redPacket.getContent());
                    flipCard(0, 0.0f, 0.0f);
                } else {
                    updateView(5, redPacket.getContent());
                }
            } else {
                updateView(0, redPacket.getContent());
            }
            if (apiIndex == 2) {
                // Mode 2 never sends a request. After 2000 ms, with unused 1000 ms ticks, the cash
                // share result appears. onDestroy cancels the timer.
                countDownTimer = new CountDownHelper(2000, 1000);
                countDownTimer.setListener(new CountDownHelper.CountDownListener() {
                    @Override
                    public void onTick2(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        updateView(5, redPacket.getContent());
                    }
                });
                countDownTimer.start();
            }
        }
        float scale = ViewHelper.getInstance().getScale();
        // On scaled screens the margins shrink by the scale. At density 3 a 22 dp margin is 66 px,
        // and with scale 1.5 that becomes 44 px.
        if (scale > 1.0f) {
            android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
            params.topMargin = (int) (DensityUtils.dp2px(messageText.getContext(), 22) / scale);
            messageText.setLayoutParams(params);

            params = (android.view.ViewGroup.MarginLayoutParams) goldNumText.getLayoutParams();
            params.topMargin = (int) (DensityUtils.dp2px(goldNumText.getContext(), 60) / scale);
            goldNumText.setLayoutParams(params);
        }
        // When both the width and height scales exceed 1, the card wraps its content but stays at
        // least 364 dp tall.
        if (scale > 1.0f && ViewHelper.getInstance().getHeightScale() > 1.0f && cardLayout != null) {
            ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cardLayout.setLayoutParams(layoutParams);
            cardLayout.setMinimumHeight(DensityUtils.dp2px(ApplicationBase.instance, 364));
        }
        return root_view;
    }

    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        // Only task 100 is parsed, and only a nonblank reply marks hasResult. isRequesting is
        // cleared for every task id.
        if (taskId == 100) {
            String resultStr = (String) result.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                hasResult = true;
                parseResponse(resultStr);
            }
        }
        isRequesting = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Required by DataCallback. It does nothing here.
     */
    @Override
    public void onStateChanged(boolean isCache) {
    }

    /**
     * Required by DataCallback. It does nothing here.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared counter that onCreate set to 3.
        ContentFragment.redPacketCount = 0;
        // The receiver is unregistered once and then set to null, so it cannot be unregistered
        // twice.
        if (shareReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }

        // Drops a pending auto close and stops the mode 2 countdown, so neither touches the views
        // after destruction.
        handler.removeCallbacks(dismissRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
