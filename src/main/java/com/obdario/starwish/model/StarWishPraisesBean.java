/*
 * Models a response that extends CommonTagBean with one DataBean payload. DataBean holds message,
 * tag, title, content and icon strings plus an optional UpdateInfoBean, which in turn carries a
 * description, an icon, a flag string and a list of avatar strings. Callers reach the nested
 * values by chaining getData().getUpdate_info(), checking for null at each step since no field is
 * initialised.
 */
package com.obdario.starwish.model;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class StarWishPraisesBean extends CommonTagBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String send_message;
        /**
         * update_info is a separate object rather than inline fields, so it can be null while the
         * rest of DataBean is filled; read its members only after checking it.
         */
        public UpdateInfoBean update_info;
        public String tag;
        public String title;
        public String content;
        public String type_icon;

        public String getContent() {
            return content;
        }

        public String getSend_message() {
            return send_message;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getType_icon() {
            return type_icon;
        }

        public UpdateInfoBean getUpdate_info() {
            return update_info;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSend_message(String send_message) {
            this.send_message = send_message;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public void setUpdate_info(UpdateInfoBean update_info) {
            this.update_info = update_info;
        }

    }

    /**
     * UpdateInfoBean has four fields named like ones in StarWishListBean.ListBean, but the two
     * types are unrelated, so moving values between them means copying each field by hand.
     */
    public static class UpdateInfoBean implements Serializable {
        public String praises_desc;
        public String type_icon;
        public String is_flicker;
        /**
         * The avatar list is kept by reference, so the caller's list and this bean share later
         * changes.
         */
        public List<String> praises_users_avatar;

        public String getIs_flicker() {
            return is_flicker;
        }

        public String getPraises_desc() {
            return praises_desc;
        }

        public List<String> getPraises_users_avatar() {
            return praises_users_avatar;
        }

        public String getType_icon() {
            return type_icon;
        }

        public void setIs_flicker(String is_flicker) {
            this.is_flicker = is_flicker;
        }

        public void setPraises_desc(String praises_desc) {
            this.praises_desc = praises_desc;
        }

        public void setPraises_users_avatar(List<String> praises_users_avatar) {
            this.praises_users_avatar = praises_users_avatar;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }
    }
}
