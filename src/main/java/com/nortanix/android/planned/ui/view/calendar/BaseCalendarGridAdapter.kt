/*
 * Shows a list of items in a grid of 42 cells, handing items out in order as cells are drawn
 * rather than by cell position. getView clears the bound-position record when cell 0 is requested,
 * takes the item whose index equals the number of cells bound so far, and calls drawView on a
 * binding it either creates or recovers from the view's tag. A subclass must call
 * markPositionBound after drawing a real item, or the same item is offered to the next cell. The
 * pairing of cells and items is only right when getView runs in position order starting at 0.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.viewbinding.ViewBinding

abstract class BaseCalendarGridAdapter<T, VB : ViewBinding>(
        protected val context: Context, list: List<T>
) : BaseAdapter() {
    private val items: List<T> = list
    protected var dayClickListener: DaySelectionListener? = null
        private set

    /**
     * Only the size is read, as the count of items drawn since cell 0.
     */
    private val boundPositions = ArrayList<Int>()

    protected fun markPositionBound(position: Int) {
        this.boundPositions.add(position)
    }

    fun setDayClickListener(listener: DaySelectionListener) {
        this.dayClickListener = listener
    }

    abstract fun createBinding(inflater: LayoutInflater): VB

    abstract fun drawView(binding: VB, item: T?, position: Int)

    abstract fun setViewsVisibility(binding: VB, visibility: Int)

    protected fun hideView(binding: VB) {
        setViewsVisibility(binding, View.INVISIBLE)
    }

    /**
     * True only when CalendarMonthList lists this position for the given weekday; a null list
     * counts as no match.
     */
    protected fun isDayInSet(position: Int, dayOfTheWeek: Int): Boolean {
        val list = CalendarMonthList.calculateWeekPosition(dayOfTheWeek)
        return list?.contains(position) ?: false
    }

    protected fun resetBoundPositions(position: Int) {
        if (position == 0) {
            boundPositions.clear()
        }
    }

    override fun getItem(position: Int): Nothing? {
        return null
    }

    //it will return day of the week needed to be bound in getView function
    fun getNextItem(): T? {
        val binds = boundPositions.size

        // Once every item is bound, the remaining cells get null; with 30 items and 30 bound
        // cells, cell 31 receives null.
        if (items.size <= binds) {
            return null
        }

        return items[binds]
    }

    override fun getItemId(position: Int): Long {
        return 0L
    }

    override fun getCount(): Int {
        // The cell count is fixed and does not depend on how many items there are.
        return 42
    }

    @SuppressLint("InflateParams", "ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var stView = convertView

        resetBoundPositions(position)

        val item = getNextItem()

        if (stView == null) {
            val inflater = LayoutInflater.from(context)
            val binding = createBinding(inflater)

            drawView(binding, item, position)

            val view = binding.root

            view.tag = binding

            stView = view
        } else {
            // The tag was set to the binding when the view was created, so the cast recovers it
            // for reuse.
            val binding = stView.tag as VB
            drawView(binding, item, position)
        }

        return stView
    }
}
