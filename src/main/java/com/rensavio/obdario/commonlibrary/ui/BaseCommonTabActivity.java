/*
 * TabActivity counterpart of the screen base class, limited to context attachment, the font
 * factory, orientation and EventBus handling. ViewHelper receives each new base context. Below
 * Android R, while ViewHelper is enabled, the layout inflater gets a FontTextViewFactory. Classes
 * marked @EventBusEnabled register in onCreate and unregister in onDestroy; @BindEventMsg is not
 * checked here.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.app.TabActivity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.FontTextViewFactory;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * TabActivity 基类
 */
public abstract class BaseCommonTabActivity extends TabActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        if (newBase == null) {
            return;
        }
        try {
            // A failure inside ViewHelper is printed and does not stop the activity from being
            // created.
            ViewHelper.getInstance().onAttachBaseContext(newBase, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (name.equals(LAYOUT_INFLATER_SERVICE)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ViewHelper.getInstance().isEnabled()) {
                LayoutInflater inflater = (LayoutInflater) super.getSystemService(name);
                if (inflater != null) {
                    // Set only when no Factory2 exists, since LayoutInflater rejects a second
                    // factory with IllegalStateException.
                    if (inflater.getFactory2() == null) {
                        inflater.setFactory2(new FontTextViewFactory());
                    }
                }
                return inflater;
            }
        }
        return super.getSystemService(name);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate, and later setRequestedOrientation calls are
        // dropped whenever OrientationUtil.shouldSkipOrientation is true.
        OrientationUtil.fixOrientation(this);//适配
        super.onCreate(savedInstanceState);
        if (this.getClass().isAnnotationPresent(EventBusEnabled.class)) {//允许EventBus自动注册
            EventBus.getDefault().register(this);
        }
    }

   @Override
    protected void onDestroy() {
       super.onDestroy();
       // Uses the same annotation test as onCreate, so every registration made there is matched by
       // an unregistration here.
       if (this.getClass().isAnnotationPresent(EventBusEnabled.class)) {//允许EventBus自动注册
           EventBus.getDefault().unregister(this);
       }

   }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    /**
     * 子类可实现此方法，实现对应的 Event 数据分发
     *
     * @param eventMessage
     */
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        //TODO 页面根据 消息分发， 需要时候由具体Activity 或者Fragment实现此方法
    }
}
