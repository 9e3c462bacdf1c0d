package app

import android.content.Context
import android.os.Build
import com.nortanix.android.planned.BuildConfig
import java.util.Locale

/**
 * The app and device details put in a support email, so support can tell which version and
 * device the user writes from.
 */
object SupportInfo {

    fun getInfo(context: Context): String =
        "\n\n----------\n" +
            "App: ${context.packageName} ${BuildConfig.VERSION_NAME}\n" +
            "Device: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
            "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n" +
            "Language: ${Locale.getDefault()}\n"
}
