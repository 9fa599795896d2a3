/*
 * Drives the identity-verification screens. Each constructor binds exactly one view (car,
 * education, house, car brand or car model) and registers itself as that view's presenter, so only
 * the matching view field is non-null. Each load or submit method starts one asynchronous task
 * whose callback passes the result or error to the bound view through a null-safe call, so results
 * that arrive after detachView are dropped. City data is the one job done locally: it is read from
 * a bundled JSON asset on a background thread and shaped into parallel province and city lists.
 */
package com.obdario.auth

import com.rensavio.android.sdk.net.NetResult
import com.obdario.common.asynctask.AsyncTask
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.obdario.common.model.bean.AssetJsonData
import com.obdario.me.asynctask.AuthEduTask
import com.obdario.me.asynctask.CarBrandTask
import com.obdario.me.asynctask.CarModelTask
import com.obdario.me.asynctask.auth.AuthInitTask
import com.obdario.me.asynctask.auth.CarAuthTask
import com.obdario.me.asynctask.auth.HouseAuthTask
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.me.model.request.kt.AuthHouseRequest
import com.obdario.me.model.result.CarBrandResult
import com.obdario.me.model.result.CarModelResult
import com.obdario.me.model.result.kt.AuthInitResult
import com.obdario.model.entity.Province

/**
 * 身份认证P层实现
 */
class AuthPresenterImpl : AuthPresenter {
    /**
     * At most one of these five references is set, by whichever constructor ran, and detachView
     * clears them all.
     */
    private var eduView: AuthEduView? = null
    private var houseView: AuthHouseView? = null
    private var carView: AuthCarView? = null
    private var carBrandView: CarBrandView? = null
    private var carModelView: CarModelView? = null

    constructor(viewAuthCar: AuthCarView) {
        carView = viewAuthCar
        carView?.setPresenter(this)
    }

    constructor(viewAuthEdu: AuthEduView) {
        eduView = viewAuthEdu
        eduView?.setPresenter(this)
    }

    constructor(viewAuthHouse: AuthHouseView) {
        houseView = viewAuthHouse
        houseView?.setPresenter(this)
    }

    constructor(viewSelectCarBrand: CarBrandView) {
        carBrandView = viewSelectCarBrand
        carBrandView?.setPresenter(this)
    }

    constructor(viewSelectCarModel: CarModelView) {
        carModelView = viewSelectCarModel
        carModelView?.setPresenter(this)
    }

    override fun start() {

    }

    /**
     * Nulling every view turns pending task callbacks into no-ops, so a finished request cannot
     * reach a detached screen.
     */
    override fun detachView() {
        carBrandView = null
        carModelView = null
        carView = null
        eduView = null
        houseView = null
    }

    /**
     * 认证信息
     */
    override fun loadAuthInfo(authType: String?) {
        // A null authType is sent to the task as an empty string.
        AuthInitTask(object : AsyncTaskCallback<AuthInitResult> {
            override fun doAfterAscTaskSuccess(result: AuthInitResult?) {
                // authType picks which view gets the data, and any value other than the three
                // known strings, null included, delivers nothing on success.
                when (authType) {
                    "education_verify" -> eduView?.showAuthInit(result?.data)

                    "house_verify" -> houseView?.showAuthInit(result?.data)

                    "car_verify" -> carView?.showAuthInit(result?.data)
                }
            }

            // Errors are sent to all three screens, but only the view that was bound is non-null,
            // so only it reports the error.
            override fun doAfterAscTaskError(error: NetResult?) {
                carView?.showError(error)
                eduView?.showError(error)
                houseView?.showError(error)
            }
        }, authType ?: "").execute()
    }

    /**
     * 加载车品牌
     */
    override fun loadCarBrands() {
        CarBrandTask(object : AsyncTaskCallback<CarBrandResult> {
            override fun doAfterAscTaskSuccess(result: CarBrandResult?) {
                // A missing result or data list becomes an empty list, so the view is not handed
                // null here.
                carBrandView?.showCarBrands(result?.data ?: arrayListOf())
            }

            override fun doAfterAscTaskError(error: NetResult?) {
                carBrandView?.showError(error)
            }
        }).execute()
    }

    /**
     * 加载车型
     */
    override fun loadCarModels(brandId: String?) {
        CarModelTask(object : AsyncTaskCallback<CarModelResult> {
            override fun doAfterAscTaskSuccess(result: CarModelResult?) {
                // Same empty-list fallback as for brands, and a null brandId is passed as an empty
                // string.
                carModelView?.showCarModels(result?.data ?: arrayListOf())
            }

            override fun doAfterAscTaskError(error: NetResult?) {
                carModelView?.showError(error)
            }
        }, brandId ?: "").execute()
    }

    /**
     * 加载城市信息
     */
    override fun loadCityData() {
        object : AsyncTask<Void, String, AssetJsonData>() {
            override fun doInBackground(vararg params: Void?): AssetJsonData? {
                // Runs on the background thread, and an empty asset yields null, which
                // onPostExecute treats as nothing to show.
                val json = DeviceHelper.readAssetText("city.json")
                return if (ListUtils.isEmpty(json)) {
                    null
                } else GsonParser().parse(json, AssetJsonData::class.java)
            }

            override fun onPostExecute(data: AssetJsonData?) {
                super.onPostExecute(data)
                if (data == null) return

                // Any failure while shaping the data is only printed, and the house view then gets
                // no city data.
                try {
                    val datas = data.DATA
                    if (ListUtils.isNotEmpty(datas)) {
                        // provinceList and list are parallel: index i of list holds the cities of
                        // province i, so cities can be looked up by the selected province
                        // position.
                        var provinceList = mutableListOf<String>()
                        val list = mutableListOf<MutableList<String>>()
                        // A synthetic "不限" province with the single city "不限" goes first, so two
                        // states in the asset give provinceList ["不限", state1, state2] and three
                        // city lists.
                        val province = Province()
                        province.province = "不限"
                        province.cityArray = arrayListOf("不限")
                        provinceList.add(province.province)
                        list.add(province.cityArray)
                        if (ListUtils.isNotEmpty(datas)) {
                            for (itemQ in datas) {
                                provinceList.add(itemQ.state)
                                list.add(itemQ.cities)
                            }
                        }
                        if (houseView != null) {
                            houseView?.showCityData(provinceList, list)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.execute()
    }

    /**
     * 提交房产认证
     */
    override fun submitHouseAuth(authHouseRequest: AuthHouseRequest?) {
        // A null request is ignored: no task runs and neither callback fires.
        authHouseRequest?.let {
            HouseAuthTask(object : AsyncTaskCallback<BaseBean> {
                override fun doAfterAscTaskSuccess(bean: BaseBean?) {
                    // The server's content text is passed on as the submission message.
                    houseView?.onSubmitResult(bean?.content)
                }

                override fun doAfterAscTaskError(error: NetResult?) {
                    houseView?.showError(error)
                }
            }, it).execute()
        }
    }

    /**
     * 提交汽车认证
     */
    override fun submitCarAuth(carAuthRequest: AuthCarRequest?) {
        // Same null-skip as the house submission, and only the car view is notified.
        carAuthRequest?.let {
            CarAuthTask(object : AsyncTaskCallback<BaseBean> {
                override fun doAfterAscTaskSuccess(bean: BaseBean?) {
                    carView?.onSubmitResult(bean?.content)
                }

                override fun doAfterAscTaskError(error: NetResult?) {
                    carView?.showError(error)
                }
            }, it).execute()
        }
    }

    /**
     * 提交学历认证
     */
    override fun submitEducationAuth(educationAuthRequest: AuthEduRequest?) {
        // Same pattern for education: a null request sends nothing, and results go only to the
        // education view.
        educationAuthRequest?.let {
            AuthEduTask(object : AsyncTaskCallback<BaseBean> {
                override fun doAfterAscTaskSuccess(bean: BaseBean?) {
                    eduView?.onSubmitResult(bean?.content)
                }

                override fun doAfterAscTaskError(error: NetResult?) {
                    eduView?.showError(error)
                }
            }, it).execute()
        }

    }
}
