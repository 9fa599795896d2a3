package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 删除故事评论的结果；comment_id 是被删除的评论 id（请求成功后由任务填入）
 */
public class StoryCommentDeleteResult extends BaseBean {
    public String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
