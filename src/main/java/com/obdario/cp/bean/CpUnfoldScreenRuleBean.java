package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenRuleBean implements Serializable {
    public List<String> content;
    public String title;
    public String title_bg;

    public List<String> getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_bg() {
        return title_bg;
    }
}
