/*
 * Extends CommonTagBean with an emoji package path, an EmojiPlayConfig and a list of
 * RensaVioEmojiServerData items. All three start null and are filled by plain setters or direct
 * field writes.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class EmojiDataBean extends CommonTagBean {

    public String path;
    /**
     * Holds the per-scene SVGA flags in EmojiPlayConfig. While this is null, no flag can be read.
     */
    public EmojiPlayConfig config;
    public List<RensaVioEmojiServerData> list;

    public EmojiPlayConfig getConfig() {
        return config;
    }

    public List<RensaVioEmojiServerData> getList() {
        return list;
    }

    public String getPath() {
        return path;
    }

    public void setConfig(EmojiPlayConfig config) {
        this.config = config;
    }

    public void setList(List<RensaVioEmojiServerData> list) {
        this.list = list;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
