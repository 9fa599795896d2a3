// The view properties that Kotlin Android Extensions generated for layout activity_abourme_layout: each calls
// findViewById with the id of the view in res/layout/activity_abourme_layout.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.activity_abourme_layout

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.cb_sync: android.widget.CheckBox get() = findViewById<android.widget.CheckBox>(R.id.cb_sync)!!
val Fragment.cb_sync: android.widget.CheckBox get() = requireView().findViewById<android.widget.CheckBox>(R.id.cb_sync)!!
val Activity.edit_layout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.edit_layout)!!
val Fragment.edit_layout: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.edit_layout)!!
val Activity.edit_text_view: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.edit_text_view)!!
val Fragment.edit_text_view: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.edit_text_view)!!
val Activity.iv_cover: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_cover)!!
val Fragment.iv_cover: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_cover)!!
val View.iv_left: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_left)!!
val Activity.ll_sync: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_sync)!!
val Fragment.ll_sync: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_sync)!!
val Activity.photo_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.photo_recycler_view)!!
val Fragment.photo_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.photo_recycler_view)!!
val Activity.photo_tip_view: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.photo_tip_view)!!
val Fragment.photo_tip_view: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.photo_tip_view)!!
val Activity.reward_layout: com.obdario.me.view.view.RewardInfoTextViewEmoji get() = findViewById<com.obdario.me.view.view.RewardInfoTextViewEmoji>(R.id.reward_layout)!!
val Fragment.reward_layout: com.obdario.me.view.view.RewardInfoTextViewEmoji get() = requireView().findViewById<com.obdario.me.view.view.RewardInfoTextViewEmoji>(R.id.reward_layout)!!
val Activity.title_bar: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.title_bar)!!
val Fragment.title_bar: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.title_bar)!!
val Activity.tv_guide: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_guide)!!
val Fragment.tv_guide: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_guide)!!
val Activity.tv_length: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_length)!!
val Fragment.tv_length: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_length)!!
val Activity.tv_min: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_min)!!
val Fragment.tv_min: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_min)!!
val View.tv_right: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_right)!!
val View.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val Activity.video_play_box: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.video_play_box)!!
val Fragment.video_play_box: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.video_play_box)!!
