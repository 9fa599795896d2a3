/*
 * Builds a month-by-month calendar of the days that have local chat history with one user, for
 * display in a grid. doInBackground reads the dates from the current account's ChatMessageDao and
 * groups consecutive entries by their year-month prefix. For the first entry of each month it
 * calls fillCalendarDays to pad the grid with blank cells for the weekday of the 1st and
 * placeholder cells for the earlier days. The result object is never null; with no dates it is
 * returned without a month list being set.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.ChatDateHistoryResult;
import com.obdario.chat.entity.ChatHistoryDateBean;
import com.obdario.chat.entity.DateSearchBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Description:获取历史消息的日期
 */
public class ChatDateHistoryTask extends BaseAsyncTask<String, String, ChatDateHistoryResult> {

    /**
     * The peer whose history is searched; the DAO itself is chosen by the logged-in user's id.
     */
    private String userId;

    public ChatDateHistoryTask(AsyncTaskCallback<ChatDateHistoryResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected ChatDateHistoryResult doInBackground(String... strings) throws JSONException {
        // Grouping only compares each entry with the month of the previous one, so yyyy-MM-dd
        // dates sorted by month give one group per month; a month that reappears after another
        // month starts a second group.
        List<DateSearchBean> list = ChatMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid()).getMessageDates(userId);
        ChatDateHistoryResult dateResult = new ChatDateHistoryResult();

        if (ListUtils.isNotEmpty(list)) {

            List<ChatHistoryDateBean> chatHistoryDateBeanList = new ArrayList<>();
            String currentMonth = "";
            for (int i = 0; i < list.size(); i++) {

                DateSearchBean dateSearchBean = list.get(i);
                // Entries without a date are skipped, so they never open a month or add a cell.
                if (!StringUtils2.isNotEmpty(dateSearchBean.getDate()))
                    continue;

                String showYearMonth = extractMonth(dateSearchBean.getDate());
                String showDate = extractDay(dateSearchBean.getDate());

                // currentMonth starts empty, so the first dated entry always opens a group.
                if (!StringUtils2.nullToEmpty(currentMonth).equals(showYearMonth)) {
                    ChatHistoryDateBean chatHistoryDateBean = new ChatHistoryDateBean();
                    chatHistoryDateBean.setTitle(showYearMonth);
                    chatHistoryDateBeanList.add(chatHistoryDateBean);
                    currentMonth = showYearMonth;
                }
                if (ListUtils.isEmpty(chatHistoryDateBeanList)) {
                    ChatHistoryDateBean chatHistoryDateBean = new ChatHistoryDateBean();
                    chatHistoryDateBean.setTitle(showYearMonth);
                    chatHistoryDateBeanList.add(chatHistoryDateBean);
                }

                ChatHistoryDateBean historyDateBean = chatHistoryDateBeanList.get(chatHistoryDateBeanList.size() - 1);
                if (null == historyDateBean.getDateBeans()) {
                    historyDateBean.setDateBeans(new ArrayList<ChatHistoryDateBean.DateBean>());
                }
                // A month's cell list is empty only before its first entry, so padding is added
                // once per month, ahead of that entry's own cell; later entries in the same month
                // are appended directly.
                if (ListUtils.isEmpty(historyDateBean.getDateBeans())) {//本月就没有数据 需要个空列表 填充数据
                    fillCalendarDays(historyDateBean.getDateBeans(), dateSearchBean.getDate());
                }

                ChatHistoryDateBean.DateBean dateBean = new ChatHistoryDateBean.DateBean();
                // A positive message id marks the cell as having history; zero or a negative id
                // leaves it as a plain day.
                dateBean.setHasDate(dateSearchBean.getMsgId() > 0);//有日期
                dateBean.setShowDate(showDate);
                dateBean.setLocalId(dateSearchBean.getMsgId());//填充日期的ID
                dateBean.setRealDate(dateSearchBean.getDate());
                dateBean.setShowMonth(showYearMonth);

                historyDateBean.getDateBeans().add(dateBean);
            }

            dateResult.setChatHistoryDateBeans(chatHistoryDateBeanList);
        }

        return dateResult;
    }

    /**
     * 获取天
     */
    private String extractDay(String date) {
        // Returns the text after the last dash, that is the dd part of yyyy-MM-dd; a string
        // without a dash comes back whole.
        if (StringUtils2.isEmpty(date))
            return "";

        String[] arr = date.split("-");
        return arr[arr.length - 1];
    }

    /**
     * 获取月
     */
    private String extractMonth(String date) {
        if (StringUtils2.isEmpty(date))
            return "";

        // Keeps everything before the last dash, turning yyyy-MM-dd into yyyy-MM; a non-empty
        // string with no dash makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return date.substring(0, date.lastIndexOf("-"));
    }

    /**
     * 填充日历格子为了使日历对齐
     */
    private void fillCalendarDays(List<ChatHistoryDateBean.DateBean> dateBeans, String showMonth) {

        // The argument holds the full yyyy-MM-dd date of the month's first entry: date becomes its
        // year-month and maxLaht its day number.
        String date = extractMonth(showMonth);
        int maxLaht = StringParseUtil.toInt(extractDay(showMonth));//该日期的日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            // Parsing the 1st of that month gives the weekday the grid must start on; a
            // ParseException is printed and leaves the list unchanged.
            d = sdf.parse(date + "-01");
            Calendar cal = Calendar.getInstance();
            int startPosition = 0;
            if (d != null) {

                cal.setTime(d);
                // Maps the weekday to a zero-based column with Sunday first, which is also the
                // number of blank cells placed before day 1.
                switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        startPosition = 0;
                        break;
                    case Calendar.MONDAY:
                        startPosition = 1;
                        break;
                    case Calendar.TUESDAY:
                        startPosition = 2;
                        break;
                    case Calendar.WEDNESDAY:
                        startPosition = 3;
                        break;
                    case Calendar.THURSDAY:
                        startPosition = 4;

                        break;
                    case Calendar.FRIDAY:
                        startPosition = 5;
                        break;
                    case Calendar.SATURDAY:
                        startPosition = 6;
                        break;
                }

                ChatHistoryDateBean.DateBean dateBean;
                // Example: a month whose 1st is a Wednesday and whose first history entry is on
                // day 5 gets 3 blank cells, then cells 1 to 4 with hasDate false, and the caller
                // then appends the cell for day 5.
                if (dateBeans.size() == 0) {//空列表

                    for (int i = 0; i < startPosition; i++) {
                        dateBean = new ChatHistoryDateBean.DateBean();
                        dateBean.setHasDate(false);
                        dateBean.setShowDate("");
                        dateBean.setShowMonth(date);
                        dateBeans.add(dateBean);
                    }
                    // When the first entry falls on the 1st, only the blank lead-in cells are
                    // added.
                    if (maxLaht == 1) return;
                    for (int i = 1; i < maxLaht; i++) {
                        dateBean = new ChatHistoryDateBean.DateBean();
                        dateBean.setHasDate(false);
                        dateBean.setShowDate(String.valueOf(i));
                        dateBean.setShowMonth(date);
                        dateBeans.add(dateBean);
                    }
                } else {

                    ChatHistoryDateBean.DateBean afterDateBean = dateBeans.get(dateBeans.size() - 1);
                    for (int i = 0; i < startPosition; i++) {
                        dateBean = new ChatHistoryDateBean.DateBean();
                        dateBean.setHasDate(false);
                        dateBean.setShowDate("");
                        dateBean.setShowMonth(date);
                        dateBeans.add(dateBean);
                    }
                    if (maxLaht == 1) return;
                    for (int i = 1; i < maxLaht; i++) {
                        dateBean = new ChatHistoryDateBean.DateBean();
                        dateBean.setHasDate(false);
                        dateBean.setShowDate(String.valueOf(i));
                        dateBean.setShowMonth(date);
                        dateBeans.add(dateBean);
                    }
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
