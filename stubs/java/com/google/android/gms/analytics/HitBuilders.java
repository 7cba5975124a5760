// Stand-in for Google Analytics' HitBuilders (play-services-analytics): builds hits as plain parameter maps.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the library's builders, which inherit setters such as set, setAll and setCustomDimension
 * from a shared base, these builders offer only the setters shown.
 */
public final class HitBuilders {
    private HitBuilders() {
    }

    public static final class EventBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public EventBuilder(String category, String action) {
            params.put("&t", "event");
            params.put("&ec", category);
            params.put("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    public static final class TimingBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public TimingBuilder(String category, String variable, long value) {
            params.put("&t", "timing");
            params.put("&utc", category);
            params.put("&utv", variable);
            params.put("&utt", Long.toString(value));
        }

        public TimingBuilder setLabel(String label) {
            params.put("&utl", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }
}
