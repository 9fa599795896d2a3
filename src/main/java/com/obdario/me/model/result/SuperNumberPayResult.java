/*
 * Holds the data for a pay page as a tree of plain Serializable holders. The top-level object
 * carries page texts and flag-like values as strings, a NumberInfo block, a ReNew block, a list of
 * PayList options, a PayButtonExtBean and a DialogButton popup. No method does more than read or
 * write one field, so nothing is checked, converted or defaulted, and any field never set stays
 * null. The two static patterns are regular expressions for the literal placeholders {month} and
 * {gold}. Serializing the whole graph also needs DialogButton to be serializable, since both the
 * top level and ReNew hold one.
 */
package com.obdario.me.model.result;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class SuperNumberPayResult implements Serializable {

    /**
     * This is a regex, not plain text: the backslashes escape the braces so it matches the literal
     * placeholder {month}, whereas an unescaped "{month}" given to String.replaceAll is rejected
     * by java.util.regex as an illegal repetition; for example "{month}
     * months".replaceAll(MATCH_KEY_MONTH, "3") gives "3 months".
     */
    public final static String MATCH_KEY_MONTH   = "\\{month\\}";
    /**
     * Same form for {gold}, so it belongs with regex-based methods such as replaceAll or
     * replaceFirst; String.replace treats its argument literally and would search for the
     * backslashes themselves, matching nothing in "{gold}".
     */
    public final static String MATCH_KEY_GOLD    = "\\{gold\\}";

	/**
	 * Extra pay-button data, declared apart from the other fields but read, written and serialized
	 * like them, and null unless set.
	 */
	private PayButtonExtBean pay_button_ext;

    public PayButtonExtBean getPay_button_ext() {
        return pay_button_ext;
    }

    public void setPay_button_ext(PayButtonExtBean pay_button_ext) {
        this.pay_button_ext = pay_button_ext;
    }

    /**
     * Holds four text values: corner mark, day, gold and button description. All are strings, so
     * any numeric use needs parsing by the caller. Being static, it carries no hidden reference to
     * an outer SuperNumberPayResult and can be created and serialized on its own.
     */
    public static class PayButtonExtBean implements Serializable {

        private String corner_mark;
        private String day;
        private String gold;
        private String button_desc;
        public String getCorner_mark() {
            return corner_mark;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

    }

    /**
     * Every field from here on is a String, including ones that read as flags or selections such
     * as show_exchange_cp, show_tab and default_select_tab, so callers compare or parse the text
     * themselves; Java serialization computes the serial form from these field names, so renaming
     * one means instances written earlier can no longer be read back.
     */
    private String                show_exchange_cp;
    private String                give_tips;
    private String                give_userid;
    private String                give_user_nickname;
    private String                give_user_avatar;
    /**
     * Grouped number texts, null when never set, so readers check before dereferencing.
     */
    private NumberInfo            number_info;
    /**
     * Renewal options in their own holder, which carries a second DialogButton.
     */
    private ReNew                 renew;
    private String                page_title;
    /**
     * Entries are kept in the order given; nothing at this level picks a default, which is left to
     * each entry's own is_default text.
     */
    private List<PayList>         pay_list;
    private String                right_title;
    private String                pay_rights_tips_tag;
    private String                pay_rights_tips;
    private String                pay_button;
    private String                left_title;
    private String                list_title;
    private String                show_tab;
    private String                default_select_tab;
    private String                pay_bottom_tips;
    private String                top_tips;
    private DialogButton          pay_popup;

    public String getShow_exchange_cp() {
        return show_exchange_cp;
    }

    public void setShow_exchange_cp(String show_exchange_cp) {
        this.show_exchange_cp = show_exchange_cp;
    }

    public String getGive_tips() {
        return give_tips;
    }

    public void setGive_tips(String give_tips) {
        this.give_tips = give_tips;
    }

    public String getGive_userid() {
        return give_userid;
    }

    public void setGive_userid(String give_userid) {
        this.give_userid = give_userid;
    }

    public String getGive_user_nickname() {
        return give_user_nickname;
    }

    public void setGive_user_nickname(String give_user_nickname) {
        this.give_user_nickname = give_user_nickname;
    }

    public String getGive_user_avatar() {
        return give_user_avatar;
    }

    public void setGive_user_avatar(String give_user_avatar) {
        this.give_user_avatar = give_user_avatar;
    }

    public NumberInfo getNumber_info() {
        return number_info;
    }

    public void setNumber_info(NumberInfo number_info) {
        this.number_info = number_info;
    }

    public ReNew getRenew() {
        return renew;
    }

    public void setRenew(ReNew renew) {
        this.renew = renew;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    /**
     * Returns the stored list by reference, so a caller that edits it changes this result too.
     */
    public List<PayList> getPay_list() {
        return pay_list;
    }

    public void setPay_list(List<PayList> pay_list) {
        this.pay_list = pay_list;
    }

    public String getRight_title() {
        return right_title;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }

    public String getPay_rights_tips_tag() {
        return pay_rights_tips_tag;
    }

    public void setPay_rights_tips_tag(String pay_rights_tips_tag) {
        this.pay_rights_tips_tag = pay_rights_tips_tag;
    }

    public String getPay_rights_tips() {
        return pay_rights_tips;
    }

    public void setPay_rights_tips(String pay_rights_tips) {
        this.pay_rights_tips = pay_rights_tips;
    }

    public String getPay_button() {
        return pay_button;
    }

    public void setPay_button(String pay_button) {
        this.pay_button = pay_button;
    }

    public String getLeft_title() {
        return left_title;
    }

    public void setLeft_title(String left_title) {
        this.left_title = left_title;
    }

    public String getList_title() {
        return list_title;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public String getShow_tab() {
        return show_tab;
    }

    public void setShow_tab(String show_tab) {
        this.show_tab = show_tab;
    }

    public String getDefault_select_tab() {
        return default_select_tab;
    }

    public void setDefault_select_tab(String default_select_tab) {
        this.default_select_tab = default_select_tab;
    }

    public String getPay_bottom_tips() {
        return pay_bottom_tips;
    }

    public void setPay_bottom_tips(String pay_bottom_tips) {
        this.pay_bottom_tips = pay_bottom_tips;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }

    public DialogButton getPay_popup() {
        return pay_popup;
    }

    public void setPay_popup(DialogButton pay_popup) {
        this.pay_popup = pay_popup;
    }

    /**
     * Holds one option entry with nine string fields. Day, month and gold are kept as text, so a
     * value such as a month count needs Integer.parseInt or similar before arithmetic. The month
     * and gold fields share their names with the two MATCH_KEY placeholders above.
     */
    public static class PayList implements Serializable{

        private String title;
        private String img;
        private String value;
        private String corner_mark;
        /**
         * Held as a String rather than a boolean, so its meaning depends on the text a caller
         * compares it against; nothing here restricts what values it may hold.
         */
        private String is_default;
        private String day;
        private String month;
        private String gold;
        private String sub_title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCorner_mark() {
            return corner_mark;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }
    }

    /**
     * Holds renewal data: a title, the is_show and default_check values as strings, and a popup
     * DialogButton. Like the other holders it is static, so it serializes without an outer
     * instance.
     */
    public static class ReNew implements Serializable {

        private String title;
        private String is_show;
        private String default_check;
        /**
         * This is the second DialogButton in the graph besides the top-level pay_popup, so both
         * depend on that type being serializable.
         */
        private DialogButton renew_popup;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getDefault_check() {
            return default_check;
        }

        public void setDefault_check(String default_check) {
            this.default_check = default_check;
        }

        public DialogButton getRenew_popup() {
            return renew_popup;
        }

        public void setRenew_popup(DialogButton renew_popup) {
            this.renew_popup = renew_popup;
        }

    }

    /**
     * Holds twelve string fields: username with its title, expiration title and expiration
     * description; the new_username and cp_new_username sets, each with a value, title and icon;
     * plus give_username_title and exchange_text.
     */
    public static class NumberInfo implements Serializable {

        private String username;
        private String username_title;
        private String username_expiration_title;
        private String username_expiration_desc;
        /**
         * The new_username set and the cp_new_username set below have the same shape, value, title
         * and icon, and each field is null on its own until set.
         */
        private String new_username;
        private String new_username_title;
        private String new_username_icon;
        private String cp_new_username;
        private String cp_new_username_title;
        private String cp_new_username_icon;
        private String give_username_title;
        private String exchange_text;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsername_title() {
            return username_title;
        }

        public void setUsername_title(String username_title) {
            this.username_title = username_title;
        }

        public String getUsername_expiration_title() {
            return username_expiration_title;
        }

        public void setUsername_expiration_title(String username_expiration_title) {
            this.username_expiration_title = username_expiration_title;
        }

        public String getUsername_expiration_desc() {
            return username_expiration_desc;
        }

        public void setUsername_expiration_desc(String username_expiration_desc) {
            this.username_expiration_desc = username_expiration_desc;
        }

        public String getNew_username() {
            return new_username;
        }

        public void setNew_username(String new_username) {
            this.new_username = new_username;
        }

        public String getNew_username_title() {
            return new_username_title;
        }

        public void setNew_username_title(String new_username_title) {
            this.new_username_title = new_username_title;
        }

        public String getNew_username_icon() {
            return new_username_icon;
        }

        public void setNew_username_icon(String new_username_icon) {
            this.new_username_icon = new_username_icon;
        }

        public String getCp_new_username() {
            return cp_new_username;
        }

        public void setCp_new_username(String cp_new_username) {
            this.cp_new_username = cp_new_username;
        }

        public String getCp_new_username_title() {
            return cp_new_username_title;
        }

        public void setCp_new_username_title(String cp_new_username_title) {
            this.cp_new_username_title = cp_new_username_title;
        }

        public String getCp_new_username_icon() {
            return cp_new_username_icon;
        }

        public void setCp_new_username_icon(String cp_new_username_icon) {
            this.cp_new_username_icon = cp_new_username_icon;
        }

        public String getGive_username_title() {
            return give_username_title;
        }

        public void setGive_username_title(String give_username_title) {
            this.give_username_title = give_username_title;
        }

        public String getExchange_text() {
            return exchange_text;
        }

        public void setExchange_text(String exchange_text) {
            this.exchange_text = exchange_text;
        }
    }
}
