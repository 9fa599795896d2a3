package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A pair of PK gifts, one per side (a and b), as the PK gift list carries them (filled by Gson):
 * id, name, image and remark of each.
 */
public class PKGiftEntity implements Serializable {
    private String id_a;
    private String name_a;
    private String image_a;
    private String remark_a;
    private String id_b;
    private String name_b;
    private String image_b;
    private String remark_b;

    public String getId_a() {
        return id_a;
    }

    public String getName_a() {
        return name_a;
    }

    public String getImage_a() {
        return image_a;
    }

    public String getRemark_a() {
        return remark_a;
    }

    public String getId_b() {
        return id_b;
    }

    public String getName_b() {
        return name_b;
    }

    public String getImage_b() {
        return image_b;
    }

    public String getRemark_b() {
        return remark_b;
    }
}
