/*
 * Models a game list response: BaseBean supplies the common wrapper, and data holds a background
 * title, a rank tag and icon, and a list of GameListItem entries. Each item carries an id, a sort
 * key, a name and several icon or marker strings. Every value is a string or a list with plain
 * accessors and no checks.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GameListBean extends BaseBean {

    private GameListBeanData data;

    public GameListBeanData getData() {
        return data;
    }

    public void setData(GameListBeanData data) {
        this.data = data;
    }

    /**
     * Java serialization of this class needs the List object held in game_list to be serializable
     * at run time.
     */
    public static class GameListBeanData implements Serializable {

        private String bg_title;
        private String rank_tag;
        private String rank_icon;
        private List<GameListItem> game_list;

        public String getBg_title() {
            return bg_title;
        }

        /**
         * Returns the stored list itself, which may be null or empty; no ordering by sort is
         * applied here, so items keep the order they were set in.
         */
        public List<GameListItem> getGame_list() {
            return game_list;
        }

        public String getRank_icon() {
            return rank_icon;
        }

        public String getRank_tag() {
            return rank_tag;
        }

        public void setBg_title(String bg_title) {
            this.bg_title = bg_title;
        }

        public void setGame_list(List<GameListItem> game_list) {
            this.game_list = game_list;
        }

        public void setRank_icon(String rank_icon) {
            this.rank_icon = rank_icon;
        }

        public void setRank_tag(String rank_tag) {
            this.rank_tag = rank_tag;
        }

        /**
         * The icon, icon_new and new_icon values are three separate fields; nothing here falls
         * back from one to another, so a caller that wants a default must choose it.
         */
        public static class GameListItem implements Serializable {

            private String id;
            private String sort;
            private String name;
            private String icon;
            private String icon_new;
            private String new_icon;
            private String subscript;

            public String getIcon() {
                return icon;
            }

            public String getIcon_new() {
                return icon_new;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNew_icon() {
                return new_icon;
            }

            /**
             * The sort key is text, so compared as strings "10" comes before "9"; parse it to a
             * number for numeric order.
             */
            public String getSort() {
                return sort;
            }

            public String getSubscript() {
                return subscript;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIcon_new(String icon_new) {
                this.icon_new = icon_new;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNew_icon(String new_icon) {
                this.new_icon = new_icon;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setSubscript(String subscript) {
                this.subscript = subscript;
            }
        }
    }
}
