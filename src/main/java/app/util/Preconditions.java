/*
 * Two static guards throw unchecked exceptions: requireNonNull returns its argument unless it is
 * null, and checkArgument rejects false.
 */
package app.util;

public final class Preconditions {
    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        } else {
            return object;
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
