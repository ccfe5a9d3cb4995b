// Stand-in for the UC attribution library's base event: a named event (name, label) that the reporter turns into one record.
package event;

import android.text.TextUtils;
import android.util.Log;

public class Event {
    private final String name;
    private final String label;

    protected Event(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(name);
    }

    public void onInvalid() {
        Log.w("Event", "invalid event dropped: " + name);
    }
}
