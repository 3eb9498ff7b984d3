package util.holder;

/**
 * Declares no members, so nothing here uses the type parameter T.
 */
public class Holder<T> {

}
