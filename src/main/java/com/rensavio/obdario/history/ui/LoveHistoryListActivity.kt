/*
 * Hosts a screen with a collapsing header (cover image, title, slogan, hot label) above a tab bar,
 * a ViewPager of tab pages and a publish button. onCreate sizes the header and the status-bar tint
 * around the status bar height and resolves a module service through ARouter. It then builds the
 * presenter and either asks it to load or shows the loading view's offline status. Results come
 * back through onInitLoaded, which fills the header and builds the tabs, or through
 * onRequestError. An AppBarLayout offset listener fades the title bar and tint from transparent to
 * white as the header collapses, and an EventBus event unlocks header scrolling and the publish
 * button. A pulse animation on the publish area replays once per message in the service's count,
 * driven through a weak-reference Handler.
 */
package com.rensavio.obdario.history.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.Window
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.android.sdk.common.CollectionUtils
import com.obdario.network.api.NetworkUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.user.AppSession
import com.rensavio.obdario.commonlibrary.user.PreferenceKeys
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.contract.HistoryInitView
import com.rensavio.obdario.history.contract.HistoryListPresenter
import com.rensavio.obdario.history.contract.HistoryView
import com.rensavio.obdario.history.helper.LoveHelper
import com.rensavio.obdario.history.model.LoveHistoryEventEntity
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.state.StateFlag
import com.rensavio.obdario.history.ui.adapter.LoveHistoryTabAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.love_activity_poster_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The type Poster list activity.
 * 展示爱聊动态列表
 * */
@EventBusEnabled
//进入海报页
@Route(path = "/love/LoveHistoryListActivity")
class LoveHistoryListActivity : BaseLoveHistoryActivity(), HistoryInitView {

    //上拉下拉磨砂半透明
    private var topThreshold = 200f
    /**
     * Height of the area that stays pinned when the header collapses (status tint plus title bar);
     * recomputed in onInitLoaded, where it can also lower topThreshold.
     */
    private var tabLayoutTopHeight =  200
    /**
     * Replaced in onInitLoaded from the title bar's layout height before it is read there.
     */
    private var titleBarHeight =  100
    /**
     * Replaced in onCreate by the measured status bar height.
     */
    private var statusBarHeight =  100
    private var loadingView: LoadingDataView? = null
    private var posterTitleView: TextView? = null
    private var posterDescView: TextView? = null
    private var posterHotView: TextView? = null
    private var relBtn: RelativeLayout? = null
    private var layoutTop: RelativeLayout? = null
    private var layoutTopContent: LinearLayout? = null

    //悬浮标题
    private var titleBar: CommonTitleView? = null
    /**
     * Latest list from an EVENT_CODE_0032 event of type "new"; null until then. Its emptiness
     * decides the 404 handling in onRequestError and whether DelayedClickListener checks the first
     * entry before opening the share page.
     */
    private var posterList: List<LoveHistoryPosterEntity>? = null
    /**
     * Assigned only through setPresenter; onCreate and the reload button dereference it with !!.
     */
    private var presenter: HistoryView? = null
    private var appBarLayout: AppBarLayout? = null
    /**
     * Previous AppBarLayout offset: 0 when fully expanded, negative while collapsing. It is read
     * before being overwritten in the offset listener.
     */
    private var scrollOffset = 0
    /**
     * View behind the status bar; onCreate grows its height by the status bar height, and its
     * colour follows the header collapse.
     */
    private var statusBarTintView: View? = null
    /**
     * Recomputed on every offset change from the previous and new offsets.
     */
    private var collapsed = false
    private var imageCover: ImageView? = null

    /**
     * Header configuration from the last non-null onInitLoaded; it is passed unchanged to the
     * publish and share pages.
     */
    private var initEntity: LoveHistoryInitEntity? = null

    /**
     * Created only when the entrance animation will run; null otherwise and after
     * releaseAnimations.
     */
    private var handler: WeakActivityHandler? = null

    private var animatorSet: AnimatorSet? = null
    /**
     * Passes of the animation set completed so far, compared against repeatTotal in the end
     * listener.
     */
    private var animationIndex = 0
    /**
     * Number of passes to play, taken from the module service's message count when the set is
     * built.
     */
    private var repeatTotal = 0

    private var tabAdapter: LoveHistoryTabAdapter? = null
    private var tabCode = "0"

    /**
     * Cancels the set and removes every queued handler message, so no restart or reset reaches the
     * views after onDestroy. Dropping animatorSet then makes startAnimationSet and
     * resetAnimationViews return early.
     */
    private fun releaseAnimations() {
        animatorSet?.cancel()
        animatorSet = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }


    /**
     * Index of the last selected tab that is not a web link; selecting a web tab sends the pager
     * back here.
     */
    private var currentTabIndex = 0

    /**
     * Resolved through ARouter in onCreate and null before that; the ?. calls in setupTabs and
     * startEntranceAnimations tolerate the null.
     */
    private var moduleService: IObdarioModuleSeivice? = null

    /** 初始化tab */
    private fun setupTabs(customTabItems: List<CustomTabItem>) {
        // Name of the first item whose default_show is 1. It stays empty when no item has that
        // value, and then no default-tab event is logged below.
        var defaultTabName = ""

        tabAdapter = LoveHistoryTabAdapter(this, supportFragmentManager)
        tabAdapter!!.setTypeList(customTabItems)

        viewPager.adapter = tabAdapter
        // Keeps up to two pages on each side of the current one alive instead of recreating their
        // fragments on swipe.
        viewPager.offscreenPageLimit = 2
        rensavioTabLayout!!.setupWithViewPager(viewPager, false)
        rensavioTabLayout!!.setTabs(customTabItems)
        rensavioTabLayout!!.setBackgroundColorLayout(resources.getColor(R.color.white))

        for (item in customTabItems) {
            if (item.default_show == 1) {
                defaultTabName = item.name
                break
            }
        }

        //tab切换监听
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }
            // A tab with a web URL opens that URL, and 200 ms later the pager jumps back to
            // currentTabIndex without animation. The early return leaves currentTabIndex
            // unchanged, so the jump goes to the previous real tab. Example: tabs A, B (web) and
            // C, with A at 0. Selecting B opens its page and the pager returns to 0. That jump
            // selects A again, which runs this callback once more and logs A again.
            override fun onPageSelected(position: Int) {
                //tab跳转记录
                val item = customTabItems[position]
                // Every selected tab, web or not, is logged first with storyPagePrefix plus its
                // name.
                moduleService?.onYouMengEvent(PreferenceKeys.storyPagePrefix + item.name)
                if(StringUtils2.isNotEmpty(item.web_url) && DeviceHelper.isWebUrl(item.web_url)){
                    moduleService?.openPage(item.web_url, this@LoveHistoryListActivity)
                    rensavioTabLayout!!.postDelayed(object : Runnable {
                        override fun run() {
                            //还原
                            viewPager.setCurrentItem(currentTabIndex, false)
                        }
                    }, 200)
                    return
                }
                currentTabIndex = position
                // The publish button is hidden only for a tab whose is_show is exactly "0"; any
                // other value, null included, shows it.
                if ("0" == item.is_show) {
                    relBtn?.visibility = View.GONE
                }else{
                    relBtn?.visibility = View.VISIBLE
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        //需要他的选中事件为了切换tab使用
        rensavioTabLayout!!.selectTabByName(defaultTabName)

        if (StringUtils2.isNotEmpty(defaultTabName)) {
            moduleService?.onYouMengEvent(PreferenceKeys.storyPagePrefix + defaultTabName)
        }

        // Read back from the tab layout rather than taken from the list, so it holds whatever
        // position the selection above ended on, even when defaultTabName matched no tab.
        currentTabIndex = rensavioTabLayout!!.selectedTabPosition
        //自定义爱聊tablayout
        rensavioTabLayout!!.setSelectedTabIndicator(
            resources.getDrawable(
                R.drawable.common_tablayout_indicator_purple
            )
        )

    }

    /**
     * Target of handler message 1: replays the same set for the next pass. It returns when the set
     * has been released or is still running, so a stray message cannot restart it mid-pass.
     */
    private fun startAnimationSet() {
        if (animatorSet == null) return
        if (animatorSet!!.isRunning()) return
        animatorSet!!.start()
    }

    /**
     * Target of handler message 2 after the last pass: stops the set, returns the publish area to
     * full opacity and scale 1, and sets both background images to alpha 0.
     */
    private fun resetAnimationViews() {
        if (animatorSet == null) return
        animatorSet!!.cancel()
        ll_publish.setAlpha(1f)
        iv_animation_bg1.setAlpha(0f)
        iv_animation_bg2.setAlpha(0f)
        ll_publish.setScaleX(1f)
        ll_publish.setScaleY(1f)
    }

    /**
     * Builds one pass of the animation set and starts it, but only when the message count is
     * non-zero. A null service counts as 0, so then nothing is built and handler stays null. One
     * pass in ms: the publish area grows from 0.5 to 1 over 0–300, then shrinks back over
     * 2550–2800, because its shrink waits for both a 2550 ms delay and the grow. The first
     * background image scales over 666–1666 and fades over 1000–2000; the second scales over
     * 1333–2333 and fades over 1666–2666. Each pass therefore lasts about 2800 ms.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun startEntranceAnimations() {
        repeatTotal = moduleService?.getMessageCount() ?: 0
        if (repeatTotal == 0) return
        // Reset so that passes are counted from zero each time the set is rebuilt.
        animationIndex = 0
        handler = WeakActivityHandler(this@LoveHistoryListActivity)
        //初始化动画
        animatorSet = AnimatorSet()
        //顺序执行ll_publish动画
        val scaleXAnimator1 = ObjectAnimator.ofFloat(ll_publish, "scaleX", 0.5f, 1.0f)
        val scaleYAnimator1 = ObjectAnimator.ofFloat(ll_publish, "scaleY", 0.5f, 1.0f)
        scaleXAnimator1.setInterpolator(DecelerateInterpolator())
        scaleXAnimator1.setDuration(300)
        scaleYAnimator1.setInterpolator(DecelerateInterpolator())
        scaleYAnimator1.setDuration(300)
        val scaleXAnimator2 = ObjectAnimator.ofFloat(ll_publish, "scaleX", 1.0f, 0.5f)
        val scaleYAnimator2 = ObjectAnimator.ofFloat(ll_publish, "scaleY", 1.0f, 0.5f)
        scaleXAnimator2.setInterpolator(DecelerateInterpolator())
        scaleXAnimator2.setDuration(250)
        scaleYAnimator2.setInterpolator(DecelerateInterpolator())
        scaleYAnimator2.setDuration(250)
        //使用放大动画
        animatorSet!!.play(scaleXAnimator1).with(scaleYAnimator1)
        animatorSet!!.play(scaleXAnimator2).with(scaleYAnimator2).after(2550).after(scaleXAnimator1)

        //顺序执行iv_animation_bg1动画
        val alphaAnimator1 = ObjectAnimator.ofFloat(iv_animation_bg1, "alpha", 0.45f, 0.0f)
        alphaAnimator1.setDuration(1000)
        alphaAnimator1.setInterpolator(LinearInterpolator())
        val scaleXAnimator3 = ObjectAnimator.ofFloat(iv_animation_bg1, "scaleX", 1.0f, 1.35f)
        val scaleYAnimator3 = ObjectAnimator.ofFloat(iv_animation_bg1, "scaleY", 1.0f, 1.35f)
        scaleXAnimator3.setInterpolator(DecelerateInterpolator())
        scaleXAnimator3.setDuration(1000)
        scaleYAnimator3.setInterpolator(DecelerateInterpolator())
        scaleYAnimator3.setDuration(1000)
        //使用放大动画
        animatorSet!!.play(scaleXAnimator3).with(scaleYAnimator3).after(666)
        animatorSet!!.play(alphaAnimator1).after(1000)

        //顺序执行iv_animation_bg2动画
        val alphaAnimator2 = ObjectAnimator.ofFloat(iv_animation_bg2, "alpha", 0.45f, 0.0f)
        alphaAnimator2.setDuration(1000)
        alphaAnimator2.setInterpolator(LinearInterpolator())
        val scaleXAnimator4 = ObjectAnimator.ofFloat(iv_animation_bg2, "scaleX", 1.0f, 1.35f)
        val scaleYAnimator4 = ObjectAnimator.ofFloat(iv_animation_bg2, "scaleY", 1.0f, 1.35f)
        scaleXAnimator4.setInterpolator(DecelerateInterpolator())
        scaleXAnimator4.setDuration(1000)
        scaleYAnimator4.setInterpolator(DecelerateInterpolator())
        scaleYAnimator4.setDuration(1000)
        //使用放大动画
        animatorSet!!.play(scaleXAnimator4).with(scaleYAnimator4).after(1333)
        animatorSet!!.play(alphaAnimator2).after(1666)
        // The listener is attached after start; the pass's end callback is dispatched later, when
        // all the child animators have finished, so it still reaches the listener.
        animatorSet!!.start()
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) { }
            // Before API 26 the framework calls only this overload, so forwarding here is what
            // counts passes on those versions.
            override fun onAnimationEnd(animation: Animator) { onAnimationEnd(animation, false) }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {}
            // The one-argument end callback above forwards here, so passes are counted only here. For
            // example, a count of 3 plays the set three times, then posts 2 to reset the views.
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                animationIndex++
                if (animationIndex < repeatTotal) {
                    // Relies on the handler created together with the set. Posting makes
                    // startAnimationSet run in a later message instead of inside this end
                    // callback.
                    handler!!.sendEmptyMessage(1)
                } else {
                    handler!!.sendEmptyMessage(2)
                }
            }
        })
    }

    /**
     * Exposes the module service to outside callers; returns null before onCreate resolves it.
     */
    fun getService():IObdarioModuleSeivice?{
        return moduleService
    }
    /**
     * Every error goes to the base class's handleErrorAction. Only a 404 arriving while posterList
     * is empty also switches the loading view to status 3, the same status onCreate shows when
     * offline.
     */
    override fun onRequestError(errorItem: NetResult) {
        Logger.debugTagged(TAG, "errorItem" + errorItem.code)
        handleErrorAction(errorItem)
        if (errorItem.code == 404 && ListUtils.isEmpty(posterList)) {
            loadingView!!.showStatus(3)
        }
    }

    override fun setPresenter(presenter: HistoryView?) {
        this.presenter = presenter
    }

    /**
     * With enable false the header keeps only EXIT_UNTIL_COLLAPSED. Without SCROLL, AppBarLayout
     * does not scroll this child, so the header stays put. With true it scrolls away until its
     * minimum height, set in onInitLoaded, remains pinned. The params are assigned back so the
     * view picks up the change.
     */
    protected fun setAppBarScrollFlags(enable: Boolean) {
        val params = layoutTop!!.layoutParams as AppBarLayout.LayoutParams
        if (enable) {
            params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
        } else {
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }
        layoutTop!!.layoutParams = params
    }

    /**
     * Called from onCreate right after setContentView, before moduleService and presenter exist;
     * the listeners set here read them only when they fire.
     */
    override fun initViews() {
        loadingView = findViewById(R.id.loadingView)
        titleBar = findViewById(R.id.titleBar)
        imageCover = findViewById(R.id.imageCover)
        appBarLayout = findViewById(R.id.appbarLayout)
        layoutTop = findViewById(R.id.layoutTop)
        layoutTopContent = findViewById(R.id.layoutTopContent)
        posterTitleView = findViewById(R.id.textViewPosterTitle)
        posterDescView = findViewById(R.id.textViewPosterDesc)
        posterHotView = findViewById(R.id.textViewPosterHot)
        relBtn = findViewById(R.id.rel_btn)
        // Consumes taps on this area so they do nothing, using one shared listener instance.
        findViewById<View>(R.id.layoutRightBottom).setOnClickListener(NoOpClickListener.INSTANCE)
        // The publish button stays disabled until the first EVENT_CODE_0032 event. Its listener
        // also blocks repeat taps for 1000 ms.
        relBtn?.isEnabled = false
        relBtn?.setOnClickListener(DelayedClickListener(relBtn, 1000, this))
        //UI顶部导航栏按钮
        if (titleBar != null && titleBar!!.iv_left != null) {
            titleBar!!.iv_left!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@LoveHistoryListActivity.onBackPressed()
                }
            })
        }
        if (appBarLayout != null) {
            appBarLayout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                    // i为AppBarLayout的偏移量，0表示完全展开
                    Logger.debugTagged(TAG, "I:" + i)
                    // Compares against the previous offset before scrollOffset is overwritten on
                    // the next line, so the order of these two statements matters.
                    collapsed = Math.abs(scrollOffset) > i

                    scrollOffset = i
                    // i is 0 only when the header is fully expanded: transparent bar, white back
                    // icon and transparent title.
                    if (Math.abs(i) <= 0) {
                        if (titleBar != null && titleBar!!.rel_commontitleView != null) {
                            titleBar!!.rel_commontitleView.setBackgroundColor(resources
                                    .getColor(R.color.common_transparent))
                        }
                        if (titleBar != null && titleBar!!.iv_left != null) {
                            titleBar!!.iv_left.setImageResource(R.drawable.common_selector_return_icon_white)
                        }
                        if (titleBar != null && titleBar!!.tv_title != null) {
                            titleBar!!.tv_title.setTextColor(resources.getColor(R.color.transparent))
                        }

                        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so only those
                        // versions get the see-through tint with the light status-bar flag. Older
                        // versions get a black tint instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            statusBarTintView!!.setBackgroundColor(
                                resources
                                    .getColor(R.color.common_transparent)
                            )
                            val window:Window = this@LoveHistoryListActivity.getWindow()
                            val decorView:View  = window.getDecorView()
                            decorView
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                        } else {
                            statusBarTintView!!.setBackgroundResource(R.color.black)
                        }
                    } else if (Math.abs(i) <= topThreshold) {
                        Logger.debugTagged(TAG, "渐变中")
                        //设置颜色渐变
                        val valueAnimator =(255 * (Math.abs(i) / topThreshold))
                        if (titleBar != null && titleBar!!.rel_commontitleView != null) {
                            titleBar!!.rel_commontitleView.setBackgroundColor(Color.argb(valueAnimator.toInt(), 255, 255, 255))
                        }
                        if (titleBar != null && titleBar!!.tv_title != null) {
                            // The title stays fully transparent throughout the fade and turns
                            // black only once the collapse passes topThreshold.
                            titleBar!!.tv_title.setTextColor(Color.argb(0,0,0, 0))
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            statusBarTintView!!.setBackgroundColor(Color.argb(valueAnimator.toInt(), 255, 255, 255))
                            val window:Window = this@LoveHistoryListActivity.getWindow()
                            val decorView:View  = window.getDecorView()
                            decorView
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                        } else {
                            statusBarTintView!!.setBackgroundResource(R.color.black)
                        }
                    } else {
                        // Past topThreshold the bar is solid white, with the dark back icon and a
                        // black title.
                        Logger.debugTagged(TAG, "白色,tabLayoutTopHeight:"+tabLayoutTopHeight)
                        //设置为白色
                        if (titleBar != null && titleBar!!.rel_commontitleView != null) {
                            titleBar!!.rel_commontitleView.setBackgroundColor(Color.argb(255, 255, 255, 255))
                        }
                        if (titleBar != null && titleBar!!.iv_left != null) {
                            titleBar!!.iv_left.setImageResource(R.drawable.common_selector_return_icon)
                        }
                        if (titleBar != null && titleBar!!.tv_title != null) {
                            titleBar!!.tv_title.setTextColor(Color.argb(255, 0, 0, 0))
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            statusBarTintView!!.setBackgroundColor(Color.argb(255, 255, 255, 255))
                            val window:Window = this@LoveHistoryListActivity.getWindow()
                            val decorView:View  = window.getDecorView()
                            decorView
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                        } else {
                            statusBarTintView!!.setBackgroundResource(R.color.black)
                        }
                    }
                }
            })
        }
    }
    /**
     * Only a successful picture-selector result is handled. The first selected item decides the
     * route, so a mixed selection follows its first item. A video opens the publish page with that
     * one path; anything else turns every selected item into a PhotoBean. Both routes carry
     * initEntity, which is still null if onInitLoaded has not delivered one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (CollectionUtils.isNotEmpty(selectList)) {
                        val media = selectList[0]
                        if (PictureMimeType.ofVideo() == media.mimeType) {
                            //视频
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                                .withString("KEY_VIDEO_PATH_LOCAL", media.path)
                                .navigation()
                        } else {
                            //图片
                            val photoList = ArrayList<PhotoBean>()
                            selectList.forEach {
                                val photoBean = PhotoBean()
                                photoBean.localPath = it.path
                                photoList.add(photoBean)
                            }
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                                .withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", photoList)
                                .navigation()
                        }
                    }
                }
            }
        }
    }
    /**
     * Adds nothing to the base behaviour; the title bar's back icon also calls it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Left empty; loading is started from the presenter in onCreate instead.
     */
    override fun initDatas() {

    }

    /**
     * Order matters here. Views are bound before anything reads them. moduleService is resolved
     * before startEntranceAnimations asks it for the message count. The presenter must be set
     * before showEmptyView is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the base class's onCreate sees false.
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_poster_list)
        initViews()
        initDatas()
        moduleService = ARouter.getInstance().build("/app/ObdarioModuleServiceImple")
                .navigation() as IObdarioModuleSeivice
        // The instance is not kept here. presenter is filled only through setPresenter, so that
        // call must have happened before showEmptyView below.
        HistoryListPresenter(this)

        setRootViewFitsSystemWindows(false)

        BarHeightUtils.initStatusBar(this)
        statusBarTintView = findViewById(R.id.statusBarTintView)
        val statusBarParams = if (statusBarTintView != null)
            statusBarTintView!!.layoutParams
        else
            null
        statusBarHeight = BarHeightUtils.getStatusBarHeight()
        if (statusBarParams != null) {
            // Adds the status bar height to the height from the layout instead of replacing it.
            statusBarParams.height += statusBarHeight
        }
        if (statusBarTintView != null) {
            statusBarTintView!!.layoutParams = statusBarParams
        }

        val appBarParams = layoutTop!!.layoutParams as AppBarLayout.LayoutParams
        // Only the part below the status bar follows the font scale. Example: 175 dp = 525 px at
        // density 3, with a 72 px status bar and font scale 1.2, gives (525 - 72) * 1.2 + 72 =
        // 615.6, truncated to 615.
        appBarParams.height = ((DensityUtils.dp2px(this, 175) - BarHeightUtils.getStatusBarHeight()) * ViewHelper.getInstance().getFontScale() + BarHeightUtils.getStatusBarHeight()).toInt()

        layoutTop!!.layoutParams = appBarParams
        val params = layoutTopContent!!.layoutParams as RelativeLayout.LayoutParams
        // Pushes the header content down by the status bar height and resets the right and bottom
        // margins to 0.
        params.setMargins(
            params.leftMargin, params.topMargin + BarHeightUtils.getStatusBarHeight(),
            0, 0
        )
        layoutTopContent!!.layoutParams = params
        // The header starts fixed; scrolling is switched on by the first EVENT_CODE_0032 event.
        setAppBarScrollFlags(false)
        // Loading is requested only when a network is available. Otherwise the loading view shows
        // status 3, and the reload button below retries.
        if (NetworkUtils.isNetworkAvailable(applicationContext)) {
            presenter!!.showEmptyView()
        } else {
            loadingView!!.showStatus(3)
        }
        // Retries from any failed state: it resets the loading view to status 0 and requests again
        // without rechecking the network.
        loadingView!!.getReloadAction().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadingView!!.showStatus(0)
                presenter!!.showEmptyView()
            }
        })
        // Runs after moduleService is assigned above, since the pass count comes from it.
        startEntranceAnimations()
        // Global flag that stays true for this activity's lifetime and is cleared in onDestroy.
        StateFlag.enabled = true
        // When launched with go_star_wish equal to "1", opens the given deep link through the
        // presenter right away.
        if ("1" == intent.getStringExtra("go_star_wish")) {
            presenter?.openUserDetail("obdario://star_wish_home?go_notification=1", this)
        }
        ViewHelper.getInstance().adaptViews(rel_btn, layoutTopContent)

    }

    /**
     * Detaches the presenter, then stops the animations and clears pending handler messages, then
     * resets the global flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.detach()
        }
        releaseAnimations()
        StateFlag.enabled = false
    }

    /**
     * Only EVENT_CODE_0032 is handled. posterList is replaced only when the data is a
     * LoveHistoryEventEntity of type "new". Any event with this code, whatever its data, unlocks
     * header scrolling and enables the publish button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventMessage<Any>) {
        super.onMessageEvent(event)
        when (event.getCode()) {
            "EVENT_CODE_0032" -> {
                val data = event.getData()
                if (data is LoveHistoryEventEntity){
                    if ("new" == data.getType()) {
                        posterList = data.getData()
                    }
                }
                setAppBarScrollFlags(true)
                relBtn!!.isEnabled = true
            }
        }
    }

    /**
     * Stateless, so one companion instance is shared, and the private constructor prevents others.
     */
    private class NoOpClickListener private constructor() : View.OnClickListener {
        override fun onClick(v: View) {
        }

        companion object {
            val INSTANCE = NoOpClickListener()
        }
    }
    /**
     * Returning here with KEY_AROUTER_PATH set to the publish page's route switches to the tab
     * named "new"; other intents are only logged.
     */
    override fun onNewIntent(intent:Intent?) {
        super.onNewIntent(intent)
        val fromARouterPath = intent?.getStringExtra("KEY_AROUTER_PATH")
        Logger.debugTagged(TAG,"onNewIntent，fromARouterPath："+fromARouterPath)
        if(StringUtils2.isNotEmpty(fromARouterPath) && "/love/LoveHistoryPublishActivity" == fromARouterPath){
            Logger.debugTagged(TAG,"切换")
            rensavioTabLayout!!.selectTabByName("new")
        }
    }
    /**
     * The type Weak activity handler.
     * 解决Handler引用activity导致的内存泄露（核心在于保存Activity的WeakReference引用）
     */
    class WeakActivityHandler
    /**
     * Instantiates a new Weak activity handler.
     *
     * @param activity the activity
     */
    (activity: LoveHistoryListActivity) : Handler() {
        // Held weakly, so a queued message does not keep a destroyed activity reachable; once the
        // activity is collected, messages are dropped.
        private val activityRef: WeakReference<LoveHistoryListActivity>

        init {
            activityRef = WeakReference(activity)
        }

        // Message 1 replays the set for another pass, message 2 resets the views after the last
        // pass, and any other code is ignored. The no-argument Handler uses the Looper of the
        // thread that built it, the main thread in startEntranceAnimations, so these view calls
        // run there.
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            if (activityRef.get() != null) {
                var activity: LoveHistoryListActivity? = null
                // The reference is read again here, and the null checks below guard against it
                // being cleared between the two reads.
                activity = activityRef.get()
                when (message.what) {
                    1 -> {
                        if (activity != null) {
                            activity.startAnimationSet()
                        }
                    }
                    2 -> {
                        if (activity != null) {
                            activity.resetAnimationViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each tap makes target unclickable, and postDelayed makes it clickable again after
     * delayMillis, which swallows repeat taps; target must be non-null. With a non-empty
     * posterList, the share page opens only if AppSession is not active and the first poster's
     * in_audit is not "1"; otherwise a toast explains why. With an empty list the share page opens
     * directly.
     */
    class DelayedClickListener(private val target: View?, private val delayMillis: Long, private val activity: LoveHistoryListActivity?) : View.OnClickListener {
        override fun onClick(v: View) {
            target!!.isClickable = false
            if (ListUtils.isNotEmpty(activity?.posterList)){
                val item = activity?.posterList?.get(0)
                val appSession = AppSession.getInstance()
                if (appSession.isActive()) {
                    ToastUtils.show("${LoveHelper.getModuleName()}发布中，请勿频繁发布")
                } else {
                    if ("1" == item?.in_audit) {
                        ToastUtils.show("你有正在审核的动态，请审核结束后再试")
                    } else {
                        ARouter.getInstance().build("/love/ShareHappinessActivity")
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", activity?.initEntity)
                                .navigation()
                    }
                }
            }else{
                ARouter.getInstance().build("/love/ShareHappinessActivity")
                        .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", activity?.initEntity)
                        .navigation()
            }
            // Runs on every path, including the toast paths, so clickability is always restored.
            target.postDelayed(Runnable { target.isClickable = true }, delayMillis)
        }
    }

    /**
     * Only logs; nothing is reloaded when the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        Logger.debugTagged(TAG, "onResume")
    }

    /** 初始化数据加载完成 */
    override fun onInitLoaded(initEntity: LoveHistoryInitEntity?) {
        // A null entity is ignored, leaving the loading view showing and initEntity unchanged.
        if (null == initEntity) return
        this.initEntity = initEntity

        posterTitleView!!.setBackgroundColor(0)
        posterDescView!!.setBackgroundColor(0)
        posterHotView!!.setBackgroundColor(0)
        // Replaces the transparent colour set just above with the hot-label background drawable.
        posterHotView!!.setBackgroundResource(R.drawable.love_dynamic_shape_poster_hot_bg)
        posterTitleView!!.text = initEntity.title
        posterDescView!!.text = initEntity.slogan
        // An empty hot value hides the label with INVISIBLE, so it keeps its space in the layout.
        if (StringUtils2.isEmpty(initEntity.hot)) {
            posterHotView!!.visibility = View.INVISIBLE
        } else {
            posterHotView!!.minWidth = 30
            posterHotView!!.visibility = View.VISIBLE
            posterHotView!!.text = initEntity.hot
        }

        titleBar!!.tv_title.text = initEntity.title
        if (titleBar != null && titleBar!!.tv_title != null) {
            // The title text is set but kept transparent until the header collapses past
            // topThreshold.
            titleBar!!.tv_title.setTextColor(Color.argb(0, 0, 0, 0))
        }
        RensaVioImageLoader.getInstance().displayUrlDefault(initEntity.pic, imageCover)
        if (loadingView != null) {
            loadingView!!.hide()
        }

        // The tabs, pinned height and fade threshold are set up only when the entity has tabs;
        // otherwise the field defaults remain.
        if(ListUtils.isNotEmpty(initEntity.tab)){
            Logger.debugTagged(TAG, "statusBarTintView 高度" + statusBarTintView!!.layoutParams.height)
            Logger.debugTagged(TAG, "titleBar 高度" + titleBar!!.rel_commontitleView.layoutParams.height)
            titleBarHeight = titleBar!!.rel_commontitleView.layoutParams.height
            // The pinned height is tint plus title bar. Example: 96 + 150 = 246 leaves
            // topThreshold at 200, while 60 + 120 = 180 lowers it to 180.
            tabLayoutTopHeight = statusBarTintView!!.layoutParams.height + titleBarHeight
            if (tabLayoutTopHeight < 200) {
                topThreshold = tabLayoutTopHeight.toFloat()
            }
            if (layoutTop != null) {
                // This is the height that EXIT_UNTIL_COLLAPSED leaves visible once scrolling is
                // enabled.
                layoutTop!!.minimumHeight = tabLayoutTopHeight
            }

            setupTabs(initEntity.tab!!)
        }

    }
}
