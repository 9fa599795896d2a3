// The view properties that Kotlin Android Extensions generated for layout activity_recharge_succ: each calls
// findViewById with the id of the view in res/layout/activity_recharge_succ.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.activity_recharge_succ

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.commonTitleView: com.obdario.common.view.CommonTitleView get() = findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView)!!
val Fragment.commonTitleView: com.obdario.common.view.CommonTitleView get() = requireView().findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView)!!
val Activity.iv_coin: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_coin)!!
val Fragment.iv_coin: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_coin)!!
val Activity.iv_corner: com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView get() = findViewById<com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView>(R.id.iv_corner)!!
val Fragment.iv_corner: com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView get() = requireView().findViewById<com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView>(R.id.iv_corner)!!
val Activity.nestedScrollView: androidx.core.widget.NestedScrollView get() = findViewById<androidx.core.widget.NestedScrollView>(R.id.nestedScrollView)!!
val Fragment.nestedScrollView: androidx.core.widget.NestedScrollView get() = requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.nestedScrollView)!!
val Activity.recommendLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.recommendLayout)!!
val Fragment.recommendLayout: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.recommendLayout)!!
val Activity.recommendRv: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recommendRv)!!
val Fragment.recommendRv: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recommendRv)!!
val Activity.recommend_text: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.recommend_text)!!
val Fragment.recommend_text: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.recommend_text)!!
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val Activity.refreshIv: android.view.View get() = findViewById<android.view.View>(R.id.refreshIv)!!
val Fragment.refreshIv: android.view.View get() = requireView().findViewById<android.view.View>(R.id.refreshIv)!!
val Activity.refreshLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.refreshLayout)!!
val Fragment.refreshLayout: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.refreshLayout)!!
val Activity.rel_accost_container: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rel_accost_container)!!
val Fragment.rel_accost_container: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rel_accost_container)!!
val Activity.rensavioWebView: com.obdario.web.RensaVioWebView get() = findViewById<com.obdario.web.RensaVioWebView>(R.id.rensavioWebView)!!
val Fragment.rensavioWebView: com.obdario.web.RensaVioWebView get() = requireView().findViewById<com.obdario.web.RensaVioWebView>(R.id.rensavioWebView)!!
val Activity.tv_again: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_again)!!
val Fragment.tv_again: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_again)!!
val Activity.tv_complete: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_complete)!!
val Fragment.tv_complete: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_complete)!!
val Activity.tv_corner: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_corner)!!
val Fragment.tv_corner: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_corner)!!
val Activity.tv_recharge_succ: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_recharge_succ)!!
val Fragment.tv_recharge_succ: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_recharge_succ)!!
val Activity.tv_save: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_save)!!
val Fragment.tv_save: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_save)!!
val Activity.webCardView: android.view.View get() = findViewById<android.view.View>(R.id.webCardView)!!
val Fragment.webCardView: android.view.View get() = requireView().findViewById<android.view.View>(R.id.webCardView)!!
