/*
 * Holds a keyword and a list of GIF entries. Each entry carries an id, two name strings and three
 * size-plus-URL records named thumb, origin and still. Every class here is a plain holder: getters
 * return the stored reference and setters replace it, with no validation. All nested classes
 * implement Serializable, which Java serialization needs for each object reachable from a
 * serialized ChatGifBean.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ChatGifBean extends BaseBean implements Serializable {
    /**
     * The getter hands back this same list, so changes made through it affect the bean, and it
     * stays null until set.
     */
    private List<ChatGifDataBean> data;
    private String keyword;

    public List<ChatGifDataBean> getData() {
        return data;
    }

    public void setData(List<ChatGifDataBean> data) {
        this.data = data;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Holds one entry. thumb, origin and still are separate classes with identical fields, so a
     * value of one cannot be assigned to another even though the shapes match.
     */
    public static class ChatGifDataBean implements Serializable {
        private ThumbData thumb;
        private OriginData origin;
        private StillData still;
        private String id;
        /**
         * Kept apart from name, and the code never derives one from the other.
         */
        private String show_name;
        private String name;

        public ThumbData getThumb() {
            return thumb;
        }

        public void setThumb(ThumbData thumb) {
            this.thumb = thumb;
        }

        public OriginData getOrigin() {
            return origin;
        }

        public void setOrigin(OriginData origin) {
            this.origin = origin;
        }

        public StillData getStill() {
            return still;
        }

        public void setStill(StillData still) {
            this.still = still;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Height and width are strings, so a caller needing numbers must parse them and handle
         * null or non-numeric text.
         */
        public static class StillData implements Serializable {
            private String h;
            private String w;
            private String url;

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Has the same three string fields as StillData but is kept as its own type.
         */
        public static class OriginData implements Serializable {
            private String h;
            private String w;
            private String url;

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Same layout again. url holds whatever string was set, with no checking.
         */
        public static class ThumbData implements Serializable {
            private String h;
            private String w;
            private String url;

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
