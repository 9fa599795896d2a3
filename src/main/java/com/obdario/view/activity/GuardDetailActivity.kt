/*
 * Shows one user's guard page: a header card for the current angel, a paged list of other guard
 * rows, and a gift panel. onCreate reads the intent extras, builds the title, list and gift panel,
 * and starts the first GuardTask. doAfterAscTask receives each GuardBean, fills the header
 * according to who is viewing, merges rows into itemList and advances offset by pageSize. Both
 * refresh-layout listener methods, the 0117 event and gift panel callback 100 all lead back to
 * loadGuardList, the last two after resetting offset to 0. Every view lookup goes through
 * findViewCached, so each view is resolved once and reused.
 */
package com.obdario.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper
import com.rensavio.obdario.commonlibrary.utils.FontManager
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.user.MSConfig
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.obdario.R
import com.obdario.chat.view.CircleGiftMultiView
import com.obdario.common.activity.GuardDialogActivity
import com.obdario.common.activity.ShowGuardDialogActivity
import com.obdario.common.callback.AscTaskCallback
import com.obdario.common.entity.GuardGiftPanelBean
import com.obdario.common.interfaces.ResultCallback
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.util.StringUtil2
import com.obdario.common.util.UserInfoDetailLauncher
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.more.asynctask.GuardTask
import com.obdario.nearby.entity.UserBaseInfo
import com.obdario.nearby.model.binder.userinfo.GuardInfoBinder
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView3
import com.obdario.user.model.GuardBean
import com.obdario.user.model.UserGuardInfo
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseActivity
import com.obdario.view.dialog2.GiftPanelManager
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.obdario.model.net.NetState

import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Marked for EventBus delivery, with onMessageEvent as its subscriber; GuardTask results arrive
 * through doAfterAscTask.
 */
@EventBusEnabled
class GuardDetailActivity : BaseActivity(), AscTaskCallback, AndroidFragmentApplication.Callbacks {

    /**
     * Profile owner id from the "userid" extra; never null after onCreate, since a missing or
     * empty extra becomes "". It is the first GuardTask argument and is compared with the viewer's
     * id to decide what the header reveals.
     */
    private var userId: String? = ""
    private var avatarUrl: String = ""
    private var userInfo: UserInfo? = null
    private var giftPanel: GiftPanelManager? = null
    /**
     * True only when the "common_key_tag" extra is exactly "1"; only then does the page move the
     * guard view through setGiftViewLayout and configure the gift multi view.
     */
    private var fromGuardFlag: Boolean = false
    /**
     * Lazily created map from view id to view, used only by findViewCached.
     */
    private var viewCache: HashMap<Int, View?>? = null
    
    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Rows shown by the adapter; cleared when a response arrives with offset 0, appended to
     * otherwise.
     */
    private val itemList: MutableList<Any> = ArrayList()
    private val pageSize = 20
    /**
     * Start index for the next GuardTask request. It is set back to 0 for a fresh reload and
     * raised by pageSize after every GuardBean response, so it runs 0, 20, 40 as pages arrive.
     */
    private var offset = 0
    
    // 防抖相关变量
    private var lastRefreshTime: Long = 0
    
    // 防抖刷新方法
    private fun refreshWithThrottle() {
        // Accepts at most one call per second and runs the reload one second after the accepted
        // call. Example: calls at 0 ms, 500 ms and 1200 ms; the first is taken and reloads at 1000
        // ms, the second is dropped, the third is taken because 1200 - 0 is at least 1000 and
        // reloads at 2200 ms. lastRefreshTime is stamped only for accepted calls.
        val currentTime = System.currentTimeMillis()
        // 如果距离上次刷新不足1秒，则忽略本次刷新
        if (currentTime - lastRefreshTime < 1000) {
            return
        }
        
        // 检查Activity状态
        if (isFinishing || isDestroyed) {
            return
        }
        
        lastRefreshTime = currentTime
        
        // 延迟1秒执行
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // The activity may have closed during the one-second delay, so the reload is
                // skipped for a destroyed context; otherwise the list restarts from the first
                // page.
                if (DeviceHelper.isContextDestroyed(this@GuardDetailActivity)) return
                offset = 0
                loadGuardList()
            }
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guard_detail)
        setRootViewFitsSystemWindows(false)
        BarHeightUtils.initStatusBar(this)
        BarHeightUtils.setBarHeight(findViewCached<View>(R.id.statusBarTintView))

        // Each string extra falls back to "" when missing or empty; userinfo is cast directly and
        // stays null when absent.
        userId = intent.getStringExtra("userid")?.takeIf { it.isNotEmpty() } ?: ""
        avatarUrl = intent.getStringExtra("avatar")?.takeIf { it.isNotEmpty() } ?: ""
        userInfo = intent.getSerializableExtra("userinfo") as UserInfo?
        val fromTag = intent.getStringExtra("common_key_tag")?.takeIf { it.isNotEmpty() } ?: ""
        fromGuardFlag = "1" == fromTag

        // The adapter must be attached before loadGuardList so that its asynchronous result has a
        // list to fill.
        initTitle()
        initView()
        loadGuardList()
        initGiftPanel()

        val fontManager = FontManager.getInstance()
        val scale = fontManager.getFontScale()
        // With a font scale above 1, top margins are divided by the scale to offset the larger
        // text; a 24 px margin at scale 1.2 becomes 20 px, truncated toward zero.
        if (scale > 1) {
            findViewCached<LinearLayout>(R.id.ll_info).let {
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = (lp.topMargin / scale).toInt()
                it.layoutParams = lp
            }
            findViewCached<TextView>(R.id.tv_guard_days).let {
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = (lp.topMargin / scale).toInt()
                it.layoutParams = lp
            }
        }

        FontManager.getInstance().adjustViews(
            findViewCached<LinearLayout>(R.id.ll_info),
            findViewCached<TextView>(R.id.tv_intimacy),
            findViewCached<TextView>(R.id.tv_intimacy_value),
            findViewCached<TextView>(R.id.tv_secret_person),
            findViewCached<TextView>(R.id.tv_guard_days)
        )
    }

    /**
     * Reuses the shared title bar: drops its RIGHT_OF anchor and centres the title block, makes
     * the bar transparent, and shows a white title, a back arrow that finishes the activity, and a
     * help icon.
     */
    private fun initTitle() {
        findViewCached<CommonTitleView>(R.id.commonTitleView).ll_title.let {
            val layoutParams = it.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            it.setLayoutParams(layoutParams)
        }
        findViewCached<CommonTitleView>(R.id.commonTitleView).rel_commontitleView.setBackgroundColor(0)
        findViewCached<CommonTitleView>(R.id.commonTitleView).tv_title.visibility = View.VISIBLE
        findViewCached<CommonTitleView>(R.id.commonTitleView).tv_title.setText("守护")
        findViewCached<CommonTitleView>(R.id.commonTitleView).tv_title.setTextColor(this.resources.getColor(R.color.white))
        findViewCached<CommonTitleView>(R.id.commonTitleView).iv_left.visibility = View.VISIBLE
        findViewCached<CommonTitleView>(R.id.commonTitleView).iv_left.setImageResource(R.drawable.pgc_fanhui)
        findViewCached<CommonTitleView>(R.id.commonTitleView).iv_left
            .setOnClickListener { finish() }

        findViewCached<CommonTitleView>(R.id.commonTitleView).iv_right.visibility = View.VISIBLE
        findViewCached<CommonTitleView>(R.id.commonTitleView).iv_right.setImageResource(R.drawable.icon_guard_help_new)
        findViewCached<CommonTitleView>(R.id.commonTitleView).iv_right
            .setOnClickListener(View.OnClickListener {
                // The help page opens only with a network connection; without one a toast is shown
                // and nothing starts.
                if (!NetState.checkNetConnection()) {
                    ToastUtils.show("网络异常，请检查网络")
                    return@OnClickListener
                }
                val intent = Intent(this@GuardDetailActivity, SetHelpActivity::class.java)
                val bean = ApplicationBase.getAfterBean()
                val url = bean.getWatch_help_url()
                // The url extra is added only when the configured help url is non-empty, so
                // SetHelpActivity can start without it.
                if (StringUtils2.isNotEmpty(url)) {
                    intent.putExtra("url", url)
                }
                startActivity(intent)
            })
    }

    /**
     * Starts with the intimacy widgets and the other-guard button hidden; doAfterAscTask reveals
     * them once the response shows the viewer may see them.
     */
    private fun initView() {
        findViewCached<TextView>(R.id.tv_intimacy).visibility = View.GONE
        findViewCached<ProgressBar>(R.id.pb_intimacy).visibility = View.GONE
        // 默认隐藏亲密度值
        findViewCached<TextView>(R.id.tv_intimacy_value).visibility = View.GONE
        // 默认隐藏"其他"按钮
        findViewCached<TextView>(R.id.tv_guard_other).visibility = View.GONE

        // Loads the owner avatar from the "avatar" extra into the header image, with no listener.
        RensaVioImageLoader.getInstance().displayDefaultWithListener(
            this,
            StringUtil2.nullToEmpty(avatarUrl),
            findViewCached<ImageView>(R.id.iv_avatar),
            25,
            null
        )

        // Z1 requests the next page at the current offset, while l7 resets offset to 0 so the
        // response replaces the list.
        findViewCached<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun Z1(refreshLayout: RefreshLayout) {
                loadGuardList()
            }

            override fun l7(refreshLayout: RefreshLayout) {
                offset = 0
                loadGuardList()
            }
        })

        multiTypeAdapter = MultiTypeAdapter(itemList)
        
        // 创建 Binder 并设置点击监听
        val guardInfoBinder = GuardInfoBinder()
        // Row taps open the tapped guard's profile, except when the row's anonymity is anything
        // other than "0" and the row belongs to someone other than the logged-in user; then the
        // tap is ignored.
        guardInfoBinder.setOnItemClickListener(object : BaseItemBinder.ItemClickListener<Any> {
            override fun OnItemClick(view: View?, o: Any?) {
                if (o != null) {
                    // Only UserGuardInfo is registered with the adapter, so each tapped item is
                    // cast to it; a null item is ignored.
                    val guardInfo = o as UserGuardInfo
                    val info = UserBaseInfo()
                    info.setUserid(guardInfo.getUserid())
                    info.setAvatar(guardInfo.getAvatar())
                    info.setNickname(guardInfo.getNickname())
                    
                    // 检查匿名状态
                    if ("0" != guardInfo.getAnonymity() && MSConfig.getInstance().getUserId() != guardInfo.getUserid()) {
                        // 匿名守护者且不是自己，禁止点击跳转
                        return
                    }
                    
                    UserInfoDetailLauncher.startUserInfoDetail(this@GuardDetailActivity, info.userid)
                }
            }
        })
        
        if (multiTypeAdapter != null) {
            multiTypeAdapter?.register(UserGuardInfo::class.java, guardInfoBinder)
        }
        findViewCached<RecyclerView>(R.id.recyclerView).adapter = multiTypeAdapter
        findViewCached<TextView>(R.id.tv_guard_other).setOnClickListener {
            onGuardOtherClick()
        }

        // The layout stays as designed unless the page came from the guard tag and the passed user
        // info has no watch_angle; in that case the guard view is tied to the parent bottom until
        // a response says a guard exists.
        if (!fromGuardFlag || (userInfo != null && userInfo!!.watch_angle != null)) {
            // 已有守护信息时保持默认布局
        } else {
            setGiftViewLayout(false)
        }
    }

    /**
     * Each call starts a new GuardTask with userId, offset and pageSize as strings; the result
     * comes back through doAfterAscTask.
     */
    private fun loadGuardList() {
        val task = GuardTask(this)
        task.executeTask(*arrayOf(userId, offset.toString(), pageSize.toString()))
    }

    /**
     * Ignores null results and any bean that is not a GuardBean. For a GuardBean it renders the
     * header from angel_info when that has a non-empty userid, or shows the empty guard view
     * otherwise. It then merges the data rows into itemList, picks an empty state, updates the
     * refresh layout and advances offset.
     */
    override fun doAfterAscTask(doTask: BaseBean?) {
        if (doTask == null) {
            return
        }
        if (doTask is GuardBean) {
            val bean = doTask
            if (bean.getAngel_info() != null && !StringUtils2.isEmpty(bean.getAngel_info().getUserid())) {
                // Only guard-tag pages move the guard view; a guard exists here, so its bottom
                // constraint is released.
                if (fromGuardFlag) {
                    setGiftViewLayout(true)
                }
                findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView)
                    .setGuardInfo(
                        StringUtils2.nullToEmpty(userId),
                        false,
                        bean.getAngel_info()
                    )
                // Three viewer cases decide the header. If the angel is anonymous and the viewer
                // is neither the angel nor the profile owner, details and intimacy are hidden and
                // only the secret-person label shows. Otherwise the details show, and the hide
                // label is added when the viewer is the anonymous angel looking at someone else's
                // page. The viewer's id goes through nullToEmpty; the angel's id is compared as
                // returned.
                if ("1" == bean.getAngel_info().getAnonymity() && (StringUtils2.nullToEmpty(MSConfig.getInstance().getUserId()) != bean.getAngel_info().getUserid() && StringUtils2.nullToEmpty(
                        MSConfig.getInstance().getUserId()
                    ) != userId)) {
                    findViewCached<LinearLayout>(R.id.ll_info).visibility = View.GONE
                    findViewCached<TextView>(R.id.tv_intimacy).visibility = View.GONE
                    findViewCached<TextView>(R.id.tv_intimacy_value).visibility = View.GONE
                    findViewCached<ProgressBar>(R.id.pb_intimacy).visibility = View.GONE
                    findViewCached<TextView>(R.id.tv_secret_person).visibility = View.VISIBLE
                } else {
                    if ("1" == bean.getAngel_info().getAnonymity() && StringUtils2.nullToEmpty(
                            MSConfig.getInstance().getUserId()
                        ) == bean.getAngel_info().userid && StringUtils2.nullToEmpty(
                            MSConfig.getInstance().getUserId()
                        ) != userId
                    ) {
                        // 自己看别人的主页时，显示"匿名"标识
                        findViewCached<TextView>(R.id.tv_hide).visibility = View.VISIBLE
                    } else {
                        findViewCached<TextView>(R.id.tv_hide).visibility = View.GONE
                    }
                    findViewCached<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
                    // Intimacy is shown to the profile owner, or to the viewer when they are the
                    // angel and is_angel is "1"; everyone else sees the details without it.
                    if (StringUtils2.nullToEmpty(MSConfig.getInstance().getUserId()) == userId || ("1" == bean.getAngel_info().getIs_angel() && StringUtils2.nullToEmpty(
                            MSConfig.getInstance().getUserId()
                        ) == bean.getAngel_info().userid)
                    ) {
                        findViewCached<TextView>(R.id.tv_intimacy).visibility = View.VISIBLE
                        findViewCached<TextView>(R.id.tv_intimacy_value).visibility = View.VISIBLE
                        findViewCached<ProgressBar>(R.id.pb_intimacy).visibility = View.VISIBLE
                    } else {
                        findViewCached<TextView>(R.id.tv_intimacy).visibility = View.GONE
                        findViewCached<TextView>(R.id.tv_intimacy_value).visibility = View.GONE
                        findViewCached<ProgressBar>(R.id.pb_intimacy).visibility = View.GONE
                    }

                    // Ensure watch days is visible
                    findViewCached<TextView>(R.id.tv_guard_days).visibility = View.VISIBLE
                    findViewCached<TextView>(R.id.tv_nickname).text =
                        StringUtils2.nullToEmpty(bean.getAngel_info().getNickname())
                    findViewCached<TextView>(R.id.tv_nickname).setTextColor(this.resources.getColor(R.color.white))
                    // The nickname defaults to white and turns red only when is_red is "1".
                    if ("1" == bean.getAngel_info().getIs_red()) {
                        findViewCached<TextView>(R.id.tv_nickname).setTextColor(Color.RED)
                    }
                    findViewCached<TextView>(R.id.tv_user_age).text =
                        StringUtils2.nullToEmpty(bean.getAngel_info().getAge())
                    findViewCached<LinearLayout>(R.id.ll_user_sex).visibility = View.VISIBLE
                    // Gender "1" selects the male badge; any other value, including null, selects
                    // the female one.
                    if ("1" == bean.getAngel_info().getGender()) {
                        findViewCached<LinearLayout>(R.id.ll_user_sex).setBackgroundResource(R.drawable.male)
                        findViewCached<ImageView>(R.id.sex_iv).setBackgroundResource(R.drawable.icon_male)
                    } else {
                        findViewCached<LinearLayout>(R.id.ll_user_sex).setBackgroundResource(R.drawable.famale)
                        findViewCached<ImageView>(R.id.sex_iv).setBackgroundResource(R.drawable.icon_famale)
                    }
                    // The noble badge is filled only when nobility info exists; otherwise the view
                    // keeps whatever it already had.
                    if (bean.getAngel_info().getNobility_info() != null) {
                        CommonUtils.loadBackgroundImage(
                            this, findViewCached(R.id.tv_noble_icon),
                            bean.getAngel_info().getNobility_info().getLevel()
                        )
                        findViewCached<TextView>(R.id.tv_noble_icon).text =
                            StringUtils2.nullToEmpty(bean.getAngel_info().getNobility_info().getName())
                    }

                    // This runs only when the intimacy bar was made visible above, so it applies
                    // only to viewers allowed to see intimacy. is_baopeng "1" swaps the bar for
                    // the full card, fixed text and the SVGA view; any other value shows the bar
                    // with raw counts.
                    if (bean.getAngel_info() != null && findViewCached<ProgressBar>(R.id.pb_intimacy).visibility == View.VISIBLE) {
                        if ("1" == bean.getAngel_info().getIs_baopeng()) {
                            findViewCached<ProgressBar>(R.id.pb_intimacy).visibility = View.INVISIBLE
                            findViewCached<CardView>(R.id.cardView_pb_baoman).visibility = View.VISIBLE
                            findViewCached<TextView>(R.id.tv_intimacy_value).text = "亲密度爆表"
                            findViewCached<SVGAImageView>(R.id.svgaImageView).visibility = View.VISIBLE

                            // x() is called on the image view and v(this) on the parser before o
                            // parses rate_star.svga; on completion the parsed entity becomes the
                            // view's drawable and t() is called on the view. onError does nothing.
                            findViewCached<SVGAImageView>(R.id.svgaImageView).x()
                            SVGAParser.h.b().v(this)
                            SVGAParser.h.b().o(
                                "rate_star.svga", object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        val drawable: Drawable = SVGADrawable(videoItem)
                                        findViewCached<SVGAImageView>(R.id.svgaImageView)
                                            .setImageDrawable(drawable)
                                        findViewCached<SVGAImageView>(R.id.svgaImageView).t()
                                    }

                                    override fun onError() {

                                    }
                                })
                        } else {
                            findViewCached<ProgressBar>(R.id.pb_intimacy).visibility = View.VISIBLE
                            findViewCached<CardView>(R.id.cardView_pb_baoman).visibility = View.GONE
                            // The bar scale is truncated to Int while the label keeps the raw
                            // strings. Example: friendly_num "35.5" and next_friendly "100" give
                            // max 100, progress 35 and the text "35.5/100".
                            val next_friendly_num = StringUtil2.parseFloat(
                                bean.getAngel_info().getNext_friendly()
                            )
                            val friendly_num = StringUtil2.parseFloat(
                                bean.getAngel_info().getFriendly_num()
                            )
                            findViewCached<ProgressBar>(R.id.pb_intimacy).setMax(next_friendly_num.toInt())
                            findViewCached<ProgressBar>(R.id.pb_intimacy).setProgress(friendly_num.toInt())
                            findViewCached<TextView>(R.id.tv_intimacy_value).text =
                                StringUtils2.nullToEmpty(bean.getAngel_info().getFriendly_num()) + "/" + StringUtils2.nullToEmpty(
                                    bean.getAngel_info().getNext_friendly()
                                )

                            // 停止并隐藏爆表动画
                            findViewCached<SVGAImageView>(R.id.svgaImageView).x()
                            findViewCached<SVGAImageView>(R.id.svgaImageView).visibility = View.GONE
                        }
                    }
                }
                // Watch days are written for every viewer who reaches this branch, including the
                // anonymous case.
                val watchDays = bean.getAngel_info().getWatch_days()
                findViewCached<TextView>(R.id.tv_guard_days).text = StringUtils2.nullToEmpty(watchDays)
                // The separate intimacy line is hidden only when the intimacy value is visible and
                // not in the is_baopeng state; otherwise it shows friendly_num with a ℃ suffix, so
                // viewers who cannot see the bar still get the number.
                if (findViewCached<TextView>(R.id.tv_intimacy_value).visibility == View.VISIBLE && "1" != bean.getAngel_info().getIs_baopeng()) {
                    findViewCached<TextView>(R.id.tv_friendly_num).visibility = View.GONE
                } else {
                    findViewCached<TextView>(R.id.tv_friendly_num).visibility = View.VISIBLE
                    findViewCached<TextView>(R.id.tv_friendly_num).text =
                        "亲密度： " + bean.getAngel_info().getFriendly_num() + "℃"
                }
                // When the intimacy value is hidden the header loses a row, so the angel view,
                // info row, watch days and other-guard button get tighter top margins of 6, 16, 9
                // and 9 dp.
                if (findViewCached<TextView>(R.id.tv_intimacy_value).visibility != View.VISIBLE) {
                    val angelViewParams =
                        findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).layoutParams as ConstraintLayout.LayoutParams
                    angelViewParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6f)
                    findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).layoutParams = angelViewParams
                    val infoParams =
                        findViewCached<LinearLayout>(R.id.ll_info).layoutParams as ConstraintLayout.LayoutParams
                    infoParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 16f)
                    findViewCached<LinearLayout>(R.id.ll_info).layoutParams = infoParams
                    val guardDaysParams =
                        findViewCached<TextView>(R.id.tv_guard_days).layoutParams as ConstraintLayout.LayoutParams
                    guardDaysParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 9f)
                    findViewCached<TextView>(R.id.tv_guard_days).layoutParams = guardDaysParams
                    val guardOtherParams =
                        findViewCached<TextView>(R.id.tv_guard_other).layoutParams as ConstraintLayout.LayoutParams
                    guardOtherParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 9f)
                    findViewCached<TextView>(R.id.tv_guard_other).layoutParams = guardOtherParams
                }
                // 显示“守护其他”按钮
                findViewCached<TextView>(R.id.tv_guard_other).visibility = View.VISIBLE
                // The label comes from button_text in the response; when no guard exists, this
                // branch is skipped and the button keeps its earlier visibility.
                findViewCached<TextView>(R.id.tv_guard_other).text =
                    StringUtils2.nullToEmpty(bean.getAngel_info().getButton_text())
            } else {
                // With no guard, the angel view shows its empty form and, on guard-tag pages, goes
                // back to the bottom-tied layout.
                findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).showEmptyGuard()
                if (fromGuardFlag) {
                    setGiftViewLayout(false)
                }
            }

            // A response for offset 0 replaces the list; later pages append to it.
            if (offset == 0) {
                itemList.clear()
            }
            val data = bean.getData()
            // With rows, an invisible status of "1" shows the invisible notice and drops the rows.
            // Otherwise the rows are appended and, if the list then holds two or fewer items, the
            // empty hint is drawn beneath them. A first page with 2 rows shows both plus the hint;
            // one with 3 rows shows no hint.
            if (ListUtils.isNotEmpty(data)) {
                findViewCached<RelativeLayout>(R.id.rel_empty_icon).visibility = View.GONE
                if ("1" == bean.getGuardian_invisible_status()) {
                    showInvisibleEmpty()
                } else {
                    itemList.addAll(data!!)
                    if (itemList.size <= 2) {
                        showNoGuardEmpty()
                    }
                }
            } else if (offset == 0) {
                // A first page with no rows shows either the invisible notice or the full-height
                // empty hint; an empty later page changes nothing but the offset.
                findViewCached<RelativeLayout>(R.id.rel_empty_icon).visibility = View.GONE
                if ("1" == bean.getGuardian_invisible_status()) {
                    showInvisibleEmpty()
                } else {
                    showNoGuardEmpty()
                }
            }
            multiTypeAdapter?.notifyDataSetChanged()
            if (offset == 0) {
                findViewCached<SmartRefreshLayout>(R.id.smartRefreshLayout).x()
            } else {
                findViewCached<SmartRefreshLayout>(R.id.smartRefreshLayout).s()
            }
            // Advanced after every GuardBean, whether or not it carried rows, so the next load
            // asks for the following page.
            offset += pageSize
        }
    }

    /**
     * Picks the hint by the passed user's gender: "1" gives the male form, anything else the
     * female form, and with no user info the neutral TA form stays. The empty area is shrunk by 80
     * dp for each listed row.
     */
    private fun showNoGuardEmpty() {
        var hintText = "喜欢TA，就守护TA吧~"
        if (userInfo != null) {
            val gender = userInfo!!.gender
            if ("1" == gender) {
                hintText = "喜欢他，就守护他吧~"
            } else {
                hintText = "喜欢她，就守护她吧~"
            }
        }
        findViewCached<RelativeLayout>(R.id.rel_empty_icon).setBackgroundResource(0)
        // Example: with a card 1000 px tall, a density where 80 dp is 240 px, and two rows, the
        // empty area is 1000 - 480 = 520 px, sitting below the rows. With no rows it takes the
        // full card height.
        showEmptyState(R.drawable.carflow_empty_learning, DeviceUiUtils.dipToPx(ApplicationBase.instance, 80f) * itemList.size, hintText)
    }

    /**
     * Shows the empty area with the given icon and text, sized to the card's current measured
     * height minus height px; a card not yet laid out reports 0.
     */
    private fun showEmptyState(iconRes:Int, height:Int, hintText:String) {

        findViewCached<RelativeLayout>(R.id.rel_empty_icon).visibility = View.VISIBLE
        val emptyParams: ViewGroup.LayoutParams = findViewCached<RelativeLayout>(R.id.rel_empty_icon).layoutParams
        emptyParams.height = findViewCached<CardView>(R.id.cardView).height - height
        findViewCached<RelativeLayout>(R.id.rel_empty_icon).layoutParams = emptyParams

        findViewCached<TextView>(R.id.tv_tips).text = StringUtils2.nullToEmpty(hintText)
        findViewCached<ImageView>(R.id.iv_icon).setImageResource(iconRes)
    }

    /**
     * Used when guardian_invisible_status is "1": calls g(false) and G(false) on the refresh
     * layout, gives the empty area a drawable background, and shows the invisible icon over the
     * whole card with no text.
     */
    private fun showInvisibleEmpty() {
        findViewCached<SmartRefreshLayout>(R.id.smartRefreshLayout).g(false)
        findViewCached<SmartRefreshLayout>(R.id.smartRefreshLayout).G(false)
        findViewCached<RelativeLayout>(R.id.rel_empty_icon).setBackgroundResource(R.drawable.shape_r_32_ffffff)
        showEmptyState(R.drawable.icon_guard_invisible, 0, "")
    }

    /**
     * Builds the panel only if it is absent, then registers and configures it; onDestroy
     * unregisters it. The event handler calls this only while the panel is still null.
     */
    private fun initGiftPanel() {
        if (giftPanel == null) {
            giftPanel = GiftPanelManager(this)
        }
        giftPanel?.register()

        // The circular multi view is attached only when the stored preference is "1".
        if ("1" == PreferenceManager2.getInstance().getString("me_GUARD_GIFT_PANEL_SHOW")) {
            giftPanel?.setGiftMultiView(findViewCached<CircleGiftMultiView>(R.id.circleGiftMultiView))
        }
        giftPanel?.setComeFrom("guard_details")
        // Only the four-argument callback with broadcast id 100 and an Intent as first argument
        // reacts, by asking for a throttled reload; the one-argument form is ignored.
        giftPanel?.setGiftCallback(object: ResultCallback {
            override fun callback(broadcastid: Int, obj1: Any) {
            }

            override fun callback(broadcastid: Int, obj1: Any, obj2: Any, obj3: Any) {
                if (broadcastid == 100 && obj1 is Intent) {
                    refreshWithThrottle()
                }
            }
        })
        giftPanel?.setFragmentManager(supportFragmentManager)
        giftPanel?.setAnimContainer(findViewCached<FrameLayout>(R.id.video_chat_gift_anim_layout))
        giftPanel?.setView(findViewCached<FrameLayout>(R.id.fl_container_halfgift))
    }

    /**
     * Passes action_hide to showGiftPanel; the gift panel event calls this after updating the
     * receiver.
     */
    fun hideGiftPanel() {
        giftPanel?.showGiftPanel(R.id.action_hide)
    }

    /**
     * Called only for guard-tag pages. true releases the guard view's bottom constraint and
     * margin; false ties its bottom to the parent with a 56 dp margin. Either way the multi view
     * is then set up for the guard_details scene, with this activity's fragment manager and a
     * long-press listener whose handlers do nothing.
     */
    private fun setGiftViewLayout(hasGuard: Boolean) {
        if (hasGuard) {
            val layoutParams =
                findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).layoutParams
                        as ConstraintLayout.LayoutParams
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomMargin = 0
            findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).layoutParams = layoutParams
        } else {
            val layoutParams =
                findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).layoutParams
                        as ConstraintLayout.LayoutParams
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomMargin =
                DensityUtils.dipToPx(this@GuardDetailActivity, 56)
            findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).layoutParams =
                layoutParams
        }
        findViewCached<CircleGiftMultiView>(R.id.circleGiftMultiView).setScene("guard_details")
        findViewCached<CircleGiftMultiView>(R.id.circleGiftMultiView).setLoveHome(false)
        findViewCached<CircleGiftMultiView>(R.id.circleGiftMultiView).setIntercepterNet(true)
        findViewCached<CircleGiftMultiView>(R.id.circleGiftMultiView).setmFragmentManager(
            supportFragmentManager
        )
        findViewCached<CircleGiftMultiView>(R.id.circleGiftMultiView).setOnSendGiftPressListener(
            GiftLongPressListener()
        )
    }

    /**
     * Runs on the main thread after the base handler; only the three codes below are handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventMessage<Any?>?) {
        super.onMessageEvent(event)
        
        when (event?.getCode()) {
            "EVENT_CODE_0116" -> {
                finish()
            }
            "EVENT_CODE_0117" -> {
                // Reloads from the first page at once, without the one-second throttle used for
                // gift callbacks.
                offset = 0
                loadGuardList()
            }
            "me_EVENT_CODE_021" -> {
                // A null event or null data ends handling. The bean must name this activity's
                // simple class name and carry user info, so panel requests meant for other screens
                // are skipped.
                val resultObj = event?.getData() ?: return
                if (resultObj is GuardGiftPanelBean) {
                    val guardGiftPanelBean: GuardGiftPanelBean = resultObj
                    if (GuardDetailActivity::class.java.simpleName == guardGiftPanelBean.getActivityName() && guardGiftPanelBean.getInfo() != null) {
                        // 确保 giftPanel 已初始化
                        if (giftPanel == null) {
                            // The panel is normally created in onCreate; this covers the case
                            // where it is still null.
                            initGiftPanel()
                        }
                        
                        val info: UserInfo = guardGiftPanelBean.getInfo()!!
                        info.setUserid(info.getUserid())
                        info.setAvatar(info.getAvatar())
                        info.setNickname(info.getNickname())
                        
                        // 更新 CircleGiftMultiView 的 mUserInfo
                        val circleGiftMultiView = findViewCached<CircleGiftMultiView?>(R.id.circleGiftMultiView)
                        // The multi view gets the new user before the panel does, and is skipped
                        // when the layout has no such view.
                        if (circleGiftMultiView != null) {
                            circleGiftMultiView.setmUserInfo(info)
                        }
                        
                        // 设置 giftPanel 的接收人信息
                        giftPanel!!.apply {
                            // setUserId receives the real user id, while setTargetUserId and
                            // setReceiverName both receive the nickname.
                            setUserId(info.getUserid())
                            setTargetUserId(info.getNickname())
                            setReceiverName(info.getNickname())
                            setReceiverAvatar(info.getAvatar())
                        }
                        
                        hideGiftPanel()
                    }
                }
            }
        }
    }

    /**
     * Required by the fragment application callbacks; nothing is done on exit.
     */
    override fun exit() {
    }

    /**
     * Calls x() on the animation view only when that view is visible, then unregisters the panel
     * registered in initGiftPanel.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewCached<SVGAImageView>(R.id.svgaImageView).visibility == View.VISIBLE){
            findViewCached<SVGAImageView>(R.id.svgaImageView).x()
        }
        giftPanel?.unregister()
    }

    // Named so because Context has a hidden int getUserId() that a String getUserId() would clash with.
    fun getGuardUserId(): String? {
        return userId
    }

    /**
     * Returns the user info from the "userinfo" extra, or null when none was passed.
     */
    fun getGuardUserInfo(): UserInfo? {
        return userInfo
    }

    /**
     * Requires a connection and passed user info. When the configured dialog style is "1" it
     * launches ShowGuardDialogActivity, otherwise GuardDialogActivity; in both cases the header's
     * guard info is passed only when its is_angel is "1".
     */
    fun onGuardOtherClick() {
        if (!NetState.checkNetConnection()) {
            ToastUtils.show("网络异常，请检查网络")
            return
        }
        if (userInfo == null) {
            return
        }
        
        // 按后台配置的弹窗样式选择守护弹窗
        if (ApplicationBase.getAfterBean() != null) {
            val afterBean = ApplicationBase.getAfterBean()
            if ("1" == afterBean.getShow_guard_dialog_style()) {
                if (findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo() != null
                    && "1" == findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo().is_angel
                ) {
                    ShowGuardDialogActivity.launchGuardDialog(
                        userInfo,
                        findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo(),
                        "1",
                        "",
                        this
                    )
                } else {
                    ShowGuardDialogActivity.launchGuardDialog(userInfo, null, "1", "", this)
                }
                return
            }
        }
        
        val intent = Intent(this, GuardDialogActivity::class.java)
        intent.putExtra("userinfo", userInfo)
        if (findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo() != null
            && "1" == findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo().is_angel
        ) {
            intent.putExtra("guardInfo", findViewCached<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo())
        }
        startActivity(intent)
    }

    /**
     * Returns the view for an id, calling findViewById once and then reading from the map. A null
     * lookup is stored as null and retried on the next call. The cast to T is unchecked, so asking
     * for the wrong type fails where the result is used, not inside this method.
     */
    fun <T : View?> findViewCached(layoutRes: Int): T {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        val key = layoutRes
        var view = viewCache!![key]
        if (view == null) {
            view = findViewById<View>(layoutRes)
            viewCache!!.put(key, view)
        }

        return view as T
    }
}
