/*
 * Shows the calendar tab: a list of months and a bottom sheet describing one selected day. The
 * fragment only renders what CalendarTabViewModel gives it. It observes months, the selected date,
 * that day's events, the drawer eyebrow text and a date state, and sends day taps back through
 * selectDate. onResume rebuilds the months and selects the day again, which refreshes every
 * observer. The first day comes from the DAY_EVENT argument, or is today.
 */
package com.nortanix.android.planned.ui.home.calendar

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.ui.binding.FragmentHomeCalendarBinding
import app.ui.extensions.applyMaybeSchedulers
import app.ui.extensions.setEmojiText
import app.util.date.DateFormats
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import com.nortanix.android.planned.ui.view.calendar.CalendarAdapter
import com.nortanix.android.planned.ui.view.calendar.DayEventView
import com.nortanix.android.planned.ui.view.calendar.HomeCalendarAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/**
 * The calendar tab: the months with their events and, in the drawer, the selected day's events and
 * logged feelings, with the ways to edit the period and log feelings.
 */
class CalendarTabFragment : BaseFragment() {

    private val viewModel: CalendarTabViewModel by viewModel()
    private lateinit var binding: FragmentHomeCalendarBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentHomeCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarWhite()
        binding.calendarRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.editPeriod.setOnClickListener {
            startActivity(CalendarEditPeriodActivity.createIntent(requireContext(), false))
        }
        binding.bottomSheet.dayInfo.addImage.setOnClickListener { openFeelings() }

        // Observers are tied to viewLifecycleOwner, so a re-created view gets fresh observers and
        // none run after the view is destroyed.
        viewModel.getCalendarDates().observe(viewLifecycleOwner) { showMonths(it) }
        viewModel.getSelectedDate().observe(viewLifecycleOwner) { showSelectedDate(it) }
        viewModel.getEventsForDate().observe(viewLifecycleOwner) { showDayEvents(it) }
        // showDayEvents reads the eyebrow text from the view model, so a change in that text
        // redraws the sheet with the current event list.
        viewModel.getDrawerBottomText().observe(viewLifecycleOwner) { showDayEvents(viewModel.getEventsForDate().value.orEmpty()) }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { onStateChanged(it) }

        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.ViewCalendar)
    }

    override fun onResume() {
        super.onResume()
        // Feelings and period days changed on the screens this tab opens show on return: the months
        // are built again from storage, and the day is selected again.
        viewModel.buildCalendar()
        // A day chosen earlier is kept across resumes; initialDate is used only while nothing has
        // been selected.
        viewModel.selectDate(viewModel.getSelectedDate().value ?: initialDate())
    }

    private fun initialDate(): Date {
        // A missing bundle and a missing key both give 0, which means today.
        val dayEvent = arguments?.getLong(ARG_DAY_EVENT, 0L) ?: 0L
        return if (dayEvent != 0L) Date(dayEvent) else Date()
    }

    private fun showMonths(months: List<CalendarDateView>) {
        // A new adapter is built on every emission of months. It receives the view model's
        // getEventForDate and loadMonthEvents to call for its days and months.
        val adapter = HomeCalendarAdapter(requireContext(), months.toMutableList(), object : CalendarAdapter.CalendarListener {
            override fun onDayClick(monthDateView: CalendarDateView, dayView: CalendarDayView, position: Int) {
                // The tapped date is the month's date with only the day of month replaced, so the
                // rest of that date is kept.
                val day = Calendar.getInstance().apply {
                    time = monthDateView.calendar
                    set(Calendar.DAY_OF_MONTH, dayView.day)
                }
                viewModel.selectDate(day.time)
            }
        }, viewModel::getEventForDate, viewModel::loadMonthEvents)
        binding.calendarRecycler.adapter = adapter
        // The list scrolls to the month of the starting day, not of the current selection, and
        // matches on year and month only.
        val selected = Calendar.getInstance().apply { time = initialDate() }
        val index = months.indexOfFirst {
            val month = Calendar.getInstance().apply { time = it.calendar }
            month.get(Calendar.YEAR) == selected.get(Calendar.YEAR) && month.get(Calendar.MONTH) == selected.get(Calendar.MONTH)
        }
        // When no month matches, index is -1 and no scroll happens. An offset of 0 puts the
        // matching month at the top edge.
        if (index >= 0) (binding.calendarRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
    }

    private fun showSelectedDate(date: Date) {
        binding.bottomSheet.dayInfo.title.text = DateFormats.format(date, DateFormats.abbrMonthDayYearPattern)
    }

    /**
     * The day's method and period events as lines under the eyebrow text, and its logged feelings
     * as emojis.
     */
    private fun showDayEvents(events: List<CalendarInfo>) {
        val dayInfo = binding.bottomSheet.dayInfo
        // Both containers are cleared first, because this runs again on each change to the events
        // or to the eyebrow text.
        dayInfo.containerInfoLine.removeAllViews()
        dayInfo.yourLogEmojiContainer.removeAllViews()

        viewModel.getDrawerBottomText().value?.takeIf { it.isNotEmpty() }?.let { eyebrow ->
            dayInfo.containerInfoLine.addView(TextView(requireContext()).apply { text = eyebrow })
        }
        // Entries with an empty event are dropped. Symptom entries become emojis, and all other
        // entries become lines.
        val (symptoms, dayEvents) = events.filter { it.event.isNotEmpty() }
            .partition { it.eventType == CalendarDayEventCategory.SYMPTOMS.category }
        // With no day events, the single null gives one NORMAL_DAY line. For example, a day with
        // only a logged symptom shows "normal day" plus one emoji.
        dayEvents.ifEmpty { listOf(null) }.forEach { info ->
            dayInfo.containerInfoLine.addView(DayEventView(requireContext()).apply {
                // An event code that fromValue cannot match also falls back to NORMAL_DAY.
                bind(CalendarDayEvent.fromValue(info?.event) ?: CalendarDayEvent.NORMAL_DAY, info?.description, false)
            })
        }
        symptoms.forEach { info ->
            val emojiView = TextView(requireContext())
            // Each view is added before its emoji is loaded, so emojis appear in event order even
            // when the lookups finish out of order. A failed lookup is logged and leaves its view
            // blank.
            dayInfo.yourLogEmojiContainer.addView(emojiView)
            viewModel.getSymptomEmoji(info.event)
                .applyMaybeSchedulers()
                .subscribe({ emojiView.setEmojiText(it) }, { Timber.e(it, "Failed to get symptom emoji") })
                .let { addDisposable(it) }
        }
        // The "your log" title and line show only when at least one symptom was logged.
        val logVisibility = if (symptoms.isEmpty()) View.GONE else View.VISIBLE
        dayInfo.yourLogTitle.visibility = logVisibility
        dayInfo.yourLogLine.visibility = logVisibility
    }

    /**
     * Feelings are logged for past days and today, and for later days only when future dates are
     * enabled; days before the current method cannot be logged.
     */
    private fun onStateChanged(state: CalendarTabViewModel.CalendarState) {
        val addImage = binding.bottomSheet.dayInfo.addImage
        when (state) {
            CalendarTabViewModel.CalendarState.PAST_DATE,
            CalendarTabViewModel.CalendarState.CURRENT_DATE -> addImage.visibility = View.VISIBLE
            CalendarTabViewModel.CalendarState.FUTURE_DATE ->
                addImage.visibility = if (viewModel.isDashboardEnabled()) View.VISIBLE else View.GONE
            // Days before the current method hide the add image. Any other state leaves its
            // visibility as it was.
            CalendarTabViewModel.CalendarState.PAST_BC -> addImage.visibility = View.GONE
            else -> Unit
        }
    }

    private fun openFeelings() {
        // Nothing opens until a date has been selected.
        val date = viewModel.getSelectedDate().value ?: return
        startActivity(Intent(requireContext(), HowAreYouFeelingActivity::class.java).apply {
            // The day is passed as epoch milliseconds, under the same key string that
            // ARG_DAY_EVENT uses.
            putExtra("DAY_EVENT", date.time)
            putExtra("CTA_EVENT", "Calendar")
        })
    }

    companion object {
        private const val ARG_DAY_EVENT = "DAY_EVENT"

        fun newInstance(dayEvent: Long?): CalendarTabFragment = CalendarTabFragment().apply {
            // A null dayEvent leaves the bundle empty, so the tab starts on today.
            arguments = Bundle().apply { dayEvent?.let { putLong(ARG_DAY_EVENT, it) } }
        }
    }
}
