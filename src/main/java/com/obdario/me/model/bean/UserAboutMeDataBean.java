/*
 * Models a response with three parts under a BaseBean wrapper: a list of reward_info strings, a
 * ConfBean of settings with several built-in defaults, and a DataBean with description text, video
 * details, a picture list and a verification item. Most members are plain field access. The
 * exceptions are the ConfBean defaults and PicData.getBoomlight_tag, which replaces an empty tag.
 * DataBean exposes default_content and verify only through getters, so reflection-based
 * deserialization such as Gson's is what fills them.
 */
package com.obdario.me.model.bean;

import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserAboutMeDataBean extends BaseBean {

    /**
     * Kept as raw strings. The list is null when absent, so callers must check it before
     * iterating.
     */
    private List<String> reward_info;

    private ConfBean conf;

    private DataBean data;

    public ConfBean getConf() {
        return conf;
    }

    public DataBean getData() {
        return data;
    }

    public List<String> getReward_info() {
        return reward_info;
    }

    public void setConf(ConfBean conf) {
        this.conf = conf;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setReward_info(List<String> reward_info) {
        this.reward_info = reward_info;
    }

    /**
     * A settings block in which every value, limits included, is a String. text_max, pic_max and
     * the video times therefore need parsing before any comparison.
     */
    public static class ConfBean implements Serializable {
        /**
         * Text values to compare with getPush_model(). setPush_model accepts any string, so a
         * value outside these four passes through.
         */
        public static final String PUSH_MODEL_IMAGE = "1";
        public static final String PUSH_MODEL_VIDEO = "2";
        public static final String PUSH_MODEL_ALL_DEFAULT_IMAGE = "3";
        public static final String PUSH_MODEL_ALL_DEFAULT_VIDEO = "4";

        /**
         * default is a Java keyword, so the field carries a trailing underscore, and Gson reads
         * the JSON key default into it through this annotation.
         */
        @SerializedName("default")
        private String default_ ;
        /**
         * Acts as the default until a setter or the deserializer assigns the field. Gson builds
         * this class through its no-argument constructor, so these initializers run and a key
         * missing from the JSON keeps its default.
         */
        private String tips_text = "真实清晰的视频更有吸引力哦~~";
        /**
         * The minimum and maximum start as "1" and "60" as text, so a caller parsing them gets 1
         * and 60. Nothing here checks that the minimum stays below the maximum.
         */
        private String video_min_time = "1";
        private String video_max_time = "60";
        /**
         * Starts as "4", the same text as PUSH_MODEL_ALL_DEFAULT_VIDEO, so a config without
         * push_model compares equal to that constant.
         */
        private String push_model = "4";
        private String top_tag;
        private String default_tick_sync;
        private String text_max;
        private String pic_max;
        private String text_min;
        private String pic_min;

        private String dialog_content;
        /**
         * Starts as "0", while show_sync right after it has no initializer and stays null.
         */
        private String show_add_video = "0";
        private String show_sync;

        public String getDefault_() {
            return default_;
        }

        public String getDefault_tick_sync() {
            return default_tick_sync;
        }

        public String getDialog_content() {
            return dialog_content;
        }

        public String getPic_max() {
            return pic_max;
        }

        public String getPic_min() {
            return pic_min;
        }

        public String getPush_model() {
            return push_model;
        }

        public String getShow_add_video() {
            return show_add_video;
        }

        public String getShow_sync() {
            return show_sync;
        }

        public String getText_max() {
            return text_max;
        }

        public String getText_min() {
            return text_min;
        }

        public String getTips_text() {
            return tips_text;
        }

        public String getTop_tag() {
            return top_tag;
        }

        public String getVideo_max_time() {
            return video_max_time;
        }

        public String getVideo_min_time() {
            return video_min_time;
        }

        public void setDefault_(String default_) {
            this.default_ = default_;
        }

        public void setDefault_tick_sync(String default_tick_sync) {
            this.default_tick_sync = default_tick_sync;
        }

        public void setDialog_content(String dialog_content) {
            this.dialog_content = dialog_content;
        }

        public void setPic_max(String pic_max) {
            this.pic_max = pic_max;
        }

        public void setPic_min(String pic_min) {
            this.pic_min = pic_min;
        }

        public void setPush_model(String push_model) {
            this.push_model = push_model;
        }

        public void setShow_add_video(String show_add_video) {
            this.show_add_video = show_add_video;
        }

        public void setShow_sync(String show_sync) {
            this.show_sync = show_sync;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public void setText_min(String text_min) {
            this.text_min = text_min;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public void setTop_tag(String top_tag) {
            this.top_tag = top_tag;
        }

        public void setVideo_max_time(String video_max_time) {
            this.video_max_time = video_max_time;
        }

        public void setVideo_min_time(String video_min_time) {
            this.video_min_time = video_min_time;
        }
    }

    /**
     * Content block holding text, video fields, pictures and a verification item; of these fields,
     * only default_content and verify lack setters.
     */
    public static class DataBean implements Serializable {
        private String description;
        private String auto_play;
        private String video_url;
        private String video_time;
        /**
         * Declared in camelCase unlike its neighbours, so under Gson's default field naming its
         * JSON key is videoLocalPath.
         */
        private String videoLocalPath;

        /**
         * A list of PicData objects in the order received; null if absent.
         */
        private List<PicData> pic;
        private String default_content;
        private VerifyBean verify;

        /**
         * There is no matching setter, so outside deserialization nothing shown can change
         * default_content after construction.
         */
        public String getDefault_content() {
            return default_content;
        }

        public VerifyBean getVerify() {
            return verify;
        }

        /** The verification state shown beside the introduction title. */
        public static class VerifyBean implements Serializable {
            private String desc;

            public String getDesc() {
                return desc;
            }
        }

        public String getAuto_play() {
            return auto_play;
        }

        public String getDescription() {
            return description;
        }

        public List<PicData> getPic() {
            return pic;
        }

        public String getVideoLocalPath() {
            return videoLocalPath;
        }

        public String getVideo_time() {
            return video_time;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setAuto_play(String auto_play) {
            this.auto_play = auto_play;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPic(List<PicData> pic) {
            this.pic = pic;
        }

        public void setVideoLocalPath(String videoLocalPath) {
            this.videoLocalPath = videoLocalPath;
        }

        public void setVideo_time(String video_time) {
            this.video_time = video_time;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * One picture entry. height and width are Strings, so any sizing code must parse them.
         */
        public static class PicData implements Serializable {
            private String url;
            private String boomlight_tag;
            private String height;
            private String width;

            /**
             * Runs the stored tag through StringUtil.isEmpty and returns an empty string when that
             * check succeeds, otherwise the tag itself. The other PicData getters return their
             * field raw, which may be null.
             */
            public String getBoomlight_tag() {
                if(StringUtil.isEmpty(boomlight_tag)){
                    return "";
                }
                return boomlight_tag;
            }

            public String getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return width;
            }

            public void setBoomlight_tag(String boomlight_tag) {
                this.boomlight_tag = boomlight_tag;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }


    }
}
