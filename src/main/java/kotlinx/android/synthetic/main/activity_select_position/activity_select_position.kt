// The view properties that Kotlin Android Extensions generated for layout activity_select_position: each calls
// findViewById with the id of the view in res/layout/activity_select_position.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.activity_select_position

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.fragment_container: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.fragment_container)!!
val Fragment.fragment_container: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.fragment_container)!!
val View.iv_left: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_left)!!
val Activity.location_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.location_icon)!!
val Fragment.location_icon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.location_icon)!!
val Activity.my_location_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.my_location_icon)!!
val Fragment.my_location_icon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.my_location_icon)!!
val Activity.recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
val Fragment.recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
val Activity.refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_layout)!!
val Fragment.refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_layout)!!
val Activity.search_click_view: android.view.View get() = findViewById<android.view.View>(R.id.search_click_view)!!
val Fragment.search_click_view: android.view.View get() = requireView().findViewById<android.view.View>(R.id.search_click_view)!!
val Activity.search_layout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.search_layout)!!
val Fragment.search_layout: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.search_layout)!!
val Activity.title_view: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.title_view)!!
val Fragment.title_view: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.title_view)!!
val View.tv_left: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_left)!!
val View.tv_right: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_right)!!
