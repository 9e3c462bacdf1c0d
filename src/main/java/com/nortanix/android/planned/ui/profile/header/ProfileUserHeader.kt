/*
 * Compound header for the profile screen that swaps between an account layout and an anonymous
 * layout based on profileUserState. Both public properties are observable delegates: a state
 * change re-inflates the whole header, passes the state to the avatar view and reapplies the
 * stored info text and email, while an info change only writes the current text view.
 * inflateHeader rebinds every child reference after each inflate, so the fields point at views of
 * the current layout.
 */
package com.nortanix.android.planned.ui.profile.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.nortanix.android.planned.ui.navigation.account.SignUpNavigationHost
import com.spotontracker.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ProfileUserHeader(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var profileAvatar: ProfileHeaderAvatar

    /**
     * Null in the anonymous layout, which has no email field; createAccountButton is null in the
     * account layout for the reverse reason.
     */
    private var emailText: TextView? = null
    private lateinit var fentaViaAndTrackingInfoText: TextView
    private var createAccountButton: Button? = null

    private class ProfileUserStateObserver(
        initialValue: ProfileUserState,
        private val header: ProfileUserHeader
    ) : ObservableProperty<ProfileUserState>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: ProfileUserState, newValue: ProfileUserState) {
            if (oldValue != newValue) {
                // Force refresh of layout, as the state could change between user and guest.
                header.inflateHeader()
                // Runs after inflating, so the state goes to the newly inflated avatar rather than
                // a removed one.
                header.profileAvatar.profileUserState = newValue
                header.fentaViaAndTrackingInfoText.text = header.fentaViaAndTrackingInfo
                // Only the account layout shows an email; inflateHeader left emailText null
                // otherwise.
                if (newValue is ProfileUserState.UserWithAccount) {
                    header.emailText?.text = newValue.email
                }
            }
        }
    }

    private class FentaViaInfoObserver(
        initialValue: String,
        private val header: ProfileUserHeader
    ) : ObservableProperty<String>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (oldValue != newValue) {
                // The state observer reapplies the stored text after a re-inflate.
                header.fentaViaAndTrackingInfoText.text = newValue
            }
        }
    }

    /**
     * Both delegates must be created before the init block, since inflateHeader reads
     * profileUserState through this delegate.
     */
    private val profileUserStateDelegate = ProfileUserStateObserver(ProfileUserState.Uninitialized, this)

    var profileUserState: ProfileUserState by profileUserStateDelegate

    private val fentaViaAndTrackingInfoDelegate = FentaViaInfoObserver("", this)

    var fentaViaAndTrackingInfo: String by fentaViaAndTrackingInfoDelegate

    /**
     * The initial state is Uninitialized, which isUserLoggedIn treats as logged out, so the header
     * starts with the anonymous layout.
     */
    init {
        inflateHeader()
    }

    private fun inflateHeader() {
        // Clears the previous layout so two layouts are never stacked after a state change.
        removeAllViews()
        LayoutInflater.from(context).inflate(getHeaderLayout(), this, true)

        // The avatar id differs per layout, and requireViewById throws if the inflated layout
        // lacks it.
        profileAvatar = ViewCompat.requireViewById(this,
            if (isUserLoggedIn()) R.id.profile_header_avatar else R.id.profile_header_anonymous_avatar
        )
        emailText = if (isUserLoggedIn()) {
            findViewById(R.id.profile_header_user_email)
        } else {
            null
        }
        fentaViaAndTrackingInfoText = ViewCompat.requireViewById(this,
            if (isUserLoggedIn()) {
                R.id.profile_header_account_tracking_info
            } else {
                R.id.profile_header_anonymous_bc_and_tracking_info
            }
        )
        createAccountButton = if (!isUserLoggedIn()) {
            findViewById(R.id.profile_header_anonymous_create_account_button)
        } else {
            null
        }
        createAccountButton?.setOnClickListener { onCreateAccountClicked() }
    }

    /**
     * Uninitialized and AnonymousUser both count as logged out.
     */
    private fun isUserLoggedIn() = profileUserState is ProfileUserState.UserWithAccount

    private fun getHeaderLayout(): Int {
        return if (isUserLoggedIn()) {
            R.layout.profile_user_header_account
        } else {
            R.layout.profie_anonymous_profile_header
        }
    }

    private fun onCreateAccountClicked() {
        val intent = SignUpNavigationHost.createIntent(context, SignUpNavigationHost.StartFrom.ProfileAnonymousHeader)
        context.startActivity(intent)
    }

}
