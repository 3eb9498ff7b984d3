/*
 * Defines the conversion contract plus a Factory whose three lookups return null for types they
 * cannot handle, letting a caller try another factory. The two static helpers read generic type
 * arguments and raw classes for factories deciding whether they support a type.
 */
package g0;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import javax.annotation.Nullable;

/**
 * Converts values of type {@code F} to type {@code T}.
 */
public interface Converter<F, T> {

    /**
     * Creates {@link Converter} instances based on a type and target usage.
     */
    abstract class Factory {
        /**
         * Returns a {@link Converter} for converting a response body to {@code type}, or null if
         * {@code type} cannot be handled by this factory.
         */
        @Nullable
        public abstract Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                         Retrofit retrofit);

        /**
         * Returns a {@link Converter} for converting {@code type} to a request body, or null if
         * {@code type} cannot be handled by this factory.
         */
        @Nullable
        public abstract Converter<?, RequestBody> requestBodyConverter(Type type,
                                                       Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit);


        /**
         * Returns a {@link Converter} for converting {@code type} to a {@link String}, or null if
         * {@code type} cannot be handled by this factory. Returns null by default.
         */
        @Nullable
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                            Retrofit retrofit) {
            // Factories that handle only bodies can keep this default and offer no string
            // conversion.
            return null;
        }

        /**
         * Extract the upper bound of the generic parameter at {@code index} from {@code type}. For
         * example, {@code Map<String, ? extends Runnable>} returns {@code Runnable}.
         */
        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            // The index must lie in [0, n) for the n actual type arguments, or an
            // IllegalArgumentException names the index, the range and the type.
            Type[] types = type.getActualTypeArguments();
            if (index < 0 || index >= types.length) {
                throw new IllegalArgumentException(
                        "Index " + index + " not in range [0," + types.length + ") for " + type);
            }
            // Example: for Map<String, ? extends Runnable>, index 0 gives String directly, while
            // index 1 is a wildcard handled below.
            Type paramType = types[index];
            if (paramType instanceof WildcardType) {
                // Only the first upper bound is used, so "? super X" yields Object and "? extends
                // X" yields X.
                return ((WildcardType) paramType).getUpperBounds()[0];
            }
            // A concrete argument is returned unchanged, so List<String> at index 0 yields String.
            return paramType;
        }

        /**
         * Extract the raw class type from {@code type}.
         */
        public static Class<?> getRawType(Type type) {
            // Delegates to Utils.getRawType, making it available to factory subclasses.
            return Utils.getRawType(type);
        }
    }
}
