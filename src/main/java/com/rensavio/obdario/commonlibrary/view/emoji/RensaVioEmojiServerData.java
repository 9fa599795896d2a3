package com.rensavio.obdario.commonlibrary.view.emoji;

import java.io.Serializable;

/**
 * 服务端下发的表情：url 下载后只存文件名，完整地址在 globalUrl
 */
public class RensaVioEmojiServerData implements Serializable {
    private String id;
    private String name;
    private String url;
    private String globalUrl;
    private String svga;
    private String dynamic_key;
    private String show;
    private String top;
    // The time window in which a limited emoji shows, when show is not "1".
    private String time_start;
    private String time_end;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGlobalUrl() {
        return globalUrl;
    }

    public void setGlobalUrl(String globalUrl) {
        this.globalUrl = globalUrl;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getDynamic_key() {
        return dynamic_key;
    }

    public void setDynamic_key(String dynamic_key) {
        this.dynamic_key = dynamic_key;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }
}
