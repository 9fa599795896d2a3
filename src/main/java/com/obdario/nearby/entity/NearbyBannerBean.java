package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 附近横幅: a banner row of the nearby list (type, 1-based position, picture, tag link, is_check "1" = shown checked).
 */
public class NearbyBannerBean implements Serializable {

    private String type;
    private String position;
    private String pic;
    private String tag;
    private String is_check;

    public String getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public String getPic() {
        return pic;
    }

    public String getTag() {
        return tag;
    }

    public String getIs_check() {
        return is_check;
    }
}
