/*
 * One shared instance lives in Holder.stack, reached through the static holder. The list itself is
 * a plain ArrayList with no synchronisation.
 */
package app.core.base.framework.page;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive between their onCreate and onDestroy, oldest first (main thread only).
 */
public class ActivityStack {

    public static final Holder holder = new Holder();

    public final List<Activity> activities = new ArrayList<>();

    public static final class Holder {
        public final ActivityStack stack = new ActivityStack();
    }
}
