// Stand-in for the JD ad SDK's start-up (an ad service's internals, not rebuilt): it counts its
// starts, and throws the failure a test sets.
package adsdk.core.internal.common.runtime;

public class SdkBootstrap {

    public static int starts;
    public static RuntimeException failure;

    public static void start() {
        starts++;
        if (failure != null) {
            throw failure;
        }
    }
}
