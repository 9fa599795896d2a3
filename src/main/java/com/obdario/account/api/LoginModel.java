package com.obdario.account.api;

import com.obdario.model.net.entry.UserApiHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 第三方登录（QQ、微信、新浪微博授权后）：把授权类型、token、openid 与 unionid 交给服务器换取登录
 * （阻塞调用，须在工作线程执行）。结果的 errno 为 0 表示登录成功，content 为服务器的提示；请求失败时为 null。
 */
public class LoginModel {

    public BaseBean login(String type, String accessToken, String openId, String unionId, boolean isAuto) {
        return UserApiHelper.loginWithPassword(type, accessToken, openId, unionId);
    }
}
