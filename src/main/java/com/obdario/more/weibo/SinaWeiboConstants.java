/*
 * Holds the fixed values for signing in with Sina Weibo: the callback address, the app key and a
 * comma-separated permission scope.
 */
package com.obdario.more.weibo;

/**
 * 新浪微博常量
 *
 */
public interface SinaWeiboConstants {
    /**
     * redirectUrl below refers to this same constant, so changing it changes both.
     */
    String REDIRECT_URL = "http://share.example/redirect.php";

    /**
     * The same callback address, under the register screen's name.
     */
    String redirectUrl = REDIRECT_URL;
    
    /**
     * 微博开放平台新浪微博应用对应得到App Key
     */
    String APP_KEY = "YOUR_WEIBO_APP_KEY";
    
    /**
     * 权限相关
     * email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write
     */
    String SCOPE = 
    		"email,"
    		+ "direct_messages_read,direct_messages_write,"
    		+ "friendships_groups_read,friendships_groups_write,"
    		+ "statuses_to_me_read,"
    		+ "follow_app_official_microblog,"
    		+ "invitation_write";
}
