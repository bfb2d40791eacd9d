package kotlin.text;

import java.io.IOException;

public final class j extends t {
    /**
     * Forwards to r, not the superclass t, with arguments unchanged.
     */
    public static String a(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return r.a(text, oldValue, newValue, ignoreCase, mask, marker);
    }

    /**
     * An IOException from the appendable propagates to the caller.
     */
    public static <T> void a(Appendable appendable, T element, kotlin.jvm.b.b_2<? super T, ? extends CharSequence> transform) throws IOException {
        o.a(appendable, element, transform);
    }
}
