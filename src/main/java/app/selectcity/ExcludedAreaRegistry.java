/*
 * excludedCodes is one static map for the whole process and does not depend on the singleton.
 * getInstance creates the instance lazily by double-checked locking on the class, which relies on
 * the volatile field.
 */
package app.selectcity;

import java.util.HashMap;
import java.util.Map;

/** Area codes left out of the recent-cities list (code -> name); empty unless filled. */
public class ExcludedAreaRegistry {
    public static final Map<String, String> excludedCodes = new HashMap<>();
    public static volatile ExcludedAreaRegistry instance;

    public static ExcludedAreaRegistry getInstance() {
        if (instance == null) {
            synchronized (ExcludedAreaRegistry.class) {
                if (instance == null) {
                    instance = new ExcludedAreaRegistry();
                }
            }
        }
        return instance;
    }
}
