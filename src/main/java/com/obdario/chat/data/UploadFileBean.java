package com.obdario.chat.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 聊天附件上传接口的返回（Gson 解析）：mid 为服务端文件 id，url 为访问地址。
 */
public class UploadFileBean extends BaseBean {
    private String mid;
    private String url;

    public String getMid() {
        return mid;
    }

    public String getUrl() {
        return url;
    }
}
