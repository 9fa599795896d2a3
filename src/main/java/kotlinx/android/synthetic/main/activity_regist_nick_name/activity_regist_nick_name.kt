// The view properties that Kotlin Android Extensions generated for layout activity_regist_nick_name: each calls
// findViewById with the id of the view in res/layout/activity_regist_nick_name.xml. Written by tools/gen-res.py.
package kotlinx.android.synthetic.main.activity_regist_nick_name

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.obdario.R

val Activity.commonButton: com.rensavio.obdario.commonlibrary.view.button.CommonButton get() = findViewById<com.rensavio.obdario.commonlibrary.view.button.CommonButton>(R.id.commonButton)!!
val Fragment.commonButton: com.rensavio.obdario.commonlibrary.view.button.CommonButton get() = requireView().findViewById<com.rensavio.obdario.commonlibrary.view.button.CommonButton>(R.id.commonButton)!!
val Activity.editText: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.editText)!!
val Fragment.editText: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.editText)!!
val Activity.editTextCode: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.editTextCode)!!
val Fragment.editTextCode: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.editTextCode)!!
val View.iv_left: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_left)!!
val Activity.layout_line_birth: android.view.View get() = findViewById<android.view.View>(R.id.layout_line_birth)!!
val Fragment.layout_line_birth: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_line_birth)!!
val Activity.layout_line_code: android.view.View get() = findViewById<android.view.View>(R.id.layout_line_code)!!
val Fragment.layout_line_code: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_line_code)!!
val Activity.layout_line_name: android.view.View get() = findViewById<android.view.View>(R.id.layout_line_name)!!
val Fragment.layout_line_name: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_line_name)!!
val Activity.textViewBirthDay: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textViewBirthDay)!!
val Fragment.textViewBirthDay: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.textViewBirthDay)!!
val Activity.textViewBirthDayTop: android.view.View get() = findViewById<android.view.View>(R.id.textViewBirthDayTop)!!
val Fragment.textViewBirthDayTop: android.view.View get() = requireView().findViewById<android.view.View>(R.id.textViewBirthDayTop)!!
val Activity.textViewGetName: android.view.View get() = findViewById<android.view.View>(R.id.textViewGetName)!!
val Fragment.textViewGetName: android.view.View get() = requireView().findViewById<android.view.View>(R.id.textViewGetName)!!
val Activity.titleBar: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.titleBar)!!
val Fragment.titleBar: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.titleBar)!!
