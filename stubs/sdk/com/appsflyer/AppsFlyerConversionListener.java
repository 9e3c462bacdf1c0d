// Stand-in for the AppsFlyer Android SDK 5.x (com.appsflyer:af-android-sdk), which the registry
// does not serve: the callbacks AppsFlyerLib.init takes for attribution results.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
