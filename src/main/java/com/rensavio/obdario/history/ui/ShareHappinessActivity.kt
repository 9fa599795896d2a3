/*
 * Intro screen of a story-sharing flow that greets the user and shows how long ago they
 * registered. onCreate sets the layout, builds the presenter, reads the config from the launching
 * Intent, fills the views and registers a close receiver. The button opens
 * ShareHappinessStep2Activity with the same config, unless the config carries a non-empty
 * next_bottom_tips, which is shown as a toast and the screen stays. Any broadcast received by
 * closeReceiver finishes this screen.
 */
package com.rensavio.obdario.history.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.rensavio.android.sdk.app.config.SdkConfig
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils
import com.rensavio.obdario.commonlibrary.utils.DateUtils2
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.contract.HistoryEmptyView
import com.rensavio.obdario.history.contract.HistoryListPresenter
import com.rensavio.obdario.history.contract.HistoryView
import com.rensavio.obdario.history.helper.LoveHelper
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/love/ShareHappinessActivity")
class ShareHappinessActivity : BaseLoveHistoryActivity(), View.OnClickListener,
    HistoryEmptyView {

    private var presenter: HistoryView? = null
    private var initEntity: LoveHistoryInitEntity? = null

    private fun initTitle() {
        findViewById<CommonTitleView>(R.id.commonTitleView).apply {
            tv_title.text = LoveHelper.getTitlePrefix() + "投稿"
            tv_title.visibility = View.VISIBLE
            iv_left.setOnClickListener(this@ShareHappinessActivity)
        }
    }

    private fun initView() {
        initTitle()

        // Screen height minus status bar and 50dp, split into elevenths; for example 2340 - 80 -
        // 150 = 2110, /11 = 191.8, truncated to a 191 px top margin.
        var margins: Int = ((DensityUtils.getScreenHeight(SdkConfig.appContext) - BarHeightUtils.getStatusBarHeight() - DensityUtils.dp2px(SdkConfig.appContext,50)) / 11.0f).toInt()

        var rel_content = findViewById<RelativeLayout>(R.id.rel_share_happiness_content)
        var layoutParams: RelativeLayout.LayoutParams = rel_content.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.topMargin = margins
        rel_content.setLayoutParams(layoutParams)

        // The same height split into twentieths, so 2110 gives 105 px of bottom margin.
        var bottomMargins: Int = ((DensityUtils.getScreenHeight(SdkConfig.appContext) - BarHeightUtils.getStatusBarHeight() - DensityUtils.dp2px(SdkConfig.appContext,50)) / 20.0f).toInt()

        var rel_btn = findViewById<RelativeLayout>(R.id.rel_btn)
        var layoutParams2: RelativeLayout.LayoutParams = rel_btn.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams2.bottomMargin = bottomMargins
        rel_btn.setLayoutParams(layoutParams2)

        rel_btn.setOnClickListener(this)

        setLoveTexts()
        // The slogan is set only when a config arrived; a null slogan shows as empty text.
        if (initEntity != null) {
            var tv_desc = findViewById<TextView>(R.id.tv_desc)
            tv_desc.text = StringUtils2.nullToEmpty(initEntity!!.push_bottom_slogan)
        }

        ViewHelper.getInstance().styleTextViews(
            findViewById(R.id.tv_love_title),
            findViewById(R.id.tv_love_content),
            findViewById(R.id.tv_next)
        )
    }

    /**
     * 加载配置数据
     */
    private fun loadInitEntity() {
        // Null when the extra is absent; it has to be read before initView, which uses it.
        initEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
    }

    private fun setLoveTexts() {
        // The nickname goes inside HTML so Html.fromHtml shows it in the accent colour.
        val tip = "亲爱的<font color=\"#eca85f\">${presenter?.getUserInfo()?.nickname}</font>"
        findViewById<TextView>(R.id.tv_love_title).text = Html.fromHtml(tip)

        var day = 0L
        val now = System.currentTimeMillis()
        // registertime is in seconds and becomes milliseconds; a null presenter, user info or time
        // throws here, which stops onCreate.
        val lt: Long = presenter?.getUserInfo()?.registertime?.let {
            it * 1000
        } ?: throw NullPointerException()

        lt.let {
            // Integer division gives whole days: 36 hours is 129,600,000 ms / 86,400,000 = 1.
            day = (now - it) / (1000 * 60 * 60 * 24)
        }

        // Registration less than a day ago, or a time in the future, counts as day 1.
        if (day <= 0) day = 1L

        val tg = ("<font color=\"#eca85f\">" + DateUtils2.formatDate(lt, "yyyy年MM月dd日") + "</font>你来到了" + "心遇" + "<br/>"
            + "走过了<font color=\"#eca85f\">" + day + "</font>天<br/>"
            + "终于有情人终成眷属<br/>恭喜你找到了属于自己的真爱<br/>请在这里记录下属于你们的故事吧")

        findViewById<TextView>(R.id.tv_love_content).text = Html.fromHtml(tg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left -> { finish() }
            R.id.rel_btn -> {
                // A non-empty tip blocks the next step and the user only sees the toast.
                if (initEntity != null && StringUtils2.isNotEmpty(initEntity?.next_bottom_tips)) {
                    ToastUtils.show(initEntity?.next_bottom_tips)
                    return
                }
                val intent = Intent(this@ShareHappinessActivity, ShareHappinessStep2Activity::class.java)
                // The config goes on under the same key so the next screen can read it the same
                // way.
                intent.putExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                startActivity(intent)
            }
        }
    }

    override fun setPresenter(presenter: HistoryView?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness)
        // initView reads presenter, which only setPresenter assigns, so the presenter is built
        // before initView runs.
        HistoryListPresenter(this)
        loadInitEntity()
        initView()
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // screen.
        LoveHelper.registerReceiver(this, closeReceiver)
    }

    override fun onRequestError(error: NetResult?) {

    }

    private val closeReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun onDestroy() {
        // Unregistering before super keeps the receiver from finishing a screen that is already
        // being destroyed.
        LoveHelper.unregisterReceiver(this, closeReceiver)
        super.onDestroy()
    }
}
