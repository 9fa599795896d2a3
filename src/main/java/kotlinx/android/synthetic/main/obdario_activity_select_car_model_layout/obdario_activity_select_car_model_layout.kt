// The view properties that Kotlin Android Extensions generated for layout obdario_activity_select_car_model_layout: each calls
// findViewById with the id of the view in res/layout/obdario_activity_select_car_model_layout.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.obdario_activity_select_car_model_layout

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.icon_view: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.icon_view)!!
val Fragment.icon_view: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.icon_view)!!
val Activity.name_view: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.name_view)!!
val Fragment.name_view: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.name_view)!!
val Activity.recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
val Fragment.recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
