// Stand-in for the UC attribution library's public entry point: hands a game event to the reporter with the current time.
package tracking;

import analytics.EventReporter;

import event.Event;

public class UcReporter {
    public static void report(Event event) {
        EventReporter.getInstance().sendEvent(System.currentTimeMillis(), event);
    }
}
