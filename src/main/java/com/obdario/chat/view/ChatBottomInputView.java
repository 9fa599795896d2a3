/*
 * A chat screen's bottom toolbar that inflates its own layout and turns icon taps into toggled
 * on/off states, reported through FunctionClickListener. Each feature has a fixed integer id: 0
 * gift, 1 call, 2 image, 3 tools, 4 plus, 5 red bag, 6 vote/airdrop, 7 truth. Every state change
 * goes through setItemState, which stores the value in itemStates and then notifies the listener.
 * Badges and red dots are extra ImageViews added to redPointLayer, placed by a left margin taken
 * from the icon's window x. Later calls reuse and move those views, or remove them. Dot placement
 * needs the icons to be laid out, because an x of 0 skips it.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chat.model.bean.FlashChatBean;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;

public class ChatBottomInputView extends LinearLayout {
    private ImageView   giftIcon, callIcon, imageIcon, toolsIcon, plusIcon;
    private ImageView redBagIcon;

    private ImageView voteIcon;
    private ImageView truthIcon;

    private FrameLayout truthContainer;

    private RelativeLayout editTextBox;
    private View rootView, barView;
    private CheckBox topCheckBox;
    private Context context;


    /**
     * When true, every icon click handler returns before it toggles state or tracks an event. Dot
     * and badge taps, and setItemChecked, do not check it.
     */
    private boolean interceptClick;

    /**
     * Checked state per feature id (0–7). An id that was never set reads as false through get(id,
     * false). Only tools (3) and plus (4) are kept mutually exclusive, by resetIconState.
     */
    private SparseArray<Boolean> itemStates = new SparseArray<>();

    /**
     * 0 私聊 1 群聊
     */
    private int model = 0;

    /**
     * When null, icon taps leave itemStates unchanged, because the toggle sits inside the null
     * check. The tracking event still fires.
     */
    private FunctionClickListener clickListener;

    /**
     * Each constructor stores context before initViews, because initViews inflates with it and
     * reads dimensions from it.
     */
    public ChatBottomInputView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    public ChatBottomInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    public ChatBottomInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }


    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Returns true only for VISIBLE, so INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * 设置对应图标的选中状态
     */
    public void setItemChecked(boolean checked, int id) {
        // Goes through setItemState with a null view, so the listener receives that id's own icon.
        // For ids 3 and 4 the icon image also swaps and the other of the pair is cleared.
        setItemState(null, checked, id, false);
    }
    /**
     * With silently set to true, the state and the icon swaps for ids 3/4 are applied, but the
     * listener is not called.
     */
    public void setItemCheckedSilently(boolean checked, int id, boolean silently) {
        setItemState(null, checked, id, silently);
    }

    /**
     * An unknown id, or one never set, returns false.
     */
    public boolean isItemChecked(int id) {
        return itemStates.get(id, false);
    }
    /**
     * 设置礼物按钮图标
     */
    public void setGiftIcon(String activeImgUri, String normalImgUri) {
        // A remote image is used when either URI is non-empty. The normal URI is passed before the
        // active one, with a 25dp size and the local selector resource. When both are empty, the
        // selector is set directly.
        if (!StringUtils2.isEmpty(activeImgUri) || !StringUtils2.isEmpty(normalImgUri)) {
            CommonUtils.loadStateImage(giftIcon, normalImgUri, activeImgUri, DeviceUiUtils.dipToPx(ApplicationBase.instance, 25.0F), (R.drawable.ms_chatroom_gift_icon_selector));
        } else {
            giftIcon.setImageResource(R.drawable.ms_chatroom_gift_icon_selector);
        }
    }

    /**
     * 设置音视频通话图标
     */
    public void setCallIcon(String activeImgUri, String normalImgUri) {
        if (!StringUtils2.isEmpty(activeImgUri) || !StringUtils2.isEmpty(normalImgUri)) {
            CommonUtils.loadStateImage(callIcon, normalImgUri, activeImgUri, DeviceUiUtils.dipToPx(ApplicationBase.instance, 25.0F), (R.drawable.ms_chat_call_icon_selector));
        } else {
            callIcon.setImageResource(R.drawable.ms_chat_call_icon_selector);
        }
    }

    /**
     * Image badge on the call icon (id 1 in updateRedPoint). It is separate from callDot, so the
     * call icon can carry both a badge and a red dot.
     */
    private ImageView redPointView;
    /**
     * Red dot on the red bag icon, created and removed by updateRedDot(5, ...).
     */
    private ImageView                      redBagDot;
    /**
     * Image badge on the gift icon (id 0 in updateRedPoint).
     */
    private ImageView giftDot;


    /**
     * Side of the square plain red dots, in pixels, read from ms_red_dot_size.
     */
    private int               redDotSize;
    /**
     * RelativeLayout that holds every badge and dot. Each is positioned only by its left and top
     * margins inside it.
     */
    private RelativeLayout redPointLayer;
    /**
     * URL last loaded into redPointView. Repeated calls with the same URL skip reloading the
     * image.
     */
    private String redPointUrl;
    /**
     * redDotWidth and redDotHeight size the image badges made by updateRedPoint, not the plain
     * dots.
     */
    private int               redDotHeight;
    private int               redDotWidth;

    /**
     * 在礼物（0）或音视频通话（1）图标上显示图片角标
     */
    public void updateRedPoint(String url, int id, boolean needShow) {
        // getLocationInWindow fills index 0 with the icon's x. A value of 0 is treated as "not
        // positioned yet" throughout.
        int[] commandSize = new int[2];
        switch (id) {
            case 0:
                // needShow false removes the badge and clears the field, so a later show builds a
                // fresh view.
                if (!needShow) {
                    redPointLayer.removeView(giftDot);
                    giftDot = null;
                    return;
                }
                giftIcon.getLocationInWindow(commandSize);
                // For an existing gift badge, only its left margin is moved to x + 5. The url
                // argument is not applied to it.
                if (giftDot != null) {
                    if (commandSize[0] == 0) {
                        return;
                    }
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) giftDot.getLayoutParams();
                    params.setMargins(commandSize[0] + 5, 0, 0, 0);
                    giftDot.setLayoutParams(params);
                    return;
                }
                break;
            case 1:
                if (!needShow) {
                    redPointLayer.removeView(redPointView);
                    redPointView = null;
                    redPointUrl = null;
                    return;
                }
                callIcon.getLocationInWindow(commandSize);
                if (redPointView != null) {
                    if (commandSize[0] == 0) {
                        return;
                    }
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) redPointView.getLayoutParams();
                    params.setMargins(commandSize[0] + 5, 0, 0, 0);
                    redPointView.setLayoutParams(params);
                    // The image reloads only when the URL changed. Null and empty compare equal
                    // because both go through nullToEmpty.
                    if (!StringUtils2.nullToEmpty(redPointUrl).equals(StringUtils2.nullToEmpty(url))) {
                        redPointUrl = url;
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url, redPointView, 0);
                    }
                    return;
                }
                break;
        }
        // Any id other than 0 or 1 reaches here with commandSize still zero, so it returns without
        // adding a view. Example: the call icon at x=300 gives a new badge with left margin 305
        // and top margin 0.
        if (commandSize[0] == 0) {
            return;
        }

        ImageView pointView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(redDotWidth, redDotHeight);
        layoutParams.setMargins(commandSize[0] + 5, 0, 0, 0);
        pointView.setLayoutParams(layoutParams);
        pointView.setAdjustViewBounds(true);
        pointView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A badge tap toggles the same state as tapping its icon, but only when clickListener is
        // set. It skips the interceptClick check and the tracking event. The view is compared with
        // the fields at tap time.
        pointView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    if (view == giftDot) {
                        boolean checked = !itemStates.get(0, false);
                        setItemState(giftIcon, checked, 0, false);
                    } else if (view == redPointView) {
                        boolean checked = !itemStates.get(1, false);
                        setItemState(callIcon, checked, 1, false);
                    }
                }
            }
        });
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url, pointView, 0);
        redPointLayer.addView(pointView);
        // The new view is stored in the field for its id, so later calls move or remove it instead
        // of adding a duplicate.
        switch (id) {
            case 0:
                giftDot = pointView;
                break;
            case 1:
                redPointView = pointView;
                redPointUrl = url;
                break;
        }
    }

    /**
     * Plain red dots for ids 1–4 of updateRedDot. Each is null while hidden.
     */
    private ImageView   callDot;
    private ImageView   imageDot;
    private ImageView   toolsDot;
    private ImageView   plusDot;

    public boolean isAirdropEnabled() {
        // Both flags must be "1". A missing key defaults to "1", so airdrop counts as enabled
        // unless a flag is saved with another value.
        boolean localEnabled = "1".equals(PreferenceManager2.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "1"));
        boolean remoteEnabled = "1".equals(PreferenceManager2.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE", "1"));
        return localEnabled && remoteEnabled;
    }

    /**
     * 刷新小红点
     *
     * @param id              1 音视频通话、2 图片、3 工具、4 加号、5 红包、6 空投
     * @param needShow        是否显示
     */
    public void updateRedDot(int id, boolean needShow) {

        // The dot sits at the icon's right edge: left margin = icon x + icon width, top margin
        // 5dp. Example: x=200 and width=60 give a left margin of 260. An unknown id keeps redPoint
        // null and x 0, so nothing is added.
        int[] commandSize = new int[2];
        ImageView redPoint = null;
        int mLeft = 0;
        switch (id) {
            case 1:
                if (!needShow) {
                    redPointLayer.removeView(callDot);
                    callDot = null;
                    return;
                }
                redPoint = callDot;
                callIcon.getLocationInWindow(commandSize);
                mLeft = callIcon.getWidth();
                break;
            case 2:
                if (!needShow) {
                    redPointLayer.removeView(imageDot);
                    imageDot = null;
                    return;
                }
                redPoint = imageDot;
                imageIcon.getLocationInWindow(commandSize);
                mLeft = imageIcon.getWidth();
                break;
            case 3:
                if (!needShow) {
                    redPointLayer.removeView(toolsDot);
                    toolsDot = null;
                    return;
                }
                redPoint = toolsDot;
                toolsIcon.getLocationInWindow(commandSize);
                mLeft = toolsIcon.getWidth();
                break;
            case 4:
                if (!needShow) {
                    redPointLayer.removeView(plusDot);
                    plusDot = null;
                    return;
                }
                redPoint = plusDot;
                plusIcon.getLocationInWindow(commandSize);
                mLeft = plusIcon.getWidth();
                break;
            case 5:
                // Id 5 also removes its dot while redBagContainer is not VISIBLE, even when
                // needShow is true.
                if (!needShow || redBagContainer.getVisibility() != VISIBLE) {
                    redPointLayer.removeView(redBagDot);
                    redBagDot = null;
                    return;
                }
                redPoint = redBagDot;
                redBagIcon.getLocationInWindow(commandSize);
                mLeft = redBagIcon.getWidth();
                break;
            case 6:
                // Id 6 is gated on airdropContainer visibility, but its dot is voteDot and it is
                // placed against voteIcon.
                if (!needShow || airdropContainer.getVisibility() != VISIBLE) {
                    redPointLayer.removeView(voteDot);
                    voteDot = null;
                    return;
                }
                redPoint = voteDot;
                voteIcon.getLocationInWindow(commandSize);
                mLeft = voteIcon.getWidth();
                break;
        }
        // positionRedDot returns true when it moved an existing dot or the icon has no position
        // yet. False means no dot exists, so one is created below.
        if (positionRedDot(redPoint, commandSize, mLeft)) {
            return;
        }
        if (commandSize[0] == 0) {
            return;
        }

        ImageView pointView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(redDotSize, redDotSize);
        layoutParams.setMargins(mLeft + commandSize[0], DensityUtils.dp2px(context, 5), 0, 0);
        pointView.setLayoutParams(layoutParams);
        pointView.setImageResource(com.luck.picture.lib.R.drawable.ms_red_point);
        // The same listener is attached to every new dot. It finds the dot's id by comparing the
        // tapped view with each dot field.
        pointView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {

                    if (view == toolsDot) {
                        boolean checked = !itemStates.get(3, false);
                        setItemState(toolsIcon, checked, 3, false);
                    } else if (view == callDot) {
                        boolean checked = !itemStates.get(1, false);
                        setItemState(callIcon, checked, 1, false);
                    } else if (view == imageDot) {
                        boolean checked = !itemStates.get(2, false);
                        setItemState(imageIcon, checked, 2, false);
                    } else if (view == plusDot) {
                        boolean checked = !itemStates.get(4, false);
                        setItemState(plusIcon, checked, 4, false);
                    } else if (view == redBagDot) {
                        boolean checked = !itemStates.get(5, false);
                        setItemState(redBagIcon, checked, 5, false);
                    } else if (view == voteDot) {
                        boolean checked = !itemStates.get(6, false);
                        setItemState(voteIcon, checked, 6, false);
                    }
                }
            }
        });
        redPointLayer.addView(pointView);
        // The dot is recorded under its id so later calls reuse or remove it.
        switch (id) {
            case 1:
                callDot = pointView;
                break;
            case 2:
                imageDot = pointView;
                break;
            case 3:
                toolsDot = pointView;
                break;
            case 4:
                plusDot = pointView;
                break;
            case 5:
                redBagDot = pointView;
                break;
            case 6:
                voteDot = pointView;
                break;
        }
    }

    private ImageView voteDot;

    /**
     * The containers' visibility is set by setModel. updateRedDot reads redBagContainer and
     * airdropContainer to decide whether dots 5 and 6 may exist.
     */
    private FrameLayout redBagContainer;
    private FrameLayout callContainer;
    private FrameLayout voteContainer;
    private FrameLayout giftContainer;
    private FrameLayout airdropContainer;

    /**
     * 按当前模式重新刷新底部栏
     */
    public void refreshModel() {
        // Reapplies the current model, so preference flags that changed since the last setModel
        // take effect.
        setModel(model);
    }

    /**
     * 切换底部栏模式
     *
     * @param model 0 私聊 1 群聊
     */
    public void setModel(int model) {
        // The value is stored before the switch. Any value other than 0 or 1 is kept but changes
        // no views, and handleEvent treats it as group chat.
        this.model = model;
        switch (model) {
            case 0:
                // Private chat uses the ms_input_controller_width1 bar width. It hides the top
                // checkbox, red bag and airdrop, and shows ll_right and vote.
                barView.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.ms_input_controller_width1);
                topCheckBox.setVisibility(View.GONE);
                findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
                redBagContainer.setVisibility(View.GONE);
                airdropContainer.setVisibility(View.GONE);
                voteContainer.setVisibility(View.VISIBLE);
                // Per-user flag (prefix + user id). The truth container is hidden only when the
                // flag is explicitly "0". The default "1" shows it.
                if ("0".equals(PreferenceManager2.getInstance().getString("chat_KEY_CHAT_TRUTH_ICON_SHOW" + AppSession.getInstance().getUserId(), "1"))) {
                    truthContainer.setVisibility(View.GONE);
                } else {
                    truthContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // Group chat uses the width2 bar width. It shows the top checkbox and hides
                // ll_right, vote, truth and the flash chat icon.
                barView.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.ms_input_controller_width2);
                topCheckBox.setVisibility(View.VISIBLE);
                if (flashChatIcon != null) {
                    flashChatIcon.setVisibility(View.GONE);
                }
                findViewById(R.id.ll_right).setVisibility(View.GONE);
                redBagContainer.setVisibility(View.VISIBLE);
                voteContainer.setVisibility(View.GONE);
                truthContainer.setVisibility(View.GONE);
                if("0".equals(PreferenceManager2.getInstance().getString("chat_KEY_CHAT_BOTTOM_AIRDROP_ICON" + AppSession.getInstance().getUserId(), "1"))){
                    airdropContainer.setVisibility(View.GONE);
                    // Both branches post a vote dot refresh. This lets updateRedDot(6) remove the
                    // dot when the airdrop container was just hidden, or place it after layout
                    // when shown.
                    postVoteDotRefresh();
                }else {
                    airdropContainer.setVisibility(View.VISIBLE);
                    postVoteDotRefresh();
                }
                // redBagContainer was made visible just above. This per-user flag can then hide it
                // again when it is "0".
                if ("0".equals(PreferenceManager2.getInstance().getString("chat_KEY_CHAT_ROOM_REDBAG_ICON" + AppSession.getInstance().getUserId(), "1"))) {
                    redBagContainer.setVisibility(View.GONE);
                } else {
                    redBagContainer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    private void initViews() {
        // With this view as root, the layout's children attach to this LinearLayout, and
        // View.inflate returns the root itself. The findViewById calls below then search those
        // children.
        rootView = View.inflate(context, R.layout.ms_chat_bottom_layout, this);
        barView = findViewById(R.id.view_bar);
        topCheckBox = findViewById(R.id.cb_top);
        // May be null when the layout has no such view. Every later use null-checks it.
        flashChatIcon = findViewById(R.id.iv_flash_chat_icon);
        editTextBox = findViewById(R.id.rl_editbox);

        giftIcon = findViewById(R.id.iv_gift);
        callIcon = findViewById(R.id.iv_call);
        imageIcon = findViewById(R.id.iv_image);
        toolsIcon = findViewById(R.id.iv_tools);
        plusIcon = findViewById(R.id.iv_plus);
        redBagIcon = findViewById(R.id.iv_red_bag);

        voteIcon = findViewById(R.id.iv_vote);
        truthIcon = findViewById(R.id.iv_truth);
        truthContainer = findViewById(R.id.ll_truth_container);

        giftContainer = findViewById(R.id.ll_gift_container);
        airdropContainer = findViewById(R.id.ll_airdrop_container);
        callContainer = findViewById(R.id.ll_call_container);
        voteContainer = findViewById(R.id.ll_vote_container);
        redBagContainer = findViewById(R.id.ll_red_bag_container);

        redPointLayer = findViewById(R.id.rl_red_point);

        // The dimensions are converted to pixels and truncated to int.
        redDotSize = (int) context.getResources().getDimension(R.dimen.ms_red_dot_size);
        redDotHeight = (int) context.getResources().getDimension(R.dimen.ms_red_dot_height);
        redDotWidth = (int) context.getResources().getDimension(R.dimen.ms_red_dot_width);

        // Each icon handler follows the same order: bail out if intercepted, toggle its id when a
        // listener exists, then track a named event. The tools icon does not track an event.
        giftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptClick) {
                    return;
                }
                if (clickListener != null) {
                    boolean checked = !itemStates.get(0, false);
                    setItemState(view, checked, 0, false);
                }
                handleEvent("送礼");
            }
        });
        toolsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptClick) {
                    return;
                }
                if (clickListener != null) {
                    boolean checked = !itemStates.get(3, false);
                    setItemState(view, checked, 3, false);
                }
            }
        });
        redBagIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptClick) {
                    return;
                }
                if (clickListener != null) {
                    boolean checked = !itemStates.get(5, false);
                    setItemState(view, checked, 5, false);
                }
                handleEvent("红包");
            }
        });
        voteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptClick) {
                    return;
                }
                if (clickListener != null) {
                    boolean checked = !itemStates.get(6, false);
                    setItemState(view, checked, 6, false);
                }
                handleEvent("空投");
            }
        });

        truthIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptClick) {
                    return;
                }
                if (clickListener != null) {
                    boolean checked = !itemStates.get(7, false);
                    setItemState(view, checked, 7, false);
                }
                handleEvent("真心话");
            }
        });

        if (flashChatIcon != null) {
            flashChatIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interceptClick) {
                        return;
                    }
                    if (flashChatListener != null) {
                        flashChatListener.onFlashChatIconClick();
                    }
                }
            });
        }

        callIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptClick) {
                    return;
                }
                if (clickListener != null) {
                    boolean checked = !itemStates.get(1, false);
                    setItemState(view, checked, 1, false);
                }
                handleEvent("音视频通话");
            }
        });
        imageIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptClick) {
                    return;
                }
                if (clickListener != null) {
                    boolean checked = !itemStates.get(2, false);
                    setItemState(view, checked, 2, false);
                }
                handleEvent("图片");
            }
        });
        plusIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptClick) {
                    return;
                }
                if (clickListener != null) {
                    boolean checked = !itemStates.get(4, false);
                    // The analytics event is sent only when the plus panel is opening, not when it
                    // closes.
                    if (checked) {
                        AnalyticsEvents.onEvent(AnalyticsEvents.slJh);
                    }
                    setItemState(view, checked, 4, false);
                }
                handleEvent("加号");
            }
        });

        ViewHelper.getInstance().applyToView(rootView);
    }

    /**
     * Model 0 tracks under "sl_tools". Every other model value tracks under "ql_tools".
     */
    private void handleEvent(String content) {
        // 私聊
        if (model == 0) {
            EventTracker.getInstance().trackEvent("sl_tools", content);
        } else {
            EventTracker.getInstance().trackEvent("ql_tools", content);
        }
    }

    /**
     * While true, updateFlashChatIcon keeps the flash chat icon hidden whatever the config says.
     */
    private boolean flashChatSpeakMode;

    /**
     * Returns true when the caller should stop: a null array, an existing dot whose icon has x 0,
     * or an existing dot that was just moved. It returns false only when redPoint is null, meaning
     * a new dot is needed.
     */
    private boolean positionRedDot(final ImageView redPoint, final int[] commandSize, final int mLeft) {
        if (commandSize == null) {
            return true;
        }
        if (redPoint != null) {
            if (commandSize[0] == 0) {
                return true;
            }
            ViewGroup.MarginLayoutParams pointLayoutParams = (ViewGroup.MarginLayoutParams) redPoint.getLayoutParams();
            pointLayoutParams.setMargins(mLeft + commandSize[0], DensityUtils.dp2px(context, 5), 0, 0);
            redPoint.setLayoutParams(pointLayoutParams);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 在布局完成后刷新空投图标的小红点
     */
    public void postVoteDotRefresh() {
        // Posting to voteIcon runs the refresh after the pending layout pass. By then the icon's
        // window position, visibility and width are current.
        voteIcon.post(new Runnable() {
            @Override
            public void run() {
                updateRedDot(6, isAirdropEnabled());
            }
        });
    }

    /**
     * 功能点击事件监听
     */
    public interface FunctionClickListener {

        /**
         * 功能点击事件
         *
         * @param id      功能编号
         * @param checked 选中状态
         */
        void onClick(View view, int id, boolean checked);
    }

    /**
     * The state is stored before anything else, so isItemChecked sees the new value inside the
     * listener callback. A null view falls back to that id's icon. Ids outside 0–7 are ignored.
     * Example: opening plus stores 4=true, shows the pressed plus image, resets tools to false,
     * then calls onClick(plusIcon, 4, true).
     */
    private void setItemState(View view, boolean state, int id, boolean silently) {
        switch (id) {
            case 0:
                itemStates.put(0, state);
                if (clickListener != null && !silently) {
                    if (view == null) {
                        view = giftIcon;
                    }
                    clickListener.onClick(view, 0, state);
                }
                break;
            case 1:
                itemStates.put(1, state);
                if (clickListener != null && !silently) {
                    if (view == null) {
                        view = callIcon;
                    }
                    clickListener.onClick(view, 1, state);
                }
                break;
            case 2:
                itemStates.put(2, state);
                if (clickListener != null && !silently) {
                    if (view == null) {
                        view = imageIcon;
                    }
                    clickListener.onClick(view, 2, state);
                }
                break;
            case 3:
                itemStates.put(3, state);
                toolsIcon.setImageResource(state ? R.drawable.ms_chat_toolbox_open : R.drawable.ms_chat_toolbox_selector);
                resetIconState(4);
                if (clickListener != null && !silently) {
                    if (view == null) {
                        view = toolsIcon;
                    }
                    clickListener.onClick(view, 3, state);
                }
                break;
            case 4:
                itemStates.put(4, state);
                plusIcon.setImageResource(state ? R.drawable.ms_bottom_plus_icon_pressed : R.drawable.ms_chat_gift2_selector);
                resetIconState(3);
                if (clickListener != null && !silently) {
                    if (view == null) {
                        view = plusIcon;
                    }
                    clickListener.onClick(view, 4, state);
                }
                break;
            case 5:
                itemStates.put(5, state);
                if (clickListener != null && !silently) {
                    if (view == null) {
                        view = redBagIcon;
                    }
                    clickListener.onClick(view, 5, state);
                }
                break;
            case 6:
                itemStates.put(6, state);
                if (clickListener != null && !silently) {
                    if (view == null) {
                        view = voteIcon;
                    }
                    clickListener.onClick(view, 6, state);
                }
                break;
            case 7:
                itemStates.put(7, state);
                if (clickListener != null && !silently) {
                    if (view == null) {
                        view = truthIcon;
                    }
                    clickListener.onClick(view, 7, state);
                }
                break;
        }
    }

    /**
     * Clears tools or plus without notifying the listener, so the listener learns of the change
     * only from the other id's event.
     */
    private void resetIconState(int id) {
        switch (id) {
            case 3:
                toolsIcon.setImageResource(R.drawable.ms_chat_toolbox_selector);
                itemStates.put(3, false);
                break;
            case 4:
                plusIcon.setImageResource(R.drawable.ms_chat_gift2_selector);
                itemStates.put(4, false);
                break;
        }
    }


    /**
     * Only changes what getEditTextBox returns. The inflated edit box view stays in the layout.
     */
    public void setEditTextBox(RelativeLayout editTextBox) {
        this.editTextBox = editTextBox;
    }

    public int getModel() {
        return model;
    }

    public RelativeLayout getEditTextBox() {
        return editTextBox;
    }

    public CheckBox getCbTop() {
        return topCheckBox;
    }

    public void setOnClickFuctionListener(FunctionClickListener listener) {
        clickListener = listener;
    }

    public void setInterceptClick(boolean intercept) {
        interceptClick = intercept;
    }

    // 快聊相关

    private ImageView flashChatIcon;

    private OnFlashChatClickListener flashChatListener;

    public interface OnFlashChatClickListener {
        void onFlashChatIconClick();
    }

    public static boolean isFlashChatModel(FlashChatBean flashchat) {
        // Null-safe. Flash chat counts as this mode only when the bean's model is exactly "2".
        return flashchat != null && "2".equals(StringUtils2.nullToEmpty(flashchat.getModel()));
    }

    /**
     * 根据快聊配置刷新快聊图标
     */
    public void updateFlashChatIcon(FlashChatBean flashchat) {
        if (flashChatIcon == null) {
            return;
        }

        // The icon is hidden in group chat, in speak mode, and for a null bean, checked in that
        // order.
        if (model != 0) {
            flashChatIcon.setVisibility(GONE);
            return;
        }

        if (flashChatSpeakMode) {
            flashChatIcon.setVisibility(GONE);
            return;
        }

        if (flashchat == null) {
            flashChatIcon.setVisibility(GONE);
            return;
        }

        // In model "2", status "1" or "2" shows the icon. Otherwise only "1" does. A non-empty
        // icon URL is also required.
        boolean showFlashChat = isFlashChatModel(flashchat)
                ? "1".equals(flashchat.getStatus()) || "2".equals(flashchat.getStatus())
                : "1".equals(flashchat.getStatus());
        if (showFlashChat && !StringUtils2.isEmpty(flashchat.getIcon())) {
            flashChatIcon.setVisibility(VISIBLE);
            // The color filter is cleared before the icon image loads.
            flashChatIcon.clearColorFilter();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, flashchat.getIcon(), flashChatIcon, 0);
        } else {
            flashChatIcon.setVisibility(GONE);
        }
    }

    /**
     * Setting this to false does not show the icon again. updateFlashChatIcon must be called
     * afterwards to restore it.
     */
    public void setFlashChatSpeakMode(boolean flashChatSpeakMode) {
        this.flashChatSpeakMode = flashChatSpeakMode;
        if (flashChatSpeakMode && flashChatIcon != null) {
            flashChatIcon.setVisibility(GONE);
        }
    }

    public void setOnFlashChatClickListener(OnFlashChatClickListener listener) {
        this.flashChatListener = listener;
    }

    /**
     * 更新真心话图标显示状态
     */
    public void updateTruthIcon(int type) {
        // Acts only for type 7 in private chat. It applies the same per-user truth flag rule as
        // setModel case 0.
        if (type == 7 && model == 0 && truthContainer != null) {
            if ("0".equals(PreferenceManager2.getInstance().getString("chat_KEY_CHAT_TRUTH_ICON_SHOW" + AppSession.getInstance().getUserId(), "1"))) {
                this.truthContainer.setVisibility(View.GONE);
            } else {
                this.truthContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
