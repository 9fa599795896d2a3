/*
 * Holds one process-wide set of emoji panel settings through a lazily created single instance:
 * title, mode, function list, image or text content, label, an on/off flag, and the class name of
 * the activity these settings belong to. Callers fill the fields through the setters.
 * `matchesCurrentActivity` then reports whether the state is switched on and was recorded for the
 * activity that ActivityStack currently holds. Image URL and text content exclude each other,
 * since setting one empties the other.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFunctionBean;

import java.util.List;

public class EmojiFunctionState {

    private static EmojiFunctionState instance;
    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller reads and writes one shared set of fields.
     */
    public static EmojiFunctionState getInstance() {
        if (instance == null) {
            instance = new EmojiFunctionState();
        }
        return instance;
    }

    //标题描述
    private String title;
    //模式
    private int mode;

    //表情功能列表
    private List<EmojiFunctionBean> functionList;

    //图片地址
    private String imageUrl;

    //当前显示页面类名称
    private String activityClassName;

    //文字项
    private String textContent;

    //标签内容
    private String label;

    //是否启动开关
    private boolean enabled;

    //获取标题
    public String getTitle() {
        return title;
    }

    //获取模式
    public int getMode() {
        return mode;
    }

    //获取图片地址
    public String getImageUrl() {
        return imageUrl;
    }

    //获取表情功能列表
    public List<EmojiFunctionBean> getFunctionList() {
        return functionList;
    }

    //获取文本
    public String getTextContent() {
        return textContent;
    }

    //获取标签内容
    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    //已开启且当前页面类名与记录的页面类名一致
    public boolean matchesCurrentActivity() {
        // A disabled state never matches, whatever class name is stored.
        if (!isEnabled()) {
            return false;
        }
        if(ActivityStack.getInstance().getCurrentActivityRef() != null) {
            Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
            if(activity != null) {
                // Compares full class names with the package included, so a subclass or a
                // same-named class in another package does not match; while no class name has been
                // set, `equals(null)` is false.
                return StringUtils2.nullToEmpty(activity.getClass().getName()).equals(activityClassName);
            }
        }
        // Reached when ActivityStack has no current reference or the referenced activity is no
        // longer available.
        return false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFunctionList(List<EmojiFunctionBean> functionList) {
        this.functionList = functionList;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // Clearing the text makes the image the only content; `setTextContent` does the reverse,
        // so whichever of the two setters ran last decides which value is non-empty.
        this.textContent = "";
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
        this.imageUrl = "";
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
