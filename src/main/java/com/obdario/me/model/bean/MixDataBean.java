/*
 * Holds a list of MixTitleMenu entries and a JSON text constant.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class MixDataBean implements Serializable {

    public List<MixTitleMenu> title_menu;

    public List<MixTitleMenu> getTitle_menu() {
        return title_menu;
    }

    public void setTitle_menu(List<MixTitleMenu> title_menu) {
        this.title_menu = title_menu;
    }

    /**
     * A JSON array literal of three entries with type, title and tag keys, with slashes escaped as
     * \/. Nothing in this class parses it or copies it into title_menu.
     */
    public static final String DEFAULT_DATA = "[{\"type\":\"best_match\",\"title\":\"最佳匹配\",\"tag\":\"mosheng:\\/\\/fit_degree?type=best_index&do_count=1\"},{\"type\":\"spouse_index\",\"title\":\"夫妻相\",\"tag\":\"webview:\\/\\/http:\\/\\/redirect.example\\/index.html\"},{\"type\":\"same_day\",\"title\":\"同生缘\",\"tag\":\"mosheng:\\/\\/same_day?scene=discover\"}]";

}
