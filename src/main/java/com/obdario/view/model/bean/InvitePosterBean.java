/*
 * Extends BaseBean with one DataBean payload describing an invite: ewm_url, invite_code,
 * invite_str and its colour string, an is_code string, a list of PosterBean entries and a list of
 * ShareButtonBean entries. PosterBean holds six String fields, img among them, and ShareButtonBean
 * holds tag, name, method and icon strings. The outer getData returns null until setData is
 * called, so check data before reaching data.poster or data.share_button.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class InvitePosterBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        public String ewm_url;
        public String invite_code;
        public String invite_str;
        /**
         * Stored as plain text, with no parsing or validation here.
         */
        public String invite_str_color;
        /**
         * A String rather than a boolean, so tests on it work on the text as given, and "1" and
         * "true" are unequal strings.
         */
        public String is_code;
        /**
         * Either list may be null when it is not set, or empty when set with no items, so callers
         * must handle both cases.
         */
        public List<PosterBean> poster;
        public List<ShareButtonBean> share_button;

        public String getEwm_url() {
            return ewm_url;
        }

        public void setEwm_url(String ewm_url) {
            this.ewm_url = ewm_url;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getInvite_str() {
            return invite_str;
        }

        public void setInvite_str(String invite_str) {
            this.invite_str = invite_str;
        }

        public String getInvite_str_color() {
            return invite_str_color;
        }

        public void setInvite_str_color(String invite_str_color) {
            this.invite_str_color = invite_str_color;
        }

        public String getIs_code() {
            return is_code;
        }

        public void setIs_code(String is_code) {
            this.is_code = is_code;
        }

        public List<PosterBean> getPoster() {
            return poster;
        }

        /**
         * Stores the given list reference, so later changes the caller makes to that list show
         * through getPoster.
         */
        public void setPoster(List<PosterBean> poster) {
            this.poster = poster;
        }

        public List<ShareButtonBean> getShare_button() {
            return share_button;
        }

        public void setShare_button(List<ShareButtonBean> share_button) {
            this.share_button = share_button;
        }

        /**
         * All six fields are Strings stored as given with no conversion, so a reader that needs
         * other types must parse them and handle null or malformed text itself.
         */
        public static class PosterBean implements Serializable {
            public String y;
            public String w;
            public String img;
            public String x;
            public String h;
            public String m;

            public String getY() {
                return y;
            }

            public void setY(String y) {
                this.y = y;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getX() {
                return x;
            }

            public void setX(String x) {
                this.x = x;
            }

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }

            public String getM() {
                return m;
            }

            public void setM(String m) {
                this.m = m;
            }
        }

        /**
         * Static nested class that serializes on its own; its four String fields are set and read
         * with no checks, so a null or empty method or tag passes through unchanged.
         */
        public static class ShareButtonBean implements Serializable{

            public String tag;
            public String name;
            public String method;
            public String icon;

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

            public String getMethod() {
                return method;
            }

            public void setMethod(String method) {
                this.method = method;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
