package com.obdario.chat.model.bean;

/**
 * 发起通话接口返回中的视频卡片（Gson 解析整段返回）：video_card 为主叫方看到的卡片，
 * video_card_income 为被叫方看到的卡片。
 */
public class ChatVideoCardCallBean {
    private CardBean video_card;
    private CardBean video_card_income;

    public CardBean getVideo_card() {
        return video_card;
    }

    public CardBean getVideo_card_income() {
        return video_card_income;
    }

    public static class CardBean {
        private String icon;
        private String title;
        private String desc;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
