package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 用户协议与隐私政策的更新信息
 */
public class AgreementBean implements Serializable {

    /** 协议弹窗的标题、内容与隐私政策版本 */
    public static class Agreement implements Serializable {
        private String title;
        private String content;
        private String user_privacy_version;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUser_privacy_version() {
            return user_privacy_version;
        }
    }
}
