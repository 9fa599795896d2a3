package com.rensavio.obdario.history.model;

import java.io.Serializable;
import java.util.List;

/**
 * Sent with EVENT_CODE_0032 when a story tab has loaded its first page: the tab's type ("new" for
 * the latest stories) and the stories of that page.
 */
public class LoveHistoryEventEntity implements Serializable {
    public String type;
    public List<LoveHistoryPosterEntity> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<LoveHistoryPosterEntity> getData() {
        return data;
    }

    public void setData(List<LoveHistoryPosterEntity> data) {
        this.data = data;
    }
}
