/*
 * Result object that adds medal and gift data to CommonTagBean: a list of ButtonBean entries, a
 * nested MedalBean, a separate MedalEntity, a sumgold value and a list of Gift. All fields are
 * plain accessors without validation. Lists are stored and returned by reference, so changes to a
 * returned list show up in this object.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.Gift;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.entity.MedalEntity;

import java.io.Serializable;
import java.util.List;

public class MedalGiftsResult extends CommonTagBean{

    /**
     * Stays null until its setter runs, so iterating it needs a null check.
     */
    private List<ButtonBean> button_list;
    private MedalBean medal;
    /**
     * A second medal representation beside medal; the two are set independently and nothing keeps
     * them in step.
     */
    private MedalEntity medal_entity;
    /**
     * A total kept as a String, so any arithmetic on it needs parsing first.
     */
    private String sumgold;
    private List<Gift> gifts;

    public List<ButtonBean> getButton_list() {
        return button_list;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public MedalBean getMedal() {
        return medal;
    }

    public MedalEntity getMedal_entity() {
        return medal_entity;
    }

    public String getSumgold() {
        return sumgold;
    }

    public void setButton_list(List<ButtonBean> button_list) {
        this.button_list = button_list;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setMedal(MedalBean medal) {
        this.medal = medal;
    }

    public void setMedal_entity(MedalEntity medal_entity) {
        this.medal_entity = medal_entity;
    }

    public void setSumgold(String sumgold) {
        this.sumgold = sumgold;
    }

    /**
     * Serializable pair of button_tag and button_text strings.
     */
    public static class ButtonBean implements Serializable{
        private String button_tag;
        private String button_text;

        public String getButton_tag() {
            return button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
    }

    public static class MedalBean implements Serializable{
        private String image;
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
