/*
 * Serializable settings for a general confirm dialog. It holds a title, a body, a bottom note, an
 * optional "don't remind again" check box, two buttons each with display text and a tag, a
 * close-button switch and a preferences key. Most flags are kept as strings, while clickDismiss,
 * btShowImage and supportHtml are booleans that default to false.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

/***
 * 通用确认弹框实体
 */
public class CommonConfirmBean implements Serializable {

    /**
     * All string fields start null; nothing here supplies empty-string defaults, so readers must
     * handle null.
     */
    private String title;

    private String content;

    private String bottomDesc;

    private String checkText;    //不再提示文字

    private String checkSelected;  //不再提示按钮选中状态

    /**
     * Each side's tag pairs with its button text in leftBtn or rightBtn; both are plain strings
     * with no defaults.
     */
    private String leftBtnTag;

    private String rightBtnTag;

    private String leftBtn;

    private String rightBtn;

    private String showClose;    // 是否展示右上角的×  1表示展示 0表示不展示

    private String spKey;        // sp键值

    /**
     * String flag alongside checkText and checkSelected; null until set.
     */
    private String checkShow;

    private boolean clickDismiss;     //是否点击按钮后关闭弹框

    //是否需要显示按钮前面的小图标
    private boolean btShowImage = false;

    //是否支持html内容
    private boolean supportHtml = false;


    public String getBottomDesc() {
        return bottomDesc;
    }

    public String getCheckSelected() {
        return checkSelected;
    }

    public String getCheckShow() {
        return checkShow;
    }

    public String getCheckText() {
        return checkText;
    }

    public String getContent() {
        return content;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public String getLeftBtnTag() {
        return leftBtnTag;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public String getRightBtnTag() {
        return rightBtnTag;
    }

    public String getShowClose() {
        return showClose;
    }

    public String getSpKey() {
        return spKey;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boolean accessors use the is- prefix, so bean-style readers see btShowImage, clickDismiss
     * and supportHtml as properties.
     */
    public boolean isBtShowImage() {
        return btShowImage;
    }

    public boolean isClickDismiss() {
        return clickDismiss;
    }

    public boolean isSupportHtml() {
        return supportHtml;
    }

    public void setBottomDesc(String bottomDesc) {
        this.bottomDesc = bottomDesc;
    }

    public void setBtShowImage(boolean btShowImage) {
        this.btShowImage = btShowImage;
    }

    public void setCheckSelected(String checkSelected) {
        this.checkSelected = checkSelected;
    }

    public void setCheckShow(String checkShow) {
        this.checkShow = checkShow;
    }

    public void setCheckText(String checkText) {
        this.checkText = checkText;
    }

    public void setClickDismiss(boolean clickDismiss) {
        this.clickDismiss = clickDismiss;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public void setLeftBtnTag(String leftBtnTag) {
        this.leftBtnTag = leftBtnTag;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    public void setRightBtnTag(String rightBtnTag) {
        this.rightBtnTag = rightBtnTag;
    }

    public void setShowClose(String showClose) {
        this.showClose = showClose;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }

    public void setSupportHtml(boolean supportHtml) {
        this.supportHtml = supportHtml;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
