/*
 * Shows a paged list of users for one list type, either "mylike" or "likeme", and lets the viewer
 * send an accost gift to a listed user. Paging runs through the presenter, whose callbacks land in
 * showHeartList or onLoadError. showHeartList fills the list the adapter shares and stores each
 * user in the UserDao cache. A gift tap reaches the adapter callback with type 102, then
 * showAccostTips, which may first show a one-time confirm dialog. sendAccostGift then checks the
 * coin balance before it starts the gift service and the accost request.
 */
package com.obdario.me.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.common.CollectionUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.user.MSConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R
import com.obdario.chat.asynctask.SendGiftIntentService
import com.obdario.chat.entity.Gift
import com.obdario.common.asynctask.AccostResultAsyncTask
import com.obdario.common.entity.AccostResult
import com.obdario.common.event.RxEventBus
import com.obdario.common.interfaces.ResultCallback
import com.obdario.common.model.bean.EventMsg
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.StringUtil2
import com.obdario.common.util.UserInfoDetailLauncher
import com.obdario.common.util.ViewTranslationUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.PreferenceUtils
import com.obdario.live.entity.AccostInfo
import com.obdario.live.view.ChatTipsFragmentDialog
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.me.presenter.HeartListPresenter
import com.obdario.me.presenter.HeartListPresenterImpl
import com.obdario.me.presenter.HeartListView
import com.obdario.me.view.adapter.HeartListDataAdapter
import com.obdario.accost.cache.UserDao
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.MainTabActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dorrerel.tools.SharePreferenceHelp

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventBusEnabled
class HeartListFragment : BaseCommonFragment(), HeartListView {

    /**
     * Filled only through setPresenter; onCreate builds HeartListPresenterImpl with this fragment.
     * Every call on it is null-safe, so calls made before it is set or after onDestroy do nothing.
     */
    private var presenter: HeartListPresenter? = null
    private var adapter: HeartListDataAdapter? = null
    /**
     * The same list instance is handed to the adapter in initViews, so showHeartList changes it in
     * place and then only has to notify the adapter.
     */
    private var dataList: MutableList<HeartListDataBean.DataBean>? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyView: View? = null
    /**
     * Used as an offset, not a page number: it grows by 20 per non-empty page that is not an
     * update, e.g. 0 → 20 → 40, and a pull-to-refresh resets it to 0.
     */
    private var pageIndex = 0
    var headerLayout: RelativeLayout? = null
        private set
    
    /**
     * Read from the "KEY_TYPE" argument in onCreate, before onCreateView uses it. "likeme" picks
     * the empty view for that type; any other value gets the other empty view.
     */
    private var listType = "mylike"

    /**
     * Nothing starts when the fragment has no activity. The gift count is always sent as "1",
     * which matches the single-gift price check in sendAccostGift.
     */
    fun startGiftService(body: String, gift: Gift, info: HeartListDataBean.DataBean, messageTips: UserInfo.MessageTips) {
        activity?.startService(
            Intent(activity, SendGiftIntentService::class.java)
                .putExtra("gift", gift)
                .putExtra("userId", info.userid)
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", body)
                .putExtra("accostMessageTips", messageTips)
                .putExtra("gift_number", "1")
        )
    }

    /**
     * The balance is the "goldcoin" preference string, parsed with 0 as fallback. For example,
     * with a balance of 5 and a gift price of 10, the confirm dialog is shown, the adapter is
     * refreshed and nothing is sent. With a balance of 10 the gift service starts, and the accost
     * request is skipped only when the target is the signed-in user.
     */
    fun sendAccostGift(accostInfo: AccostInfo, info: HeartListDataBean.DataBean) {
        val sendGiftId = accostInfo.gift_info.id
        val sendMsgId = accostInfo.msg_info.id
        val goldcoin = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"))
        val price = StringUtil2.parseIntOrZero(accostInfo.gift_info.price)
        if (goldcoin < price * 1) {
            CommonUtils.showConfirmDialog(activity, "")
            adapter?.notifyDataSetChanged()
            return
        }
        startGiftService(accostInfo.msg_info.content, accostInfo.gift_info, info, accostInfo.message_tips)
        if (ApplicationBase.getUserInfo().userid != info.userid) {
            requestAccost(info, sendGiftId, sendMsgId)
        }
    }

    /**
     * The source tag "likelist" goes with the request; its result is handled by
     * AccostTaskCallback.
     */
    private fun requestAccost(info: HeartListDataBean.DataBean, giftId: String, msgId: String) {
        AccostResultAsyncTask(info.userid, giftId, msgId, "likelist", AccostTaskCallback()).execute()
    }

    /**
     * Must run before initViews, which passes this list to the adapter.
     */
    private fun initDataList() {
        dataList = ArrayList()
    }

    /**
     * Builds the adapter before setupEmptyView, because that method attaches the empty view
     * through the adapter.
     */
    private fun initViews() {
        headerLayout = mRootView!!.findViewById(com.luck.picture.lib.R.id.accostContainer)
        adapter = HeartListDataAdapter(dataList, listType)
        adapter?.setAccostContainer(headerLayout)
        adapter?.setFastCallBack(object : ResultCallback {
            override fun callback(i: Int, ob: Any) {

            }

            override fun callback(type: Int, ob: Any, ob1: Any, `object`: Any?) {
                // Only the four-argument callback with type 102, a list entry and its AccostInfo
                // leads on to the gift flow; the two-argument callback is ignored.
                if (type == 102 && ob is HeartListDataBean.DataBean && ob1 is AccostInfo) {
                    showAccostTips(ob, ob1)
                }
            }

        })
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val obj = adapter.getItem(i)
                if (obj is HeartListDataBean.DataBean) {
                    // For the viewer's own entry the profile opens without the avatar; for anyone
                    // else the avatar is passed along.
                    if (obj.userid == ApplicationBase.getUserInfo().userid) {
                        UserInfoDetailLauncher.startUserInfoDetail(activity, obj.userid, "likelist")
                    } else {
                        UserInfoDetailLauncher.startUserInfoDetail(activity, obj.userid, "likelist", obj.avatar)
                    }
                }
            }
        })
        val recyclerView = mRootView!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each scroll step shifts the header container's grandchildren by the same
                // vertical delta as the list.
                ViewTranslationUtils.offsetGrandchildrenY(headerLayout, dy)
            }
        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        setupEmptyView()

        refreshLayout = mRootView!!.findViewById(R.id.smartRefreshLayout)
        refreshLayout?.setOnRefreshListener (object : OnRefreshListener{
            // Resetting to 0 makes showHeartList clear the old rows when the first page arrives.
            override fun onRefresh(it: RefreshLayout) {
                pageIndex = 0
                presenter?.loadHeartList(listType, pageIndex, false)
            }
        })
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener{
            // Requests from the current offset, which showHeartList has already advanced past the
            // rows on screen.
            override fun onLoadMore(it: RefreshLayout) {
                presenter?.loadHeartList(listType, pageIndex, false)
            }
        })
    }

    /**
     * Posts event code 1000 on the RxEventBus channel named after MainTabActivity, then opens
     * MainTabActivity.
     */
    private fun tipsClick() {
        RxEventBus.getInstance().post(
            MainTabActivity::class.java.name,
            EventMsg(1000, null)
        )
        startActivity(Intent(activity, MainTabActivity::class.java))
    }

    /**
     * Runs once, when the root view is first built, with pageIndex still 0 and the last flag set
     * to true.
     */
    private fun loadFirstPage() {
        presenter?.loadHeartList(listType, pageIndex, true)
    }

    /**
     * In both branches, a clickable span covers the 4-character phrase found by indexOf. The span
     * drops the underline, uses a fixed color and calls tipsClick. The branch also picks the image
     * for the list type.
     */
    private fun setupEmptyView() {
        emptyView = android.view.View.inflate(mContext, com.luck.picture.lib.R.layout.common_tips_view, null)
        val ivTips: ImageView? = emptyView?.findViewById(R.id.iv_tips)
        val tvTips: TextView? = emptyView?.findViewById(R.id.tv_tips)

        if ("likeme" == listType) {

            val tipsMsg = "暂时没有人搭讪你哦~\n主动出击，立即寻找有缘人"

            val ssLinkLikeMeBuilder = SpannableStringBuilder(tipsMsg)

            val likeMeClickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    tipsClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#877bfd")// 设置链接颜色
                }
            }
            ssLinkLikeMeBuilder.setSpan(
                likeMeClickSpan,
                tipsMsg.indexOf("主动出击"),
                tipsMsg.indexOf("主动出击") + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            tvTips?.text = ssLinkLikeMeBuilder
            ivTips?.setImageResource(com.luck.picture.lib.R.mipmap.img_no_like_me)
        } else {

            val tipsMsg = "还没有你搭讪过的人哦~\n主动出击，立即寻找有缘人"

            val ssLinkBuilder = SpannableStringBuilder(tipsMsg)
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    tipsClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#877bfd")// 设置链接颜色
                }
            }
            ssLinkBuilder.setSpan(
                clickSpan,
                tipsMsg.indexOf("主动出击"),
                tipsMsg.indexOf("主动出击") + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            tvTips?.text = ssLinkBuilder
            ivTips?.setImageResource(com.luck.picture.lib.R.mipmap.img_no_heartlist)
        }

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvTips?.movementMethod = LinkMovementMethod.getInstance()
        adapter?.setEmptyView(emptyView)
    }

    private fun showAccostTips(dataBean: HeartListDataBean.DataBean, info: AccostInfo) {
        // The flag key includes the current user id, so each account sees the dialog at most once
        // after it confirms.
        if (!PreferenceUtils.getBoolean(
                "popedAccostTips" + MSConfig.getInstance().userId,
                false
            )
        ) {
            val tipsDialog = ChatTipsFragmentDialog()
            tipsDialog.setBackgroundRes(
                if (dataBean.gender == "1") com.luck.picture.lib.R.drawable.bg_yellow_accost else com.luck.picture.lib.R.drawable.bg_pink_accost
            )
            tipsDialog.setMessage(info.dialog.content)
            tipsDialog.setListener(object : ChatTipsFragmentDialog.ChatTipsListener {
                // The flag is set only on confirm. Cancelling sends nothing and leaves the flag
                // unset, so the dialog appears again on the next gift tap.
                override fun onConfirm(data: String) {
                    tipsDialog.dismiss()
                    PreferenceUtils.putBoolean(
                        "popedAccostTips" + MSConfig.getInstance().userId,
                        true
                    )
                    sendAccostGift(info, dataBean)
                }

                override fun cancel() {}
            })
            // With no activity attached, the dialog is not shown and no gift is sent.
            val fragmentManager = activity?.supportFragmentManager
            fragmentManager?.let {
                it.beginTransaction()?.let {
                    tipsDialog.show(it, "ChatTipsFragmentDialog")
                }
            }
        } else {
            // After the first confirm, gifts go straight to the coin check without a dialog.
            sendAccostGift(info, dataBean)
        }
    }

    /**
     * Both results of the accost request are ignored; the list is not changed by this callback.
     */
    class AccostTaskCallback : AsyncTaskCallback<AccostResult?> {

        override fun doAfterAscTaskSuccess(result: AccostResult?) {}

        override fun doAfterAscTaskError(error: NetResult?) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(c1: EventMessage<Any>?) {
        super.onMessageEvent(c1)
        // Only "me_EVENT_CODE_007" triggers a redraw of the current rows; other codes get only the
        // base handling.
        when (c1?.eventCode()) {
            "me_EVENT_CODE_007" -> {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Both finish calls run because the failed load may have come from either a refresh or a
     * load-more.
     */
    override fun onLoadError(result: NetResult?) {
        handleErrorAction(result)
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun showHeartList(list: List<HeartListDataBean.DataBean>?, isUpdate: Boolean) {
        // 清空加载并更新
        if (pageIndex == 0) {
            dataList?.clear()
        }
        // The cache instance is picked by the "userid" stored in SharePreferenceHelp.
        val userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
        list?.forEach {
            dataList?.add(it)
            // Any cached record for that userid is deleted, then a fresh user record is built
            // and inserted.
            userDao.deleteUser(it.userid)
            run {
                val userInfo = UserInfo()
                userInfo.userid = it.userid
                userInfo.nickname = it.nickname
                userInfo.avatar = it.avatar
                userInfo.age = it.age
                userInfo.gender = it.gender
                userInfo.username = it.username
                userInfo.nobility_level = it.nobility_level
                userInfo.truenameverify = it.truenameverify
                userInfo.avatar_verify = it.avatar_verify
                userDao.insertUser(userInfo)
            }
        }
        if (CollectionUtils.isNotEmpty(list)) {
            // When isUpdate is true, the offset stays put, so the next load-more asks for the same
            // offset again.
            if (!isUpdate) pageIndex += 20
            refreshLayout?.G(true)
            refreshLayout?.I(false)
        } else {
            refreshLayout?.G(false)
            refreshLayout?.I(true)
        }
        // One notify covers both the cleared and the appended cases. The refresh and load-more
        // states are then closed, whichever one was running.
        adapter?.notifyDataSetChanged()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listType = arguments?.getString("KEY_TYPE") ?: "mylike"
        HeartListPresenterImpl(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views and the first load are made only once per fragment instance. A later call returns
        // the same root view with its list and offset unchanged.
        if (null == mRootView) {
            mRootView = inflater.inflate(com.luck.picture.lib.R.layout.fragment_heart_list, container, false)
            initDataList()
            initViews()
            loadFirstPage()
        } else {
            // The cached root view may already be detached from its former container
            val parent = mRootView!!.parent as ViewGroup?
            parent?.removeView(mRootView)
        }
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field after detaching means any later presenter call from this fragment
        // does nothing.
        presenter?.detachView()
        presenter = null
    }

    /**
     * This is the only place the presenter field is assigned.
     */
    override fun setPresenter(presenter: HeartListPresenter?) {
        this.presenter = presenter
    }
}
