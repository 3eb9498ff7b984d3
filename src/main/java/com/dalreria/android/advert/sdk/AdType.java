/*
 * The constant names are the type strings an advert arrives with.
 */
package com.dalreria.android.advert.sdk;

/** The kinds of advert a space's list can hold (AdvertSpace item type). */
public enum AdType {
    PROXY_SCREEN, PROXY_ENCOURAGE_VIDEO
}
