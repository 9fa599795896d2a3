/*
 * Holds one snapshot of mic management data as a tree of plain value holders: the outer bean
 * groups an apply-mic section, a mic-position section, a mic mode and a tab list, plus two
 * CommonAudioRoomEmptyBean fields next to the apply and position sections. Each nested class is
 * static, so it can be created on its own without an outer instance. Every accessor here simply
 * stores or returns the reference it was given. Both user lists hold CommonAudioRoomUserBean
 * entries, and nothing here checks their contents or size.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, and each nested class declared below does too, because Java
 * serialization walks every non-transient field. For writing this bean to succeed, the referenced
 * CommonAudioRoomEmptyBean and CommonAudioRoomUserBean objects must be serializable as well.
 */
public class AudioRoomMicManagerBean implements Serializable {
    private ApplyMic applymic;
    /**
     * The two empty fields are separate fields of the same type, so the apply section and the
     * position section can each carry their own empty-state object. Either one stays null if it is
     * never set.
     */
    private CommonAudioRoomEmptyBean empty_applymic;
    private CommonAudioRoomEmptyBean empty_mike_position;
    private MikeModel mike_model;
    private MikePosition mike_position;
    /**
     * The getter returns the same list reference that the setter received, with no copy. Edits
     * made through the getter therefore change this bean's state.
     */
    private List<TabList> tab_list;

    public ApplyMic getApplymic() {
        return applymic;
    }

    public CommonAudioRoomEmptyBean getEmpty_applymic() {
        return empty_applymic;
    }

    public CommonAudioRoomEmptyBean getEmpty_mike_position() {
        return empty_mike_position;
    }

    public MikeModel getMike_model() {
        return mike_model;
    }

    public MikePosition getMike_position() {
        return mike_position;
    }

    public List<TabList> getTab_list() {
        return tab_list;
    }

    public void setApplymic(ApplyMic applymic) {
        this.applymic = applymic;
    }

    public void setEmpty_applymic(CommonAudioRoomEmptyBean empty_applymic) {
        this.empty_applymic = empty_applymic;
    }

    public void setEmpty_mike_position(CommonAudioRoomEmptyBean empty_mike_position) {
        this.empty_mike_position = empty_mike_position;
    }

    public void setMike_model(MikeModel mike_model) {
        this.mike_model = mike_model;
    }

    public void setMike_position(MikePosition mike_position) {
        this.mike_position = mike_position;
    }

    public void setTab_list(List<TabList> tab_list) {
        this.tab_list = tab_list;
    }

    /**
     * Pairs left and right titles with a list of RightFilterList key/name entries and a user list.
     * The filters and the users are held independently, and no filtering is applied here.
     */
    public static class ApplyMic implements Serializable{
        private String left_title;
        private List<RightFilterList> right_filter_list;
        private String right_title;
        private List<CommonAudioRoomUserBean> userlist;

        public String getLeft_title() {
            return left_title;
        }

        public List<RightFilterList> getRight_filter_list() {
            return right_filter_list;
        }

        public String getRight_title() {
            return right_title;
        }

        public List<CommonAudioRoomUserBean> getUserlist() {
            return userlist;
        }

        public void setLeft_title(String left_title) {
            this.left_title = left_title;
        }

        public void setRight_filter_list(List<RightFilterList> right_filter_list) {
            this.right_filter_list = right_filter_list;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        public void setUserlist(List<CommonAudioRoomUserBean> userlist) {
            this.userlist = userlist;
        }
    }

    /**
     * Wraps only a user list of the same element type as ApplyMic.userlist. A null list means it
     * was never set, which is not the same as an empty list.
     */
    public static class MikePosition implements Serializable{
        private List<CommonAudioRoomUserBean> userlist;

        public List<CommonAudioRoomUserBean> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<CommonAudioRoomUserBean> userlist) {
            this.userlist = userlist;
        }
    }

    /**
     * A bare key/name pair. Duplicate keys in right_filter_list are kept as given, since nothing
     * here compares entries.
     */
    public static class RightFilterList implements Serializable {
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class MikeModel implements Serializable {
        /**
         * checked is held as a String, not a boolean. Any test on it has to compare text and
         * handle null.
         */
        private String checked;
        private String model;
        private String text;

        public String getChecked() {
            return checked;
        }

        public String getModel() {
            return model;
        }

        public String getText() {
            return text;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Same key/name shape as RightFilterList, plus selected. Like MikeModel.checked, selected is a
     * String, so a caller decides what value counts as selected.
     */
    public static class TabList implements Serializable {
        private String key;
        private String name;
        private String selected;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getSelected() {
            return selected;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
