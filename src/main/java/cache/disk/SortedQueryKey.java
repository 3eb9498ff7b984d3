package cache.disk;

import app.core.base.common.api.cache.CacheKeyGenerator;

/**
 * A cache key based on sorted query parameters.
 *
 */
public class SortedQueryKey extends UrlNormalizer implements CacheKeyGenerator {

}
