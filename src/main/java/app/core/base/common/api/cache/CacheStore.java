/*
 * Implementations save or remove a CacheResult by its string key.
 */
package app.core.base.common.api.cache;

import app.core.api.cache.CacheResult;

/** Storage of cached API responses by key. */
public interface CacheStore {

    void save(String key, CacheResult result);

    void remove(String key);
}
