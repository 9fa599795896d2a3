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
}
