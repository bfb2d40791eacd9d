package kotlin.d;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class c_2 {
    /**
     * Javac cannot call the synthetic SequencesKt.joinToString$default, so each set bit of mask
     * picks joinToString's default for its argument here, as that method does; marker is unused.
     */
    public static String a(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return SequencesKt.joinToString(sequence, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    public static <T, R> Sequence<R> a(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        return SequencesKt.map(sequence, transform);
    }

    public static <T> Sequence<T> a(Function0<? extends T> seedFunction, Function1<? super T, ? extends T> nextFunction) {
        return SequencesKt.generateSequence(seedFunction, nextFunction);
    }
}
