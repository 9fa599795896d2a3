// The view properties that Kotlin Android Extensions generated for layout activity_regist_sex_set: each calls
// findViewById with the id of the view in res/layout/activity_regist_sex_set.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.activity_regist_sex_set

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.commonButton: com.rensavio.obdario.commonlibrary.view.button.CommonButton get() = findViewById<com.rensavio.obdario.commonlibrary.view.button.CommonButton>(R.id.commonButton)!!
val Fragment.commonButton: com.rensavio.obdario.commonlibrary.view.button.CommonButton get() = requireView().findViewById<com.rensavio.obdario.commonlibrary.view.button.CommonButton>(R.id.commonButton)!!
val Activity.image_view_man: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.image_view_man)!!
val Fragment.image_view_man: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.image_view_man)!!
val Activity.image_view_woman: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.image_view_woman)!!
val Fragment.image_view_woman: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.image_view_woman)!!
val View.iv_left: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_left)!!
val Activity.titleBar: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.titleBar)!!
val Fragment.titleBar: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.titleBar)!!
