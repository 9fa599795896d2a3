// The view properties that Kotlin Android Extensions generated for layout love_fragment_love_rensavio_hot: each calls
// findViewById with the id of the view in res/layout/love_fragment_love_rensavio_hot.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.love_fragment_love_rensavio_hot

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.mRootView: android.view.View get() = findViewById<android.view.View>(R.id.mRootView)!!
val Fragment.mRootView: android.view.View get() = requireView().findViewById<android.view.View>(R.id.mRootView)!!
val Activity.smartRefreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout)!!
val Fragment.smartRefreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout)!!
