/*
 * A single-method interface, so a lambda can supply the URL normalisation.
 */
package app.core.base.common.api.cache;

/** Turns a request URL into its cache key. */
public interface CacheKeyGenerator {

    String normalize(String url);
}
