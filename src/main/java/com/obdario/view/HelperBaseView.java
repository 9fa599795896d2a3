/*
 * Keeps the state of a screen the host displays: a context, an optional activity, an inflated root
 * view and a TaskRunner created on first use. inflateViewFlag inflates a layout into inflatedView,
 * and getSuperView returns it as the root for the host. getDrawCenterHorizontal_Y gives the text
 * baseline Y used for drawing with paint.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.control.task.TaskRunner;
import com.obdario.common.util.ResourceUtil;

/**
 * 通用 UI 代理 view(activity 内部使用)
 *
 */
public class HelperBaseView extends View {

    protected Activity activity = null;
    protected int layoutMode = 0;
    protected String title = "";
    public boolean useCustomCenter = false;
    /**
     * -1 means unset, so the Y is computed from paint instead.
     */
    public float drawCenterY = -1;
    public Paint paint = null;

    //当前线对应的task agent
    protected TaskRunner delegateAgent = null;
    //view上下文
    protected Context context;
    //视图对象
    protected View inflatedView;

    public HelperBaseView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The activity is stored through setActivity, the same path later callers use.
     */
    public HelperBaseView(Context context, Activity activity) {
        super(context);
        this.setActivity(activity);
        this.context = context;
    }

    public HelperBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void SetViewFocus(View view) {
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
    }

    /**
     * Returns null when there is no context or the inflater service is unavailable.
     */
    public View inflateView(int layoutId) {
        if (this.context != null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return null;
            } else {
                //解析xml生产视图
                return inflater.inflate(layoutId, (ViewGroup) this.findViewById(layoutId));
            }
        } else {
            return null;
        }
    }

    /**
     * Stores the result in inflatedView and reports whether a view was produced.
     */
    public Boolean inflateViewFlag(int layoutId) {
        inflatedView = this.inflateView(layoutId);
        if (inflatedView != null) {
            return true;
        }
        return false;
    }


    public Activity getActivity() {
        if (this.activity != null) {
            return this.activity;
        } else {
            return null;
        }

    }

    /**
     * Created on the first call and the same runner returned afterwards.
     */
    public TaskRunner getDelegateAgent() {
        if (this.delegateAgent == null) {
            this.delegateAgent = new TaskRunner();
        }
        return this.delegateAgent;
    }

    /**
     * A set drawCenterY takes priority; otherwise useCustomCenter defers to ResourceUtil, else the
     * baseline is top padding minus ascent, e.g. padding 8 and ascent -20 give 28. paint must be
     * set whenever drawCenterY is -1.
     */
    public float getDrawCenterHorizontal_Y() {
        if (this.drawCenterY == -1) {
            if (this.useCustomCenter) {
                return ResourceUtil.getTextCenterY(this, this.paint);
            }

            return (this.getPaddingTop() - this.paint.ascent());
        } else {
            return this.drawCenterY;
        }
    }

    public Context getSuperContext() {
        return this.context;
    }

    /**
     * Null until inflateViewFlag has succeeded.
     */
    public View getSuperView() {
        //root view
        return inflatedView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
