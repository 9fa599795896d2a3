/*
 * Holds a tree of plain data objects: the outer class adds one DataBean to what CommonTagBean
 * carries, and DataBean refers to the nested ShareInfoBean, ContributionListBean,
 * MarryLiveExitPopup, WeddingSuccessButton, BottomConfigBean and TopUserInfo classes, along with
 * MarryUserInfo, MarryNoticeInfoBean and LiveMenu. No method computes anything: every getter
 * returns its field as stored and every setter replaces it, so a value reads back null until
 * something sets it. Nothing checks values or requires an order of calls. The file declares no
 * static fields, so instances share state only through object references that a caller passes to
 * more than one of them.
 */
package com.obdario.marry.bean;

import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class does not declare Serializable itself, so whether a whole MarrySetLiveBean can go
 * through Java serialization depends on CommonTagBean; the nested classes below each declare it on
 * their own.
 */
public class MarrySetLiveBean extends CommonTagBean {

    /**
     * Null until setData is called, and no getter substitutes a default, so code that walks down
     * through getData() must handle null at this level and at each nested level below it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference without copying it, so the caller and this bean share one
     * DataBean and all objects nested under it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Three independent strings with no checks. None of the nested classes declares a
     * serialVersionUID, so Java serialization derives one from the class shape; adding, removing
     * or renaming a field then makes streams written before the change fail to read back.
     */
    public static class ShareInfoBean implements Serializable{

        private String left_button_text;
        private String desc;
        private String right_button_text;

        public String getDesc() {
            return desc;
        }

        public String getLeft_button_text() {
            return left_button_text;
        }

        public String getRight_button_text() {
            return right_button_text;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLeft_button_text(String left_button_text) {
            this.left_button_text = left_button_text;
        }

        public void setRight_button_text(String right_button_text) {
            this.right_button_text = right_button_text;
        }
    }

    /**
     * show_arrow is held as a String rather than a boolean, so whatever reads it has to compare or
     * parse the text; when it was never set it reads back as null.
     */
    public static class ContributionListBean implements Serializable {

        private String text;
        private String show_arrow;

        public String getShow_arrow() {
            return show_arrow;
        }

        public String getText() {
            return text;
        }

        public void setShow_arrow(String show_arrow) {
            this.show_arrow = show_arrow;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Keeps two MarryPopupBean references side by side. Nothing in this class picks between them,
     * so choosing which one to use is left entirely to the caller.
     */
    public static class MarryLiveExitPopup implements Serializable {
        private MarryPopupBean complete_popup;
        private MarryPopupBean no_complete_popup;

        public MarryPopupBean getComplete_popup() {
            return complete_popup;
        }

        public MarryPopupBean getNo_complete_popup() {
            return no_complete_popup;
        }

        public void setComplete_popup(MarryPopupBean complete_popup) {
            this.complete_popup = complete_popup;
        }

        public void setNo_complete_popup(MarryPopupBean no_complete_popup) {
            this.no_complete_popup = no_complete_popup;
        }
    }

    /**
     * Mixes one nested MarryPopupBean with three strings. Java serialization of this object
     * succeeds only if MarryPopupBean is serializable whenever dialog is non-null, because
     * writeObject throws NotSerializableException on any referenced object that is not.
     */
    public static class WeddingSuccessButton implements Serializable {
        private MarryPopupBean dialog;
        private String icon;
        private String svga;
        private String tag;

        public MarryPopupBean getDialog() {
            return dialog;
        }

        public String getIcon() {
            return icon;
        }

        public String getSvga() {
            return svga;
        }

        public String getTag() {
            return tag;
        }

        public void setDialog(MarryPopupBean dialog) {
            this.dialog = dialog;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * One shape serves four DataBean fields (medal_info, gift_button, payment_button and input),
     * so a field added here appears on all four. Fields that a particular use does not fill stay
     * null, and show is text rather than a boolean, so callers must interpret it themselves.
     */
    public static class BottomConfigBean implements Serializable {
        private String img;
        private String default_text;
        private String show;
        private String url;
        private String toast;
        private String top_tips_img;
        private String medal_id;
        private String top_tips_text;

        public String getDefault_text() {
            return default_text;
        }

        public String getImg() {
            return img;
        }

        public String getMedal_id() {
            return medal_id;
        }

        public String getShow() {
            return show;
        }

        public String getToast() {
            return toast;
        }

        public String getTop_tips_img() {
            return top_tips_img;
        }

        public String getTop_tips_text() {
            return top_tips_text;
        }

        public String getUrl() {
            return url;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setMedal_id(String medal_id) {
            this.medal_id = medal_id;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public void setTop_tips_img(String top_tips_img) {
            this.top_tips_img = top_tips_img;
        }

        public void setTop_tips_text(String top_tips_text) {
            this.top_tips_text = top_tips_text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Bundles a pair of MarryUserInfo references with three strings. DataBean has its own
     * left_userinfo and right_userinfo with the same names, but they are separate fields: setting
     * the pair reached through top_left does not touch DataBean's pair, and the reverse holds too.
     */
    public static class TopUserInfo implements Serializable {

        private String icon;
        private String tag;
        private String title;
        private MarryUserInfo left_userinfo;
        private MarryUserInfo right_userinfo;

        public String getIcon() {
            return icon;
        }

        public MarryUserInfo getLeft_userinfo() {
            return left_userinfo;
        }

        public MarryUserInfo getRight_userinfo() {
            return right_userinfo;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLeft_userinfo(MarryUserInfo left_userinfo) {
            this.left_userinfo = left_userinfo;
        }

        public void setRight_userinfo(MarryUserInfo right_userinfo) {
            this.right_userinfo = right_userinfo;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Every scalar value here is stored as a String, so any numeric or flag meaning has to be
     * parsed where the value is used. A malformed or null value therefore fails at that point, not
     * when it is set.
     */
    public static class DataBean implements Serializable {
        private String bg_url;
        /**
         * Kept as raw text with no check against a fixed set of values; callers compare it
         * themselves and must allow for null.
         */
        private String marry_live_model;
        private String roomid;
        private String applymic_num;
        private String notice;
        private String role_type;//当前身份
        private String role_label_text;
        private String success_status;
        private String default_gift_userid;

        /**
         * These four share the BottomConfigBean type, so each carries the same eight string fields
         * even when only some of them apply.
         */
        private BottomConfigBean medal_info;
        private BottomConfigBean gift_button;
        private BottomConfigBean payment_button;
        private BottomConfigBean input;
        private MarryLiveExitPopup exit_popup;
        private MarryNoticeInfoBean notice_info;
        /**
         * Declared as the List interface, whereas set_config below is a concrete ArrayList. In
         * both cases the getter returns the stored list itself, so changes a caller makes to it
         * are visible through this bean.
         */
        private List<MarryUserInfo> vip_userlist;

        private MarryUserInfo left_userinfo;
        private MarryUserInfo right_userinfo;

        /**
         * Typed as ArrayList, so setSet_config rejects other List implementations at compile time.
         * Serializing this field also needs LiveMenu to be serializable whenever the list holds
         * elements.
         */
        private ArrayList<LiveMenu> set_config;

        private TopUserInfo top_left;

        //主持人
        private MarryUserInfo compere_userinfo;
        //证婚人
        private MarryUserInfo witness_userinfo;
        /**
         * The wedding fields below are independent of bg_url and of each other; no method falls
         * back from one background value to another, so that choice lies with the caller.
         */
        private ShareInfoBean share_info;
        private ContributionListBean contribution_list;
        private String wedding_bg_svga;
        private String wedding_bg_url;
        private String wedding_chair_url;
        private WeddingSuccessButton wedding_success_button;

        public String getApplymic_num() {
            return applymic_num;
        }

        public String getBg_url() {
            return bg_url;
        }

        public MarryUserInfo getCompere_userinfo() {
            return compere_userinfo;
        }

        public ContributionListBean getContribution_list() {
            return contribution_list;
        }

        public String getDefault_gift_userid() {
            return default_gift_userid;
        }

        public MarryLiveExitPopup getExit_popup() {
            return exit_popup;
        }

        public BottomConfigBean getGift_button() {
            return gift_button;
        }

        public BottomConfigBean getInput() {
            return input;
        }

        public MarryUserInfo getLeft_userinfo() {
            return left_userinfo;
        }

        public String getMarry_live_model() {
            return marry_live_model;
        }

        public BottomConfigBean getMedal_info() {
            return medal_info;
        }

        public String getNotice() {
            return notice;
        }

        public MarryNoticeInfoBean getNotice_info() {
            return notice_info;
        }

        public BottomConfigBean getPayment_button() {
            return payment_button;
        }

        public MarryUserInfo getRight_userinfo() {
            return right_userinfo;
        }

        public String getRole_label_text() {
            return role_label_text;
        }

        public String getRole_type() {
            return role_type;
        }

        public String getRoomid() {
            return roomid;
        }

        /**
         * Returns the stored list, not a copy, and returns null if nothing has been set, so
         * iterating without a null check throws.
         */
        public ArrayList<LiveMenu> getSet_config() {
            return set_config;
        }

        public ShareInfoBean getShare_info() {
            return share_info;
        }

        public String getSuccess_status() {
            return success_status;
        }

        public TopUserInfo getTop_left() {
            return top_left;
        }

        public List<MarryUserInfo> getVip_userlist() {
            return vip_userlist;
        }

        public String getWedding_bg_svga() {
            return wedding_bg_svga;
        }

        public String getWedding_bg_url() {
            return wedding_bg_url;
        }

        public String getWedding_chair_url() {
            return wedding_chair_url;
        }

        public WeddingSuccessButton getWedding_success_button() {
            return wedding_success_button;
        }

        public MarryUserInfo getWitness_userinfo() {
            return witness_userinfo;
        }

        public void setApplymic_num(String applymic_num) {
            this.applymic_num = applymic_num;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public void setCompere_userinfo(MarryUserInfo compere_userinfo) {
            this.compere_userinfo = compere_userinfo;
        }

        public void setContribution_list(ContributionListBean contribution_list) {
            this.contribution_list = contribution_list;
        }

        public void setDefault_gift_userid(String default_gift_userid) {
            this.default_gift_userid = default_gift_userid;
        }

        /**
         * Replaces both popups at once, because they live together in the single
         * MarryLiveExitPopup object.
         */
        public void setExit_popup(MarryLiveExitPopup exit_popup) {
            this.exit_popup = exit_popup;
        }

        public void setGift_button(BottomConfigBean gift_button) {
            this.gift_button = gift_button;
        }

        public void setInput(BottomConfigBean input) {
            this.input = input;
        }

        public void setLeft_userinfo(MarryUserInfo left_userinfo) {
            this.left_userinfo = left_userinfo;
        }

        public void setMarry_live_model(String marry_live_model) {
            this.marry_live_model = marry_live_model;
        }

        public void setMedal_info(BottomConfigBean medal_info) {
            this.medal_info = medal_info;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setNotice_info(MarryNoticeInfoBean notice_info) {
            this.notice_info = notice_info;
        }

        public void setPayment_button(BottomConfigBean payment_button) {
            this.payment_button = payment_button;
        }

        public void setRight_userinfo(MarryUserInfo right_userinfo) {
            this.right_userinfo = right_userinfo;
        }

        public void setRole_label_text(String role_label_text) {
            this.role_label_text = role_label_text;
        }

        public void setRole_type(String role_type) {
            this.role_type = role_type;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        /**
         * Stores the caller's list reference without copying it, so later changes the caller makes
         * to that list also change what getSet_config returns.
         */
        public void setSet_config(ArrayList<LiveMenu> set_config) {
            this.set_config = set_config;
        }

        public void setShare_info(ShareInfoBean share_info) {
            this.share_info = share_info;
        }

        public void setSuccess_status(String success_status) {
            this.success_status = success_status;
        }

        public void setTop_left(TopUserInfo top_left) {
            this.top_left = top_left;
        }

        /**
         * Same sharing rule as setSet_config: the given list is kept as-is, and a null argument
         * clears the field.
         */
        public void setVip_userlist(List<MarryUserInfo> vip_userlist) {
            this.vip_userlist = vip_userlist;
        }

        public void setWedding_bg_svga(String wedding_bg_svga) {
            this.wedding_bg_svga = wedding_bg_svga;
        }

        public void setWedding_bg_url(String wedding_bg_url) {
            this.wedding_bg_url = wedding_bg_url;
        }

        public void setWedding_chair_url(String wedding_chair_url) {
            this.wedding_chair_url = wedding_chair_url;
        }

        /**
         * Replaces the whole button object. Its dialog, icon, svga and tag fields go with it, so
         * updating one of them means changing the object returned by the getter.
         */
        public void setWedding_success_button(WeddingSuccessButton wedding_success_button) {
            this.wedding_success_button = wedding_success_button;
        }

        /**
         * Stored separately from compere_userinfo. The two may point at the same MarryUserInfo if
         * a caller passes the same object to both setters.
         */
        public void setWitness_userinfo(MarryUserInfo witness_userinfo) {
            this.witness_userinfo = witness_userinfo;
        }
    }
}
