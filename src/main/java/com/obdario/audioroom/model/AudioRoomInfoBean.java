/*
 * Holds one snapshot of a room's display state as plain mutable fields: strings, nested beans, and
 * lists of users, ranks and activities, each with a matching getter and setter. No method here
 * validates, copies or derives data except getNowGame, which picks between the two game fields.
 * Nested static classes group the smaller sets of strings used for the mic-apply prompt, guest
 * operation buttons, middle buttons, the room notice and the top-left badge. Every field starts
 * null and stays null until its setter runs, so readers must null-check each value before use.
 */
package com.obdario.audioroom.model;

import com.obdario.ad.entity.ActivityBean;
import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.game.model.GameAudioRoomBean;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.marry.bean.MarrySetLiveBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization fails with NotSerializableException if any non-null, non-transient field
 * holds an object that is not serializable, so the nested classes below implement Serializable to
 * let an instance of this bean be written out whole.
 */
public class AudioRoomInfoBean implements Serializable {

    /**
     * Kept as text rather than a number or enum, so checks must use equals on the string and
     * handle null, since nothing here assigns a default.
     */
    private String                                 status;
    private AudioRoomGuestInfoBean                 guest_info;
    /**
     * Lists are stored and returned by reference: the setter keeps the caller's list and the
     * getter hands back that same list, so an edit made through any holder is seen by every other
     * holder of this bean.
     */
    private List<AudioRoomRelationBean>            auction_relation_list;
    private String                                 compere_text;
    private String                                 control_text;
    private AudioRoomSaleHelpBean                  game_rank;
    private AudioRoomSaleHelpBean                  relation_rank;
    private String                                 presenter_refresh;
    private GuestOperateBean                       guest_operate;
    /**
     * Same type as guest_operate, but the two fields are independent objects; setting one leaves
     * the other unchanged.
     */
    private GuestOperateBean                       queue_guest;
    private CommonAudioRoomUserBean                intimate_mike;
    private CommonAudioRoomUserBean                auctioneer_userinfo;
    private CommonAudioRoomUserBean                compere_userinfo;
    /**
     * Like every list here, this may be null rather than empty when nothing was set, so iterate
     * only after a null check.
     */
    private List<CommonAudioRoomUserBean>          bidder_list;
    private List<CommonAudioRoomUserBean>          mike_userlist;
    /**
     * User ids are kept as strings, so a membership test must compare with equals against an id in
     * the same string form.
     */
    private List<String>                           apply_guest_userids;
    private WaitGuestBean                          wait_guest;
    private String                                 self_bidder;
    private String                                 visitant_remark;
    private NoticeBean                             room_notice;
    private AudioRoomSaleHelpBean                  play_method;
    private ApplyMikeInfo                          apply_mike_info;
    private AudioRoomEmperorBean                   emperor_info;
    /**
     * This is a different type from the three MiddleButtonBean fields below, so code that reads
     * one kind of middle button cannot take the other.
     */
    private AudioRoomSaleAuctionResult.DataBean    bidder_middle_button;
    /**
     * Three separate button slots of the same type; each may be null on its own, and filling one
     * does not fill the others.
     */
    private MiddleButtonBean                       middle_button;
    private MiddleButtonBean                       middle_button_new;
    private MiddleButtonBean                       middle_button_right;
    /**
     * Holds LiveUsersEntity items, while bidder_list and mike_userlist hold
     * CommonAudioRoomUserBean, so entries cannot be moved between these lists without converting
     * them.
     */
    private List<LiveUsersEntity>                  userlist;
    private String                                  send_emperor_message;
    private List<ActivityBean>activity_list_new;    // 活动
    private AudioRoomPkData pk_data;
    private AudioRoomPriceIncrease price_increase;
    private AudioRoomMedalInfoBean medal_info;
    /**
     * A flag held as a String rather than a boolean; any test must compare the text and treat null
     * as unset.
     */
    private String wait_scroll_enable;
    /**
     * Both game fields share one type; getNowGame below decides which of them callers see.
     */
    private GameAudioRoomBean game_info;
    private GameAudioRoomBean luk_game_info;


    /**
     * Both buttons reuse the nested BottomConfigBean of MarrySetLiveBean, so a change to that
     * class changes what these two fields hold and how they serialize.
     */
    private MarrySetLiveBean.BottomConfigBean pk_button;
    private MarrySetLiveBean.BottomConfigBean payment_button;
    private TopLeftBean                top_left;
    private String                                      game_button;
    private AdLiveEntity                                redpacket_info;     // 红包活动

    /**
     * Unlike most fields, this one is declared apart from the others, but it is read and written
     * the same way, through the pair of accessors at the end of the accessor list.
     */
    private AudioRoomLevelValueBean                     contribution;

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this bean.
     */
    public List<ActivityBean> getActivity_list_new() {
        return activity_list_new;
    }

    public void setActivity_list_new(List<ActivityBean> activity_list_new) {
        this.activity_list_new = activity_list_new;
    }

    public List<String> getApply_guest_userids() {
        return apply_guest_userids;
    }

    public void setApply_guest_userids(List<String> apply_guest_userids) {
        this.apply_guest_userids = apply_guest_userids;
    }

    public ApplyMikeInfo getApply_mike_info() {
        return apply_mike_info;
    }

    public void setApply_mike_info(ApplyMikeInfo apply_mike_info) {
        this.apply_mike_info = apply_mike_info;
    }

    public List<AudioRoomRelationBean> getAuction_relation_list() {
        return auction_relation_list;
    }

    public void setAuction_relation_list(List<AudioRoomRelationBean> auction_relation_list) {
        this.auction_relation_list = auction_relation_list;
    }

    public CommonAudioRoomUserBean getAuctioneer_userinfo() {
        return auctioneer_userinfo;
    }

    public void setAuctioneer_userinfo(CommonAudioRoomUserBean auctioneer_userinfo) {
        this.auctioneer_userinfo = auctioneer_userinfo;
    }

    public List<CommonAudioRoomUserBean> getBidder_list() {
        return bidder_list;
    }

    public void setBidder_list(List<CommonAudioRoomUserBean> bidder_list) {
        this.bidder_list = bidder_list;
    }

    public AudioRoomSaleAuctionResult.DataBean getBidder_middle_button() {
        return bidder_middle_button;
    }

    public void setBidder_middle_button(AudioRoomSaleAuctionResult.DataBean bidder_middle_button) {
        this.bidder_middle_button = bidder_middle_button;
    }

    /**
     * String accessors return exactly what was set, including null or an empty string; no trimming
     * or default is applied.
     */
    public String getCompere_text() {
        return compere_text;
    }

    public void setCompere_text(String compere_text) {
        this.compere_text = compere_text;
    }

    public CommonAudioRoomUserBean getCompere_userinfo() {
        return compere_userinfo;
    }

    public void setCompere_userinfo(CommonAudioRoomUserBean compere_userinfo) {
        this.compere_userinfo = compere_userinfo;
    }

    public String getControl_text() {
        return control_text;
    }

    public void setControl_text(String control_text) {
        this.control_text = control_text;
    }

    public AudioRoomEmperorBean getEmperor_info() {
        return emperor_info;
    }

    public void setEmperor_info(AudioRoomEmperorBean emperor_info) {
        this.emperor_info = emperor_info;
    }

    public AudioRoomSaleHelpBean getGame_rank() {
        return game_rank;
    }

    public void setGame_rank(AudioRoomSaleHelpBean game_rank) {
        this.game_rank = game_rank;
    }

    public AudioRoomGuestInfoBean getGuest_info() {
        return guest_info;
    }

    public void setGuest_info(AudioRoomGuestInfoBean guest_info) {
        this.guest_info = guest_info;
    }

    public GuestOperateBean getGuest_operate() {
        return guest_operate;
    }

    public void setGuest_operate(GuestOperateBean guest_operate) {
        this.guest_operate = guest_operate;
    }

    public CommonAudioRoomUserBean getIntimate_mike() {
        return intimate_mike;
    }

    public void setIntimate_mike(CommonAudioRoomUserBean intimate_mike) {
        this.intimate_mike = intimate_mike;
    }

    public MiddleButtonBean getMiddle_button() {
        return middle_button;
    }

    public void setMiddle_button(MiddleButtonBean middle_button) {
        this.middle_button = middle_button;
    }

    public MiddleButtonBean getMiddle_button_new() {
        return middle_button_new;
    }

    public void setMiddle_button_new(MiddleButtonBean middle_button_new) {
        this.middle_button_new = middle_button_new;
    }

    public MiddleButtonBean getMiddle_button_right() {
        return middle_button_right;
    }

    public void setMiddle_button_right(MiddleButtonBean middle_button_right) {
        this.middle_button_right = middle_button_right;
    }

    public List<CommonAudioRoomUserBean> getMike_userlist() {
        return mike_userlist;
    }

    public void setMike_userlist(List<CommonAudioRoomUserBean> mike_userlist) {
        this.mike_userlist = mike_userlist;
    }

    public String getPresenter_refresh() {
        return presenter_refresh;
    }

    public void setPresenter_refresh(String presenter_refresh) {
        this.presenter_refresh = presenter_refresh;
    }

    public GuestOperateBean getQueue_guest() {
        return queue_guest;
    }

    public void setQueue_guest(GuestOperateBean queue_guest) {
        this.queue_guest = queue_guest;
    }

    public AudioRoomSaleHelpBean getRelation_rank() {
        return relation_rank;
    }

    public void setRelation_rank(AudioRoomSaleHelpBean relation_rank) {
        this.relation_rank = relation_rank;
    }

    public NoticeBean getRoom_notice() {
        return room_notice;
    }

    public void setRoom_notice(NoticeBean room_notice) {
        this.room_notice = room_notice;
    }

    public String getSelf_bidder() {
        return self_bidder;
    }

    public void setSelf_bidder(String self_bidder) {
        this.self_bidder = self_bidder;
    }

    public String getSend_emperor_message() {
        return send_emperor_message;
    }

    public void setSend_emperor_message(String send_emperor_message) {
        this.send_emperor_message = send_emperor_message;
    }

    /**
     * Returns the raw status text; callers comparing it should use equals and expect null when the
     * field was never set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LiveUsersEntity> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<LiveUsersEntity> userlist) {
        this.userlist = userlist;
    }

    public String getVisitant_remark() {
        return visitant_remark;
    }

    public void setVisitant_remark(String visitant_remark) {
        this.visitant_remark = visitant_remark;
    }

    public WaitGuestBean getWait_guest() {
        return wait_guest;
    }

    public void setWait_guest(WaitGuestBean wait_guest) {
        this.wait_guest = wait_guest;
    }

    public AudioRoomPkData getPk_data() {
        return pk_data;
    }

    public void setPk_data(AudioRoomPkData pk_data) {
        this.pk_data = pk_data;
    }

    public AudioRoomPriceIncrease getPrice_increase() {
        return price_increase;
    }

    public void setPrice_increase(AudioRoomPriceIncrease price_increase) {
        this.price_increase = price_increase;
    }

    public AudioRoomMedalInfoBean getMedal_info() {
        return medal_info;
    }

    public void setMedal_info(AudioRoomMedalInfoBean medal_info) {
        this.medal_info = medal_info;
    }

    /**
     * Returns the flag as raw text; turning it into a boolean is left to the caller, who must also
     * decide what null means.
     */
    public String getWait_scroll_enable() {
        return wait_scroll_enable;
    }

    public void setWait_scroll_enable(String wait_scroll_enable) {
        this.wait_scroll_enable = wait_scroll_enable;
    }

    public MarrySetLiveBean.BottomConfigBean getPk_button() {
        return pk_button;
    }

    public void setPk_button(MarrySetLiveBean.BottomConfigBean pk_button) {
        this.pk_button = pk_button;
    }

    public MarrySetLiveBean.BottomConfigBean getPayment_button() {
        return payment_button;
    }

    public void setPayment_button(MarrySetLiveBean.BottomConfigBean payment_button) {
        this.payment_button = payment_button;
    }

    public AudioRoomSaleHelpBean getPlay_method() {
        return play_method;
    }

    public void setPlay_method(AudioRoomSaleHelpBean play_method) {
        this.play_method = play_method;
    }

    public TopLeftBean getTop_left() {
        return top_left;
    }

    public void setTop_left(TopLeftBean top_left) {
        this.top_left = top_left;
    }

    public GameAudioRoomBean getGame_info() {
        return game_info;
    }

    public void setGame_info(GameAudioRoomBean game_info) {
        this.game_info = game_info;
    }

    public GameAudioRoomBean getLuk_game_info() {
        return luk_game_info;
    }

    public void setLuk_game_info(GameAudioRoomBean luk_game_info) {
        this.luk_game_info = luk_game_info;
    }

    /**
     * Prefers game_info and falls back to luk_game_info only when game_info is null. With
     * game_info set, it is returned even if luk_game_info is also set; with game_info null and
     * luk_game_info set, luk_game_info is returned; with both null, the result is null, so callers
     * must still check it.
     */
    public GameAudioRoomBean getNowGame() {
        return game_info == null ? luk_game_info : game_info;
    }

    public String getGame_button() {
        return game_button;
    }

    public void setGame_button(String game_button) {
        this.game_button = game_button;
    }

    public AdLiveEntity getRedpacket_info() {
        return redpacket_info;
    }

    public void setRedpacket_info(AdLiveEntity redpacket_info) {
        this.redpacket_info = redpacket_info;
    }

    public AudioRoomLevelValueBean getContribution() {
        return contribution;
    }

    public void setContribution(AudioRoomLevelValueBean contribution) {
        this.contribution = contribution;
    }

    /**
     * Two strings for the apply prompt; both start null and are set only through their setters.
     */
    public static class ApplyMikeInfo implements Serializable{

        private String apply_text;

        /**
         * Kept as text even when it carries a position, so a caller needing an index must parse it
         * and handle null or non-numeric values, for which Integer.parseInt throws
         * NumberFormatException.
         */
        private String apply_position;


        public String getApply_position() {
            return apply_position;
        }

        public void setApply_position(String apply_position) {
            this.apply_position = apply_position;
        }

        public String getApply_text() {
            return apply_text;
        }

        public void setApply_text(String apply_text) {
            this.apply_text = apply_text;
        }
    }
    /**
     * Five strings describing one guest-operation button; show_new is a flag held as text, so
     * checks must compare strings rather than test a boolean.
     */
    public static class GuestOperateBean implements Serializable {

        private String show_new;
        private String tag;
        private String text;
        private String icon_new;
        private String text_icon;

        public String getIcon_new() {
            return icon_new;
        }

        public void setIcon_new(String icon_new) {
            this.icon_new = icon_new;
        }

        public String getShow_new() {
            return show_new;
        }

        public void setShow_new(String show_new) {
            this.show_new = show_new;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText_icon() {
            return text_icon;
        }

        public void setText_icon(String text_icon) {
            this.text_icon = text_icon;
        }
    }

    /**
     * Keeps icon and icon_new side by side; either may be null on its own, so a caller choosing
     * between them must check the one it reads.
     */
    public static class MiddleButtonBean implements Serializable {

        private String icon_new;
        private String tag;
        private String icon;
        private String show_new;

        public String getShow_new() {
            return show_new;
        }

        public void setShow_new(String show_new) {
            this.show_new = show_new;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon_new() {
            return icon_new;
        }

        public void setIcon_new(String icon_new) {
            this.icon_new = icon_new;
        }
    }

    /**
     * Eight string fields whose declarations are spread among the accessors; where a field is
     * declared in the class body does not change how it is read or written.
     */
    public static class NoticeBean implements Serializable {

        private String button;
        private String default_text;

        /**
         * A limit held as text; code that needs it as a number must parse it and handle null or
         * non-numeric text, for which Integer.parseInt throws NumberFormatException.
         */
        private String limit_max;

        public String getLimit_max() {
            return limit_max;
        }

        public void setLimit_max(String limit_max) {
            this.limit_max = limit_max;
        }

        /**
         * Stored separately from button, so setting one leaves the other null until it too is set.
         */
        private String empty_button;

        public String getEmpty_button() {
            return empty_button;
        }

        public void setEmpty_button(String empty_button) {
            this.empty_button = empty_button;
        }

        private String icon;
        private String notice;
        private String title;
        private String notice_title;

        public String getNotice_title() {
            return notice_title;
        }

        public void setNotice_title(String notice_title) {
            this.notice_title = notice_title;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
     * Five strings for the top-left badge, all null until set.
     */
    public static class TopLeftBean implements Serializable {

        /**
         * A count held as text, such as "12"; arithmetic on it needs parsing, and count_desc is a
         * separate string that is not derived from it.
         */
        private String count;
        private String count_desc;
        private String frame_icon;
        private String icon;
        private String title;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCount_desc() {
            return count_desc;
        }

        public void setCount_desc(String count_desc) {
            this.count_desc = count_desc;
        }

        public String getFrame_icon() {
            return frame_icon;
        }

        public void setFrame_icon(String frame_icon) {
            this.frame_icon = frame_icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
