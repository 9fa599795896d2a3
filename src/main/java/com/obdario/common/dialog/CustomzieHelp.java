/*
 * Shared dialog enums plus a small store of "new" tip markers. isTipShown, getState and
 * setTipShown lazily open the "_new" SharedPreferences from ApplicationBase.appContext into one
 * static field, and keep one boolean per AppNewTipType keyed by the constant's name.
 */
package com.obdario.common.dialog;

import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

public class CustomzieHelp {


    /**
     * 自定义 弹出框 显示的图标类型
     */
    public enum DialogsIco {
        /**
         * 错误
         */
        Error,
        /**
         * 通用
         */
        General,

        /**
         * 警告
         */
        Warning,
        /**
         * In CustomizeSingleButtonDialogs.setIcon, LoadIng, None and BigLoadIng hide the icon,
         * while Error, General, Warning and Logo share one drawable.
         */
        LoadIng,
        Logo,
        None, BigLoadIng
    }

    /**
     * 自定义 弹出框 的按钮类型
     */
    public enum DialogType {
        /**
         * OK
         */
        ok,
        /**
         * 取消
         */
        cancel,

        ok_cancel, ok_cancel_retry,
        None
    }

    /**
     * 客户选择
     */
    public enum DialogPick {
        ok,
        cancel, retry, set;

        /**
         * Matches obj.toString() against the constant names exactly and case-sensitively. null, or
         * any unmatched text such as "OK", gives null instead of an exception.
         */
        public static DialogPick valueOfObject(Object obj) {
            if (obj == null)
                return null;

            try {
                return valueOf(obj.toString());
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 首页提示新标识类型
     */
    public enum AppNewTipType {
        /**
         * none
         */
        NONE,
        /**
         * 设置 标签页 更多提示
         */
        Set_Tab_More,
        /**
         * Constant names are the preference keys, so renaming one loses its stored flag.
         */
        Set_Tab_Contact,
        Set_Tab_Call,

        /**
         * 设置页的 技能认证
         * */
        Setting_More_Skill,
        /**
         * 设置页的 键盘
         * */
        Setting_More_KeyBoard,
        /**
         * 设置页的 通话设置
         * */
        Setting_More_CallSet,
        /**
         * 设置页的 分享
         * */
        Setting_More_Shared,
        Setting_More_Default_Set,
        /**
         * 设置页的 匹配设置
         * */
        Setting_More_Match_Set,
        /**
         * 设置页的 关于
         * */
        Setting_More_About,
        Setting_More_Video;
    }
    /**
     * Opened on first use by either method below and reused afterwards; mode 0 is private mode.
     */
    public static SharedPreferences preferences = null;

    /**
     * 提示是否显示过
     * @param type
     * @return
     */
    public static boolean isTipShown(AppNewTipType type){
        if(preferences == null){
            preferences = ApplicationBase.appContext.getSharedPreferences("_new",0);
        }
        // Tips never recorded read as false, meaning not yet shown.
        return preferences.getBoolean(type.name(), false);
    }
    /**
     * 是否显示“新”标识：提示还没有显示过时为 true
     */
    public static boolean getState(AppNewTipType type) {
        // True means the "new" marker should still be shown.
        return !isTipShown(type);
    }
    /**
     * 设置提示已显示
     * @param type
     */
    public static void setTipShown(AppNewTipType type,boolean isShown){
        if(preferences == null){
            preferences = ApplicationBase.appContext.getSharedPreferences("_new",0);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(type.name(), isShown);
        // commit writes synchronously on the calling thread, and its result is ignored.
        editor.commit();
    }


}
