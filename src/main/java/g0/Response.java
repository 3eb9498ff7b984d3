/*
 * Declares an empty generic final class with no members or behavior.
 */
package g0;

public final class Response<T> {


}
