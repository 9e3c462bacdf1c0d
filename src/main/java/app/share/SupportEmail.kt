/*
 * Opens a chooser for sending a support email. It builds a mailto URI from the support address
 * string resource, with the subject string and the app's debug info as the body.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.spotontracker.R

import app.spot.ResourceProvider

/**
 * No instances are created; only the companion function is used.
 */
class SupportEmail private constructor() {

    companion object {

        fun sendSupportEmail(context: Context) {
            val name = context.resources.getString(R.string.resources_services_contact_tech_support_email)

            val emailIntent = Intent(Intent.ACTION_SENDTO)
            // Subject and body are URI-encoded so spaces, ampersands and newlines in the debug
            // text cannot break the query string; the address is inserted as is.
            val uriText = "mailto:" + name +
                    "?subject=" + Uri.encode(context.getString(R.string.need_help_support_subject)) +
                    "&body=" + Uri.encode(ResourceProvider.buildDebugInfo(context))
            val uri = Uri.parse(uriText)

            emailIntent.data = uri
            context.startActivity(Intent.createChooser(emailIntent,
                    context.resources.getString(R.string.resources_services_contact_tech_support_send_email)))
        }

    }
}
