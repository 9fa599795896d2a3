package com.obdario.live.view.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Group titles for a list: each row whose group name (from the GroupListener) differs from the row
 * above gets a title bar above it. Rows before headerCount (header views) get none, and the
 * listener is asked with positions counted from there. With sticky on, the title of the group at
 * the top stays pinned until the next group's title pushes it out; with showGroup off, no titles
 * are drawn at all. An empty group name means no title.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {

    public interface GroupListener {
        String getGroupName(int position);
    }

    protected final GroupListener groupListener;
    protected int groupHeight;
    protected int groupBackground;
    protected int textLeftMargin;
    protected int dividerHeight;
    protected int headerCount;
    protected boolean sticky = true;
    protected boolean showGroup = true;
    protected final Paint backgroundPaint = new Paint();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected StickyDecoration(Builder builder) {
        this.groupListener = builder.groupListener;
        this.groupHeight = builder.groupHeight;
        this.groupBackground = builder.groupBackground;
        this.textLeftMargin = builder.textLeftMargin;
        this.dividerHeight = builder.dividerHeight;
        this.headerCount = builder.headerCount;
        this.sticky = builder.sticky;
        this.showGroup = builder.showGroup;
        backgroundPaint.setColor(builder.groupBackground);
        textPaint.setColor(builder.groupTextColor);
        textPaint.setTextSize(builder.groupTextSize);
    }

    /**
     * The group name of an adapter position, or null for header rows and an empty name.
     */
    protected String groupOf(int adapterPosition) {
        if (groupListener == null || adapterPosition < headerCount) {
            return null;
        }
        String name = groupListener.getGroupName(adapterPosition - headerCount);
        return TextUtils.isEmpty(name) ? null : name;
    }

    protected boolean isFirstInGroup(int adapterPosition) {
        String name = groupOf(adapterPosition);
        if (name == null) {
            return false;
        }
        return adapterPosition == headerCount || !name.equals(groupOf(adapterPosition - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < headerCount) {
            return;
        }
        if (showGroup && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        } else if (groupOf(position) != null) {
            outRect.top = dividerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!showGroup) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        boolean stickyDrawn = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupOf(position);
            if (name == null) {
                continue;
            }
            if (sticky && !stickyDrawn) {
                // The first grouped row on screen pins its group's title at the top; the next
                // group's title pushes it up.
                stickyDrawn = true;
                int bottom = Math.max(groupHeight, child.getTop());
                int nextIndex = i + 1;
                if (nextIndex < parent.getChildCount()) {
                    View next = parent.getChildAt(nextIndex);
                    if (isFirstInGroup(parent.getChildAdapterPosition(next))) {
                        bottom = Math.min(bottom, next.getTop() - groupHeight);
                    }
                }
                if (child.getTop() < groupHeight || isFirstInGroup(position)) {
                    drawTitle(c, name, left, right, Math.min(bottom, Math.max(groupHeight, child.getTop())));
                }
                continue;
            }
            if (isFirstInGroup(position)) {
                drawTitle(c, name, left, right, child.getTop());
            }
        }
    }

    protected void drawTitle(Canvas c, String name, int left, int right, int bottom) {
        int top = bottom - groupHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = top + (groupHeight - (fm.bottom - fm.top)) / 2f - fm.top;
        c.drawText(name, left + textLeftMargin, baseline, textPaint);
    }

    public static class Builder {
        GroupListener groupListener;
        int groupHeight;
        int groupBackground;
        int groupTextColor = 0xff000000;
        int groupTextSize = 40;
        int textLeftMargin;
        int dividerHeight;
        int headerCount;
        boolean sticky = true;
        boolean showGroup = true;

        protected Builder(GroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int color) {
            this.groupBackground = color;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            this.groupTextColor = color;
            return this;
        }

        public Builder setGroupTextSize(int textSize) {
            this.groupTextSize = textSize;
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            this.textLeftMargin = margin;
            return this;
        }

        public Builder setTextLeftMargin(int margin) {
            return setTextSideMargin(margin);
        }

        public Builder setDividerHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        public Builder setHeaderCount(int headerCount) {
            this.headerCount = headerCount;
            return this;
        }

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public Builder setShowGroup(boolean showGroup) {
            this.showGroup = showGroup;
            return this;
        }

        public StickyDecoration build() {
            return new StickyDecoration(this);
        }
    }
}
