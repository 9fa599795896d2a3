package com.rensavio.android.data.entity;

import java.io.Serializable;

/**
 * 按用户缓存的扩展数据，以 json 存在 AppCache 表里（AppCacheDao.saveUserCacheExt/getUserCacheExt）
 */
public class UserCacheExtEntity implements Serializable {

    private SignsoundBean signsoundBean;// 语音签名
    private String hehunInfo;// 合婚信息 json
    private String chatBgImagePath;// 聊天背景本地路径
    private String chatBgImageId;// 聊天背景id
    private String chatLastBgImagePath;
    private String chatLastBgImageId;
    private String showBoomLight;
    private boolean showCrystalFlower;
    private double addFriendlyValue;
    private int showFitDegreeHour;
    private int showBestFitDegreeHour;
    private String bubbleGiftJsonData;
    private long bubbleGiftTimestamp;
    private boolean requestNet;
    private String lastSingleEmoji;// 最后一条单个表情消息id
    private int signsoundDownloadState;// 语音签名下载状态 2=成功
    private boolean showAccostTips;

    public SignsoundBean getSignsoundBean() {
        return signsoundBean;
    }

    public void setSignsoundBean(SignsoundBean signsoundBean) {
        this.signsoundBean = signsoundBean;
    }

    public String getHehunInfo() {
        return hehunInfo;
    }

    public void setHehunInfo(String hehunInfo) {
        this.hehunInfo = hehunInfo;
    }

    public String getChatBgImagePath() {
        return chatBgImagePath;
    }

    public void setChatBgImagePath(String chatBgImagePath) {
        this.chatBgImagePath = chatBgImagePath;
    }

    public String getChatBgImageId() {
        return chatBgImageId;
    }

    public void setChatBgImageId(String chatBgImageId) {
        this.chatBgImageId = chatBgImageId;
    }

    public String getChatLastBgImagePath() {
        return chatLastBgImagePath;
    }

    public void setChatLastBgImagePath(String chatLastBgImagePath) {
        this.chatLastBgImagePath = chatLastBgImagePath;
    }

    public String getChatLastBgImageId() {
        return chatLastBgImageId;
    }

    public void setChatLastBgImageId(String chatLastBgImageId) {
        this.chatLastBgImageId = chatLastBgImageId;
    }

    public String getShowBoomLight() {
        return showBoomLight;
    }

    public void setShowBoomLight(String showBoomLight) {
        this.showBoomLight = showBoomLight;
    }

    public boolean isShowCrystalFlower() {
        return showCrystalFlower;
    }

    public void setShowCrystalFlower(boolean showCrystalFlower) {
        this.showCrystalFlower = showCrystalFlower;
    }

    public double getAddFriendlyValue() {
        return addFriendlyValue;
    }

    public void setAddFriendlyValue(double addFriendlyValue) {
        this.addFriendlyValue = addFriendlyValue;
    }

    public int getShowFitDegreeHour() {
        return showFitDegreeHour;
    }

    public void setShowFitDegreeHour(int showFitDegreeHour) {
        this.showFitDegreeHour = showFitDegreeHour;
    }

    public int getShowBestFitDegreeHour() {
        return showBestFitDegreeHour;
    }

    public void setShowBestFitDegreeHour(int showBestFitDegreeHour) {
        this.showBestFitDegreeHour = showBestFitDegreeHour;
    }

    public String getBubbleGiftJsonData() {
        return bubbleGiftJsonData;
    }

    public void setBubbleGiftJsonData(String bubbleGiftJsonData) {
        this.bubbleGiftJsonData = bubbleGiftJsonData;
    }

    public long getBubbleGiftTimestamp() {
        return bubbleGiftTimestamp;
    }

    public void setBubbleGiftTimestamp(long bubbleGiftTimestamp) {
        this.bubbleGiftTimestamp = bubbleGiftTimestamp;
    }

    public boolean isRequestNet() {
        return requestNet;
    }

    public void setRequestNet(boolean requestNet) {
        this.requestNet = requestNet;
    }

    public String getLastSingleEmoji() {
        return lastSingleEmoji;
    }

    public void setLastSingleEmoji(String lastSingleEmoji) {
        this.lastSingleEmoji = lastSingleEmoji;
    }

    public int getSignsoundDownloadState() {
        return signsoundDownloadState;
    }

    public void setSignsoundDownloadState(int signsoundDownloadState) {
        this.signsoundDownloadState = signsoundDownloadState;
    }

    public boolean isShowAccostTips() {
        return showAccostTips;
    }

    public void setShowAccostTips(boolean showAccostTips) {
        this.showAccostTips = showAccostTips;
    }
}
