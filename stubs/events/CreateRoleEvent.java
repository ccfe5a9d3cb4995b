// Stand-in for the UC attribution library's create_role event.
package events;

public class CreateRoleEvent extends UcEvent {
    public CreateRoleEvent(Builder builder) {
        super("create_role", builder);
    }

    public static class Builder extends UcEvent.UcEventBuilder {
    }
}
