/*
 * Wraps a list of TaskListBean.DataBean.DailyBean entries with plain accessors, and being
 * Serializable lets the list move as one object. The list is null until set.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 任务列表的内容实体
 */
public class TaskListContent implements Serializable {
    /**
     * 任务内容
     * */
    public List<TaskListBean.DataBean.DailyBean> list;

    public List<TaskListBean.DataBean.DailyBean> getList() {
        return list;
    }

    public void setList(List<TaskListBean.DataBean.DailyBean> list) {
        this.list = list;
    }
}
