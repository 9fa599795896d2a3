/*
 * Models a mall response as data holding a list of ListBean groups, each with its own list of
 * AvatarFrameMallBean items plus an image and type string, and one right_button with tag and text.
 * Reaching an item takes two lookups, data.list.get(i).list.get(j), so group 0 item 2 is
 * data.list.get(0).list.get(2). All nested classes are plain public-field holders, and any of
 * data, the lists or right_button may be null if never set.
 */
package com.obdario.avatarframe.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;

import java.io.Serializable;
import java.util.List;

public class AvatarFrameMallResult extends BaseBean {


    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This list holds ListBean groups, while the list field inside ListBean holds frame items; the
     * shared name hides the different element types.
     */
    public static class DataBean implements Serializable{
        public List<ListBean> list;
        public RightBean right_button;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public RightBean getRight_button() {
            return right_button;
        }

        public void setRight_button(RightBean right_button) {
            this.right_button = right_button;
        }
    }

    /**
     * One group: its image and type describe the group, and its list holds the frame items shown
     * under it; an empty list yields a group with no items.
     */
    public static class ListBean implements Serializable{

        public List<AvatarFrameMallBean> list;
        public String image;
        public String type;

        public List<AvatarFrameMallBean> getList() {
            return list;
        }

        public void setList(List<AvatarFrameMallBean> list) {
            this.list = list;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Holds just a tag and text string for one button; both are null until set.
     */
    public static class RightBean implements Serializable{
        public String tag;
        public String text;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


}
