package com.obdario.chat.model.bean;

/**
 * 搜索结果分组的标题行："更多"入口。searchType 1 为联系人，2 为聊天记录。
 */
public class SearchMoreBean {
    private String searchField;
    private String title;
    private String emptyContent;
    private int searchType;

    public SearchMoreBean(String searchField, String title, String emptyContent, int searchType) {
        this.searchField = searchField;
        this.title = title;
        this.emptyContent = emptyContent;
        this.searchType = searchType;
    }

    public String getSearchField() {
        return searchField;
    }

    public String getTitle() {
        return title;
    }

    public String getEmptyContent() {
        return emptyContent;
    }

    public int getSearchType() {
        return searchType;
    }
}
