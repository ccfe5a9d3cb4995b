/*
 * Holds two values of any types side by side; the constructor sets both once, and either may be
 * null.
 */
package pair;

import javax.annotation.Nullable;

public final class Pair<FirstValue, SecondValue> {

    @Nullable
    public final FirstValue first;

    @Nullable
    public final SecondValue second;

    public Pair( FirstValue first,  SecondValue second) {
        this.first = first;
        this.second = second;
    }
}
