/*
 * Shows a coin recharge page: a three-column grid of coin products, the payment method picker,
 * optional tips and banner rows, the user's balance, and a confirm button that places an order and
 * starts an Alipay, WeChat or web-counter payment. At start the cached product list and balance
 * are shown at once, then both are fetched again; each success rewrites the per-user cache and
 * redraws. All grid rows live in dataList, which the MultiTypeAdapter shares, so every change to
 * it must be followed by notifyDataSetChanged. Payment results come back either from the Alipay
 * thread or through onMessageEvent, which only the page registered in RechargeManager handles.
 */
package com.obdario.more.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.obdario.common.asynctask.AsyncTask
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.user.MSConfig
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.obdario.R
import com.obdario.accost.cache.AfterConfigStore
import com.obdario.broadcast.ImageOptions2
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.adapter.binder.CommonBannerBinder
import com.obdario.common.asynctask.CreditTask
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.asynctask.ProductListTask
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress
import com.obdario.common.entity.CommonBannerBinderData
import com.obdario.common.entity.CreditBean
import com.obdario.common.entity.OrderCommitBean
import com.obdario.common.entity.ProductListBean
import com.obdario.common.entity.ProductListDataBean
import com.obdario.common.entity.RechargePayTypeBean
import com.obdario.common.entity.WxpayArgsBean
import com.obdario.common.router.ConfigResponseParser
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.util.StringUtil2
import com.obdario.common.util.SvgaCacheManager
import com.obdario.control.dialogs.DialogUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.PreferenceUtils
import com.obdario.control.task.TaskCallback
import com.obdario.control.tools.AppLogs
import com.obdario.more.adapter.binder.BottomTipsBinder
import com.obdario.more.adapter.binder.RechargeCoinsBinder
import com.obdario.more.adapter.binder.RechargePayTypeBinder
import com.obdario.more.entity.TipsContentBean
import com.obdario.recharge.manager.RechargeManager
import com.obdario.share2.OrderPopupHelper
import com.obdario.util.base64.Base642
import com.obdario.util.base64.PayResult
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.PayWebActivity
import com.obdario.view.activity.SetHelpActivity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obdario.model.net.NetState
import kotlinx.android.synthetic.main.activity_recharge_coins_new.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值金币页（新版）
 */
@EventBusEnabled
class RechargeCoinsActivityNew : BaseObdaRioActivity() {

    /**
     * Built in initView over dataList; each row's class picks one of the binders registered there.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Created and its thread started in initView; the thread is stopped in onDestroy.
     */
    private var faceHelper: FaceGifHelper? = null
    private var bottomTipsBinder: BottomTipsBinder? = null   // 底部单独文本
    private var rechargePayTypeBinder: RechargePayTypeBinder? = null
    private var commonBannerBinder: CommonBannerBinder? = null   //banner槽位view
    /**
     * Set by showProductList and read by updateLayoutForBanner to pick spacings and the compact
     * pay-type layout.
     */
    private var hasBanner = false   //是否显示banner
    /**
     * Mixed rows in fixed order: products, then the pay-type bean, then optional tips, optional
     * banner, and spaceBean last. The adapter reads this same list, so it is only changed on the
     * main thread, followed by a redraw.
     */
    val dataList: MutableList<Any> = ArrayList()   //RecyclerView的数据
    /**
     * A single instance is kept for the whole page; showProductList refills its fields instead of
     * replacing it, so the pay-type binder always sees the same object.
     */
    val rechargePayTypeBean = RechargePayTypeBean()  //封装支付方式
    /**
     * Set only when an order is created and cleared when ordering fails; the result event uses it
     * to open the success page for the product just bought.
     */
    private var pendingProductId: String? = ""    //充值回调的时候判断商品id
    val cacheHelper = GsonParser()   //缓存数据的序列化
    /**
     * Filled from the product list response; when empty, the record button falls back to the
     * built-in gold list help page.
     */
    private var goldDetailTag: String = ""   //金币明细的跳转标识

    /**
     * Bottom spacer row, kept as one shared object whose height updateLayoutForBanner changes:
     * 90dp without a banner, 114dp with banner and visible tips, 74dp with banner and no tips.
     */
    private var spaceBean: SpaceBean = SpaceBean(DensityUtils.dp2px(ApplicationBase.appContext, 90f), 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_coins_new)
        initTitle()
        initView()
        initData()
        // Records this instance so onMessageEvent can ignore recharge results meant for another
        // open recharge page.
        RechargeManager.getInstance().payPageHashCode = hashCode()

        ViewHelper.getInstance().applySkin(tv_ensure, tv_coin_left, tv_coin_left_value, iv_coin)
    }

    /**
     * 获取充值初始数据缓存
     */
    private fun loadCreditCache() {
        // Caches are keyed per user, so an account switch never shows another user's balance.
        var uid = MSConfig.getInstance().getUserId()
        var cacheContent = AfterConfigStore.getInstance(uid).getString("KEY_CREDIT_CACHE_")
        if (!StringUtils2.isEmpty(cacheContent)) {
            // The cached JSON goes through the same GsonParser that wrote it in fetchData.
            var bean = cacheHelper.parse(cacheContent, CreditBean::class.java)
            showCredit(bean)
        }
    }

    /**
     * 获取商品列表缓存
     */
    private fun loadProductListCache() {
        var uid = MSConfig.getInstance().getUserId()
        var cacheContent = AfterConfigStore.getInstance(uid).getString("KEY_PRODUCT_LIST_CACHE_")
        if (!StringUtils2.isEmpty(cacheContent)) {
            var bean = cacheHelper.parse(cacheContent, ProductListBean::class.java)
            if (bean != null) {
                showProductList(bean)
            }
        }
    }

    /**
     * Handles the confirm button: finds the selected product, optionally shows the password-free
     * Alipay dialog, then submits the order.
     */
    private inner class ButtonClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            if (!NetState.checkNetConnection()) {
                ToastUtils.showShort("网络异常，请检查网络")
                return
            }

            var selectPD: ProductListDataBean? = null
            // Scans every row; if more than one product were marked "1", the last one wins. With
            // no marked product nothing is ordered.
            if (ListUtils.isNotEmpty(dataList)) {
                //选中的充值档位数据
                for (position in dataList.indices) {
                    var obj = dataList[position]
                    if (obj != null && obj is ProductListDataBean) {
                        var item = obj
                        if ("1".equals(item?.default_selected)) {
                            selectPD = item
                        }
                    }
                }
            }

            if (selectPD != null) {
                CommonUtils.checkPayAppInstalled(rechargePayTypeBean.selected_pay)

                //是否开启免密支付
                try {
                    // Password-free Alipay is on only when this user's preference holds "1"
                    // (default "0") and Alipay is the chosen method; the order is submitted in
                    // either case.
                    if ("1" == PreferenceManager2.getInstance().getString("me_SETTING_AILI_SAFE_PAY_" + MSConfig.getInstance().getUserId(), "0") &&
                        "alipay" == rechargePayTypeBean.selected_pay) {
                        showSecurePayDialog()
                    }
                } catch (e: Exception) {

                }
                // The empty strings fill the task's remaining arguments; the callback keeps the
                // chosen product so later steps know which id to open on success.
                val task: AsyncTask<String, Int, OrderCommitBean> = OrderCommitTask(selectPD?.id, rechargePayTypeBean.selected_pay,
                    "", "", "", OrderCommitCallback(selectPD))
                task.execute()
            }
        }

        private inner class OrderCommitCallback(var selectPD: ProductListDataBean?) : AsyncTaskCallback<OrderCommitBean> {
            override fun doAfterAscTaskSuccess(bean: OrderCommitBean?) {
                // Stored before anything else so a payment result arriving later as an event can
                // still find the product id.
                pendingProductId = selectPD?.id ?: ""
                try {
                    dismissLoading()
                } catch (e: Exception) {
                }

                // When the popup helper takes the order over, handling waits for PayResultCallback
                // instead of going on here.
                if (OrderPopupHelper.interceptOrder(this@RechargeCoinsActivityNew, bean, PayResultCallback())) {
                    return
                }

                handleOrderCommit(bean, selectPD)
            }

            override fun doAfterAscTaskError(error: NetResult?) {
                // Cleared so a late success event cannot open the success page for a failed order.
                pendingProductId = ""
                try {
                    // A String payload is handed to the common tag handler; otherwise the plain
                    // error message is shown as a toast.
                    if (error != null && error.data is String) {
                        CommonUtils.handleCommonTagResponse(error?.data as String)
                    } else {
                        ToastUtils.showShort(error?.message)
                    }
                    dismissLoading()
                } catch (e: Exception) {
                }
            }

            /**
             * Lets the popup helper continue the normal flow later; only an OrderCommitBean
             * payload goes on to handleOrderCommit, anything else is ignored.
             */
            private inner class PayResultCallback : TaskCallback {
                override fun callback(eventCode: Int, o: Any?) {
                    if (o is OrderCommitBean) {
                        handleOrderCommit(o, selectPD)
                    }
                }
            }
        }
    }

    /**
     * 根据订单数据处理支付 界面跳转或者支付宝微信支付
     */
    private fun handleOrderCommit(bean: OrderCommitBean?, selectPD: ProductListDataBean?) {
        // A non-empty lakala_counter_url takes priority over native payment: the chosen app is
        // checked first, then the counter page opens in PayWebActivity.
        if (bean != null && bean.data != null && StringUtils2.isNotEmpty(bean.data.lakala_counter_url)) {
            if ("alipay" == rechargePayTypeBean.selected_pay) {
                // When the install check returns true the method stops without opening the counter
                // page; the WeChat branch below works the same way.
                if (CommonUtils.ensureAlipayInstalled(this)) {
                    return
                }
            } else if ("wxpay" == rechargePayTypeBean?.selected_pay) {
                if (CommonUtils.checkWeChatInstalled()) {
                    return
                }
            }
            // Set before leaving for the web counter, as startWxPay does; finish resets it to 0.
            MSConfig.getInstance().setLevel(2)
            val intent = Intent(this, PayWebActivity::class.java)
            intent.putExtra("url", bean?.data?.lakala_counter_url)
            startActivity(intent)
            return
        }

        // Without a counter URL the chosen method decides: wxpay hands the server's arguments to
        // the WeChat SDK, alipay either finishes at once for agreement pay or starts the Alipay
        // SDK.
        if ("wxpay" == rechargePayTypeBean.selected_pay) {
            //微信支付
            startWxPay(bean?.data?.wxpay_args)
        } else if ("alipay" == rechargePayTypeBean.selected_pay) {
            //支付宝支付
            if ("1" == bean?.data?.ali_agreement_pay) {
                //支付宝签约支付
                openSuccessPage(selectPD?.id ?: "")
                // With ali_agreement_pay "1" no SDK call is made; the success page opens directly.
                return
            }
            // alipay_sign is decoded with Base642 and turned into a String with the platform
            // default charset; a null sign becomes an empty string through nonNull.
            startAlipay(selectPD?.id ?: "", String(Base642.decode(StringUtils2.nonNull(bean?.data?.alipay_sign))));
        }
    }

    /**
     * 跳转充值成功页
     */
    private fun openSuccessPage(id: String) {
        // The product id goes along under KEY_PRODUCT_ID for the success page.
        val successIntent = Intent(this, RechargeSuccActivity::class.java)
        successIntent.putExtra("KEY_PRODUCT_ID", id)
        startActivity(successIntent)
    }

    /**
     * 有无banner的组件位置调整
     */
    private fun updateLayoutForBanner() {
        // Both branches set the button margin, the tips margin when tips show, the mark row
        // visibility and the spacer height, then pass the banner flag to the binders and redraw
        // the grid.
        if (hasBanner) {
            var ensure = tv_ensure.layoutParams as ViewGroup.MarginLayoutParams
            // Tips visibility is set by showCredit, so whichever of showCredit and showProductList
            // runs last decides the final layout; both call this method.
            if (tv_tips.visibility == View.VISIBLE) {
                spaceBean.height = DensityUtils.dp2px(ApplicationBase.appContext, 114f)
                ensure.bottomMargin = resources.getDimension(R.dimen.dp_24).toInt()
                var msg = tv_tips.layoutParams as ViewGroup.MarginLayoutParams
                msg.bottomMargin = resources.getDimension(R.dimen.dp_12).toInt()
                tv_tips.layoutParams = msg
            } else {
                spaceBean.height = DensityUtils.dp2px(ApplicationBase.appContext, 74f)
                ensure.bottomMargin = resources.getDimension(R.dimen.dp_12).toInt()
            }

            tv_ensure.layoutParams = ensure
            ll_ensure_mark.visibility = View.VISIBLE
        } else {
            var ensure = tv_ensure.layoutParams as ViewGroup.MarginLayoutParams
            ensure.bottomMargin = resources.getDimension(R.dimen.dp_22).toInt()
            tv_ensure.layoutParams = ensure
            ll_ensure_mark.visibility = View.GONE
            spaceBean.height = DensityUtils.dp2px(ApplicationBase.appContext, 90f)
            if (tv_tips.visibility == View.VISIBLE) {
                var msg = tv_tips.layoutParams as ViewGroup.MarginLayoutParams
                msg.bottomMargin = resources.getDimension(R.dimen.dp_34).toInt()
                tv_tips.layoutParams = msg
            }
        }
        // The binders render compact or spaced layouts from hasBanner, so the grid is redrawn
        // right after.
        rechargePayTypeBinder?.setCompactMode(hasBanner)
        bottomTipsBinder?.setTopSpacing(hasBanner)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 显示可用金币数
     */
    private fun showCredit(bean: CreditBean?) {
        // Nothing changes unless the response holds data; the balance and icon are filled from it
        // with nulls turned into empty strings.
        if (ListUtils.isNotEmpty(bean?.data)) {
            tv_coin_left_value.text = StringUtils2.nonNull(bean?.data?.goldcoin)
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, StringUtils2.nonNull(bean?.data?.icon), iv_coin, 0)
            //金币提示语
            if (!StringUtils2.isEmpty(bean?.data?.gold_slogan)) {
                tv_tips.visibility = View.VISIBLE
                faceHelper?.showFaceSpans(null, tv_tips, StringUtils2.nonNull(bean?.data?.gold_slogan), null, null, true)
                // The font size arrives as a string; unparsable text falls back to 10, so "abc"
                // gives 10dp and "14" gives 14dp.
                if (StringUtils2.isNotEmpty(bean?.data?.gold_slogan_font_size)) {
                    tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil2.parseIntOrDefault(bean?.data?.gold_slogan_font_size, 10).toFloat())
                }
            } else {
                // INVISIBLE, not GONE, so the tips view keeps its space in the layout.
                tv_tips.visibility = View.INVISIBLE
            }
            updateLayoutForBanner()
        }
    }

    /**
     * 显示商品列表
     */
    private fun showProductList(bean: ProductListBean?) {
        // Cleared first, so an empty response leaves an empty grid and adds no pay-type, tips,
        // banner or spacer row.
        dataList.clear()
        if (ListUtils.isNotEmpty(bean?.data)) {
            bean?.let {
                it.data?.let { data ->
                    dataList.addAll(data)
                }
            }
            //支付方式数据
            rechargePayTypeBean.pay_modes = bean?.pay_modes
            rechargePayTypeBean.selected_pay = bean?.selected_pay
            rechargePayTypeBean.pay_list = bean?.pay_list
            // Copies the selected product's Alipay and WeChat discount texts into the pay list, so
            // the pay-type row shows the discount of the current product; the item click listener
            // does the same on each change.
            for (i in dataList) {
                if (i != null && i is ProductListDataBean) {
                    //已选商品优惠提示与支付列表的优惠提示一致
                    var pd = i
                    var data = rechargePayTypeBean.pay_list
                    if ("1" == pd.default_selected && data != null) {
                        data.alipay?.immediate_reduction = pd.ali_reduce_text
                        data.wxpay?.immediate_reduction = pd.wxReduceText
                    }
                }
            }
            //支付方式
            dataList.add(rechargePayTypeBean)

            //底部单独文本
            if (StringUtils2.isNotEmpty(bean?.tips_content)) {
                dataList.add(TipsContentBean(bean?.tips_content))
            }

            //banner
            if (ListUtils.isNotEmpty(bean?.banner_list)) {
                // The spacer is added in both branches and always ends up as the last row.
                dataList.add(CommonBannerBinderData(bean?.banner_list))
                hasBanner = true
                dataList.add(spaceBean)  //结构用
            } else {
                hasBanner = false
                dataList.add(spaceBean)  //结构用
            }
        }
        //修改bottom按钮的margin
        updateLayoutForBanner()
        adapter?.notifyDataSetChanged()
        // Scrolls back to the top because the list was rebuilt from scratch.
        recyclerView.smoothScrollToPosition(0)

        //按钮角标
        if (StringUtils2.isNotEmpty(bean?.button_corner_svga)) {
            iv_corner.visibility = View.VISIBLE
            SvgaCacheManager.getInstance().loadSvgaUrl(this, bean?.button_corner_svga, iv_corner)
            tv_corner.visibility = View.GONE
        } else if (!StringUtils2.isEmpty(bean?.button_corner)) {
            tv_corner.visibility = View.VISIBLE
            tv_corner.text = StringUtils2.nonNull(bean?.button_corner)
            iv_corner.visibility = View.GONE
        } else {
            tv_corner.visibility = View.GONE
            iv_corner.visibility = View.GONE
        }

        //金币明细新的跳转标识
        goldDetailTag = if (StringUtils2.isNotEmpty(bean?.gold_detail_tag)) bean?.gold_detail_tag ?: "" else ""
    }

    /**
     * 显示安全支付弹窗
     */
    override fun showSecurePayDialog() {
        // The current loading view is closed first, then a new cancelable one is shown with the
        // password-free message; any failure here is ignored.
        try {
            dismissLoading()
            loadingProgress = CustomizecLoadingProgress(this)
            loadingProgress.shrinkToIcon()
            loadingProgress.showMessageCancelable("免密支付中…", true)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Runs the blocking Alipay PayTask.pay call off the main thread and posts the result back
     * through runOnUiThread.
     */
    private inner class AlipayRunnable(val payInfo: String, val productId: String) : Runnable {
        override fun run() {
            val alipay = PayTask(this@RechargeCoinsActivityNew)
            // 调用支付接口，获取支付结果
            val result = alipay.pay(payInfo, false)
            val resultObj = PayResult(result)
            this@RechargeCoinsActivityNew.runOnUiThread(AlipayResultRunnable(resultObj));
        }

        private inner class AlipayResultRunnable(val resultObj: PayResult) : Runnable {
            override fun run() {
                var resultInfo = resultObj.resultStatus
                AppLogs.e("Alex", "resultObj.resultStatus==" + resultInfo)
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    // Uses the product id captured when the thread started, not pendingProductId.
                    openSuccessPage(productId)
                } else {
                    // Any other status, including a user cancel, goes to the common failure
                    // display.
                    CommonUtils.showRechargeFailure(resultObj)
                }
            }
        }

    }

    /**
     * 微信支付
     */
    private fun startWxPay(prepayXml: WxpayArgsBean?) {
        // Every PayReq field is copied from the server's wxpay_args; a null argument object leaves
        // all fields null.
        MSConfig.getInstance().setLevel(2)
        val msgApi = WXAPIFactory.createWXAPI(this, null)
        // 将该app注册到微信
        msgApi.registerApp(ImageOptions2.WX_APP_ID)
        val request = PayReq()
        request.appId = prepayXml?.appid
        request.partnerId = prepayXml?.partnerid
        request.prepayId = prepayXml?.prepayid
        request.packageValue = prepayXml?.packageX
        request.nonceStr = prepayXml?.noncestr
        request.timeStamp = prepayXml?.timestamp
        request.sign = prepayXml?.sign
        msgApi.sendReq(request)
    }

    /**
     * 支付宝支付
     */
    private fun startAlipay(productId: String, payInfo: String) {
        // The product id goes along so the success page can be opened from the worker thread's
        // result.
        val payRunnable = AlipayRunnable(payInfo, productId)
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The product cache loads before the credit cache so hasBanner is already set when
        // showCredit updates the layout.
        loadProductListCache()
        loadCreditCache()

        // Always run after the caches, so fresh data replaces the cached view when it arrives.
        fetchData()
    }

    /**
     * 加载充值页面初始化数据
     */
    private fun fetchData() {

        // The payment style from the app's config selects which product list the server returns.
        val payStyle = ApplicationBase.getAfterBean().payment_style
        // 获取商品列表
        val productListTask = ProductListTask(payStyle, object : AsyncTaskCallback<ProductListBean?> {
            // Errors are ignored, so the cached list stays on screen.
            override fun doAfterAscTaskError(error: NetResult?) {}

            override fun doAfterAscTaskSuccess(bean: ProductListBean?) {
                // Only a non-empty JSON string is stored, so a failed serialisation never wipes
                // the existing cache.
                var json = cacheHelper.toJsonString(bean)
                if (!StringUtils2.isEmpty(json)) {
                    AfterConfigStore.getInstance(MSConfig.getInstance().getUserId()).putString("KEY_PRODUCT_LIST_CACHE_", json)
                }
                showProductList(bean)
            }
        })
        productListTask.execute()

        // 获取账户余额
        val creditTask = CreditTask("goldcoin", object : AsyncTaskCallback<CreditBean?> {
            // The balance also goes to the shared "goldcoin" preference, but only when it is
            // non-empty.
            override fun doAfterAscTaskSuccess(bean: CreditBean?) {
                if (!StringUtils2.isEmpty(bean?.data?.goldcoin)) {
                    PreferenceUtils.putString("goldcoin", bean?.data?.goldcoin)
                }

                var json = cacheHelper.toJsonString(bean)
                if (!StringUtils2.isEmpty(json)) {
                    AfterConfigStore.getInstance(MSConfig.getInstance().getUserId()).putString("KEY_CREDIT_CACHE_", json)
                }
                showCredit(bean)
            }

            override fun doAfterAscTaskError(error: NetResult?) {}
        })
        creditTask.execute()
    }

    private fun initTitle() {
        // Transparent title bar with a back arrow that finishes the page and a right-hand record
        // entry.
        commonTitleView.rel_commontitleView.setBackgroundColor(Color.TRANSPARENT)
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "充值金币"
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        commonTitleView.tv_right.visibility = View.VISIBLE
        commonTitleView.tv_right.text = "收支记录"
        commonTitleView.tv_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A server tag takes priority; otherwise, with no network, a dialog is shown and
                // the page closes, and with network the built-in help page opens with helpName
                // GoldList.
                if (StringUtils2.isNotEmpty(goldDetailTag)) {
                    ConfigResponseParser.handleTag(goldDetailTag, this@RechargeCoinsActivityNew)
                } else {
                    val netOrg = NetState.checkNetConnection()
                    if (netOrg == false) {
                        DialogUtil.showMessage(this@RechargeCoinsActivityNew, "网络异常，请检查网络", 1)
                        finish()
                    } else {
                        val account = Intent(this@RechargeCoinsActivityNew, SetHelpActivity::class.java)
                        account.putExtra("helpName", "GoldList")
                        startActivity(account)
                    }
                }
            }
        })
    }

    private fun initView() {
        // Animation is switched off before the worker thread starts; onDestroy clears caches and
        // stops the thread.
        faceHelper = FaceGifHelper(this)
        faceHelper?.setAnimated(false)
        faceHelper?.startThread()

        // Spacing for three columns, 8dp and 11dp converted to pixels, with both flags false.
        var itemDecoration = GridSpacingItemDecoration(3, DeviceUiUtils.dipToPx(ApplicationBase.appContext, 8f),
            DeviceUiUtils.dipToPx(ApplicationBase.appContext, 11f), false, false)
        recyclerView.addItemDecoration(itemDecoration)
        adapter = MultiTypeAdapter(dataList)
        // 金币商品
        var rechargeCoinsBinder = RechargeCoinsBinder()
        rechargeCoinsBinder.setOnItemClickListener(object : BaseItemBinder.ItemClickListener<ProductListDataBean> {
            // Clears the mark on every product, copies the clicked product's discounts into the
            // pay list, then marks the clicked item; the confirm button reads this mark.
            override fun OnItemClick(view: View?, item: ProductListDataBean?) {
                if (ListUtils.isNotEmpty(dataList)) {
                    for (i in dataList.indices) {
                        val obj = dataList[i]
                        if (obj != null && obj is ProductListDataBean) {
                            obj.default_selected = "0"
                        }
                        if (obj != null && obj is RechargePayTypeBean) {
                            var pd = obj
                            var data = pd.pay_list
                            if (data != null) {
                                data.alipay?.immediate_reduction = item?.ali_reduce_text
                                data.wxpay?.immediate_reduction = item?.wxReduceText
                            }
                        }
                    }
                }
                item?.default_selected = "1"
                adapter?.notifyDataSetChanged()
            }
        })
        adapter?.register(ProductListDataBean::class.java, rechargeCoinsBinder)
        //支付列表
        rechargePayTypeBinder = RechargePayTypeBinder()
        // The pay-type and tips binders are kept in fields so updateLayoutForBanner can change
        // their layout later.
        adapter?.register(RechargePayTypeBean::class.java, rechargePayTypeBinder!!)
        adapter?.register(SpaceBean::class.java, CommonSpaceBinder())
        //底部tips
        bottomTipsBinder = BottomTipsBinder(this)
        adapter?.register(TipsContentBean::class.java, bottomTipsBinder!!)
        //banner
        commonBannerBinder = CommonBannerBinder()
        adapter?.register(CommonBannerBinderData::class.java, commonBannerBinder!!)

        // 布局管理
        val gridLayoutManager = GridLayoutManager(this, 3)
        //设置每项所占列数
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Products take one of three columns; the pay-type, tips and banner rows span all
            // three. The spacer also falls to one column.
            override fun getSpanSize(position: Int): Int {
                var bean = dataList[position]
                if (bean is RechargePayTypeBean) {
                    return 3
                } else if (bean is TipsContentBean) {
                    return 3
                } else if (bean is CommonBannerBinderData) {
                    return 3
                }
                return 1
            }
        })
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        // 确认充值按钮
        tv_ensure.setOnClickListener(ButtonClickListener())
    }


    /**
     * Every exit runs through here, back presses included, so the level set to 2 before paying is
     * reset to 0.
     */
    override fun finish() {
        super.finish()
        MSConfig.getInstance().setLevel(0)
    }

    /**
     * Routed to finish so the level reset runs on back presses too.
     */
    override fun onBackPressed() {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        faceHelper?.clearCaches()
        faceHelper?.stopThread()
        // The tips binder is released together with the face helper's thread and caches.
        bottomTipsBinder?.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(msg: EventMessage<Any>?) {
        // Handles four codes: recharge result, reload, close page and balance update; other codes
        // are ignored.
        when (msg?.getCode()) {
            "me_EVENT_CODE_008" ->  {//充值结果的回调处理
                msg?.getData()?.let {
                    // Only an Int payload counts, and only on the page registered in onCreate. 0
                    // opens the success page if an order is pending, -2 shows a plain failure
                    // toast, and any other value shows the toast with the code.
                    if (it is Int && hashCode() == RechargeManager.getInstance().payPageHashCode) {
                        if (msg?.getData() as Int == 0) {
                            if (!StringUtils2.isEmpty(pendingProductId)) {
                                openSuccessPage(pendingProductId ?: "")
                            }
                        } else if (msg?.getData() as Int == -2) {
                            ToastUtils.showShort("充值失败，请稍后再试")
                        } else {
                            ToastUtils.showShort("充值失败，请稍后再试 ${msg?.getData()}")
                        }

                    }
                }
            }
            "me_EVENT_CODE_010" -> fetchData()   //重新加载数据
            "me_EVENT_CODE_009" -> finish()    //关闭页面
            "me_EVENT_CODE_016" -> {//更新账户余额
                // Only a String payload that differs from the shown balance is used; it is written
                // to the text and into the cached credit JSON so the next cache load shows it.
                if (msg?.getData() is String) {
                    val credit = msg?.getData() as String
                    if (credit != tv_coin_left_value.text.toString()) {
                        tv_coin_left_value.text = credit
                        var cacheJson = AfterConfigStore.getInstance(MSConfig.getInstance().getUserId()).getString("KEY_CREDIT_CACHE_")
                        if (StringUtils2.isNotEmpty(cacheJson)) {
                            var data = cacheHelper.parse(cacheJson, CreditBean::class.java)
                            if (data != null && data.data != null) {
                                data.data.goldcoin = credit
                                var json = cacheHelper.toJsonString(data)
                                if (StringUtils2.isNotEmpty(json)) {
                                    AfterConfigStore.getInstance(MSConfig.getInstance().getUserId()).putString("KEY_CREDIT_CACHE_", json)
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the banner only scrolls while the page is in front.
        commonBannerBinder?.pauseBanner()   //暂停 banner 的自动滚动
    }

    override fun onResume() {
        super.onResume()
        commonBannerBinder?.resumeBanner()   //开启 banner 的自动滚动
    }
}
