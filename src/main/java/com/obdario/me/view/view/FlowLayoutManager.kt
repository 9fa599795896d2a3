package com.obdario.me.view.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

class FlowLayoutManager : RecyclerView.LayoutManager() {

    /**
     * The most lines laid out; items that would start a line past it are left out. Zero or
     * negative means no cap, as TagsLayout.setShowLine(0) does.
     */
    private var lineCap = Int.MAX_VALUE

    /**
     * Caps the number of lines and lays the items out again.
     */
    fun setMaxLines(maxLines: Int) {
        val lines = if (maxLines <= 0) Int.MAX_VALUE else maxLines
        if (lineCap != lines) {
            lineCap = lines
            requestLayout()
        }
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Lays out every item in one pass, from position 0, with no scroll offset.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {

        detachAndScrapAttachedViews(recycler)

        val count = itemCount

        var offsetX = 0
        var offsetY = 0

        var lineMaxHeight = 0
        var line = 1
        for (i in 0 until count) {
            val child = recycler.getViewForPosition(i)

            val lp = child.layoutParams as RecyclerView.LayoutParams
            addView(child)

            measureChildWithMargins(child, 0, 0)

            val width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
            val height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin

            // Example: width 300 and items 120 wide: the first two span 0–120 and 120–240; the
            // third pushes offsetX to 360, so it wraps.
            offsetX += width
            // Uses <=, so an item ending exactly at the right edge stays on the line.
            if (offsetX <= getWidth() || offsetX == width) {
                layoutDecorated(
                    child,
                    offsetX - width + lp.leftMargin,
                    offsetY + lp.topMargin,
                    offsetX - lp.rightMargin,
                    offsetY + height - lp.bottomMargin
                )
                lineMaxHeight = max(lineMaxHeight, height)
            } else {
                // The item does not fit: wrap it to the start of a new line, unless that line
                // would pass maxLines; then this item and the rest are not shown.
                if (line >= lineCap) {
                    removeAndRecycleView(child, recycler)
                    break
                }
                line++
                if (lineMaxHeight == 0) {
                    lineMaxHeight = height
                }
                offsetX = width
                offsetY += lineMaxHeight
                layoutDecorated(
                    child,
                    lp.leftMargin,
                    offsetY + lp.topMargin,
                    width - lp.rightMargin,
                    offsetY + height - lp.bottomMargin
                )
                // The new line's height starts from the wrapped item alone.
                lineMaxHeight = height
            }
        }
    }

    /**
     * Lets RecyclerView size itself from this layout when set to wrap content.
     */
    override fun isAutoMeasureEnabled(): Boolean = true

}
