/*
 * Holds entry-effect settings as a serializable value object. It carries image, animation and text
 * strings plus one nested RoomEmperorConfBean that groups a second set of frame and background
 * strings. Each field has a plain getter and setter with no checks and nothing derived, so an
 * instance stays all-null except for what is set.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * Serializing an instance also writes room_emperor_conf. That works only because
 * RoomEmperorConfBean itself implements Serializable, so that must stay true if the nested class
 * changes.
 */
public class EmperorEntryBean implements Serializable {

    /**
     * avatar_frame_svga :
     * title_image :
     * room_emperor_conf : {"front_image":"","avatar_frame_svga":"","avatar_frame":"","bg_image":"","bg_svga":""}
     * entry_bg :
     * entry_svga :
     * avatar_frame :
     * live_join_content :
     * audio_join_content :
     */

    private String avatar_frame_svga;
    private String title_image;
    /**
     * The outer avatar_frame_svga and avatar_frame fields share their names with fields of the
     * nested bean but are separate. Setting one never updates the other, so a reader must choose
     * which pair to use.
     */
    private RoomEmperorConfBean room_emperor_conf;
    private String entry_bg;
    private String entry_svga;
    private String avatar_frame;
    /**
     * live_join_content and audio_join_content are independent texts, and neither is used in place
     * of the other when null.
     */
    private String live_join_content;
    private String audio_join_content;

    public String getAvatar_frame_svga() {
        return avatar_frame_svga;
    }

    public void setAvatar_frame_svga(String avatar_frame_svga) {
        this.avatar_frame_svga = avatar_frame_svga;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }

    /**
     * Returns the nested object by reference, so changes made through it show up in this bean.
     */
    public RoomEmperorConfBean getRoom_emperor_conf() {
        return room_emperor_conf;
    }

    public void setRoom_emperor_conf(RoomEmperorConfBean room_emperor_conf) {
        this.room_emperor_conf = room_emperor_conf;
    }

    public String getEntry_bg() {
        return entry_bg;
    }

    public void setEntry_bg(String entry_bg) {
        this.entry_bg = entry_bg;
    }

    public String getEntry_svga() {
        return entry_svga;
    }

    public void setEntry_svga(String entry_svga) {
        this.entry_svga = entry_svga;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(String avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public String getLive_join_content() {
        return live_join_content;
    }

    public void setLive_join_content(String live_join_content) {
        this.live_join_content = live_join_content;
    }

    public String getAudio_join_content() {
        return audio_join_content;
    }

    public void setAudio_join_content(String audio_join_content) {
        this.audio_join_content = audio_join_content;
    }

    /**
     * Being a static nested class, it can be created and serialized without an enclosing
     * EmperorEntryBean instance.
     */
    public static class RoomEmperorConfBean implements Serializable {
        /**
         * front_image :
         * avatar_frame_svga :
         * avatar_frame :
         * bg_image :
         * bg_svga :
         */

        private String front_image;
        /**
         * Every field starts null. The empty strings in the sample above are a different value, so
         * a caller that only checks for null will treat "" as present.
         */
        private String avatar_frame_svga;
        private String avatar_frame;
        private String bg_image;
        private String bg_svga;

        public String getFront_image() {
            return front_image;
        }

        public void setFront_image(String front_image) {
            this.front_image = front_image;
        }

        public String getAvatar_frame_svga() {
            return avatar_frame_svga;
        }

        public void setAvatar_frame_svga(String avatar_frame_svga) {
            this.avatar_frame_svga = avatar_frame_svga;
        }

        public String getAvatar_frame() {
            return avatar_frame;
        }

        public void setAvatar_frame(String avatar_frame) {
            this.avatar_frame = avatar_frame;
        }

        public String getBg_image() {
            return bg_image;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public String getBg_svga() {
            return bg_svga;
        }

        public void setBg_svga(String bg_svga) {
            this.bg_svga = bg_svga;
        }
    }
}
