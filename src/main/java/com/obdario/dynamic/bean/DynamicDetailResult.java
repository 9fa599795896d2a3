/*
 * Wraps a single BlogEntity in a BaseBean, so a result carrying one blog entry exposes it through
 * getBlogEntity.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.BlogEntity;

public class DynamicDetailResult extends BaseBean {
    public BlogEntity blogEntity;

    public BlogEntity getBlogEntity() {
        return blogEntity;
    }

    public void setBlogEntity(BlogEntity blogEntity) {
        this.blogEntity = blogEntity;
    }
}
