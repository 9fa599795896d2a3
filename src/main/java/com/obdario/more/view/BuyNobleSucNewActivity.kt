/*
 * Shows the result screen after a noble purchase, either for the current user or for a gift to
 * another user, chosen by the KEY_ISSELF extra. onCreate reads the extras, builds the title bar
 * and a three-column grid, then asks the presenter for the detail of the level in KEY_NOBLE_LEVEL.
 * The presenter reports back through showNobleDetail, which refills the shared items list and
 * fills in the texts, the icon and the entrance animation. Every way of leaving the screen goes
 * through finish, which reopens MyNobleActivity while its instance is still held.
 */
package com.obdario.more.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.misalia.StringUtils2
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.user.MSConfig
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.obdario.R
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.more.adapter.binder.BuyNobleSuccBinder
import com.obdario.more.entity.MyNobleBean
import com.obdario.more.entity.NobleRight
import com.obdario.share2.NobleSvgaHelper
import com.obdario.more.presenter.NoblePresenter
import com.obdario.more.presenter.NobleView
import com.obdario.more.presenter.NoblePresenterImpl
import com.obdario.nearby.view.UserInfoDetailActivity
import com.obdario.view.BaseObdaRioActivity
import com.opensource.svgaplayer.SVGAImageView

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 购买贵族成功
 *
 */
class BuyNobleSucNewActivity : BaseObdaRioActivity(), NobleView {
    /**
     * 当前用户-0  其他为赠送他人
     */
    private var isSelf: Int? = 0
    /**
     * Falls back to empty when the extra is missing, and is the level passed to loadNobleDetail.
     */
    private var nobleLevel:String?= ""// 贵族等级

    /**
     * The adapter is built over this same list, so showNobleDetail clears and refills it in place
     * before notifying the adapter.
     */
    private val items: MutableList<Any> = mutableListOf()
    private var adapter: MultiTypeAdapter? = null
    /**
     * Null until setPresenter is called, and every use goes through a safe call, so without it no
     * detail is loaded and nothing is destroyed.
     */
    private var presenter: NoblePresenter? = null

    override fun onRequestResult(result: NetResult?) {

    }

    override fun setPresenter(presenter: NoblePresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_noble_suc)

        // The instance is only created here with this view; it is kept only through setPresenter,
        // and initData below needs it by then.
        NoblePresenterImpl(this)

        // Any value other than 0 is treated as a gift to another user in showNobleDetail's texts.
        isSelf = intent.getIntExtra("KEY_ISSELF", 0)
        nobleLevel = intent.getStringExtra("KEY_NOBLE_LEVEL")?:""

        // initView must run before initData so the adapter exists when showNobleDetail notifies
        // it; otherwise the refresh is skipped by the safe call.
        initTitle()
        initView()
        initData()

        // When a user detail page is open on the current user's own profile, EVENT_CODE_0011 is
        // sent through EventBus2.
        if (UserInfoDetailActivity.instance != null) {
            if (MSConfig.getInstance().userID == UserInfoDetailActivity.instance.getProfileUserId()) {
                EventBus2.getInstance().sendEvent(EventMessage<Any>("EVENT_CODE_0011"))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Released after super.onDestroy, and skipped when no presenter was set.
        presenter?.destroy()
    }

    /******************************************************************************************************
     ************************************************获取数据********************************************
     ******************************************************************************************************/
    private fun initData() {
        presenter?.loadNobleDetail(StringUtils2.nullToEmpty(nobleLevel))
    }

    override fun showNobleDetail(bean: MyNobleBean?) {
        // The list is cleared before the null checks, so a missing data or rights_data leaves it
        // empty, while the texts below are still set.
        items.clear()

        bean?.data?.let {
            it.rights_data?.let {
                items.addAll(it)
                adapter?.notifyDataSetChanged()

                if (isSelf == 0) {// 当前用户
                    // The count is the list size, so five rights give 享受以下5大专属特权.
                    findViewById<TextView>(R.id.tv_right_desc).text = "享受以下" + it.size + "大专属特权"
                } else {
                    findViewById<TextView>(R.id.tv_right_desc).text = "对方享受以下" + it.size + "大专属特权"
                }
            }
        }

        // This tests the same flag as above with the branches swapped: non-zero shows the gift
        // message, and 0 shows the level name.
        if (isSelf != 0) {// 赠送他人
            findViewById<TextView>(R.id.tv_desc).text = "恭喜您，赠送贵族成功"
        } else {
            findViewById<TextView>(R.id.tv_desc).text = "恭喜您成为" + StringUtils2.nullToEmpty(bean?.data?.name)
        }

        // 贵族icon
        RensaVioImageLoader.getInstance().displayDefault(this, StringUtils2.nullToEmpty(bean?.data?.icon),
                findViewById<ImageView>(R.id.iv_icon))
        // The nullable entrance image, dynamic icon and level are passed on unchecked, together
        // with both the SVGA view and the icon view.
        NobleSvgaHelper.playNobleEntrance(this, findViewById<SVGAImageView>(R.id.noble_svga), findViewById<ImageView>(R.id.iv_icon),
                bean?.data?.img_entrance, bean?.data?.icon_dynamic, bean?.data?.level)
    }

    /******************************************************************************************************
     ************************************************初始化********************************************
     ******************************************************************************************************/
    private fun initTitle() {
        // The left icon closes the screen through the overridden finish, so it also reopens
        // MyNobleActivity when that instance is held.
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener {
            finish()
        }

        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.text = "支付成功"
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.visibility = View.VISIBLE
    }

    private fun initView() {
        adapter = MultiTypeAdapter(items)
        adapter?.register(NobleRight::class.java, BuyNobleSuccBinder())

        val gridLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        // The decoration gets the same 3 columns as the grid, with 13dp and 32dp converted to
        // pixels through the application context.
        val itemDecoration = GridSpacingItemDecoration(3, DeviceUiUtils.dipToPx(ApplicationBase.instance, 13f), DeviceUiUtils.dipToPx(ApplicationBase.instance, 32f), false, false)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * super.finish runs first, and MyNobleActivity is started only if its static instance is
     * non-null.
     */
    override fun finish() {
        super.finish()
        if (MyNobleActivity.instance != null) {
            startActivity(Intent(this, MyNobleActivity::class.java))
        }
    }

    override fun onBackPressed() {
        // Routes back through the overridden finish without calling super, so back acts like the
        // title button.
        finish()
    }
}
