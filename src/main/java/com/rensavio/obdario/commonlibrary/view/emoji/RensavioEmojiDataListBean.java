/*
 * Serializable holder for a current emoji data entry and a list of entries, with plain getters and
 * setters. Serializing it only succeeds when the stored RensaVioEmojiData objects, and the list
 * implementation, are serializable too.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean holding one RensaVioEmojiData and a list of them. Both stay null until set.
 */
public class RensavioEmojiDataListBean implements Serializable {
    public RensaVioEmojiData currentTimeEmojiData;
    public List<RensaVioEmojiData> dataList;

    public RensavioEmojiDataListBean() {

    }

    public RensaVioEmojiData getCurrentTimeEmojiData() {
        return currentTimeEmojiData;
    }

    public List<RensaVioEmojiData> getDataList() {
        return dataList;
    }

    public void setCurrentTimeEmojiData(RensaVioEmojiData currentTimeEmojiData) {
        this.currentTimeEmojiData = currentTimeEmojiData;
    }

    public void setDataList(List<RensaVioEmojiData> dataList) {
        this.dataList = dataList;
    }
}
