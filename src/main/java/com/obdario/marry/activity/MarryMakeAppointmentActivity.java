/*
 * Drives a booking screen where a user picks a wedding scene and fills in settings (open option,
 * time, compere, witness, gift) before submitting a reservation. onCreate reads the target user
 * id, builds views, paints any cached page JSON at once, then asks the presenter for fresh data.
 * The presenter calls back into showAppointmentPage, which binds the page and re-caches it. Clicks
 * on the confirm area run submitAppointment, which validates adapter state and calls the
 * presenter, whose result arrives in showReservePayment or onRequestError. Picker callbacks,
 * friend-list results and event-bus messages all write back into the same adapter beans that
 * submission reads.
 */
package com.obdario.marry.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.marry.adapter.MarryMakeAppointmentSceneAdapter;
import com.obdario.marry.adapter.MarryMakeAppointmentSettingModelAdapter;
import com.obdario.marry.bean.MarryMessageBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryMakeAppointmentPageResult;
import com.obdario.marry.model.MarryMakeAppointmentSceneBean;
import com.obdario.marry.model.MarryMakeAppointmentSettingModelBean;
import com.obdario.marry.model.MarryReservePaymentResult;
import com.obdario.marry.view.BaseMarryActivity;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.picker.OptionPickerBuilder;
import com.obdario.f0.util.GradientTextHelper;
import com.obdario.view.custom.pickerview.PickerViews;
import com.obdario.view.custom.pickerview.view.TimePickerView;
import com.obdario.marry.contract.AppointmentView;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.MarryPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 婚恋-预约主持证婚
 */
@EventBusEnabled
public class MarryMakeAppointmentActivity extends BaseMarryActivity implements AppointmentView, View.OnClickListener {

    /**
     * Id of the other party, parsed from the launch intent; sent as "userid" on load and submit
     * and excluded from friend picks.
     */
    private String userId;
    /**
     * Assigned by the presenter itself through setPresenter during initData, so it is null until
     * initData has run.
     */
    private MarryContract presenter;

    private ImageView myAvatarView;
    private ImageView toAvatarView;
    private ImageView myLabelIconView;
    private ImageView toLabelIconView;
    private TextView myNameView;
    private TextView toNameView;
    private FrameLayout sceneContainer;
    private RecyclerView sceneRecycler;
    private MarryMakeAppointmentSceneAdapter sceneAdapter;
    private FrameLayout contentContainer;
    private RecyclerView settingRecycler;
    private MarryMakeAppointmentSettingModelAdapter settingAdapter;
    private NestedScrollView scrollView;
    private View titleMaskView;
    private ImageView backIconView;
    private ImageView scrollBackIconView;
    private TextView pageTitleView;
    private RelativeLayout titleLayout;
    private RensaVioEmojiTextView payTipsView;
    private RelativeLayout rightButtonLayout;
    /**
     * Its tag holds a Boolean set in bindPage that tells updateGoldCount whether a gold total
     * should be shown at all.
     */
    private ImageView goldIconView;
    private TextView goldCountView;
    private TextView bottomButtonView;
    private ImageView sceneTitleIconView;
    private ImageView contentTitleIconView;
    /**
     * Created in initPopup before any bindPage call, because bindPage uses it to render the pay
     * tips text.
     */
    private FaceGifHelper popupHelper;
    /**
     * Its tag carries the page's confirm_popup object; submitAppointment shows that popup first
     * when the tag is a DialogButton.
     */
    private ViewGroup confirmContainer;
    private ImageView topBgView;
    private ImageView maoLeftView;
    private ImageView maoRightView;
    private RensaVioSVGAImageView heartSvgaView, buttonSvgaView;
    private ImageView loveIconView;
    private ImageView nicknameBgView;
    private ImageView connectTopBgView;
    private ImageView manFrameView;
    private ImageView womanFrameView;
    private ImageView cloudBgView;
    /**
     * Shared parser for reading the cached page and writing the fresh one back to the cache.
     */
    private GsonParser jsonParser;
    /**
     * 150dp in pixels; scroll offset over which the title mask fades in fully, with the title
     * icons switching at half of it.
     */
    private int scrollThreshold;
    /**
     * Kept so a page refresh can cancel the previous bobbing loop before starting a new one, and
     * onDestroy can stop it.
     */
    private ValueAnimator heartAnimator;

    /**
     * Collects the request map from current adapter state, stops with a toast or picker if
     * something required is missing, and otherwise reserves (optionally behind a confirm dialog).
     */
    private void submitAppointment() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);

        // A scene must be selected only when scenes exist; an empty or absent scene list skips the
        // check and sends no scene_id.
        if (ListUtils.isNotEmpty(sceneAdapter.getData())) {
            int index = -1;
            for (int i = 0; i < sceneAdapter.getData().size(); i++) {
                MarryMakeAppointmentSceneBean sceneBean = sceneAdapter.getData().get(i);
                // Selection is stored as the string "1"; the first match wins, which the
                // single-select click handler keeps unique.
                if ("1".equals(sceneBean.getSelected())) {
                    params.put("scene_id", sceneBean.getId());
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                ToastUtils.show("请选择婚礼场景");
                return;
            }
        }
        if (ListUtils.isNotEmpty(settingAdapter.getData())) {
            for (int i = 0; i < settingAdapter.getData().size(); i++) {
                MarryMakeAppointmentSettingModelBean sceneBean = settingAdapter.getData().get(i);
                // The gift row is never sent here; its state is tracked only as text set by the
                // gift event in onMessageEvent.
                if ("gift".equals(sceneBean.getKey())) {
                    continue;
                }
                // A filled row sends default_value when present, else the visible default_text;
                // e.g. an option row with text "Public" and value "1" sends key=1.
                if (StringUtils2.isNotEmpty(sceneBean.getDefault_text())) {
                    if (StringUtils2.isNotEmpty(sceneBean.getDefault_value())) {
                        params.put(sceneBean.getKey(), sceneBean.getDefault_value());
                    } else {
                        params.put(sceneBean.getKey(), sceneBean.getDefault_text());
                    }
                } else if (ListUtils.isNotEmpty(sceneBean.getUserinfo())) {
                    params.put(sceneBean.getKey(), sceneBean.getUserinfo().getUserid());
                } else {
                    // An empty mandatory row aborts the whole submission after its toast; for
                    // "open" or "hold_time" the matching picker is reopened so the user can fix it
                    // immediately.
                    if ("1".equals(sceneBean.getIs_mandatory())){
                        ToastUtils.show(sceneBean.getToast());
                        if ("open".equals(sceneBean.getKey())) {
                            showOptionPicker(sceneBean.getOption(), sceneBean.getDefault_value(), sceneBean.getKey(), sceneBean.getOption_title());
                        } else if ("hold_time".equals(sceneBean.getKey())) {
                            showTimePicker(sceneBean, i);
                        }
                        return;
                    }
                }
            }
        }
        // The dialog is deep-copied through a JSON round trip so the {gold} replacement does not
        // overwrite the template kept in the tag; a later submit can then substitute a different
        // total.
        if (confirmContainer.getTag() instanceof DialogButton) {
            DialogButton dialogButton = (DialogButton) confirmContainer.getTag();
            GsonParser gsonParser = new GsonParser();
            DialogButton dialog = gsonParser.parse(gsonParser.toJsonString(dialogButton), DialogButton.class);
            // E.g. content "Spend {gold} gold?" with the counter showing "520" becomes "Spend 520
            // gold?".
            dialog.setContent(dialogButton.getContent().replace("{gold}", goldCountView.getText().toString()));
            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
            dialogButtonHandler.setCallback(new ResultCallback() {
                @Override
                public void callback(int status, Object response, Object from, Object value) {
                    // Only the button whose action equals the confirm tag string submits; any
                    // other button or dismissal leaves the request unsent. params is captured from
                    // the enclosing method unchanged.
                    if (value instanceof String && StringUtils2.nonNull((String) value).equals("obdario://" + "tag_confirm")) {
                        presenter.reserveAppointment(params);
                    }
                }

                @Override
                public void callback(int type, Object fromId) {

                }
            });
            dialogButtonHandler.showDialog(this, dialog);
        } else {
            // Without a confirm popup on the page the reservation is sent straight away.
            presenter.reserveAppointment(params);
        }
    }

    /**
     * Paints the last successful page from local cache so the screen is filled before the network
     * answer arrives.
     */
    private void loadCachedPage() {
        String cachedData = AppCacheDao.getInstance().getString("KEY_MARRY_MAKE_APPOINTMENT");
        if (StringUtils2.isNotEmpty(cachedData)) {
            MarryMakeAppointmentPageResult cachedResult = jsonParser.parse(cachedData, MarryMakeAppointmentPageResult.class);
            if (cachedResult != null && cachedResult.getData() != null) {
                // Passing true skips SVGA playback and the two user profiles, so only static
                // images, lists, texts and the gold row come from cache.
                bindPage(cachedResult, true);
            }
        }
    }

    /**
     * The helper renders pay tips text into the emoji text view in bindPage; it must exist before
     * the first bind.
     */
    private void initPopup() {
        popupHelper = new FaceGifHelper(this);
        popupHelper.setAnimated(true);
        popupHelper.setEnabled(true);
    }

    /**
     * Loads the heart and button SVGA files when their URLs are non-empty, then (re)starts a
     * looping vertical bob on the heart view.
     */
    private void playSvgaAnimations(String heartSvgaUrl, String buttonSvgaUrl) {
        if (StringUtils2.isNotEmpty(heartSvgaUrl)) {
            SvgaCacheManager.getInstance().loadSvgaUrl(this, heartSvgaUrl, heartSvgaView);
        }
        if (StringUtils2.isNotEmpty(buttonSvgaUrl)) {
            SvgaCacheManager.getInstance()
                    .loadSvgaUrlWithCallback(this, buttonSvgaUrl, buttonSvgaView, new SvgaCacheManager.SvgaLoadCallback() {
                        @Override
                        public void onSuccess() {
                            // Once the button animation has loaded, the static background is
                            // cleared so the animation is what the user sees behind the button.
                            confirmContainer.setBackgroundResource(0);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
        if (heartAnimator != null) {
            heartAnimator.cancel();
        }
        // Values run 0 → 4dp → 0, so one 3-second cycle moves the heart down and back up once.
        heartAnimator = ValueAnimator.ofFloat(0f, DensityUtils.dp2px(ApplicationBase.instance, 4), 0f);
        heartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) heartSvgaView.getLayoutParams();
                // The offset rides on a 90dp base margin; e.g. at the peak the top margin is 94dp
                // in pixels, at the start and end 90dp.
                layoutParams.topMargin = (int) (v + DensityUtils.dp2px(ApplicationBase.instance, 90));
                heartSvgaView.setLayoutParams(layoutParams);
            }
        });
        heartAnimator.setInterpolator(new LinearInterpolator());
        heartAnimator.setRepeatCount(ValueAnimator.INFINITE);
        heartAnimator.setDuration(3000);
        heartAnimator.start();
    }

    /**
     * Pushes page data into every view; bloomFromCache true (cache path) skips the SVGA and user
     * sections, false (network path) binds everything.
     */
    private void bindPage(MarryMakeAppointmentPageResult result, boolean bloomFromCache) {
        MarryMakeAppointmentPageResult.DataBean page = result.getData();

        // Image loads use placeholder 0 for all decorative layers so nothing is shown until each
        // image arrives.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getTop_bg(), topBgView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getTop_bg_mao01(), maoLeftView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getTop_bg_mao02(), maoRightView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getNickname_top_love_icon(), loveIconView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getNickname_bg(), nicknameBgView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getConnect_top_bg(), connectTopBgView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getFrame_man_bg(), manFrameView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getFrame_woman_bg(), womanFrameView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getTop_bg_yun(), cloudBgView, 0);
        if (!bloomFromCache) {
            playSvgaAnimations(page.getHeart_svga(), page.getButton_svga());
            MarryMakeAppointmentPageResult.UserModelBean userInfo = page.getUserinfo();
            if (userInfo != null) {
                if (userInfo.getMy() != null) {
                    MarryUserInfo myInfo = userInfo.getMy();
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, myInfo.getAvatar(), myAvatarView, 0);
                    String myName = myInfo.getNickname();
                    // Names longer than five characters are cut to five plus an ellipsis, e.g.
                    // "Alexandra" becomes "Alexa...".
                    if (StringUtils2.isNotEmpty(myName) && myName.length() > 5) {
                        myName = myName.substring(0, 5) + "...";
                    }
                    // Both avatar and name carry the profile click tag; onClick opens it only when
                    // the tag is a String.
                    myAvatarView.setTag(myInfo.getClick_tag());
                    myNameView.setTag(myInfo.getClick_tag());
                    myNameView.setText(myName);
                    if (StringUtils2.isNotEmpty(myInfo.getLabel_icon())) {
                        myLabelIconView.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, myInfo.getLabel_icon(), myLabelIconView, 0);
                    } else {
                        myLabelIconView.setVisibility(View.GONE);
                    }
                }
                if (userInfo.getTo() != null) {
                    MarryUserInfo toInfo = userInfo.getTo();
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, toInfo.getAvatar(), toAvatarView, 0);
                    String toName = toInfo.getNickname();
                    if (StringUtils2.isNotEmpty(toName) && toName.length() > 5) {
                        toName = toName.substring(0, 5) + "...";
                    }
                    toAvatarView.setTag(toInfo.getClick_tag());
                    toNameView.setTag(toInfo.getClick_tag());
                    toNameView.setText(toName);
                    if (StringUtils2.isNotEmpty(toInfo.getLabel_icon())) {
                        toLabelIconView.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, toInfo.getLabel_icon(), toLabelIconView, 0);
                    } else {
                        toLabelIconView.setVisibility(View.GONE);
                    }
                }
                // The name row and its background hide only when both names are empty; one present
                // name keeps both labels and the background visible.
                if (StringUtils2.isEmpty(myNameView.getText().toString()) && StringUtils2.isEmpty(toNameView.getText().toString())) {
                    myNameView.setVisibility(View.GONE);
                    toNameView.setVisibility(View.GONE);
                    nicknameBgView.setVisibility(View.GONE);
                } else {
                    myNameView.setVisibility(View.VISIBLE);
                    toNameView.setVisibility(View.VISIBLE);
                    nicknameBgView.setVisibility(View.VISIBLE);
                }
            }
        }
        // A null section hides its whole container; setNewData replaces the adapter list, dropping
        // any earlier local selections.
        if (page.getScene_data_list() != null) {
            sceneContainer.setVisibility(View.VISIBLE);
            MarryMakeAppointmentPageResult.SceneDataListBean sceneList = page.getScene_data_list();
            sceneAdapter.setNewData(sceneList.getData_list());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, sceneList.getTitle_icon(), sceneTitleIconView, 0);
        } else {
            sceneContainer.setVisibility(View.GONE);
        }
        if (page.getContent_list() != null) {
            contentContainer.setVisibility(View.VISIBLE);
            MarryMakeAppointmentPageResult.ContentListBean contentList = page.getContent_list();
            settingAdapter.setNewData(contentList.getData_list());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, contentList.getTitle_icon(), contentTitleIconView, 0);
        } else {
            contentContainer.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(page.getPay_bottom_tips())) {
            payTipsView.setVisibility(View.VISIBLE);
            popupHelper.showFace(payTipsView, page.getPay_bottom_tips());
        } else {
            payTipsView.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(page.getRight_button_tag())) {
            rightButtonLayout.setVisibility(View.VISIBLE);
            rightButtonLayout.setTag(page.getRight_button_tag());
        } else {
            rightButtonLayout.setVisibility(View.GONE);
        }
        pageTitleView.setText(page.getPage_title());
        bottomButtonView.setText(page.getBottom_button_text());
        // Stored even when null, so a page without a confirm popup makes submitAppointment reserve
        // directly.
        confirmContainer.setTag(page.getConfirm_popup());
        // The gold icon tag records whether a gold row exists; updateGoldCount reads it to decide
        // whether to recompute.
        if (StringUtils2.isNotEmpty((page.getButton_gold_icon()))) {
            goldIconView.setTag(true);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, page.getButton_gold_icon(), goldIconView, 0);
            goldIconView.setVisibility(View.VISIBLE);
            goldCountView.setVisibility(View.VISIBLE);
            // With a gold row, the button text is detached from the container bottom and pushed
            // down 21.5dp to share space with the gold line below it.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomButtonView.getLayoutParams();
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topMargin = DensityUtils.floatDp2px(this, 21.5f);
            bottomButtonView.setLayoutParams(layoutParams);
            // Reset before recomputing so a page without a selected scene shows "0" rather than a
            // stale total.
            goldCountView.setText("0");
        } else {
            goldIconView.setTag(false);
            goldIconView.setVisibility(View.GONE);
            goldCountView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomButtonView.getLayoutParams();
            // Without a gold row, bottomToBottom is constrained to the parent (id 0) and the
            // margin cleared, placing the text alone in the button.
            layoutParams.bottomToBottom = 0;
            layoutParams.topMargin = 0;
            bottomButtonView.setLayoutParams(layoutParams);
        }
        // Recomputes from the freshly bound scene list, covering scenes that arrive already marked
        // selected.
        updateGoldCount();
    }

    /**
     * Shows a single-column option picker; on confirm the row whose key equals modelKey gets the
     * chosen option's value and name.
     */
    private void showOptionPicker(final List<MarryMakeAppointmentSettingModelBean.OptionBean> options, String defaultKey,
                                  String modelKey, String modelTitle) {
        final OptionPickerBuilder.Builder builder = new OptionPickerBuilder.Builder(this, (options1, option2, options3, v) -> {
            for (int i = 0; i < settingAdapter.getData().size(); i++) {
                MarryMakeAppointmentSettingModelBean sceneBean = settingAdapter.getData().get(i);
                // The row is looked up by key at confirm time, not by position, because the picker
                // can be opened from submitAppointment as well as from a row click.
                if (!StringUtils2.nonNull(modelKey).equals(sceneBean.getKey())) {
                    continue;
                }
                sceneBean.setDefault_value(options.get(options1).getValue());
                sceneBean.setDefault_text(options.get(options1).getName());
                settingAdapter.notifyItemChanged(i);
                ToastUtils.show("设置成功");
                break;
            }
        });
        builder.setSubmitText("确定");
        // Empty cancel text leaves only the confirm action as a visible button.
        builder.setCancelText("");
        builder.setButtonTextSize(16);
        builder.setTitleTextSize(16);
        builder.setTypeface(Typeface.DEFAULT);
        builder.setTitleColor(0xFF333333);
        builder.setSubmitColor(0xFFFF3667);
        builder.setCancelColor(0xFF808080);
        builder.setTitleText(modelTitle);
        builder.setTitleBackgroundColor(Color.WHITE);
        builder.setBackgroundColor(Color.WHITE);
        builder.setGravity(Gravity.CENTER);
        builder.setSelectedTextColor(0xFFFF3667);
        builder.setUnselectedTextColor(0xFF808080);
        builder.setDividerColor(Color.LTGRAY);
        builder.setDividerWidth(DeviceUiUtils.dipToPx(this, 0.5f));
        builder.setItemsVisibleCount(9);
        builder.setLineSpacingMultiplier(2.4f);
        // Outside taps and, below, the back key do not dismiss the picker, so it closes only
        // through its own buttons.
        builder.setOutSideCancelable(false);
        builder.setCyclic(false, false, false);
        builder.setShowLabel(false);
        builder.setDialogMode(false);
        // The picker attaches to the window's decor view, or to the content view when the decor is
        // not a ViewGroup.
        if (getWindow() != null) {
            if (getWindow().getDecorView() instanceof ViewGroup) {
                builder.setDecorView((ViewGroup) getWindow().getDecorView());
            } else {
                builder.setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
            }
        }
        // Preselects the option whose value equals the row's current value; with no match, or a
        // null key, the first option is preselected.
        int defaultIndex = 0;
        for (int i = 0; i < options.size(); i++) {
            if (StringUtils2.nonNull(defaultKey).equals(options.get(i).getValue())) {
                defaultIndex = i;
                break;
            }
        }
        builder.setSelectedOption(defaultIndex);
        OptionPickerBuilder optionPickerBuilder = builder.build();
        optionPickerBuilder.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        optionPickerBuilder.setBackCancelable(false);
        optionPickerBuilder.setSelectedItemBackground("#FFF2F5");
        optionPickerBuilder.setSelectedTypeface(Typeface.DEFAULT_BOLD);
        optionPickerBuilder.setPicker(options);
        optionPickerBuilder.show();
    }

    /**
     * Opens a date-time picker bounded by configured limits and writes the chosen time back into
     * the row at position as "yyyy-MM-dd HH:mm".
     */
    private void showTimePicker(MarryMakeAppointmentSettingModelBean sceneBean, int position) {
        String defaultTime = sceneBean.getDefault_text();

        Calendar minDate = Calendar.getInstance();
        // The minimum offset is read as seconds and added in whole minutes; e.g. 3600 adds 60
        // minutes, and values under 60 leave the minimum at now.
        long minTime = ParseUtils.toLong(ApplicationBase.getAppConfig().getUpdate_wedding_time_min());
        if (minTime >= 60) {
            minDate.add(Calendar.MINUTE, (int) (minTime / 60));
        }

        Calendar defaultTimeCalendar = Calendar.getInstance();
        // An existing value is parsed only when it looks like a date-time (contains "-" and ":");
        // otherwise the picker starts at now.
        if (StringUtils2.isNotEmpty(defaultTime) && defaultTime.contains("-") && defaultTime.contains(":")) {
            defaultTimeCalendar.setTime(new Date(DateUtil.getTimeLong("yyyy-MM-dd HH:mm", defaultTime)));
        }
        // A stored time earlier than the allowed minimum is moved up to the minimum so the initial
        // selection is inside the range.
        if (defaultTimeCalendar.before(minDate)) {
            defaultTimeCalendar = minDate;
        }

        Calendar maxDate = Calendar.getInstance();
        long maxTime = ParseUtils.toLong(ApplicationBase.getAppConfig().getUpdate_wedding_time_max());
        // The maximum offset is read as seconds and added in whole hours; e.g. 172800 gives 48
        // hours ahead, and values from 60 to 3599 add zero hours; below 60 the range ends 7 days
        // ahead.
        if (maxTime >= 60) {
            maxDate.add(Calendar.HOUR_OF_DAY, (int) (maxTime / 60 / 60));
        } else {
            maxDate.add(Calendar.DAY_OF_YEAR, 7);
        }
        // Only default_text is written; default_value is left as it was, and submitAppointment
        // sends default_value whenever it is non-empty.
        PickerViews.TimePickerBuilder builder = new PickerViews.TimePickerBuilder(this, (date, v) -> {
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            sceneBean.setDefault_text(outputFormat.format(date));
            settingAdapter.notifyItemChanged(position);
            ToastUtils.show("设置成功");
        });
        builder.setSubmitText("确定");
        builder.setCancelText("取消");
        builder.setSubmitColor(0xFFFF3381);
        builder.setCancelColor(0xFFA1A1A1);
        builder.setContentTextSize(17);
        builder.setTitleText(sceneBean.getOption_title());
        // Year, month, day, hour and minute columns are shown; seconds are hidden, matching the
        // minute-precision output format.
        builder.setType(new boolean[]{true, true, true, true, true, false});
        builder.setLineSpacingMultiplier(2.8f);
        builder.setLabelCenter(true);
        builder.setOutSideCancelable(true);
        builder.setLayoutRes(R.layout.include_marry_custom_picker_view);
        builder.setDialogMode(false);
        if (getWindow() != null) {
            builder.setDecorView((ViewGroup) getWindow().getDecorView());
        }
        builder.setActionListener(new PickerViews.PickerActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        // This later call overrides the earlier setOutSideCancelable(true), so outside taps do not
        // close the picker.
        builder.setOutSideCancelable(false);
        builder.setDate(defaultTimeCalendar);
        // Range is applied after the initial date, which was already clamped to at least minDate.
        builder.setRangeDate(minDate, maxDate);
        TimePickerView pickerView = builder.build();
        pickerView.setBackCancelable(false);
        pickerView.show();
    }

    /**
     * Shows the gold cost of the selected scene when a gold row exists; scenes with have_text
     * count as 0.
     */
    private void updateGoldCount() {
        if (goldIconView.getTag() != null && (boolean) goldIconView.getTag()) {
            int gold = 0;
            if (ListUtils.isNotEmpty(sceneAdapter.getData())) {
                for (MarryMakeAppointmentSceneBean sceneBean : sceneAdapter.getData()) {
                    // The loop stops at the first selected scene, so at most one scene's gold is
                    // added; e.g. selected gold "520" with empty have_text shows 520, and with
                    // have_text set shows 0.
                    if ("1".equals(sceneBean.getSelected()) && StringUtils2.isEmpty(sceneBean.getHave_text())) {
                        gold += ParseUtils.toInt(sceneBean.getGold());
                        break;
                    }
                }
            }
            goldCountView.setText(String.valueOf(gold));
        }
    }

    private void initData() {
        jsonParser = new GsonParser();
        // the presenter hands itself back through setPresenter
        new MarryPresenter(this);
        // Cache is painted first so the network result, arriving later, overwrites it rather than
        // the reverse.
        loadCachedPage();
        presenter.loadAppointmentPage(userId);
    }

    /**
     * Looks up all views, wires click, adapter and scroll listeners; must run before initData
     * because the cached bind writes into these views.
     */
    private void initView() {
        myAvatarView = findViewById(R.id.iv_avtar_left);
        toAvatarView = findViewById(R.id.iv_avtar_to);
        myAvatarView.setOnClickListener(this);
        toAvatarView.setOnClickListener(this);
        myLabelIconView = findViewById(R.id.iv_label_left);
        toLabelIconView = findViewById(R.id.iv_label_to);
        myNameView = findViewById(R.id.tv_nick_name_left);
        toNameView = findViewById(R.id.tv_nick_name_to);
        myNameView.setOnClickListener(this);
        toNameView.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        titleMaskView = findViewById(R.id.view_show_title);
        pageTitleView = findViewById(R.id.tv_title);
        scrollBackIconView = findViewById(2131302633);
        payTipsView = findViewById(R.id.tv_pay_tips);
        findViewById(R.id.view_back).setOnClickListener(this);
        rightButtonLayout = findViewById(R.id.layout_right);
        rightButtonLayout.setOnClickListener(this);
        confirmContainer = findViewById(R.id.layout_confirm_button);
        confirmContainer.setOnClickListener(this);
        backIconView = findViewById(R.id.iv_left);
        titleLayout = findViewById(R.id.title_layout);
        bottomButtonView = findViewById(R.id.tv_confirm);
        goldIconView = findViewById(R.id.iv_gold_icon);
        goldCountView = findViewById(R.id.tv_gold_count);
        topBgView = findViewById(R.id.iv_top_bg);
        maoLeftView = findViewById(R.id.iv_mao_left);
        maoRightView = findViewById(R.id.iv_mao_right);
        heartSvgaView = findViewById(R.id.view_heart_svga);
        buttonSvgaView = findViewById(R.id.svgaImageView);
        loveIconView = findViewById(R.id.iv_love_icon);
        nicknameBgView = findViewById(R.id.iv_nick_name_bg);
        connectTopBgView = findViewById(R.id.iv_connect_top_bg);
        manFrameView = findViewById(R.id.view_man_frame);
        womanFrameView = findViewById(R.id.view_woman_frame);
        cloudBgView = findViewById(R.id.iv_bg_yun);

        // Both SVGA views loop without end once loaded by playSvgaAnimations.
        heartSvgaView.setLoops(ValueAnimator.INFINITE);
        buttonSvgaView.setLoops(ValueAnimator.INFINITE);
        heartSvgaView.setInterceptDetachedFromWindow(true);
        buttonSvgaView.setInterceptDetachedFromWindow(true);

        sceneTitleIconView = findViewById(R.id.iv_scene_title);
        sceneContainer = findViewById(R.id.layout_left_root);
        sceneRecycler = findViewById(R.id.recycler_left_scene);
        sceneRecycler.setNestedScrollingEnabled(false);
        // Adapters start with empty lists so submitAppointment and updateGoldCount can read
        // getData before any page has loaded.
        sceneAdapter = new MarryMakeAppointmentSceneAdapter(new ArrayList<>());
        sceneAdapter.bindToRecyclerView(sceneRecycler);
        sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected scene does nothing; any other tap makes it the only
                // selected scene and refreshes the gold total.
                if ("1".equals(sceneAdapter.getData().get(position).getSelected())) {
                    return;
                }
                for (int i = 0; i < adapter.getData().size(); i++) {
                    MarryMakeAppointmentSceneBean sceneBean = sceneAdapter.getData().get(i);
                    if (i == position) {
                        sceneBean.setSelected("1");
                    } else {
                        sceneBean.setSelected("0");
                    }
                }
                adapter.notifyDataSetChanged();
                updateGoldCount();
            }
        });
        contentContainer = findViewById(R.id.layout_right_root);
        contentTitleIconView = findViewById(R.id.iv_setting_title);
        settingRecycler = findViewById(R.id.recycler_right_setting);
        settingRecycler.setNestedScrollingEnabled(false);
        settingAdapter = new MarryMakeAppointmentSettingModelAdapter(new ArrayList<>());
        settingAdapter.bindToRecyclerView(settingRecycler);
        VerticalSpaceDecoration decoration = new VerticalSpaceDecoration(this, Color.parseColor("#FFCCF2"), DensityUtils.floatDp2px(this, 0.33f), false);
        decoration.setLeftOffset(DensityUtils.dp2px(this, 15));
        decoration.setRightOffset(DensityUtils.dp2px(this, 17));
        settingRecycler.addItemDecoration(decoration);
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarryMakeAppointmentSettingModelBean sceneBean = (MarryMakeAppointmentSettingModelBean) adapter.getData().get(position);
                int type = -1;
                // Maps the row key to an action; unknown keys leave type at -1 and the click does
                // nothing.
                switch (sceneBean.getKey()) {
                    case "open":
                        type = 0;
                        break;
                    case "hold_time":
                        type = 1;
                        break;
                    case "compere":
                        type = 2;
                        break;
                    case "witness":
                        type = 3;
                        break;
                    case "gift":
                        type = 4;
                        break;
                }
                switch (type) {
                    case 0: {
                        showOptionPicker(sceneBean.getOption(), sceneBean.getDefault_value(), sceneBean.getKey(), sceneBean.getOption_title());
                        break;
                    }
                    case 1: {
                        showTimePicker(sceneBean, position);
                        break;
                    }
                    case 2: {
                        // The friend list excludes the other party and every user already placed
                        // in a row, so one person cannot fill both compere and witness.
                        List<String> filterUserIds = new ArrayList<>();
                        filterUserIds.add(userId);
                        for (int i = 0; i < settingAdapter.getData().size(); i++) {
                            MarryMakeAppointmentSettingModelBean bean = settingAdapter.getData().get(i);
                            if (ListUtils.isNotEmpty(bean.getUserinfo())) {
                                filterUserIds.add(bean.getUserinfo().getUserid());
                            }
                        }
                        Intent intent = new Intent(MarryMakeAppointmentActivity.this, FriendsActivity.class);
                        intent.putExtra("FRIEND_MODE", 2);
                        intent.putExtra("fromPage", MarryMakeAppointmentActivity.class.getSimpleName());
                        intent.putExtra("filter_user", (ArrayList<String>)filterUserIds);
                        intent.putExtra("type", "1");
                        // Request code 2111 marks a compere pick; onActivityResult uses it to
                        // choose the row to fill.
                        startActivityForResult(intent, 2111);
                        break;
                    }
                    case 3: {
                        List<String> filterUserIds = new ArrayList<>();
                        filterUserIds.add(userId);
                        for (int i = 0; i < settingAdapter.getData().size(); i++) {
                            MarryMakeAppointmentSettingModelBean bean = settingAdapter.getData().get(i);
                            if (ListUtils.isNotEmpty(bean.getUserinfo())) {
                                filterUserIds.add(bean.getUserinfo().getUserid());
                            }
                        }
                        Intent intent = new Intent(MarryMakeAppointmentActivity.this, FriendsActivity.class);
                        intent.putExtra("FRIEND_MODE", 2);
                        intent.putExtra("fromPage", MarryMakeAppointmentActivity.class.getSimpleName());
                        intent.putExtra("filter_user", (ArrayList<String>)filterUserIds);
                        intent.putExtra("type", "2");
                        // Request code 2112 marks a witness pick, mapped to the "witness" row in
                        // onActivityResult.
                        startActivityForResult(intent, 2112);
                        break;
                    }
                    case 4: {
                        // Gift setup happens on another screen opened by tag; its completion comes
                        // back as an event handled in onMessageEvent.
                        if (StringUtils2.isNotEmpty(sceneBean.getTag())) {
                            ConfigResponseParser.openTag(sceneBean.getTag(), MarryMakeAppointmentActivity.this);
                        }
                        break;
                    }
                }
            }
        });

        // The mask starts transparent so the header image shows through until the user scrolls.
        titleMaskView.setAlpha(0f);
        scrollThreshold = DensityUtils.dp2px(this, 150);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Mask alpha grows linearly to 1 over the threshold; e.g. with a 450px threshold,
                // scrollY 225 gives 0.5.
                if (scrollY > scrollThreshold) {
                    titleMaskView.setAlpha(1.0f);
                } else if (scrollY == 0) {
                    titleMaskView.setAlpha(0.0f);
                } else {
                    float alpha = scrollY * 1.0f / scrollThreshold;
                    titleMaskView.setAlpha(alpha);
                }
                float iconAlpha;
                // Past half the threshold the icons and title switch to the dark set and the title
                // bar fades back in; e.g. threshold 450, scrollY 337.5 gives alpha 0.5, reaching 1
                // at 450.
                if (scrollY > scrollThreshold * 0.5f) {
                    backIconView.setImageResource(R.drawable.common_selector_return_icon);
                    scrollBackIconView.setImageResource(R.drawable.common_icon_title_back_logo_colorful_b);
                    pageTitleView.setTextColor(ContextCompat.getColor(MarryMakeAppointmentActivity.this, R.color.black));
                    iconAlpha = Math.min((scrollY - scrollThreshold * 0.5f) / (scrollThreshold * 0.5f), 1f);
                    titleLayout.setAlpha(iconAlpha);
                } else {
                    backIconView.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.common_selector_return_icon_white);
                    scrollBackIconView.setImageResource(R.drawable.common_icon_title_back_logo_colorful_w);
                    pageTitleView.setTextColor(ContextCompat.getColor(MarryMakeAppointmentActivity.this, R.color.white));
                    if (scrollY == 0) {
                        titleLayout.setAlpha(1f);
                    } else {
                        // Below half, the light set fades from 1 toward a floor of 0.3; e.g.
                        // scrollY 112.5 of 450 gives 0.5, and scrollY 200 gives about 0.11, lifted
                        // to 0.3.
                        iconAlpha = Math.max((scrollThreshold * 0.5f - scrollY) / (scrollThreshold * 0.5f), 0.3f);
                        titleLayout.setAlpha(iconAlpha);
                    }
                }
            }
        });

        GradientTextHelper.setViewGradient(bottomButtonView, ColorUtils2.parseColor("#FFFB8D"), ColorUtils2.parseColor("#FFFFFF"));
    }

    /**
     * Reloads the page when the base class reports this event, so the screen reflects state
     * changed elsewhere.
     */
    @Override
    protected void onMarryEventCode014() {
        super.onMarryEventCode014();
        presenter.loadAppointmentPage(userId);
    }

    /**
     * Handles a successful reservation: shows the server text, records invite, compere and witness
     * messages into local chat, then follows to_tag.
     */
    @Override
    public void showReservePayment(MarryReservePaymentResult marryReservePaymentResult) {
        if (marryReservePaymentResult != null) {
            ToastUtils.show(marryReservePaymentResult.getContent());
        }
        if (marryReservePaymentResult != null && marryReservePaymentResult.getData() != null) {
            MarryReservePaymentResult.DataBean data = marryReservePaymentResult.getData();
            if (data.getInvite_message() != null) {
                MarryMessageBean marryMessageBean = data.getInvite_message();
                if (marryMessageBean.getMessage() != null) {
                    MarryMessageBean.InviteMessageBean inviteMessageBean = marryMessageBean.getMessage();
                    // Each message block inserts a chat message only when its inner message
                    // exists, and a separate tips line only when tips text is non-empty.
                    ChatModuleManager.getInstance().insertMarryMessage(inviteMessageBean.getType(),
                            marryMessageBean.getUserid(), marryMessageBean.getContent(),
                            marryMessageBean.getMessageid(), inviteMessageBean.getInvite_message());
                }
                if (StringUtils2.isNotEmpty(marryMessageBean.getTips())) {
                    ChatModuleManager.getInstance().insertTipsMessage(marryMessageBean.getUserid(), marryMessageBean.getTips());
                }
            }
            if (data.getCompere_message() != null) {
                MarryMessageBean marryMessageBean = data.getCompere_message();
                if (marryMessageBean.getMessage() != null) {
                    MarryMessageBean.InviteMessageBean inviteMessageBean = marryMessageBean.getMessage();
                    ChatModuleManager.getInstance().insertMarryMessage(inviteMessageBean.getType(),
                            marryMessageBean.getUserid(), marryMessageBean.getContent(),
                            marryMessageBean.getMessageid(), inviteMessageBean.getInvite_message());
                }
                if (StringUtils2.isNotEmpty(marryMessageBean.getTips())) {
                    ChatModuleManager.getInstance().insertTipsMessage(marryMessageBean.getUserid(), marryMessageBean.getTips());
                }
            }
            if (data.getWitness_message() != null) {
                MarryMessageBean marryMessageBean = data.getWitness_message();
                if (marryMessageBean.getMessage() != null) {
                    MarryMessageBean.InviteMessageBean inviteMessageBean = marryMessageBean.getMessage();
                    ChatModuleManager.getInstance().insertMarryMessage(inviteMessageBean.getType(),
                            marryMessageBean.getUserid(), marryMessageBean.getContent(),
                            marryMessageBean.getMessageid(), inviteMessageBean.getInvite_message());
                }
                if (StringUtils2.isNotEmpty(marryMessageBean.getTips())) {
                    ChatModuleManager.getInstance().insertTipsMessage(marryMessageBean.getUserid(), marryMessageBean.getTips());
                }
            }
            // Navigation by to_tag runs last, after all chat inserts are done.
            if (StringUtils2.isNotEmpty(data.getTo_tag())) {
                ConfigResponseParser.openTag(data.getTo_tag(), this);
            }
        }
    }

    @Override public void showError(NetResult netResult) { onRequestError(netResult); }   // MarryPresenter's failures

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
        // Error code 150 reopens the hold_time picker so the user can choose a new time; with no
        // such row nothing more happens.
        if (netResult.getCode() == 150 && ListUtils.isNotEmpty(settingAdapter.getData())) {
            int position = -1;
            MarryMakeAppointmentSettingModelBean bean = null;
            for (int i = 0; i < settingAdapter.getData().size(); i++) {
                MarryMakeAppointmentSettingModelBean sceneBean = settingAdapter.getData().get(i);
                if ("hold_time".equals(sceneBean.getKey())) {
                    position = i;
                    bean = sceneBean;
                    break;
                }
            }
            if (position != -1 && bean != null) {
                showTimePicker(bean, position);
            }
        }
    }

    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Handles back, profile or right-button tags set in bindPage, and the confirm area that starts
     * submission.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back: {
                finish();
                break;
            }
            case R.id.iv_avtar_left:
            case R.id.iv_avtar_to:
            case R.id.tv_nick_name_left:
            case R.id.tv_nick_name_to:
            case R.id.layout_right: {
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.openTag((String) v.getTag(), this);
                }
                break;
            }
            case R.id.layout_confirm_button:
                submitAppointment();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_make_appointment);
        StatusBarUtils.setStatusBarColor(this, R.color.bg, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.view_stub_status_bar));
        // The id comes from a "key_params" string via the "userid=" prefix; when absent, userId
        // stays null and is still used for load and submit.
        String params = getIntent().getStringExtra("key_params");
        if (StringUtils2.isNotEmpty(params)) {
            userId = ConfigResponseParser.getParamPrefixValue(params, "userid=");
        }
        // Order matters: popup helper and views must exist before initData binds the cached page
        // into them, and the style helpers run after the views exist.
        initPopup();
        initView();
        initData();
        ViewHelper.getInstance().applyConfirmButtonStyle(confirmContainer);
        ViewHelper.getInstance().applyTitleBarStyle(backIconView, scrollBackIconView, pageTitleView);
    }

    @Override
    protected void onDestroy() {
        // SVGA resources are released and the presenter detached so late network callbacks no
        // longer reach this screen; the bobbing animator is stopped too.
        SvgaCacheManager.getInstance().release(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (heartAnimator != null) {
            heartAnimator.cancel();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // Gift completion marks the gift row's text as submitted; submitAppointment still skips
        // this row.
        if ("marry_EVENT_CODE_005".equals(message.getCode())) {
            for (int i = 0; i < settingAdapter.getData().size(); i++) {
                MarryMakeAppointmentSettingModelBean sceneBean = settingAdapter.getData().get(i);
                if ("gift".equals(sceneBean.getKey())) {
                    sceneBean.setDefault_text("已提交");
                    settingAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if ("me_EVENT_CODE_025".equals(message.getCode())) {
            // A true flag on this event triggers a full page reload.
            if (message.getData() instanceof Boolean && (Boolean) message.getData()) {
                if (presenter != null) {
                    presenter.loadAppointmentPage(userId);
                }
            }
        }
    }

    @Override
    public void showAppointmentPage(MarryMakeAppointmentPageResult result) {
        // Only a usable result is bound and cached; the stored JSON is what loadCachedPage reads
        // on the next launch.
        if (result != null && result.getData() != null) {
            bindPage(result, false);
            AppCacheDao.getInstance().putString("KEY_MARRY_MAKE_APPOINTMENT", jsonParser.toJsonString(result));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only compere and witness picks that returned OK are handled; a missing intent or empty
        // user id leaves the rows unchanged.
        if (resultCode == RESULT_OK && (requestCode == 2111 || requestCode == 2112)) {
            if (data == null) {
                return;
            }
            String userId = data.getStringExtra("KEY_USERID");
            if (StringUtils2.isEmpty(userId)) {
                return;
            }
            String nickname = data.getStringExtra("KEY_NICKNAME");
            String avatar = data.getStringExtra("KEY_AVATAR");
            // A new user object replaces any earlier pick; submitAppointment then sends its user
            // id under the row key.
            MarryUserInfo info = new MarryUserInfo();
            info.setAvatar(avatar);
            info.setNick_name(nickname);
            info.setUserid(userId);
            String modelKey = requestCode == 2111 ? "compere" : "witness";
            for (int i = 0; i < settingAdapter.getData().size(); i++) {
                MarryMakeAppointmentSettingModelBean sceneBean = settingAdapter.getData().get(i);
                if (modelKey.equals(sceneBean.getKey())) {
                    sceneBean.setUserinfo(info);
                    settingAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
