package com.obdario.model.net.parser;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 接口结果实体的基类：errno（0 为成功）与 content（提示信息）
 */
public class ParserBase extends BaseBean {

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
