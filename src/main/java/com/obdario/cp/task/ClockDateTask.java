/*
 * Loads one month of clock-in days for a pair and reshapes the day list for a calendar grid.
 * doInBackground converts the month label with stampToDate and sends it with paircpid to
 * ApiRequests.getCpClockMonth. It parses the reply, then hands the day list to setBeforeData,
 * which inserts blank entries in place at its start. Because the padding changes the parsed
 * result's own list, that list must be mutable, and the padding finishes before the result is
 * returned.
 */
package com.obdario.cp.task;

import android.annotation.SuppressLint;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.cp.bean.CpClockDateBean;
import com.obdario.cp.bean.result.CpClockDateResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class ClockDateTask extends CpBaseTask<String, String, CpClockDateResult> {
    private String date;
    private String paircpid;

    public ClockDateTask(AsyncTaskCallback<CpClockDateResult> asyncTaskCallback, String date, String paircpid) {
        super(asyncTaskCallback);
        this.date = date;
        this.paircpid = paircpid;
    }

    // Pads the front of the list with blank days so the first date lands on its weekday column (weeks start on Sunday).
    @SuppressLint({"SimpleDateFormat"})
    private void setBeforeData(List<CpClockDateBean> list, String firstClockDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date parse = simpleDateFormat.parse(firstClockDate);
            if (parse != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parse);
                int blankCount = 0;
                // Field 7 is Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, so
                // blankCount ends up as day-of-week minus one. Sunday matches no case and keeps 0.
                // For example, a first date on a Wednesday (4) gets 3 blanks.
                switch (calendar.get(7)) {
                    case 2:
                        blankCount = 1;
                        break;
                    case 3:
                        blankCount = 2;
                        break;
                    case 4:
                        blankCount = 3;
                        break;
                    case 5:
                        blankCount = 4;
                        break;
                    case 6:
                        blankCount = 5;
                        break;
                    case 7:
                        blankCount = 6;
                        break;
                }
                ArrayList blanks = new ArrayList();
                for (int i2 = 0; i2 < blankCount; i2++) {
                    CpClockDateBean cpClockDateBean = new CpClockDateBean();
                    // The empty clock_date is what marks these entries as placeholders rather than
                    // real days.
                    cpClockDateBean.setClock_date("");
                    blanks.add(cpClockDateBean);
                }
                // When the month starts on a Sunday there are no blanks, so the list is left
                // untouched.
                if (!ListUtils.isNotEmpty(blanks)) {
                    return;
                }
                list.addAll(0, blanks);
            }
        } catch (ParseException e) {
            // A first date that does not match yyyyMMdd leaves the list unpadded; the exception is
            // only printed.
            e.printStackTrace();
        }
    }

    // Turns a "yyyy年M月" month label into "yyyyMM"; returns the input unchanged if it cannot be parsed.
    private String stampToDate(String monthLabel) {
        try {
            // The M pattern accepts a one- or two-digit month, while the yyyyMM output always
            // writes the month as two digits.
            Date parse = new SimpleDateFormat("yyyy年M月", Locale.getDefault()).parse(monthLabel);
            return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            // Returning the raw label means the request is still sent, just with the unconverted
            // text.
            return monthLabel;
        }
    }

    @Override
    protected CpClockDateResult doInBackground(String... params) throws JSONException {
        // paircpid goes first and the converted month second.
        ApiResponse cpClockMonth = ApiRequests.getCpClockMonth(this.paircpid, stampToDate(this.date));
        String json = (cpClockMonth.success && cpClockMonth.code == 200) ? cpClockMonth.data : "";
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        CpClockDateResult cpClockDateResult = JsonParser.fromJson(json, CpClockDateResult.class);
        // Padding needs a parsed result that has data and a non-empty day list, because the first
        // entry's clock_date decides how many blanks to add.
        if (cpClockDateResult != null && cpClockDateResult.getData() != null && ListUtils.isNotEmpty(cpClockDateResult.getData().getDate_list())) {
            setBeforeData(cpClockDateResult.getData().getDate_list(), cpClockDateResult.getData().getDate_list().get(0).getClock_date());
        }
        return cpClockDateResult;
    }
}
