/*
 * Wraps a set of event keys; two instances are equal when their key sets hold the same strings, in
 * any order.
 */
package stats.remain;

import java.util.HashSet;
import java.util.Set;

public class EventKeySet {

    public Set<String> keys = new HashSet<>();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventKeySet)) return false;
        EventKeySet keySet = (EventKeySet) o;
        if (keySet != null) {
            return keys.equals(keySet.keys);
        }
        throw null;
    }
}
