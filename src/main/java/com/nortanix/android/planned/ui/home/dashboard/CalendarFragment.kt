/*
 * Shows the dashboard for one selected day, with all content driven by HomeDashboardViewModel's
 * LiveData: the date header, the message with up to two action buttons, the feelings grid and the
 * article cards. The header arrows step the day back or forward, and their visibility follows the
 * view model's navigation state. Tapping a button first reports it to the view model, then opens
 * the missed-method dialog, changes the method, logs the period end or opens the feelings screen;
 * the dashboard is reloaded afterwards. Articles load once per view, while the day's data reloads
 * on every resume.
 */
package com.nortanix.android.planned.ui.home.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.ui.binding.FragmentBaseHomeBinding
import app.ui.binding.FragmentHomeDashboardMainBinding
import app.util.date.DateFormats
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.dashboard.resources.Article
import com.nortanix.android.planned.ui.home.calendar.CalendarAdapter
import com.nortanix.android.planned.ui.home.calendar.HowAreYouFeelingActivity
import com.nortanix.android.planned.ui.login.SplashActivity
import com.nortanix.android.planned.ui.view.ArticleCardView
import garvitra.ui.CtaMissedType
import garvitra.ui.MissedDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

/**
 * The home tab's dashboard: the selected day with its method status and alert buttons, stepping
 * through days, the quick-log feelings and the article cards.
 */
class CalendarFragment : BaseFragment() {

    private val viewModel: HomeDashboardViewModel by viewModel()
    private lateinit var binding: FragmentBaseHomeBinding
    private lateinit var mainBinding: FragmentHomeDashboardMainBinding
    /**
     * Null until the first feelings emission, so log-button updates that arrive earlier are
     * dropped; each feelings emission replaces it.
     */
    private var feelingsAdapter: CalendarAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentBaseHomeBinding.inflate(inflater, container, false)
        // Attached to the base layout's mainBaseColor container, so the root returned below holds
        // both layouts.
        mainBinding = FragmentHomeDashboardMainBinding.inflate(inflater, binding.mainBaseColor, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarWhite()
        // Each tap moves the selected day by one; an arrow is hidden rather than disabled when the
        // state says that direction is unavailable.
        binding.header.arrowBackContainer.setOnClickListener { viewModel.changeDate(-1) }
        binding.header.arrowForwardContainer.setOnClickListener { viewModel.changeDate(1) }
        binding.recyclerview.layoutManager = GridLayoutManager(requireContext(), FEELINGS_PER_ROW)

        viewModel.selectedDateLiveData.observe(viewLifecycleOwner) { showDate(it) }
        viewModel.dashboardTypeLiveData.observe(viewLifecycleOwner) { showDashboard(it) }
        // The pair carries the feelings list, treated as empty when null, and the count passed to
        // the adapter as its remaining count.
        viewModel.howAreYouFeelingLiveData.observe(viewLifecycleOwner) { showFeelings(it.first.orEmpty(), it.second) }
        viewModel.logButtonLiveData.observe(viewLifecycleOwner) { feelingsAdapter?.onLogButtonAction(it) }
        viewModel.articlesLiveData.observe(viewLifecycleOwner) { showArticles(it) }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { onStateChanged(it) }

        // Articles load only when the view is created; the day's content comes from reload in
        // onResume, which runs after this.
        viewModel.loadArticles()
        viewModel.trackHomepageLoaded()
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.ViewHome)

        val missedType = arguments?.getString(ARG_MISSED_TYPE)
        // A restored fragment skips this, so the dialog requested in the arguments opens once
        // rather than again after recreation.
        if (savedInstanceState == null && missedType != null) {
            showMissedDialog(CtaMissedType.fromValue(missedType))
        }
    }

    override fun onResume() {
        super.onResume()
        // Feelings logged on the feelings screen show when the user comes back.
        viewModel.reload()
    }

    private fun showDate(date: Date) {
        binding.header.dateText.text = DateFormats.format(date, DateFormats.abbrMonthDayYearPattern)
    }

    private fun showDashboard(dashboardType: DashboardType) {
        mainBinding.text.text = dashboardType.msg
        binding.header.infoText.text = dashboardType.infoDate
        bindAlertButton(mainBinding.buttonOne, dashboardType.btInfoOne, dashboardType.btCtaOne, 0)
        bindAlertButton(mainBinding.buttonTwo, dashboardType.btInfoTwo, dashboardType.btCtaTwo, 1)
    }

    /**
     * A null label hides the button and leaves its old click listener in place, which cannot fire
     * while the button is hidden. Position is 0 for the first button and 1 for the second, and it
     * goes to the view model along with the button's current text.
     */
    private fun bindAlertButton(button: Button, labelRes: Int?, alertType: HomeAlertType, position: Int) {
        if (labelRes == null) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.setText(labelRes)
        button.setOnClickListener {
            viewModel.onHomeAlertClicked(alertType, button.text.toString(), position)
            onHomeAlert(alertType)
        }
    }

    /**
     * Missed and late methods open the guidance; a removed implant or IUD makes the user period
     * only; the period end is logged; the other answers are logged on the feelings screen.
     */
    private fun onHomeAlert(alertType: HomeAlertType) {
        // Falls back to the current time if no day has been published yet.
        val date = viewModel.selectedDateLiveData.value ?: Date()
        when (alertType) {
            HomeAlertType.BC_MISSED, HomeAlertType.BC_TAKEN_UNPROTECTED -> showMissedDialog(CtaMissedType.MISSED_DEFAULT)
            HomeAlertType.NEW_PILL_LATE -> showMissedDialog(CtaMissedType.NEW_PILL_LATE)
            HomeAlertType.NEW_PATCH_LATE -> showMissedDialog(CtaMissedType.NEW_PATCH_LATE)
            HomeAlertType.PATCH_FELL_OFF -> showMissedDialog(CtaMissedType.PATCH_FELL_OFF)
            HomeAlertType.RING_LATE -> showMissedDialog(CtaMissedType.RING_LATE_NEW)
            // The reload follows each change so the dashboard shows the new method or period
            // state.
            HomeAlertType.REMOVE_IT -> {
                viewModel.becomePeriodOnly()
                viewModel.reload()
            }
            HomeAlertType.PERIOD_ENDED -> {
                viewModel.onPeriodEnded(date)
                viewModel.reload()
            }
            HomeAlertType.BC_TAKEN, HomeAlertType.BC_SKIPPED, HomeAlertType.DOUBLE_PILL,
            HomeAlertType.PERIOD_STARTED -> openFeelings(date)
            HomeAlertType.NONE -> Unit
        }
    }

    /**
     * Confirming and dismissing both reload, so the dashboard refreshes whatever the user picks.
     */
    private fun showMissedDialog(missedType: CtaMissedType) {
        val date = viewModel.selectedDateLiveData.value ?: Date()
        MissedDialog.newInstance(date, missedType)
            .apply {
                setListener(object : MissedDialog.Listener {
                    override fun onConfirmed() = viewModel.reload()
                    override fun onDismissed() = viewModel.reload()
                })
            }
            .show(childFragmentManager, "MissedDialog")
    }

    /**
     * A new adapter is built for every emission, replacing the previous one. Tapping a feeling
     * toggles it in the view model, the header opens the feelings screen for the selected day, and
     * the add tile does nothing.
     */
    private fun showFeelings(feelings: List<CalendarAdapter.FeelingItem>, remainingCount: Int) {
        feelingsAdapter = CalendarAdapter(requireContext(), feelings, true, remainingCount,
            object : CalendarAdapter.FeelingListener {
                override fun onItemClicked(position: Int) = viewModel.toggleSymptom(position)

                override fun onHeaderClicked() = openFeelings(viewModel.selectedDateLiveData.value ?: Date())

                override fun onAddClicked() = Unit
            })
        binding.recyclerview.adapter = feelingsAdapter
    }

    private fun showArticles(articles: List<Article>) {
        // Existing cards are removed first, so each emission replaces the list instead of
        // appending to it.
        binding.content.removeAllViews()
        articles.forEach { article ->
            binding.content.addView(ArticleCardView(requireContext()).apply {
                bind(article) { viewModel.trackArticleClicked(it) }
            })
        }
    }

    private fun onStateChanged(state: HomeDashboardViewModel.HomeDashboardState) {
        when (state) {
            HomeDashboardViewModel.HomeDashboardState.CAN_GO_BACK -> setArrows(back = true, forward = false)
            HomeDashboardViewModel.HomeDashboardState.CAN_GO_FORWARD -> setArrows(back = false, forward = true)
            HomeDashboardViewModel.HomeDashboardState.CAN_GO_BACK_AND_FORWARD -> setArrows(back = true, forward = true)
            HomeDashboardViewModel.HomeDashboardState.CANT_GO_BACK_AND_FORWARD -> setArrows(back = false, forward = false)
            // The activity is finished so back navigation cannot return to the dashboard.
            HomeDashboardViewModel.HomeDashboardState.BACK_TO_SIGNUP -> {
                openActivity(SplashActivity::class.java)
                activity?.finish()
            }
            else -> Unit
        }
    }

    private fun setArrows(back: Boolean, forward: Boolean) {
        // INVISIBLE rather than GONE keeps each arrow's space in the header.
        binding.header.arrowBackContainer.visibility = if (back) View.VISIBLE else View.INVISIBLE
        binding.header.arrowForwardContainer.visibility = if (forward) View.VISIBLE else View.INVISIBLE
    }

    private fun openFeelings(date: Date) {
        startActivity(Intent(requireContext(), HowAreYouFeelingActivity::class.java).apply {
            // The day is passed as epoch milliseconds, and the entry point as the literal Home.
            putExtra("DAY_EVENT", date.time)
            putExtra("CTA_EVENT", "Home")
        })
    }

    companion object {
        private const val ARG_MISSED_TYPE = "missed_type"
        private const val FEELINGS_PER_ROW = 4

        /**
         * The type is stored by its value string and turned back with CtaMissedType.fromValue in
         * onViewCreated.
         */
        fun newInstance(missedType: CtaMissedType): CalendarFragment = CalendarFragment().apply {
            arguments = Bundle().apply { putString(ARG_MISSED_TYPE, missedType.value) }
        }
    }
}
