/*
 * Drives a spinning-wheel matching screen: it loads setup data for a scene, lays out the wheel,
 * clouds and heart views, and then starts a spin once the fragment becomes visible. A spin may
 * first pass through a check dialog or a birthday picker, and it always ends in presenter.showPair
 * with either a birthday or an empty string. Presenter callbacks store the setup data (initData)
 * and the chosen result (doData, selectedId). The wheel's animation listener reads these fields to
 * reveal the result and to ask for the matched user. Fields set in one callback are read in later
 * ones, so call order matters: views first, then init data, then results.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.StringParseUtil;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.MixTitleMenu;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.SameDayOpenBean;
import com.obdario.me.presenter.ProfileView;
import com.obdario.me.presenter.SameDayPresenterImpl;
import com.obdario.me.presenter.SameDayView;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.view.SameDayHeartView;
import com.obdario.me.view.view.SameDayWheelView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.pickerview.PickerViews.PickerActionListener;
import com.obdario.view.custom.pickerview.PickerViews.TimePickerBuilder;
import com.obdario.view.custom.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同频显示
 */
@EventBusEnabled
public class SameDayFragment extends BaseMixFragment implements SameDayView {

    private SameDayWheelView wheelView;
    private SameDayHeartView heartView;

    /**
     * 背景云
     */
    private ImageView cloudBgImage;
    private ImageView cloudLeftImage;
    private ImageView cloudRightImage;
    private ImageView cloudResultImage;
    private ImageView resultImage;
    private ImageView titleImage;
    private RensaVioSVGAImageView buttonSvgImage;

    /**
     * Null until onInitSuccess stores the setup data; shouldShowCheck, handleStartAction and the
     * dialog callbacks read it without a null check, so they must only run after it is set.
     */
    private SameDayInitBean.DataBean initData;
    private SameDayDoBean.DataBean doData;
    /**
     * Id from the latest successful result; cleared to "" on a result error or a menu switch, and
     * passed to presenter.showUserId when the wheel zooms on a selection.
     */
    private String selectedId = "";
    /**
     * Reset to false each time the date picker opens and set to true in its date callback, so the
     * dismiss listener can tell a confirmed date from a plain dismissal.
     */
    private boolean dateSelected = false;
    private ProfileView presenter;
    private String scene = "";
    /**
     * Becomes true on the first onLazyLoadVisible; bindData reads it to show the popup right away
     * when the fragment was already visible before the data arrived.
     */
    private boolean lazyLoaded2 = false;
    /**
     * Only replaced when an init response carries a popup, so a later response without one keeps
     * the earlier value.
     */
    private DialogButton popupButton = null;
    private CustomObdarioDialogs popupDialog = null;
    /**
     * Toggled by the EVENT_CODE_0204 event; while false, a zoom on the wheel sends no showUserId
     * request.
     */
    private boolean canRequest = true;

    /**
     * 显示引导弹窗
     */
    private void showPopup() {

        // With a popup button the guide dialog is shown and the spin waits; with none, the start
        // flow runs at once.
        if (popupButton != null) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.handleDialogButton(getActivity(), 5, "", popupButton);
            popupDialog = handler.customDialog;
            popupDialog.setClearTitleOnDismiss(false);
        } else {
            handleStartAction();
        }
    }

    /**
     * 弹窗是否有关闭按钮
     */
    private boolean hasCloseButton() {
        if (initData != null && initData.getCheck_tips() != null && initData.getCheck_tips().getButton() != null) {
            List<DialogButton> btnlist = initData.getCheck_tips().getButton();
            for (DialogButton dialogButton : btnlist) {
                if (dialogButton != null && "obdario://close".equals(dialogButton.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否可以显示弹窗
     */
    private boolean canShowPopup() {
        // Only a MixActivity host whose current type is "same_day" allows the popup; any other
        // host, or no activity, gives false.
        if (getActivity() instanceof MixActivity) {
            return ((MixActivity) getActivity()).isCurrentType("same_day");
        }
        return false;
    }

    /**
     * 同频小弹窗显示
     */
    private boolean shouldShowCheck() {
        // The check dialog needs show_check == "1". A close button makes it show every time;
        // otherwise the per-user stored count must be below check_num. Example: check_num "3" with
        // count 2 gives 2 < 3, so it shows; at count 3 it stops. An unparsable check_num becomes
        // 0, so 0 < 0 never shows.
        boolean isFirstShow = false;
        if (!"1".equals(initData.getShow_check())) {
            return false;
        }
        if (hasCloseButton()) {
            return true;
        }
        isFirstShow = PreferenceManager2.getInstance().getInt("KEY_SAME_DAY_SHOW_COUNT" + AppSession.getInstance().getUserId(), 0) < StringParseUtil.parseIntOrZero(initData.getCheck_num());
        return isFirstShow;
    }

    /**
     * Sends the pair request and then starts the spin; "" means no birthday was chosen.
     */
    private void submitChoice(String birthday) {
        presenter.showPair(birthday, scene);
        wheelView.startSpin();
    }

    /**
     * 调整布局
     */
    private void adjustLayoutForScreen() {
        // Compact layout applies when height/width is at most 16/9: 1920x1080 gives about 1.778,
        // equal to 16/9, so it is compact; 2340x1080 gives about 2.17, so the defaults stay.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if ((float) dm.heightPixels / (float) dm.widthPixels <= 16f / 9f) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleImage.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 69);
            titleImage.setLayoutParams(params);

            wheelView.setUIStyle(true);
            ViewGroup.MarginLayoutParams wheelParams = (ViewGroup.MarginLayoutParams) wheelView.getLayoutParams();
            wheelParams.height = wheelView.totalSize;
            wheelParams.width = wheelView.totalSize;
            wheelParams.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 136);
            wheelView.setLayoutParams(wheelParams);

            // Deferred with post so it runs after the current layout pass; the heart margin is
            // only changed when the button's parent is a ConstraintLayout.
            buttonSvgImage.post(() -> {
                if (buttonSvgImage.getParent() instanceof ConstraintLayout) {
                    ViewGroup.MarginLayoutParams heartParams = (ViewGroup.MarginLayoutParams) heartView.getLayoutParams();
                    heartParams.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 129);
                    heartView.setLayoutParams(heartParams);
                    heartView.setUIStyle(true);
                }
            });
        }
    }

    private void loadInitData() {
        presenter.showPhoto(scene);
    }

    /**
     * Must run before any method touches the view fields; onCreateView calls it only on the first
     * inflate.
     */
    private void findViews() {
        wheelView = mRootView.findViewById(R.id.wheelView);
        wheelView.animationsTracked = true;
        heartView = mRootView.findViewById(R.id.heartView);

        titleImage = mRootView.findViewById(R.id.iv_same_day_title_bg);
        cloudBgImage = mRootView.findViewById(R.id.iv_same_day_cloud_bg);
        cloudLeftImage = mRootView.findViewById(R.id.iv_same_day_cloud_left);
        cloudRightImage = mRootView.findViewById(R.id.iv_same_day_cloud_right);
        resultImage = mRootView.findViewById(R.id.iv_same_day_result_bg);
        cloudResultImage = mRootView.findViewById(R.id.iv_same_day_cloud_result);

        buttonSvgImage = mRootView.findViewById(R.id.button_svga_image);
        buttonSvgImage.setInterceptDetachedFromWindow(true);
    }

    /**
     * 点击选择按钮事件
     */
    private void handleStartAction() {
        // Three outcomes: the check dialog, the birthday picker when show_date_select is "1", or
        // an immediate spin with an empty birthday.
        if (shouldShowCheck()) {
            showPopupDialog(initData.getCheck_tips());
        } else {
            // 是否需要显示日期选择器判断
            if ("1".equals(initData.getShow_date_select())) {
                showDatePicker(StringUtils2.formatBirthday(initData.getBirthday()));
            } else {
                wheelView.startSpin();
                presenter.showPair("", scene);
            }
        }
    }

    /**
     * Returns the screen to its pre-result state; zero translation undoes the cloud slide from
     * onSelectionShown.
     */
    private void resetViews(){
        buttonSvgImage.setVisibility(View.GONE);
        resultImage.setVisibility(View.GONE);
        cloudResultImage.setVisibility(View.GONE);

        cloudLeftImage.setTranslationX(0);
        cloudRightImage.setTranslationX(0);

        wheelView.reset();
        heartView.setVisibility(View.GONE);
        heartView.hideTag();
    }

    private void bindData() {
        // Called from onInitSuccess; without data there is nothing to lay out, and the popup is
        // not shown either.
        if (initData == null) {
            return;
        }
        adjustLayoutForScreen();

        //初始化转盘
        wheelView.setVisibility(View.VISIBLE);
        wheelView.setData(initData);

        //刷新UI
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getTitle(), titleImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getCloud_bg(), cloudBgImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getCloud_left(), cloudLeftImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getCloud_right(), cloudRightImage, 0);

        wheelView.setSameDayAnimListener(new SameDayWheelView.SameDayAnimListener() {

            @Override
            public void onSpinCancel() {
                // Fires when the spin ends; the result is only revealed when doData is set, so
                // after onDoError nothing appears.
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }

                if (doData != null) {
                    heartView.setVisibility(View.VISIBLE);
                    heartView.setDoData(doData);

                    resultImage.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getResult_txt(), resultImage, 0);
                    resultImage.setAlpha(0f);
                    // The result image starts 10dp lower and fully transparent, then rises and
                    // fades in over 120ms.
                    int dis = DensityUtils.dpToPx(ApplicationBase.instance, 10);
                    resultImage.setTranslationY(dis);
                    ViewPropertyAnimator resultImgAnimator = resultImage.animate().alpha(1).translationY(0f)
                            .setDuration(120);

                    resultImgAnimator.start();

                    buttonSvgImage.setVisibility(View.VISIBLE);
                    SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), initData.getButton(), buttonSvgImage);

                    // Opens a chat only when the result has a non-empty to_userid; doData is read
                    // at click time, not captured when the listener is set.
                    buttonSvgImage.setOnClickListener(view -> {
                        if (StringUtils2.isNotEmpty(doData.getTo_userid())) {
                            Intent intent = new Intent(getContext(), NewChatActivity.class);
                            intent.putExtra("userid", doData.getTo_userid());
                            startActivity(intent);
                        }
                    });

                    cloudResultImage.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getCloud_result(), cloudResultImage, 0);
                }
            }

            @Override
            public void onSelectionShown() {
                // Both clouds slide 360dp outward in opposite directions over 400ms; resetViews
                // puts them back.
                int pxAnim = DensityUtils.dpToPx(ApplicationBase.instance, 360);
                cloudLeftImage.animate().translationX(-pxAnim).setDuration(400).start();

                cloudRightImage.animate().translationX(pxAnim).setDuration(400).start();
            }

            @Override
            public void onSelectionZoom() {
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                // Uses selectedId as set by the latest result callback; after a result error that
                // is "".
                if (canRequest) {
                    presenter.showUserId(selectedId);
                }
            }
        });

        if (initData != null) {
            heartView.setInitData(initData);
        }

        // If onLazyLoadVisible already ran before the data came, this is the only place the popup
        // or start flow is triggered.
        if (lazyLoaded2) {
            showPopup();
        }
    }

    private void showDatePicker(String birthday) {
        if (getActivity() == null) {
            return;
        }

        // Read before the picker is built, because it decides whether the picker can be dismissed
        // at all.
        boolean hasCloseButton = hasCloseButton();
        dateSelected = false;

        //当前日期
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // An empty birthday defaults to 1990 for a MAN user and 1995 otherwise, with today's month
        // and day. A birthday "1992-07-15" gives year 1992, month 6 (Calendar months start at 0)
        // and day 15. A year of 0 falls back to 1995, a month of "0" becomes -1 and falls back to
        // the current month, and a day of 0 falls back to today.
        int defaultyear, defaultmonth, defaultday;
        if (StringUtils2.isEmpty(birthday)) {
            if (UserInfo.MAN.equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                defaultyear = 1990;
            } else {
                defaultyear = 1995;
            }
            defaultmonth = month;
            defaultday = day;
        } else {
            defaultyear = 1995;
            defaultmonth = month;
            defaultday = day;

            String[] birArr = birthday.split("-");
            // A string with fewer than three dash-separated parts keeps 1995 with today's month
            // and day.
            if (ListUtils.isNotEmpty(birArr) && birArr.length >= 3) {
                defaultyear = StringParseUtil.parseIntOrZero(birArr[0]);
                if (defaultyear <= 0) {
                    defaultyear = 1995;
                }
                defaultmonth = StringParseUtil.parseIntOrZero(birArr[1]) - 1;
                if (defaultmonth < 0) {
                    defaultmonth = month;
                }
                defaultday = StringParseUtil.parseIntOrZero(birArr[2]);
                if (defaultday <= 0) {
                    defaultday = day;
                }
            }
        }

        TimePickerBuilder timePickerBuilder = TimePickerBuilder.create(getActivity(),
                (date, v) -> {
                    dateSelected = true;
                    // Date.getYear counts from 1900 and getMonth starts at 0, so 15 July 1992
                    // becomes "1992-7-15", with no zero padding.
                    submitChoice((date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate());
                }, getActivity().getWindow());
        timePickerBuilder.setActionListener(new PickerActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        });
        timePickerBuilder.setCancelable(false);

        //设置默认选中的时间
        Calendar startDateCalendar = Calendar.getInstance();
        startDateCalendar.set(defaultyear, defaultmonth, defaultday);
        timePickerBuilder.setDate(startDateCalendar);
        //设置可选范围
        Calendar startRangeCalendar = Calendar.getInstance();
        // Selectable range runs from 80 years ago to 18 years ago, on today's month and day.
        startRangeCalendar.set(year - 80, month, day);
        Calendar endRangeCalendar = Calendar.getInstance();
        endRangeCalendar.set(year - 18, month, day);
        timePickerBuilder.setRangeDate(startRangeCalendar, endRangeCalendar);

        TimePickerView pickerView = timePickerBuilder.build();
        pickerView.show();
        // With a close button the picker cannot be cancelled. Otherwise, a dismissal with no date
        // chosen still submits "", so the spin goes ahead.
        if (hasCloseButton) {
            pickerView.setCancelable(false);
        } else {
            pickerView.setOnDismissListener(object -> {
                if (!dateSelected) {
                    submitChoice("");
                }
            });
        }
    }

    /**
     * The count key and colour changes at the end only apply when the tips have no close button.
     */
    private void showPopupDialog(DialogButton dialogButton) {
        DialogButtonHandler handler = new DialogButtonHandler();
        handler.handleDialogButton(getContext(), 5, "", dialogButton);

        handler.setCallback(new ResultCallback() {
            @Override
            public void callback(int resultType, Object o, Object o2, Object o3) {
                // 如果有两个按钮
                if (ListUtils.isNotEmpty(dialogButton.getButton()) && dialogButton.getButton().size() == 2) {
                    if (o3 instanceof DialogButton) {
                        DialogButton confirmBtn = (DialogButton) o3;
                        if ("obdario://close".equals(confirmBtn.getTag())) {
                            handler.customDialog.dismiss();
                            return;
                        }
                        if ("obdario://show_datepicker".equals(confirmBtn.getTag())) {
                            // 选择完日期再进到显示结果逻辑
                            String birthday = StringUtils2.formatBirthday(initData.getBirthday());
                            showDatePicker(birthday);
                        } else {
                            if (StringUtils2.isEmpty(confirmBtn.getTag())) {
                                submitChoice("");
                            }
                        }
                    }
                }
            }

            @Override
            public void callback(int resultType, Object o) {

            }
        });
        // Touches outside the dialog and the normal cancel path are blocked; the back key is
        // caught and dismisses the dialog directly.
        handler.customDialog.setCancelable(false);
        handler.customDialog.setCanceledOnTouchOutside(false);
        handler.customDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handler.customDialog.dismiss();
                return true;
            }
            return false;
        });
        if (!hasCloseButton()) {
            // Counts each display per user; shouldShowCheck compares this with check_num. The
            // count is skipped when a close button exists, because that case shows every time
            // anyway.
            int showCount = PreferenceManager2.getInstance().getInt("KEY_SAME_DAY_SHOW_COUNT" + AppSession.getInstance().getUserId(), 0) + 1;
            PreferenceManager2.getInstance().putInt("KEY_SAME_DAY_SHOW_COUNT" + AppSession.getInstance().getUserId(), showCount);
            handler.customDialog.setCancelButtonColor("#9549ff");
            handler.customDialog.setOkButtonColor("#333333");
        }
    }

    @Override
    public void setPresenter(ProfileView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, so scene can become null here.
            scene = getArguments().getString("scene");
        }
        new SameDayPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so findViews and loadInitData run only
        // once. On reuse it is detached from its old parent, because a view with a parent cannot
        // be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.moshi_same_day_fragment, container, false);
            findViews();
            loadInitData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is only set through setPresenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // First visibility: with data present, either show the popup (only when the host allows
        // it) or start directly; without data, bindData does this later since lazyLoaded2 is now
        // true.
        if (!lazyLoaded2) {
            lazyLoaded2 = true;
            if (initData != null) {
                if (popupButton != null) {
                    if (canShowPopup()) {
                        DialogButtonHandler handler = new DialogButtonHandler();
                        handler.handleDialogButton(getActivity(), 5, "", popupButton);
                        popupDialog = handler.customDialog;
                    }
                } else {
                    handleStartAction();
                }
            }
        } else {
            // Later visibility: the popup is rebuilt only if none is showing, and an idle wheel
            // spins again with an empty birthday.
            if (initData != null && popupButton != null){
                if ((popupDialog == null || !popupDialog.isShowing()) && canShowPopup()) {
                    DialogButtonHandler handler = new DialogButtonHandler();
                    handler.handleDialogButton(getActivity(), 5, "", popupButton);
                    popupDialog = handler.customDialog;
                }
            }
            if (initData != null && wheelView != null && wheelView.idle){
                wheelView.startSpin();
                presenter.showPair("", scene);
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0204":
                // Data that is not a Boolean is ignored. false blocks requests, closes the popup
                // and resets the spin; true allows requests again.
                if (event.getData() instanceof Boolean) {
                    if (!(Boolean) event.getData()) {
                        canRequest = false;
                        if (popupDialog != null && popupDialog.isShowing()) {
                            popupDialog.dismiss();
                        }
                        if (wheelView != null) {
                            wheelView.resetSpin();
                        }
                    } else {
                        canRequest = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onInitSuccess(SameDayInitBean initBean) {
        // A response without a popup leaves popupButton unchanged; bindData then redraws
        // everything from the new data.
        initData = initBean.getData();
        if (initBean.getPopup() != null) {
            popupButton = initBean.getPopup();
        }
        bindData();
    }

    @Override
    public void onOpenSuccess(SameDayOpenBean openBean) {
        if (openBean.getData() == null) {
            return;
        }
        // The toast is delayed 500ms through a Handler tied to the calling thread's looper.
        heartView.showTag(openBean.getData().getShow_right_btn(),openBean.getData().getShow_right_btn_tag());
        new Handler().postDelayed(() -> {
            ToastUtils.show(openBean.getData().getToast());
        }, 500);
    }

    @Override
    public void onDoSuccess(SameDayDoBean doBean) {
        // Null data leaves the previous selection and doData unchanged.
        if (doBean.getData() != null) {
            wheelView.setSelectData(doBean.getData());
            selectedId = doBean.getData().getId();
            doData = doBean.getData();
        }
    }

    @Override
    public void onOpenError(NetResult netResult) {

    }

    @Override
    public void onOpenError2(NetResult netResult) {

    }

    @Override
    public void onDoError(NetResult netResult) {
        // Clearing doData and selectedId means the spin end reveals nothing and a zoom sends "" as
        // the id.
        wheelView.setSelectData(null);
        doData = null;
        selectedId = "";
        handleErrorAction(netResult);
    }

    @Override
    public void showTitleMenu(MixTitleMenu mixTitleMenu) {
        super.showTitleMenu(mixTitleMenu);
        if (mixTitleMenu != null) {
            // scene is read from the tag's "scene" URL parameter; results and views are cleared
            // before the data for the new scene is reloaded.
            scene = ConfigResponseParser.getUrlParam(mixTitleMenu.getTag(), "scene");
            doData = null;
            selectedId = "";
            resetViews();
            loadInitData();
        }
    }
}
