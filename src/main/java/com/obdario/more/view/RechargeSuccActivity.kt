/*
 * Shows the result screen after a recharge and lets the user act on it. onCreate reads
 * KEY_PRODUCT_ID and builds the views. initData then calls loadPayResult, whose PayCallbackTask
 * reply fills the description rows, title, image and buttons. The reply then shows either a web
 * card or a three-column grid of recommended users. Tapping an accost on a grid item goes through
 * handleAccost and sendAccost, which checks the stored coin balance before starting
 * SendGiftIntentService. refreshIv's tag is shared as a busy flag between the refresh button,
 * refreshRecommendUsers and loadPayResult. EventBus2 messages close the screen and trigger
 * per-item guide animations.
 */
package com.obdario.more.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.misalia.StringUtils2
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.user.MSConfig
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdario.R
import com.obdario.accost.cache.UserDao
import com.obdario.chat.asynctask.SendGiftIntentService
import com.obdario.chat.entity.Gift
import com.obdario.chatroom.entity.ShowIcon
import com.obdario.common.asynctask.AccostResultAsyncTask
import com.obdario.common.asynctask.PayCallbackTask
import com.obdario.common.asynctask.PayRecommendUserTask
import com.obdario.common.entity.AccostResult
import com.obdario.common.entity.DescListBean
import com.obdario.common.entity.PayCallBackBean
import com.obdario.common.entity.PayRecommendUserBean
import com.obdario.common.interfaces.ResultCallback
import com.obdario.common.router.ConfigResponseParser
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.StringUtil2
import com.obdario.common.util.SvgaCacheManager
import com.obdario.common.util.UserInfoDetailLauncher
import com.obdario.common.util.ViewTranslationUtils
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.PreferenceUtils
import com.obdario.control.tools.AnalyticsEvents
import com.obdario.control.util.AlertSoundManager
import com.obdario.control.util.StringParseUtil
import com.obdario.live.entity.AccostInfo
import com.obdario.live.view.ChatTipsFragmentDialog
import com.obdario.more.adapter.RechargeSuccRecommendAdapter
import com.obdario.more.adapter.binder.RechargePaySuccBinder
import com.obdario.nearby.entity.UserBaseInfo
import com.obdario.model.net.HttpNet
import com.obdario.recharge.manager.RechargeManager
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseObdaRioActivity
import com.obdario.web.RensaVioWebView
import com.obdario.web.RensaVioWebViewClient
import com.obdario.web.WebCallbackBase
import com.obdario.web.WebRequestInfo
import com.dorrerel.tools.SharePreferenceHelp
import kotlinx.android.synthetic.main.activity_recharge_succ.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subscribes to EventBus2 messages through onMessageEvent while alive; reacts only to codes 009
 * and 007.
 */
@EventBusEnabled
class RechargeSuccActivity : BaseObdaRioActivity() {
    private var recommendAdapter: RechargeSuccRecommendAdapter? = null

    /**
     * Shared AlertSoundManager instance; a sound is started in initData and stopped in onDestroy.
     */
    private val eventHelper = AlertSoundManager.getInstance()

    /**
     * Backing list of the MultiTypeAdapter; the adapter holds this same list, so every change must
     * be followed by a notify call.
     */
    private val descList = mutableListOf<DescListBean>()
    private var adapter: MultiTypeAdapter? = null
    /**
     * Product id sent with PayCallbackTask; a missing intent extra becomes an empty string, not
     * null.
     */
    private var productId: String? = ""

    /**
     * Reads the "show_icon" preference as JSON and parses it into a ShowIcon; a blank or null
     * value yields null, which is passed as-is to the recommend adapter.
     */
    private fun getShowIconConfig(): ShowIcon? {
        val showIconStr =
            SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("show_icon")
        return if (!StringParseUtil.isBlankOrNullText(showIconStr)) {
            val gsonParser = GsonParser()
            gsonParser.parse(showIconStr, ShowIcon::class.java)
        } else {
            null
        }
    }


    /**
     * System back posts me_EVENT_CODE_010 before finishing, the same as the title bar's back icon.
     */
    override fun onBackPressed() {
        EventBus2.getInstance().sendEvent(EventMessage<Any>("me_EVENT_CODE_010", null))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the flag is already set when the base activity's
        // onCreate runs.
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_succ)
        setRootViewFitsSystemWindows(false)
        BarHeightUtils.setTranslucentStatusBar(this)

        // Sizes the status bar placeholder view to the bar height, because the root view no longer
        // fits system windows.
        val sbV = findViewById<View>(R.id.statusBarTintView)
        BarHeightUtils.setBarHeight(sbV)

        // productId must be set before initData, since loadPayResult sends it with the request.
        productId = intent.getStringExtra("KEY_PRODUCT_ID") ?: ""
        initTitle()
        initView()
        initData()

    }

    /**
     * The web view is prepared once here and only gets a URL later, when a pay result carries a
     * web_url.
     */
    private fun initWebView() {
        rensavioWebView.initWithDefaultModel()
        rensavioWebView.stopLoading()
        rensavioWebView.setRensaVioWebViewClient(object : RensaVioWebViewClient() {
            override fun onPageStarted(
                webView: View?,
                webRequestInfo: WebRequestInfo?,
                webCallbackBase: WebCallbackBase?
            ) {
                super.onPageStarted(webView, webRequestInfo, webCallbackBase)
                // Each time a page starts loading, the view is given an empty HTML document
                // through loadData.
                rensavioWebView?.loadData("<html><head><body></body></head></html>", "text/html", "utf-8")
            }

            // Non-blank URLs first go to ConfigResponseParser.handleScheme. A true result consumes
            // the navigation. Otherwise the URL is reloaded through loadUrlWithHeaders and the
            // view takes focus, and the super result is returned.
            override fun shouldOverrideUrlLoading(
                view: View,
                webRequestInfo: WebRequestInfo
            ): Boolean {
                val url: String = webRequestInfo.url
                if (!StringParseUtil.isBlankOrNullText(url)) {
                    // URLs the app handles itself are not loaded in the web view
                    val handler = ConfigResponseParser.handleScheme(url, this@RechargeSuccActivity)
                    if (handler) {
                        return true
                    }
                    rensavioWebView?.loadUrlWithHeaders(url)
                    rensavioWebView?.requestFocus()
                }
                return super.shouldOverrideUrlLoading(view, webRequestInfo)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        eventHelper?.stop()
    }

    /**
     * Delivered on the main thread, so adapter calls here touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: EventMessage<Any>) {
        super.onMessageEvent(messageEvent)
        when (messageEvent.code) {
            "me_EVENT_CODE_009" -> {
                // me_EVENT_CODE_009 is also what tv_complete posts, so every open instance of this
                // screen closes together.
                finish()
            }
            "me_EVENT_CODE_007" -> {
                // The event data is taken as an adapter position; the "GUIDE_ANIM" payload
                // triggers a partial rebind of that item instead of a full one.
                if (messageEvent.data is Int) {
                    recommendAdapter?.notifyItemChanged(
                        messageEvent.data as Int,
                        "GUIDE_ANIM"
                    )
                }
            }
        }
    }

    /**
     * The activity intent is replaced so that later reads see the new extras. The pay result is
     * then reloaded for the new product id. The entry sound in initData is not replayed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.intent = intent
        productId =
            this.intent?.getStringExtra("KEY_PRODUCT_ID") ?: ""
        EventBus2.getInstance().sendEvent(EventMessage<Any>("EVENT_CODE_0109"))
        loadPayResult()
    }

    private fun initView() {
        initWebView()
        adapter = MultiTypeAdapter(descList)
        adapter?.register(DescListBean::class.java, RechargePaySuccBinder())
        recyclerView.adapter = adapter
        // Three columns with vertical scrolling turned off, so the grid lays out all items and
        // nestedScrollView does the scrolling.
        val recommLayoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically() = false
        }
        recommendRv.layoutManager = recommLayoutManager
        recommendAdapter =
            RechargeSuccRecommendAdapter(
                R.layout.item_recharge_recommend_user,
                null
            )
        // The accost container is handed to the adapter so item animations can be drawn above the
        // grid; the scroll listener below keeps them aligned.
        recommendAdapter?.setAccostContainer(rel_accost_container)
        recommendAdapter?.bindToRecyclerView(recommendRv)
        recommendAdapter?.setShowIcon(getShowIconConfig())
        // Only the four-argument callback acts, and only when data is a UserBaseInfo and extra is
        // an AccostInfo; other calls are ignored.
        recommendAdapter?.setAccostCallback(object : ResultCallback {
            override fun callback(index: Int, data: Any?, extra: Any?, extra2: Any?) {
                if (data != null && extra != null && data is UserBaseInfo && extra is AccostInfo) {
                    handleAccost(data, extra)
                }
            }

            override fun callback(index: Int, data: Any?) {
            }
        })

        recommendAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val info = adapter.data[position] as UserBaseInfo
                UserInfoDetailLauncher.startUserInfoDetail(this, info.userid, "recharge")
            }

        tv_complete.setOnClickListener {
            EventBus2.getInstance().sendEvent(EventMessage<Any>("me_EVENT_CODE_009", null))
            finish()
        }
        // The tag holds a scheme string set from button[1] in loadPayResult; without a String tag
        // the click does nothing and no analytics event is sent.
        tv_again.setOnClickListener {
            if (tv_again.tag is String) {
                val tag = tv_again.tag
                ConfigResponseParser.handleScheme(tag as String, this)
                AnalyticsEvents.onEvent(AnalyticsEvents.rechargeAgainBuy)
            }
        }
        refreshLayout.setOnClickListener {
            // Drops taps that isFastClick(200) reports as too quick, then drops taps while
            // refreshIv's tag is "1". Both callbacks of refreshRecommendUsers reset the tag to
            // "0", and so do both callbacks of loadPayResult.
            if (ClickUtils.isFastClick(200)) {
                return@setOnClickListener
            }
            // tag "1" marks a refresh that is still running
            if (refreshIv.tag == "1") {
                return@setOnClickListener
            }
            refreshRecommendUsers()
        }

        // Moves the floating views in rel_accost_container by the scroll delta. For example,
        // scrollY 300 with oldScrollY 250 offsets them by 50 so they follow the content.
        nestedScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            ViewTranslationUtils.offsetGrandchildrenY(
                rel_accost_container,
                scrollY - oldScrollY
            )
        }


    }

    private fun initTitle() {
        commonTitleView.rel_commontitleView.setBackgroundColor(Color.TRANSPARENT)
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus2.getInstance().sendEvent(EventMessage<Any>("me_EVENT_CODE_010", null))
                this@RechargeSuccActivity.finish()
            }
        })
    }

    /**
     * stop() runs before play(35) so a sound already playing on the shared manager does not
     * overlap the new one.
     */
    private fun initData() {
        loadPayResult()
        eventHelper.stop()
        eventHelper.play(35)
        EventBus2.getInstance().sendEvent(EventMessage<Any>("EVENT_CODE_0109"))
    }

    /**
     * Requests the pay result for productId and applies it to the views. Each section is updated
     * only when its field is present, so views not touched by a reply keep their earlier state.
     */
    fun loadPayResult() {
        PayCallbackTask(productId,
            object : AsyncTaskCallback<PayCallBackBean> {
                override fun doAfterAscTaskSuccess(obj: PayCallBackBean?) {
                    refreshIv?.tag = "0"
                    // An empty or missing desc_list leaves the previous rows in place instead of
                    // clearing them.
                    if (ListUtils.isNotEmpty(obj?.data?.desc_list)) {
                        getDescList().clear()
                        obj?.data?.desc_list?.let {
                            getDescList().addAll(it)
                        }
                        adapter?.notifyDataSetChanged()
                    }

                    tv_save?.let {
                        it.text = Html.fromHtml(StringUtils2.nullToEmpty(obj?.data?.subtitle))
                    }

                    tv_recharge_succ?.let {
                        it.text = Html.fromHtml(StringUtils2.nullToEmpty(obj?.data?.title))
                    }

                    RensaVioImageLoader.getInstance().displayDefault(
                        this@RechargeSuccActivity,
                        StringUtils2.nullToEmpty(obj?.data?.img_url),
                        iv_coin
                    )
                    // A non-empty web_url wins: the web card replaces the recommend grid.
                    // Otherwise the grid is shown only when userlist.is_show equals "1". In any
                    // other case recommendLayout keeps whatever visibility it had.
                    if (!StringUtils2.isEmpty(obj?.data?.web_url)) {
                        webCardView?.visibility = View.VISIBLE
                        recommendLayout?.visibility = View.GONE
                        loadWebUrl(obj?.data?.web_url)
                    } else {
                        webCardView.visibility = View.GONE
                        obj?.data?.userlist?.let {
                            if (TextUtils.equals(it.is_show, "1")) {
                                recommend_text?.let { tv ->
                                    tv.text = it.title
                                }
                                recommendLayout?.visibility = View.VISIBLE
                                updateRecommendList(it.list)
                            }
                        }
                    }
                    // Both buttons are hidden first, so a reply with fewer than two buttons does
                    // not leave stale ones visible. For example, one button shows only
                    // tv_complete.
                    tv_complete?.visibility = View.GONE
                    tv_again?.visibility = View.GONE

                    obj?.data?.button?.let {
                        if (it.size > 0) {
                            val btn0 = it[0]
                            if (btn0 != null) {
                                tv_complete?.apply {
                                    visibility = View.VISIBLE
                                    text = btn0.text
                                    // tv_complete's tag is set but its click listener does not
                                    // read it; it always posts me_EVENT_CODE_009 and finishes.
                                    tag = btn0.tag
                                }

                            }
                            if (it.size > 1) {
                                val btn1 = it[1]
                                if (btn1 != null) {
                                    tv_again?.apply {
                                        visibility = View.VISIBLE
                                        text = btn1.text
                                        tag = btn1.tag
                                    }

                                    // Corner badge priority: an SVGA animation first, then a
                                    // corner_mark text, else nothing. With SVGA the text view is
                                    // INVISIBLE, not GONE, so it still takes up layout space.
                                    if (StringUtils2.isNotEmpty(btn1.button_corner_svga)) {
                                        iv_corner?.let {
                                            it.visibility = View.VISIBLE
                                            SvgaCacheManager.getInstance()
                                                .loadSvgaUrl(
                                                    this@RechargeSuccActivity,
                                                    btn1.button_corner_svga,
                                                    it
                                                )
                                        }

                                        tv_corner?.visibility = View.INVISIBLE
                                    } else if (!StringUtils2.isEmpty(btn1.corner_mark)) {
                                        tv_corner?.apply {
                                            visibility = View.VISIBLE
                                            text = StringUtils2.nullToEmpty(btn1.corner_mark)
                                        }

                                        iv_corner?.visibility = View.GONE
                                    } else {
                                        tv_corner?.visibility = View.GONE
                                        iv_corner?.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                    // The whole reply data is handed to RechargeManager after the views are
                    // updated, whenever data is non-null.
                    if (obj?.data != null) {
                        RechargeManager.getInstance().applyPayCallback(obj.data)
                    }
                }

                override fun doAfterAscTaskError(error: NetResult?) {
                    // A failed request only clears the refresh flag; the views keep their current
                    // content and no error is shown.
                    refreshIv?.tag = "0"
                }
            }).executeTask()
    }

    /**
     * Returns the live list that backs the adapter, not a copy.
     */
    fun getDescList(): MutableList<DescListBean> {
        return descList
    }

    /**
     * Marks a refresh as running by setting the tag to "1". The tag is cleared on both success and
     * error, and errors go to handleErrorAction. A reply with null data leaves the grid unchanged.
     */
    fun refreshRecommendUsers() {
        refreshIv?.tag = "1"
        PayRecommendUserTask("userlist",
            object : AsyncTaskCallback<PayRecommendUserBean> {
                override fun doAfterAscTaskSuccess(obj: PayRecommendUserBean?) {
                    refreshIv?.tag = "0"
                    obj?.data?.let {
                        updateRecommendList(it)
                    }
                }

                override fun doAfterAscTaskError(error: NetResult?) {
                    refreshIv?.tag = "0"
                    handleErrorAction(error)
                }
            }).executeTask()
    }


    /**
     * Loads the URL with four headers. The user agent is sent both as User-Agent and as X-API-UA,
     * and the stored user id and token are added from preferences. A blank or null URL is replaced
     * by an empty string.
     */
    fun loadWebUrl(url: String?) {
        val httpHeaderMap = HashMap<String, String>()
        httpHeaderMap.put("User-Agent", HttpNet.getUserAgent())
        httpHeaderMap.put("X-API-UA", HttpNet.getUserAgent())
        val userID =
            SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")
        httpHeaderMap.put("X-API-USERID", userID)
        val sToken =
            SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token")
        httpHeaderMap.put("X-API-TOKEN", sToken)
        rensavioWebView.loadUrl(if (StringParseUtil.isBlankOrNullText(url)) "" else url, httpHeaderMap)
    }


    /**
     * Every listed user is passed to deleteUser, and only when that returns false is a UserInfo
     * copy built and inserted. Pending adapter tasks are cancelled before the new list, which may
     * be null, replaces the grid data.
     */
    private fun updateRecommendList(list: List<UserBaseInfo>?) {
        val userId =
            SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")
        val userDao = UserDao.getInstance(userId)
        list?.let {
            for (i in it.indices) {
                val info = it.get(i)
                // store users that are not yet in the local database
                if (!userDao.deleteUser(info.userid)) {
                    val dbInfo = UserInfo()
                    dbInfo.userid = info.userid
                    dbInfo.nickname = info.nickname
                    dbInfo.avatar = info.avatar
                    dbInfo.age = info.age
                    dbInfo.gender = info.gender
                    dbInfo.username = info.username
                    dbInfo.nobility_level = info.nobility_level
                    dbInfo.avatar_verify = info.avatar_verify
                    userDao.insertUser(dbInfo)
                }
            }
        }
        recommendAdapter?.cancelAllTasks()
        recommendAdapter?.setNewData(list)
    }


    /**
     * Does nothing unless both arguments are non-null. The tips dialog appears until the per-user
     * "popedAccostTips" flag is stored, and the flag is stored only on confirm. Cancelling sends
     * nothing and leaves the flag unset, so the dialog returns next time.
     */
    private fun handleAccost(info: UserBaseInfo?, accostInfo: AccostInfo?) {
        info?.let {
            accostInfo?.let { it1 ->
                val userInfo = MSConfig.getInstance()
                // the tips dialog is shown only once per user
                if (!PreferenceUtils.getBoolean("popedAccostTips" + userInfo.userId, false)) {
                    val tipsFragment = ChatTipsFragmentDialog()
                    // Gender "1" selects the man background; any other value, including null,
                    // selects the woman one.
                    val bgRes = if (info.gender == "1") R.drawable.bg_poped_accoust_tips_man else R.drawable.bg_poped_accoust_tips_woman
                    tipsFragment.setBackgroundRes(bgRes)
                    tipsFragment.setMessage(it1.dialog.content)
                    tipsFragment.setListener(object : ChatTipsFragmentDialog.ChatTipsListener {
                        override fun onConfirm(data: String) {
                            tipsFragment.dismiss()
                            val userInfo = MSConfig.getInstance()
                            PreferenceUtils.putBoolean("popedAccostTips" + userInfo.userId, true)
                            sendAccost(it1, it)
                        }

                        override fun cancel() {
                        }
                    })
                    tipsFragment.show(supportFragmentManager.beginTransaction(), "ChatTipsFragmentDialog")
                } else {
                    sendAccost(it1, it)
                }
            }
        }
    }

    fun sendAccost(accostInfo: AccostInfo, info: UserBaseInfo) {
        val gift_id: String = accostInfo.gift_info.id
        val accost_id: String = accostInfo.msg_info.id
        val gift_number = 1

        // Compares the stored coin balance with gift_number times the gift price. For example,
        // balance "50" and price "30" gives 50 < 30, which is false, so the gift is sent. A price
        // of "80" instead shows the confirm dialog and rebinds the grid to undo the item's state.
        if (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) < gift_number * StringUtil2.parseIntOrZero(accostInfo.gift_info.price)) {
            CommonUtils.showConfirmDialog(this, "")
            recommendAdapter?.notifyDataSetChanged()
            return
        }
        sendGift(accostInfo.msg_info.content, accostInfo.gift_info, info, accostInfo.message_tips)

        // The gift is sent in every case. The accost request is sent only when the target differs
        // from the logged-in user.
        if (ApplicationBase.getUserInfo().userid != info.userid) {
            sendAccostRequest(info, gift_id, accost_id)
        }
    }

    /**
     * Reports the accost to the server with source "recharge"; both callbacks ignore the result.
     */
    private fun sendAccostRequest(info: UserBaseInfo, giftID: String, msgID: String) {
        AccostResultAsyncTask(info.userid, giftID, msgID, "recharge", object : AsyncTaskCallback<AccostResult> {
            override fun doAfterAscTaskSuccess(result: AccostResult?) {

            }

            override fun doAfterAscTaskError(errorItem: NetResult) {
            }
        }).executeTask()
    }

    /**
     * Hands the actual sending to SendGiftIntentService through extras. The gift count goes in as
     * the string "1", unlike the Int used for the balance check in sendAccost.
     */
    fun sendGift(s: String?, gift: Gift?, info: UserBaseInfo, message_tips: UserInfo.MessageTips?) {

        var intent = Intent(this, SendGiftIntentService::class.java)
        intent.putExtra("gift", gift)
            .putExtra("userId", info.userid)
            .putExtra("mBlog_id", "1")
            .putExtra("accostText", s)
            .putExtra("accostMessageTips", message_tips)
            .putExtra("gift_number", "1")
        startService(intent)
    }

}
