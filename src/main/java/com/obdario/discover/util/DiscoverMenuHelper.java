/*
 * Lazily created singleton that answers menu questions from the discover menu JSON cached in
 * preferences under "discover_menu". Each query reads and parses the cached string again, so it
 * sees the latest saved value but pays for a full parse on every call. Both checks walk the nested
 * menu_list, a list of groups where each group is a list of menu items, and stop at the first item
 * whose type matches.
 */
package com.obdario.discover.util;

import android.text.TextUtils;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.discover.model.bean.DiscoverBean;

import java.util.List;

public class DiscoverMenuHelper {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * cannot see a partly built instance.
     */
    private volatile static DiscoverMenuHelper instance = null;
    private GsonParser jsonParser;

    private DiscoverMenuHelper() {
        jsonParser = new GsonParser();
    }

    public static DiscoverMenuHelper getInstance() {
        if (instance == null) {
            synchronized (DiscoverMenuHelper.class) {
                if (instance == null) {
                    instance = new DiscoverMenuHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 判断菜单项是否显示红点
     */
    public boolean hasRedPoint(String type) {
        if (StringUtils2.isBlank(type)) {
            return false;
        }
        //解析 DiscoverBean
        String beanStr = PreferenceUtils.getString("discover_menu", "");
        if (!TextUtils.isEmpty(beanStr)) {
            DiscoverBean bean = jsonParser.parse(beanStr, DiscoverBean.class);
            // Any missing level falls through to false: unparsable JSON, no data, no menu_list or
            // an empty one.
            if (bean != null && bean.getData() != null && bean.getData().getMenu_list() != null && bean.getData().getMenu_list().size() > 0){
                for (int i = 0; i < bean.getData().getMenu_list().size(); i++) {
                    List<DiscoverBean.DiscoverDataBean> menus = bean.getData().getMenu_list().get(i);
                    if (CollectionUtils.isNotEmpty(menus)) {
                        for (DiscoverBean.DiscoverDataBean menu : menus) {
                            // The first item whose type matches decides, and the loops stop there.
                            // It shows a red point only when its flag is "new" and the preference
                            // red_point_<type> is 0 or less, with a missing key counting as 0. For
                            // example, flag "new" with a stored 1 gives false.
                            if (menu != null && type.equals(menu.getType())) {
                                //flag返回new，同时未点击过
                                return "new".equals(menu.getFlag()) && PreferenceUtils.getInt("red_point_" + menu.getType(), 0) <= 0;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否配置了该菜单项
     */
    public boolean hasMenuItem(String type) {
        if (StringUtils2.isBlank(type)) {
            return false;
        }
        //解析 DiscoverBean
        String beanStr = PreferenceUtils.getString("discover_menu", "");
        if (!TextUtils.isEmpty(beanStr)) {
            DiscoverBean bean = jsonParser.parse(beanStr, DiscoverBean.class);
            if (bean != null && bean.getData() != null && bean.getData().getMenu_list() != null && bean.getData().getMenu_list().size() > 0){
                for (int i = 0; i < bean.getData().getMenu_list().size(); i++) {
                    List<DiscoverBean.DiscoverDataBean> menus = bean.getData().getMenu_list().get(i);
                    if (CollectionUtils.isNotEmpty(menus)) {
                        for (DiscoverBean.DiscoverDataBean menu : menus) {
                            // A match means the type is configured, whatever its flag says.
                            if (menu != null && type.equals(menu.getType())) {
                                //有配置菜单返回true
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /** The same as hasMenuItem, under the name the main tabs use. */
    public boolean hasMenu(String type) {
        return hasMenuItem(type);
    }
}
