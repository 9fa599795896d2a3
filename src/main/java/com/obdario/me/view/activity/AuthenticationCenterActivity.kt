/*
 * Screen that lists verification entries in a RecyclerView and routes a tap on an entry to a
 * toast, a confirmation dialog or a tag handler. onCreate starts a FaceGifHelper, builds a
 * ProfilePresenter with this activity as its view, and wires a MultiTypeAdapter to the shared
 * items list. onResume and two event-bus codes call the presenter's showLoading. Results come back
 * through onGetVerifyInfoSuccess, which rebuilds items as top tip, entries and bottom text, or
 * through onGetVerifyInfoFail. Both callbacks close the loading overlay that setLoadingVisible
 * opens.
 */
package com.obdario.me.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.obdario.R
import com.obdario.me.presenter.UserAboutMePresenterContract
import com.obdario.me.presenter.VerifyInfoView
import com.obdario.me.presenter.ProfilePresenter
import com.obdario.chat.view.face.FaceGifHelper
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress
import com.obdario.common.router.ConfigResponseParser
import com.obdario.common.util.StringUtil2
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.view.CommonTitleView
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.control.init.ApplicationBase
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask
import com.obdario.me.view.adapter.binder.AuthenticationCenterBinder
import com.obdario.me.view.adapter.binder.AuthenticationCenterTipsBinder
import com.obdario.me.view.adapter.binder.AuthenticationCenterTopTipsBinder
import com.obdario.view.BaseObdaRioActivity

import kotlinx.android.synthetic.main.activity_authentication_center.*

import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventBusEnabled
class AuthenticationCenterActivity : BaseObdaRioActivity(), VerifyInfoView {

    private var presenter: UserAboutMePresenterContract? = null
    private var adapter: MultiTypeAdapter? = null

    private var faceGifHelper: FaceGifHelper? = null
    private var loadingProgress: CustomizecLoadingProgress? = null
    private val items = arrayListOf<Any?>()

    /**
     * 1 显示加载框，其它值关闭加载框
     */
    private fun setLoadingVisible(visible: Int) {
        // Only the value 1 shows the overlay; 0 or any other value closes it.
        if (visible == 1) {
            // The overlay is created once and reused, so shrinkToIcon runs only at creation.
            if (loadingProgress == null) {
                loadingProgress = CustomizecLoadingProgress(this)
                loadingProgress?.shrinkToIcon()
            }
            loadingProgress?.showLoading()
        } else {
            // If the overlay was never created, closing does nothing; a failure before the first
            // show is harmless.
            if (loadingProgress != null) {
                loadingProgress?.dismiss()
            }
        }
    }

    private fun initTitle() {
        commonTitleView.getTv_title().visibility = View.VISIBLE
        commonTitleView.getIv_left().visibility = View.VISIBLE
        commonTitleView.getIv_left().setImageResource(R.drawable.icon_back_dark)
        commonTitleView.getIv_left().setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(this)
        // Puts 3dp of transparent spacing between rows.
        recyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, Color.TRANSPARENT, DeviceUiUtils.dipToPx(ApplicationBase.instance, 3f)))
        recyclerView.layoutManager = linearLayoutManager
        // The adapter holds the same items list, so later edits to items followed by
        // notifyDataSetChanged redraw the rows.
        adapter = MultiTypeAdapter(items)
        val authenticationCenterBinder = AuthenticationCenterBinder()
        // Both binders share the FaceGifHelper, which onCreate must create before initView runs or
        // they receive null.
        authenticationCenterBinder.setFaceGifHelper(faceGifHelper)
        authenticationCenterBinder.setOnItemClickListener(object : ItemClickListener<GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean> {
            override fun OnItemClick(itemView: View?, item: GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean?) {
                // Priority for a tap: a non-blank err_content only shows a toast; otherwise
                // popop_info opens a dialog; otherwise a non-blank tag is routed. For example, an
                // item with both err_content and popop_info shows only the toast.
                val popopInfo = item?.popop_info
                if (!StringUtil2.isBlank(item?.err_content)) {
                    ToastUtils.show(item?.err_content)
                } else if (popopInfo != null) {
                    val dialog = CustomObdarioDialogs(this@AuthenticationCenterActivity)
                    // Touches outside and the back key cannot close the dialog, so the user must
                    // pick a button.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    dialog.setPlainMessage(StringUtils2.nullToEmpty(popopInfo.message))
                    dialog.setTitle("温馨提示")
                    dialog.setButtonTexts(StringUtils2.nullToEmpty(popopInfo.button_text), "暂不", null)
                    dialog.setButtons(DialogEnum.DialogType.ok_cancel, object : CustomObdarioDialogs.DialogEventListener {
                        override fun EventActivated(eventResult: DialogEnum.DialogPick?, cmd: CustomObdarioDialogs?, data1: Any?, data2: Any?) {
                            when (eventResult) {
                                DialogEnum.DialogPick.ok -> {
                                    val buttonTag = item?.popop_info?.button_tag
                                    // A blank button_tag skips routing, but the dialog is still
                                    // dismissed after OK.
                                    if (!StringUtils2.isBlank(buttonTag)) {
                                        ConfigResponseParser.handleTag(StringUtils2.nullToEmpty(buttonTag), this@AuthenticationCenterActivity)
                                    }
                                    dialog.dismiss()
                                }
                                DialogEnum.DialogPick.cancel -> {
                                }
                                else -> {}
                            }
                        }
                    })
                    dialog.show()
                } else {
                    if (StringUtil2.isNotBlank(item?.tag)) {
                        ConfigResponseParser.handleTag(item?.tag, this@AuthenticationCenterActivity)
                    }
                }
            }
        })
        // Each bean class placed in items needs a binder registered here, or the adapter cannot
        // render it.
        adapter?.register(GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean::class.java, authenticationCenterBinder)
        val authenticationCenterTipsBinder = AuthenticationCenterTipsBinder()
        authenticationCenterTipsBinder.setmFaceGifHelper(faceGifHelper)
        adapter?.register(AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean::class.java, authenticationCenterTipsBinder)
        adapter?.register(AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean::class.java, AuthenticationCenterTopTipsBinder())
        recyclerView.adapter = adapter
    }

    override fun setPresenter(presenter: UserAboutMePresenterContract?) {
        this.presenter = presenter
    }

    override fun onGetVerifyInfoSuccess(getVerifyInfoBean: GetVerifyinfoAsyncTask.GetVerifyInfoBean?) {
        // Uses the response's page_title when it is non-empty; otherwise it uses the stored
        // preference text, falling back to "认证中心".
        commonTitleView.tv_title.text = if (StringUtils2.isEmpty(getVerifyInfoBean?.page_title)) {
            PreferenceManager2.getInstance().getString("me_MY_AUTH_ENTER_TEXT", "认证中心")
        } else {
            getVerifyInfoBean?.page_title
        }
        // An empty or missing list leaves the current rows untouched; only the overlay is closed
        // below.
        if (ListUtils.isNotEmpty(getVerifyInfoBean?.list)) {
            // Rebuild order: entries first, then the top tip at index 0, then the footer appended.
            // For example, 3 entries with tips and bottom_content give 5 rows: tip, 3 entries,
            // footer.
            items.clear()
            items.addAll(getVerifyInfoBean?.list ?: throw NullPointerException())
            if (!StringUtil2.isBlank(getVerifyInfoBean?.tips)) {
                val tipsBean = AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean()
                tipsBean.setTips(getVerifyInfoBean?.tips)
                items.add(0, tipsBean)
            }
            if (!StringUtil2.isBlank(getVerifyInfoBean?.bottom_content)) {
                val authenticationCenterTipsBean = AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean()
                authenticationCenterTipsBean.setBottomContent(getVerifyInfoBean?.bottom_content)
                items.add(authenticationCenterTipsBean)
            }
            adapter?.notifyDataSetChanged()
        }
        // The overlay is closed whether or not the list was replaced.
        setLoadingVisible(0)
    }

    override fun onGetVerifyInfoFail(result: NetResult?) {
        // On failure, the title falls back to the stored text and the current rows stay as they
        // were.
        commonTitleView.tv_title.text = PreferenceManager2.getInstance().getString("me_MY_AUTH_ENTER_TEXT", "认证中心")
        setLoadingVisible(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_center)
        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.startThread()
        // The constructed object is not stored here; the presenter field is filled only through
        // setPresenter.
        ProfilePresenter(this);
        initTitle()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released, then the GIF caches are cleared before its thread is stopped.
        presenter?.release()
        faceGifHelper?.clearCaches()
        faceGifHelper?.stopThread()
    }

    /**
     * Handled on the main thread because the branches reach the presenter, which updates the UI
     * through this view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(eventMessage: EventMessage<Any>?) {
        super.onMessageEvent(eventMessage)
        // Only these two codes trigger a new showLoading call; every other code is left to the
        // superclass handling above.
        when (eventMessage?.getCode()) {
            "EVENT_CODE_0130",
            "me_EVENT_CODE_006" -> presenter?.showLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        // The overlay is shown only while no rows exist. Later resumes still call showLoading but
        // keep the current rows visible with no overlay.
        if (ListUtils.isEmpty(items)) {
            setLoadingVisible(1)
        }
        presenter?.showLoading()
    }
}
