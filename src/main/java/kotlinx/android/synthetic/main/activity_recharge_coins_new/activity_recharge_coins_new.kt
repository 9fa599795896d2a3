// The view properties that Kotlin Android Extensions generated for layout activity_recharge_coins_new: each calls
// findViewById with the id of the view in res/layout/activity_recharge_coins_new.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.activity_recharge_coins_new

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
val Activity.ll_ensure_mark: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_ensure_mark)!!
val Fragment.ll_ensure_mark: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_ensure_mark)!!
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val Activity.tv_coin_left: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_coin_left)!!
val Fragment.tv_coin_left: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_coin_left)!!
val Activity.tv_coin_left_value: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_coin_left_value)!!
val Fragment.tv_coin_left_value: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_coin_left_value)!!
val Activity.tv_corner: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_corner)!!
val Fragment.tv_corner: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_corner)!!
val Activity.tv_ensure: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_ensure)!!
val Fragment.tv_ensure: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_ensure)!!
val Activity.tv_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tips)!!
val Fragment.tv_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tips)!!
