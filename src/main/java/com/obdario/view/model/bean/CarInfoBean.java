/*
 * Holds two lists of LiveCar objects, mycarlist and myshowcar, each read and replaced whole
 * through its accessors; both stay null until set.
 */
package com.obdario.view.model.bean;

import com.obdario.live.entity.LiveCar;

import java.io.Serializable;
import java.util.List;

public class CarInfoBean implements Serializable {
    public List<LiveCar> mycarlist;
    public List<LiveCar> myshowcar;

    public List<LiveCar> getMycarlist() {
        return mycarlist;
    }

    public List<LiveCar> getMyshowcar() {
        return myshowcar;
    }

    public void setMycarlist(List<LiveCar> mycarlist) {
        this.mycarlist = mycarlist;
    }

    public void setMyshowcar(List<LiveCar> myshowcar) {
        this.myshowcar = myshowcar;
    }


}
