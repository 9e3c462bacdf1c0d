/*
 * Logs each AppsFlyer attribution callback through Timber and does nothing more: data at debug
 * level, failures at error level, each map or message printed as is, or as "null" when absent.
 */
package app.spot

import com.appsflyer.AppsFlyerConversionListener
import timber.log.Timber

/**
 * Receives AppsFlyer's install attribution results; the app only logs them.
 */
class AppsFlyerListener : AppsFlyerConversionListener {

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        Timber.d("AppsFlyer conversion data: $conversionData")
    }

    override fun onConversionDataFail(errorMessage: String?) {
        Timber.e("AppsFlyer conversion data failed: $errorMessage")
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
        Timber.d("AppsFlyer app open attribution: $attributionData")
    }

    override fun onAttributionFailure(errorMessage: String?) {
        Timber.e("AppsFlyer attribution failed: $errorMessage")
    }
}
