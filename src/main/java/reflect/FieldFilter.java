/*
 * Declares a filter deciding whether a field holder or class matches.
 */
package reflect;

public interface FieldFilter {
    boolean matchesField(FieldHolder field);

    boolean matchesClass(Class<?> clazz);
}
