// The view properties that Kotlin Android Extensions generated for layout love_activity_poster_list: each calls
// findViewById with the id of the view in res/layout/love_activity_poster_list.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.love_activity_poster_list

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.iv_animation_bg1: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_animation_bg1)!!
val Fragment.iv_animation_bg1: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_animation_bg1)!!
val Activity.iv_animation_bg2: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_animation_bg2)!!
val Fragment.iv_animation_bg2: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_animation_bg2)!!
val Activity.ll_publish: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_publish)!!
val Fragment.ll_publish: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_publish)!!
val Activity.rel_btn: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rel_btn)!!
val Fragment.rel_btn: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rel_btn)!!
val Activity.rensavioTabLayout: com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout get() = findViewById<com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout>(R.id.rensavioTabLayout)!!
val Fragment.rensavioTabLayout: com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout get() = requireView().findViewById<com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout>(R.id.rensavioTabLayout)!!
val Activity.viewPager: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!
val Fragment.viewPager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!
