/*
 * A plain mutable holder. The no-argument constructor leaves response null and both times at 0, to
 * be filled in field by field.
 */
package app.core.api.cache;

import com.dalreria.android.core.api.ApiResponse;

/** A cached API response with its expiry and last-check times (ms). */
public class CacheResult {

    public ApiResponse response;
    public long expireTime;
    public long checkTime;

    public CacheResult() {
    }

    public CacheResult(ApiResponse response, long expireTime, long checkTime) {
        this.response = response;
        this.expireTime = expireTime;
        this.checkTime = checkTime;
    }
}
