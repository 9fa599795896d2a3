/*
 * Shows who sent a wedding candy entry, its status and who received it. The entry id comes from
 * the "KEY_ID" extra, and MarryCandyDetailTask loads it in the background. On success bindDetail
 * fills one list with rows of three bean classes. The adapter picks a binder for each row by that
 * row's class. The sender and recipient rows share one click listener, which opens the clicked
 * user's profile.
 */
package com.obdario.marry.activity.kt

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.common.CollectionUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdario.R
import com.obdario.airdrop.binder.kt.MarryCandyRecipientBinder
import com.obdario.airdrop.binder.kt.MarryCandySenderBinder
import com.obdario.airdrop.binder.kt.MarryCandyStatusBinder
import com.obdario.common.util.UserInfoDetailLauncher
import com.obdario.common.view.CommonTitleView
import com.obdario.marry.bean.MarryCandyDetailResult
import com.obdario.marry.task.MarryCandyDetailTask
import com.obdario.view.BaseObdaRioActivity
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/app/MarryCandyDetailActivity")
class MarryCandyDetailActivity : BaseObdaRioActivity() {
    /**
     * Backs the adapter, and only bindDetail adds to it; it is never cleared.
     */
    private val items = Items()
    private var adapter: MultiTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_marry_candy_detail)

        val titleView = findViewById<CommonTitleView>(R.id.titleAirDropDetail)
        titleView.tv_title.visibility = View.VISIBLE
        titleView.tv_title.text = "喜糖领取详情"
        titleView.iv_left.visibility = View.VISIBLE
        titleView.iv_left.setImageResource(R.drawable.icon_return)
        titleView.iv_left.setOnClickListener { onBackPressed() }

        val rvAirDropDetail = findViewById<RecyclerView>(R.id.rvAirDropDetail)
        rvAirDropDetail.layoutManager = LinearLayoutManager(this@MarryCandyDetailActivity)
        adapter = MultiTypeAdapter(items)

        // Opens the profile of the clicked user
        val itemClickListener = object : BaseItemBinder.ItemClickListener<String> {
            override fun OnItemClick(view: View, tag: String) {
                // A row with an empty tag does not start the profile screen.
                if (!StringUtils2.isEmpty(tag)) {
                    UserInfoDetailLauncher.startUserInfoDetail(this@MarryCandyDetailActivity, tag, "airdrop_detail")
                }
            }
        }

        val senderBinder = MarryCandySenderBinder()
        senderBinder.setOnItemClickListener(itemClickListener)
        // Binders are keyed by class, so each of the three bean classes needs exactly one
        // registration. Display order comes from the order of items, not from these calls.
        adapter?.register(MarryCandyDetailResult.DataBean.UserinfoBean::class.java, senderBinder)
        adapter?.register(MarryCandyDetailResult.DataBean::class.java, MarryCandyStatusBinder())
        val recipientBinder = MarryCandyRecipientBinder()
        recipientBinder.setOnItemClickListener(itemClickListener)
        adapter?.register(MarryCandyDetailResult.DataBean.ReceiveListBean::class.java, recipientBinder)

        // A missing extra becomes an empty id, and the task still runs with it.
        val carid = StringUtils2.nullToEmpty(intent.getStringExtra("KEY_ID"))
        val detailTask = MarryCandyDetailTask(object : AsyncTaskCallback<MarryCandyDetailResult> {
            override fun doAfterAscTaskSuccess(result: MarryCandyDetailResult?) {
                bindDetail(result)
            }

            // On error the list stays empty and the RecyclerView gets no adapter, so the screen
            // shows no rows.
            override fun doAfterAscTaskError(errorItem: NetResult) {

            }
        }, carid)
        detailTask.execute()
    }

    /**
     * Appends the sender, then the status row, then every recipient; with three recipients the
     * list holds five rows. A null result or null data leaves everything unchanged. Because items
     * is not cleared, a second call would append the rows again.
     */
    fun bindDetail(result: MarryCandyDetailResult?) {
        if (result == null || result.data == null) {
            return
        }
        items.add(result.data.userinfo)
        items.add(result.data)
        if (!CollectionUtils.isEmpty(result.data.receive_list)) {
            items.addAll(result.data.receive_list)
        }
        // The adapter is attached only here, so the list stays blank until data arrives.
        val rvAirDropDetail = findViewById<RecyclerView>(R.id.rvAirDropDetail)
        rvAirDropDetail.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
