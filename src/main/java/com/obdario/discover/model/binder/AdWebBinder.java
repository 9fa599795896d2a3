/*
 * Multitype binder that shows an ad page in a CustomWebView and collapses the row when nothing can
 * be shown. onBindViewHolder records the bean and holder, then calls bindWebView. bindWebView
 * fills a missing URL with a default and sizes the row through setPlaceholderVisible. It loads the
 * URL once, and loads again only after resetLoaded or a load error clears urlLoaded. setWebActive
 * lets the host start or stop the web view's data for the last bound holder.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CustomWebView;
import com.obdario.nearby.entity.AdInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * urlLoaded, placeholderShown and currentUrl belong to the binder, not to a holder; urlLoaded and
 * placeholderShown are reset when a different holder is bound.
 */
public class AdWebBinder extends ItemViewBinder<AdInfo, AdWebBinder.ViewHolder> {
    private Context context;
    private AdInfo adInfo;
    private ViewHolder viewHolder;
    /** 是否已加载过地址 */
    private boolean urlLoaded = false;
    /** 占位是否处于可见状态，避免每次绑定都重复设置布局参数 */
    private boolean placeholderShown = false;
    /** 当前广告位地址 */
    private String currentUrl = "";

    /**
     * 显示或收起广告位占位
     */
    private void setPlaceholderVisible(boolean visible) {
        // placeholderShown starts false, so a first call with false does no layout work.
        if (placeholderShown == visible) {
            return;
        }
        // If the params are not margin params, nothing changes and placeholderShown keeps its old
        // value, so a later call tries again.
        if (viewHolder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams itemViewLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            itemViewLayoutParams.setMargins(itemViewLayoutParams.leftMargin,
                    itemViewLayoutParams.topMargin,
                    itemViewLayoutParams.rightMargin,
                    visible ? DensityUtils.dp2px(viewHolder.itemView.getContext(), 11) : 0);
            itemViewLayoutParams.height = visible ? DensityUtils.dp2px(viewHolder.itemView.getContext(), 50) : 0;
            viewHolder.itemView.setLayoutParams(itemViewLayoutParams);
            placeholderShown = visible;
        }
    }

    /** 允许下次 bindWebView 重新加载地址 */
    public void resetLoaded() {
        // Call this, then bindWebView, to force the same URL to load again.
        urlLoaded = false;
    }

    /** 当前广告位地址 */
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdInfo paramB) {
        this.context = holder.itemView.getContext();
        this.adInfo = paramB;
        // A different holder's web view has not loaded this URL and its size has not been set, so
        // both flags are cleared before binding.
        if (this.viewHolder != holder) {
            urlLoaded = false;
            placeholderShown = false;
        }
        this.viewHolder = holder;
        viewHolder.webView.setDefaultStatus(true);
        bindWebView();
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494052, parent, false);
        return new ViewHolder(view);
    }

    public void setWebActive(boolean isActivity) {
        if (viewHolder == null) {
            return;
        }
        // Starting is skipped while the web view reports it is running, so repeated activation
        // does not restart it.
        if (isActivity) {
            if (viewHolder.webView != null) {
                if (viewHolder.webView.isRunning()) {
                    return;
                }
                viewHolder.webView.startWebData();
            }
        } else {
            if (viewHolder.webView != null) {
                viewHolder.webView.stopWebData();
            }
        }
    }

    public void bindWebView() {
        if (viewHolder == null) {
            return;
        }
        // A null bean or a non-zero errno hides the web view; the row's placeholder size is left
        // as it was.
        if (adInfo != null && adInfo.getErrno() == 0) {
            if (StringUtil2.isEmpty(adInfo.getUrl())) {
                // The default is written into the bean itself, so later binds of the same bean see
                // a non-empty URL.
                adInfo.setUrl(CommonUtils.getDefaultAdUrl());
            }
            this.currentUrl = adInfo.getUrl();
            // If the default is also empty, nothing is loaded and the web view's visibility is not
            // changed here.
            if (!StringUtil2.isEmpty(adInfo.getUrl()) && viewHolder.webView != null) {
                viewHolder.webView.setVisibility(View.VISIBLE);
                setPlaceholderVisible(true);
                if (!urlLoaded) {
                    if(viewHolder.webView.getWebview() != null) {
                        viewHolder.webView.getWebview().setVisibility(View.VISIBLE);
                    }
                    viewHolder.webView.loadUrl(adInfo.getUrl());
                    urlLoaded = true;
                }
                // The callback reads the viewHolder field when it fires, so it acts on whichever
                // holder was bound last.
                viewHolder.webView.setOnLoadListener(new CustomWebView.OnLoadListener() {
                    @Override
                    public void onLoadFinished() {
                    }

                    @Override
                    public void onLoadError(int method) {
                        if (viewHolder.webView != null) {
                            viewHolder.webView.hideWebView();
                            // The row collapses only when hasNoWallBean is true; otherwise its
                            // space stays reserved after the web view hides.
                            if (viewHolder.webView.hasNoWallBean()) {
                                setPlaceholderVisible(false);
                            }
                        }
                        //加载失败允许下次重新加载地址
                        urlLoaded = false;
                    }
                });
            }
        } else {
            viewHolder.webView.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomWebView webView;

        ViewHolder(@NonNull View view) {
            super(view);
            webView = view.findViewById(2131305886);
        }
    }
}
