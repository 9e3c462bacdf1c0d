/*
 * Hosts a month calendar for onboarding. The view model is given the fragment arguments and
 * publishes Params for the month to show. Each publication replaces the inner CalendarFragment
 * with a newly configured one, using the given animations. The back and next buttons ask the view
 * model for the neighbouring month, and its MonthType state shows or hides the next button. A
 * picked date reaches the view model first, then any listener set through setDateListener.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.base.BaseBindingFragment
import app.ui.binding.FragmentCustomCalendarBinding
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date

class CalendarOnboardingFragment :
    BaseBindingFragment<FragmentCustomCalendarBinding, CalendarViewModel.MonthType, CalendarViewModel>() {

    companion object Factory {
        /**
         * The range goes into the arguments, which initialize later passes to the view model's
         * restoreState.
         */
        fun newInstance(range: Int): CalendarOnboardingFragment {
            val fragment = CalendarOnboardingFragment()
            val args = Bundle()
            args.putInt("extra_range", range)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Everything one month screen needs; enterAnim and exitAnim are the animation resources used
     * for the fragment swap.
     */
    class Params(
        val list: List<CalendarDayView>,
        val enterAnim: Int,
        val exitAnim: Int,
        val name: String,
        val periodLength: Int,
        val periodStart: Calendar?,
        val currentDate: Calendar,
        val showUpcoming: Boolean
    )

    /**
     * Optional outside listener; a date picked while it is unset still reaches the view model.
     */
    private var dateListener: DateSelectionListener? = null

    override val viewModel: CalendarViewModel by viewModel()

    private val calendarViewModel: CalendarViewModel by viewModel()

    override fun createBinding(
        inflater: LayoutInflater,
        parent: FrameLayout,
        attach: Boolean
    ): FragmentCustomCalendarBinding {
        return FragmentCustomCalendarBinding.inflate(
            inflater,
            parent,
            attach
        )
    }

    override fun onStateChanged(state: CalendarViewModel.MonthType) {
        when (state) {
            // Next is shown only while a past month is displayed; in any other state it is
            // invisible but still takes up its space in the layout.
            CalendarViewModel.MonthType.PAST_MONTH -> binding.nextButton.visibility = View.VISIBLE
            else -> binding.nextButton.visibility = View.INVISIBLE
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        calendarViewModel.restoreState(arguments)
        calendarViewModel.refreshCalendar()

        binding.backButton.setOnClickListener { calendarViewModel.showPreviousMonth() }
        binding.nextButton.setOnClickListener { calendarViewModel.showNextMonth() }
    }

    override fun setupViews() {
        // Observing with viewLifecycleOwner stops updates once this fragment's view is destroyed.
        calendarViewModel.customCalendarModelLiveData.observe(viewLifecycleOwner) { showCalendar(it) }
    }

    private fun showCalendar(params: Params) {
        // A new CalendarFragment is made for each published month. All setters run before the
        // transaction is committed, so its onViewCreated already has the data when it builds its
        // grid.
        val fragment = CalendarFragment()
        fragment.setData(params.list, params.currentDate, params.periodLength)
        fragment.setPeriodStart(params.periodStart)
        fragment.setShowUpcoming(params.showUpcoming)
        fragment.setListener(createDateListener())

        setMonthTitle(params.name)

        // With no activity the chain stops at null: the title has already changed, but the grid is
        // not replaced.
        activity
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.setCustomAnimations(params.enterAnim, params.exitAnim)
            ?.replace(R.id.fragment_custom_calendar_container_content, fragment)
            ?.commit()
    }

    private fun createDateListener(): DateSelectionListener {
        return object : DateSelectionListener {
            override fun onDateSelected(date: Date) {
                // The view model hears of the date before the outside listener does.
                calendarViewModel.setSelectedDate(date)
                dateListener?.onDateSelected(date)
            }
        }
    }

    private fun setMonthTitle(title: String) {
        binding.monthName.text = title
    }

    fun setDateListener(dateListener: DateSelectionListener) {
        this.dateListener = dateListener
    }
}
