/*
 * Shows one airdrop's detail as a RecyclerView list. onCreate sets up the title bar and builds a
 * MultiTypeAdapter with three binders, one per item class. It then creates the presenter and asks
 * it to load the id from the KEY_ID extra. The presenter answers through the AirDropView
 * callbacks: showDetail fills the shared items list and attaches the adapter, and onRequestError
 * passes the failure to handleErrorAction. Avatar taps in sender and recipient rows open that
 * user's profile, and onDestroy detaches the presenter.
 */
package com.obdario.airdrop.activity.kt

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensavio.android.sdk.common.CollectionUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdario.R
import com.obdario.airdrop.binder.kt.AirDropRecipientBinder
import com.obdario.airdrop.binder.kt.AirDropSenderBinder
import com.obdario.airdrop.binder.kt.AirDropStatusBinder
import com.obdario.airdrop.entity.AirDropDetailResult
import com.obdario.airdrop.presenter.AirDropDetailPresenter
import com.obdario.airdrop.presenter.AirDropPresenter
import com.obdario.airdrop.presenter.AirDropView
import com.obdario.common.util.UserInfoDetailLauncher
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_air_drop_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 空投详情
 */
@Route(path = "/app/AirDropDetailActivity")
class AirDropDetailActivity : BaseObdaRioActivity(), AirDropView {

    /**
     * Shared with the adapter built in onCreate; showDetail appends to it, and the class of each
     * element decides which registered binder draws it.
     */
    private val items = Items()
    private var adapter: MultiTypeAdapter? = null
    private var presenter: AirDropDetailPresenter? = null

    override fun setPresenter(presenter: AirDropPresenter?) {
        // The cast uses as, so a presenter that is not an AirDropDetailPresenter throws
        // ClassCastException; null stays null, and later presenter calls are then skipped.
        this.presenter = presenter as AirDropDetailPresenter?
    }

    override fun onRequestError(request: NetResult?) {
        handleErrorAction(request)
    }

    override fun showDetail(result: AirDropDetailResult?) {
        if (null != result && null != result.data) {
            // The order of adds sets the layout: the sender row first, then the status row drawn
            // from the whole data bean, then one row per recipient. A null or empty receive_list
            // leaves just two rows.
            items.add(result.data.userinfo)
            items.add(result.data)
            if (!CollectionUtils.isEmpty(result.data.receive_list)) {
                items.addAll(result.data.receive_list)
            }
            // The adapter is attached only once data arrives, so the list stays empty until then,
            // and after an error.
            rvAirDropDetail.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_drop_detail)

        titleAirDropDetail.tv_title.visibility = View.VISIBLE
        titleAirDropDetail.tv_title.text = getString(R.string.string_titile_air_drop_detail)

        titleAirDropDetail.iv_left.visibility = View.VISIBLE
        titleAirDropDetail.iv_left.setImageResource(R.drawable.back_view_selector)
        titleAirDropDetail.iv_left.setOnClickListener { onBackPressed() }

        rvAirDropDetail.layoutManager = LinearLayoutManager(this)
        adapter = MultiTypeAdapter(items)
        // The sender and recipient rows share this listener; both report a user id, and an empty
        // id is ignored.
        val listener = BaseItemBinder.ItemClickListener<String> { _, userId ->
            if (!StringUtils2.isEmpty(userId)) {
                UserInfoDetailLauncher.startUserInfoDetail(
                    this@AirDropDetailActivity,
                    userId,
                    "airdrop_detail"
                )
            }
        }
        val senderBinder = AirDropSenderBinder()
        senderBinder.setOnItemClickListener(listener)
        adapter?.register(AirDropDetailResult.DataBean.UserinfoBean::class.java, senderBinder)
        val statusBinder = AirDropStatusBinder()
        adapter?.register(AirDropDetailResult.DataBean::class.java, statusBinder)
        val recipientBinder = AirDropRecipientBinder()
        recipientBinder.setOnItemClickListener(listener)
        adapter?.register(AirDropDetailResult.DataBean.ReceiveListBean::class.java, recipientBinder)
        // The presenter hands itself back through setPresenter
        AirDropDetailPresenter(this)
        // This runs after the constructor above has set presenter; a missing KEY_ID extra becomes
        // an empty id rather than null.
        presenter?.loadDetail(StringUtils2.nullToEmpty(intent.getStringExtra("KEY_ID")))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

}
