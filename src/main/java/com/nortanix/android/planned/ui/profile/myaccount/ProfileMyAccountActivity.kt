/*
 * Shows the user's account details or, when nobody is signed in, a prompt to sign up. onCreate
 * sets up the parts that do not depend on state (status bar colour, emoji, back header) and then
 * observes the view model's state. Each state goes to renderState, which either reveals the
 * logged-out layout or builds the signed-in rows from the email. Those rows are inflated from two
 * row bindings, given cell models and appended in a fixed order to the logged-in container. Each
 * resume also reports a screen-view analytics event.
 */
package com.nortanix.android.planned.ui.profile.myaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.ui.binding.ActivityProfileMyAccountBinding
import app.ui.binding.LayoutProfileMenuAdapterBinding
import app.ui.binding.LayoutProfileMenuHeaderAdapterBinding
import app.ui.extensions.setEmojiTextColored
import app.ui.extensions.setStatusBarColorRes
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.ui.navigation.account.SignUpNavigationHost
import com.nortanix.android.planned.ui.view.CellDefaultCustomView
import com.nortanix.android.planned.ui.view.HeaderCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileMyAccountActivity : BaseActivity<ActivityProfileMyAccountBinding>() {
    /**
     * Koin's viewModel delegate creates the instance on first access and keeps it across
     * configuration changes.
     */
    private val viewModel: MyAccountViewModel by viewModel()

    /**
     * Inflated once on first access and reused for every later view lookup.
     */
    override val binding: ActivityProfileMyAccountBinding by lazy {
        ActivityProfileMyAccountBinding.inflate(layoutInflater)
    }

    private fun renderState(state: MyAccountState) {
        // Anonymous only reveals the logged-out layout, while Account first hides that layout and
        // then builds the signed-in rows.
        when (state) {
            MyAccountState.Anonymous -> showLoggedOutLayout()
            is MyAccountState.Account -> {
                hideProgress()
                showLoggedInLayout(state.email)
            }
        }
    }

    private fun hideProgress() {
        // Hides the logged-out layout so that only the signed-in rows remain visible.
        binding.loggedOutLayout.visibility = View.GONE
    }

    private fun setupHeader() {
        binding.header.setHeaderListener(object : HeaderCustomView.HeaderListener {
                    override fun onHeaderClick() {
                        onBackPressed()
                    }
                }
        )
    }

    private fun showLoggedOutEmoji() {
        binding.activityProfileMyAccountLoggedOutEmoji.setEmojiTextColored(getString(R.string.profile_my_account_logged_out_emoji))
    }

    private fun showLoggedInLayout(email: String) {
        // Every row is inflated with attachToRoot false so it can be configured before being
        // added. The four addView calls below set the vertical order: email header, email,
        // password header, masked password.
        val headerEmailBind =
            LayoutProfileMenuHeaderAdapterBinding.inflate(
                LayoutInflater.from(this),
                binding.activityProfileMyAccountLoggedInLayout,
                false
            )
        headerEmailBind.cell.setLayoutCellDefaultModel(
            CellDefaultCustomView.CellModel(
                type = CellDefaultCustomView.CellType.NORMAL,
                label = getString(R.string.profile_my_account_logged_in_header_email)
            )
        )
        // The email row uses the UNDERLINE cell type with the user's email as its label.
        val underlineEmail =
            LayoutProfileMenuAdapterBinding.inflate(
                LayoutInflater.from(this),
                binding.activityProfileMyAccountLoggedInLayout,
                false
            )
        underlineEmail.cell.setLayoutCellDefaultModel(
            CellDefaultCustomView.CellModel(
                type = CellDefaultCustomView.CellType.UNDERLINE,
                label = email
            )
        )

        val headerPasswordBind =
            LayoutProfileMenuHeaderAdapterBinding.inflate(
                LayoutInflater.from(this),
                binding.activityProfileMyAccountLoggedInLayout,
                false
            )
        // The password header uses the HEADER type, while the email header above uses NORMAL.
        headerPasswordBind.cell.setLayoutCellDefaultModel(
            CellDefaultCustomView.CellModel(
                type = CellDefaultCustomView.CellType.HEADER,
                label = getString(R.string.profile_my_account_logged_in_header_password)
            )
        )

        // The password itself is never shown, only a fixed mask
        val normalPasswordBind =
            LayoutProfileMenuAdapterBinding.inflate(
                LayoutInflater.from(this),
                binding.activityProfileMyAccountLoggedInLayout,
                false
            )
        // endVisibility 0 (View.VISIBLE) draws the row's bottom line.
        normalPasswordBind.cell.setLayoutCellDefaultModel(
            CellDefaultCustomView.CellModel(
                type = CellDefaultCustomView.CellType.NORMAL,
                label = "\u26ab\u26ab\u26ab\u26ab\u26ab",
                endVisibility = 0
            )
        )

        binding.activityProfileMyAccountLoggedInLayout.addView(headerEmailBind.root)
        binding.activityProfileMyAccountLoggedInLayout.addView(underlineEmail.root)
        binding.activityProfileMyAccountLoggedInLayout.addView(headerPasswordBind.root)
        binding.activityProfileMyAccountLoggedInLayout.addView(normalPasswordBind.root)

        // The container is made visible only after all four rows are attached.
        binding.activityProfileMyAccountLoggedInLayout.visibility = View.VISIBLE
    }

    private fun showLoggedOutLayout() {
        // Setting the listener replaces any earlier one, so repeated Anonymous states still leave
        // a single handler. It opens sign-up and passes MyAccount as the starting point.
        binding.loggedOutButton.setOnClickListener {
            startActivity(SignUpNavigationHost.createIntent(this, SignUpNavigationHost.StartFrom.MyAccount))
        }
        binding.loggedOutLayout.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorRes(R.color.care_blue)
        // The emoji and header are set once here because they do not change with the account
        // state.
        showLoggedOutEmoji()
        setupHeader()

        // With the activity as lifecycle owner, states are delivered only while it is started.
        // This observation is what makes the backing LiveData active, which the view model uses to
        // trigger loadState.
        viewModel.state.observe(this, Observer {
            renderState(it)
        })
    }

    /**
     * The event is tracked in onResume rather than onCreate, so it fires again every time the
     * screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.ViewMyAccount)
    }
}
