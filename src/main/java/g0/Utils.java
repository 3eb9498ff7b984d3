/*
 * Maps a reflective Type to the Class it erases to, by recursion. Parameterized types yield their
 * raw class. Generic arrays build an array class from the erased component. Type variables and
 * wildcards fall back to their first upper bound.
 */
package g0;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/** Type helpers for the converters. */
final class Utils {
    private Utils() {
    }

    /** The raw class of type: List<String> gives List, String[] gives String[], T and ? give their bound. */
    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array is created only to get its class, so T[] with T bounded by
            // Number gives Number[].
            return java.lang.reflect.Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // Erasure of a type variable is its first bound.
            return getRawType(((TypeVariable<?>) type).getBounds()[0]);
        }
        if (type instanceof WildcardType) {
            // A wildcard always reports at least one upper bound (Object for a plain ?), so index
            // 0 exists; lower bounds play no part.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <"
                + type + "> is of type " + type.getClass().getName());
    }
}
