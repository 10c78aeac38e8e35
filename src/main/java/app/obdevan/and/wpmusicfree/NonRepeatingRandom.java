/*
 * Returns a random int in [0, range) that differs from the previous result whenever range is above
 * 1. For example, if the last value was 2 and range is 3, it redraws until it gets 0 or 1. A range
 * of 1 always returns 0.
 */
package app.obdevan.and.wpmusicfree;

import java.util.Random;

final class NonRepeatingRandom {
    private int lastValue = -1;
    private Random random = new Random();

    public final int nextValue(int range) {
        int value;
        do {
            value = this.random.nextInt(range);
        } while (value == this.lastValue && range > 1);

        this.lastValue = value;

        return value;
    }
}
