// Stand-in for the UC attribution library's activity listener type (ActivityTracker hands launches and durations to it).
package lifecycle;

public interface ActivityListener {
}
