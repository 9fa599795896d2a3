/*
 * Holds the reply for a live permission user list, on top of the fields inherited from
 * CommonTagBean. DataBean carries a title and a list of MarryUserInfo entries. A separate
 * PermissionList type pairs a permission name and key with a MarryPopupBean dialog.
 */
package com.obdario.marry.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MarryLivePermissionUserListBean extends CommonTagBean {

    /**
     * Null until setData is called, so it must be checked before reading the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    public static class DataBean implements Serializable {

        private String title;
        /**
         * Stored as passed, without copying, so changes to the caller's list show through
         * getUserlist.
         */
        private List<MarryUserInfo> userlist;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<MarryUserInfo> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<MarryUserInfo> userlist) {
            this.userlist = userlist;
        }

    }

    /**
     * Pairs a display name and a key string with an optional dialog bean; nothing here checks that
     * keys are unique.
     */
    public static class PermissionList implements Serializable{

        private String name;
        private String key;
        /**
         * May be null when no dialog is attached; the setter stores whatever reference it is
         * given.
         */
        private MarryPopupBean dialog;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public MarryPopupBean getDialog() {
            return dialog;
        }

        public void setDialog(MarryPopupBean dialog) {
            this.dialog = dialog;
        }


    }
}
