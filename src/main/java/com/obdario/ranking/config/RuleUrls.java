package com.obdario.ranking.config;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;

/**
 * Description: 活动规则Urls
 */

public interface RuleUrls {

    /**排行帮助链接**/
    public static final String RULE_URL = "http://m." + DeviceHelper.getWebsiteUrl() + "/guide/rule.php";

}
