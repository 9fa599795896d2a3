/*
 * Wraps one mall list page: the outer bean holds one DataBean, which carries the page texts,
 * search settings, the MallItemBean list, a MallCategoryBean list and two link beans.
 * BottomTipsBean and RightTitle share a name and tag pair, and BottomTipsBean adds an image. All
 * three nested types are Serializable, while the outer class only extends BaseBean.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MallListBean extends BaseBean {
    public DataBean data;


    /**
     * The sample inside this class shows the keys title, title_show_more_line, show_search,
     * empty_tips, search_tips and no_input_tips alongside list; bottom_tips, right_title and
     * category have no sample entry.
     */
    public static class DataBean implements Serializable {
        /**
         *     "empty_tips": "",
         "search_tips": "搜索礼物",
         "title": "礼物市场",
         "title_show_more_line": "0",
         "show_search": "1",
         "list"
         "no_input_tips": "请输入相关内容",
         */
        public String title;
        /**
         * title_show_more_line and show_search are switches sent as text, "0" and "1" in the
         * sample, so compare them as strings or parse them before use.
         */
        public String title_show_more_line;
        public String show_search;
        public BottomTipsBean bottom_tips;
        public RightTitle right_title;
        /**
         * The item list and the category list are separate fields, and nothing here links them;
         * either can be null when not set.
         */
        public List<MallItemBean> list;
        /**
         * empty_tips, search_tips and no_input_tips are three separate texts. The sample gives
         * empty_tips as an empty string, so test for both null and empty.
         */
        public String empty_tips;
        public String search_tips;
        public String no_input_tips;
        public List<MallCategoryBean> category;
        public BottomTipsBean getBottom_tips() {
            return bottom_tips;
        }

        public List<MallCategoryBean> getCategory() {
            return category;
        }

        public String getEmpty_tips() {
            return empty_tips;
        }

        public List<MallItemBean> getList() {
            return list;
        }

        public String getNo_input_tips() {
            return no_input_tips;
        }

        public RightTitle getRight_title() {
            return right_title;
        }

        public String getSearch_tips() {
            return search_tips;
        }

        public String getShow_search() {
            return show_search;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_show_more_line() {
            return title_show_more_line;
        }

        public void setBottom_tips(BottomTipsBean bottom_tips) {
            this.bottom_tips = bottom_tips;
        }

        public void setCategory(List<MallCategoryBean> category) {
            this.category = category;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setList(List<MallItemBean> list) {
            this.list = list;
        }

        public void setNo_input_tips(String no_input_tips) {
            this.no_input_tips = no_input_tips;
        }

        public void setRight_title(RightTitle right_title) {
            this.right_title = right_title;
        }

        public void setSearch_tips(String search_tips) {
            this.search_tips = search_tips;
        }

        public void setShow_search(String show_search) {
            this.show_search = show_search;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_show_more_line(String title_show_more_line) {
            this.title_show_more_line = title_show_more_line;
        }
    }

    /**
     * A labelled link: the sample pairs a name with an app-scheme route in tag, and image has no
     * sample value.
     */
    public static class BottomTipsBean implements Serializable {
        /**
         "name": "看看我的礼物",
         "tag": "obdario://my_gift"
         */
        public String image;
        public String name;
        public String tag;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }


    /**
     * The same name and tag pair as BottomTipsBean, but without image. Its sample puts a web
     * address in tag, so tag can hold either a route or a web address.
     */
    public static class RightTitle implements Serializable {
        /**
         * "name": "魅力值",
         "tag": "https://www.baidu.com"
         */
        public String name;
        public String tag;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

}
