/*
 * Stores a few profile-item values together: a ring group of tag, text and image, and a single car
 * tag. All are public strings with plain accessors and no logic, and unset values stay null.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * UserInfoItem 的临时存储类
 */
public class UserInfoItemData implements Serializable {

    /**
     *戒指
     */
    public String ringTag;
    /**
     * ringText and ringImage belong with ringTag, though nothing here enforces that all three are
     * set together.
     */
    public String ringText;
    public String ringImage;

    /**
     *爱车
     */
    public String carTag;

    public String getRingTag() {
        return ringTag;
    }

    public void setRingTag(String ringTag) {
        this.ringTag = ringTag;
    }

    public String getRingText() {
        return ringText;
    }

    public void setRingText(String ringText) {
        this.ringText = ringText;
    }

    public String getRingImage() {
        return ringImage;
    }

    public void setRingImage(String ringImage) {
        this.ringImage = ringImage;
    }

    public String getCarTag() {
        return carTag;
    }

    public void setCarTag(String carTag) {
        this.carTag = carTag;
    }
}
