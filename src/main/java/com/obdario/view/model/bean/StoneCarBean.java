/*
 * Flat serializable record of eight strings for one item (id, carname, pic, gold, goldtxt, two
 * background strings and new_tips), with plain getters and setters and no logic.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class StoneCarBean implements Serializable {

    public String id;
    public String carname;
    public String pic;
    /**
     * gold and goldtxt are both strings, and this class never derives one from the other, so they
     * can disagree if set separately. Any arithmetic on gold needs parsing:
     * Integer.parseInt("100") gives 100, while null throws NumberFormatException.
     */
    public String gold;
    public String goldtxt;
    public String image_background;
    /**
     * image_background and image_background_2 are independent, and neither defaults to the other
     * when null.
     */
    public String image_background_2;
    public String new_tips;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGoldtxt() {
        return goldtxt;
    }

    public void setGoldtxt(String goldtxt) {
        this.goldtxt = goldtxt;
    }

    public String getImage_background() {
        return image_background;
    }

    public void setImage_background(String image_background) {
        this.image_background = image_background;
    }

    public String getImage_background_2() {
        return image_background_2;
    }

    public void setImage_background_2(String image_background_2) {
        this.image_background_2 = image_background_2;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }
}
