// The view properties that Kotlin Android Extensions generated for layout obdario_activity_select_car_brand_layout: each calls
// findViewById with the id of the view in res/layout/obdario_activity_select_car_brand_layout.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.obdario_activity_select_car_brand_layout

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.clear_view: android.view.View get() = findViewById<android.view.View>(R.id.clear_view)!!
val Fragment.clear_view: android.view.View get() = requireView().findViewById<android.view.View>(R.id.clear_view)!!
val Activity.ll_root: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_root)!!
val Fragment.ll_root: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_root)!!
val Activity.recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
val Fragment.recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
val Activity.search_view: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.search_view)!!
val Fragment.search_view: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.search_view)!!
