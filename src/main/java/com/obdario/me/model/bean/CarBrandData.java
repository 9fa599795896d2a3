package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * A car brand of the car verification: its id (for the model list), name and logo.
 */
public class CarBrandData implements Serializable {
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
