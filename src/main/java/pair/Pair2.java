package pair;

import javax.annotation.Nullable;

import model.FirstValue;
import model.SecondValue;

public final class Pair2 {

    @Nullable
    public final FirstValue first;

    @Nullable
    public final SecondValue second;

    public Pair2( FirstValue first,  SecondValue second) {
        this.first = first;
        this.second = second;
    }
}
