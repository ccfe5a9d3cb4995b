// Stand-in for the UC attribution library's foreground-duration event (params time, detail).
package event;

public class DurationEvent extends ParamEvent {
    public DurationEvent(Builder builder) {
        super("duration", "app", builder);
    }

    public static class Builder extends ParamEvent.Builder {
    }
}
