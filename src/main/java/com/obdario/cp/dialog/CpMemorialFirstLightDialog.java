/*
 * Lets the user pick the date for a memorial that is being lit for the first time. bindData shows
 * the title, icon and stored day of a CpMemorialFirstBean. Tapping the date field opens a date
 * picker preset to the shown date. Confirm writes the chosen "yyyy-MM-dd" text into the bean's day
 * and passes the bean to listener with code 0. The confirm button is enabled only once the date
 * field holds text, and bindData must run first because it stores the bean that confirm writes to.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.DateUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.cp.bean.CpMemorialFirstBean;
import com.obdario.view.custom.pickerview.TimePickerHelper;

import java.util.Calendar;

/**
 * 初次点亮的弹框
 */
public class CpMemorialFirstLightDialog extends BaseDialog {
    private TextView titleText;
    private ImageView iconImage;
    private TextView confirmButton;
    private TextView dateText;

    private RelativeLayout contentLayout;
    private CpMemorialFirstBean memorialBean;

    public CpMemorialFirstLightDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_memorial_first_light, null);
        initViews();
    }

    /**
     * Starts from today. If oldDate splits on "-" into at least three parts, those parts set the
     * year, month and day, with fallbacks: a year of 0 or less becomes 1995, a month part of 0 or
     * less becomes the current month, and a day of 0 or less becomes today's day. For example,
     * "2020-03-07" gives year 2020, month index 2 (Calendar months start at 0) and day 7.
     */
    private void showDatePicker(String oldDate) {
        int yearValue = Calendar.getInstance().get(Calendar.YEAR);
        int monthValue = Calendar.getInstance().get(Calendar.MONTH);
        int dayValue = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (StringUtils2.isNotEmpty(oldDate) && oldDate.split("-").length >= 3) {
            String[] split = oldDate.split("-");
            if (ListUtils.isNotEmpty(split) && split.length >= 3) {
                yearValue = StringParseUtil.parseIntOrZero(split[0]);
                if (yearValue <= 0){
                    yearValue = 1995;
                }
                monthValue = StringParseUtil.parseIntOrZero(split[1]) - 1;
                if (monthValue < 0){
                    monthValue = Calendar.getInstance().get(Calendar.MONTH);
                }
                dayValue = StringParseUtil.parseIntOrZero(split[2]);
                if (dayValue <= 0){
                    dayValue = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
            }

        }
        // Date.getYear counts from 1900 and getMonth starts at 0, so 1900 and 1 are added, and the
        // month and day are zero-padded. For example, year 120, month 2 and date 7 become
        // "2020-03-07". Picking a date also enables confirm.
        TimePickerHelper.TimePickerBuilder builder = TimePickerHelper.TimePickerBuilder.create(context, (date, v) -> {
            // 转换时间
            int year = date.getYear();
            int month = date.getMonth() + 1;
            int day = date.getDate();
            String value = "";
            value += year + 1900;
            value += "-";
            if (month < 10) {
                value += "0" + month;
            } else {
                value += month;
            }
            value += "-";
            if (day < 10) {
                value += "0" + day;
            } else {
                value += day;
            }
            dateText.setText(value);
            confirmButton.setEnabled(true);
        }, getWindow());
        //设置初始时间
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(yearValue,monthValue,dayValue);
        builder.setDate(selectedDate);
        //设置选择的开始和结束日期
        Calendar start = Calendar.getInstance();
        //年、月、日
        start.set(Calendar.getInstance().get(Calendar.YEAR) - 80, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        Calendar end = Calendar.getInstance();
        end.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Only dates from exactly 80 years before today up to today can be picked, so future dates
        // are excluded.
        builder.setRangeDate(start, end);
        builder.build().show();
    }

    private void initViews() {
        titleText = contentView.findViewById(2131304136);
        iconImage = contentView.findViewById(R.id.icon_iv);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        dateText = contentView.findViewById(R.id.date_et);
        contentLayout = contentView.findViewById(R.id.rel_content);
        // The empty listener consumes taps on the content panel, so they do not fall through to a
        // view beneath it that would dismiss the dialog.
        contentLayout.setOnClickListener(v -> {
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current field text is passed in, so the picker reopens at the last chosen or
                // bound date.
                showDatePicker(dateText.getText().toString());
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty date field only shows a toast asking the user to pick a time. Nothing
                // in this handler closes the dialog, even after the listener is called.
                String content = dateText.getText().toString();
                if(StringUtils2.isEmpty(content)) {
                    ToastUtils.show("请选择时间");
                    return;
                }
                if(listener != null) {
                    memorialBean.setDay(content);
                    listener.onResult(0, memorialBean);
                }
            }
        });
        contentView.findViewById(R.id.rel_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void bindData(CpMemorialFirstBean memorialBean) {
        this.memorialBean = memorialBean;
        if(memorialBean != null) {
            titleText.setText(memorialBean.getTitle());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(iconImage.getContext(), memorialBean.getIcon(), iconImage, 0);
            // The stored day is passed through DateUtil.dotCoverBar before display. showDatePicker
            // later splits this displayed text on "-".
            dateText.setText(DateUtil.dotCoverBar(memorialBean.getDay()));
        }
        // Confirm is enabled only when the bound day produced visible text. With a null bean, the
        // field keeps whatever it already shows.
        confirmButton.setEnabled(StringUtils2.isNotEmpty(dateText.getText().toString()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),resolveHeight(ApplicationBase.screenHeight)));

    }
}
