/*
 * Lets the user pick gift recipients from tabbed lists of room members, then sends the picked
 * members out as an event and closes. At start it reads the room id, the preselected user ids and
 * a multi-gift flag from the intent. It shows any cached member JSON for the room at once, then
 * asks the presenter for fresh data; each reply rebuilds the tabs and overwrites the cache. Each
 * tab is a GiftMemberListFragment keyed by a type key, and its selectedMembers list is the
 * selection state that item clicks, the select-all rows and search all edit. Typing in the search
 * box hides the tabs and shows one flat list of matching members drawn from every tab.
 */
package com.obdario.family.activity.kt

import android.os.Bundle
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.rensavio.android.data.db.dao.AppCacheDao
import com.misalia.StringUtils2
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.luck.picture.lib.R as PictureR
import com.obdario.R
import com.obdario.chat.floating.ChatMessageManager
import com.obdario.common.util.KeyboardUtils
import com.obdario.common.util.SimpleTextWatcher
import com.obdario.common.util.StringUtil2
import com.obdario.family.adapter.binder.GiftMemberBinder
import com.obdario.family.contract.FamilyPresenter
import com.obdario.family.contract.FamilyView
import com.obdario.family.contract.GiftUsersView
import com.obdario.family.entity.GiftUsersBean
import com.obdario.family.entity.GiftUsersMember
import com.obdario.family.fragment.kt.GiftMemberListFragment
import com.obdario.keyboard.SoftKeyboardWatcher
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.pager.BaseFragmentPagerAdapter
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList

/**
 * 礼物用户选择页面
 */
class GiftMemberListListActivity : BaseObdaRioActivity() , GiftMemberListFragment.GiftMemberListener, View.OnClickListener, GiftUsersView {
    /**
     * Room id from the intent, empty when absent; it also forms the cache key "KEY_GIFT_USERS_"
     * plus this id, so each room keeps its own cached member list.
     */
    private var roomId = ""

    /**
     * Filled only through setPresenter; while it is null, loadGiftUsers and detachView are skipped
     * by the safe calls.
     */
    private var presenter : FamilyView? = null

    /**
     * Type key of the list last clicked or shown, or the search key; outside search, the
     * select-all row acts only on the tab with this key.
     */
    private var currentType: String? = ""


    /**
     * Comma-separated user ids from the intent that mark members to preselect; initData splits it.
     */
    private var userIdsText = ""

    //Tab对应的适配器
    var pagerAdapter: GiftMemberListPagerAdapter? = null
        /**
         * The setter is private: only showGiftUsers replaces the adapter. It stays null until a
         * bean with at least one type arrives, and every reader guards it, so until then those
         * readers do nothing.
         */
        private set

    /**
     * -1 means no page recorded yet. The first build stores the pager's current item; later builds
     * restore this page, so a fresh reply replacing cached data keeps the user on the same tab.
     */
    private var currentPage = -1

    /**
     * One parser both reads the cached JSON and writes the fresh reply back to the cache.
     */
    private val gson = GsonParser()

    /**
     * Keyboard height from the watcher, 0 while hidden; dispatchTouchEvent hides the keyboard only
     * while this is above 0.
     */
    private var keyboardHeight = 0


    var moreUserGift = false
        /**
         * Read from the intent; it only chooses which event code the confirm button sends.
         */
        private set


    var searchAdapter : MultiTypeAdapter? = null
        /**
         * Built over searchResults itself, so clearing and refilling that list and then notifying
         * is enough to redraw the search view.
         */
        private set

    //列表数据源
    val searchResults : MutableList<GiftUsersMember> = ArrayList()


    //搜索结果中已选中的数据
    val selectedSearchResults : MutableList<GiftUsersMember> = ArrayList()


    /**
     * Null when the intent gave no ids; otherwise the split list, e.g. "7,9" gives [7, 9], matched
     * against each member's userid when tabs are built.
     */
    private var selectedUserIds : List<String>? = null


    /**
     * The intent must be read before initData, which uses roomId and userIdsText; initView runs
     * first so the search list and listeners exist before any data is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gift_member_list_layout_new)
        FamilyPresenter(this)
        roomId = intent.getStringExtra("KEY_ROOM_ID") ?: ""
        userIdsText = intent.getStringExtra("KEY_USERIDS") ?: ""
        moreUserGift = intent.getBooleanExtra("KEY_MORE_USER_GIFT", false)
        initTitle()
        initView()
        initData()
        ViewHelper.getInstance().adjustLayout(findViewById<ConstraintLayout>(R.id.cl_all))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's hold on this view; it is skipped when no presenter was set.
        presenter?.detachView()
    }

    /**
     * Shows the back arrow, which closes the screen, and sets the title text.
     */
    private fun initTitle() {
        findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView).iv_left.visibility = View.VISIBLE
        findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView).tv_title.visibility = View.VISIBLE
        findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView).tv_title.text = "送礼列表"
        findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView).iv_left.setImageResource(R.drawable.ico_user_backnaver2)
        findViewById<com.obdario.common.view.CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Wires the clear button, the search box, the confirm button, the search list, page tracking
     * and keyboard tracking; it must run before data is shown, because showGiftUsers and the
     * search watcher use what it sets up.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Emptying the text runs the search watcher's empty branch, which brings the tabs
                // back; the tab lists are then redrawn, because picks made in search changed the
                // same member objects.
                findViewById<EditText>(R.id.et_search).setText("")
                pagerAdapter?.let {
                    for (listFragment in it.fragments) {
                        listFragment.adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        initSearchInput()

        findViewById<ConstraintLayout>(R.id.cl_ensure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // 收集所有选中的成员并返回
                val resultList: MutableList<GiftUsersMember?> = ArrayList()
                pagerAdapter?.let {
                    for (listFragment in it.fragments) {
                        listFragment.selectedMembers?.forEach {
                            // While the all-people row is shown, each returned member records
                            // whether the all-select icon is on; a tag that was never set is not
                            // true, so it reads as false.
                            if(findViewById<RelativeLayout>(R.id.all_people_layout).visibility == View.VISIBLE){
                                it?.setSelectAll(findViewById<ImageView>(R.id.iv_all_select).tag == true)
                            }
                            // Members are gathered tab by tab, so the result follows tab order.
                            resultList.add(it)
                        }
                    }
                }
                // The event code depends on moreUserGift: EVENT_CODE_0199 when true,
                // EVENT_CODE_0089 otherwise. The list is sent even when nothing was picked.
                if(moreUserGift){
                    EventBus2.getInstance().sendEvent(EventMessage("EVENT_CODE_0199", resultList))
                }else {
                    EventBus2.getInstance().sendEvent(EventMessage("EVENT_CODE_0089", resultList))
                }
                finish()
            }
        })

        initSearchRecycler()

        // Only onPageSelected does anything: it keeps currentPage in step, so a later rebuild
        // returns to the same tab.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        //监听键盘出现和隐藏
        SoftKeyboardWatcher.register(this, object : SoftKeyboardWatcher.KeyboardListener {
            // The outer field is named in full because the parameter of the same name shadows it.
            override fun onKeyboardHidden(keyboardHeight: Int) {
                this@GiftMemberListListActivity.keyboardHeight = 0
            }

            override fun onKeyboardShown(keyboardHeight: Int) {
                this@GiftMemberListListActivity.keyboardHeight = keyboardHeight
            }
        })
    }



    /**
     * Runs a fresh filter on every text change; both search lists are cleared first, so results
     * never pile up across keystrokes.
     */
    private fun initSearchInput() {

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                searchResults.clear()
                selectedSearchResults.clear()
                // Any non-empty text, even only spaces, hides the tabs. Matching is skipped for
                // blank text, so spaces alone give no hits and bring up the empty view.
                if ((s?.length ?: 0) > 0) {
                    findViewById<TextView>(R.id.tv_selectAll).text = SelectLabels.selectAllLabel //Tab下方全选标题
                    findViewById<RecyclerView>(R.id.recyclerView_search).visibility = View.VISIBLE //可查看编辑结果列表
                    setListVisibility(View.GONE) //隐藏tab和viewpager列表
                    val keyword = s?.toString()
                    val adapter = pagerAdapter
                    if (StringUtil2.isNotBlank(keyword) && adapter != null) {
                        for (listFragment in adapter.fragments) {
                            // Case-sensitive substring match on the nickname: keyword "an" matches
                            // "Dan" but not "AN".
                            listFragment.members.forEach {
                                val nickname = StringUtil2.nullToEmpty(it.nickname)
                                if (nickname.contains(keyword ?: "")) {
                                    // Tags each hit with its tab's key, so a click in the search
                                    // list can find the owning fragment through
                                    // findFragmentByType.
                                    it.type = listFragment.targetKey
                                    searchResults.add(it)
                                    // Selection is read from the shared member object, so picks
                                    // made in a tab show in the results, and picks made here show
                                    // in the tab.
                                    if (it.isSelected) {
                                        selectedSearchResults.add(it)
                                    }
                                }

                            }
                        }
                    }
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                } else {
                    // Empty text restores the tabs, then calls onLazyVisible for the shown tab so
                    // the label, icons and count match it again. The bounds check skips this when
                    // the pager's current item is past the fragment list.
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView_search).visibility = View.GONE
                    setListVisibility(View.VISIBLE)
                    pagerAdapter?.let {
                        val fragments = it.fragments
                        val fragmentsCount = fragments.size
                        if (fragmentsCount > findViewById<ViewPager>(R.id.viewPager).currentItem) {
                            onLazyVisible(fragments[findViewById<ViewPager>(R.id.viewPager).currentItem].targetKey)
                        }
                    }
                }
                // totalCount becomes the number of hits, which the search select-all logic
                // compares against; after the lists are cleared by empty text it is 0.
                setTotalCount(searchResults.size)
                searchAdapter?.notifyDataSetChanged()
                // The empty view shows only when there is text and no hits.
                if (searchResults.size <= 0 && (s?.length ?: 0) > 0) {
                    findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                }
            }
        })
        // familyMode 1 changes only the hint text.
        if (ChatMessageManager.familyMode == 1){
            findViewById<EditText>(R.id.et_search).hint = "输入用户昵称"
        }else {
            findViewById<EditText>(R.id.et_search).hint = "输入家族成员昵称"
        }
    }


    /**
     * Turns the all-people icon on only when every tab's selected count equals its totalCount. The
     * Boolean is stored in the icon's tag, which the all-people click and the confirm button read
     * back. With no adapter the result is true.
     */
    private fun updateSelectAllIcon() {
        val adapter = pagerAdapter
        var isSelectAll = true
        if (adapter != null) {
            for (listFragment in adapter.fragments) {
                if (listFragment.selectedMembers.size != listFragment.totalCount) {
                    isSelectAll = false
                    break
                }
            }
        }
        findViewById<ImageView>(R.id.iv_all_select).tag = isSelectAll
        if(isSelectAll)
            findViewById<ImageView>(R.id.iv_all_select).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice)
        else
            findViewById<ImageView>(R.id.iv_all_select).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice_1)

    }

    /**
     * 控制列表和tab页的显示与隐藏
     * @param visibility 显示或隐藏
     */
    private fun setListVisibility(visibility: Int) {
        findViewById<RensaVioTabLayout>(R.id.rensavioTabLayout).visibility = visibility
        findViewById<ViewPager>(R.id.viewPager).visibility = visibility
        // The all-people row is switched together with the tabs, so it is hidden for the whole
        // search.
        findViewById<RelativeLayout>(R.id.all_people_layout).visibility = visibility
    }

    /**
     * Cached data is shown first so the screen fills at once, then fresh data is requested. When
     * both arrive, showGiftUsers runs twice and the second build replaces the first.
     */
    private fun initData() {
        if (!StringUtils2.isEmpty(userIdsText)) {
            // Split before the cache is parsed, because showGiftUsers marks preselected members
            // from this list.
            selectedUserIds = userIdsText?.split(",")
        }
        // A missing cache entry becomes an empty string, which parseGiftUsers ignores.
        parseGiftUsers(AppCacheDao.getInstance().getJsonByKey("KEY_GIFT_USERS_" + StringUtils2.toStringSafe(roomId)) ?: "")
        presenter?.loadGiftUsers(roomId, "","")
    }



    /**
     * 解析礼物用户数据
     * @param json json 数据
     */
    private fun parseGiftUsers(json: String) {
        if (StringUtils2.isEmpty(json)) return
        val bean = gson.parse(json, GiftUsersBean::class.java)
        showGiftUsers(bean)
    }

    /**
     * 显示礼物用户信息
     * @param bean 礼物数据。
     */
    private fun showGiftUsers(bean: GiftUsersBean?) {
        // Does nothing when the bean or its type list is null or empty, so any earlier tabs stay
        // in place.
        if (ListUtils.isNotEmpty(bean?.type)) {
            // A new adapter for each call, so the tabs and fragments come only from this bean.
            pagerAdapter = GiftMemberListPagerAdapter(this)
            pagerAdapter?.tabItems?.clear()
            var totalUserCount = 0
            bean?.type?.let {
                for (item in it) {
                    pagerAdapter?.tabItems?.add(CustomTabItem(item.name, item.key))
                    val fragment = GiftMemberListFragment()
                    fragment.listener = this@GiftMemberListListActivity
                    fragment.targetKey = item.key
                    fragment.members.clear()
                    // Only the boy, girl and visitor keys map to data lists; any other key still
                    // gets a tab, but its fragment has no members.
                    val members: List<GiftUsersMember>? = when (item.key) {
                        GiftTypeKeys.boyKey -> bean?.data?.boy
                        GiftTypeKeys.girlKey -> bean?.data?.girl
                        GiftTypeKeys.visitorKey -> bean?.data?.visitor
                        else -> null
                    }
                    members?.let {
                        for (member in it) {
                            // Preselected ids only set the flag and never clear it, so a member
                            // already marked selected in the bean stays selected.
                            if (ListUtils.isNotEmpty(selectedUserIds) && selectedUserIds?.contains(member.userid) == true) {
                                member.isSelected = true
                            }
                        }
                        // totalUserCount sums the members of all tabs; e.g. 1 boy and 1 girl give
                        // 2, enough for the all-people row.
                        if (ListUtils.isNotEmpty(members)) {
                            totalUserCount += members?.size ?: 0
                        }
                        fragment.members.addAll(it)
                    }
                    pagerAdapter?.fragments?.add(fragment)
                }
            }
            pagerAdapter?.setTypeList(pagerAdapter?.tabItems)
            findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
            findViewById<RensaVioTabLayout>(R.id.rensavioTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
            findViewById<RensaVioTabLayout>(R.id.rensavioTabLayout).setTabsWithMargin(pagerAdapter?.tabItems,1)
            // The offscreen limit equals the tab count, e.g. 3 tabs give 3, so no tab's fragment
            // is dropped while paging.
            findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter?.fragments?.size ?: 0
            findViewById<View>(R.id.view_selectAll).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.all_people_layout).setOnClickListener(this)
            val fragmentSize = pagerAdapter?.fragments?.size ?: 0
            // currentType takes the key of the shown page; the check guards against a current item
            // past the fragment list.
            if (fragmentSize > findViewById<ViewPager>(R.id.viewPager).currentItem)
                currentType = pagerAdapter?.fragments?.get(findViewById<ViewPager>(R.id.viewPager).currentItem)?.targetKey
            // The first build records the page, and later builds move the pager back to the
            // recorded page.
            if (currentPage < 0) {
                currentPage = findViewById<ViewPager>(R.id.viewPager).currentItem
            } else {
                findViewById<ViewPager>(R.id.viewPager).currentItem = currentPage
            }
            // The all-people row needs a non-empty all_text in the bean and more than one member
            // in total.
            if(StringUtils2.isNotEmpty(bean?.all_text) && totalUserCount > 1){
                findViewById<RelativeLayout>(R.id.all_people_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.all_tv).text = bean?.all_text
            }else{
                findViewById<RelativeLayout>(R.id.all_people_layout).visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.all_people_layout -> {
                // The icon's tag holds the all-on state: true means this click clears every tab,
                // otherwise every member of every tab is selected.
                val tag = findViewById<ImageView>(R.id.iv_all_select).tag == true
                pagerAdapter?.let {
                    var totalSelectCount = 0
                    for (listFragment in it.fragments) {
                        if (tag) {
                            listFragment.selectedMembers.clear()
                            listFragment.members.forEach { user ->
                                user.isSelected = false
                            }
                            findViewById<ImageView>(R.id.iv_all_select).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice_1)
                            findViewById<ImageView>(R.id.iv_selectAll).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice_1)
                        } else {
                            listFragment.selectedMembers.clear()
                            listFragment.members.forEach { user ->
                                user.isSelected = true
                                listFragment.selectedMembers.add(user)
                            }
                            findViewById<ImageView>(R.id.iv_all_select).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice)
                            findViewById<ImageView>(R.id.iv_selectAll).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice)
                        }
                        listFragment.adapter?.notifyDataSetChanged()
                        totalSelectCount += listFragment.selectedMembers.size
                    }
                    // Flips the tag so the next click does the opposite.
                    findViewById<ImageView>(R.id.iv_all_select).tag = !tag
                    // The count shows as "(n)"; e.g. 3 picks in one tab and 2 in another give
                    // "(5)".
                    findViewById<TextView>(R.id.tv_select_count).text = String.format("(%s)", totalSelectCount)
                }
            }
            R.id.view_selectAll -> {
                // The search list being visible is what marks search mode here.
                if (findViewById<RecyclerView>(R.id.recyclerView_search).visibility == View.VISIBLE) {
                    // While searching, the row under the results selects them all, or clears them
                    // when all are selected; each goes through the search list's own click.
                    val select = selectedSearchResults.size != totalCount
                    // Only members whose state changes are flipped and passed on, so no member is
                    // added a second time to selectedSearchResults.
                    searchResults.filter { it.isSelected != select }.forEach {
                        it.isSelected = select
                        onGiftMemberClick(GiftTypeKeys.searchKey, it)
                    }
                    searchAdapter?.notifyDataSetChanged()
                } else if (StringUtil2.isNotBlank(currentType)) {
                    pagerAdapter?.let {
                        var totalSelectCount = 0
                        for (listFragment in it.fragments) {
                            if (currentType == listFragment.targetKey) {
                                if (listFragment.selectedMembers.size == listFragment.totalCount) {
                                    listFragment.selectedMembers.clear()
                                    listFragment.members.forEach { user ->
                                        user.isSelected = false
                                    }
                                    // Emptying one tab means not everything is selected, so the
                                    // tag is set false directly; filling one needs
                                    // updateSelectAllIcon to check all tabs.
                                    findViewById<ImageView>(R.id.iv_all_select).tag = false
                                    findViewById<ImageView>(R.id.iv_all_select).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice_1)
                                    findViewById<ImageView>(R.id.iv_selectAll).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice_1)
                                } else {
                                    listFragment.selectedMembers.clear()
                                    listFragment.members.forEach { user ->
                                        user.isSelected = true
                                        listFragment.selectedMembers.add(user)
                                    }
                                    findViewById<ImageView>(R.id.iv_selectAll).setBackgroundResource(PictureR.drawable.ms_dynamic_photo_choice)
                                    updateSelectAllIcon()
                                }
                                listFragment.adapter?.notifyDataSetChanged()
                            }
                            totalSelectCount += listFragment.selectedMembers.size
                        }
                        findViewById<TextView>(R.id.tv_select_count).text = String.format("(%s)", totalSelectCount)
                    }
                }
            }
        }
    }

    override fun onGiftUserMember(member: GiftUsersMember?) {

    }

    /**
     * Takes a type key and a member whose isSelected flag has already been flipped, mirrors that
     * flag into the selection lists, then redraws the icons and the count. The search list calls
     * it with the search key.
     */
    override fun onGiftMemberClick(type: String?, giftMemberBean: GiftUsersMember?) {
        // A blank type changes nothing, not even currentType.
        if (StringUtil2.isBlank(type)) return
        currentType = type
        if (GiftTypeKeys.searchKey == type) {
            // Search hits carry their tab's key in type, set during filtering, so the owning tab's
            // selection is updated as well.
            val listFragment: GiftMemberListFragment? = findFragmentByType(giftMemberBean?.type)
            // The member must not be null on this path; the non-null assertion throws otherwise.
            if (giftMemberBean!!.isSelected) {
                selectedSearchResults.add(giftMemberBean)
                listFragment?.selectedMembers?.add(giftMemberBean)
            } else {
                selectedSearchResults.remove(giftMemberBean)
                listFragment?.selectedMembers?.remove(giftMemberBean)
            }
            // The search select-all icon is on only when every hit is selected.
            findViewById<ImageView>(R.id.iv_selectAll).setBackgroundResource(
                    if (selectedSearchResults.size == totalCount)
                        PictureR.drawable.ms_dynamic_photo_choice
                    else
                        PictureR.drawable.ms_dynamic_photo_choice_1)
        }
        var totalSelectCount = 0
        pagerAdapter?.let {
            for (listFragment in it.fragments) {
                // No fragment has the search key, so for a search click this loop only sums the
                // counts.
                if (type == listFragment.targetKey) {
                    if (giftMemberBean!!.isSelected) {
                        listFragment.selectedMembers.add(giftMemberBean)
                    } else {
                        listFragment.selectedMembers.remove(giftMemberBean)
                    }
                    findViewById<ImageView>(R.id.iv_selectAll).setBackgroundResource(
                            if (listFragment.selectedMembers.size == listFragment.totalCount)
                                PictureR.drawable.ms_dynamic_photo_choice
                            else
                                PictureR.drawable.ms_dynamic_photo_choice_1)
                }
                totalSelectCount += listFragment.selectedMembers.size
            }
            // Runs after every click, so the all-people icon follows each single pick.
            updateSelectAllIcon()
        }
        findViewById<TextView>(R.id.tv_select_count).text = String.format("(%s)", totalSelectCount)
    }

    /**
     * Takes a type key, shows the select-all label for that key, sets the row icon from that tab's
     * fill state, and refreshes the all-people icon and the total count. The search watcher calls
     * it when the text is cleared.
     */
    override fun onLazyVisible(type: String?) {
        currentType = type
        // A blank type only resets currentType; labels, icons and count stay as they are.
        if (StringUtil2.isNotBlank(type)) {
            if (type == GiftTypeKeys.boyKey) {
                findViewById<TextView>(R.id.tv_selectAll).text = SelectLabels.allMaleLabel
            } else if (type == GiftTypeKeys.girlKey) {
                findViewById<TextView>(R.id.tv_selectAll).text = SelectLabels.allFemaleLabel
            } else if (type == GiftTypeKeys.visitorKey) {
                findViewById<TextView>(R.id.tv_selectAll).text = SelectLabels.allVisitorLabel
            } else if (type == GiftTypeKeys.searchKey) {
                findViewById<TextView>(R.id.tv_selectAll).text = SelectLabels.selectAllLabel
            }
            var totalSelectCount = 0
            pagerAdapter?.let {
                it.fragments.forEach {
                    if (type == it.targetKey) {
                        findViewById<ImageView>(R.id.iv_selectAll).setBackgroundResource(if (it.selectedMembers.size == it.totalCount)
                            PictureR.drawable.ms_dynamic_photo_choice
                        else
                            PictureR.drawable.ms_dynamic_photo_choice_1)
                    }
                    totalSelectCount += it.selectedMembers.size
                }
                updateSelectAllIcon()
            }
            findViewById<TextView>(R.id.tv_select_count).text = String.format("(%s)", totalSelectCount)
        }
    }

    /**
     * Shows the fresh reply, then caches it as JSON under the room key, so the next opening of
     * this room starts from it.
     */
    override fun onGiftUsers(data: GiftUsersBean?) {
        showGiftUsers(data)
        AppCacheDao.getInstance().saveJson("KEY_GIFT_USERS_" + StringUtils2.toStringSafe(roomId), gson.toJsonString(data))
    }

    /**
     * Refreshes the count only when the given string equals the last tab's title; it compares
     * against the title, not the key.
     */
    override fun onSetupDone(giftMemberFragment: String?) {
        //判断传入的是否是最后一个Tab，如果是，则刷新已选人数
        val typeList = pagerAdapter?.tabItems
        if (ListUtils.isNotEmpty(typeList)) {
            // typeList is non-empty here, so its last index is valid.
            val lastTabItem = typeList?.get(typeList.size - 1)
            if (StringUtils2.toStringSafe(giftMemberFragment) == lastTabItem?.name) {
                var totalSelectCount = 0
                pagerAdapter?.fragments?.forEach {
                    totalSelectCount += it.selectedMembers.size
                }
                findViewById<TextView>(R.id.tv_select_count).text = String.format("(%s)", totalSelectCount)
            }
        }
    }

    override fun setPresenter(presenter: FamilyView?) {
        this.presenter = presenter
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun setKeyboardHeight(keyboardHeight: Int) {
        this.keyboardHeight = keyboardHeight
    }

    /**
     * Set to the number of search hits after each filter.
     */
    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }

    override fun onNetResult(netResult: NetResult?) {

    }

    /**
     * Linear search for the fragment whose targetKey equals type. It returns null for an empty
     * type, when there is no adapter, or when nothing matches, as with the search key.
     */
    fun findFragmentByType(type: String?): GiftMemberListFragment? {
        if (StringUtil2.isEmpty2(type)){
            return null
        }
        var fragment: GiftMemberListFragment? = null
        pagerAdapter?.let {
            for (fr in it.fragments) {
                if (type == fr.targetKey) {
                    fragment = fr
                    break
                }
            }
        }
        return fragment
    }

    /**
     * Number of current search hits, compared with selectedSearchResults to decide the search
     * select-all state.
     */
    private var totalCount = 0

    /**
     * Change animations are turned off so that notifyItemChanged after a click redraws the row
     * without a cross-fade.
     */
    private fun initSearchRecycler() {
        (findViewById<RecyclerView>(R.id.recyclerView_search)?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView_search)?.layoutManager = layoutManager
        searchAdapter = MultiTypeAdapter(searchResults)
        val giftMemberBinder = GiftMemberBinder()
        giftMemberBinder.setOnItemClickListener(object : BaseItemBinder.ItemClickListener<GiftUsersMember?> {
            override fun OnItemClick(view: View?, data: GiftUsersMember?) {
                // The flag is flipped before onGiftMemberClick, which reads the new value to
                // decide between adding and removing.
                data?.let { it.isSelected = !it.isSelected }
                searchAdapter?.notifyItemChanged(searchResults.indexOf(data))
                onGiftMemberClick(GiftTypeKeys.searchKey, data)
            }
        })
        searchAdapter?.register(GiftUsersMember::class.java, giftMemberBinder)
        findViewById<RecyclerView>(R.id.recyclerView_search)?.adapter = searchAdapter
    }

    /**
     * 拦截事件
     * 隐藏软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Acts only on the first touch of a gesture and only while the keyboard is up; the event
        // is still passed on, so the touch works as usual.
        if (ev?.action == MotionEvent.ACTION_DOWN && keyboardHeight > 0) {
            KeyboardUtils.hideKeyboard(this, findViewById<EditText>(R.id.et_search))
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Keeps tab items and fragments in matching order: tab i shows fragments[i]. showGiftUsers
     * fills both lists before the adapter is set on the pager.
     */
    class GiftMemberListPagerAdapter(activity: FragmentActivity?) : BaseFragmentPagerAdapter<CustomTabItem>(activity) {

        val tabItems: MutableList<CustomTabItem> = ArrayList()
        val fragments: MutableList<GiftMemberListFragment> = ArrayList()
        override fun getItem(position: Int, item: CustomTabItem?): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int, item: CustomTabItem?): CharSequence {
            return item?.title ?: ""
        }

        /**
         * Item ids come from each fragment's hashCode, so a rebuilt adapter with new fragments
         * gives new ids; positions past the list fall back to the base id.
         */
        override fun getItemId(position: Int): Long {
            return if (fragments.size > position) {
                fragments[position].hashCode().toLong()
            } else {
                super.getItemId(position)
            }
        }
    }

    /**
     * Label texts for the select-all row under the tabs, one for each tab key, plus the plain
     * label used in search.
     */
    class SelectLabels {
        companion object {
            @JvmStatic val allFemaleLabel = "所有女神"
            @JvmStatic val allMaleLabel = "所有男神"
            @JvmStatic val allVisitorLabel = "所有游客"
            @JvmStatic val selectAllLabel = "全选"
        }
    }

    /**
     * The boy, girl and visitor values must equal the item.key values in the bean's type list for
     * a tab to get members; search marks clicks from the search list.
     */
    class GiftTypeKeys {
        companion object {
            @JvmStatic val boyKey = "boy"
            @JvmStatic val girlKey = "girl"
            @JvmStatic val visitorKey = "visitor"
            @JvmStatic val searchKey = "search"
        }
    }
}
