/*
 * Builds and shows icon URLs for special account numbers from a template configuration. The
 * configuration JSON is persisted under KEY_SUPER_ICON; getCachedBean parses it into memory on
 * first use, and saveSuperNumberIcon updates both the preference and the in-memory copy. Each URL
 * is made by replacing "{n}" in a template with the number, and empty or "0" numbers never get an
 * icon.
 */
package com.obdario.me.view.state;

import android.view.View;
import android.widget.ImageView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.me.model.bean.SuperNumberIconBean;

/**
 * 超级靓号图标显示帮助类
 */
public class SuperNumberIconHelper {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SuperNumberIconHelper instance;
    private GsonParser holder = new GsonParser();
    private SuperNumberIconBean cachedBean;
    public String lastNumber;
    /**
     * This field and lastNumber are public and are only written by clearCache in this class.
     */
    public String numberCache;

    private SuperNumberIconHelper() {}

    public static SuperNumberIconHelper getInstance() {
        if (instance == null) {
            synchronized (SuperNumberIconHelper.class) {
                if (instance == null) {
                    instance = new SuperNumberIconHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 显示超级靓号图标
     */
    public void showSuperNumberIcon(String number, ImageView imageView) {
        if (null == imageView) {
            return;
        }
        // Without any stored configuration the view is hidden before the number is looked at.
        if (getCachedBean() == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        if (StringUtils2.isNotEmpty(number) && !"0".equals(number)) {
            SuperNumberIconBean superNumberIconBean = getCachedBean();
            if (null == superNumberIconBean || !StringUtils2.isNotEmpty(superNumberIconBean.getSuper_num_list())) {
                imageView.setVisibility(View.GONE);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            // For example, the template "icon_{n}.png" with number "888" yields "icon_888.png";
            // every "{n}" is replaced.
            String iconUrl = superNumberIconBean.getSuper_num_list().replace("{n}", number);
            RensaVioImageLoader.getInstance().loadImage(imageView.getContext(), iconUrl, imageView, 0);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }

    public SuperNumberIconBean getCachedBean() {
        // While the preference is empty, cachedBean stays null, so every call reads the preference
        // again until a value is saved.
        if (cachedBean == null) {
            String json = PreferenceManager2.getInstance().getString("KEY_SUPER_ICON");
            if (StringUtils2.isNotEmpty(json)){
                cachedBean = holder.parse(json,SuperNumberIconBean.class);
            }
        }
        return cachedBean;
    }

    public void clearCache() {
        lastNumber = "";
        numberCache = "";
    }

    public void setCachedBean(SuperNumberIconBean superNumberIconBean) {
        this.cachedBean = superNumberIconBean;
    }

    public void saveSuperNumberIcon(String value){
        // The preference is written before the memory copy, so a later getCachedBean call returns
        // the new bean without reparsing.
        PreferenceManager2.getInstance().putString("KEY_SUPER_ICON",value);
        setCachedBean(holder.parse(value,SuperNumberIconBean.class));
    }

    public String getSuperNumIconUrl(String number) {
        if (StringUtils2.isNotEmpty(number) && !"0".equals(number)) {
            SuperNumberIconBean superNumberIconBean = getCachedBean();
            // A missing template gives "" rather than null, so callers can test emptiness alone.
            if (null == superNumberIconBean || !StringUtils2.isNotEmpty(superNumberIconBean.getSuper_num_list())) {
                return "";
            }
            return superNumberIconBean.getSuper_num_list().replace("{n}", number);
        }
        return "";
    }

    public String getSuperNumLiveUrl(String number) {
        if (StringUtils2.isNotEmpty(number) && !"0".equals(number)) {
            SuperNumberIconBean superNumberIconBean = getCachedBean();
            if (null == superNumberIconBean || !StringUtils2.isNotEmpty(superNumberIconBean.getSuper_num_live())) {
                return "";
            }
            // Uses the live template, which is separate from the icon template; the same "{n}"
            // substitution applies.
            return superNumberIconBean.getSuper_num_live().replace("{n}", number);
        }
        return "";
    }

    /** The callers name the super number icon calls so. */
    public String getLevelIcon(String number) {
        return getSuperNumIconUrl(number);
    }

    /**
     * Alias that keeps the same hide and show rules as showSuperNumberIcon.
     */
    public void showIcon(String number, ImageView imageView) {
        showSuperNumberIcon(number, imageView);
    }
}
