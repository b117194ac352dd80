// Stand-in for the JD ad SDK's settings (an ad service's internals, not rebuilt): it holds the
// enabled flag set on it.
package adsdk.core.internal.common.settings;

public class SdkSettings {

    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        SdkSettings.enabled = enabled;
    }
}
