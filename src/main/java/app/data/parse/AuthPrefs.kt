/*
 * Stores and reads sign-in state and sign-up prompt bookkeeping in a SharedPrefsStore under fixed
 * string keys. Each save method writes one key, and the matching getter reads the same literal
 * back with a default when nothing is stored: an empty string for tokens and email, 0 for the
 * dismiss count, -1 for the post-onboarding run, false for the analytics flag and the current time
 * for the last launch. The two Completable methods write only when subscribed, and isLoggedIn can
 * delete tokens as a side effect.
 */
package app.data.parse

import app.storage.SharedPrefsStore
import com.nortanix.android.planned.model.response.SignInResponse
import com.nortanix.android.planned.model.userInfo.UserId
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

class AuthPrefs(private val pref: SharedPrefsStore) {

    fun saveEmailUserLogged(email: String) {
        pref.saveItem("key_email_user_logged", email)
    }

    /** Persiste userLoggedToken, refreshToken y opcionalmente email */
    fun createSignInSession(email: String? = null, response: SignInResponse): Completable =
        Completable.create { emitter ->
            email?.let { saveEmailUserLogged(it) }
            // Nothing here runs until the Completable is subscribed. The email is stored only when
            // non-null, so an earlier stored email otherwise stays. The access token goes under
            // the key that getUserLoggedToken and isLoggedIn read.
            saveTokenUserLogged(response.accessToken)
            saveRefreshToken(response.refreshToken)
            emitter.onComplete()
        }

    // ----------------------------------------------------------------------------
    // Internals
    // ----------------------------------------------------------------------------

    private fun getValue(key: String): String = pref.getItem(key, String::class.java) ?: ""

    // ----------------------------------------------------------------------------
    // Generic auth fields
    // ----------------------------------------------------------------------------

    fun saveLastLaunchDate() = pref.saveItem("key_last_launch_date", Date().time)
    fun saveNeedsMigrationCheck(needsCheck: Boolean) = pref.saveItem(
        "key_needs_check_migration",
        needsCheck
    )

    fun saveRefreshToken(token: String?) =
        pref.saveItem("key_refresh_token", token)
    /**
     * Reads and then writes. A missing count reads as 0, so the first call stores 1, and a stored
     * 2 becomes 3.
     */
    fun incrementDismissSignUpNumber() =
        pref.saveItem("key_dismiss_sign_up_number", getDismissSignUpNumber() + 1)
    fun saveLastDismissSignUpDate() =
        pref.saveItem("key_last_dismiss_sign_up_date", Date().time)
    fun saveNextRunAfterOnboard(value: Int) =
        pref.saveItem("next_run_after_onboard", value)

    fun saveAnonymousToken(token: String?) =
        pref.saveItem("key_token_anonymous", token)
    fun saveTokenUserLogged(token: String?) =
        pref.saveItem("key_token_user_logged", token)
    /**
     * The key is the simple class name of UserId, and getUserId and getUserIdSingle read that same
     * key.
     */
    fun saveUserId(userId: String?) = pref.saveItem(UserId::class.java.simpleName, userId)
    fun markAccountTypeSentToAnalytics() =
        pref.saveItem("is_account_type_sent_to_analytics", true)

    /**
     * Removes only the refresh, anonymous and user-logged tokens. The email, user id and sign-up
     * counters stay.
     */
    fun clearSession() {
        clearRefreshToken()
        clearAnonymousToken()
        clearUserLoggedToken()
    }

    /**
     * Lazy like createSignInSession: the three keys are overwritten with null only on subscribe.
     * The literals must match the ones the getters below read.
     */
    fun clearSignUpPrefs(): Completable =
        Completable.fromCallable {
            pref.saveItem("next_run_after_onboard", null)
            pref.saveItem("key_last_dismiss_sign_up_date", null)
            pref.saveItem("key_dismiss_sign_up_number", null)
        }

    // ----------------------------------------------------------------------------
    // Removers
    // ----------------------------------------------------------------------------

    fun clearEmailUserLogged() = pref.remove("key_email_user_logged")
    fun clearRefreshToken() = pref.remove("key_refresh_token")
    fun clearAnonymousToken() = pref.remove("key_token_anonymous")
    fun clearUserLoggedToken() = pref.remove("key_token_user_logged")

    // ----------------------------------------------------------------------------
    // Getters
    // ----------------------------------------------------------------------------

    fun getEmailUserLogged(): String =
        getValue("key_email_user_logged")

    /**
     * With no stored value this returns the current time, so an absent launch date can't be told
     * apart from one saved just now.
     */
    fun getLastLaunchDate(): Date =
        pref.getItem("key_last_launch_date", Long::class.javaPrimitiveType!!)
            ?.let(::Date) ?: Date()

    fun getUserId(): String? =
        pref.getItem(UserId::class.java.simpleName, String::class.java)

    fun getRefreshToken(): String =
        getValue("key_refresh_token")

    fun getDismissSignUpNumber(): Int =
        pref.getItem("key_dismiss_sign_up_number", Int::class.javaPrimitiveType!!) ?: 0

    fun getLastDismissSignUpDate(): Date? =
        pref.getItem("key_last_dismiss_sign_up_date", Long::class.javaPrimitiveType!!)
            ?.let(::Date)

    /**
     * Returns -1 when the key has no value.
     */
    fun getNextRunAfterOnboard(): Int =
        pref.getItem("next_run_after_onboard", Int::class.javaPrimitiveType!!) ?: -1

    fun getAnonymousToken(): String =
        getValue("key_token_anonymous")

    fun getUserLoggedToken(): String =
        getValue("key_token_user_logged")

    fun getUserIdSingle(): Single<String?> =
        Single.fromCallable { pref.getItem(UserId::class.java.simpleName, String::class.java) }

    /**
     * Needs both tokens to be non-empty. Otherwise it also removes both: for example, an access
     * token with an empty refresh token yields false and leaves neither key, while the anonymous
     * token is untouched.
     */
    fun isLoggedIn(): Boolean =
        if (getUserLoggedToken().isNotEmpty() && getRefreshToken().isNotEmpty()) {
            true
        } else {
            clearUserLoggedToken()
            clearRefreshToken()
            false
        }

    fun isAccountTypeSentToAnalytics(): Boolean =
        pref.getItem("is_account_type_sent_to_analytics", Boolean::class.javaPrimitiveType!!)
            ?: false
}
