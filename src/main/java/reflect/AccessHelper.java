/*
 * Picks one shared reflection-access strategy at class load: the legacy helper below SDK level 9,
 * otherwise the modern one.
 */
package reflect;

import app.util.Build2;

import java.lang.reflect.AccessibleObject;

public abstract class AccessHelper {
    public static final AccessHelper instance = (Build2.sdkVersion < 9) ? new LegacyAccessHelper() : new ModernAccessHelper();

    public abstract void makeAccessible(AccessibleObject accessibleObject);

    public static AccessHelper getInstance() {
        return instance;
    }
}
