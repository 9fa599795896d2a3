package com.obdario.threestone.model;

import java.io.Serializable;
import java.util.List;

public class MusicBean implements Serializable {
    public String path;
    public String name;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
