/*
 * Builds the picture and video history list for one chat partner from locally stored messages.
 * runInBackground loads one month of messages from the current user's ChatMessageDao.
 * groupMessagesByMonth then turns them into a flat list of header items (itemType 0) and content
 * items (itemType 1), each labelled with a year-month string. Groups come out in reverse of their
 * order in the loaded list. When the group built from the first loaded messages falls in the
 * current month, it is relabelled as this month, and its messages from the current Monday-based
 * week are split into a this-week pair at the end.
 */
package com.obdario.chat.asynctask;

import android.annotation.SuppressLint;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.ChatPicVideoHistoryResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.HistoryVideoPicModel;
import com.obdario.control.init.ApplicationBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ChatHistoryTask extends BaseAsyncTask<String,String,ChatPicVideoHistoryResult> {

    private String userId;
    private long startTime;
    public ChatHistoryTask(AsyncTaskCallback<ChatPicVideoHistoryResult> callback, String userId, long startTime) {
        super(callback);
        this.userId = userId;
        this.startTime = startTime;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected ChatPicVideoHistoryResult runInBackground(String... strings) throws JSONException {
        // The DAO is opened for the signed-in user and queried with the partner id and startTime;
        // startTime is copied into the result before any check, so even an empty result carries
        // it.
        List<ChatMessage> messageList = ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid()).getMessagesByMonth(userId
                ,startTime);
        ArrayList<HistoryVideoPicModel> historyModelList = new ArrayList<>();
        ChatPicVideoHistoryResult chatPicVideoHistoryResult = new ChatPicVideoHistoryResult();
        chatPicVideoHistoryResult.setStartTime(startTime);
        // With no messages, no model list is set on the result; only the start time is filled.
        if (ListUtils.isEmpty(messageList)){
            return chatPicVideoHistoryResult;
        }
        groupMessagesByMonth(historyModelList,messageList);
        chatPicVideoHistoryResult.setHistoryVideoPicModels(historyModelList);
        return chatPicVideoHistoryResult;
    }

    /**
     * Fills historyModelList in place. messageList is walked in order and is not changed, but its
     * ChatMessage objects are shared into the group lists.
     */
    @SuppressLint("SimpleDateFormat")
    private void groupMessagesByMonth(List<HistoryVideoPicModel> historyModelList,List<ChatMessage> messageList){
        if (historyModelList == null){
            historyModelList = new ArrayList<>();
        }

        //按月份分组后的列表
        List<HistoryVideoPicModel> groupHistoryModelList = new ArrayList<>();
        //遍历messageList,将每月的数据提取到groupHistoryModelList中
        if (ListUtils.isNotEmpty(messageList)){
            // This starts empty, so the first message always opens a group. Only adjacent messages
            // with the same label share a group: labels A, A, B, A give three groups.
            String lastMoth = "";
            for (int i=0;i<messageList.size();i++){
                ChatMessage message = messageList.get(i);
                Date date = new Date(message.getCreateTime());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
                String moth = simpleDateFormat.format(date);
                if (!StringUtils2.nullToEmpty(lastMoth).equals(moth)){
                    HistoryVideoPicModel model = new HistoryVideoPicModel();
                    model.setMoth(moth);
                    model.setItemType(1);
                    model.setMessageList(new ArrayList<ChatMessage>());
                    groupHistoryModelList.add(model);
                    lastMoth = moth;
                }
                if (ListUtils.isNotEmpty(groupHistoryModelList)){
                    HistoryVideoPicModel model = groupHistoryModelList.get(groupHistoryModelList.size()-1);
                    if (model.getItemType() == 1){
                        if (model.getMessageList() == null){
                            model.setMessageList(new ArrayList<ChatMessage>());
                        }
                        // Inserting at index 0 reverses each group: messages m1, m2, m3 of one
                        // month end up as m3, m2, m1.
                        model.getMessageList().add(0,message);
                    }
                }
            }
        }

        // Each content item is followed by a header item with the same label, so after the reverse
        // below each header comes before its content.
        for (int i=0;i<groupHistoryModelList.size();i++){
            HistoryVideoPicModel model = groupHistoryModelList.get(i);
            historyModelList.add(model);
            HistoryVideoPicModel moth = new HistoryVideoPicModel();
            moth.setItemType(0);
            moth.setMoth(model.getMoth());
            historyModelList.add(moth);
        }

        // Example: groups A, B give [A, hA, B, hB], which becomes [hB, B, hA, A], so the last two
        // items are the header and content of the group built first.
        Collections.reverse(historyModelList);

        //从本月的数据中拆出本周的数据
        if (historyModelList.size() > 1){
            // Only that last group, built from the first loaded messages, is compared with the
            // current month.
            HistoryVideoPicModel picModel = historyModelList.get(historyModelList.size()-1);
            String moth = picModel.getMoth();
            Date thisDate = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
            String thisMoth = simpleDateFormat.format(thisDate);
            if (StringUtils2.nullToEmpty(moth).equals(thisMoth)){
                historyModelList.get(historyModelList.size()-2).setMoth("本月");
                historyModelList.get(historyModelList.size()-1).setMoth("本月");
                if (ListUtils.isNotEmpty(picModel.getMessageList())){
                    List<ChatMessage> thisWeekMessageList = new ArrayList<>();
                    for (int i=0;i<picModel.getMessageList().size();i++){
                        ChatMessage message = picModel.getMessageList().get(i);
                        Calendar cal = Calendar.getInstance();
                        // The window is computed from the current time, not from the message, so
                        // it is the same on every pass: Monday of this week at 00:00 local time up
                        // to the next Monday.
                        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
                        cal.clear(java.util.Calendar.MINUTE);
                        cal.clear(java.util.Calendar.SECOND);
                        cal.clear(java.util.Calendar.MILLISECOND);
                        cal.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                        cal.set(java.util.Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                        long   beginTime = cal.getTimeInMillis();
                        // 7*24*3600000 is 604,800,000 ms, seven days, which fits in an int before
                        // it is added to the long.
                        long  endTime = 7*24*3600000 + beginTime;

                        if (message.getCreateTime() >= beginTime && message.getCreateTime()<endTime){
                            thisWeekMessageList.add(message);
                        }
                    }
                    if (ListUtils.isNotEmpty(thisWeekMessageList)){
                        // removeAll drops the week's messages from the month group by equals. If
                        // nothing is left, the month's content and header items are both removed,
                        // so no empty this-month section remains.
                        picModel.getMessageList().removeAll(thisWeekMessageList);
                        if (ListUtils.isEmpty(picModel.getMessageList())){
                            historyModelList.remove(historyModelList.size()-1);
                            historyModelList.remove(historyModelList.size()-1);
                        }
                        // The this-week header and content are appended last, after the this-month
                        // pair when that pair survives.
                        HistoryVideoPicModel moth1 = new HistoryVideoPicModel();
                        moth1.setMoth("本周");
                        moth1.setItemType(0);
                        historyModelList.add(moth1);
                        HistoryVideoPicModel messageModel1 = new HistoryVideoPicModel();
                        messageModel1.setMoth("本周");
                        messageModel1.setItemType(1);
                        messageModel1.setMessageList(thisWeekMessageList);
                        historyModelList.add(messageModel1);
                    }
                }
            }
        }

    }
}
