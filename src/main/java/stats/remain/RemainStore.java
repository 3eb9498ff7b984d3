/*
 * Holds the retention key sets plus a timestamp that stays -1 until they are loaded.
 */
package stats.remain;

import java.util.ArrayList;
import java.util.List;

public class RemainStore {
    public long timestamp = -1L;
    public List<EventKeySet> entries = new ArrayList<>();
}
