/*
 * A typed, Cloneable handle that offers only cancellation.
 */
package g0;

/**
 * Cloneable handle of type T whose only declared operation is cancel.
 */
public interface Call<T> extends Cloneable {

    void cancel();

}
