package kotlin.d;

public final class c_2 extends h {
    /**
     * All nine arguments, including mask and marker, are passed through unchanged to h.a.
     */
    public static String a(b_2 sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, kotlin.jvm.b.b_2 transform, int mask, Object marker) {
        return h.a(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static <T, R> b_2<R> a(b_2<? extends T> sequence, kotlin.jvm.b.b_2<? super T, ? extends R> transform) {
        return h.a(sequence, transform);
    }

    /**
     * This overload delegates to f rather than h.
     */
    public static <T> b_2<T> a(kotlin.jvm.b.a<? extends T> seedFunction, kotlin.jvm.b.b_2<? super T, ? extends T> nextFunction) {
        return f.a(seedFunction, nextFunction);
    }
}
