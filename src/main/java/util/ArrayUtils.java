/*
 * Forwards to Kotlin's MapsKt and ArraysKt, so Java callers get plain static calls.
 */
package util;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

// Java-style entry points to the Kotlin stdlib's array and map builders.
public class ArrayUtils {

    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(pair);
    }

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.toMap(pairs);
    }

    /**
     * Compares with equals and returns the index of the first match, or -1 when there is none.
     */
    public static <T> int indexOf(T[] array, T element) {
        return ArraysKt.indexOf(array, element);
    }
}
