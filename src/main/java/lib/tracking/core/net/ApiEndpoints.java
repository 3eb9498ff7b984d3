/*
 * Keeps the current list of log hosts in a static field and decides a send's outcome from the raw
 * replies of those hosts.
 */
package lib.tracking.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/** The log servers packs go to (set when the tracker starts) and how their replies read. */
public class ApiEndpoints {

    /**
     * The list starts with no hosts, so a send before hosts are set posts nothing and codeFor
     * returns -1, a failed send.
     */
    public static ApiEndpoints current = new ApiEndpoints(new String[0]);

    public final String[] hosts;

    public ApiEndpoints(String[] hosts) {
        this.hosts = hosts;
    }

    /**
     * 200 if a reply for the app (no "aid", or the app's) says "success"; else the last reply's
     * "code", or -1 when no server answered.
     */
    public static int codeFor(String[] responses, String appId) {
        int code = -1;
        for (String response : responses) {
            if (response == null) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(response);
                String aid = json.optString("aid", null);
                if (aid != null && !aid.equals(appId)) {
                    continue;
                }
                if ("success".equals(json.optString("message"))) {
                    return 200;
                }
                code = json.optInt("code", code);
            } catch (JSONException e) {
                // An unparsable reply gives -2, which a later valid reply's code replaces; for
                // example, replies [bad text, {code:500}] give 500.
                code = -2;
            }
        }
        return code;
    }
}
