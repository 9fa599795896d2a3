/*
 * Wraps a permission payload in a subclass of CommonTagBean. The data field holds an invite id, a
 * title and a list of permission entries, each with a key, a name and a MarryPopupBean dialog.
 * Reading goes getData, then getPermission_list, then each entry's getDialog, and any of these can
 * return null, so callers check each level.
 */
package com.obdario.marry.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MarryLiveUserPermissionBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both nested types are static, so they can be created without an outer instance, and each
     * implements Serializable itself.
     */
    public static class DataBean implements Serializable {

        private String invite_id;
        private String title;
        private List<PermissionList> permission_list;

        public String getInvite_id() {
            return invite_id;
        }

        public List<PermissionList> getPermission_list() {
            return permission_list;
        }

        public String getTitle() {
            return title;
        }

        public void setInvite_id(String invite_id) {
            this.invite_id = invite_id;
        }

        public void setPermission_list(List<PermissionList> permission_list) {
            this.permission_list = permission_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class PermissionList implements Serializable {
        private String key;
        private String name;
        /**
         * The popup for this entry, using the MarryPopupBean type from this package. It is null
         * unless setDialog was called with a value.
         */
        private MarryPopupBean dialog;

        public MarryPopupBean getDialog() {
            return dialog;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public void setDialog(MarryPopupBean dialog) {
            this.dialog = dialog;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
