package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 删除评论结果: errno/content and the blog's comment count after the delete.
 */
public class DeleteDyCommentResult extends BaseBean {

    private String count;

    public String getCount() {
        return count;
    }
}
