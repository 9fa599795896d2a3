package com.obdario.chat.entity;

/**
 * 活动消息正文（Gson 解析）：type 为 "text" 纯文字或 "teletext" 图文，body 带描述、图片与跳转链接。
 */
public class ActivityEntity {
    private String title;
    private String type;
    private BodyBean body;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String desc;
        private String img;
        private String href;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getHref() {
            return href;
        }
    }
}
