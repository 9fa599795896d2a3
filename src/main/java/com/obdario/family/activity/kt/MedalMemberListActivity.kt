/*
 * Shows a room's or family's members split into tabs and lets the user pick one member through the
 * tabs or a nickname search. On start, initData binds any JSON cached for the room and then asks
 * the presenter for fresh data. onGiftUsers binds that result and writes it back to the cache.
 * bindMedalData builds a new pager adapter with one fragment per type and fills allMembers, which
 * the search watcher filters. selectedMember is shared by the search list and every fragment; the
 * confirm button passes it to the presenter.
 */
package com.obdario.family.activity.kt

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.rensavio.android.data.db.dao.AppCacheDao
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.R
import com.obdario.chat.floating.ChatMessageManager
import com.obdario.common.util.KeyboardUtils
import com.obdario.common.util.SimpleTextWatcher
import com.obdario.family.adapter.binder.GiftMemberBinder
import com.obdario.family.entity.GiftUsersBean
import com.obdario.family.entity.GiftUsersMember
import com.obdario.family.fragment.kt.MedalMemberListFragment
import com.obdario.family.contract.FamilyPresenter
import com.obdario.family.contract.FamilyView
import com.obdario.family.contract.GiftUsersView
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.GetMedalListNewActivity
import com.obdario.view.pager.BaseFragmentPagerAdapter
import com.obdario.keyboard.SoftKeyboardWatcher
import kotlinx.android.synthetic.main.activity_medal_member_list.*
import me.drakeet.multitype.MultiTypeAdapter

class MedalMemberListActivity : BaseObdaRioActivity(),MedalMemberListFragment.MedalMemberListener ,View.OnClickListener , GiftUsersView {
    // 搜索相关
    var searchAdapter: MultiTypeAdapter? = null
    /**
     * Chosen member, shared by the search list and all tab fragments; matches are found with ==,
     * so equals decides which rows show as selected.
     */
    var selectedMember: GiftUsersMember? = null

    // 成员数据
    var pagerAdapter: GiftMemberListPagerAdapter? = null
    private val jsonParser = GsonParser()
    private var presenter: FamilyView? = null
    /**
     * Every member of the boy, girl and visitor lists, rebuilt on each bind and used only as the
     * search source; a member present in two lists appears twice.
     */
    val allMembers = ArrayList<GiftUsersMember>()
    val searchResults = ArrayList<GiftUsersMember>()

    /**
     * Zero while the soft keyboard is hidden; dispatchTouchEvent only hides the keyboard when this
     * is above zero.
     */
    var keyboardHeight = 0

    // 当前页面状态
    private var currentTypeKey: String? = ""
    /**
     * A value of -1 means no page has been recorded yet; otherwise it holds the page to restore
     * when data is bound again.
     */
    var currentPage = -1

    // 传入参数
    private var roomId: String = ""
    private var medalId: String = ""
    /**
     * Either "family" or "room", taken from the launch intent in onCreate and passed to the
     * presenter request.
     */
    private var createType: String = ""

    /**
     * Medal 类型常量（静态定义）
     */
    class MedalTypeKeys {
        companion object {
            const val searchKey = "search"
            const val boyKey = "boy"
            const val girlKey = "girl"
            const val visitorKey = "visitor"
        }
    }

    /**
     * 礼物成员 ViewPager 适配器
     */
    public class GiftMemberListPagerAdapter(activity: FragmentActivity?) : BaseFragmentPagerAdapter<CustomTabItem>(activity) {
        val tabItems = ArrayList<CustomTabItem>()
        val fragments = ArrayList<MedalMemberListFragment>()

        /**
         * Gives each page the id of its fragment instance, because a Fragment's hashCode is
         * identity based. Positions past the fragment list fall back to the base id.
         */
        override fun getItemId(position: Int): Long {
            return if (fragments.size > position) {
                fragments[position].hashCode().toLong()
            } else {
                super.getItemId(position)
            }
        }

        /**
         * Returns the fragment built in bindMedalData instead of creating one, so fragments must
         * be filled before the adapter is attached.
         */
        override fun createFragment(pos: Int, item: CustomTabItem?): Fragment {

            return fragments[pos]
        }

        override fun getPageTitle(pos: Int, item: CustomTabItem?): CharSequence {
            return item?.title ?: ""
        }
    }

    /**
     * 初始化搜索监听
     */
    private fun setupSearchWatcher() {

        // Runs on every edit, rebuilding the results from scratch. Text that is not empty swaps
        // the tabs for the search list.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                searchResults.clear()

                if ((s?.length ?: 0) > 0) {
                    // 显示搜索结果
                    recyclerView_search.visibility = View.VISIBLE
                    setTabAndPagerVisibility(View.GONE)
                    iv_clear.visibility = View.VISIBLE

                    // 过滤数据
                    for (member in this@MedalMemberListActivity.allMembers) {
                        // A case-sensitive substring match: "Ann" matches "Anna" but not "anna".
                        // Members with a null nickname never match.
                        val containString = member.nickname?.contains(s?.toString() ?: "")==true
                        if (containString==true) {
                            // Marks the match as selected when it equals the current selection, so
                            // the search rows reflect picks made in the tabs.
                            member.isSelected = this@MedalMemberListActivity.selectedMember == member
                            searchResults.add(member)
                        }
                    }
                } else {
                    // 隐藏搜索结果
                    iv_clear.visibility = View.GONE
                    recyclerView_search.visibility = View.GONE
                    setTabAndPagerVisibility(View.VISIBLE)
                }

                updateSearchCount(searchResults.size)
                searchAdapter?.notifyDataSetChanged()

                // 显示空状态
                if (searchResults.size <= 0 && ((s?.length ?: 0) > 0)) {
                    iv_empty.visibility = View.VISIBLE
                    tv_empty.visibility = View.VISIBLE
                } else {
                    iv_empty.visibility = View.GONE
                    tv_empty.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 解析 Medal 用户数据
     */
    private fun parseMedalUsers(json: String) {
        // A cache miss arrives here as "", so nothing is bound and the screen waits for the
        // network result.
        if (!StringUtils2.isEmpty(json)) {
            bindMedalData(jsonParser.parse(json, GiftUsersBean::class.java))
        }
    }

    /**
     * 绑定 Medal 数据到 UI
     */
    private fun bindMedalData(bean: GiftUsersBean?) {
        // 构建 Tab 列表
        if (ListUtils.isNotEmpty(bean?.type)) {
            // Each bind makes a new adapter with new fragments, replacing the previous pages.
            // Fragments are filled with the same member objects as allMembers, so isSelected
            // changes are seen in both places.
            pagerAdapter = GiftMemberListPagerAdapter(this)
            pagerAdapter!!.tabItems.clear()
            allMembers.clear()

            bean?.type?.forEachIndexed { _, typeItem ->
                val tabItem = CustomTabItem(typeItem.name, typeItem.key)
                pagerAdapter?.tabItems?.add(tabItem)

                val fragment = MedalMemberListFragment()
                fragment.listener = this
                fragment.targetKey = typeItem.key
                fragment.members.clear()

                // A type key other than boy, girl or visitor still gets a tab, but its fragment
                // stays empty and adds nothing to search.
                when (typeItem.key) {
                    MedalTypeKeys.boyKey -> {
                        bean?.data?.boy?.let {
                            fragment.members.addAll(it)
                            allMembers.addAll(it)
                        }
                    }
                    MedalTypeKeys.girlKey -> {
                        bean?.data?.girl?.let {
                            fragment.members.addAll(it)
                            allMembers.addAll(it)
                        }
                    }
                    MedalTypeKeys.visitorKey -> {
                        bean?.data?.visitor?.let {
                            fragment.members.addAll(it)
                            allMembers.addAll(it)
                        }
                    }
                }

                pagerAdapter?.fragments?.add(fragment)
            }

            pagerAdapter?.let { adapter ->
                adapter.setTypeList(adapter.tabItems)

                viewPager.adapter = adapter

                rensavioTabLayout.setupWithViewPager(viewPager)
                rensavioTabLayout.setTabsWithMargin(adapter.tabItems, 1)
                // Keeps every page alive, so the selection refresh in onGiftMemberClick reaches
                // each fragment's adapter.
                viewPager.offscreenPageLimit = adapter.fragments.size

                // Guards against a current item past the new fragment count.
                if (adapter.fragments.size > viewPager.currentItem) {
                    currentTypeKey = adapter.fragments[viewPager.currentItem].targetKey
                }

                // Example: the cached bind runs with currentPage -1 and records page 0. The user
                // swipes to page 2, and the network bind then restores page 2 on the new adapter.
                if (currentPage < 0) {
                    currentPage = viewPager.currentItem
                } else {
                    viewPager.currentItem = currentPage
                }
            }
        }

        // Falls back to the default title and hint when the bean omits them. This replaces the
        // familyMode hint set in initView.
        commonTitleView.tv_title.text = bean?.page_title ?: "选择点亮对象"
        et_search.hint = bean?.search_default_text ?: "输入家族成员昵称"
    }

    /**
     * 设置 Tab 和 ViewPager 可见性
     */
    private fun setTabAndPagerVisibility(visibility: Int) {
        rensavioTabLayout.visibility = visibility
        viewPager.visibility = visibility

    }

    /**
     * 初始化搜索结果 RecyclerView
     */
    private fun setupSearchRecycler() {
        (recyclerView_search?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The adapter below wraps searchResults directly, so the watcher only has to change that
        // list and call notifyDataSetChanged.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView_search?.layoutManager = layoutManager

        searchAdapter = MultiTypeAdapter(searchResults)
        val binder = GiftMemberBinder()

        // Stores the pick, redraws the search list, then routes through onGiftMemberClick with
        // searchKey so the tab fragments mark the same member.
        binder.setOnItemClickListener(object : BaseItemBinder.ItemClickListener<GiftUsersMember> {
            override fun OnItemClick(view: View?, item: GiftUsersMember?) {
                selectedMember = item
                searchAdapter?.notifyDataSetChanged()
                onGiftMemberClick(MedalTypeKeys.searchKey, item)
            }
        })

        searchAdapter?.register(GiftUsersMember::class.java, binder)
        recyclerView_search?.adapter = searchAdapter
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // One cache entry per room; for example, roomId "123" gives "KEY_MEDAL_USERS_123".
        val cacheKey = "KEY_MEDAL_USERS_${StringUtils2.nullToEmpty(roomId)}"
        val json = AppCacheDao.getInstance().getJsonByKey(cacheKey)

        parseMedalUsers(json ?: "")
        // Runs after the cached bind, so cached data shows first and the presenter result rebinds
        // over it.
        presenter?.loadGiftUsers(roomId, createType, "group_light_medal")
    }

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener {
            finish()
        }
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "选择点亮对象"
        commonTitleView.iv_left.setImageResource(R.mipmap.icon_titlebar_back)
        commonTitleView.iv_left.setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // 隐藏搜索相关空状态
        iv_empty.visibility = View.GONE
        tv_empty.visibility = View.GONE

        // 清除按钮点击事件
        iv_clear.setOnClickListener {
            // Clearing the text fires the search watcher, which hides the search list and shows
            // the tabs again. The fragments are then redrawn so a pick made during search appears
            // there.
            et_search.setText("")

            pagerAdapter?.fragments?.forEachIndexed { _, fragment ->
                fragment.adapter?.notifyDataSetChanged()
            }
        }

        setupSearchWatcher()



        // Confirming needs a selection; without one only a toast is shown.
        cl_ensure.setOnClickListener {
            if(selectedMember==null){
                ToastUtils.show("请选择点亮对象")
            }else{
                presenter?.removeGiftUser(selectedMember)
            }
        }

        setupSearchRecycler()

        // ViewPager 页面切换监听
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Records the page that bindMedalData restores after a rebind.
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 键盘监听
        SoftKeyboardWatcher.register(this, object : SoftKeyboardWatcher.KeyboardListener {
            override fun onKeyboardHidden(keyboardHeight: Int) {
                this@MedalMemberListActivity.keyboardHeight = 0
            }

            override fun onKeyboardShown(keyboardHeight: Int) {
                this@MedalMemberListActivity.keyboardHeight = keyboardHeight
            }
        })

        // 设置搜索提示
        if (ChatMessageManager.familyMode == 1) {
            et_search.hint = "输入用户昵称"
        } else {
            et_search.hint = "输入家族成员昵称"
        }
    }

    override fun setPresenter(presenter: FamilyView?) {
        // The only place presenter is assigned; until then the presenter calls in this class are
        // skipped.
        this.presenter = presenter
    }

    override fun onFailure(netResult: NetResult?) {
    }

    /**
     * Binds first, then saves the serialized bean under the room's key, so the next launch can
     * show it before the network answers.
     */
    override fun onGiftUsers(giftUsersBean: GiftUsersBean?) {
        bindMedalData(giftUsersBean)

        // 更新缓存
        val cacheKey = "KEY_MEDAL_USERS_${StringUtils2.nullToEmpty(roomId)}"
        AppCacheDao.getInstance().saveJson(cacheKey, jsonParser.toJsonString(giftUsersBean))
    }

    /**
     * 分发触摸事件（处理键盘收起）
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch-down anywhere closes the open keyboard; the event is still dispatched normally
        // afterwards.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (keyboardHeight > 0) {
                    KeyboardUtils.hideKeyboard(this, et_search)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onLazyVisible(fragmentTag: String?) {
    }

    override fun onSetupDone(fragmentTag: String?) {
    }

    /**
     * Opens the medal list for the tapped member, always passing userid, room id and medal id.
     */
    override fun onGiftUserMember(giftMemberBean: GiftUsersMember?) {
        val userName = giftMemberBean?.nickname
        val userAvatar = giftMemberBean?.avatar

        val intent = Intent(this, GetMedalListNewActivity::class.java)
        intent.putExtra("userid", giftMemberBean?.userid)

        // The name extras and the avatar are added only when the nickname is not empty.
        if (StringUtils2.isNotEmpty(userName)) {
            intent.putExtra("KEY_SHOWNAME", userName)
            intent.putExtra("KEY_SHOWNICKNAME", userName)
            intent.putExtra("KEY_SHOWHEADER", userAvatar)
        }

        intent.putExtra("KEY_MEDAL_ROOMID", roomId)
        // medalId is never null, so this extra is always added, possibly as "".
        medalId?.let {
            intent.putExtra("KEY_MEDAL_ID_TAG", it)
        }

        startActivity(intent)
    }

    override fun onClick(v: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Steps must run in this order: views exist after setContentView, the presenter is built
        // before initData uses it, and roomId and createType are read before initData needs them.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medal_member_list)

        // 初始化 Presenter
        FamilyPresenter(this)

        // 获取传入参数
        roomId = intent.getStringExtra("KEY_ROOM_ID") ?: ""
        medalId = intent.getStringExtra("KEY_MEDAL_ID") ?: ""
        val type = intent.getIntExtra("key_create_type", 0)
        // A type of 0, which is also the default when the extra is absent, means "family"; any
        // other value means "room".
        createType = if (type == 0) "family" else "room"

        // 初始化 UI
        initTitle()
        initView()
        initData()

        ViewHelper.getInstance().bindRootView(cl_all)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }

    /**
     * 礼物成员点击回调
     */
    override fun onGiftMemberClick(fragmentTag: String?, giftMemberBean: GiftUsersMember?) {
        // Marks exactly the members equal to the new pick in every fragment and clears all others,
        // so one selection holds across tabs. A member listed in two tabs is marked in both.
        selectedMember = giftMemberBean

        // 更新所有 Fragment 的选中状态
        pagerAdapter?.fragments?.forEachIndexed { _, fragment ->
            fragment.members.forEach { it.isSelected = (it == selectedMember) }
            fragment.adapter?.notifyDataSetChanged()
        }
    }

    fun updateSearchCount(count: Int) {
    }
}
