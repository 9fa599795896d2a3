/*
 * Holds the data for one user entry of an audio room as a mutable, serializable value object. It
 * groups identity and profile text, seat and role strings, gold and price figures, display labels,
 * visibility flags, and nested dialog, button, relation and badge objects. Each private field has
 * a getter that returns it unchanged. Every field except gold_prefix also has a setter that
 * overwrites it without checks. No method reads another field, so there is no derived value,
 * shared state or required call order, and a new instance has every field null until it is set.
 */
package com.obdario.audioroom.model;

import com.obdario.chat.entity.DialogButton;
import com.obdario.find.entity.TuhaoEntity;
import com.obdario.find.entity.XingguanEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization of an instance also writes every
 * non-null object it refers to. DialogButton, AudioRoomButtonList, AudioRoomButtonBean,
 * AudioRoomRelationBean, XingguanEntity and TuhaoEntity values held here must therefore be
 * serializable too, or writing the bean throws NotSerializableException.
 */
public class CommonAudioRoomUserBean implements Serializable {

    /**
     * Identifiers such as userid, roomid, applymic_id and guest_id are kept as text. Matching two
     * entries must use equals on the strings, and a null id is never replaced with a default.
     */
    private String userid;
    /**
     * position and rank hold number-like values but are stored as strings. Nothing in this class
     * parses them, so a caller that sorts or compares seats or ranks must convert them itself and
     * handle null, empty or non-numeric text.
     */
    private String position;
    private String position_name;
    /**
     * This field has a getter but no setter, so it only gets a value from code that writes the
     * field directly, such as deserialization. Otherwise getGold_prefix returns null.
     */
    private String gold_prefix;
    private String roomid;
    private String rank;
    /**
     * age is also text, so "18" and "018" are different values here, and no range is enforced.
     */
    private String age;
    private String desc;
    private String gender;
    private String avatar;
    private String avatar_frame_image;
    /**
     * status, role and iscontrol are flag-like strings with no value set defined or enforced in
     * this class. Each reader decides what a given value means.
     */
    private String status;
    private String role;
    private String iscontrol;
    /**
     * gold, gold_num, gold_desc and pk_gold_num are separate fields. Setting one never updates the
     * others, so a caller that changes an amount must also set any matching description itself.
     */
    private String gold;
    private String gold_num;
    private String gold_desc;
    private String nobility_level;
    private String tag;
    private String nickname;
    private String applymic_id;
    /**
     * The list is held by reference: the getter returns the stored list itself and the setter
     * keeps the caller's list as given. Adding to or clearing a list obtained from getButton_list
     * therefore changes this bean. The field is null, not empty, until it is set.
     */
    private List<AudioRoomButtonList> button_list;
    /**
     * dialog_popup, pup and first_click_dialog share the DialogButton type but are independent
     * fields, so setting one leaves the other two unchanged.
     */
    private DialogButton dialog_popup;
    private DialogButton pup;
    private String guest_id;
    private String guest_label;
    private String username;
    private String rolename;
    private String live_invisible; // 半透明
    private String audioroom_invisible; // 客户端 隐藏半透明
    private String intimate_mike_label;
    private String contribution_invisible; // 判断是否显示礼物
    private String show_anonymous; // 是否展示“匿名”按钮
    private String anonymous;

    /**
     * dialog is an AudioRoomButtonBean, not a DialogButton, so it cannot be passed where the
     * DialogButton fields are expected.
     */
    private AudioRoomButtonBean dialog;
    private String info_desc;

    /**
     * label_text through button_tag are unrelated strings as far as this class goes. For example,
     * setting is_order does not change price, times or time_desc.
     */
    private String label_text;
    private String label_type;
    private String is_order;
    private String price;
    private String times;
    private String time_desc;
    private String button_text;
    private String button_tag;

    /**
     * Like button_list, this list reference is shared with whoever set it or read it. A null value
     * means it was never set, not that it is empty.
     */
    private List<AudioRoomRelationBean> auction_relation_list;
    private DialogButton first_click_dialog;

    private String price_desc;
    private String mike_desc;

    private String gift_label_text;
    private String user_label;
    private String my_label;
    private String compere_label;
    private String mike_position_label;
    private String field_control_label;
    private String empty_text;

    /**
     * vad_svga and vad_svga_new are stored side by side, and neither falls back to the other. A
     * reader that wants one when the other is null must apply that order itself.
     */
    private String vad_svga;
    private String vad_svga_new;
    private String pk_gold_num;

    /**
     * The badge objects are held by reference, so mutating the object returned by getXingguang or
     * getTuhao changes what this bean holds.
     */
    private XingguanEntity xingguang;
    private TuhaoEntity tuhao;
    /**
     * mike_status is separate from status, and setting either one leaves the other unchanged.
     */
    private String mike_status;
    private String title_task_icon;
    private String avatar_frame_image_anim;

    public String getMike_status() {
        return mike_status;
    }

    public void setMike_status(String mike_status) {
        this.mike_status = mike_status;
    }

    /**
     * Returns userid exactly as stored. It is null if never set, and no trimming or defaulting is
     * applied.
     */
    public String getUserid() {
        return userid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getGold_prefix() {
        return gold_prefix;
    }

    /**
     * Like every setter in this class, it accepts null or empty text and overwrites the previous
     * value with no checks.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIscontrol() {
        return iscontrol;
    }

    public void setIscontrol(String iscontrol) {
        this.iscontrol = iscontrol;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGold_num() {
        return gold_num;
    }

    public void setGold_num(String gold_num) {
        this.gold_num = gold_num;
    }

    public String getGold_desc() {
        return gold_desc;
    }

    public void setGold_desc(String gold_desc) {
        this.gold_desc = gold_desc;
    }

    public String getApplymic_id() {
        return applymic_id;
    }

    public void setApplymic_id(String applymic_id) {
        this.applymic_id = applymic_id;
    }

    /**
     * Returns the live list, not a copy, so callers that only need to read it should not modify
     * it.
     */
    public List<AudioRoomButtonList> getButton_list() {
        return button_list;
    }

    public void setButton_list(List<AudioRoomButtonList> button_list) {
        this.button_list = button_list;
    }

    public DialogButton getDialog_popup() {
        return dialog_popup;
    }

    public void setDialog_popup(DialogButton dialog_popup) {
        this.dialog_popup = dialog_popup;
    }

    public DialogButton getPup() {
        return pup;
    }

    public void setPup(DialogButton pup) {
        this.pup = pup;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getGuest_label() {
        return guest_label;
    }

    public void setGuest_label(String guest_label) {
        this.guest_label = guest_label;
    }

    public String getGift_label_text() {
        return gift_label_text;
    }

    public void setGift_label_text(String gift_label_text) {
        this.gift_label_text = gift_label_text;
    }

    public String getUser_label() {
        return user_label;
    }

    public void setUser_label(String user_label) {
        this.user_label = user_label;
    }

    public String getMy_label() {
        return my_label;
    }

    public void setMy_label(String my_label) {
        this.my_label = my_label;
    }

    public String getCompere_label() {
        return compere_label;
    }

    public void setCompere_label(String compere_label) {
        this.compere_label = compere_label;
    }

    public String getMike_position_label() {
        return mike_position_label;
    }

    public void setMike_position_label(String mike_position_label) {
        this.mike_position_label = mike_position_label;
    }

    public String getField_control_label() {
        return field_control_label;
    }

    public void setField_control_label(String field_control_label) {
        this.field_control_label = field_control_label;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public String getMike_desc() {
        return mike_desc;
    }

    public void setMike_desc(String mike_desc) {
        this.mike_desc = mike_desc;
    }

    public AudioRoomButtonBean getDialog() {
        return dialog;
    }

    public void setDialog(AudioRoomButtonBean dialog) {
        this.dialog = dialog;
    }

    public String getInfo_desc() {
        return info_desc;
    }

    public void setInfo_desc(String info_desc) {
        this.info_desc = info_desc;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLabel_type() {
        return label_type;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public String getIs_order() {
        return is_order;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    /**
     * The value is never converted to a boolean here. A visibility check has to compare the raw
     * text itself and treat null as a separate case.
     */
    public String getLive_invisible() {
        return live_invisible;
    }

    public void setLive_invisible(String live_invisible) {
        this.live_invisible = live_invisible;
    }
    /**
     * audioroom_invisible and live_invisible are read independently, and neither getter consults
     * the other field.
     */
    public String getAudioroom_invisible() {
        return audioroom_invisible;
    }

    public void setAudioroom_invisible(String audioroom_invisible) {
        this.audioroom_invisible = audioroom_invisible;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }

    public String getVad_svga() {
        return vad_svga;
    }

    public void setVad_svga(String vad_svga) {
        this.vad_svga = vad_svga;
    }

    public List<AudioRoomRelationBean> getAuction_relation_list() {
        return auction_relation_list;
    }

    public void setAuction_relation_list(List<AudioRoomRelationBean> auction_relation_list) {
        this.auction_relation_list = auction_relation_list;
    }

    public String getIntimate_mike_label() {
        return intimate_mike_label;
    }

    public void setIntimate_mike_label(String intimate_mike_label) {
        this.intimate_mike_label = intimate_mike_label;
    }

    public DialogButton getFirst_click_dialog() {
        return first_click_dialog;
    }

    public void setFirst_click_dialog(DialogButton first_click_dialog) {
        this.first_click_dialog = first_click_dialog;
    }

    /**
     * Returned as raw text. Whether the gift display is shown depends entirely on how the caller
     * interprets this string.
     */
    public String getContribution_invisible() {
        return contribution_invisible;
    }

    public void setContribution_invisible(String contribution_invisible) {
        this.contribution_invisible = contribution_invisible;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVad_svga_new() {
        return vad_svga_new;
    }

    public void setVad_svga_new(String vad_svga_new) {
        this.vad_svga_new = vad_svga_new;
    }

    /**
     * show_anonymous and anonymous are independent. Setting one does not imply or change the
     * other.
     */
    public String getShow_anonymous() {
        return show_anonymous;
    }

    public void setShow_anonymous(String show_anonymous) {
        this.show_anonymous = show_anonymous;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getPk_gold_num() {
        return pk_gold_num;
    }

    public void setPk_gold_num(String pk_gold_num) {
        this.pk_gold_num = pk_gold_num;
    }

    /**
     * Returns the nested object itself, so a null result means no badge data was set.
     */
    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public TuhaoEntity getTuhao() {
        return tuhao;
    }

    public void setTuhao(TuhaoEntity tuhao) {
        this.tuhao = tuhao;
    }

    public String getTitle_task_icon() {
        return title_task_icon;
    }

    public void setTitle_task_icon(String title_task_icon) {
        this.title_task_icon = title_task_icon;
    }

    /**
     * avatar_frame_image_anim is kept apart from avatar_frame_image. Both can be set at once, and
     * this class does not prefer either one.
     */
    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }
}
