/*
 * A two-tab wheel date picker dialog built through its nested Builder, backed by WheelTimeCompact,
 * that reports the chosen Date to OnTimeSelectListener. The constructor copies the Builder's
 * settings. initView then inflates the layout, gives three wheel columns their widths from the
 * screen width and the ViewHelper scale, clamps selectedDate into the optional range and passes
 * everything to the WheelTimeCompact. A tab tap restyles both tabs, tells the wheel which tab is
 * active and sets the wheels from the stored selectedDate again, not from what they currently
 * show. Submit parses the wheel's formatted text back into a Date, hands it with the active-tab
 * flag to the listener, then dismisses.
 */
package com.obdario.view.custom.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.custom.pickerview.view.TimePickerView;
import com.obdario.view.custom.pickerview.view.WheelTimeCompact;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */
public class TimePickerDialogCompact extends TimePickerView implements
        View.OnClickListener {

    View contentView;
    /**
     * Null is allowed: returnData then makes no callback, yet submit still closes the dialog.
     */
    private OnTimeSelectListener listener;
    private Button cancelButton, submitButton;

    private String submitText;
    private String cancelText;
    private String title;

    /**
     * 显示类型 默认显示 年月日时分秒
     */
    private boolean[] visibleTypes;
    WheelTimeCompact wheelTime;
    /**
     * Replaced in the constructor by the Builder's spacing, 1.6 unless changed, or 2.8 via
     * createDefault.
     */
    private float lineSpacing = 1.6F;
    private int textSize;
    private int gravity = Gravity.CENTER;
    /**
     * Alignments for the six wheels given to WheelTimeCompact: the first left, the third right,
     * the others centred.
     */
    private int[] textGravity = {Gravity.LEFT, Gravity.CENTER, Gravity.RIGHT, Gravity.CENTER, Gravity.CENTER, Gravity.CENTER};
    private Calendar startDate;
    private Calendar endDate;
    /**
     * The date the wheels are set from. Null means "now" at the moment updateSelectedDate runs,
     * and applyDateRange may swap it for a range bound; tab switches never change it.
     */
    private Calendar selectedDate;
    private int startYear;
    private int endYear;
    private boolean cyclic;
    private boolean dividerVisible;
    private boolean decorVisible;
    private int centerTextColor;
    private int outerTextColor;
    private boolean cancelable;
    /**
     * Which tab is highlighted; WheelTimeCompact is told about it and the listener gets it as its
     * last argument.
     */
    private boolean startTabSelected;
    private String yearLabel, monthLabel, dayLabel, hourLabel, minuteLabel, secondLabel;
    private int dividerColor;
    private TextView startTab, endTab;

    /**
     * All Builder values are copied into fields before initView uses them, so later setter calls
     * on that Builder leave this dialog alone, though Calendar and array objects stay shared.
     */
    public TimePickerDialogCompact(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.gravity = builder.gravity;
        this.visibleTypes = builder.visibleTypes;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.title = builder.title;
        int subtitleColor = builder.subtitleColor;
        int subtitleSize = builder.subtitleSize;
        int itemGravity = builder.itemGravity;
        int itemSize = builder.itemSize;
        this.textSize = builder.textSize;
        this.startYear = builder.startYear;
        this.endYear = builder.endYear;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.selectedDate = builder.selectedDate;
        this.cyclic = builder.cyclic;
        this.dividerVisible = builder.dividerVisible;
        this.decorVisible = builder.decorVisible;
        this.yearLabel = builder.yearLabel;
        this.monthLabel = builder.monthLabel;
        this.dayLabel = builder.dayLabel;
        this.hourLabel = builder.hourLabel;
        this.minuteLabel = builder.minuteLabel;
        this.secondLabel = builder.secondLabel;
        this.centerTextColor = builder.centerTextColor;
        this.outerTextColor = builder.outerTextColor;
        this.lineSpacing = builder.lineSpacing;
        this.cancelable = builder.cancelable;
        this.dividerColor = builder.dividerColor;
        this.decorView = builder.decorView;
        this.startTabSelected = builder.startTabSelected;
        initView(builder.context);
    }

    /**
     * 更新视图的当前时间
     *
     */
    private void updateSelectedDate() {

        // A null selectedDate means the wheels open at the current time. The zero-based
        // Calendar.MONTH goes to setPicker as is, so December arrives as 11.
        Calendar calendar = Calendar.getInstance();
        int year, month, day, hours, minute, seconds;
        if (selectedDate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = selectedDate.get(Calendar.YEAR);
            month = selectedDate.get(Calendar.MONTH);
            day = selectedDate.get(Calendar.DAY_OF_MONTH);
            hours = selectedDate.get(Calendar.HOUR_OF_DAY);
            minute = selectedDate.get(Calendar.MINUTE);
            seconds = selectedDate.get(Calendar.SECOND);
        }
        wheelTime.setPicker(year, month, day, hours, minute, seconds);
    }


    /**
     * Restyles the two tabs and sets the wheels again. Without a forced call, switching tabs
     * returns the wheels to the stored selectedDate, so anything scrolled before the switch is
     * replaced.
     */
    private void selectTab(boolean selected, boolean needChange) {
        // A tap on the already active tab is ignored unless the call is forced by initView.
        if (startTabSelected == selected && !needChange) {
            return;
        }
        startTabSelected = selected;

        if (selected) {
            startTab.setTextColor(Color.parseColor("#ffffff"));
            endTab.setTextColor(Color.parseColor("#888888"));
            startTab.setBackgroundResource(R.drawable.shape_rectangle_red4_ss);
            endTab.setBackgroundResource(R.drawable.shape_rectangle_white4_ss_2);

        } else {
            startTab.setTextColor(Color.parseColor("#888888"));
            endTab.setTextColor(Color.parseColor("#ffffff"));
            startTab.setBackgroundResource(R.drawable.shape_rectangle_white4_ss_1);
            endTab.setBackgroundResource(R.drawable.shape_rectangle_red4_ss_1);
        }

        // WheelTimeCompact gets the tab flag first, so the following setPicker applies to the
        // newly active tab.
        wheelTime.setStartTabSelected(startTabSelected);
        updateSelectedDate();
    }

    /**
     * Setup runs in a fixed order: animations and layout, then the wheel object, then range
     * handling that may move selectedDate, then wheel settings, and finally a forced selectTab
     * that styles the tabs and sets the wheels for the starting tab.
     */
    private void initView(Context context) {
        setDecorView(decorVisible);
        setDividerColor(dividerColor);
        initAlphaAni();
        initAnimation();
        LayoutInflater.from(context).inflate(R.layout.pickerview_time2, contentContainer);

        // Padding equals 42dp times (2 − scale); with 126 px for 42dp and scale 1.5 this is 126 −
        // 63 = 63.
        int width = (int) (DensityUtils.dp2px(ApplicationBase.instance, 42) - DensityUtils.dp2px(ApplicationBase.instance, 42) * (ViewHelper.getInstance().getScale() - 1));
        // Scales of 2 and above would give zero or negative padding, so it is held at 0.
        if (width <= 0) {
            width = 0;
        }
        // Room for each of three columns once both side paddings are removed; a 1080 px screen
        // with 63 px padding gives (1080 − 126) / 3 = 318.
        int wheelTimeWidth = (ApplicationBase.screenWidth - width*2)/3;
        // The first column gains 16dp and the other two lose 5dp each, all scaled, so the total
        // runs about 6 scaled dp past the room between the paddings; at 3 px per dp and scale 1.5
        // the example gives 390, 295 and 295, summing to 980 against 954.
        final int[] weights = {(int)(wheelTimeWidth + DensityUtils.dp2px(context, 16) * ViewHelper.getInstance().getScale()), (int)(wheelTimeWidth - DensityUtils.dp2px(context, 5) * ViewHelper.getInstance().getScale()), (int)(wheelTimeWidth - DensityUtils.dp2px(context, 5) * ViewHelper.getInstance().getScale())};

        // Content root that ViewHelper.applyScale is applied to after setup finishes.
        contentView = findViewById(R.id.curve_content);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        cancelButton = (Button) findViewById(R.id.btnCancel);

        endTab = (TextView) findViewById(R.id.end_tab);
        startTab = (TextView) findViewById(R.id.start_tab);

        endTab.setOnClickListener(this);
        startTab.setOnClickListener(this);

        submitButton.setTag("submit");
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // 确定和取消按钮
        submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources()
                .getString(R.string.ms_submit) : submitText);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources()
                .getString(R.string.ms_cancel) : cancelText);
        submitButton.setTypeface(Typeface.DEFAULT);
        cancelButton.setTypeface(Typeface.DEFAULT);
        LinearLayout timePickerView = (LinearLayout) findViewById(R.id.timepicker);

        // The listener does nothing but makes the wheel container clickable, so its taps stop
        // there and do not reach the views underneath.
        timePickerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The same padding subtracted in the width calculation, applied on both sides.
        timePickerView.setPadding(width, 0, width, 0);

        // 时间转轮
        wheelTime = new WheelTimeCompact(timePickerView, visibleTypes, textGravity, gravity, textSize);
        wheelTime.setWheelEnabled(true);

        // Years apply only when both are non-zero and in order; 0, the Builder default, means
        // unset.
        if (startYear != 0 && endYear != 0 && startYear <= endYear) {
            applyYearRange();
        }

        // 设置日期
        if (startDate != null && endDate != null) {
            // A reversed range is dropped entirely, leaving both the wheel range and selectedDate
            // untouched.
            if (startDate.getTimeInMillis() <= endDate.getTimeInMillis()) {
                applyDateRange();
            }
        } else if (startDate != null && endDate == null) {
            // A single bound is still applied without the other.
            applyDateRange();
        } else if (startDate == null && endDate != null) {
            applyDateRange();
        }


        // Widths, date and labels are set after the range handling, so the first picture shows the
        // clamped selectedDate.
        wheelTime.setItemWidths(weights);
        updateSelectedDate();
        wheelTime.setLabels(yearLabel, monthLabel, dayLabel, hourLabel, minuteLabel, secondLabel);
        // Outside-tap dismissal follows the cancelable flag.
        setOutSideCancelable(cancelable);
        // 设置是否循环滚动
        wheelTime.setCyclic(cyclic);
        wheelTime.setLineSpacingMultiplier(lineSpacing);
        wheelTime.setTextColorOut(outerTextColor);
        wheelTime.setTextColorCenter(centerTextColor);
        wheelTime.setDividerVisible(dividerVisible);

        // Forced with needChange true, so the tabs are styled for the starting flag and the wheels
        // are set for that tab.
        selectTab(startTabSelected, true);

        ViewHelper.getInstance().applyScale(contentView);
    }

    /**
     * 设置可以选择的时间范围, 滚轮根据这个时间disable 或者 enable
     */
    private void applyDateRange() {
        // Hands the bounds to WheelTimeCompact unchanged, either of which may be null.
        wheelTime.setDateRange(startDate, endDate);
        if (startDate != null && endDate != null) {
            // 若默认时间不在时间范围内，则指定开始时间为默认时间
            if (selectedDate == null || selectedDate.getTimeInMillis() < startDate.getTimeInMillis() || selectedDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                // A missing or out-of-range selection is moved to the start; with a range from the
                // 5th to the 20th, a selection on the 2nd becomes the 5th.
                selectedDate = startDate;
            }
        } else if (startDate != null) {
            // With one bound only, that bound always replaces selectedDate, even a selection
            // already on the allowed side; the same Calendar object is referenced, not a copy.
            selectedDate = startDate;
        } else if (endDate != null) {
            selectedDate = endDate;
        }
    }

    /**
     * 设置年份范围
     */
    private void applyYearRange() {
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
    }





    @Override
    public boolean isCancelable() {
        // Gives back the Builder's flag; createDefault turns it off.
        return cancelable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The callback happens before dismiss while the wheels still show the choice; the
                // dialog closes even if parsing fails.
                returnData();
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.start_tab:
                // Tab taps use needChange false, so tapping the current tab again does nothing.
                selectTab(true, false);
                break;
            case R.id.end_tab:
                selectTab(false, false);
                break;
            default:
                break;
        }
    }

    public void returnData() {
        if (listener != null) {
            try {
                // Parses the string produced by getTime with the same class's DATE_FORMAT, so the
                // two must share one pattern.
                Date date = WheelTimeCompact.DATE_FORMAT
                        .parse(wheelTime.getTime());
                // clickView comes from the superclass; the boolean is the active-tab flag.
                listener.onTimeSelect(date, clickView, startTabSelected);
            } catch (ParseException e) {
                // On a parse error the stack trace is printed and the listener is skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * 建造者
     */
    public static class Builder {
        // 必须构造函数传入
        private OnTimeSelectListener listener;
        private Context context;

        // 可选属性
        private String submitText;//确定按钮文字
        private String cancelText;//取消按钮文字
        private String title;//标题
        private boolean startTabSelected;
        public ViewGroup decorView;

        /**
         * Six wheels are visible unless changed; createDefault keeps only the first three.
         */
        private boolean[] visibleTypes = new boolean[]{true, true, true, true, true, true};
        private int gravity = Gravity.CENTER;

        private int textSize = 18;
        private int subtitleSize;//标题文字大小

        private int outerTextColor;
        private int centerTextColor;

        private int subtitleColor;//标题文字颜色
        private int itemGravity = Gravity.CENTER;//条目对齐方式
        private int itemSize = 18;//条目宽度

        private Calendar startDate;
        private Calendar endDate;
        private Calendar selectedDate;
        private int startYear;
        private int endYear;
        private int dividerColor;

        private boolean cyclic = false;
        private boolean decorVisible = true;
        private boolean dividerVisible = true;
        private float lineSpacing = 1.6F;

        private boolean cancelable;
        private String yearLabel, monthLabel, dayLabel, hourLabel, minuteLabel, secondLabel;


        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * A ready-made Builder: preset button texts, 17-size text in dark centre and grey outer
         * colours, spacing 2.8, divider and decor shown, not cancelable; any setting can still be
         * changed before build.
         */
        public static Builder createDefault(Context context,
                                 OnTimeSelectListener listener, Window window) {
            Builder builder = new Builder(context,listener);
            builder.setSubmitText("确定");//确定按钮文字
            builder.setCancelText("取消");//取消按钮文字
            builder.setCenterTextColor(0XFF333333);
            builder.setOuterTextColor(0xFFA1A1A1);
            builder.setTextSize(17);
            builder.setVisibleTypes(new boolean[]{true, true, true, false, false, false});
            builder.setLineSpacing(2.8F);
            builder.setDividerVisible(true);
            builder.setDecorVisible(true);
            builder.setCancelable(false);
            // A null window leaves decorView null.
            if (window != null) {
                builder.setDecorView((ViewGroup) window.getDecorView());
            }
            return builder;
        }

        /** The same as createDefault, under the name the callers use. */
        public static Builder create(Context context, OnTimeSelectListener listener, Window window) {
            return createDefault(context, listener, window);
        }

        /**
         * Delegates to setSelectedDate.
         */
        public Builder setDate(Calendar selectedDate) {
            return setSelectedDate(selectedDate);
        }

        /**
         * Delegates to setDateRange.
         */
        public Builder setRangeDate(Calendar startDate, Calendar endDate) {
            return setDateRange(startDate, endDate);
        }

        /** Opens on the lunar (start) tab; the listener's last argument tells the tab at submit. */
        public Builder setLunar(boolean lunar) {
            return setStartTabSelected(lunar);
        }

        /**
         * Behaves exactly like setLunar, setting startTabSelected.
         */
        public Builder setLunarCalendar(boolean lunar) {
            return setStartTabSelected(lunar);
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** Whether the picker shows as a centred dialog; it always shows at the bottom. */
        public Builder setDialogMode(boolean dialogMode) {
            return this;
        }

        public Builder setDividerVisible(boolean dividerVisible) {
            this.dividerVisible = dividerVisible;
            return this;
        }

        /**
         * Feeds both isCancelable and setOutSideCancelable in initView.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setStartTabSelected(boolean startTabSelected) {
            this.startTabSelected = startTabSelected;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setSelectedDate(Calendar selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }


        /**
         * Only passed to setDecorView in initView.
         */
        public Builder setDecorVisible(boolean decorVisible) {
            this.decorVisible = decorVisible;
            return this;
        }

        /**
         * Null bounds are allowed; a start later than the end makes initView skip the range.
         */
        public Builder setDateRange(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCenterTextColor(int centerTextColor) {
            this.centerTextColor = centerTextColor;
            return this;
        }

        public Builder setOuterTextColor(int outerTextColor) {
            this.outerTextColor = outerTextColor;
            return this;
        }

        /**
         * Kept by reference, so edits to the array before build reach the dialog.
         */
        public Builder setVisibleTypes(boolean[] visibleTypes) {
            this.visibleTypes = visibleTypes;
            return this;
        }

        /**
         * Builds a new dialog whose constructor inflates and configures its views straight away.
         */
        public TimePickerDialogCompact build() {
            return new TimePickerDialogCompact(this);
        }
    }

    /**
     * Called on submit with the parsed date, the superclass's clickView and the active-tab flag.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v, boolean startDate);
    }

}
