/*
 * Models a flash chat popup response: a CommonTagBean wrapper whose data holds titles, a list of
 * benefits, a list of price packages, an optional custom-price popup, button texts and two dialog
 * definitions. Four static nested classes hold these parts; DataBean points to lists of
 * BenefitBean and PackageBean and to one CustomPopupBean. Every value is a string or a nested bean
 * with plain accessors, so counts, prices and flags arrive as text and need parsing by whoever
 * uses them. Nothing is validated or defaulted.
 */
package com.obdario.chat.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits the common response fields from CommonTagBean and adds only data, which is null until
 * set.
 */
public class FlashChatPopupBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Java serialization of a DataBean succeeds only if the List objects and DialogButton objects
     * it holds are serializable at run time; the declared List type does not ensure that.
     */
    public static class DataBean implements Serializable {

        private String                       title;
        private String                       sub_title;
        private List<BenefitBean>            benefit_list;
        private List<PackageBean>            package_list;
        private CustomPopupBean              custom_popup;
        private String                       bottom_desc;
        private String                       button_text;
        private String                       switch_status;
        private String                       button_open;
        private String                       button_close;
        private String                       bottom_desc_tag;
        private String                       button_svga;
        private DialogButton                 switch_dialog;
        private DialogButton                 close_dialog;
        private String desc;

        /**
         * May return null or an empty list; the getter hands back the stored list itself, so
         * changes made through it show in this bean.
         */
        public List<BenefitBean> getBenefit_list() {
            return benefit_list;
        }

        public String getBottom_desc() {
            return bottom_desc;
        }

        public String getBottom_desc_tag() {
            return bottom_desc_tag;
        }

        public String getButton_close() {
            return button_close;
        }

        public String getButton_open() {
            return button_open;
        }

        /**
         * The button_svga and button_text strings are independent of each other; either may be
         * null.
         */
        public String getButton_svga() {
            return button_svga;
        }

        public String getButton_text() {
            return button_text;
        }

        /**
         * The close_dialog and switch_dialog values are kept separate; either may be null when the
         * source omitted it.
         */
        public DialogButton getClose_dialog() {
            return close_dialog;
        }

        /**
         * Returns null when no custom popup was supplied, so callers must check before reading its
         * price limits.
         */
        public CustomPopupBean getCustom_popup() {
            return custom_popup;
        }

        public String getDesc() {
            return desc;
        }

        public List<PackageBean> getPackage_list() {
            return package_list;
        }

        public String getSub_title() {
            return sub_title;
        }

        public DialogButton getSwitch_dialog() {
            return switch_dialog;
        }

        /**
         * The switch_status, button_open and button_close values are three separate strings;
         * nothing here ties them together or picks between them, so any choice based on
         * switch_status is made by the caller.
         */
        public String getSwitch_status() {
            return switch_status;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Stores the given list as is, without copying, so later changes made by the caller show
         * through getBenefit_list.
         */
        public void setBenefit_list(List<BenefitBean> benefit_list) {
            this.benefit_list = benefit_list;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public void setBottom_desc_tag(String bottom_desc_tag) {
            this.bottom_desc_tag = bottom_desc_tag;
        }

        public void setButton_close(String button_close) {
            this.button_close = button_close;
        }

        public void setButton_open(String button_open) {
            this.button_open = button_open;
        }

        public void setButton_svga(String button_svga) {
            this.button_svga = button_svga;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setClose_dialog(DialogButton close_dialog) {
            this.close_dialog = close_dialog;
        }

        public void setCustom_popup(CustomPopupBean custom_popup) {
            this.custom_popup = custom_popup;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPackage_list(List<PackageBean> package_list) {
            this.package_list = package_list;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setSwitch_dialog(DialogButton switch_dialog) {
            this.switch_dialog = switch_dialog;
        }

        public void setSwitch_status(String switch_status) {
            this.switch_status = switch_status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Represents one entry of benefit_list: title, description and icon strings, each null if
     * absent.
     */
    public static class BenefitBean implements Serializable {

        private String title;
        private String desc;
        private String icon;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Represents one entry of package_list. Prices, the duration in seconds and flags such as
     * selected and is_custom are strings; nothing here enforces that only one package is selected
     * or that the price parses as a number.
     */
    public static class PackageBean implements Serializable {

        private String time_seconds;
        private String price;
        private String id;
        private String price_text;
        private String after_price_text;
        private String price_icon;
        private String corner_icon;
        private String time_label;
        private String selected;
        private String desc;
        private String time_label_text;
        private String is_custom;

        public String getAfter_price_text() {
            return after_price_text;
        }

        public String getCorner_icon() {
            return corner_icon;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getIs_custom() {
            return is_custom;
        }

        /**
         * Returns the raw price, kept separate from price_text and after_price_text; nothing here
         * keeps them consistent, so setting one does not update the others.
         */
        public String getPrice() {
            return price;
        }

        public String getPrice_icon() {
            return price_icon;
        }

        public String getPrice_text() {
            return price_text;
        }

        /**
         * Returns the raw flag text, so compare it with equals; the bean does not turn it into a
         * boolean, and the same goes for is_custom.
         */
        public String getSelected() {
            return selected;
        }

        public String getTime_label() {
            return time_label;
        }

        public String getTime_label_text() {
            return time_label_text;
        }

        /**
         * Returns seconds as text: "300" must be parsed to 300 before any arithmetic, and a null
         * or non-numeric value makes Integer.parseInt throw.
         */
        public String getTime_seconds() {
            return time_seconds;
        }

        public void setAfter_price_text(String after_price_text) {
            this.after_price_text = after_price_text;
        }

        public void setCorner_icon(String corner_icon) {
            this.corner_icon = corner_icon;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_custom(String is_custom) {
            this.is_custom = is_custom;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_icon(String price_icon) {
            this.price_icon = price_icon;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setTime_label(String time_label) {
            this.time_label = time_label;
        }

        public void setTime_label_text(String time_label_text) {
            this.time_label_text = time_label_text;
        }

        public void setTime_seconds(String time_seconds) {
            this.time_seconds = time_seconds;
        }
    }

    /**
     * Holds the text and limits for a custom price entry: min_price, max_price and default_price
     * sit beside empty_toast, min_toast and max_toast, all as strings. Nothing checks that the
     * minimum is below the maximum or that the default lies between them.
     */
    public static class CustomPopupBean implements Serializable {

        private String title;
        private String title_icon;
        private String placeholder;
        private String default_price;
        private String min_price;
        private String max_price;
        private String empty_toast;
        private String min_toast;
        private String max_toast;
        private String confirm_button_text;
        private String bottom_desc;
        private String default_text;
        private String bottom_desc_icon;

        public String getBottom_desc() {
            return bottom_desc;
        }

        public String getBottom_desc_icon() {
            return bottom_desc_icon;
        }

        public String getConfirm_button_text() {
            return confirm_button_text;
        }

        /**
         * The default price is not clamped to min_price or max_price here, and default_text is a
         * separate string that need not match it.
         */
        public String getDefault_price() {
            return default_price;
        }

        public String getDefault_text() {
            return default_text;
        }

        /**
         * Returns null if the source gave no text, so callers that show it must handle that case.
         */
        public String getEmpty_toast() {
            return empty_toast;
        }

        /**
         * The limits come as text: a caller checking input must parse both, for example "1" and
         * "99", then test that 1 <= value <= 99, and must handle null when either key was absent.
         */
        public String getMax_price() {
            return max_price;
        }

        public String getMax_toast() {
            return max_toast;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getMin_toast() {
            return min_toast;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_icon() {
            return title_icon;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public void setBottom_desc_icon(String bottom_desc_icon) {
            this.bottom_desc_icon = bottom_desc_icon;
        }

        public void setConfirm_button_text(String confirm_button_text) {
            this.confirm_button_text = confirm_button_text;
        }

        public void setDefault_price(String default_price) {
            this.default_price = default_price;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public void setEmpty_toast(String empty_toast) {
            this.empty_toast = empty_toast;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public void setMax_toast(String max_toast) {
            this.max_toast = max_toast;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public void setMin_toast(String min_toast) {
            this.min_toast = min_toast;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_icon(String title_icon) {
            this.title_icon = title_icon;
        }
    }
}
