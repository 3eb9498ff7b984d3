/*
 * Maps the content key of an advert to a known ad source.
 */
package com.dalreria.android.advert.sdk;

/** Third-party ad sources an advert's content key can name. */
public enum ThirdPartyAdSource {
    TOUTIAO("toutiao");

    public final String sourceName;

    ThirdPartyAdSource(String sourceName) {
        this.sourceName = sourceName;
    }

    /** The source with that name (case ignored), or null for an unknown one. */
    public static ThirdPartyAdSource fromSourceName(String sourceName) {
        for (ThirdPartyAdSource source : values()) {
            // A name equal to the source name or to the constant's own name matches, ignoring
            // case. A null name matches nothing, so the method returns null.
            if (source.sourceName.equalsIgnoreCase(sourceName) || source.name().equalsIgnoreCase(sourceName)) {
                return source;
            }
        }
        return null;
    }
}
