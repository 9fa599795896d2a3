/*
 * Shows text messages through one shared Toast that each call refills and shows again, so a new
 * message replaces the current one instead of queueing behind it; custom views get their own Toast
 * each time. The constructor builds the shared Toast from ApplicationBase.ctx, and getInstance
 * calls it lazily.
 */
package com.obdario.control.util;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;

/**
 * Toast工具类
 */
public class MyToastUtil {

    /**
     * Toast
     */
    private static Toast mToast = null;


    private static MyToastUtil instance = null;

    //单例
    public static MyToastUtil getInstance() {

        if (instance == null) {
            instance = new MyToastUtil();
        }
        return instance;
    }

    //初始化内容
    public MyToastUtil() {

        // Every construction replaces the shared Toast and the singleton, including direct calls
        // to this public constructor.
        mToast = Toast.makeText(ApplicationBase.ctx, "", Toast.LENGTH_SHORT);
        instance = this;

    }

    /**
     *
     * @param msg 要显示的文本
     */
    public void showToastOnTop(String msg) {

        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.setText(msg);
        mToast.show();
    }

    /**
     * @param msg 要显示的文本
     */
    public void showToastOnCenter(String msg) {
        mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        mToast.setText(msg);
        mToast.show();
    }

    /**
     * 显示普通Toast
     *
     * @param msg 要显示的文本
     */
    public void showToastOnButtom(String msg) {
        // Gravity is not reset here, so the toast shows wherever the last top or center call
        // placed it, or at the default position if neither ran.
        mToast.setText(msg);
        mToast.show();
    }

    /**
     * @param view 要显示的自定义视图
     */
    public void showCustomToastOnCenter(View view) {
        Toast customToast = new Toast(ApplicationBase.ctx);
        customToast.setView(view);
        customToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        customToast.show();
    }

}
