// The view properties that Kotlin Android Extensions generated for layout love_activity_share_happiness_step2: each calls
// findViewById with the id of the view in res/layout/love_activity_share_happiness_step2.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.love_activity_share_happiness_step2

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.commonTitleView: com.obdario.common.view.CommonTitleView get() = findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView)!!
val Fragment.commonTitleView: com.obdario.common.view.CommonTitleView get() = requireView().findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView)!!
val Activity.iv_arrow: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_arrow)!!
val Fragment.iv_arrow: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_arrow)!!
val Activity.iv_header: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_header)!!
val Fragment.iv_header: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_header)!!
val Activity.iv_love_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_love_icon)!!
val Fragment.iv_love_icon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_love_icon)!!
val Activity.list_tip: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list_tip)!!
val Fragment.list_tip: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list_tip)!!
val Activity.ll_select_title: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_select_title)!!
val Fragment.ll_select_title: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_select_title)!!
val Activity.next_step: android.view.View get() = findViewById<android.view.View>(R.id.next_step)!!
val Fragment.next_step: android.view.View get() = requireView().findViewById<android.view.View>(R.id.next_step)!!
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val Activity.rel_btn: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rel_btn)!!
val Fragment.rel_btn: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rel_btn)!!
val Activity.tv_select_man: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_select_man)!!
val Fragment.tv_select_man: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_select_man)!!
val Activity.tv_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tips)!!
val Fragment.tv_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tips)!!
