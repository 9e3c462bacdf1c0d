/*
 * Callback that is handed the complete user data bundle to process.
 */
package e.e.a.a.p.usersync

import com.nortanix.android.planned.model.response.AllUserData

interface UserDataCallback {
    fun onUserDataReceived(userData: AllUserData)
}
