package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders (analytics, not rebuilt).
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            // An empty map, unlike Google Analytics, whose map names the screen-view hit type.
            return new HashMap<String, String>();
        }
    }
}
