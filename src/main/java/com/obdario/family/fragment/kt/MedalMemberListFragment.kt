/*
 * Shows the same vertical list of GiftUsersMember rows as a single-choice picker, reporting events
 * to a MedalMemberListener. The adapter is built over the fragment's members list during view
 * creation. A tap stores the tapped member in selectedMember, makes it the only member flagged
 * selected, and then tells the listener. Lazy-visibility and setup events are forwarded with
 * targetKey, so the host can tell which instance sent them.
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

class MedalMemberListFragment : BaseLazyFragment() {
    private var recyclerView: RecyclerView? = null
    var adapter: MultiTypeAdapter? = null
        private set
    var targetKey: String? = ""

    var listener: MedalMemberListener? = null
    val members = mutableListOf<GiftUsersMember>()
    /**
     * Stays null until the first tap; it is not set from any flags already present in members.
     */
    var selectedMember: GiftUsersMember? = null
    private var cache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setup runs here, so onSetupDone fires during onCreateView and needs the listener set
        // first.
        mRootView = inflater.inflate(2131493927, container, false)
        setupRecyclerView()
        return mRootView
    }

    override fun onLazyLoadVisible() {
        // Passes targetKey so the host knows which instance became visible.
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
                selectedMember = model
                // single selection: only the clicked member stays selected
                members.forEach {
                    // For example, with three members and a tap on the second, the flags become
                    // false, true, false, whatever they were before.
                    it.setSelected(it == model)
                }
                // A full refresh is used because any row, not just the tapped one, may have lost
                // its selected flag.
                adapter?.notifyDataSetChanged()
                // Called after the flags are updated, so the listener sees the new selection
                // state.
                listener?.onGiftMemberClick(targetKey, model)
            }
        })
        adapter?.register(GiftUsersMember::class.java, giftMemberViewBinder)
        this.recyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()

        // Signals that the adapter is attached, and tags the signal with targetKey.
        listener?.onSetupDone(targetKey)
    }

    interface MedalMemberListener {
        fun onSetupDone(key: String?)
        fun onLazyVisible(key: String?)
        fun onGiftMemberClick(key: String?, member: GiftUsersMember?)
    }
}
