/*
 * Every call gives null instead of a GifDrawable, whatever the resource, so callers of
 * `createFromResource` receive no animation.
 */
package host;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pl.droidsonroids.gif.GifDrawable;

/** The host has no native GIF decoder (android-gif-drawable's .so is for devices): no animation is made. */
@Implements(GifDrawable.class)
public class ShadowGifDrawable {
    @Implementation
    protected static GifDrawable createFromResource(Resources res, int resourceId) {
        return null;
    }
}
