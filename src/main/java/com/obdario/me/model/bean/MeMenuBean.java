/*
 * Holds one menu entry as plain fields: display strings, two int counters, a hide flag, a
 * last-item marker, and nested beans for sign-in, goods, marry_new and a task list. Every getter
 * and setter reads or writes its field directly, with no checks or conversion. Whatever a caller
 * stores, null included, is exactly what later readers see.
 */
package com.obdario.me.model.bean;

import com.obdario.daily.data.SignInfoResultBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MeMenuBean implements Serializable {
    /**
     * Values a caller can compare with getType(). Nothing in this class compares type against
     * them, so setType accepts any other string too.
     */
    public static final String TYPE_SIGNIN = "signin";
    public static final String TYPE_VERIFY = "verify";
    public static final String TYPE_NEW_VERIFY = "verify_new";
    private String icon;
    private String subicon;
    private String text;
    private String subtext;
    private String type;
    private String visitorHeader;
    private String flag;
    /**
     * Both counters are ints that start at 0. Their setters do no clamping, so negative values
     * pass through unchanged.
     */
    private int newCount;
    private int newPoint;
    private String tag;
    private String nobility_level;
    private VisitorNewCountBean.NewGoodsBean goodsBean;
    private SignInfoResultBean signinInfoBean;
    private VisitorNewCountBean.MarryMeMenuBean marry_new;

    /**
     * Starts false explicitly. isLastItem relies on the Java default, which is also false, so a
     * fresh bean is neither hidden nor marked last.
     */
    private boolean itemHide = false;
    private boolean isLastItem;
    /**
     * A mutable ArrayList held by reference: getTasklist returns this same object and setTasklist
     * stores the caller's list. Later changes made on either side are therefore shared.
     */
    private ArrayList<TaskBean> tasklist;

    public String getFlag() {
        return flag;
    }

    public VisitorNewCountBean.NewGoodsBean getGoodsBean() {
        return goodsBean;
    }

    public String getIcon() {
        return icon;
    }

    public VisitorNewCountBean.MarryMeMenuBean getMarry_new() {
        return marry_new;
    }

    public int getNewCount() {
        return newCount;
    }

    public int getNewPoint() {
        return newPoint;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public SignInfoResultBean getSigninInfoBean() {
        return signinInfoBean;
    }

    public String getSubicon() {
        return subicon;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getTag() {
        return tag;
    }

    public ArrayList<TaskBean> getTasklist() {
        return tasklist;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getVisitorHeader() {
        return visitorHeader;
    }

    public boolean isItemHide() {
        return itemHide;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGoodsBean(VisitorNewCountBean.NewGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItemHide(boolean itemHide) {
        this.itemHide = itemHide;
    }

    /**
     * The field shares its name with the boolean getter, so this setter assigns isLastItem
     * directly from a parameter named lastItem.
     */
    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public void setMarry_new(VisitorNewCountBean.MarryMeMenuBean marry_new) {
        this.marry_new = marry_new;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setSigninInfoBean(SignInfoResultBean signinInfoBean) {
        this.signinInfoBean = signinInfoBean;
    }

    public void setSubicon(String subicon) {
        this.subicon = subicon;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTasklist(ArrayList<TaskBean> tasklist) {
        this.tasklist = tasklist;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisitorHeader(String visitorHeader) {
        this.visitorHeader = visitorHeader;
    }
}
