package kotlin.c;

/**
 * Every method forwards its arguments unchanged to the same-named static method of g.
 */
public final class d_2 extends g {
    public static a c(int start, int end) {
        return g.c(start, end);
    }

    public static int a(int value, int bound) {
        return g.a(value, bound);
    }

    public static int b(int value, int bound) {
        return g.b(value, bound);
    }

    public static int a(int value, int lower, int upper) {
        return g.a(value, lower, upper);
    }

    public static c_2 d(int start, int end) {
        return g.d(start, end);
    }
}
