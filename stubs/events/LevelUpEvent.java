// Stand-in for the UC attribution library's level_up event.
package events;

public class LevelUpEvent extends UcEvent {
    public LevelUpEvent(Builder builder) {
        super("level_up", builder);
    }

    public static class Builder extends UcEvent.UcEventBuilder {
    }
}
