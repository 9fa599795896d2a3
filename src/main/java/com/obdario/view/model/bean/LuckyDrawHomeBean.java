/*
 * Holds one lucky-draw home page response as passive data. The outer bean holds a single DataBean.
 * DataBean holds the page's strings, one RuleBean, one InvitePopopBean, three lists of nested
 * beans and one list of plain strings. Nothing here computes or checks a value: every method
 * returns or assigns one field, so reading a field directly and calling its accessor have the same
 * effect. Fields start as null and stay null until set, so readers must check before use. The
 * nested classes are static and Serializable, so a DataBean graph can pass through Java
 * serialization as long as any list elements are serializable too.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 幸运抽奖首页信息
 */
public class LuckyDrawHomeBean extends BaseBean {

    /**
     * Public and also wrapped by getData/setData, and both touch the same reference. A null here
     * means the whole page payload is absent, and getData returns null rather than an empty
     * DataBean.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it keeps no link to a LuckyDrawHomeBean and can be created or serialized
     * on its own. It declares no serialVersionUID, so Java computes one from the class shape.
     * Adding, removing or renaming a field changes that value, and earlier serialized copies then
     * fail to read back with InvalidClassException.
     */
    public static class DataBean implements Serializable{

        public String page_bottom_tips;
        /**
         * Kept as text. Code that treats it as a flag or number has to compare or parse the string
         * itself, and a null means the value was never set.
         */
        public String current_user_in;
        public String prize_bottom_tips;
        public String prize_empty_tips;
        /**
         * A count held as a String, so arithmetic needs parsing first. Integer.parseInt on null,
         * an empty string or text with a separator such as a comma throws NumberFormatException.
         */
        public String user_count;
        public RuleBean rule;
        public String get_code_svga;
        public String machine_img;
        public String ygan_svga;//奖品跳动svga
        /**
         * Stored as opaque text with no ordering or numeric check. Comparing two issues as strings
         * orders them by characters, so "10" sorts before "9".
         */
        public String issue;
        /**
         * Plain String with no parsing or time zone, and its format is whatever was assigned. Any
         * countdown built on it must parse it and handle a null or malformed value.
         */
        public String open_time;
        public String next_issue_tips;
        public String mid_countdown_text;
        public String mid_countdown_icon;
        /**
         * Compared as text, so use equals rather than ==. Two equal strings built separately are
         * different objects, and == between them is false.
         */
        public String status;
        /**
         * A String with no fixed set of values enforced here, so any value, including null, can be
         * stored.
         */
        public String pop_type;
        public String top_big_img;
        public String top_title;
        public String popup_hongbao_img_1;
        public String popup_hongbao_img_2;
        public String popup_img;
        /**
         * Null until set. An empty list and a null list are different states, so loops over it
         * need a null check first.
         */
        public List<String> lunbo_list;
        /**
         * Elements are PrizeListBean, and the list keeps whatever order it was given, since
         * nothing here sorts it.
         */
        public List<PrizeListBean> prize_list;
        public List<OnPrizeListBean> on_prize_list;
        /**
         * Each OnPrizeResBean keeps user_list as one String, not a list, so splitting it into
         * entries is left to the reader.
         */
        public List<OnPrizeResBean> on_prize_res;

        public String share_img_1;
        public String share_img_2;
        public String share_img_3;

        /**
         * Holds its own button_list, so a null here and a null button_list inside it are separate
         * cases to check.
         */
        public InvitePopopBean invite_popop;

        public String getCurrent_user_in() {
            return current_user_in;
        }

        public String getGet_code_svga() {
            return get_code_svga;
        }

        public InvitePopopBean getInvite_popop() {
            return invite_popop;
        }

        public String getIssue() {
            return issue;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or clearing the result changes
         * this DataBean's data too.
         */
        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        public String getMachine_img() {
            return machine_img;
        }

        public String getMid_countdown_icon() {
            return mid_countdown_icon;
        }

        public String getMid_countdown_text() {
            return mid_countdown_text;
        }

        public String getNext_issue_tips() {
            return next_issue_tips;
        }

        public List<OnPrizeListBean> getOn_prize_list() {
            return on_prize_list;
        }

        public List<OnPrizeResBean> getOn_prize_res() {
            return on_prize_res;
        }

        public String getOpen_time() {
            return open_time;
        }

        public String getPage_bottom_tips() {
            return page_bottom_tips;
        }

        public String getPop_type() {
            return pop_type;
        }

        public String getPopup_hongbao_img_1() {
            return popup_hongbao_img_1;
        }

        public String getPopup_hongbao_img_2() {
            return popup_hongbao_img_2;
        }

        public String getPopup_img() {
            return popup_img;
        }

        public String getPrize_bottom_tips() {
            return prize_bottom_tips;
        }

        public String getPrize_empty_tips() {
            return prize_empty_tips;
        }

        public List<PrizeListBean> getPrize_list() {
            return prize_list;
        }

        public RuleBean getRule() {
            return rule;
        }

        public String getShare_img_1() {
            return share_img_1;
        }

        public String getShare_img_2() {
            return share_img_2;
        }

        public String getShare_img_3() {
            return share_img_3;
        }

        public String getStatus() {
            return status;
        }

        public String getTop_big_img() {
            return top_big_img;
        }

        public String getTop_title() {
            return top_title;
        }

        public String getUser_count() {
            return user_count;
        }

        public String getYgan_svga() {
            return ygan_svga;
        }

        public void setCurrent_user_in(String current_user_in) {
            this.current_user_in = current_user_in;
        }

        public void setGet_code_svga(String get_code_svga) {
            this.get_code_svga = get_code_svga;
        }

        public void setInvite_popop(InvitePopopBean invite_popop) {
            this.invite_popop = invite_popop;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up through getLunbo_list.
         */
        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        public void setMachine_img(String machine_img) {
            this.machine_img = machine_img;
        }

        public void setMid_countdown_icon(String mid_countdown_icon) {
            this.mid_countdown_icon = mid_countdown_icon;
        }

        public void setMid_countdown_text(String mid_countdown_text) {
            this.mid_countdown_text = mid_countdown_text;
        }

        public void setNext_issue_tips(String next_issue_tips) {
            this.next_issue_tips = next_issue_tips;
        }

        public void setOn_prize_list(List<OnPrizeListBean> on_prize_list) {
            this.on_prize_list = on_prize_list;
        }

        public void setOn_prize_res(List<OnPrizeResBean> on_prize_res) {
            this.on_prize_res = on_prize_res;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public void setPage_bottom_tips(String page_bottom_tips) {
            this.page_bottom_tips = page_bottom_tips;
        }

        public void setPop_type(String pop_type) {
            this.pop_type = pop_type;
        }

        public void setPopup_hongbao_img_1(String popup_hongbao_img_1) {
            this.popup_hongbao_img_1 = popup_hongbao_img_1;
        }

        public void setPopup_hongbao_img_2(String popup_hongbao_img_2) {
            this.popup_hongbao_img_2 = popup_hongbao_img_2;
        }

        public void setPopup_img(String popup_img) {
            this.popup_img = popup_img;
        }

        public void setPrize_bottom_tips(String prize_bottom_tips) {
            this.prize_bottom_tips = prize_bottom_tips;
        }

        public void setPrize_empty_tips(String prize_empty_tips) {
            this.prize_empty_tips = prize_empty_tips;
        }

        public void setPrize_list(List<PrizeListBean> prize_list) {
            this.prize_list = prize_list;
        }

        public void setRule(RuleBean rule) {
            this.rule = rule;
        }

        public void setShare_img_1(String share_img_1) {
            this.share_img_1 = share_img_1;
        }

        public void setShare_img_2(String share_img_2) {
            this.share_img_2 = share_img_2;
        }

        public void setShare_img_3(String share_img_3) {
            this.share_img_3 = share_img_3;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTop_big_img(String top_big_img) {
            this.top_big_img = top_big_img;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public void setUser_count(String user_count) {
            this.user_count = user_count;
        }

        public void setYgan_svga(String ygan_svga) {
            this.ygan_svga = ygan_svga;
        }

        /**
         * Two String fields linked to the rest of DataBean only by being held in rule; url is not
         * checked or parsed here.
         */
        public static class RuleBean implements Serializable {

            public String title_img;
            public String url;

            public String getTitle_img() {
                return title_img;
            }

            public String getUrl() {
                return url;
            }

            public void setTitle_img(String title_img) {
                this.title_img = title_img;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Describes one prize entry. level and count are Strings, so ordering prizes by level or
         * summing counts needs parsing first; as text, "10" compares below "2".
         */
        public static class PrizeListBean implements Serializable {

            public String image;
            public String name;
            public String level_name;
            public String level;
            public String count;
            public String title;
            public String image_popup;

            public String getCount() {
                return count;
            }

            public String getImage() {
                return image;
            }

            public String getImage_popup() {
                return image_popup;
            }

            public String getLevel() {
                return level;
            }

            public String getLevel_name() {
                return level_name;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setImage_popup(String image_popup) {
                this.image_popup = image_popup;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Holds a code with its prize_level and level_name. Nothing ties prize_level to a
         * PrizeListBean level, so matching the two is a string comparison done by the reader.
         */
        public static class OnPrizeListBean implements Serializable {

            public String prize_level;
            public String code;
            public String level_name;

            public String getCode() {
                return code;
            }

            public String getLevel_name() {
                return level_name;
            }

            public String getPrize_level() {
                return prize_level;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setPrize_level(String prize_level) {
                this.prize_level = prize_level;
            }
        }

        /**
         * maxLength and user_list are both Strings, so any length limit or list split has to be
         * worked out by the reader after parsing.
         */
        public static class OnPrizeResBean implements Serializable {

            public String level_name;
            public String maxLength;
            public String prize_name;
            public String user_list;

            public String getLevel_name() {
                return level_name;
            }

            public String getMaxLength() {
                return maxLength;
            }

            public String getPrize_name() {
                return prize_name;
            }

            public String getUser_list() {
                return user_list;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setMaxLength(String maxLength) {
                this.maxLength = maxLength;
            }

            public void setPrize_name(String prize_name) {
                this.prize_name = prize_name;
            }

            public void setUser_list(String user_list) {
                this.user_list = user_list;
            }
        }

        // 幸运码二维码弹窗信息
        public static class InvitePopopBean implements Serializable{

            public String title;
            public String desc;
            public String code_text;
            /**
             * Elements are ButtonListBean. Java serialization writes list elements, so for the
             * enclosing InvitePopopBean to serialize, ButtonListBean must be Serializable as well.
             */
            public List<ButtonListBean> button_list;

            /**
             * Returns the live list, so changes made through it alter this popup's buttons.
             */
            public List<ButtonListBean> getButton_list() {
                return button_list;
            }

            public String getCode_text() {
                return code_text;
            }

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public void setButton_list(List<ButtonListBean> button_list) {
                this.button_list = button_list;
            }

            public void setCode_text(String code_text) {
                this.code_text = code_text;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

    }
}
