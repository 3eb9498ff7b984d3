/*
 * Merges one JSON object into another, one top-level key at a time.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonUtils {

    /** Puts every top-level entry of src into dst. */
    public static void copy(JSONObject dst, JSONObject src) throws JSONException {
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key already in dst takes src's value; keys only in dst are left as they are.
            dst.put(key, src.opt(key));
        }
    }
}
