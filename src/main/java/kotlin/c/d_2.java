package kotlin.c;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Every method forwards its arguments unchanged to RangesKt: c to downTo, d to until, a to
 * coerceAtLeast (two ints) or coerceIn (three ints), b to coerceAtMost.
 */
public final class d_2 {
    public static IntProgression c(int start, int end) {
        return RangesKt.downTo(start, end);
    }

    public static int a(int value, int bound) {
        return RangesKt.coerceAtLeast(value, bound);
    }

    public static int b(int value, int bound) {
        return RangesKt.coerceAtMost(value, bound);
    }

    public static int a(int value, int lower, int upper) {
        return RangesKt.coerceIn(value, lower, upper);
    }

    public static IntRange d(int start, int end) {
        return RangesKt.until(start, end);
    }
}
