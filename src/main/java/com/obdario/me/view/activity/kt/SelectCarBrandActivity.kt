/*
 * Shows a searchable list of car brands and passes the chosen brand on to a model picker,
 * forwarding that picker's result back to the caller. Brands arrive through showCarBrands from the
 * presenter and are stored in allBrands. Each edit of the search field rebuilds filteredBrands
 * from allBrands. Because the adapter is built on the filteredBrands list itself, filtering only
 * mutates that list and notifies the adapter. Tapping a brand starts SelectCarModelActivity with
 * request code 100, and an OK result with that code is copied into this activity's own result
 * before it finishes.
 */
package com.obdario.me.view.activity.kt

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.common.CollectionUtils
import com.rensavio.android.sdk.utils.StringUtils
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.auth.CarBrandView
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.view.adapter.kt.CarBrandAdapter
import com.obdario.view.BaseObdaRioActivity
import com.obdario.keyboard.SoftKeyboardWatcher
import kotlinx.android.synthetic.main.mosheng_activity_select_car_brand_layout.*

/**
 * 选择汽车品牌
 */
class SelectCarBrandActivity : BaseObdaRioActivity(), CarBrandView {
    private var presenter: AuthPresenter? = null

    private var carBrandAdapter: CarBrandAdapter? = null
    private var emptyView: View? = null
    // 品牌全集
    private var allBrands: ArrayList<CarBrandData> = ArrayList()
    // 过滤后的
    private var filteredBrands: ArrayList<CarBrandData> = ArrayList()

    // When the keyboard hides, focus moves to ll_root so the search field stops holding it; the
    // field is then focused for typing.
    private fun requestSearchFocus() {
        SoftKeyboardWatcher.register(this, object : SoftKeyboardWatcher.KeyboardListener {
            override fun onKeyboardHidden(height: Int) {
                ll_root.requestFocus()
            }

            override fun onKeyboardShown(height: Int) {}
        })

        search_view.requestFocus()
    }

    private fun initView() {
        search_view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Filtering is skipped until brands have loaded. An empty query restores every brand,
            // and any other query keeps names containing it case-sensitively: "Au" keeps "Audi"
            // but not "audi".
            override fun afterTextChanged(s: Editable?) {
                clear_view.visibility = if (search_view.length() > 0) View.VISIBLE else View.GONE
                if (CollectionUtils.isEmpty(allBrands)) return

                filteredBrands.clear()
                if (search_view.length() == 0) {
                    filteredBrands.addAll(allBrands)
                } else {
                    val word = search_view.text.toString()
                    for (brand in allBrands) {
                        val name = StringUtils.getNotNullString(brand.name)
                        if (name.contains(word)) filteredBrands.add(brand)
                    }
                }
                carBrandAdapter?.notifyDataSetChanged()
            }
        })

        clear_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Clearing the text fires afterTextChanged, which restores the full brand list and
                // hides this button.
                search_view.setText("")
            }
        })

        carBrandAdapter = CarBrandAdapter(filteredBrands)

        carBrandAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (ClickUtils.isFastClick(200)) return

                // The position indexes filteredBrands because that is the adapter's backing list.
                val brand = filteredBrands[position]
                val intent = Intent(this@SelectCarBrandActivity, SelectCarModelActivity::class.java)
                intent.putExtra("me_KEY_CAR_BRAND", brand)

                // Request code 100 is the only one onActivityResult acts on.
                startActivityForResult(intent, 100)
            }
        })


        emptyView = View.inflate(this, R.layout.common_empty_search_view, null)
        emptyView?.findViewById<ImageView>(com.luck.picture.lib.R.id.iv_tips)?.apply {
            setImageResource(R.drawable.obdario_icon_waiting_list_empty)
        }
        emptyView?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_tips)?.apply {
            text = "没有匹配的车辆品牌"
        }
        carBrandAdapter?.emptyView = emptyView


        recycler_view.adapter = carBrandAdapter
        // The empty view stays off until the first response or error, so the no-match message does
        // not show while brands are loading.
        carBrandAdapter?.isUseEmpty(false)

        requestSearchFocus()

        search_view.postDelayed(object : Runnable {
            override fun run() {
                InputMethodUtils.showSoftInput2(this@SelectCarBrandActivity, search_view)
            }
        }, 250)

        ViewHelper.getInstance().initRootView(ll_root)
    }

    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }

    // A null list is treated as empty. The filter resets to all brands even if the search field
    // already holds text, until the next edit reapplies it.
    override fun showCarBrands(brands: ArrayList<CarBrandData>?) {
        carBrandAdapter?.isUseEmpty(true)
        allBrands = brands ?: ArrayList()
        filteredBrands.clear()
        filteredBrands.addAll(allBrands)
        carBrandAdapter?.notifyDataSetChanged()
    }

    override fun showRequestError(errorResult: NetResult?) {
        // Turning the empty view on lets the still-empty list show the no-match message after a
        // failed load.
        carBrandAdapter?.isUseEmpty(true)
        super.handleErrorAction(errorResult)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK model pick is forwarded, along with all of its extras. Cancelling the model
        // screen leaves this brand list open.
        if (resultCode == RESULT_OK  && requestCode == 100) { // modelActivity
            val intent = Intent()
            if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(R.layout.obdario_activity_select_car_brand_layout)

        initView()

        // presenter is set only through setPresenter, and the constructed object is not kept here,
        // so the load call below runs only if setPresenter was called by this point.
        AuthPresenterImpl(this)
        presenter?.loadCarBrands()
    }

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }
}
