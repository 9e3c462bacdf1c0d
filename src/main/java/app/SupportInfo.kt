/*
 * Builds a plain-text footer for a support email: a two-newline gap and a dashed rule, then
 * package name with version name, device maker and model, Android release with API level, and the
 * default language code.
 */
package app

import android.content.Context
import android.os.Build
import com.nortanix.android.planned.BuildConfig
import java.util.Locale

/**
 * The app and device details a support email carries below the user's message.
 */
object SupportInfo {

    fun getInfo(context: Context): String =
        "\n\n----------\n" +
                "App: ${context.packageName} ${BuildConfig.VERSION_NAME}\n" +
                "Device: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
                "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n" +
                "Language: ${Locale.getDefault().language}"
}
