/*
 * Shows one love story with a slogan row and a paged list of comments, plus a comment box that
 * switches between the soft keyboard and an emoji panel. The activity constructs
 * HistoryListPresenter and receives a HistoryView back through setPresenter. It then asks for the
 * story detail, and onDetailLoaded chains into the first comment page. showDetailList appends each
 * page to detailList, the list the adapter shows. Sending, deleting, praising and reporting go
 * through the presenter and come back as callbacks that edit detailList in place. Keyboard, emoji
 * panel and soft-input mode are kept in step through the one-shot flags pendingEmojiOpen and
 * skipNextEmojiHide. The share button in the title bar plays a guide animation unless a stored
 * preference reads "1".
 */
package com.rensavio.obdario.history.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rensavio.android.sdk.common.CollectionUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetErrorBean
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.bean.ShareBean
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.user.AppSession
import com.rensavio.obdario.commonlibrary.user.YouMengConstant
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.ParseUtils
import com.rensavio.obdario.commonlibrary.view.comment.CommonCommentLayout
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener
import com.obdario.view.LottieImageView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.contract.HistoryDetailView
import com.rensavio.obdario.history.contract.HistoryListPresenter
import com.rensavio.obdario.history.contract.HistoryView
import com.rensavio.obdario.history.helper.LoveHelper
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.ui.adapter.LoveHistoryDetailAdapter
import com.rensavio.obdario.history.view.titlebar.TitleViewLoveStory
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The router path lets ARouter open this screen. The intent carries either a serialized KEY_MODEL
 * poster or a bare KEY_ID string, plus an optional go_back flag. The class implements the
 * detail-view, keyboard-change and emoji-panel callbacks, so it is itself the receiver for all
 * three.
 */
@EventBusEnabled
@Route(path = "/love/LoveHistoryDetailActivity")
class LoveHistoryDetailActivity : BaseLoveHistoryActivity(), HistoryDetailView,
    KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener {

    /**
     * Cached in onCreate and used by openFragment for every emoji fragment transaction.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * The fragment last attached into expressView; openFragment detaches it before attaching the
     * next one.
     */
    private var emojiFragment: Fragment? = null

    /**
     * Assigned only through setPresenter. Every call on it is null-safe, so if it is never set,
     * loading, sending and praising do nothing.
     */
    var presenter: HistoryView? = null
        private set
    var adapter: LoveHistoryDetailAdapter? = null
        private set
    /**
     * Comes from the KEY_MODEL extra, or is built with only the KEY_ID id. onDetailLoaded later
     * fills in userid and to_userid, which the title clicks and the new-comment entity read.
     */
    var posterEntity: LoveHistoryPosterEntity? = null
        private set
    /**
     * Null until onDetailLoaded runs. openShareView copies its fields with safe calls, so an
     * earlier share carries null fields.
     */
    var shareBean: ShareBean? = null
        private set
    /**
     * Offset of the next comment page. It starts at 0 and grows by 15 after each non-empty page. A
     * value of 0 is also how showDetailList recognizes the first page.
     */
    var pageOffset = 0
        private set
    private var commentLayout: CommonCommentLayout? = null
    var sendView: TextView? = null
        private set
    private var historyDetailLayout: RelativeLayout? = null
    var inputEdit: EditText? = null
        private set
    var expressCheckBox: CheckBox? = null
        private set
    var expressView: ExpressView? = null
        private set
    /**
     * Holds how far the text runs past 140 characters as a negative number, and 0 otherwise. For
     * example, 150 characters give -10.
     */
    private var wordsOverLimit = 0
    private var textWatcher: TextWatcher? = null
    /**
     * Set when a comment is sent and cleared by onHistoryLoaded or onCommentFailed. While it is
     * true, further taps on send are ignored.
     */
    private var commentPending = false
    /**
     * When true, the share Lottie animation stops looping and runs only once more. It is set by
     * onDestroy and when the guide preference is already "1".
     */
    private var repeatOnce = false
    /**
     * Keyboard height in pixels. It is seeded from the saved value and refreshed in
     * onKeyboardChange, and it sizes expressView to the keyboard's space.
     */
    private var keyboardHeight = 0
    /**
     * Navigation bar height, measured once on the first keyboard report that needs it.
     */
    private var rootInset = 0
    /**
     * Shared with the adapter, which is built on this same list. Index 0 is the story detail,
     * index 1 the slogan row, and comments follow, newest inserted at index 2.
     */
    private var detailList: MutableList<LoveHistoryDetailEntity> = ArrayList()
    /**
     * Empty means a top-level comment. setReplyTarget sets it, and it is cleared after a
     * successful send or when clearCommentInput finds the input empty.
     */
    private var replyToUserId = ""
    private var replyToNickname = ""
    private var animatorListener: AnimatorListenerAdapter? = null
    /**
     * Set by closeEmojiPanel so that the next syncEmojiPanel(false) hides the panel at once
     * without bringing up the keyboard.
     */
    private var pendingEmojiOpen = false
    /**
     * One-shot flag telling syncEmojiPanel(false) not to restore the emoji button or request the
     * keyboard. It is used when the checkbox is unchecked by code rather than by the user.
     */
    private var skipNextEmojiHide = false
    /**
     * From the go_back extra. When false, onBackPressed first routes to the story list before
     * finishing.
     */
    private var goBackOnExit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_detail)
        openCheckSoftInput = false
        fragmentManager = supportFragmentManager
        // The instance is not stored here; presenter stays null until setPresenter is invoked.
        HistoryListPresenter(this)
        // Absent extras give null. An extra of another type would fail this cast with
        // ClassCastException.
        posterEntity = intent.getSerializableExtra("KEY_MODEL") as LoveHistoryPosterEntity?
        goBackOnExit = intent.getBooleanExtra("go_back", false)
        // With only an id known, the title stays empty until onDetailLoaded calls updateTitleInfo
        // with the loaded entity.
        if (posterEntity == null) {
            posterEntity = LoveHistoryPosterEntity()
            posterEntity!!.id = intent.getStringExtra("KEY_ID")
        } else {
            updateTitleInfo(posterEntity)
        }
        // Registers this activity to receive onKeyboardChange reports.
        KeyBoardChangeWatcher(this).setListener(this)
        // Uses the saved height so the emoji panel can be sized before the keyboard has been shown
        // on this screen.
        keyboardHeight = KeyboardHeightUtils.getKeyboardHeight()
        initTitleBar()
        initCommentLayout()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).g(false)
        // The lambda requests 15 comments starting at pageOffset, the same page size by which
        // showDetailList advances the offset.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).J { presenter?.loadComments(posterEntity?.id, pageOffset, 15) }
        // The adapter holds detailList itself, so every edit below must be followed by a notify
        // call to appear on screen.
        adapter = LoveHistoryDetailAdapter(detailList)
        val viewFooter: View = View.inflate(this, R.layout.love_item_white_space, null)
        adapter!!.addFooterView(viewFooter)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // With change animations off, the notifyItemChanged from a praise redraws the row in place
        // instead of cross-fading it.
        if (findViewById<RecyclerView>(R.id.recyclerView).itemAnimator is SimpleItemAnimator) {
            (findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // Only the detail is requested here. Comments are requested from onDetailLoaded, which
        // places the detail at index 0 before any comment arrives.
        presenter?.loadDetail(posterEntity?.id)
        // Dispatches on the id of the tapped child view. Each branch reads the row at position
        // from the adapter's data.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val id = view.id
            // Tapping a comment makes its author the reply target. Rows without a comment or a
            // user id fall into the empty branch and are ignored.
            if (id == R.id.comments_content || id == R.id.comments_ll) {
                val detailEntity = adapter.data[position] as LoveHistoryDetailEntity
                if (detailEntity.commentEntity == null || detailEntity.commentEntity!!.userid == null) {
                } else setReplyTarget(detailEntity.commentEntity)
            } else if (id == R.id.imageViewVideoCoverPlay || id == R.id.imageViewVideoCover) {
                val detailEntity = adapter.data[position] as LoveHistoryDetailEntity
                // Playback needs at least one picture, whose large image is used as the cover, and
                // a non-empty video_url.
                if (CollectionUtils.isNotEmpty(detailEntity.entity?.pictures)) {
                    val coverUrlPlay = (detailEntity.entity!!.pictures[0] as PhotoBean).large
                    val isAllowDownload = detailEntity.entity!!.allow_download
                    if (StringUtils2.isNotEmpty(detailEntity.entity!!.video_url)) {
                        presenter?.playVideo(detailEntity.entity!!.video_url!!, coverUrlPlay, isAllowDownload)
                    }
                }
            } else if (id == R.id.comments_head) {
                // Opens the commenter's profile, passing a null user id when the row has no
                // comment.
                val detailEntity = adapter.data[position] as LoveHistoryDetailEntity
                val moduleService = LoveHelper.getModuleService()
                moduleService?.openUserInfo(this@LoveHistoryDetailActivity, if (detailEntity.commentEntity == null) null else detailEntity.commentEntity!!.userid, "story", "")
            } else if (id == R.id.itemTvLoveStoryReward) {
                // The reward link's URL travels in the view's tag as a TagUrlModel.
                if (view.tag is TagUrlModel) {
                    val tagUrlModel = view.tag as TagUrlModel
                    if (StringUtils2.isNotEmpty(tagUrlModel.url)) {
                        presenter?.openUrl(tagUrlModel.url!!, this@LoveHistoryDetailActivity)
                    }
                }
            } else if (id == R.id.rl_zan) {
                val historyDetailEntity = adapter.data[position] as LoveHistoryDetailEntity
                // Fast repeated taps are dropped. A comment already marked "1" shows a toast;
                // otherwise the tag view is passed on as an anchor to showCommentMenu.
                if (historyDetailEntity.commentEntity != null && !ClickUtils.isFastClick()) {
                    if ("1" == historyDetailEntity.commentEntity!!.is_praises) {
                        ToastUtils.showToast("你已经赞过了")
                    } else {
                        val tag = view.tag
                        if (tag is View) {
                            showCommentMenu(historyDetailEntity.commentEntity!!, tag)
                        }
                    }
                }
            }
        }
        // A long press on a comment opens a menu of reply, copy, optionally delete, and report.
        adapter?.setOnItemChildLongClickListener { adapter, view, position ->
            val id = view.id
            if (id == R.id.comments_content || id == R.id.comments_ll) {
                val detailEntity = adapter.data[position] as LoveHistoryDetailEntity
                // The story owner may delete any comment, others only their own
                val isMyPost = AppSession.getInstance().userId == this@LoveHistoryDetailActivity.adapter?.fromUserId
                // For example, when the viewer wrote the story, delete is offered on every
                // comment; otherwise it appears only on the viewer's own comments.
                val isMyComment = isMyPost || AppSession.getInstance().userId == detailEntity.commentEntity?.userid
                val findBeans: MutableList<ListDialogBinder.ListDialogBean> = ArrayList<ListDialogBinder.ListDialogBean>()
                findBeans.add(ListDialogBinder.ListDialogBean("回复"))
                findBeans.add(ListDialogBinder.ListDialogBean("复制"))
                if (isMyComment) {
                    findBeans.add(ListDialogBinder.ListDialogBean("删除"))
                }
                findBeans.add(ListDialogBinder.ListDialogBean("举报"))
                val listDialogs: CustomObdarioListDialogs = CustomObdarioListDialogs(this@LoveHistoryDetailActivity)
                listDialogs.setItemClickListener(object : ItemClickListener<ListDialogBinder.ListDialogBean> {
                    override fun OnItemClick(view: View?, bean: ListDialogBinder.ListDialogBean?) {
                        // Picks the action by matching the tapped item's label against the same
                        // literals used to build the menu.
                        val name = StringUtils2.getNotNullString(bean?.name)
                        when (name) {
                            "回复" -> {
                                if (detailEntity.commentEntity == null || detailEntity.commentEntity!!.userid == null) {
                                } else setReplyTarget(detailEntity.commentEntity)
                            }
                            "复制" -> {
                                if (StringUtils2.isNotEmpty(detailEntity.commentEntity?.content)) {
                                    // Copies the comment after EmojiManager parses its content,
                                    // rather than the raw stored text.
                                    val content = EmojiManager.getInstance().parseContent(detailEntity.commentEntity?.content)
                                    DeviceHelper.copyText(this@LoveHistoryDetailActivity, content)
                                }
                            }
                            "删除" -> {
                                // The outcome arrives in onCommentDeleted, which removes the
                                // matching row.
                                presenter?.deleteComment(detailEntity.commentEntity?.id)
                            }
                            "举报" -> {
                                presenter?.reportComment(detailEntity.commentEntity?.userid ?: "", detailEntity.commentEntity?.story_id ?: "", detailEntity.commentEntity?.id ?: "")
                            }
                        }
                    }
                })
                listDialogs.setListData(findBeans)
                listDialogs.show()
            }
            true
        }
        // Any touch on the list clears an empty draft, which also drops its reply target, and
        // closes the emoji panel and the keyboard. Returning false lets the list still scroll.
        findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, er: MotionEvent?): Boolean {
                clearCommentInput()
                closeEmojiPanel()
                return false
            }
        })
    }

    /**
     * The only writer of presenter.
     */
    override fun setPresenter(h1: HistoryView?) {
        presenter = h1
    }

    override fun onDestroy() {
        // Set first so that a share animation still looping stops repeating once this screen goes
        // away.
        repeatOnce = true
        presenter?.release()
        super.onDestroy()
        inputEdit?.removeTextChangedListener(textWatcher)
        presenter?.destroy()
    }

    /**
     * Sets up three share entry points: the static icon, the Lottie container and the Lottie view.
     * The title area and avatars open user profiles, and the method ends by possibly starting the
     * guide animation.
     */
    private fun initTitleBar() {
        val titleBar: TitleViewLoveStory = findViewById(R.id.titleBar)
        titleBar.findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_selector_share)
        titleBar.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        val params = titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams as ViewGroup.MarginLayoutParams
        // Makes the share icon 50dp tall, with 59dp left and 4dp right padding.
        params.height = DensityUtils.dp2px(this, 50)
        titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams = params
        titleBar.findViewById<ImageView>(R.id.iv_right).setPadding(DensityUtils.dp2px(this, 59), 0, DensityUtils.dp2px(this, 4), 0)
        titleBar.findViewById<ImageView>(R.id.iv_right).setOnClickListener { openShareView() }
        // The container opens sharing only while the Lottie view is shown; when it is not, the
        // static icon is visible instead.
        findViewById<RelativeLayout>(R.id.rl_right_lottie).setOnClickListener {
            if (findViewById<LottieImageView>(R.id.iv_right_lottie).visibility == View.VISIBLE) {
                openShareView()
            }
        }
        findViewById<LottieImageView>(R.id.iv_right_lottie).setOnClickListener { openShareView() }
        titleBar.findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        titleBar.findViewById<LinearLayout>(R.id.ll_title).setOnClickListener {
            if (StringUtils2.isNotEmpty(posterEntity?.userid)) {
                val moduleService = LoveHelper.getModuleService()
                moduleService?.openUserInfo(this@LoveHistoryDetailActivity, posterEntity?.userid, "story", "")
            }
        }
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatar).setOnClickListener {
            if (StringUtils2.isNotEmpty(posterEntity?.userid)) {
                val moduleService = LoveHelper.getModuleService()
                moduleService?.openUserInfo(this@LoveHistoryDetailActivity, posterEntity?.userid, "story", "")
            }
        }
        // The second avatar opens the recipient's profile, from to_userid, rather than the
        // poster's.
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatarTo).setOnClickListener {
            if (StringUtils2.isNotEmpty(posterEntity?.to_userid)) {
                val moduleService = LoveHelper.getModuleService()
                moduleService?.openUserInfo(this@LoveHistoryDetailActivity, posterEntity?.to_userid, "story", "")
            }
        }
        playShareGuideAnimation()
    }

    /**
     * A to_userid that is set and not "0" shows two avatars, poster and recipient. Otherwise the
     * title shows the poster's nickname and avatar; for example, to_userid "0" gives the
     * single-user form.
     */
    private fun updateTitleInfo(posterEntity: LoveHistoryPosterEntity?) {
        if (StringUtils2.isNotEmpty(posterEntity?.to_userid) && "0" != posterEntity?.to_userid) {
            val titleBar: TitleViewLoveStory = findViewById(R.id.titleBar)
            titleBar.setAvatars(StringUtils2.getNotNullString(posterEntity!!.avatar), StringUtils2.getNotNullString(posterEntity.to_user_avatar))
        } else {
            val titleBar: TitleViewLoveStory = findViewById(R.id.titleBar)
            titleBar.setUserInfo(StringUtils2.getNotNullString(posterEntity?.nickname), StringUtils2.getNotNullString(posterEntity?.avatar))
        }
    }

    /**
     * Copies the loaded share fields into a ShareEntity and routes to the share view, tagged with
     * fromView "story".
     */
    private fun openShareView() {
        val shareEntity = ShareEntity()
        shareEntity.appid = shareBean?.appid
        shareEntity.body = shareBean?.body
        shareEntity.title = shareBean?.title
        shareEntity.imgurl = shareBean?.imgurl
        shareEntity.url = shareBean?.url
        ARouter.getInstance().build("/app/BlogShareView").withString("fromView", "story").withSerializable("blogEntity", shareEntity).navigation()
    }

    /**
     * Wires up the comment bar: the send button, the text watcher, focus and click handling, and
     * the checkbox that toggles the emoji panel. It ends by attaching the emoji fragment.
     */
    private fun initCommentLayout() {
        historyDetailLayout = findViewById(R.id.rl_history_detail)
        commentLayout = findViewById(R.id.comment_layout)
        commentLayout?.refreshEmojis()
        // The callback's value is reported under the EMOJI_PANEL key through the module service's
        // onYouMengEvent.
        commentLayout?.setCommentCallBack {
            val map: MutableMap<String, Any> = HashMap()
            map[YouMengConstant.EMOJI_PANEL] = it
            LoveHelper.getModuleService()?.onYouMengEvent(YouMengConstant.EMOJI_PANEL_EVENT, map)
        }
        sendView = commentLayout?.textSend
        sendView?.setVisibility(View.VISIBLE)
        inputEdit = commentLayout?.getEditText()
        expressCheckBox = commentLayout?.getExpressCheckBox()
        expressView = findViewById(R.id.expressView)
        // Swallow clicks so they do not reach the views underneath
        expressView?.setOnClickListener { }
        commentLayout?.setOnClickListener { }
        // Starts in keyboard mode; checking the box switches to the emoji panel.
        expressCheckBox!!.isChecked = false
        expressCheckBox!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Switching to emoji mode clears the skip flag and shows the panel.
                // resetInputState then hides the keyboard under ADJUST_NOTHING, so the window does
                // not resize while the keyboard leaves.
                if (isChecked) {
                    skipNextEmojiHide = false
                    syncEmojiPanel(true)
                    resetInputState()
                } else {
                    syncEmojiPanel(false)
                }
            }
        })
        inputEdit!!.hint = "送出你的祝福"
        // Created once and reused; onDestroy removes it from the input.
        if (textWatcher == null) {
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Whitespace-only input leaves send visible and skips filtering and counting.
                    val trim = s?.toString()?.trim()
                    if (StringUtils2.isEmpty(trim)) {
                        sendView!!.visibility = View.VISIBLE
                        return
                    }
                    // Replacing the text re-enters afterTextChanged, which then sees the filtered
                    // text. The cursor is moved to the end of the new text.
                    if (EmojiManager.getInstance().needFilter(trim)) {
                        val check = EmojiManager.getInstance().filter(trim)
                        inputEdit!!.setText(check)
                        inputEdit!!.setSelection(check!!.length)
                    } else {
                        // Otherwise emoji rendering is applied and the length is checked against
                        // 140; for example, 150 characters give wordsOverLimit -10.
                        DeviceHelper.applyEmoji(inputEdit, 0f)
                        if (s != null && s.length > 0) {
                            val len = s.length
                            sendView!!.visibility = View.VISIBLE
                            wordsOverLimit = if (len > 140) {
                                140 - len
                            } else {
                                0
                            }
                        } else {
                            sendView!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        inputEdit!!.addTextChangedListener(textWatcher)
        // Focus and click both return from emoji mode to typing. Unchecking the box runs
        // syncEmojiPanel(false), which asks for the keyboard; if the box is already unchecked, the
        // keyboard is requested directly.
        inputEdit?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    if (expressCheckBox!!.isChecked) {
                        expressCheckBox!!.isChecked = false
                    } else {
                        updateKeyboardState(false)
                    }
                }
            }
        })
        inputEdit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (expressCheckBox!!.isChecked) {
                    expressCheckBox!!.isChecked = false
                } else {
                    updateKeyboardState(false)
                }
            }
        })
        sendView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Empty input shows a toast. A send already in flight is ignored. Otherwise the
                // trimmed text is parsed for emoji and sent with replyToUserId, which is "" for a
                // top-level comment, and the result returns through onHistoryLoaded or
                // onCommentFailed.
                val input = inputEdit!!.text.toString()
                val trim = input.trim()
                if (StringUtils2.isEmpty(trim)) {
                    ToastUtils.showToast("请输入评论")
                    return
                }
                if (commentPending) {
                    return
                }
                commentPending = true
                val content = EmojiManager.getInstance().parseContent(trim)
                presenter?.sendComment(posterEntity?.id, content, replyToUserId)
            }
        })
        // Attaches the emoji fragment up front so expressView already holds it before the panel is
        // first opened.
        openFragment(EmojiFragment::class.java)
    }

    /**
     * Opening hides the comment bar's emoji button and shows expressView at keyboard height plus
     * the emoji bar height; for example, 800 plus 120 gives 920 pixels. It then reattaches the
     * fragment and posts EVENT_CODE_0078.
     */
    private fun syncEmojiPanel(boolean: Boolean) {
        if (boolean) {
            commentLayout?.updateEmojiVisibility(false)
            expressView?.visibility = View.VISIBLE
            if (keyboardHeight > 0) {
                val layoutParams = expressView?.layoutParams
                layoutParams?.height = keyboardHeight + commentLayout!!.getEmojiHeight()
            }
            openFragment(EmojiFragment::class.java)
            EventBus2.getInstance().sendEvent(EventMessage<Any>("EVENT_CODE_0078"))
        } else {
            // Closing shrinks the panel back to the keyboard's height, then takes one of three
            // paths depending on the flags.
            if (keyboardHeight > 0) {
                val layoutParams = expressView?.layoutParams
                layoutParams?.height = keyboardHeight
            }
            // After closeEmojiPanel, the panel is removed at once and nothing asks for the
            // keyboard. Both one-shot flags are cleared here.
            if (pendingEmojiOpen) {
                pendingEmojiOpen = false
                skipNextEmojiHide = false
                expressView?.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } else {
                // INVISIBLE keeps the panel's space while the keyboard rises. Unless the skip flag
                // was set, the emoji button returns and the keyboard is requested, and the skip
                // flag is consumed either way.
                expressView?.visibility = View.INVISIBLE
                if (!skipNextEmojiHide) {
                    commentLayout!!.updateEmojiVisibility(true)
                    updateKeyboardState(true)
                } else {
                    skipNextEmojiHide = false
                }
                // After 200 ms the reserved space is dropped and the window goes back to resizing
                // for the keyboard.
                expressView?.postDelayed({
                    expressView?.visibility = View.GONE
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }, 200)
            }
        }
    }

    /**
     * Always asks for the keyboard. With false, it first removes the panel and restores
     * ADJUST_RESIZE so the layout makes room for the keyboard.
     */
    private fun updateKeyboardState(boolean: Boolean) {
        if (!boolean) {
            expressView?.visibility = View.GONE
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        showInputMethod(this, inputEdit)
    }

    /**
     * Switches to ADJUST_NOTHING before hiding the keyboard, so the layout does not jump as the
     * keyboard goes away.
     */
    private fun resetInputState() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        hideInputMethod(this, inputEdit)
    }

    /**
     * If the panel is open, both flags are set so the resulting syncEmojiPanel(false) hides it
     * immediately and clears them. The keyboard is hidden in every case.
     */
    private fun closeEmojiPanel() {
        if (expressCheckBox != null && expressCheckBox!!.isChecked) {
            skipNextEmojiHide = true
            pendingEmojiOpen = true
            expressCheckBox!!.isChecked = false
        }
        resetInputState()
    }

    override fun onKeyboardChange(isShow: Boolean, height: Int) {
        // Subtract the navigation bar height from the reported keyboard height when one is shown
        if (height > 0 && BarHeightUtils.hasNavigationBar(this@LoveHistoryDetailActivity)) {
            // Measured only once; later reports reuse the stored value.
            if (rootInset == 0) {
                rootInset = BarHeightUtils.getNavigationBarHeight(getRootView())
            }
            // For example, a reported 900 with a 120 bar gives 780. A result of zero or less keeps
            // the previous height.
            if (height - rootInset > 0) {
                keyboardHeight = height - rootInset
            }
        } else if (height > 0) {
            keyboardHeight = height
        }
        // Only positive heights are saved, so a report of 0 never overwrites the stored height.
        if (keyboardHeight > 0) {
            KeyboardHeightUtils.saveKeyboardHeight(keyboardHeight)
        }
        if (isShow) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            commentLayout!!.visibility = View.VISIBLE
            // The box is unchecked with the skip flag set, so syncEmojiPanel(false) does not
            // request the keyboard that is already showing.
            if (expressCheckBox != null && expressCheckBox!!.isChecked) {
                skipNextEmojiHide = true
                expressCheckBox!!.isChecked = false
            }
            commentLayout!!.updateEmojiVisibility(true)
            if (keyboardHeight > 0) {
                val layoutParams = expressView?.layoutParams
                layoutParams?.height = keyboardHeight + commentLayout!!.getEmojiHeight()
            }
            expressView?.visibility = View.GONE
        } else {
            commentLayout!!.updateEmojiVisibility(false)
            clearCommentInput()
        }
    }

    /**
     * A true flag deletes one character from the input. A false flag inserts the emoji's parsed
     * text at the cursor.
     */
    override fun onPanelAction(opened: Boolean, ai: RensaVioEmojiData?) {
        if (opened) {
            InputMethodUtils.deleteChar(inputEdit)
        } else {
            inputEdit?.let {
                val selectionStart = it.selectionStart
                inputEdit?.text?.insert(selectionStart, ParseUtils.parseEmoji(ai?.formatContent))
            }
        }
    }

    /**
     * Stores the target's id and nickname and sets a hint such as "回复@abc:" for nickname abc. The
     * keyboard is requested 200 ms later.
     */
    private fun setReplyTarget(comment: LoveHistoryCommentEntity?) {
        replyToUserId = comment?.userid ?: ""
        replyToNickname = comment?.nickname ?: ""
        val hintText = "回复@$replyToNickname:"
        inputEdit?.let {
            it.hint = hintText
            it.postDelayed({ updateKeyboardState(false) }, 200)
        }
    }

    /**
     * Detaches the previous fragment, then reattaches the one found under the class-name tag or
     * adds a new one into expressView. The EmojiFragment gets KEY_OPEN_EXPRESS false.
     */
    private fun openFragment(fragmentClass: Class<out Fragment>) {
        var ft: FragmentTransaction? = null
        fragmentManager?.let { ft = it.beginTransaction() }
        if (emojiFragment != null) {
            ft?.detach(emojiFragment!!)
        }
        var fragment = fragmentManager?.findFragmentByTag(fragmentClass.name)
        if (fragment == null) {
            fragment = Fragment.instantiate(this, fragmentClass.name)
            ft?.add(R.id.expressView, fragment, fragmentClass.name)
        } else {
            ft?.attach(fragment)
        }
        if (EmojiFragment::class.java == fragmentClass) {
            val args = Bundle()
            args.putBoolean("KEY_OPEN_EXPRESS", false)
            fragment.arguments = args
        }
        // commitAllowingStateLoss does not throw after state is saved. executePendingTransactions
        // applies the change before emojiFragment is updated.
        ft?.commitAllowingStateLoss()
        fragmentManager?.executePendingTransactions()
        emojiFragment = fragment
    }

    /**
     * Only a blank draft is reset, restoring the default hint and dropping the reply target. A
     * non-empty draft keeps its text and target.
     */
    fun clearCommentInput() {
        val input = inputEdit?.text.toString()
        if (StringUtils2.isEmpty(input.trim())) {
            inputEdit?.hint = "送出你的祝福"
            inputEdit?.setText("")
            replyToUserId = ""
            replyToNickname = ""
        }
    }

    /**
     * The poster ids and owner id set here are what the title clicks and the long-press delete
     * check rely on. The detail becomes the first list item, and only then is the first comment
     * page requested.
     */
    override fun onDetailLoaded(detail: LoveHistoryDetailEntity) {
        shareBean = detail.shareBean
        posterEntity?.userid = detail.entity?.userid
        posterEntity?.to_userid = detail.entity?.to_userid
        adapter?.fromUserId = detail.entity?.userid
        adapter?.lockDown = detail.entity?.allow_download
        updateTitleInfo(detail.entity)
        detailList.add(detail)
        presenter?.loadComments(posterEntity?.id, pageOffset, 15)
    }

    /**
     * On the first page a slogan row of itemTypes 3 goes right after the detail. For example, a
     * first page of 15 comments leaves 17 items and pageOffset 15. An empty page leaves the offset
     * unchanged.
     */
    override fun showDetailList(result: List<LoveHistoryDetailEntity>, slogan: String?) {
        if (pageOffset == 0) {
            val emptyEntity = LoveHistoryDetailEntity()
            emptyEntity.slogan = slogan
            emptyEntity.itemTypes = 3
            detailList.add(emptyEntity)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).x()
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).s()
        }
        if (CollectionUtils.isNotEmpty(result)) {
            detailList.addAll(result)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).G(true)
            pageOffset += 15
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).G(false)
        }
        adapter?.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * Runs after a comment is sent. With fewer than two items the detail and slogan rows are
     * missing, so only the pending flag is cleared.
     */
    override fun onHistoryLoaded(result: LoveHistoryResult?) {
        if (detailList.size < 2) {
            commentPending = false
            return
        }
        val detailEntity = LoveHistoryDetailEntity()
        detailEntity.itemTypes = 2
        val commentEntity = LoveHistoryCommentEntity()
        val userInfo = presenter?.getUserInfo()
        commentEntity.id = result?.comment_id
        commentEntity.role_tips = result?.role_tips
        commentEntity.role_tips_color = result?.role_tips_color
        commentEntity.role_tips_bg = result?.role_tips_bg
        commentEntity.nickname = userInfo?.nickname
        commentEntity.avatar = userInfo?.avatar
        // The text is read from the input before it is cleared below, so this order must stay.
        commentEntity.content = inputEdit?.text.toString().trim()
        commentEntity.userid = userInfo?.userid
        commentEntity.dateline = "刚刚"
        commentEntity.replyto_userid = replyToUserId
        commentEntity.replyto_nickname = replyToNickname
        commentEntity.story_id = posterEntity?.id
        commentEntity.story_userid = posterEntity?.userid
        detailEntity.commentEntity = commentEntity
        // Insert the new comment right after the detail and slogan items
        detailList.add(2, detailEntity)
        adapter?.notifyItemInserted(2)
        inputEdit?.setText("")
        replyToUserId = ""
        replyToNickname = ""
        // The input is now empty, so this restores the default hint.
        clearCommentInput()
        closeEmojiPanel()
        // Posts EVENT_CODE_0030 with the story id, and only then allows the next send.
        val event = EventMessage<Any>("EVENT_CODE_0030", posterEntity?.id)
        EventBus2.getInstance().sendEvent(event)
        commentPending = false
    }

    /**
     * Removes the first row whose comment id matches, then redraws the list and shows the server's
     * message. A blank comment id changes nothing.
     */
    override fun onCommentDeleted(storyCommentDeleteResult: StoryCommentDeleteResult?) {
        if (ListUtils.isNotEmpty(storyCommentDeleteResult) && ListUtils.isNotEmpty(detailList)) {
            if (!StringUtils2.isBlank(storyCommentDeleteResult?.comment_id)) {
                for (detailEntity in detailList) {
                    if (storyCommentDeleteResult?.comment_id == detailEntity.commentEntity?.id) {
                        // Breaking right after the removal stops the for-each loop before its
                        // iterator would throw ConcurrentModificationException.
                        detailList.remove(detailEntity)
                        break
                    }
                }
                adapter?.notifyDataSetChanged()
                ToastUtils.showMessage(storyCommentDeleteResult?.content)
            }
        }
    }

    override fun onCommentFailed(error: NetErrorBean?) {
        // Clearing the flag lets the user tap send again after a failure.
        commentPending = false
        handleErrorAction(error)
    }

    /**
     * Marks comment cId as praised and adds one to praises_sum: empty or "0" becomes "1", and "7"
     * becomes "8". A non-numeric count throws, which the empty catch swallows, leaving is_praises
     * at "1" and no row redrawn. Only the last matching row is notified.
     */
    override fun onDetailError(cId: String) {
        if (detailList.size < 2) {
            return
        }
        try {
            var needNotify = -1
            for (i2 in detailList.indices) {
                val entity = detailList[i2].commentEntity
                if (entity != null && cId == entity.id) {
                    entity.is_praises = "1"
                    if (StringUtils2.isEmpty(entity.praises_sum) || "0" == entity.praises_sum) {
                        entity.praises_sum = "1"
                    } else {
                        var greet_sum = entity.praises_sum?.toInt() ?: 0
                        entity.praises_sum = (++greet_sum).toString()
                    }
                    needNotify = i2
                }
            }
            if (needNotify != -1) {
                adapter?.notifyItemChanged(needNotify)
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventMessage<Any>?) {
        super.onMessageEvent(event)
        Logger.log(TAG, "CODE==" + event?.code)
        // EVENT_CODE_0054 replays the share guide animation. EVENT_CODE_0055 with Int data moves
        // the adapter banner to data plus one; for example, 2 selects page 3.
        when (event?.code) {
            "EVENT_CODE_0054" -> {
                playShareGuideAnimation()
            }
            "EVENT_CODE_0055" -> {
                if (event?.data is Int) {
                    val i = (event?.data as Int) + 1
                    adapter?.getBanner()?.viewPager?.currentItem = i
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        adapter?.getBanner()?.K()
    }

    /**
     * The stored value defaults to "0", so the guide plays until the preference becomes "1". In
     * the other branch no animation is started; only repeatOnce is set.
     */
    private fun playShareGuideAnimation() {
        if (!"1".equals(PreferenceManager2.getInstance().getString("common_key_love_story_share", "0"))) {
            playLottieAnimation("share4red.json")
        } else {
            repeatOnce = true
        }
    }

    /**
     * Swaps the static share icon for a 32dp Lottie view. The animation loops forever, a
     * repeatCount of -1, unless repeatOnce is already set, in which case it repeats once.
     */
    private fun playLottieAnimation(animation: String) {
        Logger.logModule(TAG, "动画", "playAnimation :$animation")
        findViewById<TitleViewLoveStory>(R.id.titleBar).findViewById<ImageView>(R.id.iv_right).visibility = View.INVISIBLE
        val layoutParams = findViewById<LottieImageView>(R.id.iv_right_lottie).layoutParams
        layoutParams.width = DensityUtils.dp2px(this, 32)
        layoutParams.height = DensityUtils.dp2px(this, 32)
        findViewById<LottieImageView>(R.id.iv_right_lottie).layoutParams = layoutParams
        findViewById<LottieImageView>(R.id.iv_right_lottie).visibility = View.VISIBLE
        findViewById<LottieImageView>(R.id.iv_right_lottie).setAnimation(animation)
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.iv_right_lottie)
        if (repeatOnce) {
            lottieAnimationView.repeatCount = 1
        } else {
            lottieAnimationView.repeatCount = -1
        }
        findViewById<LottieImageView>(R.id.iv_right_lottie).f()
        // The listener is created once and reused on every replay.
        if (animatorListener == null) {
            animatorListener = object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    Logger.logModule(TAG, "动画", "onAnimationStart ")
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    Logger.logModule(TAG, "动画", "onAnimationCancel ")
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    findViewById<LottieImageView>(R.id.iv_right_lottie).p(animatorListener)
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    super.onAnimationRepeat(animation)
                    // Once the guide is no longer needed, finish with a single short run from 80%
                    if (repeatOnce) {
                        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.iv_right_lottie)
                        lottieAnimationView.repeatCount = 1
                        findViewById<LottieImageView>(R.id.iv_right_lottie).f()
                        findViewById<LottieAnimationView>(R.id.iv_right_lottie).progress = 0.8f
                    }
                }
            }
        }
        findViewById<LottieImageView>(R.id.iv_right_lottie).d(animatorListener)
        findViewById<LottieImageView>(R.id.iv_right_lottie).setMaxProgress(1f)
        findViewById<LottieImageView>(R.id.iv_right_lottie).o()
    }

    /**
     * Sends a praise request with the comment id, the story id, the tapped anchor view and the
     * detail container. Nothing is sent until both the container and the presenter exist.
     */
    private fun showCommentMenu(subCommentEntity: LoveHistoryCommentEntity, detailEntity: View) {
        if (historyDetailLayout != null && presenter != null) {
            presenter?.praiseComment(subCommentEntity.id ?: "", subCommentEntity.story_id ?: "", detailEntity, historyDetailLayout!!)
        }
    }

    /**
     * Unless go_back was passed, the story list is opened first. The activity finishes in both
     * cases.
     */
    override fun onBackPressed() {
        if (!goBackOnExit) {
            ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation()
        }
        finish()
    }
}
