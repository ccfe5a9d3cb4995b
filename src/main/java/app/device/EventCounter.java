/*
 * Holds occurrence counts for events, keyed by a string built from their properties.
 */
package app.device;

import java.util.HashMap;

public final class EventCounter {
    public HashMap<String, Integer> counts;

    public EventCounter() {
        this.counts = new HashMap<>();
    }
}
