package com.obdario.login.request;

import com.obdario.model.net.entry.UserApiHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 手机号密码登录请求（阻塞调用，须在工作线程执行）：结果的 errno 为 0 表示登录成功，
 * content 为服务器的提示。
 */
public class LoginRequest {

    public BaseBean login(String areaCode, String mobile, String password, boolean isAuto) {
        return UserApiHelper.loginUser(areaCode, mobile, password, isAuto, "");
    }
}
