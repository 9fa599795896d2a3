/*
 * Shows a vertical list of GiftUsersMember rows where each tap flips that member's selected flag,
 * and reports events to a GiftMemberListener. The MultiTypeAdapter is built over the fragment's
 * own members list, so rows always come from that list. setupRecyclerView runs while the view is
 * created. It wires the adapter and click handling, records totalCount and selectedMembers from
 * the list as it stands, and then signals onSetupDone. Visibility and click events carry
 * targetKey, so one listener can tell apart several instances of this fragment.
 */
package com.obdario.family.fragment.kt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.luck.picture.lib.R
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.obdario.family.adapter.binder.GiftMemberBinder
import com.obdario.family.entity.GiftUsersMember
import com.obdario.nearby.view.fragment.BaseLazyFragment

import me.drakeet.multitype.MultiTypeAdapter

class GiftMemberListFragment : BaseLazyFragment() {
    private var recyclerView: RecyclerView? = null
    var adapter: MultiTypeAdapter? = null
        private set
    var targetKey: String? = ""

    var listener: GiftMemberListener? = null
    /**
     * The adapter wraps this exact list object, so later changes to it appear only after an
     * adapter notify call.
     */
    val members = mutableListOf<GiftUsersMember>()
    /**
     * Snapshot taken in setupRecyclerView; row taps do not change it afterwards.
     */
    var totalCount = 0
        private set
    private var cache: HashMap<Any, Any>? = null

    /**
     * Filled in setupRecyclerView from the members' selected flags; taps do not update it, so it
     * reflects the state at setup.
     */
    val selectedMembers = mutableListOf<GiftUsersMember>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // setupRecyclerView runs before the view is returned, so the listener must already be set
        // to receive onSetupDone.
        mRootView = inflater.inflate(2131493927, container, false)
        setupRecyclerView()
        return mRootView
    }

    override fun onLazyLoadVisible() {
        listener?.onLazyVisible(targetKey)
    }

    override fun onLazyLoadInvisible() {

    }

    fun clearCache() {
        this.cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun setupRecyclerView() {
        this.recyclerView = mRootView.findViewById(R.id.recyclerView)
        (this.recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val linearLayoutManager = LinearLayoutManager(getActivity())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        this.recyclerView?.layoutManager = linearLayoutManager

        adapter = MultiTypeAdapter(members)
        val giftMemberViewBinder = GiftMemberBinder()
        giftMemberViewBinder.setOnItemClickListener(object: BaseItemBinder.ItemClickListener<GiftUsersMember> {
            override fun OnItemClick(view: View?, model: GiftUsersMember?) {
                model?.let {
                    // Flips the tapped member's flag, so a second tap on the same row deselects
                    // it.
                    it.setSelected(!it.isSelected)
                }
                // Redraws only the tapped row, whose position indexOf finds by equality in
                // members.
                adapter?.notifyItemChanged(members.indexOf(model))
                listener?.onGiftMemberClick(targetKey, model)
            }
        })
        adapter?.register(GiftUsersMember::class.java, giftMemberViewBinder)
        this.recyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()

        totalCount = members.size
        selectedMembers.clear()
        // For example, members flagged true, false, true give totalCount 3 and selectedMembers
        // holding the first and third members.
        members.forEach { if (it.isSelected) selectedMembers.add(it) }

        listener?.onSetupDone(targetKey)
    }

    interface GiftMemberListener {
        fun onSetupDone(key: String?)
        fun onLazyVisible(key: String?)
        fun onGiftMemberClick(key: String?, member: GiftUsersMember?)
    }
}
