/*
 * Holds a relationship page response whose fields sit directly on the outer class rather than
 * inside a data wrapper. It carries title strings, two right-top entries, a single conceal_top
 * plus a conceal_list, a default_info block, a bottom button, rank and top info, a set_info block
 * of key/name/value rows and a relation_label_map list. Every nested class is static and
 * Serializable, and every accessor only stores or returns its field. The accessors are not in
 * field order, since setConceal_top sits after the optimize_list accessors.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Each field here is null until its setter runs, and no getter supplies a default.
 */
public class AudioRoomSaleRelationshipResult extends CommonTagBean {

    /**
     * The title fields are stored as separate strings. Nothing here joins them, so any combined
     * title is built by the reader.
     */
    private String title_image;

    private String title_before_text;

    private String title_after_text;

    private String title_other;

    private String right_top_icon;

    private String hint_tips_text;

    /**
     * Typed as String, not List, so it holds text and not a collection.
     */
    private String optimize_list;
    /**
     * Plain text with no format check at the point of setting.
     */
    private String rule_url;
    /**
     * Both right-top fields use RightTopOtherBean, so each carries its own icon, tag and name. The
     * field name right_top_ta is kept as it stands.
     */
    private RightTopOtherBean right_top_other;
    private RightTopOtherBean right_top_ta;

    /**
     * A single entry held apart from conceal_list. Nothing checks whether it also appears in the
     * list.
     */
    private LiveAudioRoomSaleRelationshipBean conceal_top;
    /**
     * Stored and returned as the same reference, with no copy made.
     */
    private List<LiveAudioRoomSaleRelationshipBean> conceal_list;

    /**
     * A separate block with its own image, text and one button. Nothing here decides when it is
     * used instead of the lists.
     */
    private DefaultInfoBean default_info;

    private BottomButtonBean bottom_button;

    private RankInfoBean rank_info;

    private SetInfoBean set_info;

    private TopInfoBean top_info;

    /**
     * A List, not a Map, despite its name. Each RelationTypeBean carries its own key, and
     * duplicate keys are not prevented.
     */
    private List<RelationTypeBean> relation_label_map;


    public String getTitle_image() {
        return title_image;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }

    public String getTitle_before_text() {
        return title_before_text;
    }

    public void setTitle_before_text(String title_before_text) {
        this.title_before_text = title_before_text;
    }

    public String getTitle_after_text() {
        return title_after_text;
    }

    public void setTitle_after_text(String title_after_text) {
        this.title_after_text = title_after_text;
    }

    public String getTitle_other() {
        return title_other;
    }

    public void setTitle_other(String title_other) {
        this.title_other = title_other;
    }

    public String getRight_top_icon() {
        return right_top_icon;
    }

    public void setRight_top_icon(String right_top_icon) {
        this.right_top_icon = right_top_icon;
    }

    public String getHint_tips_text() {
        return hint_tips_text;
    }

    public void setHint_tips_text(String hint_tips_text) {
        this.hint_tips_text = hint_tips_text;
    }

    public RightTopOtherBean getRight_top_other() {
        return right_top_other;
    }

    public void setRight_top_other(RightTopOtherBean right_top_other) {
        this.right_top_other = right_top_other;
    }

    public RightTopOtherBean getRight_top_ta() {
        return right_top_ta;
    }

    public void setRight_top_ta(RightTopOtherBean right_top_ta) {
        this.right_top_ta = right_top_ta;
    }

    public LiveAudioRoomSaleRelationshipBean getConceal_top() {
        return conceal_top;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public String getOptimize_list() {
        return optimize_list;
    }

    public void setOptimize_list(String optimize_list) {
        this.optimize_list = optimize_list;
    }

    public void setConceal_top(LiveAudioRoomSaleRelationshipBean conceal_top) {
        this.conceal_top = conceal_top;
    }

    public List<LiveAudioRoomSaleRelationshipBean> getConceal_list() {
        return conceal_list;
    }

    public void setConceal_list(List<LiveAudioRoomSaleRelationshipBean> conceal_list) {
        this.conceal_list = conceal_list;
    }

    public DefaultInfoBean getDefault_info() {
        return default_info;
    }

    public void setDefault_info(DefaultInfoBean default_info) {
        this.default_info = default_info;
    }

    public BottomButtonBean getBottom_button() {
        return bottom_button;
    }

    public void setBottom_button(BottomButtonBean bottom_button) {
        this.bottom_button = bottom_button;
    }

    public RankInfoBean getRank_info() {
        return rank_info;
    }

    public void setRank_info(RankInfoBean rank_info) {
        this.rank_info = rank_info;
    }

    public SetInfoBean getSet_info() {
        return set_info;
    }

    public void setSet_info(SetInfoBean set_info) {
        this.set_info = set_info;
    }

    public TopInfoBean getTop_info() {
        return top_info;
    }

    public void setTop_info(TopInfoBean top_info) {
        this.top_info = top_info;
    }

    public List<RelationTypeBean> getRelation_label_map() {
        return relation_label_map;
    }

    public void setRelation_label_map(List<RelationTypeBean> relation_label_map) {
        this.relation_label_map = relation_label_map;
    }

    /**
     * Holds an icon, tag and name. It is used for both right_top_other and right_top_ta.
     */
    public static class RightTopOtherBean implements Serializable{
        private String icon;
        private String tag;
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds an image, a text and one AudioRoomButtonList, unlike the button_list of
     * AudioRoomSaleCheckEndResult, which holds many.
     */
    public static class DefaultInfoBean implements Serializable{
        private String image;
        private String text;
        private AudioRoomButtonList button;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public AudioRoomButtonList getButton() {
            return button;
        }

        public void setButton(AudioRoomButtonList button) {
            this.button = button;
        }
    }

    /**
     * A tag and a text, each set separately with no link checked between them.
     */
    public static class BottomButtonBean implements Serializable{
        private String tag;
        private String text;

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
    }

    /**
     * A tag, icon and title for a rank entry, all plain strings.
     */
    public static class RankInfoBean implements Serializable{
        private String tag;
        private String icon;
        private String title;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A title, a desc and a list of SetInfoListBean rows. The list reference is kept as given.
     */
    public static class SetInfoBean implements Serializable{
        private String desc;
        private String title;
        private List<SetInfoListBean> list;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<SetInfoListBean> getList() {
            return list;
        }

        public void setList(List<SetInfoListBean> list) {
            this.list = list;
        }

    }

    /**
     * One key, name and value row. All three are strings, and nothing ensures keys are unique
     * within SetInfoBean.list.
     */
    public static class SetInfoListBean implements Serializable{
        private String name;
        private String value;
        private String key;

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

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Avatar data with two frame fields. Both frame fields are held separately, and neither falls
     * back to the other when null.
     */
    public static class TopInfoBean implements Serializable{
        private String avatar;
        private String tag;
        private String relation_icon;
        private String desc;
        private String avatar_frame_image;
        private String avatar_frame_image_anim;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getRelation_icon() {
            return relation_icon;
        }

        public void setRelation_icon(String relation_icon) {
            this.relation_icon = relation_icon;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public void setAvatar_frame_image(String avatar_frame_image) {
            this.avatar_frame_image = avatar_frame_image;
        }

        public String getAvatar_frame_image_anim() {
            return avatar_frame_image_anim;
        }

        public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
            this.avatar_frame_image_anim = avatar_frame_image_anim;
        }
    }

    /**
     * One element of relation_label_map. Its count and selected values are strings.
     */
    public static class RelationTypeBean implements Serializable{
        private String key;
        /**
         * A string, so any numeric display or sum needs parsing by the caller.
         */
        private String count;
        private String name;
        private String name_desc;
        /**
         * Nothing here limits how many entries in relation_label_map have this set.
         */
        private String selected;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName_desc() {
            return name_desc;
        }

        public void setName_desc(String name_desc) {
            this.name_desc = name_desc;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
