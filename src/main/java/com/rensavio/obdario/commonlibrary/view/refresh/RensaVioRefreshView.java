/*
 * Wraps SmartRefreshLayout behind a single RefreshListener. The constructor builds one e_2 bridge
 * and passes it to M. The bridge forwards Z1 to onLoadMore and l7 to onRefresh, looking up
 * mRefreshListener on every call, so setOnRefreshListener may be called at any time. The static
 * initDefaultCreators installs ObdaRioRefreshHeader and a styled ClassicsFooter as defaults, and
 * setHeaderTextColor assumes that header is the one in use.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.e_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 描述：封装 SmartRefreshLayout
 */

public class RensaVioRefreshView extends SmartRefreshLayout {

    private RefreshListener mRefreshListener;
    /**
     * Hold the last value passed to the enable setters; both start true.
     */
    private boolean enableLoadMore = true;
    private boolean enableRefresh = true;

    public void finishAll() {
        s();
        x();
    }


    private e_2 mLoadRefreshListener;


    private void initListener() {
        // Each callback does nothing when no RefreshListener is set, and otherwise passes the
        // layout on as a View.
        mLoadRefreshListener = new e_2() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                if (getRefreshListener() != null) {
                    getRefreshListener().onLoadMore((View) refreshLayout);
                }
            }

            @Override
            public void l7(@NonNull j_2 refreshLayout) {
                if (getRefreshListener() != null) {
                    getRefreshListener().onRefresh((View) refreshLayout);
                }

            }
        };
        M(mLoadRefreshListener);
    }


    /**
     * 设置全局默认的刷新头部和加载底部
     */
    public static void initDefaultCreators() {
        // Set through static setters on SmartRefreshLayout, so these creators are shared by all
        // its instances rather than by this subclass alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.a.b() {
            @Override
            public g_2 a(Context context, j_2 layout) {
                layout.b(R.color.common_c_666666, android.R.color.white);
                return new ObdaRioRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.a.a() {
            @Override
            public f_2 a(Context context, j_2 layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.p(12.0F);
                // The same grey as the caption of ObdaRioRefreshHeader.
                footer.k(Color.parseColor("#999999"));
                footer.n(0);
                footer.l(8.0F);
                return footer;
            }
        });
    }

    public RensaVioRefreshView(Context context) {
        this(context, null);
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bridge is created once per view here; later listener changes go through
        // mRefreshListener rather than through a new bridge.
        initListener();
    }

    /**
     * Throws ClassCastException unless the current header is a ObdaRioRefreshHeader. A
     * ObdaRioRefreshTVHeader also fails, because it is a separate class.
     */
    private ObdaRioRefreshHeader getRefreshHeaderView() {
        return (ObdaRioRefreshHeader) super.getRefreshHeader();
    }

    /**
     * 手动释放
     */
    public void releaseListeners() {

        // Nulls only the fields here. Afterwards the bridge from initListener finds no
        // RefreshListener, and its callbacks return without doing anything.
        if (mLoadRefreshListener != null) {
            mLoadRefreshListener = null;
        }
        if (mRefreshListener != null) {
            mRefreshListener = null;
        }
    }

    public RefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    /**
     * 设置加载更多是否可用
     */
    public void setEnableLoadMoreView(boolean enable) {
        enableLoadMore=enable;
        G(enableLoadMore);
    }

    /**
     * 设置刷新是否可用
     */
    public void setEnableRefreshView(boolean enable) {
        enableRefresh=enable;
        g(enableRefresh);
    }
    /**
     * 设置头部文字颜色
     * @param color 字体颜色
     */
    public void setHeaderTextColor(@ColorInt int color) {
        // The header must be a ObdaRioRefreshHeader, otherwise the cast in getRefreshHeaderView
        // fails.
        getRefreshHeaderView().getmHeaderText().setTextColor(color);
    }
    public void setOnRefreshListener(RefreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    /** 设置刷新是否可用 (same as setEnableRefreshView) */
    public void setRefreshEnabled(boolean enable) {
        setEnableRefreshView(enable);
    }

    /** 设置加载更多是否可用 (same as setEnableLoadMoreView) */
    public void setLoadMoreEnabled(boolean enable) {
        setEnableLoadMoreView(enable);
    }
}
