/*
 * Wraps a reflected Field, checking it with Preconditions.requireNonNull but storing nothing.
 */
package reflect;

import app.util.Preconditions;

import java.lang.reflect.Field;

public final class FieldHolder {
    public FieldHolder(Field field) {
        Preconditions.requireNonNull(field);
    }
}
