/*
 * Looks up the URLs stored under an ad track type's enum name and requests each one with a GET,
 * using one posted task per URL. A single OkHttpClient is shared by every instance.
 */
package app.advert.track;

import com.dalreria.android.advert.sdk.track.AdTrackType;
import com.dalreria.android.core.config.AppConfig;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.LogUtils;

/** Calls an advert's outside-statistics URLs for a moment: outsideStatistics maps a track type's name to its URLs. */
public class TrackSender {
    private static final OkHttpClient client = new OkHttpClient();
    private final Map<String, List<String>> outsideStatistics;

    public TrackSender(Map<String, List<String>> outsideStatistics) {
        this.outsideStatistics = outsideStatistics;
    }

    public void report(AdTrackType type) {
        // A null map, or no entry for type.name(), reports nothing; an empty list posts no task
        // either.
        if (outsideStatistics == null || outsideStatistics.get(type.name()) == null) {
            return;
        }
        for (String url : outsideStatistics.get(type.name())) {
            AppConfig.postTask(() -> {
                // execute() blocks whichever thread postTask runs the task on. Try-with-resources
                // closes the response, and any failure is only logged, with no retry.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    LogUtils.debug("TrackSender", type + " " + url + " -> " + response.code());
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("TrackSender", e);
                }
            });
        }
    }
}
