// The view properties that Kotlin Android Extensions generated for layout mi_viewpager_common_tab_activity: each calls
// findViewById with the id of the view in res/layout/mi_viewpager_common_tab_activity.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.mi_viewpager_common_tab_activity

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.commonTitleView: com.obdario.common.view.CommonTitleView get() = findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView)!!
val Fragment.commonTitleView: com.obdario.common.view.CommonTitleView get() = requireView().findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView)!!
val Activity.viewpager: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!
val Fragment.viewpager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!
