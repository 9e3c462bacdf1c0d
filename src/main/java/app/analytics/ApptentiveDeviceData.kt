/*
 * When invoked, tags Apptentive device data with the language code EN or ES. Any other language
 * adds nothing, and English wins if both flags are set.
 */
package app.analytics

import app.util.async.ResultAction
import com.apptentive.android.sdk.Apptentive
import com.nortanix.android.planned.language.isEnglish
import com.nortanix.android.planned.language.isSpanish

class ApptentiveDeviceData: ResultAction<Unit, Unit> {
    override fun invoke(parameters: Unit) {
        when {
            isEnglish ->
                Apptentive.addCustomDeviceData("Device Language", "EN")
            isSpanish ->
                Apptentive.addCustomDeviceData("Device Language", "ES")
        }
    }
}
