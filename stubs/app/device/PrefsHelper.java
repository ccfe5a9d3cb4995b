// Stand-in for the UC attribution library's preferences helper: the agent's own SharedPreferences file.
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("tagent", Context.MODE_PRIVATE);
    }
}
