// The view properties that Kotlin Android Extensions generated for layout activity_air_drop_detail: each calls
// findViewById with the id of the view in res/layout/activity_air_drop_detail.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.activity_air_drop_detail

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val View.iv_left: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_left)!!
val Activity.rvAirDropDetail: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAirDropDetail)!!
val Fragment.rvAirDropDetail: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAirDropDetail)!!
val Activity.titleAirDropDetail: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.titleAirDropDetail)!!
val Fragment.titleAirDropDetail: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.titleAirDropDetail)!!
val View.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
