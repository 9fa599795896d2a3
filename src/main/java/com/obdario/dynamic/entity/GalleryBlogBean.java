package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 图集动态列表: the blogs around the one opened in the scroll page.
 */
public class GalleryBlogBean extends BaseBean {

    private List<BlogEntity> data;

    public List<BlogEntity> getData() {
        return data;
    }
}
