/*
 * A ClickableSpan that opens its linkUrl through ConfigResponseParser.openLink when tapped and
 * draws the linked text with a chosen color and an optional underline. At draw time an explicit
 * linkColor wins, then the linkColorRes resource, then R.color.blue_5BC4F9.
 */
package com.obdario.common.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;

/**
 * 类描述:TextView中设置链接文本的差异化属性，如文本颜色/是否需要下划线
 */
public class LinkSpan extends ClickableSpan {
    Context context = null;
    public String linkUrl = "";
    private int linkColorRes;
    private int linkColor;
    private boolean underline=true;
    public LinkSpan(Context context, String linkUrl) {
        this.context = context;
        this.linkUrl = linkUrl;
    }
    public void setLinkColorRes(int id) {
        this.linkColorRes = id;
    }
    public void setLinkColor(int id) {
        this.linkColor = id;
    }
    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
    // The face settings of the text the link covers, set by the face renderer with the span.
    private int faceSize;
    private boolean animated;
    public void setFaceSize(int faceSize) {
        this.faceSize = faceSize;
    }
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
    @Override
    public void onClick(View widget) {
        ConfigResponseParser.openLink(linkUrl,context);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // ClickableSpan's default applies the link color and an underline. When underline is false
        // it is skipped, so the paint keeps its own underline state, and the color is still set
        // below.
        if (underline){
            super.updateDrawState(ds);
        } 
        // 0 stands for "unset" in both fields, so a color int of exactly 0 cannot be chosen
        // through setLinkColor and falls through to the resource path.
        if(linkColor!=0){
            ds.setColor(linkColor);
        }else {
            if (linkColorRes==0){
                ds.setColor(context.getResources().getColor(R.color.blue_5BC4F9));
            }else {
                ds.setColor(context.getResources().getColor(linkColorRes));
            }
        }
    }
}
