// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics): that library is not
// served by the package registries this project can reach. Written from the app's calls only:
// new HitBuilders.EventBuilder().setCategory(..).setAction(..).setLabel(..).build().
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders for hits passed to {@link Tracker#send(Map)}. */
public final class HitBuilders {
    private HitBuilders() {
    }

    /**
     * An event hit. {@link #build()} gives a new map with "type"="event" and the keys "category",
     * "action" and "label" for the values that were set.
     */
    public static class EventBuilder {
        private final Map<String, String> values = new HashMap<>();

        public EventBuilder() {
            // The library builds these maps with the keys &t, &ec, &ea and &el, not these plain
            // names.
            values.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            values.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            values.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            values.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(values);
        }
    }
}
