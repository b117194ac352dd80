// Stand-in for the JD ad SDK's widget icon type (an ad service's internals, not rebuilt).
package adsdk.core.internal.common;

public class WidgetIcon {
}
