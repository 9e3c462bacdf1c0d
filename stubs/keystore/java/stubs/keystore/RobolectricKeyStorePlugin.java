// Installs AndroidKeyStoreStandIn when Robolectric sets up an app's environment, as the device
// installs its Android Keystore provider for every app process. Registered for Robolectric through
// META-INF/services (test class path only), so no other run sees it.
package stubs.keystore;

import java.security.Security;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class RobolectricKeyStorePlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Security.getProvider(AndroidKeyStoreStandIn.NAME) == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }
}
