/*
 * Context helpers that cancel notifications, open an SMS chooser, check connectivity and show a
 * long toast, each reaching the system through a service or an intent.
 */
package app.ui.extensions

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.spotontracker.R
import java.util.Locale

fun Context.cancelNotifications() {
    val notifications = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notifications.cancelAll()
}

/**
 * Opens up a chooser to pick which "sms" app to send the user to the chat service in.
 */
fun Context.shareSmsChat() {
    val language = Locale.getDefault().language
    // Spanish gets a different sms body content
    var smsContent = "SpotOn"
    // Only the language code is read: "es" picks the Spanish body, and any other language keeps
    // the default, so "en" and "fr" both send the same text.
    if (language != "en") {
        if (language == "es") {
            smsContent = "SpotOnEs"
        }
    }

    val smsIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("sms:555000")).putExtra("sms_body", smsContent)
    startActivity(
            Intent.createChooser(
                    smsIntent,
                    getString(R.string.resources_services_chat_with_a_health_send_sms)
            )
    )
}

@Suppress(
        "DEPRECATION" // we're supporting below api level 23
)
fun Context.isNetworkAvailable(): Boolean {
    val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 the active network's capabilities are checked, and a wifi, cellular or ethernet
    // transport counts as available; no active network or no capabilities gives false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val capabilities = connManager.getNetworkCapabilities(connManager.activeNetwork)
        capabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false
    } else {
        // Below API 23 the deprecated network info is used, and a network that is still connecting
        // already counts as available.
        connManager.activeNetworkInfo?.let { it.isConnectedOrConnecting } ?: false
    }
}

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}
