// Stand-in for the UC attribution library's register event.
package events;

public class RegisterEvent extends UcEvent {
    public RegisterEvent(Builder builder) {
        super("register", builder);
    }

    public static class Builder extends UcEvent.UcEventBuilder {
    }
}
