package com.obdario.chat.entity;

/**
 * 客服/小秘书聊天页"更多"菜单的一项：显示名称与操作 key（setting、clean）。
 */
public class ServiceMoreOperationBean {
    private String name;
    private String key;

    public ServiceMoreOperationBean(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
