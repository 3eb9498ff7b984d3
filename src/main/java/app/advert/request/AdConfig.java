/*
 * Carries one ad request for the loaders: the space id and params sent to the server, plus an
 * optional requested image size.
 */
package app.advert.request;

import android.graphics.Point;

import java.util.Map;

public class AdConfig {

    /**
     * 广告位id
     */
    public int spaceId;

    /**
     * 广告配置Map
     */
    public Map<String, String> params;

    /**
     * 广告图片期望宽高，为空时默认1080x1920
     */
    public Point size;

    /**
     * The logged text leaves out size, so only spaceId and params show in the loaders' logs.
     */
    @Override
    public String toString() {
        return "AdConfig{" +
                "spaceId=" + spaceId +
                ", params=" + params +
                '}';
    }
}
