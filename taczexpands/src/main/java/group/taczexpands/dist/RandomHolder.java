/*
 * Shares one Kotlin Random, seeded from the wall clock at class load, via a getter and a public
 * field.
 */
package group.taczexpands.dist;

import kotlin.random.Random;
import kotlin.random.RandomKt;

import org.jetbrains.annotations.NotNull;

public final class RandomHolder {
    @NotNull
    private static final Random GLOBAL_RANDOM;

    @NotNull
    public static final Random getGlobalRandom() {
        return GLOBAL_RANDOM;
    }

    static {
        GLOBAL_RANDOM = RandomKt.Random(System.currentTimeMillis());
    }

    /**
     * Static initializers run in textual order, so this gets the seeded instance, not null.
     */
    @NotNull
    public static final Random globalRandom = GLOBAL_RANDOM;
}
