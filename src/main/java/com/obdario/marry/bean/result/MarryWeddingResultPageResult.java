/*
 * Describes the wedding result page as one DataBean tree. It holds a hold-time string, two Gift
 * lists for sent and received gifts with their label strings, and a filter title with name and
 * value pairs. It also holds a UserBean for the left and right users, a SceneBean and two
 * RemoveButtonBean values. Everything is stored and returned by reference without checks, so any
 * part missing from the source stays null, and lists may be null, empty or hold duplicates.
 */
package com.obdario.marry.bean.result;

import com.obdario.chat.entity.Gift;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MarryWeddingResultPageResult extends CommonTagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so Java serialization writes the Gift lists, MarryUserInfo values and
     * MarryPopupBean dialogs it reaches; each of those must be serializable, or writing fails with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * Kept as text with no parsing here, so its format is whatever the source sent.
         */
        private String hold_time;           //婚礼进行的日子
        /**
         * Sent and received gifts share the List<Gift> type and differ only by field, so swapping
         * the setters still compiles but puts each list on the wrong side.
         */
        private List<Gift> send_list;           //当前用户给对方发送的礼物信息
        private List<Gift> receive_list;        //当前用户收到的礼物信息
        /**
         * filter_title heads the filter_list entries; each entry is a FilterListBean name and
         * value pair, kept in the order given.
         */
        private String filter_title;
        private List<FilterListBean> filter_list;

        private UserBean userinfo;
        /**
         * remove_button and top_tips share RemoveButtonBean, but each carries its own button text,
         * description and dialog; filling one does not fill the other.
         */
        private RemoveButtonBean remove_button;
        private RemoveButtonBean top_tips;          //顶部的清除按钮

        private String page_title;
        private String send_num_text;                  //左侧的标签
        private String receive_num_text;                 //右侧的标签
        private SceneBean scene;
        /**
         * Held as a string rather than a number, so no day arithmetic happens here.
         */
        private String days_desc;                   //持续天数
        public String getDays_desc() {
            return days_desc;
        }

        public void setDays_desc(String days_desc) {
            this.days_desc = days_desc;
        }

        public SceneBean getScene() {
            return scene;
        }

        public void setScene(SceneBean scene) {
            this.scene = scene;
        }

        public List<Gift> getReceive_list() {
            return receive_list;
        }

        public void setReceive_list(List<Gift> receive_list) {
            this.receive_list = receive_list;
        }

        public String getReceive_num_text() {
            return receive_num_text;
        }

        public void setReceive_num_text(String receive_num_text) {
            this.receive_num_text = receive_num_text;
        }

        public String getSend_num_text() {
            return send_num_text;
        }

        public void setSend_num_text(String send_num_text) {
            this.send_num_text = send_num_text;
        }

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public RemoveButtonBean getTop_tips() {
            return top_tips;
        }

        public void setTop_tips(RemoveButtonBean top_tips) {
            this.top_tips = top_tips;
        }

        /**
         * Returns the list itself, so adding to or removing from it changes this bean's content.
         */
        public List<Gift> getSend_list() {
            return send_list;
        }

        public void setSend_list(List<Gift> send_list) {
            this.send_list = send_list;
        }

        public String getHold_time() {
            return hold_time;
        }

        public void setHold_time(String hold_time) {
            this.hold_time = hold_time;
        }

        public UserBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserBean userinfo) {
            this.userinfo = userinfo;
        }

        public String getFilter_title() {
            return filter_title;
        }

        public void setFilter_title(String filter_title) {
            this.filter_title = filter_title;
        }

        public List<FilterListBean> getFilter_list() {
            return filter_list;
        }

        public void setFilter_list(List<FilterListBean> filter_list) {
            this.filter_list = filter_list;
        }

        public RemoveButtonBean getRemove_button() {
            return remove_button;
        }

        public void setRemove_button(RemoveButtonBean remove_button) {
            this.remove_button = remove_button;
        }
    }

    /**
     * Groups a scene's pic_url, playaddr and title as three independent strings; any of them may
     * be null while the others are set.
     */
    public static class SceneBean implements Serializable {
        private String pic_url;
        private String playaddr;
        private String title;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getPlayaddr() {
            return playaddr;
        }

        public void setPlayaddr(String playaddr) {
            this.playaddr = playaddr;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The left and right users are both MarryUserInfo and either may be null; love_icon,
     * middle_picture and middle_picture_svga are stored unchanged beside them.
     */
    public static class UserBean implements Serializable {
        private MarryUserInfo left_userinfo;
        private MarryUserInfo right_userinfo;
        private String love_icon;
        private String middle_picture;
        private String middle_picture_svga;

        public MarryUserInfo getLeft_userinfo() {
            return left_userinfo;
        }

        public void setLeft_userinfo(MarryUserInfo left_userinfo) {
            this.left_userinfo = left_userinfo;
        }

        public MarryUserInfo getRight_userinfo() {
            return right_userinfo;
        }

        public void setRight_userinfo(MarryUserInfo right_userinfo) {
            this.right_userinfo = right_userinfo;
        }

        public String getLove_icon() {
            return love_icon;
        }

        public void setLove_icon(String love_icon) {
            this.love_icon = love_icon;
        }

        public String getMiddle_picture() {
            return middle_picture;
        }

        public void setMiddle_picture(String middle_picture) {
            this.middle_picture = middle_picture;
        }

        public String getMiddle_picture_svga() {
            return middle_picture_svga;
        }

        public void setMiddle_picture_svga(String middle_picture_svga) {
            this.middle_picture_svga = middle_picture_svga;
        }
    }

    /**
     * Used by both remove_button and top_tips in DataBean; its three fields are independent, so
     * dialog may be null even when button_text is set.
     */
    public static class RemoveButtonBean implements Serializable {
        private String button_text;
        private String desc;
        private MarryPopupBean dialog;

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public MarryPopupBean getDialog() {
            return dialog;
        }

        public void setDialog(MarryPopupBean dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * One filter option as a name and value string pair; nothing rejects duplicates of either.
     */
    public static class FilterListBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
