/*
 * Shows a system red-packet page: the packet flips and zooms into view, a tap on the open button
 * sends a presenter request, and the JSON reply switches the page to a gold, cash or error state.
 * After a successful reply the page closes itself after three seconds. onCreate binds the views
 * and reads the LiveRedPacket and flags from the Intent, then initData picks the starting state
 * through showState, which sets visibility and texts and chooses between an animated and an
 * instant layout. Button visibility is driven by Boolean view tags, set while parsing the reply
 * and read back in updateButtonVisibility. A share-result broadcast moves the page into state 5,
 * and the static instance and ContentFragment.redPacketCount are set in onCreate and reset in
 * onDestroy.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.network.api.NetworkUtils;
import com.obdario.control.util.StringUtil;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.entity.RedPacketZoomBean;
import com.obdario.common.mvp.DataPresenter;
import com.obdario.common.mvp.DataPresenterImpl;
import com.obdario.common.mvp.ResponseView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统红包展示页
 */
public class SystemRedPacketShowActivityNew extends FragmentActivity implements View.OnClickListener, ResponseView {



    /**
     * Assigned only through setPresenter; requestRedPacket sends through it and onDestroy releases
     * it.
     */
    private DataPresenter presenter;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only between those two calls.
     */
    public static SystemRedPacketShowActivityNew instance = null;
    private TextView titleTipsText;//恭喜获得
    /**
     * Outer view that flips in showPopupIn; its on-screen y also sets how far the popup slides up
     * in hidePopupAnimated.
     */
    private RelativeLayout packetContainer;
    /**
     * Inner packet view that the zoom sequence scales and the float animation moves.
     */
    private RelativeLayout packetView;
    private RensaVioSVGAImageView backgroundSvga;
    private ImageView openButton;
    private ImageView decorImage;
    /**
     * Opening overlay; shown in state 0 and folded away by hidePopupAnimated.
     */
    private RelativeLayout popupLayout;
    private TextView nicknameText;
    private LinearLayout closeLayout;
    private RensaVioSVGAImageView goldPopSvga;
    private RensaVioSVGAImageView redOpenGoldSvga;
    private RensaVioSVGAImageView openBgSvga;

    /**
     * Queue of pending scale steps, consumed from the front by playZoomSequence; showPopupIn
     * refills it with three steps.
     */
    private List<RedPacketZoomBean> zoomBeans = new ArrayList<>();
    private TextView secondaryButtonText;
    private TextView goldNumText;
    private TextView unitText;
    private Button actionButton;
    private TextView shareText;
    private CountDownHelper countDownTimer;
    private TextView subTitleText;
    private TextView errorText;
    private TextView nicknameViewText;
    private TextView primaryActionText;
    /**
     * Share result taken from the broadcast extra "reslut", -1 if absent; in state 5 with apiIndex
     * other than 2, the value 1 shows the stored cash amount and any other value shows the
     * must-share hint.
     */
    private int resultCode = 0;
    private String goldNum = "";
    private String packetsType = "";//1 现金，其他 金币
    /**
     * Last reply's errno, kept across requests: "100" makes the next sendChat pass cash "1" and
     * lets the primary action retry when apiIndex is 0.
     */
    private String errno;
    private String moneySum = "";
    private String shareRoomId = "";
    /**
     * With the value 1 the page starts on the share-result path (directly in state 5 unless
     * apiIndex is 2); any other value starts in state 0.
     */
    private int showIndex = 0;
    /**
     * Launch packet; handleResponse writes content, goldnum, type and moneysum back into it, and
     * state 5 reads its goldnum.
     */
    private LiveRedPacket redPacket = null;
    /**
     * Chooses the request: 1 calls queryData with the user id, 2 sends no request, and any other
     * value calls sendChat. The value 2 also runs a two-second countdown into state 5.
     */
    private int apiIndex = 0;
    /**
     * When non-empty, initData taps the open button by itself after 600 ms, and the value is
     * passed to sendChat.
     */
    private String tagInfo;
    /**
     * Blocks overlapping requests; set in requestRedPacket and cleared in onResponse.
     */
    private boolean requesting;


    /**
     * Shows the packet and the close panel, changing each only when it is not yet visible;
     * showState uses it for states 1, 2, 4 and 5 and for the instant state 0.
     */
    private void showPacketViews() {
        if (packetContainer.getVisibility() != View.VISIBLE) {
            packetContainer.setVisibility(View.VISIBLE);
        }
        if (closeLayout.getVisibility() != View.VISIBLE) {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses a reply such as {"errno":"0","content":...,"data":{...}}. Errno "0" with data fills
     * the amount and buttons, shows state 2 for packetstp "1" or state 1 otherwise, then schedules
     * finish after 3000 ms. Any other errno, a missing errno or unparseable JSON shows state 4
     * with the reply's content message. Blank input is ignored, and any exception ends in state 4
     * with empty text. The open button is disabled after every reply that is parsed.
     */
    private void handleResponse(String responseText) {
        try {
            if (StringUtil2.isNotBlank(responseText)) {
                JSONObject responseJson = JsonUtils.parseJsonObject(responseText, false);
                if (responseJson != null) {
                    // Stored in the field even on failure, so later taps on the open button and
                    // the primary action see it.
                    errno = responseJson.optString("errno");
                    String message = responseJson.optString("content");
                    JSONObject dataObj = responseJson.optJSONObject("data");
                    if (StringUtil2.isNotBlank(errno)) {
                        if ("0".equals(errno)) {
                            if (dataObj != null) {
                                String content = dataObj.optString("content");
                                redPacket.setContent(content);
                                goldNum = dataObj.optString("goldnum");
                                packetsType = dataObj.optString("packetstp");
                                if (StringUtil2.isNotBlank(goldNum)) {
                                    goldNumText.setText(goldNum);
                                    redPacket.setGoldnum(goldNum);
                                    // Adds the won amount to the stored "goldcoin" balance,
                                    // reading both values through parseIntOrZero and summing them
                                    // as ints; for example a stored "120" and a goldnum of "30"
                                    // store "150".
                                    PreferenceUtils.putString("goldcoin", "" + (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) + StringUtil2.parseIntOrZero(goldNum)));
                                }
                                if (StringUtil2.isNotBlank(packetsType)) {
                                    redPacket.setPacketstype(packetsType);
                                }
                                // moneysum is copied to the packet only when it is present and
                                // non-blank; otherwise moneySum keeps its earlier value.
                                if (dataObj.has("moneysum")) {
                                    try {
                                        moneySum = dataObj.optString("moneysum");
                                    } catch (Exception e) {
                                        AppLogs.log("===moneysum===" + e.getMessage());
                                    }
                                    if (StringUtil2.isNotBlank(moneySum)) {
                                        redPacket.setMoneysum(moneySum);
                                    }
                                }
                                // Computed after redPacket.setContent above, so non-blank reply
                                // content takes priority over the default greeting.
                                String contentText = getContentText();
                                // Only packetstp "1" is cash, shown with 元 in state 2; any other
                                // value, blank included, uses 金币 and state 1.
                                if ("1".equals(packetsType)) {
                                    unitText.setText("元");
                                    showState(2, contentText, true);
                                } else {
                                    unitText.setText("金币");
                                    showState(1, contentText, true);

                                }
                                // pkdtlid is stored in preferences only for cash packets and only
                                // when it is non-blank.
                                if (StringUtil2.isNotBlank(packetsType) && "1".equals(packetsType)) {
                                    String pkdtlid = dataObj.optString("pkdtlid");
                                    if (StringUtil2.isNotBlank(pkdtlid)) {
                                        PreferenceUtils.putString("pkdtlid", pkdtlid);

                                    }
                                }
                                // A non-blank packetstime is broadcast on
                                // inviteRedPaperPacketsTime together with the packet's user id.
                                if (dataObj.has("packetstime")) {
                                    String packetstime = dataObj.getString("packetstime");
                                    if (!StringUtil2.isBlank(packetstime)) {
                                        Intent iinvite = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                                        iinvite.putExtra("packetstime", packetstime);
                                        iinvite.putExtra("userid", redPacket.getUserid());
                                        ApplicationBase.instance.sendBroadcast(iinvite);
                                    }
                                }

                                String buttonTitle = dataObj.optString("button_text");
                                String buttonUrl = dataObj.optString("button_tag");
                                // 更新按钮
                                if (StringUtil.isNotEmpty(buttonTitle)) {
                                    // The URL goes into a second tag keyed by an id, which the
                                    // primary-action click reads back; the plain Boolean tag is
                                    // the flag that updateButtonVisibility checks.
                                    primaryActionText.setText(buttonTitle);
                                    primaryActionText.setTag(true);
                                    primaryActionText.setTag(R.id.rl_title_bar, buttonUrl);
                                }
                                // 是否显示分享语
                                if (StringUtil.isNotEmpty(content)) {
                                    // The secondary text becomes visible later only when this flag
                                    // is set; here that depends on the reply's data content being
                                    // non-empty.
                                    secondaryButtonText.setTag(true);
                                }
                                //活动按钮
                                if (dataObj.has("button")) {
                                    // The button JSON is parsed into RedButtonBean. A non-empty
                                    // title flags the action button, and its click opens the
                                    // bean's URL when one is set, without closing the page.
                                    RedButtonBean redButton = new GsonParser().parse(dataObj.getString("button"), RedButtonBean.class);
                                    if (redButton != null && !TextUtils.isEmpty(redButton.getTitle())) {
                                        actionButton.setTag(true);
                                        actionButton.setText(redButton.getTitle());
                                        actionButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!TextUtils.isEmpty(redButton.getUrl())) {
                                                    ConfigResponseParser.openUrl(redButton.getUrl(), SystemRedPacketShowActivityNew.this);
                                                }

                                            }
                                        });
                                    }
                                }
                            }
                            // Closes the page three seconds after any errno "0" reply, even when
                            // data was missing and no state change happened, unless the page is
                            // already destroyed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                                        finish();
                                    }
                                }
                            }, 3000);
                            // Receives packetsType, which keeps the earlier or blank value when
                            // data was missing.
                            CommonUtils.refreshIfZero(packetsType);
                        } else if ("100".equals(errno)) {
                            // The display for "100" is the same as for other errors; what differs
                            // is the stored errno, which changes the next open or primary-action
                            // tap.
                            showState(4, message, true);
                        } else {
                            showState(4, message, true);
                        }
                    } else {
                        showState(4, message, true);
                    }

                } else {
                    showState(4, "", true);
                }
                // Runs for any non-blank input that did not throw, whether it succeeded or failed.
                openButton.setEnabled(false);
            }
        } catch (Exception e) {
            AppLogs.log("===handleResponse===" + e.getMessage());
            openButton.setEnabled(false);
            showState(4, "", true);
        }

    }


    /**
     * The reply comes back through onResponse, which clears the requesting flag. For sendChat, a
     * stored errno of "100" from the previous reply sends cash "1"; otherwise cash is an empty
     * string, and scene_type is sent as text.
     */
    private void requestRedPacket() {
        if (requesting) {
            return;
        }
        requesting = true;
        if (redPacket == null) {
            return;
        }
        if (apiIndex == 1) {
            String userId = "";
            // A user id that isEmpty2 rejects is sent as an empty string.
            if (!StringUtil2.isEmpty2(redPacket.getUserid())) {
                userId = redPacket.getUserid();
            }
            presenter.queryData(userId);

        } else if (apiIndex != 2) {
            String cash = "";
            if ("100".equals(errno)) {
                cash = "1";
            }
            presenter.sendChat(tagInfo, redPacket.getPacketsid(), cash,redPacket.getScene_type()+"");


        }

    }

    /**
     * Missing int extras default to 0, which means the sendChat path and a start in state 0. This
     * must run before initData, which reads redPacket, apiIndex, showIndex and tagInfo.
     */
    private void readIntentExtras() {
        redPacket = (LiveRedPacket) getIntent().getSerializableExtra("redPacket");
        apiIndex = getIntent().getIntExtra("apiIndex", 0);
        tagInfo = getIntent().getStringExtra("tag_info");
        shareRoomId = getIntent().getStringExtra("share_roomid");
        showIndex = getIntent().getIntExtra("showindex", 0);

    }

    /**
     * Used by the animated result states: it starts the float, plays the three one-shot SVGA clips
     * and folds away the opening popup, which also brings up the buttons.
     */
    private void playEntranceAnimations() {
        playTranslateAnimation();
        // 播放SVG动画
        loadSvgAnimations();

        // 隐藏弹窗
        hidePopupAnimated();
    }

    /**
     * Each clip is loaded by path through SvgaCacheManager into its own view; initView set these
     * three views to play once.
     */
    private void loadSvgAnimations() {
        SvgaCacheManager.getInstance().playSvgaFromNet(this, goldPopSvga, "redpacket/pop_limianjinbi.svga");

        // 开启背景动画
        SvgaCacheManager.getInstance().playSvgaFromNet(this, openBgSvga, "redpacket/pop_kaiqihouguanghuang.svga");

        // 金币飞出动画
        SvgaCacheManager.getInstance().playSvgaFromNet(this, redOpenGoldSvga, "redpacket/pop_red_open_gold.svga");

    }



    /**
     * Returns the packet's content, or a fixed greeting when the packet is null or its content is
     * blank.
     */
    private String getContentText() {
        String defaultText = "恭喜发财,大吉大利";
        if (redPacket != null && StringUtil2.isNotBlank(redPacket.getContent())) {
            return redPacket.getContent();
        }
        return defaultText;
    }

    /**
     * 状态改变
     *
     * @param state 状态 0 打开红包 1 金币 2 现金 4 错误或警告 5 分享结果
     * @param msg 文字
     * @param isAnim 是否播放动画
     */
    private void showState(int state, String msg, boolean isAnim) {
        // States 1 and 2 run the same code and differ only in the unit text the caller set
        // beforehand; other state values do nothing. With isAnim false the final screen is laid
        // out at once, without the popup fold.
        switch (state) {
            case 0:
                if (isAnim) {
                    // The delayed run is skipped if the page is destroyed within 100 ms;
                    // showPopupIn then flips and zooms the packet in, and the open button is
                    // enabled only when the zoom ends.
                    packetContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                                return;
                            }
                            showPopupIn();
                        }
                    }, 100);
                } else {
                    // Used by the primary-action retry after errno "100", which puts the unopened
                    // popup back before sending again.
                    popupLayout.setVisibility(View.VISIBLE);
                    primaryActionText.setVisibility(View.GONE);
                    secondaryButtonText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    nicknameText.setVisibility(View.VISIBLE);
                    openButton.setEnabled(true);
                    showPacketViews();
                }

                break;
            case 1:
                showPacketViews();
                goldNumText.setVisibility(View.VISIBLE);
                unitText.setVisibility(View.VISIBLE);
                // msg is the content text built in handleResponse; blank becomes an empty string.
                secondaryButtonText.setText(!StringUtil2.isBlank(msg) ? msg : "");
                if (isAnim) {
                    playEntranceAnimations();
                } else {
                    popupLayout.setVisibility(View.GONE);
                    loadSvgAnimations();
                    updateButtonVisibility();
                }

                break;
            case 2:
                showPacketViews();
                goldNumText.setVisibility(View.VISIBLE);
                unitText.setVisibility(View.VISIBLE);
                secondaryButtonText.setText(!StringUtil2.isBlank(msg) ? msg : "");
                if (isAnim) {
                    playEntranceAnimations();
                } else {
                    popupLayout.setVisibility(View.GONE);
                    loadSvgAnimations();
                    updateButtonVisibility();
                }

                break;
            case 4:
                // Reached for failed replies; the amount and unit are hidden and the error text
                // shows the message passed in.
                showPacketViews();
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(!StringUtil2.isBlank(msg) ? msg : "");

                secondaryButtonText.setText("");
                goldNumText.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);
                if (isAnim) {
                    playEntranceAnimations();
                } else {
                    popupLayout.setVisibility(View.GONE);
                    loadSvgAnimations();
                    updateButtonVisibility();
                }

                break;
            case 5:
                showPacketViews();

                // With apiIndex 2 the amount comes from the packet's goldnum and the unit is cash.
                // Otherwise resultCode 1 shows the "_share_nums" preference as cash, and any other
                // result hides the amount and unit with INVISIBLE, which keeps their space.
                if (apiIndex == 2) {
                    secondaryButtonText.setText("现金可提现，邀请的人越多金额越大哦！");
                    if (redPacket != null) {
                        String red_all_packetssum = redPacket.getGoldnum();
                        if (StringUtil2.isNotBlank(red_all_packetssum)) {
                            goldNumText.setText(red_all_packetssum);
                            goldNumText.setVisibility(View.VISIBLE);
                        }
                    }
                    unitText.setText("元");
                    unitText.setVisibility(View.VISIBLE);
                } else {
                    if (resultCode == 1) {
                        secondaryButtonText.setText("现金可提现，邀请的人越多金额越大哦！");
                        String red_packetssum = PreferenceUtils.getString("_share_nums", "");
                        if (StringUtil2.isNotBlank(red_packetssum)) {
                            goldNumText.setText(red_packetssum);
                            goldNumText.setVisibility(View.VISIBLE);
                        }
                        unitText.setText("元");
                        unitText.setVisibility(View.VISIBLE);

                    } else {
                        secondaryButtonText.setText("只有分享成功才能拿到现金红包哦！");
                        goldNumText.setVisibility(View.INVISIBLE);
                        unitText.setVisibility(View.INVISIBLE);
                    }
                }
                // State 5 always flags the secondary text, so updateButtonVisibility shows it
                // unless the action button is flagged.
                secondaryButtonText.setTag(true);
                if (isAnim) {
                    playEntranceAnimations();
                } else {
                    popupLayout.setVisibility(View.GONE);
                    loadSvgAnimations();
                    updateButtonVisibility();
                }

                break;
        }
    }

    /**
     * A flagged action button hides both texts; otherwise each text is shown only if its Boolean
     * tag is true. No code on this page sets a tag back to false, so a flag from one reply stays
     * in force for every later update.
     */
    private void updateButtonVisibility() {
        primaryActionText.setVisibility(View.GONE);
        secondaryButtonText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        // 有活动按钮时只显示活动按钮
        if(actionButton.getTag() instanceof Boolean && (boolean) actionButton.getTag()){
            primaryActionText.setVisibility(View.GONE);
            secondaryButtonText.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            if (primaryActionText.getTag() instanceof Boolean && (boolean) primaryActionText.getTag()) {
                primaryActionText.setVisibility(View.VISIBLE);
            }
            if (secondaryButtonText.getTag() instanceof Boolean && (boolean) secondaryButtonText.getTag()) {
                secondaryButtonText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 收起弹窗动画(带上移效果)
     */
    private void hidePopupAnimated() {
        nicknameText.setVisibility(View.GONE);
        // When the popup is already hidden, the method returns here, so the delayed
        // updateButtonVisibility below does not run either.
        if (popupLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] location = new int[2];
        packetContainer.getLocationOnScreen(location);
        // Animates from 0 to the container's on-screen top and applies the value as a negative top
        // margin, so the popup slides up by that distance; for example, a container at y=400 ends
        // with a top margin of -400 after 350 ms.
        ValueAnimator slideUpAnimator = ValueAnimator.ofInt(0, location[1]);
        slideUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                    return;
                }
                int offset = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupLayout.getLayoutParams();
                params.topMargin = -1 * offset;
                popupLayout.setLayoutParams(params);
            }
        });
        slideUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                    return;
                }
                popupLayout.setVisibility(View.GONE);

            }
        });
        slideUpAnimator.setDuration(350);
        slideUpAnimator.start();

        // The fade to 30% alpha runs from 150 ms to 350 ms, so it ends together with the slide,
        // after which onAnimationEnd hides the popup.
        popupLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                    return;
                }
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(popupLayout, "alpha", 1.0f, 0.3f);
                alphaAnimator.setDuration(200);
                alphaAnimator.start();
            }
        }, 150);
        // Buttons are shown 100 ms in, while the popup is still sliding.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                    return;
                }
                updateButtonVisibility();
            }
        }, 100);

    }

    /**
     * 展开弹窗动画（模拟3D旋转效果）
     */
    private void showPopupIn() {
        // Starts the container turned -71 degrees about its vertical centre line and the packet at
        // 60% scale. The container then rotates back to 0 in 150 ms while the zoom queue runs 0.6
        // to 1.0 in 150 ms, 1.0 to 0.95 in 250 ms and 0.95 to 1.0 in 150 ms, 550 ms in total.
        packetContainer.setPivotX(packetContainer.getWidth() / 2.0f);
        packetContainer.setPivotY(packetContainer.getHeight() / 2.0f);
        packetContainer.setRotationY(-71f);
        packetView.setScaleX(0.6f);
        packetView.setScaleY(0.6f);

        packetView.setPivotX(packetView.getWidth() / 2.0f);
        packetView.setPivotY(packetView.getHeight() / 2.0f);

        // Camera distance scales with screen density, for example 480 dpi gives 15360; a larger
        // distance flattens the perspective of the Y rotation.
        float cameraDistance = getResources().getDisplayMetrics().densityDpi * 32.0f;
        packetContainer.setCameraDistance(cameraDistance);
        packetContainer.setVisibility(View.VISIBLE);
        popupLayout.setVisibility(View.VISIBLE);


        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(packetContainer, "rotationY", -71f, 0f);
        rotationAnimator.setDuration(150);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                    return;
                }
                // The background clip starts only after the flip has finished.
                SvgaCacheManager.getInstance().playSvgaFromNet(SystemRedPacketShowActivityNew.this, backgroundSvga, "redpacket/pop_kaiqianniubeijing.svga");

            }
        });
        rotationAnimator.start();

        RedPacketZoomBean redPacketZoomBean1 = new RedPacketZoomBean(0.6f, 0.6f, 1.00f, 1.00f, 150);
        RedPacketZoomBean redPacketZoomBean2 = new RedPacketZoomBean(1.00f, 1.00f, 0.95f, 0.95f, 250);
        RedPacketZoomBean redPacketZoomBean3 = new RedPacketZoomBean(0.95f, 0.95f, 1.00f, 1.00f, 150);
        zoomBeans.clear();
        zoomBeans.add(redPacketZoomBean1);
        zoomBeans.add(redPacketZoomBean2);
        zoomBeans.add(redPacketZoomBean3);
        playZoomSequence();
    }

    /**
     * 执行缩放动画序列
     */
    private void playZoomSequence() {
        // Each call plays the head of zoomBeans and calls itself again from onAnimationEnd. An
        // empty queue enables the open button and shows the close panel, so the packet can be
        // opened only after the zoom. If the page is destroyed midway, the chain stops with the
        // remaining steps still queued.
        if (ListUtils.isEmpty(zoomBeans)) {
            openButton.setEnabled(true);
            closeLayout.setVisibility(View.VISIBLE);
            return;
        }
        RedPacketZoomBean zoomItem = zoomBeans.get(0);
        zoomBeans.remove(0);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(packetView, "scaleX", zoomItem.getStartX(), zoomItem.getEndX());
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(packetView, "scaleY", zoomItem.getStartY(), zoomItem.getEndY());

        AnimatorSet scaleAnimSet = new AnimatorSet();
        scaleAnimSet.setDuration(zoomItem.getDuration());
        scaleAnimSet.setInterpolator(new LinearInterpolator());
        scaleAnimSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                    return;
                }
                playZoomSequence();
            }
        });
        scaleAnimSet.start();
    }

    /**
     * 播放红包上下浮动动画
     */
    private void playTranslateAnimation() {
        // Moves the packet up by 7 dp and back to 0 over 600 ms.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(packetView, "translationY", new float[]{0, DensityUtils.dpToPx(this, 7) * -1, 0});
        translateAnimation.setDuration(600);
        translateAnimation.setRepeatMode(ValueAnimator.REVERSE);
        translateAnimation.start();
    }

    /**
     * 适配昵称字体大小(小标题）
     *
     * @param nickname 昵称
     */
    private void fitSmallNicknameText(String nickname) {
        // Tries sizes from 20 dp down to 1 dp and applies the first whose measured width is below
        // 230 dp. For example, if the text measures 13 dp per unit of size, 18 gives 234 and
        // fails, while 17 gives 221 and is used.
        TextPaint textPaint = nicknameViewText.getPaint();
        float maxWidth = DensityUtils.dpToPx(this, 230);
        for (int size = 20; size > 0; size--) {
            textPaint.setTextSize(DensityUtils.dpToPx(ApplicationBase.instance, size));
            float textWidth = textPaint.measureText(StringUtil.emptyIfNull(nickname));
            if (textWidth < maxWidth) {
                nicknameViewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                return;
            }
        }
    }

    /**
     * 适配昵称字体大小
     *
     * @param nickname 昵称
     */
    private void fitNicknameText(String nickname) {
        // Same search as for the small title, from 22 dp down with a 250 dp limit; for 13 dp per
        // unit of size, 19 gives 247 and is used.
        TextPaint textPaint = nicknameText.getPaint();
        float maxWidth = DensityUtils.dpToPx(this, 250);
        for (int size = 22; size > 0; size--) {
            textPaint.setTextSize(DensityUtils.dpToPx(ApplicationBase.instance, size));
            float textWidth = textPaint.measureText(StringUtil.emptyIfNull(nickname));
            if (textWidth < maxWidth) {
                nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                return;
            }
        }
    }

    // --- Data Init ---

    private void initData() {
        // Must follow initView and readIntentExtras; a null packet closes the page at once. The
        // DataPresenterImpl is given this view and not stored, and presenter is set only through
        // setPresenter.
        new DataPresenterImpl(this);
        if ( redPacket == null) {
            finish();
            return;
        }
        decorImage.setVisibility(View.GONE);
        subTitleText.setVisibility(View.GONE);
        shareText.setVisibility( View.GONE);
        nicknameText.setVisibility(View.VISIBLE);
        nicknameViewText.setVisibility(View.VISIBLE);
        if (StringUtil2.isNotBlank(redPacket.getNickname())) {
            fitNicknameText(redPacket.getNickname());
            fitSmallNicknameText(redPacket.getNickname());
            nicknameText.setText(redPacket.getNickname());
            nicknameViewText.setText(redPacket.getNickname());
        }
        String titleText = "恭喜获得";

        if (StringUtil.isNotEmpty(redPacket.getTitle_tips())) {
            titleText = redPacket.getTitle_tips();
        }
        titleTipsText.setText(titleText);

        // showIndex 1 with apiIndex 2 plays the normal opening and relies on the countdown below
        // to switch to state 5 after two seconds; with any other apiIndex it jumps straight to the
        // share result without animation.
        if (showIndex == 1) {
            if (apiIndex == 2) {
                showState(0, redPacket.getContent(), true);
            } else {
                showState(5, redPacket.getContent(), false);
            }

        } else {
            showState(0, redPacket.getContent(), true); // 打开红包
        }


        if (apiIndex == 2) {
            // A 2000 ms countdown with 1000 ms ticks; only onFinish acts, moving to state 5 with
            // animation.
            countDownTimer = new CountDownHelper(2 * 1000L, 1000L);
            countDownTimer.setListener(new CountDownHelper.CountDownListener() {

                @Override
                public void onTick2(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) {
                        return;
                    }
                    showState(5, redPacket.getContent(), true);
                }
            });
            countDownTimer.start();
        }

        if (StringUtil.isNotEmpty(tagInfo)) {
            // performClick runs onClick as if the button had been tapped, so the network check and
            // the requesting guard still apply.
            openButton.postDelayed(() -> openButton.performClick(), 600);
        }


    }

    /**
     * Binds the views and sets the starting layout: the result buttons are hidden, the packet
     * container is INVISIBLE so it keeps its layout size, and the open button stays disabled until
     * the zoom sequence enables it. The three result SVGA views play once, and goldPopSvga keeps
     * its last frame after stopping.
     */
    private void initView() {
        packetContainer = findViewById(R.id.packet_container);
        packetView = findViewById(R.id.rl_red_packet);
        backgroundSvga = findViewById(R.id.red_seat_bg_animatoion);
        openButton = findViewById(R.id.open_button);
        popupLayout = findViewById(R.id.rl_gift_red_the_main_popup);
        nicknameText = findViewById(R.id.red_receive_anim_text);
        closeLayout = findViewById(R.id.panel_close);
        goldPopSvga = findViewById(R.id.red_gold_pop_anim_view);
        redOpenGoldSvga = findViewById(R.id.red_open_gold);
        openBgSvga = findViewById(R.id.bgsvg);
        primaryActionText = findViewById(R.id.tv_open_red_) ;
        goldNumText = findViewById(R.id.btn_open_red_text);
        unitText = findViewById(R.id.btn_open_red_jinb);
        actionButton = findViewById(R.id.packtes_btn);
        shareText = findViewById(R.id.tv_invite_friends);
        decorImage = findViewById(R.id.right_ad);
        secondaryButtonText = findViewById(R.id.share_invite_msg);
        subTitleText = findViewById(R.id.fragment_back_layout);
        errorText = findViewById(R.id.edit_nickname);
        nicknameViewText = findViewById(R.id.receive_anim_text);
        titleTipsText = findViewById(R.id.title_text);
        primaryActionText.setVisibility(View.GONE);
        secondaryButtonText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        packetContainer.setVisibility(View.INVISIBLE);


        openButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        primaryActionText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        openButton.setEnabled(false);

        goldPopSvga.setLoops(1);
        goldPopSvga.setClearsAfterStop(false);
        redOpenGoldSvga.setLoops(1);
        openBgSvga.setLoops(1);
        backgroundSvga.setInterceptDetachedFromWindow(true);
        goldPopSvga.setInterceptDetachedFromWindow(true);
        redOpenGoldSvga.setInterceptDetachedFromWindow(true);
        openBgSvga.setInterceptDetachedFromWindow(true);
    }

    /**
     * Called last in onCreate; paired with unregisterReceiver in onDestroy.
     */
    public void registerShowReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.showShareResultNotice);
        registerReceiver(resultReceiver, intentFilter);
    }

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A showShareResultNotice broadcast stores its "reslut" extra, -1 if missing, in
            // resultCode and then replays state 5 with animation.
            if (intent == null) {
                return;
            }
            if (BroadcastActions.showShareResultNotice.equals(intent.getAction())) {


                int index = intent.getIntExtra("index", 0);
                int reslut = intent.getIntExtra("reslut", -1);

                SystemRedPacketShowActivityNew.this.resultCode = reslut;
                showState(5, "", true);

            }

        }
    };

    @Override
    public void setPresenter(DataPresenter presenter) {
        SystemRedPacketShowActivityNew.this.presenter = presenter;
    }

    /**
     * Shows the error's message as a toast; a null result shows nothing.
     */
    @Override
    public void showError(NetResult errors) {
        if (errors != null) {
            ToastUtils.showErrorToast(errors.getMessage());
        }
    }

    /**
     * Passes any non-blank reply to handleResponse and then clears requesting in every case, so a
     * blank reply also allows another tap.
     */
    @Override
    public void onResponse(String jobID) {
        if (StringUtil2.isNotBlank(jobID)) {
            handleResponse(jobID);
        }
        requesting = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_button:
                // When offline, a tap only shows a toast and sends nothing.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }
                requestRedPacket();

                break;
            case R.id.tv_open_red_://

                // On the primary action, apiIndex 0 with a stored errno of "100" resets the page
                // to the unopened state and sends again, this time with cash "1". Otherwise it
                // opens any URL tagged by the reply and closes the page.
                if (apiIndex == 0 && StringUtil2.isNotBlank(errno) && "100".equals(errno)) {
                    showState(0, "", false);
                    requestRedPacket();
                } else {

                    if (primaryActionText.getTag(R.id.rl_title_bar) instanceof String) {
                        String url = (String) primaryActionText.getTag(R.id.rl_title_bar);
                        ConfigResponseParser.openUrl(url, primaryActionText.getContext());
                    }
                    finish();
                }
                break;
            case R.id.panel_close:
                finish();
                break;
            case R.id.tv_invite_friends:
                // Sends a closeNotice broadcast with index 4 and leaves this page open.
                Intent shareIntent = new Intent(BroadcastActions.closeNotice);
                shareIntent.putExtra("index", 4);
                ApplicationBase.instance.sendBroadcast(shareIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is adjusted before super.onCreate, views are bound before the extras are
        // read, and initData needs both. redPacketCount is 3 while the page lives and goes back to
        // 0 in onDestroy.
        OrientationUtil.adjustOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_red_packet_show);
        ContentFragment.redPacketCount = 3;
        instance = this;
        initView();
        readIntentExtras();
        initData();
        registerShowReceiver();
    }


    @Override
    protected void onDestroy() {
        // Releases the presenter, clears the static fields and unregisters the receiver, then
        // nulls the receiver so that a repeat call skips unregistering.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        instance = null;
        ContentFragment.redPacketCount = 0;
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sizes the window to full width and content height each time the page starts.
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
            // Orientation requests are ignored while OrientationUtil reports the orientation as
            // locked.
            if (OrientationUtil.isOrientationLocked(this)) {
                return;
            }
            super.setRequestedOrientation(requestedOrientation);

    }

    /**
     * Empty, so Back does not close the page; it closes through the close panel, the primary
     * action or the timer after a successful reply.
     */
    @Override
    public void onBackPressed() {

    }
}
