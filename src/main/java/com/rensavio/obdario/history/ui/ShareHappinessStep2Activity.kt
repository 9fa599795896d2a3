/*
 * Second step of sharing a relationship milestone: the user picks one of four stages in a
 * two-column grid and a partner, then either picks photos or a video to publish, or reports the
 * choice through the presenter. Intent extras supply the init config and the entry source, and
 * they must be read before the views are built because the grid binder, the tip list and the
 * partner lock all depend on them. The HappinessProgressBinder holds the selected stage and the
 * partner, and the gallery handling and the publish navigation both read them from it. Results
 * from the partner picker and the gallery come back through onActivityResult, while the presenter
 * answers a report through showSelectResult or the error callbacks; both paths can open the
 * publish screen through ARouter. A close broadcast, registered for the activity's lifetime,
 * finishes the screen.
 */
package com.rensavio.obdario.history.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.rensavio.android.sdk.common.CollectionUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.image.ImageDisplayHelper
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean
import com.rensavio.obdario.history.binder.HappinessProgressBinder
import com.rensavio.obdario.history.contract.HistoryListPresenter
import com.rensavio.obdario.history.contract.HistorySelectView
import com.rensavio.obdario.history.contract.HistoryView
import com.rensavio.obdario.history.helper.LoveHelper
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.ui.adapter.LoveShareBottomTipAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig

import kotlinx.android.synthetic.main.love_activity_share_happiness_step2.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/love/ShareHappinessStep2Activity")
class ShareHappinessStep2Activity : BaseLoveHistoryActivity(), View.OnClickListener,
        TextWatcher, HistorySelectView {
    /**
     * Config passed in by the caller; it feeds the bottom slogan, the tip list and the grid
     * binder, and it is forwarded unchanged to the publish screen.
     */
    private var initEntity: LoveHistoryInitEntity? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Created in initProgressList; it carries the selected stage and the chosen partner that the
     * gallery and publish paths read back.
     */
    private var progressBinder: HappinessProgressBinder? = null
    /**
     * Assigned only through setPresenter; every call on it is null-safe, so nothing runs on it
     * until that assignment has happened.
     */
    private var presenter: HistoryView? = null
    /**
     * The chosen partner; next_step refuses to continue while this is null.
     */
    private var beLoveUser: MsUserInfoBean? = null
    /**
     * Must match the code checked in onActivityResult for the partner picker result.
     */
    private val selectUserRequestCode = 1001
    private val items = Items()
    // 记录进入来源
    private var comeFrom: String = ""
    private var statusText = ""

    /**
     * Any broadcast delivered to this receiver finishes the screen; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private val closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    private fun initTitle() {
        commonTitleView.tv_title.text = LoveHelper.getTitlePrefix() + "投稿"
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(this)
    }

    /**
     * Relies on initProgressList running first, because the locked-partner branches write into
     * progressBinder and would silently do nothing if it were still null.
     */
    private fun initView() {
        initTitle()
        initProgressList()
        initTipList()
        rel_btn.setOnClickListener(this)
        tv_tips.text = initEntity?.bottom_slogan
        next_step.setOnClickListener(this)
        //传入了对象用户id时固定该对象，不可再选择
        if (intent.hasExtra("LOVE_HISTORY_KEY_BE_LOVE_USER_ID")) {
            beLoveUser = MsUserInfoBean()
            beLoveUser?.userid = intent.getStringExtra("LOVE_HISTORY_KEY_BE_LOVE_USER_ID")
            progressBinder?.userInfo = beLoveUser
            // Only this branch passes the entry source to the binder; the search branch below does
            // not.
            progressBinder?.extraText = comeFrom
            ll_select_title.setOnClickListener(null)
            iv_arrow.visibility = View.GONE
            showBeLoveUser()
        } else {
            ll_select_title.setOnClickListener(this)
        }
        // Runs after the extra check, so on a search entry with init userinfo present this full
        // user object replaces any partner built from the id extra.
        if ("search" == comeFrom) {
            if (initEntity?.userinfo != null) {
                beLoveUser = initEntity?.userinfo
                progressBinder?.userInfo = beLoveUser
                ll_select_title.setOnClickListener(null)
                iv_arrow.visibility = View.GONE
                showBeLoveUser()
            }
        }

    }

    /**
     * Must run before initView. If the intimacy extra is present, its value overrides the plain
     * comefrom value, and a missing string becomes empty.
     */
    private fun readIntentExtras() {
        initEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        comeFrom = intent.getStringExtra("comefrom") ?: ""
        if (intent.hasExtra("LOVE_HISTORY_KEY_COME_FROM_INTIMACY")) {
            comeFrom = intent.getStringExtra("LOVE_HISTORY_KEY_COME_FROM_INTIMACY") ?: ""
        }
    }

    /**
     * 创建Tip列表
     */
    private fun initTipList() {
        // The list stays hidden unless the description list exists and has at least one entry.
        if (initEntity != null && initEntity?.select_bottom_desc != null) {
            if (initEntity?.select_bottom_desc?.isEmpty() == false) {
                list_tip.visibility = View.VISIBLE
                // No copy is made, so the title is inserted into the config's own list. For
                // example, descriptions [a, b] with title t become [t, a, b], and that list is
                // also what the config carries to the publish screen.
                val bottomDesc = initEntity?.select_bottom_desc ?: ArrayList()
                initEntity?.select_bottom_title?.let {
                    bottomDesc.add(0, it)
                }
                val adapter = LoveShareBottomTipAdapter(this, bottomDesc)
                list_tip.adapter = adapter
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                list_tip.layoutManager = layoutManager
            }
        }
    }

    /**
     * 创建进度条列表
     */
    private fun initProgressList() {
        // The four stages get statuses "1" to "4", and none starts selected. Those status strings
        // are what next_step reports and what showSelectResult matches against.
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img1, "约会了", false, "1"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img2, "恋爱了", false, "2"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img3, "订婚了", false, "3"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img4, "结婚了", false, "4"))
        adapter = MultiTypeAdapter(items)
        val binder = HappinessProgressBinder(initEntity)
        progressBinder = binder
        adapter?.register(HappinessProgressBinder.HappinessProgressBean::class.java, binder)
        // Two columns, so the four stages form a two-by-two grid.
        val layoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * 设置选中对象显示
     */
    private fun showBeLoveUser() {
        // Skips the display while no partner is chosen, leaving the placeholder views unchanged.
        if (beLoveUser == null) {
            return
        }
        ImageDisplayHelper.getInstance().displayUrlWithPlaceholder(this, beLoveUser?.avatar, iv_header, 0)
        tv_select_man.text = beLoveUser?.nickname
    }

    /**
     * Shows the server message when it is non-empty, and also shows a popup when the response data
     * is a select bean that carries one. A null result shows nothing.
     */
    override fun onSelectError(result: NetResult?) {
        if (result != null) {
            if (StringUtils2.isNotEmpty(result.message)) {
                ToastUtils.showToast(result.message)
            }
            if (result.data != null && result.data is LoveHistorySelectBean) {
                val bean = result.data as LoveHistorySelectBean
                if (bean.popup != null) {
                    val manager = CommonDialogManager.getInstance()
                    manager.showDialog(bean.popup, this)
                }
            }
        }
    }

    /**
     * A null result shows nothing; a result without a message falls back to a generic
     * network-error text.
     */
    override fun onRequestError(result: NetResult?) {
        if (result != null) {
            ToastUtils.showToastMessage(result.message ?: "网络异常，请检查网络")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the previous partner and stage stay as they were.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == selectUserRequestCode) {
                if (data != null && data.hasExtra("data")) {
                    // The picked partner also goes into the binder, so later publish navigation
                    // sends this user.
                    beLoveUser = data.getSerializableExtra("data") as MsUserInfoBean
                    progressBinder?.userInfo = beLoveUser
                    showBeLoveUser()
                }
            } else if (requestCode == 189 || requestCode == 188) {
                val result = PictureSelector.obtainMultipleResult(data)
                if (CollectionUtils.isNotEmpty(result)) {
                    //视频与图片分别带入发表页面
                    val first = result[0]
                    // The media type is decided by the first item only. For a video, only the
                    // first path is forwarded; the friendly_detail entry additionally passes the
                    // entry source to the publish screen.
                    if (PictureMimeType.ofVideo() == first.mimeType) {
                        if (StringUtils2.isNotEmpty(comeFrom) && "friendly_detail" == comeFrom) {
                            ARouter.getInstance()
                                    .build("/love/LoveHistoryPublishActivity")
                                    .withString("KEY_VIDEO_PATH_LOCAL", result[0].path)
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                                    .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", progressBinder?.userInfo)
                                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", progressBinder?.selectedItem?.status)
                                    .withString("LOVE_HISTORY_KEY_COME_FROM_INTIMACY", comeFrom)
                                    .navigation()
                        } else {
                            ARouter.getInstance()
                                    .build("/love/LoveHistoryPublishActivity")
                                    .withString("KEY_VIDEO_PATH_LOCAL", result[0].path)
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                                    .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", progressBinder?.userInfo)
                                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", progressBinder?.selectedItem?.status)
                                    .navigation()
                        }

                    } else {
                        // Each selected image path is passed through presenter.getDisplayText, and
                        // the returned path becomes the photo's localPath. If presenter is null,
                        // localPath is null.
                        val resultList = ArrayList<PhotoBean>()
                        for (bean in result) {
                            Logger.debugTagged(TAG, "原文件路径:" + bean.path)
                            val newPath = presenter?.getDisplayText(bean.path)
                            Logger.debugTagged(TAG, "新缓存文件路径:$newPath")
                            resultList.add(PhotoBean().apply { localPath = newPath })
                        }
                        // Same split as the video case: only the friendly_detail entry forwards
                        // the entry source.
                        if (StringUtils2.isNotEmpty(comeFrom) && "friendly_detail" == comeFrom) {
                            ARouter.getInstance()
                                    .build("/love/LoveHistoryPublishActivity")
                                    .withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", resultList)
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                                    .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", progressBinder?.userInfo)
                                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", progressBinder?.selectedItem?.status)
                                    .withString("LOVE_HISTORY_KEY_COME_FROM_INTIMACY", comeFrom)
                                    .navigation()
                        } else {
                            ARouter.getInstance()
                                    .build("/love/LoveHistoryPublishActivity")
                                    .withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", resultList)
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                                    .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", progressBinder?.userInfo)
                                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", progressBinder?.selectedItem?.status)
                                    .navigation()
                        }

                    }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left -> {
                finish()
            }
            R.id.rel_btn -> {
                // The gallery only opens once the binder holds a selected stage whose isSelected
                // flag is true; a null binder, null item or unselected item all produce the same
                // prompt.
                if (progressBinder == null || progressBinder?.selectedItem == null || progressBinder?.selectedItem?.isSelected == null
                        || progressBinder?.selectedItem?.isSelected == false) {
                    ToastUtils.showToastMessage("请选择感情进度")
                    return
                }
                // 需在打开相册前读取，打开相册会重置配置
                val fromActivity = PictureSelectionConfig.getInstance().fromActivity
                // Opens an image gallery allowing one to nine items with compression enabled and
                // the camera disabled. The result returns under request code 188, which
                // onActivityResult handles.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .previewVideo(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .selectionMedia(null)
                        .minimumCompressSize(100)
                        .fromActivity(fromActivity)
                        .forMultiResult(188)
            }
            R.id.ll_select_title -> {
                // The picker's result returns under selectUserRequestCode, where it replaces the
                // partner.
                ARouter.getInstance().build("/app/LoveSelectListActivity")
                        .navigation(this, selectUserRequestCode)
            }
            // Unlike the gallery button, this reads the isSelected flags on the grid items rather
            // than the binder's selected item.
            R.id.next_step -> {
                if (beLoveUser == null) {
                    ToastUtils.showToast("请选择脱单对象")
                    return
                }
                // The first selected stage is reported together with the partner id and the entry
                // source, and the loop then returns. The prompt below appears only when no item is
                // selected.
                for (item in items) {
                    if (item is HappinessProgressBinder.HappinessProgressBean && item.isSelected) {
                        val user = beLoveUser
                        if (user != null) {
                            presenter?.reportHistory(user.userid, item.status, comeFrom)
                        }
                        return
                    }
                }
                ToastUtils.showToast("请选择感情进度")
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness_step2)
        // The presenter object is not kept here; the presenter field only receives a value through
        // setPresenter.
        HistoryListPresenter(this)
        presenter?.start()
        // Extras are read before initView because the binder, the tips and the partner lock depend
        // on them.
        readIntentExtras()
        initView()
        LoveHelper.registerCloseReceiver(this, closeReceiver)
        ViewHelper.getInstance().applyStyle(ll_select_title, iv_love_icon, next_step)
    }

    override fun onDestroy() {
        // Unregisters before super so the receiver cannot finish an activity that is already being
        // torn down.
        LoveHelper.unregisterCloseReceiver(this, closeReceiver)
        super.onDestroy()
    }

    /**
     * A popup in the response takes priority and stops navigation. Otherwise the item whose status
     * equals the reported status becomes the binder's selection and the publish screen opens. With
     * the unique statuses "1" to "4" this happens at most once, and an unmatched status does
     * nothing.
     */
    override fun showSelectResult(data: LoveHistorySelectBean?, userId: String, status: String) {
        if (data?.popup != null) {
            CommonDialogManager.getInstance().showDialog(data.popup, this)
        } else {
            for (item in items) {
                if (item is HappinessProgressBinder.HappinessProgressBean && item.status == status) {
                    progressBinder?.let {
                        it.selectedItem = item
                        adapter?.notifyDataSetChanged()
                        ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                                .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", it.userInfo)
                                .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", it.selectedItem?.status)
                                .navigation()
                    }
                }
            }
        }
    }

    /**
     * Presenter callback that fills the presenter field; calls made on it before this runs are
     * skipped.
     */
    override fun setPresenter(p: HistoryView?) {
        presenter = p
    }
}
