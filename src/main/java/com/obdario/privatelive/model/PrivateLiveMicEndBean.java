package com.obdario.privatelive.model;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * What a private live call's end shows (the end-mic reply's data, filled by the JSON parser):
 * title, desc, up to two figures (content_list) and the buttons.
 */
public class PrivateLiveMicEndBean implements Serializable {
    private String title;
    private String desc;
    private List<ContentList> content_list;
    private List<DialogButton> button;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<ContentList> getContent_list() {
        return content_list;
    }

    public List<DialogButton> getButton() {
        return button;
    }

    /**
     * One figure: its value (in value_color), its name and an optional icon.
     */
    public static class ContentList implements Serializable {
        private String name;
        private String value;
        private String value_color;
        private String icon;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getValue_color() {
            return value_color;
        }

        public String getIcon() {
            return icon;
        }
    }
}
