package com.rensavio.obdario.commonlibrary.bean;

/**
 * A response whose data is one object (or list) of type T.
 */
public class BaseObjectDataBean<T> extends BaseBean {
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
