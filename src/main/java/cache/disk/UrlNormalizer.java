/*
 * Turns a URL into a cache key that does not depend on query parameter order. Everything before
 * the first '?' is kept as the path, the rest is split into name/value pairs, the pairs are
 * sorted, and the path plus the sorted list's text is MD5-hashed. normalize is final, so
 * subclasses inherit it unchanged.
 */
package cache.disk;

import app.core.base.common.api.cache.CacheKeyGenerator;
import app.codec.Md5Hash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An implementation of a {@code CacheKeyGenerator} that sorts
 * query parameters in order to compute cache keys that are independent
 * of the parameter order in the URL.
 *
 */
public abstract class UrlNormalizer implements CacheKeyGenerator {

    /**
     * A wrapper for Name/Value pairs.
     */
    public static final class QueryParam implements Comparable<QueryParam> {
        public String name;
        public String value;

        public QueryParam(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Orders by name and then by value, so b=2&b=1 and b=1&b=2 both sort to b=1 before b=2.
         */
        @Override public int compareTo(QueryParam queryParam) {
            int compare = name.compareTo(queryParam.name);
            return compare == 0 ? value.compareTo(queryParam.value) : compare;
        }

        @Override public String toString() {
            return name + "=" + value;
        }
    }

    @Override public final String normalize(String url) {
        List<QueryParam> queryParams = new ArrayList<QueryParam>();
        int pos = -1;
        int pathEnd = -1;
        int equalsPos = -1;

        int length = url.length();

        for (int i = 0; i < length; i++) {
            char c = url.charAt(i);
            // Until a '?' is seen each character belongs to the path; a URL without '?' collects
            // no pairs.
            if (pathEnd == -1) {
                // Scan the path
                if (c == '?') {
                    pathEnd = i;
                }
                continue;
            }

            // Scan the query
            if (c == '&') {
                // A pair is kept here only if it had both a start and an '='; in a&b=1 the bare
                // 'a' is dropped.
                if (pos != -1 && equalsPos != -1) {
                    String name = url.substring(pos, equalsPos);
                    String value = url.substring(equalsPos + 1, i);
                    queryParams.add(new QueryParam(name, value));
                }
                pos = -1;
                equalsPos = -1;
                continue;
            }

            if (c == '=') {
                // A later '=' overwrites this, so a=b=c ends with name 'a=b' and value 'c'.
                equalsPos = i;
                continue;
            }

            if (pos == -1) {
                pos = i;
            }
        }

        // The last pair has no closing '&' and, unlike earlier ones, is kept even without '=',
        // with an empty value.
        if (pos != -1) {
            String name;
            String value;
            if (equalsPos != -1) {
                name = url.substring(pos, equalsPos);
                value = url.substring(equalsPos + 1);
            } else {
                name = url.substring(pos);
                value = "";
            }
            queryParams.add(new QueryParam(name, value));
        }

        Collections.sort(queryParams);

        // For /p?b=2&a=1 the key text is /p followed by [a=1, b=2], the list's bracketed,
        // comma-separated form, before hashing.
        String queryUrl = pathEnd != -1 ? url.substring(0, pathEnd) : url;
        // With no pairs only the path is hashed, so /p and /p? give the same key.
        if (queryParams.size() > 0) {
            queryUrl += queryParams.toString();
        }

        return Md5Hash.hashString(queryUrl);
    }
}
