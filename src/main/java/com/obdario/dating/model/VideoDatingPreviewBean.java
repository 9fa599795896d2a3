/*
 * Groups everything a video preview screen reads into one serializable object: an exit dialog,
 * incentive info reused from VideoDatingHomePageResult, re-record info, top info, video picture
 * and address fields, and warning tips. Most parts are static nested classes defined here, and
 * TopInfo nests further through IncentiveTag, Income and PreviewUserInfo. Reading a leaf value
 * therefore walks a chain of getters, and any link in it may be null. Every leaf is a string,
 * including flag and count values such as show and scroll_count.
 */
package com.obdario.dating.model;

import com.obdario.chat.entity.DialogButton;
import com.obdario.dating.model.result.VideoDatingHomePageResult;

import java.io.Serializable;

public class VideoDatingPreviewBean implements Serializable {
    /**
     * A fixed UID keeps the same stream identifier for the outer class when fields are added or
     * removed. Only the outer class, IncentiveTag, Income, TopInfo and WarningTips declare one.
     * PreviewUserInfo, VideoInfo and ReRecordInfo fall back to a computed UID that changes with
     * their fields. Serializing an instance also writes each non-null object it references, so
     * every referenced type must be serializable as well.
     */
    private static final long serialVersionUID = 1L;
    private DialogButton exit_dialog;
    /**
     * Typed as VideoDatingHomePageResult.IncentiveInfoBean, so this bean shares that nested class
     * with the home page result, and changes to that class affect both.
     */
    private VideoDatingHomePageResult.IncentiveInfoBean incentive_info;
    private ReRecordInfo re_record_info;
    private TopInfo top_info;
    private VideoInfo video_info;
    private WarningTips warning_tips;

    /**
     * Holds a single text value; reached through TopInfo.incentive_tag.
     */
    public static class IncentiveTag implements Serializable {
        private static final long serialVersionUID = 1L;
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Has the same shape as VideoDatingMatchRingBean.ButtonBean (icon, tag, text) but is a
     * distinct type, so the two are not interchangeable.
     */
    public static class Income implements Serializable {
        private static final long serialVersionUID = 1L;
        private String icon;
        private String tag;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Reached only through TopInfo.getUserinfo; holds avatar, nickname and remark strings.
     */
    public static class PreviewUserInfo implements Serializable {
        private String avatar;
        private String nickname;
        private String remark;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemark() {
            return remark;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Collects the top-area values. Three of its fields are objects (incentive_tag, income,
     * userinfo) that may each be null independently. The strings background_music_play, close_tag
     * and show_tags are left for the reader to interpret as flags or tags.
     */
    public static class TopInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String background_music_play;
        private String close_tag;
        private IncentiveTag incentive_tag;
        private Income income;
        private String show_tags;
        private PreviewUserInfo userinfo;

        public String getBackground_music_play() {
            return background_music_play;
        }

        public String getClose_tag() {
            return close_tag;
        }

        public IncentiveTag getIncentive_tag() {
            return incentive_tag;
        }

        public Income getIncome() {
            return income;
        }

        public String getShow_tags() {
            return show_tags;
        }

        public PreviewUserInfo getUserinfo() {
            return userinfo;
        }

        public void setBackground_music_play(String background_music_play) {
            this.background_music_play = background_music_play;
        }

        public void setClose_tag(String close_tag) {
            this.close_tag = close_tag;
        }

        public void setIncentive_tag(IncentiveTag incentive_tag) {
            this.incentive_tag = incentive_tag;
        }

        public void setIncome(Income income) {
            this.income = income;
        }

        public void setShow_tags(String show_tags) {
            this.show_tags = show_tags;
        }

        public void setUserinfo(PreviewUserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }

    /**
     * Holds picture, thumbnail and video address strings for the preview.
     */
    public static class VideoInfo implements Serializable {
        private String thumb_pic_url;
        private String video_pic;
        private String video_url;

        public String getThumb_pic_url() {
            return thumb_pic_url;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setThumb_pic_url(String thumb_pic_url) {
            this.thumb_pic_url = thumb_pic_url;
        }

        public void setVideo_pic(String video_pic) {
            this.video_pic = video_pic;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * tips_popup is a DialogButton object, stored by reference like the other nested parts; the
     * remaining fields are label and toast texts.
     */
    public static class ReRecordInfo implements Serializable {
        private String tag;
        private String text;
        private DialogButton tips_popup;
        private String upload_text;
        private String uploading_button_text;
        private String uploading_toast;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public DialogButton getTips_popup() {
            return tips_popup;
        }

        public String getUpload_text() {
            return upload_text;
        }

        public String getUploading_button_text() {
            return uploading_button_text;
        }

        public String getUploading_toast() {
            return uploading_toast;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTips_popup(DialogButton tips_popup) {
            this.tips_popup = tips_popup;
        }

        public void setUpload_text(String upload_text) {
            this.upload_text = upload_text;
        }

        public void setUploading_button_text(String uploading_button_text) {
            this.uploading_button_text = uploading_button_text;
        }

        public void setUploading_toast(String uploading_toast) {
            this.uploading_toast = uploading_toast;
        }
    }

    /**
     * Shares its name with VideoDatingRecordingDataBean.WarningTips but is a separate class with
     * an extra show field. Imports must pick the right one, and a value of one type cannot be
     * assigned to the other.
     */
    public static class WarningTips implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * scroll_count and scroll_time are strings, so any repeat count or timing derived from
         * them needs a parse by the caller.
         */
        private String scroll_count;
        private String scroll_time;
        private String show;
        private String text;

        public String getScroll_count() {
            return scroll_count;
        }

        public String getScroll_time() {
            return scroll_time;
        }

        public String getShow() {
            return show;
        }

        public String getText() {
            return text;
        }

        public void setScroll_count(String scroll_count) {
            this.scroll_count = scroll_count;
        }

        public void setScroll_time(String scroll_time) {
            this.scroll_time = scroll_time;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * The outer accessors return the held references, so a caller that changes a returned nested
     * object changes this bean's state.
     */
    public DialogButton getExit_dialog() {
        return this.exit_dialog;
    }

    public VideoDatingHomePageResult.IncentiveInfoBean getIncentive_info() {
        return this.incentive_info;
    }

    public ReRecordInfo getRe_record_info() {
        return this.re_record_info;
    }

    public TopInfo getTop_info() {
        return this.top_info;
    }

    public VideoInfo getVideo_info() {
        return this.video_info;
    }

    public WarningTips getWarning_tips() {
        return this.warning_tips;
    }

    public void setExit_dialog(DialogButton exit_dialog) {
        this.exit_dialog = exit_dialog;
    }

    public void setIncentive_info(VideoDatingHomePageResult.IncentiveInfoBean incentive_info) {
        this.incentive_info = incentive_info;
    }

    public void setRe_record_info(ReRecordInfo re_record_info) {
        this.re_record_info = re_record_info;
    }

    public void setTop_info(TopInfo top_info) {
        this.top_info = top_info;
    }

    public void setVideo_info(VideoInfo video_info) {
        this.video_info = video_info;
    }

    public void setWarning_tips(WarningTips warning_tips) {
        this.warning_tips = warning_tips;
    }
}
