package kotlin.text;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public final class j {
    /**
     * Javac cannot call the synthetic StringsKt.replace$default, so bit 4 of mask picks the default
     * ignoreCase (false) here, as that method does; marker is unused.
     */
    public static String a(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /**
     * An IOException from the appendable propagates to the caller.
     */
    public static <T> void a(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform) throws IOException {
        StringsKt.appendElement(appendable, element, transform);
    }
}
