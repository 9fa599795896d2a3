/*
 * Holds one tips text; there is no no-argument constructor, so anything that creates it must pass
 * the text.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class TipsContentBean implements Serializable {

    public String tips_content;

    public TipsContentBean(String tips_content) {
        this.tips_content = tips_content;
    }

    public String getTips_content() {
        return tips_content;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }
}
