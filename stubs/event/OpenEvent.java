// Stand-in for the UC attribution library's app-launch event (param type: active or openpage).
package event;

public class OpenEvent extends ParamEvent {
    public OpenEvent(Builder builder) {
        super("open", "app", builder);
    }

    public static class Builder extends ParamEvent.Builder {
    }
}
