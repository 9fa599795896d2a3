/*
 * Binds calendar cells for a check-in view. An empty clock_date hides the status icon and day
 * text. Otherwise the cell shows the day of month parsed from a yyyyMMdd string and an icon chosen
 * by status "1" to "5". Status "5" marks today and depends on showToday: it shows a highlighted
 * today label, or hides the icon and reveals a separate view.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpClockDateBean;
import com.obdario.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CpClockDateAdapter extends BaseQuickAdapter<CpClockDateBean, BaseViewHolder> {

    private boolean showToday = false;

    public CpClockDateAdapter(int layoutResId, @Nullable List<CpClockDateBean> data) {
        super(layoutResId, data);
    }

    /**
     * Returns the day without a leading zero, so a string ending in 05 yields "5"; an unparsable
     * string is logged and yields an empty string.
     */
    private String formatDayOfMonth(String input) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(input);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpClockDateBean item) {
        ImageView img_status = helper.getView(R.id.clock_iv);
        TextView tv_day = helper.getView(2131297347);
        // Hides this view by default on every bind; only the status "5" path with showToday false
        // shows it again.
        helper.setGone(2131304158, false);
        if(StringUtils2.isEmpty(item.getClock_date())){
            img_status.setVisibility(View.GONE);
            tv_day.setVisibility(View.GONE);
        }else{
            img_status.setVisibility(View.VISIBLE);
            tv_day.setVisibility(View.VISIBLE);
            tv_day.setText(formatDayOfMonth(item.getClock_date()));
            // The default colour, size and padding are reset before the switch because the today
            // branch changes them and cells are recycled.
            tv_day.setTextColor(Color.parseColor("#D7A3BD"));
            tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f);
            tv_day.setPadding(0, 0, 0, 0);
            // Any status outside "1" to "5" leaves the icon image the recycled view last held.
            switch (item.getStatus()) {
                case "1":
                    img_status.setImageResource(2131232790);
                    break;
                case "2":
                    img_status.setImageResource(2131232791);
                    break;
                case "3":
                    img_status.setImageResource(2131232792);
                    break;
                case "4":
                    img_status.setImageResource(2131232793);
                    break;
                case "5"://今日
                    if (showToday) {
                        img_status.setImageResource(2131232792);
                        tv_day.setText("今日");
                        tv_day.setTextColor(Color.parseColor("#ff5589"));
                        tv_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12.0f);
                        tv_day.setPadding(0, DensityUtils.floatDpToPx(ApplicationBase.instance, 1.67f), 0, 0);
                    } else {
                        img_status.setVisibility(View.GONE);
                        helper.setGone(2131304158, true);
                    }
                    break;
            }
        }
    }

    /**
     * Takes effect on the next bind; the adapter does not refresh itself here.
     */
    public void setShowToday(boolean showToday) {
        this.showToday = showToday;
    }
}
