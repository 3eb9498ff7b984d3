/*
 * The constant names serve as keys in an advert's outside-statistics map.
 */
package com.dalreria.android.advert.sdk.track;

/** Moments of an advert that its outside statistics are told of. */
public enum AdTrackType {
    PROXY_REQUEST_START, PROXY_REQUEST_SUCCESS, VIEW, CLICK
}
