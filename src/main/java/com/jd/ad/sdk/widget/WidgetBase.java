/*
 * Base type for a widget: subclasses must report enabled state and a name, while visibility and
 * clickability default to true and title, subtitle and icon default to null.
 */
package com.jd.ad.sdk.widget;

import adsdk.core.internal.common.WidgetIcon;

public abstract class WidgetBase {

    public abstract boolean isEnabled();

    public abstract String getName();

    public boolean isVisible() {
        return true;
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public WidgetIcon getIcon() {
        return null;
    }

    public boolean isClickable() {
        return true;
    }

}
