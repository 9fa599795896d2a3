/*
 * A serializable record of public fields with no methods. The inner PayLiaoDouSection class groups
 * a title, a subtitle and an action text with a list of these records.
 */
package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PayLiaoDouMainInfo implements Serializable {
    /**
     * Keeping this value fixed keeps previously serialized records readable; changing it makes
     * their deserialization fail.
     */
    public static final long serialVersionUID = -2649152177829731343L;

    public long m_id;
    public int m_huodongColor;
    public String m_huodongName;
    public int m_titleNameColor;
    public String m_titleName;
    public String m_info;
    public double m_money;
    public String m_paymodes;
    public String m_privilege_Liaodou_text;
    public String m_ImagePathUrl;

    /**
     * This is a non-static inner class, so each instance needs an enclosing PayLiaoDouMainInfo
     * instance to be created.
     */
    public class PayLiaoDouSection {

        public String title;
        public String subtitle;
        public String actionText;
        public ArrayList<PayLiaoDouMainInfo> items;

    }

}
