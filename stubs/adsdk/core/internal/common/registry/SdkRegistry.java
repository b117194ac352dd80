// Stand-in for the JD ad SDK's registry (an ad service's internals, not rebuilt): it holds the
// context attached to it.
package adsdk.core.internal.common.registry;

import android.content.Context;

public class SdkRegistry {

    private static final SdkRegistry INSTANCE = new SdkRegistry();
    public Context context;

    public static SdkRegistry get() {
        return INSTANCE;
    }

    public void attach(Context context) {
        this.context = context;
    }
}
