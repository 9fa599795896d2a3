/*
 * Shows a user's gift wall: a four-column grid of received gifts under a collapsible header, with
 * sender avatars floating across the header. onCreate picks the own-wall or other-user layout,
 * binds any gift list cached in UserServerDataDao, then asks the presenter for fresh data.
 * showMyGifts rebinds and writes successful results back to that cache, and onGiftListError clears
 * the cache unless the code is 404. Once sender data arrives, a self-continuing animation chain
 * shows avatars on alternating sides; each one scales in, drifts, fades and starts the next,
 * stopping once the activity is finishing or destroyed. Gifts sent through the gift panel trigger
 * a throttled reload of the list.
 */
package com.obdario.nearby.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.data.db.dao.UserServerDataDao
import com.misalia.StringUtils2
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.user.AppSession
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.google.android.material.appbar.AppBarLayout
import com.obdario.R
import com.obdario.cache.facade.UserCacheManager
import com.obdario.chat.activity.GiftDetailActivity
import com.obdario.chat.entity.DialogButton
import com.obdario.chat.entity.Gift
import com.obdario.chat.entity.MyGiftBean
import com.obdario.chat.view.CircleGiftMultiView
import com.obdario.chat.view.GiftLongPressView
import com.obdario.common.CircleBorderImageView
import com.obdario.common.interfaces.ResultCallback
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.util.UserInfoDetailLauncher
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.f0.presenter.GiftPresenter
import com.obdario.f0.presenter.GiftPresenterImpl
import com.obdario.f0.presenter.GiftView
import com.obdario.nearby.adapter.binder.GiftBinder
import com.obdario.nearby.adapter.binder.GiftTopBinder
import com.obdario.nearby.entity.GiftSourceResult
import com.obdario.nearby.entity.GiftTopBean
import com.obdario.nearby.entity.GiftUserBean
import com.obdario.nearby.entity.MyGift
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseActivity
import com.obdario.view.dialog2.GiftPanelManager
import java.util.Random
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 礼物墙页面。
 */
@EventBusEnabled
class GiftWallActivity : BaseActivity(), GiftView, AndroidFragmentApplication.Callbacks {

    /**
     * Written only by setPresenter. Every call site uses a safe call, so requests made while it is
     * null are silently skipped.
     */
    var presenter: GiftPresenter? = null
        private set
    private var adapter: MultiTypeAdapter? = null
    private var userInfo: UserInfo? = null

    /**
     * Set in onDestroy. Every animation callback checks it together with isFinishing so the avatar
     * chain stops.
     */
    private var activityDestroyed = false

    /**
     * Count of avatars shown so far, used modulo userHeadData.size. With 3 senders it picks 0, 1,
     * 2, 0, 1… It is never reset, so after a rebind the sequence continues from the current count.
     */
    private var currPosition = 0
    /**
     * Ensures the avatar loop is started at most once per activity.
     */
    private var rankingLoaded = false
    /**
     * Height of the header background, measured after layout and 0 until then. Each avatar drifts
     * down to this height minus its own.
     */
    private var headerBgHeight = 0
    /**
     * Side for the next avatar. showRandomAvatar flips it after each one.
     */
    private var useRightSide = false
    /**
     * Left edge of leftImageView after layout. 60% of it bounds the random horizontal shift of
     * each avatar.
     */
    private var leftImageX = 0
    /**
     * How far the gift-count block sits to the right of the nickname, or 0 if it does not. It is
     * added to every avatar shift.
     */
    private var offsetX = 0
    private var nicknameLeft = 0
    private var giftNumLeft = 0
    /**
     * Time of the last accepted reload, for the one-second throttle in reloadWithThrottle.
     */
    private var lastReloadTime = 0L
    private var giftAnimHelper: GiftPanelManager? = null

    /**
     * These four values are copied from the last non-null MyGiftBean. They are forwarded to
     * GiftDetailActivity as an extra and inside the next_data JSON.
     */
    private var sendGiftTag: String? = null
    private var sendGiftDialog: DialogButton? = null
    private var currentBrowseText: String? = null
    private var showCurrentBrowse: String? = null

    /**
     * Taken from the KEY_USERID extra, or empty if missing. It decides own-wall versus other-wall
     * layout and click behaviour.
     */
    var userId: String = ""
        private set
    /**
     * Sent as strings and never changed here, so every request asks for page "0" with 20 items.
     */
    private var page: String = "0"
    private var pageSize: String = "20"

    private val userCache = UserCacheManager()
    private val gsonParser = GsonParser()
    /**
     * Adapter backing list. After each bind it holds one GiftTopBean, then the gifts, then
     * spaceBean last. The span lookup reads it by position.
     */
    val dataList = ArrayList<Any>()
    /**
     * A single 10dp transparent spacer appended after the gifts. It is drawn by CommonSpaceBinder
     * and takes a full row.
     */
    private var spaceBean: SpaceBean =
        SpaceBean(
            DeviceUiUtils.dipToPx(ApplicationBase.instance, 10f),
            R.color.common_transparent,
        )

    /**
     * Senders used for the floating avatars. Each bind clears and refills it in place while the
     * running loop keeps reading it.
     */
    private var userHeadData: ArrayList<GiftUserBean> = ArrayList()

    private val random = Random()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_wall)
        setRootViewFitsSystemWindows(false)
        BarHeightUtils.setupStatusBar(this)
        BarHeightUtils.setBarHeight(findViewById(R.id.view_status_bar))
        // 构造时由 presenter 回调 setPresenter 完成绑定
        GiftPresenterImpl(this)
        // A missing extra becomes an empty string, which never equals a real session id, so the
        // other-user layout is shown.
        userId = intent.getStringExtra("KEY_USERID") ?: ""
        // Own wall: the "me" header with the gift count is shown, and gift taps ask the presenter
        // for the gift's source instead of opening the detail page.
        if (StringUtils2.nullToEmpty(userId) == AppSession.getInstance().userId) {
            findViewById<LinearLayout>(R.id.me_content_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.user_content_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.me_content_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.user_content_layout).visibility = View.VISIBLE
        }
        // initView must run before initData, because binding cached data uses the adapter.
        // initGiftAnimHelper runs last and reads userInfo as initData left it. showUserInfo later
        // updates both the header and the helper.
        initTitle()
        initView()
        initData()
        initGiftAnimHelper()
    }

    private fun initTitle() {
        // Color 0 makes the title bar fully transparent over the header background.
        findViewById<CommonTitleView>(R.id.commonTitleView).rel_commontitleView.setBackgroundColor(0)
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setImageResource(
            R.drawable.common_selector_return_icon_white,
        )
        // The back arrow posts me_EVENT_CODE_010 before finishing.
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener {
            EventBus2.getInstance().sendEvent(EventMessage<Any>("me_EVENT_CODE_010", null))
            finish()
        }
        val titleLayout = findViewById<CommonTitleView>(R.id.commonTitleView).ll_title
        val layoutParams = titleLayout.layoutParams as RelativeLayout.LayoutParams
        // An anchor of 0 clears the RIGHT_OF rule, so CENTER_IN_PARENT centers the title across
        // the whole bar and not just to the right of the back icon.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<CommonTitleView>(R.id.commonTitleView).ll_title.layoutParams = layoutParams
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.text = "礼物墙"
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.setTextColor(
            resources.getColor(R.color.white),
        )
    }

    private fun initView() {
        adapter = MultiTypeAdapter(dataList)
        val giftBinder = GiftBinder()
        giftBinder.setOnItemClickListener(object : BaseItemBinder.ItemClickListener<MyGift> {
            override fun OnItemClick(view: View?, gift: MyGift?) {
                // isFastClick drops rapid repeat taps so only one request or screen opens.
                if (ClickUtils.isFastClick()) return
                if (StringUtils2.nullToEmpty(this@GiftWallActivity.userId) == AppSession.getInstance().userId) {
                    // The current time is passed as the mark. showGiftSource receives it back and
                    // forwards it to the detail page or the event.
                    presenter?.loadGiftSource(
                        this@GiftWallActivity.userId,
                        Gift.getGift(gift),
                        System.currentTimeMillis().toString(),
                    )
                } else {
                    // Other user's wall: open the detail page directly, with type 4 and a count of
                    // 1, for sending this gift to the wall owner.
                    val intent = Intent(this@GiftWallActivity, GiftDetailActivity::class.java)
                    intent.putExtra("type", 4)
                    intent.putExtra("receiver_id", this@GiftWallActivity.userId)
                    intent.putExtra("gift", Gift.getGift(gift))
                    intent.putExtra("gift_total", 1)
                    intent.putExtra("fromWall", true)
                    if (StringUtils2.isNotEmpty(sendGiftTag)) {
                        intent.putExtra("send_gift_tag", sendGiftTag)
                    }
                    // next_data always carries lookUserId, and carries the dialog and browse texts
                    // only when present. On a JSONException it is only logged, next_data is left
                    // out, and the activity still starts.
                    try {
                        val jsonObject = JSONObject()
                        if (sendGiftDialog != null) {
                            jsonObject.put("send_gift_dialog", GsonParser().toJsonString(sendGiftDialog))
                        }
                        if (StringUtils2.isNotEmpty(currentBrowseText)) {
                            jsonObject.put("current_browse_text", currentBrowseText)
                        }
                        if (StringUtils2.isNotEmpty(showCurrentBrowse)) {
                            jsonObject.put("show_current_browse", showCurrentBrowse)
                        }
                        jsonObject.put("lookUserId", this@GiftWallActivity.userId)
                        intent.putExtra("next_data", jsonObject.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    startActivity(intent)
                }
            }
        })
        adapter?.register(MyGift::class.java, giftBinder)
        adapter?.register(GiftTopBean::class.java, GiftTopBinder())
        adapter?.register(SpaceBean::class.java, CommonSpaceBinder())

        // Four columns. The header and spacer span all 4 and each gift takes 1. For example,
        // header, 6 gifts and spacer lay out as rows of header, 4 gifts, 2 gifts, spacer.
        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = dataList[position]
                return if (item is GiftTopBean) 4 else if (item is SpaceBean) 4 else 1
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Opens the gift panel through giftAnimHelper, which is created later in onCreate. Taps
        // before then do nothing.
        findViewById<TextView>(R.id.send_gift_tv).setOnClickListener { showSendGiftDialog() }
        findViewById<CircleGiftMultiView>(R.id.circleGiftMultiView).setScene("gift_wall")
        findViewById<CircleGiftMultiView>(R.id.circleGiftMultiView).setLoveHome(false)
        findViewById<CircleGiftMultiView>(R.id.circleGiftMultiView).setIntercepterNet(true)
        findViewById<CircleGiftMultiView>(R.id.circleGiftMultiView).setmFragmentManager(supportFragmentManager)
        // Press start and end are deliberately ignored on this screen.
        findViewById<CircleGiftMultiView>(R.id.circleGiftMultiView).setOnSendGiftPressListener(object : GiftLongPressView.LongPressCallback {
            override fun onPressStart() {}
            override fun onPressEnd() {}
        })
    }

    private fun initData() {
        // A cached profile fills the header at once. On a miss the presenter fetches it and the
        // header is filled later by showUserInfo.
        userInfo = userCache.getUserInfo(StringUtils2.nullToEmpty(userId))
        if (userInfo == null) {
            presenter?.getUserInfo(userId)
        } else {
            userInfo?.let {
                RensaVioImageLoader.getInstance()
                    .displayDefault(this, StringUtils2.nullToEmpty(it.avatar), findViewById<CircleBorderImageView>(R.id.iv_avatar))
                findViewById<TextView>(R.id.tv_nickname).text = StringUtils2.nullToEmpty(it.nickname)
            }
        }
        // 先展示本地缓存，再请求网络
        val jsonData = UserServerDataDao.getInstance().getJsonData(
            StringUtils2.nullToEmpty(userId),
            "giftwall_giftlist",
        )
        // The cached list is shown first and the network request always follows. An empty cache
        // skips straight to the request.
        if (!StringUtils2.isEmpty(jsonData)) {
            val myGiftBean = gsonParser.parse(jsonData, MyGiftBean::class.java)
            bindGiftWall(myGiftBean)
        }
        requestGiftWall()
    }

    private fun requestGiftWall() {
        presenter?.loadMyGifts(userId, page, pageSize, "detail")
    }

    private fun bindGiftWall(myGiftBean: MyGiftBean?) {
        // A null bean keeps the extras from the previous bind. The view updates below still run
        // and hide the count and send button.
        if (myGiftBean != null) {
            sendGiftTag = myGiftBean.send_gift_tag
            sendGiftDialog = myGiftBean.send_gift_dialog
            currentBrowseText = myGiftBean.current_browse_text
            showCurrentBrowse = myGiftBean.show_current_browse
        }
        // count is HTML. It goes into whichever header variant onCreate made visible, and the
        // block is hidden when count is empty or null.
        if (findViewById<LinearLayout>(R.id.me_content_layout).visibility == View.VISIBLE) {
            if (!StringUtils2.isEmpty(myGiftBean?.count)) {
                findViewById<ConstraintLayout>(R.id.ll_gift_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_giftNum).text =
                    Html.fromHtml(StringUtils2.nullToEmpty(myGiftBean?.count))
            } else {
                findViewById<ConstraintLayout>(R.id.ll_gift_num).visibility = View.GONE
            }
        } else {
            if (!StringUtils2.isEmpty(myGiftBean?.count)) {
                findViewById<LinearLayout>(R.id.user_ll_gift_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.user_tv_giftNum).text =
                    Html.fromHtml(StringUtils2.nullToEmpty(myGiftBean?.count))
            } else {
                findViewById<LinearLayout>(R.id.user_ll_gift_num).visibility = View.GONE
            }
        }
        // The send button is shown only when the server supplies its label.
        if (StringUtils2.isNotEmpty(myGiftBean?.send_text)) {
            findViewById<TextView>(R.id.send_gift_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.send_gift_tv).text = myGiftBean?.send_text
        } else {
            findViewById<TextView>(R.id.send_gift_tv).visibility = View.GONE
        }
        // Re-measures after each bind because the count and nickname may have changed width, which
        // changes offsetX.
        measureHeaderViews()
        // The list is rebuilt from scratch and refreshed in full. The header item always stays at
        // position 0.
        dataList.clear()
        dataList.add(GiftTopBean())
        myGiftBean?.data?.let { dataList.addAll(it) }
        userHeadData.clear()
        // The avatar loop is started only once. Later binds just refill userHeadData, which the
        // running loop reads by index. A null or empty ranking leaves rankingLoaded false, so a
        // later bind can still start it.
        myGiftBean?.send_gift_ranking?.let {
            userHeadData.addAll(it)
            if (!rankingLoaded && userHeadData.isNotEmpty()) {
                rankingLoaded = true
                showRandomAvatar()
            }
        }
        // The spacer goes last, after the gifts.
        dataList.add(spaceBean)
        adapter?.notifyDataSetChanged()
        // Deferred so the RecyclerView has laid out the new items before their scroll range is
        // read.
        scheduleLayoutAdjust()
    }

    private fun measureHeaderViews() {
        // post defers each read until after layout. The fields stay 0 until these run.
        findViewById<View>(R.id.view_header_bg).post {
            headerBgHeight = findViewById<View>(R.id.view_header_bg).height
        }
        findViewById<ImageView>(R.id.leftImageView).post {
            leftImageX = findViewById<ImageView>(R.id.leftImageView).left
        }
        // Both posts recompute offsetX, so whichever runs second sees both positions. For example,
        // count at 200px and nickname at 120px give 80. A count left of the nickname gives 0.
        findViewById<TextView>(R.id.tv_nickname).post {
            nicknameLeft = findViewById<TextView>(R.id.tv_nickname).left
            offsetX = if (giftNumLeft > nicknameLeft) giftNumLeft - nicknameLeft else 0
        }
        findViewById<ConstraintLayout>(R.id.ll_gift_num).post {
            giftNumLeft = findViewById<ConstraintLayout>(R.id.ll_gift_num).left
            offsetX = if (giftNumLeft > nicknameLeft) giftNumLeft - nicknameLeft else 0
        }
        // The avatar views carry the sender id in their tag, set by loadRandomAvatar. Until the
        // first avatar is shown the tag is null and taps are ignored.
        findViewById<ImageView>(R.id.leftImageView).setOnClickListener { v ->
            if (v.tag != null) openUserDetail(v.tag as String)
        }
        findViewById<ImageView>(R.id.rightImageView).setOnClickListener { v ->
            if (v.tag != null) openUserDetail(v.tag as String)
        }
    }

    private fun initGiftAnimHelper() {
        // Created once. register here is paired with unregister in onDestroy.
        if (giftAnimHelper == null) {
            giftAnimHelper = GiftPanelManager(this)
        }
        giftAnimHelper?.register()
        giftAnimHelper?.setGiftMultiView(findViewById(R.id.circleGiftMultiView))
        giftAnimHelper?.setComeFrom("gift_wall")
        giftAnimHelper?.setGiftCallback(object : ResultCallback {
            override fun callback(code: Int, first: Any) {}

            override fun callback(code: Int, first: Any, second: Any, third: Any) {
                // Code 100 with an Intent as the first value is treated as a completed send, and
                // the wall reloads so the new gift appears.
                if (code == 100 && first is Intent) {
                    reloadWithThrottle()
                }
            }
        })
        giftAnimHelper?.setUserId(userId)
        giftAnimHelper?.setFragmentManager(supportFragmentManager)
        giftAnimHelper?.setAnimContainer(findViewById(R.id.video_chat_gift_anim_layout))
        giftAnimHelper?.setView(findViewById(R.id.fl_container_halfgift))
        // userInfo may still be null if the cache missed. showUserInfo repeats these four settings
        // once the profile arrives.
        findViewById<CircleGiftMultiView>(R.id.circleGiftMultiView)?.setmUserInfo(userInfo)
        giftAnimHelper?.setTargetNickname(userInfo?.nickname)
        giftAnimHelper?.setReceiverName(userInfo?.nickname)
        giftAnimHelper?.setReceiverAvatar(userInfo?.avatar)
    }

    // 1 秒内只触发一次刷新，并延迟 1 秒请求
    private fun reloadWithThrottle() {
        val now = System.currentTimeMillis()
        // Example: callbacks at 0ms and 600ms reload once; a third at 1200ms is accepted again.
        if (now - lastReloadTime < 1000L) return
        if (isFinishing || isDestroyed) return
        lastReloadTime = now
        Handler().postDelayed({
            // The activity may close during the one-second delay, so its state is checked again
            // before requesting.
            if (DeviceHelper.isContextDestroyed(this@GiftWallActivity)) return@postDelayed
            requestGiftWall()
        }, 1000L)
    }

    override fun showMyGifts(myGiftBean: MyGiftBean?) {
        // Binds even an error response, which hides the count and send button.
        bindGiftWall(myGiftBean)
        // Only a bean with errno 0 is cached. A null bean or any other errno writes an empty
        // string, so the next open shows no cached list.
        val raw =
            if (myGiftBean != null && myGiftBean.errno == 0) {
                gsonParser.toJsonString(myGiftBean)
            } else ""
        UserServerDataDao.getInstance().addOrUpdate(
            StringUtils2.nullToEmpty(userId),
            "giftwall_giftlist",
            StringUtils2.nullToEmpty(raw),
        )
    }

    override fun onGiftListError(netResult: NetResult?) {
        // A 404 leaves the cached list in place. Any other failure, including a null result,
        // empties it.
        if (netResult != null && netResult.code == 404) return
        UserServerDataDao.getInstance().addOrUpdate(
            StringUtils2.nullToEmpty(userId),
            "giftwall_giftlist",
            "",
        )
    }

    override fun showGiftSource(
        toUserId: String?,
        gift: Gift?,
        source: GiftSourceResult?,
        mark: String,
    ) {
        // No source: open the detail page in ask mode, with ask_type 1, the gift-shop flag and the
        // caller's mark.
        if (source == null) {
            val intent = Intent(this, GiftDetailActivity::class.java)
            intent.putExtra("type", 4)
            intent.putExtra("receiver_id", toUserId)
            intent.putExtra("gift", gift)
            intent.putExtra("from_newchat_giftshop", true)
            intent.putExtra("ask_type", 1)
            intent.putExtra("mark", mark)
            intent.putExtra("gift_total", 1)
            intent.putExtra("fromWall", true)
            if (StringUtils2.isNotEmpty(sendGiftTag)) {
                intent.putExtra("send_gift_tag", sendGiftTag)
            }
            try {
                val jsonObject = JSONObject()
                if (sendGiftDialog != null) {
                    jsonObject.put("send_gift_dialog", GsonParser().toJsonString(sendGiftDialog))
                }
                if (StringUtils2.isNotEmpty(currentBrowseText)) {
                    jsonObject.put("current_browse_text", currentBrowseText)
                }
                if (StringUtils2.isNotEmpty(showCurrentBrowse)) {
                    jsonObject.put("show_current_browse", showCurrentBrowse)
                }
                jsonObject.put("lookUserId", userId)
                intent.putExtra("next_data", jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            startActivity(intent)
            return
        }
        // isSkipPage: the same detail page, but with the source attached.
        if (source.isSkipPage) {
            val intent = Intent(this, GiftDetailActivity::class.java)
            intent.putExtra("type", 4)
            intent.putExtra("receiver_id", toUserId)
            intent.putExtra("gift", gift)
            intent.putExtra("gift_total", 1)
            intent.putExtra("source", source)
            intent.putExtra("fromWall", true)
            intent.putExtra("from_newchat_giftshop", true)
            intent.putExtra("ask_type", 1)
            if (StringUtils2.isNotEmpty(sendGiftTag)) {
                intent.putExtra("send_gift_tag", sendGiftTag)
            }
            try {
                val jsonObject = JSONObject()
                if (sendGiftDialog != null) {
                    jsonObject.put("send_gift_dialog", GsonParser().toJsonString(sendGiftDialog))
                }
                if (StringUtils2.isNotEmpty(currentBrowseText)) {
                    jsonObject.put("current_browse_text", currentBrowseText)
                }
                if (StringUtils2.isNotEmpty(showCurrentBrowse)) {
                    jsonObject.put("show_current_browse", showCurrentBrowse)
                }
                jsonObject.put("lookUserId", userId)
                intent.putExtra("next_data", jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            startActivity(intent)
            return
        }
        // Otherwise the source is posted as an event with the mark attached, and only if its list
        // is non-empty. An empty list does nothing.
        if (ListUtils.isNotEmpty(source.list)) {
            source.setMark(mark)
            EventBus2.getInstance().sendEvent(EventMessage("me_EVENT_CODE_023", source))
        }
    }

    fun showSendGiftDialog() {
        // Nothing happens if the helper has not been created yet.
        giftAnimHelper?.showGiftPanel(2131297729)
    }

    private fun playScaleIn(view: View, distance: Int) {
        // Grows the avatar from nothing to full size over 1.5s, then starts the drift step.
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder)
        anim.duration = 1500
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                if (isFinishing || activityDestroyed) return
                // The drift runs from the random start offset down to the bottom of the header.
                // For example, a header of 300px and an avatar of 50px give a target of 250.
                animateTransition(view, 500L, "tran", distance, headerBgHeight - view.height)
            }
        })
        anim.start()
    }

    private fun scheduleLayoutAdjust() {
        // Posted to the list so it runs after the new data is laid out.
        findViewById<RecyclerView>(R.id.recyclerView).post { adjustHeaderLayout() }
    }

    // 内容不足一屏时固定展开头部，否则允许头部随列表滚动折叠
    private fun adjustHeaderLayout() {
        val cardView = findViewById<CardView>(R.id.cardView_giftWall)
        val parent = cardView.parent as? ViewGroup ?: return
        // Until the parent and app bar have real heights, the check is retried on the next
        // message-queue pass.
        if (parent.height <= 0) {
            findViewById<RecyclerView>(R.id.recyclerView).post { adjustHeaderLayout() }
            return
        }

        val headerView = findViewById<AppBarLayout>(R.id.appBarLayout)
        if (headerView.height <= 0) {
            findViewById<RecyclerView>(R.id.recyclerView).post { adjustHeaderLayout() }
            return
        }

        val cardLp = findViewById<CardView>(R.id.cardView_giftWall).layoutParams as ViewGroup.MarginLayoutParams
        val parentHeight = parent.height
        val headerHeight = findViewById<AppBarLayout>(R.id.appBarLayout).height
        // The height the card can use below the header. For example, parent 1800, header 600 and
        // margins 20 and 20 give 1160.
        val availableHeight = parentHeight - headerHeight - cardLp.topMargin - cardLp.bottomMargin
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val rangeY = recyclerView.computeVerticalScrollRange()
        val extent = recyclerView.computeVerticalScrollExtent()
        // Content fits when it is empty, or when its full range is no taller than the visible
        // extent and the available height. For example, range 900, extent 900 and available 1160
        // fit.
        val shouldCollapseToFit =
            rangeY <= 0 || (rangeY <= extent && rangeY <= availableHeight)

        val layoutParams = findViewById<ConstraintLayout>(R.id.header_layout).layoutParams as AppBarLayout.LayoutParams
        if (shouldCollapseToFit) {
            // Fitting content: the header does not scroll, is forced expanded without animation,
            // and the card and list wrap their content.
            layoutParams.scrollFlags = 0
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, false)
            cardLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<RecyclerView>(R.id.recyclerView).layoutParams =
                findViewById<RecyclerView>(R.id.recyclerView).layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
        } else {
            // Longer content: the header scrolls away with the list, and the card and list fill
            // the remaining height.
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            cardLp.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<RecyclerView>(R.id.recyclerView).layoutParams =
                findViewById<RecyclerView>(R.id.recyclerView).layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
        }
        // Setting the params again applies the changes made to the objects above.
        findViewById<ConstraintLayout>(R.id.header_layout).layoutParams = layoutParams
        findViewById<CardView>(R.id.cardView_giftWall).layoutParams = cardLp
    }

    // 左右交替展示送礼用户头像
    private fun showRandomAvatar() {
        val translation: Float
        if (useRightSide) {
            // Right side: a shift of offsetX plus up to 60% of leftImageX. The left side uses the
            // negative. For example, leftImageX 100, offsetX 80 and a random 0.5 give +110 or
            // -110.
            translation =
                random.nextFloat() * (leftImageX * 0.6).toFloat() + offsetX
            findViewById<ImageView>(R.id.rightImageView).translationX = translation
            findViewById<ImageView>(R.id.rightImageView).translationY = 0f
            loadRandomAvatar(findViewById(R.id.rightImageView))
        } else {
            translation =
                -(random.nextFloat() * (leftImageX * 0.6).toFloat() + offsetX)
            findViewById<ImageView>(R.id.leftImageView).translationX = translation
            findViewById<ImageView>(R.id.leftImageView).translationY = 0f
            loadRandomAvatar(findViewById(R.id.leftImageView))
        }
        // Alternating sides lets one avatar finish moving and fading while the next starts on the
        // other side.
        useRightSide = !useRightSide
    }

    private fun loadRandomAvatar(imageView: ImageView) {
        // Returning here starts no animation, so the avatar loop ends.
        if (isFinishing || activityDestroyed || userHeadData.size == 0) return
        val itemIndex = currPosition % userHeadData.size
        val user = userHeadData[itemIndex]
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(
            this,
            user.avatar,
            imageView,
            -1,
        )
        val userHead = userHeadData[currPosition % userHeadData.size]
        // The sender id stored here is what the click listeners set in measureHeaderViews open.
        imageView.tag = userHead.userid_from
        // Advancing after reading makes the next call show the next sender.
        currPosition++
        imageView.visibility = View.VISIBLE
        val params = imageView.layoutParams
        // Size is 47dp plus up to 11dp at random, so between 47 and 58dp.
        val size =
            (DensityUtils.dp2px(this, 47) + random.nextFloat() * DensityUtils.dp2px(this, 11)).toInt()
        params.width = size
        params.height = size
        // 0.7 matches the starting value of fadeOut, so the fade has no jump.
        imageView.alpha = 0.7f
        // A random start offset of 0 to 49px. It is also the start value of the later drift.
        val distance = (random.nextFloat() * 50).toInt()
        imageView.translationY = distance.toFloat()
        playScaleIn(imageView, distance)
    }

    private fun openUserDetail(userId: String?) {
        // Blank ids are ignored.
        if (StringUtils2.isBlank(userId)) return
        UserInfoDetailLauncher.startUserInfoDetail(this, userId, "gift_wall")
    }

    fun animateTransition(view: View, duration: Long, type: String, startY: Int, endY: Int) {
        // Animating from 0 to 0 changes nothing. It serves as a timer whose end callback runs
        // after the given duration.
        val anim = ValueAnimator.ofFloat(0f, 0f)
        anim.duration = duration
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                if (isFinishing || activityDestroyed) return
                when (type) {
                    "tran" -> {
                        animateMove(view, 4000L, startY, endY)
                        animateTransition(view, 2500L, "alpha", 0, 0)
                    }
                    "alpha" -> {
                        fadeOut(view, 1500L)
                        showRandomAvatar()
                    }
                    else -> {}
                }
            }
        })
        anim.start()
    }

    fun animateMove(view: View, duration: Long, startY: Int, endY: Int) {
        // Moves the view vertically from startY to endY. At the end the view is hidden but keeps
        // its layout space.
        val anim = ValueAnimator.ofFloat(startY.toFloat(), endY.toFloat())
        anim.duration = duration
        anim.addUpdateListener(MoveUpdateListener(view))
        anim.addListener(MoveEndListener(view))
        anim.start()
    }

    fun fadeOut(view: View, duration: Long) {
        // Alpha goes from 0.7 to 0. There is no end listener; the move's end listener hides the
        // view.
        val anim = ValueAnimator.ofFloat(0.7f, 0f)
        anim.duration = duration
        anim.addUpdateListener(FadeUpdateListener(view))
        anim.start()
    }

    override fun setPresenter(newPresenter: GiftPresenter?) {
        this.presenter = newPresenter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventMessage<Any>?) {
        super.onMessageEvent(event)
        // The ring reward is shown for this event only while the screen is resumed. onResume shows
        // it on every return.
        if (event?.code == "nearby_EVENT_CODE_013" && resumed) {
            CommonUtils.showRingReward(this)
        }
    }

    override fun onResume() {
        super.onResume()
        CommonUtils.showRingReward(this)
    }

    override fun showUserInfo(userInfo: UserInfo?) {
        // A null profile clears the helper's names and avatar but leaves the header text and image
        // as they were.
        this.userInfo = userInfo
        findViewById<CircleGiftMultiView>(R.id.circleGiftMultiView)?.setmUserInfo(userInfo)
        giftAnimHelper?.setTargetNickname(userInfo?.nickname)
        giftAnimHelper?.setReceiverName(userInfo?.nickname)
        giftAnimHelper?.setReceiverAvatar(userInfo?.avatar)
        userInfo?.let {
            RensaVioImageLoader.getInstance().displayDefault(
                this,
                StringUtils2.nullToEmpty(it.avatar),
                findViewById<CircleBorderImageView>(R.id.iv_avatar),
            )
            findViewById<TextView>(R.id.tv_nickname).text = StringUtils2.nullToEmpty(it.nickname)
        }
    }

    override fun exit() {}

    override fun onDestroy() {
        super.onDestroy()
        // Setting the flag makes pending animation callbacks stop the avatar chain.
        activityDestroyed = true
        presenter?.destroy()
        giftAnimHelper?.unregister()
    }

    /**
     * Applies each animated value as the view's alpha.
     */
    private class FadeUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            view.alpha = animation.animatedValue as Float
        }
    }

    /**
     * Applies each animated value as the view's vertical translation.
     */
    private class MoveUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            view.translationY = animation.animatedValue as Float
        }
    }

    /**
     * Hides the avatar when its drift ends, until loadRandomAvatar shows it again.
     */
    private class MoveEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.INVISIBLE
        }
    }
}
