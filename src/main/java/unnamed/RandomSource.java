/*
 * Base for Kotlin Random implementations whose values come from a java.util.Random supplied by
 * each subclass.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource extends kotlin.random.Random {

    public abstract Random getRandom();

    public RandomSource() {
        super(0);
    }
}
