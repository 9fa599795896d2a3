/*
 * Inflates a row layout with a title, a tip text and an arrow, and exposes those views so callers
 * can fill them in.
 */
package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.obdario.R

class EduVerifyItemView : FrameLayout {

    var tv_item_title: TextView ? = null
    var tv_item_tips: TextView  ? = null
    var iv_arrow: ImageView    ? = null

    /**
     * The shorter constructors chain into the three-argument one, so inflation and view lookup run
     * once per instance, with a default style attribute of 0.
     */
    constructor(context: Context)
            : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?)
            : this(context, attributeSet, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_edu_verify_item_view, this)
        // The lookups must come after inflation, because the views exist as children only from
        // then on.
        initViews()
    }

    private fun initViews() {
        tv_item_title = findViewById(R.id.tv_item_title)
        tv_item_tips  = findViewById(R.id.tv_item_tips)
        iv_arrow      = findViewById(R.id.iv_arrow)
    }
}
