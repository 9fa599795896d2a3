/*
 * Models the reply to joining a private live room. The outer bean inherits whatever CommonTagBean
 * carries and wraps a single DataBean under data. DataBean holds room identity, entry texts,
 * follow and exit dialog settings, marquee values, owner details and a SetConfigBean of menu
 * lists. There is no logic: every accessor reads or writes one field directly, so nothing is
 * validated, defaulted or copied. Almost every flag and count is a String, so callers must parse
 * or compare it as text, and any field left unset stays null.
 */
package com.obdario.privatelive.model.result;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * The payload sits under data rather than on this class, so a reader must null-check getData()
 * before reaching any room field.
 */
public class PrivateLiveJoinResultBean extends CommonTagBean {

    /**
     * Null until set, either by setData or by direct field access.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As a static nested class, DataBean holds no reference to an outer instance, so it can be
     * passed or serialized on its own. Java serialization of it succeeds only if every non-null
     * object field, such as LiveCar, DialogButton or ShareEntity, is itself serializable;
     * otherwise NotSerializableException is thrown.
     */
    public static class DataBean implements Serializable{

        private LiveCar mycar;
        private String callid;
        /**
         * This flag is kept as text. A check like "1".equals(getAvatar_click_enable()) is
         * null-safe, whereas calling equals on the field itself throws when the value was never
         * set.
         */
        private String avatar_click_enable;
        private String anim;
        private String notice;
        private String show_message_list;
        private String is_enter_anim;
        private String bgpic;
        private String auto_follow_show;
        private String auto_follow_dialog_content;
        /**
         * room_token and room_name are kept as opaque strings and passed on unchanged; the bean
         * never checks that either is non-empty.
         */
        private String room_token;
        private String room_name;
        private String show_zan;
        private String exit_follow_dialog_content_new;
        private String exit_follow_dialog_left_button;
        private String exit_follow_dialog_right_button;
        /**
         * The two menu lists sit inside SetConfigBean rather than in flat fields. A null
         * set_config and a present one with null lists are therefore separate cases that a caller
         * must both handle.
         */
        private SetConfigBean set_config;
        /**
         * Three separate entry texts are kept, and nothing here picks among the normal, VIP and
         * car variants, so that choice is left to the caller.
         */
        private String normal_join_content;
        private String vip_join_content;
        private String car_join_content;
        /**
         * exit_popup, mic_exit_popup and mike_exit_popup are three independent DialogButton
         * fields; setting one never fills another.
         */
        private DialogButton exit_popup;
        private String gifid;
        private String gift_subicon;
        /**
         * Reuses the ConsumeTipsBean nested in LiveRoomInfo, so this field shares its shape with
         * that class.
         */
        private LiveRoomInfo.ConsumeTipsBean consume_tips;
        private ShareEntity share_conf;

        private String status;//房间状态 0-正常 1-主播休息中或预约房间
        private String live_model;//房间类型
        private String enable_push_nobody ;//静麦时是否删除对应的rtc流

        /**
         * marquee_count is text, not a number. Integer.parseInt throws NumberFormatException on
         * null or non-digit content, so a caller needs a fallback.
         */
        private String marquee_count;
        private String marquee_tips;
        private DialogButton mic_exit_popup;
        private DialogButton mike_exit_popup;
        // The room owner (the anchor) and whether the viewer follows them ("1" followed).
        private String owner_userid;
        private String owner_nickname;
        private String owner_avatar;
        private String owner_age;
        private String owner_gender;
        private String isfollow;

        /**
         * The owner fields have getters but no setters, so they can be filled only by direct field
         * access such as reflection, and they stay null otherwise.
         */
        public String getOwner_userid() {
            return owner_userid;
        }

        public String getOwner_nickname() {
            return owner_nickname;
        }

        public String getOwner_avatar() {
            return owner_avatar;
        }

        public String getOwner_age() {
            return owner_age;
        }

        public String getOwner_gender() {
            return owner_gender;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public LiveCar getMycar() {
            return mycar;
        }

        public void setMycar(LiveCar mycar) {
            this.mycar = mycar;
        }

        public String getCallid() {
            return callid;
        }

        public void setCallid(String callid) {
            this.callid = callid;
        }

        public String getAvatar_click_enable() {
            return avatar_click_enable;
        }

        public void setAvatar_click_enable(String avatar_click_enable) {
            this.avatar_click_enable = avatar_click_enable;
        }

        public String getAnim() {
            return anim;
        }

        public void setAnim(String anim) {
            this.anim = anim;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getShow_message_list() {
            return show_message_list;
        }

        public void setShow_message_list(String show_message_list) {
            this.show_message_list = show_message_list;
        }

        public String getIs_enter_anim() {
            return is_enter_anim;
        }

        public void setIs_enter_anim(String is_enter_anim) {
            this.is_enter_anim = is_enter_anim;
        }

        public String getBgpic() {
            return bgpic;
        }

        public void setBgpic(String bgpic) {
            this.bgpic = bgpic;
        }

        public String getAuto_follow_show() {
            return auto_follow_show;
        }

        public void setAuto_follow_show(String auto_follow_show) {
            this.auto_follow_show = auto_follow_show;
        }

        public String getAuto_follow_dialog_content() {
            return auto_follow_dialog_content;
        }

        public void setAuto_follow_dialog_content(String auto_follow_dialog_content) {
            this.auto_follow_dialog_content = auto_follow_dialog_content;
        }

        public String getRoom_token() {
            return room_token;
        }

        public void setRoom_token(String room_token) {
            this.room_token = room_token;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getShow_zan() {
            return show_zan;
        }

        public void setShow_zan(String show_zan) {
            this.show_zan = show_zan;
        }

        public String getExit_follow_dialog_content_new() {
            return exit_follow_dialog_content_new;
        }

        public void setExit_follow_dialog_content_new(String exit_follow_dialog_content_new) {
            this.exit_follow_dialog_content_new = exit_follow_dialog_content_new;
        }

        public String getExit_follow_dialog_left_button() {
            return exit_follow_dialog_left_button;
        }

        public void setExit_follow_dialog_left_button(String exit_follow_dialog_left_button) {
            this.exit_follow_dialog_left_button = exit_follow_dialog_left_button;
        }

        public String getExit_follow_dialog_right_button() {
            return exit_follow_dialog_right_button;
        }

        public void setExit_follow_dialog_right_button(String exit_follow_dialog_right_button) {
            this.exit_follow_dialog_right_button = exit_follow_dialog_right_button;
        }

        public SetConfigBean getSet_config() {
            return set_config;
        }

        public void setSet_config(SetConfigBean set_config) {
            this.set_config = set_config;
        }

        public String getNormal_join_content() {
            return normal_join_content;
        }

        public void setNormal_join_content(String normal_join_content) {
            this.normal_join_content = normal_join_content;
        }

        public String getVip_join_content() {
            return vip_join_content;
        }

        public void setVip_join_content(String vip_join_content) {
            this.vip_join_content = vip_join_content;
        }

        public String getCar_join_content() {
            return car_join_content;
        }

        public void setCar_join_content(String car_join_content) {
            this.car_join_content = car_join_content;
        }

        public DialogButton getExit_popup() {
            return exit_popup;
        }

        public void setExit_popup(DialogButton exit_popup) {
            this.exit_popup = exit_popup;
        }

        public String getGifid() {
            return gifid;
        }

        public void setGifid(String gifid) {
            this.gifid = gifid;
        }

        public String getGift_subicon() {
            return gift_subicon;
        }

        public void setGift_subicon(String gift_subicon) {
            this.gift_subicon = gift_subicon;
        }

        public LiveRoomInfo.ConsumeTipsBean getConsume_tips() {
            return consume_tips;
        }

        public void setConsume_tips(LiveRoomInfo.ConsumeTipsBean consume_tips) {
            this.consume_tips = consume_tips;
        }

        public ShareEntity getShare_conf() {
            return share_conf;
        }

        public void setShare_conf(ShareEntity share_conf) {
            this.share_conf = share_conf;
        }


        /**
         * status is compared as text, so "0" and "00" are different values here; the field's own
         * comment gives the meaning of 0 and 1.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLive_model() {
            return live_model;
        }

        public void setLive_model(String live_model) {
            this.live_model = live_model;
        }

        /**
         * enable_push_nobody is also a string flag. Test it with a constant-first equals so that
         * an unset value reads as false rather than throwing.
         */
        public String getEnable_push_nobody() {
            return enable_push_nobody;
        }

        public void setEnable_push_nobody(String enable_push_nobody) {
            this.enable_push_nobody = enable_push_nobody;
        }

        public String getMarquee_count() {
            return marquee_count;
        }

        public void setMarquee_count(String marquee_count) {
            this.marquee_count = marquee_count;
        }

        public String getMarquee_tips() {
            return marquee_tips;
        }

        public void setMarquee_tips(String marquee_tips) {
            this.marquee_tips = marquee_tips;
        }

        public DialogButton getMic_exit_popup() {
            return mic_exit_popup;
        }

        public void setMic_exit_popup(DialogButton mic_exit_popup) {
            this.mic_exit_popup = mic_exit_popup;
        }

        public DialogButton getMike_exit_popup() {
            return mike_exit_popup;
        }

        public void setMike_exit_popup(DialogButton mike_exit_popup) {
            this.mike_exit_popup = mike_exit_popup;
        }
    }

    /**
     * Holds two independent menu lists, creator and other. The setters store the given List
     * reference and the getters return it unchanged, so a caller that mutates a returned list
     * changes the bean's contents too.
     */
    public static class SetConfigBean implements Serializable{
        private List<LiveMenu> creator;
        private List<LiveMenu> other;

        public List<LiveMenu> getCreator() {
            return creator;
        }

        public void setCreator(List<LiveMenu> creator) {
            this.creator = creator;
        }

        public List<LiveMenu> getOther() {
            return other;
        }

        public void setOther(List<LiveMenu> other) {
            this.other = other;
        }
    }
}
