/*
 * Gson target for the "sts_conf" preference that AliOssHelper.configureForType reads. It holds one
 * entry per upload type, and each entry gives a bucket name and an endpoint. An absent entry or
 * field stays null, and configureForType then uses its defaults.
 */
package com.rensavio.obdario.commonlibrary.helper.oss;

import java.io.Serializable;

/**
 * Sts配置
 */
public class StsConf implements Serializable {

    /**
     * 动态
     */
    private StsDataConf blog;
    /**
     * 聊天
     */
    private StsDataConf chat;
    /**
     * 相册
     */
    private StsDataConf album;
    /**
     * 头像
     */
    private StsDataConf avatar;
    /**
     * 表情
     */
    private StsDataConf expression;
    /**
     * 用户
     */
    private StsDataConf user;
    /**
     * CP
     */
    private StsDataConf cp;
    /**
     * 语聊房
     */
    private StsDataConf audioroom;

    /**
     * The getters are read by configureForType's type switch: "type_blog" uses getBlog,
     * "type_audioroom" uses getAudioroom, and so on for each type.
     */
    public StsDataConf getAlbum() {
        return album;
    }

    public StsDataConf getAudioroom() {
        return audioroom;
    }

    public StsDataConf getAvatar() {
        return avatar;
    }

    public StsDataConf getBlog() {
        return blog;
    }

    public StsDataConf getChat() {
        return chat;
    }

    public StsDataConf getCp() {
        return cp;
    }

    public StsDataConf getExpression() {
        return expression;
    }

    public StsDataConf getUser() {
        return user;
    }

    public void setAlbum(StsDataConf album) {
        this.album = album;
    }

    public void setAudioroom(StsDataConf audioroom) {
        this.audioroom = audioroom;
    }

    public void setAvatar(StsDataConf avatar) {
        this.avatar = avatar;
    }

    public void setBlog(StsDataConf blog) {
        this.blog = blog;
    }

    public void setChat(StsDataConf chat) {
        this.chat = chat;
    }

    public void setCp(StsDataConf cp) {
        this.cp = cp;
    }

    public void setExpression(StsDataConf expression) {
        this.expression = expression;
    }

    public void setUser(StsDataConf user) {
        this.user = user;
    }

    /**
     * Fields start with capitals so the default Gson maps the JSON keys "BucketName" and
     * "Endpoint" exactly; renaming a field changes the key it reads.
     */
    public static class StsDataConf implements Serializable {

        /**
         * bucketName
         */
        private String BucketName;
        /**
         * endpoint
         */
        private String Endpoint;

        /**
         * Null when the key is missing, and configureForType treats empty the same way.
         */
        public String getBucketName() {
            return BucketName;
        }

        public String getEndpoint() {
            return Endpoint;
        }

        public void setBucketName(String bucketName) {
            BucketName = bucketName;
        }

        public void setEndpoint(String endpoint) {
            Endpoint = endpoint;
        }
    }
}
