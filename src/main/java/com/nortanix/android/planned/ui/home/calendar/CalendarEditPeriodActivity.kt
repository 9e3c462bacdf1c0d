/*
 * Lets the user edit which calendar days are marked as period days and save the changes. onCreate
 * reads the open-home flag, wires the buttons, starts observing the month list and then asks the
 * view model to load it. Each emitted list rebuilds the adapter and scrolls to the current month.
 * A day tap marks the day in the view model and enables Save. Saving hands a callback to the view
 * model that reports the edit, dismisses the saving snackbar and leaves through onBackPressed,
 * which goes to HomeActivity when the open-home flag was set.
 */
package com.nortanix.android.planned.ui.home.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApptentiveEngager
import app.analytics.AnalyticsEvent.PeriodEvent
import app.ui.binding.ActivityCalendarEditPeriodBinding
import app.ui.extensions.startActivityMaybeFinish
import app.base.BaseActivity
import app.spot.Callback
import com.google.android.material.snackbar.Snackbar
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.view.calendar.CalendarAdapter
import com.nortanix.android.planned.ui.view.calendar.EditCalendarAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date

class CalendarEditPeriodActivity : BaseActivity<ActivityCalendarEditPeriodBinding>() {

  private val viewModel: CalendarViewModel by viewModel()
  private val dataComponent: ApptentiveEngager by inject()
  private var calendarAdapter: EditCalendarAdapter? = null
  private var savingSnackbar: Snackbar? = null
  /**
   * Set only from the launching intent, and false when the extra is absent; it decides where back
   * navigation goes.
   */
  private var openHome = false

  override val binding: ActivityCalendarEditPeriodBinding by lazy {
    ActivityCalendarEditPeriodBinding.inflate(layoutInflater)
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    readIntentExtras()
    setupSaveButton()
    setupBackButton()
    observeMonths()
    viewModel.loadEditCalendar()
    viewModel.trackEditPeriodViewed()
    showSavingSnackbar()
  }

  override fun onBackPressed() {
    // Both the cancel button and a finished save end here, so the flag governs every exit this
    // activity starts.
    if (openHome) {
      startActivityMaybeFinish(Intent(this, HomeActivity::class.java), true)
    } else {
      try {
        super.onBackPressed()
      } catch (e: NullPointerException) {
        // A NullPointerException from the default back handling is logged rather than allowed to
        // crash the screen.
        timber.log.Timber.e(e, "Failed during onBackPressed")
      }
    }
  }

  private fun readIntentExtras() {
    if (intent.hasExtra(EXTRA_OPEN_HOME)) {
      openHome = intent.getBooleanExtra(EXTRA_OPEN_HOME, false)
    }
  }

  private fun showMonths(dates: ArrayList<CalendarDateView>) {
    // Every list emission replaces the adapter and layout manager, so scroll position and adapter
    // state start over each time.
    calendarAdapter = EditCalendarAdapter(this, dates, createDayClickListener(),
        ::requestEvent, ::requestMonthEvent)
    binding.recycler.layoutManager = LinearLayoutManager(this)
    binding.recycler.adapter = calendarAdapter
    // Scroll to the month that contains today
    (binding.recycler.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
      val today = Calendar.getInstance()
      val month = Calendar.getInstance()
      val size = dates.size
      // Rows are matched on year and month only. If the dates run January to December of this year
      // and today is in March, index 2 is scrolled to the top with no offset. If no row matches,
      // the list stays where it is.
      if (size > 0) {
        var i = 0
        while (i < size) {
          val dateView = dates.get(i)
          month.setTime(dateView.calendar)
          if (month.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
              month.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            layoutManager.scrollToPositionWithOffset(i, 0)
            // Because let is inline, this returns from showMonths itself and stops at the first
            // matching month.
            return
          }
          ++i
        }
      }
    }
  }

  private fun requestEvent(date: Date): CalendarDayEvent {
    // Dates the view model has no event for are drawn as normal days, so the adapter never
    // receives null.
    return viewModel.getDayEvent(date) ?: CalendarDayEvent.NORMAL_DAY
  }

  private fun requestMonthEvent(date: Date, callback: Callback) {
    // Month period data loads through the view model, which reports back through the adapter's
    // callback.
    viewModel.loadMonthPeriods(date, callback)
  }

  private fun createDayClickListener(): CalendarAdapter.CalendarListener {
    return object : CalendarAdapter.CalendarListener {
      override fun onDayClick(month: CalendarDateView, day: CalendarDayView, position: Int) {
        viewModel.markDay(month, day)
        // Save stays disabled until at least one day has been tapped.
        enableSaveButton()
      }
    }
  }

  private fun setupBackButton() {
    binding.cancelButton.setOnClickListener { onBackButtonClick(it) }
  }

  private fun onBackButtonClick(v: View) {
    // Asks the adapter to preserve the selected day before leaving.
    calendarAdapter?.preserveSelectedDay()
    onBackPressed()
  }

  private fun setupSaveButton() {
    disableSaveButton()
    binding.saveButton.setOnClickListener { onSaveClick(it) }
  }

  private fun disableSaveButton() {
    binding.saveButton.setEnabled(false)
    updateSavingSnackbar(true)
  }

  private fun enableSaveButton() {
    binding.saveButton.setEnabled(true)
  }

  private fun onSaveClick(v: View) {
    AmplitudeTracker.instance.trackEvent(AnalyticsEvent.SubmitEditPeriod)
    // The view model runs the callback when the marks are saved. The callback then dismisses the
    // saving snackbar and navigates away.
    viewModel.savePeriodMarks(object : Callback {
      override fun <T> accept(t: T) {
        dataComponent.engage(PeriodEvent.EditPeriodEvent)
        updateSavingSnackbar(false)
        onBackPressed()
      }
    })
  }

  private fun observeMonths() {
    viewModel.listCalendarLiveData.observe(this, { calendarDateViews ->
      showMonths(calendarDateViews)
    })
  }

  private fun showSavingSnackbar() {
    savingSnackbar = Snackbar.make(binding.rootLayout, "Saving...", Snackbar.LENGTH_SHORT)
    // The snackbar is only built here; showing and hiding it goes through updateSavingSnackbar.
    savingSnackbar?.view?.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, com.spotontracker.R.color.dark_transparent_69));
  }

  private fun updateSavingSnackbar(show: Boolean) {
    if (show) {
      savingSnackbar?.show();
    } else {
      savingSnackbar?.dismiss();
    }
  }

  companion object {
    const val EXTRA_OPEN_HOME = "extra_open_home"

    /**
     * Always puts the flag into the intent, so readIntentExtras finds the extra even when the flag
     * is false.
     */
    fun createIntent(context: Context, openHome: Boolean): Intent {
      return Intent(context, CalendarEditPeriodActivity::class.java).apply {
        putExtra(EXTRA_OPEN_HOME, openHome)
      }
    }
  }
}
