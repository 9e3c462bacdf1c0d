/*
 * Base for onboarding pickers that show a vertical, snapping list of numbers and highlight the one
 * settled in the middle. The items list is framed by an Item(0) at each end, which the adapter
 * renders invisible, so the first and last real numbers can still snap to the center. Subclasses
 * supply numbers through addContentItems or later through setItems. The adapter is built once and
 * afterwards only notified, since it holds this same items list. Scrolling updates selectedIndex,
 * and updateSelection marks exactly that entry CENTER, so only it is colored and clickable.
 */
package com.nortanix.android.planned.ui.view.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.base.BaseFragment
import app.ui.binding.FragmentPickBaseBinding
import app.ui.extensions.findSnapPosition
import com.nortanix.android.planned.ui.onboarding.OnboardingCallback
import com.nortanix.android.planned.ui.onboarding.OnboardingCallbacks
import com.nortanix.android.planned.ui.view.onboarding.PageIndicatorAdapter.Alignment
import com.nortanix.android.planned.ui.view.onboarding.PageIndicatorAdapter.Item
import com.spotontracker.R

abstract class BaseOnboardingFragment: BaseFragment(), OnboardingCallback {
    private lateinit var binding: FragmentPickBaseBinding
    private var adapter: PageIndicatorAdapter? = null
    protected var listener: OnboardingCallbacks? = null
        private set
    /**
     * Index into items with the padding counted: in [0,1,2,3,0], index 2 holds the value 2.
     */
    private var selectedIndex = 2
    protected val items = ArrayList<Item>()

    @get:StringRes
    abstract val titleResId: Int
    abstract val itemClickListener: PageIndicatorAdapter.OnItemClickListener

    /**
     * Implement to add fragment specific list elements (values like 1, 2, 3...).
     */
    abstract fun addContentItems()

    private fun bindTitle() {
        binding.title.text = this.getString(titleResId)
    }

    private fun notifyAdapter(){
        adapter?.notifyDataSetChanged()
    }

    private fun updateSelection() {
        if (items.size > selectedIndex){
            items.forEach { it.alignment = Alignment.NO_CENTER }
            items[selectedIndex].alignment = Alignment.CENTER
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the list from scratch on each view creation, so content from addContentItems is not
     * duplicated when the view is recreated.
     */
    private fun resetItems() {
        items.clear()
        items.add(Item(0))
        addContentItems()
        items.add(Item(0))
    }

    private fun setupRecyclerView() {
        // A later call, for example from setItems, only refreshes the existing adapter, which
        // already shares items; the listeners and snap helper are attached once.
        if (adapter != null) {
            notifyAdapter()
            return
        }

        // Without a context the adapter stays null, and the next call tries again.
        val ctx = context ?: return
        binding.recyclerView.setLayoutManager(LinearLayoutManager(ctx))

        val adp = PageIndicatorAdapter(ctx, items, itemClickListener)
        adapter = adp
        binding.recyclerView.setAdapter(adp)

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerView)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // -1 means no snap view was found. Repeated callbacks for the same position are
                // ignored, so updateSelection runs only when the centered item changes.
                val snapPosition = snapHelper.findSnapPosition(binding.recyclerView)
                if (snapPosition != -1 && snapPosition != selectedIndex) {
                    selectedIndex = snapPosition
                    updateSelection()
                }
            }
        })

        // scroll to Second item
        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(1, 0)
    }

    /**
     * Needs the view to exist, because binding is assigned only in onCreateView.
     */
    protected fun showCount(count: Int) {
        val ctx = context ?: return
        binding.mark.background = ContextCompat.getDrawable(ctx, R.drawable.circle_blue)
        binding.number.text = count.toString()
        binding.number.visibility = View.VISIBLE
    }

    override fun onOnboardingReady(listener: OnboardingCallbacks) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPickBaseBinding.inflate(inflater, container, false)
        return binding.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTitle()
        resetItems()
        // With selectedIndex 2, this needs at least one content item beyond the two padding
        // entries; otherwise the list is not set up.
        if (items.size > selectedIndex){
            setupRecyclerView()
            updateSelection()
        }
    }

    /**
     * selectedIndex is kept. If the new list is too short for it, updateSelection is skipped and
     * every new Item keeps its default NO_CENTER.
     */
    protected fun setItems(newList: List<Item>) {
        items.clear()
        items.add(Item(0))
        items.addAll(newList)
        items.add(Item(0))
        setupRecyclerView()
        updateSelection();
    }
}
