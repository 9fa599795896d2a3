/*
 * Form row view that inflates its layout into itself and reads a title and a show-next flag from
 * the HouseVerifyItemSelect styleable. It then binds the child views in initViews. The title,
 * content text, edit field, extra text and next arrow are lateinit fields that only initViews
 * sets, so they can be used once a constructor has returned. The content text and the edit field
 * get the same left margin, which grows with the font scale.
 */
package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.FontManager
import com.obdario.R.styleable
import com.obdario.common.util.StringUtil2

import tech.sud.gip.SudGIPWrapper.R

class VerifyItemView : FrameLayout {

    lateinit var tv_title: TextView
    lateinit var tv_content: TextView
    lateinit var et_content: EditText
    lateinit var tv_m2: TextView
    lateinit var iv_next: ImageView
    var title: String? = ""
    var showNext: Boolean = true

    /**
     * The shorter constructors chain to the three-argument one, so every path inflates the layout
     * and reads the attributes.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(2131495350, this)
        val typedArray = context.obtainStyledAttributes(attrs, styleable.HouseVerifyItemSelect)
        title = typedArray.getString(1)
        // showNext stays true when the attribute is not set in XML.
        showNext = typedArray.getBoolean(0, true)
        // The array is recycled only after both reads, because it can't be read afterward.
        typedArray.recycle()
        initViews()
    }

    private fun initViews() {
        tv_title = findViewById(R.id.tv_title)
        tv_title?.text = StringUtil2.nullToEmpty(title)
        tv_content = findViewById(R.id.tv_content)
        tv_m2 = findViewById(R.id.tv_extra)
        et_content = findViewById(R.id.et_content)
        iv_next = findViewById(R.id.iv_next)
        if (showNext) {
            iv_next?.visibility = View.VISIBLE
        } else {
            iv_next?.visibility = View.GONE
        }

        // Left margin of 70dp, scaled by the current font scale
        var tvLayoutParams = tv_content?.layoutParams as ViewGroup.MarginLayoutParams
        // Example: if dp2px gives 210 px and the font scale is 1.2, the margin is 252 px.
        tvLayoutParams.leftMargin = (DensityUtils.dp2px(getContext(), 70) * FontManager.getInstance().getFontScale()).toInt()
        tv_content?.layoutParams = tvLayoutParams


        // The variable is reused for the edit field. The cast throws if the params are null or are
        // not margin params.
        tvLayoutParams = et_content?.layoutParams as ViewGroup.MarginLayoutParams
        tvLayoutParams.leftMargin = (DensityUtils.dp2px(getContext(), 70) * FontManager.getInstance().getFontScale()).toInt()
        et_content?.layoutParams = tvLayoutParams
    }
}
