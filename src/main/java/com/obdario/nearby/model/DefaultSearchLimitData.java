/*
 * Serializable holder for one default age limit kept as a string with plain accessors. It reads
 * null until set, and no range or number check is applied.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * ================================================
 * 类描述：岁数限制默认值
 * <p>
 * ================================================
 */
public class DefaultSearchLimitData implements Serializable {
    public String age_limit; //岁数

    public String getAge_limit() {
        return age_limit;
    }

    public void setAge_limit(String age_limit) {
        this.age_limit = age_limit;
    }
}
