/*
 * Bean for a list of recommended entries plus the strings shown with them (custom message,
 * description, type, button text, send type) and an optional PayTipsInfo. Its one piece of logic
 * is getSelectedRecommendEntities, which filters the held entries by their selected flag.
 * Everything else is plain get and set.
 */
package com.obdario.model.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;
import java.util.Iterator;

public class RecommendList extends BaseBean {
    /**
     * These are the values expected in send_type, but nothing in this class checks send_type
     * against them.
     */
    public static final String SEND_TYPE_GIFT = "1";
    public static final String SEND_TYPE_TEXT_MSG = "2";
    private static final long serialVersionUID = 1;
    private PayTipsInfo pay_tips_info;
    private String custom_msg = "";
    private String description = "";
    private String type = "";
    private String button_text = "";
    private String send_type = "";
    /**
     * Starts null unless it is given through the two-argument constructor or setRecommendEntities.
     * getRecommendEntities hands back this same list object.
     */
    private ArrayList<RecommendEntity> recommendEntities = null;

    public RecommendList(String customMsg, ArrayList<RecommendEntity> recommendEntities) {
        this.custom_msg = customMsg;
        this.recommendEntities = recommendEntities;
    }

    public String getButton_text() {
        return this.button_text;
    }

    public String getCustom_msg() {
        return this.custom_msg;
    }

    public String getDescription() {
        return this.description;
    }

    public PayTipsInfo getPay_tips_info() {
        return this.pay_tips_info;
    }

    public ArrayList<RecommendEntity> getRecommendEntities() {
        return this.recommendEntities;
    }

    /**
     * Builds a new list of only the entries whose isSelected() is true, keeping their order. If no
     * list is held, null comes back rather than an empty list, so callers must check for it. A
     * list that has entries but none selected gives an empty list.
     */
    public ArrayList<RecommendEntity> getSelectedRecommendEntities() {
        ArrayList<RecommendEntity> arrayList = this.recommendEntities;
        if (arrayList == null) {
            return arrayList;
        }
        ArrayList<RecommendEntity> arrayList2 = new ArrayList<>();
        Iterator<RecommendEntity> it = this.recommendEntities.iterator();
        while (it.hasNext()) {
            RecommendEntity next = it.next();
            if (next.isSelected()) {
                arrayList2.add(next);
            }
        }
        return arrayList2;
    }

    public String getSend_type() {
        return this.send_type;
    }

    public String getType() {
        return this.type;
    }

    public void setButton_text(String buttonText) {
        this.button_text = buttonText;
    }

    public void setCustom_msg(String customMsg) {
        this.custom_msg = customMsg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPay_tips_info(PayTipsInfo payTipsInfo) {
        this.pay_tips_info = payTipsInfo;
    }

    public void setRecommendEntities(ArrayList<RecommendEntity> recommendEntities) {
        this.recommendEntities = recommendEntities;
    }

    public void setSend_type(String sendType) {
        this.send_type = sendType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The no-argument constructor leaves recommendEntities and pay_tips_info null and the strings
     * empty.
     */
    public RecommendList() {
    }
}
