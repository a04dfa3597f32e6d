// Stand-in for Google Analytics' hit builders.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            return Map.of("type", "screenview");
        }
    }

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<>(Map.of("type", "event"));

        /**
         * These setters return nothing, unlike the library's, which return the builder for
         * chaining.
         */
        public void setCategory(String category) {
            hit.put("category", category);
        }

        public void setAction(String action) {
            hit.put("action", action);
        }

        public void setLabel(String label) {
            hit.put("label", label);
        }

        public void setValue(long value) {
            hit.put("value", String.valueOf(value));
        }

        public Map<String, String> build() {
            return hit;
        }
    }
}
