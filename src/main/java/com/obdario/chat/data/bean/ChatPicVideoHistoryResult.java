package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.HistoryVideoPicModel;

import java.util.ArrayList;

/**
 * One page of the pictures and videos of a chat, and the time the next page starts from.
 */
public class ChatPicVideoHistoryResult extends BaseBean {
    private long startTime;
    private ArrayList<HistoryVideoPicModel> historyVideoPicModels;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public ArrayList<HistoryVideoPicModel> getHistoryVideoPicModels() {
        return historyVideoPicModels;
    }

    public void setHistoryVideoPicModels(ArrayList<HistoryVideoPicModel> historyVideoPicModels) {
        this.historyVideoPicModels = historyVideoPicModels;
    }
}
