/*
 * Carries a nested result payload as passive data: the outer bean holds one DataBean through
 * getData and setData, and DataBean holds sixty fields, among them a SetConfigBean of five
 * LiveMenu lists and several objects and lists typed by other packages. No method computes or
 * checks anything: each getter returns its field as stored and each setter overwrites it, so an
 * unset field stays null. Every scalar field is a String, even where the name suggests a time,
 * count or switch, so consumers parse the text and handle null and malformed values themselves.
 * Lists and nested objects are stored and returned by reference, so all holders of one instance
 * see the same changes.
 */
package com.obdario.audioroom.model.result;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.audioroom.model.AudioRoomInfoCardButtonBean;
import com.obdario.audioroom.model.StatusNameBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.entity.LiveAgainPkBean;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：进入语音房数据
 *
 */
public class AudioRoomJoinResultBean extends CommonTagBean {

    /**
     * The only payload slot. It is null until setData runs, so code calling getData().getX() must
     * null-check the DataBean first or it throws NullPointerException.
     */
    private DataBean data;

    /**
     * Hands back the stored DataBean itself, so changes made through the returned object also
     * change this result.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole payload at once. Passing null clears it, and nothing from a previous
     * DataBean is kept or merged.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Five LiveMenu lists kept side by side, one per field. It implements Serializable so it can
     * sit inside the serializable DataBean, but Java serialization of it succeeds only if the
     * LiveMenu elements are serializable too.
     */
    public static class SetConfigBean implements Serializable {
        /**
         * The lists are independent: any one may be null or empty while the others are filled.
         * Nothing here falls back from one to another, so a caller choosing one list must handle
         * its null and empty cases itself.
         */
        private List<LiveMenu> compere;
        private List<LiveMenu> creator;
        private List<LiveMenu> field_control;
        private List<LiveMenu> mic_viewer;
        private List<LiveMenu> viewer;

        /**
         * Returns the stored list, not a copy, so sorting or removing items through it changes
         * what every later getter call sees.
         */
        public List<LiveMenu> getCompere() {
            return compere;
        }

        public List<LiveMenu> getCreator() {
            return creator;
        }

        public List<LiveMenu> getField_control() {
            return field_control;
        }

        public List<LiveMenu> getMic_viewer() {
            return mic_viewer;
        }

        public List<LiveMenu> getViewer() {
            return viewer;
        }

        /**
         * Keeps the caller's list reference as given, so later edits the caller makes to that list
         * show through getCompere. The same holds for the other four setters.
         */
        public void setCompere(List<LiveMenu> compere) {
            this.compere = compere;
        }

        public void setCreator(List<LiveMenu> creator) {
            this.creator = creator;
        }

        public void setField_control(List<LiveMenu> field_control) {
            this.field_control = field_control;
        }

        public void setMic_viewer(List<LiveMenu> mic_viewer) {
            this.mic_viewer = mic_viewer;
        }

        public void setViewer(List<LiveMenu> viewer) {
            this.viewer = viewer;
        }
    }

    /**
     * Flat bag of payload values with no logic: it validates nothing, sets no defaults and derives
     * no value, so every rule about these fields lives in the code that reads them.
     */
    public static class DataBean implements Serializable{

        /**
         * No field below has an initializer, so each stays null until its setter runs. The String
         * fields are never converted to numbers or booleans here.
         */
        private String name_id;
        private String status;
        /**
         * Nested SetConfigBean. Reaching a LiveMenu list takes two null checks, one for this field
         * and one for the list inside it.
         */
        private SetConfigBean set_config;
        private ShareEntity share_conf;
        private String show_gift_animation;
        private String gift_subicon;
        private String show_corner_expire;
        /**
         * Typed as the nested ConsumeTipsBean of LiveRoomInfo, so this bean shares that class's
         * shape instead of defining its own.
         */
        private LiveRoomInfo.ConsumeTipsBean consume_tips;
        /**
         * Same type as restart_pk further down, but a separate reference: the two may point to
         * different objects or the same object, or be null independently.
         */
        private LiveAgainPkBean again_pk;
        /**
         * Both this field and down_mike_popup are DialogButton objects held by reference, and
         * setting one has no effect on the other.
         */
        private DialogButton recommend_popup;
        private String show_toast;
        private DialogButton down_mike_popup;
        private String isfollow;
        private String show_hown_room_manage;
        private String enable_jump_mic;
        private String auto_follow_dialog_content;
        private String exit_follow_dialog_content;
        private String click_close_popup;
        private String skid_close_popup;
        private String game_toast_in_pk;
        private String pk_toast_in_game;
        /**
         * Spelled as it stands. Its accessors are getReset_duraion and setReset_duraion, and
         * callers must use that exact spelling.
         */
        private String reset_duraion;
        private String room_token;
        private String live_model;
        private String room_type;
        private String username;
        /**
         * Held as text, like the other timing-named fields. Integer.parseInt("300") gives 300, but
         * null or "abc" raises NumberFormatException, so a caller that parses it needs a guard.
         */
        private String move_scale_duration;
        private String room_bg;
        /**
         * A String, as mingold is, so comparing amounts as text misorders them:
         * "9".compareTo("10") is positive even though 9 < 10. Numeric comparison needs parsing
         * first.
         */
        private String minnum;
        private String is_custom_room_bg;
        private String opacity_duration;
        private String input_default_text;
        private String normal_join_content;
        /**
         * These check_* fields are Strings, like check_mike_time below, and the bean keeps no unit
         * or default with them.
         */
        private String check_guest_apply_time;
        private String check_bidder_auction_time;
        /**
         * List of Strings kept by reference. Null and empty are different states here, and nothing
         * converts one into the other.
         */
        private List<String> toolbar_show_red_list;
        private String audio_room_owner;
        private String audio_room_owner_avatar;
        private String audio_room_owner_nickname;
        private String vip_join_content;
        /**
         * List of LiveProhibitEntity items. The bean neither sorts nor deduplicates them, so their
         * order and any repeats stay as set.
         */
        private List<LiveProhibitEntity> prohibit_tips;
        private String room_bg_mp4;
        private String hotlist_icon;
        private String car_join_content;
        /**
         * Single CmdBean held by reference. Like every other object field, it is null when unset.
         */
        private CmdBean hotlist;
        private List<ServerAirDropListBean> airdrop_list;
        private LiveAgainPkBean restart_pk;
        private String optimize_end_animation;
        private String double_effect_time_title;
        private String dense_fog_time_title;
        /**
         * role and role_name are separate lists with different element types. Nothing keeps them
         * the same length or aligned by index, so pairing role.get(i) with role_name.get(i) needs
         * a size check on both lists.
         */
        private List<String> role;
        private List<StatusNameBean> role_name;
        private String is_open_gift;
        /**
         * Kept in the order it was set, with no filtering here.
         */
        private List<AudioRoomInfoCardButtonBean> info_card_button_list;
        private String check_mike_time;
        /**
         * List of Strings whose order is kept as set. Because the bean holds it by reference, a
         * caller that sorts it in place changes the order every other reader sees.
         */
        private List<String> top_info_sort;
        private List<String> warning_tips;
        private String mingold;
        /**
         * room_notice and notice are two unrelated String fields here. No code prefers one or
         * copies between them.
         */
        private String room_notice;
        private String notice;

        /**
         * Getters run alphabetically rather than in declaration order. Each returns its field
         * exactly as stored, with no default for null.
         */
        public LiveAgainPkBean getAgain_pk() {
            return again_pk;
        }

        public List<ServerAirDropListBean> getAirdrop_list() {
            return airdrop_list;
        }

        public String getAudio_room_owner() {
            return audio_room_owner;
        }

        public String getAudio_room_owner_avatar() {
            return audio_room_owner_avatar;
        }

        public String getAudio_room_owner_nickname() {
            return audio_room_owner_nickname;
        }

        public String getAuto_follow_dialog_content() {
            return auto_follow_dialog_content;
        }

        public String getCar_join_content() {
            return car_join_content;
        }

        public String getCheck_bidder_auction_time() {
            return check_bidder_auction_time;
        }

        public String getCheck_guest_apply_time() {
            return check_guest_apply_time;
        }

        public String getCheck_mike_time() {
            return check_mike_time;
        }

        public String getClick_close_popup() {
            return click_close_popup;
        }

        public LiveRoomInfo.ConsumeTipsBean getConsume_tips() {
            return consume_tips;
        }

        public String getDense_fog_time_title() {
            return dense_fog_time_title;
        }

        public String getDouble_effect_time_title() {
            return double_effect_time_title;
        }

        public DialogButton getDown_mike_popup() {
            return down_mike_popup;
        }

        public String getEnable_jump_mic() {
            return enable_jump_mic;
        }

        public String getExit_follow_dialog_content() {
            return exit_follow_dialog_content;
        }

        public String getGame_toast_in_pk() {
            return game_toast_in_pk;
        }

        public String getGift_subicon() {
            return gift_subicon;
        }

        public CmdBean getHotlist() {
            return hotlist;
        }

        public String getHotlist_icon() {
            return hotlist_icon;
        }

        public List<AudioRoomInfoCardButtonBean> getInfo_card_button_list() {
            return info_card_button_list;
        }

        public String getInput_default_text() {
            return input_default_text;
        }

        public String getIs_custom_room_bg() {
            return is_custom_room_bg;
        }

        public String getIs_open_gift() {
            return is_open_gift;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public String getLive_model() {
            return live_model;
        }

        public String getMingold() {
            return mingold;
        }

        public String getMinnum() {
            return minnum;
        }

        public String getMove_scale_duration() {
            return move_scale_duration;
        }

        public String getName_id() {
            return name_id;
        }

        public String getNormal_join_content() {
            return normal_join_content;
        }

        public String getNotice() {
            return notice;
        }

        public String getOpacity_duration() {
            return opacity_duration;
        }

        public String getOptimize_end_animation() {
            return optimize_end_animation;
        }

        public String getPk_toast_in_game() {
            return pk_toast_in_game;
        }

        public List<LiveProhibitEntity> getProhibit_tips() {
            return prohibit_tips;
        }

        public DialogButton getRecommend_popup() {
            return recommend_popup;
        }

        public String getReset_duraion() {
            return reset_duraion;
        }

        public LiveAgainPkBean getRestart_pk() {
            return restart_pk;
        }

        /**
         * Returns the stored list itself; see the role field for the size check needed when
         * pairing it with getRole_name.
         */
        public List<String> getRole() {
            return role;
        }

        public List<StatusNameBean> getRole_name() {
            return role_name;
        }

        public String getRoom_bg() {
            return room_bg;
        }

        public String getRoom_bg_mp4() {
            return room_bg_mp4;
        }

        public String getRoom_notice() {
            return room_notice;
        }

        public String getRoom_token() {
            return room_token;
        }

        public String getRoom_type() {
            return room_type;
        }

        /**
         * May return null, so check it before calling any SetConfigBean getter.
         */
        public SetConfigBean getSet_config() {
            return set_config;
        }

        public ShareEntity getShare_conf() {
            return share_conf;
        }

        public String getShow_corner_expire() {
            return show_corner_expire;
        }

        public String getShow_gift_animation() {
            return show_gift_animation;
        }

        public String getShow_hown_room_manage() {
            return show_hown_room_manage;
        }

        public String getShow_toast() {
            return show_toast;
        }

        public String getSkid_close_popup() {
            return skid_close_popup;
        }

        /**
         * Returns the text unparsed. A comparison written as someConstant.equals(getStatus())
         * gives false on null instead of throwing.
         */
        public String getStatus() {
            return status;
        }

        public List<String> getToolbar_show_red_list() {
            return toolbar_show_red_list;
        }

        public List<String> getTop_info_sort() {
            return top_info_sort;
        }

        public String getUsername() {
            return username;
        }

        public String getVip_join_content() {
            return vip_join_content;
        }

        public List<String> getWarning_tips() {
            return warning_tips;
        }

        /**
         * Setters also run alphabetically. Each overwrites without checks: a null argument clears
         * the field, and list or object arguments are kept by reference.
         */
        public void setAgain_pk(LiveAgainPkBean again_pk) {
            this.again_pk = again_pk;
        }

        public void setAirdrop_list(List<ServerAirDropListBean> airdrop_list) {
            this.airdrop_list = airdrop_list;
        }

        public void setAudio_room_owner(String audio_room_owner) {
            this.audio_room_owner = audio_room_owner;
        }

        public void setAudio_room_owner_avatar(String audio_room_owner_avatar) {
            this.audio_room_owner_avatar = audio_room_owner_avatar;
        }

        public void setAudio_room_owner_nickname(String audio_room_owner_nickname) {
            this.audio_room_owner_nickname = audio_room_owner_nickname;
        }

        public void setAuto_follow_dialog_content(String auto_follow_dialog_content) {
            this.auto_follow_dialog_content = auto_follow_dialog_content;
        }

        public void setCar_join_content(String car_join_content) {
            this.car_join_content = car_join_content;
        }

        public void setCheck_bidder_auction_time(String check_bidder_auction_time) {
            this.check_bidder_auction_time = check_bidder_auction_time;
        }

        public void setCheck_guest_apply_time(String check_guest_apply_time) {
            this.check_guest_apply_time = check_guest_apply_time;
        }

        public void setCheck_mike_time(String check_mike_time) {
            this.check_mike_time = check_mike_time;
        }

        public void setClick_close_popup(String click_close_popup) {
            this.click_close_popup = click_close_popup;
        }

        public void setConsume_tips(LiveRoomInfo.ConsumeTipsBean consume_tips) {
            this.consume_tips = consume_tips;
        }

        public void setDense_fog_time_title(String dense_fog_time_title) {
            this.dense_fog_time_title = dense_fog_time_title;
        }

        public void setDouble_effect_time_title(String double_effect_time_title) {
            this.double_effect_time_title = double_effect_time_title;
        }

        public void setDown_mike_popup(DialogButton down_mike_popup) {
            this.down_mike_popup = down_mike_popup;
        }

        public void setEnable_jump_mic(String enable_jump_mic) {
            this.enable_jump_mic = enable_jump_mic;
        }

        public void setExit_follow_dialog_content(String exit_follow_dialog_content) {
            this.exit_follow_dialog_content = exit_follow_dialog_content;
        }

        public void setGame_toast_in_pk(String game_toast_in_pk) {
            this.game_toast_in_pk = game_toast_in_pk;
        }

        public void setGift_subicon(String gift_subicon) {
            this.gift_subicon = gift_subicon;
        }

        public void setHotlist(CmdBean hotlist) {
            this.hotlist = hotlist;
        }

        public void setHotlist_icon(String hotlist_icon) {
            this.hotlist_icon = hotlist_icon;
        }

        public void setInfo_card_button_list(List<AudioRoomInfoCardButtonBean> info_card_button_list) {
            this.info_card_button_list = info_card_button_list;
        }

        public void setInput_default_text(String input_default_text) {
            this.input_default_text = input_default_text;
        }

        public void setIs_custom_room_bg(String is_custom_room_bg) {
            this.is_custom_room_bg = is_custom_room_bg;
        }

        public void setIs_open_gift(String is_open_gift) {
            this.is_open_gift = is_open_gift;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public void setLive_model(String live_model) {
            this.live_model = live_model;
        }

        public void setMingold(String mingold) {
            this.mingold = mingold;
        }

        public void setMinnum(String minnum) {
            this.minnum = minnum;
        }

        public void setMove_scale_duration(String move_scale_duration) {
            this.move_scale_duration = move_scale_duration;
        }

        public void setName_id(String name_id) {
            this.name_id = name_id;
        }

        public void setNormal_join_content(String normal_join_content) {
            this.normal_join_content = normal_join_content;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setOpacity_duration(String opacity_duration) {
            this.opacity_duration = opacity_duration;
        }

        public void setOptimize_end_animation(String optimize_end_animation) {
            this.optimize_end_animation = optimize_end_animation;
        }

        public void setPk_toast_in_game(String pk_toast_in_game) {
            this.pk_toast_in_game = pk_toast_in_game;
        }

        public void setProhibit_tips(List<LiveProhibitEntity> prohibit_tips) {
            this.prohibit_tips = prohibit_tips;
        }

        public void setRecommend_popup(DialogButton recommend_popup) {
            this.recommend_popup = recommend_popup;
        }

        public void setReset_duraion(String reset_duraion) {
            this.reset_duraion = reset_duraion;
        }

        public void setRestart_pk(LiveAgainPkBean restart_pk) {
            this.restart_pk = restart_pk;
        }

        public void setRole(List<String> role) {
            this.role = role;
        }

        public void setRole_name(List<StatusNameBean> role_name) {
            this.role_name = role_name;
        }

        public void setRoom_bg(String room_bg) {
            this.room_bg = room_bg;
        }

        public void setRoom_bg_mp4(String room_bg_mp4) {
            this.room_bg_mp4 = room_bg_mp4;
        }

        public void setRoom_notice(String room_notice) {
            this.room_notice = room_notice;
        }

        public void setRoom_token(String room_token) {
            this.room_token = room_token;
        }

        public void setRoom_type(String room_type) {
            this.room_type = room_type;
        }

        public void setSet_config(SetConfigBean set_config) {
            this.set_config = set_config;
        }

        public void setShare_conf(ShareEntity share_conf) {
            this.share_conf = share_conf;
        }

        public void setShow_corner_expire(String show_corner_expire) {
            this.show_corner_expire = show_corner_expire;
        }

        public void setShow_gift_animation(String show_gift_animation) {
            this.show_gift_animation = show_gift_animation;
        }

        public void setShow_hown_room_manage(String show_hown_room_manage) {
            this.show_hown_room_manage = show_hown_room_manage;
        }

        public void setShow_toast(String show_toast) {
            this.show_toast = show_toast;
        }

        public void setSkid_close_popup(String skid_close_popup) {
            this.skid_close_popup = skid_close_popup;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setToolbar_show_red_list(List<String> toolbar_show_red_list) {
            this.toolbar_show_red_list = toolbar_show_red_list;
        }

        public void setTop_info_sort(List<String> top_info_sort) {
            this.top_info_sort = top_info_sort;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVip_join_content(String vip_join_content) {
            this.vip_join_content = vip_join_content;
        }

        /**
         * Like the other setters, it stores the reference, so a caller that later clears its own
         * list also empties this field.
         */
        public void setWarning_tips(List<String> warning_tips) {
            this.warning_tips = warning_tips;
        }
    }
}
