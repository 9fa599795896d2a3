/*
 * Holds a listing of GiftUsersMember entries along with a few header strings. The data section
 * splits the entries into three lists named girl, visitor and boy, and a separate list of TypeBean
 * entries carries count, name and key for each type. The types only store and return what they are
 * given, and their nesting follows the sample in the comment on the class.
 */
package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field here starts as null, so getData and getType return null until their setters run;
 * callers must check before walking the lists.
 */
public class GiftUsersBean extends BaseBean {


    /**
     * all_text :
     * data : {"girl":[{"userid":"","nickname":"","avatar":"","super_num_level":"","honor":{"honorlist":{"textcolor":"","text":""}},"key":"","nobility_level":"","role":"","username":"","age":"","gender":"","type":""}],"visitor":[{"userid":"","nickname":"","avatar":"","super_num_level":"","honor":{"honorlist":{"textcolor":"","text":""}},"key":"","nobility_level":"","role":"","username":"","age":"","gender":"","type":""}],"boy":[{"userid":"","nickname":"","avatar":"","super_num_level":"","honor":{"honorlist":{"textcolor":"","text":""}},"key":"","nobility_level":"","role":"","username":"","age":"","gender":"","type":""}]}
     * page_title :
     * roomtype :
     * search_default_text :
     * type : [{"count":"","name":"","key":""}]
     */

    private String all_text;
    private GiftUsersDataBean data;
    private String page_title;
    private String roomtype;
    private String search_default_text;
    private List<TypeBean> type;

    public String getAll_text() {
        return all_text;
    }

    public GiftUsersDataBean getData() {
        return data;
    }

    public String getPage_title() {
        return page_title;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public String getSearch_default_text() {
        return search_default_text;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setAll_text(String all_text) {
        this.all_text = all_text;
    }

    public void setData(GiftUsersDataBean data) {
        this.data = data;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public void setSearch_default_text(String search_default_text) {
        this.search_default_text = search_default_text;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be created without a GiftUsersBean instance. Each of the three
     * lists may be null or empty independently, and nothing here stops one entry from appearing in
     * more than one list.
     */
    public static class GiftUsersDataBean implements Serializable{
        private List<GiftUsersMember> girl;
        private List<GiftUsersMember> visitor;
        private List<GiftUsersMember> boy;

        public List<GiftUsersMember> getGirl() {
            return girl;
        }

        public List<GiftUsersMember> getVisitor() {
            return visitor;
        }

        public List<GiftUsersMember> getBoy() {
            return boy;
        }

        /**
         * These setters keep the caller's list reference rather than a copy, so later changes to
         * that list show through the getters.
         */
        public void setGirl(List<GiftUsersMember> girl) {
            this.girl = girl;
        }

        public void setVisitor(List<GiftUsersMember> visitor) {
            this.visitor = visitor;
        }

        public void setBoy(List<GiftUsersMember> boy) {
            this.boy = boy;
        }
    }

    /**
     * One entry of the type list. count is kept as a string, so totals need parsing, and key is
     * only stored here, with no lookup into the data lists.
     */
    public static class TypeBean implements Serializable{
        /**
         * count :
         * name :
         * key :
         */

        private String count;
        private String name;
        private String key;

        public String getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

}
