/*
 * Makes a reflected member accessible by calling setAccessible(true) on it directly.
 */
package reflect;

import java.lang.reflect.AccessibleObject;

public final class LegacyAccessHelper extends AccessHelper {
    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
