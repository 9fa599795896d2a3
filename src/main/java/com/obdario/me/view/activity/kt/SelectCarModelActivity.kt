/*
 * Shows the models of one brand and returns the brand together with the chosen model as its
 * result. The brand arrives as the "me_KEY_CAR_BRAND" extra. Its id is passed to the presenter,
 * whose showCarModels refills the models list shared with the adapter. Tapping a model sets an OK
 * result carrying the brand and the model string, then finishes.
 */
package com.obdario.me.view.activity.kt

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.auth.CarModelView
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.view.adapter.kt.CarModelAdapter
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.mosheng_activity_select_car_model_layout.*

/**
 * 选择汽车车型
 */
class SelectCarModelActivity: BaseObdaRioActivity(), CarModelView {
    private var presenter: AuthPresenter? = null
    private var carBrand: CarBrandData? = null

    private var carModelAdapter: CarModelAdapter? = null
    // This is the adapter's backing list and is only refilled in place.
    private  val models: ArrayList<String> = arrayListOf()

    private fun initView() {
        carModelAdapter = CarModelAdapter(models)
        carModelAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val intent = Intent()
                intent.putExtra("me_KEY_RESULT_CAR_BRAND", carBrand)
                // The selected model is read from models at the tapped position, matching the
                // adapter's data.
                intent.putExtra("me_KEY_RESULT_CAR_MODEL", models.get(position))
                setResult(RESULT_OK, intent)

                finish()
            }
        })

        recycler_view.adapter = carModelAdapter

        // A missing brand or image falls back to an empty string.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, carBrand?.image?:"", icon_view, 0)
        name_view.text = carBrand?.name?:""
    }

    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }

    // A null response clears the list.
    override fun showCarModels(models: ArrayList<String>?) {
        this.models.clear()
        this.models.addAll(models?: arrayListOf())
        carModelAdapter?.notifyDataSetChanged()
    }

    override fun showRequestError(errorResult: NetResult?) {
        super.handleErrorAction(errorResult)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.obdario_activity_select_car_model_layout)

        // The brand must be read before initView, which uses it for the header. The non-null cast
        // throws if the extra is absent or of another type.
        carBrand = intent.getSerializableExtra("me_KEY_CAR_BRAND") as CarBrandData

        initView()
        AuthPresenterImpl(this)
        // A missing id is sent as an empty string.
        presenter?.loadCarModels(carBrand?.id?:"")
    }

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }
}
