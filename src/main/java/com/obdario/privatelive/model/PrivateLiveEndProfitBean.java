package com.obdario.privatelive.model;

import java.io.Serializable;

/**
 * One profit figure of the private live end page: its name and value.
 */
public class PrivateLiveEndProfitBean implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
