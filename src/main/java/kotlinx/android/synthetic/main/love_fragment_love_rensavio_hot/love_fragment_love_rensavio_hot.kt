// The view properties that Kotlin Android Extensions generated for layout love_fragment_love_rensavio_hot: each calls
// findViewById with the id of the view in res/layout/love_fragment_love_rensavio_hot.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.love_fragment_love_rensavio_hot

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.hot_data_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.hot_data_rv)!!
val Fragment.hot_data_rv: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.hot_data_rv)!!
val Activity.smartRefreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout)!!
val Fragment.smartRefreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout)!!
