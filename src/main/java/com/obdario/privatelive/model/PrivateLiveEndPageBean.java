package com.obdario.privatelive.model;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * The private live end page (the end reply's data, handed to PrivateLiveEndActivity as an extra):
 * the host's avatar, name, age and gender, the profit figures in colnum columns, the buttons and a
 * titled list of recommended rooms.
 */
public class PrivateLiveEndPageBean implements Serializable {
    private String roomid;
    private String title;
    private String avatar;
    private String name;
    private String age;
    private String gender;
    private String desc;
    private String colnum;
    private List<PrivateLiveEndProfitBean> content_list;
    private List<DialogButton> button_list;
    private RecommendList recommend_list;

    public String getRoomid() {
        return roomid;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getDesc() {
        return desc;
    }

    public String getColnum() {
        return colnum;
    }

    public List<PrivateLiveEndProfitBean> getContent_list() {
        return content_list;
    }

    public List<DialogButton> getButton_list() {
        return button_list;
    }

    public RecommendList getRecommend_list() {
        return recommend_list;
    }

    /**
     * The recommended rooms and the title above them.
     */
    public static class RecommendList implements Serializable {
        private String title;
        private List<PrivateLiveListBean> list;

        public String getTitle() {
            return title;
        }

        public List<PrivateLiveListBean> getList() {
            return list;
        }
    }
}
