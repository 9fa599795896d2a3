/*
 * Describes one car entry as a flat Serializable object: identifying strings, three background
 * image strings and a list of ShowListBean. Each value can be reached directly or through a
 * one-line accessor. It has no wrapper DataBean and no base class besides Object.
 */
package com.obdario.view.model.bean;

import com.obdario.ring.entity.ShowListBean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: MyCarBean
 * @PackageName: com.obdario.view.model.bean
 */
public class MyCarBean implements Serializable {

    public String id;
    public String pic;
    public String carname;
    /**
     * Compare with "1".equals(isshow) so that an unset value reads as false instead of throwing.
     * isshow.equals("1") throws NullPointerException when the field is null.
     */
    public String isshow;//	1 表示为佩戴状态
    /**
     * Kept as text with no parsing, so expiry checks must parse it and decide what a null or blank
     * value means.
     */
    public String endtime;
    public String image_background;//普通车背景
    public String image_background_2;//灰色背景
    public String image_background_big;//大图
    /**
     * ShowListBean elements must be Serializable for this object to serialize, and the list is
     * null until set.
     */
    public List<ShowListBean> show_list;

    public String getCarname() {
        return carname;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getId() {
        return id;
    }

    public String getImage_background() {
        return image_background;
    }

    public String getImage_background_2() {
        return image_background_2;
    }

    public String getImage_background_big() {
        return image_background_big;
    }

    public String getIsshow() {
        return isshow;
    }

    public String getPic() {
        return pic;
    }

    public List<ShowListBean> getShow_list() {
        return show_list;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_background(String image_background) {
        this.image_background = image_background;
    }

    public void setImage_background_2(String image_background_2) {
        this.image_background_2 = image_background_2;
    }

    public void setImage_background_big(String image_background_big) {
        this.image_background_big = image_background_big;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShow_list(List<ShowListBean> show_list) {
        this.show_list = show_list;
    }


}
