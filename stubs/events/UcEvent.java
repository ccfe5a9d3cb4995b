// Stand-in for the UC attribution library's public game event (a payment when used as is; the base of the register,
// create-role and level-up events): put(key, value) adds a param.
package events;

import event.ParamEvent;

public class UcEvent extends ParamEvent {
    public UcEvent(UcEventBuilder builder) {
        this("pay", builder);
    }

    protected UcEvent(String name, UcEventBuilder builder) {
        super(name, "game", builder);
    }

    public static class UcEventBuilder extends ParamEvent.Builder {
        public UcEventBuilder put(String key, String value) {
            addParam(key, value);
            return this;
        }
    }
}
