// Stand-in for the AppsFlyer Android SDK 5.x (com.appsflyer:af-android-sdk), an install
// attribution service the registry does not serve. With no attribution server there is no
// conversion data, so tracking does nothing and the listener is never called.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener,
                             Context context) {
        return this;
    }

    public void startTracking(Application application) {
    }
}
