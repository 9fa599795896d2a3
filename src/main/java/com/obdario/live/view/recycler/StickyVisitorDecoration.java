package com.obdario.live.view.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.obdario.view.model.bean.VisitorMeResult;

import java.util.List;

/**
 * The visitor list's group titles: a row's group name is its key, and the title bar shows the
 * title the reply's type_tmp gives that key (the key itself when none matches), with the group's
 * visitor count right-aligned in its own colour.
 */
public class StickyVisitorDecoration extends StickyDecoration {
    private List<VisitorMeResult.TypeTmpBean> typeTmp;
    private final Paint numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected StickyVisitorDecoration(Builder builder) {
        super(builder);
        numPaint.setTextSize(builder.groupTextSize);
        numPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setTypeTmp(List<VisitorMeResult.TypeTmpBean> typeTmp) {
        this.typeTmp = typeTmp;
    }

    private VisitorMeResult.TypeTmpBean typeOf(String key) {
        if (typeTmp != null) {
            for (VisitorMeResult.TypeTmpBean bean : typeTmp) {
                if (bean != null && key.equals(bean.getKey())) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    protected void drawTitle(Canvas c, String name, int left, int right, int bottom) {
        VisitorMeResult.TypeTmpBean type = typeOf(name);
        String title = type != null && !TextUtils.isEmpty(type.getTitle()) ? type.getTitle() : name;
        super.drawTitle(c, title, left, right, bottom);
        if (type != null && !TextUtils.isEmpty(type.getVisitor_num())) {
            int color = textPaint.getColor();
            try {
                if (!TextUtils.isEmpty(type.getVisitor_num_color())) {
                    color = Color.parseColor(type.getVisitor_num_color());
                }
            } catch (IllegalArgumentException ignored) {
            }
            numPaint.setColor(color);
            int top = bottom - groupHeight;
            Paint.FontMetrics fm = numPaint.getFontMetrics();
            float baseline = top + (groupHeight - (fm.bottom - fm.top)) / 2f - fm.top;
            c.drawText(type.getVisitor_num(), right - textLeftMargin, baseline, numPaint);
        }
    }

    public static class Builder extends StickyDecoration.Builder {

        protected Builder(GroupListener groupListener) {
            super(groupListener);
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        @Override
        public StickyVisitorDecoration build() {
            return new StickyVisitorDecoration(this);
        }
    }
}
