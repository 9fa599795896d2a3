// The view properties that Kotlin Android Extensions generated for layout activity_medal_member_list: each calls
// findViewById with the id of the view in res/layout/activity_medal_member_list.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.activity_medal_member_list

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.cl_all: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.cl_all)!!
val Fragment.cl_all: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.cl_all)!!
val Activity.cl_ensure: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.cl_ensure)!!
val Fragment.cl_ensure: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.cl_ensure)!!
val Activity.commonTitleView: com.obdario.common.view.CommonTitleView get() = findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView)!!
val Fragment.commonTitleView: com.obdario.common.view.CommonTitleView get() = requireView().findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView)!!
val Activity.et_search: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_search)!!
val Fragment.et_search: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_search)!!
val Activity.iv_clear: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_clear)!!
val Fragment.iv_clear: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_clear)!!
val Activity.iv_empty: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_empty)!!
val Fragment.iv_empty: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_empty)!!
val Activity.recyclerView_search: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView_search)!!
val Fragment.recyclerView_search: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView_search)!!
val Activity.rensavioTabLayout: com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout get() = findViewById<com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout>(R.id.rensavioTabLayout)!!
val Fragment.rensavioTabLayout: com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout get() = requireView().findViewById<com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout>(R.id.rensavioTabLayout)!!
val Activity.tv_empty: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_empty)!!
val Fragment.tv_empty: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty)!!
val Activity.viewPager: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!
val Fragment.viewPager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!
