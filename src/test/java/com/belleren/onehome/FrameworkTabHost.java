package com.belleren.onehome;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: lets TabHost run the framework's own code, as a phone does. Robolectric's
 * default TabHost shadow puts the tab indicators into the host's frame, one over the other,
 * instead of side by side in its TabWidget. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /** The same for the tab's spec, which holds its indicator. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
