package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The one-tap (flash) login's answer, as flash_login.php returns it; LoginAsyncTask and LoginTask
 * read it.
 */
public class ShanyanLoginAsyncTaskNew {

    public static class FlashLoginBean extends BaseBean {
        private String userid;
        private String token;
        private String gender;
        private String avatar;
        /** "1" for a man's account, else a woman's (stored as isGirl). */
        private String isblank;
        /** The account password, encrypted by the server. */
        private String password;
        private String default_avatar_verify;
        /** The page to open when the login is refused with errno 612. */
        private String to_url;

        public String getUserid() {
            return userid;
        }

        public String getToken() {
            return token;
        }

        public String getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIsblank() {
            return isblank;
        }

        public String getPassword() {
            return password;
        }

        public String getDefault_avatar_verify() {
            return default_avatar_verify;
        }

        public String getTo_url() {
            return to_url;
        }
    }
}
