// Stand-in for the UC attribution library's event with extra key/value params, filled through its Builder.
package event;

import java.util.HashMap;
import java.util.Map;

public class ParamEvent extends Event {
    public Map<String, String> extras;

    protected ParamEvent(String name, String label, Builder builder) {
        super(name, label);
        this.extras = builder.params;
    }

    public static class Builder {
        final Map<String, String> params = new HashMap<String, String>();

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }
    }
}
