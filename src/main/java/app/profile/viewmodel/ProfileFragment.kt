/*
 * Shows the profile tab: it observes two view models' live data to fill the header, birth control,
 * period, track and module card views, and on each resume it runs a chain of view model loads one
 * after another. reloadPastFentaVia starts the chain, and each step's success and error callbacks
 * both call the next step: past birth control, current birth control, profile-viewed tracking,
 * period data, track type, track start, then the module model. The chain's callbacks ignore the
 * loaded values; views change through the observers registered in initialize. State changes passed
 * to onStateChanged drive the loading snackbar, the module card's visibility and the moves to
 * splash or onboarding. A result from the birth control screen either restarts the chain or opens
 * onboarding.
 */
package app.profile.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.base.ConfirmationDialog
import app.base.BaseBindingFragment
import app.analytics.ApptentiveEngager
import app.analytics.AnalyticsEvent.ProfileEvent
import app.share.SupportEmail
import app.ui.binding.FragmentProfileBinding
import app.ui.extensions.addLifecycleObserver
import app.ui.extensions.async
import app.ui.extensions.cancelNotifications
import app.ui.extensions.removeLifecycleObserver
import com.google.android.material.snackbar.Snackbar
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.EventLocation
import com.nortanix.android.planned.analytics.AnalyticsEventLocationLifecycleObserver
import com.nortanix.android.planned.model.profile.ProfileModuleType
import com.nortanix.android.planned.ui.login.SplashActivity
import com.nortanix.android.planned.ui.onboarding.OnboardingBaseActivity
import com.nortanix.android.planned.ui.profile.birth.ProfileMyFentaViaActivity
import com.nortanix.android.planned.ui.profile.header.ProfileUserState
import com.nortanix.android.planned.ui.profile.header.ProfileUserStateViewModel
import com.nortanix.android.planned.ui.profile.myaccount.ProfileMyAccountActivity
import com.nortanix.android.planned.ui.profile.period.ProfilePeriodActivity
import com.nortanix.android.planned.ui.profile.reminders.ProfileRemindersAndNotificationsActivity
import com.nortanix.android.planned.ui.view.CellDefaultCustomView
import com.nortanix.android.planned.ui.view.profile.ProfileMyFentaViaCustomView
import com.nortanix.android.planned.ui.view.profile.ProfilePastFentaViaCustomView
import com.spotontracker.R
import io.reactivex.Single
import org.koin.android.ext.android.getDefaultScope
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProfileFragment : BaseBindingFragment<FragmentProfileBinding, ProfileTabViewModel.State, ProfileTabViewModel>() {

    /**
     * Created on the first header update by showLoadingSnackbar and reused after that. Until then,
     * every show or dismiss through setLoadingIndicator does nothing because of the safe calls.
     */
    private var snackbar: Snackbar? =null
    /**
     * Resolved from the default scope on first use, which is the first onResume, where it records
     * the profile view event.
     */
    private val analyticsTracker: ApptentiveEngager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getDefaultScope().get<ApptentiveEngager>()
    }

    /**
     * Resolved on first access, which is when initialize registers observers. provideViewModel
     * hands out this same instance.
     */
    override val viewModel: ProfileTabViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ProfileTabViewModel>()
    }

    /**
     * Supplies ProfileUserState for the header. Each emission also binds the click listeners and
     * sets up the snackbar in updateHeader.
     */
    private val headerViewModel: ProfileUserStateViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ProfileUserStateViewModel>()
    }

    /**
     * Registers one observer per view section, tied to viewLifecycleOwner so they stop when the
     * view is destroyed. The observers only render; loading starts separately in onResume.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        // Header updates also bind every click listener, so the cells do nothing on click until
        // the first user state arrives.
        headerViewModel.userStateLiveData.observe(viewLifecycleOwner, Observer(::updateHeader))
        viewModel.getPastBcModelLiveData().observe(viewLifecycleOwner, Observer(::updatePastFentaVia))
        viewModel.getMyFentaViaModelLiveData().observe(viewLifecycleOwner, Observer(::updateMyFentaVia))
        viewModel.getPeriodInfoLiveData().observe(viewLifecycleOwner, Observer(::setupModuleCard))
        viewModel.getCurrentPeriodInfoLiveData().observe(viewLifecycleOwner, Observer(::setFentaViaTriple))
        viewModel.getTrackingSinceLiveData().observe(viewLifecycleOwner, Observer(::setFentaViaInfo))
        viewModel.getTrackTypeLiveData().observe(viewLifecycleOwner, Observer(::setTrackName))
        viewModel.getModuleModelLiveData().observe(viewLifecycleOwner, Observer(::updateModuleCard))
    }

    override fun createBinding(inflater: LayoutInflater, parent: FrameLayout, attach: Boolean): FragmentProfileBinding {
        return FragmentProfileBinding.inflate(inflater, parent, attach)
    }

    fun provideViewModel(): ProfileTabViewModel {
        return viewModel
    }

    /**
     * Listeners are bound later, in updateHeader, once a user state is known.
     */
    override fun setupViews() {

    }

    /**
     * Added in onCreate and removed in onDestroy, so it follows the fragment's lifecycle rather
     * than the view's.
     */
    private val lifecycleObserver = AnalyticsEventLocationLifecycleObserver(EventLocation.ProfileCategory)

    private fun showLogOutConfirmation() {
        // logOut runs only if the user confirms the dialog.
        ConfirmationDialog(requireContext()).showLogOut(::logOut)
    }

    /**
     * Called at the start of the load chain and for the LOADING and DONE_LOADING states. It does
     * nothing before the snackbar exists.
     */
    private fun setLoadingIndicator(isLoading: Boolean) {
        if (isLoading) {
            snackbar?.show()
        } else {
            snackbar?.dismiss()
        }
    }


    private fun onChangeFentaViaClicked() {
        // Logged when the warning opens, before the user decides.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewWarning("Change Birth Control"))
        ConfirmationDialog(requireContext()).showChangeBc {
            // Runs only after the user confirms the dialog.
            viewModel.changeBc(false)
        }
    }

    private fun setFentaViaTriple(model: Triple<String, String, String>) {
        // Components are read by position: first the label, then the value, then the date. If the
        // view model swaps them, the wrong text shows without any error.
        val (label, value, date) = model
        binding.fragmentProfileFentaViaDetails.setTexts(label, value, date)
    }



    /**
     * Handles extras from the birth control screen. Branches are checked in order, so when both
     * flags are true only the first one runs. Example: period only=true and change bc=true →
     * reloadPastFentaVia runs and onboarding does not open.
     */
    private fun handleResultIntent(data: Intent) {
        when {
            // hasExtra plus a false default means a missing flag and a false flag both fall
            // through to the next branch.
            data.hasExtra("period only") && data.getBooleanExtra(
                "period only", false
            ) -> {
                reloadPastFentaVia()
            }
            data.hasExtra("change bc") && data.getBooleanExtra(
                "change bc", false
            ) -> {
                openOnboarding()
            }
        }
    }


    // Profile data loads step by step; each step goes on to the next whether it succeeded or failed.
    private fun reloadPastFentaVia() {
        // The snackbar is shown at the start of the chain. No step of the chain hides it; only the
        // DONE_LOADING state does.
        setLoadingIndicator(true)
        // fromCallable defers loadPastBcModel until subscription, so it runs on whatever
        // schedulers async() applies.
        val single = Single.fromCallable { viewModel.loadPastBcModel() }
        // Handed to addDisposable. Both the success callback and the error callback continue to
        // getMyFentaVia.
        addDisposable(
            single.async()
                .subscribe(
                    {
                        getMyFentaVia()
                    }, {
                        getMyFentaVia()
                    })
        )
    }

    private fun finishActivity() {
        // Safe call, so this does nothing if the fragment is detached.
        activity?.finish()
    }

    /**
     * The result is not used here. The view model publishes it through getMyFentaViaData,
     * which updateMyFentaVia observes.
     */
    private fun getMyFentaVia() {
        // Second step of the chain. Either outcome continues to logProfileViewed.
        val single = Single.fromCallable { viewModel.loadMyFentaViaModel() }
        addDisposable(
            single.async()
                .subscribe(
                    {
                        logProfileViewed()
                    }, {
                        logProfileViewed()
                    })
        )
    }


    /**
     * Last step of the chain. Both callbacks are empty, so the chain ends here and the module card
     * changes only through the module model observer.
     */
    private fun loadModuleModel() {
        val single = Single.fromCallable { viewModel.loadModuleModel() }
        addDisposable(
            single.async()
                .subscribe(
                    {

                    }, {

                    })
        )
    }

    /**
     * Fourth step, after profile-viewed tracking. Either outcome goes on to loadTrackName.
     */
    private fun loadPeriodData() {
        val single = Single.fromCallable { viewModel.loadPeriodData() }
        addDisposable(
            single.async()
                .subscribe(
                    {
                        loadTrackName()
                    }, {
                        loadTrackName()
                    })
        )
    }

    /**
     * Sixth step: runs processTrackStart, then loadModuleModel whatever the outcome.
     */
    private fun getTrackInfo() {
        val single = Single.fromCallable { viewModel.processTrackStart() }
        addDisposable(
            single.async()
                .subscribe(
                    {
                        loadModuleModel()
                    }, {
                        loadModuleModel()
                    })
        )
    }

    /**
     * Fifth step. Either outcome continues to getTrackInfo.
     */
    private fun loadTrackName() {
        val single = Single.fromCallable { viewModel.loadTrackType() }
        addDisposable(
            single.async()
                .subscribe(
                    {
                        getTrackInfo()
                    }, {
                        getTrackInfo()
                    })
        )
    }

    /**
     * Used for the change bc result. It builds the intent through
     * OnboardingBaseActivity.createIntent, starts it from the host activity, then finishes that
     * activity. It does nothing while detached.
     */
    private fun openOnboarding() {
        activity?.let {
            val intent = OnboardingBaseActivity.createIntent(it)
            it.startActivity(intent)
            finishActivity()
        }

    }

    /**
     * Used for the CHANGE_BC state. It starts onboarding through the base openActivity, then
     * finishes the host activity.
     */
    private fun openOnboardingAndFinish() {
        openActivity(OnboardingBaseActivity::class.java)
        finishActivity()
    }

    /**
     * Used for the FINISH state. It finishes the host activity first and then starts the splash
     * screen.
     */
    private fun openSplashAndFinish() {
        finishActivity()
        openActivity(SplashActivity::class.java)
    }

    /**
     * The model may be null and is passed to the summary view's setup as is.
     */
    private fun setupModuleCard(model: Triple<String, String, String>?) {
        binding.fragmentProfileSummary.setup(model)
    }

    /**
     * Runs on every user state emission, not once.
     */
    private fun updateHeader(model: ProfileUserState) {
        // Only UserWithAccount counts as having an account. Any other state hides both the account
        // cell and log out.
        val showAccountInfo = model is ProfileUserState.UserWithAccount
        binding.fragmentProfileCellMyAccount.visibility = if (showAccountInfo) View.VISIBLE else View.GONE
        binding.fragmentProfileLogOut.visibility = if (!showAccountInfo) View.GONE else View.VISIBLE

        binding.fragmentProfileHeader.profileUserState = model


        setStatusBarColor(R.color.screen_white_color)



        // Called on every header update. Plain setOnClickListener calls replace the earlier
        // listener rather than adding another one.
        bindClickListeners()

        // Only creates and styles the snackbar. Showing it happens through setLoadingIndicator.
        showLoadingSnackbar()


    }


    /**
     * Null hides the card. Otherwise the card is shown and the type picks the layout: MODULE_1,
     * MODULE_2 and MODULE_3 use both texts, while MODULE_4 and MODULE_4_OUT_OF_HORMONES use text1
     * only. Any other type leaves the card visible with its previous content.
     */
    private fun updateModuleCard(model: ModuleCardState?) {
        if (model == null) {
            binding.fragmentProfileModuleCard.visibility = View.GONE
        } else {
            binding.fragmentProfileModuleCard.visibility = View.VISIBLE
            when (model.type) {
                ProfileModuleType.MODULE_1 -> binding.fragmentProfileModuleCard.setTextsCompact(
                    model.text1,
                    model.text2
                )
                ProfileModuleType.MODULE_4 -> binding.fragmentProfileModuleCard.setSingleText(
                    model.text1
                )
                // Same single text as MODULE_4, passed to the gold variant of the setter.
                ProfileModuleType.MODULE_4_OUT_OF_HORMONES -> binding.fragmentProfileModuleCard.setGoldSingleText(
                    model.text1
                )
                ProfileModuleType.MODULE_2 -> binding.fragmentProfileModuleCard.setTextsStandard(
                    model.text1,
                    model.text2
                )
                ProfileModuleType.MODULE_3 -> binding.fragmentProfileModuleCard.setTextsLargeSecond(
                    model.text1,
                    model.text2
                )
                else -> {
                }
            }
        }
    }

    /**
     * Null hides both the cell and the detail view. A non-null model fills the detail view, then
     * shows both.
     */
    private fun updateMyFentaVia(model: ProfileMyFentaViaCustomView.MyFentaViaModel?) {
        if (model != null) {
            binding.fragmentProfileCellMyFentaVia.visibility = View.VISIBLE
            binding.fragmentProfileMyFentaVia.setup(model)
            binding.fragmentProfileMyFentaVia.visibility = View.VISIBLE
        } else {
            binding.fragmentProfileCellMyFentaVia.visibility = View.GONE
            binding.fragmentProfileMyFentaVia.visibility = View.GONE
        }
    }

    /**
     * Unlike updateMyFentaVia, a null model does not hide the past birth control views; they
     * keep their previous visibility and content.
     */
    private fun updatePastFentaVia(model: ProfilePastFentaViaCustomView.PastFentaViaModel?) {
        if (model != null) {
            binding.fragmentProfileCellPastFentaVia.visibility = View.VISIBLE
            binding.fragmentProfilePastFentaVia.setPastFentaVia(model)
            binding.fragmentProfilePastFentaVia.visibility = View.VISIBLE
        }
    }


    /**
     * Notifications are cancelled through the host activity, which is skipped when detached. The
     * logout event is logged after viewModel.logOut returns.
     */
    private fun logOut() {
        activity?.cancelNotifications()
        viewModel.logOut()

        AmplitudeTracker.trackEvent(AnalyticsEvent.LogOut)


    }



    /**
     * Third step: tracks the profile view through the view model, then goes on to loadPeriodData
     * either way.
     */
    private fun logProfileViewed() {
        val single = Single.fromCallable { viewModel.trackProfileViewed() }
        addDisposable(
            single.async()
                .subscribe(
                    {
                        loadPeriodData()
                    }, {
                        loadPeriodData()
                    })
        )
    }


    /**
     * Only used for the CARD_MODULE_GONE state; updateModuleCard sets the card's visibility on its
     * own.
     */
    private fun setModuleCardVisibility(visibility: Int) {
        binding.fragmentProfileModuleCard.visibility = visibility
    }

    /**
     * text2 defaults to empty and is set after construction. Only modules 1, 2 and 3 read
     * it.
     */
    class ModuleCardState(
        val type: ProfileModuleType,
        val text1: String) {

        var text2: String = ""
    }


    /**
     * Binds every cell action. Most cells open screens through the base openActivity; the birth
     * control cell opens its screen for a result instead.
     */
    private fun bindClickListeners() {
        binding.fragmentProfileCellReminders.setOnClickListener(::openRemindersScreen);
        binding.fragmentProfileCellPeriod.setUnderlineListener(object : CellDefaultCustomView.UnderlineListener {
            override fun onUnderlineClick() {
                AmplitudeTracker.trackEvent(AnalyticsEvent.ViewMyPeriod)


                openActivity(ProfilePeriodActivity::class.java)
            }
        })

        binding.fragmentProfileCellMyFentaVia.setUnderlineListener(object : CellDefaultCustomView.UnderlineListener {
            override fun onUnderlineClick() {
                AmplitudeTracker.trackEvent(AnalyticsEvent.ViewMyFentaVia)


                // 181 must match the request code checked in onActivityResult, or the result never
                // reaches handleResultIntent.
                openActivityForResult(
                    ProfileMyFentaViaActivity::class.java,
                    181
                )
            }
        })

        binding.fragmentProfileCellMyAccount.setOnClickListener(::openMyAccountScreen);

        // The checked state is read again from isOnboardingFinished each time the listeners are
        // rebound.
        binding.fragmentProfileCellSwitch.setSwitchCheck(viewModel.isOnboardingFinished())
        binding.fragmentProfileCellSwitch.setSwitchListener(object : CellDefaultCustomView.SwitchListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                // One toggle writes the same value to both settings; neither can be set alone
                // here.
                viewModel.setBcReminder(isChecked)
                viewModel.setPregnancyPrevention(isChecked)
            }
        })

        binding.fragmentProfileCellSupport.setOnClickListener(::openSupportScreen)

        binding.fragmentProfileLogOut.setOnClickListener(::showLogOutDialog)

        binding.fragmentProfileCellTerms.setOnClickListener(::openTermsLink)

    }

    private fun openRemindersScreen(view: View) {
        openActivity(ProfileRemindersAndNotificationsActivity::class.java)
    }

    private fun openMyAccountScreen(view: View) {
        openActivity(ProfileMyAccountActivity::class.java)
    }

    private fun openSupportScreen(view: View) {
        // Uses requireContext, so it expects the fragment to be attached when the cell is clicked.
        SupportEmail.sendSupportEmail(requireContext())
    }

    private fun showLogOutDialog(view: View) {
        showLogOutConfirmation()
    }

    /**
     * Skipped when detached. The analytics event is logged only after the link has been handed to
     * navigator.
     */
    private fun openTermsLink(view: View) {
        activity?.let {
            navigator.openUrl(it, getString(R.string.terms_and_conditions_link))


            AmplitudeTracker.trackEvent(AnalyticsEvent.viewTermsAndConditions())
        }
    }

    private fun setFentaViaInfo(result: String) {
        binding.fragmentProfileHeader.fentaViaAndTrackingInfo = result
    }

    /**
     * Each emission sets the label and a new underline listener, which leads to the
     * change-birth-control warning.
     */
    private fun setTrackName(model: String) {
        binding.fragmentProfileCellTrack.setTextLabel(model)
        binding.fragmentProfileCellTrack.setUnderlineListener(object : CellDefaultCustomView.UnderlineListener {
            override fun onUnderlineClick() {
                onChangeFentaViaClicked()
            }
        })

    }

    /**
     * States not listed go to else and are ignored. LOADING and DONE_LOADING show and dismiss the
     * snackbar; FINISH and CHANGE_BC leave the profile by finishing the host activity.
     */
    override fun onStateChanged(state: ProfileTabViewModel.State) {
        when (state) {
            ProfileTabViewModel.State.CARD_MODULE_GONE -> setModuleCardVisibility(View.GONE)
            ProfileTabViewModel.State.FINISH -> openSplashAndFinish()
            ProfileTabViewModel.State.LOADING -> setLoadingIndicator(true)
            ProfileTabViewModel.State.DONE_LOADING -> setLoadingIndicator(false)
            ProfileTabViewModel.State.CHANGE_BC -> openOnboardingAndFinish()
            else -> Unit
        }
    }

    /**
     * Only RESULT_OK with request code 181 and non-null data is handled. A cancelled result or
     * null data changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                181 -> data?.let(::handleResultIntent)
            }
        }
    }


    /**
     * Builds the snackbar only once, with fixed text and indefinite length, so it stays until
     * dismissed. Each call reapplies the background color while a context is present.
     */
    private fun showLoadingSnackbar() {
        if (snackbar == null) {
            snackbar = Snackbar.make(binding.fragmentProfileContainer, "Loading Profile Info..", Snackbar.LENGTH_INDEFINITE)
        }

        context?.let { safeDycontext ->
            snackbar?.let {
                (it.view?.setBackgroundColor(
                    ContextCompat.getColor(
                        safeDycontext,
                        R.color.dark_transparent_69
                    )
                ))
            }
        }
    }


    /**
     * Pairs with the removal in onDestroy, so the observer is registered once per fragment
     * instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLifecycleObserver(this, lifecycleObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeLifecycleObserver(lifecycleObserver)
    }

    /**
     * Each visit restarts the load chain at reloadPastFentaVia, so navigating back after an
     * edit refreshes every section.
     */
    override fun onResume() {
        super.onResume()


        reloadPastFentaVia()
        // Each visit records two analytics events: one here and one through the lazily resolved
        // analyticsTracker.
        AmplitudeTracker.trackEvent(AnalyticsEvent.ViewProfile)


        analyticsTracker.engage(ProfileEvent.ProfileViewEvent)
    }


}
