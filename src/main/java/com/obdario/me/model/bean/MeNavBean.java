package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * The type Me nav bean.
 */
public class MeNavBean implements Serializable {

    /**
     * Ta的日记
     */
    public static final String TYPE_BLOG = "blog";

    /**
     * 我的日记
     */
    public static final String TYPE_ME_BLOG = "me_blog";

    /**
     * 我的看客
     */
    public static final String TYPE_WATCHMAN = "watchman";

    /**
     * 消费记录
     */
    public static final String TYPE_PAYMENT = "payment";

    /**
     * 绑定CP
     */
    public static final String TYPE_CP = "CP";

    /**
     * income, payment and watchman are kept as text, unlike newMsgCount and newPoint. Parse them
     * before any arithmetic and allow for null.
     */
    public String income;
    public String payment;
    public String watchman;
    public String text;
    /**
     * Compared against the TYPE_ constants. Matching is case-sensitive: TYPE_CP is upper-case "CP"
     * while the others are lower-case, so "cp" would not match.
     */
    public String type;
    public String tag;
    public String icon;

    /**
     * Primitive ints start at 0 when no value is set, so a 0 here cannot be told apart from a
     * missing count.
     */
    public int newMsgCount;
    public int newPoint;


    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets text.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets text.
     *
     * @param text the text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Gets income.
     *
     * @return the income
     */
    public String getIncome() {
        return income;
    }

    /**
     * Sets income.
     *
     * @param income the income
     */
    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Gets payment.
     *
     * @return the payment
     */
    public String getPayment() {
        return payment;
    }

    /**
     * Sets payment.
     *
     * @param payment the payment
     */
    public void setPayment(String payment) {
        this.payment = payment;
    }

    /**
     * Gets watchman.
     *
     * @return the watchman
     */
    public String getWatchman() {
        return watchman;
    }

    /**
     * Sets watchman.
     *
     * @param watchman the watchman
     */
    public void setWatchman(String watchman) {
        this.watchman = watchman;
    }

    /**
     * Gets tag.
     *
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets tag.
     *
     * @param tag the tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Gets icon.
     *
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Sets icon.
     *
     * @param icon the icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Gets new msg count.
     *
     * @return the new msg count
     */
    public int getNewMsgCount() {
        return newMsgCount;
    }

    /**
     * Sets new msg count.
     *
     * @param newMsgCount the new msg count
     */
    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    /**
     * Gets new point.
     *
     * @return the new point
     */
    public int getNewPoint() {
        return newPoint;
    }

    /**
     * Sets new point.
     *
     * @param newPoint the new point
     */
    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }


}
