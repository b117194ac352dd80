// Stand-in for the JD ad SDK's runtime state (an ad service's internals, not rebuilt).
package adsdk.core.internal.common.runtime;

public class SdkConfig {
    public static boolean active;
}
