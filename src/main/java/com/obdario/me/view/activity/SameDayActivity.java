/*
 * Runs a same-day match screen driven by init data passed in the intent. bindData lays out the
 * screen and picks one start path: a check dialog, a birthday date picker, or an immediate spin.
 * Each path ends by sending a date, possibly empty, to presenter.showPair with the scene, while
 * the wheel starts spinning. The showPair result is stored in onDoSuccess. The wheel's animation
 * callbacks then ask the presenter to open the chosen user and reveal the result, heart view and a
 * chat button. initData, doData, selectedId and dateChanged are the state shared across these
 * callbacks.
 */
package com.obdario.me.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.SameDayOpenBean;
import com.obdario.me.presenter.ProfileView;
import com.obdario.me.presenter.SameDayPresenterImpl;
import com.obdario.me.presenter.SameDayView;
import com.obdario.me.view.view.SameDayHeartView;
import com.obdario.me.view.view.SameDayWheelView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.custom.pickerview.PickerViews;
import com.obdario.view.custom.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * 同一天
 */
public class SameDayActivity extends BaseObdaRioActivity implements SameDayView {
    
    /**
     * Runs the spin and reports its stages through SameDayAnimListener, which bindData registers.
     */
    private SameDayWheelView wheelView;
    private SameDayHeartView heartView;
    /**
     * Filled through setPresenter. bindData and its callbacks call it, so it must be set before
     * bindData runs in onCreate.
     */
    private ProfileView presenter;
    /**
     * Read from the "me_SAME_DAY_DATA" extra. If it is null, bindData returns at once and nothing
     * is shown or requested.
     */
    private SameDayInitBean.DataBean initData;
    private ImageView titleImage;
    private ImageView cloudBgImage;
    private ImageView cloudLeftImage;
    private ImageView cloudRightImage;
    private ImageView resultImage;
    private ImageView cloudResultImage;
    private RensaVioSVGAImageView buttonView;
    private CommonTitleView titleView;

    /**
     * Id from the latest successful showPair result; onSelectionZoom passes it to showUserId, so
     * it stays empty until a result arrives.
     */
    private String selectedId = "";

    /**
     * Set once the picker returns a real date, so the picker's dismiss listener does not also
     * submit an empty date.
     */
    private boolean dateChanged = false;

    /**
     * Overwritten in onCreate from the "scene" extra, so it is null when the intent lacks that
     * extra. It is sent with every showPair call.
     */
    private String scene = "";

    @Override
    public void onInitSuccess(SameDayInitBean bean) {

    }
    
    @Override
    public void onDoSuccess(SameDayDoBean bean) {
        // A result with null data leaves the previous selection and doData unchanged.
        if (bean.getData() != null) {
            wheelView.setSelectData(bean.getData());
            selectedId = bean.getData().getId();
            // onSpinCancel shows the result only from this field; while it is null, the reveal is
            // skipped.
            doData = bean.getData();
        }
    }

    private boolean hasCloseButton() {
        if (initData != null && initData.getCheck_tips() != null && initData.getCheck_tips().getButton() != null) {
            for (DialogButton button : initData.getCheck_tips().getButton()) {
                if (button != null && "obdario://close".equals(button.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called only from bindData after its null check, so initData is non-null here. With
     * show_check "1" and a close button, the dialog always shows. Without a close button, it shows
     * while this user's stored count is below check_num. For example, with check_num "3", a count
     * of 2 still shows the dialog and raises the count to 3, which then blocks it. A check_num
     * that is not a number parses to 0, so the dialog never shows.
     */
    private boolean shouldShowCheck() {
        if ("1".equals(initData.getShow_check())) {
            if (hasCloseButton()) {
                return true;
            } else {
                return PreferenceManager2.getInstance().getInt("KEY_SAME_DAY_SHOW_COUNT" + AppSession.getInstance().getUserId(), 0) < StringParseUtil.parseIntOrZero(initData.getCheck_num());
            }
        }
        return false;
    }

    /**
     * An empty date is the skip path. The wheel spins at once, and the outcome arrives later in
     * onDoSuccess or onDoError.
     */
    private void submitDate(String date) {
        presenter.showPair(date, scene);
        wheelView.startSpin();
    }

    private void adjustLayout() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // A 1920x1080 screen gives 1.7777…, which is at or below the threshold, so it gets the
        // compact layout. A 2340x1080 screen gives about 2.17 and keeps the default layout.
        float screenRatio = ((float) displayMetrics.heightPixels) / ((float) displayMetrics.widthPixels);
        if (screenRatio <= 1.7777778F) {
            // 屏幕比例小于等于16:9时，进行适配
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleImage.getLayoutParams();
            lp.topMargin = DensityUtils.dpToPx(SameDayActivity.this, 69);
            titleImage.setLayoutParams(lp);
            // The wheel's compact style is set first; its totalSize is then used for both its
            // width and its height.
            wheelView.setUIStyle(true);
            lp = (ViewGroup.MarginLayoutParams) wheelView.getLayoutParams();
            lp.width = wheelView.totalSize;
            lp.height = wheelView.totalSize;
            lp.topMargin = DensityUtils.dpToPx(SameDayActivity.this, 136);
            wheelView.setLayoutParams(lp);
            // Deferred with post so the heart adjustment runs on a later turn of the UI thread's
            // message queue. It is skipped unless the button sits inside a ConstraintLayout.
            buttonView.post(() -> {
                if (buttonView.getParent() instanceof ConstraintLayout) {
                    ViewGroup.MarginLayoutParams heartLp = (ViewGroup.MarginLayoutParams) heartView.getLayoutParams();
                    heartLp.topMargin = DensityUtils.dpToPx(SameDayActivity.this, 129);
                    heartView.setLayoutParams(heartLp);
                    heartView.setUIStyle(true);
                }
            });
        }
    }

    private void bindData() {
        if (initData == null) {
            return;
        }
        adjustLayout();
        wheelView.setData(initData);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, initData.getTitle(), titleImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, initData.getCloud_bg(), cloudBgImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, initData.getCloud_left(), cloudLeftImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, initData.getCloud_right(), cloudRightImage, 0);
        // Three start paths. The check dialog leads later to close, picker or skip. The picker is
        // prefilled with the birthday. Otherwise the wheel spins straight away with an empty date.
        if (shouldShowCheck()) {
            showCheckDialog(initData.getCheck_tips());
        } else {
            if ("1".equals(initData.getShow_date_select())) {
                String birthday = StringUtils2.formatDate(initData.getBirthday());
                showDatePicker(birthday);
            } else {
                wheelView.startSpin();
                presenter.showPair("", scene);
            }
        }
        wheelView.setSameDayAnimListener(new SameDayWheelView.SameDayAnimListener() {
            @Override
            public void onSelectionShown() {
                // Slides the two cloud images 360dp off to the left and right over 400ms to
                // uncover the wheel.
                int animSize = DensityUtils.dpToPx(ApplicationBase.instance, 360);
                cloudLeftImage.animate().translationX(-animSize).setDuration(400).start();
                cloudRightImage.animate().translationX(animSize).setDuration(400).start();
            }

            @Override
            public void onSelectionZoom() {
                // The animation can finish after the activity has been destroyed, so presenter
                // calls are guarded here.
                if (DeviceHelper.isContextDestroyed(SameDayActivity.this)) {
                    return;
                }
                presenter.showUserId(selectedId);
            }

            @Override
            public void onSpinCancel() {
                if (DeviceHelper.isContextDestroyed(SameDayActivity.this)) {
                    return;
                }
                // If showPair failed or has not returned yet, there is nothing to reveal and the
                // screen stays as it is.
                if (doData == null) {
                    return;
                }
                heartView.setVisibility(View.VISIBLE);
                heartView.setDoData(doData);
                resultImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(SameDayActivity.this, initData.getResult_txt(), resultImage, 0);
                // The result image starts transparent and 10dp lower, then fades and slides into
                // place over 120ms.
                resultImage.setAlpha(0);
                int animSize = DensityUtils.dpToPx(ApplicationBase.instance, 10);
                resultImage.setTranslationY(animSize);
                resultImage.animate().alpha(1).translationY(0).setDuration(120).start();
                buttonView.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrl(SameDayActivity.this, initData.getButton(), buttonView);
                // Reads doData when clicked and opens the chat only if to_userid is non-empty;
                // otherwise the click does nothing.
                buttonView.setOnClickListener(v -> {
                    if (StringUtils2.isNotEmpty(doData.getTo_userid())) {
                        Intent intent = new Intent(SameDayActivity.this, NewChatActivity.class);
                        intent.putExtra("userid", doData.getTo_userid());
                        SameDayActivity.this.startActivity(intent);
                    }
                });
                cloudResultImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(SameDayActivity.this, initData.getCloud_result(), cloudResultImage, 0);
            }
        });
        heartView.setInitData(initData);
    }

    /**
     * The default date comes from the birthday when it is present. For example, "1992-07-15" gives
     * year 1992, month 6 (Calendar months start at 0) and day 15. An empty birthday gives 1990 if
     * the user's gender equals UserInfo.MAN, otherwise 1995, with today's month and day.
     */
    private void showDatePicker(String defaultDate) {
        final boolean hasClose = hasCloseButton();
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int year, month, day;
        if (StringUtils2.isEmpty(defaultDate)) {
            year = UserInfo.MAN.equals(ApplicationBase.getCurrentUserInfo().getGender()) ? 1990 : 1995;
            month = nowMonth;
            day = nowDay;
        } else {
            // If there are fewer than three parts, the date falls back to 1995 with today's month
            // and day. When three parts exist, a bad year becomes 1995, and a bad month or day
            // becomes today's.
            String[] dateArr = defaultDate.split("-");
            if (ListUtils.isNotEmpty(dateArr) && dateArr.length >= 3) {
                year = StringParseUtil.parseIntOrZero(dateArr[0]);
                year = year <= 0 ? 1995 : year;
                month = StringParseUtil.parseIntOrZero(dateArr[1]) - 1;
                month = month < 0 ? nowMonth : month;
                day = StringParseUtil.parseIntOrZero(dateArr[2]);
                day = day <= 0 ? nowDay : day;
            } else {
                year = 1995;
                month = nowMonth;
                day = nowDay;
            }
        }
        PickerViews.TimePickerBuilder timePickerBuilder = PickerViews.TimePickerBuilder.create(SameDayActivity.this, (date, v) -> {
            dateChanged = true;
            // Date.getYear counts from 1900 and getMonth starts at 0, hence the offsets. The
            // result is unpadded, for example "1992-7-5".
            String dateStr = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + (date.getDate());
            submitDate(dateStr);
        }, getWindow());
        timePickerBuilder.setActionListener(new PickerViews.PickerActionListener() {
            @Override
            public void onCancel() {
                // Cancelling closes the screen only when a close button is configured. Otherwise
                // the dismiss listener below handles the exit.
                if (hasClose) {
                    finish();
                }
            }

            @Override
            public void onConfirm() {

            }
        });
        // Taps outside the picker cannot cancel it.
        timePickerBuilder.setOutsideCancelable(false);
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.set(year, month, day);
        timePickerBuilder.setDate(defaultCalendar);
        Calendar minDate = Calendar.getInstance();
        // Selectable dates run from 80 years before today to 18 years before today, on today's
        // month and day.
        minDate.set(nowYear - 80, nowMonth, nowDay);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(nowYear - 18, nowMonth, nowDay);
        timePickerBuilder.setDateRange(minDate, maxDate);
        TimePickerView pickerView = timePickerBuilder.build();
        pickerView.show();
        // With a close button, the picker can only end by picking a date or cancelling. Without
        // one, dismissing it without a pick submits an empty date, so the wheel still spins.
        if (hasClose) {
            pickerView.setDismissable(false);
        } else {
            pickerView.setOnDismissListener(dialog -> {
                if (!dateChanged) {
                    submitDate("");
                }
            });
        }
    }

    private void showCheckDialog(DialogButton checkTips) {
        DialogButtonHandler dialogHandler = new DialogButtonHandler();
        dialogHandler.handleDialogButton(this, 5, "", checkTips);
        dialogHandler.setResultCallback(new ResultCallback() {
            @Override
            public void callback(int i, Object o) {

            }

            @Override
            public void callback(int i, Object o, Object o1, Object o2) {
                // Only tips with exactly two buttons are handled. The close tag dismisses and
                // finishes, the show-datepicker tag opens the picker, and an empty tag skips with
                // an empty date. Any other tag does nothing.
                if (ListUtils.isNotEmpty(checkTips.getButton()) && checkTips.getButton().size() == 2 && o2 instanceof DialogButton) {
                    DialogButton dialogButton = (DialogButton) o2;
                    if ("obdario://close".equals(dialogButton.getTag())) {
                        dialogHandler.customDialog.dismiss();
                        finish();
                        return;
                    } else if ("obdario://show_datepicker".equals(dialogButton.getTag())) {
                        String birthday = StringUtils2.formatDate(initData.getBirthday());
                        showDatePicker(birthday);
                        return;
                    } else if (StringUtils2.isEmpty(dialogButton.getTag())) {
                        // 跳过
                        submitDate("");
                        return;
                    }
                }
            }
        });
        // The dialog cannot be cancelled normally; the Back key is caught below and both dismisses
        // the dialog and finishes the activity.
        dialogHandler.customDialog.setCancelable(false);
        dialogHandler.customDialog.setCanceledOnTouchOutside(false);
        dialogHandler.customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogHandler.customDialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        // The count is raised only without a close button, matching shouldShowCheck, which applies
        // the limit only in that case. The button colours are also set only here.
        if (!hasCloseButton()) {
            // 无关闭按钮时记录弹窗展示次数
            int recordCount = PreferenceManager2.getInstance().getInt("KEY_SAME_DAY_SHOW_COUNT" + AppSession.getInstance().getUserId(), 0);
            recordCount += 1;
            PreferenceManager2.getInstance().putInt("KEY_SAME_DAY_SHOW_COUNT" + AppSession.getInstance().getUserId(), recordCount);
            dialogHandler.customDialog.setFirstButtonColor("#9549ff");
            dialogHandler.customDialog.setSecondButtonColor("#333333");
        }
    }

    private void initView() {
        wheelView = findViewById(R.id.wheel_view);
        heartView = findViewById(R.id.heart_view);
        titleImage = findViewById(R.id.image_title);
        cloudBgImage = findViewById(R.id.image_cloud);
        cloudLeftImage = findViewById(R.id.image_cloud_left);
        cloudRightImage = findViewById(R.id.image_cloud_right);
        resultImage = findViewById(R.id.image_result);
        cloudResultImage = findViewById(R.id.image_result_cloud);
        buttonView = findViewById(R.id.svga_button);
        titleView = findViewById(R.id.title_layout);
        // Tapping the title text closes the screen.
        titleView.getTv_title().setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void setPresenter(ProfileView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.same_day_activity);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.apply(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.ll_header));
        scene = getIntent().getStringExtra("scene");
        // Must be read before bindData, which returns early when this is null.
        initData = (SameDayInitBean.DataBean) getIntent().getSerializableExtra("me_SAME_DAY_DATA");
        new SameDayPresenterImpl(this);
        initView();
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private SameDayDoBean.DataBean doData;

    @Override
    public void onOpenSuccess(SameDayOpenBean bean) {
        if (bean.getData() == null) {
            return;
        }
        // A non-empty show_right_btn becomes the right title button. Its click ignores rapid
        // repeats and opens show_right_btn_tag as a link.
        if (StringUtils2.isNotEmpty(bean.getData().getShow_right_btn())) {
            titleView.getTv_right().setText(bean.getData().getShow_right_btn());
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ConfigResponseParser.handleLink(bean.getData().getShow_right_btn_tag(), this);
            });
        } else {
            // Without a label, the button is cleared and hidden, so a label from an earlier result
            // does not stay.
            titleView.getTv_right().setText("");
            titleView.getTv_right().setVisibility(View.GONE);
        }
        // Shows the response's toast text half a second later.
        new Handler().postDelayed(() -> {
            ToastUtils.show(bean.getData().getToast());
        }, 500);
    }

    @Override
    public void onDoError(NetResult netResult) {
        // Clears the wheel's selection on failure. doData and selectedId keep any earlier values,
        // and the error itself goes to handleErrorAction.
        wheelView.setSelectData(null);
        handleErrorAction(netResult);
    }

    @Override
    public void onRequestError(NetResult netResult) {

    }

    @Override
    public void onOpenError(NetResult netResult) {

    }
}
