/*
 * Carries one result as nested data. The outer bean extends BaseBean and wraps one DataBean, whose
 * fields are strings apart from two ButtonBean values and one list of strings. The getters and
 * setters only read and replace the public fields. No checks, defaults or conversions are added,
 * so callers get exactly what was stored, nulls included.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PrizeDrawPrizeBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, and its two ButtonBean fields can be written with it because ButtonBean also
     * implements Serializable. The runtime class of lunbo_list must be serializable as well.
     */
    public static class DataBean implements Serializable {

        public String svga;
        public String light_svga;
        public String cat_svga;
        /**
         * anim_time, anim_change_time and anim_num are held as text, so any caller doing
         * arithmetic must parse them. Integer.parseInt("3") gives 3, while a null or non-numeric
         * value throws NumberFormatException.
         */
        public String anim_time;
        public String anim_change_time;
        public String anim_num;
        /**
         * A String, so matching against other ids is exact text comparison.
         */
        public String prize_id;
        public String image;
        public String title;
        public String content;
        /**
         * button_left and button_right share the ButtonBean type but are separate references, and
         * either may be null on its own.
         */
        public ButtonBean button_left;
        public ButtonBean button_right;
        public String name;
        public String copyright;
        public List<String> lunbo_list;

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getLight_svga() {
            return light_svga;
        }

        public void setLight_svga(String light_svga) {
            this.light_svga = light_svga;
        }

        public String getCat_svga() {
            return cat_svga;
        }

        public void setCat_svga(String cat_svga) {
            this.cat_svga = cat_svga;
        }

        public String getAnim_time() {
            return anim_time;
        }

        public void setAnim_time(String anim_time) {
            this.anim_time = anim_time;
        }

        public String getAnim_change_time() {
            return anim_change_time;
        }

        public void setAnim_change_time(String anim_change_time) {
            this.anim_change_time = anim_change_time;
        }

        public String getAnim_num() {
            return anim_num;
        }

        public void setAnim_num(String anim_num) {
            this.anim_num = anim_num;
        }

        public String getPrize_id() {
            return prize_id;
        }

        public void setPrize_id(String prize_id) {
            this.prize_id = prize_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ButtonBean getButton_left() {
            return button_left;
        }

        public void setButton_left(ButtonBean button_left) {
            this.button_left = button_left;
        }

        public ButtonBean getButton_right() {
            return button_right;
        }

        public void setButton_right(ButtonBean button_right) {
            this.button_right = button_right;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        /**
         * Has the same text-plus-tag shape as the right-button classes in PropsStoneBean and
         * PropsTabBean, but it is a distinct type, so values cannot be assigned across without
         * copying the two fields.
         */
        public static class ButtonBean implements Serializable {

            public String text;
            public String tag;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
